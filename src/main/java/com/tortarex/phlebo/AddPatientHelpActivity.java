/*
 * Shows the help list fragment under the shared toolbar titled "Help", passing this activity's
 * intent extras to the fragment as its arguments. onCreate assigns the toolbar and makes it the
 * support action bar before calling initNavigationAndActionBar, which reads that field. The
 * toolbar's back button and the home menu item both lead to onBackPressed.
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

public class AddPatientHelpActivity extends BaseActivity {

    private Toolbar toolbar;
    private ImageView backButton;


    @Override
    @SuppressLint("WrongViewCast")
    protected void initNavigationAndActionBar() {
        // Depends on onCreate having assigned toolbar first; the action bar's own up arrow is
        // turned off, and navigation goes through the visible back button instead.
        setupActionBar(toolbar);

        // Get a support ActionBar corresponding to this toolbar
        ActionBar ab = getAppActionBar();

        ab.setDisplayHomeAsUpEnabled(false);
        ab.setDisplayShowHomeEnabled(true);
        ab.setHomeAsUpIndicator(R.drawable.backarrow);
        ((TextView) toolbar.findViewById(R.id.txv_user_name)).setText("Help");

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

        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the earlier one, so adding again would stack a second copy.
        if (savedInstanceState == null) {
            Fragment helpListFragment = HelpListFragment.newInstance();
            helpListFragment.setArguments(getIntent().getExtras());
            pushFragmentWithBackStack(helpListFragment);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }

        // The home item still falls through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returns true without calling the superclass, so the menu is always shown as built.
        return true;
    }
}
