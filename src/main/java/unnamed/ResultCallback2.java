/*
 * Declares a contract keyed by Digestible for reading or replacing a Glide Resource, registering a
 * listener that receives resources, resetting everything, and trimming by a memory level.
 */
package unnamed;

import com.bumptech.glide.load.engine.Resource;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ResultCallback2 {

    @Nullable
    Resource<?> getItem(@NonNull Digestible digestible);

    @Nullable
    Resource<?> replaceItem(@NonNull Digestible digestible, @Nullable Resource<?> resource);

    void addListener(@NonNull ItemListener itemListener);

    void reset();

    void trimMemory(int level);

    interface ItemListener
    {
        void onResult(@NonNull Resource<?> resource);
    }
}
