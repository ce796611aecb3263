package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tortarex.phlebo.model.HandoverSearchResponse;

import java.util.List;

/**
 * Written for this build (the original class is not in the sources): the suggestions of the
 * receiver/colleague search boxes (handover receivers, kit inventory colleagues), each shown as
 * "name (receiver type)". The add methods are the names the callers use; a null list adds nothing.
 */
public class SuggestionAdapter2 extends ArrayAdapter<HandoverSearchResponse.Data> {

    public SuggestionAdapter2(Activity activity, int layoutRes) {
        super(activity, layoutRes);
    }

    public void addItems(List<HandoverSearchResponse.Data> items) {
        if (items != null) {
            addAll(items);
        }
    }

    public void addSuggestions(List<HandoverSearchResponse.Data> items) {
        addItems(items);
    }

    public void addSearchResults(List<HandoverSearchResponse.Data> items) {
        addItems(items);
    }

    public void addResults(List<HandoverSearchResponse.Data> items) {
        addItems(items);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        HandoverSearchResponse.Data item = getItem(position);
        if (item != null) {
            view.setText(item.getReceiverType() == null ? item.getSampleCollectorName()
                    : item.getSampleCollectorName() + " (" + item.getReceiverType() + ")");
        }
        return view;
    }

    /** The server has already matched the typed text: every item it sent is shown. */
    @NonNull
    @Override
    public Filter getFilter() {
        return new ServerMatchedFilter(this);
    }
}
