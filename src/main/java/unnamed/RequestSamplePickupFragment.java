/*
 * Lets the user request a sample pickup by choosing one channel partner from a typed search, then
 * either one of that partner's addresses or a pinned map location, a runner or all runners, a
 * date, a time and a sample count, and POSTing them. Each server call is a GenericRequest on the
 * shared Volley queue that shows the shared progress dialog first and dismisses it in both its
 * success and error handlers. Choosing a partner loads its addresses, and choosing an address or
 * returning a pinned location reloads the runner list filtered by that place. Both spinners keep a
 * placeholder with id "0" at index 0, and validation and submission rely on it. The timer field
 * debounces partner search and is cancelled in onDestroy.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.tortarex.phlebo.AddOnActivity;
import com.tortarex.phlebo.MainActivity;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.PinMyLocationActivity;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.CustomerResponse;
import com.tortarex.phlebo.model.NewBookingStateResponse;
import com.tortarex.phlebo.model.PartnerAddressResponse;
import com.tortarex.phlebo.model.PartnerSuggestionResponse;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.utils.TextCompletionViewNew;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class RequestSamplePickupFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemSelectedListener, View.OnFocusChangeListener, TextCompletionViewNew.ItemViewClickListener {

    private static final String TAG = AddPatientLeadFragment.class.getSimpleName();
    /**
     * Backs the runner spinner; after every runner response, index 0 is the "Select Runner"
     * placeholder with id "0".
     */
    private ArrayList<NewBookingStateResponse.State> runners;
    /**
     * Holds the address entries in the same order as the address spinner, so a spinner position
     * can be used directly as an index here; index 0 is always a placeholder.
     */
    private ArrayList<PartnerAddressResponse.Address> addresses;
    private Activity activity;
    private TextInputLayout partnerSearchLayout;
    private ProgressDialog progressDialog;
    private TextCompletionViewNew partnerSearchView;
    private EditText dateEdit, timeEdit;
    private CheckBox allRunnersCheckBox;
    private PartnerSuggestionAdapter partnerAdapter;
    /**
     * Set only when a suggestion with a non-empty id is picked; fetchPartnerAddresses reads its
     * id, so it must be set before that call.
     */
    private PartnerSuggestionResponse.Datum selectedPartner;
    private ArrayAdapter<NewBookingStateResponse.State> runnerAdapter;
    private ArrayAdapter<PartnerAddressResponse.Address> addressAdapter;
    private Spinner runnerSpinner, addressSpinner;
    /**
     * Both stay null until the pin-location screen returns; a non-empty latitude is what marks a
     * pinned location as chosen.
     */
    private String latitude, longitude;
    private EditText sampleCountEdit;
    private LinearLayout pinLocationLayout;
    private TextInputEditText pinLocationEdit;
    /**
     * Pending debounced search; a new one is created for each text change of three or more
     * characters, and the old one is cancelled first.
     */
    private Timer timer;

    public static RequestSamplePickupFragment newInstance() {
        return new RequestSamplePickupFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.request_sample_pickup_layout, container, false);

        partnerSearchLayout = view.findViewById(R.id.partner_search_layout);
        partnerSearchView = partnerSearchLayout.findViewById(R.id.partner_search_edit_text);
        // Uses the same three-character minimum that PartnerSearchWatcher applies before it
        // searches.
        partnerSearchView.setThreshold(3);
        partnerSearchView.setItemViewClickListener(RequestSamplePickupFragment.this);
        partnerAdapter = new PartnerSuggestionAdapter(activity, R.layout.simple_dropdown_item);
        partnerAdapter.setNotifyOnChange(true);
        partnerSearchView.setAdapter(partnerAdapter);
        partnerSearchView.addTextChangedListener(new PartnerSearchWatcher());
        // Allows at most one partner token, which is why other code reads only getObjects().get(0)
        // as the chosen partner.
        partnerSearchView.setTokenLimit(1);

        addressSpinner = view.findViewById(R.id.id_edt_lead_address);
        addressSpinner.setOnItemSelectedListener(this);
        allRunnersCheckBox = view.findViewById(R.id.id_all_runner);
        // Checking "all runners" puts the runner spinner back on the placeholder, and the listener
        // set at 369 unchecks the box when a real runner is picked, so the two choices exclude
        // each other. runnerSpinner is assigned below, but this lambda runs only on a later check,
        // so it is set by then.
        allRunnersCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                runnerSpinner.setSelection(0);
            }
        });
        runnerSpinner = view.findViewById(R.id.id_edt_lead_state_text);
        // The listener set at 369 replaces this one, so the fragment's own onItemSelected receives
        // only address spinner events.
        runnerSpinner.setOnItemSelectedListener(this);

        dateEdit = view.findViewById(R.id.tentative_date);
        timeEdit = view.findViewById(R.id.tentative_time);
        sampleCountEdit = view.findViewById(R.id.id_number_of_sample);
        pinLocationLayout = view.findViewById(R.id.id_pin_my_location);
        pinLocationEdit = view.findViewById(R.id.id_pin_my_location_text);

        // These clicks end up in this fragment's onClick, which dispatches on the view id.
        pinLocationLayout.setOnClickListener(new ClickListenerWrapper(RequestSamplePickupFragment.this));
        pinLocationEdit.setOnClickListener(new ClickListenerWrapper(RequestSamplePickupFragment.this));
        timeEdit.setOnClickListener(new ClickListenerWrapper(RequestSamplePickupFragment.this));
        dateEdit.setOnFocusChangeListener(this);
        dateEdit.setOnClickListener(new ClickListenerWrapper(RequestSamplePickupFragment.this));
        Button addPatientButton = view.findViewById(R.id.txv_add_new_patient);
        ArrayList<NewBookingStateResponse.State> patients = new ArrayList<>();
        patients.add(new NewBookingStateResponse.State("0", "Select Patient"));
        addPatientButton.setOnClickListener(new ClickListenerWrapper(RequestSamplePickupFragment.this));

        runners = new ArrayList<>();
        runnerAdapter = new ArrayAdapter<>(activity, R.layout.simple_dropdown_item_new_sppiner, runners);
        runnerSpinner.setAdapter(runnerAdapter);

        addresses = new ArrayList<>();
        // Seeds a placeholder so position 0 exists before any partner is chosen; with only this
        // entry, isDataValid asks for a pinned location.
        addresses.add(0, new PartnerAddressResponse.Address("0", "No Address Found"));
        addressAdapter = new ArrayAdapter<>(activity, R.layout.simple_dropdown_item_new_sppiner, addresses);
        addressSpinner.setAdapter(addressAdapter);

        runnerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if (position > 0) {
                    allRunnersCheckBox.setChecked(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // The first load sends neither an address nor coordinates, because the address spinner is
        // on its placeholder and latitude is still null.
        fetchRunners();

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // onAttach runs before onCreate, so activity is already set here, and onCreateView runs
        // after this, so the dialog exists before fetchRunners shows it.
        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");
    }

    /**
     * Opens the calendar at the date already in the field when it parses as yyyy-MM-dd and differs
     * from the placeholder text; otherwise, or when parsing returns null, it opens on today.
     */
    private void showDatePicker() {
        Calendar now = Calendar.getInstance();
        if (!getString(R.string.tentative_date).equalsIgnoreCase(dateEdit.getText().toString())) {
            Date date = AppUtils.parseDateWithPattern("yyyy-MM-dd", dateEdit.getText().toString());
            if (null != date) {
                now.setTime(date);
            }
        }
        DatePickerDialog dpd = DatePickerDialog.newInstance((view, year, monthOfYear, dayOfMonth) -> onDateSet(view, year, monthOfYear, dayOfMonth),
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );

        Calendar minDate = Calendar.getInstance();
        Calendar maxDate = Calendar.getInstance();
        // Selection is limited to today or tomorrow: the minimum is now and the maximum is one day
        // later.
        maxDate.add(Calendar.DATE, 1);

        dpd.setMinDate(minDate);
        dpd.setMaxDate(maxDate);
        dpd.setAccentColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        dpd.show(((FragmentActivity) activity).getSupportFragmentManager(), getString(R.string.calender));
    }

    private void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, so it is incremented before the day/month/year string is
        // reformatted; for example month index 2 becomes "3", then "03" in the yyyy-MM-dd result.
        String selectedDate = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
        String formattedDate = AppUtils.reformatDate(selectedDate, "dd/MM/yyyy", "yyyy-MM-dd");
        dateEdit.getText().clear();
        dateEdit.setText(formattedDate);
    }

    private void showTimePicker() {
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(activity,
                (view, hourOfDay, minuteOfHour) -> onTimeSet(view, hourOfDay, minuteOfHour),
                hour, minute, false);
        timePickerDialog.setTitle("Select Time");
        timePickerDialog.show();
    }

    /**
     * Writes the time with a leading space and seconds fixed at 00. A whole hour is not
     * zero-padded, so 9:00 gives " 9:00:00", while 9:05 gives " 09:05:00".
     */
    private void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        if (minute == 0) {
            timeEdit.setText(String.format(Locale.ENGLISH, " %d:00:00", hourOfDay));
        } else {
            timeEdit.setText(String.format(Locale.ENGLISH, " %02d:%02d:00", hourOfDay, minute));
        }
    }

    private void fetchPartnerAddresses() {
        AppUtils.showProgressDialog(activity, progressDialog);

        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        // Assumes selectedPartner is non-null; onItemViewClick sets it just before calling this
        // method.
        phleboGeneralRequest.setAffiliate_id(selectedPartner.getB2bUserId());

        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);

        GenericRequest<PartnerAddressResponse> request = new GenericRequest<>(activity,
                Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "b2b/Channelpartner/getChannelPartnerAddress", PartnerAddressResponse.class,
                requestClass, this::handleAddressResponse, this::handleAddressError);

        PhleboApplication.getVolleyQueue().addRequest(request);
    }

    private void handleAddressResponse(PartnerAddressResponse response) {
        AppUtils.dismissProgressDialog(activity, progressDialog);
        // Clearing and refilling the same adapter, and reassigning addresses to the same entries
        // in the same order, keeps spinner positions and list indexes matched.
        addressAdapter.clear();
        if (!response.isSuccess()) {
            ToastUtils.show(activity, response.getMessage(), Toast.LENGTH_SHORT);
            addresses = new ArrayList<>();
            addresses.add(0, new PartnerAddressResponse.Address("0", "No Address Found"));
            addressAdapter.addAll(addresses);
        } else {
            addresses = response.getAddressArrayList();
            // Inserts the placeholder into the list returned by the response, so real addresses
            // start at position 1.
            addresses.add(0, new PartnerAddressResponse.Address("0", "Select Address"));
            addressAdapter.addAll(addresses);
        }
    }

    private void handleAddressError(VolleyError error) {
        AppUtils.dismissProgressDialog(activity, progressDialog);
        ToastUtils.show(activity, ErrorMessages.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Builds an optional filter: it sends the address id only when a real address (position above
     * 0 with a non-empty id) is selected, and it sends coordinates only when a location was
     * pinned. Either one, both or neither may be sent.
     */
    private void fetchRunners() {
        AppUtils.showProgressDialog(activity, progressDialog);

        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();

        RequestClass requestClass = new RequestClass();

        if (addressSpinner.getSelectedItemPosition() > 0 && !TextUtils.isEmpty(addresses.get(addressSpinner.getSelectedItemPosition()).getId())) {
            phleboGeneralRequest.setAff_address_id(addresses.get(addressSpinner.getSelectedItemPosition()).getId());
        }
        if (!TextUtils.isEmpty(latitude)) {
            phleboGeneralRequest.setPhlebo_lat(latitude);
            phleboGeneralRequest.setPhlebo_long(longitude);
        }
        requestClass.setData(phleboGeneralRequest);

        GenericRequest<NewBookingStateResponse> request = new GenericRequest<>(activity,
                Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_board/getSampleCollectorList", NewBookingStateResponse.class,
                requestClass, this::handleRunnerResponse, this::handleRunnerError);

        PhleboApplication.getVolleyQueue().addRequest(request);
    }

    private void handleRunnerResponse(NewBookingStateResponse response) {
        AppUtils.dismissProgressDialog(activity, progressDialog);
        runnerAdapter.clear();

        // On failure the spinner is left with only the placeholder, so isDataValid rejects a
        // submission unless "all runners" is checked.
        if (!response.isSuccess()) {
            runners = new ArrayList<>();
            runners.add(0, new NewBookingStateResponse.State("0", "Select Runner"));
            runnerAdapter.addAll(runners);
            ToastUtils.show(activity, response.getMessage(), Toast.LENGTH_SHORT);
        } else {
            runners = response.getStates();
            runners.add(0, new NewBookingStateResponse.State("0", "Select Runner"));
            runnerAdapter.addAll(runners);
        }
    }

    private void handleRunnerError(VolleyError error) {
        AppUtils.dismissProgressDialog(activity, progressDialog);
        ToastUtils.show(activity, ErrorMessages.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    private void searchPartners(String searchQuery) {
        // A debounced task can fire when activity is null, for example before attach; the search
        // is skipped in that case.
        if (activity == null) return;
        // Shown directly on the UI thread, unlike the other requests that use
        // AppUtils.showProgressDialog.
        activity.runOnUiThread(() -> showProgress());
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setKeyword(searchQuery);
        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);
        GenericRequest<PartnerSuggestionResponse> request = new GenericRequest<>(activity,
                Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "b2b/Channelpartner/getChannelUser", PartnerSuggestionResponse.class,
                requestClass, this::handlePartnerResponse, this::handlePartnerError);

        PhleboApplication.getVolleyQueue().addRequest(request);
    }

    private void handlePartnerResponse(PartnerSuggestionResponse response) {
        AppUtils.dismissProgressDialog(activity, progressDialog);
        // This response is checked with getStatus rather than isSuccess; on failure the earlier
        // suggestions stay in the adapter and only a toast is shown.
        if (response.getStatus()) {
            partnerAdapter.clear();
            partnerAdapter.addSuggestions(response.getData());
            partnerSearchView.showDropDown();
            AppUtils.hideKeyboard(partnerSearchView);
        } else {
            ToastUtils.show(activity, response.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    private void handlePartnerError(VolleyError error) {
        AppUtils.dismissProgressDialog(activity, progressDialog);
        ToastUtils.show(activity, ErrorMessages.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    private void showProgress() {
        progressDialog.show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is kept; every request, dialog and toast in this class uses
        // this field.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_patient_select_subscription:
            case R.id.txv_patient_subscription:
                Intent intent = new Intent(activity, AddOnActivity.class);
                intent.putExtra("isNewBooking", true);
                intent.putExtra("title", getString(R.string.select_package));
                // Request code 203 below is matched in onActivityResult, which then stores the
                // pinned location.
                startActivityForResult(intent, 53);
                break;
            case R.id.id_pin_my_location:
            case R.id.id_pin_my_location_text:
                startActivityForResult(new Intent(requireContext(), PinMyLocationActivity.class), 203);
                break;

            case R.id.tentative_date:
                showDatePicker();
                break;

            case R.id.tentative_time:
                showTimePicker();
                break;

            case R.id.txv_add_new_patient:
                // The booking is sent only when every check in isDataValid passes; each failed
                // check shows its own toast instead.
                if (isDataValid()) {
                    submitBooking();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending debounced search from running after the fragment is gone.
        if (timer != null) timer.cancel();
        AppUtils.dismissProgressDialog(activity, progressDialog);
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if (view.getId() == R.id.tentative_date) {
            // Opens the picker when the date field gains focus as well as when it is clicked.
            if (b) showDatePicker();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only the address spinner is routed here, so picking a different address reloads the
        // runners for that address.
        if (parent.getId() == R.id.id_edt_lead_address) {
            fetchRunners();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public void onItemViewClick(PartnerSuggestionResponse.Datum obj) {
        // A token without a partner id clears the address list and leaves selectedPartner
        // unchanged.
        if (!TextUtils.isEmpty(obj.getB2bUserId())) {
            selectedPartner = obj;
            Logger.log("Devon", " onItemViewClick(PartnerSuggestionResponse.Datum obj) " + obj.getB2bUserId());
            fetchPartnerAddresses();
        } else {
            addressAdapter.clear();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (menu == null) return;
        try {
            MenuItem menuItem = menu.findItem(R.id.btn_refresh);
            // Hides and disables the refresh item on this screen; any exception while finding it
            // is logged, and the menu is left as it is.
            if (menuItem != null) menuItem.setVisible(false).setEnabled(false);

        } catch (Exception ex) {
            Logger.log(TAG, "onPrepareOptionsMenu ex.getMessage() : " + ex.getMessage());
        }
    }

    public boolean isDataValid() {
        Logger.log("Devon", "isDataValid mChannelPartnerSearch.getObjects() " + partnerSearchView.getObjects());
        Logger.log("Devon", "isDataValid mPartnerSearchLayout.getEditText().getText() " + partnerSearchLayout.getEditText().getText());
        // Rejects text that was typed in the partner field without any suggestion being turned
        // into a token.
        if (!TextUtils.isEmpty(partnerSearchLayout.getEditText().getText()) && partnerSearchView.getObjects() != null && partnerSearchView.getObjects().size() == 0) {
            ToastUtils.show(activity, "Please select a valid partner", Toast.LENGTH_LONG);
            return false;
        }

        // check for partner or pin location
        if (partnerSearchView.getObjects() != null && partnerSearchView.getObjects().size() > 0 && !TextUtils.isEmpty(partnerSearchView.getObjects().get(0).getB2bUserId())) {
            // More than one entry means the partner has real addresses beyond the placeholder, so
            // one of them must be chosen; with only the placeholder, a pinned location is needed
            // instead.
            if (addresses.size() > 1) {
                if (addressSpinner.getSelectedItemPosition() == 0) {
                    ToastUtils.show(activity, "Please select address of partner", Toast.LENGTH_LONG);
                    return false;
                }
            } else if (TextUtils.isEmpty(latitude)) {
                ToastUtils.show(activity, "Please select address from pin my location", Toast.LENGTH_LONG);
                return false;

            }
        } else if (TextUtils.isEmpty(latitude)) {
            ToastUtils.show(activity, "Please select address from pin my location", Toast.LENGTH_LONG);
            return false;
        }

        // checking for Runner
        if (!allRunnersCheckBox.isChecked()) {
            // Unless all runners are allowed, the selected runner must exist and must not be the
            // id "0" placeholder.
            if (runnerSpinner.getSelectedItem() != null && "0".equalsIgnoreCase(((NewBookingStateResponse.State) runnerSpinner.getSelectedItem()).getId())) {
                ToastUtils.show(activity, "Please select runner from the runner list or select all runners", Toast.LENGTH_LONG);
                return false;
            } else if (runnerSpinner.getSelectedItem() == null) {
                ToastUtils.show(activity, "Please select runner from the runner list or select all runners", Toast.LENGTH_LONG);
                return false;
            }
        }

        if (TextUtils.isEmpty(dateEdit.getText().toString())) {
            ToastUtils.show(activity, "Please select date for sample pickup", Toast.LENGTH_LONG);
            return false;
        } else if (TextUtils.isEmpty(timeEdit.getText().toString())) {
            ToastUtils.show(activity, "Please select time for sample pickup", Toast.LENGTH_LONG);
            return false;
        } else if (TextUtils.isEmpty(sampleCountEdit.getText().toString()) || Integer.parseInt(sampleCountEdit.getText().toString()) > 100 || Integer.parseInt(sampleCountEdit.getText().toString()) == 0) {
            ToastUtils.show(activity, "Please enter no of sample from 1 to 100", Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }

    private void submitBooking() {
        AppUtils.showProgressDialog(activity, progressDialog);

        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setDate(dateEdit.getText().toString());
        phleboGeneralRequest.setTime(timeEdit.getText().toString());
        // When "all runners" is checked the spinner sits on the placeholder, so the id "0" is sent
        // as the assigned runner.
        if (runnerSpinner.getSelectedItem() != null) {
            phleboGeneralRequest.setAssigned_phlebo_id(((NewBookingStateResponse.State) runnerSpinner.getSelectedItem()).getId());
        }
        if (partnerSearchView.getObjects() != null && partnerSearchView.getObjects().size() > 0 && !TextUtils.isEmpty(partnerSearchView.getObjects().get(0).getB2bUserId())) {
            phleboGeneralRequest.setAffiliate_id(partnerSearchView.getObjects().get(0).getB2bUserId());
        }
        // Uses the same position-to-index lookup as fetchRunners, which depends on addresses
        // matching the spinner order.
        if (addressSpinner.getSelectedItemPosition() > 0 && !TextUtils.isEmpty(addresses.get(addressSpinner.getSelectedItemPosition()).getId())) {
            Logger.log("Devon", "mAddressArrayList.get(addressSpinner.getSelectedItemPosition()).getId()) " + addresses.get(addressSpinner.getSelectedItemPosition()).getId());
            phleboGeneralRequest.setAff_address_id(addresses.get(addressSpinner.getSelectedItemPosition()).getId());
        }

        // The pinned coordinates and their locality text are sent only when latitude is non-empty,
        // and may be sent together with a partner address.
        if (!TextUtils.isEmpty(latitude)) {
            phleboGeneralRequest.setPhlebo_lat(latitude);
            phleboGeneralRequest.setPhlebo_long(longitude);
            phleboGeneralRequest.setPin_address(pinLocationEdit.getText().toString());
        }
        phleboGeneralRequest.setNo_of_patients(sampleCountEdit.getText().toString());

        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);

        GenericRequest<CustomerResponse> request = new GenericRequest<>(activity,
                Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Task_management/requestSamplePickUp", CustomerResponse.class,
                requestClass, this::handleBookingResponse, this::handleBookingError);

        PhleboApplication.getVolleyQueue().addRequest(request);
    }

    private void handleBookingResponse(CustomerResponse response) {
        AppUtils.dismissProgressDialog(activity, progressDialog);
        // The phlebo status check comes before the success flag: an inactive status shows an error
        // dialog and stops, whatever the success flag says.
        if (!AppUtils.isPhleboStatusActive(response.getPhleboStatus())) {
            DialogUtils.showErrorDialog(activity, response.getMessage());
            return;
        }
        if (!response.isSuccess()) {
            ToastUtils.show(activity, response.getMessage(), Toast.LENGTH_LONG);
            return;
        }
        ToastUtils.show(activity, response.getMessage(), Toast.LENGTH_LONG);

        Intent intent = new Intent(activity, MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing MainActivity instance
        // in the task, so the user returns to it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    private void handleBookingError(VolleyError error) {
        AppUtils.dismissProgressDialog(activity, progressDialog);
        ToastUtils.show(activity, ErrorMessages.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only a confirmed result from the pin-location screen with data is used; any other
            // result leaves the location unchanged.
            if (requestCode == 203 && data != null) {
                pinLocationEdit.setText(data.getStringExtra("locality"));
                latitude = data.getStringExtra("latitude");
                longitude = data.getStringExtra("longitude");
                // Reloads the runners so the list is filtered by the newly pinned coordinates.
                fetchRunners();
            }
        }
    }

    // Searches partners 800 ms after the user stops typing
    private class PartnerSearchWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Each keystroke cancels the pending search, so only the task scheduled after the last
            // change runs.
            if (timer != null) {
                timer.cancel();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() >= 3) {
                // Timer runs its task on a background thread, which is why the work is posted back
                // to the UI thread below.
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        activity.runOnUiThread(() -> {
                            // The Editable is read when the task fires rather than when it was
                            // scheduled, and commas are removed; for example "ab," becomes "ab",
                            // which is shorter than 3, so the suggestions are cleared instead of
                            // searched.
                            String search = s.toString().replace(",", "").trim();
                            if (search.length() >= 3) {
                                searchPartners(search);
                            } else if (partnerAdapter != null) partnerAdapter.clear();
                        });
                    }
                }, 800);
            } else if (s.length() <= 0 && addressAdapter != null) {
                addressAdapter.clear();
            }
        }
    }
}
