package unnamed;

/**
 * Written for this build (the original class is not in the sources): text comparison of reason ids
 * and types.
 */
public class StringUtils2 {

    /** True when both are null, or both are equal (ignoring case when asked). */
    public static boolean isSameText(String first, String second, boolean ignoreCase) {
        if (first == null || second == null) {
            return first == second;
        }
        return ignoreCase ? first.equalsIgnoreCase(second) : first.equals(second);
    }

    public static boolean contains(String text, String part) {
        return text != null && text.contains(part);
    }

    public static int indexOf(String text, String part) {
        return text == null ? -1 : text.indexOf(part);
    }

    /** The text without leading and trailing whitespace; null stays null. */
    public static String trim(String text) {
        return text == null ? null : text.trim();
    }
}
