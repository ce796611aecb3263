/*
 * Runs a bottom sheet that asks for a one-time code to start a booking and then sends that code
 * back for checking. The send button requests a code by SMS, shows the entry area and starts a
 * 30-second timer. When the timer finishes, the resend-by-SMS and get-by-call options appear, and
 * each successful resend restarts the timer and hides them again. Submitting a code of at least
 * six characters posts it with the booking id, and success closes the sheet and passes the stored
 * position to the listener. The booking id and position come from static fields written by
 * newInstance rather than from fragment arguments.
 */
package com.tortarex.phlebo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.Response;
import com.tortarex.phlebo.pinpointotp.OtpView;

import unnamed.AppUtils;
import unnamed.ClickListenerWrapper;
import unnamed.GenericRequest;
import unnamed.SheetLayoutHelper;
import unnamed.PaymentLinkHelper;
import unnamed.ToastUtils;

public class BookingOtpFragment extends BottomSheetDialogFragment {

    /**
     * Static, so the values from the latest newInstance call are read by every instance, including
     * one the framework recreates through the empty constructor.
     */
    static String bookingId;
    private static int bookingPosition;
    private TextView resendOtpView;
    private TextView callOtpView;
    private TextView countdownView;
    private CountDownTimer countDownTimer;
    private OtpView otpView;
    private OnBookingStartedListener listener;
    private Context context;

    public BookingOtpFragment() {
    }

    /**
     * Stores the id and position in the static fields before creating the fragment, so they must
     * be set through this method for the requests to carry the right booking.
     */
    public static BookingOtpFragment newInstance(String bookingId, int position) {
        BookingOtpFragment.bookingId = bookingId;
        BookingOtpFragment.bookingPosition = position;

        return new BookingOtpFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        context = getContext();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The entry area starts hidden and is revealed only by the send button, so the submit
        // button cannot be reached before a code has been requested.
        View view = inflater.inflate(R.layout.booking_verify_otp_screen, null);
        otpView = view.findViewById(R.id.otp_view);
        resendOtpView = view.findViewById(R.id.id_mobile_resend_otp);
        callOtpView = view.findViewById(R.id.get_otp_via_call);
        countdownView = view.findViewById(R.id.id_countdown_timer);
        TextView submitOtpView = view.findViewById(R.id.id_submit_otp);
        TextView sendOtpView = view.findViewById(R.id.id_send_otp);
        TextView dialogTitleView = view.findViewById(R.id.id_dialog_title);
        TextView dialogMsgView = view.findViewById(R.id.id_dialog_msg);
        ImageView imageView = view.findViewById(R.id.id_imageview);
        LinearLayout otpEnterLayout = view.findViewById(R.id.id_otp_enter_layout);
        otpEnterLayout.setVisibility(View.GONE);
        sendOtpView.setOnClickListener(new ClickListenerWrapper(v -> onSendOtpClicked(sendOtpView, otpEnterLayout, dialogTitleView, dialogMsgView, imageView, v)));

        // Counts down 30000 ms in 1000 ms ticks, and the label shows whole seconds by integer
        // division: 29500 ms left shows "Get OTP In: 29".
        countDownTimer = new CountDownTimer(30000L, 1000l) {
            @Override
            public void onTick(long millisUntilFinished) {
                countdownView.setText("Get OTP In: " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {

                // Resend options are offered only once the wait has run out.
                resendOtpView.setVisibility(View.VISIBLE);
                callOtpView.setVisibility(View.VISIBLE);
                countdownView.setText("/");
            }
        };

        // Both resend paths pass "1" as the resend flag; this one asks for SMS, while the call
        // button asks for a voice call.
        resendOtpView.setOnClickListener(new ClickListenerWrapper(v -> requestOtp(getActivity(), bookingId, "1", true)));
        callOtpView.setOnClickListener(new ClickListenerWrapper(this::onResendCallClicked));

        submitOtpView.setOnClickListener(new ClickListenerWrapper(this::onSubmitOtpClicked));

        new SheetLayoutHelper(getActivity(), view);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Stops the timer so onTick and onFinish no longer write to views that have been
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroyView();
    }

    void setListener(OnBookingStartedListener listener) {
        this.listener = listener;
    }

    private void onSendOtpClicked(TextView sendOtpView, LinearLayout otpEnterLayout, TextView dialogTitleView, TextView dialogMsgView, ImageView imageView, View v) {
        // The first request uses "0" as the resend flag; the view changes and the timer start
        // happen right away, without waiting for the server's reply.
        requestOtp(getActivity(), bookingId, "0", true);

        sendOtpView.setVisibility(View.GONE);
        otpEnterLayout.setVisibility(View.VISIBLE);
        dialogTitleView.setText("Enter OTP here");
        dialogMsgView.setText("Enter the OTP sent to customer's registered mobile number to start the booking");
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_otp1));

        countDownTimer.start();
    }

    private void onResendCallClicked(View v) {
        requestOtp(getActivity(), bookingId, "1", false);
    }

    private void onSubmitOtpClicked(View view) {
        // An empty entry gets the resource message, and a shorter one such as "1234" gets the
        // incomplete-code message; six or more characters go to the server.
        if (TextUtils.isEmpty(otpView.getText().toString())) {
            ToastUtils.showToastRes(getContext(), R.string.please_enter_otp, Toast.LENGTH_LONG);
            return;
        } else if (otpView.getText().toString().length() < 6) {
            ToastUtils.showToastMessage(getContext(), "Please enter complete otp", Toast.LENGTH_LONG);
            return;
        }

        confirmStartBookingOtp(getActivity(), bookingId, otpView.getText().toString());
    }

    private void confirmStartBookingOtp(Activity activity, String bookingId, String otp) {

        // The progress dialog is shown before posting and is dismissed by both the response and
        // the error handler.
        ProgressDialog progressDialog = AppUtils.createProgressDialog(activity, "Please wait");
        AppUtils.showDialogSafely(activity, progressDialog);

        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setBooking_id(bookingId);
        phleboGeneralRequest.setOtp(otp);
        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);

        // The body is the booking id and code wrapped as the data of a RequestClass, posted to the
        // base URL plus the confirm path.
        GenericRequest request = new GenericRequest<Response>(getActivity(), Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Booking_api/confirmStartBookingOTP", Response.class, requestClass,
                response -> handleConfirmResponse(activity, progressDialog, response),
                error -> handleConfirmError(activity, progressDialog, error));
        PhleboApplication.getVolleyQueue().addToRequestQueue(request);
    }

    private void handleConfirmResponse(Activity activity, ProgressDialog progressDialog, Response response) {

        AppUtils.dismissDialogSafely(activity, progressDialog);

        // setListener is not kept when the sheet is recreated (the phone turned); the list that
        // shows the sheet is then its parent fragment.
        if (listener == null && getParentFragment() instanceof OnBookingStartedListener) {
            listener = (OnBookingStartedListener) getParentFragment();
        }
        // On success the sheet is dismissed and the listener is told the stored position; on
        // failure the entry is cleared for another try. The server message is shown in both cases.
        if (response.isSuccess()) {
            dismiss();
            listener.onBookingStarted(bookingPosition);
        } else {
            otpView.setText("");
        }

        ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
    }

    /**
     * Static and uses only its parameters, so it needs nothing from the fragment's state.
     */
    private static void handleConfirmError(Activity activity, ProgressDialog progressDialog, VolleyError error) {

        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * otpRetries is "0" for the first request and "1" for resends, the sms flag picks "sms" or
     * "call" as the type, and the country code is always "91".
     */
    private void requestOtp(Activity activity, String bookingId, String otpRetries, boolean sms) {

        ProgressDialog progressDialog = AppUtils.createProgressDialog(activity, "Please wait");
        AppUtils.showDialogSafely(activity, progressDialog);

        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setCountryCode("91");
        if (sms) {
            phleboGeneralRequest.setOtp_type("sms");
        } else {
            phleboGeneralRequest.setOtp_type("call");
        }
        phleboGeneralRequest.setBooking_id(bookingId);
        phleboGeneralRequest.setResend(otpRetries);
        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);

        GenericRequest request = new GenericRequest<Response>(getActivity(), Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Booking_api/getOTPToStartBooking", Response.class, requestClass,
                response -> handleOtpSentResponse(activity, progressDialog, response),
                error -> handleOtpSentError(activity, progressDialog, error));
        PhleboApplication.getVolleyQueue().addToRequestQueue(request);
    }

    private void handleOtpSentResponse(Activity activity, ProgressDialog progressDialog, Response response) {

        AppUtils.dismissDialogSafely(activity, progressDialog);

        // A failed send leaves the options as they were, so the user can try again at once.
        if (response.isSuccess()) {
            countDownTimer.start();
            resendOtpView.setVisibility(View.GONE);
            callOtpView.setVisibility(View.GONE);
        }

        ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
    }

    private static void handleOtpSentError(Activity activity, ProgressDialog progressDialog, VolleyError error) {

        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    interface OnBookingStartedListener {
        void onBookingStarted(int position);
    }
}
