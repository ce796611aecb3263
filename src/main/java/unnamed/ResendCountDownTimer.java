package unnamed;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * OTP resend countdown: the counter shows the seconds left ("00:59") and the resend link is
 * disabled until the time is up, when the counter hides and the link is enabled.
 */
public class ResendCountDownTimer extends CountDownTimer {

    private final Fragment host;
    private final TextView counterText;
    private final TextView resendText;

    public ResendCountDownTimer(Fragment host, long millisInFuture, long countDownInterval, TextView counterText, TextView resendText) {
        super(millisInFuture, countDownInterval);
        this.host = host;
        this.counterText = counterText;
        this.resendText = resendText;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (!host.isAdded()) return;
        long seconds = millisUntilFinished / 1000;
        counterText.setVisibility(View.VISIBLE);
        counterText.setText(String.format(java.util.Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60));
        resendText.setEnabled(false);
    }

    @Override
    public void onFinish() {
        if (!host.isAdded()) return;
        counterText.setVisibility(View.GONE);
        resendText.setEnabled(true);
    }
}
