/*
 * Runs a card-machine payment for one booking and tracks it with a countdown. onCreate reads the
 * booking and payment extras and asks the server to generate a Pine Labs transaction for the order
 * price. The returned reference id is shown, and a countdown of txnTimer minutes starts, during
 * which re-initiation is disabled. A status check goes to the server from the check-status button,
 * or from a local "PineLabTxnStatus" broadcast received while the screen is resumed. A successful
 * status leads to an SNR lookup, which either finishes the payment or opens the SNR screen.
 * Countdown state and the transaction id go to the "prefs" shared preferences in onStop and are
 * read back in onStart, so the deadline survives leaving the screen.
 */
package com.tortarex.phlebo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.common.BaseActivity;
import com.tortarex.phlebo.model.CallResponse;
import com.tortarex.phlebo.model.MosambeeQRcodeGenerationResponse;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.SnrDetailsResponse;
import com.tortarex.phlebo.utils.GifImageView;

import java.util.Locale;

import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.DialogUtils;
import unnamed.GenericRequest;
import unnamed.Logger;
import unnamed.PaymentLinkHelper;
import unnamed.RescheduleSnrFragment;
import unnamed.ToastUtils;

public class DisplayPineLabsActivity extends BaseActivity {

    /**
     * Tag passed to Logger for the broadcast message and the generated reference id.
     */
    private static final String logTag = DisplayPineLabsActivity.class.getSimpleName();
    /**
     * Assigned to this in onCreate; used as the context for dialogs, the progress dialog and
     * network requests.
     */
    Activity activity;
    private Toolbar toolbar;
    private TableRow timerRow;
    private ProgressDialog progressDialog;
    private String orderId,
            localityId;
    private String userId;
    /**
     * Overwritten in onCreate by the "service_type" extra, so it is null when that extra is
     * absent; generateQrForPayment only sends it when non-null.
     */
    private String serviceType = "0";
    private Bundle bookingDetailsBundle;
    private TextView bookingIdText;
    private boolean isFromReschedule;
    private String paymentGateway;
    private String serviceBookingId;

    /**
     * Transaction id that onStop persisted in an earlier run, read once in onCreate with "" as
     * default; onQrGenerated compares against it so that only a different id restarts the
     * countdown.
     */
    private String savedTransactionId;
    /**
     * Remaining countdown in milliseconds: refreshed on every tick, saved in onStop and restored
     * or recomputed in onStart.
     */
    private long millisLeft;

    private String transactionId;
    private boolean onlyPayment;
    /**
     * Wall-clock time in milliseconds at which the countdown reaches zero, set by startTimer as
     * now plus millisLeft; onStart subtracts the current time from it to find what is left after
     * the screen was away.
     */
    private long endTime;

    private TextView timerText, transactionIdText, reinitiateButton, checkStatusButton;
    /**
     * True from startTimer until onFinish, or until onStart finds the saved deadline already
     * passed; persisted so onStart knows whether to resume.
     */
    private boolean timerRunning;
    private CountDownTimer timer;
    private String leadTestType;

    private String orderPrice;
    private String labChange;
    private boolean isOnlyService;
    private String onlyServiceBookingId;
    private String serviceAutoId;
    private boolean isSnr;

    /**
     * Same "prefs" file that onStart reads; the editor is created once in onCreate and committed
     * with apply in onStop.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    /**
     * Countdown length from the "txnTimer" extra; with the default 0, resetTimer gives a zero
     * duration.
     */
    private int txnTimerMinutes = 0;
    /**
     * Registered only between onResume and onPause. Any broadcast with the action triggers a
     * server status check; its "message" extra is only logged.
     */
    private BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");

            Logger.debug(logTag, "refresh Activity BroadcastReceiver ; " + message);

            checkPaymentStatus();
        }
    };
    /**
     * Reference id from the last successful QR generation; transactionId is set to the same value.
     */
    private String plutusTxnRefId;
    /**
     * startTimer sets it to 1, onStop decrements it and saves it as "timerVaueGet", and onStart
     * reads back only positive stored values. Example: a running timer gives 1, onStop saves 0,
     * and the next onStart leaves the field unchanged.
     */
    int timerValue = 0;

    /**
     * Posts the booking id, the order price as both collected and received amount, payment type
     * "wallet" and the service type to checkPineLabPaymentStatus; onPaymentStatusResponse or
     * onPaymentStatusError handles the result.
     */
    private void checkPaymentStatus() {
        // The progress dialog is shown only while the activity is not finishing, but the request
        // is sent either way.
        if (!activity.isFinishing()) {
            AppUtils.showProgressDialog(activity, progressDialog);
        }

        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setBooking_id(orderId);
        phleboGeneralRequest.setTotal_amount_collected(orderPrice);
        phleboGeneralRequest.setLab_change(labChange);
        phleboGeneralRequest.setTypeOfPayment("wallet");
        phleboGeneralRequest.setAmount_received(orderPrice);
        phleboGeneralRequest.setService_type(serviceType);

        // transactionId stays null until a QR generation succeeds, so early checks go out without
        // it.
        if (transactionId != null) {
            phleboGeneralRequest.setTransactionId(transactionId);
        }

        // An empty or "0" service booking id is treated as no service booking and is left out.
        if (!TextUtils.isEmpty(serviceBookingId) && !"0".equalsIgnoreCase(serviceBookingId)) {
            phleboGeneralRequest.setService_booking_id(serviceBookingId);
        }

        // For payment-only callers the server is told to collect payment only.
        if (onlyPayment) {
            phleboGeneralRequest.setOnlyCollectPayment("1");
        }

        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);

        GenericRequest<CallResponse> genericRequest =
                new GenericRequest<>(
                        activity,
                        Request.Method.POST,
                        PhleboApplication.getApiConfig().getBaseUrl() + "Payment_api/checkPineLabPaymentStatus",
                        CallResponse.class,
                        requestClass,
                        this::onPaymentStatusResponse,
                        this::onPaymentStatusError);
        PhleboApplication.getRequestManager().addToRequestQueue(genericRequest);
    }

    /**
     * Starts SnrDialogActivity with the booking id, locality id and SNR data under request code
     * 302. It then finishes this screen and, if one exists, the ProcessPaymentNewActivity
     * instance.
     */
    private void openSnrActivity(SnrDetailsResponse.Data data) {
        Intent intent = new Intent(activity, SnrDialogActivity.class);
        intent.putExtra("booking_id", orderId);
        intent.putExtra("localityId", localityId);
        intent.putExtra("snr_details", data);
        Fragment fragment = RescheduleSnrFragment.newInstance();

        Bundle arguments = new Bundle();
        arguments.putBoolean("QRPaymentSnr", true);
        fragment.setArguments(arguments);

        startActivityForResult(intent, 302);
        finish();
        if (ProcessPaymentNewActivity.getInstance() != null) {
            ProcessPaymentNewActivity.getInstance().finish();
        }
    }

    /**
     * Builds a payment request for the order price from source "phlebo_app" and the logged-in
     * phlebo, with the given gateway, and posts it to generateQRForpayment. onQrGenerated or
     * onQrError handles the result.
     */
    private void generateQrForPayment(String paymentGateway) {
        AppUtils.showProgressDialog(activity, progressDialog);

        PhleboGeneralRequest deductionRequest = new PhleboGeneralRequest();
        deductionRequest.setAmount(String.valueOf(orderPrice));
        deductionRequest.setSource("phlebo_app");
        deductionRequest.setPhlebo_id(PhleboApplication.getSession().getUser().getUserId());

        // This value is replaced below when isOnlyService is set, because that branch assigns
        // onlyServiceBookingId, which comes from the same extra.
        if (!TextUtils.isEmpty(serviceBookingId) && !"0".equalsIgnoreCase(serviceBookingId)) {
            deductionRequest.setService_booking_id(serviceBookingId);
        }

        // Service-only payments send the service booking id with payment_for "service" and no
        // booking id; all others send the order id as booking id.
        if (isOnlyService) {
            deductionRequest.setService_booking_id(onlyServiceBookingId);
            deductionRequest.setPayment_for("service");
        } else {
            deductionRequest.setBooking_id(orderId);
        }

        // Radiology leads are marked as collect-payment-only, compared case-insensitively.
        if (leadTestType != null && leadTestType.equalsIgnoreCase("radiology")) {
            deductionRequest.setOnlyCollectPayment("1");
        }

        if (serviceType != null) {
            deductionRequest.setService_type(serviceType);
        }

        deductionRequest.setPayment_gateway(paymentGateway);

        if (userId != null) {
            deductionRequest.setUser_id(userId);
        }

        RequestClass requestClass = new RequestClass();
        requestClass.setData(deductionRequest);

        GenericRequest<MosambeeQRcodeGenerationResponse> genericRequest =
                new GenericRequest<>(
                        activity,
                        Request.Method.POST,
                        PhleboApplication.getApiConfig().getBaseUrl() + "Payment_api/generateQRForpayment",
                        MosambeeQRcodeGenerationResponse.class,
                        requestClass,
                        this::onQrGenerated,
                        this::onQrError);
        PhleboApplication.getRequestManager().addToRequestQueue(genericRequest);
    }

    /**
     * Looks up SNR details for the booking after a successful status check. The status response is
     * captured in the success lambda so finishPayment can still use its message when there is no
     * SNR.
     */
    private void fetchSnrDetails(CallResponse callResponse) {
        AppUtils.showProgressDialog(activity, progressDialog);

        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setBooking_id(orderId);

        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);

        AppUtils.showProgressDialog(activity, progressDialog);

        GenericRequest<SnrDetailsResponse> genericRequest =
                new GenericRequest<>(
                        activity,
                        Request.Method.POST,
                        PhleboApplication.getApiConfig().getBaseUrl() + "Booking_api/getSNRDetail",
                        SnrDetailsResponse.class,
                        requestClass,
                        response -> this.onSnrDetailsResponse(callResponse, response),
                        this::onSnrDetailsError);
        PhleboApplication.getRequestManager().addToRequestQueue(genericRequest);
    }

    /**
     * Callers that came from a reschedule or asked only for payment get RESULT_OK with MESSAGE
     * "payment_done" and this screen closes. Otherwise the booking-completed navigation runs and
     * the server message is toasted.
     */
    private void finishPayment(CallResponse callResponse) {
        if (isFromReschedule || onlyPayment) {
            Intent intent = new Intent();
            intent.putExtra("MESSAGE", "payment_done");
            setResult(RESULT_OK, intent);
            finish();
        } else {
            markBookingCompleted(callResponse);
            ToastUtils.showToastMessage(this, callResponse.getMessage(), Toast.LENGTH_LONG);
        }
    }

    /**
     * Opens the SNR screen before dismissing the dialog; openSnrActivity already finishes this
     * activity.
     */
    private void onSnrConfirmed(SnrDetailsResponse.Data data, DialogInterface dialog, int which) {
        openSnrActivity(data);
        dialog.dismiss();
    }

    /**
     * Success is the literal string "true"; any other status only toasts the server message and
     * leaves the screen waiting for another check.
     */
    private void onPaymentStatusResponse(CallResponse callResponse) {
        AppUtils.dismissProgressDialog(activity, progressDialog);
        if (callResponse.getStatus().equals("true")) {
            fetchSnrDetails(callResponse);
        } else {
            ToastUtils.showToastMessage(this, callResponse.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    private void onPaymentStatusError(VolleyError error) {
        AppUtils.dismissProgressDialog(activity, progressDialog);
        ToastUtils.showToastMessage(this, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * For radiology leads this goes through onBackPressed, which shows the exit confirmation when
     * a payment gateway extra was given. Other leads go to SummaryActivity for the booking with
     * CLEAR_TOP and NEW_TASK.
     */
    private void onErrorDialogOk(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (leadTestType != null && leadTestType.equalsIgnoreCase("radiology")) {
            onBackPressed();
        } else {
            Intent intent = new Intent(this, SummaryActivity.class);
            intent.putExtra("booking_id", orderId);
            intent.putExtra("localityId", localityId);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * On success the reference id becomes the current transaction id. Example: the first launch
     * has saved id "" and the server returns a new id, so the ids differ and the countdown
     * restarts at full length. If a later launch gets back the id saved in onStop, the countdown
     * restored by onStart is kept.
     */
    private void onQrGenerated(MosambeeQRcodeGenerationResponse response) {
        AppUtils.dismissProgressDialog(activity, progressDialog);
        if (response.getStatus()) {
            timerText.setText("");
            plutusTxnRefId = response.getData().getPlutusTxnRefId();
            Logger.debug(logTag, " plutusTxnRefId Response : " + plutusTxnRefId);
            transactionId = response.getData().getPlutusTxnRefId();
            if (transactionId != null) {
                // a new transaction restarts the countdown
                if (!savedTransactionId.equalsIgnoreCase(transactionId)) {
                    // A running timer is cancelled before the restart so two CountDownTimers never
                    // update the same views.
                    if (timer != null) {
                        timerText.setText("");
                        timer.cancel();
                    }
                    resetTimer();
                    startTimer();
                }

                transactionIdText.setText(getResources().getString(R.string.transaction_id) + transactionId);
            }
        } else {
            // A failed generation shows a non-cancelable dialog whose only button leads to
            // onErrorDialogOk.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(response.getMessage());
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.ok, (dialog, which) -> onErrorDialogOk(dialog, which));
            builder.show();
        }
    }

    private void onQrError(VolleyError error) {
        AppUtils.dismissProgressDialog(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * A false status or missing data means no SNR applies, so the payment is finished. Otherwise a
     * displayConfirmBox of "1" asks for confirmation first, and any other value opens the SNR
     * screen directly.
     */
    private void onSnrDetailsResponse(CallResponse callResponse, SnrDetailsResponse response) {
        AppUtils.dismissProgressDialog(activity, progressDialog);
        if (!response.isStatus() || response.getData() == null) {
            finishPayment(callResponse);
        } else {
            Logger.debug("SNR_new", "SNR else condition");
            Logger.debug("SNR_new", "SNR else condition");

            if ("1".equalsIgnoreCase(response.getData().getDisplayConfirmBox())) {
                Logger.debug("SNR_new", "SNR else condition alertbox");
                showSnrConfirmDialog(activity, response.getData().getConfirmMsg(), response.getData());
            } else {
                if (response.getData() != null) {
                    Logger.debug("SNR_new", "SNR else condition snr activity");
                    openSnrActivity(response.getData());
                }
            }
        }
    }

    private void onSnrDetailsError(VolleyError error) {
        AppUtils.dismissProgressDialog(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onExitConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }

    /**
     * Restores the full duration, e.g. txnTimerMinutes 3 gives 3 × 60000 = 180000 ms, shown as
     * "03:00".
     */
    private void resetTimer() {
        millisLeft = txnTimerMinutes * 60000;
        updateTimerText();
    }

    /**
     * Non-cancelable dialog: Cancel only closes it, OK finishes the activity.
     */
    private void showBackConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.pine_lab_back);
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dismissDialog(dialog, which));
        builder.setPositiveButton(R.string.ok, (dialog, which) -> onExitConfirmed(dialog, which));
        builder.show();
    }

    /**
     * Adds the lead test type and a completed flag to the bundle passed in by the launching
     * intent, then hands navigation to DialogUtils.
     */
    private void markBookingCompleted(CallResponse callResponse) {
        bookingDetailsBundle.putString(AppConstants.testTypeKey, leadTestType);
        bookingDetailsBundle.putBoolean("is_completed_booking", true);

        DialogUtils dialogUtils = new DialogUtils();
        dialogUtils.navigateAfterBooking(activity, orderId, bookingDetailsBundle);
    }

    /**
     * Whole seconds are used for both the colour and the text. Example: 74500 ms is 74 s, shown as
     * "01:14" in orange; 14999 ms is 14 s, shown as "00:14" in red.
     */
    private void updateTimerText() {
        // updating the textview
        if (millisLeft / 1000 < 15) {
            timerText.setTextColor(getResources().getColor(R.color.red));
        } else {
            timerText.setTextColor(getResources().getColor(R.color.brand_color_orange));
        }

        int minutes = (int) (millisLeft / 1000) / 60;
        int seconds = (int) (millisLeft / 1000) % 60;
        String time = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
        timerText.setText(time);
    }

    /**
     * Non-cancelable with only a Yes button, so the user must proceed to the SNR screen.
     * BadTokenException, thrown when the window token is no longer valid, is caught so a late show
     * does not crash.
     */
    public void showSnrConfirmDialog(Activity activity, String confirmationMsg, SnrDetailsResponse.Data data) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setMessage(confirmationMsg);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(R.string.yes, (dialog, which) -> onSnrConfirmed(data, dialog, which));

        try {
            alertDialogBuilder.show();
        } catch (WindowManager.BadTokenException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uses the toolbar found in onCreate, so it must run after that lookup; the title is the
     * payment_by_card string.
     */
    @Override
    protected void initNavigationAndActionBar() {
        setupActionBar(toolbar);
        ActionBar actionBar = getAppActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.backarrow);
        TextView txvUserName = toolbar.findViewById(R.id.txv_user_name);
        txvUserName.setText(R.string.payment_by_card);
        toolbar.findViewById(R.id.txv_user_name).setVisibility(View.VISIBLE);
    }

    /**
     * Once a payment gateway extra was supplied, leaving needs confirmation through
     * showBackConfirmDialog; without it, back acts normally.
     */
    @Override
    public void onBackPressed() {
        if (!TextUtils.isEmpty(paymentGateway)) {
            showBackConfirmDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Reads all extras, prepares the views and buttons, and at once requests a transaction with
     * "pinelab_pos_gateway". The paymentGateway field from the intent only affects back handling,
     * not this request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinelabs_payment_screen);

        progressDialog = AppUtils.createProgressDialog(this, "Please wait");
        AppUtils.showProgressDialog(activity, progressDialog);
        toolbar = findViewById(R.id.toolbar_new);
        setSupportActionBar(toolbar);
        toolbar = findViewById(R.id.toolbar_new);
        setSupportActionBar(toolbar);
        timerText = findViewById(R.id.timer);
        checkStatusButton = findViewById(R.id.check_payment_status);
        reinitiateButton = findViewById(R.id.btn_Reinitate);
        timerRow = findViewById(R.id.tbl_Timer);

        activity = this;
        bookingDetailsBundle = getIntent().getBundleExtra("Booking_details_bundle");
        orderId = getIntent().getStringExtra("order_id_for_qr_code");
        orderPrice = getIntent().getStringExtra("order_price_for_qr_code");
        labChange = getIntent().getStringExtra("lab_change");
        serviceType = getIntent().getStringExtra("service_type");
        localityId = getIntent().getStringExtra("localityId");

        bookingIdText = findViewById(R.id.booking_id);
        // A missing "txnTimer" extra gives 0 minutes.
        txnTimerMinutes = getIntent().getIntExtra("txnTimer", 0);

        leadTestType = getIntent().getStringExtra("phlebo_lead_test_type");

        GifImageView gifImageView = findViewById(R.id.gifImageView);
        gifImageView.setGifImageResource(R.drawable.card_machine);

        transactionIdText = findViewById(R.id.transaction_id);

        bookingIdText.setText("Booking Id : " + orderId);

        userId = getIntent().getStringExtra("user_id");
        paymentGateway = getIntent().getStringExtra("payment_gateway");
        isOnlyService = getIntent().getBooleanExtra("is_only_service", false);
        onlyPayment = getIntent().getBooleanExtra("ONLY_PAYMENT", false);
        isFromReschedule = getIntent().getBooleanExtra("is_from_reschedule", false);
        serviceBookingId = getIntent().getStringExtra("service_booking_id");
        isSnr = getIntent().getBooleanExtra("isSNR", false);

        if (isOnlyService) {
            onlyServiceBookingId = getIntent().getStringExtra("service_booking_id");
            serviceAutoId = getIntent().getStringExtra("service_auto_id");
        }

        // The editor is kept in a field because onStop writes through it.
        prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // Read before any new generation, so it holds the id saved by an earlier run.
        savedTransactionId = prefs.getString("transactionID", "");

        checkStatusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPaymentStatus();
            }
        });

        initNavigationAndActionBar();
        // Runs on every onCreate, so a recreated activity requests a transaction again.
        generateQrForPayment("pinelab_pos_gateway");

        reinitiateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the running countdown before asking for a new transaction; onQrGenerated
                // restarts it only if the returned id differs from savedTransactionId.
                if (timer != null) {
                    timer.cancel();
                }
                generateQrForPayment("pinelab_pos_gateway");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.dismissProgressDialog(activity, progressDialog);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Must stay paired with the registration in onResume, because unregistering a receiver that is
     * not registered throws IllegalArgumentException.
     */
    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(statusReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered as not exported so only broadcasts from this app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(statusReceiver, new IntentFilter("PineLabTxnStatus"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(statusReceiver, new IntentFilter("PineLabTxnStatus"));
        }
    }

    /**
     * Restores the countdown. If nothing was saved, the default is the full duration. Example:
     * endTime T + 180000 and a return at T + 120000 leave 60000 ms, so the timer resumes at
     * "01:00". A return at T + 200000 gives −20000, which is clamped to 0, marked not running and
     * shown as "00:00".
     */
    @Override
    protected void onStart() {
        super.onStart();

        SharedPreferences sharedPreferences = getSharedPreferences("prefs", MODE_PRIVATE);
        millisLeft = sharedPreferences.getLong("millisLeft", txnTimerMinutes * 60000L);
        timerRunning = sharedPreferences.getBoolean("timerRunning", false);

        if (sharedPreferences.getInt("timerVaueGet", 0) > 0) {
            timerValue = sharedPreferences.getInt("timerVaueGet", 0);
        }

        updateTimerText();

        // resume a countdown that was running when the screen was left
        if (timerRunning) {
            endTime = sharedPreferences.getLong("endTime", 0);
            millisLeft = endTime - System.currentTimeMillis();

            if (millisLeft < 0) {
                millisLeft = 0;
                timerRunning = false;
                updateTimerText();
            } else {
                startTimer();
            }
        }
    }

    /**
     * Saves the countdown state and transaction id before cancelling the timer. Cancelling does
     * not change the saved endTime, so onStart can still compute the remaining time from it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        timerValue -= 1;
        prefsEditor.putLong("millisLeft", millisLeft);
        prefsEditor.putBoolean("timerRunning", timerRunning);
        prefsEditor.putLong("endTime", endTime);
        prefsEditor.putInt("timerVaueGet", timerValue);
        prefsEditor.putString("transactionID", transactionId);

        prefsEditor.apply();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * endTime is fixed from millisLeft before the timer starts, so it matches the timer's
     * deadline. Each one-second tick keeps re-initiate disabled and the timer row visible.
     * onFinish hides the row, enables and shows re-initiate, and prompts to re-initiate or check
     * status.
     */
    public void startTimer() {
        endTime = System.currentTimeMillis() + millisLeft;

        timer =
                new CountDownTimer(millisLeft, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        millisLeft = millisUntilFinished;
                        reinitiateButton.setEnabled(false);

                        timerRow.setVisibility(View.VISIBLE);
                        updateTimerText();
                    }

                    @Override
                    public void onFinish() {
                        timerRow.setVisibility(View.GONE);
                        reinitiateButton.setEnabled(true);
                        timerText.setTextColor(getResources().getColor(R.color.brand_color_orange));
                        reinitiateButton.setVisibility(View.VISIBLE);
                        timerText.setText("Re-Initiate or Check Status");
                        timerRunning = false;
                    }
                }
                        .start();

        timerRunning = true;
        timerValue = 1;
    }
}
