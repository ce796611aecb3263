package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.KYCDocumentResponse;

import java.util.ArrayList;

/**
 * Written for this build from its caller (PpmcKycActivity): lists the KYC documents uploaded so
 * far, one row each with the document name and the ticked or pending mark of its status, in the
 * row layout the booking-flow steps use.
 */
public class KycItemAdapter extends RecyclerView.Adapter<KycItemAdapter.KycViewHolder> {

    private final LayoutInflater inflater;
    private final ArrayList<KYCDocumentResponse.Docs> docs;

    public KycItemAdapter(Activity activity, ArrayList<KYCDocumentResponse.Docs> docs) {
        this.inflater = LayoutInflater.from(activity);
        // The caller's list: it adds to it and calls notifyDataSetChanged.
        this.docs = docs;
    }

    static class KycViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView, statusView;
        TextView nameView;

        KycViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.document_image_type);
            nameView = itemView.findViewById(R.id.document_type_name);
            statusView = itemView.findViewById(R.id.document_type_status);
        }
    }

    @NonNull
    @Override
    public KycViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new KycViewHolder(inflater.inflate(R.layout.item_view_documentation, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull KycViewHolder holder, int position) {
        KYCDocumentResponse.Docs doc = docs.get(position);
        holder.nameView.setText(doc.getDoc_name());
        holder.iconView.setImageResource(R.drawable.ppmc_id_card_color_icon);
        holder.statusView.setImageResource("true".equalsIgnoreCase(doc.getDoc_status())
                ? R.drawable.ppmc_check_icon : R.drawable.ppmc_arrow_right_icon);
    }

    @Override
    public int getItemCount() {
        return docs == null ? 0 : docs.size();
    }
}
