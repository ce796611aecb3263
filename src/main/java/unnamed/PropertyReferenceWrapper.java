/*
 * Property reference built on ReflectedPropertyReference, with constructors taking an owner
 * object, a class with flags, or a receiver as well.
 */
package unnamed;

public class PropertyReferenceWrapper extends ReflectedPropertyReference {

    public PropertyReferenceWrapper(DeclarationOwner getter, String methodName, String methodSignature) {
        // The flag is 1 when the owner is not a ClassOwner and 0 otherwise; an owner that is not a
        // ClassBasedOwner makes the cast throw ClassCastException.
        super(CallableReferenceBase.NO_RECEIVER, ((ClassBasedOwner)getter).getJavaClass(), methodName, methodSignature, !(getter instanceof ClassOwner) ? 1 : 0);
    }

    @Override
    public Object get(Object obj) {
        getGetter();
        // always fails with a NullPointerException
        throw null;
    }

    public PropertyReferenceWrapper(Class ownerClass, String methodName, String methodSignature, int flags) {
        super(CallableReferenceBase.NO_RECEIVER, ownerClass, methodName, methodSignature, flags);
    }

    public PropertyReferenceWrapper(Object receiver, Class ownerClass, String methodName, String methodSignature, int flags) {
        super(receiver, ownerClass, methodName, methodSignature, flags);
    }

}
