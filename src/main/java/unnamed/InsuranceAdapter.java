/*
 * Shows one PDF icon per entry of a document-string list shared by reference with the caller, and
 * forwards taps to the host activity. The activity is cast to AddPatientMerFormActivity, so these
 * clicks work only when hosted there. A removal runs the activity's removeItem on the shared list
 * and the item field; this adapter then animates the row out.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.AddPatientMerFormActivity;
import com.tortarex.phlebo.R;

import java.util.ArrayList;

/**
 * The PDF documents attached to one MER question. A tap shows the document
 * (AddPatientMerFormActivity.showPdf); the cross removes it together with its uploaded key in the
 * item field (removeItem).
 */
public class InsuranceAdapter extends RecyclerView.Adapter<InsuranceAdapter.DocumentHolder> {
    private final Activity activity;
    private final ArrayList<String> documents;
    private final EditText itemField;

    public InsuranceAdapter(Activity activity, ArrayList<String> documents, EditText itemField) {
        this.activity = activity;
        // A null list is replaced by a new empty one, which the caller does not hold, so later
        // additions by the caller will not show here.
        this.documents = documents == null ? new ArrayList<>() : documents;
        this.itemField = itemField;
    }

    /** Shows the list again after it changed. */
    public void show() {
        // Rebinds every row; use it after changes other than a single removal.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DocumentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DocumentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mer_attachment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DocumentHolder holder, int position) {
        holder.thumbnail.setImageResource(R.drawable.mer_pdf_document);
        holder.thumbnail.setOnClickListener(v -> {
            // The position is read when tapped, so it matches the list after earlier removals;
            // NO_POSITION is ignored.
            int at = holder.getAdapterPosition();
            if (at == RecyclerView.NO_POSITION) return;
            ((AddPatientMerFormActivity) activity).showPdf(documents.get(at));
        });
        holder.remove.setOnClickListener(v -> {
            int at = holder.getAdapterPosition();
            if (at == RecyclerView.NO_POSITION) return;
            ((AddPatientMerFormActivity) activity).removeItem(at, documents, itemField);
            // RecyclerView expects getItemCount to be one lower when this runs. It relies on
            // removeItem having already removed the entry from this same list.
            notifyItemRemoved(at);
        });
    }

    @Override
    public int getItemCount() {
        return documents.size();
    }

    static class DocumentHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final ImageView remove;

        DocumentHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.mer_attachment_thumb);
            remove = itemView.findViewById(R.id.mer_attachment_remove);
        }
    }
}
