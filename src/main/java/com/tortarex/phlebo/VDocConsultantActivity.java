/*
 * Hosts ResendScreeningFragment under a toolbar with a fixed title. The fragment is pushed onto
 * the back stack, and only on a fresh start: when the activity is recreated with saved state, the
 * restored fragment is kept and no second copy is added. Unlike the other screens, this one also
 * turns on the action bar's own title display.
 */
package com.tortarex.phlebo;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.tortarex.phlebo.common.BaseActivity;

import unnamed.ResendScreeningFragment;

public class VDocConsultantActivity extends BaseActivity {

    private Toolbar toolbar;

    @Override
    protected void initNavigationAndActionBar() {
        setupActionBar(toolbar);
        ActionBar actionBar = getAppActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        // Shows the action bar's own title in addition to the custom TextView set below.
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.backarrow);

        ((TextView) toolbar.findViewById(R.id.txv_user_name)).setText("VDoc Cunsultant Form");
        toolbar.findViewById(R.id.txv_user_name).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_deatil);
        toolbar = findViewById(R.id.toolbar_new);
        setSupportActionBar(toolbar);
        initNavigationAndActionBar();
        Bundle b = getIntent().getExtras();
        // savedInstanceState is null only on first creation; on recreation the fragment manager
        // brings back the earlier fragment itself.
        if (savedInstanceState == null) {
            Fragment fragment = ResendScreeningFragment.newInstance();
            fragment.setArguments(b);
            pushFragmentWithBackStack(fragment);
        }
    }

    /**
     * Returns true without calling super, so the menu is always displayed unchanged.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow goes back, and the item still reaches the base class.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
