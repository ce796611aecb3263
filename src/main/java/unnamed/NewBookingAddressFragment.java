/*
 * Runs the address-and-patients step of a new booking. The user picks a saved customer address or
 * fills in state, city, locality and sub-locality, adds patients through AddPatientActivity, can
 * add future bookings and picks a collection slot; the filled AddBookingCustomerModel is then
 * serialized into the arguments bundle and handed to AddBookingFragment2. Start-up is a chain of
 * callbacks: onCreate reads the arguments and site settings, the booking-window response calls
 * bindViews, that loads the states, and the states response loads the customer's addresses.
 * Spinner choices cascade from state to cities to localities through onItemSelected, while the
 * flags cityFetchAllowed, addressSelectPending, keepAddressFields and fromCustomerAddress carry
 * intent between the asynchronous responses. Most edits to patientList or futurePatients end in
 * recalculatePrices, directly or through an upsell repricing reply, so the price labels and the
 * model's order price and booking amount follow the lists.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.android.volley.Request;

import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.tortarex.phlebo.AddPatientActivity;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.common.BaseActivity;
import com.tortarex.phlebo.common.CustomTextView;
import com.tortarex.phlebo.common.PopularCompletionView;
import com.tortarex.phlebo.futurebooking.AddPatientFutureActivity;
import com.tortarex.phlebo.model.AddBookingCustomerModel;
import com.google.gson.reflect.TypeToken;
import com.tortarex.phlebo.model.AddressLocationResponse;
import com.tortarex.phlebo.model.CancellationReasons;
import com.tortarex.phlebo.model.CheckUpsellProduct;
import com.tortarex.phlebo.model.CheckUpsellProductResponse;
import com.tortarex.phlebo.model.CoupleMessageResponse;
import com.tortarex.phlebo.model.CouplePackageRequest;
import com.tortarex.phlebo.model.CoupleTestMappingData;
import com.tortarex.phlebo.model.CustomPackage;
import com.tortarex.phlebo.model.CustomerDealList;
import com.tortarex.phlebo.model.CutoffPriceModel;
import com.tortarex.phlebo.model.DirectionResponse;
import com.tortarex.phlebo.model.EditAddressModel;
import com.tortarex.phlebo.model.FindCustomerAddressResponse;
import com.tortarex.phlebo.model.FutureAddressAndNewCusResponse;
import com.tortarex.phlebo.model.LocationMatch;
import com.tortarex.phlebo.model.MainDataClass;
import com.tortarex.phlebo.model.NewBookingLocalityResponse;
import com.tortarex.phlebo.model.NewBookingStateResponse;
import com.tortarex.phlebo.model.NewUserCreateResponse;
import com.tortarex.phlebo.model.Patient;
import com.tortarex.phlebo.model.PatientCouple;
import com.tortarex.phlebo.model.PatientPackage;
import com.tortarex.phlebo.model.PatientPackageCouple;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.PlacePredictions;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.SearchDataExact;
import com.tortarex.phlebo.model.SelectTestIds;
import com.tortarex.phlebo.model.SiteSettingResponse;
import com.tortarex.phlebo.model.SlotRequest;
import com.tortarex.phlebo.model.TimeSlotResponse;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The fragment is its own listener for clicks, spinner selections, the sample radio group, delete
 * and edit callbacks from PatientAdapter, removals from FuturePatientAdapter and the sub-locality
 * callback. onClick and onItemSelected therefore switch on view ids to tell the sources apart, and
 * any new view wired to this listener needs its own case.
 */
public class NewBookingAddressFragment extends Fragment
        implements View.OnClickListener,
        AdapterView.OnItemSelectedListener,
        RadioGroup.OnCheckedChangeListener, PatientAdapter.OnItemDeleteListener, LocationCallback2.SubLocalityCallback,
        PatientAdapter.OnItemEditListener, FuturePatientAdapter.FuturePatientListener {

    private static final String TAG = "l3";
    /**
     * Set only by newInstance. onBookingDomainLoaded binds the views only while this static
     * reference points at a visible fragment, so a fragment built any other way never gets its
     * views bound along that path.
     */
    private static NewBookingAddressFragment instance;
    private EditText addressEdit;
    /**
     * Coordinates of the chosen sub-locality. They are written only after a distance check against
     * the locality passes, and they go out with the booking, with an edited or new address and to
     * AddPatientActivity; until a match passes they stay 0.0.
     */
    private double subLocalityLatitude;
    private double subLocalityLongitude;
    private EditText pincodeEdit;
    private ScrollView scrollView;
    private Spinner stateSpinner;
    private Spinner citySpinner;
    private TextView sublocalityView;
    private EditText landmarkEdit;
    private ArrayAdapter<NewBookingStateResponse.State> stateAdapter;
    private ArrayAdapter<NewBookingStateResponse.State> cityAdapter;
    private PopularCompletionView localityView;
    private ArrayAdapter<NewBookingLocalityResponse.State> localityAdapter;
    private Activity activity;
    private AddressInfoAdapter addressAdapter;
    private Spinner customerAddressSpinner;
    private Button timeSlotButton;
    private Dialog searchDialog;
    /**
     * In-flight guard for the city request. The state listener clears it just before calling
     * loadCities, which sends only while it is false, and the city response or error sets it back;
     * a state chosen while a fetch runs is ignored.
     */
    private boolean cityFetchAllowed = true;

    /**
     * Mappings read from AppUtils in bindViews and passed to filterPatientsByTests, which decides
     * which patients take part in the combo-package check before submission.
     */
    private ArrayList<CoupleTestMappingData> coupleTestMappings;

    private ArrayList<NewBookingStateResponse.State> stateList;
    private ArrayList<NewBookingStateResponse.State> cityList;
    private ArrayAdapter<TimeSlotResponse.TimeSlot> timeSlotAdapter;
    private ArrayList<NewBookingLocalityResponse.State> localityList;
    /**
     * Saved addresses with a placeholder at both ends once loaded: index 0 stands for no address
     * chosen and the last index for typing a new one. onItemSelected relies on both positions, so
     * entries must not be inserted or removed elsewhere.
     */
    private ArrayList<FindCustomerAddressResponse.AddressInfo> customerAddresses;
    private ListView searchResultList;
    /**
     * Created lazily by the place-search watcher and then reused, so that each keystroke can drop
     * the lookup the previous keystroke scheduled.
     */
    private Handler searchHandler;
    private TextView priceView;
    private TextView cutOffPriceView;
    private CheckBox subscriptionCheckBox;
    private ArrayList<Patient> patientList;
    /**
     * Distinct cut-off search ids in first-seen order, rebuilt together with searchIds by every
     * price pass; applyCutoffPrices walks this list.
     */
    ArrayList<String> selectedSearchIds;
    ArrayList<PatientPackage> patientPackages;

    ArrayList<CustomPackage.IncludeTest> includeTests;
    ArrayList<SearchDataExact> searchDataExacts;
    private LinearLayout dividerLayout, editAddressLayout;
    private LinearLayout cutOffPriceLayout;
    /**
     * True when no patient has a package id. Then the sample question is hidden and validateForm
     * skips the sample and slot rules; both updateSampleVisibility and validateForm recompute it
     * from the current patients.
     */
    private boolean onlyService = true;

    private RadioGroup sampleRadioGroup;
    private LinearLayout sampleAvailableView;
    /**
     * Stops AddPatientActivity from being opened twice. It is set on the add click and cleared
     * when the result returns, or when validation, the subscription rule or the member limit stops
     * the launch.
     */
    private boolean addPatientInProgress = false;

    /**
     * Deserialized from the arguments in onCreate and filled in step by step; buildBookingBundle
     * writes it back as JSON for the next fragment, and several requests read customer and channel
     * fields from it.
     */
    private AddBookingCustomerModel bookingCustomer;
    private ArrayList<FindCustomerAddressResponse.AddressInfo> allCustomerAddresses;
    /**
     * "-1" means the customer has no account yet. Saved addresses are loaded only for another
     * value, and the future-booking save can replace it with the id the server returns.
     */
    private String userId = "-1";
    /**
     * The saved address in use, or null for a new one. isAddressChanged and saveEditedAddress
     * compare the form against it, and onCustomerAddressesLoaded repoints it by id after a reload.
     */
    private FindCustomerAddressResponse.AddressInfo selectedAddress;
    private ProgressDialog progressDialog;
    /**
     * The fragment's own argument bundle. buildBookingBundle writes into this same object and
     * returns it, so the arguments themselves carry the serialized model afterwards.
     */
    private Bundle arguments;

    private String cityId;
    private Context context;
    /**
     * Passed from onCitiesLoaded to onLocalitiesLoaded so that the next locality response also
     * keeps the house, pincode and landmark text; each response clears its own flag after reading
     * it.
     */
    private boolean keepAddressFields = false;
    /**
     * Set when a saved address is picked, so that onCitiesLoaded keeps the text it just filled
     * instead of clearing it; onCitiesLoaded turns it into keepAddressFields.
     */
    private boolean addressSelectPending = false;
    /**
     * "pathology" or "radiology" selects the pricing rules, the cut-off display, the
     * future-booking row and the sample question; it is read again from the arguments on every
     * activity result.
     */
    private String leadTestType = "";
    private PatientAdapter patientListAdapter;
    private View rootView;
    private RecyclerView futurePatientList;
    private LinearLayout futurePatientContainer;
    private RelativeLayout dateView;
    private Calendar bookingDate, selectedDate;
    /**
     * timeSlotId "0" means no slot chosen yet; validateForm rejects it when the sample is not yet
     * collected, and every price recalculation sets it back to "0". sampleCollectionDate is
     * written by onRescheduleClicked.
     */
    private String timeSlotId = "0", sampleCollectionDate;
    private String cityName;
    private CustomTextView patientErrorText;
    /**
     * Volley tag shared by all autocomplete requests, so each new lookup can cancel the ones still
     * in flight.
     */
    private String placesRequestTag = "places_hit";
    private PlacePredictions placePredictions;
    private PlaceSuggestionAdapter placesAdapter;
    /**
     * City id seen on the previous city choice. When a new choice differs from it, the patient
     * list is cleared and the prices are shown as zero.
     */
    private String lastCityId;
    private ProgressBar sublocalityProgress;
    /**
     * Tells onCitiesLoaded to select the saved address's city instead of the placeholder; it is
     * reset there after a successful city response.
     */
    private boolean fromCustomerAddress;
    private boolean isChannelPartner;
    private boolean isBToB;
    /**
     * Built by CouplePackageTask on a worker thread and sent as it stands by checkComboPackage.
     */
    private CouplePackageRequest couplePackageRequest;
    /**
     * Created empty in bindViews. When its status is true, the submit click shows its message and
     * goes no further.
     */
    private CoupleMessageResponse coupleMessage;
    private Button futureBookingButton;
    /**
     * Patients added for future bookings; the click handlers stop at three. The totals of their
     * packages are part of the order price.
     */
    private ArrayList<FutureBookingPatient> futurePatients;
    private TableRow futureBookingRow, futureButtonsRow;
    private LinearLayout futureDivider;
    /**
     * Set by loadTimeSlots as soon as slots are requested, so onRescheduleClicked accepts a slot
     * once any slot list was asked for.
     */
    private boolean dateSelected;
    /**
     * Fallback centre for the distance checks and the place search when no locality token is
     * selected. It is first filled from the saved address and then from the coordinates of its
     * matched locality.
     */
    private String localityLatitude;
    private String localityLongitude;
    /**
     * Number of days after today that the date picker allows; it stays 0, which allows today only,
     * when the domain value fails to parse.
     */
    private int bookingDaysAllowed;
    private String dateValue = "";
    private String timeValue = "";
    private String slotId = "";
    private String merchantId = "";
    List<String> searchIds = new ArrayList<>();
    /**
     * cutOffTotal is the sum computed by applyCutoffPrices and passed on as cut_off_price;
     * cutOffEnabled is the preference flag, where "1" turns cut-off pricing on.
     */
    int cutOffTotal = 0;
    String cutOffEnabled = "";
    private boolean isPathology = false;
    private boolean isRadiology = false;
    private ArrayList<CutoffPriceModel> cutoffModels;
    /**
     * How often each cut-off search id occurs across all patients, rebuilt from the whole id list
     * by countCutoffIds.
     */
    private Map<String, Integer> productCountMap;
    /**
     * First cut-off price triple seen for each search id. putCutoffPrices never replaces an entry,
     * and only bindViews creates a new map.
     */
    private Map<String, ArrayList<CutoffPriceModel>> cutoffPriceMap;
    /**
     * Slot values returned by AddPatientActivity for request 342 and passed unchanged into the
     * booking bundle.
     */
    private String dateHashValue = "", timeHashValue = "", slotIdHashValue = "";
    private String customerAge = "";
    private String customerDob = "";
    private String customerName = "";
    private String customerGender = "";
    private String customerMobile = "";
    private FuturePatientAdapter futurePatientAdapter;
    private TextView addMoreFutureButton;
    /**
     * Index of the patient being edited, set in onItemEdit and read when the edit result comes
     * back.
     */
    private int pendingPatientIndex;
    private String pendingDealKey = "";
    private ArrayList<Patient> mappedPatients;
    private String customerEmail = "";
    private String customerEmailVerified = "";
    /**
     * Largest whole number of kilometres allowed between locality and sub-locality;
     * loadSiteSettings can replace the default of 5.
     */
    private int sublocalityRadius = 5;
    /**
     * From site settings; together with pathology and no channel it shows the future-booking row.
     */
    private boolean futureBookingEnabled;
    /**
     * Both copied from bookingCustomer in loadSiteSettings. bookingMemberLimit caps how many
     * patients can be added here; addMemberLimit is passed on to AddPatientActivity.
     */
    private int bookingMemberLimit = 0;
    private int addMemberLimit = 0;

    /**
     * Gives a patient the server id of the first mapping whose random id equals its customer
     * random id, and returns the patient unchanged when there is none. applyFutureData uses it to
     * replace the "-1" or "0" ids sent for new patients.
     */
    private static Patient mergePatient(ArrayList<CustomerMappingData> patientFuture, Patient patient) {
        return patientFuture.stream().filter(customer -> matchesCustomerId(patient, customer)).findFirst().map(customer -> applyCustomerId(patient, customer)).orElse(patient);
    }

    /**
     * month is zero-based, as in Calendar.
     */
    private void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int dayOfMonth) {
        // The picked day, month and year go into the shared selectedDate, which
        // onRescheduleClicked later formats into the slot label and the collection time.
        this.selectedDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        this.selectedDate.set(Calendar.MONTH, month);
        this.selectedDate.set(Calendar.YEAR, year);
        Date date = this.selectedDate.getTime();
        // The label is rebuilt from a dd/MM/yyyy string into dd MMM yyyy, so the month index gets
        // one added first.
        String dateText = AppUtils.reformatDate(dayOfMonth + "/" + (month + 1) + "/" + year, "dd/MM/yyyy", "dd MMM yyyy");
        String day = new SimpleDateFormat("EEEE", Locale.getDefault()).format(date);
        ((TextView) this.dateView.findViewById(R.id.txv_day)).setText(day);
        ((TextView) this.dateView.findViewById(R.id.txv_date)).setText(dateText);
        // Slots are requested in fixed yyyy-MM-dd form with Locale.US, which keeps the digits
        // ASCII whatever the device locale.
        loadTimeSlots(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date));
    }

    /**
     * Reply to the combo-package check. A successful check shows the server message and stops;
     * otherwise the same chain as the submit click runs: validation, any address save, patient
     * presence, then customer creation or the next fragment.
     */
    private void onComboPackageChecked(CancellationReasons data) {
        AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
        if (data.isSuccess()) {
            DialogUtils.showMessageDialog(this.activity, data.getMessage());
        } else if (validateForm(true, false)) {
            // An edited saved address is saved first; onAddressUpdated then continues with the
            // patient and customer checks.
            if (!this.isBToB && isAddressChanged()) {
                saveEditedAddress();
            } else if (this.patientList.size() == 0) {
                this.patientErrorText.setVisibility(View.VISIBLE);
                ToastUtils.showToastRes(this.activity, R.string.add_patient_msg, Toast.LENGTH_SHORT);
            } else if (this.bookingCustomer.getcUserId().equalsIgnoreCase("-1")) {
                saveNewCustomer();
            } else {
                openNextFragment();
            }
        }
    }

    /**
     * Opens the place-search dialog unless one is already showing. Typing schedules a server
     * autocomplete one second after the last change, centred on the selected locality or the
     * fallback coordinates, and tapping a suggestion goes to onPlaceSelected.
     */
    private void showSublocalityDialog() {
        Dialog dialog = this.searchDialog;
        if (dialog == null || !dialog.isShowing()) {
            // A fresh dialog on each opening, so the views, adapter and watcher set up below
            // belong to it alone.
            this.searchDialog = new Dialog(this.activity);
            this.searchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.searchDialog.setContentView(R.layout.search_sublocalty_dialog);
            if (this.searchDialog.getWindow() != null) {
                this.searchDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                this.searchDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            TextView header = (TextView) this.searchDialog.findViewById(R.id.id_dialog_box_hdr);
            View closeIcon = this.searchDialog.findViewById(R.id.id_dialog_close_ic);
            header.setText(R.string.search);
            this.sublocalityProgress = (ProgressBar) this.searchDialog.findViewById(R.id.id_progress_bar_sub_locality);
            this.sublocalityProgress.setVisibility(View.GONE);
            closeIcon.setOnClickListener(new ClickListenerWrapper(view -> dismissSearchDialog(view)));
            final EditText addressText = (EditText) this.searchDialog.findViewById(R.id.adressText);
            this.searchResultList = (ListView) this.searchDialog.findViewById(R.id.searchResultLV);
            // Cleared so the first response for this dialog creates a new adapter and binds it to
            // this dialog's list view.
            this.placesAdapter = null;
            addressText.addTextChangedListener(new TextWatcher() {
                // Clears the earlier suggestions before anything else, so a failed or empty lookup
                // never leaves stale places on screen.
                private void onPlacesResponse(DirectionResponse predictionsDirectinosResponse) {
                    AppUtils.dismissDialogSafely(NewBookingAddressFragment.this.activity, NewBookingAddressFragment.this.progressDialog);
                    NewBookingAddressFragment.this.sublocalityProgress.setVisibility(View.GONE);
                    if (NewBookingAddressFragment.this.placesAdapter != null) {
                        NewBookingAddressFragment.this.placesAdapter.clear();
                        NewBookingAddressFragment.this.placesAdapter.notifyDataSetChanged();
                        NewBookingAddressFragment.this.searchResultList.invalidate();
                    }
                    if (!predictionsDirectinosResponse.isStatus() || predictionsDirectinosResponse.getData() == null) {
                        ToastUtils.showToastMessage(NewBookingAddressFragment.this.activity, predictionsDirectinosResponse.getMessage(), Toast.LENGTH_SHORT);
                        return;
                    }
                    JsonSerializer gson = new JsonSerializer();
                    try {
                        // The data field is written back to JSON and parsed again as
                        // PlacePredictions; if parsing fails the method returns with the list left
                        // empty.
                        NewBookingAddressFragment.this.placePredictions = gson.fromJson(String.valueOf(new JsonSerializer().toJson(predictionsDirectinosResponse.getData())), PlacePredictions.class);
                    } catch (Exception e) {
                        return;
                    }
                    NewBookingAddressFragment.this.sublocalityProgress.setVisibility(View.GONE);
                    if (NewBookingAddressFragment.this.placePredictions != null && NewBookingAddressFragment.this.placePredictions.getPlaces() != null) {
                        // An empty place list still reaches the adapter below, so the list ends up
                        // empty as well as the toast being shown.
                        if (NewBookingAddressFragment.this.placePredictions.getPlaces().size() == 0) {
                            ToastUtils.showToastRes(NewBookingAddressFragment.this.activity, R.string.result_not_found, Toast.LENGTH_SHORT);
                        }
                        // The first usable response creates and binds the adapter; later ones
                        // replace its items in place.
                        if (NewBookingAddressFragment.this.placesAdapter == null) {
                            NewBookingAddressFragment.this.placesAdapter = new PlaceSuggestionAdapter(NewBookingAddressFragment.this.activity, NewBookingAddressFragment.this.placePredictions.getPlaces(), NewBookingAddressFragment.this.activity);
                            NewBookingAddressFragment.this.searchResultList.setAdapter(NewBookingAddressFragment.this.placesAdapter);
                        } else {
                            NewBookingAddressFragment.this.placesAdapter.clear();
                            NewBookingAddressFragment.this.placesAdapter.addAll(NewBookingAddressFragment.this.placePredictions.getPlaces());
                            NewBookingAddressFragment.this.placesAdapter.notifyDataSetChanged();
                            NewBookingAddressFragment.this.searchResultList.invalidate();
                        }
                    }
                }

                private void onPlacesError(VolleyError error) {
                    AppUtils.dismissDialogSafely(NewBookingAddressFragment.this.activity, NewBookingAddressFragment.this.progressDialog);
                    ToastUtils.showToastMessage(NewBookingAddressFragment.this.activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
                }

                // The search centre is the selected locality's coordinates, or localityLatitude
                // and localityLongitude when no token is selected; the query is the trimmed text
                // at the moment the lookup fires.
                private void fetchPlaces(EditText addressText) {
                    NewBookingAddressFragment.this.sublocalityProgress.setVisibility(View.VISIBLE);
                    NewBookingLocalityResponse.State locality = NewBookingAddressFragment.this.getSelectedLocality();
                    String latit;
                    String longit;
                    if (locality != null) {
                        Logger.debug(NewBookingAddressFragment.TAG, "getPlaceAutoCompleteUrl getLocalityId().getLatitude() : " + locality.getLatitude());
                        latit = locality.getLatitude();
                        longit = locality.getLongitude();
                    } else {
                        Logger.debug(NewBookingAddressFragment.TAG, "getPlaceAutoCompleteUrl mLatitudeFromLocality :" + NewBookingAddressFragment.this.localityLatitude);
                        latit = NewBookingAddressFragment.this.localityLatitude;
                        longit = NewBookingAddressFragment.this.localityLongitude;
                    }
                    // Any autocomplete request still in flight is cancelled by tag, so only the
                    // newest query can fill the list.
                    PhleboApplication.getVolleyQueue().cancelAll(NewBookingAddressFragment.this.placesRequestTag);
                    PhleboGeneralRequest data = new PhleboGeneralRequest();
                    data.setInput_key(addressText.getText().toString().trim());
                    data.setLoc_lat(latit);
                    data.setLoc_long(longit);
                    RequestClass requestClass = new RequestClass();
                    requestClass.setData(data);
                    GenericRequest<DirectionResponse> request = new GenericRequest<>(NewBookingAddressFragment.this.activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Map_api/callAutocompleteMapAPI", DirectionResponse.class, requestClass, response -> this.onPlacesResponse(response), error -> this.onPlacesError(error));
                    request.setTag(NewBookingAddressFragment.this.placesRequestTag);
                    PhleboApplication.getVolleyQueue().add(request);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Only non-blank input schedules a lookup.
                    if (addressText.getText().toString().trim().length() > 0) {
                        // Debounce: only the last change within a second triggers a lookup
                        final Runnable r = () -> fetchPlaces(addressText);
                        if (NewBookingAddressFragment.this.searchHandler != null) {
                            // Dropping all pending callbacks of the shared handler cancels the
                            // lookup queued by the previous keystroke, so three quick keystrokes
                            // end in one request a second after the last.
                            NewBookingAddressFragment.this.searchHandler.removeCallbacksAndMessages(null);
                        } else {
                            NewBookingAddressFragment.this.searchHandler = new Handler();
                        }
                        NewBookingAddressFragment.this.searchHandler.postDelayed(r, 1000L);
                    }
                }
            });
            // Taps index into placePredictions, the data the adapter was last filled from.
            this.searchResultList.setOnItemClickListener((parent, view, position, id) -> onPlaceSelected(parent, view, position, id));
            this.searchDialog.show();
        }
    }

    /**
     * A failed combo check only reports the error; the booking does not go on.
     */
    private void onComboCheckError(VolleyError error) {
        AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
        ToastUtils.showToastMessage(this.activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * OK on the upsell notice; the new prices are applied only after the user acknowledges it.
     */
    private void onUpsellConfirmed(CheckUpsellProductResponse response, DialogInterface dialogInterface, int i) {
        applyUpsellUpdate(response);
        dialogInterface.dismiss();
    }

    /**
     * A null response changes nothing. A status other than "true", or a reply with one entry or
     * none, is applied at once; with more entries the user must first acknowledge that other
     * packages change price.
     */
    private void onUpsellRecalculated(CheckUpsellProductResponse response) {
        AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
        if (response != null) {
            if (!"true".equalsIgnoreCase(response.getStatus()) || response.getData().size() <= 1) {
                applyUpsellUpdate(response);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                builder.setMessage("Adding this package will adjust the upsell price of other packages.");
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.ok, (dialog, which) -> onUpsellConfirmed(response, dialog, which));
                builder.show();
            }
        }
    }

    /**
     * Clears the typed address and collapses the city list to its placeholder. The city check runs
     * before cityId is cleared: a caller that first sets cityId to a saved address's city gets the
     * patients and prices dropped when it differs from lastCityId, while an empty cityId skips the
     * check.
     */
    private void resetAddressFields() {
        if (!TextUtils.isEmpty(this.lastCityId) && !TextUtils.isEmpty(this.cityId) && !this.lastCityId.equalsIgnoreCase(this.cityId)) {
            resetPriceLabels();
        }
        this.sublocalityView.setText(getString(R.string.sublocality_street_no));
        this.addressEdit.setText("");
        this.pincodeEdit.setText("");
        this.landmarkEdit.setText("");
        this.localityView.clear();
        this.cityAdapter.clear();
        // selectedAddress is cleared here, so callers picking a saved address set it again
        // afterwards.
        this.selectedAddress = null;
        this.cityId = "";
        this.sublocalityView.setError(null);
        ArrayList<NewBookingStateResponse.State> cities = new ArrayList<>();
        cities.add(0, new NewBookingStateResponse.State("0", "Select a city"));
        this.cityAdapter.addAll(cities);
        // The state returns to its placeholder without animation; a caller may select another
        // state right after.
        this.stateSpinner.setSelection(0, false);
    }

    private void onUpsellError(VolleyError error) {
        AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
        ToastUtils.showToastMessage(this.activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Drops every patient and shows zero prices with the currency sign; future patients and the
     * model's price fields are left as they are.
     */
    private void resetPriceLabels() {
        this.patientList.clear();
        this.priceView.setText(String.format("%s0", this.activity.getString(R.string.rupees_sign)));
        this.cutOffPriceView.setText(String.format("%s0", this.activity.getString(R.string.rupees_sign)));
        this.patientListAdapter.notifyDataSetChanged();
    }

    /**
     * No on the removal question: only closes it, leaving patients and prices as they were.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Yes on the removal question: the repriced packages are applied and the dialog closed.
     */
    private void onRemoveUpsellConfirmed(CheckUpsellProductResponse response, DialogInterface dialogInterface, int i) {
        applyUpsellRemoval(response);
        dialogInterface.dismiss();
    }

    /**
     * Posts the form's address under the selected address id. It is reached only after
     * isAddressChanged found a difference, which requires a non-null selectedAddress; validation
     * runs again here and onAddressUpdated continues the submission on success.
     */
    private void saveEditedAddress() {
        if (validateForm(true, false)) {
            AppUtils.showDialogSafely(this.activity, this.progressDialog);
            EditAddressModel editAddressModel = new EditAddressModel();
            editAddressModel.setAddress_id(this.selectedAddress.getUserAddressId());
            editAddressModel.setState_id(((NewBookingStateResponse.State) this.stateSpinner.getSelectedItem()).getId());
            editAddressModel.setCity(this.cityName);
            editAddressModel.setCity_id(this.cityId);
            NewBookingLocalityResponse.State state = getSelectedLocality();
            // An empty locality id is sent when no token is selected or the token has no id.
            editAddressModel.setLocality_id((state == null || state.getId() == null) ? "" : state.getId());
            editAddressModel.setSub_locality(this.sublocalityView.getText().toString());
            // House number and landmark go through normalizeSpaces; the pincode and sub-locality
            // are sent as typed.
            editAddressModel.setHouse_number(AppUtils.normalizeSpaces(this.addressEdit.getText().toString()));
            editAddressModel.setZip(this.pincodeEdit.getText().toString());
            editAddressModel.setLandmark(AppUtils.normalizeSpaces(this.landmarkEdit.getText().toString()));
            // The stored sub-locality coordinates are sent as text, "0.0" when none was matched.
            editAddressModel.setLatitude(String.valueOf(this.subLocalityLatitude));
            editAddressModel.setLongitude(String.valueOf(this.subLocalityLongitude));
            editAddressModel.setUpdated_by(PhleboApplication.getUserData().getUser().getUserId());
            RequestClass requestClass = new RequestClass();
            requestClass.setData(editAddressModel);
            GenericRequest<FindCustomerAddressResponse> request = new GenericRequest<>(this.activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Bookingform/saveUserAddress", FindCustomerAddressResponse.class, requestClass, response -> this.onAddressUpdated(response), error -> this.onAddressUpdateError(error));
            PhleboApplication.getVolleyQueue().add(request);
        }
    }

    /**
     * Status "true" means other packages change too, so the user is asked: No keeps everything,
     * Yes applies the reply. Any other status applies the reply directly, and a null response does
     * nothing.
     */
    private void onRemoveUpsellRecalculated(CheckUpsellProductResponse response) {
        AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
        if (response != null) {
            if ("true".equalsIgnoreCase(response.getStatus())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                builder.setMessage("Removing this package will also affect the addon package price. Do you want to remove this package ?");
                builder.setCancelable(false);
                builder.setNegativeButton(R.string.no, (dialog, which) -> dismissDialog(dialog, which));
                builder.setPositiveButton(R.string.yes, (dialog, which) -> onRemoveUpsellConfirmed(response, dialog, which));
                builder.show();
            } else {
                applyUpsellRemoval(response);
            }
        }
    }

    /**
     * Sends the customer, any form-only address and the patients without a server id in one
     * request before the future-patient screen opens; onFutureBookingSaved copies the returned ids
     * back into the model and the patients.
     */
    private void saveFutureAddressAndPatients() {
        AppUtils.showDialogSafely(this.activity, this.progressDialog);
        AddPatientRequest addPatientRequest = new AddPatientRequest();
        addPatientRequest.setUserId(PhleboApplication.getUserData().getUser().getUserId());
        addPatientRequest.setSource("phlebo_app");
        addPatientRequest.setCustomerId(this.bookingCustomer.getcUserId());
        addPatientRequest.setCustomerName(this.bookingCustomer.getcName());
        addPatientRequest.setCustomerMobile(this.bookingCustomer.getcMobile());
        addPatientRequest.setCustomerEmail(this.bookingCustomer.getcEmail());
        addPatientRequest.setCustomerGender(this.bookingCustomer.getcGender());
        addPatientRequest.setCustomerAge(this.bookingCustomer.getcAge());
        addPatientRequest.setSourceType("future_booking");
        FutureAddressRequest futureAddressRequest = new FutureAddressRequest();
        boolean addressIsAvail = this.selectedAddress != null && this.selectedAddress.getUserAddressId() != null;
        boolean isAddressNew = this.bookingCustomer.getcAddressId() != null && !"-1".equals(this.bookingCustomer.getcAddressId());
        Logger.debug("Address", "AddressID-" + this.bookingCustomer.getcAddressId());
        // The address block is attached only when neither the selected address nor the model holds
        // an address id other than "-1", so only an address that exists just in the form is sent.
        if (!addressIsAvail && !isAddressNew) {
            futureAddressRequest.setAddressId("-1");
            futureAddressRequest.setStateId(((NewBookingStateResponse.State) this.stateSpinner.getSelectedItem()).getId());
            futureAddressRequest.setCity(this.cityName);
            futureAddressRequest.setCityId(this.cityId);
            NewBookingLocalityResponse.State state = getSelectedLocality();
            futureAddressRequest.setLocalityId((state == null || state.getId() == null) ? "" : state.getId());
            futureAddressRequest.setSubLocality(this.sublocalityView.getText().toString());
            futureAddressRequest.setHouseNumber(AppUtils.normalizeSpaces(this.addressEdit.getText().toString()));
            futureAddressRequest.setPincode(this.pincodeEdit.getText().toString());
            futureAddressRequest.setLandmark(AppUtils.normalizeSpaces(this.landmarkEdit.getText().toString()));
            futureAddressRequest.setLatitude(String.valueOf(this.subLocalityLatitude));
            futureAddressRequest.setLongitude(String.valueOf(this.subLocalityLongitude));
            futureAddressRequest.setUserId(PhleboApplication.getUserData().getUser().getUserId());
            addPatientRequest.setAddressRequest(futureAddressRequest);
        }
        // Patients whose id is "-1" or "0" are sent with their random ids so the reply can be
        // matched back to them; each call builds a fresh list.
        if (buildPatientsNeedingCreate() != null && !buildPatientsNeedingCreate().isEmpty()) {
            addPatientRequest.setCustomerMappings(buildPatientsNeedingCreate());
        }
        RequestClass requestClass = new RequestClass();
        requestClass.setData(addPatientRequest);
        Logger.debug("saveFutureAddressAndPatientData", "saveFutureAddressAndPatientData" + new JsonSerializer().toJson(requestClass));
        // The same endpoint as saveNewCustomer, here with source type future_booking and the extra
        // address and patient data.
        GenericRequest<FutureAddressAndNewCusResponse> request = new GenericRequest<>(this.activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Phleboapp/addNewPatientDetails", FutureAddressAndNewCusResponse.class, requestClass, response -> this.onFutureBookingSaved(response), error -> this.onFutureSaveError(error));
        PhleboApplication.getVolleyQueue().add(request);
    }

    /**
     * Finds and wires the views once the booking window is known, and starts loadStates. Several
     * views are shown only for pathology bookings whose channel type and channel user are both
     * empty or "0", the same test the pricing code uses for cut-off prices.
     */
    private void bindViews() {
        this.scrollView = (ScrollView) this.rootView.findViewById(R.id.parent_view);
        this.addressEdit = (EditText) this.rootView.findViewById(R.id.edt_address);
        this.sublocalityView = (TextView) this.rootView.findViewById(R.id.edt_sublocality);
        this.sublocalityView.setOnClickListener(new ClickListenerWrapper(this));
        this.stateSpinner = (Spinner) this.rootView.findViewById(R.id.id_edt_state);
        this.citySpinner = (Spinner) this.rootView.findViewById(R.id.id_edt_city);
        this.landmarkEdit = (EditText) this.rootView.findViewById(R.id.edt_landmark);
        this.pincodeEdit = (EditText) this.rootView.findViewById(R.id.edt_pincode);
        this.timeSlotButton = (Button) this.rootView.findViewById(R.id.btn_later);
        this.patientErrorText = (CustomTextView) this.rootView.findViewById(R.id.id_more_patient_error);
        this.priceView = (TextView) this.rootView.findViewById(R.id.new_booking_package_price);
        this.cutOffPriceLayout = (LinearLayout) this.rootView.findViewById(R.id.id_new_boking_package_cut_off_rice_layout);
        // The cut-off price row appears only for pathology with cut-off flag "1" and no channel
        // type or channel user.
        if (this.leadTestType.equalsIgnoreCase("pathology") && "1".equalsIgnoreCase(this.cutOffEnabled) && ("0".equalsIgnoreCase(this.bookingCustomer.getChannelType()) || TextUtils.isEmpty(this.bookingCustomer.getChannelType())) && ("0".equalsIgnoreCase(this.bookingCustomer.getChannelUser()) || TextUtils.isEmpty(this.bookingCustomer.getChannelUser()))) {
            this.cutOffPriceLayout.setVisibility(View.VISIBLE);
        }
        this.cutOffPriceView = (TextView) this.rootView.findViewById(R.id.new_booking_package_cut_off_price);
        this.dividerLayout = (LinearLayout) this.rootView.findViewById(R.id.line_divider);
        this.localityView = (PopularCompletionView) this.rootView.findViewById(R.id.id_edt_locality);
        LinearLayout priceLayout = (LinearLayout) this.rootView.findViewById(R.id.id_new_boking_package_price_layout);
        this.sampleAvailableView = (LinearLayout) this.rootView.findViewById(R.id.sample_available_view);
        // Needs sampleAvailableView and dividerLayout found first; radiology hides both.
        hideRadiologyViews();
        this.localityAdapter = new ArrayAdapter<>(this.activity, R.layout.simple_dropdown_item);
        this.localityView.setAdapter(this.localityAdapter);
        // Threshold 1 offers suggestions after one character and the token limit keeps a single
        // locality, which getSelectedLocality reads as the first token.
        this.localityView.setThreshold(1);
        this.localityView.setTokenLimit(1);
        this.localityView.addTextChangedListener(new AddressTextWatcher());
        this.timeSlotButton.setOnClickListener(new ContinueClickListener());
        // Choosing a locality adds it as the token and starts the background geocode of the saved
        // address's sub-locality.
        this.localityView.setOnItemClickListener((parent, view1, position, id) -> onLocalitySelected(parent, view1, position, id));
        this.selectedSearchIds = new ArrayList<>();
        this.cityList = new ArrayList<>();
        // Placeholder with id "0" at position 0; validateForm and onItemSelected treat that id and
        // position as no choice.
        this.cityList.add(new NewBookingStateResponse.State("0", "Select City"));
        this.cityAdapter = new ArrayAdapter<>(this.activity, R.layout.simple_dropdown_item, this.cityList);
        this.citySpinner.setAdapter(this.cityAdapter);
        this.stateList = new ArrayList<>();
        this.stateAdapter = new ArrayAdapter<>(this.activity, R.layout.simple_dropdown_item, this.stateList);
        this.stateSpinner.setAdapter(this.stateAdapter);
        TextView newBookingTextView = (TextView) this.rootView.findViewById(R.id.txv_add_new_booking);
        newBookingTextView.setClickable(true);
        newBookingTextView.setOnClickListener(new ClickListenerWrapper(this));
        this.cutoffPriceMap = new HashMap<>();
        this.bookingDate = Calendar.getInstance();
        this.bookingDate.add(Calendar.DATE, 0);
        this.selectedDate = Calendar.getInstance();
        this.timeSlotAdapter = new ArrayAdapter<>(this.activity, R.layout.simple_spinner_item);
        this.timeSlotAdapter.setDropDownViewResource(R.layout.simple_spinner_item);
        this.sampleRadioGroup = (RadioGroup) this.rootView.findViewById(R.id.radio_group_sample_collected);
        this.sampleRadioGroup.setOnCheckedChangeListener(this);
        // Business bookings start with the sample marked as already collected; the listener set
        // just above then hides the slot button.
        if (this.isBToB) {
            this.sampleRadioGroup.check(R.id.rb_sample_collected_y);
        }
        ArrayList<FindCustomerAddressResponse.AddressInfo> initialAddresses = new ArrayList<>();
        // A single empty placeholder keeps the adapter non-empty; the spinner stays hidden until
        // onCustomerAddressesLoaded brings real addresses.
        initialAddresses.add(new FindCustomerAddressResponse.AddressInfo());
        this.customerAddressSpinner = (Spinner) this.rootView.findViewById(R.id.edt_customer_address_Spinner);
        this.addressAdapter = new AddressInfoAdapter(this.activity, initialAddresses);
        this.customerAddressSpinner.setAdapter(this.addressAdapter);
        this.customerAddressSpinner.setOnItemSelectedListener(this);
        this.customerAddressSpinner.setVisibility(View.GONE);
        this.editAddressLayout = (LinearLayout) this.rootView.findViewById(R.id.new_booking_edit_addres_layout);
        // States load first and their reply loads the customer's addresses, so stateList is filled
        // before a saved address looks up its state.
        loadStates();
        // Set before the states reply can arrive, since onStatesLoaded reads it to decide whether
        // to load addresses.
        this.userId = this.bookingCustomer.getcUserId();
        this.stateSpinner.setOnItemSelectedListener(this);
        this.citySpinner.setOnItemSelectedListener(this);
        ((TextView) this.rootView.findViewById(R.id.id_more_patient_new_booking)).setOnClickListener(new ClickListenerWrapper(this));
        RecyclerView patientRecyclerView = (RecyclerView) this.rootView.findViewById(R.id.lst_add_patient_list_new_booking);
        LinearLayoutManager llm = new LinearLayoutManager(this.activity);
        // patientListAdapter was created in onCreate with patientList; later in-place edits of
        // that list are followed by notifyDataSetChanged.
        patientRecyclerView.setAdapter(this.patientListAdapter);
        patientRecyclerView.setLayoutManager(llm);
        this.coupleMessage = new CoupleMessageResponse();
        this.subscriptionCheckBox = (CheckBox) this.rootView.findViewById(R.id.id_check_box_add_booking_type);
        this.subscriptionCheckBox.setVisibility(View.GONE);
        // Toggling subscription drops every patient; checked hides the price row, unchecked shows
        // it again with bare zero texts.
        this.subscriptionCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onSubscriptionToggled(priceLayout, buttonView, isChecked));
        // A channel type other than "0" locks the checkbox.
        if (this.bookingCustomer.getChannelType() != null && !this.bookingCustomer.getChannelType().equalsIgnoreCase("0")) {
            this.subscriptionCheckBox.setEnabled(false);
        }
        // Replaces the empty list set in onCreate with the stored mappings.
        this.coupleTestMappings = AppUtils.getCoupleTestMappings(this.activity);
        this.mappedPatients = new ArrayList<>();
        this.futureBookingButton = (Button) this.rootView.findViewById(R.id.btnFutureBooking);
        this.futureBookingButton.setOnClickListener(new ClickListenerWrapper(this));
        this.futurePatientList = (RecyclerView) this.rootView.findViewById(R.id.rvFuturePatient);
        this.futurePatientContainer = (LinearLayout) this.rootView.findViewById(R.id.llFuturePatientData);
        this.futurePatientContainer.setVisibility(View.GONE);
        this.futureButtonsRow = (TableRow) this.rootView.findViewById(R.id.tblFutureButtons);
        this.futureButtonsRow.setVisibility(View.GONE);
        this.futureBookingRow = (TableRow) this.rootView.findViewById(R.id.tblbtnFutureBooking);
        this.addMoreFutureButton = (TextView) this.rootView.findViewById(R.id.btnAddMoreFuture);
        this.addMoreFutureButton.setOnClickListener(new ClickListenerWrapper(this));
        this.futureDivider = (LinearLayout) this.rootView.findViewById(R.id.llDividerFutureBooking);
        // Future bookings are offered only when site settings enable them, for pathology without
        // channel type or channel user; otherwise the row and its divider are hidden.
        if (this.futureBookingEnabled && this.leadTestType.equalsIgnoreCase("pathology") && ("0".equalsIgnoreCase(this.bookingCustomer.getChannelType()) || TextUtils.isEmpty(this.bookingCustomer.getChannelType())) && ("0".equalsIgnoreCase(this.bookingCustomer.getChannelUser()) || TextUtils.isEmpty(this.bookingCustomer.getChannelUser()))) {
            this.futureBookingRow.setVisibility(View.VISIBLE);
            this.futureDivider.setVisibility(View.VISIBLE);
            return;
        }
        this.futureBookingRow.setVisibility(View.GONE);
        this.futureDivider.setVisibility(View.GONE);
    }

    private void onRemoveUpsellError(VolleyError error) {
        AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
        ToastUtils.showToastMessage(this.activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Ends a city fetch: clears the in-flight flag, decides whether the typed fields survive,
     * refills the city list and selects either the saved address's city or the placeholder. On a
     * failed response the list and fromCustomerAddress stay as they were.
     */
    private void onCitiesLoaded(String cityIid, NewBookingStateResponse response) {
        AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
        this.cityFetchAllowed = true;
        // A saved address was just picked, so its fields stay and the locality response is told to
        // keep them too.
        if (this.addressSelectPending) {
            this.keepAddressFields = true;
        } else {
            this.addressEdit.setText("");
            this.pincodeEdit.setText("");
            this.landmarkEdit.setText("");
        }
        this.addressSelectPending = false;
        if (response.isSuccess()) {
            this.cityAdapter.clear();
            ArrayList<NewBookingStateResponse.State> temp = new ArrayList<>();
            temp.add(0, new NewBookingStateResponse.State("0", "Select a city"));
            temp.addAll(response.getStates());
            this.cityList = temp;
            this.cityAdapter.addAll(temp);
            Logger.debug(TAG, "cityList. isFrom_edt_customer_address_Spinner " + this.fromCustomerAddress);
            if (this.fromCustomerAddress) {
                // Starts at 1 to skip the placeholder; the first id match is selected without
                // animation, and the city spinner's listener then loads its localities.
                for (int j = 1; j < temp.size(); j++) {
                    Logger.debug(TAG, "cityIid    :" + cityIid + "cityList.get(j).getId() :" + temp.get(j).getId());
                    if (cityIid != null && !cityIid.isEmpty() && temp.get(j).getId().equalsIgnoreCase(cityIid)) {
                        this.citySpinner.setSelection(j, false);
                        Logger.debug(TAG, "cityList.setSelection(j);: " + temp.get(j).getName());
                        break;
                    }
                }
                Logger.debug(TAG, "cityIid    :" + cityIid);
                // Reset only after a successful reply, so the next plain state change selects the
                // placeholder.
                this.fromCustomerAddress = false;
                return;
            }
            // A manual state change leaves the city on its placeholder, so the user has to choose
            // again.
            this.citySpinner.setSelection(0, false);
        }
    }

    /**
     * Recomputes the prices from patientList and futurePatients: package totals, per test for
     * radiology and per package otherwise, service totals, cut-off prices and the future-booking
     * total. Example: packages "499.5" and "300" give 499 and then 799, since each step truncates
     * to int; with a service of "150" and a future total of 200 the order price is 1149 and the
     * booking amount 799.
     */
    private void recalculatePrices() {
        // Both id lists start empty, so the counts below cover the current patients only.
        this.searchIds = new ArrayList<>();
        this.selectedSearchIds = new ArrayList<>();
        int serviceTotal = 0;
        int packageTotal = 0;
        for (int i = 0; i < this.patientList.size(); i++) {
            try {
                // A patient without cPackagePrice or packages adds no package price but can still
                // add services.
                if (this.patientList.get(i).getcPackagePrice() != null && this.patientList.get(i).getPatientPackages() != null) {
                    for (int j = 0; j < this.patientList.get(i).getPatientPackages().size(); j++) {
                        // Cut-off ids come only from pathology bookings with the cut-off flag and
                        // no channel, and skip the customized package and upsell packages.
                        if (this.leadTestType.equalsIgnoreCase("pathology") && "1".equalsIgnoreCase(this.cutOffEnabled) && ("0".equalsIgnoreCase(this.bookingCustomer.getChannelType()) || TextUtils.isEmpty(this.bookingCustomer.getChannelType())) && ("0".equalsIgnoreCase(this.bookingCustomer.getChannelUser()) || TextUtils.isEmpty(this.bookingCustomer.getChannelUser())) && !this.patientList.get(i).getPatientPackages().get(j).getPackageName().equalsIgnoreCase("Your Customized Package") && !"1".equalsIgnoreCase(this.patientList.get(i).getPatientPackages().get(j).getUpSell())) {
                            for (int k = 0; k < this.patientList.get(i).getPatientPackages().get(j).getSearchDataExacts().size(); k++) {
                                this.searchIds.add(this.patientList.get(i).getPatientPackages().get(j).getSearchDataExacts().get(k).getId());
                                // Recounts the whole list after each add, so once the loops end
                                // productCountMap holds the final count of every id.
                                countCutoffIds(this.searchIds);
                                // Only the first cut-off triple seen for an id is stored.
                                putCutoffPrices(this.patientList.get(i).getPatientPackages().get(j).getSearchDataExacts().get(k).getId(), this.patientList.get(i).getPatientPackages().get(j).getSearchDataExacts().get(k).getCutoff1(), this.patientList.get(i).getPatientPackages().get(j).getSearchDataExacts().get(k).getCutoff2(), this.patientList.get(i).getPatientPackages().get(j).getSearchDataExacts().get(k).getCutoff3());
                            }
                        }
                        if (this.leadTestType != null && this.leadTestType.equalsIgnoreCase("radiology")) {
                            for (int k = 0; k < this.patientList.get(i).getPatientPackages().get(j).getSearchDataExacts().size(); k++) {
                                // Radiology adds up the prices of the individual tests.
                                packageTotal += this.patientList.get(i).getPatientPackages().get(j).getSearchDataExacts().get(k).getPrice();
                            }
                        } else {
                            // Other booking types parse the package price as a double and truncate
                            // after each addition.
                            packageTotal = (int) (((double) packageTotal) + Double.parseDouble(this.patientList.get(i).getPatientPackages().get(j).getPackagePrice()));
                        }
                    }
                }
                if (this.patientList.get(i).getServiceData() != null && this.patientList.get(i).getServiceData().size() > 0) {
                    for (int k = 0; k < this.patientList.get(i).getServiceData().size(); k++) {
                        serviceTotal = (int) (((double) serviceTotal) + Double.parseDouble(this.patientList.get(i).getServiceData().get(k).getPrice()));
                    }
                }
            } catch (Exception e) {
                Logger.debug(TAG, "Exception : " + e.getMessage());
            }
        }
        if (this.leadTestType.equalsIgnoreCase("pathology") && "1".equalsIgnoreCase(this.cutOffEnabled) && ("0".equalsIgnoreCase(this.bookingCustomer.getChannelType()) || TextUtils.isEmpty(this.bookingCustomer.getChannelType())) && ("0".equalsIgnoreCase(this.bookingCustomer.getChannelUser()) || TextUtils.isEmpty(this.bookingCustomer.getChannelUser()))) {
            if (this.patientList != null && this.patientList.size() > 0) {
                // Cut-off prices need at least one patient; an empty list shows zero.
                applyCutoffPrices();
            } else {
                this.cutOffTotal = 0;
                this.cutOffPriceView.setText(String.format("%s0", this.activity.getString(R.string.rupees_sign)));
            }
        }
        // Future-booking package totals count toward the order price but not toward the booking
        // amount.
        int totalPrice = serviceTotal + packageTotal + sumFutureTotal();
        this.bookingCustomer.setcOrderPrice(String.valueOf(totalPrice));
        // The booking amount holds packages only; loadTimeSlots sends it as the order price.
        this.bookingCustomer.setBookingAmount(String.valueOf(packageTotal));
        this.priceView.setText(String.format("%s%s", this.activity.getString(R.string.rupees_sign), String.valueOf(totalPrice)));
        // Any price change invalidates the chosen slot, so the user has to pick one again.
        this.timeSlotId = "0";
        this.timeSlotButton.setText(getString(R.string.select_time_slot));
        updateSampleVisibility();
    }

    /**
     * Clears the in-flight flag so another state choice can fetch cities again.
     */
    private void onCitiesError(VolleyError error) {
        AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
        this.cityFetchAllowed = true;
        ToastUtils.showToastMessage(this.activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Answers the callback message with the address when the matched point lies within
     * sublocalityRadius whole kilometres of the locality, storing its coordinates; when it is
     * farther away, or a coordinate string does not parse, the message carries an empty address.
     */
    private void checkSublocalityDistance(String address, LocationMatch locationMatch, Message msg) {
        Bundle data = new Bundle();
        try {
            NewBookingLocalityResponse.State locality = getSelectedLocality();
            double latit = Double.parseDouble(locality == null ? this.localityLatitude : locality.getLatitude());
            // Falls back to localityLatitude and localityLongitude when no locality token is
            // selected.
            double longit = Double.parseDouble(locality == null ? this.localityLongitude : locality.getLongitude());
            double distance = AppUtils.haversineDistanceKm(locationMatch.getLatitude(), locationMatch.getLongitude(), latit, longit);
            Logger.debug(TAG, "Distanse between two point in less than 5 distance :" + distance);
            // The distance is truncated before the comparison: with a radius of 5, 5.9 km passes
            // and 6.1 km fails.
            if (((int) distance) <= this.sublocalityRadius) {
                this.subLocalityLatitude = locationMatch.getLatitude();
                this.subLocalityLongitude = locationMatch.getLongitude();
                Logger.debug(TAG, "msg.sendToTarget(); : " + address);
                data.putString("address", address);
                msg.setData(data);
                msg.sendToTarget();
                return;
            }
            Logger.debug(TAG, "msg.sendToTarget(); not found 1");
            data.putString("address", "");
            msg.setData(data);
            msg.sendToTarget();
        } catch (NumberFormatException e) {
            Logger.debug(TAG, "msg.sendToTarget(); notfound 2 NumberFormatException :" + e.getMessage());
            data.putString("address", "");
            msg.setData(data);
            msg.sendToTarget();
        }
    }

    /**
     * Starts the future-patient screen with the customer details, city, test type, the current
     * future patients, the saved addresses and the test keys as JSON; the result comes back under
     * request code 350.
     */
    private void openFuturePatientActivity() {
        Intent futurIntent = new Intent(this.activity, AddPatientFutureActivity.class);
        futurIntent.putExtra("customer_name", this.customerName);
        futurIntent.putExtra("customer_gender", this.customerGender);
        futurIntent.putExtra("customer_mobile", this.customerMobile);
        futurIntent.putExtra("user_id", this.userId);
        futurIntent.putExtra("customer_email", this.customerEmail);
        futurIntent.putExtra("customer_age", this.customerAge);
        futurIntent.putExtra("customer_dob", this.customerDob);
        futurIntent.putExtra("customer_email_verified", this.customerEmailVerified);
        futurIntent.putExtra("city_id", this.cityId);
        futurIntent.putExtra("phlebo_lead_test_type", this.leadTestType);
        JsonSerializer gson = new JsonSerializer();
        if (this.futurePatients != null) {
            futurIntent.putExtra("FUTURE_PATIENT_LIST", gson.toJson(this.futurePatients));
        }
        if (this.allCustomerAddresses != null) {
            futurIntent.putExtra("address_list_data", gson.toJson(this.allCustomerAddresses));
        }
        // collectTestKeys always returns a list, possibly empty, so this extra is always present.
        if (collectTestKeys() != null) {
            futurIntent.putExtra("filterPatientDealData", gson.toJson(collectTestKeys()));
        }
        futurIntent.putExtra("is_from_new_booking", true);
        startActivityForResult(futurIntent, 350);
    }

    /**
     * Shows the shared progress dialog directly; loadCustomerAddresses posts this call to the UI
     * thread.
     */
    private void showProgress() {
        this.progressDialog.show();
    }

    /**
     * Keeps the matched coordinates when the point is within sublocalityRadius whole kilometres of
     * the locality, or of the fallback centre when no token is selected; otherwise the user is
     * told and the placeholder text comes back.
     */
    private void applyMatchedSublocality(LocationMatch locationMatch) {
        NewBookingLocalityResponse.State locality = getSelectedLocality();
        double distance = AppUtils.haversineDistanceKm(Double.parseDouble(locality == null ? this.localityLatitude : locality.getLatitude()), Double.parseDouble(locality == null ? this.localityLongitude : locality.getLongitude()), locationMatch.getLatitude(), locationMatch.getLongitude());
        Logger.debug(TAG, "Distance between two point in less than 5 distance:" + distance);
        if (((int) distance) <= this.sublocalityRadius) {
            this.subLocalityLatitude = locationMatch.getLatitude();
            this.subLocalityLongitude = locationMatch.getLongitude();
            return;
        }
        // May run on the geocoding thread, so the message and the text reset are posted to the UI thread.
        this.activity.runOnUiThread(() -> {
            ToastUtils.showToastMessage(this.activity, "Please choose another sub-locality because distance b/w locality and sub-locality is more than " + this.sublocalityRadius + " Kms", Toast.LENGTH_SHORT);
            resetSublocalityOnUi();
        });
    }

    /**
     * The address spinner appears only when the customer has saved addresses, wrapped in
     * placeholders; an empty list or a failed reply leaves it as it was.
     */
    private void onCustomerAddressesLoaded(FindCustomerAddressResponse response) {
        AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
        if (response.isSuccess()) {
            ArrayList<FindCustomerAddressResponse.AddressInfo> temp = response.getData().getAddressInfos();
            this.allCustomerAddresses = response.getData().getAddressInfos();
            if (temp != null && temp.size() > 0) {
                this.customerAddresses = temp;
                // Placeholder entries around the real addresses: first for "select", last for "add new"
                temp.add(0, new FindCustomerAddressResponse.AddressInfo());
                // customerAddresses is the same list as temp, so after the first insert its size
                // is n + 1 and this insert appends: two saved addresses become [placeholder, a1,
                // a2, placeholder].
                temp.add(this.customerAddresses.size(), new FindCustomerAddressResponse.AddressInfo());
                this.addressAdapter.updateAddresses(this.customerAddresses);
                this.customerAddressSpinner.setVisibility(View.VISIBLE);
                // After a reload, selectedAddress is pointed at the fresh entry with the same id,
                // so later comparisons use the values just saved.
                if (this.selectedAddress != null) {
                    for (int s = 0; s < this.customerAddresses.size(); s++) {
                        if (this.selectedAddress.getUserAddressId().equalsIgnoreCase(this.customerAddresses.get(s).getUserAddressId())) {
                            this.selectedAddress = this.customerAddresses.get(s);
                        }
                    }
                }
            }
        }
    }

    private void onCustomerAddressError(VolleyError error) {
        AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
        ToastUtils.showToastMessage(this.activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Future booking goes on only when the server accepts the current packages; otherwise its
     * message is shown.
     */
    private void onFuturePackagesChecked(FuturePackageCheck futurePackageCheck) {
        AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
        if (!futurePackageCheck.isSuccess()) {
            DialogUtils.showMessageDialog(this.activity, futurePackageCheck.getMessage());
        } else if (futurePackageCheck.isSuccess()) {
            saveFutureAddressAndPatients();
        }
    }

    /**
     * The sample question is shown only when some patient has a package id and the booking is not
     * radiology.
     */
    private void updateSampleVisibility() {
        this.onlyService = true;
        if (this.patientList != null) {
            for (int i = 0; i < this.patientList.size(); i++) {
                Logger.debug(TAG, "mPatientList.get(i).getPackageId() :" + new JsonSerializer().toJson(this.patientList));
                if (!TextUtils.isEmpty(this.patientList.get(i).getPackageId())) {
                    this.onlyService = false;
                }
            }
        }
        if (this.onlyService || this.leadTestType.equalsIgnoreCase("radiology")) {
            this.sampleAvailableView.setVisibility(View.GONE);
        } else {
            this.sampleAvailableView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs only when a saved address with a sub-locality is selected. On a worker thread the
     * device geocoder is tried first; without a match the server lookup follows, and the distance
     * check or the server reply fills the message.
     */
    private void geocodeSublocality(LocationCallback2 callback) {
        new Thread() {
            @Override
            public void run() {
                if (NewBookingAddressFragment.this.selectedAddress != null && NewBookingAddressFragment.this.selectedAddress.getSubLocality() != null && !NewBookingAddressFragment.this.selectedAddress.getSubLocality().isEmpty()) {
                    String location = NewBookingAddressFragment.this.selectedAddress.getSubLocality();
                    LocationMatch locationMatch = NewBookingAddressFragment.this.findLocationMatch(location);
                    Logger.debug(NewBookingAddressFragment.TAG, "geo location" + new JsonSerializer().toJson(locationMatch));
                    Message msg = Message.obtain();
                    // The message is addressed to the callback with what set to 1 before either
                    // branch fills and sends it.
                    msg.setTarget(callback);
                    msg.what = 1;
                    if (locationMatch != null) {
                        NewBookingAddressFragment.this.checkSublocalityDistance(location, locationMatch, msg);
                    } else {
                        NewBookingAddressFragment.this.requestLocationForDistance(location, msg);
                    }
                }
            }
        }.start();
    }

    private void onFuturePackagesError(VolleyError error) {
        AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
        ToastUtils.showToastMessage(this.activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Opens the date-and-slot dialog on today's date and loads today's slots at once; tapping the
     * date opens the picker, and the reschedule button stores the chosen slot.
     */
    private void showScheduleDialog() {
        Dialog scheduleDialog = new Dialog(this.activity);
        scheduleDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        scheduleDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        scheduleDialog.setCancelable(true);
        scheduleDialog.setContentView(R.layout.view_schedule_booking);
        // Kept in a field so onDateSet can update the same date and day labels.
        this.dateView = (RelativeLayout) scheduleDialog.findViewById(R.id.rly_date_view);
        Spinner timeSlotSpinner = (Spinner) scheduleDialog.findViewById(R.id.spn_time_slots);
        timeSlotSpinner.setAdapter(this.timeSlotAdapter);
        // bookingDate is today; selectedDate holds what onDateSet last set, or the time bindViews
        // ran.
        Date date = this.bookingDate.getTime();
        String dateStr = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(date);
        String dayStr = new SimpleDateFormat("EEEE", Locale.getDefault()).format(date);
        ((TextView) this.dateView.findViewById(R.id.txv_date)).setText(dateStr);
        ((TextView) this.dateView.findViewById(R.id.txv_day)).setText(dayStr);
        this.dateView.setOnClickListener(new ClickListenerWrapper(view -> showDatePicker(view)));
        ((TextView) scheduleDialog.findViewById(R.id.id_dialog_box_hdr)).setText(getString(R.string.txt_booking_schedule));
        scheduleDialog.findViewById(R.id.id_dialog_close_ic).setOnClickListener(new ClickListenerWrapper(view -> dismissDialogView(scheduleDialog, view)));
        scheduleDialog.findViewById(R.id.txv_reschedule).setOnClickListener(new ClickListenerWrapper(view -> onRescheduleClicked(timeSlotSpinner, scheduleDialog, view)));
        scheduleDialog.show();
        loadTimeSlots(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date));
    }

    /**
     * Last step: the bundle carries the serialized model, and cut_off_price is added only under
     * the cut-off conditions.
     */
    private void openNextFragment() {
        Bundle bundle = buildBookingBundle();
        Fragment fragment = new AddBookingFragment2();
        if (this.leadTestType.equalsIgnoreCase("pathology") && "1".equalsIgnoreCase(this.cutOffEnabled) && ("0".equalsIgnoreCase(this.bookingCustomer.getChannelType()) || TextUtils.isEmpty(this.bookingCustomer.getChannelType())) && ("0".equalsIgnoreCase(this.bookingCustomer.getChannelUser()) || TextUtils.isEmpty(this.bookingCustomer.getChannelUser()))) {
            bundle.putInt("cut_off_price", this.cutOffTotal);
        }
        fragment.setArguments(bundle);
        ((BaseActivity) this.activity).addFragment(fragment);
    }

    /**
     * Refills the locality suggestions and, for a saved address, selects its locality and restores
     * the house, pincode and landmark text. The saved sub-locality is kept only when its
     * coordinates lie within sublocalityRadius of the locality; otherwise, or when they are
     * missing or do not parse, the placeholder text asks for a new choice.
     */
    private void onLocalitiesLoaded(NewBookingLocalityResponse response) {
        AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
        // The text fields survive only when this request came from picking a saved address.
        if (!this.keepAddressFields) {
            this.addressEdit.setText("");
            this.pincodeEdit.setText("");
            this.landmarkEdit.setText("");
        }
        this.keepAddressFields = false;
        this.localityAdapter.clear();
        // A null list shows the server message and leaves the suggestions empty.
        if (response.getStates() == null) {
            ToastUtils.showToastMessage(this.activity, response.getMessage(), Toast.LENGTH_SHORT);
            return;
        }
        this.localityAdapter.addAll(response.getStates());
        this.localityList = response.getStates();
        if (this.selectedAddress != null) {
            this.localityView.clear();
            for (int k = 0; k < this.localityList.size(); k++) {
                Logger.debug(TAG, "mLocalityList.get(i).getId() : " + this.localityList.get(k).getId() + " mAddressInfo.getLocalityId() : " + this.selectedAddress.getLocalityId());
                // The returns inside stop the loop at the first locality matching the saved
                // address.
                if (this.localityList.get(k).getId().equalsIgnoreCase(this.selectedAddress.getLocalityId())) {
                    Logger.debug(TAG, "mlocalityPopularCompletionView.addObject(mLocalityList.get(k)) : " + this.localityList.get(k).getName());
                    this.localityView.addObject(this.localityList.get(k));
                    this.addressEdit.setText(this.selectedAddress.getHouseNumber());
                    this.pincodeEdit.setText(this.selectedAddress.getPincode());
                    this.landmarkEdit.setText(this.selectedAddress.getLandmark());
                    this.localityLatitude = this.localityList.get(k).getLatitude();
                    this.localityLongitude = this.localityList.get(k).getLongitude();
                    // The distance is checked only when the saved address has a latitude, and the
                    // latitude or the longitude is non-empty.
                    if (this.selectedAddress.getLatitude() != null && (!TextUtils.isEmpty(this.selectedAddress.getLatitude()) || !TextUtils.isEmpty(this.selectedAddress.getLongitude()))) {
                        try {
                            double distance = AppUtils.haversineDistanceKm(Double.parseDouble(this.localityLatitude), Double.parseDouble(this.localityLongitude), Double.parseDouble(this.selectedAddress.getLatitude()), Double.parseDouble(this.selectedAddress.getLongitude()));
                            Logger.debug(TAG, "R.id.edt_customer_address_Spinner: Locality lat " + this.localityLatitude);
                            Logger.debug(TAG, "R.id.edt_customer_address_Spinner: Locality long" + this.localityLongitude);
                            Logger.debug(TAG, "R.id.edt_customer_address_Spinner: SubLocality lat " + this.selectedAddress.getLatitude());
                            Logger.debug(TAG, "R.id.edt_customer_address_Spinner: SubLocality long " + this.selectedAddress.getLongitude());
                            Logger.debug(TAG, "R.id.edt_customer_address_Spinner: distance " + distance);
                            // Whole kilometres again: 5.9 km with a radius of 5 keeps the saved
                            // sub-locality.
                            if (((int) distance) > this.sublocalityRadius) {
                                this.sublocalityView.setText(getString(R.string.sublocality_street_no));
                            } else {
                                this.sublocalityView.setText(this.selectedAddress.getSubLocality());
                                // The coordinates are stored only when both strings are non-empty.
                                if (!"".equalsIgnoreCase(this.selectedAddress.getLatitude()) && !"".equalsIgnoreCase(this.selectedAddress.getLongitude())) {
                                    this.subLocalityLatitude = Double.parseDouble(this.selectedAddress.getLatitude());
                                    this.subLocalityLongitude = Double.parseDouble(this.selectedAddress.getLongitude());
                                }
                            }
                            return;
                        } catch (Exception e) {
                            Logger.debug(TAG, "Exception e :" + e.getMessage());
                            this.sublocalityView.setText(getString(R.string.sublocality_street_no));
                            return;
                        }
                    } else {
                        this.sublocalityView.setText(getString(R.string.sublocality_street_no));
                        return;
                    }
                }
            }
        }
    }

    /**
     * Sets each selected future package's value by how many selected packages across all patients
     * share its key: three or more use the tertiary value, two the secondary and one the default.
     * Example: key K selected for two patients and key L for one give both K entries the secondary
     * value and L the default. Unselected packages keep their value, and the same list is
     * returned.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static ArrayList<FutureBookingPatient> applyFutureDiscounts(ArrayList<FutureBookingPatient> data) {
        Map<String, Integer> selectedCounts = new HashMap<>();
        for (FutureBookingPatient patient : data) {
            for (FuturePackage fp : patient.getFuturePackageData()) {
                if (fp.isSelected()) {
                    String key = fp.getKey();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        selectedCounts.put(key, selectedCounts.getOrDefault(key, 0).intValue() + 1);
                    }
                }
            }
        }
        // The price tier depends on how many patients selected the same package
        for (FutureBookingPatient patient : data) {
            for (FuturePackage fp : patient.getFuturePackageData()) {
                if (fp.isSelected()) {
                    // The default of 1 is not reached for a selected package, since the first pass
                    // counted each of them.
                    int count = selectedCounts.getOrDefault(fp.getKey(), 1);
                    if (count >= 3) {
                        fp.setValue(fp.getTertiaryValue());
                    } else if (count == 2) {
                        fp.setValue(fp.getSecondaryValue());
                    } else {
                        fp.setValue(fp.getDefaultValue());
                    }
                }
            }
        }
        return data;
    }

    /**
     * Rebuilds productCountMap from the whole list on every call and adds unseen ids to
     * selectedSearchIds in first-seen order. Example: [A, B, A] gives A = 2, B = 1 and selected
     * [A, B].
     */
    private void countCutoffIds(List<String> stringArrayList) {
        this.productCountMap = new HashMap<>();
        for (int i = 0; i < stringArrayList.size(); i++) {
            if (this.productCountMap.containsKey(stringArrayList.get(i))) {
                this.productCountMap.put(stringArrayList.get(i), this.productCountMap.get(stringArrayList.get(i)).intValue() + 1);
            } else {
                this.productCountMap.put(stringArrayList.get(i), 1);
            }
            if (this.selectedSearchIds != null && !this.selectedSearchIds.contains(stringArrayList.get(i))) {
                this.selectedSearchIds.add(stringArrayList.get(i));
            }
        }
    }

    private void onLocalitiesError(VolleyError error) {
        AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
        ToastUtils.showToastMessage(this.activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Writes each repriced entry onto every package of the patient whose id equals the entry's key
     * without "cus_"; unlike applyUpsellUpdate there is no package-id filter. productArr is
     * updated at the same index, so both lists must line up. A refresh and full recalculation
     * follow even for a null response.
     */
    private void applyUpsellRemoval(CheckUpsellProductResponse checkUpsellProductResponse) {
        if (checkUpsellProductResponse != null && checkUpsellProductResponse.getData() != null) {
            for (int j = 0; j < checkUpsellProductResponse.getData().size(); j++) {
                for (int k = 0; k < this.patientList.size(); k++) {
                    // contains is only a quick filter: key "cus_12" also contains patient id "1",
                    // but the equality test below rejects that patient.
                    if (checkUpsellProductResponse.getData().get(j).getCust_key().contains(this.patientList.get(k).getId())) {
                        for (int l = 0; l < this.patientList.get(k).getPatientPackages().size(); l++) {
                            Logger.info("UpsellUpdate", "mPatientList.get(j).getId() : " + this.patientList.get(k).getId());
                            Logger.info("UpsellUpdate", "cHeckUpsellProductResponse.getData().get(i).getCust_key() : " + checkUpsellProductResponse.getData().get(j).getCust_key());
                            if (this.patientList.get(k).getId().equalsIgnoreCase(checkUpsellProductResponse.getData().get(j).getCust_key().replace("cus_", ""))) {
                                Logger.info("UpsellUpdate", "update package price ");
                                this.patientList.get(k).getPatientPackages().get(l).setPackagePrice(checkUpsellProductResponse.getData().get(j).getOriginal_price());
                                // An empty upsell flag or related id becomes "0", and an empty
                                // related type becomes an empty string.
                                this.patientList.get(k).getPatientPackages().get(l).setUpSell(TextUtils.isEmpty(checkUpsellProductResponse.getData().get(j).getIs_upsell()) ? "0" : checkUpsellProductResponse.getData().get(j).getIs_upsell());
                                this.patientList.get(k).getPatientPackages().get(l).setRelatedId(TextUtils.isEmpty(checkUpsellProductResponse.getData().get(j).getRelated_deal_type_id()) ? "0" : checkUpsellProductResponse.getData().get(j).getRelated_deal_type_id());
                                this.patientList.get(k).getProductArr().get(l).setIsUpsell(TextUtils.isEmpty(checkUpsellProductResponse.getData().get(j).getIs_upsell()) ? "0" : checkUpsellProductResponse.getData().get(j).getIs_upsell());
                                this.patientList.get(k).getProductArr().get(l).setRelatedId(TextUtils.isEmpty(checkUpsellProductResponse.getData().get(j).getRelated_deal_type_id()) ? "0" : checkUpsellProductResponse.getData().get(j).getRelated_deal_type_id());
                                this.patientList.get(k).getProductArr().get(l).setTestType(TextUtils.isEmpty(checkUpsellProductResponse.getData().get(j).getRelated_deal_type()) ? "" : checkUpsellProductResponse.getData().get(j).getRelated_deal_type());
                                this.patientList.get(k).getProductArr().get(l).setTestId(TextUtils.isEmpty(checkUpsellProductResponse.getData().get(j).getRelated_deal_type_id()) ? "0" : checkUpsellProductResponse.getData().get(j).getRelated_deal_type_id());
                            }
                        }
                    }
                }
            }
        }
        this.patientListAdapter.notifyDataSetChanged();
        recalculatePrices();
    }

    /**
     * Asks the server to reprice upsell packages after a patient is added. A single patient is
     * handled locally with no reply, which just refreshes and recalculates; otherwise the product
     * map of all patients and calcTotalIfZeroPrice are sent.
     */
    private void requestUpsellRecalc() {
        CheckUpsellProduct cHeckUpsellProduct = new CheckUpsellProduct();
        cHeckUpsellProduct.setStringArrayListMap(buildPatientProductMap());
        if (this.patientList.size() == 1) {
            applyUpsellUpdate(null);
            return;
        }
        cHeckUpsellProduct.setSource("phlebo_app");
        cHeckUpsellProduct.setCityId(this.cityId);
        // Channel fields go out only when both are present.
        if (!TextUtils.isEmpty(this.bookingCustomer.getChannelType()) && !TextUtils.isEmpty(this.bookingCustomer.getChannelUser())) {
            cHeckUpsellProduct.setChannel_type(this.bookingCustomer.getChannelType());
            cHeckUpsellProduct.setChannel_user(this.bookingCustomer.getChannelUser());
        }
        cHeckUpsellProduct.setCurrentBookingAmount(String.valueOf(calcTotalIfZeroPrice()));
        cHeckUpsellProduct.setPhleboId(PhleboApplication.getUserData().getUser().getUserId());
        MainDataClass mainDataClass = new MainDataClass();
        mainDataClass.setData(cHeckUpsellProduct);
        AppUtils.showDialogSafely(this.activity, this.progressDialog);
        GenericRequest<CheckUpsellProductResponse> request = new GenericRequest<>(this.activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Upsell_api/reCalculateUpsell", CheckUpsellProductResponse.class, mainDataClass, res -> onUpsellRecalculated(res), error -> onUpsellError(error));
        PhleboApplication.getVolleyQueue().add(request);
    }

    /**
     * A failed reply leaves the state list empty. A successful one gets the "0" placeholder and
     * then loads the saved addresses for a known customer, so the first address load starts only
     * after the states are in.
     */
    private void onStatesLoaded(NewBookingStateResponse response) {
        AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
        this.stateAdapter.clear();
        if (!response.isSuccess()) {
            ToastUtils.showToastRes(this.activity, R.string.unable_fetch_state, Toast.LENGTH_SHORT);
            return;
        }
        ArrayList<NewBookingStateResponse.State> states = response.getStates();
        // The list from the reply is modified in place and kept as stateList.
        states.add(0, new NewBookingStateResponse.State("0", "Select State"));
        this.stateList = states;
        this.stateAdapter.addAll(states);
        // Only a known customer has saved addresses; "-1" means none yet.
        if (this.userId != null && !this.userId.isEmpty() && !this.userId.equals("-1")) {
            loadCustomerAddresses(this.userId);
        }
    }

    /**
     * Matches each repriced entry to a patient by its key without "cus_", and to a package whose
     * id contains the related deal type id, where the patient's package id also contains the
     * related deal type. That package and the productArr item at the same index get the new price
     * and upsell fields. A null response goes straight to the refresh and recalculation.
     */
    private void applyUpsellUpdate(CheckUpsellProductResponse checkUpsellProductResponse) {
        if (checkUpsellProductResponse != null && checkUpsellProductResponse.getData() != null) {
            for (int j = 0; j < checkUpsellProductResponse.getData().size(); j++) {
                for (int k = 0; k < this.patientList.size(); k++) {
                    if (checkUpsellProductResponse.getData().get(j).getCust_key().contains(this.patientList.get(k).getId())) {
                        for (int l = 0; l < this.patientList.get(k).getPatientPackages().size(); l++) {
                            if (this.patientList.get(k).getPatientPackages().get(l).getPackageId().contains(checkUpsellProductResponse.getData().get(j).getRelated_deal_type_id()) && this.patientList.get(k).getPackageId().contains(checkUpsellProductResponse.getData().get(j).getRelated_deal_type())) {
                                Logger.info("UpsellUpdate", "mPatientList.get(j).getId() : " + this.patientList.get(k).getId());
                                Logger.info("UpsellUpdate", "cHeckUpsellProductResponse.getData().get(i).getCust_key() : " + checkUpsellProductResponse.getData().get(j).getCust_key());
                                if (this.patientList.get(k).getId().equalsIgnoreCase(checkUpsellProductResponse.getData().get(j).getCust_key().replace("cus_", ""))) {
                                    Logger.info("UpsellUpdate", "update package price ");
                                    this.patientList.get(k).getPatientPackages().get(l).setPackagePrice(checkUpsellProductResponse.getData().get(j).getOriginal_price());
                                    this.patientList.get(k).getPatientPackages().get(l).setUpSell(TextUtils.isEmpty(checkUpsellProductResponse.getData().get(j).getIs_upsell()) ? "0" : checkUpsellProductResponse.getData().get(j).getIs_upsell());
                                    this.patientList.get(k).getPatientPackages().get(l).setRelatedId(TextUtils.isEmpty(checkUpsellProductResponse.getData().get(j).getRelated_deal_type_id()) ? "0" : checkUpsellProductResponse.getData().get(j).getRelated_deal_type_id());
                                    this.patientList.get(k).getProductArr().get(l).setIsUpsell(TextUtils.isEmpty(checkUpsellProductResponse.getData().get(j).getIs_upsell()) ? "0" : checkUpsellProductResponse.getData().get(j).getIs_upsell());
                                    this.patientList.get(k).getProductArr().get(l).setRelatedId(TextUtils.isEmpty(checkUpsellProductResponse.getData().get(j).getRelated_deal_type_id()) ? "0" : checkUpsellProductResponse.getData().get(j).getRelated_deal_type_id());
                                    this.patientList.get(k).getProductArr().get(l).setTestType(TextUtils.isEmpty(checkUpsellProductResponse.getData().get(j).getRelated_deal_type()) ? "" : checkUpsellProductResponse.getData().get(j).getRelated_deal_type());
                                    this.patientList.get(k).getProductArr().get(l).setTestId(TextUtils.isEmpty(checkUpsellProductResponse.getData().get(j).getRelated_deal_type_id()) ? "0" : checkUpsellProductResponse.getData().get(j).getRelated_deal_type_id());
                                }
                            }
                        }
                    }
                }
            }
        }
        this.patientListAdapter.notifyDataSetChanged();
        recalculatePrices();
    }

    /**
     * With subscription off, sends the product map including patient i and the booking amount
     * without it for repricing, and onRemoveUpsellRecalculated applies the reply; with one patient
     * the local apply only refreshes. With subscription on, patient i is removed at once and
     * prices and combo mappings are recomputed.
     */
    private void removePatientWithUpsell(int i) {
        if (!this.subscriptionCheckBox.isChecked()) {
            CheckUpsellProduct cHeckUpsellProduct = new CheckUpsellProduct();
            cHeckUpsellProduct.setStringArrayListMap(buildProductMapWithUpsell(i));
            if (this.patientList.size() == 1) {
                applyUpsellRemoval(null);
                return;
            }
            cHeckUpsellProduct.setSource("phlebo_app");
            cHeckUpsellProduct.setCityId(this.cityId);
            if (!TextUtils.isEmpty(this.bookingCustomer.getChannelType()) && !TextUtils.isEmpty(this.bookingCustomer.getChannelUser())) {
                cHeckUpsellProduct.setChannel_type(this.bookingCustomer.getChannelType());
                cHeckUpsellProduct.setChannel_user(this.bookingCustomer.getChannelUser());
            }
            // calcTotalIfZeroPriceExcluding leaves patient i out of the amount.
            cHeckUpsellProduct.setCurrentBookingAmount(String.valueOf(calcTotalIfZeroPriceExcluding(i)));
            cHeckUpsellProduct.setPhleboId(PhleboApplication.getUserData().getUser().getUserId());
            MainDataClass mainDataClass = new MainDataClass();
            mainDataClass.setData(cHeckUpsellProduct);
            AppUtils.showDialogSafely(this.activity, this.progressDialog);
            GenericRequest<CheckUpsellProductResponse> request = new GenericRequest<>(this.activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Upsell_api/reCalculateUpsell", CheckUpsellProductResponse.class, mainDataClass, response -> this.onRemoveUpsellRecalculated(response), error -> this.onRemoveUpsellError(error));
            PhleboApplication.getVolleyQueue().add(request);
            return;
        }
        this.patientList.remove(i);
        this.patientListAdapter.notifyDataSetChanged();
        recalculatePrices();
        checkMappingPackages();
    }

    private void onStatesError(VolleyError error) {
        AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
        ToastUtils.showToastMessage(this.activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Removes the patient before applying the reply, so the matching loops only see the remaining
     * patients; the index refers to the list before removal.
     */
    private void removePatientAt(int i, CheckUpsellProductResponse checkUpsellProductResponse) {
        this.patientList.remove(i);
        if (checkUpsellProductResponse != null && checkUpsellProductResponse.getData() != null) {
            for (int j = 0; j < checkUpsellProductResponse.getData().size(); j++) {
                for (int k = 0; k < this.patientList.size(); k++) {
                    if (checkUpsellProductResponse.getData().get(j).getCust_key().contains(this.patientList.get(k).getId())) {
                        for (int l = 0; l < this.patientList.get(k).getPatientPackages().size(); l++) {
                            if (this.patientList.get(k).getPatientPackages().get(l).getPackageId().contains(checkUpsellProductResponse.getData().get(j).getRelated_deal_type_id()) && this.patientList.get(k).getPackageId().contains(checkUpsellProductResponse.getData().get(j).getRelated_deal_type())) {
                                Logger.info("UpsellUpdate", "mPatientList.get(j).getId() : " + this.patientList.get(k).getId());
                                Logger.info("UpsellUpdate", "cHeckUpsellProductResponse.getData().get(i).getCust_key() : " + checkUpsellProductResponse.getData().get(j).getCust_key());
                                if (this.patientList.get(k).getId().equalsIgnoreCase(checkUpsellProductResponse.getData().get(j).getCust_key().replace("cus_", ""))) {
                                    Logger.info("UpsellUpdate", "update package price ");
                                    this.patientList.get(k).getPatientPackages().get(l).setPackagePrice(checkUpsellProductResponse.getData().get(j).getOriginal_price());
                                    this.patientList.get(k).getPatientPackages().get(l).setUpSell(TextUtils.isEmpty(checkUpsellProductResponse.getData().get(j).getIs_upsell()) ? "0" : checkUpsellProductResponse.getData().get(j).getIs_upsell());
                                    this.patientList.get(k).getPatientPackages().get(l).setRelatedId(TextUtils.isEmpty(checkUpsellProductResponse.getData().get(j).getRelated_deal_type_id()) ? "0" : checkUpsellProductResponse.getData().get(j).getRelated_deal_type_id());
                                    this.patientList.get(k).getProductArr().get(l).setIsUpsell(TextUtils.isEmpty(checkUpsellProductResponse.getData().get(j).getIs_upsell()) ? "0" : checkUpsellProductResponse.getData().get(j).getIs_upsell());
                                    this.patientList.get(k).getProductArr().get(l).setRelatedId(TextUtils.isEmpty(checkUpsellProductResponse.getData().get(j).getRelated_deal_type_id()) ? "0" : checkUpsellProductResponse.getData().get(j).getRelated_deal_type_id());
                                    this.patientList.get(k).getProductArr().get(l).setTestType(TextUtils.isEmpty(checkUpsellProductResponse.getData().get(j).getRelated_deal_type()) ? "" : checkUpsellProductResponse.getData().get(j).getRelated_deal_type());
                                    this.patientList.get(k).getProductArr().get(l).setTestId(TextUtils.isEmpty(checkUpsellProductResponse.getData().get(j).getRelated_deal_type_id()) ? "0" : checkUpsellProductResponse.getData().get(j).getRelated_deal_type_id());
                                }
                            }
                        }
                    }
                }
            }
        }
        this.patientListAdapter.notifyDataSetChanged();
        recalculatePrices();
    }

    /**
     * Sends only while cityFetchAllowed is false, which the state listener sets just before
     * calling; the city id travels to onCitiesLoaded for reselection.
     */
    private void loadCities(String stateIid, String cityIid) {
        if (!this.cityFetchAllowed) {
            AppUtils.showDialogSafely(this.activity, this.progressDialog);
            PhleboGeneralRequest rgRequest = new PhleboGeneralRequest();
            rgRequest.setState_id(stateIid);
            RequestClass requestClass = new RequestClass();
            requestClass.setData(rgRequest);
            GenericRequest<NewBookingStateResponse> request = new GenericRequest<>(this.activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "phlebos_rest_api/getCitiesByStateId", NewBookingStateResponse.class, requestClass, response -> this.onCitiesLoaded(cityIid, response), error -> this.onCitiesError(error));
            PhleboApplication.getVolleyQueue().add(request);
        }
    }

    /**
     * Position 0 always holds an entry that cannot be chosen: "No slot available" on failure, a
     * "Select time slot" header on success; onRescheduleClicked rejects position 0.
     */
    private void onTimeSlotsLoaded(TimeSlotResponse response) {
        AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
        this.timeSlotAdapter.clear();
        if (!response.isSuccess()) {
            this.timeSlotAdapter.add(new TimeSlotResponse.TimeSlot(null, "No slot available", ""));
            return;
        }
        response.getTimeSlots().add(0, new TimeSlotResponse.TimeSlot(null, "Select time slot", ""));
        this.timeSlotAdapter.addAll(response.getTimeSlots());
    }

    /**
     * The progress dialog is posted to the UI thread before the request goes out.
     */
    private void loadCustomerAddresses(String mConsumerId) {
        this.activity.runOnUiThread(() -> showProgress());
        PhleboGeneralRequest rgRequest = new PhleboGeneralRequest();
        rgRequest.setUser_id(mConsumerId);
        RequestClass requestClass = new RequestClass();
        requestClass.setData(rgRequest);
        GenericRequest<FindCustomerAddressResponse> request = new GenericRequest<>(this.activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Bookingform/getuserDetails", FindCustomerAddressResponse.class, requestClass, response -> this.onCustomerAddressesLoaded(response), error -> this.onCustomerAddressError(error));
        PhleboApplication.getVolleyQueue().add(request);
    }

    private void onTimeSlotsError(VolleyError error) {
        AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
        ToastUtils.showToastMessage(this.activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Sends the type_id keys of all current products; onFuturePackagesChecked goes on only on
     * success.
     */
    private void requestFuturePackageCheck() {
        AppUtils.showDialogSafely(this.activity, this.progressDialog);
        PhleboGeneralRequest rgRequest = new PhleboGeneralRequest();
        rgRequest.setDeals(collectTestKeys());
        RequestClass requestClass = new RequestClass();
        requestClass.setData(rgRequest);
        GenericRequest<FuturePackageCheck> request = new GenericRequest<>(this.activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Phleboapp/checkFuturePackages", FuturePackageCheck.class, requestClass, response -> this.onFuturePackagesChecked(response), error -> this.onFuturePackagesError(error));
        PhleboApplication.getVolleyQueue().add(request);
    }

    /**
     * Takes the booking window from the first domain value; a parse failure is recorded with
     * Crashlytics and leaves 0 days. Views are bound only here, and only while the static instance
     * is visible, so a failed reply or a fragment that is not visible leaves them unbound.
     */
    private void onBookingDomainLoaded(CancellationReasons data) {
        AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
        if (!data.isSuccess()) {
            ToastUtils.showToastMessage(this.activity, data.getMessage(), Toast.LENGTH_SHORT);
            return;
        }
        try {
            this.bookingDaysAllowed = Integer.parseInt(data.getReasons().get(0).getReason());
        } catch (Exception exception) {
            FirebaseCrashlytics.getInstance().recordException(exception);
        }
        if (instance != null && instance.isVisible()) {
            Log.d("bind", "BindView method called");
            bindViews();
        }
    }

    /**
     * Suggestions are cleared before the request, so old localities cannot be picked while it
     * runs.
     */
    private void loadLocalities(String cityId) {
        this.localityAdapter.clear();
        AppUtils.showDialogSafely(this.activity, this.progressDialog);
        Logger.debug("ApiDataPoster", "Params    :");
        PhleboGeneralRequest rgRequest = new PhleboGeneralRequest();
        rgRequest.setCity_id(cityId);
        RequestClass requestClass = new RequestClass();
        requestClass.setData(rgRequest);
        GenericRequest<NewBookingLocalityResponse> request = new GenericRequest<>(this.activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "phlebos_rest_api/locality_list", NewBookingLocalityResponse.class, requestClass, response -> this.onLocalitiesLoaded(response), error -> this.onLocalitiesError(error));
        PhleboApplication.getVolleyQueue().add(request);
    }

    private void onDomainError(VolleyError error) {
        AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
        ToastUtils.showToastMessage(this.activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Sends an empty request with no progress dialog; onStatesLoaded fills the spinner.
     */
    private void loadStates() {
        PhleboGeneralRequest rgRequest = new PhleboGeneralRequest();
        RequestClass requestClass = new RequestClass();
        requestClass.setData(rgRequest);
        GenericRequest<NewBookingStateResponse> request = new GenericRequest<>(this.activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "phlebos_rest_api/statesList", NewBookingStateResponse.class, requestClass, response -> onStatesLoaded(response), error -> onStatesError(error));
        PhleboApplication.getVolleyQueue().add(request);
    }

    /**
     * Server fallback after the device geocoder throws an IOException; it runs on the UI thread.
     */
    private void retryGeocode(String address) {
        requestLocationByAddress(address);
    }

    /**
     * Requests slots for one date. The patients are put on the model so buildCustomerDeals can
     * list their deals, the package-only booking amount goes out as order price, and dateSelected
     * is set before the reply arrives.
     */
    private void loadTimeSlots(String date) {
        this.bookingCustomer.setPatientList(this.patientList);
        ArrayList<CustomerDealList> customerDealList = AppUtils.buildCustomerDeals(this.bookingCustomer);
        this.dateSelected = true;
        AppUtils.showDialogSafely(this.activity, this.progressDialog);
        SlotRequest rgRequest = new SlotRequest();
        rgRequest.setCollection_date(date);
        NewBookingLocalityResponse.State locality = getSelectedLocality();
        rgRequest.setLocality_id((locality == null || locality.getId() == null) ? "" : locality.getId());
        rgRequest.setSource("phlebo_app");
        rgRequest.setPhlebo_id(AppPreferences.getInstance().getUserId(this.activity));
        rgRequest.setOrder_price(this.bookingCustomer.getBookingAmount());
        Logger.debug("SlotRequest", "mAddBookingCustomerModel.getChannelType() : " + this.bookingCustomer.getChannelType());
        Logger.debug("SlotRequest", "isChannellPartnerSelected : " + this.isChannelPartner);
        rgRequest.setCustomer_deal_list(customerDealList);
        // Channel type, channel user and camp id are sent only when non-empty.
        if (!TextUtils.isEmpty(this.bookingCustomer.getChannelType())) {
            rgRequest.setChannelType(this.bookingCustomer.getChannelType());
        }
        if (!TextUtils.isEmpty(this.bookingCustomer.getChannelUser())) {
            rgRequest.setChannelUser(this.bookingCustomer.getChannelUser());
        }
        if (!TextUtils.isEmpty(this.bookingCustomer.getCampId())) {
            rgRequest.setCampId(this.bookingCustomer.getCampId());
        }
        RequestClass requestClass = new RequestClass();
        requestClass.setData(rgRequest);
        GenericRequest<TimeSlotResponse> request = new GenericRequest<>(this.activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Common_api/getMySlots", TimeSlotResponse.class, requestClass, response -> onTimeSlotsLoaded(response), error -> onTimeSlotsError(error));
        PhleboApplication.getVolleyQueue().add(request);
    }

    private void resetSublocalityText() {
        this.sublocalityView.setText(getString(R.string.sublocality_street_no));
    }

    /**
     * Posted from onGeocodeResponse when the server finds no result.
     */
    private void resetSublocalityTextOnUi() {
        this.sublocalityView.setText(getString(R.string.sublocality_street_no));
    }

    /**
     * Uses the first server result: its lat and lng strings are parsed and checked against the
     * locality by applyMatchedSublocality; no result puts the placeholder text back.
     */
    private void onGeocodeResponse(AddressLocationResponse response) {
        AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
        if (!response.isStatus() || response.getData() == null) {
            ToastUtils.showToastMessage(this.activity, response.getMessage(), Toast.LENGTH_SHORT);
        } else if (response.getData().getResults().length != 0) {
            LocationMatch locationMatch = new LocationMatch();
            locationMatch.setLatitude(Double.parseDouble(response.getData().getResults()[0].getGeometry().getLocation().getLat()));
            locationMatch.setLongitude(Double.parseDouble(response.getData().getResults()[0].getGeometry().getLocation().getLng()));
            applyMatchedSublocality(locationMatch);
        } else {
            this.activity.runOnUiThread(() -> resetSublocalityTextOnUi());
        }
    }

    private void onGeocodeError(VolleyError error) {
        AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
        ToastUtils.showToastMessage(this.activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Copies the form into bookingCustomer and writes it as JSON into this.arguments, which is
     * also the bundle returned, so the fragment's own arguments change too. The selected state and
     * city items are cast without a null check, so the form must have passed validateForm first.
     */
    private Bundle buildBookingBundle() {
        Bundle bundle = this.arguments;
        this.bookingCustomer.setcTimeSlotId(this.timeSlotId);
        this.bookingCustomer.setcHouseNumber(AppUtils.normalizeSpaces(this.addressEdit.getText().toString()));
        this.bookingCustomer.setcSubLocality(this.sublocalityView.getText().toString());
        NewBookingLocalityResponse.State locality = getSelectedLocality();
        this.bookingCustomer.setcLocalityId((locality == null || locality.getId() == null) ? "" : locality.getId());
        this.bookingCustomer.setcLatitude(String.valueOf(this.subLocalityLatitude));
        this.bookingCustomer.setcLongitude(String.valueOf(this.subLocalityLongitude));
        Logger.debug(TAG, " subLocalityLongitude :" + this.subLocalityLongitude + " subLocalityLatitude : " + this.subLocalityLatitude);
        this.bookingCustomer.setcCity(((NewBookingStateResponse.State) this.citySpinner.getSelectedItem()).getName());
        this.bookingCustomer.setcCityId(((NewBookingStateResponse.State) this.citySpinner.getSelectedItem()).getId());
        this.bookingCustomer.setcZip(this.pincodeEdit.getText().toString());
        this.bookingCustomer.setcLandmark(AppUtils.normalizeSpaces(this.landmarkEdit.getText().toString()));
        this.bookingCustomer.setcLat(AppPreferences.getInstance().getCurrentLocationLat(this.activity));
        this.bookingCustomer.setcLong(AppPreferences.getInstance().getCurrentLocationLong(this.activity));
        this.bookingCustomer.setcStateId(((NewBookingStateResponse.State) this.stateSpinner.getSelectedItem()).getId());
        this.bookingCustomer.setPatientList(this.patientList);
        // Order matters: buildFuturePatientList rebuilds each future patient's selected products,
        // and sumFutureDiscount then adds up their prices.
        this.bookingCustomer.setmFuturePatientList(buildFuturePatientList());
        this.bookingCustomer.setFutureBookingAmount(sumFutureDiscount());
        this.bookingCustomer.setBooking_type(this.leadTestType);
        this.bookingCustomer.setcIsSubscription(this.subscriptionCheckBox.isChecked() ? "1" : "0");
        this.bookingCustomer.setOnlyService(this.onlyService);
        this.arguments.putString("phlebo_lead_test_type", this.leadTestType);
        // A selected saved address wins; otherwise an empty id becomes "-1", and an id already
        // set, such as one returned by the future-booking save, is kept.
        if (this.selectedAddress != null && this.selectedAddress.getUserAddressId() != null) {
            this.bookingCustomer.setcAddressId(this.selectedAddress.getUserAddressId());
        } else if (TextUtils.isEmpty(this.bookingCustomer.getcAddressId())) {
            this.bookingCustomer.setcAddressId("-1");
        }
        // Yes stamps the current time as collection time; No uses the time from the schedule
        // dialog; with neither checked both fields keep their earlier values.
        if (this.sampleRadioGroup.getCheckedRadioButtonId() == R.id.rb_sample_collected_y) {
            this.bookingCustomer.setcSampleAlreadyAvailable("1");
            this.bookingCustomer.setSampleCollectionDate(AppUtils.currentTimeFormatted("yyyy-MM-dd HH:mm:ss"));
        } else if (this.sampleRadioGroup.getCheckedRadioButtonId() == R.id.rb_sample_collected_n) {
            this.bookingCustomer.setcSampleAlreadyAvailable("0");
            this.bookingCustomer.setSampleCollectionDate(this.sampleCollectionDate);
        }
        // Radiology always reports the sample as not available, whatever the radio choice.
        if (this.leadTestType.equalsIgnoreCase("radiology")) {
            this.bookingCustomer.setcSampleAlreadyAvailable("0");
        }
        // Channel-partner bookings are flagged as business bookings as well.
        if (this.isBToB || this.isChannelPartner) {
            bundle.putBoolean("is_b_to_b", true);
        } else {
            bundle.putBoolean("is_b_to_b", false);
        }
        String bookingCustomerToJson = new JsonSerializer().toJson(this.bookingCustomer);
        this.arguments.putString("add_booking_customer_data", bookingCustomerToJson);
        bundle.putString("DateHashMapValue", this.dateHashValue);
        bundle.putString("TimeHashMapValue", this.timeHashValue);
        bundle.putString("SlotIDHashMapValue", this.slotIdHashValue);
        return bundle;
    }

    /**
     * Server reply for the background distance check. A failed status shows its message and sends
     * nothing, no result sends an empty address, and otherwise checkSublocalityDistance decides;
     * it returns at once while activity is null.
     */
    private void onGeocodeForMessage(String address, Message msg, AddressLocationResponse response) {
        if (this.activity == null) {
            return;
        }
        if (!response.isStatus() || response.getData() == null) {
            ToastUtils.showToastMessage(this.activity, response.getMessage(), Toast.LENGTH_SHORT);
        } else if (response.getData().getResults().length != 0) {
            LocationMatch locationMatch = new LocationMatch();
            locationMatch.setLatitude(Double.parseDouble(response.getData().getResults()[0].getGeometry().getLocation().getLat()));
            locationMatch.setLongitude(Double.parseDouble(response.getData().getResults()[0].getGeometry().getLocation().getLng()));
            checkSublocalityDistance(address, locationMatch, msg);
        } else {
            Bundle data = new Bundle();
            data.putString("address", "");
            msg.setData(data);
            msg.sendToTarget();
        }
    }

    /**
     * Stops with an error dialog when the phlebo status is zero and does nothing without stored
     * settings; in both cases the booking window is never requested and no views get bound. The
     * radius is parsed before the future flag, so a bad radius also leaves future booking off.
     */
    private void loadSiteSettings() {
        SiteSettingResponse data = AppUtils.getSiteSettings(this.activity);
        if (data != null) {
            if (!AppUtils.isNotZero(data.getPhleboStatus())) {
                DialogUtils.showErrorDialog(this.activity, data.getMessage());
                return;
            }
            if (data.getStatus() && data.getData() != null) {
                try {
                    this.sublocalityRadius = Integer.parseInt(data.getData().getSublocalityLocalityRadiusRange());
                    this.futureBookingEnabled = data.getData().getFutureBookingSettings() != null && data.getData().getFutureBookingSettings().isStatus();
                } catch (Exception exception) {
                    FirebaseCrashlytics.getInstance().recordException(exception);
                }
            }
            // The member limits come from the model, whether or not the settings parsed.
            this.addMemberLimit = this.bookingCustomer.getAddMemberLimit();
            this.bookingMemberLimit = this.bookingCustomer.getBookingMemberLimit();
            loadBookingWindow();
        }
    }

    private void onGeocodeMessageError(VolleyError error) {
        Activity activity = this.activity;
        if (activity == null) {
            return;
        }
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * On success applyNewUserData stores the new customer id and opens the next fragment.
     */
    private void onPatientCreated(NewUserCreateResponse response) {
        AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
        Logger.debug("AddPatientResponse", "AddPatientResponse" + new JsonSerializer().toJson(response));
        if (!response.isSuccess()) {
            DialogUtils.showMessageDialog(this.activity, response.getMessagePatient());
        } else if (response.isSuccess()) {
            applyNewUserData(response);
        }
    }

    /**
     * Fetches the domain value for how many days ahead bookings are allowed; its reply binds the
     * views.
     */
    private void loadBookingWindow() {
        AppUtils.showDialogSafely(this.activity, this.progressDialog);
        PhleboGeneralRequest rgRequest = new PhleboGeneralRequest();
        rgRequest.setDomain_type("booking_allowed_for_next_days");
        RequestClass requestClass = new RequestClass();
        requestClass.setData(rgRequest);
        GenericRequest<CancellationReasons> request = new GenericRequest<>(this.activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Common_api/getDomainNameValuesByType", CancellationReasons.class, requestClass, response -> onBookingDomainLoaded(response), error -> onDomainError(error));
        PhleboApplication.getVolleyQueue().add(request);
    }

    /**
     * Only the dialog is closed; no message is shown and submission stops.
     */
    private void onPatientCreateError(VolleyError error) {
        AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
    }

    /**
     * Keys are "cus_" plus the patient id. Package ids joined by "||" or "," are split into
     * tokens, each split at its first "_" into type and id: "test_12||pkg_7_b" gives (test, 12)
     * and (pkg, 7_b). Every token needs an "_", or reading the id throws.
     */
    private Map<String, ArrayList<SelectTestIds>> buildPatientProductMap() {
        Map<String, ArrayList<SelectTestIds>> productMap = new HashMap<>();
        if (this.patientList.size() > 0) {
            for (int i = 0; i < this.patientList.size(); i++) {
                ArrayList<SelectTestIds> productArr = new ArrayList<>();
                for (int k = 0; k < this.patientList.get(i).getPatientPackages().size(); k++) {
                    String packageIdVal = this.patientList.get(i).getPatientPackages().get(k).getPackageId().replace("||", ",");
                    for (String packages : packageIdVal.split(",")) {
                        String[] packagesid = packages.split("_", 2);
                        SelectTestIds selectTestIds = new SelectTestIds();
                        selectTestIds.setTestType(packagesid[0]);
                        selectTestIds.setTestId(packagesid[1]);
                        selectTestIds.setBooking_type(this.leadTestType);
                        selectTestIds.setMerchant_id(this.patientList.get(i).getPatientPackages().get(k).getMerchant_id());
                        selectTestIds.setSlot_date(this.patientList.get(i).getPatientPackages().get(k).getDate_value());
                        selectTestIds.setSlot_time(this.patientList.get(i).getPatientPackages().get(k).getTime_value());
                        selectTestIds.setSlot_id(this.patientList.get(i).getPatientPackages().get(k).getSlot_id());
                        selectTestIds.setIsUpsell(this.patientList.get(i).getPatientPackages().get(k).getUpSell());
                        selectTestIds.setRelatedId(this.patientList.get(i).getPatientPackages().get(k).getRelatedId());
                        selectTestIds.setIsCrosssell(this.patientList.get(i).getPatientPackages().get(k).getCrossSell());
                        productArr.add(selectTestIds);
                    }
                }
                productMap.put("cus_" + this.patientList.get(i).getId(), productArr);
            }
        }
        Logger.debug("ProductArray", "getPatientListPrductArray() Added productArray arr : " + new JsonSerializer().toJson(productMap));
        return productMap;
    }

    /**
     * Uses the slot button's bottom edge, which holds its value only once the button has been laid
     * out.
     */
    private void scrollToBottom() {
        this.scrollView.smoothScrollTo(0, this.timeSlotButton.getBottom());
    }

    private void dismissSearchDialog(View view) {
        this.searchDialog.dismiss();
    }

    /**
     * Shows the chosen place at once. findLocationMatch then sets its coordinates or falls back to
     * the server lookup, on its own thread since the geocoder blocks.
     */
    private void onPlaceSelected(AdapterView<?> parent, View view, int position, long id) {
        Logger.debug(TAG, "predictions.getPlaces().get(position).getPlaceDesc()" + this.placePredictions.getPlaces().get(position).getPlaceDesc());
        this.sublocalityView.setText(this.placePredictions.getPlaces().get(position).getPlaceDesc());
        this.sublocalityView.setError(null);
        final String placeDesc = this.placePredictions.getPlaces().get(position).getPlaceDesc();
        new Thread(() -> findLocationMatch(placeDesc)).start();
        this.searchDialog.dismiss();
    }

    private static void dismissOnClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Takes the first device geocoder result for the address, applies it through
     * applyMatchedSublocality and returns it. Any failure other than an IOException puts the
     * placeholder text back on the UI thread; with no geocoder or no result it returns null and
     * does nothing else.
     */
    private LocationMatch findLocationMatch(final String address) {
        try {
            Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
            if (!Geocoder.isPresent()) {
                Logger.debug(TAG, "Geocoder not available");
            } else {
                try {
                    Logger.debug(TAG, "geo coder addrss latitude longitude " + address);
                    List<Address> addresses = geocoder.getFromLocationName(address, 1);
                    Logger.debug(TAG, "geo coder" + new JsonSerializer().toJson(addresses));
                    if (addresses != null && !addresses.isEmpty()) {
                        LocationMatch locationMatch = new LocationMatch();
                        locationMatch.setLatitude(addresses.get(0).getLatitude());
                        locationMatch.setLongitude(addresses.get(0).getLongitude());
                        Logger.debug(TAG, "Brodcast  getPostalCode()" + addresses.get(0).getPostalCode());
                        Logger.debug(TAG, "Brodcast  mAddressInfo" + this.selectedAddress);
                        Logger.debug(TAG, "Brodcast  ADDRESS_RETRIEVED" + addresses.get(0).getLatitude());
                        Logger.debug(TAG, "Brodcast  ADDRESS_RETRIEVED" + addresses.get(0).getLongitude());
                        Logger.debug(TAG, "Brodcast  mLatitudeFromLocality" + this.localityLatitude);
                        Logger.debug(TAG, "Brodcast  mLongitudeFromLocality" + this.localityLongitude);
                        Logger.debug(TAG, "Brodcast  (getLocalityId()" + new JsonSerializer().toJson(getSelectedLocality()));
                        applyMatchedSublocality(locationMatch);
                        Dialog dialog = this.searchDialog;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        return locationMatch;
                    }
                } catch (IOException e) {
                    // The device geocoder failed; fall back to the server lookup
                    Logger.error(TAG, e.toString());
                    this.activity.runOnUiThread(() -> retryGeocode(address));
                    return null;
                } catch (Exception e) {
                    Logger.error(TAG, e.toString());
                    this.activity.runOnUiThread(() -> resetSublocalityText());
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Yes on the removal question removes the patient and applies the repricing.
     */
    private void onRemoveConfirmed(int i, CheckUpsellProductResponse response, DialogInterface dialogInterface, int i2) {
        removePatientAt(i, response);
        dialogInterface.dismiss();
    }

    /**
     * Server geocoding behind a progress dialog; onGeocodeResponse applies the first result.
     */
    private void requestLocationByAddress(final String address) {
        AppUtils.showDialogSafely(this.activity, this.progressDialog);
        PhleboGeneralRequest rgRequest = new PhleboGeneralRequest();
        rgRequest.setInput_key(address);
        rgRequest.setDebug_name("Class: AddBookingAddressFragment method name: getLatLongFromAddressApi() error: location null ");
        RequestClass requestClass = new RequestClass();
        requestClass.setData(rgRequest);
        GenericRequest<AddressLocationResponse> request = new GenericRequest<>(this.activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Map_api/getLocationByAddress", AddressLocationResponse.class, requestClass, response -> onGeocodeResponse(response), error -> onGeocodeError(error));
        PhleboApplication.getVolleyQueue().add(request);
    }

    /**
     * Status "true" asks before removing patient i; any other status removes it at once. A null
     * response leaves the patient where it is.
     */
    private void onRemoveRecalculated(int i, CheckUpsellProductResponse response) {
        AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
        if (response != null) {
            if ("true".equalsIgnoreCase(response.getStatus())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                builder.setMessage("Removing this package will also affect the addon package price. Do you want to remove this package ?");
                builder.setCancelable(false);
                builder.setNegativeButton(R.string.no, (dialogInterface, i1) -> dismissOnClick(dialogInterface, i1));
                builder.setPositiveButton(R.string.yes, (dialogInterface, i2) -> onRemoveConfirmed(i, response, dialogInterface, i2));
                builder.show();
                return;
            }
            removePatientAt(i, response);
        }
    }

    /**
     * Server geocoding for the background distance check. Unlike requestLocationByAddress it shows
     * no dialog, and onGeocodeForMessage answers the message.
     */
    private void requestLocationForDistance(final String address, final Message message) {
        PhleboGeneralRequest rgRequest = new PhleboGeneralRequest();
        rgRequest.setInput_key(address);
        rgRequest.setDebug_name("Class: AddBookingAddressFragment method name: getLatLongFromDistanceCalculationAddressApi() error: location null");
        RequestClass requestClass = new RequestClass();
        requestClass.setData(rgRequest);
        GenericRequest<AddressLocationResponse> request = new GenericRequest<>(this.activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Map_api/getLocationByAddress", AddressLocationResponse.class, requestClass, response -> onGeocodeForMessage(address, message, response), error -> onGeocodeMessageError(error));
        PhleboApplication.getVolleyQueue().add(request);
    }

    private void onRemoveRecalculateError(VolleyError error) {
        AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
        ToastUtils.showToastMessage(this.activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * The single locality token, or null when none is selected; callers then use the fallback
     * coordinates.
     */
    private NewBookingLocalityResponse.State getSelectedLocality() {
        ArrayList<NewBookingLocalityResponse.State> items = this.localityView.getSelectedLocalities();
        if (items == null || items.size() == 0) {
            return null;
        }
        return items.get(0);
    }

    /**
     * After a saved edit the address list is reloaded and submission goes on: no patients stops
     * with a hint, a "-1" user is created first, and otherwise the next fragment opens.
     */
    private void onAddressUpdated(FindCustomerAddressResponse response) {
        AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
        if (response.isSuccess()) {
            ToastUtils.showToastRes(this.activity, R.string.updates_successfully, Toast.LENGTH_SHORT);
            loadCustomerAddresses(this.userId);
            if (this.patientList.size() == 0) {
                ToastUtils.showToastRes(this.activity, R.string.add_patient_msg, Toast.LENGTH_SHORT);
            } else if (this.bookingCustomer.getcUserId().equalsIgnoreCase("-1")) {
                saveNewCustomer();
            } else {
                openNextFragment();
            }
        } else {
            ToastUtils.showToastRes(this.activity, R.string.missed_some_param, Toast.LENGTH_SHORT);
        }
    }

    /**
     * The only place the static instance is set; the fragment has to be created here for
     * onBookingDomainLoaded to bind its views.
     */
    public static NewBookingAddressFragment newInstance() {
        instance = new NewBookingAddressFragment();
        return instance;
    }

    /**
     * Closes the dialog only; submission stops.
     */
    private void onAddressUpdateError(VolleyError error) {
        AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
    }

    /**
     * Creates the customer account from the model's name, mobile, email, gender and age, without
     * address or patient data; onPatientCreated continues.
     */
    private void saveNewCustomer() {
        AppUtils.showDialogSafely(this.activity, this.progressDialog);
        AddPatientRequest addPatientRequest = new AddPatientRequest();
        addPatientRequest.setUserId(PhleboApplication.getUserData().getUser().getUserId());
        addPatientRequest.setSource("phlebo_app");
        addPatientRequest.setCustomerId(this.bookingCustomer.getcUserId());
        addPatientRequest.setCustomerName(this.bookingCustomer.getcName());
        addPatientRequest.setCustomerMobile(this.bookingCustomer.getcMobile());
        addPatientRequest.setCustomerEmail(this.bookingCustomer.getcEmail());
        addPatientRequest.setCustomerGender(this.bookingCustomer.getcGender());
        addPatientRequest.setCustomerAge(this.bookingCustomer.getcAge());
        RequestClass requestClass = new RequestClass();
        requestClass.setData(addPatientRequest);
        Logger.debug("saveFutureAddressAndPatientData", "saveFutureAddressAndPatientData" + new JsonSerializer().toJson(requestClass));
        GenericRequest<NewUserCreateResponse> request = new GenericRequest<>(this.activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Phleboapp/addNewPatientDetails", NewUserCreateResponse.class, requestClass, response -> this.onPatientCreated(response), error -> this.onPatientCreateError(error));
        PhleboApplication.getVolleyQueue().add(request);
    }

    /**
     * A failure shows the message and stops; success copies the returned ids and opens the
     * future-patient screen.
     */
    private void onFutureBookingSaved(FutureAddressAndNewCusResponse response) {
        AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
        Logger.debug("FUtureResponse", "FUtureResponse" + new JsonSerializer().toJson(response));
        if (!response.isSuccess()) {
            DialogUtils.showMessageDialog(this.activity, response.getMessagePatient());
            return;
        }
        if (response.isSuccess()) {
            applyFutureData(response);
        }
        openFuturePatientActivity();
    }

    /**
     * Same map as buildPatientProductMap, with patient i included.
     */
    private Map<String, ArrayList<SelectTestIds>> buildProductMapWithUpsell(int i) {
        Map<String, ArrayList<SelectTestIds>> productMap = new HashMap<>();
        if (this.patientList.size() > 0) {
            for (int j = 0; j < this.patientList.size(); j++) {
                ArrayList<SelectTestIds> productArr = new ArrayList<>();
                for (int k = 0; k < this.patientList.get(j).getPatientPackages().size(); k++) {
                    String packageIdVal = this.patientList.get(j).getPatientPackages().get(k).getPackageId().replace("||", ",");
                    for (String packages : packageIdVal.split(",")) {
                        String[] packagesid = packages.split("_", 2);
                        SelectTestIds selectTestIds = new SelectTestIds();
                        selectTestIds.setTestType(packagesid[0]);
                        selectTestIds.setTestId(packagesid[1]);
                        selectTestIds.setBooking_type(this.leadTestType);
                        selectTestIds.setMerchant_id(this.patientList.get(j).getPatientPackages().get(k).getMerchant_id());
                        selectTestIds.setSlot_date(this.patientList.get(j).getPatientPackages().get(k).getDate_value());
                        selectTestIds.setSlot_time(this.patientList.get(j).getPatientPackages().get(k).getTime_value());
                        selectTestIds.setSlot_id(this.patientList.get(j).getPatientPackages().get(k).getSlot_id());
                        selectTestIds.setIsUpsell(this.patientList.get(j).getPatientPackages().get(k).getUpSell());
                        selectTestIds.setRelatedId(this.patientList.get(j).getPatientPackages().get(k).getRelatedId());
                        selectTestIds.setIsCrosssell(this.patientList.get(j).getPatientPackages().get(k).getCrossSell());
                        productArr.add(selectTestIds);
                    }
                }
                productMap.put("cus_" + this.patientList.get(j).getId(), productArr);
            }
        }
        Logger.debug("ProductArray", "getPatientListPrductArray() Added productArray arr : " + new JsonSerializer().toJson(productMap));
        return productMap;
    }

    private void onFutureSaveError(VolleyError error) {
        AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
    }

    /**
     * Same map without patient i, describing the booking as it will be once the patient is gone.
     */
    private Map<String, ArrayList<SelectTestIds>> buildProductMapExcept(int i) {
        Map<String, ArrayList<SelectTestIds>> productMap = new HashMap<>();
        if (this.patientList.size() > 0) {
            for (int j = 0; j < this.patientList.size(); j++) {
                if (i != j) {
                    ArrayList<SelectTestIds> productArr = new ArrayList<>();
                    for (int k = 0; k < this.patientList.get(j).getPatientPackages().size(); k++) {
                        String packageIdVal = this.patientList.get(j).getPatientPackages().get(k).getPackageId().replace("||", ",");
                        for (String packages : packageIdVal.split(",")) {
                            String[] packagesid = packages.split("_", 2);
                            SelectTestIds selectTestIds = new SelectTestIds();
                            selectTestIds.setTestType(packagesid[0]);
                            selectTestIds.setTestId(packagesid[1]);
                            selectTestIds.setBooking_type(this.leadTestType);
                            selectTestIds.setMerchant_id(this.patientList.get(j).getPatientPackages().get(k).getMerchant_id());
                            selectTestIds.setSlot_date(this.patientList.get(j).getPatientPackages().get(k).getDate_value());
                            selectTestIds.setSlot_time(this.patientList.get(j).getPatientPackages().get(k).getTime_value());
                            selectTestIds.setSlot_id(this.patientList.get(j).getPatientPackages().get(k).getSlot_id());
                            selectTestIds.setIsUpsell(this.patientList.get(j).getPatientPackages().get(k).getUpSell());
                            selectTestIds.setRelatedId(this.patientList.get(j).getPatientPackages().get(k).getRelatedId());
                            selectTestIds.setIsCrosssell(this.patientList.get(j).getPatientPackages().get(k).getCrossSell());
                            productArr.add(selectTestIds);
                        }
                    }
                    productMap.put("cus_" + this.patientList.get(j).getId(), productArr);
                }
            }
        }
        Logger.debug("ProductArray", "getPatientListPrductArray() Added productArray arr : " + new JsonSerializer().toJson(productMap));
        return productMap;
    }

    private void resetSublocalityOnUi() {
        this.sublocalityView.setText(getString(R.string.sublocality_street_no));
    }

    /**
     * False when there is no saved address. Otherwise compares the trimmed state and city names,
     * sub-locality, pincode, landmark and house number with the form, and then the coordinates.
     */
    private boolean isAddressChanged() {
        FindCustomerAddressResponse.AddressInfo address = this.selectedAddress;
        if (address == null) {
            return false;
        }
        if (!address.getStateName().trim().equals(((NewBookingStateResponse.State) this.stateSpinner.getSelectedItem()).getName().trim())) {
            return true;
        }
        if (!this.selectedAddress.getCity().trim().equals(((NewBookingStateResponse.State) this.citySpinner.getSelectedItem()).getName().trim())) {
            return true;
        }
        if (!this.selectedAddress.getSubLocality().trim().equals(this.sublocalityView.getText().toString().trim())) {
            return true;
        }
        if (!this.selectedAddress.getPincode().trim().equals(this.pincodeEdit.getText().toString().trim())) {
            return true;
        }
        if (!this.selectedAddress.getLandmark().trim().equals(this.landmarkEdit.getText().toString().trim())) {
            return true;
        }
        if (!this.selectedAddress.getHouseNumber().trim().equals(this.addressEdit.getText().toString().trim())) {
            return true;
        }
        // Missing saved coordinates count as a change; otherwise the saved strings are compared as
        // text with the current doubles, so a saved "12.90" differs from 12.9, which prints as
        // "12.9".
        return TextUtils.isEmpty(this.selectedAddress.getLatitude()) || TextUtils.isEmpty(this.selectedAddress.getLongitude())
                || (!TextUtils.isEmpty(this.selectedAddress.getLatitude()) || !TextUtils.isEmpty(this.selectedAddress.getLongitude()))
                && (TextUtils.isEmpty(String.valueOf(this.subLocalityLatitude)) || TextUtils.isEmpty(String.valueOf(this.subLocalityLongitude))
                || !this.selectedAddress.getLatitude().equalsIgnoreCase(String.valueOf(this.subLocalityLatitude))
                || !this.selectedAddress.getLongitude().equalsIgnoreCase(String.valueOf(this.subLocalityLongitude)));
    }

    private static void dismissNoOp(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Checks run in screen order and stop at the first failure, shown as a Snackbar of
     * Snackbar.LENGTH_SHORT (-1). Business and channel-partner bookings skip the sub-locality,
     * house, pincode and landmark checks. packageCheck adds the sample and slot rules, which
     * isFuture skips.
     */
    private boolean validateForm(boolean packageCheck, boolean isFuture) {
        Logger.debug(TAG, "customerAddressSelectSpinner.getSelectedItem().toString() : " + this.customerAddressSpinner.getSelectedItem().toString());
        Logger.debug(TAG, "mAddressInfoArrayList : " + this.customerAddresses);
        // A customer with saved addresses must pick one; a null selection or one that prints as
        // "0" counts as none.
        if (this.customerAddresses != null && this.customerAddresses.size() > 0 && (this.customerAddressSpinner.getSelectedItem() == null || this.customerAddressSpinner.getSelectedItem().toString().equalsIgnoreCase("0"))) {
            Snackbar.make(this.scrollView, "Please select/add address first", -1).show();
            return false;
        } else if (this.stateSpinner.getSelectedItem() == null || ((NewBookingStateResponse.State) this.stateSpinner.getSelectedItem()).getId().equalsIgnoreCase("0")) {
            Snackbar.make(this.scrollView, getString(R.string.select_state), -1).show();
            return false;
        } else if (this.citySpinner.getSelectedItem() == null || ((NewBookingStateResponse.State) this.citySpinner.getSelectedItem()).getId().equalsIgnoreCase("0")) {
            Snackbar.make(this.scrollView, getString(R.string.select_city), -1).show();
            return false;
        } else if (this.localityView.getText().toString().equals("")) {
            Snackbar.make(this.scrollView, getString(R.string.select_locality), -1).show();
            return false;
        } else if (this.localityView.getSelectedLocalities() == null || this.localityView.getSelectedLocalities().size() == 0) {
            Logger.debug(TAG, "(locality.getSelectedLocalities() == null || locality.getSelectedLocalities().size() == 0)");
            Snackbar.make(this.scrollView, getString(R.string.select_locality), -1).show();
            return false;
        } else {
            Logger.debug(TAG, "subLocality.getText().toString().trim() : " + this.sublocalityView.getText().toString().trim());
            Logger.debug(TAG, "getString(R.string.sublocality_street_no).trim() : " + getString(R.string.sublocality_street_no).trim());
            if (!this.isBToB && this.sublocalityView.getText().toString().trim().isEmpty() && !this.isChannelPartner) {
                this.sublocalityView.setError(getString(R.string.select_sublocality));
                Snackbar.make(this.scrollView, getString(R.string.select_sublocality), -1).show();
                this.sublocalityView.requestFocus();
                return false;
            } else if (!this.isBToB && this.sublocalityView.getText().toString().trim().equals(getString(R.string.sublocality_street_no).trim()) && !this.isChannelPartner) {
                this.sublocalityView.setError(getString(R.string.select_sublocality));
                Snackbar.make(this.scrollView, getString(R.string.select_sublocality), -1).show();
                this.sublocalityView.requestFocus();
                return false;
            } else if (!this.isBToB && this.addressEdit.getText().toString().trim().equalsIgnoreCase("") && !this.isChannelPartner) {
                this.addressEdit.setError(getString(R.string.fill_apartment));
                Snackbar.make(this.scrollView, getString(R.string.fill_apartment), -1).show();
                this.addressEdit.requestFocus();
                return false;
            } else if (!this.isBToB && (this.pincodeEdit.getText().toString().equals("") || this.pincodeEdit.getText().toString().equals("000000") || this.pincodeEdit.getText().toString().length() != 6) && !this.isChannelPartner) {
                Snackbar.make(this.scrollView, getString(R.string.please_enter_a_valid_pincode), -1).show();
                this.pincodeEdit.requestFocus();
                return false;
            } else if (!this.isBToB && this.landmarkEdit.getText().toString().isEmpty() && !this.isChannelPartner) {
                this.landmarkEdit.setError(getString(R.string.please_enter_a_landmark));
                Snackbar.make(this.scrollView, getString(R.string.please_enter_a_landmark), -1).show();
                this.landmarkEdit.requestFocus();
                return false;
            } else if (!packageCheck && AppUtils.isAffiliateUsertype(this.bookingCustomer.getB2bUserTypeId(), this.activity) && this.patientList.size() == PreferenceHelper.getMaxCustomerToBeAdded(this.activity)) {
                Snackbar.make(this.scrollView, "Maximum " + PreferenceHelper.getMaxCustomerToBeAdded(this.activity) + " customer(s) allowed in this booking.", -1).show();
                return false;
            } else if (!packageCheck) {
                return true;
            } else {
                // onlyService is recomputed here, so the sample rules follow the current patients.
                this.onlyService = true;
                for (int i = 0; i < this.patientList.size(); i++) {
                    Logger.debug(TAG, "mPatientList.get(i).getPackageId() :" + this.patientList.get(i).getPackageId());
                    if (!TextUtils.isEmpty(this.patientList.get(i).getPackageId())) {
                        this.onlyService = false;
                    }
                }
                if (this.onlyService || isFuture) {
                    return true;
                }
                // Pathology needs a yes or no answer; Yes needs no slot, and No needs a slot other
                // than "0".
                if (this.sampleRadioGroup.getCheckedRadioButtonId() == -1 && this.leadTestType.equalsIgnoreCase("pathology")) {
                    Snackbar.make(this.scrollView, R.string.is_sample_available_for_collection, -1).show();
                    return false;
                } else if (this.sampleRadioGroup.getCheckedRadioButtonId() == R.id.rb_sample_collected_y) {
                    return true;
                } else {
                    if (this.sampleRadioGroup.getCheckedRadioButtonId() != R.id.rb_sample_collected_n || !this.timeSlotId.equals("0")) {
                        return true;
                    }
                    Snackbar.make(this.scrollView, getString(R.string.select_time), -1).show();
                    return false;
                }
            }
        }
    }

    /**
     * Yes on the patient-removal question clears every future patient, brings back the
     * future-booking button and then removes the patient; with no future patients nothing happens.
     */
    private void onClearFuturePatients(int i, DialogInterface dialogInterface, int i2) {
        if (this.futurePatients != null && !this.futurePatients.isEmpty()) {
            this.futurePatients.clear();
            this.futurePatientAdapter.notifyDataSetChanged();
            this.futureBookingRow.setVisibility(View.VISIBLE);
            this.futurePatientContainer.setVisibility(View.GONE);
            this.futureButtonsRow.setVisibility(View.GONE);
            removePatientAndRecalc(i);
            dialogInterface.dismiss();
        }
    }

    /**
     * The chosen suggestion becomes the only token, then the saved sub-locality is geocoded in the
     * background.
     */
    private void onLocalitySelected(AdapterView<?> parent, View view, int position, long id) {
        this.localityView.addObject(this.localityAdapter.getItem(position));
        geocodeSublocality(new LocationCallback2(getActivity()));
    }

    /**
     * OK on the edit notice clears the future patients and reprices around the edited patient's
     * old index.
     */
    private void onClearAndRecalc(DialogInterface dialogInterface, int i) {
        if (this.futurePatients != null && !this.futurePatients.isEmpty()) {
            this.futurePatients.clear();
            this.futurePatientAdapter.notifyDataSetChanged();
            this.futureBookingRow.setVisibility(View.VISIBLE);
            this.futurePatientContainer.setVisibility(View.GONE);
            this.futureButtonsRow.setVisibility(View.GONE);
            removePatientWithUpsell(this.pendingPatientIndex);
            dialogInterface.dismiss();
        }
    }

    private void onSubscriptionToggled(LinearLayout priceLayout, CompoundButton buttonView, boolean isChecked) {
        this.patientList.clear();
        this.patientListAdapter.notifyDataSetChanged();
        if (isChecked) {
            priceLayout.setVisibility(View.GONE);
            return;
        }
        priceLayout.setVisibility(View.VISIBLE);
        // A bare "0" without the currency sign, unlike resetPriceLabels.
        this.priceView.setText("0");
        this.cutOffPriceView.setText("0");
    }

    /**
     * Allows today up to bookingDaysAllowed days ahead; with 0 only today can be picked.
     */
    private void showDatePicker(View view) {
        Calendar now = Calendar.getInstance();
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance((view1, year, monthOfYear, dayOfMonth) -> onDateSet(view1, year, monthOfYear, dayOfMonth), now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setMinDate(now);
        Logger.debug("Calender", "MinDate : " + now);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, this.bookingDaysAllowed);
        datePickerDialog.setMaxDate(c);
        datePickerDialog.setAccentColor(ContextCompat.getColor(this.activity, R.color.colorPrimary));
        datePickerDialog.show(((FragmentActivity) this.activity).getSupportFragmentManager(), getString(R.string.calender));
    }

    private static boolean matchesCustomerId(Patient patient, CustomerMappingData customer) {
        return customer.getRandomId().equals(patient.getCustomerRandomId());
    }

    private static void dismissDialogView(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Changes and returns the same patient, so replaceAll keeps the same object in the list.
     */
    private static Patient applyCustomerId(Patient patient, CustomerMappingData customer) {
        patient.setId(customer.getCustomerId());
        return patient;
    }

    /**
     * Requires a slot request and a slot other than position 0. The slot id, a "dd MMM - slot"
     * label and the collection time are stored; the time is the selected date plus the slot start
     * turned from 12-hour into 24-hour form, so a start of "02:30 PM" becomes 14:30:00.
     */
    private void onRescheduleClicked(Spinner timeSlotSpinner, Dialog scheduleDialog, View view1) {
        if (!this.dateSelected) {
            ToastUtils.showToastRes(this.activity, R.string.select_date, Toast.LENGTH_SHORT);
        } else if (timeSlotSpinner.getSelectedItemPosition() == 0) {
            ToastUtils.showToastRes(this.activity, R.string.select_time, Toast.LENGTH_SHORT);
        } else {
            TimeSlotResponse.TimeSlot timeSlot = (TimeSlotResponse.TimeSlot) timeSlotSpinner.getSelectedItem();
            if (timeSlot != null) {
                this.timeSlotId = timeSlot.getId();
                this.timeSlotButton.setText(String.format("%s - %s", new SimpleDateFormat("dd MMM", Locale.getDefault()).format(this.selectedDate.getTime()), timeSlot));
                this.sampleCollectionDate = AppUtils.reformatDate(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(this.selectedDate.getTime()) + " " + timeSlot.getStart(), "yyyy-MM-dd hh:mm aaa", "yyyy-MM-dd HH:mm:ss");
            }
            scheduleDialog.dismiss();
        }
    }

    /**
     * Stores a one-element list with the three cut-off prices for the id; an id already present
     * keeps its first triple.
     */
    public void putCutoffPrices(String searchId, int cutoffprice1, int cutoffprice2, int cutoffprice3) {
        this.cutoffModels = new ArrayList<>();
        CutoffPriceModel cutoffPriceModel = new CutoffPriceModel();
        cutoffPriceModel.setValue(0);
        cutoffPriceModel.setCutOffprice_1(cutoffprice1);
        cutoffPriceModel.setCutOffprice_2(cutoffprice2);
        cutoffPriceModel.setCutOffprice_3(cutoffprice3);
        this.cutoffModels.add(cutoffPriceModel);
        if (!this.cutoffPriceMap.containsKey(searchId)) {
            this.cutoffPriceMap.put(searchId, this.cutoffModels);
        }
    }

    /**
     * Delete path. With subscription off and several patients the server reprices the booking
     * without this patient and onRemoveRecalculated removes it; a single patient is removed
     * locally. With subscription on it is removed at once and the combos are rechecked.
     */
    void removePatientAndRecalc(final int position) {
        if (!this.subscriptionCheckBox.isChecked()) {
            CheckUpsellProduct cHeckUpsellProduct = new CheckUpsellProduct();
            cHeckUpsellProduct.setStringArrayListMap(buildProductMapExcept(position));
            if (this.patientList.size() == 1) {
                removePatientAt(position, null);
                return;
            }
            cHeckUpsellProduct.setSource("phlebo_app");
            cHeckUpsellProduct.setCityId(this.cityId);
            if (!TextUtils.isEmpty(this.bookingCustomer.getChannelType()) && !TextUtils.isEmpty(this.bookingCustomer.getChannelUser())) {
                cHeckUpsellProduct.setChannel_type(this.bookingCustomer.getChannelType());
                cHeckUpsellProduct.setChannel_user(this.bookingCustomer.getChannelUser());
            }
            cHeckUpsellProduct.setCurrentBookingAmount(String.valueOf(calcTotalIfZeroPriceExcluding(position)));
            cHeckUpsellProduct.setPhleboId(PhleboApplication.getUserData().getUser().getUserId());
            MainDataClass mainDataClass = new MainDataClass();
            mainDataClass.setData(cHeckUpsellProduct);
            AppUtils.showDialogSafely(this.activity, this.progressDialog);
            GenericRequest<CheckUpsellProductResponse> request = new GenericRequest<>(this.activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Upsell_api/reCalculateUpsell", CheckUpsellProductResponse.class, mainDataClass, response -> this.onRemoveRecalculated(position, response), error -> this.onRemoveRecalculateError(error));
            PhleboApplication.getVolleyQueue().add(request);
            return;
        }
        this.patientList.remove(position);
        this.patientListAdapter.notifyDataSetChanged();
        recalculatePrices();
        checkMappingPackages();
    }

    /**
     * Called from bindViews once sampleAvailableView and dividerLayout are found.
     */
    public void hideRadiologyViews() {
        if (this.leadTestType.equalsIgnoreCase("radiology")) {
            System.out.println("Testype AddBookingAddressFragment:" + this.leadTestType);
            this.sampleAvailableView.setVisibility(View.GONE);
            this.dividerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Copies each patient's id, packages (id, name, gender) and productArr, plus the customer and
     * channel fields, into couplePackageRequest; it runs on CouplePackageTask's worker thread.
     */
    void buildCouplePackageRequest() {
        this.couplePackageRequest = new CouplePackageRequest();
        ArrayList<PatientCouple> couplePatients = new ArrayList<>();
        int totalCustomers = this.patientList.size();
        for (int i = 0; i < totalCustomers; i++) {
            PatientCouple patientCouple = new PatientCouple();
            patientCouple.setCustomerId(this.patientList.get(i).getId());
            int totalPackages = this.patientList.get(i).getPatientPackages().size();
            ArrayList<PatientPackageCouple> tempPackageList = new ArrayList<>();
            for (int j = 0; j < totalPackages; j++) {
                PatientPackageCouple tempPackage = new PatientPackageCouple();
                tempPackage.setPackageId(this.patientList.get(i).getPatientPackages().get(j).getPackageId());
                tempPackage.setPackageName(this.patientList.get(i).getPatientPackages().get(j).getPackageName());
                tempPackage.setPackageForgender(this.patientList.get(i).getPatientPackages().get(j).getPackageForgender());
                tempPackageList.add(tempPackage);
            }
            patientCouple.setPatientPackages(tempPackageList);
            patientCouple.setPackageArr(this.patientList.get(i).getProductArr());
            couplePatients.add(patientCouple);
        }
        this.couplePackageRequest.setChannelType(this.bookingCustomer.getChannelType());
        this.couplePackageRequest.setChannelUser(this.bookingCustomer.getChannelUser());
        this.couplePackageRequest.setCustomerMobile(this.bookingCustomer.getcMobile());
        this.couplePackageRequest.setCustomerName(this.bookingCustomer.getcName());
        this.couplePackageRequest.setPhleboId(PhleboApplication.getUserData().getUser().getUserId());
        this.couplePackageRequest.setSource("phlebo_app");
        this.couplePackageRequest.setUserId(this.bookingCustomer.getcUserId());
        this.couplePackageRequest.setPatient(couplePatients);
    }

    /**
     * Keeps the patients that match the couple test mappings; when some do and there is no
     * channel, builds the combo request in the background for a later submit to check.
     */
    void checkMappingPackages() {
        this.mappedPatients = getPatientListCopy();
        Logger.debug("checkMappingPackageList", "checkMappingPackageList" + new JsonSerializer().toJson(this.mappedPatients));
        if (this.mappedPatients != null && this.mappedPatients.size() > 0 && ("0".equalsIgnoreCase(this.bookingCustomer.getChannelType()) || TextUtils.isEmpty(this.bookingCustomer.getChannelType())) && ("0".equalsIgnoreCase(this.bookingCustomer.getChannelUser()) || TextUtils.isEmpty(this.bookingCustomer.getChannelUser()))) {
            new CouplePackageTask().execute(new Void[0]);
        }
    }

    /**
     * Turns each future patient's package data into FutureDiscountItem entries, with price and
     * count parsed as integers, and stores them as its selected products; the same list is
     * returned.
     */
    public ArrayList<FutureBookingPatient> buildFuturePatientList() {
        for (int i = 0; i < this.futurePatients.size(); i++) {
            ArrayList<FutureDiscountItem> discountItemsList = new ArrayList<>();
            if (this.futurePatients.get(i).getFuturePackageData() != null && !this.futurePatients.get(i).getFuturePackageData().isEmpty()) {
                for (int j = 0; j < this.futurePatients.get(i).getFuturePackageData().size(); j++) {
                    FuturePackage futurePackage = this.futurePatients.get(i).getFuturePackageData().get(j);
                    FutureDiscountItem item = new FutureDiscountItem();
                    item.setProductKey(futurePackage.getKey());
                    item.setLabel(futurePackage.getLabel());
                    item.setPrice(Integer.parseInt(futurePackage.getPriceString()));
                    item.setCount(Integer.parseInt(futurePackage.getQuantityString()));
                    item.setTotal(futurePackage.getTotal());
                    discountItemsList.add(item);
                }
            }
            this.futurePatients.get(i).setSelectedProducts(discountItemsList);
        }
        return this.futurePatients;
    }

    /**
     * Takes the ids from the future-booking save: a new user id when the customer was "-1", an
     * address id when no saved address is selected, and server ids for new patients matched by
     * random id. The last step needs API 24, so on older devices the patients keep their
     * placeholder ids.
     */
    void applyFutureData(FutureAddressAndNewCusResponse response) {
        if (response.getFutureData() != null) {
            if (this.bookingCustomer.getcUserId().equalsIgnoreCase("-1") && !TextUtils.isEmpty(response.getFutureData().getUserIdFuture())) {
                this.bookingCustomer.setcUserId(response.getFutureData().getUserIdFuture());
                this.userId = response.getFutureData().getUserIdFuture();
            } else {
                this.userId = this.bookingCustomer.getcUserId();
            }
            if ((this.selectedAddress == null || this.selectedAddress.getUserAddressId() == null) && !TextUtils.isEmpty(response.getFutureData().getAddressIdFuture())) {
                this.bookingCustomer.setcAddressId(response.getFutureData().getAddressIdFuture());
            }
            if (response.getFutureData().getPatientFuture() != null && response.getFutureData().getPatientFuture().size() > 0) {
                ArrayList<CustomerMappingData> patientFuture = response.getFutureData().getPatientFuture();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    this.patientList.replaceAll(it -> mergePatient(patientFuture, it));
                }
            }
        }
    }

    /**
     * Acts only when the model still has "-1" and the reply holds an id; the id is stored for the
     * mobile number and the next fragment opens. Otherwise nothing follows.
     */
    void applyNewUserData(NewUserCreateResponse response) {
        Logger.debug("FutureAddressAndCusResponse", "FutureAddressAndCusResponse" + new JsonSerializer().toJson(response));
        if (response.getNewuserData() != null && this.bookingCustomer.getcUserId().equalsIgnoreCase("-1") && !TextUtils.isEmpty(response.getNewuserData().getUserIdNewUser())) {
            PreferenceHelper.setCustomerIdWithMobile(this.activity, this.bookingCustomer.getcMobile(), response.getNewuserData().getUserIdNewUser());
            this.bookingCustomer.setcUserId(response.getNewuserData().getUserIdNewUser());
            openNextFragment();
        }
    }

    /**
     * Sends the prepared combo request; onComboPackageChecked stops on success and otherwise goes
     * on with submission.
     */
    public void checkComboPackage() {
        AppUtils.showDialogSafely(this.activity, this.progressDialog);
        RequestClass requestClass = new RequestClass();
        requestClass.setData(this.couplePackageRequest);
        GenericRequest<CancellationReasons> request = new GenericRequest<>(this.activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Phleboapp/checkComboPackage", CancellationReasons.class, requestClass, response -> this.onComboPackageChecked(response), error -> this.onComboCheckError(error));
        PhleboApplication.getVolleyQueue().add(request);
    }

    /**
     * Not cancellable. "removepatient" offers No and Yes; "editpatient" offers only OK, so future
     * patients are always cleared after an edit.
     */
    void showConfirmDialog(String patientStatus, int index) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setCancelable(false);
        if (patientStatus.equalsIgnoreCase("removepatient")) {
            builder.setMessage("Deleting this patient will also remove all their future bookings. Do you want to continue?");
            builder.setNegativeButton(R.string.no, (dialogInterface, i) -> dismissNoOp(dialogInterface, i));
            builder.setPositiveButton(R.string.yes, (dialogInterface, i) -> onClearFuturePatients(index, dialogInterface, i));
        } else if (patientStatus.equalsIgnoreCase("editpatient")) {
            builder.setMessage("Future booking removed due to test update.");
            builder.setPositiveButton(R.string.ok, (dialogInterface, i) -> onClearAndRecalc(dialogInterface, i));
        }
        builder.show();
    }

    /**
     * Never returns null; an empty list means there is no combo check.
     */
    ArrayList<Patient> getPatientListCopy() {
        Logger.debug("mPatientListJson", "mPatientListJson" + new JsonSerializer().toJson(this.patientList));
        ArrayList<Patient> recommendedPatient = AppUtils.filterPatientsByTests(this.patientList, this.activity, this.coupleTestMappings);
        return recommendedPatient == null ? new ArrayList<>() : recommendedPatient;
    }

    /**
     * With future patients the user must confirm, since removing a patient also clears them.
     */
    @Override
    public void onItemDelete(int i) {
        if (this.futurePatients != null && this.futurePatients.size() > 0) {
            showConfirmDialog("removepatient", i);
        } else {
            removePatientAndRecalc(i);
        }
    }

    /**
     * Patients with id "-1" or "0" have no server id yet; their details and random id are sent so
     * applyFutureData can match the ids that come back.
     */
    public ArrayList<CustomerMappingData> buildPatientsNeedingCreate() {
        ArrayList<CustomerMappingData> customerMappingData = new ArrayList<>();
        if (this.patientList != null && !this.patientList.isEmpty()) {
            for (int i = 0; i < this.patientList.size(); i++) {
                if (this.patientList.get(i).getId().equalsIgnoreCase("-1") || this.patientList.get(i).getId().equalsIgnoreCase("0")) {
                    CustomerMappingData customerMapping = new CustomerMappingData();
                    customerMapping.setAge(this.patientList.get(i).getpAge());
                    customerMapping.setDob(this.patientList.get(i).getpDob());
                    customerMapping.setEmail(this.patientList.get(i).getpEmail());
                    customerMapping.setName(this.patientList.get(i).getpName());
                    customerMapping.setMobile(this.patientList.get(i).getpMobile());
                    customerMapping.setRelation(this.patientList.get(i).getpRelation());
                    customerMapping.setEmailVerificationStatus(this.patientList.get(i).getEmailVerificationStatus());
                    customerMapping.setCustomerId(this.patientList.get(i).getId());
                    customerMapping.setGender(this.patientList.get(i).getpGender());
                    customerMapping.setRandomId(this.patientList.get(i).getCustomerRandomId());
                    customerMapping.setSource("phlebo_app");
                    customerMappingData.add(customerMapping);
                }
            }
        }
        return customerMappingData;
    }

    // Sum of package prices of all patients except the given index; 0 unless some package is priced 0
    public int calcTotalIfZeroPriceExcluding(int index) {
        boolean isPriceZero = false;
        int totalPrice = 0;
        for (int i = 0; i < this.patientList.size(); i++) {
            if (index != i) {
                int total = 0;
                for (int k = 0; k < this.patientList.get(i).getPatientPackages().size(); k++) {
                    total += Integer.valueOf(this.patientList.get(i).getPatientPackages().get(k).getPackagePrice()).intValue();
                    // The first zero-priced package ends that patient's sum: [500, 0, 300] adds
                    // 500, and with another patient at [200] the result is 700. Prices must be
                    // integer strings for Integer.valueOf.
                    if (Integer.valueOf(this.patientList.get(i).getPatientPackages().get(k).getPackagePrice()).intValue() == 0) {
                        isPriceZero = true;
                        break;
                    }
                }
                totalPrice += total;
            }
        }
        if (!isPriceZero) {
            return 0;
        }
        return totalPrice;
    }

    // Sum of package prices of all patients; 0 unless some package is priced 0
    public int calcTotalIfZeroPrice() {
        boolean isPriceZero = false;
        int totalPrice = 0;
        for (int i = 0; i < this.patientList.size(); i++) {
            int total = 0;
            for (int k = 0; k < this.patientList.get(i).getPatientPackages().size(); k++) {
                total += Integer.valueOf(this.patientList.get(i).getPatientPackages().get(k).getPackagePrice()).intValue();
                // Patients at [0, 400] and [250] give 0 + 250 = 250, since the first patient stops
                // at its zero.
                if (Integer.valueOf(this.patientList.get(i).getPatientPackages().get(k).getPackagePrice()).intValue() == 0) {
                    isPriceZero = true;
                    break;
                }
            }
            totalPrice += total;
        }
        if (!isPriceZero) {
            return 0;
        }
        return totalPrice;
    }

    /**
     * Shows the given text as the sub-locality without touching the stored coordinates.
     */
    @Override
    public void setSublocality(String locality) {
        this.sublocalityView.setText(locality);
    }

    /**
     * For each distinct id, one occurrence adds cut-off 1, two add cut-off 2 twice, and three or
     * more add cut-off 3 per occurrence; the unit price also goes into the shared
     * AppUtils.valueCache, which is replaced on each call. Example: id A three times at
     * 500/450/400 adds 1200 and id B once at 300 adds 300, for 1500. productCountMap and
     * cutoffPriceMap must already hold every selected id.
     */
    public void applyCutoffPrices() {
        this.cutOffTotal = 0;
        AppUtils.valueCache = new HashMap<>();
        if (this.selectedSearchIds != null) {
            for (int i = 0; i < this.selectedSearchIds.size(); i++) {
                System.out.println("stringArrayList is::" + new JsonSerializer().toJson(this.selectedSearchIds));
                System.out.println("cutoffpriceArraylist is::" + new JsonSerializer().toJson(this.cutoffPriceMap));
                int count = this.productCountMap.get(this.selectedSearchIds.get(i)).intValue();
                if (this.cutoffPriceMap != null) {
                    ArrayList<CutoffPriceModel> cutoffpriceArraylist = this.cutoffPriceMap.get(this.selectedSearchIds.get(i));
                    if (count == 1) {
                        AppUtils.valueCache.put(this.selectedSearchIds.get(i), cutoffpriceArraylist.get(0).getCutOffprice_1());
                        this.cutOffTotal += cutoffpriceArraylist.get(0).getCutOffprice_1();
                    } else if (count == 2) {
                        int price = cutoffpriceArraylist.get(0).getCutOffprice_2() * count;
                        this.cutOffTotal += price;
                        AppUtils.valueCache.put(this.selectedSearchIds.get(i), cutoffpriceArraylist.get(0).getCutOffprice_2());
                    } else {
                        AppUtils.valueCache.put(this.selectedSearchIds.get(i), cutoffpriceArraylist.get(0).getCutOffprice_3());
                        int price = cutoffpriceArraylist.get(0).getCutOffprice_3() * count;
                        this.cutOffTotal += price;
                    }
                }
            }
            System.out.println("Price MapAdapter" + AppUtils.valueCache);
            this.cutOffPriceView.setText(String.format("%s%s", this.activity.getString(R.string.rupees_sign), String.valueOf(this.cutOffTotal)));
        }
    }

    /**
     * Builds "type_id" keys from every patient's productArr for the future package check and
     * screen; empty when no patient has products.
     */
    public ArrayList<String> collectTestKeys() {
        ArrayList<String> testKeys = new ArrayList<>();
        if (this.patientList != null && !this.patientList.isEmpty()) {
            for (int i = 0; i < this.patientList.size(); i++) {
                if (this.patientList.get(i).getProductArr() != null && !this.patientList.get(i).getProductArr().isEmpty()) {
                    for (int j = 0; j < this.patientList.get(i).getProductArr().size(); j++) {
                        testKeys.add(this.patientList.get(i).getProductArr().get(j).getTestType() + "_" + this.patientList.get(i).getProductArr().get(j).getTestId());
                    }
                }
            }
        }
        return testKeys;
    }

    /**
     * Adds up the price of each selected product; buildFuturePatientList must refresh those
     * products first.
     */
    public int sumFutureDiscount() {
        int currentFutureDiscount = 0;
        if (this.futurePatients != null) {
            for (int i = 0; i < this.futurePatients.size(); i++) {
                if (this.futurePatients.get(i).getSelectedProducts() != null) {
                    for (int j = 0; j < this.futurePatients.get(i).getSelectedProducts().size(); j++) {
                        if (this.futurePatients.get(i).getSelectedProducts().get(j) != null) {
                            currentFutureDiscount += this.futurePatients.get(i).getSelectedProducts().get(j).getPrice().intValue();
                        }
                    }
                }
            }
        }
        return currentFutureDiscount;
    }

    /**
     * Adds up the total of every future package, selected or not, for the order price.
     */
    public int sumFutureTotal() {
        int currentFutureTotal = 0;
        if (this.futurePatients != null) {
            for (int i = 0; i < this.futurePatients.size(); i++) {
                if (this.futurePatients.get(i).getFuturePackageData() != null) {
                    for (int j = 0; j < this.futurePatients.get(i).getFuturePackageData().size(); j++) {
                        if (this.futurePatients.get(i).getFuturePackageData().get(j) != null) {
                            currentFutureTotal += this.futurePatients.get(i).getFuturePackageData().get(j).getTotal().intValue();
                        }
                    }
                }
            }
        }
        return currentFutureTotal;
    }

    /**
     * Handles three request codes: 342 adds a patient, 345 replaces an edited one and 350 adds a
     * future patient. Each first reads the arguments and lead test type again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 342) {
            this.arguments = getArguments();
            this.leadTestType = this.arguments.getString("phlebo_lead_test_type");
            if (data != null) {
                this.dateValue = data.getStringExtra("date_value");
                this.timeValue = data.getStringExtra("time_value");
                this.slotId = data.getStringExtra("slot_id");
                this.merchantId = data.getStringExtra("merchant_id");
                this.dateHashValue = data.getStringExtra("DateHashMapValue");
                this.timeHashValue = data.getStringExtra("TimeHashMapValue");
                this.slotIdHashValue = data.getStringExtra("SlotIDHashMapValue");
            }
            // Cleared for any result, so the add button works again.
            this.addPatientInProgress = false;
            // Any other result adds nothing, but mapping packages are
            // still checked below.
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // A RESULT_OK without data or patient JSON throws inside this try and only
                    // prints the stack trace.
                    Patient patient = (Patient) new JsonSerializer().fromJson(data.getStringExtra("patient"), new TypeToken<Patient>() {
                    }.getType());
                    this.patientList.add(patient);
                    CompoundButton checkBox = this.subscriptionCheckBox;
                    boolean isSubscription = checkBox != null && checkBox.isChecked();
                    this.patientListAdapter.setSubscriptionFlags(this.patientList, patient, isSubscription, false);
                    this.patientListAdapter.setDeleteListener(this);
                    this.patientListAdapter.setEditListener(this);
                    // This pass follows recalculatePrices but leaves out the future-booking total
                    // and keeps the chosen slot.
                    this.searchIds = new ArrayList<>();
                    this.selectedSearchIds = new ArrayList<>();
                    int totalPrice = 0;
                    int totalPriceExact = 0;
                    for (int i = 0; i < this.patientList.size(); i++) {
                        try {
                            if (this.patientList.get(i).getcPackagePrice() != null && this.patientList.get(i).getPatientPackages() != null) {
                                for (int k = 0; k < this.patientList.get(i).getPatientPackages().size(); k++) {
                                    if (this.leadTestType.equalsIgnoreCase("pathology") && "1".equalsIgnoreCase(this.cutOffEnabled) && ("0".equalsIgnoreCase(this.bookingCustomer.getChannelType()) || TextUtils.isEmpty(this.bookingCustomer.getChannelType())) && ("0".equalsIgnoreCase(this.bookingCustomer.getChannelUser()) || TextUtils.isEmpty(this.bookingCustomer.getChannelUser())) && !this.patientList.get(i).getPatientPackages().get(k).getPackageName().equalsIgnoreCase("Your Customized Package") && !"1".equalsIgnoreCase(this.patientList.get(i).getPatientPackages().get(k).getUpSell())) {
                                        for (int m = 0; m < this.patientList.get(i).getPatientPackages().get(k).getSearchDataExacts().size(); m++) {
                                            this.searchIds.add(this.patientList.get(i).getPatientPackages().get(k).getSearchDataExacts().get(m).getId());
                                            countCutoffIds(this.searchIds);
                                            putCutoffPrices(this.patientList.get(i).getPatientPackages().get(k).getSearchDataExacts().get(m).getId(), this.patientList.get(i).getPatientPackages().get(k).getSearchDataExacts().get(m).getCutoff1(), this.patientList.get(i).getPatientPackages().get(k).getSearchDataExacts().get(m).getCutoff2(), this.patientList.get(i).getPatientPackages().get(k).getSearchDataExacts().get(m).getCutoff3());
                                        }
                                    }
                                    if (this.leadTestType != null && this.leadTestType.equalsIgnoreCase("radiology")) {
                                        for (int m = 0; m < this.patientList.get(i).getPatientPackages().get(k).getSearchDataExacts().size(); m++) {
                                            totalPriceExact += this.patientList.get(i).getPatientPackages().get(k).getSearchDataExacts().get(m).getPrice();
                                        }
                                    } else {
                                        totalPriceExact = (int) (((double) totalPriceExact) + Double.parseDouble(this.patientList.get(i).getPatientPackages().get(k).getPackagePrice()));
                                    }
                                }
                            }
                            if (this.patientList.get(i).getServiceData() != null && this.patientList.get(i).getServiceData().size() > 0) {
                                for (int k = 0; k < this.patientList.get(i).getServiceData().size(); k++) {
                                    totalPrice = (int) (((double) totalPrice) + Double.parseDouble(this.patientList.get(i).getServiceData().get(k).getPrice()));
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    // With one patient this recalculates at once and the lines below then
                    // overwrite the price label; with more, the server reply recalculates later.
                    requestUpsellRecalc();
                    if (this.leadTestType.equalsIgnoreCase("pathology") && "1".equalsIgnoreCase(this.cutOffEnabled) && ("0".equalsIgnoreCase(this.bookingCustomer.getChannelType()) || TextUtils.isEmpty(this.bookingCustomer.getChannelType())) && ("0".equalsIgnoreCase(this.bookingCustomer.getChannelUser()) || TextUtils.isEmpty(this.bookingCustomer.getChannelUser()))) {
                        applyCutoffPrices();
                    }
                    int orderTotal = totalPrice + totalPriceExact;
                    this.bookingCustomer.setcOrderPrice(String.valueOf(orderTotal));
                    this.bookingCustomer.setBookingAmount(String.valueOf(totalPriceExact));
                    this.priceView.setText(String.format("%s%s", this.activity.getString(R.string.rupees_sign), String.valueOf(orderTotal)));
                    this.patientErrorText.setVisibility(View.GONE);
                    updateSampleVisibility();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            checkMappingPackages();
        } else if (requestCode == 345) {
            this.arguments = getArguments();
            this.leadTestType = this.arguments.getString("phlebo_lead_test_type");
            if (data != null) {
                this.dateValue = data.getStringExtra("date_value");
                this.timeValue = data.getStringExtra("time_value");
                this.slotId = data.getStringExtra("slot_id");
                this.merchantId = data.getStringExtra("merchant_id");
            }
            this.addPatientInProgress = false;
            if (resultCode == Activity.RESULT_OK) {
                Patient editedPatient = (Patient) new JsonSerializer().fromJson(data.getStringExtra("patient"), new TypeToken<Patient>() {
                }.getType());
                // Entries with the edited patient's id are removed, and the edit is appended at
                // the end.
                if (this.patientList != null && this.patientList.size() > 0) {
                    for (int i = 0; i < this.patientList.size(); i++) {
                        if (this.patientList.get(i).getId().equalsIgnoreCase(editedPatient.getId())) {
                            this.patientList.remove(i);
                        }
                    }
                }
                this.patientList.add(editedPatient);
                // With future patients the user is told they will be cleared; otherwise the old
                // index is repriced directly.
                if (this.futurePatients != null && this.futurePatients.size() > 0) {
                    showConfirmDialog("editpatient", this.pendingPatientIndex);
                } else {
                    removePatientWithUpsell(this.pendingPatientIndex);
                }
                this.patientListAdapter.setSubscriptionFlags(this.patientList, editedPatient, this.subscriptionCheckBox.isChecked(), false);
                this.patientListAdapter.setDeleteListener(this);
                this.patientListAdapter.setEditListener(this);
                this.searchIds = new ArrayList<>();
                this.selectedSearchIds = new ArrayList<>();
                int totalPrice = 0;
                int totalPriceExact = 0;
                for (int i = 0; i < this.patientList.size(); i++) {
                    try {
                        if (this.patientList.get(i).getcPackagePrice() != null && this.patientList.get(i).getPatientPackages() != null) {
                            for (int k = 0; k < this.patientList.get(i).getPatientPackages().size(); k++) {
                                if (this.leadTestType.equalsIgnoreCase("pathology") && "1".equalsIgnoreCase(this.cutOffEnabled) && ("0".equalsIgnoreCase(this.bookingCustomer.getChannelType()) || TextUtils.isEmpty(this.bookingCustomer.getChannelType())) && ("0".equalsIgnoreCase(this.bookingCustomer.getChannelUser()) || TextUtils.isEmpty(this.bookingCustomer.getChannelUser())) && !this.patientList.get(i).getPatientPackages().get(k).getPackageName().equalsIgnoreCase("Your Customized Package") && !"1".equalsIgnoreCase(this.patientList.get(i).getPatientPackages().get(k).getUpSell())) {
                                    for (int m = 0; m < this.patientList.get(i).getPatientPackages().get(k).getSearchDataExacts().size(); m++) {
                                        this.searchIds.add(this.patientList.get(i).getPatientPackages().get(k).getSearchDataExacts().get(m).getId());
                                        countCutoffIds(this.searchIds);
                                        putCutoffPrices(this.patientList.get(i).getPatientPackages().get(k).getSearchDataExacts().get(m).getId(), this.patientList.get(i).getPatientPackages().get(k).getSearchDataExacts().get(m).getCutoff1(), this.patientList.get(i).getPatientPackages().get(k).getSearchDataExacts().get(m).getCutoff2(), this.patientList.get(i).getPatientPackages().get(k).getSearchDataExacts().get(m).getCutoff3());
                                    }
                                }
                                if (this.leadTestType != null && this.leadTestType.equalsIgnoreCase("radiology")) {
                                    for (int m = 0; m < this.patientList.get(i).getPatientPackages().get(k).getSearchDataExacts().size(); m++) {
                                        totalPriceExact += this.patientList.get(i).getPatientPackages().get(k).getSearchDataExacts().get(m).getPrice();
                                    }
                                } else {
                                    totalPriceExact = (int) (((double) totalPriceExact) + Double.parseDouble(this.patientList.get(i).getPatientPackages().get(k).getPackagePrice()));
                                }
                            }
                        }
                        if (this.patientList.get(i).getServiceData() != null && this.patientList.get(i).getServiceData().size() > 0) {
                            for (int k = 0; k < this.patientList.get(i).getServiceData().size(); k++) {
                                totalPrice = (int) (((double) totalPrice) + Double.parseDouble(this.patientList.get(i).getServiceData().get(k).getPrice()));
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
                if (this.leadTestType.equalsIgnoreCase("pathology") && "1".equalsIgnoreCase(this.cutOffEnabled) && ("0".equalsIgnoreCase(this.bookingCustomer.getChannelType()) || TextUtils.isEmpty(this.bookingCustomer.getChannelType())) && ("0".equalsIgnoreCase(this.bookingCustomer.getChannelUser()) || TextUtils.isEmpty(this.bookingCustomer.getChannelUser()))) {
                    applyCutoffPrices();
                }
                int orderTotal = totalPrice + totalPriceExact;
                this.bookingCustomer.setcOrderPrice(String.valueOf(orderTotal));
                this.bookingCustomer.setBookingAmount(String.valueOf(totalPriceExact));
                this.priceView.setText(String.format("%s%s", this.activity.getString(R.string.rupees_sign), String.valueOf(orderTotal)));
                this.patientErrorText.setVisibility(View.GONE);
                updateSampleVisibility();
            }
        } else if (requestCode == 350) {
            this.arguments = getArguments();
            this.leadTestType = this.arguments.getString("phlebo_lead_test_type");
            // A future patient is added only on RESULT_OK with data; the discount tiers are then
            // recomputed over all future patients.
            if (resultCode == Activity.RESULT_OK && data != null) {
                try {
                    String patient = data.getStringExtra("future_booking_patient");
                    FutureBookingPatient futurePatient = (FutureBookingPatient) new JsonSerializer().fromJson(patient, new TypeToken<FutureBookingPatient>() {
                    }.getType());
                    this.futurePatients.add(futurePatient);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        this.futurePatients = applyFutureDiscounts(this.futurePatients);
                    }
                    if (this.futurePatients != null && this.futurePatients.size() > 0) {
                        this.futureBookingRow.setVisibility(View.GONE);
                        this.futurePatientContainer.setVisibility(View.VISIBLE);
                        this.futureButtonsRow.setVisibility(View.VISIBLE);
                    }
                    // The adapter and layout manager are bound on each result, so the list shows
                    // from the first future patient onward.
                    this.futurePatientAdapter.setItems(this.futurePatients, futurePatient);
                    LinearLayoutManager llm = new LinearLayoutManager(this.activity);
                    this.futurePatientList.setAdapter(this.futurePatientAdapter);
                    this.futurePatientList.setLayoutManager(llm);
                    this.futurePatientAdapter.setPatientListener(this);
                    this.futurePatientAdapter.notifyDataSetChanged();
                    recalculatePrices();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    /**
     * activity is cast here and used by every request and dialog; a context that is not an
     * Activity leaves it null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    /**
     * No, meaning the sample is not yet collected, needs a slot: the slot is reset, the button
     * shown and the view scrolled to it. Yes hides the button.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group.getId() == this.sampleRadioGroup.getId()) {
            if (checkedId == R.id.rb_sample_collected_n) {
                this.timeSlotId = "0";
                this.timeSlotButton.setText(getString(R.string.select_time_slot));
                this.timeSlotButton.setVisibility(View.VISIBLE);
                // Posted, so the scroll runs after the newly visible button has been laid out.
                this.scrollView.post(() -> scrollToBottom());
                return;
            }
            this.timeSlotButton.setVisibility(View.GONE);
        }
    }

    /**
     * Future buttons need a valid address, at least one patient and fewer than three future
     * patients. The sub-locality field needs a locality first. Adding a patient goes through the
     * guard, the subscription rule and the member limit before AddPatientActivity (342). Submit
     * runs the combo check when mapped patients exist, and otherwise validation, any address save,
     * then customer creation or the next fragment.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnFutureBooking:
                if (validateForm(false, true)) {
                    if (this.patientList.size() == 0) {
                        this.patientErrorText.setVisibility(View.VISIBLE);
                        ToastUtils.showToastRes(this.activity, R.string.add_patient_msg, Toast.LENGTH_SHORT);
                        return;
                    }
                    if (this.futurePatients.size() == 3) {
                        ToastUtils.showToastMessage(this.activity, "You cannot add more than 3 patients", Toast.LENGTH_SHORT);
                        return;
                    }
                    requestFuturePackageCheck();
                    break;
                }
            case R.id.btnAddMoreFuture:
                if (validateForm(false, true)) {
                    if (this.patientList.size() == 0) {
                        this.patientErrorText.setVisibility(View.VISIBLE);
                        ToastUtils.showToastRes(this.activity, R.string.add_patient_msg, Toast.LENGTH_SHORT);
                        return;
                    }
                    if (this.futurePatients.size() == 3) {
                        ToastUtils.showToastMessage(this.activity, "You cannot add more than 3 patients", Toast.LENGTH_SHORT);
                        return;
                    }
                    requestFuturePackageCheck();
                }
                break;
            case R.id.edt_sublocality:
                if (getSelectedLocality() != null) {
                    showSublocalityDialog();
                    break;
                }
                ToastUtils.showToastRes(this.activity, R.string.please_select_locality, Toast.LENGTH_SHORT);
                break;
            case R.id.id_more_patient_new_booking:
                if (!this.addPatientInProgress) {
                    this.addPatientInProgress = true;
                    if (validateForm(false, false)) {
                        // A customer without an account cannot make a subscription booking.
                        if (this.bookingCustomer.getcUserId().equalsIgnoreCase("-1") && this.subscriptionCheckBox.isChecked()) {
                            ToastUtils.showToastRes(this.activity, R.string.customer_not_have_subscription_msg, Toast.LENGTH_SHORT);
                            this.addPatientInProgress = false;
                            return;
                        }
                        // bookingMemberLimit stays 0 when the settings never loaded, and then no
                        // patient can be added.
                        if (this.patientList != null && this.patientList.size() >= this.bookingMemberLimit) {
                            DialogUtils.showMessageDialog(this.activity, this.activity.getResources().getString(R.string.max_customers_reached));
                            this.addPatientInProgress = false;
                            break;
                        }
                        Intent intent = new Intent(this.activity, AddPatientActivity.class);
                        intent.putExtra("customer_name", this.bookingCustomer.getcName());
                        intent.putExtra("customer_gender", this.bookingCustomer.getcGender());
                        intent.putExtra("customer_mobile", this.bookingCustomer.getcMobile());
                        intent.putExtra("user_id", this.bookingCustomer.getcUserId());
                        intent.putExtra("customer_email", this.bookingCustomer.getcEmail());
                        intent.putExtra("customer_age", this.bookingCustomer.getcAge());
                        intent.putExtra("customer_dob", this.bookingCustomer.getcDob());
                        intent.putExtra("customer_email_verified", this.bookingCustomer.getEmailVerificationStatus());
                        intent.putExtra("city_id", this.cityId);
                        intent.putExtra("channel_type_id", this.bookingCustomer.getChannelType());
                        intent.putExtra("camp_id", this.bookingCustomer.getCampId());
                        intent.putExtra("channel_partner_id", this.bookingCustomer.getChannelUser());
                        intent.putExtra("phlebo_lead_test_type", this.leadTestType);
                        intent.putExtra("latitude", String.valueOf(this.subLocalityLatitude));
                        intent.putExtra("longitude", String.valueOf(this.subLocalityLongitude));
                        Logger.debug("ShowPatientAddButton", "ShowPatientAddButton" + this.bookingCustomer.getShowPatientAddButton());
                        intent.putExtra("ShowPatientAddButton", this.bookingCustomer.getShowPatientAddButton());
                        intent.putExtra("IsEnableVerifyButton", this.bookingCustomer.isEnableVerifyButton());
                        if (this.isBToB || this.isChannelPartner) {
                            intent.putExtra("is_b_to_b", true);
                        } else {
                            intent.putExtra("is_b_to_b", false);
                        }
                        intent.putExtra("patient_list", this.patientList);
                        intent.putExtra("is_subscription_booking", this.subscriptionCheckBox.isChecked());
                        intent.putExtra("is_from_new_booking", true);
                        intent.putExtra("maxCustomerLimit", this.addMemberLimit);
                        startActivityForResult(intent, 342);
                        break;
                    }
                    this.addPatientInProgress = false;
                }
                break;
            case R.id.txv_add_new_booking:
                // The combo check comes first when mapped patients exist and there is no channel;
                // its reply goes on with the usual submission.
                if (this.mappedPatients != null && this.mappedPatients.size() > 0 && ("0".equalsIgnoreCase(this.bookingCustomer.getChannelType()) || TextUtils.isEmpty(this.bookingCustomer.getChannelType())) && ("0".equalsIgnoreCase(this.bookingCustomer.getChannelUser()) || TextUtils.isEmpty(this.bookingCustomer.getChannelUser()))) {
                    checkComboPackage();
                    break;
                }
                if (this.coupleMessage.isStatus()) {
                    DialogUtils.showMessageDialog(this.activity, this.coupleMessage.getMessage());
                    return;
                }
                if (validateForm(true, false)) {
                    if (!this.isBToB && isAddressChanged()) {
                        saveEditedAddress();
                        return;
                    }
                    if (this.patientList.size() == 0) {
                        this.patientErrorText.setVisibility(View.VISIBLE);
                        ToastUtils.showToastRes(this.activity, R.string.add_patient_msg, Toast.LENGTH_SHORT);
                        return;
                    }
                    Logger.debug("UserDataBottomAddress", "UserDataBottomAddress" + this.bookingCustomer.getcUserId());
                    if (this.bookingCustomer.getcUserId().equalsIgnoreCase("-1")) {
                        saveNewCustomer();
                        break;
                    }
                    openNextFragment();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads the arguments, clears the model's patient list and starts loadSiteSettings, whose
     * callback chain later binds the views. The patient adapter is given patientList, which later
     * code edits in place before notifying it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.arguments = getArguments();
        this.isBToB = this.arguments.getBoolean("is_b_to_b");
        this.leadTestType = this.arguments.getString("phlebo_lead_test_type");
        this.bookingCustomer = new JsonSerializer().fromJson(this.arguments.getString("add_booking_customer_data"), AddBookingCustomerModel.class);
        this.bookingCustomer.setPatientList(null);
        this.isChannelPartner = this.arguments.getBoolean("is_channel_partner");
        // context is already set, since onAttach runs before onCreate.
        this.cutOffEnabled = PreferenceHelper.getCutOffPriceShow(this.context);
        this.progressDialog = AppUtils.createProgressDialog(this.activity, "Please wait");
        loadSiteSettings();
        this.patientList = new ArrayList<>();
        this.patientPackages = new ArrayList<>();
        this.includeTests = new ArrayList<>();
        this.searchDataExacts = new ArrayList<>();
        this.coupleTestMappings = new ArrayList<>();
        this.futurePatients = new ArrayList<>();
        this.allCustomerAddresses = new ArrayList<>();
        // isPathology also requires no channel type or channel user; isRadiology depends on the
        // type only.
        if (this.leadTestType.equalsIgnoreCase("pathology") && ("0".equalsIgnoreCase(this.bookingCustomer.getChannelType()) || TextUtils.isEmpty(this.bookingCustomer.getChannelType())) && ("0".equalsIgnoreCase(this.bookingCustomer.getChannelUser()) || TextUtils.isEmpty(this.bookingCustomer.getChannelUser()))) {
            this.isPathology = true;
        }
        if (this.leadTestType.equalsIgnoreCase("radiology")) {
            this.isRadiology = true;
        }
        if (this.bookingCustomer != null) {
            this.customerName = this.bookingCustomer.getcName();
            this.customerGender = this.bookingCustomer.getcGender();
            this.customerMobile = this.bookingCustomer.getcMobile();
            this.customerEmail = this.bookingCustomer.getcEmail();
            this.customerAge = this.bookingCustomer.getcAge();
            this.customerDob = this.bookingCustomer.getcDob();
            this.customerEmailVerified = this.bookingCustomer.getEmailVerificationStatus();
        }
        this.patientListAdapter = new PatientAdapter(this.activity, this.patientList, this.includeTests, this.searchDataExacts, this.isPathology, this.isRadiology);
        this.futurePatientAdapter = new FuturePatientAdapter(this.activity, this.futurePatients);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates; views are found later in bindViews, after the booking window arrives.
        this.rootView = inflater.inflate(R.layout.fragment_new_booking_address, container, false);
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the progress dialog so it does not outlive the fragment.
        AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * One handler for the saved-address, city and state spinners. Picking a saved address fills
     * the fields and selects its state, which loads the cities and then its city and locality
     * through the flags. The city and state spinners reset what depends on them when their
     * placeholder is chosen, and otherwise load localities or cities.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String cityToLoad = "";
        switch (parent.getId()) {
            case R.id.edt_customer_address_Spinner:
                // Placeholder: no address, fields disabled and cleared.
                if (position == 0) {
                    this.bookingCustomer.setcAddressId("-1");
                    this.selectedAddress = null;
                    AppUtils.setEnabledRecursively(this.editAddressLayout, false);
                    this.cityId = "";
                    resetAddressFields();
                    return;
                } else if (position == this.customerAddresses.size() - 1) {
                    // Last entry is the "add new address" placeholder
                    this.selectedAddress = null;
                    // A new address is typed into the enabled, cleared fields.
                    AppUtils.setEnabledRecursively(this.editAddressLayout, true);
                    this.cityId = "";
                    resetAddressFields();
                    return;
                } else {
                    this.selectedAddress = this.customerAddresses.get(position);
                    this.cityId = this.selectedAddress.getCityId();
                    // resetAddressFields clears selectedAddress, so it and cityId are set again
                    // below; the city check inside already saw the new city.
                    resetAddressFields();
                    // Makes the coming city and locality replies keep the fields filled below.
                    this.addressSelectPending = true;
                    this.selectedAddress = this.customerAddresses.get(position);
                    this.cityId = this.selectedAddress.getCityId();
                    this.lastCityId = this.cityId;
                    AppUtils.setEnabledRecursively(this.editAddressLayout, true);
                    this.fromCustomerAddress = true;
                    this.sublocalityView.setText(this.selectedAddress.getSubLocality());
                    // The saved coordinates act as the locality centre until onLocalitiesLoaded
                    // replaces them with the locality's own.
                    this.localityLatitude = this.selectedAddress.getLatitude();
                    this.localityLongitude = this.selectedAddress.getLongitude();
                    this.addressEdit.setText(this.selectedAddress.getHouseNumber());
                    this.pincodeEdit.setText(this.selectedAddress.getPincode());
                    this.landmarkEdit.setText(this.selectedAddress.getLandmark());
                    Logger.debug(TAG, "mAddressInfo.getStateId() " + this.selectedAddress.getStateId());
                    // Skips the placeholder; the matched state's listener goes on with loadCities
                    // for the saved city.
                    for (int j = 1; j < this.stateList.size(); j++) {
                        Logger.debug(TAG, "mAddressInfo.getStateId() " + this.selectedAddress.getStateId() + " mStateArrayList.get(j).getId() : " + this.stateList.get(j).getId());
                        if (this.selectedAddress.getStateId() != null && !this.selectedAddress.getStateId().isEmpty() && this.selectedAddress.getStateId().equals(this.stateList.get(j).getId())) {
                            this.stateSpinner.setSelection(j, false);
                            Logger.debug(TAG, "state.setSelection(j);: " + this.stateList.get(j).getName());
                            return;
                        }
                    }
                    return;
                }
            case R.id.id_edt_city:
                if (position == 0) {
                    this.bookingCustomer.setcAddressId("-1");
                    this.localityAdapter.clear();
                    this.localityAdapter.notifyDataSetChanged();
                    this.localityView.clear();
                    if (!TextUtils.isEmpty(this.lastCityId) && !TextUtils.isEmpty(this.cityId) && !this.lastCityId.equalsIgnoreCase(this.cityId)) {
                        resetPriceLabels();
                    }
                    this.addressEdit.setText("");
                    this.pincodeEdit.setText("");
                    this.landmarkEdit.setText("");
                    return;
                }
                this.cityId = ((NewBookingStateResponse.State) this.citySpinner.getSelectedItem()).getId();
                // Choosing a city other than lastCityId clears the patients and prices.
                if (!TextUtils.isEmpty(this.lastCityId) && !TextUtils.isEmpty(this.cityId) && !this.lastCityId.equalsIgnoreCase(this.cityId)) {
                    resetPriceLabels();
                }
                NewBookingStateResponse.State cityItem = (NewBookingStateResponse.State) this.citySpinner.getSelectedItem();
                this.cityId = cityItem.getId();
                this.cityName = cityItem.getName();
                this.lastCityId = this.cityId;
                if (this.cityId != null && !this.cityId.isEmpty() && !this.cityId.equalsIgnoreCase("0")) {
                    loadLocalities(cityItem.getId());
                    this.localityView.clear();
                }
                return;
            case R.id.id_edt_state:
                if (position == 0) {
                    this.bookingCustomer.setcAddressId("-1");
                    this.cityAdapter.clear();
                    ArrayList<NewBookingStateResponse.State> cities = new ArrayList<>();
                    cities.add(0, new NewBookingStateResponse.State("0", "Select a city"));
                    this.cityAdapter.addAll(cities);
                    this.cityAdapter.notifyDataSetChanged();
                    this.addressEdit.setText("");
                    this.pincodeEdit.setText("");
                    this.landmarkEdit.setText("");
                    return;
                }
                NewBookingStateResponse.State stateItem = (NewBookingStateResponse.State) this.stateSpinner.getSelectedItem();
                if (stateItem != null && !stateItem.getId().isEmpty() && !stateItem.getId().equalsIgnoreCase("0")) {
                    if (this.selectedAddress != null) {
                        // With a saved address, its city is the one to reselect once cities load.
                        cityToLoad = this.selectedAddress.getCityId();
                        this.lastCityId = cityToLoad;
                    }
                    // One city fetch at a time; its reply or error sets the flag back.
                    if (this.cityFetchAllowed) {
                        this.cityFetchAllowed = false;
                        loadCities(stateItem.getId(), cityToLoad);
                    }
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("UserIDAddress", "UserIDAddress" + this.bookingCustomer.getcUserId());
        System.out.println("Patient List!::" + new JsonSerializer().toJson(this.patientList));
    }

    /**
     * Opens AddPatientActivity in edit mode (345) with the patient and its package fields,
     * remembering the index for the result.
     */
    @Override
    public void onItemEdit(int position) {
        Intent intent = new Intent(this.activity, AddPatientActivity.class);
        this.pendingPatientIndex = position;
        intent.putExtra("customer_name", this.bookingCustomer.getcName());
        intent.putExtra("customer_gender", this.bookingCustomer.getcGender());
        intent.putExtra("customer_mobile", this.bookingCustomer.getcMobile());
        intent.putExtra("user_id", this.bookingCustomer.getcUserId());
        intent.putExtra("customer_email", this.bookingCustomer.getcEmail());
        intent.putExtra("customer_age", this.bookingCustomer.getcAge());
        intent.putExtra("customer_dob", this.bookingCustomer.getcDob());
        intent.putExtra("customer_email_verified", this.bookingCustomer.getEmailVerificationStatus());
        intent.putExtra("city_id", this.cityId);
        intent.putExtra("channel_type_id", this.bookingCustomer.getChannelType());
        intent.putExtra("camp_id", this.bookingCustomer.getCampId());
        intent.putExtra("channel_partner_id", this.bookingCustomer.getChannelUser());
        intent.putExtra("phlebo_lead_test_type", this.leadTestType);
        intent.putExtra("latitude", String.valueOf(this.subLocalityLatitude));
        intent.putExtra("longitude", String.valueOf(this.subLocalityLongitude));
        intent.putExtra("is_edit_patient", true);
        if (this.isBToB || this.isChannelPartner) {
            intent.putExtra("is_b_to_b", true);
        } else {
            intent.putExtra("is_b_to_b", false);
        }
        intent.putExtra("patient_list", this.patientList);
        intent.putExtra("patient_list_edit", this.patientList.get(position));
        intent.putExtra("package_price", this.patientList.get(position).getcPackagePrice());
        intent.putExtra("package", this.patientList.get(position).getPsubscriptionName());
        intent.putExtra("packageid", this.patientList.get(position).getPackageId());
        intent.putExtra("is_subscription_booking", this.subscriptionCheckBox.isChecked());
        intent.putExtra("is_from_new_booking", true);
        startActivityForResult(intent, 345);
    }

    /**
     * Removal re-tiers the discounts of the remaining future patients, brings back the button when
     * none remain and recalculates the price.
     */
    @Override
    public void onFuturePatientRemoved(int position) {
        this.futurePatients.remove(position);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.futurePatients = applyFutureDiscounts(this.futurePatients);
        }
        this.futurePatientAdapter.notifyDataSetChanged();
        if (this.futurePatients == null || this.futurePatients.size() == 0) {
            this.futureBookingRow.setVisibility(View.VISIBLE);
            this.futurePatientContainer.setVisibility(View.GONE);
            this.futureButtonsRow.setVisibility(View.GONE);
        }
        recalculatePrices();
    }

    /**
     * Watches the locality field: clearing it resets the slot and puts back the sub-locality
     * placeholder.
     */
    private class AddressTextWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().equals("") || s.toString().isEmpty()) {
                NewBookingAddressFragment.this.timeSlotId = "0";
                NewBookingAddressFragment.this.timeSlotButton.setText(NewBookingAddressFragment.this.getString(R.string.select_time_slot));
                NewBookingAddressFragment.this.sublocalityView.setText(NewBookingAddressFragment.this.getString(R.string.sublocality_street_no));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /**
     * Slot button handler: state, city, locality and at least one patient are required before the
     * schedule dialog opens; address details are not checked here.
     */
    private class ContinueClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (NewBookingAddressFragment.this.stateSpinner.getSelectedItem() == null || ((NewBookingStateResponse.State) NewBookingAddressFragment.this.stateSpinner.getSelectedItem()).getId().equalsIgnoreCase("0")) {
                Snackbar.make(NewBookingAddressFragment.this.scrollView, NewBookingAddressFragment.this.getString(R.string.select_state), -1).show();
            } else if (NewBookingAddressFragment.this.citySpinner.getSelectedItem() == null || ((NewBookingStateResponse.State) NewBookingAddressFragment.this.citySpinner.getSelectedItem()).getId().equalsIgnoreCase("0")) {
                Snackbar.make(NewBookingAddressFragment.this.scrollView, NewBookingAddressFragment.this.getString(R.string.select_city), -1).show();
            } else if (NewBookingAddressFragment.this.localityView.getSelectedLocalities() == null || NewBookingAddressFragment.this.localityView.getSelectedLocalities().size() == 0) {
                Logger.debug(NewBookingAddressFragment.TAG, "(locality.getSelectedLocalities() == null || locality.getSelectedLocalities().size() == 0)");
                Snackbar.make(NewBookingAddressFragment.this.scrollView, NewBookingAddressFragment.this.getString(R.string.select_locality), -1).show();
            } else if (NewBookingAddressFragment.this.patientList.size() == 0) {
                NewBookingAddressFragment.this.patientErrorText.setVisibility(View.VISIBLE);
                ToastUtils.showToastRes(NewBookingAddressFragment.this.activity, R.string.add_patient_msg, Toast.LENGTH_SHORT);
            } else {
                v.setPressed(true);
                NewBookingAddressFragment.this.showScheduleDialog();
            }
        }
    }

    /**
     * Builds couplePackageRequest off the UI thread; the returned string carries no booking data.
     */
    class CouplePackageTask extends AsyncTask<Void, Integer, String> {

        String simpleName = getClass().getSimpleName();

        @Override
        protected String doInBackground(Void... params) {
            NewBookingAddressFragment.this.buildCouplePackageRequest();
            return "You are at PostExecute";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
