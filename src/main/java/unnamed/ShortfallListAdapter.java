/*
 * RecyclerView adapter that shows one row per shortfall booking. onCreateViewHolder inflates the
 * row layout, the holder looks up its TextViews once, and onBindViewHolder fills them from the
 * booking at that position. setBookings swaps the whole list and redraws every row.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.ShortFallListResponse;

import java.util.List;

public class ShortfallListAdapter extends RecyclerView.Adapter<ShortfallListAdapter.ShortfallViewHolder> {

    private Context context;
    private final LayoutInflater inflater;
    /**
     * May be null, both from the constructor and from setBookings; getItemCount then reports 0, so
     * no binding is attempted.
     */
    private List<ShortFallListResponse.Booking> bookings;

    public ShortfallListAdapter(Context context, List<ShortFallListResponse.Booking> bookings) {
        this.context = context;
        this.bookings = bookings;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Each amount is prefixed with the rupee-sign string and a space, so an order price of 500
     * shows as that sign followed by " 500".
     */
    private void bindItem(ShortfallViewHolder shortfallViewHolder, ShortFallListResponse.Booking booking) {
        shortfallViewHolder.bookingIdView.setText("Booking ID: " + booking.getBookingId());
        shortfallViewHolder.collectionDateView.setText(booking.getCollectiontime());
        shortfallViewHolder.customerNameView.setText(booking.getBillingname());
        shortfallViewHolder.addressView.setText(booking.getBillingaddress());
        shortfallViewHolder.orderAmountView.setText(String.format("%s %s", context.getString(R.string.rupees_sign), booking.getOrderprice()));
        shortfallViewHolder.payedAmountView.setText(String.format("%s %s", context.getString(R.string.rupees_sign), booking.getPayedAmount()));
        shortfallViewHolder.shortfallAmountView.setText(String.format("%s %s", context.getString(R.string.rupees_sign), booking.getShortfallAmount()));
    }


    @Override
    public void onBindViewHolder(ShortfallViewHolder holder, int position) {
        // Binds by list index, so the list must not change size between getItemCount and binding
        // without a notify call.
        ShortFallListResponse.Booking currentItem = bookings.get(position);
        bindItem(holder, currentItem);
    }

    @Override
    public ShortfallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false lets RecyclerView attach the row itself while the parent still supplies
        // layout parameters.
        View view = inflater.inflate(R.layout.view_shortfall_item, parent, false);
        return new ShortfallViewHolder(view);
    }

    /**
     * Replaces the reference rather than copying, and notifyDataSetChanged rebinds every visible
     * row, since no finer change is reported.
     */
    public void setBookings(List<ShortFallListResponse.Booking> bookings) {
        this.bookings = bookings;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (bookings == null) {
            return 0;
        }
        return bookings.size();
    }

    /**
     * Ids equal positions, so an item's id changes whenever items are inserted or removed before
     * it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Finds each TextView once per inflated row so that rebinding a recycled row needs no further
     * lookups.
     */
    public static class ShortfallViewHolder extends RecyclerView.ViewHolder {
        TextView bookingIdView;
        TextView addressView;
        TextView collectionDateView;
        TextView orderAmountView;
        TextView customerNameView;
        TextView payedAmountView;
        TextView shortfallAmountView;

        ShortfallViewHolder(View itemView) {
            super(itemView);
            bookingIdView = itemView.findViewById(R.id.shrtfall_booking_id);
            addressView = itemView.findViewById(R.id.shrtfall_booking_caddress);
            collectionDateView = itemView.findViewById(R.id.shrtfall_booking_date);
            orderAmountView = itemView.findViewById(R.id.shrtfall_booking_order_amount);
            customerNameView = itemView.findViewById(R.id.shrtfall_booking_cname);
            payedAmountView = itemView.findViewById(R.id.shrtfall_booking_payed_amount);
            shortfallAmountView = itemView.findViewById(R.id.shrtfall_booking_shortfall_amount);
        }
    }
}
