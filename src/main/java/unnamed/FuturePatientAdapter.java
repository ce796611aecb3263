/*
 * Binds each future patient to a row with the name, the package names joined by commas, and the
 * sum of the packages' value strings. The adapter keeps the caller's list by reference. setItems
 * only swaps that reference without any notify call, so the rows change only when the caller
 * notifies. A tap on the cross reports the row's position to the listener, and the listener owns
 * the change to the list.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.R;

import java.util.ArrayList;

/**
 * Future patients added to a new booking: name, chosen packages and a cross that removes the
 * patient through FuturePatientListener.
 */
public class FuturePatientAdapter extends RecyclerView.Adapter<FuturePatientAdapter.FuturePatientHolder> {

    private final Activity activity;
    /**
     * Not final because setItems replaces it. It may be null, which getItemCount treats as an
     * empty list.
     */
    private ArrayList<FutureBookingPatient> patients;
    /**
     * Null until setPatientListener is called; while it is unset, taps on the cross do nothing.
     */
    private FuturePatientListener patientListener;

    public FuturePatientAdapter(Activity activity, ArrayList<FutureBookingPatient> patients) {
        this.activity = activity;
        this.patients = patients;
    }

    /**
     * Replaces the list shown; lastAdded is the patient that was just added to it.
     */
    public void setItems(ArrayList<FutureBookingPatient> patients, FutureBookingPatient lastAdded) {
        this.patients = patients;
    }

    public void setPatientListener(FuturePatientListener patientListener) {
        this.patientListener = patientListener;
    }

    @NonNull
    @Override
    public FuturePatientHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent so it gets the parent's layout params, but not attached;
        // RecyclerView attaches it.
        View view = LayoutInflater.from(activity).inflate(R.layout.single_service_list_item, parent, false);
        return new FuturePatientHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FuturePatientHolder holder, int position) {
        FutureBookingPatient patient = patients.get(position);
        holder.patientName.setText(patient.getCustomerName());
        StringBuilder names = new StringBuilder();
        // Values that are null or fail to parse count as 0, while the package name is still
        // listed. For example, values "300", "abc" and null sum to 300.
        int total = 0;
        if (patient.getFuturePackageData() != null) {
            for (FuturePackage futurePackage : patient.getFuturePackageData()) {
                if (names.length() > 0) names.append(", ");
                names.append(futurePackage.getName());
                if (futurePackage.getValue() != null) {
                    try {
                        total += Integer.parseInt(futurePackage.getValue());
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        }
        holder.serviceName.setText(names.toString());
        // The currency string from resources, then a space, then the integer sum.
        holder.price.setText(activity.getString(R.string.Rs) + " " + total);
        holder.cross.setOnClickListener(v -> {
            // The position is read at tap time instead of captured from position, so it stays
            // correct after earlier rows are removed. NO_POSITION, during a pending layout, is
            // ignored.
            int pos = holder.getAdapterPosition();
            if (patientListener != null && pos != RecyclerView.NO_POSITION) {
                patientListener.onFuturePatientRemoved(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return patients == null ? 0 : patients.size();
    }

    static class FuturePatientHolder extends RecyclerView.ViewHolder {
        final TextView patientName;
        final TextView serviceName;
        final TextView price;
        final TextView cross;

        FuturePatientHolder(View itemView) {
            super(itemView);
            patientName = itemView.findViewById(R.id.id_patient_name_text);
            serviceName = itemView.findViewById(R.id.id_patient_service_name);
            price = itemView.findViewById(R.id.id_patient_service_price);
            cross = itemView.findViewById(R.id.ic_cross);
        }
    }

    public interface FuturePatientListener {
        void onFuturePatientRemoved(int position);
    }
}
