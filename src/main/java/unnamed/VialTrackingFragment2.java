/*
 * Drives the vial-collection step of a booking: it loads the booking's vials from the server, lets
 * the user record quantities or scanned barcodes, sample type, last meal time and a customer
 * signature, validates them and posts them back. fetchVialsDetail starts the load, and its success
 * handler stores vialsData and vialsDetails, builds the list adapter and chains
 * fetchNextBookingDistance, whose handlers close the shared progress dialog and set up the
 * next-booking banner. Scan results arrive through onActivityResult into vialsDatumList, which the
 * staggered grid adapter also holds and which applyBarcodes copies into the vials. Submission runs
 * validateInputs, then optional confirmation dialogs, then submitVials, whose response handler
 * picks where to navigate.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.CustomerListActivity;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.SignatureDialog;
import com.tortarex.phlebo.activity.VialsColorBarcodeFetch;
import com.tortarex.phlebo.activity.VialsScanBarcodeFetch;
import com.tortarex.phlebo.common.BaseActivity;
import com.tortarex.phlebo.common.CustomTextView;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.TravelDetailForNextBooking;
import com.tortarex.phlebo.model.VialData;
import com.tortarex.phlebo.model.VialDataRequest;
import com.tortarex.phlebo.model.VialDataResponse;
import com.tortarex.phlebo.model.VialWiseHandoverResponse;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Hosts the vial form and also receives the staggered grid adapter's callback when its scanned
 * list becomes empty.
 */
public class VialTrackingFragment2 extends Fragment implements View.OnClickListener, VialsStaggeredAdapter.VialsItemListener {

    /**
     * headerLayout is shown with the editable vial list and hidden in scan mode; bottomSheetLayout
     * is the next-booking banner, hidden until the next-booking response says otherwise.
     */
    private LinearLayout headerLayout, bottomSheetLayout;
    /**
     * One progress dialog is shared by all three requests, so each handler dismisses it rather
     * than creating its own.
     */
    private ProgressDialog progressDialog;
    private EditText clinicalHistoryEdit;
    private EditText medicationEdit;
    private RadioGroup sampleTypeGroup;
    private TextView lastMealTimeView;
    /**
     * Server data for the booking; stays null until the vials request succeeds, so the signature
     * extras and barcode paths only use it after that.
     */
    private VialDataResponse.Data vialsData;
    private RecyclerView vialsRecycler;
    private RecyclerView staggeredList;
    /**
     * Only created when the server returns a non-null vial list, so lockAddVial checks it for null
     * before use.
     */
    private VialTrackingAdapter vialsAdapter;
    private Activity activity;
    private TextView distanceMsgView;
    private CustomTextView alertIcon;
    private String customerId;
    private Bundle arguments;
    private TextView addVialButton;
    /**
     * Null until the vials request succeeds; validateInputs refuses to submit while it or its vial
     * list is null.
     */
    private VialDataResponse.VialsDetails vialsDetails;
    private String bookingId;
    private String maxPerVialQty;
    private String barcodeRegex;
    private String covidBarcodeRegex;
    private String barcodeValidationMsg;
    private String covidBarcodeValidationMsg;
    /**
     * Set from the server's barcode flag; when true, validation runs the duplicate, unfilled and
     * regex barcode checks and the request is marked as pre-printed.
     */
    private boolean barcodeEnabled;
    /**
     * When true, validation stops after the signature check and submitVials builds the vial list
     * from the scanned items instead of the edited quantities.
     */
    private boolean scanMode;
    /**
     * The same list instance is handed to staggeredAdapter, so it must be cleared and refilled in
     * place, never reassigned, or the grid would stop showing changes.
     */
    private List<VialWiseHandoverResponse.VialsDatum> vialsDatumList;
    private VialsStaggeredAdapter staggeredAdapter;
    /**
     * Stays null unless the next-booking request succeeds; the banner's tap opens a dialog built
     * from it.
     */
    private TravelDetailForNextBooking.Data nextBookingData;
    private HealthReportFragment healthReportFragment;
    /**
     * Set from the server's prompt data; when non-empty, a prompt dialog is shown before the
     * multi-vial check on each submission path.
     */
    private String promptMessage;
    private String subscriptionId;
    private String customerName;
    private String scanVialAndBarcodeMsg;
    /**
     * Base64 signature text from the signature screen; null until a signature result arrives, and
     * validateInputs blocks submission while it is null.
     */
    private String digitalSign;
    private String signImageName = "csign";
    /**
     * Path of the signature image, deleted once the vials are tracked successfully.
     */
    private String signImagePath = AppConstants.downloadsPath + "/" + signImageName + ".png";
    /**
     * Request code that onActivityResult uses to tell the signature result apart from the scan
     * results.
     */
    private int signRequestCode = 343;
    /**
     * Only ever switched on by the vials response; it picks the covid regex and message for
     * barcode validation.
     */
    private boolean hasCovidTest = false;

    public static VialTrackingFragment2 newInstance() {
        return new VialTrackingFragment2();
    }

    /**
     * Keeps the host activity for dialogs, toasts and requests; onAttach runs before onCreate, so
     * the progress dialog created there has a context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments returns null when no bundle was set, so this fragment must be created with
        // arguments or the reads below throw.
        this.arguments = getArguments();
        this.customerId = arguments.getString("customer_id");
        this.bookingId = arguments.getString("booking_id");
        this.subscriptionId = arguments.getString("cust_sub_id");
        this.customerName = arguments.getString("customerName");
        this.maxPerVialQty = arguments.getString("max_per_vial_qty");
        this.barcodeRegex = arguments.getString("barcode_regex");
        this.covidBarcodeRegex = arguments.getString("covid_barcode_regex");
        this.barcodeValidationMsg = arguments.getString("barcode_validation_msg");
        this.covidBarcodeValidationMsg = arguments.getString("covid_barcode_validation_msg");
        // A value of "1" here makes the color-scan button visible in onCreateView.
        this.scanVialAndBarcodeMsg = arguments.getString("scan_vial_and_barcode");
        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");
    }

    @Override
    public void onDestroy() {
        // Leaving the screen without finishing is logged, and the dialog is dismissed so it does
        // not outlive the fragment.
        super.onDestroy();
        Logger.logEvent("VialFlow", "Panel Canceled");
        AppUtils.dismissDialogSafely(activity, progressDialog);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vial_tracking_barcode_wise, container, false);
        headerLayout = view.findViewById(R.id.id_scan_vial_qty_snr_hdr);
        vialsRecycler = view.findViewById(R.id.id_vial_details_list);
        vialsRecycler.setLayoutManager(new LinearLayoutManager(activity));
        vialsRecycler.setNestedScrollingEnabled(false);
        staggeredList = view.findViewById(R.id.id_stag_vials_data);
        // Two vertical columns for the grid of scanned vials shown in scan mode.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredList.setLayoutManager(gridLayoutManager);
        vialsDatumList = new ArrayList<>();
        // The cast is needed because the adapter takes an ArrayList; it holds the same list object
        // that onActivityResult later refills.
        staggeredAdapter = new VialsStaggeredAdapter(activity, (ArrayList<VialWiseHandoverResponse.VialsDatum>) vialsDatumList);
        staggeredAdapter.setListener(this);
        staggeredList.setAdapter(staggeredAdapter);
        clinicalHistoryEdit = view.findViewById(R.id.id_vial_clinical_history_edit_text);
        medicationEdit = view.findViewById(R.id.id_vial_medication_edit_text);
        sampleTypeGroup = view.findViewById(R.id.id_vial_sample_discription_radio_group);
        lastMealTimeView = view.findViewById(R.id.id_vial_last_meal_time);
        TextView barcodeValidationMsgView = view.findViewById(R.id.id_barcode_validation_msg);
        // The wrapper passes the click to onClick, which routes by view id.
        lastMealTimeView.setOnClickListener(new ClickListenerWrapper(this));

        View completeBtn = view.findViewById(R.id.id_vial_complete);
        View digitalSign = view.findViewById(R.id.id_vial_digital_sign);

        completeBtn.setOnClickListener(new ClickListenerWrapper(this));
        digitalSign.setOnClickListener(new ClickListenerWrapper(this));

        addVialButton = view.findViewById(R.id.btn_add_vial);

        TextView scanVialButton = view.findViewById(R.id.scan_vial_color);
        TextView scanBarcodeVialButton = view.findViewById(R.id.scan_vial_barcode);
        // The color-scan button is shown only for the value "1"; the barcode-scan button below is
        // always visible.
        if ("1".equalsIgnoreCase(scanVialAndBarcodeMsg)) {
            scanVialButton.setVisibility(View.VISIBLE);
        } else {
            scanVialButton.setVisibility(View.GONE);
        }

        // Both scan screens return with the same request code, so onActivityResult handles their
        // results in one branch.
        scanVialButton.setOnClickListener(new ClickListenerWrapper(v -> {
            startActivityForResult(new Intent(activity, VialsColorBarcodeFetch.class), 9898);
        }));
        scanBarcodeVialButton.setOnClickListener(new ClickListenerWrapper(v -> {
            startActivityForResult(new Intent(activity, VialsScanBarcodeFetch.class), 9898);
        }));
        addVialButton.setOnClickListener(new ClickListenerWrapper(this));
        bottomSheetLayout = view.findViewById(R.id.id_show_bottom_sheet_fragment);
        distanceMsgView = view.findViewById(R.id.id_distance_travel_msg);
        alertIcon = view.findViewById(R.id.id_alert_icon);

        // Hidden until handleNextBookingResponse decides whether to show the next-booking banner.
        bottomSheetLayout.setVisibility(View.GONE);
        bottomSheetLayout.setOnClickListener(new ClickListenerWrapper(this::showAddDialog));

        // The title view belongs to the host activity's layout, so this needs a host that contains
        // that id.
        TextView titleView = activity.findViewById(R.id.txv_user_name);
        titleView.setText(AppUtils.buildTitleWithSubtitle("Vial Details", String.format("(%s-%s)", this.bookingId, customerName)));
        // The load starts each time the view is created, so recreating the view fetches the vials
        // again.
        fetchVialsDetail();
        return view;
    }

    /**
     * Opens the next-booking travel dialog with whatever next-booking data has arrived, which may
     * still be null.
     */
    private void showAddDialog(View view) {
        TravelDetailDialog preferenceSheet = TravelDetailDialog.newInstance(nextBookingData);
        preferenceSheet.show(getChildFragmentManager(), "add_dialog_fragment");
    }

    /**
     * Posts the booking and customer ids and shows the progress dialog; the dialog is dismissed by
     * the error handler or, on success, by the next-booking handlers.
     */
    private void fetchVialsDetail() {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest generalRequest = new PhleboGeneralRequest();
        generalRequest.setBooking_id(bookingId);
        generalRequest.setCustomer_id(customerId);
        // The flag is "1" only for a non-null subscription id other than "0"; for example a null
        // id or "0" gives "0".
        generalRequest.setIs_subscription(subscriptionId != null && !"0".equalsIgnoreCase(subscriptionId) ? "1" : "0");

        RequestClass requestClass = new RequestClass();
        requestClass.setData(generalRequest);

        GenericRequest<VialDataResponse> genericRequest = new GenericRequest<>(
                activity,
                Request.Method.POST,

                PhleboApplication.getApiConfig().getBaseUrl() + "phlebos_rest_api/getVialsDetail",
                VialDataResponse.class,
                requestClass,
                this::handleVialsResponse,
                this::handleVialsError
        );
        PhleboApplication.getVolleyQueue().addToRequestQueue(genericRequest);
    }

    /**
     * Handles the vials load in order: a zero phlebo status shows an error dialog, an unsuccessful
     * response shows a toast, and only a success stores the data.
     */
    private void handleVialsResponse(VialDataResponse vialDataResponse) {
        // Returns early when no activity was ever attached, because every step below needs it.
        if (this.activity == null) return;
        if (!AppUtils.isNotZero(vialDataResponse.getPhleboStatus())) {
            DialogUtils.showErrorDialog(this.activity, vialDataResponse.getMessage());
            AppUtils.dismissDialogSafely(activity, progressDialog);
            return;
        }

        if (!vialDataResponse.isSuccess()) {
            AppUtils.dismissDialogSafely(activity, progressDialog);
            ToastUtils.showToastMessage(activity, vialDataResponse.getMessage(), Toast.LENGTH_SHORT);
            return;
        }
        // Started before the fields are stored; its handlers, not this one, dismiss the
        // still-visible progress dialog on the success path.
        fetchNextBookingDistance();
        barcodeEnabled = 1 == vialDataResponse.getData().getBarcodeEnable();
        vialsData = vialDataResponse.getData();
        vialsDetails = vialDataResponse.getData().getVialsData();
        // With no vial list, no adapter is made and the vial list view stays empty.
        if (vialsDetails.getVials() != null) {
            vialsAdapter = new VialTrackingAdapter(activity, vialsData, maxPerVialQty, barcodeEnabled);
            vialsRecycler.setAdapter(vialsAdapter);
        }
        if (vialDataResponse.getData().getPromptData() != null) {
            promptMessage = vialDataResponse.getData().getPromptData().getMessage();
        }

        // The covid flag is only set here, never cleared, within this fragment.
        if ("1".equalsIgnoreCase(vialDataResponse.getData().getHasCovidTest())) {
            hasCovidTest = true;
        }
    }

    private void handleVialsError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Returns true only when submission may go ahead at once; it shows a toast on the first failed
     * check. The order is vial data, sample type, last meal time, signature, then in list mode the
     * vial selection, barcodes and sterile-container case.
     */
    public boolean validateInputs() {

        if (vialsDetails == null) {
            ToastUtils.showToastMessage(activity, "Vials Details not found", Toast.LENGTH_SHORT);
            return false;
        }

        if (vialsDetails.getVials() == null) {
            ToastUtils.showToastMessage(activity, "Vials Details not found", Toast.LENGTH_SHORT);
            return false;
        }

        if (sampleTypeGroup.getCheckedRadioButtonId() == -1) {
            ToastUtils.showToastRes(activity, R.string.select_sample_description, Toast.LENGTH_SHORT);
            return false;
        }
        // The last meal view still holding its placeholder text means no time was picked.
        if (lastMealTimeView.getText().toString().trim().equalsIgnoreCase(getString(R.string.date_time))) {
            ToastUtils.showToastRes(activity, R.string.select_last_meal_time, Toast.LENGTH_SHORT);
            return false;
        }
        if (digitalSign == null) {
            ToastUtils.showToastRes(activity, R.string.plz_get_signature, Toast.LENGTH_SHORT);
            return false;
        }

        // In scan mode the vial selection, barcode and sterile-container checks below are all
        // skipped.
        if (scanMode) {
            return true;
        }

        ArrayList<VialData> vialsDataInfos = vialsDetails.getVials();

        boolean isAnyVialSelected = false;
        int containerDialog = 0;

        for (int i = 0; i < vialsDataInfos.size(); i++) {
            // A vial counts as selected when its quantity is above zero and its snr is not "-1";
            // quantity must be a numeric string, since Integer.parseInt throws on anything else.
            if ((Integer.parseInt(vialsDataInfos.get(i).getQuantity()) > 0) && (vialsDataInfos.get(i).getSnr() == null || !vialsDataInfos.get(i).getSnr().equalsIgnoreCase("-1"))) {
                isAnyVialSelected = true;
            }
            // The sterile container check only records which dialog to show. The dialog is shown
            // after the remaining checks pass, and validation then returns false. Any submission
            // then continues only from the buttons of the dialog that was shown.
            if ("sterile_container_vials".equalsIgnoreCase(vialsDataInfos.get(i).getKey())) {
                // Quantity 2 with snr null or "5" gives 1, the urine confirmation; quantity 2 with
                // snr "-1" gives 2, the leave-container notice; quantity 0 leaves the value
                // unchanged, and a later matching entry overwrites an earlier one.
                if ((Integer.parseInt(vialsDataInfos.get(i).getQuantity()) > 0) && (vialsDataInfos.get(i).getSnr() == null || !"-1".equalsIgnoreCase(vialsDataInfos.get(i).getSnr()))) {
                    containerDialog = 1;
                } else if ((Integer.parseInt(vialsDataInfos.get(i).getQuantity()) > 0) && (vialsDataInfos.get(i).getSnr() == null || "-1".equalsIgnoreCase(vialsDataInfos.get(i).getSnr()))) {
                    containerDialog = 2;
                }
            }
        }

        if (!isAnyVialSelected) {
            ToastUtils.showToastMessage(activity, "Please select at least one vial.", Toast.LENGTH_SHORT);
            return false;
        }

        Logger.log("VialFlow", "isBarcodeEnable : " + barcodeEnabled);
        // Barcode checks run in a fixed order: duplicates, then vials still needing a barcode,
        // then the regex match.
        if (barcodeEnabled) {

            if (VialBarcodeUtils.hasDuplicateBarcode(vialsDetails.getVials())) {
                ToastUtils.showToastMessage(activity, "Use Unique vials.", Toast.LENGTH_SHORT);
                return false;
            }

            if (VialBarcodeUtils.hasToFillBarcode(vialsDetails.getVials())) {
                ToastUtils.showToastMessage(activity, "Enter barcode or select do not have barcode", Toast.LENGTH_SHORT);
                return false;
            }
            // Covid bookings are checked against the covid regex and message, all others against
            // the general ones.
            if(hasCovidTest) {
                if (VialBarcodeUtils.hasInvalidBarcode(vialsDetails.getVials(), covidBarcodeRegex)) {
                    ToastUtils.showToastMessage(activity, covidBarcodeValidationMsg, Toast.LENGTH_SHORT);
                    return false;

                }
            } else {
                if (VialBarcodeUtils.hasInvalidBarcode(vialsDetails.getVials(), barcodeRegex)) {
                    ToastUtils.showToastMessage(activity, barcodeValidationMsg, Toast.LENGTH_SHORT);
                    return false;
                }
            }

        }
        // Both dialogs return false so onClick does not submit; their buttons carry on to the
        // prompt or the multi-vial check.
        if (containerDialog == 1) {
            showUrineSampleDialog(isAnyVialSelected);
            return false;
        } else if (containerDialog == 2) {
            showLeaveContainerDialog();
            return false;
        }
        return true;
    }

    /**
     * Shown for a sterile container marked with snr "-1"; its only button continues to the prompt
     * dialog or straight to the multi-vial check.
     */
    private void showLeaveContainerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Please leave the container with the user");
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
            if (!TextUtils.isEmpty(promptMessage)) {
                showPromptDialog();
            } else {
                checkMultiVialAndSubmit();
            }
            dialog.dismiss();
        });
        builder.show();
    }

    /**
     * Shows the server prompt; its only button continues to the multi-vial check, so the user
     * cannot back out here.
     */
    private void showPromptDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(promptMessage);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
            checkMultiVialAndSubmit();
            dialog.dismiss();
        });
        builder.show();
    }

    /**
     * Its only caller reaches it after the selection check has passed, so the flag is true there
     * and Yes continues submission. No opens the mark-as-SNC notice, which does not submit.
     */
    private void showUrineSampleDialog(boolean isAnyVialSelected) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Please confirm that you have collected urine sample?");
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.yes, (dialog, which) -> {
            if (isAnyVialSelected) {
                if (!TextUtils.isEmpty(promptMessage)) {
                    showPromptDialog();
                } else {
                    checkMultiVialAndSubmit();
                }
            }
            dialog.dismiss();
        });
        builder.setNegativeButton(R.string.no, (dialog, which) -> {
            showUrineContainerDialog();
            dialog.dismiss();
        });
        builder.show();
    }

    /**
     * Ends the current submission attempt; the user must change the container entry and press
     * complete again.
     */
    private void showUrineContainerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Please mark Urine container as SNC");
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
            dialog.dismiss();
        });
        builder.show();
    }

    /**
     * When both multi-vial flags are "1", the server alert must be accepted before submitting;
     * otherwise it submits at once.
     */
    private void checkMultiVialAndSubmit() {
        if ("1".equalsIgnoreCase(vialsDetails.getMultiVialAlertDisplay()) &&
                "1".equalsIgnoreCase(vialsDetails.getMultiVialMandatory())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(vialsDetails.getMultiVialValueAlertMsg());
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                dialog.dismiss();
                submitVials();
            });
            // If the window is no longer valid for a dialog, the exception is printed and no
            // submission happens.
            try {
                builder.show();
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        } else submitVials();
    }

    /**
     * Builds the tracking request from the form and vial data and posts it; the progress dialog
     * shown here is dismissed by the track handlers.
     */
    private void submitVials() {
        AppUtils.showDialogSafely(activity, progressDialog);
        VialDataRequest vialDataRequest = new VialDataRequest();
        vialDataRequest.setPhleboId(PhleboApplication.getUserData().getUser().getUserId());
        vialDataRequest.setBookingId(bookingId);
        vialDataRequest.setCustomerId(customerId);
        vialDataRequest.setCustomerId(customerId);

        if (barcodeEnabled)
            vialDataRequest.setPrePrintedBarcode("1");

        int sampleType;
        // Radio ids map to sample types: the pp button gives 2, the random button 3, and any other
        // checked button 1.
        switch (sampleTypeGroup.getCheckedRadioButtonId()) {
            case R.id.id_vial_sample_discription_pp_radio_btn:
                sampleType = 2;
                break;
            case R.id.id_vial_sample_discription_random_radio_btn:
                sampleType = 3;
                break;
            default:
                sampleType = 1;
        }
        vialDataRequest.setSampleType(String.valueOf(sampleType));
        vialDataRequest.setMedication(medicationEdit.getText().toString());
        vialDataRequest.setClinicalHistory(clinicalHistoryEdit.getText().toString());
        vialDataRequest.setLastMealTime(lastMealTimeView.getText().toString().trim());
        vialDataRequest.setOrderStatus(String.valueOf(7));
        vialDataRequest.setVialsData(vialsDetails.getVials());
        vialDataRequest.setSource("phlebo_app");
        // ArrayList.clone copies only the list, so the quantity and barcode changes below reach
        // the same VialData objects that vialsDetails holds.
        ArrayList<VialData> localVials = (ArrayList<VialData>) vialsDetails.getVials().clone();
        if (scanMode) {
            Logger.log("VialScan", "new Gson().toJson(localVials) :" + new JsonSerializer().toJson(localVials));
            Logger.log("VialScan", "new Gson().toJson(mVialsDetails) :" + new JsonSerializer().toJson(vialsDetails));
            Logger.log("VialScan", "new Gson().toJson(vialsData) :" + new JsonSerializer().toJson(vialsDatumList));
            // The map's keys are the lowercased names of the scanned vials; the loop below only
            // uses it to test whether a vial name was scanned.
            HashMap<String, Integer> hashMap = new HashMap<>();
            for (int i = 0; i < vialsDatumList.size(); i++) {
                if (hashMap.containsKey(vialsDatumList.get(i).getVialName())) {
                    hashMap.put(vialsDatumList.get(i).getVialName().toLowerCase(), (hashMap.get(vialsDatumList.get(i).getVialName().toLowerCase()) + 1));
                } else {
                    hashMap.put(vialsDatumList.get(i).getVialName().toLowerCase(), 1);
                }
            }
            Logger.log("VialScan", "new Gson().toJson(hashMap) :" + new JsonSerializer().toJson(hashMap));
            // For each scanned item, vials whose name was not scanned get quantity "0", and the
            // first vial whose name matches gets a barcode list holding just that item's barcode
            // and quantity "1". A later item with the same name replaces that list.
            for (int i = 0; i < vialsDatumList.size(); i++) {
                for (int k = 0; k < localVials.size(); k++) {

                    if (!hashMap.containsKey(localVials.get(k).getName().toLowerCase())) {
                        localVials.get(k).setQuantity("0");
                    } else {
                        Logger.log("VialScan", "localVials.get(i).getName() :" + localVials.get(k).getName()
                                + " vialsData.get(k).getVialName() :" + vialsDatumList.get(i).getVialName());
                        if (localVials.get(k).getName().equalsIgnoreCase(vialsDatumList.get(i).getVialName())) {
                            List<VialData.VialsInfo> barcodeList = new ArrayList<>();
                            barcodeList.add(new VialData.VialsInfo(vialsDatumList.get(i).getTortarexBarcode(), "1"));
                            localVials.get(k).setBarcodeDetails(barcodeList);
                            localVials.get(k).setQuantity(String.valueOf(barcodeList.size()));
                            break;
                        }

                    }
                }
            }
            vialDataRequest.setVialsData(localVials);
        } else {
            // In list mode, a vial with snr "-1" is sent with quantity "-1" instead of the number
            // entered.
            for (int i = 0; i < localVials.size(); i++) {
                if (null != localVials.get(i).getSnr() && localVials.get(i).getSnr().equalsIgnoreCase("-1")) {
                    localVials.get(i).setQuantity("-1");
                }
            }
            vialDataRequest.setVialsData(localVials);
        }

        Logger.log("VialFlow", "new Gson().toJson(vialDataRequest) :" + new JsonSerializer().toJson(vialDataRequest));
        // The auth token is set after logging so it never reaches the log
        vialDataRequest.setAuthToken(PhleboApplication.getUserData().getUser().getAuthToken());
        vialDataRequest.setDigitalSign(digitalSign);
        RequestClass requestClass = new RequestClass();
        requestClass.setData(vialDataRequest);
        GenericRequest<VialDataResponse> genericRequest = new GenericRequest<>(
                activity,
                Request.Method.POST,

                PhleboApplication.getApiConfig().getBaseUrl() + "Phlebos_rest_api/trackVials_V1",
                VialDataResponse.class,
                requestClass,
                this::handleTrackResponse,
                this::handleTrackError
        );
        PhleboApplication.getVolleyQueue().addToRequestQueue(genericRequest);
    }

    /**
     * Checks the track response in the same order as the load; on success the signature image is
     * removed and the screen moves on.
     */
    private void handleTrackResponse(VialDataResponse vialDataResponse) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (!AppUtils.isNotZero(vialDataResponse.getPhleboStatus())) {
            DialogUtils.showErrorDialog(this.activity, vialDataResponse.getMessage());
            return;
        }

        if (!vialDataResponse.isSuccess()) {
            ToastUtils.showToastMessage(activity, vialDataResponse.getMessage(), Toast.LENGTH_SHORT);
            return;
        }
        FileUtils2.deleteFile(signImagePath);
        // The next screen depends on the arguments: "0" for the health report flag opens the
        // health report with the same arguments, a non-empty policy id returns RESULT_OK to the
        // caller, and otherwise the customer list is brought back to the top.
        if ("0".equalsIgnoreCase(arguments.getString("disable_health_report_screen"))) {
            healthReportFragment = HealthReportFragment.newInstance();
            healthReportFragment.setArguments(arguments);
            ((BaseActivity) activity).addFragment(healthReportFragment);
        } else if (!TextUtils.isEmpty(arguments.getString("policy_id"))) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();

        } else {
            Intent intent = new Intent(activity, CustomerListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    private void handleTrackError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * The library's month is zero-based, so one is added before building the day/month/year string
     * that is reformatted to year-month-day.
     */
    private void onLastMealDateSet(DatePickerDialog dateRangePickerDialog,
                                   int year, int monthOfYear, int dayOfMonth) {

        String lastMealDate = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
        lastMealDate = AppUtils.reformatDate(lastMealDate, "dd/MM/yyyy", "yyyy-MM-dd");

        // The time picker opens at the current time in 12-hour mode and passes the chosen date on
        // to setLastMealTime.
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        String finalLastMealDate = lastMealDate;
        TimePickerDialog timePickerDialog = new TimePickerDialog(activity, (view, hourOfDay, minuteOfHour) -> setLastMealTime(finalLastMealDate, view, hourOfDay, minuteOfHour), hour, minute, false);
        timePickerDialog.setTitle("Select Time");
        timePickerDialog.show();
    }

    /**
     * Whole hours print with "00" minutes; other minutes print without zero padding, so 9 and 5
     * give the date then "9:5:00".
     */
    private void setLastMealTime(String date, TimePicker view, int hourOfDay, int minuteOfHour) {
        if (minuteOfHour == 0) {
            lastMealTimeView.setText(String.format(Locale.ENGLISH, "%s %d:00:00", date, hourOfDay));
        } else {
            lastMealTimeView.setText(String.format(Locale.ENGLISH, "%s %d:%d:00", date, hourOfDay, minuteOfHour));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Submission only follows a true from validateInputs; the sterile-container dialogs
            // continue this same chain from their own buttons.
            case R.id.id_vial_complete:
                if (validateInputs()) {
                    if (!TextUtils.isEmpty(promptMessage)) {
                        showPromptDialog();
                    } else {
                        checkMultiVialAndSubmit();
                    }
                }
                break;
            case R.id.id_vial_last_meal_time:
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog datePicker = DatePickerDialog.newInstance(this::onLastMealDateSet, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                Calendar now = Calendar.getInstance();
                // The date picker allows only yesterday through now as the last meal date.
                Calendar startDate = Calendar.getInstance();
                startDate.add(Calendar.DATE, -1);
                datePicker.setMinDate(startDate);
                datePicker.setMaxDate(now);
                datePicker.setAccentColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                datePicker.show(((FragmentActivity) activity).getSupportFragmentManager(), getString(R.string.calender));
                break;
            case R.id.id_vial_digital_sign:
                Intent signIntent = new Intent(activity, SignatureDialog.class);
                // Signature messages are passed only once the vials data has loaded; name and
                // booking id are always passed.
                if (vialsData != null) {
                    signIntent.putExtra("signature_screen_msg", vialsData.getSignatureScreenMsg());
                    signIntent.putExtra("msg_excerpt", vialsData.getMsgExcerpt());
                }
                signIntent.putExtra("customerName", customerName);
                signIntent.putExtra("booking_id", bookingId);
                startActivityForResult(signIntent, signRequestCode);
                break;
            case R.id.btn_add_vial:
                lockAddVial();
                break;
        }
    }

    /**
     * Shows every vial row in the list and gives the add button its disabled background; it does
     * nothing before the adapter exists.
     */
    private void lockAddVial() {
        if (vialsAdapter == null) return;
        vialsAdapter.setShowAllItems(true);
        addVialButton.setBackground(ContextCompat.getDrawable(activity, R.drawable.regdisablebtn));
    }

    /**
     * Shows the progress dialog only if it is not already showing, since it is called while the
     * vials load still holds it open.
     */
    private void fetchNextBookingDistance() {
        if (progressDialog != null && !progressDialog.isShowing())
            AppUtils.showDialogSafely(activity, progressDialog);

        PhleboGeneralRequest generalRequest = new PhleboGeneralRequest();

        RequestClass requestClass = new RequestClass();
        requestClass.setData(generalRequest);

        GenericRequest<TravelDetailForNextBooking> gsonRequest =
                new GenericRequest<>(activity, Request.Method.POST,
                        PhleboApplication.getApiConfig().getBaseUrl() + "Map_api/getDistanceDetailForNextBooking",
                        TravelDetailForNextBooking.class,
                        requestClass,
                        this::handleNextBookingResponse, this::handleNextBookingError);
        PhleboApplication.getVolleyQueue().addToRequestQueue(gsonRequest);
    }

    /**
     * The banner has three outcomes: not late shows the ETA prompt without the alert icon; late
     * with the delay popup flag "1" hides the banner and hands off to DelayedCallController; late
     * otherwise shows the late message with the icon. With no data the banner stays hidden.
     */
    private void handleNextBookingResponse(TravelDetailForNextBooking nextBooking) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (nextBooking.isSuccess()) {
            this.nextBookingData = nextBooking.getData();
        }
        if (nextBookingData != null) {
            if (!"1".equalsIgnoreCase(nextBookingData.getPhlboIsLate())) {
                bottomSheetLayout.setVisibility(View.VISIBLE);
                distanceMsgView.setText("Click here to view next booking eta");
                bottomSheetLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.alert_bottom_gradiant_blue));
                alertIcon.setVisibility(View.GONE);
            } else {
                if ("1".equalsIgnoreCase(nextBookingData.getDealyAlertPopup())) {
                    bottomSheetLayout.setVisibility(View.GONE);
                    new DelayedCallController(activity, nextBooking.getData(), progressDialog);
                } else {
                    bottomSheetLayout.setVisibility(View.VISIBLE);
                    alertIcon.setVisibility(View.VISIBLE);
                    bottomSheetLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.alert_bottom_gradiant));
                    distanceMsgView.setText(nextBookingData.getLateMsg());
                }

            }
        }
    }

    private void handleNextBookingError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    @Override
    public void onListEmpty() {
        if (vialsDatumList.size() < 1) {
            setScanMode(false);
        }
    }

    /**
     * Switches between the editable vial list with its header and the grid of scanned items;
     * entering scan mode also gives the add button its disabled background.
     */
    public void setScanMode(boolean scanMode) {
        this.scanMode = scanMode;
        if (!scanMode) {
            headerLayout.setVisibility(View.VISIBLE);
            vialsRecycler.setVisibility(View.VISIBLE);
            staggeredList.setVisibility(View.GONE);
        } else {
            addVialButton.setBackground(ContextCompat.getDrawable(activity, R.drawable.regdisablebtn));
            headerLayout.setVisibility(View.GONE);
            vialsRecycler.setVisibility(View.GONE);
            staggeredList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log("VialFlow", "onActivityResult requestCode:" + requestCode + " resultCode :" + resultCode + " data: " + data);
        if (resultCode == Activity.RESULT_OK) {
            // Only a RESULT_OK with data stores the signature; a cancelled signature leaves the
            // earlier value in place.
            if (requestCode == signRequestCode) {
                if (data != null) {
                    Logger.log("VialFlow", "imageBase64 :" + digitalSign);
                    digitalSign = data.getStringExtra("image_base_64");
                }

            } else if (requestCode == 4893) {
                // Extras and the data URI must both be present, or requireNonNull throws; the list
                // refreshes only when assignBarcode reports a change.
                if (data != null) {
                    Bundle extras = data.getExtras();
                    Objects.requireNonNull(extras);
                    Logger.log("VialFlow", "data.getExtras().get(\"key\") :" + extras.getString("key", "no value"));
                    String barcodeResult = data.getStringExtra("result");
                    Logger.log("VialFlow", "onScan clicked :");

                    ArrayList<VialData> localVials = vialsData.getVialsData().getVials();
                    Uri scanUri = data.getData();
                    Objects.requireNonNull(scanUri);
                    if (VialBarcodeUtils.assignBarcode(localVials, scanUri.toString(), barcodeResult, false)) {
                        vialsAdapter.refreshList();
                    }
                }
            } else if (requestCode == 9898) {
                // The list instance that staggeredAdapter was built with is emptied and refilled
                // with the items taken from the result.
                this.vialsDatumList.clear();
                this.vialsDatumList.addAll((List<VialWiseHandoverResponse.VialsDatum>) data.getExtras().getSerializable("vial_data"));
                Logger.log("VialFlow", "VialTrackingWithBarcodeFragment new Gson().toJson(vialsData) : " + new JsonSerializer().toJson(vialsDatumList));

                // Sorting uses the natural order of the scanned items before the grid is told its
                // data changed.
                Collections.sort(vialsDatumList);
                staggeredAdapter.notifyDataSetChanged();

                // With scanned items present, their barcodes are written into the vials, the list
                // is redrawn and every vial row is shown.
                if (this.vialsDatumList != null && this.vialsDatumList.size() > 0) {
                    applyBarcodes(vialsDatumList);
                    vialsAdapter.refreshList();
                    lockAddVial();
                }
                Logger.log("VialFlow", "VialTrackingWithBarcodeFragment new Gson().toJson(vialsData) : " + new JsonSerializer().toJson(vialsDatumList));
                Logger.log("VialFlow", "VialTrackingWithBarcodeFragment new Gson().toJson(mVialData) : " + new JsonSerializer().toJson(vialsData));
            }
        }
    }

    /**
     * Rebuilds each vial's barcode list from the scanned items whose vial name matches
     * case-insensitively and sets quantity to that count; two items for one vial give two entries
     * and "2". Vials with no match are left with an empty list and their earlier quantity.
     */
    private void applyBarcodes(List<VialWiseHandoverResponse.VialsDatum> vialsDatumList) {
        Logger.log("VialFlow", "VialTrackingWithBarcodeFragment new Gson().toJson(mVialData) : " + new JsonSerializer().toJson(vialsData));
        for (int i = 0; i < vialsData.getVialsData().getVials().size(); i++) {
            vialsData.getVialsData().getVials().get(i).getBarcodeDetails().clear();
            for (int k = 0; k < vialsDatumList.size(); k++) {
                if (vialsData.getVialsData().getVials().get(i).getName().equalsIgnoreCase(vialsDatumList.get(k).getVialName())) {
                    vialsData.getVialsData().getVials().get(i).getBarcodeDetails()
                            .add(new VialData.VialsInfo(vialsDatumList.get(k).getTortarexBarcode(), "1"));
                    vialsData.getVialsData().getVials().get(i)
                            .setQuantity(String.valueOf(vialsData.getVialsData().getVials().get(i)
                            .getBarcodeDetails().size()));
                }
            }
        }
    }
}
