/*
 * Listener for the resend prompt in OtpDialog2. Yes restarts the shared countdown, calls
 * sendOtp(true) and dismisses the prompt. Close only dismisses it, and No does nothing.
 */
package unnamed;

import android.os.CountDownTimer;

class ResendOtpListener implements TwoButtonDialog.Listener {
    final OtpDialog2 otpDialog;
    final CountDownTimer timer;

    ResendOtpListener(OtpDialog2 otpDialog, CountDownTimer countDownTimer) {
        this.otpDialog = otpDialog;
        this.timer = countDownTimer;
    }

    @Override
    public void onCloseClick(TwoButtonDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onYesClick(TwoButtonDialog dialog) {
        this.timer.start();
        this.otpDialog.sendOtp(true);
        dialog.dismiss();
    }

    @Override
    public void onNoClick(TwoButtonDialog dialog) {
    }
}
