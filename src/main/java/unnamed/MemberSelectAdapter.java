/*
 * Shows one check box per patient and writes each tick straight into the caller's selected list.
 * The list is held, not copied, so the caller reads the user's choices from the same object once
 * they are done.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.Patient;

import java.util.ArrayList;
import java.util.List;

/**
 * Patients with a tick box each. The adapter fills the caller's selected list, one entry per
 * patient (entry i for patient i).
 */
public class MemberSelectAdapter extends RecyclerView.Adapter<MemberSelectAdapter.MemberHolder> {

    private final Activity activity;
    private final List<Patient> patients;
    private final ArrayList<Boolean> selected;

    public MemberSelectAdapter(Activity activity, int mode, List<Patient> patients, Fragment host, ArrayList<Boolean> selected) {
        this.activity = activity;
        this.patients = patients;
        this.selected = selected;
        // Pads the list with false so selected.get(position) stays in range. Existing entries are
        // kept, so a list of 3 for 5 patients gets two false entries appended, and a longer list
        // is left as it is.
        while (selected.size() < patients.size()) {
            selected.add(false);
        }
    }

    @NonNull
    @Override
    public MemberHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MemberHolder(LayoutInflater.from(activity).inflate(R.layout.member_select_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MemberHolder holder, int position) {
        // Cleared before setChecked so that restoring a recycled row's tick does not fire the
        // previous row's listener and overwrite that row's entry.
        holder.member.setOnCheckedChangeListener(null);
        holder.member.setText(patients.get(position).getpName());
        holder.member.setChecked(selected.get(position));
        // Reads the holder's position at click time rather than the bound position, so the tick
        // lands on the right entry after rows move.
        holder.member.setOnCheckedChangeListener((button, checked) -> selected.set(holder.getAdapterPosition(), checked));
    }

    @Override
    public int getItemCount() {
        return patients == null ? 0 : patients.size();
    }

    static class MemberHolder extends RecyclerView.ViewHolder {
        final CheckBox member;

        MemberHolder(View itemView) {
            super(itemView);
            // The item layout's root view must itself be the CheckBox, or this cast fails.
            member = (CheckBox) itemView;
        }
    }
}
