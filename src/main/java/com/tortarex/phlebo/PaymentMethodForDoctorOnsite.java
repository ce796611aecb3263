/*
 * Shows the amount due for a booking and, on "proceed", submits the booking once. After the
 * booking succeeds it opens ProcessPaymentNewActivity with the new booking id, the amount and the
 * customer's details. The requestInProgress flag and the progress dialog cover the request from
 * submit until either callback runs. On success this screen finishes, so the payment screen
 * replaces it.
 */
package com.tortarex.phlebo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.model.AddBookingCustomerModel;
import com.tortarex.phlebo.model.NewBookingResponse;
import com.tortarex.phlebo.model.RequestClass;

import unnamed.AppUtils;
import unnamed.ClickListenerWrapper;
import unnamed.GenericRequest;
import unnamed.PaymentLinkHelper;
import unnamed.ToastUtils;

/**
 * Written for the build (the original screen is not in the sources): the prepaid step of a doctor
 * on-site booking. AddBookingFragment2 opens it with the filled booking ("booking_data", payment
 * option "prepaid") and the final price ("total_amount") instead of submitting the booking itself.
 * It shows the amount; "proceed" books it (phlebos_rest_api/addBooking) and opens the payment
 * screen for the new booking with that amount, as the price step does for bookings paid at once.
 */
public class PaymentMethodForDoctorOnsite extends AppCompatActivity {

    private AddBookingCustomerModel booking;
    /**
     * Passed unchanged to the payment screen. The "0" fallback applies only to the text shown, so
     * a null extra is still sent on as null.
     */
    private String totalAmount;
    private ProgressDialog progressDialog;
    /**
     * Blocks a second submit while a request is pending. Both callbacks clear it.
     */
    private boolean requestInProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_method_doctor_onsite);
        // Null when the extra is missing; submitBooking then does nothing.
        booking = (AddBookingCustomerModel) getIntent().getSerializableExtra("booking_data");
        totalAmount = getIntent().getStringExtra("total_amount");
        ((TextView) findViewById(R.id.txv_total_amount)).setText(getString(R.string.amount_to_pay, totalAmount == null ? "0" : totalAmount));
        progressDialog = AppUtils.createProgressDialog(this, "Please wait");
        findViewById(R.id.btn_proceed_to_pay).setOnClickListener(new ClickListenerWrapper(v -> submitBooking()));
    }

    private void submitBooking() {
        if (requestInProgress || booking == null) {
            return;
        }
        requestInProgress = true;
        AppUtils.showDialogSafely(this, progressDialog);
        // The raw RequestClass wraps the whole booking model as the request body.
        RequestClass requestClass = new RequestClass();
        requestClass.setData(booking);
        GenericRequest<NewBookingResponse> request = new GenericRequest<>(this, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "phlebos_rest_api/addBooking", NewBookingResponse.class, requestClass, this::onBookingResponse, this::onBookingError);
        PhleboApplication.getVolleyQueue().add(request);
    }

    private void onBookingResponse(NewBookingResponse response) {
        AppUtils.dismissDialogSafely(this, progressDialog);
        // Cleared before the result is checked, so the user can tap "proceed" again after a
        // server-side failure.
        requestInProgress = false;
        // The data must be present because the new booking id is read from it.
        if (!response.isSuccess() || response.getData() == null) {
            ToastUtils.showToastMessage(this, response.getMessage(), Toast.LENGTH_SHORT);
            return;
        }
        Intent intent = new Intent(this, ProcessPaymentNewActivity.class);
        intent.putExtra("is_only_booking", true);
        intent.putExtra("booking_id", response.getData().getBooking_id());
        intent.putExtra("user_id", booking.getcUserId());
        intent.putExtra("KEY_BOOKING_AMOUNT", totalAmount);
        intent.putExtra("customer_email", booking.getcEmail());
        intent.putExtra("localityId", booking.getcLocalityId());
        intent.putExtra("customer_mobile", booking.getcMobile());
        // Customer name, city and channel partner fields travel in a nested bundle under
        // "Booking_details_bundle", while the other values are top-level extras.
        Bundle bundle = new Bundle();
        bundle.putString("customer_name", booking.getcName());
        bundle.putString("city", booking.getcCity());
        bundle.putString("channel_partner_id", booking.getChannelUser());
        bundle.putString("channel_partner_type", booking.getChannelType());
        intent.putExtra("Booking_details_bundle", bundle);
        intent.putExtra("phlebo_lead_test_type", booking.getBooking_type());
        startActivity(intent);
        // Finishing stops the back button from returning here and booking the same order again.
        finish();
    }

    private void onBookingError(VolleyError error) {
        AppUtils.dismissDialogSafely(this, progressDialog);
        // The flag is reset so the user can retry after a network error.
        requestInProgress = false;
        ToastUtils.showToastMessage(this, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }
}
