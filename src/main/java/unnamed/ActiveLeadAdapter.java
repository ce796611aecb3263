/*
 * Shows active lead records in a RecyclerView, one row per record with its name, contact number
 * and freeze end time. Each row has a copy icon that puts the row's contact number on the
 * clipboard and shows a "Copied" toast. The adapter keeps the list reference it was given, so the
 * caller's changes appear only after the adapter is notified.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.GetActiveLeadResponse;

import java.util.List;

public class ActiveLeadAdapter extends RecyclerView.Adapter<ActiveLeadAdapter.LeadViewHolder> {

    private boolean initialized = false;

    Activity activity;
    List<GetActiveLeadResponse.Datum> leads ;
    private LayoutInflater inflater;

    public ActiveLeadAdapter(Activity activity, List<GetActiveLeadResponse.Datum> leads) {
        this.leads = leads;
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        // Item ids come from getItemId, which returns the position itself.
        setHasStableIds(true);
    }

    /**
     * Replaces the clipboard's primary clip with the number as plain text labelled "label", then
     * shows a short "Copied" toast on the stored activity.
     */
    public void copyToClipboard(String number) {

        ClipboardManager clipboard =
                (ClipboardManager) activity.getSystemService(
                        Context.CLIPBOARD_SERVICE
                );

        ClipData clip = ClipData.newPlainText(
                "label",
                number
        );

        clipboard.setPrimaryClip(clip);

        ToastUtils.showToastMessage(
                activity,
                "Copied",
                Toast.LENGTH_SHORT
        );
    }

    @Override
    public void onBindViewHolder(LeadViewHolder holder, @SuppressLint("RecyclerView") int position) {

        holder.nameView.setText(leads.get(position).getName());
        holder.contactView.setText(leads.get(position).getContactNumber());
        holder.dateTimeView.setText(leads.get(position).getLeadFreezeEndTime());

        // Each bind sets a new listener, replacing the one left from this holder's earlier bind.
        holder.copyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the number back from the row's TextView, trimmed, so it copies what this
                // row shows.
                copyToClipboard(holder.contactView.getText().toString().trim());
            }
        });

    }

    @Override
    public LeadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.active_lead_list_item, parent, false);
        return new LeadViewHolder(view);

    }

    @Override
    public int getItemCount() {
        return leads.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused for the same position.
        return position;
    }

    class LeadViewHolder extends RecyclerView.ViewHolder {

        TextView nameView,dateTimeView,contactView;
        ImageView copyImage;

        LeadViewHolder(View v) {

            super(v);
            nameView = (TextView) v.findViewById(R.id.tvName);
            contactView = (TextView) v.findViewById(R.id.tvContactNo);
            dateTimeView = (TextView) v.findViewById(R.id.tvDateTime);
            copyImage = (ImageView) v.findViewById(R.id.imgCopy);
        }
    }
}
