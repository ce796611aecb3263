/*
 * Lists subscription bundles in a RecyclerView. Each card shows the bundle name, a label for how
 * often it repeats, one inflated row per included deal, the summed deal price times the count
 * (struck through), the final price and the saving. An info button opens a dialog with the name
 * and description, and a subscribe button, unless hideSubscribe is set, passes the bound item to
 * OnSubscriptionListener. Prices and counts arrive as strings and are parsed on every bind.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.common.CircularTextView;
import com.tortarex.phlebo.OnSubscriptionListener;
import com.tortarex.phlebo.model.SubscriptionListModel;

import java.util.List;
import java.util.Locale;

public class SubscriptionAdapter extends RecyclerView.Adapter<SubscriptionAdapter.SubscriptionViewHolder> {
    Activity activity;
    boolean hideSubscribe;
    private List<SubscriptionListModel.Datum> subscriptions;
    private OnSubscriptionListener callback;

    public SubscriptionAdapter(List<SubscriptionListModel.Datum> subscriptions, OnSubscriptionListener callback, Activity activity, boolean hideSubscribe) {
        this.subscriptions = subscriptions;
        this.callback = callback;
        this.activity = activity;
        this.hideSubscribe = hideSubscribe;
    }

    /**
     * Exact matches only for 7, 30, 90 and 180, while any value of 360 or more reads as yearly.
     * Example: "45" gives "(Repeats every 45 days)" and "365" gives "(Repeats yearly)". Text that
     * is not an integer throws NumberFormatException.
     */
    private String getFrequencyLabel(String frequency) {

        String frequencyStr;
        int numericFrequency = Integer.parseInt(frequency);

        if (numericFrequency == 7) {
            frequencyStr = "(Repeats Weekly)";
        } else if (numericFrequency == 30) {
            frequencyStr = "(Repeats Monthly)";
        } else if (numericFrequency == 90) {
            frequencyStr = "(Repeats Quarterly)";
        } else if (numericFrequency == 180) {
            frequencyStr = "(Repeats half yearly)";
        } else if (numericFrequency >= 360) {
            frequencyStr = "(Repeats yearly)";
        } else {
            frequencyStr = "(Repeats every " + numericFrequency + " days)";
        }

        return frequencyStr;
    }

    /**
     * Looks up the item by the holder's current adapter position at tap time, not the position
     * from bind time.
     */
    private void onSubscribeClicked(SubscriptionViewHolder holder, View v) {
        callback.onSubscriptionSelected(subscriptions.get(holder.getAdapterPosition()));
    }

    /**
     * The transparent window background means only the layout's own background is drawn. Both the
     * close icon and the txv_completed view dismiss the dialog.
     */
    private void showInfoDialog(String title, String description) {
        final Dialog dialog = new Dialog(activity);
        // Must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.info_dialog);
        TextView textViewTitle = (TextView) dialog.findViewById(R.id.id_dialog_box_hdr);
        TextView txvCloseDilog = (TextView) dialog.findViewById(R.id.id_dialog_close_ic);
        TextView textViewDesc = (TextView) dialog.findViewById(R.id.id_info_text);
        textViewTitle.setText(title);
        txvCloseDilog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        textViewDesc.setText(description);
        dialog.findViewById(R.id.txv_completed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onBindViewHolder(SubscriptionViewHolder holder, int position) {
        holder.nameView.setText(this.subscriptions.get(holder.getAdapterPosition()).getName());
        holder.frequencyView.setText(this.getFrequencyLabel(this.subscriptions.get(holder.getAdapterPosition()).getFrequency()));
        // The label is also written onto the item itself and recomputed on every bind.
        this.subscriptions.get(holder.getAdapterPosition()).setFrequencyMessage(this.getFrequencyLabel(this.subscriptions.get(holder.getAdapterPosition()).getFrequency()));
        holder.descView.setText(this.subscriptions.get(holder.getAdapterPosition()).getDesc());
        holder.infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubscriptionAdapter.this.showInfoDialog(SubscriptionAdapter.this.subscriptions.get(holder.getAdapterPosition()).getName(), SubscriptionAdapter.this.subscriptions.get(holder.getAdapterPosition()).getDesc());
            }
        });
        // Parsed as double and then truncated toward zero, so "1499.9" becomes 1499.
        int finalPrice = (int) Double.parseDouble(this.subscriptions.get(holder.getAdapterPosition()).getPrice());
        int count = (int) Double.parseDouble(this.subscriptions.get(holder.getAdapterPosition()).getCount());
        // totalParamsView and countView are cast to CircularTextView, so the layout must supply
        // that type.
        holder.totalParamsView.setText(String.valueOf(this.subscriptions.get(holder.getAdapterPosition()).getTotalParameters()));
        ((CircularTextView) holder.totalParamsView).setSolidColor("#008F98");
        holder.countView.setText(String.valueOf(count));
        ((CircularTextView) holder.countView).setSolidColor("#008F98");
        holder.finalPriceView.setText(String.format(this.activity.getResources().getString(R.string.rupees_sign_with_amount), new Object[]{String.valueOf(finalPrice)}));
        // The holder is reused, so old deal rows are cleared before new ones are added.
        holder.dealList.removeAllViews();
        int totalPrice = 0;
        if (this.subscriptions.get(holder.getAdapterPosition()).getDealDetail() != null) {
            for (int i = 0; i < this.subscriptions.get(holder.getAdapterPosition()).getDealDetail().size(); i++) {
                // Deal prices go through Integer.valueOf, so a decimal string such as "300.00"
                // throws NumberFormatException.
                totalPrice += Integer.valueOf(this.subscriptions.get(holder.getAdapterPosition()).getDealDetail().get(i).getPrice()).intValue();
                // Inflated without a parent, so layout params are set by hand. setMargins takes
                // pixels.
                LinearLayout entry = (LinearLayout) LayoutInflater.from(this.activity).inflate(R.layout.subscription_parameter_item, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 3, 0, 3);
                entry.setLayoutParams(params);
                TextView testName = (TextView) entry.findViewById(R.id.individual_name);
                TextView testCount = (TextView) entry.findViewById(R.id.individual_tests);
                TextView testPrice = (TextView) entry.findViewById(R.id.individual_price);
                testName.setText(this.subscriptions.get(holder.getAdapterPosition()).getDealDetail().get(i).getName());
                testPrice.setText(String.format(this.activity.getResources().getString(R.string.rupees_sign_with_amount), new Object[]{this.subscriptions.get(holder.getAdapterPosition()).getDealDetail().get(i).getPrice()}));
                testCount.setText(this.subscriptions.get(holder.getAdapterPosition()).getDealDetail().get(i).getTotalParam() + " Tests");
                holder.dealList.addView(entry);
            }
        }
        holder.priceTotalView.setText(this.activity.getResources().getString(R.string.rupees_sign) + String.valueOf(totalPrice));
        // Worked example: deals of 300 and 200 give totalPrice 500. With count 4 this reads "500 x
        // 4 Times = ", fullPrice is 2000, and with finalPrice 1500 the savings line reads "Save 1500".
        holder.totalCountView.setText(this.activity.getResources().getString(R.string.rupees_sign) + String.valueOf(totalPrice) + " x " + count + " Times = ");
        // totalPrice and count are both whole numbers, so the strike-through list price is an int
        // product.
        int fullPrice = totalPrice * count;
        holder.totalPriceView.setText(this.activity.getResources().getString(R.string.rupees_sign) + String.valueOf(fullPrice));
        // OR-ed in so the existing paint flags are kept.
        holder.totalPriceView.setPaintFlags(holder.totalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The saving is fullPrice minus finalPrice. It reads negative when the final price is
        // above the list price.
        holder.savingsView.setText("Save " + this.activity.getResources().getString(R.string.rupees_sign) + String.valueOf(fullPrice - finalPrice));
        // Locale.ENGLISH keeps the count's digits in ASCII whatever the device locale.
        holder.allTestsView.setText(String.format(Locale.ENGLISH, this.activity.getResources().getString(R.string.all_tests_message), new Object[]{Integer.valueOf(count)}));
        // When hidden, no click listener is attached to the button.
        if (this.hideSubscribe) {
            holder.subscribeButton.setVisibility(View.GONE);
        } else {
            holder.subscribeButton.setOnClickListener(new ClickListenerWrapper(v -> {
                SubscriptionAdapter.this.onSubscribeClicked(holder, v);
            }));
        }
        // A null service list clears the nested adapter, so a recycled holder does not keep the
        // previous item's services.
        if (this.subscriptions.get(position).getTortarexService() != null) {
            LinearLayoutManager submenuManager = new LinearLayoutManager(this.activity);
            holder.serviceList.setLayoutManager(submenuManager);
            holder.serviceList.setAdapter(new ServiceListAdapter2(this.subscriptions.get(position).getTortarexService(), this.activity));
        } else {
            holder.serviceList.setAdapter(null);
        }
    }

    @Override
    public int getItemCount() {
        return this.subscriptions.size();
    }

    @Override
    public SubscriptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SubscriptionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.subscription_item, parent, false));
    }

    /**
     * Header views are looked up inside the header layout and body views inside the body layout.
     * The final price, subscribe button and service list are found from the root view.
     */
    public class SubscriptionViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout headerLayout;
        private final LinearLayout bodyLayout;
        private final TextView nameView;
        private final TextView frequencyView;
        private final TextView descView;
        private final TextView infoButton;
        private final TextView totalParamsView;
        private final TextView countView;
        private final LinearLayout dealList;
        private final TextView priceTotalView;
        private final TextView totalCountView;
        private final TextView totalPriceView;
        private final TextView savingsView;
        private final TextView allTestsView;
        private final TextView finalPriceView;
        private final TextView subscribeButton;
        RecyclerView serviceList;

        public SubscriptionViewHolder(View view) {
            super(view);
            this.headerLayout = view.findViewById(R.id.header);
            this.bodyLayout = view.findViewById(R.id.body);
            this.nameView = headerLayout.findViewById(R.id.bundle_name);
            this.frequencyView = headerLayout.findViewById(R.id.bundle_frequency);
            this.descView = headerLayout.findViewById(R.id.bundle_desc);
            this.infoButton = headerLayout.findViewById(R.id.bundle_info);
            this.totalParamsView = bodyLayout.findViewById(R.id.total_parameters);
            this.countView = bodyLayout.findViewById(R.id.total_count);
            this.dealList = bodyLayout.findViewById(R.id.deal_list);
            this.priceTotalView = bodyLayout.findViewById(R.id.individual_price_total);
            this.totalCountView = bodyLayout.findViewById(R.id.individual_total_count);
            this.totalPriceView = bodyLayout.findViewById(R.id.total_price);
            this.savingsView = bodyLayout.findViewById(R.id.total_savings);
            this.allTestsView = bodyLayout.findViewById(R.id.all_tests_message);
            this.finalPriceView = view.findViewById(R.id.final_price);
            this.subscribeButton = view.findViewById(R.id.subscribe);
            this.serviceList = view.findViewById(R.id.id_service_list_item);
        }
    }
}
