package com.tortarex.phlebo.pinpointotp;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Entry box of a numeric one-time code: digits only, at most OTP_LENGTH of them.
 */
public class OtpView extends AppCompatEditText {

    public static final int OTP_LENGTH = 4;

    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(OTP_LENGTH)});
    }
}
