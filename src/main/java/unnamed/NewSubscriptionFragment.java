/*
 * Runs a form that books a subscription for a customer and the patients added under them. Typing a
 * 10-digit mobile number searches for existing customers and lists them in a spinner. Choosing one
 * fills in and locks the form; otherwise the details are typed in. State and city spinners are
 * loaded from the server, and patients come back from AddPatientActivity. The book button
 * validates the form, may check the email and update the customer, then posts the subscription and
 * opens ProcessPaymentActivity with the summed price. Every request goes through the shared Volley
 * queue, and its callbacks here share one progress dialog.
 */
package unnamed;

import com.google.gson.Gson;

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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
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
import com.google.android.material.snackbar.Snackbar;
import com.tortarex.phlebo.AddPatientActivity;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.ProcessPaymentActivity;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.CustomPackage;
import com.tortarex.phlebo.model.FindCustomerResponse;
import com.tortarex.phlebo.model.NewBookingStateResponse;
import com.tortarex.phlebo.model.Patient;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.SiteSettingResponse;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class NewSubscriptionFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener,
        View.OnFocusChangeListener, AdapterView.OnItemClickListener{


    private static final String LOG_TAG = "yb";
    private TextView customerLabel;
    /**
     * Upper bound on patients per booking. It stays 10 unless onBookingLimitLoaded replaces it
     * with the server's configured limit; a failed or refused limit request leaves 10 in place.
     */
    private int maxCustomers = 10;
    /**
     * Holds the server's email status for the current customer, reset to "0" by resetCustomerForm.
     * When no customer change is pending, onClick skips the email check if this is "1" or "-1".
     */
    private String emailVerificationStatus = "0";
    /**
     * Holds "-1" while no existing customer is chosen; onItemSelected replaces it with the picked
     * customer's id, and it is sent to AddPatientActivity and the update request.
     */
    private String userId = "-1";
    private ScrollView scrollView;
    private Spinner stateSpinner, citySpinner;
    private RadioButton male, female;
    private RadioGroup radioGendergroup;
    private EditText nameEt, emailEt, mobileEt, ageEt, dobEt;

    /**
     * Search results with a blank customer inserted at index 0, so a spinner position maps
     * directly to an index here and position 0 means "none chosen".
     */
    private ArrayList<FindCustomerResponse.Customer> customers;
    /**
     * The existing customer picked from the spinner, or null. submitSubscription fills in a new
     * placeholder when it is null, so this also becomes the object posted to the server.
     */
    private FindCustomerResponse.Customer selectedCustomer;
    private Spinner customerSpinner;
    private ArrayList<FindCustomerResponse.Customer> customerOptions;
    private CustomerSpinnerAdapter adapter;
    /**
     * The pending mobile search. It is replaced on every edit so that only the last edit within
     * 1200 ms triggers a search.
     */
    private Timer mobileSearchTimer;
    private PatientListAdapter mPatientListAdapter;
    private ArrayList<Patient> mPatientList;

    /**
     * Stays null until the city spinner reports a selection, and it holds "0" while the
     * placeholder city is selected.
     */
    private String selectedCityId;
    ArrayList<CustomPackage.IncludeTest> includeTests;

    private Activity activity;
    private LinearLayout editInfoLayout;
    private ProgressDialog progressDialog;

    /**
     * Static, so one flag is shared by every instance. The date picker sets it before writing the
     * age, so the AgeWatcher run that follows does not recompute the date of birth from that age.
     * The watcher clears it after one run.
     */
    private static boolean skipAgeUpdate = false;
    private ArrayAdapter<NewBookingStateResponse.State> stateAdapter, cityAdapter;
    private ArrayList<NewBookingStateResponse.State> states,cities;



    // Searches customers once a full 10-digit mobile number has been typed and left unchanged for a moment
    private class MobileWatcher implements TextWatcher {

        /**
         * Last number searched, so retyping or re-saving the same 10 digits does not repeat the
         * request.
         */
        String lastMobile = "";

        public MobileWatcher() {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each keystroke drops the pending search. Only text left unchanged for the full delay
            // gets searched.
            if (mobileSearchTimer != null)
                mobileSearchTimer.cancel();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(final Editable editable) {
            // Runs on the Timer's own thread, not the UI thread. That is why
            // searchCustomersByMobile posts its UI work with runOnUiThread.
            mobileSearchTimer = new Timer();
            mobileSearchTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Commas are removed and the ends trimmed before the length check; for example
                    // "98765,43210" becomes "9876543210", 10 digits, and is searched.
                    String mobileNo = editable.toString().replace(",", "").trim();
                    if (mobileNo.length() == 10 && !mobileNo.equals(lastMobile)) {
                        lastMobile = mobileNo;
                        searchCustomersByMobile(mobileNo);
                    }
                }
            }, 1200);
        }
    }

    @Override
    public void onClick(View v) {
        // The book button, the date-of-birth field and the add-patient button all route here
        // through ClickListenerWrapper.
        switch (v.getId()) {

            case R.id.txv_add_new_booking:
                if (validateForm()) {
                    // When a picked customer's details were edited, the customer is updated before
                    // submitting. If the email itself changed and is non-empty, it is validated
                    // first and the update follows in onEmailValidated.
                    if (hasCustomerChanged()) {
                        if (!TextUtils.isEmpty(emailEt.getText().toString()) && !emailEt.getText().toString().trim().equalsIgnoreCase(selectedCustomer.getCustomer_email().trim())) {
                            validateEmailThen(true);
                        } else {
                            updateCustomer();
                        }
                    } else {
                        // With no pending customer change, an empty email or a status of "1" or
                        // "-1" submits directly. Any other status sends the email for validation,
                        // and onEmailValidated then submits.
                        if (TextUtils.isEmpty(emailEt.getText().toString()) || emailVerificationStatus.equalsIgnoreCase("1") || emailVerificationStatus.equalsIgnoreCase("-1"))
                            submitSubscription();
                        else {
                            validateEmailThen(false);
                        }
                    }
                }
                break;

            case R.id.edt_dob:
                final Calendar calendar = Calendar.getInstance();
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                        (view, year, monthOfYear, dayOfMonth) -> {
                            // The picker's month is zero-based, hence the +1; 5 March 2010 arrives
                            // as monthOfYear 2 and becomes "5/3/2010" before reformatting to "05
                            // Mar 2010".
                            final String selectedDateService = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                            String formatedDate = AppUtils.reformatDate(selectedDateService, "dd/MM/yyyy", "dd MMM yyyy");
                            // Set before the age is written so that AgeWatcher keeps the exact
                            // picked date instead of deriving one from the age's year.
                            skipAgeUpdate = true;
                            dobEt.setText(formatedDate);
                            String formatedAge = AppUtils.calculateAgeFromDate(year, monthOfYear + 1, dayOfMonth);
                            ageEt.setText(formatedAge);
                        }
                        , calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)
                );
                final Calendar startYear = Calendar.getInstance();
                final Calendar endYear = Calendar.getInstance();
                // The youngest allowed birth date is today minus the minimum age, and the oldest
                // is today minus the maximum age. For instance, minimum 1 and maximum 100 limit
                // the picker to between 100 years ago and 1 year ago.
                startYear.add(Calendar.YEAR, -PreferenceHelper.getMinAgeForSampleCollection(activity));
                endYear.add(Calendar.YEAR, -PreferenceHelper.getMaxAgeForSampleCollection(activity));
                datePickerDialog.setMinDate(endYear);
                datePickerDialog.setMaxDate(startYear);

                datePickerDialog.setAccentColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                datePickerDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), getString(R.string.calender));
                break;

            case R.id.id_more_patient:
                if (validateForm()) {
                    // A null list skips this check, and the limit uses >=. With maxCustomers 10,
                    // the button is refused once 10 patients exist.
                    if (mPatientList != null && mPatientList.size() >= maxCustomers) {
                        ToastUtils.showToastRes(activity, R.string.max_customers_reached, Toast.LENGTH_SHORT);
                        return;
                    }
                    Intent intent = new Intent(activity, AddPatientActivity.class);
                    intent.putExtra("customer_name", AppUtils.normalizeSpaces(nameEt.getText().toString()));
                    intent.putExtra("is_b_to_b", true);
                    intent.putExtra("is_subscription_booking", true);
                    // The gender sent is an empty string when neither radio button is checked,
                    // although validateForm has already required one.
                    intent.putExtra("customer_gender", male.isChecked() ? "M" : female.isChecked() ? "F" : "");
                    intent.putExtra("customer_mobile", mobileEt.getText().toString());
                    intent.putExtra("user_id", userId);
                    intent.putExtra("customer_email", emailEt.getText().toString());
                    intent.putExtra("customer_age", ageEt.getText().toString());
                    intent.putExtra("city_id", selectedCityId);
                    intent.putExtra("maxCustomerLimit", maxCustomers);
                    // The request code 654 is matched in onActivityResult, where the returned
                    // patient is added to the list.
                    startActivityForResult(intent, 654);
                }
                break;
        }
    }

    private void submitSubscription() {

        // A person not found by search is posted with user id "-1".
        if (selectedCustomer == null) {
            selectedCustomer = new FindCustomerResponse.Customer();
            selectedCustomer.setUser_id("-1");
        }
        {
            selectedCustomer.setCustomer_age(ageEt.getText().toString());
            selectedCustomer.setCustomer_email(emailEt.getText().toString());
            selectedCustomer.setCustomer_mobile(mobileEt.getText().toString());
            // Any state other than male checked is sent as "F".
            String gender = male.isChecked() ? "M" : "F";
            selectedCustomer.setCustomer_gender(gender);
            selectedCustomer.setEmailVerificationStatus(emailVerificationStatus);
            selectedCustomer.setCustomer_name(AppUtils.normalizeSpaces(nameEt.getText().toString()));
        }

        // At least one patient is required; both the null and the empty case show the same toast
        // and send nothing.
        if (mPatientList == null) {
            ToastUtils.showToastRes(activity, R.string.plz_add_patient, Toast.LENGTH_SHORT);
            return;
        }
        if (mPatientList.size() < 1) {
            ToastUtils.showToastRes(activity, R.string.plz_add_patient, Toast.LENGTH_SHORT);
            return;
        }

        selectedCustomer.setmPatientList(mPatientList);
        int totallAmount = 0;

        for (int i = 0; i < mPatientList.size(); i++) {
            // Adds the first entry of each patient's subscription price array, so every such entry
            // must be an integer string or parseInt throws. For example, prices "500" and "750"
            // total 1250.
            totallAmount = totallAmount + Integer.parseInt(mPatientList.get(i).getPsubscriptionPrice()[0]);
        }
        selectedCustomer.setTotalAmount(String.valueOf(totallAmount));

        selectedCustomer.setSource("phlebo_app");
        selectedCustomer.setPhleboId(PhleboApplication.getUserData().getUser().getUserId());


        postSubscription(selectedCustomer);
    }

    private void postSubscription(FindCustomerResponse.Customer customer) {

        // The dialog shown here is dismissed in both onSubscriptionSuccess and
        // onSubscriptionError.
        AppUtils.showDialogSafely(activity, progressDialog);

        RequestClass requestClass = new RequestClass();
        requestClass.setData(customer);
        GenericRequest<FindCustomerResponse> request = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "phlebos_rest_api/createCustomerSubscription",
                FindCustomerResponse.class, requestClass,
                response -> onSubscriptionSuccess(customer, response), this::onSubscriptionError);
        PhleboApplication.getVolleyQueue().add(request);
    }

    /**
     * Called when a real state is picked. onCitiesLoaded replaces the city spinner's contents with
     * the result.
     */
    private void fetchCities(String id) {

        AppUtils.showDialogSafely(activity, progressDialog);

        PhleboGeneralRequest phleboBookingReq = new PhleboGeneralRequest();
        phleboBookingReq.setState_id(id);

        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboBookingReq);

        GenericRequest<NewBookingStateResponse> request = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "phlebos_rest_api/getCitiesByStateId",
                NewBookingStateResponse.class, requestClass,
                response -> onCitiesLoaded(response), this::onCitiesError);
        PhleboApplication.getVolleyQueue().add(request);
    }

    /**
     * Called from the mobile Timer thread, so the spinner is hidden and the dialog shown through
     * runOnUiThread. The request itself is queued directly and its callbacks arrive on the main
     * thread.
     */
    private void searchCustomersByMobile(String mobileNo) {
        NewSubscriptionFragment.this.activity.runOnUiThread(
                () -> showCustomerSearchLoading()
        );

        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setSearch_val(mobileNo);
        phleboGeneralRequest.setSearch_by("customer_mobile");

        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);

        GenericRequest<FindCustomerResponse> request = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Bookingform/searchUsers",
                FindCustomerResponse.class, requestClass,
                response -> onCustomersFound(response), this::onCustomerSearchError);
        PhleboApplication.getVolleyQueue().add(request);
    }

    /**
     * Called once from onCreateView, without showing the dialog; onStatesLoaded still dismisses
     * it.
     */
    private void fetchStates() {
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);

        GenericRequest<NewBookingStateResponse> request = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "phlebos_rest_api/statesList",
                NewBookingStateResponse.class, requestClass,
                response -> onStatesLoaded(response), this::onStatesError);
        PhleboApplication.getVolleyQueue().add(request);
    }

    /**
     * Called from onCreate, so the limit is requested before the view exists. Its result only
     * changes maxCustomers.
     */
    private void fetchBookingLimit() {
        AppUtils.showDialogSafely(activity, progressDialog);

        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();

        ArrayList<String> keys = new ArrayList<>();
        keys.add("new_booking_customer_limit");
        phleboGeneralRequest.setConfig_key(keys);

        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);

        GenericRequest<SiteSettingResponse> request = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Common_api/getDataConfigByKey",
                SiteSettingResponse.class, requestClass,
                response -> onBookingLimitLoaded(response), this::onBookingLimitError);
        PhleboApplication.getVolleyQueue().add(request);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The date-of-birth field opens the same bounded picker on focus as on click, so it can be
        // reached either way.
        switch (v.getId()) {
            case R.id.edt_dob:
                if (hasFocus) {
                    final Calendar calendar = Calendar.getInstance();
                    DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                            (view, year, monthOfYear, dayOfMonth) -> {
                                final String selectedDateService = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                                final String formatedDate = AppUtils.reformatDate(selectedDateService, "dd/MM/yyyy", "dd MMM yyyy");
                                skipAgeUpdate = true;
                                dobEt.setText(formatedDate);
                                String formatedAge = AppUtils.calculateAgeFromDate(year, monthOfYear + 1, dayOfMonth);
                                ageEt.setText(formatedAge);
                            },
                            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)
                    );
                    final Calendar startYear = Calendar.getInstance();
                    final Calendar endYear = Calendar.getInstance();
                    startYear.add(Calendar.YEAR, -PreferenceHelper.getMinAgeForSampleCollection(activity));
                    endYear.add(Calendar.YEAR, -PreferenceHelper.getMaxAgeForSampleCollection(activity));
                    datePickerDialog.setMinDate(endYear);
                    datePickerDialog.setMaxDate(startYear);

                    datePickerDialog.setAccentColor(ContextCompat.getColor(activity, R.color.colorPrimary));

                    datePickerDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), getString(R.string.calender));

                }

                break;
        }
    }

    private boolean hasCustomerChanged() {
        // Both no customer and the blank spinner entry count as unchanged, which sends onClick
        // down the submit-only path.
        if (selectedCustomer == null)
            return false;

        if (customerSpinner.getSelectedItemPosition() == 0)
            return false;

        // Mobile, email, name and age are compared after trimming, and the first mismatch decides.
        // A null field on the stored customer would throw here.
        if (!selectedCustomer.getCustomer_mobile().trim().equals(mobileEt.getText().toString().trim()))
            return true;

        if (!selectedCustomer.getCustomer_email().trim().equals(emailEt.getText().toString().trim()))
            return true;

        if (!selectedCustomer.getCustomer_name().trim().equals(nameEt.getText().toString().trim()))
            return true;

        if (!selectedCustomer.getCustomer_age().trim().equals(ageEt.getText().toString().trim()))
            return true;

        // Stored gender must be exactly "M" or "F" to match. Any other spelling, even one
        // onItemSelected accepts, counts as a change.
        if (male.isChecked()) {
            if (!selectedCustomer.getCustomer_gender().equals("M"))
                return true;
        }

        if (female.isChecked()) {
            return !selectedCustomer.getCustomer_gender().equals("F");
        }

        return false;
    }

    private boolean validateForm() {
        // Checks run in a fixed order and stop at the first failure, so the user sees one error at
        // a time: mobile, email, name, gender, state, then city.
        if (mobileEt.getText().toString().equalsIgnoreCase("") || !ValidationUtils.isValidPhone(mobileEt.getText().toString())) {
            mobileEt.setError(getString(R.string.enter_valid_mobile));
            scrollView.fullScroll(ScrollView.FOCUS_UP);
            mobileEt.requestFocus();
            return false;
        } else if (emailEt.getText().toString().equalsIgnoreCase("") || !ValidationUtils.isValidEmail(emailEt.getText().toString())
        ) {
            emailEt.setError(getString(R.string.enter_valid_email));
            scrollView.fullScroll(ScrollView.FOCUS_UP);
            emailEt.requestFocus();
            return false;
        } else if (nameEt.getText().toString().equalsIgnoreCase("")) {
            nameEt.setError(getString(R.string.enter_customer_name));
            nameEt.requestFocus();
            return false;
        }else if (!male.isChecked() && !female.isChecked()) {
            Snackbar.make(scrollView, getString(R.string.enter_gender), Snackbar.LENGTH_SHORT).show();
            return false;
        }else if ((stateSpinner.getSelectedItem() == null || ((NewBookingStateResponse.State) stateSpinner.getSelectedItem()).getId().equalsIgnoreCase("0"))  ) {
            Snackbar.make(scrollView, getString(R.string.select_state), Snackbar.LENGTH_SHORT).show();
            return false;
        }else if ((citySpinner.getSelectedItem() == null || ((NewBookingStateResponse.State) citySpinner.getSelectedItem()).getId().equalsIgnoreCase("0")) ) {
            Snackbar.make(scrollView, getString(R.string.select_city), Snackbar.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * isToUpdate decides what runs after validation: true leads to updateCustomer, false to
     * submitSubscription, either directly or through the confirmation dialog.
     */
    private void validateEmailThen(boolean isToUpdate) {
        AppUtils.showDialogSafely(activity, progressDialog);

        PhleboGeneralRequest request = new PhleboGeneralRequest();
        request.setEmail(emailEt.getText().toString());

        RequestClass requestClass = new RequestClass();
        requestClass.setData(request);

        GenericRequest<FindCustomerResponse> emailRequest = new GenericRequest<>(
                activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Common_api/validateEmail",
                FindCustomerResponse.class, requestClass,
                response -> onEmailValidated(isToUpdate, response), this::onEmailValidationError
        );
        PhleboApplication.getVolleyQueue().add(emailRequest);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }

    private void onSubscriptionError(VolleyError volleyError) {
        AppUtils.dismissDialogSafely(activity, progressDialog);

        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(volleyError), Toast.LENGTH_SHORT);
    }

    private void onSubscriptionSuccess(FindCustomerResponse.Customer customer, FindCustomerResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);

        // An unsuccessful response only closes the dialog, without any message, and the form stays
        // as it is.
        if (!response.isSuccess())
            return;
        startProcessPaymentActivity(customer, response);
    }

    private void startProcessPaymentActivity(FindCustomerResponse.Customer customer, FindCustomerResponse response) {

        Intent intent = new Intent(activity, ProcessPaymentActivity.class);
        intent.putExtra("is_subscription_booking", true);
        // The subscription id comes from the server response, while the amount and contact details
        // come from the customer object that was posted.
        intent.putExtra("user_subscription_id", response.getData().getSubscriptionId());
        intent.putExtra("KEY_BOOKING_AMOUNT", customer.getTotalAmount());
        intent.putExtra("customer_email", customer.getCustomer_email());
        intent.putExtra("customer_phone", customer.getCustomer_mobile());
        startActivity(intent);
    }

    private void onCitiesLoaded(NewBookingStateResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);

        if (response.isSuccess()) {
            // The city list is rebuilt with a placeholder at index 0, followed by the server's
            // cities. A failed response leaves the previous cities in place.
            cityAdapter.clear();
            ArrayList<NewBookingStateResponse.State> cities = new ArrayList<>();

                cities.add(0, new NewBookingStateResponse.State("0", "Select a city"));
                cities.addAll(response.getStates());
            this.cities = cities;
            cityAdapter.addAll(cities);
            // Resets to the placeholder, so an earlier city choice no longer applies after a state
            // change.
            citySpinner.setSelection(0, false);
            cityAdapter.notifyDataSetChanged();
        }
    }

    private void onCitiesError(VolleyError volleyError) {

        AppUtils.dismissDialogSafely(activity, progressDialog);

        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(volleyError), Toast.LENGTH_SHORT);

    }

    private void showCustomerSearchLoading() {
        // Hidden while searching. onCustomersFound shows it again only when results arrive.
        customerSpinner.setVisibility(View.GONE);
        AppUtils.showDialogSafely(activity, progressDialog);
    }

    private void onCustomersFound(FindCustomerResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);

        // Runs before the success check, so every search reply, even a failed one, clears the form
        // and any added patients. The mobile field is not cleared.
        resetCustomerForm();

        if (!response.isSuccess())
            return;

        AppUtils.setEnabledRecursively(editInfoLayout, true);

        ArrayList<FindCustomerResponse.Customer> customers = response.getData().getCustomers();
        // An empty result leaves the form enabled so a new customer can be typed in.
        if (customers.size() > 0) {

            this.customers = customers;
            // The blank entry mirrors the spinner's position 0, keeping the indices used in
            // onItemSelected aligned.
            this.customers.add(0, new FindCustomerResponse.Customer());

            adapter.update(this.customers);
            customerSpinner.setVisibility(View.VISIBLE);
            customerLabel.setVisibility(View.VISIBLE);

            customerSpinner.setSelection(0, false);

            // Locked until a real customer is picked from the spinner.
            AppUtils.setEnabledRecursively(editInfoLayout, false);

        }
    }

    private void onCustomerSearchError(VolleyError volleyError) {
        AppUtils.dismissDialogSafely(activity, progressDialog);

        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(volleyError), Toast.LENGTH_SHORT);

    }

    private void onStatesLoaded(NewBookingStateResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        // Cleared before the success check, so a failed response leaves the state spinner empty.
        stateAdapter.clear();

        if (!response.isSuccess()) {
            ToastUtils.showToastRes(activity, R.string.unable_fetch_states, Toast.LENGTH_SHORT);
            return;
        }

        ArrayList<NewBookingStateResponse.State> states = response.getStates();
        // Inserts the placeholder into the response's own list before it is stored and shown.
        states.add(0, new NewBookingStateResponse.State("0", "Select State"));
        this.states = states;
        stateAdapter.addAll(states);
    }

    private void onStatesError(VolleyError volleyError) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(volleyError), Toast.LENGTH_SHORT);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        switch (adapterView.getId()) {
            case R.id.edt_customer_info_spinner:
                // Any spinner choice wipes the form and its patients before filling in the chosen
                // customer's details.
                resetCustomerForm();
                if (i == 0) {
                    AppUtils.setEnabledRecursively(editInfoLayout, false);
                } else {

                    AppUtils.setEnabledRecursively(editInfoLayout, true);

                    // Indexes this.customers, which holds the same list, blank entry included,
                    // that the search gave to the adapter.
                    selectedCustomer = customers.get(i);
                    userId = selectedCustomer.getUser_id();
                    this.nameEt.setText(selectedCustomer.getCustomer_name());
                    // The name stays locked after the layout is re-enabled, while the other fields
                    // are filled in and can be edited.
                    nameEt.setEnabled(false);

                    this.ageEt.setText(selectedCustomer.getCustomer_age());
                    this.emailEt.setText(selectedCustomer.getCustomer_email());
                    this.mobileEt.setText(selectedCustomer.getCustomer_mobile());
                    emailVerificationStatus = selectedCustomer.getEmailVerificationStatus();
                    if (selectedCustomer.getCustomer_gender() != null) {
                        Logger.debug(LOG_TAG, "mCustomers.getCustomer_gender() : " + selectedCustomer.getCustomer_gender());
                        String gender = selectedCustomer.getCustomer_gender().trim();
                        // Stored gender is matched case-insensitively against "m"/"male" and
                        // "f"/"female". Any other value leaves both radio buttons unchecked after
                        // the reset.
                        if (gender.toLowerCase().equals("m") || gender.toLowerCase().equals("male")) {
                            male.setChecked(true);
                            Logger.debug(LOG_TAG, "male.setChecked(true);");
                        } else if (gender.toLowerCase().equals("f") || gender.toLowerCase().equals("female")) {
                            female.setChecked(true);
                            Logger.debug(LOG_TAG, "female.setChecked(true);");
                        }
                    }
                }
                break;
            case R.id.id_edt_state:
                // Choosing the placeholder state resets the cities to a single placeholder without
                // a request.
                if (i == 0) {
                    cityAdapter.clear();
                    ArrayList<NewBookingStateResponse.State> cities = new ArrayList<>();
                    cities.add(0, new NewBookingStateResponse.State("0", "Select a city"));
                    cityAdapter.addAll(cities);
                    cityAdapter.notifyDataSetChanged();
                } else {
                    fetchCities(((NewBookingStateResponse.State) stateSpinner.getSelectedItem()).getId());
                }
                break;
            case R.id.id_edt_city:
                // Also records "0" when the placeholder city is chosen; validateForm rejects that
                // before any booking.
                selectedCityId = ((NewBookingStateResponse.State) citySpinner.getSelectedItem()).getId();
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    private void onBookingLimitLoaded(SiteSettingResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        // A null response, or one whose status AppUtils.isNotZero rejects, leaves maxCustomers
        // unchanged. The rejected case also shows the server's message.
        if (response == null) {
            return;
        }
        if (!AppUtils.isNotZero(response.getPhleboStatus())) {
            DialogUtils.showErrorDialog(activity, response.getMessage());
            return;
        }
        // parseInt throws when the configured limit is not an integer string.
        maxCustomers = Integer.parseInt(response.getData().getBookingMaxCustomerLimit());
    }

    private void onBookingLimitError(VolleyError volleyError) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(volleyError), Toast.LENGTH_SHORT);
    }
    private void onEmailValidated(boolean isToUpdate, FindCustomerResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);

        // The stored status is replaced only when the server returns a non-empty one, so a missing
        // value keeps the earlier status.
        if (response.getData() != null && !TextUtils.isEmpty(response.getData().getEmailVerificationStatus())) {
            emailVerificationStatus = response.getData().getEmailVerificationStatus();
        }

        if (response.isSuccess()) {
            if (isToUpdate) updateCustomer();
            else submitSubscription();
        } else {

            // On a failed validation the user chooses: Yes runs updateCustomer or submitSubscription
            // according to isToUpdate, No only closes the dialog.
            showVerificationDialog(isToUpdate, response.getMessage());

        }
    }

    private void onEmailValidationError(VolleyError volleyError) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(volleyError), Toast.LENGTH_SHORT);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.btn_refresh);
        // Assumes the host activity's menu contains this item; findItem returns null otherwise.
        item.setVisible(false).setEnabled(false);
    }

    // Fills in the date of birth from a typed age, unless the age was just set by the date picker
    private class AgeWatcher implements TextWatcher {

        public AgeWatcher() {
        }

        /**
         * Replaced on each edit, so only an age left unchanged for 1200 ms updates the date of
         * birth.
         */
        Timer debounceTimer;


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (debounceTimer != null)
                debounceTimer.cancel();
        }

        @Override
        public void afterTextChanged(final Editable editable) {

            debounceTimer = new Timer();
            debounceTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // A typed age fills in a date of birth from AppUtils.calculateAgeFromYear. An
                    // age written by the date picker is skipped once, so the picked exact date
                    // stays.
                    if (!skipAgeUpdate) {
                        final String dob = AppUtils.calculateAgeFromYear(editable.toString().trim());
                        NewSubscriptionFragment.this.activity.runOnUiThread(
                                () -> {
                                    // Written back on the UI thread because run executes on the
                                    // Timer's thread. A null result leaves the date of birth as it
                                    // is.
                                    if (dob != null) dobEt.setText(dob);
                                }
                        );
                    }
                    // Cleared whether or not the update was skipped, so only the next age change
                    // after a pick is ignored.
                    skipAgeUpdate = false;
                }
            }, 1200);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the add-patient request code with RESULT_OK are read. The patient
        // arrives as JSON under "patient" and is added or updated in the shared list.
        if (requestCode == 654 && resultCode == Activity.RESULT_OK) {
            Patient patient = new JsonSerializer().fromJson(data.getStringExtra("patient"), Patient.class);
            mPatientListAdapter.addOrUpdate(patient, true);
            Logger.debug(LOG_TAG, "onActivityResult new Gson().toJson(patient) : " + new Gson().toJson(patient));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This reference is used by every dialog, toast and request here. onAttach runs before
        // onCreate, so it is set before the progress dialog is created.
        if (context instanceof Activity)
            activity = (Activity) context;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");

        // The same list instance is handed to the adapter and later cleared in place.
        // resetCustomerForm and submitSubscription rely on it staying the adapter's list.
        mPatientList = new ArrayList<>();
        includeTests = new ArrayList<>();
        mPatientListAdapter = new PatientListAdapter(activity, mPatientList, includeTests,
                false,
                false);


        customerOptions = new ArrayList<>();
        // The blank first option stands for "no customer", matching the placeholder that
        // onCustomersFound later inserts into results.
        FindCustomerResponse.Customer firstCustomer = new FindCustomerResponse.Customer();
        customerOptions.add(firstCustomer);
        adapter = new CustomerSpinnerAdapter(activity, customerOptions);
        fetchBookingLimit();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_subscriptions, container, false);
        scrollView = (ScrollView) view.findViewById(R.id.parent_view);
        TextView bookButton = (TextView) view.findViewById(R.id.txv_add_new_booking);
        nameEt = (EditText) view.findViewById(R.id.edt_customer_name);
        emailEt = (EditText) view.findViewById(R.id.edt_email);
        mobileEt = (EditText) view.findViewById(R.id.edt_mobile);

        ageEt = (EditText) view.findViewById(R.id.edt_age);
        dobEt = (EditText) view.findViewById(R.id.edt_dob);

        male = (RadioButton) view.findViewById(R.id.rb_male);
        female = (RadioButton) view.findViewById(R.id.rb_female);
        radioGendergroup = (RadioGroup) view.findViewById(R.id.rg_gender);

        stateSpinner = (Spinner) view.findViewById(R.id.id_edt_state);
        citySpinner = (Spinner) view.findViewById(R.id.id_edt_city);
        // City Adapter
        cities = new ArrayList<>();
        // Starts with one placeholder city until a state is picked and onCitiesLoaded replaces the
        // list.
        cities.add(new NewBookingStateResponse.State("0", "Select City"));
        cityAdapter = new ArrayAdapter<>(activity, R.layout.simple_dropdown_item, cities);
        citySpinner.setAdapter(cityAdapter);

        // State Adapter
        states = new ArrayList<>();
        stateAdapter = new ArrayAdapter<>(activity, R.layout.simple_dropdown_item, states);
        stateSpinner.setAdapter(stateAdapter);

        editInfoLayout = (LinearLayout) view.findViewById(R.id.new_booking_edit_info_layout);

        ageEt.addTextChangedListener(new AgeWatcher());
        TextView addPatient = (TextView) view.findViewById(R.id.id_more_patient);
        addPatient.setOnClickListener(new ClickListenerWrapper(this));

        RecyclerView patientRecyclerView = (RecyclerView) view.findViewById(R.id.lst_add_patient_list);
        patientRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        patientRecyclerView.setAdapter(mPatientListAdapter);

        bookButton.setClickable(true);
        bookButton.setOnClickListener(new ClickListenerWrapper(this));

        mobileEt.addTextChangedListener(new MobileWatcher());
        dobEt.setOnFocusChangeListener(this);
        dobEt.setOnClickListener(new ClickListenerWrapper(this));
        customerLabel = (TextView) view.findViewById(R.id.id_select_customer_txt);

        customerLabel.setVisibility(View.GONE);
        customerSpinner = (Spinner) view.findViewById(R.id.edt_customer_info_spinner);

        customerSpinner.setAdapter(adapter);
        customerSpinner.setOnItemSelectedListener(this);
        customerSpinner.setVisibility(View.GONE);


        // Reaches into the host activity's layout, so the host must contain these three views or
        // the calls fail.
        TextView textView = (TextView) activity.findViewById(R.id.txv_user_name_new);
        textView.setText(getString(R.string.add_new_sunscription));
        activity.findViewById(R.id.tv_total_no_of_bookings).setVisibility(View.GONE);
        activity.findViewById(R.id.id_covid_pledge).setVisibility(View.GONE);

        // Listeners are attached after both adapters are set, and the states are requested last,
        // once the spinners can show them.
        stateSpinner.setOnItemSelectedListener(this);
        citySpinner.setOnItemSelectedListener(this);
        fetchStates();

        return view;
    }

    /**
     * Returns the form to a new-customer state. It clears the selection, id, fields, gender and
     * email status, and empties the patient list, then re-enables the layout. Callers lock it
     * again where needed.
     */
    private void resetCustomerForm() {
        selectedCustomer = null;
        userId = "-1";
        nameEt.setText("");
        ageEt.setText("");
        emailEt.setText("");
        radioGendergroup.clearCheck();
        emailVerificationStatus = "0";
        mPatientList.clear();
        mPatientListAdapter.notifyDataSetChanged();
        AppUtils.setEnabledRecursively(editInfoLayout, true);
    }

    private void updateCustomer() {

        // An empty string is sent when no gender is checked.
        String gender = male.isChecked() ? "M" : female.isChecked() ? "F" : "";
        AppUtils.showDialogSafely(activity, progressDialog);

        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setCustomer_name(AppUtils.normalizeSpaces(nameEt.getText().toString().trim()));
        phleboGeneralRequest.setCustomer_gender(gender);
        phleboGeneralRequest.setCustomer_mobile(mobileEt.getText().toString());
        phleboGeneralRequest.setUser_id(userId);
        phleboGeneralRequest.setCustomer_email(emailEt.getText().toString());
        phleboGeneralRequest.setCustomer_age(ageEt.getText().toString());

        // An empty email is always sent with status "0". Otherwise the status from the last
        // selection or validation is sent.
        if (TextUtils.isEmpty(emailEt.getText().toString())) {
            phleboGeneralRequest.setEmail_verification_status("0");
        } else {
            phleboGeneralRequest.setEmail_verification_status(emailVerificationStatus);
        }

        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);

        GenericRequest<FindCustomerResponse> request = new GenericRequest<>(
                activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Bookingform/update_user_detail",
                FindCustomerResponse.class, requestClass,
                response -> onUpdateCustomerResponse(response), this::onUpdateError
        );

        PhleboApplication.getVolleyQueue().add(request);
    }

    private void onUpdateCustomerResponse(FindCustomerResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);

        // A successful update goes straight on to submitSubscription, which reads the form again
        // rather than the response.
        if (response.isSuccess()) {
            ToastUtils.showToastRes(activity, R.string.update_successfully, Toast.LENGTH_SHORT);
            submitSubscription();
        } else {
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
        }

    }

    private void onUpdateError(VolleyError volleyError) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(volleyError), Toast.LENGTH_SHORT);
    }

    private void showVerificationDialog(boolean isToUpdate, String message) {

        // The dialog cannot be dismissed by tapping outside, so the user must choose Yes or No.
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setMessage(message)
                .setNegativeButton(getString(R.string.no), (dialogInterface, i) ->
                        onNegativeClick(dialogInterface, i)
                )
                .setPositiveButton(getString(R.string.yes), (dialogInterface, i) -> {
                    if (isToUpdate) {
                        onPositiveClick(dialogInterface, i);
                    } else {
                        dialogInterface.dismiss();
                        submitSubscription();
                    }
                })
                .show();
    }

    private static void onNegativeClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    private void onPositiveClick(DialogInterface dialogInterface, int i) {
        // Updating runs before the dismissal. The update's own progress dialog shows while this
        // one closes.
        updateCustomer();
        dialogInterface.dismiss();
    }
}
