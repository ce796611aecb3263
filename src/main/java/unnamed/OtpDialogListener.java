/*
 * Handles the resend prompt for a CustomerDetailFragment. Yes restarts the given countdown, asks
 * the fragment to send an OTP for the stored order ID and payment mode with the resend flag set,
 * and then dismisses the prompt. Close only dismisses the prompt, and No does nothing.
 */
package unnamed;

import android.app.Activity;
import android.os.CountDownTimer;

class OtpDialogListener implements TwoButtonDialog.Listener {
    final CustomerDetailFragment fragment;
    final CountDownTimer timer;
    final Activity activity;
    final String orderId;
    final String paymentMode;

    OtpDialogListener(CustomerDetailFragment customerDetailFragment, CountDownTimer countDownTimer, Activity activity, String orderId, String paymentMode) {
        this.fragment = customerDetailFragment;
        this.timer = countDownTimer;
        this.activity = activity;
        this.orderId = orderId;
        this.paymentMode = paymentMode;
    }

    @Override
    public void onCloseClick(TwoButtonDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onYesClick(TwoButtonDialog dialog) {
        this.timer.start();
        this.fragment.sendOtp(this.activity, this.orderId, this.paymentMode, true);
        dialog.dismiss();
    }

    @Override
    public void onNoClick(TwoButtonDialog dialog) {
    }
}
