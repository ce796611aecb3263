/*
 * Shows handover orders as cards in a RecyclerView and lets the user select them for a handover of
 * samples, cash or both. handoverType, set through setHandoverTypeAndOrders, drives two things:
 * which cards onBindViewHolder shows or collapses, and which orders count as eligible when a card
 * is tapped. A tap goes to onCheckboxClicked, which flips the order's own selected flag and the
 * checkbox. It then tells the HandoverListener whether the number of selected orders equals the
 * number of eligible ones. The order objects hold the selection state, so it survives rebinding
 * and a fresh call to setHandoverTypeAndOrders.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.HandoverListResponse;

import java.util.ArrayList;
import java.util.List;

public class HandoverOrderAdapter extends RecyclerView.Adapter<HandoverOrderAdapter.OrderViewHolder> {
    private static final String TAG = "WY";
    /**
     * The caller's list reference is kept as given, and each order's isSelected flag is the only
     * record of selection.
     */
    private List<HandoverListResponse.Order> orders;
    private final boolean isCompanyCash;
    private Context context;
    private LayoutInflater inflater;
    /**
     * 0 blocks selection; otherwise 1 counts orders with a sample array, 2 those with a cash array
     * and 3 those with both.
     */
    private int handoverType = 0;
    private HandoverListener listener;

    public HandoverOrderAdapter(Context context, HandoverListener listener, ArrayList<HandoverListResponse.Order> orders, boolean isCompanyCash) {
        this.context = context;
        this.orders = orders;
        this.isCompanyCash = isCompanyCash;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * Handles a tap on a card. It does nothing but notify the listener when handover is off, and
     * shows a toast instead of toggling when the order already has a pending handover (status 1).
     */
    private void onCheckboxClicked(int position, OrderViewHolder holder, View v) {
        if (this.handoverType == 0) {
            this.listener.onHandoverDisabled();
            return;
        }

        int selectedType = 0;

        if (this.orders.get(position).getHandoverStatus() == 1) {
            ToastUtils.showToastMessage(this.context, "You have already pending initiated handover. Click on Revoke to cancel.", Toast.LENGTH_SHORT);

        } else {
            // Model and checkbox are flipped together, so the card looks right without a rebind.
            if ((orders.get(position)).isSelected()) {
                holder.selectCheckbox.setChecked(false);
                orders.get(position).setSelected(false);
            } else {
                orders.get(position).setSelected(true);
                holder.selectCheckbox.setChecked(true);
            }

            // size counts every selected order, and selectedType counts the orders eligible for
            // the current type. Example: type 2 with three orders, two of which have a cash array,
            // both selected: size 2 equals selectedType 2, so onSelectionChanged(true).
            int size = 0;
            for (int i = 0; i < orders.size(); ++i) {
                Logger.debug("Taylor", "mHandoverType : " + this.handoverType + " mDataArrayList.get(i).getHdetailIds() : " + new Gson().toJson(orders.get(i).getHdetailIds()));
                // Eligibility here only tests the arrays for null, and each order's
                // getHdetailIds() must be non-null or this throws.
                if ((this.handoverType == 1 && (orders.get(i)).getHdetailIds().getSampleArray() != null)
                        || (this.handoverType == 2 && (orders.get(i)).getHdetailIds().getCashArray() != null)) {
                    selectedType++;
                } else if (this.handoverType == 3 && (orders.get(i)).getHdetailIds().getSampleArray() != null && (orders.get(i)).getHdetailIds().getCashArray() != null) {
                    selectedType++;
                    Logger.debug(HandoverOrderAdapter.TAG, "mDataArrayList.get(i).getOrderId() : " + (orders.get(i)).getOrderId());
                }

                if ((orders.get(i)).isSelected()) {
                    size++;
                }
            }

            Logger.debug("Taylor", "onItemClick: size : " + size + " selectedTypeSize : " + selectedType);
            if (size == selectedType) {
                this.listener.onSelectionChanged(true);
            } else {
                this.listener.onSelectionChanged(false);
            }

        }
    }

    /**
     * A null list keeps the current orders. The full rebind is what makes the card visibility
     * follow the new type.
     */
    public void setHandoverTypeAndOrders(int handoverType, List<HandoverListResponse.Order> orders) {
        this.handoverType = handoverType;
        if (orders != null) {
            this.orders = orders;
        }

        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        // Holders are recycled, so alpha is reset here or a faded pending card would leave later
        // rows faded.
        HandoverListResponse.Order order = this.orders.get(position);
        holder.cardView.setAlpha(1.0F);
        Logger.debug("Morgan", "ANR in com.acmecare.app position :" + position);
        Logger.debug("Jordan", "onBindViewHolder order.isSelected() :" + order.isSelected());
        Logger.debug("Jordan", "onBindViewHolder order.getHandoverStatus() :" + order.getHandoverStatus());
        // A selected order shows as checked even if pending. Unselected pending orders are faded
        // to 0.3 alpha.
        if (order.isSelected()) {
            holder.selectCheckbox.setChecked(true);
        } else if (order.getHandoverStatus() == 1) {
            holder.selectCheckbox.setChecked(false);
            holder.cardView.setAlpha(0.3F);
        } else {
            holder.selectCheckbox.setChecked(false);
            holder.cardView.setCardBackgroundColor(Color.parseColor("#ffffff"));
        }

        // Falls back to the raw datetime text when reformatDate returns null.
        String dateString = AppUtils.reformatDate(order.getDatetime(), "yyyy-MM-dd", "dd MMM, yyyy");
        if (dateString != null) {
            holder.dateView.setText(dateString);
        } else {
            holder.dateView.setText(order.getDatetime());
        }

        holder.billingNameView.setText(AppUtils.toTitleCase(order.getBillingCustName()));
        // An order with getIsDynexLab() above 0 overrides either title.
        if (this.isCompanyCash) {
            holder.cashTitleView.setText("Acmecare Cash");
        } else {
            holder.cashTitleView.setText("Cash Paid");
        }

        if (order.getIsDynexLab() > 0) {
            holder.cashTitleView.setText("Norvale Cash");
        }

        holder.bookingIdView.setText(String.format("%s%s", this.context.getString(R.string.booking_id_str), order.getOrderId()));
        // A null cash-handover amount leaves the total blank. The cash, online and POS amounts
        // have no null check and call toString directly.
        if (order.getCashHandover() != null) {
            holder.totalAmountView.setText(String.format("%s %s", this.context.getString(R.string.Rs), AppUtils.formatRupees(String.valueOf(order.getCashHandover()))));
        } else {
            holder.totalAmountView.setText("");
        }

        holder.cashAmountView.setText(String.format("%s %s", this.context.getString(R.string.Rs), AppUtils.formatRupees(order.getCashAmount().toString())));
        holder.onlineAmountView.setText(String.format("%s %s", this.context.getString(R.string.Rs), AppUtils.formatRupees(order.getOnlinePaid().toString())));
        holder.posAmountView.setText(String.format("%s %s", this.context.getString(R.string.Rs), AppUtils.formatRupees(order.getPosPaid().toString())));
        // The collector id is compared with the logged-in user's id, ignoring case, to show
        // "collected by myself".
        if (PhleboApplication.getUserData().getUser().getUserId().equalsIgnoreCase(order.getSampleCollectorId())) {
            holder.collectedByView.setText(this.context.getString(R.string.collected_by_myself));
        } else {
            holder.collectedByView.setText(String.format("%s%s", this.context.getString(R.string.collected_by), order.getSampleCollectorName()));
        }

        if (order.getHandoverBy() != null && !order.getHandoverBy().isEmpty()) {
            holder.handoverByView.setVisibility(View.VISIBLE);
            holder.handoverByView.setText(String.format("Handover from %s", order.getHandoverBy()));
        } else {
            holder.handoverByView.setVisibility(View.GONE);
        }

        // More than one customer switches to a two-column grid, and a null customer list counts as
        // zero.
        if ((order.getCustomerDetail() != null ? order.getCustomerDetail().size() : 0) > 1) {
            holder.customerList.setLayoutManager(new GridLayoutManager(this.context, 2));
        } else {
            holder.customerList.setLayoutManager(new LinearLayoutManager(this.context));
        }

        holder.customerList.setVisibility(View.VISIBLE);
        holder.customerList.setAdapter(new CustomerDetailAdapter(this.context, order.getCustomerDetail()));
        // Cards with both arrays are always shown. Sample-only cards show for types 0 and 1, and
        // cash-only cards for 0 and 2. Hidden rows also get 0x0 layout params so they take no
        // space, and shown rows get full width and wrap height back because the holder may have
        // been collapsed before.
        if (order.getHdetailIds().getSampleArray() != null && order.getHdetailIds().getSampleArray().length != 0) {
            if (order.getHdetailIds().getCashArray() != null && order.getHdetailIds().getCashArray().length != 0) {
                holder.handoverStatusView.setText(R.string.sample_and_cash);
                holder.cardView.setVisibility(View.VISIBLE);
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                holder.handoverStatusView.setText(R.string.sample_only);
                if (this.handoverType == 0 || this.handoverType == 1) {
                    holder.cardView.setVisibility(View.VISIBLE);
                    holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                } else {
                    holder.cardView.setVisibility(View.GONE);
                    holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                }
            }
        } else {
            holder.handoverStatusView.setText(R.string.cash_only);
            if (this.handoverType == 0 || this.handoverType == 2) {
                holder.cardView.setVisibility(View.VISIBLE);
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                holder.cardView.setVisibility(View.GONE);
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
            }
        }

        // The lambda captures the position from bind time.
        holder.cardView.setOnClickListener(new ClickListenerWrapper(v -> {
            this.onCheckboxClicked(position, holder, v);
        }));
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Main Handover layout
        View view1 = this.inflater.inflate(R.layout.handover_new, parent, false);
        return new OrderViewHolder(view1);
    }

    /**
     * Replaces the list without notifying the RecyclerView, so the caller has to trigger a
     * refresh.
     */
    public void setOrders(List<HandoverListResponse.Order> orders) {
        this.orders = orders;
    }

    @Override
    public int getItemCount() {
        return this.orders.size();
    }

    /**
     * allSelected is true when the selected count matches the eligible count for the current
     * handover type.
     */
    public interface HandoverListener {
        void onSelectionChanged(boolean allSelected);

        void onHandoverDisabled();
    }

    /**
     * Taps are handled by the listener set on cardView in onBindViewHolder, not by onClick here.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CardView cardView;
        TextView dateView;
        TextView billingNameView;
        CheckBox selectCheckbox;
        TextView bookingIdView;
        TextView totalAmountView;
        TextView cashTitleView;
        TextView cashAmountView;
        TextView onlineAmountView;
        TextView posAmountView;
        TextView collectedByView;
        TextView handoverByView;
        TextView handoverStatusView;
        RecyclerView customerList;

        OrderViewHolder(View view) {
            super(view);

            // Main Handover layout
            this.dateView = view.findViewById(R.id.date);
            this.billingNameView = view.findViewById(R.id.billing_cust_name);
            this.bookingIdView = view.findViewById(R.id.booking_id);
            this.totalAmountView = view.findViewById(R.id.total_amount);
            this.cashAmountView = view.findViewById(R.id.cash_amount);
            this.cashTitleView = view.findViewById(R.id.id_cash_title);
            this.onlineAmountView = view.findViewById(R.id.online_amount);
            this.posAmountView = view.findViewById(R.id.pos_amount);
            this.collectedByView = view.findViewById(R.id.sample_collected_by);
            this.handoverByView = view.findViewById(R.id.sample_handover_by);

            this.handoverStatusView = view.findViewById(R.id.id_handover_type_status);
            this.customerList = view.findViewById(R.id.customer_detail);
            this.cardView = view.findViewById(R.id.handover_card_view);
            this.selectCheckbox = view.findViewById(R.id.id_item_checkbox);
        }

        @Override
        public void onClick(View view) {
        }

    }
}
