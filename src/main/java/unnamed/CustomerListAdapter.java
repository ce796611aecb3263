/*
 * Shows each customer as one plain TextView line built in code: the name, then age and gender in
 * parentheses. onCreateViewHolder creates the view, the holder keeps it, and onBindViewHolder
 * writes the formatted text. A null list counts as zero rows.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.model.MultiVisitBookingResponse;

import java.util.List;

/**
 * The customers of a CGM multi-visit booking in the re-installation slot screen, one line each
 * with age and gender.
 */
public class CustomerListAdapter extends RecyclerView.Adapter<CustomerListAdapter.LineHolder> {

    private final Context context;
    private final List<MultiVisitBookingResponse.CustData> customers;

    public CustomerListAdapter(Context context, List<MultiVisitBookingResponse.CustData> customers) {
        this.context = context;
        this.customers = customers;
    }

    @NonNull
    @Override
    public LineHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView line = new TextView(context);
        // The view is created without inflation, so no parent supplies layout params and they are
        // set here. The width fills the list and the height wraps the text.
        line.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new LineHolder(line);
    }

    @Override
    public void onBindViewHolder(@NonNull LineHolder holder, int position) {
        MultiVisitBookingResponse.CustData c = customers.get(position);
        // For example, name "A", age "34" and gender "F" give "A (34, F)". A null field prints as
        // "null".
        holder.line.setText(String.format("%s (%s, %s)", c.getCustomer_name(), c.getCustomer_age(), c.getCustomer_gender()));
    }

    @Override
    public int getItemCount() {
        return customers == null ? 0 : customers.size();
    }

    static class LineHolder extends RecyclerView.ViewHolder {
        final TextView line;

        LineHolder(TextView line) {
            super(line);
            this.line = line;
        }
    }
}
