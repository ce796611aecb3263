/*
 * Shows a full-screen dialog that sends an SMS one-time code confirming a channel partner's
 * amount, then checks the code the user types. Building the dialog lays out the views and starts a
 * 30-second countdown that hides the resend button until it ends. The constructor then shows the
 * dialog and sends the first code. Resend goes through a confirmation dialog whose yes action
 * restarts the countdown and sends again with the resend flag. Successful validation calls the
 * listener and dismisses the dialog. Each request creates its own progress dialog, which that
 * request's response or error handler dismisses.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.common.CustomTextView;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.Response;

public class OtpVerificationDialog2 extends Dialog {
    private final String customerName;
    private final EditText otpInput;
    private final String amount;
    private final String channelPartnerId;
    /**
     * Held as a Context but cast to Activity in several handlers. The constructor only accepts an
     * Activity, so those casts hold.
     */
    private Context context;
    OtpVerifiedListener listener;


    /**
     * Besides setting up the views, the constructor shows the dialog and sends the first code, so
     * creating an instance starts the whole flow.
     */
    public OtpVerificationDialog2(Activity context, String mChannelPartnerId, String customerName,
                                  String amount, OtpVerifiedListener listener) {

        super(context);
        this.context = context;
        this.customerName = customerName;
        this.amount = amount;
        this.channelPartnerId = mChannelPartnerId;
        this.listener = listener;

        Logger.log("DevLog", "mChannelPartnerId : " + channelPartnerId);

        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }


        // Window features must be requested before content is added, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.otp_dialog);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Taps outside the dialog do not cancel it; the close icon and a successful verification
        // dismiss it.
        setCanceledOnTouchOutside(false);


        otpInput = findViewById(R.id.id_user_mobile_otp_txtvw);
        final TextView resendBtn = (TextView) findViewById(R.id.id_user_mobile_resend_otp);
        final TextView verifyButton = (TextView) findViewById(R.id.id_user_mobile_action_btn);
        final CustomTextView closeIcon = (CustomTextView) findViewById(R.id.id_dialog_close_ic);
        final TextView headerTV = (TextView) findViewById(R.id.id_dialog_box_hdr);

        headerTV.setText("OTP Code Verification");
        styleResendButton(this.context,resendBtn);

        verifyButton.setOnClickListener(new ClickListenerWrapper(this::onVerifyClicked));

        final TextView countdownTV = (TextView) findViewById(R.id.id_countdown_timer);
        // Use "millisInFuture=30000   countDownInterval=1000"
        final CountDownTimer smsResendCountDown = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Integer division truncates, so 29400 ms remaining shows as 29 sec.
                countdownTV.setText(String.format("Get new OTP in: %d sec", millisUntilFinished / 1000));
                countdownTV.setVisibility(View.VISIBLE);
                resendBtn.setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {

                countdownTV.setVisibility(View.GONE);
                resendBtn.setVisibility(View.VISIBLE);
            }
        };
        smsResendCountDown.start();


        // The same timer instance goes to the resend listener, so a confirmed resend restarts this
        // countdown.
        resendBtn.setOnClickListener(new ClickListenerWrapper((view) -> onResendClicked(smsResendCountDown, view)));
        closeIcon.setOnClickListener(new ClickListenerWrapper(this::onCloseClicked));

        show();
        // Passing false leaves the resend flag unset on the first request.
        sendOtp(false);
    }



    private void onVerifyClicked(View view) {
        Logger.log("DevLog", "mobileVerifiedActionBtn clicked");
        // Both checks test for empty text, so only empty input gets the toast. Any other text,
        // even spaces, is sent for validation.
        if (otpInput.getText().toString().isEmpty() &&
                otpInput.getText().toString().equalsIgnoreCase("")) {
            ToastUtils.showToastMessage(context, "Please enter a code", Toast.LENGTH_SHORT);
        } else {
            validateOtp((Activity) context, otpInput.getText().toString());
        }
    }

    private void onResendClicked(CountDownTimer smsResendCountDown, View view) {

        // Only the confirmation is shown here. The new code is requested from
        // ResendOtpListener.onYesClick, and the second button label is empty.
        new TwoButtonDialog((Activity) context,
                "New OTP Request",
                "New OTP has been sent to partner's registered mobile number." +
                        " Kindly do not refresh or leave this page. Please enter the new OTP below.",
                ((Activity) context).getResources().getString(R.string.upper_ok), "",
                new ResendOtpListener(this, smsResendCountDown), false, true);
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    /**
     * Shows the server message whatever the reply says, and the dialog stays open.
     */
    private void onSendOtpResponse(ProgressDialog progressDialog, Response response) {
        AppUtils.dismissDialogSafely((Activity) context, progressDialog);
        ToastUtils.showToastMessage(context, response.getMessage(), Toast.LENGTH_SHORT);
    }

    private void onSendOtpError(ProgressDialog progressDialog, VolleyError error) {
        AppUtils.dismissDialogSafely((Activity) context, progressDialog);
        ToastUtils.showToastMessage(context, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    private void onValidateOtpResponse(Activity context, ProgressDialog progressDialog, Response response) {
        AppUtils.dismissDialogSafely(context, progressDialog);
        // On success the listener runs before the dialog is dismissed. The message toast shows in
        // both cases, and a failure leaves the dialog open for another try.
        if (response.isSuccess()) {
            listener.onOtpVerified();
            this.dismiss();
        }
        ToastUtils.showToastMessage(context, response.getMessage(), Toast.LENGTH_SHORT);
    }

    private static void onValidateOtpError(Activity context, ProgressDialog progressDialog, VolleyError error) {
        AppUtils.dismissDialogSafely(context, progressDialog);
        ToastUtils.showToastMessage(context, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Package-visible so that ResendOtpListener can call it. Each call creates its own progress
     * dialog, which both callbacks capture so they can dismiss it.
     */
    final void sendOtp(boolean isResend) {
        ProgressDialog progressDialog = AppUtils.createProgressDialog(context, "Please wait");
        AppUtils.showDialogSafely((Activity) context, progressDialog);
        PhleboGeneralRequest phleboRequest = new PhleboGeneralRequest();
        phleboRequest.setCustomer_name(customerName);
        // The country code is fixed at 91, the same value validateOtp sends, and the delivery type
        // is fixed at sms.
        phleboRequest.setCountryCode("91");
        phleboRequest.setOtp_type("sms");
        if (isResend) {
            phleboRequest.setResendOTP("1");
        }
        // The partner id is sent as channel_user here but as user_id in validateOtp.
        phleboRequest.setChannel_user(channelPartnerId);
        phleboRequest.setAmount(amount);
        phleboRequest.setTemplate_type("doc_new_booking_amount_confirm");
        RequestClass requestData = new RequestClass();
        requestData.setData(phleboRequest);

        GenericRequest<Response> sendOTPForDoctorBookingRequest = new GenericRequest<>(
                (Activity) context,
                Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Booking_api/sendOTPForDoctorBooking",
                Response.class,
                requestData,
                response -> this.onSendOtpResponse(progressDialog, response),
                error -> this.onSendOtpError(progressDialog, error));


        // Access the RequestQueue through your singleton class.
        PhleboApplication.getVolleyQueue().add(sendOTPForDoctorBookingRequest);
    }

    /**
     * Posts the typed code with the partner id. The reply goes to onValidateOtpResponse or
     * onValidateOtpError, and each dismisses this call's progress dialog.
     */
    private void validateOtp(Activity context, String otp) {
        ProgressDialog progressDialog = AppUtils.createProgressDialog(context, "Please wait");
        AppUtils.showDialogSafely(context, progressDialog);
        PhleboGeneralRequest phleboRequest = new PhleboGeneralRequest();
        phleboRequest.setOtp(otp);
        phleboRequest.setCountryCode("91");
        phleboRequest.setUser_id(channelPartnerId);
        RequestClass requestData = new RequestClass();
        requestData.setData(phleboRequest);

        GenericRequest<Response> validateOTPRequest =
                new GenericRequest<>(
                        context,
                        Request.Method.POST,

                        PhleboApplication.getApiConfig().getBaseUrl() + "Booking_api/validateOTP",

                        Response.class,
                        requestData,
                        response -> onValidateOtpResponse(context, progressDialog, response),
                        error -> onValidateOtpError(context, progressDialog, error));

        // Access the RequestQueue through your singleton class.
        PhleboApplication.getVolleyQueue().add(validateOTPRequest);
    }


    /**
     * Only sets the text colour and makes the button clickable; its visibility is left to the
     * countdown.
     */
    public void styleResendButton(final Context mContext, TextView resendBtn) {
        resendBtn.setTextColor(ContextCompat.getColor(mContext, R.color.text_Blue));
        resendBtn.setClickable(true);
    }



    /**
     * Supplied by the caller and called once a validation reply reports success.
     */
    public interface OtpVerifiedListener {
        void onOtpVerified();
    }


    /**
     * Holds the dialog and the timer as fields so the confirmation dialog's callbacks can reach
     * them.
     */
    static class ResendOtpListener implements TwoButtonDialog.Listener {
        final OtpVerificationDialog2 dialog;
        final CountDownTimer timer;

        ResendOtpListener(OtpVerificationDialog2 dialog, CountDownTimer timer) {
            this.dialog = dialog;
            this.timer = timer;
        }

        @Override
        public void onYesClick(TwoButtonDialog twoButtonDialog) {
            // Calling start() again begins a fresh 30-second count, so the resend button is hidden
            // once more on the first tick.
            timer.start();
            dialog.sendOtp(true);
            twoButtonDialog.dismiss();
        }

        @Override
        public void onNoClick(TwoButtonDialog twoButtonDialog) {
            // Declining only closes the confirmation. No code is sent and the resend button stays
            // visible.
            twoButtonDialog.dismiss();
        }

        /**
         * Does nothing, and unlike the other two actions it does not dismiss the confirmation.
         */
        @Override
        public void onCloseClick(TwoButtonDialog twoButtonDialog) {

        }
    }
}
