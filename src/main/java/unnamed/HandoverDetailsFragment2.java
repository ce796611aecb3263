/*
 * Lets a user pick who receives a batch of orders being handed over, then starts the handover on
 * the server and opens a confirmation screen. The receiver comes either from a scanned QR code or
 * from a search field with a debounced server lookup. For some receivers a collection center or
 * lab must also be chosen from a spinner. Lifecycle order matters: onCreate reads the arguments
 * and captures the activity, onCreateView binds views and fetches vial counts, onActivityCreated
 * adds up the totals, wires the search field and fetches centers, and onStart prints the totals.
 * The flags scannedByQr and merchantReceiver, the chosen receiver and the ids returned by the
 * server are shared by the click, scan and token callbacks.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.TextCompletionView;
import com.tortarex.phlebo.common.BaseActivity;
import com.tortarex.phlebo.model.HandoverInitiateRequest;
import com.tortarex.phlebo.model.HandoverInitiateResponse;
import com.tortarex.phlebo.model.HandoverListResponse;
import com.tortarex.phlebo.model.HandoverQrScanResponse;
import com.tortarex.phlebo.model.HandoverSearchResponse;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.SampleCenterResponse;
import com.tortarex.phlebo.model.VialWiseHandoverResponse;
import com.tokenautocomplete.TokenCompleteTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the click listener for the details link, scan button, reset button and initiate
 * button, and as the token listener for the search field, which holds at most one receiver.
 */
public class HandoverDetailsFragment2 extends Fragment implements View.OnClickListener, TokenCompleteTextView.TokenListener {

    private TextView totalCashText;
    private TextView totalSamplesText;
    private TextView totalCustomersText;
    private Button initiateButton;
    private TextCompletionView searchWhomView;
    /**
     * Read from the "handover_type" argument. "1" and "2" change which detail ids are sent, which
     * totals are shown and whether the vial sections load.
     */
    private String handoverType;
    private Spinner centerSpinner;
    private ArrayAdapter<SampleCenterResponse.ListData> centerAdapter;
    /**
     * Kept apart from centerList so the radio buttons can switch between labs and collection
     * centers without another request.
     */
    private ArrayList<SampleCenterResponse.ListData> ccList;
    private ArrayList<SampleCenterResponse.ListData> centerList;
    private ArrayList<SampleCenterResponse.ListData> labList;
    /**
     * Added up once in onActivityCreated from samplesToHandover and shown in onStart.
     */
    private int totalCash = 0;
    private int totalSamples = 0;
    private int totalCustomers = 0;
    /**
     * Set by onTokenAdded when the chosen receiver's type is "merchant". Only then does
     * validateSelection require a center.
     */
    private boolean merchantReceiver;
    private LinearLayout merchantDataLayout;
    private ProgressDialog progressDialog;
    private RecyclerView containerRecycler;
    private RecyclerView vialsRecycler;
    private TextView totalVialsText;
    private TextView totalContainerText;
    /**
     * Replaced by populateCenters with "cc" or "lab". It is sent as the center type only when the
     * receiver was chosen by search.
     */
    private String centerType = "cc";
    private TextView centerHeadingText;

    /**
     * Closes the dialog opened by showSearchProgress, so a failed search does not leave the
     * spinner dialog up.
     */
    private void onSearchError(VolleyError volleyError) {
        AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
        ToastUtils.showToastMessage(this.activity, PaymentLinkHelper.getErrorMessage(volleyError), Toast.LENGTH_SHORT);
    }

    /**
     * The adapter is cleared before the status check, so a failed response leaves the center
     * spinner empty. On success both lists are stored and collection centers are shown first,
     * which matches the radio button checked in onCreateView.
     */
    private void onCenterListLoaded(SampleCenterResponse sampleCenterResponse) {
        AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
        centerAdapter.clear();
        if (!sampleCenterResponse.isSuccess()) {
            ToastUtils.showToastRes(activity, R.string.unable_fetch_state, Toast.LENGTH_SHORT);
        } else {
            labList = sampleCenterResponse.getData().getLabListData();
            ccList = sampleCenterResponse.getData().getCcListData();
            populateCenters("cc","Select Collection Center", ccList);
        }
    }

    private void onCenterListError(VolleyError volleyError) {
        AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
        ToastUtils.showToastMessage(this.activity, PaymentLinkHelper.getErrorMessage(volleyError), Toast.LENGTH_SHORT);
    }

    /**
     * The vial section changes only when vial data is present. The container section is shown only
     * when both the container data and its detail list are non-null, and hidden otherwise.
     */
    private void onVialDetailsLoaded(VialWiseHandoverResponse vialWiseHandoverResponse) {
        AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
        if (!vialWiseHandoverResponse.isSuccess()) {
            ToastUtils.showToastMessage(this.activity, vialWiseHandoverResponse.getMessage(), Toast.LENGTH_SHORT);
        } else {
            if (vialWiseHandoverResponse.getData().getVialData() != null) {
                totalVialsText.setText(String.format(Locale.ENGLISH, "Total Vials: %d", vialWiseHandoverResponse.getData().getVialData().getTotalVials()));
                vialsRecycler.setAdapter(new VialCountAdapter(activity, vialWiseHandoverResponse.getData().getVialData().getDetail()));
            }
            if (vialWiseHandoverResponse.getData().getContainerData() != null && vialWiseHandoverResponse.getData().getContainerData().getDetail()!= null) {
                totalContainerText.setText(String.format(Locale.ENGLISH, "Total Container: %s", vialWiseHandoverResponse.getData().getContainerData().getTotalContainer()));
                containerRecycler.setAdapter(new VialCountAdapter(activity, vialWiseHandoverResponse.getData().getContainerData().getDetail()));
                containerDetailsLayout.setVisibility(View.VISIBLE);
            }else {
                containerDetailsLayout.setVisibility(View.GONE);
            }

        }
    }

    private void onVialDetailsError(VolleyError volleyError) {
        AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
        ToastUtils.showToastMessage(this.activity, PaymentLinkHelper.getErrorMessage(volleyError), Toast.LENGTH_SHORT);
    }

    /**
     * The checks run in order. A null response only closes the dialog. A rejected phlebo status
     * shows an error dialog. A false status shows a toast. Only success stores the ids and moves
     * on to confirmation.
     */
    private void onInitiateLoaded(HandoverInitiateResponse handoverInitiateResponse) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (handoverInitiateResponse == null) {
            return;
        }
        // When AppUtils.isNotZero rejects the phlebo status, the server message goes into a
        // blocking dialog rather than a toast, and no ids are stored.
        if (!AppUtils.isNotZero(handoverInitiateResponse.getPhleboStatus())) {
            DialogUtils.showErrorDialog(activity, handoverInitiateResponse.getMessage());
            return;
        }
        if (!handoverInitiateResponse.getStatus()) {
            ToastUtils.showToastMessage(activity, handoverInitiateResponse.getMessage(), Toast.LENGTH_SHORT);
        } else {
            ToastUtils.showToastMessage(activity, handoverInitiateResponse.getMessage(), Toast.LENGTH_SHORT);
            // With both ids stored, later taps on initiate in onClick reopen the confirmation
            // instead of sending a second initiate request.
            qrCodeId = handoverInitiateResponse.getData().getQrcodeId();
            handoverId = handoverInitiateResponse.getData().getHandoverId();
            openConfirmation();
        }
    }

    private void onInitiateError(VolleyError volleyError) {
        AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
        ToastUtils.showToastMessage(this.activity, PaymentLinkHelper.getErrorMessage(volleyError), Toast.LENGTH_SHORT);
    }

    /**
     * Switches the spinner between the lab and collection center lists. Because populateCenters
     * returns early on a null list, toggling before the centers arrive leaves the spinner and
     * centerType unchanged.
     */
    private void onCenterTypeChanged(RadioGroup radioGroup, int i) {
        if (i == R.id.lab_radio) {
            populateCenters("lab","Select Lab", labList);
        } else if (i == R.id.collection_center_radio) {
            populateCenters("cc","Select Collection Center", ccList);
        }
    }

    /**
     * Debounces searches. onTextChanged cancels any pending timer, and afterTextChanged schedules
     * a new one, 350 ms out, once three or more characters are typed. For example, typing "abc"
     * and then "d" within 350 ms cancels the "abc" lookup, so only "abcd" is searched.
     */
    private class SearchTextWatcher implements TextWatcher {
        private SearchTextWatcher() {
        }

        public void afterTextChanged(Editable editable) {

            // Below three characters no search is scheduled, which matches the field's threshold
            // of 3 set in onActivityCreated.
            if (editable.length() >= 3) {
                searchTimer = new Timer();

                // Debounce the search until typing pauses
                searchTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // This runs on the Timer's background thread. Commas are removed and the
                        // text is trimmed before the length check. For example, "a, " passes the
                        // three-character gate but becomes "a", so the suggestions are cleared
                        // instead of searched.
                        String replace = editable.toString().replace(",", "").trim();
                        if (replace.length() > 1) {
                            // Called off the UI thread. HandoverSearchResultsSuggestions posts its
                            // own progress dialog to the UI thread.
                            HandoverSearchResultsSuggestions(replace);
                        } else {
                            // The adapter is touched through runOnUiThread because TimerTask.run
                            // executes on the timer thread.
                            activity.runOnUiThread(() -> suggestionAdapter.clear());
                        }
                    }
                }, 350);
            }

        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        /**
         * onTextChanged fires before afterTextChanged, so the pending search is dropped before the
         * next one is scheduled.
         */
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            if (searchTimer != null) {
                searchTimer.cancel();
            }
        }
    }

    /**
     * Created in onActivityCreated. The timer task and onSearchLoaded use it only after that.
     */
    private SuggestionAdapter2 suggestionAdapter;
    /**
     * Captured in onCreate and used for every dialog, toast, request and string lookup in this
     * fragment.
     */
    private Activity activity;
    /**
     * The orders passed in under "samplesToBeSubmitted". They feed the totals, the vial request,
     * the detail ids and the order ids.
     */
    private List<HandoverListResponse.Order> samplesToHandover;
    private Timer searchTimer;
    /**
     * Both ids stay null until a successful initiate response. onClick uses them to tell a first
     * tap from a repeat tap.
     */
    private String qrCodeId;
    private String handoverId;
    /**
     * Set by validateSelection from the first token in the search field. It is the receiver used
     * on the search path.
     */
    private HandoverSearchResponse.Data selectedReceiver;
    private TextView handoverToLabel;
    private LinearLayout qrDetailsLayout;
    private LinearLayout scanButtonLayout;
    private LinearLayout scanLayout;
    private TextView scannerMessageText;
    private LinearLayout scanOrManualLayout;
    private TextView manualDetailsText;
    private LinearLayout resetLayout;
    /**
     * Parsed from the scanner result in onActivityResult. It supplies the receiver and center
     * whenever scannedByQr is true.
     */
    private HandoverQrScanResponse qrScanResponse;
    private TextView handoverToNameText;
    private LinearLayout containerDetailsLayout;
    private TextInputLayout partnerSearchLayout;

    /**
     * Sends the typed query, with the current user's id, to the merchant list endpoint. Volley
     * delivers onSearchLoaded or onSearchError, and both close the progress dialog shown here.
     */
    private void HandoverSearchResultsSuggestions(String query) {
        activity.runOnUiThread(this::showSearchProgress);
        PhleboGeneralRequest searchRequest = new PhleboGeneralRequest();
        searchRequest.setScid(PhleboApplication.getUserData().getUser().getUserId());
        searchRequest.setScname(query);
        RequestClass requestClass = new RequestClass();
        requestClass.setData(searchRequest);
        GenericRequest<HandoverSearchResponse> searchResultsRequest = new GenericRequest<>(
                activity,
                Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_board/getPhleboMerchantList",
                HandoverSearchResponse.class,
                requestClass,
                this::onSearchLoaded,
                this::onSearchError);
        PhleboApplication.getVolleyQueue().addRequest(searchResultsRequest);
    }

    /**
     * Passed to the barcode scanner and matched in onActivityResult, so results from other
     * activities are ignored.
     */
    private int qrScanRequestCode = 897;
    /**
     * True only after a QR result parses successfully. Reset and onTokenAdded clear it. It decides
     * whether validateSelection, buildHandoverRequest and openConfirmation use the scanned data or
     * the searched receiver.
     */
    private boolean scannedByQr;

    private void openQrScanner() {
        AppUtils.openBarcodeScanner(activity, qrScanRequestCode, "");
    }

    /**
     * Fills the spinner from the given list with a placeholder row first. A null list returns
     * before anything changes, including centerType. For example, two labs give three rows, with
     * "Select Lab" at index 0 and selected.
     */
    private void populateCenters(String type,String commonName, ArrayList<SampleCenterResponse.ListData> listData) {
        if (listData == null) {
            return;
        } else {
            centerAdapter.clear();
        }

        centerType = type;
        // A failure while setting the heading is reported and does not stop the spinner from being
        // filled.
        try {
            if ("cc".equalsIgnoreCase(centerType)) {
                centerHeadingText.setText(activity.getString(R.string.collection_center_location));
            } else {
                centerHeadingText.setText(activity.getString(R.string.lab_location));
            }
        } catch (Exception e) {
            AppUtils.reportException(e);
        }

          // Making a copy of the original list and adding a custom option at the top
            ArrayList<SampleCenterResponse.ListData> tempList = new ArrayList<>(listData);
            // The placeholder is added to a copy so that ccList and labList never gain a row.
            // Switching back and forth therefore never stacks placeholders. Its id "0" is what
            // validateSelection treats as no selection.
            tempList.add(0, new SampleCenterResponse.ListData("0", commonName));

        // Update the class-level list and adapter
        centerList = tempList;
        centerAdapter.addAll(centerList);
        // Resets the selection to the placeholder without animating, so each switch of center type
        // needs a fresh choice.
        centerSpinner.setSelection(0, false);
    }

    /**
     * Opens the vial-wise view for the booking ids of the orders being handed over. It also flags
     * the handover list to refresh when the user returns.
     */
    private void openHandoverDetails() {
        Bundle bundle = new Bundle();
        Fragment handoverFragment = HandoverVialsWiseFragment.newInstanceWithBookingIds(extractOrderIds(samplesToHandover));
        handoverFragment.setArguments(bundle);
        ((BaseActivity) activity).addFragment(handoverFragment);
        PreferenceHelper.setShouldHandoverListRefresh(activity, true);
    }

    /**
     * Locks the search field, scan button, reset button and center picker so the receiver cannot
     * change once a handover exists. It then passes the QR code id, handover id and a receiver
     * label to the confirmation screen.
     */
    private void openConfirmation() {
        AppUtils.setEnabledRecursively(searchWhomView, false);
        AppUtils.setEnabledRecursively(scanButtonLayout, false);
        AppUtils.setEnabledRecursively(resetLayout, false);
        resetLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.rounded_corner_new_action_btn_fill_brand_color_defalult_diasble));
        AppUtils.setEnabledRecursively(merchantDataLayout, false);
        Bundle bundle = new Bundle();
        bundle.putString("QR_CODE", qrCodeId);
        bundle.putString("HANDOVER_ID", handoverId);

        // The receiver label comes from the QR data when scanned, or else from the searched
        // receiver. If neither exists, a toast is shown and no screen opens, although the controls
        // above are already disabled.
        if (scannedByQr) {
            bundle.putString("RECEIVER_NAME", qrScanResponse.getMerchant_name() + " - " + qrScanResponse.getReceiver_type());
        } else if (selectedReceiver != null) {
            // A "merchant" receiver type gets the supervisor title. Any other type, including an
            // empty one, gets the runner title. Both go through capitalizeWords.
            String roleTitle = !TextUtils.isEmpty(selectedReceiver.getReceiverType()) &&
                    "merchant".equalsIgnoreCase(selectedReceiver.getReceiverType())
                    ? AppUtils.capitalizeWords("Quality supervisor")
                    : AppUtils.capitalizeWords("Phlebo/Runner");
            bundle.putString("RECEIVER_NAME", selectedReceiver.getSampleCollectorName() + " - " + roleTitle);
        }else {
            ToastUtils.showToastRes(activity, R.string.select_user_for_handover, Toast.LENGTH_SHORT);
            return;
        }

        Fragment confirmationFragment = ConfirmationFragment.newInstance();
        confirmationFragment.setArguments(bundle);
        ((BaseActivity) activity).addFragment(confirmationFragment);
        PreferenceHelper.setShouldHandoverListRefresh(activity, true);
    }

    /**
     * Collects detail ids from every order by handoverType. "1" takes sample ids, "2" takes cash
     * ids, and any other value takes both, with null arrays skipped. For example, two orders each
     * holding sample ["a"] and cash ["b"], with a type other than "1" or "2", give [a, b, a, b].
     * Each order's getHdetailIds must be non-null.
     */
    private HandoverInitiateRequest buildHandoverRequest(HandoverSearchResponse.Data selectedPerson, List<HandoverListResponse.Order> handoverItems) {
        List<String> handoverDetailIds = new ArrayList<>();
        if (handoverItems != null && !handoverItems.isEmpty()) {
            int handoverCount = handoverItems.size();
            for (int i = 0; i < handoverCount; i++) {
                if ("1".equalsIgnoreCase(handoverType)) {
                    if (handoverItems.get(i).getHdetailIds().getSampleArray() != null) {
                        handoverDetailIds.addAll(Arrays.asList(handoverItems.get(i).getHdetailIds().getSampleArray()));
                    }
                } else if ("2".equalsIgnoreCase(handoverType)) {
                    if (handoverItems.get(i).getHdetailIds().getCashArray() != null) {
                        handoverDetailIds.addAll(Arrays.asList(handoverItems.get(i).getHdetailIds().getCashArray()));
                    }
                } else {
                    if (handoverItems.get(i).getHdetailIds().getSampleArray() != null) {
                        handoverDetailIds.addAll(Arrays.asList(handoverItems.get(i).getHdetailIds().getSampleArray()));
                    }
                    if (handoverItems.get(i).getHdetailIds().getCashArray() != null) {
                        handoverDetailIds.addAll(Arrays.asList(handoverItems.get(i).getHdetailIds().getCashArray()));
                    }
                }
            }
        }
        HandoverInitiateRequest handoverInitiateRequest = new HandoverInitiateRequest();
        handoverInitiateRequest.setSampleSenderId(PhleboApplication.getUserData().getUser().getUserId());
        handoverInitiateRequest.setSampleSenderType("phlebo");
        // A scan supplies the center and receiver directly. Otherwise selectedPerson must be
        // non-null, which validateSelection ensures, and the center comes from the spinner's
        // current row.
        if (scannedByQr) {
            handoverInitiateRequest.setCenterId(qrScanResponse.getCenter_id());
            handoverInitiateRequest.setCenterType(qrScanResponse.getCenter_type());
            handoverInitiateRequest.setSampleReceiverId(qrScanResponse.getReceiver_id());
            handoverInitiateRequest.setSampleReceiverType(qrScanResponse.getReceiver_type());
        } else {
            handoverInitiateRequest.setSampleReceiverId(selectedPerson.getSampleCollectorId());
            handoverInitiateRequest.setSampleReceiverType(selectedPerson.getReceiverType());
            handoverInitiateRequest.setCenterType(centerType);
            // For non-merchant receivers validateSelection does not look at the spinner, so this
            // id can be the placeholder's "0".
            handoverInitiateRequest.setCenterId(((SampleCenterResponse.ListData)centerSpinner.getSelectedItem()).getId());
        }
        handoverInitiateRequest.setInitiatedAt(AppUtils.currentTimeFormatted("yyyy-MM-dd HH:mm:ss"));
        handoverInitiateRequest.setPhleboId(PhleboApplication.getUserData().getUser().getUserId());
        handoverInitiateRequest.setSource("phlebo_app");
        handoverInitiateRequest.setLat(AppPreferences.getInstance().getCurrentLocationLat(activity));
        handoverInitiateRequest.set_long(AppPreferences.getInstance().getCurrentLocationLong(activity));
        handoverInitiateRequest.setHandoverDetailIds(handoverDetailIds);
        handoverInitiateRequest.setTxnType(handoverType);
        handoverInitiateRequest.setDevice_imei(AppUtils.getImei(activity));
        handoverInitiateRequest.setDevice_model(AppUtils.getDeviceName());
        handoverInitiateRequest.setAndroid_version_code(AppUtils.getOsVersion());
        return handoverInitiateRequest;
    }

    /**
     * Returns the order ids in list order. A null or empty input gives an empty list, not null.
     */
    private List<String> extractOrderIds(List<HandoverListResponse.Order> orders) {
        List<String> orderIds = new ArrayList<>();
        if (orders != null && !orders.isEmpty()) {
            final int orderCount = orders.size();
            for (int i = 0; i < orderCount; i++) {
                orderIds.add(orders.get(i).getOrderId());
            }
        }
        return orderIds;
    }

    public static HandoverDetailsFragment2 newInstance() {
        return new HandoverDetailsFragment2();
    }

    /**
     * Sends an empty body to the center list endpoint. The dialog shown here is closed by either
     * callback.
     */
    private void fetchSampleCenters() {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);
        GenericRequest<SampleCenterResponse> centerRequest = new GenericRequest<>(activity,
                Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_board/getSampleCenterList",
                SampleCenterResponse.class,
                requestClass,
                this::onCenterListLoaded,
                this::onCenterListError);
        PhleboApplication.getVolleyQueue().addRequest(centerRequest);
    }

    /**
     * Requests vial and container counts for the bookings being handed over. onCreateView skips it
     * when handoverType is "2".
     */
    private void fetchVialDetails() {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setBooking_ids(extractOrderIds(samplesToHandover));
        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);
        GenericRequest<VialWiseHandoverResponse> centerRequest = new GenericRequest<>(activity,
                Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_board/getVialWiseSampleDetails",
                VialWiseHandoverResponse.class,
                requestClass,
                this::onVialDetailsLoaded,
                this::onVialDetailsError);
        PhleboApplication.getVolleyQueue().addRequest(centerRequest);
    }

    /**
     * true switches to the scanned state: manual search, center picker and scan prompts are hidden
     * and only reset is offered. false restores all manual controls, hides the QR details, clears
     * scannedByQr and removes any token. The true branch leaves qrDetailsLayout as it is, so
     * onActivityResult makes it visible before calling this.
     */
    private void setScanMode(boolean show) {
        if (show) {
            scanButtonLayout.setVisibility(View.GONE);
            scannerMessageText.setVisibility(View.GONE);
            scanOrManualLayout.setVisibility(View.GONE);
            manualDetailsText.setVisibility(View.GONE);
            partnerSearchLayout.setVisibility(View.GONE);
            merchantDataLayout.setVisibility(View.GONE);
            resetLayout.setVisibility(View.VISIBLE);
        } else {
            scanButtonLayout.setVisibility(View.VISIBLE);
            scannerMessageText.setVisibility(View.VISIBLE);
            scanOrManualLayout.setVisibility(View.VISIBLE);
            manualDetailsText.setVisibility(View.VISIBLE);
            partnerSearchLayout.setVisibility(View.VISIBLE);
            merchantDataLayout.setVisibility(View.VISIBLE);
            scanLayout.setVisibility(View.VISIBLE);
            resetLayout.setVisibility(View.GONE);
            qrDetailsLayout.setVisibility(View.GONE);
            scannedByQr = false;
            // Clears the token only when the field reports a token list.
            if (searchWhomView.getObjects() != null) {
                searchWhomView.clear();
            }
        }
    }

    /**
     * Shows the dialog and posts the built request. The result goes to onInitiateLoaded or
     * onInitiateError, and both close the dialog.
     */
    private void initiateHandover(HandoverInitiateRequest handoverInitiateRequest) {
        AppUtils.showDialogSafely(activity, progressDialog);
        RequestClass requestClass = new RequestClass();
        requestClass.setData(handoverInitiateRequest);
        GenericRequest<HandoverInitiateResponse> initiateRequest = new GenericRequest<>(activity,
                Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_board/handoverInitiate",
                HandoverInitiateResponse.class,
                requestClass,
                this::onInitiateLoaded,
                this::onInitiateError);
        PhleboApplication.getVolleyQueue().addRequest(initiateRequest);
    }

    /**
     * A QR scan always passes. Otherwise the first token becomes the receiver, since the token
     * limit is 1. An empty field fails. A merchant receiver also fails unless the spinner row has
     * a non-null id other than "0". For example, a merchant with "Select Collection Center" still
     * selected shows a toast and returns false.
     */
    @SuppressWarnings("unchecked")
    private boolean validateSelection() {
        if (!scannedByQr) {
            if (searchWhomView.getObjects() != null && !searchWhomView.getObjects().isEmpty()) {
                selectedReceiver = (HandoverSearchResponse.Data) searchWhomView.getObjects().get(0);
            } else {
                selectedReceiver = null;
            }
             if (selectedReceiver == null) {
                ToastUtils.showToastRes(activity, R.string.select_user_for_handover, Toast.LENGTH_SHORT);
                return false;
            }else {
                 Logger.log("Tomas","data : "+selectedReceiver.getSampleCollectorName());

             }

            if (merchantReceiver && (centerSpinner.getSelectedItem() == null || (((SampleCenterResponse.ListData) centerSpinner.getSelectedItem()).getId() == null || "0".equalsIgnoreCase(((SampleCenterResponse.ListData) centerSpinner.getSelectedItem()).getId())))) {
                ToastUtils.showToastRes(activity, R.string.selec_collection_center, Toast.LENGTH_SHORT);
                return false;
            }
        }
        return true;
    }

    private void showSearchProgress() {
        AppUtils.showDialogSafely(activity, progressDialog);
    }

    /**
     * On success the old suggestions are replaced and the dropdown is opened. A null response only
     * closes the dialog.
     */
    private void onSearchLoaded(HandoverSearchResponse handoverSearchResponse) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (handoverSearchResponse == null) {
            return;
        }
        if (handoverSearchResponse.getStatus()) {
            suggestionAdapter.clear();
            suggestionAdapter.addItems(handoverSearchResponse.getData());
            searchWhomView.showDropDown();
        } else {
            ToastUtils.showToastMessage(activity, handoverSearchResponse.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Runs after onCreateView, so the bound views exist here. Cash is summed over every order, and
     * totalSamples ends up equal to the order count. For example, three orders with cash 100, 0
     * and 50 give totalCash 150 and totalSamples 3.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        if (samplesToHandover != null && !samplesToHandover.isEmpty()) {
            final int SIZE = samplesToHandover.size();
            Logger.log("Tomas", "listToPass " + new JsonSerializer().toJson(samplesToHandover));
            for (int i = 0; i < SIZE; i++) {
                totalCash += samplesToHandover.get(i).getCashHandover();
                totalSamples = SIZE;
                // An order adds its sample count to totalCustomers only if it has customer details
                // and a sample id array, and handoverType is not "2".
                if (samplesToHandover.get(i).getCustomerDetail() != null && !samplesToHandover.get(i).getCustomerDetail().isEmpty() && !"2".equalsIgnoreCase(handoverType) && samplesToHandover.get(i).getHdetailIds().getSampleArray() != null) {
                    totalCustomers = totalCustomers + samplesToHandover.get(i).getNoOfSample();
                }
            }
        }
        // Together with the watcher's own check, this keeps suggestions and searches from starting
        // before three characters.
        searchWhomView.setThreshold(3);
        suggestionAdapter = new SuggestionAdapter2(activity, R.layout.simple_dropdown_item);
        suggestionAdapter.setNotifyOnChange(true);
        searchWhomView.setAdapter(suggestionAdapter);
        searchWhomView.addTextChangedListener(new SearchTextWatcher());
        // A limit of one token means getObjects().get(0) in validateSelection is the only
        // receiver.
        searchWhomView.setTokenLimit(1);
        searchWhomView.setTokenListener(this);
        initiateButton.setOnClickListener(new ClickListenerWrapper(this));
        fetchSampleCenters();
    }

    /**
     * Acts only on an OK result for the scanner request code with data. If the JSON does not
     * parse, a toast is shown and the scan state is left as it was. On success any searched token
     * is removed and the scanned state is shown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        if (resultCode == Activity.RESULT_OK && requestCode == qrScanRequestCode && intent != null) {
            Logger.log("Tomas", "QrScan Code : " + intent.getStringExtra("result"));
            try {
                qrScanResponse = new JsonSerializer().fromJson(intent.getStringExtra("result"), HandoverQrScanResponse.class);
                qrDetailsLayout.setVisibility(View.VISIBLE);
                scannedByQr = true;
                handoverToLabel.setText("Handover to " + qrScanResponse.getName());
                handoverToNameText.setText(qrScanResponse.getMerchant_name());
                Logger.log("Tomas", "searchWhomToHandover.getObjects() : " + searchWhomView.getObjects());
                if (searchWhomView.getObjects() != null) {
                    searchWhomView.clear();
                }
                setScanMode(true);
            } catch (Exception e) {
                ToastUtils.showToastMessage(activity, "This is not the valid QR Code", Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * For the initiate button, validation runs first. A repeat tap after a successful initiate
     * reopens the confirmation. Otherwise the request is built and sent. An exception while
     * building is only recorded, so no request goes out and no dialog is shown.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.id_handover_details_new) {
            AppUtils.hideKeyboard(view);
            openHandoverDetails();
        } else if (view.getId() == R.id.btn_scancode) {
            openQrScanner();
        } else if (view.getId() == R.id.id_reset_button) {
            setScanMode(false);
        } else if (view.getId() == R.id.initiate_handover) {

            if (!validateSelection()) {
                return;
            }
            AppUtils.hideKeyboard(view);
            if (!TextUtils.isEmpty(qrCodeId) && !TextUtils.isEmpty(handoverId)) {
                openConfirmation();
            } else {
                try {
                    initiateHandover(buildHandoverRequest(selectedReceiver, samplesToHandover));
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }
    }

    /**
     * Reads the orders and handover type before onCreateView needs them. It also creates the
     * single progress dialog that every request shows and closes.
     */
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            samplesToHandover = arguments.getParcelableArrayList("samplesToBeSubmitted");
            handoverType = arguments.getString("handover_type");
        }

        activity = getActivity();
        this.progressDialog = AppUtils.createProgressDialog(activity, "Please wait");
    }

    /**
     * Binds the views and sets up the spinner adapter and both grids. It starts the vial request
     * unless handoverType is "2", in which case the details link, details layout and container
     * section are hidden.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.handover_details_fragment, viewGroup, false);
        totalCashText = inflate.findViewById(R.id.total_cash_to_submit);
        View findViewById = inflate.findViewById(R.id.id_handover_details_new);
        findViewById.setOnClickListener(new ClickListenerWrapper(this));
        totalSamplesText = inflate.findViewById(R.id.total_samples_to_submit);
        totalCustomersText = inflate.findViewById(R.id.total_customer);
        initiateButton = inflate.findViewById(R.id.initiate_handover);
        searchWhomView = inflate.findViewById(R.id.search_whom_to_handover);
        centerSpinner = inflate.findViewById(R.id.sample_center_list);
        centerHeadingText = inflate.findViewById(R.id.collection_center_heading);
        RadioButton collectionCenterRadio = inflate.findViewById(R.id.collection_center_radio);
        // The default radio is checked before the change listener is attached further down, so
        // this check does not call populateCenters before any list exists.
        collectionCenterRadio.setChecked(true);
        merchantDataLayout = inflate.findViewById(R.id.id_merchent_data_layout);
        RadioGroup radioGroup = inflate.findViewById(R.id.radio_group_cc_lab);
        View handoverDetailsView = inflate.findViewById(R.id.id_handover_details_layout);
        scanButtonLayout = inflate.findViewById(R.id.btn_scancode);
        resetLayout = inflate.findViewById(R.id.id_reset_button);
        scanLayout = inflate.findViewById(R.id.id_scan_layout);
        resetLayout.setOnClickListener(this);
        scanOrManualLayout = inflate.findViewById(R.id.id_scan_or_manual);
        qrDetailsLayout = inflate.findViewById(R.id.id_scanned_qr_code_details);
        handoverToLabel = inflate.findViewById(R.id.id_handover_to_lab);
        scannerMessageText = inflate.findViewById(R.id.id_scanner_msg);
        manualDetailsText = inflate.findViewById(R.id.id_enter_details_manual);
        handoverToNameText = inflate.findViewById(R.id.id_handover_to_name);
        partnerSearchLayout = inflate.findViewById(R.id.partner_search_layout);

        qrDetailsLayout.setVisibility(View.GONE);
        scanButtonLayout.setOnClickListener(new ClickListenerWrapper(this));

        containerDetailsLayout = inflate.findViewById(R.id.id_handover_container_details_layout);
        if ("2".equalsIgnoreCase(handoverType)) {
            findViewById.setVisibility(View.GONE);
            handoverDetailsView.setVisibility(View.GONE);
            containerDetailsLayout.setVisibility(View.GONE);
        }
        radioGroup.setOnCheckedChangeListener((radioGroup1, i) -> onCenterTypeChanged(radioGroup1, i));
        merchantDataLayout.setVisibility(View.GONE);
        centerList = new ArrayList<>();
        // The adapter starts on an empty list. populateCenters later fills it through clear and
        // addAll.
        centerAdapter = new ArrayAdapter<>(activity, R.layout.simple_dropdown_item_new, centerList);
        centerSpinner.setAdapter(centerAdapter);

        totalVialsText = inflate.findViewById(R.id.id_total_number_of_vials);
        vialsRecycler = inflate.findViewById(R.id.id_vials_list);
        // Vials are laid out three per row and containers, below, two per row.
        GridLayoutManager vialsRecyclerLayoutManager = new GridLayoutManager(activity, 3);
        vialsRecycler.setLayoutManager(vialsRecyclerLayoutManager);

        totalContainerText = inflate.findViewById(R.id.id_total_number_of_container);
        containerRecycler = inflate.findViewById(R.id.id_container_list);
        GridLayoutManager containerRecyclerLayoutManager = new GridLayoutManager(activity, 2);
        containerRecycler.setLayoutManager(containerRecyclerLayoutManager);
        if (!"2".equalsIgnoreCase(handoverType)) {
            fetchVialDetails();
        }

        return inflate;
    }

    /**
     * Cancelling the timer stops a pending search from firing after the fragment is destroyed. The
     * dialog is also closed so it does not outlive the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (searchTimer != null) {
            searchTimer.cancel();
        }
        AppUtils.dismissDialogSafely(activity, progressDialog);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The totals are written again on every start. When handoverType is "1", the cash line is
     * overwritten with zero whatever totalCash holds.
     */
    @Override
    public void onStart() {
        super.onStart();
        totalCashText.setText(String.format("%s %s", activity.getString(R.string.Rs), AppUtils.formatRupees(String.valueOf(totalCash))));
        if ("1".equalsIgnoreCase(handoverType)) {
            totalCashText.setText(String.format("%s %s", activity.getString(R.string.Rs), "0"));
        }
        totalSamplesText.setText(String.valueOf(totalSamples));
        totalCustomersText.setText(String.valueOf(totalCustomers));
    }

    /**
     * The token is cast to a search result. A merchant receiver reveals the center picker and sets
     * merchantReceiver. Picking a token also cancels any scanned receiver by clearing scannedByQr
     * and hiding the QR details, and swaps the scan area for the reset button.
     */
    @Override
    public void onTokenAdded(Object obj) {
        Logger.log("Tomas", "onTokenAdded(Object token) ");
        if ("merchant".equalsIgnoreCase(((HandoverSearchResponse.Data) obj).getReceiverType())) {
            merchantDataLayout.setVisibility(View.VISIBLE);
            merchantReceiver = true;
        } else {
            merchantReceiver = false;
            merchantDataLayout.setVisibility(View.GONE);
        }
        qrDetailsLayout.setVisibility(View.GONE);
        scannedByQr = false;
        scanLayout.setVisibility(View.GONE);
        resetLayout.setVisibility(View.VISIBLE);
        AppUtils.hideKeyboard(merchantDataLayout);
    }

    /**
     * Only the center picker is hidden. merchantReceiver keeps its value, but validateSelection
     * fails on the empty field before checking it.
     */
    @Override
    public void onTokenRemoved(Object obj) {
        merchantDataLayout.setVisibility(View.GONE);
    }

    /**
     * Shows one grid cell per detail, with its name and count, for both the vial and container
     * lists. The list given to it must be non-null because getItemCount reads its size.
     */
    private class VialCountAdapter extends RecyclerView.Adapter<VialCountAdapter.VialCountViewHolder> {

        Activity activity;
        List<VialWiseHandoverResponse.Detail> vials;

        public VialCountAdapter(Activity activity, List<VialWiseHandoverResponse.Detail> vials) {
            this.activity = activity;
            this.vials = vials;
        }

        @Override
        public VialCountAdapter.VialCountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View listItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vials_count_view, parent, false);
            return new VialCountAdapter.VialCountViewHolder(listItemView);
        }

        @Override
        public void onBindViewHolder(@NonNull VialCountViewHolder holder, int position) {
            holder.vialNameText.setText(vials.get(position).getVialName());
            holder.vialCountText.setText(vials.get(position).getTotalVials());
        }

        @Override
        public int getItemCount() {
            return vials.size();
        }

        class VialCountViewHolder extends RecyclerView.ViewHolder {

            TextView vialNameText;
            TextView vialCountText;

            public VialCountViewHolder(View itemView) {
                super(itemView);
                vialNameText = (TextView) itemView.findViewById(R.id.id_vials_name);
                vialCountText = (TextView) itemView.findViewById(R.id.id_vials_count);
            }
        }
    }
}
