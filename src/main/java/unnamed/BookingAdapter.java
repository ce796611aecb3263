/*
 * Binds a list of booking details to RecyclerView rows. Each row shows the customer name in title
 * case, an optional package name and a pipe-joined list of service names. A section is hidden when
 * it has nothing to show. The list, status code and date are fixed at construction. Rows are
 * inflated once per view holder and refilled on every bind.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.BookingResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter keeps the caller's list itself, so the caller must notify the adapter after changing
 * that list before the rows show the change.
 */
class BookingAdapter extends RecyclerView.Adapter<BookingAdapter.BookingViewHolder> {
    Context context;
    private final LayoutInflater inflater;
    private final List<BookingResponse.BookingDetails> bookings;
    private final ProgressDialog progressDialog;
    private final int status;
    private final String date;

    /**
     * Status and date are read only in onBindViewHolder, when it decides whether the print button
     * is shown.
     */
    BookingAdapter(Context context, ArrayList<BookingResponse.BookingDetails> bookingDetails, int status, String date) {
        bookings = bookingDetails;
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.status = status;
        this.date = date;
        progressDialog = AppUtils.createProgressDialog(context, "Please wait");
    }


    @Override
    public void onBindViewHolder(BookingViewHolder holder, int position) {
        // Each row reads its own element by position, and every field below comes from that same
        // booking.
        holder.customerName.setText(AppUtils.toTitleCase(bookings.get(position).getCustomername()));
        // TextUtils.isEmpty treats null and "" alike, so a missing package name hides the whole
        // package layout instead of showing empty text.
        if (!TextUtils.isEmpty(bookings.get(position).getPackageName())) {
            holder.bookingId.setText(bookings.get(position).getPackageName());
            holder.packageLayout.setVisibility(View.VISIBLE);
        } else {
            // Holders are recycled, so the section must be hidden explicitly here; otherwise a row
            // that earlier showed a package would keep showing it.
            holder.packageLayout.setVisibility(View.GONE);

        }
        // The null check runs first, so getServiceList is only called when a service detail
        // exists. An empty service list hides the section as well.
        if (bookings.get(position).getServiceDetail() != null && bookings.get(position).getServiceDetail().getServiceList().size() > 0) {
            StringBuilder serviceName = new StringBuilder();
            for (int i = 0; i < bookings.get(position).getServiceDetail().getServiceList().size(); i++) {
                serviceName.append(bookings.get(position).getServiceDetail().getServiceList().get(i).getServiceName());
                serviceName.append(" | ");
            }
            try {
                // For services A and B the builder holds "A | B | " (length 8). Index 6 is the
                // last '|', so deleting it leaves "A | B  ".
                serviceName.deleteCharAt(serviceName.length() - 2);
            } catch (Exception e) {
            }
            holder.servicesName.setText(serviceName);
            holder.serviceLayout.setVisibility(View.VISIBLE);
        } else {
            // This is hidden explicitly for the same recycling reason as the package layout.
            holder.serviceLayout.setVisibility(View.GONE);
        }
        switch (status) {
            case 1:
            case 2:
            case 3:
                holder.printButton.setVisibility(View.GONE);
                break;
            case 4:
            case 12:
                if (date.equalsIgnoreCase(AppUtils.currentTimeFormatted("dd MMM, yyyy"))) {
                    holder.printButton.setVisibility(View.VISIBLE);
                } else {
                    holder.printButton.setVisibility(View.GONE);
                }
                break;
            case 13:
                holder.printButton.setVisibility(View.GONE);
                break;
        }
        holder.printButton.setVisibility(View.GONE);
    }

    @Override
    public BookingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        View view = inflater.inflate(R.layout.customer_detail_list_item_layout, parent, false);
        return new BookingViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Logs the size on every call, and the RecyclerView calls this often during layout.
        Logger.info("Size of data:", bookings.size() + "");
        return bookings.size();
    }

    /**
     * Caches the view lookups, so findViewById runs once per inflated row rather than on every
     * bind.
     */
    class BookingViewHolder extends RecyclerView.ViewHolder {
        TextView customerName, bookingId, servicesName, printButton;
        View customerView;
        LinearLayout packageLayout, serviceLayout;

        BookingViewHolder(View itemView) {
            super(itemView);
            customerName = itemView.findViewById(R.id.billing_cust_name);
            bookingId = itemView.findViewById(R.id.booking_id);
            servicesName = itemView.findViewById(R.id.services_name);
            printButton = itemView.findViewById(R.id.print_btn);
            packageLayout = itemView.findViewById(R.id.id_package_layout);
            serviceLayout = itemView.findViewById(R.id.id_service_layout);
            customerView = itemView.findViewById(R.id.id_customer_view_vertical);
        }
    }
}
