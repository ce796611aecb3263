package com.tortarex.phlebo.activity;

import androidx.fragment.app.Fragment;

import com.tortarex.phlebo.common.FragmentHostActivity;

import unnamed.BookingRescheduleFragment;

/**
 * Picks future slots for the re-installation visits of a CGM multi-visit booking: hosts
 * BookingRescheduleFragment with the extras of CustomerListFragment / CgmInitiateFragment
 * (booking_id, localityId, orderPrice, customerlevel).
 */
public class PickFutureSlotActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        return BookingRescheduleFragment.newInstance();
    }

    @Override
    protected String screenTitle() {
        return "Pick Slot ";
    }
}
