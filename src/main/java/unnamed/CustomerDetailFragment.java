/*
 * Runs the customer detail screen of a booking visit: it loads the booking's order from the
 * server, fills an editable customer form, lists the booked packages and services, and holds back
 * Continue until the required documents, forms, camp details and ECG tests are in place. Loading
 * is a chain of requests that onResume starts through refreshOrderData: checkDocumentUpload, then
 * fetchOrderDetails, whose handler binds the order and then starts the recommended-test,
 * alternate-flow and MER-form requests, all sharing one progressDialog. Adding a test from a
 * recommendation or an AI suggestion runs a product search, then checkCovidAndNonCovid, then
 * checkUpsellProduct, then addPackage, and any add or removal ends in refreshOrderData. Buttons
 * tapped while the form holds unsaved edits set a pending flag and show a confirm dialog, and
 * runPendingAction later resumes one of them. Most state lives in fields that these request
 * callbacks read and overwrite.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.tortarex.phlebo.AddOnActivity;
import com.tortarex.phlebo.AddPatientCGHSActivity;
import com.tortarex.phlebo.AddPatientCampBookingForm;
import com.tortarex.phlebo.AddPatientMerFormActivity;
import com.tortarex.phlebo.CustomerListActivity;
import com.tortarex.phlebo.OrderCancellationDialogActivity;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.ServiceListActivity;
import com.tortarex.phlebo.VialTrackingActivity;
import com.tortarex.phlebo.activity.DocumentListUploadActivity;
import com.tortarex.phlebo.common.CustomTextView;
import com.tortarex.phlebo.devices.VitalSelectionActivity;
import com.tortarex.phlebo.explorewithai.ExploreAICustomerDetailActivity;
import com.tortarex.phlebo.model.AgewiseRecomended;
import com.tortarex.phlebo.model.CancellationReasons;
import com.tortarex.phlebo.model.CheckCovidAndNonCovidRequest;
import com.tortarex.phlebo.model.CheckUpsellProduct;
import com.tortarex.phlebo.model.CheckUpsellProductResponse;
import com.tortarex.phlebo.model.CouplePackageRequest;
import com.tortarex.phlebo.model.CoupleTestMappingData;
import com.tortarex.phlebo.model.CurrentDataCovidNonCovid;
import com.tortarex.phlebo.model.CustomElasticPackage;
import com.tortarex.phlebo.model.CustomerBookingRequest;
import com.tortarex.phlebo.model.CustomerInfo;
import com.tortarex.phlebo.model.CustomerOrderDetailResponse;
import com.tortarex.phlebo.model.CustomerRemovePackageRequest;
import com.tortarex.phlebo.model.CustomerResponse;
import com.tortarex.phlebo.model.ElasticSearchRequest;
import com.tortarex.phlebo.model.FindCustomerResponse;
import com.tortarex.phlebo.model.MainDataClass;
import com.tortarex.phlebo.model.MerInsuranceRequest;
import com.tortarex.phlebo.model.MerInsuranceResponse;
import com.tortarex.phlebo.model.PackageDetailCovidNonCovid;
import com.tortarex.phlebo.model.PatientCouple;
import com.tortarex.phlebo.model.PatientDetailCovidNonCovid;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RecomendedTestsResponse;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.Response;
import com.tortarex.phlebo.model.ResponseElastic;
import com.tortarex.phlebo.model.SearchDataExact;
import com.tortarex.phlebo.model.SelectTestIds;
import com.tortarex.phlebo.model.ServiceRemoveRequest;
import com.tortarex.phlebo.model.SiteSettingResponse;
import com.tortarex.phlebo.model.TravelDetailForNextBooking;
import com.tortarex.phlebo.model.UploadDocumentApiResponse;
import com.tortarex.phlebo.model.UserData;
import com.tortarex.phlebo.model.VialDataRequest;
import com.tortarex.phlebo.model.VialDataResponse;
import com.tortarex.phlebo.model.VitalsScreenStepsResponse;
import com.tortarex.phlebo.ppmc.PpmcVitalsActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class CustomerDetailFragment extends Fragment implements View.OnClickListener, OrderExpandableAdapter.PackageRemovalListener, ServiceListAdapter.ItemActionListener, View.OnFocusChangeListener {
    private static final String logTag = "GB";
    /**
     * Static, so one value is shared by every instance of this fragment. Order responses overwrite
     * it only with a non-empty edit-settings message, and the cancel button shows it as the alert
     * text when the booking was paid from a wallet.
     */
    private static String validationMessage = "";
    /**
     * Last order passed to bindOrder, kept even when that order is null. Dialogs and intents read
     * the customer name and the screen flags from it, and runPendingAction(1) rebinds it to throw
     * away unsaved form edits; code that reads it before the first order response arrives finds
     * null.
     */
    private CustomerOrderDetailResponse.Order order;
    private TextView campFormButton;
    /**
     * Booking and customer ids from the fragment arguments. They address most requests; the
     * add-on, OTP, service-cancel and duplicate-test calls use the ids echoed back by the order
     * response instead.
     */
    private String bookingId;
    /**
     * Any value other than null or "0" blocks adding tests, adding services and removing packages,
     * each time with a toast.
     */
    private String custSubId;
    private ServiceListAdapter serviceAdapter;
    private LinearLayout serviceCardLayout;
    private LinearLayout packageCardLayout;
    private RecyclerView recommendedTestsList;
    /**
     * Service part of the last loaded order, set only when the order has one. The cancellation and
     * service detail dialogs index its service list with the adapter position they receive, so
     * that position must refer to this same list.
     */
    private CustomerOrderDetailResponse.ServiceData serviceData;
    /**
     * Tests of the last fully loaded order; addPackage refuses a package whose id equals one of
     * their ids.
     */
    private ArrayList<CustomerOrderDetailResponse.Test> tests;
    private String customerId;
    private TextView continueButton;
    private TextView uploadButton;
    private View reschedulePendingView;
    private View cancelButtonView;
    private String localityId;
    private String customerEmail;
    /**
     * Recommended tests passed in the arguments. When present, every order load redraws them and
     * marks the ones the order already contains.
     */
    private ArrayList<CustomerInfo.RecommandedTestList> recommendedTests;
    /**
     * Recommendations fetched from the server: fetchRecommendedTests starts a fresh list and
     * handleRecommendedTests appends the age-wise and derange-wise entries to it.
     */
    private ArrayList<AgewiseRecomended> recommendedList;
    private String customerName;
    private LinearLayout recommendedTestLayout;
    private TextView recommendedTestsTitle;
    private LinearLayout recommendedTestContainer;
    private TextView exploreAiButton;
    /**
     * Most recent successful order response; renderRecommendedTests reads its order details to
     * find tests that are already booked.
     */
    private CustomerOrderDetailResponse orderResponse;
    /**
     * Candidate packages for the next add-on. Only the first element is read by
     * buildCurrentDataFirst, buildCurrentDataAll and handleCovidCheck.
     */
    private ArrayList<CustomElasticPackage> elasticPackages;
    private String customerAge;
    private String fulfilledBookingFlag;
    /**
     * Order used to build the patient details of the duplicate-test check. Only
     * onOrderDetailsLoaded sets it; the reload after a customer update leaves it as it was.
     */
    private CustomerOrderDetailResponse.Order currentOrder;
    private LinearLayout nextBookingLayout;
    /**
     * Request lists for checkCovidAndNonCovid, together with packageDetails and currentData below.
     * They are created in onCreateView and rebuilt in place before each check, which sends them as
     * they stand.
     */
    ArrayList<PatientDetailCovidNonCovid> patientDetails;
    private String customerDob;
    private TextView travelMessage;
    ArrayList<PackageDetailCovidNonCovid> packageDetails;
    /**
     * Travel data of the next booking. A failed travel response keeps the previous value, and the
     * bottom bar passes whatever is held, possibly null, to TravelDetailDialog.
     */
    private TravelDetailForNextBooking.Data nextBookingData;
    ArrayList<CurrentDataCovidNonCovid> currentData;
    private CustomTextView alertIcon;
    ExtendedFloatingActionButton aiFab;
    private String campId;
    NestedScrollView scrollView;
    /**
     * Add-on permission flags from the arguments, compared with "1" ignoring case. Adding a test
     * and removing a package both need at least one of the two set to "1"; otherwise a message is
     * shown and nothing happens.
     */
    private String b2bAddonAllowed;
    private CustomElasticPackage suggestedPackage;
    private String customerGender;
    private String b2cAddonAllowed;
    private String userId;
    private String addonDisallowedMsg;
    private RadioGroup languageGroup;
    private String cityId;
    private String disableHealthReportScreen;
    private RadioButton hindiButton;
    /**
     * True when the order's skip-vials flag is "1"; the downstream screens receive it inverted as
     * the isVial extra, "0" when true and "1" when false.
     */
    private boolean skipVialsScreen;
    private RadioButton englishButton;
    private boolean healthMonitorExists;
    private TextView phleboDetailsText;
    private LinearLayout healthMonitorMessage;
    private RadioButton maleButton;
    private String digitalSignBase64;
    private RadioButton femaleButton;
    /**
     * Set by the alternate-flow check; when true, confirming the customer opens PpmcVitalsActivity
     * ahead of any health-monitor or vial screen.
     */
    private boolean ppmcEnabled;
    /**
     * Tells AgeTextWatcher to leave the date of birth alone for the next age change. onDateSet and
     * bindOrder set it before they write the age field, and the watcher clears it after its next
     * run.
     */
    private boolean dobFromPicker;
    /**
     * Booking and customer ids returned in the order response, refreshed on each order load and
     * used by the add-on, OTP, service-cancel and duplicate-test requests.
     */
    private String bookingIdFromDetail;
    private String customerIdFromDetail;
    private String channelTypeId;
    /**
     * Pending document reported by the document check, or null when none is needed; its submitted
     * flag also decides whether bindOrder draws Continue in the disabled style.
     */
    private UploadDocumentApiResponse.DocumentData uploadedDocument;
    /**
     * coupleList starts from the arguments' JSON and gets this customer's entries appended, while
     * couplePatients holds only the entries built from the current order, so that those can be
     * removed from coupleList before the next rebuild.
     */
    private ArrayList<PatientCouple> coupleList;
    private String channelPartnerId;
    private boolean documentRequired;
    private ArrayList<PatientCouple> couplePatients;
    private OrderExpandableAdapter packageAdapter;
    /**
     * Couple test mappings read through AppUtils in onCreateView; AppUtils.filterOrdersByTests
     * uses them to decide whether the loaded order counts as a couple package.
     */
    private ArrayList<CoupleTestMappingData> coupleMappings;
    private ExpandableListView packageListView;
    private View addOnServiceButton;
    /**
     * Request built by sendCouplePackageRequest at order load and sent later by fetchCoupleCheck
     * when Continue is tapped.
     */
    private CouplePackageRequest couplePackageRequest;
    private EditText nameEdit;
    private View addOnServiceLayout;
    private EditText ageEdit;
    private TextView govtDocButton;
    private EditText dobEdit;
    private TextView merFormButton;
    private TextView ecgTestButton;
    private TextView reportTimeText;
    private Activity activity;
    private TextView ecgLead2Button;
    private ProgressDialog progressDialog;
    /**
     * Government panel flags from the order, held as ints where any value above 0 counts as set.
     * Together with the uploaded, mandatory and verified flags below they choose the document
     * button's text and the Continue background, and validateBeforeProceed blocks Continue when a
     * mandatory document is missing.
     */
    private int isGhsBooking;
    private ArrayAdapter<CancellationReasons.Reason> reasonAdapter;
    private int ghsDocUploaded;
    private ArrayList<String> selectedIds;
    private EditText emailEdit;
    private Spinner reasonSpinner;
    private int ghsDocMandatory;
    private TextView customerNameText;
    private int ghsDocVerified;
    private ImageView labInfoIcon;
    private TextView doneText;
    /**
     * Zero blocks test add-ons and package removals and keeps the AI button hidden; any other
     * value allows them.
     */
    private int testChangesAllowed;
    private ArrayList<CustomerResponse.Customer> customers;
    private TextView genderText;
    /**
     * Zero makes the customer-level cancel button refuse with a toast.
     */
    private int cancelCustomerAllowed;
    /**
     * TAT values keyed by search-result id, filled by storeTatValues before each add-on.
     * buildSelectedTests looks keys up as type_id; a missing key yields the string "null" through
     * String.valueOf.
     */
    private HashMap<String, Integer> testTatMap;
    /**
     * Deferred actions: each flag is set when its button is tapped while the form has unsaved
     * edits, and runPendingAction clears and runs at most one of them. The reschedule, cancel and
     * add-on flags below work the same way.
     */
    private boolean continuePending;
    private boolean reschedulePending;
    /**
     * Request codes of the order cancellation, add-on and service add-on screens.
     */
    private final int cancelRequestCode = 1;
    private final int addOnRequestCode = 3;
    private final int serviceAddOnRequestCode = 23;
    /**
     * The expandable list adapter is built over this list and the map below, so both are cleared
     * and refilled in place; replacing either object would leave the adapter showing the old data.
     */
    private List<CustomerOrderDetailResponse.Order_Details> orderDetailList = new ArrayList<>();
    private HashMap<String, List<String>> packageTestsMap = new HashMap<>();
    /**
     * Comma-terminated package ids of the loaded order, for example "P_1,T_2," for two packages.
     * Empty means the order has no package: bindOrder then disables Continue, reschedule and
     * cancel, and their checks refuse. It is also passed to the add-on screen.
     */
    private String packageIds = "";
    /**
     * Comma-terminated service ids of the loaded order, passed to the service add-on screen as the
     * already selected ones.
     */
    private String serviceIds = "";
    private boolean detailsExpanded = false;
    private boolean cancelPending = false;
    private boolean rescheduleWithOtp = false;
    /**
     * Email verification status from the order or from the email check. On submit, "1" or "-1"
     * sends the email through validateEmail even when it is unchanged; an empty email is always
     * saved with status "0".
     */
    private String emailVerificationStatus = "0";
    private boolean addOnPending = false;
    private boolean documentSubmitted = false;
    private boolean hideServiceAddon = false;
    private String policyName = "";
    /**
     * MER state set by handleMerForm: uploaded 1 marks the form done, merApplicable mirrors the
     * response status, and merMandatory 1 makes validateBeforeProceed require the upload before
     * Continue.
     */
    private int merFormUploaded = 0;
    private boolean merApplicable = false;
    private int uploadConsentCghs = 0;
    private boolean campBooking = false;
    private boolean ecgSubmitted = false;
    /**
     * Camp id of the order; above 0 the camp form button shows and Continue needs campBooking to
     * be true.
     */
    private int campNumber = 0;
    private String merButtonText = "";
    private boolean ecgRequired = false;
    private boolean ecgTwoLeadRequired = false;
    private boolean ecgTwoLeadSubmitted = false;
    private boolean walletPayment = false;
    private int merMandatory = 0;
    /**
     * Request code for the AI suggestion screen; onActivityResult reads its suggestionData result
     * as the next candidate package.
     */
    private int exploreAiRequestCode = 1111;
    private String englishDetails = "";
    private String hindiDetails = "";
    private String selectedDob = "";
    /**
     * Display-formatted date of birth from the last bound order, empty when the order has none.
     * onDateSet prefers it when reformatting fails, and a successful customer update clears it.
     */
    private String formattedDob = "";
    private String channelUser = "";
    private String channelType = "";
    /**
     * Set once an order matches a couple test mapping and passed to the vial tracking screen;
     * nothing in this class sets it back to false.
     */
    private boolean isCouplePackage = false;
    /**
     * Base of the product search endpoint from the site settings, empty until loadElasticUrl finds
     * one; searchProducts appends its path to it.
     */
    private String elasticSearchUrl = "";
    /**
     * Site setting; above 0 it lets the AI button show, subject to the channel and test-change
     * checks in onOrderDetailsLoaded.
     */
    private int convertAssistEnabled = 0;
    /**
     * Lab names joined by buildLabNames; bindOrder shows the lab info icon only when this is
     * non-empty, and the icon's message says "Labs" when it holds a comma.
     */
    private String labNames = "";
    private String signFileName = "csign";
    /**
     * Path of the saved signature image, deleted after the signature upload succeeds.
     */
    private String signFilePath = AppConstants.downloadsPath + "/" + signFileName + ".png";

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; data
     * comes in through the arguments Bundle instead.
     */
    public CustomerDetailFragment() {
    }

    private void buildCovidPatientDetails() {
        // Each call replaces the list with one patient entry. Nothing happens while currentOrder
        // is null; only onOrderDetailsLoaded sets it.
        if (currentOrder != null) {
            patientDetails.clear();
            PatientDetailCovidNonCovid patientDetail = new PatientDetailCovidNonCovid();
            // A fresh package list per call, so the new patient entry does not share its list with
            // an earlier one.
            packageDetails = new ArrayList<>();
            patientDetail.setCustomerId(currentOrder.getCustomerid());
            for (int i = 0; i < currentOrder.getOrderDetailses().size(); i++) {
                // Each package id is split once at the first underscore, so "P_123" gives deal
                // type "P" and deal type id "123"; an id with no underscore has no second part and
                // indexing it throws.
                String[] dealParts = ((CustomerOrderDetailResponse.Order_Details) currentOrder.getOrderDetailses().get(i))
                        .getPackageid().split("_", 2);
                PackageDetailCovidNonCovid itemDetail = new PackageDetailCovidNonCovid();
                itemDetail.setDealType(dealParts[0]);
                itemDetail.setDealTypeId(dealParts[1]);
                packageDetails.add(itemDetail);
            }
            patientDetail.setPackageDetails(packageDetails);
            patientDetails.add(patientDetail);
        }
    }

    /**
     * Turns a product search result into candidate packages and starts the duplicate check with
     * fromType 1. Exact matches are used when the exact list is present and non-empty; suggestions
     * are read only when the exact list is null, and an empty exact list does not count as null.
     */
    private void onElasticSearchResponse(ResponseElastic elasticResult) {
        Logger.log("ElasticSearchResponse", "ElasticSearchResponse : " + new JsonSerializer().toJson(elasticResult));
        elasticPackages = new ArrayList<>();
        JsonSerializer jsonWork = new JsonSerializer();
        if (elasticResult.getResponse() != null && elasticResult.getResponse().getExact() != null
                && elasticResult.getResponse().getExact().size() > 0) {
            for (int i = 0; i < elasticResult.getResponse().getExact().size(); i++) {
                // The JSON round trip copies the search entry into a CustomElasticPackage field by
                // field, matching on serialized names.
                CustomElasticPackage customElasticPackage = jsonWork.fromJson(jsonWork.toJson(elasticResult.getResponse().getExact().get(i)),
                        CustomElasticPackage.class);
                elasticPackages.add(customElasticPackage);
            }
        }
        if (elasticResult.getResponse() != null && elasticResult.getResponse().getExact() == null && elasticResult.getResponse() != null
                && elasticResult.getResponse().getSuggestion() != null && elasticResult.getResponse().getSuggestion().size() > 0) {
            for (int i = 0; i < elasticResult.getResponse().getSuggestion().size(); i++) {
                CustomElasticPackage customElasticPackage = jsonWork.fromJson(jsonWork.toJson(elasticResult.getResponse().getSuggestion().get(i)),
                        CustomElasticPackage.class);
                elasticPackages.add(customElasticPackage);
            }
        }
        if (elasticPackages != null && elasticPackages.size() > 0) {
            // The patient and current-data lists must be rebuilt before checkCovidAndNonCovid,
            // which sends them as they stand; the first-id variant is used after a search, while
            // an AI suggestion uses the all-ids variant.
            buildCovidPatientDetails();
            buildCurrentDataFirst();
            checkCovidAndNonCovid(1);
        } else {
            ToastUtils.showMessage(activity, "Something went wrong with this test", Toast.LENGTH_SHORT);
            AppUtils.dismissDialogSafely(activity, progressDialog);
        }
    }

    /**
     * Only the Yes button calls removeTest; close and No just dismiss the dialog.
     */
    private void confirmRemoveTest(String orderDetailId, String orderId) {
        new TwoButtonDialog(activity, "Confirmation Dialog", "Do you really want to remove this test.", "Yes", "No", new TwoButtonDialog.Listener() {
            @Override
            public void onYesClick(TwoButtonDialog dialog) {
                removeTest(orderDetailId, orderId);
                dialog.dismiss();
            }

            @Override
            public void onCloseClick(TwoButtonDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onNoClick(TwoButtonDialog dialog) {
                dialog.dismiss();
            }
        }, false, true);
    }

    /**
     * Failure path of the product search: the toast text comes from PaymentLinkHelper and the
     * progress dialog closes.
     */
    private void showElasticError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Opens the full-screen reason dialog for cancelling one service. The spinner fills
     * asynchronously through loadCancellationReasons, and the Cancel Order button checks the
     * choice in onCancelServiceClick before cancelService sends it.
     */
    private void showCancellationDialog(int adapterPosition) {
        Dialog dialog = new Dialog(activity);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_order_cancellation);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        }
        dialog.setCanceledOnTouchOutside(false);
        // Kept in a field because onCancelServiceClick and cancelService read the chosen reason
        // from it after the dialog is built.
        reasonSpinner = (Spinner) dialog.findViewById(R.id.spn_reason);
        View mCancelOrder = (TextView) dialog.findViewById(R.id.txv_cancel_order);
        ((TextView) dialog.findViewById(R.id.id_dialog_box_hdr)).setText(getString(R.string.cancellation_reason));
        EditText edtComment = (EditText) dialog.findViewById(R.id.edt_comment);
        // The shared progressDialog field is replaced here, so every later show or dismiss through
        // the field acts on this new instance.
        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");
        View idDialogCloseIc = dialog.findViewById(R.id.id_dialog_close_ic);
        reasonAdapter = new ArrayAdapter<>(activity, R.layout.simple_spinner_item);
        reasonAdapter.setDropDownViewResource(R.layout.simple_dropdown_item);
        reasonSpinner.setAdapter(reasonAdapter);
        loadCancellationReasons();
        // The adapter position is captured so the request names the service that was tapped.
        mCancelOrder.setOnClickListener(new ClickListenerWrapper(v -> onCancelServiceClick(edtComment, adapterPosition, dialog, v)));
        idDialogCloseIc.setOnClickListener(new ClickListenerWrapper(v -> onCancellationCloseClick(dialog, v)));
        dialog.show();
    }

    /**
     * Merges both recommendation lists into recommendedList: age-wise entries are added as they
     * are, derange-wise ones are converted to AgewiseRecomended by a JSON round trip. A false
     * status shows the server message instead, and the list is shown only when the response
     * carries data.
     */
    private void handleRecommendedTests(RecomendedTestsResponse response) {
        if (response == null) {
            return;
        }
        if (!response.getStatus()) {
            ToastUtils.showMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
            return;
        }
        if (response.getData() != null && response.getData().getAgewiseList() != null
                && response.getData().getAgewiseList().size() > 0) {
            recommendedList.addAll(response.getData().getAgewiseList());
        }
        if (response.getData() != null && response.getData().getDerangeWiseList() != null
                && response.getData().getDerangeWiseList().size() > 0) {
            for (int i = 0; i < response.getData().getDerangeWiseList().size(); i++) {
                JsonSerializer jsonWork = new JsonSerializer();
                AgewiseRecomended agewiseRecomended = jsonWork.fromJson(jsonWork.toJson(response.getData().getDerangeWiseList().get(i)),
                        AgewiseRecomended.class);
                recommendedList.add(agewiseRecomended);
            }
        }
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (response.getData() != null) {
            showRecommendedTests(recommendedList);
        }
    }

    /**
     * Opens the date picker at the date already in the field when it parses as "dd MMM yyyy" and
     * is not the placeholder text, otherwise at today.
     */
    private void showDobPicker() {
        Calendar calendar1 = Calendar.getInstance();
        if (!getString(R.string.date_of_birth).equalsIgnoreCase(dobEdit.getText().toString())) {
            Date date = AppUtils.parseDateWithPattern("dd MMM yyyy", dobEdit.getText().toString());
            if (date != null) {
                calendar1.setTime(date);
            }
        }
        DatePickerDialog dpd = DatePickerDialog.newInstance(this::onDateSet, calendar1.get(Calendar.YEAR),
                calendar1.get(Calendar.MONTH), calendar1.get(Calendar.DAY_OF_MONTH));
        // The range runs backwards from today by the configured ages: with a minimum age of 1 and
        // a maximum of 99, the latest pickable date is one year ago and the earliest is 99 years
        // ago.
        Calendar maxDate = Calendar.getInstance();
        Calendar minDate = Calendar.getInstance();
        maxDate.add(Calendar.YEAR, -PreferenceHelper.getMinAgeForSampleCollection(activity));
        minDate.add(Calendar.YEAR, -PreferenceHelper.getMaxAgeForSampleCollection(activity));
        dpd.setMinDate(minDate);
        dpd.setMaxDate(maxDate);
        dpd.setAccentColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        // The host must be a FragmentActivity for this cast; the picker is shown through its
        // support fragment manager.
        dpd.show(((FragmentActivity) activity).getSupportFragmentManager(), getString(R.string.calender));
    }

    /**
     * Fetches the cancellation reasons by domain type for the spinner of the service cancellation
     * dialog; onCancellationReasonsLoaded fills the adapter.
     */
    private void loadCancellationReasons() {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setDomain_type("service_cancel_reason");
        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);
        GenericRequest request = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Common_api/getDomainNameValuesByType",
                CancellationReasons.class, requestClass, reasons -> onCancellationReasonsLoaded(reasons),
                error -> onCancellationReasonsError(error));
        PhleboApplication.getRequestQueueManager().addToRequestQueue(request);
    }

    /**
     * A failed recommendation fetch only closes the progress dialog and leaves the list as it was.
     */
    private void onRecommendedTestsError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
    }

    /**
     * Full-screen confirmation of who the sample is for, taken from the last bound order. Yes
     * moves on to the vitals or vial screens through onConfirmYes; No, close and an outside tap
     * only dismiss.
     */
    private void showCustomerConfirmDialog() {
        Dialog dialog = new Dialog(activity);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.two_btn_dialog_customer_details);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        }
        dialog.setCanceledOnTouchOutside(true);
        TextView mCutomerName = (TextView) dialog.findViewById(R.id.id_customer_name_dialog);
        TextView gender = (TextView) dialog.findViewById(R.id.txv_gender_gender);
        TextView dialogHeader = (TextView) dialog.findViewById(R.id.id_dialog_box_hdr);
        View dilaogClose = (CustomTextView) dialog.findViewById(R.id.id_dialog_close_ic);
        dialogHeader.setText("Confirmation Dialog");
        mCutomerName.setText(order.getCustomername());
        // Any gender other than "M" is shown as Female; for gender "m" and age "42" the line reads
        // "Male / 42 years".
        gender.setText(String.format("%s / %s years", "M".equalsIgnoreCase(order.getCustomergender()) ? "Male" : "Female",
                order.getCustomerage()));
        View btnYes = (Button) dialog.findViewById(R.id.id_dialog_yes);
        View btnNo = (Button) dialog.findViewById(R.id.id_dialog_no);
        btnYes.setOnClickListener(new ClickListenerWrapper(v -> onConfirmYes(dialog, v)));
        btnNo.setOnClickListener(new ClickListenerWrapper(v -> onConfirmNo(dialog, v)));
        dilaogClose.setOnClickListener(new ClickListenerWrapper(v -> onConfirmClose(dialog, v)));
        dialog.show();
    }

    /**
     * Starts the main order load. It shows no progress dialog of its own: the one shown by
     * checkDocumentUpload is still up, and onOrderDetailsLoaded dismisses it.
     */
    private void fetchOrderDetails() {
        selectedIds = new ArrayList<>();
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setBooking_id(bookingId);
        phleboGeneralRequest.setCustomer_id(customerId);
        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);
        GenericRequest request = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "phlebos_rest_api/customer_orders_detail",
                CustomerOrderDetailResponse.class, requestClass, response -> onOrderDetailsLoaded(response),
                error -> onOrderDetailsError(error));
        PhleboApplication.getRequestQueueManager().addToRequestQueue(request);
    }

    /**
     * Applies the MER form check. merApplicable takes the response status, and a false status
     * hides the button. With questions the button shows and the policy name, upload state and
     * mandatory flag are stored; without them the button is hidden.
     */
    private void handleMerForm(MerInsuranceResponse response) {
        if (response == null) {
            return;
        }
        merApplicable = response.getStatus();
        if (!response.getStatus()) {
            AppUtils.dismissDialogSafely(activity, progressDialog);
            merFormButton.setVisibility(View.GONE);
            return;
        }
        try {
            if (response.getData() != null && response.getData().getQueList() != null
                    && response.getData().getQueList().size() > 0) {
                merFormButton.setVisibility(View.VISIBLE);
                policyName = response.getData().getPolicyName();
                merFormUploaded = response.getData().getFormUploaded();
                if (!TextUtils.isEmpty(response.getData().getIsMandatory())) {
                    // A mandatory value that is not an integer throws here, and the catch below
                    // reports it.
                    merMandatory = Integer.parseInt(response.getData().getIsMandatory());
                }
                if (!TextUtils.isEmpty(response.getData().getMerButtonText())) {
                    merButtonText = response.getData().getMerButtonText();
                    merFormButton.setText(response.getData().getMerButtonText());
                }
                if (merFormUploaded == 1) {
                    // Upload state 1 appends a suffix, so a button text of "Form" becomes "Form
                    // (Already Uploaded)"; tapping the button then only shows a toast.
                    merFormButton.setText(merButtonText + " (Already Uploaded)");
                }
            } else {
                merFormButton.setVisibility(View.GONE);
            }
            AppUtils.dismissDialogSafely(activity, progressDialog);
        } catch (Exception ex) {
            AppUtils.reportException(ex);
        }
    }

    /**
     * Shown when the tapped package is the only one left, since an order must keep at least one
     * test.
     */
    private void showCannotRemoveAllTestsDialog() {
        new TwoButtonDialog(activity, "Confirmation Dialog",
                "You can not remove all tests for a customer. Please add test before removing current test.", "OK", "",
                new TwoButtonDialog.Listener() {
            @Override
            public void onYesClick(TwoButtonDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onCloseClick(TwoButtonDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onNoClick(TwoButtonDialog dialog) {
                dialog.dismiss();
            }
        }, false, true);
    }

    /**
     * Reloads the order after a customer update. It calls the same endpoint as fetchOrderDetails
     * but routes the answer to onOrderDetailsRefreshed, which updates the form and flags without
     * rebuilding the package list or starting the follow-up requests.
     */
    private void refreshOrderAfterUpdate() {
        selectedIds = new ArrayList<>();
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setBooking_id(bookingId);
        phleboGeneralRequest.setCustomer_id(customerId);
        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);
        GenericRequest request = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "phlebos_rest_api/customer_orders_detail",
                CustomerOrderDetailResponse.class, requestClass, response -> onOrderDetailsRefreshed(response),
                error -> onOrderDetailsRefreshError(error));
        PhleboApplication.getRequestQueueManager().addToRequestQueue(request);
    }

    /**
     * On a network error the MER button keeps its previous visibility and the MER flags keep their
     * previous values.
     */
    private void onMerFormError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
    }

    /**
     * Asks whether to save after the email check failed, showing the server's message; Yes saves
     * through updateCustomer and No just closes. Back and outside taps cannot dismiss it.
     */
    private void showConfirmationAlert(String msg) {
        new AlertDialog.Builder(activity).setCancelable(false).setMessage(msg)
                .setNegativeButton(getString(R.string.no), (dialogInterface, i) -> onConfirmationNo(dialogInterface, i))
                .setPositiveButton(getString(R.string.yes), (dialogInterface, i) -> onConfirmationYes(dialogInterface, i)).show();
    }

    /**
     * First step of every reload: the document check. Its handler shows or hides the upload button
     * and then calls fetchOrderDetails, so the progress dialog shown here stays up until the order
     * response dismisses it.
     */
    private void checkDocumentUpload() {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest generalServiceRequest = new PhleboGeneralRequest();
        generalServiceRequest.setBooking_id(bookingId);
        generalServiceRequest.setCustomer_id(customerId);
        RequestClass ghsDocRequest = new RequestClass();
        ghsDocRequest.setData(generalServiceRequest);
        GenericRequest ghsDocApiRequest = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Booking_api/checkIfAnyDocumentToUpload",
                UploadDocumentApiResponse.class, ghsDocRequest, response -> handleDocumentCheck(response),
                error -> onDocumentCheckError(error));
        PhleboApplication.getRequestQueueManager().addToRequestQueue(ghsDocApiRequest);
    }

    private static void onInfoAlertOk(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    /**
     * Shows the OTP dialog, which cannot be dismissed by Back or outside taps, and sends the first
     * OTP right away. The parameters shadow the fields of the same names; both callers pass
     * customerIdFromDetail as userId and customerId and bookingIdFromDetail as bookingId.
     */
    private void showOtpDialog(Activity activity, String userId, String bookingId, String customerId) {
        Dialog dialog = new Dialog(activity);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.otp_dialog);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        EditText editText = (EditText) dialog.findViewById(R.id.id_user_mobile_otp_txtvw);
        ((TextView) dialog.findViewById(R.id.id_user_mobile_body))
                .setText("Please enter the OTP received on customer\u2019s registered mobile number");
        TextView resendOtp = (TextView) dialog.findViewById(R.id.id_user_mobile_resend_otp);
        View submitButton = (TextView) dialog.findViewById(R.id.id_user_mobile_action_btn);
        View dialogClose = (CustomTextView) dialog.findViewById(R.id.id_dialog_close_ic);
        TextView dialogHeader = (TextView) dialog.findViewById(R.id.id_dialog_box_hdr);
        TextView countDown = (TextView) dialog.findViewById(R.id.id_countdown_timer);
        ((TextView) dialog.findViewById(R.id.id_otp_slash)).setVisibility(View.GONE);
        ((TextView) dialog.findViewById(R.id.id_user_mobile_resend_otp_call)).setVisibility(View.GONE);
        dialogHeader.setText("OTP Code Verification");
        resendOtp.setTextColor(ContextCompat.getColor(activity, R.color.text_Blue));
        resendOtp.setClickable(true);
        // Thirty-second countdown ticking each second: while it runs the resend link is hidden and
        // the remaining time shown, and when it ends the link returns. A resend restarts it
        // through DialogListener.
        CountDownTimer mCountDownTimer = new CountDownTimer(30000L, 1000L) {
            @Override
            public void onFinish() {
                countDown.setVisibility(View.GONE);
                resendOtp.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 17,400 ms left shows "Get new OTP in: 17
                // sec".
                countDown.setText(String.format("Get new OTP in: %d sec", Long.valueOf(millisUntilFinished / 1000L)));
                countDown.setVisibility(View.VISIBLE);
                resendOtp.setVisibility(View.GONE);
            }
        };
        mCountDownTimer.start();
        // Resend only opens a notice; the new OTP is requested when its OK button is pressed.
        resendOtp.setOnClickListener(new ClickListenerWrapper(view -> onResendOtpClick(activity, mCountDownTimer, bookingId, customerId, view)));
        submitButton.setOnClickListener(new ClickListenerWrapper(view -> onSubmitOtpClick(editText, activity, userId, dialog, view)));
        dialogClose.setOnClickListener(view -> onOtpDialogClose(dialog, view));
        dialog.show();
        sendOtp(activity, bookingId, customerId, false);
    }

    /**
     * Requests the distance details of the next booking with an empty request body;
     * handleTravelDetail sets up the bottom bar from the answer.
     */
    private void fetchTravelDistance() {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest generalServiceRequest = new PhleboGeneralRequest();
        RequestClass distanceRequest = new RequestClass();
        distanceRequest.setData(generalServiceRequest);
        GenericRequest request = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Map_api/getDistanceDetailForNextBooking",
                TravelDetailForNextBooking.class, distanceRequest, response -> handleTravelDetail(response),
                error -> onTravelError(error));
        PhleboApplication.getRequestQueueManager().addToRequestQueue(request);
    }

    /**
     * Handles the email check started from submit. The verification status is kept whenever the
     * server returns one. On success a changed non-empty name still needs an OTP before saving,
     * otherwise the customer is saved directly; on failure the server message is shown with the
     * option to save anyway.
     */
    private void handleEmailValidation(FindCustomerResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (response.getData() != null && !TextUtils.isEmpty(response.getData().getEmailVerificationStatus())) {
            emailVerificationStatus = response.getData().getEmailVerificationStatus();
        }
        if (response.isSuccess()) {
            if (!TextUtils.isEmpty(nameEdit.getText().toString().trim())
                    && !nameEdit.getText().toString().trim().equalsIgnoreCase(customerName.trim())) {
                showOtpDialog(activity, customerIdFromDetail, bookingIdFromDetail, customerIdFromDetail);
            } else {
                updateCustomer();
            }
        } else {
            showConfirmationAlert(response.getMessage());
        }
    }

    /**
     * Shows the reschedule dialog. Any fragment already tagged "dialog" is removed in the same
     * transaction so only one copy shows, and the transaction goes on the back stack so Back
     * closes the dialog.
     */
    private void showReschedulePopup() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        RescheduleOrderDialog reschedulePopup = new RescheduleOrderDialog();
        Bundle args = new Bundle();
        args.putString("localityId", localityId);
        args.putString("orderPrice", order.getOrderPrice());
        args.putBoolean("rescheduleWithOtp", rescheduleWithOtp);
        args.putString("booking_id", bookingId);
        args.putString("customer_id", customerId);
        reschedulePopup.setArguments(args);
        reschedulePopup.show(ft, "dialog");
    }

    /**
     * A failed email check only closes the progress dialog; the customer is not saved.
     */
    private void onEmailValidationError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
    }

    /**
     * Asks whether to save the edited customer details. The caller has already set the pending
     * flag for the interrupted action, which stays set until runPendingAction consumes it.
     */
    private void showDataChangedDialog() {
        ConfirmDialogFragment.newInstance(R.string.customer_details_have_been_changed, this).show(getParentFragmentManager(), "dialog");
    }

    /**
     * Starts a fresh recommendedList so a reload does not append to the entries of the previous
     * load, then asks for this booking's recommended tests.
     */
    private void fetchRecommendedTests() {
        recommendedList = new ArrayList<>();
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest generalServiceRequest = new PhleboGeneralRequest();
        generalServiceRequest.setBooking_id(bookingId);
        generalServiceRequest.setCustomer_id(customerId);
        RequestClass recommendedTestRequest = new RequestClass();
        recommendedTestRequest.setData(generalServiceRequest);
        GenericRequest request = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_palm_api/recommended_test",
                RecomendedTestsResponse.class, recommendedTestRequest, response -> handleRecommendedTests(response),
                error -> onRecommendedTestsError(error));
        PhleboApplication.getRequestQueueManager().addToRequestQueue(request);
    }

    /**
     * Flips the customer detail card between shown and hidden, tracking the state in
     * detailsExpanded.
     */
    private void toggleDetailsVisibility(View view, View toggleView) {
        if (detailsExpanded) {
            detailsExpanded = false;
            view.setVisibility(View.GONE);
        } else {
            detailsExpanded = true;
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the test add-on screen with the booking, customer and current package ids. The
     * permission check comes after the intent is built: unless one of the B2B or B2C flags is "1",
     * the message from the arguments is shown and nothing opens.
     */
    private void openAddOnActivity() {
        Intent intent = new Intent(activity, AddOnActivity.class);
        intent.putExtra("isNewBooking", false);
        intent.putExtra("customer_name", customerName);
        intent.putExtra("user_id", userId);
        intent.putExtra("city_id", cityId);
        intent.putExtra("customer_gender", customerGender);
        intent.putExtra("booking_id", bookingIdFromDetail);
        intent.putExtra("customer_id", customerIdFromDetail);
        intent.putExtra("title", getString(R.string.addon));
        intent.putExtra("package_ids_customer_detail", packageIds);
        boolean isB2b = "1".equalsIgnoreCase(b2bAddonAllowed);
        boolean isB2c = "1".equalsIgnoreCase(b2cAddonAllowed);
        if (!isB2b && !isB2c) {
            ToastUtils.showMessage(activity, addonDisallowedMsg, Toast.LENGTH_LONG);
            return;
        }
        intent.putExtra("channel_partner_id", channelPartnerId);
        intent.putExtra("channel_type_id", channelTypeId);
        intent.putExtra("camp_id", campId);
        if (order != null) {
            intent.putExtra("user_pacakage_array", order.getOrderDetailses());
        }
        // This second customer_gender extra replaces the first one, so the screen gets "Male" or
        // "Female" from the radio buttons, or an empty string when neither is checked.
        intent.putExtra("customer_gender", maleButton.isChecked() ? "Male" : femaleButton.isChecked() ? "Female" : "");
        intent.putExtra("phlebo_lead_test_type", "pathology");
        startActivityForResult(intent, addOnRequestCode);
    }

    /**
     * The size check reads the recommendedList field while the adapter gets the parameter; the
     * only caller passes that same field. The adapter also receives this fragment as its listener.
     */
    private void showRecommendedTests(List<AgewiseRecomended> mRecommendedlist) {
        if (recommendedList != null && recommendedList.size() > 0) {
            recommendedTestsTitle.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            recommendedTestsList.setLayoutManager(linearLayoutManager);
            RecommendedPackageAdapter adapter = new RecommendedPackageAdapter(activity, mRecommendedlist, this);
            recommendedTestsList.setAdapter(adapter);
        }
    }

    /**
     * Resizes the list for the state after the toggle, then returns false so the
     * ExpandableListView still performs the expand or collapse itself.
     */
    private boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        setListViewHeightForGroup(parent, groupPosition);
        return false;
    }

    /**
     * Sends the captured signature, as base64, to the vial tracking endpoint with fixed order
     * status and only_signature values. On success handleVialTrackingResult deletes the local
     * image and returns to the customer list.
     */
    private void uploadDigitalSignature() {
        AppUtils.showDialogSafely(activity, progressDialog);
        VialDataRequest vialDataRequest = new VialDataRequest();
        vialDataRequest.setPhleboId(PhleboApplication.getSessionManager().getUser().getUserId());
        vialDataRequest.setBookingId(bookingId);
        vialDataRequest.setCustomerId(customerId);
        vialDataRequest.setOrderStatus("7");
        vialDataRequest.setOnly_signature("1");
        vialDataRequest.setAuthToken(PhleboApplication.getSessionManager().getUser().getAuthToken());
        vialDataRequest.setSource("phlebo_app");
        vialDataRequest.setDigitalSign(digitalSignBase64);
        RequestClass digitalSignRequestClass = new RequestClass();
        digitalSignRequestClass.setData(vialDataRequest);
        GenericRequest request = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Phlebos_rest_api/trackVials", VialDataResponse.class,
                digitalSignRequestClass, response -> handleVialTrackingResult(response), error -> onVialTrackError(error));
        PhleboApplication.getRequestQueueManager().addToRequestQueue(request);
    }

    /**
     * Opens the travel detail dialog with the next booking data held at the moment of the tap.
     */
    private void showTravelInfo(View view) {
        TravelDetailDialog.newInstance(nextBookingData).show(getFragmentManager(), "add_dialog_fragment");
    }

    /**
     * Reads the cached site settings on each resume, before the order reload, so bindOrder sees
     * the current service add-on setting. A zero phlebo status shows the error and reads nothing;
     * the convert-assist value is taken only when above 0, so a 0 never clears an earlier value.
     */
    private void loadSiteSettings() {
        SiteSettingResponse siteSettingResponse = AppUtils.getSiteSettings(activity);
        if (siteSettingResponse == null) {
            return;
        }
        if (!AppUtils.isNotZero(siteSettingResponse.getPhleboStatus())) {
            DialogUtils.showErrorDialog(activity, siteSettingResponse.getMessage());
            return;
        }
        try {
            if (siteSettingResponse.getData() != null && siteSettingResponse.getData().getServiceBooking() != null) {
                hideServiceAddon = siteSettingResponse.getData().getServiceBooking().isHideServiceAddon();
            }
            if (siteSettingResponse.getData() != null && siteSettingResponse.getData().getEnableConvertAssistPhlebo() > 0) {
                convertAssistEnabled = siteSettingResponse.getData().getEnableConvertAssistPhlebo();
            }
        } catch (Exception e) {
            AppUtils.reportException(e);
        }
    }

    /**
     * Handles a package removal. After the status checks, up to three information alerts can
     * stack, for coupon adjustment, upsell adjustment and wallet refund, and the order is reloaded
     * whether or not any of them showed.
     */
    private void onRemoveTestResponse(CustomerOrderDetailResponse baseResponse) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (baseResponse == null) {
            return;
        }
        if (!AppUtils.isNotZero(baseResponse.getPhleboStatus())) {
            DialogUtils.showErrorDialog(activity, baseResponse.getMessage());
            return;
        }
        if (!baseResponse.isSuccess()) {
            ToastUtils.showMessage(activity, baseResponse.getMessage(), Toast.LENGTH_SHORT);
            return;
        }
        if ("1".equalsIgnoreCase(baseResponse.getCouponAdjusted())) {
            showInfoAlert(baseResponse.getMessage(), getString(R.string.coupon_adjustment));
        }
        if (baseResponse.getUpsellAdjusted() == 1) {
            showInfoAlert(baseResponse.getUpsellMsg(), getString(R.string.information));
        }
        if (baseResponse.getWalletRefundResponse() != null
                && !TextUtils.isEmpty(baseResponse.getWalletRefundResponse().getRefundIfAny())
                && "1".equalsIgnoreCase(baseResponse.getWalletRefundResponse().getRefundIfAny())) {
            showInfoAlert(baseResponse.getWalletRefundResponse().getRefundMsg(), getString(R.string.wallet_info));
        }
        refreshOrderData();
    }

    /**
     * Checks the OTP typed by the user with its own progress dialog, leaving the shared one
     * untouched. The OTP type matches the one sendOtp uses; a success saves the customer and
     * closes the OTP dialog.
     */
    private void validateOtp(Activity activity, String userId, String otp, Dialog dialog) {
        ProgressDialog otpProgressDialog = AppUtils.createProgressDialog(activity, "Please wait");
        AppUtils.showDialogSafely(activity, otpProgressDialog);
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setOtp(otp);
        phleboGeneralRequest.setCountry_code("91");
        phleboGeneralRequest.setBooking_id(bookingIdFromDetail);
        phleboGeneralRequest.setCustomerId(customerIdFromDetail);
        phleboGeneralRequest.setOtp_type("editcustomer_detail");
        phleboGeneralRequest.setUser_id(userId);
        RequestClass orderrequest = new RequestClass();
        orderrequest.setData(phleboGeneralRequest);
        GenericRequest request = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Common_api/validateOTP", Response.class, orderrequest,
                response -> onValidateOtpResponse(activity, otpProgressDialog, dialog, response),
                error -> onValidateOtpError(activity, otpProgressDialog, error));
        PhleboApplication.getRequestQueueManager().addToRequestQueue(request);
    }

    /**
     * Builds the update request from the form. Gender is "M" only when Male is checked and "F"
     * otherwise; validateCustomerFields has already required one of the two. An empty email goes
     * out with status "0" whatever the stored status, and any exception returns null after
     * logging.
     */
    private CustomerBookingRequest buildCustomerRequest() {
        try {
            String gender = maleButton.isChecked() ? "M" : "F";
            CustomerBookingRequest customerBookingRequest = new CustomerBookingRequest();
            customerBookingRequest.setPhlebo_id(PhleboApplication.getSessionManager().getUser().getUserId());
            customerBookingRequest.setBooking_id(bookingId);
            customerBookingRequest.setCustomer_id(customerId);
            customerBookingRequest.setCustomer_name(nameEdit.getText().toString().trim());
            customerBookingRequest.setCustomer_age(ageEdit.getText().toString());
            // The field holds the display form, "dd MMM yyyy" as written by the picker, and is
            // converted before sending.
            customerBookingRequest.setCustomer_dob(AppUtils.convertDisplayDateToDmy(dobEdit.getText().toString()));
            customerBookingRequest.setCustomer_gender(gender);
            customerBookingRequest.setCustomer_email(emailEdit.getText().toString());
            customerBookingRequest.setSource("phlebo_app");
            if (TextUtils.isEmpty(emailEdit.getText().toString())) {
                customerBookingRequest.setEmailVerificationStatus("0");
            } else {
                customerBookingRequest.setEmailVerificationStatus(emailVerificationStatus);
            }
            return customerBookingRequest;
        } catch (Exception e) {
            Logger.log(logTag, "getCustomerDetailParam : " + e.getMessage());
            return null;
        }
    }

    private void onCancelPackageError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Handles a service cancellation. The reason dialog closes only on success, so after a failure
     * the user can choose again and retry; success also shows any coupon or upsell notice and
     * reloads the order.
     */
    private void onCancelServiceResponse(Dialog dialog, CustomerOrderDetailResponse baseResponse) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (baseResponse == null) {
            return;
        }
        if (!AppUtils.isNotZero(baseResponse.getPhleboStatus())) {
            DialogUtils.showErrorDialog(activity, baseResponse.getMessage());
            return;
        }
        if (!baseResponse.isSuccess()) {
            ToastUtils.showMessage(activity, baseResponse.getMessage(), Toast.LENGTH_SHORT);
            return;
        }
        if ("1".equalsIgnoreCase(baseResponse.getCouponAdjusted())) {
            showInfoAlert(baseResponse.getMessage(), getString(R.string.coupon_adjustment));
        }
        if (baseResponse.getUpsellAdjusted() == 1) {
            showInfoAlert(baseResponse.getUpsellMsg(), getString(R.string.information));
        }
        dialog.dismiss();
        refreshOrderData();
    }

    private void onCancelServiceError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Joins the in-house lab names and then the outsourced ones with " , " into labNames, which it
     * also returns. For in-house [A, B] and outsourced [C] the result is "A , B , C"; with no
     * in-house labs the first outsourced name starts the string.
     */
    private String buildLabNames(CustomerOrderDetailResponse orderResponse) {
        labNames = "";
        if (orderResponse != null && orderResponse.getLabsDetail().getInhouse() != null
                && orderResponse.getLabsDetail().getInhouse().size() > 0) {
            for (int i = 0; i < orderResponse.getLabsDetail().getInhouse().size(); i++) {
                if (i == 0 && labNames.isEmpty()) {
                    labNames = orderResponse.getLabsDetail().getInhouse().get(i);
                } else {
                    labNames = labNames + " , " + orderResponse.getLabsDetail().getInhouse().get(i);
                }
            }
        }
        if (orderResponse != null && orderResponse.getLabsDetail().getOutsource() != null
                && orderResponse.getLabsDetail().getOutsource().size() > 0) {
            for (int i = 0; i < orderResponse.getLabsDetail().getOutsource().size(); i++) {
                if (i == 0 && labNames.isEmpty()) {
                    labNames = orderResponse.getLabsDetail().getOutsource().get(i);
                } else {
                    labNames = labNames + " , " + orderResponse.getLabsDetail().getOutsource().get(i);
                }
            }
        }
        return labNames;
    }

    /**
     * Static, so it works only from its parameters; the context must be an Activity for the cast.
     */
    private static void onSendOtpResponse(Context context, ProgressDialog progressDialog, Response response) {
        AppUtils.dismissDialogSafely((Activity) context, progressDialog);
        ToastUtils.showMessage(context, response.getMessage(), Toast.LENGTH_SHORT);
    }

    /**
     * Checks whether a MER form applies to this booking. merMandatory is reset first, so a
     * mandatory flag from an earlier answer does not survive an answer that omits it.
     */
    private void checkMerForm() {
        merMandatory = 0;
        AppUtils.showDialogSafely(activity, progressDialog);
        MerInsuranceRequest merInsuranceRequest = new MerInsuranceRequest();
        merInsuranceRequest.setBookingId(bookingId);
        merInsuranceRequest.setCustomerId(customerId);
        merInsuranceRequest.setPhleboId(PhleboApplication.getSessionManager().getUser().getUserId());
        merInsuranceRequest.setSource("phlebo_app");
        RequestClass merFormRequest = new RequestClass();
        merFormRequest.setData(merInsuranceRequest);
        GenericRequest request = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Mer_form/getMERFormIfApplicable",
                MerInsuranceResponse.class, merFormRequest, response -> handleMerForm(response), error -> onMerFormError(error));
        PhleboApplication.getRequestQueueManager().addToRequestQueue(request);
    }

    private static void onSendOtpError(Context context, ProgressDialog progressDialog, VolleyError error) {
        AppUtils.dismissDialogSafely((Activity) context, progressDialog);
        ToastUtils.showMessage(context, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Sets no arguments, so onCreate reads nothing from a Bundle unless the caller calls
     * setArguments on the returned fragment.
     */
    public static CustomerDetailFragment newInstance() {
        return new CustomerDetailFragment();
    }

    private static void onUpsellCloseClick(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Builds the package array of an add-on request. With upsell data there is one entry per
     * upsell item, naming the related product, while the cost id always comes from the first
     * search result. Without it there is one entry per search result.
     */
    private ArrayList<SelectTestIds> buildSelectedTests(CustomElasticPackage elasticResult, ArrayList<CheckUpsellProductResponse.Data> upsellData) {
        ArrayList<SelectTestIds> packageArr = new ArrayList<>();
        if (upsellData != null) {
            for (int i = 0; i < upsellData.size(); i++) {
                // Id and price id are joined and then split into at most three parts: id "P_12"
                // with price id 7 gives "P_12_7", then [P, 12, 7], and the third part, "7",
                // becomes the cost id.
                String id = ((SearchDataExact) elasticResult.getSearchData().get(0)).getId() + "_"
                        + ((SearchDataExact) elasticResult.getSearchData().get(0)).getPriceId();
                SelectTestIds selectTestId = new SelectTestIds();
                selectTestId.setTestId(upsellData.get(i).getRelated_deal_type_id());
                selectTestId.setTestType(upsellData.get(i).getRelated_deal_type());
                selectTestId.setCostId(id.split("_", 3)[2]);
                selectTestId.setRelatedId(upsellData.get(i).getId());
                selectTestId.setIsUpsell(upsellData.get(i).getIs_upsell());
                selectTestId.setIsCrosssell(upsellData.get(i).getIs_crosssell());
                // The TAT key is type_id; for a product not stored by storeTatValues,
                // String.valueOf turns the missing value into "null".
                selectTestId.setTestTat(String.valueOf(testTatMap.get(upsellData.get(i).getRelated_deal_type() + "_"
                        + upsellData.get(i).getRelated_deal_type_id())));
                packageArr.add(selectTestId);
            }
        } else {
            for (int i = 0; i < elasticResult.getSearchData().size(); i++) {
                String[] idPin = (((SearchDataExact) elasticResult.getSearchData().get(i)).getId() + "_"
                        + ((SearchDataExact) elasticResult.getSearchData().get(i)).getPriceId()).split("_", 3);
                SelectTestIds selectTestId = new SelectTestIds();
                selectTestId.setTestId(idPin[1]);
                selectTestId.setTestType(idPin[0]);
                selectTestId.setCostId(idPin[2]);
                selectTestId.setTestTat(String.valueOf(testTatMap.get(idPin[0] + "_" + idPin[1])));
                packageArr.add(selectTestId);
            }
        }
        return packageArr;
    }

    /**
     * MRP button: adds the package without upsell data, so buildSelectedTests makes one entry per
     * search result.
     */
    private void onMrpClick(CustomElasticPackage elasticPackage, Dialog dialog, View view) {
        addPackage(elasticPackage, 0, null);
        dialog.dismiss();
    }

    /**
     * AddOn button: adds the package with the upsell data, so each upsell item becomes its own
     * entry.
     */
    private void onAddOnPriceClick(CustomElasticPackage elasticPackage, ArrayList upsellData, Dialog dialog, View view) {
        addPackage(elasticPackage, 0, upsellData);
        dialog.dismiss();
    }

    /**
     * Opens the government panel document upload with the document state and consent value from
     * the last order, under request code 1232. Returning from it resumes the fragment, and
     * onResume reloads the order with the new document state.
     */
    private void openCghsUpload() {
        Intent intentDocUpload = new Intent(activity, AddPatientCGHSActivity.class);
        intentDocUpload.putExtra("customer_id", customerId);
        intentDocUpload.putExtra("booking_id", bookingId);
        intentDocUpload.putExtra("column-count", 1);
        intentDocUpload.putExtra("cust_id", customerId);
        intentDocUpload.putExtra("user_id", customerId);
        intentDocUpload.putExtra("name", customerName);
        intentDocUpload.putExtra("age", customerAge);
        intentDocUpload.putExtra("main_activity", false);
        intentDocUpload.putExtra("gender", customerGender);
        intentDocUpload.putExtra("email", customerEmail);
        intentDocUpload.putExtra("document_data", uploadedDocument);
        intentDocUpload.putExtra("isVial", skipVialsScreen ? "0" : "1");
        intentDocUpload.putExtra("booking_id", bookingId);
        intentDocUpload.putExtra("cust_sub_id", custSubId);
        intentDocUpload.putExtra("customerName", order.getCustomername());
        intentDocUpload.putExtra("disable_blood_screen", order.getDisable_blood_screen());
        intentDocUpload.putExtra("customer_id", customerId);
        intentDocUpload.putExtra("disable_health_report_screen", disableHealthReportScreen);
        intentDocUpload.putExtra("display_vial_wise_barcode_screen", order.getDisplay_vial_wise_barcode_screen());
        intentDocUpload.putExtra("Ghs_doc_mandatory", ghsDocMandatory);
        intentDocUpload.putExtra("Ghs_doc_verified", ghsDocVerified);
        intentDocUpload.putExtra("IsUploadConsentCGHS", uploadConsentCghs);
        startActivityForResult(intentDocUpload, 1232);
    }

    /**
     * Index 0 is the "Select reason" entry inserted by onCancellationReasonsLoaded, so it counts
     * as no choice. The "Others" reason also needs a non-empty comment before the cancellation
     * goes out.
     */
    private void onCancelServiceClick(EditText edtComment, int adapterPosition, Dialog dialog, View view) {
        if (reasonSpinner.getSelectedItemPosition() != 0 && ((CancellationReasons.Reason) reasonSpinner.getSelectedItem()).getReason() != null) {
            if ("Others".equalsIgnoreCase(((CancellationReasons.Reason) reasonSpinner.getSelectedItem()).getReason())
                    && TextUtils.isEmpty(edtComment.getText().toString())) {
                ToastUtils.showMessage(activity, "Please give a valid reason", Toast.LENGTH_SHORT);
                return;
            }
            cancelService(adapterPosition, edtComment.getText().toString(), dialog);
        } else {
            ToastUtils.showMessage(activity, "Please select a reason", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Opens the camp booking form with code 1233, the same code as the MER form; the reload in
     * onResume picks up the new camp state afterwards.
     */
    private void openCampBookingForm() {
        Intent intentCampForm = new Intent(activity, AddPatientCampBookingForm.class);
        intentCampForm.putExtra("customer_id", customerId);
        intentCampForm.putExtra("booking_id", bookingId);
        intentCampForm.putExtra("column-count", 1);
        intentCampForm.putExtra("cust_id", customerId);
        intentCampForm.putExtra("user_id", customerId);
        intentCampForm.putExtra("name", customerName);
        intentCampForm.putExtra("age", customerAge);
        intentCampForm.putExtra("main_activity", false);
        intentCampForm.putExtra("gender", customerGender);
        intentCampForm.putExtra("email", customerEmail);
        intentCampForm.putExtra("document_data", uploadedDocument);
        intentCampForm.putExtra("isVial", skipVialsScreen ? "0" : "1");
        intentCampForm.putExtra("booking_id", bookingId);
        intentCampForm.putExtra("cust_sub_id", custSubId);
        startActivityForResult(intentCampForm, 1233);
    }

    private static void onCancellationCloseClick(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Opens the document list upload screen with request code 1231; the reload in onResume
     * refreshes the document state after it returns.
     */
    private void openDocumentUpload() {
        Intent intentDocUpload = new Intent(activity, DocumentListUploadActivity.class);
        intentDocUpload.putExtra("customer_id", customerId);
        intentDocUpload.putExtra("booking_id", bookingId);
        intentDocUpload.putExtra("column-count", 1);
        intentDocUpload.putExtra("cust_id", customerId);
        intentDocUpload.putExtra("user_id", customerId);
        intentDocUpload.putExtra("name", customerName);
        intentDocUpload.putExtra("age", customerAge);
        intentDocUpload.putExtra("main_activity", false);
        intentDocUpload.putExtra("gender", customerGender);
        intentDocUpload.putExtra("email", customerEmail);
        intentDocUpload.putExtra("document_data", uploadedDocument);
        intentDocUpload.putExtra("isVial", skipVialsScreen ? "0" : "1");
        intentDocUpload.putExtra("booking_id", bookingId);
        intentDocUpload.putExtra("cust_sub_id", custSubId);
        intentDocUpload.putExtra("customerName", order.getCustomername());
        intentDocUpload.putExtra("disable_blood_screen", order.getDisable_blood_screen());
        intentDocUpload.putExtra("customer_id", customerId);
        intentDocUpload.putExtra("disable_health_report_screen", disableHealthReportScreen);
        intentDocUpload.putExtra("display_vial_wise_barcode_screen", order.getDisplay_vial_wise_barcode_screen());
        startActivityForResult(intentDocUpload, 1231);
    }

    /**
     * Writes the picked date and the age that goes with it. monthOfYear is zero-based, so day 5
     * and monthOfYear 2 become "5/3/<year>", reformatted as "05 Mar <year>". An empty reformat
     * result falls back to the order's date when there is one.
     */
    private void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        int month = monthOfYear + 1;
        String dobField = AppUtils.reformatDate(dayOfMonth + "/" + month + "/" + year, "dd/MM/yyyy", "dd MMM yyyy");
        // Set before the age field changes, so AgeTextWatcher does not overwrite the picked date
        // with one computed from the age.
        dobFromPicker = true;
        if (dobField != null && dobField.isEmpty()) {
            if (formattedDob != null && !formattedDob.isEmpty()) {
                dobEdit.setText(formattedDob);
            } else {
                dobEdit.setText(dobField);
            }
        } else {
            dobEdit.setText(dobField);
        }
        // Without a date of birth from the order, a known stored age is kept in place of the age
        // computed from the picked date.
        if (TextUtils.isEmpty(formattedDob)) {
            if (customerAge != null && !customerAge.isEmpty()) {
                ageEdit.setText(customerAge);
                return;
            }
        }
        ageEdit.setText(AppUtils.calculateAge(year, month, dayOfMonth));
    }

    /** The ECG screens read the customer's name, age and gender and the booking they record for. */
    private void openEcgTest(Class<?> screen) {
        Intent intentEcg = new Intent(activity, screen);
        intentEcg.putExtra("booking_id", bookingId);
        intentEcg.putExtra("cust_id", customerId);
        intentEcg.putExtra("name", customerName);
        intentEcg.putExtra("age", customerAge);
        intentEcg.putExtra("gender", customerGender);
        // Started without a request code; the ECG flags are refreshed by the order reload on
        // resume.
        startActivity(intentEcg);
    }

    /**
     * Opens the MER form with the policy name stored by handleMerForm and request code 1233.
     */
    private void openMerForm() {
        Intent intentDocUpload = new Intent(activity, AddPatientMerFormActivity.class);
        intentDocUpload.putExtra("customer_id", customerId);
        intentDocUpload.putExtra("booking_id", bookingId);
        intentDocUpload.putExtra("column-count", 1);
        intentDocUpload.putExtra("cust_id", customerId);
        intentDocUpload.putExtra("user_id", customerId);
        intentDocUpload.putExtra("name", customerName);
        intentDocUpload.putExtra("age", customerAge);
        intentDocUpload.putExtra("main_activity", false);
        intentDocUpload.putExtra("gender", customerGender);
        intentDocUpload.putExtra("email", customerEmail);
        intentDocUpload.putExtra("document_data", uploadedDocument);
        intentDocUpload.putExtra("policy_name", policyName);
        intentDocUpload.putExtra("isVial", skipVialsScreen ? "0" : "1");
        intentDocUpload.putExtra("booking_id", bookingId);
        intentDocUpload.putExtra("cust_sub_id", custSubId);
        startActivityForResult(intentDocUpload, 1233);
    }

    /**
     * Routes past the confirmation: PPMC vitals when the alternate flow is enabled, else vital
     * selection when the order has a health monitor package, else vial tracking.
     */
    private void onConfirmYes(Dialog dialog, View view) {
        dialog.dismiss();
        if (ppmcEnabled) {
            openPpmcVitals();
        } else if (healthMonitorExists) {
            openVitalSelection();
        } else {
            openVialTracking();
        }
    }

    /**
     * Started through the host activity with code 200, so the result goes to the activity's
     * onActivityResult rather than straight to this fragment's.
     */
    private void openVitalSelection() {
        Intent trackingIntent = new Intent(activity, VitalSelectionActivity.class);
        trackingIntent.putExtra("customer_id", customerId);
        trackingIntent.putExtra("booking_id", bookingId);
        trackingIntent.putExtra("column-count", 1);
        trackingIntent.putExtra("cust_id", customerId);
        trackingIntent.putExtra("user_id", customerId);
        trackingIntent.putExtra("name", customerName);
        trackingIntent.putExtra("age", customerAge);
        trackingIntent.putExtra("main_activity", false);
        trackingIntent.putExtra("gender", customerGender);
        trackingIntent.putExtra("email", customerEmail);
        trackingIntent.putExtra("isVial", skipVialsScreen ? "0" : "1");
        trackingIntent.putExtra("booking_id", bookingId);
        trackingIntent.putExtra("cust_sub_id", custSubId);
        trackingIntent.putExtra("customerName", order.getCustomername());
        trackingIntent.putExtra("disable_blood_screen", order.getDisable_blood_screen());
        trackingIntent.putExtra("customer_id", customerId);
        trackingIntent.putExtra("disable_health_report_screen", disableHealthReportScreen);
        trackingIntent.putExtra("display_vial_wise_barcode_screen", order.getDisplay_vial_wise_barcode_screen());
        trackingIntent.putExtra("scan_vial_and_barcode", order.getScan_vial_and_barcode());
        requireActivity().startActivityForResult(trackingIntent, 200);
    }

    private static void onConfirmNo(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Opens PPMC vitals through the host activity with code 200, the same way as vital selection.
     */
    private void openPpmcVitals() {
        Intent intentDocUpload = new Intent(activity, PpmcVitalsActivity.class);
        intentDocUpload.putExtra("customer_id", customerId);
        intentDocUpload.putExtra("booking_id", bookingId);
        intentDocUpload.putExtra("column-count", 1);
        intentDocUpload.putExtra("cust_id", customerId);
        intentDocUpload.putExtra("user_id", customerId);
        intentDocUpload.putExtra("name", customerName);
        intentDocUpload.putExtra("age", customerAge);
        intentDocUpload.putExtra("main_activity", false);
        intentDocUpload.putExtra("gender", customerGender);
        intentDocUpload.putExtra("email", customerEmail);
        intentDocUpload.putExtra("isVial", skipVialsScreen ? "0" : "1");
        intentDocUpload.putExtra("booking_id", bookingId);
        intentDocUpload.putExtra("cust_sub_id", custSubId);
        intentDocUpload.putExtra("customerName", order.getCustomername());
        intentDocUpload.putExtra("disable_blood_screen", order.getDisable_blood_screen());
        intentDocUpload.putExtra("customer_id", customerId);
        intentDocUpload.putExtra("disable_health_report_screen", disableHealthReportScreen);
        intentDocUpload.putExtra("display_vial_wise_barcode_screen", order.getDisplay_vial_wise_barcode_screen());
        requireActivity().startActivityForResult(intentDocUpload, 200);
    }

    private static void onConfirmClose(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Modal alert with a single OK button; Back cannot dismiss it, so the user must press OK.
     */
    private void showInfoAlert(String message, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title).setMessage(message).setCancelable(false).setPositiveButton("OK", (dialogInterface, i) -> onInfoAlertOk(dialogInterface, i));
        builder.create().show();
    }

    private static void onConfirmationNo(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    /**
     * Compares the form with the values kept from the last bound order. Name, age, DOB and email
     * are compared as exact strings; gender counts as changed when the stored value is male ("m"
     * or "male", any case) but Male is unchecked, or female but Female is unchecked.
     * customerGender must be non-null; bindOrder sets it to "M" or "F" for any non-null order.
     */
    private boolean isCustomerDataChanged() {
        if (!nameEdit.getText().toString().equals(customerName)) {
            return true;
        }
        if (!ageEdit.getText().toString().equals(customerAge)) {
            return true;
        }
        if (!dobEdit.getText().toString().equals(customerDob)) {
            return true;
        }
        if (!emailEdit.getText().toString().equals(customerEmail)) {
            return true;
        }
        return !maleButton.isChecked() && ("m".equals(customerGender.toLowerCase()) || "male".equals(customerGender.toLowerCase()))
                || !femaleButton.isChecked() && ("f".equals(customerGender.toLowerCase()) || "female".equals(customerGender.toLowerCase()));
    }

    private void onConfirmationYes(DialogInterface dialogInterface, int which) {
        updateCustomer();
        dialogInterface.dismiss();
    }

    /**
     * Sends the typed email to the email check; handleEmailValidation then chooses between the
     * OTP, saving and the confirmation alert.
     */
    private void validateEmail() {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest generalServiceRequest = new PhleboGeneralRequest();
        generalServiceRequest.setEmail(emailEdit.getText().toString());
        RequestClass emailRequest = new RequestClass();
        emailRequest.setData(generalServiceRequest);
        GenericRequest request = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Common_api/validateEmail", FindCustomerResponse.class, emailRequest,
                response -> handleEmailValidation(response), error -> onEmailValidationError(error));
        PhleboApplication.getRequestQueueManager().addToRequestQueue(request);
    }

    /**
     * Tells the user a new OTP is on its way; the OK button, handled by DialogListener, restarts
     * the countdown and requests the OTP with the resend flag.
     */
    private void onResendOtpClick(Activity activity, CountDownTimer countDownTimer, String bookingId, String customerId, View view) {
        new TwoButtonDialog(activity, "New OTP Request",
                "New OTP has been sent to customer's registered mobile number. Kindly do not refresh or leave this page. Please enter the new OTP below.",
                activity.getResources().getString(R.string.upper_ok), "", new DialogListener(countDownTimer, activity, bookingId, customerId), false,
                true);
    }

    /**
     * Checks the form and marks only the first problem found: empty name, a name made only of dots
     * ("..." fails, "A." passes), empty age, an email that is present but invalid, then no gender.
     * Returns true only when all pass; the email itself is optional.
     */
    private boolean validateCustomerFields() {
        String name;
        if (!TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            name = nameEdit.getText().toString().trim();
        } else {
            name = "";
        }
        boolean isValid = false;
        if (nameEdit.getText().toString().trim().equals("")) {
            nameEdit.setError(getString(R.string.error_name));
        } else if (!TextUtils.isEmpty(name) && !name.isEmpty() && name.matches("\\.+")) {
            nameEdit.setError(getString(R.string.error_name));
        } else if (ageEdit.getText().toString().equalsIgnoreCase("")) {
            ageEdit.setError(getString(R.string.error_age));
        } else if (!emailEdit.getText().toString().equalsIgnoreCase("") && !ValidationUtils.isValidEmail(emailEdit.getText().toString())) {
            emailEdit.setError(getString(R.string.customer_email));
        } else if (!maleButton.isChecked() && !femaleButton.isChecked()) {
            ToastUtils.showMessage(getActivity(), getString(R.string.select_gender), Toast.LENGTH_SHORT);
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * An empty trimmed code shows a toast; any other value goes to the server, with no length or
     * digit check here.
     */
    private void onSubmitOtpClick(EditText editText, Activity activity, String userId, Dialog dialog, View view) {
        String otp = editText.getText().toString().trim();
        if (otp.isEmpty()) {
            ToastUtils.showMessage(activity, "Please enter a code", Toast.LENGTH_SHORT);
            return;
        }
        validateOtp(activity, userId, otp, dialog);
    }

    private static void onOtpDialogClose(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Handles the customer update. On success with an order, the DOB scratch values are cleared,
     * any deferred action runs without a rebind, the returned order is bound, and the order is
     * fetched again through the refresh path.
     */
    private void onCustomerUpdated(CustomerOrderDetailResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (!response.isSuccess()) {
            ToastUtils.showMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
            return;
        }
        if (response.getOrder() == null) {
            ToastUtils.showMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
        } else {
            selectedDob = "";
            formattedDob = "";
            ToastUtils.showMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
            // Argument 0 skips the rebind, so the form keeps the values the server has just
            // accepted.
            runPendingAction(0);
            bindOrder(response.getOrder());
            refreshOrderAfterUpdate();
        }
    }

    /**
     * After the signature upload succeeds, the local signature image is deleted and the customer
     * list is brought back with CLEAR_TOP and SINGLE_TOP, which closes the screens above it.
     */
    private void handleVialTrackingResult(VialDataResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (!AppUtils.isNotZero(response.getPhleboStatus())) {
            DialogUtils.showErrorDialog(activity, response.getMessage());
            return;
        }
        if (!response.isSuccess()) {
            ToastUtils.showMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
            return;
        }
        FileUtils2.deleteFile(signFilePath);
        Intent intent = new Intent(activity, CustomerListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void onUpdateCustomerError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    private void onVialTrackError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Saves the customer when the age lies within the configured range, inclusive at both ends;
     * with limits 1 and 99, "0" and "100" show the age limit toast instead. The age text must be
     * an integer, since parseInt throws otherwise; validateCustomerFields only checks that it is
     * not empty.
     */
    private void updateCustomer() {
        if (PreferenceHelper.getMinAgeForSampleCollection(activity) <= Integer.parseInt(ageEdit.getText().toString())
                && Integer.parseInt(ageEdit.getText().toString()) <= PreferenceHelper.getMaxAgeForSampleCollection(activity)) {
            AppUtils.showDialogSafely(activity, progressDialog);
            RequestClass customerRequest = new RequestClass();
            customerRequest.setData(buildCustomerRequest());
            GenericRequest request = new GenericRequest<>(activity, Request.Method.POST,
                    PhleboApplication.getApiConfig().getBaseUrl() + "phlebos_rest_api/update_customer",
                    CustomerOrderDetailResponse.class, customerRequest, response -> onCustomerUpdated(response),
                    error -> onUpdateCustomerError(error));
            PhleboApplication.getRequestQueueManager().addToRequestQueue(request);
            return;
        }
        ToastUtils.showMessage(activity,
                String.format(getResources().getString(R.string.age_limit_string), Integer.valueOf(PreferenceHelper.getMinAgeForSampleCollection(activity)),
                Integer.valueOf(PreferenceHelper.getMaxAgeForSampleCollection(activity))), Toast.LENGTH_SHORT);
    }

    /**
     * Handles the couple combo check from Continue. A successful answer is shown as a message and
     * stops there; otherwise Continue proceeds as usual, through validateBeforeProceed, the
     * unsaved-changes check and the confirmation dialog.
     */
    private void handleComboPackage(CancellationReasons response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (response.isSuccess()) {
            DialogUtils.showMessageDialog(activity, response.getMessage());
        } else if (validateBeforeProceed()) {
            if (isCustomerDataChanged()) {
                continuePending = true;
                showDataChangedDialog();
            } else {
                showCustomerConfirmDialog();
            }
        }
    }

    /**
     * An accepted add-on reloads the order so the new test appears in the list.
     */
    private void onAddPackageResponse(UserData baseResponse) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (!AppUtils.isNotZero(baseResponse.getPhleboStatus())) {
            DialogUtils.showErrorDialog(activity, baseResponse.getMessage());
            return;
        }
        if (!baseResponse.isSuccess()) {
            ToastUtils.showMessage(activity, baseResponse.getMessage(), Toast.LENGTH_SHORT);
            return;
        }
        refreshOrderData();
    }

    private void onComboError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    private void onAddPackageError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Next step of adding a test, after the duplicate check. Every stop dismisses the progress
     * dialog; when the check passes the dialog stays up for the upsell check, whose handler
     * dismisses it. fromType becomes the upsell check's testIndex.
     */
    private void handleCovidCheck(int fromType, SiteSettingResponse response) {
        if (response == null) {
            AppUtils.dismissDialogSafely(activity, progressDialog);
            return;
        }
        if (!AppUtils.isNotZero(response.getPhleboStatus())) {
            AppUtils.dismissDialogSafely(activity, progressDialog);
            DialogUtils.showErrorDialog(activity, response.getMessage());
            return;
        }
        if (!response.getStatus()) {
            AppUtils.dismissDialogSafely(activity, progressDialog);
            DialogUtils.showMessageDialog(activity, response.getMessage());
            return;
        }
        checkUpsellProduct(elasticPackages.get(0), fromType);
    }

    /**
     * The server message is shown either way; only a success saves the customer and closes the OTP
     * dialog, so a wrong code leaves it open for another try.
     */
    private void onValidateOtpResponse(Activity activity, ProgressDialog otpProgressDialog, Dialog dialog, Response response) {
        AppUtils.dismissDialogSafely(activity, otpProgressDialog);
        ToastUtils.showMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
        if (response.isSuccess()) {
            updateCustomer();
            dialog.dismiss();
        }
    }

    private void onCovidCheckError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    private static void onValidateOtpError(Activity activity, ProgressDialog otpProgressDialog, VolleyError error) {
        AppUtils.dismissDialogSafely(activity, otpProgressDialog);
        ToastUtils.showMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * True when the item has "1" as its upsell or its cross-sell flag.
     */
    private static boolean isUpsellOrCrossSell(CheckUpsellProductResponse.Data data) {
        return "1".equalsIgnoreCase(data.getIs_upsell()) || "1".equalsIgnoreCase(data.getIs_crosssell());
    }

    /**
     * Fills the adapter data from the order. Details are appended, so callers clear
     * orderDetailList first, while packageIds is rebuilt from empty. Test names are keyed by
     * package name, so two details with the same name keep only the last one's tests.
     */
    private void prepareListData(CustomerOrderDetailResponse orderResponse) {
        packageIds = "";
        ArrayList<CustomerOrderDetailResponse.Order_Details> orders = orderResponse.getOrder().getOrderDetailses();
        Logger.log(logTag, "prepareListData ordersList " + new JsonSerializer().toJson(orders));
        for (CustomerOrderDetailResponse.Order_Details orderDetails : orders) {
            orderDetailList.add(orderDetails);
            // Each id is followed by a comma: ids "P_1" and "T_2" give "P_1,T_2,".
            packageIds = String.format("%s%s%s", packageIds, orderDetails.getPackageid(), ",");
            ArrayList<String> testNames = new ArrayList<>();
            for (CustomerOrderDetailResponse.Test test : orderDetails.getTests()) {
                testNames.add(test.getName());
            }
            packageTestsMap.put(orderDetails.getPackagename(), testNames);
        }
    }

    /**
     * Shows the MRP or AddOn choice when the check succeeds and any item is an upsell or
     * cross-sell; otherwise the package is added at its plain price. The stream check runs only on
     * API 24 and later, and on older versions the package is always added directly.
     */
    private void handleUpsellCheck(CustomElasticPackage elasticPackage, int testIndex, CheckUpsellProductResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if ("true".equalsIgnoreCase(response.getStatus()) && response.getData() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? response.getData().stream().anyMatch(data -> isUpsellOrCrossSell(data)) : false) {
                showUpsellDialog(elasticPackage, response.getData());
            } else {
                addPackage(elasticPackage, testIndex, null);
            }
        } else {
            addPackage(elasticPackage, testIndex, null);
        }
    }

    private void onUpsellCheckError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Asks the server to remove one order detail from the booking; onRemoveTestResponse shows any
     * adjustment notices and reloads the order.
     */
    private void removeTest(String orderDetailId, String orderId) {
        AppUtils.showDialogSafely(activity, progressDialog);
        new HashMap<>();
        CustomerRemovePackageRequest customerRemovePackageRequest = new CustomerRemovePackageRequest();
        customerRemovePackageRequest.setBookingId(bookingId);
        customerRemovePackageRequest.setCustomerId(customerId);
        customerRemovePackageRequest.setPhleboId(PhleboApplication.getSessionManager().getUser().getUserId());
        customerRemovePackageRequest.setSource("phlebo_app");
        customerRemovePackageRequest.setAuthToken(PhleboApplication.getSessionManager().getUser().getAuthToken());
        customerRemovePackageRequest.setOrderId(orderId);
        customerRemovePackageRequest.setOrderDetailId(orderDetailId);
        RequestClass removeRequest = new RequestClass();
        removeRequest.setData(customerRemovePackageRequest);
        GenericRequest request = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Booking_api/cancelpackageInExisingOrder",
                CustomerOrderDetailResponse.class, removeRequest, response -> onRemoveTestResponse(response),
                error -> onCancelPackageError(error));
        PhleboApplication.getRequestQueueManager().addToRequestQueue(request);
    }

    /**
     * Adds "Select reason" at index 0 with a null id and "Others" at the end with id "0", changing
     * the response's own list, then replaces the spinner items with it.
     */
    private void onCancellationReasonsLoaded(CancellationReasons baseResponse) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (!baseResponse.isSuccess()) {
            ToastUtils.showMessage(activity, baseResponse.getMessage(), Toast.LENGTH_SHORT);
            return;
        }
        reasonAdapter.clear();
        baseResponse.getReasons().add(0, new CancellationReasons.Reason(null, "Select reason"));
        baseResponse.getReasons().add(new CancellationReasons.Reason("0", "Others"));
        reasonAdapter.addAll(baseResponse.getReasons());
    }

    /**
     * Cancels the one service found at adapterPosition in the loaded service data, sending the
     * chosen reason id and the comment; the booking and customer ids come from the order response.
     */
    private void cancelService(int adapterPosition, String comment, Dialog dialog) {
        AppUtils.showDialogSafely(activity, progressDialog);
        ServiceRemoveRequest serviceRemoveRequest = new ServiceRemoveRequest();
        serviceRemoveRequest.setServiceBookingId(serviceData.getServiceBookingId());
        serviceRemoveRequest.setServiceBookingAutoId(serviceData.getServiceBookingAutoId());
        ArrayList<String> cutomerServiceIds = new ArrayList<>();
        cutomerServiceIds.add(((CustomerOrderDetailResponse.Service) serviceData.getService().get(adapterPosition)).getCustomer_service_id());
        serviceRemoveRequest.setCustomerServiceIds(cutomerServiceIds);
        serviceRemoveRequest.setCancelledBy(PhleboApplication.getSessionManager().getUser().getUserId());
        serviceRemoveRequest.setPhleboId(PhleboApplication.getSessionManager().getUser().getUserId());
        serviceRemoveRequest.setSource("phlebo_app");
        serviceRemoveRequest.setBookingId(bookingIdFromDetail);
        serviceRemoveRequest.setCustomerId(customerIdFromDetail);
        serviceRemoveRequest.setCancelReason(((CancellationReasons.Reason) reasonSpinner.getSelectedItem()).getReasonId());
        serviceRemoveRequest.setCancelRemark(comment);
        Logger.log("Kiran", "new Gson().toJson(serviceRemoveRequest) : " + new JsonSerializer().toJson(serviceRemoveRequest));
        RequestClass serviceRemoveRequestClass = new RequestClass();
        serviceRemoveRequestClass.setData(serviceRemoveRequest);
        GenericRequest request = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Service_api/cancelTortarexService",
                CustomerOrderDetailResponse.class, serviceRemoveRequestClass, response -> onCancelServiceResponse(dialog, response),
                error -> onCancelServiceError(error));
        PhleboApplication.getRequestQueueManager().addToRequestQueue(request);
    }

    private void onCancellationReasonsError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Applies the full order response: flags, buttons, package list, couple data, services, the
     * bound form, recommendations and report time, and then the chained alternate-flow and MER
     * checks. A failure status closes the host activity.
     */
    private void onOrderDetailsLoaded(CustomerOrderDetailResponse baseResponse) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (baseResponse == null) {
            return;
        }
        if (!AppUtils.isNotZero(baseResponse.getPhleboStatus())) {
            DialogUtils.showErrorDialog(activity, baseResponse.getMessage());
            return;
        }
        if (!baseResponse.isSuccess()) {
            ToastUtils.showMessage(activity, baseResponse.getMessage(), Toast.LENGTH_SHORT);
            packageListView.setVisibility(View.GONE);
            // Finishing the host activity here also ends this screen when the booking cannot be
            // loaded.
            activity.finish();
            return;
        }
        currentOrder = baseResponse.getOrder();
        disableHealthReportScreen = baseResponse.getOrder().getDisable_health_report_screen();
        orderResponse = baseResponse;
        isGhsBooking = baseResponse.getOrder().getIs_ghs_booking();
        if (isGhsBooking > 0) {
            govtDocButton.setVisibility(View.VISIBLE);
        } else {
            govtDocButton.setVisibility(View.GONE);
        }
        // Marks the booking as zero-payment only when pay-at-collection is exactly the string
        // "0.00" and AppUtils.isInPrefsCommaList accepts the channel user; "0" or "0.0" do not
        // match.
        if (!TextUtils.isEmpty(orderResponse.getOrder().getPayAtCollection())
                && orderResponse.getOrder().getPayAtCollection().equalsIgnoreCase("0.00")
                && !TextUtils.isEmpty(orderResponse.getOrder().getChannelUser())
                && AppUtils.isInPrefsCommaList(orderResponse.getOrder().getChannelUser(), activity)) {
            PreferenceHelper.setZeroPaymentBooking(activity, bookingId, true);
        } else {
            PreferenceHelper.setZeroPaymentBooking(activity, bookingId, false);
        }
        ghsDocUploaded = orderResponse.getOrder().getGhs_doc_uploaded();
        ghsDocMandatory = orderResponse.getOrder().getGhs_doc_mandatory();
        ghsDocVerified = orderResponse.getOrder().getGhs_doc_verified();
        testChangesAllowed = orderResponse.getOrder().getTest_changes_allowed();
        cancelCustomerAllowed = orderResponse.getOrder().getCancel_customer_allowed();
        uploadConsentCghs = orderResponse.getOrder().getIsUploadConsentCGHS();
        campBooking = orderResponse.getOrder().isCampBooking();
        campNumber = orderResponse.getOrder().getCampID();
        campNumber = orderResponse.getOrder().getCampID();
        ecgRequired = orderResponse.getOrder().isEcgRequired();
        ecgSubmitted = orderResponse.getOrder().isEcgSubmitted();
        ecgTwoLeadRequired = orderResponse.getOrder().isEcgTwoLeadRequired();
        ecgTwoLeadSubmitted = orderResponse.getOrder().isEcgTwoLeadSubmitted();
        // Each ECG button shows only while that ECG is required, and reads as completed once it
        // has been submitted.
        if (ecgRequired) {
            ecgTestButton.setVisibility(View.VISIBLE);
        } else {
            ecgTestButton.setVisibility(View.GONE);
        }
        if (ecgTwoLeadRequired) {
            ecgLead2Button.setVisibility(View.VISIBLE);
        } else {
            ecgLead2Button.setVisibility(View.GONE);
        }
        if (ecgSubmitted) {
            ecgTestButton.setText("ECG Test Completed");
        }
        if (ecgTwoLeadSubmitted) {
            ecgLead2Button.setText("ECG Test Completed");
        }
        if (campNumber > 0) {
            campFormButton.setVisibility(View.VISIBLE);
        } else {
            campFormButton.setVisibility(View.GONE);
        }
        if (campBooking) {
            campFormButton.setText("Camp Booking Details Uploaded");
        }
        // Continue is drawn disabled while a government panel booking has no uploaded document;
        // validateBeforeProceed blocks it only when the document is also mandatory.
        if (isGhsBooking > 0 && ghsDocUploaded == 0) {
            continueButton.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.white_disable_border));
        } else {
            continueButton.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.rounded_corner_new_action_btn_fill));
        }
        // Three states of the document button: uploaded but not verified, uploaded and verified
        // with a verified icon tinted white, or not yet uploaded.
        if (isGhsBooking > 0 && ghsDocUploaded > 0 && ghsDocVerified == 0) {
            govtDocButton.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.rounded_corner_new_action_btn_fill));
            govtDocButton.setText("Government Panel Documents Uploaded");
            govtDocButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else if (isGhsBooking > 0 && ghsDocUploaded > 0 && ghsDocVerified > 0) {
            govtDocButton.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.rounded_corner_new_action_btn_fill));
            govtDocButton.setText("Government Panel Documents (Already verified)");
            govtDocButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_verified, 0);
            govtDocButton.setCompoundDrawableTintList(ColorStateList.valueOf(Color.WHITE));
        } else {
            govtDocButton.setText("Upload Government Panel Documents");
            govtDocButton.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.rounded_corner_new_action_btn_fill));
        }
        if (baseResponse.getOrder() != null && baseResponse.getOrder().getOrderDetailses() != null) {
            // The adapter's list is cleared and refilled in place, then notified; collapsing and
            // measuring are posted so they run after the list has taken the new data.
            orderDetailList.clear();
            packageCardLayout.setVisibility(View.VISIBLE);
            packageListView.setVisibility(View.VISIBLE);
            prepareListData(baseResponse);
            packageAdapter.notifyDataSetChanged();
            packageListView.post(() -> collapseAllGroups());
        } else {
            packageListView.setVisibility(View.GONE);
            packageCardLayout.setVisibility(View.GONE);
        }
        if (baseResponse.getOrder() != null) {
            // When the order matches a couple mapping, the entries added at the previous load are
            // removed from coupleList and rebuilt from the current order, so repeated loads do not
            // pile up duplicates.
            ArrayList<CustomerOrderDetailResponse.Order> coupleOrders = AppUtils.filterOrdersByTests(baseResponse.getOrder(), activity, coupleMappings);
            if (coupleOrders != null && coupleOrders.size() > 0) {
                isCouplePackage = true;
                coupleList.removeAll(couplePatients);
                couplePatients = buildCoupleList(baseResponse.getOrder());
                coupleList = appendPatients(couplePatients, coupleList);
            }
        }
        // The couple request is rebuilt when coupleList has entries, or when it is empty but
        // couplePatients is not.
        if (coupleList == null || coupleList.size() <= 0) {
            if (couplePatients != null && couplePatients.size() > 0) {
                sendCouplePackageRequest();
            }
        } else {
            sendCouplePackageRequest();
        }
        if (baseResponse.getOrder().getServiceData() != null) {
            serviceCardLayout.setVisibility(View.VISIBLE);
            serviceAdapter.setServiceData(baseResponse.getOrder().getServiceData());
            serviceData = baseResponse.getOrder().getServiceData();
            serviceIds = "";
            // Collects the service ids comma-terminated, so two services with ids 5 and 9 give
            // "5,9,".
            for (int i = 0; i < baseResponse.getOrder().getServiceData().getService().size(); i++) {
                serviceIds = serviceIds + ((CustomerOrderDetailResponse.Service) baseResponse.getOrder().getServiceData().getService()
                        .get(i)).getService_id() + ",";
            }
        } else {
            serviceIds = "";
            serviceCardLayout.setVisibility(View.GONE);
        }
        userId = baseResponse.getOrder().getUserid();
        Logger.log("Kiran", "customerOrderDetailResponse.getOrder().getCityId() " + baseResponse.getOrder().getCityId());
        if (!TextUtils.isEmpty(baseResponse.getOrder().getCityId())) {
            cityId = baseResponse.getOrder().getCityId();
        }
        Logger.log("Kiran", "customerOrderDetailResponse mCityId " + cityId);
        // Lab names are rebuilt before bindOrder, which shows the lab info icon only when they are
        // non-empty.
        buildLabNames(baseResponse);
        bookingIdFromDetail = baseResponse.getOrder().getBookingid();
        customerIdFromDetail = baseResponse.getOrder().getCustomerid();
        bindOrder(baseResponse.getOrder());
        if (baseResponse.getOrder().getEmail_editable() != null
                && baseResponse.getOrder().getEmail_editable().equalsIgnoreCase("0")) {
            emailEdit.setEnabled(false);
            emailEdit.setTextColor(getResources().getColor(R.color.disable_text_color));
        }
        if (recommendedTests != null) {
            renderRecommendedTests();
        }
        healthMonitorExists = "1".equalsIgnoreCase(baseResponse.getOrder().getHealth_monitor_pkg_exists());
        skipVialsScreen = "1".equalsIgnoreCase(baseResponse.getOrder().getSkip_vials_screen());
        if (healthMonitorExists) {
            healthMonitorMessage.setVisibility(View.VISIBLE);
            continueButton.setText("Start health monitor");
        } else {
            healthMonitorMessage.setVisibility(View.GONE);
            continueButton.setText("Continue");
        }
        // The cancel button hides when the stored cancelled count for this booking is above 0;
        // otherwise it shows only for B2C bookings that allow partial cancellation.
        if (PreferenceHelper.getCancelledBookingCount(activity, bookingIdFromDetail) > 0) {
            cancelButtonView.setVisibility(View.GONE);
        } else if (baseResponse.getOrder() != null && baseResponse.getOrder().isB2cBooking()
                && !baseResponse.getOrder().isRestrictPartialCancel()) {
            cancelButtonView.setVisibility(View.VISIBLE);
        } else {
            cancelButtonView.setVisibility(View.GONE);
        }
        tests = baseResponse.getOrder().getTests();
        // Shows the progress dialog again for the recommended tests; the alternate-flow check
        // below shows it too, and the MER handler dismisses it at the end.
        fetchRecommendedTests();
        if (baseResponse.getEditSettings() != null) {
            walletPayment = baseResponse.getEditSettings().getWalletPayment();
            if (!TextUtils.isEmpty(baseResponse.getEditSettings().getValidationMessage())) {
                validationMessage = baseResponse.getEditSettings().getValidationMessage();
            }
        }
        if (baseResponse.getPhleboDetails() != null && !TextUtils.isEmpty(baseResponse.getPhleboDetails().getEnglish())) {
            englishDetails = baseResponse.getPhleboDetails().getEnglish();
        }
        if (baseResponse.getPhleboDetails() != null && !TextUtils.isEmpty(baseResponse.getPhleboDetails().getHindi())) {
            hindiDetails = baseResponse.getPhleboDetails().getHindi();
        }
        englishButton.setChecked(true);
        phleboDetailsText.setText(englishDetails);
        // The AI button shows, and the language toggle and phlebo details hide, only when convert
        // assist is on, the arguments give no channel user or type (empty or "0"), and test
        // changes are allowed.
        if (convertAssistEnabled > 0 && ("0".equalsIgnoreCase(channelUser) || TextUtils.isEmpty(channelUser))
                && ("0".equalsIgnoreCase(channelType) || TextUtils.isEmpty(channelType)) && testChangesAllowed != 0) {
            aiFab.setVisibility(View.VISIBLE);
            languageGroup.setVisibility(View.GONE);
            phleboDetailsText.setVisibility(View.GONE);
        }
        if (baseResponse.getTat() > 0) {
            String reportTime = activity.getString(R.string.report_available, AppUtils.formatTat(baseResponse.getTat()));
            reportTimeText.setText(reportTime);
        }
        // The MER check runs last, after the booking's alternate flow. Its response dismisses the
        // shared progress dialog and sets the MER flags that validateBeforeProceed reads.
        checkBookingAltFlow();
    }

    /** A booking with an alternate (PPMC) flow, as PpmcVitalsActivity loads it, goes there on Continue. */
    private void checkBookingAltFlow() {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest flowRequest = new PhleboGeneralRequest();
        flowRequest.setBooking_id(bookingId);
        flowRequest.setCustomer_id(customerId);
        RequestClass requestClass = new RequestClass();
        requestClass.setData(flowRequest);
        GenericRequest<VitalsScreenStepsResponse> request = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Booking_flow/getBookingAltFlow", VitalsScreenStepsResponse.class, requestClass,
                response -> {
                    // PPMC is enabled only for a non-null response with a non-zero phlebo status,
                    // a TRUE status and data. On a network error the previous value stays, and in
                    // both cases the MER check follows.
                    ppmcEnabled = response != null && AppUtils.isNotZero(response.getPhleboStatus())
                            && Boolean.TRUE.equals(response.getStatus()) && response.getData() != null;
                    checkMerForm();
                }, error -> checkMerForm());
        PhleboApplication.getRequestQueueManager().addToRequestQueue(request);
    }

    /**
     * Requests an OTP with its own progress dialog, leaving the shared one free. The resend flag
     * "1" is added only for a resend, while the first send from showOtpDialog omits it. The
     * context must be an Activity.
     */
    final void sendOtp(Context context, String bookingId, String customerId, boolean resendOtp) {
        ProgressDialog otpProgressDialog = AppUtils.createProgressDialog(context, "Please wait");
        Activity contextActivity = (Activity) context;
        AppUtils.showDialogSafely(contextActivity, otpProgressDialog);
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setBooking_id(bookingId);
        phleboGeneralRequest.setCountryCode("91");
        phleboGeneralRequest.setOtp_type("editcustomer_detail");
        phleboGeneralRequest.setCustomer_id(customerId);
        if (resendOtp) {
            phleboGeneralRequest.setResendOTP("1");
        }
        RequestClass orderrequest = new RequestClass();
        orderrequest.setData(phleboGeneralRequest);
        GenericRequest request = new GenericRequest<>(contextActivity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Common_api/sendOTP", Response.class, orderrequest,
                response -> onSendOtpResponse(context, otpProgressDialog, response), error -> onSendOtpError(context, otpProgressDialog, error));
        PhleboApplication.getRequestQueueManager().addToRequestQueue(request);
    }

    /**
     * A network error on the initial load leaves the screen as it was and shows a toast.
     */
    private void onOrderDetailsError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Collapses every group and then resizes the list to the collapsed height.
     */
    private void collapseAllGroups() {
        int mGroupCount = packageAdapter.getGroupCount();
        for (int i = 0; i < mGroupCount; i++) {
            packageListView.collapseGroup(i);
        }
        setListViewHeight(packageListView);
    }

    /**
     * Applies a reload after a customer update. Compared with onOrderDetailsLoaded it leaves
     * currentOrder, the camp state, the zero-payment flag, the package list, couple data,
     * services, tests, the AI button and report time as they were, and starts no follow-up
     * requests.
     */
    private void onOrderDetailsRefreshed(CustomerOrderDetailResponse baseResponse) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (baseResponse == null) {
            return;
        }
        if (!AppUtils.isNotZero(baseResponse.getPhleboStatus())) {
            DialogUtils.showErrorDialog(activity, baseResponse.getMessage());
            return;
        }
        if (!baseResponse.isSuccess()) {
            ToastUtils.showMessage(activity, baseResponse.getMessage(), Toast.LENGTH_SHORT);
            packageListView.setVisibility(View.GONE);
            activity.finish();
            return;
        }
        disableHealthReportScreen = baseResponse.getOrder().getDisable_health_report_screen();
        orderResponse = baseResponse;
        isGhsBooking = baseResponse.getOrder().getIs_ghs_booking();
        if (isGhsBooking > 0) {
            govtDocButton.setVisibility(View.VISIBLE);
        } else {
            govtDocButton.setVisibility(View.GONE);
        }
        ghsDocUploaded = orderResponse.getOrder().getGhs_doc_uploaded();
        ghsDocMandatory = orderResponse.getOrder().getGhs_doc_mandatory();
        ghsDocVerified = orderResponse.getOrder().getGhs_doc_verified();
        testChangesAllowed = orderResponse.getOrder().getTest_changes_allowed();
        cancelCustomerAllowed = orderResponse.getOrder().getCancel_customer_allowed();
        uploadConsentCghs = orderResponse.getOrder().getIsUploadConsentCGHS();
        ecgRequired = orderResponse.getOrder().isEcgRequired();
        ecgSubmitted = orderResponse.getOrder().isEcgSubmitted();
        ecgTwoLeadRequired = orderResponse.getOrder().isEcgTwoLeadRequired();
        ecgTwoLeadSubmitted = orderResponse.getOrder().isEcgTwoLeadSubmitted();
        if (ecgRequired) {
            ecgTestButton.setVisibility(View.VISIBLE);
        } else {
            ecgTestButton.setVisibility(View.GONE);
        }
        if (ecgSubmitted) {
            ecgTestButton.setText("ECG Test Completed");
        }
        if (ecgTwoLeadRequired) {
            ecgLead2Button.setVisibility(View.VISIBLE);
        } else {
            ecgLead2Button.setVisibility(View.GONE);
        }
        if (ecgTwoLeadSubmitted) {
            ecgLead2Button.setText("ECG Test Completed");
        }
        if (isGhsBooking > 0 && ghsDocUploaded == 0) {
            continueButton.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.white_disable_border));
        } else {
            continueButton.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.rounded_corner_new_action_btn_fill));
        }
        if (isGhsBooking > 0 && ghsDocUploaded > 0 && ghsDocVerified == 0) {
            govtDocButton.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.rounded_corner_new_action_btn_fill));
            govtDocButton.setText("Government Panel Documents Uploaded");
            govtDocButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else if (isGhsBooking > 0 && ghsDocUploaded > 0 && ghsDocVerified > 0) {
            govtDocButton.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.rounded_corner_new_action_btn_fill));
            govtDocButton.setText("Government Panel Documents (Already verified)");
            govtDocButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_verified, 0);
            govtDocButton.setCompoundDrawableTintList(ColorStateList.valueOf(Color.WHITE));
        } else {
            govtDocButton.setText("Upload Government Panel Documents");
            govtDocButton.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.rounded_corner_new_action_btn_fill));
        }
        userId = baseResponse.getOrder().getUserid();
        Logger.log("Kiran", "customerOrderDetailResponse.getOrder().getCityId() " + baseResponse.getOrder().getCityId());
        if (!TextUtils.isEmpty(baseResponse.getOrder().getCityId())) {
            cityId = baseResponse.getOrder().getCityId();
        }
        Logger.log("Kiran", "customerOrderDetailResponse mCityId " + cityId);
        buildLabNames(baseResponse);
        bookingIdFromDetail = baseResponse.getOrder().getBookingid();
        customerIdFromDetail = baseResponse.getOrder().getCustomerid();
        bindOrder(baseResponse.getOrder());
        if (baseResponse.getOrder().getEmail_editable() != null
                && baseResponse.getOrder().getEmail_editable().equalsIgnoreCase("0")) {
            emailEdit.setEnabled(false);
            emailEdit.setTextColor(getResources().getColor(R.color.disable_text_color));
        }
        if (recommendedTests != null) {
            renderRecommendedTests();
        }
        healthMonitorExists = "1".equalsIgnoreCase(baseResponse.getOrder().getHealth_monitor_pkg_exists());
        skipVialsScreen = "1".equalsIgnoreCase(baseResponse.getOrder().getSkip_vials_screen());
        if (healthMonitorExists) {
            healthMonitorMessage.setVisibility(View.VISIBLE);
            continueButton.setText("Start health monitor");
        } else {
            healthMonitorMessage.setVisibility(View.GONE);
            continueButton.setText("Continue");
        }
        if (PreferenceHelper.getCancelledBookingCount(activity, bookingIdFromDetail) > 0) {
            cancelButtonView.setVisibility(View.GONE);
        } else if (baseResponse.getOrder() != null && baseResponse.getOrder().isB2cBooking()
                && !baseResponse.getOrder().isRestrictPartialCancel()) {
            cancelButtonView.setVisibility(View.VISIBLE);
        } else {
            cancelButtonView.setVisibility(View.GONE);
        }
        if (baseResponse.getEditSettings() != null) {
            walletPayment = baseResponse.getEditSettings().getWalletPayment();
            if (!TextUtils.isEmpty(baseResponse.getEditSettings().getValidationMessage())) {
                validationMessage = baseResponse.getEditSettings().getValidationMessage();
            }
        }
        if (baseResponse.getPhleboDetails() != null && !TextUtils.isEmpty(baseResponse.getPhleboDetails().getEnglish())) {
            englishDetails = baseResponse.getPhleboDetails().getEnglish();
        }
        if (baseResponse.getPhleboDetails() != null && !TextUtils.isEmpty(baseResponse.getPhleboDetails().getHindi())) {
            hindiDetails = baseResponse.getPhleboDetails().getHindi();
        }
        englishButton.setChecked(true);
        phleboDetailsText.setText(englishDetails);
    }

    /**
     * Sets an explicit list height that fits every group and the children of expanded groups,
     * measured at the list's width. Each expanded group adds its last child's height once more,
     * and one divider height is added per group. Two 50 px groups, the first expanded with three
     * 40 px children, with 1 px dividers: 50 + 120 + 40 + 50 + 2 = 262 px.
     */
    private void setListViewHeight(ExpandableListView listView) {
        OrderExpandableAdapter listAdapter = (OrderExpandableAdapter) listView.getExpandableListAdapter();
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY);
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            View groupItem = listAdapter.getGroupView(i, false, null, listView);
            groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += groupItem.getMeasuredHeight();
            if (listView.isGroupExpanded(i)) {
                int childHeight = 0;
                for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                    View listItem = listAdapter.getChildView(i, j, false, null, listView);
                    listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                    childHeight = listItem.getMeasuredHeight();
                    totalHeight += childHeight;
                }
                totalHeight += childHeight;
            }
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int height = totalHeight + listView.getDividerHeight() * listAdapter.getGroupCount();
        // A total below 10 px, as with no groups, falls back to 200 px.
        params.height = height < 10 ? 200 : height;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Duplicate check before adding a test, sending the patient details and candidate test ids
     * built just before. The duplicate-test block is attached only when the booking id is usable
     * (not empty, "0" or "-1"), and then also carries the patient id when that is usable. Channel
     * type and user are sent together, or both as "0".
     */
    private void checkCovidAndNonCovid(int fromType) {
        AppUtils.showDialogSafely(activity, progressDialog);
        CheckCovidAndNonCovidRequest generalServiceRequest = new CheckCovidAndNonCovidRequest();
        CurrentDataCovidNonCovid currentDataCovidNonCovid = new CurrentDataCovidNonCovid();
        CheckCovidAndNonCovidRequest.DuplicateTest duplicateTest = new CheckCovidAndNonCovidRequest.DuplicateTest();
        currentDataCovidNonCovid.setDealType("");
        currentDataCovidNonCovid.setDealTypeId("");
        generalServiceRequest.setPhleboId(PhleboApplication.getSessionManager().getUser().getUserId());
        generalServiceRequest.setSource("phlebo_app");
        generalServiceRequest.setPatientDetails(patientDetails);
        generalServiceRequest.setCurrentData(currentData);
        if (!TextUtils.isEmpty(customerIdFromDetail) && !customerIdFromDetail.equalsIgnoreCase("0") && !customerIdFromDetail.equalsIgnoreCase("-1")) {
            duplicateTest.setPatientID(customerIdFromDetail);
        }
        if (!TextUtils.isEmpty(bookingIdFromDetail) && !bookingIdFromDetail.equalsIgnoreCase("0") && !bookingIdFromDetail.equalsIgnoreCase("-1")) {
            duplicateTest.setBookingID(bookingIdFromDetail);
            generalServiceRequest.setDuplicateTest(duplicateTest);
        }
        if (!TextUtils.isEmpty(channelTypeId) && !TextUtils.isEmpty(channelPartnerId)) {
            generalServiceRequest.setChannelType(channelTypeId);
            generalServiceRequest.setChannelUser(channelPartnerId);
        } else {
            generalServiceRequest.setChannelType("0");
            generalServiceRequest.setChannelUser("0");
        }
        RequestClass covidRequestClass = new RequestClass();
        covidRequestClass.setData(generalServiceRequest);
        GenericRequest request = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "PhleboBooking/checkCovidAndNonCovid",
                SiteSettingResponse.class, covidRequestClass, response -> handleCovidCheck(fromType, response),
                error -> onCovidCheckError(error));
        PhleboApplication.getRequestQueueManager().addToRequestQueue(request);
    }

    private void onOrderDetailsRefreshError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    // Measures the list as it will look once the clicked group has toggled.
    private void setListViewHeightForGroup(ExpandableListView listView, int group) {
        OrderExpandableAdapter listAdapter = (OrderExpandableAdapter) listView.getExpandableListAdapter();
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY);
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            View groupItem = listAdapter.getGroupView(i, false, null, listView);
            groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += groupItem.getMeasuredHeight();
            // A group counts as open when it is expanded and not the clicked one, or collapsed and
            // clicked, which is its state after the toggle: clicking expanded group 2 leaves its
            // children out.
            if (listView.isGroupExpanded(i) && i != group || !listView.isGroupExpanded(i) && i == group) {
                int childHeight = 0;
                for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                    View listItem = listAdapter.getChildView(i, j, false, null, listView);
                    listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                    childHeight = listItem.getMeasuredHeight();
                    totalHeight += childHeight;
                }
                totalHeight += childHeight;
            }
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int height = totalHeight + listView.getDividerHeight() * listAdapter.getGroupCount();
        params.height = height < 10 ? 200 : height;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Asks whether the candidate has upsell or cross-sell offers. It shows no progress dialog,
     * relying on the one still up from the duplicate check.
     */
    private void checkUpsellProduct(CustomElasticPackage pdElasticPackage, int testIndex) {
        CheckUpsellProduct checkUpsellProduct = new CheckUpsellProduct();
        checkUpsellProduct.setSource("phlebo_app");
        checkUpsellProduct.setCityId(cityId);
        checkUpsellProduct.setBookingId(bookingIdFromDetail == null ? "" : bookingIdFromDetail);
        ArrayList<SelectTestIds> selectTestIds = new ArrayList<>();
        // A package id may join several type_id parts with "||": "P_1||T_2" becomes "P_1,T_2" and
        // gives entries (P, 1) and (T, 2).
        String[] testIds = pdElasticPackage.getId().replace("||", ",").split(",");
        for (String testId : testIds) {
            String[] ids = testId.split("_", 2);
            SelectTestIds selectTestId = new SelectTestIds();
            selectTestId.setTestType(ids[0]);
            selectTestId.setTestId(ids[1]);
            selectTestId.setBooking_type("Pathology");
            selectTestIds.add(selectTestId);
        }
        checkUpsellProduct.setSelTRestIds(selectTestIds);
        checkUpsellProduct.setPhleboId(PhleboApplication.getSessionManager().getUser().getUserId());
        // Unlike the duplicate check, the channel fields are left out here when either is missing,
        // rather than sent as "0".
        if (!TextUtils.isEmpty(channelTypeId) && !TextUtils.isEmpty(channelPartnerId)) {
            checkUpsellProduct.setChannel_type(channelTypeId);
            checkUpsellProduct.setChannel_user(channelPartnerId);
        }
        MainDataClass upsellRequestClass = new MainDataClass();
        upsellRequestClass.setData(checkUpsellProduct);
        GenericRequest request = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Upsell_api/checkForUpsellProduct",
                CheckUpsellProductResponse.class, upsellRequestClass, response -> handleUpsellCheck(pdElasticPackage, testIndex, response),
                error -> onUpsellCheckError(error));
        PhleboApplication.getRequestQueueManager().addToRequestQueue(request);
        Logger.log("Kiran", "~new Gson().toJson(checkUpsellProduct) : " + new JsonSerializer().toJson(checkUpsellProduct));
    }

    /**
     * Stores the document check result and continues the reload with fetchOrderDetails. That
     * response is handled later, so the document flags set below are in place before bindOrder
     * reads uploadedDocument.
     */
    private void handleDocumentCheck(UploadDocumentApiResponse response) {
        if (response == null) {
            return;
        }
        if (!AppUtils.isNotZero(response.getPhleboStatus())) {
            AppUtils.dismissDialogSafely(activity, progressDialog);
            DialogUtils.showErrorDialog(activity, response.getMessage());
            return;
        }
        fetchOrderDetails();
        if (!response.isSuccess()) {
            uploadedDocument = null;
            documentRequired = false;
            documentSubmitted = false;
            uploadButton.setVisibility(View.GONE);
        } else {
            documentRequired = true;
            uploadedDocument = response.getDocumentData();
            // The upload button takes its text from the document data, and documentSubmitted is
            // what validateBeforeProceed checks.
            documentSubmitted = uploadedDocument.getIs_submitted();
            uploadButton.setVisibility(View.VISIBLE);
            uploadButton.setText(uploadedDocument.getUpload_doc_text());
        }
    }

    /**
     * Redraws the argument's recommended tests as rows. A row is highlighted when some order
     * detail has the same name, type and id, compared trimmed and ignoring case: a recommendation
     * named "X" with type "P" and id "12" matches a detail named "X" with package id "P_12".
     */
    private void renderRecommendedTests() {
        recommendedTestLayout.setVisibility(View.VISIBLE);
        recommendedTestContainer.removeAllViews();
        for (int i = 0; i < recommendedTests.size(); i++) {
            if (orderResponse.getOrder() != null && orderResponse.getOrder().getOrderDetailses() != null) {
                View testView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.recomended_test_linear_layout, null);
                boolean alreadyBooked = false;
                for (int j = 0; j < orderResponse.getOrder().getOrderDetailses().size(); j++) {
                    CustomerOrderDetailResponse.Order_Details orderDetails = (CustomerOrderDetailResponse.Order_Details) orderResponse.getOrder()
                            .getOrderDetailses().get(j);
                    if (recommendedTests.get(i).getName().trim().equalsIgnoreCase(orderDetails.getPackagename().trim())
                            && recommendedTests.get(i).getTestId().trim().equalsIgnoreCase(orderDetails.getPackageid().split("_", 2)[1].trim())
                            && recommendedTests.get(i).getTestType().trim().equalsIgnoreCase(orderDetails.getPackageid().split("_", 2)[0].trim())) {
                        alreadyBooked = true;
                    }
                }
                TextView testName = (TextView) testView.findViewById(R.id.id_test_name);
                TextView testCircle = (TextView) testView.findViewById(R.id.id_test_circle);
                if (alreadyBooked) {
                    testName.setText(recommendedTests.get(i).getName());
                    testName.setTextColor(Color.parseColor("#00a0a8"));
                    testCircle.setTextColor(Color.parseColor("#00a0a8"));
                } else {
                    testName.setText(recommendedTests.get(i).getName());
                }
                recommendedTestContainer.addView(testView);
            }
        }
    }

    /**
     * Opens vial tracking with request code 22; handleActivityResult reloads on a "Refresh" result
     * and otherwise hands the result to the host activity and finishes it.
     */
    private void openVialTracking() {
        Intent trackingIntent = new Intent(activity, VialTrackingActivity.class);
        trackingIntent.putExtra("booking_id", bookingId);
        trackingIntent.putExtra("cust_sub_id", custSubId);
        trackingIntent.putExtra("customerName", order.getCustomername());
        trackingIntent.putExtra("disable_blood_screen", order.getDisable_blood_screen());
        trackingIntent.putExtra("customer_id", customerId);
        trackingIntent.putExtra("disable_health_report_screen", disableHealthReportScreen);
        trackingIntent.putExtra("isCouplePackage", isCouplePackage);
        trackingIntent.putExtra("display_vial_wise_barcode_screen", order.getDisplay_vial_wise_barcode_screen());
        trackingIntent.putExtra("scan_vial_and_barcode", order.getScan_vial_and_barcode());
        startActivityForResult(trackingIntent, 22);
    }

    private void onDocumentCheckError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Keys TAT values by search-result id, so buildSelectedTests finds them when an id has the
     * type_id form.
     */
    private void storeTatValues(ArrayList<SearchDataExact> searchData) {
        for (int i = 0; i < searchData.size(); i++) {
            testTatMap.put(searchData.get(i).getId(), searchData.get(i).getTatValue());
        }
    }

    /**
     * Current data from the first candidate's id, split once at the first underscore, so "P_12"
     * gives type "P" and id "12"; used after a product search.
     */
    private void buildCurrentDataFirst() {
        if (currentData != null && currentData.size() > 0) {
            currentData.clear();
        }
        String[] ids = elasticPackages.get(0).getId().split("_", 2);
        CurrentDataCovidNonCovid currentDataCovidNonCovid = new CurrentDataCovidNonCovid();
        currentDataCovidNonCovid.setDealType(ids[0]);
        currentDataCovidNonCovid.setDealTypeId(ids[1]);
        currentData.add(currentDataCovidNonCovid);
    }

    /**
     * Sets up the next-booking bar. When the phlebo is not late, a plain bar offers the ETA; when
     * late with the popup flag, the bar hides and DelayedCallController takes over; when late
     * otherwise, an alert bar shows the late message. A failed response keeps the previous data.
     */
    private void handleTravelDetail(TravelDetailForNextBooking response) {
        if (response.isSuccess()) {
            nextBookingData = response.getData();
        }
        if (nextBookingData != null) {
            if (!"1".equalsIgnoreCase(nextBookingData.getPhlboIsLate())) {
                nextBookingLayout.setVisibility(View.VISIBLE);
                travelMessage.setText("Click here to view next booking eta");
                nextBookingLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.alert_bottom_gradiant_blue));
                alertIcon.setVisibility(View.GONE);
            } else if ("1".equalsIgnoreCase(nextBookingData.getDealyAlertPopup())) {
                nextBookingLayout.setVisibility(View.GONE);
                new DelayedCallController(activity, response.getData(), progressDialog);
            } else {
                nextBookingLayout.setVisibility(View.VISIBLE);
                alertIcon.setVisibility(View.VISIBLE);
                nextBookingLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.alert_bottom_gradiant));
                travelMessage.setText(nextBookingData.getLateMsg());
            }
        }
    }

    /**
     * Current data from every part of the first candidate's id, so "P_1||T_2" gives (P, 1) and (T,
     * 2); used for an AI suggestion.
     */
    private void buildCurrentDataAll() {
        if (currentData != null && currentData.size() > 0) {
            currentData.clear();
        }
        String[] testIds = elasticPackages.get(0).getId().replace("||", ",").split(",");
        for (String testId : testIds) {
            String[] ids = testId.split("_", 2);
            CurrentDataCovidNonCovid currentDataCovidNonCovid = new CurrentDataCovidNonCovid();
            currentDataCovidNonCovid.setDealType(ids[0]);
            currentDataCovidNonCovid.setDealTypeId(ids[1]);
            currentData.add(currentDataCovidNonCovid);
        }
    }

    private void onTravelError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Lets the user add the package at MRP or at the add-on price; both prices on the buttons come
     * from the first upsell item.
     */
    private void showUpsellDialog(CustomElasticPackage pdElasticPackage, ArrayList<CheckUpsellProductResponse.Data> upsellData) {
        Dialog dialog = new Dialog(activity);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.two_btn_dialog_for_upsell_crosssell);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        }
        dialog.setCanceledOnTouchOutside(false);
        TextView dialogHeader = (TextView) dialog.findViewById(R.id.id_dialog_box_hdr);
        View dilaogClose = (CustomTextView) dialog.findViewById(R.id.id_dialog_close_ic);
        ((TextView) dialog.findViewById(R.id.id_dialog_messege)).setText("How do you want to add this product? ");
        dialogHeader.setText("Addon confirmation");
        Button btnNo = (Button) dialog.findViewById(R.id.id_dialog_no);
        Button btnYes = (Button) dialog.findViewById(R.id.id_dialog_yes);
        btnNo.setText(String.format("MRP (%s%s)", activity.getString(R.string.rupees_sign), upsellData.get(0).getOriginal_price()));
        btnYes.setText(String.format("AddOn (%s%s)", activity.getString(R.string.rupees_sign),
                upsellData.get(0).getRelated_product_price()));
        dilaogClose.setOnClickListener(new ClickListenerWrapper(v -> onUpsellCloseClick(dialog, v)));
        btnNo.setOnClickListener(new ClickListenerWrapper(v -> onMrpClick(pdElasticPackage, dialog, v)));
        btnYes.setOnClickListener(new ClickListenerWrapper(v -> onAddOnPriceClick(pdElasticPackage, upsellData, dialog, v)));
        dialog.show();
    }

    /**
     * Removal checks run in order: subscription booking, wallet payment, neither B2B nor B2C
     * add-on allowed, an isUpsell of 0, then test changes not allowed. Past those, the only
     * remaining package gets the cannot-remove dialog and any other gets the confirmation.
     */
    @Override
    public void onPackageRemove(String orderDetailId, String orderId, int isSinglePackage, int isUpsell) {
        if (custSubId != null && !"0".equalsIgnoreCase(custSubId)) {
            ToastUtils.showMessageRes(activity, R.string.test_can_not_be_remove_in_subs, Toast.LENGTH_SHORT);
            return;
        }
        if (walletPayment) {
            showInfoAlert("Package remove is not allowed in wallet transaction bookings", getString(R.string.information));
            return;
        }
        boolean isB2b = "1".equalsIgnoreCase(b2bAddonAllowed);
        boolean isB2c = "1".equalsIgnoreCase(b2cAddonAllowed);
        if (!isB2b && !isB2c) {
            ToastUtils.showMessage(activity, activity.getString(R.string.b2b_addon_can_not_done_msg), Toast.LENGTH_LONG);
            return;
        }
        if (isUpsell == 0) {
            ToastUtils.showMessage(activity, "Test cannot be cancelled in this booking", Toast.LENGTH_SHORT);
            return;
        }
        if (testChangesAllowed == 0) {
            ToastUtils.showMessage(activity, "Test cannot be cancelled in this booking", Toast.LENGTH_SHORT);
        } else if (isSinglePackage == 1) {
            showCannotRemoveAllTestsDialog();
        } else {
            confirmRemoveTest(orderDetailId, orderId);
        }
    }

    /**
     * This resumes at most one action that was deferred by the changed-details dialog. The
     * priority is cancel, then reschedule, then continue, then add-on. Each flag is cleared before
     * its action, so the action runs once. updateDeclined 1 (the dialog's no) first rebinds the
     * last order, which restores the server values into the form.
     */
    void runPendingAction(int updateDeclined) {
        if (updateDeclined == 1) {
            bindOrder(order);
        }
        if (cancelPending) {
            Logger.log(logTag, "doNegativeClick isCancelledBtnClicked ");
            cancelPending = false;
            Intent intentCanelOredr = new Intent(activity, OrderCancellationDialogActivity.class);
            intentCanelOredr.putExtra("customer_id", customerId);
            intentCanelOredr.putExtra("booking_id", bookingId);
            intentCanelOredr.putExtra("customerlevel", true);
            startActivityForResult(intentCanelOredr, cancelRequestCode);
        } else if (reschedulePending) {
            reschedulePending = false;
            Logger.log(logTag, "doNegativeClick showReschedulePopup ");
            showReschedulePopup();
        } else if (continuePending) {
            continuePending = false;
            Logger.log(logTag, "doNegativeClick countinueProcess ");
            showCustomerConfirmDialog();
        } else if (addOnPending) {
            addOnPending = false;
            openAddOnActivity();
        }
    }

    /**
     * Saves the form after validation but skips the email check and the name OTP that the submit
     * button runs.
     */
    void validateAndUpdate() {
        if (validateCustomerFields()) {
            updateCustomer();
        }
    }

    /**
     * Searches products on the configured search endpoint. The request object is sent as it is,
     * not wrapped in RequestClass like the other calls in this class.
     */
    public void searchProducts(ElasticSearchRequest elasticSearchRequest) {
        AppUtils.showDialogSafely(activity, progressDialog);
        String url = elasticSearchUrl + "api/search/product_search";
        GenericRequest request = new GenericRequest<>(activity, Request.Method.POST, url, ResponseElastic.class, elasticSearchRequest,
                elasticResult -> onElasticSearchResponse(elasticResult), error -> showElasticError(error));
        PhleboApplication.getRequestQueueManager().addToRequestQueue(request);
    }

    /**
     * Joins couplePatients with the coupleList entries not already present, as judged by contains
     * and so by equals; couplePatients come first.
     */
    ArrayList<PatientCouple> collectPatients() {
        ArrayList<PatientCouple> patientCoupleArrayList = new ArrayList<>();
        if (couplePatients != null && couplePatients.size() > 0) {
            for (int i = 0; i < couplePatients.size(); i++) {
                patientCoupleArrayList.add(couplePatients.get(i));
            }
        }
        if (coupleList != null && coupleList.size() > 0) {
            for (int i = 0; i < coupleList.size(); i++) {
                if (!patientCoupleArrayList.contains(coupleList.get(i))) {
                    patientCoupleArrayList.add(coupleList.get(i));
                }
            }
        }
        return patientCoupleArrayList;
    }

    /**
     * Adds a package to the booking. It stores the TAT values, returns with a toast when a test in
     * the order has the package's id, ignoring case, and otherwise sends the add-on with the cost
     * id of the first search result and the array from buildSelectedTests.
     */
    public void addPackage(CustomElasticPackage elasticPackage, int testIndex, ArrayList<CheckUpsellProductResponse.Data> upsellData) {
        storeTatValues(elasticPackage.getSearchData());
        for (int i = 0; i < tests.size(); i++) {
            for (int j = 0; j < tests.size(); j++) {
                if (tests.get(i).getId().trim().equalsIgnoreCase(elasticPackage.getId())) {
                    ToastUtils.showMessageRes(getActivity(), R.string.package_already_exists, Toast.LENGTH_SHORT);
                    return;
                }
            }
        }
        AppUtils.showDialogSafely(activity, progressDialog);
        CustomerBookingRequest addOnPackageCustomerInfoRequest = new CustomerBookingRequest();
        addOnPackageCustomerInfoRequest.setUser_id(userId);
        CustomerBookingRequest.TestPackage testPackage = new CustomerBookingRequest.TestPackage();
        testPackage.setPackage_id(elasticPackage.getId());
        testPackage.setCostId(String.valueOf(((SearchDataExact) elasticPackage.getSearchData().get(0)).getPriceId()));
        addOnPackageCustomerInfoRequest.setTest_package(testPackage);
        addOnPackageCustomerInfoRequest.setBooking_id(bookingIdFromDetail);
        addOnPackageCustomerInfoRequest.setCustomer_id(customerIdFromDetail);
        addOnPackageCustomerInfoRequest.setIsAddOn("1");
        addOnPackageCustomerInfoRequest.setPhlebo_id(PhleboApplication.getSessionManager().getUser().getUserId());
        addOnPackageCustomerInfoRequest.setSource("phlebo_app");
        addOnPackageCustomerInfoRequest.setAuth_token(PhleboApplication.getSessionManager().getUser().getAuthToken());
        addOnPackageCustomerInfoRequest.setIsRecomendedAddOn(1);
        addOnPackageCustomerInfoRequest.setPackageArr(buildSelectedTests(elasticPackage, upsellData));
        Logger.log("getPackageArrAddon", "getPackageArrAddonr" + new JsonSerializer().toJson(buildSelectedTests(elasticPackage, upsellData)));
        RequestClass addOnRequestClass = new RequestClass();
        addOnRequestClass.setData(addOnPackageCustomerInfoRequest);
        GenericRequest request = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "phlebos_rest_api/addon_package", UserData.class, addOnRequestClass,
                response -> onAddPackageResponse(response), error -> onAddPackageError(error));
        PhleboApplication.getRequestQueueManager().addToRequestQueue(request);
    }

    /**
     * Builds a pathology search sorted by price, highest first. cityId must be numeric, since
     * parseInt throws outside the try. A test of type "P" with id 12 gives the search value
     * ["P_12"], and a null test sends no value.
     */
    public ElasticSearchRequest buildSearchRequest(AgewiseRecomended testList) {
        ElasticSearchRequest elasticSearchRequest = new ElasticSearchRequest();
        elasticSearchRequest.setCity(Integer.parseInt(cityId));
        elasticSearchRequest.setProductType("pathology");
        elasticSearchRequest.setOrderBy("desc");
        elasticSearchRequest.setOrderFeild("price");
        elasticSearchRequest.setSource("phlebo_app");
        if (testList != null) {
            try {
                ArrayList<String> searchKeyList = new ArrayList<>();
                searchKeyList.add(testList.getType() + "_" + testList.getId());
                elasticSearchRequest.setSearchValue(searchKeyList);
            } catch (Exception ex) {
                Logger.log(logTag, "getSearchJson ex.getMessage() : " + ex.getMessage());
                return null;
            }
        }
        return elasticSearchRequest;
    }

    /**
     * Stores the product search base URL when the cached site settings contain one; otherwise the
     * previous value stays.
     */
    public void loadElasticUrl() {
        SiteSettingResponse siteSettings = AppUtils.getSiteSettings(activity);
        if (siteSettings != null && siteSettings.getData() != null
                && !TextUtils.isEmpty(siteSettings.getData().getPhleboElasticSearchUrl())) {
            elasticSearchUrl = siteSettings.getData().getPhleboElasticSearchUrl();
        }
    }

    /**
     * Builds one patient entry for this customer with a type and id per order detail. The id is
     * split at every underscore and only the first two parts are used, so "P_12" gives (P, 12).
     */
    ArrayList<PatientCouple> buildCoupleList(CustomerOrderDetailResponse.Order orderDetailsParams) {
        ArrayList<PatientCouple> mlist = new ArrayList<>();
        PatientCouple patientCouple = new PatientCouple();
        patientCouple.setCustomerId(orderDetailsParams.getCustomerid());
        int size = orderDetailsParams.getOrderDetailses().size();
        ArrayList<SelectTestIds> packageArr = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            String[] idPin = ((CustomerOrderDetailResponse.Order_Details) orderDetailsParams.getOrderDetailses().get(i)).getPackageid()
                    .split("_");
            SelectTestIds selectTestId = new SelectTestIds();
            selectTestId.setTestId(idPin[1]);
            selectTestId.setTestType(idPin[0]);
            packageArr.add(selectTestId);
        }
        patientCouple.setPackageArr(packageArr);
        mlist.add(patientCouple);
        return mlist;
    }

    /**
     * Checks everything Continue needs and toasts each failure, so several toasts can follow one
     * tap: a package present, a submitted document when one is required, a mandatory government
     * document, a mandatory MER form, camp details, and both ECG tests. It returns true only when
     * every check passes.
     */
    boolean validateBeforeProceed() {
        boolean empty = TextUtils.isEmpty(packageIds);
        boolean isValid = false;
        boolean canProceed;
        if (empty) {
            ToastUtils.showMessage(activity, "Service can not be proceed", Toast.LENGTH_SHORT);
            canProceed = false;
        } else {
            canProceed = true;
        }
        if (documentRequired && !documentSubmitted) {
            ToastUtils.showMessage(activity, "Please upload document first to continue", Toast.LENGTH_SHORT);
            canProceed = false;
        }
        if (isGhsBooking > 0 && ghsDocMandatory > 0 && ghsDocUploaded == 0) {
            ToastUtils.showMessage(activity, "Please upload required document", Toast.LENGTH_SHORT);
            canProceed = false;
        }
        if (merMandatory == 1 && merApplicable && merFormUploaded == 0) {
            ToastUtils.showMessage(activity, "Please upload " + merButtonText + " first to continue", Toast.LENGTH_SHORT);
            canProceed = false;
        }
        if (campNumber > 0 && !campBooking) {
            ToastUtils.showMessage(activity, "Please upload Camp Booking Details first to continue", Toast.LENGTH_SHORT);
            canProceed = false;
        }
        if (ecgRequired && !ecgSubmitted) {
            ToastUtils.showMessage(activity, "Please Take ECG Test First", Toast.LENGTH_SHORT);
            canProceed = false;
        }
        if (ecgTwoLeadRequired && !ecgTwoLeadSubmitted) {
            ToastUtils.showMessage(activity, "Please Take ECG Test First", Toast.LENGTH_SHORT);
        } else {
            isValid = canProceed;
        }
        return isValid;
    }

    /**
     * Opens the reason dialog for the tapped service; the log line reads the same position from
     * serviceData.
     */
    @Override
    public void onServiceCancel(int adapterPosition) {
        showCancellationDialog(adapterPosition);
        Logger.log("Kiran",
                "removeServiceFromList(int adapterPosition): "
                + ((CustomerOrderDetailResponse.Service) serviceData.getService().get(adapterPosition)).getService_name());
    }

    /**
     * Starts a reload. The adapter data is cleared at once, and the list is refilled only by
     * onOrderDetailsLoaded at the end of the chain that checkDocumentUpload begins.
     */
    public void refreshOrderData() {
        orderDetailList.clear();
        packageTestsMap.clear();
        checkDocumentUpload();
    }

    /**
     * Code 200 with OK shows the done label. Code 109 with OK uploads the returned base64 image as
     * the signature, so its data must be non-null. The AI code, checked separately, replaces the
     * candidates with the suggestion and runs the duplicate check with fromType 0, using every id
     * of the suggestion.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            ToastUtils.showMessage(activity, "Done", Toast.LENGTH_SHORT);
            doneText.setVisibility(View.VISIBLE);
            doneText.setText("Healthmonotor is done");
        } else if (requestCode == 109 && resultCode == Activity.RESULT_OK) {
            digitalSignBase64 = data.getStringExtra("image_base_64");
            uploadDigitalSignature();
        }
        if (requestCode == exploreAiRequestCode && resultCode == Activity.RESULT_OK) {
            suggestedPackage = new JsonSerializer().fromJson(data.getStringExtra("suggestionData"), CustomElasticPackage.class);
            elasticPackages = new ArrayList<>();
            elasticPackages.add(suggestedPackage);
            System.out.println("suggestionData :" + new JsonSerializer().toJson(suggestedPackage));
            if (elasticPackages != null && elasticPackages.size() > 0) {
                buildCovidPatientDetails();
                buildCurrentDataAll();
                checkCovidAndNonCovid(0);
            }
        }
    }

    /**
     * Keeps the host activity for the whole class; onAttach runs before onCreate, where the
     * progress dialog is built with it.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    /**
     * One handler for every button wired to this fragment, dispatched on the view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add_on:
                {
                    // Unsaved edits defer the add-on behind the confirm dialog before the
                    // subscription and test-change checks are reached.
                    if (isCustomerDataChanged()) {
                        Logger.log("Kiran", "isDataChanged() ");
                        addOnPending = true;
                        showDataChangedDialog();
                        break;
                    }
                    Logger.log("Kiran", "isDataChanged() false");
                    if (custSubId != null && !"0".equalsIgnoreCase(custSubId)) {
                        ToastUtils.showMessageRes(activity, R.string.addon_cant_be_done_in_subs, Toast.LENGTH_SHORT);
                        break;
                    }
                    if (testChangesAllowed == 0) {
                        ToastUtils.showMessage(activity, "Addon can not be done for this customer", Toast.LENGTH_SHORT);
                        break;
                    }
                    openAddOnActivity();
                    break;
                }
            case R.id.btn_add_on_service:
                {
                    // The service add-on has no unsaved-edits check; only the subscription check
                    // applies.
                    if (custSubId != null && !"0".equalsIgnoreCase(custSubId)) {
                        ToastUtils.showMessageRes(activity, R.string.addon_cant_be_done_in_subs, Toast.LENGTH_SHORT);
                        break;
                    }
                    Intent intent = new Intent(activity, ServiceListActivity.class);
                    intent.putExtra("IS_ADD_ON", true);
                    intent.putExtra("user_id", userId);
                    intent.putExtra("city_id", cityId);
                    intent.putExtra("booking_id", bookingIdFromDetail);
                    intent.putExtra("customer_name", customerName);
                    intent.putExtra("customer_id", customerIdFromDetail);
                    intent.putExtra("title", getString(R.string.addon));
                    intent.putExtra("SELECTED_SERVICE", serviceIds);
                    Logger.log("Kiran", "mServiceIdsStr :" + serviceIds);
                    if (serviceData != null) {
                        intent.putExtra("prefer_date", serviceData.getPreferDate());
                        intent.putExtra("prefer_time_id", serviceData.getPreferTimeId());
                    }
                    intent.putExtra("channel_partner_id", channelPartnerId);
                    intent.putExtra("channel_type_id", channelTypeId);
                    intent.putExtra("camp_id", campId);
                    startActivityForResult(intent, serviceAddOnRequestCode);
                    break;
                }
            case R.id.btn_submit:
                // Submit only toasts when the form is unchanged.
                if (isCustomerDataChanged()) {
                    if (validateCustomerFields()) {
                        Logger.log("Kiran", "custEmail :" + customerEmail + " emailVerificationStatus Z:" + emailVerificationStatus);
                        // && binds tighter than ||, so the email check runs when a non-empty email
                        // differs from the stored one, or whenever the verification status is "1"
                        // or "-1". The name OTP check then happens inside handleEmailValidation.
                        if (!TextUtils.isEmpty(emailEdit.getText().toString())
                                && !emailEdit.getText().toString().trim().equalsIgnoreCase(customerEmail.trim())
                                || emailVerificationStatus.equalsIgnoreCase("1") || emailVerificationStatus.equalsIgnoreCase("-1")) {
                            validateEmail();
                            break;
                        }
                        if (!TextUtils.isEmpty(nameEdit.getText().toString())
                                && !nameEdit.getText().toString().trim().equalsIgnoreCase(customerName.trim())) {
                            showOtpDialog(activity, customerIdFromDetail, bookingIdFromDetail, customerIdFromDetail);
                            break;
                        }
                        updateCustomer();
                    }
                    break;
                }
                ToastUtils.showMessage(activity, "Nothing to update", Toast.LENGTH_SHORT);
                break;
            case R.id.continue_view:
                // Bookings whose arguments give no channel user or type (empty or "0") and that
                // have couple patients go through the combo check first; handleComboPackage then
                // runs the usual checks.
                if (("0".equalsIgnoreCase(channelUser) || TextUtils.isEmpty(channelUser))
                        && ("0".equalsIgnoreCase(channelType) || TextUtils.isEmpty(channelType))) {
                    if (coupleList != null && coupleList.size() > 0) {
                        fetchCoupleCheck();
                        break;
                    }
                }
                if (validateBeforeProceed()) {
                    if (isCustomerDataChanged()) {
                        continuePending = true;
                        showDataChangedDialog();
                        break;
                    }
                    showCustomerConfirmDialog();
                }
                break;
            case R.id.edt_patient_dob:
                Logger.log(logTag, "onClick(View view) :showDOBCalender");
                showDobPicker();
                break;
            case R.id.extFloatingActionButton:
                {
                    // Anything other than "m" or "male", ignoring case, is sent as female.
                    String gender = !"m".equalsIgnoreCase(customerGender) && !"male".equalsIgnoreCase(customerGender) ? "female" : "male";
                    Intent intent = new Intent(activity, ExploreAICustomerDetailActivity.class);
                    intent.putExtra("booking_id", bookingIdFromDetail);
                    intent.putExtra("user_id", customerIdFromDetail);
                    intent.putExtra("customer_gender", gender);
                    intent.putExtra("cityid", cityId);
                    intent.putExtra("sEngishValue", englishDetails);
                    intent.putExtra("sHindiValue", hindiDetails);
                    intent.putExtra("customer_age", ageEdit.getText().toString());
                    startActivityForResult(intent, exploreAiRequestCode);
                    break;
                }
            case R.id.id_camp_form:
                // The form opens only while camp details are still missing; otherwise the tap only
                // toasts.
                if (!campBooking && campNumber > 0) {
                    openCampBookingForm();
                    break;
                }
                Toast.makeText(activity, "Camp Booking Details already uploaded", Toast.LENGTH_SHORT).show();
                break;
            case R.id.id_ecg_test:
                if (ecgRequired && !ecgSubmitted) {
                    openEcgTest(com.tortarex.phlebo.sunflox.V1TestActivity.class);
                    break;
                }
                Toast.makeText(activity, "ECG Test already completed", Toast.LENGTH_SHORT).show();
                break;
            case R.id.id_ecg_test_lead2:
                if (ecgTwoLeadRequired && !ecgTwoLeadSubmitted) {
                    openEcgTest(com.tortarex.phlebo.sunflox.Lead2TestActivity_For_2LeadEcg.class);
                    break;
                }
                Toast.makeText(activity, "ECG Test already completed", Toast.LENGTH_SHORT).show();
                break;
            case R.id.id_mer_form:
                if (merApplicable && merFormUploaded == 0) {
                    openMerForm();
                    break;
                }
                Toast.makeText(activity, merButtonText + " already uploaded", Toast.LENGTH_SHORT).show();
                break;
            case R.id.id_upload_button:
                openDocumentUpload();
                break;
            case R.id.id_upload_buttonCGHS:
                openCghsUpload();
                break;
            case R.id.txv_reschedule:
                // Like add-on and cancel, reschedule is deferred behind the confirm dialog while
                // edits are unsaved.
                if (isCustomerDataChanged()) {
                    reschedulePending = true;
                    showDataChangedDialog();
                } else {
                    showReschedulePopup();
                }
                return;
            case R.id.txv_canceled:
                // Cancel checks run in order: no packages, customer cancel not allowed, wallet
                // payment, which shows the validation message, then unsaved edits.
                if (TextUtils.isEmpty(packageIds)) {
                    ToastUtils.showMessage(activity, "Service can not be cancel", Toast.LENGTH_SHORT);
                    break;
                }
                if (cancelCustomerAllowed == 0) {
                    ToastUtils.showMessage(activity, "This customer cannot be cancelled in this booking", Toast.LENGTH_SHORT);
                    break;
                }
                if (walletPayment) {
                    showInfoAlert(validationMessage, getString(R.string.information));
                    break;
                }
                if (isCustomerDataChanged()) {
                    cancelPending = true;
                    showDataChangedDialog();
                } else {
                    Intent intentCanelOredr = new Intent(activity, OrderCancellationDialogActivity.class);
                    intentCanelOredr.putExtra("customer_id", customerId);
                    intentCanelOredr.putExtra("booking_id", bookingId);
                    intentCanelOredr.putExtra("customerlevel", true);
                    startActivityForResult(intentCanelOredr, cancelRequestCode);
                }
                return;
            default:
                break;
        }
    }

    /**
     * Reads the booking and customer data from the arguments, builds the shared progress dialog
     * and starts the travel check. When arguments exist, "coupleArrayList" must be present, since
     * isEmpty is called on it; a non-empty value is parsed as a JSON list of couple patients.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        coupleList = new ArrayList<>();
        couplePatients = new ArrayList<>();
        testTatMap = new HashMap<>();
        if (args != null) {
            bookingId = args.getString("booking_id");
            localityId = args.getString("locality_id");
            customerId = args.getString("customer_id");
            customerEmail = args.getString("customer_email");
            customerName = args.getString("customer_name");
            customerAge = args.getString("customer_age");
            customerDob = args.getString("customer_dob");
            customerGender = args.getString("customer_gender");
            cityId = args.getString("city_id");
            channelPartnerId = args.getString("channel_partner_id");
            channelTypeId = args.getString("channel_type_id");
            campId = args.getString("camp_id");
            custSubId = args.getString("cust_sub_id");
            rescheduleWithOtp = args.getBoolean("RESCHDULE_WITH_OTP");
            fulfilledBookingFlag = args.getString("CustHasFullfilledBooking");
            recommendedTests = (ArrayList<CustomerInfo.RecommandedTestList>) args.getSerializable("Recommended_Test");
            b2bAddonAllowed = args.getString("b2b_addon_allowed");
            addonDisallowedMsg = args.getString("mAddonDisallowedMsg");
            b2cAddonAllowed = args.getString("b2c_addon_allowed");
            channelUser = args.getString("channel_user");
            channelType = args.getString("channel_type");
            if (!args.getString("coupleArrayList").isEmpty()) {
                String jsonCallDetailList = args.getString("coupleArrayList");
                coupleList = (ArrayList<PatientCouple>) new JsonSerializer().fromJson(jsonCallDetailList, new com.google.gson.reflect.TypeToken<ArrayList<PatientCouple>>() {}.getType());
            }
        }
        // Built with the activity from onAttach; showCancellationDialog later replaces it with a
        // new instance.
        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");
        fetchTravelDistance();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_customer_detail, container, false);
        serviceCardLayout = (LinearLayout) rootView.findViewById(R.id.id_customer_detail_service_card_view);
        packageCardLayout = (LinearLayout) rootView.findViewById(R.id.id_customer_detail_package_card_view);
        recommendedTestLayout = (LinearLayout) rootView.findViewById(R.id.id_recommended_test_layout);
        recommendedTestContainer = (LinearLayout) rootView.findViewById(R.id.id_recommended_test_list);
        recommendedTestLayout.setVisibility(View.GONE);
        packageListView = (ExpandableListView) rootView.findViewById(R.id.lvExp);
        // The adapter keeps references to orderDetailList and packageTestsMap, which later loads
        // refill in place.
        packageAdapter = new OrderExpandableAdapter(activity, orderDetailList, packageTestsMap);
        packageAdapter.setListener(this);
        packageListView.setAdapter(packageAdapter);
        RecyclerView serviceRecyclerView = (RecyclerView) rootView.findViewById(R.id.service_list);
        serviceRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        serviceAdapter = new ServiceListAdapter(activity, this);
        serviceRecyclerView.setAdapter(serviceAdapter);
        doneText = (TextView) rootView.findViewById(R.id.done_txt);
        customerNameText = (TextView) rootView.findViewById(R.id.id_customer_name);
        genderText = (TextView) rootView.findViewById(R.id.txv_gender);
        nameEdit = (EditText) rootView.findViewById(R.id.edt_customer_name);
        // The name field starts disabled, and nothing in this class enables it.
        nameEdit.setEnabled(false);
        ageEdit = (EditText) rootView.findViewById(R.id.edt_age);
        // Typing an age recomputes the date of birth after a 500 ms pause; see AgeTextWatcher.
        ageEdit.addTextChangedListener(new AgeTextWatcher());
        dobEdit = (EditText) rootView.findViewById(R.id.edt_patient_dob);
        dobEdit.setOnFocusChangeListener(this);
        dobEdit.setOnClickListener(new ClickListenerWrapper(this));
        emailEdit = (EditText) rootView.findViewById(R.id.edt_email);
        RadioGroup rgGender = (RadioGroup) rootView.findViewById(R.id.rg_gender);
        // Gender is locked for a customer whose arguments flag a fulfilled booking with "1".
        if ("1".equalsIgnoreCase(fulfilledBookingFlag)) {
            AppUtils.setEnabledRecursively(rgGender, false);
        }
        maleButton = (RadioButton) rootView.findViewById(R.id.rb_male);
        femaleButton = (RadioButton) rootView.findViewById(R.id.rb_female);
        View editDetails = (TextView) rootView.findViewById(R.id.id_edit_details);
        View customerDetailsCard = rootView.findViewById(R.id.customer_details_card);
        customerDetailsCard.setVisibility(View.GONE);
        editDetails.setOnClickListener(new ClickListenerWrapper(v -> toggleDetailsVisibility(customerDetailsCard, v)));
        View addonButton = rootView.findViewById(R.id.btn_add_on);
        addOnServiceButton = rootView.findViewById(R.id.btn_add_on_service);
        addOnServiceLayout = rootView.findViewById(R.id.add_on_service_layout);
        rootView.findViewById(R.id.btn_upgrade);
        reschedulePendingView = rootView.findViewById(R.id.txv_reschedule);
        cancelButtonView = rootView.findViewById(R.id.txv_canceled);
        continueButton = (TextView) rootView.findViewById(R.id.continue_view);
        uploadButton = (TextView) rootView.findViewById(R.id.id_upload_button);
        govtDocButton = (TextView) rootView.findViewById(R.id.id_upload_buttonCGHS);
        merFormButton = (TextView) rootView.findViewById(R.id.id_mer_form);
        ecgTestButton = (TextView) rootView.findViewById(R.id.id_ecg_test);
        ecgLead2Button = (TextView) rootView.findViewById(R.id.id_ecg_test_lead2);
        campFormButton = (TextView) rootView.findViewById(R.id.id_camp_form);
        recommendedTestsList = (RecyclerView) rootView.findViewById(R.id.rvRecomendedTests);
        recommendedTestsTitle = (TextView) rootView.findViewById(R.id.txtRecomendedTests);
        exploreAiButton = (TextView) rootView.findViewById(R.id.txtExploreWithAI);
        exploreAiButton.setVisibility(View.GONE);
        exploreAiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {}
        });
        continueButton.setOnClickListener(new ClickListenerWrapper(this));
        uploadButton.setOnClickListener(new ClickListenerWrapper(this));
        govtDocButton.setOnClickListener(new ClickListenerWrapper(this));
        merFormButton.setOnClickListener(new ClickListenerWrapper(this));
        ecgTestButton.setOnClickListener(new ClickListenerWrapper(this));
        ecgLead2Button.setOnClickListener(new ClickListenerWrapper(this));
        campFormButton.setOnClickListener(new ClickListenerWrapper(this));
        View btnConfirm = (TextView) rootView.findViewById(R.id.btn_submit);
        addonButton.setOnClickListener(new ClickListenerWrapper(this));
        addOnServiceButton.setOnClickListener(new ClickListenerWrapper(this));
        btnConfirm.setOnClickListener(new ClickListenerWrapper(this));
        reschedulePendingView.setOnClickListener(new ClickListenerWrapper(this));
        cancelButtonView.setOnClickListener(new ClickListenerWrapper(this));
        Logger.log("Kiran", " CustomerDetailFragment resultCode onCreateView ");
        packageListView.setOnGroupClickListener((parent, v, groupPosition, id) -> onGroupClick(parent, v, groupPosition, id));
        nextBookingLayout = (LinearLayout) rootView.findViewById(R.id.id_show_bottom_sheet_fragment);
        travelMessage = (TextView) rootView.findViewById(R.id.id_distance_travel_msg);
        nextBookingLayout.setVisibility(View.GONE);
        alertIcon = (CustomTextView) rootView.findViewById(R.id.id_alert_icon);
        nextBookingLayout.setOnClickListener(new ClickListenerWrapper(v -> showTravelInfo(v)));
        healthMonitorMessage = (LinearLayout) rootView.findViewById(R.id.id_health_monitor_msg);
        campFormButton.setVisibility(View.GONE);
        // Request lists for the duplicate check are created here, before any order response can
        // use them.
        recommendedList = new ArrayList<>();
        patientDetails = new ArrayList<>();
        packageDetails = new ArrayList<>();
        currentData = new ArrayList<>();
        labInfoIcon = (ImageView) rootView.findViewById(R.id.imgLabInfo);
        labInfoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(labNames) && labNames.contains(",")) {
                    DialogUtils.showMessageDialog(activity, "Customer's Sample(s) will be processed at " + labNames + " Labs");
                } else {
                    DialogUtils.showMessageDialog(activity, "Customer's Sample(s) will be processed at " + labNames + " Lab");
                }
            }
        });
        selectedIds = new ArrayList<>();
        coupleMappings = new ArrayList<>();
        coupleMappings = AppUtils.getCoupleTestMappings(activity);
        reportTimeText = (TextView) rootView.findViewById(R.id.txtReportTime);
        aiFab = (ExtendedFloatingActionButton) rootView.findViewById(R.id.extFloatingActionButton);
        aiFab.setPadding(0, 0, 0, 0);
        Drawable customDrawable = activity.getDrawable(R.mipmap.ic_aii_image);
        aiFab.setIcon(customDrawable);
        aiFab.setIconTint(null);
        aiFab.shrink();
        aiFab.setOnClickListener(new ClickListenerWrapper(this));
        scrollView = (NestedScrollView) rootView.findViewById(R.id.nestedScrollView);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // A scroll of more than 12 px in either direction extends the AI button; reaching
                // the top or the very bottom shrinks it. From 100 to 113 extends it, while from
                // 100 to 110 does not, away from the top and bottom.
                if (scrollY > oldScrollY + 12) {
                    aiFab.extend();
                }
                if (scrollY < oldScrollY - 12) {
                    aiFab.extend();
                }
                if (scrollY == 0) {
                    aiFab.shrink();
                }
                // The bottom is reached when the scroll equals the child's height minus the view's
                // height.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    aiFab.shrink();
                }
            }
        });
        languageGroup = (RadioGroup) rootView.findViewById(R.id.rgLanguageText);
        hindiButton = (RadioButton) rootView.findViewById(R.id.rbHindi);
        englishButton = (RadioButton) rootView.findViewById(R.id.rbEnglish);
        englishButton.setChecked(true);
        phleboDetailsText = (TextView) rootView.findViewById(R.id.txtPhleboDetails);
        // The toggle swaps the details text between the Hindi and English strings taken from the
        // last order response.
        languageGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (R.id.rbHindi == checkedId) {
                    phleboDetailsText.setText(hindiDetails);
                } else {
                    phleboDetailsText.setText(englishDetails);
                }
            }
        });
        customers = new ArrayList<>();
        loadElasticUrl();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the shared progress dialog so it does not outlive the fragment.
        AppUtils.dismissDialogSafely(activity, progressDialog);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The picker opens when the DOB field gains focus as well as when it is clicked.
        if (view.getId() == R.id.edt_patient_dob && hasFocus) {
            Logger.log(logTag, "onFocusChange(View view) :showDOBCalender");
            showDobPicker();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Site settings are read first, so bindOrder during the reload sees the current service
        // add-on setting.
        loadSiteSettings();
        refreshOrderData();
    }

    /**
     * Handles results for the cancel, add-on and vial tracking codes. Only RESULT_OK is acted on,
     * except a cancelled cancel screen, which closes the host activity.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode != cancelRequestCode) {
                if (requestCode != addOnRequestCode) {
                    if (requestCode == 22) {
                        if (data != null) {
                            Uri uri = data.getData();
                            // A code 22 result with data must carry a URI, since
                            // Objects.requireNonNull throws otherwise.
                            Objects.requireNonNull(uri);
                            if ("Refresh".equalsIgnoreCase(uri.toString())) {
                                refreshOrderData();
                                return;
                            }
                            // Any other URI is passed to the host under result code 22, and the
                            // host then finishes.
                            activity.setResult(22, data);
                        }
                        activity.finish();
                    }
                } else if (data != null) {
                    String message = data.getStringExtra("message");
                    String couponAdjusted = data.getStringExtra("coupon_adjustment");
                    if (!TextUtils.isEmpty(message) && !TextUtils.isEmpty(couponAdjusted)
                            && "1".equalsIgnoreCase(couponAdjusted)) {
                        showInfoAlert(message, getString(R.string.coupon_adjustment));
                    }
                    if (!TextUtils.isEmpty(data.getStringExtra("upsell_msg"))
                            && !TextUtils.isEmpty(data.getStringExtra("upsell_adjusted"))
                            && "1".equalsIgnoreCase(data.getStringExtra("upsell_adjusted"))) {
                        showInfoAlert(data.getStringExtra("upsell_msg"), getString(R.string.information));
                    }
                    String refundAny = data.getStringExtra("REFUND_ANY");
                    String refundMsg = data.getStringExtra("REFUND_MSG");
                    Logger.log(logTag, "refundAny :" + refundAny);
                    // The refund alert is skipped when the add-on screen was left with the cross
                    // button.
                    if (!"cross_btn".equalsIgnoreCase(data.getStringExtra("action"))
                            && !TextUtils.isEmpty(refundAny) && "1".equalsIgnoreCase(refundAny)
                            && !TextUtils.isEmpty(refundMsg)) {
                        showInfoAlert(refundMsg, getString(R.string.wallet_info));
                    }
                }
            } else if (data != null) {
                // A cancel result is forwarded to the host, which then finishes unless the user
                // left with the cross button.
                activity.setResult(resultCode, data);
                if (!"cross_btn".equalsIgnoreCase(data.getStringExtra("action"))) {
                    activity.finish();
                }
            } else {
                activity.finish();
            }
        } else if (resultCode == Activity.RESULT_CANCELED && requestCode == cancelRequestCode) {
            activity.finish();
        }
    }

    /**
     * Adds every entry of mList to existingCoupleList and returns that same list;
     * existingCoupleList must be non-null whenever mList has entries.
     */
    ArrayList<PatientCouple> appendPatients(ArrayList<PatientCouple> mList, ArrayList<PatientCouple> existingCoupleList) {
        if (mList != null && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                existingCoupleList.add(mList.get(i));
            }
        }
        return existingCoupleList;
    }

    /**
     * Shows a read-only detail dialog for the tapped service: name, description, validity and one
     * row per microservice with its count, while the price and bottom sections stay hidden.
     */
    @Override
    public void onServiceSelected(int position) {
        Dialog dialog = new Dialog(activity);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.service_item);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        }
        dialog.setCanceledOnTouchOutside(true);
        LinearLayout mHeader = (LinearLayout) dialog.findViewById(R.id.header);
        View bootomSheet = (LinearLayout) dialog.findViewById(R.id.id_bottom);
        View mPriceDetais = (LinearLayout) dialog.findViewById(R.id.id_price_details);
        bootomSheet.setVisibility(View.GONE);
        mPriceDetais.setVisibility(View.GONE);
        TextView serviceName = (TextView) dialog.findViewById(R.id.id_service_name);
        TextView serviceDesc = (TextView) dialog.findViewById(R.id.id_service_desc);
        ViewGroup pDetailList = (LinearLayout) dialog.findViewById(R.id.deal_list);
        View pSingleRp = (TextView) dialog.findViewById(R.id.id_individual_service_price_total);
        View pSavings = (TextView) dialog.findViewById(R.id.total_savings);
        TextView pValidity = (TextView) dialog.findViewById(R.id.id_service_validity);
        View pAmount = (TextView) dialog.findViewById(R.id.final_price);
        TextView pButton = (TextView) dialog.findViewById(R.id.select_service_btn);
        CustomerOrderDetailResponse.Service serviceDetails = (CustomerOrderDetailResponse.Service) serviceData.getService().get(position);
        serviceName.setText(serviceDetails.getService_name());
        serviceDesc.setText(serviceDetails.getDescription());
        pValidity.setText(serviceDetails.getService_valid_till());
        pSingleRp.setVisibility(View.GONE);
        pAmount.setVisibility(View.GONE);
        pSavings.setVisibility(View.GONE);
        if (serviceDetails.getMicroservice() != null) {
            for (int i = 0; i < serviceDetails.getMicroservice().size(); i++) {
                View sLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.service_parameter_item, null);
                ViewGroup.MarginLayoutParams sItemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // 3 px vertical margins between rows; the day count is filled in but hidden.
                sItemParams.setMargins(0, 3, 0, 3);
                sLayout.setLayoutParams(sItemParams);
                TextView individualName = (TextView) sLayout.findViewById(R.id.id_individual_name);
                TextView testsValidity = (TextView) sLayout.findViewById(R.id.id_individual_tests_validity);
                TextView individualTimes = (TextView) sLayout.findViewById(R.id.id_individual_times);
                CustomerOrderDetailResponse.Microservice microservice = (CustomerOrderDetailResponse.Microservice) serviceDetails
                        .getMicroservice().get(i);
                individualName.setText(microservice.getMicroserviceName());
                testsValidity.setText(String.format("%s Days", microservice.getMicroserviceTotalDays()));
                testsValidity.setVisibility(View.GONE);
                individualTimes.setText(String.format("%s Times", microservice.getMicroserviceCount()));
                pDetailList.addView(sLayout);
            }
        }
        dialog.show();
    }

    // Only builds and logs the couple package request; it is sent from fetchCoupleCheck().
    void sendCouplePackageRequest() {
        // Stored in a field so the later send uses the patients as collected at this order load.
        ArrayList<PatientCouple> patientCoupleArrayList = collectPatients();
        couplePackageRequest = new CouplePackageRequest();
        couplePackageRequest.setBookingId(bookingId);
        couplePackageRequest.setChannelUser(channelUser);
        couplePackageRequest.setChannelType(channelType);
        couplePackageRequest.setPhleboId(PhleboApplication.getSessionManager().getUser().getUserId());
        couplePackageRequest.setSource("phlebo_app");
        couplePackageRequest.setPatient(patientCoupleArrayList);
        RequestClass coupleRequestClass = new RequestClass();
        coupleRequestClass.setData(couplePackageRequest);
        Logger.log("couplePackageRequest", "couplePackageRequest" + new JsonSerializer().toJson(coupleRequestClass));
    }

    /**
     * Sends the last built couple request, which is null until an order load builds one. The
     * answer is parsed as CancellationReasons only for its success flag and message.
     */
    public void fetchCoupleCheck() {
        AppUtils.showDialogSafely(activity, progressDialog);
        RequestClass coupleRequestClass = new RequestClass();
        coupleRequestClass.setData(couplePackageRequest);
        GenericRequest request = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Phleboapp/checkComboPackage", CancellationReasons.class, coupleRequestClass,
                response -> handleComboPackage(response), error -> onComboError(error));
        PhleboApplication.getRequestQueueManager().addToRequestQueue(request);
    }

    /**
     * Binds an order to the form and remembers it as order; a null order is stored and nothing
     * else changes. Stored name, age, DOB, email and gender are refreshed from it, so
     * isCustomerDataChanged compares against this order afterwards.
     */
    public void bindOrder(CustomerOrderDetailResponse.Order nextOrder) {
        order = nextOrder;
        if (nextOrder == null) {
            return;
        }
        if (!TextUtils.isEmpty(nextOrder.getCustomerdob())) {
            // A DOB that already has a "00:00:00" time is formatted directly; a bare date gets
            // that time appended first, so "<date>" becomes "<date> 00:00:00".
            if (nextOrder.getCustomerdob().contains("00:00:00")) {
                formattedDob = AppUtils.formatDateTimeToDisplay(nextOrder.getCustomerdob());
                customerDob = AppUtils.formatDateTimeToDisplay(nextOrder.getCustomerdob());
            } else {
                formattedDob = AppUtils.formatDateTimeToDisplay(nextOrder.getCustomerdob() + " 00:00:00");
                customerDob = AppUtils.formatDateTimeToDisplay(nextOrder.getCustomerdob() + " 00:00:00");
            }
        }
        // The stored age is updated only when the order gives no usable DOB, since otherwise the
        // age shown is derived from the DOB.
        if (!TextUtils.isEmpty(nextOrder.getCustomerage()) && TextUtils.isEmpty(formattedDob)) {
            customerAge = nextOrder.getCustomerage();
        }
        nameEdit.setText(nextOrder.getCustomername());
        customerName = nextOrder.getCustomername();
        if (!TextUtils.isEmpty(nextOrder.getCustomerdob())) {
            String localDob = AppUtils.convertDisplayDateToIso(formattedDob);
            // Set before the age changes so AgeTextWatcher keeps the order's DOB instead of
            // recomputing it from the age.
            dobFromPicker = true;
            ageEdit.setText(AppUtils.calculateAgeFromParts(localDob.split("-")));
        } else {
            ageEdit.setText(nextOrder.getCustomerage());
        }
        dobEdit.setText(formattedDob);
        emailEdit.setText(nextOrder.getCustomeremail());
        customerEmail = nextOrder.getCustomeremail();
        emailVerificationStatus = nextOrder.getEmailVerificationStatus();
        // Anything other than "M" binds as female and stores "F".
        if ("M".equalsIgnoreCase(nextOrder.getCustomergender())) {
            maleButton.setChecked(true);
            femaleButton.setChecked(false);
            customerGender = "M";
        } else {
            maleButton.setChecked(false);
            femaleButton.setChecked(true);
            customerGender = "F";
        }
        customerNameText.setText(AppUtils.capitalizeWords(nextOrder.getCustomername()));
        genderText.setText(String.format("%s / %s years", "M".equalsIgnoreCase(nextOrder.getCustomergender()) ? "Male" : "Female",
                nextOrder.getCustomerage()));
        // Without packages the three action buttons are disabled and drawn that way; with packages
        // they are enabled, and Continue is still drawn disabled while a required document is
        // unsubmitted.
        if (TextUtils.isEmpty(packageIds)) {
            AppUtils.setEnabledRecursively(continueButton, false);
            AppUtils.setEnabledRecursively(reschedulePendingView, false);
            AppUtils.setEnabledRecursively(cancelButtonView, false);
            continueButton.setBackground(ContextCompat.getDrawable(activity, R.drawable.white_disable_border));
            reschedulePendingView.setBackground(ContextCompat.getDrawable(activity, R.drawable.white_disable_border));
            cancelButtonView.setBackground(ContextCompat.getDrawable(activity, R.drawable.white_disable_border));
        } else {
            AppUtils.setEnabledRecursively(continueButton, true);
            AppUtils.setEnabledRecursively(reschedulePendingView, true);
            AppUtils.setEnabledRecursively(cancelButtonView, true);
            if (uploadedDocument != null && !uploadedDocument.getIs_submitted()) {
                continueButton.setBackground(ContextCompat.getDrawable(activity, R.drawable.white_disable_border));
            } else {
                continueButton.setBackground(ContextCompat.getDrawable(activity, R.drawable.white_border));
            }
            reschedulePendingView.setBackground(ContextCompat.getDrawable(activity, R.drawable.white_border));
            cancelButtonView.setBackground(ContextCompat.getDrawable(activity, R.drawable.white_border));
        }
        // With the service add-on hidden by site settings, the add button goes, and so does the
        // whole section when the order has no services.
        if (hideServiceAddon) {
            addOnServiceButton.setVisibility(View.GONE);
            if (serviceData == null) {
                addOnServiceLayout.setVisibility(View.GONE);
            }
        }
        if (!TextUtils.isEmpty(labNames)) {
            labInfoIcon.setVisibility(View.VISIBLE);
        } else {
            labInfoIcon.setVisibility(View.GONE);
        }
    }

    // Recomputes the date of birth from the typed age after a short pause in typing.
    private class AgeTextWatcher implements TextWatcher {
        /**
         * One timer per edit: onTextChanged cancels the previous timer before the new text lands,
         * so only the last edit within 500 ms runs. Typing "4" and then "2" quickly gives one run
         * with "42".
         */
        Timer timer;

        @Override
        public void afterTextChanged(Editable editable) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                // Runs on the UI thread and writes the computed date only while the fragment still
                // has its activity.
                private void applyDob(String dob) {
                    if (activity != null) {
                        if (!dob.equalsIgnoreCase(formattedDob)) {
                            dobEdit.setText(dob);
                        } else if (formattedDob != null && !formattedDob.isEmpty()) {
                            dobEdit.setText(formattedDob);
                        } else {
                            dobEdit.setText(dob);
                        }
                    }
                }

                @Override
                public void run() {
                    // Runs on the timer thread, so the field is touched only through
                    // runOnUiThread. The flag skips exactly one change caused by the picker or
                    // bindOrder and is then cleared.
                    if (activity != null && !dobFromPicker) {
                        String dob = AppUtils.calculateAgeFromYear(editable.toString().trim());
                        activity.runOnUiThread(() -> applyDob(dob));
                    }
                    dobFromPicker = false;
                }
            }, 500L);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    /**
     * Buttons of the resend notice: OK restarts the countdown and requests a new OTP with the
     * resend flag, while close and No only dismiss.
     */
    private class DialogListener implements TwoButtonDialog.Listener {
        private final CountDownTimer mCountDownTimer;
        private final Activity activity;
        private final String bookingId;
        private final String customerId;

        DialogListener(CountDownTimer mCountDownTimer, Activity activity, String bookingId, String customerId) {
            this.mCountDownTimer = mCountDownTimer;
            this.activity = activity;
            this.bookingId = bookingId;
            this.customerId = customerId;
        }

        @Override
        public void onYesClick(TwoButtonDialog twoButtonDialog) {
            twoButtonDialog.dismiss();
            mCountDownTimer.start();
            sendOtp(activity, bookingId, customerId, true);
        }

        @Override
        public void onCloseClick(TwoButtonDialog twoButtonDialog) {
            twoButtonDialog.dismiss();
        }

        @Override
        public void onNoClick(TwoButtonDialog twoButtonDialog) {
            twoButtonDialog.dismiss();
        }
    }
}
