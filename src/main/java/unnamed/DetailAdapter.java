/*
 * Renders an untyped list as one text line per item. onBindViewHolder takes the name and price
 * from CustomerInfo.Service items and treats every other item as CustomerInfo.Order_Details. Lines
 * are plain TextViews created in code with match-parent width, and a null list gives zero rows.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.CustomerInfo;

import java.util.List;

/**
 * One line per package (CustomerInfo.Order_Details) or service (CustomerInfo.Service) of a customer
 * in the customer list: name and price. CustomerBookingAdapter hands it either list.
 */
public class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.LineHolder> {

    private final Context context;
    private final List<?> items;

    public DetailAdapter(Context context, List<?> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public LineHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView line = new TextView(context);
        // Set by hand because the view is not inflated into a parent that would supply layout
        // params.
        line.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new LineHolder(line);
    }

    @Override
    public void onBindViewHolder(@NonNull LineHolder holder, int position) {
        Object item = items.get(position);
        String name;
        String price;
        // Any item that is not a Service is cast to Order_Details, so an item of a third type
        // throws ClassCastException when bound.
        if (item instanceof CustomerInfo.Service) {
            name = ((CustomerInfo.Service) item).getServiceName();
            price = ((CustomerInfo.Service) item).getOrderPrice();
        } else {
            name = ((CustomerInfo.Order_Details) item).getPackagename();
            price = ((CustomerInfo.Order_Details) item).getPackageprice();
        }
        // The price is first placed into the rupee string resource's format, then joined to the
        // name with two spaces between them.
        holder.line.setText(String.format("%s  %s", name, String.format(context.getString(R.string.rupees_sign_with_amount), price)));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class LineHolder extends RecyclerView.ViewHolder {
        final TextView line;

        LineHolder(TextView line) {
            super(line);
            this.line = line;
        }
    }
}
