package unnamed;

import android.widget.ArrayAdapter;
import android.widget.Filter;

/**
 * The filter of a suggestion list whose server has already matched the typed text: every item it
 * sent is shown, as SearchInventoryAdapter does (ArrayAdapter's own filter would keep items added
 * after the typing in a hidden copy and match them against their text).
 */
public class ServerMatchedFilter extends Filter {

    private final ArrayAdapter<?> adapter;

    public ServerMatchedFilter(ArrayAdapter<?> adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        return new FilterResults();
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        if (adapter.getCount() > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }
}
