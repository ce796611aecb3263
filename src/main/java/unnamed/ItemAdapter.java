/*
 * Renders a list of strings as plain TextViews created in code, one per row, full width and
 * wrapped in height. A null list shows no rows and a null entry shows empty text. Other entries
 * are trimmed, so "  CBC " displays as "CBC".
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * One text line per name: the packages and services of a customer in the booking summary, the
 * cities of a coupon.
 */
public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.LineHolder> {

    private final Context context;
    private final List<String> items;

    public ItemAdapter(Context context, List<String> items) {
        this.context = context;
        // Kept by reference, so the caller's later changes appear only after a notify call.
        this.items = items;
    }

    @NonNull
    @Override
    public LineHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView line = new TextView(context);
        // Sets RecyclerView.LayoutParams here because a view built without inflation gets no
        // params from a parent.
        line.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new LineHolder(line);
    }

    @Override
    public void onBindViewHolder(@NonNull LineHolder holder, int position) {
        holder.line.setText(items.get(position) == null ? "" : items.get(position).trim());
    }

    @Override
    public int getItemCount() {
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
