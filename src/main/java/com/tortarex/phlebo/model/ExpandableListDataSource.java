package com.tortarex.phlebo.model;

import android.content.Context;

import com.tortarex.phlebo.R;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * @Object ExpandableListDataSource
 * @Purpose This class is used to provide the data to the expandable list view
 * for each header and its child items.
 */
public class ExpandableListDataSource {
    /**
     * This method is used to populate the header and child data for the expandable list
     *
     * @param context (Context object from the calling activity)
     */
    public static Map<String, List<String>> getData(Context context) {

        // TreeMap orders entries by header text, so headers come out alphabetically, not in
        // actions_list order.
        Map<String, List<String>> headerChildMapping = new TreeMap<>();

        List<String> headers = Arrays.asList(context.getResources().getStringArray(R.array.actions_list));

        // Arrays.asList gives fixed-size lists, so add or remove on a child list throws
        // UnsupportedOperationException.
        List<String> bookingListActions = Arrays.asList(context.getResources().getStringArray(R.array.bookingListActions));

        List<String> partnerListActions = Arrays.asList(context.getResources().getStringArray(R.array.partnerListActions));

        List<String> inventoryListActions = Arrays.asList(context.getResources().getStringArray(R.array.inventoryListActions));

        List<String> otherListActions = Arrays.asList(context.getResources().getStringArray(R.array.otherListActions));

        // actions_list needs at least four entries, or get throws IndexOutOfBoundsException.
        // Entries after the fourth are ignored, and a repeated header text makes the later put
        // replace the earlier one.
        headerChildMapping.put(headers.get(0), bookingListActions);
        headerChildMapping.put(headers.get(1), partnerListActions);
        headerChildMapping.put(headers.get(2), inventoryListActions);
        headerChildMapping.put(headers.get(3), otherListActions);
        return headerChildMapping;
    }
}
