/*
 * Runs the form for adding or editing one patient of a booking. It loads the account's family
 * members, fills the fields from a chosen member, a phone lookup or the account holder given in
 * the arguments, validates them, and returns a Patient as JSON in the host activity's result
 * before finishing it. Packages, services and subscriptions arrive in onActivityResult and are
 * held in patientPackages, selectedTests and selectedServices, which pricing, upsell recalculation
 * and package removal read and change. Server calls go through the shared Volley queue to handlers
 * that first dismiss a progress dialog. onAttach must set arguments and activity before onCreate
 * and onCreateView use them.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.tortarex.phlebo.AddOnActivity;
import com.tortarex.phlebo.BarcodeScannerForm;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.ServiceListActivity;
import com.tortarex.phlebo.SubscriptionListActivity;
import com.tortarex.phlebo.model.CheckUpsellProduct;
import com.tortarex.phlebo.model.CheckUpsellProductResponse;
import com.tortarex.phlebo.model.CustomerResponse;
import com.tortarex.phlebo.model.FindCustomerResponse;
import com.tortarex.phlebo.model.MainDataClass;
import com.tortarex.phlebo.model.NewBookingStateResponse;
import com.tortarex.phlebo.model.NewUserCreateResponse;
import com.tortarex.phlebo.model.Patient;
import com.tortarex.phlebo.model.PatientPackage;
import com.tortarex.phlebo.model.PeferedTimeSlot;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.Response;
import com.tortarex.phlebo.model.SearchDataExact;
import com.tortarex.phlebo.model.SelectTestIds;
import com.tortarex.phlebo.model.ServicesListModel;
import com.tortarex.phlebo.pinpointotp.OtpView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

public class CustomerBookingFormFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        AdapterView.OnItemSelectedListener,
        View.OnFocusChangeListener,
        ServicesAdapter.OnItemRemovedListener,
        PackageListAdapter2.OnPackageRemovedListener {


    /**
     * Birth date of the customer last loaded into the form, as converted for display; empty when
     * none was loaded. onDobPicked and DobTextWatcher prefer it over a freshly derived date. The
     * patient spinner clears it before each selection, so one member's date cannot carry over to
     * the next.
     */
    private String dobValue = "";
    private EditText nameField, emailField, mobileField, ageField, dobField;
    private RadioGroup genderGroup;
    private RadioButton maleRadio, femaleRadio;
    Button patientDetailsButton;
    private Button preferDateButton;
    private String cityId;
    private ProgressDialog progressDialog;
    private Bundle arguments;
    /**
     * Account holder built from the arguments in onAttach, with relation "self". It fills the form
     * when Self is chosen and supplies the mobile for OTP calls when the mobile field is empty. It
     * also supplies the name, email, gender and age of every add-patient request, and it is the
     * only entry validateSpouse puts into customers when the family list is empty.
     */
    private CustomerResponse.Customer selfCustomer;


    private static final String TAG = "d9";
    private MaterialSpinner govtEmployeeSpinner;

    private ImageView barcodeButton;

    private RecyclerView selectedServicesList, selectedPackagesList;
    private LinearLayout patientDetailsLayout, govtEmployeeLayout;


    private View formContainer;
    private View secondaryFormView;
    /**
     * Services picked in ServiceListActivity (request code 25) and appended in onActivityResult.
     * The total methods parse each entry's price string with Double.parseDouble, and each service
     * id goes into the comma list sent when the picker is reopened.
     */
    private ArrayList<ServicesListModel.Datum> selectedServices = new ArrayList<>();

    /**
     * Patients already on the booking, from the "patient_list" argument. Duplicate checks,
     * relation checks, booking totals and the upsell product maps all read it. totalPriceAll,
     * totalPrice and both product-map builders call size() on it directly, so the host is expected
     * to pass the list.
     */
    private ArrayList<Patient> savedPatients;
    /**
     * Backing list of the patient spinner. Index 0 is the "Select Patient" entry with id "0", and
     * family members follow in server order, so spinner position p stands for customers.get(p -
     * 1). findCustomerIndex depends on that offset.
     */
    private ArrayList<NewBookingStateResponse.State> patientSpinnerStates;
    private Spinner patientSpinner, relationSpinner, preferDaySpinner, preferTimeSpinner;
    private Spinner customerInfoSpinner;
    private TextView priceView, packageNameView, selectPatientText;
    /**
     * customerId is "0" while no stored record is chosen, which marks a new patient for
     * validateForm and the add-on flow; otherwise it holds the chosen record's id. userId is the
     * account id from the arguments; onClick treats "-1" as an account with no subscription.
     */
    private String customerId = "0", userId = "-1";
    private PackageListAdapter2 packageAdapter;
    /**
     * Set when a phone search returns members of this family. validateForm then refuses to
     * continue until one of the results is picked and customerId stops being "0". Every run of the
     * phone watcher's timer clears it first.
     */
    private boolean mustSelectCustomer;
    /**
     * lastSearchedMobile keeps the phone watcher from searching the same 10-digit number twice in
     * a row; clearForm, resetForm and fillFormFromCustomer empty it. emailVerificationStatus
     * starts at "0", and the add-patient click skips the server email check when it is "1" or
     * "-1".
     */
    private String lastSearchedMobile = "", emailVerificationStatus = "0";
    /**
     * Pending debounce timer of the phone watcher. onTextChanged cancels it, so only the last edit
     * within 1200 ms runs a search.
     */
    private Timer phoneSearchTimer;
    TextView verifyButtonView, verifiedButtonView;
    TableRow verifiedRow;
    private String packageId;
    private CountDownTimer resendTimer;
    /**
     * True once the fields hold a stored customer's data. The relation spinner handler then
     * disables the name field and the gender group and greys the name text, so the stored values
     * cannot be changed there.
     */
    private boolean isCustomerFilled;
    private String subscriptionId, costId;
    private String packagePrice;
    private String facilitiesAddress = "";
    /**
     * Per-product slot data from AddOnActivity, decoded from JSON extras and keyed by the product
     * id strings that make up a packageId. Radiology products take their slot date, time and slot
     * id from these maps. The date and time maps are also handed to the package adapter, and all
     * three go back to AddOnActivity.
     */
    private HashMap<String, String> dateByPackage, timeByPackage;
    private HashMap<String, String> slotIdByPackage;
    /**
     * leadTestType "radiology" switches slots to the per-product maps and the price total to
     * per-test prices. dateValue, timeValue, slotId and merchantId hold the slot of the last
     * package returned by AddOnActivity and go into the result intent.
     */
    private String companyName = "", leadTestType = "", dateValue = "", timeValue = "", slotId = "", merchantId = "";
    private String latitude = "", longitude = "";
    private boolean isSubscriptionBooking;
    /**
     * Gates the duplicate-name dialog of NameTextWatcher. It is turned off when the name comes
     * from a stored or phone-search customer, whose name would only match itself, and resetForm
     * turns it back on.
     */
    private boolean allowNameDuplicateAlert = true;
    /**
     * Stored age of the last loaded customer, kept only when that customer has no birth date.
     * onDobPicked shows it instead of the age computed from the picked date.
     */
    private String ageFromDob = "";
    /**
     * Turnaround value per test, keyed by the id of each SearchDataExact in a package's included
     * tests. storeTatValues must fill it before onActivityResult builds the SelectTestIds that
     * look it up.
     */
    private HashMap<String, Integer> tatByTest;
    private ArrayList<SelectTestIds> selectedTests;
    private ArrayList<SearchDataExact> includedTests;
    private boolean isFromNewBooking;
    /**
     * Lowercased entry of GHS_EMPLOYEE_TYPES chosen in the govt spinner. openPatientActivity
     * copies it into the Patient only when cghsEmployeeType is above 0.
     */
    private String cghs_employee_type_key = "";
    private Patient editPatient;
    private boolean isEditMode = false;
    private CustomerResponse.Customer selectedCustomer;
    private boolean isB2B;
    /**
     * Marks that the age field is about to change because code set a birth date. DobTextWatcher
     * then skips deriving a new date from that age, so the date just set is not overwritten. The
     * watcher clears the flag after each of its runs.
     */
    private boolean dobAutoFilled;
    /**
     * Packages chosen for this patient. The package adapter is built over this list, so changes
     * show through notifyDataSetChanged. The price and upsell methods read getPackagePrice and
     * getPackageId of each entry.
     */
    private ArrayList<PatientPackage> patientPackages;
    /**
     * Entries of the govt-employee spinner. getGhsEmployeeTypeIndex maps a stored entry to its
     * position plus one, and the spinner handler lowercases the chosen entry into
     * cghs_employee_type_key.
     */
    private static final String[] GHS_EMPLOYEE_TYPES = {"Serving employee", "Retired employee", "Not registered"};
    private int govtEmployeeIndex = 0;
    private int cghsEmployeeType = 0;
    private ArrayAdapter<String> govtEmployeeAdapter;

    /**
     * From the "ShowPatientAddButton" argument. Any value above 0 shows patientDetailsLayout when
     * the view is created. Only the value 1 shows it again after a failed phone search or a reset
     * to the placeholder patient.
     */
    private int showAddButtonMode = 0;
    /**
     * Upper bound that validateForm checks for a new patient, against family members plus saved
     * patients. Bundle.getInt gives 0 for a missing key, and then every new patient is refused,
     * since any count is at least 0.
     */
    private int maxCustomers = 0;
    private boolean enableVerifyButton = false;
    private PhoneTextWatcher phoneWatcher;
    Activity activity;
    /**
     * Cleared when a stored family member is picked, so loading that member's mobile does not
     * start a phone search. It is set again when the placeholder patient is chosen.
     */
    private boolean shouldSearchOnPhoneChange;
    /**
     * Off while the relation is Self, so showing the account holder's own number does not search.
     * The relation handler turns it back on for any other relation.
     */
    private boolean isCustomerSearchEnabled;
    private CustomerSpinnerAdapter customerInfoAdapter;
    /**
     * Results of the last phone search with an empty Customer at index 0. The list is shared with
     * customerInfoAdapter, and onItemSelected ignores position 0.
     */
    private ArrayList<FindCustomerResponse.Customer> customersFromPhone;
    /**
     * Family members of the account from the family_members call. Position i here is position i +
     * 1 in the patient spinner.
     */
    private ArrayList<CustomerResponse.Customer> customers;

    /**
     * Set at the end of fillFormFromCustomer. While it is false, a phone edit that does not start
     * a search hides the search spinner and resets the form. Nothing in this class sets it back to
     * false.
     */
    boolean customerLoaded = false;

    /**
     * Creates the fragment without arguments. onCreate reads arguments without a null check, so
     * callers must call setArguments before the fragment is attached.
     */
    public static CustomerBookingFormFragment newInstance() {
        return new CustomerBookingFormFragment();
    }

    /**
     * Spinner position of the patient being edited: its index in customers plus one, skipping the
     * placeholder. For customers with ids "11" and "12" and a patient id "12", it returns 2. A
     * null list, a null patient or no match gives 0, the placeholder.
     */
    private int findCustomerIndex(Patient customer) {

        if (customers == null || customer == null) {
            return 0;

        }
        for (int i = 0; i < customers.size(); i++) {

            if (customer.getId().equalsIgnoreCase(customers.get(i).getCustomerId())) {
                return i + 1;
            }
        }
        return 0;

    }

    /** Loads the packages of the patient being edited into the package list. */
    private void setupEditPatientPackages() {
        // Called from handleFamilyResponse once customers is loaded. In edit mode the form's
        // package and product lists become those of the edited patient, and the price and package
        // id come from the arguments. A fresh adapter is then bound, so the package list shows
        // them with remove callbacks to this fragment.
        if (editPatient != null) {
            patientPackages = editPatient.getPatientPackages();
            selectedTests = editPatient.getProductArr();
            if (editPatient != null) {
                packagePrice = arguments.getString("package_price");
                packageId = arguments.getString("packageid");
            }
            updatePriceTotal();
            packageAdapter = new PackageListAdapter2(activity, patientPackages, leadTestType, dateByPackage, timeByPackage);
            packageAdapter.setOnPackageRemovedListener(this);
            selectedPackagesList.setAdapter(packageAdapter);
        }
    }

    /** ---------------- Update existing customer details (Phlebo API) ---------------- */
    private void updateUserDetails() {
        // Sends the form's values as the new details of selectedCustomer, so it must only run
        // after a stored customer was chosen. Gender is "M", "F", or empty when no radio is
        // checked. On success, handleDetailsResponse carries on with proceedWithCustomer, the same
        // path a new patient takes.
        String gender = maleRadio.isChecked() ? "M" : femaleRadio.isChecked() ? "F" : "";

        AppUtils.showDialogSafely(activity, progressDialog);

        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setCustomer_name(AppUtils.normalizeSpaces(nameField.getText().toString()));
        phleboGeneralRequest.setCustomer_gender(gender);
        phleboGeneralRequest.setCustomer_mobile(mobileField.getText().toString());
        // An empty customer id is sent as "-1".
        phleboGeneralRequest.setUser_id(TextUtils.isEmpty(selectedCustomer.getCustomerId()) ? "-1" : selectedCustomer.getCustomerId());
        phleboGeneralRequest.setCustomer_email(emailField.getText().toString());
        phleboGeneralRequest.setCustomer_age(ageField.getText().toString());

        // The relation is read by name from the selected entry, so a placeholder selection would
        // send "Select Relation"; validateForm has already rejected that.
        NewBookingStateResponse.State relationState = (NewBookingStateResponse.State) relationSpinner.getSelectedItem();
        phleboGeneralRequest.setCustomer_relation(relationState.getName());
        // An empty email is always sent as unverified "0", whatever status was loaded.
        if (TextUtils.isEmpty(emailField.getText().toString())) {
            phleboGeneralRequest.setEmail_verification_status("0");
        } else {
            phleboGeneralRequest.setEmail_verification_status(emailVerificationStatus);
        }

        RequestClass<PhleboGeneralRequest> request = new RequestClass<>();
        request.setData(phleboGeneralRequest);

        GenericRequest<FindCustomerResponse> jsonRequest = new GenericRequest<>(activity,
                1,
                PhleboApplication.getApiConfig().getBaseUrl() + "Bookingform/update_user_detail",
                FindCustomerResponse.class,
                request,
                this::handleDetailsResponse,
                this::onDetailsError
        );

        PhleboApplication.getVolleyQueue().add(jsonRequest);
    }

    /** ---------------- Check email existence then optionally update or add ---------------- */
    private void checkEmail(final boolean isUpdate) {
        // Asks the server whether the typed email may be used. isUpdate picks the follow-up in
        // handleEmailValidation: an update of the stored customer, or proceedWithCustomer for a
        // new one. A refusal opens showUpdateConfirm with the server's message.
        AppUtils.showDialogSafely(activity, progressDialog);

        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setEmail(emailField.getText().toString());

        RequestClass<PhleboGeneralRequest> request = new RequestClass<>();
        request.setData(phleboGeneralRequest);

        GenericRequest<FindCustomerResponse> jsonRequest = new GenericRequest<>(activity,
                1,
                PhleboApplication.getApiConfig().getBaseUrl() + "Common_api/validateEmail",
                FindCustomerResponse.class,
                request,
                response -> handleEmailValidation(isUpdate, response),
                this::onEmailError
        );

        PhleboApplication.getVolleyQueue().add(jsonRequest);
    }

    private void sendOtp(boolean isResend, TableRow llResendOtpView, TextView resendText,
                         TextView counterTextView) {
        // Uses its own progress dialog, created per call, so the shared one is left untouched;
        // handleOtpResponse and onOtpSendError dismiss this one. The three views belong to the OTP
        // dialog and are only passed on for the resend countdown.
        ProgressDialog pd = AppUtils.createProgressDialog(activity, "Please wait");
        AppUtils.showDialogSafely(activity, pd);

        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setOtp_type("register_new_customer_phlebo_app");
        phleboGeneralRequest.setCustomer_id(userId);
        phleboGeneralRequest.setOtp_comm_type("sms");
        // The resend flag is set only on resend clicks; the first send from showOtpDialog leaves
        // it unset.
        if (isResend) phleboGeneralRequest.setResendOTP("1");
        phleboGeneralRequest.setCountryCode("91");
        // The typed mobile gets the OTP when present; otherwise the OTP goes to the account
        // holder's number from selfCustomer.
        if (!TextUtils.isEmpty(mobileField.getText().toString())) {
            phleboGeneralRequest.setMobile_number(mobileField.getText().toString());
        } else {
            phleboGeneralRequest.setMobile_number(selfCustomer.getMobile());
        }


        RequestClass<PhleboGeneralRequest> request = new RequestClass<>();
        request.setData(phleboGeneralRequest);

        GenericRequest<Response> jsonRequest = new GenericRequest<>(activity,
                1,
                PhleboApplication.getApiConfig().getBaseUrl() + "Common_api/sendOTP",
                Response.class,
                request,
                response -> handleOtpResponse(pd, llResendOtpView, counterTextView, resendText, response),
                error -> onOtpSendError(pd, error)
        );

        PhleboApplication.getVolleyQueue().add(jsonRequest);
    }

    /**
     * Checks run in a fixed order, and the first failure stops with a message. The order is:
     * relation chosen, name, age, email and mobile well formed when filled, gender, govt type when
     * that row shows, a phone-search pick when required, the parent, spouse and in-law gender
     * rules, and last the patient limit for new patients. Email and mobile may stay empty.
     */
    private boolean validateForm() {
        // Relation id "0" is the placeholder of both relation lists.
        if (relationSpinner.getSelectedItem() != null && !"0".equalsIgnoreCase(((NewBookingStateResponse.State) relationSpinner.getSelectedItem()).getId())) {
            if (!"".equalsIgnoreCase(nameField.getText().toString())) {
                if (!"".equalsIgnoreCase(ageField.getText().toString())) {

                    if (!"".equalsIgnoreCase(emailField.getText().toString()) && !ValidationUtils.isValidEmail(emailField.getText().toString())) {
                        emailField.setError("Please enter a valid email address");
                        emailField.requestFocus();
                        return false;
                    }

                    if (!"".equalsIgnoreCase(mobileField.getText().toString()) && !ValidationUtils.isValidPhone(mobileField.getText().toString())) {
                        mobileField.setError("Please enter a valid Mobile number");
                        mobileField.requestFocus();
                        return false;
                    }
                    // Gender is checked only after name and age, so an empty name is reported
                    // first even when no gender is set.
                    if (maleRadio.isChecked() || femaleRadio.isChecked()) {

                        if (govtEmployeeLayout.getVisibility() == View.VISIBLE) {
                            if (govtEmployeeSpinner.getSelectedItem() == null) {
                                ToastUtils.showToastMessage(activity, "please select type of cghs employee", Toast.LENGTH_SHORT);
                                return false;
                            }
                        }

                        Logger.log(TAG, "isDataValid mCustomerId " + customerId);

                        // After a phone search found family members, one must be picked, because
                        // picking fills customerId with an id other than "0".
                        if (mustSelectCustomer && "0".equalsIgnoreCase(customerId)) {
                            ToastUtils.showToastRes(activity, R.string.select_user_from_drop_down, Toast.LENGTH_SHORT);
                            return false;
                        }

                        if (!validateParentRelation()) return false;

                        // validateSpouse must run before hasMatchingCustomer. When customers is
                        // null or empty, validateSpouse installs a list holding selfCustomer, and
                        // hasMatchingCustomer loops over customers without a null check.
                        if (!validateSpouse()) return false;

                        if (!hasMatchingCustomer()) return false;
                        // Example: three family members and two saved patients count 5. With
                        // maxCustomers 5, a new patient (customerId "0") is refused with
                        // max_patient_reached, while picking an existing member still passes.
                        boolean patientNowEdited = "0".equalsIgnoreCase(customerId);

                        int mCustomerArrayListSize = customers != null ? customers.size() : 0;
                        int mPatientListSize = savedPatients != null ? savedPatients.size() : 0;
                        mCustomerArrayListSize = mCustomerArrayListSize + mPatientListSize;

                        if (patientNowEdited) {

                            if (mCustomerArrayListSize >= maxCustomers) {
                                DialogUtils.showMessageDialog(activity, activity.getResources().getString(R.string.max_patient_reached));

                                return false;
                            }
                        }
                        return true;
                    } else {
                        ToastUtils.showToastRes(activity, R.string.enter_gender, Toast.LENGTH_SHORT);

                        return false;
                    }


                } else {
                    ageField.setError("Please enter an age");
                    ageField.requestFocus();

                    return false;
                }
            } else {
                nameField.setError("Please enter the customer's name");
                nameField.requestFocus();

                return false;
            }
        } else {
            ToastUtils.showToastMessage(activity, "Please Select relation", Toast.LENGTH_SHORT);

            return false;
        }
    }

    /**
     * A new patient (customerId "-1" or "0") related as Spouse must not share the gender of the
     * self entry. Example: self gender "M" with the male radio checked gives "Spouse cannot be
     * male". The first pass reads family members, the second reads saved patients.
     */
    boolean validateSpouse() {

        // This side effect outlasts the call: customers stays set to this one-entry list until
        // handleFamilyResponse or onFamilyLoaded replaces it.
        if (customers == null || customers.size() == 0) {
            // add self customer
            customers = new ArrayList<>();
            customers.add(selfCustomer);
        }


        Logger.log("mCustomerArrayList", "mCustomerArrayListSpouse"
                + new JsonSerializer().toJson(customers));
        Logger.log("mPatientList", "mPatientListSpouse"
                + new JsonSerializer().toJson(savedPatients));
        Logger.log("mCustomerId", "mCustomerId" + customerId);


        if (customerId.equalsIgnoreCase("-1") || customerId.equalsIgnoreCase("0")) {

            for (int i = 0; i < customers.size(); i++) {
                if (customers.get(i).getRelation().equalsIgnoreCase("self") && ((NewBookingStateResponse.State) relationSpinner.getSelectedItem()).getName().equalsIgnoreCase("spouse")) {
                    Logger.log("mCustomerArrayListPatient", "mCustomerArrayListPatient" + new JsonSerializer().toJson(customers.get(i)));

                    if (maleRadio.isChecked() && customers.get(i).getGender().equalsIgnoreCase("m")) {
                        ToastUtils.showToastMessage(activity, "Spouse cannot be male", Toast.LENGTH_SHORT);

                        return false;

                    } else if (femaleRadio.isChecked() && customers.get(i).getGender().equalsIgnoreCase("f")) {
                        ToastUtils.showToastMessage(activity, "Spouse cannot be female", Toast.LENGTH_SHORT);

                        return false;

                    }

                }
            }

        }
        // The saved-patient pass runs only when customerId is "-1", and the outer test then
        // guarantees that savedPatients is not empty.
        if ((savedPatients != null && !savedPatients.isEmpty()) || customerId.equalsIgnoreCase("0")) {
            if (customerId.equalsIgnoreCase("-1")) {

                for (int i = 0; i < savedPatients.size(); i++) {
                    if (savedPatients.get(i).getpRelation().equalsIgnoreCase("self") && ((NewBookingStateResponse.State) relationSpinner.getSelectedItem()).getName().equalsIgnoreCase("spouse")) {
                        Logger.log("mPatientListPatient", "mPatientListPatient" + new JsonSerializer().toJson(savedPatients.get(i)));

                        if (maleRadio.isChecked() && savedPatients.get(i).getpGender().equalsIgnoreCase("m")) {
                            ToastUtils.showToastMessage(activity, "Spouse cannot be male", Toast.LENGTH_SHORT);

                            return false;
                        } else if (femaleRadio.isChecked() && savedPatients.get(i).getpGender().equalsIgnoreCase("f")) {
                            ToastUtils.showToastMessage(activity, "Spouse cannot be female", Toast.LENGTH_SHORT);

                            return false;

                        }

                    }
                }

            }
        }
        return true;
    }


    /**
     * For a new patient with relation Parent, refuses a second parent of the same gender among
     * family members and saved patients. Example: a family member with relation "parent" and
     * gender "f" makes a female Parent fail with "Female parent already added", while a male
     * Parent still passes.
     */
    boolean validateParentRelation() {
        if ((customerId.equalsIgnoreCase("-1") || customerId.equalsIgnoreCase("0")) && customers != null) {

            for (int i = 0; i < customers.size(); i++) {
                if (customers.get(i).getRelation().equalsIgnoreCase("parent") && ((NewBookingStateResponse.State) relationSpinner.getSelectedItem()).getName().equalsIgnoreCase("parent")) {

                    if (maleRadio.isChecked() && customers.get(i).getGender().equalsIgnoreCase("m")) {
                        ToastUtils.showToastMessage(activity, "Male parent already added", Toast.LENGTH_SHORT);

                        return false;

                    } else if (femaleRadio.isChecked() && customers.get(i).getGender().equalsIgnoreCase("f")) {
                        ToastUtils.showToastMessage(activity, "Female parent already added", Toast.LENGTH_SHORT);

                        return false;

                    }

                }
            }

        }

        if ((customerId.equalsIgnoreCase("-1") || customerId.equalsIgnoreCase("0")) && savedPatients != null) {
            for (int i = 0; i < savedPatients.size(); i++) {
                if (savedPatients.get(i).getpRelation().equalsIgnoreCase("parent") && ((NewBookingStateResponse.State) relationSpinner.getSelectedItem()).getName().equalsIgnoreCase("parent")) {

                    if (maleRadio.isChecked() && savedPatients.get(i).getpGender().equalsIgnoreCase("m")) {
                        ToastUtils.showToastMessage(activity, "Male parent already added", Toast.LENGTH_SHORT);

                        return false;
                    } else if (femaleRadio.isChecked() && savedPatients.get(i).getpGender().equalsIgnoreCase("f")) {
                        ToastUtils.showToastMessage(activity, "Female parent already added", Toast.LENGTH_SHORT);

                        return false;

                    }

                }
            }

        }
        return true;
    }

    /**
     * Returns true at once when customerId is one of the family members, so the in-law gender
     * rules below apply only to patients not yet stored: Father in law must not be female, and
     * Mother in law must not be male. Relies on customers being non-null, which validateSpouse
     * ensures before this call.
     */
    boolean hasMatchingCustomer() {
        boolean isValid = true;

        for (int i = 0; i < customers.size(); i++) {
            if (customerId.equalsIgnoreCase(customers.get(i).getCustomerId())) {
                return isValid;
            }
        }
        if (((NewBookingStateResponse.State) relationSpinner.getSelectedItem()).getName().equalsIgnoreCase("Father in law") && femaleRadio.isChecked()) {
            ToastUtils.showToastMessage(activity, "Please select male gender for this relation", Toast.LENGTH_SHORT);

            return false;

        } else if (((NewBookingStateResponse.State) relationSpinner.getSelectedItem()).getName().equalsIgnoreCase("Mother in law") && maleRadio.isChecked()) {
            ToastUtils.showToastMessage(activity, "Please select female gender for this relation", Toast.LENGTH_SHORT);

            return false;
        }


        return true;
    }

    /**
     * True when any user_id from a phone search equals a family member's customerId, meaning the
     * number belongs to this account. Entries with empty ids are skipped, and a null list on
     * either side gives false. Example: search ids "7" and "9" against family ids "9" and "12"
     * return true.
     */
    boolean isNumberInFamily(ArrayList<FindCustomerResponse.Customer> foundCustomers) {
        if (foundCustomers != null && customers != null) {
            for (int i = 0; i < foundCustomers.size(); i++) {
                String foundUserId = foundCustomers.get(i).getUser_id();
                if (!TextUtils.isEmpty(foundUserId)) {
                    for (int j = 0; j < customers.size(); j++) {
                        if (!TextUtils.isEmpty(customers.get(j).getCustomerId())
                                && customers.get(j).getCustomerId().equalsIgnoreCase(foundUserId)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }


    /**
     * Called from the phone watcher's Timer thread. The form clearing and the progress dialog are
     * posted to the UI thread, while the request itself is queued from here;
     * handlePhoneSearchResult or onPhoneSearchError later dismisses that dialog.
     */
    private void searchCustomerByPhone(String mobile) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(this::saveAndReturnPatient);


        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setSearch_val(mobile);
        phleboGeneralRequest.setSearch_by("customer_mobile");

        RequestClass<PhleboGeneralRequest> request = new RequestClass<>();
        request.setData(phleboGeneralRequest);

        GenericRequest<FindCustomerResponse> jsonRequest = new GenericRequest<>(activity,
                1,
                PhleboApplication.getApiConfig().getBaseUrl() + "Bookingform/searchUsers",
                FindCustomerResponse.class,
                request,
                this::handlePhoneSearchResult,
                this::onPhoneSearchError
        );

        PhleboApplication.getVolleyQueue().add(jsonRequest);
    }

    /**
     * A failed search counts as "number not found" and only shows the add-patient layout in mode
     * 1. When the number belongs to this family, the results fill the search spinner behind an
     * empty first entry, and a pick becomes required. Otherwise the number is refused and the
     * field is emptied, which runs the phone watcher again.
     */
    private void handlePhoneSearchResult(FindCustomerResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);

        if (!response.isSuccess()) {
            if (showAddButtonMode == 1) {
                patientDetailsLayout.setVisibility(View.VISIBLE);
            }
            return;
        }
        ArrayList<FindCustomerResponse.Customer> foundCustomers = response.getData().getCustomers();
        if (isNumberInFamily(foundCustomers)) {
            if (foundCustomers.size() > 0) {
                patientDetailsLayout.setVisibility(View.GONE);
                mustSelectCustomer = true;
                // The empty Customer keeps position 0 as "no choice". onItemSelected ignores that
                // position, so setSelection(0) fills nothing.
                foundCustomers.add(0, new FindCustomerResponse.Customer());
                customersFromPhone = foundCustomers;
                customerInfoAdapter.updateList(foundCustomers);
                customerInfoSpinner.setVisibility(View.VISIBLE);
                customerInfoSpinner.setSelection(0);
                selectPatientText.setVisibility(View.VISIBLE);
            } else if (showAddButtonMode == 1) {
                patientDetailsLayout.setVisibility(View.VISIBLE);
            }
        } else {
            DialogUtils.showMessageDialog(activity, "This number is exist with another customer please use another number");
            mobileField.setText("");
        }
    }

    /**
     * The form was already cleared by saveAndReturnPatient when the search started, so after an
     * error it stays empty apart from the mobile.
     */
    private void onPhoneSearchError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Same searchUsers call as searchCustomerByPhone, but it runs at submit time. handleEmailCheck
     * returns the patient when the number is free or belongs to this family. No progress dialog is
     * shown by this method itself.
     */
    private void requestCustomerSearch(String mobile) {

        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setSearch_val(mobile);
        phleboGeneralRequest.setSearch_by("customer_mobile");

        RequestClass<PhleboGeneralRequest> request = new RequestClass<>();
        request.setData(phleboGeneralRequest);

        GenericRequest<FindCustomerResponse> jsonRequest = new GenericRequest<>(activity,
                1,
                PhleboApplication.getApiConfig().getBaseUrl() + "Bookingform/searchUsers",
                FindCustomerResponse.class,
                request,
                this::handleEmailCheck,
                this::onEmailCheckError
        );

        PhleboApplication.getVolleyQueue().add(jsonRequest);
    }

    /**
     * A failed search means the number is not registered, so the patient is returned. A number
     * held only by customers outside this family is refused and cleared instead.
     */
    private void handleEmailCheck(FindCustomerResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);

        if (!response.isSuccess()) {
            openPatientActivity();
            return;
        }
        if (isNumberInFamily(response.getData().getCustomers())) {
            openPatientActivity();
        } else {
            DialogUtils.showMessageDialog(activity, "This number is exist with another customer please use another number");
            mobileField.setText("");
        }
    }

    private void onEmailCheckError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Builds the Patient from the form and hands it back through setResult, along with the slot
     * values and the three slot maps as JSON, then finishes the host activity. The intent is only
     * returned to the caller and nothing starts it, so its target class has no effect.
     */
    private void openPatientActivity() {
        Intent intent = new Intent(activity, NewSubscriptionFragment.class);

        String gender = "";
        String genderStr = "";

        if (maleRadio.isChecked()) {
            gender = "M";
            genderStr = "Male";
        } else if (femaleRadio.isChecked()) {
            gender = "F";
            genderStr = "Female";
        }

        // Each gender-specific package must match the checked gender's name. Example: a package
        // for "Female" while Male is checked gets setShowError(true) and blocks the return.
        // Matching packages have the flag cleared, so the redrawn list marks only the current
        // mismatches.
        boolean isGenderError = false;
        if (patientPackages != null) {

            for (int i = 0; i < patientPackages.size(); i++) {
                if (patientPackages.get(i).isGenderSpecific()) {
                    if (!patientPackages.get(i).getPackageForgender().equalsIgnoreCase(genderStr)) {
                        ToastUtils.showToastMessage(activity, "You have changed the gender. Please remove gender specific test.", Toast.LENGTH_SHORT);
                        patientPackages.get(i).setShowError(true);
                        isGenderError = true;
                    } else {
                        patientPackages.get(i).setShowError(false);
                    }
                }
            }
        }

        if (isGenderError) {
            packageAdapter.notifyDataSetChanged();
            return;
        }

        Patient patient = new Patient();

        // Id rules: a new patient with relation Self is sent as "-1", and an id "-1" with any
        // other relation becomes "0". Example: customerId "0" with Self gives "-1", and the
        // account holder's "-1" reused as Spouse gives "0".
        patient.setId(customerId);
        Logger.log(TAG, "((NewBookingStateResponse.State) addPatientRelationSpinner.getSelectedItem()).getName()) :" + ((NewBookingStateResponse.State) relationSpinner.getSelectedItem()).getName());
        Logger.log(TAG, "((NewBookingStateResponse.State) addPatientRelationSpinner.getSelectedItem()).getName()) mCustomerId :" + customerId);
        if ("0".equalsIgnoreCase(customerId) && "Self".equalsIgnoreCase(((NewBookingStateResponse.State) relationSpinner.getSelectedItem()).getName())) {
            patient.setId("-1");
        }
        if ("-1".equalsIgnoreCase(patient.getId()) && !"Self".equalsIgnoreCase(((NewBookingStateResponse.State) relationSpinner.getSelectedItem()).getName())) {
            patient.setId("0");
        }
        patient.setpName(AppUtils.normalizeSpaces(nameField.getText().toString()));
        patient.setpAge(ageField.getText().toString());
        patient.setpDob(AppUtils.convertDisplayDateToDmy(dobField.getText().toString()));
        patient.setpEmail(emailField.getText().toString());
        patient.setpGender(gender);
        patient.setpMobile(mobileField.getText().toString());
        patient.setEmailVerificationStatus(emailVerificationStatus);
        if (cghsEmployeeType > 0) {
            patient.setGhs_employee_type(cghs_employee_type_key);
        }


        patient.setpRelation(((NewBookingStateResponse.State) relationSpinner.getSelectedItem()).getName());
        // Stores the first three letters of the day, lowercased: "Monday" gives "mon", and the
        // placeholder gives "sel". The spinner's names must be at least three characters long.
        patient.setpPreferDay(((NewBookingStateResponse.State) preferDaySpinner.getSelectedItem()).getName().substring(0, 3).toLowerCase());
        patient.setpPreferTime(((NewBookingStateResponse.State) preferTimeSpinner.getSelectedItem()).getName());
        patient.setpPreferTimeId(((NewBookingStateResponse.State) preferTimeSpinner.getSelectedItem()).getId());
        // Subscription id, price and name are sent as one-element arrays.
        patient.setPsubscriptionId(new String[]{subscriptionId});
        patient.setPsubscriptionPrice(new String[]{packagePrice});
        patient.setPsubscriptionName(new String[]{packageNameView.getText().toString()});
        patient.setPackageId(packageId);
        patient.setCostId(costId);
        patient.setcPackagePrice(packagePrice);
        patient.setCustSubId(packageId);
        patient.setSource("phlebo_app");
        patient.setCreatedBy(PhleboApplication.getUserData().getUser().getUserId());
        patient.setpPreferDate(preferDateButton.getText().toString());
        patient.setProductArr(selectedTests);
        patient.setServiceData(selectedServices);
        // 1 marks a service-only patient, when no package id was ever returned; any package id
        // gives 0.
        patient.setIsOnlyService(packageId != null ? 0 : 1);
        // A fresh id per call, so each returned Patient carries a new one.
        patient.setCustomerRandomId(generateRandomId());
        patient.setPatientPackages(patientPackages);

        Logger.log("Alex", "selectedPatient selected for service : " + new JsonSerializer().toJson(patient));
        // The caller receives the patient as a JSON string under "patient", together with the last
        // slot values.
        intent.putExtra("patient", new JsonSerializer().toJson(patient));
        intent.putExtra("date_value", dateValue);
        intent.putExtra("time_value", timeValue);
        intent.putExtra("slot_id", slotId);
        intent.putExtra("merchant_id", merchantId);
        JsonSerializer gson = new JsonSerializer();

        intent.putExtra("DateHashMapValue", gson.toJson(dateByPackage));
        intent.putExtra("TimeHashMapValue", gson.toJson(timeByPackage));
        intent.putExtra("SlotIDHashMapValue", gson.toJson(slotIdByPackage));


        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /**
     * Empties the customer fields before a phone search, but keeps the mobile field, which holds
     * the number being searched, and leaves the relation and patient spinners as they are.
     * customerId returns to "0", so the form counts as a new patient until a result is picked.
     */
    private void clearForm() {
        nameField.setText("");
        isCustomerFilled = false;
        nameField.setEnabled(true);
        ageField.setText("");
        emailField.setText("");
        genderGroup.clearCheck();
        AppUtils.setEnabledRecursively(genderGroup, true);
        customerId = "0";
        emailVerificationStatus = "0";

        selectPatientText.setVisibility(View.GONE);
        AppUtils.setEnabledRecursively(formContainer, true);

        lastSearchedMobile = "";
    }

    /**
     * Runs on the UI thread, posted by searchCustomerByPhone. It hides any earlier search results,
     * clears the form and shows the shared progress dialog for the search.
     */
    private void saveAndReturnPatient() {

        customerInfoSpinner.setVisibility(View.GONE);
        clearForm();
        if (activity != null && progressDialog != null) {
            AppUtils.showDialogSafely(activity, progressDialog);
        }
    }

    /**
     * Fills the form from a phone-search result. customerId takes the result's user_id, which
     * lifts the mustSelectCustomer block in validateForm. An unknown gender leaves the radios as
     * they were; either way the gender group is locked.
     */
    private void fillFormFromPhoneCustomer(FindCustomerResponse.Customer customer) {
        Logger.log(TAG, "setFormDataFromPhoneView customer.getUser_id() : " + customer.getUser_id());
        nameField.setText(customer.getCustomer_name());
        isCustomerFilled = true;
        ageField.setText(customer.getCustomer_age());
        emailField.setText(customer.getCustomer_email());
        emailVerificationStatus = customer.getEmailVerificationStatus();
        customerId = customer.getUser_id();
        if ("M".equalsIgnoreCase(customer.getCustomer_gender())) {
            maleRadio.setChecked(true);
            femaleRadio.setChecked(false);
        } else if ("F".equalsIgnoreCase(customer.getCustomer_gender())) {
            maleRadio.setChecked(false);
            femaleRadio.setChecked(true);
        }
        AppUtils.setEnabledRecursively(genderGroup, false);
    }

    /**
     * fromSelectedRelation is true when Self was picked in the relation spinner and false when a
     * member was picked in the patient spinner. The two sources carry birth dates in different
     * formats, hence the two conversions. The age comes from the birth date when there is one,
     * else from the stored age.
     */
    private void fillFormFromCustomer(CustomerResponse.Customer customer, boolean fromSelectedRelation) {
        patientDetailsLayout.setVisibility(View.GONE);
        if (fromSelectedRelation) {
            if (!TextUtils.isEmpty(customer.getDob())) {

                dobValue = AppUtils.convertSlashDateToDisplay(customer.getDob(), 0);
            }
        } else {
            if (!TextUtils.isEmpty(customer.getDob())) {
                dobValue = AppUtils.convertIsoToDisplayDate(customer.getDob());
            }

        }
        // ageFromDob is kept only when no birth date was found, for onDobPicked to reuse.
        if (!TextUtils.isEmpty(customer.getAge())) {
            if (TextUtils.isEmpty(dobValue)) {
                ageFromDob = customer.getAge();
            }

        }
        priceView.setText("");
        packageNameView.setText("");

        nameField.setText(customer.getCustomerName());
        // The name now comes from a stored record, so the duplicate-name dialog is turned off for
        // it.
        allowNameDuplicateAlert = false;
        nameField.setError(null);
        ageField.setError(null);
        emailField.setError(null);

        isCustomerFilled = true;

        // dobAutoFilled is raised before the age is set, so DobTextWatcher skips the age change
        // this causes instead of deriving another birth date. The ISO date is split on "-" into
        // parts for the age calculation.
        if (!TextUtils.isEmpty(customer.getDob())) {
            String dobInOtpFormat = AppUtils.convertDisplayDateToIso(dobValue);
            dobAutoFilled = true;
            if (dobInOtpFormat != null) {
                String[] dobParts = dobInOtpFormat.split("-");
                String calculatedAge = AppUtils.calculateAgeFromParts(dobParts);
                ageField.setText(calculatedAge);
            }
        } else {
            ageField.setText(customer.getAge());
        }

        // The patient-spinner path and the relation path in edit mode use the ISO conversion; only
        // the relation path outside edit mode uses the slash-date conversion.
        if (!fromSelectedRelation || isEditMode) {
            dobField.setText(AppUtils.convertIsoToDisplayDate(customer.getDob()));
        } else {
            dobField.setText(AppUtils.convertSlashDateToDisplay(customer.getDob(), 0));
        }


        emailField.setText(customer.getEmail());
        customerId = customer.getCustomerId();
        // An empty stored status is treated as "0", unverified.
        emailVerificationStatus = TextUtils.isEmpty(customer.getEmailVerificationStatus()) ? "0" : customer.getEmailVerificationStatus();
        Logger.log(TAG, "setFormDataView customerSelectedData.getCustomerId() " + customer.getCustomerId());
        Logger.log(TAG, "setFormDataView customerSelectedData.getEmailVerificationStatus() " + customer.getEmailVerificationStatus());

        // lastSearchedMobile is emptied before the mobile is set, so the phone watcher does not
        // treat this number as already searched. The caller's flags hold off the search instead,
        // and the watcher reads them 1200 ms later, after the caller has set them.
        lastSearchedMobile = "";
        mobileField.setText(customer.getMobile());
        mobileField.setError(null);
        if ("M".equalsIgnoreCase(customer.getGender())) {
            maleRadio.setChecked(true);
            femaleRadio.setChecked(false);
        } else if ("F".equalsIgnoreCase(customer.getGender())) {
            maleRadio.setChecked(false);
            femaleRadio.setChecked(true);
        }


        // In edit mode the package label shows the last package in the list.
        if (isEditMode) {
            // set package name
            if (editPatient != null && patientPackages != null && patientPackages.size() > 0) {
                packageNameView.setText(patientPackages.get(patientPackages.size() - 1).getPackageName());
            }
            updatePriceTotal();
        }


        // The relation path stops here, because the rest rebuilds and reselects the relation
        // spinner, which this call came from.
        if (fromSelectedRelation) return;

        relationSpinner.setEnabled(true);
        relationSpinner.setSelection(0, false);


        if (isEditMode) {
            patientSpinner.setEnabled(false);
            relationSpinner.setEnabled(false);
        }


        ArrayList<NewBookingStateResponse.State> relationOptions;
        // A Self record gets the list that contains Self, and the whole form is locked. Any other
        // record gets the list without Self and an editable form, so another member cannot be
        // turned into Self.
        if ("Self".equalsIgnoreCase(customer.getRelation())) {
            relationOptions = getSelfRelationOptions();
            ArrayAdapter<NewBookingStateResponse.State> relationList = new ArrayAdapter<>(activity, R.layout.simple_dropdown_item, relationOptions);
            relationSpinner.setAdapter(relationList);
            relationSpinner.setEnabled(false);

            AppUtils.setEnabledRecursively(formContainer, false);

        } else {

            relationOptions = getRelationOptions();
            ArrayAdapter<NewBookingStateResponse.State> relationList = new ArrayAdapter<>(activity, R.layout.simple_dropdown_item, relationOptions);
            relationSpinner.setAdapter(relationList);

            AppUtils.setEnabledRecursively(formContainer, true);
        }

        govtEmployeeSpinner.setEnabled(true);
        customerInfoSpinner.setVisibility(View.GONE);

        selectPatientText.setVisibility(View.GONE);

        // Starts at 1 to skip the placeholder and matches by name, ignoring case. Example:
        // relation "parent" in the list without Self selects index 3. No match leaves the
        // placeholder at 0.
        for (int i = 1; i < relationOptions.size(); i++) {
            if (relationOptions.get(i).getName().equalsIgnoreCase(customer.getRelation())) {
                relationSpinner.setSelection(i, false);
                break;
            }
        }
        // Only members other than Self show verification. A verified flag "1" shows the verified
        // row; otherwise the verify button shows when the "IsEnableVerifyButton" argument allows
        // it. The phone watcher does not search while either of them is visible.
        if (!"Self".equalsIgnoreCase(customer.getRelation())) {
            // not self
            if (!TextUtils.isEmpty(customer.getVerified()) && customer.getVerified().equalsIgnoreCase("1")) {
                verifiedRow.setVisibility(View.VISIBLE);
                verifyButtonView.setVisibility(View.GONE);
            } else {
                if (enableVerifyButton) {
                    verifiedRow.setVisibility(View.GONE);
                    verifyButtonView.setVisibility(View.VISIBLE);

                } else {
                    verifiedRow.setVisibility(View.GONE);
                    verifyButtonView.setVisibility(View.GONE);
                }
            }

        } else {

            verifiedRow.setVisibility(View.GONE);
            verifyButtonView.setVisibility(View.GONE);
        }
        // From here on, the phone watcher no longer resets the form on edits that do not search.
        customerLoaded = true;
        Logger.log("CustomerDataPatient", "CustomerDataPatient" + customer.getCustomerId());

    }

    /**
     * The placeholder has id "0", which isDataValidForAdd rejects. openPatientActivity keeps only
     * the first three letters of the chosen name.
     */
    private ArrayList<NewBookingStateResponse.State> getDayOptions() {
        ArrayList<NewBookingStateResponse.State> dayOptions = new ArrayList<>();
        dayOptions.add(new NewBookingStateResponse.State("0", "Select preferred day"));
        dayOptions.add(new NewBookingStateResponse.State("1", "Monday"));
        dayOptions.add(new NewBookingStateResponse.State("2", "Tuesday"));
        dayOptions.add(new NewBookingStateResponse.State("3", "Wednesday"));
        dayOptions.add(new NewBookingStateResponse.State("4", "Thursday"));
        dayOptions.add(new NewBookingStateResponse.State("5", "Friday"));
        dayOptions.add(new NewBookingStateResponse.State("6", "Saturday"));
        dayOptions.add(new NewBookingStateResponse.State("7", "Sunday"));

        return dayOptions;
    }

    /**
     * Shown when the server refuses the email. Yes goes on anyway, with an update of the stored
     * customer or proceedWithCustomer for a new one. No closes the dialog and leaves the form
     * open.
     */
    private void showUpdateConfirm(boolean isUpdate, String message) {
        new AlertDialog.Builder(activity).setCancelable(false).setMessage(message)
                .setNegativeButton(getString(R.string.no), (dialog, i) -> dismissConfirmDialog(dialog, i))
                .setPositiveButton(getString(R.string.yes), (dialog, i) -> {
                    if (isUpdate) {
                        onUpdateConfirmed(dialog, i);
                    } else {
                        dialog.dismiss();
                        proceedWithCustomer();
                    }
                }).show();
    }

    private static void dismissConfirmDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onUpdateConfirmed(DialogInterface dialog, int which) {
        updateUserDetails();
        dialog.dismiss();
    }

    /**
     * List used for the account holder and for a fresh form. Only the placeholder's id "0" is ever
     * tested, in validateForm; all other code compares relations by name.
     */
    private ArrayList<NewBookingStateResponse.State> getSelfRelationOptions() {
        ArrayList<NewBookingStateResponse.State> relationOptions = new ArrayList<>();
        relationOptions.add(new NewBookingStateResponse.State("0", "Select Relation"));
        relationOptions.add(new NewBookingStateResponse.State("1", "Self"));
        relationOptions.add(new NewBookingStateResponse.State("2", "Spouse"));
        relationOptions.add(new NewBookingStateResponse.State("3", "Child"));
        relationOptions.add(new NewBookingStateResponse.State("4", "Parent"));
        relationOptions.add(new NewBookingStateResponse.State("5", "Grand Parent"));
        relationOptions.add(new NewBookingStateResponse.State("6", "Sibling"));
        relationOptions.add(new NewBookingStateResponse.State("7", "Friend"));
        relationOptions.add(new NewBookingStateResponse.State("8", "Relative"));
        relationOptions.add(new NewBookingStateResponse.State("9", "Neighbour"));
        relationOptions.add(new NewBookingStateResponse.State("10", "Colleague"));
        relationOptions.add(new NewBookingStateResponse.State("10", "Father in law"));
        relationOptions.add(new NewBookingStateResponse.State("11", "Mother in law"));
        relationOptions.add(new NewBookingStateResponse.State("12", "Others"));

        return relationOptions;
    }

    /**
     * List for members other than Self. Self is absent, so such a member cannot be given that
     * relation.
     */
    private ArrayList<NewBookingStateResponse.State> getRelationOptions() {
        ArrayList<NewBookingStateResponse.State> relationOptions = new ArrayList<>();
        relationOptions.add(new NewBookingStateResponse.State("0", "Select Relation"));
        relationOptions.add(new NewBookingStateResponse.State("1", "Spouse"));
        relationOptions.add(new NewBookingStateResponse.State("2", "Child"));
        relationOptions.add(new NewBookingStateResponse.State("3", "Parent"));
        relationOptions.add(new NewBookingStateResponse.State("4", "Grand Parent"));
        relationOptions.add(new NewBookingStateResponse.State("5", "Sibling"));
        relationOptions.add(new NewBookingStateResponse.State("6", "Friend"));
        relationOptions.add(new NewBookingStateResponse.State("7", "Relative"));
        relationOptions.add(new NewBookingStateResponse.State("8", "Neighbour"));
        relationOptions.add(new NewBookingStateResponse.State("9", "Colleague"));
        relationOptions.add(new NewBookingStateResponse.State("10", "Father in law"));
        relationOptions.add(new NewBookingStateResponse.State("11", "Mother in law"));
        relationOptions.add(new NewBookingStateResponse.State("12", "Others"));

        return relationOptions;
    }

    /**
     * Full reset for the placeholder patient. It clears every field including the mobile, sets
     * customerId to "0", moves the patient spinner to position 0 and restores the relation list
     * that contains Self. Unlike clearForm, it also re-enables the duplicate-name dialog.
     */
    private void resetForm() {
        allowNameDuplicateAlert = true;
        nameField.setText("");
        nameField.setError(null);
        ageField.setText("");
        ageField.setError(null);
        isCustomerFilled = false;
        emailField.setText("");
        emailField.setError(null);
        mobileField.setText("");
        mobileField.setError(null);
        genderGroup.clearCheck();
        emailVerificationStatus = "0";
        patientSpinner.setSelection(0);
        customerId = "0";
        relationSpinner.setEnabled(true);
        relationSpinner.setSelection(0, false);
        ArrayList<NewBookingStateResponse.State> selfRelationOptions = getSelfRelationOptions();
        ArrayAdapter<NewBookingStateResponse.State> relationList = new ArrayAdapter<>(activity, R.layout.simple_dropdown_item, selfRelationOptions);
        relationSpinner.setAdapter(relationList);

        packageNameView.setText("");
        customerInfoSpinner.setVisibility(View.GONE);

        selectPatientText.setVisibility(View.GONE);

        AppUtils.setEnabledRecursively(formContainer, true);

        lastSearchedMobile = "";
        priceView.setText("");

    }

    /**
     * Request codes: 25 comes back from ServiceListActivity, 53 from AddOnActivity, 23 from
     * SubscriptionListActivity, and AppConstants.barcodeScanRequestCode from BarcodeScannerForm.
     */
    @Override
    @SuppressLint("NewApi")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // There is no result-code check here: any returned intent with data adds the service. Each
        // addition reloads the preferred slots and binds a new adapter over selectedServices, then
        // recomputes the total.
        if (requestCode == 25) {
            if (data != null) {
                ServicesListModel.Datum service = (ServicesListModel.Datum) data.getSerializableExtra("package");
                selectedServices.add(service);
                loadPreferredSlots();
                preferDateButton.setVisibility(View.VISIBLE);
                preferTimeSpinner.setVisibility(View.VISIBLE);

                ServicesAdapter servicesAdapter = new ServicesAdapter(activity, selectedServices);
                servicesAdapter.setOnItemRemovedListener(this);
                selectedServicesList.setAdapter(servicesAdapter);
                updatePriceTotal();
            }
        } else if (requestCode == 53) {
            // An add-on pick. The returned slot values and maps replace the previous ones. The
            // package's products are added to selectedTests before the package itself joins
            // patientPackages.
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String packageName = data.getStringExtra("package");
                    costId = data.getStringExtra("costid");
                    packageId = data.getStringExtra("packageid");
                    packagePrice = data.getStringExtra("package_price");
                    facilitiesAddress = data.getStringExtra("facilities_address");
                    companyName = data.getStringExtra("company_name");
                    dateValue = data.getStringExtra("date_value");
                    timeValue = data.getStringExtra("time_value");
                    slotId = data.getStringExtra("slot_id");
                    merchantId = data.getStringExtra("merchant_id");
                    String strIncludeTest = data.getStringExtra("includedTests");
                    JsonSerializer gson = new JsonSerializer();
                    // The included tests of the package arrive as a JSON string and are decoded
                    // into SearchDataExact items.
                    includedTests = gson.fromJson(strIncludeTest, new TypeToken<ArrayList<SearchDataExact>>() {
                    }.getType());

                    // Must run before the product loop below, which reads tatByTest.
                    storeTatValues(includedTests);
                    Type type = new TypeToken<HashMap<String, String>>() {
                    }.getType();
                    String dateMap = data.getStringExtra("DateHashMapValue");
                    String timeMap = data.getStringExtra("TimeHashMapValue");
                    String slotMap = data.getStringExtra("SlotIDHashMapValue");

                    dateByPackage = gson.fromJson(dateMap, type);
                    timeByPackage = gson.fromJson(timeMap, type);
                    slotIdByPackage = gson.fromJson(slotMap, type);
                    ArrayList<CheckUpsellProductResponse.Data> objData = (ArrayList<CheckUpsellProductResponse.Data>) data.getSerializableExtra("IS_UPSHELL_CROSSSHELL");

                    Logger.log("Alex", "OnActivityResult : " + new JsonSerializer().toJson(objData));


                    PatientPackage patientPackage = new PatientPackage();
                    patientPackage.setCostId(costId);
                    patientPackage.setPackageId(packageId);
                    patientPackage.setPackageName(packageName);
                    patientPackage.setPackagePrice(packagePrice);
                    patientPackage.setFacilities_address(facilitiesAddress);
                    patientPackage.setCompany_name(companyName);
                    patientPackage.setDate_value(dateValue);
                    patientPackage.setTime_value(timeValue);
                    patientPackage.setMerchant_id(merchantId);
                    patientPackage.setSlot_id(slotId);
                    patientPackage.setSearchDataExacts(includedTests);
                    patientPackage.setGenderSpecific(data.getBooleanExtra("ONLY_GENDER_SPECIFIC", false));
                    patientPackage.setPackageForgender(data.getStringExtra("PACKAGE_ONLY_FOR_GENDER"));

                    // Upsell or cross-sell items from the picker become product entries, with the
                    // turnaround looked up by the key type + "_" + id, for example "A_7". The
                    // package keeps the related id and flags of the last item in the list, because
                    // each pass overwrites them.
                    if (objData != null) {
                        for (int i = 0; i < objData.size(); i++) {
                            SelectTestIds selectTestIds = new SelectTestIds();
                            selectTestIds.setTestId(objData.get(i).getRelated_deal_type_id());
                            selectTestIds.setRelatedId(objData.get(i).getId());
                            selectTestIds.setIsCrosssell(objData.get(i).getIs_crosssell());
                            selectTestIds.setIsUpsell(objData.get(i).getIs_upsell());
                            selectTestIds.setTestType(objData.get(i).getRelated_deal_type());
                            selectTestIds.setTestTat(String.valueOf(tatByTest.get(objData.get(i).getRelated_deal_type() + "_" + objData.get(i).getRelated_deal_type_id())));
                            selectedTests.add(selectTestIds);

                            patientPackage.setRelatedId(objData.get(i).getId());
                            patientPackage.setCrossSell(objData.get(i).getIs_crosssell());
                            patientPackage.setUpSell(objData.get(i).getIs_upsell());
                        }

                    } else {
                        // packageId joins product ids with "||" or ","; each id is "type_id" and
                        // is split at the first "_". Example: "A_7||B_9_x" gives type "A" id "7"
                        // and type "B" id "9_x". An id with no "_" throws
                        // ArrayIndexOutOfBoundsException at SplitArray[1].
                        String[] productArray = packageId.replace("||", ",").split(",");

                        // Radiology products take their date, time and slot id per product from
                        // the maps. Other types share the single returned slot and get their
                        // turnaround from tatByTest by the full id.
                        if (leadTestType != null && leadTestType.equalsIgnoreCase("radiology")) {
                            for (String id : productArray) {
                                String[] SplitArray = id.split("_", 2);
                                SelectTestIds selectTestIds = new SelectTestIds();
                                selectTestIds.setTestId(SplitArray[1]);
                                selectTestIds.setTestType(SplitArray[0]);
                                selectTestIds.setBooking_type(leadTestType);
                                selectTestIds.setSlot_date(dateByPackage.get(id));
                                selectTestIds.setSlot_time(timeByPackage.get(id));
                                selectTestIds.setSlot_id(slotIdByPackage.get(id));
                                selectedTests.add(selectTestIds);
                            }
                        } else {
                            for (String id : productArray) {
                                String[] SplitArray = id.split("_", 2);
                                SelectTestIds selectTestIds = new SelectTestIds();
                                selectTestIds.setTestId(SplitArray[1]);
                                selectTestIds.setTestType(SplitArray[0]);
                                selectTestIds.setBooking_type(leadTestType);
                                selectTestIds.setSlot_date(dateValue);
                                selectTestIds.setSlot_time(timeValue);
                                selectTestIds.setSlot_id(slotId);
                                selectTestIds.setTestTat(String.valueOf(tatByTest.get(id)));
                                selectedTests.add(selectTestIds);
                            }
                        }
                    }

                    patientPackages.add(patientPackage);

                    Logger.log("Alex", "new Gson().toJson(selectTestIdsList) : " + new JsonSerializer().toJson(selectedTests));
                    if (packageName != null && packageNameView != null) {

                        packageNameView.setText(packageName);
                        packageNameView.setError(null);

                    }

                    updatePriceTotal();

                    // A new adapter is bound rather than notified, so it holds the date and time
                    // maps just decoded as well as the list.
                    packageAdapter = new PackageListAdapter2(activity, patientPackages, leadTestType, dateByPackage, timeByPackage);
                    packageAdapter.setOnPackageRemovedListener(CustomerBookingFormFragment.this);
                    selectedPackagesList.setAdapter(packageAdapter);

                    // Asks the server to recompute upsell prices across the whole booking now that
                    // a package was added.
                    updateRelatedPricing();
                }
            }
        } else if (requestCode == 23) {
            // A subscription pick. subscriptionId and packageId both take the returned id, and the
            // price is written to priceView directly instead of going through updatePriceTotal.
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String packageName = data.getStringExtra("package");
                    packagePrice = data.getStringExtra("package_price");
                    this.subscriptionId = data.getStringExtra("packageid");
                    this.packageId = data.getStringExtra("packageid");
                    if (packageName != null && packagePrice != null && packageNameView != null && priceView != null) {
                        packageNameView.setError(null);
                        packageNameView.setText(packageName);
                        priceView.setText(String.format("%s%s", getString(R.string.rupees_sign), packagePrice));
                    }
                }
            }

        } else if (requestCode == AppConstants.barcodeScanRequestCode) {
            // The scanned text becomes the name, and the name field is locked.
            if (resultCode == Activity.RESULT_OK && data != null) {
                String result = data.getStringExtra("result");
                nameField.setText(result);
                AppUtils.setEnabledRecursively(nameField, false);
            }
        }
    }

    /**
     * Sends every product of the booking, with its upsell flags, to reCalculateUpsell. The map is
     * empty when there are no saved patients and this patient has fewer than two packages. In that
     * case no request is made, and applyUpsellPrices(null) only refreshes the list and the total.
     */
    public void updateRelatedPricing() {
        CheckUpsellProduct checkUpsellProduct = new CheckUpsellProduct();
        checkUpsellProduct.setStringArrayListMap(buildPatientProductMap());
        if (checkUpsellProduct.getStringArrayListMap().size() < 1) {
            applyUpsellPrices(null);
            return;
        }
        checkUpsellProduct.setSource("phlebo_app");
        checkUpsellProduct.setCityId(cityId);
        // The booking amount comes from totalPriceAll, which gives 0 unless some package of this
        // patient is priced 0.
        checkUpsellProduct.setCurrentBookingAmount(String.valueOf(totalPriceAll()));
        checkUpsellProduct.setPhleboId(PhleboApplication.getUserData().getUser().getUserId());
        // Channel fields are sent only when both arguments are present.
        if (!TextUtils.isEmpty(arguments.getString("channel_type_id")) && !TextUtils.isEmpty(arguments.getString("channel_partner_id"))) {
            checkUpsellProduct.setChannel_type(arguments.getString("channel_type_id"));
            checkUpsellProduct.setChannel_user(arguments.getString("channel_partner_id"));
        }

        MainDataClass request = new MainDataClass();
        request.setData(checkUpsellProduct);

        AppUtils.showDialogSafely(activity, progressDialog);

        GenericRequest<CheckUpsellProductResponse> jsonRequest = new GenericRequest<>(activity,
                1,
                PhleboApplication.getApiConfig().getBaseUrl() + "Upsell_api/reCalculateUpsell",
                CheckUpsellProductResponse.class,
                request,
                this::handleUpsellResponse,
                this::onUpsellError
        );

        PhleboApplication.getVolleyQueue().add(jsonRequest);
    }

    /**
     * A confirmation is shown only when the status is "true", more than one item came back, and at
     * least one returned price differs from a stored one. The dialog cannot be cancelled, and its
     * OK applies the prices. In any other case the prices are applied without asking.
     */
    private void handleUpsellResponse(CheckUpsellProductResponse checkUpsellProductResponse) {
        AppUtils.dismissDialogSafely(activity, progressDialog);

        if ("true".equalsIgnoreCase(checkUpsellProductResponse.getStatus()) && checkUpsellProductResponse.getData().size() > 1 && hasPriceChange(checkUpsellProductResponse)) {
            androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(activity);
            alertDialogBuilder.setMessage("Adding this package will adjust the upsell price of other packages.");
            alertDialogBuilder.setCancelable(false);

            alertDialogBuilder.setPositiveButton(R.string.ok, (dialog, i) -> onUpsellConfirmed(checkUpsellProductResponse, dialog, i));

            alertDialogBuilder.show();
        } else {
            applyUpsellPrices(checkUpsellProductResponse);
        }
    }

    private void onUpsellError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        String msg = PaymentLinkHelper.getErrorMessage(error);
        ToastUtils.showToastMessage(activity, msg, Toast.LENGTH_SHORT);
    }

    private void onUpsellConfirmed(CheckUpsellProductResponse checkUpsellProductResponse, DialogInterface dialog, int which) {

        applyUpsellPrices(checkUpsellProductResponse);

        dialog.dismiss();
    }

    /**
     * A package matches an item when its packageId contains both the item's related_deal_type_id
     * and related_deal_type as substrings, so an id "7" also matches "A_17". The method returns
     * true at the first matched package whose price string differs from original_price.
     */
    private boolean hasPriceChange(CheckUpsellProductResponse checkUpsellProductResponse) {

        if (checkUpsellProductResponse != null && checkUpsellProductResponse.getData() != null) {

            for (int i = 0; i < checkUpsellProductResponse.getData().size(); i++) {
                for (int k = 0; k < patientPackages.size(); k++) {
                    if (patientPackages.get(k).getPackageId().contains(checkUpsellProductResponse.getData().get(i).getRelated_deal_type_id()) && patientPackages.get(k).getPackageId().contains(checkUpsellProductResponse.getData().get(i).getRelated_deal_type())) {
                        if (!patientPackages.get(k).getPackagePrice().equalsIgnoreCase(checkUpsellProductResponse.getData().get(i).getOriginal_price())) {
                            return true;
                        }
                    }

                }
            }
        }
        return false;
    }

    /**
     * For each returned item, every matching package of the saved patients takes the new price.
     * Every matching package of this patient also takes the upsell flag, related id and deal type,
     * using "0", "0" and "" for empty values. Matching is the same substring test as in
     * hasPriceChange, and a null response skips the loops.
     */
    private void applyUpsellPrices(CheckUpsellProductResponse checkUpsellProductResponse) {
        if (checkUpsellProductResponse != null && checkUpsellProductResponse.getData() != null) {

            for (int i = 0; i < checkUpsellProductResponse.getData().size(); i++) {


                for (int j = 0; j < savedPatients.size(); j++) {

                    for (int k = 0; k < savedPatients.get(j).getPatientPackages().size(); k++) {
                        if (savedPatients.get(j).getPatientPackages().get(k).getPackageId().contains(checkUpsellProductResponse.getData().get(i).getRelated_deal_type_id()) && savedPatients.get(j).getPatientPackages().get(k).getPackageId().contains(checkUpsellProductResponse.getData().get(i).getRelated_deal_type())) {
                            savedPatients.get(j).getPatientPackages().get(k).setPackagePrice(checkUpsellProductResponse.getData().get(i).getOriginal_price());
                        }
                    }
                }


                for (int k = 0; k < patientPackages.size(); k++) {
                    if (patientPackages.get(k).getPackageId().contains(checkUpsellProductResponse.getData().get(i).getRelated_deal_type_id()) && patientPackages.get(k).getPackageId().contains(checkUpsellProductResponse.getData().get(i).getRelated_deal_type())) {

                        patientPackages.get(k).setPackagePrice(checkUpsellProductResponse.getData().get(i).getOriginal_price());
                        patientPackages.get(k).setUpSell(TextUtils.isEmpty(checkUpsellProductResponse.getData().get(i).getIs_upsell()) ? "0" : checkUpsellProductResponse.getData().get(i).getIs_upsell());

                        patientPackages.get(k).setRelatedId(TextUtils.isEmpty(checkUpsellProductResponse.getData().get(i).getRelated_deal_type_id()) ? "0" : checkUpsellProductResponse.getData().get(i).getRelated_deal_type_id());

                        patientPackages.get(k).setDealType(TextUtils.isEmpty(checkUpsellProductResponse.getData().get(i).getRelated_deal_type()) ? "" : checkUpsellProductResponse.getData().get(i).getRelated_deal_type());
                    }

                }
            }

        }

        // Runs for a null response too, so the list and the total always refresh.
        packageAdapter.notifyDataSetChanged();

        updatePriceTotal();


    }

    /**
     * Booking amount sent to the upsell recalculation when the package at rindex is about to be
     * removed. That package's price is left out of the sum, but its zero-price check still
     * applies. Prices are decimal strings; Double.parseDouble throws NumberFormatException for
     * "" or null.
     */
    public int totalPrice(int rindex) {
        // Within each saved patient, packages are summed up to and including the first one priced
        // 0. Example: saved prices 200 and 0, and this patient's 500, 0 and 300 with rindex 2. The
        // saved total is 200, and the own total is 500 + 0, stopping at index 1, so the result is
        // 700. With no 0 price in this patient's list, the result is 0.
        double total = 0;
        boolean isMainActive = false;
        double mainTotal = 0;
        for (int i = 0; i < savedPatients.size(); i++) {

            double subTotal = 0;
            for (int j = 0; j < savedPatients.get(i).getPatientPackages().size(); j++) {
                subTotal = subTotal + Double.parseDouble(savedPatients.get(i).getPatientPackages().get(j).getPackagePrice());

                if (Double.parseDouble(savedPatients.get(i).getPatientPackages().get(j).getPackagePrice()) == 0) {
                    break;
                }

            }
            total = total + subTotal;
        }

        if (patientPackages.size() > 0) {

            // The package at rindex is still tested for price 0, so leaving out the only
            // zero-priced package keeps the total active.
            for (int k = 0; k < patientPackages.size(); k++) {
                if (rindex != k) {
                    mainTotal = mainTotal + Double.parseDouble(patientPackages.get(k).getPackagePrice());
                }
                if (Double.parseDouble(patientPackages.get(k).getPackagePrice()) == 0) {
                    isMainActive = true;
                    break;
                }
            }
            total = total + mainTotal;
        }

        if (!isMainActive) {
            return 0;
        }

        return (int) total;
    }

    /**
     * Same sum as totalPrice without an excluded package, but parsed with Integer.valueOf, so
     * every price must be a whole-number string; "499.50" throws NumberFormatException. The result
     * is 0 unless this patient has a package priced 0.
     */
    public int totalPriceAll() {
        int total = 0;
        boolean isMainActive = false;
        int mainTotal = 0;
        for (int i = 0; i < savedPatients.size(); i++) {

            int subTotal = 0;
            for (int j = 0; j < savedPatients.get(i).getPatientPackages().size(); j++) {
                subTotal = subTotal + Integer.valueOf(savedPatients.get(i).getPatientPackages().get(j).getPackagePrice());

                if (Integer.valueOf(savedPatients.get(i).getPatientPackages().get(j).getPackagePrice()) == 0) {
                    break;
                }

            }
            total = total + subTotal;
        }

        if (patientPackages.size() > 0) {

            for (int k = 0; k < patientPackages.size(); k++) {
                mainTotal = mainTotal + Integer.valueOf(patientPackages.get(k).getPackagePrice());

                if (Integer.valueOf(patientPackages.get(k).getPackagePrice()) == 0) {
                    isMainActive = true;
                    break;
                }
            }
            total = total + mainTotal;
        }

        if (!isMainActive) {
            return 0;
        }

        return total;
    }

    /**
     * Keys are the included tests' ids, and a later test with the same id overwrites the earlier
     * value.
     */
    private void storeTatValues(ArrayList<SearchDataExact> includedTests) {
        for (int i = 0; i < includedTests.size(); i++) {
            tatByTest.put(includedTests.get(i).getId(), includedTests.get(i).getTatValue());
        }
    }

    /**
     * Runs before onCreate and reads the arguments. The account holder is rebuilt from them with
     * relation "self", and activity is assigned last, from the context when it is an Activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        arguments = getArguments();
        if (arguments != null) {
            userId = arguments.getString("user_id");
            selfCustomer = new CustomerResponse.Customer();
            isB2B = arguments.getBoolean("is_b_to_b", false);
            selfCustomer.setRelation("self");
            selfCustomer.setAge(arguments.getString("customer_age"));
            selfCustomer.setDob(arguments.getString("customer_dob"));

            selfCustomer.setCustomerName(arguments.getString("customer_name"));
            selfCustomer.setGender(arguments.getString("customer_gender"));
            // A non-numeric "cghs_employee" value makes Integer.valueOf throw
            // NumberFormatException.
            if(arguments.getString("cghs_employee") != null && !arguments.getString("cghs_employee").isEmpty()) {
                govtEmployeeIndex = Integer.valueOf(arguments.getString("cghs_employee"));
            }
            cghsEmployeeType = PreferenceHelper.getGhsBooking(activity);
            Logger.log("ISCGHSSharePref", String.valueOf(PreferenceHelper.getGhsBooking(activity)));

            selfCustomer.setMobile(arguments.getString("customer_mobile"));
            selfCustomer.setCustomerId(arguments.getString("user_id"));
            selfCustomer.setEmail(arguments.getString("customer_email"));
            selfCustomer.setEmailVerificationStatus(arguments.getString("customer_email_verified"));
            // Each of these is null when its argument is missing.
            this.savedPatients = (ArrayList<Patient>) arguments.getSerializable("patient_list");
            this.cityId = arguments.getString("city_id");
            this.leadTestType = arguments.getString("phlebo_lead_test_type");
            this.latitude = arguments.getString("latitude");
            this.longitude = arguments.getString("longitude");
            editPatient = (Patient) arguments.getSerializable("patient_list_edit");
            isEditMode = arguments.getBoolean("is_edit_patient");
            showAddButtonMode = arguments.getInt("ShowPatientAddButton");
            enableVerifyButton = arguments.getBoolean("IsEnableVerifyButton");
            maxCustomers = arguments.getInt("maxCustomerLimit");

        }
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedPaymentMethodState) {
        // The lists used by onActivityResult and the price methods are created here, and one
        // progress dialog is made for the shared calls. cghsEmployeeType is read again now that
        // onAttach has set activity.
        super.onCreate(savedPaymentMethodState);
        setHasOptionsMenu(true);
        // arguments is read without a null check, so the fragment needs arguments.
        isSubscriptionBooking = arguments.getBoolean("is_subscription_booking", false);
        isFromNewBooking = arguments.getBoolean("is_from_new_booking", false);
        cghsEmployeeType = PreferenceHelper.getGhsBooking(activity);
        selectedTests = new ArrayList<>();
        patientPackages = new ArrayList<>();
        tatByTest = new HashMap<>();
        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedPaymentMethodState) {
        // Binds every view, attaches the listeners and watchers, sets the initial visibility from
        // the arguments and starts the family-members load. Slots load too when the form is not
        // for a new booking.
        View rootView = inflater.inflate(R.layout.add_patient_form_layout, container, false);
        nameField = rootView.findViewById(R.id.edt_patient_name);
        emailField = rootView.findViewById(R.id.edt_patient_email);
        mobileField = rootView.findViewById(R.id.edt_patient_mobile);

        phoneWatcher = new PhoneTextWatcher();

        mobileField.addTextChangedListener(phoneWatcher);

        // Phone searching starts enabled; the relation and patient handlers turn it off later.
        shouldSearchOnPhoneChange = true;
        isCustomerSearchEnabled = true;

        customerInfoSpinner = rootView.findViewById(R.id.id_customer_info_spinner);
        selectPatientText = rootView.findViewById(R.id.id_select_patient_txt);
        selectPatientText.setVisibility(View.GONE);

        formContainer = rootView.findViewById(R.id.lly_data_view_form);
        secondaryFormView = rootView.findViewById(R.id.lly_data_view_form_sec);

        LinearLayout selectSubscriptionLayout = rootView.findViewById(R.id.subscription_selected_package);

        if (isSubscriptionBooking) {
            selectSubscriptionLayout.setVisibility(View.VISIBLE);
        } else {
            selectSubscriptionLayout.setVisibility(View.GONE);
        }
        // The search spinner shares customersFromPhone with its adapter and stays hidden until a
        // phone search finds family members.
        customersFromPhone = new ArrayList<>();
        customerInfoAdapter = new CustomerSpinnerAdapter(activity, customersFromPhone);
        customerInfoSpinner.setAdapter(customerInfoAdapter);
        customerInfoSpinner.setOnItemSelectedListener(this);
        customerInfoSpinner.setVisibility(View.GONE);

        ageField = rootView.findViewById(R.id.edt_patient_age);
        dobField = rootView.findViewById(R.id.edt_patient_dob);

        // The DOB watcher listens on the age field, so a typed age derives a birth date. The DOB
        // field itself opens the date picker on focus and on click.
        DobTextWatcher dobWatcher = new DobTextWatcher();
        ageField.addTextChangedListener(dobWatcher);
        NameTextWatcher nameTextWatcher = new NameTextWatcher();
        nameField.addTextChangedListener(nameTextWatcher);
        dobField.setOnFocusChangeListener(this);
        dobField.setOnClickListener((new ClickListenerWrapper(this)));

        if (container != null) {
            AppUtils.hideKeyboard(container);
        }

        maleRadio = rootView.findViewById(R.id.edt_patient_gender_male);
        femaleRadio = rootView.findViewById(R.id.edt_patient_gender_female);
        genderGroup = rootView.findViewById(R.id.edt_patient_gender);
        TextView selectServicesText = rootView.findViewById(R.id.btn_patient_select_services);
        selectServicesText.setVisibility(View.GONE);
        selectServicesText.setOnClickListener(new ClickListenerWrapper(this));
        TextView selectSubscriptionText = rootView.findViewById(R.id.btn_patient_select_subscription);

        // For a new booking, the package button reads "choose subscriptions", with the price
        // hidden, for subscription bookings, and "add package" otherwise.
        if (isFromNewBooking) {
            if (isSubscriptionBooking) {
                selectServicesText.setVisibility(View.GONE);
                selectSubscriptionText.setText(R.string.choose_subscriptions);
                rootView.findViewById(R.id.id_package_price).setVisibility(View.INVISIBLE);
            } else {
                selectSubscriptionText.setText(R.string.add_package);
            }

        }
        // When isB2B is set, the services button stays hidden.
        if (isB2B) {

            selectServicesText.setVisibility(View.GONE);
        }
        Button txv_add_new_patient = rootView.findViewById(R.id.txv_add_new_patient);

        patientDetailsButton = rootView.findViewById(R.id.btnPatientDetails);

        preferDateButton = rootView.findViewById(R.id.id_prefer_date);
        preferDateButton.setVisibility(View.GONE);
        preferDateButton.setOnClickListener(new ClickListenerWrapper(this));
        packageNameView = rootView.findViewById(R.id.txv_patient_subscription);
        priceView = rootView.findViewById(R.id.txv_patient_subscription_price);

        // The placeholder comes first. Family members are appended in handleFamilyResponse, which
        // also shows the spinner.
        patientSpinnerStates = new ArrayList<>();
        patientSpinnerStates.add(new NewBookingStateResponse.State("0", "Select Patient"));

        patientSpinner = rootView.findViewById(R.id.edt_patient_list_spinner);
        ArrayAdapter<NewBookingStateResponse.State> patientList = new ArrayAdapter<>(activity, R.layout.simple_dropdown_item, patientSpinnerStates);
        patientSpinner.setAdapter(patientList);
        patientSpinner.setOnItemSelectedListener(CustomerBookingFormFragment.this);

        patientSpinner.setVisibility(View.GONE);

        relationSpinner = rootView.findViewById(R.id.edt_patient_relation_spinner);
        ArrayAdapter<NewBookingStateResponse.State> relationList = new ArrayAdapter<>(activity, R.layout.simple_dropdown_item, getSelfRelationOptions());
        relationSpinner.setAdapter(relationList);
        relationSpinner.setOnItemSelectedListener(this);

        govtEmployeeSpinner = rootView.findViewById(R.id.spinnerGovt);
        govtEmployeeLayout = rootView.findViewById(R.id.linearSpinnerGovt);

        // The govt row shows only when cghsEmployeeType is above 0. In edit mode the patient's
        // stored type picks the starting entry.
        if (cghsEmployeeType > 0) {
            govtEmployeeLayout.setVisibility(View.VISIBLE);

            if (isEditMode && !TextUtils.isEmpty(editPatient.getGhs_employee_type())) {
                govtEmployeeIndex = getGhsEmployeeTypeIndex(editPatient.getGhs_employee_type());
            }
        }

        govtEmployeeAdapter = new ArrayAdapter<>(activity, R.layout.simple_spinner_item, GHS_EMPLOYEE_TYPES);
        govtEmployeeAdapter.setDropDownViewResource(R.layout.simple_dropdown_item_new);
        govtEmployeeSpinner.setAdapter(govtEmployeeAdapter);
        govtEmployeeSpinner.setHint("Type of CGHS employee");
        govtEmployeeSpinner.setOnItemSelectedListener(this);
        govtEmployeeSpinner.setSelection(govtEmployeeIndex);


        preferDaySpinner = rootView.findViewById(R.id.edt_prefer_day_spinner);
        ArrayList<NewBookingStateResponse.State> relationOptions = getDayOptions();
        ArrayAdapter<NewBookingStateResponse.State> dayArrayAdapter = new ArrayAdapter<>(activity, R.layout.simple_dropdown_item, relationOptions);
        preferDaySpinner.setAdapter(dayArrayAdapter);
        preferDaySpinner.setOnItemSelectedListener(this);


        barcodeButton = rootView.findViewById(R.id.imgBarcode);


        if (PreferenceHelper.isBarcodeVisible(activity)) {
            barcodeButton.setVisibility(View.VISIBLE);
        } else {
            barcodeButton.setVisibility(View.GONE);
        }

        barcodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, BarcodeScannerForm.class);
                startActivityForResult(intent, AppConstants.barcodeScanRequestCode);

            }
        });

        preferTimeSpinner = rootView.findViewById(R.id.edt_prefer_time_slot_spinner);
        // Index 0 stays the placeholder, and handleSlots replaces everything after it.
        timeSlotStates = new ArrayList<>();
        timeSlotStates.add(new NewBookingStateResponse.State("0", "Select preferred Time slot"));
        ArrayAdapter<NewBookingStateResponse.State> timeArrayAdapter = new ArrayAdapter<>(activity, R.layout.simple_dropdown_item, timeSlotStates);
        preferTimeSpinner.setAdapter(timeArrayAdapter);
        preferTimeSpinner.setOnItemSelectedListener(this);

        selectedServicesList = rootView.findViewById(R.id.lst_patient_selected_service);
        if (selectedServicesList != null) {
            Context context = rootView.getContext();
            selectedServicesList.setLayoutManager(new LinearLayoutManager(context));

        }

        selectedPackagesList = rootView.findViewById(R.id.lst_patient_selected_package);
        if (selectedPackagesList != null) {
            Context context = rootView.getContext();
            selectedPackagesList.setLayoutManager(new LinearLayoutManager(context));

        }
        patientDetailsLayout = rootView.findViewById(R.id.llPatinetDetails);

        selectSubscriptionText.setOnClickListener(new ClickListenerWrapper(this));
        txv_add_new_patient.setOnClickListener(new ClickListenerWrapper(this));
        patientDetailsButton.setOnClickListener(new ClickListenerWrapper(this));

        // Preferred day and time are asked for only outside a new booking, and isDataValidForAdd
        // checks them under the same condition.
        if (!isFromNewBooking) {
            loadPreferredSlots();
            preferDaySpinner.setVisibility(View.VISIBLE);
            preferTimeSpinner.setVisibility(View.VISIBLE);
        } else {
            preferDaySpinner.setVisibility(View.GONE);
            preferTimeSpinner.setVisibility(View.GONE);
        }

        // The date and time maps start empty. slotIdByPackage stays null until AddOnActivity
        // returns one.
        includedTests = new ArrayList<>();
        dateByPackage = new HashMap<>();
        timeByPackage = new HashMap<>();

        // Starts the family-members request; the patient spinner stays hidden until it succeeds.
        loadCustomers();
        AppUtils.setAlphanumericInput(nameField, PreferenceHelper.isCustomerNameField(activity));


        if (showAddButtonMode > 0) {
            patientDetailsLayout.setVisibility(View.VISIBLE);

        } else {
            patientDetailsLayout.setVisibility(View.GONE);

        }


        verifyButtonView = rootView.findViewById(R.id.btnVerify);
        verifiedButtonView = rootView.findViewById(R.id.btnVerified);
        verifiedRow = rootView.findViewById(R.id.tblVerified);
        verifyButtonView.setOnClickListener(new ClickListenerWrapper(this));
        verifiedButtonView.setOnClickListener(new ClickListenerWrapper(this));


        return rootView;
    }

    /**
     * Runs on view creation outside a new booking and after each service pick; each response
     * replaces the time-slot entries.
     */
    private void loadPreferredSlots() {
        AppUtils.showDialogSafely(activity, progressDialog);


        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setCity_id(cityId);

        RequestClass<PhleboGeneralRequest> request = new RequestClass<>();
        request.setData(phleboGeneralRequest);

        GenericRequest<PeferedTimeSlot> jsonRequest = new GenericRequest<>(activity,
                1,
                PhleboApplication.getApiConfig().getBaseUrl() + "customer/account/prefer_slots",
                PeferedTimeSlot.class,
                request,
                this::handleSlots,
                this::onSlotError
        );

        PhleboApplication.getVolleyQueue().add(jsonRequest);
    }

    private void handleSlots(PeferedTimeSlot peferedTimeSlot) {
        AppUtils.dismissDialogSafely(activity, progressDialog);

        if (!peferedTimeSlot.isSuccess()) {
            ToastUtils.showToastMessage(activity, peferedTimeSlot.getMessage(), Toast.LENGTH_SHORT);
            return;
        }
        // Clears everything after index 0 in place, keeping the placeholder and the list object
        // the adapter holds. It then appends "start - end" labels with the slot id as id.
        timeSlotStates.subList(1, timeSlotStates.size()).clear();
        for (int i = 0; i < peferedTimeSlot.getSlots().size(); i++) {
            timeSlotStates.add(new NewBookingStateResponse.State(peferedTimeSlot.getSlots().get(i).getSlotId(), peferedTimeSlot.getSlots().get(i).getSlottime() + " - " + peferedTimeSlot.getSlots().get(i).getEndtime()));
        }
        ((ArrayAdapter<?>) preferTimeSpinner.getAdapter()).notifyDataSetChanged();
    }

    /**
     * A failed slot load only closes the dialog; the time spinner keeps its placeholder or the
     * earlier slots.
     */
    private void onSlotError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
    }

    /**
     * Backing list of the preferred-time spinner, created in onCreateView with its placeholder.
     * handleSlots edits it in place, so the adapter built over it sees the changes.
     */
    private ArrayList<NewBookingStateResponse.State> timeSlotStates;


    /**
     * ---------------- Add new patient with OTP flow ----------------
     */
    private void addPatientWithAddress(Dialog dialog, Activity activity,
                                       LinearLayout firstScreen, LinearLayout secondScreen,
                                       TextView submitButton, TextView verifyTextView,
                                       String otp) {
        // Runs after a valid OTP from the verify button (type 2). The request carries the account
        // holder's details plus the typed mobile and the current customerId. On success,
        // handleAddPatientResponse reloads the family and marks the number verified.
        AppUtils.showDialogSafely(activity, progressDialog);

        AddPatientRequest addPatientRequest = new AddPatientRequest();
        addPatientRequest.setPhleboId(PhleboApplication.getUserData().getUser().getUserId());
        addPatientRequest.setSource("phlebo_app");
        addPatientRequest.setUserId(userId);
        addPatientRequest.setCustomerName(selfCustomer.getCustomerName());
        addPatientRequest.setCustomerEmail(selfCustomer.getEmail());
        addPatientRequest.setCustomerGender(selfCustomer.getGender());
        addPatientRequest.setCustomerAge(selfCustomer.getAge());
        addPatientRequest.setAction("create_booking");

        PatientContactRequest patientContactRequest = new PatientContactRequest();
        patientContactRequest.setMobile(mobileField.getText().toString());
        patientContactRequest.setCustomerId(customerId);
        addPatientRequest.setPatientContact(patientContactRequest);

        RequestClass<AddPatientRequest> request = new RequestClass<>();
        request.setData(addPatientRequest);

        Logger.log("saveFutureAddressAndPatientData", "saveFutureAddressAndPatientData" + new JsonSerializer().toJson(request));


        GenericRequest<NewUserCreateResponse> jsonRequest = new GenericRequest<>(activity,
                1,
                PhleboApplication.getApiConfig().getBaseUrl() + "Phleboapp/addNewPatientDetails",
                NewUserCreateResponse.class,
                request,
                response -> handleAddPatientResponse(dialog, firstScreen, response),
                this::onAddPatientError

        );

        PhleboApplication.getVolleyQueue().add(jsonRequest);
    }

    /**
     * type picks what follows a valid OTP: 2 (verify button) runs addPatientWithAddress, and any
     * other value runs addPatientWithoutOtp. Like sendOtp, it uses its own progress dialog.
     */
    private void verifyOtp(Dialog dialog, Activity activity, LinearLayout llOtpView,
                           LinearLayout llSuccessView, TextView btnSuccess,
                           TextView txtOtpVerify, String otp, int type) {
        ProgressDialog pd = AppUtils.createProgressDialog(activity, "Please wait");
        AppUtils.showDialogSafely(activity, pd);

        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setOtp(otp);
        phleboGeneralRequest.setCountry_code("91");
        phleboGeneralRequest.setOtp_type("register_new_customer_phlebo_app");
        // Same mobile choice as sendOtp, so the OTP is checked against the number it was sent to.
        if (!TextUtils.isEmpty(mobileField.getText().toString())) {
            phleboGeneralRequest.setMobile_number(mobileField.getText().toString());
        } else {
            phleboGeneralRequest.setMobile_number(selfCustomer.getMobile());
        }

        RequestClass<PhleboGeneralRequest> request = new RequestClass<>();
        request.setData(phleboGeneralRequest);

        GenericRequest<Response> jsonRequest = new GenericRequest<>(activity,
                1,
                PhleboApplication.getApiConfig().getBaseUrl() + "Common_api/validateOTP",
                Response.class,
                request,
                response -> handleOtpVerified(activity, pd, type, dialog, llOtpView, llSuccessView, btnSuccess, txtOtpVerify, otp, response),
                error -> showOtpError(activity, pd, error)
        );

        PhleboApplication.getVolleyQueue().add(jsonRequest);
    }

    private void handleOtpVerified(Activity activity, ProgressDialog pd, int type, Dialog dialog,
                                   LinearLayout llOtpView, LinearLayout llSuccessView,
                                   TextView btnSuccess, TextView txtOtpVerify, String otp,
                                   Response response) {
        AppUtils.dismissDialogSafely(activity, pd);

        if (response.isSuccess()) {
            if (type == 2) {
                addPatientWithAddress(dialog, this.activity, llOtpView, llSuccessView, btnSuccess, txtOtpVerify, otp);
            } else {
                addPatientWithoutOtp(this.activity, llOtpView, llSuccessView, btnSuccess, txtOtpVerify, otp);
            }
        } else {
            // On a rejected OTP the dialog stays on the OTP screen with a red message.
            txtOtpVerify.setText("OTP has expired or invalid");
            txtOtpVerify.setTextColor(this.activity.getResources().getColor(R.color.red));
            llOtpView.setVisibility(View.VISIBLE);
            llSuccessView.setVisibility(View.GONE);
        }
    }

    /**
     * Static, so it takes the activity and its dialog as arguments rather than reading fields.
     */
    private static void showOtpError(Activity activity, ProgressDialog pd, VolleyError error) {
        AppUtils.dismissDialogSafely(activity, pd);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Runs after a valid OTP from the patient details button (type 0). Besides the account holder,
     * it sends one customer built from the form, marked not primary, with a fresh random id.
     * Success swaps the dialog to its success screen, whose button finishes the host activity.
     */
    private void addPatientWithoutOtp(Activity activity, LinearLayout firstScreen,
                                      LinearLayout secondScreen, TextView submitButton,
                                      TextView verifyTextView, String otp) {
        AppUtils.showDialogSafely(activity, progressDialog);

        AddPatientRequest addPatientRequest = new AddPatientRequest();
        addPatientRequest.setPhleboId(PhleboApplication.getUserData().getUser().getUserId());
        addPatientRequest.setSource("phlebo_app");
        addPatientRequest.setUserId(userId);
        addPatientRequest.setCustomerName(selfCustomer.getCustomerName());
        addPatientRequest.setCustomerEmail(selfCustomer.getEmail());
        addPatientRequest.setCustomerGender(selfCustomer.getGender());
        addPatientRequest.setCustomerAge(selfCustomer.getAge());
        addPatientRequest.setAction("create_booking");

        CustomerMappingData customerMappingData = new CustomerMappingData();
        customerMappingData.setAge(ageField.getText().toString());
        customerMappingData.setDob(AppUtils.convertDisplayDateToDmy(dobField.getText().toString()));
        customerMappingData.setEmail(emailField.getText().toString());
        customerMappingData.setName(AppUtils.normalizeSpaces(nameField.getText().toString()));
        customerMappingData.setMobile(mobileField.getText().toString());
        customerMappingData.setRelation(((NewBookingStateResponse.State) relationSpinner.getSelectedItem()).getName());
        // Same email rule as updateUserDetails: an empty email is unverified "0".
        if (TextUtils.isEmpty(emailField.getText().toString())) {
            customerMappingData.setEmailVerificationStatus("0");
        } else {
            customerMappingData.setEmailVerificationStatus(emailVerificationStatus);
        }
        customerMappingData.setIsPrimary("0");
        String genderText = "";
        if (maleRadio.isChecked()) {
            genderText = "M";
        } else if (femaleRadio.isChecked()) {
            genderText = "F";
        }
        customerMappingData.setGender(genderText);
        customerMappingData.setRandomId(generateRandomId());
        customerMappingData.setSource("phlebo_app");
        ArrayList<CustomerMappingData> list = new ArrayList<>();
        list.add(customerMappingData);
        addPatientRequest.setCustomers(list);


        RequestClass<AddPatientRequest> request = new RequestClass<>();
        request.setData(addPatientRequest);

        Logger.log("saveFutureAddressAndPatientData", "saveFutureAddressAndPatientData" + new JsonSerializer().toJson(request));


        GenericRequest<NewUserCreateResponse> jsonRequest = new GenericRequest<>(activity,
                1,
                PhleboApplication.getApiConfig().getBaseUrl() + "Phleboapp/addNewPatientDetails",
                NewUserCreateResponse.class,
                request,
                response -> handleAddPatientWithAddress(submitButton, firstScreen, secondScreen, response),
                this::onAddError

        );

        PhleboApplication.getVolleyQueue().add(jsonRequest);
    }

    /**
     * Success selects and enables the success button and switches the dialog from the form layout
     * to the success layout. Failure shows the server's patient message.
     */
    private void handleAddPatientWithAddress(TextView btnSuccess, LinearLayout formLayout,
                                             LinearLayout successLayout, NewUserCreateResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);

        Logger.log("AddPatientResponse", "AddPatientResponse" + new JsonSerializer().toJson(response));
        if (!response.isSuccess()) {
            DialogUtils.showMessageDialog(activity, response.getMessagePatient());

        } else {

            if (response.isSuccess()) {
                btnSuccess.setSelected(true);
                btnSuccess.setEnabled(true);

                formLayout.setVisibility(View.GONE);
                successLayout.setVisibility(View.VISIBLE);

            }

        }


    }

    /**
     * Opens the OTP dialog and sends the first OTP at once. type is passed on to verifyOtp: 0 from
     * the patient details button, 2 from the verify button. The typed OTP lives in an
     * AtomicReference, a final holder that OtpTextWatcher updates and the submit listener reads at
     * click time.
     */
    private void showOtpDialog(int type) {
        AtomicReference<String> otpValue = new AtomicReference<>("");


        Dialog dialog = new Dialog(activity, R.style.CustomDialogStyle);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_otp_wallet_new);
        dialog.setCanceledOnTouchOutside(true);
        LinearLayout llOtpView = dialog.findViewById(R.id.llOtpView);
        LinearLayout llSuccessView = dialog.findViewById(R.id.llSuccessView);
        TableRow llResendOtpView = dialog.findViewById(R.id.tblResendOtp);

        TextView txtOtpHeadingMsg = dialog.findViewById(R.id.txtOtpHeadingMsg);
        TextView txtResend = dialog.findViewById(R.id.txtResend);
        TextView txtResendTimer = dialog.findViewById(R.id.txtResendTimer);
        TextView txtOtpVerify = dialog.findViewById(R.id.txtOtpVerify);

        OtpView editOtpCode = dialog.findViewById(R.id.editOtpCode);
        TextView btnSubmit = dialog.findViewById(R.id.btnSubmit);
        TextView btnSuccess = dialog.findViewById(R.id.btnSuccess);

        ImageView imgCrossWalletNew = dialog.findViewById(R.id.imgCrossWalletNew);


        // Full screen width and 70% of its height; for a screen 1000 pixels high, that is 700
        // pixels.
        if (dialog.getWindow() != null) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());

            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            layoutParams.width = metrics.widthPixels; // Full width
            layoutParams.height = (int) (metrics.heightPixels * 0.7); // 70% of screen height

            dialog.getWindow().setAttributes(layoutParams);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.CENTER);
        }

        if (!TextUtils.isEmpty(mobileField.getText().toString())) {
            txtOtpHeadingMsg.setText("Please verify the mobile number by entering the OTP sent to it");
        } else {
            txtOtpHeadingMsg.setText("Please enter the OTP sent to your registered Mobile Number");
        }

        // Hide the success screen, show the OTP screen
        llSuccessView.setVisibility(View.GONE);
        llOtpView.setVisibility(View.VISIBLE);

        // The OTP request is sent before the dialog is shown.
        sendOtp(false, llResendOtpView, txtResend, txtResendTimer);

        editOtpCode.addTextChangedListener(new OtpTextWatcher(CustomerBookingFormFragment.this, otpValue, btnSubmit));

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verifyOtp(dialog, activity, llOtpView, llSuccessView, btnSuccess, txtOtpVerify, otpValue.get(), type);
            }
        });

        btnSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();

            }
        });
        imgCrossWalletNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        txtResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendOtp(true, llResendOtpView, txtResend, txtResendTimer);
            }
        });


        // These last calls override the earlier setCanceledOnTouchOutside(true). Neither an
        // outside touch nor back closes the dialog; only the cross icon or a finished flow does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

    }

    /**
     * Sums service prices and package prices. Radiology adds the price of each included test of
     * each package; other types add the package prices. Any parse failure is caught, so the price
     * text keeps its previous value. Example: services "100" and "50.5" with one package "500"
     * show the rupee sign and 650.5.
     */
    private void updatePriceTotal() {
        try {
            double total_price = 0.0;
            if (selectedServices.size() > 0) {
                for (int i = 0; i < selectedServices.size(); i++) {

                    total_price = total_price + Double.parseDouble(selectedServices.get(i).getPrice());

                }
            }


            if (leadTestType != null && leadTestType.equalsIgnoreCase("radiology")) {

                if (patientPackages.size() > 0) {
                    for (int i = 0; i < patientPackages.size(); i++) {
                        ArrayList<SearchDataExact> searchDataExacts = patientPackages.get(i).getSearchDataExacts();
                        for (int j = 0; j < searchDataExacts.size(); j++) total_price += searchDataExacts.get(j).getPrice();
                    }
                }

            } else

            {
                if (patientPackages.size() > 0) {

                    for (int i = 0; i < patientPackages.size(); i++) {
                        total_price = total_price + Double.parseDouble(patientPackages.get(i).getPackagePrice());
                    }
                }

            }
            // Double's text form prints a whole sum as 650.0, so a trailing ".0" appears.
            priceView.setText(String.format("%s%s", getString(R.string.rupees_sign), Double.valueOf(total_price)));

        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    /**
     * Recomputes the total after the services adapter reports a removal, from selectedServices as
     * it stands at that point. Unlike updatePriceTotal, it always uses package prices, also for
     * radiology, and catches nothing.
     */
    @Override
    public void onItemRemoved(int position) {
        Logger.log("Alex", "serviceDataList.size() :" + selectedServices.size());
        // With no services left, the date and time controls are hidden.
        if (selectedServices.size() < 1) {
            preferDateButton.setVisibility(View.GONE);
            preferTimeSpinner.setVisibility(View.GONE);
        }
        double total_price = 0.0;
        if (selectedServices.size() > 0) {
            for (int i = 0; i < selectedServices.size(); i++) {
                total_price = total_price + Double.parseDouble(selectedServices.get(i).getPrice());
            }
        }
        if (patientPackages.size() > 0) {
            for (int i = 0; i < patientPackages.size(); i++) {
                total_price = total_price + Double.parseDouble(patientPackages.get(i).getPackagePrice());
            }
        }
        priceView.setText(String.format("%s%s", getString(R.string.rupees_sign), Double.valueOf(total_price)));
    }

    /**
     * Routes clicks by view id. Submitting either opens the OTP dialog or runs the add-patient
     * flow, and the package button chooses between the subscription list and the add-on picker.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnPatientDetails:
                // Type 0: after a valid OTP, addPatientWithoutOtp stores the form's customer.
                if (!validateForm()) {
                    return;
                }
                showOtpDialog(0);

                break;
            case R.id.btnVerify:

                // A number must be present and valid before a verification OTP is sent. Type 2
                // leads to addPatientWithAddress.
                if (!"".equalsIgnoreCase(mobileField.getText().toString()) && !ValidationUtils.isValidPhone(mobileField.getText().toString())) {
                    mobileField.setError("Please enter a valid mobile number");
                    mobileField.requestFocus();
                    return;
                }

                if (TextUtils.isEmpty(mobileField.getText().toString())) {
                    mobileField.setError("Please enter mobile number");
                    mobileField.requestFocus();
                    return;
                }


                showOtpDialog(2);

                break;
            case R.id.btn_patient_select_services:
                Intent bookingSelectServicesIntent = new Intent(activity, ServiceListActivity.class);
                // Ids are comma-joined with a trailing comma, for example "4,9,".
                StringBuilder serviceStringBuilder = new StringBuilder();
                for (int i = 0; i < selectedServices.size(); i++) {
                    serviceStringBuilder.append(selectedServices.get(i).getServiceId());
                    serviceStringBuilder.append(",");
                }
                bookingSelectServicesIntent.putExtra("SELECTED_SERVICE", serviceStringBuilder.toString());
                startActivityForResult(bookingSelectServicesIntent, 25);
                break;
            case R.id.btn_patient_select_subscription:

                // Outside a new booking, the subscription list opens without any checks.
                if (!isFromNewBooking) {
                    Intent newSubscriptionIntent = new Intent(activity, SubscriptionListActivity.class);
                    startActivityForResult(newSubscriptionIntent, 23);
                    return;
                }

                if (isSubscriptionBooking) {
                    // "-1" here stands for an account without subscriptions. A subscription list
                    // also needs a chosen member, so customerId "0" is refused.
                    if ("-1".equalsIgnoreCase(userId)) {
                        ToastUtils.showToastMessage(activity, "Customer do not have any subscription.", Toast.LENGTH_SHORT);

                        return;
                    }
                    if ("0".equalsIgnoreCase(customerId)) {
                        ToastUtils.showToastMessage(activity, "Please select Customer!!", Toast.LENGTH_SHORT);
                        return;
                    }
                    Intent intent = new Intent(activity, SubscriptionListActivity.class);
                    intent.putExtra("customer_id", customerId);
                    intent.putExtra("user_id", userId);
                    intent.putExtra("patient_list", savedPatients);
                    startActivityForResult(intent, 23);
                } else {
                    // The add-on picker needs a valid form first. The current products, packages,
                    // saved patients and gender go along, so the picker knows what is already
                    // booked.
                    if (!validateForm()) return;
                    Intent intent = new Intent(activity, AddOnActivity.class);
                    intent.putExtra("isNewBooking", true);
                    intent.putExtra("city_id", arguments.getString("city_id"));
                    intent.putExtra("title", getString(R.string.select_package));
                    intent.putExtra("channel_type_id", arguments.getString("channel_type_id"));
                    intent.putExtra("camp_id", arguments.getString("camp_id"));
                    intent.putExtra("channel_partner_id", arguments.getString("channel_partner_id"));
                    intent.putExtra("new_customer_number", mobileField.getText().toString());
                    intent.putExtra("CURRENT_CUSTOMER_SELECTED_PACKAGE", selectedTests);

                    intent.putExtra("CURRENT_CUSTOMER_PACKAGE_LIST", patientPackages);

                    intent.putExtra("patient_list", savedPatients);
                    intent.putExtra("customer_id", customerId);
                    intent.putExtra("CAMP_ID", customerId);
                    String genderStr = "";

                    if (maleRadio.isChecked()) {

                        genderStr = "Male";
                    } else if (femaleRadio.isChecked()) {

                        genderStr = "Female";
                    }
                    intent.putExtra("customer_gender", genderStr);

                    intent.putExtra("cghs_employee", govtEmployeeIndex);
                    intent.putExtra("phlebo_lead_test_type", leadTestType);
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longitude", longitude);
                    intent.putExtra("is_edit_patient", isEditMode);
                    // Slot maps are forwarded only when all three hold entries; slotIdByPackage is
                    // null until the first add-on result.
                    if (dateByPackage != null && dateByPackage.size() > 0 && timeByPackage != null && timeByPackage.size() > 0 && slotIdByPackage != null && slotIdByPackage.size() > 0) {
                        JsonSerializer gson = new JsonSerializer();
                        intent.putExtra("DateHashMapValue", gson.toJson(dateByPackage));
                        intent.putExtra("TimeHashMapValue", gson.toJson(timeByPackage));
                        intent.putExtra("SlotIDHashMapValue", gson.toJson(slotIdByPackage));
                    }
                    startActivityForResult(intent, 53);
                }

                break;
            case R.id.edt_patient_dob:
                showDobPicker();
                break;

            case R.id.id_prefer_date: {

                Calendar c = Calendar.getInstance();

                DatePickerDialog datePickerDialogg = DatePickerDialog.newInstance((view1, year, monthOfYear, dayOfMonth) -> onPreferDatePicked(view1, year, monthOfYear, dayOfMonth),
                        c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

                // The earliest selectable date is today.
                datePickerDialogg.setMinDate(c);

                Logger.log("Calender", "MinDate : " + c);
                Calendar.getInstance().add(Calendar.DATE, 3);

                datePickerDialogg.setAccentColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                datePickerDialogg.show(((FragmentActivity) activity).getSupportFragmentManager(), activity.getString(R.string.calender));
                break;
            }
            // Add flow: full validation first. A changed stored customer is then updated, with the
            // email checked first when it changed. A new patient with an unverified email has it
            // checked. Otherwise proceedWithCustomer finishes the form.
            case R.id.txv_add_new_patient:


                if (!isDataValidForAdd())
                    return;

                if (isCustomerEdited()) {

                    if (!TextUtils.isEmpty(emailField.getText().toString()) && !emailField.getText().toString().trim().equalsIgnoreCase(selectedCustomer.getEmail())) {
                        checkEmail(true);
                    } else {
                        updateUserDetails();
                    }
                    return;
                }


                // Status "1" or "-1" skips the server email check.
                if (!TextUtils.isEmpty(emailField.getText().toString())) {
                    if (!"1".equalsIgnoreCase(emailVerificationStatus) && !"-1".equalsIgnoreCase(emailVerificationStatus)) {
                        checkEmail(false);
                        break;
                    }

                }
                proceedWithCustomer();
                break;
            default:
                break;


        }
    }

    /**
     * True when a stored customer is chosen in the patient spinner and any of relation, name,
     * email, mobile, age or gender differs. Name and relation ignore case and surrounding spaces,
     * email ignores case, and mobile and age compare trimmed text exactly. A stored null field is
     * never counted as changed. Example: stored "A B" and typed " a b " count as unchanged.
     */
    private boolean isCustomerEdited() {

        if (selectedCustomer == null) {
            return false;
        }

        // With the placeholder selected there is nothing stored to compare with.
        if (patientSpinner.getSelectedItemPosition() == 0) return false;

        if (selectedCustomer.getRelation() != null && !selectedCustomer.getRelation().toLowerCase().trim().equals(((NewBookingStateResponse.State) relationSpinner.getSelectedItem()).getName().toLowerCase().trim())) {
            return true;
        }
        if (selectedCustomer.getCustomerName() != null && !selectedCustomer.getCustomerName().toLowerCase().trim().equals(nameField.getText().toString().toLowerCase().trim())) {
            return true;
        }

        if (selectedCustomer.getEmail() != null && !selectedCustomer.getEmail().toLowerCase().equals(emailField.getText().toString().trim().toLowerCase())) {
            return true;
        }
        Logger.log("Alex", "mCustomerPatient.getMobile() : " + selectedCustomer.getMobile() + " addPatientMobile.getText().toString() :" + mobileField.getText().toString());
        if (selectedCustomer.getMobile() != null && !selectedCustomer.getMobile().equals(mobileField.getText().toString().trim())) {
            return true;
        }

        if (selectedCustomer.getAge() != null && !selectedCustomer.getAge().trim().equals(ageField.getText().toString().trim())) {
            return true;
        }

        if (maleRadio.isChecked()) {
            if (selectedCustomer.getGender() != null && !"m".equalsIgnoreCase(selectedCustomer.getGender().toLowerCase())) {
                return true;
            }
        } else if (femaleRadio.isChecked()) {
            if (selectedCustomer.getGender() != null && !"f".equalsIgnoreCase(selectedCustomer.getGender().toLowerCase())) {
                return true;
            }
        }

        return false;

    }

    /**
     * Runs validateForm, then checks, in order: a package or service is chosen; a preferred day
     * and time outside a new booking; a preferred date and time when services are chosen; the age
     * range from preferences; the govt type; and that no saved patient has the same mobile and id.
     */
    public boolean isDataValidForAdd() {
        if (!validateForm()) return false;
        Logger.log(TAG, "isDataValid selectedPackageTxt : " + packageNameView.getText().toString());
        Logger.log(TAG, "isDataValid mPatientPackageList : " + new JsonSerializer().toJson(patientPackages));
        Logger.log(TAG, "isDataValid serviceDataList : " + new JsonSerializer().toJson(selectedServices));

        if (isSubscriptionBooking) {
            if (TextUtils.isEmpty(packageNameView.getText().toString())) {
                packageNameView.setError(getString(R.string.select_a_package));
                packageNameView.requestFocus();
                ToastUtils.showToastRes(activity, R.string.select_a_package, Toast.LENGTH_SHORT);
                return false;
            }
        } else {

            // Outside subscription bookings, either a package or a service is enough.
            if (patientPackages.size() < 1 && selectedServices.size() < 1) {
                packageNameView.setError(getString(R.string.select_a_package));
                packageNameView.requestFocus();
                ToastUtils.showToastRes(activity, R.string.select_a_package, Toast.LENGTH_SHORT);
                return false;
            }
        }
        if (!isFromNewBooking) {
            if (preferDaySpinner.getSelectedItem() == null || (((NewBookingStateResponse.State) preferDaySpinner.getSelectedItem()).getId().equalsIgnoreCase("0"))) {
                ToastUtils.showToastMessage(activity, "Select Prefered Day", Toast.LENGTH_SHORT);
                return false;
            }

            if (preferTimeSpinner.getSelectedItem() == null || (((NewBookingStateResponse.State) preferTimeSpinner.getSelectedItem()).getId().equalsIgnoreCase("0"))) {
                ToastUtils.showToastMessage(activity, "Select Prefered Time slots", Toast.LENGTH_SHORT);
                return false;
            }
        }

        // The preferred date counts as unpicked while the button still shows the
        // select_prefer_date text.
        if (selectedServices.size() > 0 && getString(R.string.select_prefer_date).equalsIgnoreCase(preferDateButton.getText().toString())) {
            ToastUtils.showToastMessage(activity, "Select select Prefer date", Toast.LENGTH_SHORT);
            return false;
        }
        if (selectedServices.size() > 0 && (preferTimeSpinner.getSelectedItem() == null || (((NewBookingStateResponse.State) preferTimeSpinner.getSelectedItem()).getId().equalsIgnoreCase("0")))) {
            ToastUtils.showToastMessage(activity, "Select Prefered Time slots", Toast.LENGTH_SHORT);
            return false;
        }

        // validateForm already required a non-empty age, but a non-numeric one makes
        // Integer.parseInt throw. Example: limits 5 and 90 refuse 4 and 91 and accept 5 through
        // 90.
        if (!(PreferenceHelper.getMinAgeForSampleCollection(activity) <= Integer.parseInt(ageField.getText().toString()) && Integer.parseInt(ageField.getText().toString()) <= PreferenceHelper.getMaxAgeForSampleCollection(activity))) {
            ToastUtils.showToastMessage(activity,
                    String.format(getResources().getString(R.string.age_limit_string),
                            PreferenceHelper.getMinAgeForSampleCollection(activity),
                            PreferenceHelper.getMaxAgeForSampleCollection(activity)), Toast.LENGTH_SHORT);
            return false;
        }

        if (govtEmployeeLayout.getVisibility() == View.VISIBLE) {
            if (govtEmployeeSpinner.getSelectedItem() == null) {
                ToastUtils.showToastMessage(activity, "Please select type of cghs employee", Toast.LENGTH_SHORT);
                return false;
            }
        }

        if (!TextUtils.isEmpty(mobileField.getText().toString())) {

            if (savedPatients != null) {
                for (int i = 0; i < savedPatients.size(); i++) {
                    // A saved patient is a duplicate only with the same mobile and the same id,
                    // and the check is skipped in edit mode.
                    if (savedPatients.get(i).getpMobile().equalsIgnoreCase(mobileField.getText().toString()) && savedPatients.get(i).getId().equalsIgnoreCase(customerId) && !isEditMode) {

                        ToastUtils.showToastMessage(activity,
                                "This phone number is already exist with customer", Toast.LENGTH_SHORT);

                        return false;
                    }
                }
            }
        }

        return true;
    }


    @Override
    public void onFocusChange(View view, boolean b) {
        // The DOB field opens the picker when it gains focus, as well as through onClick.
        switch (view.getId()) {
            case R.id.edt_patient_dob:
                if (b)
                    showDobPicker();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }


    /**
     * The picker starts at the field's date when it parses as "dd MMM yyyy", and at today
     * otherwise. Example: age limits 2 and 100 allow birth dates from 100 years ago up to 2 years
     * ago.
     */
    private void showDobPicker() {
        Calendar calendar = Calendar.getInstance();
        if (dobField.getText() != null && !getString(R.string.date_of_birth).equalsIgnoreCase(dobField.getText().toString())) {
            Date date = AppUtils.parseDateWithPattern("dd MMM yyyy", dobField.getText().toString());
            if (date != null) {
                calendar.setTime(date);
            }
        }

        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance((view, year, monthOfYear, dayOfMonth) -> onDobPicked(view, year, monthOfYear, dayOfMonth),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Latest allowed birth date comes from the minimum age, earliest from the maximum age
        Calendar maxDate = Calendar.getInstance();
        Calendar minDate = Calendar.getInstance();
        maxDate.add(Calendar.YEAR, -PreferenceHelper.getMinAgeForSampleCollection(activity));
        minDate.add(Calendar.YEAR, -PreferenceHelper.getMaxAgeForSampleCollection(activity));
        datePickerDialog.setMinDate(minDate);
        datePickerDialog.setMaxDate(maxDate);
        datePickerDialog.setAccentColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        datePickerDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), getString(R.string.calender));
    }

    /**
     * ---------------- Show the picked birth date and fill in the age ----------------
     */
    private void onDobPicked(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The picker's month is zero-based, hence the + 1, and the date text is reformatted from
        // the "dd/MM/yyyy" pattern to "dd MMM yyyy". dobAutoFilled is raised so that the age set
        // below does not make DobTextWatcher rewrite the date.
        int month = monthOfYear + 1;
        String pickedDate = AppUtils.reformatDate(dayOfMonth + "/" + month + "/" + year, "dd/MM/yyyy", "dd MMM yyyy");
        dobAutoFilled = true;
        // An empty reformatted date falls back to dobValue when one is kept.
        if (pickedDate != null && pickedDate.isEmpty()) {
            if (dobValue != null && !dobValue.isEmpty()) {
                dobField.setText(dobValue);
            } else {
                dobField.setText(pickedDate);
            }
        } else {
            dobField.setText(pickedDate);
        }
        // With no stored birth date but a stored age, the stored age wins over the age computed
        // from the picked date.
        if (TextUtils.isEmpty(dobValue)) {
            if (ageFromDob != null && !ageFromDob.isEmpty()) {
                ageField.setText(ageFromDob);
                return;
            }
        }
        ageField.setText(AppUtils.calculateAgeFromDate(year, month, dayOfMonth));
    }

    /**
     * The text set here is what isDataValidForAdd compares with select_prefer_date.
     */
    private void onPreferDatePicked(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        String pickedDate = AppUtils.reformatDate(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year, "dd/MM/yyyy", "dd MMM yyyy");
        preferDateButton.setText(pickedDate);
    }


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        Logger.log(TAG, "onItemSelected Position: " + i);


        // One handler serves the search, relation, patient and govt spinners, told apart by view
        // id.
        switch (adapterView.getId()) {
            case R.id.id_customer_info_spinner:

                Logger.log(TAG, "new Gson().toJson(mCustomerFromPhoneList.get(i)) : " + new JsonSerializer().toJson(customersFromPhone.get(i)));

                allowNameDuplicateAlert = false;

                // Position 0 is the empty entry; the duplicate-name dialog is turned off even
                // then.
                if (customersFromPhone.size() > 0 && i != 0) {
                    fillFormFromPhoneCustomer(customersFromPhone.get(i));

                }
                break;

            case R.id.edt_patient_relation_spinner:
                Logger.log(TAG, "Select edt_patient_relation_spinner");

                // Self fills from the edited record in edit mode and from the account holder
                // otherwise, stops phone searches and locks the secondary form. The age stays
                // editable outside a new booking.
                if ("self".equalsIgnoreCase(((NewBookingStateResponse.State) relationSpinner.getSelectedItem()).getName())) {

                    if (isEditMode && selectedCustomer != null) {
                        fillFormFromCustomer(selectedCustomer, true);

                    } else {
                        fillFormFromCustomer(selfCustomer, true);
                    }

                    isCustomerSearchEnabled = false;
                    customerInfoSpinner.setVisibility(View.GONE);
                    selectPatientText.setVisibility(View.GONE);
                    AppUtils.setEnabledRecursively(secondaryFormView, false);
                    if (!isFromNewBooking) {

                        AppUtils.setEnabledRecursively(ageField, true);

                    }

                } else {

                    isCustomerSearchEnabled = true;

                    AppUtils.setEnabledRecursively(secondaryFormView, true);

                }
                // Name and gender stay editable only while no stored record has filled them.
                AppUtils.setEnabledRecursively(nameField, !isCustomerFilled);
                AppUtils.setEnabledRecursively(genderGroup, !isCustomerFilled);
                nameField.setTextColor(isCustomerFilled ? getResources().getColor(R.color.disable_text_color) : getResources().getColor(R.color.black));

                break;

            case R.id.edt_patient_list_spinner:

                // Cleared first, so the previous member's birth date and age cannot be reused by
                // fillFormFromCustomer or onDobPicked.
                ageFromDob = "";
                dobValue = "";

                NewBookingStateResponse.State selectedPatient = (NewBookingStateResponse.State) patientSpinner.getSelectedItem();

                selectedCustomer = null;
                // With the placeholder or an empty id, the form is reset and searching by phone
                // resumes.
                if (selectedPatient == null || selectedPatient.getId().isEmpty() || ("0".equalsIgnoreCase(selectedPatient.getId()))) {

                    verifiedRow.setVisibility(View.GONE);
                    verifyButtonView.setVisibility(View.GONE);

                    resetForm();
                    if (showAddButtonMode == 1) {
                        patientDetailsLayout.setVisibility(View.VISIBLE);
                    }

                    shouldSearchOnPhoneChange = true;
                    Logger.log("Robin", "selectedPatient :" + selectedPatient + "selectedPatient position :" + i);
                } else {
                    // Finds the member by id. Outside edit mode, a member already among the saved
                    // patients is refused. Otherwise searching is turned off before the fill, so
                    // the loaded mobile does not trigger a search.
                    for (int k = 0; k < customers.size(); k++) {
                        if (selectedPatient.getId().equalsIgnoreCase(customers.get(k).getCustomerId())) {
                            selectedCustomer = customers.get(k);

                            if (savedPatients != null) {

                                for (int j = 0; j < savedPatients.size(); j++) {

                                    if (savedPatients.get(j).getId().equalsIgnoreCase(selectedCustomer.getCustomerId()) && !isEditMode) {

                                        ToastUtils.showToastRes(activity, R.string.petient_already_added, Toast.LENGTH_SHORT);

                                        resetForm();

                                        return;
                                    }
                                }
                            }

                            shouldSearchOnPhoneChange = false;
                            fillFormFromCustomer(selectedCustomer, false);
                            break;
                        }
                    }
                }

                break;
            case R.id.spinnerGovt:
                if (i != 0 && i <= 0) {
                    break;
                }
                // Example: position 1 stores index 1 and the key "retired employee".
                govtEmployeeIndex = i;
                cghs_employee_type_key = GHS_EMPLOYEE_TYPES[i].toLowerCase(Locale.ROOT);

                break;
            default:
                break;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Hides and disables the refresh item on this screen.
        if (menu != null) {
            try {
                MenuItem item = menu.findItem(R.id.btn_refresh);
                if (item != null) {
                    item.setVisible(false).setEnabled(false);
                }
            } catch (Exception ex) {
                Logger.log(TAG, "onPrepareOptionsMenu ex.getMessage() : " + ex.getMessage());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the shared progress dialog so it does not stay up after the fragment is destroyed
        // while a request is pending.
        AppUtils.dismissDialogSafely(activity, progressDialog);
    }

    /**
     * Compares the typed name with every family member's name after removing all whitespace and
     * ignoring case, so "A B" matches "ab". Runs on NameTextWatcher's timer thread.
     */
    private boolean isDuplicateName() {
        if (customers != null) {
            for (int i = 0; i < customers.size(); i++) {
                if (customers.get(i).getCustomerName() != null && customers.get(i).getCustomerName().replaceAll("\\s", "").equalsIgnoreCase(nameField.getText().toString().replaceAll("\\s", ""))) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Called from onCreateView. handleFamilyResponse fills the patient spinner and sets up edit
     * mode.
     */
    private void loadCustomers() {
        AppUtils.showDialogSafely(activity, progressDialog);

        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setUser_id(userId);

        RequestClass<PhleboGeneralRequest> request = new RequestClass<>();
        request.setData(phleboGeneralRequest);

        GenericRequest<CustomerResponse> jsonRequest = new GenericRequest<>(activity,
                1,
                PhleboApplication.getApiConfig().getBaseUrl() + "Bookingform/family_members",
                CustomerResponse.class,
                request,
                this::handleFamilyResponse,
                this::onFamilyLoadError
        );

        PhleboApplication.getVolleyQueue().add(jsonRequest);
    }

    private void handleFamilyResponse(CustomerResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);

        // A phleboStatus that AppUtils.isNotZero rejects stops everything with an error dialog,
        // before isSuccess is looked at.
        if (!AppUtils.isNotZero(response.getPhleboStatus())) {
            DialogUtils.showErrorDialog(activity, response.getMessage());
            return;
        }
        if (!response.isSuccess()) {
            patientSpinner.setVisibility(View.GONE);
            return;
        }
        // Labels read "name (relation)", or just the name when the relation is empty. The id is
        // the customer id, which the patient spinner handler matches against customers.
        for (int i = 0; i < response.getCustomers().size(); i++) {
            if (TextUtils.isEmpty(response.getCustomers().get(i).getRelation())) {
                patientSpinnerStates.add(new NewBookingStateResponse.State(response.getCustomers().get(i).getCustomerId(), response.getCustomers().get(i).getCustomerName()));
            } else {
                patientSpinnerStates.add(new NewBookingStateResponse.State(response.getCustomers().get(i).getCustomerId(), response.getCustomers().get(i).getCustomerName() + " (" + response.getCustomers().get(i).getRelation() + ")"));
            }
        }
        customers = response.getCustomers();
        patientSpinner.setVisibility(View.VISIBLE);
        // Selects the edited patient, or position 0 when there is none, before loading the edited
        // patient's packages.
        patientSpinner.setSelection(findCustomerIndex(editPatient));
        setupEditPatientPackages();
    }

    private void onFamilyLoadError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    public String generateRandomId() {

        String prefix = "CUS_";
        // The result is "CUS__" + current milliseconds + "_" + the first 8 characters of a random
        // UUID; the doubled underscore comes from the prefix already ending in "_".
        String uniqueId = prefix + "_" + System.currentTimeMillis() + "_" + UUID.randomUUID().toString().substring(0, 8);

        return uniqueId;
    }


    /**
     * Builds the upsell request as if the package at adapterPosition were gone. Keys are "cus_"
     * plus each saved patient's id. This patient is added under "cus_" + customerId only when it
     * has more than one package, with that package skipped. Example: packages "A_7" and "B_9",
     * with position 0 removed, give an entry holding B 9 only.
     */
    private Map<String, ArrayList<SelectTestIds>> buildProductMapExcluding(int adapterPosition) {
        Map<String, ArrayList<SelectTestIds>> hashMap = new HashMap<>();
        if (savedPatients.size() > 0) {
            for (int i = 0; i < savedPatients.size(); i++) {
                ArrayList<SelectTestIds> productArray = new ArrayList<>();

                for (int j = 0; j < savedPatients.get(i).getPatientPackages().size(); j++) {

                    // Same id parsing as onActivityResult: "||" becomes ",", and each "type_id"
                    // splits at its first "_".
                    String[] productArr = savedPatients.get(i).getPatientPackages().get(j).getPackageId().replace("||", ",").split(",");
                    for (String id : productArr) {

                        String[] SplitArray = id.split("_", 2);

                        SelectTestIds productIds = new SelectTestIds();
                        productIds.setTestType(SplitArray[0]);
                        productIds.setTestId(SplitArray[1]);
                        productIds.setBooking_type(leadTestType);
                        productIds.setSlot_date(savedPatients.get(i).getPatientPackages().get(j).getDate_value());
                        productIds.setSlot_time(savedPatients.get(i).getPatientPackages().get(j).getTime_value());
                        productIds.setSlot_id(savedPatients.get(i).getPatientPackages().get(j).getSlot_id());
                        productIds.setMerchant_id(savedPatients.get(i).getPatientPackages().get(j).getMerchant_id());
                        productIds.setIsUpsell(savedPatients.get(i).getPatientPackages().get(j).getUpSell());
                        productIds.setRelatedId(savedPatients.get(i).getPatientPackages().get(j).getRelatedId());
                        productIds.setIsCrosssell(savedPatients.get(i).getPatientPackages().get(j).getCrossSell());

                        productArray.add(productIds);
                    }
                }

                hashMap.put("cus_" + savedPatients.get(i).getId(), productArray);
            }
        }
        if (patientPackages.size() > 1) {
            ArrayList<SelectTestIds> productArray = new ArrayList<>();

            for (int j = 0; j < patientPackages.size(); j++) {
                if (j != adapterPosition) {
                    String[] productArr = patientPackages.get(j).getPackageId().replace("||", ",").split(",");
                    for (String id : productArr) {

                        String[] SplitArray = id.split("_", 2);

                        SelectTestIds productIds = new SelectTestIds();
                        productIds.setTestType(SplitArray[0]);
                        productIds.setTestId(SplitArray[1]);
                        productIds.setBooking_type(leadTestType);
                        productIds.setMerchant_id(patientPackages.get(j).getMerchant_id());
                        productIds.setSlot_date(patientPackages.get(j).getDate_value());
                        productIds.setSlot_time(patientPackages.get(j).getTime_value());
                        productIds.setSlot_id(patientPackages.get(j).getSlot_id());
                        productIds.setIsUpsell(patientPackages.get(j).getUpSell());
                        productIds.setRelatedId(patientPackages.get(j).getRelatedId());
                        productIds.setIsCrosssell(patientPackages.get(j).getCrossSell());

                        productArray.add(productIds);
                    }
                }
            }

            // When customerId equals a saved patient's id, this entry replaces that patient's
            // entry in the map.
            hashMap.put("cus_" + customerId, productArray);
        }

        Logger.log("Sam", "getPatientListPrductArray() Added productArray arr : " + new JsonSerializer().toJson(hashMap));
        return hashMap;
    }

    /**
     * Same map as buildProductMapExcluding, with every package of this patient included;
     * updateRelatedPricing uses it after an addition.
     */
    private Map<String, ArrayList<SelectTestIds>> buildPatientProductMap() {
        Map<String, ArrayList<SelectTestIds>> hashMap = new HashMap<>();
        if (savedPatients.size() > 0) {
            for (int i = 0; i < savedPatients.size(); i++) {
                ArrayList<SelectTestIds> productArray = new ArrayList<>();

                for (int j = 0; j < savedPatients.get(i).getPatientPackages().size(); j++) {

                    String[] productArr = savedPatients.get(i).getPatientPackages().get(j).getPackageId().replace("||", ",").split(",");
                    for (String id : productArr) {

                        String[] SplitArray = id.split("_", 2);

                        SelectTestIds productIds = new SelectTestIds();
                        productIds.setTestType(SplitArray[0]);
                        productIds.setTestId(SplitArray[1]);
                        productIds.setBooking_type(leadTestType);
                        productIds.setSlot_date(savedPatients.get(i).getPatientPackages().get(j).getDate_value());
                        productIds.setSlot_time(savedPatients.get(i).getPatientPackages().get(j).getTime_value());
                        productIds.setSlot_id(savedPatients.get(i).getPatientPackages().get(j).getSlot_id());
                        productIds.setMerchant_id(savedPatients.get(i).getPatientPackages().get(j).getMerchant_id());
                        productIds.setIsUpsell(savedPatients.get(i).getPatientPackages().get(j).getUpSell());
                        productIds.setRelatedId(savedPatients.get(i).getPatientPackages().get(j).getRelatedId());
                        productIds.setIsCrosssell(savedPatients.get(i).getPatientPackages().get(j).getCrossSell());

                        productArray.add(productIds);
                    }
                }

                hashMap.put("cus_" + savedPatients.get(i).getId(), productArray);
            }
        }
        if (patientPackages.size() > 1) {
            ArrayList<SelectTestIds> productArray = new ArrayList<>();

            for (int j = 0; j < patientPackages.size(); j++) {
                String[] productArr = patientPackages.get(j).getPackageId().replace("||", ",").split(",");
                for (String id : productArr) {

                    String[] SplitArray = id.split("_", 2);

                    SelectTestIds productIds = new SelectTestIds();
                    productIds.setTestType(SplitArray[0]);
                    productIds.setTestId(SplitArray[1]);
                    productIds.setBooking_type(leadTestType);
                    productIds.setMerchant_id(patientPackages.get(j).getMerchant_id());
                    productIds.setSlot_date(patientPackages.get(j).getDate_value());
                    productIds.setSlot_time(patientPackages.get(j).getTime_value());
                    productIds.setSlot_id(patientPackages.get(j).getSlot_id());
                    productIds.setIsUpsell(patientPackages.get(j).getUpSell());
                    productIds.setRelatedId(patientPackages.get(j).getRelatedId());
                    productIds.setIsCrosssell(patientPackages.get(j).getCrossSell());

                    productArray.add(productIds);
                }
            }

            hashMap.put("cus_" + customerId, productArray);
        }

        Logger.log("Sam", "getPatientListPrductArray() Added productArray arr : " + new JsonSerializer().toJson(hashMap));
        return hashMap;
    }

    /**
     * Called by the package adapter with the row to remove; adapterPosition must index
     * patientPackages, since the logging reads that entry. With nothing left to price, the package
     * is removed at once. Otherwise the server recomputes upsell prices without it, and
     * handleRemoveCheck decides.
     */
    @Override
    public void onPackageRemoved(int adapterPosition) {

        CheckUpsellProduct checkUpsellProduct = new CheckUpsellProduct();
        if (patientPackages != null) {
            Logger.log("Alex", "adapterPosition :" + adapterPosition + " mPatientPackageList.size() : " + patientPackages.size());
            Logger.log("Alex", "removePackageFromList() new Gson().toJson(mPatientPackageList.get(adapterPosition)) :" + new JsonSerializer().toJson(patientPackages.get(adapterPosition)));
        }

        checkUpsellProduct.setStringArrayListMap(buildProductMapExcluding(adapterPosition));
        if (checkUpsellProduct.getStringArrayListMap().size() < 1) {
            removePackageAt(adapterPosition, null);
            return;
        }
        checkUpsellProduct.setSource("phlebo_app");
        checkUpsellProduct.setCityId(cityId);
        // The amount is computed with the package left out of the sum; see totalPrice.
        checkUpsellProduct.setCurrentBookingAmount(String.valueOf(totalPrice(adapterPosition)));
        checkUpsellProduct.setPhleboId(PhleboApplication.getUserData().getUser().getUserId());
        if (!TextUtils.isEmpty(arguments.getString("channel_type_id")) && !TextUtils.isEmpty(arguments.getString("channel_partner_id"))) {
            checkUpsellProduct.setChannel_type(arguments.getString("channel_type_id"));
            checkUpsellProduct.setChannel_user(arguments.getString("channel_partner_id"));
        }

        MainDataClass request = new MainDataClass();
        request.setData(checkUpsellProduct);

        AppUtils.showDialogSafely(activity, progressDialog);

        GenericRequest<CheckUpsellProductResponse> jsonRequest = new GenericRequest<>(activity,
                1,
                PhleboApplication.getApiConfig().getBaseUrl() + "Upsell_api/reCalculateUpsell",
                CheckUpsellProductResponse.class,
                request,
                response -> handleRemoveCheck(adapterPosition, response),
                this::onRecalcError
        );

        PhleboApplication.getVolleyQueue().add(jsonRequest);

    }

    /**
     * A failed recalculation leaves the package in place.
     */
    private void onRecalcError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        String msg = PaymentLinkHelper.getErrorMessage(error);
        ToastUtils.showToastMessage(activity, msg, Toast.LENGTH_SHORT);
    }

    private void handleRemoveCheck(int adapterPosition, CheckUpsellProductResponse checkUpsellProductResponse) {
        AppUtils.dismissDialogSafely(activity, progressDialog);

        // Status "true" asks before removing, and No keeps the package. Any other status removes
        // it and applies whatever prices came back.
        if ("true".equalsIgnoreCase(checkUpsellProductResponse.getStatus())) {
            androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(activity);

            alertDialogBuilder.setMessage("Removing this package will also affect the addon package price. Do you want to remove this package ?");
            alertDialogBuilder.setCancelable(false);

            alertDialogBuilder.setNegativeButton(R.string.no, CustomerBookingFormFragment::dismissDialog);

            alertDialogBuilder.setPositiveButton(R.string.yes, (dialog, i) -> confirmRemoval(adapterPosition, checkUpsellProductResponse, dialog, i));

            alertDialogBuilder.show();
        } else {
            removePackageAt(adapterPosition, checkUpsellProductResponse);
        }
    }

    private void confirmRemoval(int adapterPosition, CheckUpsellProductResponse checkUpsellProductResponse, DialogInterface dialog, int i) {
        removePackageAt(adapterPosition, checkUpsellProductResponse);
        dialog.dismiss();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Removes the package's products from selectedTests, then the package itself, then applies the
     * returned prices and refreshes. Example: packageId "A_7||B_9" removes every SelectTestIds
     * with type A and id 7 or with type B and id 9.
     */
    private void removePackageAt(int adapterPosition, CheckUpsellProductResponse checkUpsellProductResponse) {
        String[] productArr = patientPackages.get(adapterPosition).getPackageId().replace("||", ",").split(",");
        for (String id : productArr) {

            String[] SplitArray = id.split("_", 2);

            if (selectedTests.size() > 0) {
                for (int i = 0; i < selectedTests.size(); i++) {
                    if (SplitArray[1].equalsIgnoreCase(selectedTests.get(i).getTestId()) && SplitArray[0].equalsIgnoreCase(selectedTests.get(i).getTestType())) {
                        selectedTests.remove(i);
                        // Steps back after a removal, so the element shifted into slot i is tested
                        // too.
                        i--;
                    }
                }

            }

        }

        // Products are removed first because their ids are read from this package.
        patientPackages.remove(adapterPosition);

        // In edit mode, the edited patient among the saved ones is given copies of the current
        // package and product lists.
        if (isEditMode && editPatient != null) {
            savedPatients = syncPatientPackages(patientPackages, selectedTests, savedPatients);

        }

        // Same price update as applyUpsellPrices, run against the list without the removed
        // package.
        if (checkUpsellProductResponse != null && checkUpsellProductResponse.getData() != null) {

            for (int i = 0; i < checkUpsellProductResponse.getData().size(); i++) {


                for (int j = 0; j < savedPatients.size(); j++) {

                    for (int k = 0; k < savedPatients.get(j).getPatientPackages().size(); k++) {
                        if (savedPatients.get(j).getPatientPackages().get(k).getPackageId().contains(checkUpsellProductResponse.getData().get(i).getRelated_deal_type_id()) && savedPatients.get(j).getPatientPackages().get(k).getPackageId().contains(checkUpsellProductResponse.getData().get(i).getRelated_deal_type())) {
                            savedPatients.get(j).getPatientPackages().get(k).setPackagePrice(checkUpsellProductResponse.getData().get(i).getOriginal_price());
                        }
                    }
                }


                for (int k = 0; k < patientPackages.size(); k++) {
                    if (patientPackages.get(k).getPackageId().contains(checkUpsellProductResponse.getData().get(i).getRelated_deal_type_id()) && patientPackages.get(k).getPackageId().contains(checkUpsellProductResponse.getData().get(i).getRelated_deal_type())) {

                        patientPackages.get(k).setPackagePrice(checkUpsellProductResponse.getData().get(i).getOriginal_price());
                        patientPackages.get(k).setUpSell(TextUtils.isEmpty(checkUpsellProductResponse.getData().get(i).getIs_upsell()) ? "0" : checkUpsellProductResponse.getData().get(i).getIs_upsell());

                        patientPackages.get(k).setRelatedId(TextUtils.isEmpty(checkUpsellProductResponse.getData().get(i).getRelated_deal_type_id()) ? "0" : checkUpsellProductResponse.getData().get(i).getRelated_deal_type_id());

                        patientPackages.get(k).setDealType(TextUtils.isEmpty(checkUpsellProductResponse.getData().get(i).getRelated_deal_type()) ? "" : checkUpsellProductResponse.getData().get(i).getRelated_deal_type());
                    }

                }
            }

        }

        packageAdapter.notifyDataSetChanged();

        // In edit mode the label and packagePrice follow the last remaining package; an emptied
        // list leaves them as they were.
        if (editPatient != null && patientPackages != null && !patientPackages.isEmpty()) {
            packageNameView.setText(patientPackages.get(patientPackages.size() - 1).getPackageName());
            packagePrice = patientPackages.get(patientPackages.size() - 1).getPackagePrice();
        }
        updatePriceTotal();

    }

    /**
     * Only the saved patient whose id equals editPatient's is changed. A saved patient with no
     * packages is left as is, because the loop over its packages never runs. Empty current lists
     * leave that patient with new empty lists. Returns the same list object it was given.
     */
    private ArrayList<Patient> syncPatientPackages(ArrayList<PatientPackage> mPatientPackageList, ArrayList<SelectTestIds> selectTestIdsList, ArrayList<Patient> mPatientList) {
        // Replace the edited patient's packages and product list with copies of the current ones

        if (mPatientList != null) {
        for (int i = 0; i < mPatientList.size(); i++) {
            if (!editPatient.getId().equalsIgnoreCase(mPatientList.get(i).getId())) continue;

            for (int j = 0; j < mPatientList.get(i).getPatientPackages().size(); j++) {

                if (mPatientList.get(i).getPatientPackages() != null && mPatientList.get(i).getPatientPackages().size() > 0) {

                    // A new list for the patient; the old one may be this form's own list
                    mPatientList.get(i).setPatientPackages(new ArrayList<>());

                    if (mPatientPackageList != null && mPatientPackageList.size() > 0) {

                        mPatientList.get(i).setPatientPackages(new ArrayList<>(mPatientPackageList));
                    }
                }

                if (mPatientList.get(i).getProductArr() != null && mPatientList.get(i).getProductArr().size() > 0) {

                    // A new product list for the patient; the old one may be this form's own list
                    mPatientList.get(i).setProductArr(new ArrayList<>());

                    if (selectTestIdsList != null && selectTestIdsList.size() > 0) {
                        mPatientList.get(i).setProductArr(new ArrayList<>(selectTestIdsList));
                    }
                }
            }
        }

        }
        return mPatientList;
    }

    /**
     * Reloads the family after addPatientWithAddress succeeded. The add response is passed on only
     * for its message in onFamilyLoaded.
     */
    private void loadFamilyMembersAfterAdd(Dialog dialog, LinearLayout llOtpView,
                                           NewUserCreateResponse response) {
        AppUtils.showDialogSafely(activity, progressDialog);

        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setUser_id(userId);


        RequestClass<PhleboGeneralRequest> request = new RequestClass<>();
        request.setData(phleboGeneralRequest);

        GenericRequest<CustomerResponse> jsonRequest = new GenericRequest<>(activity,
                1,
                PhleboApplication.getApiConfig().getBaseUrl() + "Bookingform/family_members",
                CustomerResponse.class,
                request,
                familyResponse -> onFamilyLoaded(dialog, llOtpView, response, familyResponse),
                this::onFamilyError
        );

        PhleboApplication.getVolleyQueue().add(jsonRequest);
    }

    /**
     * Returns position plus one, so "Serving employee" gives 1 and "Not registered" gives 3, and
     * no match gives 0. The comparison ignores case, so a lowercased key such as "retired
     * employee" gives 2. A null argument throws NullPointerException.
     */
    private int getGhsEmployeeTypeIndex(String ghsEmployeeType) {
        for (int i = 0; i < GHS_EMPLOYEE_TYPES.length; i++) {
            if (ghsEmployeeType.equalsIgnoreCase(GHS_EMPLOYEE_TYPES[i])) {
                return i + 1;
            }

        }
        return 0;
    }

    /**
     * ---------------- Handle details response (update vs add flow) ----------------
     */
    private void handleDetailsResponse(FindCustomerResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);

        // Success continues with the same steps as a new patient, through proceedWithCustomer.
        if (response.isSuccess()) {
            proceedWithCustomer();
        } else {
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    private void onDetailsError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }


    /**
     * Final step before returning the patient. An empty mobile or a visible verified row returns
     * at once. Otherwise requestCustomerSearch first makes sure the number is free or belongs to
     * this family.
     */
    void proceedWithCustomer() {
        if (!TextUtils.isEmpty(mobileField.getText().toString())) {
            if (verifiedRow.getVisibility() == View.GONE) {
                requestCustomerSearch(mobileField.getText().toString());

            } else {
                openPatientActivity();

            }


        } else {
            openPatientActivity();
        }

    }

    private void onFamilyLoaded(Dialog dialog, LinearLayout llOtpView, NewUserCreateResponse response, CustomerResponse customerResponse) {
        AppUtils.dismissDialogSafely(activity, progressDialog);

        // Same status check as handleFamilyResponse.
        if (!AppUtils.isNotZero(customerResponse.getPhleboStatus())) {
            DialogUtils.showErrorDialog(activity, customerResponse.getMessage());
            return;
        }

        // The spinner states list is rebuilt, and customers is replaced by the fresh family list,
        // which validateSpouse, hasMatchingCustomer and the patient spinner handler read.
        patientSpinnerStates = new ArrayList<>();
        patientSpinnerStates.add(new NewBookingStateResponse.State("0", "Select Patient"));
        for (int i = 0; i < customerResponse.getCustomers().size(); i++) {
            if (TextUtils.isEmpty(customerResponse.getCustomers().get(i).getRelation())) {
                patientSpinnerStates.add(new NewBookingStateResponse.State(customerResponse.getCustomers().get(i).getCustomerId(), customerResponse.getCustomers().get(i).getCustomerName()));
            } else {
                patientSpinnerStates.add(new NewBookingStateResponse.State(customerResponse.getCustomers().get(i).getCustomerId(), customerResponse.getCustomers().get(i).getCustomerName() + " (" + customerResponse.getCustomers().get(i).getRelation() + ")"));
            }
        }

        if (this.customers != null) {
            this.customers.clear();
        }
        this.customers = customerResponse.getCustomers();
        Logger.log("mCustomerArrayList", "mCustomerArrayList" + new JsonSerializer().toJson(customers));
        // Closes the OTP dialog, hides the verify button and shows the verified row. That row also
        // stops the phone watcher from searching and lets proceedWithCustomer skip the number
        // check.
        dialog.dismiss();
        llOtpView.setVisibility(View.GONE);

        verifyButtonView.setVisibility(View.GONE);
        verifiedRow.setVisibility(View.VISIBLE);

        DialogUtils.showMessageDialog(activity, response.getMessagePatient());
    }

    private void onFamilyError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        String msg = PaymentLinkHelper.getErrorMessage(error);
        ToastUtils.showToastMessage(activity, msg, Toast.LENGTH_SHORT);
    }

    private void onAddPatientError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
    }

    /**
     * Success chains to loadFamilyMembersAfterAdd. Failure shows the server's patient message and
     * leaves the OTP dialog open.
     */
    private void handleAddPatientResponse(Dialog dialog, LinearLayout llOtpView,
                                          NewUserCreateResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);

        Logger.log("AddPatientResponse", "AddPatientResponse" + new JsonSerializer().toJson(response));
        if (!response.isSuccess()) {
            DialogUtils.showMessageDialog(activity, response.getMessagePatient());

        } else {

            if (response.isSuccess()) {
                loadFamilyMembersAfterAdd(dialog, llOtpView, response);

            }


        }
    }

    private void onAddError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
    }


    private void onOtpSendError(ProgressDialog pd, VolleyError error) {
        AppUtils.dismissDialogSafely(activity, pd);
        String msg = PaymentLinkHelper.getErrorMessage(error);
        ToastUtils.showToastMessage(activity, msg, Toast.LENGTH_SHORT);
    }

    /**
     * The returned verification status is stored before the success test, so it also applies when
     * the user confirms after a refusal.
     */
    private void handleEmailValidation(boolean isUpdate, FindCustomerResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);

        if (response.getData() != null && !TextUtils.isEmpty(response.getData().getEmailVerificationStatus())) {
            emailVerificationStatus = response.getData().getEmailVerificationStatus();
        }
        if (response.isSuccess()) {
            if (isUpdate) {
                updateUserDetails();
            } else {

                proceedWithCustomer();

            }
        } else {
            showUpdateConfirm(isUpdate, response.getMessage());
        }
    }

    private void onEmailError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * On success the resend row shows, and a countdown of 90000 ms in 1000 ms steps (90 ticks)
     * drives the counter and resend views; the timer is kept in resendTimer. Failure hides the
     * resend row.
     */
    private void handleOtpResponse(ProgressDialog pd, TableRow llResendOtpView,
                                   TextView counterTextView, TextView resendText,
                                   Response response) {
        AppUtils.dismissDialogSafely(activity, pd);
        String msg = response.getMessage();
        ToastUtils.showToastMessage(activity, msg, Toast.LENGTH_SHORT);

        if (response.isSuccess()) {
            llResendOtpView.setVisibility(View.VISIBLE);
            resendTimer = new ResendCountDownTimer(this, 90000L, 1000L, counterTextView, resendText).start();
        } else {
            llResendOtpView.setVisibility(View.GONE);
        }
    }

    /**
     * Debounces the mobile field. Each change cancels the pending timer, and 1200 ms after the
     * last change the check runs on the Timer thread, posting any UI work with runOnUiThread.
     */
    private class PhoneTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (phoneSearchTimer != null) {
                phoneSearchTimer.cancel();

            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            Logger.log(TAG, "shouldSearchCustomerOnPhoneChange : " + shouldSearchOnPhoneChange);
            // A new Timer for each change; the previous one was cancelled in onTextChanged.
            phoneSearchTimer = new Timer();
            phoneSearchTimer.schedule(new TimerTask() {
                @Override
                public void run() {

                    // Commas are removed and the text trimmed. A search needs exactly 10
                    // characters, a number other than the last one searched, and neither the
                    // verify button nor the verified row on screen.
                    String textToFilter = s.toString().replace(",", "").trim();
                    // Every run clears the pick requirement; a new search with family results sets
                    // it again.
                    mustSelectCustomer = false;
                    if (textToFilter.length() == 10 && !textToFilter.equals(lastSearchedMobile)
                            && verifyButtonView.getVisibility() == View.GONE && verifiedRow.getVisibility() == View.GONE) {

                        lastSearchedMobile = textToFilter;
                        Logger.log(TAG, "mCustomerSelfPatient.getCustomerId() : " + selfCustomer.getCustomerId() + " mCustomerId : " + customerId);
                        Logger.log(TAG, "mCustomerSelfPatient.getMobile() : " + selfCustomer.getMobile() + " textToFilter : " + textToFilter);
                        // The account holder's own number typed for a different customer is
                        // refused with a dialog whose OK empties the field.
                        if (textToFilter.equalsIgnoreCase(selfCustomer.getMobile()) && !((selfCustomer.getCustomerId()).equalsIgnoreCase(customerId))) {

                            if (activity == null) return;

                            activity.runOnUiThread(() -> {

                                androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                                alertDialogBuilder.setMessage(R.string.billing_customer_error_msg);
                                alertDialogBuilder.setCancelable(false);

                                alertDialogBuilder.setPositiveButton(R.string.ok, (dialog, i) -> {
                                    mobileField.setText("");
                                    dialog.dismiss();
                                });

                                alertDialogBuilder.show();
                            });

                        } else if (shouldSearchOnPhoneChange && isCustomerSearchEnabled) {
                            // Searching also needs both flags: they are off after a stored member
                            // is picked or while Self is chosen.
                            searchCustomerByPhone(textToFilter);

                        }


                    } else {
                        // For any other edit, until a stored customer has been loaded, a visible
                        // search spinner is hidden and the form is reset.
                        boolean condition = activity != null && !customerLoaded;
                        Logger.log("CallMobileTextwathcer", "CallMobileTextwathcer" + customerLoaded);
                        Logger.log("CallMobileTextwathcer", "CallMobileTextwathcer" + condition);
                        if (activity != null) {
                            if (!customerLoaded) {
                                activity.runOnUiThread(() -> {
                                    if (!customerLoaded && customerInfoSpinner != null && customerInfoSpinner.getVisibility() == View.VISIBLE) {
                                        resetForm();

                                        customerInfoSpinner.setVisibility(View.GONE);
                                        customerInfoSpinner.setSelection(0);
                                        if (patientDetailsButton != null && showAddButtonMode == 1)
                                            patientDetailsLayout.setVisibility(View.VISIBLE);

                                    }
                                    if (selectPatientText != null && selectPatientText.getVisibility() == View.VISIBLE) {
                                        selectPatientText.setVisibility(View.GONE);
                                    }

                                });
                            }
                        }
                    }

                }
            }, 1200);
        }
    }

    /**
     * Warns when the typed name matches a family member's. 1200 ms after the last change,
     * isDuplicateName runs on the timer thread, and the dialog is built on the UI thread.
     */
    private class NameTextWatcher implements TextWatcher {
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
        public void afterTextChanged(Editable s) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {

                    boolean isDuplicateName = isDuplicateName();

                    activity.runOnUiThread(() -> {
                        if (isDuplicateName && allowNameDuplicateAlert) {

                            // No dialog is shown unless a message for existing customers is
                            // configured in preferences.
                            if (PreferenceHelper.getMsgForExistingCustomer(activity) == null || PreferenceHelper.getMsgForExistingCustomer(activity).isEmpty())
                                return;

                            androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(activity);

                            alertDialogBuilder.setMessage(PreferenceHelper.getMsgForExistingCustomer(activity));
                            alertDialogBuilder.setCancelable(false);

                            alertDialogBuilder.setPositiveButton(R.string.ok, (dialog, i) -> dialog.dismiss());

                            alertDialogBuilder.show();
                        }
                    });

                }
            }, 1200);
        }
    }

    /**
     * Derives a birth date from a typed age, 500 ms after the last change of the age field.
     */
    private class DobTextWatcher implements TextWatcher {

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
        public void afterTextChanged(Editable s) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {

                    // Only derive the birth date when the age was typed by the user
                    if (!dobAutoFilled) {
                        if (activity == null) return;
                        String dob = AppUtils.calculateAgeFromYear(s.toString().trim());

                        activity.runOnUiThread(() -> {

                            if (!dob.equalsIgnoreCase(dobValue)) {
                                dobField.setText(dob);
                            } else {
                                if (dobValue != null && !dobValue.isEmpty()) {
                                    dobField.setText(dobValue);
                                } else {
                                    dobField.setText(dob);

                                }
                            }

                        });


                    }
                    // Cleared on every run, so only the age change right after a code-set birth
                    // date is skipped. Example: fillFormFromCustomer raises the flag and sets the
                    // age, so the next run skips the derivation and clears the flag, and a later
                    // typed age derives a date again.
                    dobAutoFilled = false;
                }
            }, 500);
        }
    }
}
