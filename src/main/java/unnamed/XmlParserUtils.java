package unnamed;

import androidx.annotation.Nullable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Utility methods for working with {@link XmlPullParser} instances.
 */
@Deprecated
public final class  XmlParserUtils {

  /**
   * Searches the attributes of the current tag for the first with the specified name.
   *
   * @param parser The parser whose attributes will be searched.
   * @param name The name of the attribute.
   * @return The attribute value, or {@code null} if no such attribute was found.
   */
  @Nullable
  public static String findAttributeValue(XmlPullParser parser, String name) {
    // Returns the first match only. Names are compared case-sensitively and exactly, with no
    // namespace handling.
    for (int i = 0; i < parser.getAttributeCount(); i++) {
      if (parser.getAttributeName(i).equals(name)) {
        return parser.getAttributeValue(i);
      }
    }
    return null;
  }

  /** Checks if the current event is an end tag. */
  public static boolean isEndTag(XmlPullParser xmlParser) throws XmlPullParserException {
    return xmlParser.getEventType() == XmlPullParser.END_TAG;
  }

  /** Checks if the current event is an end tag with the specified name. */
  public static boolean isEndTag(XmlPullParser xmlParser, String expectedName)
      throws XmlPullParserException {
    // The event-type check runs first, so getName is only read when the parser is on an end tag.
    // On non-tag events getName may be null.
    return isEndTag(xmlParser) && xmlParser.getName().equals(expectedName);
  }

  /** Checks if the current event is a start tag. */
  public static boolean isStartTag(XmlPullParser xmlParser) throws XmlPullParserException {
    return xmlParser.getEventType() == XmlPullParser.START_TAG;
  }

  /** Checks if the current event is a start tag with the specified name. */
  public static boolean isStartTag(XmlPullParser xmlParser, String expectedName)
      throws XmlPullParserException {
    // The short-circuit order protects getName in the same way as the end-tag check.
    return isStartTag(xmlParser) && xmlParser.getName().equals(expectedName);
  }
}
