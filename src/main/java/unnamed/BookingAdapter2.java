/*
 * Binds a list of booking details to RecyclerView rows, one row per list entry. onCreateViewHolder
 * inflates the item layout and wraps it in a BookingViewHolder that looks up its child views once;
 * onBindViewHolder then fills those views for the entry at the given position. The package and
 * services rows are shown only when that entry has data for them. The list, list type and date are
 * fixed at construction and read on every bind.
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
import com.tortarex.phlebo.model.RePitchBookingResponse;

import java.util.ArrayList;
import java.util.List;

class BookingAdapter2 extends RecyclerView.Adapter<BookingAdapter2.BookingViewHolder> {

    private final List<RePitchBookingResponse.BookingDetails> bookings;
    private final LayoutInflater inflater;
    Context context;
    private final int listType;
    private final String date;
    private final ProgressDialog progressDialog;

    /**
     * The bookings list is kept by reference, so the caller's list backs getItemCount and every
     * bind.
     */
    BookingAdapter2(Context context, ArrayList<RePitchBookingResponse.BookingDetails> bookings, int listType, String date) {
        this.bookings = bookings;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.listType = listType;
        this.date = date;
        this.progressDialog = AppUtils.createProgressDialog(context, "Please wait");
    }


    @Override
    public void onBindViewHolder(BookingViewHolder viewHolder, final int pos) {
        viewHolder.customerName.setText(AppUtils.toTitleCase(bookings.get(pos).getCustomername()));
        // TextUtils.isEmpty is true for both null and "", so either case hides the whole package
        // row instead of showing a blank; a present package name is written into the bookingId
        // view.
        if (!TextUtils.isEmpty(bookings.get(pos).getPackageName())) {
            viewHolder.bookingId.setText(bookings.get(pos).getPackageName());
            viewHolder.packageLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.packageLayout.setVisibility(View.GONE);
        }

        if (bookings.get(pos).getServiceDetail() != null && bookings.get(pos).getServiceDetail().getServiceList().size() > 0) {
            StringBuilder sb = new StringBuilder();
            // Every service name is followed by " | ", so the built text always ends with a
            // trailing separator.
            for (int index = 0; index < bookings.get(pos).getServiceDetail().getServiceList().size(); index++) {
                sb.append(bookings.get(pos).getServiceDetail().getServiceList().get(index).getServiceName()).append(" | ");
            }
            try {
                // Removes the '|' of the trailing " | "; for services A and B, "A | B | " becomes
                // "A | B  ", leaving two spaces at the end. Any exception here is swallowed so the
                // text is still set below.
                sb.deleteCharAt(sb.length() - 2);
            } catch (Exception e) {
                //do nothing
            }
            // StringBuilder is a CharSequence, so it is passed to setText directly.
            viewHolder.servicesName.setText(sb);

            viewHolder.serviceLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.serviceLayout.setVisibility(View.GONE);
        }


        if (listType == 1 || listType == 2 || listType == 3) {
            viewHolder.printButton.setVisibility(View.GONE);
        } else if (listType == 4 || listType == 12) {
            //if Date is equal to current date then Print button will be visible.
            if (date.equalsIgnoreCase(AppUtils.currentTimeFormatted("dd MMM, yyyy"))) {
                viewHolder.printButton.setVisibility(View.VISIBLE);
            } else {
                viewHolder.printButton.setVisibility(View.GONE);
            }
        } else if (listType == 13) {
            viewHolder.printButton.setVisibility(View.GONE);
        }
        viewHolder.printButton.setVisibility(View.GONE);
    }

    @Override
    public BookingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params are taken from it.
        View view = inflater.inflate(R.layout.customer_detail_list_item_layout, parent, false);
        return new BookingViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Logs the size on every call, and RecyclerView may call this often.
        Logger.debug("Size of data:", bookings.size() + "");
        return bookings.size();
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to its adapter; the views are
     * found once here so that each bind does not search the layout again.
     */
    class BookingViewHolder extends RecyclerView.ViewHolder {

        TextView customerName;
        TextView bookingId;
        TextView servicesName;
        TextView printButton;

        View customerDivider;
        LinearLayout packageLayout;
        LinearLayout serviceLayout;

        BookingViewHolder(View itemView) {
            super(itemView);
            customerName = itemView.findViewById(R.id.billing_cust_name);
            bookingId = itemView.findViewById(R.id.booking_id);
            servicesName = itemView.findViewById(R.id.services_name);
            printButton = itemView.findViewById(R.id.print_btn);
            packageLayout = itemView.findViewById(R.id.id_package_layout);
            serviceLayout = itemView.findViewById(R.id.id_service_layout);
            customerDivider = itemView.findViewById(R.id.id_customer_view_vertical);
        }
    }
}
