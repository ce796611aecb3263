/*
 * Shows a list of vial entries in a RecyclerView. Each row lets the user raise or lower a vial's
 * quantity, mark it SNR with a checkbox and, if enabled, enter one barcode per unit through a
 * nested BarcodeListAdapter. The vial objects from the response are shared by reference:
 * mDisplayList holds the same instances as mVialDatas, so holder edits change the caller's data
 * directly. mCopyVial keeps a detached snapshot of the starting quantities, and the minus button
 * checks it. After a quantity change, refreshList rebinds every row, which rebuilds each nested
 * barcode list to match the new count.
 */
package unnamed;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.VialData;
import com.tortarex.phlebo.model.VialDataResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VialTrackingAdapter extends RecyclerView.Adapter<VialTrackingAdapter.VialViewHolder> {

    /**
     * Held by reference, not copied; filterVials adds these same objects to mDisplayList, so edits
     * made through display positions land here too.
     */
    private ArrayList<VialData> mVialDatas;
    // copy of the initial quantities, used to keep a vial from going down to zero
    private final List<VialData> mCopyVial;
    /**
     * Parsed with Integer.parseInt on every plus click, so a null or non-numeric value throws
     * there.
     */
    private String maxQuantity = null;
    Activity mContext;
    /**
     * Fixed at construction; it controls both the nested list's visibility and whether quantity
     * changes trigger a full rebind.
     */
    private boolean showBarcodeList = false;
    /**
     * When its enable value is "1", checking SNR is refused unless another positive-quantity vial
     * stays non-SNR; snr_msg is the refusal text.
     */
    private final VialDataResponse.SnrConfig snrConfig;

    /**
     * Starts false, so vials whose quantity is "0" are hidden until setShowAllItems(true).
     */
    private boolean isShowAllItem = false;
    /**
     * Holds the rows actually shown; every getAdapterPosition() in the holders indexes this list,
     * not mVialDatas.
     */
    private List<VialData> mDisplayList;

    /**
     * The snapshot is taken before any row can edit quantities, and filterVials runs last because
     * it needs both mVialDatas and the empty mDisplayList.
     */
    public VialTrackingAdapter(Activity context, VialDataResponse.Data data, String vialsMaxCount, boolean isShowBarcodeList) {
        this.mContext = context;
        this.mVialDatas = data.getVialsData().getVials();
        this.snrConfig = data.getSnrConfig();
        this.mDisplayList = new ArrayList<>();
        this.mCopyVial = copyVials(data.getVialsData().getVials());
        maxQuantity = vialsMaxCount;
        showBarcodeList = isShowBarcodeList;
        filterVials();
    }

    /**
     * Copies only quantity, snr, id, key and name into new objects, so later setQuantity calls on
     * the live items leave the snapshot unchanged; barcode details are not copied.
     */
    private List<VialData> copyVials(List<VialData> mainList) {
        Logger.log("Jordan", "before copyVialData menuDataList size" + mainList.size());
        List<VialData> mCopyVial = new ArrayList<>();
        for (VialData item : mainList) {
            VialData copy = new VialData();
            copy.setQuantity(item.getQuantity());
            copy.setSnr(item.getSnr());
            copy.setId(item.getId());
            copy.setKey(item.getKey());
            copy.setName(item.getName());
            mCopyVial.add(copy);
        }
        Logger.log("Jordan", "after copyVialData menuDataList size" + mCopyVial.size());
        return mCopyVial;
    }

    /**
     * Refills the same list object in place. Only the exact string "0" is hidden, so "-1" or "00"
     * still shows.
     */
    private void filterVials() {
        Logger.log("Jordan", "setData() isShowAllItem : " + isShowAllItem);
        // The serialized list is used only for the log line.
        String json = new JsonSerializer().toJson(mVialDatas);
        Logger.log("Jordan", "new Gson().toJson(mVialDatas) : " + json);
        mDisplayList.clear();
        if (isShowAllItem) {
            mDisplayList.addAll(mVialDatas);
        } else {
            for (VialData item : mVialDatas) {
                if (!"0".equalsIgnoreCase(item.quantity)) {
                    mDisplayList.add(item);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDisplayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VialViewHolder holder, int position) {

        // A negative quantity displays as "0" (for example "-2"), while the stored value is left
        // as is; a non-numeric quantity throws here.
        if (Integer.parseInt(mDisplayList.get(position).getQuantity()) <= 0) {
            holder.tvCount.setText("0");
        } else {
            holder.tvCount.setText(mDisplayList.get(position).getQuantity());
        }
        holder.tvName.setText(mDisplayList.get(position).getName());
        holder.chBoxSnr.setOnCheckedChangeListener(null);
        holder.chBoxSnr.setChecked("-1".equalsIgnoreCase(mDisplayList.get(position).getSnr()));
        // While SNR is checked, the row's quantity controls are disabled.
        AppUtils.setEnabledRecursively(holder.layout, !holder.chBoxSnr.isChecked());
        holder.chBoxSnr.setOnCheckedChangeListener(holder);

        // More than one unit lays the barcode rows out in a two-column grid; one or fewer use a
        // single column.
        if (Integer.parseInt(mDisplayList.get(position).getQuantity()) > 1) {
            LinearLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
            holder.barcodeList.setLayoutManager(layoutManager);
        } else {
            holder.barcodeList.setLayoutManager(new LinearLayoutManager(mContext));
        }

        if (showBarcodeList) {
            holder.barcodeList.setVisibility(View.VISIBLE);
            // A fresh nested adapter is built on every bind. It receives this row's vial plus the
            // whole display list, which assignBarcode searches by slot id.
            BarcodeListAdapter adapter = new BarcodeListAdapter(mContext, mDisplayList.get(position), mDisplayList);
            holder.barcodeList.setAdapter(adapter);
        } else {
            holder.barcodeList.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public VialViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int itemView) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.vial_tracking_with_barcode_item, parent, false);
        return new VialViewHolder(v);
    }

    /**
     * A non-static inner class, so it reads and writes the adapter's lists and config directly.
     * Plus, minus and the checkbox all report back here.
     */
    public class VialViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        private final TextView tvName;   //for storing the name
        private final TextView tvCount;     //for storing the vial count
        private final TextView btnMinus;
        private final TextView btnPlus;
        private final CheckBox chBoxSnr;
        private final View layout;
        private final RecyclerView barcodeList;

        public VialViewHolder(@NonNull View viewitem) {
            //giving reference of the views to the values in the view
            // giving reference is basically used for setting the values in the views
            super(viewitem);
            tvName = viewitem.findViewById(R.id.id_cart_list_item_name);
            tvCount = viewitem.findViewById(R.id.id_vial_sst_count);
            btnMinus = viewitem.findViewById(R.id.id_vial_sst_minus);
            btnPlus = viewitem.findViewById(R.id.id_vial_sst_plus);
            chBoxSnr = viewitem.findViewById(R.id.id_vial_sst_snr);
            layout = viewitem.findViewById(R.id.id_vial_sst_layout);
            barcodeList = viewitem.findViewById(R.id.id_vials_wise_barcode_list);
            // Both buttons share onClick, which tells them apart by view identity.
            btnPlus.setOnClickListener(new ClickListenerWrapper(this));
            btnMinus.setOnClickListener(new ClickListenerWrapper(this));
            chBoxSnr.setOnCheckedChangeListener(this);

        }

        /**
         * Linear, case-insensitive key search of the snapshot; returns 0 when the key is absent,
         * which lets that vial go down to zero.
         */
        private int getOriginalQuantity(String key) {
            for (int i = 0; i < mCopyVial.size(); i++) {
                if (mCopyVial.get(i).getKey().equalsIgnoreCase(key)) {
                    return Integer.parseInt(mCopyVial.get(i).getQuantity());
                }
            }

            return 0;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            AppUtils.setEnabledRecursively(layout, !isChecked);
            mDisplayList.get(getAdapterPosition()).setSnr(isChecked ? "-1" : "0");
            if (!isChecked) {
                mDisplayList.get(getAdapterPosition()).setQuantity(tvCount.getText().toString());
            }
            // The last row visited decides the result. A positive non-SNR row sets true and stops
            // the loop, and a positive SNR row resets it to false. A row of zero or below sets
            // true only when the clicked row's quantity is "0". Example: A(qty 2, just checked)
            // and B(qty 1, snr "0") gives true at B. With A alone the result is false.
            boolean allowSnr = false;
            for (int i = 0; i < mDisplayList.size(); i++) {
                if (Integer.parseInt(mDisplayList.get(i).getQuantity()) > 0) {
                    if (!"-1".equalsIgnoreCase(mDisplayList.get(i).getSnr())) {
                        allowSnr = true;
                        break;
                    } else {
                        allowSnr = false;
                    }
                } else {
                    if ("0".equalsIgnoreCase(mDisplayList.get(getAdapterPosition()).getQuantity())) {
                        allowSnr = true;
                    }
                }
            }
            // Unchecking here re-enters this method with isChecked false, which writes snr "0" and
            // the displayed count back into the item.
            if (!allowSnr && "1".equalsIgnoreCase(snrConfig.getEnable())) {
                mDisplayList.get(getAdapterPosition()).setSnr("0");
                DialogUtils.showMessageDialog(mContext, snrConfig.getSnr_msg());
                AppUtils.setEnabledRecursively(layout, true);
                compoundButton.setChecked(false);
            }
        }

        @Override
        public void onClick(View view) {
            if (view == btnPlus) {
                // The count is taken from the TextView, not the data. Example: max "3" with count
                // 3 becomes 4 > 3, so a dialog appears and nothing changes.
                int quantity = Integer.parseInt(tvCount.getText().toString());
                if (quantity >= 0) {
                    quantity++;

                    if (quantity > Integer.parseInt(maxQuantity)) {
                        DialogUtils.showMessageDialog(mContext, "Can not add more than " + maxQuantity + " vials for a test");
                    } else {
                        tvCount.setText(String.valueOf(quantity));
                        // Written to the item so rebinding and the nested getItemCount see the new
                        // count.
                        mDisplayList.get(getAdapterPosition()).setQuantity(String.valueOf(quantity));
                        if (showBarcodeList) {
                            refreshList();
                        }
                    }
                }
            } else if (view == btnMinus) {
                int quantity = Integer.parseInt(tvCount.getText().toString());
                Logger.log("Jordan", "mVialDatas.get(getAdapterPosition()).getQuantity() :" + mDisplayList.get(getAdapterPosition()).getQuantity() + " " + mDisplayList.get(getAdapterPosition()).getKey());
                Logger.log("Jordan", "mCopyVitalData.get(getAdapterPosition()).getQuantity() :" + mCopyVial.get(getAdapterPosition()).getQuantity() + " " + mCopyVial.get(getAdapterPosition()).getKey());
                // A vial that started at 1 or more cannot drop from 1 to 0. Example: original 2,
                // now 1, gives the dialog; original 0, raised to 1, may go back to 0.
                if (quantity == 1 && getOriginalQuantity(mDisplayList.get(getAdapterPosition()).getKey()) >= 1) {
                    DialogUtils.showMessageDialog(mContext, mContext.getString(R.string.vial_cant_be_zero_msg));
                } else if (quantity >= 1) {
                    quantity--;
                    tvCount.setText(String.valueOf(quantity));
                    mDisplayList.get(getAdapterPosition()).setQuantity(String.valueOf(quantity));
                    // The newest barcode entry is dropped so the barcode slots shrink with the
                    // quantity; a null details list throws inside the try and is only logged.
                    try {
                        if (mDisplayList.get(getAdapterPosition()).getBarcodeDetails().size() > 0) {
                            mDisplayList.get(getAdapterPosition()).getBarcodeDetails().remove(mDisplayList.get(getAdapterPosition()).getBarcodeDetails().size() - 1);
                        }
                    } catch (Exception e) {
                        Logger.log("Jordan", e.getMessage());
                    }
                    if (showBarcodeList) {
                        refreshList();
                    }
                }
            }
        }
    }

    /**
     * Shows one row per unit of a single vial's quantity. Row i maps to barcode slot "key-i" and
     * to getBarcodeDetails().get(i).
     */
    private static class BarcodeListAdapter extends RecyclerView.Adapter<BarcodeListAdapter.BarcodeViewHolder> {
        Activity mContext;
        private VialData bvialdata;
        /**
         * This is the parent's display list; it is cast to ArrayList for assignBarcode, which
         * works because mDisplayList is one.
         */
        private List<VialData> mVialsBarcodeData;
        /**
         * Shared by all rows of this adapter. A scan press sets it, and the next afterTextChanged
         * on any row clears it without assigning.
         */
        private boolean isScanning = false;

        public BarcodeListAdapter(Activity context, VialData vialsdata, List<VialData> vialsBarcodeData) {
            this.mContext = context;
            this.bvialdata = vialsdata;
            this.mVialsBarcodeData = vialsBarcodeData;
        }

        private class BarcodeViewHolder extends RecyclerView.ViewHolder implements TextWatcher, View.OnClickListener {
            View scanButton;
            EditText barcodeEdit;
            CheckBox noBarcodeCheck;
            private Timer timer;

            public BarcodeViewHolder(@NonNull View itemView) {
                super(itemView);
                scanButton = itemView.findViewById(R.id.btn_scancode_vials);
                barcodeEdit = itemView.findViewById(R.id.edt_barcode_vials);
                noBarcodeCheck = itemView.findViewById(R.id.id_do_not_have_barcode);
                barcodeEdit.addTextChangedListener(this);
                scanButton.setOnClickListener(new ClickListenerWrapper(this));
                // Passes a null barcode with the checkbox state for this slot, then rebinds so
                // onBindViewHolder enables or disables the inputs to match.
                noBarcodeCheck.setOnClickListener(new ClickListenerWrapper(view -> {
                    VialBarcodeUtils.assignBarcode((ArrayList<VialData>) mVialsBarcodeData, null, bvialdata.key + "-" + getAdapterPosition(), noBarcodeCheck.isChecked());
                    String json = new JsonSerializer().toJson(bvialdata);
                    Logger.log("Jordan", "bVialsBarcodeData vialtracking do not have bnarcode: " + json);
                    notifyDataSetChanged();

                }));
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!isScanning) {
                    Logger.log("Jordan", "public void afterTextChanged(Editable editable) { " + editable.toString());
                    // Eight or more characters assign the barcode after one second, on the main
                    // thread. Each qualifying change replaces any pending timer; the text is read
                    // when the timer fires, so it is the latest content.
                    if (editable.length() >= 8) {
                        if (timer != null) {
                            timer.cancel();
                        }
                        Timer current = new Timer();
                        timer = current;
                        current.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // Cancelling after the single run ends this Timer's thread.
                                current.cancel();
                                mContext.runOnUiThread(() -> {
                                    int pos = getAdapterPosition();
                                    // Drops a run that a newer timer has replaced, or whose holder
                                    // is no longer attached to a position.
                                    if (timer != current || pos == RecyclerView.NO_POSITION) {
                                        return;
                                    }
                                    Logger.log("Jordan", "Edit text (vials) :");
                                    VialBarcodeUtils.assignBarcode((ArrayList<VialData>) mVialsBarcodeData, editable.toString(), bvialdata.key + "-" + pos, false);
                                });
                            }
                        }, 1000);
                    } else {
                        Logger.log("Jordan", "Edit blank :");
                        // For fewer than 8 characters, the slot's barcode is cleared. The stored
                        // no-barcode flag (pre_printed "0") is passed on so clearing keeps it. An
                        // out-of-range index is caught and logged.
                        try {
                            if (bvialdata.getBarcodeDetails().get(getAdapterPosition()) != null) {
                                VialBarcodeUtils.assignBarcode((ArrayList<VialData>) mVialsBarcodeData, null, bvialdata.key + "-" + getAdapterPosition(), "0".equalsIgnoreCase(bvialdata.getBarcodeDetails().get(getAdapterPosition()).getPre_printed_barcode()));
                            }
                        } catch (Exception e) {
                            Logger.log("Jordan", "Edit blank : " + e.getMessage());
                        }
                    }
                } else {
                    // That text change only clears the flag, so it assigns nothing here.
                    isScanning = false;
                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }


            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.btn_scancode_vials) {
                    isScanning = true;
                    // Marks the next text change as scan-driven and hands the slot id to the
                    // scanner along with the request code.
                    AppUtils.openBarcodeScanner(mContext, 4893, bvialdata.key + "-" + getAdapterPosition());
                }
            }
        }

        @Override
        public void onBindViewHolder(@NonNull BarcodeViewHolder holder, int position) {
            Logger.log("Jordan", "onBindViewHolder : " + String.valueOf(bvialdata.getBarcodeDetails()));

            // setText below fires afterTextChanged. A stored barcode of 8 or more characters
            // therefore schedules a reassignment after one second, and the "" case takes the
            // short-text branch.
            if (bvialdata.getBarcodeDetails() != null) {
                try {
                    if (bvialdata.getBarcodeDetails().get(position) != null) {
                        holder.noBarcodeCheck.setChecked("0".equalsIgnoreCase(bvialdata.getBarcodeDetails().get(position).getPre_printed_barcode()));
                        // pre_printed "0" means no barcode, so the inputs are disabled and
                        // emptied; otherwise the stored barcode is shown and editable.
                        if ("0".equalsIgnoreCase(bvialdata.getBarcodeDetails().get(position).getPre_printed_barcode())) {
                            AppUtils.setEnabledRecursively(holder.barcodeEdit, false);
                            AppUtils.setEnabledRecursively(holder.scanButton, false);
                            holder.barcodeEdit.setText("");
                            holder.scanButton.setBackground(ContextCompat.getDrawable(mContext, R.drawable.white_disable_border));
                        } else {
                            holder.scanButton.setBackground(ContextCompat.getDrawable(mContext, R.drawable.scan_barcode_border));
                            holder.barcodeEdit.setText(bvialdata.getBarcodeDetails().get(position).getBarcode());
                            AppUtils.setEnabledRecursively(holder.barcodeEdit, true);
                            AppUtils.setEnabledRecursively(holder.scanButton, true);
                        }
                    }
                } catch (Exception e) {
                    Logger.log("Jordan", "onBindViewHolder : " + e.getMessage());
                }
            }

        }

        @NonNull
        @Override
        public BarcodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.barcode_vial_layout, parent, false);
            return new BarcodeViewHolder(v);
        }

        @Override
        public int getItemCount() {
            // Negative quantities are clamped, so "-1" gives 0 rows; a non-numeric quantity
            // throws.
            return Math.max(Integer.parseInt(bvialdata.getQuantity()), 0);
        }
    }

    /**
     * Refilters before rebinding so the visible rows match the new mode.
     */
    public void setShowAllItems(boolean showAll) {
        isShowAllItem = showAll;
        filterVials();
        refreshList();
    }

    /**
     * Rebinds every row, which also rebuilds each nested barcode adapter.
     */
    public void refreshList() {
        notifyDataSetChanged();
    }
}
