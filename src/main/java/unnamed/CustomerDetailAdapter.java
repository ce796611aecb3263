/*
 * Binds one row per customer of a handover order, with the name in title case on one view and age
 * and gender together on another. The list is kept by reference and read on each bind.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.HandoverListResponse;

import java.util.List;

/**
 * Written for this build (the original class is not in the sources): the customers of one handover
 * order (name, age and gender), shown inside each HandoverOrderAdapter row. A null list shows no
 * rows.
 */
public class CustomerDetailAdapter extends RecyclerView.Adapter<CustomerDetailAdapter.CustomerViewHolder> {

    /**
     * Used only to get an inflater for new rows.
     */
    private final Context context;
    private final List<HandoverListResponse.CustomerDetail> customers;

    public CustomerDetailAdapter(Context context, List<HandoverListResponse.CustomerDetail> customers) {
        this.context = context;
        this.customers = customers;
    }

    @NonNull
    @Override
    public CustomerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // attaches rows itself.
        return new CustomerViewHolder(LayoutInflater.from(context).inflate(R.layout.handover_customer_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CustomerViewHolder holder, int position) {
        HandoverListResponse.CustomerDetail customer = customers.get(position);
        // Passed through AppUtils.toTitleCase for display only; the customer object keeps its own
        // string.
        holder.nameView.setText(AppUtils.toTitleCase(customer.getCustomerName()));
        // Age and gender are joined by a spaced slash: age "34" and gender "M" show as "34 / M"; a
        // missing value prints as "null".
        holder.ageGenderView.setText(String.format("%s / %s", customer.getCustomerAge(), customer.getCustomerGender()));
    }

    @Override
    public int getItemCount() {
        return customers == null ? 0 : customers.size();
    }

    static class CustomerViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView ageGenderView;

        CustomerViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.customer_name);
            ageGenderView = itemView.findViewById(R.id.customer_age_gender);
        }
    }
}
