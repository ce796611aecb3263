/*
 * Shows each OrderItemMyHerbved in a list as one row with its product name and quantity. The
 * constructor keeps the given list and builds one inflater. onCreateViewHolder inflates a row
 * layout, and the holder looks up its two text views once. onBindViewHolder then fills those views
 * from the item at the row's position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.OrderItemMyHerbved;

import java.util.List;

public class HerbvedChildAdapter extends RecyclerView.Adapter<HerbvedChildAdapter.ChildViewHolder> {
    private final LayoutInflater inflater;
    private Context context;
    private List<OrderItemMyHerbved> items;

    public HerbvedChildAdapter(Context context, List<OrderItemMyHerbved> items) {
        this.context = context;
        // The list is kept by reference, and getItemCount and onBindViewHolder read it live, so
        // changes to it need an adapter notify call to appear.
        this.items = items;
        // Built once from the constructor's context and reused for every row that is created.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(@NonNull ChildViewHolder holder, int position) {
        holder.productName.setText(items.get(position).getProductName());
        holder.productQty.setText(items.get(position).getProductQty());
    }

    @NonNull
    @Override
    public ChildViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row's layout params apply.
        View view = inflater.inflate(R.layout.my_herbved_child_list_item, parent, false);
        return new ChildViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ChildViewHolder extends RecyclerView.ViewHolder {
        TextView productName;
        TextView productQty;

        ChildViewHolder(View itemView) {
            super(itemView);
            // Views are found once per holder, so binding does no view lookups.
            productName = itemView.findViewById(R.id.txtProductName);
            productQty = itemView.findViewById(R.id.txtProductQuantity);
        }
    }
}
