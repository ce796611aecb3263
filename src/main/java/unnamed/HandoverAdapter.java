/*
 * Shows pending cash handover records as cards in a RecyclerView and lets the user tick them.
 * Selection lives on each record's own selected flag, so it survives view recycling. A click flips
 * that flag and the checkbox, then recounts all records and tells the listener whether every row
 * is now selected. setData swaps in a new record list plus the handover-initiated flag, which
 * binding reads to decide whether unselected cards are dimmed and made unclickable.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.PendingHandoverListResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HandoverAdapter extends RecyclerView.Adapter<HandoverAdapter.HandoverViewHolder> {
    private static final String TAG = "kY";
    private final boolean selectable;
    private Context context;
    private List<PendingHandoverListResponse.HandoverData> records;
    private LayoutInflater inflater;
    private OnSelectionListener listener;
    /**
     * Set from the response in setData; 1 means a handover was already started, which locks
     * unselected rows during binding.
     */
    private int handoverInitiated = 0;

    public HandoverAdapter(Context context, OnSelectionListener listener, ArrayList<PendingHandoverListResponse.HandoverData> records, boolean selectable) {
        this.context = context;
        this.records = records;
        this.selectable = selectable;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    private void onItemClicked(final HandoverViewHolder handoverViewHolder, final int position, View view) {
        toggleSelection(handoverViewHolder, position);
    }

    private void toggleSelection(final HandoverViewHolder handoverViewHolder, final int position) {
        // The null check must come first because the status is compared with an int, which unboxes
        // it. A status of 1 blocks the toggle entirely and only shows the message.
        if(records.get(position).getHandoverStatus()!=null && records.get(position).getHandoverStatus()== 1){
            ToastUtils.showToastMessage(context, "You have already pending initiated handover. Click on Revoke to cancel.",Toast.LENGTH_SHORT);
        }else {
            if (records.get(position).isSelected()) {
                handoverViewHolder.checkBox.setChecked(false);
                records.get(position).setSelected(false);
            } else {
                records.get(position).setSelected(true);
                handoverViewHolder.checkBox.setChecked(true);
            }
            // Counts across the whole list, not just visible rows; e.g. with 3 records of which 2
            // were selected, selecting the third gives 3 == getItemCount(), so select-all is
            // reported true, while any deselection reports false.
            int size = 0;
            for (int i = 0; i < records.size(); i++) {
                if (records.get(i).isSelected()) {
                    size++;
                }
            }
            Logger.log(TAG, "onItemClick: size : " + size + " selectedTypeSize : " + getItemCount());
            if (size == getItemCount()) {
                // The listener is called without a null check, so it must be supplied in the
                // constructor.
                listener.onSelectAllChanged(true);
            } else {
                listener.onSelectAllChanged(false);
            }
        }
    }

    @Override
    public void onBindViewHolder(final HandoverViewHolder handoverViewHolder, final int position) {
        PendingHandoverListResponse.HandoverData handoverData = records.get(position);

        // Holders are reused, so alpha is reset here before the locked branch may dim the card
        // again.
        handoverViewHolder.cardView.setAlpha(1);

        Logger.log("Alex", "onBindViewHolder order.isSelected() :" + handoverData.isSelected());

        // The lambda captures this bind's position, which toggleSelection uses to index records.
        handoverViewHolder.cardView.setOnClickListener(new ClickListenerWrapper(view -> onItemClicked(handoverViewHolder, position, view)));

        // Selected rows always show ticked, even when a handover is initiated; only unselected
        // rows are dimmed and lose their click listener.
        if (handoverData.isSelected())
            handoverViewHolder.checkBox.setChecked(true);
        else if (handoverInitiated == 1) {
            handoverViewHolder.checkBox.setChecked(false);
            handoverViewHolder.cardView.setAlpha(0.3f);
            handoverViewHolder.cardView.setOnClickListener(null);
        }else {
            handoverViewHolder.checkBox.setChecked(false);
            handoverViewHolder.cardView.setCardBackgroundColor(Color.parseColor("#ffffff"));
        }
        // If reformatting yields null, the raw timestamp text is shown instead.
        String lastUpdatedTime = AppUtils.reformatDate(handoverData.getLast_updated_time(),"yyyy-MM-dd HH:mm:ss", "dd MMM, yyyy - HH:mm");

        if(lastUpdatedTime != null){
            handoverViewHolder.dateTime.setText(lastUpdatedTime);
        }else {
            handoverViewHolder.dateTime.setText(handoverData.getLast_updated_time());
        }
        // The amount is prefixed with the currency string resource and formatted with the device
        // locale.
        handoverViewHolder.totalAmount.setText(String.format(Locale.getDefault(), "%s %s", context.getResources().getString(R.string.Rs), handoverData.getAmount_received()));
        handoverViewHolder.partnerName.setText(handoverData.getB2b_name());
        handoverViewHolder.partnerType.setText(handoverData.getSample_collector_type());
    }

    @Override
    public HandoverViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View orderView = inflater.inflate(R.layout.handover_cash_item, viewGroup, false);
        return new HandoverViewHolder(orderView);
    }

    public void setData(PendingHandoverListResponse.Data data) {
        this.records = data.getRecords();
        this.handoverInitiated = data.getIsHandoverInitiated();
        // Whole-list refresh, since both the rows and the lock state may have changed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // records must be non-null; setData replaces it with whatever the response returns.
        return records.size();
    }

    public interface OnSelectionListener {
        void onSelectAllChanged(boolean isSelect);
    }

    public class HandoverViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView partnerName, partnerType, dateTime, totalAmount;
        CheckBox checkBox;
        public CardView cardView;

        HandoverViewHolder(View itemView) {
            super(itemView);

            partnerName = itemView.findViewById(R.id.id_partner_name);
            partnerType = itemView.findViewById(R.id.id_partner_type);
            dateTime = itemView.findViewById(R.id.id_date_time);
            totalAmount = itemView.findViewById(R.id.total_amount);
            checkBox = itemView.findViewById(R.id.id_item_checkbox);
            cardView = itemView.findViewById(R.id.handover_card_view);
        }

        @Override
        public void onClick(View v) { }
    }
}
