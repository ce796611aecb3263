package unnamed;

/**
 * Definition for any object that implements text pattern matching.
 */
public interface TextMatcher {
    /**
     * The boolean result of a matching operation at a known location.
     */
    boolean matchesAt(CharSequence input, BatchRequest mr, boolean possible);
}
