package com.tortarex.phlebo;

import androidx.fragment.app.Fragment;

import com.tortarex.phlebo.common.FragmentHostActivity;

import unnamed.SlotRescheduleFragment;

/**
 * Reschedule a booking or some of its customers: hosts SlotRescheduleFragment.
 */
public class RescheduleDialogActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        return SlotRescheduleFragment.newInstance();
    }

    @Override
    protected String screenTitle() {
        return "Reschedule ";
    }
}
