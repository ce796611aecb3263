/*
 * Shows a paged list of bookings fetched from the phlebo_palm_api/cancelled_booking_list endpoint
 * and lets the user copy a booking ID, mark a booking do-not-disturb, schedule a follow-up or
 * rebook it into a new time slot. Each of those actions opens a dialog, posts one request and, on
 * success, reloads the first page. The list is loaded one page at a time. The fields offset,
 * pageCount, loadingMore and bookings are shared between the scroll listener, the two fetch
 * methods and their response handlers, and decide when the next page is requested and whether it
 * replaces or extends the list. A refresh also loads several server config values, and a
 * successful first page can show a task card that starts the screening or family-member screens.
 * onCreate must run before onCreateView, because onCreateView builds the views and starts the
 * first load using the activity, progress dialog and preferences that onCreate sets up.
 */
package com.tortarex.phlebo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.tortarex.phlebo.model.CallResponse;
import com.tortarex.phlebo.model.DNDPalmRequest;
import com.tortarex.phlebo.model.FindTaskCustomerResponse;
import com.tortarex.phlebo.model.FollowUpPalmRequest;
import com.tortarex.phlebo.model.Patient;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.PhleboRePitchRequest;
import com.tortarex.phlebo.model.RePitchBookingRescheduleRequest;
import com.tortarex.phlebo.covidshield.AddCovidScreeningActivity;
import com.tortarex.phlebo.covidshield.AddFamilyMemberActivity;
import com.tortarex.phlebo.model.RePitchBookingResponse;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.SiteSettingResponse;
import com.tortarex.phlebo.model.SlotRequest;
import com.tortarex.phlebo.model.TimeSlotResponse;
import com.tortarex.phlebo.model.UserData;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.PaymentLinkHelper;
import unnamed.Logger;
import unnamed.JsonSerializer;
import unnamed.ClickListenerWrapper;
import unnamed.FileUtils2;
import unnamed.ScreenshotObserver;
import unnamed.ToastUtils;
import unnamed.AppPreferences;
import unnamed.OrderListingAdapter2;
import unnamed.BookingActionCallback;
import unnamed.DialogUtils;
import unnamed.PreferenceHelper;
import unnamed.AppUtils;
import unnamed.GenericRequest;

/**
 * Receives row clicks through onItemClick and the filter label's click through onClick. The two
 * booking callbacks it implements have no bodies in this class.
 */
public class PalmCancelBookingFragment extends Fragment implements OrderListingAdapter2.ItemClickListener, View.OnClickListener ,BookingActionCallback, BookingOtpFragment.OnBookingStartedListener {
    private static final String TAG = "w";
    private Context appContext;
    private Activity activity;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private Bundle savedState;
    private View rootView;
    private TextView emptyContentView;
    private TextView totalBookingsView;
    private TextView loadingTextView;
    private RecyclerView bookingList;
    private OrderListingAdapter2 bookingAdapter;
    private ProgressDialog progressDialog;
    private NestedScrollView nestedScrollView;
    private ProgressBar loadingProgressBar;
    private ArrayAdapter<TimeSlotResponse.TimeSlot> timeSlotAdapter;
    private TextView titleView;
    private TextView filterView;
    private boolean resolvingError = false;
    private int pendingRequests = 0;
    private boolean paused = false;
    private boolean newBookingAllowed = true;
    /**
     * Zero-based page index, sent to the server as a string. It is 0 for the first page, goes up
     * by one for each scroll-triggered page, and goes back down when that page fails.
     */
    private int offset = 0;
    private String collectionDate = "";
    /**
     * Rows the user can act on, indexed by adapter position in onItemClick. A first-page load
     * replaces the reference with the response's list, and later pages are appended to it.
     */
    private List<RePitchBookingResponse.Booking> bookings;
    /**
     * Set from the server. Paging on scroll happens only while this is above 0.
     */
    private int lazyLoadingEnabled = 0;
    /**
     * Bookings per page reported by the server. It is used only to derive pageCount.
     */
    private int pageLimit = 0;
    private int totalBookingCount = 0;
    /**
     * Number of pages after the first. Scroll paging stops once offset reaches this value.
     */
    private int pageCount = 0;
    /**
     * Starts as true, so scroll paging is blocked until the first response that contains bookings
     * clears it.
     */
    private boolean loadingMore = true;
    private File screenshotFile;
    private String clickToViewDisplayCount;
    private String onHoldAttempts;
    private String clickToViewPhoneNumber;
    private String callMaskingPhoneNumber;
    private String callMaskingDisplayCount;
    private boolean clickToCallEnabled;
    private boolean callMaskingEnabled;
    private int requestRetries = 0;
    private ScreenshotObserver screenshotObserver;
    /**
     * Sent as sort_by with every list request. The filter sheet switches it between "order_amount"
     * and "datewise".
     */
    private String sortBy = "order_amount";
    /**
     * Request code for the family-member screen. keepNewFamilyMember acts only on results that
     * carry this code.
     */
    private static final int REQUEST_FAMILY_MEMBER = 7301;
    /** The task whose customer's family member form is open. */
    private RePitchBookingResponse.CardDetail familyTask;

    /**
     * Binds the host activity's toolbar views and the fragment's own views, creates an empty
     * adapter and installs the scroll-paging listener. resetAndReload calls it again, which
     * replaces the adapter and re-registers the listeners.
     */
    private void initViews() {
        // These toolbar views belong to the host activity's layout. A missing view or failed cast
        // is logged and skipped, so the fragment's own setup still runs.
        try {
            ((LinearLayout) this.activity.findViewById(R.id.toolbar_inner_for_navigation_layout)).setVisibility(View.VISIBLE);
            ((TextView) this.activity.findViewById(R.id.txv_user_name)).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        bookingList = this.rootView.findViewById(R.id.lv_order_list);
        this.emptyContentView = this.rootView.findViewById(R.id.txv_no_content);
        // Both stay hidden until the first response decides whether the list or the empty message
        // is shown.
        this.bookingList.setVisibility(View.GONE);
        this.emptyContentView.setVisibility(View.GONE);
        // These three views come from the activity's layout, not from rootView.
        this.totalBookingsView = this.activity.findViewById(R.id.tv_total_no_of_bookings);
        this.loadingTextView = this.activity.findViewById(R.id.loading_text);
        this.titleView = this.activity.findViewById(R.id.txv_user_name_new);
        this.titleView.setText("Phlebo Add-on Lead Module");
        this.nestedScrollView = this.rootView.findViewById(R.id.idNestedSV);
        this.loadingProgressBar = this.rootView.findViewById(R.id.idPBLoading);
        this.filterView = this.rootView.findViewById(R.id.txtPalmFilter);

        // The wrapper passes the click to this fragment's onClick, which opens the sort sheet for
        // this view's ID.
        this.filterView.setOnClickListener(new ClickListenerWrapper(this));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity);
        this.bookingList.setLayoutManager(layoutManager);
        this.bookingList.setHasFixedSize(true);

        if (this.activity != null) {
            // The adapter starts with no rows. Rows arrive later through addBookings in
            // showBookingList.
            this.bookingAdapter = new OrderListingAdapter2(this.activity, 0, new ArrayList<>(), "", "",this);
            this.bookingAdapter.setOnItemClickListener(this);
            this.bookingList.setAdapter(this.bookingAdapter);
        }

        this.nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // The bottom is reached when scrollY equals the content height minus the viewport
                // height. For example, 3000 px of content in a 1200 px viewport fires at scrollY
                // 1800. It also needs no load in flight, at least one further page and lazy
                // loading switched on.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) && !loadingMore && pageCount > 0 && lazyLoadingEnabled > 0) {
                    // With pageCount 4, pages 1 to 4 are requested one at a time, and then
                    // scrolling asks for nothing more.
                    if (offset < pageCount) {
                        loadingProgressBar.setVisibility(View.VISIBLE);
                        // Set before the request so more scroll events at the bottom don't queue
                        // the same page again. Only a response that contains bookings or a failed
                        // request sets it back to false.
                        loadingMore = true;
                        offset++;
                        fetchMoreBookings();
                    }
                }
            }
        });

    }

    /**
     * Books the chosen slot for the booking on behalf of the logged-in user. A successful response
     * dismisses the reschedule dialog and reloads the first page through fetchBookings, and a
     * failure only shows a toast.
     */
    private void rescheduleBooking(TimeSlotResponse.TimeSlot timeSlot, RePitchBookingResponse.Booking booking, Dialog dialog) {
        AppUtils.showDialogSafely(this.activity, this.progressDialog);
        RePitchBookingRescheduleRequest rePitchBookingRescheduleRequest = new RePitchBookingRescheduleRequest();
        rePitchBookingRescheduleRequest.setBookingId(booking.getBookingId());
        rePitchBookingRescheduleRequest.setPhleboId(PhleboApplication.getUserData().getUser().getUserId());
        rePitchBookingRescheduleRequest.setSource("phlebo_app");
        rePitchBookingRescheduleRequest.setCustomerId(booking.getCustId());
        // The slot comes from the spinner in showRescheduleDialog. Its position-0 check means a
        // placeholder entry is not sent from there.
        rePitchBookingRescheduleRequest.setSlotId(timeSlot.getId());
        rePitchBookingRescheduleRequest.setAppScreen("reschedule_cancelled_booking");
        rePitchBookingRescheduleRequest.setRescheduleReason("");

        RequestClass rescheduleRequestClass = new RequestClass();
        rescheduleRequestClass.setData(rePitchBookingRescheduleRequest);
        AppUtils.showDialogSafely(this.activity, this.progressDialog);

        GenericRequest<UserData> rescheduleBookingRequest = new GenericRequest<>
                (this.activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "phlebos_rest_api/reschedule_booking",
                        UserData.class, rescheduleRequestClass, userData -> onRescheduleResponse(dialog, userData), error -> onRescheduleError(error));
        PhleboApplication.getVolleyQueue().add(rescheduleBookingRequest);


    }

    /**
     * Opens the sort sheet with the radio button that matches sortBy already checked. Choosing a
     * radio button writes sortBy at once through onFilterChanged, and Submit then reloads the list
     * with it.
     */
    private void showFilterSheet() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity, R.style.BottomSheetDialog);
        bottomSheetDialog.setContentView(R.layout.filter_palm_bookinglist);
        RadioGroup rgFilter = (RadioGroup) bottomSheetDialog.findViewById(R.id.rgFilter);
        RadioButton tbOrderAmount = (RadioButton) bottomSheetDialog.findViewById(R.id.rbOrderAmount);
        RadioButton tbDateWise = (RadioButton) bottomSheetDialog.findViewById(R.id.rbDateWise);
        ImageView imgClose = (ImageView) bottomSheetDialog.findViewById(R.id.imgCrossPalm);
        TableRow tblSubmit = (TableRow) bottomSheetDialog.findViewById(R.id.btnSubmit);

        // Any value other than "datewise" shows "order amount" as checked.
        if (sortBy.equalsIgnoreCase("datewise")) {
            tbDateWise.setChecked(true);
        } else {
            tbOrderAmount.setChecked(true);
        }

        rgFilter.setOnCheckedChangeListener((radioGroup, i) -> onFilterChanged(radioGroup, i));
        tblSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
                // refreshBookings resets offset to 0, so the new sort always starts again from the
                // first page.
                refreshBookings();
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing with the cross does not reload, but any radio change already stored in
                // sortBy applies at the next refresh.
                bottomSheetDialog.dismiss();
            }
        });
        bottomSheetDialog.show();
    }

    /**
     * Posts the booking ID and the typed reason to dnd_booking. On success, onDndResponse
     * dismisses the dialog and calls resetAndReload, which rebuilds the views before reloading,
     * unlike the follow-up and reschedule paths.
     */
    private void markDoNotDisturb(RePitchBookingResponse.Booking booking, String dndReason, Dialog dialog) {
        AppUtils.showDialogSafely(this.activity, this.progressDialog);
        DNDPalmRequest DNDRequest = new DNDPalmRequest();
        DNDRequest.setBookingId(booking.getBookingId());
        DNDRequest.setPhleboId(PhleboApplication.getUserData().getUser().getUserId());
        DNDRequest.setSource("phlebo_app");
        DNDRequest.setDndReason(dndReason);

        RequestClass rescheduleRequestClass = new RequestClass();
        rescheduleRequestClass.setData(DNDRequest);

        GenericRequest<SiteSettingResponse> rescheduleBookingRequest = new GenericRequest<>
                (this.activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "phlebo_palm_api/dnd_booking",
                        SiteSettingResponse.class, rescheduleRequestClass, userData -> onDndResponse(dialog, userData), error -> onDndError(error));
        PhleboApplication.getVolleyQueue().add(rescheduleBookingRequest);


    }

    /**
     * Date picker for a follow-up. It opens on today and allows dates from now until the end of
     * the same day one month ahead.
     */
    private void showFollowUpDatePicker(EditText followUpDate) {
        Calendar calendar = Calendar.getInstance();

        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int y, int m, int d) {
                // The month from the picker is zero-based, hence the +1. Nothing is zero-padded,
                // so picking day 5 in March writes "5-3-" followed by the year. showTimePicker
                // compares against this exact format.
                followUpDate.setText(d + "-" + (m + 1) + "-" + y);
            }
        }, mYear, mMonth, mDay);

        Calendar max = Calendar.getInstance();
        // The upper bound is one month from now at 23:59:59, so the last allowed day can be picked
        // in full.
        max.add(Calendar.MONTH, 1);
        max.set(Calendar.HOUR_OF_DAY, 23);
        max.set(Calendar.MINUTE, 59);
        max.set(Calendar.SECOND, 59);
        datePickerDialog.getDatePicker().setMaxDate(max.getTimeInMillis());
        // The lower bound is the current moment, which disables earlier days but keeps today
        // selectable.
        datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());


        datePickerDialog.show();
    }

    /**
     * Same bounds as the follow-up picker. Picking a date also asks the server for that day's
     * slots for the booking.
     */
    private void showRescheduleDatePicker(EditText followUpDate, RePitchBookingResponse.Booking booking) {
        Calendar calendar = Calendar.getInstance();

        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int y, int m, int d) {
                followUpDate.setText(d + "-" + (m + 1) + "-" + y);
                // The server gets year-month-day, unpadded, for example the year followed by
                // "-3-5". The field shows day-month-year.
                fetchTimeSlots(booking, y + "-" + (m + 1) + "-" + d);
            }
        }, mYear, mMonth, mDay);

        Calendar max = Calendar.getInstance();
        max.add(Calendar.MONTH, 1);
        max.set(Calendar.HOUR_OF_DAY, 23);
        max.set(Calendar.MINUTE, 59);
        max.set(Calendar.SECOND, 59);
        datePickerDialog.getDatePicker().setMaxDate(max.getTimeInMillis());
        datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());


        datePickerDialog.show();
    }

    /**
     * Opens a 12-hour time picker that starts one minute from now. For today's date, earlier times
     * cannot be chosen.
     */
    private void showTimePicker(EditText followUpTime, String date) {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.add(Calendar.MINUTE, 1);
        // Calendar.HOUR is 0–11, so adding 12 for PM gives a 0–23 hour. For example, 3:40 PM reads
        // HOUR 3 and becomes 15, and 12:10 PM reads 0 and becomes 12.
        int hour = calendar.get(Calendar.HOUR);
        int minute = calendar.get(Calendar.MINUTE);

        if (calendar.get(Calendar.AM_PM) == Calendar.PM) {
            hour += 12;
        }

        // Built in the same unpadded d-M-yyyy form that the follow-up date picker writes, so the
        // comparison below can match.
        String currentDate = currentDay + "-" + (currentMonth + 1) + "-" + currentYear;

        TimePickerDialog tpd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePickerDialog timePickerDialog, int hourOfDay, int minuteOfHour, int secondOfMinute) {

                // The chosen 24-hour time is written to the field in the "hh:mm AM/PM" form
                // produced by showSelectedTime.
                PalmCancelBookingFragment.this.showSelectedTime(hourOfDay, minuteOfHour, followUpTime);

            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);

        tpd.setThemeDark(false);
        tpd.setTitle("Select Time");
        // For today, times before one minute from now are not selectable
        if (date.equalsIgnoreCase(currentDate)) {
            tpd.setMinTime(hour, minute, 0);
        }
        tpd.setAccentColor(this.activity.getResources().getColor(R.color.brand_color));
        tpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Log.d("TimePicker", "Dialog was cancelled");
            }
        });

        tpd.show(getFragmentManager(), "Timepickerdialog");
    }

    /**
     * Posts the follow-up for the booking with the field texts as they appear: the date as
     * d-M-yyyy and the time as "hh:mm AM/PM". onFollowUpResponse reloads the first page on
     * success.
     */
    private void submitFollowUp(RePitchBookingResponse.Booking booking, String followUpDate, String followUpTime, Dialog dialog) {
        AppUtils.showDialogSafely(this.activity, this.progressDialog);
        FollowUpPalmRequest followUpPalmRequest = new FollowUpPalmRequest();
        followUpPalmRequest.setBookingId(booking.getBookingId());
        followUpPalmRequest.setPhleboId(PhleboApplication.getUserData().getUser().getUserId());
        followUpPalmRequest.setSource("phlebo_app");
        followUpPalmRequest.setFollowupDate(followUpDate);
        followUpPalmRequest.setFollowupTime(followUpTime);

        RequestClass followUpPalmRequestClass = new RequestClass();
        followUpPalmRequestClass.setData(followUpPalmRequest);

        GenericRequest<SiteSettingResponse> rescheduleBookingRequest = new GenericRequest<>
                (this.activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "phlebo_palm_api/followup_cancelled_booking",
                        SiteSettingResponse.class, followUpPalmRequestClass, userData -> onFollowUpResponse(dialog, userData), error -> onFollowUpError(error));
        PhleboApplication.getVolleyQueue().add(rescheduleBookingRequest);


    }

    /**
     * Loads page 0. It empties the current rows, resets offset and shows the blocking progress
     * dialog. onBookingsResponse handles the reply and onBookingsError handles a failure.
     */
    private void fetchBookings() {

        if (this.bookings != null && this.bookings.size() > 0) {
            this.bookings.clear();
        }
        offset = 0;
        AppUtils.showDialogSafely(this.activity, this.progressDialog);
        // The bottom spinner is only for later pages, so it is hidden during a first-page load.
        loadingProgressBar.setVisibility(View.GONE);
        this.loadingTextView.setVisibility(View.VISIBLE);
        this.totalBookingsView.setVisibility(View.GONE);

        PhleboRePitchRequest phleboCancelRequest = new PhleboRePitchRequest();
        phleboCancelRequest.setOffset(String.valueOf(offset));
        phleboCancelRequest.setSort_by(sortBy);
        // Every list request, first page or later, uses descending order.
        phleboCancelRequest.setOrder_by("DESC");
        RequestClass getBookingRequestClass = new RequestClass();
        getBookingRequestClass.setData(phleboCancelRequest);

        GenericRequest<RePitchBookingResponse> cancelBookingRequest = new GenericRequest<>
                (this.activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "phlebo_palm_api/cancelled_booking_list",
                        RePitchBookingResponse.class, getBookingRequestClass, bookingResponse -> onBookingsResponse(bookingResponse), error -> onBookingsError(error));
        PhleboApplication.getVolleyQueue().add(cancelBookingRequest);

    }

    /**
     * Requests the page whose number the scroll listener has just put into offset. There is no
     * blocking dialog; the bottom spinner that the listener showed is hidden by the response
     * handlers.
     */
    private void fetchMoreBookings() {
        this.loadingTextView.setVisibility(View.VISIBLE);
        this.totalBookingsView.setVisibility(View.GONE);

        PhleboRePitchRequest phleboCancelRequest = new PhleboRePitchRequest();
        phleboCancelRequest.setOffset(String.valueOf(offset));
        phleboCancelRequest.setSort_by(sortBy);
        phleboCancelRequest.setOrder_by("DESC");
        RequestClass getBookingRequestClass = new RequestClass();
        getBookingRequestClass.setData(phleboCancelRequest);

        GenericRequest<RePitchBookingResponse> cancelBookingRequest = new GenericRequest<>
                (this.activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "phlebo_palm_api/cancelled_booking_list",
                        RePitchBookingResponse.class, getBookingRequestClass, bookingResponse -> onMoreBookingsResponse(bookingResponse), error -> onMoreBookingsError(error));
        PhleboApplication.getVolleyQueue().add(cancelBookingRequest);
    }

    /**
     * Asks the server for the slots on the chosen date for the booking's locality and order price.
     * The reply refills timeSlotAdapter, which showRescheduleDialog must have created, since this
     * runs only from that dialog's date picker.
     */
    private void fetchTimeSlots(RePitchBookingResponse.Booking booking, String reScheduleDate) {

        AppUtils.showDialogSafely(this.activity, this.progressDialog);

        SlotRequest slotRequest = new SlotRequest();
        // The phlebo ID here comes from AppPreferences, while the other requests read it from
        // PhleboApplication's user data.
        slotRequest.setPhlebo_id(AppPreferences.getInstance().getUserId(this.activity));
        slotRequest.setLocality_id(booking.getLocalityid());
        slotRequest.setBooking_id(booking.getBookingId());
        slotRequest.setSource("phlebo_app");
        slotRequest.setCollection_date(reScheduleDate);
        slotRequest.setOrder_price(booking.getOrderprice());

        RequestClass slotRequestClass = new RequestClass();
        slotRequestClass.setData(slotRequest);
        GenericRequest<TimeSlotResponse> remarks = new GenericRequest<>(this.activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Common_api/getMySlots",
                TimeSlotResponse.class, slotRequestClass, remarksResponse -> onTimeSlotsResponse(remarksResponse),
                error -> onTimeSlotsError(error));
        PhleboApplication.getVolleyQueue().add(remarks);
    }

    /**
     * With offset 0 the field takes the response's list as its own, and for later pages that list
     * is appended. The adapter receives the whole response and the offset for its own handling.
     */
    private void showBookingList(RePitchBookingResponse bookingResponse, List<RePitchBookingResponse.Booking> bookings) {
        if (offset == 0) {
            this.bookings = bookings;
        } else {
            this.bookings.addAll(bookings);
        }

        bookingAdapter.addBookings(bookingResponse, offset);
        Log.d("Photolist", "photolist " + bookingResponse);

    }

    /**
     * Requests four config keys together. Only a successful reply goes on to fetchCallConfig, so
     * call settings are never loaded when this request fails.
     */
    private void fetchSafetyConfig() {

        AppUtils.showDialogSafely(this.activity, this.progressDialog);

        PhleboGeneralRequest phleboCancelRequest = new PhleboGeneralRequest();
        ArrayList<String> config_Keys = new ArrayList<>();
        config_Keys.add("phlebo_customer_saftey_measures");
        config_Keys.add("click_to_view");
        config_Keys.add("call_masking_display_number");
        config_Keys.add("onhold_call_attemps");
        phleboCancelRequest.setConfig_key(config_Keys);
        RequestClass getBookingRequestClass = new RequestClass();
        getBookingRequestClass.setData(phleboCancelRequest);

        GenericRequest<SiteSettingResponse> userRequest = new GenericRequest<>
                (this.activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Common_api/getDataConfigByKey",
                        SiteSettingResponse.class, getBookingRequestClass, userData -> onSafetyConfigResponse(userData), error -> onSafetyConfigError(error));
        PhleboApplication.getVolleyQueue().add(userRequest);
    }

    /**
     * Loads the click-to-call and call-masking switches. It runs only after onSafetyConfigResponse
     * succeeds.
     */
    private void fetchCallConfig() {
        AppUtils.showDialogSafely(this.activity, this.progressDialog);

        PhleboGeneralRequest phleboCancelRequest = new PhleboGeneralRequest();
        ArrayList<String> config_Keys = new ArrayList<>();
        config_Keys.add("phlebo_customer_call_config");
        phleboCancelRequest.setConfig_key(config_Keys);
        RequestClass getBookingRequestClass = new RequestClass();
        getBookingRequestClass.setData(phleboCancelRequest);

        GenericRequest<SiteSettingResponse> userRequest = new GenericRequest<>
                (this.activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Common_api/getDataConfigByKey",
                        SiteSettingResponse.class, getBookingRequestClass, userData -> onCallConfigResponse(userData), error -> onCallConfigError(error));
        PhleboApplication.getVolleyQueue().add(userRequest);
    }

    /**
     * A false status shows the message and leaves the DND dialog open so the user can retry. A
     * true status closes it and rebuilds and reloads the whole list.
     */
    private void onDndResponse(Dialog dialog, SiteSettingResponse siteSettingResponse) {
        AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
        if (!siteSettingResponse.getStatus()) {
            ToastUtils.showToastMessage(this.activity, siteSettingResponse.getMessage(), Toast.LENGTH_SHORT);
            return;
        }

        if (siteSettingResponse.getStatus()) {
            ToastUtils.showToastMessage(this.activity, siteSettingResponse.getMessage(), Toast.LENGTH_SHORT);
            dialog.dismiss();
            resetAndReload();
        }

    }

    private void onDndError(VolleyError error) {
        AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
        String errorMsg = PaymentLinkHelper.getErrorMessage(error);
        ToastUtils.showToastMessage(this.activity, errorMsg, Toast.LENGTH_SHORT);
    }

    /**
     * Same handling as the DND reply, except success reloads through fetchBookings without
     * rebuilding the views.
     */
    private void onFollowUpResponse(Dialog dialog, SiteSettingResponse siteSettingResponse) {
        AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
        if (!siteSettingResponse.getStatus()) {
            ToastUtils.showToastMessage(this.activity, siteSettingResponse.getMessage(), Toast.LENGTH_SHORT);
            return;
        }

        if (siteSettingResponse.getStatus()) {
            ToastUtils.showToastMessage(this.activity, siteSettingResponse.getMessage(), Toast.LENGTH_SHORT);
            dialog.dismiss();
            fetchBookings();
        }

    }

    private void onFollowUpError(VolleyError error) {
        AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
        String errorMsg = PaymentLinkHelper.getErrorMessage(error);
        ToastUtils.showToastMessage(this.activity, errorMsg, Toast.LENGTH_SHORT);
    }

    /**
     * Handles page 0. The order is fixed: the phlebo status check, then the update prompt, then
     * either the failure path or the branch with or without bookings. Only a successful reply
     * reaches the task card at the end.
     */
    private void onBookingsResponse(RePitchBookingResponse bookingResponse) {
        AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
        if (this.activity == null) {
            return;
        }

        // A zero phlebo status shows an error dialog and stops. The list and empty views keep
        // their current visibility.
        if (!AppUtils.isNotZero(bookingResponse.getPhleboStatus())) {
            DialogUtils.showErrorDialog(this.activity, bookingResponse.getMessage());
            return;
        }

        // An update prompt appears only when the server's version code is above 318 and force
        // update is set. An empty app path picks the forced-update dialog.
        if (bookingResponse.getAppDetail() != null && bookingResponse.getAppDetail().getVersionCode() > 318) {
            if (bookingResponse.getAppDetail().getForceUpdate()) {
                if (TextUtils.isEmpty(bookingResponse.getAppDetail().getAppPath())) {
                    DialogUtils.showForcedUpdateDialog(this.activity, bookingResponse.getAppDetail(), null);
                } else {
                    DialogUtils.showUpdateDialog(this.activity, bookingResponse.getAppDetail());
                }
            }
        }

        // The text is set before branching, so every path that shows the empty view shows this
        // message.
        this.emptyContentView.setText("No Bookings Available");
        if (!bookingResponse.isSuccess()) {
            this.emptyContentView.setVisibility(View.VISIBLE);
            this.bookingList.setVisibility(View.GONE);
            this.totalBookingsView.setVisibility(View.GONE);
            this.loadingTextView.setVisibility(View.GONE);
            // A show_alert of "1" uses a modal dialog, and any other value uses a toast.
            if ("1".equalsIgnoreCase(bookingResponse.isShow_alert())) {
                DialogUtils.showMessageDialog(this.activity, bookingResponse.getMessage());
            } else {
                ToastUtils.showToastMessage(this.activity, bookingResponse.getMessage(), Toast.LENGTH_SHORT);
            }

            AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
            return;
        }

        // The value "1" makes newBookingAllowed false, and every other value, including null,
        // makes it true.
        this.newBookingAllowed = !"1".equalsIgnoreCase(bookingResponse.getNew_booking_allowed());
        String totalBookings = "0";
        if (bookingResponse.getBookings() != null && bookingResponse.getBookings().size() != 0) {
            this.lazyLoadingEnabled = bookingResponse.getIsenableLazyLoading();
            this.pageLimit = bookingResponse.getIslimit();
            // The first booking's ID, status and user ID are saved to preferences. The branch with
            // no bookings resets all three to "".
            PreferenceHelper.setBookingId(this.activity, bookingResponse.getBookings().get(0).getBookingId());
            PreferenceHelper.setBookingStatus(this.activity, bookingResponse.getBookings().get(0).getBookingstatus());
            PreferenceHelper.setUserId(this.activity, bookingResponse.getBookings().get(0).getUserId());
            this.emptyContentView.setVisibility(View.GONE);
            this.bookingList.setVisibility(View.VISIBLE);
            this.totalBookingsView.setVisibility(View.VISIBLE);
            this.loadingTextView.setVisibility(View.GONE);
            if (bookingResponse.getTotalNoOfBookings() != null) {
                totalBookings = bookingResponse.getTotalNoOfBookings();
                // The total arrives as a string. A non-numeric value throws NumberFormatException
                // out of this callback.
                this.totalBookingCount = Integer.valueOf(totalBookings);
            } else {
                this.totalBookingCount = Integer.valueOf(totalBookings);
            }

            // pageCount is recomputed only when the total, the lazy flag and the page limit are
            // all positive. Otherwise the previous value stays.
            if (this.totalBookingCount > 0 && this.lazyLoadingEnabled > 0 && this.pageLimit > 0) {
                // Pages after the first. For example, 50 bookings at 10 per page give 5, which the
                // rule below lowers to 4; 45 at 10 per page give 4 and stay at 4.
                this.pageCount = this.totalBookingCount / this.pageLimit;
                // The decrement applies only when the total fills its last page exactly. So 40
                // bookings at 20 per page drop from 2 to 1, while 32 at 10 per page keep 3.
                if (this.totalBookingCount % this.pageLimit == 0 && this.pageCount > 0) {
                    this.pageCount--;
                }
            }

            // Clearing the flag here is what first allows scroll paging after a load.
            this.loadingMore = false;
            String totalBookingMessage = this.appContext.getResources().getString(R.string.total_bookings_for_today) + " : " + totalBookings;
            this.totalBookingsView.setText(totalBookingMessage);
            this.showBookingList(bookingResponse, bookingResponse.getBookings());
        } else {
            this.bookingList.setVisibility(View.GONE);
            this.loadingTextView.setVisibility(View.GONE);
            this.totalBookingsView.setVisibility(View.VISIBLE);
            if (bookingResponse.getTotalNoOfBookings() == null) {
                totalBookings = "0";
            } else {
                totalBookings = bookingResponse.getTotalNoOfBookings();
            }

            String totalBookingMessage = this.activity.getString(R.string.total_bookings_for_today) + " : " + totalBookings;
            this.totalBookingsView.setText(totalBookingMessage);
            this.emptyContentView.setVisibility(View.VISIBLE);
            PreferenceHelper.setBookingId(activity, "");
            PreferenceHelper.setBookingStatus(activity, "");
            PreferenceHelper.setUserId(activity, "");
        }

        // With a total of "0" there is nothing to page, so the bottom spinner is hidden.
        if ("0".equalsIgnoreCase(totalBookings)) {
            loadingProgressBar.setVisibility(View.GONE);
            AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
        }
        Logger.log(TAG, "bookingResponse.getDisplayTaskCard() : " + bookingResponse.getDisplayTaskCard());
        // Runs for successful replies with or without bookings, so the card is shown or hidden
        // again on each of them.
        showTaskCard(bookingResponse);
    }

    /**
     * A corporate screening task (display_task_card "1"): its card opens the screening of the
     * task's members (covidshield.AddCovidScreeningActivity) with the card's details, and its
     * "Add family member" the family of the task's customer (covidshield.AddFamilyMemberActivity).
     */
    private void showTaskCard(RePitchBookingResponse bookingResponse) {
        // The card view is in rootView, so it is rebuilt from whichever response arrived last.
        View card = this.rootView.findViewById(R.id.id_task_card);
        RePitchBookingResponse.CardDetail task = bookingResponse.getCardDetail();
        if (!"1".equals(bookingResponse.getDisplayTaskCard()) || task == null) {
            card.setVisibility(View.GONE);
            return;
        }
        ((TextView) card.findViewById(R.id.id_task_card_text)).setText(task.getCompany_name() + "\n" + task.getTaskUserName() + ", " + task.getTaskUserAddress());
        card.setVisibility(View.VISIBLE);
        // Each successful first-page response replaces these listeners, so a click always uses the
        // task from the latest response.
        card.setOnClickListener(new ClickListenerWrapper(v -> {
            Intent intent = new Intent(this.activity, AddCovidScreeningActivity.class);
            intent.putExtra("task_id", task.getId());
            intent.putExtra("task_user_mobile", task.getTaskUserPhoneNumber());
            intent.putExtra("task_user_name", task.getTaskUserName());
            intent.putExtra("family_head", task.getFamily_head());
            intent.putExtra("company_name", task.getCompany_name());
            intent.putExtra("emp_code", task.getEmp_code());
            intent.putExtra("emp_designation", task.getEmp_designation());
            intent.putExtra("no_of_patients_screened", task.getNo_of_patients_screened());
            intent.putExtra("patient_list", task.getScreened_user_details());
            startActivity(intent);
        }));
        // The task's customer heads the family whose members are added or edited.
        card.findViewById(R.id.id_task_add_family_member).setOnClickListener(new ClickListenerWrapper(v -> {
            Intent intent = new Intent(this.activity, AddFamilyMemberActivity.class);
            intent.putExtra("user_id", task.getTaskUserId());
            intent.putExtra("customer_name", task.getTaskUserName());
            intent.putExtra("customer_mobile", task.getTaskUserPhoneNumber());
            // The result comes back through onActivityResult without the task, so the task is kept
            // here for keepNewFamilyMember.
            familyTask = task;
            startActivityForResult(intent, REQUEST_FAMILY_MEMBER);
        }));
        // The start-screening button depends on the VDoc customers of the same task.
        showVdocScreening(card.findViewById(R.id.id_task_start_screening), task);
    }

    /**
     * The family member form returns the member ("patient"); an edited one it has saved itself, a new
     * one (id "0" or "-1") is kept in the task customer's family as the screening form keeps members
     * (corporate/Corp_shield/createUser, the customer as family_head).
     */
    private void keepNewFamilyMember(int requestCode, int resultCode, @Nullable Intent data) {
        // The member is read only for this fragment's request code, a RESULT_OK result and
        // non-null data. Any other result gives null and returns.
        Patient member = requestCode == REQUEST_FAMILY_MEMBER && resultCode == Activity.RESULT_OK && data != null ? (Patient) data.getSerializableExtra("patient") : null;
        // Any ID other than "0" or "-1" is an existing member, and nothing is posted for it.
        if (member == null || !("0".equals(member.getId()) || "-1".equals(member.getId()))) return;
        PhleboGeneralRequest request = new PhleboGeneralRequest();
        request.setCustomer_name(member.getpName());
        request.setCustomer_gender(member.getpGender());
        request.setCustomer_mobile(member.getpMobile());
        request.setUser_id("-1");
        request.setCustomer_age(member.getpAge());
        request.setCustomer_relation(member.getpRelation());
        // familyTask is the task that was current when "Add family member" was clicked, not
        // necessarily the one on the card now.
        request.setTask_id(familyTask.getId());
        request.setFamily_head(familyTask.getTaskUserId());
        RequestClass body = new RequestClass();
        body.setData(request);
        // Both the reply and an error only show a toast. The booking list is not reloaded.
        PhleboApplication.getVolleyQueue().add(new GenericRequest<>(this.activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "corporate/Corp_shield/createUser",
                FindTaskCustomerResponse.class, body, response -> ToastUtils.showToastMessage(this.activity, response.getMessage(), Toast.LENGTH_SHORT),
                error -> ToastUtils.showToastMessage(this.activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT)));
    }

    /**
     * A task that carries a VDoc consultation (vdocDetail): its start-screening button opens the VDoc
     * screening form (VDocConsultantActivity) for the next of its customers not yet screened.
     */
    private void showVdocScreening(TextView startScreening, RePitchBookingResponse.CardDetail task) {
        RePitchBookingResponse.VdocDetail vdoc = task.getVdocDetail();
        RePitchBookingResponse.Customer next = null;
        // The loop stops at the first customer whose screeningCompleted is not "1". For flags "1",
        // "0", "0" it picks the second customer. A null detail or customer list leaves next as
        // null.
        for (int i = 0; vdoc != null && vdoc.getCustomers() != null && i < vdoc.getCustomers().size() && next == null; i++) {
            if (!"1".equals(vdoc.getCustomers().get(i).getScreeningCompleted())) next = vdoc.getCustomers().get(i);
        }
        // With every customer screened, or no customers at all, the button is hidden and gets no
        // new listener.
        startScreening.setVisibility(next == null ? View.GONE : View.VISIBLE);
        if (next == null) {
            return;
        }
        // The server's label replaces the layout text only when it is non-empty.
        if (!TextUtils.isEmpty(task.getStart_screening_btn())) {
            startScreening.setText(task.getStart_screening_btn());
        }
        // next is reassigned in the loop, so the lambda captures this final copy.
        RePitchBookingResponse.Customer customer = next;
        startScreening.setOnClickListener(new ClickListenerWrapper(v -> {
            Intent intent = new Intent(this.activity, VDocConsultantActivity.class);
            intent.putExtra("service_booking_id", vdoc.getServiceBookingId());
            intent.putExtra("vdoc_cust_id", customer.getCustomerId());
            intent.putExtra("task_user_name", customer.getName());
            intent.putExtra("vdoc_link", customer.getmVdocConsultationLink());
            intent.putExtra("vdoc_cust_age", customer.getAge());
            intent.putExtra("vdoc_cust_gender", customer.getGender());
            startActivity(intent);
        }));
    }

    /**
     * A failed first page leaves the rows already on screen and shows "Failed!". Nothing retries
     * it automatically.
     */
    private void onBookingsError(VolleyError error) {
        this.loadingProgressBar.setVisibility(View.GONE);
        AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
        this.loadingTextView.setText("Failed!");
        this.loadingTextView.setVisibility(View.VISIBLE);
        this.totalBookingsView.setVisibility(View.GONE);
        String errorMsg = PaymentLinkHelper.getErrorMessage(error);
        ToastUtils.showToastMessage(this.activity, errorMsg, Toast.LENGTH_SHORT);
    }

    /**
     * Handles pages after the first. It makes the same status and update checks as
     * onBookingsResponse but never shows the task card and never recomputes pageCount.
     */
    private void onMoreBookingsResponse(RePitchBookingResponse bookingResponse) {
        if (this.activity == null) {
            return;
        }

        if (!AppUtils.isNotZero(bookingResponse.getPhleboStatus())) {
            DialogUtils.showErrorDialog(this.activity, bookingResponse.getMessage());
            return;
        }

        if (bookingResponse.getAppDetail() != null && bookingResponse.getAppDetail().getVersionCode() > 318) {
            if (bookingResponse.getAppDetail().getForceUpdate()) {
                if (TextUtils.isEmpty(bookingResponse.getAppDetail().getAppPath())) {
                    DialogUtils.showForcedUpdateDialog(this.activity, bookingResponse.getAppDetail(), null);
                } else {
                    DialogUtils.showUpdateDialog(this.activity, bookingResponse.getAppDetail());
                }
            }
        }

        this.emptyContentView.setText("No Bookings Available");
        // A failed page moves offset back by one and clears the flag, so the next scroll to the
        // bottom asks for the same page again.
        if (!bookingResponse.isSuccess()) {
            this.loadingMore = false;
            if (this.offset > 0) {
                this.offset--;
            }
            this.loadingProgressBar.setVisibility(View.GONE);
            // The empty state appears only when nothing was loaded before. Otherwise the existing
            // rows stay visible.
            if (this.bookings == null || this.bookings.isEmpty()) {
                this.emptyContentView.setVisibility(View.VISIBLE);
                this.bookingList.setVisibility(View.GONE);
                this.totalBookingsView.setVisibility(View.GONE);
            }
            this.loadingTextView.setVisibility(View.GONE);
            if ("1".equalsIgnoreCase(bookingResponse.isShow_alert())) {
                DialogUtils.showMessageDialog(this.activity, bookingResponse.getMessage());
            } else {
                ToastUtils.showToastMessage(this.activity, bookingResponse.getMessage(), Toast.LENGTH_SHORT);
            }

            AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
            return;
        }

        this.newBookingAllowed = !"1".equalsIgnoreCase(bookingResponse.getNew_booking_allowed());
        if (bookingResponse.getBookings() != null && bookingResponse.getBookings().size() != 0) {
            this.lazyLoadingEnabled = bookingResponse.getIsenableLazyLoading();
            this.pageLimit = bookingResponse.getIslimit();
            PreferenceHelper.setBookingId(this.activity, bookingResponse.getBookings().get(0).getBookingId());
            PreferenceHelper.setBookingStatus(this.activity, bookingResponse.getBookings().get(0).getBookingstatus());
            PreferenceHelper.setUserId(this.activity, bookingResponse.getBookings().get(0).getUserId());
            this.emptyContentView.setVisibility(View.GONE);
            this.bookingList.setVisibility(View.VISIBLE);
            this.totalBookingsView.setVisibility(View.VISIBLE);
            this.loadingTextView.setVisibility(View.GONE);
            String totalBookings = "0";
            if (bookingResponse.getTotalNoOfBookings() == null) {
                // The total is parsed as in the first-page handler, so a non-numeric value throws
                // NumberFormatException here too.
                this.totalBookingCount = Integer.valueOf(totalBookings);
            } else {
                totalBookings = bookingResponse.getTotalNoOfBookings();
                this.totalBookingCount = Integer.valueOf(totalBookings);
            }

            this.loadingMore = false;
            String total_bookings = this.appContext.getResources().getString(R.string.total_bookings_for_today) + " : " + totalBookings;
            this.totalBookingsView.setText(total_bookings);

            // Appends the page, because offset is above 0 on this path.
            showBookingList(bookingResponse, bookingResponse.getBookings());
            loadingProgressBar.setVisibility(View.GONE);
        } else {
            this.loadingProgressBar.setVisibility(View.GONE);
            this.loadingTextView.setVisibility(View.GONE);
            this.totalBookingsView.setVisibility(View.VISIBLE);
            String totalBookings = "0";
            if (bookingResponse.getTotalNoOfBookings() == null) {
                totalBookings = "0";
            } else {
                totalBookings = bookingResponse.getTotalNoOfBookings();
            }

            String totalBookingMessage = this.activity.getString(R.string.total_bookings_for_today) + " : " + totalBookings;
            this.totalBookingsView.setText(totalBookingMessage);
            // The stored booking preferences are cleared only when no rows were loaded at all.
            if (this.bookings == null || this.bookings.isEmpty()) {
                this.emptyContentView.setVisibility(View.VISIBLE);
                PreferenceHelper.setBookingId(activity, "");
                PreferenceHelper.setBookingStatus(activity, "");
                PreferenceHelper.setUserId(activity, "");
            }
        }
    }

    /**
     * Moves offset back and clears the flag, so the same page is requested on the next scroll to
     * the bottom.
     */
    private void onMoreBookingsError(VolleyError error) {
        this.loadingMore = false;
        if (this.offset > 0) {
            this.offset--;
        }
        this.loadingProgressBar.setVisibility(View.GONE);
        AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
        this.loadingTextView.setText("Failed!");
        this.loadingTextView.setVisibility(View.VISIBLE);
        this.totalBookingsView.setVisibility(View.GONE);
        String errorMsg = PaymentLinkHelper.getErrorMessage(error);
        ToastUtils.showToastMessage(this.activity, errorMsg, Toast.LENGTH_SHORT);
    }

    private void onTimeSlotsError(VolleyError error) {
        AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
        String errorMsg = PaymentLinkHelper.getErrorMessage(error);
        ToastUtils.showToastMessage(this.activity, errorMsg, Toast.LENGTH_SHORT);
    }

    /**
     * Clears the spinner's entries each time a date is picked, so only that day's slots are shown.
     */
    private void onTimeSlotsResponse(TimeSlotResponse timeSlotResponse) {
        AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
        this.timeSlotAdapter.clear();
        if (!timeSlotResponse.isSuccess()) {
            // The only entry after a failure sits at position 0, which the submit button in
            // showRescheduleDialog refuses.
            this.timeSlotAdapter.add(new TimeSlotResponse.TimeSlot(null, "No slot available", ""));
        } else {

            ArrayList<TimeSlotResponse.TimeSlot> list = timeSlotResponse.getTimeSlots();
            String json = new JsonSerializer().toJson(timeSlotResponse.getTimeSlots());
            Logger.log("SlotID", "SlotID" + json);
            // A "Select time slot" entry is put at index 0 of the list returned by getTimeSlots
            // before that getter's slots are added to the adapter.
            list.add(0, new TimeSlotResponse.TimeSlot(null, "Select time slot", ""));
            this.timeSlotAdapter.addAll(timeSlotResponse.getTimeSlots());
        }
    }

    /**
     * A null reply returns quietly and a zero phlebo status shows an error dialog. On success,
     * each of the three config sections is copied only if present, and absent ones keep their
     * earlier values. The call config is then requested.
     */
    private void onSafetyConfigResponse(SiteSettingResponse getSiteSettingResponse) {
        AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
        if (getSiteSettingResponse == null) {
            return;
        }

        if (!AppUtils.isNotZero(getSiteSettingResponse.getPhleboStatus())) {
            DialogUtils.showErrorDialog(this.activity, getSiteSettingResponse.getMessage());
            return;
        }

        if (!getSiteSettingResponse.getStatus()) {
            // A false status shows a long toast and does not chain to the call-config request.
            ToastUtils.showToastMessage(this.activity, getSiteSettingResponse.getMessage(), Toast.LENGTH_LONG);
        } else {
            if (getSiteSettingResponse.getData() != null && getSiteSettingResponse.getData().getClickToViewConfig() != null) {
                this.clickToViewDisplayCount = getSiteSettingResponse.getData().getClickToViewConfig().getDisplayPhoneOnNoOfClick();
                this.clickToViewPhoneNumber = getSiteSettingResponse.getData().getClickToViewConfig().getDisplayPhoneNumber();
            }

            if (getSiteSettingResponse.getData() != null && getSiteSettingResponse.getData().getCallMaskingConfig() != null) {
                this.callMaskingDisplayCount = getSiteSettingResponse.getData().getCallMaskingConfig().getDisplayPhoneOnNoOfClick();
                this.callMaskingPhoneNumber = getSiteSettingResponse.getData().getCallMaskingConfig().getDisplayPhoneNumber();
            }
            if (getSiteSettingResponse.getData() != null && getSiteSettingResponse.getData().getOnHoldAttempts() != null) {
                this.onHoldAttempts = getSiteSettingResponse.getData().getOnHoldAttempts();
            }
            fetchCallConfig();
        }
    }

    private void onSafetyConfigError(VolleyError error) {
        AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
        String errorMsg = PaymentLinkHelper.getErrorMessage(error);
        ToastUtils.showToastMessage(this.activity, errorMsg, Toast.LENGTH_SHORT);
    }

    /**
     * The two switches are true only for "1". A missing config section leaves both at their
     * previous values, which start as false.
     */
    private void onCallConfigResponse(SiteSettingResponse getSiteSettingResponse) {
        AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
        if (getSiteSettingResponse == null) {
            return;
        }

        if (!AppUtils.isNotZero(getSiteSettingResponse.getPhleboStatus())) {
            DialogUtils.showErrorDialog(this.activity, getSiteSettingResponse.getMessage());
            return;
        }

        if (getSiteSettingResponse.getData() != null && getSiteSettingResponse.getData().getPhleboCustomerCallConfig() != null) {
            this.clickToCallEnabled = "1".equalsIgnoreCase(getSiteSettingResponse.getData().getPhleboCustomerCallConfig().getClickToCall());
            this.callMaskingEnabled = "1".equalsIgnoreCase(getSiteSettingResponse.getData().getPhleboCustomerCallConfig().getCallMasking());
        }
    }

    private void onCallConfigError(VolleyError error) {
        AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
        String errorMsg = PaymentLinkHelper.getErrorMessage(error);
        ToastUtils.showToastMessage(this.activity, errorMsg, Toast.LENGTH_SHORT);
    }

    /**
     * The time picker needs the date text to decide whether today's minimum time applies, so a
     * date must be chosen first.
     */
    private void onTimeFieldClicked(EditText followUpDate, EditText followUpTime, View v) {
        if (TextUtils.isEmpty(followUpDate.getText().toString())) {
            ToastUtils.showToastMessage(this.activity, "Please select date first", Toast.LENGTH_LONG);
            return;
        }
        showTimePicker(followUpTime, followUpDate.getText().toString());
    }

    /**
     * Both fields must be non-empty before the follow-up is posted. The first empty one produces a
     * toast and stops the submit.
     */
    private void onFollowUpSubmit(EditText followUpDate, EditText followUpTime, RePitchBookingResponse.Booking booking, Dialog dialog, View v) {
        if (TextUtils.isEmpty(followUpDate.getText().toString())) {
            ToastUtils.showToastMessage(this.activity, "Please select date", Toast.LENGTH_LONG);
            return;
        }

        if (TextUtils.isEmpty(followUpTime.getText().toString())) {
            ToastUtils.showToastMessage(this.activity, "Please select time", Toast.LENGTH_LONG);
            return;
        }
        submitFollowUp(booking, followUpDate.getText().toString(), followUpTime.getText().toString(), dialog);
    }

    /**
     * Static helper that closes the dialog behind the "OK" button of the callback alert.
     */
    private static void dismissDialog(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    /**
     * Asks the server to start a call between the booking's customer number and the phlebo's
     * number. The reply goes to onCallResponse and a failure to onCallError.
     */
    public void callCustomer(RePitchBookingResponse.Booking booking) {
        AppUtils.showDialogSafely(this.activity, this.progressDialog);

        PhleboGeneralRequest userRequest = new PhleboGeneralRequest();
        userRequest.setMobile(booking.getMobile());
        userRequest.setBooking_id(booking.getBookingId());
        userRequest.setPhlebo_mobile(booking.getPhlebomobile());
        RequestClass requestClass = new RequestClass();
        requestClass.setData(userRequest);
        GenericRequest<CallResponse> callRequest = new GenericRequest<>(this.activity,
                Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "phlebos_rest_api/callClicktoCallurl",
                CallResponse.class, requestClass, callResponse -> onCallResponse(booking, callResponse),
                error -> onCallError(error));
        PhleboApplication.getVolleyQueue().add(callRequest);
    }

    private void onCallResponse(RePitchBookingResponse.Booking booking, CallResponse callResponse) {
        AppUtils.dismissDialogSafely(this.activity, this.progressDialog);

        // The first check is case-sensitive, so only the exact string "true" continues. Anything
        // else shows the can't-call message.
        if (!callResponse.getStatus().equals("true")) {
            ToastUtils.showToastRes(this.activity, R.string.cant_initiate_call, Toast.LENGTH_SHORT);
            return;
        }

        if (callResponse.getStatus().equalsIgnoreCase("true")) {
            // Keeps a count of successful call requests per booking, keyed by booking ID in
            // AppPreferences. Each success adds one.
            int clickCount = AppPreferences.getInstance().getIntValueSecond(this.activity, booking.getBookingId()) + 1;
            AppPreferences.getInstance().setIntValueSecond(this.activity, booking.getBookingId(), clickCount);
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            // The alert cannot be cancelled by back or an outside touch; only "OK" closes it.
            builder.setMessage("You will receive callback shortly")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            PalmCancelBookingFragment.dismissDialog(dialog, id);
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    private void onCallError(VolleyError error) {
        AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
        String errorMsg = PaymentLinkHelper.getErrorMessage(error);
        ToastUtils.showToastMessage(this.activity, errorMsg, Toast.LENGTH_SHORT);
    }

    /**
     * A null reply returns with the dialog still open. A failure shows the message, and success
     * closes the dialog and reloads page 0.
     */
    private void onRescheduleResponse(Dialog dialog, UserData userData) {
        AppUtils.dismissDialogSafely(this.activity, this.progressDialog);

        if (userData == null) {
            return;
        }

        if (!userData.isSuccess()) {
            ToastUtils.showToastMessage(this.activity, userData.getMessage(), Toast.LENGTH_SHORT);
            return;
        }

        if (userData.isSuccess()) {
            ToastUtils.showToastMessage(this.activity, userData.getMessage(), Toast.LENGTH_SHORT);
            dialog.dismiss();
            this.fetchBookings();
        }
    }

    private void onRescheduleError(VolleyError error) {
        AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
        String errorMsg = PaymentLinkHelper.getErrorMessage(error);
        ToastUtils.showToastMessage(this.activity, errorMsg, Toast.LENGTH_SHORT);
    }

    /**
     * Radio IDs other than these two leave sortBy as it was.
     */
    private void onFilterChanged(RadioGroup radioGroup, int selectedId) {
        if (selectedId == R.id.rbOrderAmount) {
            sortBy = "order_amount";
        } else if (selectedId == R.id.rbDateWise) {
            sortBy = "datewise";
        }
    }

    /**
     * Formats a 24-hour time as "hh:mm AM/PM". For example, 13:05 becomes "01:05 PM", 0:30 becomes
     * "12:30 AM" and 12:00 becomes "12:00 PM".
     */
    private void showSelectedTime(int hourOfDay, int minuteOfHour, EditText followUpTime) {
        if (hourOfDay < 10)
            hourOfDay = Integer.parseInt("0" + hourOfDay);
        if (minuteOfHour < 10)
            minuteOfHour = Integer.parseInt("0" + minuteOfHour);
        Calendar datetime = Calendar.getInstance();
        // Only the hour and minute are set on today's calendar, which is enough to read the AM/PM
        // half and the 12-hour hour.
        datetime.set(Calendar.HOUR_OF_DAY, hourOfDay);
        datetime.set(Calendar.MINUTE, minuteOfHour);

        String amPm = "";
        switch (datetime.get(Calendar.AM_PM)) {
            case Calendar.AM:
                amPm = "AM";
                break;
            case Calendar.PM:
                amPm = "PM";
                break;
        }


        // Calendar.HOUR 0 is shown as "12", 1–9 are padded with a leading zero, and 10–11 are
        // shown as they are.
        String strHrsToShow = (datetime.get(Calendar.HOUR) == 0) ? "12" : datetime.get(Calendar.HOUR) > 0 && datetime.get(Calendar.HOUR) < 10 ? "0" + datetime.get(Calendar.HOUR) + "" : datetime.get(Calendar.HOUR) + "";
        String strMinutes = datetime.get(Calendar.MINUTE) < 10 ? "0" + datetime.get(Calendar.MINUTE) + "" : datetime.get(Calendar.MINUTE) + "";

        followUpTime.setText(strHrsToShow + ":" + strMinutes + " " + amPm);

    }

    /**
     * Full-screen dialog with a date field and a slot spinner for rebooking. Submit needs a date
     * and a spinner position other than 0.
     */
    private void showRescheduleDialog(RePitchBookingResponse.Booking booking) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, 0);
        cal.getTime();

        // custom dialog
        Dialog dialog = new Dialog(this.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.bookingshedule_palm_dialog_popup);
        if (dialog.getWindow() != null) {

            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        dialog.setCanceledOnTouchOutside(true);

        EditText followUpDate = dialog.findViewById(R.id.etFollowUpDate);
        Button followUpSubmit = dialog.findViewById(R.id.btnFollowUpSubmit);
        Spinner timeSlotSpinner = dialog.findViewById(R.id.id_reschedule_time);
        // A new adapter is created on each open and kept in the field, because onTimeSlotsResponse
        // fills whichever dialog opened last.
        this.timeSlotAdapter = new ArrayAdapter<>(this.activity, R.layout.simple_spinner_item_new_palm);
        timeSlotAdapter.setDropDownViewResource(R.layout.simple_dropdown_item);
        Spinner timeSlots = dialog.findViewById(R.id.id_reschedule_time);
        timeSlots.setAdapter(timeSlotAdapter);
        // The spinner starts with only this prompt at position 0, so submit rejects it until a
        // date's slots are loaded and one is chosen.
        timeSlotAdapter.add(new TimeSlotResponse.TimeSlot(null, "Select time slot", ""));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        followUpDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRescheduleDatePicker(followUpDate, booking);
            }
        });

        followUpSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(followUpDate.getText().toString())) {
                    ToastUtils.showToastMessage(activity, "Please select date", Toast.LENGTH_LONG);
                    return;
                }

                // Position 0 always holds a placeholder, either the prompt or "No slot available",
                // so it counts as no time chosen.
                if (timeSlotSpinner.getSelectedItemPosition() == 0) {
                    ToastUtils.showToastMessage(activity, "Please select time", Toast.LENGTH_LONG);
                    return;
                }
                rescheduleBooking((TimeSlotResponse.TimeSlot) timeSlotSpinner.getSelectedItem(), booking, dialog);

            }
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Full-screen dialog asking for a do-not-disturb remark. "Yes" needs non-empty text and "No"
     * just closes.
     */
    private void showDndDialog(RePitchBookingResponse.Booking booking) {
        // custom dialog
        Dialog dialog = new Dialog(this.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dnd_dialog_popup);
        if (dialog.getWindow() != null) {

            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        dialog.setCanceledOnTouchOutside(true);

        EditText dndRemarks = dialog.findViewById(R.id.etRemarks);
        Button yesDnd = dialog.findViewById(R.id.btnYes);
        Button noDnd = dialog.findViewById(R.id.btnNo);

        yesDnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(dndRemarks.getText().toString())) {
                    ToastUtils.showToastMessage(activity, "Please enter remarks", Toast.LENGTH_LONG);
                    return;
                }
                markDoNotDisturb(booking, dndRemarks.getText().toString(), dialog);

            }
        });

        noDnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Full-screen dialog for a follow-up date and time. The time picker is gated on the date, and
     * submit on both fields.
     */
    private void showFollowUpDialog(RePitchBookingResponse.Booking booking) {
        // custom dialog
        Dialog dialog = new Dialog(this.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.followup_dialog_popup);
        if (dialog.getWindow() != null) {

            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        dialog.setCanceledOnTouchOutside(true);

        EditText followUpDate = dialog.findViewById(R.id.etFollowUpDate);
        EditText followUpTime = dialog.findViewById(R.id.etFollowUpTime);
        Button followUpSubmit = dialog.findViewById(R.id.btnFollowUpSubmit);
        followUpDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFollowUpDatePicker(followUpDate);
                // The time is cleared as soon as the date picker opens, so a time is never kept
                // against a date it was not checked against.
                followUpTime.setText("");
            }
        });

        followUpTime.setOnClickListener(new ClickListenerWrapper(v -> onTimeFieldClicked(followUpDate, followUpTime, v)));

        followUpSubmit.setOnClickListener(new ClickListenerWrapper(v -> onFollowUpSubmit(followUpDate, followUpTime, booking, dialog, v)));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Puts the booking ID on the system clipboard as plain text and confirms it with a toast.
     */
    public void copyBookingId(String bookingId) {
        ClipboardManager clipboard = (ClipboardManager) this.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("label", bookingId));
        ToastUtils.showToastMessage(this.activity, "BookingID Copied", Toast.LENGTH_SHORT);
    }

    @Override
    public void onBookingStarted(int pos) {

    }

    /**
     * Reloads page 0 and the config values. onCreateView, onResume, the sort sheet's submit and
     * resetAndReload all call it.
     */
    public void refreshBookings() {
        Date now = new Date();
        Calendar c = Calendar.getInstance();
        // The cutoff is 19:00:00 today in the device's time zone.
        c.set(Calendar.HOUR_OF_DAY, 19);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        Date cutoff = c.getTime();
        // After 19:00 the collection date moves to the next day
        if (now.getTime() > cutoff.getTime()) {
            c.add(Calendar.DATE, 1);
            this.collectionDate = AppUtils.formatDateTime(c.getTime());
        } else {
            this.collectionDate = AppUtils.formatDateTime(now);
        }

        fetchBookings();
        fetchSafetyConfig();
    }

    /**
     * Opens the action that matches the clicked child view for the row at pos. Positions past the
     * current rows are ignored.
     */
    @Override
    public void onItemClick(View view, int pos) {

        if (pos >= bookings.size()) {
            return;
        }

        switch (view.getId()) {
            case R.id.imgCopy:
                copyBookingId(bookings.get(pos).getNewBookingId());
                break;
            case R.id.tbDND:
                showDndDialog(bookings.get(pos));
                break;
            case R.id.tblFollowUp:
                showFollowUpDialog(bookings.get(pos));
                break;
            case R.id.tblCreateBooking:
                showRescheduleDialog(bookings.get(pos));
                break;

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);


        // Request code 1001 only clears resolvingError, which onSaveInstanceState saves.
        if (requestCode == 1001) {
            this.resolvingError = false;

        }
        // Every result is passed on, and keepNewFamilyMember ignores any with a different request
        // code.
        keepNewFamilyMember(requestCode, resultCode, data);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Only the sort label is handled here. It comes through the ClickListenerWrapper set in
     * initViews.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.txtPalmFilter) {
            showFilterSheet();
        }
    }

    public boolean onContextItemSelected(MenuItem item) {
        final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        switch (item.getItemId()) {
        }

        return super.onContextItemSelected(item);
    }

    /**
     * Caches the activity and context, creates the shared progress dialog and finds a screenshot
     * file. It also clears the "isAssignNewBooking" preference, so onResume does not skip its
     * refresh because of an old value.
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.activity = getActivity();
        this.appContext = getContext();
        Bundle args = getArguments();
        this.progressDialog = AppUtils.createProgressDialog(this.activity, "Please wait");
        File storageDir = this.activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        try {
            // The last file in the app's pictures directory whose path contains "screenshot" is
            // kept for ScreenshotObserver. A null directory or listing throws and is ignored,
            // leaving the field null.
            for (File file: storageDir.listFiles()) {
                if (file.getPath().toLowerCase().contains("screenshot")) {
                    this.screenshotFile = file;
                }
            }
        } catch (Exception e) {

        }
        this.prefs = this.activity.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        this.prefsEditor = this.prefs.edit();
        this.prefsEditor.putString("isAssignNewBooking", "");
        this.prefsEditor.apply();
    }

    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        super.onCreateContextMenu(menu, v, menuInfo);
        getActivity().getMenuInflater().inflate(R.menu.menu_main, menu);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // The views must exist before initViews binds them and refreshBookings starts the first
        // load.
        this.rootView = inflater.inflate(R.layout.fragment_palmcancel_listing, container, false);
        this.savedState = savedInstanceState;
        this.initViews();
        this.refreshBookings();

        return this.rootView;
    }

    public void onDestroy() {
        super.onDestroy();

        // Closes the progress dialog if a request is still pending when the fragment goes away.
        AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
    }

    public void onPause() {
        super.onPause();

        // A reply that arrives later can still call dismissDialogSafely, but the dialog is not
        // left on screen while paused.
        AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes unless either preference holds its own key name as its value. A null or any
        // other value allows the reload.
        if ((this.prefs.getString("isAssignNewBooking", "") == null || !this.prefs.getString("isAssignNewBooking", "").equals("isAssignNewBooking")) &&
                (this.prefs.getString("isBookingStartandProceed", "") == null || !this.prefs.getString("isBookingStartandProceed", "").equals("isBookingStartandProceed"))) {
            this.refreshBookings();
        }
    }

    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        outState.putBoolean("resolving_error", this.resolvingError);
    }

    /**
     * Converts the screenshot at the URI to Base64 and logs it. On the UI thread it then builds a
     * comma-separated list of the current booking IDs. Any failure is caught and printed.
     */
    public void onScreenshotTaken(Uri screenshotUri) {
        Logger.log("Sam", "onScreenshotTaken uri.getPath(): " + screenshotUri.getPath());
        try {
            String base64OfImage = FileUtils2.toBase64(MediaStore.Images.Media.getBitmap(this.activity.getContentResolver(), screenshotUri));

            Logger.log("Sam", "Image :data:image/png;base64," + base64OfImage);

            this.activity.runOnUiThread(new Runnable() {
                public void run() {
                    StringBuilder bookingIds = new StringBuilder();
                    if (bookings != null) {
                        for (int i = 0; i < PalmCancelBookingFragment.this.bookings.size(); i++) {
                            bookingIds.append(PalmCancelBookingFragment.this.bookings.get(i).getBookingId());
                            bookingIds.append(",");
                        }

                        try {
                            // Removes the trailing comma, so "101,102," becomes "101,102". On an
                            // empty builder this throws and is ignored.
                            bookingIds.deleteCharAt(bookingIds.length() - 1);
                        } catch (Exception e) {

                        }

                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onStart() {
        super.onStart();
        // A new observer is created on every start with the file found in onCreate, and onStop
        // stops it.
        this.screenshotObserver = new ScreenshotObserver(this, this.screenshotFile);
        this.screenshotObserver.start();
    }

    public void onStop() {
        super.onStop();
        this.screenshotObserver.stop();
    }

    /**
     * Resets paging and the rows, rebuilds the views with a fresh adapter and reloads. The DND
     * success path uses this.
     */
    public void resetAndReload() {
        offset = 0;
        if (this.bookings != null && this.bookings.size() > 0) {
            this.bookings.clear();
        }

        initViews();
        refreshBookings();
    }

}
