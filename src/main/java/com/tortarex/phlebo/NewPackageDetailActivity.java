/*
 * Shows PackageDetailsFragment for the package and city ids taken from the launching intent, under
 * a back-arrow toolbar.
 */
package com.tortarex.phlebo;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.tortarex.phlebo.common.BaseActivity;

import unnamed.PackageDetailsFragment;

public class NewPackageDetailActivity extends BaseActivity {

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary);
        toolbar = (Toolbar) findViewById(R.id.toolbar_new);
        setSupportActionBar(toolbar);
        String city_id = getIntent().getStringExtra("cityid");
        String package_id = getIntent().getStringExtra("packageid");
        boolean isNewBooking = getIntent().getBooleanExtra("isNewBooking", false);
        // The fragment is pushed only on first creation, so a restored activity does not stack a
        // second copy.
        if (savedInstanceState == null) {
            Fragment fragment = PackageDetailsFragment.createDealFragment(package_id, city_id);
            pushFragmentWithBackStack(fragment);
        }
        // The action bar is set up after the fragment is pushed, using the toolbar already set in
        // onCreate.
        initNavigationAndActionBar();
    }

    @Override
    protected void initNavigationAndActionBar() {

        setupActionBar(toolbar);
        ActionBar actionBar = getAppActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.backarrow);
        // No title text is set here; the user name label is only made visible with its current
        // text.
        toolbar.findViewById(R.id.txv_user_name).setVisibility(View.VISIBLE);

    }
}
