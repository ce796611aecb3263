/*
 * Lists one editable quantity row per entry of raiseList and writes each typed quantity back into
 * that same list, so the caller's list holds the form state. Each bind detaches the row's previous
 * TextWatcher, shows the name and quantity, attaches a fresh watcher and replaces the entry with a
 * normalised copy. The cross icon hands the row position and its EditText to
 * InventoryConsumptionFragment.onRemoveItem. A second list of kit items, mList, is reshaped by
 * removal then reordering, with a matching notify call for each change.
 */
package com.tortarex.phlebo.inventory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.InventoryRaiseItem;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClickListenerWrapper;

class ListingConsumptionAdapter extends RecyclerView.Adapter<ListingConsumptionAdapter.ViewHolder> {

    private final InventoryConsumptionFragment inventoryConsumptionFragment;

    public interface ItemCickListener {
        void onaddItemSelect(int pos, int toPos);
    }

    public interface ItemClick {
        void onItemRemoved(View view, int pos);
    }

    public interface ItemRemove {
        void onRemoveItem(int pos, EditText etQuantity);
    }


    private final LayoutInflater mInflater;
    /**
     * Kept by reference, so every change here also changes the caller's list, and getItem returns
     * this same object.
     */
    private ArrayList<KitInventoryDetailsModel.KitItem> mList;
    /**
     * Drives the row count and every bound row; this adapter only replaces its entries, never adds
     * or removes them.
     */
    private List<InventoryRaiseItem> raiseList;
    private ItemRemove itemRemove;

    private Activity mActivity;


    //constructor
    ListingConsumptionAdapter(Activity mActivity, ArrayList<KitInventoryDetailsModel.KitItem> mList,
                              List<InventoryRaiseItem> raiseList, InventoryConsumptionFragment inventoryConsumptionFragment) {
        this.mActivity = mActivity;
        this.inventoryConsumptionFragment = inventoryConsumptionFragment;
        this.mList = mList;
        this.raiseList = raiseList;
        mInflater = LayoutInflater.from(mActivity);
    }

    /**
     * Walks the target from its last index down and moves each item to that index. Example: mList
     * [A,B,C], target [C,A,B]: index 2 moves B from 1 to 2 giving [A,C,B], index 1 moves A from 0
     * to 1 giving [C,A,B], index 0 finds C in place. Items missing from mList are skipped.
     */
    private void moveListItems(List<KitInventoryDetailsModel.KitItem> newList) {
        for (int toPosition = newList.size() - 1; toPosition >= 0; toPosition--) {
            final KitInventoryDetailsModel.KitItem product = newList.get(toPosition);
            final int fromPosition = mList.indexOf(product);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    private void removeListItem(List<KitInventoryDetailsModel.KitItem> newList) {
        // Runs from the end so each removal cannot shift an index still to be checked.
        for (int i = mList.size() - 1; i >= 0; i--) {
            final KitInventoryDetailsModel.KitItem model = mList.get(i);
            if (!newList.contains(model)) {
                removeItem(i);
            }
        }
    }

    public void addItem(int position, KitInventoryDetailsModel.KitItem model) {
        mList.add(position, model);
        notifyItemInserted(position);
    }

    void addRemoveListItem(ArrayList<KitInventoryDetailsModel.KitItem> mList) {
        // Removal comes first so mList holds only items of the new list before they are placed by
        // index.
        removeListItem(mList);
        moveListItems(mList);
    }


    public ArrayList<KitInventoryDetailsModel.KitItem> getItem() {
        return mList;
    }

    @Override
    public int getItemCount() {
        return raiseList.size();
    }

    public void moveItem(int fromPosition, int toPosition) {
        // Taking the item out first makes toPosition count in the shortened list, matching
        // notifyItemMoved.
        final KitInventoryDetailsModel.KitItem model = mList.remove(fromPosition);
        mList.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }

    public void removeAllItem() {
        mList.clear();
        notifyDataSetChanged();
    }

    public KitInventoryDetailsModel.KitItem removeItem(int position) {
        final KitInventoryDetailsModel.KitItem model = mList.remove(position);
        notifyItemRemoved(position);
        return model;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // Detach the watcher from the last binding first, or the setText calls below would fire it
        // and overwrite a raiseList entry as if typed.
        if (holder.quantityWatcher != null) {
            holder.etQuantity.removeTextChangedListener(holder.quantityWatcher);
        }
        holder.itemName.setText(raiseList.get(holder.getAdapterPosition()).getItemName());
        InventoryRaiseItem item = new InventoryRaiseItem();
        // Goes through the code's string form, so a code whose text is not an int throws
        // NumberFormatException.
        int prodCode = Integer.parseInt(String.valueOf(raiseList.get(holder.getAdapterPosition()).getProdCode()));

        item.setProdCode(prodCode);

        item.setItemName(raiseList.get(holder.getAdapterPosition()).getItemName());

        // Null is stored as 0, and 0 is shown as empty text, so a blank field and zero mean the
        // same.
        if (raiseList.get(holder.getAdapterPosition()).getQty() == null) {
            item.setQty(0);
            holder.etQuantity.setText("");
        } else {

            item.setQty(raiseList.get(holder.getAdapterPosition()).getQty());
            holder.etQuantity.setText(raiseList.get(holder.getAdapterPosition()).getQty().toString());

            if (raiseList.get(holder.getAdapterPosition()).getQty() == 0)
                holder.etQuantity.setText("");
        }

        holder.remove.setOnClickListener(new ClickListenerWrapper(view -> {
            inventoryConsumptionFragment.onRemoveItem(position, holder.etQuantity);
        }));

        holder.quantityWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

                // Only code, name and quantity carry over, so other fields of the old entry are
                // dropped.
                InventoryRaiseItem typedItem = new InventoryRaiseItem();
                int typedProdCode = Integer.parseInt(String.valueOf(raiseList.get(holder.getAdapterPosition()).getProdCode()));

                typedItem.setProdCode(typedProdCode);

                typedItem.setItemName(raiseList.get(holder.getAdapterPosition()).getItemName());


                if (s != null && s.length() > 0 ) {
                    // Text that is not an int, or is out of int range, keeps the previous
                    // quantity. Empty text stores 0.
                    try {
                        typedItem.setQty(Integer.valueOf(s.toString()));
                    } catch (NumberFormatException e) {
                        typedItem.setQty(raiseList.get(holder.getAdapterPosition()).getQty());
                    }
                } else {
                    typedItem.setQty(0);
                }

                raiseList.set(holder.getAdapterPosition(), typedItem);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // Attached after the text is set, so binding itself never writes back.
        holder.etQuantity.addTextChangedListener(holder.quantityWatcher);

        // Stores the normalised copy, so a null quantity reads 0 even if nothing is typed.
        raiseList.set(position, item);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // load the item layout
        View view = mInflater.inflate(R.layout.inventoryraiserecyclerview, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView itemName;
        EditText etQuantity, etProdID;
        ImageView remove;
        /**
         * Kept so the next bind can remove it before reusing etQuantity.
         */
        TextWatcher quantityWatcher;

        ViewHolder(View itemView) {
            super(itemView);
            itemName = itemView.findViewById(R.id.item1);
            etQuantity = itemView.findViewById(R.id.etQuantity);
            etProdID = itemView.findViewById(R.id.etProdID);
            remove = itemView.findViewById(R.id.img_cross);
        }
    }

    public void addItem(KitInventoryDetailsModel.KitItem model) {
        mList.add(model);
        notifyDataSetChanged();
    }

}
