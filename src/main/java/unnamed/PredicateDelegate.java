/*
 * Wraps another Predicate and answers test by passing the wrapped predicate and the argument to
 * PredicateDefaults.evaluate.
 */
package unnamed;

import androidx.core.util.Predicate;

public final class PredicateDelegate<T> implements Predicate<T> {

    public final Predicate<T> delegate;

    public PredicateDelegate(Predicate<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public final boolean test(T argument) {
        return PredicateDefaults.evaluate(delegate, argument);
    }

    /**
     * The combinators hand PredicateDefaults this wrapper rather than the delegate, so the
     * composed predicate is built from the wrapper.
     */
    @Override
    public Predicate<T> and(Predicate<? super T> other) {
        return PredicateDefaults.and(this, other);
    }

    @Override
    public Predicate<T> negate() {
        return PredicateDefaults.negate(this);
    }

    @Override
    public Predicate<T> or(Predicate<? super T> other) {
        return PredicateDefaults.or(this, other);
    }
}
