/*
 * Renders each subscription of a booking summary as one multi-line TextView created in code, with
 * no layout file. onBindViewHolder builds the text: the subscription id, then the price and paid
 * amount, then one line per customer entry. Every amount goes through the rupees_sign_with_amount
 * pattern.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.SummaryResponse;

import java.util.List;

/**
 * The subscriptions of a booking in its summary: id, price and amount paid, then one line per
 * customer visit (name, test, price, status).
 */
public class SubscriptionDetailAdapter extends RecyclerView.Adapter<SubscriptionDetailAdapter.LineHolder> {

    private final Activity activity;
    private final List<SummaryResponse.SubscriptionDetails> subscriptions;

    public SubscriptionDetailAdapter(Activity activity, List<SummaryResponse.SubscriptionDetails> subscriptions) {
        this.activity = activity;
        this.subscriptions = subscriptions;
    }

    @NonNull
    @Override
    public LineHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Full width and wrapped height let the row grow with the number of customer lines.
        TextView text = new TextView(activity);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new LineHolder(text);
    }

    @Override
    public void onBindViewHolder(@NonNull LineHolder holder, int position) {
        SummaryResponse.SubscriptionDetails subscription = subscriptions.get(position);
        // Each format call passes the resource a single amount, so the pattern must take exactly
        // one argument of a type that value fits.
        String rupees = activity.getString(R.string.rupees_sign_with_amount);
        StringBuilder sb = new StringBuilder("Subscription ").append(subscription.getSubId());
        SummaryResponse.Detail detail = subscription.getDetails();
        // Without details only the id line appears; a null customer list drops just the customer
        // lines.
        if (detail != null) {
            sb.append("\nPrice ").append(String.format(rupees, detail.getSubsPrice()))
                    .append(", paid ").append(String.format(rupees, detail.getPaidAmount()));
            if (detail.getCustomerList() != null) {
                for (SummaryResponse.Customer c : detail.getCustomerList()) {
                    // Each customer line is the customer name, " - ", the test name, the formatted
                    // price and the status in brackets.
                    sb.append("\n").append(c.getCustomerName()).append(" - ").append(c.getName())
                            .append(" ").append(String.format(rupees, c.getPrice())).append(" (").append(c.getStatus()).append(")");
                }
            }
        }
        holder.text.setText(sb.toString());
    }

    @Override
    public int getItemCount() {
        return subscriptions == null ? 0 : subscriptions.size();
    }

    static class LineHolder extends RecyclerView.ViewHolder {
        final TextView text;

        LineHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
