/*
 * Full-screen dialog fragment that moves a booking to a new date and time slot with a chosen
 * reason, optionally behind an OTP check. On creation it reads the booking details from its
 * arguments and asks the server how many days ahead booking is allowed, which sets the date
 * picker's range. Once the view exists it loads reschedule reasons, and it loads time slots for
 * the initial date and for each date picked. Reschedule validates date, slot and reason, then
 * either sends the request at once or requests an OTP, shows the OTP panel and runs a 30-second
 * resend countdown. The request goes to one of two endpoints depending on whether a customer id
 * was passed, and each response handler closes the progress dialog before it decides between an
 * error, a refund notice, returning a result or going to the home screen.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.MainActivity;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.CancellationReasons;
import com.tortarex.phlebo.model.CustomerInfo;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.Response;
import com.tortarex.phlebo.model.SlotRequest;
import com.tortarex.phlebo.model.TimeSlotResponse;
import com.tortarex.phlebo.model.UserData;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class RescheduleOrderDialog extends DialogFragment {
    private static final String LOG_TAG = "Zk0";
    /**
     * Package-private so SmsOtpListener and CallOtpListener can pass it to requestOtp.
     */
    String bookingId;
    /**
     * Host activity cached in onCreate; it is the context for requests, toasts and alerts, and the
     * OTP listeners read it too.
     */
    Activity activity;
    /**
     * Shared by the reasons, slots, allowed-days and reschedule requests; requestOtp creates its
     * own instead.
     */
    private ProgressDialog progressDialog;
    private String orderPrice;
    /**
     * When true, Reschedule first requests an SMS OTP, and the reschedule request is sent later
     * from the verify button.
     */
    private boolean rescheduleWithOtp;
    /**
     * Set to the current time by setupDatePicker; it is the picker's lower bound, the initially
     * shown date and the reference for the same-day flag.
     */
    private Calendar minDateCalendar;
    /**
     * Receives the picked day, month and year while keeping the time of day from when
     * setupDatePicker created it.
     */
    private Calendar selectedCalendar;
    /**
     * Set to the minimum date in onViewCreated; onResume formats it when slots are still pending.
     */
    private Date selectedDate;
    /**
     * Cleared by an out-of-range pick; onRescheduleClicked refuses to continue while it is false.
     */
    private boolean dateSelected;
    private String localityId;
    private DatePickerDialog datePickerDialog;
    private ArrayAdapter<CancellationReasons.Reason> reasonAdapter;
    private Spinner reasonSpinner;
    /**
     * Position 0 holds a placeholder entry, which onRescheduleClicked treats as no slot chosen.
     */
    private ArrayAdapter<TimeSlotResponse.TimeSlot> timeSlotAdapter;
    /**
     * Set true when the view is created and cleared by the first successful slot response; while
     * true, onResume fetches slots again.
     */
    private boolean slotsPending;
    private View dateView;

    /**
     * Package-private so the OTP listeners can restart it before a resend.
     */
    CountDownTimer countdownTimer;

    private TextView resendOtpView;
    private TextView getOtpViaCallView;
    private TextView countdownTextView;

    private String customerId;
    private CustomerInfo.CustomerBookingInfo customerBookingInfo;

    /**
     * Three-letter month name in the device locale, used for the date text and the range warning.
     */
    private SimpleDateFormat monthFormat = new SimpleDateFormat("MMM", Locale.getDefault());
    private DatePickerDialog.OnDateSetListener dateSetListener =
        new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Date date;
                // Calendar fields set this way are recomputed lazily on getTime, so the order of
                // these three calls does not change the result.
                selectedCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                selectedCalendar.set(Calendar.MONTH, month);
                selectedCalendar.set(Calendar.YEAR, year);
                Date minDate = minDateCalendar.getTime();
                // The date is captured after the day, month and year are set, so the range check,
                // the summary text and the slot request all use the year that was picked.
                date = selectedCalendar.getTime();
                // Picking the minimum day itself passes, because selectedCalendar was created just
                // after minDateCalendar and so its time of day is not earlier.
                if (date.before(minDate)) {
                    ToastUtils.showToastMessage(activity, "Please select date after " + (
                        minDateCalendar.get(Calendar.DAY_OF_MONTH) - 1) + " " + monthFormat
                        .format(minDate), Toast.LENGTH_SHORT);
                    dateSelected = false;
                    // Returns before touching the date text, so the previously shown date stays on
                    // screen.
                    return;
                }

                // dayOfMonth is not zero-padded, so day 5 shows as "5", unlike the "dd" pattern
                // used for the first display in onViewCreated.
                String dateSummary = dayOfMonth + " " + monthFormat.format(date) + " " + year;
                DateFormat dateFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
                String dayName = dateFormat.format(selectedCalendar.getTime());
                ((TextView) dateView.findViewById(R.id.txv_day)).setText(dayName);
                ((TextView) dateView.findViewById(R.id.txv_date)).setText(dateSummary);
                dateSelected = true;
                // The server date uses Locale.US so the digits stay ASCII whatever the device
                // locale is.
                fetchTimeSlots(
                    new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date),
                    localityId);
            }
        };
    /**
     * Default number of days after today that the picker allows; onBookingAllowedLoaded replaces
     * it with the server value.
     */
    private int maxDaysAhead = 3;

    /**
     * Posts a domain-value lookup of type reschedule_reason; onReasonsLoaded fills the reason
     * spinner from the answer, and onReasonsError toasts the error.
     */
    private void fetchRescheduleReasons() {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest phlebo = new PhleboGeneralRequest();
        phlebo.setDomain_type("reschedule_reason");

        RequestClass model = new RequestClass();
        model.setData(phlebo);

        GenericRequest request = new GenericRequest<>(activity, Method.POST,
            PhleboApplication.getApiConfig().getBaseUrl() + "Common_api/getDomainNameValuesByType",
            CancellationReasons.class, model, response -> onReasonsLoaded(response),
            error -> onReasonsError(error));
        PhleboApplication.getVolleyQueue().addToRequestQueue(request);
    }

    /**
     * Asks for the slots on the given yyyy-MM-dd date for this phlebo, locality and order price;
     * onTimeSlotsLoaded replaces the slot spinner's items.
     */
    private void fetchTimeSlots(String selectedDate, String localityId) {
        AppUtils.showDialogSafely(activity, progressDialog);
        Map<String, String> params = new HashMap<>();
        SlotRequest phlebo = new SlotRequest();
        phlebo.setPhlebo_id((AppPreferences.getInstance().getUserId(activity)));
        phlebo.setLocality_id(localityId);
        phlebo.setSource("phlebo_app");
        phlebo.setCollection_date(selectedDate);
        Logger.d(LOG_TAG, "fetchTimeSlots mOrderDetails.getOrderPrice() : " + orderPrice);
        phlebo.setOrder_price(orderPrice);
        Logger.d(LOG_TAG,
            "fetchTimeSlots CustomerDetailsFragment : " + new JsonSerializer().toJson(params));
        RequestClass model = new RequestClass();
        model.setData(phlebo);

        GenericRequest request = new GenericRequest<>(activity, Method.POST,
            PhleboApplication.getApiConfig().getBaseUrl() + "Common_api/getMySlots", TimeSlotResponse.class,
            model, response -> onTimeSlotsLoaded(response),
            error -> onTimeSlotsError(error));
        PhleboApplication.getVolleyQueue().addToRequestQueue(request);
    }

    /**
     * Uses the same lookup endpoint and response type as the reasons call, but
     * onBookingAllowedLoaded reads the first returned item's text as a day count.
     */
    private void fetchBookingAllowedDays() {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest phlebo = new PhleboGeneralRequest();
        phlebo.setDomain_type("booking_allowed_for_next_days");

        RequestClass model = new RequestClass();
        model.setData(phlebo);

        GenericRequest request = new GenericRequest<>(activity, Method.POST,
            PhleboApplication.getApiConfig().getBaseUrl() + "Common_api/getDomainNameValuesByType",
            CancellationReasons.class, model, response -> onBookingAllowedLoaded(response),
            error -> onBookingAllowedError(error));
        PhleboApplication.getVolleyQueue().addToRequestQueue(request);
    }

    /**
     * Non-cancelable alert whose title is the amount argument; its only button leaves through
     * onOkNavigateHome, so the user cannot stay on this screen after a refund notice.
     */
    private void showRefundDialog(String message, String amount) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(amount).setMessage(message).setCancelable(false)
            .setPositiveButton("OK",
                (dialog, which) -> onOkNavigateHome(dialog, which));

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached because later network callbacks and the OTP listeners use this field rather than
        // calling getActivity().
        activity = getActivity();

        Logger.d("API123", "onCreate");
        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");

        Bundle bundle = getArguments();
        // Without arguments every field stays null or false, so no OTP is required and the booking
        // endpoint is chosen.
        if (bundle != null) {
            bundle.getBoolean("fullScreen");
            localityId = bundle.getString("localityId");
            orderPrice = bundle.getString("orderPrice");
            rescheduleWithOtp = bundle.getBoolean("rescheduleWithOtp");
            bookingId = bundle.getString("booking_id");
            customerId = bundle.getString("customer_id");
            customerBookingInfo = (CustomerInfo.CustomerBookingInfo) bundle
                .getSerializable("customer_list");
        }
        // Full-screen light theme with no title bar; DialogFragment style has to be set before the
        // dialog is created, which is why it is done in onCreate.
        setStyle(0, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        // Sent before the view exists; if it answers first, setupDatePicker runs from its handler,
        // otherwise onViewCreated builds the picker with the default of three days and the later
        // answer rebuilds it.
        fetchBookingAllowedDays();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_reschedule_order, container, false);
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown so its callbacks do not update views that are being torn down.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onViewCreated, so this is where the first slot load for the initial
        // date happens, and it repeats on each resume until a slot answer succeeds.
        if (slotsPending) {
            fetchTimeSlots(
                new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(selectedDate),
                localityId);
        }
    }

    private void setupDatePicker() {
        // Calling this again resets both calendars to the current time and builds a new
        // DatePickerDialog.
        minDateCalendar = Calendar.getInstance();
        minDateCalendar.add(Calendar.DATE, 0);
        selectedCalendar = Calendar.getInstance();

        datePickerDialog = new DatePickerDialog(
            activity,
            dateSetListener,
            minDateCalendar.get(Calendar.YEAR),
            minDateCalendar.get(Calendar.MONTH),
            minDateCalendar.get(Calendar.DATE)
        );

        // The upper bound is the last second of the day maxDaysAhead days from now; with 3, any
        // moment on the third day ahead is still selectable.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, maxDaysAhead);
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);

        datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        datePickerDialog.getDatePicker().setMinDate(minDateCalendar.getTimeInMillis());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dateView = view.findViewById(R.id.rly_date_view);
        View timeView = view.findViewById(R.id.lly_time_view);

        TextView headerView = view.findViewById(R.id.id_dialog_box_hdr);
        headerView.setText(getString(R.string.txt_order_reschedule));

        // Set up a spinner for reschedule reasons.
        reasonSpinner = (Spinner) view.findViewById(R.id.spn_reason);
        reasonAdapter = new ArrayAdapter<>(activity, R.layout.simple_spinner_item);
        reasonAdapter.setDropDownViewResource(R.layout.simple_dropdown_item);
        reasonSpinner.setAdapter(reasonAdapter);

        // Set up a spinner for time slots.
        timeSlotAdapter = new ArrayAdapter<>(activity, R.layout.simple_spinner_item);
        timeSlotAdapter.setDropDownViewResource(R.layout.simple_dropdown_item);
        Spinner timeSlotSpinner = (Spinner) timeView.findViewById(R.id.spn_time_slots);
        timeSlotSpinner.setAdapter(timeSlotAdapter);
        // Placeholder at position 0 until the first slot answer replaces the list.
        timeSlotAdapter.add(
            new TimeSlotResponse.TimeSlot(null, "Select time slot", ""));

        // The allowed-days request may not have answered yet.
        if (minDateCalendar == null) {
            setupDatePicker();
        }
        // The minimum date is shown as the initial choice and counts as selected, so Reschedule
        // can proceed without opening the picker once a slot has loaded.
        selectedDate = minDateCalendar.getTime();
        DateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        DateFormat dateFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
        String formattedDate = sdf.format(selectedDate);
        String selectedDay = dateFormat.format(selectedDate);
        dateSelected = true;
        ((TextView) dateView.findViewById(R.id.txv_date)).setText(formattedDate);
        ((TextView) dateView.findViewById(R.id.txv_day)).setText(selectedDay);

        // The OTP panel stays hidden until onRescheduleClicked takes the OTP path.
        LinearLayout otpView = view.findViewById(R.id.id_user_mobile);
        otpView.setVisibility(View.GONE);
        otpView.setBackgroundColor(getResources().getColor(R.color.background_color));
        EditText otpEditText = otpView.findViewById(R.id.id_user_mobile_otp_txtvw);
        // Limits the OTP input to six characters; onVerifyOtpClicked does not check the length
        // itself.
        otpEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
        TextView mobileOtpTextView = otpView.findViewById(R.id.id_user_mobile_resend_otp);
        mobileOtpTextView.setVisibility(View.GONE);

        LinearLayout resendOtpLayout = otpView.findViewById(R.id.id_resend_otp_layout);
        resendOtpLayout.setVisibility(View.VISIBLE);

        TextView verifyButton = otpView.findViewById(R.id.id_user_mobile_action_btn);
        TextView otpHdrView = otpView.findViewById(R.id.id_user_mobile_hdr);
        TextView otpMsgView = otpView.findViewById(R.id.id_user_mobile_body);
        TextView otpResendHdr = otpView.findViewById(R.id.id_user_mobile_resend_otp_again);
        otpHdrView.setText(getString(R.string.otp_verification_hdr));
        otpHdrView.setVisibility(View.GONE);
        otpMsgView.setText(getString(R.string.otp_verification_msg));
        otpResendHdr.setText(getString(R.string.otp_resend_msg));

        resendOtpView = otpView.findViewById(R.id.id_mobile_resend_otp);
        countdownTextView = otpView.findViewById(R.id.id_countdown_timer);
        getOtpViaCallView = otpView.findViewById(R.id.get_otp_via_call);

        // 30-second countdown ticking once a second; when it ends it reveals the resend-by-SMS and
        // get-by-call links.
        countdownTimer = new CountDownTimer(30000, 1000) {

            @Override
            public void onFinish() {
                resendOtpView.setVisibility(View.VISIBLE);
                getOtpViaCallView.setVisibility(View.VISIBLE);
                countdownTextView.setText("/");
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left, so 29500 ms remaining is displayed as 29.
                countdownTextView.setText("Get OTP In: " + millisUntilFinished / 1000);
            }
        };

        // Started while the OTP panel is still hidden, so the resend links stay hidden for the
        // first 30 seconds after the view appears.
        countdownTimer.start();
        resendOtpView.setVisibility(View.GONE);
        getOtpViaCallView.setVisibility(View.GONE);

        verifyButton.setOnClickListener(new ClickListenerWrapper(
            v -> onVerifyOtpClicked(otpEditText, timeSlotSpinner, v)));

        /* resend otp */
        resendOtpView.setOnClickListener(new ClickListenerWrapper(this::onResendSmsClicked));

        /* get otp via call */
        getOtpViaCallView.setOnClickListener(new ClickListenerWrapper(this::onResendCallClicked));

        dateView.setOnClickListener(new ClickListenerWrapper(v -> onDateViewClicked(v)));
        view.findViewById(R.id.id_dialog_close_ic).setOnClickListener(
            new ClickListenerWrapper(v -> onCloseClicked(v)));

        TextView rescheduleButton = (TextView) view.findViewById(R.id.txv_reschedule);
        rescheduleButton.setOnClickListener(new ClickListenerWrapper(
            v -> onRescheduleClicked(timeSlotSpinner, otpView, rescheduleButton, v)));

        // Marks slots as not yet loaded so that the following onResume fetches them for the
        // initial date.
        slotsPending = true;
        fetchRescheduleReasons();
    }

    /**
     * On success a "Select reason" entry is inserted at index 0 of the server list before adding
     * all, so real reasons start at position 1; a failed answer leaves the spinner as it was and
     * toasts the server message.
     */
    private void onReasonsLoaded(CancellationReasons respone) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (!respone.isSuccess()) {
            ToastUtils.showToastMessage(activity, respone.getMessage(), Toast.LENGTH_SHORT);
            return;
        }
        reasonAdapter.clear();
        respone.getReasons()
            .add(0, new CancellationReasons.Reason(null, "Select reason"));
        reasonAdapter.addAll(respone.getReasons());
    }

    private void onReasonsError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error),
            Toast.LENGTH_SHORT);
    }

    /**
     * Clears first, so a failed lookup leaves a single "No slot available" entry at position 0,
     * which the reschedule check treats as no slot chosen; slotsPending then stays true and
     * onResume asks again.
     */
    private void onTimeSlotsLoaded(TimeSlotResponse respone) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        timeSlotAdapter.clear();
        if (!respone.isSuccess()) {
            timeSlotAdapter.add(
                new TimeSlotResponse.TimeSlot(null, "No slot available", ""));
            return;
        }
        // Cleared only on success, which stops onResume from refetching.
        slotsPending = false;

        respone.getTimeSlots()
            .add(0, new TimeSlotResponse.TimeSlot(null, "Select time slot", ""));
        timeSlotAdapter.addAll(respone.getTimeSlots());
    }

    private void onTimeSlotsError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error),
            Toast.LENGTH_SHORT);
    }

    /**
     * Parses the first item's text as an integer day count; for example "7" lets the picker go up
     * to the end of the seventh day ahead, and setupDatePicker then replaces the picker and resets
     * both calendars to now.
     */
    private void onBookingAllowedLoaded(CancellationReasons response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (!response.isSuccess()) {
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
            return;
        }

        maxDaysAhead = Integer.parseInt(response.getReasons().get(0).getReason());
        setupDatePicker();
    }

    private void onBookingAllowedError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error),
            Toast.LENGTH_SHORT);
    }

    /**
     * Dismisses the alert and this fragment, then opens the main activity with
     * FLAG_ACTIVITY_CLEAR_TOP, which removes activities above an existing instance of it in the
     * task.
     */
    private void onOkNavigateHome(DialogInterface dialog, int which) {
        dialog.dismiss();
        dismiss();
        Intent intent = new Intent(activity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * Sends the reschedule with the typed OTP; the endpoint is chosen by whether a customer id was
     * passed, the same rule as in onRescheduleClicked.
     */
    private void onVerifyOtpClicked(EditText otp, Spinner timeSlotSpinner, View v) {
        Logger.d("Alex", "mobileVerifiedActionBtn clicked");
        if (!otp.getText().toString().isEmpty() || !otp.getText().toString()
            .equalsIgnoreCase("")) {
            if (TextUtils.isEmpty(customerId)) {
                rescheduleBooking(
                    (TimeSlotResponse.TimeSlot) timeSlotSpinner.getSelectedItem(),
                    otp.getText().toString());
            } else {
                rescheduleOrdersByCustomer(
                    (TimeSlotResponse.TimeSlot) timeSlotSpinner.getSelectedItem(),
                    otp.getText().toString());
            }
        } else {
            // An empty OTP field sends nothing and just asks for a code.
            ToastUtils.showToastMessage(activity, "Please enter a code", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Shows a confirmation dialog; SmsOtpListener restarts the countdown and requests an SMS OTP
     * marked as a resend when it is confirmed.
     */
    private void onResendSmsClicked(View view) {
        new TwoButtonDialog(activity,
            activity.getResources().getString(R.string.new_otp_request_hdr),
            activity.getResources().getString(R.string.new_otp_request_msg),
            activity.getResources().getString(R.string.upper_ok),
            "",
            new SmsOtpListener(this),
            false, true);
    }

    /**
     * Same confirmation flow as the SMS resend, but CallOtpListener asks for the OTP by phone
     * call.
     */
    private void onResendCallClicked(View view) {
        new TwoButtonDialog(activity,
            activity.getResources().getString(R.string.new_otp_request_hdr),
            activity.getResources().getString(R.string.new_otp_call_request_msg),
            activity.getResources().getString(R.string.upper_ok),
            "",
            new CallOtpListener(this),
            false, true);
    }

    /**
     * Builds the picker on demand if neither the allowed-days answer nor onViewCreated has created
     * it yet.
     */
    private void onDateViewClicked(View v) {
        if (datePickerDialog == null) {
            setupDatePicker();
        }
        if (datePickerDialog != null) {
            datePickerDialog.show();
        }
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    /**
     * Checks in order that a date is selected, a real slot is chosen and a real reason is chosen;
     * the first failing check shows its message and stops.
     */
    private void onRescheduleClicked(Spinner timeSlotSpinner, LinearLayout otpView,
        TextView rescheduleButton, View v) {
        if (!dateSelected) {
            ToastUtils.showToastRes(activity, R.string.select_date, Toast.LENGTH_SHORT);
            return;
        }
        if (timeSlotSpinner.getSelectedItemPosition() == 0) {
            ToastUtils.showToastRes(activity, R.string.select_time, Toast.LENGTH_SHORT);
            return;
        }
        if (reasonSpinner.getSelectedItemPosition() <= 0) {
            ToastUtils.showToastRes(activity, R.string.select_reschedule_reason,
                Toast.LENGTH_SHORT);
            return;
        }
        // The first OTP request is sent with resend "0"; the button is disabled so it cannot be
        // pressed again, and the reschedule itself waits for the verify button.
        if (rescheduleWithOtp) {
            requestOtp(activity, bookingId, "0", true);
            otpView.setVisibility(View.VISIBLE);
            countdownTimer.start();
            AppUtils.setEnabledRecursively(rescheduleButton, false);
            rescheduleButton.setBackgroundColor(getResources().getColor(R.color.btn_disable));
        } else {
            if (TextUtils.isEmpty(customerId)) {
                rescheduleBooking(
                    (TimeSlotResponse.TimeSlot) timeSlotSpinner.getSelectedItem(), "");
            } else {
                rescheduleOrdersByCustomer(
                    (TimeSlotResponse.TimeSlot) timeSlotSpinner.getSelectedItem(), "");
            }
            // Dismissed straight after the request is queued, without waiting for its response.
            dismiss();
        }
    }

    /**
     * Answer from the booking endpoint: a phlebo status that AppUtils.isNotZero rejects shows an
     * error dialog, a failed result a toast, a wallet refund flag of "1" the refund alert, and
     * otherwise the dialog closes and the activity finishes.
     */
    private void onRescheduleResponse(UserData data) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (data == null) {
            return;
        }

        if (!(AppUtils.isNotZero((data.getPhleboStatus())))) {
            DialogUtils.showErrorDialog(activity, data.getMessage());
            return;
        }

        if (!data.isSuccess()) {
            ToastUtils.showToastMessage(activity, data.getMessage(), Toast.LENGTH_SHORT);
            return;
        }

        // The refund alert returns early, so the dialog stays open until its OK button navigates
        // home.
        if (data.getWalletRefundResponse() != null) {
            if ("1".equalsIgnoreCase(data.getWalletRefundResponse().getRefundIfAny())) {
                Logger.d(LOG_TAG, "Put refundAny :");
                showRefundDialog(data.getWalletRefundResponse().getRefundMsg(),
                    activity.getString(R.string.coupon_adjustment));
                return;
            }
        }

        dismiss();
        activity.finish();

        ToastUtils.showToastMessage(activity, data.getMessage(), Toast.LENGTH_SHORT);
    }

    private void onRescheduleError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error),
            Toast.LENGTH_SHORT);
    }

    /**
     * Answer from the customer-orders endpoint, with the same status and success checks as
     * onRescheduleResponse; a complete-reschedule value of 1 ends on the home screen or the refund
     * alert, anything else hands the outcome back to the calling activity.
     */
    private void onRescheduleOrdersResponse(UserData data) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (data == null) {
            return;
        }

        if (!(AppUtils.isNotZero((data.getPhleboStatus())))) {
            DialogUtils.showErrorDialog(activity, data.getMessage());
            return;
        }

        if (!data.isSuccess()) {
            ToastUtils.showToastMessage(activity, data.getMessage(), Toast.LENGTH_SHORT);
            return;
        }

        if (data.getUser() != null && data.getUser().getCompleteReschedule() == 1) {
            if (data.getWalletRefundResponse() != null) {
                if ("1".equalsIgnoreCase(data.getWalletRefundResponse().getRefundIfAny())) {
                    Logger.d(LOG_TAG, "Put refundAny :");
                    showRefundDialog(data.getWalletRefundResponse().getRefundMsg(),
                        activity.getString(R.string.coupon_adjustment));
                    return;
                }
            }
            dismiss();
            Intent intent = new Intent(activity, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        } else {
            // Flags go back as "1" or "0" strings; REFUND_ANY is left out entirely when there is
            // no wallet refund response.
            Intent returnIntent = new Intent();
            returnIntent.putExtra("message", data.getMessage());
            if (data.getCouponAdjustment() == 1) {
                returnIntent.putExtra("coupon_adjustment", "1");
            } else {
                returnIntent.putExtra("coupon_adjustment", "0");
            }

            if (data.getUpsellAdjusted() == 1) {
                returnIntent.putExtra("upsell_adjusted", "1");
                returnIntent.putExtra("upsell_msg", data.getUpsellMsg());
            } else {
                returnIntent.putExtra("upsell_adjusted", "0");
            }
            if (data.getWalletRefundResponse() != null) {
                if ("1".equalsIgnoreCase(data.getWalletRefundResponse().getRefundIfAny())) {
                    returnIntent.putExtra("REFUND_ANY", "1");
                    Logger.d(LOG_TAG, "Put refundAny :");
                    returnIntent.putExtra("REFUND_MSG", data.getWalletRefundResponse().getRefundMsg());
                } else {
                    returnIntent.putExtra("REFUND_ANY", "0");
                }
            }
            // The result has to be set before finish() for the caller to receive it.
            activity.setResult(Activity.RESULT_OK, returnIntent);
            dismiss();
            activity.finish();
        }
        // Reached after either branch, unless the refund alert returned early.
        ToastUtils.showToastMessage(activity, data.getMessage(), Toast.LENGTH_SHORT);
    }

    private void onRescheduleOrdersError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error),
            Toast.LENGTH_SHORT);
    }

    /**
     * same_day is "1" when the picked calendar day equals the minimum day; formatting to
     * yyyy-MM-dd and parsing back drops the time of day, so two different times on one day still
     * compare equal.
     */
    private void rescheduleBooking(TimeSlotResponse.TimeSlot timeSlot, String otpCode) {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest phlebo = new PhleboGeneralRequest();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String todayDate = sdf.format(minDateCalendar.getTime());
        String selectDate = sdf.format(selectedCalendar.getTime());
        try {
            Date todayDateParsed = sdf.parse(todayDate);
            Date selectDateParsed = sdf.parse(selectDate);
            if (todayDateParsed != null && todayDateParsed.compareTo(selectDateParsed) == 0) {
                phlebo.setSame_day("1");
            } else {
                phlebo.setSame_day("0");
            }

            // The OTP is added only when non-empty; the non-OTP path passes an empty string.
            if (!TextUtils.isEmpty(otpCode)) {
                phlebo.setOtp(otpCode);
            }
            phlebo.setBooking_id(bookingId);
            phlebo.setCustomer_id(customerId);
            phlebo.setSlot_id(timeSlot.getId());
            // Relies on onRescheduleClicked having already rejected the placeholder reason at
            // position 0.
            phlebo.setReschedule_reason(
                ((CancellationReasons.Reason) reasonSpinner.getSelectedItem()).getReasonId());

            RequestClass rescheduleCustomerModel = new RequestClass();
            rescheduleCustomerModel.setData(phlebo);
            AppUtils.showDialogSafely(activity, progressDialog);
            Logger.d("Alex", "rescheduleCustomerModel data : slot " + timeSlot.getId());
            GenericRequest request = new GenericRequest<>(activity, Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "phlebos_rest_api/reschedule_booking",
                UserData.class, rescheduleCustomerModel, response -> onRescheduleResponse(response),
                error -> onRescheduleError(error));
            PhleboApplication.getVolleyQueue().addToRequestQueue(request);
        } catch (Exception e) {
            Logger.d(LOG_TAG, "rescheduleOrderByCustomer : " + e.getMessage());
        }

    }

    /**
     * Same payload and same-day rule as rescheduleBooking, sent to the customer-orders endpoint
     * and answered by onRescheduleOrdersResponse.
     */
    private void rescheduleOrdersByCustomer(TimeSlotResponse.TimeSlot timeSlot, String otpCode) {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest phlebo = new PhleboGeneralRequest();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String todayDate = sdf.format(minDateCalendar.getTime());
        String selectDate = sdf.format(selectedCalendar.getTime());
        try {
            Date todayDateParsed = sdf.parse(todayDate);
            Date selectDateParsed = sdf.parse(selectDate);
            if (todayDateParsed != null && todayDateParsed.compareTo(selectDateParsed) == 0) {
                phlebo.setSame_day("1");
            } else {
                phlebo.setSame_day("0");
            }

            if (!TextUtils.isEmpty(otpCode)) {
                phlebo.setOtp(otpCode);
            }
            phlebo.setBooking_id(bookingId);
            phlebo.setCustomer_id(customerId);
            phlebo.setSlot_id(timeSlot.getId());
            phlebo.setReschedule_reason(
                ((CancellationReasons.Reason) reasonSpinner.getSelectedItem()).getReasonId());

            RequestClass rescheduleCustomerModel = new RequestClass();
            rescheduleCustomerModel.setData(phlebo);
            AppUtils.showDialogSafely(activity, progressDialog);
            Logger.d("Alex", "rescheduleCustomerModel data : slot " + timeSlot.getId());
            GenericRequest request = new GenericRequest<>(activity, Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl()
                    + "phlebos_rest_api/reschedule_orders_by_customer", UserData.class,
                rescheduleCustomerModel, response -> onRescheduleOrdersResponse(response),
                error -> onRescheduleOrdersError(error));
            PhleboApplication.getVolleyQueue().addToRequestQueue(request);
        } catch (Exception e) {
            Logger.d(LOG_TAG, "rescheduleOrderByCustomer : " + e.getMessage());
        }
    }

    /**
     * On success it restarts the countdown and hides the resend links again; the server message is
     * toasted in either case.
     */
    private void onOtpSent(Activity activity, ProgressDialog progressDialog, Response response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (response.isSuccess()) {
            countdownTimer.start();
            resendOtpView.setVisibility(View.GONE);
            getOtpViaCallView.setVisibility(View.GONE);
        }
        ToastUtils
            .showToastMessage(activity, response.getMessage(),
                Toast.LENGTH_SHORT);
    }

    /**
     * Static because it needs only the activity and the progress dialog handed to it by
     * requestOtp.
     */
    private static void onOtpError(Activity activity, ProgressDialog progressDialog,
        VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error),
            Toast.LENGTH_SHORT);
    }

    /**
     * Uses its own progress dialog, passed to both callbacks, so the shared one is not touched;
     * resend is "0" for the first request and "1" from the resend listeners, and isSmsOTP chooses
     * between the SMS and call OTP types.
     */
    final void requestOtp(final Activity activity, String bookingId, String resend,
        boolean isSmsOTP) {
        final ProgressDialog progressDialog = AppUtils
            .createProgressDialog(activity, "Please wait");
        AppUtils.showDialogSafely(this.activity, progressDialog);

        PhleboGeneralRequest request = new PhleboGeneralRequest();
        if (isSmsOTP) {
            request.setOtp_type("reschedule_via_sms_otp");
        } else {
            request.setOtp_type("reschedule_via_call_otp");
        }
        request.setBooking_id(bookingId);
        request.setCountryCode("91");
        request.setResend(resend);
        RequestClass model = new RequestClass();
        model.setData(request);

        GenericRequest apiRequest = new GenericRequest<>(this.activity, Method.POST,
            PhleboApplication.getApiConfig().getBaseUrl() + "Booking_api/getOTPByBookingId",
            Response.class, model, response -> onOtpSent(activity, progressDialog, response),
            error -> onOtpError(activity, progressDialog, error));
        PhleboApplication.getVolleyQueue().addToRequestQueue(apiRequest);
    }
}
