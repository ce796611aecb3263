/*
 * Answers the confirm dialog for a voice-call OTP resend: yes restarts the owning reschedule
 * dialog's countdown, asks requestOtp for a call OTP with resend "1", then closes; no just closes.
 */
package unnamed;

class CallOtpListener implements TwoButtonDialog.Listener {

    final RescheduleOrderDialog rescheduleDialog;

    CallOtpListener(RescheduleOrderDialog rescheduleDialog) {
        this.rescheduleDialog = rescheduleDialog;
    }

    @Override
    public void onYesClick(TwoButtonDialog dialog) {
        rescheduleDialog.countdownTimer.start();
        rescheduleDialog
            .requestOtp(rescheduleDialog.activity, rescheduleDialog.bookingId, "1", false);
        dialog.dismiss();
    }

    @Override
    public void onNoClick(TwoButtonDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onCloseClick(TwoButtonDialog dialog) {
    }
}
