/*
 * Binds one row per customer of a booking, showing the customer name and the package names of that
 * customer's orders joined into one line. The list is read on each bind, and a null list gives no
 * rows.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.BookingListResponse;

import java.util.ArrayList;

/**
 * Written for this build (the original adapter is not in the sources): the customers of one booking
 * inside a BookingListAdapter row, each with the names of the packages ordered for them.
 */
public class BookingDetailsAdapter extends RecyclerView.Adapter<BookingDetailsAdapter.DetailViewHolder> {

    /**
     * Kept by reference, so changes the caller makes to it show on the next bind.
     */
    private final ArrayList<BookingListResponse.BookingDetails> details;
    /**
     * Created once from the activity and reused for every row inflation.
     */
    private final LayoutInflater inflater;

    public BookingDetailsAdapter(Activity activity, ArrayList<BookingListResponse.BookingDetails> details) {
        this.inflater = LayoutInflater.from(activity);
        this.details = details;
    }

    @NonNull
    @Override
    public DetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DetailViewHolder(inflater.inflate(R.layout.booking_details_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DetailViewHolder holder, int position) {
        BookingListResponse.BookingDetails detail = details.get(position);
        holder.customerView.setText(detail.getCustomername());
        StringBuilder packages = new StringBuilder();
        // A customer with no order list shows an empty package line rather than failing.
        if (detail.getOrderDetailses() != null) {
            for (BookingListResponse.Order_Details order : detail.getOrderDetailses()) {
                // The separator goes only between names: packages A, B and C become "A, B, C" with
                // no leading comma.
                if (packages.length() > 0) {
                    packages.append(", ");
                }
                packages.append(order.getPackagename());
            }
        }
        // Always set, even to empty, so a recycled holder never keeps the previous customer's
        // packages.
        holder.ordersView.setText(packages.toString());
    }

    @Override
    public int getItemCount() {
        return details == null ? 0 : details.size();
    }

    static class DetailViewHolder extends RecyclerView.ViewHolder {
        final TextView customerView;
        final TextView ordersView;

        DetailViewHolder(View itemView) {
            super(itemView);
            customerView = itemView.findViewById(R.id.id_booking_detail_customer);
            ordersView = itemView.findViewById(R.id.id_booking_detail_orders);
        }
    }
}
