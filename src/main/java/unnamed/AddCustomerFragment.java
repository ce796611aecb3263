/*
 * Collects one patient's details, plus the packages and services to add for them on an existing
 * booking, then posts the add-on request. onAttach reads the booking arguments. onCreateView
 * builds the form and loads the account's family members into mPatientSpinner and customers.
 * Picking a member, choosing the "self" relation or typing a ten-digit phone fills the form from
 * server records. Packages and services come back from other screens through onActivityResult into
 * mPatientPackageList, mSelectedServiceItem and mServicesListModels, which feed the price total
 * and the request. The add button runs isReadyToAddPatient, then an optional profile update or
 * email check, then submitBooking; an OTP dialog verifies a number before a new family member is
 * created, and mCustomerId of "0" marks that no existing customer is chosen.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.tortarex.phlebo.AddOnActivity;
import com.tortarex.phlebo.BarcodeScannerForm;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.ServiceListActivity;
import com.tortarex.phlebo.model.CheckUpsellProduct;
import com.tortarex.phlebo.model.CheckUpsellProductResponse;
import com.tortarex.phlebo.model.CustomerBookingRequest;
import com.tortarex.phlebo.model.CustomerInfo;
import com.tortarex.phlebo.model.CustomerResponse;
import com.tortarex.phlebo.model.FindCustomerResponse;
import com.tortarex.phlebo.model.MainDataClass;
import com.tortarex.phlebo.model.NewBookingStateResponse;
import com.tortarex.phlebo.model.NewUserCreateResponse;
import com.tortarex.phlebo.model.PackageSelectedList;
import com.tortarex.phlebo.model.PatientPackage;
import com.tortarex.phlebo.model.PeferedTimeSlot;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.Response;
import com.tortarex.phlebo.model.SearchDataExact;
import com.tortarex.phlebo.model.SelectTestIds;
import com.tortarex.phlebo.model.ServicesListModel;
import com.tortarex.phlebo.model.UserData;
import com.tortarex.phlebo.pinpointotp.OtpView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A fragment that provides interface to feed information of new booking entity.
 */
public class AddCustomerFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemSelectedListener, View.OnFocusChangeListener, ServicesAdapter.OnItemRemovedListener, PackageListAdapter2.OnPackageRemovedListener {

    private static final String LOG_TAG = "C5";
    private EditText mCustomerNameInput;
    private EditText mCustomerMobileInput;
    private EditText mCustomerEmailInput;
    private EditText mCustomerDobInput;
    private EditText mCustomerAgeInput;
    private RadioButton mMaleRadioButton;
    private RadioButton mFemaleRadioButton;
    private Button mPreferDateButton;
    private Spinner mPreferTimeSpinner;
    private Spinner mRelationSpinner;
    private RecyclerView mServicesView;
    private RecyclerView mPackagesView;
    private ImageView mBarcodeImage;
    /**
     * Set in onAttach only when the context is an Activity; every dialog, toast and request below
     * uses it, so the fragment must be attached before any of them run.
     */
    Activity mActivity;
    /**
     * One loading dialog shared by most requests, created in onCreate; each response and error
     * path closes it before acting. The OTP send and verify calls use their own local progress
     * dialogs instead.
     */
    private ProgressDialog mLoadingDialog;
    /**
     * Services picked on the services screen (request code 24). Their prices are added to the
     * total, and a non-empty list makes the preferred date and time mandatory in
     * isReadyToAddPatient.
     */
    private ArrayList<ServicesListModel.Datum> mServicesListModels = new ArrayList<>();
    /**
     * "0" means no existing customer is chosen; clearCustomerForm and clearFormForVerification
     * reset it to "0". The family checks also treat "-1" as a new entry, and submitAddOnBooking
     * sends "0" or null as "-1". It is set from a picked family member's customer id or a phone
     * search result's user id.
     */
    private String mCustomerId = "0";
    /**
     * Account user id from the "user_id" argument; family lookups, OTP requests, new-patient
     * requests and the booking request all send it. The "-1" default only lasts until onAttach
     * finds arguments.
     */
    private String mCustomerUserId = "-1";
    /**
     * Email status sent with bookings and updates. Values "1" and "-1" let the add button skip the
     * server email check; a new patient with an empty email is always sent "0".
     */
    private String mEmailVerificationStatus = "0";
    private String mCityId;
    private RadioGroup mGenderRadioGroup;
    private Spinner mPatientSpinner;
    /**
     * True after the form is filled from an existing record. On a relation change this locks the
     * name and gender controls and greys the name text.
     */
    private boolean mCustomerSelected = false;
    private String mLeadTestType = "";
    /**
     * Gates the duplicate-name alert in NameTextWatcher; it is turned off while the form is filled
     * from a record and back on when the form is cleared.
     */
    private boolean showDialog = true;
    private boolean mIsAffiliateCompanyCode = false;
    private ArrayList<NewBookingStateResponse.State> mPatientList;
    private LinearLayout mAddPatientForm;
    private String mPrice;
    private String mBookingId;
    private String mCampId;
    private String mChannelPartnerId;
    private String mChannelTypeId;
    TextView verifyButton, verifiedButton;
    TableRow verifiedRow;
    private boolean isOtpVerified = false;
    /**
     * isSowAddButton equal to 1 lets the add-patient section and the verify button show.
     * maxCustomerLimit caps family size for new patients in isFormValid.
     */
    private int isSowAddButton = 0, maxCustomerLimit = 0;
    Button patientDetailsButton;
    /**
     * Family members from the family_members call, including those already on the booking. It
     * stays null until the first successful reply, and the family checks then find no members.
     */
    private ArrayList<CustomerResponse.Customer> customers;
    /**
     * Test type and id pairs for the chosen packages. It is passed to the package screen so that
     * screen sees earlier picks, and removePackageFromList removes a package's entries from it.
     */
    private ArrayList<SelectTestIds> mSelectedServiceItem;
    private ArrayList<PackageSelectedList> mPackageSelectedLists;
    private String mCostId;
    private String mPackageId;
    private PackageListAdapter2 mPackageListAdapter2;
    /**
     * Packages chosen for this patient. It backs mPackageListAdapter2 and feeds the total price,
     * the gender check and the request's package array.
     */
    private ArrayList<PatientPackage> mPatientPackageList;
    private ArrayList<SearchDataExact> searchDataExacts;
    /**
     * Date of birth and age taken from a selected record. The date picker and AgeTextWatcher fall
     * back to them.
     */
    private String dobFallback = "", ageFallback = "";
    /**
     * True while the DOB was set by code, so the next AgeTextWatcher run does not rewrite it from
     * the age; that run resets it to false.
     */
    private boolean dobAutoFiilled;
    private ArrayList<CustomerInfo.Booking> mCustomerIdList;
    /**
     * Turnaround values keyed by "type_id" (for example "pkg_12"). populateTatMap fills it from
     * each package result, and each test's tat is looked up here.
     */
    private HashMap<String, Integer> keyValueTestTat;
    /**
     * While true, phone edits do not reset the customer picker and form.
     */
    boolean isSuppressPhoneTW = false;
    private ArrayList<FindCustomerResponse.Customer> mCustomerFromPhoneList;
    private CustomerSpinnerAdapter phoneCustomerAdapter;
    private Spinner mCustomerViewSpinner;
    private TextView mSubscriptionPriceText;
    private TextView mSubscriptionText;
    private TextView mPatientForText;
    private View mFormSection;
    /**
     * Family member chosen in the patient spinner; isPatientDetailsChanged compares the form
     * against it, and updateCustomerDetails updates it by its id.
     */
    private CustomerResponse.Customer mSelectedCustomerFromSpinner;
    /**
     * Resend countdown of the open OTP dialog. It is kept here so that dismissing the dialog or
     * destroying the fragment can cancel it.
     */
    private CountDownTimer timerForPopUpOtp;
    /**
     * Pending phone search; each keystroke cancels it and a new one is scheduled after the text
     * changes.
     */
    private Timer searchTypingDelayTimer;
    /**
     * Phone edits search the server only while this is true. Picking the patient spinner's
     * placeholder sets it, and picking a real member clears it before that member's mobile is
     * written.
     */
    private boolean mShouldSearchCustomerOnPhoneChange;
    /**
     * Last ten-digit number accepted by PhoneTextWatcher; the same number is not handled again
     * until it changes or the form clearing resets this.
     */
    private String lastSearchedPhone = "";
    /**
     * True when the phone search found family records for the number; isFormValid then requires
     * one to be picked from the drop-down.
     */
    private boolean havingFamilyData;
    /**
     * Items behind the preferred-time spinner; index 0 is a placeholder with id "0", and
     * loadPreferredSlots replaces the rest.
     */
    private ArrayList<NewBookingStateResponse.State> timeslotStates;

    /**
     * Builds the products of every package except the one at adapterPosition, keyed "cus_" plus
     * mCustomerId, for the upsell recalculation in onPackageRemoved. Each packageId holds
     * "type_id" entries joined by "||" or ","; "||" is turned into a comma first, so one split
     * handles both. Example: two packages, removing index 0, with the other's id "pkg_12||test_7",
     * gives cus_<id> mapped to pkg/12 and test/7, each carrying that package's upsell, cross-sell
     * and related id.
     */
    private Map<String, ArrayList<SelectTestIds>> getPLogUtilsentListPrductArray(int adapterPosition) {
        Map<String, ArrayList<SelectTestIds>> productArray = new HashMap<>();
        Logger.log("Alex", "new Gson().toJson(mPatientPackageList) getPatientListPrductArray(): " + new JsonSerializer().toJson(mPatientPackageList));
        // With one package or none the map stays empty, which onPackageRemoved reads as nothing
        // left to recalculate.
        if (mPatientPackageList.size() > 1) {
            ArrayList<SelectTestIds> getPatientListPrductArrays = new ArrayList<>();
            for (int a = 0; a < mPatientPackageList.size(); a++) {
                if (a != adapterPosition) {
                    String strArr[] = mPatientPackageList.get(a).getPackageId().replace("||", ",").split(",");
                    for (String pckId : strArr) {
                        // The limit of 2 splits at the first underscore only, so "test_7_a" gives
                        // type "test" and id "7_a".
                        String[] data = pckId.split("_", 2);
                        SelectTestIds selectTestIds = new SelectTestIds();
                        selectTestIds.setTestType(data[0]);
                        selectTestIds.setTestId(data[1]);
                        selectTestIds.setIsUpsell(mPatientPackageList.get(a).getUpSell());
                        selectTestIds.setRelatedId(mPatientPackageList.get(a).getRelatedId());
                        selectTestIds.setIsCrosssell(mPatientPackageList.get(a).getCrossSell());
                        getPatientListPrductArrays.add(selectTestIds);
                        Logger.log("Alex", "getPatientListPrductArray() : " + new JsonSerializer().toJson(selectTestIds));
                    }
                }
            }
            Logger.log("Alex", "getPatientListPrductArray() selectTestProductArr: " + new JsonSerializer().toJson(getPatientListPrductArrays));
            productArray.put("cus_" + mCustomerId, getPatientListPrductArrays);
        }
        Logger.log("Sam", "getPLogUtilsentListPrductArray() Added productArray arr : " + new JsonSerializer().toJson(productArray));
        return productArray;
    }

    /**
     * Opens the OTP dialog, requests a code at once and routes a correct code by flag. The verify
     * button passes 2, and the patient details button passes 0. otp is shared with OtpTextWatcher,
     * and the submit click reads otp.get() at click time, so it sees whatever the watcher last
     * stored.
     */
    private void showOtpDialog(int flag) {
        final AtomicReference<String> otp = new AtomicReference<>("");
        final Dialog otpDialog = new Dialog(mActivity, R.style.CustomDialogStyle);
        otpDialog.getWindow().setGravity(Gravity.CENTER);
        otpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        otpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        otpDialog.setContentView(R.layout.dialog_otp_wallet_new);
        otpDialog.setCanceledOnTouchOutside(true);

        LinearLayout llOtpView;
        TextView txtResend;
        TableRow tblResendOtp;
        TextView txtResendTimer, txtOtpHeadingMsg, btnSubmit, btnSuccess;
        OtpView editOtpcode;
        TextView txtOtpVerify;
        ImageView imgCrossWalletNew;
        LinearLayout llSuccessView;

        llOtpView = otpDialog.findViewById(R.id.llOtpView);
        llSuccessView = otpDialog.findViewById(R.id.llSuccessView);
        tblResendOtp = otpDialog.findViewById(R.id.tblResendOtp);
        txtOtpHeadingMsg = otpDialog.findViewById(R.id.txtOtpHeadingMsg);
        txtResend = otpDialog.findViewById(R.id.txtResend);
        txtResendTimer = otpDialog.findViewById(R.id.txtResendTimer);
        txtOtpVerify = otpDialog.findViewById(R.id.txtOtpVerify);
        editOtpcode = otpDialog.findViewById(R.id.editOtpCode);
        btnSubmit = otpDialog.findViewById(R.id.btnSubmit);
        btnSuccess = otpDialog.findViewById(R.id.btnSuccess);
        imgCrossWalletNew = otpDialog.findViewById(R.id.imgCrossWalletNew);


        // Sizes the dialog to the full screen width and 70% of its height; a 1080 by 2000 pixel
        // screen gives a 1080 by 1400 window.
        if (otpDialog.getWindow() != null) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(otpDialog.getWindow().getAttributes());
            DisplayMetrics displayMetrics = mActivity.getResources().getDisplayMetrics();
            int displayWidth = displayMetrics.widthPixels;
            int displayHeight = displayMetrics.heightPixels;
            layoutParams.width = displayWidth;
            layoutParams.height = (int) (displayHeight * 0.7);
            otpDialog.getWindow().setAttributes(layoutParams);
            otpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            otpDialog.getWindow().setGravity(Gravity.CENTER);
        }


        // The same test on the mobile field picks the OTP type and target in sendOtp and
        // verifyOtp, so the heading, send and verify stay in step only while all three use it.
        if (!TextUtils.isEmpty(mCustomerMobileInput.getText().toString())) {
            txtOtpHeadingMsg.setText("Please verify the mobile number by entering the OTP sent to it");
        } else {
            txtOtpHeadingMsg.setText("Please enter the OTP sent to your registered Mobile Number");
        }
        llSuccessView.setVisibility(View.GONE);
        llOtpView.setVisibility(View.VISIBLE);

        // The first send is not a resend; the resend link below calls the same method with the
        // flag set and restarts the countdown.
        sendOtp(false, tblResendOtp, txtResend, txtResendTimer);
        editOtpcode.addTextChangedListener(new OtpTextWatcher(AddCustomerFragment.this, otp, btnSubmit));
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verifyOtp(otpDialog, mActivity, llOtpView, llSuccessView, btnSuccess, txtOtpVerify, otp.get(), flag);
            }
        });
        btnSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The success view's button closes the whole host activity, not only the dialog.
                mActivity.finish();
            }
        });
        imgCrossWalletNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otpDialog.dismiss();
            }
        });
        txtResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendOtp(true, tblResendOtp, txtResend, txtResendTimer);

            }
        });
        // Dismissing cancels the resend countdown kept in timerForPopUpOtp, so it stops ticking
        // once the dialog is gone.
        otpDialog.setOnDismissListener(d -> {
            if (timerForPopUpOtp != null) {
                timerForPopUpOtp.cancel();
            }
        });
        // These calls override the earlier outside-touch setting: back and outside taps no longer
        // close the dialog, so it closes through the cross icon, the success button or
        // addPatientAndLoadFamily.
        otpDialog.setCanceledOnTouchOutside(false);
        otpDialog.setCancelable(false);
        otpDialog.show();
    }

    /**
     * Full relation list with a "Select Relation" placeholder of id "0" first, which isFormValid
     * rejects. The other checks match relations by name text ("self", "spouse", "parent", "Father
     * in law", "Mother in law"), so renaming an entry changes those checks.
     */
    private ArrayList<NewBookingStateResponse.State> selfRelationStates() {
        ArrayList<NewBookingStateResponse.State> relationStates = new ArrayList<>();
        relationStates.add(new NewBookingStateResponse.State("0", "Select Relation"));
        relationStates.add(new NewBookingStateResponse.State("1", "Self"));
        relationStates.add(new NewBookingStateResponse.State("2", "Spouse"));
        relationStates.add(new NewBookingStateResponse.State("3", "Child"));
        relationStates.add(new NewBookingStateResponse.State("4", "Parent"));
        relationStates.add(new NewBookingStateResponse.State("5", "Grand Parent"));
        relationStates.add(new NewBookingStateResponse.State("6", "Sibling"));
        relationStates.add(new NewBookingStateResponse.State("7", "Friend"));
        relationStates.add(new NewBookingStateResponse.State("8", "Relative"));
        relationStates.add(new NewBookingStateResponse.State("9", "Neighbour"));
        relationStates.add(new NewBookingStateResponse.State("10", "Colleague"));
        relationStates.add(new NewBookingStateResponse.State("10", "Father in law"));
        relationStates.add(new NewBookingStateResponse.State("11", "Mother in law"));
        relationStates.add(new NewBookingStateResponse.State("12", "Others"));
        return relationStates;
    }

    /**
     * Posts the typed code to the OTP validation endpoint with the same type and target choice as
     * sendOtp. A valid code moves on to a patient-creating call chosen by flag, and an invalid one
     * keeps the entry view with an error.
     */
    private void verifyOtp(final Dialog otpDialog, Activity activity, LinearLayout llOtpView, LinearLayout llSuccessView, TextView btnSuccess, TextView txtOtpVerify, final String otp, int flag) {
        final ProgressDialog progressDialog = AppUtils.createProgressDialog(activity, "Please wait");
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setOtp(otp);
        phleboGeneralRequest.setCountry_code("91");
        if (!TextUtils.isEmpty(mCustomerMobileInput.getText().toString())) {
            phleboGeneralRequest.setOtp_type("register_new_customer_phlebo_app");
            phleboGeneralRequest.setMobile_number(mCustomerMobileInput.getText().toString());
        } else {
            phleboGeneralRequest.setOtp_type("register_new_customer_phlebo_app_2");
            phleboGeneralRequest.setBooking_id(mBookingId);
        }
        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);
        // 1 = POST
        GenericRequest<Response> genericRequest = new GenericRequest<>(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Common_api/validateOTP", Response.class, requestClass, response -> {
            AppUtils.dismissDialogSafely(activity, progressDialog);
            if (response.isSuccess()) {
                // Flag 2 adds the typed mobile to the current family record and reloads the
                // family. Any other flag creates a brand-new patient from the whole form.
                if (flag == 2) {
                    submitNewPatientFromOtp(otpDialog, mActivity, llOtpView, llSuccessView, btnSuccess, txtOtpVerify, otp);
                } else {
                    submitNewPatient(mActivity, llOtpView, llSuccessView, btnSuccess, txtOtpVerify, otp);
                }

            } else {
                // A rejected code keeps the entry view open, with the message in red, so the user
                // can retry or resend.
                txtOtpVerify.setText("OTP has expired or invalid");
                txtOtpVerify.setTextColor(mActivity.getResources().getColor(R.color.red));
                llOtpView.setVisibility(View.VISIBLE);
                llSuccessView.setVisibility(View.GONE);
            }
        }, error -> {
            // On a network failure only a toast is shown; the dialog and the entered code stay as
            // they are.
            AppUtils.dismissDialogSafely(activity, progressDialog);
            ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
        });

        PhleboApplication.getVolleyQueue().add(genericRequest);
    }


    /**
     * Compares the typed name with each family member's name after removing all whitespace and
     * ignoring case, so "Ab Cd" matches "abcd". NameTextWatcher calls it from its timer thread. It
     * returns false while customers is null.
     */
    private boolean isCustomerNameDuplicate() {
        if (customers != null) {
            for (int item = 0; item < customers.size(); item++) {
                if (customers.get(item).getCustomerName() != null && customers.get(item).getCustomerName().replaceAll("\\s", "").equalsIgnoreCase(mCustomerNameInput.getText().toString().replaceAll("\\s", ""))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when any form field differs from the member chosen in mPatientSpinner; the add button
     * then updates the profile before booking. Fields the record leaves null are not compared. It
     * returns false with no member chosen or with the placeholder at position 0.
     */
    private boolean isPatientDetailsChanged() {
        if (mSelectedCustomerFromSpinner == null) {
            return false;
        }
        if (mPatientSpinner.getSelectedItemPosition() == 0) {
            return false;
        }
        // Relation and name are trimmed and lower-cased on both sides, so "Spouse " and "spouse"
        // count as equal.
        if (mSelectedCustomerFromSpinner.getRelation() != null && !mSelectedCustomerFromSpinner.getRelation().toLowerCase().trim().equals(((NewBookingStateResponse.State) mRelationSpinner.getSelectedItem()).getName().toLowerCase().trim())) {
            return true;
        }
        if (mSelectedCustomerFromSpinner.getCustomerName() != null && !mSelectedCustomerFromSpinner.getCustomerName().toLowerCase().trim().equals(mCustomerNameInput.getText().toString().toLowerCase().trim())) {
            return true;
        }
        // The email is compared ignoring case, after trimming the input.
        if (mSelectedCustomerFromSpinner.getEmail() != null && !mSelectedCustomerFromSpinner.getEmail().toLowerCase().equals(mCustomerEmailInput.getText().toString().trim().toLowerCase())) {
            return true;
        }
        // The stored mobile is lower-cased and the input only trimmed; for digits this changes
        // nothing.
        if (mSelectedCustomerFromSpinner.getMobile() != null && !mSelectedCustomerFromSpinner.getMobile().toLowerCase().equals(mCustomerMobileInput.getText().toString().trim())) {
            return true;
        }

        if (mSelectedCustomerFromSpinner.getAge() != null && !mSelectedCustomerFromSpinner.getAge().trim().equals(mCustomerAgeInput.getText().toString().trim())) {
            return true;
        }
        // Gender counts as changed only when a checked button disagrees with the stored letter;
        // with neither button checked, nothing differs here.
        if (mSelectedCustomerFromSpinner.getGender() != null && mMaleRadioButton.isChecked() && !"m".equalsIgnoreCase(mSelectedCustomerFromSpinner.getGender().toLowerCase())) {
            return true;
        } else if (mSelectedCustomerFromSpinner.getGender() != null && mFemaleRadioButton.isChecked() && !"f".equalsIgnoreCase(mSelectedCustomerFromSpinner.getGender().toLowerCase())) {
            return true;
        }

        return false;
    }

    /**
     * The server decides whether the email may be used. A non-empty status in the reply replaces
     * mEmailVerificationStatus even when the check fails. On failure the user can still continue
     * through showEmailChangedDialog. On a network error the loading dialog closes and the flow
     * stops with the error's message.
     */
    private void handleEmailValidation(boolean isUpdate) {
        // Uses the shared loading dialog; both the reply and the error path close it before
        // acting.
        AppUtils.showDialogSafely(mActivity, mLoadingDialog);
        PhleboGeneralRequest phleboRequest = new PhleboGeneralRequest();
        phleboRequest.setEmail(mCustomerEmailInput.getText().toString());
        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboRequest);
        GenericRequest<FindCustomerResponse> request = new GenericRequest<FindCustomerResponse>(mActivity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Common_api/validateEmail", FindCustomerResponse.class, requestClass, response -> {
            AppUtils.dismissDialogSafely(mActivity, mLoadingDialog);
            if (response.getData() != null && !TextUtils.isEmpty(response.getData().getEmailVerificationStatus())) {
                mEmailVerificationStatus = response.getData().getEmailVerificationStatus();
            }
            if (response.isSuccess()) {
                if (isUpdate) {
                    updateCustomerDetails();
                } else {
                    submitBooking();
                }
            } else {
                showEmailChangedDialog(isUpdate, response.getMessage());
            }
        }, error -> {
            AppUtils.dismissDialogSafely(mActivity, mLoadingDialog);
            ToastUtils.showToastMessage(mActivity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
        });
        PhleboApplication.getVolleyQueue().add(request);
    }

    /**
     * Adds only the typed mobile to the current family record (customer id mCustomerId), with no
     * patient list. On success addPatientAndLoadFamily reloads the family and closes the OTP
     * dialog; on a rejected reply the server's patient message is shown.
     */
    private void submitNewPatientFromOtp(Dialog otpDialog, Activity activity, LinearLayout llOtpView, LinearLayout llSuccessView, TextView btnSuccess, TextView txtOtpVerify, String otp) {
        AppUtils.showDialogSafely(mActivity, mLoadingDialog);
        AddPatientRequest addPatientRequest = new AddPatientRequest();
        addPatientRequest.setPhleboId(PhleboApplication.getUserData().getUser().getUserId());
        addPatientRequest.setSource("phlebo_app");
        addPatientRequest.setUserId(mCustomerUserId);
        addPatientRequest.setServiceType("sample_collection");
        PatientAddress patientAddress = new PatientAddress();
        patientAddress.setMobile(mCustomerMobileInput.getText().toString());
        patientAddress.setCustomerId(mCustomerId);
        addPatientRequest.setAddress(patientAddress);
        RequestClass requestClass = new RequestClass();
        requestClass.setData(addPatientRequest);
        Logger.log("saveFutureAddressAndPatientData", "saveFutureAddressAndPatientData" + new JsonSerializer().toJson(requestClass));
        GenericRequest<NewUserCreateResponse> request = new GenericRequest<>(mActivity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Phleboapp/addNewPatientDetails", NewUserCreateResponse.class, requestClass, response -> {
            AppUtils.dismissDialogSafely(mActivity, mLoadingDialog);
            Logger.log("AddPatientResponse", "AddPatientResponse" + new JsonSerializer().toJson(response));
            if (response.isSuccess()) {
                addPatientAndLoadFamily(otpDialog, llOtpView, response);
            } else {
                DialogUtils.showMessageDialog(mActivity, response.getMessagePatient());
            }
        }, error -> AppUtils.dismissDialogSafely(mActivity, mLoadingDialog));
        PhleboApplication.getVolleyQueue().add(request);
    }

    /**
     * Opens the date picker at the current DOB when the field holds a date in the "dd MMM yyyy"
     * display pattern, otherwise at today. The picked date is written back in the same pattern,
     * and the age field is updated with it.
     */
    private void showDOBCalender() {
        Calendar calendar = Calendar.getInstance();
        if (!getString(R.string.date_of_birth).equalsIgnoreCase(mCustomerDobInput.getText().toString())) {
            Date parseCalenDate = AppUtils.parseDateWithPattern("dd MMM yyyy", mCustomerDobInput.getText().toString());
            if (parseCalenDate != null) {
                calendar.setTime(parseCalenDate);
            }
        }
        DatePickerDialog datePicker = DatePickerDialog.newInstance((view, year, monthOfYear, dayOfMonth) -> {

            // Picker months start at 0, hence the +1: 5 March 1990 arrives as month 2 and becomes
            // "5/3/1990", which is reformatted from dd/MM/yyyy to the dd MMM yyyy display pattern.
            String dateInDDMMYYYY = AppUtils.reformatDate(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year, "dd/MM/yyyy", "dd MMM yyyy");
            // Marks the DOB as set by code, so the age text set below does not make AgeTextWatcher
            // overwrite the chosen date.
            dobAutoFiilled = true;
            if (dateInDDMMYYYY != null && dateInDDMMYYYY.isEmpty() && dobFallback != null && !dobFallback.isEmpty()) {
                mCustomerDobInput.setText(dobFallback);
            } else {
                mCustomerDobInput.setText(dateInDDMMYYYY);
            }
            // The record's stored age is reused only when the record had an age but no DOB;
            // otherwise the age is computed from the picked date.
            if (TextUtils.isEmpty(dobFallback) && ageFallback != null && !ageFallback.isEmpty()) {
                mCustomerAgeInput.setText(ageFallback);
            } else {
                mCustomerAgeInput.setText(AppUtils.calculateAgeFromDate(year, monthOfYear + 1, dayOfMonth));
            }

        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The latest selectable birth date is today minus the minimum age, and the earliest is
        // today minus the maximum age. With limits 1 and 100 the picker spans 100 years ago to one
        // year ago.
        Calendar maxDate = Calendar.getInstance();
        maxDate.add(Calendar.YEAR, -PreferenceHelper.getMinAgeForSampleCollection(mActivity));

        Calendar minDate = Calendar.getInstance();
        minDate.add(Calendar.YEAR, -PreferenceHelper.getMaxAgeForSampleCollection(mActivity));

        datePicker.setMinDate(minDate);
        datePicker.setMaxDate(maxDate);
        datePicker.setAccentColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
        datePicker.show(((FragmentActivity) mActivity).getSupportFragmentManager(), getString(R.string.calender));
    }


    /**
     * Creates one new patient from the whole form under mCustomerUserId and shows the dialog's
     * success view when the server accepts it. Gender is "M", "F" or empty, and the DOB is
     * converted from the display pattern to day-month-year.
     */
    private void submitNewPatient(Activity activity, LinearLayout llOtpView, LinearLayout llSuccessView, TextView btnSuccess, TextView txtOtpVerify, String otp) {
        AppUtils.showDialogSafely(mActivity, mLoadingDialog);
        AddPatientRequest addPatientRequest = new AddPatientRequest();
        addPatientRequest.setPhleboId(PhleboApplication.getUserData().getUser().getUserId());
        addPatientRequest.setSource("phlebo_app");
        addPatientRequest.setUserId(mCustomerUserId);
        addPatientRequest.setServiceType("sample_collection");
        String gender = "";
        if (mMaleRadioButton.isChecked()) {
            gender = "M";
        } else if (mFemaleRadioButton.isChecked()) {
            gender = "F";
        }
        ArrayList<CustomerMappingData> listOfNewPatients = new ArrayList<>();
        CustomerMappingData customerMappingData = new CustomerMappingData();
        customerMappingData.setAge(mCustomerAgeInput.getText().toString());
        customerMappingData.setDob(AppUtils.convertDisplayDateToDmy(mCustomerDobInput.getText().toString()));
        customerMappingData.setEmail(mCustomerEmailInput.getText().toString());
        // Runs of spaces in the name are normalised before sending, as updateCustomerDetails also
        // does.
        customerMappingData.setName(AppUtils.normalizeSpaces(mCustomerNameInput.getText().toString()));
        customerMappingData.setMobile(mCustomerMobileInput.getText().toString());
        customerMappingData.setRelation(((NewBookingStateResponse.State) mRelationSpinner.getSelectedItem()).getName());
        // A patient without an email is always sent status "0"; otherwise the status left by the
        // last email check or record fill is used.
        if (TextUtils.isEmpty(mCustomerEmailInput.getText().toString())) {
            customerMappingData.setEmailVerificationStatus("0");
        } else {
            customerMappingData.setEmailVerificationStatus(mEmailVerificationStatus);
        }
        customerMappingData.setIsVerified("0");
        customerMappingData.setGender(gender);
        // Each new patient gets a fresh client-side uid from generateCustomerId.
        customerMappingData.setCustomerUid(generateCustomerId());
        customerMappingData.setSource("phlebo_app");
        listOfNewPatients.add(customerMappingData);
        addPatientRequest.setPatients(listOfNewPatients);
        RequestClass requestClass = new RequestClass();
        requestClass.setData(addPatientRequest);
        Logger.log("saveFutureAddressAndPatientData", "saveFutureAddressAndPatientData" + new JsonSerializer().toJson(requestClass));
        GenericRequest<NewUserCreateResponse> request = new GenericRequest<>(mActivity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Phleboapp/addNewPatientDetails", NewUserCreateResponse.class, requestClass, response -> {
            AppUtils.dismissDialogSafely(mActivity, mLoadingDialog);
            Logger.log("AddPatientResponse", "AddPatientResponse" + new JsonSerializer().toJson(response));
            // On success the dialog switches to its success view, whose enabled button then
            // finishes the activity.
            if (response.isSuccess()) {
                btnSuccess.setSelected(true);
                btnSuccess.setEnabled(true);
                llOtpView.setVisibility(View.GONE);
                llSuccessView.setVisibility(View.VISIBLE);
            } else {
                DialogUtils.showMessageDialog(mActivity, response.getMessagePatient());
            }
        }, error -> AppUtils.dismissDialogSafely(mActivity, mLoadingDialog));
        PhleboApplication.getVolleyQueue().add(request);
    }


    /**
     * Shows the server's email message with Yes and No. Yes continues with the step a passed check
     * would have taken (profile update or booking), and No only closes the prompt, which ends the
     * add flow.
     */
    private void showEmailChangedDialog(boolean isUpdate, String message) {

        new android.app.AlertDialog.Builder(mActivity).setCancelable(false).setMessage(message)
                .setNegativeButton(getString(R.string.no), (dialog, which) -> dialog.dismiss()).setPositiveButton(getString(R.string.yes), (dialog, which) -> {

            if (isUpdate) {
                updateCustomerDetails();
            } else {
                submitBooking();
            }
            dialog.dismiss();

        }).show();
    }

    /**
     * Flattens every included test of every chosen package into SelectTestIds, each with its
     * package's related, upsell and cross-sell values and a tat from keyValueTestTat. Each call
     * builds a new list.
     */
    private ArrayList<SelectTestIds> buildSelectTestProductArray() {
        ArrayList<SelectTestIds> selectTestProductArr = new ArrayList<>();
        if (mPatientPackageList.size() > 0) {
            for (int i = 0; i < mPatientPackageList.size(); i++) {
                for (int j = 0; j < mPatientPackageList.get(i).getSearchDataExacts().size(); j++) {
                    // An included test's id is "type_id" and its price id is appended, then split
                    // into three at the first two underscores. Example: id "pkg_12", price id "5",
                    // gives "pkg_12_5", so the type is pkg, the test id 12 and the cost id 5.
                    String pckPriceIdTestTag = mPatientPackageList.get(i).getSearchDataExacts().get(j).getId() + "_" + mPatientPackageList.get(i).getSearchDataExacts().get(j).getPriceId();
                    String[] data = pckPriceIdTestTag.split("_", 3);
                    SelectTestIds selectTestIds = new SelectTestIds();
                    selectTestIds.setTestId(data[1]);
                    selectTestIds.setTestType(data[0]);
                    selectTestIds.setCostId(data[2]);
                    selectTestIds.setRelatedId(mPatientPackageList.get(i).getRelatedId());
                    selectTestIds.setIsUpsell(mPatientPackageList.get(i).getUpSell());
                    selectTestIds.setIsCrosssell(mPatientPackageList.get(i).getCrossSell());
                    // The tat key is type plus "_" plus id, as in "pkg_12"; String.valueOf turns a
                    // missing entry into the text "null".
                    selectTestIds.setTestTat(String.valueOf(keyValueTestTat.get(data[0] + "_" + data[1])));
                    selectTestProductArr.add(selectTestIds);
                }
            }
        }
        return selectTestProductArr;
    }

    /**
     * Shows the server's message; OK closes the whole host activity, since the booking was
     * accepted.
     */
    private void showDuplicateCustomerAlertTwo(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
            mActivity.finish();
            dialog.dismiss();
        });
        builder.show();

    }

    /**
     * Runs every check needed before booking, in order: form fields and family rules, at least one
     * package or service, age within limits, a mobile for "self", then the preferred date and time
     * when services exist. The last check rejects a mobile only when it and mCustomerId both match
     * a customer already on the booking.
     */
    public boolean isReadyToAddPatient() {

        //Validation for inputs data
        if (!isFormValid()) {
            return false;
        } else if (mPatientPackageList.size() < 1 && mServicesListModels.size() < 1) {
            ToastUtils.showToastRes(mActivity, R.string.select_a_package, Toast.LENGTH_LONG);
            return false;
        } else if (PreferenceHelper.getMinAgeForSampleCollection(mActivity) > Integer.parseInt(mCustomerAgeInput.getText().toString()) || Integer.parseInt(mCustomerAgeInput.getText().toString()) > PreferenceHelper.getMaxAgeForSampleCollection(mActivity)) {
            ToastUtils.showToastMessage(mActivity, String.format(getResources().getString(R.string.age_limit_string), PreferenceHelper.getMinAgeForSampleCollection(mActivity), PreferenceHelper.getMaxAgeForSampleCollection(mActivity)), Toast.LENGTH_SHORT);
            return false;
        } else if ("self".equalsIgnoreCase(((NewBookingStateResponse.State) mRelationSpinner.getSelectedItem()).getName()) && "".equalsIgnoreCase(mCustomerMobileInput.getText().toString())) {
            ToastUtils.showToastMessage(mActivity, "Please use addon feature for existing customer.", Toast.LENGTH_SHORT);
            return false;
        } else if (mServicesListModels.size() > 0 && mPreferDateButton.getText().toString().equalsIgnoreCase(getString(R.string.select_prefer_date))) {
            ToastUtils.showToastMessage(mActivity, "Select Prefer date", Toast.LENGTH_SHORT);
            return false;
        } else if (mServicesListModels.size() > 0 && (mPreferTimeSpinner.getSelectedItem() == null || "0".equalsIgnoreCase(((NewBookingStateResponse.State) mPreferTimeSpinner.getSelectedItem()).getId()))) {
            ToastUtils.showToastMessage(mActivity, "Select Prefered Time slots", Toast.LENGTH_SHORT);
            return false;
        } else if (!TextUtils.isEmpty(mCustomerMobileInput.getText().toString())) {
            // Requires mCustomerIdList, which onAttach reads from the "added_customer" argument.
            for (int i = 0; i < mCustomerIdList.size(); i++) {
                if (mCustomerMobileInput.getText().toString().equalsIgnoreCase(mCustomerIdList.get(i).getCustomerphone()) && mCustomerId.equalsIgnoreCase(mCustomerIdList.get(i).getCustomerid())) {
                    ToastUtils.showToastMessage(mActivity, "This phone number is already exist with customer", Toast.LENGTH_SHORT);
                    return false;
                }
            }
            return true;
        } else return true;

    }


    /**
     * onAttach reads the fragment arguments, so any must be set on the returned fragment before it
     * is attached.
     */
    public static AddCustomerFragment newInstance() {
        return new AddCustomerFragment();
    }

    /**
     * Sends the booking add-on with the form, chosen packages and services. It first checks that
     * each gender-specific package suits the checked gender; a mismatch flags the package,
     * refreshes the list and sends nothing. Example: a package for "Female" with Male checked is
     * flagged and the call stops.
     */
    private void submitAddOnBooking() {
        CustomerBookingRequest customerBookingRequest = new CustomerBookingRequest();
        String gender = "";
        String packageGender = "";
        if (mMaleRadioButton.isChecked()) {
            gender = "M";
            packageGender = "Male";
        } else if (mFemaleRadioButton.isChecked()) {
            gender = "F";
            packageGender = "Female";
        }
        boolean removePck = false;
        if (mPatientPackageList != null) {
            for (int i = 0; i < mPatientPackageList.size(); i++) {
                if (mPatientPackageList.get(i).isGenderSpecific()) {
                    if (!mPatientPackageList.get(i).getPackageForgender().equalsIgnoreCase(packageGender)) {
                        ToastUtils.showToastMessage(mActivity, "You have changed the gender. Please remove gender specific test.", Toast.LENGTH_SHORT);
                        mPatientPackageList.get(i).setShowError(true);
                        removePck = true;
                    } else {
                        mPatientPackageList.get(i).setShowError(false);
                    }
                }
            }
        }
        if (removePck) {
            mPackageListAdapter2.notifyDataSetChanged();
            return;
        }
        AppUtils.showDialogSafely(mActivity, mLoadingDialog);
        String customerID;
        // "0".equalsIgnoreCase(null) is false, so a null mCustomerId is caught by the second test;
        // both cases send "-1".
        if ("0".equalsIgnoreCase(mCustomerId) || mCustomerId == null) {
            customerID = "-1";
        } else {
            customerID = mCustomerId;
        }

        customerBookingRequest.setUser_id(mCustomerUserId);
        CustomerBookingRequest.TestPackage testPackage = new CustomerBookingRequest.TestPackage();
        // mPackageId and mCostId hold only the latest package result; the full set goes in the
        // package array below.
        testPackage.setPackage_id(mPackageId);
        testPackage.setCostId(mCostId);
        customerBookingRequest.setTest_package(testPackage);
        customerBookingRequest.setBooking_id(mBookingId);
        customerBookingRequest.setCustomer_id(customerID);
        customerBookingRequest.setCustomer_name(mCustomerNameInput.getText().toString());
        customerBookingRequest.setCustomer_relation(((NewBookingStateResponse.State) mRelationSpinner.getSelectedItem()).getName());
        customerBookingRequest.setCustomer_mobile(mCustomerMobileInput.getText().toString());
        customerBookingRequest.setEmailVerificationStatus(mEmailVerificationStatus);
        customerBookingRequest.setCustomer_age(mCustomerAgeInput.getText().toString());
        customerBookingRequest.setCustomer_dob(AppUtils.convertDisplayDateToDmy(mCustomerDobInput.getText().toString()));
        customerBookingRequest.setPhlebo_id(PhleboApplication.getUserData().getUser().getUserId());
        customerBookingRequest.setCustomer_gender(gender);
        customerBookingRequest.setSource("phlebo_app");
        customerBookingRequest.setAuth_token(PhleboApplication.getUserData().getUser().getAuthToken());
        customerBookingRequest.setCustomer_email(mCustomerEmailInput.getText().toString());
        customerBookingRequest.setPreferedDate(mPreferDateButton.getText().toString());
        customerBookingRequest.setServiceData(mServicesListModels);
        customerBookingRequest.setPackageArr(buildSelectTestProductArray());
        Logger.log("getPackageArrAddonCustomer", "getPackageArrAddonCustomer" + new JsonSerializer().toJson(buildSelectTestProductArray()));
        customerBookingRequest.setPreferTime(((NewBookingStateResponse.State) mPreferTimeSpinner.getSelectedItem()).getName());
        customerBookingRequest.setPreferTimeId(((NewBookingStateResponse.State) mPreferTimeSpinner.getSelectedItem()).getId());
        // 1 marks a booking of services alone, when no package test was chosen.
        customerBookingRequest.setIsonlyService(buildSelectTestProductArray().size() == 0 ? 1 : 0);
        RequestClass requestClass = new RequestClass();
        requestClass.setData(customerBookingRequest);
        GenericRequest<UserData> request = new GenericRequest<>(mActivity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "phlebos_rest_api/addon_package", UserData.class, requestClass, loginRsp -> {
            AppUtils.dismissDialogSafely(mActivity, mLoadingDialog);
            // A zero phlebo status shows an error dialog whatever the success flag; otherwise
            // success either shows the server message with an OK that finishes, or toasts and
            // finishes at once.
            if (AppUtils.isNotZero(loginRsp.getPhleboStatus())) {
                if (loginRsp.isSuccess()) {
                    if (loginRsp.getShowMessage() > 0) {
                        showDuplicateCustomerAlertTwo(loginRsp.getMessage());
                    } else {
                        ToastUtils.showToastMessage(mActivity, loginRsp.getMessage(), Toast.LENGTH_SHORT);
                        mActivity.finish();
                    }
                } else {
                    ToastUtils.showToastMessage(mActivity, loginRsp.getMessage(), Toast.LENGTH_SHORT);
                }
            } else {
                DialogUtils.showErrorDialog(mActivity, loginRsp.getMessage());
            }
        }, error -> {

            AppUtils.dismissDialogSafely(mActivity, mLoadingDialog);
            ToastUtils.showToastMessage(mActivity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
        });
        PhleboApplication.getVolleyQueue().add(request);
    }

    /**
     * Undoes a phone search when the number changes. The form is cleared and the customer picker
     * hidden only while that picker is showing and resets are not suppressed; the add section
     * comes back if allowed. The "patient for" label is hidden in every case.
     */
    private void resetCustomerDetails() {
        if (!isSuppressPhoneTW && mCustomerViewSpinner != null && mCustomerViewSpinner.getVisibility() == View.VISIBLE) {
            clearCustomerForm();
            mCustomerViewSpinner.setVisibility(View.GONE);
            mCustomerViewSpinner.setSelection(0);
            if (patientDetailsButton != null && isSowAddButton == 1) {
                mAddPatientForm.setVisibility(View.VISIBLE);
            }
        }
        if (mPatientForText != null && mPatientForText.getVisibility() == View.VISIBLE) {
            mPatientForText.setVisibility(View.GONE);
        }
    }

    /**
     * Sums package prices except the one at pos, but returns 0 unless some package, pos included,
     * is priced 0. Prices [500, 0, 300] with pos 2 give 500, and [500, 300] give 0. Prices are
     * decimal strings, as in the totals.
     */
    public int getTotalPriceExcept(int pos) {
        double value = 0;
        int zeroPriceFlag = 0;
        if (mPatientPackageList.size() > 0) {
            for (int di = 0; di < mPatientPackageList.size(); di++) {
                if (pos != di)
                    value = value + Double.parseDouble(mPatientPackageList.get(di).getPackagePrice());
                if (Double.parseDouble(mPatientPackageList.get(di).getPackagePrice()) == 0) {
                    zeroPriceFlag = 1;
                }

            }
        }
        // The cast truncates: a sum of 499.5 becomes 499.
        return zeroPriceFlag == 0 ? 0 : (int) value;
    }

    /**
     * Recomputes the shown total from service prices plus package prices. It does nothing until a
     * package price has arrived in mPrice, and unlike resetTotalPrice it does not catch a bad
     * price.
     */
    private void updateTotalPrice() {
        if (mPrice != null && mSubscriptionPriceText != null) {
            double prc = 0.0;
            if (mServicesListModels.size() > 0) {
                for (int x = 0; x < mServicesListModels.size(); x++) {
                    prc = prc + Double.parseDouble(mServicesListModels.get(x).getPrice());
                }
            }
            if (mPatientPackageList.size() > 0) {
                for (int i = 0; i < mPatientPackageList.size(); i++) {
                    prc = prc + Double.parseDouble(mPatientPackageList.get(i).getPackagePrice());
                }
            }
            // The total is shown after the currency sign resource as a Double, so 800 shows as
            // "800.0".
            mSubscriptionPriceText.setText(String.format("%s%s", getString(R.string.rupees_sign), Double.valueOf(prc)));
        }
    }

    /**
     * Returns the form to a blank new-patient state: text fields, gender, email status and
     * mCustomerId are reset, and the relation spinner gets a fresh full list. The DOB field and
     * the chosen packages and services are left as they are.
     */
    private void clearCustomerForm() {
        showDialog = true;
        mCustomerNameInput.setText("");
        mCustomerSelected = false;
        mCustomerAgeInput.setText("");
        mCustomerEmailInput.setText("");
        // Clearing the mobile fires PhoneTextWatcher; an empty number takes its reset path after
        // the delay.
        mCustomerMobileInput.setText("");
        mGenderRadioGroup.clearCheck();
        mEmailVerificationStatus = "0";
        mCustomerId = "0";
        mRelationSpinner.setEnabled(true);
        mRelationSpinner.setSelection(0, false);
        ArrayAdapter<NewBookingStateResponse.State> arrayAdapter = new ArrayAdapter<>(mActivity, R.layout.simple_dropdown_item, selfRelationStates());
        mRelationSpinner.setAdapter(arrayAdapter);
        mCustomerViewSpinner.setVisibility(View.GONE);
        mPatientForText.setVisibility(View.GONE);
        mSubscriptionText.setText("");
        lastSearchedPhone = "";
        mSubscriptionPriceText.setText("");

    }

    void submitBooking() {
        // A typed mobile that has not been verified is checked against the server first;
        // searchCustomersForValidation then calls submitAddOnBooking when allowed. A verified or
        // empty mobile books directly.
        if (!TextUtils.isEmpty(mCustomerMobileInput.getText().toString()) && verifiedRow.getVisibility() == View.GONE) {
            searchCustomersForValidation(mCustomerMobileInput.getText().toString());
        } else {
            submitAddOnBooking();
        }
    }

    /**
     * An existing family member passes without the in-law gender rules, which apply only to new
     * entries. While customers is not loaded, no one counts as an existing member.
     */
    boolean isCustomerIdPresent() {
        for (int a = 0; customers != null && a < customers.size(); a++) {
            if (mCustomerId.equalsIgnoreCase(customers.get(a).getCustomerId())) {
                return true;
            }
        }

        // Relations are matched by their spinner text, so these names must equal the entries in
        // selfRelationStates and getRelationStatesWithoutSelf, ignoring case.
        if (((NewBookingStateResponse.State) mRelationSpinner.getSelectedItem()).getName().equalsIgnoreCase("Father in law")) {
            if (mFemaleRadioButton.isChecked()) {
                ToastUtils.showToastMessage(mActivity, "Please select male gender for this relation", Toast.LENGTH_SHORT);
                return false;
            }
        }

        if (((NewBookingStateResponse.State) mRelationSpinner.getSelectedItem()).getName().equalsIgnoreCase("Mother in law")) {
            if (mMaleRadioButton.isChecked()) {
                ToastUtils.showToastMessage(mActivity, "Please select female gender for this relation", Toast.LENGTH_SHORT);
                return false;
            }
        }
        return true;
    }

    /**
     * Called by ServicesAdapter when a service is removed. When no services remain, the preferred
     * date and time controls are hidden, and the total is recomputed either way.
     */
    @Override
    public void onItemRemoved(int pos) {
        Logger.log("Alex", "serviceDataList.size() :" + mServicesListModels.size());
        if (mServicesListModels.size() < 1) {
            mPreferDateButton.setVisibility(View.GONE);
            mPreferTimeSpinner.setVisibility(View.GONE);
        }
        resetTotalPrice();
    }

    /**
     * Recomputes the shown total from services and packages. A package price that fails to parse
     * is logged and stops adding the remaining package prices, while a bad service price is not
     * caught.
     */
    private void resetTotalPrice() {
        double prc = 0.0;
        if (mServicesListModels.size() > 0) {
            for (int x = 0; x < mServicesListModels.size(); x++) {
                prc = prc + Double.parseDouble(mServicesListModels.get(x).getPrice());
            }
        }
        try {
            if (mPatientPackageList.size() > 0) {
                for (int i = 0; i < mPatientPackageList.size(); i++) {
                    prc = prc + Double.parseDouble(mPatientPackageList.get(i).getPackagePrice());
                }
            }
        } catch (Exception e) {
            Logger.log(LOG_TAG, "exception ouccurs: " + e.getMessage());
        }
        mSubscriptionPriceText.setText(String.format("%s%s", getString(R.string.rupees_sign), Double.valueOf(prc)));
    }

    /**
     * True when any customer found by phone has a user id equal to some family member's customer
     * id. For example, found ids ["", "42"] and family ids ["17", "42"] give true. Empty found ids
     * are skipped, and a null list on either side gives false.
     */
    boolean isNumberInFamily(ArrayList<FindCustomerResponse.Customer> phoneNumberExistedCustomers) {
        if (phoneNumberExistedCustomers != null && customers != null) {
            for (int x = 0; x < phoneNumberExistedCustomers.size(); x++) {
                String searchedUserId = phoneNumberExistedCustomers.get(x).getUser_id();
                if (!TextUtils.isEmpty(searchedUserId)) {
                    for (int a = 0; a < customers.size(); a++) {
                        if (!TextUtils.isEmpty(customers.get(a).getCustomerId())) {
                            if (customers.get(a).getCustomerId().equalsIgnoreCase(searchedUserId)) {
                                return true;
                            }
                        }

                    }
                }
            }
        }

        return false;
    }

    /**
     * For a new entry (mCustomerId "-1" or "0"), blocks a second "parent" whose checked gender
     * matches an existing parent's gender. Example: the family has a parent with gender "m",
     * "parent" is chosen and Male is checked, so "Male parent already added" is shown and false
     * returned.
     */
    boolean customerIdPresentCheck() {
        if (mCustomerId.equalsIgnoreCase("-1") || mCustomerId.equalsIgnoreCase("0")) {
            for (int a = 0; customers != null && a < customers.size(); a++) {
                if (customers.get(a).getRelation().equalsIgnoreCase("parent")) {
                    if (((NewBookingStateResponse.State) mRelationSpinner.getSelectedItem()).getName().equalsIgnoreCase("parent")) {
                        if (mMaleRadioButton.isChecked() && customers.get(a).getGender().equalsIgnoreCase("m")) {
                            ToastUtils.showToastMessage(mActivity, "Male parent already added", Toast.LENGTH_SHORT);
                            return false;
                        } else if (mFemaleRadioButton.isChecked() && customers.get(a).getGender().equalsIgnoreCase("f")) {
                            ToastUtils.showToastMessage(mActivity, "Female parent already added", Toast.LENGTH_SHORT);
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * For a new entry, blocks a "spouse" of the same gender as the family's "self" member.
     * Example: self has "f" and Female is checked, so "Spouse cannot be female" is shown.
     */
    boolean customerIdPresentCheck2() {
        if (mCustomerId.equalsIgnoreCase("-1") || mCustomerId.equalsIgnoreCase("0")) {
            for (int a = 0; customers != null && a < customers.size(); a++) {
                if (customers.get(a).getRelation().equalsIgnoreCase("self")) {
                    if (((NewBookingStateResponse.State) mRelationSpinner.getSelectedItem()).getName().equalsIgnoreCase("spouse")) {
                        if (mMaleRadioButton.isChecked() && customers.get(a).getGender().equalsIgnoreCase("m")) {
                            ToastUtils.showToastMessage(mActivity, "Spouse cannot be male", Toast.LENGTH_SHORT);
                            return false;
                        } else if (mFemaleRadioButton.isChecked() && customers.get(a).getGender().equalsIgnoreCase("f")) {
                            ToastUtils.showToastMessage(mActivity, "Spouse cannot be female", Toast.LENGTH_SHORT);
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Removes the package at adapterPosition, asking the server first to recalculate upsell prices
     * for the packages left. With no other package it removes locally at once. Otherwise it sends
     * the remaining products, the total without this package and this package's tests. A "true"
     * status means other prices change, so the user must confirm; any other reply removes at once
     * using the returned data.
     */
    @Override
    public void onPackageRemoved(int adapterPosition) {
        CheckUpsellProduct packageRequest = new CheckUpsellProduct();

        if (mPatientPackageList != null) {
            Logger.log("Alex", "adapterPosition :" + adapterPosition + " mPatientPackageList.size() : " + mPatientPackageList.size());
            Logger.log("Alex", "removePackageFromList() new Gson().toJson(mPatientPackageList.get(adapterPosition)) :" + new JsonSerializer().toJson(mPatientPackageList.get(adapterPosition)));
        }
        // An empty map means this was the only package, so there is nothing to recalculate.
        packageRequest.setStringArrayListMap(getPLogUtilsentListPrductArray(adapterPosition));
        if (packageRequest.getStringArrayListMap().size() < 1) {
            removePackageFromList(adapterPosition, null);
            return;
        }
        packageRequest.setBookingId(mBookingId);
        packageRequest.setSource("phlebo_app");
        packageRequest.setCityId(mCityId);
        // getTotalPriceExcept sends 0 unless some package is priced 0, in which case it sends the
        // sum of the others.
        packageRequest.setCurrentBookingAmount(String.valueOf(getTotalPriceExcept(adapterPosition)));
        ArrayList<SelectTestIds> list = new ArrayList<>();
        // The removed package's own tests, in the same "type_id" form with "||" or "," separators.
        String strArr[] = mPatientPackageList.get(adapterPosition).getPackageId().replace("||", ",").split(",");
        for (String pckId : strArr) {
            String[] data = pckId.split("_", 2);
            SelectTestIds selectTestIds = new SelectTestIds();
            selectTestIds.setTestType(data[0]);
            selectTestIds.setTestId(data[1]);
            list.add(selectTestIds);

        }
        packageRequest.setRemoveProductArr(list);
        packageRequest.setPhleboId(PhleboApplication.getUserData().getUser().getUserId());
        // Channel type and user are sent only when both are set
        if (!TextUtils.isEmpty(mChannelTypeId) && !TextUtils.isEmpty(mChannelPartnerId)) {
            packageRequest.setChannel_type(mChannelTypeId);
            packageRequest.setChannel_user(mChannelPartnerId);
        }

        MainDataClass mainDataClass = new MainDataClass();
        mainDataClass.setData(packageRequest);
        AppUtils.showDialogSafely(mActivity, mLoadingDialog);
        GenericRequest<CheckUpsellProductResponse> request = new GenericRequest<CheckUpsellProductResponse>(mActivity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Upsell_api/reCalculateUpsell", CheckUpsellProductResponse.class, mainDataClass, response -> {
            AppUtils.dismissDialogSafely(mActivity, mLoadingDialog);
            // The confirmation only appears for status "true"; No leaves the package in place.
            if ("true".equalsIgnoreCase(response.getStatus())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setMessage("Removing this package will also affect the addon package price. Do you want to remove this package ?");
                builder.setCancelable(false);
                builder.setNegativeButton(R.string.no, (dialog, which) -> dialog.dismiss())
                        .setPositiveButton(R.string.yes, (dialog, which) -> {
                            removePackageFromList(adapterPosition, response);
                            dialog.dismiss();
                        });
                builder.show();
            } else {
                removePackageFromList(adapterPosition, response);
            }

        }, error -> {
            AppUtils.dismissDialogSafely(mActivity, mLoadingDialog);
            ToastUtils.showToastMessage(mActivity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
        });
        PhleboApplication.getVolleyQueue().add(request);
    }

    /**
     * Removes the package and its tests from mSelectedServiceItem, applies any recalculated prices
     * to the packages left, then redraws and retotals. response is null when no recalculation was
     * requested.
     */
    private void removePackageFromList(int adapterPosition, CheckUpsellProductResponse response) {
        // Here the packageId is split on commas only, into "type_id" entries.
        String strArr[] = mPatientPackageList.get(adapterPosition).getPackageId().split(",");
        for (String pckId : strArr) {
            String[] data = pckId.split("_", 2);
            for (int l = 0; l < mSelectedServiceItem.size(); l++) {
                if (data[1].equalsIgnoreCase(mSelectedServiceItem.get(l).getTestId()) && data[0].equalsIgnoreCase(mSelectedServiceItem.get(l).getTestType())) {
                    mSelectedServiceItem.remove(l);
                    // Steps back after a removal so the element that shifted into index l is
                    // checked too; for tests [A, A, B] removing A, both copies go.
                    l--;
                }
            }
        }
        // The package is removed only after its tests, since the lookup above reads its packageId.
        mPatientPackageList.remove(adapterPosition);

        if (response != null) {
            if (response.getData() != null) {
                for (int a = 0; a < response.getData().size(); a++) {
                    for (int b = 0; b < mPatientPackageList.size(); b++) {
                        // Matching is a substring test: a package is updated when its id contains
                        // both the returned related id and the related type text. It then takes
                        // the original price and the returned upsell, related id and deal type,
                        // with "0" or "" for empty values.
                        if (mPatientPackageList.get(b).getPackageId().contains(response.getData().get(a).getRelated_deal_type_id())) {
                            if (mPatientPackageList.get(b).getPackageId().contains(response.getData().get(a).getRelated_deal_type())) {
                                mPatientPackageList.get(b).setPackagePrice(response.getData().get(a).getOriginal_price());
                                mPatientPackageList.get(b).setUpSell(TextUtils.isEmpty(response.getData().get(a).getIs_upsell()) ? "0" : response.getData().get(a).getIs_upsell());
                                mPatientPackageList.get(b).setRelatedId(TextUtils.isEmpty(response.getData().get(a).getRelated_deal_type_id()) ? "0" : response.getData().get(a).getRelated_deal_type_id());
                                mPatientPackageList.get(b).setDealType(TextUtils.isEmpty(response.getData().get(a).getRelated_deal_type()) ? "" : response.getData().get(a).getRelated_deal_type());
                            }
                        }
                    }
                }
            }
        }
        // updateTotalPrice rereads the prices just changed.
        mPackageListAdapter2.notifyDataSetChanged();
        updateTotalPrice();

    }

    /**
     * Handles results from the package screen (53), the services screen (24) and the barcode
     * scanner. Only the package and barcode results require RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 53) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String packageName = data.getStringExtra("package");
                mCostId = data.getStringExtra("costid");
                mPackageId = data.getStringExtra("packageid");
                mPrice = data.getStringExtra("package_price");
                String tatArr = data.getStringExtra("includedTests");
                // The included tests arrive as JSON text and are parsed with Gson's TypeToken into
                // SearchDataExact; populateTatMap then fills keyValueTestTat before the lookups
                // below use it.
                searchDataExacts = (ArrayList<SearchDataExact>) new JsonSerializer().fromJson(tatArr, new TypeToken<ArrayList<SearchDataExact>>() {
                }.getType());
                populateTatMap(searchDataExacts);
                // Upsell or cross-sell data; when it is absent, the package's own tests are used.
                ArrayList<CheckUpsellProductResponse.Data> mData = (ArrayList<CheckUpsellProductResponse.Data>) data.getSerializableExtra("IS_UPSHELL_CROSSSHELL");
                PatientPackage patientPackage = new PatientPackage();
                patientPackage.setCostId(mCostId);
                patientPackage.setPackageId(mPackageId);
                patientPackage.setPackageName(packageName);
                patientPackage.setPackagePrice(mPrice);
                patientPackage.setGenderSpecific(data.getBooleanExtra("ONLY_GENDER_SPECIFIC", false));
                patientPackage.setPackageForgender(data.getStringExtra("PACKAGE_ONLY_FOR_GENDER"));
                patientPackage.setSearchDataExacts(searchDataExacts);
                // Without upsell data, every "type_id" entry of the package id becomes one test,
                // with its tat looked up by that whole entry.
                if (mData == null) {
                    String strArr[] = mPackageId.split(",");
                    for (String pckId : strArr) {
                        String[] typeAndId = pckId.split("_", 2);
                        SelectTestIds test_ids = new SelectTestIds();
                        test_ids.setTestId(typeAndId[1]);
                        test_ids.setTestType(typeAndId[0]);
                        test_ids.setTestTat(String.valueOf(keyValueTestTat.get(pckId)));
                        mSelectedServiceItem.add(test_ids);
                    }
                } else {
                    // With upsell data, each item becomes one test, from its related deal type and
                    // id, with its own related id and flags.
                    for (int i = 0; i < mData.size(); i++) {
                        SelectTestIds testid = new SelectTestIds();
                        testid.setTestId(mData.get(i).getRelated_deal_type_id());
                        testid.setRelatedId(mData.get(i).getId());
                        testid.setIsCrosssell(mData.get(i).getIs_crosssell());
                        testid.setIsUpsell(mData.get(i).getIs_upsell());
                        testid.setTestType(mData.get(i).getRelated_deal_type());
                        testid.setTestTat(String.valueOf(keyValueTestTat.get(mData.get(i).getRelated_deal_type() + "_" + mData.get(i).getRelated_deal_type_id())));
                        mSelectedServiceItem.add(testid);
                        // The package's related id, cross-sell and upsell are overwritten on every
                        // pass, so the last item's values stay.
                        patientPackage.setRelatedId(mData.get(i).getId());
                        patientPackage.setCrossSell(mData.get(i).getIs_crosssell());
                        patientPackage.setUpSell(mData.get(i).getIs_upsell());
                    }
                }
                mPatientPackageList.add(patientPackage);
                resetTotalPrice();
                PackageSelectedList packageSelectedList = new PackageSelectedList(mPackageId, packageName, mPrice);
                mPackageSelectedLists.add(packageSelectedList);
                Logger.log("Alex", "mPackageSelectedLists : " + mPackageSelectedLists.size());
                Logger.log("Alex", "mPatientPackageList : " + new JsonSerializer().toJson(mPatientPackageList));
                // A new adapter is built for each added package and re-registered for removals.
                mPackageListAdapter2 = new PackageListAdapter2(mActivity, mPatientPackageList, "", null, null);
                mPackageListAdapter2.setOnPackageRemovedListener(this);
                mPackagesView.setAdapter(mPackageListAdapter2);
            }
        } else if (requestCode == 24) {
            // resultCode is not checked here; any returned data adds the service.
            if (data != null) {
                ServicesListModel.Datum datum = (ServicesListModel.Datum) data.getSerializableExtra("package");
                Logger.log(LOG_TAG, "AddCustomerFragment mPackagePrice : " + new JsonSerializer().toJson(datum));
                mServicesListModels.add(datum);
                // Preferred slots are fetched each time a service is added; the date and time
                // controls appear because services need them.
                loadPreferredSlots();
                mPreferDateButton.setVisibility(View.VISIBLE);
                mPreferTimeSpinner.setVisibility(View.VISIBLE);
                ServicesAdapter mServicesAdapter = new ServicesAdapter(mActivity, mServicesListModels);
                mServicesAdapter.setOnItemRemovedListener(this);
                mServicesView.setAdapter(mServicesAdapter);
                resetTotalPrice();
            }
        } else if (requestCode == AppConstants.BARCODE_SCANNER) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String barcodeData = data.getStringExtra("result");
                    mCustomerNameInput.setText(barcodeData);
                    AppUtils.setEnabledRecursively(mCustomerNameInput, false);
                }
            }
        }
    }


    /**
     * Reads the booking context from the arguments before the views exist, since onCreate and
     * onCreateView use these values. A key missing from the bundle leaves null, 0 or false.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();

        if (bundle != null) {
            mCustomerUserId = bundle.getString("user_id");
            mBookingId = bundle.getString("booking_id");
            mCityId = bundle.getString("cityid");
            mChannelPartnerId = bundle.getString("channel_partner_id");
            mChannelTypeId = bundle.getString("channel_type_id");
            mCampId = bundle.getString("camp_id");
            mLeadTestType = bundle.getString("phlebo_lead_test_type");
            // Customers already on the booking; it is used to block duplicate phones and to hide
            // members already added.
            mCustomerIdList = (ArrayList) bundle.getSerializable("added_customer");
            mIsAffiliateCompanyCode = bundle.getBoolean("issaffiliateCompanyCode");
            isSowAddButton = bundle.getInt("ShowPatientAddButton");
            maxCustomerLimit = bundle.getInt("maxCustomerLimit");
        }
        Logger.log(LOG_TAG, "AddCustomerFragment  mCustomerIdList : " + new JsonSerializer().toJson(mCustomerIdList));
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    /**
     * Routes clicks from the form's buttons, date field and pickers; most are wrapped in
     * ClickListenerWrapper in onCreateView.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            // Add button: after isReadyToAddPatient passes, changed details of a picked member are
            // saved first, then the booking is sent, with the server email check inserted when the
            // email is neither empty nor already accepted.
            case R.id.txv_add_new_patient: {
                if (isReadyToAddPatient()) {
                    if (isPatientDetailsChanged()) {
                        // For changed details, the email check is skipped when the email is empty
                        // or equals the record's email, ignoring case after trimming the input.
                        if (TextUtils.isEmpty(mCustomerEmailInput.getText().toString()) || (mSelectedCustomerFromSpinner.getEmail() != null && mCustomerEmailInput.getText().toString().trim().equalsIgnoreCase(mSelectedCustomerFromSpinner.getEmail().toLowerCase()))) {
                            updateCustomerDetails();
                        } else {
                            handleEmailValidation(true);
                        }
                    } else {
                        // For unchanged details, an empty email or status "1" or "-1" books
                        // directly; any other status checks the email first.
                        if (TextUtils.isEmpty(mCustomerEmailInput.getText().toString()) || "1".equalsIgnoreCase(mEmailVerificationStatus) || "-1".equalsIgnoreCase(mEmailVerificationStatus)) {
                            submitBooking();
                        } else {
                            handleEmailValidation(false);
                        }
                    }
                }
                break;
            }
            // Patient details button: a valid form opens the OTP dialog with flag 0, so a correct
            // code creates a new patient.
            case R.id.btnPatientDetails:

                if (!isFormValid()) {
                    return;
                }
                showOtpDialog(0);
                break;
            // Verify button: needs a mobile that passes the phone check, then opens the OTP dialog
            // with flag 2 to verify it.
            case R.id.btnVerify:
                if (!"".equalsIgnoreCase(mCustomerMobileInput.getText().toString()) && !ValidationUtils.isValidPhone(mCustomerMobileInput.getText().toString())) {
                    mCustomerMobileInput.setError("Please enter a valid mobile number");
                    mCustomerMobileInput.requestFocus();
                } else if (TextUtils.isEmpty(mCustomerMobileInput.getText().toString())) {
                    mCustomerMobileInput.setError("Please enter mobile number");
                    mCustomerMobileInput.requestFocus();
                } else {
                    showOtpDialog(2);
                }
                break;
            case R.id.edt_patient_dob: {
                Logger.log(LOG_TAG, "onClick(View view) :showDOBCalender");
                showDOBCalender();
                break;
            }
            // Preferred date picker: starts at today and allows no earlier date; the pick is shown
            // in the dd MMM yyyy pattern and sent with the booking as that text.
            case R.id.id_prefer_date: {
                final Calendar calendar = Calendar.getInstance();
                DatePickerDialog datePicker = DatePickerDialog.newInstance((datePickerDialog, year, monthOfYear, dayOfMonth) -> {

                    String dateInDDMMYYYY = AppUtils.reformatDate(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year, "dd/MM/yyyy", "dd MMM yyyy");
                    mPreferDateButton.setText(dateInDDMMYYYY);
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePicker.setMinDate(calendar);
                Logger.log("Calender", "MinDate : " + calendar);
                Calendar.getInstance().add(Calendar.DAY_OF_MONTH, 3);
                datePicker.setAccentColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
                datePicker.show(((FragmentActivity) mActivity).getSupportFragmentManager(), mActivity.getString(R.string.calender));
                break;
            }
            // Opens the package screen only with a valid form, passing the booking context and
            // what is already chosen so that screen can account for it. Gender goes as "Male",
            // "Female" or empty and is matched later against gender-specific packages.
            case R.id.btn_patient_select_subscription: {
                if (isFormValid()) {
                    Intent i = new Intent(mActivity, AddOnActivity.class);
                    i.putExtra("isNewBooking", true);
                    i.putExtra("city_id", mCityId);
                    i.putExtra("title", getString(R.string.select_package));
                    i.putExtra("channel_type_id", mChannelTypeId);
                    i.putExtra("camp_id", mCampId);
                    i.putExtra("channel_partner_id", mChannelPartnerId);
                    i.putExtra("booking_id", mBookingId);
                    i.putExtra("added_customer", mCustomerIdList);
                    i.putExtra("new_customer_number", mCustomerMobileInput.getText().toString());
                    i.putExtra("customer_id", mCustomerId);
                    i.putExtra("CURRENT_CUSTOMER_SELECTED_PACKAGE", mSelectedServiceItem);
                    i.putExtra("CURRENT_CUSTOMER_PACKAGE_LIST", mPatientPackageList);
                    i.putExtra("phlebo_lead_test_type", mLeadTestType);
                    if (mMaleRadioButton.isChecked()) {
                        i.putExtra("customer_gender", "Male");
                    } else if (mFemaleRadioButton.isChecked()) {
                        i.putExtra("customer_gender", "Female");
                    } else {
                        i.putExtra("customer_gender", "");
                    }
                    // The reply comes back to onActivityResult under code 53.
                    startActivityForResult(i, 53);
                }
                break;
            }
            // Opens the services screen with the chosen service ids as a comma-terminated list,
            // for example "3,8,", and expects its reply under code 24.
            case R.id.btn_patient_select_services: {
                Intent i = new Intent(mActivity, ServiceListActivity.class);
                StringBuilder msg = new StringBuilder();
                for (int q = 0; q < mServicesListModels.size(); q++) {
                    ServicesListModel.Datum currentData = mServicesListModels.get(q);
                    msg.append(currentData.getServiceId()).append(",");
                }
                i.putExtra("SELECTED_SERVICE", msg.toString());
                startActivityForResult(i, 24);
                break;
            }
        }
    }

    /**
     * mActivity is already set here because onAttach runs before onCreate, so the loading dialog
     * can be built now. The lists are created before any view or result uses them.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mSelectedServiceItem = new ArrayList<>();
        mPatientPackageList = new ArrayList<>();
        mPackageSelectedLists = new ArrayList<>();
        keyValueTestTat = new HashMap<>();
        mLoadingDialog = AppUtils.createProgressDialog(mActivity, "Please wait");
    }


    /**
     * Binds the form, hides the optional controls until they are needed, attaches the watchers and
     * listeners, and then starts the family request, whose reply fills the patient spinner.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.add_patient_form_layout, container, false);
        mCustomerNameInput = rootView.findViewById(R.id.edt_patient_name);
        // Restricts the name input through AppUtils according to the affiliate flag from the
        // arguments.
        AppUtils.setAlphanumericInput(mCustomerNameInput, mIsAffiliateCompanyCode);

        mCustomerMobileInput = rootView.findViewById(R.id.edt_patient_mobile);
        // Phone edits are debounced and may trigger a customer search; see PhoneTextWatcher.
        mCustomerMobileInput.addTextChangedListener(new PhoneTextWatcher());

        mCustomerEmailInput = rootView.findViewById(R.id.edt_patient_email);
        mCustomerAgeInput = rootView.findViewById(R.id.edt_patient_age);
        mCustomerDobInput = rootView.findViewById(R.id.edt_patient_dob);
        mCustomerNameInput.addTextChangedListener(new NameTextWatcher());
        mCustomerAgeInput.addTextChangedListener(new AgeTextWatcher());
        // The DOB field opens the date picker both on focus and on click.
        mCustomerDobInput.setOnFocusChangeListener(this);
        mCustomerDobInput.setOnClickListener(new ClickListenerWrapper(this));
        AppUtils.hideKeyboard(container);

        LinearLayout subscription = rootView.findViewById(R.id.subscription_selected_package);
        subscription.setVisibility(View.GONE);
        mMaleRadioButton = rootView.findViewById(R.id.edt_patient_gender_male);
        mFemaleRadioButton = rootView.findViewById(R.id.edt_patient_gender_female);
        final Button addNewPatientButton = rootView.findViewById(R.id.txv_add_new_patient);
        TextView selectSubscriptionButton = rootView.findViewById(R.id.btn_patient_select_subscription);
        selectSubscriptionButton.setText(R.string.add_package);
        patientDetailsButton = rootView.findViewById(R.id.btnPatientDetails);
        mSubscriptionText = rootView.findViewById(R.id.txv_patient_subscription);
        mSubscriptionPriceText = rootView.findViewById(R.id.txv_patient_subscription_price);
        mPatientList = new ArrayList<>();
        // mPatientList starts with only the "Select Patient" placeholder; the family request
        // appends members, and the spinner stays hidden until then.
        mPatientList.add(new NewBookingStateResponse.State("0", "Select Patient"));
        mPatientSpinner = rootView.findViewById(R.id.edt_patient_list_spinner);
        ArrayAdapter<NewBookingStateResponse.State> arrayAdapter = new ArrayAdapter<>(mActivity, R.layout.simple_dropdown_item, mPatientList);
        mPatientSpinner.setAdapter(arrayAdapter);
        mPatientSpinner.setOnItemSelectedListener(this);
        mPatientSpinner.setVisibility(View.GONE);

        mRelationSpinner = rootView.findViewById(R.id.edt_patient_relation_spinner);


        ArrayAdapter<NewBookingStateResponse.State> relationSpinnerArrayAdapter = new ArrayAdapter<>(mActivity, R.layout.simple_dropdown_item, selfRelationStates());
        mRelationSpinner.setAdapter(relationSpinnerArrayAdapter);
        mRelationSpinner.setOnItemSelectedListener(this);
        mFormSection = rootView.findViewById(R.id.lly_data_view_form_sec);

        Spinner preferDaySpinner = rootView.findViewById(R.id.edt_prefer_day_spinner);
        preferDaySpinner.setVisibility(View.GONE);

        mPreferTimeSpinner = rootView.findViewById(R.id.edt_prefer_time_slot_spinner);
        mPreferTimeSpinner.setVisibility(View.GONE);

        timeslotStates = new ArrayList<>();
        // A placeholder with id "0" fills index 0; isReadyToAddPatient treats id "0" as no slot
        // chosen.
        timeslotStates.add(new NewBookingStateResponse.State("0", "Select preferred Time slot"));
        ArrayAdapter<NewBookingStateResponse.State> slotSpinnerArrayAdapter = new ArrayAdapter<>(mActivity, R.layout.simple_dropdown_item, timeslotStates);
        mPreferTimeSpinner.setAdapter(slotSpinnerArrayAdapter);
        mPreferTimeSpinner.setOnItemSelectedListener(this);

        mGenderRadioGroup = rootView.findViewById(R.id.edt_patient_gender);
        selectSubscriptionButton.setOnClickListener(new ClickListenerWrapper(this));
        addNewPatientButton.setOnClickListener(new ClickListenerWrapper(this));
        patientDetailsButton.setOnClickListener(new ClickListenerWrapper(this));

        mCustomerViewSpinner = rootView.findViewById(R.id.id_customer_info_spinner);
        mCustomerFromPhoneList = new ArrayList<>();
        // The customer picker shows phone-search results and stays hidden until a search finds
        // family records.
        phoneCustomerAdapter = new CustomerSpinnerAdapter(mActivity, mCustomerFromPhoneList);
        mCustomerViewSpinner.setAdapter(phoneCustomerAdapter);
        mCustomerViewSpinner.setOnItemSelectedListener(this);
        mCustomerViewSpinner.setVisibility(View.GONE);

        mPatientForText = rootView.findViewById(R.id.id_select_patient_txt);
        mPatientForText.setVisibility(View.GONE);

        TextView selectServicesButton = rootView.findViewById(R.id.btn_patient_select_services);
        selectServicesButton.setOnClickListener(new ClickListenerWrapper(this));
        selectServicesButton.setVisibility(View.GONE);

        mPreferDateButton = rootView.findViewById(R.id.id_prefer_date);
        mPreferDateButton.setVisibility(View.GONE);
        mPreferDateButton.setOnClickListener(new ClickListenerWrapper(this));



        mServicesView = rootView.findViewById(R.id.lst_patient_selected_service);
        if (mServicesView != null) {
            Context context = rootView.getContext();
            mServicesView.setLayoutManager(new LinearLayoutManager(context));
        }

        mPreferTimeSpinner = rootView.findViewById(R.id.edt_prefer_time_slot_spinner);

        mPackagesView = rootView.findViewById(R.id.lst_patient_selected_package);
        if (mPackagesView != null) {
            Context context = rootView.getContext();
            mPackagesView.setLayoutManager(new LinearLayoutManager(context));
        }
        searchDataExacts = new ArrayList<>();

        mBarcodeImage = rootView.findViewById(R.id.imgBarcode);
        // The barcode scanner is offered only when the channel partner id appears in the
        // configured comma-separated list.
        if (!TextUtils.isEmpty(mChannelPartnerId)) {
            if (AppUtils.isInCommaList(mChannelPartnerId, mActivity, PreferenceHelper.getBarcodeAffiliates(mActivity))) {
                mBarcodeImage.setVisibility(View.VISIBLE);
            } else {
                mBarcodeImage.setVisibility(View.GONE);
            }
        } else {
            mBarcodeImage.setVisibility(View.GONE);
        }

        mBarcodeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(mActivity, BarcodeScannerForm.class);
                startActivityForResult(mainIntent, AppConstants.BARCODE_SCANNER);
            }
        });
        Logger.log("iShowPatientAddButton", "iShowPatientAddButton" + isSowAddButton);
        mAddPatientForm = rootView.findViewById(R.id.llPatinetDetails);

        // The add-patient section is shown only when the arguments ask for it with a value of 1.
        if (isSowAddButton == 1) {
            mAddPatientForm.setVisibility(View.VISIBLE);
        } else {
            mAddPatientForm.setVisibility(View.GONE);
        }


        verifyButton = rootView.findViewById(R.id.btnVerify);
        verifiedButton = rootView.findViewById(R.id.btnVerified);
        verifiedRow = rootView.findViewById(R.id.tblVerified);
        verifyButton.setOnClickListener(new ClickListenerWrapper(this));
        verifiedButton.setOnClickListener(new ClickListenerWrapper(this));
        // Runs last, once every view its reply touches has been bound.
        refreshFamilyDataSpinner();
        return rootView;
    }


    /**
     * Closes the shared loader and stops any OTP countdown as the fragment goes away.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.dismissDialogSafely(mActivity, mLoadingDialog);
        if (timerForPopUpOtp != null) {
            timerForPopUpOtp.cancel();
        }
    }

    /**
     * Focus on the DOB field opens the same picker as a click.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        final int viewId = v.getId();
        switch (viewId) {
            case R.id.edt_patient_dob: {
                if (hasFocus) {
                    Logger.log(LOG_TAG, "onFocusChange(View view) :showDOBCalender");
                    showDOBCalender();
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }

    /**
     * Handles the three spinners: a patient pick fills or clears the form, a relation pick may
     * load the "self" record, and a phone-search pick fills from that result.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int viewId = parent.getId();
        switch (viewId) {
            case R.id.edt_patient_list_spinner:
                if (customers != null) {
                    NewBookingStateResponse.State selectedPatient = (NewBookingStateResponse.State) mPatientSpinner.getSelectedItem();
                    // The chosen member is reset first, so a placeholder pick or an unknown id
                    // leaves none chosen.
                    mSelectedCustomerFromSpinner = null;
                    if (selectedPatient != null && !selectedPatient.getId().isEmpty() && !"0".equalsIgnoreCase(selectedPatient.getId())) {
                        for (int i = 0; i < customers.size(); i++) {
                            if (customers.get(i).getCustomerId().equalsIgnoreCase(selectedPatient.getId())) {
                                mSelectedCustomerFromSpinner = customers.get(i);
                                clearCustomerForm();
                                // Phone search is turned off before the fill writes the member's
                                // mobile, so that write does not search again.
                                mShouldSearchCustomerOnPhoneChange = false;
                                fillFormCustomerSelectedData(mSelectedCustomerFromSpinner, false);
                                break;
                            }
                        }
                    } else {
                        // The placeholder means a new patient: verify controls are hidden, phone
                        // search is turned back on, and the form is cleared.
                        verifiedRow.setVisibility(View.GONE);
                        verifyButton.setVisibility(View.GONE);
                        if (isSowAddButton == 1) {
                            mAddPatientForm.setVisibility(View.VISIBLE);
                        }
                        mShouldSearchCustomerOnPhoneChange = true;
                        clearCustomerForm();
                    }
                }
                break;
            case R.id.edt_patient_relation_spinner:
                Logger.log(LOG_TAG, "Select edt_patient_relation_spinner");
                if (customers != null) {
                    // Choosing "self" fills the form from the family's self record and disables
                    // the whole form section; any other relation re-enables it.
                    if ("self".equalsIgnoreCase(((NewBookingStateResponse.State) mRelationSpinner.getSelectedItem()).getName())) {
                        for (int i = 0; i < customers.size(); i++) {
                            if ("self".equalsIgnoreCase(customers.get(i).getRelation())) {
                                fillFormCustomerSelectedData(customers.get(i), true);
                                AppUtils.setEnabledRecursively(mFormSection, false);
                                break;
                            }
                        }
                    } else {
                        AppUtils.setEnabledRecursively(mFormSection, true);
                    }
                    // Name and gender stay locked for a customer filled from a record, and the
                    // name is greyed to show it.
                    AppUtils.setEnabledRecursively(mCustomerNameInput, !mCustomerSelected);
                    AppUtils.setEnabledRecursively(mGenderRadioGroup, !mCustomerSelected);
                    mCustomerNameInput.setTextColor(getResources().getColor(mCustomerSelected ? R.color.disable_text_color : R.color.black));

                } else {
                    if (isSowAddButton == 1) {
                        mAddPatientForm.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.id_customer_info_spinner:
                if (mCustomerFromPhoneList != null) {
                    Logger.log(LOG_TAG, "new Gson().toJson(mCustomerFromPhoneList.get(i)) i: " + position + " " + new JsonSerializer().toJson(mCustomerFromPhoneList.get(position)));
                    // Turning showDialog off stops the duplicate-name alert firing for the name
                    // this fill writes.
                    showDialog = false;
                    // Position 0 is the blank placeholder added by searchCustomerByPhone, so
                    // picking it fills the form with that empty entry's values.
                    if (mCustomerFromPhoneList.size() > 0 && mCustomerFromPhoneList.size() > position) {
                        setFormDataFromPhoneView(mCustomerFromPhoneList.get(position));
                    }
                }
                break;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Hides and disables the refresh action while this form is shown.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (menu != null) {
            try {
                MenuItem refreshMenuItem = menu.findItem(R.id.btn_refresh);
                if (refreshMenuItem != null) {
                    refreshMenuItem.setVisible(false).setEnabled(false);
                }
            } catch (Exception e) {
                Logger.log(LOG_TAG, "onPrepareOptionsMenu e.getMessage() " + e.getMessage());
            }
        }
    }

    /**
     * Builds a client-side patient uid as "CUS_", another "_", the current time in milliseconds,
     * "_" and the first 8 characters of a random UUID, so it looks like CUS__<millis>_<8 hex
     * chars>.
     */
    public String generateCustomerId() {
        String customeid = "CUS_" + "_" + System.currentTimeMillis() + "_" + UUID.randomUUID().toString().substring(0, 8);

        return customeid;
    }

    /**
     * Field checks run first, then the family rules. The relation checks walk customers and find
     * no member while it is not loaded.
     */
    private boolean isFormValid() {
        NewBookingStateResponse.State relationState;
        // A missing selection or the placeholder (id "0") fails first.
        if ((relationState = (NewBookingStateResponse.State) mRelationSpinner.getSelectedItem()) == null || "0".equalsIgnoreCase(relationState.getId())) {
            ToastUtils.showToastRes(mActivity, R.string.select_relation, Toast.LENGTH_SHORT);
            return false;
        }
        if (TextUtils.isEmpty(mCustomerNameInput.getText().toString())) {
            mCustomerNameInput.setError(getString(R.string.enter_customer_name));
            mCustomerNameInput.requestFocus();
            return false;
        }

        if (TextUtils.isEmpty(mCustomerAgeInput.getText().toString())) {
            mCustomerAgeInput.setError(getString(R.string.enter_age));
            mCustomerAgeInput.requestFocus();
            return false;
        }
        if (!TextUtils.isEmpty(mCustomerEmailInput.getText().toString())) {
            if (!ValidationUtils.isValidEmail(mCustomerEmailInput.getText().toString())) {
                mCustomerEmailInput.setError(getString(R.string.enter_valid_email));
                mCustomerEmailInput.requestFocus();
                return false;
            }
        }
        if (!TextUtils.isEmpty(mCustomerMobileInput.getText().toString())) {
            if (!ValidationUtils.isValidPhone(mCustomerMobileInput.getText().toString())) {
                mCustomerMobileInput.setError(getString(R.string.enter_valid_mobile));
                mCustomerMobileInput.requestFocus();
                return false;
            }
        }

        Logger.log(LOG_TAG, "isDataValid mCustomerId " + mCustomerId);
        // When the phone search found family records for this number, one must be picked from the
        // drop-down before continuing.
        if (havingFamilyData && ("0".equalsIgnoreCase(mCustomerId) || TextUtils.isEmpty(mCustomerId))) {
            ToastUtils.showToastRes(mActivity, R.string.select_user_from_drop_down, Toast.LENGTH_SHORT);
            return false;
        } else if (!mMaleRadioButton.isChecked() && !mFemaleRadioButton.isChecked()) {
            ToastUtils.showToastRes(mActivity, R.string.enter_gender, Toast.LENGTH_SHORT);
            return false;
        }

        // Family rules run in this order: one parent per gender, a spouse's gender, then the
        // in-law genders.
        if (!customerIdPresentCheck()) {
            return false;
        }
        if (!customerIdPresentCheck2()) {
            return false;
        }

        if (!isCustomerIdPresent()) {
            return false;
        }
        // The size limit applies only to a new patient: with a limit of 4 and 4 members loaded, a
        // new patient is refused.
        boolean showLimit = ("0".equalsIgnoreCase(mCustomerId) && (customers != null && customers.size() >= maxCustomerLimit));
        if (showLimit) {
            DialogUtils.showMessageDialog(mActivity, mActivity.getResources().getString(R.string.max_patient_reached));
            return false;
        }
        return true;
    }

    /**
     * Debounces name typing by 1200 ms: each change cancels the pending timer, and once typing
     * pauses the name is checked against the family. The alert appears only while showDialog is on
     * and a non-empty existing-customer message is configured.
     */
    private class NameTextWatcher implements TextWatcher {
        Timer timer;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Cancelling here drops the check scheduled by the previous keystroke.
            if (timer != null) {
                timer.cancel();
            }
        }

        @Override
        public void afterTextChanged(final Editable s) {
            // Setting Timer
            timer = new Timer();
            long DELAY = 1200;
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The duplicate test runs on the Timer thread; only the dialog is posted to
                    // the UI thread.
                    boolean isDuplicate = isCustomerNameDuplicate();
                    mActivity.runOnUiThread(() -> {

                        if (isDuplicate && showDialog && PreferenceHelper.getMsgForExistingCustomer(mActivity) != null && !PreferenceHelper.getMsgForExistingCustomer(mActivity).isEmpty()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                            builder.setMessage(PreferenceHelper.getMsgForExistingCustomer(mActivity));
                            builder.setCancelable(false);

                            builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                                dialog.dismiss();
                            });

                            builder.show();
                        }
                    });
                }

            }, DELAY);

        }
    }

    /**
     * Debounces age typing by 500 ms, then writes a DOB derived from the age text. The run is
     * skipped once right after code set the DOB (dobAutoFiilled), so a picked or loaded date is
     * not overwritten.
     */
    private class AgeTextWatcher implements TextWatcher {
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
        public void afterTextChanged(final Editable s) {
            // Setting Timer
            timer = new Timer();
            long DELAY = 500;
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The flag is checked on the Timer thread and reset below even when the run is
                    // skipped.
                    if (mActivity != null && !dobAutoFiilled) {
                        String dob = s.toString().trim();
                        final String dobToSet = AppUtils.calculateAgeFromYear(dob);
                        mActivity.runOnUiThread(() -> {
                            if (mActivity != null) {
                                // When the derived value equals the record's fallback, the
                                // fallback is written; in every case the field ends with the
                                // derived text or the equal fallback.
                                if (!dobToSet.equalsIgnoreCase(dobFallback)) {
                                    mCustomerDobInput.setText(dobToSet);
                                } else if (dobFallback != null && !dobFallback.isEmpty()) {
                                    mCustomerDobInput.setText(dobFallback);
                                } else {
                                    mCustomerDobInput.setText(dobToSet);
                                }
                            }
                        });
                    }
                    // Reset so the next age edit derives the DOB again.
                    dobAutoFiilled = false;
                }

            }, DELAY);

        }
    }

    /**
     * Debounces phone typing by 1200 ms before acting on the number.
     */
    private class PhoneTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Cancelling here drops the search scheduled by the previous keystroke.
            if (searchTypingDelayTimer != null) {
                searchTypingDelayTimer.cancel();
            }
        }

        @Override
        public void afterTextChanged(final Editable s) {
            // Setting Timer
            Logger.log("Kim", "shouldSearchCustomerOnPhoneChange : " + mShouldSearchCustomerOnPhoneChange);
            searchTypingDelayTimer = new Timer();

            long DELAY = 1200;
            searchTypingDelayTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Commas are removed and the ends trimmed, so "12345,67890" becomes
                    // "1234567890".
                    String number = s.toString().replace(",", "").trim();
                    // Each run clears havingFamilyData; a search that finds family records sets it
                    // again.
                    havingFamilyData = false;
                    // Only a ten-character number that differs from the last accepted one is
                    // handled; any other text resets the customer picker and form.
                    if (number.length() == 10 && !number.equals(lastSearchedPhone)) {
                        lastSearchedPhone = number;
                        // The number is recorded even when search is off, so the same number is
                        // not handled again until it changes.
                        if (mShouldSearchCustomerOnPhoneChange) {
                            // A number already used by a customer on this booking is refused with
                            // a prompt whose OK clears the field; nothing is searched.
                            for (int i = 0; i < mCustomerIdList.size(); i++) {
                                if (number.equalsIgnoreCase(mCustomerIdList.get(i).getCustomerphone())) {
                                    if (mActivity != null) {
                                        mActivity.runOnUiThread(() -> {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                                            builder.setMessage("This number is registered with one of your booking customer. Please ask new number or leave blank.");
                                            builder.setCancelable(false);

                                            builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                                                mCustomerMobileInput.setText("");
                                                dialog.dismiss();
                                            });
                                            builder.show();
                                        });
                                    }
                                    return;
                                }
                            }
                            searchCustomerByPhone(number);
                        }
                    } else {
                        // Resetting touches views, so it is posted to the UI thread.
                        if (mActivity != null && !isSuppressPhoneTW) {
                            mActivity.runOnUiThread(() -> resetCustomerDetails());
                        }
                    }
                }

            }, DELAY);
        }
    }

    /**
     * Maps each included test's id to its tat value; a repeated id keeps the last value.
     */
    private void populateTatMap(ArrayList<SearchDataExact> searchDataExacts) {
        for (int i = 0; i < searchDataExacts.size(); i++) {
            keyValueTestTat.put(searchDataExacts.get(i).getId(), searchDataExacts.get(i).getTatValue());
        }
    }


    /**
     * Searches existing customers by mobile. Called from the phone watcher's Timer thread, so the
     * form reset and loader are posted to the UI thread first. If the number belongs to a family
     * member, the customer picker is shown; if it belongs to someone else, the number is refused;
     * if the search fails, the add section is offered.
     */
    private void searchCustomerByPhone(String phoneNumber) {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(() -> {
            resetFormDataOnSearch();
        });
        String url = PhleboApplication.getApiConfig().getBaseUrl() + "Bookingform/searchUsers";
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setSearch_val(phoneNumber);
        phleboGeneralRequest.setSearch_by("customer_mobile");
        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);
        GenericRequest<FindCustomerResponse> request = new GenericRequest<FindCustomerResponse>(mActivity, Request.Method.POST, url, FindCustomerResponse.class, requestClass, response -> {
            AppUtils.dismissDialogSafely(mActivity, mLoadingDialog);
            if (response.isSuccess()) {
                // Found customers whose user ids are compared with the family's customer ids.
                ArrayList<FindCustomerResponse.Customer> phoneNumberExistedCustomers = response.getData().getCustomers();
                if (isNumberInFamily(phoneNumberExistedCustomers)) {
                    if (phoneNumberExistedCustomers.size() > 0) {
                        mAddPatientForm.setVisibility(View.GONE);
                        havingFamilyData = true;
                        // A blank customer is put at index 0, and the picker is set to it, so no
                        // real record is picked by default.
                        phoneNumberExistedCustomers.add(0, new FindCustomerResponse.Customer());
                        mCustomerFromPhoneList = phoneNumberExistedCustomers;
                        phoneCustomerAdapter.setItems(phoneNumberExistedCustomers);
                        mCustomerViewSpinner.setVisibility(View.VISIBLE);
                        mCustomerViewSpinner.setSelection(0);
                        mPatientForText.setVisibility(View.VISIBLE);
                    } else {
                        if (isSowAddButton == 1) {
                            mAddPatientForm.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Clearing the mobile fires the phone watcher again, which then takes its
                    // reset path.
                    DialogUtils.showMessageDialog(mActivity, "This number is exist with another customer please use another number");
                    mCustomerMobileInput.setText("");
                }
            } else {
                if (isSowAddButton == 1) {
                    mAddPatientForm.setVisibility(View.VISIBLE);
                }
                ToastUtils.showToastMessage(mActivity, response.getMessage(), Toast.LENGTH_SHORT);
            }
        }, error -> {
            AppUtils.dismissDialogSafely(mActivity, mLoadingDialog);
            ToastUtils.showToastMessage(mActivity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
        });
        PhleboApplication.getVolleyQueue().add(request);
    }

    // Clears the form and shows the loading dialog while the phone search runs
    private void resetFormDataOnSearch() {
        mCustomerViewSpinner.setVisibility(View.GONE);
        clearFormForVerification();
        if (mActivity != null && mLoadingDialog != null) {
            AppUtils.showDialogSafely(mActivity, mLoadingDialog);
        }
    }

    /**
     * Checks the typed mobile at booking time. A number belonging to a family member, or a failed
     * search, goes on to submitAddOnBooking; a number belonging to anyone else is refused and
     * cleared.
     */
    private void searchCustomersForValidation(String phoneNumber) {
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setSearch_val(phoneNumber);
        phleboGeneralRequest.setSearch_by("customer_mobile");

        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);

        GenericRequest<FindCustomerResponse> request = new GenericRequest<>(mActivity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Bookingform/searchUsers", FindCustomerResponse.class, requestClass, response -> {
            AppUtils.dismissDialogSafely(mActivity, mLoadingDialog);
            if (response.isSuccess()) {

                ArrayList<FindCustomerResponse.Customer> phoneNumberExistedCustomers = response.getData().getCustomers();
                if (isNumberInFamily(phoneNumberExistedCustomers)) {
                    submitAddOnBooking();
                } else {
                    DialogUtils.showMessageDialog(mActivity, "This number is exist with another customer please use another number");
                    mCustomerMobileInput.setText("");
                }

            } else {
                submitAddOnBooking();
            }
        }, error -> {
            AppUtils.dismissDialogSafely(mActivity, mLoadingDialog);
            ToastUtils.showToastMessage(mActivity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
        });

        PhleboApplication.getVolleyQueue().add(request);
    }

    /**
     * Clears the patient fields before a phone search but keeps the typed mobile and the relation
     * spinner, unlike clearCustomerForm.
     */
    private void clearFormForVerification() {
        mCustomerNameInput.setText("");
        mCustomerSelected = false;
        mCustomerAgeInput.setText("");
        mCustomerEmailInput.setText("");
        mGenderRadioGroup.clearCheck();
        mCustomerId = "0";

        mPatientForText.setVisibility(View.GONE);
        mEmailVerificationStatus = "0";
        lastSearchedPhone = "";
    }

    /**
     * Loads the account's family members. Those not yet on this booking are appended to
     * mPatientList as "name (relation)", or the name alone when the relation is empty. All
     * members, added or not, are stored in customers for the family checks. A zero phlebo status
     * shows an error dialog and leaves customers unset.
     */
    private void refreshFamilyDataSpinner() {
        AppUtils.showDialogSafely(mActivity, mLoadingDialog);
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setUser_id(mCustomerUserId);

        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);
        GenericRequest<CustomerResponse> request = new GenericRequest<CustomerResponse>(mActivity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Bookingform/family_members", CustomerResponse.class, requestClass, response -> {
            AppUtils.dismissDialogSafely(mActivity, mLoadingDialog);
            if (AppUtils.isNotZero(response.getPhleboStatus())) {
                if (response.isSuccess()) {
                    ArrayList<String> addedCustomerIds = new ArrayList<>();
                    // mCustomerIdList may be null when no arguments were given; the filter is then
                    // empty.
                    if (mCustomerIdList != null) {
                        for (int i = 0; i < mCustomerIdList.size(); i++) {
                            addedCustomerIds.add(mCustomerIdList.get(i).getCustomerid());
                        }
                    }

                    // Members already on the booking are left out of the spinner only; they still
                    // count in customers.
                    for (int i = 0; i < response.getCustomers().size(); i++) {
                        if (!addedCustomerIds.contains(response.getCustomers().get(i).getCustomerId())) {
                            if (response.getCustomers().get(i).getRelation().isEmpty()) {
                                mPatientList.add(new NewBookingStateResponse.State(response.getCustomers().get(i).getCustomerId(), response.getCustomers().get(i).getCustomerName()));
                            } else {
                                mPatientList.add(new NewBookingStateResponse.State(response.getCustomers().get(i).getCustomerId(), response.getCustomers().get(i).getCustomerName() + " (" + response.getCustomers().get(i).getRelation() + ")"));
                            }
                        }
                    }
                    // Setting customers turns on every family check that tests it for null.
                    customers = response.getCustomers();
                    mPatientSpinner.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showToastMessage(mActivity, response.getMessage(), Toast.LENGTH_SHORT);
                    mPatientSpinner.setVisibility(View.GONE);
                }

            } else {
                DialogUtils.showErrorDialog(mActivity, response.getMessage());
            }


        }, error -> {
            AppUtils.dismissDialogSafely(mActivity, mLoadingDialog);
            ToastUtils.showToastMessage(mActivity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
        });

        PhleboApplication.getVolleyQueue().add(request);
    }

    /**
     * Reloads the family after a number was added by OTP. The patient list is rebuilt from the
     * placeholder, customers is replaced, the OTP dialog is closed and the number is shown as
     * verified, with the server's patient message.
     */
    private void addPatientAndLoadFamily(Dialog otpDialog, LinearLayout llOtpView, NewUserCreateResponse response) {
        AppUtils.showDialogSafely(mActivity, mLoadingDialog);
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setUser_id(mCustomerUserId);

        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);
        GenericRequest<CustomerResponse> request = new GenericRequest<CustomerResponse>(mActivity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Bookingform/family_members", CustomerResponse.class, requestClass, customerResponse -> {
            AppUtils.dismissDialogSafely(mActivity, mLoadingDialog);
            if (AppUtils.isNotZero(customerResponse.getPhleboStatus())) {
                ArrayList<String> addedCustomerIds = new ArrayList<>();
                if (mCustomerIdList != null) {
                    for (int i = 0; i < mCustomerIdList.size(); i++) {
                        addedCustomerIds.add(mCustomerIdList.get(i).getCustomerid());
                    }
                }
                // Rebuilt from scratch, not appended, so members are not listed twice.
                mPatientList.clear();
                mPatientList.add(new NewBookingStateResponse.State("0", "Select Patient"));

                for (int i = 0; i < customerResponse.getCustomers().size(); i++) {
                    if (!addedCustomerIds.contains(customerResponse.getCustomers().get(i).getCustomerId())) {
                        if (customerResponse.getCustomers().get(i).getRelation().isEmpty()) {
                            mPatientList.add(new NewBookingStateResponse.State(customerResponse.getCustomers().get(i).getCustomerId(), customerResponse.getCustomers().get(i).getCustomerName()));
                        } else {
                            mPatientList.add(new NewBookingStateResponse.State(customerResponse.getCustomers().get(i).getCustomerId(), customerResponse.getCustomers().get(i).getCustomerName() + " (" + customerResponse.getCustomers().get(i).getRelation() + ")"));
                        }
                    }
                }

                ((ArrayAdapter<?>) mPatientSpinner.getAdapter()).notifyDataSetChanged();
                if (customers != null) {
                    customers.clear();
                }
                // The old list is cleared before customers is replaced by the new reply.
                customers = customerResponse.getCustomers();

                // Closing the dialog fires its dismiss listener, which cancels the resend
                // countdown.
                otpDialog.dismiss();
                llOtpView.setVisibility(View.GONE);
                verifyButton.setVisibility(View.GONE);
                verifiedRow.setVisibility(View.VISIBLE);
                DialogUtils.showMessageDialog(mActivity, response.getMessagePatient());
            } else {
                DialogUtils.showErrorDialog(mActivity, customerResponse.getMessage());
            }
        }, error -> {
            AppUtils.dismissDialogSafely(mActivity, mLoadingDialog);
            ToastUtils.showToastMessage(mActivity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
        });

        PhleboApplication.getVolleyQueue().add(request);
    }

    /**
     * Saves the edited details of the member picked in the patient spinner, then books. It runs
     * only when isPatientDetailsChanged is true, so mSelectedCustomerFromSpinner is set. The same
     * gender check as submitAddOnBooking runs first and stops on a mismatch.
     */
    private void updateCustomerDetails() {
        String gender = "";
        String packageGender = "";
        if (mMaleRadioButton.isChecked()) {
            gender = "M";
            packageGender = "Male";
        } else if (mFemaleRadioButton.isChecked()) {
            gender = "F";
            packageGender = "Female";
        }
        boolean removePck = false;
        if (mPatientPackageList != null) {
            for (int i = 0; i < mPatientPackageList.size(); i++) {
                if (mPatientPackageList.get(i).isGenderSpecific()) {
                    if (!mPatientPackageList.get(i).getPackageForgender().equalsIgnoreCase(packageGender)) {
                        ToastUtils.showToastMessage(mActivity, "You have changed the gender. Please remove gender specific test.", Toast.LENGTH_SHORT);
                        mPatientPackageList.get(i).setShowError(true);
                        removePck = true;
                    } else {
                        mPatientPackageList.get(i).setShowError(false);
                    }
                }
            }
        }
        if (removePck) {
            mPackageListAdapter2.notifyDataSetChanged();
            return;
        }
        AppUtils.showDialogSafely(mActivity, mLoadingDialog);
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setCustomer_name(AppUtils.normalizeSpaces(mCustomerNameInput.getText().toString()));
        phleboGeneralRequest.setCustomer_gender(gender);
        phleboGeneralRequest.setCustomer_mobile(mCustomerMobileInput.getText().toString());
        // The member's customer id is sent as the user id to update.
        phleboGeneralRequest.setUser_id(mSelectedCustomerFromSpinner.getCustomerId());
        phleboGeneralRequest.setCustomer_email(mCustomerEmailInput.getText().toString());
        phleboGeneralRequest.setCustomer_age(mCustomerAgeInput.getText().toString());
        phleboGeneralRequest.setEmail_verification_status(mEmailVerificationStatus);
        phleboGeneralRequest.setCustomer_relation(((NewBookingStateResponse.State) mRelationSpinner.getSelectedItem()).getName());

        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);

        String url = PhleboApplication.getApiConfig().getBaseUrl() + "Bookingform/update_user_detail";
        GenericRequest<FindCustomerResponse> request = new GenericRequest<>(mActivity, Request.Method.POST, url, FindCustomerResponse.class, requestClass, response -> {
            AppUtils.dismissDialogSafely(mActivity, mLoadingDialog);
            if (response.isSuccess()) {
                ToastUtils.showToastRes(mActivity, R.string.update_successfully, Toast.LENGTH_SHORT);
                // The booking follows the update, through the same phone check as a direct
                // booking.
                submitBooking();
            } else {
                ToastUtils.showToastMessage(mActivity, response.getMessage(), Toast.LENGTH_SHORT);
            }
        }, error -> {
            AppUtils.dismissDialogSafely(mActivity, mLoadingDialog);
            ToastUtils.showToastMessage(mActivity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
        });
        PhleboApplication.getVolleyQueue().add(request);
    }

    /**
     * Replaces the entries after the placeholder in timeslotStates, the list behind the time
     * spinner, with the city's slots, labelled "start - end".
     */
    private void loadPreferredSlots() {
        AppUtils.showDialogSafely(mActivity, mLoadingDialog);
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setCity_id(mCityId);

        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);

        String url = PhleboApplication.getApiConfig().getBaseUrl() + "customer/account/prefer_slots";
        GenericRequest<PeferedTimeSlot> request = new GenericRequest<>(mActivity, Request.Method.POST, url, PeferedTimeSlot.class, requestClass, response -> {
            AppUtils.dismissDialogSafely(mActivity, mLoadingDialog);
            if (response.isSuccess()) {
                // Removes everything after index 0 and keeps the placeholder: placeholder plus
                // three old slots becomes placeholder plus the new ones.
                timeslotStates.subList(1, timeslotStates.size()).clear();
                for (int i = 0; i < response.getSlots().size(); i++) {
                    // Each slot shows as its start, " - " and its end time, with the slot id as
                    // the value sent.
                    timeslotStates.add(new NewBookingStateResponse.State(response.getSlots().get(i).getSlotId(), response.getSlots().get(i).getSlottime() + " - " + response.getSlots().get(i).getEndtime()));
                }
                ((ArrayAdapter<?>) mPreferTimeSpinner.getAdapter()).notifyDataSetChanged();
            } else {
                ToastUtils.showToastMessage(mActivity, response.getMessage(), Toast.LENGTH_SHORT);
            }
        }, error -> {
            // A network error only closes the loader, leaving any earlier slots in place.
            AppUtils.dismissDialogSafely(mActivity, mLoadingDialog);
        });

        PhleboApplication.getVolleyQueue().add(request);
    }

    /**
     * Requests an OTP by SMS for the typed mobile, or for the booking when no mobile is typed. On
     * success the resend row is shown and a countdown starts with 90000 and 1000, kept in
     * timerForPopUpOtp; a failure hides the row. Either way the server message is toasted.
     */
    private void sendOtp(boolean isReSendOtp, TableRow viewOtp, TextView txtResend, TextView txtResendTimer) {
        final ProgressDialog progressDialog = AppUtils.createProgressDialog(mActivity, "Please wait");
        AppUtils.showDialogSafely(mActivity, progressDialog);
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setCustomer_id(mCustomerUserId);
        phleboGeneralRequest.setOtp_comm_type("sms");
        // Resends add the "1" flag; the first send leaves it unset.
        if (isReSendOtp) {
            phleboGeneralRequest.setResendOTP("1");
        }
        phleboGeneralRequest.setCountryCode("91");
        if (!TextUtils.isEmpty(mCustomerMobileInput.getText().toString())) {
            phleboGeneralRequest.setOtp_type("register_new_customer_phlebo_app");
            phleboGeneralRequest.setMobile_number(mCustomerMobileInput.getText().toString());
        } else {
            phleboGeneralRequest.setOtp_type("register_new_customer_phlebo_app_2");
            phleboGeneralRequest.setBooking_id(mBookingId);
        }

        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);
        GenericRequest<Response> request = new GenericRequest<Response>(mActivity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Common_api/sendOTP", Response.class, requestClass, response -> {
            AppUtils.dismissDialogSafely(mActivity, progressDialog);
            ToastUtils.showToastMessage(mActivity, response.getMessage(), Toast.LENGTH_SHORT);
            if (response.isSuccess()) {
                viewOtp.setVisibility(View.VISIBLE);
                timerForPopUpOtp = new ResendOtpTimer(AddCustomerFragment.this, 90000L, 1000L, txtResendTimer, txtResend).start();
            } else {
                viewOtp.setVisibility(View.GONE);
            }


        }, error -> {
            AppUtils.dismissDialogSafely(mActivity, progressDialog);
            ToastUtils.showToastMessage(mActivity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
        });
        PhleboApplication.getVolleyQueue().add(request);

    }

    /**
     * Fills the form from a phone-search result. mCustomerId takes the result's user id, the id
     * family matching also uses, and the mobile field keeps what was typed. A gender other than M
     * or F leaves the gender buttons as they were.
     */
    private void setFormDataFromPhoneView(FindCustomerResponse.Customer customer) {
        Logger.log(LOG_TAG, "setFormDataFromPhoneView customer.getUser_id() : " + customer.getUser_id());
        mCustomerNameInput.setText(customer.getCustomer_name());
        mCustomerSelected = true;
        mCustomerAgeInput.setText(customer.getCustomer_age());
        mCustomerEmailInput.setText(customer.getCustomer_email());
        // The email status comes from the record, so the add button may skip the email check for
        // it.
        mEmailVerificationStatus = customer.getEmailVerificationStatus();
        mCustomerId = customer.getUser_id();
        if ("M".equalsIgnoreCase(customer.getCustomer_gender())) {
            mMaleRadioButton.setChecked(true);
            mFemaleRadioButton.setChecked(false);
        } else if ("F".equalsIgnoreCase(customer.getCustomer_gender())) {
            mMaleRadioButton.setChecked(false);
            mFemaleRadioButton.setChecked(true);
        }
    }


    /**
     * Fills the form from a family record. For a "self" fill it stops after the personal fields;
     * otherwise it also rebuilds the relation spinner and sets the verify controls. Date of birth
     * and age are kept as fallbacks for the picker and AgeTextWatcher.
     */
    private void fillFormCustomerSelectedData(CustomerResponse.Customer customerData, boolean selfCustomer) {
        mAddPatientForm.setVisibility(View.GONE);
        dobFallback = "";
        ageFallback = "";
        if (!TextUtils.isEmpty(customerData.getDob())) {

            // The server date gets a " 00:00:00" time appended before being formatted for display.
            dobFallback = AppUtils.formatServerDateForDisplay(customerData.getDob() + " 00:00:00");
        }

        // The stored age is kept as a fallback only when the record has no usable DOB.
        if (!TextUtils.isEmpty(customerData.getAge()) && TextUtils.isEmpty(dobFallback)) {
            ageFallback = customerData.getAge();
        }


        mSubscriptionText.setText("");
        lastSearchedPhone = "";
        mCustomerNameInput.setText(customerData.getCustomerName());
        showDialog = false;
        mCustomerSelected = true;
        mCustomerNameInput.setError(null);
        mCustomerAgeInput.setError(null);
        mCustomerEmailInput.setError(null);
        if (!TextUtils.isEmpty(customerData.getDob())) {
            String dob = AppUtils.convertDisplayDateToIso(dobFallback);
            // Set before the age text changes, so AgeTextWatcher skips rewriting the DOB from it.
            dobAutoFiilled = true;
            // The age is computed from the DOB converted back to ISO and split on hyphens, not
            // taken from the record.
            mCustomerAgeInput.setText(AppUtils.calculateAgeFromParts(dob.split("-")));
        } else {
            mCustomerAgeInput.setText(customerData.getAge());
        }
        mCustomerDobInput.setText(dobFallback);
        mCustomerEmailInput.setText(customerData.getEmail());
        // Writing the mobile fires PhoneTextWatcher; callers that must not search turn
        // mShouldSearchCustomerOnPhoneChange off first.
        mCustomerMobileInput.setText(customerData.getMobile());
        mCustomerId = customerData.getCustomerId();
        mEmailVerificationStatus = customerData.getEmailVerificationStatus();
        Logger.log(LOG_TAG, "customerSelectedData :" + customerData.getGender());
        if ("M".equalsIgnoreCase(customerData.getGender())) {
            mMaleRadioButton.setChecked(true);
            mFemaleRadioButton.setChecked(false);
        } else if ("F".equalsIgnoreCase(customerData.getGender())) {
            mMaleRadioButton.setChecked(false);
            mFemaleRadioButton.setChecked(true);
        }
        // A "self" fill leaves the relation spinner as the user chose it and does not touch the
        // verify controls.
        if (selfCustomer) {
            return;
        }
        mRelationSpinner.setEnabled(true);
        mRelationSpinner.setSelection(0, false);
        ArrayList<NewBookingStateResponse.State> relationStates;
        // A record whose relation is "Self" gets the full list and a locked spinner; every other
        // record gets the list without "Self".
        if ("Self".equalsIgnoreCase(customerData.getRelation())) {
            relationStates = selfRelationStates();
            ArrayAdapter<NewBookingStateResponse.State> relationSpinnerArrayAdapter = new ArrayAdapter<>(mActivity, R.layout.simple_dropdown_item, relationStates);
            mRelationSpinner.setAdapter(relationSpinnerArrayAdapter);
            mRelationSpinner.setEnabled(false);
        } else {
            relationStates = getRelationStatesWithoutSelf();
            ArrayAdapter<NewBookingStateResponse.State> relationSpinnerArrayAdapter = new ArrayAdapter<>(mActivity, R.layout.simple_dropdown_item, relationStates);
            mRelationSpinner.setAdapter(relationSpinnerArrayAdapter);
        }
        // Starts at 1 to skip the placeholder; with no name match the placeholder stays and
        // isFormValid rejects it.
        for (int i = 1; i < relationStates.size(); i++) {
            if (relationStates.get(i).getName().equalsIgnoreCase(customerData.getRelation())) {
                mRelationSpinner.setSelection(i, false);
                break;
            }
        }

        // For a non-self record: already verified shows the verified row; else the verify button
        // appears only when the add section is allowed; otherwise both are hidden.
        if (!"Self".equalsIgnoreCase(customerData.getRelation())) {
            if (!TextUtils.isEmpty(customerData.getVerified()) && customerData.getVerified().equalsIgnoreCase("1")) {
                verifiedRow.setVisibility(View.VISIBLE);
                verifyButton.setVisibility(View.GONE);
            } else if (isSowAddButton == 1) {
                verifiedRow.setVisibility(View.GONE);
                verifyButton.setVisibility(View.VISIBLE);
            } else {
                verifiedRow.setVisibility(View.GONE);
                verifyButton.setVisibility(View.GONE);
            }
        } else {
            verifiedRow.setVisibility(View.GONE);
            verifyButton.setVisibility(View.GONE);
        }
        Logger.log("CustomerDataPatient", "CustomerDataPatient" + customerData.getCustomerId());
    }

    /**
     * Relation choices for a member other than self, with the same placeholder first. The ids
     * differ from selfRelationStates (Spouse is "1" here and "2" there), so the code matches
     * relations by name.
     */
    private ArrayList<NewBookingStateResponse.State> getRelationStatesWithoutSelf() {
        ArrayList<NewBookingStateResponse.State> relationStates = new ArrayList<>();
        relationStates.add(new NewBookingStateResponse.State("0", "Select Relation"));
        relationStates.add(new NewBookingStateResponse.State("1", "Spouse"));
        relationStates.add(new NewBookingStateResponse.State("2", "Child"));
        relationStates.add(new NewBookingStateResponse.State("3", "Parent"));
        relationStates.add(new NewBookingStateResponse.State("4", "Grand Parent"));
        relationStates.add(new NewBookingStateResponse.State("5", "Sibling"));
        relationStates.add(new NewBookingStateResponse.State("6", "Friend"));
        relationStates.add(new NewBookingStateResponse.State("7", "Relative"));
        relationStates.add(new NewBookingStateResponse.State("8", "Neighbour"));
        relationStates.add(new NewBookingStateResponse.State("9", "Colleague"));

        relationStates.add(new NewBookingStateResponse.State("10", "Father in law"));
        relationStates.add(new NewBookingStateResponse.State("11", "Mother in law"));

        relationStates.add(new NewBookingStateResponse.State("12", "Others"));
        return relationStates;
    }
}
