/*
 * DescendantProvider that reports no descendants, returning the shared immutable empty set on
 * every call.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Set;

final class EmptyDescendantProvider implements DescendantProvider {
    @Override
    @NonNull
    public Set<com.bumptech.glide.g> getDescendants() {
        return Collections.emptySet();
    }
}
