package unnamed;

import java.lang.reflect.Type;

/**
 * A helper class for primitive types.
 */
public final class TypeUtils {

    /**
     * @return True if type t is primitive type, false otherwise
     */
    public static boolean isPrimitiveType(Type t) {
        // Only Class instances can be primitive, so parameterized and other Type implementations
        // return false. For example, int.class gives true and Integer.class gives false.
        return t instanceof Class && ((Class<?>) t).isPrimitive();
    }

    /**
     * @return Wrapped type of a primitive type, e.g. Integer for int; any other type is returned unchanged.
     */
    public static <T> Class<T> toWrapperClass(Class<T> primitiveType) {
        // Identity comparison works because each primitive has a single Class object. Void.TYPE
        // maps to Void. Any non-primitive class is returned as is.
        if (primitiveType == Integer.TYPE) {
            return (Class<T>) Integer.class;
        } else if (primitiveType == Float.TYPE) {
            return (Class<T>) Float.class;
        } else if (primitiveType == Byte.TYPE) {
            return (Class<T>) Byte.class;
        } else if (primitiveType == Double.TYPE) {
            return (Class<T>) Double.class;
        } else if (primitiveType == Long.TYPE) {
            return (Class<T>) Long.class;
        } else if (primitiveType == Character.TYPE) {
            return (Class<T>) Character.class;
        } else if (primitiveType == Boolean.TYPE) {
            return (Class<T>) Boolean.class;
        } else if (primitiveType == Short.TYPE) {
            return (Class<T>) Short.class;
        } else if (primitiveType == Void.TYPE) {
            return (Class<T>) Void.class;
        }
        return primitiveType;
    }
}
