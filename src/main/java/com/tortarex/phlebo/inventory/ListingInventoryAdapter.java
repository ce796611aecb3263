/*
 * Lists one row per entry of raiseList with an editable quantity checked against that entry's
 * maxLimit, writing each accepted quantity back into the same list the fragment passed in. Each
 * bind detaches the row's previous TextWatcher, shows the name, a "/max" label and the quantity,
 * attaches a fresh watcher and replaces the entry with a normalised copy. The watcher paints the
 * quantity row red for unparseable or over-limit text and outlined otherwise. The cross icon
 * passes the row position and EditText to RaiseInventoryRequestFragment.onRemoveItem, and mList of
 * kit items is reshaped by removal then reordering with matching notify calls.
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
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.InventoryRaiseItem;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClickListenerWrapper;

class ListingInventoryAdapter extends RecyclerView.Adapter<ListingInventoryAdapter.ViewHolder> {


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
     * Kept by reference, so changes here also reach the caller, and getItem returns this same
     * list.
     */
    private ArrayList<KitInventoryDetailsModel.KitItem> mList;
    /**
     * Drives the row count and every bound row; entries are only replaced here.
     */
    private List<InventoryRaiseItem> raiseList;
    private ItemRemove itemRemove;
    private final RaiseInventoryRequestFragment raiseInventoryRequestFragment;

    private Activity mActivity;


    private int pos = 0;


    //constructor
    ListingInventoryAdapter(Activity mActivity, ArrayList<KitInventoryDetailsModel.KitItem> mList,
                            List<InventoryRaiseItem> raiseList, RaiseInventoryRequestFragment raiseInventoryRequestFragment) {
        this.mActivity = mActivity;
        this.raiseInventoryRequestFragment = raiseInventoryRequestFragment;
        this.mList = mList;
        this.raiseList = raiseList;
        mInflater = LayoutInflater.from(mActivity);
    }

    /**
     * Moves each target item, from the last index down, to its target index in mList. Example:
     * mList [A,B,C], target [C,A,B]: B goes 1 to 2 giving [A,C,B], then A goes 0 to 1 giving
     * [C,A,B], and C is already at 0. Items not in mList are skipped.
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
        // Backwards so a removal never shifts an index not yet checked.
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
        // Removes first so only items of the new list remain when moveListItems places them.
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
        // toPosition counts in the list after removal, matching what notifyItemMoved expects.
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

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // Detach the previous binding's watcher, or the setText calls below would fire it and
        // overwrite a raiseList entry as if typed.
        if (holder.quantityWatcher != null) {
            holder.etQuantity.removeTextChangedListener(holder.quantityWatcher);
        }

        holder.itemName.setText(raiseList.get(holder.getAdapterPosition()).getItemName());

        InventoryRaiseItem item = new InventoryRaiseItem();

        // Parses the code's string form, so a code whose text is not an int throws
        // NumberFormatException.
        int prodCode = Integer.parseInt(String.valueOf(raiseList.get(holder.getAdapterPosition()).getProdCode()));
        item.setProdCode(prodCode);

        item.setItemName(raiseList.get(holder.getAdapterPosition()).getItemName());

        item.setMaxLimit(raiseList.get(holder.getAdapterPosition()).getMaxLimit());

        // Shown as the denominator next to the field, e.g. "/10" for a limit of 10.
        holder.txtMaxTxt.setText("/" + raiseList.get(holder.getAdapterPosition()).getMaxLimit());

        // Null is stored as 0 and 0 shows as empty text, so blank and zero mean the same.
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

            raiseInventoryRequestFragment.onRemoveItem(position, holder.etQuantity);
        }));


        holder.quantityWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

                // The replacement carries only code, name, maxLimit and quantity from the old
                // entry.
                InventoryRaiseItem typedItem = new InventoryRaiseItem();

                int typedProdCode = Integer.parseInt(String.valueOf(raiseList.get(holder.getAdapterPosition()).getProdCode()));
                typedItem.setProdCode(typedProdCode);
                typedItem.setItemName(raiseList.get(holder.getAdapterPosition()).getItemName());

                typedItem.setMaxLimit(raiseList.get(holder.getAdapterPosition()).getMaxLimit());


                // A parse failure, such as letters or a number beyond int range, marks the row red
                // and returns before raiseList is touched, so the last accepted quantity stays in
                // the list.
                try {
                    if (s != null && s.length() > 0) Integer.parseInt(s.toString());
                } catch (NumberFormatException e) {
                    holder.tblQuantity.setBackground(mActivity.getDrawable(R.drawable.edit_text_rounded_background_redstroke));
                    return;
                }

                // Example with maxLimit 10: "12" turns the row red, while "10" or empty text
                // restores the outline, since only a value strictly above the limit counts as
                // over.
                if (s != null && s.length() > 0 && Integer.parseInt(s.toString()) > raiseList.get(holder.getAdapterPosition()).getMaxLimit()) {
                    holder.tblQuantity.setBackground(mActivity.getDrawable(R.drawable.edit_text_rounded_background_redstroke));
                } else {
                    holder.tblQuantity.setBackground(mActivity.getDrawable(R.drawable.edit_text_rounded_background_outline));
                }

                // The typed quantity is stored even when it exceeds maxLimit. Only the background
                // signals the overrun. Text that is not an int has already returned above.
                if (s != null && s.length() > 0) {
                    typedItem.setQty(Integer.valueOf(s.toString()));
                } else {
                    typedItem.setQty(0);
                }

                raiseList.set(holder.getAdapterPosition(), typedItem);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // Attached only after the text is set, so binding never writes back.
        holder.etQuantity.addTextChangedListener(holder.quantityWatcher);


        // Saves the normalised copy, so a null quantity reads 0 even if nothing is typed.
        raiseList.set(holder.getAdapterPosition(), item);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // load the item layout
        View view = mInflater.inflate(R.layout.inventoryraiserecyclerview, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView itemName, txtMaxTxt;
        EditText etQuantity, etProdID;
        ImageView remove;
        TableRow tblQuantity;
        /**
         * Kept so the next bind can remove it before reusing etQuantity.
         */
        TextWatcher quantityWatcher;

        ViewHolder(View itemView) {
            super(itemView);
            itemName = itemView.findViewById(R.id.item1);
            txtMaxTxt = itemView.findViewById(R.id.txtMaxTxt);
            etQuantity = itemView.findViewById(R.id.etQuantity);
            etProdID = itemView.findViewById(R.id.etProdID);
            remove = itemView.findViewById(R.id.img_cross);
            tblQuantity = itemView.findViewById(R.id.tblQuantity);
        }
    }

    public void addItem(KitInventoryDetailsModel.KitItem model) {
        mList.add(model);
        notifyDataSetChanged();
    }

}
