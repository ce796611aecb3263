/*
 * Lists vials as rows with a name, a quantity, and plus and minus buttons that edit the quantity
 * in place. Each bind writes the quantity into the row and attaches click listeners. These
 * listeners read the number back from the text view, check it, and write the new value to both the
 * view and the ManualVialData at the row's current adapter position. The holder also has its own
 * click handler, with a simpler rule that has no upper bound.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.ManualVialData;

import java.util.ArrayList;

public class VialManualAdapter extends RecyclerView.Adapter<VialManualAdapter.VialViewHolder> {

    Activity activity;
    AlertDialog.Builder dialogBuilder;
    /**
     * Edited in place by the buttons; clearItems swaps in a new empty list rather than emptying
     * this one.
     */
    private ArrayList<ManualVialData> vials;

    public VialManualAdapter(Activity activity, ArrayList<ManualVialData> vials) {
        this.activity = activity;
        this.vials = vials;
    }

    /**
     * Does not notify, so call notifyItemsChanged afterwards to make the rows match the new size
     * of zero.
     */
    public void clearItems() {
        vials = new ArrayList<>();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void notifyItemsChanged() {
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(VialViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The quantity becomes text here, and the click handlers later parse that text back as the
        // current count, so it must stay a plain integer.
        holder.quantityView.setText("" + vials.get(holder.getAdapterPosition()).getQuantity());
        holder.itemNameView.setText(vials.get(holder.getAdapterPosition()).getItemName());

        // A view keeps one click listener, so after each bind these listeners, not the holder's
        // onClick, handle taps on this row.
        holder.plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int count = Integer.parseInt(holder.quantityView.getText().toString());
                // A negative shown count is left as it is; plus does nothing then.
                if (count >= 0) {
                    ++count;
                    // Example with a threshold of 3: a shown 3 becomes 4, so the dialog shows, the
                    // text resets to 3 and the stored quantity is unchanged; a shown 2 becomes 3
                    // and is saved.
                    if (count > vials.get(holder.getAdapterPosition()).getThreshold()) {
                        DialogUtils.showMessageDialog(activity, "You cannot enter more than " + vials.get(holder.getAdapterPosition()).getThreshold() + " quantity");
                        holder.quantityView.setText(String.valueOf(vials.get(holder.getAdapterPosition()).getThreshold()));
                        return;
                    }
                    holder.quantityView.setText(String.valueOf(count));
                    vials.get(holder.getAdapterPosition()).setQuantity(count);
                }
            }
        });

        holder.minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String value = holder.quantityView.getText().toString();
                int count = Integer.parseInt(value);
                // The position is read at click time, so the row edits the vial it currently
                // shows, even after the rows shift.
                --count;

                // Example: at 0, minus gives -1, so a dialog shows and the text is set back to 0
                // with the model untouched; at 2 the text and model both become 1.
                if (count < 0) {
                    DialogUtils.showMessageDialog(activity, "Please enter valid quantity");
                    holder.quantityView.setText(String.valueOf(0));
                    return;
                }
                holder.quantityView.setText(String.valueOf(count));
                vials.get(holder.getAdapterPosition()).setQuantity(count);
            }
        });
    }

    @Override
    public VialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vial_manual_item, parent, false);
        dialogBuilder = new AlertDialog.Builder(activity);
        return new VialViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return vials.size();
    }

    public class VialViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView quantityView;
        private final TextView plusButton;
        private final TextView itemNameView;
        private final TextView minusButton;


        public VialViewHolder(View view) {
            super(view);
            itemNameView = view.findViewById(R.id.id_cart_list_item_name);
            quantityView = view.findViewById(R.id.id_vial_sst_count);
            minusButton = view.findViewById(R.id.id_vial_sst_minus);
            plusButton = view.findViewById(R.id.id_vial_sst_plus);

            // Each button gets its own ClickListenerWrapper built around this holder.
            plusButton.setOnClickListener(new ClickListenerWrapper(this));
            minusButton.setOnClickListener(new ClickListenerWrapper(this));
        }

        @Override
        public void onClick(View view) {

            // Comparing against the stored views decides which button was tapped; any other view
            // falls through with no effect.
            if (view == plusButton) {

                int count = Integer.parseInt(quantityView.getText().toString());
                // Only the zero floor is checked here; no threshold limits the increase.
                if (count >= 0) {
                    ++count;

                    quantityView.setText(String.valueOf(count));
                    vials.get(VialViewHolder.this.getAdapterPosition()).setQuantity(count);
                }
            } else if (view == minusButton) {
                String value = quantityView.getText().toString();
                int count = Integer.parseInt(value);
                --count;

                // Below zero, the text is reset to 0 and a toast appears; the stored quantity is
                // not touched.
                if (count < 0) {
                    ToastUtils.showToastMessage(activity, "Please enter valid value", Toast.LENGTH_SHORT);
                    quantityView.setText(String.valueOf(0));
                    return;
                }

                quantityView.setText(String.valueOf(count));
                vials.get(VialViewHolder.this.getAdapterPosition()).setQuantity(count);
            }
        }
    }
}
