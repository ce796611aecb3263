/*
 * Binds a list of included tests to rows that show each name with its package price and,
 * optionally, a second price looked up by test id in a shared cache. Names that contain "!" are
 * rendered as HTML. In that case every "!" is removed and the price, cut to whole units, appears
 * in a colored span.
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
import com.tortarex.phlebo.common.CustomTextView;
import com.tortarex.phlebo.model.CustomPackage;

import java.util.ArrayList;

public class PackageAdapter extends RecyclerView.Adapter<PackageAdapter.PackageViewHolder> {

    private final LayoutInflater inflater;
    private final Activity activity;
    /**
     * Held by reference, not copied, so changes the caller makes to the list are shown once the
     * adapter is notified.
     */
    private ArrayList<CustomPackage.IncludeTest> packages;
    private String title = "";
    private boolean showPrice = false;

    public PackageAdapter(Activity activity, ArrayList<CustomPackage.IncludeTest> packages, String title, boolean showPrice) {
        inflater = LayoutInflater.from(activity);
        this.packages = packages;
        this.activity = activity;
        this.title = title;
        this.showPrice = showPrice;
    }


    /**
     * parseDouble followed by the int cast drops the fraction, so "499.90" becomes 499, and a
     * non-numeric price throws NumberFormatException. The result is the name with every "!"
     * stripped, two spaces, and then a colored span holding a fixed character, "@", the rupee-sign
     * string and the whole-number price.
     */
    private String formatPackageName(String name, String price) {
      int val = (int) Double.parseDouble(price);
      name = name.replaceAll("!", "");
      return name + "  <font color=#F36A46>(\uE84B @ " + activity.getString(R.string.rupees_sign) + val + ")</font>";
    }

    @Override
    public void onBindViewHolder(PackageViewHolder holder, int position) {
        // A null or empty category name shows "N/A" in place of both the name and its price.
        if (packages.get(position).getTcategory_name() == null || packages.get(position).getTcategory_name().isEmpty())
            holder.nameView.setText("N/A");
        else if (!packages.get(position).getTcategory_name().contains("!")) {
            // Names without "!" show the raw price string unchanged, so "499.90" stays "499.90"
            // here.
            holder.nameView.setText(packages.get(position).getTcategory_name() + " (" + activity.getString(R.string.rupees_sign) + packages.get(position).getTortarex_test_package_price() + ")");
        } else {
            holder.nameView.setText(AppUtils.fromHtmlCompat(formatPackageName(packages.get(position).getTcategory_name(), packages.get(position).getTortarex_test_package_price())));
        }


        if (showPrice) {
            holder.priceView.setVisibility(View.VISIBLE);
            // The cache is keyed by test id. A missing cache and a missing entry both show "N/A".
            if (AppUtils.valueCache != null) {
                if (AppUtils.valueCache.get(packages.get(position).getTestId()) != null)
                    holder.priceView.setText(activity.getString(R.string.rupees_sign) + String.valueOf(AppUtils.valueCache.get(packages.get(position).getTestId())));
                else
                    holder.priceView.setText("N/A");
            } else {
                holder.priceView.setText("N/A");
            }
        } else
            holder.priceView.setVisibility(View.GONE);
    }

    @Override
    public PackageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.add_more_patient_layout_item_with_cut_off_price, parent, false);
        return new PackageViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return packages.size();
    }

    class PackageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CustomTextView nameView;
        TextView priceView;

        public PackageViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.id_patient_packageList);
            priceView = itemView.findViewById(R.id.id_patient_packageList_price);
        }

        @Override
        public void onClick(View v) {
        }
    }
}
