package com.tortarex.phlebo.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.common.BaseActivity;

import unnamed.AppUtils;
import unnamed.CgmInitiateFragment;

/**
 * CGM multi-visit booking: hosts CgmInitiateFragment with the customer extras of
 * CustomerListFragment (booking_id, customer_id, customer_name, locality_id, orderPrice, ...).
 */
public class CGMActivity extends BaseActivity {

    private Toolbar toolbar;
    private String customerName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary);
        toolbar = findViewById(R.id.toolbar_new);
        setSupportActionBar(toolbar);
        customerName = getIntent().getStringExtra("customer_name");
        initNavigationAndActionBar();
        Fragment fragment = CgmInitiateFragment.newInstance();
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
        ((TextView) toolbar.findViewById(R.id.txv_user_name)).setText(AppUtils.buildTitleWithSubtitle("CGM Visit ", String.format("(%s)", customerName)));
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
