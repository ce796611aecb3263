/*
 * Spinner adapter that reads its rows from its own list field instead of ArrayAdapter's internal
 * storage, which the constructor leaves empty; getCount and getItem are overridden for that
 * reason. Both getView and getDropDownView take the row that ArrayAdapter inflates from
 * simple_dropdown_item and pass it to bind, which sets the text chosen by labelOf.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.FindCustomerAddressResponse;

import java.util.ArrayList;

/**
 * Spinner of the customer's saved addresses. The first entry is the "select" placeholder and,
 * once addresses are loaded, the last one is "add new address"; both are empty AddressInfo rows.
 */
public class AddressInfoAdapter extends ArrayAdapter<FindCustomerAddressResponse.AddressInfo> {

    private ArrayList<FindCustomerAddressResponse.AddressInfo> addresses;

    public AddressInfoAdapter(Activity activity, ArrayList<FindCustomerAddressResponse.AddressInfo> addresses) {
        super(activity, R.layout.simple_dropdown_item);
        this.addresses = addresses;
    }

    public void updateAddresses(ArrayList<FindCustomerAddressResponse.AddressInfo> addresses) {
        this.addresses = addresses;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the spinner can be built before any addresses
        // arrive.
        return addresses == null ? 0 : addresses.size();
    }

    @Override
    public FindCustomerAddressResponse.AddressInfo getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(position, super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(position, super.getDropDownView(position, convertView, parent));
    }

    /**
     * The cast assumes the root view of simple_dropdown_item is a TextView.
     */
    private View bind(int position, View view) {
        ((TextView) view).setText(labelOf(position));
        return view;
    }

    private String labelOf(int position) {
        if (position == 0) {
            return getContext().getString(R.string.select_address);
        }
        // Position 0 is checked first, so a list of one row always shows the placeholder. A last
        // row is labelled as the add-new entry only when it has no user address id.
        if (position == getCount() - 1 && getItem(position).getUserAddressId() == null) {
            return getContext().getString(R.string.add_new_address);
        }
        FindCustomerAddressResponse.AddressInfo info = getItem(position);
        StringBuilder text = new StringBuilder();
        // Non-blank parts are trimmed and joined with ", ". For example, house "12", address " MG
        // Road ", a blank sub-locality, a null locality, city "Pune" and pincode "411001" give
        // "12, MG Road, Pune, 411001".
        for (String part : new String[]{info.getHouseNumber(), info.getAddress(), info.getSubLocality(), info.getLocality(), info.getCity(), info.getPincode()}) {
            if (part != null && !part.trim().isEmpty()) {
                if (text.length() > 0) text.append(", ");
                text.append(part.trim());
            }
        }
        return text.toString();
    }
}
