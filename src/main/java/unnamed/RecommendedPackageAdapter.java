/*
 * Lists age-based recommended tests and packages, showing each item's name, description, reporting
 * hours and MRP with a rupee sign. The button label depends on the item type. Tapping the button
 * has the CustomerDetailFragment build a search request for that item and run the search. Tapping
 * the info icon shows the item's recommendation message as a tooltip next to the icon.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.AgewiseRecomended;

import java.util.List;

public class RecommendedPackageAdapter extends RecyclerView.Adapter<RecommendedPackageAdapter.RecommendedViewHolder> {

    private Context context;
    private List<AgewiseRecomended> items;
    private final LayoutInflater inflater;
    private CustomerDetailFragment listener;

    public RecommendedPackageAdapter(Activity context, List<AgewiseRecomended> items, CustomerDetailFragment fragment) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        listener = fragment;
    }

    public class RecommendedViewHolder extends RecyclerView.ViewHolder{

        TextView testName;
        TextView description;
        TextView reportingTime;
        TextView amount;
        TextView addButton;
        ImageView infoImage;

        public RecommendedViewHolder(@NonNull View itemView) {
            super(itemView);

            testName = itemView.findViewById(R.id.tvTestName);
            description = itemView.findViewById(R.id.tvTextDescription);
            reportingTime = itemView.findViewById(R.id.tvReportingTime);
            amount = itemView.findViewById(R.id.tvTestAmount);
            addButton = itemView.findViewById(R.id.btnAddTest);
            infoImage = itemView.findViewById(R.id.imgInfo);

        }
    }

    /**
     * The tooltip is anchored to this holder's info icon and shows the message of the item at the
     * captured position.
     */
    private void onInfoClick(RecommendedViewHolder vh, int position, View view) {
        AppUtils.showTooltip(context, vh.infoImage, items.get(position).getRecommendationMessage());
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendedViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.testName.setText(items.get(position).getName());
        holder.description.setText(items.get(position).getDescription());
        holder.reportingTime.setText("Reports Available : " + items.get(position).getReportingTime() +" Hours");
        holder.amount.setText("\u20B9"+items.get(position).getProductMrp());

        // "package" is matched ignoring case; any other type is labelled as a test.
        if(items.get(position).getType().equalsIgnoreCase("package")){
            holder.addButton.setText("Add Package");
        }else {
            holder.addButton.setText("Add Test");
        }

        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is built first from the captured item and then passed to the search.
                listener.searchProducts(listener.buildSearchRequest(items.get(position)));
            }
        });

        holder.infoImage.setOnClickListener(new ClickListenerWrapper(view -> {
            onInfoClick(holder, position, view);
        }));
    }

    @NonNull
    @Override
    public RecommendedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is not attached here; RecyclerView attaches it to the parent later.
        View itemView = inflater.inflate(R.layout.recomended_package_list_item2, parent, false);
        return new RecommendedViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
