package unnamed;

/** Written for the on-hold part: text comparison of reason ids and types. */
public class StringUtils2 {

    /** True when both are null, or both are equal (ignoring case when asked). */
    public static boolean isSameText(String first, String second, boolean ignoreCase) {
        if (first == null || second == null) {
            return first == second;
        }
        return ignoreCase ? first.equalsIgnoreCase(second) : first.equals(second);
    }
}
