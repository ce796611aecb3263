/*
 * Answers the confirm dialog for an SMS OTP resend: yes restarts the owning reschedule dialog's
 * countdown, asks requestOtp for an SMS OTP with resend "1" and closes; no closes; close is
 * ignored.
 */
package unnamed;

class SmsOtpListener implements TwoButtonDialog.Listener {

    final RescheduleOrderDialog rescheduleDialog;

    SmsOtpListener(RescheduleOrderDialog rescheduleDialog) {
        this.rescheduleDialog = rescheduleDialog;
    }

    @Override
    public void onYesClick(TwoButtonDialog dialog) {
        rescheduleDialog.countdownTimer.start();
        rescheduleDialog
            .requestOtp(rescheduleDialog.activity, rescheduleDialog.bookingId, "1", true);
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
