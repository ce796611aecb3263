/*
 * Function reference that passes arity, receiver, owner class, name, signature and flags to
 * FunctionReferenceBase, with either no receiver or a given one.
 */
package unnamed;

public class FunctionReferenceImpl extends FunctionReferenceBase {
    public FunctionReferenceImpl(int arity, DeclarationContainer owner, String name, String signature) {
        // The owner must be a ClassBasedContainer or the cast throws. flags is 0 when the owner is
        // a KotlinClass and 1 otherwise.
        super(arity, CallableReferenceBase.NO_RECEIVER, ((ClassBasedContainer)owner).getOwnerClass(), name, signature, !(owner instanceof KotlinClass) ? 1 : 0);
    }

    public FunctionReferenceImpl(int arity, Class owner, String name, String signature, int flags) {
        super(arity, CallableReferenceBase.NO_RECEIVER, owner, name, signature, flags);
    }

    public FunctionReferenceImpl(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
