/*
 * Contract for an image decoder that reads frames from a ByteBuffer and keeps a current frame
 * index, moved forward by advance and reset by resetFrameIndex. Bitmaps and scratch arrays come
 * from a BitmapProvider and go back through its matching release methods. getNextFrame may return
 * null.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.ByteBuffer;

public interface FrameDecoder {
    /**
     * Supplies and takes back the bitmaps and arrays a decoder works with.
     */
    interface BitmapProvider {
        @NonNull
        Bitmap obtainBitmap(int width, int height, @NonNull Bitmap.Config config);

        @NonNull
        byte[] obtainByteArray(int size);

        @NonNull
        int[] obtainIntArray(int size);

        void release(@NonNull Bitmap bitmap);

        void releaseByteArray(@NonNull byte[] bytes);

        void releaseIntArray(@NonNull int[] array);
    }

    int getCurrentFrameIndex();

    @NonNull
    ByteBuffer getData();

    @Nullable
    Bitmap getNextFrame();

    int getFrameCount();

    int getWidth();

    int getHeight();

    void advance();

    void resetFrameIndex();

    void clear();

    void setDefaultBitmapConfig(@NonNull Bitmap.Config config);
}
