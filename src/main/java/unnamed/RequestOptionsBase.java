package unnamed;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.request.BaseRequestOptions;

import java.security.MessageDigest;

/**
 * The base of CachedRequestOptions: Glide's request options under the names this app calls them.
 */
public abstract class RequestOptionsBase<T extends RequestOptionsBase<T>> extends BaseRequestOptions<T> {

    @CheckResult
    @NonNull
    public T setType(@NonNull Class<?> type) {
        return decode(type);
    }

    @CheckResult
    @NonNull
    public T setCacheOptions(@NonNull CacheOptions cacheOptions) {
        return diskCacheStrategy(cacheOptions);
    }

    @CheckResult
    @NonNull
    public T setKey(@NonNull final Digestible key) {
        return signature(new Key() {
            @Override
            public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
                key.updateDigest(messageDigest);
            }

            @Override
            public boolean equals(Object o) {
                return key.equals(o);
            }

            @Override
            public int hashCode() {
                return key.hashCode();
            }
        });
    }

    /** True leaves the memory cache out for this load. */
    @CheckResult
    @NonNull
    public T setCacheFlag(boolean skipMemoryCache) {
        return skipMemoryCache(skipMemoryCache);
    }
}
