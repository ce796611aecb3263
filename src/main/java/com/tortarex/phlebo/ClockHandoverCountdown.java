/*
 * Drives a handover countdown shown on a BookingListFragment, reading and writing that fragment's
 * fields directly. Each tick shows the action layout and writes the time left as minutes and
 * seconds. Every tenth tick replays the arrow animation, using the fragment's pageIndex as the
 * tick counter. When the timer finishes, the layout is hidden and the fragment is reset and
 * reloaded.
 */
package com.tortarex.phlebo;

import android.os.CountDownTimer;
import android.view.View;

import java.util.Locale;

import unnamed.Logger;

class ClockHandoverCountdown extends CountDownTimer {

    final BookingListFragment fragment;

    ClockHandoverCountdown(BookingListFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {

        fragment.actionLayout.setVisibility(View.GONE);

        fragment.resetAndReload();
    }

    @Override
    public void onTick(long l) {
        fragment.actionLayout.setVisibility(View.VISIBLE);
        // Example: 125000 ms left gives 125 s, then 2 min and 5 s, shown as "2:5 " with no zero
        // padding.
        long timeInSec = l / 1000;
        long timeInMin = timeInSec / 60;
        timeInSec = timeInSec % 60;
        // pageIndex counts ticks and goes back to 0 at 10, so the animation runs on every tenth
        // tick; an exception while animating is only logged.
        fragment.pageIndex++;
        if(fragment.pageIndex==10) {
            try {
                fragment.arrowImage.startAnimation(fragment.slideAnimation);
            }
            catch (Exception e) {
                Logger.log(BookingListFragment.TAG, "countDownForClockHandoverTimer : " + e.getMessage());
            }
            fragment.pageIndex=0;
        }
        Logger.log(BookingListFragment.TAG, "countDownForClockHandoverTimer : " + timeInMin + " timeInSec:  " + timeInSec);
        fragment.clockCounterText.setText(String.format(Locale.ENGLISH, "%d:%d ", timeInMin, timeInSec));
    }
}
