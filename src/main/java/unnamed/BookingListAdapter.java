/*
 * Shows bookings in a RecyclerView, one card per entry of the response's booking list, and each
 * card holds its own nested vertical list of that booking's details. onCreateViewHolder inflates
 * the card, and the holder looks up its views once. onBindViewHolder then fills those views from
 * the booking at that position. getItemCount reads the same list, so positions and count stay in
 * step. A continue button is shown only when the booking's assign flag is "1", and tapping it
 * hands that booking's order ID to the listener given at construction.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.common.CustomizeFontView;
import com.tortarex.phlebo.model.BookingListResponse;

public class BookingListAdapter extends RecyclerView.Adapter<BookingListAdapter.BookingViewHolder>
{
    /**
     * Kept by reference and read through getBooking() on every bind, count and click, so all three
     * work from whatever that list holds at the moment.
     */
    private final BookingListResponse bookingList;
    private final LayoutInflater inflater;
    private final Activity activity;
    private OnBookingClickListener listener;

    public BookingListAdapter(Activity activity, OnBookingClickListener listener, BookingListResponse bookingList)
    {
        this.bookingList = bookingList;
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull BookingViewHolder holder, int position)
    {
        // The adapter position indexes getBooking() directly, which is why getItemCount returns
        // the size of the same list.
        BookingListResponse.Booking customer = bookingList.getBooking().get(position);

        // Holders are recycled between bookings, so each bind builds a new layout manager and a
        // new details adapter for this booking's details. Without this, the nested list could keep
        // showing the rows of an earlier booking.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity, RecyclerView.VERTICAL, false);
        holder.orderListView.setHasFixedSize(false);
        holder.orderListView.setLayoutManager(layoutManager);
        BookingDetailsAdapter adapter = new BookingDetailsAdapter(this.activity, customer.getBookingDetailses());

        holder.orderListView.setAdapter(adapter);
        holder.bookingIdView.setText("Booking ID : " + customer.getOrderId());
        holder.dateView.setText(customer.getOrderDate());
        holder.amountView.setText(customer.getSub_total_amount());
        holder.amountCollectedView.setText(customer.getAmountCollected());
        holder.vehicleNumberView.setText(customer.getVehicleNo());
        holder.addressView.setText(customer.getCustomer_address());
        holder.cityView.setText(customer.getBillingCity());
        holder.sampleTimeView.setText(customer.getSampleCollectionTime());
        // The flag is compared case-insensitively against "1", and any other value, null included,
        // hides the button. Both branches set the visibility, so a recycled holder never carries
        // the previous booking's button state.
        if ("1".equalsIgnoreCase(customer.getAssign_flag()))
            holder.continueButton.setVisibility(View.VISIBLE);
        else
            holder.continueButton.setVisibility(View.GONE);
    }

    @NonNull
    @Override
    public BookingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = inflater.inflate(R.layout.booking_summary_item, parent, false);
        return new BookingViewHolder(view);
    }

    @Override
    public int getItemCount()
    {
        return bookingList.getBooking().size();
    }

    /**
     * Declared as an inner class, not a static one, so onClick can reach the adapter's listener
     * and bookingList.
     */
    class BookingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private final TextView bookingIdView;
        private final TextView sampleTimeView;
        private final TextView dateView;
        private final TextView amountView;
        private final TextView amountCollectedView;
        private final TextView vehicleNumberView;
        private final TextView addressView;
        private final TextView cityView;
        private final RecyclerView orderListView;
        private final CustomizeFontView continueButton;

        public BookingViewHolder(View itemView)
        {
            super(itemView);
            bookingIdView = (TextView) itemView.findViewById(R.id.id_edt_booking_id);
            sampleTimeView = (TextView) itemView.findViewById(R.id.id_edt_sample_collection_time);
            dateView = (TextView) itemView.findViewById(R.id.id_edt_booking_date);
            amountView = (TextView) itemView.findViewById(R.id.id_edt_booking_amount);
            amountCollectedView = (TextView) itemView.findViewById(R.id.id_edt_booking_amount_collect);
            vehicleNumberView = (TextView) itemView.findViewById(R.id.id_edt_customer_vehicle_number);
            addressView = (TextView) itemView.findViewById(R.id.id_edt_customer_location);
            cityView = (TextView) itemView.findViewById(R.id.id_edt_customer_city);
            orderListView = (RecyclerView) itemView.findViewById(R.id.id_customer_order_list);
            continueButton = (CustomizeFontView) itemView.findViewById(R.id.id_continue_btn);
            // The holder itself is the click handler, wrapped in ClickListenerWrapper, so a tap
            // ends up in onClick below.
            continueButton.setOnClickListener(new ClickListenerWrapper(this));
        }

        @Override
        public void onClick(View v)
        {
            Logger.debug("Alex", "customerDetailsListView.setOnClickListener;");
            // getAdapterPosition is read at click time rather than bind time, so the order ID
            // matches the booking the card shows now.
            listener.onBookingClick(v, bookingList.getBooking().get(getAdapterPosition()).getOrderId());
        }
    }

    public interface OnBookingClickListener
    {
        void onBookingClick(View v, String bookingId);
    }
}
