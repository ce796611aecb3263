/*
 * A property reference whose reflected form is computed by ReflectionHelper. Getter and delegate
 * lookups cast that reflected object to ReceiverProperty and forward to it, and invoke reads the
 * value through get.
 */
package unnamed;

public abstract class ReflectedPropertyReference extends PropertyReference implements ReceiverProperty {
    public ReflectedPropertyReference() {
    }

    @Override
    protected ReflectedCallable computeReflected() {
        return ReflectionHelper.reflectProperty(this);
    }

    @Override
    public Object getDelegate(Object receiver) {
        return ((ReceiverProperty) getReflected()).getDelegate(receiver);
    }

    /**
     * Casts the result of getGetter, so it throws ClassCastException when that getter is not a
     * ReflectedProperty.Getter.
     */
    public ReflectedProperty.Getter getBaseGetter() {
        return (ReflectedProperty.Getter) getGetter();
    }

    @Override
    public Object invoke(Object receiver) {
        return get(receiver);
    }

    @Override
    public ReceiverProperty.Getter getGetter() {
        return ((ReceiverProperty) getReflected()).getGetter();
    }

    public ReflectedPropertyReference(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }

    public ReflectedPropertyReference(Object receiver) {
        super(receiver);
    }
}
