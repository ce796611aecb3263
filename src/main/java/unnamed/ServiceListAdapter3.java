/*
 * Binds each service booking of a MyServiceListResponse list to a my_service_item row. The holder
 * looks up the six text views once, and onBindViewHolder fills them from the service's getters.
 * The services column joins every ordered service of every customer of the booking into one
 * comma-separated line. The price column shows the paid amount against the order price after the
 * currency string.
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
import com.tortarex.phlebo.model.MyServiceListResponse;

import java.util.ArrayList;

/**
 * Written for this build (the original adapter is not in the sources): rows of "My Service List"
 * (MyServicesFragment): service booking id, date, customer, the services ordered, price, paid
 * amount and status.
 */
public class ServiceListAdapter3 extends RecyclerView.Adapter<ServiceListAdapter3.ServiceViewHolder> {

    /**
     * Held by reference, so rows read the caller's list as it stands at bind time; a null list
     * means no rows.
     */
    private final ArrayList<MyServiceListResponse.MyService> services;
    private final Activity activity;

    public ServiceListAdapter3(ArrayList<MyServiceListResponse.MyService> services, Activity activity) {
        this.services = services;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ServiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ServiceViewHolder(LayoutInflater.from(activity).inflate(R.layout.my_service_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ServiceViewHolder holder, int position) {
        MyServiceListResponse.MyService service = services.get(position);
        holder.bookingIdView.setText(service.getService_booking_id());
        holder.dateView.setText(service.getService_date());
        holder.customerView.setText(service.getCustomer_name());
        StringBuilder names = new StringBuilder();
        // A null customer list leaves the services column empty, and customers whose service list
        // is null are skipped.
        if (service.getCustomer_details() != null) {
            for (MyServiceListResponse.CustomerDetails customer : service.getCustomer_details()) {
                if (customer.getService() == null) continue;
                for (MyServiceListResponse.Service item : customer.getService()) {
                    // The separator is added only once names already has text, so services "CBC"
                    // and "LFT" from two customers give "CBC, LFT".
                    names.append(names.length() > 0 ? ", " : "").append(item.getService_name());
                }
            }
        }
        holder.servicesView.setText(names.toString());
        // Shows currency, then paid amount, then order price: a currency string "Rs", a paid
        // amount of 200 and a price of 500 give "Rs 200 / 500". A null amount prints as "null".
        holder.priceView.setText(String.format("%s %s / %s", activity.getString(R.string.Rs),
                service.getService_paid_amount(), service.getOrder_price()));
        holder.statusView.setText(service.getService_status());
    }

    @Override
    public int getItemCount() {
        return services == null ? 0 : services.size();
    }

    static class ServiceViewHolder extends RecyclerView.ViewHolder {
        final TextView bookingIdView;
        final TextView dateView;
        final TextView customerView;
        final TextView servicesView;
        final TextView priceView;
        final TextView statusView;

        /**
         * findViewById runs once per holder, not on every bind.
         */
        ServiceViewHolder(View itemView) {
            super(itemView);
            bookingIdView = itemView.findViewById(R.id.id_service_booking_id);
            dateView = itemView.findViewById(R.id.id_service_date);
            customerView = itemView.findViewById(R.id.id_service_customer);
            servicesView = itemView.findViewById(R.id.id_service_names);
            priceView = itemView.findViewById(R.id.id_service_price);
            statusView = itemView.findViewById(R.id.id_service_status);
        }
    }
}
