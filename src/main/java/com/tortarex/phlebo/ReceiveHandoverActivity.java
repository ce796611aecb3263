package com.tortarex.phlebo;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.tortarex.phlebo.common.BaseActivity;

import unnamed.HandoverReceiveFragment;
import unnamed.PreferenceHelper;

/**
 * Written for this build (the original class is not in the sources): the receive-handover screen
 * that HandoverListFragment opens. It hosts HandoverReceiveFragment (which reads the optional
 * "module" extra from this intent). When started with an incoming handover's "handover_id" (the
 * push payload keys), it shows HandoverDialogFragment to accept or decline it, and is that dialog's
 * OnHandoverListener.
 */
public class ReceiveHandoverActivity extends BaseActivity implements HandoverDialogFragment.OnHandoverListener {

    private Toolbar mToolbar;

    @Override
    protected void initNavigationAndActionBar() {
        setupActionBar(mToolbar);
        ActionBar actionBar = getAppActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.backarrow);
        ((TextView) mToolbar.findViewById(R.id.txv_user_name)).setText(getString(R.string.receive_handover));
        mToolbar.findViewById(R.id.txv_user_name).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.id_layout_health_karma);
        mToolbar = findViewById(R.id.toolbar_new);
        setSupportActionBar(mToolbar);
        initNavigationAndActionBar();
        addFragment(HandoverReceiveFragment.newInstance());
        Bundle extras = getIntent().getExtras();
        if (savedInstanceState == null && extras != null && extras.getString("handover_id") != null) {
            HandoverDialogFragment dialogFragment = HandoverDialogFragment.newInstance();
            dialogFragment.setArguments(extras);
            dialogFragment.show(getSupportFragmentManager(), "handover_dialog");
        }
    }

    /**
     * The scanner is opened with the activity as the caller, so its result is handed to the
     * fragment here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onHandoverUpdated() {
        PreferenceHelper.setShouldHandoverListRefresh(this, true);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
