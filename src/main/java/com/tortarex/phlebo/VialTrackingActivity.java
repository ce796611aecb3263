package com.tortarex.phlebo;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.tortarex.phlebo.common.BaseActivity;

import unnamed.AppUtils;
import unnamed.VialTrackingFragment;
import unnamed.VialTrackingFragment2;

/**
 * Sample collection for one customer. Hosts VialTrackingFragment2 (barcode per vial) when the
 * order's "display_vial_wise_barcode_screen" extra is "1", else VialTrackingFragment (vial counts).
 */
public class VialTrackingActivity extends BaseActivity {

    private Toolbar toolbar;
    private String customerName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary);
        toolbar = findViewById(R.id.toolbar_new);
        setSupportActionBar(toolbar);
        customerName = getIntent().getStringExtra("customerName");
        initNavigationAndActionBar();
        Fragment fragment = "1".equals(getIntent().getStringExtra("display_vial_wise_barcode_screen"))
                ? VialTrackingFragment2.newInstance() : VialTrackingFragment.newInstance();
        fragment.setArguments(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
        replaceFragment(fragment);
    }

    @Override
    protected void initNavigationAndActionBar() {
        setupActionBar(toolbar);
        ActionBar actionBar = getAppActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.backarrow);
        ((TextView) toolbar.findViewById(R.id.txv_user_name)).setText(AppUtils.buildTitleWithSubtitle("Sample Collection ", String.format("(%s)", customerName)));
        toolbar.findViewById(R.id.txv_user_name).setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
