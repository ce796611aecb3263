/*
 * Glide module base whose applyOptions does nothing and which reports manifest parsing as enabled.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

public abstract class GlideAppModule extends GlideModule {
    public void applyOptions(@NonNull Context context, @NonNull com.bumptech.glide.b builder) {
    }

    public boolean isManifestParsingEnabled() {
        return true;
    }
}
