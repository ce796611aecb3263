/*
 * Holds one integer constant exposed as a public static field.
 */
package unnamed;

public final class StringResIds {
    public static final int stringResId = 2131296274;
}
