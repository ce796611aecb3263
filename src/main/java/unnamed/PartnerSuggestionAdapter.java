package unnamed;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import androidx.annotation.NonNull;

import com.tortarex.phlebo.model.PartnerSuggestionResponse;

import java.util.List;

/**
 * Drop-down suggestions of channel partners for the partner token views; each row shows the
 * partner's name (Datum.toString).
 */
public class PartnerSuggestionAdapter extends ArrayAdapter<PartnerSuggestionResponse.Datum> {

    public PartnerSuggestionAdapter(Activity activity, int layoutRes) {
        super(activity, layoutRes);
    }

    public void addItems(List<PartnerSuggestionResponse.Datum> items) {
        if (items != null) {
            addAll(items);
        }
    }

    public void addSuggestions(List<PartnerSuggestionResponse.Datum> items) {
        addItems(items);
    }

    /**
     * The server has already matched the typed text: every item it sent is shown, as
     * SearchInventoryAdapter does (ArrayAdapter's own filter would keep later items in a hidden copy).
     */
    @NonNull
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                results.count = getCount();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (getCount() > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }
}
