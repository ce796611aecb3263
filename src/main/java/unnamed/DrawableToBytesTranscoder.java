/*
 * Turns a drawable resource into bytes by picking an encoder from the drawable's runtime type. A
 * BitmapDrawable's bitmap is wrapped together with the pool and sent to the bitmap encoder, a
 * GifDrawable goes to the gif encoder, and any other drawable yields null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class DrawableToBytesTranscoder implements ResourceTranscoder<Drawable, byte[]> {
    private final BitmapPool2 bitmapPool;
    private final ResourceTranscoder<Bitmap, byte[]> bitmapEncoder;
    private final ResourceTranscoder<GifDrawable, byte[]> gifEncoder;

    public DrawableToBytesTranscoder(@NonNull BitmapPool2 bitmapPool, @NonNull ResourceTranscoder<Bitmap, byte[]> bitmapEncoder, @NonNull ResourceTranscoder<GifDrawable, byte[]> gifEncoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapEncoder = bitmapEncoder;
        this.gifEncoder = gifEncoder;
    }

    @Override
    @Nullable
    public Resource<byte[]> transcode(@NonNull Resource<Drawable> toTranscode, @NonNull DecodeOptions options) {
        Drawable drawable = toTranscode.get();
        if (drawable instanceof BitmapDrawable) {
            // The wrap gives the bitmap encoder the Resource<Bitmap> it expects, built from the
            // drawable's bitmap and the pool.
            return this.bitmapEncoder.transcode(BitmapUtils.wrap(((BitmapDrawable) drawable).getBitmap(), this.bitmapPool), options);
        } else {
            return drawable instanceof GifDrawable ? this.gifEncoder.transcode(asGifResource(toTranscode), options) : null;
        }
    }

    @NonNull
    private static Resource<GifDrawable> asGifResource(@NonNull Resource<Drawable> resource) {
        // This unchecked cast holds only because transcode calls it after checking that the
        // drawable is a GifDrawable; the same resource object is reused, not rewrapped.
        return (Resource<GifDrawable>) (Resource) resource;
    }
}
