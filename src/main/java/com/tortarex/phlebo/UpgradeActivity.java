/*
 * Hosts UpgradeFragment under a back-arrow toolbar titled with the upgrade string. onCreate sets
 * the layout, binds the toolbar and makes it the support action bar, styles it, then creates the
 * fragment with the intent's extras as its arguments and places it through BaseActivity's
 * replaceFragment.
 */
package com.tortarex.phlebo;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.tortarex.phlebo.common.BaseActivity;

import unnamed.UpgradeFragment;

public class UpgradeActivity extends BaseActivity {
    private Toolbar toolbar;

    @Override
    protected void initNavigationAndActionBar() {
        setupActionBar(toolbar);
        ActionBar actionBar = getAppActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.backarrow);

        ((TextView) toolbar.findViewById(R.id.txv_user_name)).setText(getString(R.string.upgrade));
        toolbar.findViewById(R.id.txv_user_name).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary);
        toolbar = findViewById(R.id.toolbar_new);
        setSupportActionBar(toolbar);
        // When the intent has no extras, b is null and the fragment gets no arguments.
        Bundle b = getIntent().getExtras();

        // Must follow the toolbar assignment, because initNavigationAndActionBar reads that field.
        initNavigationAndActionBar();
        Fragment fragment = UpgradeFragment.newInstance();
        fragment.setArguments(b);
        replaceFragment(fragment);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
