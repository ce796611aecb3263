/*
 * RecyclerView adapter whose rows are built in code, a label above a number box, rather than from
 * a layout. Binding writes the booking's current share into the box. Each later edit goes from the
 * holder's TextWatcher to the listener, with the row's adapter position and the dialog given at
 * construction. A bound flag stops the text set during binding from being reported as an edit.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.model.UpdateBillingDetailsResponse;

import java.util.ArrayList;

/**
 * The rows of the partial-reschedule dialog: one per rescheduled booking (customer, order, price)
 * with a box for the share of the paid balance moved to it. Every edit is reported to the listener
 * (SummaryFragment, ProcessPaymentNewActivity), which keeps the shares and the remaining balance.
 */
public class AmountShareDialog extends RecyclerView.Adapter<AmountShareDialog.ShareHolder> {

    /** A share typed for the booking at adapterPosition of the dialog. */
    public interface AmountShareListener {
        /**
         * sharedAmount is the raw box text and is "" when the box is cleared. adapterPosition
         * indexes the rescheduled-booking list the adapter was built from.
         */
        void onAmountShareChanged(String sharedAmount, int adapterPosition, Dialog dialog);
    }

    private final Activity activity;
    private final ArrayList<UpdateBillingDetailsResponse.RescheduledBookingDetails> bookings;
    private final Dialog dialog;
    private AmountShareListener listener;

    public AmountShareDialog(Activity activity, UpdateBillingDetailsResponse.UpdateBillingDetails details, Dialog dialog) {
        this.activity = activity;
        // A null list in the details becomes an empty one, so getItemCount gives 0 instead of
        // failing.
        this.bookings = details.getRescheduledBookingDetails() == null ? new ArrayList<>() : details.getRescheduledBookingDetails();
        this.dialog = dialog;
    }

    public void setListener(AmountShareListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ShareHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView label = new TextView(activity);
        EditText amount = new EditText(activity);
        // TYPE_CLASS_NUMBER without decimal or sign flags asks for a digits-only keyboard.
        amount.setInputType(InputType.TYPE_CLASS_NUMBER);
        amount.setHint("Amount");
        row.addView(label);
        row.addView(amount);
        return new ShareHolder(row, label, amount);
    }

    @Override
    public void onBindViewHolder(@NonNull ShareHolder holder, int position) {
        UpdateBillingDetailsResponse.RescheduledBookingDetails booking = bookings.get(position);
        holder.label.setText(String.format("%s (%s, %s) - Order %s, %s", booking.getCustomerName(), booking.getCustomerAge(),
                booking.getCustomerGender(), booking.getOrderId(),
                String.format(activity.getString(com.tortarex.phlebo.R.string.rupees_sign_with_amount), booking.getOrderPrice())));
        // setText fires afterTextChanged at once, so clearing bound around it keeps a recycled row
        // from reporting the old or stored amount as a new edit. The adapter does not keep typed
        // text itself, so a rebound row shows getAmountShare() again, or an empty box when that is
        // null.
        holder.bound = false;
        holder.amount.setText(booking.getAmountShare() == null ? "" : booking.getAmountShare());
        holder.bound = true;
    }

    @Override
    public int getItemCount() {
        return bookings.size();
    }

    class ShareHolder extends RecyclerView.ViewHolder implements TextWatcher {
        final TextView label;
        final EditText amount;
        boolean bound;

        ShareHolder(LinearLayout row, TextView label, EditText amount) {
            super(row);
            this.label = label;
            this.amount = amount;
            // The watcher is added once per holder here, not on each bind, so recycled rows never
            // stack listeners.
            amount.addTextChangedListener(this);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Nothing is reported when there is no listener, or when the holder has no adapter
            // position, for example while it is being removed.
            if (bound && listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onAmountShareChanged(s.toString(), getAdapterPosition(), dialog);
            }
        }
    }
}
