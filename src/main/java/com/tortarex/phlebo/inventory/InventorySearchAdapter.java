/*
 * Backs a list of kit search results with ArrayAdapter. There are two stores: ArrayAdapter's own
 * store receives every batch from addSearchResults, while mData holds only the latest batch.
 * getView reads rows from the ArrayAdapter store, and the no-argument getItem returns mData. The
 * Filter does not narrow anything: for any non-null constraint it reports the whole current batch.
 * Tapping a row calls the fragment's onHandoverReceiverSelect with that row's position.
 */
package com.tortarex.phlebo.inventory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tortarex.phlebo.R;

import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.ClickListenerWrapper;
import unnamed.JsonSerializer;
import unnamed.Logger;

public class InventorySearchAdapter extends ArrayAdapter<KitInventoryDetailsModel.KitItem> {

    Context mContext;
    ArrayList<KitInventoryDetailsModel.KitItem> mData;
    private final KitIssueInventoryFragment kitIssueInventoryFragment ;

    public InventorySearchAdapter(Context context, int textViewResourceId, KitIssueInventoryFragment kitIssueInventoryFragment) {
        super(context, textViewResourceId);
        mContext=context;
        this.kitIssueInventoryFragment = kitIssueInventoryFragment ;
        mData = new ArrayList<>();
    }

    public void addSearchResults(ArrayList<KitInventoryDetailsModel.KitItem> results) {
        // addAll appends to ArrayAdapter's internal list, so results build up across calls. mData
        // is instead replaced by the same list reference the caller passed in.
        addAll(results);
        mData = results;
        notifyDataSetChanged();
    }

    @Override
    public @NonNull Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Runs on a worker thread under the Filter contract. A null constraint leaves
                // count at 0, which publishResults treats as no results.
                FilterResults filterResults = new FilterResults();
                if (constraint != null) {

                    filterResults.values = mData;
                    filterResults.count = mData.size();
                    Logger.debug("filter", constraint.toString());
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // A positive count refreshes the attached view; a zero count or null results
                // invalidate it instead.
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    /**
     * Overloads ArrayAdapter.getItem(int) rather than overriding it. It logs mData serialized to
     * JSON, then returns the list itself.
     */
    public ArrayList<KitInventoryDetailsModel.KitItem> getItem(){

        Logger.info("Tester","new Gson().toJson(mData) : "+new JsonSerializer().toJson(mData));
        return mData;
    }

    @Override
    public @NonNull View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolder viewHolder;

        // Reuses a recycled row and the ViewHolder cached in its tag, so the findViewById lookups
        // run only once per inflated row.
        if(convertView==null)
        {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.handover_list_layout,parent,false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // This is ArrayAdapter.getItem(int), which reads the accumulated internal list, not mData.
        KitInventoryDetailsModel.KitItem data = getItem(position);

        String name = AppUtils.toTitleCase(data.getItemName());
        viewHolder.sampleCollectorNameAndPhone.setText(name);
        viewHolder.sampleCollectorTypeAndEmail.setVisibility(View.GONE);

        // A new listener is attached on every bind, so the captured position always matches the
        // row currently shown.
        viewHolder.handoverItem.setOnClickListener(new ClickListenerWrapper(v -> kitIssueInventoryFragment.onHandoverReceiverSelect(position)));
        return convertView;
    }

    private class ViewHolder
    {
        TextView sampleCollectorNameAndPhone,sampleCollectorTypeAndEmail;
        LinearLayout handoverItem ;

        public ViewHolder(View view)
        {
            sampleCollectorNameAndPhone=(TextView)view.findViewById(R.id.phlebo_name);
            sampleCollectorTypeAndEmail=(TextView)view.findViewById(R.id.phlebo_email);
            handoverItem = (LinearLayout)view.findViewById(R.id.handover_linear_layout);
        }
    }

    /**
     * This interface is used as a callback of list item clicks
     */
    public interface ItemCickListener{
        public void onHandoverReceiverSelect(int position);
    }
}
