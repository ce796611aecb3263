/*
 * Binds each ServicesListModel.Datum to a card with its name, description, validity, MRP, final
 * price, a savings line and one row per microservice. The select button calls onServiceSelected,
 * which shows a toast instead of calling the listener when the service id is already in
 * addedServiceIds. The constructor that takes a listener and an id list shows the price and bottom
 * sections. The two-argument constructor leaves addedServiceIds null, which gives every row the
 * background layout with those sections hidden.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.OnServiceListener;
import com.tortarex.phlebo.model.ServicesListModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ServiceListAdapter2 extends RecyclerView.Adapter<ServiceListAdapter2.ServiceViewHolder> {
    Activity activity;
    private List<ServicesListModel.Datum> services;

    public class ServiceViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout headerLayout;
        private final LinearLayout bodyLayout;
        private final LinearLayout priceLayout;
        private final LinearLayout dealListLayout;
        private final LinearLayout bottomLayout;
        private final LinearLayout backgroundLayout;
        private final TextView nameText;
        private final TextView descriptionText;
        private final TextView totalPriceText;
        private final TextView savingsText;
        private final TextView validityText;
        private final TextView finalPriceText;
        private final TextView selectButton;

        public ServiceViewHolder(View itemView) {
            super(itemView);
            this.headerLayout = (LinearLayout) itemView.findViewById(R.id.header);
            this.bodyLayout = (LinearLayout) itemView.findViewById(R.id.body);
            this.priceLayout = (LinearLayout) itemView.findViewById(R.id.id_service_price_layout);
            this.bottomLayout = (LinearLayout) itemView.findViewById(R.id.id_bottom);
            this.backgroundLayout = (LinearLayout) itemView.findViewById(R.id.id_layout_service_with_bg);
            this.nameText = (TextView) this.headerLayout.findViewById(R.id.id_service_name);
            this.descriptionText = (TextView) this.headerLayout.findViewById(R.id.id_service_desc);
            this.dealListLayout = (LinearLayout) this.bodyLayout.findViewById(R.id.deal_list);
            this.totalPriceText = (TextView) this.bodyLayout.findViewById(R.id.id_individual_service_price_total);
            this.savingsText = (TextView) this.bodyLayout.findViewById(R.id.total_savings);
            this.validityText = (TextView) this.bodyLayout.findViewById(R.id.id_service_validity);
            this.finalPriceText = (TextView) itemView.findViewById(R.id.final_price);
            this.selectButton = (TextView) itemView.findViewById(R.id.select_service_btn);
        }
    }

    /**
     * Comma-separated ids. A null value also selects the compact row layout in onBindViewHolder,
     * and because the field is final, every row of one adapter uses the same layout.
     */
    private final String addedServiceIds;
    private OnServiceListener selectionListener;

    public ServiceListAdapter2(List<ServicesListModel.Datum> services, OnServiceListener selectionListener, Activity activity, String addedServiceIds) {
        this.services = services;
        this.selectionListener = selectionListener;
        this.activity = activity;
        this.addedServiceIds = addedServiceIds;
    }

    /**
     * Ids are split on commas, trimmed and compared ignoring case, so with "S1, s2" a service id
     * "S2" matches: the toast shows and the listener is not called. An empty or null list skips
     * the check.
     */
    private void onServiceSelected(ServicesListModel.Datum service, View view) {
        // addedServiceIds is a comma separated list of service ids the customer already has
        if (!TextUtils.isEmpty(this.addedServiceIds)) {
            List<String> IDGroups = Arrays.asList(this.addedServiceIds.split(","));
            boolean matchFound = false;
            for (int i = 0; i < IDGroups.size(); i++) {
                if (service.getServiceId().equalsIgnoreCase(IDGroups.get(i).trim())) {
                    matchFound = true;
                    break;
                }
            }
            if (matchFound) {
                ToastUtils.showToastMessage(this.activity, "this service already added for this customer", Toast.LENGTH_SHORT);
                return;
            }
        }
        this.selectionListener.onServiceSelected(service);
    }

    /**
     * Leaves the selection listener unset and addedServiceIds null, so rows bind in the compact
     * layout.
     */
    public ServiceListAdapter2(ArrayList<ServicesListModel.Datum> services, Activity activity) {
        this.addedServiceIds = null;
        this.services = services;
        this.activity = activity;
    }

    @Override
    public ServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View serviceView = LayoutInflater.from(parent.getContext()).inflate(R.layout.service_item, parent, false);
        return new ServiceViewHolder(serviceView);
    }

    @Override
    public void onBindViewHolder(ServiceViewHolder holder, int position) {
        Logger.log("Devon", "data " + new JsonSerializer().toJson(this.services.get(position)));
        ServicesListModel.Datum serviceData = this.services.get(position);
        holder.nameText.setText(serviceData.getServiceName());
        holder.descriptionText.setText(serviceData.getDescription());
        Logger.log("Devon", "serviceData.getServiceValidDay() :" + serviceData.getServiceValidDay());
        Logger.log("Devon", "holder.serviceValidity :" + holder.validityText);
        holder.validityText.setText(serviceData.getServiceValidDay());
        holder.totalPriceText.setText(this.activity.getResources().getString(R.string.rupees_sign) + serviceData.getMrp());
        holder.finalPriceText.setText(this.activity.getResources().getString(R.string.rupees_sign) + serviceData.getPrice());
        // Cleared first so a recycled holder never keeps the savings of its previous item when the
        // fields here are empty or fail to parse.
        holder.savingsText.setText("");
        try {
            // Savings are computed only when both strings are non-empty. Otherwise savingsText is
            // left empty.
            if (!(TextUtils.isEmpty(serviceData.getPrice()) || TextUtils.isEmpty(serviceData.getMrp()))) {
                // The value is MRP minus price, truncated after subtracting: MRP "1000" and price
                // "799.5" give 200.5, shown as Save <sign>200. A non-numeric value throws
                // NumberFormatException, which is caught below and leaves the line empty.
                String totalSavings = "Save " + this.activity.getResources().getString(R.string.rupees_sign) + ((int) (Double.parseDouble(serviceData.getMrp()) - Double.parseDouble(serviceData.getPrice())));
                holder.savingsText.setText(totalSavings);
            }
        } catch (Exception e) {
            Logger.log("Devon", "Exception occured : " + e.getMessage());
        }
        // Removes the microservice rows of the holder's previous item before this item's rows are
        // added.
        holder.dealListLayout.removeAllViews();
        if (serviceData.getMicroservice() != null) {
            for (int i = 0; i < serviceData.getMicroservice().size(); i++) {
                // Inflated without a parent, so the row gets explicit params: full width, wrap
                // height, and 3px top and bottom margins.
                LinearLayout dealView = (LinearLayout) LayoutInflater.from(this.activity).inflate(R.layout.service_parameter_item, null);
                ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 3, 0, 3);
                dealView.setLayoutParams(params);
                TextView parameterName = (TextView) dealView.findViewById(R.id.id_individual_name);
                TextView parameterValidity = (TextView) dealView.findViewById(R.id.id_individual_tests_validity);
                TextView timesCount = (TextView) dealView.findViewById(R.id.id_individual_times);
                parameterName.setText(serviceData.getMicroservice().get(i).getMicroserviceName());
                // The suffixes are appended to the raw values, giving for example 30 Days and 4
                // Times.
                parameterValidity.setText(serviceData.getMicroservice().get(i).getMicroserviceTotalDays() + " Days");
                timesCount.setText(serviceData.getMicroservice().get(i).getMicroserviceCount() + " Times");
                holder.dealListLayout.addView(dealView);
            }
        }
        // The listener is set again at each bind and captures this item's object, so a recycled
        // holder reports the item it currently shows.
        holder.selectButton.setOnClickListener(new ClickListenerWrapper(select_button -> ServiceListAdapter2.this.onServiceSelected(serviceData, select_button)));

        // Both branches set all three sections, because recycled holders keep whatever visibility
        // they had before.
        if (this.addedServiceIds == null) {
            holder.bottomLayout.setVisibility(View.GONE);
            holder.priceLayout.setVisibility(View.GONE);
            holder.backgroundLayout.setVisibility(View.VISIBLE);
            return;
        }
        holder.bottomLayout.setVisibility(View.VISIBLE);
        holder.priceLayout.setVisibility(View.VISIBLE);
        holder.backgroundLayout.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return this.services.size();
    }
}
