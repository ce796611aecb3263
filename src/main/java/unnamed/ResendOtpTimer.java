package unnamed;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * The OTP resend countdown under the name AddCustomerFragment uses.
 */
public class ResendOtpTimer extends ResendCountDownTimer {

    public ResendOtpTimer(Fragment host, long millisInFuture, long countDownInterval, TextView counterText, TextView resendText) {
        super(host, millisInFuture, countDownInterval, counterText, resendText);
    }
}
