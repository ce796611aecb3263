/*
 * Builds a camera2 OutputConfiguration straight from a format value and a surface Size, with no
 * further setup.
 */
package unnamed;

import android.hardware.camera2.params.OutputConfiguration;
import android.util.Size;

public final class OutputConfigHelper {
    public static OutputConfiguration createOutputConfiguration(int format, Size size) {
        return new OutputConfiguration(format,size);
    }
}
