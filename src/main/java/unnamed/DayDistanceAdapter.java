/*
 * Shows one row per day entry, each with the entry's date label and its kilometre value.
 * onCreateViewHolder inflates the row from a layout, the holder finds the two text views once, and
 * onBindViewHolder fills them. A null list yields no rows.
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
import com.tortarex.phlebo.model.DateKmEntry;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Written for this build (the original adapter is not in the sources): one row per day of the
 * distance-travelled popup of the dashboard: the day's label and its kilometres.
 */
public class DayDistanceAdapter extends RecyclerView.Adapter<DayDistanceAdapter.DayViewHolder> {

    private final Activity activity;
    private final ArrayList<DateKmEntry> days;

    /**
     * The list reference is kept as passed, so changes to it show only after the adapter is
     * notified.
     */
    public DayDistanceAdapter(Activity activity, ArrayList<DateKmEntry> days) {
        this.activity = activity;
        this.days = days;
    }

    @NonNull
    @Override
    public DayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DayViewHolder(LayoutInflater.from(activity).inflate(R.layout.day_distance_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DayViewHolder holder, int position) {
        DateKmEntry day = days.get(position);
        holder.dayView.setText(day.getDateLabel());
        // Locale.ENGLISH keeps the decimal point the same on any device locale, and %.1f rounds to
        // one decimal. For example, 12.345 becomes "12.3 km" and 0 becomes "0.0 km".
        holder.kmView.setText(String.format(Locale.ENGLISH, "%.1f km", day.getKm()));
    }

    @Override
    public int getItemCount() {
        return days == null ? 0 : days.size();
    }

    static class DayViewHolder extends RecyclerView.ViewHolder {
        final TextView dayView;
        final TextView kmView;

        DayViewHolder(View itemView) {
            super(itemView);
            dayView = itemView.findViewById(R.id.id_day_label);
            kmView = itemView.findViewById(R.id.id_day_km);
        }
    }
}
