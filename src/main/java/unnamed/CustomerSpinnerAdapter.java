/*
 * Feeds a Spinner from its own customer list rather than from ArrayAdapter's internal one, since
 * getCount and getItem read that list. Both the closed view and the drop-down rows come from
 * ArrayAdapter's inflated layout and then have their text replaced by bind. setItems, update and
 * updateList all swap the list and notify, so the spinner redraws with the new data.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.FindCustomerResponse;

import java.util.ArrayList;

/**
 * Spinner of the customers found for a mobile number; each row shows the name (and age when known).
 */
public class CustomerSpinnerAdapter extends ArrayAdapter<FindCustomerResponse.Customer> {

    private ArrayList<FindCustomerResponse.Customer> customers;

    public CustomerSpinnerAdapter(Activity activity, ArrayList<FindCustomerResponse.Customer> customers) {
        // The parent receives the row layout but no items, and its internal list stays empty. That
        // is why getCount and getItem are overridden.
        super(activity, R.layout.simple_dropdown_item);
        this.customers = customers;
    }

    public void setItems(ArrayList<FindCustomerResponse.Customer> customers) {
        this.customers = customers;
        notifyDataSetChanged();
    }

    public void update(ArrayList<FindCustomerResponse.Customer> customers) {
        setItems(customers);
    }

    public void updateList(ArrayList<FindCustomerResponse.Customer> customers) {
        setItems(customers);
    }

    @Override
    public int getCount() {
        return customers == null ? 0 : customers.size();
    }

    @Override
    public FindCustomerResponse.Customer getItem(int position) {
        return customers.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(position, super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(position, super.getDropDownView(position, convertView, parent));
    }

    private View bind(int position, View view) {
        FindCustomerResponse.Customer customer = getItem(position);
        String name = customer.getCustomer_name() == null ? "" : customer.getCustomer_name();
        String age = customer.getCustomer_age();
        ((TextView) view).setText(age == null || age.isEmpty() ? name : name + " (" + age + ")");
        return view;
    }
}
