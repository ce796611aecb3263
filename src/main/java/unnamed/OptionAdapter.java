/*
 * Binds a list of local image paths to thumbnails that Glide loads from disk on each bind, without
 * its memory cache. A tap opens the photo through the host activity. The cross asks the same
 * activity to remove the entry, giving it the same list and answer field, and then removes the row
 * here. The host must be an AddPatientMerFormActivity, because both clicks cast to it.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tortarex.phlebo.AddPatientMerFormActivity;
import com.tortarex.phlebo.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Thumbnails of the photos attached to one MER question. A tap opens the photo
 * (AddPatientMerFormActivity.showImageDialog); the cross removes it together with its uploaded key in
 * the answer field (removeSelectedItem).
 */
public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.ImageHolder> {
    private final Activity activity;
    /**
     * This is the caller's own list, not a copy, so what the activity removes from it disappears
     * here too. A null argument gives a new empty list that the caller does not share.
     */
    private final ArrayList<String> imagePaths;
    private final EditText answerField;

    public OptionAdapter(Activity activity, ArrayList<String> imagePaths, EditText answerField) {
        this.activity = activity;
        this.imagePaths = imagePaths == null ? new ArrayList<>() : imagePaths;
        this.answerField = answerField;
    }

    /** Shows the list again after it changed. */
    public void show() {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mer_attachment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        Glide.with(activity).load(new File(imagePaths.get(position)))
                .apply(RequestOptions.skipMemoryCacheOf(true))
                .apply(RequestOptions.diskCacheStrategyOf(CacheOptions.DIALOG_STRATEGY))
                .into(holder.thumbnail);
        // The position is read at tap time, so the dialog opens on the photo now in that row.
        holder.thumbnail.setOnClickListener(v -> ((AddPatientMerFormActivity) activity)
                .showImageDialog(holder.getAdapterPosition(), imagePaths));
        holder.remove.setOnClickListener(v -> {
            int at = holder.getAdapterPosition();
            // A tap while the position is unknown, such as during a pending layout, is ignored
            // rather than removing the wrong photo.
            if (at == RecyclerView.NO_POSITION) return;
            ((AddPatientMerFormActivity) activity).removeSelectedItem(at, imagePaths, answerField);
            // Only this row is animated out. The rows below shift without being bound again, which
            // is why both handlers read the position when clicked.
            notifyItemRemoved(at);
        });
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final ImageView remove;

        ImageHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.mer_attachment_thumb);
            remove = itemView.findViewById(R.id.mer_attachment_remove);
        }
    }
}
