package unnamed;

/**
 * Formats integers as their plain string representation using
 * {@link String#valueOf(int)}.
 */
public class IntegerToStringFormatter implements IntFormatter {

    /**
     * Example: 1234 gives "1234" and -5 gives "-5", with no grouping.
     */
    @Override
    public String format(int value) {
        return String.valueOf(value);
    }
}
