/*
 * Opens the new-booking flow: AddBookingFragment gets the intent extras as its arguments and is
 * pushed on first creation only. The activity also serves as the sublocality callback, passing a
 * looked-up sublocality to whichever fragment getFragmentWithBackStack returns. The toolbar must
 * be set as the action bar before initNavigationAndActionBar runs, since that method reads it
 * through getAppActionBar.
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

import unnamed.LocationCallback2;
import unnamed.NewBookingAddressFragment;

public class AddBookingActivity extends BaseActivity implements LocationCallback2.SubLocalityCallback {

    private Toolbar toolbar;

    /**
     * The cast is unchecked, so the fragment returned must be a NewBookingAddressFragment when
     * this is called; any other type throws ClassCastException.
     */
    @Override
    public void setSublocality(String subLocality) {
        NewBookingAddressFragment fragment = (NewBookingAddressFragment) getFragmentWithBackStack();
        fragment.setSublocality(subLocality);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_deatil);

        toolbar = findViewById(R.id.toolbar_new);
        setSupportActionBar(toolbar);

        initNavigationAndActionBar();
        Bundle bundle = getIntent().getExtras();
        // Skipped on recreation so the restored fragment is not pushed a second time.
        if (savedInstanceState == null) {
            Fragment addBookingFragment = AddBookingFragment.newInstance();
            addBookingFragment.setArguments(bundle);
            pushFragmentWithBackStack(addBookingFragment);
        }
    }

    @Override
    protected void initNavigationAndActionBar() {
        setupActionBar(toolbar);
        ActionBar actionBar = getAppActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.backarrow);
        ((TextView) toolbar.findViewById(R.id.txv_user_name)).setText(R.string.new_booking);
        toolbar.findViewById(R.id.txv_user_name).setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // The home press is handled above, but the result still comes from super.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

}
