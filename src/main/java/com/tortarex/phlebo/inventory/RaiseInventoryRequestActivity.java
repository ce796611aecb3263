/*
 * Hosts the raise-inventory screen: it sets up a toolbar with a back arrow and a title, adds
 * RaiseInventoryRequestFragment on first creation, and treats the home button as back.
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

public class RaiseInventoryRequestActivity extends BaseActivity{

    private Toolbar mToolbar;

    /**
     * Must run after onCreate assigns mToolbar, since both the action bar setup and the title
     * lookup read it.
     */
    @Override
    protected void initNavigationAndActionBar() {

        // setup action bar
        setupActionBar(mToolbar);

        ActionBar actionBar = getAppActionBar();

        actionBar.setDisplayHomeAsUpEnabled(true);

        actionBar.setDisplayShowHomeEnabled(true);

        actionBar.setHomeAsUpIndicator(R.drawable.backarrow);

        ((TextView) mToolbar.findViewById(R.id.txv_user_name)).setText(getString(R.string.title_activity_raise_inventory));

        mToolbar.findViewById(R.id.txv_user_name).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.id_layout_health_karma);
        mToolbar = findViewById(R.id.toolbar_new);
        setSupportActionBar(mToolbar);
        setSupportActionBar(mToolbar);
        initNavigationAndActionBar();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // On recreation the fragment manager restores the existing fragment, so adding only when
        // there is no saved state avoids a second copy.
        if (savedInstanceState == null) {
            addFragment(RaiseInventoryRequestFragment.getNewInstance());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();

        if (itemId == android.R.id.home) {

            onBackPressed();
        }
        // Returns true for every item, so the activity reports all menu selections as handled.
        return true;
    }

}
