/*
 * Binds one list of dated money rows into three text columns, choosing the list by checking the
 * three constructor slots in order: penalties, then conveyance, then incentives. Both the row
 * count and each bind follow the first non-null slot, so if more than one list were passed only
 * the first would be shown. Each branch sets the third column's visibility itself.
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
import com.tortarex.phlebo.model.PhleboDistanceModel;
import com.tortarex.phlebo.model.PhleboIncentiveModel;
import com.tortarex.phlebo.model.PhleboPenaltyModel;

import java.util.ArrayList;

/**
 * Stand-in written from its callers (DialogUtils): one row adapter shared by the penalty,
 * conveyance and incentive lists. Callers pass exactly one non-null list, in that slot order.
 * Rows have three columns matching the dialog headers: date, reason/value, amount.
 */
public class ConveyanceAdapter extends RecyclerView.Adapter<ConveyanceAdapter.ViewHolder> {

    /**
     * Used only to obtain an inflater for each new row.
     */
    private final Activity activity;
    private final ArrayList<PhleboPenaltyModel.Penalty> penaltyList;
    private final ArrayList<PhleboDistanceModel.Conveyance> conveyanceList;
    private final ArrayList<PhleboIncentiveModel.Incentive> incentiveList;

    public ConveyanceAdapter(Activity activity, ArrayList<PhleboPenaltyModel.Penalty> penaltyList,
                             ArrayList<PhleboDistanceModel.Conveyance> conveyanceList,
                             ArrayList<PhleboIncentiveModel.Incentive> incentiveList) {
        this.activity = activity;
        this.penaltyList = penaltyList;
        this.conveyanceList = conveyanceList;
        this.incentiveList = incentiveList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.conveyance_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Same order as getItemCount, so positions always index the list whose size was reported.
        if (penaltyList != null) {
            PhleboPenaltyModel.Penalty penalty = penaltyList.get(position);
            holder.date.setText(penalty.getIncidentDate());
            holder.reason.setText(penalty.getPenaltyReason());
            holder.amount.setText(penalty.getPenaltyAmount());
            // Visibility is set on every bind rather than left to the layout's default, so each
            // branch fully decides the third column.
            holder.amount.setVisibility(View.VISIBLE);
        } else if (conveyanceList != null) {
            PhleboDistanceModel.Conveyance conveyance = conveyanceList.get(position);
            holder.date.setText(conveyance.getTravelDate());
            // For conveyance the middle column holds the travelled distance rather than a reason.
            holder.reason.setText(conveyance.getDistance());
            holder.amount.setText(conveyance.getAmount());
            holder.amount.setVisibility(View.VISIBLE);
        } else if (incentiveList != null) {
            // The incentive dialog hides its milestone header column, so the row hides it too.
            PhleboIncentiveModel.Incentive incentive = incentiveList.get(position);
            holder.date.setText(incentive.getDate());
            holder.reason.setText(incentive.getIncentive());
            // The milestone is still written into the column; only its visibility differs from the
            // other two lists.
            holder.amount.setText(incentive.getMilestone());
            holder.amount.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        if (penaltyList != null) return penaltyList.size();
        if (conveyanceList != null) return conveyanceList.size();
        if (incentiveList != null) return incentiveList.size();
        // All three slots null gives an empty list rather than an error.
        return 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView date;
        final TextView reason;
        final TextView amount;

        ViewHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.id_conveyance_item_date);
            reason = itemView.findViewById(R.id.id_conveyance_item_reason);
            amount = itemView.findViewById(R.id.id_conveyance_item_amount);
        }
    }
}
