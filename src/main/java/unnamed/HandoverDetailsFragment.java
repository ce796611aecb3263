/*
 * Lets the user hand pending samples or cash to a receiver, found either by scanning a QR code or
 * by searching names in a one-token field; merchant receivers also need a center or lab. onCreate
 * reads the pending list and the handover type, onCreateView binds the views, and
 * onActivityCreated totals the cash, wires the search and loads the centers. The initiate button
 * validates the choice and posts a HandoverInitiateRequest through Volley. On success it keeps the
 * returned QR code and handover ids and opens ConfirmationFragment. isQrScanned decides whether
 * receiver details come from scannedQr or from selectedReceiver and the spinner.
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputLayout;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.TextCompletionView;
import com.tortarex.phlebo.common.BaseActivity;
import com.tortarex.phlebo.model.HandoverInitiateRequest;
import com.tortarex.phlebo.model.HandoverInitiateResponse;
import com.tortarex.phlebo.model.HandoverQrScanResponse;
import com.tortarex.phlebo.model.HandoverSearchResponse;
import com.tortarex.phlebo.model.PendingHandoverListResponse;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.SampleCenterResponse;
import com.tokenautocomplete.TokenCompleteTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HandoverDetailsFragment extends Fragment implements View.OnClickListener, TokenCompleteTextView.TokenListener {
    private LinearLayout merchantDataLayout;
    /**
     * The spinner's current contents, with the placeholder at index 0; populateCenters replaces
     * this list.
     */
    private ArrayList<SampleCenterResponse.ListData> centerList;
    private ArrayAdapter<SampleCenterResponse.ListData> centerAdapter;
    private Spinner sampleCenterSpinner;
    /**
     * Center lists cached from the last successful fetch. The radio buttons switch between them
     * without sending another request.
     */
    private ArrayList<SampleCenterResponse.ListData> collectionCenters;
    private ArrayList<SampleCenterResponse.ListData> labCenters;
    private Activity activity;
    /**
     * Pending entries passed in the arguments. Their count and amounts fill the totals, and for
     * type "2" their detail ids go into the request.
     */
    private List<PendingHandoverListResponse.HandoverData> pendingHandovers;
    private Button initiateButton;
    /**
     * Sum of each entry's amount truncated to whole units, computed once in onActivityCreated.
     */
    private int totalCash = 0;
    private int totalSamples = 0;
    private int totalCustomers = 0;
    private HandoverSuggestionAdapter suggestionAdapter;
    private TextView cashTotalView;
    private TextView samplesCountView;
    private TextView customerCountView;
    private TextCompletionView searchView;
    /**
     * Compared as a string: "2" hides the detail sections and sends detail ids, and "1" shows zero
     * cash.
     */
    private String handoverType;
    private RecyclerView vialsList;
    private RecyclerView containerList;
    private ProgressDialog progressDialog;
    /**
     * Starts as "cc" to match the collection center radio checked in onCreateView. It is sent as
     * the center type for manual receivers.
     */
    private String centerType = "cc";
    /**
     * Filled from the first search token by validateSelection; null means no receiver was chosen.
     */
    private HandoverSearchResponse.Data selectedReceiver;
    /**
     * Set by onTokenAdded when the token's receiver type is merchant; only then is a real center
     * required.
     */
    private boolean merchantSelected;
    /**
     * Both ids are set from a successful initiate response. Once both are non-empty, further
     * initiate clicks skip the request and go straight to the confirmation step.
     */
    private String qrCodeId;
    private String handoverId;
    /**
     * Request code passed to the scanner and matched again in onActivityResult.
     */
    private int qrScanRequestCode = 897;
    private HandoverQrScanResponse scannedQr;
    private TextInputLayout partnerSearchLayout;
    /**
     * True once a QR result has been parsed. Choosing a search token or pressing reset clears it.
     */
    private boolean isQrScanned;
    private LinearLayout scanCodeLayout;
    private LinearLayout resetButtonLayout;
    private LinearLayout scannedQrLayout;
    private TextView handoverToLabView;
    private TextView handoverToNameView;
    /**
     * Holds the pending debounced search. A new one is created on each qualifying edit, and it is
     * cancelled on every text change and in onDestroy.
     */
    private Timer searchTimer;
    private LinearLayout scanOrManualLayout;
    private LinearLayout scanLayout;
    private TextView scannermsgv;
    private TextView enterManualView;
    private TextView collectionCenterHeading;
    private LinearLayout containerDetailsLayout;
    private LinearLayout handoverDetailsLayout;

    /**
     * Returns a new instance of this fragment.
     */
    public static HandoverDetailsFragment newInstance() {
        HandoverDetailsFragment fragment = new HandoverDetailsFragment();
        return fragment;
    }

    /**
     * Failure path for the initiate call: closes the progress dialog opened in initiateHandover
     * and shows the error text from PaymentLinkHelper.
     */
    private void onInitiateError(VolleyError e) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(e), Toast.LENGTH_SHORT);
    }

    /**
     * Posts an empty general request for the center lists. The dialog shown here is closed by
     * whichever of onCentersLoaded or onCentersError runs.
     */
    private void fetchSampleCenters() {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest requestData = new PhleboGeneralRequest();
        RequestClass requestClass = new RequestClass();
        requestClass.setData(requestData);
        GenericRequest apiRequest = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_board/getSampleCenterList",
                SampleCenterResponse.class, requestClass,
                sampleCenterResponse -> HandoverDetailsFragment.this.onCentersLoaded(sampleCenterResponse),
                error -> onCentersError(error));
        PhleboApplication.getVolleyQueue().add(apiRequest);
    }

    /**
     * Refills the spinner from the cached lists only. If the fetch has not yet succeeded, the list
     * is null and populateCenters leaves the spinner as it is.
     */
    private void onRadioChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.lab_radio) {
            populateCenters("lab", "Select Lab", labCenters);
        } else if (checkedId == R.id.collection_center_radio) {
            populateCenters("cc", "Select Collection Center", collectionCenters);
        }
    }

    /**
     * true shows the scanned state: it hides the manual inputs and shows reset. false restores
     * manual entry, clears the scan flag and calls y() on the search field when it has a token
     * list. The true branch leaves scannedQrLayout and scanLayout alone, so the caller shows the
     * scan details itself.
     */
    private void toggleScanView(boolean visible) {
        if (visible) {
            scanCodeLayout.setVisibility(View.GONE);
            scannermsgv.setVisibility(View.GONE);
            scanOrManualLayout.setVisibility(View.GONE);
            enterManualView.setVisibility(View.GONE);
            partnerSearchLayout.setVisibility(View.GONE);
            merchantDataLayout.setVisibility(View.GONE);
            resetButtonLayout.setVisibility(View.VISIBLE);
        } else {
            scanCodeLayout.setVisibility(View.VISIBLE);
            scannermsgv.setVisibility(View.VISIBLE);
            scanOrManualLayout.setVisibility(View.VISIBLE);
            enterManualView.setVisibility(View.VISIBLE);
            partnerSearchLayout.setVisibility(View.VISIBLE);
            merchantDataLayout.setVisibility(View.VISIBLE);
            scanLayout.setVisibility(View.VISIBLE);
            resetButtonLayout.setVisibility(View.GONE);
            scannedQrLayout.setVisibility(View.GONE);
            isQrScanned = false;
            if (null != searchView.getObjects()) {
                searchView.y();
            }
        }
    }

    /**
     * The result comes back through onActivityResult with qrScanRequestCode.
     */
    private void startQrScan() {
        AppUtils.openBarcodeScanner(activity, qrScanRequestCode, "");
    }

    /**
     * Works on a copy, so the cached list never gets the placeholder. Example: three labs give an
     * adapter of four items, where index 0 is the label with id "0", and the selection returns to
     * that placeholder. validateSelection later rejects id "0" for merchants.
     */
    private void populateCenters(String type, String label, ArrayList<SampleCenterResponse.ListData> list) {
        if (list == null) return;
        centerAdapter.clear();
        centerType = type;
        if ("cc".equalsIgnoreCase(type)) {
            collectionCenterHeading.setText(getString(R.string.collection_center_location));
        } else {
            collectionCenterHeading.setText(getString(R.string.lab_location));
        }
        ArrayList<SampleCenterResponse.ListData> item = new ArrayList<>(list);
        item.add(0, new SampleCenterResponse.ListData("0", label));
        centerList = item;
        centerAdapter.addAll(item);
        sampleCenterSpinner.setSelection(0, false);
    }

    /**
     * Closes the dialog that showProgress opened for the search and shows the error text.
     */
    private void onSearchError(VolleyError e) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(e), Toast.LENGTH_SHORT);
    }

    /**
     * Puts the QR code id, the handover id and a receiver label into the bundle for
     * ConfirmationFragment, and marks the handover list for refresh. For a manual receiver the
     * label is the name plus a role. A receiver type of merchant, in any letter case, gives
     * "Quality supervisor"; anything else gives "Phlebo/Runner". Both are passed through
     * capitalizeWords.
     */
    private void navigateToNextStep() {
        Bundle bundle = new Bundle();
        bundle.putString("QR_CODE", qrCodeId);
        bundle.putString("HANDOVER_ID", handoverId);

        if (isQrScanned) {
            bundle.putString("RECEIVER_NAME",
                    scannedQr.getMerchant_name() + " - " + scannedQr.getReceiver_type());
        } else {
            // In manual mode without a receiver the method stops here, so nothing is opened and
            // the refresh flag is not set.
            if (null == selectedReceiver) {
                ToastUtils.showToastRes(activity, R.string.select_user_for_handover, Toast.LENGTH_SHORT);
                return;
            }
            String handoverDetails = "Phlebo/Runner";
            if (!TextUtils.isEmpty(selectedReceiver.getReceiverType())
                    && "merchant".equalsIgnoreCase(selectedReceiver.getReceiverType())) {
                handoverDetails = "Quality supervisor";
            }
            bundle.putString("RECEIVER_NAME",
                    selectedReceiver.getSampleCollectorName() + " - " + AppUtils.capitalizeWords(handoverDetails));
        }

        Fragment fragment = ConfirmationFragment.newInstance();
        fragment.setArguments(bundle);
        ((BaseActivity) activity).addFragment(fragment);
        PreferenceHelper.setShouldHandoverListRefresh(activity, true);
    }

    /**
     * Called from the Timer thread, so the dialog is shown on the UI thread. The Volley callbacks
     * then go to onSearchResults or onSearchError. The user's id is sent as scid and the query as
     * scname.
     */
    private void HandoverSearchResultsSuggestions(String query) {
        activity.runOnUiThread(() -> HandoverDetailsFragment.this.showProgress());
        PhleboGeneralRequest requestData = new PhleboGeneralRequest();
        requestData.setScid(PhleboApplication.getUserData().getUser().getUserId());
        requestData.setScname(query);

        RequestClass requestClass = new RequestClass();
        requestClass.setData(requestData);

        GenericRequest apiRequest = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_board/getPhleboMerchantList",
                HandoverSearchResponse.class, requestClass,
                response -> HandoverDetailsFragment.this.onSearchResults(response),
                error -> onSearchError(error));
        PhleboApplication.getVolleyQueue().add(apiRequest);
    }

    /**
     * Assembles the initiate payload. Detail ids are sent only for handover type "2": three
     * samples with ids "a", null and "c" give ["a", "c"], while any other type sends an empty
     * list. Receiver and center come from the scanned code when isQrScanned is true; otherwise
     * they come from the receiver argument and the spinner.
     */
    private HandoverInitiateRequest buildInitiateRequest(HandoverSearchResponse.Data receiver,
                                                         List<PendingHandoverListResponse.HandoverData> samples) {
        List<String> detailIds = new ArrayList<>();
        if (samples != null && !samples.isEmpty()) {
            int count = samples.size();
            for (int i = 0; i < count; i++) {
                if ("2".equalsIgnoreCase(handoverType) && samples.get(i).getHandover_detail_id() != null) {
                    detailIds.add(samples.get(i).getHandover_detail_id());
                }
            }
        }
        HandoverInitiateRequest request = new HandoverInitiateRequest();
        request.setSampleSenderId(PhleboApplication.getUserData().getUser().getUserId());
        request.setSampleSenderType("phlebo");

        if(isQrScanned){
            request.setCenterId(scannedQr.getCenter_id());
            request.setCenterType(scannedQr.getCenter_type());
            request.setSampleReceiverId(scannedQr.getReceiver_id());
            request.setSampleReceiverType(scannedQr.getReceiver_type());
        } else {
            request.setSampleReceiverId(receiver.getSampleCollectorId());
            request.setSampleReceiverType(receiver.getReceiverType());
            request.setCenterType(centerType);
            // No center choice is enforced for non-merchant receivers, so this is whatever the
            // spinner shows, which is the "0" placeholder if the user never changed it.
            request.setCenterId(((SampleCenterResponse.ListData) sampleCenterSpinner.getSelectedItem()).getId());
        }

        request.setInitiatedAt(AppUtils.currentTimeFormatted("yyyy-MM-dd HH:mm:ss"));
        request.setPhleboId(PhleboApplication.getUserData().getUser().getUserId());
        request.setSource("phlebo_app");
        request.setLat(AppPreferences.getInstance().getCurrentLocationLat(activity));
        request.set_long(AppPreferences.getInstance().getCurrentLocationLong(activity));
        request.setHandoverDetailIds(detailIds);
        request.setTxnType(handoverType);
        request.setDevice_imei(AppUtils.getImei(activity));
        request.setDevice_model(AppUtils.getDeviceName());
        request.setAndroid_version_code(AppUtils.getOsVersion());
        request.setHandover_type("pay_in_cash");
        request.setModule("pay_in_cash");
        return request;
    }

    private void showProgress() {
        AppUtils.showDialogSafely(activity, progressDialog);
    }

    /**
     * On a true status the suggestions are replaced and the dropdown is opened; otherwise the
     * server message is shown. A null response only closes the dialog.
     */
    private void onSearchResults(HandoverSearchResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (response == null) return;
        if (response.getStatus()) {
            suggestionAdapter.clear();
            suggestionAdapter.addItems(response.getData());
            searchView.showDropDown();
        } else {
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Caches both lists and shows the collection centers first, matching the radio checked by
     * default. On failure the spinner is left empty.
     */
    private void onCentersLoaded(SampleCenterResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        centerAdapter.clear();
        if (!response.isSuccess()) {
            ToastUtils.showToastRes(activity, R.string.unable_fetch_state, Toast.LENGTH_SHORT);
            return;
        }
        labCenters = response.getData().getLabListData();
        collectionCenters = response.getData().getCcListData();
        populateCenters("cc", "Select Collection Center", collectionCenters);
    }

    private void onCentersError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Shows the dialog that onInitiateResponse or onInitiateError later closes.
     */
    private void initiateHandover(HandoverInitiateRequest initiateRequest) {
        AppUtils.showDialogSafely(activity, progressDialog);
        RequestClass requestClass = new RequestClass();
        requestClass.setData(initiateRequest);
        GenericRequest apiRequest = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_board/handoverInitiate",
                HandoverInitiateResponse.class, requestClass,
                response -> HandoverDetailsFragment.this.onInitiateResponse(response),
                error -> HandoverDetailsFragment.this.onInitiateError(error));
        PhleboApplication.getVolleyQueue().add(apiRequest);
    }

    /**
     * phleboStatus is checked before status: when isNotZero rejects it, an error dialog is shown
     * instead of a toast. On success the ids are kept, and the search field and merchant layout
     * are disabled, which stops further edits to the receiver. Then navigateToNextStep runs.
     */
    private void onInitiateResponse(HandoverInitiateResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (response == null) return;
        if (!AppUtils.isNotZero(response.getPhleboStatus())) {
            DialogUtils.showErrorDialog(activity, response.getMessage());
            return;
        }
        if (!response.getStatus()) {
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
            return;
        }
        ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
        qrCodeId = response.getData().getQrcodeId();
        handoverId = response.getData().getHandoverId();
        AppUtils.setEnabledRecursively(searchView, false);
        AppUtils.setEnabledRecursively(merchantDataLayout, false);
        navigateToNextStep();
    }

    /**
     * In manual mode the first token becomes the receiver, and the token limit is 1. With no
     * token, no receiver is selected. Merchant receivers also need a real center,
     * not the "0" placeholder. A scanned code always passes.
     */
    private boolean validateSelection() {
        if (!isQrScanned) {
            selectedReceiver = null;
            if (null != searchView.getObjects() && !searchView.getObjects().isEmpty()) {
                selectedReceiver = (HandoverSearchResponse.Data) searchView.getObjects().get(0);
            }
            if (null == selectedReceiver) {
                ToastUtils.showToastRes(activity, R.string.select_user_for_handover, Toast.LENGTH_SHORT);
                return false;
            }
            Logger.log("Tamsin", "data : " + selectedReceiver.getSampleCollectorName());

            // merchantSelected comes from the last token added. A null selection or the "0"
            // placeholder counts as no center.
            if (merchantSelected && (
                    sampleCenterSpinner.getSelectedItem() == null ||
                            "0".equalsIgnoreCase(((SampleCenterResponse.ListData) sampleCenterSpinner.getSelectedItem()).getId()))) {
                ToastUtils.showToastRes(activity, R.string.selec_collection_center, Toast.LENGTH_SHORT);
                return false;
            }
        }
        return true;
    }

    /**
     * Runs after onCreateView, so the views bound there exist. Each amount is parsed as a double
     * and truncated, so "250.75" adds 250. An amount that cannot be parsed is logged and skipped,
     * and totalSamples ends up as the entry count.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (null != pendingHandovers && !pendingHandovers.isEmpty()) {
            int bookingIds = pendingHandovers.size();
            Logger.log("Tamsin", "listToPass " + new Gson().toJson(pendingHandovers));

            for (int i = 0; i < bookingIds; i++) {
                try {
                    totalCash = totalCash + (int) Double.parseDouble(pendingHandovers.get(i).getAmount_received());
                } catch (Exception e) {
                    Logger.log("Tamsin", " mTotalCashToSubmit exception " + e.getMessage());
                }
                totalSamples = bookingIds;
            }
        }

        // Suggestions need at least three characters, which matches the watcher's own length
        // check. Only one token is allowed, and validateSelection relies on that.
        searchView.setThreshold(3);
        suggestionAdapter = new HandoverSuggestionAdapter(activity, R.layout.simple_dropdown_item);
        suggestionAdapter.setNotifyOnChange(true);
        searchView.setAdapter(suggestionAdapter);
        searchView.addTextChangedListener(new HandoverDetailsFragment.SearchTextWatcher());
        searchView.setTokenLimit(1);
        searchView.setTokenListener(this);

        initiateButton.setOnClickListener(new ClickListenerWrapper(this));
        // Centers are requested on every activity creation, and onCentersLoaded fills the spinner
        // with the result.
        fetchSampleCenters();
    }

    /**
     * Only an OK result for the scan request code is handled. The result extra is parsed as JSON
     * into HandoverQrScanResponse. Any exception while parsing or filling the views shows the
     * invalid-code toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == qrScanRequestCode) {
            if (data != null) {
                Logger.log("Tamsin", "QrScan Code : " + data.getStringExtra("result"));
                try {
                    scannedQr = new Gson().fromJson(data.getStringExtra("result"), HandoverQrScanResponse.class);
                    scannedQrLayout.setVisibility(View.VISIBLE);
                    isQrScanned = true;
                    handoverToLabView.setText("Handover to " + scannedQr.getName());
                    handoverToNameView.setText(scannedQr.getMerchant_name());
                    Logger.log("Tamsin", "searchWhomToHandover.getObjects() : " + searchView.getObjects());
                    if (null != searchView.getObjects()) {
                        searchView.y();
                    }
                    // Switches to the scanned state only after the views have been filled from the
                    // parsed code.
                    toggleScanView(true);
                } catch (Exception e) {
                    ToastUtils.showToastMessage(activity, "This is not the valid QR Code", Toast.LENGTH_SHORT);
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Handles the outer details layout, the scan button, the reset button and the initiate button;
     * clicks on other views are ignored.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.id_handover_details_new) {
            AppUtils.hideKeyboard(view);
        } else if (view.getId() == R.id.btn_scancode) {
            startQrScan();
        } else if (view.getId() == R.id.id_reset_button) {
            toggleScanView(false);
        } else if (view.getId() == R.id.initiate_handover) {
            if (!validateSelection()) return;
            AppUtils.hideKeyboard(view);

            // A previous successful initiate left both ids set, so the confirmation step opens
            // again without another request being sent.
            if (!TextUtils.isEmpty(qrCodeId) && !TextUtils.isEmpty(handoverId)) {
                navigateToNextStep();
            } else {
                HandoverInitiateRequest request = buildInitiateRequest(selectedReceiver, pendingHandovers);
                initiateHandover(request);
            }
        }
    }

    /**
     * Reads "samplesToBeSubmitted" and "handover_type" from the arguments. Without arguments both
     * stay null, which gives zero totals and the behaviour for types other than "2". The progress
     * dialog is created here so every later request can show it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            pendingHandovers = args.getParcelableArrayList("samplesToBeSubmitted");
            handoverType = args.getString("handover_type");
        }

        activity = getActivity();
        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.handover_details_fragment, container, false);

        cashTotalView = rootView.findViewById(R.id.total_cash_to_submit);
        handoverDetailsLayout = rootView.findViewById(R.id.id_handover_details_new);
        LinearLayout counssttLayout = rootView.findViewById(R.id.id_booking_and_sample_count_layout);
        // The booking and sample count row is always hidden.
        counssttLayout.setVisibility(View.GONE);

        handoverDetailsLayout.setOnClickListener(new ClickListenerWrapper(this));
        samplesCountView = rootView.findViewById(R.id.total_samples_to_submit);
        customerCountView = rootView.findViewById(R.id.total_customer);
        initiateButton = rootView.findViewById(R.id.initiate_handover);
        searchView = rootView.findViewById(R.id.search_whom_to_handover);
        sampleCenterSpinner = rootView.findViewById(R.id.sample_center_list);
        collectionCenterHeading = rootView.findViewById(R.id.collection_center_heading);
        RadioButton collectionCenterRadio = rootView.findViewById(R.id.collection_center_radio);
        // Checked before the change listener is attached, so this does not trigger onRadioChanged.
        // The center list comes from onCentersLoaded instead.
        collectionCenterRadio.setChecked(true);
        merchantDataLayout = rootView.findViewById(R.id.id_merchent_data_layout);
        RadioGroup locationTypeGroup = rootView.findViewById(R.id.radio_group_cc_lab);
        LinearLayout innerHandoverDetails = rootView.findViewById(R.id.id_handover_details_layout);
        scanCodeLayout = rootView.findViewById(R.id.btn_scancode);
        resetButtonLayout = rootView.findViewById(R.id.id_reset_button);
        scanLayout = rootView.findViewById(R.id.id_scan_layout);
        resetButtonLayout.setOnClickListener(this);
        scanOrManualLayout = rootView.findViewById(R.id.id_scan_or_manual);
        containerDetailsLayout = rootView.findViewById(R.id.id_handover_container_details_layout);
        scannedQrLayout = rootView.findViewById(R.id.id_scanned_qr_code_details);
        handoverToLabView = rootView.findViewById(R.id.id_handover_to_lab);
        scannermsgv = rootView.findViewById(R.id.id_scanner_msg);
        enterManualView = rootView.findViewById(R.id.id_enter_details_manual);
        handoverToNameView = rootView.findViewById(R.id.id_handover_to_name);
        partnerSearchLayout = rootView.findViewById(R.id.partner_search_layout);

        scannedQrLayout.setVisibility(View.GONE);
        scanCodeLayout.setOnClickListener(new ClickListenerWrapper(this));

        // Type "2" hides the handover detail, inner detail and container sections.
        if ("2".equalsIgnoreCase(handoverType)) {
            handoverDetailsLayout.setVisibility(View.GONE);
            innerHandoverDetails.setVisibility(View.GONE);
            containerDetailsLayout.setVisibility(View.GONE);
        }

        locationTypeGroup.setOnCheckedChangeListener((group, checkedId) -> onRadioChanged(group, checkedId));
        merchantDataLayout.setVisibility(View.GONE);

        centerList = new ArrayList<>();
        // The adapter starts with centerList as its backing list; populateCenters later clears the
        // adapter and adds the new items.
        centerAdapter = new ArrayAdapter<>(activity, R.layout.simple_dropdown_item_new, centerList);
        sampleCenterSpinner.setAdapter(centerAdapter);

        vialsList = rootView.findViewById(R.id.id_vials_list);
        // Vials are laid out three per row and containers two per row.
        GridLayoutManager vialsLayoutManager = new GridLayoutManager(activity, 3);
        vialsList.setLayoutManager(vialsLayoutManager);

        containerList = rootView.findViewById(R.id.id_container_list);
        GridLayoutManager chamLayoutManager = new GridLayoutManager(activity, 2);
        containerList.setLayoutManager(chamLayoutManager);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending search so its task cannot post a request after the fragment is gone.
        if (null != searchTimer) {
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
     * Refreshes the totals on every start. With totalCash 1250 the cash view shows the Rs string
     * followed by formatRupees("1250"). Type "1" always shows zero cash, whatever totalCash holds.
     */
    @Override
    public void onStart() {
        super.onStart();
        cashTotalView.setText(String.format("%s %s", activity.getString(R.string.Rs), AppUtils.formatRupees(String.valueOf(totalCash))));
        if("1".equalsIgnoreCase(handoverType)){
            cashTotalView.setText(String.format("%s %s", activity.getString(R.string.Rs), "0"));
        }
        samplesCountView.setText(String.valueOf(totalSamples));
        customerCountView.setText(String.valueOf(totalCustomers));
    }

    @Override
    public void onTokenAdded(Object token) {
        // Tokens come from the suggestion adapter, so they are cast to
        // HandoverSearchResponse.Data.
        HandoverSearchResponse.Data handoverData = (HandoverSearchResponse.Data) token;
        if ("merchant".equalsIgnoreCase(handoverData.getReceiverType())) {
            merchantDataLayout.setVisibility(View.VISIBLE);
            merchantSelected = true;
        } else {
            merchantSelected = false;
            merchantDataLayout.setVisibility(View.GONE);
        }
        // Picking a search token leaves scan mode: the scan flag is cleared, the scan area is
        // hidden and reset is shown instead.
        scannedQrLayout.setVisibility(View.GONE);
        isQrScanned = false;
        scanLayout.setVisibility(View.GONE);
        resetButtonLayout.setVisibility(View.VISIBLE);
        AppUtils.hideKeyboard(merchantDataLayout);
    }

    @Override
    public void onTokenRemoved(Object token) {
        // Only hides the center picker; merchantSelected keeps its last value until another token
        // is added.
        merchantDataLayout.setVisibility(View.GONE);
    }

    /**
     * Debounces search input. onTextChanged cancels the current timer on every edit, and
     * afterTextChanged schedules a new search 350 ms later once the text has at least three
     * characters.
     */
    private class SearchTextWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(final Editable text) {
            if (text.length() >= 3) {
                // Debounce: the search only runs if no further typing cancels the timer
                searchTimer = new Timer();
                searchTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer thread. Commas are stripped and the text trimmed:
                        // "ab," becomes "ab" and is searched, while "a, " becomes "a" and only
                        // clears the suggestions on the UI thread.
                        String query = text.toString().replace(",", "").trim();
                        if (query.length() > 1) {
                            HandoverSearchResultsSuggestions(query);
                        } else {
                            activity.runOnUiThread(() -> suggestionAdapter.clear());
                        }
                    }
                }, 350L);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (null != searchTimer) {
                searchTimer.cancel();
            }
        }
    }
}
