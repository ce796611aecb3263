package unnamed;

import android.graphics.Bitmap;

import androidx.camera.core.ImageProxy;
import androidx.camera.core.internal.utils.ImageUtil;

public final class ImageBitmaps {
    /**
     * Converts the given image to a {@link Bitmap}
     *
     * @return a bitmap copy of the underlying image
     */
    public static Bitmap toBitmap(ImageProxy image) {
        // Conversion is delegated entirely to CameraX's ImageUtil.
        return ImageUtil.createBitmapFromImageProxy(image);
    }
}
