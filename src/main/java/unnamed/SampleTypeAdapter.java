/*
 * Builds the sample-type rows in code rather than from a layout, each a vertical LinearLayout with
 * the test name above a spinner. Every bind rebuilds the spinner's options with the placeholder at
 * index 0 and restores the test's saved choice. Later choices are written straight back into the
 * SampleTypeInfoData object, so the list passed in is both the input and the result.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.SampleTypeInfoData;

import java.util.ArrayList;
import java.util.List;

/**
 * Sample collection: one row per test with a spinner of its sample types (the test's own
 * sample_type_data, else the common options). The choice is written into the row's
 * SampleTypeInfoData.sampletype, which VialTrackingFragment checks (allSampleTypesFilled) and
 * sends. Nothing can be chosen when no vials are required (flag "1").
 */
public class SampleTypeAdapter extends RecyclerView.Adapter<SampleTypeAdapter.RowHolder> {

    /**
     * Always option index 0, and choosing it sets the test's sample type to "".
     */
    private static final String PLACEHOLDER = "Select sample type";

    private final Activity activity;
    /**
     * Held by reference, not copied, so selections change the caller's own elements.
     */
    private final List<SampleTypeInfoData> tests;
    private final List<String> commonOptions;
    private final int sampleMode;
    private final String noVialsRequiredFlag;
    private final int viewMode;

    public SampleTypeAdapter(Activity activity, List<SampleTypeInfoData> tests, List<String> commonOptions, int sampleMode,
                             String noVialsRequiredFlag, int viewMode) {
        this.activity = activity;
        this.tests = tests;
        this.commonOptions = commonOptions;
        this.sampleMode = sampleMode;
        this.noVialsRequiredFlag = noVialsRequiredFlag;
        this.viewMode = viewMode;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView name = new TextView(activity);
        Spinner spinner = new Spinner(activity);
        row.addView(name);
        row.addView(spinner);
        return new RowHolder(row, name, spinner);
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        SampleTypeInfoData test = tests.get(position);
        holder.name.setText(test.testname);
        ArrayList<String> options = new ArrayList<>();
        options.add(PLACEHOLDER);
        // A test's own list wins when it is non-empty. An empty or null one falls back to
        // commonOptions, and if those are null too the spinner holds only the placeholder.
        if (test.getSampleTypeData() != null && !test.getSampleTypeData().isEmpty()) {
            options.addAll(test.getSampleTypeData());
        } else if (commonOptions != null) {
            options.addAll(commonOptions);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.simple_spinner_item, options);
        adapter.setDropDownViewResource(R.layout.simple_dropdown_item);
        // The old listener is removed before the new adapter and selection are set, so the
        // previous binding's listener, which captured a different test, is not told about this
        // rebind.
        holder.spinner.setOnItemSelectedListener(null);
        holder.spinner.setAdapter(adapter);
        // A stored value that is not among the options gives indexOf -1, which is clamped to 0.
        // For example, a saved "Serum" with options [placeholder, "Plasma"] shows the placeholder.
        int selected = test.getSampletype() == null ? 0 : Math.max(0, options.indexOf(test.getSampletype()));
        holder.spinner.setSelection(selected, false);
        // equals is called on the constant, so a null flag leaves the spinner enabled.
        holder.spinner.setEnabled(!"1".equals(noVialsRequiredFlag));
        holder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {
                // options is the list built for this bind, so index points to the same text the
                // spinner shows.
                test.setSampletype(index == 0 ? "" : options.get(index));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return tests == null ? 0 : tests.size();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final Spinner spinner;

        RowHolder(LinearLayout row, TextView name, Spinner spinner) {
            super(row);
            this.name = name;
            this.spinner = spinner;
        }
    }
}
