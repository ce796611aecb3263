/*
 * Hosts the consumption fragment on a screen whose toolbar shows a back arrow and the consumption
 * title. onCreate binds the toolbar, sets up the action bar and adds the fragment only on first
 * creation, and the home button acts as back.
 */
package com.tortarex.phlebo.inventory;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.common.BaseActivity;

public class InventoryConsumptionActivity extends BaseActivity {

    private Toolbar mToolbar;

    @Override
    protected void initNavigationAndActionBar() {
        setupActionBar(mToolbar);
        ActionBar actionBar = getAppActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.backarrow);
        ((TextView) mToolbar.findViewById(R.id.txv_user_name)).setText(getString(R.string.title_activity_inventory_consumption));
        mToolbar.findViewById(R.id.txv_user_name).setVisibility(View.VISIBLE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.id_layout_health_karma);
        mToolbar = findViewById(R.id.toolbar_new);
        setSupportActionBar(mToolbar);
        setSupportActionBar(mToolbar);
        // Must come after the findViewById above, because it reads mToolbar.
        initNavigationAndActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            addFragment(InventoryConsumptionFragment.getNewInstance());
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        // Returns true for every item, so each menu selection is treated as handled here.
        return true;
    }
}
