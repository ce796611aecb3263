/*
 * Binds each vitals step to a list row that shows the step name, a status icon and a step-type
 * icon, and reports row taps back to the hosting Activity. The list reference is shared with
 * PpmcVitalsActivity, which passes its sorted list through updateSteps, so adapter positions match
 * the activity's own indexes. The hosting Activity must implement OnStepClickListener, because the
 * constructor casts it to that interface.
 */
package com.tortarex.phlebo.ppmc;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.VitalsScreenStepsResponse;

import java.util.ArrayList;

import unnamed.ClickListenerWrapper;
import unnamed.JsonSerializer;
import unnamed.Logger;

public class VitalsStepAdapter extends RecyclerView.Adapter<VitalsStepAdapter.StepViewHolder> {

    private final LayoutInflater inflater;
    private ArrayList<VitalsScreenStepsResponse.VitalsSceenSteps> steps;
    private Activity activity;
    /**
     * Set only in the constructor, by casting the Activity, and shared by every view holder this
     * adapter creates.
     */
    OnStepClickListener listener;

    public VitalsStepAdapter(Activity activity, ArrayList<VitalsScreenStepsResponse.VitalsSceenSteps> vitalSteps) {
        Logger.log("Morgan", "documentModelArrayList : " + new JsonSerializer().toJson(vitalSteps));
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.steps = vitalSteps;
        // Throws ClassCastException if the Activity passed in does not implement
        // OnStepClickListener.
        listener = (OnStepClickListener) activity;
    }


    public class StepViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView iconView, statusView;

        public StepViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.document_image_type);
            nameView = itemView.findViewById(R.id.document_type_name);
            statusView = itemView.findViewById(R.id.document_type_status);
            itemView.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the holder's current adapter position, which the activity uses as an
                    // index into its own list.
                    listener.onStepClick(getAdapterPosition());
                }
            }));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull StepViewHolder holder, int position) {
        if (steps.get(position).getPolicy_name() != null) {
            holder.nameView.setText(steps.get(position).getStep_name());
            if ("0".equalsIgnoreCase(steps.get(position).getUpdated())) {
                holder.statusView.setImageResource(R.drawable.ppmc_arrow_right_icon);
            } else {
                holder.statusView.setImageResource(R.drawable.ppmc_check_icon);
            }
            bindStepIcon(holder, "1".equalsIgnoreCase(steps.get(position).getUpdated()), steps.get(position));
        }
    }


    @NonNull
    @Override
    public StepViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_view_documentation, parent, false);
        return new StepViewHolder(view);
    }

    /**
     * Keeps the caller's list instead of copying it, then redraws every row, because the whole set
     * of steps may have changed.
     */
    public void updateSteps(ArrayList<VitalsScreenStepsResponse.VitalsSceenSteps> steps) {
        this.steps = steps;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return steps.size();
    }

    /**
     * Package-private, so only classes in this package can implement it; PpmcVitalsActivity does.
     */
    interface OnStepClickListener {
        void onStepClick(int position);
    }

    /**
     * Each known step name has a coloured icon for steps not yet done and a white one for steps
     * that are done. A step with an empty unique name returns early and keeps whatever icon the
     * row already had.
     */
    private void bindStepIcon(StepViewHolder holder, boolean isDone, VitalsScreenStepsResponse.VitalsSceenSteps step) {
        if (TextUtils.isEmpty(step.getStep_unique_name())) return;
        switch (step.getStep_unique_name()) {
            case "kyc_document":
                if (!isDone)
                    holder.iconView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ppmc_id_card_color_icon));
                else
                    holder.iconView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ppmc_id_card_white_icon));
                break;

            case "kyc_video":
                if (!isDone)
                    holder.iconView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ppmc_video_kyc_color_icon));
                else
                    holder.iconView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ppmc_video_kyc_white_icon));
                break;

            case "lab_test":
                if (!isDone)
                    holder.iconView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ppmc_lab_test_color_icon));
                else
                    holder.iconView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ppmc_lab_test_white_icon));
                break;

            case "customer_signature":
                if (!isDone)
                    holder.iconView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ppmc_signature_color_icon));
                else
                    holder.iconView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ppmc_signature_white_icon));
                break;
            case "location_data":
                if (!isDone)
                    holder.iconView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ppmc_location_color_icon));
                else
                    holder.iconView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ppmc_location_white_icon));
                break;
            case "weighing_machine":
                if (!isDone)
                    holder.iconView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ppmc_weight_machine));
                else
                    holder.iconView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ppmc_weight_machine_white));
                break;
            case "health_monitor":
                if (!isDone)
                    holder.iconView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ppmc_health_monitor));
                else
                    holder.iconView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ppmc_health_monitor_white));
                break;
            // health_karma and every name not listed above share the health karma icons.
            case "health_karma":
            default:
                if (!isDone)
                    holder.iconView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ppmc_health_karma));
                else
                    holder.iconView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ppmc_health_karma_white));
                break;
        }
    }
}
