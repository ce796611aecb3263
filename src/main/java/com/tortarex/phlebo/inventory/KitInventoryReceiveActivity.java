/*
 * Hosts the kit-receive screen. It inflates a shared layout, makes its toolbar the action bar with
 * a back arrow and the title "Receive Kit Inventory", and adds KitInventoryReceiveFragment when
 * first created.
 */
package com.tortarex.phlebo.inventory;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.common.BaseActivity;

public class KitInventoryReceiveActivity extends BaseActivity {

    private Toolbar mToolbar;

    @Override
    protected void initNavigationAndActionBar() {
        setupActionBar(mToolbar);
        ActionBar actionBar = getAppActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.backarrow);


        TextView textView = mToolbar.findViewById(R.id.txv_user_name);
        textView.setText("Receive Kit Inventory");
        mToolbar.findViewById(R.id.txv_user_name).setVisibility(View.VISIBLE);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.id_layout_health_karma);
        // The toolbar must be found before initNavigationAndActionBar, which reads mToolbar.
        mToolbar = (Toolbar) findViewById(R.id.toolbar_new);
        setSupportActionBar(mToolbar);
        setSupportActionBar(mToolbar);
        initNavigationAndActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Skipped on recreation, because the fragment manager restores the earlier fragment and
        // adding again would stack a duplicate.
        if (savedInstanceState == null) {
            addFragment(KitInventoryReceiveFragment.getNewInstance());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                break;
        }
        // Returns true for every item, so all menu events are consumed here, including ids other
        // than home.
        return true;
    }
}
