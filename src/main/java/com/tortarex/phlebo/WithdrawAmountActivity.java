package com.tortarex.phlebo;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.tortarex.phlebo.common.BaseActivity;

import unnamed.PayoutWithdrawFragment;

/**
 * Written for this build (the original class is not in the sources): the "withdraw" screen the
 * old dashboard (unnamed.PhleboDashboardFragment) opens without extras. It shows the payout
 * withdrawal page, PayoutWithdrawFragment, under a toolbar with the views that page writes into.
 */
public class WithdrawAmountActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_amount);
        Toolbar toolbar = findViewById(R.id.toolbar_new);
        setupActionBar(toolbar);
        if (getAppActionBar() != null) {
            getAppActionBar().setDisplayShowTitleEnabled(false);
        }
        if (savedInstanceState == null) {
            replaceFragment(PayoutWithdrawFragment.newInstance());
        }
    }
}
