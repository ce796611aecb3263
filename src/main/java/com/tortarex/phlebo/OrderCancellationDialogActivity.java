/*
 * Runs a cancellation form for a booking. On create it reads the booking id, the optional customer
 * id and the level flag from the intent, then fetches the reasons from the server and fills the
 * spinner. A tap on cancel checks the choice and the comment, then posts the cancellation. One
 * progress dialog is shown before each request and dismissed in each success and error callback. A
 * successful cancel finishes with the server message and any refund details. A server failure or a
 * network error shows a toast and leaves the screen open so the user can try again.
 */
package com.tortarex.phlebo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.common.BaseActivity;
import com.tortarex.phlebo.model.CancellationReasons;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.UserData;

import unnamed.AppUtils;
import unnamed.ClickListenerWrapper;
import unnamed.GenericRequest;
import unnamed.PaymentLinkHelper;
import unnamed.ToastUtils;

/**
 * Cancels a whole booking ("customerlevel" false) or one customer of it ("customerlevel" true with
 * "customer_id"), with a reason from the server list and a comment. Finishes RESULT_OK with the
 * refund flags (REFUND_ANY, REFUND_MSG) the callers read; the close icon finishes RESULT_OK with
 * action "cross_btn", which the customer list treats as "stay open".
 */
public class OrderCancellationDialogActivity extends BaseActivity {

    private String bookingId;
    private String customerId;
    /**
     * Defaults to false when the extra is absent, and then no customer id is sent, so the whole
     * booking is cancelled.
     */
    private boolean customerLevel;
    private Spinner reasonSpinner;
    private EditText commentEdit;
    private ArrayAdapter<CancellationReasons.Reason> reasonAdapter;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_cancellation);
        bookingId = getIntent().getStringExtra("booking_id");
        customerId = getIntent().getStringExtra("customer_id");
        customerLevel = getIntent().getBooleanExtra("customerlevel", false);
        // Shared by both requests, so each of the four callbacks dismisses it before doing
        // anything else.
        progressDialog = AppUtils.createProgressDialog(this, "Please wait");
        reasonSpinner = findViewById(R.id.spn_reason);
        commentEdit = findViewById(R.id.edt_comment);
        ((TextView) findViewById(R.id.id_dialog_box_hdr)).setText(getString(R.string.cancellation_reason));
        // Starts empty, so the spinner shows nothing until onReasonsLoaded fills it.
        reasonAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item);
        reasonAdapter.setDropDownViewResource(R.layout.simple_dropdown_item);
        reasonSpinner.setAdapter(reasonAdapter);
        findViewById(R.id.txv_cancel_order).setOnClickListener(new ClickListenerWrapper(v -> onCancelClick()));
        // Returns RESULT_OK with only the "action" extra; no "message" or refund extras are set on
        // this path.
        findViewById(R.id.id_dialog_close_ic).setOnClickListener(new ClickListenerWrapper(v -> {
            Intent data = new Intent();
            data.putExtra("action", "cross_btn");
            setResult(RESULT_OK, data);
            finish();
        }));
        // Runs on every creation, including a recreation, so the list is fetched again each time.
        loadReasons();
    }

    /**
     * Left empty, so no action bar or navigation is set up for this dialog.
     */
    @Override
    protected void initNavigationAndActionBar() {
    }

    private void loadReasons() {
        AppUtils.showDialogSafely(this, progressDialog);
        PhleboGeneralRequest body = new PhleboGeneralRequest();
        // The domain type tells the shared endpoint which value list to return.
        body.setDomain_type("cancel_reason");
        RequestClass<PhleboGeneralRequest> requestClass = new RequestClass<>();
        requestClass.setData(body);
        GenericRequest<CancellationReasons> request = new GenericRequest<>(this, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Common_api/getDomainNameValuesByType",
                CancellationReasons.class, requestClass, this::onReasonsLoaded, this::onError);
        PhleboApplication.getRequestQueueManager().addToRequestQueue(request);
    }

    private void onReasonsLoaded(CancellationReasons response) {
        AppUtils.dismissDialogSafely(this, progressDialog);
        // On failure the adapter stays empty, so getSelectedItem later returns null and
        // onCancelClick shows "Please select a reason".
        if (!response.isSuccess()) {
            ToastUtils.showToastMessage(this, response.getMessage(), Toast.LENGTH_SHORT);
            return;
        }
        // Same list shape as the service cancellation of CustomerDetailFragment: a placeholder at 0
        // and "Others" (id "0") at the end, which needs a comment.
        reasonAdapter.clear();
        response.getReasons().add(0, new CancellationReasons.Reason(null, "Select reason"));
        response.getReasons().add(new CancellationReasons.Reason("0", "Others"));
        reasonAdapter.addAll(response.getReasons());
    }

    private void onCancelClick() {
        CancellationReasons.Reason reason = (CancellationReasons.Reason) reasonSpinner.getSelectedItem();
        // Three guards: position 0 is the placeholder, null covers an empty adapter, and a null
        // reason text covers a malformed entry.
        if (reasonSpinner.getSelectedItemPosition() == 0 || reason == null || reason.getReason() == null) {
            ToastUtils.showToastMessage(this, "Please select a reason", Toast.LENGTH_SHORT);
            return;
        }
        String comment = commentEdit.getText().toString();
        // A comment is required only for "Others", matched by text and ignoring case. For any
        // other reason an empty comment is sent as "".
        if ("Others".equalsIgnoreCase(reason.getReason()) && TextUtils.isEmpty(comment)) {
            ToastUtils.showToastMessage(this, "Please give a valid reason", Toast.LENGTH_SHORT);
            return;
        }
        AppUtils.showDialogSafely(this, progressDialog);
        PhleboGeneralRequest body = new PhleboGeneralRequest();
        body.setBooking_id(bookingId);
        // The customer id goes into the body only for a customer-level cancel; otherwise the
        // request covers the whole booking.
        if (customerLevel) {
            body.setCustomer_id(customerId);
        }
        // Sends the reason id, not its text, so "Others" goes to the server as "0".
        body.setCancel_reason(reason.getReasonId());
        body.setCancel_remark(comment);
        RequestClass<PhleboGeneralRequest> requestClass = new RequestClass<>();
        requestClass.setData(body);
        GenericRequest<UserData> request = new GenericRequest<>(this, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "phlebos_rest_api/cancel_order",
                UserData.class, requestClass, this::onCancelled, this::onError);
        PhleboApplication.getRequestQueueManager().addToRequestQueue(request);
    }

    private void onCancelled(UserData response) {
        AppUtils.dismissDialogSafely(this, progressDialog);
        // The server message is shown as a toast on success and on failure alike.
        ToastUtils.showToastMessage(this, response.getMessage(), Toast.LENGTH_SHORT);
        if (!response.isSuccess()) {
            return;
        }
        Intent data = new Intent();
        data.putExtra("message", response.getMessage());
        // The refund extras are set only when the response carries a wallet refund, so a caller
        // must handle their absence.
        if (response.getWalletRefundResponse() != null) {
            data.putExtra("REFUND_ANY", response.getWalletRefundResponse().getRefundIfAny());
            data.putExtra("REFUND_MSG", response.getWalletRefundResponse().getRefundMsg());
        }
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Shows a readable error from PaymentLinkHelper and keeps the form open so the user can retry.
     */
    private void onError(VolleyError error) {
        AppUtils.dismissDialogSafely(this, progressDialog);
        ToastUtils.showToastMessage(this, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }
}
