/*
 * Memory cache of Glide resources keyed by Digestible. Its size budget counts each resource's own
 * getSize; it shrinks under memory pressure and reports evictions to a single listener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.ComponentCallbacks2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

public class ResourceLruCache extends BoundedLruCache<Digestible, Resource<?>>
    implements ResultCallback2 {
  private ResultCallback2.ItemListener resourceRemovedListener;

  public ResourceLruCache(long size) {
    super(size);
  }

  // Shrinks or clears the cache for the given memory trim level.
  @SuppressLint("InlinedApi")
  @Override
  public void trimMemory(int level) {
    if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
      clearMemory();
    } else if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
      trimToSize(getMaxSize() / 2);
    }
  }

  @Override
  public void addListener(@NonNull ResultCallback2.ItemListener listener) {
    // Replaces any earlier listener, so only one is ever kept.
    this.resourceRemovedListener = listener;
  }

  @Override
  protected int getSize(@Nullable Resource<?> item) {
    if (item == null) {
      return super.getSize(null);
    } else {
      return item.getSize();
    }
  }

  @Override
  protected void onItemEvicted(
      @NonNull Digestible key, @Nullable Resource<?> item) {
    // Evictions of null items, and evictions that happen before a listener is set, are not
    // reported.
    if (resourceRemovedListener != null && item != null) {
      resourceRemovedListener.onResult(item);
    }
  }
}
