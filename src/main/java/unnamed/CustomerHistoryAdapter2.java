/*
 * Binds a list of customer entries to RecyclerView rows, each showing a value and a name on a card
 * whose background colour comes from the entry's colour code. The constructor builds one
 * LayoutInflater from the given context. onCreateViewHolder inflates rows with it, the view holder
 * looks up the three views once, and onBindViewHolder fills them for each position. The row count
 * reads the list's size directly, so the list must not be null.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.CustomerDatum;

import java.util.List;

/**
 * Keeps the caller's list itself, so anyone changing that list must notify the adapter.
 */
public class CustomerHistoryAdapter2 extends RecyclerView.Adapter<CustomerHistoryAdapter2.CustomerHistoryViewHolder> {

    /**
     * Built once in the constructor, so each row inflation reuses the same inflater.
     */
    private final LayoutInflater inflater;
    private Context context;
    private List<CustomerDatum> customers;

    public CustomerHistoryAdapter2(Context context, List<CustomerDatum> customers) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.customers = customers;

    }


    @Override
    public void onBindViewHolder(@NonNull CustomerHistoryViewHolder holder, int position) {
        // Null and empty values both take the else branch and clear the text, so a recycled row
        // never keeps the previous customer's value.
        if(customers.get(position).getValue() != null &&
                !customers.get(position).getValue().isEmpty()) {
            holder.valueText.setText(customers.get(position).getValue());
        } else {
            holder.valueText.setText("");
        }

        if(customers.get(position).getName() != null &&
                !customers.get(position).getName().isEmpty()) {
            holder.nameText.setText(customers.get(position).getName());
        } else {
            holder.nameText.setText("");
        }
        // Color.parseColor throws IllegalArgumentException on unknown or malformed colour strings,
        // so every colorcode must parse, for example "#RRGGBB".
        holder.cardLayout.setBackgroundColor(Color.parseColor(customers.get(position).getColorcode()));
    }


    @NonNull
    @Override
    public CustomerHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false lets RecyclerView attach the view itself; the parent only supplies layout
        // params.
        View view = inflater.inflate(R.layout.customer_history_list_item, parent, false);
        return new CustomerHistoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The list is read without a null check, so it must be non-null from construction on.
        return customers.size();
    }



    public class CustomerHistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        LinearLayout cardLayout;
        TextView valueText;
        TextView nameText;


        /**
         * The lookups happen once per holder, so onBindViewHolder only sets text and colour.
         */
        CustomerHistoryViewHolder(View itemView) {
            super(itemView);
            valueText = (TextView) itemView.findViewById(R.id.txtValue);
            nameText = (TextView) itemView.findViewById(R.id.txtName);
            cardLayout = (LinearLayout) itemView.findViewById(R.id.cardCustomerHistory);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
