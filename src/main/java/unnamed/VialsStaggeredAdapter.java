/*
 * Shows a caller's vial records as tiles built in code, each a vertical stack of the vial's name,
 * its barcode and a delete icon. The adapter keeps the caller's ArrayList itself, so a tap on a
 * tile's icon removes the record from the caller's list. It then tells RecyclerView which row
 * went, and calls the optional listener once the list has become empty.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.model.VialWiseHandoverResponse;

import java.util.ArrayList;

/**
 * The vials scanned so far (cap colour name and barcode), as tiles. A tile's remove icon takes
 * the vial out of the list; when the list becomes empty the listener is told (the barcode-wise
 * collection screen then leaves scan mode).
 */
public class VialsStaggeredAdapter extends RecyclerView.Adapter<VialsStaggeredAdapter.VialHolder> {

    /** Told when the last vial was removed. */
    public interface VialsItemListener {
        void onListEmpty();
    }

    private final Activity activity;
    /**
     * The same list object the caller passed in. Removals here change it for the caller as well.
     */
    private final ArrayList<VialWiseHandoverResponse.VialsDatum> vials;
    /**
     * May stay null, and then emptying the list goes unreported. It is read at click time, so
     * setting it after binding still takes effect.
     */
    private VialsItemListener listener;

    public VialsStaggeredAdapter(Activity activity, ArrayList<VialWiseHandoverResponse.VialsDatum> vials) {
        this.activity = activity;
        this.vials = vials;
    }

    public void setListener(VialsItemListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public VialHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The tile is built in code with no layout file and no view ids. Its three views are
        // handed straight to the holder, so binding needs no lookups.
        LinearLayout tile = new LinearLayout(activity);
        tile.setOrientation(LinearLayout.VERTICAL);
        tile.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView name = new TextView(activity);
        TextView barcode = new TextView(activity);
        ImageView remove = new ImageView(activity);
        remove.setImageResource(android.R.drawable.ic_menu_delete);
        tile.addView(name);
        tile.addView(barcode);
        tile.addView(remove);
        return new VialHolder(tile, name, barcode, remove);
    }

    @Override
    public void onBindViewHolder(@NonNull VialHolder holder, int position) {
        VialWiseHandoverResponse.VialsDatum vial = vials.get(position);
        holder.name.setText(vial.getVialName());
        holder.barcode.setText(vial.getTortarexBarcode());
        // A new listener is set on every bind. It replaces the one left from the item this
        // recycled tile showed before.
        holder.remove.setOnClickListener(new ClickListenerWrapper(v -> {
            // The position is read at click time, not captured at bind time. An earlier removal
            // shifts the rows: with tiles 0, 1 and 2, removing 0 turns the old tile 2 into
            // position 1, and getAdapterPosition returns 1.
            int at = holder.getAdapterPosition();
            // A tile that is already being removed reports NO_POSITION (-1), for example on a
            // second tap during its removal animation. Skipping it avoids vials.remove(-1), which
            // would throw.
            if (at == RecyclerView.NO_POSITION) return;
            vials.remove(at);
            // Called after the list removal so that the adapter's count already agrees. The other
            // tiles keep their holders.
            notifyItemRemoved(at);
            // Only the removal that leaves the list empty fires this, and only when a listener is
            // set.
            if (vials.isEmpty() && listener != null) listener.onListEmpty();
        }));
    }

    @Override
    public int getItemCount() {
        // A null list shows no tiles.
        return vials == null ? 0 : vials.size();
    }

    static class VialHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView barcode;
        final ImageView remove;

        VialHolder(LinearLayout tile, TextView name, TextView barcode, ImageView remove) {
            super(tile);
            this.name = name;
            this.barcode = barcode;
            this.remove = remove;
        }
    }
}
