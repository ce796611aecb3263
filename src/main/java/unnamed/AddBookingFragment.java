/*
 * Form fragment that collects a person's name, mobile, gender, age, height and weight for a
 * booking task, then moves on to the next screen. Task details arrive in the arguments Bundle in
 * onCreate and set the mode. When no patients have been screened, the task user's mobile is looked
 * up at once and the identity fields are locked; otherwise the relation spinner is shown and
 * typing a ten-digit mobile starts a delayed server search. A search hit fills the form and sets
 * customer. On submit, validateForm runs, then either a user is created on the server or, with a
 * known customer, openNextFragment adds height in centimetres, weight and user id to the same
 * Bundle and pushes the next fragment. Every server call goes through the shared Volley queue and
 * shows progressDialog until its response or error callback dismisses it.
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.common.BaseActivity;
import com.tortarex.phlebo.model.FindTaskCustomerResponse;
import com.tortarex.phlebo.model.NewBookingStateResponse;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.ScreenedUserData;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class AddBookingFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = com.tortarex.phlebo.BookingLogTag.class.getSimpleName();

    private EditText customerNameEdit;

    private EditText mobileEdit;

    private EditText ageEdit;

    private EditText weightEdit;

    private RadioButton maleRadio;

    private RadioButton femaleRadio;

    private EditText organizationEdit;

    private ScrollView scrollView;

    private Activity activity;

    /**
     * The Bundle the fragment was created with. openNextFragment adds height, weight and user_id
     * to it and passes it on, so every task argument reaches the next fragment. It is null when
     * the fragment has no arguments.
     */
    private Bundle arguments;

    private TextInputLayout organizationLayout;

    private TextInputLayout empCodeLayout;

    private TextInputLayout empDesignationLayout;

    private EditText empCodeEdit;

    private EditText empDesignationEdit;

    private String taskId;

    private String taskUserMobile;

    /**
     * Defaults to "0" when absent. A value of "0" skips the relation check in validateForm and, in
     * onClick, sends a known customer straight to the next screen.
     */
    private String familyHead;

    private String taskUserName;

    private String companyName;

    private String empCode;

    private String empDesignation;

    /**
     * True only when the no_of_patients_screened argument is "0". It chooses between the locked
     * mode and the editable mode with mobile search, and it picks the next fragment.
     */
    private boolean noPatientsScreened;

    /**
     * Customer found by the mobile search or returned by the create call. While it is null,
     * onClick creates a new user; clearCustomerFields sets it back to null.
     */
    private FindTaskCustomerResponse.Customer customer;

    /**
     * Last ten-digit number the watcher acted on. A repeat of it is not searched again, so filling
     * the mobile field from a search result does not start another search. It is reset to "" when
     * the form is cleared.
     */
    private String lastSearchedMobile;

    private Spinner heightSpinner;

    private Spinner relationSpinner;

    private Spinner heightUnitSpinner;

    /**
     * Both height lists are built once in onCreateView, and the unit spinner swaps which one
     * heightSpinner shows.
     */
    private ArrayAdapter<String> feetAdapter;

    private ArrayAdapter<String> metersAdapter;

    private RadioGroup genderGroup;

    private ProgressDialog progressDialog;
    /**
     * Patients already screened for this task, taken from the patient_list argument. It may be
     * null, and a search hit whose user id matches one of these patients is rejected.
     */
    private ArrayList<ScreenedUserData> screenedUsers;
    /**
     * Timer for the latest edit in the mobile field. onTextChanged cancels it, so only the last
     * edit within the delay fires.
     */
    private Timer debounceTimer;

    public AddBookingFragment() {
    }

    public static AddBookingFragment newInstance() {
        return new AddBookingFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onCreate needs activity to build the progress dialog, which works because onAttach runs
        // before onCreate.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = AppUtils.createProgressDialog(this.activity, "Please wait");
        if ((arguments = getArguments()) != null) {
            taskId = arguments.getString("task_id", "");
            taskUserMobile = arguments.getString("task_user_mobile", "");
            familyHead = arguments.getString("family_head", "0");
            taskUserName = arguments.getString("task_user_name", "");
            companyName = arguments.getString("company_name", "");
            empCode = arguments.getString("emp_code", "");
            empDesignation = arguments.getString("emp_designation", "");
            noPatientsScreened = "0".equalsIgnoreCase(arguments.getString("no_of_patients_screened", ""));
            screenedUsers = (ArrayList<ScreenedUserData>) arguments.getSerializable("patient_list");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_person_details_booking, container, false);
        scrollView = view.findViewById(R.id.parent_view);
        TextView addNewBtn = view.findViewById(R.id.txv_add_new_booking);
        addNewBtn.setClickable(true);
        addNewBtn.setOnClickListener(new ClickListenerWrapper(this));
        customerNameEdit = view.findViewById(R.id.edt_customer_name);
        mobileEdit = view.findViewById(R.id.edt_mobile);
        TextWatcher mobileTextWatcher = new MobileTextWatcher();
        // The watcher is attached only in the editable mode. In the locked mode the mobile comes
        // from the task and is searched once further down.
        if (!noPatientsScreened) {
            mobileEdit.addTextChangedListener(mobileTextWatcher);
        }
        ageEdit = view.findViewById(R.id.edt_age);

        heightSpinner = view.findViewById(R.id.id_height_spinner);
        String[] heightSpinnerInfeets = getResources().getStringArray(R.array.heightinfeets);
        feetAdapter = new ArrayAdapter<String>(this.activity, R.layout.simple_dropdown_item, heightSpinnerInfeets);
        heightSpinner.setAdapter(feetAdapter);


        String[] heightSpinnerInmeters = getResources().getStringArray(R.array.heightinmeters);
        metersAdapter = new ArrayAdapter<String>(this.activity, R.layout.simple_dropdown_item, heightSpinnerInmeters);


        heightUnitSpinner = view.findViewById(R.id.id_height_unit);
        String[] heightUnitsArray = getResources().getStringArray(R.array.heightUnitsArray);

        ArrayAdapter arrayAdapter = new ArrayAdapter(this.activity, R.layout.simple_dropdown_item, heightUnitsArray);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        heightUnitSpinner.setAdapter(arrayAdapter);
        heightUnitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 of the unit list is feet. The current height text is passed along so
                // a matching entry can be selected in the swapped list.
                if (position == 0) {
                    //feet
                    selectFeetHeight(heightSpinner.getSelectedItem().toString());
                } else {
                    //meters
                    selectMetersHeight(heightSpinner.getSelectedItem().toString());
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        weightEdit = view.findViewById(R.id.edt_weight);

        relationSpinner = view.findViewById(R.id.edt_patient_relation_spinner);
        // Relation entries come from getRelationStates, and the first entry is a placeholder with
        // id "0".
        ArrayAdapter<NewBookingStateResponse.State> dataAdapter = new ArrayAdapter<NewBookingStateResponse.State>(activity, R.layout.support_simple_spinner_dropdown_item, getRelationStates
                ());
        relationSpinner.setAdapter(dataAdapter);

        relationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                NewBookingStateResponse.State state = (NewBookingStateResponse.State) relationSpinner.getSelectedItem();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        organizationEdit = view.findViewById(R.id.edt_organization);
        organizationLayout = view.findViewById(R.id.edt_organization_layout);
        empCodeLayout = view.findViewById(R.id.edt_emp_code_layout);
        empDesignationLayout = view.findViewById(R.id.edt_emp_designation_layout);
        empCodeEdit = view.findViewById(R.id.edt_emp_code);
        empDesignationEdit = view.findViewById(R.id.edt_emp_designation);

        maleRadio = view.findViewById(R.id.rb_male);
        femaleRadio = view.findViewById(R.id.rb_female);
        genderGroup = view.findViewById(R.id.rg_gender);
        // The corporate fields are prefilled from the arguments, and configureFieldVisibility then
        // disables or hides them depending on the mode.
        organizationEdit.setText(companyName);
        empCodeEdit.setText(empCode);
        empDesignationEdit.setText(empDesignation);
        configureFieldVisibility();
        // In the locked mode the task user's mobile is searched straight away, so the form fills
        // without any typing.
        if (noPatientsScreened) {
            relationSpinner.setVisibility(View.GONE);
            searchCustomerByMobile(taskUserMobile);
        } else {
            relationSpinner.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txv_add_new_booking:
                // After validation there are four outcomes. With no customer, a user is created
                // first and the next screen opens from the create response. A familyHead of "0"
                // goes straight on. Otherwise the update call is made only if isUpdateAllowed
                // agrees, and if not the form also goes straight on.
                if (validateForm()) {
                    if (customer == null) {
                        //Create Corporate use and then go to next screen
                        createCorporateUser();
                    } else if ("0".equalsIgnoreCase(familyHead)) {
                        openNextFragment();
                    } else if (isUpdateAllowed()) {
                        updateUser();
                    } else {
                        openNextFragment();
                    }

                }
                break;

            default:
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        Logger.log(TAG, "onResume AddBookingFragemnt");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Return list of relation states to be initialize in spinner
     *
     * @return array list of relation states
     */
    private ArrayList<NewBookingStateResponse.State> getRelationStates() {
        ArrayList<NewBookingStateResponse.State> states = new ArrayList<>();
        // Id "0" is the placeholder that validateForm rejects whenever a relation is required.
        states.add(new NewBookingStateResponse.State("0", "Select Relation"));
        states.add(new NewBookingStateResponse.State("2", "Spouse"));
        states.add(new NewBookingStateResponse.State("3", "Child"));
        states.add(new NewBookingStateResponse.State("4", "Parent"));
        states.add(new NewBookingStateResponse.State("5", "Grand Parent"));
        states.add(new NewBookingStateResponse.State("6", "Sibling"));
        states.add(new NewBookingStateResponse.State("7", "Flatmate"));
        return states;
    }

    /**
     * Converts the selected height text to centimetres according to the unit spinner. In feet mode
     * the first character is read as feet and characters 2 and 3 as inches, so text shaped like
     * 5'07 gives 5 × 30.48 + 7 × 2.54 = 170.18. In meters mode the text is parsed and multiplied
     * by 100, so 1.70 gives 170.
     */
    private float computeHeightCm() {
        String s = (String) heightSpinner.getSelectedItem();
        int itemPostion = heightUnitSpinner.getSelectedItemPosition();
        if (itemPostion == 0) {
            //feet
            String feet = s.substring(0, 1);
            String inch = s.substring(2, 4);
            return (float) (Float.parseFloat(feet) * 30.48) + (float) (Float.parseFloat(inch) * 2.54);
        } else {
            //mts cms
            return Float.parseFloat(s) * 100;
        }
    }

    private boolean isUpdateAllowed() {
        return false;
    }

    /**
     * Checks the fields in order and stops at the first failure, which shows a field error, toast
     * or snackbar and returns false. A relation is required only when familyHead is not "0". The
     * mobile is optional but must pass the phone rule if entered. Age must lie within the stored
     * minimum and maximum inclusive: if the limits were 5 and 80, an age of 80 would pass and 81
     * would fail. Height position 0 counts as no selection, and weight must be at least 1.
     */
    private boolean validateForm() {
        if (!"0".equalsIgnoreCase(familyHead)) {
            if (relationSpinner.getSelectedItem() == null || "0".equalsIgnoreCase(((NewBookingStateResponse.State) relationSpinner.getSelectedItem()).getId())) {
                ToastUtils.showToastMessage(activity, "Please Select relation", Toast.LENGTH_SHORT);
                return false;
            }
        }
        if (!mobileEdit.getText().toString().isEmpty()) {
            if (!ValidationUtils.isValidPhone(mobileEdit.getText().toString())) {
                mobileEdit.setError(getString(R.string.enter_valid_mobile));
                scrollView.fullScroll(ScrollView.FOCUS_UP);
                mobileEdit.requestFocus();
                return false;
            }
        }
        if ("".equalsIgnoreCase(customerNameEdit.getText().toString().trim())) {
            customerNameEdit.setError(getString(R.string.enter_customer_name));
            customerNameEdit.requestFocus();
            return false;
        }
        if (!maleRadio.isChecked() && !femaleRadio.isChecked()) {
            Snackbar.make(scrollView, getString(R.string.enter_gender), Snackbar.LENGTH_SHORT).show();
            return false;
        }

        if ("".equalsIgnoreCase(ageEdit.getText().toString())) {
            ageEdit.setError(getString(R.string.error_age));
            ageEdit.requestFocus();
            return false;
        }
        if (PreferenceHelper.getMinAgeForSampleCollection(activity) <= Integer.parseInt(ageEdit.getText().toString()) && Integer.parseInt(ageEdit.getText().toString()) <= PreferenceHelper.getMaxAgeForSampleCollection(activity)) {
        } else {
            ToastUtils.showToastMessage(activity, (String.format(getResources().getString(R.string.age_limit_string), Integer.valueOf(PreferenceHelper.getMinAgeForSampleCollection(activity)),
                    Integer.valueOf(PreferenceHelper.getMaxAgeForSampleCollection(activity)))), Toast.LENGTH_SHORT);
            return false;
        }

        if (heightSpinner.getSelectedItemPosition() == 0) {
            ToastUtils.showToastMessage(activity, "Please select height", Toast.LENGTH_LONG);
            return false;
        }
        if ("".equalsIgnoreCase(weightEdit.getText().toString())) {
            weightEdit.setError("Please enter weight");
            weightEdit.requestFocus();
            return false;
        }
        if (Integer.parseInt(weightEdit.getText().toString()) < 1) {
            weightEdit.setError("Please enter correct weight");
            weightEdit.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Posts a search by customer mobile to Bookingform/searchUsers. The dialog is shown only if it
     * is not already up, and either callback dismisses it.
     */
    private void searchCustomerByMobile(String mobile) {
        if (progressDialog != null && !progressDialog.isShowing()) {
            AppUtils.showDialogSafely(this.activity, progressDialog);
        }
        PhleboGeneralRequest request = new PhleboGeneralRequest();
        request.setSearch_by("customer_mobile");
        request.setSearch_val(mobile);
        request.setForm_type("task");
        request.setModule("task");
        RequestClass requestBody = new RequestClass();
        requestBody.setData(request);
        GenericRequest<FindTaskCustomerResponse> requestObject = new GenericRequest<FindTaskCustomerResponse>(this.activity,
                Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Bookingform/searchUsers",
                FindTaskCustomerResponse.class,
                requestBody,
                this::onSearchResponse,
                this::onSearchError);
        PhleboApplication.getVolleyQueue().addToRequestQueue(requestObject);
    }

    /**
     * onClick calls this only when customer is null, so user_id is sent as "-1". Gender is "M",
     * "F" or "" from the radio buttons. The selected relation name is sent even in the locked
     * mode, where the spinner is hidden. On success, onCreateUserResponse stores the returned
     * customer before moving on.
     */
    private void createCorporateUser() {
        String gender = maleRadio.isChecked() ? "M" : femaleRadio.isChecked() ? "F" : "";
        AppUtils.showDialogSafely(this.activity, progressDialog);
        PhleboGeneralRequest request = new PhleboGeneralRequest();
        request.setCustomer_name(AppUtils.normalizeSpaces(customerNameEdit.getText().toString()));
        request.setCustomer_gender(gender);
        request.setCustomer_mobile(mobileEdit.getText().toString());
        request.setUser_id(customer == null ? "-1" : customer.getUser_id());
        request.setCustomer_age(ageEdit.getText().toString());
        request.setCustomer_relation(((NewBookingStateResponse.State) relationSpinner.getSelectedItem()).getName());
        request.setTask_id(taskId);
        request.setFamily_head(familyHead);
        RequestClass requestBody = new RequestClass();
        requestBody.setData(request);
        GenericRequest<FindTaskCustomerResponse> requestObject = new GenericRequest<>(this.activity,
                Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "corporate/Corp_shield/createUser",
                FindTaskCustomerResponse.class,
                requestBody,
                this::onCreateUserResponse,
                this::onCreateUserError);
        PhleboApplication.getVolleyQueue().addToRequestQueue(requestObject);
    }

    /**
     * Needs a non-null customer for its user id. Unlike the create call, it does not send
     * family_head.
     */
    private void updateUser() {
        String gender = maleRadio.isChecked() ? "M" : femaleRadio.isChecked() ? "F" : "";
        AppUtils.showDialogSafely(this.activity, progressDialog);
        PhleboGeneralRequest request = new PhleboGeneralRequest();
        request.setCustomer_name(AppUtils.normalizeSpaces(customerNameEdit.getText().toString()));
        request.setCustomer_gender(gender);
        request.setCustomer_mobile(mobileEdit.getText().toString());
        request.setUser_id(customer.getUser_id());
        request.setCustomer_age(ageEdit.getText().toString());
        request.setCustomer_relation(((NewBookingStateResponse.State) relationSpinner.getSelectedItem()).getName());
        request.setTask_id(taskId);
        RequestClass requestBody = new RequestClass();
        requestBody.setData(request);
        GenericRequest<FindTaskCustomerResponse> requestObject = new GenericRequest<>(this.activity,
                Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Bookingform/update_user_detail",
                FindTaskCustomerResponse.class,
                requestBody,
                this::onUpdateUserResponse,
                this::onUpdateUserError);
        PhleboApplication.getVolleyQueue().addToRequestQueue(requestObject);

    }

    /**
     * Requires customer to be set, because its user id is added to the arguments. The next screen
     * is the address form in the locked mode and the health screening form otherwise. Height is
     * stored in centimetres from computeHeightCm, and weight is stored as typed.
     */
    private void openNextFragment() {
        Fragment fragment;

        if (noPatientsScreened) {
            fragment = PersonAddressFragment.newInstance();
        } else {
            fragment = new HealthScreeningFragment();
        }
        arguments.putString("height", String.valueOf(computeHeightCm()));
        arguments.putString("weight", weightEdit.getText().toString());
        arguments.putString("user_id", customer.getUser_id());
        fragment.setArguments(arguments);
        ((BaseActivity) this.activity).addFragment(fragment);
    }

    /**
     * Only a successful response sets customer, which openNextFragment needs. A failure leaves the
     * form as it is and shows the server message.
     */
    private void onCreateUserResponse(FindTaskCustomerResponse response) {
        AppUtils.dismissDialogSafely(this.activity, progressDialog);

        if (!response.isSuccess()) {
            ToastUtils.showToastMessage(this.activity, response.getMessage(), Toast.LENGTH_SHORT);
        } else {
            customer = response.getData();
            openNextFragment();
        }
    }

    private void onCreateUserError(VolleyError error) {
        AppUtils.dismissDialogSafely(this.activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * A hit is first compared by user id, ignoring case, with the patients already screened; a
     * match clears the mobile and the form and stops there. Otherwise the form is filled, the name
     * is locked, and the gender group is enabled only if is_gender_editable is "1". With no hit,
     * the locked mode falls back to the task's name and mobile, while the editable mode clears the
     * form.
     */
    private void onSearchResponse(FindTaskCustomerResponse response) {
        AppUtils.dismissDialogSafely(this.activity, progressDialog);
        if (response.getData() != null) {
            customer = response.getData();
            if (screenedUsers != null) {
                for (int i = 0; i < screenedUsers.size(); i++) {
                    if (screenedUsers.get(i).getUser_id().equalsIgnoreCase(customer.getUser_id())) {
                        DialogUtils.showMessageDialog(activity, "Screening for this customer is already done");
                        // In the editable mode, clearing the mobile also fires the watcher, which
                        // resets the form again after the delay.
                        mobileEdit.setText("");
                        clearCustomerFields();
                        return;
                    }
                }
            }
            customerNameEdit.setText(response.getData().getCustomer_name());
            // In the editable mode this fires the watcher, but if the returned number equals
            // lastSearchedMobile no new search starts.
            mobileEdit.setText(response.getData().getCustomer_mobile());
            ageEdit.setText(response.getData().getCustomer_age());
            if ("M".equalsIgnoreCase(response.getData().getCustomer_gender())) {
                maleRadio.setChecked(true);
            } else if ("F".equalsIgnoreCase(response.getData().getCustomer_gender())) {
                femaleRadio.setChecked(true);
            }
            customerNameEdit.setEnabled(false);
            AppUtils.setEnabledRecursively(genderGroup, response.getData().getIs_gender_editable().equalsIgnoreCase("1"));
        } else {
            if (noPatientsScreened) {
                customerNameEdit.setText(taskUserName);
                mobileEdit.setText(taskUserMobile);
                ageEdit.setEnabled(true);
                AppUtils.setEnabledRecursively(genderGroup, true);
            } else {
                clearCustomerFields();
            }
        }
    }

    /**
     * Unlocks and empties the name, age and gender, and forgets both the customer and the last
     * searched number. The next submit then creates a user, and the same number can be searched
     * again. The mobile field itself is left as it is.
     */
    private void clearCustomerFields() {
        customerNameEdit.setEnabled(true);
        ageEdit.setEnabled(true);
        customerNameEdit.setText("");
        ageEdit.setText("");
        genderGroup.clearCheck();
        AppUtils.setEnabledRecursively(genderGroup, true);
        lastSearchedMobile = "";
        customer = null;
    }

    private void onSearchError(VolleyError error) {
        AppUtils.dismissDialogSafely(this.activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    private void onUpdateUserResponse(FindTaskCustomerResponse response) {
        AppUtils.dismissDialogSafely(this.activity, progressDialog);

        if (!response.isSuccess()) {
            ToastUtils.showToastMessage(this.activity, response.getMessage(), Toast.LENGTH_SHORT);
        } else {
            openNextFragment();
        }
    }

    private void onUpdateUserError(VolleyError error) {
        AppUtils.dismissDialogSafely(this.activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Shows the feet list and selects the index the previous height text has in the meters list,
     * or the first entry when that text is not in it.
     */
    private void selectFeetHeight(String s) {
        heightSpinner.setAdapter(feetAdapter);
        Logger.log("Robin", "mHeightMetersAdapter.getPosition(s) " + metersAdapter.getPosition(s) + " s:" + s);
        if (metersAdapter.getPosition(s) < 0) {
            heightSpinner.setSelection(0);
        } else {
            heightSpinner.setSelection(metersAdapter.getPosition(s));
        }
    }

    /**
     * Shows the meters list and selects the index the previous height text has in the feet list.
     */
    private void selectMetersHeight(String s) {
        heightSpinner.setAdapter(metersAdapter);

        heightSpinner.setSelection(feetAdapter.getPosition(s));

    }

    /**
     * In the locked mode the relation spinner is hidden, and the mobile, name, corporate fields,
     * gender and age are disabled. In the editable mode the organization, employee code and
     * designation fields are hidden instead.
     */
    private void configureFieldVisibility() {
        if (noPatientsScreened) {
            relationSpinner.setVisibility(View.GONE);
            mobileEdit.setEnabled(false);
            customerNameEdit.setEnabled(false);
            organizationEdit.setEnabled(false);
            empDesignationEdit.setEnabled(false);
            empCodeEdit.setEnabled(false);
            AppUtils.setEnabledRecursively(genderGroup, false);
            ageEdit.setEnabled(false);
        } else {
            empDesignationLayout.setVisibility(View.GONE);
            empCodeLayout.setVisibility(View.GONE);
            organizationLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Delays the mobile check until typing pauses. Each edit cancels the previous timer in
     * onTextChanged, and afterTextChanged schedules a new one for 1200 ms. The task runs on the
     * timer's own thread, so all view work is posted to the UI thread.
     */
    private class MobileTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            final Timer timer = new Timer();
            debounceTimer = timer;
            final Editable text = s;

            TimerTask debounceTimerTask = new TimerTask() {
                private static void resetForm(AddBookingFragment addBookingFragment) {
                    // when text is cleared in mobile field
                    addBookingFragment.clearCustomerFields();
                }

                private void showDuplicateMobileError() {
                    DialogUtils.showMessageDialog(activity, "You can not add same mobile for different customer");
                    mobileEdit.setText("");
                }

                private void searchByMobile() {
                    searchCustomerByMobile(lastSearchedMobile);
                }

                @Override
                public void run() {
                    // Ends this timer's thread once its single task has started.
                    timer.cancel();
                    // Commas are removed and surrounding spaces trimmed, so 98765,43210 is checked
                    // as 9876543210.
                    String textCleared = text.toString().replace(",", "");
                    textCleared = textCleared.trim();
                    if (TextUtils.isEmpty(textCleared)) {
                        activity.runOnUiThread(() -> resetForm(AddBookingFragment.this));
                        return;
                    }

                    // Only exactly ten characters are acted on, and only when they differ from the
                    // last number acted on. lastSearchedMobile is set before the duplicate check;
                    // when the field is cleared afterwards, clearCustomerFields resets it.
                    if (textCleared.length() == 10) {
                        if (!textCleared.equals(lastSearchedMobile)) {
                            lastSearchedMobile = textCleared;
                            // A number equal to the task user's own mobile is refused, and the
                            // field is cleared.
                            if (lastSearchedMobile.equalsIgnoreCase(taskUserMobile)) {
                                activity.runOnUiThread(() -> showDuplicateMobileError());
                                return;
                            }
                            activity.runOnUiThread(() -> searchByMobile());
                        }
                    }
                }
            };
            debounceTimer.schedule(debounceTimerTask, 1200);
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            // onTextChanged runs before afterTextChanged for the same edit, so the pending timer
            // is cancelled before the next one is stored.
            if (debounceTimer != null) debounceTimer.cancel();
        }
    }
}
