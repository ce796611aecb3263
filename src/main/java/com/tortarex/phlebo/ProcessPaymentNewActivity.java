/*
 * Records payment for a booking, a subscription or a service order, building its payment choices
 * from a server configuration. onCreate reads the intent and posts a config request; its callback
 * keeps the gateway list for the order type, adds a wallet section when the wallet has a closing
 * balance, reads on-hold reasons from cached settings, and then calls initPaymentScreen to build
 * one radio button per enabled gateway and wire the amount field, shortfall spinner and submit
 * button. Checking cash opens an amount panel under its button, while checking any other gateway
 * goes straight to startSelectedPayment, which opens a QR, card-reader or receipt screen, an OTP
 * dialog, or posts the payment directly. Every store request shares one progress dialog, and the
 * isRequestInProgress flag blocks a second submission until a callback clears it. After a
 * successful store, SNR details from the server decide between the SNR screen, a confirmation
 * prompt and the booking summary.
 */
package com.tortarex.phlebo;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.tortarex.phlebo.common.BaseActivity;
import com.tortarex.phlebo.model.BookingResponse;
import com.tortarex.phlebo.model.CancellationReasons;
import com.tortarex.phlebo.model.TortarexPaywalletRequest;
import com.tortarex.phlebo.model.TortarexWalleyPayResponse;
import com.tortarex.phlebo.model.PaymentMethod;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.SendOnlineTransactionRequest;
import com.tortarex.phlebo.model.SiteSettingResponse;
import com.tortarex.phlebo.model.SnrDetailsResponse;
import com.tortarex.phlebo.model.SummaryShortfallReasonResponse;
import com.tortarex.phlebo.model.UpdateBillingDetailsResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import unnamed.AppConstants;
import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.AmountShareDialog;
import unnamed.CameraImageHelper;
import unnamed.ClickListenerWrapper;
import unnamed.DialogUtils;
import unnamed.ErrorMessages;
import unnamed.FileUtils2;
import unnamed.GenericRequest;
import unnamed.JsonSerializer;
import unnamed.Logger;
import unnamed.OtpVerificationDialog2;
import unnamed.RescheduleSnrFragment;
import unnamed.ToastUtils;

/**
 * Acts as the item listener of the shortfall spinner and as the listener of the amount-share
 * dialog, whose callback recomputes the remaining balance from billingDetails.
 */
public class ProcessPaymentNewActivity extends BaseActivity implements AdapterView.OnItemSelectedListener, AmountShareDialog.AmountShareListener {

    /**
     * The tag is taken from ProcessPaymentActivity's simple name, so log lines from this screen
     * appear under that name.
     */
    private static final String LOG_TAG = ProcessPaymentActivity.class.getSimpleName();
    Activity activity;
    /**
     * Received cash may exceed bookingAmount by at most this much: with a booking of 500, entries
     * up to 510 pass, and 511 is refused both by the text watcher and by the submit checks.
     */
    int amountTolerance = 10;
    /**
     * selectedGateway holds the hint of the checked radio button, which is the gateway value from
     * the config. bookingTxnId comes from the wallet info, and the on-hold id and reason come from
     * cached site settings for the pay-later call; all three stay empty strings when their source
     * lacks them.
     */
    private String selectedGateway, bookingId, customerEmail, customerMobile, bookingTxnId = "",
            localityId, userId, cashPaymentCount, onHoldReasonId = "", onHoldReason = "";
    /**
     * bookingAmount is a string that later code parses as an integer for its comparisons.
     * paymentTransactionId is only built for the associate gateway.
     */
    private String bookingAmount, labChangeId, paymentTransactionId;
    /**
     * When set from the intent, a short payment is refused and the store request is marked as
     * collect-only.
     */
    private boolean isSNR;
    private UpdateBillingDetailsResponse.UpdateBillingDetails billingDetails;
    private ProgressDialog progressDialog;
    private EditText amountEditText;
    private Spinner shortfallSpinner;
    private View cashAmountView, walletOptionView;
    /**
     * Starts at "0", the same id as the placeholder entry at the top of the spinner, so submitting
     * with no reason chosen sends "0".
     */
    private String shortfallReasonId = "0";
    private RadioGroup paymentOptionGroup, walletOptionGroup;
    /**
     * After the reasons load, index 0 holds a placeholder entry; enableShortfall and
     * disableShortfall replace that entry in place to change its label.
     */
    private ArrayList<SummaryShortfallReasonResponse.ShortfallReason> shortfallReasons = new ArrayList<>();
    /**
     * isRequestInProgress is set by each submit method and cleared in its callbacks, so a double
     * tap cannot queue two store requests. backConfirmed lets the second pass through
     * onBackPressed skip the subscription warning.
     */
    private boolean isOnlyBooking, isSubscriptionBooking, isShortfallReasonSelected = false, isRequestInProgress = false, backConfirmed = false, isOnlyService;
    private Toolbar toolbar;
    private ArrayAdapter<SummaryShortfallReasonResponse.ShortfallReason> shortfallAdapter;
    private String subscriptionId, serviceType;
    /**
     * Both lists are filled while the radio buttons are built, and startSelectedPayment checks
     * them to decide whether a partner gateway first needs a receipt capture or an OTP check.
     */
    private List<String> partnerEpaymentTypes = new ArrayList<>(), uploadReceiptGateways = new ArrayList<>();
    private String serviceBookingKey, serviceAutoId;
    private Bundle bookingDetailsBundle;
    /**
     * Validity window taken from the card-machine gateway entry and passed to its screen as
     * "txnTimer"; it stays 0 if that gateway is absent.
     */
    private int txnValidityMins = 0;
    String leadTestType = "";
    /**
     * isNotRadiology drops to false in onCreate when the lead test type is "radiology"; it
     * controls which gateways the builders hide.
     */
    private boolean isNotRadiology = true, isFromServiceCollection;
    /**
     * Chosen in onPaymentConfigLoaded before the wallet section and the main option list are
     * built, and both builders dereference it.
     */
    private PaymentMethod paymentMethodConfig;
    private String scannerKey, configUserId, linkedServiceBookingId;
    private View shortfallView;
    /**
     * showMoreView reveals the gateways that buildPaymentOptions hides at first; the two header
     * views are the method titles kept so they can be shown together with their buttons.
     */
    private TextView amountShareTotalView, showMoreView, mobikwikView, pinelabView;
    private String walletClosingBalance = "";
    private RadioButton mobikwikButton, pinelabButton, paytmUpiButton;
    private boolean isPaymentEnabled = true, isCashEnabled = true;
    /**
     * Set only by buildPaymentOptions when it hides a gateway behind Show More; with the basic
     * builder they stay false and Show More reveals nothing.
     */
    private boolean hasPaytmUpi = false, hasMobikwik = false, hasPineLabs = false;
    /**
     * Apply count from the SNR response, forwarded to the SNR screen as "isApplyCnt".
     */
    private int applyCount = 0;
    private boolean isFromReschedule, isOnlyPayment;
    /**
     * Static handle to the live screen, set in onCreate and cleared in onDestroy; other classes
     * reach submitCashPayment and markPayLater through getInstance.
     */
    static ProcessPaymentNewActivity instance;


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

        // Position 0 is the placeholder, so choosing it stores id "0" and leaves the reason
        // unselected; any later position counts as a chosen reason for the submit checks.
        if (adapterView.getId() == R.id.reason_shortfall) {
            shortfallReasonId = ((SummaryShortfallReasonResponse.ShortfallReason) shortfallSpinner.getSelectedItem()).getId();
            isShortfallReasonSelected = i != 0;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * textView is the submit button passed in from initPaymentScreen. Cash only expands its panel
     * and waits for the submit button; every other gateway starts its flow the moment it is
     * checked.
     */
    private void onPaymentOptionChecked(TextView textView, RadioGroup group, int position) {
        RadioButton radioButton = findViewById(group.getCheckedRadioButtonId());
        if (radioButton != null) {

            Logger.log("RadioGroup", "radioButton.getHint() : " + radioButton.getHint());

            selectedGateway = radioButton.getHint().toString();

            if (selectedGateway.equalsIgnoreCase("cash")) {

                if ("cash".equalsIgnoreCase(radioButton.getHint().toString())) {
                    // Shows the submit button and swaps the background and right arrow so the cash
                    // row looks expanded, with the amount panel directly below it.
                    textView.setVisibility(View.VISIBLE);
                    radioButton.setBackground(getDrawable(R.drawable.rounded_top_corner_with_grey_color));
                    radioButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cash_logo, 0, R.drawable.ic_down, 0);
                    cashAmountView.setVisibility(View.VISIBLE);

                    // Fill the amount if it's a subscription booking.
                    if (isSubscriptionBooking) {
                        // Subscription amounts are fixed: the field is locked to bookingAmount and
                        // the shortfall row is hidden, so no reason is asked for.
                        amountEditText.setEnabled(false);
                        amountEditText.setText(bookingAmount);
                        shortfallView.setVisibility(View.GONE);
                        // Hides one QR option by its hint, as hidePaymentOption matches radio
                        // buttons by gateway value.
                        hidePaymentOption("paytmqr");
                    } else if (isOnlyService) {
                        // Service orders are also paid in full, so the amount is locked and
                        // shortfall is hidden just as for subscriptions.
                        amountEditText.setEnabled(false);
                        amountEditText.setText(bookingAmount);
                        shortfallView.setVisibility(View.GONE);
                    }


                } else {
                    cashAmountView.setVisibility(View.GONE);
                }

            } else {
                // Non-cash gateways have no amount entry here; their screens or requests use
                // bookingAmount directly.
                startSelectedPayment();
            }
        }
    }

    /**
     * Yes calls putOnHold with the given order id and the reason read from cached settings; No
     * only closes the prompt.
     */
    private void showPayLaterConfirmation(String id) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Are you sure you want to change status with \"Customer Will Pay Later\" ?");
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.no, (dialogInterface, i) -> cancelPayLater(dialogInterface, i));
        builder.setPositiveButton(R.string.yes, (dialogInterface, i) -> onPayLaterConfirmed(id, dialogInterface, i));
        builder.show();
    }

    /**
     * Expands the wallet panel under the wallet button when a button with the wallet gateway value
     * is checked; position is not used.
     */
    private void onWalletOptionChecked(RadioGroup group, int position) {
        RadioButton radioButton = findViewById(group.getCheckedRadioButtonId());
        if (radioButton != null) {

            Logger.log("RadioGroup", "radioButton.getHint() : " + radioButton.getHint());

            selectedGateway = radioButton.getHint().toString();

            if (selectedGateway.equalsIgnoreCase("tortarex_wallet")) {

                if ("tortarex_wallet".equalsIgnoreCase(radioButton.getHint().toString())) {
                    radioButton.setBackground(getDrawable(R.drawable.rounded_top_corner_with_grey_color));
                    radioButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_wallet_payment, 0, R.drawable.ic_down, 0);
                    walletOptionView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Shared by both on-hold response handlers. Proceed submits with a received amount of "0";
     * when isTwoButtonEnabled is false, the No button and the close icon are hidden so Proceed is
     * the only way out.
     */
    private void showConfirmationDialog(String message, boolean isTwoButtonEnabled) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.confirmation_dialog_layout);
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        final Window window = dialog.getWindow();
        // The window can be null before the dialog is attached; the full-width layout and
        // transparent background are applied only when it exists.
        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        TextView hdr = (TextView) dialog.findViewById(R.id.id_dialog_box_hdr);
        hdr.setText(R.string.confirmation);

        TextView txvIcon = (TextView) dialog.findViewById(R.id.id_dialog_close_ic);
        TextView txvMsg = (TextView) dialog.findViewById(R.id.id_dialog_msg);
        Button btnOk = (Button) dialog.findViewById(R.id.id_dialog_ok);
        Button btnNo = (Button) dialog.findViewById(R.id.id_dialog_no);

        // The label is set in code so this dialog reads "Proceed", while the service dialog built
        // from the same layout reads OK.
        btnOk.setText("Proceed");
        txvMsg.setText(message);

        if (!isTwoButtonEnabled) {
            btnNo.setVisibility(View.GONE);
            txvIcon.setVisibility(View.GONE);
        }

        txvIcon.setOnClickListener(new ClickListenerWrapper(view -> onServiceDialogCloseClick(dialog, view)));
        btnNo.setOnClickListener(new ClickListenerWrapper(view -> onServiceDialogNoClick(dialog, view)));
        btnOk.setOnClickListener(new ClickListenerWrapper(view -> onServiceDialogOkClick(dialog, view)));

        dialog.show();
    }

    /**
     * Writes into bookingDetailsBundle, so it expects the intent to have carried
     * "Booking_details_bundle"; the completed flag and test type travel with the booking id to the
     * next screen.
     */
    private void openBookingSummary() {
        bookingDetailsBundle.putString(AppConstants.testTypeKey, leadTestType);
        bookingDetailsBundle.putBoolean("is_completed_booking", true);
        new DialogUtils().navigateAfterBooking(activity, bookingId, bookingDetailsBundle);
    }


    /**
     * For a radiology booking that already exists, going back marks the booking as pay-later: OK
     * calls markPayLater and finishes, Cancel keeps the user here.
     */
    private void confirmBackWithPayLater() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Booking already created. By going back, payment will be marked as \n\"Pay at Lab\". ");
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.ok, (dialogInterface, i) -> onRadiologyBackConfirmed(dialogInterface, i));
        builder.setNegativeButton(R.string.cancel, (dialogInterface, i) -> cancelRadiologyBack(dialogInterface, i));
        builder.show();
    }

    /**
     * Replaces the adapter contents with the server reasons plus a placeholder inserted at index
     * 0, so spinner position 0 never stands for a real reason. On failure the adapter is left
     * empty.
     */
    private void onShortfallReasonsLoaded(SummaryShortfallReasonResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        shortfallAdapter.clear();
        if (response.isSuccess()) {
            shortfallAdapter.clear();
            shortfallReasons = response.getReasons();
            shortfallReasons.
                    add(0, new SummaryShortfallReasonResponse.ShortfallReason("0", "Select Shortfall Reason"));
            shortfallAdapter.addAll(shortfallReasons);

        } else {
            ToastUtils.showToastMessage(activity, "Unable fetch shortfall reasons", Toast.LENGTH_SHORT);
        }
    }

    private void onShortfallReasonsError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity,
                ErrorMessages.getErrorMessage(error),
                Toast.LENGTH_SHORT);
    }

    /**
     * Order matters here: the gateway config must be stored before buildWalletOption and
     * initPaymentScreen run, as both read paymentMethodConfig. A zero phlebo status shows the
     * server message and stops, and a null data block builds nothing.
     */
    private void onPaymentConfigLoaded(SiteSettingResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (response != null) {
            if (!AppUtils.isNotZero(response.getPhleboStatus())) {
                DialogUtils.showErrorDialog(activity, response.getMessage());
                return;
            }

            if (response.getData() != null) {

                if (response.getData().getAsConfig() != null) {
                    // The scanner key and user id of the associate config are stored when the
                    // config block is present.
                    scannerKey = response.getData().getAsConfig().getScanner_key();
                    configUserId = response.getData().getAsConfig().getUser_id();
                }

                // The service list is used for service orders and the booking list otherwise,
                // matching the key that loadPaymentConfig asked for.
                if (isOnlyService) {
                    paymentMethodConfig = response.getData().getPaServicepaymentGatewayConfiguration();
                } else {
                    paymentMethodConfig = response.getData().getPapaymentGatewayConfiguration();
                }

                // The wallet section is built only when the wallet info carries a non-empty
                // closing balance.
                if (paymentMethodConfig.getWalletInfo() != null) {
                    if (paymentMethodConfig.getWalletInfo().getClosingBalance() != null) {
                        if (!paymentMethodConfig.getWalletInfo().getClosingBalance().isEmpty()) {
                            buildWalletOption();
                        }
                    }
                }

                // On-hold reasons are read from cached settings before the screen is built, so the
                // pay-later call has them ready.
                loadOnHoldReasonsFromConfig();
                initPaymentScreen();
            }
        }
    }

    private void onPaymentConfigError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, ErrorMessages.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Sends an empty general request; the result fills the shortfall adapter. initPaymentScreen
     * calls it only for plain bookings.
     */
    private void loadShortfallReasons() {
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        RequestClass request = new RequestClass();
        request.setData(phleboGeneralRequest);
        GenericRequest<SummaryShortfallReasonResponse> genericRequest = new GenericRequest<>(
                activity,
                Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "phlebos_rest_api/shortfallReason",
                SummaryShortfallReasonResponse.class,
                request,
                response -> onShortfallReasonsLoaded(response),
                error -> onShortfallReasonsError(error)
        );
        PhleboApplication.getVolleyQueue().add(genericRequest);
    }

    /**
     * Posts a cash payment for a service order. The payment key is a SHA-256 hex of
     * "serviceKey-userId-typedAmount": service "S10", user "7" and amount "500" hash "S10-7-500".
     * The received amount sent is bookingAmount, which the cash panel has already copied into the
     * field for service orders.
     */
    private void submitServicePayment() {
        if (isRequestInProgress) return;
        isRequestInProgress = true;
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest requestData = new PhleboGeneralRequest();
        requestData.setService_booking_id(serviceBookingKey);
        requestData.setService_booking_auto_id(serviceAutoId);
        requestData.setAmount_received(bookingAmount);
        requestData.setType_of_payment("cod");
        requestData.setPayment_key(AppUtils.sha256Hex(serviceBookingKey + "-" + PhleboApplication.getUserData().getUser().getUserId() + "-" + amountEditText.getText().toString().trim()));
        // The transaction id is kept per service key in preferences, so a retry after a failed
        // request sends the same id; a new one is made from the current time in milliseconds only
        // when none is stored.
        if (!TextUtils.isEmpty(AppPreferences.getInstance().getTxnId(activity, serviceBookingKey))) {
            requestData.setTransactionId(AppPreferences.getInstance().getTxnId(activity, serviceBookingKey));
        } else {
            AppPreferences.getInstance().setTxnId(activity, serviceBookingKey, String.valueOf(System.currentTimeMillis()));
            requestData.setTransactionId(AppPreferences.getInstance().getTxnId(activity, serviceBookingKey));
        }
        RequestClass request = new RequestClass();
        request.setData(requestData);
        GenericRequest<UpdateBillingDetailsResponse> genericRequest = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Service_api/receiveServicePayment",
                UpdateBillingDetailsResponse.class,
                request,
                response -> onServiceSubmitted(response),
                error -> onServiceSubmitError(error));
        PhleboApplication.getVolleyQueue().add(genericRequest);
    }

    /**
     * Clears the busy flag first so a failed attempt can be resubmitted. The success dialog is
     * shown only when the response carries no billing details; with details present nothing
     * further happens.
     */
    private void onServiceSubmitted(UpdateBillingDetailsResponse response) {
        isRequestInProgress = false;
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (response.isSuccess()) {
            Logger.log("Devon", "response.getUpdateBillingDetails() : " + new JsonSerializer().toJson(response.getUpdateBillingDetails()));
            if (response.getUpdateBillingDetails() == null) {
                Logger.log("Devon", "if (response.getUpdateBillingDetails()==null) {");
                ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
                showServiceCreatedDialog(false);
            }
            Logger.log("Devon", " Submit Subscription: ");
        } else {
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Clears the busy flag and the progress dialog and shows the mapped Volley error text.
     */
    private void onServiceSubmitError(VolleyError error) {
        isRequestInProgress = false;
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, ErrorMessages.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * No SNR data, or a false status, means the payment flow ends with showSuccessAndFinish.
     * Otherwise the apply count is kept for the SNR screen, and a confirm-box value of "1" asks
     * first, while any other value opens the SNR screen directly.
     */
    private void onSnrDetailsLoaded(UpdateBillingDetailsResponse response, SnrDetailsResponse snrResponse) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (!snrResponse.isStatus() || snrResponse.getData() == null) {
            showSuccessAndFinish(response);
        } else {
            applyCount = snrResponse.getData().getApplyCnt();
            Logger.log("SNR_new", "SNR else condition");
            Logger.log("SNR_new", "SNR else condition");

            if ("1".equalsIgnoreCase(snrResponse.getData().getDisplayConfirmBox())) {
                Logger.log("SNR_new", "SNR else condition alertbox");
                showSnrConfirmDialog(activity, snrResponse.getData().getConfirmMsg(), snrResponse.getData(), response);
            } else if (snrResponse.getData() != null) {
                Logger.log("SNR_new", "SNR else condition snr activity");
                openSnrActivity(snrResponse.getData());
            }
        }
    }

    /**
     * Subscription version of the cash store call: the total is bookingAmount, the received amount
     * is the typed value, and the payment key hashes "subscriptionId-userId-typedAmount". The
     * transaction id is reused per subscription id in the same way as for service orders.
     */
    private void submitSubscriptionPayment() {
        if (isRequestInProgress) return;
        isRequestInProgress = true;
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest requestData = new PhleboGeneralRequest();
        requestData.setUser_subscription_id(subscriptionId);
        requestData.setTotal_amount_collected(String.valueOf(bookingAmount));
        requestData.setRecieved_amount(amountEditText.getText().toString().trim());
        requestData.setTypeOfPayment("cod");
        requestData.setPayment_key(AppUtils.sha256Hex(subscriptionId + "-" + PhleboApplication.getUserData().getUser().getUserId() + "-" + amountEditText.getText().toString().trim()));
        if (!TextUtils.isEmpty(AppPreferences.getInstance().getTxnId(activity, subscriptionId))) {
            requestData.setTransactionId(AppPreferences.getInstance().getTxnId(activity, subscriptionId));
        } else {
            AppPreferences.getInstance().setTxnId(activity, subscriptionId, String.valueOf(System.currentTimeMillis()));
            requestData.setTransactionId(AppPreferences.getInstance().getTxnId(activity, subscriptionId));
        }
        RequestClass request = new RequestClass();
        request.setData(requestData);
        GenericRequest<UpdateBillingDetailsResponse> genericRequest = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Subscription/receivedSubscriptionPayment",
                UpdateBillingDetailsResponse.class,
                request,
                response -> onSubscriptionSubmitted(response),
                error -> onSubscriptionSubmitError(error));
        PhleboApplication.getVolleyQueue().add(genericRequest);
    }

    /**
     * On success without billing details, shows the subscription-confirmed dialog; dismissing it
     * opens the main screen.
     */
    private void onSubscriptionSubmitted(UpdateBillingDetailsResponse response) {
        isRequestInProgress = false;
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (response.isSuccess()) {
            Logger.log("Devon", "response.getUpdateBillingDetails() : " + new JsonSerializer().toJson(response.getUpdateBillingDetails()));
            if (response.getUpdateBillingDetails() == null) {
                Logger.log("Devon", "if (response.getUpdateBillingDetails()==null) {");
                ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
                showServiceCreatedDialog(true);
            }
        } else {
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Clears the busy flag so the subscription payment can be resubmitted after an error.
     */
    private void onSubscriptionSubmitError(VolleyError error) {
        isRequestInProgress = false;
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, ErrorMessages.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * The SNR lookup failed after the payment was stored; only the error text is shown and the
     * screen stays.
     */
    private void onSnrDetailsError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, ErrorMessages.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Wallet path of the SNR check. Without SNR data it opens the summary as a cleared top
     * activity, but only if the wallet response succeeded; with SNR data it follows the same
     * confirm-or-open rule as onSnrDetailsLoaded.
     */
    private void onWalletSnrDetailsLoaded(TortarexWalleyPayResponse response, SnrDetailsResponse snrResponse) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (!snrResponse.isStatus() || snrResponse.getData() == null) {
            if (response.isSuccess()) {
                Intent intent = new Intent(activity, SummaryActivity.class);
                intent.putExtra("booking_id", bookingId);
                intent.putExtra("localityId", localityId);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }
        } else {

            applyCount = snrResponse.getData().getApplyCnt();
            Logger.log("SNR_new", "SNR else condition");
            Logger.log("SNR_new", "SNR else condition");

            if ("1".equalsIgnoreCase(snrResponse.getData().getDisplayConfirmBox())) {
                Logger.log("SNR_new", "SNR else condition alertbox");

                showWalletSnrConfirmDialog(activity, snrResponse.getData().getConfirmMsg(), snrResponse.getData(), response);
            } else if (snrResponse.getData() != null) {
                Logger.log("SNR_new", "SNR else condition snr activity");
                openSnrActivity(snrResponse.getData());
            }
        }
    }

    private void onWalletSnrDetailsError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, ErrorMessages.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Called only after the config is stored. The option list is built first because
     * hidePaymentOption, the submit handler and the check listener all need paymentOptionGroup and
     * the inflated amount panel. The booking-type flags are read from the intent afterwards;
     * isOnlyService was already read in onCreate.
     */
    private void initPaymentScreen() {
        Intent intent = getIntent();
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View paymentOptionsView = inflater.inflate(R.layout.layout_cash_payment_new_option, null);

        // With the single-tap QR gateway enabled, the builder that folds some gateways behind Show
        // More is used; otherwise all enabled gateways are listed at once.
        if (hasPhonePeGateway()) {
            buildPaymentOptions(paymentOptionsView);
        } else {
            buildBasicPaymentOptions(paymentOptionsView);
        }

        isSubscriptionBooking = intent.getBooleanExtra("is_subscription_booking", false);
        isOnlyBooking = intent.getBooleanExtra("is_only_booking", false);
        isFromServiceCollection = intent.getBooleanExtra("is_from_service_to_collect_payment", false);


        TextView mBookingTextView = (TextView) findViewById(R.id.id_booking_text);
        TextView mBookingIdTv = (TextView) findViewById(R.id.id_booking_id);

        boolean bookingFromPaymentOnHoldList = intent.getBooleanExtra("from_payment_on_hold", false);
        isOnlyPayment = intent.getBooleanExtra("ONLY_PAYMENT", false);
        isFromReschedule = getIntent().getBooleanExtra("is_from_reschedule", false);

        Logger.log("Devon", "bookingFromPaymentOnHoldList :" + bookingFromPaymentOnHoldList);

        // A reschedule implies payment-only, and a service collection implies both flags, so later
        // code checks isOnlyPayment or isFromReschedule alone.
        if (isFromReschedule) {
            isOnlyPayment = isFromReschedule;
        }

        if (isFromServiceCollection) {
            isOnlyPayment = isFromServiceCollection;
            isFromReschedule = isFromServiceCollection;
        }


        // Each order type carries its id and amount under different extras. If none of the three
        // flags is set, bookingId keeps the value read in onCreate and bookingAmount stays null.
        if (isSubscriptionBooking) {

            subscriptionId = intent.getStringExtra("user_subscription_id");
            bookingAmount = intent.getStringExtra("KEY_BOOKING_AMOUNT");
            customerEmail = intent.getStringExtra("customer_email");
            customerMobile = intent.getStringExtra("customer_mobile");

            mBookingTextView.setText(getString(R.string.subscription_id));
            mBookingIdTv.setText(subscriptionId.toUpperCase());

        } else if (isOnlyService) {

            serviceBookingKey = intent.getStringExtra("service_booking_id");
            serviceAutoId = intent.getStringExtra("service_auto_id");
            bookingAmount = intent.getStringExtra("service_order_price");
            mBookingTextView.setText(getString(R.string.service_id));
            mBookingIdTv.setText(serviceBookingKey.toUpperCase());

        } else if (isOnlyBooking) {

            bookingId = intent.getStringExtra("booking_id");
            userId = intent.getStringExtra("user_id");
            linkedServiceBookingId = intent.getStringExtra("service_booking_id");
            bookingAmount = intent.getStringExtra("KEY_BOOKING_AMOUNT");
            serviceType = intent.getStringExtra("service_type");

            // Missing or empty service type and merchant id both default to "0" before they are
            // sent to the server.
            if (serviceType == null || serviceType.length() <= 0) {
                serviceType = "0";
            }
            customerEmail = intent.getStringExtra("customer_email");
            customerMobile = intent.getStringExtra("customer_mobile");
            labChangeId = intent.getStringExtra("merchant_id");

            if (labChangeId == null || labChangeId.length() <= 0) {
                labChangeId = "0";
            }
            cashPaymentCount = intent.getStringExtra("phlebo_cash_payment_count");
            mBookingTextView.setText(getString(R.string.booking_id));
            mBookingIdTv.setText(bookingId.toUpperCase());
        }
        // Logs the amount that was read from the intent.
        Logger.log(LOG_TAG, "new Gson().toJson(intent)  : " + bookingAmount);

        initNavigationAndActionBar();

        // Shortfall reasons are fetched only for plain bookings; subscriptions and service orders
        // use a fixed amount.
        if (isOnlyBooking) {
            loadShortfallReasons();
        }

        TextView collectionAmountTv = (TextView) findViewById(R.id.id_collection_amount);
        collectionAmountTv.setText(String.format(getResources().getString(R.string.rupees_sign_with_amount), bookingAmount));

        // The amount field and the spinner live inside the inflated cash panel, which the builder
        // has placed directly under the cash button.
        amountEditText = (EditText) paymentOptionsView.findViewById(R.id.amount_received);
        shortfallSpinner = (Spinner) paymentOptionsView.findViewById(R.id.reason_shortfall);
        shortfallAdapter = new ArrayAdapter<>(activity, R.layout.simple_dropdown_item_new);
        shortfallSpinner.setAdapter(shortfallAdapter);
        shortfallSpinner.setOnItemSelectedListener(this);
        shortfallView = findViewById(R.id.id_shortfall_view);

        TextView submitButton = findViewById(R.id.id_submit_btn);
        TextView errorText = findViewById(R.id.id_error_msg);

        TextView txvBookingOnHold = (TextView) findViewById(R.id.payment_on_hold_button);
        TextView txvSendPayLink = (TextView) findViewById(R.id.send_payment_link_btn);

        // A subscription cannot be put on hold or sent a payment link, its amount is prefilled and
        // counted as needing no shortfall reason, and five gateways are hidden by value so only
        // the rest remain.
        if (isSubscriptionBooking) {

            txvBookingOnHold.setVisibility(View.GONE);
            txvSendPayLink.setVisibility(View.GONE);
            amountEditText.setText(bookingAmount);
            isShortfallReasonSelected = true;
            hidePaymentOption("paytmqr");
            hidePaymentOption("phonepe");
            hidePaymentOption("mobikwikqr");
            hidePaymentOption("as");
            hidePaymentOption("hsbcqr");
        } else {
            // Payment-only flows hide both extra actions; otherwise the payment link is offered,
            // and on-hold is offered unless the booking came from the on-hold list.
            if (isOnlyPayment) {
                txvBookingOnHold.setVisibility(View.GONE);
                txvSendPayLink.setVisibility(View.GONE);
            } else {
                if (bookingFromPaymentOnHoldList) {
                    txvBookingOnHold.setVisibility(View.GONE);
                } else {
                    txvBookingOnHold.setVisibility(View.VISIBLE);
                }
                txvSendPayLink.setVisibility(View.VISIBLE);
            }
            // A positive hide flag in the config removes both actions whatever the earlier checks
            // decided.
            if (paymentMethodConfig.getHide_payment_link() > 0) {
                txvBookingOnHold.setVisibility(View.GONE);
                txvSendPayLink.setVisibility(View.GONE);
            }


            // The watcher is attached only outside subscriptions, whose amount is fixed.
            amountEditText.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                // Text that is not a number gives -1 against 0, so shortfall is enabled; a match
                // turns it off. With a booking of 500, typing 500 shows "No Shortfall" and locks
                // the spinner, while 450 unlocks it with "Select Reason".
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Logger.log(LOG_TAG, "onTextChanged");
                    int amountAddedByPhlebo;
                    int bookingAmountInt;
                    try {
                        amountAddedByPhlebo = Integer.parseInt(s.toString());
                        bookingAmountInt = Integer.parseInt(bookingAmount);
                    } catch (NumberFormatException e) {
                        //Not a number.
                        amountAddedByPhlebo = -1;
                        bookingAmountInt = 0;
                    }

                    if (amountAddedByPhlebo != bookingAmountInt) {
                        enableShortfall();
                    } else {
                        disableShortfall();
                    }
                }

                public void afterTextChanged(Editable s) {

                    // Three outcomes for a booking of 500: above 510 shows the limit error and
                    // hides submit; exactly 500 hides the shortfall row and counts the reason as
                    // satisfied; anything else, empty text included, shows the row and counts the
                    // reason only when a real spinner position is chosen.
                    if (!s.toString().equals("") && bookingAmount != null && Integer.parseInt(bookingAmount) + amountTolerance < Integer.parseInt(s.toString())) {
                        errorText.setText(String.format(Locale.ENGLISH, "You can't enter amount greater than %d",
                                Integer.parseInt(bookingAmount) + amountTolerance));
                        errorText.setVisibility(View.VISIBLE);
                        shortfallView.setVisibility(View.GONE);
                        submitButton.setVisibility(View.GONE);
                    } else if (!s.toString().equals("") && Integer.parseInt(bookingAmount) == Integer.parseInt(s.toString())) {
                        shortfallView.setVisibility(View.GONE);
                        isShortfallReasonSelected = true;
                        errorText.setVisibility(View.GONE);
                        submitButton.setVisibility(View.VISIBLE);
                    } else {
                        isShortfallReasonSelected = shortfallSpinner.getSelectedItemPosition() > 0;
                        errorText.setVisibility(View.GONE);
                        shortfallView.setVisibility(View.VISIBLE);
                        submitButton.setVisibility(View.VISIBLE);
                    }

                }
            });
        }

        // The on-hold action opens the reason dialog for the current booking id.
        txvBookingOnHold.setOnClickListener(new ClickListenerWrapper(view -> {
            onPaymentOnHoldClick(view);
        }));

        // The payment-link action asks for confirmation and then puts the booking on hold as
        // pay-later.
        txvSendPayLink.setOnClickListener(new ClickListenerWrapper(view -> {
            onSendPaymentLinkClick(view);
        }));

        // Submit matters only for cash, since other gateways start on check. Checks run in order:
        // empty amount, above the tolerance, not positive, missing shortfall reason, then network;
        // only when all pass does validateAndSubmitPayment run.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RadioButton radioButton = findViewById(paymentOptionGroup.getCheckedRadioButtonId());
                if (radioButton != null) {
                    if (selectedGateway.equalsIgnoreCase("cash")) {
                        if (amountEditText.getText().toString().trim().isEmpty()) {
                            ToastUtils.showToastRes(activity, R.string.enter_amount_received, Toast.LENGTH_SHORT);
                        } else if (Integer.parseInt(amountEditText.getText().toString().trim()) > Integer.parseInt(bookingAmount) + amountTolerance) {
                            ToastUtils.showToastMessage(activity, "Please Enter amount less than " + (Integer.parseInt(bookingAmount) + amountTolerance), Toast.LENGTH_SHORT);
                        } else if (!(Integer.parseInt(amountEditText.getText().toString().trim()) > 0)) {
                            ToastUtils.showToastMessage(activity, "Please Enter amount greater than 0 ", Toast.LENGTH_SHORT);
                        } else if (!isShortfallReasonSelected) {
                            ToastUtils.showToastRes(activity, R.string.error_shortfall_reason, Toast.LENGTH_SHORT);
                        } else {
                            if (AppUtils.isNetworkAvailable(activity)) {
                                validateAndSubmitPayment();
                            } else {
                                ToastUtils.showToastMessage(activity, activity.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                            }
                        }
                    } else {
                        ToastUtils.showToastMessage(activity, "Please select a payment method", Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtils.showToastMessage(activity, "Please select a payment method", Toast.LENGTH_SHORT);
                }
            }
        });

        // Set after the buttons are built, so building the list does not fire it; the submit
        // button is passed in for the cash panel to show.
        paymentOptionGroup.setOnCheckedChangeListener((group, i) -> onPaymentOptionChecked(submitButton, group, i));


        // Underlines the label so it reads as a link.
        SpannableString mySpannableString = new SpannableString("Show More");
        mySpannableString.setSpan(new UnderlineSpan(), 0, mySpannableString.length(), 0);
        showMoreView.setText(mySpannableString);
        showMoreView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down, 0);
        // Shows the hidden gateway buttons and their method headers, then hides itself, so the
        // list cannot be folded again.
        showMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasPaytmUpi)
                    paytmUpiButton.setVisibility(View.VISIBLE);

                if (hasMobikwik) {
                    mobikwikView.setVisibility(View.VISIBLE);
                    mobikwikButton.setVisibility(View.VISIBLE);
                }

                if (hasPineLabs) {
                    pinelabView.setVisibility(View.VISIBLE);
                    pinelabButton.setVisibility(View.VISIBLE);
                }

                showMoreView.setVisibility(View.GONE);
                showMoreView.setText("Show Less");
            }
        });

    }

    /**
     * An exact string match with bookingAmount sends the full payment by order type. Any other
     * amount is checked again, and a short payment is refused for SNR and radiology bookings; what
     * remains is sent through submitCashPayment with the typed amount, whatever the order type.
     */
    private void validateAndSubmitPayment() {
        // The comparison is on strings, so "0500" against "500" does not count as a match and goes
        // through the later checks.
        if (amountEditText.getText().toString().equals(bookingAmount)) {
            if (AppUtils.isNetworkAvailable(activity)) {
                if (isSubscriptionBooking) {
                    submitSubscriptionPayment();
                } else if (isOnlyService) {
                    submitServicePayment();
                } else if (isOnlyBooking) {
                    submitCashPayment("");
                }
            } else {
                ToastUtils.showToastMessage(activity, activity.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
            }
        } else if (amountEditText.getText().toString().trim().isEmpty()) {
            ToastUtils.showToastRes(activity, R.string.enter_amount_received, Toast.LENGTH_SHORT);
        } else if (Integer.parseInt(amountEditText.getText().toString().trim()) > Integer.parseInt(bookingAmount) + amountTolerance) {
            ToastUtils.showToastMessage(activity, "Please Enter amount less than " + (Integer.parseInt(bookingAmount) + amountTolerance), Toast.LENGTH_SHORT);
        } else if (Integer.parseInt(amountEditText.getText().toString().trim()) <= 0) {
            ToastUtils.showToastMessage(activity, "Please Enter amount greater than 0", Toast.LENGTH_SHORT);
        } else if (isSNR && Integer.parseInt(amountEditText.getText().toString().trim()) < Integer.parseInt(bookingAmount)) {
            ToastUtils.showToastMessage(activity, "Shortfall is not allowed for this booking as it contains SNC vials.", Toast.LENGTH_SHORT);
        } else if (leadTestType != null && leadTestType.equalsIgnoreCase("radiology")
                && Integer.parseInt(amountEditText.getText().toString().trim()) < Integer.parseInt(bookingAmount)) {
            ToastUtils.showToastMessage(activity, "Shortfall is not allowed for Radiology Bookings.", Toast.LENGTH_SHORT);
        } else {
            // Shows the shortfall row so the user sees which reason is still missing.
            shortfallView.setVisibility(View.VISIBLE);
            if (isShortfallReasonSelected) {
                if (AppUtils.isNetworkAvailable(activity)) {
                    submitCashPayment("");
                } else {
                    ToastUtils.showToastMessage(activity, activity.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                }
            } else {
                ToastUtils.showToastRes(activity, R.string.error_shortfall_reason, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Sorts the methods and their gateways, then adds one header per enabled method that has
     * gateways and one radio button per enabled gateway. A button's hint is its gateway value,
     * which the listeners and hidePaymentOption read. Several gateways start hidden and set the
     * Show More flags, and the cash panel is inserted right after the cash button so it opens
     * beneath it.
     */
    void buildPaymentOptions(View paymentOptionsView) {
        paymentOptionsView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        cashAmountView = paymentOptionsView.findViewById(R.id.id_amount_view);
        cashAmountView.setVisibility(View.GONE);

        getIntent();

        LinearLayout mainLayout = findViewById(R.id.id_main_layout);

        if (paymentMethodConfig == null) {
            ToastUtils.showToastMessage(activity, "Payment option failure", Toast.LENGTH_SHORT);
            return;
        }

        // Sorting mutates the config lists in place, so later loops over the same config see this
        // order.
        Collections.sort(paymentMethodConfig.getPayment_method());

        // A new group is created and added to the main layout on each call, so a second call would
        // add a second list.
        paymentOptionGroup = new RadioGroup(this);
        paymentOptionGroup.clearCheck();

        LinearLayout.LayoutParams radioGrouplayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        radioGrouplayoutParams.setMargins(10, 0, 10, 0);

        paymentOptionGroup.setLayoutParams(radioGrouplayoutParams);

        mainLayout.addView(paymentOptionGroup);

        for (int index = 0; index < paymentMethodConfig.getPayment_method().size(); index++) {
            PaymentMethod.Data methodData = paymentMethodConfig.getPayment_method().get(index);
            // Methods and gateways count as enabled only when their flag is the string "1".
            if ("1".equalsIgnoreCase(methodData.getEnable())) {
                if (methodData.getGateway_type().size() > 0) {
                    // Add Title for this
                    TextView textView = new TextView(this);
                    textView.setText(methodData.getText());
                    textView.setId(View.generateViewId());

                    LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    headerLayoutParams.setMargins(0, 30, 0, 0);
                    textView.setLayoutParams(headerLayoutParams);
                    // If applying the header style throws, the trace is printed and the header
                    // keeps default text styling.
                    try {
                        textView.setTextAppearance(R.style.title_first_new);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    paymentOptionGroup.addView(textView);

                    for (int gatewayIndex = 0; gatewayIndex < methodData.getGateway_type().size(); gatewayIndex++) {

                        // Sorting an already sorted list keeps its order, so reading index
                        // gatewayIndex after each sort stays consistent.
                        Collections.sort(methodData.getGateway_type());

                        PaymentMethod.GatewayType gatewayType = methodData.getGateway_type().get(gatewayIndex);
                        if ("1".equalsIgnoreCase(gatewayType.getEnable())) {
                            RadioButton mRadioButton = new RadioButton(this);
                            mRadioButton.setId(View.generateViewId());
                            mRadioButton.setHint(gatewayType.getValue());
                            mRadioButton.setHintTextColor(getResources().getColor(R.color.white_pressed));
                            // The hint holds the gateway's value; the placeholder logos carry no name, so the name is the word.
                            mRadioButton.setText(gatewayType.getName());

                            // Gateways flagged for receipt upload are remembered, and
                            // startSelectedPayment then opens a capture or QR screen before
                            // storing.
                            if ("1".equalsIgnoreCase(gatewayType.getUpload_receipt())) {
                                uploadReceiptGateways.add(gatewayType.getValue());
                            }
                            // An offered partner e-payment gateway makes partner QR and cash wait for the partner's OTP.
                            if ("partner_epayment".equalsIgnoreCase(gatewayType.getValue())) {
                                partnerEpaymentTypes.add(gatewayType.getValue());
                            }

                            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins(0, 15, 0, 0);

                            mRadioButton.setLayoutParams(layoutParams); //setting margins

                            mRadioButton.setTextColor(activity.getResources().getColor(R.color.text_black));
                            mRadioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.heading4));

                            mRadioButton.setBackground(getDrawable(R.drawable.rounded_corner_with_grey_color));

                            // Outside radiology, radiology-only gateways are hidden; for
                            // radiology, the cash gateway is hidden unless flagged radiology-only.
                            // Hiding also hides the method header, which is shared by every
                            // gateway under that method.
                            if (isNotRadiology && gatewayType.getFor_radiology_only() > 0) {
                                mRadioButton.setVisibility(View.GONE);
                                textView.setVisibility(View.GONE);
                            }

                            if (!isNotRadiology && gatewayType.getFor_radiology_only() == 0 && gatewayType.getName().equalsIgnoreCase("Cash Collected")) {
                                mRadioButton.setVisibility(View.GONE);
                                textView.setVisibility(View.GONE);
                            }

                            // The wallet gateway is hidden here because buildWalletOption shows it
                            // in its own section.
                            if (gatewayType.getName().equalsIgnoreCase("Pay by wallet")) {
                                mRadioButton.setVisibility(View.GONE);
                                textView.setVisibility(View.GONE);
                            }


                            // The header is hidden and kept so Show More can reveal it with its
                            // button.
                            if (gatewayType.getName().equalsIgnoreCase("Pay by Mobikwik")) {
                                textView.setVisibility(View.GONE);
                                mobikwikView = textView;
                            }

                            if (gatewayType.getName().equalsIgnoreCase("Pinelab Machine")) {
                                textView.setVisibility(View.GONE);
                                pinelabView = textView;
                            }

                            // Known gateway names get their logo and a forward arrow; names not
                            // listed keep the plain text style.
                            if (gatewayType.getName().equalsIgnoreCase("Phone pe")) {
                                mRadioButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_phonepe_logo, 0, R.drawable.ic_forwards, 0);
                            } else if (gatewayType.getName().equalsIgnoreCase("Paytm UPI")) {
                                mRadioButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_paytm_logo, 0, R.drawable.ic_forwards, 0);
                                // This gateway starts hidden, its button is kept, and Show More is
                                // made visible so the user can reveal it.
                                mRadioButton.setVisibility(View.GONE);
                                hasPaytmUpi = true;
                                paytmUpiButton = mRadioButton;
                                showMoreView.setVisibility(View.VISIBLE);
                            } else if (gatewayType.getName().equalsIgnoreCase("Pay by Mobikwik")) {
                                mRadioButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mobikwik_logo, 0, R.drawable.ic_forwards, 0);
                                mRadioButton.setVisibility(View.GONE);
                                hasMobikwik = true;
                                mobikwikButton = mRadioButton;
                                showMoreView.setVisibility(View.VISIBLE);
                            } else if (gatewayType.getName().equalsIgnoreCase("Cash Collected")) {
                                mRadioButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cash_logo, 0, R.drawable.ic_forwards, 0);
                                // The cash row gets its own label, colour, size and bold type.
                                mRadioButton.setText("    Cash Payment");
                                mRadioButton.setTextColor(Color.parseColor("#00a0a8"));
                                mRadioButton.setTextSize(12.0F);
                                mRadioButton.setTypeface(null, Typeface.BOLD);
                            } else if (gatewayType.getName().equalsIgnoreCase("Pinelab Machine")) {
                                // The card-machine gateway supplies the transaction validity
                                // passed to its screen, and starts hidden behind Show More.
                                txnValidityMins = gatewayType.getTxnValidityInMins();
                                mRadioButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_pine_labs, 0, R.drawable.ic_forwards, 0);
                                mRadioButton.setText(" Pine Labs");
                                mRadioButton.setTextColor(Color.BLACK);
                                mRadioButton.setTextSize(18.0F);
                                mRadioButton.setVisibility(View.GONE);
                                hasPineLabs = true;
                                pinelabButton = mRadioButton;
                                showMoreView.setVisibility(View.VISIBLE);
                            } else if (gatewayType.getName().equalsIgnoreCase("Pay at Lab")) {
                                mRadioButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_pay_lab, 0, R.drawable.ic_forwards, 0);
                            }

                            // An empty state drawable removes the radio circle, so only the row
                            // background and icons show.
                            mRadioButton.setButtonDrawable(new StateListDrawable());

                            paymentOptionGroup.addView(mRadioButton);

                            // The cash panel goes directly below the cash button so checking it
                            // expands in place.
                            if ("cash".equalsIgnoreCase(gatewayType.getValue())) {
                                paymentOptionGroup.addView(paymentOptionsView);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same as buildPaymentOptions except that no gateway is folded behind Show More and no header
     * views are kept, so the Show More flags stay false.
     */
    void buildBasicPaymentOptions(View paymentOptionsView) {
        paymentOptionsView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        cashAmountView = paymentOptionsView.findViewById(R.id.id_amount_view);
        cashAmountView.setVisibility(View.GONE);

        getIntent();

        LinearLayout mainLayout = findViewById(R.id.id_main_layout);

        if (paymentMethodConfig == null) {
            ToastUtils.showToastMessage(activity, "Payment option failure", Toast.LENGTH_SHORT);
            return;
        }

        Collections.sort(paymentMethodConfig.getPayment_method());

        paymentOptionGroup = new RadioGroup(this);
        paymentOptionGroup.clearCheck();

        LinearLayout.LayoutParams radioGrouplayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        radioGrouplayoutParams.setMargins(10, 0, 10, 0);

        paymentOptionGroup.setLayoutParams(radioGrouplayoutParams);

        mainLayout.addView(paymentOptionGroup);

        for (int index = 0; index < paymentMethodConfig.getPayment_method().size(); index++) {
            PaymentMethod.Data methodData = paymentMethodConfig.getPayment_method().get(index);
            if ("1".equalsIgnoreCase(methodData.getEnable())) {
                if (methodData.getGateway_type().size() > 0) {
                    // Add Title for this
                    TextView textView = new TextView(this);
                    textView.setText(methodData.getText());
                    textView.setId(View.generateViewId());

                    LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    headerLayoutParams.setMargins(0, 30, 0, 0);
                    textView.setLayoutParams(headerLayoutParams);
                    try {
                        textView.setTextAppearance(R.style.title_first_new);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    paymentOptionGroup.addView(textView);

                    for (int gatewayIndex = 0; gatewayIndex < methodData.getGateway_type().size(); gatewayIndex++) {

                        Collections.sort(methodData.getGateway_type());

                        PaymentMethod.GatewayType gatewayType = methodData.getGateway_type().get(gatewayIndex);

                        if ("1".equalsIgnoreCase(gatewayType.getEnable())) {
                            RadioButton mRadioButton = new RadioButton(this);
                            mRadioButton.setId(View.generateViewId());
                            mRadioButton.setHint(gatewayType.getValue());
                            mRadioButton.setHintTextColor(getResources().getColor(R.color.white_pressed));
                            // The hint holds the gateway's value; the placeholder logos carry no name, so the name is the word.
                            mRadioButton.setText(gatewayType.getName());

                            if ("1".equalsIgnoreCase(gatewayType.getUpload_receipt())) {
                                uploadReceiptGateways.add(gatewayType.getValue());
                            }
                            // An offered partner e-payment gateway makes partner QR and cash wait for the partner's OTP.
                            if ("partner_epayment".equalsIgnoreCase(gatewayType.getValue())) {
                                partnerEpaymentTypes.add(gatewayType.getValue());
                            }

                            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins(0, 15, 0, 0);

                            mRadioButton.setLayoutParams(layoutParams); //setting margins

                            mRadioButton.setTextColor(activity.getResources().getColor(R.color.text_black));
                            mRadioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.heading4));

                            mRadioButton.setBackground(getDrawable(R.drawable.rounded_corner_with_grey_color));

                            if (isNotRadiology && gatewayType.getFor_radiology_only() > 0) {
                                mRadioButton.setVisibility(View.GONE);
                                textView.setVisibility(View.GONE);
                            }

                            if (!isNotRadiology && gatewayType.getFor_radiology_only() == 0 && gatewayType.getName().equalsIgnoreCase("Cash Collected")) {
                                mRadioButton.setVisibility(View.GONE);
                                textView.setVisibility(View.GONE);
                            }

                            if (gatewayType.getName().equalsIgnoreCase("Pay by wallet")) {
                                mRadioButton.setVisibility(View.GONE);
                                textView.setVisibility(View.GONE);
                            }

                            if (gatewayType.getName().equalsIgnoreCase("Phone pe")) {
                                mRadioButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_phonepe_logo, 0, R.drawable.ic_forwards, 0);
                            } else if (gatewayType.getName().equalsIgnoreCase("Paytm UPI")) {
                                mRadioButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_paytm_logo, 0, R.drawable.ic_forwards, 0);
                            } else if (gatewayType.getName().equalsIgnoreCase("Pay by Mobikwik")) {
                                mRadioButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mobikwik_logo, 0, R.drawable.ic_forwards, 0);
                            } else if (gatewayType.getName().equalsIgnoreCase("Cash Collected")) {
                                mRadioButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cash_logo, 0, R.drawable.ic_forwards, 0);
                                mRadioButton.setText("    Cash Payment");
                                mRadioButton.setTextColor(Color.parseColor("#00a0a8"));
                                mRadioButton.setTextSize(12.0F);
                                mRadioButton.setTypeface(null, Typeface.BOLD);
                            } else if (gatewayType.getName().equalsIgnoreCase("Pinelab Machine")) {
                                txnValidityMins = gatewayType.getTxnValidityInMins();
                                mRadioButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_pine_labs, 0, R.drawable.ic_forwards, 0);
                                mRadioButton.setText(" Pine Labs");
                                mRadioButton.setTextColor(Color.BLACK);
                                mRadioButton.setTextSize(18.0F);
                            } else if (gatewayType.getName().equalsIgnoreCase("Pay at Lab")) {
                                mRadioButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_pay_lab, 0, R.drawable.ic_forwards, 0);
                            }

                            mRadioButton.setButtonDrawable(new StateListDrawable());

                            paymentOptionGroup.addView(mRadioButton);

                            if ("cash".equalsIgnoreCase(gatewayType.getValue())) {
                                paymentOptionGroup.addView(paymentOptionsView);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Empty input counts as "0". The shares are summed and the remainder of the balance is shown,
     * floored at zero: balance 1000 with shares 300 and 200 shows "+ ₹500", while shares 700 and
     * 400 show "+ ₹0". Entries with a null share are skipped.
     */
    @Override
    public void onAmountShareChanged(String amount, int i, Dialog dialog) {
        String amountChanged;
        if (amount.equals("")) {
            amountChanged = "0";
        } else {
            amountChanged = amount;
        }
        billingDetails.getRescheduledBookingDetails().get(i).setAmountShare(amountChanged);
        int totalAmountShare = 0;
        for (int j = 0; j < billingDetails.getRescheduledBookingDetails().size(); j++) {
            if (billingDetails.getRescheduledBookingDetails().get(j).getAmountShare() != null) {
                totalAmountShare += Integer.parseInt(billingDetails.getRescheduledBookingDetails().get(j).getAmountShare());
            }
        }
        if (Integer.parseInt(billingDetails.getBalanceAmount()) - totalAmountShare > 0) {
            String amountShareTotal = String.valueOf((Integer.parseInt(billingDetails.getBalanceAmount())) - totalAmountShare);
            amountShareTotalView.setText(String.format("+ %s", String.format(getResources().getString(R.string.rupees_sign_with_amount), amountShareTotal)));
        } else {
            amountShareTotalView.setText(String.format("+ %s", String.format(getResources().getString(R.string.rupees_sign_with_amount), "0")));
        }

    }

    /**
     * Builds a separate radio group in the wallet layout holding only the method whose text
     * matches the wallet label, and places the balance panel under the wallet button. It stores
     * the closing balance and the wallet transaction id, then wires the redeem button to validate
     * and pay.
     */
    void buildWalletOption() {
        LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View walletOptionsView = inflater.inflate(R.layout.layout_tortarex_wallet_new_option, null);

        walletOptionsView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        walletOptionView = walletOptionsView.findViewById(R.id.healthiansaalletliner);
        walletOptionView.setVisibility(View.GONE);
        getIntent();
        LinearLayout mainLayoutWallet = findViewById(R.id.id_main_layout_wallet);

        if (paymentMethodConfig == null) {
            ToastUtils.showToastMessage(activity, "Payment option failure", Toast.LENGTH_SHORT);
            return;
        }

        Collections.sort(paymentMethodConfig.getPayment_method());

        walletOptionGroup = new RadioGroup(this);
        walletOptionGroup.clearCheck();

        LinearLayout.LayoutParams radioGrouplayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        radioGrouplayoutParams.setMargins(10, 0, 10, 0);

        walletOptionGroup.setLayoutParams(radioGrouplayoutParams);

        mainLayoutWallet.addView(walletOptionGroup);

        for (int index = 0; index < paymentMethodConfig.getPayment_method().size(); index++) {

            // The wallet check does not depend on the loop index, so with no closing balance every
            // iteration is skipped and the group stays empty.
            if ((paymentMethodConfig.getWalletInfo() == null) || (paymentMethodConfig.getWalletInfo().getClosingBalance() == null) ||
                    (paymentMethodConfig.getWalletInfo().getClosingBalance().isEmpty())) {
                continue;
            }

            PaymentMethod.Data methodData = paymentMethodConfig.getPayment_method().get(index);
            if (!"1".equalsIgnoreCase(methodData.getEnable())) {
                continue;
            }

            if ((methodData.getGateway_type().size() > 0) && (methodData.getText().equalsIgnoreCase("Pay by Tortarex wallet"))) {
                // Add Title for this
                TextView textView = new TextView(this);
                textView.setText(methodData.getText());
                textView.setId(View.generateViewId());

                LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                headerLayoutParams.setMargins(0, 30, 0, 0);
                textView.setLayoutParams(headerLayoutParams);
                try {
                    textView.setTextAppearance(R.style.title_first_new);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                walletOptionGroup.addView(textView);

                for (int gatewayIndex = 0; gatewayIndex < methodData.getGateway_type().size(); gatewayIndex++) {

                    Collections.sort(methodData.getGateway_type());

                    PaymentMethod.GatewayType gatewayType = methodData.getGateway_type().get(gatewayIndex);
                    if ("1".equalsIgnoreCase(gatewayType.getEnable())) {
                        RadioButton mRadioButton = new RadioButton(this);
                        mRadioButton.setId(View.generateViewId());
                        mRadioButton.setHint(gatewayType.getValue());
                        mRadioButton.setHintTextColor(getResources().getColor(R.color.white_pressed));
                        // The hint holds the gateway's value; the placeholder logos carry no name, so the name is the word.
                        mRadioButton.setText(gatewayType.getName());

                        if ("1".equalsIgnoreCase(gatewayType.getUpload_receipt())) {
                            uploadReceiptGateways.add(gatewayType.getValue());
                        }

                        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(0, 15, 0, 0);

                        mRadioButton.setLayoutParams(layoutParams); //setting margins

                        mRadioButton.setTextColor(this.activity.getResources().getColor(R.color.text_black));
                        mRadioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.heading4));

                        mRadioButton.setBackground(getDrawable(R.drawable.rounded_corner_with_grey_color));

                        if (isNotRadiology && gatewayType.getFor_radiology_only() > 0) {
                            mRadioButton.setVisibility(View.GONE);
                            textView.setVisibility(View.GONE);
                        }

                        if (!isNotRadiology && gatewayType.getFor_radiology_only() == 0 && gatewayType.getName().equalsIgnoreCase("Cash Collected")) {
                            mRadioButton.setVisibility(View.GONE);
                            textView.setVisibility(View.GONE);
                        }

                        // The wallet button gets its icon and label here, where the main list
                        // hides it.
                        if (gatewayType.getName().equalsIgnoreCase("Pay by wallet")) {
                            mRadioButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_wallet_payment, 0, R.drawable.ic_forwards, 0);
                            mRadioButton.setText("    Pay by wallet");
                            mRadioButton.setTextColor(Color.parseColor("#00a0a8"));
                            mRadioButton.setTextSize(13.0F);
                            mRadioButton.setTypeface(null, Typeface.BOLD);
                        }

                        mRadioButton.setButtonDrawable(new StateListDrawable());

                        walletOptionGroup.addView(mRadioButton);

                        // The balance panel goes directly below the wallet button so checking it
                        // expands in place.
                        if ("tortarex_wallet".equalsIgnoreCase(gatewayType.getValue())) {
                            walletOptionGroup.addView(walletOptionsView);
                        }
                    }
                }
            }
        }

        walletOptionGroup.setOnCheckedChangeListener((group, i) -> onWalletOptionChecked(group, i));

        TextView txtCurrentWalletBalance = (TextView) walletOptionsView.findViewById(R.id.txtCurrentWalletBalance);
        EditText etEnterWalletAmount = (EditText) walletOptionsView.findViewById(R.id.etEnterWalletAmount);
        TextView btnRedeem = (TextView) walletOptionsView.findViewById(R.id.btnRedeem);

        // The closing balance is shown with a rupee sign and kept as the ceiling that
        // validateWalletAmount checks against.
        if (paymentMethodConfig.getPayment_method() != null) {
            if ((paymentMethodConfig.getWalletInfo() != null) && (!TextUtils.isEmpty(paymentMethodConfig.getWalletInfo().getClosingBalance()))) {
                txtCurrentWalletBalance.setText("₹" + paymentMethodConfig.getWalletInfo().getClosingBalance());
                walletClosingBalance = paymentMethodConfig.getWalletInfo().getClosingBalance();
            }
        }

        if (paymentMethodConfig.getPayment_method() != null) {
            // The wallet transaction id is copied when present; otherwise bookingTxnId stays empty
            // and is sent that way.
            if ((paymentMethodConfig.getWalletInfo() != null) && (!TextUtils.isEmpty(paymentMethodConfig.getWalletInfo().getBookinTxnId()))) {
                bookingTxnId = paymentMethodConfig.getWalletInfo().getBookinTxnId();
            }
        }


        // A wallet payment is sent only after validation passes, with the amount exactly as typed.
        btnRedeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateWalletAmount(etEnterWalletAmount)) {
                    payWithWallet(etEnterWalletAmount.getText().toString());
                }
            }
        });
    }

    /**
     * Refuses empty or zero, then an amount above a positive wallet balance, then one above a
     * positive booking amount. Balance 300, booking 500: 400 is refused for the balance, 250
     * passes; balance 800, booking 500: 600 is refused for the booking amount.
     */
    boolean validateWalletAmount(EditText etEnterWalletAmount) {

        if (TextUtils.isEmpty(etEnterWalletAmount.getText().toString()) || (!TextUtils.isEmpty(etEnterWalletAmount.getText().toString()) && Integer.parseInt(etEnterWalletAmount.getText().toString()) == 0)) {
            ToastUtils.showToastMessage(activity, "Please enter amount", Toast.LENGTH_SHORT);
            return false;
        } else if ((!TextUtils.isEmpty(etEnterWalletAmount.getText().toString())) && (!TextUtils.isEmpty(walletClosingBalance)) && (Integer.parseInt(etEnterWalletAmount.getText().toString()) > 0)
                && (Integer.parseInt(walletClosingBalance) > 0) && (Integer.parseInt(etEnterWalletAmount.getText().toString()) > Integer.parseInt(walletClosingBalance))) {
            ToastUtils.showToastMessage(activity, "Please enter value less than your current balance", Toast.LENGTH_SHORT);
            return false;
        } else if ((!TextUtils.isEmpty(etEnterWalletAmount.getText().toString())) && (!TextUtils.isEmpty(bookingAmount)) && (Integer.parseInt(etEnterWalletAmount.getText().toString()) > 0)
                && (Integer.parseInt(bookingAmount) > 0) && (Integer.parseInt(etEnterWalletAmount.getText().toString()) > Integer.parseInt(bookingAmount))) {
            ToastUtils.showToastMessage(activity, "The amount cannot be greater than " + bookingAmount, Toast.LENGTH_SHORT);
            return false;
        } else {
            return true;
        }

    }

    /**
     * Uses the toolbar found in onCreate and titles it from resources; initPaymentScreen calls it
     * after reading the intent.
     */
    @Override
    protected void initNavigationAndActionBar() {
        setupActionBar(toolbar);
        ActionBar actionBar = getAppActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.backarrow);
        ((TextView) toolbar.findViewById(R.id.txv_user_name))
                .setText(getString(R.string.process_payment));
        toolbar.findViewById(R.id.txv_user_name).setVisibility(View.VISIBLE);

    }

    /**
     * Locks the spinner at position 0 and relabels the placeholder "No Shortfall", which the
     * selection callback reports as id "0". The placeholder at index 0 is replaced, or added if
     * the list is still empty.
     */
    public void disableShortfall() {
        shortfallSpinner.setSelection(0);
        shortfallSpinner.setEnabled(false);
        View view = shortfallSpinner.getSelectedView();
        if (view != null)
            view.setEnabled(false);

        if (shortfallReasons.size() >= 1)
            shortfallReasons.remove(0);

        shortfallReasons.add(0, new SummaryShortfallReasonResponse.ShortfallReason("0", "No Shortfall"));
        shortfallAdapter.clear();
        shortfallAdapter.addAll(shortfallReasons);
        shortfallAdapter.notifyDataSetChanged();
    }

    /**
     * Unlocks the spinner and relabels the placeholder "Select Reason", keeping the current
     * selection.
     */
    public void enableShortfall() {
        shortfallSpinner.setEnabled(true);
        View view = shortfallSpinner.getSelectedView();
        if (view != null)
            view.setEnabled(true);

        if (shortfallReasons.size() >= 1)
            shortfallReasons.remove(0);

        shortfallReasons.add(0, new SummaryShortfallReasonResponse.ShortfallReason("0", "Select Reason"));
        shortfallAdapter.clear();
        shortfallAdapter.addAll(shortfallReasons);
        shortfallAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent requestIntent) {
        super.onActivityResult(requestCode, resultCode, requestIntent);
        // 989: receipt captured, 1: gateway screen finished
        if (resultCode == RESULT_OK && (requestCode == 989 || requestCode == 1)) {
            submitCashPayment(bookingAmount);
        }
    }

    @Override
    public void onBackPressed() {

        // A subscription already exists at this point, so the first back press warns; confirming
        // sets backConfirmed and calls back again. Radiology bookings with an id go through the
        // pay-later prompt instead.
        if (isSubscriptionBooking && !backConfirmed) {
            new android.app.AlertDialog.Builder(activity)
                    .setCancelable(false)
                    .setMessage("You already have created subscription by going back it will create again. Do you still want to go back?")
                    .setNegativeButton(getString(R.string.init_no), (dialog, which) -> dismissBackDialog(dialog, which))
                    .setPositiveButton(getString(R.string.init_yes), (dialog, which) -> onConfirmBack(dialog, which))
                    .show();
        } else if (leadTestType != null && leadTestType.equalsIgnoreCase("radiology") && bookingId != null && bookingId.length() > 0) {
            confirmBackWithPayLater();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // The layout is set before any view lookup. isOnlyService is read here, ahead of
        // initPaymentScreen, because loadPaymentConfig picks the config key from it; showMoreView
        // is looked up now because the builders use it when the config arrives.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_payment_process);
        activity = getActivity();
        toolbar = findViewById(R.id.toolbar_new);
        setSupportActionBar(toolbar);
        Intent intent = getIntent();
        isOnlyService = intent.getBooleanExtra("is_only_service", false);
        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");

        bookingDetailsBundle = intent.getBundleExtra("Booking_details_bundle");
        Logger.log("Booking", "BookingInfoBundle" + bookingDetailsBundle);

        leadTestType = intent.getStringExtra("phlebo_lead_test_type");
        if (leadTestType != null && leadTestType.equalsIgnoreCase("radiology")) {
            isNotRadiology = false;
        }

        bookingId = intent.getStringExtra("booking_id");
        localityId = intent.getStringExtra("localityId");
        isSNR = intent.getBooleanExtra("isSNR", false);
        showMoreView = (TextView) findViewById(R.id.txtShowMore);
        // Starts the chain: config request, then wallet section, on-hold reasons and screen build
        // in its callback.
        loadPaymentConfig();
        Logger.log("Quinn", "onCreate called");
        // The static instance holds the most recently created activity until it is destroyed and
        // is returned by getInstance.
        instance = this;
    }

    /**
     * Asks for the associate config plus either the service or the booking gateway list. Channel
     * partner fields are sent only when the bundle has a partner id, and the booking id only when
     * it is not empty.
     */
    private void loadPaymentConfig() {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        ArrayList<String> keys = new ArrayList<>();
        keys.add("astechno_config");
        if (isOnlyService) {
            keys.add("phlebo_service_payment_gateway");
        } else {
            keys.add("phlebo_payment_gateway");
        }
        if (bookingDetailsBundle != null) {
            if (!TextUtils.isEmpty(bookingDetailsBundle.getString("channel_partner_id"))) {
                phleboGeneralRequest.setChannel_user(bookingDetailsBundle.getString("channel_partner_id"));
                phleboGeneralRequest.setChannel_type(bookingDetailsBundle.getString("channel_partner_type"));
            }
        }
        phleboGeneralRequest.setConfig_key(keys);

        bookingId = getIntent().getStringExtra("booking_id");
        if (!TextUtils.isEmpty(bookingId)) {
            phleboGeneralRequest.setBooking_id(bookingId);
        }

        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);
        GenericRequest<SiteSettingResponse> genericRequest = new GenericRequest<>(activity,
                Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Common_api/getDataConfigByKey",
                SiteSettingResponse.class,
                requestClass,
                response -> onPaymentConfigLoaded(response),
                error -> onPaymentConfigError(error));
        PhleboApplication.getVolleyQueue().add(genericRequest);
    }

    /**
     * Called by the OTP dialog after the partner confirms; the full booking amount is stored as
     * received.
     */
    private void onPartnerQrVerified() {
        submitCashPayment(bookingAmount);
    }

    /**
     * Partner cash follows the same path once the OTP check passes.
     */
    private void onPartnerCashVerified() {
        submitCashPayment(bookingAmount);
    }


    private void onServiceFlowComplete() {
        // Nothing further is done once an associate payment is logged.
    }

    private void submitOnHoldReason(final Spinner spinner,
                                    final String mBookingId,
                                    final ArrayAdapter<CancellationReasons.Reason> adapter,
                                    final Dialog dialog, View view) {
        // Position 0 is the placeholder with a null id, so nothing is sent until a real reason is
        // chosen.
        if (spinner.getSelectedItemPosition() != 0) {
            AppUtils.showDialogSafely(activity, progressDialog);
            PhleboGeneralRequest request = new PhleboGeneralRequest();
            request.setOrder_id(mBookingId);
            // A missing reason text, or any failure reading the item, sends empty reason fields;
            // the failure is recorded to Firebase Crashlytics.
            try {
                if (adapter.getItem(spinner.getSelectedItemPosition()).getReason() != null) {
                    request.setPayment_onhold_reason(adapter.getItem(spinner.getSelectedItemPosition()).getReason());
                    request.setPayment_onhold_reason_id(adapter.getItem(spinner.getSelectedItemPosition()).getReasonId());
                } else {
                    request.setPayment_onhold_reason("");
                    request.setPayment_onhold_reason_id("");
                }
            } catch (Exception e) {
                request.setPayment_onhold_reason("");
                request.setPayment_onhold_reason_id("");
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            request.setService_type(serviceType);

            RequestClass requestClass = new RequestClass();
            requestClass.setData(request);
            GenericRequest<BookingResponse> genericRequest = new GenericRequest<>(activity,
                    Request.Method.POST,
                    PhleboApplication.getApiConfig().getBaseUrl() + "phlebos_rest_api/putPaymenBookingtOnHold",
                    BookingResponse.class,
                    requestClass,
                    response -> onOnHoldSubmitResponse(dialog, response),
                    error -> onOnHoldSubmitError(error));
            PhleboApplication.getVolleyQueue().add(genericRequest);
        } else {
            ToastUtils.showToastMessage(activity, "Please select a reason", Toast.LENGTH_SHORT);
        }
    }

    /**
     * A zero phlebo status returns early and leaves the reason dialog open. Otherwise success
     * shows the booking prompt, while a failure can ask for a "confirm" or "display" popup whose
     * Proceed stores the payment with "0" received; the dialog is closed at the end.
     */
    private void onOnHoldSubmitResponse(Dialog dialog, BookingResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (!AppUtils.isNotZero(response.getPhleboStatus())) {
            DialogUtils.showErrorDialog(activity, response.getMessage());
            return;
        }
        if (response.isSuccess()) {
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
            DialogUtils.showBookingPrompt(response, activity, bookingId, bookingDetailsBundle);
        } else {
            if ("1".equalsIgnoreCase(response.getCallSampleCompleteAPI())) {
                if ("confirm".equalsIgnoreCase(response.getPopupType())) {
                    showConfirmationDialog(response.getMessage(), true);
                } else if ("display".equalsIgnoreCase(response.getPopupType())) {
                    showConfirmationDialog(response.getMessage(), false);
                } else {
                    ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
                }
            } else {
                ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
            }
        }
        dialog.dismiss();
    }

    /**
     * Closes the progress dialog but keeps the reason dialog open so the user can try again.
     */
    private void onOnHoldSubmitError(VolleyError volleyError) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity,
                ErrorMessages.getErrorMessage(volleyError), Toast.LENGTH_SHORT);
    }

    /**
     * Puts a placeholder with a null id at index 0, which submitOnHoldReason refuses by position;
     * on failure the spinner stays empty.
     */
    private void onOnHoldReasonsLoaded(ArrayAdapter<CancellationReasons.Reason> adapter, CancellationReasons response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (response.isSuccess()) {
            adapter.clear();

            response.getReasons().add(0, new CancellationReasons.Reason(null, "Select reason"));
            adapter.addAll(response.getReasons());

        } else {
            ToastUtils.showToastMessage(activity, "Unable to fetch Payment Issue OnHold reasons", Toast.LENGTH_SHORT);
        }
    }

    private void onOnHoldReasonsError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity,
                ErrorMessages.getErrorMessage(error),
                Toast.LENGTH_SHORT);
    }

    /**
     * Opens the reason dialog for the booking id read from the intent.
     */
    private void onPaymentOnHoldClick(View view) {
        showOnHoldDialog(bookingId);

    }

    /**
     * Logs an online transaction for this booking with the payment gateway fixed in code. A
     * partner service id is added only when it is set and not "0"; the remarks take paymentId
     * unless it is null or the text "null", so the associate path, which passes "", sends empty
     * remarks.
     */
    private void sendOnlineTransaction(String orderId, String hsTxnId,
                                       String amount, Object paymentId,
                                       String paymentStatus,
                                       String remarks, final boolean isPayByAssociate) {
        SendOnlineTransactionRequest request = new SendOnlineTransactionRequest();
        request.setBooking_id(orderId);
        request.setTransaction_id(hsTxnId);
        request.setAmount(amount);
        request.setPayment_gateway("astechno");
        request.setService_type(serviceType);
        request.setPayment_status(paymentStatus);
        request.setSource("phlebo_app");
        // Subscriptions are tagged so the server files the log under that type.
        if (isSubscriptionBooking) {
            request.setBookingType("subscription");
        }

        if (!TextUtils.isEmpty(linkedServiceBookingId) && !"0".equalsIgnoreCase(linkedServiceBookingId)) {
            request.setService_booking_id(linkedServiceBookingId);
        }

        if (paymentId != null && !paymentId.equals("null")) {
            request.setRemarks(paymentId);
        } else {
            request.setRemarks(remarks);
        }
        request.setPhlebo_id(PhleboApplication.getUserData().getUser().getUserId());

        RequestClass requestClass = new RequestClass();
        requestClass.setData(request);
        GenericRequest<UpdateBillingDetailsResponse> genericRequest = new GenericRequest<>(activity,
                Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "phlebos_rest_api/saveOnlineTransactionLog",
                UpdateBillingDetailsResponse.class,
                requestClass,
                response -> onTransactionLogged(isPayByAssociate, response),
                error -> onTransactionLogError(error));
        PhleboApplication.getVolleyQueue().add(genericRequest);
    }

    /**
     * Only a successful log with the associate flag continues, and that continuation does nothing
     * more; failures in the body are ignored silently.
     */
    private void onTransactionLogged(boolean isPayByAssociate, UpdateBillingDetailsResponse response) {
        if (response.isSuccess()) {
            if (isPayByAssociate) {
                onServiceFlowComplete();
            }
        }
    }

    private void onTransactionLogError(VolleyError error) {
        ToastUtils.showToastMessage(activity,
                ErrorMessages.getErrorMessage(error),
                Toast.LENGTH_SHORT);
    }

    /**
     * Routes the payment-link action through the pay-later confirmation.
     */
    private void onSendPaymentLinkClick(View view) {
        showPayLaterConfirmation(bookingId);
    }

    /**
     * Reached from the dismiss listener of the service dialog, so any way of closing that dialog
     * returns to the main screen with the "booking_complete" extra.
     */
    private void openMainActivity(DialogInterface dialog) {
        if (activity != null) {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("booking_complete", true);
            activity.startActivity(intent);
        }
    }

    /**
     * Confirms a stored subscription or service order using subscriptionId or serviceBookingKey,
     * so the matching id must have been read in initPaymentScreen. The dialog is shown only while
     * activity is set.
     */
    private void showServiceCreatedDialog(boolean isSubscription) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.confirmation_dialog_layout);
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        final Window window = dialog.getWindow();
        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        TextView hdr = (TextView) dialog.findViewById(R.id.id_dialog_box_hdr);
        hdr.setText(R.string.confirmation);

        TextView txvIcon = (TextView) dialog.findViewById(R.id.id_dialog_close_ic);
        TextView txvMsg = (TextView) dialog.findViewById(R.id.id_dialog_msg);
        Button btnOk = (Button) dialog.findViewById(R.id.id_dialog_ok);
        Button btnNo = (Button) dialog.findViewById(R.id.id_dialog_no);

        btnNo.setVisibility(View.GONE);
        btnOk.setText(R.string.ok);
        if (isSubscription) {
            txvMsg.setText(String.format("Customer Medivo Subscription id %s is confirmed. An email and sms has been send to customer.", subscriptionId.toUpperCase()));
        } else {
            txvMsg.setText(String.format("Customer Medivo Service id %s is created successfully.", serviceBookingKey.toUpperCase()));
        }

        txvIcon.setOnClickListener(new ClickListenerWrapper(view -> onConfirmCloseClick(dialog, view)));

        btnNo.setOnClickListener(new ClickListenerWrapper(view -> onConfirmNoClick(dialog, view)));

        btnOk.setOnClickListener(new ClickListenerWrapper(view -> onConfirmProceedClick(dialog, view)));

        dialog.setOnDismissListener(dialog1 -> openMainActivity(dialog1));
        if (activity != null) {
            dialog.show();
        }
    }

    /**
     * After the flag is set, the repeated back press skips the subscription warning and falls
     * through to the default handling.
     */
    private void onConfirmBack(DialogInterface dialog, int which) {
        backConfirmed = true;
        onBackPressed();
    }

    /**
     * Puts the booking on hold as pay-later with the configured reason, then closes the prompt.
     */
    private void onPayLaterConfirmed(String orderId, DialogInterface dialogInterface, int i) {
        putOnHold(orderId);
        dialogInterface.dismiss();
    }

    /**
     * Pays from the wallet. The payment key hashes "bookingId-userId-amount" from the logged-in
     * user data, while the phlebo id field comes from preferences; the wallet transaction id is
     * sent as read from the config.
     */
    private void payWithWallet(String amount) {
        AppUtils.showDialogSafely(activity, progressDialog);

        TortarexPaywalletRequest tortarexPaywalletRequest = new TortarexPaywalletRequest();
        tortarexPaywalletRequest.setBookingId(bookingId);
        tortarexPaywalletRequest.setPhleboId(AppPreferences.getInstance().getUserId(activity));
        tortarexPaywalletRequest.setSource("phlebo_app");
        tortarexPaywalletRequest.setAmountReceived(amount);
        tortarexPaywalletRequest.setBooking_txn_id(bookingTxnId);
        tortarexPaywalletRequest.setPaymentKey(AppUtils.sha256Hex(bookingId + "-" + PhleboApplication.getUserData().getUser().getUserId() + "-" + amount));

        RequestClass requestClass = new RequestClass();
        requestClass.setData(tortarexPaywalletRequest);

        GenericRequest<TortarexWalleyPayResponse> genericRequest = new GenericRequest<>(activity,
                Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Payment_api/payWithWallet",
                TortarexWalleyPayResponse.class,
                requestClass, response -> onWalletPayResponse(response), error -> onWalletPayError(error));
        PhleboApplication.getVolleyQueue().add(genericRequest);
    }

    /**
     * A failed wallet call shows the server message and stops. On success, a full wallet payment
     * goes through the SNR check and a partial one opens the summary; the server message is
     * toasted in both cases, and also when edit settings are absent.
     */
    private void onWalletPayResponse(TortarexWalleyPayResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (!response.isSuccess()) {
            DialogUtils.showMessageDialog(activity, response.getMessage());
            return;
        } else {
            if (response.isSuccess()) {
                if (response.getEditSettings() != null) {
                    if (response.getEditSettings().getIsWalletPayment()) {
                        if (response.getEditSettings().getFullPaymentWithWallet()) {
                            fetchSnrDetailsForWallet(response);
                        } else {
                            Intent intent = new Intent(activity, SummaryActivity.class);
                            intent.putExtra("booking_id", bookingId);
                            intent.putExtra("localityId", localityId);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.startActivity(intent);
                        }
                    }
                }
            }
        }

        ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
    }

    private void onWalletPayError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity,
                ErrorMessages.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Looks up SNR details for the booking and carries the wallet response through to the
     * callback, which needs it for the no-SNR case.
     */
    private void fetchSnrDetailsForWallet(final TortarexWalleyPayResponse response) {

        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();

        phleboGeneralRequest.setBooking_id(bookingId);

        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);

        AppUtils.showDialogSafely(activity, progressDialog);
        GenericRequest<SnrDetailsResponse> genericRequest = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Booking_api/getSNRDetail", SnrDetailsResponse.class, requestClass,
                snrResponse -> onWalletSnrDetailsLoaded(response, snrResponse), error -> onWalletSnrDetailsError(error));
        PhleboApplication.getVolleyQueue().add(genericRequest);
    }


    /**
     * Yes opens the SNR screen and No opens the summary. A BadTokenException, thrown when this
     * screen's window is gone, is printed instead of crashing.
     */
    public void showWalletSnrConfirmDialog(final Activity activity, String message, final SnrDetailsResponse.Data data, final TortarexWalleyPayResponse payResponse) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.yes, (dialog, which) -> onWalletSnrConfirmYes(data, dialog, which));
        builder.setNegativeButton(R.string.no, (dialog, which) -> openSummaryFromWalletDialog(activity, dialog, which));
        try {
            builder.show();
        } catch (WindowManager.BadTokenException bte) {
            bte.printStackTrace();
        }
    }

    /**
     * Opens the SNR screen through the outer instance, then closes the prompt.
     */
    private void onWalletSnrConfirmYes(final SnrDetailsResponse.Data data, DialogInterface dialog, int which) {
        ProcessPaymentNewActivity.this.openSnrActivity(data);
        dialog.dismiss();
    }

    /**
     * Declining SNR sends the user to the booking summary as a cleared top activity.
     */
    private void openSummaryFromWalletDialog(Activity activity, DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, SummaryActivity.class);
        intent.putExtra("booking_id", bookingId);
        intent.putExtra("localityId", localityId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);

        dialog.dismiss();

    }

    /**
     * Sends booking, locality, SNR data and apply count to the SNR screen under request code 302,
     * then finishes this screen right away so it leaves the back stack.
     */
    private void openSnrActivity(final SnrDetailsResponse.Data data) {

        Intent intent = new Intent(activity, SnrDialogActivity.class);
        intent.putExtra("booking_id", bookingId);
        intent.putExtra("localityId", localityId);
        intent.putExtra("snr_details", data);
        intent.putExtra("isApplyCnt", applyCount);
        Fragment fragment = RescheduleSnrFragment.newInstance();
        Bundle args = new Bundle();
        args.putBoolean("PaymentSnr", true);
        fragment.setArguments(args);
        startActivityForResult(intent, 302);
        finish();
    }


    /**
     * Called after a booking payment is stored outside radiology; the stored-payment response is
     * held for showSuccessAndFinish when no SNR data comes back.
     */
    private void fetchSnrDetails(final UpdateBillingDetailsResponse response) {

        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();

        phleboGeneralRequest.setBooking_id(bookingId);

        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);

        AppUtils.showDialogSafely(activity, progressDialog);
        GenericRequest<SnrDetailsResponse> genericRequest = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Booking_api/getSNRDetail", SnrDetailsResponse.class, requestClass,
                snrResponse -> onSnrDetailsLoaded(response, snrResponse), error -> onSnrDetailsError(error));
        PhleboApplication.getVolleyQueue().add(genericRequest);
    }

    /**
     * Yes opens the SNR screen and No opens the summary. Builder errors from a gone window are
     * printed and ignored.
     */
    public void showSnrConfirmDialog(final Activity activity, String message,
                                     final SnrDetailsResponse.Data snrDetails,
                                     final UpdateBillingDetailsResponse response) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.yes, (dialog, which) -> onSnrConfirmYes(snrDetails, dialog, which));
        builder.setNegativeButton(R.string.no,
                (dialog, which) -> openSummaryFromSnrDialog(activity, dialog, which));
        try {
            builder.show();
        } catch (WindowManager.BadTokenException bte) {
            bte.printStackTrace();
        }
    }

    /**
     * Opens the SNR screen and closes the prompt.
     */
    private void onSnrConfirmYes(final SnrDetailsResponse.Data data, DialogInterface dialog, int which) {
        ProcessPaymentNewActivity.this.openSnrActivity(data);
        dialog.dismiss();
    }

    /**
     * Declining SNR after a stored payment goes to the booking summary as a cleared top activity.
     */
    private void openSummaryFromSnrDialog(Activity activity, DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, SummaryActivity.class);
        intent.putExtra("booking_id", bookingId);
        intent.putExtra("localityId", localityId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        dialog.dismiss();

    }

    /**
     * Marks the booking as pay-later at sample collection. It shares the busy flag with the store
     * calls, so it is skipped while another submission is pending.
     */
    public void markPayLater() {
        if (isRequestInProgress) return;
        isRequestInProgress = true;
        AppUtils.showDialogSafely(activity, progressDialog);

        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();

        phleboGeneralRequest.setBooking_id(bookingId);
        phleboGeneralRequest.setSource("phlebo_app");
        phleboGeneralRequest.setPhlebo_id(PhleboApplication.getUserData().getUser().getUserId());

        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);
        GenericRequest<UpdateBillingDetailsResponse> genericRequest = new GenericRequest<>(activity,
                Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Payment_api/markPayLaterOnSampleCollection",
                UpdateBillingDetailsResponse.class,
                requestClass,
                response -> onMarkedPayLater(response),
                error -> onMarkPayLaterError(error));
        PhleboApplication.getVolleyQueue().add(genericRequest);
    }

    /**
     * On success, the stored value and the transaction id for this booking are removed so the next
     * payment gets a new id, and the captured receipt file is deleted. Radiology ends at the
     * success step; other bookings go through the SNR check.
     */
    private void onPaymentStored(UpdateBillingDetailsResponse response) {
        isRequestInProgress = false;
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (!AppUtils.isNotZero(response.getPhleboStatus())) {
            DialogUtils.showErrorDialog(activity, response.getMessage());
            return;
        }
        if (response.isSuccess()) {
            AppPreferences.getInstance().removeValue(activity, bookingId);
            AppPreferences.getInstance().clearTxnId(activity, bookingId);
            FileUtils2.deleteFile(AppConstants.downloadsPath + "/IMG_Recipt.png");

            Logger.log("Devon", "AppPreferences.getInstance().getTransactionId(mActivity, mBookingId)) :" + AppPreferences.getInstance().getTxnId(activity, bookingId));
            if (leadTestType != null && leadTestType.equalsIgnoreCase("radiology")) {
                ProcessPaymentNewActivity.this.showSuccessAndFinish(response);
            } else {
                fetchSnrDetails(response);
            }
        } else {
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Returns the most recent live screen, or null once it has been destroyed.
     */
    public static ProcessPaymentNewActivity getInstance() {
        return instance;
    }


    /**
     * Clears the busy flag so the payment can be stored again after a network error.
     */
    private void onPaymentStoreError(VolleyError error) {
        isRequestInProgress = false;
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity,
                ErrorMessages.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * A successful pay-later closes this screen and then toasts the server message.
     */
    private void onMarkedPayLater(UpdateBillingDetailsResponse response) {
        isRequestInProgress = false;
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (!AppUtils.isNotZero(response.getPhleboStatus())) {
            DialogUtils.showErrorDialog(activity, response.getMessage());
            return;
        }
        if (response.isSuccess()) {
            finish();
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
        } else {
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Clears the busy flag and reports the error; the screen stays open.
     */
    private void onMarkPayLaterError(VolleyError error) {
        isRequestInProgress = false;
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity,
                ErrorMessages.getErrorMessage(error), Toast.LENGTH_SHORT);
    }


    /**
     * Shows the on-hold dialog right away, then loads the reasons into its adapter in the
     * background behind the progress dialog. Close and No just dismiss; the yes button submits the
     * chosen reason. The window is dereferenced without a null check.
     */
    private void showOnHoldDialog(final String mBookingId) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.on_hold_dialog);
        dialog.setCanceledOnTouchOutside(true);

        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        final Window window = dialog.getWindow();

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView txvHeader = (TextView) dialog.findViewById(R.id.id_dialog_box_hdr);
        TextView onholdtext = dialog.findViewById(R.id.on_hold_spinner_option_text);
        onholdtext.setText("Payment issue on-hold");
        txvHeader.setText(R.string.payment_on_hold_hdr_msg);

        TextView bOK = (TextView) dialog.findViewById(R.id.id_yes_btn);
        bOK.setOnClickListener(new ClickListenerWrapper(view -> onPaymentOnHoldClick(view)));

        TextView on_hold_text = (TextView) dialog.findViewById(R.id.id_text_on_hold);

        on_hold_text.setText(getResources().getString(R.string.other_issue_warning));
        final Spinner spinner = dialog.findViewById(R.id.on_hold_spinner_option_list);
        final ArrayAdapter<CancellationReasons.Reason> adapter = new ArrayAdapter<CancellationReasons.Reason>(activity, R.layout.simple_dropdown_item_new);
        adapter.setDropDownViewResource(R.layout.simple_dropdown_item_new);
        spinner.setAdapter(adapter);

        dialog.findViewById(R.id.id_dialog_close_ic).setOnClickListener(new ClickListenerWrapper(view -> onDialogCloseClick(dialog, view)));

        dialog.findViewById(R.id.id_no_btn).setOnClickListener(new ClickListenerWrapper(view -> onDialogNoClick(dialog, view)));

        bOK.setOnClickListener(new ClickListenerWrapper(view -> submitOnHoldReason(spinner, mBookingId, adapter, dialog, view)));

        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest request = new PhleboGeneralRequest();
        request.setDomain_type("payment_onhold_reasons");
        RequestClass requestClass = new RequestClass();
        requestClass.setData(request);
        GenericRequest<CancellationReasons> genericRequest = new GenericRequest<>(activity,
                Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Common_api/getDomainNameValuesByType",
                CancellationReasons.class,
                requestClass,
                reasons -> onOnHoldReasonsLoaded(adapter, reasons),
                error -> onOnHoldReasonsError(error));
        PhleboApplication.getVolleyQueue().add(genericRequest);
    }


    /**
     * Puts the order on hold as a direct call with the reason read from cached settings; those
     * fields are empty strings if the settings had no on-hold reason.
     */
    private void putOnHold(final String orderId) {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();

        phleboGeneralRequest.setOrder_id(orderId);
        phleboGeneralRequest.setPayment_onhold_reason_id(onHoldReasonId);
        phleboGeneralRequest.setPayment_onhold_reason(onHoldReason);
        phleboGeneralRequest.setService_type(serviceType);
        phleboGeneralRequest.setDirect_call(1);

        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);
        GenericRequest<BookingResponse> genericRequest = new GenericRequest<>(activity,
                Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "phlebos_rest_api/putPaymenBookingtOnHold",
                BookingResponse.class,
                requestClass,
                response -> onOnHoldResponse(response),
                error -> onOnHoldError(error));
        PhleboApplication.getVolleyQueue().add(genericRequest);
    }

    /**
     * Same handling as onOnHoldSubmitResponse, but without a reason dialog to close.
     */
    private void onOnHoldResponse(BookingResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (!AppUtils.isNotZero(response.getPhleboStatus())) {
            DialogUtils.showErrorDialog(activity, response.getMessage());
            return;
        }
        if (response.isSuccess()) {
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
            DialogUtils.showBookingPrompt(response, activity, bookingId, bookingDetailsBundle);
        } else {
            if ("1".equalsIgnoreCase(response.getCallSampleCompleteAPI())) {
                if ("confirm".equalsIgnoreCase(response.getPopupType())) {
                    showConfirmationDialog(response.getMessage(), true);
                } else if ("display".equalsIgnoreCase(response.getPopupType())) {
                    showConfirmationDialog(response.getMessage(), false);
                } else {
                    ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
                }
            } else {
                ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
            }
        }
    }

    private void onOnHoldError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity,
                ErrorMessages.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Main store call. A non-empty amountReceivedValue overrides the typed amount for both the
     * received field and the payment key; gateway returns pass bookingAmount, and the popup's
     * Proceed passes "0". Key example: booking "B1", user "7", amount "500" hashes "B1-7-500".
     */
    public void submitCashPayment(String amountReceivedValue) {
        if (isRequestInProgress) return;
        isRequestInProgress = true;
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();

        phleboGeneralRequest.setBooking_id(bookingId);
        phleboGeneralRequest.setTotal_amount_collected(String.valueOf(bookingAmount));
        if (!TextUtils.isEmpty(amountReceivedValue)) {
            phleboGeneralRequest.setAmount_received(amountReceivedValue);
        } else {
            phleboGeneralRequest.setAmount_received(amountEditText.getText().toString().trim());
        }

        phleboGeneralRequest.setTypeOfPayment("cod");
        phleboGeneralRequest.setShortfall_reason(shortfallReasonId);

        // The merchant and service fields fall back to "0" when empty.
        if (labChangeId != null && labChangeId.length() > 0) {
            phleboGeneralRequest.setLab_change(labChangeId);
        } else {
            phleboGeneralRequest.setLab_change("0");
        }

        if (serviceType != null && !serviceType.isEmpty()) {
            phleboGeneralRequest.setService_type(serviceType);
        } else {
            phleboGeneralRequest.setService_type("0");
        }

        // With a gateway chosen, a receipt image saved at the downloads path is rotated and
        // attached as a base64 data URI; if no image loads, none is sent.
        if (!TextUtils.isEmpty(selectedGateway)) {
            phleboGeneralRequest.setGatewayType(selectedGateway);

            Bitmap bm = CameraImageHelper.getRotatedBitmap(AppConstants.downloadsPath + "/IMG_Recipt.png");

            if (bm != null) {
                phleboGeneralRequest.setTransaction_receipt(CameraImageHelper.toBase64DataUri(bm));
            }
        }

        // The cash payment count comes from the intent first, then from the booking bundle, and is
        // sent empty when neither has it.
        if (cashPaymentCount != null && !TextUtils.isEmpty(cashPaymentCount)) {
            phleboGeneralRequest.setPhleboCashPaymentCount(cashPaymentCount);
        } else {
            if (bookingDetailsBundle != null) {
                if (bookingDetailsBundle.getString("phlebo_cash_payment_count") != null && !bookingDetailsBundle.getString("phlebo_cash_payment_count").isEmpty()) {
                    phleboGeneralRequest.setPhleboCashPaymentCount(bookingDetailsBundle.getString("phlebo_cash_payment_count"));
                } else {
                    phleboGeneralRequest.setPhleboCashPaymentCount("");
                }
            } else {
                phleboGeneralRequest.setPhleboCashPaymentCount("");
            }
        }

        if (linkedServiceBookingId != null && !TextUtils.isEmpty(linkedServiceBookingId) && !("0").equalsIgnoreCase(linkedServiceBookingId)) {
            phleboGeneralRequest.setService_booking_id(linkedServiceBookingId);
        } else {
            phleboGeneralRequest.setService_booking_id("");
        }

        if (!TextUtils.isEmpty(amountReceivedValue)) {
            phleboGeneralRequest.setPayment_key(AppUtils.sha256Hex(bookingId + "-" + PhleboApplication.getUserData().getUser().getUserId() + "-" + amountReceivedValue));

        } else {
            phleboGeneralRequest.setPayment_key(AppUtils.sha256Hex(bookingId + "-" + PhleboApplication.getUserData().getUser().getUserId() + "-" + amountEditText.getText().toString().trim()));
        }

        // The transaction id is kept per booking in preferences, so a retry resends the same id
        // until a successful store clears it; a new one is made from the current time in
        // milliseconds.
        if (!TextUtils.isEmpty(AppPreferences.getInstance().getTxnId(activity, bookingId))) {
            phleboGeneralRequest.setTransactionId(AppPreferences.getInstance().getTxnId(activity, bookingId));
        } else {
            AppPreferences.getInstance().setTxnId(activity, bookingId, String.valueOf(System.currentTimeMillis()));
            phleboGeneralRequest.setTransactionId(AppPreferences.getInstance().getTxnId(activity, bookingId));
        }

        // Payment-only, SNR and radiology bookings send the collect-only flag as "1"; other
        // bookings leave it unset.
        if (isOnlyPayment || isSNR) {
            phleboGeneralRequest.setOnlyCollectPayment("1");
        } else if (leadTestType != null && leadTestType.equalsIgnoreCase("radiology")) {
            phleboGeneralRequest.setOnlyCollectPayment("1");
        }

        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);
        GenericRequest<UpdateBillingDetailsResponse> genericRequest = new GenericRequest<>(activity,
                Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Payment_api/storePaymentAndMarkSampleCollect",
                UpdateBillingDetailsResponse.class,
                requestClass,
                response -> onPaymentStored(response),
                error -> onPaymentStoreError(error));
        PhleboApplication.getVolleyQueue().add(genericRequest);
    }


    /**
     * Dispatches by gateway value. QR gateways open the QR screen with their type, the card
     * machine and partner QR screens return through request code 1, receipt capture returns
     * through 989, pay-at-lab marks pay-later, and unknown values show a not-implemented message.
     */
    private void startSelectedPayment() {
        AppUtils.dismissDialogSafely(activity, progressDialog);

        if ("phonepe".equalsIgnoreCase(selectedGateway)) {
            openQrPayment("phonepeqr");

        } else if ("mosambee".equalsIgnoreCase(selectedGateway)) {
            // The amount is parsed as a double and truncated, so 0.9 counts as zero; a non-zero
            // amount only gets a not-implemented message.
            if ((int) Double.parseDouble(bookingAmount) == 0) {
                ToastUtils.showToastMessage(activity, "Amount to be collected is ZEO", Toast.LENGTH_SHORT);
                return;
            }
            ToastUtils.showToastMessage(activity, "This payment method is not implemented", Toast.LENGTH_SHORT);

        } else if ("as".equalsIgnoreCase(selectedGateway)) {
            // The transaction id is the order id followed by a SHA-256 hex of the current
            // millisecond time. Service orders stop there, while bookings log a pending online
            // transaction for the full amount.
            if (isOnlyService) {
                paymentTransactionId = serviceBookingKey + AppUtils.sha256Hex(String.valueOf(System.currentTimeMillis()));
                onServiceFlowComplete();
            } else {
                paymentTransactionId = bookingId + AppUtils.sha256Hex(String.valueOf(System.currentTimeMillis()));
                sendOnlineTransaction(bookingId, paymentTransactionId, bookingAmount, "", "pending", null, true);
            }
        } else if ("paytmqr".equalsIgnoreCase(selectedGateway)) {
            openQrPayment("paytmqr");
        } else if ("mobikwikqr".equalsIgnoreCase(selectedGateway)) {
            openQrPayment("mobikwikqr");
        } else if ("hsbcqr".equalsIgnoreCase(selectedGateway)) {
            // This gateway value is forwarded to the QR screen under a different type string.
            openQrPayment("upiqr");
        } else if ("pinelab_pos_gateway".equalsIgnoreCase(selectedGateway)) {
            // The card-machine screen gets the booking, amount, validity window and partner id; it
            // reads the partner id from the bundle, so the bundle must be present.
            Intent intent = new Intent(activity, DisplayPineLabsActivity.class);
            intent.putExtra("payment_gateway", selectedGateway);
            intent.putExtra("txnTimer", txnValidityMins);
            intent.putExtra("order_id_for_qr_code", bookingId);
            intent.putExtra("order_price_for_qr_code", bookingAmount);
            intent.putExtra("localityId", localityId);
            intent.putExtra("Booking_details_bundle", bookingDetailsBundle);
            intent.putExtra("user_id", userId);
            intent.putExtra("lab_change", labChangeId);
            intent.putExtra("service_type", serviceType);
            intent.putExtra("service_booking_id", linkedServiceBookingId);
            intent.putExtra("partner_id", bookingDetailsBundle.getString("channel_partner_id"));

            // Radiology bookings are sent as payment-only, and the flag stays set on this screen
            // too.
            if (leadTestType != null && leadTestType.equalsIgnoreCase("radiology")) {
                isOnlyPayment = true;
            }
            intent.putExtra("ONLY_PAYMENT", isOnlyPayment);
            intent.putExtra("phlebo_lead_test_type", leadTestType);
            startActivityForResult(intent, 1);
            // Clearing the check lets the same gateway be chosen again later, since the listener
            // fires only when the checked button changes.
            paymentOptionGroup.clearCheck();
        } else if ("mswipe".equalsIgnoreCase(selectedGateway)) {
            // The card reader's screen logs its sales under this gateway; it takes this screen's extras.
            Intent intent = new Intent(activity, MswipePaymentActivity.class).putExtras(getIntent())
                    .putExtra("KEY_BOOKING_AMOUNT", bookingAmount).putExtra("ONLY_PAYMENT", isOnlyPayment);
            // Started without a result code, so onActivityResult does not store anything when the
            // card reader returns.
            startActivity(intent);
            paymentOptionGroup.clearCheck();
        } else if ("paytmupiqr".equalsIgnoreCase(selectedGateway)) {
            openQrPayment("paytmupiqr");
        } else if ("pay_at_lab".equalsIgnoreCase(selectedGateway)) {
            markPayLater();
        } else if ("partner_epayment".equalsIgnoreCase(selectedGateway)) {
            // A partner e-payment needs a receipt photo first when configured; otherwise it is
            // stored at once for the full amount.
            if (uploadReceiptGateways.contains("partner_epayment")) {
                Intent intent = new Intent(activity, CaptureImageActivity.class);
                startActivityForResult(intent, 989);
            } else {
                submitCashPayment(bookingAmount);
            }
        } else if ("partner_qr".equalsIgnoreCase(selectedGateway)) {
            // Receipt upload takes precedence and opens the partner QR screen; otherwise, if
            // partner e-payment is offered, an OTP check runs first; otherwise the payment is
            // stored directly.
            if (uploadReceiptGateways.contains("partner_qr")) {
                Intent intent = new Intent(activity, DisplayPaytmQRCodePartnerActivity.class);
                intent.putExtra("partner_id", bookingDetailsBundle.getString("channel_partner_id"));
                startActivityForResult(intent, 1);
            } else if (partnerEpaymentTypes.contains("partner_epayment")) {
                new OtpVerificationDialog2(
                        activity, bookingDetailsBundle.getString("channel_partner_id"),
                        bookingDetailsBundle.getString("customer_name"),
                        bookingAmount,
                        () -> onPartnerQrVerified()
                );
            } else {
                submitCashPayment(bookingAmount);
            }
        } else if ("partner_cash".equalsIgnoreCase(selectedGateway)) {
            // Partner cash follows the same order of checks, with receipt capture in place of the
            // QR screen.
            if (uploadReceiptGateways.contains("partner_cash")) {
                Intent intent = new Intent(activity, CaptureImageActivity.class);
                startActivityForResult(intent, 989);
            } else if (partnerEpaymentTypes.contains("partner_epayment")) {
                new OtpVerificationDialog2(
                        activity, bookingDetailsBundle.getString("channel_partner_id"),
                        bookingDetailsBundle.getString("customer_name"),
                        bookingAmount,
                        () -> onPartnerCashVerified()
                );

            } else {
                submitCashPayment(bookingAmount);
            }
        } else {
            ToastUtils.showToastMessage(activity, "This payment method is not implemented yet", Toast.LENGTH_SHORT);
        }

    }

    /**
     * Passes the booking, amount, flags and bundle to the QR screen and waits on request code 1.
     * Radiology forces payment-only, service orders send their own ids with the service flag, and
     * a service collection finishes this screen straight after launch, so it no longer waits for
     * the result.
     */
    private void openQrPayment(String qrTransaction) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        Intent gatewayIntent = new Intent(activity, DisplayPaytmQRCodeActivity.class);
        gatewayIntent.putExtra("lab_change", labChangeId);
        gatewayIntent.putExtra("order_id_for_qr_code", bookingId);
        gatewayIntent.putExtra("order_price_for_qr_code", bookingAmount);
        gatewayIntent.putExtra("payment_gateway", qrTransaction);
        gatewayIntent.putExtra("user_id", userId);
        gatewayIntent.putExtra("service_type", serviceType);

        // Both checks test for radiology, one through the flag set in onCreate and one through the
        // raw test type.
        if (!this.isNotRadiology) {
            this.isOnlyPayment = true;
        }

        if (leadTestType != null && leadTestType.equalsIgnoreCase("radiology")) {
            isOnlyPayment = true;
        }
        gatewayIntent.putExtra("ONLY_PAYMENT", isOnlyPayment);
        gatewayIntent.putExtra("is_from_reschedule", isFromReschedule);
        gatewayIntent.putExtra("localityId", localityId);
        gatewayIntent.putExtra("isSNR", isSNR);
        gatewayIntent.putExtra("IsRadiologyCheck", isNotRadiology);
        gatewayIntent.putExtra("Booking_details_bundle", bookingDetailsBundle);

        if (isOnlyService) {
            gatewayIntent.putExtra("service_booking_id", serviceBookingKey);
            gatewayIntent.putExtra("service_auto_id", serviceAutoId);
            gatewayIntent.putExtra("is_only_service", true);
        } else {
            gatewayIntent.putExtra("service_booking_id", linkedServiceBookingId);
        }

        startActivityForResult(gatewayIntent, 1);

        if (isFromServiceCollection) {
            activity.finish();
        }
    }

    /**
     * True when any enabled method has an enabled gateway named for the single-tap QR option. It
     * sorts the gateway lists in place as it goes, and it needs paymentMethodConfig to be set.
     */
    boolean hasPhonePeGateway() {
        for (int index = 0; index < paymentMethodConfig.getPayment_method().size(); index++) {
            PaymentMethod.Data methodData = paymentMethodConfig.getPayment_method().get(index);
            if ("1".equalsIgnoreCase(methodData.getEnable())) {
                if (methodData.getGateway_type().size() > 0) {
                    for (int gatewayIndex = 0; gatewayIndex < methodData.getGateway_type().size(); gatewayIndex++) {
                        Collections.sort(methodData.getGateway_type());
                        PaymentMethod.GatewayType gatewayType = methodData.getGateway_type().get(gatewayIndex);
                        if ("1".equalsIgnoreCase(gatewayType.getEnable()) && gatewayType.getName().equalsIgnoreCase("Phone pe")) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Hides radio buttons whose hint matches the value, ignoring case; headers and panels are left
     * visible. It needs paymentOptionGroup to be built.
     */
    private void hidePaymentOption(String payment_gateway) {

        int childCount = paymentOptionGroup.getChildCount();

        for (int index = 0; index < childCount; index++) {
            View childAt = paymentOptionGroup.getChildAt(index);
            if (childAt instanceof RadioButton) {
                if (payment_gateway.equalsIgnoreCase(((RadioButton) childAt).getHint().toString())) {
                    childAt.setVisibility(View.GONE);
                }
            }
        }
    }


    // Dialog Callbacks
    private static void onDialogNoClick(Dialog dialog, View view) {
        // These handlers only dismiss their dialog; the No, close and Proceed buttons of the
        // service dialog end up in its dismiss listener, which opens the main screen.
        dialog.dismiss();
    }

    private static void onDialogCloseClick(Dialog dialog, View view) {
        dialog.dismiss();
    }

    private static void onConfirmCloseClick(Dialog dialog, View view) {
        dialog.dismiss();
    }

    private static void onConfirmNoClick(Dialog dialog, View view) {
        dialog.dismiss();
    }

    private static void onConfirmProceedClick(Dialog dialog, View v) {
        dialog.dismiss();
    }

    private static void onServiceDialogCloseClick(Dialog dialog, View view) {
        dialog.dismiss();
    }

    private static void onServiceDialogNoClick(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Proceed on the server popup stores the payment with "0" received, which also goes into the
     * payment key.
     */
    private void onServiceDialogOkClick(Dialog dialog, View view) {
        submitCashPayment("0");
        dialog.dismiss();
    }

    private static void dismissBackDialog(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    private static void cancelRadiologyBack(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    /**
     * Sends the pay-later request and finishes without waiting for its response.
     */
    private void onRadiologyBackConfirmed(DialogInterface dialogInterface, int i) {
        markPayLater();
        dialogInterface.dismiss();
        finish();
    }

    private static void cancelPayLater(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    /**
     * Returns "payment_done" under "MESSAGE" with RESULT_OK, which is what callers of payment-only
     * and reschedule flows read.
     */
    private void finishWithPaymentDone(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent();
        intent.putExtra("MESSAGE", "payment_done");
        setResult(Activity.RESULT_OK, intent);
        dialogInterface.dismiss();
        finish();
    }

    /**
     * Reads the cached site settings; when they are missing the on-hold fields stay empty strings,
     * and a zero phlebo status shows the error dialog.
     */
    private void loadOnHoldReasonsFromConfig() {

        SiteSettingResponse response = AppUtils.getSiteSettings(activity);

        if (response == null) {
            return;
        }

        if (!AppUtils.isNotZero(response.getPhleboStatus())) {
            DialogUtils.showErrorDialog(activity, response.getMessage());
            return;
        }
        if (response.getStatus()) {
            if (response.getData() != null) {
                if (response.getData().getOnHoldReasonPhleboapp() != null) {
                    onHoldReasonId = response.getData().getOnHoldReasonPhleboapp().getReasonIDd();
                    onHoldReason = response.getData().getOnHoldReasonPhleboapp().getReason();
                }
            }
        }
    }

    /**
     * Payment-only and reschedule flows show the message and return a result to the caller on OK;
     * other flows open the booking summary and toast the message.
     */
    private void showSuccessAndFinish(UpdateBillingDetailsResponse response) {
        if (isFromReschedule || isOnlyPayment) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(response.getMessage());
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.ok, (dialogInterface, i) -> finishWithPaymentDone(dialogInterface, i));
            builder.show();
        } else {
            openBookingSummary();
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onResume() {

        // Logs the resume before handing over to the base class.
        Logger.log("Quinn", "onResume called");

        super.onResume();
    }

    @Override
    protected void onRestart() {
        Logger.log("Quinn", "Restart called");
        super.onRestart();
        // Outside payment-only and reschedule flows, returning from the stopped state recreates
        // this screen from the same intent with no animation. The config is reloaded, views are
        // rebuilt, and field state such as a typed amount is lost.
        if (isOnlyPayment || isFromReschedule) {
            return;
        }
        finish();
        overridePendingTransition(0, 0);
        startActivity(getIntent());
        overridePendingTransition(0, 0);
    }


    @Override
    protected void onStop() {
        Logger.log("Quinn", "onStop called");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.dismissDialogSafely(activity, progressDialog);
        // The check keeps a newer screen, such as the one onRestart starts, from losing its handle
        // when this older one is destroyed later.
        if (instance == this) {
            instance = null;
        }
        Logger.log("Quinn", "onDestroy called");
    }

    @Override
    public void onPause() {
        Logger.log("Quinn", "onPause called");
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar arrow goes through onBackPressed so the subscription and radiology prompts
        // still apply.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
