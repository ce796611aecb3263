/*
 * Backs a filterable city dropdown in which cities keeps the full list and filteredCities holds
 * what the views show. Typing runs CityFilter, which matches city names by case-insensitive
 * substring in performFiltering and then, in publishResults, swaps filteredCities and refreshes
 * the list. Every position-based method (getCount, getItem, getCityAt, getView) reads
 * filteredCities, so a position always means a place in the current filtered view.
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

public class CityListAdapter extends BaseAdapter implements Filterable {

    private CityFilter cityFilter;
    private ArrayList<CityListData> cities;
    private ArrayList<CityListData> filteredCities;
    private Context context;
    private PackageSearchFragment selectionListener;


    public CityListAdapter(Context context, ArrayList<CityListData> cities, PackageSearchFragment selectionListener) {
        cityFilter = new CityFilter();
        this.context = context;
        // A null list becomes an empty one so counting and filtering need no null checks, and the
        // filtered copy starts out holding every city.
        this.cities = cities == null ? new ArrayList<CityListData>() : cities;
        this.filteredCities = new ArrayList<>(this.cities);
        this.selectionListener = selectionListener;
    }


    //gives the city at the given position of the filtered list
    public CityListData getCityAt(int position) {
        return filteredCities.get(position);
    }

    @Override
    public int getCount() {
        return filteredCities.size();
    }

    @Override
    public Filter getFilter() {
        return cityFilter;
    }

    @Override
    public Object getItem(int position) {
        return filteredCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the filtered list, so they change whenever the filter does.
        return position;
    }

    /**
     * Inflates a new row on each call instead of reusing convertView, and shows the name stored at
     * this filtered position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //as list is filtered with values typed so position needs to be matched with content here
        convertView = LayoutInflater.from(context).inflate(R.layout.simple_dropdown_item_city,
                parent, false);
        TextView textViewAddress = (TextView) convertView.findViewById(R.id.textViewPackage);
        textViewAddress.setText(this.filteredCities.get(position).getCityName());
        return convertView;

    }

    private class CityFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            Filter.FilterResults results = new Filter.FilterResults();
            // An empty constraint returns the full list itself rather than a copy, so after
            // publishResults filteredCities and cities are the same list object.
            if (TextUtils.isEmpty(constraint)) {
                results.values = cities;
                results.count = cities.size();
            } else {
                final ArrayList<CityListData> filteredCities = new ArrayList<>();
                // The pattern is lowercased and trimmed but names are only lowercased, so typing "
                // Ab " searches for "ab" and matches "Cab".
                final String filterPattern = constraint.toString().toLowerCase().trim();
                for (final CityListData city : cities) {
                    String cityName = city.getCityName().toLowerCase();
                    if (cityName.contains(filterPattern)) {
                        filteredCities.add(city);
                    }
                }
                results.values = filteredCities;
                results.count = filteredCities.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
            // Unchecked cast; performFiltering only ever stores an ArrayList<CityListData> in
            // values.
            filteredCities = ((ArrayList<CityListData>) results.values);
            notifyDataSetChanged();
        }
    }
}
