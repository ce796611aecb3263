/*
 * Shows FreezeLeadFragment under a toolbar titled Freeze Lead and passes it the launch extras on
 * first creation only. The action bar's home arrow is switched off here. Instead, a back_button
 * image inside the toolbar is made visible and wired to onBackPressed.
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

import unnamed.FreezeLeadFragment;

public class AddCustomerFreezeLeadActivity extends BaseActivity {

    private Toolbar toolbar;

    /**
     * Found inside the toolbar in initNavigationAndActionBar, so it is only set after that method
     * runs.
     */
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_list);

        toolbar = findViewById(R.id.toolbar_new);
        setSupportActionBar(toolbar);
        initNavigationAndActionBar();
        if (savedInstanceState == null) {
            Fragment fragment = FreezeLeadFragment.newInstance();
            fragment.setArguments(getIntent().getExtras());
            pushFragmentWithBackStack(fragment);
        }
    }

    /**
     * The lint suppression covers the ImageView cast of back_button below.
     */
    @SuppressLint("WrongViewCast")
    @Override
    protected void initNavigationAndActionBar() {
        setupActionBar(toolbar);
        ActionBar actionBar = getAppActionBar();
        // Up is disabled here, so back_button serves as the back control instead of the action bar
        // arrow.
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.backarrow);
        ((TextView) toolbar.findViewById(R.id.txv_user_name)).setText("Freeze Lead");
        backButton = (ImageView) toolbar.findViewById(R.id.back_button);
        backButton.setVisibility(View.VISIBLE);

        // Routes through onBackPressed so the toolbar button behaves like system back.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddCustomerFreezeLeadActivity.this.onBackPressed();
            }
        });
        toolbar.findViewById(R.id.txv_user_name).setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning true keeps the menu displayable without changing it.
        return true;
    }

}
