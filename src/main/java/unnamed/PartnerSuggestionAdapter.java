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

    /** The server has already matched the typed text: every item it sent is shown. */
    @NonNull
    @Override
    public Filter getFilter() {
        return new ServerMatchedFilter(this);
    }
}
