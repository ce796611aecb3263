/*
 * Shows the package list it is given, held by reference, with each package's name and price. When
 * the test type is radiology, the date and time stored under the package id in the two maps are
 * shown under the name. The cross only reports the row's position to the listener. The adapter
 * never removes the package itself, so the caller must change the list and notify.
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
import com.tortarex.phlebo.model.PatientPackage;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Packages chosen for a patient, each with a cross that removes it. For radiology the chosen
 * date and time of the package (by package id) are shown under its name.
 */
public class PackageListAdapter2 extends RecyclerView.Adapter<PackageListAdapter2.PackageHolder> {

    private final Activity activity;
    private final ArrayList<PatientPackage> packages;
    /**
     * This is compared with "radiology" ignoring case. Null or any other value keeps the schedule
     * line hidden.
     */
    private final String testType;
    /**
     * Both maps are keyed by package id. If either map is null, no schedule is shown.
     */
    private final HashMap<String, String> dateByPackage;
    private final HashMap<String, String> timeByPackage;
    private OnPackageRemovedListener listener;

    public PackageListAdapter2(Activity activity, ArrayList<PatientPackage> packages, String testType,
                               HashMap<String, String> dateByPackage, HashMap<String, String> timeByPackage) {
        this.activity = activity;
        this.packages = packages;
        this.testType = testType;
        this.dateByPackage = dateByPackage;
        this.timeByPackage = timeByPackage;
    }

    public void setOnPackageRemovedListener(OnPackageRemovedListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public PackageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PackageHolder(LayoutInflater.from(activity).inflate(R.layout.single_service_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PackageHolder holder, int position) {
        PatientPackage patientPackage = packages.get(position);
        holder.name.setText(patientPackage.getPackageName());
        // The text is the Rs string, a space, then the price as the model returns it, with no
        // formatting.
        holder.price.setText(activity.getString(R.string.Rs) + " " + patientPackage.getPackagePrice());
        String when = "";
        if ("radiology".equalsIgnoreCase(testType) && dateByPackage != null && timeByPackage != null) {
            String date = dateByPackage.get(patientPackage.getPackageId());
            String time = timeByPackage.get(patientPackage.getPackageId());
            // With date D and time T the text is "D T". With no time it is just "D". With no date
            // it stays empty, even when a time exists.
            if (date != null) when = date + (time == null ? "" : " " + time);
        }
        holder.schedule.setText(when);
        // An empty schedule is hidden, so the row has no blank line.
        holder.schedule.setVisibility(when.isEmpty() ? View.GONE : View.VISIBLE);
        // Removal is left to the listener, which gets the position read at click time. Without a
        // listener the cross does nothing.
        holder.cross.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                listener.onPackageRemoved(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows and does not throw.
        return packages == null ? 0 : packages.size();
    }

    static class PackageHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView price;
        final TextView schedule;
        final TextView cross;

        PackageHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.id_patient_service_name);
            price = itemView.findViewById(R.id.id_patient_service_price);
            // The schedule line uses the id_patient_name_text view of the shared row layout.
            schedule = itemView.findViewById(R.id.id_patient_name_text);
            cross = itemView.findViewById(R.id.ic_cross);
        }
    }

    public interface OnPackageRemovedListener {
        void onPackageRemoved(int position);
    }
}
