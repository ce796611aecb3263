/*
 * Each helper throws when its argument is null. checkIsSet throws IllegalStateException naming the
 * class, and the others throw NullPointerException. requireNonNullInstance gets its exception from
 * calling getClass on null. All but checkIsSet return the value they checked.
 */
package unnamed;

/**
 * Null checks for required values.
 */
public final class Preconditions {
    public static <T> void checkIsSet(T value, Class<T> clazz) {
        if (value == null) {
            throw new IllegalStateException(clazz.getCanonicalName() + " must be set");
        }
    }

    public static <T> T requireNonNullInstance(T obj) {
        obj.getClass();
        return obj;
    }

    public static <T> T checkNotNullWithMessage(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }

    public static <T> T checkNonNullProvision(T provision) {
        if (provision == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provision;
    }
}
