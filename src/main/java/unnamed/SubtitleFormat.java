package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

@Deprecated
final class SubtitleFormat {

  /** The index of the start field in the field list. */
  public final int startIndex;
  /** The index of the end field in the field list. */
  public final int endIndex;
  /** The index of the style field in the field list, or -1 if not present. */
  public final int styleIndex;
  /** The index of the text field in the field list. */
  public final int textIndex;
  /** The total number of fields in the format. */
  public final int fieldCount;

  private SubtitleFormat(
      int startIndex, int endIndex, int styleIndex, int textIndex, int fieldCount) {
    this.startIndex = startIndex;
    this.endIndex = endIndex;
    this.styleIndex = styleIndex;
    this.textIndex = textIndex;
    this.fieldCount = fieldCount;
  }

  /**
   * Constructs an instance from {@code Format} header line metadata.
   *
   * @param Format The metadata string.
   * @return The parsed result, or null if the start, end or text field is missing.
   */
  @Nullable
  public static SubtitleFormat parse(String Format) {
    int startTimeIndex = -1;
    int endTimeIndex = -1;
    int styleIndex = -1;
    int textIndex = -1;
    // Rejected by Assertions.checkArgument unless the line begins with "Format:"; the 7 in
    // substring(7) is that prefix's length.
    Assertions.checkArgument(Format.startsWith("Format:"));
    String[] fields = TextUtils.split(Format.substring(7), ",");
    for (int i = 0; i < fields.length; i++) {
      // Names are trimmed and lower-cased, so " Start" and "START" both match; if a name repeats,
      // its last position wins.
      switch (StringUtils.toLowerInvariant(fields[i].trim())) {
        case "start":
          startTimeIndex = i;
          break;
        case "end":
          endTimeIndex = i;
          break;
        case "text":
          textIndex = i;
          break;
        case "style":
          styleIndex = i;
          break;
          default:
              break;
      }
    }
    // Style is optional and stays -1. fieldCount counts unrecognised columns too: "Format: Layer,
    // Start, End, Text" gives start 1, end 2, text 3 and fieldCount 4.
    if (startTimeIndex != -1 && endTimeIndex != -1 && textIndex != -1) {
      return new SubtitleFormat(
          startTimeIndex, endTimeIndex, styleIndex, textIndex, fields.length);
    } else {
      return null;
    }
  }
}
