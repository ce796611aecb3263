/*
 * Opens the SNR booking screen: FragmentHostActivity shows the fragment returned by createFragment
 * under the title from screenTitle.
 */
package com.tortarex.phlebo;

import androidx.fragment.app.Fragment;

import com.tortarex.phlebo.common.FragmentHostActivity;

import unnamed.RescheduleSnrFragment;

/**
 * Re-collection (SNR) booking: hosts RescheduleSnrFragment.
 */
public class SnrDialogActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        return RescheduleSnrFragment.newInstance();
    }

    @Override
    protected String screenTitle() {
        return "SNR Booking ";
    }
}
