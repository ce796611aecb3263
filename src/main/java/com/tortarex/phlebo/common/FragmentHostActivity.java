/*
 * Each subclass supplies the fragment and the title. onCreate makes the toolbar the action bar and
 * titles it with the subtitle extra in parentheses, for example "Pick Slot (1234)" for booking_id
 * "1234". It then shows the fragment in the container without a back stack, with the launching
 * intent's extras as its arguments.
 */
package com.tortarex.phlebo.common;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.tortarex.phlebo.R;

import unnamed.AppUtils;

/**
 * A booking screen that shows one fragment, with the caller's extras as its arguments, under a toolbar
 * titled "title (value of the subtitle extra)"; home goes back.
 */
public abstract class FragmentHostActivity extends BaseActivity {

    private Toolbar toolbar;

    protected abstract Fragment createFragment();

    protected abstract String screenTitle();

    /** The extra whose value follows the title. */
    protected String subtitleExtra() {
        // Subclasses override this to show a different extra. An absent extra is formatted by
        // String.format as "(null)".
        return "booking_id";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary);
        // The toolbar must be found before initNavigationAndActionBar runs, because that method
        // reads it.
        toolbar = findViewById(R.id.toolbar_new);
        setSupportActionBar(toolbar);
        initNavigationAndActionBar();
        Fragment fragment = createFragment();
        // An empty bundle stands in for missing extras, so the fragment's arguments are never
        // null.
        fragment.setArguments(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
        replaceFragment(fragment);
    }

    @Override
    protected void initNavigationAndActionBar() {
        setupActionBar(toolbar);
        ActionBar actionBar = getAppActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.backarrow);
        ((TextView) toolbar.findViewById(R.id.txv_user_name)).setText(AppUtils.buildTitleWithSubtitle(screenTitle(),
                String.format("(%s)", getIntent().getStringExtra(subtitleExtra()))));
        toolbar.findViewById(R.id.txv_user_name).setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow acts as back; the item is still passed on to super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
