/*
 * Exposes two view-tag resource ids as constants, set once in a static initializer.
 */
package unnamed;

import com.tortarex.phlebo.R;

public final class LayerViewTagIds {
    public static final int firstId;
    public static final int secondId;

    static {
        firstId = R.id.lottie_layer_1_view_tag;
        secondId = R.id.lottie_layer_2_view_tag;
    }
}
