package unnamed;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import androidx.annotation.NonNull;

import com.tortarex.phlebo.model.Test;

import java.util.ArrayList;

/**
 * Drop-down suggestions of tests for the test search token views; each row shows the test name.
 */
public class SuggestionAdapter extends ArrayAdapter<Test> {

    public SuggestionAdapter(Activity activity, int layoutRes) {
        super(activity, layoutRes);
    }

    public void addTests(ArrayList<Test> tests) {
        if (tests != null) {
            addAll(tests);
        }
    }

    /** The server has already matched the typed text: every item it sent is shown. */
    @NonNull
    @Override
    public Filter getFilter() {
        return new ServerMatchedFilter(this);
    }
}
