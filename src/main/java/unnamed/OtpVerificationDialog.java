/*
 * Full-screen dialog that asks for a one-time code, checks it with a server and tells a listener
 * once the code is accepted. The constructor builds and shows the view, starts a 30-second
 * countdown that hides the resend link until it ends, and can send the first code request itself.
 * requestOtp and validateOtp each wrap a request object, open a progress dialog and queue a POST.
 * The success and error callbacks close that progress dialog before toasting or finishing. The
 * context is stored as a Context but cast back to Activity throughout, which holds because the
 * constructor only accepts an Activity.
 */
package unnamed;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.View;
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
import com.tortarex.phlebo.model.PartnerSuggestionResponse;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.Response;

public class OtpVerificationDialog extends Dialog {

    /**
     * Read in onVerifyClicked; bound once in the constructor from the inflated layout.
     */
    private final EditText otpInput;
    private Context context;
    private final String handoverId;
    private final String partnerId;
    private final String mobileNumber;

    public interface OtpVerifiedListener {
        void onVerified();
    }
     /**
      * Called from onValidateSuccess only when the server reports success, just before the dialog
      * dismisses itself.
      */
     OtpVerifiedListener listener ;


    /**
     * shouldRequestExpertOtp decides whether the first code is requested here, after show(); with
     * false, no code is sent until the user taps the resend link.
     */
    public OtpVerificationDialog(Activity context, PartnerSuggestionResponse.Datum selectedContact, String handoverId, OtpVerifiedListener listener, boolean shouldRequestExpertOtp) {
        super(context);
        this.context = context;
        this.handoverId = handoverId;
        this.partnerId = selectedContact.getB2bUserId();;
        this.mobileNumber = selectedContact.getContactNumber();
        Logger.debug("Kiran", " mobile user "+ mobileNumber);
        this.listener = listener;
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The no-title feature must be requested before setContentView, because Android rejects
        // window features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.otp_dialog);
        if (getWindow() != null) {
            // The layout is set after the content, so the dialog fills the screen over the
            // transparent background set above.
            getWindow().setLayout(MATCH_PARENT, MATCH_PARENT);
        }
        setCanceledOnTouchOutside(false);

        otpInput = (EditText) findViewById(R.id.id_user_mobile_otp_txtvw);
        LinearLayout resendOtpLayout = (LinearLayout) findViewById(R.id.id_resend_otp_layout);
        TextView resendOtpTextView = (TextView) findViewById(R.id.id_user_mobile_resend_otp);
        TextView otpSlashTextView = (TextView) findViewById(R.id.id_otp_slash);
        TextView resendOtpViaCallTextView = (TextView) findViewById(R.id.id_user_mobile_resend_otp_call);
        TextView mobileVerifiedActionBtn = (TextView) findViewById(R.id.id_user_mobile_action_btn);

        // Only the plain resend link is offered; the call option and its separator stay hidden.
        resendOtpViaCallTextView.setVisibility(View.GONE);
        otpSlashTextView.setVisibility(View.GONE);

        CustomTextView dialogCloseIcon = (CustomTextView) findViewById(R.id.id_dialog_close_ic);
        TextView headerTextView = (TextView) findViewById(R.id.id_dialog_box_hdr);
        headerTextView.setText("OTP Code Verification");

        enableResendLink(this.context, resendOtpTextView);
        mobileVerifiedActionBtn.setOnClickListener(new ClickListenerWrapper(this::onVerifyClicked));

        final TextView timerTextView = (TextView) findViewById(R.id.id_countdown_timer);
        // Counts 30 seconds in 1-second ticks. Each tick shows the seconds left and hides the
        // resend row; integer division turns 29500 ms into 29. onFinish swaps the two back.
        final CountDownTimer countDownTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onFinish() {
                timerTextView.setVisibility(View.GONE);
                resendOtpLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                timerTextView.setText(String.format("Get new OTP in: %d sec", millisUntilFinished / 1000));
                timerTextView.setVisibility(View.VISIBLE);
                resendOtpLayout.setVisibility(View.GONE);
            }
        };
        countDownTimer.start();
        // Resending restarts this same timer, which hides the link for another 30 seconds before
        // the request is sent.
        resendOtpTextView.setOnClickListener(new ClickListenerWrapper(view -> onResendClicked(countDownTimer, view)));

        dialogCloseIcon.setOnClickListener(new ClickListenerWrapper(this::onCloseClicked));
        // show() runs inside the constructor, so callers receive a dialog that is already visible.
        show();

        if(shouldRequestExpertOtp){
            requestOtp(false);
        }
    }

    private void onVerifyClicked(View view) {
        Logger.debug("Kiran", "mobileVerifiedActionBtn clicked");
        // An empty field only shows a toast; any other text is sent to validateOtp without a
        // length or digit check.
        if (otpInput.getText().toString().isEmpty() && otpInput.getText().toString().equalsIgnoreCase("")) {
            ToastUtils.showToastMessage(this.context, "Please enter a code", Toast.LENGTH_SHORT);
        } else {
            this.validateOtp((Activity) context, otpInput.getText().toString());
        }
    }

    private void onResendClicked(CountDownTimer countDownTimer, View view) {
        countDownTimer.start();
        this.requestOtp(true);
    }

    private void onCloseClicked(View view) {
        this.dismiss();
    }

    /**
     * Handles the reply to the first request as well as to resends: it only closes the progress
     * dialog and toasts the server message, leaving the timer untouched.
     */
    private void onResendSuccess(ProgressDialog progressDialog, Response response) {
        AppUtils.dismissDialogSafely((Activity) this.context, progressDialog);
        ToastUtils.showToastMessage(this.context, response.getMessage(), Toast.LENGTH_SHORT);
    }

    private void onResendError(ProgressDialog progressDialog, VolleyError error) {
        AppUtils.dismissDialogSafely((Activity) this.context, progressDialog);
        ToastUtils.showToastMessage(this.context, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * A reply that arrives but reports failure keeps the dialog open and shows the server's
     * message, so the user can try again.
     */
    private void onValidateSuccess(Activity context, ProgressDialog progressDialog, Response response) {
        AppUtils.dismissDialogSafely(context, progressDialog);
        if (response.isSuccess()) {
            listener.onVerified();
            this.dismiss();
        } else {
            ToastUtils.showToastMessage(context, response.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Needs no dialog state, so it is static: a network error leaves the dialog open and only
     * toasts a message built by PaymentLinkHelper.
     */
    private static void onValidateError(Activity context, ProgressDialog progressDialog, VolleyError error) {
        AppUtils.dismissDialogSafely(context, progressDialog);
        ToastUtils.showToastMessage(context, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * resend only adds the resend flag; every other field, including the fixed country code, is
     * the same for the first request and for resends.
     */
    private void requestOtp(boolean resend) {
        ProgressDialog progressDialog = AppUtils.createProgressDialog(this.context, "Please wait");
        AppUtils.showDialogSafely((Activity) this.context, progressDialog);
        PhleboGeneralRequest requestData = new PhleboGeneralRequest();
        requestData.setCountryCode("91");
        requestData.setOtp_type("sms_login");
        requestData.setType("pay_in_cash");
        requestData.setPartner_id(this.partnerId);
        requestData.setHandover_id(this.handoverId);
        requestData.setModule("pay_in_cash");
        if (resend) {
            requestData.setResend_otp("1");
        }
        RequestClass requestClass = new RequestClass();
        requestClass.setData(requestData);
        // Both callbacks capture this call's progressDialog, so each request closes only the
        // dialog it opened.
        GenericRequest<Response> request = new GenericRequest<Response>(
                (Activity) this.context,
                Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_board/generateOtpByUserType",
                Response.class,
                requestClass,
                response -> this.onResendSuccess(progressDialog, response),
                error -> this.onResendError(progressDialog, error)
        );
        PhleboApplication.getVolleyQueue().addToRequestQueue(request);
    }

    /**
     * Sends the typed code with the contact's mobile number and partner id; the handover id is not
     * part of this request.
     */
    private void validateOtp(Activity context, String otpCode) {
        ProgressDialog progressDialog = AppUtils.createProgressDialog(context, "Please wait");
        AppUtils.showDialogSafely(context, progressDialog);
        PhleboGeneralRequest requestData = new PhleboGeneralRequest();
        requestData.setOtp(otpCode);
        requestData.setCountry_code("91");
        requestData.setMobile(mobileNumber);
        requestData.setPartner_id(this.partnerId);
        RequestClass requestClass = new RequestClass();
        requestClass.setData(requestData);
        GenericRequest<Response> request = new GenericRequest<Response>(
                context,
                Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Common_api/validateOTP",
                Response.class,
                requestClass,
                response -> this.onValidateSuccess(context, progressDialog, response),
                error -> onValidateError(context, progressDialog, error)
        );
        PhleboApplication.getVolleyQueue().addToRequestQueue(request);
    }

    /**
     * Colours the resend link and makes it clickable; whether it is visible is left to the
     * countdown timer.
     */
    public void enableResendLink(Context context, TextView textView) {
        textView.setTextColor(ContextCompat.getColor(context, R.color.text_Blue));
        textView.setClickable(true);
    }
}
