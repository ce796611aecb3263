package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortarex.phlebo.R;

/**
 * Written for this build (the original adapter is not in the sources): rows of the drawer's flat
 * list. Each row shows a title from navigation_items and the drawable named at the same index of
 * navigation_items_icons.
 */
public class NavigationItemAdapter extends BaseAdapter {

    private final Activity activity;
    private final String[] titles;
    private final String[] icons;

    public NavigationItemAdapter(Activity activity, String[] titles, String[] icons) {
        this.activity = activity;
        this.titles = titles;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.navigation_list_item, parent, false);
        ((TextView) row.findViewById(R.id.id_navigation_item_title)).setText(titles[position]);
        ImageView icon = row.findViewById(R.id.id_navigation_item_icon);
        int iconId = position < icons.length
                ? activity.getResources().getIdentifier(icons[position], "drawable", activity.getPackageName()) : 0;
        if (iconId != 0) {
            icon.setImageResource(iconId);
        } else {
            icon.setImageDrawable(null);
        }
        return row;
    }
}
