/*
 * Collects one patient's details for a booking and hands the built Patient back to the host
 * activity's caller through setResult. Arguments read in onAttach set up the billing (self)
 * customer and the mode flags. onCreateView wires the views and starts the family-members and
 * time-slot requests, whose Volley callbacks fill the spinners. Results returned under request
 * codes 23, 25 and 53 set the subscription fields or add to serviceDataList, patientPackageList
 * and productList, which the price total, the package-removal upsell check and the final Patient
 * all read. The add button runs isDataValid, then optionally email validation and a customer
 * update request, before returnPatientResult finishes the activity.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.AddOnActivity;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.ServiceListActivity;
import com.tortarex.phlebo.SubscriptionListActivity;
import com.tortarex.phlebo.model.CheckUpsellProduct;
import com.tortarex.phlebo.model.CheckUpsellProductResponse;
import com.tortarex.phlebo.model.CustomPackage;
import com.tortarex.phlebo.model.CustomerResponse;
import com.tortarex.phlebo.model.FindCustomerResponse;
import com.tortarex.phlebo.model.MainDataClass;
import com.tortarex.phlebo.model.NewBookingStateResponse;
import com.tortarex.phlebo.model.Patient;
import com.tortarex.phlebo.model.PatientPackage;
import com.tortarex.phlebo.model.PeferedTimeSlot;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.SelectTestIds;
import com.tortarex.phlebo.model.ServicesListModel;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as its own listener for clicks, spinner selections, DOB focus and the two adapters'
 * removal callbacks; each handler switches on the view id to tell its sources apart.
 */
public class AddPatientFragment2 extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, View.OnFocusChangeListener, ServicesAdapter.OnItemRemovedListener, PackageListAdapter2.OnPackageRemovedListener {
    private static final String TAG = "p8";
    /**
     * Labels for the CGHS employee type spinner. The selected position is stored in
     * cghs_employee_type and the lowercased label in govt_employye_type, so position 1 gives
     * "retired employee".
     */
    private static final String[] govtItems = {"Serving employee", "Retired employee", "Not registered"};
    private EditText edtPatientName;
    private EditText edtPatientEmail;
    private EditText edtPatientMobile;
    private EditText edtPatientAge;
    private EditText edtPatientDob;
    private RadioButton rdbPatientGenderMale;
    private RadioButton rdbPatientGenderFemale;
    private RadioGroup radioGroupGender;
    private Spinner mActiveCustomersSpinner;
    private Spinner addPatientRelationSpinner;
    private Spinner preferDaySpinner;
    private Spinner preferTimeSlotSpinner;
    private TextView txvPackageName;
    private TextView txvSubscriptionPrice;
    /**
     * Built from the arguments in onAttach. It prefills the form when the relation Self is picked,
     * and PhoneTextWatcher compares typed numbers with its mobile.
     */
    private CustomerResponse.Customer mCustomerSelfPatient;
    /**
     * Family member picked in mActiveCustomersSpinner, or null. hasCustomerDataChanged compares
     * the form against it and updateUserDetails sends its id.
     */
    private CustomerResponse.Customer mCustomerPatient;
    private Activity mActivity;
    /**
     * Set from the family-members response and null until that request succeeds; onItemSelected
     * and isNameDuplicate search it.
     */
    private ArrayList<CustomerResponse.Customer> mCustomerPatientList;
    /**
     * Items of mActiveCustomersSpinner: a placeholder with id "0" at index 0, then one entry per
     * family member whose id is that member's customer id, used to find the member again.
     */
    private ArrayList<NewBookingStateResponse.State> mActiveCustomerList;
    private ProgressDialog mProgressDialog;
    private Spinner customerInfospinner;
    private boolean isFromNewBooking;
    /**
     * Patients already on the booking, from the arguments. It blocks re-adding a member, drives
     * the duplicate mobile check, and supplies the other patients' packages in upsell requests and
     * repricing.
     */
    private ArrayList<Patient> patientList;
    private Bundle bundle;
    private CustomerSpinnerAdapter customerAdapter;
    private String cityId;
    private String packagePrice;
    private TextView subscriptionSelectPatient;
    private boolean isSubscriptionBooking;
    private String subscriptionId;
    /**
     * Both searchCustomerOnPhone and mSearchAllow must be true when the phone timer fires for a
     * mobile lookup to start.
     */
    private boolean searchCustomerOnPhone;
    /**
     * Set when a mobile search returns customers; validateForm then requires one of them to be
     * picked (mCustomerId not "0"). Each phone timer run clears it.
     */
    private boolean doNotAllowFiltering;
    private boolean mSearchAllow;
    /**
     * Last 10-character mobile that reached the search branch; a timer run with the same text does
     * nothing until this is emptied.
     */
    private String lastSearchedMobile = "";
    private View mInflatedContainer;
    private View data_view_form;
    /**
     * "0" means no existing customer is tied to the form. It is replaced by a picked member's,
     * self customer's or phone-search customer's id, and reset to "0" by resetForm and
     * clearCustomerFields.
     */
    private String mCustomerId = "0";
    /**
     * Stays "-1" unless the arguments supply user_id; the subscription button treats "-1" as a
     * customer with no subscriptions.
     */
    private String mUserId = "-1";
    private Button prefer_date_bt;
    private RecyclerView selectedServicesList;
    private RecyclerView selectedPackagesList;
    /**
     * Services added through request code 25. The same list object is given to each
     * ServicesAdapter, and prices are summed from it.
     */
    private ArrayList<ServicesListModel.Datum> serviceDataList = new ArrayList<ServicesListModel.Datum>();
    /**
     * "1" or "-1" lets an unchanged patient skip email validation on submit; "0" is the default
     * and is also used when a customer has no status.
     */
    private String emailVerificationStatus = "0";
    /**
     * True while the form holds a prefilled customer. The relation handler then keeps name and
     * gender disabled.
     */
    private boolean mCustomerDataFilled;
    private PackageListAdapter2 packageListAdapter2;
    private String packageId;
    /**
     * One PatientPackage per package result from AddOnActivity. It is sent back to AddOnActivity,
     * shown by packageListAdapter2, summed into the price and placed on the returned Patient.
     */
    private ArrayList<PatientPackage> patientPackageList;
    /**
     * Flat list of test entries for every chosen package. applyUpsellResponse removes entries by
     * matching type and id when their package is removed.
     */
    private ArrayList<SelectTestIds> productList;
    private String mCostId;
    private PhoneTextWatcher phoneTextWatcher;
    private ArrayList<FindCustomerResponse.Customer> mCustomerFromPhoneList;
    private LinearLayout cghsLayout;
    private int cghsEnabled = 0;
    private String govt_employye_type = "";
    private MaterialSpinner spinnerGovt;
    /**
     * Position in spinnerGovt; starts from the cghs_employee argument and is sent to
     * AddOnActivity.
     */
    private int cghs_employee_type = 0;
    private ArrayAdapter<String> adpGovt;
    private String leadTestType = "";
    private String facilitiesaddress = "";
    private String companyname = "";
    private String date_value = "";
    private String time_value = "";
    private Timer timerPhone;
    private boolean isBToB;
    private String slot_id = "";
    private String Merchant_id = "";
    private String latitude = "";
    private String longitude = "";
    private ArrayList<CustomPackage.IncludeTest> includeTestList;
    /**
     * Backing list of preferTimeSlotSpinner. onSlotsLoaded rewrites it in place, so the existing
     * adapter only needs notifyDataSetChanged.
     */
    private ArrayList<NewBookingStateResponse.State> currentSlotList;
    /**
     * Gate for the duplicate-name dialog. fillCustomerForm clears it and resetForm sets it again.
     */
    private boolean showDialog = true;
    /**
     * Set by onDobSet just before it writes the age, so AgeTextWatcher's pending run skips
     * deriving the DOB from that age.
     */
    private boolean mDobSet;

    /**
     * Runs before onCreate, so bundle and mCustomerSelfPatient are filled by the time onCreate and
     * onCreateView read them. The self customer's id and mUserId both come from user_id.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        bundle = getArguments();
        if (bundle != null) {
            mUserId = bundle.getString("user_id");
            mCustomerSelfPatient = new CustomerResponse.Customer();

            isBToB = bundle.getBoolean("is_b_to_b", false);
            mCustomerSelfPatient.setAge(bundle.getString("customer_age"));

            mCustomerSelfPatient.setCustomerName(bundle.getString("customer_name"));
            mCustomerSelfPatient.setGender(bundle.getString("customer_gender"));
            // cghs_employee arrives as a numeric string and becomes the initial spinner position.
            // Only null or empty is skipped; Integer.valueOf throws NumberFormatException for
            // non-numeric text.
            if (bundle.getString("cghs_employee") != null && !bundle.getString("cghs_employee").isEmpty()) {
                cghs_employee_type = Integer.valueOf(bundle.getString("cghs_employee"));
            }
            cghsEnabled = PreferenceHelper.getGhsBooking(mActivity);
            Logger.log("ISCGHSSharePref", String.valueOf(PreferenceHelper.getGhsBooking(mActivity)));
            mCustomerSelfPatient.setMobile(bundle.getString("customer_mobile"));
            mCustomerSelfPatient.setCustomerId(bundle.getString("user_id"));
            mCustomerSelfPatient.setEmail(bundle.getString("customer_email"));
            mCustomerSelfPatient.setEmailVerificationStatus(bundle.getString("customer_email_verified"));

            // Unchecked cast of the serialized list. A missing extra leaves patientList null, and
            // every later use checks for that.
            patientList = (ArrayList<Patient>) bundle.getSerializable("patient_list");
            cityId = bundle.getString("city_id");
            leadTestType = bundle.getString("phlebo_lead_test_type");
            latitude = bundle.getString("latitude");
            longitude = bundle.getString("longitude");
            System.out.println("TestType AddPatientFragment :" + leadTestType);
        }

        // Every dialog, adapter and request later in the class is built on mActivity. It is
        // assigned only when the context is an Activity.
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    /**
     * Dispatches on the request code set in onClick: 23 for a subscription, 25 for a service, 53
     * for a package from AddOnActivity.
     */
    @Override
    @SuppressLint("NewApi")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 23) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String packageData = data.getStringExtra("package");
                packagePrice = data.getStringExtra("package_price");
                // The subscription id is copied into packageId too, so returnPatientResult sends
                // it as package and customer-subscription id, and isOnlyService becomes 0.
                subscriptionId = data.getStringExtra("packageid");
                packageId = data.getStringExtra("packageid");

                Logger.log(TAG, "AddPatientFragment mPackagePrice : " + packagePrice);
                // The name and price views change only when both extras are present; the fields
                // above are assigned either way.
                if (packageData != null && packagePrice != null && txvPackageName != null && txvSubscriptionPrice != null) {
                    txvPackageName.setError(null);
                    txvPackageName.setText(packageData);
                    txvSubscriptionPrice.setText(String.format("%s%s", getString(R.string.rupees_sign), packagePrice));
                }
            }
        } else if (requestCode == 25) {
            // The result code is not checked here: any returned data appends one service. The slot
            // request is made again, the date button and time spinner are shown, and the adapter
            // is rebuilt over the same serviceDataList.
            if (data != null) {
                ServicesListModel.Datum servicerData = (ServicesListModel.Datum) data.getSerializableExtra("package");
                Logger.log(TAG, "AddPatientFragment mPackagePrice : " + (new JsonSerializer().toJson(servicerData)));
                serviceDataList.add(servicerData);
                fetchPreferredSlots();
                prefer_date_bt.setVisibility(View.VISIBLE);
                preferTimeSlotSpinner.setVisibility(View.VISIBLE);
                ServicesAdapter servicesAdapter = new ServicesAdapter(mActivity, serviceDataList);
                servicesAdapter.setOnItemRemovedListener(this);
                selectedServicesList.setAdapter(servicesAdapter);
                updateTotalPrice();
            }
        } else if (requestCode == 53 && resultCode == Activity.RESULT_OK && data != null) {
            String packageData = data.getStringExtra("package");
            mCostId = data.getStringExtra("costid");
            packageId = data.getStringExtra("packageid");
            packagePrice = data.getStringExtra("package_price");
            facilitiesaddress = data.getStringExtra("facilities_address");
            companyname = data.getStringExtra("company_name");
            date_value = data.getStringExtra("date_value");
            time_value = data.getStringExtra("time_value");
            slot_id = data.getStringExtra("slot_id");
            Merchant_id = data.getStringExtra("merchant_id");

            String includedTestsStr = data.getStringExtra("includedTests");
            // The included tests arrive as JSON text and are parsed into a typed list with a Gson
            // TypeToken.
            includeTestList = (ArrayList<CustomPackage.IncludeTest>) new JsonSerializer().fromJson(includedTestsStr, new com.google.gson.reflect.TypeToken<ArrayList<CustomPackage.IncludeTest>>() {
            }.getType());

            ArrayList<CheckUpsellProductResponse.Data> upsellDataList = (ArrayList<CheckUpsellProductResponse.Data>) data.getSerializableExtra("IS_UPSHELL_CROSSSHELL");

            Logger.log("Harish", "OnActivityResult : " + new JsonSerializer().toJson(upsellDataList));

            PatientPackage patientPackage = new PatientPackage();
            patientPackage.setCostId(mCostId);
            patientPackage.setPackageId(packageId);
            patientPackage.setPackageName(packageData);
            patientPackage.setPackagePrice(packagePrice);
            patientPackage.setFacilities_address(facilitiesaddress);
            patientPackage.setCompany_name(companyname);
            patientPackage.setDate_value(date_value);
            patientPackage.setTime_value(time_value);
            patientPackage.setMerchant_id(Merchant_id);
            patientPackage.setSlot_id(slot_id);
            patientPackage.setIncludeTests(includeTestList);
            patientPackage.setGenderSpecific(data.getBooleanExtra("ONLY_GENDER_SPECIFIC", false));
            patientPackage.setPackageForgender(data.getStringExtra("PACKAGE_ONLY_FOR_GENDER"));

            // Each upsell entry becomes one product. Its related id and flags are also written
            // onto the package, so with several entries the package keeps the values of the last
            // one.
            if (upsellDataList != null) {
                for (int i = 0; i < upsellDataList.size(); i++) {
                    SelectTestIds selectTestIds = new SelectTestIds();
                    selectTestIds.setTestId(upsellDataList.get(i).getRelated_deal_type_id());
                    selectTestIds.setRelatedId(upsellDataList.get(i).getId());
                    selectTestIds.setIsCrosssell(upsellDataList.get(i).getIs_crosssell());
                    selectTestIds.setIsUpsell(upsellDataList.get(i).getIs_upsell());
                    selectTestIds.setTestType(upsellDataList.get(i).getRelated_deal_type());
                    productList.add(selectTestIds);

                    patientPackage.setRelatedId(upsellDataList.get(i).getId());
                    patientPackage.setCrossSell(upsellDataList.get(i).getIs_crosssell());
                    patientPackage.setUpSell(upsellDataList.get(i).getIs_upsell());
                }
            } else {
                // Without upsell data, packageId is a comma-separated list of type_id pairs.
                // Splitting with limit 2 keeps any later underscores in the id, so "test_12,pkg_5"
                // adds (test, 12) and (pkg, 5), each stamped with this result's slot date, time
                // and id. Every element needs an underscore, or ids[1] is out of range.
                String[] id = packageId.split(",");
                for (String s : id) {
                    String[] ids = s.split("_", 2);

                    SelectTestIds selectTestIds = new SelectTestIds();
                    selectTestIds.setTestId(ids[1]);
                    selectTestIds.setTestType(ids[0]);
                    selectTestIds.setBooking_type(leadTestType);
                    selectTestIds.setSlot_date(date_value);
                    selectTestIds.setSlot_time(time_value);
                    selectTestIds.setSlot_id(slot_id);
                    productList.add(selectTestIds);
                }
            }

            // The package is appended after its products, so patientPackageList and productList
            // describe the same selections.
            patientPackageList.add(patientPackage);
            Logger.log("Harish", "new Gson().toJson(selectTestIdsList) : " + new JsonSerializer().toJson(productList));

            if (packageData != null && txvPackageName != null) {
                txvPackageName.setText(packageData);
                txvPackageName.setError(null);
            }
            updateTotalPrice();

            // A new adapter over patientPackageList is built on each result, and the removal
            // listener is registered again on it; returnPatientResult and applyUpsellResponse
            // refresh this instance.
            packageListAdapter2 = new PackageListAdapter2(mActivity, patientPackageList, leadTestType, null, null);
            packageListAdapter2.setOnPackageRemovedListener(this);
            selectedPackagesList.setAdapter(packageListAdapter2);

        }
    }

    /**
     * Relies on onAttach having stored the arguments in bundle. The lists are created here rather
     * than in onCreateView, so packages added through onActivityResult persist when only the view
     * is recreated.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        isSubscriptionBooking = bundle.getBoolean("is_subscription_booking", false);
        isFromNewBooking = bundle.getBoolean("is_from_new_booking", false);
        cghsEnabled = PreferenceHelper.getGhsBooking(mActivity);

        productList = new ArrayList<SelectTestIds>();
        patientPackageList = new ArrayList<PatientPackage>();
        mProgressDialog = AppUtils.createProgressDialog(mActivity, "Please wait");
    }

    /**
     * Binds views, sets the starting visibility for the current mode, fills the fixed spinners and
     * starts the family-members request, plus the slot request when not in a new booking.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.add_patient_form_layout, container, false);

        edtPatientName = (EditText) view.findViewById(R.id.edt_patient_name);
        edtPatientEmail = (EditText) view.findViewById(R.id.edt_patient_email);
        edtPatientMobile = (EditText) view.findViewById(R.id.edt_patient_mobile);
        // This watcher drives the debounced customer search by mobile.
        phoneTextWatcher = new PhoneTextWatcher();
        edtPatientMobile.addTextChangedListener(phoneTextWatcher);

        // Both flags start true, so typing a mobile into an empty form searches; picking a member
        // or Self turns one of them off.
        searchCustomerOnPhone = true;
        mSearchAllow = true;

        customerInfospinner = (Spinner) view.findViewById(R.id.id_customer_info_spinner);
        subscriptionSelectPatient = (TextView) view.findViewById(R.id.id_select_patient_txt);
        subscriptionSelectPatient.setVisibility(View.GONE);

        data_view_form = view.findViewById(R.id.lly_data_view_form);
        mInflatedContainer = view.findViewById(R.id.lly_data_view_form_sec);

        LinearLayout subscriptionLayout = (LinearLayout) view.findViewById(R.id.subscription_selected_package);
        if (isSubscriptionBooking) {
            subscriptionLayout.setVisibility(View.VISIBLE);
        } else {
            subscriptionLayout.setVisibility(View.GONE);
        }
        // Starts empty and hidden. onCustomersFound passes the found customers to the adapter with
        // setItems and shows the spinner.
        mCustomerFromPhoneList = new ArrayList<FindCustomerResponse.Customer>();
        customerAdapter = new CustomerSpinnerAdapter(mActivity, mCustomerFromPhoneList);
        customerInfospinner.setAdapter(customerAdapter);
        customerInfospinner.setOnItemSelectedListener(this);
        customerInfospinner.setVisibility(View.GONE);

        edtPatientAge = (EditText) view.findViewById(R.id.edt_patient_age);
        edtPatientDob = (EditText) view.findViewById(R.id.edt_patient_dob);
        // The age watcher derives a DOB and the name watcher warns about duplicate names. The DOB
        // field opens the picker on focus as well as on click.
        edtPatientAge.addTextChangedListener(new AgeTextWatcher());
        edtPatientName.addTextChangedListener(new NameTextWatcher());
        edtPatientDob.setOnFocusChangeListener(this);
        edtPatientDob.setOnClickListener(new ClickListenerWrapper(this));

        if (container != null) {
            AppUtils.hideKeyboard(container);
        }

        rdbPatientGenderMale = (RadioButton) view.findViewById(R.id.edt_patient_gender_male);
        rdbPatientGenderFemale = (RadioButton) view.findViewById(R.id.edt_patient_gender_female);
        radioGroupGender = (RadioGroup) view.findViewById(R.id.edt_patient_gender);

        // The services button starts hidden, and no branch here shows it.
        TextView select_test = (TextView) view.findViewById(R.id.btn_patient_select_services);
        select_test.setVisibility(View.GONE);
        select_test.setOnClickListener(new ClickListenerWrapper(this));
        TextView select_subscription = (TextView) view.findViewById(R.id.btn_patient_select_subscription);
        // In a new booking the package button opens either the subscription list or AddOnActivity,
        // and its label matches that. A subscription booking also hides the price divider.
        if (isFromNewBooking) {
            if (isSubscriptionBooking) {
                select_test.setVisibility(View.GONE);
                select_subscription.setText(R.string.choose_subscriptions);
                View vDivider = view.findViewById(R.id.id_package_price);
                vDivider.setVisibility(View.INVISIBLE);
            } else {
                select_subscription.setText(R.string.add_package);
            }
        }
        if (isBToB) {
            select_test.setVisibility(View.GONE);
        }

        Button txvAddPatient = (Button) view.findViewById(R.id.txv_add_new_patient);
        prefer_date_bt = (Button) view.findViewById(R.id.id_prefer_date);
        prefer_date_bt.setVisibility(View.GONE);
        prefer_date_bt.setOnClickListener(new ClickListenerWrapper(this));

        txvPackageName = (TextView) view.findViewById(R.id.txv_patient_subscription);
        txvSubscriptionPrice = (TextView) view.findViewById(R.id.txv_patient_subscription_price);

        mActiveCustomerList = new ArrayList<NewBookingStateResponse.State>();
        // Placeholder with id "0"; picking it clears the form through onItemSelected.
        mActiveCustomerList.add(new NewBookingStateResponse.State("0", "Select Patient"));
        mActiveCustomersSpinner = (Spinner) view.findViewById(R.id.edt_patient_list_spinner);
        ArrayAdapter<NewBookingStateResponse.State> mActiveActiveCustomersAdapter = new ArrayAdapter<NewBookingStateResponse.State>(mActivity, R.layout.simple_dropdown_item, mActiveCustomerList);
        mActiveCustomersSpinner.setAdapter(mActiveActiveCustomersAdapter);
        mActiveCustomersSpinner.setOnItemSelectedListener(this);
        mActiveCustomersSpinner.setVisibility(View.GONE);

        addPatientRelationSpinner = (Spinner) view.findViewById(R.id.edt_patient_relation_spinner);
        // Starts with the list that contains Self; fillCustomerForm and resetForm swap it between
        // the two relation lists.
        ArrayAdapter<NewBookingStateResponse.State> addPatientRelationAdapter = new ArrayAdapter<NewBookingStateResponse.State>(mActivity, R.layout.support_simple_spinner_dropdown_item, getSelfRelationStates());
        addPatientRelationSpinner.setAdapter(addPatientRelationAdapter);
        addPatientRelationSpinner.setOnItemSelectedListener(this);

        spinnerGovt = (MaterialSpinner) view.findViewById(R.id.spinnerGovt);
        cghsLayout = (LinearLayout) view.findViewById(R.id.linearSpinnerGovt);
        // The CGHS block shows only when the stored preference is above zero. returnPatientResult
        // sends the employee type only in that case too.
        if (cghsEnabled > 0) {
            cghsLayout.setVisibility(View.VISIBLE);
        }
        adpGovt = new ArrayAdapter<String>(mActivity, R.layout.simple_spinner_item, govtItems);
        adpGovt.setDropDownViewResource(R.layout.simple_dropdown_item_new);
        // attaching data adapter to spinner
        spinnerGovt.setAdapter(adpGovt);
        spinnerGovt.setHint("Type of CGHS employee");
        spinnerGovt.setOnItemSelectedListener(this);
        // Restores the type passed in the arguments, 0 when none was given.
        spinnerGovt.setSelection(cghs_employee_type);
        preferDaySpinner = (Spinner) view.findViewById(R.id.edt_prefer_day_spinner);
        ArrayAdapter<NewBookingStateResponse.State> addPatientSlotSpinner = new ArrayAdapter<NewBookingStateResponse.State>(mActivity, R.layout.simple_dropdown_item, getDayStates());
        preferDaySpinner.setAdapter(addPatientSlotSpinner);
        preferDaySpinner.setOnItemSelectedListener(this);

        preferTimeSlotSpinner = (Spinner) view.findViewById(R.id.edt_prefer_time_slot_spinner);
        currentSlotList = new ArrayList<NewBookingStateResponse.State>();
        // Follows the same id "0" placeholder rule. onSlotsLoaded puts the slots after it.
        currentSlotList.add(new NewBookingStateResponse.State("0", "Select preferred Time slot"));
        ArrayAdapter<NewBookingStateResponse.State> addPatientTimeSpinner = new ArrayAdapter<NewBookingStateResponse.State>(mActivity, R.layout.simple_dropdown_item, currentSlotList);
        preferTimeSlotSpinner.setAdapter(addPatientTimeSpinner);
        preferTimeSlotSpinner.setOnItemSelectedListener(this);
        selectedServicesList = (RecyclerView) view.findViewById(R.id.lst_patient_selected_service);
        if (selectedServicesList != null) {
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(view.getContext());
            selectedServicesList.setLayoutManager(layoutManager);
        }

        selectedPackagesList = (RecyclerView) view.findViewById(R.id.lst_patient_selected_package);
        if (selectedPackagesList != null) {
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(view.getContext());
            selectedPackagesList.setLayoutManager(layoutManager);
        }

        select_subscription.setOnClickListener(new ClickListenerWrapper(this));
        txvAddPatient.setOnClickListener(new ClickListenerWrapper(this));

        // Outside a new booking, preferred day and time are required, so slots load at once. In a
        // new booking both stay hidden until a service result shows the time spinner.
        if (!isFromNewBooking) {
            fetchPreferredSlots();
            preferDaySpinner.setVisibility(View.VISIBLE);
            preferTimeSlotSpinner.setVisibility(View.VISIBLE);
        } else {
            preferDaySpinner.setVisibility(View.GONE);
            preferTimeSlotSpinner.setVisibility(View.GONE);
        }

        includeTestList = new ArrayList<CustomPackage.IncludeTest>();

        // Called on every view creation; the callback appends members after the placeholder.
        fetchFamilyMembers();

        AppUtils.setAlphanumericInput(edtPatientName, PreferenceHelper.isCustomerNameField(mActivity));

        return view;
    }

    /**
     * Opening the picker on focus covers the first tap, which gives focus. The click listener
     * covers later taps while the field keeps focus.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.edt_patient_dob) {
            if (hasFocus) {
                showDobPicker();
            }
        }
    }

    /**
     * Copies a customer into the form and ties it to the form through mCustomerId. Clearing
     * showDialog stops the name watcher's pending run, which reads the flag 1200 ms later, from
     * warning about this prefilled name. lastSearchedMobile is emptied before the mobile is set,
     * so the phone watcher sees the number as new; whether it searches depends on the two search
     * flags when the timer fires. With isSelf the method stops after gender and leaves relation
     * and enabled states to the caller.
     */
    private void fillCustomerForm(CustomerResponse.Customer customerSelectedData, boolean isSelf) {
        txvSubscriptionPrice.setText("");
        txvPackageName.setText("");

        edtPatientName.setText(customerSelectedData.getCustomerName());
        showDialog = false;
        edtPatientName.setError(null);
        edtPatientAge.setError(null);
        edtPatientEmail.setError(null);
        mCustomerDataFilled = true;
        edtPatientAge.setText(customerSelectedData.getAge());

        edtPatientEmail.setText(customerSelectedData.getEmail());
        mCustomerId = customerSelectedData.getCustomerId();

        // An empty status from the customer becomes "0", so the submit step validates the email
        // unless the user clears it.
        emailVerificationStatus = TextUtils.isEmpty(customerSelectedData.getEmailVerificationStatus()) ? "0" : customerSelectedData.getEmailVerificationStatus();
        Logger.log(TAG, "setFormDataView customerSelectedData.getCustomerId() " + customerSelectedData.getCustomerId());
        Logger.log(TAG, "setFormDataView customerSelectedData.getEmailVerificationStatus() " + customerSelectedData.getEmailVerificationStatus());
        lastSearchedMobile = "";
        edtPatientMobile.setText(customerSelectedData.getMobile());
        edtPatientMobile.setError(null);

        // Gender matches "M" or "F" ignoring case; any other value leaves the radio buttons as
        // they were.
        if ("M".equalsIgnoreCase(customerSelectedData.getGender())) {
            rdbPatientGenderMale.setChecked(true);
            rdbPatientGenderFemale.setChecked(false);
        } else if ("F".equalsIgnoreCase(customerSelectedData.getGender())) {
            rdbPatientGenderMale.setChecked(false);
            rdbPatientGenderFemale.setChecked(true);
        }
        if (isSelf) {
            return;
        }

        addPatientRelationSpinner.setEnabled(true);
        addPatientRelationSpinner.setSelection(0, false);//no relation selected
        ArrayList<NewBookingStateResponse.State> newList;
        // A member saved with relation Self gets the list containing Self, and the spinner and
        // every view under data_view_form are disabled. Other members get the list without Self
        // and an enabled form.
        if ("Self".equalsIgnoreCase(customerSelectedData.getRelation())) {
            newList = getSelfRelationStates();
            ArrayAdapter<NewBookingStateResponse.State> addPatientRelationAdapter = new ArrayAdapter<NewBookingStateResponse.State>(mActivity, R.layout.simple_dropdown_item, newList);
            addPatientRelationSpinner.setAdapter(addPatientRelationAdapter);
            addPatientRelationSpinner.setEnabled(false);
            AppUtils.setEnabledRecursively(data_view_form, false);

        } else {
            newList = getRelationStates();
            ArrayAdapter<NewBookingStateResponse.State> addPatientRelationAdapter = new ArrayAdapter<NewBookingStateResponse.State>(mActivity, R.layout.simple_dropdown_item, newList);
            addPatientRelationSpinner.setAdapter(addPatientRelationAdapter);
            AppUtils.setEnabledRecursively(data_view_form, true);
        }
        spinnerGovt.setEnabled(true);
        customerInfospinner.setVisibility(View.GONE);
        subscriptionSelectPatient.setVisibility(View.GONE);
        // Starts at index 1 to skip the placeholder and matches relation names ignoring case. With
        // no match the placeholder stays selected, which validateForm rejects.
        for (int i = 1; i < newList.size(); i++) {
            if (newList.get(i).getName().equalsIgnoreCase(customerSelectedData.getRelation())) {
                addPatientRelationSpinner.setSelection(i, false);
                break;
            }
        }
    }

    /**
     * Routes clicks from the wrapped listeners; each branch either opens a picker or starts the
     * submit flow.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edt_patient_dob:
                showDobPicker();
                break;
            case R.id.btn_patient_select_subscription:
                // Outside a new booking the subscription list opens without extras, and its result
                // returns under code 23.
                if (!isFromNewBooking) {
                    Intent intentSubscription = new Intent(mActivity, SubscriptionListActivity.class);
                    startActivityForResult(intentSubscription, 23);
                } else if (isSubscriptionBooking) {
                    if ("-1".equalsIgnoreCase(mUserId)) {
                        ToastUtils.showToastMessage(mActivity, "Customer do not have any subscription.", Toast.LENGTH_SHORT);
                    } else if ("0".equalsIgnoreCase(mCustomerId)) {
                        ToastUtils.showToastMessage(mActivity, "Please select Customer!!", Toast.LENGTH_SHORT);
                    } else {
                        Intent intentSubscription = new Intent(mActivity, SubscriptionListActivity.class);
                        intentSubscription.putExtra("customer_id", mCustomerId);
                        intentSubscription.putExtra("user_id", mUserId);
                        intentSubscription.putExtra("patient_list", patientList);
                        startActivityForResult(intentSubscription, 23);
                    }
                } else if (validateForm()) {
                    Intent allServiceList = new Intent(mActivity, AddOnActivity.class);
                    allServiceList.putExtra("isNewBooking", true);
                    allServiceList.putExtra("city_id", bundle.getString("city_id"));
                    allServiceList.putExtra("title", getString(R.string.select_package));

                    allServiceList.putExtra("channel_type_id", bundle.getString("channel_type_id"));
                    allServiceList.putExtra("camp_id", bundle.getString("camp_id"));
                    allServiceList.putExtra("channel_partner_id", bundle.getString("channel_partner_id"));

                    allServiceList.putExtra("new_customer_number", edtPatientMobile.getText().toString());

                    allServiceList.putExtra("CURRENT_CUSTOMER_SELECTED_PACKAGE", productList);
                    allServiceList.putExtra("CURRENT_CUSTOMER_PACKAGE_LIST", patientPackageList);
                    allServiceList.putExtra("patient_list", patientList);
                    allServiceList.putExtra("customer_id", mCustomerId);
                    allServiceList.putExtra("CAMP_ID", mCustomerId);
                    // Gender is sent as the word "Male" or "Female", or empty; returnPatientResult
                    // compares the same words with each package's gender.
                    if (rdbPatientGenderMale.isChecked()) {
                        allServiceList.putExtra("customer_gender", "Male");
                    } else if (rdbPatientGenderFemale.isChecked()) {
                        allServiceList.putExtra("customer_gender", "Female");
                    } else {
                        allServiceList.putExtra("customer_gender", "");
                    }
                    allServiceList.putExtra("cghs_employee", cghs_employee_type);
                    allServiceList.putExtra("phlebo_lead_test_type", leadTestType);
                    allServiceList.putExtra("latitude", latitude);
                    allServiceList.putExtra("longitude", longitude);

                    startActivityForResult(allServiceList, 53);
                }
                break;
            // Sends the ids of the services already chosen, joined with a trailing comma: ids 4
            // and 9 give "4,9,". The result returns under code 25.
            case R.id.btn_patient_select_services:
                Intent allServiceList = new Intent(mActivity, ServiceListActivity.class);
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < serviceDataList.size(); i++) {
                    sb.append(serviceDataList.get(i).getServiceId()).append(",");
                }
                allServiceList.putExtra("SELECTED_SERVICE", sb.toString());
                startActivityForResult(allServiceList, 25);
                break;
            case R.id.id_prefer_date:
                showDatePicker();
                break;
            // Submit path. After isDataValid passes, a changed member record is updated on the
            // server first, with email validation when needed. Otherwise the result returns at
            // once or after email validation.
            case R.id.txv_add_new_patient:
                if (isDataValid()) {
                    if (hasCustomerDataChanged()) {
                        // Reached only when hasCustomerDataChanged is true, which requires
                        // mCustomerPatient to be non-null. A non-empty email that differs from the
                        // stored one, or that is new, is validated before the update. Otherwise
                        // the update starts directly. Both paths end in returnPatientResult on
                        // success.
                        if (!TextUtils.isEmpty(edtPatientEmail.getText().toString()) && (mCustomerPatient.getEmail() == null || !edtPatientEmail.getText().toString().trim().equalsIgnoreCase(mCustomerPatient.getEmail().toLowerCase()))) {
                            validateEmailThenSubmit(true);
                        } else {
                            updateUserDetails();
                        }
                    } else {
                        // An unchanged member or a new patient returns at once when the email is
                        // empty or its status is "1" or "-1"; any other status validates the email
                        // first.
                        if (TextUtils.isEmpty(edtPatientEmail.getText().toString()) || "1".equalsIgnoreCase(emailVerificationStatus) || "-1".equalsIgnoreCase(emailVerificationStatus)) {
                            returnPatientResult();
                        } else {
                            validateEmailThenSubmit(false);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Starts the picker at the current DOB when the text parses with the "dd MMM yyyy" pattern and
     * is not the placeholder string; otherwise it starts at today.
     */
    private void showDobPicker() {
        final Calendar calendar = Calendar.getInstance();
        if (edtPatientDob.getText() != null) {
            if (!getString(R.string.date_of_birth).equalsIgnoreCase(edtPatientDob.getText().toString())) {
                Date currentDate = AppUtils.parseDateWithPattern("dd MMM yyyy", edtPatientDob.getText().toString());
                if (currentDate != null) {
                    calendar.setTime(currentDate);
                }
            }
        }

        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                (view, year, monthOfYear, dayOfMonth) -> onDobSet(view, year, monthOfYear, dayOfMonth),
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );
        // minDate is today minus the maximum age and maxDate is today
        // minus the minimum age. With limits 5 and 90 they lie 90 and 5 years back.
        final Calendar minDate = Calendar.getInstance();
        final Calendar maxDate = Calendar.getInstance();

        maxDate.add(Calendar.YEAR, -PreferenceHelper.getMinAgeForSampleCollection(mActivity));
        minDate.add(Calendar.YEAR, -PreferenceHelper.getMaxAgeForSampleCollection(mActivity));

        datePickerDialog.setMinDate(minDate);
        datePickerDialog.setMaxDate(maxDate);
        datePickerDialog.setAccentColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
        datePickerDialog.show(((FragmentActivity) mActivity).getSupportFragmentManager(), getString(R.string.calender));
    }

    /**
     * The picker passes zero-based months, so 1 is added before building the dd/MM/yyyy string; 15
     * March 1990 arrives as monthOfYear 2 and becomes "15/3/1990". mDobSet is set before the age
     * text changes, so the age watcher's run keeps this DOB.
     */
    private void onDobSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        int month = monthOfYear + 1;
        String formattedDate = AppUtils.reformatDate(dayOfMonth + "/" + month + "/" + year, "dd/MM/yyyy", "dd MMM yyyy");
        mDobSet = true;
        edtPatientDob.setText(formattedDate);
        edtPatientAge.setText(AppUtils.calculateAge(year, month, dayOfMonth));
    }

    /**
     * Placeholder id "0", then Monday to Sunday as ids 1 to 7. returnPatientResult sends the first
     * three letters lowercased, e.g. "wed".
     */
    private ArrayList<NewBookingStateResponse.State> getDayStates() {
        ArrayList<NewBookingStateResponse.State> dayLists = new ArrayList<NewBookingStateResponse.State>();
        dayLists.add(new NewBookingStateResponse.State("0", "Select preferred day"));
        dayLists.add(new NewBookingStateResponse.State("1", "Monday"));
        dayLists.add(new NewBookingStateResponse.State("2", "Tuesday"));
        dayLists.add(new NewBookingStateResponse.State("3", "Wednesday"));
        dayLists.add(new NewBookingStateResponse.State("4", "Thursday"));
        dayLists.add(new NewBookingStateResponse.State("5", "Friday"));
        dayLists.add(new NewBookingStateResponse.State("6", "Saturday"));
        dayLists.add(new NewBookingStateResponse.State("7", "Sunday"));
        return dayLists;
    }

    /**
     * Relation choices that include Self at id 1. Used for a new patient and for the billing
     * customer's own record.
     */
    private ArrayList<NewBookingStateResponse.State> getSelfRelationStates() {
        ArrayList<NewBookingStateResponse.State> stateArrayList = new ArrayList<NewBookingStateResponse.State>();
        stateArrayList.add(new NewBookingStateResponse.State("0", "Select Relation"));
        stateArrayList.add(new NewBookingStateResponse.State("1", "Self"));
        stateArrayList.add(new NewBookingStateResponse.State("2", "Spouse"));
        stateArrayList.add(new NewBookingStateResponse.State("3", "Child"));
        stateArrayList.add(new NewBookingStateResponse.State("4", "Parent"));
        stateArrayList.add(new NewBookingStateResponse.State("5", "Grand Parent"));
        stateArrayList.add(new NewBookingStateResponse.State("6", "Sibling"));
        stateArrayList.add(new NewBookingStateResponse.State("7", "Friend"));
        stateArrayList.add(new NewBookingStateResponse.State("8", "Relative"));
        stateArrayList.add(new NewBookingStateResponse.State("9", "Neighbour"));
        stateArrayList.add(new NewBookingStateResponse.State("10", "Colleague"));
        stateArrayList.add(new NewBookingStateResponse.State("11", "Others"));
        return stateArrayList;
    }

    /**
     * Same labels without Self, so every id after the placeholder is one lower. Code outside this
     * method matches relations by name; the only id test is the "0" placeholder check.
     */
    private ArrayList<NewBookingStateResponse.State> getRelationStates() {
        ArrayList<NewBookingStateResponse.State> stateArrayList = new ArrayList<NewBookingStateResponse.State>();
        stateArrayList.add(new NewBookingStateResponse.State("0", "Select Relation"));
        stateArrayList.add(new NewBookingStateResponse.State("1", "Spouse"));
        stateArrayList.add(new NewBookingStateResponse.State("2", "Child"));
        stateArrayList.add(new NewBookingStateResponse.State("3", "Parent"));
        stateArrayList.add(new NewBookingStateResponse.State("4", "Grand Parent"));
        stateArrayList.add(new NewBookingStateResponse.State("5", "Sibling"));
        stateArrayList.add(new NewBookingStateResponse.State("6", "Friend"));
        stateArrayList.add(new NewBookingStateResponse.State("7", "Relative"));
        stateArrayList.add(new NewBookingStateResponse.State("8", "Neighbour"));
        stateArrayList.add(new NewBookingStateResponse.State("9", "Colleague"));
        stateArrayList.add(new NewBookingStateResponse.State("10", "Others"));
        return stateArrayList;
    }

    /**
     * Today is the earliest date that can be picked, and no latest date is set.
     */
    private void showDatePicker() {

        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                (view, year, monthOfYear, dayOfMonth) -> onPreferDateSet(view, year, monthOfYear, dayOfMonth),
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );

        datePickerDialog.setMinDate(calendar);
        Logger.log("Calender", "MinDate : " + calendar);
        Calendar calendar1 = Calendar.getInstance();
        calendar1.add(Calendar.DATE, 3);
        datePickerDialog.setAccentColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));

        datePickerDialog.show(((FragmentActivity) mActivity).getSupportFragmentManager(), mActivity.getString(R.string.calender));

    }

    /**
     * The chosen date becomes the button text. isDataValid compares that text with the
     * select_prefer_date string to see whether a date was picked, and returnPatientResult sends it
     * as the preferred date.
     */
    private void onPreferDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        String formattedDate = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
        formattedDate = AppUtils.reformatDate(formattedDate, "dd/MM/yyyy", "dd MMM yyyy");
        prefer_date_bt.setText(formattedDate);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Handles all four spinners by id; a selection can reset the form, prefill it or change the
     * search flags.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Logger.log(TAG, "onItemSelected Position: " + position);
        switch (parent.getId()) {
            case R.id.edt_patient_list_spinner:
                NewBookingStateResponse.State state = (NewBookingStateResponse.State) mActiveCustomersSpinner.getSelectedItem();
                // Cleared first, so picking the placeholder or an id with no match leaves no
                // member picked.
                mCustomerPatient = null;
                if (state != null && !state.getId().isEmpty() && !"0".equalsIgnoreCase(state.getId())) {
                    for (int i = 0; i < mCustomerPatientList.size(); i++) {
                        if (state.getId().equalsIgnoreCase(mCustomerPatientList.get(i).getCustomerId())) {
                            mCustomerPatient = mCustomerPatientList.get(i);

                            // A member whose id is already in patientList is refused with a toast,
                            // and the form is reset.
                            if (patientList != null) {
                                for (int j = 0; j < patientList.size(); j++) {
                                    if (patientList.get(j).getId().equalsIgnoreCase(mCustomerPatient.getCustomerId())) {
                                        ToastUtils.showToastRes(mActivity, R.string.petient_already_added, Toast.LENGTH_SHORT);
                                        resetForm();
                                        return;
                                    }
                                }
                            }

                            // Phone search is turned off before filling, so the mobile written by
                            // fillCustomerForm does not start a lookup when the timer fires.
                            searchCustomerOnPhone = false;
                            fillCustomerForm(mCustomerPatient, false);
                            break;
                        }
                    }
                } else {
                    // The placeholder turns phone search back on and clears the whole form.
                    searchCustomerOnPhone = true;
                    Logger.log("Rahul", "selectedPatient :" + state + "selectedPatient position :" + position);
                    resetForm();
                }
                break;
            case R.id.edt_patient_relation_spinner:
                Logger.log(TAG, "Select edt_patient_relation_spinner");
                // Self prefills from the billing customer, blocks phone search and disables
                // mInflatedContainer; outside a new booking the age stays editable. Any other
                // relation allows search and enables that container again.
                if ("self".equalsIgnoreCase(((NewBookingStateResponse.State) addPatientRelationSpinner.getSelectedItem()).getName())) {
                    fillCustomerForm(mCustomerSelfPatient, true);
                    mSearchAllow = false;

                    customerInfospinner.setVisibility(View.GONE);
                    subscriptionSelectPatient.setVisibility(View.GONE);

                    AppUtils.setEnabledRecursively(mInflatedContainer, false);
                    if (!isFromNewBooking)
                        AppUtils.setEnabledRecursively(edtPatientAge, true);

                } else {
                    mSearchAllow = true;
                    AppUtils.setEnabledRecursively(mInflatedContainer, true);
                }
                // Name and gender stay editable only when no customer was prefilled; the name text
                // is greyed to match.
                AppUtils.setEnabledRecursively(edtPatientName, !mCustomerDataFilled);
                AppUtils.setEnabledRecursively(radioGroupGender, !mCustomerDataFilled);
                edtPatientName.setTextColor(mCustomerDataFilled ? getResources().getColor(R.color.disable_text_color) : getResources().getColor(R.color.black));
                break;

            case R.id.id_customer_info_spinner:
                Logger.log(TAG, "new Gson().toJson(mCustomerFromPhoneList.get(i)) : " + (new JsonSerializer().toJson(mCustomerFromPhoneList.get(position))));
                // Position 0 is the empty customer placed first by onCustomersFound and is
                // ignored.
                if (mCustomerFromPhoneList.size() > 0 && position != 0) {
                    fillFromPhoneCustomer(mCustomerFromPhoneList.get(position));
                }
                break;

            case R.id.spinnerGovt:
                if (position == 0 || position > 0) {
                    // The position indexes govtItems directly, and both the index and its
                    // lowercased label are kept.
                    cghs_employee_type = position;
                    govt_employye_type = govtItems[position].toLowerCase(Locale.ROOT);
                }
                break;
        }
    }

    /**
     * Hides and disables the refresh item the host menu may contain, so it cannot be used while
     * this form is shown.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (menu != null) {
            try {
                MenuItem menuItem = menu.findItem(R.id.btn_refresh);
                if (menuItem != null) {
                    menuItem.setVisible(false).setEnabled(false);
                }
            } catch (Exception ex) {
                Logger.log(TAG, "onPrepareOptionsMenu ex.getMessage() : " + ex.getMessage());
            }
        }
    }

    /**
     * Unlike fillCustomerForm, this leaves the mobile, relation and showDialog as they are, takes
     * the email status without an empty default, and locks the gender choice.
     */
    private void fillFromPhoneCustomer(FindCustomerResponse.Customer customer) {
        Logger.log(TAG, "setFormDataFromPhoneView customer.getUser_id() : " + customer.getUser_id());
        edtPatientName.setText(customer.getCustomer_name());
        mCustomerDataFilled = true;
        edtPatientAge.setText(customer.getCustomer_age());
        edtPatientEmail.setText(customer.getCustomer_email());
        emailVerificationStatus = customer.getEmailVerificationStatus();
        mCustomerId = customer.getUser_id();
        if ("M".equalsIgnoreCase(customer.getCustomer_gender())) {
            rdbPatientGenderMale.setChecked(true);
            rdbPatientGenderFemale.setChecked(false);
        } else if ("F".equalsIgnoreCase(customer.getCustomer_gender())) {
            rdbPatientGenderMale.setChecked(false);
            rdbPatientGenderFemale.setChecked(true);
        }

        AppUtils.setEnabledRecursively(radioGroupGender, false);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Cancels a pending phone lookup and closes the progress dialog when the fragment goes away.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timerPhone != null) {
            timerPhone.cancel();
        }
        AppUtils.dismissDialogSafely(mActivity, mProgressDialog);
    }

    /**
     * Last step of every submit path: checks gender-specific packages, builds the Patient from the
     * form and lists, and finishes the host with RESULT_OK.
     */
    private void returnPatientResult() {
        Intent intent = new Intent(mActivity, PatientSelectActivity.class);

        String genderTxt = "";
        String genderSelected = "";
        if (rdbPatientGenderMale.isChecked()) {
            genderTxt = "Male";
            genderSelected = "M";
        } else if (rdbPatientGenderFemale.isChecked()) {
            genderTxt = "Female";
            genderSelected = "F";
        }

        // Each gender-specific package whose gender word differs from the checked one is flagged.
        // A female-only package with Male checked shows a toast, turns on that row's error and
        // keeps the form open.
        boolean areTestsCleared = false;
        if (patientPackageList != null) {
            for (int j = 0; j < patientPackageList.size(); j++) {
                if (patientPackageList.get(j).isGenderSpecific()) {
                    if (!patientPackageList.get(j).getPackageForgender().equalsIgnoreCase(genderTxt)) {
                        ToastUtils.showToastMessage(mActivity, "You have changed the gender. Please remove gender specific test.", Toast.LENGTH_SHORT);
                        patientPackageList.get(j).setShowError(true);
                        areTestsCleared = true;
                    } else {
                        patientPackageList.get(j).setShowError(false);
                    }
                }
            }
        }

        if (areTestsCleared) {
            packageListAdapter2.notifyDataSetChanged();
            return;
        }

        Patient selectedPatient = new Patient();
        selectedPatient.setId(mCustomerId);
        Logger.log(TAG, "((NewBookingStateResponse.State) addPatientRelationSpinner.getSelectedItem()).getName()) :" + ((NewBookingStateResponse.State) addPatientRelationSpinner.getSelectedItem()).getName());
        Logger.log(TAG, "((NewBookingStateResponse.State) addPatientRelationSpinner.getSelectedItem()).getName()) mCustomerId :" + mCustomerId);
        // Patient id rules: a new patient (mCustomerId "0") with relation Self gets "-1", and an
        // id of "-1" with any other relation becomes "0", so "-1" only goes out with Self.
        if ("0".equalsIgnoreCase(mCustomerId) && "Self".equalsIgnoreCase(((NewBookingStateResponse.State) addPatientRelationSpinner.getSelectedItem()).getName())) {
            selectedPatient.setId("-1");
        }

        if ("-1".equalsIgnoreCase(selectedPatient.getId()) && !"Self".equalsIgnoreCase(((NewBookingStateResponse.State) addPatientRelationSpinner.getSelectedItem()).getName())) {
            selectedPatient.setId("0");
        }

        selectedPatient.setpName(AppUtils.normalizeSpaces(edtPatientName.getText().toString()));
        selectedPatient.setpAge(edtPatientAge.getText().toString());
        selectedPatient.setpEmail(edtPatientEmail.getText().toString());
        selectedPatient.setpGender(genderSelected);
        selectedPatient.setpMobile(edtPatientMobile.getText().toString());
        selectedPatient.setEmailVerificationStatus(emailVerificationStatus);
        if (cghsEnabled > 0) {
            selectedPatient.setGhs_employee_type(govt_employye_type);
        }
        selectedPatient.setpRelation(((NewBookingStateResponse.State) addPatientRelationSpinner.getSelectedItem()).getName());
        // The day name is cut to three lowercase letters. In a new booking the day is not
        // validated, so the placeholder gives "sel".
        selectedPatient.setpPreferDay(((NewBookingStateResponse.State) preferDaySpinner.getSelectedItem()).getName().substring(0, 3).toLowerCase());
        selectedPatient.setpPreferTime(((NewBookingStateResponse.State) preferTimeSlotSpinner.getSelectedItem()).getName());
        selectedPatient.setpPreferTimeId(((NewBookingStateResponse.State) preferTimeSlotSpinner.getSelectedItem()).getId());
        // Subscription id, price and name are each sent as a one-element array.
        selectedPatient.setPsubscriptionId(new String[]{subscriptionId});
        selectedPatient.setPsubscriptionPrice(new String[]{packagePrice});
        selectedPatient.setPsubscriptionName(new String[]{txvPackageName.getText().toString()});
        selectedPatient.setPackageId(packageId);
        selectedPatient.setCostId(mCostId);
        selectedPatient.setcPackagePrice(packagePrice);
        selectedPatient.setCustSubId(packageId);
        selectedPatient.setSource("phlebo_app");
        selectedPatient.setCreatedBy(PhleboApplication.getUserData().getUser().getUserId());
        selectedPatient.setpPreferDate(prefer_date_bt.getText().toString());
        selectedPatient.setProductArr(productList);
        selectedPatient.setServiceData(serviceDataList);
        // 1 while packageId is still null, which holds until a result under code 23 or 53 sets it.
        selectedPatient.setIsOnlyService(packageId == null ? 1 : 0);
        selectedPatient.setPatientPackages(patientPackageList);

        Logger.log("Harish", "selectedPatient selected for service : " + (new JsonSerializer().toJson(selectedPatient)));

        // The slot date, time, id and merchant from the most recent package result go alongside
        // the patient.
        intent.putExtra("patient", selectedPatient);
        intent.putExtra("date_value", date_value);
        intent.putExtra("time_value", time_value);
        intent.putExtra("slot_id", slot_id);
        intent.putExtra("merchant_id", Merchant_id);

        // The result goes to whichever activity started the host; the intent's component class
        // does not affect delivery.
        mActivity.setResult(Activity.RESULT_OK, intent);
        mActivity.finish();
    }

    /**
     * Returns the form to a new, empty patient. Clearing the mobile fires the phone watcher, but
     * empty text never searches because a lookup needs 10 characters.
     */
    private void resetForm() {
        showDialog = true;
        edtPatientName.setText("");
        edtPatientName.setError(null);
        edtPatientAge.setText("");
        edtPatientAge.setError(null);
        mCustomerDataFilled = false;
        edtPatientEmail.setText("");
        edtPatientEmail.setError(null);
        edtPatientMobile.setText("");
        edtPatientMobile.setError(null);
        radioGroupGender.clearCheck();
        emailVerificationStatus = "0";
        mActiveCustomersSpinner.setSelection(0);
        mCustomerId = "0";

        addPatientRelationSpinner.setEnabled(true);
        addPatientRelationSpinner.setSelection(0, false);
        // A member may have left the list without Self in place, so the adapter is swapped back to
        // the list that contains Self.
        ArrayAdapter<NewBookingStateResponse.State> addPatientRelationAdapter = new ArrayAdapter<NewBookingStateResponse.State>(mActivity, R.layout.simple_dropdown_item, getSelfRelationStates());
        addPatientRelationSpinner.setAdapter(addPatientRelationAdapter);

        txvPackageName.setText("");
        customerInfospinner.setVisibility(View.GONE);
        subscriptionSelectPatient.setVisibility(View.GONE);
        AppUtils.setEnabledRecursively(data_view_form, true);
        lastSearchedMobile = "";

        txvSubscriptionPrice.setText("");
    }

    /**
     * Checks fields in a fixed order and reports only the first failure, by error text and focus
     * or by toast. The age is only checked for emptiness here.
     */
    private boolean validateForm() {
        if (addPatientRelationSpinner.getSelectedItem() == null || "0".equalsIgnoreCase(((NewBookingStateResponse.State) addPatientRelationSpinner.getSelectedItem()).getId())) {
            ToastUtils.showToastMessage(mActivity, "Please Select relation", Toast.LENGTH_SHORT);
            return false;
        } else if ("".equalsIgnoreCase(edtPatientName.getText().toString())) {
            edtPatientName.setError("Please enter the customer's name");
            edtPatientName.requestFocus();
            return false;
        } else if ("".equalsIgnoreCase(edtPatientAge.getText().toString())) {
            edtPatientAge.setError("Please enter an age");
            edtPatientAge.requestFocus();
            return false;
        } else if (!"".equalsIgnoreCase(edtPatientEmail.getText().toString()) && !ValidationUtils.isValidEmail(edtPatientEmail.getText().toString())) {
            edtPatientEmail.setError("Please enter a valid email address");
            edtPatientEmail.requestFocus();
            return false;
        } else if (!"".equalsIgnoreCase(edtPatientMobile.getText().toString()) && !ValidationUtils.isValidPhone(edtPatientMobile.getText().toString())) {
            edtPatientMobile.setError("Please enter a valid Mobile number");
            edtPatientMobile.requestFocus();
            return false;
        } else if (!rdbPatientGenderMale.isChecked() && !rdbPatientGenderFemale.isChecked()) {
            ToastUtils.showToastRes(mActivity, R.string.enter_gender, Toast.LENGTH_SHORT);
            return false;
        } else if (cghsLayout.getVisibility() == View.VISIBLE && spinnerGovt.getSelectedItem() == null) {
            ToastUtils.showToastMessage(mActivity, "please select type of cghs employee", Toast.LENGTH_SHORT);
            return false;
        }

        Logger.log(TAG, "isDataValid mCustomerId " + mCustomerId);
        boolean isDataValid = false;
        // After a mobile search found customers, one of them must be picked from the drop-down,
        // which sets mCustomerId.
        if (doNotAllowFiltering) {
            if ("0".equalsIgnoreCase(mCustomerId)) {
                ToastUtils.showToastRes(mActivity, R.string.select_user_from_drop_down, Toast.LENGTH_SHORT);
            } else {
                isDataValid = true;
            }
        } else {
            isDataValid = true;
        }
        return isDataValid;
    }

    /**
     * Adds submit-only checks to validateForm: package or service presence, preferred day and
     * slots, date for services, the age range and a duplicate mobile.
     */
    public boolean isDataValid() {
        if (!validateForm()) {
            return false;
        }
        Logger.log(TAG, "isDataValid selectedPackageTxt : " + txvPackageName.getText().toString());
        Logger.log(TAG, "isDataValid mPatientPackageList : " + new JsonSerializer().toJson(patientPackageList));
        Logger.log(TAG, "isDataValid serviceDataList : " + new JsonSerializer().toJson(serviceDataList));
        // A subscription booking needs a package name on screen; any other booking needs at least
        // one package or one service.
        if (isSubscriptionBooking) {
            if (TextUtils.isEmpty(txvPackageName.getText().toString())) {
                txvPackageName.setError(getString(R.string.select_a_package));
                txvPackageName.requestFocus();
                ToastUtils.showToastRes(mActivity, R.string.select_a_package, Toast.LENGTH_SHORT);
                return false;
            }
        } else if (patientPackageList.size() < 1 && serviceDataList.size() < 1) {
            txvPackageName.setError(getString(R.string.select_a_package));
            txvPackageName.requestFocus();
            ToastUtils.showToastRes(mActivity, R.string.select_a_package, Toast.LENGTH_SHORT);
            return false;
        }
        // Outside a new booking, a real preferred day and time slot (id not "0") are required.
        if (!isFromNewBooking && (preferDaySpinner.getSelectedItem() == null || ((NewBookingStateResponse.State) preferDaySpinner.getSelectedItem()).getId().equalsIgnoreCase("0"))) {
            ToastUtils.showToastMessage(mActivity, "Select Prefered Day", Toast.LENGTH_SHORT);
            return false;
        }
        if (!isFromNewBooking && (preferTimeSlotSpinner.getSelectedItem() == null || ((NewBookingStateResponse.State) preferTimeSlotSpinner.getSelectedItem()).getId().equalsIgnoreCase("0"))) {
            ToastUtils.showToastMessage(mActivity, "Select Prefered Time slots", Toast.LENGTH_SHORT);
            return false;
        }
        // With services chosen, the date button must no longer show its placeholder text and a
        // slot must be picked.
        if (serviceDataList.size() > 0 && getString(R.string.select_prefer_date).equalsIgnoreCase(prefer_date_bt.getText().toString())) {
            ToastUtils.showToastMessage(mActivity, "Select select Prefer date", Toast.LENGTH_SHORT);
            return false;
        }
        if (serviceDataList.size() > 0 && (preferTimeSlotSpinner.getSelectedItem() == null || ((NewBookingStateResponse.State) preferTimeSlotSpinner.getSelectedItem()).getId().equalsIgnoreCase("0"))) {
            ToastUtils.showToastMessage(mActivity, "Select Prefered Time slots", Toast.LENGTH_SHORT);
            return false;
        }
        // The age must lie in the inclusive configured range: with limits 5 and 90, "5" and "90"
        // pass and "4" shows the age-limit toast. Integer.parseInt needs digits only, since
        // validateForm checked just that the text is not empty.
        if (PreferenceHelper.getMinAgeForSampleCollection(mActivity) <= Integer.parseInt(edtPatientAge.getText().toString())
                && Integer.parseInt(edtPatientAge.getText().toString()) <= PreferenceHelper.getMaxAgeForSampleCollection(mActivity)) {
            if (cghsLayout.getVisibility() == View.VISIBLE && spinnerGovt.getSelectedItem() == null) {
                ToastUtils.showToastMessage(mActivity, "Please select type of cghs employee", Toast.LENGTH_SHORT);
                return false;
            }
            // Refused when a patient already on the booking has both this mobile and this customer
            // id.
            if (!TextUtils.isEmpty(edtPatientMobile.getText().toString()) && patientList != null) {
                for (int i = 0; i < patientList.size(); i++) {
                    if (patientList.get(i).getpMobile().equalsIgnoreCase(edtPatientMobile.getText().toString())
                            && patientList.get(i).getId().equalsIgnoreCase(mCustomerId)) {
                        ToastUtils.showToastMessage(mActivity, "This phone number is already exist with customer", Toast.LENGTH_SHORT);
                        return false;
                    }
                }
            }
            return true;
        }
        ToastUtils.showToastMessage(mActivity,
                String.format(getResources().getString(R.string.age_limit_string), PreferenceHelper.getMinAgeForSampleCollection(mActivity),
                        PreferenceHelper.getMaxAgeForSampleCollection(mActivity)), Toast.LENGTH_SHORT);
        return false;
    }

    /**
     * Sums service and package prices as doubles, so "100" and "250.5" show as the rupee sign
     * followed by 350.5, and empty lists show 0.0. Double.parseDouble throws NumberFormatException
     * on a null or non-numeric price.
     */
    private void updateTotalPrice() {
        double totalPrice = 0.0;
        if (serviceDataList.size() > 0) {
            for (int i = 0; i < serviceDataList.size(); i++) {
                totalPrice += Double.parseDouble(serviceDataList.get(i).getPrice());
            }
        }

        if (patientPackageList.size() > 0) {
            for (int i = 0; i < patientPackageList.size(); i++) {
                totalPrice += Double.parseDouble(patientPackageList.get(i).getPackagePrice());
            }
        }

        txvSubscriptionPrice.setText(String.format("%s%s", getString(R.string.rupees_sign), totalPrice));
    }

    /**
     * Debounces mobile input: each change cancels the pending timer and a new one fires 1200 ms
     * after the last edit, on the Timer's own background thread.
     */
    private class PhoneTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (timerPhone != null) {
                timerPhone.cancel();
            }
        }

        @Override
        public void afterTextChanged(final Editable s) {
            Logger.log(TAG, "shouldSearchCustomerOnPhoneChange : " + searchCustomerOnPhone);
            timerPhone = new Timer();
            timerPhone.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Commas are removed and the ends trimmed; only a 10-character value that
                    // differs from lastSearchedMobile goes on.
                    String textToFilter = s.toString().replace(",", "").trim();
                    // Cleared on every run, even when no search follows, so editing the mobile
                    // lifts the pick-from-drop-down rule until a new search finds customers.
                    doNotAllowFiltering = false;
                    if (textToFilter.length() == 10 && !textToFilter.equals(lastSearchedMobile)) {
                        lastSearchedMobile = textToFilter;
                        Logger.log(TAG, "mCustomerSelfPatient.getCustomerId() : " + mCustomerSelfPatient.getCustomerId() + " mCustomerId : " + mCustomerId);
                        Logger.log(TAG, "mCustomerSelfPatient.getMobile() : " + mCustomerSelfPatient.getMobile() + " textToFilter : " + textToFilter);
                        // Typing the billing customer's own mobile while the form is not that
                        // customer shows a blocking dialog on the UI thread, and its OK button
                        // clears the mobile.
                        if (textToFilter.equalsIgnoreCase(mCustomerSelfPatient.getMobile()) && !mCustomerSelfPatient.getCustomerId().equalsIgnoreCase(mCustomerId)) {
                            if (mActivity == null) {
                                return;
                            }

                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(mActivity);
                                    alert.setMessage(R.string.billing_customer_error_msg);
                                    alert.setCancelable(false);

                                    alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            edtPatientMobile.setText("");
                                            dialogInterface.dismiss();
                                        }
                                    });

                                    alert.show();
                                }
                            });
                        } else if (searchCustomerOnPhone && mSearchAllow) {
                            // The flags are read when the timer fires, not when the edit was made,
                            // so a fill that turns them off within 1200 ms stops this lookup.
                            searchCustomersByMobile(textToFilter);
                        }

                    }
                }
            }, 1200);
        }
    }

    /**
     * Posts the billing user id and shows the progress dialog; both callbacks dismiss it.
     */
    private void fetchFamilyMembers() {
        AppUtils.showDialogSafely(mActivity, mProgressDialog);
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setUser_id(mUserId);

        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);

        ApiRequest<CustomerResponse> jsObjRequest = new ApiRequest<CustomerResponse>(mActivity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Bookingform/family_members", CustomerResponse.class, requestClass,
                AddPatientFragment2.this::onFamilyMembersLoaded, AddPatientFragment2.this::onFamilyError);

        // Adding request to volley request queue
        PhleboApplication.getVolleyQueue().add(jsObjRequest);
    }

    /**
     * AppUtils.isNotZero rejecting the status shows the server message in an error dialog and
     * stops there.
     */
    private void onFamilyMembersLoaded(CustomerResponse response) {
        AppUtils.dismissDialogSafely(mActivity, mProgressDialog);

        if (!AppUtils.isNotZero(response.getPhleboStatus())) {
            DialogUtils.showErrorDialog(mActivity, response.getMessage());
            return;
        }

        // Members are appended after the placeholder, labelled "<name> (<relation>)" or just the
        // name when the relation is empty; the spinner shows only after this succeeds.
        if (response.isSuccess()) {
            for (int i = 0; i < response.getCustomers().size(); i++) {
                if (TextUtils.isEmpty(response.getCustomers().get(i).getRelation())) {
                    mActiveCustomerList.add(new NewBookingStateResponse.State(response.getCustomers().get(i).getCustomerId(), response.getCustomers().get(i).getCustomerName()));
                } else {
                    mActiveCustomerList.add(new NewBookingStateResponse.State(response.getCustomers().get(i).getCustomerId(), response.getCustomers().get(i).getCustomerName() + " (" + response.getCustomers().get(i).getRelation() + ")"));
                }
            }
            mCustomerPatientList = response.getCustomers();
            ((ArrayAdapter<?>) mActiveCustomersSpinner.getAdapter()).notifyDataSetChanged();
            mActiveCustomersSpinner.setVisibility(View.VISIBLE);
        } else {
            mActiveCustomersSpinner.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the Volley error as a toast and leaves the member spinner hidden.
     */
    private void onFamilyError(VolleyError error) {
        AppUtils.dismissDialogSafely(mActivity, mProgressDialog);
        String errorMessage = ErrorMessages.getErrorMessage(error);
        ToastUtils.showToastMessage(mActivity, errorMessage, Toast.LENGTH_SHORT);
    }

    /**
     * Called from the phone timer thread, so the UI reset is posted to the main thread, while the
     * request is built and enqueued on the timer thread.
     */
    private void searchCustomersByMobile(String mobile) {

        if (mActivity == null) {
            return;
        }

        mActivity.runOnUiThread(AddPatientFragment2.this::resetLoadingState);
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setSearch_val(mobile);
        phleboGeneralRequest.setSearch_by("customer_mobile");

        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);

        ApiRequest<FindCustomerResponse> jsObjRequest =
                new ApiRequest<FindCustomerResponse>(mActivity, Request.Method.POST,
                        PhleboApplication.getApiConfig().getBaseUrl() + "Bookingform/searchUsers", FindCustomerResponse.class, requestClass,
                        AddPatientFragment2.this::onCustomersFound, AddPatientFragment2.this::onSearchError);

        // Adding request to volley request queue
        PhleboApplication.getVolleyQueue().add(jsObjRequest);
    }

    /**
     * Hides the previous results, clears the customer fields and shows the progress dialog for the
     * coming search.
     */
    private void resetLoadingState() {
        customerInfospinner.setVisibility(View.GONE);
        clearCustomerFields();
        if (mActivity != null) {
            if (mProgressDialog != null) {
                AppUtils.showDialogSafely(mActivity, mProgressDialog);
            }
        }
    }

    /**
     * Unlike resetForm, this keeps the typed mobile and the relation. Emptying lastSearchedMobile
     * here, after the timer set it, means the same number can start a new search after any later
     * edit.
     */
    private void clearCustomerFields() {
        edtPatientName.setText("");
        mCustomerDataFilled = false;
        edtPatientName.setEnabled(true);
        edtPatientAge.setText("");
        edtPatientEmail.setText("");
        radioGroupGender.clearCheck();
        AppUtils.setEnabledRecursively(radioGroupGender, true);
        mCustomerId = "0";
        emailVerificationStatus = "0";
        subscriptionSelectPatient.setVisibility(View.GONE);
        AppUtils.setEnabledRecursively(data_view_form, true);
        lastSearchedMobile = "";
    }

    /**
     * Waits 1200 ms after the last name edit and then warns when the name
     * matches an existing family member.
     */
    private class NameTextWatcher implements TextWatcher {

        /**
         * Each watcher instance owns its timer, so name and age edits debounce separately from
         * each other and from the phone field.
         */
        Timer delayTimer;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (delayTimer != null) {
                delayTimer.cancel();
            }
        }

        @Override
        public void afterTextChanged(final Editable s) {
            delayTimer = new Timer();
            delayTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The name is checked on the timer thread. The dialog is posted to the UI
                    // thread and shows only when showDialog is set and a non-empty
                    // existing-customer message is configured.
                    boolean dupliateNumberFound = isNameDuplicate();
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (dupliateNumberFound && showDialog) {
                                if (PreferenceHelper.getMsgForExistingCustomer(mActivity) != null && !PreferenceHelper.getMsgForExistingCustomer(mActivity).isEmpty()) {
                                    androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(mActivity);
                                    alert.setMessage(PreferenceHelper.getMsgForExistingCustomer(mActivity));
                                    alert.setCancelable(false);
                                    alert.setPositiveButton(R.string.ok, (dialogInterface, i) -> dialogInterface.dismiss());
                                    alert.show();
                                }
                            }
                        }
                    });
                }
            }, 1200);
        }
    }

    /**
     * Compares with whitespace removed and case ignored, so "A B" matches "ab". Returns false when
     * the member list has not loaded.
     */
    private boolean isNameDuplicate() {
        if (mCustomerPatientList != null) {
            for (int i = 0; i < mCustomerPatientList.size(); i++) {
                if (mCustomerPatientList.get(i).getCustomerName() != null && mCustomerPatientList.get(i).getCustomerName().replaceAll("\\s", "").equalsIgnoreCase(edtPatientName.getText().toString().replaceAll("\\s", ""))) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Waits 1200 ms after the last age edit and then fills the date of birth
     * from the age, unless the age was just set from the date picker.
     */
    private class AgeTextWatcher implements TextWatcher {

        Timer delayTimer;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (delayTimer != null) {
                delayTimer.cancel();
            }
        }

        @Override
        public void afterTextChanged(final Editable s) {
            delayTimer = new Timer();
            delayTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // A true mDobSet means the age came from the DOB picker, so that DOB is kept.
                    // A null result from calculateAgeFromYear also leaves the DOB as it is.
                    if (!mDobSet) {
                        if (mActivity == null) {
                            return;
                        }
                        String dobCalc = AppUtils.calculateAgeFromYear(s.toString().trim());
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (dobCalc != null) {
                                    edtPatientDob.setText(dobCalc);
                                }
                            }
                        });
                    }
                    // Reset after every run, so the next manual age edit derives the DOB again.
                    mDobSet = false;
                }
            }, 1200);
        }
    }

    /**
     * Puts an empty customer at index 0 as the spinner's placeholder, selects it and requires a
     * pick from the list. An empty result or a failed response changes nothing except the progress
     * dialog.
     */
    private void onCustomersFound(FindCustomerResponse response) {
        AppUtils.dismissDialogSafely(mActivity, mProgressDialog);
        if (response.isSuccess()) {
            ArrayList<FindCustomerResponse.Customer> customer = response.getData().getCustomers();
            if (customer.size() > 0) {
                doNotAllowFiltering = true;
                FindCustomerResponse.Customer customerDefault = new FindCustomerResponse.Customer();
                customer.add(0, customerDefault);
                mCustomerFromPhoneList = customer;
                customerAdapter.setItems(mCustomerFromPhoneList);

                customerInfospinner.setVisibility(View.VISIBLE);
                customerInfospinner.setSelection(0);
                subscriptionSelectPatient.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the Volley error as a toast.
     */
    private void onSearchError(VolleyError error) {
        AppUtils.dismissDialogSafely(mActivity, mProgressDialog);
        String errorMessage = ErrorMessages.getErrorMessage(error);
        ToastUtils.showToastMessage(mActivity, errorMessage, Toast.LENGTH_SHORT);
    }


    /**
     * Recomputes the total from the current serviceDataList, the same list object given to
     * ServicesAdapter. When no services remain, the date button and time spinner are hidden.
     */
    @Override
    public void onItemRemoved(int adapterPosition) {
        Logger.log("Harish", "serviceDataList.size() :" + serviceDataList.size());
        if (serviceDataList.size() < 1) {
            prefer_date_bt.setVisibility(View.GONE);
            preferTimeSlotSpinner.setVisibility(View.GONE);
        }
        double totalPrice = 0.0;
        if (serviceDataList.size() > 0) {
            for (int i = 0; i < serviceDataList.size(); i++) {
                totalPrice += Double.parseDouble(serviceDataList.get(i).getPrice());
            }
        }

        if (patientPackageList.size() > 0) {
            for (int i = 0; i < patientPackageList.size(); i++) {
                totalPrice += Double.parseDouble(patientPackageList.get(i).getPackagePrice());
            }
        }

        txvSubscriptionPrice.setText(String.format("%s%s", getString(R.string.rupees_sign), totalPrice));
    }

    /**
     * When no other patient and no other package of this patient remains, the map is empty and the
     * package is removed locally without a request. Otherwise the remaining selections go to the
     * upsell recalculation, and the answer decides the removal.
     */
    @Override
    public void onPackageRemoved(int adapterPosition) {
        CheckUpsellProduct checkUpsellProduct = new CheckUpsellProduct();

        if (patientPackageList != null) {
            Logger.log("Harish", "adapterPosition :" + adapterPosition + " mPatientPackageList.size() : " + patientPackageList.size());
            Logger.log("Harish", "removePackageFromList() new Gson().toJson(mPatientPackageList.get(adapterPosition)) :" + (new JsonSerializer().toJson(patientPackageList.get(adapterPosition))));
        }

        Map<String, ArrayList<SelectTestIds>> stringArrayListMap = getPatientListPrductArray(adapterPosition);
        checkUpsellProduct.setStringArrayListMap(stringArrayListMap);

        if (checkUpsellProduct.getStringArrayListMap().size() < 1) {
            applyUpsellResponse(adapterPosition, null);
            return;
        }
        checkUpsellProduct.setSource("phlebo_app");
        checkUpsellProduct.setCityId(cityId);
        // calculateBookingAmount returns a non-zero amount only when this patient has a
        // zero-priced package.
        int amount = calculateBookingAmount(adapterPosition);
        checkUpsellProduct.setCurrentBookingAmount(String.valueOf(amount));
        checkUpsellProduct.setPhleboId(PhleboApplication.getUserData().getUser().getUserId());

        // Channel type and user are sent only when both arguments are non-empty.
        if (!TextUtils.isEmpty(bundle.getString("channel_type_id")) && !TextUtils.isEmpty(bundle.getString("channel_partner_id"))) {
            checkUpsellProduct.setChannel_type(bundle.getString("channel_type_id"));
            checkUpsellProduct.setChannel_user(bundle.getString("channel_partner_id"));
        }

        MainDataClass mainDataClass = new MainDataClass();
        mainDataClass.setData(checkUpsellProduct);

        AppUtils.showDialogSafely(mActivity, mProgressDialog);

        ApiRequest<CheckUpsellProductResponse> jsObjRequest =
                new ApiRequest<CheckUpsellProductResponse>(mActivity, Request.Method.POST,
                        PhleboApplication.getApiConfig().getBaseUrl() + "Upsell_api/reCalculateUpsell", CheckUpsellProductResponse.class, mainDataClass,
                        (CheckUpsellProductResponse response) -> onUpsellResponse(adapterPosition, response),
                        AddPatientFragment2.this::onUpsellError);

        // Adding request to volley request queue
        PhleboApplication.getVolleyQueue().add(jsObjRequest);
    }

    /**
     * Builds "cus_<id>" keys for every other patient with all their package tests. The current
     * patient gets an entry only with two or more packages, and it leaves out the one at index:
     * with packages A and B, removing index 0 sends only B's tests.
     */
    private Map<String, ArrayList<SelectTestIds>> getPatientListPrductArray(int index) {
        Map<String, ArrayList<SelectTestIds>> stringArrayListMap = new HashMap<>();
        if (patientList != null && patientList.size() > 0) {
            for (int i = 0; i < patientList.size(); i++) {
                ArrayList<SelectTestIds> selectTestIdsList = new ArrayList<>();

                for (int j = 0; j < patientList.get(i).getPatientPackages().size(); j++) {
                    // Same type_id parsing as for package results: each comma-separated element
                    // splits once at its first underscore into type and id.
                    String[] id = patientList.get(i).getPatientPackages().get(j).getPackageId().split(",");
                    for (String s : id) {
                        String[] ids = s.split("_", 2);
                        SelectTestIds selectTestIds = new SelectTestIds();
                        selectTestIds.setTestType(ids[0]);
                        selectTestIds.setTestId(ids[1]);
                        selectTestIds.setBooking_type(leadTestType);
                        selectTestIds.setSlot_date(patientList.get(i).getPatientPackages().get(j).getDate_value());
                        selectTestIds.setSlot_time(patientList.get(i).getPatientPackages().get(j).getTime_value());
                        selectTestIds.setSlot_id(patientList.get(i).getPatientPackages().get(j).getSlot_id());
                        selectTestIds.setMerchant_id(patientList.get(i).getPatientPackages().get(j).getMerchant_id());
                        selectTestIds.setIsUpsell(patientList.get(i).getPatientPackages().get(j).getUpSell());
                        selectTestIds.setRelatedId(patientList.get(i).getPatientPackages().get(j).getRelatedId());
                        selectTestIds.setIsCrosssell(patientList.get(i).getPatientPackages().get(j).getCrossSell());
                        selectTestIdsList.add(selectTestIds);
                    }
                }
                stringArrayListMap.put("cus_" + patientList.get(i).getId(), selectTestIdsList);
            }
        }

        if (patientPackageList.size() > 1) {
            ArrayList<SelectTestIds> selectTestIdsList = new ArrayList<>();
            for (int j = 0; j < patientPackageList.size(); j++) {
                if (j != index) {
                    String[] id = patientPackageList.get(j).getPackageId().split(",");
                    for (String s : id) {
                        String[] ids = s.split("_", 2);
                        SelectTestIds selectTestIds = new SelectTestIds();
                        selectTestIds.setTestType(ids[0]);
                        selectTestIds.setTestId(ids[1]);
                        selectTestIds.setBooking_type(leadTestType);
                        selectTestIds.setMerchant_id(patientPackageList.get(j).getMerchant_id());
                        selectTestIds.setSlot_date(patientPackageList.get(j).getDate_value());
                        selectTestIds.setSlot_time(patientPackageList.get(j).getTime_value());
                        selectTestIds.setSlot_id(patientPackageList.get(j).getSlot_id());
                        selectTestIds.setIsUpsell(patientPackageList.get(j).getUpSell());
                        selectTestIds.setRelatedId(patientPackageList.get(j).getRelatedId());
                        selectTestIds.setIsCrosssell(patientPackageList.get(j).getCrossSell());
                        selectTestIdsList.add(selectTestIds);
                    }
                }
            }
            stringArrayListMap.put("cus_" + mCustomerId, selectTestIdsList);
        }

        Logger.log("Varun", "getPatientListPrductArray() Added productArray arr : " + (new JsonSerializer().toJson(stringArrayListMap)));
        return stringArrayListMap;
    }

    /**
     * Sums the prices of all other patients' packages and of this patient's packages except the one at
     * {@code index}; the sum is only returned when this patient has a zero-priced package, else 0.
     */
    public int calculateBookingAmount(int index) {
        int amount = 0;
        double total = 0;
        int j, k;
        // Sums every package of the patients already on the booking. The inner loop stops after a
        // patient's first zero-priced package, so that patient's later packages are not added.
        // Prices are decimal strings; Double.parseDouble throws NumberFormatException on null or
        // non-numeric text.
        for (j = 0; patientList != null && j < patientList.size(); j++) {
            for (k = 0; k < patientList.get(j).getPatientPackages().size(); k++) {
                total += Double.parseDouble(patientList.get(j).getPatientPackages().get(k).getPackagePrice());
                if (Double.parseDouble(patientList.get(j).getPatientPackages().get(k).getPackagePrice()) == 0) {
                    break;
                }
            }
        }

        // Worked case for this patient's loop: prices "100","0","50" with index 2 add 100, then
        // add 0, see the zero and stop, so amount is 100 plus the other patients' total. With
        // index 1 the zero is skipped from the sum but still stops the loop. Without any zero the
        // method returns 0, and the int cast drops decimals, so 149.9 becomes 149.
        if (patientPackageList.size() > 0) {
            boolean zeroPriceFound = false;
            for (k = 0; k < patientPackageList.size(); k++) {
                if (index != k) {
                    total += Double.parseDouble(patientPackageList.get(k).getPackagePrice());
                }
                if (Double.parseDouble(patientPackageList.get(k).getPackagePrice()) == 0) {
                    zeroPriceFound = true;
                    break;
                }
            }
            if (zeroPriceFound) {
                amount = (int) total;
            }
        }
        return amount;
    }

    /**
     * A "true" status asks for confirmation, and No leaves every list untouched. Any other status
     * removes the package at once.
     */
    private void onUpsellResponse(int adapterPosition, CheckUpsellProductResponse response) {
        AppUtils.dismissDialogSafely(mActivity, mProgressDialog);

        if ("true".equalsIgnoreCase(response.getStatus())) {
            androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(mActivity);
            alert.setMessage("Removing this package will also affect the addon package price. Do you want to remove this package ?");
            alert.setCancelable(false);
            alert.setNegativeButton(R.string.no, (dialogInterface, i) -> dialogInterface.dismiss());

            alert.setPositiveButton(R.string.yes, (dialogInterface, i) -> {
                applyUpsellResponse(adapterPosition, response);
                dialogInterface.dismiss();
            });

            alert.show();

        } else {
            applyUpsellResponse(adapterPosition, response);
        }
    }

    /**
     * Removes the package's products and the package, then reprices packages named in the
     * response. A null response, from the local path, skips the repricing.
     */
    private void applyUpsellResponse(int adapterPosition, CheckUpsellProductResponse response) {
        String[] packageIds = patientPackageList.get(adapterPosition).getPackageId().split(",");
        for (String packageId : packageIds) {
            String[] ids = packageId.split("_", 2);

            if (productList.size() > 0) {
                for (int z = 0; z < productList.size(); z++) {
                    if (ids[1].equalsIgnoreCase(productList.get(z).getTestId())
                            && ids[0].equalsIgnoreCase(productList.get(z).getTestType())) {
                        // The index is stepped back after each removal so the element that moved
                        // into this slot is checked too.
                        productList.remove(z);
                        z--;
                    }
                }
            }
        }
        // Removed only after its packageId was read above.
        patientPackageList.remove(adapterPosition);

        if (response != null) {
            if (response.getData() != null) {
                for (int i = 0; i < response.getData().size(); i++) {
                    for (int j = 0; patientList != null && j < patientList.size(); j++) {
                        for (int k = 0; k < patientList.get(j).getPatientPackages().size(); k++) {
                            // A package is repriced when its packageId contains both the related
                            // type id and the related type as substrings; other patients' packages
                            // only get the new price.
                            if (patientList.get(j).getPatientPackages().get(k).getPackageId()
                                    .contains(response.getData().get(i).getRelated_deal_type_id())
                                    && patientList.get(j).getPatientPackages().get(k).getPackageId().contains(response.getData().get(i).getRelated_deal_type())) {
                                patientList.get(j).getPatientPackages().get(k).setPackagePrice(response.getData().get(i).getOriginal_price());
                            }
                        }
                    }

                    for (int l = 0; l < patientPackageList.size(); l++) {
                        if (patientPackageList.get(l).getPackageId().contains(response.getData().get(i).getRelated_deal_type_id()) &&
                                patientPackageList.get(l).getPackageId().contains(response.getData().get(i).getRelated_deal_type())) {
                            patientPackageList.get(l).setPackagePrice(response.getData().get(i).getOriginal_price());
                            // Empty upsell or related ids become "0" and an empty deal type
                            // becomes "", so later requests do not send nulls for them.
                            patientPackageList.get(l).setUpSell(TextUtils.isEmpty(response.getData().get(i).getIs_upsell()) ? "0" : response.getData().get(i).getIs_upsell());
                            patientPackageList.get(l).setRelatedId(TextUtils.isEmpty(response.getData().get(i).getRelated_deal_type_id()) ? "0" : response.getData().get(i).getRelated_deal_type_id());
                            patientPackageList.get(l).setDealType(TextUtils.isEmpty(response.getData().get(i).getRelated_deal_type()) ? "" : response.getData().get(i).getRelated_deal_type());

                        }
                    }
                }
            }
        }

        // Refreshes the existing adapter, which holds the same patientPackageList, then recomputes
        // the total.
        packageListAdapter2.notifyDataSetChanged();
        updateTotalPrice();

    }

    private void onUpsellError(VolleyError error) {
        AppUtils.dismissDialogSafely(mActivity, mProgressDialog);
        String errorMessage = ErrorMessages.getErrorMessage(error);
        ToastUtils.showToastMessage(mActivity, errorMessage, Toast.LENGTH_SHORT);
    }

    /**
     * Sends the typed email to the server. The flag says whether success continues with the
     * customer update or goes straight to returning the patient.
     */
    private void validateEmailThenSubmit(boolean updateMainForm) {
        AppUtils.showDialogSafely(mActivity, mProgressDialog);
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setEmail(edtPatientEmail.getText().toString());

        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);

        ApiRequest<FindCustomerResponse> jsObjRequest = new ApiRequest<FindCustomerResponse>(mActivity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Common_api/validateEmail", FindCustomerResponse.class, requestClass,
                response -> onEmailValidated(updateMainForm, response), AddPatientFragment2.this::onEmailError);

        // Adding request to volley request queue
        PhleboApplication.getVolleyQueue().add(jsObjRequest);
    }

    /**
     * The status is replaced only when the response carries a non-empty one, so
     * returnPatientResult sends the server's value. A failure shows the server message with a
     * Yes/No choice.
     */
    private void onEmailValidated(boolean updateMainForm, FindCustomerResponse response) {
        AppUtils.dismissDialogSafely(mActivity, mProgressDialog);

        if (response.getData() != null && !TextUtils.isEmpty(response.getData().getEmailVerificationStatus())) {
            emailVerificationStatus = response.getData().getEmailVerificationStatus();
        }

        if (response.isSuccess()) {
            if (updateMainForm) {
                updateUserDetails();
            } else {
                returnPatientResult();
            }
        } else {
            showConfirmDialog(updateMainForm, response.getMessage());
        }
    }

    private void onEmailError(VolleyError error) {
        AppUtils.dismissDialogSafely(mActivity, mProgressDialog);
        ToastUtils.showToastMessage(mActivity, ErrorMessages.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Yes continues exactly as a successful validation would; No leaves the form open for edits.
     */
    private void showConfirmDialog(boolean updateMainForm, String message) {
        new AlertDialog.Builder(mActivity)
                .setCancelable(false)
                .setMessage(message)
                .setNegativeButton(getString(R.string.no), (DialogInterface dialog, int which) -> dialog.dismiss())
                .setPositiveButton(getString(R.string.yes), (DialogInterface dialog, int which) -> {
                    if (updateMainForm) {
                        updateUserDetails();
                    } else {
                        returnPatientResult();
                    }
                    dialog.dismiss();
                })
                .show();
    }

    /**
     * False when no member is picked or the placeholder is shown. Each stored field is compared
     * only when it is non-null: relation and name lowercased and trimmed, email ignoring case,
     * mobile exactly against the trimmed text, age trimmed on both sides, gender against the
     * checked radio.
     */
    private boolean hasCustomerDataChanged() {
        if (mCustomerPatient == null) {
            return false;
        }
        if (mActiveCustomersSpinner.getSelectedItemPosition() == 0) {
            return false;
        }
        if (mCustomerPatient.getRelation() != null &&
                !mCustomerPatient.getRelation().toLowerCase().trim().equals(((NewBookingStateResponse.State) addPatientRelationSpinner.getSelectedItem()).getName().toLowerCase().trim())) {
            return true;
        }
        if (mCustomerPatient.getCustomerName() != null &&
                !mCustomerPatient.getCustomerName().toLowerCase().trim().equals(edtPatientName.getText().toString().toLowerCase().trim())) {
            return true;
        }
        if (mCustomerPatient.getEmail() != null &&
                !mCustomerPatient.getEmail().equalsIgnoreCase(edtPatientEmail.getText().toString().trim())) {
            return true;
        }
        Logger.log("Harish", "mCustomerPatient.getMobile() : " + mCustomerPatient.getMobile() + " addPatientMobile.getText().toString() :" + edtPatientMobile.getText().toString());
        if (mCustomerPatient.getMobile() != null &&
                !mCustomerPatient.getMobile().equals(edtPatientMobile.getText().toString().trim())) {
            return true;
        }
        if (mCustomerPatient.getAge() != null &&
                !mCustomerPatient.getAge().trim().equals(edtPatientAge.getText().toString().trim())) {
            return true;
        }
        if (rdbPatientGenderMale.isChecked() && mCustomerPatient.getGender() != null &&
                !"m".equalsIgnoreCase(mCustomerPatient.getGender().toLowerCase())) {
            return true;
        }
        return rdbPatientGenderFemale.isChecked() && mCustomerPatient.getGender() != null &&
                !"f".equalsIgnoreCase(mCustomerPatient.getGender().toLowerCase());
    }

    /**
     * Reached only after hasCustomerDataChanged returned true, so mCustomerPatient is set. An
     * empty member id is sent as "-1", and an empty email is sent with status "0".
     */
    private void updateUserDetails() {
        String genderSelected = "";
        if (rdbPatientGenderMale.isChecked()) {
            genderSelected = "M";

        } else if (rdbPatientGenderFemale.isChecked()) {
            genderSelected = "F";
        }

        AppUtils.showDialogSafely(mActivity, mProgressDialog);
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setCustomer_name(AppUtils.normalizeSpaces(edtPatientName.getText().toString()));
        phleboGeneralRequest.setCustomer_gender(genderSelected);
        phleboGeneralRequest.setCustomer_mobile(edtPatientMobile.getText().toString());
        phleboGeneralRequest.setUser_id(TextUtils.isEmpty(mCustomerPatient.getCustomerId()) ? "-1" : mCustomerPatient.getCustomerId());
        phleboGeneralRequest.setCustomer_email(edtPatientEmail.getText().toString());
        phleboGeneralRequest.setCustomer_age(edtPatientAge.getText().toString());
        phleboGeneralRequest.setCustomer_relation(((NewBookingStateResponse.State) addPatientRelationSpinner.getSelectedItem()).getName());

        if (TextUtils.isEmpty(edtPatientEmail.getText().toString())) {
            phleboGeneralRequest.setEmail_verification_status("0");
        } else {
            phleboGeneralRequest.setEmail_verification_status(emailVerificationStatus);
        }

        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);

        ApiRequest<FindCustomerResponse> jsObjRequest = new ApiRequest<FindCustomerResponse>(mActivity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Bookingform/update_user_detail", FindCustomerResponse.class, requestClass,
                AddPatientFragment2.this::onUpdateUserResponse, AddPatientFragment2.this::onUpdateUserError);

        // Adding request to volley request queue
        PhleboApplication.getVolleyQueue().add(jsObjRequest);
    }

    /**
     * Success ends in returnPatientResult; a failure shows the server message and keeps the form.
     */
    private void onUpdateUserResponse(FindCustomerResponse response) {
        AppUtils.dismissDialogSafely(mActivity, mProgressDialog);
        if (response.isSuccess()) {
            returnPatientResult();
        } else {
            ToastUtils.showToastMessage(mActivity, response.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    private void onUpdateUserError(VolleyError error) {
        AppUtils.dismissDialogSafely(mActivity, mProgressDialog);
        ToastUtils.showToastMessage(mActivity, ErrorMessages.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Posts the city id; the callbacks refill the time-slot spinner and dismiss the progress
     * dialog.
     */
    private void fetchPreferredSlots() {
        AppUtils.showDialogSafely(mActivity, mProgressDialog);

        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setCity_id(cityId);

        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);

        ApiRequest<PeferedTimeSlot> timeSlotJsonRequest =
                new ApiRequest<PeferedTimeSlot>(mActivity, Request.Method.POST,
                        PhleboApplication.getApiConfig().getBaseUrl() + "customer/account/prefer_slots", PeferedTimeSlot.class, requestClass,
                        AddPatientFragment2.this::onSlotsLoaded, AddPatientFragment2.this::onSlotsError);

        // Adding request to volley request queue
        PhleboApplication.getVolleyQueue().add(timeSlotJsonRequest);
    }

    /**
     * Each slot becomes "<start> - <end>" with the slot id as its id, placed after the
     * placeholder.
     */
    private void onSlotsLoaded(PeferedTimeSlot phleboCity) {
        AppUtils.dismissDialogSafely(mActivity, mProgressDialog);
        if (phleboCity.isSuccess()) {
            // Keeps only the placeholder before adding the fetched slots.
            currentSlotList.subList(1, currentSlotList.size()).clear();
            for (int i = 0; i < phleboCity.getSlots().size(); i++) {
                currentSlotList.add(new NewBookingStateResponse.State(phleboCity.getSlots().get(i).getSlotId(), phleboCity.getSlots().get(i).getSlottime() + " - " + phleboCity.getSlots().get(i).getEndtime()));
            }
            ((ArrayAdapter<?>) preferTimeSlotSpinner.getAdapter()).notifyDataSetChanged();
        } else {
            ToastUtils.showToastMessage(mActivity, phleboCity.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Only dismisses the dialog; the spinner keeps the items it already had.
     */
    private void onSlotsError(VolleyError error) {
        AppUtils.dismissDialogSafely(mActivity, mProgressDialog);
    }


}
