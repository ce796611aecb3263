/*
 * Shows a booking's customers as checkable cards and stores each customer's selected flag on that
 * customer's list item. Binding reads the flag back to restore the checkbox, divider and
 * background. A tap on the card toggles the checkbox, so both inputs reach onCustomerCheckChanged.
 * That method stores the flag, reports it to the optional listener and recolours the card.
 * Checking is refused when it would leave no customer unselected.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.common.CustomizeFontView;
import com.tortarex.phlebo.model.CustomerInfo;

import java.util.ArrayList;

/**
 * RescheduleCustomerAdapter.java
 * <p>
 * Displays the customers of a booking so that some of them can be selected for rescheduling.
 *
 */

public class RescheduleCustomerAdapter extends RecyclerView.Adapter<RescheduleCustomerAdapter.CustomerViewHolder>
{
    private final Activity activity;

    /**
     * The caller's list, held as given; selection flags are written onto its items.
     */
    private final ArrayList<CustomerInfo.Booking> customers;

    private final LayoutInflater inflater;

    /**
     * May be null, in which case selection changes are only stored.
     */
    private OnCustomerSelectionListener listener;

    public RescheduleCustomerAdapter(Activity activity, ArrayList<CustomerInfo.Booking> customers, OnCustomerSelectionListener listener)
    {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.customers = customers;
        this.listener = listener;
    }

    private void onCustomerCheckChanged(int position, CustomerViewHolder holder, CompoundButton checkBoxView, boolean checked)
    {
        if (checked)
        {
            // canCheck becomes true if any customer other than this one is still unselected. With
            // three customers and two already selected, checking the third finds none, and a
            // single-customer list can never be checked.
            boolean canCheck = false;
            for (int index = 0; index < customers.size(); index++)
            {
                if (index != position && !customers.get(index).isCustomerSelected())
                {
                    canCheck = true;
                }
            }

            if (!canCheck)
            {
                DialogUtils.showMessageDialog(activity, "All customers cannot be rescheduled together through this option. Select Reschedule booking option.");
                // Unchecking fires the same listener, which runs this method again with checked
                // false: it stores false, notifies the listener and restores the white card before
                // this call returns.
                holder.checkBox.setChecked(false);
                return;
            }
        }

        customers.get(position).setCustomerSelected(checked);

        if (listener != null)
        {
            listener.onCustomerSelectionChanged(position, checked);
        }

        if (checked)
        {
            holder.verticalDivider.setVisibility(View.VISIBLE);
            // Uses the same colours as onBindViewHolder, so a rebound card matches its stored
            // state.
            holder.cardLayout.setBackgroundColor(Color.parseColor("#EAF4FD"));
        } else
        {
            holder.verticalDivider.setVisibility(View.INVISIBLE);
            holder.cardLayout.setBackgroundColor(Color.WHITE);
        }
    }

    private static void toggleCheckbox(CustomerViewHolder holder, View view)
    {
        // Goes through setChecked so the checked-change listener handles a card tap exactly like a
        // checkbox tap.
        holder.checkBox.setChecked(!holder.checkBox.isChecked());
    }

    @Override
    public void onBindViewHolder(@NonNull CustomerViewHolder holder, final int position)
    {
        Logger.log("DebugTag", "onBindviewHolder");

        holder.nameText.setText(customers.get(position).getCustomername());
        holder.ageText.setText(customers.get(position).getCustomergender() + "/" + customers.get(position).getCustomerage() + " Years");
        // A recycled holder still carries the listener of its previous position
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(customers.get(position).isCustomerSelected());
        holder.verticalDivider.setVisibility(customers.get(position).isCustomerSelected() ? View.VISIBLE : View.INVISIBLE);
        holder.cardLayout.setBackgroundColor(customers.get(position).isCustomerSelected() ? Color.parseColor("#EAF4FD") : Color.WHITE);

        // The lambda keeps the position passed to this bind call.
        holder.checkBox.setOnCheckedChangeListener((checkBoxView, isChecked) -> onCustomerCheckChanged(position, holder, checkBoxView, isChecked));
        holder.cardLayout.setOnClickListener(v -> toggleCheckbox(holder, v));
    }

    @NonNull
    @Override
    public CustomerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = inflater.inflate(R.layout.customer_list_item_layout, parent, false);
        return new CustomerViewHolder(view);
    }

    @Override
    public int getItemCount()
    {
        return customers.size();
    }

    public class CustomerViewHolder extends RecyclerView.ViewHolder
    {

        CheckBox checkBox;
        CustomizeFontView nameText;
        CustomizeFontView ageText;
        View verticalDivider;
        LinearLayout cardLayout;

        public CustomerViewHolder(@NonNull View itemView)
        {
            super(itemView);
            checkBox = itemView.findViewById(R.id.id_reschedule_customer_checkbox);
            nameText = itemView.findViewById(R.id.id_reschedule_customer_name);
            ageText = itemView.findViewById(R.id.id_reschedule_customer_age);
            verticalDivider = itemView.findViewById(R.id.id_customer_view_vertical);
            cardLayout = itemView.findViewById(R.id.layout_card_view);
        }
    }

    /**
     * Receives the position and new state after each stored change, including the false state set
     * when a check is refused.
     */
    public interface OnCustomerSelectionListener
    {
        void onCustomerSelectionChanged(int position, boolean checked);
    }
}
