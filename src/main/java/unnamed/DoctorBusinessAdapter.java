/*
 * Backs a ListView with doctor business entries. Each row shows a doctor's full name, a person's
 * name, a collection time and an amount prefixed with a currency string. A null list is replaced
 * by an empty one in both the constructor and setItems, so getCount and getItem never see null.
 * getView reuses convertView when one is handed back and inflates a row otherwise.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.IncentiveListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Written for this build (the original adapter is not in the sources): rows of the doctor business
 * list (IncentiveListFragment): doctor's name, business person, collection time and amount.
 */
public class DoctorBusinessAdapter extends BaseAdapter {

    private final Activity activity;
    private List<IncentiveListResponse.Doctor_business_list> items;

    public DoctorBusinessAdapter(Activity activity, List<IncentiveListResponse.Doctor_business_list> items) {
        this.activity = activity;
        this.items = items == null ? new ArrayList<>() : items;
    }

    public void setItems(List<IncentiveListResponse.Doctor_business_list> items) {
        // No notifyDataSetChanged is called here, so the caller must notify for the list to
        // redraw.
        this.items = items == null ? new ArrayList<>() : items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.doctor_business_item, parent, false);
        IncentiveListResponse.Doctor_business_list item = items.get(position);
        StringBuilder name = new StringBuilder();
        // Joins the first, middle and last name, skipping null or blank parts and trimming the
        // rest. For example, "A", null and " B " give "A B".
        for (String part : new String[]{item.getName(), item.getMiddle_name(), item.getLast_name()}) {
            if (part != null && !part.trim().isEmpty()) {
                name.append(name.length() > 0 ? " " : "").append(part.trim());
            }
        }
        ((TextView) row.findViewById(R.id.id_doctor_name)).setText(name.toString());
        ((TextView) row.findViewById(R.id.id_bd_person_name)).setText(item.getBd_person_name());
        ((TextView) row.findViewById(R.id.id_collection_time)).setText(item.getSample_collection_time());
        ((TextView) row.findViewById(R.id.id_business_amount)).setText(
                String.format("%s %s", activity.getString(R.string.Rs), item.getAmount()));
        return row;
    }
}
