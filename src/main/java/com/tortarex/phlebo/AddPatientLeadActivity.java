/*
 * onCreate makes the toolbar the support action bar before calling initNavigationAndActionBar,
 * which reads that field to set the title from the lead_request_title string and reveal the back
 * button. That button and the home menu item both lead to onBackPressed. The fragment is added
 * only when the activity starts fresh.
 */
package com.tortarex.phlebo;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.tortarex.phlebo.common.BaseActivity;

import unnamed.AddPatientLeadFragment;

/**
 * Hosts the lead request form (AddPatientLeadFragment) under the shared toolbar, with this activity's intent extras as the
 * fragment's arguments.
 */
public class AddPatientLeadActivity extends BaseActivity {
    private Toolbar toolbar;
    private ImageView backButton;


    @Override
    @SuppressLint("WrongViewCast")
    protected void initNavigationAndActionBar() {
        // Needs toolbar already assigned by onCreate; the action bar's up arrow is turned off, so
        // back navigation goes through the toolbar's own back button.
        setupActionBar(toolbar);

        // Get a support ActionBar corresponding to this toolbar
        ActionBar ab = getAppActionBar();

        ab.setDisplayHomeAsUpEnabled(false);
        ab.setDisplayShowHomeEnabled(true);
        ab.setHomeAsUpIndicator(R.drawable.backarrow);
        ((TextView) toolbar.findViewById(R.id.txv_user_name)).setText(R.string.lead_request_title);

        backButton = (ImageView) toolbar.findViewById(R.id.back_button);
        backButton.setVisibility(View.VISIBLE);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        toolbar.findViewById(R.id.txv_user_name).setVisibility(View.VISIBLE);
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

        // Skipped after recreation because the fragment manager restores the earlier fragment;
        // adding it again would stack a duplicate form.
        if (savedInstanceState == null) {
            Fragment leadRequestFragment = new AddPatientLeadFragment();
            leadRequestFragment.setArguments(getIntent().getExtras());
            pushFragmentWithBackStack(leadRequestFragment);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }

        // The home item is also passed on to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returns true without calling the superclass, so the menu is shown as built.
        return true;
    }
}
