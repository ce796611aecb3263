/*
 * Hosts the Acko QR fragment under a toolbar with a fixed title, and turns every back action into
 * a return to MainActivity. onCreate makes the toolbar the action bar before
 * initNavigationAndActionBar configures it, then passes the launching intent's extras to the
 * fragment as its arguments. Both the home arrow and system back end up in onBackPressed.
 */
package com.tortarex.phlebo;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.tortarex.phlebo.common.BaseActivity;

import unnamed.AckoQrFragment;

public class AckoPolicyActivity extends BaseActivity {

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_list);
        toolbar = findViewById(R.id.toolbar_new);
        setSupportActionBar(toolbar);
        initNavigationAndActionBar();
        // Only on first creation; after recreation the restored fragment is already present, so
        // pushing again would stack a duplicate.
        if (savedInstanceState == null) {
            Fragment fragment = AckoQrFragment.newInstance();
            fragment.setArguments(getIntent().getExtras());
            pushFragmentWithBackStack(fragment);
        }
    }

    @Override
    protected void initNavigationAndActionBar() {
        setupActionBar(toolbar);
        ActionBar actionBar = getAppActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.backarrow);
        ((TextView) toolbar.findViewById(R.id.txv_user_name)).setText("Acko Health Insurance");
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
        return true;
    }

    /**
     * Does not call super, so back never pops the fragment here. It starts MainActivity with
     * CLEAR_TOP, which finishes activities above an existing MainActivity, and sets
     * booking_complete for that screen to read.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("booking_complete", true);
        startActivity(intent);
    }
}
