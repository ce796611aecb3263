/*
 * Hosts CustomerBookingFormFragment under a toolbar titled from the add_patient string, passing
 * the launch extras as the fragment's arguments. The fragment is pushed only on first creation,
 * since a recreated activity gets it back from saved state. The home arrow is routed to
 * onBackPressed, and onPrepareOptionsMenu returns true so the menu shows unchanged.
 */
package com.tortarex.phlebo;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.tortarex.phlebo.common.BaseActivity;

import unnamed.CustomerBookingFormFragment;

public class AddPatientActivity extends BaseActivity {

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_list);

        // Must be found and set as the support action bar before initNavigationAndActionBar uses
        // it.
        toolbar = findViewById(R.id.toolbar_new);

        setSupportActionBar(toolbar);
        initNavigationAndActionBar();
        if (savedInstanceState == null) {
            Fragment fragment = CustomerBookingFormFragment.newInstance();
            fragment.setArguments(getIntent().getExtras());
            pushFragmentWithBackStack(fragment);
        }
    }

    @Override
    protected void initNavigationAndActionBar() {
        setupActionBar(toolbar);
        ActionBar actionBar = getAppActionBar();

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.backarrow);
        ((TextView) toolbar.findViewById(R.id.txv_user_name)).setText(getString(R.string.add_patient));
        toolbar.findViewById(R.id.txv_user_name).setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

}
