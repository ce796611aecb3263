/*
 * Shows AddOnFragment for a booking under a toolbar whose title comes from the title extra, with
 * the booking ID and customer name added when present. onCreate reads both extras before
 * initNavigationAndActionBar because the title is built from them. The fragment gets the intent
 * extras plus an IsElasticSearch flag of 0, and goes in through replaceFragment on each onCreate.
 */
package com.tortarex.phlebo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.tortarex.phlebo.common.BaseActivity;

import unnamed.AddOnFragment;
import unnamed.AppUtils;

public class AddOnActivity extends BaseActivity {

    private Toolbar toolbar;

    private String customerName;
    private String bookingId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary);

        toolbar = findViewById(R.id.toolbar_new);
        setSupportActionBar(toolbar);
        bookingId = getIntent().getStringExtra("booking_id");
        customerName = getIntent().getStringExtra("customer_name");
        initNavigationAndActionBar();
        Fragment fragment = AddOnFragment.newInstance();
        Bundle bundle = getIntent().getExtras();
        // Added before setArguments so the fragment sees the flag along with the other extras.
        bundle.putInt("IsElasticSearch", 0);
        fragment.setArguments(bundle);
        replaceFragment(fragment);
    }

    @Override
    protected void initNavigationAndActionBar() {
        setupActionBar(toolbar);
        ActionBar actionBar = getAppActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.backarrow);
        // The title takes one of three forms. With title Tests, booking B12 and customer C give
        // the subtitle (B12-C), and B12 with no name gives (B12). An empty or null booking ID
        // shows just Tests with no subtitle, whatever the name.
        if (!TextUtils.isEmpty(bookingId)) {
            if (TextUtils.isEmpty(customerName)) {
                ((TextView) toolbar.findViewById(R.id.txv_user_name)).setText(AppUtils.buildTitleWithSubtitle(getIntent().getStringExtra("title"), String.format("(%s)", bookingId)));
            } else {
                ((TextView) toolbar.findViewById(R.id.txv_user_name)).setText(AppUtils.buildTitleWithSubtitle(getIntent().getStringExtra("title"), String.format("(%s-%s)", bookingId, customerName)));
            }
        } else
            ((TextView) toolbar.findViewById(R.id.txv_user_name)).setText(getIntent().getStringExtra("title"));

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
