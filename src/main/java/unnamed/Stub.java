/*
 * Declares an empty public class with no members at all.
 */
package unnamed;

public class Stub {
}
