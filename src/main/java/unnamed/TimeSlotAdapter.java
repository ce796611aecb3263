/*
 * Lists time slots in a RecyclerView, one row per slot, showing a date labelled by its place in
 * the list and a time. Tapping a row's time reports the row position to the OnSlotClickListener.
 * The first row is tagged Installation, the last UnInstallation, and all rows between them
 * Reading.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.CustSlotDetails;

import java.util.ArrayList;

public class TimeSlotAdapter extends RecyclerView.Adapter<TimeSlotAdapter.SlotViewHolder> {

    private final LayoutInflater inflater;
    private final Activity activity;
    private final ArrayList<CustSlotDetails> slots;
    OnSlotClickListener listener;

    public interface OnSlotClickListener {
        void onSlotSelected(int position);
    }

    public TimeSlotAdapter(Activity activity, OnSlotClickListener callback, ArrayList<CustSlotDetails> slots) {
        this.activity = activity;
        this.listener = callback;
        this.inflater = LayoutInflater.from(activity);
        this.slots = slots;
    }

    private void onSlotClick(int position, View itemView) {

        // Only the position is passed on, so the listener given to the constructor must not be
        // null.
        listener.onSlotSelected(position);

    }

    @Override
    public void onBindViewHolder(
            @NonNull SlotViewHolder holder,
            int position
    ) {

        Logger.log("Alex", "onBindviewHolder");

        String slotType = "Reading";

        // With 4 slots, position 0 is Installation, positions 1 and 2 are Reading, and position 3
        // is UnInstallation. A single slot is Installation, because position 0 is checked first.
        if (position == 0) {
            slotType = "Installation";
        } else if (position == getItemCount() - 1) {
            slotType = "UnInstallation";
        }

        // Puts the slot date as title and the type in parentheses as subtitle, e.g. "(Reading)".
        CharSequence samplingDateText =
                AppUtils.buildTitleWithSubtitle(
                        slots.get(position).getSlotDate(),
                        String.format("(%s)", slotType)
                );

        holder.dateView.setText(samplingDateText);

        // A null or empty time shows the label_time_slot placeholder string.
        if (!TextUtils.isEmpty(slots.get(position).getTimeSlot())) {
            holder.timeView.setText(slots.get(position).getTimeSlot());
        } else {
            holder.timeView.setText(R.string.label_time_slot);
        }
        // The lambda captures this bind's position, and the click goes through
        // ClickListenerWrapper before reaching onSlotClick.
        holder.timeView.setOnClickListener(
                new ClickListenerWrapper(v -> onSlotClick(position, v))
        );
    }

    @NonNull
    @Override
    public SlotViewHolder onCreateViewHolder(
            @NonNull ViewGroup viewGroup,
            int i
    ) {
        View view = inflater.inflate(
                R.layout.select_time_slot,
                viewGroup,
                false
        );

        return new SlotViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return slots.size();
    }

    public class SlotViewHolder extends RecyclerView.ViewHolder {

        TextView dateView;
        TextView timeView;
        LinearLayout cardView;

        public SlotViewHolder(@NonNull View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.id_select_slot_date);
            timeView = itemView.findViewById(R.id.id_time_slot);
            cardView = itemView.findViewById(R.id.layout_card_view);

        }
    }
}
