/*
 * Tests whether a ComponentName equals the one given at construction. The and, negate and or
 * combinators all delegate to PredicateDefaults, with this instance as the left operand.
 */
package unnamed;

import android.content.ComponentName;

import androidx.core.util.Predicate;

public final class ComponentNamePredicate implements Predicate<ComponentName> {
    public final ComponentName componentName;

    public ComponentNamePredicate(ComponentName componentName) {
        this.componentName = componentName;
    }

    @Override
    public Predicate<ComponentName> and(Predicate<? super ComponentName> other) {
        return PredicateDefaults.and(this, other);
    }

    @Override
    public Predicate<ComponentName> negate() {
        return PredicateDefaults.negate(this);
    }

    @Override
    public Predicate<ComponentName> or(Predicate<? super ComponentName> other) {
        return PredicateDefaults.or(this, other);
    }

    @Override
    public final boolean test(ComponentName componentName) {
        // A null stored name throws here; the argument itself is handed to ComponentName.equals.
        return this.componentName.equals(componentName);
    }
}
