package com.tortarex.phlebo;

import androidx.fragment.app.Fragment;

import com.tortarex.phlebo.common.FragmentHostActivity;

import unnamed.VialTrackingFragment;
import unnamed.VialTrackingFragment2;

/**
 * Sample collection for one customer. Hosts VialTrackingFragment2 (barcode per vial) when the
 * order's "display_vial_wise_barcode_screen" extra is "1", else VialTrackingFragment (vial counts).
 */
public class VialTrackingActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        return "1".equals(getIntent().getStringExtra("display_vial_wise_barcode_screen"))
                ? VialTrackingFragment2.newInstance() : VialTrackingFragment.newInstance();
    }

    @Override
    protected String screenTitle() {
        return "Sample Collection ";
    }

    @Override
    protected String subtitleExtra() {
        return "customerName";
    }
}
