/*
 * Sends three kinds of POST request, each built the same way: a PhleboGeneralRequest wrapped in a
 * RequestClass and sent as a GenericRequest to the configured base URL plus an endpoint path, on
 * the application's request queue. Replies go to private static handlers that dismiss the progress
 * dialog and show a toast, a dialog or an activity result. The payment-link path is the only
 * stateful one: showResendDialog resets the two flags, the field taps and the send button update
 * or read them, and sendPaymentLink starts a 30-second lockout on the triggering view once the
 * server reports success.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.BookingResponse;
import com.tortarex.phlebo.model.CustomerInfo;
import com.tortarex.phlebo.model.NotificationCenterModel;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;

import java.util.Locale;

/**
 * Sends payment-link, notification and document-upload requests. The two flags belong to the
 * instance and are cleared each time a resend dialog is shown.
 */
public class PaymentLinkHelper {

    /**
     * Reset for each dialog by showResendDialog and set when the user taps a field to clear it;
     * emailEdited is also set when the email text no longer matches the masked original, and it
     * decides whether the typed address is validated and sent.
     */
    private boolean emailEdited = false, mobileEdited = false;


    /**
     * ServerError is tested first, timeout and no-connection both map to the same offline message,
     * and anything else, including a null error (instanceof is false for null), falls through to
     * the generic message.
     */
    public static String getErrorMessage(VolleyError volleyError) {

        String errorMessage;
        if (volleyError instanceof ServerError) {
            errorMessage = "O oh! Something went wrong";
        } else if ((volleyError instanceof TimeoutError) || (volleyError instanceof NoConnectionError)) {
            Logger.log("Robin", "volleyError : " + volleyError.getMessage());
            errorMessage = "No internet connection";
        } else {
            errorMessage = "Oops! Something went wrong";
        }
        return errorMessage;
    }

    private static void dismissDialog(Dialog dialog, View view) {

        dialog.dismiss();
    }

    /**
     * Clears the masked email so a new address can be typed, and marks it edited so that address
     * is validated and sent; removing the listener stops a later tap from wiping what the user has
     * typed.
     */
    private void clearEmailField(EditText editText, View view) {

        editText.setFocusable(true);
        editText.setText("");
        emailEdited = true;
        editText.setOnClickListener(null);
    }

    private void clearMobileField(EditText editText, View view) {

        editText.setFocusable(true);
        editText.setText("");
        mobileEdited = true;
        editText.setOnClickListener(null);
    }

    /**
     * Runs on the send button: decides which email to send, validates it when it was edited, then
     * posts the link request and closes the dialog.
     */
    private void onSendLinkClicked(String customerEmail, EditText edemail, ProgressDialog mProgressDialog, Activity mActivity, String bookingId, View view, Dialog dialog, View v) {

        // Catches edits made without the clearing tap: if the field no longer equals the masked
        // original (case ignored), the typed text is treated as the address to use.
        if (!ValidationUtils.maskEmail(customerEmail).equalsIgnoreCase(edemail.getText().toString()))
            emailEdited = true;

        if (emailEdited) {

            // On an empty or invalid address the method returns early, so the dialog stays open
            // with the error shown and no request is sent.
            if (TextUtils.isEmpty(edemail.getText().toString()) || !ValidationUtils.isValidEmail(edemail.getText().toString())) {
                edemail.setError("Please enter a valid email address");
                edemail.requestFocus();
                return;
            }
        }

        // An unedited field still holds the masked text, so the original customerEmail must be
        // sent instead of the field's contents.
        if (emailEdited)
            sendPaymentLink(mProgressDialog, mActivity, bookingId, view, edemail.getText().toString());
        else
            sendPaymentLink(mProgressDialog, mActivity, bookingId, view, customerEmail);
        // The dialog closes as soon as the request is queued, before any reply; the result is
        // reported by toast from the response handlers.
        dialog.dismiss();
    }

    /**
     * The server's message is always shown; the countdown starts only when the reply reports
     * success, so after a failure the trigger view is never disabled.
     */
    private static void onPaymentLinkResponse(Activity mActivity, ProgressDialog mProgressDialog, CountDownTimer timer, BookingResponse response) {

        AppUtils.dismissDialogSafely(mActivity, mProgressDialog);
        ToastUtils.showToastMessage(mActivity, response.getMessage(), Toast.LENGTH_SHORT);
        if (response.isSuccess()) {

            timer.start();
        }

    }

    private static void onPaymentLinkError(Activity mActivity, ProgressDialog mProgressDialog, VolleyError error) {

        AppUtils.dismissDialogSafely(mActivity, mProgressDialog);
        String errorMessage = getErrorMessage(error);
        ToastUtils.showToastMessage(mActivity, errorMessage, Toast.LENGTH_SHORT);
    }

    /**
     * Ignores the reply body and only sends a broadcast with a fixed action, so receivers
     * registered for that action can react to the notification being marked seen.
     */
    private static void onNotificationSeen(Activity mActivity, NotificationCenterModel model) {
        mActivity.sendBroadcast(new Intent("unique_name"));
    }

    private static void onNotificationError(VolleyError volleyError) {

    }

    /**
     * Three outcomes: when AppUtils.isNotZero accepts the phlebo status, success returns RESULT_OK
     * with the caller's intent and finishes the activity, and failure shows a toast; otherwise the
     * message is shown in an error dialog.
     */
    private static void onUploadResponse(Activity mActivity, ProgressDialog progressDialog, Intent intent, CustomerInfo response) {

        AppUtils.dismissDialogSafely(mActivity, progressDialog);
        if (AppUtils.isNotZero(response.getPhleboStatus())) {
            if (response.isSuccess()) {
                mActivity.setResult(Activity.RESULT_OK, intent);
                mActivity.finish();
            } else {
                ToastUtils.showToastMessage(mActivity, response.getMessage(), Toast.LENGTH_SHORT);
            }
        } else {
            DialogUtils.showErrorDialog(mActivity, response.getMessage());
        }
    }

    private static void onUploadError(Activity mActivity, ProgressDialog progressDialog, VolleyError volleyError) {
        AppUtils.dismissDialogSafely(mActivity, progressDialog);
        String errorMessage = getErrorMessage(volleyError);
        ToastUtils.showToastMessage(mActivity, errorMessage, Toast.LENGTH_SHORT);
    }

    /**
     * Creates the countdown before queuing the request so the response lambda can capture it; the
     * timer runs only if onPaymentLinkResponse sees success. The view is cast to TextView in the
     * timer, so callers must pass a TextView.
     */
    private void sendPaymentLink(ProgressDialog mProgressDialog, Activity mActivity, String bookingId, View view, String customerEmail) {

        AppUtils.showDialogSafely(mActivity, mProgressDialog);
        Logger.log("Robin", "sendLink customerEmail : " + customerEmail);
        // Counts down 30 seconds with a tick every second; while it runs, each tick keeps the view
        // disabled.
        CountDownTimer timer = new CountDownTimer(30000, 1000) {

            // Restores the resend label and re-enables the view and its children once the 30
            // seconds are up.
            @Override
            public void onFinish() {

                if (view.getId() == R.id.send_payment_link)
                    ((TextView) view).setText(mActivity.getResources().getString(R.string.resend_online_payment_link));
                else
                    ((TextView) view).setText(mActivity.getResources().getString(R.string.resend_online_payment_link));
                AppUtils.setEnabledRecursively(view, true);

            }

            @Override
            public void onTick(long l) {

                // l is milliseconds remaining and integer division drops the fraction, e.g. 29500
                // shows "Resend Payment link In: 29".
                if (view.getId() == R.id.send_payment_link)
                    ((TextView) view).setText(String.format(Locale.ENGLISH, "Resend Payment link In: %d", (l / 1000)));
                else
                    ((TextView) view).setText(String.format(Locale.ENGLISH, "Resend Payment link In: %d", (l / 1000)));
                AppUtils.setEnabledRecursively(view, false);

            }
        };
        PhleboGeneralRequest requestData = new PhleboGeneralRequest();
        requestData.setBooking_id(bookingId);
        requestData.setEmail(customerEmail);
        RequestClass requestClass = new RequestClass();
        requestClass.setData(requestData);
        // The response lambda casts to BookingResponse to match the class passed to
        // GenericRequest; both handlers dismiss the same progress dialog shown above.
        GenericRequest request = new GenericRequest(mActivity, Request.Method.POST, PhleboApplication.getConfig().getBaseUrl() + "Payment_api/sendPaymentLink", BookingResponse.class, requestClass, response -> onPaymentLinkResponse(mActivity, mProgressDialog, timer, (BookingResponse) response), error -> onPaymentLinkError(mActivity, mProgressDialog, error));
        PhleboApplication.getRequestManager().addToRequestQueue(request);

    }

    /**
     * Sends only the notification id and shows no progress dialog; a failed request produces no
     * message, since onNotificationError does nothing.
     */
    public static void markNotificationSeen(String notificationId, Activity mActivity) {

        PhleboGeneralRequest requestData = new PhleboGeneralRequest();
        requestData.setNotification_id(notificationId);
        RequestClass requestClass = new RequestClass();
        requestClass.setData(requestData);
        GenericRequest request = new GenericRequest(mActivity, Request.Method.POST, PhleboApplication.getConfig().getBaseUrl() + "Notification_center/markUnseenNotificationAsSeen", NotificationCenterModel.class, requestClass, response -> onNotificationSeen(mActivity, (NotificationCenterModel) response), error -> onNotificationError(error));
        PhleboApplication.getRequestManager().addToRequestQueue(request);
    }

    /**
     * Shows the progress dialog, then posts the booking id, customer id and document name; the
     * given intent is returned as the activity result only on a successful reply.
     */
    public static void uploadDocument(Activity mActivity, ProgressDialog mProgressDialog, Intent intent, String docId, String customerId, String bookingId) {

        AppUtils.showDialogSafely(mActivity, mProgressDialog);
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setBooking_id(bookingId);
        phleboGeneralRequest.setCustomer_id(customerId);
        phleboGeneralRequest.setDocument_unique_name(docId);
        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);
        GenericRequest request = new GenericRequest(mActivity, Request.Method.POST, PhleboApplication.getConfig().getBaseUrl() + "Booking_flow/uploadDocument", CustomerInfo.class, requestClass, response -> onUploadResponse(mActivity, mProgressDialog, intent, (CustomerInfo) response), error -> onUploadError(mActivity, mProgressDialog, error));
        PhleboApplication.getRequestManager().addToRequestQueue(request);

    }

    /**
     * Builds a full-screen, borderless dialog that shows the masked email, lets the user replace
     * it and sends the payment link from its button.
     */
    public void showResendDialog(ProgressDialog mProgressDialog, Activity mActivity, String bookingId,
                                 View view, String customerEmail, String customerMobile) {

        // The helper instance can show the dialog more than once, so flags from an earlier dialog
        // must not carry over.
        emailEdited = false;
        mobileEdited = false;
        Dialog dialog = new Dialog(mActivity);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.resend_payment_link_layout);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        dialog.setCanceledOnTouchOutside(false);
        EditText edtEmailId = dialog.findViewById(R.id.id_edt_email);
        EditText edtMobile = dialog.findViewById(R.id.id_edt_mobile);
        dialog.findViewById(R.id.btn_cross).setOnClickListener(new ClickListenerWrapper(v -> dismissDialog(dialog, v)));
        TextView tvMsg = dialog.findViewById(R.id.id_text_msg_for_link);
        // If masking the mobile number throws, the message falls back to naming only the email.
        try {
            tvMsg.setText(String.format("A payment link will be sent to the customer email %s and mobile number %s",
                    ValidationUtils.maskEmail(customerEmail), ValidationUtils.replaceRange(customerMobile, 0, 6, "*")));
        } catch (Exception ignored) {
            tvMsg.setText(String.format("A payment link will be sent to the customer email %s", ValidationUtils.maskEmail(customerEmail)));
        }
        // The mobile field is filled and wired below but hidden, so only the email can be changed.
        edtMobile.setVisibility(View.GONE);
        Button btnResend = dialog.findViewById(R.id.id_send_link_button);
        // The field starts with the masked address; onSendLinkClicked compares against this same
        // masked value to detect edits.
        edtEmailId.setText(ValidationUtils.maskEmail(customerEmail));
        try {
            edtMobile.setText(ValidationUtils.replaceRange(customerMobile, 0, 6, "*"));
        } catch (Exception e) {
            edtMobile.setText("");
            e.printStackTrace();
        }
        edtEmailId.setOnClickListener(new ClickListenerWrapper(v -> clearEmailField(edtEmailId, v)));
        edtMobile.setOnClickListener(new ClickListenerWrapper(v -> clearMobileField(edtMobile, v)));
        btnResend.setOnClickListener(new ClickListenerWrapper(v -> onSendLinkClicked(customerEmail, edtEmailId, mProgressDialog, mActivity, bookingId, view, dialog, v)));
        dialog.show();
    }
}
