/*
 * Hosts the address-editing fragment under a toolbar titled with the edit_address string and a
 * back arrow; the launching intent's extras become the fragment's arguments.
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

import unnamed.EditAddressFragment;

public class EditAddressActivity extends BaseActivity {
    private Toolbar toolbar;

    @Override
    protected void initNavigationAndActionBar() {
        setupActionBar(toolbar);
        ActionBar actionBar = getAppActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.backarrow);
        TextView txvUserName = toolbar.findViewById(R.id.txv_user_name);
        txvUserName.setText(R.string.edit_address);
        toolbar.findViewById(R.id.txv_user_name).setVisibility(View.VISIBLE);
    }

    /**
     * The toolbar must be found and set as the support action bar before
     * initNavigationAndActionBar uses it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary);
        toolbar = findViewById(R.id.toolbar_new);
        setSupportActionBar(toolbar);

        initNavigationAndActionBar();

        Fragment fragment = EditAddressFragment.newInstance();
        Bundle extras = getIntent().getExtras();
        // The fragment is added only when the intent carries extras; without them the screen shows
        // only the toolbar.
        if (extras != null) {
            fragment.setArguments(extras);
            replaceFragment(fragment);
        }
    }

    /**
     * The home arrow goes through onBackPressed, and the item is still passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

}
