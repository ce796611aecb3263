/*
 * Screen that hosts the screening-form flow in one fragment container, under a toolbar with a back
 * arrow. onCreate picks the first fragment from the task_complete extra: an AddBookingFragment
 * when it is false or absent, a ScreeningCompleteFragment when it is true. The chosen fragment
 * receives all the intent extras and is pushed only on first creation. Sublocality callbacks are
 * passed to the fragment on top, and the toolbar up press acts as back.
 */
package com.tortarex.phlebo.covidshield;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.common.BaseActivity;

import unnamed.AddBookingFragment;
import unnamed.LocationCallback2;
import unnamed.NewBookingAddressFragment;
import unnamed.ScreeningCompleteFragment;

public class AddCovidScreeningActivity extends BaseActivity implements LocationCallback2.SubLocalityCallback {

    /**
     * Assigned in onCreate before initNavigationAndActionBar, which dereferences it.
     */
    private Toolbar toolbar;

    @Override
    public void setSublocality(String sublocality) {
        // Precondition: the fragment on top must be a NewBookingAddressFragment, otherwise this
        // cast throws.
        NewBookingAddressFragment newBookingAddressFragment = (NewBookingAddressFragment) getFragmentWithBackStack();
        newBookingAddressFragment.setSublocality(sublocality);
    }

    @Override
    protected void initNavigationAndActionBar() {
        // Setup the action bar
        setupActionBar(toolbar);
        ActionBar actionBar = getAppActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.backarrow);

        ((TextView) toolbar.findViewById(R.id.txv_user_name)).setText("CorpShield Screening Form");
        toolbar.findViewById(R.id.txv_user_name).setVisibility(View.VISIBLE);

    }

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_deatil);

        // Setup the action bar
        toolbar = findViewById(R.id.toolbar_new);
        // The toolbar must be found and set first, because initNavigationAndActionBar reads it.
        setSupportActionBar(toolbar);
        initNavigationAndActionBar();

        // On recreation the restored back stack is kept instead of pushing a second fragment.
        if (savedInstanceState == null) {
            Fragment f;
            Intent intent = getIntent();
            Bundle b = intent.getExtras();
            boolean isCompleted = intent.getBooleanExtra("task_complete", false);
            if (!isCompleted) {
                f = AddBookingFragment.newInstance();
            } else {
                f = new ScreeningCompleteFragment();
            }

            // If the intent has no extras, b is null and the fragment gets no arguments.
            f.setArguments(b);
            pushFragmentWithBackStack(f);
        }
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // After going back, the item still passes to super.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu( Menu menu) {
        // Always returns true so the menu can show; no items are changed here.
        return true;
    }
}
