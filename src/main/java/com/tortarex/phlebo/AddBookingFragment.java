/*
 * Collects a customer's details for a new sample-collection booking and hands them, serialized as
 * JSON, to NewBookingAddressFragment. Typing a 10-digit mobile number starts a delayed customer
 * search; a match fills the form and locks the name, gender and edit area. Choosing the channel
 * option shows a partner search whose pick loads that partner's camps. A punch-in lookup, or
 * b2b_id and b2b_type arguments, can fix the booking to one channel. On submit, isDataValid runs
 * first; an edited customer is saved through update_user_detail, and an unverified email goes
 * through validateEmail, before openBookingFragment. clearForm resets the customer state that the
 * search fills in.
 */
package com.tortarex.phlebo;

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
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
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

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.tortarex.phlebo.activity.BookingHistoryActivity;
import com.tortarex.phlebo.common.BaseActivity;
import com.tortarex.phlebo.model.AddBookingCustomerModel;
import com.tortarex.phlebo.model.CampListResponse;
import com.tortarex.phlebo.model.ChannelPartners;
import com.tortarex.phlebo.model.FindCustomerResponse;
import com.tortarex.phlebo.model.PartnerSiteResponse;
import com.tortarex.phlebo.model.PartnerSuggestionResponse;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.ClickListenerWrapper;
import unnamed.GenericRequest;
import unnamed.JsonSerializer;
import unnamed.Logger;
import unnamed.NewBookingAddressFragment;
import unnamed.PartnerSuggestionAdapter;
import unnamed.PaymentLinkHelper;
import unnamed.PreferenceHelper;
import unnamed.ToastUtils;
import unnamed.ValidationUtils;

/**
 * The fragment is its own listener for clicks, DOB focus, camp selection and partner picks, so
 * views route those events back to methods below.
 */
public class AddBookingFragment extends Fragment
        implements View.OnClickListener, AdapterView.OnItemSelectedListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener, TextCompletionView.PartnerSelectionListener {

    private static final String TAG = "a";
    private TextView addBookingButton, bookingHistoryLink;
    private EditText customerNameField, emailField, mobileField, referenceField, ageField, dobField;
    private RadioGroup rg_gender, bookingTypeGroup, testTypeGroup;
    private RadioButton rb_male, rb_female, b2cRadio, b2bRadio, pathologyRadio, radiologyRadio;
    private LinearLayout editInfoLayout;
    private TextInputLayout partnerSearchLayout;
    /**
     * Channel type and user for a booking fixed to one channel; they come from the arguments or
     * from the punch-in response and take priority over the partner picked in the search box.
     */
    private String b2bId, b2bType, taskUserName;
    /**
     * "-1" means no matched customer: clearForm sets it, fillCustomerDetails replaces it, and
     * buildArguments may swap in an id stored for the entered mobile.
     */
    private String userId = "-1";
    private TextView partnerNameLabel;
    private ImageView barcodeImage;
    /**
     * Set in onDestroyView so a recreated view keeps the existing channelPartnerList instead of
     * rebuilding it.
     */
    private boolean viewDestroyed = false;
    /**
     * "1" or "-1" lets submit skip email validation; it is reset to "0" before each new mobile
     * search and updated from search and validation responses.
     */
    private String emailVerifyStatus = "0";
    private boolean loyaltyActive;
    /**
     * True when the last chosen partner counts as an affiliates employee; the next partner choice
     * then clears the form.
     */
    private boolean partnerChanged = false;
    /**
     * Id of the partner chosen last; choosing a different one clears the form, and switching
     * booking type empties it.
     */
    private String lastPartnerId = "";
    /**
     * Age and DOB from a matched customer; when set they win over values derived from the age
     * watcher or the date picker.
     */
    private String ageFromCustomer = "";
    private String dobFromCustomer = "";
    private String loyaltyType = "", discountPercent = "", maxDiscount = "";

    /**
     * Passed to the next screen; it stays 1 only for a direct pathology booking whose search
     * response asked for it.
     */
    private int showAddPatientButton = 0;
    private boolean enableVerifyButton = false;

    /**
     * When true, the booking type buttons stay disabled and radiology no longer forces the direct
     * option.
     */
    private boolean channelDisabled;
    private Activity activity;

    private ArrayList<CampListResponse.Datum> campList;
    private ArrayAdapter<CampListResponse.Datum> campAdapter;
    /**
     * Static flag set when a date is picked, so the age watcher's next delayed run skips deriving
     * a DOB from the age it just received; each run resets it.
     */
    private static boolean dateJustPicked;
    private Spinner campSpinner;
    private String selectedCampId;
    private TextCompletionView partnerSearchView;
    /**
     * Shared by the mobile and partner watchers, so typing in either box cancels a search still
     * pending from the other.
     */
    private Timer searchTimer;
    private PartnerSuggestionAdapter partnerAdapter;
    private FindCustomerResponse.Customer selectedCustomer;
    private ArrayList<ChannelPartners.Datum> channelPartnerList;
    private ProgressDialog progressDialog;
    private ArrayList<FindCustomerResponse.Customer> customerList;
    /**
     * isB2bBooking marks a booking fixed to one channel; isChannelPartner is sent to the next
     * screen and follows the channel option.
     */
    private boolean isB2bBooking, isChannelPartner;
    private AddBookingCustomerModel bookingModel;
    private ScrollView parentScroll;
    private String testType = "pathology";

    /**
     * Member limits copied from a search response's new-limits block and passed on in the booking
     * model.
     */
    private int addMemberLimit = 0;
    private int bookingMemberLimit = 0;
    private boolean rescheduleFlag = false;
    private boolean campSelected = false;
    /**
     * Last mobile number sent to search; the same number is not searched again until clearForm or
     * a blocked search empties this.
     */
    private String lastSearchedMobile = "";

    public AddBookingFragment() {
        // Required empty public constructor
    }

    public static AddBookingFragment newInstance() {
        return new AddBookingFragment();
    }

    /**
     * Pathology re-enables the booking type options unless the channel is locked; radiology checks
     * the direct option when unlocked and disables both. Both clear the fields, so a test-type
     * switch needs a new search.
     */
    private void onTestTypeChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.id_pathology) {
            b2cRadio.setEnabled(!channelDisabled);
            b2bRadio.setEnabled(!channelDisabled);
            bookingTypeGroup.setEnabled(!channelDisabled);
            clearFields();
            testType = "pathology";
        } else if (checkedId == R.id.id_radiology) {
            if (!channelDisabled) {
                // Checking the direct option fires onB2cChecked, which clears the form and mobile
                // and resets the partner flags.
                b2cRadio.setChecked(true);
            }
            b2cRadio.setEnabled(false);
            b2bRadio.setEnabled(false);
            clearFields();
            testType = "radiology";
        }
    }

    /**
     * Waits 500 ms after the last age edit, then derives a DOB from the age and writes it to the
     * DOB field on the UI thread.
     */
    private class AgeWatcher implements TextWatcher {
        Timer timer;

        AgeWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each keystroke cancels the previous timer, so typing "3" then "35" quickly computes
            // only from "35".
            if (timer != null)
                timer.cancel();
        }

        @Override
        public void afterTextChanged(Editable s) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the timer thread; the Editable is read when the task runs, so it
                    // sees the latest text.
                    if (!dateJustPicked) {
                        if (activity == null) {
                            return;
                        }
                        final String dobText = AppUtils.calculateAgeFromYear(s.toString().trim());
                        activity.runOnUiThread(() -> {
                            // A null result from the age helper leaves the DOB field unchanged.
                            if (dobText != null) {
                                // A matched customer's DOB is rewritten instead of a derived one,
                                // so editing the age cannot replace a recorded birth date.
                                if (dobFromCustomer != null && !dobFromCustomer.isEmpty()) {
                                    dobField.setText(dobFromCustomer);
                                } else {
                                    dobField.setText(dobText);
                                }
                            }
                        });
                    }
                    // Cleared after every run so only the first age change after a pick is
                    // skipped, which is the change the picker itself makes.
                    dateJustPicked = false;
                }
            }, 500);
        }
    }

    /**
     * Waits 1200 ms after the last mobile edit, then searches customers when exactly ten
     * characters remain.
     */
    private class MobileWatcher implements TextWatcher {
        MobileWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (searchTimer != null)
                searchTimer.cancel();
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Commas are removed before the length check, so "98765,43210" counts as ten digits.
            final String text = editable.toString().replace(",", "").trim();


            // An emptied number re-enables the edit area and barcode button that a matched
            // customer locks.
            if (text.length() == 0 || TextUtils.isEmpty(text)) {
                AppUtils.setEnabledRecursively(editInfoLayout, true);
                AppUtils.setEnabledRecursively(barcodeImage, true);
            }
            searchTimer = new Timer();
            searchTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // "9876543210" is searched once; retyping the same number does nothing until
                    // lastSearchedMobile is cleared.
                    if (text.length() == 10 && !text.equals(lastSearchedMobile)) {
                        lastSearchedMobile = text;
                        // Cleared first so a status from the previous customer cannot skip email
                        // validation for the new one.
                        emailVerifyStatus = "0";
                        // With the channel option checked, no fixed channel type and no partner
                        // token, the search would lack a channel, so the number is wiped and the
                        // user is asked to pick a partner.
                        if (b2bRadio.isChecked() && TextUtils.isEmpty(b2bType)
                                && partnerSearchView.getObjects().size() == 0) {
                            if (!(activity == null || activity.isFinishing())) {
                                activity.runOnUiThread(() -> {
                                    ToastUtils.showToastMessage(activity, "Please select a valid channel user", Toast.LENGTH_SHORT);
                                    mobileField.setText("");
                                    lastSearchedMobile = "";
                                });
                            }
                            return;
                        }
                        // Called from the timer thread; searchCustomer posts its own UI work and
                        // queues the request.
                        searchCustomer(text);
                    }
                }
            }, 1200);
        }
    }

    /**
     * Searches channel users 800 ms after the last edit of the partner box once at least three
     * characters are typed, matching the view's threshold.
     */
    private class PartnerSearchWatcher implements TextWatcher {
        PartnerSearchWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (searchTimer != null)
                searchTimer.cancel();
        }

        @Override
        public void afterTextChanged(final Editable editable) {
            // Short text schedules nothing, and the cancel in onTextChanged has already dropped
            // any pending search.
            if (editable.length() < 3) return;
            searchTimer = new Timer();
            searchTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the UI thread and re-reads the text; "a,b" passes the raw length
                    // check but is "ab" once commas go, so the suggestions are cleared.
                    activity.runOnUiThread(() -> {
                        final String text = editable.toString().replace(",", "").trim();
                        if (text.length() >= 3) {
                            searchChannelUsers(text);
                        } else {
                            partnerAdapter.clear();
                        }
                    });

                }
            }, 800);
        }
    }

    /**
     * The cached activity serves every dialog, request and UI-thread post below; when the context
     * is not an Activity the field stays null and several methods return early.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    /**
     * Submit validates the form, then either saves an edited customer or confirms the email before
     * opening the address step; the other ids open the DOB picker and the booking history.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.txv_add_new_booking) {
            // Stops a second address fragment from being added when one is already on the back
            // stack.
            if (((BaseActivity) activity).getFragmentWithBackStack() instanceof NewBookingAddressFragment) {
                Logger.log("Jordan", "Fragment already exist");
                return;
            }
            if (!isDataValid()) return;
            // A matched customer whose fields differ from the record is saved before moving on,
            // except on a fixed-channel booking.
            if (hasCustomerChanged() && !isB2bBooking) {
                // Compared without case, so an email whose only change is letter case goes
                // straight to submitNewUser, while a new address is validated first with isUpdate
                // true.
                if (!emailField.getText().toString().trim().equalsIgnoreCase(trimmed(selectedCustomer.getCustomer_email()))) {
                    validateEmail(true);
                } else {
                    submitNewUser();
                }
            } else {
                // An empty email or a settled status opens the next step at once; otherwise
                // validateEmail(false) opens it after the check.
                if (TextUtils.isEmpty(emailField.getText().toString())
                        || emailVerifyStatus.equalsIgnoreCase("1") || emailVerifyStatus.equalsIgnoreCase("-1")) {
                    openBookingFragment();
                } else {
                    validateEmail(false);
                }
            }
        } else if (id == R.id.edt_dob) {
            showDobPicker();
        } else if (id == R.id.patient_booking_history) {
            // The history link is shown only after fillCustomerDetails, so userId here belongs to
            // the matched customer.
            Intent bookingHistoryIntent = new Intent(activity, BookingHistoryActivity.class);
            bookingHistoryIntent.putExtra("user_id", userId);
            activity.startActivity(bookingHistoryIntent);
        }
    }

    /**
     * Builds the shared progress dialog and booking model; it uses the activity stored in
     * onAttach.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");
        bookingModel = new AddBookingCustomerModel();
        if (getArguments() != null) {
            b2bId = getArguments().getString("b2b_id");
            b2bType = getArguments().getString("b2b_type");
            // Both id and type must be present to fix the channel; with only one, the booking
            // stays free, though the value is still stored.
            if (!TextUtils.isEmpty(b2bId) && !TextUtils.isEmpty(b2bType)) {
                isB2bBooking = true;
                channelDisabled = true;
                taskUserName = getArguments().getString("task_user_name");
                isChannelPartner = true;
            }
            Logger.log("Jordan", "mB2BId " + b2bId);
            Logger.log("Jordan", "mB2BType " + b2bType);
            Logger.log("Jordan", "mTaskUserName " + taskUserName);
            Logger.log("Jordan", "disableChannel " + channelDisabled);
        }
    }

    /**
     * Only the checked event acts; the unchecked side is handled by the channel listener when the
     * group switches.
     */
    private void onB2cChecked(CompoundButton b2c, boolean isChecked) {
        if (isChecked) {
            // Undoes the name-input mode and the preference flags that a partner pick can set,
            // then clears the form and mobile so no partner-tied customer carries over.
            AppUtils.setAlphanumericInput(customerNameField, false);
            PreferenceHelper.setCustomerNameField(activity, false);
            clearForm();
            mobileField.setText("");
            customerNameField.clearFocus();
            lastPartnerId = "";
            addBookingButton.setVisibility(View.VISIBLE);
            PreferenceHelper.setGhsBooking(activity, 0);
            PreferenceHelper.setTortarexPrice(activity, false);
            PreferenceHelper.setCustomerNameField(activity, false);
            PreferenceHelper.setBarcodeVisible(activity, false);
            barcodeImage.setVisibility(View.GONE);
        }
    }

    /**
     * The second parameter is the channel button's checked state: unchecking hides and slides up
     * the partner search, checking clears the form and slides it in unless the channel is fixed.
     */
    private void onB2bChecked(CompoundButton b2b, boolean channelData) {
        Logger.log("Jordan", "channelData : " + channelData);
        addBookingButton.setVisibility(View.VISIBLE);
        if (!channelData) {
            partnerSearchLayout.setVisibility(View.GONE);
            // The slide distance is the booking type group's height, so the search box appears to
            // move out from under that row.
            Animation animTopToBottom = new TranslateAnimation(0.0F, 0.0F, 0.0F, -bookingTypeGroup.getHeight());
            animTopToBottom.setDuration(200);
            animTopToBottom.setFillBefore(true);
            partnerSearchLayout.startAnimation(animTopToBottom);
            isChannelPartner = false;
            lastPartnerId = "";
        } else {
            // A fixed-channel booking keeps its form and shows the partner name label instead of
            // the search box.
            if (!isB2bBooking) {
                clearForm();
                mobileField.setText("");
                partnerSearchLayout.setVisibility(View.VISIBLE);
                partnerSearchView.requestFocus();
                partnerSearchView.openSuggestions();
                Animation animBottomtoTop = new TranslateAnimation(0.0F, 0.0F, -bookingTypeGroup.getHeight(), 0.0F);
                animBottomtoTop.setDuration(500);
                animBottomtoTop.setFillAfter(true);
                partnerSearchLayout.startAnimation(animBottomtoTop);
                lastPartnerId = "";
            }
            isChannelPartner = true;
        }
        // Hidden on every toggle; it reappears only when a partner's camp list comes back
        // non-empty.
        campSpinner.setVisibility(View.GONE);
    }

    /**
     * Gaining focus on the DOB field opens the picker at today's date, limited to birth dates that
     * give an allowed sample-collection age.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (view.getId() == R.id.edt_dob) {
            if (hasFocus) {
                final Calendar calendar = Calendar.getInstance();
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance((view1, year, monthOfYear, dayOfMonth) -> onFocusDobPicked(view1, year, monthOfYear, dayOfMonth), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                Calendar maxDate = Calendar.getInstance();
                Calendar minDate = Calendar.getInstance();
                // The latest date is today minus the minimum age and the earliest is today minus
                // the maximum age; with limits 1 and 100 the range runs from 100 years ago to 1
                // year ago.
                maxDate.add(Calendar.YEAR, -(PreferenceHelper.getMinAgeForSampleCollection(activity)));
                minDate.add(Calendar.YEAR, -(PreferenceHelper.getMaxAgeForSampleCollection(activity)));
                datePickerDialog.setMinDate(minDate);
                datePickerDialog.setMaxDate(maxDate);
                datePickerDialog.setAccentColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                datePickerDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), getString(R.string.calender));
            }
        }
    }

    /**
     * The picker's month is zero-based as in Calendar, so day 5, month 0, year 2000 becomes
     * "5/1/2000" before being reformatted from dd/MM/yyyy to the dd MMM yyyy display pattern.
     */
    private void onFocusDobPicked(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        int month = monthOfYear + 1;
        String fullDate = AppUtils.reformatDate(dayOfMonth + "/" + month + "/" + year, "dd/MM/yyyy", "dd MMM yyyy");
        // Set before the age field changes so the age watcher's task does not overwrite the picked
        // date.
        dateJustPicked = true;
        if (dobFromCustomer != null && !dobFromCustomer.isEmpty()) {
            dobField.setText(dobFromCustomer);
        } else {
            dobField.setText(fullDate);
        }
        // A stored customer age is used only when the customer had no DOB; otherwise the age is
        // computed from the picked date.
        if (TextUtils.isEmpty(dobFromCustomer) && ageFromCustomer != null && !ageFromCustomer.isEmpty()) {
            ageField.setText(ageFromCustomer);
        } else {
            ageField.setText(AppUtils.calculateAgeFromDate(year, month, dayOfMonth));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast needs the adapter's items to be Strings.
        String taskTypeName = (String) parent.getItemAtPosition(position);
        ToastUtils.showToastMessage(activity, taskTypeName, Toast.LENGTH_SHORT);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        Logger.log(TAG, "onItemSelected AddBookingFragemnt");
        if (parent.getId() == R.id.id_camp_info_spinner) {
            // Camp id "0" is the placeholder prompt; any other id counts as a chosen camp.
            // parseInt throws if a camp id is not numeric.
            CampListResponse.Datum selectedCamp = (CampListResponse.Datum) campSpinner.getSelectedItem();
            campSelected = Integer.parseInt(selectedCamp.getId()) != 0;
            selectedCampId = selectedCamp.getId();
            // Choosing a real camp clears the mobile and form so the customer is searched again
            // with this camp id, which searchCustomer sends.
            if (campSelected) {
                mobileField.setText("");
                clearForm();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log(TAG, "onResume AddBookingFragemnt");
    }

    /**
     * Going through Fragment delivers the result to this fragment's onActivityResult.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);

    }

    /**
     * Scanning needs a mobile number first. The result returns to onActivityResult under
     * AppConstants.barcodeScanRequestCode.
     */
    private void onBarcodeClick(View view) {
        // Only an empty field blocks scanning; a partly typed number still opens the scanner.
        if (TextUtils.isEmpty(mobileField.getText().toString())
                && mobileField.getText().toString().length() == 0) {
            mobileField.setError(getString(R.string.enter_valid_mobile));
            parentScroll.fullScroll(View.FOCUS_UP);
            mobileField.requestFocus();
        } else {
            startActivityForResult(new Intent(activity, BarcodeScannerForm.class), AppConstants.barcodeScanRequestCode);
        }
    }

    /**
     * Applies the chosen partner's settings to the preferences, the name input and the barcode
     * button, clears stale customer data when needed, and loads the partner's camps.
     */
    @Override
    public void onPartnerSelected(PartnerSuggestionResponse.Datum obj) {
        Logger.log("Jordan", " onItemViewClick(PartnerSuggestionResponse.Datum obj) " + obj.getB2bUserId());
        // partnerChanged still holds the previous partner's affiliate result, so leaving such a
        // partner always clears the form.
        if (partnerChanged) {
            mobileField.setText("");
            clearForm();
            customerNameField.clearFocus();
        }
        // Choosing a different partner clears the customer found under the previous one;
        // reselecting the same partner keeps it.
        if (!TextUtils.isEmpty(lastPartnerId) && !lastPartnerId.equalsIgnoreCase(obj.getB2bUserId())) {
            mobileField.setText("");
            clearForm();
            customerNameField.clearFocus();
        }

        if (obj.getTortarexFlag() != null && obj.getTortarexFlag().equalsIgnoreCase("1")) {
            PreferenceHelper.setTortarexPrice(activity, true);
        } else {
            PreferenceHelper.setTortarexPrice(activity, false);
        }

        // Stored for the next selection; the same check then sets the name field's input mode and
        // the matching preference.
        partnerChanged = AppUtils.isAffiliatesEmployee(obj.getB2bUserId(), activity);

        AppUtils.setAlphanumericInput(customerNameField, AppUtils.isAffiliatesEmployee(obj.getB2bUserId(), activity));
        PreferenceHelper.setCustomerNameField(activity, AppUtils.isAffiliatesEmployee(obj.getB2bUserId(), activity));


        // Any positive value is stored as is; zero or less stores 0.
        if (obj.getIsGhsBooking() > 0) {
            PreferenceHelper.setGhsBooking(activity, obj.getIsGhsBooking());
            Logger.log("ISCGHSShareResponse", String.valueOf(obj.getIsGhsBooking()));
        } else {
            PreferenceHelper.setGhsBooking(activity, 0);
        }

        // The barcode button and its preference change only when the partner id is set and a
        // barcode affiliate list is configured; otherwise the previous visibility stays.
        if (!TextUtils.isEmpty(obj.getB2bUserId()) && PreferenceHelper.getBarcodeAffiliates(activity) != null && !PreferenceHelper.getBarcodeAffiliates(activity).isEmpty()) {
            boolean isAffiliatesEmployee = AppUtils.isInCommaList(obj.getB2bUserId(), activity, PreferenceHelper.getBarcodeAffiliates(activity));
            if (isAffiliatesEmployee) {
                barcodeImage.setVisibility(View.VISIBLE);
            } else {
                barcodeImage.setVisibility(View.GONE);
            }
            PreferenceHelper.setBarcodeVisible(activity, isAffiliatesEmployee);
        }

        loadCampsForPartner(obj);
        // Recorded after the camp request is queued so the next selection can compare against this
        // partner.
        lastPartnerId = obj.getB2bUserId();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The scanned text is used as the customer name and the field is locked; clearForm unlocks
        // it.
        if (requestCode == AppConstants.barcodeScanRequestCode && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                customerNameField.setText(data.getStringExtra("result"));
                AppUtils.setEnabledRecursively(customerNameField, false);

            }
        }
    }

    /**
     * Finds and wires the views, seeds the camp spinner with its placeholder, and starts the
     * punch-in lookup, which may lock the form into channel mode.
     */
    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_new_booking, container, false);
        parentScroll = view.findViewById(R.id.parent_view);
        testTypeGroup = view.findViewById(R.id.id_booking_Testtype);
        pathologyRadio = view.findViewById(R.id.id_pathology);
        radiologyRadio = view.findViewById(R.id.id_radiology);


        b2cRadio = view.findViewById(R.id.id_b2c_booking);
        b2bRadio = view.findViewById(R.id.id_b2b_booking);
        bookingHistoryLink = view.findViewById(R.id.patient_booking_history);
        bookingHistoryLink.setVisibility(View.GONE);
        bookingHistoryLink.setOnClickListener(new ClickListenerWrapper(this));
        bookingTypeGroup = view.findViewById(R.id.id_booking_type_rg);
        // Checked before the listeners are attached, so a fixed-channel start does not run
        // onB2bChecked and clear the form.
        if (isB2bBooking) {
            b2bRadio.setChecked(isB2bBooking);
        }

        // Starts with the name-mode and barcode flags off; a later partner pick turns them back
        // on.
        PreferenceHelper.setCustomerNameField(activity, false);
        PreferenceHelper.setBarcodeVisible(activity, false);

        b2cRadio.setOnCheckedChangeListener((buttonView, isChecked) -> onB2cChecked(buttonView, isChecked));
        b2bRadio.setOnCheckedChangeListener((buttonView, isChecked) -> onB2bChecked(buttonView, isChecked));


        addBookingButton = view.findViewById(R.id.txv_add_new_booking);
        addBookingButton.setClickable(true);
        addBookingButton.setOnClickListener(new ClickListenerWrapper(this));

        customerNameField = view.findViewById(R.id.edt_customer_name);
        AppUtils.setAlphanumericInput(customerNameField, false);
        emailField = view.findViewById(R.id.edt_email);
        mobileField = view.findViewById(R.id.edt_mobile);
        referenceField = view.findViewById(R.id.edt_reference_name);
        ageField = view.findViewById(R.id.edt_age);
        dobField = view.findViewById(R.id.edt_dob);
        rb_male = view.findViewById(R.id.rb_male);
        rb_female = view.findViewById(R.id.rb_female);
        rg_gender = view.findViewById(R.id.rg_gender);
        partnerNameLabel = view.findViewById(R.id.id_b2b_type_user_name);
        barcodeImage = view.findViewById(R.id.imgBarcode);
        barcodeImage.setOnClickListener(new ClickListenerWrapper(v -> onBarcodeClick(v)));

        ageField.addTextChangedListener(new AgeWatcher());
        mobileWatcher = new MobileWatcher();
        mobileField.addTextChangedListener(mobileWatcher);
        // DOB opens a picker on focus and on click, so a second tap on a focused field still shows
        // it.
        dobField.setOnFocusChangeListener(this);
        dobField.setOnClickListener(new ClickListenerWrapper(this));
        editInfoLayout = view.findViewById(R.id.new_booking_edit_info_layout);

        // A fixed channel disables every booking type option, keeping the channel choice made in
        // onCreate.
        if (channelDisabled) {
            for (int i = 0; i < bookingTypeGroup.getChildCount(); i++) {
                RadioButton radioButton = (RadioButton) bookingTypeGroup.getChildAt(i);
                radioButton.setEnabled(false);
            }
        }

        partnerSearchLayout = view.findViewById(R.id.partner_search_layout);

        partnerSearchView = partnerSearchLayout.findViewById(R.id.partner_search_edit_text);
        // One partner token at a time, searched from three characters, the same minimum the
        // watcher uses.
        partnerSearchView.setTokenLimit(1);
        partnerSearchView.setThreshold(3);
        partnerSearchView.setPartnerSelectionListener(this);

        // Text selection and long press are turned off, and the action mode callback returns false
        // from onCreateActionMode, so no copy or paste menu edits the partner token.
        partnerSearchView.setTextIsSelectable(false);
        partnerSearchView.setLongClickable(false);


        partnerSearchView.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                menu.clear();
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });


        partnerAdapter = new PartnerSuggestionAdapter(activity, R.layout.simple_dropdown_item);
        partnerAdapter.setNotifyOnChange(true);

        partnerSearchView.setAdapter(partnerAdapter);

        partnerSearchView.addTextChangedListener(new PartnerSearchWatcher());


        // Built only on the first view creation; after onDestroyView sets the flag, the existing
        // list is kept.
        if (!viewDestroyed) {
            channelPartnerList = new ArrayList<>();
            channelPartnerList.add(new ChannelPartners.Datum("0", getString(R.string.default_channel)));
        }

        customerList = new ArrayList<>();
        // Seeded with one empty customer; a search with matches replaces the whole list.
        customerList.add(new FindCustomerResponse.Customer());

        campSpinner = view.findViewById(R.id.id_camp_info_spinner);
        campList = new ArrayList<>();
        // Position 0 is the "0" prompt that onItemSelected and isDataValid treat as no camp
        // chosen.
        campList.add(new CampListResponse.Datum("0", getString(R.string.select_camp_booking_text)));
        campAdapter = new ArrayAdapter<>(activity, R.layout.simple_dropdown_item, campList);
        campAdapter.setDropDownViewResource(R.layout.simple_location_dropdown_item);
        campSpinner.setAdapter(campAdapter);
        campSpinner.setOnItemSelectedListener(this);
        // Hidden until onCampListLoaded receives camps for a chosen partner.
        campSpinner.setVisibility(View.GONE);

        if (isB2bBooking) {
            partnerNameLabel.setText(String.format("Name : %s", AppUtils.capitalizeWords(taskUserName)));
            partnerNameLabel.setVisibility(View.VISIBLE);
        }
        // Shows the progress dialog; onPunchInLoaded can then lock the form to the punched-in
        // partner.
        fetchPunchInDetail();
        // Attached last so setting up the views does not trigger onTestTypeChanged and clear the
        // fields.
        testTypeGroup.setOnCheckedChangeListener((radioGroup, checId) -> onTestTypeChanged(radioGroup, checId));
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Cancels a pending mobile or partner search so it does not fire against a destroyed view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (searchTimer != null) {
            searchTimer.cancel();
        }
        viewDestroyed = true;
    }

    private void showProgress() {
        progressDialog.show();
    }

    /**
     * The activity finishes whether or not reactivation succeeded; a failure first shows the
     * server message.
     */
    private void onReactivateSuccess(PartnerSuggestionResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (!response.getStatus()) {
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
        }
        activity.finish();
    }

    private void onReactivateError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Only a successful save moves on to the address step; otherwise the server message is shown
     * and the form stays.
     */
    private void onUpdateUserSuccess(FindCustomerResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (response.isSuccess()) {
            ToastUtils.showToastRes(activity, R.string.update_successfully, Toast.LENGTH_SHORT);
            openBookingFragment();
        } else {
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    private void onUpdateUserError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Refusing reactivation empties the mobile; the watcher then unlocks the edit area for a
     * different number.
     */
    private void clearMobileField(DialogInterface dialog, int which) {
        mobileField.setText("");
        dialog.dismiss();
    }

    private void onReactivateConfirmed(FindCustomerResponse.ActiveBooking activeBooking, DialogInterface dialog, int which) {
        reactivateBooking(activeBooking);
        dialog.dismiss();
    }

    /**
     * Kept from onCreateView, where the same watcher is added to the mobile field.
     */
    private MobileWatcher mobileWatcher;

    /**
     * Same steps as onFocusDobPicked, for the picker opened by a click; month is zero-based, so
     * monthOfYear 11 becomes 12 (December).
     */
    private void onClickDobPicked(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        int month = monthOfYear + 1;
        String fullDate = AppUtils.reformatDate(dayOfMonth + "/" + month + "/" + year, "dd/MM/yyyy", "dd MMM yyyy");
        dateJustPicked = true;
        if (dobFromCustomer != null && !dobFromCustomer.isEmpty()) {
            dobField.setText(dobFromCustomer);
        } else {
            dobField.setText(fullDate);
        }
        if (TextUtils.isEmpty(dobFromCustomer) && ageFromCustomer != null && !ageFromCustomer.isEmpty()) {
            ageField.setText(ageFromCustomer);
        } else {
            ageField.setText(AppUtils.calculateAgeFromDate(year, month, dayOfMonth));
        }
    }

    /**
     * After a failed email check the user may still continue: an edited customer is saved,
     * otherwise the address step opens, with no further validation.
     */
    private void onProceedConfirmed(DialogInterface dialog, int which) {
        if (hasCustomerChanged() && !isB2bBooking) {
            submitNewUser();
        } else {
            openBookingFragment();
        }
        dialog.dismiss();
    }

    private static void onCancelDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static void onOkDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Asks the server to reactivate the existing order; onReactivateSuccess then finishes the
     * activity.
     */
    private void reactivateBooking(FindCustomerResponse.ActiveBooking activeBooking) {
        if (activity == null) return;
        activity.runOnUiThread(this::showProgress);
        PhleboGeneralRequest obj = new PhleboGeneralRequest();
        obj.setBooking_id(activeBooking.getOrderId());
        RequestClass object = new RequestClass();
        object.setData(obj);
        GenericRequest<PartnerSuggestionResponse> addBooking =
                new GenericRequest<>(activity, Request.Method.POST,
                        PhleboApplication.getApiConfig().getBaseUrl() + "Booking_api/reActivateBooking",
                        PartnerSuggestionResponse.class, object,
                        response -> onReactivateSuccess(response),
                        error -> onReactivateError(error));
        PhleboApplication.getVolleyQueue().add(addBooking);
    }

    /**
     * Resets every piece of state a customer search fills: selectedCustomer (so hasCustomerChanged
     * is false), userId back to "-1", loyalty values, customer age and DOB, and lastSearchedMobile
     * so the same number can be searched again. The mobile field itself is left for callers to
     * clear.
     */
    private void clearForm() {
        // Any exception, such as getResources on a detached fragment, is printed and the remaining
        // resets after it are skipped.
        try {
            selectedCustomer = null;
            userId = "-1";
            loyaltyActive = false;
            loyaltyType = "";
            discountPercent = "";
            maxDiscount = "";
            customerNameField.setText("");
            AppUtils.setEnabledRecursively(customerNameField, true);
            customerNameField.setTextColor(getResources().getColor(R.color.black));
            customerNameField.setError(null);
            emailField.setError(null);
            mobileField.setError(null);
            dobField.setError(null);
            ageField.setError(null);
            ageField.setText("");
            dobField.setText("");
            emailField.setText("");
            rg_gender.clearCheck();
            lastSearchedMobile = "";
            bookingHistoryLink.setVisibility(View.GONE);
            dobFromCustomer = "";
            ageFromCustomer = "";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves an edited customer under userId with the stricter validateInputs; onUpdateUserSuccess
     * then opens the address step.
     */
    private void submitNewUser() {
        if (validateInputs()) {
            String MALE = "M";
            String FEMALE = "F";
            // "M" for male, "F" for female, empty when neither is checked, though validateInputs
            // requires one.
            String gender = rb_male.isChecked() ? MALE : rb_female.isChecked() ? FEMALE : "";
            AppUtils.showDialogSafely(activity, progressDialog);
            PhleboGeneralRequest edit = new PhleboGeneralRequest();
            edit.setCustomer_name(AppUtils.normalizeSpaces(customerNameField.getText().toString().trim()));
            edit.setCustomer_gender(gender);
            edit.setCustomer_mobile(mobileField.getText().toString());
            edit.setUser_id(userId);
            edit.setCustomer_email(emailField.getText().toString());
            edit.setCustomer_age(ageField.getText().toString());
            // An empty email is always sent as unverified "0"; otherwise the current status goes
            // with it.
            if (TextUtils.isEmpty(emailField.getText().toString())) {
                edit.setEmail_verification_status("0");
            } else {
                edit.setEmail_verification_status(emailVerifyStatus);
            }
            RequestClass object = new RequestClass();
            object.setData(edit);
            GenericRequest<FindCustomerResponse> addBooking = new GenericRequest<>(
                    activity, Request.Method.POST,
                    PhleboApplication.getApiConfig().getBaseUrl() + "Bookingform/update_user_detail",
                    FindCustomerResponse.class,
                    object,
                    response -> onUpdateUserSuccess(response),
                    error -> onUpdateUserError(error));
            PhleboApplication.getVolleyQueue().add(addBooking);
        }
    }

    /**
     * Fills and locks the form from a matched customer and makes it the record that
     * hasCustomerChanged compares with.
     */
    private void fillCustomerDetails(FindCustomerResponse.Customer mCustomers) {
        // A recorded DOB is kept in display form; the stored age is kept only when there is no
        // DOB, matching the priority used by the picker and the age watcher.
        if (!TextUtils.isEmpty(mCustomers.getCustomer_dob())) {
            dobFromCustomer = AppUtils.formatDateTimeToDisplay(mCustomers.getCustomer_dob());
        }
        if (!TextUtils.isEmpty(mCustomers.getCustomer_age()) && TextUtils.isEmpty(dobFromCustomer)) {
            ageFromCustomer = mCustomers.getCustomer_age();
        }
        userId = mCustomers.getUser_id();
        selectedCustomer = mCustomers;
        addBookingButton.setVisibility(View.VISIBLE);
        bookingHistoryLink.setVisibility(View.VISIBLE);
        customerNameField.setText(mCustomers.getCustomer_name());
        customerNameField.setTextColor(getResources().getColor(R.color.disable_text_color));
        AppUtils.setEnabledRecursively(customerNameField, false);
        // With a DOB the age is recomputed from its dash-separated date parts instead of trusting
        // the stored age; the age change also starts the age watcher, which later rewrites the DOB
        // field with dobFromCustomer.
        if (!TextUtils.isEmpty(mCustomers.getCustomer_dob())) {
            String ageAndDate = AppUtils.dateTimeToDate(mCustomers.getCustomer_dob());
            String customerAge = AppUtils.calculateAgeFromParts(ageAndDate.split("-"));
            ageField.setText(customerAge);
        } else
            ageField.setText(mCustomers.getCustomer_age());
        dobField.setText(dobFromCustomer);
        emailField.setText(mCustomers.getCustomer_email());
        emailVerifyStatus = mCustomers.getEmailVerificationStatus();
        // Gender is locked first; "m", "male", "f" or "female" in any case checks a button, any
        // other value unlocks the group for a manual choice, and a null value leaves it locked
        // with nothing checked.
        AppUtils.setEnabledRecursively(rg_gender, false);
        if (mCustomers.getCustomer_gender() != null) {
            Logger.log(TAG, "mCustomers.getCustomer_gender() : " + mCustomers.getCustomer_gender());
            String receivedGender = mCustomers.getCustomer_gender().trim();
            if (receivedGender.toLowerCase().equals("m") || receivedGender.toLowerCase().equals("male")) {
                rb_male.setChecked(true);
                Logger.log(TAG, "male.setChecked(true);");
            } else if (receivedGender.toLowerCase().equals("f") || receivedGender.toLowerCase().equals("female")) {
                rb_female.setChecked(true);
                Logger.log(TAG, "female.setChecked(true);");
            } else {
                AppUtils.setEnabledRecursively(rg_gender, true);
            }
        }
    }

    /**
     * Cannot be dismissed without a choice: No clears the mobile, Yes reactivates the named order.
     */
    private void showActiveBookingDialog(FindCustomerResponse.ActiveBooking response) {
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setMessage(
                        "This user already has a booking " + response.getOrderId() +
                                " Do you want to reactivate that booking?"
                )
                .setNegativeButton(getString(R.string.no),
                        (dialog, which) -> clearMobileField(dialog, which)
                )
                .setPositiveButton(getString(R.string.yes),
                        (dialog, which) -> onReactivateConfirmed(response, dialog, which)
                )
                .show();
    }

    /**
     * Opens at the date already in the field unless it still shows the date-of-birth prompt; a
     * value that fails to parse falls back to today.
     */
    private void showDobPicker() {
        final Calendar calendar = Calendar.getInstance();
        if (!getString(R.string.date_of_birth).equalsIgnoreCase(dobField.getText().toString())) {
            Date date = AppUtils.parseDateWithPattern("dd MMM yyyy", (dobField.getText().toString()));
            if (date != null)
                calendar.setTime(date);
        }
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance((view1, year, monthOfYear, dayOfMonth) -> onClickDobPicked(view1, year, monthOfYear, dayOfMonth), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        Calendar maxDate = Calendar.getInstance();
        Calendar minDate = Calendar.getInstance();
        // Same age-based date bounds as the focus-opened picker.
        maxDate.add(Calendar.YEAR, -(PreferenceHelper.getMinAgeForSampleCollection(activity)));
        minDate.add(Calendar.YEAR, -(PreferenceHelper.getMaxAgeForSampleCollection(activity)));
        datePickerDialog.setMinDate(minDate);
        datePickerDialog.setMaxDate(maxDate);
        datePickerDialog.setAccentColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        datePickerDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), getString(R.string.calender));
    }

    /**
     * Shown when email validation fails; Yes continues through onProceedConfirmed, No just closes.
     */
    private void showConfirmDialog(String message) {
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setMessage(message)
                .setNegativeButton(getString(R.string.no), (dialog, which) -> onCancelDialog(dialog, which))
                .setPositiveButton(getString(R.string.yes), (dialog, which) -> onProceedConfirmed(dialog, which))
                .show();
    }

    private void showOkDialog(String message) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.ok,
                (dialog, which) -> onOkDialog(dialog, which));

        builder.show();
    }

    /**
     * Empties the input views only; selectedCustomer, userId and loyalty values stay until
     * clearForm runs. Emptying the mobile also fires its watcher, which unlocks the edit area.
     */
    private void clearFields() {
        customerNameField.setText(null);
        mobileField.setText(null);
        ageField.setText(null);
        dobField.setText(null);
        emailField.setText(null);
        rb_male.setChecked(false);
        rb_female.setChecked(false);
    }

    /**
     * Packs the form into arguments and adds the address fragment through the hosting
     * BaseActivity.
     */
    private void openBookingFragment() {
        Bundle extraData = buildArguments();
        Fragment fragment = NewBookingAddressFragment.newInstance();
        fragment.setArguments(extraData);
        ((BaseActivity) activity).addFragment(fragment);
    }

    /**
     * Checks run in order and stop at the first failure, which gets the error and focus; unlike
     * isDataValid, the email here must be present and well formed.
     */
    private boolean validateInputs() {
        if (mobileField.getText().toString().equalsIgnoreCase("")) {
            mobileField.setError(getString(R.string.enter_mobile_number));
            parentScroll.fullScroll(View.FOCUS_UP);
            mobileField.requestFocus();
            return false;
        } else if (emailField.getText().toString().equalsIgnoreCase("")
                || !ValidationUtils.isValidEmail(emailField.getText().toString())) {
            emailField.setError(getString(R.string.enter_valid_email));
            parentScroll.fullScroll(View.FOCUS_UP);
            emailField.requestFocus();
            return false;
        } else if (customerNameField.getText().toString().trim().equalsIgnoreCase("")) {
            customerNameField.setError(getString(R.string.enter_customer_name));
            customerNameField.requestFocus();
            return false;
        } else if (ageField.getText().toString().equalsIgnoreCase("")) {
            ageField.setError(getString(R.string.enter_age));
            ageField.requestFocus();
            return false;
        } else if (!rb_male.isChecked() && !rb_female.isChecked()) {
            Snackbar.make(parentScroll, getString(R.string.enter_gender), Snackbar.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Puts the spinner back to the prompt alone before the request, so camps from an earlier
     * partner cannot be picked while the new list loads.
     */
    private void loadCampsForPartner(PartnerSuggestionResponse.Datum response) {
        campList = new ArrayList<>();
        campList.add(new CampListResponse.Datum("0", getString(R.string.select_camp_booking_text)));
        campAdapter = new ArrayAdapter<>(activity, R.layout.simple_dropdown_item, campList);
        campAdapter.setDropDownViewResource(R.layout.simple_location_dropdown_item);
        campSpinner.setAdapter(campAdapter);
        if (activity == null) return;
        activity.runOnUiThread(this::showCampProgress);
        // Cleared so a search made before a camp is chosen sends no camp id.
        selectedCampId = null;
        PhleboGeneralRequest obj = new PhleboGeneralRequest();
        obj.setPartner_id(response.getB2bUserId());
        obj.setPartner_type(response.getB2bUserType());
        RequestClass object = new RequestClass();
        object.setData(obj);
        GenericRequest<CampListResponse> getCampListRequest =
                new GenericRequest<>(
                        activity, Request.Method.POST,
                        PhleboApplication.getApiConfig().getBaseUrl() + "b2b/Camp_mgmt/getPartnerCampList",
                        CampListResponse.class,
                        object,
                        response1 -> onCampListLoaded(response1),
                        error -> onCampListError(error)
                );
        PhleboApplication.getVolleyQueue().add(getCampListRequest);
    }

    /**
     * Sends an empty request; the response decides whether the form is locked to the punched-in
     * partner.
     */
    private void fetchPunchInDetail() {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest obj = new PhleboGeneralRequest();
        RequestClass object = new RequestClass();
        object.setData(obj);
        GenericRequest<PartnerSiteResponse> getCampListRequest = new GenericRequest<>(
                activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Phleboapp/getPunchInDetail",
                PartnerSiteResponse.class, object,
                response -> onPunchInLoaded(response),
                error -> onPunchInError(error));
        PhleboApplication.getVolleyQueue().add(getCampListRequest);
    }

    /**
     * Clears the previous customer's age and DOB before searching, so an unmatched number starts
     * without them.
     */
    private void searchCustomer(String mobile) {
        ageFromCustomer = "";
        dobFromCustomer = "";
        if (activity != null && !activity.isFinishing()) {
            // Runs from the mobile watcher's timer thread, so the dialog step is posted to the UI
            // thread.
            activity.runOnUiThread(this::hideProgress);
            PhleboGeneralRequest obj = new PhleboGeneralRequest();
            obj.setSearch_by("customer_mobile");
            obj.setSearch_val(mobile);
            obj.setForm_type("new_booking");
            obj.setTest_type(testType);
            // Channel comes from the fixed booking first, then from the chosen partner token, and
            // is "0"/"0" for a direct booking; the watcher has already stopped a channel search
            // with no token and no fixed type.
            if (isB2bBooking) {
                obj.setChannel_type(b2bType);
                obj.setChannel_user(b2bId);
            } else if (b2bRadio.isChecked()) {
                obj.setChannel_type(((PartnerSuggestionResponse.Datum) partnerSearchView.getObjects().get(0)).getB2bUserType());
                obj.setChannel_user(((PartnerSuggestionResponse.Datum) partnerSearchView.getObjects().get(0)).getB2bUserId());
            } else {
                obj.setChannel_type("0");
                obj.setChannel_user("0");
            }
            obj.setCamp_id(selectedCampId);
            RequestClass object = new RequestClass();
            object.setData(obj);
            GenericRequest<FindCustomerResponse> searchUser = new GenericRequest<>(
                    activity, Request.Method.POST,
                    PhleboApplication.getApiConfig().getBaseUrl() + "Bookingform/searchUsers",
                    FindCustomerResponse.class,
                    object,
                    response -> onCustomerSearched(response),
                    error -> onCustomerSearchError(error)
            );
            PhleboApplication.getVolleyQueue().add(searchUser);
        }
    }

    /**
     * Copies the form and the search-derived state into bookingModel and returns it as JSON under
     * "add_booking_customer_data", next to the booking flags and test type.
     */
    private Bundle buildArguments() {
        String receivedGender = rb_male.isChecked() ? "M" : rb_female.isChecked() ? "F" : "";
        // An id stored for this mobile number replaces userId, so a customer saved earlier keeps
        // its id even when no match was filled in.
        if (!TextUtils.isEmpty(PreferenceHelper.getCustomerIdWithMobile(activity, mobileField.getText().toString()))) {
            userId = PreferenceHelper.getCustomerIdWithMobile(activity, mobileField.getText().toString());
        }
        bookingModel.setcGender(receivedGender);
        bookingModel.setcUserId(userId);
        bookingModel.setcName(AppUtils.normalizeSpaces(customerNameField.getText().toString().trim()));
        bookingModel.setcMobile(mobileField.getText().toString());
        bookingModel.setcEmail(emailField.getText().toString());
        bookingModel.setcAge(ageField.getText().toString());
        // The DOB goes out converted from its display form into day-month-year form.
        bookingModel.setcDob(AppUtils.convertDisplayDateToDmy(dobField.getText().toString()));
        bookingModel.setEmailVerificationStatus(emailVerifyStatus);
        bookingModel.setReferenceName(referenceField.getText().toString());
        // The camp is read from the current spinner item; with the prompt selected the id is "0".
        if (campList != null && campList.size() > 0) {
            CampListResponse.Datum selectedCamp = (CampListResponse.Datum) campSpinner.getSelectedItem();
            campSelected = Integer.parseInt(selectedCamp.getId()) != 0;
            selectedCampId = selectedCamp.getId();
        } else selectedCampId = "0";
        bookingModel.setCampId(selectedCampId);
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_b_to_b", isB2bBooking);
        Logger.log("jordan", "casey isChannellPartnerSelected : " + isChannelPartner);
        bundle.putBoolean("is_channel_partner", isChannelPartner);
        bundle.putString("phlebo_lead_test_type", testType);
        System.out.println("Testype AddBookingFragment:" + testType);

        bookingModel.setLoyality(loyaltyActive);
        bookingModel.setLoyalityType(loyaltyType);
        bookingModel.setDiscountInPercent(discountPercent);
        bookingModel.setMaxDiscount(maxDiscount);
        // A fixed channel sends its stored type and user; a picked partner also sends its user
        // type id; a direct booking sends "0" for all three.
        if (isB2bBooking) {
            bookingModel.setChannelType(b2bType);
            bookingModel.setChannelUser(b2bId);
        } else if (b2bRadio.isChecked()) {
            bookingModel.setChannelType(((PartnerSuggestionResponse.Datum) partnerSearchView.getObjects().get(0)).getB2bUserType());
            bookingModel.setChannelUser(((PartnerSuggestionResponse.Datum) partnerSearchView.getObjects().get(0)).getB2bUserId());
            bookingModel.setB2bUserTypeId(((PartnerSuggestionResponse.Datum) partnerSearchView.getObjects().get(0)).getB2bUserTypeId());
        } else {
            bookingModel.setChannelType("0");
            bookingModel.setChannelUser("0");
            bookingModel.setB2bUserTypeId("0");

        }
        Logger.log("iShowPatientAddButton", "iShowPatientAddButton" + showAddPatientButton);
        bookingModel.setShowPatientAddButton(showAddPatientButton);
        bookingModel.setEnableVerifyButton(enableVerifyButton);
        bookingModel.setAddMemberLimit(addMemberLimit);
        bookingModel.setBookingMemberLimit(bookingMemberLimit);

        bundle.putString("add_booking_customer_data", new JsonSerializer().toJson(bookingModel));
        return bundle;
    }

    /**
     * Queries channel users matching the typed keyword; onChannelUsersLoaded fills the dropdown.
     */
    private void searchChannelUsers(final String enteredInput) {
        if (activity == null) return;
        activity.runOnUiThread(this::showChannelProgress);
        PhleboGeneralRequest obj = new PhleboGeneralRequest();
        obj.setKeyword(enteredInput);
        RequestClass object = new RequestClass();
        object.setData(obj);
        GenericRequest<PartnerSuggestionResponse> getCampListRequest = new GenericRequest<>(
                activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "b2b/Channelpartner/getChannelUser",
                PartnerSuggestionResponse.class,
                object,
                response -> onChannelUsersLoaded(response),
                error -> onChannelUsersError(error));
        PhleboApplication.getVolleyQueue().add(getCampListRequest);
    }

    /**
     * True when any compared field differs from the matched customer; missing record fields count
     * as empty. For example, record age "34" with "35" typed returns true. With no customer it is
     * false.
     */
    private boolean hasCustomerChanged() {
        if (selectedCustomer == null) return false;
        if (!trimmed(selectedCustomer.getCustomer_mobile()).equals(mobileField.getText().toString().trim())) {
            return true;
        }
        if (!trimmed(selectedCustomer.getCustomer_email()).equals(emailField.getText().toString().trim())) {
            return true;
        }

        if (!trimmed(selectedCustomer.getCustomer_name()).equals(AppUtils.normalizeSpaces(customerNameField.getText().toString().trim()))) {
            return true;
        }
        if (!trimmed(selectedCustomer.getCustomer_age()).equals(ageField.getText().toString().trim())) {
            return true;
        }
        // Gender counts as changed only when a checked button disagrees with the record; with
        // neither button checked this check reports no change.
        if (rb_male.isChecked() && !"m".equalsIgnoreCase(selectedCustomer.getCustomer_gender())) {
            return true;
        }
        return rb_female.isChecked() && !"f".equalsIgnoreCase(selectedCustomer.getCustomer_gender());
    }

    /**
     * A field the customer record lacks counts as empty.
     */
    private static String trimmed(String value) {
        return value == null ? "" : value.trim();
    }

    /**
     * Checks run in order and the first failure gets the message and focus: partner, mobile, name,
     * email, age and its range, gender, and finally the camp.
     */
    private boolean isDataValid() {
        Logger.log("Jordan", "isDataValid b2bRadioButton.isChecked() " + b2bRadio.isChecked());
        // With the channel option checked, a fixed-channel booking passes without a token, while a
        // free one needs a chosen partner.
        if (b2bRadio.isChecked() && (partnerSearchView.getObjects() == null || (partnerSearchView.getObjects().isEmpty() && !isB2bBooking))) {
            parentScroll.fullScroll(View.FOCUS_UP);
            partnerSearchView.requestFocus();
            Snackbar.make(parentScroll, getString(R.string.select_partner), Snackbar.LENGTH_SHORT).show();
            return false;
        }
        if ("".equalsIgnoreCase(mobileField.getText().toString())) {
            mobileField.setError(getString(R.string.enter_valid_mobile));
            parentScroll.fullScroll(View.FOCUS_UP);
            mobileField.requestFocus();
            return false;
        } else if (!mobileField.getText().toString().isEmpty() && !ValidationUtils.isValidPhone(mobileField.getText().toString())) {
            mobileField.setError(getString(R.string.enter_valid_mobile));
            parentScroll.fullScroll(View.FOCUS_UP);
            mobileField.requestFocus();
            return false;
        } else if ("".equalsIgnoreCase(customerNameField.getText().toString().trim())) {
            customerNameField.setError(getString(R.string.enter_customer_name));
            customerNameField.requestFocus();
            return false;
        } else if ("".equalsIgnoreCase(emailField.getText().toString())) {
            emailField.setError(getString(R.string.enter_valid_email));
            parentScroll.fullScroll(View.FOCUS_UP);
            emailField.requestFocus();
            return false;
        } else if (!emailField.getText().toString().isEmpty() && !ValidationUtils.isValidEmail(emailField.getText().toString())) {
            emailField.setError(getString(R.string.enter_valid_email));
            parentScroll.fullScroll(View.FOCUS_UP);
            emailField.requestFocus();
            return false;
        } else if ("".equalsIgnoreCase(ageField.getText().toString())) {
            ageField.setError(getString(R.string.error_age));
            ageField.requestFocus();
            return false;
        } else if (PreferenceHelper.getMinAgeForSampleCollection(activity) > Integer.parseInt(ageField.getText().toString())
                || Integer.parseInt(ageField.getText().toString()) > PreferenceHelper.getMaxAgeForSampleCollection(activity)) {
            ToastUtils.showToastMessage(activity, String.format(getResources().getString(R.string.age_limit_string),
                    PreferenceHelper.getMinAgeForSampleCollection(activity), PreferenceHelper.getMaxAgeForSampleCollection(activity)), Toast.LENGTH_SHORT);
            return false;
        } else if (!rb_male.isChecked() && !rb_female.isChecked()) {
            Snackbar.make(parentScroll, getString(R.string.enter_gender), Snackbar.LENGTH_SHORT).show();
            return false;
        } else if (b2bRadio.isChecked() && !partnerSearchView.getObjects().isEmpty()
                && ((PartnerSuggestionResponse.Datum) partnerSearchView.getObjects().get(0)).isIscampIdRequired() && campSpinner.getVisibility() == View.VISIBLE) {
            if (campList == null || campList.size() <= 0 || campSpinner.getSelectedItemPosition() != 0) {
                return true;
            } else {
                Snackbar.make(parentScroll, getString(R.string.select_camp), Snackbar.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * isUpdate picks the step after a successful check: true saves the customer, false opens the
     * address step.
     */
    private void validateEmail(final boolean isUpdate) {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest validateEmail = new PhleboGeneralRequest();
        validateEmail.setEmail(emailField.getText().toString());
        RequestClass object = new RequestClass();
        object.setData(validateEmail);
        GenericRequest<FindCustomerResponse> addBooking = new GenericRequest<>(
                activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Common_api/validateEmail",
                FindCustomerResponse.class,
                object,
                response -> {
                    onEmailValidated(isUpdate, response);
                },
                error -> {
                    onEmailValidateError(error);

                }
        );
        PhleboApplication.getVolleyQueue().add(addBooking);
    }

    private void showCampProgress() {
        progressDialog.show();
    }

    /**
     * Clears the adapter, including the prompt, then shows the spinner only when the partner has
     * camps; with none it stays hidden and empty.
     */
    private void onCampListLoaded(CampListResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        campAdapter.clear();
        if (!response.getStatus()) {
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
        } else {
            campSpinner.setVisibility(View.GONE);
            if (response.getData() != null && !response.getData().isEmpty()) {
                campSpinner.setVisibility(View.VISIBLE);
                // The prompt goes into the list the adapter was built on, so it becomes position
                // 0; campList then points at the server list, whose camps addAll appends after it.
                campList.add(new CampListResponse.Datum("0", getString(R.string.select_camp_booking_text)));
                campList = (ArrayList<CampListResponse.Datum>) response.getData();
                campAdapter.addAll(campList);
            }
        }
    }

    private void onCampListError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);

    }

    /**
     * A punch-in value other than "0" locks the form to the punched-in partner: booking type and
     * the second test type button are disabled, pathology and the channel option are forced, and
     * the partner's name is shown.
     */
    private void onPunchInLoaded(PartnerSiteResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (!response.isSuccess()) {
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
        } else {
            if (!"0".equalsIgnoreCase(response.getData().getPunch_in())) {
                for (int i = 0; i < bookingTypeGroup.getChildCount(); i++) {
                    RadioButton radioButton = (RadioButton) bookingTypeGroup.getChildAt(i);
                    radioButton.setEnabled(false);
                    RadioButton testTypeButton = (RadioButton) testTypeGroup.getChildAt(1);
                    testTypeButton.setEnabled(false);
                }
                // The test type and channel listeners are removed before the forced checks so
                // onTestTypeChanged and onB2bChecked do not clear the form.
                testTypeGroup.setOnCheckedChangeListener(null);
                pathologyRadio.setChecked(true);
                pathologyRadio.setEnabled(false);
                b2bRadio.setOnCheckedChangeListener(null);
                b2bRadio.setChecked(true);
                // The channel now comes from the punch-in, with the same flags onCreate sets for
                // b2b arguments.
                b2bId = response.getData().getChannel_user();
                b2bType = response.getData().getChannel_type();
                String channelUserName = AppUtils.capitalizeWords(response.getData().getPartner_name());
                partnerNameLabel.setText(String.format("Name : %s", channelUserName));
                partnerNameLabel.setVisibility(View.VISIBLE);
                isB2bBooking = true;
                isChannelPartner = true;
                channelDisabled = true;
                taskUserName = response.getData().getPartner_name();
            }
        }
    }

    private void onPunchInError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    private void hideProgress() {
        if (activity != null) {
            if (progressDialog != null) {
                AppUtils.showDialogSafely(activity, progressDialog);
            }
        }
    }

    /**
     * Clears the previous customer and unlocks the form before reading the response, so a failed
     * search leaves an empty, editable form.
     */
    private void onCustomerSearched(FindCustomerResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        clearForm();
        AppUtils.setEnabledRecursively(editInfoLayout, true);
        AppUtils.setEnabledRecursively(customerNameField, true);
        AppUtils.setEnabledRecursively(barcodeImage, true);
        if (!response.isSuccess()) {
            // Not allowed to book: explains why, hides submit and history, and empties the mobile
            // so another number can be entered.
            if (!response.isAllowBooking()) {
                showOkDialog(response.getAllowBookingErrorMsg());
                addBookingButton.setVisibility(View.GONE);
                bookingHistoryLink.setVisibility(View.GONE);
                mobileField.setText("");
            } else if (response.isShowPopup()) {
                mobileField.setText("");
                AppUtils.showOkDialog(response.getMessage(), activity);
            } else {
                if (response.getNewLimits() != null) {
                    addMemberLimit = response.getNewLimits().getAddMember();
                    bookingMemberLimit = response.getNewLimits().getBookingMember();
                }
                addBookingButton.setVisibility(View.VISIBLE);
                ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
            }
        } else {
            // An inactive booking for this number offers reactivation instead of filling the form.
            if (response.getInActiveBookingExists() != null) {
                showActiveBookingDialog(response.getInActiveBookingExists());
            } else {
                // The add-patient button is offered only for a direct pathology booking that is
                // not fixed to a channel; any other case resets it to 0.
                if (response.getShowPatientAddButton() == 1
                        && !isB2bBooking && !b2bRadio.isChecked() && !radiologyRadio.isChecked()) {
                    showAddPatientButton = response.getShowPatientAddButton();
                } else {
                    showAddPatientButton = 0;
                }

                if (response.getNewLimits() != null) {
                    addMemberLimit = response.getNewLimits().getAddMember();
                    bookingMemberLimit = response.getNewLimits().getBookingMember();
                }
                enableVerifyButton = response.isEnableVerifyButton();

                AppUtils.setEnabledRecursively(editInfoLayout, true);
                AppUtils.setEnabledRecursively(customerNameField, true);
                AppUtils.setEnabledRecursively(barcodeImage, true);
                ArrayList<FindCustomerResponse.Customer> mCustomersList = (ArrayList) response.getData().getCustomers();
                // The first matched customer fills the form, and loyalty values are copied only
                // when a discount block is present; the form is then locked. With no matches it
                // stays editable for a new customer.
                if (response.isAllowBooking()) {
                    if (mCustomersList.size() > 0) {
                        customerList = mCustomersList;
                        fillCustomerDetails(customerList.get(0));
                        if (response.getLoyaltyPointInfo() != null && response.getLoyaltyPointInfo().getLoyaltyDiscount() != null) {
                            loyaltyActive = response.getLoyaltyPointInfo().isStatus();
                            loyaltyType = response.getLoyaltyPointInfo().getType();
                            discountPercent = response.getLoyaltyPointInfo().getLoyaltyDiscount().getDiscountInPercent();
                            maxDiscount = response.getLoyaltyPointInfo().getLoyaltyDiscount().getMaxDiscount();
                        }
                        AppUtils.setEnabledRecursively(editInfoLayout, false);
                        AppUtils.setEnabledRecursively(customerNameField, false);
                        AppUtils.setEnabledRecursively(barcodeImage, false);

                    }
                } else {
                    showOkDialog(response.getAllowBookingErrorMsg());
                    addBookingButton.setVisibility(View.GONE);
                    bookingHistoryLink.setVisibility(View.GONE);
                    mobileField.setText("");
                }
            }
        }
    }

    private void onCustomerSearchError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    private void showChannelProgress() {
        progressDialog.show();
    }

    /**
     * Replaces the suggestions with the new matches and opens the dropdown; a failed search drops
     * focus and shows the server message.
     */
    private void onChannelUsersLoaded(PartnerSuggestionResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (response.getStatus()) {
            partnerAdapter.clear();
            partnerAdapter.addItems(response.getData());
            partnerSearchView.showDropDown();
            AppUtils.hideKeyboard(partnerSearchView);
        } else {
            AppUtils.hideKeyboard(partnerSearchView);
            partnerSearchView.clearFocus();
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    private void onChannelUsersError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * The verification status from the response is kept even when the check fails, so a later Yes
     * in the confirm dialog passes it on.
     */
    private void onEmailValidated(boolean isUpdate, FindCustomerResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (response.getData() != null && !TextUtils.isEmpty(response.getData().getEmailVerificationStatus()))
            emailVerifyStatus = response.getData().getEmailVerificationStatus();
        // A failed check asks whether to continue anyway, through showConfirmDialog and
        // onProceedConfirmed.
        if (response.isSuccess()) {
            if (isUpdate) {
                submitNewUser();
            } else {
                openBookingFragment();
            }
        } else {
            showConfirmDialog(response.getMessage());
        }
    }

    private void onEmailValidateError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }
}
