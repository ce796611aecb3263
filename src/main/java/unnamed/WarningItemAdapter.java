/*
 * Lists WarningItem records as plain one-line rows, one TextView built in code per row, each
 * reading "name : balance". The caller's list is kept as passed, and a null list gives no rows.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import com.tortarex.phlebo.model.WarningItem;

/**
 * The kit items with a negative closing balance in the inventory warning of sample collection:
 * item name and balance, one line each.
 */
public class WarningItemAdapter extends RecyclerView.Adapter<WarningItemAdapter.LineHolder> {

    private final Context context;
    /**
     * The caller's list, read at every bind and count.
     */
    private final List<WarningItem> items;

    public WarningItemAdapter(Context context, List<WarningItem> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public LineHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView line = new TextView(context);
        line.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new LineHolder(line);
    }

    @Override
    public void onBindViewHolder(@NonNull LineHolder holder, int position) {
        WarningItem item = items.get(position);
        // %s prints a null name or balance as "null". For example, item name Gloves with balance
        // -3 gives "Gloves : -3".
        holder.line.setText(String.format("%s : %s", item.getItemName(), item.getClosingbalance()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so binding is never reached for it.
        return items == null ? 0 : items.size();
    }

    static class LineHolder extends RecyclerView.ViewHolder {
        final TextView line;

        LineHolder(TextView line) {
            super(line);
            this.line = line;
        }
    }
}
