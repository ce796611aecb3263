/*
 * Shows kit items as list rows and sends row clicks back to a RaiseInventoryRequestFragment, which
 * must map the position to an item itself. Each batch from addSearchResults is appended to the
 * ArrayAdapter's own list, which getView reads by position. Only the latest batch is kept in
 * mData, which the filter and the no-argument getItem return. The filter passes mData through
 * unchanged for any non-null text.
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
 * Adapter for displaying search results in an inventory.
 */
public class SearchInventoryAdapter extends ArrayAdapter<KitInventoryDetailsModel.KitItem> {

    Context mContext;
    ArrayList<KitInventoryDetailsModel.KitItem> mData;
    private final RaiseInventoryRequestFragment raiseInventoryRequestFragment;

    /**
     * The resource id is only given to the superclass; rows always come from handover_list_layout.
     */
    public SearchInventoryAdapter(@NonNull Context context, int resource, RaiseInventoryRequestFragment raiseInventoryRequestFragment) {
        super(context, resource);
        mContext = context;
        this.raiseInventoryRequestFragment = raiseInventoryRequestFragment;
        mData = new ArrayList<>();
    }

    /**
     * Add search results to the adapter.
     *
     * @param data - ArrayList of KitItem objects.
     */
    public void addSearchResults(ArrayList<KitInventoryDetailsModel.KitItem> data) {
        // Rows accumulate across calls while mData holds just the newest list. After batches of 4
        // and then 1 item there are 5 rows and mData has size 1.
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

                // With null text, count stays 0 and publishResults calls notifyDataSetInvalidated.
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
     * Writes mData to the log as JSON on each call and hands back the stored list itself.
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
        // View holders are built only for newly inflated rows and kept in the row's tag, so a
        // recycled row reuses its looked-up views.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.handover_list_layout, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        String itemName = getItem(position).getItemName();

        holder.sampleCollectorNameAndPhone.setText(AppUtils.toTitleCase(itemName));

        // The listener is rebound on every getView call so that the position it sends matches the
        // row's current position.
        holder.handoverItem.setOnClickListener(new ClickListenerWrapper(v -> raiseInventoryRequestFragment.onHandoverReceiverSelect(position)));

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
