/*
 * Screen for adding a patient. It sets up a toolbar with a back arrow, titled from the add_patient
 * string, and on first creation only pushes an AddPatientFragment carrying the intent's extras.
 * The up press acts as back.
 */
package com.tortarex.phlebo.covidshield;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.common.BaseActivity;

import unnamed.AddPatientFragment;

public class AddFamilyMemberActivity extends BaseActivity {

    /**
     * Assigned in onCreate before initNavigationAndActionBar uses it.
     */
    private Toolbar toolbar;

    @Override
    protected void initNavigationAndActionBar() {
        // Setup the action bar
        setupActionBar(toolbar);
        ActionBar actionBar = getAppActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.backarrow);

        ((TextView) toolbar.findViewById(R.id.txv_user_name)).setText(getString(R.string.add_patient));
        toolbar.findViewById(R.id.txv_user_name).setVisibility(View.VISIBLE);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_subscription_list);

        // Setup the action bar
        toolbar = findViewById(R.id.toolbar_new);
        setSupportActionBar(toolbar);
        // Runs after the toolbar is set, since it reads that field.
        initNavigationAndActionBar();

        // Skipped on recreation so the restored fragment is not pushed again.
        if (savedInstanceState == null) {
            Fragment f = AddPatientFragment.newInstance();
            f.setArguments(getIntent().getExtras());
            pushFragmentWithBackStack(f);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up acts as back, and the item then still passes to super.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Always true, so the menu can show without changes.
        return true;
    }
}
