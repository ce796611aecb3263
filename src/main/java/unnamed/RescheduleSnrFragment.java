/*
 * A fragment that shows a booking's customers and price from SNR details passed in its arguments.
 * It then submits either a reschedule or a full-SNR request to the backend. onCreate reads the
 * arguments, and onViewCreated binds views and adapters before calling bindDetails. bindDetails
 * either shows an already scheduled reschedule read-only or sets up a date picker and time-slot
 * spinner; fetchReasons then loads the maximum days-ahead limit for the picker. Every network call
 * is a Volley GenericRequest that shows the shared loadingDialog, and each of its callbacks
 * dismisses that dialog. On success the host activity is finished and SummaryActivity is launched.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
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
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.SummaryActivity;
import com.tortarex.phlebo.model.CancellationReasons;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.RescheduleCustomerModel;
import com.tortarex.phlebo.model.SlotRequest;
import com.tortarex.phlebo.model.SnrDetailsResponse;
import com.tortarex.phlebo.model.TimeSlotResponse;
import com.tortarex.phlebo.model.UserData;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class RescheduleSnrFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = RescheduleSnrFragment.class.getSimpleName();
    private RecyclerView customerList;

    private RecyclerView rescheduleCustomerList;
    private LinearLayout rescheduleListLayout;
    private CardView bookingSlotCard;

    private EditText dateField;
    private Spinner reasonSpinner;
    private Spinner timeSpinner;
    private ScrollView scrollView;

    private TextView bookingDisplayText;

    private TextView actionButton;
    private LinearLayout slotLayout;
    private TextView priceText;
    private TextView convenienceFeeText;
    private LinearLayout convenienceFeeLayout;
    private CardView priceCard;

    private TextView slotInfoTitle;
    private ProgressDialog loadingDialog;

    /**
     * Locality sent with every slot request; it comes only from the arguments.
     */
    private String localityId;
    /**
     * Starts as the argument value. bindDetails replaces it when price data with a
     * pay-at-collection amount is present, and fetchTimeSlots sends it as order_price.
     */
    private String orderPrice;
    private String bookingId;
    private SnrDetailsResponse.Data snrDetails;
    /**
     * Default booking day (tomorrow), set by setupDatePicker and used by onResume's retry.
     */
    private Date bookingDate;
    /**
     * True from the no-reschedule branch of bindDetails until a successful slot response arrives;
     * while true, onResume fetches slots again.
     */
    private boolean slotsPending;
    /**
     * These two flags decide whether a plain result is set before SummaryActivity is started;
     * fromPaymentSnr is also forwarded as "fromSNR".
     */
    private boolean fromPaymentSnr;
    private boolean fromQrPayment;

    /**
     * Read from "isApplyCnt" (0 when absent) and sent as applyCnt, only by submitReschedule.
     */
    private int applyCount = 0;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity is already set here because onAttach runs before onCreate in the fragment
        // lifecycle.
        loadingDialog = AppUtils.createProgressDialog(activity, "Please wait");
        Bundle extras = getArguments();
        if (extras != null) {
            localityId = extras.getString("localityId");
            orderPrice = extras.getString("orderPrice");
            bookingId = extras.getString("booking_id");
            // bindDetails and fetchTimeSlots dereference snrDetails without a null check, so the
            // arguments must carry "snr_details".
            snrDetails = (SnrDetailsResponse.Data) extras.getSerializable("snr_details");
            fromPaymentSnr = extras.getBoolean("PaymentSnr");
            fromQrPayment = extras.getBoolean("QRPaymentSnr");
            applyCount=extras.getInt("isApplyCnt");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_snr_dialog, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // bookingDate is assigned in the same branch that sets slotsPending, so it is non-null
        // whenever this retry runs. The retry always uses the default day, not a date picked
        // later.
        if (slotsPending) {
            fetchTimeSlots(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(bookingDate), localityId);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        customerList = (RecyclerView) view.findViewById(R.id.id_list_of_customer);
        customerList.setLayoutManager(new LinearLayoutManager(activity));
        rescheduleCustomerList = (RecyclerView) view.findViewById(R.id.id_reschedule_customers_list);
        rescheduleCustomerList.setLayoutManager(new LinearLayoutManager(activity));
        rescheduleListLayout = (LinearLayout) view.findViewById(R.id.id_reschedule_customers_list_layout);
        bookingSlotCard = (CardView) view.findViewById(R.id.id_booking_slot_layout);
        scrollView = (ScrollView) view.findViewById(R.id.id_scroll_view);
        // Hidden only until bindDetails, called at the end of this method, makes it visible.
        scrollView.setVisibility(View.GONE);
        view.findViewById(R.id.id_button_reschedule).setOnClickListener(this);
        actionButton = (TextView) view.findViewById(R.id.id_button_action_reschedule);
        bookingDisplayText = (TextView) view.findViewById(R.id.id_booking_display_text);
        priceText = (TextView) view.findViewById(R.id.booking_price);
        convenienceFeeText = (TextView) view.findViewById(R.id.id_convenience_fee);
        convenienceFeeLayout = (LinearLayout) view.findViewById(R.id.id_convenience_fee_layout);
        priceCard = (CardView) view.findViewById(R.id.id_booking_price_details);
        dateField = (EditText) view.findViewById(R.id.id_reschedule_date);
        slotLayout = (LinearLayout) view.findViewById(R.id.slot_layout);
        slotInfoTitle = (TextView) view.findViewById(R.id.id_slot_info_title);
        timeSlotAdapter = new ArrayAdapter<>(activity, R.layout.simple_spinner_item);
        timeSlotAdapter.setDropDownViewResource(R.layout.simple_dropdown_item);
        timeSpinner = (Spinner) view.findViewById(R.id.id_reschedule_time);
        timeSpinner.setAdapter(timeSlotAdapter);
        // Position 0 is a placeholder; onClick treats position 0 as "no slot selected".
        timeSlotAdapter.add(new TimeSlotResponse.TimeSlot(null, "Select time slot", ""));

        reasonSpinner = (Spinner) view.findViewById(R.id.id_reschedule_reason);
        reasonAdapter = new ArrayAdapter<>(activity, R.layout.simple_spinner_item);
        reasonAdapter.setDropDownViewResource(R.layout.simple_dropdown_item);
        reasonSpinner.setAdapter(reasonAdapter);
        // Must run after all views above are bound, since bindDetails writes to them directly.
        bindDetails();
        fetchReasons();
    }

    /**
     * Fills the screen from snrDetails and picks one of two modes. If reschedule data exists, that
     * slot is shown read-only; otherwise the user picks a date and a slot.
     */
    private void bindDetails() {
        scrollView.setVisibility(View.VISIBLE);
        customerAdapter = new CustomerAdapter(activity, snrDetails.getCustsnrDetail().getCustList(), null);
        customerList.setAdapter(customerAdapter);
        if (snrDetails.getBookingPriceData() != null && snrDetails.getBookingPriceData().getPayatcollection() != null) {
            // Shown as the currency string followed by the amount, e.g. "Rs 450" if R.string.Rs
            // were "Rs" and the amount "450".
            priceText.setText(String.format(Locale.getDefault(), "%s %s",
                    getResources().getString(R.string.Rs), snrDetails.getBookingPriceData().getPayatcollection()));
            // A null fee or "N/A" (any case) hides the whole fee row instead of showing a
            // placeholder.
            if (snrDetails.getBookingPriceData().getConvenienceFee() != null && !"N/A".equalsIgnoreCase(snrDetails.getBookingPriceData().getConvenienceFee())) {
                convenienceFeeText.setText(String.format(Locale.getDefault(), "%s %s",
                        getResources().getString(R.string.Rs), snrDetails.getBookingPriceData().getConvenienceFee()));
            } else {
                convenienceFeeLayout.setVisibility(View.GONE);
            }
            orderPrice = snrDetails.getBookingPriceData().getOrderPrice();

        }
        // Existing reschedule mode: the stored date and time appear as "scDate, scTime" in a
        // disabled field. The slot picker is hidden, and submission reuses the stored slot id.
        if (snrDetails.getReschBookingData() != null) {
            bookingDisplayText.setText(snrDetails.getReschBookingData().getDisplayText());
            bookingDisplayText.setVisibility(View.VISIBLE);
            dateField.setHint(R.string.reschedule_date_time);
            AppUtils.setEnabledRecursively(dateField, false);
            dateField.setTextColor(getResources().getColor(R.color.disable_text_color));

            dateField.setText(snrDetails.getReschBookingData().getScDate() + ", " + snrDetails.getReschBookingData().getScTime());
            slotLayout.setVisibility(View.GONE);
            dateField.setEnabled(false);
            slotInfoTitle.setText("Reschedule slot information");
            rescheduleCustomerList.setAdapter(new CustomerAdapter(activity, null, snrDetails.getReschBookingData().getCustsnrDetail()));

        } else {
            // New-slot mode: setupDatePicker defaults to tomorrow and fetches its slots. The slot
            // card stays hidden when the booking is stored as full SNR, because onClick then
            // submits without a slot.
            rescheduleListLayout.setVisibility(View.GONE);
            setupDatePicker();
            slotsPending = true;
            if(!PreferenceHelper.isBookingFullSnr(activity, bookingId)) {
                bookingSlotCard.setVisibility(View.VISIBLE);
            }

            bookingDisplayText.setVisibility(View.GONE);
            // Creates the dialog now, so a tap on the date field can show it at once.
            initDatePicker();
            priceCard.setVisibility(View.GONE);
        }
    }

    private void setupDatePicker() {
        Calendar calendar = Calendar.getInstance();
        // Adding 0 and then 1 day leaves the calendar one day after now, keeping the current time
        // of day.
        calendar.add(Calendar.DATE, 0);
        calendar.add(Calendar.DATE, 1);
        Date dateToBook = calendar.getTime();
        bookingDate = calendar.getTime();
        // The field label uses the device locale, as in "EEEE, dd MMM yyyy". The request below
        // uses yyyy-MM-dd in Locale.US, so its digits and order do not depend on the locale.
        DateFormat dfr = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        DateFormat dayFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
        String date = dfr.format(dateToBook);
        String day = dayFormat.format(dateToBook);
        // The default day counts as a choice, so the user can submit a slot without opening the
        // picker.
        dateChosen = true;
        dateField.setText(day + ", " + date);
        dateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // initDatePicker runs first if needed, so the second check normally passes and the
                // dialog is shown.
                if (datePickerDialog == null) {
                    initDatePicker();
                }
                if (datePickerDialog != null) {
                    datePickerDialog.show();
                }
            }
        });
        fetchTimeSlots(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(bookingDate), localityId);
        Logger.log("Robin ", "DatePickerListnerSetUp");
    }


    /**
     * Position 0 always holds a non-slot entry, either "Select time slot" or "No slot available",
     * so real slots start at position 1.
     */
    private ArrayAdapter<TimeSlotResponse.TimeSlot> timeSlotAdapter;


    /**
     * Builds an SNR slot query for one collection date (yyyy-MM-dd) with the booking, customer
     * list and order price. It posts the query through the shared Volley queue, and
     * onTimeSlotsResponse or onSlotsError dismisses the loading dialog.
     */
    private void fetchTimeSlots(String date, String localityId) {
        AppUtils.showDialogSafely(activity, loadingDialog);
        Logger.log("Robin ", "DatePickerListnerSetUp fetchTimeSlots");
        SlotRequest timeSlotRequest = new SlotRequest();
        timeSlotRequest.setPhlebo_id(AppPreferences.getInstance().getUserId(activity));
        timeSlotRequest.setLocality_id(localityId);
        timeSlotRequest.setIs_snr("1");
        timeSlotRequest.setBooking_id(bookingId);
        timeSlotRequest.setCustList(snrDetails.getCustsnrDetail().getCustList());
        timeSlotRequest.setSource("phlebo_app");
        timeSlotRequest.setCollection_date(date);
        Logger.log(TAG, "fetchTimeSlots mOrderDetails.getOrderPrice() : " + orderPrice);
        timeSlotRequest.setOrder_price(orderPrice);
        RequestClass request = new RequestClass();
        request.setData(timeSlotRequest);
        GenericRequest<TimeSlotResponse> modelGenericRequest = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Common_api/getMySlots",
                TimeSlotResponse.class, request, response -> onTimeSlotsResponse(response), error -> onSlotsError(error));
        PhleboApplication.getVolleyQueue().addRequest(modelGenericRequest);
    }

    private ArrayAdapter<Object> reasonAdapter;


    /**
     * Asks for the domain values of type "booking_allowed_for_next_days", reusing the
     * CancellationReasons model. onReasonsResponse turns the first value into minDaysAhead.
     */
    private void fetchReasons() {
        AppUtils.showDialogSafely(activity, loadingDialog);
        PhleboGeneralRequest request = new PhleboGeneralRequest();
        request.setDomain_type("booking_allowed_for_next_days");

        RequestClass requestClass = new RequestClass();
        requestClass.setData(request);
        GenericRequest<CancellationReasons> modelGenericRequest = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Common_api/getDomainNameValuesByType",
                CancellationReasons.class, requestClass, reasons -> onReasonsResponse(reasons), error -> onReasonsError(error));
        PhleboApplication.getVolleyQueue().addRequest(modelGenericRequest);
    }


    public static RescheduleSnrFragment newInstance() {


        return new RescheduleSnrFragment();
    }


    /**
     * Built by initDatePicker and rebuilt when a new days-ahead limit arrives.
     */
    private DatePickerDialog datePickerDialog;
    /**
     * Reused across picks; each onDateSet overwrites its day, month and year.
     */
    private Calendar selectedCalendar;
    /**
     * Lower bound for both the picker and the onDateSet check, taken at the time initDatePicker
     * runs.
     */
    private Calendar minDateCalendar;
    private SimpleDateFormat monthFormat = new SimpleDateFormat("MMM", Locale.getDefault());

    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            // DatePicker months are zero-based like Calendar.MONTH, so the values are copied
            // unchanged.
            selectedCalendar.set(Calendar.DATE, day);
            selectedCalendar.set(Calendar.MONTH, month);
            selectedCalendar.set(Calendar.YEAR, year);

            Date minDate = minDateCalendar.getTime();
            Date selectedDate = selectedCalendar.getTime();
            // Runs after selectedDate was captured, so it does not change the date compared below.
            selectedCalendar.set(Calendar.YEAR, minDateCalendar.get(Calendar.YEAR));
            // Both calendars carry the time of day from initDatePicker, and selectedCalendar is
            // created slightly later. Picking the minimum day itself is therefore not "before" it.
            if (selectedDate.before(minDate)) {
                // The message names the day before minDate's day of month. For example, a minDate
                // on day 5 gives "Please select date after 4" followed by the month abbreviation.
                ToastUtils.showToastMessage(activity, "Please select date after " + (minDateCalendar.get(Calendar.DATE) - 1) + " " + monthFormat.format(minDate), Toast.LENGTH_SHORT);
                dateChosen = true;
            } else {
                // Here the day is not zero-padded, so day 7 shows as "7", unlike the "dd" format
                // used for the default day.
                String date = day + " " + monthFormat.format(selectedDate) + " " + year;
                String dayName = new SimpleDateFormat("EEEE", Locale.getDefault()).format(selectedDate);
                dateField.setText(dayName + ", " + date);
                dateChosen = true;
                // Slot lists depend on the date, so every accepted pick loads slots again.
                fetchTimeSlots(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(selectedDate), localityId);
            }

        }
    };

    /**
     * Upper bound of the picker in days after today. It defaults to 3 until the server value
     * arrives.
     */
    private int minDaysAhead = 3;

    /**
     * Allows dates from now through 23:59:59 on the day minDaysAhead days ahead. With the default
     * 3, that is today plus the next three days. The dialog opens on today's date.
     */
    private void initDatePicker() {
        minDateCalendar = Calendar.getInstance();
        minDateCalendar.add(Calendar.DATE, 0);
        selectedCalendar = Calendar.getInstance();

        datePickerDialog = new DatePickerDialog(activity, dateSetListener, minDateCalendar.get(Calendar.YEAR),
                minDateCalendar.get(Calendar.MONTH), minDateCalendar.get(Calendar.DATE));

        Calendar maxDateCalendar = Calendar.getInstance();
        maxDateCalendar.add(Calendar.DATE, minDaysAhead);
        maxDateCalendar.set(Calendar.HOUR_OF_DAY, 23);
        maxDateCalendar.set(Calendar.MINUTE, 59);
        maxDateCalendar.set(Calendar.SECOND, 59);
        datePickerDialog.getDatePicker().setMaxDate(maxDateCalendar.getTimeInMillis());
        datePickerDialog.getDatePicker().setMinDate(minDateCalendar.getTimeInMillis());
    }

    /**
     * clear also removes the placeholder, so both branches add a new entry at position 0.
     */
    private void onTimeSlotsResponse(TimeSlotResponse response) {
        AppUtils.dismissDialogSafely(activity, loadingDialog);
        timeSlotAdapter.clear();
        if (!response.isSuccess()) {

            // With only this entry at position 0, onClick refuses submission because no real slot
            // can be selected.
            timeSlotAdapter.add(new TimeSlotResponse.TimeSlot(null, "No slot available", ""));
        } else {
            // Only a successful response stops onResume from fetching again.
            slotsPending = false;

            // Inserts into the response's own list before adding it, so the first real slot ends
            // up at position 1.
            response.getTimeSlots().add(0, new TimeSlotResponse.TimeSlot(null, "Select time slot", ""));
            timeSlotAdapter.addAll(response.getTimeSlots());
        }
    }

    private void onSlotsError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, loadingDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Non-success shows the server message and keeps the current minDaysAhead.
     */
    private void onReasonsResponse(CancellationReasons reasons) {
        AppUtils.dismissDialogSafely(activity, loadingDialog);
        if (!reasons.isSuccess()) {
            ToastUtils.showToastMessage(activity, reasons.getMessage(), Toast.LENGTH_SHORT);
        } else {
            //set the 'booking_allowed_for_next_days' value
            minDaysAhead = Integer.parseInt(reasons.getReasons().get(0).getReason());
            // An existing dialog is rebuilt so the new max date applies. If none exists yet, the
            // next initDatePicker reads the updated value.
            if (datePickerDialog != null) {
                initDatePicker();
            }

        }
    }

    private void onReasonsError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, loadingDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    private CustomerAdapter customerAdapter;
    /**
     * Must be true before a new slot can be submitted; setupDatePicker and every onDateSet set it.
     */
    private boolean dateChosen;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only an Activity context is kept; dialogs, requests and results all use this reference.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    private Activity activity;

    /**
     * Reschedule button flow: a booking stored as full SNR goes to submitSnr with no slot. An
     * existing reschedule resubmits its stored slot. Otherwise a date and a real slot (position
     * above 0) are required.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_button_reschedule:
                if(!PreferenceHelper.isBookingFullSnr(activity, bookingId)) {
                    if (snrDetails.getReschBookingData() != null) {
                        submitReschedule(null);
                    } else {
                        if (!dateChosen) {
                            ToastUtils.showToastRes(activity, R.string.select_date, Toast.LENGTH_SHORT);
                            return;
                        }
                        if (timeSpinner.getSelectedItemPosition() == 0) {
                            ToastUtils.showToastRes(activity, R.string.select_time, Toast.LENGTH_SHORT);
                            return;
                        }
                        // Cast is valid because the adapter holds only TimeSlot items.
                        submitReschedule((TimeSlotResponse.TimeSlot) timeSpinner.getSelectedItem());
                    }
                }else {
                    submitSnr(null);
                }

                break;
            case R.id.id_reschedule_date:
                Logger.log("Robin", "case R.id.id_reschedule_date:");
                // Creates the dialog on first use, then shows it.
                if (datePickerDialog == null) {
                    initDatePicker();
                }
                if (datePickerDialog != null) {
                    datePickerDialog.show();
                }
                break;
        }
    }

    /**
     * With a slot, its id is sent. With null, the stored reschedule's slot id and reschedule
     * booking id are sent instead, so reschBookingData must exist; onClick ensures this. Location,
     * the user's id from app data, device details and applyCnt are added before posting.
     */
    private void submitReschedule(TimeSlotResponse.TimeSlot timeSlot) {
        RescheduleCustomerModel rescheduleCustomerModel = new RescheduleCustomerModel();
        rescheduleCustomerModel.setBookingId(bookingId);
        if (timeSlot != null) {
            rescheduleCustomerModel.setSlotId(timeSlot.getId());
        } else {
            rescheduleCustomerModel.setSlotId(snrDetails.getReschBookingData().getSlotId());
            rescheduleCustomerModel.setReschBookingId(snrDetails.getReschBookingData().getReschBookingId());

        }
        rescheduleCustomerModel.setLat(AppPreferences.getInstance().getCurrentLocationLat(activity));
        rescheduleCustomerModel.setLng(AppPreferences.getInstance().getCurrentLocationLong(activity));
        rescheduleCustomerModel.setPhleboId(PhleboApplication.getUserData().getUser().getUserId());
        rescheduleCustomerModel.setSource("phlebo_app");
        rescheduleCustomerModel.setAndroid_version_code(AppUtils.getOsVersion());
        rescheduleCustomerModel.setDevice_imei(AppUtils.getImei(activity));
        rescheduleCustomerModel.setDevice_model(AppUtils.getDeviceName());
        rescheduleCustomerModel.setApplyCnt(applyCount);

        RequestClass requestClass = new RequestClass();
        requestClass.setData(rescheduleCustomerModel);

        AppUtils.showDialogSafely(activity, loadingDialog);
        JsonSerializer jsonSerializer = new JsonSerializer();
        // Logs the full request as JSON before it is sent.
        Logger.log("Robin", "rescheduleCustomerModel data : " + jsonSerializer.toJson(requestClass));

        GenericRequest<UserData> modelGenericRequest = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Booking_api/createSNRBooking",
                UserData.class, requestClass, data -> onRescheduleResponse(data), error -> onRescheduleError(error));
        PhleboApplication.getVolleyQueue().addRequest(modelGenericRequest);
    }

    /**
     * Sends the same booking, location and device fields as submitReschedule, but with full_snr
     * set to 1 and no slot, reschedule ids or applyCnt. It posts to the same endpoint.
     */
    private void submitSnr(TimeSlotResponse.TimeSlot timeSlot) {
        RescheduleCustomerModel rescheduleCustomerModel = new RescheduleCustomerModel();
        rescheduleCustomerModel.setBookingId(bookingId);
        rescheduleCustomerModel.setLat(AppPreferences.getInstance().getCurrentLocationLat(activity));
        rescheduleCustomerModel.setLng(AppPreferences.getInstance().getCurrentLocationLong(activity));
        rescheduleCustomerModel.setPhleboId(PhleboApplication.getUserData().getUser().getUserId());
        rescheduleCustomerModel.setSource("phlebo_app");
        rescheduleCustomerModel.setAndroid_version_code(AppUtils.getOsVersion());
        rescheduleCustomerModel.setDevice_imei(AppUtils.getImei(activity));
        rescheduleCustomerModel.setDevice_model(AppUtils.getDeviceName());
        rescheduleCustomerModel.setFull_snr(1);

        RequestClass requestClass = new RequestClass();
        requestClass.setData(rescheduleCustomerModel);

        AppUtils.showDialogSafely(activity, loadingDialog);
                JsonSerializer jsonSerializer = new JsonSerializer();
        Logger.log("Robin", "rescheduleCustomerModel data : " + jsonSerializer.toJson(requestClass));

        GenericRequest<UserData> modelGenericRequest = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Booking_api/createSNRBooking",
                UserData.class, requestClass, data -> onSnrResponse(data), error -> onSnrError(error));
        PhleboApplication.getVolleyQueue().addRequest(modelGenericRequest);
    }

    /**
     * A null response is ignored once the dialog is dismissed. A status that AppUtils.isNotZero
     * rejects leads to an error dialog. slot_available "0" shows a non-cancellable alert whose OK
     * restarts the host activity. Otherwise success opens the summary and failure shows a toast.
     */
    private void onRescheduleResponse(UserData data) {
        AppUtils.dismissDialogSafely(activity, loadingDialog);
        if (data == null) {
            return;
        }


        if (AppUtils.isNotZero(data.getPhleboStatus())) {

            if ("0".equalsIgnoreCase(data.getSlot_available())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(data.getMessage())
                        .setCancelable(false)
                        .setPositiveButton("OK", (dialog, id) -> {
                            dialog.dismiss();
                            restartActivity();

                        });

                AlertDialog alert = builder.create();
                alert.show();
            } else {
                if (data.isSuccess()) {

                    // Outside the payment and QR flows, a plain result with status false is set
                    // first. The setResult call below replaces it with the summary intent.
                    if (!fromPaymentSnr && !fromQrPayment) {
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("status", false);
                        activity.setResult(Activity.RESULT_OK, resultIntent);
                        activity.finish();
                    }
                    Intent intent = new Intent(activity, SummaryActivity.class);
                    intent.putExtra("booking_id", bookingId);
                    intent.putExtra("PaymentSnr", true);
                    intent.putExtra("status", false);
                    activity.setResult(Activity.RESULT_OK, intent);
                    // CLEAR_TOP makes SummaryActivity reuse an existing instance in the task and
                    // drop activities above it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("fromSNR", fromPaymentSnr);
                    startActivity(intent);
                    activity.finish();


                } else {
                    ToastUtils.showToastMessage(activity, data.getMessage(), Toast.LENGTH_SHORT);
                }
            }

        } else {
            DialogUtils.showErrorDialog(activity, data.getMessage());
        }
    }

    /**
     * Handles the full-SNR response with the same rules as onRescheduleResponse: null is ignored,
     * a rejected status shows an error dialog, no slot restarts the host, and success opens the
     * summary.
     */
    private void onSnrResponse(UserData data) {
        AppUtils.dismissDialogSafely(activity, loadingDialog);
        if (data == null) {
            return;
        }


        if (AppUtils.isNotZero(data.getPhleboStatus())) {

            if ("0".equalsIgnoreCase(data.getSlot_available())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(data.getMessage())
                        .setCancelable(false)
                        .setPositiveButton("OK", (dialog, id) -> {
                            dialog.dismiss();
                            restartActivity();

                        });

                AlertDialog alert = builder.create();
                alert.show();
            } else {
                if (data.isSuccess()) {

                    if (!fromPaymentSnr && !fromQrPayment) {
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("status", false);
                        activity.setResult(Activity.RESULT_OK, resultIntent);
                        activity.finish();
                    }
                    Intent intent = new Intent(activity, SummaryActivity.class);
                    intent.putExtra("booking_id", bookingId);
                    intent.putExtra("PaymentSnr", true);
                    intent.putExtra("status", false);
                    activity.setResult(Activity.RESULT_OK, intent);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("fromSNR", fromPaymentSnr);
                    startActivity(intent);
                    activity.finish();


                } else {
                    ToastUtils.showToastMessage(activity, data.getMessage(), Toast.LENGTH_SHORT);
                }
            }

        } else {
            DialogUtils.showErrorDialog(activity, data.getMessage());
        }
    }

    private void onSnrError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, loadingDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);

    }

    private void onRescheduleError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, loadingDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Reloads the screen by starting the host activity again with its own intent, then finishing
     * the current instance.
     */
    private void restartActivity() {
        startActivity(activity.getIntent());
        activity.finish();
    }


}
