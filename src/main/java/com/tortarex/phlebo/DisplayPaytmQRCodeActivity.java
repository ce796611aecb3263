/*
 * Shows a payment QR code for a booking or a service and asks the backend whether it has been
 * paid. onCreate copies intent extras into fields, sets the gateway logo and title, and calls
 * generateQrCode. Its response fills qrCodeData and transactionId and draws the code either as a
 * local bitmap or as a base64 image in a WebView. Tapping the status view picks one check* method
 * from paymentGateway and isOnlyService; each posts a PhleboGeneralRequest on the Volley queue to
 * its own handler. Booking successes navigate onward or look up SNR details first, and service
 * successes go to MainActivity or return a result.
 */
package com.tortarex.phlebo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.common.BaseActivity;
import com.tortarex.phlebo.model.CallResponse;
import com.tortarex.phlebo.model.MosambeeQRcodeGenerationResponse;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.SnrDetailsResponse;

import unnamed.AppUtils;
import unnamed.ClickListenerWrapper;
import unnamed.DialogUtils;
import unnamed.GenericRequest;
import unnamed.Logger;
import unnamed.PaymentLinkHelper;
import unnamed.QrCodeGenerator;
import unnamed.RescheduleSnrFragment;
import unnamed.ToastUtils;

/**
 * BaseActivity supplies setupActionBar and getAppActionBar, used by initNavigationAndActionBar.
 * Most state is fixed in onCreate; only transactionId and qrCodeData change later, on each QR
 * generation.
 */
public class DisplayPaytmQRCodeActivity extends BaseActivity {

    private final static String LOG_TAG = "DisplayPaytmQRCodeActivity";
    /**
     * qrWebView and qrCodeImageView take turns: handleQrGenerationResponse makes exactly one of
     * them visible, depending on whether the response carries qrData.
     */
    private WebView qrWebView;
    private String bookingId;
    /**
     * The amount as received in the intent, kept as a string; it is shown on screen and sent as
     * amount or amount_received in every request.
     */
    private String amount;
    /**
     * Gateway key from the "payment_gateway" extra, compared case-insensitively against "paytmqr",
     * "mobikwikqr", "phonepeqr", "upiqr" and "paytmupiqr"; any other value falls through to the
     * UPI title and checkUpiStatus.
     */
    private String paymentGateway;
    /**
     * When true the screen works on a service instead of a booking: serviceId is displayed, and
     * the mobikwikqr, phonepeqr, paytmqr and paytmupiqr status checks go to Service_payment
     * endpoints.
     */
    private boolean isOnlyService;
    /**
     * Adds OnlyCollectPayment "1" to status requests; together with isRadiologyCheck it also
     * decides whether a booking success returns a result instead of navigating.
     */
    private boolean onlyPayment;
    private String serviceId;
    private String serviceAutoId;
    /**
     * Null until the first QR generation response arrives, then replaced on every regeneration, so
     * a status check always refers to the code currently shown.
     */
    private String transactionId;
    /**
     * Sent as service_booking_id only when it is neither empty nor "0"; for example "0" is left
     * out while "45" is sent.
     */
    private String serviceBookingId;
    /**
     * The "0" default is overwritten in onCreate by the "service_type" extra, which can be null;
     * generateQrCode skips a null value, but the check* methods send it as is.
     */
    private String serviceType = "0";
    /**
     * Assigned to this in onCreate before any request or dialog uses it, and used as the Activity
     * for dialogs, finish and isFinishing.
     */
    Activity context;
    private String labChange;
    private String localityId;
    private String userId;
    private boolean isFromReschedule;
    private boolean isSnr;
    /**
     * Read with a default of true, so a caller that omits "IsRadiologyCheck" gets the SNR lookup
     * after every successful booking payment.
     */
    private boolean isRadiologyCheck;
    /**
     * One dialog shared by all requests: shown before a request is queued and dismissed at the
     * start of every response and error handler.
     */
    private ProgressDialog progressDialog;
    /**
     * Bundle from the "Booking_details_bundle" extra; openCompletedBooking adds
     * is_completed_booking to it and passes it on, so it must be present for booking payments.
     */
    private Bundle bookingDetailsBundle;
    private ImageView qrCodeImageView;
    /**
     * Base64 PNG payload from the QR response, embedded by loadQrCodeHtml when no qrData text is
     * returned.
     */
    private String qrCodeData;
    private Toolbar toolbar;

    /**
     * Regenerates the QR code, and with it transactionId, whenever a "unique_name" broadcast
     * arrives; it is registered only between onResume and onPause, so it fires only while the
     * screen is in front.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            Logger.log(LOG_TAG, "refresh Activity BroadcastReceiver ; " + message);
            generateQrCode(paymentGateway);
        }
    };

    /**
     * Error path for checkMobikwikStatus; the progress dialog is closed so the user can tap the
     * status view again.
     */
    private void handleMobikwikError(VolleyError error) {
        AppUtils.dismissDialogSafely(context, progressDialog);
        ToastUtils.showToastMessage(DisplayPaytmQRCodeActivity.this, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Status is compared as the string "true". On success, bookings without the radiology check go
     * straight to handleBookingPaymentSuccess; otherwise the SNR details are fetched first. Any
     * other status only shows the server message.
     */
    private void handlePaytmResponse(CallResponse callResponse) {
        AppUtils.dismissDialogSafely(context, progressDialog);
        if (callResponse.getStatus().equals("true")) {
            if (!isRadiologyCheck) {
                handleBookingPaymentSuccess(callResponse);
            } else {
                fetchSnrDetails(callResponse);
            }
        } else {
            ToastUtils.showToastMessage(DisplayPaytmQRCodeActivity.this, callResponse.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    private void handlePaytmError(VolleyError error) {
        AppUtils.dismissDialogSafely(context, progressDialog);
        ToastUtils.showToastMessage(DisplayPaytmQRCodeActivity.this, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Same as handlePaytmResponse except on failure: when refreshBarcode is "1" a dialog that
     * cannot be cancelled shows the message, and its OK button requests a new QR code instead of
     * leaving the old one on screen.
     */
    private void handlePaytmUpiResponse(CallResponse callResponse) {
        AppUtils.dismissDialogSafely(context, progressDialog);
        if (callResponse.getStatus().equals("true")) {
            if (!isRadiologyCheck) {
                handleBookingPaymentSuccess(callResponse);
            } else {
                fetchSnrDetails(callResponse);
            }
        } else {
            // refreshBarcode is matched case-insensitively against "1"; any other value, including
            // null, falls to the plain toast.
            if ("1".equalsIgnoreCase(callResponse.getRefreshBarcode())) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setMessage(callResponse.getMessage());
                alertDialogBuilder.setCancelable(false).setPositiveButton(R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                    generateQrCode(paymentGateway);
                });
                alertDialogBuilder.show();
            } else {
                ToastUtils.showToastMessage(DisplayPaytmQRCodeActivity.this, callResponse.getMessage(), Toast.LENGTH_SHORT);
            }
        }
    }

    private void handlePaytmUpiError(VolleyError error) {
        AppUtils.dismissDialogSafely(context, progressDialog);
        ToastUtils.showToastMessage(DisplayPaytmQRCodeActivity.this, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Handler for checkPhonePeStatus, with the same refreshBarcode rule as handlePaytmUpiResponse,
     * so an expired code can be replaced from the dialog.
     */
    private void handlePhonePeResponse(CallResponse callResponse) {
        AppUtils.dismissDialogSafely(context, progressDialog);
        if (callResponse.getStatus().equals("true")) {
            if (!isRadiologyCheck) {
                handleBookingPaymentSuccess(callResponse);
            } else {
                fetchSnrDetails(callResponse);
            }
        } else {
            if ("1".equalsIgnoreCase(callResponse.getRefreshBarcode())) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setMessage(callResponse.getMessage());
                alertDialogBuilder.setCancelable(false).setPositiveButton(R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                    generateQrCode(paymentGateway);
                });
                alertDialogBuilder.show();
            } else {
                ToastUtils.showToastMessage(DisplayPaytmQRCodeActivity.this, callResponse.getMessage(), Toast.LENGTH_SHORT);
            }
        }
    }

    private void handlePhonePeError(VolleyError error) {
        AppUtils.dismissDialogSafely(context, progressDialog);
        ToastUtils.showToastMessage(DisplayPaytmQRCodeActivity.this, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Service payments skip the SNR lookup entirely and go straight to handleServicePaymentSuccess
     * on a "true" status.
     */
    private void handleMobikwikServiceResponse(CallResponse callResponse) {
        AppUtils.dismissDialogSafely(context, progressDialog);
        if (callResponse.getStatus().equals("true")) {
            handleServicePaymentSuccess(callResponse);
        } else {
            ToastUtils.showToastMessage(DisplayPaytmQRCodeActivity.this, callResponse.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    private void handleMobikwikServiceError(VolleyError error) {
        AppUtils.dismissDialogSafely(context, progressDialog);
        ToastUtils.showToastMessage(DisplayPaytmQRCodeActivity.this, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    private void handlePaytmServiceResponse(CallResponse callResponse) {
        AppUtils.dismissDialogSafely(context, progressDialog);
        if (callResponse.getStatus().equals("true")) {
            handleServicePaymentSuccess(callResponse);
        } else {
            ToastUtils.showToastMessage(DisplayPaytmQRCodeActivity.this, callResponse.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    private void handlePaytmServiceError(VolleyError error) {
        AppUtils.dismissDialogSafely(context, progressDialog);
        ToastUtils.showToastMessage(DisplayPaytmQRCodeActivity.this, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    private void handlePhonePeServiceResponse(CallResponse callResponse) {
        AppUtils.dismissDialogSafely(context, progressDialog);
        if (callResponse.getStatus().equals("true")) {
            handleServicePaymentSuccess(callResponse);
        } else {
            ToastUtils.showToastMessage(DisplayPaytmQRCodeActivity.this, callResponse.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    private void handlePhonePeServiceError(VolleyError error) {
        AppUtils.dismissDialogSafely(context, progressDialog);
        ToastUtils.showToastMessage(DisplayPaytmQRCodeActivity.this, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Handler for checkUpiStatus; unlike the phonepeqr and paytmupiqr handlers it never offers a
     * QR refresh on failure.
     */
    private void handleUpiResponse(CallResponse callResponse) {
        AppUtils.dismissDialogSafely(context, progressDialog);
        if (callResponse.getStatus().equals("true")) {
            if (!isRadiologyCheck) {
                handleBookingPaymentSuccess(callResponse);
            } else {
                fetchSnrDetails(callResponse);
            }
        } else {
            ToastUtils.showToastMessage(DisplayPaytmQRCodeActivity.this, callResponse.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    private void handleUpiError(VolleyError error) {
        AppUtils.dismissDialogSafely(context, progressDialog);
        ToastUtils.showToastMessage(DisplayPaytmQRCodeActivity.this, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Stores qrcode and transactionId before deciding how to draw. If qrData is non-empty,
     * QrCodeGenerator encodes that text into a bitmap; otherwise qrCodeData is treated as a base64
     * PNG in the WebView. A false status shows a dialog whose OK opens SummaryActivity.
     */
    private void handleQrGenerationResponse(MosambeeQRcodeGenerationResponse qrcodeGenerationResponse) {
        AppUtils.dismissDialogSafely(context, progressDialog);
        if (qrcodeGenerationResponse.getStatus()) {
            qrCodeData = qrcodeGenerationResponse.getData().getQrcode();
            Logger.log(LOG_TAG, " mQRcodeData Response : " + qrCodeData);
            transactionId = qrcodeGenerationResponse.getData().getTransactionId();

            // For example a response with qrData "abc" shows the generated bitmap, while qrData
            // null or "" shows the WebView built from qrcode.
            if (qrcodeGenerationResponse.getData().getQrData() != null &&
                    !qrcodeGenerationResponse.getData().getQrData().isEmpty()) {
                qrWebView.setVisibility(View.GONE);
                qrCodeImageView.setVisibility(View.VISIBLE);
                Bitmap qrCode = QrCodeGenerator.from(qrcodeGenerationResponse.getData().getQrData()).bitmap();
                qrCodeImageView.setImageBitmap(qrCode);
            } else {
                qrCodeImageView.setVisibility(View.GONE);
                qrWebView.setVisibility(View.VISIBLE);
                loadQrCodeHtml();
            }
        } else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setMessage(qrcodeGenerationResponse.getMessage());
            alertDialogBuilder.setCancelable(false).setPositiveButton(R.string.ok, (dialog, which) -> {
                dialog.dismiss();
                // booking_id and localityId are passed so SummaryActivity can reload the booking.
                // CLEAR_TOP with NEW_TASK brings that screen forward and removes the activities
                // above it when it is already in the task.
                Intent in = new Intent(this, SummaryActivity.class);
                in.putExtra("booking_id", bookingId);
                in.putExtra("localityId", localityId);
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(in);
            }).show();
        }
    }

    /**
     * On a network error nothing is drawn; a later "unique_name" broadcast or a refresh dialog is
     * what requests a new code.
     */
    private void handleQrGenerationError(VolleyError error) {
        AppUtils.dismissDialogSafely(context, progressDialog);
        ToastUtils.showToastMessage(context, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * call is the payment response carried through from fetchSnrDetails so that the fallback can
     * still show its message. A false status or missing data is treated as a plain successful
     * payment. A displayConfirmBox of "1" asks first through showSnrConfirmDialog, and any other
     * value opens the SNR screen directly.
     */
    private void handleSnrDetails(CallResponse call, SnrDetailsResponse snrDetailsResponse) {
        AppUtils.dismissDialogSafely(context, progressDialog);
        if (!snrDetailsResponse.isStatus() || snrDetailsResponse.getData() == null) {
            handleBookingPaymentSuccess(call);
        } else {
            Logger.log("SNR_new", "SNR else condition");
            Logger.log("SNR_new", "SNR else condition");
            if ("1".equalsIgnoreCase(snrDetailsResponse.getData().getDisplayConfirmBox())) {
                Logger.log("SNR_new", "SNR else condition alertbox");
                showSnrConfirmDialog(context, snrDetailsResponse.getData().getConfirmMsg(), snrDetailsResponse.getData());
            } else {
                if (snrDetailsResponse.getData() != null) {
                    Logger.log("SNR_new", "SNR else condition snr activity");
                    openSnrActivity(snrDetailsResponse.getData());
                }
            }
        }
    }

    /**
     * The payment has already been confirmed when this runs, but only a toast is shown and the
     * screen stays on the QR code.
     */
    private void handleSnrDetailsError(VolleyError error) {
        AppUtils.dismissDialogSafely(context, progressDialog);
        ToastUtils.showToastMessage(context, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * The result branch needs isRadiologyCheck true, and the direct handlers call this only when
     * it is false, so that branch is reached only through handleSnrDetails when the SNR lookup
     * returns nothing. Example: isRadiologyCheck true and onlyPayment true give RESULT_OK with
     * MESSAGE "payment_done"; isFromReschedule true and isRadiologyCheck false open the completed
     * booking.
     */
    private void handleBookingPaymentSuccess(CallResponse callResponse) {
        if ((isFromReschedule || onlyPayment) && isRadiologyCheck) {
            Intent intent = new Intent();
            intent.putExtra("MESSAGE", "payment_done");
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            openCompletedBooking(callResponse);
            ToastUtils.showToastMessage(DisplayPaytmQRCodeActivity.this, callResponse.getMessage(), Toast.LENGTH_LONG);
        }
    }

    /**
     * A rescheduled service returns RESULT_OK with MESSAGE "payment_done" to the caller. Otherwise
     * MainActivity is opened with booking_complete true; CLEAR_TOP removes this screen too when
     * MainActivity is already lower in the task.
     */
    private void handleServicePaymentSuccess(CallResponse callResponse) {
        if (isFromReschedule) {
            Intent intent = new Intent();
            intent.putExtra("MESSAGE", "payment_done");
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            Intent paymentIntent = new Intent(context, MainActivity.class);
            paymentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            paymentIntent.putExtra("booking_complete", true);
            context.startActivity(paymentIntent);
            ToastUtils.showToastMessage(DisplayPaytmQRCodeActivity.this, callResponse.getMessage(), Toast.LENGTH_LONG);
        }
    }

    /**
     * The SNR screen is opened before the dialog is dismissed; openSnrActivity also finishes this
     * activity.
     */
    private void onSnrConfirmClicked(SnrDetailsResponse.Data data, DialogInterface dialog, int id) {
        openSnrActivity(data);
        dialog.dismiss();
    }

    /**
     * Handler for checkMobikwikStatus; it behaves like handleUpiResponse and has no QR refresh
     * branch.
     */
    private void handleStatusResponse(CallResponse callResponse) {
        AppUtils.dismissDialogSafely(context, progressDialog);
        if (callResponse.getStatus().equals("true")) {
            if (!isRadiologyCheck) {
                handleBookingPaymentSuccess(callResponse);
            } else {
                fetchSnrDetails(callResponse);
            }
        } else {
            ToastUtils.showToastMessage(DisplayPaytmQRCodeActivity.this, callResponse.getMessage(), Toast.LENGTH_SHORT);
        }
    }


    /**
     * The dialog cannot be cancelled and has only a Yes button, so the only way out is opening the
     * SNR screen. If the window is no longer valid when show runs, BadTokenException is caught and
     * the dialog is simply not shown.
     */
    public void showSnrConfirmDialog(Activity mContext, String message, SnrDetailsResponse.Data data) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.setPositiveButton(R.string.yes,
                (dialog1, id) -> onSnrConfirmClicked(data, dialog1, id));

        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs toolbar and a non-null paymentGateway, so onCreate calls it only after both are set.
     * Only mobikwikqr, phonepeqr and paytmqr get their own title; "paytmupiqr", "upiqr" and any
     * other key show the UPI title.
     */
    @Override
    protected void initNavigationAndActionBar() {
        setupActionBar(toolbar);
        ActionBar actionBar = getAppActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.backarrow);

        if (paymentGateway.equalsIgnoreCase("mobikwikqr")) {
            ((TextView) toolbar.findViewById(R.id.txv_user_name)).setText(R.string.mobikwik_payment);
        } else if (paymentGateway.equalsIgnoreCase("phonepeqr")) {
            ((TextView) toolbar.findViewById(R.id.txv_user_name)).setText(R.string.phonepay_payment);
        } else if (paymentGateway.equalsIgnoreCase("paytmqr")) {
            ((TextView) toolbar.findViewById(R.id.txv_user_name)).setText(R.string.paytm_payment);
        } else {
            ((TextView) toolbar.findViewById(R.id.txv_user_name)).setText(R.string.upi_payment);
        }

        toolbar.findViewById(R.id.txv_user_name).setVisibility(View.VISIBLE);
    }

    /**
     * Only the phonepeqr and paytmupiqr gateways ask for confirmation before leaving; all others,
     * and an empty gateway, leave at once. The toolbar home button comes here too, but the close
     * icon calls finish directly and skips the warning.
     */
    @Override
    public void onBackPressed() {
        if (!TextUtils.isEmpty(paymentGateway)) {
            if ("phonepeqr".equalsIgnoreCase(paymentGateway) || "paytmupiqr".equalsIgnoreCase(paymentGateway)) {
                showBackWarningDialog();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_paytm_qrcode);

        // The dialog is created and shown first so that the early UI setup happens behind it; it
        // is dismissed again just before generateQrCode shows it for the network call.
        progressDialog = AppUtils.createProgressDialog(this, "Please wait");
        AppUtils.showDialogSafely(this, progressDialog);
        toolbar = findViewById(R.id.toolbar_new);
        setSupportActionBar(toolbar);

        // context must be assigned before initNavigationAndActionBar and generateQrCode, since
        // dialogs and requests use it.
        context = this;
        bookingDetailsBundle = getIntent().getBundleExtra("Booking_details_bundle");
        bookingId = getIntent().getStringExtra("order_id_for_qr_code");
        amount = getIntent().getStringExtra("order_price_for_qr_code");
        labChange = getIntent().getStringExtra("lab_change");
        serviceType = getIntent().getStringExtra("service_type");
        localityId = getIntent().getStringExtra("localityId");
        userId = getIntent().getStringExtra("user_id");
        paymentGateway = getIntent().getStringExtra("payment_gateway");
        isOnlyService = getIntent().getBooleanExtra("is_only_service", false);
        onlyPayment = getIntent().getBooleanExtra("ONLY_PAYMENT", false);
        isFromReschedule = getIntent().getBooleanExtra("is_from_reschedule", false);
        serviceBookingId = getIntent().getStringExtra("service_booking_id");
        isSnr = getIntent().getBooleanExtra("isSNR", false);
        // Absent extras give false for the other flags, but true for this one.
        isRadiologyCheck = getIntent().getBooleanExtra("IsRadiologyCheck", true);

        // Both serviceId and serviceBookingId come from the "service_booking_id" extra, so for
        // service-only payments they are equal; serviceAutoId stays null for bookings.
        if (isOnlyService) {
            serviceId = getIntent().getStringExtra("service_booking_id");
            serviceAutoId = getIntent().getStringExtra("service_auto_id");
        }

        TextView bookingIdTextView = findViewById(R.id.booking_id);
        ImageView paymentModeImageView = findViewById(R.id.id_pay_by_text);

        // The logo is chosen from the same gateway keys; "paytmupiqr" reuses the paytmqr logo,
        // "upiqr" uses the cross drawable, and an unknown key keeps the layout's image.
        if (!TextUtils.isEmpty(paymentGateway)) {
            if ("paytmqr".equalsIgnoreCase(paymentGateway)) {
                paymentModeImageView.setImageResource(R.drawable.ic_paytm_logo);
            } else if ("mobikwikqr".equalsIgnoreCase(paymentGateway)) {
                paymentModeImageView.setImageResource(R.drawable.ic_mobikwik_logo);
            } else if ("phonepeqr".equalsIgnoreCase(paymentGateway)) {
                paymentModeImageView.setImageResource(R.drawable.ic_phonepe_logo);
            } else if ("upiqr".equalsIgnoreCase(paymentGateway)) {
                paymentModeImageView.setImageResource(R.drawable.cross);
            } else if ("paytmupiqr".equalsIgnoreCase(paymentGateway)) {
                paymentModeImageView.setImageResource(R.drawable.ic_paytm_logo);
            }
        }

        TextView amountTextView = findViewById(R.id.booking_amount);
        TextView checkPaymentStatusTextView = findViewById(R.id.check_payment_status);
        ImageView closeActionImageView = findViewById(R.id.cancel_action);

        // These views are null-checked so a layout variant without them still loads.
        if (closeActionImageView != null) {
            closeActionImageView.setOnClickListener(new ClickListenerWrapper(v -> finish()));
        }

        // Called only after toolbar and paymentGateway are set, because it reads both.
        initNavigationAndActionBar();
        if (bookingIdTextView != null) {
            if (isOnlyService) {
                bookingIdTextView.setText(String.format("Service Id : %s", serviceId));
            } else {
                bookingIdTextView.setText(String.format("Booking Id : %s", bookingId));
            }
        }

        if (amountTextView != null) {
            // With amount "500" the text is R.string.Rs, a space, then 500, using the "%s %s"
            // pattern.
            amountTextView.setText(String.format("%s %s", getString(R.string.Rs), amount));
        }

        qrWebView = findViewById(R.id.booking_qr_code);
        qrCodeImageView = findViewById(R.id.qrCodeImageView);
        AppUtils.dismissDialogSafely(context, progressDialog);

        if (checkPaymentStatusTextView != null) {
            checkPaymentStatusTextView.setOnClickListener(new ClickListenerWrapper(this::onPaymentStatusCheckClicked));
        }

        // The first QR request; later ones come only from the refresh receiver or a refreshBarcode
        // dialog.
        generateQrCode(paymentGateway);
    }

    /**
     * For example "paytmupiqr" calls checkPaytmUpiStatus for a booking but checkPaytmServiceStatus
     * for a service. "upiqr" and any unknown key always call checkUpiStatus, even when
     * isOnlyService is true.
     */
    private void onPaymentStatusCheckClicked(View view) {
        if (paymentGateway.equalsIgnoreCase("mobikwikqr")) {
            if (isOnlyService) {
                checkMobikwikServiceStatus();
            } else {
                checkMobikwikStatus();
            }

        } else if (paymentGateway.equalsIgnoreCase("phonepeqr")) {
            if (isOnlyService) {
                checkPhonePeServiceStatus();
            } else {
                checkPhonePeStatus();
            }

        } else if (paymentGateway.equalsIgnoreCase("paytmqr")) {
            if (isOnlyService) {
                checkPaytmServiceStatus();
            } else {
                checkPaytmStatus();
            }

        } else if (paymentGateway.equalsIgnoreCase("paytmupiqr")) {
            if (isOnlyService) {
                checkPaytmServiceStatus();
            } else {
                checkPaytmUpiStatus();
            }

        } else {
            checkUpiStatus();

        }
    }

    /**
     * Cancel keeps the QR screen open; Yes finishes through context.finish rather than
     * super.onBackPressed.
     */
    private void showBackWarningDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setMessage("Do not go back if customer is in the middle of payment or has done the payment otherwise you may lost the payment for this QR code. Do you still want to continue?");
        alertDialogBuilder.setCancelable(false).setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        alertDialogBuilder.setPositiveButton(R.string.yes, (dialog, which) -> {
            dialog.dismiss();
            context.finish();
        }).show();
    }

    /**
     * Marks the bundle as a completed booking before DialogUtils.navigateAfterBooking picks the
     * next screen from bookingId and that bundle.
     */
    private void openCompletedBooking(CallResponse result) {
        bookingDetailsBundle.putBoolean("is_completed_booking", true);
        DialogUtils dl = new DialogUtils();
        dl.navigateAfterBooking(context, bookingId, bookingDetailsBundle);
    }

    /**
     * The progress dialog is shown only while the activity is not finishing. This request carries
     * no transactionId, and OnlyCollectPayment is set for onlyPayment or isSnr; the response goes
     * to handleStatusResponse.
     */
    private void checkMobikwikStatus() {
        if (!context.isFinishing()) {
            AppUtils.showDialogSafely(context, progressDialog);
        }

        PhleboGeneralRequest pgr = new PhleboGeneralRequest();
        pgr.setAmount_received(amount);
        pgr.setBooking_id(bookingId);
        pgr.setService_type(serviceType);
        // service_booking_id is added only for a real id, with the same empty-or-"0" rule used in
        // every booking check and in generateQrCode.
        if (!TextUtils.isEmpty(serviceBookingId) && !"0".equalsIgnoreCase(serviceBookingId)) {
            pgr.setService_booking_id(serviceBookingId);
        }
        if (onlyPayment || isSnr) {
            pgr.setOnlyCollectPayment("1");
        }

        RequestClass requestClass = new RequestClass();
        requestClass.setData(pgr);

        GenericRequest<CallResponse> request = new GenericRequest<CallResponse>(context, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Payment_api/checkMobiKwikPaymentStatus",
                CallResponse.class, requestClass,
                result -> handleStatusResponse(result),
                error -> handleMobikwikError(error));

        PhleboApplication.getVolleyQueue().addToRequestQueue(request);
    }

    /**
     * Booking check with typeOfPayment "wallet" and gatewayType "paytm"; unlike the other booking
     * checks, isSnr does not set OnlyCollectPayment here, and no transactionId is sent.
     */
    private void checkPaytmStatus() {
        if (!context.isFinishing()) {
            AppUtils.showDialogSafely(context, progressDialog);
        }

        PhleboGeneralRequest pgr = new PhleboGeneralRequest();
        pgr.setLab_change(labChange);
        pgr.setTypeOfPayment("wallet");
        pgr.setGatewayType("paytm");
        pgr.setAmount_received(amount);
        pgr.setBooking_id(bookingId);
        pgr.setService_type(serviceType);
        if (!TextUtils.isEmpty(serviceBookingId) && !"0".equalsIgnoreCase(serviceBookingId)) {
            pgr.setService_booking_id(serviceBookingId);
        }
        if (onlyPayment) {
            pgr.setOnlyCollectPayment("1");
        }

        RequestClass requestClass = new RequestClass();
        requestClass.setData(pgr);

        GenericRequest<CallResponse> request = new GenericRequest<CallResponse>(context, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Payment_api/checkPaytmpaymentStatus",
                CallResponse.class, requestClass,
                result -> handlePaytmResponse(result),
                error -> handlePaytmError(error));

        PhleboApplication.getVolleyQueue().addToRequestQueue(request);
    }

    /**
     * Uses the same endpoint as checkPaytmStatus but with gatewayType "paytmupiqr" and the
     * transactionId from the last QR response, so the server checks the code currently shown.
     */
    private void checkPaytmUpiStatus() {
        if (!context.isFinishing()) {
            AppUtils.showDialogSafely(context, progressDialog);
        }

        PhleboGeneralRequest pgr = new PhleboGeneralRequest();
        pgr.setLab_change(labChange);
        pgr.setTypeOfPayment("wallet");
        pgr.setGatewayType("paytmupiqr");
        pgr.setAmount_received(amount);
        pgr.setBooking_id(bookingId);
        pgr.setTransactionId(transactionId);
        pgr.setService_type(serviceType);
        if (!TextUtils.isEmpty(serviceBookingId) && !"0".equalsIgnoreCase(serviceBookingId)) {
            pgr.setService_booking_id(serviceBookingId);
        }
        if (onlyPayment || isSnr) {
            pgr.setOnlyCollectPayment("1");
        }

        RequestClass requestClass = new RequestClass();
        requestClass.setData(pgr);

        GenericRequest<CallResponse> request = new GenericRequest<CallResponse>(context, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Payment_api/checkPaytmpaymentStatus",
                CallResponse.class, requestClass,
                result -> handlePaytmUpiResponse(result),
                error -> handlePaytmUpiError(error));

        PhleboApplication.getVolleyQueue().addToRequestQueue(request);
    }

    /**
     * Sends the transactionId from the last QR generation; if no QR response has arrived yet it is
     * still null.
     */
    private void checkPhonePeStatus() {

        if (!context.isFinishing()) {
            AppUtils.showDialogSafely(context, progressDialog);
        }

        PhleboGeneralRequest pgr = new PhleboGeneralRequest();
        pgr.setTransactionId(transactionId);
        pgr.setAmount_received(amount);
        pgr.setBooking_id(bookingId);
        pgr.setService_type(serviceType);
        if (!TextUtils.isEmpty(serviceBookingId) && !"0".equalsIgnoreCase(serviceBookingId)) {
            pgr.setService_booking_id(serviceBookingId);
        }
        if (onlyPayment || isSnr) {
            pgr.setOnlyCollectPayment("1");
        }

        RequestClass requestClass = new RequestClass();
        requestClass.setData(pgr);

        GenericRequest<CallResponse> request = new GenericRequest<CallResponse>(context, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Payment_api/checkPhonePePaymentStatus",
                CallResponse.class, requestClass,
                result -> handlePhonePeResponse(result),
                error -> handlePhonePeError(error));

        PhleboApplication.getVolleyQueue().addToRequestQueue(request);
    }

    /**
     * Service checks identify the payment by serviceId and serviceAutoId instead of booking id,
     * and add transactionId only once a QR response has set it.
     */
    private void checkMobikwikServiceStatus() {
        if (!context.isFinishing()) {
            AppUtils.showDialogSafely(context, progressDialog);
        }
        PhleboGeneralRequest pgr = new PhleboGeneralRequest();
        pgr.setService_booking_id(serviceId);
        if (transactionId != null) {
            pgr.setTransactionId(transactionId);
        }
        if (onlyPayment) {
            pgr.setOnlyCollectPayment("1");
        }
        pgr.setService_booking_auto_id(serviceAutoId);
        pgr.setAmount_received(amount);

        RequestClass requestClass = new RequestClass();
        requestClass.setData(pgr);

        GenericRequest<CallResponse> request = new GenericRequest<CallResponse>(context, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Service_payment/checkMobiKwikPaymentStatus",
                CallResponse.class, requestClass,
                result -> handleMobikwikServiceResponse(result),
                error -> handleMobikwikServiceError(error));

        PhleboApplication.getVolleyQueue().addToRequestQueue(request);
    }

    /**
     * Shared by the paytmqr and paytmupiqr gateways for service-only payments.
     */
    private void checkPaytmServiceStatus() {
        if (!context.isFinishing()) {
            AppUtils.showDialogSafely(context, progressDialog);
        }
        PhleboGeneralRequest pgr = new PhleboGeneralRequest();
        pgr.setService_booking_id(serviceId);
        if (transactionId != null) {
            pgr.setTransactionId(transactionId);
        }
        if (onlyPayment) {
            pgr.setOnlyCollectPayment("1");
        }
        pgr.setService_booking_auto_id(serviceAutoId);
        pgr.setAmount_received(amount);

        RequestClass requestClass = new RequestClass();
        requestClass.setData(pgr);

        GenericRequest<CallResponse> request = new GenericRequest<CallResponse>(context, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Service_payment/checkPaytmPaymentStatus",
                CallResponse.class, requestClass,
                result -> handlePaytmServiceResponse(result),
                error -> handlePaytmServiceError(error));

        PhleboApplication.getVolleyQueue().addToRequestQueue(request);
    }

    /**
     * Same request shape as the other service checks, aimed at the PhonePe status endpoint of
     * Service_payment.
     */
    private void checkPhonePeServiceStatus() {
        if (!context.isFinishing()) {
            AppUtils.showDialogSafely(context, progressDialog);
        }

        PhleboGeneralRequest pgr = new PhleboGeneralRequest();
        pgr.setService_booking_id(serviceId);
        if (transactionId != null) {
            pgr.setTransactionId(transactionId);
        }
        if (onlyPayment) {
            pgr.setOnlyCollectPayment("1");
        }
        pgr.setService_booking_auto_id(serviceAutoId);
        pgr.setAmount_received(amount);

        RequestClass requestClass = new RequestClass();
        requestClass.setData(pgr);

        GenericRequest<CallResponse> request = new GenericRequest<CallResponse>(context, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Service_payment/checkPhonePePaymentStatus",
                CallResponse.class, requestClass,
                result -> handlePhonePeServiceResponse(result),
                error -> handlePhonePeServiceError(error));

        PhleboApplication.getVolleyQueue().addToRequestQueue(request);
    }

    /**
     * The amount is sent twice, as total_amount_collected and as amount_received. transactionId is
     * included only once a QR response has set it.
     */
    private void checkUpiStatus() {
        if (!context.isFinishing()) {
            AppUtils.showDialogSafely(context, progressDialog);
        }

        PhleboGeneralRequest pgr = new PhleboGeneralRequest();
        pgr.setBooking_id(bookingId);
        pgr.setTotal_amount_collected(amount);
        pgr.setLab_change(labChange);
        pgr.setTypeOfPayment("wallet");
        pgr.setAmount_received(amount);
        pgr.setService_type(serviceType);
        if (transactionId != null) {
            pgr.setTransactionId(transactionId);
        }
        if (!TextUtils.isEmpty(serviceBookingId) && !"0".equalsIgnoreCase(serviceBookingId)) {
            pgr.setService_booking_id(serviceBookingId);
        }
        if (onlyPayment) {
            pgr.setOnlyCollectPayment("1");
        }

        RequestClass requestClass = new RequestClass();
        requestClass.setData(pgr);

        GenericRequest<CallResponse> request = new GenericRequest<CallResponse>(context, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Payment_api/checkUPIPaymentStatus",
                CallResponse.class, requestClass,
                result -> handleUpiResponse(result),
                error -> handleUpiError(error));

        PhleboApplication.getVolleyQueue().addToRequestQueue(request);
    }

    /**
     * Passes booking id, locality and the SNR data to SnrDialogActivity. It then finishes this
     * screen and, when ProcessPaymentNewActivity.getInstance() returns one, that screen as well,
     * so going back does not return to either payment screen.
     */
    private void openSnrActivity(SnrDetailsResponse.Data snrDetailsResponse) {
        Intent intent = new Intent(context, SnrDialogActivity.class);
        intent.putExtra("booking_id", bookingId);
        intent.putExtra("localityId", localityId);
        intent.putExtra("snr_details", snrDetailsResponse);
        RescheduleSnrFragment f = RescheduleSnrFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putBoolean("QRPaymentSnr", true);
        f.setArguments(bundle);
        startActivityForResult(intent, 302);
        finish();
        if (ProcessPaymentNewActivity.getInstance() != null) {
            ProcessPaymentNewActivity.getInstance().finish();
        }
    }

    /**
     * Wraps qrCodeData in a base64 PNG data URI centred in a minimal page. Overview mode together
     * with the wide viewport scales the page to fit the WebView width.
     */
    private void loadQrCodeHtml() {
        String mQRcodeHTMLData = "<html><body><center><img  src= 'data:image/png;base64," + qrCodeData + "'></center></body></html>";
        Logger.log(LOG_TAG, "DisplayPaytmQRCode ApiDataPoster QRCODE : " + mQRcodeHTMLData);
        qrWebView.getSettings().setLoadWithOverviewMode(true);
        qrWebView.getSettings().setUseWideViewPort(true);
        qrWebView.loadData(mQRcodeHTMLData, "text/html", null);
    }

    /**
     * Booking payments send booking_id. Service payments overwrite service_booking_id with
     * serviceId and add payment_for "service". service_type and user_id are added only when
     * non-null, and pGateway tells the server which QR format to issue.
     */
    private void generateQrCode(String pGateway) {
        AppUtils.showDialogSafely(context, progressDialog);
        PhleboGeneralRequest pgr = new PhleboGeneralRequest();
        pgr.setAmount(String.valueOf(amount));
        if (!TextUtils.isEmpty(serviceBookingId) && !"0".equalsIgnoreCase(serviceBookingId)) {
            pgr.setService_booking_id(serviceBookingId);
        }
        if (isOnlyService) {
            pgr.setService_booking_id(serviceId);
            pgr.setPayment_for("service");
        } else {
            pgr.setBooking_id(bookingId);
        }

        if (serviceType != null) {
            pgr.setService_type(serviceType);
        }
        pgr.setPayment_gateway(pGateway);

        if (userId != null) {
            pgr.setUser_id(userId);
        }

        RequestClass requestClass = new RequestClass();
        requestClass.setData(pgr);

        GenericRequest<MosambeeQRcodeGenerationResponse> request = new GenericRequest<MosambeeQRcodeGenerationResponse>(context, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Payment_api/generateQRForpayment",
                MosambeeQRcodeGenerationResponse.class, requestClass,
                result -> handleQrGenerationResponse(result),
                error -> handleQrGenerationError(error));

        PhleboApplication.getVolleyQueue().addToRequestQueue(request);
    }

    /**
     * Takes the confirmed payment response only so that handleSnrDetails can fall back to it; the
     * lookup itself sends just the booking id.
     */
    private void fetchSnrDetails(CallResponse callResponse) {
        AppUtils.showDialogSafely(context, progressDialog);
        PhleboGeneralRequest pgr = new PhleboGeneralRequest();
        pgr.setBooking_id(bookingId);

        RequestClass requestClass = new RequestClass();
        requestClass.setData(pgr);

        AppUtils.showDialogSafely(context, progressDialog);

        GenericRequest<SnrDetailsResponse> request = new GenericRequest<SnrDetailsResponse>(context, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Booking_api/getSNRDetail",
                SnrDetailsResponse.class, requestClass,
                response -> handleSnrDetails(callResponse, response),
                error -> handleSnrDetailsError(error));

        PhleboApplication.getVolleyQueue().addToRequestQueue(request);
    }

    /**
     * Closing the shared dialog here keeps it from outliving the activity's window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.dismissDialogSafely(context, progressDialog);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Routes the toolbar up arrow through onBackPressed so it gets the same payment warning as
        // the system back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume; unregistering an unregistered receiver throws,
        // so the two must stay matched.
        unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // From API 26 the overload with flags is used with RECEIVER_NOT_EXPORTED so broadcasts
        // from other apps are not delivered; earlier versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(refreshReceiver, new IntentFilter("unique_name"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(refreshReceiver, new IntentFilter("unique_name"));
        }
    }
}
