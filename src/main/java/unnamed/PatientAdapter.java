/*
 * Binds each Patient in the given list to a card showing a display name with a total price, a
 * nested list of package rows, an optional package or subscription summary, and one inflated row
 * per selected service. Outside custom-package mode, onBindViewHolder resets sdExact and calls
 * collectPackageItems to flatten the patient's packages into rows for a CutoffPackageAdapter. In
 * custom-package mode the packages go straight to a PatientPackageAdapter. Close, delete and edit
 * taps are handled in the view holder and passed on by position to the listeners set through the
 * two setters. setSubscriptionFlags changes how the summary line is chosen and rebinds every row.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.common.CustomTextView;
import com.tortarex.phlebo.model.CustomPackage;
import com.tortarex.phlebo.model.Patient;
import com.tortarex.phlebo.model.PatientPackage;
import com.tortarex.phlebo.model.SearchDataExact;
import com.tortarex.phlebo.model.ServicesListModel;

import java.util.ArrayList;
import java.util.List;

public class PatientAdapter extends RecyclerView.Adapter<PatientAdapter.PatientViewHolder> {
    private final Activity activity;
    /**
     * When true, rows use PatientPackageAdapter, hide the edit button and total the per-test
     * prices instead of the package prices.
     */
    private boolean customPackageMode;
    /**
     * Package-private and read by the view holder; when it is null, delete taps remove the patient
     * from patients directly.
     */
    OnItemDeleteListener deleteListener;
    private OnItemEditListener editListener;
    private final LayoutInflater inflater;
    ArrayList<CustomPackage.IncludeTest> inputPackageItems;
    private boolean isSubscriptionBooking;
    /**
     * Holds the caller's list itself, not a copy: the fallback delete path removes from it and
     * getItemCount reads its size.
     */
    private List<Patient> patients;
    private CutoffPackageAdapter rAdapter;
    /**
     * Rebuilt at each bind and filled by collectPackageItems, then handed to that row's
     * CutoffPackageAdapter.
     */
    ArrayList<SearchDataExact> sdExact;
    private boolean showPackagePrice;
    /**
     * When true, the summary line is shown even for patients with no subscription price.
     */
    private boolean showSubscription;
    private PatientPackageAdapter subrAdapter;
    /**
     * Read from preferences again at every bind; only the value "1" lets the cut-off heading show.
     */
    private String userType;

    class PatientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView editButton;
        TextView closeButton;
        TextView deleteButton;
        CardView cutoffCard;
        CardView noCutoffCard;
        RecyclerView packagesRecycler;
        TextView nameText;
        TextView newNameText;
        CustomTextView subscriptionText;
        LinearLayout packagesLayout;
        LinearLayout servicesLayout;
        CustomTextView cutoffHeading;

        PatientViewHolder(View itemView) {
            super(itemView);
            this.nameText = (TextView) itemView.findViewById(R.id.id_patient_name);
            this.newNameText = (TextView) itemView.findViewById(R.id.id_patient_name_new);
            this.editButton = (TextView) itemView.findViewById(R.id.txtEdit);
            this.subscriptionText = (CustomTextView) itemView.findViewById(R.id.id_patient_subscription);
            this.closeButton = (TextView) itemView.findViewById(R.id.ic_cross);
            this.deleteButton = (TextView) itemView.findViewById(R.id.ic_cross_delete_patient);
            this.packagesLayout = (LinearLayout) itemView.findViewById(R.id.packages_details);
            this.servicesLayout = (LinearLayout) itemView.findViewById(R.id.id_view_services_parameter);
            // The holder is the listener for close, delete and edit, each wrapped in its own
            // ClickListenerWrapper, and onClick tells them apart by view id.
            this.closeButton.setOnClickListener(new ClickListenerWrapper(this));
            this.deleteButton.setOnClickListener(new ClickListenerWrapper(this));
            this.packagesRecycler = (RecyclerView) itemView.findViewById(R.id.lst_add_patient_list_with_cutoff);
            this.cutoffCard = (CardView) itemView.findViewById(R.id.package_list_with_cutoff);
            this.noCutoffCard = (CardView) itemView.findViewById(R.id.package_list_without_cutoff);
            this.cutoffHeading = (CustomTextView) itemView.findViewById(R.id.id_cut_off_textview_heading);
            this.editButton.setOnClickListener(new ClickListenerWrapper(this));
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION means the row is no longer tied to an item, for example right after a
            // removal, so acting on it would use index -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // The close and delete icons behave the same way: they defer to deleteListener if one
            // is set, and otherwise remove the item here.
            if (v.getId() == R.id.ic_cross) {
                if (deleteListener != null) {
                    deleteListener.onItemDelete(getAdapterPosition());
                } else {
                    // Removing an item shifts every later index, so the full notifyDataSetChanged
                    // rebinds all rows rather than just one.
                    patients.remove(getAdapterPosition());
                    notifyDataSetChanged();
                }
            }
            if (v.getId() == R.id.ic_cross_delete_patient) {
                if (deleteListener != null) {
                    deleteListener.onItemDelete(getAdapterPosition());
                } else {
                    patients.remove(getAdapterPosition());
                    notifyDataSetChanged();
                }
            }
            // Edit taps are ignored when no edit listener is set, because there is no local
            // fallback.
            if (v.getId() == R.id.txtEdit && editListener != null) {
                editListener.onItemEdit(getAdapterPosition());
            }
        }
    }

    /**
     * The package and search lists given here are replaced with new empty lists at every bind, so
     * only their initial values come from the caller.
     */
    public PatientAdapter(Activity activity, List<Patient> patients, ArrayList<CustomPackage.IncludeTest> inputPackageItems, ArrayList<SearchDataExact> sdExact, boolean showPackagePrice, boolean customPackageMode) {
        this.showSubscription = false;
        this.inflater = LayoutInflater.from(activity);
        this.patients = patients;
        this.activity = activity;
        this.inputPackageItems = inputPackageItems;
        this.sdExact = sdExact;
        this.showPackagePrice = showPackagePrice;
        this.customPackageMode = customPackageMode;
    }

    /**
     * Joins the patient's packages into one HTML string of the form Name(<sign>price), separated
     * by commas, with upsell packages (upSell "1") wrapped in an orange font tag. Each price is
     * parsed as a double and truncated, so "499.99" shows as 499, and a null or non-numeric price
     * throws. With no packages the builder stays empty.
     */
    private String buildPackageSummary(Patient patient) {
        StringBuilder packageInfo = new StringBuilder();
        for (int i = 0; i < patient.getPatientPackages().size(); i++) {
            packageInfo.append(patient.getPatientPackages().get(i).getPackageName());
            if ("1".equalsIgnoreCase(patient.getPatientPackages().get(i).getUpSell())) {
                packageInfo.append("  <font color=#FFA500>(\ue84b @ ");
                packageInfo.append(this.activity.getString(R.string.rupees_sign));
                packageInfo.append((int) Double.parseDouble(patient.getPatientPackages().get(i).getPackagePrice()));
                packageInfo.append(")</font>");
            } else {
                packageInfo.append("(");
                packageInfo.append(this.activity.getString(R.string.rupees_sign));
                packageInfo.append((int) Double.parseDouble(patient.getPatientPackages().get(i).getPackagePrice()));
                packageInfo.append(")");
            }
            packageInfo.append(",");
            Double.parseDouble(patient.getPatientPackages().get(i).getPackagePrice());
        }
        // Drops the comma added after the last package; the length check keeps deleteCharAt from
        // failing on an empty builder.
        if (packageInfo.length() != 0) {
            packageInfo.deleteCharAt(packageInfo.length() - 1);
        }
        return packageInfo.toString();
    }

    @Override
    public void onBindViewHolder(PatientViewHolder holder, int position) {
        // Holders are recycled, so every visibility this method may change is reset to its default
        // first.
        holder.closeButton.setVisibility(View.VISIBLE);
        holder.deleteButton.setVisibility(View.VISIBLE);
        holder.noCutoffCard.setVisibility(View.GONE);
        holder.cutoffCard.setVisibility(View.VISIBLE);
        this.userType = PreferenceHelper.getCutOffPriceShow(this.activity);
        Patient patient = this.patients.get(position);
        System.out.println("Patient List:: " + new JsonSerializer().toJson(patient));
        if (this.showPackagePrice && "1".equalsIgnoreCase(this.userType)) {
            holder.cutoffHeading.setVisibility(View.VISIBLE);
        } else {
            holder.cutoffHeading.setVisibility(View.GONE);
        }
        // Each bind gives the nested list a new layout manager and a new adapter for this patient.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL, false);
        holder.packagesRecycler.setLayoutManager(layoutManager);
        // collectPackageItems only appends to sdExact, so without these resets, rows from patients
        // bound earlier would pile up in this one.
        this.inputPackageItems = new ArrayList<>();
        this.sdExact = new ArrayList<>();
        if (!this.customPackageMode) {
            holder.editButton.setVisibility(View.VISIBLE);
            collectPackageItems(this.patients, position);
            // The flattened rows are passed together with the patient's cPackagePrice and the
            // showPackagePrice flag.
            this.rAdapter = new CutoffPackageAdapter(this.activity, this.inputPackageItems, this.sdExact, patient.getcPackagePrice(), this.showPackagePrice);
            holder.packagesRecycler.setAdapter(this.rAdapter);
            this.rAdapter.notifyDataSetChanged();
        } else {
            holder.editButton.setVisibility(View.GONE);
            this.subrAdapter = new PatientPackageAdapter(this.activity, patient.getPatientPackages());
            holder.packagesRecycler.setAdapter(this.subrAdapter);
            this.subrAdapter.notifyDataSetChanged();
        }
        String displayName;
        // There are four cases, with "Select Relation" counted as no relation: age 34 and relation
        // Self give "Name(34) Self", relation only gives "Name(Self) ", age only gives "Name(34)
        // ", and neither gives the bare name.
        if (!TextUtils.isEmpty(patient.getpAge()) && !TextUtils.isEmpty(patient.getpRelation())
                && !"Select Relation".equalsIgnoreCase(patient.getpRelation())) {
            displayName = patient.getpName() + "(" + patient.getpAge() + ") " + patient.getpRelation();
        } else if (TextUtils.isEmpty(patient.getpAge()) && !TextUtils.isEmpty(patient.getpRelation())
                && !"Select Relation".equalsIgnoreCase(patient.getpRelation())) {
            displayName = patient.getpName() + "(" + patient.getpRelation() + ") ";
        } else if (!TextUtils.isEmpty(patient.getpAge()) && (TextUtils.isEmpty(patient.getpRelation())
                || "Select Relation".equalsIgnoreCase(patient.getpRelation()))) {
            displayName = patient.getpName() + "(" + patient.getpAge() + ") ";
        } else {
            displayName = patient.getpName();
        }
        // Custom packages are priced by their tests, the others by the package price.
        int totalPrice = 0;
        // In custom mode every package must carry a non-null search data list; these prices are
        // already ints, so nothing is truncated.
        if (this.customPackageMode) {
            for (int i = 0; i < patient.getPatientPackages().size(); i++) {
                for (int j = 0; j < patient.getPatientPackages().get(i).getSearchDataExacts().size(); j++) {
                    totalPrice += patient.getPatientPackages().get(i).getSearchDataExacts().get(j).getPrice();
                }
            }
        } else {
            // Each package price is truncated before it is added, so "99.9" and "100.5" total 199,
            // not 200.
            for (int i = 0; i < patient.getPatientPackages().size(); i++) {
                totalPrice += (int) Double.parseDouble(patient.getPatientPackages().get(i).getPackagePrice());
            }
        }
        // Both name views get the same text, for example "Name(34) Self (<sign>199)".
        holder.nameText.setText(displayName + " (" + this.activity.getString(R.string.rupees_sign) + totalPrice + ")");
        holder.newNameText.setText(displayName + " (" + this.activity.getString(R.string.rupees_sign) + totalPrice + ")");
        Logger.log("Devon", "isSubscriptionBooking :" + this.isSubscriptionBooking);
        Logger.log("Devon", "mPatient :" + new JsonSerializer().toJson(patient));
        // The summary line needs a non-null subscription price array whose first entry is
        // non-empty; an array that is not null must have at least one element.
        if (patient.getPsubscriptionPrice() != null && !TextUtils.isEmpty(patient.getPsubscriptionPrice()[0])) {
            holder.packagesLayout.setVisibility(View.VISIBLE);
            // A subscription booking shows the first subscription name; otherwise the row shows
            // the package summary, or nothing when the patient has no packages.
            if (this.isSubscriptionBooking) {
                holder.subscriptionText.setText(patient.getPsubscriptionName()[0]);
            } else if (patient.getPatientPackages().size() > 0) {
                holder.subscriptionText.setText(AppUtils.fromHtmlCompat(buildPackageSummary(patient)));
            } else {
                holder.packagesLayout.setVisibility(View.GONE);
            }
        } else {
            holder.packagesLayout.setVisibility(View.GONE);
        }
        // Runs after the block above and overrides its result, making the same choice even when no
        // subscription price is set.
        if (this.showSubscription) {
            holder.packagesLayout.setVisibility(View.VISIBLE);
            if (this.isSubscriptionBooking) {
                // This reads the subscription name array without the null check above, so it must
                // be non-null for subscription bookings while showSubscription is on.
                holder.subscriptionText.setText(patient.getPsubscriptionName()[0]);
            } else if (patient.getPatientPackages().size() > 0) {
                holder.subscriptionText.setText(AppUtils.fromHtmlCompat(buildPackageSummary(patient)));
            } else {
                holder.packagesLayout.setVisibility(View.GONE);
            }
        }
        // Clears the service rows left by whichever patient this recycled holder showed before.
        holder.servicesLayout.removeAllViews();
        if (patient.getServiceData() != null) {
            Logger.log("Devon", "mPatient.getServiceData().size() :" + patient.getServiceData().size());
            for (int i = 0; i < patient.getServiceData().size(); i++) {
                Logger.log("Devon", "view add for:" + patient.getpName() + " " + i);
                // The row is inflated with no parent, so explicit full-width, wrap-height params
                // with 3px top and bottom margins are set before it is added.
                LinearLayout serviceView = (LinearLayout) LayoutInflater.from(this.activity).inflate(R.layout.service_selected_item, null);
                ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 3, 0, 3);
                serviceView.setLayoutParams(params);
                ((TextView) serviceView.findViewById(R.id.id_patient_service_namee))
                        .setText(patient.getServiceData().get(i).getServiceName() + "("
                        + this.activity.getString(R.string.rupees_sign)
                        + patient.getServiceData().get(i).getPrice() + ")");
                holder.servicesLayout.addView(serviceView);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts the caller's list directly, so outside changes to that list need a notify call
        // before the next layout.
        return this.patients.size();
    }

    @Override
    public PatientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the card layout params from the
        // RecyclerView without attaching it, because RecyclerView adds the view itself.
        return new PatientViewHolder(this.inflater.inflate(R.layout.add_more_patient_layout_item, parent, false));
    }

    public void setDeleteListener(OnItemDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setEditListener(OnItemEditListener listener) {
        this.editListener = listener;
    }

    public interface OnItemDeleteListener {
        void onItemDelete(int i);
    }

    public interface OnItemEditListener {
        void onItemEdit(int i);
    }

    /**
     * Stores both flags and rebinds every row, since each bind reads them to choose the summary
     * line.
     */
    public void setSubscriptionFlags(List<Patient> modelList, Patient patient, boolean subscriptionBooking, boolean showSubs) {
        this.isSubscriptionBooking = subscriptionBooking;
        this.showSubscription = showSubs;
        notifyDataSetChanged();
    }

    /**
     * Appends to this.sdExact without clearing it, so the caller resets it first. patientIndex
     * is the index of the patient in patients.
     */
    public void collectPackageItems(List<Patient> patients, int patientIndex) {
        // Only checks that the list is non-null and non-empty. patientIndex must still be
        // below its size.
        if (patients != null && patients.size() > 0) {
            // Rows come out in package order and, within a package, in search data order.
            for (int i = 0; i < patients.get(patientIndex).getPatientPackages().size(); i++) {
                // A package named "Your Customized Package" or "Covid 19 RTPCR Test" (in any
                // case), or marked upSell "1", becomes one row with zero cut-offs and its
                // truncated package price. The name is read first, so it must be non-null.
                if (patients.get(patientIndex).getPatientPackages().get(i).getPackageName().equalsIgnoreCase("Your Customized Package") || "1".equalsIgnoreCase(patients.get(patientIndex).getPatientPackages().get(i).getUpSell()) || patients.get(patientIndex).getPatientPackages().get(i).getPackageName().equalsIgnoreCase("Covid 19 RTPCR Test")) {
                    if ("1".equalsIgnoreCase(patients.get(patientIndex).getPatientPackages().get(i).getUpSell())) {
                        SearchDataExact searchDataExact = new SearchDataExact();
                        searchDataExact.setCutoff1(0);
                        searchDataExact.setCutoff2(0);
                        searchDataExact.setCutoff3(0);
                        searchDataExact.setName(patients.get(patientIndex).getPatientPackages().get(i).getPackageName());
                        String value = "" + patients.get(patientIndex).getPatientPackages().get(i).getPackagePrice();
                        searchDataExact.setPrice((int) Double.parseDouble(value));
                        this.sdExact.add(searchDataExact);
                    } else {
                        SearchDataExact searchDataExact = new SearchDataExact();
                        searchDataExact.setCutoff1(0);
                        searchDataExact.setCutoff2(0);
                        searchDataExact.setCutoff3(0);
                        searchDataExact.setName(patients.get(patientIndex).getPatientPackages().get(i).getPackageName());
                        searchDataExact.setPrice((int) Double.parseDouble(patients.get(patientIndex).getPatientPackages().get(i).getPackagePrice()));
                        this.sdExact.add(searchDataExact);
                    }
                } else {
                    // Any other package adds one copied row per search data entry, or a single
                    // package-level row when that list is null.
                    ArrayList<SearchDataExact> sdExactTemp = patients.get(patientIndex).getPatientPackages().get(i).getSearchDataExacts();
                    if (sdExactTemp != null) {
                        for (int j = 0; j < sdExactTemp.size(); j++) {
                            // The row list holds new objects rather than the patient's own
                            // entries.
                            SearchDataExact searchDataExact = new SearchDataExact();
                            searchDataExact.setId(sdExactTemp.get(j).getId());
                            searchDataExact.setCutoff1(sdExactTemp.get(j).getCutoff1());
                            searchDataExact.setCutoff2(sdExactTemp.get(j).getCutoff2());
                            searchDataExact.setCutoff3(sdExactTemp.get(j).getCutoff3());
                            searchDataExact.setGender(sdExactTemp.get(j).getGender());
                            searchDataExact.setExtraInfoJson(sdExactTemp.get(j).getExtraInfoJson());
                            // A null or empty test name falls back to the package name.
                            if (sdExactTemp.get(j).getName() == null || sdExactTemp.get(j).getName().isEmpty()) {
                                searchDataExact.setName(patients.get(patientIndex).getPatientPackages().get(i).getPackageName());
                            } else {
                                searchDataExact.setName(sdExactTemp.get(j).getName());
                            }
                            // A price of zero or less falls back to the package price, so a test
                            // at 0 in a package priced "1200.00" gets 1200.
                            if (sdExactTemp.get(j).getPrice() > 0) {
                                searchDataExact.setPrice(sdExactTemp.get(j).getPrice());
                            } else {
                                searchDataExact.setPrice((int) Double.parseDouble(patients.get(patientIndex).getPatientPackages().get(i).getPackagePrice()));
                            }
                            this.sdExact.add(searchDataExact);
                        }
                    } else {
                        SearchDataExact searchDataExact = new SearchDataExact();
                        searchDataExact.setCutoff1(0);
                        searchDataExact.setCutoff2(0);
                        searchDataExact.setCutoff3(0);
                        searchDataExact.setName(patients.get(patientIndex).getPatientPackages().get(i).getPackageName());
                        searchDataExact.setPrice((int) Double.parseDouble(patients.get(patientIndex).getPatientPackages().get(i).getPackagePrice()));
                        this.sdExact.add(searchDataExact);
                    }
                }
            }
        }
    }
}
