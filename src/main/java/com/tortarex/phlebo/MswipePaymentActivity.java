/*
 * Takes a card payment for a booking, subscription or service. The screen shows the id and amount
 * passed in the launching intent's extras. The pay button builds a receipt number, starts
 * MswipeCardSaleActivity for a result, and logs a pending attempt with the server. When that
 * screen returns OK with a reference id, the sale is sent to the server to be checked and the
 * sample marked collected. Any other outcome shows a status dialog, and its button ends in a
 * failed-status log. Server answers update the progress views, dialogs and toasts.
 */
package com.tortarex.phlebo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.common.BaseActivity;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.UpdateBillingDetailsResponse;
import com.tortarex.phlebo.payment.MswipeCardSaleActivity;

import java.util.Locale;

import unnamed.AppUtils;
import unnamed.ClickListenerWrapper;
import unnamed.DialogUtils;
import unnamed.GenericRequest;
import unnamed.JsonSerializer;
import unnamed.Logger;
import unnamed.PaymentLinkHelper;
import unnamed.ToastUtils;

public class MswipePaymentActivity extends BaseActivity {
    private final String TAG = MswipePaymentActivity.class.getSimpleName();
    /**
     * Sent as payment_status in the transaction log: pending when the card screen is launched,
     * failed when the sale does not reach the check step.
     */
    private final String PENDING_STATUS = "pending";
    private final String FAILED_STATUS = "failed";
    /**
     * Set to this in onCreate and used as the Context for colors, toasts, dialogs and requests.
     */
    Activity activity;
    TextView amount_text, order_id;
    private EditText pinEditText;
    EditText userIdEditText;
    Button payBtn;
    private Toolbar toolbar;
    TextView textViewProcess, textViewproccesing;
    private ProgressBar progressBar;
    private Bundle bundle;
    /**
     * Built on each pay tap and reused by every later log and check call for that attempt, so it
     * must be set before any of them run.
     */
    private String receiptNo;

    private boolean isSubscriptionBooking, isOnlyPayment;
    /**
     * Set only for an is_only_booking launch; the log adds it only when it is non-empty and not
     * "0".
     */
    public String serviceBookingId;
    private String service_type;
    private String apply_donation;
    /**
     * Set only for an is_only_booking launch and otherwise null; it is passed on to
     * navigateAfterBooking after a successful check.
     */
    private Bundle bookingDetailBundle;
    private boolean isOnlyService;

    /**
     * Created in onCreate, so it posts to the main thread; the worker thread started in
     * showPaymentStatus uses it to return there.
     */
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mosambee_layout);
        // The launching intent is expected to carry extras, since bundle is read below without a
        // null check.
        bundle = getIntent().getExtras();
        activity = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar_new);
        setSupportActionBar(toolbar);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frameContainer);
        this.textViewProcess = (TextView) findViewById(R.id.textView1);
        TextView txv_pay_by_text = (TextView) findViewById(R.id.id_pay_by_text);
        txv_pay_by_text.setText("Pay By Mswipe");
        progressBar = (ProgressBar) findViewById(R.id.id_progress_bar_mosambee);
        textViewproccesing = (TextView) findViewById(R.id.textView_processing);
        payBtn = (Button) findViewById(R.id.button1);
        order_id = (TextView) findViewById(R.id.textOrderId);
        TextView order_id_text = (TextView) findViewById(R.id.textOrderId_text);
        amount_text = (TextView) findViewById(R.id.textAmount);
        TextView amount_id_text = (TextView) findViewById(R.id.textAmount_text);
        userIdEditText = (EditText) findViewById(R.id.textUserId);
        pinEditText = (EditText) findViewById(R.id.textUserPin);
        // The PIN field is not used here: it gets a fixed value and is hidden.
        if (pinEditText != null) {
            pinEditText.setText("123456");
            pinEditText.setVisibility(View.GONE);
        }
        // The user id field starts with the logged-in user's mobile number, which launchCardSale
        // sends as mobileno.
        userIdEditText.setText(PhleboApplication.getUserData().getUser().getMobile());
        isSubscriptionBooking = bundle.getBoolean("is_subscription_booking", false);
        isOnlyService = bundle.getBoolean("is_only_service", false);
        boolean isOnlyBooking = bundle.getBoolean("is_only_booking", false);
        // apply_donation and service_type default to "0" when absent; both go into the server
        // requests unchanged.
        apply_donation = bundle.getString("apply_donation", "0");
        service_type = bundle.getString("service_type", "0");
        isOnlyPayment = bundle.getBoolean("ONLY_PAYMENT", false);
        if (isOnlyBooking) {
            bookingDetailBundle = bundle.getBundle("Booking_details_bundle");
            serviceBookingId = bundle.getString("service_booking_id");
        }
        // The labels follow a fixed precedence: booking first, then subscription, then service. If
        // none of the three flags is set, the id and labels keep their layout text.
        if (isOnlyBooking) {
            order_id.setText(AppUtils.toTitleCase(bundle.getString("booking_id")));
            order_id_text.setText(getString(R.string.booking_id_column));
            amount_id_text.setText(getString(R.string.booking_amount_column));
        } else if (isSubscriptionBooking) {
            // user_subscription_id must be present for a subscription launch, because it is
            // upper-cased directly.
            order_id.setText(bundle.getString("user_subscription_id").toUpperCase());
            order_id_text.setText(getString(R.string.subscription_id_column));
            amount_id_text.setText(getString(R.string.subscription_amount_column));
        } else if (isOnlyService) {
            // For a service, the id is shown only when it is non-empty; otherwise the layout text
            // stays.
            if (!TextUtils.isEmpty(bundle.getString("service_booking_id"))) {
                order_id.setText(bundle.getString("service_booking_id").toUpperCase());
            }
            order_id_text.setText(getString(R.string.service_id_column));
            amount_id_text.setText(getString(R.string.service_amount_column));
        }
        // launchCardSale later parses this text as a double, so KEY_BOOKING_AMOUNT must hold a
        // plain number.
        amount_text.setText(bundle.getString("KEY_BOOKING_AMOUNT"));
        initNavigationAndActionBar();

        // bg_green1 marks the button as ready; a tap switches it to bg_green, and a failed result
        // sets bg_green1 again.
        payBtn.setBackgroundColor(ContextCompat.getColor(activity, R.color.bg_green1));
        mHandler = new Handler();
        payBtn.setOnClickListener(new ClickListenerWrapper(view -> {
            // Both the user id and the PIN field must be non-empty to start a sale; otherwise only
            // a toast is shown.
            if (!TextUtils.isEmpty(userIdEditText.getText().toString())
                    && !TextUtils.isEmpty(pinEditText.getText().toString())) {
                payBtn.setBackgroundColor(ContextCompat.getColor(activity, R.color.bg_green));
                AppUtils.hideKeyboard(textViewProcess);
                textViewProcess.setText(R.string.process_start_here);
                // The id is the result of AppUtils.sha256Hex on the current time in milliseconds,
                // cut to its first 20 characters. For order id BK12 this gives BK12- followed by
                // those 20 characters.
                String uniqueId = AppUtils.sha256Hex(String.valueOf(System.currentTimeMillis()));
                if (uniqueId.length() > 20) {
                    uniqueId = uniqueId.substring(0, 20);
                }

                receiptNo = order_id.getText().toString() + "-" + uniqueId;
                // The card screen is started before the pending log is queued. Both use the same
                // receiptNo, so it is assigned first.
                launchCardSale();

                saveTransactionLog(order_id.getText().toString(), receiptNo, amount_text.getText().toString(),
                        "", PENDING_STATUS,null);
            } else {
                ToastUtils.showToastRes(activity, R.string.enter_user_id_and_pin, Toast.LENGTH_SHORT);
            }

        }));

    }

    /**
     * Posts a log entry to saveOnlineTransactionLog and ignores both the response and any error,
     * so a failed log never reaches the user. A null remarks value is sent as an empty string.
     */
    private void saveTransactionLog(String booking_id, String txn_id, String amount_text, String transactionString, String payment_status, String remarks) {
        final PhleboGeneralRequest generalRequest = new PhleboGeneralRequest();
        generalRequest.setBooking_id(booking_id);
        generalRequest.setTransaction_id(txn_id);
        generalRequest.setAmount(amount_text);
        generalRequest.setPayment_gateway("mswipe");
        generalRequest.setService_type(service_type);
        generalRequest.setPayment_status(payment_status);
        // The service booking id is added only when it is set and not "0", so a "0" default never
        // reaches the server.
        if (!TextUtils.isEmpty(serviceBookingId) && !"0".equalsIgnoreCase(serviceBookingId)) {
            generalRequest.setService_booking_id(serviceBookingId);
        }
        generalRequest.setRemarks(remarks==null ? "" : remarks);
        final RequestClass requestClass = new RequestClass();
        requestClass.setData(generalRequest);
        // Fire-and-forget: ignoreBillingResponse and ignoreVolleyError are both no-ops.
        GenericRequest<UpdateBillingDetailsResponse> resultRequest = new GenericRequest<>(
                activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "phlebos_rest_api/saveOnlineTransactionLog",
                UpdateBillingDetailsResponse.class, requestClass, response -> ignoreBillingResponse(response),
                error -> ignoreVolleyError(error)
        );
        PhleboApplication.getVolleyQueue().add(resultRequest);
    }

    /**
     * The amount text must be numeric, or parseDouble throws NumberFormatException. Locale.ENGLISH
     * keeps a dot as the decimal separator: "250" becomes "250.00" and "99.5" becomes "99.50". The
     * receipt number is sent as both receiptno and notes.
     */
    private void launchCardSale() {
        Intent cardSaleIntent = new Intent(activity, MswipeCardSaleActivity.class);
        double amt = Double.parseDouble(amount_text.getText().toString());
        cardSaleIntent.putExtra("amount", String.format(Locale.ENGLISH, "%.2f", amt));
        cardSaleIntent.putExtra("mobileno", userIdEditText.getText().toString().trim());
        cardSaleIntent.putExtra("receiptno", receiptNo);
        cardSaleIntent.putExtra("notes", receiptNo);
        // Request code 1001 is the only code onActivityResult handles.
        startActivityForResult(cardSaleIntent, 1001);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes back, but the call still falls through to super, whose return value is used.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void initNavigationAndActionBar() {

        // Called at the end of onCreate, after the toolbar is set as the support action bar. It
        // sets the back arrow and the title text and hides the welcome label.
        setupActionBar(toolbar);
        ActionBar actionBar = getAppActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.backarrow);
        ((TextView) toolbar.findViewById(R.id.txv_user_name)).setText("Pay By Card");
        toolbar.findViewById(R.id.txv_welcome).setVisibility(View.GONE);
        toolbar.findViewById(R.id.txv_user_name).setVisibility(View.VISIBLE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean status = false;
        String statusMessage = "";
        // status and statusMessage are read before resultCode is checked, so both are logged for
        // any outcome.
        if (requestCode == 1001) {
            status = data.getBooleanExtra("status", false);
            statusMessage = data.getStringExtra("statusMessage");
            Logger.debug(TAG, "status" + status);
            Logger.debug(TAG, "statusMessage" + statusMessage);
            // On RESULT_OK the StandId extra becomes the reference id and goes straight to
            // processing. Any other result opens a dialog with an empty reference id, so either
            // dialog answer ends in a failed log.
            if (resultCode == Activity.RESULT_OK) {
                String receiptDetail = data.getStringExtra("receiptDetail");
                showPaymentStatus(true, data.getStringExtra("StandId"), statusMessage, receiptDetail);
            } else {
                showStatusDialog(true, Boolean.toString(status), "", statusMessage, "");
            }
        }
    }

    /**
     * A true status shows the progress views and hands off to a worker thread. A false status
     * re-enables the button, logs the attempt as failed with the reason, and hides the progress
     * views.
     */
    public void showPaymentStatus(boolean status, String merchantReferenceId, String reason, String receiptDetail) {
        if (status) {
            this.progressBar.setVisibility(View.VISIBLE);
            this.textViewproccesing.setVisibility(View.VISIBLE);
            Runnable runnable = () -> postPaymentResult(merchantReferenceId, receiptDetail, reason);
            // The thread only posts back through mHandler, so recordPaymentResult and the requests
            // it queues run on the main thread.
            new Thread(runnable).start();
        } else {
            if (activity == null) {
                return;
            }
            this.payBtn.setClickable(true);
            this.payBtn.setBackgroundColor(ContextCompat.getColor(activity, R.color.bg_green1));
            saveTransactionLog(order_id.getText().toString(), receiptNo, amount_text.getText().toString(),
                    "", FAILED_STATUS,reason);
            this.progressBar.setVisibility(View.INVISIBLE);
            this.textViewproccesing.setVisibility(View.INVISIBLE);
        }
    }

    private void postPaymentResult(String merchantReferenceId, String receiptDetail, String reason) {
        mHandler.post(() -> recordPaymentResult(merchantReferenceId, receiptDetail, reason));
    }

    /**
     * A non-empty reference id sends the sale to be checked. An empty one logs the attempt as
     * failed, with receiptDetail and the reason.
     */
    private void recordPaymentResult(String merchantReferenceId, String receiptDetail, String reason) {
        final JsonSerializer helper = new JsonSerializer();
        if (!TextUtils.isEmpty(merchantReferenceId)) {
            checkMswipePayment(merchantReferenceId, receiptDetail);
        } else {
            saveTransactionLog(order_id.getText().toString(), receiptNo, amount_text.getText().toString(),
                    receiptDetail, FAILED_STATUS, reason);
        }
    }

    /**
     * statusText is compared case-insensitively with "true". merchantReferenceId and receiptDetail
     * are passed on to showPaymentStatus. cancelable decides whether back cancels, and a touch
     * outside never dismisses.
     */
    public void showStatusDialog(boolean cancelable, String statusText, String merchantReferenceId, String reason, String receiptDetail) {
        final Dialog statusDialog = new Dialog(activity);
        statusDialog.setContentView(R.layout.cardsale_status_customdlg);
        statusDialog.setCanceledOnTouchOutside(false);
        statusDialog.setCancelable(cancelable);
        TextView txt_status = (TextView) statusDialog.findViewById(R.id.customdlg_Txt_status);
        TextView txt_reason = (TextView) statusDialog.findViewById(R.id.customdlg_Txt_reason);
        txt_status.setText(statusText);
        txt_reason.setText(reason);
        Button btn_yes = (Button) statusDialog.findViewById(R.id.customdlg_BTN_yes);
        btn_yes.setOnClickListener(new ClickListenerWrapper(view -> {
            // Any other text, including null or empty, takes the failure path.
            if (!TextUtils.isEmpty(statusText) && statusText.equalsIgnoreCase("true")) {
                showPaymentStatus(true, merchantReferenceId, reason, receiptDetail);
            } else {
                showPaymentStatus(false, merchantReferenceId, reason, receiptDetail);
            }
            statusDialog.dismiss();
        }));
        statusDialog.show();
    }

    /**
     * Sends the reference id, the receipt number as booking_txn_id and the shown amount to the
     * server, which checks the sale and marks the sample collected. The hard_copy and lab_change
     * values come straight from the launch extras.
     */
    private void checkMswipePayment(String merchantReferenceId, String receiptDetail) {
        PhleboGeneralRequest generalRequest = new PhleboGeneralRequest();
        generalRequest.setBooking_id(order_id.getText().toString());
        generalRequest.setTransactionId(merchantReferenceId);
        generalRequest.setBooking_txn_id(receiptNo);
        generalRequest.setAmount_received(amount_text.getText().toString());
        generalRequest.setTotal_amount_collected(amount_text.getText().toString());
        generalRequest.setGatewayType("MSWIPE");
        generalRequest.setTypeOfPayment("pos");
        generalRequest.setService_type(service_type);
        generalRequest.setTransactionDetail(receiptDetail);
        generalRequest.setHard_copy(bundle.getString("hard_copy"));
        generalRequest.setLab_change(bundle.getString("lab_change"));
        // apply_donation defaults to "0" in onCreate, so it is normally sent; only an empty value
        // from the extras is left out.
        if (!TextUtils.isEmpty(apply_donation)) {
            generalRequest.setApply_donation(apply_donation);
        }
        // Trimmed order id, user id and amount joined by hyphens: order BK12, user 57 and amount
        // 250 give "BK12-57-250", and that string is hashed into payment_key.
        String hashString = order_id.getText().toString().trim() + "-" + PhleboApplication.getUserData()
                .getUser().getUserId() + "-" + amount_text.getText().toString().trim();
        String hashKey = AppUtils.sha256Hex(hashString);
        generalRequest.setPayment_key(hashKey);
        // onlyCollectPayment is set to "1" only for an ONLY_PAYMENT launch and is left unset
        // otherwise.
        if (isOnlyPayment) {
            generalRequest.setOnlyCollectPayment("1");
        }
        RequestClass requestClass = new RequestClass();
        requestClass.setData(generalRequest);
        GenericRequest<UpdateBillingDetailsResponse> billingDetailsRequest = new GenericRequest<>(
                activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Payment_api/checkMswipePaymentAndMarkSampleCollect",
                UpdateBillingDetailsResponse.class, requestClass, this::handleBillingResponse, this::showBillingError
        );
        PhleboApplication.getVolleyQueue().add(billingDetailsRequest);
    }

    /**
     * Hides the progress bar first. When AppUtils.isNotZero rejects the phlebo status, it shows an
     * error dialog with the response message and stops.
     */
    private void handleBillingResponse(final UpdateBillingDetailsResponse response) {
        Logger.info(TAG, "UpdateBillingDetailsResponse response : " + response);
        if (this.activity == null) {
            return;
        }
        if (this.progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }
        if (!AppUtils.isNotZero(response.getPhleboStatus())) {
            DialogUtils.showErrorDialog(activity, response.getMessage());
            return;
        }
        // On success the dialog prefers the prompt data message over the response message. It
        // cannot be cancelled, so OK is the only way on, and OK navigates with the order id and
        // bookingDetailBundle (null unless it was a booking launch).
        if (response.isSuccess()) {
            ToastUtils.showToastMessage(this.activity, activity.getString(R.string.payment_success), Toast.LENGTH_SHORT);
            final AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setMessage(AppUtils.fromHtmlCompat(response.getPromptData() != null
                    ? response.getPromptData().getMessage() : response.getMessage()));
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                dialog.dismiss();
                DialogUtils dialogUtils = new DialogUtils();
                dialogUtils.navigateAfterBooking(activity, order_id.getText().toString(), bookingDetailBundle);
            });
            builder.show();
        } else {
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    /**
     * No-op success callback for the fire-and-forget log requests.
     */
    private static void ignoreBillingResponse(final UpdateBillingDetailsResponse response) {
        // Ignore.
    }

    /**
     * No-op error callback for the same log requests.
     */
    private static void ignoreVolleyError(final VolleyError error) {
        // Ignore.
    }

    /**
     * Shows the text that PaymentLinkHelper derives from the Volley error as a short toast.
     */
    private void showBillingError(final VolleyError error) {
        if (activity == null) {
            return;
        }
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

}
