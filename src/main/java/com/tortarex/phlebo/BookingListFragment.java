package com.tortarex.phlebo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.tortarex.phlebo.model.BookingListResponse;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;

import java.util.List;

import unnamed.BookingListAdapter;
import unnamed.GenericRequest;
import unnamed.Logger;
import unnamed.ToastUtils;

/**
 * Written for this build (the original class is not in the sources): the home page of MainActivity,
 * the phlebotomist's bookings (phlebos_rest_api/booking_list → BookingListResponse). A booking that
 * can be started shows "Start Booking", which opens BookingOtpFragment; when the customer's OTP is
 * confirmed the list reloads and the booking's customer list (CustomerListActivity) opens.
 */
public class BookingListFragment extends Fragment implements BookingListAdapter.OnBookingClickListener,
        BookingOtpFragment.OnBookingStartedListener {

    public static final String TAG = BookingListFragment.class.getSimpleName();

    Activity activity;
    private RecyclerView bookingListView;
    private TextView emptyView;
    private BookingListResponse bookingList;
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
        View rootView = inflater.inflate(R.layout.fragment_booking_list, container, false);
        bookingListView = rootView.findViewById(R.id.id_booking_list);
        bookingListView.setLayoutManager(new LinearLayoutManager(activity));
        emptyView = rootView.findViewById(R.id.id_txv_no_content);

        ((TextView) activity.findViewById(R.id.txv_user_name_new)).setText(R.string.title_my_bookings);
        activity.findViewById(R.id.tv_total_no_of_bookings).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.id_covid_pledge).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.toolbar_inner_for_navigation_layout).setVisibility(View.VISIBLE);

        loadBookings();
        return rootView;
    }

    void resetAndReload() {
        bookingList = null;
        loadBookings();
    }

    private void loadBookings() {
        activity.findViewById(R.id.loading_text).setVisibility(View.VISIBLE);
        RequestClass requestClass = new RequestClass();
        requestClass.setData(new PhleboGeneralRequest());
        GenericRequest<BookingListResponse> request = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "phlebos_rest_api/booking_list",
                BookingListResponse.class, requestClass,
                this::onBookingsLoaded,
                this::onLoadError);
        PhleboApplication.getVolleyQueue().add(request);
    }

    private void onBookingsLoaded(BookingListResponse response) {
        if (!isAdded() || response == null) {
            return;
        }
        activity.findViewById(R.id.loading_text).setVisibility(View.GONE);
        if (!response.isSuccess()) {
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
            return;
        }
        bookingList = response;
        List<BookingListResponse.Booking> bookings = response.getBooking();
        int count = bookings == null ? 0 : bookings.size();
        ((TextView) activity.findViewById(R.id.tv_total_no_of_bookings)).setText(getString(R.string.bookings_count, count));
        emptyView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        if (count > 0) {
            bookingListView.setAdapter(new BookingListAdapter(activity, this, response));
        } else {
            bookingListView.setAdapter(null);
        }
    }

    private void onLoadError(VolleyError error) {
        if (!isAdded()) {
            return;
        }
        TextView loadingText = activity.findViewById(R.id.loading_text);
        loadingText.setText("Failed!");
        Logger.log(TAG, "booking list: " + error);
    }

    @Override
    public void onBookingClick(View v, String bookingId) {
        int position = 0;
        for (int i = 0; bookingList != null && i < bookingList.getBooking().size(); i++) {
            if (bookingId != null && bookingId.equals(bookingList.getBooking().get(i).getOrderId())) {
                position = i;
                break;
            }
        }
        BookingOtpFragment otpFragment = BookingOtpFragment.newInstance(bookingId, position);
        otpFragment.setListener(this);
        otpFragment.show(getChildFragmentManager(), BookingOtpFragment.class.getSimpleName());
    }

    /**
     * The customer's OTP was accepted: the list is reloaded and the started booking's customer list
     * opens (CustomerListActivity, with the booking's ids as its fragment arguments).
     */
    @Override
    public void onBookingStarted(int position) {
        Logger.log(TAG, "booking started at position " + position);
        BookingListResponse.Booking booking = bookingList != null && position < bookingList.getBooking().size()
                ? bookingList.getBooking().get(position) : null;
        resetAndReload();
        if (booking != null) {
            Intent intent = new Intent(activity, CustomerListActivity.class);
            intent.putExtra("booking_id", booking.getBookingId());
            intent.putExtra("locality_id", booking.getLocalityid());
            intent.putExtra("user_id", booking.getUserId());
            intent.putExtra("customer_email", booking.getEmail());
            // CustomerListFragment reads both as text (a direct booking: no partner, type "0").
            intent.putExtra("channel_partner_id", booking.getChannelUser() == null ? "" : booking.getChannelUser());
            intent.putExtra("channel_type_id", booking.getChannelType() == null ? "0" : booking.getChannelType());
            startActivity(intent);
        }
    }
}
