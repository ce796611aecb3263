/*
 * Decodes animated images into Drawable resources with Android's ImageDecoder. The two static
 * factories wrap one owner in a ResourceDecoder, one for InputStreams and one for ByteBuffers.
 * Each adapter's handles asks the owner to read the image type from the header using the parser
 * list and accepts only animated types. Its decode builds an ImageDecoder.Source and passes it to
 * decodeAnimated, which wraps the resulting AnimatedImageDrawable in a resource. That resource
 * reports an estimated byte size and stops the animation when recycled.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

@RequiresApi(Build.VERSION_CODES.P)
public final class AnimatedImageDecoder {
    /**
     * Header parsers tried in turn by ImageHeaderParserUtils.getType to identify the image format.
     */
    private final List<ImageHeaderParser> decoders;
    /**
     * Passed only to the stream type check, where getType can use it while reading the header
     * bytes.
     */
    private final BitmapPool arrayPool;

    private AnimatedImageDecoder(List<ImageHeaderParser> decoders, BitmapPool arrayPool) {
        this.decoders = decoders;
        this.arrayPool = arrayPool;
    }

    public static ResourceDecoder<ByteBuffer, Drawable> forByteBuffers( List<ImageHeaderParser> decoders, BitmapPool arrayPool) {
        return new BufferAnimatedDecoder(new AnimatedImageDecoder(decoders, arrayPool));
    }

    private boolean isAnimatedType(ImageHeaderParser.ImageType type) {
        // && binds tighter than ||, so animated WebP always qualifies, while animated AVIF
        // qualifies only on API 31 (S) or later. Every other type, including non-animated ones, is
        // rejected.
        return type == ImageHeaderParser.ImageType.ANIMATED_WEBP || Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && type == ImageHeaderParser.ImageType.ANIMATED_AVIF;
    }

    public static ResourceDecoder<InputStream, Drawable> forStreams( List<ImageHeaderParser> decoders, BitmapPool arrayPool) {
        return new StreamAnimatedDecoder(new AnimatedImageDecoder(decoders, arrayPool));
    }

    Resource<Drawable> decodeAnimated( @NonNull ImageDecoder.Source source, int width, int height,  @NonNull DecodeOptions options) throws IOException {
        // DecodeParams receives the requested width, height and options. Any result other than an
        // AnimatedImageDrawable, such as a static drawable, ends in the IOException below rather
        // than a resource.
        Drawable drawable = ImageDecoder.decodeDrawable(source,  new DecodeParams(width, height, options));
        if (drawable instanceof AnimatedImageDrawable) {
            return new AnimatedDrawableResource((AnimatedImageDrawable)drawable);
        } else {
            throw new IOException("Received unexpected drawable type for animated image, failing: " + drawable);
        }
    }

    boolean isAnimated( InputStream is) throws IOException {
        // The stream variant passes the pool to getType; the ByteBuffer variant below reads the
        // header without it.
        return this.isAnimatedType(ImageHeaderParserUtils.getType(this.decoders, is, this.arrayPool));
    }

    boolean isAnimated( ByteBuffer byteBuffer) throws IOException {
        return this.isAnimatedType(ImageHeaderParserUtils.getType(this.decoders, byteBuffer));
    }

    /**
     * Resource wrapper that owns the decoded animation until recycle is called.
     */
    private static final class AnimatedDrawableResource implements Resource<Drawable> {
        private final AnimatedImageDrawable animation;

        AnimatedDrawableResource( AnimatedImageDrawable animation) {
            this.animation = animation;
        }

        @Override
        @NonNull
        public Class<Drawable> getResourceClass() {
            return Drawable.class;
        }

        @Override
        @NonNull
        public AnimatedImageDrawable get() {
            return this.animation;
        }

        @Override
        public int getSize() {
            // Estimate that assumes 4 bytes per pixel for ARGB_8888 and then doubles the result.
            // For example, a 100×100 animation gives 100 × 100 × 4 × 2 = 80,000 bytes.
            return this.animation.getIntrinsicWidth() * this.animation.getIntrinsicHeight() * ByteSizeUtils.getBytesPerPixel(Bitmap.Config.ARGB_8888) * 2;
        }

        @Override
        public void recycle() {
            // Stops playback first, then drops registered callbacks so nothing is notified after
            // recycling.
            this.animation.stop();
            this.animation.clearAnimationCallbacks();
        }
    }

    private static final class StreamAnimatedDecoder implements ResourceDecoder<InputStream, Drawable> {
        private final AnimatedImageDecoder owner;

        StreamAnimatedDecoder( AnimatedImageDecoder owner) {
            this.owner = owner;
        }


        @Override
        public Resource<Drawable> decode(@NonNull InputStream source, int width, int height,  @NonNull DecodeOptions options) throws IOException {
            // The whole stream is read into a ByteBuffer first, because the source is built from
            // that buffer.
            ImageDecoder.Source imageSource = ImageDecoder.createSource(StreamUtils.toByteBuffer(source));
            return this.owner.decodeAnimated(imageSource, width, height, options);
        }


        @Override
        public boolean handles(@NonNull InputStream source,  @NonNull DecodeOptions options) throws IOException {
            return this.owner.isAnimated(source);
        }
    }

    private static final class BufferAnimatedDecoder implements ResourceDecoder<ByteBuffer, Drawable> {
        private final AnimatedImageDecoder owner;

        BufferAnimatedDecoder( AnimatedImageDecoder owner) {
            this.owner = owner;
        }


        @Override
        public Resource<Drawable> decode(@NonNull ByteBuffer source, int width, int height,  @NonNull DecodeOptions options) throws IOException {
            ImageDecoder.Source imageSource = ImageDecoder.createSource(source);
            return this.owner.decodeAnimated(imageSource, width, height, options);
        }


        @Override
        public boolean handles(@NonNull ByteBuffer source,  @NonNull DecodeOptions options) throws IOException {
            return this.owner.isAnimated(source);
        }
    }
}
