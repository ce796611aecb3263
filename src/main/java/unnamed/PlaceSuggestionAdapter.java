/*
 * Shows place predictions in a dropdown built from simple_dropdown_item. The constructor copies
 * the given list into the adapter, and getView relabels each row with its prediction's
 * description.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.PlaceAutoComplete;

import java.util.ArrayList;

/**
 * Place predictions of the address search dialogs; each row shows the place description.
 */
public class PlaceSuggestionAdapter extends ArrayAdapter<PlaceAutoComplete> {

    /**
     * The places list is copied, so later changes to the caller's list do not change the rows, and
     * a null list throws at once.
     */
    public PlaceSuggestionAdapter(Activity context, ArrayList<PlaceAutoComplete> places, Activity activity) {
        super(context, R.layout.simple_dropdown_item, new ArrayList<>(places));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView inflates or reuses the layout, whose root must be a TextView for this
        // cast, and the default text it sets from the item's toString is then replaced.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getPlaceDesc());
        return view;
    }
}
