/*
 * Runs a package search and add-on screen inside a host activity. Arguments read in onCreate,
 * together with cached site settings, give the search base URL, city, channel, patients and
 * existing tests. Typing three or more characters triggers a suggestion request after an 800 ms
 * debounce; the search button then sends the chosen tokens to the product search, which fills the
 * package list. Booking a row runs a chain of calls: fetch TAT if it is missing, pick radiology
 * slots or show a popup, run local duplicate and gender checks, then a server duplicate check.
 * After that an upsell check runs, and the package is posted as an add-on or handed back through
 * the activity result. searchResults, selectedPackage, currentData, tatMap and canCheckDuplicates
 * are shared by every step of that chain.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.TextCompletionView;
import com.tortarex.phlebo.common.CustomTextView;
import com.tortarex.phlebo.model.CheckCovidAndNonCovidRequest;
import com.tortarex.phlebo.model.CheckUpsellProduct;
import com.tortarex.phlebo.model.CheckUpsellProductResponse;
import com.tortarex.phlebo.model.CityDataResponse;
import com.tortarex.phlebo.model.CityListData;
import com.tortarex.phlebo.model.CurrentDataCovidNonCovid;
import com.tortarex.phlebo.model.CustomElasticPackage;
import com.tortarex.phlebo.model.CustomerBookingRequest;
import com.tortarex.phlebo.model.CustomerInfo;
import com.tortarex.phlebo.model.CustomerOrderDetailResponse;
import com.tortarex.phlebo.model.ElasticSearchRequest;
import com.tortarex.phlebo.model.ExtraInfoJsonElastic;
import com.tortarex.phlebo.model.MainDataClass;
import com.tortarex.phlebo.model.NewTatRequest;
import com.tortarex.phlebo.model.PackageDetailCovidNonCovid;
import com.tortarex.phlebo.model.Patient;
import com.tortarex.phlebo.model.PatientDetailCovidNonCovid;
import com.tortarex.phlebo.model.PatientPackage;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RadiologyTimeSlotsResponse;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.ResponseElastic;
import com.tortarex.phlebo.model.SearchDataExact;
import com.tortarex.phlebo.model.SelectTestIds;
import com.tortarex.phlebo.model.SiteSettingResponse;
import com.tortarex.phlebo.model.TatResponse;
import com.tortarex.phlebo.model.Test;
import com.tortarex.phlebo.model.TestResponse;
import com.tortarex.phlebo.model.UserData;
import com.tokenautocomplete.TokenCompleteTextView;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Lets the user search for packages to add on to a booking, filtered by test type
 * (pathology / radiology) and city.
 *
 * Radiology packages ask for a date and time slot per test. Before a package is added,
 * gender restrictions, duplicate tests, TAT and upsell / crosssell offers are checked;
 * the package is then either booked as an add-on or returned to the calling activity.
 */
public class AddOnFragment extends Fragment implements View.OnClickListener, CustomPackageAdapter.ItemActionListener {

    /**
     * Log tag passed to Logger for the messages in this class that carry no tag of their own.
     */
    private static final String TAG = "e7";

    Dialog cityDialog;
    /**
     * Set to false at the start of every book-now attempt. It turns true when any test in the
     * chosen package lists exactly one gender other than "both", and is sent back in every result
     * intent as ONLY_GENDER_SPECIFIC.
     */
    private boolean isGenderSpecific = false;
    TextView cityTextView;
    private TextCompletionView searchView;
    private Spinner filterSpinner;
    LinearLayout filterLayout;
    /**
     * Spinner positions: index 1 sorts by price and any other index sorts by distance; see the
     * spinner listener in initViews.
     */
    private String[] filterOptions = {"Shortest Distance", "Lowest Price"};
    private SuggestionAdapter suggestionAdapter;
    private CustomPackageAdapter adapter;
    /**
     * When true, onBookNowClicked stops before any check. The screen only lists packages, and the
     * host activity's title views are changed in initViews.
     */
    private boolean isSearchOnly;
    /**
     * Product type sent to search and suggestion requests. When searchMode is above 0 and a radio
     * button is checked, the user's choice overwrites it. The value "radiology" turns on the slot
     * picker, location fields and the sort spinner.
     */
    private String testType;
    private String userId;
    private ProgressDialog progressDialog;
    private String bookingId;
    private String customerId;
    /**
     * Patients already on the booking. buildPatientDetails reads them for the duplicate check, and
     * the upsell maps and price totals read them too.
     */
    private ArrayList<Patient> patientList;
    /**
     * Tests already chosen for the current customer. They are appended to currentData for the
     * duplicate check and sent as an extra entry in the upsell maps. When null,
     * finishOrCheckUpsell may return the package directly.
     */
    private ArrayList<SelectTestIds> selectedTests;

    private String newCustomerNumber;

    private boolean isNewBooking;
    private ArrayList<CustomerInfo.Booking> bookings;
    private ArrayList<CustomerOrderDetailResponse.Order_Details> userPackages;
    /**
     * Comma-separated ids already on the customer. addPackage splits it, so it must be set
     * whenever an existing booking reaches addPackage.
     */
    private String packageIds;
    /**
     * Debounce timer for suggestions. Every text change cancels it, and onDestroy cancels it so no
     * search fires after the fragment is gone.
     */
    private Timer searchTimer;
    /**
     * Host activity captured in onAttach. Dialogs, toasts, requests and the final setResult/finish
     * all go through it.
     */
    private Activity activity;
    /**
     * Kept as strings from the arguments and parsed as doubles in buildSearchRequest. They are
     * used only for radiology, and only when both parse to values above zero.
     */
    private String latitude = "";
    private String longitude = "";
    private String channelType;
    private String channelUser;
    private String campId;
    /**
     * Written on most exit paths of the add flow (duplicate found, dialog cancelled, add-on
     * answered) to mark that the current attempt has ended.
     */
    private boolean canProceed;
    /**
     * Filled in showSlotPopup by splitting the package id on "_". For an id "a_12", testTypeId
     * becomes "a" and testId becomes "12".
     */
    String testId = "";
    String testTypeId = "";
    private ArrayList<PatientPackage> patientPackages;
    private boolean isLeadFromNavigation = false;
    /**
     * Slot choice for the current package. checkUpsellProducts copies it into every test, and
     * returnPackageResult puts it into the radiology result intent.
     */
    String slotDate = "";
    String slotTime = "";
    String slotId = "";
    /**
     * Created empty in onCreate only when arguments exist, and handed out through
     * getRadiologySlots.
     */
    private List<RadiologyTimeSlotsResponse.Data.SlotData> slotList;
    /**
     * Sort order used only for radiology searches, changed by the filter spinner. Other product
     * types keep the "desc"/"price" set first in buildSearchRequest.
     */
    String sortOrder = "asc";
    String sortField = "distance";
    /**
     * Merchant of the package picked in the slot popup. It is returned as merchant_id in the
     * radiology result.
     */
    String merchantId = "";
    private boolean isEditPatient = false;
    private SlotPickerAdapter slotPickerAdapter;
    /**
     * Date, time and slot-id choices keyed by test. They are restored from JSON arguments, handed
     * to SlotPickerAdapter, and serialized back into the radiology result so a later screen can
     * reopen with them.
     */
    private HashMap<String, String> dateMap;
    private HashMap<String, String> timeMap;
    private HashMap<String, String> slotIdMap;
    /**
     * Fresh map for each slot popup, handed to the slot picker.
     */
    private HashMap<String, String> slotMap;
    /**
     * Rebuilt on every search result. The adapter's row positions (parentPosition) index straight
     * into it, so it must stay in step with the adapter's contents.
     */
    private ArrayList<CustomElasticPackage> searchResults;
    /**
     * Slot dates formatted for display, with a "Select Date" entry at index 0 added by
     * loadSiteSettings.
     */
    private ArrayList<String> dateList;
    private String customerGender;
    /**
     * Starts at 2; onCheckResponse sets it to 1 when the server duplicate check fails and to 0
     * when it passes.
     */
    int apiStatus = 2;
    /**
     * Raw slot dates from site settings; loadSiteSettings formats them into dateList.
     */
    private ArrayList<String> slotDates;
    /**
     * Package currently being added. It is set when a row is booked or a slot popup opens, and
     * every later step (upsell, add-on post, result intent) reads it.
     */
    private CustomElasticPackage selectedPackage;
    /**
     * True only when site settings send "1" for the search flag; an empty or missing setting
     * leaves it unchanged.
     */
    private boolean elasticEnabled = false;
    /**
     * Result config copied from site settings when their status is true.
     */
    private String showCustomize;
    private String showExact;
    private String resultLimit;
    private String sortCategory;
    private String sortParam;
    /**
     * Base URL for the product search and suggestion endpoints. It stays empty until site settings
     * supply one.
     */
    private String searchUrl = "";
    /**
     * City for every request. It comes from the arguments or the session user; search-only mode
     * always uses the session user's city, and buildSearchRequest replaces it with the city picked
     * in the dialog when searchMode is above 0. It is parsed with Integer.parseInt, so it must
     * hold an integer.
     */
    private String cityId;
    private int searchMode = 0; // value of the "IsElasticSearch" argument
    /**
     * Stays null until fetchCities succeeds, and keeps its old value when a response is empty.
     */
    ArrayList<CityListData> cityList;
    private RadioGroup testTypeGroup;
    private RadioButton pathologyButton;
    private RadioButton radiologyButton;
    /**
     * "pathology" or "radiology" from the radio group, or empty until one is checked.
     */
    private String testTypeFilter = "";
    /**
     * False while a server duplicate check is in flight, so checkDuplicatesIfAllowed cannot send a
     * second overlapping one. Both the response and the error handler set it back to true.
     */
    private boolean canCheckDuplicates = true;
    /**
     * One request object reused by every upsell check. Fields set only under conditions (booking
     * amount, new customer number, channel, map) keep their values from an earlier call.
     */
    private CheckUpsellProduct upsellProduct;
    /**
     * City picked in the city dialog. It is used only when searchMode is above 0 and the value is
     * neither empty nor "0".
     */
    private String selectedCityId;
    /**
     * TAT per test id, filled by fillTatMap and read in buildPackageArray. A missing key gives
     * null, which String.valueOf turns into the text "null". The map is never cleared, so it
     * builds up across packages.
     */
    private HashMap<String, Integer> tatMap;

    /**
     * Payload for the server duplicate check. initViews creates the lists; patientDetails is
     * filled once by buildPatientDetails, and currentData is rebuilt for each book-now attempt.
     */
    ArrayList<PatientDetailCovidNonCovid> patientDetails;
    ArrayList<PackageDetailCovidNonCovid> packageDetails;
    ArrayList<CurrentDataCovidNonCovid> currentData;


    /**
     * Stores the context only when it is an Activity; any other context leaves activity null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    /**
     * Handles the search button. It checks the inputs in order and stops at the first failure with
     * a toast.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_search) {

            AppUtils.hideKeyboard(v);

            ArrayList<Test> selectedItems = searchView.getSelectedItems();

            // A test type is required only when the type and city pickers are shown, that is, when
            // searchMode is above 0.
            if (searchMode>0 && testTypeGroup.getCheckedRadioButtonId() == -1) {
                ToastUtils.showToastMessage(activity, "Please select test type", Toast.LENGTH_SHORT);
                return;
            }
            // An empty city blocks only when searchMode is above 0, but the text "select" blocks
            // in every mode.
            if ((searchMode>0 && TextUtils.isEmpty(cityTextView.getText().toString())) || cityTextView.getText().toString().equalsIgnoreCase("select")) {
                ToastUtils.showToastMessage(activity, "Please select city first", Toast.LENGTH_SHORT);
                return;
            }

            if (selectedItems == null || selectedItems.size() == 0) {
                ToastUtils.showToastRes(activity, R.string.select_package_first, Toast.LENGTH_SHORT);
                return;
            }


            // buildSearchRequest first copies the picked type and city into testType and cityId,
            // then builds the request from the token product ids.
            searchElastic(buildSearchRequest(selectedItems));

        }
    }

    /**
     * Reads the launch arguments into fields. When no arguments are passed, the lists, maps and
     * site settings are all left unset.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The progress dialog and upsell object are created before the arguments are read, so they
        // exist even when arguments are missing.
        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");
        upsellProduct = new CheckUpsellProduct();
        tatMap = new HashMap<>();
        Bundle extras = getArguments();
        if (extras != null) {
            slotDates = new ArrayList<>();
            dateList = new ArrayList<>();
            slotList = new ArrayList<>();

            isSearchOnly = extras.getBoolean("isForSearchOnly");
            userId = extras.getString("user_id");
            cityId = extras.getString("city_id");
            // An empty or absent city argument falls back to the logged-in user's city.
            if (cityId == null || cityId.equals("")) {
                cityId = PhleboApplication.getSessionManager().getUser().getCityId();
            }

            if (extras.getString("phlebo_lead_test_type") != null && extras.getString("phlebo_lead_test_type").length() > 0) {
                testType = extras.getString("phlebo_lead_test_type");
            } else {
                testType = "";
            }
            latitude = extras.getString("latitude");
            longitude = extras.getString("longitude");
            // Search-only mode ignores the city argument and always uses the session user's city.
            if (isSearchOnly) {
                Logger.d("Sam", "AddOnFragment mCityID : " + cityId);
                cityId = PhleboApplication.getSessionManager().getUser().getCityId();
            }
            bookingId = extras.getString("booking_id");
            customerId = extras.getString("customer_id");
            newCustomerNumber = extras.getString("new_customer_number");
            patientList = (ArrayList<Patient>) extras.getSerializable("patient_list");
            selectedTests = (ArrayList<SelectTestIds>) extras.getSerializable("CURRENT_CUSTOMER_SELECTED_PACKAGE");
            patientPackages = (ArrayList<PatientPackage>) extras.getSerializable("CURRENT_CUSTOMER_PACKAGE_LIST");
            isNewBooking = extras.getBoolean("isNewBooking");
            bookings = (ArrayList<CustomerInfo.Booking>) extras.getSerializable("added_customer");
            userPackages = (ArrayList<CustomerOrderDetailResponse.Order_Details>) extras.getSerializable("user_pacakage_array");
            packageIds = extras.getString("package_ids_customer_detail");
            channelType = extras.getString("channel_type_id");
            campId = extras.getString("camp_id");
            channelUser = extras.getString("channel_partner_id");
            customerGender = extras.getString("customer_gender");
            isLeadFromNavigation = extras.getBoolean("is_lead_from_navigation");
            searchMode = extras.getInt("IsElasticSearch");
            isEditPatient = extras.getBoolean("is_edit_patient");
            // The slot maps are restored only when all three JSON strings are present. Otherwise
            // they stay null until showSlotPopup replaces them with empty maps.
            if (!TextUtils.isEmpty(extras.getString("DateHashMapValue")) && !TextUtils.isEmpty(extras.getString("TimeHashMapValue")) && !TextUtils.isEmpty(extras.getString("SlotIDHashMapValue"))) {
                final Gson serializer = new Gson();
                Type type = new TypeToken<HashMap<String, String>>() {
                }.getType();
                String dateHashValue = extras.getString("DateHashMapValue");
                String timeHashValue = extras.getString("TimeHashMapValue");
                String slotIDHashValue = extras.getString("SlotIDHashMapValue");
                dateMap = serializer.fromJson(dateHashValue, type);
                timeMap = serializer.fromJson(timeHashValue, type);
                slotIdMap = serializer.fromJson(slotIDHashValue, type);
            }

            // The list is emptied before loadSiteSettings adds the formatted dates and the header.
            // loadSiteSettings needs slotDates and dateList to exist, which is why it runs last.
            dateList.clear();
            loadSiteSettings();
            
        }


    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_addon_update, container, false);
        // Wires the views, starts the patient-detail build and requests the city list.
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.dismissDialogSafely(activity, progressDialog);
        // Cancelling here drops any pending debounced suggestion search.
        if (searchTimer != null) {
            searchTimer.cancel();
        }
    }

    /**
     * Wires the search box, result list, sort spinner, test-type radios and city dialog. It then
     * builds the duplicate-check patient data and requests the city list.
     */
    private void initViews(View view) {
        ListView addonList = (ListView) view.findViewById(R.id.addon_list);
        Button btnSearch = (Button) view.findViewById(R.id.btn_search);
        // ClickListenerWrapper forwards taps to this fragment's onClick.
        btnSearch.setOnClickListener(new ClickListenerWrapper(this));
        suggestionAdapter = new SuggestionAdapter(activity, R.layout.simple_dropdown_item);
        suggestionAdapter.setNotifyOnChange(true);
        patientDetails = new ArrayList<>();
        packageDetails = new ArrayList<>();
        currentData = new ArrayList<>();
        searchView = (TextCompletionView) view.findViewById(R.id.search_package);
        // Suggestions start at three characters, matching the length check in SearchTextWatcher.
        searchView.setThreshold(3);
        searchView.setAdapter(suggestionAdapter);
        searchView.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select);
        searchView.addTextChangedListener(new SearchTextWatcher());
        System.out.println("Testype AddOnFragment:"+testType);
        // The adapter gets testType as it is at this moment; a type picked later with the radios
        // is not passed to it.
        adapter = new CustomPackageAdapter(activity, R.layout.fragment_add_on_item_new, isSearchOnly, testType, isLeadFromNavigation);
        // Row taps come back through onItemAction.
        adapter.setListener(this);
        addonList.setAdapter(adapter);

        filterSpinner = view.findViewById(R.id.id_filterspinner);
        filterLayout = view.findViewById(R.id.layout_filter);
        // Hidden until searchElastic shows it for a radiology search with searchMode 0.
        filterLayout.setVisibility(View.GONE);
        // This local ArrayAdapter feeds the spinner and is separate from the package list adapter
        // field.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.simple_dropdown_item_filter, filterOptions);
        adapter.setDropDownViewResource(R.layout.simple_dropdown_item_filter);

        filterSpinner.setAdapter(adapter);

        testTypeGroup = view.findViewById(R.id.rgTestType);
        pathologyButton = view.findViewById(R.id.rbPathology);
        radiologyButton = view.findViewById(R.id.rbRadiology);

        // The test-type radios, like the city field below, appear only when searchMode is above 0.
        if (searchMode>0) {
            testTypeGroup.setVisibility(View.VISIBLE);
        }else {
            testTypeGroup.setVisibility(View.GONE);
        }


        testTypeGroup.setOnCheckedChangeListener(this::onTestTypeChanged);


        // Every spinner selection sets the radiology sort order and reruns the search for the
        // chosen tokens.
        filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {



                if (position == 1) {

                    sortOrder = "asc";
                    sortField = "price";

                } else {
                    sortOrder = "asc";
                    sortField = "distance";

                }

                ArrayList<Test> selectedItems = searchView.getSelectedItems();

                if (selectedItems == null || selectedItems.size() == 0) {
                    ToastUtils.showToastRes(activity, R.string.select_package_first, Toast.LENGTH_SHORT);
                    return;
                }

                searchElastic(buildSearchRequest(selectedItems));

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // Changes views in the host activity's layout, so those ids must exist there.
        if (isSearchOnly) {
            setHasOptionsMenu(true);
            TextView customerName = activity.findViewById(R.id.txv_user_name_new);
            customerName.setText(getString(R.string.package_search));
            activity.findViewById(R.id.tv_total_no_of_bookings).setVisibility(View.GONE);
            activity.findViewById(R.id.id_covid_pledge).setVisibility(View.GONE);
        }

        cityTextView = view.findViewById(R.id.testView);

        if (searchMode>0) {
            cityTextView.setVisibility(View.VISIBLE);
        } else {
            cityTextView.setVisibility(View.GONE);
        }

        // Builds a new searchable city dialog on each tap.
        cityTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                cityDialog = new Dialog(activity);
                cityDialog.setContentView(R.layout.dialog_searchable_spinner);  // set layout for dialog
                // The size is fixed at 650 by 800 pixels.
                cityDialog.getWindow().setLayout(650, 800);
                cityDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));  // set transparent background
                cityDialog.show();                                              // show dialog

                EditText editText = cityDialog.findViewById(R.id.edit_text);
                ListView listView = cityDialog.findViewById(R.id.list_view);

                // cityList is passed as it is now, so it is still null if the city request has not
                // returned.
                CityAdapter adapter = new CityAdapter(activity, cityList, AddOnFragment.this);
                listView.setAdapter(adapter);

                editText.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable s) {
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        adapter.getFilter().filter(s);                 // filter the city list by the typed text
                    }
                });

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // The item is read through the adapter, so the position refers to the
                        // filtered list shown in the dialog.
                        CityListData model = (CityListData) adapter.getCity(position);

                        cityTextView.setText(model.getCityName());
                        // Only the id is stored here. It takes effect in the next suggestion or
                        // search request when searchMode is above 0.
                        selectedCityId = model.getCityId();
                        cityDialog.dismiss();
                    }
                });


            }
        });


        // Must run after patientDetails is created above, because it appends to that list.
        buildPatientDetails();

        fetchCities();


    }


    /**
     * Posts a product search to the configured search base URL. The response goes to
     * onElasticResults and failures go to onElasticError.
     */
    private void searchElastic(ElasticSearchRequest elasticRequest) {

        // The sort filter is shown only for radiology with searchMode 0, and nothing hides it
        // again.
        if (testType!=null && testType.equalsIgnoreCase("radiology") && searchMode==0){
            filterLayout.setVisibility(View.VISIBLE);

        }
        AppUtils.showDialogSafely(activity, progressDialog);
        String url = searchUrl + "api/search/product_search";
        GenericRequest<ResponseElastic> elasticSearchRequest = new GenericRequest<>(activity, Request.Method.POST, url, ResponseElastic.class, elasticRequest, this::onElasticResults, this::onElasticError);
        PhleboApplication.getInstance().addToRequestQueue(elasticSearchRequest);

    }

    /**
     * Runs on the debounce timer thread, so the progress dialog is shown through runOnUiThread.
     * The keyword goes both into a GET query string and into a JSON body built from param.
     */
    private void searchSuggestions(String text) {
        String url = searchUrl;
        activity.runOnUiThread(this::showSuggestProgress);
        HashMap<String, String> param = new HashMap<>();
        param.put("keyword", text);
        // The body uses the dialog city when searchMode is above 0 and one is picked; the query
        // string below always uses cityId.
        if (searchMode>0 && !TextUtils.isEmpty(selectedCityId) && !selectedCityId.equalsIgnoreCase("0")) {
            param.put("cityId", selectedCityId);
        } else {
            param.put("cityId", cityId);
        }
        param.put("source", "phlebo_app");
        param.put("resource_type", "phlebo_app");
        param.put("phlebo_id", PhleboApplication.getSessionManager().getUser().getUserId());

        // When searchMode is above 0, a checked radio button also replaces testType for later
        // requests and for the slot logic.
        if (searchMode>0 && (!TextUtils.isEmpty(testTypeFilter))) {
            testType = testTypeFilter;
        }

        // For text "lipid profile", city "5" and type "pathology" without a channel, the URL ends
        // in
        // product_suggestion?term=lipid%20profile&source=phlebo_app&city=5&product_type=pathology&is_b2b=0.
        StringBuilder queryBuilder = new StringBuilder();
        queryBuilder.append(url);
        queryBuilder.append("api/search/product_suggestion");
        queryBuilder.append("?term=");
        queryBuilder.append(Uri.encode(text));
        queryBuilder.append("&");
        queryBuilder.append("source");
        queryBuilder.append("=");
        queryBuilder.append("phlebo_app");
        queryBuilder.append("&");
        queryBuilder.append("city");
        queryBuilder.append("=");
        // parseInt throws NumberFormatException if cityId does not hold an integer.
        queryBuilder.append(Integer.parseInt(cityId));
        queryBuilder.append("&");
        queryBuilder.append("product_type=");
        queryBuilder.append(testType);

        // The request counts as B2B only when channel type and channel user are both set and
        // neither is "0".
        if (channelType != null && !channelType.isEmpty() && channelUser != null && !channelUser.isEmpty() && !channelType.equalsIgnoreCase("0") && !channelUser.equalsIgnoreCase("0")) {
            queryBuilder.append("&");
            queryBuilder.append("is_b2b");
            queryBuilder.append("=");
            queryBuilder.append("1");
        } else {
            queryBuilder.append("&");
            queryBuilder.append("is_b2b");
            queryBuilder.append("=");
            queryBuilder.append("0");
        }

        // Channel ids are added only when the default-pricing preference is off and a real channel
        // is present.
        if (!PreferenceHelper.isDefaultPricing(activity) && channelType != null && !channelType.isEmpty() && channelUser != null && !channelUser.isEmpty() && !channelType.equalsIgnoreCase("0") && !channelUser.equalsIgnoreCase("0")) {
            queryBuilder.append("&");
            queryBuilder.append("channel_type");
            queryBuilder.append("=");
            queryBuilder.append(Integer.parseInt(channelType));

            queryBuilder.append("&");
            queryBuilder.append("channel_user");
            queryBuilder.append("=");
            queryBuilder.append(Integer.parseInt(channelUser));
        }


        Logger.d(TAG, "ChannelPartnerType : " + channelType + " ChannelPartnerId : " + channelUser);

        GenericRequest<TestResponse> tests = new GenericRequest<>(Request.Method.GET, queryBuilder.toString(), TestResponse.class,
                new Gson().toJson(param), this::onSuggestionsLoaded, this::onSuggestionsError);

        PhleboApplication.getInstance().addToRequestQueue(tests);
    }

    /**
     * For camp bookings, replaces the suggestion search with a POST that lists the camp's packages
     * matching the keyword.
     */
    private void searchCampPackages(String text) {
        activity.runOnUiThread(this::showProgress);
        PhleboGeneralRequest generalRequest = new PhleboGeneralRequest();
        generalRequest.setKeyword(text);
        generalRequest.setCamp_id(campId);

        RequestClass requestClass=new RequestClass();
        requestClass.setData(generalRequest);

        GenericRequest<TestResponse> testResponseGenericRequest = new GenericRequest<>(activity,Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "b2b/Camp_mgmt/getCampPackageList", TestResponse.class,
                requestClass, this::onCampPackagesLoaded, this::onCampPackagesError);

        PhleboApplication.getInstance().addToRequestQueue(testResponseGenericRequest);
    }

    /**
     * Fills the suggestion dropdown. An empty list is reported before the status is checked, and
     * tokens already in the search box are dropped before display.
     */
    private void onSuggestionsLoaded(TestResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        suggestionAdapter.clear();

        if (response == null) {
            return;
        }
        if (response.getTests() != null && response.getTests().size() == 0) {
            ToastUtils.showToastRes(activity, R.string.no_result_found_pls_do_valid_search, Toast.LENGTH_SHORT);
        } else if (!response.isStatus()) {
            if (response.getMessage() != null) {
                ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
            } else {
                ToastUtils.showToastRes(activity, R.string.no_record_found, Toast.LENGTH_SHORT);
            }
        } else {
            suggestionAdapter.clear();
            ArrayList<Test> filteredData = removeSelectedTests(response.getTests());
            if (filteredData.size() <= 0) {
                ToastUtils.showToastRes(activity, R.string.no_record_found, Toast.LENGTH_SHORT);
            } else {
                // The dropdown is touched only while the fragment is still attached.
                if (isAdded() && activity != null) {
                    suggestionAdapter.addTests(filteredData);
                    searchView.showDropDown();
                }
            }
        }
    }

    private void onSuggestionsError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Same handling as onSuggestionsLoaded for the camp package list, without the attached check.
     */
    private void onCampPackagesLoaded(TestResponse response) {

        AppUtils.dismissDialogSafely(activity, progressDialog);
        suggestionAdapter.clear();

        if (response == null) {
            return;
        }
        if (response.getTests() != null && response.getTests().size() == 0) {
            ToastUtils.showToastRes(activity, R.string.no_result_found_pls_do_valid_search, Toast.LENGTH_SHORT);
        } else if (!response.isStatus()) {
            if (response.getMessage() != null) {
                ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
            } else {
                ToastUtils.showToastRes(activity, R.string.no_record_found, Toast.LENGTH_SHORT);
            }
        } else {
            suggestionAdapter.clear();
            ArrayList<Test> filteredData = removeSelectedTests(response.getTests());
            if (filteredData.size() > 0) {
                suggestionAdapter.addTests(filteredData);
                searchView.showDropDown();
            } else {
                ToastUtils.showToastRes(activity, R.string.no_record_found, Toast.LENGTH_SHORT);
            }
        }
    }

    private void onCampPackagesError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    private void showProgress() {
        AppUtils.showDialogSafely(activity, progressDialog);
    }

    private void showSuggestProgress() {
        AppUtils.showDialogSafely(activity, progressDialog);
    }

    /**
     * Rebuilds searchResults from the exact matches followed by the suggestions. Each item is
     * converted to CustomElasticPackage by a Gson round trip, so both groups share one row type.
     */
    private void onElasticResults(ResponseElastic responseElastic) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        Logger.d("ElasticSearchResponse", "ElasticSearchResponse : " + new Gson().toJson(responseElastic));

        adapter.clear();
        // A new list each time keeps adapter positions aligned with searchResults.
        searchResults = new ArrayList();
        final Gson serializer = new Gson();

        if (responseElastic.getResponse() != null && responseElastic.getResponse().getExact() != null && responseElastic.getResponse().getExact().size() > 0) {
            for (int i = 0; i < responseElastic.getResponse().getExact().size(); i++) {
                String data = serializer.toJson(responseElastic.getResponse().getExact().get(i));
                CustomElasticPackage temp = serializer.fromJson(data, CustomElasticPackage.class);
                searchResults.add(temp);
            }
        }

        if (responseElastic.getResponse() != null && responseElastic.getResponse().getSuggestion() != null && responseElastic.getResponse().getSuggestion().size() > 0) {
            for (int i = 0; i < responseElastic.getResponse().getSuggestion().size(); i++) {
                String data = new Gson().toJson(responseElastic.getResponse().getSuggestion().get(i));
                CustomElasticPackage temp = serializer.fromJson(data, CustomElasticPackage.class);
                searchResults.add(temp);
            }
        }

        if (searchResults == null || searchResults.size() == 0) {
            ToastUtils.showToastMessage(activity, "No record found", Toast.LENGTH_SHORT);
        } else {

            // The second flag is true when a camp id is present and not "0".
            adapter.setPackages(searchResults, (!"0".equalsIgnoreCase(campId) && campId != null));
        }


    }

    private void onElasticError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Handles row buttons. Book now first fetches TAT when any test lacks it (mode 2, which then
     * continues to onAddItem); the TAT button fetches it only to refresh the row (mode 1).
     */
    @Override
    public void onItemAction(View v, final int parentPosition) {
        switch (v.getId()) {
            case R.id.txv_book_now:
                if (!hasTatForAll(parentPosition)){
                    fetchTat(v, parentPosition,2);
                } else {
                    onAddItem(v, parentPosition);
                }
                break;

            case R.id.tblViewTat:
                if (!hasTatForAll(parentPosition)){
                    fetchTat(v, parentPosition,1);
                }
                break;
        }
    }

    /**
     * Radiology bookings outside the lead flow go to the slot picker. Other bookings first look
     * for the first test whose extra-info JSON carries a popup message; if one is found, the
     * message is shown and booking continues from its OK button, otherwise booking goes straight
     * on.
     */
    public void onAddItem(View v, final int parentPosition) {

        if (testType != null && testType.equalsIgnoreCase("radiology")&& !isLeadFromNavigation) {
            showSlotPopup(v, parentPosition);
        } else {
            boolean popupShown = false;
            for (int i = 0; i < searchResults.get(parentPosition).getSearchData().size(); i++) {
                if (searchResults.get(parentPosition).getSearchData().get(i).getExtraInfoJson() != null && !searchResults.get(parentPosition).getSearchData().get(i).getExtraInfoJson().isEmpty()) {
                    final Gson serializer = new Gson();
                    Type type = new TypeToken<ExtraInfoJsonElastic>() {
                    }.getType();
                    final String extraInfoJson = searchResults.get(parentPosition).getSearchData().get(i).getExtraInfoJson();

                    ExtraInfoJsonElastic extraInfoJsonElastic = serializer.fromJson(extraInfoJson, type);
                    if (extraInfoJsonElastic != null && extraInfoJsonElastic.getPhleboAppPop() != null && !extraInfoJsonElastic.getPhleboAppPop().isEmpty()) {
                        popupShown = true;
                        showPopupMessage(extraInfoJsonElastic.getPhleboAppPop(), v, parentPosition );
                        break;
                    }
                    Logger.d("extraInfoJsonElastic", "extraInfoJsonElastic :" + new Gson().toJson(extraInfoJsonElastic));
                }
            }
            if (!popupShown) {
                onBookNowClicked(v, parentPosition);
            }
        }
    }

    /**
     * Returns the given map only when it has entries. A null or empty map is replaced by a new
     * empty one, which drops any reference to the old instance.
     */
    public HashMap<String, String> ensureMap(HashMap<String, String> getSlotMap) {
        if (getSlotMap != null && getSlotMap.size() > 0) {
            return getSlotMap;
        }
        return new HashMap<>();
    }

    /**
     * Opens the full-screen slot picker for every test in the package. It records the package,
     * merchant and ids, and only the confirm button can move the booking forward.
     */
    private void showSlotPopup(View v, final int parentPosition) {

        dateMap = ensureMap(dateMap);
        timeMap = ensureMap(timeMap);
        slotIdMap = ensureMap(slotIdMap);
        slotMap = new HashMap<>();
        // Filled by the slot picker and read by allSlotsSelected when the user confirms.
        HashMap<String, Boolean> isSlotSelectedMap = new HashMap<>();
        selectedPackage = searchResults.get(parentPosition);

        if (selectedPackage.getMerchantId() != null) {
            merchantId = String.valueOf(selectedPackage.getMerchantId());
        }
        String[] testDealIds = new String[0];
        if (selectedPackage.getId() != null) {
            // The package id is split on "_": index 0 becomes the type and index 1 the test id.
            testDealIds = selectedPackage.getId().split("_");
        }
        testId = testDealIds[1];
        testTypeId = testDealIds[0];

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.radiology_schedule_popup);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        dialog.setCanceledOnTouchOutside(true);
        TextView id_dialog_box_hdr = dialog.findViewById(R.id.id_dialog_box_hdr);
        TextView confirmTimeSlot = dialog.findViewById(R.id.confirm_time_slot);
        RecyclerView rvDateTimeList = dialog.findViewById(R.id.rvDateTimeList);
        CustomTextView id_dialog_close_ic = dialog.findViewById(R.id.id_dialog_close_ic);
        id_dialog_box_hdr.setText("Select Date and Time");

        setupSlotList(dialog, searchResults.get(parentPosition).getSearchData(), rvDateTimeList, isSlotSelectedMap);

        // Overrides the earlier outside-touch setting; the dialog closes only through its close
        // icon or a valid confirm.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        id_dialog_close_ic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Closing the picker reruns the search so the list is refreshed.
                onSearchRequested();
            }

        });

        confirmTimeSlot.setOnClickListener(new ClickListenerWrapper(v1 -> onSlotsConfirmed(parentPosition, isSlotSelectedMap, v, dialog, v1)));

        dialog.show();

    }

    /**
     * Keeps the previous city list when the response holds no cities.
     */
    private void onCitiesLoaded(CityDataResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (response != null && response.getData() != null && response.getData().size() > 0) {
            cityList = response.getData();
        }
    }

    private void onCitiesError(VolleyError err) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(err), Toast.LENGTH_SHORT);

    }

    /**
     * Posts patient details and the package's tests to the server duplicate check. The callback
     * branches on buttonClicked: 0 continues to finishOrCheckUpsell and 2 returns the package to
     * the caller.
     */
    private void checkDuplicateTests(final int buttonClicked) {

        // Blocks new checks until the response or the error arrives.
        canCheckDuplicates = false;
        AppUtils.showDialogSafely(activity, progressDialog);

        CheckCovidAndNonCovidRequest checkCovidAndNonCovidRequest = new CheckCovidAndNonCovidRequest();
        CheckCovidAndNonCovidRequest.DuplicateTest duplicateTest = new CheckCovidAndNonCovidRequest.DuplicateTest();
        CurrentDataCovidNonCovid currentDataCovidNonCovid = new CurrentDataCovidNonCovid();
        currentDataCovidNonCovid.setDealType("");
        currentDataCovidNonCovid.setDealTypeId("");
        checkCovidAndNonCovidRequest.setPhleboId(PhleboApplication.getSessionManager().getUser().getUserId());
        checkCovidAndNonCovidRequest.setSource("phlebo_app");
        checkCovidAndNonCovidRequest.setPatientDetails(patientDetails);
        // A customer id of "0" or "-1" is not sent as the patient.
        if (!TextUtils.isEmpty(customerId) && !customerId.equalsIgnoreCase("0") && !customerId.equalsIgnoreCase("-1")) {
            duplicateTest.setPatientID(customerId);
        }
        // The duplicate-test block is attached only when both the booking and the customer are
        // real; a patient id set above without a booking is never sent.
        if (!TextUtils.isEmpty(bookingId) && !TextUtils.isEmpty(customerId) && (!bookingId.equalsIgnoreCase("0")) && (!customerId.equalsIgnoreCase("-1"))) {
            duplicateTest.setBookingID(bookingId);
            checkCovidAndNonCovidRequest.setDuplicateTest(duplicateTest);
        }

        checkCovidAndNonCovidRequest.setCurrentData(currentData);

        // Missing channel values are sent as "0".
        if (!TextUtils.isEmpty(channelType) && !TextUtils.isEmpty(channelUser)) {
            checkCovidAndNonCovidRequest.setChannelType(channelType);
            checkCovidAndNonCovidRequest.setChannelUser(channelUser);
        } else {
            checkCovidAndNonCovidRequest.setChannelType("0");
            checkCovidAndNonCovidRequest.setChannelUser("0");
        }


        RequestClass requesClass=new RequestClass();
        requesClass.setData(checkCovidAndNonCovidRequest);

        GenericRequest duplicateCheckRequest = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "PhleboBooking/checkCovidAndNonCovid", SiteSettingResponse.class,
                requesClass, (response) -> onCheckResponse(buttonClicked, response), this::onCheckError);

        PhleboApplication.getInstance().addToRequestQueue(duplicateCheckRequest);
    }

    /**
     * Reads cached site settings for slot dates, the search base URL and the result config. When
     * the settings are null, or the phlebo status is zero, it returns before anything is added to
     * dateList, so the "Select Date" header is absent.
     */
    private void loadSiteSettings() {
        SiteSettingResponse settings = AppUtils.getSiteSettings(activity);

        if (settings == null) {
            return;
        }

        if (!AppUtils.isNotZero(settings.getPhleboStatus())) {
            DialogUtils.showErrorDialog(activity, settings.getMessage());
            return;
        }

        if (settings.getData() != null && settings.getData().getSlotDates() != null && settings.getData().getSlotDates().size() > 0) {
            slotDates = settings.getData().getSlotDates();
        }

        if (settings.getData() != null && settings.getData().getPhleboEnableElasticSearch() != null && !settings.getData().getPhleboEnableElasticSearch().isEmpty()) {
            if (settings.getData().getPhleboEnableElasticSearch().equalsIgnoreCase("1")) {
                elasticEnabled = true;
            } else {
                elasticEnabled = false;
            }
        }

        // Dates that fail to format are skipped, so dateList can be shorter than slotDates plus
        // the header.
        for (int i = 0; i < slotDates.size(); i++) {
            try {
                dateList.add(AppUtils.formatDateDashDmy(slotDates.get(i)));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // The header sits at index 0, so the first real date is at index 1.
        dateList.add(0, "Select Date");


        // The search URL and result config are applied only when the settings' status is true.
        if (settings.getStatus()) {

            if (settings.getData() != null && !TextUtils.isEmpty(settings.getData().getPhleboElasticSearchUrl())) {
                searchUrl = settings.getData().getPhleboElasticSearchUrl();
            }

            if (settings.getData() != null && settings.getData().getSearchApiResultsConfig() != null) {
                showCustomize = settings.getData().getSearchApiResultsConfig().getShowCustomize();
                showExact = settings.getData().getSearchApiResultsConfig().getShowExact();
                resultLimit = settings.getData().getSearchApiResultsConfig().getLimit();
                sortCategory = settings.getData().getSearchApiResultsConfig().getSort().getCategory();
                sortParam = settings.getData().getSearchApiResultsConfig().getSort().getParam();
            }
        }

    }

    /**
     * Requests the city list with an empty request body; the result fills cityList for the city
     * dialog.
     */
    private void fetchCities() {
        PhleboGeneralRequest phleboGeneralRequest=new PhleboGeneralRequest();
        RequestClass requestClass=new RequestClass();
        requestClass.setData(phleboGeneralRequest);
        GenericRequest cityRequest = new GenericRequest<>(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Phlebos_rest_api/getCity", CityDataResponse.class,
                requestClass, this::onCitiesLoaded, this::onCitiesError);
        PhleboApplication.getInstance().addToRequestQueue(cityRequest);
    }


    /**
     * Posts the package's tests with the city and the current HH:mm time to the TAT endpoint.
     * selectedWay is passed through to onTatLoaded: 1 refreshes the row and 2 continues booking.
     */
    private void fetchTat(View v, final int parentPosition,final int selectedWay) {
        AppUtils.showDialogSafely(activity, progressDialog);
        NewTatRequest newTatRequest = new NewTatRequest();
        newTatRequest.setSource("phlebo_app");
        newTatRequest.setPhlebo_id(PhleboApplication.getSessionManager().getUser().getUserId());
        newTatRequest.setCity_id(cityId);
        // currentTime gives 24-hour time, for example "14:05".
        newTatRequest.setBooking_time(currentTime());
        newTatRequest.setDeals(buildTatDeals(searchResults.get(parentPosition).getSearchData()));
        RequestClass requestClass=new RequestClass();
        requestClass.setData(newTatRequest);

        GenericRequest<TatResponse> GetTatRequest = new GenericRequest<>(null, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Phleboapp/fetchTestTat", TatResponse.class,
                requestClass, (response) -> onTatLoaded(selectedWay, v, parentPosition,response), this::onTatError);
        PhleboApplication.getInstance().addToRequestQueue(GetTatRequest);
    }

    private void onTatError(VolleyError volleyError) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(volleyError), Toast.LENGTH_SHORT);
    }

    /**
     * Copies the maximum TAT and the per-test TAT into the search result. In mode 2, booking
     * continues even when the TAT call reports failure.
     */
    private void onTatLoaded(int i, View v, int parentPosition, TatResponse tatResponse) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
       if (!tatResponse.isStatus()){
           if (i==2){
               onAddItem(v, parentPosition);
           }
           return;
       }

        if (tatResponse.isStatus()) {
            searchResults.get(parentPosition).setMaxTatValue(tatResponse.getMax_tat());

            // A returned test id updates every search test whose id matches it, ignoring case; for
            // example "a_12" updates "A_12".
            if (tatResponse.getData2() != null && tatResponse.getData2().size() > 0) {
                for (int i1 = 0; i1 < tatResponse.getData2().size(); i1++) {
                    for (int i2 = 0; i2 < searchResults.get(parentPosition).getSearchData().size(); i2++) {
                        if (tatResponse.getData2().get(i1).getTest_id().equalsIgnoreCase(searchResults.get(parentPosition).getSearchData().get(i2).getId())) {
                            searchResults.get(parentPosition).getSearchData().get(i2).setTatValue(tatResponse.getData2().get(i1).getTat_value());
                        }
                    }
                }
            }

            if (i == 1) {
                adapter.notifyDataSetChanged();

            }

        }
        if (i==2){
        onAddItem(v, parentPosition);
        }

    }

    /**
     * Treats a TAT of zero as missing. A package with no tests counts as complete and returns
     * true.
     */
    public boolean hasTatForAll(int position) {

        boolean isTatPresent = true;

        for (int j = 0; j < searchResults.get(position).getSearchData().size(); j++) {
            if (searchResults.get(position).getSearchData().get(j).getTatValue() == 0) {
                isTatPresent = false;
                break;
            }
        }

        return isTatPresent;
    }

    /**
     * Runs the local checks before the server duplicate check. Views other than the book-now
     * button skip straight to that check.
     */
    private void onBookNowClicked(View v, final int parentPosition) {

        if (v.getId() == R.id.txv_book_now) {
            isGenderSpecific = false;
            if (isSearchOnly) {
                return;
            }

            selectedPackage = searchResults.get(parentPosition);
            if (selectedPackage != null) {
                // fillSelectedTests rebuilds currentData from this package, and the tests the
                // customer already has are appended after it.
                fillSelectedTests(selectedPackage);

            }

            if (selectedTests != null && selectedTests.size() > 0) {
                appendSelectedTests(selectedTests);
            }

            // Collects every package id the patient already has. Each stored id may itself be a
            // comma-separated list.
            if (patientPackages != null) {
                ArrayList<String> currentCustomerPackagesList = new ArrayList<>();
                for (int j = 0; j < patientPackages.size(); j++) {
                    currentCustomerPackagesList.addAll(Arrays.asList(patientPackages.get(j).getPackageId().split(",")));
                }
                // "||" is treated as a separator, so "a_1||b_2" becomes ["a_1", "b_2"].
                String[] newPackageId = selectedPackage.getId().replace("||", ",").split(",");
                boolean oprAlreadyExists = false;

                // The flag stays true only if every id is already present. With existing {a_1,
                // b_2} and new [a_1, c_3], c_3 sets it false and the add continues.
                for (String id : newPackageId) {
                    oprAlreadyExists = currentCustomerPackagesList.contains(id);
                    if (!oprAlreadyExists) {
                        break;
                    }
                }

                if (oprAlreadyExists) {
                    ToastUtils.showToastRes(getActivity(), R.string.package_already_exists, Toast.LENGTH_SHORT);
                    canProceed = false;
                    return;
                }
            }

            Logger.d("Alex", "new Gson().toJson(mCustomPackage) : " + new Gson().toJson(selectedPackage));

            if (selectedPackage != null) {
                ArrayList<SearchDataExact> searchData = selectedPackage.getSearchData();
                String[] itemArrayGenderArr;
                String itemGender;
                // This local, not the field of the same name, decides whether the gender dialog
                // appears.
                boolean canProceed = true;
                for (int j = 0; j < searchData.size(); j++) {
                    // The gender list is trimmed and split, so " male, female " becomes ["male",
                    // "female"].
                    itemGender = searchData.get(j).getGender().trim();
                    itemArrayGenderArr = itemGender.split(",");
                    for (int i1 = 0; i1 < itemArrayGenderArr.length; i1++) {
                        itemArrayGenderArr[i1] = itemArrayGenderArr[i1].trim();
                    }
                    List<String> packageGender = Arrays.asList(itemArrayGenderArr);
                    Logger.d("Alex", "mCustomerGender : " + customerGender);
                    Logger.d("Alex", "packageGender : " + new Gson().toJson(packageGender));
                    Logger.d("Alex", "packageGender : " + packageGender.contains(customerGender));

                    // A gender list with a single value other than "both", such as "female", marks
                    // the package as gender-specific. The flag is returned to the caller with the package.
                    if (packageGender.size() == 1 && !packageGender.contains("both")) {
                        isGenderSpecific = true;
                    }

                    // Lowercased so it can match the package's lowercase gender entries.
                    if (customerGender != null) {
                        customerGender = customerGender.toLowerCase();
                    }

                    // A test fails when it lists neither the customer's gender nor "both"; a null
                    // customer gender never matches.
                    if (!packageGender.contains(customerGender) && !packageGender.contains("both")) {
                        canProceed = false;
                        break;
                    }
                }

                if (!canProceed) {
                    Logger.d(TAG, "not match mCustomerGender" + customerGender);
                    // With no customer gender recorded, a failed match does not stop the flow, and
                    // the duplicate check still runs.
                    if (!TextUtils.isEmpty(customerGender)) {
                        // The message names the opposite gender: a "male" customer sees "available
                        // only for Females".
                        String errorMsg = String.format("One or more tests are available only for %ss. You can't add this package", customerGender.equalsIgnoreCase("male") ? "Female" : "Male");
                        showGenderDialog(errorMsg, activity);
                        return;
                    }
                }
            }

        }

        checkDuplicatesIfAllowed();
    }

    /**
     * Starts the server duplicate check in mode 0 unless one is already in flight.
     */
    private void checkDuplicatesIfAllowed() {

        if (canCheckDuplicates) {
            checkDuplicateTests(0);
        }
    }

    /**
     * Builds the upsell request from the booking's existing products and the chosen package's
     * tests, then posts it; onUpsellResponse decides how to add. The product map comes from
     * patientList when present, otherwise from bookings.
     */
    private void checkUpsellProducts() {
        upsellProduct.setSource("phlebo_app");
        upsellProduct.setCityId(cityId);
        Logger.d("Sam", "checkForUpsellProduct newCustomerNumber : " + newCustomerNumber);
        Logger.d("Sam", "checkForUpsellProduct mCustomerId : " + customerId);
        if (patientList != null && !isEditPatient) {
            // The booking amount and number are sent only for a new customer (id "0") with a phone
            // number.
            if (patientList.size() > 0 && "0".equalsIgnoreCase(customerId) && !TextUtils.isEmpty(newCustomerNumber)) {
                upsellProduct.setBookingAmount(String.valueOf(totalPatientPackagePrice()));
                upsellProduct.setNewCustomerNumber(newCustomerNumber);
            }
            upsellProduct.setStringArrayListMap(buildPatientProductMap());
        } else if (patientList != null && isEditPatient) {
            upsellProduct.setStringArrayListMap(buildPatientProductMapWithSelected());
        } else if (bookings != null) {
            if (bookings.size() > 0 && "0".equalsIgnoreCase(customerId) && !TextUtils.isEmpty(newCustomerNumber)) {
                int bookingAmount = sumBookingPrices();
                upsellProduct.setBookingAmount(String.valueOf(bookingAmount));
                upsellProduct.setNewCustomerNumber(newCustomerNumber);
            }
            Map<String, ArrayList<SelectTestIds>> stringArrayListMap = buildCustomerPackageMap();
            if (!stringArrayListMap.isEmpty()) {
                upsellProduct.setStringArrayListMap(stringArrayListMap);
            }
        }

        upsellProduct.setBookingId(bookingId == null ? "" : bookingId);

        ArrayList<SelectTestIds> selTRestIds = new ArrayList<>();
        // Fills tatMap now so buildPackageArray can later look up TAT by test id.
        fillTatMap(selectedPackage.getSearchData());
        String[] packageId = selectedPackage.getId().replace("||", ",").split(",");

        for (String s : packageId) {
            // Splits with limit 2, so "a_12" gives type "a" and id "12", and any later underscores
            // stay in the id.
            String[] split = s.split("_", 2);
            SelectTestIds testIds = new SelectTestIds();
            testIds.setTestType(split[0]);
            testIds.setTestId(split[1]);
            testIds.setBooking_type(testType);
            testIds.setSlot_date(slotDate);
            testIds.setSlot_time(slotTime);
            testIds.setSlot_id(slotId);
            // A test without a TAT entry sends the text "null".
            testIds.setTestTat(String.valueOf(tatMap.get(s)));
            selTRestIds.add(testIds);
        }

        Logger.d("selectTestIdsPackage", "selectTestIdsPackage" + new Gson().toJson(selTRestIds));
        upsellProduct.setSelTRestIds(selTRestIds);
        upsellProduct.setPhleboId(PhleboApplication.getSessionManager().getUser().getUserId());

        if (!TextUtils.isEmpty(channelType) && !TextUtils.isEmpty(channelUser)) {
            upsellProduct.setChannel_type(channelType);
            upsellProduct.setChannel_user(channelUser);
        }
        // This request is wrapped in MainDataClass, while the other requests here use
        // RequestClass.
        MainDataClass mainDataClass = new MainDataClass();
        mainDataClass.setData(upsellProduct);

        GenericRequest<CheckUpsellProductResponse> upsellProductRequest = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Upsell_api/checkForUpsellProduct", CheckUpsellProductResponse.class,
                mainDataClass, this::onUpsellResponse, this::onUpsellError);

        PhleboApplication.getInstance().addToRequestQueue(upsellProductRequest);

        Logger.d("Sam", "new Gson().toJson(cHeckUpsellProduct) : " + new Gson().toJson(upsellProduct));
    }

    /**
     * Offers a plain add at the original price or an add-on at the related-product price. Both
     * prices come from the first offer only.
     */
    private void showUpsellDialog(final ArrayList<CheckUpsellProductResponse.Data> response) {
        final Dialog mDialog = new Dialog(activity);
        if (mDialog.getWindow() != null) {
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.two_btn_dialog_for_upsell_crosssell);
        if (mDialog.getWindow() != null) {
            mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        mDialog.setCanceledOnTouchOutside(false);
        TextView id_dialog_box_hdr = mDialog.findViewById(R.id.id_dialog_box_hdr);
        CustomTextView id_dialog_close_ic = mDialog.findViewById(R.id.id_dialog_close_ic);
        TextView id_dialog_messege = mDialog.findViewById(R.id.id_dialog_messege);
        id_dialog_messege.setText("How do you want to add this product? ");
        id_dialog_box_hdr.setText("Addon confirmation");

        Button id_dialog_no = mDialog.findViewById(R.id.id_dialog_no);
        Button id_dialog_yes = mDialog.findViewById(R.id.id_dialog_yes);
        id_dialog_no.setText(String.format("MRP (%s%s)", activity.getString(R.string.rupees_sign), response.get(0).getOriginal_price()));
        id_dialog_yes.setText(String.format("AddOn (%s%s)", activity.getString(R.string.rupees_sign), response.get(0).getRelated_product_price()));

        id_dialog_close_ic.setOnClickListener(new ClickListenerWrapper(view -> onUpsellCancelled(mDialog,view)));

        id_dialog_no.setOnClickListener(new ClickListenerWrapper(view -> onPlainAddConfirmed(mDialog,view)));

        id_dialog_yes.setOnClickListener(new ClickListenerWrapper(view -> onUpsellAddConfirmed(response,mDialog,view)));

        mDialog.show();
    }

    /**
     * Handles the MRP button. Existing bookings post the package without upsell data; new bookings
     * return the package and its own price to the caller.
     */
    private void onPlainAddConfirmed(Dialog dialog, View view) {
        if (!isNewBooking) {
            addPackage(selectedPackage.getId(), selectedPackage.getId(), selectedPackage.getName(), null);
        } else {
            Intent intent = new Intent();
            intent.putExtra("package", selectedPackage.getName());
            intent.putExtra("costid", selectedPackage.getId());
            intent.putExtra("packageid", selectedPackage.getId());
            intent.putExtra("package_price", String.valueOf(selectedPackage.getPrice()));
            intent.putExtra("ONLY_GENDER_SPECIFIC", isGenderSpecific);
            intent.putExtra("PACKAGE_ONLY_FOR_GENDER", customerGender);
            intent.putExtra("includedTests", new Gson().toJson(selectedPackage.getSearchData()));
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
        dialog.dismiss();
    }

    /**
     * Handles the add-on button. Existing bookings post the package with the upsell offers; new
     * bookings return the offers as an extra, priced at the first offer's related price.
     */
    private void onUpsellAddConfirmed(ArrayList<CheckUpsellProductResponse.Data> response, Dialog dialog, View view) {
        if (!isNewBooking) {
            addPackage(selectedPackage.getId(), selectedPackage.getId(), selectedPackage.getName(), response);
        } else {
            Intent intent = new Intent();
            intent.putExtra("package", selectedPackage.getName());
            intent.putExtra("costid", selectedPackage.getId());
            intent.putExtra("packageid", selectedPackage.getId());
            intent.putExtra("IS_UPSHELL_CROSSSHELL", response);
            intent.putExtra("package_price", response.get(0).getRelated_product_price());
            intent.putExtra("ONLY_GENDER_SPECIFIC", isGenderSpecific);
            intent.putExtra("PACKAGE_ONLY_FOR_GENDER", customerGender);
            intent.putExtra("includedTests", new Gson().toJson(selectedPackage.getSearchData()));
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
        dialog.dismiss();
    }

    /**
     * Closing the upsell dialog ends the attempt without adding anything.
     */
    private void onUpsellCancelled(Dialog dialog, View view) {
        dialog.dismiss();
        canProceed = false;
    }

    /**
     * Replaces currentData with one entry per test in the package id; for example "a_1||b_2" gives
     * (a, 1) and (b, 2).
     */
    private void fillSelectedTests(CustomElasticPackage selectPackage) {

        if (currentData != null && currentData.size() > 0) {
            currentData.clear();
        }
        String[] idsArr = selectPackage.getId().replace("||", ",").split(",");

        for (String s : idsArr) {
            String[] ids = s.split("_", 2);

            CurrentDataCovidNonCovid currentDataCovidNonCovid = new CurrentDataCovidNonCovid();
            currentDataCovidNonCovid.setDealType(ids[0]);
            currentDataCovidNonCovid.setDealTypeId(ids[1]);
            currentData.add(currentDataCovidNonCovid);

        }
    }

    /**
     * Adds the customer's existing tests after the package's tests so the server sees both.
     */
    private void appendSelectedTests(ArrayList<SelectTestIds> list) {

        for (int i = 0; i < list.size(); i++) {
            CurrentDataCovidNonCovid currentDataCovidNonCovid = new CurrentDataCovidNonCovid();
            currentDataCovidNonCovid.setDealType(list.get(i).testType);
            currentDataCovidNonCovid.setDealTypeId(list.get(i).getTestId());
            currentData.add(currentDataCovidNonCovid);

        }
    }

    /**
     * Maps each test id to its TAT; a later entry with the same id overwrites an earlier one.
     */
    private void fillTatMap(ArrayList<SearchDataExact> data) {
        for (int i = 0; i < data.size(); i++) {
            tatMap.put(data.get(i).getId(), data.get(i).getTatValue());
        }
    }

    /**
     * Used when editing a patient. Only patients with products get an entry, keyed "cus_" plus the
     * patient id, or plus the list index when the id is empty.
     */
    private Map<String, ArrayList<SelectTestIds>> buildPatientProductMapWithSelected() {

        Map<String, ArrayList<SelectTestIds>> stringArrayListMap = new HashMap<>();

        for (int position = 0; position < patientList.size(); position++) {
            if (patientList.get(position).getProductArr() != null && patientList.get(position).getProductArr().size() > 0) {
                if ("0".equalsIgnoreCase(customerId) && !TextUtils.isEmpty(newCustomerNumber)) {
                    // Recomputed for each patient with products, but the total is the same each
                    // time.
                    int bookingAmount = totalPatientPackagePrice();
                    upsellProduct.setBookingAmount(String.valueOf(bookingAmount));
                    upsellProduct.setNewCustomerNumber(newCustomerNumber);
                }
                if (TextUtils.isEmpty(patientList.get(position).getId())) {
                    stringArrayListMap.put("cus_" + position, patientList.get(position).getProductArr());
                } else {
                    stringArrayListMap.put("cus_" + patientList.get(position).getId(), patientList.get(position).getProductArr());
                }
            }
        }

        if (selectedTests != null && selectedTests.size() > 0) {
            // The customer's selected tests go under a key with a random number from 1 to 150.
            stringArrayListMap.put("cus_" + AppUtils.randomInRange(1, 150), selectedTests);
        }

        Logger.d("Jordan", "getPatientListPrductArray() Added productArray arr : " + new Gson().toJson(stringArrayListMap));

        return stringArrayListMap;
    }

    /**
     * Adds an entry for every patient, even one without products, keyed like
     * buildPatientProductMapWithSelected, plus the selected tests under a random key.
     */
    private Map<String, ArrayList<SelectTestIds>> buildPatientProductMap() {

        Map<String, ArrayList<SelectTestIds>> stringArrayListMap = new HashMap<>();
        for (int i = 0; i < patientList.size(); i++) {
            if (TextUtils.isEmpty(patientList.get(i).getId())) {
                stringArrayListMap.put("cus_" + i, patientList.get(i).getProductArr());
            } else {
                stringArrayListMap.put("cus_" + patientList.get(i).getId(), patientList.get(i).getProductArr());
            }
        }

        if (selectedTests != null && selectedTests.size() > 0) {
            stringArrayListMap.put("cus_" + AppUtils.randomInRange(1, 150), selectedTests);
        }

        Logger.d("Jordan", "getPatientListPrductArray() Added productArray arr : " + new Gson().toJson(stringArrayListMap));

        return stringArrayListMap;
    }

    /**
     * Sums package prices per patient. A cross-sell package zeroes that patient's subtotal:
     * packages 300 and 500 give 800, while 200 followed by a cross-sell 400 gives 0. Prices must
     * be integer strings, because Integer.valueOf throws otherwise.
     */
    public int totalPatientPackagePrice() {
        int total = 0;
        for (int i = 0; i < patientList.size(); i++) {
            int subTotal = 0;
            for (int j = 0; j < patientList.get(i).getPatientPackages().size(); j++) {
                int price = Integer.valueOf(patientList.get(i).getPatientPackages().get(j).getPackagePrice());
                subTotal = subTotal + price;

                if ("1".equalsIgnoreCase(patientList.get(i).getPatientPackages().get(j).getCrossSell())) { // a cross-sell package leaves this patient out of the total
                    subTotal = 0;
                    break;
                }
            }
            total = total + subTotal;
        }
        return total;
    }

    /**
     * Adds up booking totals, skipping any that are not integers: "1200", "abc" and "300" give
     * 1500.
     */
    private int sumBookingPrices() {
        int price = 0;
        for (int i = 0; i < bookings.size(); i++) {
            try {
                price = price + Integer.valueOf(bookings.get(i).getTotal_price_for_packages());
            } catch (NumberFormatException ex) {
            }
        }
        return price;
    }

    /**
     * Returns a copy of the selected tests under "cus_" plus customerId, or an empty map, which
     * the caller does not send.
     */
    private Map<String, ArrayList<SelectTestIds>> buildCustomerPackageMap() {

        Map<String, ArrayList<SelectTestIds>> stringArrayListMap = new HashMap<>();

        Logger.d("Sam", " mCurrentCustomerPackageList : " + new Gson().toJson(selectedTests));
        Logger.d("Sam", " mPatientPackageList : " + new Gson().toJson(patientPackages));


        if (selectedTests != null && selectedTests.size() >= 1) {
            ArrayList<SelectTestIds> mCurrentCustomerPackageList = new ArrayList<>(selectedTests);
            stringArrayListMap.put("cus_" + customerId, mCurrentCustomerPackageList);
        }

        Logger.d("Jordan", "getNewCustomerPatientListProductArray() Added dk productArray arr : " + new Gson().toJson(stringArrayListMap));

        return stringArrayListMap;
    }

    /**
     * Removes from the response list, in place, each test that is already a token, using Test's
     * equals, and returns the same list.
     */
    private ArrayList<Test> removeSelectedTests(ArrayList<Test> tests) {
        ArrayList<Test> selectedItems = searchView.getSelectedItems();

        for (Test selectedItem : selectedItems) {
            int loc = tests.indexOf(selectedItem);
            if (loc != -1) {
                tests.remove(loc);
            }
        }

        return tests;
    }

    /**
     * Hides the refresh action in search-only mode.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (isSearchOnly) {
            menu.findItem(R.id.btn_refresh).setVisible(false).setEnabled(false);
        }
    }

    /**
     * Returns the add-on result to the host activity and closes it. Coupon and refund flags are
     * passed as "1"/"0" strings, and refund extras are added only when the server sent refund
     * data.
     */
    void returnAddOnResult(UserData userData, String packageId, String costId, String packageName) {
        Intent intent = new Intent();
        Logger.d("Sam", "AddOnFragment mCustomPackage.getTitle() : " + selectedPackage.getName() +
                " mCustomPackage.getProductId() : " + selectedPackage.getId());
        intent.putExtra("package", packageName);
        intent.putExtra("costid", costId);
        intent.putExtra("packageid", packageId);
        intent.putExtra("message", userData.getMessage());
        if (userData.getCouponAdjustment() == 1) {
            intent.putExtra("coupon_adjustment", "1");
        } else {
            intent.putExtra("coupon_adjustment", "0");
        }
        if (userData.getWalletRefundResponse() != null) {
            if ("1".equalsIgnoreCase(userData.getWalletRefundResponse().getRefundIfAny())) {
                intent.putExtra("REFUND_ANY", "1");
                Logger.d("Reschdule", "Put refundAny  :");
                intent.putExtra("REFUND_MSG", userData.getWalletRefundResponse().getRefundMsg());
            } else {
                intent.putExtra("REFUND_ANY", "0");
            }
        }
        intent.putExtra("ONLY_GENDER_SPECIFIC", isGenderSpecific);
        intent.putExtra("PACKAGE_ONLY_FOR_GENDER", customerGender);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }


    /**
     * Hands the date list, the slot maps and this fragment to SlotPickerAdapter, which shares
     * these objects rather than copies.
     */
    void setupSlotList(final Dialog dialog, final List<SearchDataExact> mRadiologyDataExacts, final RecyclerView rvDateTimeList, final HashMap<String, Boolean> isSlotSelectedMap) {
        rvDateTimeList.setLayoutManager(new LinearLayoutManager(activity));
        rvDateTimeList.setHasFixedSize(true);
        if (activity != null) {
            slotPickerAdapter = new SlotPickerAdapter(dialog, activity, mRadiologyDataExacts, dateList, dateMap, timeMap, slotIdMap, slotMap, this, isSlotSelectedMap);
            rvDateTimeList.setAdapter(slotPickerAdapter);
        }
    }

    /**
     * Turns patients and bookings into the patient-detail list for the duplicate check. Booking
     * package ids are split on "||" or "," and then on the first "_".
     */
    private void buildPatientDetails(){
        if (patientList != null && patientList.size() > 0) {
            for (int i = 0; i < patientList.size(); i++) {
                PatientDetailCovidNonCovid patientDetailCovidNonCovid = new PatientDetailCovidNonCovid();
                // A new list for each patient keeps their packages apart; the field ends up
                // pointing at the last patient's list.
                packageDetails = new ArrayList<>();
                patientDetailCovidNonCovid.setCustomerId(patientList.get(i).id);

                for (int p = 0; p < patientList.get(i).getProductArr().size(); p++) {
                    PackageDetailCovidNonCovid packageDetailCovidNonCovid = new PackageDetailCovidNonCovid();
                    packageDetailCovidNonCovid.setDealType(patientList.get(i).getProductArr().get(p).getTestType());
                    packageDetailCovidNonCovid.setDealTypeId(patientList.get(i).getProductArr().get(p).getTestId());
                    packageDetails.add(packageDetailCovidNonCovid);
                }
                patientDetailCovidNonCovid.setPackageDetails(packageDetails);
                patientDetails.add(patientDetailCovidNonCovid);
            }
        }

        if (bookings != null && bookings.size() > 0) {
            for (int i = 0; i < bookings.size(); i++) {
                PatientDetailCovidNonCovid patientDetailCovidNonCovid = new PatientDetailCovidNonCovid();
                packageDetails = new ArrayList<>();
                patientDetailCovidNonCovid.setCustomerId(bookings.get(i).getCustomerid());

                for (int p = 0; p < bookings.get(i).getOrder_details().size(); p++) {
                    String[] packagesId = bookings.get(i).getOrder_details().get(p).getPackageid().replace("||", ",").split(",");
                    for (String packageid : packagesId) {
                        String[] packageId = packageid.split("_", 2);
                        PackageDetailCovidNonCovid packageDetailCovidNonCovid = new PackageDetailCovidNonCovid();
                        packageDetailCovidNonCovid.setDealType(packageId[0]);
                        packageDetailCovidNonCovid.setDealTypeId(packageId[1]);
                        packageDetails.add(packageDetailCovidNonCovid);
                    }
                }
                patientDetailCovidNonCovid.setPackageDetails(packageDetails);
                patientDetails.add(patientDetailCovidNonCovid);
            }

        }
    }

    /**
     * Refuses the package when any of its ids is already in packageIds, compared trimmed and
     * ignoring case. Otherwise it posts an add-on request for the booking, and the reply goes to
     * onAddOnResponse.
     */
    private void addPackage(final String packageId, final String costId, final String packageName, final ArrayList<CheckUpsellProductResponse.Data> response) {

        boolean packagesAlreadyExists = false;
            List<String> idList = Arrays.asList(packageId.split(","));
            List<String> itemsList = Arrays.asList(packageIds.split(","));
            for (int j = 0; j < idList.size(); j++) {
                for (int k = 0; k < itemsList.size(); k++) {
                    if (idList.get(j).trim().equalsIgnoreCase(itemsList.get(k).trim())) {
                        packagesAlreadyExists = true;
                        break;
                    }
                }
            }


        if (packagesAlreadyExists) {
            canProceed = false;
            ToastUtils.showToastRes(getActivity(), R.string.package_already_exists, Toast.LENGTH_SHORT);
            return;
        }

       // A second check: the id followed by a comma appearing anywhere in packageIds also counts
       // as a duplicate.
       if (packageIds.contains(packageId+",")) {
                canProceed = false;
                ToastUtils.showToastRes(getActivity(), R.string.package_already_exists, Toast.LENGTH_SHORT);
                return;
            }

            AppUtils.showDialogSafely(activity, progressDialog);
            final HashMap<String, String> data = new HashMap<>();
            CustomerBookingRequest customerBookingRequest = new CustomerBookingRequest();
            customerBookingRequest.setUser_id(userId);
            CustomerBookingRequest.TestPackage customerTestPackage = new CustomerBookingRequest.TestPackage();
            customerTestPackage.setPackage_id(packageId);
            customerTestPackage.setCostId(costId);
            customerBookingRequest.setTest_package(customerTestPackage);
            customerBookingRequest.setBooking_id(bookingId);
            customerBookingRequest.setCustomer_id(customerId);
            customerBookingRequest.setIsAddOn("1");
            customerBookingRequest.setPhlebo_id(PhleboApplication.getSessionManager().getUser().getUserId());
            customerBookingRequest.setSource("phlebo_app");
            customerBookingRequest.setAuth_token(PhleboApplication.getSessionManager().getUser().getAuthToken());
            // The test rows come from the upsell offers when present, otherwise from the package's
            // own tests.
            customerBookingRequest.setPackageArr(buildPackageArray(costId, response));

            RequestClass requestClass=new RequestClass();
            requestClass.setData(customerBookingRequest);

            GenericRequest request = new GenericRequest<>(activity, Request.Method.POST,
                    PhleboApplication.getApiConfig().getBaseUrl() + "phlebos_rest_api/addon_package", UserData.class,
                    requestClass, (userData) -> onAddOnResponse(packageId, costId, packageName, userData), this::onAddOnError);
            PhleboApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * With offers, each row takes the offer's related test and its flags; the cost id comes from
     * the first test's price id, so "a_12" with price "7" gives "7". Without offers, each test
     * "a_12" with price "7" becomes type "a", id "12", cost "7". TAT is looked up as type_id in
     * tatMap.
     */
    private ArrayList<SelectTestIds> buildPackageArray(String costId, ArrayList<CheckUpsellProductResponse.Data> response) {
        final ArrayList<SelectTestIds> temp = new ArrayList<>();
        if (response != null) {
            for (int j = 0; j < response.size(); j++) {
                String packageIdValue = selectedPackage.getSearchData().get(0).getId() + "_" + selectedPackage.getSearchData().get(0).getPriceId();
                final SelectTestIds testIds = new SelectTestIds();
                testIds.setTestId(response.get(j).getRelated_deal_type_id());
                testIds.setTestType(response.get(j).getRelated_deal_type());
                testIds.setCostId(packageIdValue.split("_", 3)[2]);
                testIds.setRelatedId(response.get(j).getId());
                testIds.setIsUpsell(response.get(j).getIs_upsell());
                testIds.setIsCrosssell(response.get(j).getIs_crosssell());
                testIds.setTestTat(String.valueOf(tatMap.get(response.get(j).getRelated_deal_type() + "_" + response.get(j).getRelated_deal_type_id())));
                temp.add(testIds);
            }
        } else {
            for (int j = 0; j < selectedPackage.getSearchData().size(); j++) {
                String packageIdValue = selectedPackage.getSearchData().get(j).getId() + "_" + selectedPackage.getSearchData().get(j).getPriceId();
                String[] strings = packageIdValue.split("_", 3);

                final SelectTestIds testIds = new SelectTestIds();
                testIds.setTestId(strings[1]);
                testIds.setTestType(strings[0]);
                testIds.setCostId(strings[2]);
                testIds.setTestTat(String.valueOf(tatMap.get(strings[0] + "_" + strings[1])));

                temp.add(testIds);
            }
        }

        return temp;
    }

    /**
     * Handles the server duplicate check. Any reply re-enables checks; a zero phlebo status or a
     * false status stops with a dialog, and a pass continues by the mode given to
     * checkDuplicateTests.
     */
    private void onCheckResponse(int buttonClicked, SiteSettingResponse checkDuplicateResponse) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        canCheckDuplicates = true;
        if (checkDuplicateResponse == null) {
            return;
        }

        if (!AppUtils.isNotZero(checkDuplicateResponse.getPhleboStatus())) {
            DialogUtils.showErrorDialog(activity, checkDuplicateResponse.getMessage());
            return;
        }
        canCheckDuplicates = true;
        canProceed = true;
        if (!checkDuplicateResponse.getStatus()) {
            canProceed = false;
            apiStatus = 1;
            DialogUtils.showMessageDialog(activity, checkDuplicateResponse.getMessage());
            return;
        }

        apiStatus = 0;

        if (buttonClicked == 0) {
            finishOrCheckUpsell();
        }

        if (buttonClicked == 2) {
            returnPackageResult();
        }

    }

    /**
     * Re-enables the duplicate check so the user can try again.
     */
    private void onCheckError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        canCheckDuplicates = true;
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);

    }

    /**
     * Returns the package directly only when there are no selected tests and the patient list
     * exists but is empty; every other case, including a null patient list, goes through the
     * upsell check.
     */
    private void finishOrCheckUpsell() {

        if (selectedTests == null) {
            if (patientList != null && patientList.size() < 1) {
                Intent intent = new Intent();
                intent.putExtra("package", selectedPackage.getName());
                intent.putExtra("costid", selectedPackage.getId());
                intent.putExtra("packageid", selectedPackage.getId());
                intent.putExtra("package_price", String.valueOf(selectedPackage.getPrice()));
                intent.putExtra("facilities_address", selectedPackage.getLabAddress());
                intent.putExtra("company_name", selectedPackage.getLabName());
                intent.putExtra("ONLY_GENDER_SPECIFIC", isGenderSpecific);
                intent.putExtra("PACKAGE_ONLY_FOR_GENDER", customerGender);
                intent.putExtra("includedTests", new Gson().toJson(selectedPackage.getSearchData()));
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                return;
            }
        }
        checkUpsellProducts();
    }

    /**
     * A "true" status with any offer marked upsell or cross-sell opens the choice dialog. No
     * offers, or a non-true status, adds the plain package: existing bookings post it, and new
     * bookings run the duplicate check again in mode 2 before returning it.
     */
    private void onUpsellResponse(CheckUpsellProductResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if ("true".equalsIgnoreCase(response.getStatus())) {
            if (response.getData() != null) {
                boolean upsellpResult = false;
                for (int j = 0; j < response.getData().size(); j++) {
                    if ("1".equalsIgnoreCase(response.getData().get(j).getIs_upsell()) || "1".equalsIgnoreCase(response.getData().get(j).getIs_crosssell())) {
                        upsellpResult = true;
                    }
                }
                if (upsellpResult) {
                    showUpsellDialog(response.getData());
                } else {
                    addWithoutUpsell();
                }
            } else {
                addWithoutUpsell();
            }
        } else {
            if (!isNewBooking) {
                addPackage(selectedPackage.getId(), selectedPackage.getId(), selectedPackage.getName(), null);
            } else {
                checkDuplicateTests(2);
            }
        }
    }

    private void onUpsellError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Existing bookings post the package; new bookings rerun the duplicate check in mode 2, which
     * ends in returnPackageResult.
     */
    private void addWithoutUpsell() {
        if (!isNewBooking) {
            addPackage(selectedPackage.getId(), selectedPackage.getId(), selectedPackage.getName(), null);
        } else {
            checkDuplicateTests(2);
        }
    }

    /**
     * Continues to the book-now checks only when every test has a slot; otherwise the picker stays
     * open.
     */
    private void onSlotsConfirmed(final int parentPosition, HashMap<String, Boolean> isSlotSelectedMap, View v, final Dialog dialog, View v1) {
        if (allSlotsSelected(searchResults.get(parentPosition).getSearchData(), isSlotSelectedMap)) {
            onBookNowClicked(v, parentPosition);
            dialog.dismiss();
        } else {
            ToastUtils.showToastMessage(activity, "Please select date and time for all the tests", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Returns the package to the caller and closes the screen. Outside the lead flow, any type
     * other than pathology also sends the lab, slot, merchant and the three slot maps as JSON; the
     * other branch sends only the package and its tests.
     */
    public void returnPackageResult() {

        if (!isLeadFromNavigation && !testType.equalsIgnoreCase("pathology")) {
            Intent intent = new Intent();
            intent.putExtra("package", selectedPackage.getName());
            intent.putExtra("costid", selectedPackage.getId());
            intent.putExtra("packageid", selectedPackage.getId());
            intent.putExtra("package_price", String.valueOf(selectedPackage.getPrice()));
            intent.putExtra("ONLY_GENDER_SPECIFIC", isGenderSpecific);
            intent.putExtra("PACKAGE_ONLY_FOR_GENDER", customerGender);
            intent.putExtra("facilities_address", selectedPackage.getLabAddress());
            intent.putExtra("company_name", selectedPackage.getLabName());
            intent.putExtra("date_value", slotDate);
            intent.putExtra("time_value", slotTime);
            intent.putExtra("slot_id", slotId);
            intent.putExtra("merchant_id", merchantId);

            final Gson serializer = new Gson();
            intent.putExtra("includedTests",serializer.toJson(selectedPackage.getSearchData()));
            intent.putExtra("DateHashMapValue", serializer.toJson(dateMap));

            intent.putExtra("TimeHashMapValue", serializer.toJson(timeMap));

            intent.putExtra("SlotIDHashMapValue", serializer.toJson(slotIdMap));

            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("package", selectedPackage.getName());
            intent.putExtra("costid", selectedPackage.getId());
            intent.putExtra("packageid", selectedPackage.getId());
            intent.putExtra("package_price", String.valueOf(selectedPackage.getPrice()));
            intent.putExtra("ONLY_GENDER_SPECIFIC", isGenderSpecific);
            intent.putExtra("PACKAGE_ONLY_FOR_GENDER", customerGender);
            intent.putExtra("includedTests", new Gson().toJson(selectedPackage.getSearchData()));
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    /**
     * Stores the radio choice; it takes effect in the next suggestion or search request.
     */
    private void onTestTypeChanged(RadioGroup radioGroup, int checkedId) {
        if (checkedId == R.id.rbPathology) {
            testTypeFilter = "pathology";
        } else if (checkedId == R.id.rbRadiology) {
            testTypeFilter = "radiology";
        }
    }

    /* runs the search again for the currently selected tests */
    public void onSearchRequested() {

        // Same token check as the search button, without the test-type and city checks.
        ArrayList<Test> selectedItems = searchView.getSelectedItems();

        if (selectedItems == null || selectedItems.size() == 0) {
            ToastUtils.showToastRes(activity, R.string.select_package_first, Toast.LENGTH_SHORT);
            return;
        }

        searchElastic(buildSearchRequest(selectedItems));

    }


    /**
     * Debounces typing: every change cancels the pending timer, and text of three or more
     * characters schedules a search 800 ms later.
     */
    private class SearchTextWatcher implements TextWatcher {


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (searchTimer != null) {
                searchTimer.cancel();
            }
        }

        @Override
        public void afterTextChanged(final Editable editable) {
            if (editable.length() < 3) {
                return;
            }

            // A new Timer for each qualifying change; the previous one was cancelled in
            // onTextChanged.
            searchTimer = new Timer();

            searchTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    // Runs on the timer thread, so it stops when the fragment has no activity.
                    if (activity == null) {
                        return;
                    }
                    Logger.d("Sam", "afterTextChanged " + editable.toString());
                    // Token separators are removed, so "lipid, " becomes "lipid" before the length
                    // check.
                    String textToFilter = editable.toString().replace(",", "").trim();
                    Logger.d("Sam", "textToFilter " + textToFilter);

                    if (textToFilter.length() > 2) {
                        // A camp id other than "0" routes the search to the camp package list.
                        if (!"0".equalsIgnoreCase(campId) && campId != null) {
                            searchCampPackages(textToFilter);
                        } else {
                            searchSuggestions(textToFilter);
                        }

                    } else {
                        // Adapter changes are posted to the UI thread.
                        activity.runOnUiThread(suggestionAdapter::clear);
                    }
                }
            }, 800);
        }

    }

    /**
     * Shows the package's popup message. The dialog cannot be cancelled, so OK is the only way on,
     * and it continues booking.
     */
    private void showPopupMessage(String phleboAppPop, View v, int parentPosition) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setMessage(phleboAppPop);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(R.string.ok, (dialog, which) -> onBookNowRetry(v, parentPosition, dialog, which));
        alertDialogBuilder.show();
    }

    private void onAddOnError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Turns each test id into a TAT deal: "a_12" gives type "a" and id 12. The id part must parse
     * as an int, and a null or empty list gives an empty result.
     */
    public ArrayList<NewTatRequest.DealTatData> buildTatDeals(ArrayList<SearchDataExact> mSearchData) {

        ArrayList<NewTatRequest.DealTatData> list = new ArrayList<>();

        if (mSearchData == null || mSearchData.isEmpty()) {
            return list;
        }

        for (int i = 0; i < mSearchData.size(); i++) {

            String[] strings = mSearchData.get(i).getId().split("_", 2);

            NewTatRequest.DealTatData data = new NewTatRequest.DealTatData();
            data.setDeal_type_id(Integer.parseInt(strings[1]));
            data.setDeal_type(strings[0]);
            list.add(data);
        }
        return list;
    }

    /**
     * Booking time for the TAT request in 24-hour "HH:mm" form.
     */
    public String currentTime() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        return simpleDateFormat.format(cal.getTime());
    }

    /**
     * True only when every test id maps to true in the slot map.
     */
    public boolean allSlotsSelected(List<SearchDataExact> mRadiologyDataExacts, HashMap<String, Boolean> isSlotSelectedMap) {
        boolean isSlotsSelected = true;
        for (int i = 0; i < mRadiologyDataExacts.size(); i++) {
            if (!isSlotSelectedMap.get(mRadiologyDataExacts.get(i).getId())) {
                isSlotsSelected = false;
                break;
            }
        }
        return isSlotsSelected;
    }

    /**
     * Handles the add-on reply. A zero phlebo status shows an error; success either shows the
     * server message first or returns at once; failure shows the message and stays on the screen.
     */
    private void onAddOnResponse(String packageId, String costId, String packageName, UserData data) {

        AppUtils.dismissDialogSafely(activity, progressDialog);

        if (!AppUtils.isNotZero(data.getPhleboStatus())) {
            DialogUtils.showErrorDialog(activity, data.getMessage());
            return;
        }
        canProceed = false;
        if (data.isSuccess()) {
            if (data.getShowMessage() > 0) {
                showAddOnAlert(data.getMessage(), data, packageId, costId, packageName);
            } else {
                returnAddOnResult(data, packageId, costId, packageName);
            }
        } else {
            DialogUtils.showMessageDialog(activity, data.getMessage());
        }

    }

    /**
     * Shows the server message in an alert that cannot be cancelled; its OK returns the add-on
     * result.
     */
    private void showAddOnAlert(String message, final UserData data, final String packageId, final String costId, final String packageName) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(R.string.ok, (dialog, which) -> onAddOnConfirmed(data, packageId, costId, packageName, dialog, which));
        alertDialogBuilder.show();
    }

    private void onAddOnConfirmed(UserData data, String packageId, String costId, String packageName, DialogInterface dialog, int which) {
        dialog.dismiss();
        returnAddOnResult(data, packageId, costId, packageName);
    }

    /**
     * Goes straight to onBookNowClicked, so the popup scan in onAddItem is not repeated.
     */
    private void onBookNowRetry(View v, int parentPosition, DialogInterface dialog, int which) {
        dialog.dismiss();
        onBookNowClicked(v, parentPosition);
    }

    private void onGenderDialogDismissed(DialogInterface dialogInterface) {
        canProceed = false;
    }

    /**
     * Attached to the continue button, which showGenderDialog hides.
     */
    private void onGenderContinue(Dialog mDialog, View view) {
        checkDuplicatesIfAllowed();
        mDialog.dismiss();
    }

    private void onGenderCancel(Dialog mDialog, View view) {
        canProceed = false;
        mDialog.dismiss();
    }

    /**
     * Shows the gender-restriction message. Only the OK button is visible, and it cancels the add.
     */
    private void showGenderDialog(String errorMsg, Activity activity) {
        final Dialog mDialog = new Dialog(activity);
        if (mDialog.getWindow() != null) {
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.two_btn_dialog);
        if (mDialog.getWindow() != null) {
            mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        mDialog.setCanceledOnTouchOutside(false);
        TextView id_dialog_box_hdr = mDialog.findViewById(R.id.id_dialog_box_hdr);
        CustomTextView id_dialog_close_ic = mDialog.findViewById(R.id.id_dialog_close_ic);
        TextView id_dialog_messege = mDialog.findViewById(R.id.id_dialog_messege);
        id_dialog_messege.setText(errorMsg);
        id_dialog_box_hdr.setText(getString(R.string.gender_specific_test));

        Button id_dialog_yes = mDialog.findViewById(R.id.id_dialog_yes);
        id_dialog_yes.setText(getString(R.string.continue_init));
        id_dialog_yes.setVisibility(View.GONE);

        Button id_dialog_no = mDialog.findViewById(R.id.id_dialog_no);
        id_dialog_no.setText(getString(R.string.init_ok));
        id_dialog_close_ic.setVisibility(View.GONE);

        id_dialog_yes.setOnClickListener(new ClickListenerWrapper(v ->  onGenderContinue(mDialog, v)));
        id_dialog_no.setOnClickListener(new ClickListenerWrapper(v -> onGenderCancel(mDialog, v)));

        mDialog.show();

        // Set after show; any dismissal, including the OK button's, ends the current attempt.
        mDialog.setOnDismissListener(this::onGenderDialogDismissed);

    }

    /**
     * Builds the product search body from the token product ids. It first copies the picked type
     * and city into testType and cityId when searchMode is above 0, so later steps use them too.
     * Any exception inside the try returns null.
     */
    private ElasticSearchRequest buildSearchRequest(ArrayList<Test> testIds) {

        if (searchMode>0 && (!TextUtils.isEmpty(testTypeFilter))) {
            testType = testTypeFilter;
        }

        if (searchMode>0 && (!TextUtils.isEmpty(selectedCityId) && !selectedCityId.equalsIgnoreCase("0"))) {
            cityId = selectedCityId;
        }


        ElasticSearchRequest elasticSearchRequest = new ElasticSearchRequest();
        // Outside the try, so a non-integer cityId throws here instead of returning null.
        elasticSearchRequest.setCity(Integer.parseInt(cityId));
        elasticSearchRequest.setProductType(testType);
        elasticSearchRequest.setOrderBy("desc");
        elasticSearchRequest.setOrderFeild("price");
        elasticSearchRequest.setSource("phlebo_app");

        try {
            if (testIds != null) {

                ArrayList<String> searchValue = new ArrayList<>();
                for (int i = 0; i < testIds.size(); i++) {
                    searchValue.add(testIds.get(i).getProductId());
                }
                elasticSearchRequest.setSearchValue(searchValue);
            }

            // Radiology uses the spinner sort and a location: the argument coordinates when both
            // are above zero, else the stored current location under the same rule, else none.
            if (testType != null && testType.equalsIgnoreCase("radiology")) {


                if ((testType != null && testType.equalsIgnoreCase("radiology"))) {
                    if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude) && (Double.parseDouble(latitude) > 0 && Double.parseDouble(longitude) > 0)) {
                        elasticSearchRequest.setLatitude(Double.parseDouble(latitude));
                        elasticSearchRequest.setLongitude(Double.parseDouble(longitude));
                    } else if (!TextUtils.isEmpty(AppPreferences.getInstance().getCurrentLocationLat(activity)) && !TextUtils.isEmpty(AppPreferences.getInstance().getCurrentLocationLong(activity)) && (Double.parseDouble(AppPreferences.getInstance().getCurrentLocationLat(activity)) > 0 && Double.parseDouble(AppPreferences.getInstance().getCurrentLocationLong(activity)) > 0)) {
                        elasticSearchRequest.setLatitude(Double.parseDouble(AppPreferences.getInstance().getCurrentLocationLat(activity)));
                        elasticSearchRequest.setLongitude(Double.parseDouble(AppPreferences.getInstance().getCurrentLocationLong(activity)));
                    }

                }
                elasticSearchRequest.setOrderBy(sortOrder);
                elasticSearchRequest.setOrderFeild(sortField);


            }

            // Channel pricing ids are sent only when default pricing is off and a real channel is
            // present; otherwise both are 0.
            if (!PreferenceHelper.isDefaultPricing(activity) && channelType != null && !channelType.isEmpty() && channelUser != null && !channelUser.isEmpty() && !channelType.equalsIgnoreCase("0") && !channelUser.equalsIgnoreCase("0")) {
                elasticSearchRequest.setChannelType(Integer.parseInt(channelType));
                elasticSearchRequest.setChannelUser(Integer.parseInt(channelUser));
            } else {
                elasticSearchRequest.setChannelType(0);
                elasticSearchRequest.setChannelUser(0);
            }

            if (channelType != null && !channelType.isEmpty() && channelUser != null && !channelUser.isEmpty() && !channelType.equalsIgnoreCase("0") && !channelUser.equalsIgnoreCase("0")) {
                elasticSearchRequest.setIsB2b(1);
            } else {
                elasticSearchRequest.setIsB2b(0);
            }


            if (customerGender != null) {
                Logger.d("Sam", "AddOnFragment Data " + new Gson().toJson(elasticSearchRequest));
            }

        } catch (Exception ex) {
            Logger.d(TAG, "getSearchJson ex.getMessage() : " + ex.getMessage());
            return null;
        }
        return elasticSearchRequest;
    }

    /**
     * Creates the fragment with no arguments, so onCreate reads no settings and the
     * argument-backed lists stay null until arguments are set.
     */
    public static AddOnFragment newInstance() {
        return new AddOnFragment();
    }

    /** The radiology slots held for the slot picker. */
    List<RadiologyTimeSlotsResponse.Data.SlotData> getRadiologySlots() {
        return slotList;
    }
}
