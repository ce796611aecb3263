/*
 * Abstract PropertyReference that also implements PropertyAccessor and passes its five constructor
 * arguments unchanged to the superclass.
 */
package unnamed;

public abstract class AbstractOption extends PropertyReference implements PropertyAccessor
{
    public AbstractOption(final Object categoryObject, final Class<?> categoryType, final String name, final String signature, final int flags) {
        super(categoryObject, categoryType, name, signature, flags);
    }
}
