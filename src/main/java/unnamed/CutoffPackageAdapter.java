/*
 * Lists two sources in one RecyclerView. Positions 0 to n-1 come from the included-test list and
 * the rest from the searched-test list, and both use the same name-and-price row. The item count
 * is the sum of both sizes, with a null list counting as zero, and onBindViewHolder splits each
 * position at the same boundary.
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
import com.tortarex.phlebo.model.CustomPackage;
import com.tortarex.phlebo.model.SearchDataExact;

import java.util.ArrayList;

/**
 * The tests of one patient on the new-booking screen: the package's included tests, then the
 * single tests picked by search. Prices are shown only when showPackagePrice is set.
 */
public class CutoffPackageAdapter extends RecyclerView.Adapter<PackageRowHolder> {

    private final Activity activity;
    private final ArrayList<CustomPackage.IncludeTest> includeTests;
    private final ArrayList<SearchDataExact> searchDataExacts;
    private final String packagePrice;
    private final boolean showPackagePrice;

    public CutoffPackageAdapter(Activity activity, ArrayList<CustomPackage.IncludeTest> includeTests, ArrayList<SearchDataExact> searchDataExacts, String packagePrice, boolean showPackagePrice) {
        this.activity = activity;
        this.includeTests = includeTests;
        this.searchDataExacts = searchDataExacts;
        this.packagePrice = packagePrice;
        this.showPackagePrice = showPackagePrice;
    }

    @NonNull
    @Override
    public PackageRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PackageRowHolder(LayoutInflater.from(activity).inflate(R.layout.package_row_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PackageRowHolder holder, int position) {
        String name;
        String price;
        // With 3 included tests and 2 searched ones, position 4 maps to searched index 4 - 3 = 1.
        // A null included list makes every position a searched index.
        int includeCount = includeTests == null ? 0 : includeTests.size();
        if (position < includeCount) {
            CustomPackage.IncludeTest test = includeTests.get(position);
            name = test.getTcategory_name();
            price = test.getTortarex_test_package_price();
        } else {
            // searchDataExacts is non-null here, because a null list adds nothing to the item
            // count.
            SearchDataExact exact = searchDataExacts.get(position - includeCount);
            name = exact.getName();
            price = String.valueOf(exact.getPrice());
        }
        holder.name.setText(name);
        // The price text is set even when it is hidden. showPackagePrice only toggles visibility,
        // and GONE also frees the row's space.
        holder.price.setText(activity.getString(R.string.Rs) + " " + price);
        holder.price.setVisibility(showPackagePrice ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return (includeTests == null ? 0 : includeTests.size()) + (searchDataExacts == null ? 0 : searchDataExacts.size());
    }
}
