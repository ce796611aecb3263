/*
 * Returns a new picture-in-picture parameters builder on every call.
 */
package unnamed;

import android.app.PictureInPictureParams;

public final class PictureInPictureBuilderFactory {

    public static PictureInPictureParams.Builder newBuilder() {
        return new PictureInPictureParams.Builder();
    }
}
