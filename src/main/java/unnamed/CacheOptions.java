package unnamed;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Disk-cache choices for Glide loads, by use. Previews of files the app itself writes (camera shots,
 * documents, the profile photo) are kept out of the disk cache, since a new shot reuses the file name.
 */
public final class CacheOptions extends DiskCacheStrategy {
    public static final CacheOptions NONE = new CacheOptions(DiskCacheStrategy.NONE);
    public static final CacheOptions DEFAULT = new CacheOptions(DiskCacheStrategy.AUTOMATIC);
    public static final CacheOptions DISK_STRATEGY = new CacheOptions(DiskCacheStrategy.ALL);
    public static final CacheOptions DIALOG_STRATEGY = NONE;
    public static final CacheOptions PROFILE_IMAGE_STRATEGY = NONE;
    public static final CacheOptions cacheStrategy = NONE;
    public static final CacheOptions diskCacheStrategy = NONE;

    private final DiskCacheStrategy strategy;

    private CacheOptions(DiskCacheStrategy strategy) {
        this.strategy = strategy;
    }

    @Override
    public boolean isDataCacheable(DataSource dataSource) {
        return strategy.isDataCacheable(dataSource);
    }

    @Override
    public boolean isResourceCacheable(boolean isFromAlternateCacheKey, DataSource dataSource, EncodeStrategy encodeStrategy) {
        return strategy.isResourceCacheable(isFromAlternateCacheKey, dataSource, encodeStrategy);
    }

    @Override
    public boolean decodeCachedResource() {
        return strategy.decodeCachedResource();
    }

    @Override
    public boolean decodeCachedData() {
        return strategy.decodeCachedData();
    }
}
