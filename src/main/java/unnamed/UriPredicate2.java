/*
 * Adapts a check on Uri values to the Predicate interface. test casts its argument to Uri, so any
 * other non-null type throws ClassCastException, and passes it to IntentSanitizer.Builder.l. and,
 * or and negate are built through PredicateDefaults.
 */
package unnamed;

import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class UriPredicate2 implements Predicate {
	@Override
   public Predicate and(Predicate other) {
      return PredicateDefaults.and(this, other);
   }

	@Override
   public Predicate negate() {
      return PredicateDefaults.negate(this);
   }

	@Override
   public Predicate or(Predicate other) {
      return PredicateDefaults.or(this, other);
   }

	@Override
   public final boolean test(Object value) {
      return IntentSanitizer.Builder.l((Uri) value);
   }
	
}
