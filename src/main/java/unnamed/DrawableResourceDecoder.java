/*
 * Wraps a drawable as a resource unchanged, ignoring the requested width, height and options.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Passes a drawable through as a resource without decoding it.
 */
public class DrawableResourceDecoder implements ResourceDecoder<Drawable, Drawable>
{
    @Nullable
    @Override
    public Resource<Drawable> decode(@NonNull Drawable source, int width, int height, @NonNull DecodeOptions options)
    {
        return DrawableResourceWrapper.wrap(source);
    }

    @Override
    public boolean handles(@NonNull Drawable source, @NonNull DecodeOptions options)
    {
        // Accepts every drawable, so this decoder never declines a source.
        return true;
    }
}
