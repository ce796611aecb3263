/*
 * A Provider whose get returns the single instance it was built with; createInstance passes that
 * instance through a not-null check with a message first.
 */
package unnamed;

import javax.inject.Provider;

/** Instance implementation of {@link Provider}. */
public final class InstanceProvider<T> implements Provider<T> {
    private static final InstanceProvider<Object> EMPTY_PROVIDER = new InstanceProvider<>(null);
    private final T instance;

    private InstanceProvider(T instance) {
        this.instance = instance;
    }

    public static <T> Provider<T> createInstance(T instance) {
        return new InstanceProvider<T>(
                Preconditions.checkNotNullWithMessage(instance, "instance cannot be null"));
    }

    @Override
    public T get() {
        return instance;
    }
}
