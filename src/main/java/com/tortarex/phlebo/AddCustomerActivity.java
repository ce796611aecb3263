/*
 * Shows the add-customer form for a booking. It reads booking, user, city, channel and camp
 * identifiers from the intent, titles the toolbar with the booking ID, and installs
 * AddCustomerFragment with all extras as its arguments. Unlike the booking screens, the fragment
 * goes in through replaceFragment on every onCreate, not only the first.
 */
package com.tortarex.phlebo;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.tortarex.phlebo.common.BaseActivity;

import unnamed.AddCustomerFragment;
import unnamed.AppUtils;

public class AddCustomerActivity extends BaseActivity {

    private Toolbar toolbar;
    /**
     * Copied from intent extras in onCreate; a missing extra leaves the field null.
     */
    String bookingId, cityId, channelPartnerId, channelTypeId, userId;
    private String campId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_deatil);

        toolbar = findViewById(R.id.toolbar_new);
        setSupportActionBar(toolbar);
        bookingId = getIntent().getStringExtra("booking_id");
        userId = getIntent().getStringExtra("user_id");
        cityId = getIntent().getStringExtra("cityid");
        channelPartnerId = getIntent().getStringExtra("channel_partner_id");
        channelTypeId = getIntent().getStringExtra("channel_type_id");
        campId = getIntent().getStringExtra("camp_id");
        // Runs after the extras are read because the title needs bookingId.
        initNavigationAndActionBar();
        Bundle bundle = getIntent().getExtras();

        Fragment customerFragment = AddCustomerFragment.newInstance();
        customerFragment.setArguments(bundle);
        replaceFragment(customerFragment);
    }

    @Override
    protected void initNavigationAndActionBar() {
        setupActionBar(toolbar);
        ActionBar actionBar = getAppActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        // After the arrow icon is set, the title is built from the new-customer string and the
        // booking ID in parentheses. For example, B12 gives the subtitle (B12), and a null ID
        // formats as (null).
        actionBar.setHomeAsUpIndicator(R.drawable.backarrow);
        ((TextView) toolbar.findViewById(R.id.txv_user_name)).setText(AppUtils.buildTitleWithSubtitle(getString(R.string.txt_new_customer), String.format("(%s)", bookingId)));
        toolbar.findViewById(R.id.txv_user_name).setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returning true lets the menu be displayed without changing its items.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

}
