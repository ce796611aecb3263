/*
 * Returns CameraX's unspecified frame-rate range constant for any quirk value passed in.
 */
package unnamed;

import android.util.Range;

import androidx.camera.core.impl.StreamSpec;
import androidx.camera.core.internal.compat.quirk.AeFpsRangeQuirk;

public final class FrameRateRangeHelper {

    public static Range getFrameRateRange(AeFpsRangeQuirk quirk) {
        return StreamSpec.FRAME_RATE_RANGE_UNSPECIFIED;
    }
}
