/*
 * Renders each Summary as a list row. getView reuses or inflates a row and caches its child views
 * in a ViewHolder tag. bindSummary then fills in the name, gender and age, the package, service
 * and total prices, and two collapsible lists of package and service names. Bookings flagged by
 * PreferenceHelper show "-" in place of each price. addSummaries appends items and refreshes the
 * list.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.Summary;

import java.util.List;

public class SummaryAdapter extends ArrayAdapter<Summary> {


    private final int itemLayout;
    private final ProgressDialog progressDialog;
    private Context context;

    public SummaryAdapter(Context context, int resource) {
        super(context, resource);
        this.itemLayout = resource;
        this.context = context;
        progressDialog = AppUtils.createProgressDialog(context, "Please wait");
    }

    /**
     * Rows are recycled, so every bind sets each view's text, visibility and listener again.
     * Otherwise values from the previous row would stay on screen.
     */
    private void bindSummary(final ViewHolder holder, Summary summary) {
        // Serializes the whole summary to JSON on every bind, for the log.
        Logger.log("Jordan", "summary :" + new JsonSerializer().toJson(summary));
        String gender = summary.getGender();
        // The gender test ignores case. With "M" or "F" the text is the matching string resource
        // plus " /" plus the age. Any other non-empty gender gives "", and an empty or null gender
        // gives the age alone.
        String genderAge = (!TextUtils.isEmpty(gender)) ? "M".equalsIgnoreCase(gender) ? context.getString(R.string.male) + " /" + summary.getAge()
                : "F".equalsIgnoreCase(gender) ? context.getString(R.string.female) + " /" + summary.getAge() : "" : summary.getAge();
        holder.nameText.setText(AppUtils.capitalizeWords(summary.getName()));
        holder.emailText.setVisibility(View.VISIBLE);
        holder.emailText.setText(genderAge);
        // The total starts as the package price so the service price can be added to it below.
        String servicePriceText = "";
        String totalPriceText = "";
        if (summary.getPrice() != null) {
            totalPriceText = summary.getPrice();
            holder.packagePriceText.setText(context.getResources().getString(R.string.Rs) + " " + summary.getPrice());
        } else {
            holder.packagePriceText.setText("");
        }
        if (PreferenceHelper.isPaidAmountAffiliateText(context, summary.getmBookingId())) {
            holder.packagePriceText.setText("-");
        }

        if (summary.getmServicePrice() != null) {
            try {
                // Both prices must parse as int for the total to be summed. Price "500" and
                // service "200" give "700". If either parse fails, the exception is swallowed and
                // the total keeps its earlier value: a null price with service "200" leaves it "".
                int service_price = Integer.parseInt(summary.getmServicePrice());
                totalPriceText = String.valueOf(Integer.parseInt(totalPriceText) + service_price);
            } catch (Exception e) {
                //do nothing
            }
            // The service price is shown as given, whether or not it parsed.
            servicePriceText = summary.getmServicePrice();
            holder.servicePriceText.setText(context.getResources().getString(R.string.Rs) + " " + servicePriceText);
            if(PreferenceHelper.isPaidAmountAffiliateText(context, summary.getmBookingId())){
                holder.servicePriceText.setText("-");
            }
        } else {
            holder.servicePriceText.setText("");
        }
        // An empty total still shows the currency prefix and a space.
        holder.totalPriceText.setText(context.getResources().getString(R.string.Rs) + " " + totalPriceText);
        if(PreferenceHelper.isPaidAmountAffiliateText(context, summary.getmBookingId())){
            holder.totalPriceText.setText("-");
        }
        // Both lists must be non-null, because their sizes are read directly.
        bindPackages(holder, summary.getPackages());
        bindServices(holder, summary.getmServices());
        holder.barcodeText.setVisibility(View.GONE);
    }

    private void bindPackages(ViewHolder holder, List<String> packageNames) {
        // A fresh layout manager and adapter are set on each bind, since the recycled holder may
        // still carry the previous row's list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        holder.packagesList.setLayoutManager(layoutManager);
        holder.packagesList.setHasFixedSize(true);
        if (packageNames.size() > 0) {
            holder.packagesList.setAdapter(new ItemAdapter(context, packageNames));
            holder.packagesSummaryLayout.setVisibility(View.VISIBLE);
            holder.barcodeText.setVisibility(View.GONE);
            // Each bind starts the list collapsed with the down arrow, so expansion state never
            // carries over to a recycled row.
            holder.packagesList.setVisibility(View.GONE);
            holder.packageArrow.setImageResource(R.drawable.ic_down_arrow);
            // The click toggles the list's visibility and swaps the arrow icon. The listener is
            // replaced on each bind and refers to the holder now being bound.
            holder.packageTitleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.packagesList.getVisibility() == View.VISIBLE) {
                        holder.packagesList.setVisibility(View.GONE);
                        holder.packageArrow.setImageResource(R.drawable.ic_down_arrow);
                    } else {
                        holder.packagesList.setVisibility(View.VISIBLE);
                        holder.packageArrow.setImageResource(R.drawable.ic_up_arrow);
                    }
                }
            });
        } else {
            // An empty list hides the whole package section.
            holder.packagesSummaryLayout.setVisibility(View.GONE);
            holder.barcodeText.setVisibility(View.GONE);
        }

    }

    /**
     * Mirrors bindPackages for service names, but leaves barcodeText alone.
     */
    private void bindServices(ViewHolder holder, List<String> serviceNames) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        holder.servicesList.setLayoutManager(layoutManager);
        holder.servicesList.setHasFixedSize(true);
        if (serviceNames.size() > 0) {
            holder.servicesList.setAdapter(new ItemAdapter(context, serviceNames));
            holder.servicesSummaryLayout.setVisibility(View.VISIBLE);
            holder.servicesList.setVisibility(View.GONE);
            holder.serviceArrow.setImageResource(R.drawable.ic_down_arrow);
            holder.serviceTitleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.servicesList.getVisibility() == View.VISIBLE) {
                        holder.servicesList.setVisibility(View.GONE);
                        holder.serviceArrow.setImageResource(R.drawable.ic_down_arrow);
                    } else {
                        holder.servicesList.setVisibility(View.VISIBLE);
                        holder.serviceArrow.setImageResource(R.drawable.ic_up_arrow);
                    }
                }
            });
        } else {
            holder.servicesSummaryLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Appends to the existing items rather than replacing them.
     */
    public void addSummaries(List<Summary> summaries) {
        addAll(summaries);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A holder is built only when a row is inflated and is stored as its tag, so later binds
        // skip the view lookups.
        View rowView = convertView;
        if (rowView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // attachToRoot is false so the list attaches the row itself while the parent's layout
            // params still apply.
            rowView = inflater.inflate(itemLayout, parent, false);
            rowView.setTag(new ViewHolder(rowView));
        }
        ViewHolder holder = (ViewHolder) rowView.getTag();
        Summary current = getItem(position);
        bindSummary(holder, current);
        return rowView;
    }

    /**
     * Caches one row's child views. They are looked up once, when the row is inflated.
     */
    private static class ViewHolder {
        TextView nameText;
        TextView emailText;
        TextView packagePriceText;
        TextView totalPriceText;
        TextView barcodeText;
        RecyclerView packagesList;
        RecyclerView servicesList;
        LinearLayout servicesSummaryLayout;
        LinearLayout packagesSummaryLayout;
        private ImageView packageArrow, serviceArrow;
        private LinearLayout serviceTitleLayout, packageTitleLayout;
        private TextView servicePriceText;

        /**
         * Every id must exist in itemLayout. findViewById returns null for a missing id, and the
         * bind would then throw on that field.
         */
        ViewHolder(View view) {
            nameText = (TextView) view.findViewById(R.id.patient_name);
            emailText = (TextView) view.findViewById(R.id.email);
            packagePriceText = (TextView) view.findViewById(R.id.id_package_price);
            totalPriceText = (TextView) view.findViewById(R.id.id_total_package_price);
            servicePriceText = (TextView) view.findViewById(R.id.service_price);
            barcodeText = (TextView) view.findViewById(R.id.id_generate_barcode);
            packagesList = (RecyclerView) view.findViewById(R.id.packages);
            servicesList = (RecyclerView) view.findViewById(R.id.services);
            servicesSummaryLayout = (LinearLayout) view.findViewById(R.id.services_name_summary_layout);
            packagesSummaryLayout = (LinearLayout) view.findViewById(R.id.package_name_summary_layout);
            serviceTitleLayout = (LinearLayout) view.findViewById(R.id.id_service_title_layout);
            packageTitleLayout = (LinearLayout) view.findViewById(R.id.id_package_title_layout);
            packageArrow = (ImageView) view.findViewById(R.id.id_package_arrow);
            serviceArrow = (ImageView) view.findViewById(R.id.id_service_arrow);

        }
    }

}
