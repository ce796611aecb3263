package com.tortarex.phlebo;

import androidx.fragment.app.Fragment;

import com.tortarex.phlebo.common.FragmentHostActivity;

import unnamed.CustomerDetailFragment;

/**
 * One customer of a booking before collection: hosts CustomerDetailFragment with the extras of CustomerListFragment / CgmInitiateFragment.
 */
public class CustomerDetailActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        return CustomerDetailFragment.newInstance();
    }

    @Override
    protected String screenTitle() {
        return "Customer ";
    }
}
