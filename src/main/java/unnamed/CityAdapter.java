/*
 * Backs a filterable city dropdown. allCities keeps the full list passed in, and filteredCities
 * holds the rows shown. CityFilter replaces filteredCities with the cities whose name contains the
 * typed text, ignoring case. getCount, getItem, getCity and getView all read filteredCities, so a
 * position always refers to the current filtered rows.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.CityListData;

import java.util.ArrayList;

public class CityAdapter extends BaseAdapter implements Filterable {

    private ArrayList<CityListData> allCities;
    private ArrayList<CityListData> filteredCities;
    private Context context;
    private AddOnFragment callback;
    private CityFilter filter = new CityFilter();


    public CityAdapter(Context context, ArrayList<CityListData> cities,AddOnFragment callback) {
        this.context = context;
        this.allCities = cities;
        // Starts as a separate copy, so the shown rows are not the same list object as allCities.
        this.filteredCities = new ArrayList<>(cities);
        this.callback =callback;
    }

    public CityListData getCity(int position) {
        return filteredCities.get(position);
    }

    @Override
    public int getCount() {
        return filteredCities.size();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public Object getItem(int position) {
        return filteredCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is not reused.
        convertView = LayoutInflater.from(context).inflate(R.layout.simple_dropdown_item_city, parent, false);

        TextView textView = convertView.findViewById(R.id.textViewPackage);

        textView.setText(filteredCities.get(position).getCityName());

        return convertView;
    }

    private class CityFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();

            // Null or empty text shows every city, and publishResults then makes filteredCities
            // the same list object as allCities.
            if (TextUtils.isEmpty(constraint)) {
                filterResults.values = allCities;
                filterResults.count = allCities.size();
            } else {
                ArrayList<CityListData> filteredList = new ArrayList<>();

                // The query is lowercased and trimmed, so "  PUN" becomes "pun" and matches
                // "Pune"; the city names are lowercased but not trimmed.
                String queryString = constraint.toString().toLowerCase().trim();

                for (CityListData loc : allCities) {
                    if (loc.getCityName().toLowerCase().contains(queryString)) {
                        filteredList.add(loc);
                    }
                }
                filterResults.values = filteredList;
                filterResults.count = filteredList.size();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filter delivers results on the main thread, where the list is swapped and the
            // dropdown is redrawn.
            filteredCities = (ArrayList<CityListData>) results.values;
            notifyDataSetChanged();
        }

    }
}
