/*
 * Shows a full-screen modal dialog for checking a one-time code for a booking and customer, and
 * sends the first code by SMS as soon as the dialog is constructed. A 30-second countdown hides
 * the resend and call links until it finishes. Each link restarts the countdown and asks the
 * server to send the code again, by SMS or by call. Verify posts the typed code, and only a
 * successful validation records the booking as validated and dismisses the dialog. The context is
 * always the constructor's Activity, which the callbacks cast back to.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public class OtpDialog extends Dialog {

    private final EditText otpEditText;

    private Context context;

    private final String bookingId;
    private final String customerId;

    public OtpDialog(final Activity activity, String booking_id, String customer_id, final OtpListener listener) {
        super(activity);

        context = activity;
        customerId = customer_id;
        bookingId = booking_id;
        // getWindow may return null, so both window tweaks are guarded.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Window features must be requested before setContentView, so this order cannot be
        // swapped.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.otp_dialog);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Together with the back key being consumed and the close button hidden, this leaves a
        // successful validation as the dismissal path reached from the UI.
        setCanceledOnTouchOutside(false);
        setOnKeyListener(OtpDialog::isBackKey);

        otpEditText = (EditText) findViewById(R.id.id_user_mobile_otp_txtvw);

        TextView resend_otp = (TextView) findViewById(R.id.id_user_mobile_resend_otp);

        LinearLayout resend_otp_layout = (LinearLayout) findViewById(R.id.id_resend_otp_layout);

        TextView bodyView = (TextView) findViewById(R.id.id_user_mobile_body);

        TextView callSupport = (TextView) findViewById(R.id.id_user_mobile_resend_otp_call);

        View slash = (TextView) findViewById(R.id.id_otp_slash);

        callSupport.setVisibility(View.VISIBLE);

        slash.setVisibility(View.VISIBLE);

        bodyView.setText("Please enter the OTP received on customer registered mobile number");


        TextView actionBtnView = (TextView) findViewById(R.id.id_user_mobile_action_btn);
        CustomTextView closeDialog = (CustomTextView) findViewById(R.id.id_dialog_close_ic);

        TextView titleView = (TextView) findViewById(R.id.id_dialog_box_hdr);

        titleView.setText("OTP Code Verification");

        styleResendLink(context, resend_otp);

        actionBtnView.setOnClickListener(new ClickListenerWrapper(this::onVerifyClicked));

        TextView countdown_Timer = (TextView) findViewById(R.id.id_countdown_timer);

        // Ticks every second over 30 seconds. Each tick shows whole seconds left by integer
        // division, so 12,400 ms shows 12 sec, and keeps the resend links hidden until onFinish
        // shows them.
        CountDownTimer countDownTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onFinish() {
                countdown_Timer.setVisibility(View.GONE);
                resend_otp_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                countdown_Timer.setText(String.format("Get new OTP in: %d sec", millisUntilFinished / 1000));
                countdown_Timer.setVisibility(View.VISIBLE);
                resend_otp_layout.setVisibility(View.GONE);

            }
        };

        countDownTimer.start();

        // Both links restart the same timer, which is idle here because they are visible only
        // after onFinish.
        resend_otp.setOnClickListener(new ClickListenerWrapper(v -> onResendClicked(countDownTimer, v)));

        callSupport.setOnClickListener(new ClickListenerWrapper(v -> onCallOtpClicked(countDownTimer, v)));

        closeDialog.setOnClickListener(new ClickListenerWrapper(this::onCloseClicked));

        closeDialog.setVisibility(View.GONE);


        // Shown before the first send, which goes by SMS without the resend flag.
        show();
        requestOtp(false, true);

    }

    /**
     * Returns true for the back key on both down and up events, which consumes it; other keys fall
     * through to default handling.
     */
    private static boolean isBackKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        if (i == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }


    private void onVerifyClicked(View view) {
        Logger.log("Jordan", "mobileVerifiedActionBtn clicked");
        // Empty input only shows a prompt; no request is sent.
        if (otpEditText.getText().toString().isEmpty() && otpEditText.getText().toString().equalsIgnoreCase("")) {
            ToastUtils.showToastMessage(context, "Please enter a code", Toast.LENGTH_SHORT);
        } else {
            validateOtp((Activity) context, otpEditText.getText().toString());
        }
    }

    private void onResendClicked(CountDownTimer countDownTimer, View v) {
        countDownTimer.start();
        requestOtp(true, true);
    }


    private void onCallOtpClicked(CountDownTimer countDownTimer, View v) {
        countDownTimer.start();
        requestOtp(true, false);
    }

    private void onCloseClicked(View view) {
        this.dismiss();
    }

    /**
     * The server message is shown whether or not the response reports success; both send callbacks
     * dismiss the progress dialog first.
     */
    private void onSendOtpSuccess(ProgressDialog progressDialog, Response response) {
        AppUtils.dismissDialogSafely((Activity) context, progressDialog);
        ToastUtils.showToastMessage(context, response.getMessage(), Toast.LENGTH_SHORT);
    }

    private void onSendOtpError(ProgressDialog progressDialog, VolleyError error) {
        AppUtils.dismissDialogSafely((Activity) context, progressDialog);
        ToastUtils.showToastMessage(context, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Only a successful response stores the validated flag for this booking and customer and
     * closes the dialog. The message is shown either way, so on failure the dialog stays open for
     * another try.
     */
    private void onValidateOtpSuccess(Activity activity, ProgressDialog progressDialog, Response response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (response.isSuccess()) {
            PreferenceHelper.setHivBookingValidated(activity, bookingId, customerId, true);
            dismiss();
        }
        ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
    }

    /**
     * Static because it uses only its arguments; like the success path it dismisses the progress
     * dialog before showing the error text.
     */
    private static void onValidateOtpError(Activity activity, ProgressDialog progressDialog, VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Posts to the sendOTP endpoint with country code 91 and the OTP type shared with validateOtp.
     * The resend field is set to 1 only when isResend is true, and the channel is sms or call. The
     * progress dialog is dismissed in whichever callback runs.
     */
    private void requestOtp(boolean isResend, boolean isSms) {
        ProgressDialog  dialog = AppUtils.createProgressDialog(context, "Please wait");
        AppUtils.showDialogSafely((Activity) context, dialog);

        PhleboGeneralRequest request = new PhleboGeneralRequest();
        request.setBooking_id(this.bookingId);
        request.setCountryCode("91");
        request.setOtp_type("hiv_customer_consent_otp");
        request.setCustomer_id(this.customerId);
        if (isResend) {
            request.setResendOTP("1");
        }
        request.setOtp_comm_type(isSms ? "sms" : "call");

        RequestClass reqClass = new RequestClass();
        reqClass.setData(request);

        GenericRequest<Response> otpRequest = new GenericRequest<Response>((Activity) context, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Common_api/sendOTP", Response.class, reqClass,
                (successResponse) -> onSendOtpSuccess(dialog, successResponse),
                (errorResponse) -> onSendOtpError(dialog, errorResponse));

        PhleboApplication.getVolleyQueue().addToRequestQueue(otpRequest);
    }

    /**
     * Posts the typed code to the validateOTP endpoint with the same booking, customer, country
     * code and OTP type as requestOtp; the activity is passed through to the callbacks.
     */
    private void validateOtp(Activity activity, String otp) {
        ProgressDialog dialog = AppUtils.createProgressDialog(activity, "Please wait");
        AppUtils.showDialogSafely(activity, dialog);

        PhleboGeneralRequest request = new PhleboGeneralRequest();
        request.setOtp(otp);
        request.setCountry_code("91");
        request.setOtp_type("hiv_customer_consent_otp");
        request.setBooking_id(this.bookingId);
        request.setCustomer_id(this.customerId);

        RequestClass reqClass = new RequestClass();
        reqClass.setData(request);
        GenericRequest<Response> checkRequest = new GenericRequest<Response>(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Common_api/validateOTP", Response.class, reqClass,
                (successResponse) -> onValidateOtpSuccess(activity, dialog, successResponse),
                (errorResponse) -> onValidateOtpError(activity, dialog, errorResponse));

        PhleboApplication.getVolleyQueue().addToRequestQueue(checkRequest);
    }

    /**
     * Only sets the colour and clickability; the click action is attached separately in the
     * constructor.
     */
    public void styleResendLink(Context context, TextView textView) {
        textView.setTextColor(ContextCompat.getColor(context, R.color.text_Blue));
        textView.setClickable(true);
    }

    public interface OtpListener {
    }
}
