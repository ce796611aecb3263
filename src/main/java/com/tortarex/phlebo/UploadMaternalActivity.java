/*
 * Hosts MaternalUploadFragment under a toolbar whose title combines "Upload Report(s) " with the
 * customer name in parentheses. onCreate reads the booking_id and customer_name extras first,
 * because the title is built from customerName, then configures the toolbar and places the
 * fragment, which receives the full extras bundle as its arguments.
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

import unnamed.AppUtils;
import unnamed.MaternalUploadFragment;

public class UploadMaternalActivity extends BaseActivity {


    private Toolbar toolbar;
    private String customerName;

    @Override
    protected void initNavigationAndActionBar() {
        setupActionBar(toolbar);
        ActionBar actionBar = getAppActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.backarrow);
        ((TextView) toolbar.findViewById(R.id.txv_user_name)).setText(AppUtils.buildTitleWithSubtitle("Upload Report(s) ", String.format("(%s)", customerName)));
        toolbar.findViewById(R.id.txv_user_name).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_deatil);
        toolbar = findViewById(R.id.toolbar_new);
        setSupportActionBar(toolbar);
        Bundle b = getIntent().getExtras();
        bookingId = getIntent().getStringExtra("booking_id");
        // Read before initNavigationAndActionBar, which puts this value in the title.
        customerName = getIntent().getStringExtra("customer_name");
        initNavigationAndActionBar();
        Fragment fragment = MaternalUploadFragment.newInstance();
        fragment.setArguments(b);
        replaceFragment(fragment);
    }

    /**
     * Set in onCreate from the booking_id extra; it stays null when that extra is absent.
     */
    String bookingId;

    /**
     * Returns true without calling super, so the menu is shown as created and no base-class
     * preparation runs.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
