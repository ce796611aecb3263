/*
 * A source of Resource<T> values that also offers fetch using decode options.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface ResourceLoader<T> extends Source<Resource<T>> {

    @NonNull
    Result fetch(@NonNull DecodeOptions decodeOptions);
}
