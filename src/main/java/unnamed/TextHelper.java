package unnamed;

import android.text.Html;

/**
 * Written for this build (the original class is not in the sources): turns the title and message of
 * a push payload into the text a notification shows. The payload may carry simple HTML; null gives
 * "".
 */
public class TextHelper {

    private TextHelper() {
    }

    public static CharSequence toDisplayText(String text) {
        if (text == null) return "";
        return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString().trim();
    }
}
