/*
 * A full-screen dialog that asks for the OTP tied to one booking ID and checks it with the server.
 * The constructor builds the views, starts a 30-second countdown that keeps the resend link hidden
 * until it ends, shows itself and requests the first code through sendOtp(false). Verify posts the
 * typed code to validateOTP. On success the booking is marked validated in preferences, the
 * callback fires and the dialog closes. Resend opens a TwoButtonDialog whose ResendOtpListener
 * restarts the same timer and calls sendOtp(true). Each network call shows its own progress
 * dialog, and both the response handler and the error handler dismiss it.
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

public class OtpDialog2 extends Dialog {
    /**
     * Holds the Activity passed to the constructor. Several methods cast it back to Activity, so
     * it must remain one.
     */
    private Context    context;
    private final EditText otpInput;
    private final String bookingId;
    /**
     * Called only after the server reports a successful validation, just before the dialog
     * dismisses itself.
     */
    OtpVerificationDialog2.OtpVerifiedListener callback;

    public OtpDialog2(Activity activity , String bookingId , OtpVerificationDialog2.OtpVerifiedListener callback) {
        super(activity);
        this.context   = activity;
        this.bookingId = bookingId;
        this.callback  = callback;

        // The window calls are guarded because getWindow() may return null. The transparent
        // background is set before the content is added.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The title feature has to be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.otp_dialog);
        if (getWindow() != null) {
            // The layout is set to MATCH_PARENT after the content is added, so the dialog fills
            // the screen.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Touches outside the dialog do not cancel it, so it stays open while the user reads the
        // code.
        setCanceledOnTouchOutside(false);

        otpInput                   = findViewById(R.id.id_user_mobile_otp_txtvw);
        TextView otpResendBtn      = findViewById(R.id.id_user_mobile_resend_otp);
        TextView mobileVerifiedMsg = findViewById(R.id.id_user_mobile_body);
        TextView otpResendCallBtn  = findViewById(R.id.id_user_mobile_resend_otp_call);
        TextView otpSlash          = findViewById(R.id.id_otp_slash);

        // The call-based resend option and its separator are hidden, which leaves the SMS resend
        // link as the resend path shown.
        otpResendCallBtn.setVisibility(View.GONE);
        otpSlash.setVisibility(View.GONE);
        mobileVerifiedMsg.setText("Please enter the OTP received on route manager registered mobile number");
        TextView mobileVerifiedActionBtn = findViewById(R.id.id_user_mobile_action_btn);
        CustomTextView mobileVerificationClose = findViewById(R.id.id_dialog_close_ic);
        TextView mobileVerificationTxtvw = findViewById(R.id.id_dialog_box_hdr);

        mobileVerificationTxtvw.setText("OTP Code Verification");

        styleResendLink(context,otpResendBtn);

        mobileVerifiedActionBtn.setOnClickListener(new ClickListenerWrapper(this::onVerifyClicked));

        TextView otpTimerTxtVw = findViewById(R.id.id_countdown_timer);


        // The timer runs for 30000 ms and ticks every 1000 ms. onTick shows the whole seconds left
        // using integer division, for example 29500 / 1000 = 29, shown as "Get new OTP in: 29
        // sec". The resend link stays hidden while the timer is ticking.
        CountDownTimer timer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                otpTimerTxtVw.setText(String.format("Get new OTP in: %d sec", millisUntilFinished / 1000));
                otpTimerTxtVw.setVisibility(View.VISIBLE);
                otpResendBtn.setVisibility(View.GONE);

            }
            @Override
            public void onFinish() {
                // When the countdown ends, the timer text is swapped for the resend link.
                otpTimerTxtVw.setVisibility(View.GONE);
                otpResendBtn.setVisibility(View.VISIBLE);
            }
        };
        timer.start();

        // The resend handler gets the same timer instance so its listener can restart the
        // countdown after a new code is sent.
        otpResendBtn.setOnClickListener(new ClickListenerWrapper(view -> onResendClicked(timer, view)));
        mobileVerificationClose.setOnClickListener(new ClickListenerWrapper(this::onCloseClicked));
        // The dialog is shown before the first request, so the progress dialog from sendOtp
        // appears over it.
        show();
        sendOtp(false);
    }

    /**
     * An empty field only produces a toast. Any other text is sent to validateOtp as typed,
     * without trimming.
     */
    private void onVerifyClicked(View view)
    {
        Logger.log("Alex", "mobileVerifiedActionBtn clicked");
        if(otpInput.getText().toString().isEmpty() && otpInput.getText().toString().equalsIgnoreCase("") )
        {
            ToastUtils.showToastMessage(context, "Please enter a code", Toast.LENGTH_SHORT);
        }
        else
        {
            validateOtp((Activity) context, this.otpInput.getText().toString());
        }
    }

    /**
     * Builds the resend confirmation with the localized OK label and an empty second label. Its
     * ResendOtpListener restarts the countdown and sends the OTP with the resend flag set when Yes
     * is pressed.
     */
    private void onResendClicked(CountDownTimer timer, View view) {
        Context context = this.context;
        Activity            activity      = (Activity) context;
        String              okButtonText  = context.getResources().getString(R.string.upper_ok);
        ResendOtpListener resendListener = new ResendOtpListener(this, timer);
        TwoButtonDialog otpResendDialog   = new TwoButtonDialog(activity, "New OTP Request",  "New OTP has been sent to route manager registered mobile number. Kindly do not refresh or leave this page. Please enter the new OTP below.", okButtonText, "", resendListener, false, true);
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    /**
     * The server message is shown whatever its status. The dialog stays open so the user can type
     * the code.
     */
    private void onSendOtpResponse(ProgressDialog progressDialog, Response response) {
        AppUtils.dismissDialogSafely((Activity) this.context, progressDialog);
        ToastUtils.showToastMessage(this.context, response.getMessage(), Toast.LENGTH_SHORT);
    }

    private void onSendOtpError(ProgressDialog progressDialog, VolleyError volleyError) {
        AppUtils.dismissDialogSafely((Activity) this.context, progressDialog);
        ToastUtils.showToastMessage(this.context, PaymentLinkHelper.getErrorMessage(volleyError), Toast.LENGTH_SHORT);
    }

    /**
     * On success the validated flag is stored for this booking, the callback runs and the dialog
     * closes. The server message is toasted in both the success and failure cases.
     */
    private void onValidateResponse(Activity activity, ProgressDialog progressDialog, Response response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (response.isSuccess()) {
            PreferenceHelper.setBookingValidated(activity,  this.bookingId, true);
            this.callback.onOtpVerified();
            dismiss();
        }
        ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
    }

    /**
     * Static because it uses only its arguments: it closes the progress dialog and shows the
     * network error text.
     */
    private static void onValidateError(Activity activity, ProgressDialog progressDialog, VolleyError volleyError) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(volleyError), Toast.LENGTH_SHORT);
    }

    /**
     * Package-private and final so that ResendOtpListener can call it. The payload always carries
     * the booking ID, country code 91, this dialog's OTP type and the SMS channel. resendOTP is
     * set to "1" only when resend is true and is otherwise left unset. The request is posted to
     * the base URL plus Common_api/sendOTP on the shared Volley queue.
     */
    final void sendOtp(boolean resend) {
        ProgressDialog progressDialog = AppUtils.createProgressDialog(this.context, "Please wait");
        AppUtils.showDialogSafely((Activity) this.context, progressDialog);
        PhleboGeneralRequest payload = new PhleboGeneralRequest();
        payload.setBooking_id(this.bookingId);
        payload.setCountryCode("91");
        payload.setOtp_type("mv_resinstallation_otp_rm");
        if (resend) {
            payload.setResendOTP("1");
        }
        payload.setOtp_comm_type("sms");
        RequestClass body = new RequestClass();
        body.setData(payload);
        GenericRequest<Response> request = new GenericRequest<>((Activity) this.context, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Common_api/sendOTP", Response.class, body, response -> onSendOtpResponse(progressDialog, response), volleyError -> onSendOtpError(progressDialog, volleyError));
        PhleboApplication.getVolleyQueue().addToRequestQueue(request);
    }

    private void validateOtp(Activity activity, String otp) {
        ProgressDialog progressDialog = AppUtils.createProgressDialog(activity, "Please wait");
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest generalRequest = new PhleboGeneralRequest();

        // Uses the same OTP type and booking ID as sendOtp, so the server checks the code against
        // the one it sent for this booking.
        generalRequest.setOtp(otp);
        generalRequest.setCountry_code("91");
        generalRequest.setOtp_type("mv_resinstallation_otp_rm");
        generalRequest.setBooking_id(this.bookingId);
        RequestClass requestClass = new RequestClass();
        requestClass.setData(generalRequest);
        GenericRequest<Response> request = new GenericRequest<>(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Common_api/validateOTP", Response.class, requestClass, response -> onValidateResponse(activity, progressDialog, response), volleyError -> onValidateError(activity, progressDialog, volleyError));
        PhleboApplication.getVolleyQueue().addToRequestQueue(request);
    }

    /**
     * Colors the resend link with the app's blue text color and makes it clickable. Its click
     * handler is attached separately in the constructor.
     */
    public void styleResendLink(Context context, TextView resendLink) {
        resendLink.setTextColor(ContextCompat.getColor(context, R.color.text_Blue));
        resendLink.setClickable(true);
    }
}
