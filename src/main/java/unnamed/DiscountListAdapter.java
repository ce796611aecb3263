/*
 * Shows discount entries in the shared name-and-price row. The name view carries the test name
 * with the requested percentage in parentheses, and the price view carries the maximum applicable
 * value as given. A null list gives zero rows.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.DiscountData;

import java.util.ArrayList;

/**
 * Discount break-up rows: test name, requested percentage and the most that may be applied.
 */
public class DiscountListAdapter extends RecyclerView.Adapter<PackageRowHolder> {

    private final Activity activity;
    private final ArrayList<DiscountData> data;

    public DiscountListAdapter(Activity activity, ArrayList<DiscountData> data) {
        this.activity = activity;
        this.data = data;
    }

    @NonNull
    @Override
    public PackageRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PackageRowHolder(LayoutInflater.from(activity).inflate(R.layout.package_row_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PackageRowHolder holder, int position) {
        DiscountData item = data.get(position);
        // Test name "CBC" with percentage 10 shows "CBC (10%)".
        holder.name.setText(item.getTestName() + " (" + item.getRequestedPercentage() + "%)");
        // No currency sign or unit is added here, unlike the price in CutoffPackageAdapter.
        holder.price.setText(item.getMaxApplicable());
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
