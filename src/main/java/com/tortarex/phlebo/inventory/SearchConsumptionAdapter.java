/*
 * Shows kit items as list rows and sends row clicks back to an InventoryConsumptionFragment.
 * addSearchResults appends each batch to the ArrayAdapter's own list, which getView reads by
 * position. It also keeps the latest batch in mData, which the filter and the no-argument getItem
 * return. The filter never narrows anything, so the rows shown are whatever has been added so far.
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

/**
 * Adapter for displaying search results in a consumption inventory.
 */
public class SearchConsumptionAdapter extends ArrayAdapter<KitInventoryDetailsModel.KitItem> {

    Context mContext;
    ArrayList<KitInventoryDetailsModel.KitItem> mData;
    private final InventoryConsumptionFragment inventoryConsumptionFragment;

    /**
     * The resource id only reaches the superclass; getView always inflates handover_list_layout
     * instead.
     */
    public SearchConsumptionAdapter(@NonNull Context context, int resource, InventoryConsumptionFragment inventoryConsumptionFragment) {
        super(context, resource);
        mContext = context;
        this.inventoryConsumptionFragment = inventoryConsumptionFragment;
        mData = new ArrayList<>();
    }

    /**
     * Add search results to the adapter.
     *
     * @param data - ArrayList of KitItem objects.
     */
    public void addSearchResults(ArrayList<KitInventoryDetailsModel.KitItem> data) {
        // addAll appends while mData is replaced. Two calls with 3 and then 2 items leave 5 rows
        // but an mData of 2. mData is the caller's list itself, not a copy.
        this.addAll(data);
        this.mData = data;
        notifyDataSetChanged();
    }

    /**
     * Get the filter for this adapter.
     *
     * @return Filter object.
     */
    @NonNull
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();

                // A null constraint leaves count at 0, which makes publishResults invalidate the
                // list.
                if (charSequence != null) {
                    filterResults.values = mData;
                    filterResults.count = mData.size();
                    Logger.debug("filter", charSequence.toString());
                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                if (filterResults != null && filterResults.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    /**
     * Logs mData as JSON on each call and returns that same list object, so the caller's changes
     * to it show here too.
     */
    public ArrayList<KitInventoryDetailsModel.KitItem> getItem() {
        Logger.info("Morgan", "new Gson().toJson(mData) : " + new JsonSerializer().toJson(mData));
        return mData;
    }

    /**
     * Get the view for a specific item.
     *
     * @param position - Position of the item.
     * @param convertView - Reused view or null.
     * @param viewGroup - Parent view group.
     * @return View for the item.
     */
    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup viewGroup) {
        // A row is inflated only when none is recycled, and its ViewHolder is parked in the tag so
        // reused rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.handover_list_layout, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        String itemName = getItem(position).getItemName();

        holder.sampleCollectorNameAndPhone.setText(AppUtils.toTitleCase(itemName));

        // The listener is set again on every bind, so a recycled row reports its current position,
        // not the one it was first built for.
        holder.handoverItem.setOnClickListener(new ClickListenerWrapper(v -> inventoryConsumptionFragment.onHandoverReceiverSelect(position)));

        return convertView;
    }

    private class ViewHolder {
        TextView sampleCollectorNameAndPhone;
        TextView sampleCollectorTypeAndEmail;
        LinearLayout handoverItem;

        public ViewHolder(View view) {
            sampleCollectorNameAndPhone = view.findViewById(R.id.phlebo_name);
            sampleCollectorTypeAndEmail = view.findViewById(R.id.phlebo_email);
            handoverItem = view.findViewById(R.id.handover_linear_layout);
        }
    }

    public interface ItemCickListener {
        void onHandoverReceiverSelect(final int position);
    }

}
