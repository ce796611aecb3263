/*
 * Collects one patient for a booking and hands it back to the host activity as an activity result.
 * The form can be filled from three sources: the account's family members, loaded once when the
 * view is built; the account holder's own details from the arguments, chosen through the "Self"
 * relation; and customers found by a debounced search on a 10-character mobile number. Submitting
 * runs the local checks, then, as needed, a server email check and a profile update before the
 * patient is returned. Fields such as customerId ("0" when no stored customer is picked),
 * selectedCustomer and emailVerificationStatus carry the form's state between callbacks, and
 * onAttach must read the arguments before onCreate uses them.
 */
package unnamed;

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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.CustomerResponse;
import com.tortarex.phlebo.model.FindCustomerResponse;
import com.tortarex.phlebo.model.NewBookingStateResponse;
import com.tortarex.phlebo.model.Patient;
import com.tortarex.phlebo.model.PatientPackage;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.SelectTestIds;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as its own listener. Clicks come from the submit button and the date-of-birth field, item
 * selections from the family, search-result and relation spinners, and focus changes from the
 * date-of-birth field; each callback branches on the view id.
 */
public class AddPatientFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, View.OnFocusChangeListener {


    private static final String TAG = BookingPatientScreen.class.getSimpleName();
    private EditText nameField;
    private EditText mobileField;
    private RadioButton rbMale;
    private RadioButton rbFemale;
    private Activity activity;
    private RadioGroup genderGroup;
    private EditText emailField;
    private Spinner customerSpinner;
    private Spinner relationSpinner;
    /**
     * Family members from the last successful family_members response. onItemSelected finds the
     * picked member here by matching the spinner entry's id against getCustomerId().
     */
    private ArrayList<CustomerResponse.Customer> customers;
    /**
     * Mobile search results shown in customerInfoSpinner. After onCustomersFound, index 0 is an
     * empty placeholder customer, so spinner position i maps straight to get(i) and position 0
     * means nothing picked.
     */
    private ArrayList<FindCustomerResponse.Customer> customersFromPhone;
    /**
     * Supplied through the arguments. A family member whose id is already in this list cannot be
     * picked, and isDataValid rejects a mobile and id pair that is already present; a null list
     * skips both checks.
     */
    private ArrayList<Patient> patientList; // to show check while adding patient for validation
    private Spinner customerInfoSpinner;
    private CustomerSpinnerAdapter customerAdapter;
    private TextView selectPatientText;
    /**
     * Id of the stored customer the form currently shows, or "0" when none is picked. The two fill
     * methods set it, clearForm and resetForm put it back to "0", and returnSelectedPatient may
     * remap it to "-1" or "0".
     */
    private String customerId = "0";
    private ProgressDialog progressDialog;
    /**
     * Set by onDateSet so the age text it writes does not make DobWatcher overwrite the picked
     * date; the watcher's delayed task clears it again.
     */
    private boolean dobPicked;
    /**
     * True while the form holds a stored customer; the relation branch of onItemSelected then
     * keeps the name and gender fields disabled.
     */
    private boolean isExistingCustomerSelected;
    private View formDataView;
    private View formDataViewSec;
    /**
     * Cleared while a family member from customerSpinner is shown, so writing that member's mobile
     * into the field starts no search. It is set again when the placeholder is picked.
     */
    private boolean shouldSearchOnPhoneChange;
    /**
     * False while the relation is "Self", which stops the mobile search for the account holder's
     * own number.
     */
    private boolean canSearchByMobile;
    private EditText ageField;
    private EditText dobField;
    /**
     * Backing list of customerSpinner's adapter. Entry 0 is the "Select Patient" placeholder with
     * id "0", followed by one entry per family member whose id is the customer id.
     */
    private ArrayList<NewBookingStateResponse.State> customerStates;
    /**
     * Pending debounced mobile search. Each text change cancels it and a new one replaces it;
     * onDestroy cancels it too.
     */
    private Timer searchTimer;
    private PhoneSearchWatcher phoneWatcher;
    /**
     * Set when a search returns at least one match and cleared at the start of each debounced run.
     * While it is set, validateForm refuses to proceed until a match is picked and customerId is
     * no longer "0".
     */
    private boolean hasSearchResults;
    /**
     * Number last taken up by the debounced task. resetForm (which every search runs), clearForm
     * and fillFormFromFamilyMember set it back to empty.
     */
    private String lastSearchedMobile = "";
    private ArrayList<SelectTestIds> selectedTestIds;
    private ArrayList<PatientPackage> patientPackages;
    private boolean isFromNewBooking;
    private Bundle arguments;
    /**
     * Account holder built from the arguments in onAttach. It fills the form when "Self" is chosen
     * and is used to spot the holder's number being typed for someone else.
     */
    private CustomerResponse.Customer selfCustomer;
    /**
     * Taken from the "user_id" argument and sent with the family_members request.
     */
    private String userId = "-1";
    /**
     * Email verification status sent with the patient and with the update request. It starts at
     * "0"; on submit, the values "1" and "-1" skip the server email check for an unchanged
     * profile.
     */
    private String emailVerificationStatus = "0";
    /**
     * Family member picked in customerSpinner, or null. It is the baseline for
     * hasCustomerDataChanged and the record that updateCustomerDetail writes to.
     */
    private CustomerResponse.Customer selectedCustomer;

    /**
     * Runs the per-field checks in a fixed order and stops at the first failure. The failing field
     * is marked and gets focus, so only one error shows at a time.
     */
    private boolean validateForm() {
        // A null selection and the placeholder with id "0" both fall to the else branch; both
        // relation lists put that placeholder at position 0.
        if (relationSpinner.getSelectedItem() != null && !"0".equalsIgnoreCase(((NewBookingStateResponse.State) relationSpinner.getSelectedItem()).getId())) {

            if ("".equalsIgnoreCase(nameField.getText().toString())) {
                nameField.setError("Please enter the customer's name");
                nameField.requestFocus();
                return false;
            }

            if ("".equalsIgnoreCase(ageField.getText().toString())) {
                ageField.setError("Please enter an age");
                ageField.requestFocus();
                return false;
            }

            // Email and mobile are optional: an empty field passes, while a filled one must
            // satisfy ValidationUtils.
            if (!("".equalsIgnoreCase(emailField.getText().toString()) || ValidationUtils.isValidEmail(emailField.getText().toString()))) {
                emailField.setError("Please enter a valid email address");
                emailField.requestFocus();
                return false;
            }

            if (!("".equalsIgnoreCase(mobileField.getText().toString()) || ValidationUtils.isValidPhone(mobileField.getText().toString()))) {
                mobileField.setError("Please enter a valid Mobile number");
                mobileField.requestFocus();
                return false;
            }

            // Gender has no field to focus, so a toast is shown instead of a field error.
            if (!rbMale.isChecked() && !rbFemale.isChecked()) {
                ToastUtils.showToastRes(activity, R.string.enter_gender, Toast.LENGTH_SHORT);
                return false;
            }
            Logger.debug(TAG, "isDataValid mCustomerId " + customerId);

            // Matches were offered for the typed mobile but none was picked, since picking one
            // sets customerId to that customer's id.
            if (hasSearchResults && "0".equalsIgnoreCase(customerId)) {
                ToastUtils.showToastRes(activity, R.string.select_user_from_drop_down, Toast.LENGTH_SHORT);
                return false;
            }


        } else {
            ToastUtils.showToastMessage(activity, "Please Select relation", Toast.LENGTH_SHORT);
            return false;
        }

        return true;
    }

    /**
     * Packs the form into a Patient, sets it as the RESULT_OK result under the "patient" extra and
     * finishes the host activity. Each submit path ends here once its server steps succeed.
     */
    private void returnSelectedPatient() {
        Intent returnPatient = new Intent(activity, PatientSelectActivity.class);
        String gender = "";
        String genderFullName = "";

        if (rbMale.isChecked()) {
            gender = "M";
            genderFullName = "Male";
        } else if (rbFemale.isChecked()) {
            gender = "F";
            genderFullName = "Female";

        }

        // Each gender-specific package whose gender name differs from the chosen "Male" or
        // "Female" (compared ignoring case) gets its error flag set and a toast; matching ones are
        // cleared. The patient is returned either way.
        if (patientPackages != null) {
            for (int j = 0; j < patientPackages.size(); j++) {
                if (patientPackages.get(j).isGenderSpecific()) {
                    if (!patientPackages.get(j).getPackageForgender().equalsIgnoreCase(genderFullName)) {
                        ToastUtils.showToastMessage(activity, "You have changed the gender. Please remove gender specific test.", Toast.LENGTH_SHORT);
                        patientPackages.get(j).setShowError(true);
                    } else {
                        patientPackages.get(j).setShowError(false);
                    }
                }
            }
        }

        // build the patient to return to the calling activity
        Patient selectedPatient = new Patient();
        selectedPatient.setId(customerId);
        Logger.debug(TAG, "((NewBookingStateResponse.State) addPatientRelationSpinner.getSelectedItem()).getName()) :" + ((NewBookingStateResponse.State) relationSpinner.getSelectedItem()).getName());
        Logger.debug(TAG, "((NewBookingStateResponse.State) addPatientRelationSpinner.getSelectedItem()).getName()) mCustomerId :" + customerId);
        // A new patient with relation "Self" is sent with id "-1". Example: customerId "0" with
        // relation "Self" gives "-1".
        if ("0".equalsIgnoreCase(customerId) && "Self".equalsIgnoreCase(((NewBookingStateResponse.State) relationSpinner.getSelectedItem()).getName())) {
            selectedPatient.setId("-1");
        }

        // Conversely, id "-1" with any other relation becomes "0". Example: customerId "-1" with
        // relation "Spouse" gives "0".
        if ("-1".equalsIgnoreCase(selectedPatient.getId()) && !"Self".equalsIgnoreCase(((NewBookingStateResponse.State) relationSpinner.getSelectedItem()).getName())) {
            selectedPatient.setId("0");
        }

        // Only the name goes through normalizeSpaces; age, email and mobile are sent as typed.
        selectedPatient.setpName(AppUtils.normalizeSpaces(nameField.getText().toString()));
        selectedPatient.setpAge(ageField.getText().toString());
        selectedPatient.setpEmail(emailField.getText().toString());
        selectedPatient.setpGender(gender);
        selectedPatient.setpMobile(mobileField.getText().toString());
        selectedPatient.setEmailVerificationStatus(emailVerificationStatus);
        selectedPatient.setpRelation(((NewBookingStateResponse.State) relationSpinner.getSelectedItem()).getName());
        selectedPatient.setSource("phlebo_app");
        // The creator is the logged-in user held by the application, not the customer being added.
        selectedPatient.setCreatedBy(PhleboApplication.getUserData().getUser().getUserId());
        selectedPatient.setProductArr(selectedTestIds);
        selectedPatient.setPatientPackages(patientPackages);
        Logger.debug("Kiran", "selectedPatient selected for service : " + new JsonSerializer().toJson(selectedPatient));
        returnPatient.putExtra("patient", selectedPatient);
        activity.setResult(Activity.RESULT_OK, returnPatient);
        activity.finish();


    }


    /**
     * Runs on the search timer's thread, so the form reset is posted to the UI thread and only the
     * request is queued from here. The result arrives in onCustomersFound or onSearchError, and
     * both dismiss the progress dialog that resetSearchUi shows.
     */
    private void searchCustomersByMobile(String filterPattern) {
        // The fragment may no longer be attached by the time the debounced task fires.
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(this::resetSearchUi);
        PhleboGeneralRequest request = new PhleboGeneralRequest();
        request.setSearch_val(filterPattern);
        request.setSearch_by("customer_mobile");
        RequestClass requestClass = new RequestClass();
        requestClass.setData(request);
        GenericRequest<FindCustomerResponse> findCustomerRequest = new GenericRequest<FindCustomerResponse>(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Bookingform/searchUsers",
                FindCustomerResponse.class, requestClass, this::onCustomersFound, this::onSearchError);
        PhleboApplication.getVolleyQueue().addToRequestQueue(findCustomerRequest);

    }

    /**
     * Called from onCreateView after customerSpinner exists, because the response handler fills
     * and shows that spinner.
     */
    private void loadFamilyMembers() {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest request = new PhleboGeneralRequest();
        request.setUser_id(userId);
        RequestClass requestClass = new RequestClass();
        requestClass.setData(request);
        GenericRequest<CustomerResponse> customerRequest = new GenericRequest<CustomerResponse>(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Bookingform/family_members",
                CustomerResponse.class, requestClass, this::onFamilyMembersLoaded, this::onFamilyMembersError);
        PhleboApplication.getVolleyQueue().addToRequestQueue(customerRequest);
    }

    /**
     * The caller must attach an arguments bundle before the fragment is added, since onCreate
     * reads is_from_new_booking from it.
     */
    public static AddPatientFragment newInstance() {
        return new AddPatientFragment();
    }

    /**
     * Relation list offered for the account holder: the placeholder with id "0", then "Self" and
     * the other relations. Ids are list positions, so the same name has different ids here and in
     * getOtherRelations (Spouse is "2" here and "1" there); the code reads names, plus id "0" for
     * the placeholder.
     */
    private ArrayList<NewBookingStateResponse.State> getSelfRelations() {
        ArrayList<NewBookingStateResponse.State> relations = new ArrayList<>();
        relations.add(new NewBookingStateResponse.State("0", "Select Relation"));

        relations.add(new NewBookingStateResponse.State("1", "Self"));
        relations.add(new NewBookingStateResponse.State("2", "Spouse"));
        relations.add(new NewBookingStateResponse.State("3", "Child"));
        relations.add(new NewBookingStateResponse.State("4", "Parent"));
        relations.add(new NewBookingStateResponse.State("5", "Grand Parent"));
        relations.add(new NewBookingStateResponse.State("6", "Sibling"));
        relations.add(new NewBookingStateResponse.State("7", "Friend"));
        relations.add(new NewBookingStateResponse.State("8", "Relative"));
        relations.add(new NewBookingStateResponse.State("9", "Neighbour"));
        relations.add(new NewBookingStateResponse.State("10", "Colleague"));
        relations.add(new NewBookingStateResponse.State("11", "Others"));
        return relations;
    }

    /**
     * The same list without "Self". It is used when a picked family member's stored relation is
     * something other than Self.
     */
    private ArrayList<NewBookingStateResponse.State> getOtherRelations() {
        ArrayList<NewBookingStateResponse.State> relations = new ArrayList<>();
        relations.add(new NewBookingStateResponse.State("0", "Select Relation"));

        relations.add(new NewBookingStateResponse.State("1", "Spouse"));
        relations.add(new NewBookingStateResponse.State("2", "Child"));
        relations.add(new NewBookingStateResponse.State("3", "Parent"));
        relations.add(new NewBookingStateResponse.State("4", "Grand Parent"));
        relations.add(new NewBookingStateResponse.State("5", "Sibling"));
        relations.add(new NewBookingStateResponse.State("6", "Friend"));
        relations.add(new NewBookingStateResponse.State("7", "Relative"));
        relations.add(new NewBookingStateResponse.State("8", "Neighbour"));
        relations.add(new NewBookingStateResponse.State("9", "Colleague"));
        relations.add(new NewBookingStateResponse.State("10", "Others"));

        return relations;
    }

    /**
     * Reports whether a picked family member's stored details differ from the form, which decides
     * between updating the profile and returning the patient straight away. It stops at the first
     * difference, and a stored null field never counts as changed.
     */
    private boolean hasCustomerDataChanged() {
        if (selectedCustomer == null) {
            return false;
        }

        // Position 0 is the "Select Patient" placeholder, so nothing stored is being edited.
        if (customerSpinner.getSelectedItemPosition() == 0) {
            return false;
        }


        // Relation and name are compared trimmed and ignoring case, so a stored " spouse" against
        // a selected "Spouse" is no change.
        if (selectedCustomer.getRelation() != null &&
                !selectedCustomer.getRelation().toLowerCase().trim().equals(((NewBookingStateResponse.State) relationSpinner.getSelectedItem()).getName().toLowerCase().trim())) {
            return true;
        }
        if (selectedCustomer.getCustomerName() != null && !selectedCustomer.getCustomerName().toLowerCase().trim().equals(nameField.getText().toString().toLowerCase().trim())) {
            return true;
        }
        // Email ignores case, but only the typed value is trimmed. The mobile, below, must match
        // exactly after the field is trimmed.
        if (selectedCustomer.getEmail() != null && !selectedCustomer.getEmail().equalsIgnoreCase(emailField.getText().toString().trim())) {

            return true;
        }
        Logger.debug("Kiran", "mCustomerPatient.getMobile() : " + selectedCustomer.getMobile() + " addPatientMobile.getText().toString() :" + mobileField.getText().toString());
        if (selectedCustomer.getMobile() != null && !selectedCustomer.getMobile().equals(mobileField.getText().toString().trim())) {
            return true;

        }
        // Example: a stored age "30" against a typed "31" counts as a change and leads to an
        // update request.
        if (selectedCustomer.getAge() != null && !selectedCustomer.getAge().trim().equals(ageField.getText().toString().trim())) {
            return true;
        }

        // Gender counts as changed when the checked button's letter differs from the stored one;
        // with neither button checked the result is false.
        if (rbMale.isChecked() && selectedCustomer.getGender() != null && !"m".equalsIgnoreCase(selectedCustomer.getGender().toLowerCase())) {
            return true;
        }
        return (rbFemale.isChecked() && selectedCustomer.getGender() != null && !"f".equalsIgnoreCase(selectedCustomer.getGender().toLowerCase()));

    }

    /**
     * Asks the server to check the typed email, showing the progress dialog until onEmailValidated
     * or onEmailValidateError dismisses it. The flag travels through the lambda and picks the next
     * step: true for an update of the picked member, false for returning the patient.
     */
    private void validateEmailThenSave(final boolean shouldUpdateCustomer) {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest request = new PhleboGeneralRequest();
        request.setEmail(emailField.getText().toString());
        RequestClass requestClass = new RequestClass();
        requestClass.setData(request);
        GenericRequest<FindCustomerResponse> validateEmailRequest = new GenericRequest<FindCustomerResponse>(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Common_api/validateEmail",
                FindCustomerResponse.class, requestClass, response -> onEmailValidated(shouldUpdateCustomer, response), this::onEmailValidateError);
        PhleboApplication.getVolleyQueue().addToRequestQueue(validateEmailRequest);

    }

    /**
     * Prepares the form for a fresh search. It hides old matches and clears the customer fields
     * through resetForm, which keeps the mobile being searched.
     */
    private void resetSearchUi() {
        customerInfoSpinner.setVisibility(View.GONE);
        resetForm();
        // The dialog is shown here and dismissed by whichever search callback runs.
        if (activity != null && progressDialog != null) {
            AppUtils.showDialogSafely(activity, progressDialog);
        }
    }

    /**
     * Shows the matches for a searched mobile. A failed response or an empty list leaves the
     * results hidden and hasSearchResults false, so the user can go on with a new patient.
     */
    private void onCustomersFound(FindCustomerResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);

        if (!response.isSuccess()) {
            return;
        }

        ArrayList<FindCustomerResponse.Customer> customers = response.getData().getCustomers();

        if (customers.size() > 0) {
            hasSearchResults = true;
            // An empty customer is inserted at index 0 as the "nothing picked" entry, which
            // onItemSelected skips. Example: two matches become a three-item list, and choosing
            // position 2 fills the form from the second match.
            customers.add(0, new FindCustomerResponse.Customer());
            customersFromPhone = customers;
            customerAdapter.setItems(customersFromPhone);
            customerInfoSpinner.setVisibility(View.VISIBLE);
            // Reset to the placeholder so no match is taken without the user choosing it.
            customerInfoSpinner.setSelection(0);
            selectPatientText.setVisibility(View.VISIBLE);
        }

    }

    private void onSearchError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);

        ToastUtils.showToastMessage(activity, ErrorMessages.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Fills customerSpinner with the account's family members. A zero phlebo status stops with an
     * error dialog before the success flag is looked at, and an unsuccessful response hides the
     * spinner.
     */
    private void onFamilyMembersLoaded(CustomerResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);

        if (!AppUtils.isNotZero(response.getPhleboStatus())) {
            DialogUtils.showErrorDialog(activity, response.getMessage());
            return;
        }

        if (!response.isSuccess()) {
            customerSpinner.setVisibility(View.GONE);
        } else {

            // Each member is added under its customer id and labelled by name, plus the relation
            // in brackets when one is stored, e.g. "<name> (Spouse)".
            for (int i = 0; i < response.getCustomers().size(); i++) {
                if (TextUtils.isEmpty(response.getCustomers().get(i).getRelation())) {
                    customerStates.add(new NewBookingStateResponse.State(response.getCustomers().get(i).getCustomerId(), response.getCustomers().get(i).getCustomerName()));
                } else {
                    customerStates.add(new NewBookingStateResponse.State(response.getCustomers().get(i).getCustomerId(), response.getCustomers().get(i).getCustomerName() + " (" + response.getCustomers().get(i).getRelation() + ")"));
                }
            }
            // Kept so a later selection can be matched back to the full record by id.
            customers = response.getCustomers();
            ((ArrayAdapter) customerSpinner.getAdapter()).notifyDataSetChanged();
            customerSpinner.setVisibility(View.VISIBLE);

        }
    }

    private void onFamilyMembersError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);

        ToastUtils.showToastMessage(activity, ErrorMessages.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Takes the server's verification status whenever the response carries a non-empty one, even
     * on rejection. The value returned or sent in an update therefore reflects this check.
     */
    private void onEmailValidated(boolean shouldUpdateCustomer, FindCustomerResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (response.getData() != null && !TextUtils.isEmpty(response.getData().getEmailVerificationStatus())) {
            emailVerificationStatus = response.getData().getEmailVerificationStatus();
        }

        // On success the step chosen by the caller runs: either the profile update or returning
        // the patient.
        if (response.isSuccess()) {
            if (shouldUpdateCustomer) {
                updateCustomerDetail();
            } else {
                returnSelectedPatient();
            }
        } else {
            // On rejection the user is asked to confirm. "Yes" runs the update for a picked family
            // member, even when the first step was going to return the patient.
            showEmailVerifyDialog(shouldUpdateCustomer,response.getMessage());
        }
    }

    /**
     * A transport error stops the flow with a toast. The form stays as it is, so the user can
     * submit again.
     */
    private void onEmailValidateError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, ErrorMessages.getErrorMessage(error), Toast.LENGTH_SHORT);

    }

    /**
     * Only a successful update returns the patient; otherwise the server's message is shown and
     * the form remains open.
     */
    private void onCustomerUpdated(FindCustomerResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (response.isSuccess()) {
            returnSelectedPatient();
        } else {
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
        }

    }

    private void onCustomerUpdateError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, ErrorMessages.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Results delivered to this fragment are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Reads the arguments here, ahead of onCreate, which reads a flag from the stored bundle.
     * selfCustomer takes its id from "user_id", the same key userId uses.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        arguments = getArguments();
        if (arguments != null) {

            userId = arguments.getString("user_id");
            selfCustomer = new CustomerResponse.Customer();
            selfCustomer.setAge(arguments.getString("customer_age"));
            selfCustomer.setCustomerName(arguments.getString("customer_name"));
            selfCustomer.setGender(arguments.getString("customer_gender"));
            selfCustomer.setMobile(arguments.getString("customer_mobile"));
            selfCustomer.setCustomerId(arguments.getString("user_id"));
            selfCustomer.setEmail(arguments.getString("customer_email"));
            selfCustomer.setEmailVerificationStatus(arguments.getString("customer_email_verified"));
            // The entry must hold an ArrayList of Patient or be absent; when it is absent,
            // patientList stays null.
            patientList = (ArrayList<Patient>) arguments.getSerializable("patient_list");


        }
        // activity is set only when the context is an Activity. The requests, dialogs and toasts
        // all use this field.
        if (context instanceof Activity) {
            this.activity = (Activity)context;
        }
    }

    /**
     * Submit runs isDataValid first and then takes one of the paths below. Taps on the
     * date-of-birth field open the date picker.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txv_add_new_patient:
                if (isDataValid()) {
                    // An edited family member is saved on the server before returning. If the
                    // email is filled in and differs from the stored one (or none was stored), it
                    // is checked first with the update as the next step; otherwise the update runs
                    // at once. hasCustomerDataChanged is true only when selectedCustomer is set,
                    // so getEmail is reached with a member present.
                    if (hasCustomerDataChanged()) {
                        if (!TextUtils.isEmpty(emailField.getText().toString()) && (selectedCustomer.getEmail() == null || !emailField.getText().toString().trim().equalsIgnoreCase(selectedCustomer.getEmail().toLowerCase()))) {
                            validateEmailThenSave(true);
                        } else {
                            // profile update here
                            updateCustomerDetail();
                        }
                    } else if (!TextUtils.isEmpty(emailField.getText().toString()) && !"1".equalsIgnoreCase(emailVerificationStatus) && !"-1".equalsIgnoreCase(emailVerificationStatus)) {
                        // Reached for unchanged details. A filled email whose status is neither
                        // "1" nor "-1" is checked before the patient is returned; an empty or
                        // accepted email returns the patient directly. Example: a new patient with
                        // a typed email and status "0" goes through the email check.
                        validateEmailThenSave(false);
                    } else {
                        returnSelectedPatient();
                    }
                }
                break;
            case R.id.edt_patient_dob:
                // The same picker also opens when the field gains focus, through onFocusChange.
                showDatePicker();
                break;
        }
    }


    /**
     * Reads is_from_new_booking from the bundle stored in onAttach; it decides whether the age
     * stays editable when "Self" is chosen. The two lists start empty and go with every returned
     * patient, and one progress dialog is shared by all requests.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        isFromNewBooking = arguments.getBoolean("is_from_new_booking", false);
        selectedTestIds = new ArrayList<>();
        patientPackages = new ArrayList<>();
        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View addPatientFragmentView = inflater.inflate(R.layout.add_family_form_layout, container, false);

        nameField = (EditText) addPatientFragmentView.findViewById(R.id.edt_patient_name);
        emailField = (EditText) addPatientFragmentView.findViewById(R.id.edt_patient_email);
        mobileField = (EditText) addPatientFragmentView.findViewById(R.id.edt_patient_mobile);
        // Kept in a field so the error dialog can detach it while clearing the number.
        phoneWatcher = new PhoneSearchWatcher();
        mobileField.addTextChangedListener(phoneWatcher);
        shouldSearchOnPhoneChange = true;
        canSearchByMobile = true;
        customerInfoSpinner = addPatientFragmentView.findViewById(R.id.id_customer_info_spinner);
        selectPatientText = addPatientFragmentView.findViewById(R.id.id_select_patient_txt);
        selectPatientText.setVisibility(View.GONE);

        formDataView = addPatientFragmentView.findViewById(R.id.lly_data_view_form);
        formDataViewSec = addPatientFragmentView.findViewById(R.id.lly_data_view_form_sec);
        customersFromPhone = new ArrayList<>();
        // The adapter starts on the empty list; onCustomersFound later hands it each new result
        // list through setItems.
        customerAdapter = new CustomerSpinnerAdapter(activity, customersFromPhone);
        customerInfoSpinner.setAdapter(customerAdapter);
        customerInfoSpinner.setOnItemSelectedListener(this);
        customerInfoSpinner.setVisibility(View.GONE);
        ageField = (EditText) addPatientFragmentView.findViewById(R.id.edt_patient_age);
        dobField = (EditText) addPatientFragmentView.findViewById(R.id.edt_patient_dob);
        // This watcher on the age field fills the date-of-birth field from a typed age, while the
        // date picker fills the age from a picked date.
        ageField.addTextChangedListener(new DobWatcher());
        dobField.setOnFocusChangeListener(this);

        dobField.setOnClickListener(new ClickListenerWrapper(this));

        if (container != null) {
            AppUtils.hideKeyboard(container);
        }
        rbMale = (RadioButton) addPatientFragmentView.findViewById(R.id.edt_patient_gender_male);
        rbFemale = (RadioButton) addPatientFragmentView.findViewById(R.id.edt_patient_gender_female);
        genderGroup = (RadioGroup) addPatientFragmentView.findViewById(R.id.edt_patient_gender);


        Button btn = (Button) addPatientFragmentView.findViewById(R.id.txv_add_new_patient);
        // state of customer
        customerStates = new ArrayList<>();
        // Placeholder at position 0; selecting it clears the form in onItemSelected.
        customerStates.add(new NewBookingStateResponse.State("0", "Select Patient"));
        customerSpinner = (Spinner) addPatientFragmentView.findViewById(R.id.edt_patient_list_spinner);
        ArrayAdapter customerSpinnerArrayAdapter = new ArrayAdapter<NewBookingStateResponse.State>(activity, R.layout.simple_dropdown_item, customerStates);
        customerSpinner.setAdapter(customerSpinnerArrayAdapter);
        customerSpinner.setOnItemSelectedListener(this);
        // Stays hidden until onFamilyMembersLoaded gets a successful list.
        customerSpinner.setVisibility(View.GONE);

        relationSpinner = addPatientFragmentView.findViewById(R.id.edt_patient_relation_spinner);
        // Starts with the list that includes "Self". Spinners also report selections set in code,
        // so the initial placeholders pass through onItemSelected too.
        ArrayAdapter arrayAdapterRelationSpinner = new ArrayAdapter<NewBookingStateResponse.State>(activity, R.layout.support_simple_spinner_dropdown_item, getSelfRelations());
        relationSpinner.setAdapter(arrayAdapterRelationSpinner);
        relationSpinner.setOnItemSelectedListener(this);
        btn.setOnClickListener(new ClickListenerWrapper(this));

        // Started last because its response handler updates customerSpinner.
        loadFamilyMembers();
        return addPatientFragmentView;

    }


    /**
     * Cancelling the search timer keeps a pending search from firing after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (searchTimer != null) {
            searchTimer.cancel();
        }
        AppUtils.dismissDialogSafely(activity, progressDialog);
    }

    // date picker callback
    private void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The picker's month is zero-based, so one is added before the d/M/yyyy text is built.
        // Example: 5 March 1990 arrives as month 2 and becomes "5/3/1990", which reformatDate
        // turns from dd/MM/yyyy into dd MMM yyyy.
        monthOfYear = monthOfYear + 1;
        String date = dayOfMonth + "/" + monthOfYear + "/" + year;
        String leftDate = AppUtils.reformatDate(date, "dd/MM/yyyy", "dd MMM yyyy");
        // Set before the age text changes, so DobWatcher's delayed task keeps the picked date
        // instead of deriving one from the age.
        dobPicked = true;
        dobField.setText(leftDate);
        ageField.setText(AppUtils.calculateAgeFromDate(year, monthOfYear, dayOfMonth));
    }

    /**
     * Opens the picker on the date already in the field when that text is not the placeholder and
     * parses as dd MMM yyyy; otherwise it opens on today. Selectable dates run from the maximum
     * age in years ago to the minimum age in years ago. Example: with limits 1 and 100, the
     * earliest date is 100 years back and the latest one year back.
     */
    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        if (dobField.getText() != null && !getString(R.string.date_of_birth).equalsIgnoreCase(dobField.getText().toString())) {
            Date date = AppUtils.parseDateWithPattern("dd MMM yyyy", dobField.getText().toString());
            if (date != null) {
                calendar.setTime(date);
            }
        }
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance((view, year, monthOfYear, dayOfMonth) -> AddPatientFragment.this.onDateSet(view, year, monthOfYear, dayOfMonth), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        Calendar max = Calendar.getInstance();
        Calendar min = Calendar.getInstance();
        max.add(Calendar.YEAR, -(PreferenceHelper.getMinAgeForSampleCollection(activity)));
        min.add(Calendar.YEAR, -(PreferenceHelper.getMaxAgeForSampleCollection(activity)));
        datePickerDialog.setMinDate(min);
        datePickerDialog.setMaxDate(max);
        datePickerDialog.setAccentColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        datePickerDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), getString(R.string.calender));
    }

    /**
     * Used by the No button of the email dialog; it closes the dialog and leaves the form
     * unchanged.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Non-cancellable, so the user has to answer. No dismisses it and leaves the form for editing,
     * while Yes goes to confirmUpdateCustomer.
     */
    private void showEmailVerifyDialog(final boolean shouldUpdateCustomer, String message) {
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setMessage(message)
                .setNegativeButton(getString(R.string.no), (dialog1, which) -> dismissDialog(dialog1, which))
                .setPositiveButton(getString(R.string.yes), (dialog, which) -> confirmUpdateCustomer(dialog, which)).show();

    }

    private void confirmUpdateCustomer(DialogInterface dialog, int which) {
        // A new patient has no record to update yet: the patient is returned with the email as typed.
        if (selectedCustomer == null) {
            returnSelectedPatient();
        } else {
            updateCustomerDetail();
        }
        // The confirm dialog closes once the next step has been started.
        dialog.dismiss();
    }

    /**
     * Full reset, used when the family-member placeholder is picked or a member already on the
     * booking is chosen. It clears every field and error including the mobile, returns the
     * spinners to their placeholders, restores the list with "Self" and re-enables the form.
     */
    private void clearForm() {
        nameField.setText("");
        nameField.setError(null);
        ageField.setText("");
        ageField.setError(null);
        isExistingCustomerSelected = false;
        emailField.setText("");
        emailField.setError(null);
        // Clearing the mobile fires the phone watcher, but an empty number is under 10 characters,
        // so no search follows.
        mobileField.setText("");
        mobileField.setError(null);
        genderGroup.clearCheck();

        emailVerificationStatus = "0";

        customerSpinner.setSelection(0);
        customerId = "0";
        relationSpinner.setEnabled(true);
        relationSpinner.setSelection(0, false);

        // The relation adapter is replaced because fillFormFromFamilyMember may have swapped in
        // the list without "Self".
        ArrayAdapter arrayAdapterRelationSpinner = new ArrayAdapter<NewBookingStateResponse.State>(activity, R.layout.simple_dropdown_item, getSelfRelations());
        relationSpinner.setAdapter(arrayAdapterRelationSpinner);
        customerInfoSpinner.setVisibility(View.GONE);
        selectPatientText.setVisibility(View.GONE);
        AppUtils.setEnabledRecursively(formDataView, true);
        lastSearchedMobile = "";
    }

    /**
     * Lighter reset run before each search. It clears the customer fields, id and status and
     * unlocks name and gender, but keeps the mobile being searched, the relation and the family
     * spinner.
     */
    private void resetForm() {
        nameField.setText("");
        isExistingCustomerSelected = false;
        nameField.setEnabled(true);
        ageField.setText("");
        emailField.setText("");
        genderGroup.clearCheck();
        AppUtils.setEnabledRecursively(genderGroup, true);
        customerId = "0";
        emailVerificationStatus = "0";


        selectPatientText.setVisibility(View.GONE);
        AppUtils.setEnabledRecursively(formDataView, true);
        lastSearchedMobile = "";
    }

    /**
     * Saves the form to the picked member's profile, and onCustomerUpdated returns the patient on
     * success. It is reached from submit when details changed, after a successful email check with
     * the update flag, or from the Yes button.
     */
    private void updateCustomerDetail() {
        String gender = "";
        if (rbMale.isChecked()) {
            gender = "M";
        } else if (rbFemale.isChecked()) {
            gender = "F";
        }

        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest request = new PhleboGeneralRequest();
        request.setCustomer_name(AppUtils.normalizeSpaces(nameField.getText().toString()));
        request.setCustomer_gender(gender);
        request.setCustomer_mobile(mobileField.getText().toString());
        // Sends "-1" when no member is picked or its id is empty.
        request.setUser_id(selectedCustomer == null || TextUtils.isEmpty(selectedCustomer.getCustomerId()) ? "-1" : selectedCustomer.getCustomerId());
        request.setCustomer_email(emailField.getText().toString());
        request.setCustomer_age(ageField.getText().toString());
        request.setCustomer_relation(((NewBookingStateResponse.State) relationSpinner.getSelectedItem()).getName());
        // An empty email always goes with status "0", whatever status is held.
        if (TextUtils.isEmpty(emailField.getText().toString())) {
            request.setEmail_verification_status("0");
        } else {
            request.setEmail_verification_status(emailVerificationStatus);
        }
        RequestClass requestClass = new RequestClass();
        requestClass.setData(request);
        GenericRequest<FindCustomerResponse> updateCustomerRequest = new GenericRequest<FindCustomerResponse>(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Bookingform/update_user_detail", FindCustomerResponse.class, requestClass, this::onCustomerUpdated, this::onCustomerUpdateError);
        PhleboApplication.getVolleyQueue().addToRequestQueue(updateCustomerRequest);

    }


    /**
     * Runs validateForm first, which guarantees a non-empty age before it is parsed, then checks
     * the age range and duplicate numbers.
     */
    public boolean isDataValid() {

        if (!validateForm()) {
            return false;
        }
        Logger.debug(TAG, "isDataValid mPatientPackageList : " + new JsonSerializer().toJson(patientPackages));

        // The age must lie in the inclusive range from the stored minimum to the stored maximum.
        // Example: with limits 1 and 100, an age of 0 or 101 is refused and the toast shows both
        // limits.
        if (PreferenceHelper.getMinAgeForSampleCollection(activity) > Integer.parseInt(ageField.getText().toString()) || Integer.parseInt(ageField.getText().toString()) > PreferenceHelper.getMaxAgeForSampleCollection(activity)) {
            ToastUtils.showToastMessage(activity, String.format(getResources().getString(R.string.age_limit_string), PreferenceHelper.getMinAgeForSampleCollection(activity), PreferenceHelper.getMaxAgeForSampleCollection(activity)), Toast.LENGTH_SHORT);
            return false;
        }


        // A patient already on the booking with the same mobile (compared ignoring case) and the
        // same id as customerId blocks the submit. Example: customerId "0" against a listed
        // patient with id "0" and the same number is refused, while a different id passes.
        if (!TextUtils.isEmpty(mobileField.getText().toString()) && patientList != null) {
            for (int i = 0; i < patientList.size(); i++) {
                if (patientList.get(i).getpMobile().equalsIgnoreCase(mobileField.getText().toString()) && patientList.get(i).getId().equalsIgnoreCase(customerId)) {
                    ToastUtils.showToastMessage(activity, "This phone number is already exist with customer", Toast.LENGTH_SHORT);
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Fills the form from a picked search match; the mobile stays as searched and the relation is
     * left alone. The customer's id becomes customerId, which satisfies the pick-required check in
     * validateForm, and the gender buttons are locked.
     */
    private void fillFormFromCustomer(FindCustomerResponse.Customer customer) {
        Logger.debug(TAG, "setFormDataFromPhoneView customer.getUser_id() : " + customer.getUser_id());
        nameField.setText(customer.getCustomer_name());
        isExistingCustomerSelected = true;
        ageField.setText(customer.getCustomer_age());
        emailField.setText(customer.getCustomer_email());
        emailVerificationStatus = customer.getEmailVerificationStatus();
        customerId = customer.getUser_id();
        // A gender other than M or F leaves the buttons as they were, though they are still locked
        // below.
        if ("M".equalsIgnoreCase(customer.getCustomer_gender())) {
            rbMale.setChecked(true);
            rbFemale.setChecked(false);
        } else if ("F".equalsIgnoreCase(customer.getCustomer_gender())) {
            rbMale.setChecked(false);
            rbFemale.setChecked(true);
        }
        AppUtils.setEnabledRecursively(genderGroup, false);
    }

    /**
     * Fills every field from a stored customer, either a family member or the account holder.
     * Writing the mobile fires the phone watcher, whose check runs 1200 ms later, so flags the
     * caller sets right after this method are in place by then.
     */
    private void fillFormFromFamilyMember(CustomerResponse.Customer selectedCustomer, boolean isSelf) {
        nameField.setText(selectedCustomer.getCustomerName());
        nameField.setError(null);
        ageField.setError(null);
        emailField.setError(null);
        isExistingCustomerSelected = true;
        ageField.setText(selectedCustomer.getAge());
        emailField.setText(selectedCustomer.getEmail());
        customerId = selectedCustomer.getCustomerId();
        // An empty stored status becomes "0", so on submit a filled email is sent for checking.
        emailVerificationStatus = TextUtils.isEmpty(selectedCustomer.getEmailVerificationStatus()) ? "0" : selectedCustomer.getEmailVerificationStatus();
        Logger.debug(TAG, "setFormDataView customerSelectedData.getCustomerId() " + selectedCustomer.getCustomerId());
        Logger.debug(TAG, "setFormDataView customerSelectedData.getEmailVerificationStatus() " + selectedCustomer.getEmailVerificationStatus());
        // Cleared so the member's mobile is not treated as already searched.
        lastSearchedMobile = "";

        mobileField.setText(selectedCustomer.getMobile());
        mobileField.setError(null);
        if ("M".equalsIgnoreCase(selectedCustomer.getGender())) {
            rbMale.setChecked(true);
            rbFemale.setChecked(false);
        } else if ("F".equalsIgnoreCase(selectedCustomer.getGender())) {
            rbMale.setChecked(false);
            rbFemale.setChecked(true);
        }


        // For "Self" this method is called from the relation spinner's own selection, so the
        // relation list and its selection are left untouched.
        if (isSelf) {

            return;
        }

        relationSpinner.setEnabled(true);
        relationSpinner.setSelection(0, false);

        ArrayList<NewBookingStateResponse.State> relations;

        // A member stored as Self gets the list with "Self", with the relation spinner locked and
        // the main form section disabled. Other members get the list without it and an enabled
        // form.
        if ("Self".equalsIgnoreCase(selectedCustomer.getRelation())) {
            relations = getSelfRelations();

            ArrayAdapter arrayAdapterRelationSpinner = new ArrayAdapter<NewBookingStateResponse.State>(activity, R.layout.simple_dropdown_item, relations);
            relationSpinner.setAdapter(arrayAdapterRelationSpinner);
            relationSpinner.setEnabled(false);
            AppUtils.setEnabledRecursively(formDataView, false);


        } else {
            relations = getOtherRelations();

            ArrayAdapter arrayAdapterRelationSpinner = new ArrayAdapter<NewBookingStateResponse.State>(activity, R.layout.simple_dropdown_item, relations);
            relationSpinner.setAdapter(arrayAdapterRelationSpinner);
            AppUtils.setEnabledRecursively(formDataView, true);
        }

        customerInfoSpinner.setVisibility(View.GONE);
        selectPatientText.setVisibility(View.GONE);


        // Starts at 1 to skip the placeholder and selects the first relation whose name matches
        // the stored one. With no match the placeholder stays selected, and validateForm will ask
        // for a relation.
        for (int i = 1; i < relations.size(); i++) {
            if (relations.get(i).getName().equalsIgnoreCase(selectedCustomer.getRelation())) {
                relationSpinner.setSelection(i, false);
                break;
            }
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.edt_patient_dob:
                if (hasFocus) {
                    showDatePicker();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // not in use


    }


    @Override
    public void onItemSelected(AdapterView<?> parent,
                               View view, int i, long id) {
        Logger.debug(TAG, "onItemSelected Position: " + i);
        switch (parent.getId()) {

            case R.id.id_customer_info_spinner:
                Logger.debug(TAG, "new Gson().toJson(mCustomerFromPhoneList.get(i)) : " + new JsonSerializer().toJson(customersFromPhone.get(i)));
                // Position 0 is the blank placeholder inserted by onCustomersFound, so it fills
                // nothing.
                if (customersFromPhone.size() > 0 && i != 0) {
                    fillFormFromCustomer(customersFromPhone.get(i));
                }
                break;
            case R.id.edt_patient_list_spinner:
                NewBookingStateResponse.State selectedPatient;
                selectedPatient = (NewBookingStateResponse.State) customerSpinner.getSelectedItem();
                // Cleared first so that a placeholder pick or a rejected member leaves no stale
                // baseline for hasCustomerDataChanged.
                selectedCustomer = null;
                // A real entry is matched to the stored list by customer id.
                if (selectedPatient != null && !selectedPatient.getId().isEmpty() && !"0".equalsIgnoreCase(selectedPatient.getId())) {
                    for (int j = 0; j < customers.size(); j++) {
                        if (selectedPatient.getId().equalsIgnoreCase(customers.get(j).getCustomerId())) {
                            selectedCustomer = customers.get(j);
                            // A member already on the booking is refused with a toast, and the
                            // form is cleared, which also returns this spinner to the placeholder.
                            if (patientList != null) {
                                for (int k = 0; k < patientList.size(); k++) {
                                    if (patientList.get(k).getId().equalsIgnoreCase(selectedCustomer.getCustomerId())) {
                                        ToastUtils.showToastRes(activity, R.string.petient_already_added, Toast.LENGTH_SHORT);
                                        clearForm();
                                        return;
                                    }
                                }
                            }
                            // Turned off before filling so the member's mobile does not start a
                            // search.
                            shouldSearchOnPhoneChange = false;
                            fillFormFromFamilyMember(selectedCustomer, false);
                            break;
                        }
                    }

                } else {
                    // The placeholder re-enables the mobile search and clears the form.
                    shouldSearchOnPhoneChange = true;
                    Logger.debug("Mohan", "selectedPatient :" + selectedPatient + "selectedPatient position :" + i);
                    clearForm();
                }
                break;
            case R.id.edt_patient_relation_spinner:
                Logger.debug(TAG, "Select edt_patient_relation_spinner");
                // Choosing "Self" fills the form from the account holder, turns off the mobile
                // search, hides any matches and disables the secondary section. The age is enabled
                // again only when the screen was not opened from a new booking.
                if ("self".equalsIgnoreCase(((NewBookingStateResponse.State) relationSpinner.getSelectedItem()).getName())) {
                    fillFormFromFamilyMember(selfCustomer, true);
                    canSearchByMobile = false;
                    customerInfoSpinner.setVisibility(View.GONE);
                    selectPatientText.setVisibility(View.GONE);
                    AppUtils.setEnabledRecursively(formDataViewSec, false);
                    if (!isFromNewBooking) {
                        AppUtils.setEnabledRecursively(ageField, true);
                    }
                } else {
                    // Any other relation, the placeholder included, allows the search and
                    // re-enables the secondary section.
                    canSearchByMobile = true;
                    AppUtils.setEnabledRecursively(formDataViewSec, true);
                }
                // Name and gender stay editable only for a patient not yet stored, and the name
                // colour follows the same rule.
                AppUtils.setEnabledRecursively(nameField, !isExistingCustomerSelected);
                AppUtils.setEnabledRecursively(genderGroup, !isExistingCustomerSelected);
                nameField.setTextColor(isExistingCustomerSelected ? getResources().getColor(R.color.disable_text_color) : getResources().getColor(R.color.black));

                break;
        }
    }

    @Override
    public void onNothingSelected(final AdapterView<?> adapterView) {
        // not in use
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        try {
            if (null != menu) {
                MenuItem item = menu.findItem(R.id.btn_refresh);
                if (null != item) {
                    item.setVisible(false).setEnabled(false);
                }
            }
        } catch (Exception ex) {
            Logger.debug(TAG, "onPrepareOptionsMenu ex.getMessage() : " + ex.getMessage());
        }

    }

    /**
     * Attached to the age field. Once typing pauses for 1200 ms, it derives a date-of-birth text
     * from the age and writes it into the date field. Each keystroke cancels the pending task, so
     * typing "3" and then "34" quickly computes only for "34".
     */
    private class DobWatcher implements TextWatcher {
        /**
         * Pending task for the last age change; there is one per watcher instance.
         */
        Timer timer;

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
        public void afterTextChanged(final Editable editable) {
            // A TimerTask runs on the timer's own thread, so the view write below is posted to the
            // UI thread.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Skipped once after onDateSet, whose age text would otherwise replace the
                    // picked date.
                    if (!dobPicked) {
                        // Returning here also leaves dobPicked as it was.
                        if (activity == null) {
                            return;
                        }
                        final String calculatedAge = AppUtils.calculateAgeFromYear(editable.toString().trim());
                        activity.runOnUiThread(() -> {
                            // A null result from calculateAgeFromYear leaves the date field
                            // unchanged.
                            if (calculatedAge != null) {
                                dobField.setText(calculatedAge);
                            }
                        });
                    }
                    // Reset so the next manual age edit is handled again.
                    dobPicked = false;

                }
            }, 1200);
        }
    }

    /**
     * Debounces the mobile field. 1200 ms after the last change it either warns that the account
     * holder's own number was typed for another patient or starts a customer search.
     */
    private class PhoneSearchWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            if (searchTimer != null) {
                searchTimer.cancel();
            }
        }

        @Override
        public void afterTextChanged(final Editable editable) {
            Logger.debug(TAG, "shouldSearchCustomerOnPhoneChange : " + shouldSearchOnPhoneChange);

            // A fresh timer for each change; the previous one was cancelled in onTextChanged, so
            // only the last edit in a burst runs.
            searchTimer = new Timer();

            searchTimer.schedule(new TimerTask() {

                private void confirmClear(DialogInterface dialog, int which) {
                    // The watcher is detached while the field is emptied and attached once again
                    // afterwards, so no search follows.
                    mobileField.removeTextChangedListener(phoneWatcher);
                    mobileField.setText("");
                    mobileField.addTextChangedListener(phoneWatcher);
                    dialog.dismiss();
                }

                // Non-cancellable; its only button clears the number.
                private void showCustomerError() {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                    builder.setMessage(R.string.billing_customer_error_msg);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.ok, (dialog, which) -> confirmClear(dialog, which));
                    builder.show();
                }

                @Override
                public void run() {
                    // Commas are dropped and the ends trimmed before the length check.
                    String mobile = editable.toString().replace(",", "").trim();

                    // Cleared on every run, even when no search follows, so validateForm stops
                    // asking for a pick once the number changes.
                    hasSearchResults = false;
                    // Only a number of exactly 10 characters that differs from lastSearchedMobile
                    // goes further; a 9- or 11-character entry does nothing.
                    if (mobile.length() == 10 && !mobile.equals(lastSearchedMobile)) {
                        lastSearchedMobile = mobile;

                        Logger.debug(TAG, "mCustomerSelfPatient.getCustomerId() : " + selfCustomer.getCustomerId() + " mCustomerId : " + customerId);
                        Logger.debug(TAG, "mCustomerSelfPatient.getMobile() : " + selfCustomer.getMobile() + " textToFilter : " + mobile);
                        // The own-number warning applies when the form is not showing the account
                        // holder, that is, when customerId differs from the self id.
                        if (mobile.equalsIgnoreCase(selfCustomer.getMobile()) && !selfCustomer.getCustomerId().equalsIgnoreCase(customerId)) {
                            // the self customer's mobile was entered for another patient
                            if (activity == null) {
                                return;
                            }
                            // The dialog must be built on the UI thread, since run executes on the
                            // timer thread.
                            activity.runOnUiThread(this::showCustomerError);

                        } else if (shouldSearchOnPhoneChange && canSearchByMobile) {
                            // Searches only while no family member from the spinner is shown and
                            // "Self" is not chosen.
                            searchCustomersByMobile(mobile);
                        }
                    }
                }
            }, 1200);

        }

    }
}
