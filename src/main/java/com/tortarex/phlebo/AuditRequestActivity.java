/*
 * Hosts the audit-request screen: it titles the toolbar and pushes the fragment from
 * AuditRequestFragmentFactory, passing the intent extras to it as arguments.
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

import unnamed.AuditRequestFragmentFactory;

public class AuditRequestActivity extends BaseActivity {


    private Toolbar toolbar;



    @Override
    protected void initNavigationAndActionBar() {
        setupActionBar(toolbar);

        ActionBar actionBar = getAppActionBar();
        // The up arrow is hidden, though its indicator and the home handler below stay configured.
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.backarrow);
        ((TextView) toolbar.findViewById(R.id.txv_user_name)).setText(getString(R.string.raise_audit_request));
        toolbar.findViewById(R.id.txv_user_name).setVisibility(View.VISIBLE);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_list);
        this.toolbar = findViewById(R.id.toolbar_new);
        setSupportActionBar(toolbar);
        initNavigationAndActionBar();

        // Only on a fresh start, so a recreated activity, whose fragments the fragment manager
        // brings back, does not push another one.
        if (savedInstanceState == null) {
            Fragment fragment = AuditRequestFragmentFactory.createFragment();
            fragment.setArguments(getIntent().getExtras());
            pushFragmentWithBackStack(fragment);
        }
    }

    /**
     * Returns true without calling super, so the menu is shown as it is.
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
