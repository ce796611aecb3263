package com.tortarex.phlebo;

import android.os.Bundle;

import com.tortarex.phlebo.common.BaseActivity;

import unnamed.PhleboDashboardFragment2;

/**
 * Written for this build (the original class is not in the sources): the phlebotomist's dashboard,
 * opened from the navigation drawer's header. It hosts PhleboDashboardFragment2 (the newer
 * dashboard), which has its own header with a back button; its shortfall rows push
 * ShortfallDetailFragment onto this screen's back stack.
 */
public class PhleboUpdatedDashboardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phlebo_dashboard);
        if (savedInstanceState == null) {
            PhleboDashboardFragment2 fragment = new PhleboDashboardFragment2();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }
}
