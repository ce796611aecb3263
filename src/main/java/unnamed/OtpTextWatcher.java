package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Keeps the typed OTP in otpValue and enables the submit button only once the code is complete.
 */
public class OtpTextWatcher implements TextWatcher {

    /** Digits in a one-time code sent to a customer. */
    static final int OTP_LENGTH = 6;

    private final AtomicReference<String> otpValue;
    private final View submitButton;

    public OtpTextWatcher(Fragment host, AtomicReference<String> otpValue, View submitButton) {
        this.otpValue = otpValue;
        this.submitButton = submitButton;
        submitButton.setEnabled(false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        otpValue.set(s.toString());
        submitButton.setEnabled(s.length() == OTP_LENGTH);
    }
}
