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

import java.util.ArrayList;

import unnamed.HandoverDetailsFragment2;

/**
 * Written for this build (the original class is not in the sources): the handover screen
 * HandoverListFragment opens with the "handover_type" and "samplesToBeSubmitted" extras. It hosts
 * HandoverDetailsFragment2 with those extras as its arguments (the fragment reads the orders as a
 * parcelable list).
 */
public class HandoverQRCodeActivity extends BaseActivity {

    private Toolbar mToolbar;

    @Override
    protected void initNavigationAndActionBar() {
        setupActionBar(mToolbar);
        ActionBar actionBar = getAppActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.backarrow);
        ((TextView) mToolbar.findViewById(R.id.txv_user_name)).setText(getString(R.string.handover));
        mToolbar.findViewById(R.id.txv_user_name).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.id_layout_health_karma);
        mToolbar = findViewById(R.id.toolbar_new);
        setSupportActionBar(mToolbar);
        initNavigationAndActionBar();
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            arguments.putString("handover_type", getIntent().getStringExtra("handover_type"));
            arguments.putParcelableArrayList("samplesToBeSubmitted",
                    (ArrayList) getIntent().getSerializableExtra("samplesToBeSubmitted"));
            Fragment fragment = HandoverDetailsFragment2.newInstance();
            fragment.setArguments(arguments);
            addFragment(fragment);
        }
    }

    /**
     * The QR scanner is opened with the activity as the caller, so its result is handed to the
     * fragments here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
