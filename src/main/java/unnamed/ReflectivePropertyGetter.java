/*
 * An abstract two-argument property reference with no bound receiver. Its getter comes from the
 * reflected form built by ReflectionHelper.reflect, cast to TwoReceiverProperty, and invoke passes
 * both arguments on to get.
 */
package unnamed;

public abstract class ReflectivePropertyGetter extends PropertyReference implements TwoReceiverProperty {
    public ReflectivePropertyGetter(Class owner, String name, String signature, int flags) {
        super(ReferenceConstants.NO_RECEIVER, owner, name, signature, flags);
    }

    @Override
    protected ReflectedProperty computeReflected() {
        return ReflectionHelper.reflect(this);
    }

    @Override
    public TwoReceiverProperty.Getter getGetter() {
        return ((TwoReceiverProperty) getReflected()).getGetter();
    }

    @Override
    public Object invoke(Object o, Object o1) {
        return get(o, o1);
    }
}
