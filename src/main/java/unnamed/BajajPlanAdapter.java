/*
 * Lists health plans as radio-button rows and reports a tap to the listener with the row's
 * position and plan id.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.BajajHealthPlanDatum;

import java.util.ArrayList;

/**
 * Health-plan choices: name and price per row, the selected row checked. At most maxRows rows
 * are shown.
 */
public class BajajPlanAdapter extends RecyclerView.Adapter<BajajPlanAdapter.PlanHolder> {

    private final Activity activity;
    private final int maxRows;
    private final BajajPlanSelectListener listener;
    /**
     * Fixed at construction, so a tap does not move the check by itself; the checked row changes
     * only when the caller builds a new adapter with another position.
     */
    private final int selectedPosition;
    private final ArrayList<BajajHealthPlanDatum> plans;

    public BajajPlanAdapter(Activity activity, int maxRows, BajajPlanSelectListener listener, int selectedPosition, ArrayList<BajajHealthPlanDatum> plans) {
        this.activity = activity;
        this.maxRows = maxRows;
        this.listener = listener;
        this.selectedPosition = selectedPosition;
        this.plans = plans;
    }

    @NonNull
    @Override
    public PlanHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PlanHolder(LayoutInflater.from(activity).inflate(R.layout.bajaj_plan_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PlanHolder holder, int position) {
        BajajHealthPlanDatum plan = plans.get(position);
        // Plan "Basic" priced "499" shows as Basic, two spaces, the R.string.Rs text, then 499.
        holder.plan.setText(plan.getPlanName() + "  " + activity.getString(R.string.Rs) + plan.getPlanPrice());
        holder.plan.setChecked(position == selectedPosition);
        // Reads the holder's current position at click time rather than the bound one, so the
        // reported plan matches the row even after items shift.
        holder.plan.setOnClickListener(v -> listener.onPlanSelected(holder.getAdapterPosition(), plans.get(holder.getAdapterPosition()).getPlanId()));
    }

    @Override
    public int getItemCount() {
        // Caps the row count: with 5 plans and maxRows 3 only the first three are shown; a null
        // list shows none.
        return plans == null ? 0 : Math.min(plans.size(), maxRows);
    }

    static class PlanHolder extends RecyclerView.ViewHolder {
        final RadioButton plan;

        PlanHolder(View itemView) {
            super(itemView);
            plan = (RadioButton) itemView;
        }
    }
}
