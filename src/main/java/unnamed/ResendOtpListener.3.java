package unnamed;

import android.app.Activity;
import android.os.CountDownTimer;

/**
 * Confirmation handler for a delight code resend. It holds the timer and booking id of the open
 * code dialog.
 */
class ResendOtpListener implements TwoButtonDialog.Listener {
    final DialogUtils this$0;
    final CountDownTimer cntdowntimer;
    final Activity val$activity;
    final String val$bookingId;

    ResendOtpListener(DialogUtils dialogUtils, CountDownTimer cntdowntimer, Activity activity, String str) {
        this.this$0 = dialogUtils;
        this.cntdowntimer = cntdowntimer;
        this.val$activity = activity;
        this.val$bookingId = str;
    }

    @Override
    public void onYesClick(TwoButtonDialog dialog) {
        // Restarting hides the resend link again, then a new code is requested before dismissing.
        this.cntdowntimer.start();
        this.this$0.sendDelightCode(this.val$activity, this.val$bookingId);
        dialog.dismiss();
    }

    @Override
    public void onNoClick(TwoButtonDialog dialog) {
    }

    @Override
    public void onCloseClick(TwoButtonDialog dialog) {
        dialog.dismiss();
    }
}
