/*
 * Tests an object by casting it to a Uri and returning what IntentSanitizer.Builder.n gives for
 * the stored allowedValue and that Uri.
 */
package unnamed;

import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class UriPredicate implements Predicate {
    public final String allowedValue;

    public UriPredicate(String allowedValue) {
        this.allowedValue = allowedValue;
    }

    @Override
    public final boolean test(Object obj) {
        return IntentSanitizer.Builder.n(allowedValue, (Uri) obj);
    }
}
