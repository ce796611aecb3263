package unnamed;

import android.os.CountDownTimer;

/**
 * Handles the answer to the resend confirmation.
 */
class ResendOtpListener implements TwoButtonDialog.Listener {
    final OtpVerificationDialog2 dialog;
    final CountDownTimer timer;

    ResendOtpListener(OtpVerificationDialog2 dialog, CountDownTimer timer) {
        this.dialog = dialog;
        this.timer = timer;
    }

    @Override
    public void onYesClick(TwoButtonDialog twoButtonDialog) {
        // Resend is visible only after the timer has finished, so this starts a fresh 30 s
        // countdown and hides the button again.
        timer.start();
        // Sends with the resend flag so the request is marked as a repeat.
        dialog.sendOtp(true);
        twoButtonDialog.dismiss();
    }

    @Override
    public void onNoClick(TwoButtonDialog twoButtonDialog) {
        twoButtonDialog.dismiss();
    }

    @Override
    public void onCloseClick(TwoButtonDialog twoButtonDialog) {

    }
}
