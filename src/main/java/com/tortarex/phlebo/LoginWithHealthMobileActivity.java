/*
 * Mobile-number login screen that requests an OTP and moves on to VerifyHealthPhoneActivity. On
 * create it offers a phone-number hint picker, whose chosen credential returns under code 2343 and
 * is cut to its last 10 characters in the field. The continue button validates the number and
 * starts the SMS Retriever. Whether the retriever starts or fails, it then requests an sms_login
 * OTP from Phleboapp/get_otp with country code +91. A successful reply passes the number on as the
 * "mobile" extra and closes this screen.
 */
package com.tortarex.phlebo;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.UserData;

import unnamed.ClickListenerWrapper;
import unnamed.GenericRequest;
import unnamed.Logger;
import unnamed.PaymentLinkHelper;
import unnamed.ValidationUtils;
import unnamed.AppUtils;
import unnamed.ToastUtils;

public class LoginWithHealthMobileActivity extends AppCompatActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Registered for the Credentials API with enableAutoManage, so connection is driven by this
     * activity's lifecycle; the connection callbacks below do nothing.
     */
    private GoogleApiClient apiClient;

    private EditText mobileField;

    // Progress Dialog
    private ProgressDialog progressDialog;

    private Activity activity;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_login);

        mobileField = (EditText) findViewById(R.id.editTextMobile);
        activity = this;

        apiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .enableAutoManage(this, this)
                .addApi(Auth.CREDENTIALS_API)
                .build();

        findViewById(R.id.buttonContinue).setOnClickListener(new ClickListenerWrapper(v -> {
            String mobileText = mobileField.getText().toString().trim();
            // An invalid number gets an error and focus, and the method returns before any SMS
            // Retriever or network call.
            if (!ValidationUtils.isValidPhone(mobileText)) {
                mobileField.setError("Enter a valid mobile number");
                mobileField.requestFocus();
                return;
            }
            startSmsRetriever(mobileText);
        }));
        // showHintPicker runs before progressDialog is created and does not use it.
        showHintPicker();

        progressDialog = AppUtils.createProgressDialog(this, "Please wait");
    }

    /**
     * The server message is toasted whether or not the request succeeded; only success opens the
     * verification screen, with mobileText captured by the lambda in requestOtp.
     */
    private void onOtpResponse(String mobileText, UserData userData) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, userData.getMessage(), Toast.LENGTH_LONG);
        if (userData.isSuccess()){
            Intent intent = new Intent(LoginWithHealthMobileActivity.this, VerifyHealthPhoneActivity.class);
            intent.putExtra("mobile", mobileText);
            startActivity(intent);
            finish();
        }
    }

    private void onOtpError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Both the success and failure paths of the SMS Retriever send the same first-time OTP
     * request, with resend flag "0".
     */
    private void onSmsRetrieverStarted(String mobileText, Void aVoid) {
        requestOtp(mobileText, "sms_login", "0");
    }

    private void onSmsRetrieverFailed(String mobileText, Exception e) {
        requestOtp(mobileText, "sms_login", "0");
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    private void showHintPicker() {
        try {
            HintRequest hintRequest = new HintRequest.Builder()
                    .setHintPickerConfig(new CredentialPickerConfig.Builder()
                            .setShowCancelButton(true)
                            .build())
                    .setPhoneNumberIdentifierSupported(true)
                    .build();

            // Any exception while building or fetching the hint intent is reported through
            // AppUtils.reportException; a failure to send the intent is ignored.
            PendingIntent intent = Credentials.getClient(this).getHintPickerIntent(hintRequest);
            try {
                // 2343 is matched in onActivityResult to read the picked credential.
                startIntentSenderForResult(intent.getIntentSender(), 2343, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {

            }
        } catch (Exception e) {
            AppUtils.reportException(e);
        }
    }

    private void requestOtp(String mobile, String otpType, String resendOtp) {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        // The country code is always "+91" and travels separately from the 10-digit number in
        // contact_number.
        phleboGeneralRequest.setCountryCode("+91");
        phleboGeneralRequest.setContact_number(mobile);
        phleboGeneralRequest.setOtp_type(otpType);
        phleboGeneralRequest.setResendOTP(resendOtp);

        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);

        GenericRequest<UserData> phleboGeneralRequestGenericRequest =
                new GenericRequest<>(activity, Request.Method.POST,
                        PhleboApplication.getApiConfig().getBaseUrl() + "Phleboapp/get_otp",
                        UserData.class, requestClass,
                        userData -> onOtpResponse(mobile, userData),
                        this::onOtpError);
        PhleboApplication.getVolleyQueue().addToRequestQueue(phleboGeneralRequestGenericRequest);
    }

    public void startSmsRetriever(String mobileText) {
        // The retriever starts asynchronously; the OTP request is sent from whichever of the two
        // listeners fires.
        Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();

        task.addOnSuccessListener(aVoid -> onSmsRetrieverStarted(mobileText, aVoid));

        task.addOnFailureListener(e -> onSmsRetrieverFailed(mobileText, e));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2343 && resultCode == Activity.RESULT_OK) {
            // The credential's id carries the picked phone number.
            Credential mCredential = data.getParcelableExtra("com.google.android.gms.credentials.Credential");
            String phoneNumber = mCredential.getId();
            // Keeps the last 10 characters, dropping any country prefix: "+910123456789" becomes
            // "0123456789".
            if (phoneNumber.length() > 10) {
                phoneNumber = phoneNumber.substring(phoneNumber.length() - 10);
            }

            Logger.d("Arvin", "onActivity Result : " + mCredential.getId());
            mobileField.setText(phoneNumber);
        }
    }
}
