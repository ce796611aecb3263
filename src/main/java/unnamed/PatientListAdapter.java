package unnamed;

import android.app.Activity;

import com.tortarex.phlebo.model.CustomPackage;
import com.tortarex.phlebo.model.Patient;
import com.tortarex.phlebo.model.SearchDataExact;

import java.util.ArrayList;
import java.util.List;

/**
 * PatientAdapter for screens that keep only the patients and their included tests (no single
 * tests), with a way to add a patient returned by the patient form or replace the one it edits.
 */
public class PatientListAdapter extends PatientAdapter {

    private final List<Patient> patientList;

    public PatientListAdapter(Activity activity, List<Patient> patients, ArrayList<CustomPackage.IncludeTest> includeTests,
                              boolean showPackagePrice, boolean customPackageMode) {
        super(activity, patients, includeTests, new ArrayList<SearchDataExact>(), showPackagePrice, customPackageMode);
        this.patientList = patients;
    }

    /** A plan member has no packages, whose prices the row sums: the row shows the plan's price in place of that 0. */
    @Override
    public void onBindViewHolder(PatientViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Patient patient = patientList.get(position);
        if (patient.getPatientPackages().isEmpty() && patient.getPsubscriptionPrice() != null && patient.getPsubscriptionPrice()[0] != null) {
            String name = holder.nameText.getText().toString().replaceFirst("\\(₹0\\)$", "(₹" + patient.getPsubscriptionPrice()[0] + ")");
            holder.nameText.setText(name);
            holder.newNameText.setText(name);
        }
    }

    /** Replaces the patient with the same customer id, or adds it; redraws when notify is set. */
    public void addOrUpdate(Patient patient, boolean notify) {
        if (patient == null) return;
        int index = -1;
        for (int i = 0; i < patientList.size(); i++) {
            String id = patientList.get(i).getId();
            if (id != null && id.equals(patient.getId())) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            patientList.set(index, patient);
        } else {
            patientList.add(patient);
        }
        if (notify) notifyDataSetChanged();
    }
}
