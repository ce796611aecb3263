/*
 * Lets the user reschedule a multi-visit booking by picking a time slot for each visit date. When
 * the view is created it requests the booking's customers. The reply fills the customer list and
 * builds one slot entry per date, each carrying every customer id. Tapping an entry opens a dialog
 * whose spinner is filled by a second request for that date's slots, and the choice is written
 * back into the entry. Submit checks that every entry has a slot, posts them all and, on success,
 * returns to the main activity. One progress dialog is shown before each request and dismissed in
 * both its success and error handlers.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.MainActivity;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.CgmUpdateBookingResponse;
import com.tortarex.phlebo.model.CustSlotDetails;
import com.tortarex.phlebo.model.MultiVisitBookingResponse;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.SlotRequest;
import com.tortarex.phlebo.model.TimeSlotResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements the slot adapter's click listener, so the adapter can report a tapped entry by its
 * index in custSlots.
 */
public class BookingRescheduleFragment extends Fragment implements TimeSlotAdapter.OnSlotClickListener {

    /**
     * Argument keys read in onCreate for the booking id, the locality id and the order price.
     */
    private static final String KEY_BOOKING_ID = "booking_id";
    private static final String KEY_LOCALITY_ID = "localityId";
    private static final String KEY_ORDER_PRICE = "orderPrice";
    private RecyclerView customerList;
    private RecyclerView slotList;
    private String bookingId;
    private Activity activity;
    private String localityId;
    private String orderPrice;
    /**
     * Replaced each time the slot dialog opens. The slots callback reads this field when the reply
     * arrives, so it fills the spinner of the most recently opened dialog.
     */
    private ArrayAdapter<TimeSlotResponse.TimeSlot> timeSlotAdapter;
    /**
     * One entry per visit date. It is built in setupSlotList, changed by the slot dialog and sent
     * whole by submitReschedule.
     */
    private ArrayList<CustSlotDetails> custSlots;
    private TimeSlotAdapter slotAdapter;
    private ProgressDialog progressDialog;

    /**
     * Returns an instance with no arguments, so the booking id, locality id and order price must
     * be supplied through setArguments before onCreate runs.
     */
    public static BookingRescheduleFragment newInstance() {
        return new BookingRescheduleFragment();
    }

    /**
     * Sends the user id from preferences, the locality, booking id, date and order price, plus a
     * fixed source value. The reply is handled later in onTimeSlotsLoaded or onTimeSlotsError.
     */
    private void fetchTimeSlots(String collectionDate) {
        AppUtils.showDialogSafely(activity, progressDialog);
        SlotRequest request = new SlotRequest();
        request.setPhlebo_id(AppPreferences.getInstance().getUserId(activity));
        request.setLocality_id(localityId);
        request.setBooking_id(bookingId);
        request.setSource("phlebo_app");
        request.setCollection_date(collectionDate);
        Logger.debug("DevTag", "fetchTimeSlots mOrderDetails.getOrderPrice() : " + this.orderPrice);
        request.setOrder_price(orderPrice);

        RequestClass requestClass = new RequestClass();
        requestClass.setData(request);
        GenericRequest<TimeSlotResponse> slotsRequest = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Common_api/getMySlots", TimeSlotResponse.class, requestClass,
                response -> onTimeSlotsLoaded(response),
                error -> onTimeSlotsError(error));
        PhleboApplication.getVolleyQueue().addToRequestQueue(slotsRequest);
    }

    /**
     * On failure the spinner holds only a "No slot available" entry at index 0. On success a
     * "Select time slot" placeholder with a null id is inserted at index 0, so real slots start at
     * index 1.
     */
    private void onTimeSlotsLoaded(TimeSlotResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        // Clearing first ensures slots from an earlier fetch never mix with this reply.
        timeSlotAdapter.clear();
        if (!response.isSuccess()) {
            timeSlotAdapter.add(new TimeSlotResponse.TimeSlot(null, "No slot available", ""));
            return;
        }
        response.getTimeSlots().add(0, new TimeSlotResponse.TimeSlot(null, "Select time slot", ""));
        timeSlotAdapter.addAll(response.getTimeSlots());
    }

    /**
     * Shows a short toast with a message derived from the Volley error; the spinner is left empty.
     */
    private void onTimeSlotsError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        String msg = PaymentLinkHelper.getErrorMessage(error);
        ToastUtils.showToastMessage(activity, msg, Toast.LENGTH_SHORT);
    }

    private void fetchCustomers() {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest pgr = new PhleboGeneralRequest();
        pgr.setBooking_id(bookingId);
        // Customers are requested with select_slots set to "0".
        pgr.setSelect_slots("0");
        RequestClass rc = new RequestClass();
        rc.setData(pgr);
        GenericRequest<MultiVisitBookingResponse> request = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Booking_api/getRenstallationBookingDetails", MultiVisitBookingResponse.class, rc,
                response -> onCustomersLoaded(response),
                error -> onCustomersError(error));
        PhleboApplication.getVolleyQueue().addToRequestQueue(request);
    }

    private void onCustomersLoaded(MultiVisitBookingResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        // An unsuccessful reply leaves both lists empty and shows no message.
        if (!response.isSuccess()) return;
        CustomerListAdapter bookingAdapter = new CustomerListAdapter(activity, response.getData().getCustData());
        customerList.setAdapter(bookingAdapter);

        // Each date from the reply's other details becomes one row in the slot list.
        setupSlotList(response.getData().getCustData(), response.getData().getOtherDetails().getDates_array());
    }

    private void onCustomersError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        String msg = PaymentLinkHelper.getErrorMessage(error);
        ToastUtils.showToastMessage(activity, msg, Toast.LENGTH_SHORT);
    }

    /**
     * Stops at the first entry with an empty slot id and names its date in a toast. When custSlots
     * is null or empty nothing is checked, and the request is still sent.
     */
    private void submitReschedule() {
        if (this.custSlots != null && custSlots.size() > 0) {
            for (int i = 0; i < custSlots.size(); i++) {
                if (TextUtils.isEmpty(custSlots.get(i).getSlot_id())) {
                    ToastUtils.showToastMessage(activity, "Please select slot for " + custSlots.get(i).getSlotDate(), Toast.LENGTH_SHORT);
                    return;
                }
            }
        }
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest pgr = new PhleboGeneralRequest();
        pgr.setBooking_id(this.bookingId);
        pgr.setSelect_slots("0");
        pgr.setCustSlotDetails(custSlots);
        // Sends the slot entries with the installation reschedule flag set to "1" and select_slots
        // set to "0".
        pgr.setInstallation_reschedule("1");
        RequestClass rc = new RequestClass();
        rc.setData(pgr);
        GenericRequest<CgmUpdateBookingResponse> request = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Booking_api/createMVReinstallationBookings", CgmUpdateBookingResponse.class, rc,
                response -> onRescheduleSuccess(response),
                error -> onRescheduleError(error));
        PhleboApplication.getVolleyQueue().addToRequestQueue(request);
    }

    /**
     * The server message is shown as a toast for both success and failure, but only success
     * navigates away.
     */
    private void onRescheduleSuccess(CgmUpdateBookingResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
        if (!response.isSuccess()) return;
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing MainActivity in the task.
        // finish() then closes the host activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        activity.finish();

    }

    private void onRescheduleError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        String msg = PaymentLinkHelper.getErrorMessage(error);
        ToastUtils.showToastMessage(activity, msg, Toast.LENGTH_SHORT);
    }

    /**
     * onAttach runs before onCreate, so activity is already set when onCreate builds the progress
     * dialog with it.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all three ids stay null. The header then reads "Booking ID : null" and
        // the requests carry null ids.
        Bundle bundle = getArguments();
        if (bundle != null) {
            bookingId = bundle.getString(KEY_BOOKING_ID);
            localityId = bundle.getString(KEY_LOCALITY_ID);
            orderPrice = bundle.getString(KEY_ORDER_PRICE);
        }
        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pick_future_slot, container, false);
        TextView bookingIdView = rootView.findViewById(R.id.id_booking_id);
        String formattedText = "Booking ID : " + this.bookingId;
        bookingIdView.setText(formattedText);
        this.customerList = rootView.findViewById(R.id.id_customer_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        customerList.setHasFixedSize(false);
        customerList.setLayoutManager(layoutManager);

        this.slotList = rootView.findViewById(R.id.id_slot_select_list);
        LinearLayoutManager slotLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        slotList.setHasFixedSize(false);
        slotList.setLayoutManager(slotLayoutManager);

        TextView btnSchedule = rootView.findViewById(R.id.txv_submit);
        btnSchedule.setOnClickListener(new ClickListenerWrapper(view -> submitReschedule()));

        // Customers are fetched each time the view is created, so a recreated view requests them
        // again.
        fetchCustomers();
        return rootView;
    }

    /**
     * Example: dates [d1, d2] and three customers produce two entries. Each entry has its date,
     * its own list of the three customer ids and no slot id. If dates are null or empty, the list
     * stays empty and submit skips validation.
     */
    private void setupSlotList(List<MultiVisitBookingResponse.CustData> custData, List<String> dates) {
        this.custSlots = new ArrayList<>();
        if (dates != null && dates.size() > 0) {
            for (int i = 0; i < dates.size(); i++) {
                CustSlotDetails slotDetail = new CustSlotDetails();
                slotDetail.setSlotDate(dates.get(i));
                if (custData != null && custData.size() > 0) {
                    List<String> cusIds = new ArrayList<>();
                    for (int j = 0; j < custData.size(); j++) {
                        cusIds.add(custData.get(j).getCustomer_id());
                    }
                    slotDetail.setCustomer_ids(cusIds);
                }
                custSlots.add(slotDetail);
            }
        }
        // Passes this fragment as the listener, so taps reach onSlotSelected with the entry index.
        this.slotAdapter = new TimeSlotAdapter(activity, this, this.custSlots);
        slotList.setAdapter(slotAdapter);
    }

    private void showSlotDialog(int position) {
        Dialog dialog = new Dialog(activity);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.select_slot_dialog);
        // Each dialog gets a new, empty adapter that is filled only when the slots reply arrives.
        timeSlotAdapter = new ArrayAdapter<>(activity, R.layout.simple_spinner_item);
        timeSlotAdapter.setDropDownViewResource(R.layout.simple_spinner_item);
        Spinner timeSlot = dialog.findViewById(R.id.spn_time_slots);
        timeSlot.setAdapter(timeSlotAdapter);

        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        @SuppressLint("SimpleDateFormat") SimpleDateFormat day = new SimpleDateFormat("EEEE", Locale.getDefault());
        TextView dialogHeader = dialog.findViewById(R.id.id_dialog_box_hdr);
        dialogHeader.setText(getString(R.string.txt_booking_schedule));
        dialog.findViewById(R.id.id_dialog_close_ic).setOnClickListener(new ClickListenerWrapper(view -> {
            dialog.dismiss();
        }));
        dialog.findViewById(R.id.txv_reschedule).setOnClickListener(new ClickListenerWrapper(view -> {
            // Index 0 is always a placeholder, either "Select time slot" or "No slot available",
            // so choosing it counts as no selection and the dialog stays open.
            if (timeSlot.getSelectedItemPosition() == 0) {
                ToastUtils.showToastRes(activity, R.string.select_time, Toast.LENGTH_SHORT);
            } else {
                TimeSlotResponse.TimeSlot timeSlotMain = (TimeSlotResponse.TimeSlot) timeSlot.getSelectedItem();
                if (timeSlotMain != null) {
                    JsonSerializer jsonSerializer = new JsonSerializer();
                    Logger.debug("DevTag", "timeSlot : " + jsonSerializer.toJson(timeSlotMain));
                    // position is captured from the tap, so the choice is written into the entry
                    // that opened this dialog.
                    custSlots.get(position).setSlot_id(timeSlotMain.getId());
                    String time = timeSlotMain.getStart() + "-" + timeSlotMain.getEnd();
                    custSlots.get(position).setTimeSlot(time);
                    // Rebinds the slot list so the tapped row shows its new time range, for
                    // example "10:00-11:00" from the start and end values.
                    this.slotAdapter.notifyDataSetChanged();
                }
                dialog.dismiss();
            }
        }));
        // The dialog is shown first. The fetch then shows the progress dialog over it until the
        // slots arrive.
        dialog.show();
        SimpleDateFormat ssdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // The entry's date string is sent unchanged as the collection date.
        String date = custSlots.get(position).getSlotDate();
        fetchTimeSlots(date);
    }

    @Override
    public void onSlotSelected(int index) {
        showSlotDialog(index);
    }
}
