/*
 * Binds one patient's package list, held by reference, to package_row_item rows through
 * PackageRowHolder, showing each package's name and price. Rows have no click handling. Changes
 * made to the caller's list show once the caller notifies this adapter.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.PatientPackage;

import java.util.ArrayList;

/**
 * The packages of one patient (custom-package mode): name and price.
 */
public class PatientPackageAdapter extends RecyclerView.Adapter<PackageRowHolder> {

    private final Activity activity;
    /**
     * This may be null. getItemCount then reports zero rows, so onBindViewHolder is never reached.
     */
    private final ArrayList<PatientPackage> packages;

    public PatientPackageAdapter(Activity activity, ArrayList<PatientPackage> packages) {
        this.activity = activity;
        this.packages = packages;
    }

    @NonNull
    @Override
    public PackageRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PackageRowHolder(LayoutInflater.from(activity).inflate(R.layout.package_row_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PackageRowHolder holder, int position) {
        PatientPackage patientPackage = packages.get(position);
        holder.name.setText(patientPackage.getPackageName());
        // The text is the Rs string, a space, then the price exactly as stored. For example, "250"
        // shows after the symbol unchanged.
        holder.price.setText(activity.getString(R.string.Rs) + " " + patientPackage.getPackagePrice());
    }

    @Override
    public int getItemCount() {
        return packages == null ? 0 : packages.size();
    }
}
