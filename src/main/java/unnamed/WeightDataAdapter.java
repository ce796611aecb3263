/*
 * Binds WeightMachineDataItem records into rows inflated from weight_data_item: an icon, a name
 * and a value. The adapter copies the caller's items into its own list. Later changes to the
 * caller's list show only after setItems, which replaces the rows and redraws them all.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.WeightMachineDataItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the weighing result: icon, measurement name and value ("--" until a reading gives one).
 */
public class WeightDataAdapter extends RecyclerView.Adapter<WeightDataAdapter.Holder> {

    private final Context context;
    /**
     * The adapter's own list. The constructor and setItems copy the elements into it, so a null
     * argument to either throws NullPointerException from addAll.
     */
    private final List<WeightMachineDataItem> items = new ArrayList<>();

    public WeightDataAdapter(Context context, List<WeightMachineDataItem> items) {
        this.context = context;
        this.items.addAll(items);
    }

    /** Replaces the rows with a copy of the given list. */
    public void setItems(List<WeightMachineDataItem> newItems) {
        items.clear();
        items.addAll(newItems);
        // The whole list may differ, so every row is rebound, with no per-row change animations.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.weight_data_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        WeightMachineDataItem item = items.get(position);
        // The item's id is used directly as a drawable resource id.
        holder.icon.setImageResource(item.getId());
        holder.name.setText(item.getName());
        // Only null shows "--". An empty string shows as a blank value.
        holder.value.setText(item.getValue() == null ? "--" : item.getValue());
    }

    @Override
    public int getItemCount() {
        // Counts the copied list, never the caller's.
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView value;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.id_weight_item_icon);
            name = itemView.findViewById(R.id.id_weight_item_name);
            value = itemView.findViewById(R.id.id_weight_item_value);
        }
    }
}
