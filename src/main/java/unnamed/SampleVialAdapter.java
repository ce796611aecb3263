/*
 * Feeds an ExpandableListView from a list of bookings. Each group row shows the booking id after a
 * string resource prefix, and each child row shows one customer's title-cased name above their
 * vials, one "name - barcode" per line. A null list in the response is treated as empty: the
 * constructor does this for bookings and customers() does it for each booking's customers, so
 * counts and views never meet null. Rows use the platform's two simple expandable list layouts and
 * are reused through convertView.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.VialWiseHandoverResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Written for this build (the original class is not in the sources): the vial-wise view of a
 * handover (HandoverVialsWiseFragment). Each booking is a group; its children are the booking's
 * customers, each with the vials (name and barcode) collected from them.
 */
public class SampleVialAdapter extends BaseExpandableListAdapter {

    private final Activity activity;
    /**
     * Never null after construction; a null argument becomes an empty list, which gives zero
     * groups.
     */
    private final List<VialWiseHandoverResponse.SampleVialDatum> bookings;

    public SampleVialAdapter(Activity activity, List<VialWiseHandoverResponse.SampleVialDatum> bookings) {
        this.activity = activity;
        this.bookings = bookings != null ? bookings : new ArrayList<>();
    }

    /**
     * Reads the booking's customers on each call, so getChildrenCount, getChild and getChildView
     * all see the same list. A null list yields a fresh empty one and so zero children.
     */
    private List<VialWiseHandoverResponse.CustomerDetail> customers(int group) {
        List<VialWiseHandoverResponse.CustomerDetail> list = bookings.get(group).getCustomerDetail();
        return list != null ? list : new ArrayList<>();
    }

    @Override
    public int getGroupCount() {
        return bookings.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return customers(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return bookings.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return customers(groupPosition).get(childPosition);
    }

    /**
     * Ids are just positions, and hasStableIds reports false, so an id carries no identity beyond
     * the current order.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled view was inflated from the same layout, so text1 is always present in it.
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(
                activity.getString(R.string.booking_id_str) + bookings.get(groupPosition).getBookingId());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(android.R.layout.simple_expandable_list_item_2, parent, false);
        VialWiseHandoverResponse.CustomerDetail customer = customers(groupPosition).get(childPosition);
        ((TextView) view.findViewById(android.R.id.text1)).setText(AppUtils.toTitleCase(customer.getCustomerName()));
        StringBuilder vials = new StringBuilder();
        if (customer.getVialsData() != null) {
            for (VialWiseHandoverResponse.VialsDatum vial : customer.getVialsData()) {
                // A newline goes before every vial except the first, so two vials give "A - 1", a
                // line break, then "B - 2", with no break at the end.
                if (vials.length() > 0) vials.append('\n');
                vials.append(vial.getVialName()).append(" - ").append(vial.getTortarexBarcode());
            }
        }
        ((TextView) view.findViewById(android.R.id.text2)).setText(vials);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children cannot be selected; the rows only display data.
        return false;
    }
}
