package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

/**
 * get and getDirty must never return null, so an implementation with nothing pooled has to
 * allocate. A getDirty result may still hold old pixels, so callers must overwrite every pixel
 * they use. trimMemory may remove only part of the pool.
 */
public interface BitmapPool2 {
    /**
     * Empties the cache.
     */
    void clearMemory();

    /**
     * Removes some or all items from the cache.
     *
     * @param level an indicator about memory pressure level.
     */
    void trimMemory(int level);

    /**
     * Offers the given {@link Bitmap} to the pool.
     *
     * @param bitmap to be put.
     */
    void put(Bitmap bitmap);

    /**
     * Returns a {@link Bitmap} of the given dimensions and {@link Bitmap.Config}.
     *
     * @param width  The width of the {@link Bitmap} to return.
     * @param height The height of the {@link Bitmap} to return.
     * @param config The configuration of the {@link Bitmap} to be returned.
     */
    @NonNull
    Bitmap get(int width, int height, Bitmap.Config config);

    /**
     * Returns a possibly dirty {@link Bitmap} of the given dimensions and {@link Bitmap.Config}.
     *
     * @param width  The width of the {@link Bitmap} to return.
     * @param height The height of the {@link Bitmap} to return.
     * @param config The configuration of the {@link Bitmap} to be returned.
     */
    @NonNull
    Bitmap getDirty(int width, int height, Bitmap.Config config);
}
