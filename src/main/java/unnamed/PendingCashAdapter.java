/*
 * Shows one row per cash-collection entry, with its date and its collected, deposited and pending
 * amounts. The list is held by reference, and the text is shown as the model returns it. Nothing
 * is added up or formatted here.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.PhleboHandoverShortFallModel;

import java.util.ArrayList;

/**
 * Stand-in written from its caller (DialogUtils.showPendingCashList): one row per day of cash
 * collection with its collected, deposited and pending amounts.
 */
public class PendingCashAdapter extends RecyclerView.Adapter<PendingCashAdapter.ViewHolder> {

    private final Activity activity;
    /**
     * This must not be null. getItemCount calls size without a check, unlike the package adapters.
     */
    private final ArrayList<PhleboHandoverShortFallModel.CashCollection> pendingCashList;

    public PendingCashAdapter(Activity activity, ArrayList<PhleboHandoverShortFallModel.CashCollection> pendingCashList) {
        this.activity = activity;
        this.pendingCashList = pendingCashList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.pending_cash_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PhleboHandoverShortFallModel.CashCollection cashCollection = pendingCashList.get(position);
        holder.date.setText(cashCollection.getCollection_date());
        // The amounts are shown with no currency symbol. The pending amount is read from the
        // model, not worked out as collected minus deposited.
        holder.collected.setText(cashCollection.getCash_collected_amount());
        holder.deposited.setText(cashCollection.getAmount_deposited());
        holder.pending.setText(cashCollection.getPending_amount());
    }

    @Override
    public int getItemCount() {
        return pendingCashList.size();
    }

    /**
     * Caches the four text views of pending_cash_list_item once per inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView date;
        final TextView collected;
        final TextView deposited;
        final TextView pending;

        ViewHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.id_pending_cash_item_date);
            collected = itemView.findViewById(R.id.id_pending_cash_item_collected);
            deposited = itemView.findViewById(R.id.id_pending_cash_item_deposited);
            pending = itemView.findViewById(R.id.id_pending_cash_item_pending);
        }
    }
}
