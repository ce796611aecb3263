/*
 * Supplies the three tabs of the leave screen, building a new LeaveDatesFragment per page from the
 * lists LeaveManagementActivity computed after its leave-screen request. Page 0 gets the pending
 * dates, taken from leave records whose approval status is not "3". Pages 1 and 2 both get every
 * leave date.
 */
package com.tortarex.phlebo.leavemanagement;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.tortarex.phlebo.leavemanagement.model.ListLeaveDataClass;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

class LeavePagerAdapter extends FragmentStatePagerAdapter {

    private final List<Calendar> allLeaveDates;
    private final Calendar endDate;
    private final Calendar startDate;
    private final List<Calendar> disabledDates;
    private final ArrayList<ListLeaveDataClass.LeaveType> leaveTypes;
    private final List<Calendar> pendingLeaveDates;

    /**
     * The lists and calendars are stored by reference, not copied.
     */
    LeavePagerAdapter(FragmentManager fm, List<Calendar> allLeaveDates, final Calendar endDate, final Calendar startDate, final List<Calendar> disabledDates, final ArrayList<ListLeaveDataClass.LeaveType> leaveType, List<Calendar> pendingLeaveDates) {
        super(fm);
        this.allLeaveDates = allLeaveDates;
        this.endDate = endDate;
        this.startDate = startDate;
        this.disabledDates = disabledDates;
        this.leaveTypes = leaveType;

        this.pendingLeaveDates = pendingLeaveDates;

    }

    @Override
    public int getCount() {
        // Fixed at three to match the three titles below; getItem treats every position other than
        // 0 the same way.
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new LeaveDatesFragment(pendingLeaveDates, endDate, leaveTypes);
            default:
                return new LeaveDatesFragment(allLeaveDates, endDate, leaveTypes);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "Apply";
            case 1:
                return "Cancel";
            case 2:
                return "Status";
        }
        // Positions outside 0 to 2 fall back to the superclass title.
        return super.getPageTitle(position);
    }
}
