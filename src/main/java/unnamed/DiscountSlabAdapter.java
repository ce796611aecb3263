/*
 * RecyclerView adapter that shows coupon discount details in discount_slab_layout rows. The
 * constructor chosen sets the mode. With a slab list, there is one row per slab showing its
 * absolute value and minimum booking. With a discount type, a single row shows type, value,
 * minimum booking and maximum discount. Otherwise a single row shows the value as a percentage.
 * onBindViewHolder checks slabs first and then discountType to pick among these, and every amount
 * is prefixed with the rupee sign string resource.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.ActiveCouponResponse;

import java.util.List;

public class DiscountSlabAdapter extends RecyclerView.Adapter<DiscountSlabAdapter.DiscountSlabViewHolder> {
    private final LayoutInflater inflater;
    /**
     * Set only by the list constructor; when it is non-null, getItemCount and onBindViewHolder
     * switch to one row per slab.
     */
    private List<ActiveCouponResponse.CampSlab> slabs;
    /**
     * Left null by the percentage constructor, which sends binding to the percentage branch.
     */
    private String discountType;
    /**
     * Used to look up the rupee sign string for each bound row.
     */
    Activity activity;
    private String discountValue;
    private String minBooking;
    private String maxDiscount;

    @Override
    public void onBindViewHolder(DiscountSlabViewHolder holder, int position) {
        if (slabs != null) {
            // String.format joins the parts with no space. Example: a slab with absolute value 50
            // and minimum booking 500 shows the rupee sign then 50, and "Min Booking: " plus the
            // rupee sign then 500.
            holder.discountedValueView.setText(String.format("%s%s", activity.getResources().getString(R.string.rupees_sign), slabs.get(position).getAbsolute_value()));
            holder.minBookingView.setText(String.format("%s: %s%s", "Min Booking", activity.getResources().getString(R.string.rupees_sign), slabs.get(position).getMin_booking()));
            // Slabs carry no maximum, so that view is hidden, and discountTypeView is not set in
            // this branch.
            holder.maxDiscountView.setVisibility(View.GONE);
        } else if (discountType != null) {
            holder.minBookingView.setText(String.format("%s: %s%s", "Min Booking", activity.getResources().getString(R.string.rupees_sign), minBooking));
            holder.maxDiscountView.setText(String.format("%s: %s%s", "Max Discount", activity.getResources().getString(R.string.rupees_sign), maxDiscount));
            // The value is shown as given, with no percent sign, next to the supplied type text.
            holder.discountedValueView.setText(discountValue);
            holder.discountTypeView.setText(discountType);
        } else {
            holder.minBookingView.setText(String.format("%s: %s%s", "Min Booking", activity.getResources().getString(R.string.rupees_sign), minBooking));
            holder.maxDiscountView.setText(String.format("%s: %s%s", "Max Discount", activity.getResources().getString(R.string.rupees_sign), maxDiscount));
            // Example: a discountValue of "10" is shown as "10%".
            holder.discountedValueView.setText(String.format("%s%s", discountValue, "%"));
        }
    }

    @Override
    public DiscountSlabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        View view = inflater.inflate(R.layout.discount_slab_layout, parent, false);
        return new DiscountSlabViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list means a single-coupon mode with exactly one row, while an empty list gives
        // zero rows.
        if (slabs != null) {
            return slabs.size();
        } else {
            return 1;
        }
    }

    /**
     * Constructor for percentage discount coupons.
     */
    public DiscountSlabAdapter(Activity context, String discountValue, String minAmount, String maxDiscount) {
        inflater = LayoutInflater.from(context);
        this.discountValue = discountValue;
        this.minBooking = minAmount;
        this.maxDiscount = maxDiscount;
        this.activity = context;
    }

    /**
     * Constructor for coupons that come with their own discount type.
     */
    public DiscountSlabAdapter(Activity context, String discountType, String discountValue, String minBooking, String maxDiscount) {
        inflater = LayoutInflater.from(context);
        this.discountType = discountType;
        this.discountValue = discountValue;
        this.minBooking = minBooking;
        this.maxDiscount = maxDiscount;
        this.activity = context;
    }

    /**
     * Constructor for flat discount slabs.
     */
    DiscountSlabAdapter(Activity context, List<ActiveCouponResponse.CampSlab> slabs) {
        // The string fields stay null here, and the slab branch of onBindViewHolder never reads
        // them.
        this.slabs = slabs;
        inflater = LayoutInflater.from(context);
        this.activity = context;
    }

    /**
     * Looks up the row's four text views once per inflated row so binding can reuse them.
     */
    class DiscountSlabViewHolder extends RecyclerView.ViewHolder {
        TextView minBookingView;
        private TextView discountedValueView;
        private TextView maxDiscountView;
        TextView discountTypeView;

        DiscountSlabViewHolder(View itemView) {
            super(itemView);
            minBookingView = itemView.findViewById(R.id.id_slab_min_amount);
            discountedValueView = itemView.findViewById(R.id.id_discounted_value);
            maxDiscountView = itemView.findViewById(R.id.id_coupon_max_discount);
            discountTypeView = itemView.findViewById(R.id.id_discount_type);
        }
    }

}
