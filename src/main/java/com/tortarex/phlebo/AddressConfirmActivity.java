/*
 * Shows the address confirmation fragment under the shared toolbar titled "Confirm Address",
 * passing the activity's extras to the fragment as its arguments. onCreate assigns the toolbar and
 * makes it the support action bar before initNavigationAndActionBar reads it. It sets up no back
 * button, and the home menu item calls onBackPressed, which here only writes a log line.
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

import unnamed.AddressConfirmFragment;
import unnamed.Logger;

public class AddressConfirmActivity extends BaseActivity {
    private Toolbar toolbar;

    @Override
    protected void initNavigationAndActionBar() {
        setupActionBar(toolbar);

        // Get a support ActionBar corresponding to this toolbar
        ActionBar ab = getAppActionBar();

        // Turns off the up arrow; unlike the other screens, no back button listener is wired up
        // here.
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setDisplayShowHomeEnabled(true);
        ab.setHomeAsUpIndicator(R.drawable.backarrow);
        ((TextView) toolbar.findViewById(R.id.txv_user_name)).setText("Confirm Address");

        toolbar.findViewById(R.id.txv_user_name).setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back navigation is blocked on this screen; the press is only logged.
        Logger.log("AddressConfirmActivity", "onBackPressed()");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_subscription_list);

        // Find the toolbar view inside the activity layout
        toolbar = (Toolbar) findViewById(R.id.toolbar_new);
        // Sets the Toolbar to act as the ActionBar for this Activity window.
        setSupportActionBar(toolbar);

        initNavigationAndActionBar();

        // The fragment is added only on a fresh start, since after recreation the fragment manager
        // restores the earlier one.
        if (savedInstanceState == null) {
            Fragment myOrderListFragment = AddressConfirmFragment.newInstance();
            myOrderListFragment.setArguments(getIntent().getExtras());
            pushFragmentWithBackStack(myOrderListFragment);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // This reaches the overriding onBackPressed, so at this step the home item only logs
            // before the superclass also receives it.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returns true without calling the superclass, so the menu is shown as built.
        return true;
    }
}
