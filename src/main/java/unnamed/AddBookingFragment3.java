/*
 * A customer form for a new booking that looks up an existing customer by mobile number before it
 * creates one. Typing a 10-digit number starts a search after 1.2 s without further edits; a match
 * fills and locks the form, and no match leaves it cleared and editable. Age and date of birth are
 * linked: picking a date sets both fields, and editing the age schedules a date derived from it
 * unless the static suppressSearch flag marks the change as coming from the picker. Submitting
 * validates the fields, then opens the web order page for a known customer id or first creates the
 * user and opens the page on success. Timers fire on background threads and pass UI work back
 * through runOnUiThread.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.tortarex.phlebo.HerbvedListFragment;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.FindCustomerResponse;
import com.tortarex.phlebo.model.HerbvedSeperateRequest;
import com.tortarex.phlebo.model.HerbvedSeperateResponse;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class AddBookingFragment3 extends Fragment implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener {

    /**
     * Tag passed to Logger for this fragment's messages.
     */
    private static final String TAG = "v6";


    private Activity activity;

    private EditText mobileEdit, ageEdit, dobEdit, nameEdit, emailEdit;
    private RadioGroup genderRg;
    /**
     * An empty value means no known customer, so submitting calls createUser; a search match or a
     * successful create sets it, and clearForm empties it.
     */
    private String customerUserId = "";
    private RadioButton genderMale, genderFemale;

    private ScrollView scrollView;

    private boolean viewDestroyed = false;
    private TextView addbtn;
    private ProgressDialog progressDialog;
    /**
     * Reset to "0" before each new search and replaced by a matched customer's value.
     */
    private String emailVerificationStatus = "0";

    /**
     * Static, so every instance shares it; the date pickers set it before writing the age so that
     * the age watcher's deferred run skips once, and that run always clears it.
     */
    private static boolean suppressSearch = false;

    /**
     * Shared by MobileTextWatcher, whose keystrokes cancel the pending search, so only the last
     * edit in a 1.2 s pause triggers one.
     */
    private Timer timer;
    /**
     * Stops a repeat search for an unchanged number; clearForm resets it, so the same number is
     * searched again after the form is cleared.
     */
    private String lastSearchedMobile = "";
    private MobileTextWatcher mobileTextWatcher;
    private LinearLayout infoLayout;
    private FindCustomerResponse.Customer mCustomers = null;

    /**
     * Checks run in order and stop at the first failure, which marks and focuses that field:
     * mobile required and valid, trimmed name required, email optional but valid if given, age
     * required and within the configured limits, then one gender chosen.
     */
    private boolean validateForm() {
        if (mobileEdit.getText().toString().equalsIgnoreCase("")) {
            mobileEdit.setError(getString(R.string.enter_mobile_number));
            scrollView.fullScroll(ScrollView.FOCUS_UP);
            mobileEdit.requestFocus();
            return false;
        } else if (!mobileEdit.getText().toString().isEmpty() && !ValidationUtils.isValidPhone(mobileEdit.getText().toString())) {
            mobileEdit.setError(getString(R.string.enter_valid_mobile));
            scrollView.fullScroll(ScrollView.FOCUS_UP);
            mobileEdit.requestFocus();
            return false;
        } else if ("".equalsIgnoreCase(nameEdit.getText().toString().trim())) {
            nameEdit.setError(getString(R.string.enter_customer_name));
            nameEdit.requestFocus();
            return false;
        } else if (!emailEdit.getText().toString().isEmpty() && !ValidationUtils.isValidEmail(emailEdit.getText().toString())) {
            emailEdit.setError(getString(R.string.enter_valid_email));
            scrollView.fullScroll(ScrollView.FOCUS_UP);
            emailEdit.requestFocus();
            return false;
        } else if ("".equalsIgnoreCase(ageEdit.getText().toString())) {
            ageEdit.setError(getString(R.string.error_age));
            ageEdit.requestFocus();
            return false;
        } else if (!(PreferenceHelper.getMinAgeForSampleCollection(activity) <= Integer.parseInt(ageEdit.getText().toString()) && Integer.parseInt(ageEdit.getText().toString()) <= PreferenceHelper.getMaxAgeForSampleCollection(activity))) {
            ToastUtils.showToastMessage(activity, String.format(getResources().getString(R.string.age_limit_string), PreferenceHelper.getMinAgeForSampleCollection(activity), PreferenceHelper.getMaxAgeForSampleCollection(activity)), Toast.LENGTH_SHORT);
            return false;
        } else if (!genderMale.isChecked() && !genderFemale.isChecked()) {
            Snackbar.make(scrollView, getString(R.string.enter_gender), Snackbar.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    private void onCreateUserSuccess(HerbvedSeperateResponse response) {

        AppUtils.dismissDialogSafely(activity, progressDialog);
        // A false status closes the dialog with no message and keeps customerUserId empty.
        if (response.getStatus()) {
            customerUserId = response.getUserId();
            openCustomerOrder();
        }
    }

    private void onCreateUserError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, ErrorMessages.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Despite its name, this shows the progress dialog; searchCustomer runs it on the UI thread
     * before queuing a search.
     */
    private void dismissProgress() {
        if (activity != null && progressDialog != null) {
            AppUtils.showDialogSafely(activity, progressDialog);
        }
    }

    /**
     * Closes the dialog, then stops if the fragment is no longer added; otherwise it clears the
     * form and re-enables the info layout, fills from the first customer returned, and locks the
     * layout again.
     */
    private void onCustomerFound(FindCustomerResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (!isAdded()) return;
        // clearForm also empties lastSearchedMobile, so retyping the same number after a response
        // searches again.
        clearForm();
        AppUtils.setEnabledRecursively(infoLayout, true);
        if (response.getData() != null && response.getData().getCustomers() != null && response.getData().getCustomers().size() > 0) {
            ArrayList<FindCustomerResponse.Customer> mCustomers = response.getData().getCustomers();
            if (mCustomers.size() > 0) {
                FindCustomerResponse.Customer customer = mCustomers.get(0);
                fillCustomer(customer);
                AppUtils.setEnabledRecursively(infoLayout, false);
            }
        }
    }

    private void onSearchError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, ErrorMessages.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    private void onFocusDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The picker's month is zero-based; 5 March 1990 arrives as month 2 and becomes "5/3/1990"
        // before it is reformatted to the dd MMM yyyy pattern.
        monthOfYear = monthOfYear + 1;
        String date = AppUtils.reformatDate(dayOfMonth + "/" + monthOfYear + "/" + year, "dd/MM/yyyy", "dd MMM yyyy");
        // Set before the age is written so that the age watcher this triggers skips writing its
        // own date over the picked one.
        suppressSearch = true;
        dobEdit.setText(date);
        ageEdit.setText(AppUtils.calculateAgeFromDate(year, monthOfYear, dayOfMonth));
    }

    private void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
        // Same as onFocusDateSet: shift the month, format the date, then raise suppressSearch
        // before setting the age.
        monthOfYear = monthOfYear + 1;
        String date = AppUtils.reformatDate(dayOfMonth + "/" + monthOfYear + "/" + year, "dd/MM/yyyy", "dd MMM yyyy");
        suppressSearch = true;
        dobEdit.setText(date);
        ageEdit.setText(AppUtils.calculateAgeFromDate(year, monthOfYear, dayOfMonth));
    }

    /**
     * Resets the customer id, name, age, email, errors and last searched number; the mobile and
     * date fields stay as they are, and the gender group is re-enabled only by the mobile watcher
     * on empty input.
     */
    private void clearForm() {
        mCustomers = null;
        customerUserId = "";
        nameEdit.setText("");
        AppUtils.setEnabledRecursively(nameEdit, true);
        nameEdit.setTextColor(getResources().getColor(R.color.black));
        nameEdit.setError(null);
        emailEdit.setError(null);
        mobileEdit.setError(null);
        ageEdit.setError(null);
        ageEdit.setText("");
        emailEdit.setText("");
        lastSearchedMobile = "";
        genderRg.clearCheck();
    }

    /**
     * Locks the name and gender group and shows the add button; setting the age here triggers the
     * age watcher, so the date field is later rewritten from the customer's age.
     */
    private void fillCustomer(FindCustomerResponse.Customer customer) {

        customerUserId = customer.getUser_id();
        addbtn.setVisibility(View.VISIBLE);
        nameEdit.setText(customer.getCustomer_name());
        nameEdit.setTextColor(getResources().getColor(R.color.disable_text_color));
        AppUtils.setEnabledRecursively(nameEdit, false);
        ageEdit.setText(customer.getCustomer_age());
        emailEdit.setText(customer.getCustomer_email());
        emailVerificationStatus = customer.getEmailVerificationStatus();
        AppUtils.setEnabledRecursively(genderRg, false);
        if (customer.getCustomer_gender() != null) {
            Logger.log(TAG, "mCustomers.getCustomer_gender() : " + customer.getCustomer_gender());
            String gender = customer.getCustomer_gender().trim();
            // Gender matching ignores case and surrounding spaces: "M" or " male " checks male,
            // and "F" or "female" checks female.
            if (gender.toLowerCase().equals("m") || gender.toLowerCase().equals("male")) {
                genderMale.setChecked(true);
                Logger.log(TAG, "male.setChecked(true);");
            } else if (gender.toLowerCase().equals("f") || gender.toLowerCase().equals("female")) {
                genderFemale.setChecked(true);
                Logger.log(TAG, "female.setChecked(true);");
            } else {
                // Any other non-null gender re-enables the group so the user can choose; a null
                // gender leaves it disabled and unchecked.
                AppUtils.setEnabledRecursively(genderRg, true);
            }
        }
    }

    private void showDatePicker() {
        Calendar now = Calendar.getInstance();
        // Text equal to the date_of_birth string, or text that fails to parse, leaves the picker
        // starting at today.
        if (!getString(R.string.date_of_birth).equalsIgnoreCase(dobEdit.getText().toString())) {
            Date date = AppUtils.parseDateWithPattern("dd MMM yyyy", dobEdit.getText().toString());
            if (date != null) {
                now.setTime(date);
            }
        }

        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this::onDateSet, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        Calendar calendarmax = Calendar.getInstance(); //creates calendar
        Calendar calendarmin = Calendar.getInstance(); //creates calendar
        // The allowed range runs from today minus the maximum age to today minus the minimum age;
        // with limits 1 and 100, dates between 100 years ago and 1 year ago can be picked.
        calendarmax.add(Calendar.YEAR, -PreferenceHelper.getMinAgeForSampleCollection(activity));
        calendarmin.add(Calendar.YEAR, -PreferenceHelper.getMaxAgeForSampleCollection(activity));
        datePickerDialog.setMinDate(calendarmin);
        datePickerDialog.setMaxDate(calendarmax);
        datePickerDialog.setAccentColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        // The cast needs the host to be a FragmentActivity to obtain its support fragment manager.
        datePickerDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), getString(R.string.calender));
    }

    private void openCustomerOrder() {
        Intent intent = new Intent(activity, HerbvedListFragment.class);
        String phleboId = PhleboApplication.getSession().getUser().getUserId();
        // The page URL carries the session user id, the customer id and the stored user token as
        // query parameters.
        String url = "https://webshop.example/shop/phlebo_customer_order?phlebo_id=" + phleboId + "&customer_id=" + customerUserId + "&token=" + AppPreferences.getInstance().getUserToken(activity);
        intent.putExtra("WEB_URL", url);
        activity.startActivity(intent);
    }

    private void submitBooking() {
        // A customer found by search, or created earlier, skips the create call.
        if (!TextUtils.isEmpty(customerUserId)) {
            openCustomerOrder();
        } else {
            createUser();
        }

    }

    private void createUser() {
        AppUtils.showDialogSafely(activity, progressDialog);

        // The M or F code follows the checked radio button; validateForm has already required one.
        String gender = this.genderMale.isChecked() ? "M" : this.genderFemale.isChecked() ? "F" : "";

        HerbvedSeperateRequest requestData = new HerbvedSeperateRequest();
        requestData.setcGender(gender);
        // The name is trimmed and its inner spaces normalized before sending; the other fields are
        // sent as typed.
        requestData.setcName(AppUtils.normalizeSpaces(nameEdit.getText().toString().trim()));
        requestData.setcMobile(this.mobileEdit.getText().toString());
        requestData.setcEmail(this.emailEdit.getText().toString());
        requestData.setcAge(ageEdit.getText().toString());
        requestData.setPhlebo_id(PhleboApplication.getSession().getUser().getUserId());
        requestData.setSource("phlebo_app");

        RequestClass requestClass = new RequestClass();
        requestClass.setData(requestData);

        // The JSON string is only printed; GenericRequest receives the requestClass object.
        String json = new JsonSerializer().serialize(requestClass);
        System.out.println("HerbvedSeperateRequest : " + json);

        GenericRequest<HerbvedSeperateResponse> request = new GenericRequest<>(activity, Request.Method.POST, PhleboApplication.getConfig().getBaseUrl() + "phlebos_rest_api/createUser", HerbvedSeperateResponse.class, requestClass, response -> onCreateUserSuccess(response), error -> onCreateUserError(error));
        PhleboApplication.getRequestQueue().add(request);
    }

    /**
     * Called from the mobile timer's background thread; it returns without searching when the
     * activity is missing or finishing.
     */
    private void searchCustomer(String mobile) {

        if (activity != null) {
            if (!activity.isFinishing()) {
                // Showing the dialog must happen on the UI thread, while the request is built and
                // queued on the timer thread.
                activity.runOnUiThread(() -> dismissProgress());
            } else {
                return;
            }
        } else {
            return;
        }
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        // Searches by mobile number with the new_booking form type; the result goes to
        // onCustomerFound and failures to onSearchError.
        phleboGeneralRequest.setSearch_by("customer_mobile");
        phleboGeneralRequest.setSearch_val(mobile);
        phleboGeneralRequest.setForm_type("new_booking");
        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);
        GenericRequest<FindCustomerResponse> mobileSearchRequest = new GenericRequest<>(activity, Request.Method.POST, PhleboApplication.getConfig().getBaseUrl() + "Bookingform/searchUsers", FindCustomerResponse.class, requestClass, response -> {
            onCustomerFound(response);
        }, error -> onSearchError(error));
        PhleboApplication.getRequestQueue().add(mobileSearchRequest);
    }

    /**
     * Each instance keeps its own timer, so age edits do not cancel pending mobile searches.
     */
    private class DobTextWatcher implements TextWatcher {

        Timer timer;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each keystroke cancels the pending run, so only the last edit in a 1.2 s pause takes
            // effect.
            if (timer != null) {
                timer.cancel();
            }
        }

        @Override
        public void afterTextChanged(final Editable s) {
            timer = new Timer();
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    // When the pickers set the flag, this run does not touch the date and only
                    // clears the flag for the next edit.
                    if (!suppressSearch) {
                        if (activity == null) {
                            return;
                        }
                        // s is the live Editable, read 1.2 s after the edit, so it reflects the
                        // latest text.
                        final String finalDob = AppUtils.calculateAgeFromYear(s.toString().trim());
                        activity.runOnUiThread(() -> updateDob(finalDob));
                    }
                    suppressSearch = false;

                }

                private void updateDob(String dob) {
                    // A null result leaves the date field unchanged.
                    if (dob != null) {
                        dobEdit.setText(dob);
                    }
                }
            }, 1200);
        }
    }

    private class MobileTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (timer != null) {
                timer.cancel();
            }
        }

        @Override
        public void afterTextChanged(final Editable s) {
            // Emptying the field clears the form at once, without waiting for the timer, and
            // unlocks the gender choice.
            if (TextUtils.isEmpty(s)) {
                AppUtils.setEnabledRecursively(genderRg, true);
                clearForm();
            }
            timer = new Timer();
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    // Commas are stripped and spaces trimmed; "98765,43210" becomes "9876543210",
                    // which has 10 characters and is searched if it differs from the last number.
                    String mobile = s.toString().replace(",", "").trim();
                    if (mobile.length() == 10 && !mobile.equals(lastSearchedMobile)) {
                        lastSearchedMobile = mobile;
                        emailVerificationStatus = "0";
                        searchCustomer(mobile);
                    }
                }
            }, 1200);
        }
    }

    /**
     * Android recreates fragments through this public no-argument constructor.
     */
    public AddBookingFragment3() {

    }

    public static AddBookingFragment3 newInstance() {
        AddBookingFragment3 fragment = new AddBookingFragment3();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.edt_dob) {
            showDatePicker();
        } else if (id == R.id.txv_add_new_booking) {
            boolean validateForm = validateForm();
            if (validateForm) {
                submitBooking();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built from the activity stored in onAttach, which runs before onCreate.
        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_herbved_new_booking, container, false);
        scrollView = rootView.findViewById(R.id.parent_view);

        addbtn = rootView.findViewById(R.id.txv_add_new_booking);
        addbtn.setClickable(true);
        addbtn.setOnClickListener(new ClickListenerWrapper(this));
        nameEdit = rootView.findViewById(R.id.edt_customer_name);
        AppUtils.setAlphanumericInput(nameEdit, false);
        emailEdit = rootView.findViewById(R.id.edt_email);
        mobileEdit = rootView.findViewById(R.id.edt_mobile);
        ageEdit = rootView.findViewById(R.id.edt_age);
        dobEdit = rootView.findViewById(R.id.edt_dob);
        genderRg = rootView.findViewById(R.id.rg_gender);
        genderMale = rootView.findViewById(R.id.rb_male);
        genderFemale = rootView.findViewById(R.id.rb_female);
        // The age watcher writes a derived value into the date field; the mobile watcher drives
        // customer search.
        ageEdit.addTextChangedListener(new DobTextWatcher());
        mobileTextWatcher = new MobileTextWatcher();
        mobileEdit.addTextChangedListener(mobileTextWatcher);
        // The date field opens a picker on focus (starting at today) and on click (starting at the
        // typed date).
        dobEdit.setOnFocusChangeListener(this);
        dobEdit.setOnClickListener(new ClickListenerWrapper(this));
        infoLayout = rootView.findViewById(R.id.new_booking_edit_info_layout);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewDestroyed = true;

    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        // Unlike showDatePicker, this picker always opens at today's date and ignores any date
        // already entered.
        if (v.getId() == R.id.edt_dob && hasFocus) {
            Calendar now = Calendar.getInstance();
            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this::onFocusDateSet, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
            Calendar calendarmax = Calendar.getInstance(); //creates calendar
            Calendar calendarmin = Calendar.getInstance(); //creates calendar
            calendarmax.add(Calendar.YEAR, -PreferenceHelper.getMinAgeForSampleCollection(activity));
            calendarmin.add(Calendar.YEAR, -PreferenceHelper.getMaxAgeForSampleCollection(activity));
            datePickerDialog.setMinDate(calendarmin);
            datePickerDialog.setMaxDate(calendarmax);
            datePickerDialog.setAccentColor(ContextCompat.getColor(activity, R.color.colorPrimary));
            datePickerDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), getString(R.string.calender));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast assumes the adapter holds strings.
        ToastUtils.showToastMessage(activity, (String) parent.getItemAtPosition(position), Toast.LENGTH_SHORT);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log(TAG, "onResume AddBookingFragemnt");
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }
}
