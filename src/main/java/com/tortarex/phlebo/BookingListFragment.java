/*
 * Loads the bookings with one POST and hands them to the list adapter, which draws the cards and
 * sends taps back to onItemClick with the tapped view and card position. Site settings read when
 * the view is created decide click-to-call, the number of calls before a phone number is shown,
 * and the escalation option. An unstarted booking is started through a child OTP dialog, whose
 * callback reloads the list and opens the customer list. Other card actions start activities with
 * the booking's fields as extras, or post requests that share one progress dialog and one error
 * handler. Every view lookup and request uses the activity captured in onAttach, so the fragment
 * must be attached to an Activity before its view is created.
 */
package com.tortarex.phlebo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.activity.BookingHistoryActivity;
import com.tortarex.phlebo.futurebooking.AddPatientFutureActivity;
import com.tortarex.phlebo.googlemap.Maps2Activity;
import com.tortarex.phlebo.model.BookingResponse;
import com.tortarex.phlebo.model.CallResponse;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.SiteSettingResponse;
import com.tortarex.phlebo.onholdflow.OnHoldReasonListActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.DialogUtils;
import unnamed.GenericRequest;
import unnamed.JsonSerializer;
import unnamed.Logger;
import unnamed.OrderListingAdapter;
import unnamed.PaymentLinkHelper;
import unnamed.ToastUtils;

/**
 * Written for this build (the original class is not in the sources): the home page of MainActivity,
 * the phlebotomist's bookings (phlebos_rest_api/booking_list → BookingResponse) as the cards of
 * OrderListingAdapter (list type 1). Each card view the adapter forwards opens its screen: a booking
 * not yet started shows "Start Booking" (BookingOtpFragment; once the customer's OTP is confirmed the
 * list reloads and the booking's customer list opens), a started one "Proceed" (CustomerListActivity),
 * and the card's other buttons their screens or calls.
 */
public class BookingListFragment extends Fragment implements OrderListingAdapter.OnItemClickListener,
        BookingOtpFragment.OnBookingStartedListener {

    /**
     * Tag for Logger messages from this class.
     */
    public static final String TAG = BookingListFragment.class.getSimpleName();
    /** OrderListingAdapter's default list: the day's bookings. */
    private static final int LIST_TYPE_BOOKINGS = 1;

    /**
     * Host activity, set in onAttach; its findViewById reaches toolbar views that lie outside this
     * fragment's layout.
     */
    Activity activity;
    private RecyclerView bookingListView;
    private TextView emptyView;
    /**
     * The list handed to the adapter at creation; this class only reads it, and onItemClick and
     * onBookingStarted index into it by card position.
     */
    private final List<BookingResponse.Booking> bookings = new ArrayList<>();
    private OrderListingAdapter adapter;
    /**
     * One dialog shared by the call, send and payment-link requests; each handler dismisses it.
     */
    private ProgressDialog progressDialog;
    /** getIsAutomation of the card bound last (OrderListingAdapter sets it on every bind). */
    private int listType;
    // Clock handover countdown (ClockHandoverCountdown): the bar it keeps shown while running, its
    // arrow replayed every tenth tick, and the time left.
    View actionLayout;
    ImageView arrowImage;
    Animation slideAnimation;
    int pageIndex;
    TextView clockCounterText;

    public static BookingListFragment newInstance() {
        return new BookingListFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_booking_list, container, false);
        bookingListView = rootView.findViewById(R.id.id_booking_list);
        bookingListView.setLayoutManager(new LinearLayoutManager(activity));
        emptyView = rootView.findViewById(R.id.id_txv_no_content);
        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");

        ((TextView) activity.findViewById(R.id.txv_user_name_new)).setText(R.string.title_my_bookings);
        // Shows the host's bookings counter, pledge banner and inner toolbar while this page is
        // displayed.
        activity.findViewById(R.id.tv_total_no_of_bookings).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.id_covid_pledge).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.toolbar_inner_for_navigation_layout).setVisibility(View.VISIBLE);

        // Click-to-call ("1" in the call config), the calls after which the number may be viewed
        // (click-to-view config), and the escalation icon come from the site settings.
        SiteSettingResponse settings = AppUtils.getSiteSettings(activity);
        // Any missing level of the settings falls back to a default: no click-to-call, "0" calls
        // before the number shows, escalation off.
        SiteSettingResponse.Data data = settings == null ? null : settings.getData();
        // Click-to-call is on only when the call config's value is "1"; any other value, or a
        // missing config, gives "no" to the adapter.
        boolean clickToCall = data != null && data.getPhleboCustomerCallConfig() != null
                && "1".equalsIgnoreCase(data.getPhleboCustomerCallConfig().getClickToCall());
        String attempts = data == null || data.getClickToViewConfig() == null || data.getClickToViewConfig().getDisplayPhoneOnNoOfClick() == null
                ? "0" : data.getClickToViewConfig().getDisplayPhoneOnNoOfClick();
        // Escalation is on only when the flag equals exactly 1.
        boolean escalation = data != null && data.getEnableTicketEscalationPhlebo() == 1;
        adapter = new OrderListingAdapter(activity, LIST_TYPE_BOOKINGS, bookings, clickToCall ? "yes" : "no", attempts,
                this, escalation, escalation);
        adapter.setClickListener(this);
        bookingListView.setAdapter(adapter);
        // The first load starts before the view is returned; its handlers then update views of the
        // host activity.
        loadBookings();
        return rootView;
    }

    void resetAndReload() {
        loadBookings();
    }

    private void loadBookings() {
        // The host's loading text stays visible until a response arrives; on error it stays and
        // reads "Failed!".
        activity.findViewById(R.id.loading_text).setVisibility(View.VISIBLE);
        RequestClass requestClass = new RequestClass();
        requestClass.setData(new PhleboGeneralRequest());
        GenericRequest<BookingResponse> request = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "phlebos_rest_api/booking_list",
                BookingResponse.class, requestClass,
                this::onBookingsLoaded,
                this::onLoadError);
        PhleboApplication.getVolleyQueue().add(request);
    }

    private void onBookingsLoaded(BookingResponse response) {
        // A response that arrives after the fragment is detached is dropped, as is a null one,
        // which leaves the loading text showing.
        if (!isAdded() || response == null) {
            return;
        }
        activity.findViewById(R.id.loading_text).setVisibility(View.GONE);
        // On a failed response the server's message is shown, the loading text is hidden and the
        // cards are left as they were.
        if (!response.isSuccess()) {
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
            return;
        }
        // A missing list is treated as empty, so count is 0 and the empty view is shown.
        if (response.getBookings() == null) {
            response.setBookings(new ArrayList<>());
        }
        int count = response.getBookings().size();
        ((TextView) activity.findViewById(R.id.tv_total_no_of_bookings)).setText(getString(R.string.bookings_count, count));
        emptyView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        // Escalation is read again from the settings at arrival rather than taken from
        // onCreateView.
        adapter.addBookings(response, 0, escalationEnabled());
    }

    private boolean escalationEnabled() {
        SiteSettingResponse settings = AppUtils.getSiteSettings(activity);
        // Same test as onCreateView: settings present, data present and the flag equal to 1.
        return settings != null && settings.getData() != null && settings.getData().getEnableTicketEscalationPhlebo() == 1;
    }

    private void onLoadError(VolleyError error) {
        if (!isAdded()) {
            return;
        }
        // No retry is made; the user sees "Failed!" and the error goes only to the log.
        TextView loadingText = activity.findViewById(R.id.loading_text);
        loadingText.setText("Failed!");
        Logger.log(TAG, "booking list: " + error);
    }

    /** A card view that OrderListingAdapter forwards: opens what belongs to it for that booking. */
    @Override
    public void onItemClick(View view, int position) {
        // A position outside the list, e.g. from a card tapped while the list changes, is ignored.
        if (position < 0 || position >= bookings.size()) {
            return;
        }
        BookingResponse.Booking booking = bookings.get(position);
        int id = view.getId();
        if (id == R.id.id_start_button) {
            // A started booking (flag 1) goes straight to its customer list; any other value asks
            // for the customer's OTP first.
            if (booking.isBookingStarted() == 1) {
                openCustomerList(booking);
            } else {
                // The position travels with the dialog so onBookingStarted can find the booking
                // again.
                BookingOtpFragment otpFragment = BookingOtpFragment.newInstance(booking.getBookingId(), position);
                otpFragment.setListener(this);
                // The child fragment manager ties the dialog to this fragment rather than to the
                // activity.
                otpFragment.show(getChildFragmentManager(), BookingOtpFragment.class.getSimpleName());
            }
        } else if (id == R.id.proceed_button || id == R.id.id_card_view || id == R.id.id_customer_order_list) {
            openCustomerList(booking);
        } else if (id == R.id.on_hold_button) {
            Intent intent = new Intent(activity, OnHoldReasonListActivity.class);
            intent.putExtra("booking_id", booking.getBookingId());
            intent.putExtra("customer_id", booking.getUserId());
            intent.putExtra("customer_mobile", booking.getMobile());
            intent.putExtra("phlebo_mobile", booking.getPhleboMobile());
            intent.putExtra("locality_id", booking.getLocalityId());
            intent.putExtra("service_order_price", booking.getServiceOrderPrice());
            // The booking's detail list is passed as one JSON string.
            intent.putExtra("customer_data", new JsonSerializer().toJson(booking.getBookingDetailses()));
            startActivity(intent);
        } else if (id == R.id.id_edit_address) {
            startActivity(new Intent(activity, EditAddressActivity.class).putExtra("booking_data", booking));
        } else if (id == R.id.id_capture_address_image || id == R.id.id_mark_as_wrong_address) {
            startActivity(new Intent(activity, AddressConfirmActivity.class).putExtra("booking_id", booking.getBookingId()));
        } else if (id == R.id.id_view_direction) {
            Intent intent = new Intent(activity, Maps2Activity.class);
            intent.putExtra("booking_id", booking.getBookingId());
            intent.putExtra("address", booking.getHouseNumber() + ", " + booking.getSublocality());
            intent.putExtra("latitude", booking.getLat());
            intent.putExtra("longitude", booking.getLng());
            startActivity(intent);
        } else if (id == R.id.imgEscalationReason) {
            startActivity(new Intent(activity, EscallationListActivity.class).putExtra("booking_id", booking.getBookingId()));
        } else if (id == R.id.id_raise_audit_request) {
            startActivity(new Intent(activity, AuditRequestActivity.class).putExtra("booking_id", booking.getBookingId()));
        } else if (id == R.id.lead_gen_btn) {
            Bundle bundle = new Bundle();
            bundle.putString("user_id", booking.getUserId());
            bundle.putString("booking_id", booking.getBookingId());
            bundle.putString("customer_name", booking.getCustomerName());
            bundle.putString("customer_mobile", booking.getMobile());
            bundle.putString("city", booking.getBillingcity());
            bundle.putString("city_id", booking.getCityId());
            bundle.putString("state", booking.getState());
            bundle.putString("channel_partner_id", booking.getChannelPartnerId());
            bundle.putString("channel_partner_type", booking.getChannelTypeId());
            bundle.putString(AppConstants.testTypeKey, booking.getLeadTestType());
            new DialogUtils().openLeadGenForm(activity, bundle);
        } else if (id == R.id.llFutureBooking) {
            Intent intent = new Intent(activity, AddPatientFutureActivity.class);
            intent.putExtra("user_id", booking.getUserId());
            intent.putExtra("customer_name", booking.getCustomerName());
            intent.putExtra("customer_mobile", booking.getMobile());
            intent.putExtra("customer_email", booking.getEmail());
            intent.putExtra("city_id", booking.getCityId());
            intent.putExtra("phlebo_lead_test_type", booking.getLeadTestType());
            intent.putExtra("latitude", booking.getLat());
            intent.putExtra("longitude", booking.getLng());
            startActivity(intent);
        } else if (id == R.id.booking_history || id == R.id.txtCustomerHistory) {
            startActivity(new Intent(activity, BookingHistoryActivity.class).putExtra("user_id", booking.getUserId()));
        } else if (id == R.id.id_use_click_to_call || id == R.id.btn_phone) {
            callCustomer(booking);
        } else if (id == R.id.txv_phone || id == R.id.txv_alt_phone) {
            // The number dialled is whatever the tapped TextView shows; ACTION_DIAL opens the
            // dialer with it and does not place the call.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ((TextView) view).getText())));
        } else if (id == R.id.send_payment_link) {
            // The shared progress dialog and the tapped view are handed to the helper along with
            // the booking's contact details.
            new PaymentLinkHelper().showResendDialog(progressDialog, activity, booking.getBookingId(), view,
                    booking.getEmail(), booking.getMobile());
        }
    }

    /** The booking's customer list, with the booking's fields that CustomerListFragment reads. */
    private void openCustomerList(BookingResponse.Booking booking) {
        // Each extra key here is one CustomerListFragment reads for the booking.
        Intent intent = new Intent(activity, CustomerListActivity.class);
        intent.putExtra("booking_id", booking.getBookingId());
        intent.putExtra("locality_id", booking.getLocalityId());
        intent.putExtra("user_id", booking.getUserId());
        intent.putExtra("customer_email", booking.getEmail());
        intent.putExtra("clickcall", booking.getClickCall());
        // CustomerListFragment reads both as text (a direct booking: no partner, type "0").
        intent.putExtra("channel_partner_id", booking.getChannelPartnerId() == null ? "" : booking.getChannelPartnerId());
        intent.putExtra("channel_type_id", booking.getChannelTypeId() == null ? "0" : booking.getChannelTypeId());
        intent.putExtra("b2b_addon_allowed", booking.getB2bAddonAllowed());
        intent.putExtra("b2c_addon_allowed", booking.getB2cAddonAllowed());
        intent.putExtra("reschedulled_allowed", booking.getRescheduleAllowed());
        intent.putExtra("reschedulled_allowed_msg", booking.getRescheduleAllowedMsg());
        intent.putExtra("camp_id", booking.getCampId());
        // A missing subscription id is sent as "0".
        intent.putExtra("cust_sub_id", booking.getCustSubId() == null ? "0" : booking.getCustSubId());
        intent.putExtra("phlebo_lead_test_type", booking.getLeadTestType());
        startActivity(intent);
    }

    /** Click to call (phlebos_rest_api/callClicktoCallurl); each accepted call counts as an attempt for the card. */
    private void callCustomer(BookingResponse.Booking booking) {
        // The dialog is shown before the request and dismissed in both the success and the error
        // handler.
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest callRequest = new PhleboGeneralRequest();
        callRequest.setMobile(booking.getMobile());
        callRequest.setBooking_id(booking.getBookingId());
        callRequest.setPhlebo_mobile(booking.getPhleboMobile());
        RequestClass requestClass = new RequestClass();
        requestClass.setData(callRequest);
        PhleboApplication.getVolleyQueue().add(new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "phlebos_rest_api/callClicktoCallurl", CallResponse.class, requestClass,
                response -> {
                    AppUtils.dismissDialogSafely(activity, progressDialog);
                    // Only a status of "true" (any case) counts; anything else shows that the call
                    // cannot be started and leaves the count unchanged.
                    if (!"true".equalsIgnoreCase(response.getStatus())) {
                        ToastUtils.showToastRes(activity, R.string.cant_initiate_call, Toast.LENGTH_SHORT);
                        return;
                    }
                    // The count is stored under the booking id, e.g. 2 earlier calls become 3;
                    // refresh then redraws the cards with it.
                    AppPreferences.getInstance().setIntValue(activity, booking.getBookingId(),
                            AppPreferences.getInstance().getIntValue(activity, booking.getBookingId()) + 1);
                    DialogUtils.showMessageDialog(activity, "You will receive callback shortly");
                    adapter.refresh();
                }, this::onRequestError));
    }

    /** OrderListingAdapter hands every bound card's getIsAutomation here. */
    public void setListType(int listType) {
        this.listType = listType;
    }

    /** A Pheeze booking's report goes to the customer (Booking_api/sendPheezeReport). */
    public void sendPheezeReport(String bookingId) {
        sendToCustomer("Booking_api/sendPheezeReport", bookingId);
    }

    /** The booking's report goes to the customer (Booking_api/sendReportToCustomer). */
    public void sendReportToCustomer(String bookingId) {
        sendToCustomer("Booking_api/sendReportToCustomer", bookingId);
    }

    /** The booking's invoice goes to the customer (Booking_api/sendInvoiceToCustomer). */
    public void sendInvoiceToCustomer(String bookingId) {
        sendToCustomer("Booking_api/sendInvoiceToCustomer", bookingId);
    }

    private void sendToCustomer(String endpoint, String bookingId) {
        // Serves all three sender methods; only the endpoint differs, and the body carries just
        // the booking id.
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest sendRequest = new PhleboGeneralRequest();
        sendRequest.setBooking_id(bookingId);
        RequestClass requestClass = new RequestClass();
        requestClass.setData(sendRequest);
        PhleboApplication.getVolleyQueue().add(new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + endpoint, BookingResponse.class, requestClass,
                response -> {
                    AppUtils.dismissDialogSafely(activity, progressDialog);
                    // The server's message is shown whether or not the send succeeded; the
                    // response is parsed as a BookingResponse only to read it.
                    ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
                }, this::onRequestError));
    }

    private void onRequestError(VolleyError error) {
        // Dismissing first keeps a failed call or send from leaving the dialog on screen.
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * The customer's OTP was accepted: the list is reloaded and the started booking's customer list
     * opens.
     */
    @Override
    public void onBookingStarted(int position) {
        Logger.log(TAG, "booking started at position " + position);
        // The booking is taken before the reload, so the customer list opens with the booking as
        // it was; a position past the end only reloads.
        BookingResponse.Booking booking = position < bookings.size() ? bookings.get(position) : null;
        // The reload is asynchronous, so the customer list is opened before the new list arrives.
        resetAndReload();
        if (booking != null) {
            openCustomerList(booking);
        }
    }
}
