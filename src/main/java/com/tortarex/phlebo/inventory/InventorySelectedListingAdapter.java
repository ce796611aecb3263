/*
 * Shows selected kit items in a RecyclerView as "name (quantity)" rows and reports taps to the
 * fragment through onItemRemoved. It keeps a private copy of the items. It offers the same
 * reconcile flow as InventoryListingAdapter (remove missing items, insert new ones, reorder) with
 * per-item notifications, plus removeAllItem to clear everything. Matching in those passes uses
 * reference equality, because KitItem does not override equals.
 */
package com.tortarex.phlebo.inventory;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClickListenerWrapper;

class InventorySelectedListingAdapter extends RecyclerView.Adapter<InventorySelectedListingAdapter.ViewHolder> {

    private final LayoutInflater mInflater;
    private ArrayList<KitInventoryDetailsModel.KitItem> mList;
    private Activity mActivity;
    private ItemClick itemClick;

    InventorySelectedListingAdapter(Activity activity, ArrayList<KitInventoryDetailsModel.KitItem> data, KitIssueInventoryFragment itemClick) {

        mActivity = activity;
        // The assignment compiles without a cast only because KitIssueInventoryFragment implements
        // this adapter's ItemClick, so the listener is set whenever a non-null fragment is passed.
        this.itemClick = itemClick;

        mList = new ArrayList<>(data);
        mInflater = LayoutInflater.from(activity);
    }

    private void moveListItems(List<KitInventoryDetailsModel.KitItem> mitrawaItems) {

        // Places items from the last target index down to the first. Example: current [B,C,A] and
        // target [A,B,C]. Index 2 moves C from 1, giving [B,A,C]. Index 1 moves B from 0, giving
        // [A,B,C]. Index 0 finds A in place.
        for (int toIndex = mitrawaItems.size() - 1; toIndex >= 0; toIndex--) {

            final KitInventoryDetailsModel.KitItem mitrawaItem = mitrawaItems.get(toIndex);
            final int fromIndex = mList.indexOf(mitrawaItem);
            if (fromIndex >= 0 && fromIndex != toIndex) {
                moveItem(fromIndex, toIndex);
            }
        }
    }

    private void removeListItem(List<KitInventoryDetailsModel.KitItem> newList) {

        // Goes backwards so each removal leaves the indices still to be checked unchanged.
        for (int i = mList.size() - 1; i >= 0; i--) {
            final KitInventoryDetailsModel.KitItem item = mList.get(i);
            if (!newList.contains(item)) {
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
        // Ascending order guarantees that every target item before i is already in mList, so
        // inserting at i stays within bounds, as long as the target list has no duplicates.
        for (int i = 0; i < itemCount; i++) {
            final KitInventoryDetailsModel.KitItem mitrawaItem = mitrawaItems.get(i);
            if (!mList.contains(mitrawaItem)) {
                addItem(i, mitrawaItem);
            }
        }
    }

    /**
     * Removal must come first so the insertion indices stay valid, and the move pass must come
     * last to settle the final order.
     */
    void addRemoveListItem(ArrayList<KitInventoryDetailsModel.KitItem> mitrawaItems) {
        removeListItem(mitrawaItems);
        addListItems(mitrawaItems);
        moveListItems(mitrawaItems);
    }

    /**
     * Returns the live internal list; editing it directly leaves RecyclerView un-notified.
     */
    public ArrayList<KitInventoryDetailsModel.KitItem> getItem() {
        return mList;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void moveItem(int fromPosition, int toPosition) {

        // toPosition is an index into the list after the removal. The remove-then-insert pair
        // matches the single notifyItemMoved call.
        final KitInventoryDetailsModel.KitItem item = mList.remove(fromPosition);
        mList.add(toPosition, item);
        notifyItemMoved(fromPosition, toPosition);
    }

    public void removeAllItem() {
        // Uses a full refresh, so every row is dropped at once without removal animations.
        mList.clear();
        notifyDataSetChanged();

    }

    public KitInventoryDetailsModel.KitItem removeItem(int position) {

        final KitInventoryDetailsModel.KitItem model = mList.remove(position);

        notifyItemRemoved(position);
        return model;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Example: an item named Gloves with quantity 5 shows as "Gloves (5)". A null quantity
        // shows as "(null)" through string concatenation.
        holder.itemName.setText(mList.get(position).getItemName() + " (" + mList.get(position).getQuantity() + ")");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.kit_list_item_stagger, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView itemName;

        ViewHolder(View itemView) {
            super(itemView);
            itemName = (TextView) itemView.findViewById(R.id.id_item_name);
            itemView.setOnClickListener(new ClickListenerWrapper(v -> {
                // getAdapterPosition may be RecyclerView.NO_POSITION during layout changes, and it
                // is passed to onItemRemoved as is.
                itemClick.onItemRemoved(v, getAdapterPosition());
            }));
        }
    }

    /**
     * This interface is used as a callback of Recycler View Item clicks
     */
    public interface ItemClick {
        void onItemRemoved(View view, int position);
    }

    public void addItem(KitInventoryDetailsModel.KitItem item) {
        // Appends with a full refresh rather than an insert notification.
        mList.add(item);
        notifyDataSetChanged();
    }
}
