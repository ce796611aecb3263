package com.tortarex.phlebo;

import androidx.fragment.app.Fragment;

import com.tortarex.phlebo.common.FragmentHostActivity;

import unnamed.CustomerListFragment;

/**
 * Customers of one booking: hosts CustomerListFragment with the booking extras the booking list sends.
 */
public class CustomerListActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        return CustomerListFragment.newInstance();
    }

    @Override
    protected String screenTitle() {
        return "Customers ";
    }
}
