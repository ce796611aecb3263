package com.tortarex.phlebo;

import androidx.fragment.app.Fragment;

import com.tortarex.phlebo.common.FragmentHostActivity;
import com.tortarex.phlebo.model.SiteSettingResponse;

import unnamed.AppUtils;
import unnamed.VialTrackingFragment;
import unnamed.VialTrackingFragment2;

/**
 * Sample collection for one customer. Hosts VialTrackingFragment2 (barcode per vial) when the
 * order's "display_vial_wise_barcode_screen" extra is "1", else VialTrackingFragment (vial counts).
 * Both read the barcode checks from their arguments, handed on here from the kept site settings.
 */
public class VialTrackingActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        SiteSettingResponse settings = AppUtils.getSiteSettings(this);
        SiteSettingResponse.BarcodeConfiguration barcode = settings == null || settings.getData() == null ? null : settings.getData().getBarcodeConfiguration();
        if (barcode != null) getIntent().putExtra("barcode_regex", barcode.getBarcodeRegx()).putExtra("barcode_validation_msg", barcode.getValidateMsg())
                .putExtra("covid_barcode_regex", barcode.getCovidBarcodeRegx()).putExtra("covid_barcode_validation_msg", barcode.getCovidValidateMsg())
                .putExtra("max_per_vial_qty", barcode.getMaxPerVialQty());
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
