/*
 * Drives the screen for rescheduling a booking, either as a whole or for chosen customers, by
 * collecting a date, time slot and reason and posting them to the server. Arguments read in
 * onCreate supply the booking, locality, price, customer list and whether an OTP is required.
 * Volley POSTs load the allowed-days limit, the reason list and the slots, and each response fills
 * a spinner or rebuilds the date picker. The reschedule button validates the form and then
 * requests an OTP, calls the V2 endpoint, or calls the standard endpoint. pendingAction,
 * selectedSlot and viaSms carry a deferred step across the SummaryActivity round trip with request
 * code 201, and the response handlers end in dialogs that reload the host activity, go home, or
 * return a result.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.MainActivity;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.SummaryActivity;
import com.tortarex.phlebo.model.CancellationReasons;
import com.tortarex.phlebo.model.CustomerInfo;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.RescheduleCustomerModel;
import com.tortarex.phlebo.model.SlotRequest;
import com.tortarex.phlebo.model.TimeSlotResponse;
import com.tortarex.phlebo.model.UserData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SlotRescheduleFragment extends Fragment implements View.OnClickListener,
        RescheduleCustomerAdapter.OnCustomerSelectionListener {

    /**
     * Tag passed to Logger for the lifecycle and refund log lines; other lines use their own tag.
     */
    private static final String TAG = "vM0";

    /**
     * Read from the "booking_id" argument and sent in every request and in the summary intent
     * extras.
     */
    private String bookingId;
    private String localityId;
    /**
     * Forwarded unchanged as order_price in the slot request.
     */
    private String orderPrice;
    /**
     * Set in onAttach, which runs before onCreate, so the dialogs and requests built later can use
     * it.
     */
    private Activity activity;
    private DatePickerDialog datePickerDialog;
    private EditText dateEditText;
    private Spinner timeSpinner;
    private Spinner reasonSpinner;
    /**
     * Position 0 always holds an entry with a null id ("Select time slot" or "No slot available"),
     * so position 0 means no real slot is chosen.
     */
    private ArrayAdapter<TimeSlotResponse.TimeSlot> timeSlotAdapter;
    /**
     * Empty until reasons load; after that, position 0 is a "Select reason" entry with a null id.
     */
    private ArrayAdapter<Object> reasonAdapter;
    /**
     * Shared by the allowed-days, reasons, slots, check and submit requests; requestOtp creates
     * its own dialog instead.
     */
    private ProgressDialog progressDialog;
    /**
     * Set to the current moment by setupDatePicker; it is the picker's lower bound and the "today"
     * side of the same-day test.
     */
    private Calendar minCalendar;
    /**
     * Starts at tomorrow in setupDatePicker and is overwritten with the picked day in
     * dateSetListener; it keeps the time of day from when it was created.
     */
    private Calendar selectedCalendar;
    private CardView mobileOtpCard;
    private EditText otpEditText;
    private TextView resendOtpView;
    private TextView getOtpViaCallView;
    private TextView countdownTimerView;
    private CountDownTimer otpTimer;
    private TextView actionButton;
    private ScrollView scrollView;
    private TextView bookingIdInfo;
    private TextView bookingIdInfoSecond;
    /**
     * Set true when the field is prefilled with tomorrow and again on each pick; onClick requires
     * it before a slot-based submit.
     */
    private boolean dateSelected;
    /**
     * When true, the button first requests an OTP, and the reschedule is submitted only once the
     * code is entered.
     */
    private boolean rescheduleWithOtp;
    private CardView slotLayout;
    private RadioButton bookingRadio;
    private CardView rescheduleTypeLayout;
    private ArrayList<CustomerInfo.Booking> customerList;
    private RescheduleCustomerAdapter customerAdapter;
    /**
     * Holds "otp" when a deferred OTP request must be repeated, or the OTP text (possibly empty)
     * when a deferred reschedule must be resubmitted.
     */
    private String pendingAction;
    /**
     * Slot to reuse when onActivityResult resubmits a deferred reschedule.
     */
    private TimeSlotResponse.TimeSlot selectedSlot;
    /**
     * Channel for the deferred OTP request: true for SMS, false for a call.
     */
    private boolean viaSms;
    /**
     * Stays true until a slot load succeeds; while it is true, onResume fetches tomorrow's slots
     * again.
     */
    private boolean slotsPending;
    /**
     * Tomorrow at the time the view was created; onResume uses it for the slot request.
     */
    private Date tomorrowDate;
    /**
     * Short month name in the device locale, used for the date field and the "Please select date
     * after" toast.
     */
    private SimpleDateFormat monthFormat = new SimpleDateFormat("MMM", Locale.getDefault());
    /**
     * Last selectable day is this many days after today; replaced by the server value in
     * onAllowedDaysLoaded.
     */
    private int maxDaysAhead = 3;

    /**
     * Row holding rescheduleSwitch; it is visible only after the check call returns
     * reschedule_call 2.
     */
    private TableRow switchLayout;
    /**
     * Latest reschedule_call value from checkRescheduleCall, and 0 before any check; the V2 path
     * needs it to equal 2.
     */
    private int rescheduleCallType = 0;
    /**
     * When checked and visible with rescheduleCallType 2, the button calls submitRescheduleV2
     * instead of submitReschedule.
     */
    private Switch rescheduleSwitch;

    public SlotRescheduleFragment() {

    }

    /**
     * Returns an instance without arguments; arguments with the keys read in onCreate must be
     * attached before the view is created, since onViewCreated reads customerList.size().
     */
    public static SlotRescheduleFragment newInstance() {
        return new SlotRescheduleFragment();
    }

    /**
     * Reads launch arguments. The progress dialog is created here because onAttach has already
     * stored the activity.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");

        Bundle bundle = getArguments();
        if (bundle != null) {
            localityId = bundle.getString("localityId");
            orderPrice = bundle.getString("orderPrice");
            rescheduleWithOtp = bundle.getBoolean("rescheduleWithOtp");
            bookingId = bundle.getString("booking_id");
            // Unchecked cast; the argument must be an ArrayList of CustomerInfo.Booking. The
            // selection flags on these items decide which customer ids are sent.
            customerList = (ArrayList<CustomerInfo.Booking>) bundle.getSerializable("customer_list");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout and starts the allowed-days request before the views are bound; the
        // picker built on success does not depend on them.
        View view = inflater.inflate(R.layout.activity_reschedule_dialog, container, false);
        // Its success handler rebuilds the date picker with the server's day limit.
        fetchAllowedDays();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView customerRecycler = view.findViewById(R.id.id_list_of_customer);
        customerRecycler.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter reports each selection toggle through onCustomerSelectionChanged, which
        // starts a server check.
        customerAdapter = new RescheduleCustomerAdapter(activity, customerList, this);
        customerRecycler.setAdapter(customerAdapter);

        slotLayout = view.findViewById(R.id.id_booking_slot_layout);
        rescheduleTypeLayout = view.findViewById(R.id.id_booking_reschdule_type_layout);

        scrollView = view.findViewById(R.id.id_scroll_view);
        bookingIdInfo = view.findViewById(R.id.reschedule_booking_id_information);
        bookingIdInfoSecond = view.findViewById(R.id.reschedule_booking_id_information_2);
        bookingRadio = view.findViewById(R.id.id_reschedule_by_booking);

        RadioButton customerRadioButton = view.findViewById(R.id.id_reschedule_by_customer);
        RadioGroup radioGroup = view.findViewById(R.id.id_reschedule_type);
        TextView selectCustomerText = view.findViewById(R.id.id_select_customer_text);
        switchLayout = view.findViewById(R.id.tblSwitchLayout);
        rescheduleSwitch = view.findViewById(R.id.switchReschedule);

        // Registered before the radio buttons are set below, so the setChecked calls there already
        // run onRescheduleTypeChanged.
        radioGroup.setOnCheckedChangeListener((group, checkedId) ->
                onRescheduleTypeChanged(selectCustomerText, customerRecycler, group, checkedId));


        // With more than one customer, the screen starts in customer mode. That shows the list and
        // clears every selection through the listener, and the booking id goes in the top info
        // line.
        if (customerList.size() > 1) {
            customerRadioButton.setChecked(true);
            bookingIdInfoSecond.setVisibility(View.GONE);
            bookingIdInfo.setText("Booking ID:" + bookingId);
        } else {
            // With one customer or none, booking mode is fixed: the customer option is disabled,
            // the type card is hidden, and the id shows in the second info line.
            bookingRadio.setChecked(true);
            AppUtils.setEnabledRecursively(customerRadioButton, false);
            rescheduleTypeLayout.setVisibility(View.GONE);
            bookingIdInfoSecond.setText("Booking ID:" + bookingId);
        }


        // The reschedule button and the dialogs below all land in onClick, which dispatches on the
        // view id.
        view.findViewById(R.id.id_button_reschedule).setOnClickListener(this);

        // The text of this view doubles as a mode flag: onClick submits only while it reads the
        // reschedule string, and after an OTP is sent it becomes "Clear All".
        actionButton = view.findViewById(R.id.id_button_action_reschedule);

        dateEditText = view.findViewById(R.id.id_reschedule_date);

        timeSlotAdapter = new ArrayAdapter<>(activity, R.layout.simple_spinner_item);
        timeSlotAdapter.setDropDownViewResource(R.layout.simple_dropdown_item);
        timeSpinner = view.findViewById(R.id.id_reschedule_time);
        timeSpinner.setAdapter(timeSlotAdapter);
        // Placeholder with a null id, so the spinner starts at position 0 and onClick's time check
        // fails until a real slot is picked.
        timeSlotAdapter.add(new TimeSlotResponse.TimeSlot(null, "Select time slot", ""));

        reasonSpinner = view.findViewById(R.id.id_reschedule_reason);
        reasonAdapter = new ArrayAdapter<>(activity, R.layout.simple_spinner_item);
        reasonAdapter.setDropDownViewResource(R.layout.simple_dropdown_item);
        reasonSpinner.setAdapter(reasonAdapter);

        // Pre-fill the date field with tomorrow
        final Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 0);
        calendar.add(Calendar.DATE, 1);

        Date tomorrow = calendar.getTime();
        // Kept for onResume, which formats it as yyyy-MM-dd for the initial slot request.
        tomorrowDate = calendar.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        SimpleDateFormat weekFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
        String date = dateFormat.format(tomorrow);
        String dayOfWeek = weekFormat.format(tomorrow);
        // The prefilled tomorrow counts as a chosen date, so only the time slot must still be
        // picked.
        dateSelected = true;
        dateEditText.setText(dayOfWeek + ", " + date);
        // Tapping the field reaches onClick's id_reschedule_date case, which opens the picker.
        dateEditText.setOnClickListener(new ClickListenerWrapper(this));

        mobileOtpCard = view.findViewById(R.id.id_user_mobile_card_view);
        // The OTP card stays hidden until an OTP is sent successfully; setCardsActive(false) then
        // shows it.
        mobileOtpCard.setVisibility(View.GONE);
        otpEditText = mobileOtpCard.findViewById(R.id.id_user_mobile_otp_txtvw);
        // Limits the entered code to at most six characters.
        otpEditText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(6),
        });

        TextView resendAgain = mobileOtpCard.findViewById(R.id.id_user_mobile_resend_otp);
        // The inline resend link in the card is hidden; the separate resend layout with its timer
        // and links is used instead.
        resendAgain.setVisibility(View.GONE);
        LinearLayout resendLayout = view.findViewById(R.id.id_resend_otp_layout);
        resendLayout.setVisibility(View.VISIBLE);
        TextView mobileActionButton = view.findViewById(R.id.id_user_mobile_action_btn);

        TextView headerTextView = view.findViewById(R.id.id_user_mobile_hdr);
        TextView messageTextView = view.findViewById(R.id.id_user_mobile_body);
        TextView resendOtpTextView = view.findViewById(R.id.id_user_mobile_resend_otp_again);
        headerTextView.setText(getString(R.string.otp_verification_hdr));
        headerTextView.setVisibility(View.GONE);
        messageTextView.setText(getString(R.string.otp_verification_msg));

        resendOtpTextView.setText(getString(R.string.otp_resend_msg));

        resendOtpView = view.findViewById(R.id.id_mobile_resend_otp);
        countdownTimerView = view.findViewById(R.id.id_countdown_timer);
        getOtpViaCallView = view.findViewById(R.id.get_otp_via_call);

        // With the switch on, the slot card is hidden. Unless an OTP is required, onClick then
        // skips the date and time checks, and the V2 call is made without a slot id.
        rescheduleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    slotLayout.setVisibility(View.GONE);
                } else {
                    slotLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Counts down 30 seconds in steps of 1 second. It starts now and is restarted whenever an
        // OTP is requested.
        otpTimer = new CountDownTimer(30000, 1000) {

            public void onTick(long millisUntilFinished) {

                // Whole seconds left by integer division, e.g. 29500 ms shows "Get OTP In: 29".
                countdownTimerView.setText("Get OTP In: " + millisUntilFinished / 1000);
            }

            public void onFinish() {
                // When the time runs out, the SMS-resend and call links appear, so a new code
                // cannot be requested before 30 seconds pass.
                resendOtpView.setVisibility(View.VISIBLE);
                getOtpViaCallView.setVisibility(View.VISIBLE);
                countdownTimerView.setText("/");
            }
        }.start();

        // Hidden at start; the timer's onFinish shows them again.
        resendOtpView.setVisibility(View.GONE);
        getOtpViaCallView.setVisibility(View.GONE);

        // The OTP submit button and both resend links dispatch through onClick by view id.
        mobileActionButton.setOnClickListener(new ClickListenerWrapper(this));

        resendOtpView.setOnClickListener(new ClickListenerWrapper(this));

        getOtpViaCallView.setOnClickListener(new ClickListenerWrapper(this));

        // onResume runs after onViewCreated, so this flag makes it load tomorrow's slots once the
        // reasons request is queued.
        slotsPending = true;
        fetchRescheduleReasons();

    }

    @Override
    public void onDestroyView() {
        // Stops the timer so its callbacks do not write to views after they are destroyed.
        if (otpTimer != null) {
            otpTimer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the fetch on every resume until a load succeeds, e.g. after returning from
        // SummaryActivity while slots have not yet loaded.
        if (slotsPending) {
            // Locale.US keeps the date in the ASCII yyyy-MM-dd form the server receives, whatever
            // the device locale.
            SimpleDateFormat slotDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            fetchTimeSlots(slotDateFormat.format(tomorrowDate), localityId);
        }
    }

    /**
     * Resumes the step deferred by showOtpRequiredDialog after SummaryActivity returns.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log(TAG, "onActivityResult message : ");

        // Either condition is enough: request 201 continues even when the result is not OK, and
        // any request that returns RESULT_OK continues too. pendingAction must be non-null here.
        if (resultCode == Activity.RESULT_OK || requestCode == 201) {
            Logger.log(TAG, "onActivityResult rescheduleOrderByCustomer : " + pendingAction);

            // "otp" repeats the OTP request on the saved channel; any other value is the OTP text
            // passed to a resubmit with the saved slot.
            if (pendingAction.equalsIgnoreCase("otp")) {
                requestOtp(activity, bookingId, viaSms);
            } else {
                submitReschedule(selectedSlot, pendingAction);

            }
        }
    }

    /**
     * With false, it shows the OTP card, greys and flattens the type and slot cards, and disables
     * their children so the slot and customers cannot change while the code is entered. True
     * reverses each step.
     */
    private void setCardsActive(boolean active) {
        if (!active) {
            mobileOtpCard.setVisibility(View.VISIBLE);

        } else {
            mobileOtpCard.setVisibility(View.GONE);

        }


        if (!active) {
            slotLayout.setBackgroundColor(Color.parseColor("#ededed"));
            rescheduleTypeLayout.setBackgroundColor(Color.parseColor("#ededed"));
        } else {
            slotLayout.setBackgroundColor(activity.getResources().getColor(R.color.text_white));
            rescheduleTypeLayout.setBackgroundColor(activity.getResources().getColor(R.color.text_white));
        }

        if (!active) {
            slotLayout.setElevation(0);
            rescheduleTypeLayout.setElevation(0);
        } else {
            slotLayout.setElevation(2f);
            rescheduleTypeLayout.setElevation(2f);
        }
        AppUtils.setEnabledRecursively(rescheduleTypeLayout, active);
        AppUtils.setEnabledRecursively(slotLayout, active);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A context that is not an Activity leaves the field as it was.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    /**
     * Asks the server which reschedule flow applies to the current selection. In booking mode
     * every customer id is sent; in customer mode only the selected ones are sent, and the list
     * may be empty. The result decides whether the V2 switch is offered.
     */
    private void checkRescheduleCall(final int mainPos) {
        ArrayList<String> customerIdList = new ArrayList<>();
        for (int x = 0; x < customerList.size(); x++) {
            Logger.log("DevTag", "customerList.get(i).isCustomerSelected() : " + customerList.get(x).isCustomerSelected());
            // In booking mode every customer is included whatever their flag; in customer mode
            // only flagged ones are. The same rule is used in requestOtp and both submit methods.
            if (!bookingRadio.isChecked()) {
                if (customerList.get(x).isCustomerSelected()) {
                    customerIdList.add(customerList.get(x).getCustomerid());
                }
            } else {
                customerIdList.add(customerList.get(x).getCustomerid());
            }

        }
        AppUtils.showDialogSafely(activity, progressDialog);

        RescheduleCustomerModel rescheduleCustomerModel = new RescheduleCustomerModel();
        rescheduleCustomerModel.setPhleboId(AppPreferences.getInstance().getUserId(activity));
        rescheduleCustomerModel.setBookingId(bookingId);
        rescheduleCustomerModel.setSource("phlebo_app");
        rescheduleCustomerModel.setCustomerIds(customerIdList);

        rescheduleCustomerModel.setLat(AppPreferences.getInstance().getCurrentLocationLat(activity));
        rescheduleCustomerModel.setLng(AppPreferences.getInstance().getCurrentLocationLong(activity));
        rescheduleCustomerModel.setSource("phlebo_app");
        rescheduleCustomerModel.setAndroid_version_code(AppUtils.getOsVersion());
        rescheduleCustomerModel.setDevice_imei(AppUtils.getImei(activity));
        rescheduleCustomerModel.setDevice_model(AppUtils.getDeviceName());

        RequestClass requestClass = new RequestClass();
        requestClass.setData(rescheduleCustomerModel);
        // The response is parsed as TimeSlotResponse only to read isSuccess and reschedule_call.
        GenericRequest<TimeSlotResponse> timeSlotRequest = new GenericRequest<TimeSlotResponse>(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "phlebos_rest_api/check_reschedule_api_call",
                TimeSlotResponse.class, requestClass,
                response -> {
                    AppUtils.dismissDialogSafely(activity, progressDialog);
                    if (response.isSuccess()) {
                        // Only a value of 2 shows the switch. Any other value hides it and
                        // unchecks it, so a switch left on from an earlier selection cannot route
                        // to V2 and the slot card returns.
                        rescheduleCallType = response.getReschedule_call();
                        if (response.getReschedule_call() == 2)
                            switchLayout.setVisibility(View.VISIBLE);
                        else {
                            switchLayout.setVisibility(View.GONE);
                            rescheduleSwitch.setChecked(false);
                        }
                    }
                },
                error -> {
                    // On network failure the switch and rescheduleCallType keep their previous
                    // values.
                    AppUtils.dismissDialogSafely(activity, progressDialog);
                    ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
                }
        );
        PhleboApplication.getVolleyQueue().add(timeSlotRequest);
    }

    /**
     * Loads the reschedule reasons through the generic domain-values endpoint with domain_type
     * reschedule_reason; onReasonsLoaded fills the reason spinner.
     */
    private void fetchRescheduleReasons() {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setDomain_type("reschedule_reason");

        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);
        GenericRequest<CancellationReasons> timeSlotRequest = new GenericRequest<>(
                activity,
                Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Common_api/getDomainNameValuesByType",
                CancellationReasons.class,
                requestClass,
                this::onReasonsLoaded,
                this::onReasonsError
        );
        PhleboApplication.getVolleyQueue().add(timeSlotRequest);
    }

    /**
     * Loads slots for one date, which must be in yyyy-MM-dd form, for this booking, locality and
     * order price; onTimeSlotsLoaded replaces the spinner contents.
     */
    private void fetchTimeSlots(String date, String localityId) {
        AppUtils.showDialogSafely(activity, progressDialog);

        SlotRequest slotRequest = new SlotRequest();

        slotRequest.setPhlebo_id(AppPreferences.getInstance().getUserId(activity));

        slotRequest.setLocality_id(localityId);
        slotRequest.setBooking_id(bookingId);
        slotRequest.setSource("phlebo_app");
        slotRequest.setCollection_date(date);
        Logger.log(TAG, "fetchTimeSlots mOrderDetails.getOrderPrice() : " + orderPrice);
        slotRequest.setOrder_price(orderPrice);
        RequestClass requestClass = new RequestClass();
        requestClass.setData(slotRequest);
        GenericRequest<TimeSlotResponse> timeSlotRequest = new GenericRequest<TimeSlotResponse>(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Common_api/getMySlots",
                TimeSlotResponse.class, requestClass,
                this::onTimeSlotsLoaded,
                this::onTimeSlotsError
        );
        PhleboApplication.getVolleyQueue().add(timeSlotRequest);
    }

    /**
     * Loads how many days ahead a reschedule may go, through the same domain-values endpoint as
     * the reasons. The value is read from the first entry's text.
     */
    private void fetchAllowedDays() {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setDomain_type("booking_allowed_for_next_days");
        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);
        GenericRequest<CancellationReasons> timeSlotRequest = new GenericRequest<>(
                activity,
                Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Common_api/getDomainNameValuesByType",
                CancellationReasons.class,
                requestClass,
                this::onAllowedDaysLoaded,
                this::onAllowedDaysError
        );
        PhleboApplication.getVolleyQueue().add(timeSlotRequest);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: the date field, the SMS-resend and call links, the reschedule
        // button, and the OTP submit button.
        switch (v.getId()) {
            case R.id.id_reschedule_date:
                Logger.log("DevTag","case R.id.id_reschedule_date:");

                // Built on demand if the allowed-days response has not yet done it, in which case
                // the default limit of 3 days applies.
                if (datePickerDialog == null)
                    setupDatePicker();
                if (datePickerDialog != null)
                    datePickerDialog.show();
                break;

            case R.id.id_mobile_resend_otp:
                // Confirms a new SMS code. On OK it restarts the 30-second timer before
                // requesting, so the links stay hidden until it ends again.
                new TwoButtonDialog(activity,
                        activity.getResources().getString(R.string.new_otp_request_hdr),
                        activity.getResources().getString(R.string.new_otp_request_msg),
                        activity.getResources().getString(R.string.upper_ok), "",
                        new TwoButtonDialog.Listener() {
                            @Override
                            public void onYesClick(final TwoButtonDialog dialog) {
                                otpTimer.start();
                                requestOtp(activity, bookingId, true);
                                dialog.dismiss();
                            }

                            @Override
                            public void onNoClick(TwoButtonDialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onCloseClick(TwoButtonDialog dialog) {
                            }

                        }, false, true);

                break;

            case R.id.get_otp_via_call:
                // Same as the SMS case, but the request asks for the code by phone call.
                new TwoButtonDialog(activity,
                        activity.getResources().getString(R.string.new_otp_request_hdr),
                        activity.getResources().getString(R.string.new_otp_call_request_msg),
                        activity.getResources().getString(R.string.upper_ok), "",
                        new TwoButtonDialog.Listener() {
                            @Override
                            public void onYesClick(final TwoButtonDialog dialog) {
                                otpTimer.start();
                                requestOtp(activity, bookingId, false);
                                dialog.dismiss();
                            }

                            @Override
                            public void onNoClick(TwoButtonDialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onCloseClick(TwoButtonDialog dialog) {
                            }

                        }, false, true);

                break;

            case R.id.id_button_reschedule:
                // Compared case-insensitively with the reschedule string. Any other text, i.e.
                // "Clear All" after an OTP was sent, reloads the whole screen instead.
                if (actionButton.getText().toString().equalsIgnoreCase(getString(R.string.reschedule))) {
                    // Customer mode needs at least one flagged customer before anything is sent.
                    if (!bookingRadio.isChecked()) {
                        ArrayList<String> customerIdList = new ArrayList<>();

                        for (int x = 0; x < customerList.size(); x++) {
                            Logger.log("DevTag", "customerList.get(i).isCustomerSelected() : " + customerList.get(x).isCustomerSelected());
                            if (customerList.get(x).isCustomerSelected()) {
                                customerIdList.add(customerList.get(x).getCustomerid());
                            }
                        }

                        if (customerIdList.size() == 0) {
                            ToastUtils.showToastMessage(activity, "Please select at least one customer for reschedule", Toast.LENGTH_LONG);
                            return;
                        }
                    }

                    // Date and slot are checked when the slot card is visible or an OTP is
                    // required. Position 0 is the null-id placeholder, so it counts as no slot
                    // chosen.
                    if (slotLayout.getVisibility() == View.VISIBLE || rescheduleWithOtp) {
                        if (!dateSelected) {
                            ToastUtils.showToastRes(activity, R.string.select_date, Toast.LENGTH_SHORT);
                            // Break leaves the switch statement, so nothing is sent after a failed
                            // check.
                            break;
                        }
                        if (timeSpinner.getSelectedItemPosition() == 0) {
                            ToastUtils.showToastRes(activity, R.string.select_time, Toast.LENGTH_SHORT);
                            break;
                        }
                    }
                    // Checking for <= 0 catches both the "Select reason" placeholder at 0 and the
                    // -1 a spinner reports when the reasons have not loaded.
                    if (reasonSpinner.getSelectedItemPosition() <= 0) {
                        ToastUtils.showToastRes(activity, R.string.select_reschedule_reason, Toast.LENGTH_SHORT);
                        break;
                    }
                    // Order of routing: an OTP requirement wins; then V2 needs reschedule_call 2
                    // with the switch shown and on; otherwise the standard submit runs with the
                    // chosen slot and no OTP.
                    if (rescheduleWithOtp) {
                        requestOtp(activity, bookingId, true);
                    } else {
                        if (rescheduleCallType == 2 && switchLayout.getVisibility() == View.VISIBLE && rescheduleSwitch.isChecked()) {
                            submitRescheduleV2();
                        } else {
                            submitReschedule((TimeSlotResponse.TimeSlot) timeSpinner.getSelectedItem(), "");
                        }
                    }
                } else {
                    restartActivity();
                }
                break;

            case R.id.id_user_mobile_action_btn:

                // An empty entry is rejected; otherwise the code entered is sent with the
                // currently selected slot.
                if (otpEditText.getText().toString().isEmpty() && otpEditText.getText().toString().equalsIgnoreCase("")) {
                    ToastUtils.showToastMessage(activity, "Please enter a code", Toast.LENGTH_SHORT);
                    break;
                }
                Logger.log("DevTag", "bookingRadioButton.isChecked() : " + bookingRadio.isChecked());
                submitReschedule((TimeSlotResponse.TimeSlot) timeSpinner.getSelectedItem(), otpEditText.getText().toString());
                break;
        }
    }

    /**
     * Builds the picker, or rebuilds it, with today as its lowest date and the end of day
     * maxDaysAhead days ahead as its highest. It also resets selectedCalendar to tomorrow, so a
     * rebuild discards an earlier pick.
     */
    private void setupDatePicker() {
        minCalendar = Calendar.getInstance();
        minCalendar.add(Calendar.DATE, 0);
        selectedCalendar = Calendar.getInstance();
        selectedCalendar.add(Calendar.DATE, 1);
        // The dialog opens on today's date, which is the minimum.
        datePickerDialog = new DatePickerDialog(activity, dateSetListener,
                minCalendar.get(Calendar.YEAR), minCalendar.get(Calendar.MONTH), minCalendar.get(Calendar.DAY_OF_MONTH));

        Calendar calendar = Calendar.getInstance();
        // With maxDaysAhead 3, the limit is 23:59:59 three days from now, so that whole day stays
        // selectable.
        calendar.add(Calendar.DATE, maxDaysAhead);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);

        datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        datePickerDialog.getDatePicker().setMinDate(minCalendar.getTimeInMillis());
    }

    /**
     * Sends the OTP request for the chosen slot, reason and customers. The slot id comes from the
     * spinner, so the placeholder sends a null id, and the reason spinner must hold a Reason item
     * for the cast. The parameter activity shadows the field and is the one used to create the
     * dialog and build the response callback.
     */
    private void requestOtp(final Activity activity, String bookingId, final boolean viaSms) {
        // This request uses its own dialog, so the handlers dismiss this one and not the shared
        // field.
        final ProgressDialog progressDialog = AppUtils.createProgressDialog(activity, "Please wait");
        AppUtils.showDialogSafely(this.activity, progressDialog);
        RescheduleCustomerModel rescheduleCustomerModel = new RescheduleCustomerModel();
        rescheduleCustomerModel.setBookingId(bookingId);
        rescheduleCustomerModel.setSlotId(((TimeSlotResponse.TimeSlot) timeSpinner.getSelectedItem()).getId());
        // The country code is fixed to "91".
        rescheduleCustomerModel.setCountryCode("91");

        rescheduleCustomerModel.setLat(AppPreferences.getInstance().getCurrentLocationLat(this.activity));
        rescheduleCustomerModel.setLng(AppPreferences.getInstance().getCurrentLocationLong(this.activity));
        rescheduleCustomerModel.setRescheduleReason(((CancellationReasons.Reason) reasonSpinner.getSelectedItem()).getReasonId());

        rescheduleCustomerModel.setPhleboId(PhleboApplication.getUserData().getUser().getUserId());
        rescheduleCustomerModel.setSource("phlebo_app");

        // The otp_type string tells the server which channel to use for the code.
        if (viaSms)
            rescheduleCustomerModel.setOtp_type("reschedule_via_sms_otp");
        else
            rescheduleCustomerModel.setOtp_type("reschedule_via_call_otp");

        ArrayList<String> customerIdList = new ArrayList<>();
        for (int x = 0; x < customerList.size(); x++) {
            Logger.log("DevTag", "customerList.get(i).isCustomerSelected() : " + customerList.get(x).isCustomerSelected());
            if (!bookingRadio.isChecked()) {
                if (customerList.get(x).isCustomerSelected()) {
                    customerIdList.add(customerList.get(x).getCustomerid());
                }
            } else {
                customerIdList.add(customerList.get(x).getCustomerid());
            }

        }
        rescheduleCustomerModel.setCustomerIds(customerIdList);

        // This returns when no customer is included, which happens only in customer mode with
        // nothing flagged.
        if (customerIdList.size() == 0) {
            ToastUtils.showToastMessage(this.activity, "Please select at least one customer for reschedule", Toast.LENGTH_LONG);
            return;
        }

        RequestClass requestClass = new RequestClass();
        requestClass.setData(rescheduleCustomerModel);

        AppUtils.showDialogSafely(this.activity, progressDialog);
        Logger.log("DevTag", "rescheduleCustomerModel data : " + new JsonSerializer().serialize(requestClass));

        // The response and error lambdas capture the local dialog and the channel, so the handler
        // can save the channel for a deferred retry.
        GenericRequest<UserData> dialogRequest = new GenericRequest<>(this.activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Booking_api/getOTPByBookingId",
                UserData.class, requestClass,
                userData -> onOtpRequestResponse(activity, progressDialog, viaSms, userData),
                error -> onOtpRequestError(progressDialog, error)
        );
        PhleboApplication.getVolleyQueue().add(dialogRequest);
    }

    /**
     * Dismisses the dialog created for that OTP request and shows the network error.
     */
    private void onOtpRequestError(ProgressDialog progressDialog, VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Checked in this order: an advance-payment flag of "1" wins even over success and defers the
     * request behind the summary screen. Success then switches the screen into code-entry mode,
     * and any other response only shows its message.
     */
    private void onOtpRequestResponse(Activity activity, ProgressDialog progressDialog, final boolean viaSms, final UserData response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (response.getUser() != null && "1".equalsIgnoreCase(response.getUser().bookingAdvancePayment)) {
            // Marks the step for onActivityResult to repeat on the same channel once the summary
            // returns.
            pendingAction = "otp";
            this.viaSms = viaSms;
            showOtpRequiredDialog(response.getMessage());
        } else if (response.isSuccess()) {
            otpTimer.start();
            resendOtpView.setVisibility(View.GONE);
            getOtpViaCallView.setVisibility(View.GONE);

            otpTimer.start();

            // Shows the OTP card and locks the slot and type cards; the new button text makes the
            // next press reload the screen.
            setCardsActive(false);
            actionButton.setText("Clear All");
            // Posted so the scroll runs after the newly shown OTP card has been laid out;
            // scrolling now would miss its height.
            scrollView.post(() -> scrollToBottom());

            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
        } else if (!response.isSuccess()) {
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Shows the server message. OK opens the summary for result code 201; Cancel only closes,
     * leaving the pending fields set.
     */
    private void showOtpRequiredDialog(String message) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> openSummary(dialog, which));
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dismissDialog(dialog, which));

        builder.show();
    }

    /**
     * Opens SummaryActivity for this booking with the reschedule flag. Request code 201 is the one
     * onActivityResult accepts without RESULT_OK. FLAG_ACTIVITY_NO_HISTORY keeps the summary out
     * of the back stack once it is left.
     */
    private void openSummary(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, SummaryActivity.class);
        intent.putExtra("booking_id", bookingId);
        intent.putExtra("is_from_reschedule", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivityForResult(intent, 201);
        dialog.dismiss();
    }

    private void scrollToBottom() {
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }

    /**
     * Posts the standard reschedule with the given slot and optional OTP. It computes the same-day
     * flag, checks the reason and the customer selection, and then sends device and location
     * details. Returning early on a failed check sends nothing.
     */
    private void submitReschedule(final TimeSlotResponse.TimeSlot timeSlot, final String otp) {
        // If no picker exists yet, the calendars are created so the same-day test has values.
        if (minCalendar == null)
            setupDatePicker();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String minDate = sdf.format(minCalendar.getTime());
        String selectedDate = sdf.format(selectedCalendar.getTime());

        RescheduleCustomerModel rescheduleCustomerModel = new RescheduleCustomerModel();
        // Formatting to yyyy-MM-dd and parsing back drops the time of day. For example, 10:30
        // today and 18:00 today both become today's midnight and give "1", while the default
        // tomorrow gives "0". On a parse failure sameDay stays unset.
        try {
            Date first = sdf.parse(minDate);
            Date second = sdf.parse(selectedDate);
            if (first != null && first.compareTo(second) == 0) {
                rescheduleCustomerModel.setSameDay("1");
            } else {
                rescheduleCustomerModel.setSameDay("0");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // The OTP is added only when text was entered; the plain and deferred-plain submits pass
        // an empty string.
        if (!TextUtils.isEmpty(otp))
            rescheduleCustomerModel.setOtp(otp);


        // A null item means the reasons have not loaded; a null id means the "Select reason"
        // placeholder is selected.
        if (reasonSpinner.getSelectedItem() == null) {
            ToastUtils.showToastMessage(activity, "Nothing Selected!", Toast.LENGTH_SHORT);
            return;
        } else {
            if (((CancellationReasons.Reason) reasonSpinner.getSelectedItem()).getReasonId() == null) {
                ToastUtils.showToastMessage(activity, "Please select Reason!", Toast.LENGTH_SHORT);
                return;
            }
        }

        rescheduleCustomerModel.setBookingId(bookingId);
        // This is the slot passed in: the spinner's current item, or selectedSlot when resubmitted
        // from onActivityResult.
        rescheduleCustomerModel.setSlotId(timeSlot.getId());

        rescheduleCustomerModel.setLat(AppPreferences.getInstance().getCurrentLocationLat(activity));
        rescheduleCustomerModel.setLng(AppPreferences.getInstance().getCurrentLocationLong(activity));
        rescheduleCustomerModel.setRescheduleReason(((CancellationReasons.Reason) reasonSpinner.getSelectedItem()).getReasonId());
        rescheduleCustomerModel.setPhleboId(PhleboApplication.getUserData().getUser().getUserId());
        rescheduleCustomerModel.setSource("phlebo_app");
        rescheduleCustomerModel.setAndroid_version_code(AppUtils.getOsVersion());
        rescheduleCustomerModel.setDevice_imei(AppUtils.getImei(activity));
        rescheduleCustomerModel.setDevice_model(AppUtils.getDeviceName());

        ArrayList<String> customerIdList = new ArrayList<>();
        for (int x = 0; x < customerList.size(); x++) {
            Logger.log("DevTag", "customerList.get(i).isCustomerSelected() : " + customerList.get(x).isCustomerSelected());
            if (!bookingRadio.isChecked()) {
                if (customerList.get(x).isCustomerSelected()) {
                    customerIdList.add(customerList.get(x).getCustomerid());
                }
            } else {
                customerIdList.add(customerList.get(x).getCustomerid());
            }

        }

        if (customerIdList.size() == 0) {
            ToastUtils.showToastMessage(activity, "Please select at least one customer for reschedule", Toast.LENGTH_LONG);
            return;
        }

        rescheduleCustomerModel.setCustomerIds(customerIdList);

        RequestClass requestClass = new RequestClass();
        requestClass.setData(rescheduleCustomerModel);

        // Uses the shared dialog; onRescheduleResponse and onRescheduleError dismiss it.
        AppUtils.showDialogSafely(this.activity, progressDialog);
        // The request body carries the OTP when one was entered; keep it out of the log
        if (TextUtils.isEmpty(otp))
            Logger.log("DevTag", "rescheduleCustomerModel data : " + new JsonSerializer().serialize(requestClass));

        // The response lambda keeps the slot and OTP so that a deferred resubmit can reuse them.
        GenericRequest<UserData> dialogRequest = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "phlebos_rest_api/reschedule_orders_by_customer",
                UserData.class, requestClass,
                userData -> onRescheduleResponse(timeSlot, otp, userData),
                this::onRescheduleError
        );
        PhleboApplication.getVolleyQueue().add(dialogRequest);
    }


    /**
     * Same checks and body as submitReschedule but without a slot id or an OTP, sent to the v2
     * endpoint. It runs only from the switch path in onClick.
     */
    private void submitRescheduleV2() {
        if (minCalendar == null)
            setupDatePicker();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String minDate = sdf.format(minCalendar.getTime());
        String selectedDate = sdf.format(selectedCalendar.getTime());

        RescheduleCustomerModel rescheduleCustomerModel = new RescheduleCustomerModel();
        try {
            Date first = sdf.parse(minDate);
            Date second = sdf.parse(selectedDate);
            if (first != null && first.compareTo(second) == 0) {
                rescheduleCustomerModel.setSameDay("1");
            } else {
                rescheduleCustomerModel.setSameDay("0");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }


        if (reasonSpinner.getSelectedItem() == null) {
            ToastUtils.showToastMessage(activity, "Nothing Selected!", Toast.LENGTH_SHORT);
            return;
        } else {
            if (((CancellationReasons.Reason) reasonSpinner.getSelectedItem()).getReasonId() == null) {
                ToastUtils.showToastMessage(activity, "Please select Reason!", Toast.LENGTH_SHORT);
                return;
            }
        }

        rescheduleCustomerModel.setBookingId(bookingId);

        rescheduleCustomerModel.setLat(AppPreferences.getInstance().getCurrentLocationLat(activity));
        rescheduleCustomerModel.setLng(AppPreferences.getInstance().getCurrentLocationLong(activity));
        rescheduleCustomerModel.setRescheduleReason(((CancellationReasons.Reason) reasonSpinner.getSelectedItem()).getReasonId());
        rescheduleCustomerModel.setPhleboId(PhleboApplication.getUserData().getUser().getUserId());
        rescheduleCustomerModel.setSource("phlebo_app");
        rescheduleCustomerModel.setAndroid_version_code(AppUtils.getOsVersion());
        rescheduleCustomerModel.setDevice_imei(AppUtils.getImei(activity));
        rescheduleCustomerModel.setDevice_model(AppUtils.getDeviceName());

        ArrayList<String> customerIdList = new ArrayList<>();
        for (int x = 0; x < customerList.size(); x++) {
            Logger.log("DevTag", "customerList.get(i).isCustomerSelected() : " + customerList.get(x).isCustomerSelected());
            if (!bookingRadio.isChecked()) {
                if (customerList.get(x).isCustomerSelected()) {
                    customerIdList.add(customerList.get(x).getCustomerid());
                }
            } else {
                customerIdList.add(customerList.get(x).getCustomerid());
            }

        }

        if (customerIdList.size() == 0) {
            ToastUtils.showToastMessage(activity, "Please select at least one customer for reschedule", Toast.LENGTH_LONG);
            return;
        }

        rescheduleCustomerModel.setCustomerIds(customerIdList);

        RequestClass requestClass = new RequestClass();
        requestClass.setData(rescheduleCustomerModel);

        AppUtils.showDialogSafely(this.activity, progressDialog);
        Logger.log("DevTag", "rescheduleCustomerModel data : " + new JsonSerializer().serialize(requestClass));

        // Handled by the V2 callbacks, which have no advance-payment branch.
        GenericRequest<UserData> dialogRequest = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "phlebos_rest_api/reschedule_orders_by_customer_v2",
                UserData.class, requestClass,
                this::onRescheduleV2Response,
                this::onRescheduleV2Error
        );
        PhleboApplication.getVolleyQueue().add(dialogRequest);
    }

    private void onRescheduleV2Error(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Checked in this order: phleboStatus zero shows an error dialog; slot_available "0" forces a
     * reload; a failed response shows a toast; completeReschedule 1 ends at home. Any other
     * success builds a result intent for the caller.
     */
    private void onRescheduleV2Response(UserData response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (response == null) return;
        // This is the first branch that matches, so the later flags are ignored when the status is
        // zero.
        if (!AppUtils.isNotZero(response.getPhleboStatus())) {
            DialogUtils.showErrorDialog(activity, response.getMessage());
        } else if ("0".equalsIgnoreCase(response.getSlot_available())) {
            // The dialog cannot be cancelled, so its OK, which reloads the screen, is the only
            // exit.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(response.getMessage())
                    .setCancelable(false)
                    .setPositiveButton("OK", (dialog, which) -> onSlotUnavailableV2Confirmed(dialog, which));

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } else if (!response.isSuccess()) {
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
        } else if (response.getUser() != null && response.getUser().getCompleteReschedule() == 1) {
            // A refund flag of "1" shows the refund message with the coupon-adjustment title
            // instead of the normal result, and its OK goes home.
            if (response.getWalletRefundResponse() != null && "1".equalsIgnoreCase(response.getWalletRefundResponse().getRefundIfAny())) {
                Logger.log(TAG,"Put refundAny :");
                showRefundDialog(response.getWalletRefundResponse().getRefundMsg(), getString(R.string.coupon_adjustment));
                return;
            }
            // Passing true sends the OK to MainActivity; the null intent is never used on that
            // path.
            showResultDialog(response.getMessage(), true, null);
        } else {
            // The result extras are all strings "1" or "0". REFUND_ANY is added only when a wallet
            // refund object is present.
            Intent intent = new Intent();
            intent.putExtra("message", response.getMessage());
            if (response.getCouponAdjustment() == 1)
                intent.putExtra("coupon_adjustment", "1");
            else
                intent.putExtra("coupon_adjustment", "0");

            if (response.getUpsellAdjusted() == 1) {
                intent.putExtra("upsell_adjusted", "1");
                intent.putExtra("upsell_msg", response.getUpsellMsg());
            } else {
                intent.putExtra("upsell_adjusted", "0");
            }
            if (response.getWalletRefundResponse() != null) {
                if ("1".equalsIgnoreCase(response.getWalletRefundResponse().getRefundIfAny())) {
                    intent.putExtra("REFUND_ANY", "1");
                    Logger.log(TAG,"Put refundAny :");
                    intent.putExtra("REFUND_MSG", response.getWalletRefundResponse().getRefundMsg());
                } else {
                    intent.putExtra("REFUND_ANY", "0");
                }
            }

            // In booking mode the OK goes home; in customer mode it returns RESULT_OK with these
            // extras to the caller.
            showResultDialog(response.getMessage(), bookingRadio.isChecked(), intent);
        }
    }

    /**
     * Closes the slot-unavailable dialog and reloads the screen with its original intent.
     */
    private void onSlotUnavailableV2Confirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        restartActivity();
    }

    /**
     * Every toggle in the customer list repeats the server check, so the V2 switch always reflects
     * the current selection.
     */
    @Override
    public void onCustomerSelectionChanged(int position, boolean isSelected) {
        checkRescheduleCall(position);
    }

    private void onRescheduleError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Handles the standard submit response with the same branch order as the V2 handler. Between
     * the completed and the general cases it adds an advance-payment branch, which saves this slot
     * and OTP and shows the summary prompt. After the summary returns, onActivityResult resubmits
     * with them.
     */
    private void onRescheduleResponse(TimeSlotResponse.TimeSlot timeSlot, String otp, UserData response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (response == null) return;
        if (!AppUtils.isNotZero(response.getPhleboStatus())) {
            DialogUtils.showErrorDialog(activity, response.getMessage());
        } else if ("0".equalsIgnoreCase(response.getSlot_available())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(response.getMessage())
                    .setCancelable(false)
                    .setPositiveButton("OK", (dialog, which) -> onSlotUnavailableConfirmed(dialog, which));

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } else if (!response.isSuccess()) {
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
        } else if (response.getUser() != null && response.getUser().getCompleteReschedule() == 1) {
            if (response.getWalletRefundResponse() != null && "1".equalsIgnoreCase(response.getWalletRefundResponse().getRefundIfAny())) {
                Logger.log(TAG,"Put refundAny :");
                showRefundDialog(response.getWalletRefundResponse().getRefundMsg(), getString(R.string.coupon_adjustment));
                return;
            }
            showResultDialog(response.getMessage(), true, null);

        } else if (response.getUser() != null && "1".equalsIgnoreCase(response.getUser().bookingAdvancePayment)) {
            selectedSlot = timeSlot;
            // An empty OTP is not "otp", so onActivityResult takes the resubmit path with it.
            pendingAction = otp;
            showOtpRequiredDialog(response.getMessage());
        } else {
            Intent intent = new Intent();
            intent.putExtra("message", response.getMessage());
            if (response.getCouponAdjustment() == 1)
                intent.putExtra("coupon_adjustment", "1");
            else
                intent.putExtra("coupon_adjustment", "0");

            if (response.getUpsellAdjusted() == 1) {
                intent.putExtra("upsell_adjusted", "1");
                intent.putExtra("upsell_msg", response.getUpsellMsg());
            } else {
                intent.putExtra("upsell_adjusted", "0");
            }

            if (response.getWalletRefundResponse() != null) {
                if ("1".equalsIgnoreCase(response.getWalletRefundResponse().getRefundIfAny())) {
                    intent.putExtra("REFUND_ANY", "1");
                    Logger.log(TAG,"Put refundAny :");
                    intent.putExtra("REFUND_MSG", response.getWalletRefundResponse().getRefundMsg());
                } else {
                    intent.putExtra("REFUND_ANY", "0");
                }
            }

            // Booking mode goes home on OK; customer mode returns the intent to the caller.
            showResultDialog(response.getMessage(), bookingRadio.isChecked(), intent);
        }
    }

    private void onSlotUnavailableConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        restartActivity();
    }

    /**
     * Replaces every slot. A failed response leaves only "No slot available" at position 0, so the
     * time check keeps failing. Success clears slotsPending and puts the placeholder in front of
     * the server's list, which is changed in place.
     */
    private void onTimeSlotsLoaded(TimeSlotResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        timeSlotAdapter.clear();
        if (!response.isSuccess()) {
            timeSlotAdapter.add(new TimeSlotResponse.TimeSlot(null, "No slot available", ""));
        } else {
            slotsPending = false;
            response.getTimeSlots().add(0, new TimeSlotResponse.TimeSlot(null, "Select time slot", ""));
            timeSlotAdapter.addAll(response.getTimeSlots());
        }
    }

    private void onTimeSlotsError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Booking mode hides the customer list and the V2 switch and unchecks it. Customer mode shows
     * the list and clears every selection, so customers must be picked again, and the switch stays
     * as it was until the next check call.
     */
    private void onRescheduleTypeChanged(TextView selectCustomerText, RecyclerView customerRecyclerView,
                                         RadioGroup group, int checkedId) {
        if (checkedId == bookingRadio.getId()) {
            selectCustomerText.setVisibility(View.GONE);
            customerRecyclerView.setVisibility(View.GONE);

            switchLayout.setVisibility(View.GONE);
            rescheduleSwitch.setChecked(false);

        } else {

            selectCustomerText.setVisibility(View.VISIBLE);
            customerRecyclerView.setVisibility(View.VISIBLE);

            for (int i = 0; i < customerList.size(); i++) {
                customerList.get(i).setCustomerSelected(false);
            }
            customerAdapter.notifyDataSetChanged();

        }
    }

    /**
     * On failure the spinner keeps its contents; before the first load it is empty, so the reason
     * check sees -1 and blocks submitting.
     */
    private void onReasonsLoaded(CancellationReasons response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (!response.isSuccess()) {
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
        } else {
            reasonAdapter.clear();
            // The placeholder with a null id is put at position 0, which submitReschedule and
            // submitRescheduleV2 both reject.
            response.getReasons().add(0, new CancellationReasons.Reason(null, "Select reason"));
            reasonAdapter.addAll(response.getReasons());
        }
    }

    private void onReasonsError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Requires at least one entry whose text is an integer; for example "5" makes the end of day
     * five days ahead the last choice. Other text throws NumberFormatException and an empty list
     * throws IndexOutOfBoundsException. The picker is then rebuilt, which resets selectedCalendar
     * to tomorrow.
     */
    private void onAllowedDaysLoaded(CancellationReasons response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (!response.isSuccess()) {
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
        } else {
            maxDaysAhead = Integer.parseInt(response.getReasons().get(0).getReason());
            setupDatePicker();
        }
    }

    private void onAllowedDaysError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Reloads the screen by starting the host activity again with its own intent, extras included,
     * and finishing the current instance.
     */
    private void restartActivity() {
        startActivity(activity.getIntent());
        activity.finish();
    }

    /**
     * Stores the picked day, shows it in the field and loads that day's slots.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // The picker's month is zero-based, like Calendar.MONTH, so it is stored unchanged.
            selectedCalendar.set(Calendar.DATE, dayOfMonth);
            selectedCalendar.set(Calendar.MONTH, month);
            selectedCalendar.set(Calendar.YEAR, year);

            // selectedCalendar keeps the picked year, so the comparison, the weekday and the
            // same-day flag all use the picked date.
            Date minDate = minCalendar.getTime();
            Date selectedDate = selectedCalendar.getTime();

            // A day before minCalendar gets a toast and keeps the old field text and slots. The
            // toast names the day before the minimum, e.g. a minimum on day 10 prints "after 9"
            // and the month.
            if (selectedDate.before(minDate)) {
                ToastUtils.showToastMessage(activity, "Please select date after " +
                        (minCalendar.get(Calendar.DATE) - 1) + " " + monthFormat.format(minDate), Toast.LENGTH_SHORT);
                dateSelected = true;
                return;
            }

            SimpleDateFormat weekFormat = new SimpleDateFormat("EEEE", Locale.getDefault());

            // The field shows day, short month and year from the picker values, after the weekday
            // computed from selectedCalendar.
            String date = dayOfMonth + " " + monthFormat.format(selectedDate) + " " + year;
            String dayOfWeek = weekFormat.format(selectedCalendar.getTime());
            dateEditText.setText(dayOfWeek + ", " + date);

            dateSelected = true;
            // Loading slots for the new date replaces the spinner, so a slot chosen for the old
            // date is lost.
            fetchTimeSlots(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(selectedDate), localityId);
        }

    };


    /**
     * The dialog cannot be cancelled, so its OK, which goes to the home screen, is the only exit.
     */
    private void showRefundDialog(String message, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", (dialog, which) -> navigateToHome(dialog, which));

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Opens MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which drops activities above an existing
     * MainActivity in the task, and then finishes the host.
     */
    private void navigateToHome(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        activity.finish();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * The dialog cannot be cancelled. isBookingReschedule chooses between going home and returning
     * the intent to the caller.
     */
    private void showResultDialog(String message, boolean isBookingReschedule, Intent intent) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> onResultDialogConfirmed(isBookingReschedule, intent, dialog, which));
        builder.show();
    }

    /**
     * True starts MainActivity with CLEAR_TOP without finishing the host here. False sets
     * RESULT_OK with the given extras and finishes the host, so the caller's onActivityResult
     * receives them.
     */
    private void onResultDialogConfirmed(boolean shouldStartActivity, Intent intent, DialogInterface dialog, int which) {
        if (shouldStartActivity) {
            Intent newIntent = new Intent(getActivity(), MainActivity.class);
            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(newIntent);
        } else {
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
        dialog.dismiss();
    }
}
