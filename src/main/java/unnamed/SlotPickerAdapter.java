/*
 * Binds one row per test with a date spinner and a time spinner. Every choice is written straight
 * into the maps passed in by the caller, which the fragment shares. Picking a date stores it and
 * rebuilds that row's time list. Picking a time stores the time, the slot id and a combined
 * date-and-time label, marks the test selected, and copies the slot into the fragment's slotDate,
 * slotTime and slotId. Binding a row reads the maps back to restore earlier picks.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.RadiologyTimeSlotsResponse;
import com.tortarex.phlebo.model.SearchDataExact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Radiology slot picker: one row per test of the package with a date (the bookable dates, index 0
 * being "Select Date") and a time from the radiology slots the fragment holds for that date. A
 * test counts as scheduled (isSlotSelectedMap true) once both are chosen; the choice is kept in
 * the date/time/slot-id maps by test id and as the fragment's current slot.
 */
public class SlotPickerAdapter extends RecyclerView.Adapter<SlotPickerAdapter.SlotHolder> {

    private final Activity activity;
    private final List<SearchDataExact> tests;
    private final ArrayList<String> dates;
    private final HashMap<String, String> dateMap;
    private final HashMap<String, String> timeMap;
    private final HashMap<String, String> slotIdMap;
    private final HashMap<String, String> slotMap;
    private final AddOnFragment fragment;
    private final HashMap<String, Boolean> selectedMap;

    public SlotPickerAdapter(Dialog dialog, Activity activity, List<SearchDataExact> tests, ArrayList<String> dates,
                             HashMap<String, String> dateMap, HashMap<String, String> timeMap, HashMap<String, String> slotIdMap,
                             HashMap<String, String> slotMap, AddOnFragment fragment, HashMap<String, Boolean> selectedMap) {
        this.activity = activity;
        this.tests = tests;
        this.dates = dates;
        this.dateMap = dateMap;
        this.timeMap = timeMap;
        this.slotIdMap = slotIdMap;
        this.slotMap = slotMap;
        this.fragment = fragment;
        this.selectedMap = selectedMap;
        // A test starts as selected only if both a date and a time are already stored for it; for
        // example, a test with a date but no time starts as false.
        for (SearchDataExact test : tests) {
            selectedMap.put(test.getId(), dateMap.containsKey(test.getId()) && timeMap.containsKey(test.getId()));
        }
    }

    @NonNull
    @Override
    public SlotHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SlotHolder(LayoutInflater.from(activity).inflate(R.layout.slot_picker_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SlotHolder holder, int position) {
        SearchDataExact test = tests.get(position);
        holder.name.setText(test.getName());
        // Adapters and listeners are set again on every bind because holders are recycled; the
        // listeners capture this row's test.
        holder.date.setAdapter(new ArrayAdapter<>(activity, R.layout.simple_dropdown_item, dates));
        holder.date.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Position 0 is the placeholder: the stored date is removed, the test is unmarked
                // and its time spinner is emptied, while timeMap and slotIdMap keep their values.
                if (pos == 0) {
                    dateMap.remove(test.getId());
                    selectedMap.put(test.getId(), false);
                    holder.time.setAdapter(new ArrayAdapter<>(activity, R.layout.simple_dropdown_item, new ArrayList<String>()));
                    return;
                }
                dateMap.put(test.getId(), dates.get(pos));
                ArrayList<String> times = timesFor(dates.get(pos));
                holder.time.setAdapter(new ArrayAdapter<>(activity, R.layout.simple_dropdown_item, times));
                // A time stored earlier is reselected when the new list offers it; indexOf gives
                // -1 for a missing or null time, and then no selection is forced.
                int savedTime = times.indexOf(timeMap.get(test.getId()));
                if (savedTime >= 0) holder.time.setSelection(savedTime, false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        holder.time.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The date is read from dateMap rather than from the date spinner, so a time is
                // recorded only after a real date has been picked.
                String date = dateMap.get(test.getId());
                RadiologyTimeSlotsResponse.Data.SlotData slot = slotAt(date, pos);
                // slotAt gives null for a position outside the fragment's current slot list, and
                // then nothing is stored.
                if (date == null || slot == null) return;
                timeMap.put(test.getId(), slot.getTimeslots());
                slotIdMap.put(test.getId(), String.valueOf(slot.getSlot_id()));
                // For example, a date D and a slot "10:00-10:30" are stored as "D 10:00-10:30".
                slotMap.put(test.getId(), date + " " + slot.getTimeslots());
                selectedMap.put(test.getId(), true);
                // The fragment keeps only the latest pick, whichever test it belongs to.
                fragment.slotDate = date;
                fragment.slotTime = slot.getTimeslots();
                fragment.slotId = String.valueOf(slot.getSlot_id());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Restores a stored date; index 0 and a missing date (-1) both leave the placeholder, so
        // the time spinner stays empty until a date is chosen.
        int savedDate = dates.indexOf(dateMap.get(test.getId()));
        if (savedDate > 0) holder.date.setSelection(savedDate, false);
    }

    /**
     * The times are listed in the fragment's slot order, so a time spinner position is also the
     * index slotAt reads; a null slot list gives an empty spinner.
     */
    private ArrayList<String> timesFor(String date) {
        ArrayList<String> times = new ArrayList<>();
        List<RadiologyTimeSlotsResponse.Data.SlotData> slots = fragment.getRadiologySlots();
        if (slots != null) {
            for (RadiologyTimeSlotsResponse.Data.SlotData slot : slots) times.add(slot.getTimeslots());
        }
        return times;
    }

    private RadiologyTimeSlotsResponse.Data.SlotData slotAt(String date, int pos) {
        List<RadiologyTimeSlotsResponse.Data.SlotData> slots = fragment.getRadiologySlots();
        return slots == null || pos < 0 || pos >= slots.size() ? null : slots.get(pos);
    }

    @Override
    public int getItemCount() {
        return tests == null ? 0 : tests.size();
    }

    static class SlotHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final Spinner date;
        final Spinner time;

        SlotHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.txv_slot_test_name);
            date = itemView.findViewById(R.id.spn_slot_date);
            time = itemView.findViewById(R.id.spn_slot_time);
        }
    }
}
