package unnamed;

import java.io.File;

/**
 * A no-op implementation of {@link DiskCache}.
 */
public class NullDiskCache implements DiskCache {
  @Override
  public File get(Digestible key) {
    // Every lookup misses.
    return null;
  }

  @Override
  public void put(Digestible key, DiskCache.FileFilter writer) {

  }
}
