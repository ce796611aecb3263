/*
 * Shows each customer of a re-collection booking as a single text line built in code, with no
 * layout file. Whichever list is non-null decides both the row count and the binding, the
 * re-collection list taking priority, and both kinds of customer are turned into the same text by
 * line().
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.model.SnrDetailsResponse;

import java.util.List;

/**
 * The customers of an SNR (re-collection) booking, one line each with age, gender and tests. Given
 * either the customers to re-collect (SnrDetailsResponse.CustList) or, for an already rescheduled
 * SNR booking, its customers (SnrDetailsResponse.CustomerReschData); the other list is null.
 */
public class CustomerAdapter extends RecyclerView.Adapter<CustomerAdapter.LineHolder> {

    private final Context context;
    private final List<SnrDetailsResponse.CustList> snrCustomers;
    private final List<SnrDetailsResponse.CustomerReschData> rescheduledCustomers;

    public CustomerAdapter(Context context, List<SnrDetailsResponse.CustList> snrCustomers,
                           List<SnrDetailsResponse.CustomerReschData> rescheduledCustomers) {
        this.context = context;
        this.snrCustomers = snrCustomers;
        this.rescheduledCustomers = rescheduledCustomers;
    }

    @NonNull
    @Override
    public LineHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are plain TextViews made here; the match-parent width makes each line span the
        // list.
        TextView line = new TextView(context);
        line.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new LineHolder(line);
    }

    @Override
    public void onBindViewHolder(@NonNull LineHolder holder, int position) {
        if (snrCustomers != null) {
            SnrDetailsResponse.CustList c = snrCustomers.get(position);
            holder.line.setText(line(c.getName(), c.getAge(), c.getGender(), c.getTestList()));
        } else {
            SnrDetailsResponse.CustomerReschData c = rescheduledCustomers.get(position);
            holder.line.setText(line(c.getCustomer_name(), c.getCustomer_age(), c.getCustomer_gender(), c.getTests()));
        }
    }

    private static String line(String name, String age, String gender, List<String> tests) {
        // Name "A", age "34" and gender "F" give "A (34, F)"; a null part prints as "null".
        String text = String.format("%s (%s, %s)", name, age, gender);
        // Tests, when present, go on a second line joined by commas, e.g. "A (34, F)" then "CBC,
        // TSH"; an empty or null list leaves just the first line.
        return tests == null || tests.isEmpty() ? text : text + "\n" + TextUtils.join(", ", tests);
    }

    @Override
    public int getItemCount() {
        // Same priority as onBindViewHolder, so sizes and bound items come from one list.
        if (snrCustomers != null) return snrCustomers.size();
        return rescheduledCustomers == null ? 0 : rescheduledCustomers.size();
    }

    static class LineHolder extends RecyclerView.ViewHolder {
        final TextView line;

        LineHolder(TextView line) {
            super(line);
            this.line = line;
        }
    }
}
