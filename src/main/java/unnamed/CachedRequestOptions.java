/*
 * Static factories for request options built on RequestOptionsBase. Each factory returns a new
 * instance with one setting applied, except the cache-flag factory, which reuses one locked
 * instance per boolean value. Hashing defers to the base, and equals also requires the other
 * object to be a CachedRequestOptions.
 */
package unnamed;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CachedRequestOptions extends RequestOptionsBase<CachedRequestOptions> {

    /**
     * Built on the first ofCacheFlag(true) call and returned by every later one.
     */
    @Nullable
    private static CachedRequestOptions cachedTrue;

    /**
     * Built on the first ofCacheFlag(false) call and returned by every later one.
     */
    @Nullable
    private static CachedRequestOptions cachedFalse;
    @CheckResult
    @NonNull
    public static CachedRequestOptions ofType(@NonNull Class<?> type) {
        return new CachedRequestOptions()
                .setType(type);
    }

    @CheckResult
    @NonNull
    public static CachedRequestOptions ofDiskCacheStrategy(@NonNull CacheOptions cacheOptions) {
        return new CachedRequestOptions()
                .setCacheOptions(cacheOptions);
    }

    @CheckResult
    @NonNull
    public static CachedRequestOptions ofTransformation(
            @NonNull Digestible key) {
        return new CachedRequestOptions()
                .setKey(key);
    }

    @CheckResult
    @NonNull
    public static CachedRequestOptions ofCacheFlag(boolean cacheable) {
        if (cacheable) {
            if (cachedTrue == null) {
                // Locked before it is stored, because this same object is handed to every caller
                // asking for this flag.
                cachedTrue = new CachedRequestOptions()
                        .setCacheFlag(true)
                        .lock();
            }
            return cachedTrue;
        } else {
            if (cachedFalse == null) {
                cachedFalse = new CachedRequestOptions()
                        .setCacheFlag(false)
                        .lock();
            }
            return cachedFalse;
        }
    }

    @Override
    public boolean equals(Object o) {
        // A plain RequestOptionsBase with the same settings is not equal to this object, because
        // the type check comes first.
        return o instanceof CachedRequestOptions && super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
