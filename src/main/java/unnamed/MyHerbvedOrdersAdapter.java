/*
 * Keeps its own list of orders, filled from the constructor's list and afterwards changed only by
 * updateOrders. Each order is bound into a row that holds a nested list of its items. Clicks are
 * not handled here: both action links report to one listener and pass the clicked view, so the two
 * can be told apart.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.DatumMyHerbved;
import com.tortarex.phlebo.model.MyHerbvedResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Written for this build (the original class is not in the sources): the rows of
 * MyHerbvedListFragment, one Herbved order each (order hash, date, status, total and its items in
 * HerbvedChildAdapter). "Track order" and "Resend payment link" go to the listener with the row's
 * position. updateOrders() replaces the rows for offset 0 and appends later pages.
 */
public class MyHerbvedOrdersAdapter extends RecyclerView.Adapter<MyHerbvedOrdersAdapter.OrderHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    /**
     * A separate list from the caller's, so adding to or removing from the list passed in later
     * does not change the rows.
     */
    private final List<DatumMyHerbved> orders = new ArrayList<>();
    /**
     * Null until setOnItemClickListener is called; onClick drops any click that comes before that.
     */
    private OnItemClickListener listener;

    public MyHerbvedOrdersAdapter(Context context, List<DatumMyHerbved> orders, int offset) {
        this.context = context;
        this.orders.addAll(orders);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Any nonzero offset appends. For example, offset 0 with 10 orders gives 10 rows, and a
     * following call with offset 10 and 10 more gives 20. A null data list adds nothing, though
     * offset 0 still clears the rows. The response itself must not be null. notifyDataSetChanged
     * redraws every row.
     */
    public void updateOrders(MyHerbvedResponse response, int offset) {
        if (offset == 0) {
            orders.clear();
        }
        if (response.getData() != null) {
            orders.addAll(response.getData());
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public OrderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OrderHolder(LayoutInflater.from(context).inflate(R.layout.myherbved_order_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OrderHolder holder, int position) {
        DatumMyHerbved order = orders.get(position);
        holder.orderHash.setText(order.getOrderHash());
        holder.orderDate.setText(order.getCreatedAt());
        holder.status.setText(order.getStatus());
        // The total is shown exactly as the server sent it, with only the "Rs " prefix added.
        holder.total.setText("Rs " + order.getTotalPrice());
        // A fresh layout manager and child adapter are set on every bind, so a recycled row never
        // keeps the previous order's items.
        holder.items.setLayoutManager(new LinearLayoutManager(context));
        // A missing items list becomes an empty one, so the child adapter always receives a list.
        holder.items.setAdapter(new HerbvedChildAdapter(context, order.getOrderItems() == null ? new ArrayList<>() : order.getOrderItems()));
        holder.trackOrder.setOnClickListener(v -> onClick(v, holder));
        holder.resendLink.setOnClickListener(v -> onClick(v, holder));
    }

    private void onClick(View v, OrderHolder holder) {
        if (listener != null) {
            // The position is read at click time, so it stays correct after rows move.
            // RecyclerView returns NO_POSITION when the row is being removed.
            listener.onItemClick(v, holder.getAdapterPosition());
        }
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    static class OrderHolder extends RecyclerView.ViewHolder {
        final TextView orderHash, orderDate, status, total, trackOrder, resendLink;
        final RecyclerView items;

        OrderHolder(View itemView) {
            super(itemView);
            orderHash = itemView.findViewById(R.id.txtOrderHash);
            orderDate = itemView.findViewById(R.id.txtOrderDate);
            status = itemView.findViewById(R.id.txtOrderStatus);
            total = itemView.findViewById(R.id.txtOrderAmt);
            items = itemView.findViewById(R.id.rvOrderItems);
            trackOrder = itemView.findViewById(R.id.txtTrackOrder);
            resendLink = itemView.findViewById(R.id.txtCheckPaymentStatus);
        }
    }
}
