package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

/**
 * A file-backed cache addressed by Digestible keys. get returns null when a key cannot be loaded,
 * and a Factory may return null, so callers must be able to work without a cache.
 */
public interface DiskCache {

    /**
     * Used to build a new concrete {@link DiskCache}.
     */
    interface Factory {
        /**
         * Returns a new disk cache, or {@code null} if no disk cache could be created.
         */
        @Nullable
        public DiskCache build();
    }

    /**
     * Callback that decides whether a given file is accepted.
     */
    interface FileFilter {
        /** Returns {@code true} if the given file should be included, and {@code false} otherwise. */
        boolean accept(@NonNull File file);
    }

    /**
     * Returns a File with the content of the given key, or {@code null} if the key cannot be loaded.
     */
    @Nullable
    File get(Digestible key);

    /**
     * Writes to the file for the given key using the given {@link FileFilter}.
     *
     * @param key The key for the object to write.
     * @param writer The callback that writes the data to the key's corresponding location on disk.
     */
    void put(Digestible key, FileFilter writer);
}
