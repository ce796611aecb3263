package unnamed;

import com.tortarex.phlebo.R;

/**
 * Styleable attribute sets of the health-monitor waveform views (res/values/attrs_devices.xml).
 * WaveView: 0 = match width; EcgWaveView: 0 = scroll mode, 1 = line colour, 2 = stroke width;
 * EcgBackgroundView: 0 = major grid colour, 1 = minor grid colour.
 */
public final class WaveViewAttrs {
    public static final int[] ATTRS = R.styleable.WaveView;
    public static final int[] ecgWaveView = R.styleable.EcgWaveView;
    public static final int[] ecgBackgroundView = R.styleable.EcgBackgroundView;

    private WaveViewAttrs() {
    }
}
