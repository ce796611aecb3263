package com.tortarex.phlebo;

import androidx.fragment.app.Fragment;

import com.tortarex.phlebo.common.FragmentHostActivity;

import unnamed.SummaryFragment;

/**
 * Booking summary and bill: hosts SummaryFragment with the extras its callers send.
 */
public class SummaryActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        return new SummaryFragment();
    }

    @Override
    protected String screenTitle() {
        return "Booking Summary ";
    }
}
