package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.AddGeneticsConsentActivity;
import com.tortarex.phlebo.BarcodeScannerForm;
import com.tortarex.phlebo.CustomerListActivity;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.SignatureDialog;
import com.tortarex.phlebo.cancerform.CancerFormActivity;
import com.tortarex.phlebo.common.BaseActivity;
import com.tortarex.phlebo.common.CustomTextView;
import com.tortarex.phlebo.model.AlzheimerFormRequest;
import com.tortarex.phlebo.model.AlzheimerFormResponse;
import com.tortarex.phlebo.model.AlzheimerFormStoreData;
import com.tortarex.phlebo.model.BookingResponse;
import com.tortarex.phlebo.model.FeverAnswerModel;
import com.tortarex.phlebo.model.FeverQuestionRequest;
import com.tortarex.phlebo.model.FeverQuestionResponse;
import com.tortarex.phlebo.model.ManualVialData;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.SampleTypeInfoData;
import com.tortarex.phlebo.model.TravelDetailForNextBooking;
import com.tortarex.phlebo.model.UpdateBillingDetailsResponse;
import com.tortarex.phlebo.model.VialData;
import com.tortarex.phlebo.model.VialDataRequest;
import com.tortarex.phlebo.model.VialDataResponse;
import com.tortarex.phlebo.model.WarningData;
import com.tortarex.phlebo.model.WarningItem;
import com.tortarex.phlebo.nikshayform.AddPatientNikshayIDActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Collects vial counts, sample details, vitals, consent forms and the signature for one booking
 * and customer, then posts them to trackVials. bookingId and customerId come from the arguments
 * read in onCreate.
 */
public class VialTrackingFragment extends Fragment implements View.OnClickListener {
    private String noVialsRequiredMsg;
    private RadioGroup sampleDescriptionGroup;
    private CheckBox noVialsCheckBox;
    LinearLayout wakeUpTimeLayout;
    private View scanButton;
    LinearLayout lastMealTimeLayout;
    private LinearLayout noVialRequiredLayout;
    private RadioButton fastingRadio, ppRadio, randomRadio;
    private Timer validationTimer;
    private TextView lastMealTimeText;
    private TextView vialText;
    private TextView cmToInchesText;
    private TableRow cmToInchesRow;
    Spinner heightSpinner;
    private FeverQuestionResponse feverQuestionResponse;
    private TextView wakeUpTimeText;
    Spinner heightUnitSpinner;
    private ArrayList<FeverAnswerModel> feverAnswers;
    private VialDataResponse.VialsDetails vialsDetails;
    private String subscriptionId;
    private CardView sampleTypeCard;
    private ArrayList<SampleTypeInfoData> sampleTypeInfos;
    private RecyclerView vialDetailsList;
    ArrayList<String> heightCmOptions;
    private SampleTypeAdapter sampleTypeAdapter;
    ArrayList<String> heightFeetOptions;
    private ArrayList<String> sampleTypeOptions;
    private RecyclerView sampleTypeList;
    ArrayList<String> feetInchesOptions;
    private TextView warningMsgText;
    ArrayAdapter<String> cmHeightAdapter;
    private TextView detailsButton;
    ArrayAdapter<String> feetInchesAdapter;
    private LinearLayout inventoryWarningLayout;
    EditText weightEdit;
    private RecyclerView manualVialList;
    EditText diastolicEdit;
    private VialManualAdapter manualVialAdapter;
    private String digitalSignature;
    EditText systolicEdit;
    private ArrayList<ManualVialData> manualVials;
    private VialDataResponse.Data vialData;
    Double weight;
    private ArrayList<ManualVialData> savedManualVials;
    Double heightCm;
    private Switch manualVialSwitch;
    View digitalSignButton;
    private CardView manualVialCard;
    View geneticConsentButton;
    private LinearLayout switchLayout;
    private EditText barcodeEdit;
    View nikshayButton;
    private LinearLayout sampleDescriptionLayout;
    private Activity activity;
    View cancerFormButton;
    private LinearLayout heightLayout;
    private ProgressDialog progressDialog;
    View alzheimerButton;
    private LinearLayout weightLayout;
    private CheckBox barcodeCheckBox;
    CustomTextView geneticVerifyIcon;
    private LinearLayout medicalHistoryLayout;
    private LinearLayout scanBarcodeLayout;
    CustomTextView nikshayVerifyIcon;
    private LinearLayout divider1Layout;
    private VialTrackingAdapter2 vialDetailsAdapter;
    CustomTextView cancerVerifyIcon;
    private LinearLayout divider2Layout;
    private LinearLayout barcodeLayout;
    CustomTextView alzheimerVerifyIcon;
    private LinearLayout divider3Layout;
    private boolean barcodeEnabled;
    private LinearLayout divider4Layout;
    private LinearLayout bottomSheetLayout;
    private String customerId;
    private TextView travelMsgText;
    private LinearLayout nikshayLayout;
    private String bookingId;
    private TravelDetailForNextBooking.Data nextBookingDetail;
    private EditText nikshayEdit;
    private EditText medicationEdit;
    private CustomTextView alertIcon;
    private String barcodeRegex;
    private LinearLayout bloodThinnerLayout;
    private String barcodeValidationMsg;
    private HealthReportFragment healthReportFragment;
    private LinearLayout heightSpinnerLayout;
    private RadioGroup bloodThinnerGroup;
    private Bundle arguments;
    private EditText bloodDoseEdit;
    private EditText clinicalHistoryEdit;
    private String customerName;
    private LinearLayout systolicDiastolicLayout;
    private View bloodThinnerDivider;
    private String promptMessage;
    TextView showMoreText;
    private String urineConfirmationMsg;
    TextView showLessText;
    private String covidBarcodeRegex;
    private LinearLayout fullSnrLayout;
    private String covidValidationMsg;
    private CheckBox fullSnrCheckBox;
    private TextView barcodeValidationText;
    private String noVialsRequired;
    /**
     * Set by the two checkboxes: 1 while full SNR is checked, 2 after it is unchecked with
     * no-vials unchecked, and 0 otherwise. It is passed to every VialTrackingAdapter2 and
     * SampleTypeAdapter built here.
     */
    private int sampleMode;
    private final String signatureTag = "csign", signaturePath = AppConstants.downloadsPath + "/" + signatureTag + ".png";
    /**
     * Must differ from AppConstants.barcodeScanRequestCode, which onActivityResult uses to recognise the
     * barcode scanner's result.
     */
    private final int signatureRequestCode = 343;
    private boolean hasCovidTest = false;
    /**
     * minWeight and maxWeight also bound the centimetre height list and the server height accepted
     * in onVialDetailsLoaded. The blood pressure checks use literal 60 and 300, which match minBp
     * and maxBp.
     */
    int minWeight = 1, maxWeight = 999, minBp = 60, maxBp = 300;
    boolean geneticUploaded = false, geneticRequired = false;
    private boolean urineRequired = false;
    private boolean b2cBooking = false;
    private String diseaseId = "";
    private String urineQuantity = "";
    private String savedUrineQuantity = "";
    int savedHeight = 0;
    /**
     * 1 lists only vials with a positive quantity, the same filter used in checkVialQuantities and
     * validateVialForm; 0 lists all. The show more and show less links toggle it.
     */
    int viewMode = 1;
    private String noVialsRequiredFlag = "";
    boolean wakeUpTimeRequired = false;
    String lastMealTime = "";
    String wakeUpTime = "";
    private boolean ecgTest = false;
    private String sampleTypeInfo = "";
    private String sampleInfoValue = "";
    private int feverDays = 0;
    private boolean manualVialsEnabled = true;
    private boolean sodiumSkipped = false;
    private boolean couplePackage = false;
    private boolean heightWeightRequired = false;
    String bloodThinnerAnswer = "";
    private String[] yesNoOptions = new String[]{"Yes", "No"};
    private String paramNames = "";
    private String relationId = "";
    private boolean nikshayFilled = false;
    private boolean pantumFilled = false;
    private boolean hasSelectedVial = false;
    private boolean alzheimerFilled = false;
    private int fullSnrPhlebo = 0;
    private int nikshayUpdateAllow = 0;
    private int showWakeupTime = 0;
    private int showMealTime = 0;
    private int automationMode = 0;


    public VialTrackingFragment() {
        // Required empty public constructor
    }
    /**
     * Loads the fever questions into feverQuestionResponse, which later decides whether
     * checkFeverThenSubmit shows the fever dialog. Called only for bookings not in automation
     * mode.
     */
    private void requestExtraQuestions() {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest generalRequest = new PhleboGeneralRequest();
        generalRequest.setBooking_id(bookingId);
        generalRequest.setCustomer_id(customerId);
        RequestClass requestClass = new RequestClass();
        requestClass.setData(generalRequest);
        GenericRequest<FeverQuestionResponse> request = new GenericRequest<>(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "PhleboBooking/addExtraQuestions", FeverQuestionResponse.class,
                requestClass, response -> {
            onFeverQuestionsLoaded(response);
        }, error -> {
            onExtraQuestionsError(error);
        });
        PhleboApplication.getVolleyQueue().addRequest(request);
    }
    /**
     * Sends the whole feverAnswers list: the radio answer first, then a days answer only after
     * Yes.
     */
    private void saveExtraQuestionAnswers(Dialog dialog, boolean isVialSelected) {
        AppUtils.showDialogSafely(activity,progressDialog);
        // create a request model

        FeverQuestionRequest requestModel = new FeverQuestionRequest();
        requestModel.setBookingId(bookingId);
        requestModel.setCustomerId(customerId);
        requestModel.setAnswerData(feverAnswers);
        requestModel.setSource("phlebo_app");
        requestModel.setPhleboId(PhleboApplication.getUserData().getUser().getUserId());

        RequestClass requestClass = new RequestClass();
        requestClass.setData(requestModel);
        GenericRequest<FeverQuestionResponse> request = new GenericRequest<>(
                activity,
                Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "PhleboBooking/saveExtraQuesAnswers",
                FeverQuestionResponse.class,
                requestClass,
                response -> {
                    onFeverAnswersSaved(dialog,isVialSelected,response);
                },
                error -> {
                    onFeverAnswersError(error);
                }
        );
        PhleboApplication.getVolleyQueue().addRequest(request);
    }
    public static VialTrackingFragment newInstance() {
        return new VialTrackingFragment();
    }

    private void submitVialData(boolean isViewSelected) {
        // Sodium vial bookings add blood thinner entries to a copy of sampleTypeInfos. These are
        // sent below only when automationMode is 0.
        ArrayList<SampleTypeInfoData> sendSampleTypeInfos = new ArrayList<>(sampleTypeInfos);
        if(vialData.getIsSodiumVialRequired().equalsIgnoreCase("1")){
            SampleTypeInfoData sampleTypeInfoData = new SampleTypeInfoData();
            sampleTypeInfoData.setInfoType("blood_thinner_medicine");
            // The medicine entry is added even when no radio is checked; only its value is left
            // unset.
            if(!TextUtils.isEmpty(this.bloodThinnerAnswer)){
                sampleTypeInfoData.setInfoValue(this.bloodThinnerAnswer);
            }
            sendSampleTypeInfos.add(sampleTypeInfoData);
            // The dose is sent only while the dose field is shown, which the blood thinner
            // listener does for a Yes answer.
            if(bloodDoseEdit.getVisibility() == View.VISIBLE) {
                if (!TextUtils.isEmpty(bloodDoseEdit.getText().toString())) {
                    sampleTypeInfoData = new SampleTypeInfoData();
                    sampleTypeInfoData.setInfoType("blood_thinner_dose");
                    sampleTypeInfoData.setInfoValue(bloodDoseEdit.getText().toString());
                    sendSampleTypeInfos.add(sampleTypeInfoData);
                }
            }
        }
        // relationId comes from the signature screen result in onActivityResult.
        if(vialData.getShowSignatureRelations() > 0 && !TextUtils.isEmpty(this.relationId)) {
            SampleTypeInfoData sampleTypeInfoData = new SampleTypeInfoData();
            sampleTypeInfoData.setInfoType("guardian_signature_relationship");
            sampleTypeInfoData.setInfoValue(this.relationId);
            sendSampleTypeInfos.add(sampleTypeInfoData);
        }
        AppUtils.showDialogSafely(activity, progressDialog);

        VialDataRequest vialDataRequest = new VialDataRequest();
        vialDataRequest.setPhleboId(PhleboApplication.getUserData().getUser().getUserId());
        vialDataRequest.setBookingId(bookingId);
        vialDataRequest.setCustomerId(customerId);
        if (barcodeEnabled) {
            // With the pre-printed box unchecked, the typed or scanned barcode goes into both
            // barcode fields. With it checked, neither is set.
            if(!barcodeCheckBox.isChecked()){
                vialDataRequest.setBarcode(barcodeEdit.getText().toString());
                vialDataRequest.setTortarexBarcode(barcodeEdit.getText().toString());
            }
            if(!fullSnrCheckBox.isChecked()){
                // "0" when the pre-printed box is checked, "1" otherwise; sent only while full SNR
                // is off.
                vialDataRequest.setPrePrintedBarcode(barcodeCheckBox.isChecked() ? "0" : "1");
            }
        }
        // Codes are 1 fasting, 2 PP and 3 random. With no radio checked, for example after the
        // vial fields were reset, "1" is sent.
        String mealTiming = "1";

        switch (sampleDescriptionGroup.getCheckedRadioButtonId()) {
            case R.id.id_vial_sample_discription_fasting_radio_btn:
                mealTiming = "1";
                break;
            case R.id.id_vial_sample_discription_pp_radio_btn:
                mealTiming = "2";
                break;
            case R.id.id_vial_sample_discription_random_radio_btn:
                mealTiming = "3";
                break;
        }
        vialDataRequest.setSampleType(mealTiming);
        vialDataRequest.setMedication(medicationEdit.getText().toString());
        vialDataRequest.setClinicalHistory(clinicalHistoryEdit.getText().toString());
        vialDataRequest.setLastMealTime(lastMealTime);
        // The wake-up time is sent whenever the server flagged it, even if showWakeupTime kept the
        // field hidden and wakeUpTime is still empty.
        if (wakeUpTimeRequired) {
            vialDataRequest.setWakeUpTime(wakeUpTime);
        }
        // Same fixed status code as submitSignatureOnly.
        vialDataRequest.setOrderStatus("7");
        vialDataRequest.setVialsData(vialsDetails.getVials());
        // Automation bookings hide the sample type card, so its entries are left out.
        if(automationMode == 0){
            vialDataRequest.setSampleTypeData(sendSampleTypeInfos);
        }
        System.out.println("Your vials" +  new JsonSerializer().toJson(vialDataRequest.getSampleTypeData()));
        vialDataRequest.setAuthToken(PhleboApplication.getUserData().getUser().getAuthToken());
        vialDataRequest.setSource("phlebo_app");
        // Validation has already rejected a lone "." and values outside 1 to 999, so the parse
        // receives a number.
        if (weightEdit.getText().toString().length() > 0) {
            weight = Double.parseDouble(String.valueOf(weightEdit.getText()));
            vialDataRequest.setWeight(weight);
        }
        // Unit spinner positions are 0 placeholder, 1 centimetres and 2 feet and inches. Position
        // 0 falls into the centimetre branch, but the height spinner check stops it there.
        if (heightUnitSpinner.getSelectedItemPosition() == 2) {
            if (heightSpinner.getSelectedItemPosition() > 0) {
                String heightString = getSelectedHeightText(heightSpinner, feetInchesOptions);
                String[] strings = heightString.split(",");
                // The stored value is "feet,inches". For "5,6": 5 × 30.48 + 6 × 2.54 = 167.64 cm,
                // sent rounded as 168.
                heightCm = Double.parseDouble(strings[0]) * 30.48 + Double.parseDouble(strings[1]) * 2.54;
                vialDataRequest.setHeight(Integer.parseInt(String.valueOf(Math.round(heightCm))));
            }
        }else{
            if (heightSpinner.getSelectedItemPosition() > 0) {
                heightCm = getSelectedHeightValue(heightSpinner, heightCmOptions);
                vialDataRequest.setHeight(heightCm.intValue());
            }
        }
        vialDataRequest.setUrinerquired(urineRequired);
        vialDataRequest.setFullSnr(fullSnrCheckBox.isChecked());
        vialDataRequest.setSampleTypeInfo(sampleTypeInfo);
        if (urineRequired) {
            VialDataRequest.UrineData urineData = new VialDataRequest.UrineData();
            urineData.setId(diseaseId);
            urineData.setValue(urineQuantity);
            vialDataRequest.setUrineData(urineData);
        }


        // Blood pressure and the B2C flag are sent only for bookings that need height and weight.
        if (heightWeightRequired) {
            vialDataRequest.setB2CBbooking(b2cBooking);
            vialDataRequest.setSystolicValue(systolicEdit.getText().toString());
            vialDataRequest.setDiastolicValue(diastolicEdit.getText().toString());
        }
        ArrayList<VialData> vials = vialsDetails.getVials();
        for(int i=0;i<vials.size();i++){
            // Vials with snr "-1" are always sent with quantity "-1".
            if(vials.get(i).getSnr() != null && "-1".equalsIgnoreCase(vials.get(i).getSnr())){
                vials.get(i).setQuantity("-1");
            }
            else {
                // isViewSelected is true only on the No answer of confirmNoVialSelection. Sterile
                // container vials are then sent with quantity "-1" unless getIs_qns is "1".
                if(isViewSelected && "sterile_container_vials".equalsIgnoreCase(vials.get(i).getKey())){
                    if(!"1".equalsIgnoreCase(vials.get(i).getIs_qns())) {
                        vials.get(i).setQuantity("-1");
                    }
                }
            }
        }
        vialDataRequest.setVialsData(vials);
        vialDataRequest.setManualVialData(manualVials);
        Logger.log("Arun", "new Gson().toJson(vialDataRequest) :" + new JsonSerializer().toJson(vialDataRequest));

        // Set only after the log line above, so the logged request JSON never contains the
        // signature image.
        vialDataRequest.setDigitalSign(this.digitalSignature);
        RequestClass requestClass = new RequestClass();
        requestClass.setData(vialDataRequest);

        GenericRequest<VialDataResponse> request = new GenericRequest<>(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Phlebos_rest_api/trackVials", VialDataResponse.class,
                requestClass, response -> {
            onVialSubmitted(response);
        }, error -> {
            onVialSubmitError(error);
        });
        PhleboApplication.getVolleyQueue().addRequest(request);

    }

    private void openBarcodeScanner() {
        Intent addManually = new Intent(activity, BarcodeScannerForm.class);
        this.startActivityForResult(addManually, AppConstants.barcodeScanRequestCode);
    }

    /**
     * Used by the no-vials checkbox. Both branches clear the meal times, notes, Nikshay text and
     * sample description radios, so re-enabling starts with empty fields. Height, weight and the
     * blood thinner answer are untouched.
     */
    private void setVialFieldsEnabled(boolean enabled) {
        sampleDescriptionGroup.setEnabled(enabled);
        lastMealTimeText.setEnabled(enabled);
        wakeUpTimeText.setEnabled(enabled);
        scanButton.setEnabled(enabled);
        barcodeEdit.setEnabled(enabled);
        barcodeCheckBox.setEnabled(enabled);
        sampleDescriptionGroup.setEnabled(enabled);
        fastingRadio.setEnabled(enabled);
        ppRadio.setEnabled(enabled);
        randomRadio.setEnabled(enabled);
        fastingRadio.setChecked(false);
        ppRadio.setChecked(false);
        randomRadio.setChecked(false);
        systolicEdit.setEnabled(enabled);
        diastolicEdit.setEnabled(enabled);
        sampleTypeCard.setEnabled(enabled);
        nikshayEdit.setEnabled(enabled);
        if (!enabled) {
            lastMealTimeText.setText(getString(R.string.date_time));
            wakeUpTimeText.setText(getString(R.string.date_time));
            clinicalHistoryEdit.setText("");
            medicationEdit.setText("");
            fastingRadio.setTextColor(getResources().getColor(R.color.light_gray));
            ppRadio.setTextColor(getResources().getColor(R.color.light_gray));
            randomRadio.setTextColor(getResources().getColor(R.color.light_gray));
            lastMealTimeText.setBackground(getResources().getDrawable(R.drawable.less_rounded_corner_bg_fill_dark));
            wakeUpTimeText.setBackground(getResources().getDrawable(R.drawable.less_rounded_corner_bg_fill_dark));
            fastingRadio.setHighlightColor(getResources().getColor(R.color.light_gray));
            fastingRadio.setHighlightColor(getResources().getColor(R.color.light_gray));
            ppRadio.setHighlightColor(getResources().getColor(R.color.light_gray));
            randomRadio.setHighlightColor(getResources().getColor(R.color.light_gray));
            barcodeLayout.setVisibility(View.GONE);
            systolicEdit.setBackground(getResources().getDrawable(R.drawable.less_rounded_corner_bg_fill_dark));
            diastolicEdit.setBackground(getResources().getDrawable(R.drawable.less_rounded_corner_bg_fill_dark));
            nikshayEdit.setText("");
            nikshayEdit.setBackground(getResources().getDrawable(R.drawable.less_rounded_corner_bg_fill_dark));
        } else {
            lastMealTimeText.setText(getString(R.string.date_time));
            wakeUpTimeText.setText(getString(R.string.date_time));
            clinicalHistoryEdit.setText("");
            medicationEdit.setText("");
            fastingRadio.setTextColor(getResources().getColor(R.color.black));
            ppRadio.setTextColor(getResources().getColor(R.color.black));
            randomRadio.setTextColor(getResources().getColor(R.color.black));
            lastMealTimeText.setBackground(getResources().getDrawable(R.drawable.less_rounded_corner_bg_fill));
            wakeUpTimeText.setBackground(getResources().getDrawable(R.drawable.less_rounded_corner_bg_fill));
            fastingRadio.setHighlightColor(getResources().getColor(R.color.black));
            ppRadio.setHighlightColor(getResources().getColor(R.color.black));
            randomRadio.setHighlightColor(getResources().getColor(R.color.black));
            barcodeLayout.setVisibility(View.VISIBLE);
            systolicEdit.setBackground(getResources().getDrawable(R.drawable.less_rounded_corner_bg_fill));
            diastolicEdit.setBackground(getResources().getDrawable(R.drawable.less_rounded_corner_bg_fill));
            nikshayEdit.setText("");
            nikshayEdit.setBackground(getResources().getDrawable(R.drawable.less_rounded_corner_bg_fill));
        }
    }
    /**
     * Only hides views; with false every view keeps its current visibility.
     */
    private void setAutomationViewsVisible(boolean isHidden){
        if(isHidden){
            sampleTypeCard.setVisibility(View.GONE);
            switchLayout.setVisibility(View.GONE);
            sampleDescriptionLayout.setVisibility(View.GONE);
            heightLayout.setVisibility(View.GONE);
            weightLayout.setVisibility(View.GONE);
            systolicDiastolicLayout.setVisibility(View.GONE);
            nikshayLayout.setVisibility(View.GONE);
            medicalHistoryLayout.setVisibility(View.GONE);
            bloodThinnerLayout.setVisibility(View.GONE);
            geneticConsentButton.setVisibility(View.GONE);
            nikshayButton.setVisibility(View.GONE);
            cancerFormButton.setVisibility(View.GONE);
            alzheimerButton.setVisibility(View.GONE);
            digitalSignButton.setVisibility(View.GONE);
            divider1Layout.setVisibility(View.GONE);
            divider2Layout.setVisibility(View.GONE);
            divider3Layout.setVisibility(View.GONE);
            divider4Layout.setVisibility(View.GONE);
        }


    }
    private void loadVialDetails() {
        AppUtils.showDialogSafely(activity,progressDialog);

        PhleboGeneralRequest vialDetailRequest = new PhleboGeneralRequest();
        vialDetailRequest.setBooking_id(bookingId);
        vialDetailRequest.setCustomer_id(customerId);
        // "1" when the booking has a subscription id other than "0"; a null id counts as no
        // subscription.
        vialDetailRequest.setIs_subscription((subscriptionId != null && !"0".equalsIgnoreCase(subscriptionId)) ? "1" : "0");
        RequestClass requestClass = new RequestClass();
        requestClass.setData(vialDetailRequest);
        GenericRequest<VialDataResponse> request = new GenericRequest<>(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "phlebos_rest_api/getVialsDetail", VialDataResponse.class,
                requestClass, response -> {
            onVialDetailsLoaded(response);
        }, error -> {
            onVialDetailsError(error);
        });
        PhleboApplication.getVolleyQueue().addRequest(request);
    }

    /**
     * Used by the full SNR checkbox. Unlike setVialFieldsEnabled, it also resets height, weight,
     * blood pressure and the blood thinner answer.
     */
    private void setBloodTestFieldsEnabled(boolean enabled) {
        sampleDescriptionGroup.setEnabled(enabled);
        lastMealTimeText.setEnabled(enabled);
        wakeUpTimeText.setEnabled(enabled);
        clinicalHistoryEdit.setEnabled(enabled);
        medicationEdit.setEnabled(enabled);
        scanButton.setEnabled(enabled);
        barcodeEdit.setEnabled(enabled);
        barcodeCheckBox.setEnabled(enabled);
        sampleDescriptionGroup.setEnabled(enabled);
        fastingRadio.setEnabled(enabled);
        ppRadio.setEnabled(enabled);
        randomRadio.setEnabled(enabled);
        fastingRadio.setChecked(false);
        ppRadio.setChecked(false);
        randomRadio.setChecked(false);
        heightUnitSpinner.setEnabled(enabled);
        heightSpinner.setEnabled(enabled);
        weightEdit.setEnabled(enabled);
        systolicEdit.setEnabled(enabled);
        diastolicEdit.setEnabled(enabled);
        sampleTypeCard.setEnabled(enabled);
        nikshayEdit.setEnabled(enabled);
        bloodThinnerGroup.setEnabled(enabled);
        bloodDoseEdit.setEnabled(enabled);
        if(!enabled){
            // clearCheck fires the group's listener with id -1. That runs its No branch and sets
            // bloodThinnerAnswer to "no"; the reset to "" further down overrides it.
            bloodThinnerGroup.clearCheck();
        }
        for (int x = 0; x < bloodThinnerGroup.getChildCount(); x++) {
            View child = bloodThinnerGroup.getChildAt(x);
            if (child instanceof RadioButton) {
                RadioButton radio = (RadioButton) child;
                if(!enabled) {
                    radio.setChecked(false);
                }
                radio.setEnabled(enabled);
                radio.setTextColor(enabled ? getResources().getColor(R.color.black) : getResources().getColor(R.color.light_gray));
            }
        }
        if (!enabled) {
            lastMealTimeText.setText(getString(R.string.date_time));
            wakeUpTimeText.setText(getString(R.string.date_time));
            clinicalHistoryEdit.setText("");
            medicationEdit.setText("");
            fastingRadio.setTextColor(getResources().getColor(R.color.light_gray));
            ppRadio.setTextColor(getResources().getColor(R.color.light_gray));
            randomRadio.setTextColor(getResources().getColor(R.color.light_gray));
            lastMealTimeText.setBackground(getResources().getDrawable(R.drawable.less_rounded_corner_bg_fill_dark));
            wakeUpTimeText.setBackground(getResources().getDrawable(R.drawable.less_rounded_corner_bg_fill_dark));
            clinicalHistoryEdit.setText("");
            medicationEdit.setText("");
            systolicEdit.setText("");
            diastolicEdit.setText("");
            clinicalHistoryEdit.setBackground(getResources().getDrawable(R.drawable.less_rounded_corner_bg_fill_dark));
            medicationEdit.setBackground(getResources().getDrawable(R.drawable.less_rounded_corner_bg_fill_dark));
            systolicEdit.setBackground(getResources().getDrawable(R.drawable.less_rounded_corner_bg_fill_dark));
            diastolicEdit.setBackground(getResources().getDrawable(R.drawable.less_rounded_corner_bg_fill_dark));
            fastingRadio.setHighlightColor(getResources().getColor(R.color.light_gray));
            fastingRadio.setHighlightColor(getResources().getColor(R.color.light_gray));
            ppRadio.setHighlightColor(getResources().getColor(R.color.light_gray));
            randomRadio.setHighlightColor(getResources().getColor(R.color.light_gray));
            barcodeLayout.setVisibility(View.GONE);
            heightUnitSpinner.setSelection(0);
            heightSpinner.setSelection(0);
            // Clearing savedHeight stops the unit spinner listener from reselecting the server
            // height later.
            savedHeight = 0;
            heightUnitSpinner.setBackground(getResources().getDrawable(R.drawable.heightspinnerbgfalse));
            heightSpinner.setBackground(getResources().getDrawable(R.drawable.heightspinnerbgfalse));
            weightEdit.setText("");
            weightEdit.setBackground(getResources().getDrawable(R.drawable.less_rounded_corner_bg_fill_dark));
            nikshayEdit.setText("");
            nikshayEdit.setBackground(getResources().getDrawable(R.drawable.less_rounded_corner_bg_fill_dark));
            bloodDoseEdit.setBackground(getResources().getDrawable(R.drawable.less_rounded_corner_bg_fill_dark));
            bloodDoseEdit.setText("");
            // Must stay after the clearCheck above, or the listener's "no" would be what gets
            // submitted.
            bloodThinnerAnswer = "";
        } else {
            lastMealTimeText.setText(getString(R.string.date_time));
            wakeUpTimeText.setText(getString(R.string.date_time));
            clinicalHistoryEdit.setText("");
            medicationEdit.setText("");
            fastingRadio.setTextColor(getResources().getColor(R.color.black));
            ppRadio.setTextColor(getResources().getColor(R.color.black));
            randomRadio.setTextColor(getResources().getColor(R.color.black));
            lastMealTimeText.setBackground(getResources().getDrawable(R.drawable.less_rounded_corner_bg_fill));
            wakeUpTimeText.setBackground(getResources().getDrawable(R.drawable.less_rounded_corner_bg_fill));
            clinicalHistoryEdit.setBackground(getResources().getDrawable(R.drawable.less_rounded_corner_bg_fill));
            medicationEdit.setBackground(getResources().getDrawable(R.drawable.less_rounded_corner_bg_fill));
            systolicEdit.setBackground(getResources().getDrawable(R.drawable.less_rounded_corner_bg_fill));
            diastolicEdit.setBackground(getResources().getDrawable(R.drawable.less_rounded_corner_bg_fill));
            fastingRadio.setHighlightColor(getResources().getColor(R.color.black));
            ppRadio.setHighlightColor(getResources().getColor(R.color.black));
            randomRadio.setHighlightColor(getResources().getColor(R.color.black));
            barcodeLayout.setVisibility(View.VISIBLE);
            heightUnitSpinner.setBackground(getResources().getDrawable(R.drawable.heightspinnerbg));
            heightSpinner.setBackground(getResources().getDrawable(R.drawable.heightspinnerbg));
            weightEdit.setText("");
            weightEdit.setBackground(getResources().getDrawable(R.drawable.less_rounded_corner_bg_fill));
            nikshayEdit.setText("");
            nikshayEdit.setBackground(getResources().getDrawable(R.drawable.less_rounded_corner_bg_fill));
            bloodDoseEdit.setBackground(getResources().getDrawable(R.drawable.less_rounded_corner_bg_fill));
        }
    }

    /**
     * Returns false when any entered quantity is larger than the server quantity. The copied
     * adapter list is compared index by index with the server list, so both must hold the same
     * vials in the same order.
     */
    private boolean checkVialQuantities(){

        List<VialData> adapterItemData =  vialDetailsAdapter.getCopiedVials();
        ArrayList<VialData> serverItemData =  vialsDetails.getVials();
        if(viewMode == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // In collapsed mode only vials with a positive quantity are listed, so the server list
            // is filtered the same way to keep the indexes aligned. Below Android N no filter
            // runs.
            serverItemData = (ArrayList<VialData>) serverItemData.stream().filter(item->{
                return Integer.parseInt(item.getQuantity()) > 0;
            }).collect(Collectors.toList());
        }
        for(int i=0;i< serverItemData.size();i++){
            Logger.log("ArunVijay",adapterItemData.get(i).getKey()+":"+adapterItemData.get(i).getQuantity()+" server "+serverItemData.get(i).getKey()+":"+serverItemData.get(i).getQuantity());
            // Example: server "2" with entered "3" fails; entered "2" or less passes.
            if(Integer.parseInt(serverItemData.get(i).getQuantity()) < Integer.parseInt(adapterItemData.get(i).getQuantity())){
                return false;
            }
        }
        return true;
    }

    /**
     * Runs at most one of three alert chains before submitting. The first is a mandatory-quantity
     * error that stops here. The second is a quantity alert, optionally followed by the extra info
     * alert. The third is the extra info alert alone. Each OK button continues to proceedToSubmit.
     */
    private void checkMultiVialAndProceed(boolean isViewSelected) {
        Logger.log("Arun", "checkMultiVialMandatory : " + isViewSelected);
        if ("1".equalsIgnoreCase(vialsDetails.getMultiVialMandatory()) && !checkVialQuantities()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(vialsDetails.getMultiVialErrorAlertMsg());
            builder.setCancelable(false);
            builder.setPositiveButton(
                    R.string.ok,
                    (dialog, id) -> dialog.dismiss());
            // If the window is already gone, the alert is skipped and nothing is submitted.
            try {
                builder.show();
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
            return;
        }
        if ("1".equalsIgnoreCase(vialsDetails.getMultiVialAlertDisplay())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(vialsDetails.getMultiVialValueAlertMsg());
            builder.setCancelable(false);
            builder.setPositiveButton(
                    R.string.ok,
                    (dialog, id) -> {
                        dialog.dismiss();
                        // The extra info alert opens only after the quantity alert is dismissed,
                        // so the user sees one dialog at a time.
                        if (!TextUtils.isEmpty(vialsDetails.getExtraInfoShow())) {
                            AlertDialog.Builder extraInfoBuilder = new AlertDialog.Builder(activity);
                            extraInfoBuilder.setMessage(vialsDetails.getExtraInfoShow());
                            extraInfoBuilder.setCancelable(false);
                            extraInfoBuilder.setPositiveButton(
                                    R.string.ok,
                                    (extraDialog, extraId) -> {
                                        extraDialog.dismiss();
                                        proceedToSubmit(isViewSelected);
                                    });
                            try {
                                extraInfoBuilder.show();
                            } catch (WindowManager.BadTokenException e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                        proceedToSubmit(isViewSelected);
                    });
            try {
                builder.show();
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
            return;
        }
        if (!"1".equalsIgnoreCase(vialsDetails.getMultiVialAlertDisplay()) && !TextUtils.isEmpty(vialsDetails.getExtraInfoShow())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(vialsDetails.getExtraInfoShow());
            builder.setCancelable(false);
            builder.setPositiveButton(
                    R.string.ok,
                    (dialog, id) -> {
                        dialog.dismiss();
                        proceedToSubmit(isViewSelected);
                    });
            try {
                builder.show();
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
            return;
        }
        proceedToSubmit(isViewSelected);
    }

    // Sends only the signature when "no vials required" is checked, otherwise the full vial data
    private void proceedToSubmit(boolean isViewSelected) {
        if ("1".equalsIgnoreCase(noVialsRequired) && noVialsCheckBox.isChecked()) {
            submitSignatureOnly();
        } else {
            submitVialData(isViewSelected);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log("Arun", "onActivityResult requestCode:" + requestCode + " resultCode :" + resultCode + " data: " + data);

        // Results from both the signature screen and the barcode scanner arrive here. A cancelled
        // result or one without data leaves the fields unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == signatureRequestCode) {

                if (data != null) {
                    Logger.log("Arun", "imageBase64 :" + digitalSignature);
                    // Replaces any earlier signature, including one restored from the consent
                    // image in onResume.
                    digitalSignature = data.getStringExtra("image_base_64");
                    this.relationId = data.getStringExtra("relation_id");
                }
            } else {
                if (requestCode == AppConstants.barcodeScanRequestCode) {

                    if (data != null) {
                        barcodeEdit.setText(data.getStringExtra("result"));
                    }
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Nearly every method uses activity, and onCreate builds the progress dialog from it; that
        // works because onAttach runs before onCreate.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onClick(View v) {
        Intent addManually;
        switch (v.getId()) {


            case R.id.id_vial_complete:
                // validateVialForm may itself open the sterile container confirmation or start the
                // fever and submit chain, then return false; in those cases nothing more happens
                // here. When it returns true it has already stored hasSelectedVial.
                if (validateVialForm()) {
                    System.out.println("Is Data Valid::-" + validateVialForm());
                    System.out.println("Is Data Valid boolean value --::- " + hasSelectedVial);
                    checkFeverThenSubmit(hasSelectedVial);
                }
                break;
            case R.id.id_vial_digital_sign:
                // Clearing the stored consent image keeps onResume from copying an older image
                // over the signature returned by this screen.
                PreferenceHelper.setGeneticImage64(activity, "");

                addManually = new Intent(activity, SignatureDialog.class);
                if(vialData != null){
                    addManually.putExtra("signature_screen_msg",vialData.getSignatureScreenMsg());
                    addManually.putExtra("msg_excerpt",vialData.getMsgExcerpt());
                    addManually.putExtra("showSignatureRelations",vialData.getShowSignatureRelations());
                    // The relations list is passed only for a value of exactly 1, while
                    // submitVialData sends the relation for any value above 0.
                    if(vialData.getShowSignatureRelations() == 1){
                        addManually.putExtra("SignatureRelationsData", new JsonSerializer().toJson(vialData.getSignatureRelationArray()));
                    }
                }
                addManually.putExtra("customerName", customerName);
                addManually.putExtra("booking_id", bookingId);
                startActivityForResult(addManually, signatureRequestCode);
                break;

            case R.id.id_vial_Genetic_Consent:
                if(!geneticUploaded) {
                    addManually = new Intent(activity, AddGeneticsConsentActivity.class);
                    if(vialData != null) {
                        addManually.putExtra("signature_screen_msg", vialData.getSignatureScreenMsg());
                        addManually.putExtra("msg_excerpt", vialData.getMsgExcerpt());
                    }
                    addManually.putExtra("customerName", customerName);
                    addManually.putExtra("booking_id", bookingId);
                    addManually.putExtra("customer_id",customerId);
                    activity.startActivity(addManually);
                }else{
                    ToastUtils.showToastMessage(activity, "Form Already Uploaded", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.id_vial_Nikshay_Id:

                addManually = new Intent(activity, AddPatientNikshayIDActivity.class);
                if(vialData != null) {
                    addManually.putExtra("ssTestRequestedignature_screen_msg", vialData.getSignatureScreenMsg());
                    addManually.putExtra("msg_excerpt", vialData.getMsgExcerpt());
                }
                addManually.putExtra("customerName", customerName);
                addManually.putExtra("booking_id", bookingId);
                addManually.putExtra("customer_id",customerId);
                addManually.putExtra("TestRequested",paramNames);
                addManually.putExtra("NikshayIdRequired",vialData.isNikshayIdAlreadyFilled());
                activity.startActivity(addManually);
                break;
            case R.id.id_vial_last_meal_time:
                showDateTimePicker(lastMealTimeText, 0);
                break;
            case R.id.id_vial_wake_up_time:
                showDateTimePicker(wakeUpTimeText, 1);
                break;
            case R.id.llPantomID:

                addManually = new Intent(activity, CancerFormActivity.class);
                if(vialData != null) {
                    addManually.putExtra("ssTestRequestedignature_screen_msg", vialData.getSignatureScreenMsg());
                    addManually.putExtra("msg_excerpt", vialData.getMsgExcerpt());
                }
                addManually.putExtra("customerName", customerName);
                addManually.putExtra("booking_id", bookingId);
                addManually.putExtra("customer_id",customerId);
                addManually.putExtra("TestRequested",paramNames);
                addManually.putExtra("PantumIdRequired",vialData.isPantumFormAlreadyFilled());
                Logger.log("isPantumIdRequiredVial","isPantumIdRequiredVial"+vialData.isPantumFormAlreadyFilled());
                activity.startActivity(addManually);
                break;
            case R.id.llAlziemer:

                showAlzheimerDialog();
                break;

            case R.id.btnDetails:
                if(AppUtils.getWarningData(activity) != null && AppUtils.getWarningData(activity).getStatus()) {
                    showInventoryWarning(AppUtils.getWarningData(activity));
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();

        // The fragment must be created with an arguments bundle; without one this line throws.
        customerId = arguments.getString("customer_id");
        bookingId = arguments.getString("booking_id");
        subscriptionId = arguments.getString("cust_sub_id");
        barcodeRegex = arguments.getString("barcode_regex");
        covidBarcodeRegex = arguments.getString("covid_barcode_regex");
        customerName = arguments.getString("customerName");
        barcodeValidationMsg = arguments.getString("barcode_validation_msg");
        covidValidationMsg = arguments.getString("covid_barcode_validation_msg");
        fullSnrPhlebo = arguments.getInt("full_snc_phlebo_app");
        nikshayUpdateAllow = arguments.getInt("nikshay_update_allow");
        showWakeupTime = arguments.getInt("show_wakeup_time");
        showMealTime = arguments.getInt("show_meal_time");
        couplePackage = arguments.getBoolean("isCouplePackage");
        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_vial_tracking, container, false);
        vialDetailsList = (RecyclerView) rootView.findViewById(R.id.id_vial_details_list);
        vialDetailsList.setLayoutManager(new LinearLayoutManager(activity));
        vialDetailsList.setNestedScrollingEnabled(false);
        sampleTypeList = (RecyclerView) rootView.findViewById(R.id.rvTestAndSampleType);
        sampleTypeList.setLayoutManager(new LinearLayoutManager(activity));
        clinicalHistoryEdit = (EditText) rootView.findViewById(R.id.id_vial_clinical_history_edit_text);
        medicationEdit = (EditText) rootView.findViewById(R.id.id_vial_medication_edit_text);
        sampleDescriptionGroup = (RadioGroup) rootView.findViewById(R.id.id_vial_sample_discription_radio_group);
        lastMealTimeText = (TextView) rootView.findViewById(R.id.id_vial_last_meal_time);
        wakeUpTimeText = (TextView) rootView.findViewById(R.id.id_vial_wake_up_time);

        barcodeValidationText = rootView.findViewById(R.id.id_barcode_validation_msg);
        scanBarcodeLayout = rootView.findViewById(R.id.id_scan_barcode_layout);

        noVialsCheckBox = rootView.findViewById(R.id.checkboxNoVialsNeed);
        lastMealTimeText.setOnClickListener(new ClickListenerWrapper(this));
        wakeUpTimeText.setOnClickListener(new ClickListenerWrapper(this));
        View completeButton = rootView.findViewById(R.id.id_vial_complete);
        digitalSignButton = rootView.findViewById(R.id.id_vial_digital_sign);
        geneticConsentButton = rootView.findViewById(R.id.id_vial_Genetic_Consent);
        nikshayButton = rootView.findViewById(R.id.id_vial_Nikshay_Id);
        cancerFormButton = rootView.findViewById(R.id.llPantomID);
        alzheimerButton = rootView.findViewById(R.id.llAlziemer);
        completeButton.setOnClickListener(new ClickListenerWrapper(this));
        digitalSignButton.setOnClickListener(new ClickListenerWrapper(this));
        geneticConsentButton.setOnClickListener(new ClickListenerWrapper(this));
        nikshayButton.setOnClickListener(new ClickListenerWrapper(this));
        cancerFormButton.setOnClickListener(new ClickListenerWrapper(this));
        alzheimerButton.setOnClickListener(new ClickListenerWrapper(this));
        barcodeLayout = rootView.findViewById(R.id.barcode_layout);
        barcodeEdit = rootView.findViewById(R.id.edt_barcode);
        barcodeCheckBox = rootView.findViewById(R.id.id_barcode_checkbox);
        scanButton = rootView.findViewById(R.id.btn_scancode);
        noVialRequiredLayout = rootView.findViewById(R.id.li_checkNoVialRequired);
        vialText = rootView.findViewById(R.id.txtVialText);
        fastingRadio = rootView.findViewById(R.id.id_vial_sample_discription_fasting_radio_btn);
        ppRadio = rootView.findViewById(R.id.id_vial_sample_discription_pp_radio_btn);
        randomRadio = rootView.findViewById(R.id.id_vial_sample_discription_random_radio_btn);
        geneticVerifyIcon = rootView.findViewById(R.id.txtVerifyIcon);
        nikshayVerifyIcon = rootView.findViewById(R.id.txtVerifyIconNikshay);
        cancerVerifyIcon = rootView.findViewById(R.id.txtVerifyIconPantom);
        alzheimerVerifyIcon = rootView.findViewById(R.id.txtVerifyIconAlziemer);

        showMoreText = rootView.findViewById(R.id.txtShowMore);
        showLessText = rootView.findViewById(R.id.txtShowLess);

        scanButton.setOnClickListener(new ClickListenerWrapper(v -> openBarcodeScanner()));
        // Checking pre-printed barcode hides the scan row, and submitVialData then sends no
        // barcode.
        barcodeCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                scanBarcodeLayout.setVisibility(View.GONE);
            } else {
                scanBarcodeLayout.setVisibility(View.VISIBLE);
            }
        });
        heightSpinner = rootView.findViewById(R.id.height);
        heightUnitSpinner = rootView.findViewById(R.id.chooseHeight);
        weightEdit = rootView.findViewById(R.id.weight_edt);
        diastolicEdit = rootView.findViewById(R.id.diastolic_edt);
        diastolicEdit.addTextChangedListener(new DiastolicWatcher());
        systolicEdit = rootView.findViewById(R.id.systolic_edt);
        systolicEdit.addTextChangedListener(new SystolicWatcher());

        cmToInchesText = rootView.findViewById(R.id.txvcmtoinches);
        cmToInchesRow = rootView.findViewById(R.id.layout_cmtoinches);

        heightSpinnerLayout = rootView.findViewById(R.id.ll_SpinHeight);

        wakeUpTimeLayout = rootView.findViewById(R.id.Li_WakeUpTime);
        lastMealTimeLayout = rootView.findViewById(R.id.Li_LastMealTime);


        // Positions matter: everywhere the unit spinner is read, 1 is centimetres and 2 is feet
        // and inches.
        String[] hegihtOpts = {"Select Unit", "In Cm", "In Feet and Inches"};
        feetInchesAdapter = new ArrayAdapter<>(activity, R.layout.simple_spinner_item, hegihtOpts);
        feetInchesAdapter.setDropDownViewResource(R.layout.simple_dropdown_item_new_height);
        heightUnitSpinner.setAdapter(feetInchesAdapter);


        systolicDiastolicLayout = rootView.findViewById(R.id.ll_Systolic_Diastolic);

        showMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // viewMode is a constructor argument of the adapter, so the adapter is rebuilt
                // rather than updated.
                viewMode = 0;
                showMoreText.setVisibility(View.GONE);
                showLessText.setVisibility(View.VISIBLE);

                vialDetailsAdapter = new VialTrackingAdapter2(activity, vialData, noVialsRequiredFlag, VialTrackingFragment.this, viewMode, sampleMode,sampleInfoValue);
                vialDetailsList.setAdapter(vialDetailsAdapter);
            }
        });

        showLessText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLessText.setVisibility(View.GONE);
                showMoreText.setVisibility(View.VISIBLE);

                viewMode = 1;
                vialDetailsAdapter = new VialTrackingAdapter2(activity, vialData, noVialsRequiredFlag, VialTrackingFragment.this, viewMode, sampleMode,sampleInfoValue);
                vialDetailsList.setAdapter(vialDetailsAdapter);
            }
        });

        fullSnrLayout = rootView.findViewById(R.id.li_checkFullSNR);
        fullSnrCheckBox = rootView.findViewById(R.id.checkboxFullSNR);

        sampleTypeCard = rootView.findViewById(R.id.cardSampleTypeData);
        switchLayout = rootView.findViewById(R.id.llSwitchbutton);
        sampleDescriptionLayout = rootView.findViewById(R.id.llSampleDescription);
        heightLayout = rootView.findViewById(R.id.llHeight);
        weightLayout = rootView.findViewById(R.id.llWeight);
        medicalHistoryLayout = rootView.findViewById(R.id.llMedicalHistory);
        divider1Layout = rootView.findViewById(R.id.llDivider1);
        divider2Layout = rootView.findViewById(R.id.llDivider2);
        divider3Layout = rootView.findViewById(R.id.llDivider3);
        divider4Layout = rootView.findViewById(R.id.llDivider4);
        nikshayLayout = rootView.findViewById(R.id.llNakshayID);
        nikshayLayout.setVisibility(View.GONE);
        nikshayEdit = rootView.findViewById(R.id.nakshay_edt);
        weightEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                String temp = s.toString();
                // Keeps at most one decimal digit, so "72.45" becomes "72.4". The setText
                // re-enters this watcher, but the shortened text no longer matches the condition.
                if (temp.contains(".") && s.charAt(s.length() - 1) != '.') {
                    if (temp.indexOf(".") + 2 <= temp.length() - 1) {
                        temp = temp.substring(0, temp.indexOf(".") + 2);
                        weightEdit.setText(temp);
                        weightEdit.setSelection(temp.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The no-vials and full SNR boxes exclude each other. Unchecking the other box runs that
        // box's listener first, and only if it was checked, because CompoundButton reports only
        // real changes.
        noVialsCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {

            if (isChecked) {
                sampleMode = 0;
                noVialsRequiredFlag = "1";
                // If full SNR was on, its listener runs now with false and re-enables the blood
                // test fields and the manual switch. The lines below then disable the vial fields
                // and the switch again.
                fullSnrCheckBox.setChecked(false);
                vialDetailsAdapter = new VialTrackingAdapter2(activity, vialData, noVialsRequiredFlag, VialTrackingFragment.this, viewMode, sampleMode, sampleInfoValue);
                vialDetailsList.setAdapter(vialDetailsAdapter);
                setupSampleTypeList();
                setVialFieldsEnabled(false);
                // Turning the switch off runs its listener, which drops the edited manual
                // quantities and restores the server copy.
                manualVialSwitch.setChecked(false);
                manualVialSwitch.setEnabled(false);

            } else {
                sampleMode = 0;
                noVialsRequiredFlag = "0";
                // Full SNR keeps the flag at "1" even though no-vials was unchecked.
                if (fullSnrCheckBox.isChecked())
                    noVialsRequiredFlag = "1";
                vialDetailsAdapter = new VialTrackingAdapter2(activity, vialData, noVialsRequiredFlag, VialTrackingFragment.this, viewMode, sampleMode,sampleInfoValue);
                vialDetailsList.setAdapter(vialDetailsAdapter);
                setupSampleTypeList();
                setVialFieldsEnabled(true);
                manualVialSwitch.setEnabled(true);
            }
        });
        fullSnrCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                sampleMode = 1;
                // If no-vials was on, its listener runs now with false. Because full SNR is
                // already checked, that listener leaves noVialsRequiredFlag at "1".
                noVialsCheckBox.setChecked(false);
                vialDetailsAdapter = new VialTrackingAdapter2(activity, vialData, noVialsRequiredFlag, VialTrackingFragment.this, viewMode, sampleMode,sampleInfoValue);
                vialDetailsList.setAdapter(vialDetailsAdapter);
                setupSampleTypeList();
                setBloodTestFieldsEnabled(false);
                manualVialSwitch.setChecked(false);
                manualVialSwitch.setEnabled(false);
            }else{
                sampleMode = 2;
                // No-vials is checked here only when this call came from its listener, so
                // sampleMode stays 0.
                if(noVialsCheckBox.isChecked()){
                    sampleMode = 0;
                }
                vialDetailsAdapter = new VialTrackingAdapter2(activity, vialData, noVialsRequiredFlag, VialTrackingFragment.this, viewMode, sampleMode,sampleInfoValue);
                vialDetailsList.setAdapter(vialDetailsAdapter);
                setupSampleTypeList();
                setBloodTestFieldsEnabled(true);
                manualVialSwitch.setEnabled(true);

            }
        });

        bottomSheetLayout = rootView.findViewById(R.id.id_show_bottom_sheet_fragment);
        travelMsgText = rootView.findViewById(R.id.id_distance_travel_msg);
        alertIcon = rootView.findViewById(R.id.id_alert_icon);
        bottomSheetLayout.setVisibility(View.GONE);


        bottomSheetLayout.setOnClickListener(new ClickListenerWrapper(v -> showBottomSheet(v)));
        TextView userName = activity.findViewById(R.id.txv_user_name);
        userName.setText(AppUtils.buildTitleWithSubtitle("Vial Details", String.format("(%s-%s)", bookingId, customerName)));


        heightCmOptions = new ArrayList<>();
        heightFeetOptions = new ArrayList<>();
        String[] heightFeetInchesOpts = getResources().getStringArray(R.array.heightinfeetsand_inches_savevalue);
        feetInchesOptions = new ArrayList<>(Arrays.asList(heightFeetInchesOpts));
        feetInchesOptions.addAll(Arrays.asList(heightFeetInchesOpts));

        warningMsgText = rootView.findViewById(R.id.txtWarningMsg);
        detailsButton = rootView.findViewById(R.id.btnDetails);
        detailsButton.setOnClickListener(new ClickListenerWrapper(this));
        inventoryWarningLayout = rootView.findViewById(R.id.llInventoryWarning);

        manualVials = new ArrayList<>();
        savedManualVials = new ArrayList<>();
        manualVialSwitch = rootView.findViewById(R.id.switchManualBUtton);
        manualVialCard = rootView.findViewById(R.id.cardManualVial);
        manualVialList = rootView.findViewById(R.id.rvManualVial);

        manualVialSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Rebuilds the adapter on manualVials, which holds either the server quantities or
                // the last restored copy.
                if(isChecked){
                    manualVialCard.setVisibility(View.VISIBLE);
                    setupManualVialList(manualVials);
                    manualVialAdapter.notifyItemsChanged();

                }else{
                    manualVialCard.setVisibility(View.GONE);
                    manualVialAdapter.clearItems();
                    manualVials.clear();
                    // Refills from savedManualVials, so turning the switch off and on again shows
                    // the server quantities rather than the edited ones.
                    copyManualVials();
                }
            }
        });
        heightUnitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "Select Unit" placeholder.
                if (position>0) {
                    heightSpinnerLayout.setVisibility(View.VISIBLE);
                } else {
                    heightSpinnerLayout.setVisibility(View.GONE);
                    cmToInchesRow.setVisibility(View.GONE);
                }

                if (position == 2) {
                    setupFeetInchesList(heightFeetOptions);
                } else {
                    setupHeightCmList(heightCmOptions);
                    // savedHeight comes from the server height in onVialDetailsLoaded. The lookup
                    // works because heightCmOptions was filled just above.
                    if (savedHeight > 0) {
                        int heightPos = indexOfHeight(savedHeight, heightCmOptions);
                        heightSpinner.setSelection(heightPos);
                    }
                    //auto populate height data
                    if(PreferenceHelper.getSpandanHeight(activity) != null && !PreferenceHelper.getSpandanHeight(activity).isEmpty()) {
                        // The stored height and weight are applied only when both exist, and they
                        // override the server values. They are cleared after a successful submit.
                        if(PreferenceHelper.getSpandanWeight(activity) != null && !PreferenceHelper.getSpandanWeight(activity).isEmpty()) {
                            heightUnitSpinner.setSelection(1);
                            heightSpinner.setSelection(indexOfHeight(Integer.valueOf(PreferenceHelper.getSpandanHeight(activity)), heightCmOptions));
                            weightEdit.setText(PreferenceHelper.getSpandanWeight(activity));
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        heightSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position == 0){
                    cmToInchesRow.setVisibility(View.GONE);
                }else {
                    // Inches are shown only for the centimetre unit.
                    if (heightUnitSpinner.getSelectedItemPosition() == 1) {

                        cmToInchesRow.setVisibility(View.VISIBLE);
                        // 170 cm shows as 66.92913385826772; the value is not rounded.
                        Double cmtoInch = getSelectedHeightValue(heightSpinner, heightCmOptions)/2.54;
                        cmToInchesText.setText(String.valueOf(cmtoInch));
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // A value of 0 from the arguments hides the full SNR option entirely.
        if(fullSnrPhlebo == 0){
            fullSnrLayout.setVisibility(View.GONE);
        }else {
            fullSnrLayout.setVisibility(View.VISIBLE);
        }
        feverAnswers = new ArrayList<>();
        sampleTypeInfos = new ArrayList<>();
        sampleTypeOptions = new ArrayList<>();

        bloodThinnerLayout = rootView.findViewById(R.id.llBloodThinner);
        bloodThinnerGroup = rootView.findViewById(R.id.rg_BloodThinner);
        bloodDoseEdit = rootView.findViewById(R.id.etBloodDose);
        bloodThinnerDivider = rootView.findViewById(R.id.viewBloodThinner);

        // Filled before the listener is attached, so the clearCheck inside populateRadioGroup does
        // not fire it.
        populateRadioGroup(bloodThinnerGroup,yesNoOptions,activity);
        bloodThinnerGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Radio ids equal their index in yesNoOptions, as set in populateRadioGroup, so id
                // 0 is "Yes". Every other id, including -1 from clearCheck, takes the No branch.
                if(isYesOption(checkedId, yesNoOptions)){
                    bloodThinnerAnswer = "yes";
                    bloodDoseEdit.setVisibility(View.VISIBLE);
                }else{
                    bloodThinnerAnswer = "no";
                    bloodDoseEdit.setVisibility(View.GONE);
                    bloodDoseEdit.setText("");
                }
            }
        });
        // The response fills vialData and vialsDetails, which most methods here read directly.
        // Before it arrives, only validateVialForm checks for a missing vialsDetails.
        loadVialDetails();
        if(AppUtils.getWarningData(activity) != null && AppUtils.getWarningData(activity).getStatus()) {
            inventoryWarningLayout.setVisibility(View.VISIBLE);
            String deactiveMsg = "deactivated";
            AppUtils.highlightText(warningMsgText, AppUtils.getWarningData(activity).getMessage(), deactiveMsg);
        }
        Logger.log("isShowMealTime","isShowMealTime"+showMealTime);
        // When the meal time field is hidden, validateVialForm skips its check and lastMealTime
        // stays empty.
        if(showMealTime == 1) {
            lastMealTimeLayout.setVisibility(View.VISIBLE);
        }else {
            lastMealTimeLayout.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("Arun", "Panel Canceled");
        AppUtils.dismissDialogSafely(activity,progressDialog);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forms are filled in separate activities started without a result. Returning here reloads
        // the details so geneticUploaded and the form flags are current.
        if (geneticRequired)
            loadVialDetails();
        // When the consent form is required, a consent image stored by the consent screen becomes
        // the signature.
        if (geneticRequired && PreferenceHelper.getGeneticImage64(activity) != null && !PreferenceHelper.getGeneticImage64(activity).isEmpty())
            digitalSignature = PreferenceHelper.getGeneticImage64(activity);
        // Local flags for the Nikshay and cancer forms override the flags from the last server
        // load.
        if(AppPreferences.getInstance().hasNikshayId(activity,bookingId,customerId)){
            nikshayFilled = true;
            nikshayVerifyIcon.setVisibility(View.VISIBLE);
        }else {
            nikshayFilled = false;
            nikshayVerifyIcon.setVisibility(View.GONE);
        }

        if(AppPreferences.getInstance().hasPantumId(activity,bookingId,customerId)){
            pantumFilled= true;
            cancerVerifyIcon.setVisibility(View.VISIBLE);
        }else {
            pantumFilled= false;
            cancerVerifyIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when all three groups have a selection; the first empty group gets the
     * toast. A null id is treated as no selection.
     */
    boolean validateAlzheimerForm(RadioGroup rgFamilyHistory, RadioGroup rgPersistentMemoryLoss, RadioGroup rgDiabetesCholesterol) {
        boolean isValid = false;

        if (AppUtils.getCheckedRadioId(rgFamilyHistory) == null || AppUtils.getCheckedRadioId(rgFamilyHistory) == -1) {

            ToastUtils.showToastMessage(activity, "Please select family history of Alzheimer Disease", Toast.LENGTH_SHORT);
        } else if (AppUtils.getCheckedRadioId(rgPersistentMemoryLoss) == null || AppUtils.getCheckedRadioId(rgPersistentMemoryLoss) == -1) {

            ToastUtils.showToastMessage(activity, "Please select persistent memory loss", Toast.LENGTH_SHORT);
        } else if (AppUtils.getCheckedRadioId(rgDiabetesCholesterol) == null || AppUtils.getCheckedRadioId(rgDiabetesCholesterol) == -1) {
            ToastUtils.showToastMessage(activity, "Please select history of Hypertension", Toast.LENGTH_SHORT);
        } else {
            isValid = true;
        }

        return isValid;
    }

    /**
     * Prefills the three groups with the customer's saved answers.
     */
    public void loadAlzheimerForm(RadioGroup radioFamilyHistory, RadioGroup rgPersistentMemoryLoss, RadioGroup rgDiabetesCholesterol) {
        AppUtils.showDialogSafely(activity,progressDialog);
        AlzheimerFormRequest alzheimerFormRequest = new AlzheimerFormRequest();
        alzheimerFormRequest.setBookingId(bookingId);
        alzheimerFormRequest.setCustomerId(customerId);
        alzheimerFormRequest.setSource("phlebo_app");
        alzheimerFormRequest.setPhleboId(AppPreferences.getInstance().getUserId(activity));

        RequestClass requestClass = new RequestClass();
        requestClass.setData(alzheimerFormRequest);
        GenericRequest<AlzheimerFormResponse> request = new GenericRequest<>(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_board/getCustomerAlzheimerData", AlzheimerFormResponse.class,
                requestClass, response -> {
            onAlzheimerFormLoaded(radioFamilyHistory, rgPersistentMemoryLoss, rgDiabetesCholesterol, response);
        }, error -> {
            onAlzheimerLoadError(error);
        });
        PhleboApplication.getVolleyQueue().addRequest(request);
    }

    /**
     * Adds one radio per label without removing existing children. An empty label array adds
     * nothing.
     */
    public void populateRadioGroup(RadioGroup radioGroup, String[] levels, Context context) {

        radioGroup.clearCheck();

        if (levels.length > 0) {
            RadioButton[] radio = new RadioButton[levels.length];
            for (int i = 0; i < levels.length; i++) {
                radio[i] = new RadioButton(context);
                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        1.0f
                );
                radio[i].setLayoutParams(params);
                radioGroup.addView(radio[i]);
                radio[i].setText(levels[i]);
                // isYesOption and checkBloodThinnerOption depend on each radio's id being its
                // index.
                radio[i].setId(i);
                radio[i].setTextColor(context.getResources().getColor(R.color.black));
                radio[i].setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                radio[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_small));
                // Two options sit side by side; three or more are stacked.
                if (levels.length > 2) {

                    radioGroup.setOrientation(LinearLayout.VERTICAL);
                } else {
                    radioGroup.setOrientation(LinearLayout.HORIZONTAL);
                }
                radioGroup.setPadding(30, 5, 30, 5);
            }
        }
    }

    /**
     * True when any manual vial has a positive quantity; decides whether the switch starts on.
     */
    public boolean hasManualVialQuantity(){
        boolean first = false;
        for(int i=0;i<manualVials.size();i++) {
            if (manualVials.get(i).getQuantity() > 0) {
                first = true;
                return true;

            }
        }
        return first;
    }
    public void setupManualVialList(ArrayList<ManualVialData> manualVialData) {
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manualVialList.setLayoutManager(manager);
        manualVialAdapter = new VialManualAdapter(activity, manualVialData);
        manualVialList.setAdapter(manualVialAdapter);

    }
    /**
     * Builds new ManualVialData objects, so edits made through the adapter never reach
     * savedManualVials.
     */
    public void copyManualVials(){
        for(int i=0;i < savedManualVials.size();i++){
            ManualVialData manualVialData = new ManualVialData(savedManualVials.get(i).getQuantity(),savedManualVials.get(i).getItemName(),savedManualVials.get(i).getId(),savedManualVials.get(i).getThreshold());
            manualVials.add(manualVialData);
        }
    }
    void populateWarningList(RecyclerView recyclerView, List<WarningItem> warningItemList) {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setHasFixedSize(true);
        if(activity != null) {
            recyclerView.setAdapter(new WarningItemAdapter(activity, warningItemList));
        }

    }
    /**
     * Returns the spinner position, which is one past the list index because position 0 is the
     * placeholder. With the list "1", "2", ..., the value 170 sits at index 169 and returns 170. A
     * missing value, a value of 0 or less, or an empty list all give 0. Every list entry must be
     * numeric.
     */
    public int indexOfHeight(int heightValue, ArrayList<String> heightCmList) {
        int index = 0;
        if (heightCmList != null && heightCmList.size() > 0)
            if(heightValue > 0) {
                for (int j = 0; j < heightCmList.size(); j++) {
                    if (heightValue == Integer.valueOf(heightCmList.get(j))) {
                        index = j + 1;
                    }
                }
            }
        return index;
    }
    public void setupSampleTypeList() {
        sampleTypeAdapter = new SampleTypeAdapter(activity, sampleTypeInfos, sampleTypeOptions, sampleMode, noVialsRequiredFlag, 0);
        sampleTypeList.setAdapter(sampleTypeAdapter);
    }
    /**
     * Reads list entry position - 1, matching the placeholder at position 0. Returns 0 for the
     * placeholder or an empty list.
     */
    public double getSelectedHeightValue(Spinner spinner, ArrayList<String> heightCmList) {
        int index = spinner.getSelectedItemPosition();
        if (heightCmList != null && heightCmList.size() > 0)
        if (index > 0 && heightCmList.get(index - 1).length() > 0) {
            return Double.parseDouble(heightCmList.get(index - 1));
        }
        return 0;
    }
    /**
     * Matches the unique name ignoring case and returns "" when absent. Needs
     * feverQuestionResponse to be loaded.
     */
    String getFeverQuestionText(String uniqueName){
        for(int i=0; i< feverQuestionResponse.getQuestionData().size();i++){
            if(uniqueName.equalsIgnoreCase(feverQuestionResponse.getQuestionData().get(i).getQueUniqueName())){
                return feverQuestionResponse.getQuestionData().get(i).getQuestion();
            }
        }
        return "";
    }
    /**
     * Needs feverQuestionResponse to be loaded.
     */
    boolean hasFeverQuestion(String uniqueName){
        for(int i=0; i< feverQuestionResponse.getQuestionData().size();i++){
            if(uniqueName.equalsIgnoreCase(feverQuestionResponse.getQuestionData().get(i).getQueUniqueName())){
                return true;
            }
        }
        return false;
    }
    /**
     * Adds one entry for each whole number from minWeight to maxWeight (1 to 999) and shows them
     * after a "Select Height" placeholder. Position p therefore shows the value p.
     */
    public void setupHeightCmList(ArrayList<String> heightCms) {

        heightCms.clear();
        for (int i = minWeight; i <= maxWeight; i++) {
            heightCms.add(String.valueOf(i));
        }
        String[] heightData = new String[heightCms.size() + 1];

        if (heightCms.size() > 0) {
            heightData[0] = "Select Height";
            for (int i = 0; i < heightCms.size(); i++) {
                heightData[i + 1] = String.valueOf(heightCms.get(i));
            }
        }


        cmHeightAdapter = new ArrayAdapter<>(activity, R.layout.simple_spinner_item, heightData);

        cmHeightAdapter.setDropDownViewResource(R.layout.simple_dropdown_item_new_height);

        heightSpinner.setAdapter(cmHeightAdapter);
    }
    /**
     * When true, validateVialForm skips the clinical history, blood thinner and dose checks for
     * sodium vial bookings.
     */
    public void setBloodThinnerOptional(boolean status){
        this.sodiumSkipped = status;
    }
    /**
     * True only when checkedRadioId is the index of a "yes" label, ignoring case. -1 never
     * matches.
     */
    public boolean isYesOption(int checkedRadioId,String[] yesNoOptions){
        boolean isTrue = false;
        if(yesNoOptions != null && yesNoOptions.length > 0){
            for(int j=0; j<yesNoOptions.length;j++){
                if(checkedRadioId == j && yesNoOptions[j].equalsIgnoreCase("yes")){
                    isTrue = true;
                }
            }
        }
        return isTrue;
    }
    public void setManualVialsEnabled(boolean status){
        this.manualVialsEnabled = status;

    }
    /**
     * Checks the radio whose label equals option, ignoring case, and relies on child j having id
     * j. Checking it runs the group's listener, which sets bloodThinnerAnswer and the dose field's
     * visibility.
     */
    public void checkBloodThinnerOption(String option,String[] yesNoOptions){
        if(yesNoOptions != null && yesNoOptions.length > 0){
            for(int j=0; j<yesNoOptions.length;j++){
                if(option.equalsIgnoreCase(yesNoOptions[j])){
                    for (int i = 0; i < bloodThinnerGroup.getChildCount(); i++) {
                        View child = bloodThinnerGroup.getChildAt(j);
                        if (child instanceof RadioButton) {
                            RadioButton radio = (RadioButton) child;
                            if (radio.getId() == j) {
                                radio.setChecked(true);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * The spinner shows this display array. getSelectedHeightText reads the entry at the same
     * position from the stored-value array in feetInchesOptions, so the two resource arrays must
     * stay aligned.
     */
    public void setupFeetInchesList(ArrayList<String> feetInchesOptions) {

        String[] heightOptions = getResources().getStringArray(R.array.heightinfeetsand_inches);
        ArrayList<String> listFeetInches = new ArrayList<>(Arrays.asList(heightOptions));
        listFeetInches.addAll(Arrays.asList(heightOptions));


        feetInchesAdapter = new ArrayAdapter<>(activity, R.layout.simple_spinner_item, heightOptions);
        feetInchesAdapter.setDropDownViewResource(R.layout.simple_dropdown_item_new_height);
        heightSpinner.setAdapter(feetInchesAdapter);
    }

    /**
     * Unlike getSelectedHeightValue, there is no minus one: the entry at the spinner position
     * itself is returned. Returns "" for the placeholder position.
     */
    public String getSelectedHeightText(Spinner spinner, ArrayList<String> feetInchesOptions) {
        int index = spinner.getSelectedItemPosition();
        if (feetInchesOptions != null && feetInchesOptions.size() > 0 && index > 0 && feetInchesOptions.get(index).length() > 0) {
            return feetInchesOptions.get(index);
        }
        return "";
    }
    /**
     * sampleInfoValue goes into every rebuilt vial adapter, and sampleTypeInfo goes into the
     * request.
     */
    public void setSampleInfo(String value){
        this.sampleInfoValue = value;
        sampleTypeInfo = value;
    }
    /**
     * Null or empty input keeps the earlier quantity. The saved value prefills the urine dialog.
     */
    public void setSavedUrineQuantity(String quantity){
        if(quantity != null && quantity.length() > 0){
            this.savedUrineQuantity = quantity;
        }
    }
    private void showMessageDialog(String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(
                R.string.ok,
                (dialog, id) -> {
                    dialog.dismiss();
                });

        builder.show();
    }
    /**
     * True when every entry has a sample type, and also for a null or empty list.
     */
    public boolean allSampleTypesFilled(){
        boolean allFilled = true;
        if(sampleTypeInfos != null && sampleTypeInfos.size() > 0) {
            for(int i=0;i<sampleTypeInfos.size();i++){
                if(TextUtils.isEmpty(sampleTypeInfos.get(i).getSampletype())){
                    allFilled = false;
                }
            }
        }

        return allFilled;
    }
    /**
     * Checks run in a fixed order, and the first failure shows its message and returns false. Most
     * field checks apply only while the field is visible and enabled, so fields disabled by the
     * no-vials or full SNR boxes are skipped.
     */
    public boolean validateVialForm() {

        boolean isVialsSelected = false;
        System.out.println("!isVialsSelected:111:-"+ !isVialsSelected);
        // Also catches a press before onVialDetailsLoaded has run.
        if (vialsDetails == null) {
            ToastUtils.showToastMessage(activity, "Vials Details not found", Toast.LENGTH_SHORT);
            return false;
        }
        if (vialsDetails.getVials() == null) {
            ToastUtils.showToastMessage(activity, "Vials Details not found", Toast.LENGTH_SHORT);
            return false;
        }

        // Blocks with the server message when no vials are allowed but the box is unchecked and no
        // vial has a positive quantity with snr null or "-1".
        if ("1".equalsIgnoreCase(noVialsRequired) && !noVialsCheckBox.isChecked() && !hasUnassignedVials()) {

            showMessageDialog(noVialsRequiredMsg);
            return false;
        } else if (sampleDescriptionLayout.getVisibility() == View.VISIBLE && sampleDescriptionGroup.isEnabled() && sampleDescriptionGroup.getCheckedRadioButtonId() == -1) {
            ToastUtils.showToastRes(activity, R.string.select_sample_description, Toast.LENGTH_SHORT);
            return false;
        } else if (sampleDescriptionLayout.getVisibility() == View.VISIBLE && lastMealTimeLayout.getVisibility() == View.VISIBLE && lastMealTimeText.isEnabled() && getString(R.string.date_time).equalsIgnoreCase(lastMealTimeText.getText().toString().trim())) {
            // An untouched time field still shows the date_time placeholder text.
            ToastUtils.showToastRes(activity, R.string.select_last_meal_time, Toast.LENGTH_SHORT);
            return false;
        } else if (sampleDescriptionLayout.getVisibility() == View.VISIBLE && wakeUpTimeText.isEnabled() && wakeUpTimeLayout.getVisibility() == View.VISIBLE && getString(R.string.date_time).equalsIgnoreCase(wakeUpTimeText.getText().toString().trim())) {
            ToastUtils.showToastRes(activity, R.string.select_wake_up_time, Toast.LENGTH_SHORT);
            return false;
        } else if (heightLayout.getVisibility() == View.VISIBLE && heightSpinner.isEnabled() && heightSpinner.getSelectedItemPosition() == 0) {
            ToastUtils.showToastMessage(activity, "Please Select Height", Toast.LENGTH_SHORT);
            return false;
        } else if (weightLayout.getVisibility() == View.VISIBLE && weightEdit.isEnabled() && weightEdit.isEnabled() && weightEdit.getText().toString().trim().isEmpty()) {
            ToastUtils.showToastMessage(activity, "Please fill weight ", Toast.LENGTH_SHORT);
            return false;

        } else if (weightLayout.getVisibility() == View.VISIBLE && weightEdit.isEnabled() && weightEdit.getText().toString().trim().length()>0 && weightEdit.getText().toString().trim().equalsIgnoreCase(".")) {
            // A lone "." would otherwise reach the numeric range check below.
            ToastUtils.showToastMessage(activity, "Please enter valid value", Toast.LENGTH_SHORT);
            return false;
        } else if (weightLayout.getVisibility() == View.VISIBLE && weightEdit.isEnabled() && !weightEdit.getText().toString().trim().isEmpty() && weightEdit.getText().toString().trim().length()>0 && (Double.valueOf(weightEdit.getText().toString()) < minWeight || Double.valueOf(weightEdit.getText().toString()) > maxWeight)) {
            // Accepts 1 to 999 inclusive, decimals allowed.
            ToastUtils.showToastMessage(activity, "Please enter weight between 1kg - 999kg", Toast.LENGTH_SHORT);
            return false;
        } else if ((ecgTest || heightWeightRequired) && (systolicDiastolicLayout.getVisibility() == View.VISIBLE && systolicEdit.isEnabled() && systolicEdit.getText().toString().trim().isEmpty())) {
            // Blood pressure is mandatory only for ECG or height-and-weight bookings. The range
            // checks below apply whenever a value is present.
            ToastUtils.showToastMessage(activity, "Please enter systolic value ", Toast.LENGTH_SHORT);
            return false;
        }else if (systolicDiastolicLayout.getVisibility() == View.VISIBLE && systolicEdit.getText().toString().trim().length()>0 && systolicEdit.getText().toString().trim().equalsIgnoreCase(".")) {
            ToastUtils.showToastMessage(activity, "Please enter systolic valid value", Toast.LENGTH_SHORT);
            return false;
        } else if (systolicDiastolicLayout.getVisibility() == View.VISIBLE && !systolicEdit.getText().toString().trim().isEmpty() && systolicEdit.getText().toString().trim().length()>0 && (Double.parseDouble(systolicEdit.getText().toString()) < 60 || Double.parseDouble(systolicEdit.getText().toString()) > 300)) {
            // Accepts 60 to 300 inclusive.
            ToastUtils.showToastMessage(activity, "Please enter systolic value between " + minBp + "-" + maxBp, Toast.LENGTH_SHORT);
            return false;
        } else if ((ecgTest || heightWeightRequired) && (systolicDiastolicLayout.getVisibility() == View.VISIBLE && diastolicEdit.isEnabled() && diastolicEdit.getText().toString().trim().isEmpty())) {
            ToastUtils.showToastMessage(activity, "Please enter diastolic value ", Toast.LENGTH_SHORT);
            return false;
        }else if ((systolicDiastolicLayout.getVisibility() == View.VISIBLE && diastolicEdit.getText().toString().trim().length()>0 && diastolicEdit.getText().toString().trim().equalsIgnoreCase("."))) {
            ToastUtils.showToastMessage(activity, "Please enter diastolic valid value", Toast.LENGTH_SHORT);
            return false;
        } else if (systolicDiastolicLayout.getVisibility() == View.VISIBLE && !diastolicEdit.getText().toString().trim().isEmpty() && diastolicEdit.getText().toString().trim().length()>0 && (Double.parseDouble(diastolicEdit.getText().toString()) < 60 || Double.parseDouble(diastolicEdit.getText().toString()) > 300)) {
            ToastUtils.showToastMessage(activity, "Please enter diastolic value between " + minBp + "-" + maxBp, Toast.LENGTH_SHORT);
            return false;
        } else if (!sodiumSkipped && (medicalHistoryLayout.getVisibility() == View.VISIBLE && vialData.getIsSodiumVialRequired().equalsIgnoreCase("1") && clinicalHistoryEdit.isEnabled() && TextUtils.isEmpty(clinicalHistoryEdit.getText().toString().trim()))) {
            // The three sodium vial checks are bypassed after setBloodThinnerOptional(true).
            ToastUtils.showToastMessage(activity, "Please enter Clinical History", Toast.LENGTH_SHORT);
            return false;
        } else if (!sodiumSkipped && (vialData.getIsSodiumVialRequired().equalsIgnoreCase("1") && bloodThinnerLayout.getVisibility() == View.VISIBLE && bloodThinnerGroup.isEnabled() && bloodThinnerGroup.getCheckedRadioButtonId() == -1)) {
            ToastUtils.showToastMessage(activity, "Please select Blood Thinner / Anti-coagulant medicine", Toast.LENGTH_SHORT);
            return false;
        } else if (!sodiumSkipped && (vialData.getIsSodiumVialRequired().equalsIgnoreCase("1") && bloodDoseEdit.getVisibility() == View.VISIBLE && bloodDoseEdit.isEnabled() &&  TextUtils.isEmpty(bloodDoseEdit.getText().toString().trim()))) {
            ToastUtils.showToastMessage(activity, "Please enter the Blood Dose value", Toast.LENGTH_SHORT);
            return false;
        }else if ((nikshayLayout.getVisibility() == View.VISIBLE && nikshayEdit.isEnabled() && nikshayEdit.getText().toString().trim().isEmpty())) {
            ToastUtils.showToastMessage(activity, "Please enter Nikshay ID value", Toast.LENGTH_SHORT);
            return false;
        }
        else if(!TextUtils.isEmpty(vialData.getIsNikshayIdRequired()) && "1".equalsIgnoreCase(vialData.getIsNikshayIdRequired()) && nikshayButton.getVisibility() == View.VISIBLE && !nikshayFilled && this.nikshayUpdateAllow == 1) {
            // The Nikshay form is required only when nikshayUpdateAllow from the arguments is 1.
            ToastUtils.showToastMessage(activity, "Please fill Nikshay ID form", Toast.LENGTH_SHORT);
            return false;
        }else if(!TextUtils.isEmpty(vialData.getIsPantumRequired()) &&"1".equalsIgnoreCase(vialData.getIsPantumRequired()) && cancerFormButton.getVisibility() == View.VISIBLE && !pantumFilled){
            ToastUtils.showToastMessage(activity, "Please fill cancer form", Toast.LENGTH_SHORT);
            return false;
        }
        else if(!TextUtils.isEmpty(vialData.getIsAlzheimerRequired()) &&"1".equalsIgnoreCase(vialData.getIsAlzheimerRequired()) && !alzheimerFilled && alzheimerButton.getVisibility() == View.VISIBLE ){
            ToastUtils.showToastMessage(activity, "Please fill alzheimer form", Toast.LENGTH_SHORT);
            return false;
        }
        else if (barcodeEnabled && !barcodeCheckBox.isChecked()) {
            // Barcode rules apply only when the server enabled barcodes and the pre-printed box is
            // unchecked.
            if (barcodeEdit.isEnabled() && barcodeEdit.getText().toString().trim().isEmpty()) {
                ToastUtils.showToastRes(activity, R.string.enter_barcode, Toast.LENGTH_SHORT);
                return false;
            } else  {

                // Pattern.matches needs the whole barcode to match. The COVID pattern replaces the
                // normal one whenever the booking has a COVID test.
                if (hasCovidTest) {
                    if (this.barcodeLayout.getVisibility() == View.VISIBLE && barcodeEdit.isEnabled() && !Pattern.matches(covidBarcodeRegex, barcodeEdit.getText().toString())) {
                        ToastUtils.showToastMessage(activity, covidValidationMsg, Toast.LENGTH_SHORT);
                        return false;
                    }
                } else {
                    if (this.barcodeLayout.getVisibility() == View.VISIBLE && barcodeEdit.isEnabled() && !Pattern.matches(barcodeRegex, barcodeEdit.getText().toString())) {
                        ToastUtils.showToastMessage(activity, barcodeValidationMsg, Toast.LENGTH_SHORT);
                        return false;
                    }
                }
            }

        }

        ArrayList<VialData> vials = vialsDetails.getVials();
        if(sampleTypeCard.getVisibility() == View.VISIBLE && sampleTypeCard.isEnabled() && !allSampleTypesFilled()){
            ToastUtils.showToastMessage(activity, "Please select sample type", Toast.LENGTH_SHORT);
            return false;
        }
        else if (geneticRequired && !geneticUploaded) {
            ToastUtils.showToastMessage(activity, "Please fill consent form first", Toast.LENGTH_SHORT);
            return false;
        } else if (digitalSignButton.getVisibility() == View.VISIBLE && digitalSignature == null && !geneticRequired) {
            // A plain signature is required only when the consent form is not.
            ToastUtils.showToastRes(activity, R.string.plz_get_signature, Toast.LENGTH_SHORT);
            return false;
        }

        // Same collapsed-mode filter as checkVialQuantities; below Android N all vials are
        // checked.
        if(viewMode == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            vials = (ArrayList<VialData>) vials.stream().filter(item -> {
                return Integer.parseInt(item.getQuantity()) > 0;
            }).collect(Collectors.toList());
        }
        System.out.println("!isVialsSelected::-" + !isVialsSelected);
        System.out.println("!checkboxNoVialsNeed.isChecked()::-" +  !noVialsCheckBox.isChecked());
        System.out.println("!checkboxFullSNR.isChecked()::-" + !fullSnrCheckBox.isChecked() );
        System.out.println("noVialsRequired::-" + noVialsRequired);
        for (int i = 0; i < vials.size(); i++) {
            System.out.println("Vials -Quantity- " + vials.get(i).getQuantity());
            System.out.println("Vials -name- " + vials.get(i).getName());
            System.out.println("Vials -snr - " + vials.get(i).getSnr());


            // A positive quantity counts as selected unless snr is "-1".
            if (Integer.parseInt(vials.get(i).getQuantity()) > 0) {
                System.out.println("Vials if condition --" + vials.get(i).getQuantity());

                if (vials.get(i).getSnr() == null) {
                    System.out.println("Vials --" + vials.get(i).getQuantity());
                    System.out.println("Vials --" + vials.get(i).getName());
                    isVialsSelected = true;
                } else if (!"-1".equalsIgnoreCase(vials.get(i).getSnr())) {
                    System.out.println("Vials -1-" + vials.get(i).getQuantity());
                    System.out.println("Vials -1-" + vials.get(i).getName());
                    isVialsSelected = true;
                }
            }
            // The first sterile container vial with a positive quantity ends validation. A usable
            // one opens the urine confirmation. One with snr "-1" goes straight to
            // checkFeverThenSubmit when other vials are listed. Both paths return false so onClick
            // does not start a second submit, and isVialsSelected at that point reflects only the
            // vials earlier in the list.
            if ("sterile_container_vials".equalsIgnoreCase(vials.get(i).getKey()) ) {
                if (Integer.parseInt(vials.get(i).getQuantity()) > 0 && (vials.get(i).getSnr() == null || !"-1".equalsIgnoreCase(vials.get(i).getSnr()) )) {
                    System.out.println("This is called 1");
                    confirmNoVialSelection(isVialsSelected);
                    return false;
                } else if (Integer.parseInt(vials.get(i).getQuantity()) > 0 && (vials.get(i).getSnr() == null || "-1".equalsIgnoreCase(vials.get(i).getSnr()) ) && vials.size() > 1) {

                    System.out.println("This is called 2");
                    checkFeverThenSubmit(isVialsSelected);
                    return false;
                } else if (Integer.parseInt(vials.get(i).getQuantity()) > 0 && (vials.get(i).getSnr() == null || "-1".equalsIgnoreCase(vials.get(i).getSnr()) ) && vials.size() == 1 && !noVialsCheckBox.isChecked() && !fullSnrCheckBox.isChecked()) {

                    System.out.println("This is called 3");
                    // A lone sterile container vial with snr "-1", with neither box checked,
                    // counts as nothing selected.
                    ToastUtils.showToastMessage(activity, "Please select at least one vial.", Toast.LENGTH_SHORT);
                    return false;
                }
            }
        }

        // Having nothing selected passes when either box is checked or noVialsRequired is not "0".
        if (!isVialsSelected && !noVialsCheckBox.isChecked() && !fullSnrCheckBox.isChecked() && "0".equalsIgnoreCase(noVialsRequired)) {
            // No vials selected and no checkbox
            System.out.println("This is called 4");
            ToastUtils.showToastMessage(activity, "Please select at least one vial.", Toast.LENGTH_SHORT);
            return false;
        }
        // Read by onClick right after this method returns true.
        hasSelectedVial = isVialsSelected;
        return true;

    }
    /**
     * nextBookingDetail comes from loadTravelDetail and may be null.
     */
    private void showBottomSheet(View view) {
        TravelDetailDialog bottomSheetDialogFragment = TravelDetailDialog.newInstance(nextBookingDetail);
        bottomSheetDialogFragment.show(getFragmentManager(), "add_dialog_fragment");
    }

    private void onAlzheimerFormLoaded(RadioGroup radioFamilyHistory, RadioGroup rgPersistentMemoryLoss, RadioGroup rgDiabetesCholesterol, AlzheimerFormResponse response) {
        if (response.isStatus() && response.getAlzheimerFormGetData() != null) {
            AppUtils.checkRadioById(radioFamilyHistory, response.getAlzheimerFormGetData().getGetFamilyHistrory());
            AppUtils.checkRadioById(rgPersistentMemoryLoss, response.getAlzheimerFormGetData().getGetMemoryLoss());
            AppUtils.checkRadioById(rgDiabetesCholesterol, response.getAlzheimerFormGetData().getGetDiabetesCholesterol());

        }
        AppUtils.dismissDialogSafely(activity,progressDialog);
    }


    private void showAlzheimerDialog() {
        // Each group offers Yes with id 1 and No with id 2 through the IdProvider below.
        ArrayList<Egg> egg = new ArrayList<>();
        egg.add(new Egg(1, "Yes"));
        egg.add(new Egg(2, "No"));
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_alziemer_layout);

        if (dialog.getWindow() != null) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());

            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            layoutParams.width = metrics.widthPixels; // Full-screen width
            // The dialog is 70% of the screen height, so a 2000 px screen gives 1400 px; width is
            // the full screen.
            layoutParams.height = (int) (metrics.heightPixels * 0.7); // 70% of the height
            dialog.getWindow().setAttributes(layoutParams);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.CENTER);
        }
        dialog.setCanceledOnTouchOutside(true);
        RadioGroup rgFamilyHistory = dialog.findViewById(R.id.rgFamilyHistrory);
        RadioGroup rgPersistentMemoryLoss = dialog.findViewById(R.id.rgMemoryLoss);
        RadioGroup rgDiabetesCholesterol = dialog.findViewById(R.id.rgDiabetesCholesterol);
        TextView cancelButton = dialog.findViewById(R.id.btnCancel);
        TextView submitButton = dialog.findViewById(R.id.btnSubmit);


        AppUtils.populateRadioGroup(rgFamilyHistory,
                -1, egg, activity,
                new AppUtils.IdProvider<Egg>() {
                    @Override
                    public int getId(Egg item) {
                        return item.getId();
                    }
                },
                new AppUtils.LabelProvider<Egg>() {
                    @Override
                    public String getLabel(Egg item) {
                        return item.getLabel();
                    }
                });
        AppUtils.populateRadioGroup(rgPersistentMemoryLoss,
                -1, egg, activity,
                new AppUtils.IdProvider<Egg>() {
                    @Override
                    public int getId(Egg item) {
                        return item.getId();
                    }
                },
                new AppUtils.LabelProvider<Egg>() {
                    @Override
                    public String getLabel(Egg item) {
                        return item.getLabel();
                    }
                });
        AppUtils.populateRadioGroup(rgDiabetesCholesterol,
                -1, egg, activity,
                new AppUtils.IdProvider<Egg>() {
                    @Override
                    public int getId(Egg item) {
                        return item.getId();
                    }
                },
                new AppUtils.LabelProvider<Egg>() {
                    @Override
                    public String getLabel(Egg item) {
                        return item.getLabel();
                    }
                });


        loadAlzheimerForm(rgFamilyHistory, rgPersistentMemoryLoss, rgDiabetesCholesterol);

        submitButton.setOnClickListener(new ClickListenerWrapper(view -> {

            boolean isFormValid = false;

            isFormValid = validateAlzheimerForm(rgFamilyHistory, rgPersistentMemoryLoss, rgDiabetesCholesterol);

            if (isFormValid) {


                saveAlzheimerForm(dialog, rgFamilyHistory, rgPersistentMemoryLoss, rgDiabetesCholesterol);
            }

        }));

        cancelButton.setOnClickListener(view -> {

            dialog.dismiss();
        });
        // Overrides the earlier true: the dialog closes only through Cancel or a successful save.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }
    private void openHivForm() {
        new OtpDialog(activity,bookingId,customerId, null);
    }
    private void onAlzheimerLoadError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity,progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }
    /**
     * Shows the next-booking bar. It is blue when not late. When late, the delay popup replaces
     * the bar if its flag is "1"; otherwise the alert bar shows the late message.
     */
    private void onTravelDetailLoaded(TravelDetailForNextBooking response) {
        AppUtils.dismissDialogSafely(activity,progressDialog);

        // On failure, nextBookingDetail keeps any earlier value.
        if (response.isSuccess())
            nextBookingDetail = response.getData();

        if (nextBookingDetail != null) {
            if (!"1".equalsIgnoreCase(nextBookingDetail.getPhlboIsLate())) {

                bottomSheetLayout.setVisibility(View.VISIBLE);
                travelMsgText.setText("Click here to view next booking eta");
                bottomSheetLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.alert_bottom_gradiant_blue));
                alertIcon.setVisibility(View.GONE);
            } else {

                if ("1".equalsIgnoreCase(nextBookingDetail.getDealyAlertPopup())) {
                    bottomSheetLayout.setVisibility(View.GONE);
                    new DelayedCallController(activity, response.getData(), progressDialog);
                } else {
                    bottomSheetLayout.setVisibility(View.VISIBLE);
                    alertIcon.setVisibility(View.VISIBLE);
                    bottomSheetLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.alert_bottom_gradiant));
                    travelMsgText.setText(nextBookingDetail.getLateMsg());
                }
            }
        }
    }
    private void onTravelDetailError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity,progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Shows the server prompt. OK continues with false, so sterile container quantities are sent
     * unchanged.
     */
    private void showPromptDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(promptMessage);
        builder.setCancelable(false);
        builder.setPositiveButton(
                R.string.ok,
                (dialog, id) -> {
                    Logger.log("Arun", "call checkMultiVialMandatory : 619");
                    checkMultiVialAndProceed(false);
                    dialog.dismiss();
                });

        builder.show();
    }
    /**
     * Yes path of the sterile container confirmation. With isViewSelected false, the quantity is
     * only stored and no submit starts.
     */
    private void showUrineInputDialog(boolean isViewSelected){
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.microalbumin_input_box_popup);
        if(dialog.getWindow()!=null){
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        }
        dialog.setCanceledOnTouchOutside(true);
        TextView header = dialog.findViewById(R.id.id_dialog_box_hdr);
        header.setText("Enter quantity of urine sample for 24H Urine Test");
        View okBtn = dialog.findViewById(R.id.btnSubmit);
        View closeBtn = dialog.findViewById(R.id.id_dialog_close_ic);
        closeBtn.setVisibility(View.GONE);
        EditText editText = dialog.findViewById(R.id.et_Quantity);
        if(this.savedUrineQuantity != null && this.savedUrineQuantity.length() > 0){
            editText.setText(this.savedUrineQuantity);
        }
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        okBtn.setOnClickListener(new ClickListenerWrapper(view -> {
            if (TextUtils.isEmpty(editText.getText().toString())) {
                ToastUtils.showToastMessage(activity, "Please enter the quantity of urine", Toast.LENGTH_LONG);
            } else if (Integer.parseInt(editText.getText().toString()) > 0 && Integer.parseInt(editText.getText().toString()) < 9999) {
                // Accepts 1 to 9998 ml.
                urineQuantity = editText.getText().toString();
                if(isViewSelected){
                    checkFeverThenSubmit(isViewSelected);
                }
                dialog.dismiss();

            } else {
                ToastUtils.showToastMessage(activity, "quantity can't be zero and more than 9999 ml", Toast.LENGTH_LONG);
            }
        }));

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

    }
    /**
     * Ignores responses after detach. A null response leaves feverQuestionResponse unset, so the
     * fever dialog is skipped.
     */
    private void onFeverQuestionsLoaded(FeverQuestionResponse response) {
        if(activity == null)
            return;

        if(response != null){
            feverQuestionResponse = response;
        }
    }
    private void onExtraQuestionsError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity,progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }
    /**
     * Reached from validateVialForm at the first usable sterile container vial. Yes continues
     * through the urine dialog or checkFeverThenSubmit. No continues with true, which makes
     * submitVialData send sterile container vials as "-1".
     */
    private void confirmNoVialSelection(boolean isViewSelected){
        if (isViewSelected || noVialsCheckBox.isChecked() || fullSnrCheckBox.isChecked() || !"0".equalsIgnoreCase(noVialsRequired)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(AppUtils.fromHtmlCompat(urineConfirmationMsg));
            builder.setCancelable(false);
            builder.setPositiveButton(
                    R.string.yes,
                    (dialog, id) -> {
                        // With no vial selected and no urine needed, Yes only closes the dialog.
                        if (urineRequired) showUrineInputDialog(isViewSelected);
                        else if (isViewSelected) {
                            checkFeverThenSubmit(isViewSelected);
                        }
                        dialog.dismiss();
                    });
            builder.setNegativeButton(
                    R.string.no,
                    (dialog, id) -> {
                        Logger.log("Arun", "call checkMultiVialMandatory : 607");
                        if (feverQuestionResponse != null && feverQuestionResponse.getStatus() && feverQuestionResponse.getQuestionData() != null) {
                            showFeverQuestionDialog(true);
                        } else {
                            checkMultiVialAndProceed(true);
                        }
                        dialog.dismiss();
                    });
            builder.show();
        } else {
            ToastUtils.showToastMessage(activity, "Please select at least one vial.", Toast.LENGTH_SHORT);
        }
    }
    /**
     * Gate: needs a selected vial, either box checked, or noVialsRequired other than "0". Fever
     * questions come first, then the server prompt, then the multi-vial alerts; the later steps
     * always pass false.
     */
    private void checkFeverThenSubmit(boolean isViewSelected){
        if (isViewSelected || noVialsCheckBox.isChecked() || fullSnrCheckBox.isChecked() || !"0".equalsIgnoreCase(noVialsRequired)) {
            if (feverQuestionResponse != null && feverQuestionResponse.getStatus() && feverQuestionResponse.getQuestionData() != null) {
                showFeverQuestionDialog(false);

            } else {
                if (TextUtils.isEmpty(promptMessage)) {
                    Logger.log("Arun", "call checkMultiVialMandatory : 256");
                    checkMultiVialAndProceed(false);
                } else {
                    showPromptDialog();
                }
            }

        } else {
            ToastUtils.showToastMessage(activity, "Please select at least one vial.", Toast.LENGTH_SHORT);
        }
    }
    /**
     * Two-step dialog: a Yes/No radio, then for Yes a days counter. No saves at once, Yes saves
     * only after a day count above 0. Back and touch outside cannot dismiss it.
     */
    private void showFeverQuestionDialog(boolean isViewSelected) {
        feverDays = 0;
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.fever_question_popup);
        if(dialog.getWindow()!=null){
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        }
        dialog.setCanceledOnTouchOutside(true);
        TextView header = dialog.findViewById(R.id.id_dialog_box_hdr);
        View closeIcon = dialog.findViewById(R.id.id_dialog_close_ic);
        LinearLayout yesNoLayout = dialog.findViewById(R.id.llFeverQuestionYesNo);
        LinearLayout daysLayout = dialog.findViewById(R.id.llFeverQuestionDaysValue);
        LinearLayout buttonLayout = dialog.findViewById(R.id.llFeverBtn);
        RadioGroup rgFever = dialog.findViewById(R.id.rgFever);
        RadioButton rbFeverYes = dialog.findViewById(R.id.rbFeverYes);
        RadioButton rbFeverNo = dialog.findViewById(R.id.rbFeverNo);
        TextView daysQuestionText = dialog.findViewById(R.id.txtQuestionDaysText);
        Button btnMinus = dialog.findViewById(R.id.btnMinus);
        EditText daysEdit = dialog.findViewById(R.id.etDaysValue);
        Button btnPlus = dialog.findViewById(R.id.btnPlus);
        Button btnBack = dialog.findViewById(R.id.btnFeverBack);
        Button btnSubmit = dialog.findViewById(R.id.btnFeverSubmit);
        // The header starts with the first question and is replaced by the radio question when one
        // exists.
        header.setText(feverQuestionResponse.getQuestionData().get(0).getQuestion());
        closeIcon.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.GONE);
        daysEdit.setText(String.valueOf(feverDays));
        if(hasFeverQuestion("fever_ques_radio")){
            header.setText(getFeverQuestionText("fever_ques_radio"));
            yesNoLayout.setVisibility(View.VISIBLE);
        }
        closeIcon.setOnClickListener(v -> dialog.dismiss());
        rgFever.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                FeverAnswerModel radioAnswer = new FeverAnswerModel();
                radioAnswer.setQuestion(getFeverQuestionText("fever_ques_radio"));
                radioAnswer.setQueUniqueName("fever_ques_radio");
                if (checkedId == R.id.rbFeverYes) {
                    if (hasFeverQuestion("fever_ques_days")) {
                        daysQuestionText.setText(getFeverQuestionText("fever_ques_days"));
                        yesNoLayout.setVisibility(View.GONE);
                        daysLayout.setVisibility(View.VISIBLE);
                        buttonLayout.setVisibility(View.VISIBLE);
                    }
                    // Each radio change restarts the answers, so only the latest radio answer is
                    // sent.
                    if (feverAnswers != null) {
                        feverAnswers.clear();
                        radioAnswer.setAnswer("Yes");
                        feverAnswers.add(radioAnswer);
                    }
                } else if (checkedId == R.id.rbFeverNo) {
                    daysLayout.setVisibility(View.GONE);
                    buttonLayout.setVisibility(View.GONE);
                    yesNoLayout.setVisibility(View.VISIBLE);
                    feverDays = 0;
                    daysEdit.setText(String.valueOf(feverDays));
                    if (feverAnswers != null) {
                        feverAnswers.clear();
                        radioAnswer.setAnswer("No");
                        feverAnswers.add(radioAnswer);
                        saveExtraQuestionAnswers(dialog, isViewSelected);
                    }
                } else {
                    daysLayout.setVisibility(View.GONE);
                    buttonLayout.setVisibility(View.GONE);
                    yesNoLayout.setVisibility(View.VISIBLE);
                    feverDays = 0;
                    daysEdit.setText(String.valueOf(feverDays));
                }
            }
        });
        btnMinus.setOnClickListener(v -> {
            // The count never goes below 0. Plus has no limit here; the watcher below resets
            // values over 99.
            if (feverDays > 0) {
                feverDays--;
                daysEdit.setText(String.valueOf(feverDays));
            }
        });
        btnPlus.setOnClickListener(v -> {
            feverDays++;
            daysEdit.setText(String.valueOf(feverDays));
        });
        btnSubmit.setOnClickListener(v -> {
            // Empty or zero days are rejected.
            if (!TextUtils.isEmpty(daysEdit.getText().toString()) && Integer.parseInt(daysEdit.getText().toString()) > 0) {
                if (feverAnswers != null) {
                    FeverAnswerModel daysAnswer = new FeverAnswerModel();
                    daysAnswer.setQuestion(getFeverQuestionText("fever_ques_days"));
                    daysAnswer.setQueUniqueName("fever_ques_days");
                    daysAnswer.setAnswer(String.valueOf(Integer.parseInt(daysEdit.getText().toString())));
                    feverAnswers.add(daysAnswer);
                    saveExtraQuestionAnswers(dialog, isViewSelected);
                }
            } else {
                ToastUtils.showToastMessage(activity, "Please enter valid days", Toast.LENGTH_SHORT);
            }
        });
        btnBack.setOnClickListener(v -> {
            if (hasFeverQuestion("fever_ques_radio")) {
                header.setText(getFeverQuestionText("fever_ques_radio"));
                daysLayout.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.GONE);
                yesNoLayout.setVisibility(View.VISIBLE);
                rgFever.clearCheck();
                feverDays = 0;
                daysEdit.setText(String.valueOf(feverDays));
            }
        });
        daysEdit.addTextChangedListener(new TextWatcher() {
            Timer daysTimer;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (daysTimer != null) {
                    daysTimer.cancel();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluates 100 ms after the last edit. feverDays follows the text, and a value
                // of three or more digits above 99 is reset to "0" on the UI thread.
                daysTimer = new Timer();
                daysTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        String value = s.toString().trim();
                        if (!TextUtils.isEmpty(value)) {
                            feverDays = Integer.parseInt(value);
                        }
                        if (value.length() > 2 && activity != null && !activity.isFinishing()) {
                            activity.runOnUiThread(() -> {
                                if (Integer.parseInt(value) > 99) {
                                    ToastUtils.showToastMessage(activity, "Please enter valid value", Toast.LENGTH_SHORT);
                                    daysEdit.setText("0");
                                }
                            });
                        }
                    }
                }, 100L);
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }
    /**
     * A failed status leaves the fever dialog open so the answers can be sent again.
     */
    private void onFeverAnswersSaved(Dialog dialog, boolean isViewSelected, FeverQuestionResponse response) {
        AppUtils.dismissDialogSafely(activity,progressDialog);
        if(activity == null)
            return;

        if(response.getStatus()){
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
            dialog.dismiss();
            // The prompt is skipped when coming from the No answer of the sterile container
            // confirmation. Both paths continue with false.
            if(!TextUtils.isEmpty(promptMessage) && !isViewSelected) {
                Logger.log("Arun", "call checkMultiVialMandatory : 2561");
                showPromptDialog();
            }else{
                Logger.log("Arun", "call checkMultiVialMandatory : 2562");
                Logger.log("Arun", "call checkMultiVialMandatory : 256");
                checkMultiVialAndProceed(false);
            }

        }
    }
    private void onFeverAnswersError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity,progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }
    /**
     * True when some vial has a positive quantity and snr null or "-1".
     */
    private boolean hasUnassignedVials(){
        ArrayList<VialData> vials = vialsDetails.getVials();
        boolean isHasVial = false;
        for(int i=0; i < vials.size();i++) {

            if (Integer.parseInt(vials.get(i).getQuantity())>0 && (vials.get(i).getSnr() == null || "-1".equalsIgnoreCase(vials.get(i).getSnr()))) {
                isHasVial = true;
            }
        }
        return isHasVial;
    }
    private void showInventoryWarning(WarningData warningData) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.warning_inventory_popup);
        if(dialog.getWindow()!=null){
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        }
        dialog.setCanceledOnTouchOutside(true);
        RecyclerView recyclerView = dialog.findViewById(R.id.rvWarningListItem);
        TextView btnClose = (TextView) dialog.findViewById(R.id.btnClose);



        btnClose.setOnClickListener(v -> {

            dialog.dismiss();
        });
        if(warningData != null && warningData.getItems() != null && warningData.getItems().size() > 0){
            populateWarningList(recyclerView,warningData.getItems());
        }

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * Ignores responses after detach. A zero phlebo status shows an error dialog, and an
     * unsuccessful response shows a toast.
     */
    private void onVialDetailsLoaded(VialDataResponse response) {
        if(activity == null)
            return;

        if (AppUtils.isNotZero(response.getPhleboStatus())) {

            if (response.isSuccess()) {
                // Started before the fields are read, and shares progressDialog with this load.
                loadTravelDetail();
                vialData = response.getData();
                vialsDetails = response.getData().getVialsData();
                // The filtered list only feeds the log line.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    List<VialData> vialDatas = vialsDetails.getVials().stream().filter(item -> {
                        return Integer.parseInt(item.getQuantity()) > 0;
                    }).collect(Collectors.toList());
                    System.out.println(""+vialDatas.size());
                }

                if(vialsDetails.getVials() != null) {
                    for (int i = 0; i < vialsDetails.getVials().size(); i++) {
                        // A null or non-positive quantity marks the vial with 0; a positive one
                        // gets 1.
                        if (vialsDetails.getVials().get(i).getQuantity() == null || Integer.parseInt(vialsDetails.getVials().get(i).getQuantity()) <= 0) {
                            vialsDetails.getVials().get(i).setIsFromApi(0);
                        }else{
                            vialsDetails.getVials().get(i).setIsFromApi(1);
                        }
                    }
                }
                if (vialsDetails.getVials() != null) {
                    // The adapter receives the server's no-vials flag directly, not
                    // noVialsRequiredFlag.
                    vialDetailsAdapter = new VialTrackingAdapter2(activity, vialData, vialsDetails.getNoVialsRequired(), VialTrackingFragment.this, viewMode, sampleMode,sampleInfoValue);
                    vialDetailsList.setAdapter(vialDetailsAdapter);
                }
                // noVialsRequired stays null when the server omits it.
                if (vialsDetails.getNoVialsRequired() != null) {

                    noVialsRequired = vialsDetails.getNoVialsRequired();

                    if ("1".equalsIgnoreCase(noVialsRequired)) {
                        noVialRequiredLayout.setVisibility(View.VISIBLE);
                        if(response.getData().getNoVialsRequiredMsg() != null) {
                            noVialsRequiredMsg = response.getData().getNoVialsRequiredMsg();
                        }

                    } else {

                        noVialRequiredLayout.setVisibility(View.GONE);
                        vialText.setText("");
                    }
                }

                barcodeEnabled = (1 == response.getData().getBarcodeEnable());
                if (barcodeEnabled)
                    barcodeLayout.setVisibility(View.VISIBLE);
                else
                    barcodeLayout.setVisibility(View.GONE);

                if(response.getData().getPromptData() != null){
                    promptMessage = response.getData().getPromptData().getMessage();
                }

                // hasCovidTest is only ever set to true here.
                if ("1".equalsIgnoreCase(response.getData().getHasCovidTest())) {
                    hasCovidTest = true;
                }
                barcodeValidationText.setText(hasCovidTest ? covidValidationMsg : barcodeValidationMsg);
                urineConfirmationMsg = response.getData().getUrineConfirmationMsg();

                if(!TextUtils.isEmpty(vialData.getParamNames())){
                    paramNames=vialData.getParamNames();
                }
                if (vialData.isNikshayIdAlreadyFilled()){
                    nikshayFilled= true;
                    nikshayVerifyIcon.setVisibility(View.VISIBLE);
                } else{
                    nikshayFilled = false;
                    nikshayVerifyIcon.setVisibility(View.GONE);
                }
                if(vialData.isPantumFormAlreadyFilled()){
                    pantumFilled=true;
                    cancerVerifyIcon.setVisibility(View.VISIBLE);
                }
                else{
                    pantumFilled=false;
                    cancerVerifyIcon.setVisibility(View.GONE);
                }
                this.alzheimerFilled = vialData.isAlzheimerFormAlreadyFilled();
                if(vialData.isAlzheimerFormAlreadyFilled()){
                    alzheimerVerifyIcon.setVisibility(View.VISIBLE);
                }
                else{
                    alzheimerVerifyIcon.setVisibility(View.GONE);
                }
                // For an HIV booking, an OtpDialog is constructed unless the form is already
                // recorded locally.
                if("1".equalsIgnoreCase(vialData.getIsHiv())) {
                    boolean hasHivForm = PreferenceHelper.isHivBookingValidated(activity, bookingId, customerId);
                    if(!hasHivForm){
                        openHivForm();
                    }
                }

                if (response.getData().getWeight() != null) {
                    if (response.getData().getWeight().length() > 0)
                        weightEdit.setText(response.getData().getWeight());
                }

                if(!TextUtils.isEmpty(response.getData().getIsNikshayIdRequired()) && "1".equalsIgnoreCase(response.getData().getIsNikshayIdRequired())){
                    nikshayLayout.setVisibility(View.GONE);
                }else{
                    nikshayLayout.setVisibility(View.GONE);
                }
                if(!TextUtils.isEmpty(response.getData().getIsNikshayIdRequired()) && "1".equalsIgnoreCase(response.getData().getIsNikshayIdRequired())){
                    nikshayButton.setVisibility(View.VISIBLE);
                }else{
                    nikshayButton.setVisibility(View.GONE);
                }
                if(!TextUtils.isEmpty(response.getData().getIsPantumRequired()) && "1".equalsIgnoreCase(response.getData().getIsPantumRequired())){
                    cancerFormButton.setVisibility(View.VISIBLE);
                }else{
                    cancerFormButton.setVisibility(View.GONE);
                }
                if(!TextUtils.isEmpty(response.getData().getIsAlzheimerRequired()) && "1".equalsIgnoreCase(response.getData().getIsAlzheimerRequired())){
                    alzheimerButton.setVisibility(View.VISIBLE);
                }else{
                    alzheimerButton.setVisibility(View.GONE);
                }
                if(!TextUtils.isEmpty(response.getData().getNikshayId())){
                    nikshayEdit.setText(response.getData().getNikshayId());
                }
                if (response.getData().getHeight() != null) {

                    if (response.getData().getHeight().length() > 0) {
                        // Only heights from 1 to maxWeight are applied; "0" means no height.
                        if (!response.getData().getHeight().equalsIgnoreCase("0") && Integer.valueOf(response.getData().getHeight()) <= maxWeight) {

                            savedHeight = Integer.parseInt(response.getData().getHeight());
                            // savedHeight lets the unit spinner's listener reselect this height
                            // once it has filled heightCmOptions. While that list is still empty,
                            // the lookup here gives position 0.
                            heightUnitSpinner.setSelection(1);
                            int heightPos = indexOfHeight(Integer.parseInt(response.getData().getHeight()), heightCmOptions);
                            heightSpinner.setSelection(heightPos);
                        }
                    }
                }
                // Locally stored height and weight win over the server values set above.
                if(PreferenceHelper.getSpandanHeight(activity) != null && !PreferenceHelper.getSpandanHeight(activity).isEmpty()) {
                    if(PreferenceHelper.getSpandanWeight(activity) != null && !PreferenceHelper.getSpandanWeight(activity).isEmpty()) {
                        heightUnitSpinner.setSelection(1);
                        heightSpinner.setSelection(indexOfHeight(Integer.valueOf(PreferenceHelper.getSpandanHeight(activity)), heightCmOptions));
                        weightEdit.setText(PreferenceHelper.getSpandanWeight(activity));
                    }
                }
                if(response.getData().isShowGeneticForm()) {
                    // geneticRequired is set only here and never returns to false while the
                    // fragment lives.
                    geneticRequired = response.getData().isShowGeneticForm();
                    geneticConsentButton.setVisibility(View.VISIBLE);
                    digitalSignButton.setVisibility(View.GONE);
                }else{
                    digitalSignButton.setVisibility(View.VISIBLE);
                    geneticConsentButton.setVisibility(View.GONE);
                }
                if(response.getData().isGeneticUploaded()) {
                    geneticUploaded = response.getData().isGeneticUploaded();
                    geneticVerifyIcon.setVisibility(View.VISIBLE);
                }
                urineRequired = response.getData().isUrineRequired();
                if (response.getData().getDiseaseId() != null) {
                    diseaseId = response.getData().getDiseaseId();
                }
                this.heightWeightRequired = response.getData().isHeightWeightRequired();
                if (response.getData().isHeightWeightRequired()) {
                    systolicDiastolicLayout.setVisibility(View.VISIBLE);
                    if(response.getData().getSystolicValue() != null && !response.getData().getSystolicValue().isEmpty()){
                        systolicEdit.setText(response.getData().getSystolicValue());
                    }
                    if(response.getData().getDiastolicValue() != null && !response.getData().getDiastolicValue().isEmpty()){
                        diastolicEdit.setText(response.getData().getDiastolicValue());
                    }
                } else {
                    systolicDiastolicLayout.setVisibility(View.GONE);
                }


                // The full SNR option is disabled for a couple package on a B2C booking.
                if(couplePackage && b2cBooking) {
                    fullSnrLayout.setEnabled(false);
                    fullSnrCheckBox.setEnabled(false);
                }
                else{
                    fullSnrLayout.setEnabled(true);
                    fullSnrCheckBox.setEnabled(true);
                }


                // wakeUpTimeRequired follows the server flag alone, while the field is shown only
                // when showWakeupTime is also 1.
                this.wakeUpTimeRequired = response.getData().isGetWakeupTime();

                if(showWakeupTime == 1 && response.getData().isGetWakeupTime()){
                    wakeUpTimeLayout.setVisibility(View.VISIBLE);
                }
                else{
                    wakeUpTimeLayout.setVisibility(View.GONE);
                }
                this.ecgTest = response.getData().isEcgTest();
                if(response.getData() != null && response.getData().getVialsData() != null  && response.getData().getVialsData().getSampleInfoData() != null && response.getData().getVialsData().getSampleInfoData().size() > 0){
                    // An empty server list keeps the previous sampleTypeInfos.
                    sampleTypeInfos = response.getData().getVialsData().getSampleInfoData();
                }
                if(sampleTypeInfos != null && sampleTypeInfos.size() > 0) {
                    sampleTypeCard.setVisibility(View.VISIBLE);
                    setupSampleTypeList();

                }else{
                    sampleTypeCard.setVisibility(View.GONE);
                }
                if(response.getData() != null && response.getData().getVialsData() != null  && response.getData().getVialsData().getManualVialData() != null && response.getData().getVialsData().getManualVialData().size() >0){
                    switchLayout.setVisibility(View.VISIBLE);
                    // Server manual vials go into manualVials for editing. Separate copies go into
                    // savedManualVials for restoring when the switch is turned off.
                    manualVials.clear();
                    manualVials.addAll(response.getData().getVialsData().getManualVialData());
                    setupManualVialList(manualVials);
                    manualVialSwitch.setChecked(hasManualVialQuantity());

                }
                if(response.getData() != null && response.getData().getVialsData() != null  && response.getData().getVialsData().getManualVialData() != null && response.getData().getVialsData().getManualVialData().size() > 0) {
                    savedManualVials.clear();
                    for(ManualVialData manualVialData : response.getData().getVialsData().getManualVialData()){
                        ManualVialData saveVialData = new ManualVialData(manualVialData.getQuantity(),manualVialData.getItemName(),manualVialData.getId(),manualVialData.getThreshold());
                        savedManualVials.add(saveVialData);
                    }
                }
                if(response.getData() != null && !TextUtils.isEmpty(response.getData().getIsSodiumVialRequired()) && response.getData().getIsSodiumVialRequired().equalsIgnoreCase("1")){
                    bloodThinnerLayout.setVisibility(View.VISIBLE);
                    bloodThinnerDivider.setVisibility(View.VISIBLE);
                }else{
                    bloodThinnerLayout.setVisibility(View.GONE);
                    bloodThinnerDivider.setVisibility(View.GONE);
                }
                if(!TextUtils.isEmpty(vialsDetails.getClinic())){
                    clinicalHistoryEdit.setText(vialsDetails.getClinic());
                }
                if(vialsDetails.getTrfInfoData() != null && !vialsDetails.getTrfInfoData().isEmpty()){
                    for (int j = 0; j < vialsDetails.getTrfInfoData().size(); j++) {
                        if(!TextUtils.isEmpty(vialsDetails.getTrfInfoData().get(j).getBloodThinnerMedicine())){
                            // Checking the radio runs its listener, which sets bloodThinnerAnswer
                            // and, for Yes, shows the dose field.
                            checkBloodThinnerOption(vialsDetails.getTrfInfoData().get(j).getBloodThinnerMedicine(),yesNoOptions);
                        }
                        if(!TextUtils.isEmpty(vialsDetails.getTrfInfoData().get(j).getBloodThinnerDose())){
                            bloodDoseEdit.setText(vialsDetails.getTrfInfoData().get(j).getBloodThinnerDose());
                        }
                    }
                }
                // Automation bookings hide most inputs and skip the fever questions. After a
                // successful submit they go straight to payment.
                if(response.getData().getIsAutomation() == 1){
                    automationMode = 1;
                    setAutomationViewsVisible(true);
                }else{
                    requestExtraQuestions();
                    setAutomationViewsVisible(false);
                }
            } else {
                AppUtils.dismissDialogSafely(activity,progressDialog);
                ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
            }

        } else {
            DialogUtils.showErrorDialog(activity, response.getMessage());
            AppUtils.dismissDialogSafely(activity,progressDialog);
        }
    }

    private void onVialDetailsError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity,progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * The form is marked as filled only on success; otherwise the dialog stays open.
     */
    private void onAlzheimerSaved(Dialog dialog, BookingResponse response) {
        AppUtils.dismissDialogSafely(activity,progressDialog);
        if (response.isSuccess()) {

            alzheimerFilled = true;
            alzheimerVerifyIcon.setVisibility(View.VISIBLE);
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
            dialog.dismiss();
        }
    }
    private void onAlzheimerSaveError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity,progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }
    /**
     * Turns the picked date into yyyy-MM-dd. monthOfYear is zero-based, so 1 is added first.
     */
    private void onDatePicked(TextView editText, int currentSelectedItem, Calendar minDate, String todayDate, int hour, int min, int sec, com.wdullaer.materialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        String date = String.valueOf(dayOfMonth) + "/" + String.valueOf((monthOfYear + 1)) + "/" + String.valueOf(year);
        String mDate = AppUtils.reformatDate(date, "dd/MM/yyyy", "yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        com.wdullaer.materialdatetimepicker.time.TimePickerDialog tpd = com.wdullaer.materialdatetimepicker.time.TimePickerDialog.newInstance(
                new TimePickerSetListener(VialTrackingFragment.this, editText, mDate, currentSelectedItem),
                minDate.get(Calendar.HOUR_OF_DAY), minDate.get(Calendar.MINUTE), false);
        tpd.setThemeDark(false);
        tpd.setTitle("Select Time");


        // The current hour and minute are handed to the picker only when today's date was picked.
        if (AppUtils.formatDateDashDmy(mDate).equalsIgnoreCase(todayDate)) {
            tpd.setMaxTime(hour, min, sec);
        }
        tpd.setAccentColor(activity.getResources().getColor(R.color.brand_color));
        tpd.setOnDismissListener(new TimePickerDismissListener(this));
        tpd.show(getFragmentManager(), "Timepickerdialog");
    }
    /**
     * On success, clears the signature file and the stored height and weight, and records the full
     * SNR state per booking. It then leaves in one of four ways: the health report screen when
     * disable_health_report_screen is "0", finish with RESULT_OK when a policy id is present,
     * payment for automation bookings, or the customer list.
     */
    private void onVialSubmitted(VialDataResponse response) {
        AppUtils.dismissDialogSafely(activity,progressDialog);
        if (AppUtils.isNotZero(response.getPhleboStatus())) {
            if (response.isSuccess()) {
                FileUtils2.deleteFile(signaturePath);
                PreferenceHelper.setSpandanHeight(activity, "");
                PreferenceHelper.setSpandanWeight(activity, "");
                if(fullSnrCheckBox.isChecked()){
                    PreferenceHelper.setBookingFullSnr(activity, bookingId, true);
                    PreferenceHelper.setBookingFullSnrFlag(activity, bookingId+customerId, true);
                }else{
                    // The per-booking full SNR mark is cleared only if this booking and customer
                    // set it earlier.
                    if(PreferenceHelper.isBookingFullSnrFlag(activity, bookingId + customerId)){
                        PreferenceHelper.setBookingFullSnr(activity, bookingId, false);
                    }
                }
                if ("0".equalsIgnoreCase(arguments.getString("disable_health_report_screen"))) {
                    healthReportFragment = HealthReportFragment.newInstance();
                    healthReportFragment.setArguments(arguments);
                    ((BaseActivity) activity).addFragment(healthReportFragment);
                } else {
                    if (!TextUtils.isEmpty(arguments.getString("policy_id"))) {
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                    else if(automationMode == 1){
                        continueToPayment();
                    }else {
                        Intent fireworksIntent = new Intent(activity, CustomerListActivity.class);
                        fireworksIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(fireworksIntent);

                    }
                }

            } else {
                ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
            }

        } else {
            DialogUtils.showErrorDialog(activity, response.getMessage());
        }
    }
    private void onVialSubmitError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity,progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }
    /**
     * i is 0 for the last meal field and 1 for wake-up. It decides whether updateTimeText fills
     * lastMealTime or wakeUpTime.
     */
    private void showDateTimePicker(TextView textView, int i) {

        Calendar calendar = Calendar.getInstance();
        // The date parts are taken one minute in the past and the time parts from now. The two
        // differ only in the first minute after midnight.
        calendar.add(Calendar.MINUTE, -1);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.add(Calendar.MINUTE, 1);
        int hourOfHalfDay = calendar.get(Calendar.HOUR);
        int min = calendar.get(Calendar.MINUTE);
        // Builds a 24-hour value from the 12-hour clock: 3 PM gives 3 + 12 = 15, and noon has HOUR
        // 0 and gives 12.
        int hour = calendar.get(Calendar.AM_PM) == Calendar.PM ? hourOfHalfDay + 12 : hourOfHalfDay;

        // The day is unpadded and the month padded: day 5 of month 3 gives "5-03-" plus the year.
        // onDatePicked compares this string with the picked date.
        String date = day + "-" + (month < 10 ? "0" + month : String.valueOf(month)) + "-" + year;
        Calendar initialDate = Calendar.getInstance();
        initialDate.add(Calendar.MINUTE, -1);

        com.wdullaer.materialdatetimepicker.date.DatePickerDialog datePickerDialog =
                com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance((view, year1, monthOfYear, dayOfMonth) -> onDatePicked(textView, i, initialDate, date, hour, min, 0, view, year1, monthOfYear, dayOfMonth), initialDate.get(Calendar.YEAR),
                        initialDate.get(Calendar.MONTH), initialDate.get(Calendar.DAY_OF_MONTH)
                );

        Calendar max = Calendar.getInstance();
        Calendar minDate = Calendar.getInstance();
        minDate.add(Calendar.DAY_OF_MONTH, -1);
        datePickerDialog.setMinDate(minDate);
        datePickerDialog.setMaxDate(max);


        datePickerDialog.setAccentColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        datePickerDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), getString(R.string.calender));
    }
    /**
     * Shows "date hh:mm AM/PM" and stores "date HH:mm:00" in lastMealTime when flag is 0,
     * otherwise in wakeUpTime. For 15:07 the text shows 03:07 PM and the stored time is 15:07:00.
     */
    final void updateTimeText(int hourOfDay, int minute, TextView textView, String date,int flag) {

        String hour = "0";
        if (hourOfDay < 10) {
            hour = hour + hourOfDay;
            hourOfDay = Integer.parseInt(hour);
        }
        String min = "0";
        if (minute < 10) {
            min = min + minute;
            minute = Integer.parseInt(min);
        }
        Calendar datetime = Calendar.getInstance();
        datetime.set(Calendar.HOUR_OF_DAY, hourOfDay);
        datetime.set(Calendar.MINUTE, minute);
        String AM_PM="";
        String hours="00";
        String minutes="00";
        if (datetime.get(Calendar.AM_PM) == Calendar.AM)
            AM_PM = "AM";
        else if (datetime.get(Calendar.AM_PM) == Calendar.PM)
            AM_PM = "PM";


        if (datetime.get(Calendar.HOUR) == 0) {
            hours = "12";
        } else if (datetime.get(Calendar.HOUR) > 0 && datetime.get(Calendar.HOUR) < 10) {
            hours = "0" + datetime.get(Calendar.HOUR);
        } else {
            hours = String.valueOf(datetime.get(Calendar.HOUR));
        }

        if (datetime.get(Calendar.MINUTE) < 10) {
            minutes = "0" + datetime.get(Calendar.MINUTE);
        } else {
            minutes = String.valueOf(datetime.get(Calendar.MINUTE));
        }
        textView.setText(date+" " + hours + ":" + minutes + " " + AM_PM);

        if(flag == 0)
            lastMealTime = date + " " + ("12".equals(hours) ? "00" : hours) + ":" + minutes +":00";
        else
            wakeUpTime = date + " " + ("12".equals(hours) ? "00" : hours) + ":" + minutes +":00";
        // PM hours get 12 added: HOUR 0 at noon gives 12, and HOUR 3 gives 15.
        if(AM_PM.equalsIgnoreCase("PM")){
            if(flag == 0)
                lastMealTime = date + " " + (datetime.get(Calendar.HOUR) + 12) + ":" + minutes +":00";
            else
                wakeUpTime = date + " " + (datetime.get(Calendar.HOUR) + 12) + ":" + minutes +":00";
        }
    }
    private void continueToPayment(){
        submitPayment();
    }
    public void saveAlzheimerForm(Dialog dialog, RadioGroup radioFamilyHistory, RadioGroup rgPersistentMemoryLoss,RadioGroup rgDiabetesCholesterol) {
        AppUtils.showDialogSafely(activity,progressDialog);

        AlzheimerFormRequest alzheimerFormRequest = new AlzheimerFormRequest();
        alzheimerFormRequest.setBookingId(bookingId);
        alzheimerFormRequest.setCustomerId(customerId);
        alzheimerFormRequest.setSource("phlebo_app");
        alzheimerFormRequest.setPhleboId(AppPreferences.getInstance().getUserId(activity));

        AlzheimerFormStoreData alzheimerFormData = new AlzheimerFormStoreData();
        alzheimerFormData.setFamilyHistrory(AppUtils.getCheckedRadioId(radioFamilyHistory));
        alzheimerFormData.setMemoryLoss(AppUtils.getCheckedRadioId(rgPersistentMemoryLoss));
        alzheimerFormData.setDiabetesCholesterol(AppUtils.getCheckedRadioId(rgDiabetesCholesterol));
        alzheimerFormRequest.setAlzheimerFormData(alzheimerFormData);

        RequestClass requestClass = new RequestClass();
        requestClass.setData(alzheimerFormRequest);


        GenericRequest<BookingResponse> request = new GenericRequest<>(
                activity,
                Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_board/storeCustomerAlzheimerData",
                BookingResponse.class,
                requestClass,
                response -> {
                    onAlzheimerSaved(dialog, response);

                },
                error -> {
                    onAlzheimerSaveError(error);
                }
        );

        PhleboApplication.getVolleyQueue().addRequest(request);

    }
    /**
     * Records a zero cash payment and marks the sample as collected; used only after a successful
     * automation-mode submit.
     */
    private void submitPayment() {

        AppUtils.showDialogSafely(activity,progressDialog);
        PhleboGeneralRequest generalRequest = new PhleboGeneralRequest();
        generalRequest.setBooking_id(bookingId);
        generalRequest.setTotal_amount_collected("0");
        generalRequest.setAmount_received("0");
        generalRequest.setTypeOfPayment("cod");
        generalRequest.setHard_copy("no");
        generalRequest.setCouponAppliedInPhlebo("0");
        generalRequest.setDiscountAmount(Double.toString(0.0));
        generalRequest.setApply_donation("0");
        generalRequest.setService_type("0");
        generalRequest.setTypeOfPayment("cod");
        // The payment key is the SHA-256 hex of bookingId, user id and "0" joined by "-", for
        // example "101-7-0" for booking 101 and user 7. It must change together with the zero
        // amounts above.
        generalRequest.setPayment_key(AppUtils.sha256Hex(bookingId + "-" + PhleboApplication.getUserData().getUser().getUserId() + "-0"));



        RequestClass requestClass = new RequestClass();
        requestClass.setData(generalRequest);
        GenericRequest<UpdateBillingDetailsResponse> request = new GenericRequest<>(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Payment_api/storePaymentAndMarkSampleCollect", UpdateBillingDetailsResponse.class,
                requestClass, response -> {
            onBillingUpdated(response);
        }, error -> {
            onBillingError(error);
        });
        PhleboApplication.getVolleyQueue().addRequest(request);

    }

    private void onBillingUpdated(UpdateBillingDetailsResponse response) {
        AppUtils.dismissDialogSafely(activity,progressDialog);

        if (AppUtils.isNotZero(response.getPhleboStatus())) {
            if (response.isSuccess()) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_completed_booking", true);
                new DialogUtils().navigateToMainIfComplete(activity, bookingId, bundle);
            } else {
                ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
            }

        } else {
            DialogUtils.showErrorDialog(activity, response.getMessage());
        }
    }
    private void onBillingError(VolleyError error) {

        AppUtils.dismissDialogSafely(activity,progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }
    /**
     * Sends the signature, height, weight and full SNR with only_signature "1", and no vial or
     * sample data.
     */
    private void submitSignatureOnly() {
        AppUtils.showDialogSafely(activity,progressDialog);

        VialDataRequest vialDataRequest = new VialDataRequest();
        vialDataRequest.setPhleboId(PhleboApplication.getUserData().getUser().getUserId());
        vialDataRequest.setBookingId(bookingId);
        vialDataRequest.setCustomerId(customerId);
        vialDataRequest.setOrderStatus("7");
        vialDataRequest.setOnly_signature("1");
        vialDataRequest.setAuthToken(PhleboApplication.getUserData().getUser().getAuthToken());
        vialDataRequest.setSource("phlebo_app");
        vialDataRequest.setDigitalSign(this.digitalSignature);
        vialDataRequest.setFullSnr(fullSnrCheckBox.isChecked());
        if (weightEdit.getText().toString().length() > 0) {
            weight = Double.parseDouble(String.valueOf(weightEdit.getText()));
            vialDataRequest.setWeight(weight);
        }
        if (heightUnitSpinner.getSelectedItemPosition() == 2) {
            if (heightSpinner.getSelectedItemPosition() > 0) {
                String heightString = getSelectedHeightText(heightSpinner, feetInchesOptions);
                String[] strings = heightString.split(",");
                heightCm = Double.parseDouble(strings[0]) * 30.48 + Double.parseDouble(strings[1]) * 2.54;
                vialDataRequest.setHeight(Integer.parseInt(String.valueOf(Math.round(heightCm))));
            }
        }else{
            if (heightSpinner.getSelectedItemPosition() > 0) {
                heightCm = getSelectedHeightValue(heightSpinner, heightCmOptions);
                vialDataRequest.setHeight(heightCm.intValue());
            }
        }

        // Blood pressure is sent only for B2C bookings with both values entered.
        if(this.b2cBooking && !TextUtils.isEmpty(systolicEdit.getText().toString()) && !TextUtils.isEmpty(diastolicEdit.getText().toString())) {
            vialDataRequest.setB2CBbooking(b2cBooking);
            vialDataRequest.setSystolicValue(systolicEdit.getText().toString());
            vialDataRequest.setDiastolicValue(diastolicEdit.getText().toString());
        }
        RequestClass requestClass = new RequestClass();
        requestClass.setData(vialDataRequest);

        GenericRequest<VialDataResponse> request = new GenericRequest<>(
                activity,
                Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Phlebos_rest_api/trackVials",
                VialDataResponse.class,
                requestClass,
                response -> {
                    onTrackVialsSubmitted(response);
                },
                error -> {
                    onTrackVialsError(error);
                }
        );
        PhleboApplication.getVolleyQueue().addRequest(request);

    }
    /**
     * Always returns to the customer list on success, unlike onVialSubmitted.
     */
    private void onTrackVialsSubmitted(VialDataResponse response) {
        AppUtils.dismissDialogSafely(activity,progressDialog);
        if (AppUtils.isNotZero(response.getPhleboStatus())) {
            if (response.isSuccess()) {
                FileUtils2.deleteFile(signaturePath);
                PreferenceHelper.setSpandanHeight(activity, "");
                PreferenceHelper.setSpandanWeight(activity, "");
                Intent fireworksIntent = new Intent(activity, CustomerListActivity.class);
                fireworksIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(fireworksIntent);
            } else {
                ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
            }

        } else {
            DialogUtils.showErrorDialog(activity, response.getMessage());
        }
    }
    private void onTrackVialsError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity,progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * The request carries no booking or customer id.
     */
    private void loadTravelDetail() {
        AppUtils.showDialogSafely(activity,progressDialog);
        PhleboGeneralRequest generalRequest = new PhleboGeneralRequest();
        RequestClass requestClass = new RequestClass();
        requestClass.setData(generalRequest);
        GenericRequest<TravelDetailForNextBooking> request = new GenericRequest<>(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Map_api/getDistanceDetailForNextBooking", TravelDetailForNextBooking.class,
                requestClass, response -> {
            onTravelDetailLoaded(response);
        }, error -> {
            onTravelDetailError(error);
        });
        PhleboApplication.getVolleyQueue().addRequest(request);
    }

    private class TimePickerDismissListener implements DialogInterface.OnDismissListener {

        TimePickerDismissListener(VialTrackingFragment fragment) {}

        @Override
        public void onDismiss(DialogInterface dialogInterface) {
        }
    }

    /**
     * Holds the fragment weakly; the time is written only while the fragment is still reachable.
     */
    private class TimePickerSetListener implements com.wdullaer.materialdatetimepicker.time.TimePickerDialog.OnTimeSetListener {
        private final TextView mTextView;
        private final String mDate;
        private final int mCurrentSelectedItem;
        private final WeakReference<VialTrackingFragment> tReference;

        TimePickerSetListener(VialTrackingFragment fragment, TextView textView, final String date, int currentSelectedItem) {
            this.mTextView = textView;
            this.mDate = date;
            this.mCurrentSelectedItem = currentSelectedItem;
            this.tReference = new WeakReference<>(fragment);
        }

        @Override
        public void onTimeSet(com.wdullaer.materialdatetimepicker.time.TimePickerDialog view, int hour, int minute, int sec) {
            if (tReference.get() != null) {
                tReference.get().updateTimeText(hour, minute, mTextView, mDate,mCurrentSelectedItem);
            }
        }

    }

    private double parseBpValue(EditText editText) {
        String value = editText.getText().toString().trim();
        return (TextUtils.isEmpty(value) || ".".equals(value)) ? 0 : Double.parseDouble(value);
    }

    private class DiastolicWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // validationTimer is shared with SystolicWatcher, so typing in either field cancels
            // the other field's pending comparison.
            if (validationTimer != null)
                validationTimer.cancel();

            String temp = s.toString();
            // Same one-decimal truncation as the weight field.
            if (temp.contains(".") && s.charAt(s.length() - 1) != '.') {
                if (temp.indexOf(".") + 2 <= temp.length() - 1) {
                    temp = temp.substring(0, temp.indexOf(".") + 2);
                    diastolicEdit.setText(temp);
                    diastolicEdit.setSelection(temp.length());
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Compares the two values 700 ms after the last edit. The timer thread posts the alert
            // to the UI thread.
            validationTimer = new Timer();
            validationTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    double systolic = parseBpValue(systolicEdit);
                    double diastolic = parseBpValue(diastolicEdit);
                    activity.runOnUiThread(() -> {

                        // An empty systolic counts as 0, so any positive diastolic then shows this
                        // alert. OK clears the diastolic field.
                        if (diastolic > systolic) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setMessage("Please enter value less then systolic value");
                            builder.setCancelable(false);
                            builder.setPositiveButton(
                                    R.string.ok,
                                    (dialog, id) -> {
                                        diastolicEdit.setText("");
                                        dialog.dismiss();
                                    });

                            builder.show();

                        }
                    });
                }
            }, 700L);
        }
    }

    private class SystolicWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (validationTimer != null)
                validationTimer.cancel();

            String temp = s.toString();
            if (temp.contains(".") && s.charAt(s.length() - 1) != '.') {
                if (temp.indexOf(".") + 2 <= temp.length() - 1) {
                    temp = temp.substring(0, temp.indexOf(".") + 2);
                    systolicEdit.setText(temp);
                    systolicEdit.setSelection(temp.length());
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            validationTimer = new Timer();
            validationTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    double systolic = parseBpValue(systolicEdit);
                    double diastolic = parseBpValue(diastolicEdit);
                    activity.runOnUiThread(() -> {
                        // Skipped while systolic is empty or 0. OK clears the systolic field.
                        if (systolic > 0) {

                            if (systolic < (diastolic)) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                builder.setMessage("Please enter value greater then diastolic value");
                                builder.setCancelable(false);
                                builder.setPositiveButton(
                                        R.string.ok,
                                        (dialog, id) -> {
                                            systolicEdit.setText("");
                                            dialog.dismiss();
                                        });
                                builder.show();
                            }
                        }
                    });
                }
            }, 700L);
        }
    }
}
