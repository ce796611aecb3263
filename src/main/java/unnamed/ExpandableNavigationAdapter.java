/*
 * Backs an ExpandableListView from a list of group titles and a map from each title to its child
 * labels. Group views show the title and child views show the child label, and both reuse
 * convertView or inflate a layout. Children are found by title, so two groups with the same title
 * share one child list, and a title with no map entry has no children.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.tortarex.phlebo.R;

import java.util.List;
import java.util.Map;

/**
 * Written for this build (the original adapter is not in the sources): the drawer's expandable
 * list. Groups are the titles in the order given; each group's children are looked up by its title.
 */
public class ExpandableNavigationAdapter extends BaseExpandableListAdapter {

    private final Activity activity;
    private final List<String> groupTitles;
    private final Map<String, List<String>> childData;

    public ExpandableNavigationAdapter(Activity activity, List<String> groupTitles, Map<String, List<String>> childData) {
        this.activity = activity;
        this.groupTitles = groupTitles;
        this.childData = childData;
    }

    @Override
    public int getGroupCount() {
        return groupTitles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A missing map entry gives zero children. getChild has no such check and relies on
        // requests staying within this count.
        List<String> children = childData.get(groupTitles.get(groupPosition));
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupTitles.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childData.get(groupTitles.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and child ids repeat across groups. hasStableIds returns false.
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
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.navigation_group_item, parent, false);
        ((TextView) view.findViewById(R.id.id_navigation_group_title)).setText((String) getGroup(groupPosition));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.navigation_child_item, parent, false);
        ((TextView) view.findViewById(R.id.id_navigation_child_title)).setText((String) getChild(groupPosition, childPosition));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child can be selected, so child clicks reach the list's child-click listener.
        return true;
    }
}
