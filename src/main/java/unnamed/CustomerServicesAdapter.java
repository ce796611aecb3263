/*
 * RecyclerView adapter that shows one row per customer record. The constructor keeps the caller's
 * list by reference, and onCreateViewHolder inflates the row layout. onBindViewHolder fills in the
 * customer name and a comma-joined list of service names, and hides the services line when there
 * are none.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.MyServiceListResponse;

import java.util.ArrayList;

class CustomerServicesAdapter extends RecyclerView.Adapter<CustomerServicesAdapter.ServiceViewHolder> {
    private final LayoutInflater inflater;
    private final ArrayList<MyServiceListResponse.CustomerDetails> customers;
    private final Activity activity;

    public CustomerServicesAdapter(Activity activity, ArrayList<MyServiceListResponse.CustomerDetails> customerDetails) {
        customers = customerDetails;
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
    }

    @Override
    public ServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.customer_detail_list_item_service_layout, parent, false);
        return new ServiceViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ServiceViewHolder holder, int position) {
        holder.customerName.setText(customers.get(position).getCustomer_name());
        // Null or empty service lists hide the services text instead of showing an empty label.
        if (customers.get(position).getService() != null && customers.get(position).getService().size() > 0) {
            StringBuilder servicesName = new StringBuilder();
            for (int i = 0; i < customers.get(position).getService().size(); i++) {
                // Each name is followed by a comma, giving "A,B," for two services; the trailing
                // comma is removed below.
                servicesName.append(customers.get(position).getService().get(i).getService_name()).append(",");
            }
            try {
                // The builder cannot be empty here because the list has at least one entry, so
                // this drops just the final comma.
                servicesName.deleteCharAt(servicesName.length() - 1);
            }catch (Exception ex){

            }
            // The joined names fill the single placeholder of the services_name_with_one_param
            // string.
            holder.servicesName.setText(String.format(activity.getResources().getString(R.string.services_name_with_one_param), servicesName));
            holder.servicesName.setVisibility(View.VISIBLE);
        } else {
            holder.servicesName.setVisibility(View.GONE);
        }

        // The package section is hidden for every row, whatever the customer data holds.
        holder.packageLayout.setVisibility(View.GONE);

    }


    @Override
    public int getItemCount() {
        return customers.size();
    }

    class ServiceViewHolder extends RecyclerView.ViewHolder {
        TextView customerName, bookingId, servicesName;
        LinearLayout packageLayout;

        ServiceViewHolder(View itemView) {
            super(itemView);
            customerName = (TextView) itemView.findViewById(R.id.billing_cust_name);
            bookingId = (TextView) itemView.findViewById(R.id.booking_id);
            servicesName = (TextView) itemView.findViewById(R.id.services_name);
            packageLayout = (LinearLayout) itemView.findViewById(R.id.id_package_layout);
        }
    }
}
