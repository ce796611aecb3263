/*
 * Binds a list of subscription orders to RecyclerView rows, filling each row's text fields from
 * its order and showing a comma-joined service list when one can be found. The create-booking
 * control gets its click handler per row. If a patient whose id matches customerId already holds
 * this subscription id, a tap only shows a toast. Otherwise a tap forwards the order to the
 * listener when tests remain, and shows an expired toast when none are left. The orders, patients
 * and customerId given at construction are the only state the rows read.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.OnSubscriptionListener;
import com.tortarex.phlebo.model.MyServiceListResponse;
import com.tortarex.phlebo.model.Patient;
import com.tortarex.phlebo.model.SubscribedOrdersModel;

import java.util.ArrayList;
import java.util.List;

public class SubscribedOrdersAdapter extends RecyclerView.Adapter<SubscribedOrdersAdapter.ViewHolder> {

    private static final String TAG = "QY0";
    /**
     * Row source: getItemCount and every bind read from this list, so its size sets how many rows
     * appear.
     */
    private List<SubscribedOrdersModel.Datum> orders;
    private OnSubscriptionListener listener;
    Activity activity;
    /**
     * Read only during binding, to decide whether this row's subscription is already taken by the
     * current customer.
     */
    ArrayList<Patient> patients;
    String customerId;

    public SubscribedOrdersAdapter(List<SubscribedOrdersModel.Datum> orders, OnSubscriptionListener listener, Activity activity, ArrayList<Patient> patients, String customerId) {
        this.orders = orders;
        this.listener = listener;
        this.activity = activity;
        this.patients = patients;
        this.customerId = customerId;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView subscriptionId;
        private final TextView bundleName;

        private final TextView statusText;
        private final TextView paramsText;
        private final TextView subscriptionDate;
        private final TextView servicesText;

        private final TextView countLeftText;
        private final TextView createBookingButton;
        private final LinearLayout container;

        public ViewHolder(View view) {
            super(view);

            container = view.findViewById(R.id.ll_booking_container);

            subscriptionDate = view.findViewById(R.id.txv_subscription_date);
            subscriptionId = view.findViewById(R.id.txv_user_subscription);
            bundleName = view.findViewById(R.id.txv_bundle_name);
            servicesText = view.findViewById(R.id.id_list_of_services);
            paramsText = view.findViewById(R.id.txv_params);
            statusText = view.findViewById(R.id.txv_subscription_status);
            countLeftText = view.findViewById(R.id.txv_count_left);

            createBookingButton = view.findViewById(R.id.txv_create_booking);

        }
    }

    /**
     * Looks up the order by the holder's adapter position at tap time, not bind time, and gates on
     * the remaining count: with 0 tests left the expired toast shows and the listener is not
     * called.
     */
    private void onSubscriptionClick(ViewHolder holder, View view) {
        if (orders.get(holder.getAdapterPosition()).getTestsCountLeft() > 0) {
            listener.onSubscribedOrderSelected(orders.get(holder.getAdapterPosition()));
        } else {
            ToastUtils.showToastMessage(activity, "This Subscription has been expired", Toast.LENGTH_SHORT);
        }
    }

    private void onAlreadySelectedClick(View view) {
        ToastUtils.showToastMessage(activity, "This Subscription has been Selected already", Toast.LENGTH_SHORT);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subscribed_order_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.subscriptionId.setText(orders.get(holder.getAdapterPosition()).getCustomerSubscribeId());
        holder.bundleName.setText(orders.get(holder.getAdapterPosition()).getName());
        holder.subscriptionDate.setText(AppUtils.formatDateLong(orders.get(holder.getAdapterPosition()).getSubscriptionDate()));
        holder.statusText.setText(orders.get(holder.getAdapterPosition()).getCustomerSubscriptionStatus());
        // Numbers go through String.valueOf because TextView.setText with an int would treat it as
        // a string resource id.
        holder.paramsText.setText(String.valueOf(orders.get(holder.getAdapterPosition()).getTotalParameters()));
        holder.countLeftText.setText(String.valueOf(orders.get(holder.getAdapterPosition()).getTestsCountLeft()));

        Logger.debug(TAG, "mPatientList Data : " + new JsonSerializer().toJson(patients));
        Logger.debug(TAG, "mPatientList mCustomerId : " + customerId);
        // true when this subscription is already assigned to the current customer
        boolean unique = false;

        // Does not stop at the first match, and both comparisons ignore case; any matching patient
        // makes the flag true.
        for (int i = 0; i < patients.size(); i++) {
            if (customerId.equalsIgnoreCase(patients.get(i).getId())) {
                if (patients.get(i).getCustSubId().equalsIgnoreCase(orders.get(holder.getAdapterPosition()).getCustomerSubscribeId())) {

                    unique = true;
                }
            }
        }

        // A handler is set on every bind because holders are recycled, so a reused row must not
        // keep the previous order's handler.
        if (!unique) {
            holder.createBookingButton.setOnClickListener(new ClickListenerWrapper(view -> onSubscriptionClick(holder, view)));
        } else {
            holder.createBookingButton.setOnClickListener(new ClickListenerWrapper(view -> onAlreadySelectedClick(view)));
        }

        // Get customer Details
        List<MyServiceListResponse.Service> services = null;
        // A null anywhere along this chain, or an empty customer details list, lands in the catch
        // and hides the services line.
        try {
            services = orders.get(position).getService().getCustomerDetailsArrayList().get(0).getService();
        } catch (NullPointerException | IndexOutOfBoundsException nullPointerException) {
            services = null;
        }
        if (services != null) {
            StringBuilder serviceString = new StringBuilder();
            serviceString.append("Services: ");
            // Two services named A and B build "Services: A, B, ".
            for (int i = 0; i < services.size(); i++) {
                serviceString.append(services.get(i).getService_name());
                serviceString.append(", ");
            }
            try {
                // Index length minus 2 is the final comma, so "Services: A, B, " becomes
                // "Services: A, B " with the trailing space kept.
                serviceString.deleteCharAt(serviceString.length() - 2);
            } catch (Exception e) {
            }
            holder.servicesText.setText(serviceString.toString());
            holder.servicesText.setVisibility(View.VISIBLE);
        } else {
            // Setting GONE clears a services line left visible by an earlier order bound to this
            // recycled row.
            holder.servicesText.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return orders.size();
    }
}
