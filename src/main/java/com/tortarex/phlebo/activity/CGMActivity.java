package com.tortarex.phlebo.activity;

import androidx.fragment.app.Fragment;

import com.tortarex.phlebo.common.FragmentHostActivity;

import unnamed.CgmInitiateFragment;

/**
 * CGM multi-visit booking: hosts CgmInitiateFragment with the customer extras of
 * CustomerListFragment (booking_id, customer_id, customer_name, locality_id, orderPrice, ...).
 */
public class CGMActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        return CgmInitiateFragment.newInstance();
    }

    @Override
    protected String screenTitle() {
        return "CGM Visit ";
    }

    @Override
    protected String subtitleExtra() {
        return "customer_name";
    }
}
