/*
 * Collects a lead's mobile number, name, gender, age, optional blood-pressure and sugar readings,
 * state, city, tentative test date and package, and posts them to a lead-generation endpoint.
 * Fragment arguments read in onAttach seed the customer's location, booking and channel values.
 * onCreateView builds the form and starts a states fetch, and choosing a state starts a cities
 * fetch whose callback preselects the customer's city. The package comes back from another
 * activity under request code 53, and submitting runs validateForm and then submitLead. A
 * debounced timer on the mobile field warns when the number already belongs to a patient in this
 * booking.
 */
package unnamed;

import android.app.Activity;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.AddOnActivity;
import com.tortarex.phlebo.MainActivity;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.CustomerResponse;
import com.tortarex.phlebo.model.NewBookingStateResponse;
import com.tortarex.phlebo.model.Patient;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The fragment is its own click, item-selection and focus listener, so each callback switches on
 * the view id to find out which widget fired; onItemClick and onNothingSelected are left empty.
 */
public class AddPatientLeadFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, View.OnFocusChangeListener {

    private static final String TAG = "T9";
    private EditText nameField;
    private EditText mobileField;
    private RadioButton maleRadio;
    private RadioButton femaleRadio;
    private Spinner stateSpinner;
    private Spinner citySpinner;
    private ArrayAdapter<NewBookingStateResponse.State> stateAdapter;
    private ArrayAdapter<NewBookingStateResponse.State> cityAdapter;
    private TextView subscriptionText;
    private Spinner patientSpinner;
    private ArrayList<CustomerResponse.Customer> customerResults;
    /**
     * "0" marks a customer not yet picked from the patient list. fillCustomerForm replaces it,
     * clearPatientForm restores it, and submitLead sends it as customer_id.
     */
    private String customerId = "0";
    /**
     * Holds the last ten-character mobile value the duplicate check has looked at, so the same
     * number is not checked twice in a row. Filling or clearing the form empties it so the check
     * runs again.
     */
    private String lastCheckedMobile = "";
    /**
     * A new timer is created on each edit of the mobile field. onTextChanged and onDestroy cancel
     * the previous one.
     */
    private Timer duplicateCheckTimer;
    private ProgressDialog progressDialog;
    private View dataViewForm;
    /**
     * Set in onAttach only when the context is an Activity. Every dialog, toast, request and
     * intent in this fragment uses it.
     */
    private Activity activity;
    /**
     * Backing data for the state spinner once loaded. Index 0 is always the placeholder with id
     * "0", so real entries start at 1.
     */
    private ArrayList<NewBookingStateResponse.State> statesList;
    private ArrayList<NewBookingStateResponse.State> citiesList;
    private String customerState, customerCity;
    private String customerCityId;
    private String bookingId;
    private String channelTypeId;
    private String campId;
    private String channelPartnerId;
    private ArrayList<Patient> patientList;
    /**
     * Stays empty until onActivityResult receives a package. submitLead sends it as is.
     */
    private String packageId = "";
    /**
     * Decides in onLeadSaved whether success restarts the main screen or finishes the host
     * activity with a result.
     */
    private boolean fromNavigation;
    private EditText ageField;
    private RadioGroup genderGroup;
    private CheckBox bpCheckBox;
    private CheckBox sugarCheckBox;
    private LinearLayout bpLayout;
    private EditText systolicField;
    private EditText diastolicField;
    private LinearLayout sugarLayout;
    private EditText tentativeDateField;
    private EditText sugarField;

    /**
     * Closes the progress dialog that fetchStates opened and shows the message PaymentLinkHelper
     * derives from the Volley error.
     */
    private void onStatesError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Handles the lead reply in two stages. When AppUtils.isNotZero reports the phlebo status as
     * zero, a blocking error dialog shows the server message. Otherwise the success flag decides:
     * failure only toasts, and success toasts and then leaves the screen.
     */
    private void onLeadSaved(CustomerResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (!AppUtils.isNotZero(response.getPhleboStatus())) {
            DialogUtils.showErrorDialog(activity, response.getMessage());
        } else {
            if (response.isSuccess()) {
                ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_LONG);
                if (fromNavigation) {
                    // CLEAR_TOP brings an existing MainActivity to the front and drops the screens
                    // above it, and the booking_complete extra tells it the flow ended.
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("booking_complete", true);
                    activity.startActivity(intent);
                } else {
                    // RESULT_OK set before finish lets the activity that opened this form see the
                    // lead was saved.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            } else {
                ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_LONG);
            }
        }
    }

    private void onLeadError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Only shows or hides the readings. Text typed into the hidden fields stays, but validateForm
     * and submitLead read those fields only while the box is checked.
     */
    private void toggleBpLayout(CompoundButton button, boolean checked) {
        if (checked) {
            bpLayout.setVisibility(View.VISIBLE);
        } else {
            bpLayout.setVisibility(View.GONE);
        }
    }

    private void toggleSugarLayout(CompoundButton button, boolean checked) {
        if (checked) {
            sugarLayout.setVisibility(View.VISIBLE);
        } else {
            sugarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The picker's month is zero-based, so one is added before the dd/MM/yyyy string is built. For
     * example, monthOfYear 0 becomes month 1. The string is then reformatted to yyyy-MM-dd, the
     * pattern showDatePicker parses back.
     */
    private void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        String dateString = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
        dateString = AppUtils.reformatDate(dateString, "dd/MM/yyyy", "yyyy-MM-dd");
        // Clearing before setText makes sure no earlier date text is left behind.
        tentativeDateField.getText().clear();
        tentativeDateField.setText(dateString);

    }

    /**
     * Returns the identity part of the form to a new customer state. The customer id goes back to
     * "0", the package label is emptied, and the whole form is re-enabled. Clearing
     * lastCheckedMobile lets the duplicate check examine the next number typed even if it matches
     * the last one.
     */
    private void clearPatientForm() {
        nameField.setText("");
        mobileField.setText("");
        genderGroup.clearCheck();
        patientSpinner.setSelection(0);
        customerId = "0";
        subscriptionText.setText("");
        AppUtils.setEnabledRecursively(dataViewForm, true);
        lastCheckedMobile = "";
    }

    /**
     * Copies the picked customer into the form. The customer id is set before the mobile text
     * changes, and lastCheckedMobile is cleared so the watcher checks the filled number. A gender
     * other than M or F leaves the radio buttons as they were. Age and email are not copied.
     */
    private void fillCustomerForm(CustomerResponse.Customer customer) {
        subscriptionText.setText("");
        nameField.setText(customer.getCustomerName());
        customerId = customer.getCustomerId();
        lastCheckedMobile = "";
        mobileField.setText(customer.getMobile());
        if (customer.getGender() != null) {
            if (customer.getGender().equalsIgnoreCase("M")) {
                maleRadio.setChecked(true);
                femaleRadio.setChecked(false);
            } else if (customer.getGender().equalsIgnoreCase("F")) {
                maleRadio.setChecked(false);
                femaleRadio.setChecked(true);
            }
        }

    }

    /**
     * Opens the picker at today's date unless the field holds something other than the
     * tentative_date placeholder. That text is parsed as yyyy-MM-dd, and a null parse result keeps
     * today.
     */
    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        if (!getString(R.string.tentative_date).equalsIgnoreCase(tentativeDateField.getText().toString())) {
            Date d = AppUtils.parseDateWithPattern("yyyy-MM-dd", tentativeDateField.getText().toString());
            if (d != null) calendar.setTime(d);

        }
        // The listener lambda sends the chosen day back through onDateSet, which writes it into
        // the field.
        DatePickerDialog dpd = DatePickerDialog.newInstance((view, year, monthOfYear, dayOfMonth) ->
                onDateSet(view, year, monthOfYear, dayOfMonth), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Selectable range: today up to three months ahead
        Calendar now = Calendar.getInstance();
        now.add(Calendar.MONTH, 3);
        dpd.setMinDate(Calendar.getInstance());
        dpd.setMaxDate(now);
        dpd.setAccentColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        // The cast needs the host to be a FragmentActivity, because the picker is a dialog
        // fragment shown through the support fragment manager.
        dpd.show(((FragmentActivity) activity).getSupportFragmentManager(), getString(R.string.calender));
    }

    /**
     * Returns true when the age is blank or outside the inclusive range from PreferenceHelper, and
     * marks the field and focuses it. For example, with a minimum of 5 and a maximum of 90, the
     * values 5 and 90 pass and 4 fails.
     */
    private boolean isAgeInvalid() {
        if (ageField.getText().toString().trim().equalsIgnoreCase("")) {
            ageField.setError("Please enter Age");
            ageField.requestFocus();
            return true;
        } else if (!(PreferenceHelper.getMinAgeForSampleCollection(activity) <= Integer.parseInt(ageField.getText().toString()) && Integer.parseInt(ageField.getText().toString()) <= PreferenceHelper.getMaxAgeForSampleCollection(activity))) {
            ageField.setError(String.format(getResources().getString(R.string.age_limit_string), PreferenceHelper.getMinAgeForSampleCollection(activity), PreferenceHelper.getMaxAgeForSampleCollection(activity)));
            ageField.requestFocus();
            return true;
        }
        return false;
    }

    /**
     * cityId is passed through to onCitiesLoaded so that city can be preselected once the list
     * arrives.
     */
    private void fetchCities(String stateId, String cityId) {
        // The dialog shown here is dismissed by onCitiesLoaded or onCitiesError, whichever Volley
        // calls.
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setState_id(stateId);
        RequestClass request = new RequestClass();
        request.setData(phleboGeneralRequest);
        // The lambda captures cityId, so the id to preselect reaches onCitiesLoaded with the
        // reply.
        GenericRequest<NewBookingStateResponse> citiesRequest = new GenericRequest<>(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "phlebos_rest_api/getCitiesByStateId", NewBookingStateResponse.class, request, response -> onCitiesLoaded(cityId, response), error -> onCitiesError(error));
        PhleboApplication.getVolleyQueue().addToRequestQueue(citiesRequest);
    }

    /**
     * Posts a request whose data object is empty, so no filter is sent. The reply fills the state
     * spinner through onStatesLoaded.
     */
    private void fetchStates() {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        RequestClass request = new RequestClass();
        request.setData(phleboGeneralRequest);
        GenericRequest<NewBookingStateResponse> statesRequest = new GenericRequest<>(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "phlebos_rest_api" + "/statesList", NewBookingStateResponse.class, request, response -> onStatesLoaded(response), error -> onStatesError(error));
        PhleboApplication.getVolleyQueue().addToRequestQueue(statesRequest);
    }

    /**
     * Builds the lead from the current form state. Gender becomes "M", "F" or an empty string. The
     * booking id goes in only when the arguments supplied one. The state and city ids may be the
     * placeholder "0". Sugar and blood-pressure values are included only while their boxes are
     * checked. The source is always phlebo_app.
     */
    private void submitLead() {
        // Stays on screen until onLeadSaved or onLeadError dismisses it, which blocks a second
        // submit while the first is in flight.
        AppUtils.showDialogSafely(activity, progressDialog);
        String selectedGender = "";
        if (maleRadio.isChecked()) {
            selectedGender = "M";
        } else if (femaleRadio.isChecked()) {
            selectedGender = "F";
        }
        PhleboGeneralRequest generalRequest = new PhleboGeneralRequest();
        if (bookingId != null) {
            generalRequest.setBooking_id(bookingId);
        }
        generalRequest.setContact_number(mobileField.getText().toString());
        generalRequest.setCustomer_id(customerId);
        generalRequest.setGender(selectedGender);
        generalRequest.setCreated_by(PhleboApplication.getUserData().getUser().getUserId());
        if (citySpinner.getSelectedItem() != null) {
            generalRequest.setLead_city(((NewBookingStateResponse.State) citySpinner.getSelectedItem()).getId());
        }
        if (stateSpinner.getSelectedItem() != null) {
            generalRequest.setLead_state(((NewBookingStateResponse.State) stateSpinner.getSelectedItem()).getId());
        }
        generalRequest.setLead_source("phlebo_app");
        generalRequest.setName(nameField.getText().toString());
        generalRequest.setTest_request_date(tentativeDateField.getText().toString());
        generalRequest.setPackage_id(packageId);
        if (sugarCheckBox.isChecked()) {
            generalRequest.setSugar_level(sugarField.getText().toString());
        }
        if (bpCheckBox.isChecked()) {
            generalRequest.setBp_systolic_val(systolicField.getText().toString());
            generalRequest.setBp_diastolic_val(diastolicField.getText().toString());
        }
        generalRequest.setAge(ageField.getText().toString());
        RequestClass request = new RequestClass();
        request.setData(generalRequest);
        GenericRequest<CustomerResponse> leadRequest = new GenericRequest<>(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Lead_gen/generateLead", CustomerResponse.class, request, response -> onLeadSaved(response), error -> onLeadError(error));
        PhleboApplication.getVolleyQueue().addToRequestQueue(leadRequest);
    }

    /**
     * On success the city list is rebuilt with the "0" placeholder in front and reset to index 0.
     * The loop then selects the first real entry that matches either the passed cityId or, failing
     * that, the customerCity name. Each entry is tested against both, so an earlier name match
     * wins over a later id match. For example, with cityId "12" and entries [0, "7", "12"], index
     * 2 is selected.
     */
    private void onCitiesLoaded(String cityId, NewBookingStateResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (response.isSuccess()) {
            cityAdapter.clear();
            ArrayList<NewBookingStateResponse.State> cityList = new ArrayList<>();
            cityList.add(0, new NewBookingStateResponse.State("0", "Select City"));
            cityList.addAll(response.getStates());
            citiesList = cityList;
            cityAdapter.addAll(cityList);
            // Passing false moves the selection without animation.
            citySpinner.setSelection(0, false);

            for (int j = 1; j < cityList.size(); j++) {
                Logger.trace(TAG, "cityId    :" + cityId + "cityList.get(j).getId() :" + cityList.get(j).getId());
                if (!TextUtils.isEmpty(cityId) && cityList.get(j).getId().equalsIgnoreCase(cityId)) {
                    citySpinner.setSelection(j, false);
                    Logger.log(TAG, "cityList.setSelection(j);: " + cityList.get(j).getName());
                    break;
                } else if (!TextUtils.isEmpty(customerCity) && customerCity.equalsIgnoreCase(cityList.get(j).getName())) {
                    citySpinner.setSelection(j, false);
                    Logger.log(TAG, "cityList.setSelection(j);: " + cityList.get(j).getName());
                    break;
                }
            }
            Logger.trace(TAG, "cityId    :" + cityId);
        } else {
            // On a failed reply only the selection is reset, and the cities already in the adapter
            // stay.
            citySpinner.setSelection(0, false);
        }
    }

    private void onCitiesError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * The adapter is cleared before the success check, so a failed reply leaves the state spinner
     * empty apart from the toast. The placeholder is inserted into the response's own list.
     * customerState is compared with each entry's name and then its id, and the first entry
     * matching either is selected.
     */
    private void onStatesLoaded(NewBookingStateResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        stateAdapter.clear();
        if (response.isSuccess()) {
            ArrayList<NewBookingStateResponse.State> stateList = response.getStates();
            stateList.add(0, new NewBookingStateResponse.State("0", "Select State"));
            statesList = stateList;
            stateAdapter.addAll(stateList);

            for (int j = 1; j < stateList.size(); j++) {
                Logger.trace(TAG, "customerState    :" + customerState + " states.get(j).getId() :" + stateList.get(j).getName() + " j :"+j);
                if (!TextUtils.isEmpty(customerState) && customerState.equalsIgnoreCase(stateList.get(j).getName())) {
                    // Selecting a real state leads onItemSelected to fetch that state's cities.
                    stateSpinner.setSelection(j, true);
                    break;
                } else if (!TextUtils.isEmpty(customerState) && customerState.equalsIgnoreCase(stateList.get(j).getId())) {
                    stateSpinner.setSelection(j, true);
                    break;
                }
            }
        } else {
            ToastUtils.showToastRes(activity, R.string.unable_fetch_state, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 53 is the one onClick uses to start the package picker. A null intent is
        // ignored.
        if (requestCode == 53 && resultCode == Activity.RESULT_OK) {
            if (data == null) return;
            String package_price = "";
            String package_name = data.getStringExtra("package");
            // packageId is taken even when the name or price is missing. The label is only
            // updated, and its error cleared, when all three values are present.
            packageId = data.getStringExtra("packageid");
            package_price = data.getStringExtra("package_price");
            if (package_name != null && package_price != null && subscriptionText != null) {
                subscriptionText.setText(package_name);
                subscriptionText.setError(null);
            }
        }
    }

    /**
     * Reads the launch arguments before the view exists. The customer's state, city and city id
     * drive the spinner preselection, the booking and channel values go into requests, and
     * patient_list feeds the duplicate checks. Without arguments the channel type and partner
     * default to "0" and the other values stay null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        if (arguments != null) {
            String mobileToSearch = arguments.getString("user_id", "");
            customerState = arguments.getString("state");
            customerCity = arguments.getString("city");
            customerCityId = arguments.getString("city_id");
            bookingId = arguments.getString("booking_id");
            channelTypeId = arguments.getString("channel_type_id");
            campId = arguments.getString("camp_id");
            channelPartnerId = arguments.getString("channel_partner_id");
            fromNavigation = arguments.getBoolean("is_lead_from_navigation", false);
            CustomerResponse.Customer argumentCustomer = new CustomerResponse.Customer();
            argumentCustomer.setAge(arguments.getString("customer_age"));
            argumentCustomer.setCustomerName(arguments.getString("customer_name"));
            argumentCustomer.setGender(arguments.getString("customer_gender"));
            argumentCustomer.setMobile(arguments.getString("customer_mobile"));
            argumentCustomer.setCustomerId(arguments.getString("user_id"));
            argumentCustomer.setEmail(arguments.getString("customer_email"));

            // May be null when the caller passes no list. Both duplicate checks test for null
            // before looping.
            patientList = (ArrayList<Patient>) arguments.getSerializable("patient_list");
            Logger.log(TAG, "mPatientList :" + new JsonSerializer().toJson(patientList));

        } else {
            channelTypeId = "0";
            channelPartnerId = "0";
        }
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    /**
     * Both package views open AddOnActivity. The city id comes from the selected city unless that
     * is the "0" placeholder, in which case the city id from the arguments is sent. Gender is
     * passed here as Male or Female, not the M and F used by submitLead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_patient_select_subscription:
            case R.id.txv_patient_subscription:
                Intent addOnIntent = new Intent(activity, AddOnActivity.class);

                // The city adapter always holds at least the placeholder after onCreateView, so a
                // selected item exists here.
                if (!((NewBookingStateResponse.State) citySpinner.getSelectedItem()).getId().equalsIgnoreCase("0")) {
                    addOnIntent.putExtra("city_id", ((NewBookingStateResponse.State) citySpinner.getSelectedItem()).getId());
                } else {
                    addOnIntent.putExtra("city_id", customerCityId);
                }
                addOnIntent.putExtra("isNewBooking", true);
                addOnIntent.putExtra("title", getString(R.string.select_package));
                addOnIntent.putExtra("channel_type_id", channelTypeId);
                addOnIntent.putExtra("camp_id", campId);
                addOnIntent.putExtra("channel_partner_id", channelPartnerId);
                String gender = maleRadio.isChecked() ? "Male" : femaleRadio.isChecked() ? "Female" : "";
                addOnIntent.putExtra("customer_gender", gender);
                startActivityForResult(addOnIntent, 53);
                break;
            case R.id.tentative_date:
                showDatePicker();
                break;
            case R.id.txv_add_new_patient:
                // The lead is sent only after every field rule in validateForm passes.
                if (validateForm()) {
                    submitLead();
                }

                break;
        }

    }

    /**
     * Runs after onAttach, so activity is already set when the progress dialog is created.
     * setHasOptionsMenu makes onPrepareOptionsMenu run.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.add_patient_lead_form_layout, container, false);
        nameField = (EditText) rootView.findViewById(R.id.edt_patient_name);
        mobileField = (EditText) rootView.findViewById(R.id.edt_patient_mobile);
        mobileField.addTextChangedListener(new MobileNumberWatcher());
        dataViewForm = rootView.findViewById(R.id.lly_data_view_form);
        stateSpinner = (Spinner) rootView.findViewById(R.id.id_edt_lead_state_text);
        citySpinner = (Spinner) rootView.findViewById(R.id.id_edt_lead_city_text);
        stateSpinner.setOnItemSelectedListener(this);
        citySpinner.setOnItemSelectedListener(this);
        tentativeDateField = (EditText) rootView.findViewById(R.id.tentative_date);
        ageField = (EditText) rootView.findViewById(R.id.edt_customer_age);
        tentativeDateField.setOnFocusChangeListener(this);
        tentativeDateField.setOnClickListener(new ClickListenerWrapper(this));
        AppUtils.hideKeyboard(container);

        maleRadio = (RadioButton) rootView.findViewById(R.id.edt_patient_gender_male);
        femaleRadio = (RadioButton) rootView.findViewById(R.id.edt_patient_gender_female);
        genderGroup = (RadioGroup) rootView.findViewById(R.id.edt_patient_gender);
        LinearLayout subscriptionButton = (LinearLayout) rootView.findViewById(R.id.btn_patient_select_subscription);
        Button submitButton = (Button) rootView.findViewById(R.id.txv_add_new_patient);
        subscriptionText = (TextView) rootView.findViewById(R.id.txv_patient_subscription);
        ArrayList<NewBookingStateResponse.State> patientOptions = new ArrayList<>();
        patientOptions.add(new NewBookingStateResponse.State("0", "Select Patient"));
        patientSpinner = (Spinner) rootView.findViewById(R.id.edt_patient_list_spinner);
        ArrayAdapter<NewBookingStateResponse.State> patientAdapter = new ArrayAdapter<>(activity, R.layout.simple_dropdown_item, patientOptions);
        patientSpinner.setAdapter(patientAdapter);
        patientSpinner.setOnItemSelectedListener(this);
        patientSpinner.setVisibility(View.GONE);
        subscriptionButton.setOnClickListener(new ClickListenerWrapper(this));
        subscriptionText.setOnClickListener(new ClickListenerWrapper(this));
        submitButton.setOnClickListener(new ClickListenerWrapper(this));
        citiesList = new ArrayList<>();
        citiesList.add(new NewBookingStateResponse.State("0", "Select City"));
        cityAdapter = new ArrayAdapter<>(activity, R.layout.simple_dropdown_item_new_sppiner, citiesList);
        citySpinner.setAdapter(cityAdapter);

        statesList = new ArrayList<>();
        stateAdapter = new ArrayAdapter<>(activity, R.layout.simple_dropdown_item_new_sppiner, statesList);
        stateSpinner.setAdapter(stateAdapter);
        patientSpinner.setVisibility(View.GONE);
        // The reply arrives asynchronously, so the views bound after this call are ready before
        // onStatesLoaded runs.
        fetchStates();
        bpCheckBox = rootView.findViewById(R.id.id_check_box_bp);
        sugarCheckBox = rootView.findViewById(R.id.id_check_box_sugar);
        bpLayout = rootView.findViewById(R.id.id_bp_layout);
        sugarLayout = rootView.findViewById(R.id.id_sugar_layout);
        sugarField = rootView.findViewById(R.id.id_blood_sugar_levels);
        systolicField = rootView.findViewById(R.id.id_systolic_value);
        diastolicField = rootView.findViewById(R.id.id_diastolic_value);
        bpLayout.setVisibility(View.GONE);
        sugarLayout.setVisibility(View.GONE);

        bpCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> toggleBpLayout(buttonView, isChecked));
        sugarCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> toggleSugarLayout(buttonView, isChecked));

        return rootView;
    }

    /**
     * Cancelling the timer keeps a pending duplicate check from running after the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (duplicateCheckTimer != null) {
            duplicateCheckTimer.cancel();
        }
    }

    /**
     * The date picker opens when the date field gains focus, and also when it is clicked through
     * onClick.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {
            case R.id.tentative_date:
                if (hasFocus) {
                    showDatePicker();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * For the state spinner, the placeholder resets the cities to a single placeholder. A real
     * state fetches its cities, and the customer's city id is passed for preselection only when
     * both the city name and the city id arrived in the arguments. For the patient spinner, the
     * chosen id is looked up in customerResults.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.id_edt_lead_state_text:
                if (position == 0) {
                    cityAdapter.clear();
                    ArrayList<NewBookingStateResponse.State> cityList = new ArrayList<>();
                    cityList.add(0, new NewBookingStateResponse.State("0", "Select city"));
                    cityAdapter.addAll(cityList);
                    cityAdapter.notifyDataSetChanged();
                } else {
                    NewBookingStateResponse.State state = (NewBookingStateResponse.State) stateSpinner.getSelectedItem();
                    if (!TextUtils.isEmpty(state.getId()) && !"0".equalsIgnoreCase(state.getId())) {
                        String cityId = "";
                        if (!TextUtils.isEmpty(customerCity) && !TextUtils.isEmpty(customerCityId)) {
                            cityId = customerCityId;
                        }
                        fetchCities(state.getId(), cityId);
                    }
                }
                break;
            case R.id.edt_patient_list_spinner:

                NewBookingStateResponse.State state = (NewBookingStateResponse.State) patientSpinner.getSelectedItem();
                if (state != null && !state.getId().isEmpty() && !"0".equalsIgnoreCase(state.getId())) {
                    for (int j = 0; j < customerResults.size(); j++) {
                        if (customerResults.get(j).getCustomerId().equalsIgnoreCase(state.getId())) {
                            CustomerResponse.Customer customer = customerResults.get(j);
                            if (patientList != null) {
                                for (int i = 0; i < patientList.size(); i++) {
                                    // A customer whose id is already in this booking's patient
                                    // list is rejected with a toast, and the form is cleared
                                    // instead of filled.
                                    if (patientList.get(i).getId().equalsIgnoreCase(customer.getCustomerId())) {
                                        ToastUtils.showToastMessage(activity, "Patient already added in this booking", Toast.LENGTH_SHORT);
                                        clearPatientForm();
                                        return;
                                    }
                                }
                            }
                            fillCustomerForm(customer);
                            break;
                        }
                    }
                } else {
                    clearPatientForm();
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Hides and disables the refresh action while this form is shown. Any exception is only
     * logged.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (menu != null) {
            try {
                MenuItem refreshMenuItem = menu.findItem(R.id.btn_refresh);
                if (refreshMenuItem != null) {
                    refreshMenuItem.setVisible(false).setEnabled(false);
                }
            } catch (Exception ex) {
                Logger.log(TAG, "onPrepareOptionsMenu ex.getMessage() : " + ex.getMessage());
            }
        }
    }

    /**
     * Checks fields in a fixed order, and the first failure marks its field, moves focus there and
     * returns false. Age and gender are required when either health reading is requested.
     * Otherwise a non-empty age must still be in range. The readings use inclusive bounds, so a
     * systolic value of 70 passes and 69 fails.
     */
    public boolean validateForm() {
        if (mobileField.getText().toString().equalsIgnoreCase("")) {
            mobileField.setError("Please enter the customer's Mobile number");
            mobileField.requestFocus();
            return false;
        }
        if (!mobileField.getText().toString().equalsIgnoreCase("") && !ValidationUtils.isValidPhone(mobileField.getText().toString())) {
            mobileField.setError("Please enter a valid Mobile number");
            mobileField.requestFocus();
            return false;
        }
        if (nameField.getText().toString().equalsIgnoreCase("")) {
            nameField.setError("Please enter the customer's name");
            nameField.requestFocus();
            return false;
        }
        // Ticking either health check box is what makes age and gender mandatory.
        if (sugarCheckBox.isChecked() || bpCheckBox.isChecked()) {
            if (ageField.getText().toString().trim().equalsIgnoreCase("")) {
                ageField.setError("Please enter Age");
                ageField.requestFocus();
                return false;
            } else if (!(PreferenceHelper.getMinAgeForSampleCollection(activity) <= Integer.parseInt(ageField.getText().toString()) && Integer.parseInt(ageField.getText().toString()) <= PreferenceHelper.getMaxAgeForSampleCollection(activity))) {
                ageField.setError(String.format(getResources().getString(R.string.age_limit_string), PreferenceHelper.getMinAgeForSampleCollection(activity), PreferenceHelper.getMaxAgeForSampleCollection(activity)));
                ageField.requestFocus();
                return false;
            } else if (isAgeInvalid()) {
                return false;
            } else if (genderGroup.getCheckedRadioButtonId() == -1) {
                ToastUtils.showToastMessage(activity, "Please select gender", Toast.LENGTH_SHORT);
                return false;
            }
        } else if (!TextUtils.isEmpty(ageField.getText().toString())) {
            if (isAgeInvalid()) {
                return false;
            }
        }
        if (bpCheckBox.isChecked()) {
            if (systolicField.getText().toString().trim().equalsIgnoreCase("")) {
                systolicField.setError("Please enter systolic value");
                systolicField.requestFocus();
                return false;
            } else if (!(Integer.parseInt(systolicField.getText().toString()) >= 70 && Integer.parseInt(systolicField.getText().toString()) <= 190)) {
                systolicField.setError("Please enter systolic value in range from 70 to 190");
                systolicField.requestFocus();
                return false;
            } else if (diastolicField.getText().toString().trim().equalsIgnoreCase("")) {
                diastolicField.setError("Please enter diastolic value");
                diastolicField.requestFocus();
                return false;
            } else if (!(Integer.parseInt(diastolicField.getText().toString()) >= 40 && Integer.parseInt(diastolicField.getText().toString()) <= 100)) {
                diastolicField.setError("Please enter diastolic value in range from 40 to 100");
                diastolicField.requestFocus();
                return false;
            }
        }
        if (sugarCheckBox.isChecked()) {
            if (sugarField.getText().toString().trim().equalsIgnoreCase("")) {
                sugarField.setError("Please enter sugar level value");
                sugarField.requestFocus();
                return false;
            } else if (!(Integer.parseInt(sugarField.getText().toString()) >= 25 && Integer.parseInt(sugarField.getText().toString()) <= 700)) {
                sugarField.setError("Please enter sugar level value in range from 25 to 700");
                sugarField.requestFocus();
                return false;
            }
        }
        return true;
    }

    // After typing pauses, warns when the mobile number belongs to a patient already in this booking.
    private class MobileNumberWatcher implements TextWatcher {
        /**
         * Each edit schedules a fresh task for 1200 ms later. onTextChanged runs first for the
         * same edit and cancels the earlier timer, so only the task from the last edit survives a
         * pause. For example, ten quick keystrokes produce one check 1.2 seconds after the last
         * one.
         */
        @Override
        public void afterTextChanged(Editable s) {
            duplicateCheckTimer = new Timer();
            duplicateCheckTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The Editable is read when the task runs, so the check sees the field's text
                    // at that moment. Commas are removed before the length test.
                    String num = s.toString().replace(",", "").trim();
                    // Only values of exactly ten characters that differ from the last checked
                    // value are compared against the booking's patients.
                    if (num.length() == 10 && !num.equals(lastCheckedMobile)) {
                        lastCheckedMobile = num;
                        if (patientList != null) {
                            for (int i = 0; i < patientList.size(); i++) {
                                if (num.equalsIgnoreCase(patientList.get(i).getpMobile())) {
                                    // The TimerTask runs on the timer's own thread, so the dialog
                                    // is posted to the UI thread.
                                    activity.runOnUiThread(this::showDuplicateDialog);
                                    return;
                                }
                            }
                        }
                    }
                }

                // The dialog cannot be cancelled, so the user must press OK, which empties the
                // mobile field.
                private void showDuplicateDialog() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(R.string.duplicate_customer_error_msg);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.ok,
                            (dialog, which) -> onDuplicateConfirmed(dialog, which));
                    builder.show();
                }

                private void onDuplicateConfirmed(DialogInterface dialog, int which) {
                    // Emptying the field fires the watcher again, and the empty text fails the
                    // ten-character test.
                    mobileField.setText("");
                    dialog.dismiss();
                }
            }, 1200L);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * Cancels the pending check as soon as the text changes, before afterTextChanged schedules
         * the next one.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (duplicateCheckTimer != null) {
                duplicateCheckTimer.cancel();
            }
        }
    }


}
