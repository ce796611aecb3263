/*
 * Keeps a private copy of kit items and shows each one as a RecyclerView row with only the item
 * name visible and the cross icon hidden. addRemoveListItem brings the shown list into line with a
 * new list in three passes: it removes items that are gone, inserts new ones, then reorders. Each
 * pass sends per-item notifications, so RecyclerView can animate every change instead of redrawing
 * everything. Items are matched with KitItem's inherited equals, which compares object identity.
 * Row taps go to the ItemClick taken from the constructor, along with the row's adapter position.
 */
package com.tortarex.phlebo.inventory;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.common.CustomTextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClickListenerWrapper;

public class InventoryListingAdapter extends RecyclerView.Adapter<InventoryListingAdapter.ViewHolder>{

    private final LayoutInflater mInflater;
    private ArrayList<KitInventoryDetailsModel.KitItem> mList;
    private Activity mActivity;
    private ItemClick itemClick ;
    private static final String TAG = "InventoryListingAdapter";

    /**
     * The caller's list is copied, so later changes to it show up here only when passed through
     * addRemoveListItem or the add and remove methods. The fragment is cast to ItemClick only when
     * it is non-null; otherwise the field stays null.
     */
    InventoryListingAdapter(Activity activity, ArrayList<KitInventoryDetailsModel.KitItem> data, KitIssueInventoryFragment itemClick) {

        mActivity = activity ;
        if (itemClick != null) {
            this.itemClick = (ItemClick) itemClick ;
        }
        mList = new ArrayList<>(data);
        mInflater = LayoutInflater.from(activity);
    }

    private void moveListItems(List<KitInventoryDetailsModel.KitItem> mitrawaItems) {

        // Walks the target positions from last to first and moves each item from its current index
        // to its target index. Example: current [A,B,C] and target [C,A,B]. Index 2 moves B from
        // 1, giving [A,C,B]. Index 1 moves A from 0, giving [C,A,B]. Index 0 finds C already in
        // place.
        for (int toIndex = mitrawaItems.size() - 1; toIndex >= 0; toIndex--) {

            final KitInventoryDetailsModel.KitItem mitrawaItem = mitrawaItems.get(toIndex);
            final int fromIndex = mList.indexOf(mitrawaItem);
            if (fromIndex >= 0 && fromIndex != toIndex) {
                moveItem(fromIndex, toIndex);
            }
        }
    }

    private void removeListItem(List<KitInventoryDetailsModel.KitItem> newList) {

        // Iterates from the end so that removing index i does not shift the indices still to be
        // visited.
        for (int i = mList.size() - 1; i >= 0; i--) {
            final KitInventoryDetailsModel.KitItem item = mList.get(i);
            if (!newList.contains(item)){
                removeItem(i);
            }
        }
    }

    public void addItem(int position, KitInventoryDetailsModel.KitItem item) {

        mList.add(position, item);
        notifyItemInserted(position);
    }

    public void addListItems(List<KitInventoryDetailsModel.KitItem> mitrawaItems) {

        final int itemCount = mitrawaItems.size();
        // Target positions are handled in ascending order, so every target item before i is
        // already present and i never exceeds the list size, provided the target list has no
        // duplicates.
        for (int i = 0; i < itemCount; i++) {
            final KitInventoryDetailsModel.KitItem mitrawaItem = mitrawaItems.get(i);
            if (!mList.contains(mitrawaItem)){
                addItem(i,mitrawaItem);
            }
        }
    }

    /**
     * The order matters. Removing first leaves only the items that stay, which keeps the insertion
     * indices in range, and the move pass then fixes any order still differing from the target.
     */
    void addRemoveListItem(ArrayList<KitInventoryDetailsModel.KitItem> mitrawaItems){
        removeListItem(mitrawaItems);
        addListItems(mitrawaItems);
        moveListItems(mitrawaItems);
    }

    /**
     * Returns the live internal list, not a copy, and changes made to it directly send no
     * notifications.
     */
    public ArrayList<KitInventoryDetailsModel.KitItem> getItem(){
        return mList ;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void moveItem(int fromPosition, int toPosition) {

        final KitInventoryDetailsModel.KitItem item = mList.remove(fromPosition);
        mList.add(toPosition, item);
        notifyItemMoved(fromPosition, toPosition);
    }

    public KitInventoryDetailsModel.KitItem removeItem(int position) {

        final KitInventoryDetailsModel.KitItem model = mList.remove(position);

        notifyItemRemoved(position);
        return model;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.itemName.setText(mList.get(position).getItemName());
        holder.icCross.setVisibility(View.GONE);
        holder.itemName.setVisibility(View.VISIBLE);
    }

    @Override
    public InventoryListingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.kit_inventory_item, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView itemName ;
        CustomTextView icCross ;

        ViewHolder(View itemView) {
            super(itemView);
            itemName = (TextView) itemView.findViewById(R.id.id_kit_item_name);
            icCross = (CustomTextView) itemView.findViewById(R.id.ic_cross);
            // getAdapterPosition can return RecyclerView.NO_POSITION while the row is being
            // removed or is not yet laid out, and that value is passed on unchanged.
            itemView.setOnClickListener(new ClickListenerWrapper(v -> {
                itemClick.onItemSelected(v,getAdapterPosition());
            }));
        }
    }

    /**
     * This interface is used as a callback of Recycler View Item clicks
     */
    public interface ItemClick{
        public void onItemSelected(View view, int position);
    }

    /**
     * Appends and refreshes the whole list, so RecyclerView gets no per-item animation here,
     * unlike addItem(int, KitItem).
     */
    public void addItem(KitInventoryDetailsModel.KitItem item) {
        mList.add(item);
        notifyDataSetChanged();
    }
}
