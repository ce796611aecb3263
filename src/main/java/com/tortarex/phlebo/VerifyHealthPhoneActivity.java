/*
 * Verifies a mobile number by one-time code and logs the user in. onCreate registers an SMS
 * retriever receiver and starts a 30-second countdown; the resend and call options stay hidden
 * until it ends. Either option posts to get_otp with resendOTP "1", and a successful answer
 * restarts the countdown and the retriever. A code arrives by typing or through onOtpReceived,
 * which fills the field and submits it. submitOtp checks the length and uses otpSubmitAllowed so
 * only one login request is pending at a time. On success the login method is stored and
 * LoginFlowHelper takes over.
 */
package com.tortarex.phlebo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.Task;
import com.tortarex.phlebo.common.SmsBroadcastReceiver;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.UserData;

import java.util.Locale;

import unnamed.AppUtils;
import unnamed.ClickListenerWrapper;
import unnamed.PaymentLinkHelper;
import unnamed.GenericRequest;
import unnamed.LoginFlowHelper;
import unnamed.Logger;
import unnamed.OtpReceivedInterface;
import unnamed.PreferenceHelper;
import unnamed.ToastUtils;

public class VerifyHealthPhoneActivity extends AppCompatActivity implements OtpReceivedInterface {

    private SmsBroadcastReceiver smsReceiver;
    private Activity activity;
    private CountDownTimer countDownTimer;
    private ProgressDialog progressDialog;
    TextView countdownTimerView, getOtpViaCallView, resendOtpView;
    private EditText codeInput;
    private String mobile;

    /**
     * Cleared just before a login request and set again in both onLoginSuccess and onLoginError,
     * so taps and auto-filled codes that arrive while a request is pending are dropped.
     */
    private boolean otpSubmitAllowed = true;// to avoid double tap

    /**
     * Registers the receiver for SMS_RETRIEVED_ACTION. It requires the sender to hold
     * SmsRetriever.SEND_PERMISSION, so other apps' broadcasts are not delivered, and then starts
     * the retriever.
     */
    private void startSmsRetriever3() {

        // The receiver is created only once, so onDestroy unregisters the same instance that was
        // registered.
        if (smsReceiver == null) {
            smsReceiver = new SmsBroadcastReceiver(this);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
        // The overload that takes receiver flags exists from API 26, and older devices use the
        // four-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.registerReceiver(smsReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null,
                    Context.RECEIVER_VISIBLE_TO_INSTANT_APPS | Context.RECEIVER_EXPORTED);
        } else {
            activity.registerReceiver(smsReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null);
        }


        // Google Play services then waits for one matching SMS, and the receiver passes it on to
        // onOtpReceived.
        Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();

        task.addOnSuccessListener(VerifyHealthPhoneActivity::logRetrieverStarted);
    }

    private static void logRetrieverStarted(Void ignored) {
        Logger.debug("Alex", "start Retriver");
    }

    /**
     * Call and SMS requests differ only in otp_type, and both ask for a resend with "1".
     */
    private void onCallOtpClicked(View view) {
        requestOtp(mobile, "call_login", "1");
    }

    private void onSmsOtpClicked(View view) {
        requestOtp(mobile, "sms_login", "1");
    }

    /**
     * The dialog is closed and the server message is shown whatever the result. The countdown
     * restarts only for a successful resend: after a successful call request, both links hide
     * again for 30 seconds and the retriever starts listening again.
     */
    private void onOtpSent(String resendOtp, UserData userData) {
        AppUtils.dismissDialogSafely(activity, progressDialog);

        ToastUtils.showToastMessage(activity, userData.getMessage(), Toast.LENGTH_LONG);

        if (!userData.isSuccess()) {

            return;
        }

        // Putting the literal first avoids a null check on resendOtp.
        if ("1".equalsIgnoreCase(resendOtp)) {
            //resend otp timer
            countDownTimer.start();
            resendOtpView.setVisibility(View.GONE);
            getOtpViaCallView.setVisibility(View.GONE);
            startSmsRetriever3();
        }
    }

    private void onOtpError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        String msg = PaymentLinkHelper.getErrorMessage(error);
        ToastUtils.showToastMessage(activity, msg, Toast.LENGTH_SHORT);
    }

    /**
     * The trimmed text must have at least six characters: "12345" shows the error, while "123456 "
     * becomes "123456" and goes on to the guard.
     */
    private void submitOtp() {
        String code = codeInput.getText().toString().trim();

        if (code.isEmpty() || code.length() < 6) {
            codeInput.setError("Enter valid code");
            codeInput.requestFocus();
            return;
        }

        if (otpSubmitAllowed) {
            otpSubmitAllowed = false;
            loginWithOtp(code);
        }
    }

    /**
     * The flag is reset first, so the user can submit again after a rejected code too.
     */
    private void onLoginSuccess(UserData userData) {
        otpSubmitAllowed = true; // allow to resubmit

        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (!userData.isSuccess()) {
            ToastUtils.showToastMessage(activity, userData.getMessage(), Toast.LENGTH_LONG);
            return;
        }
        // Stored before the hand-off, so the next steps see this login method.
        PreferenceHelper.setLoginVia(activity, "health_mobile");
        LoginFlowHelper loginFlowHelper = new LoginFlowHelper();
        loginFlowHelper.openMainAfterLogin(activity, userData, progressDialog, null);
    }

    private void onLoginError(VolleyError error) {
        otpSubmitAllowed = true; // allow to resubmit

        AppUtils.dismissDialogSafely(activity, progressDialog);
        String msg = PaymentLinkHelper.getErrorMessage(error);
        ToastUtils.showToastMessage(activity, msg, Toast.LENGTH_SHORT);
    }

    /**
     * API Request method
     */
    private void requestOtp(String mobile, String otpType, String resendOTP) {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest request = new PhleboGeneralRequest();
        request.setCountryCode("+91");
        request.setContact_number(mobile);
        request.setOtp_type(otpType);
        request.setResendOTP(resendOTP);

        RequestClass requestClass = new RequestClass();
        requestClass.setData(request);

        GenericRequest<UserData> userRequest = new GenericRequest<UserData>(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Phleboapp/get_otp",
                UserData.class, requestClass,
                response -> onOtpSent(resendOTP, response),
                error -> onOtpError(error));
        PhleboApplication.getVolleyQueue().addToRequestQueue(userRequest);
    }


    /**
     * This request names the number with setMobile and login_type "mobile", while the code request
     * uses setContact_number.
     */
    private void loginWithOtp(String otp) {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest request = new PhleboGeneralRequest();
        request.setCountryCode("+91");
        request.setOtp(otp);
        request.setMobile(mobile);
        request.setLogin_type("mobile");

        RequestClass requestClass = new RequestClass();
        requestClass.setData(request);

        GenericRequest<UserData> userRequest = new GenericRequest<UserData>(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Phleboapp/login",
                UserData.class, requestClass,
                response -> onLoginSuccess(response),
                error -> onLoginError(error));
        PhleboApplication.getVolleyQueue().addToRequestQueue(userRequest);
    }

    /**
     * An auto-filled code passes through the same length check and double-submit guard as a manual
     * tap.
     */
    @Override
    public void onOtpReceived(String otp) {
        Logger.debug("Alex", "onOtpReceived(String otp)");
        codeInput.setText(otp);
        submitOtp();

    }

    /**
     * Nothing happens when the retriever times out; the user can still type the code.
     */
    @Override
    public void onOtpTimeout() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_verify);
        activity = this;
        // Must come after activity is assigned, because startSmsRetriever3 registers the receiver
        // on that field.
        startSmsRetriever3();
        codeInput = findViewById(R.id.editTextCode);
        resendOtpView = findViewById(R.id.id_mobile_resend_otp);
        countdownTimerView = findViewById(R.id.id_countdown_timer);
        getOtpViaCallView = findViewById(R.id.get_otp_via_call);

        progressDialog = AppUtils.createProgressDialog(this, "Please wait");
        mobile = getIntent().getStringExtra("mobile");

        // Runs 30000 ms and ticks every 1000 ms. Each tick shows whole seconds left: at 29400 ms,
        // 29400 / 1000 gives "Get OTP In: 29".
        countDownTimer = new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {
                countdownTimerView.setText(String.format(Locale.ENGLISH, "Get OTP In: %d", millisUntilFinished / 1000));
            }

            public void onFinish() {
                resendOtpView.setVisibility(View.VISIBLE);
                getOtpViaCallView.setVisibility(View.VISIBLE);
                countdownTimerView.setText("/");
            }
        };

        findViewById(R.id.buttonSignIn).setOnClickListener(new ClickListenerWrapper(view -> submitOtp()));
        getOtpViaCallView.setOnClickListener(new ClickListenerWrapper(this::onCallOtpClicked));
        resendOtpView.setOnClickListener(new ClickListenerWrapper(this::onSmsOtpClicked));

        // start counter
        countDownTimer.start();

        // Hidden while the first countdown runs, and shown again in onFinish.
        resendOtpView.setVisibility(View.GONE);
        getOtpViaCallView.setVisibility(View.GONE);


    }


    /**
     * Cancelling the timer stops onTick and onFinish from touching views after the activity is
     * destroyed; the receiver is unregistered on this same activity.
     */
    @Override
    protected void onDestroy() {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        unregisterReceiver(smsReceiver);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
