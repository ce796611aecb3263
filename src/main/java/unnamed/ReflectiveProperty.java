/*
 * A property reference whose reflected form comes from ReflectionHelper.reflectProperty. getGetter
 * reads the getter from that object, which must be a KProperty, and invoke returns get().
 */
package unnamed;

public abstract class ReflectiveProperty
extends PropertyReference
implements KProperty {
    public ReflectiveProperty(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }

    @Override
    protected ReflectedProperty computeReflected() {
        return ReflectionHelper.reflectProperty(this);
    }

    @Override
    public KProperty.PropertyGetter getGetter() {
        return ((KProperty)this.getReflected()).getGetter();
    }

    @Override
    public Object invoke() {
        return this.get();
    }
}
