/*
 * Hosts one detail fragment under a back-arrow toolbar. onCreate reads the booking extras and sets
 * up the toolbar. It then hands all intent extras to a new ExploreAiDetailFragment as its
 * arguments.
 */
package com.tortarex.phlebo.explorewithai;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.common.BaseActivity;

public class ExploreAIActivity extends BaseActivity {

    private Toolbar toolbar;
    private String bookingId;
    private String customerName;

    /**
     * onCreate calls this only after toolbar is assigned; any earlier call would find toolbar
     * still null.
     */
    @Override
    protected void initNavigationAndActionBar() {
        setupActionBar(toolbar);
        final ActionBar actionBar = getAppActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.backarrow);
        toolbar.findViewById(R.id.txv_user_name).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary);
        toolbar = findViewById(R.id.toolbar_new);
        setSupportActionBar(toolbar);

        bookingId = getIntent().getStringExtra("booking_id");
        customerName = getIntent().getStringExtra("customer_name");

        initNavigationAndActionBar();

        Fragment fragment = ExploreAiDetailFragment.newInstance();
        Bundle args = getIntent().getExtras();
        // The fragment is attached only when the intent carries extras; with none, the layout is
        // shown without any fragment.
        if (args != null) {
            fragment.setArguments(args);
            replaceFragment(fragment);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item triggers back navigation, yet the call still falls through to the
        // superclass, whose result is returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
