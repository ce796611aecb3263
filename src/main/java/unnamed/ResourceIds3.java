/*
 * Exposes one integer resource id, assigned in a static initializer.
 */
package unnamed;

public final class ResourceIds3 {
    public static final int resId;

    static {
        resId = 2131231711;
    }
}
