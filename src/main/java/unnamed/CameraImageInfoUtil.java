package unnamed;

import android.graphics.Matrix;

import androidx.camera.core.ImageInfo;

/**
 * Default rotation values for an {@link ImageInfo}.
 */
public final class CameraImageInfoUtil {

    /**
     * Always 0, and imageInfo is not read.
     */
    public static int getRotationDegrees(ImageInfo imageInfo) {
        return 0;
    }

    /**
     * A new identity matrix on each call.
     */
    public static Matrix getRotationMatrix(ImageInfo imageInfo) {
        return new Matrix();
    }

}
