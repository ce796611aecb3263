/*
 * Holds the name and price views of one package_row_item, found once when the row is inflated, so
 * each bind only sets their text.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.R;

/**
 * Row of package_row_item: a name and a price.
 */
class PackageRowHolder extends RecyclerView.ViewHolder {
    final TextView name;
    final TextView price;

    PackageRowHolder(View itemView) {
        super(itemView);
        name = itemView.findViewById(R.id.txv_row_name);
        price = itemView.findViewById(R.id.txv_row_price);
    }
}
