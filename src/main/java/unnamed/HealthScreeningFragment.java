/*
 * Runs a health-screening questionnaire screen. onCreateView wires the form's radio groups and
 * checkboxes, then fetches a disease list and a symptom list from the server and builds one
 * checkbox per entry, using each entry's server id as the view id. onCheckedChanged copies radio
 * answers into string fields as the user taps. Checkbox answers stay in the views and are read
 * back by the grid helpers at submit time. The add button runs validateForm, and only if it passes
 * does submitScreening copy fields, grid ids and fragment arguments into a ScreeningDataModel and
 * post it; a successful save returns to MainActivity.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.MainActivity;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.NewBookingStateResponse;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.ScreeningDataModel;
import com.tortarex.phlebo.model.SymptomResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * One onCheckedChanged callback serves all eight question groups through this interface; the
 * temperature-unit group uses its own lambda instead.
 */
public class HealthScreeningFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {
    private View rootView;
    /**
     * These radio answers hold the checked button's visible label text, or null until the group is
     * answered; validateForm treats null and empty alike through TextUtils.isEmpty.
     */
    private String travelInRegion;
    private String massGathering;
    private String contactWithPatient;
    private String stayWith;
    /**
     * Unlike the label-text answers, lastCheckup and lastDoctorVisit hold fixed codes such as
     * bw_1_3_month, chosen in onCheckedChanged from the button id.
     */
    private String lastCheckup;
    private String lastDoctorVisit;
    private String arogyaSetuApp;
    private String familyContactWithPatient;
    private EditText purposeVisitEdit;
    private EditText arogyaReasonEdit;
    /**
     * True only while the id_no_arogya button is checked; this makes arogyaReasonEdit both
     * required by validateForm and sent by submitScreening.
     */
    private boolean noArogyaApp;
    /**
     * Unit of the text in bodyTempEdit; it chooses the range validateForm checks and whether a
     * conversion is applied.
     */
    private boolean fahrenheit;
    /**
     * Holds Fahrenheit once validateForm has passed; written by validateForm and read only by
     * submitScreening.
     */
    private double bodyTemperature;
    /**
     * symptomsGrid and familySymptomsGrid each get one checkbox per server symptom plus a trailing
     * none-of-the-above box, and several helpers rely on that box being the last child.
     */
    private GridLayout symptomsGrid;
    private GridLayout familySymptomsGrid;
    private GridLayout medicalConditionGrid;
    /**
     * Fragment arguments carrying the user, task, address, weight and height strings that are
     * forwarded on submit.
     */
    private Bundle arguments;
    private ProgressDialog progressDialog;
    /**
     * Host activity captured in onAttach; used as the context for the dialog, toasts, new
     * checkboxes and string lookups.
     */
    private Activity activity;
    private CheckBox otherMedicalCheckBox;
    private CheckBox noneOfMedicalCheckBox;
    private EditText otherMedicalEdit;
    private EditText bodyTempEdit;
    private EditText spo2Edit;
    /**
     * True only when the last doctor visit is within one week or fifteen days, which makes the
     * purpose text required.
     */
    private boolean visitedDoctor;

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The cast is guarded, so a context that is not an Activity leaves activity unchanged.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
        // onAttach runs before onCreate, so activity is already set here. The one dialog is shared
        // by both list loads and the submit.
        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.health_screening_fragment, container, false);
        Button btnAdd = rootView.findViewById(R.id.add_new_booking_fragment_bottom_sheet);
        symptomsGrid = rootView.findViewById(R.id.id_symptoms_gridview);
        familySymptomsGrid = rootView.findViewById(R.id.id_family_symptoms);
        medicalConditionGrid = rootView.findViewById(R.id.id_medical_condition_grid);
        bodyTempEdit = rootView.findViewById(R.id.edt_body_tmp);
        RadioGroup bodyTempGroup = rootView.findViewById(R.id.id_temp_degree);
        purposeVisitEdit = rootView.findViewById(R.id.id_purpose_visit);
        arogyaReasonEdit = rootView.findViewById(R.id.id_reason_for_app);
        spo2Edit = rootView.findViewById(R.id.edt_spo_reading);
        RadioGroup travelRegion = rootView.findViewById(R.id.travel_in_region_affected);
        RadioGroup massGatheringGroup = rootView.findViewById(R.id.attended_mass_gethering);
        RadioGroup contactGroup = rootView.findViewById(R.id.contact_with_covid_19_patient);
        RadioGroup staywithGroup = rootView.findViewById(R.id.id_stay_with);
        RadioGroup arogyaGroup = rootView.findViewById(R.id.id_arogya_setu);
        RadioGroup doctorVisitGroup = rootView.findViewById(R.id.id_visit_doctor);
        RadioGroup lastCheckupGroup = rootView.findViewById(R.id.id_last_checkup);
        RadioGroup familyContactGroup = rootView.findViewById(R.id.id_laboratry_contect);
        otherMedicalCheckBox = rootView.findViewById(R.id.any_other_medical_condition_cb);
        noneOfMedicalCheckBox = rootView.findViewById(R.id.id_none_of_these_medical_diseases);
        otherMedicalEdit = rootView.findViewById(R.id.any_other_medical_condition_edit_text);
        // Starts invisible rather than gone, so its space in the layout stays reserved; it is
        // shown only while the any-other box is checked.
        otherMedicalEdit.setVisibility(View.INVISIBLE);

        // Choosing none of these clears every box in the condition grid, the any-other box and its
        // pending error, so none and any condition cannot both be ticked; unchecking none changes
        // nothing else.
        noneOfMedicalCheckBox.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noneOfMedicalCheckBox.isChecked()) {
                    uncheckAll(medicalConditionGrid);
                    otherMedicalEdit.setError(null);
                    otherMedicalCheckBox.setChecked(false);
                    otherMedicalEdit.setVisibility(View.INVISIBLE);
                }
            }
        }));

        // The any-other box and the none box exclude each other, and the text field is visible
        // exactly while any-other is checked.
        otherMedicalCheckBox.setOnClickListener(new ClickListenerWrapper(v -> {
            if (otherMedicalCheckBox.isChecked()) {
                noneOfMedicalCheckBox.setChecked(false);
                otherMedicalEdit.setVisibility(View.VISIBLE);
            } else otherMedicalEdit.setVisibility(View.INVISIBLE);
        }));

        // All eight question groups share this fragment's onCheckedChanged, which tells them apart
        // by group id.
        travelRegion.setOnCheckedChangeListener(this);
        massGatheringGroup.setOnCheckedChangeListener(this);
        contactGroup.setOnCheckedChangeListener(this);
        staywithGroup.setOnCheckedChangeListener(this);
        arogyaGroup.setOnCheckedChangeListener(this);
        doctorVisitGroup.setOnCheckedChangeListener(this);
        lastCheckupGroup.setOnCheckedChangeListener(this);
        familyContactGroup.setOnCheckedChangeListener(this);
        // Nothing is sent unless every validateForm check passes.
        btnAdd.setOnClickListener(new ClickListenerWrapper(v -> {
            if (validateForm()) submitScreening();
        }));

        // The form starts in Fahrenheit; onTempUnitChanged flips this flag and the hint together.
        fahrenheit = true;
        bodyTempEdit.setHint("Enter temp in fahrenheit");
        bodyTempGroup.setOnCheckedChangeListener((radioGroup, check) -> onTempUnitChanged(radioGroup, check));
        // Both requests are queued at once and may answer in either order; each builds checkboxes
        // only in its own grids.
        loadDiseaseList();
        loadSymptoms();
        return rootView;
    }

    /**
     * Checks the answers in screen order and returns false at the first problem after a single
     * toast, so the user fixes one item at a time. As a side effect it stores the temperature,
     * converted to Fahrenheit, in bodyTemperature.
     */
    private boolean validateForm() {
        if (TextUtils.isEmpty(bodyTempEdit.getText().toString())) {
            ToastUtils.showToastMessage(activity, "Please enter body temperature", Toast.LENGTH_SHORT);
            return false;
        } else if (bodyTempEdit.getText().toString().contains(".")) {
            String[] arr = bodyTempEdit.getText().toString().split("\\.", 2);
            if(arr.length<2){
                ToastUtils.showToastMessage(activity, "Please enter correct body temperature", Toast.LENGTH_SHORT);
                return false;
            } else if(TextUtils.isEmpty(arr[1])){
                ToastUtils.showToastMessage(activity, "Please enter correct body temperature", Toast.LENGTH_SHORT);
                return false;
            }
        }
        double degree;
        try {
            // Text that is not a number, or that has a second dot such as 1.2.3, fails here and
            // gets the same toast.
            degree = Double.parseDouble(bodyTempEdit.getText().toString());
            bodyTemperature = degree;
        } catch (Exception e) {
            ToastUtils.showToastMessage(activity, "Please enter correct body temperature", Toast.LENGTH_SHORT);
            return false;
        }

        // The two ranges match: 35 °C times 1.8 plus 32 is 95 °F, and 41 °C gives 105.8 °F. Both
        // bounds are inclusive.
        if (fahrenheit) {
            if (degree < 95 || degree > 105.8) {
                ToastUtils.showToastMessage(activity, "Please enter correct body temperature", Toast.LENGTH_SHORT);
                return false;
            }
        } else {
            if (degree < 35 || degree > 41) {
                ToastUtils.showToastMessage(activity, "Please enter correct body temperature", Toast.LENGTH_SHORT);
                return false;
            } else {
                // Celsius is converted so the server always receives Fahrenheit; for example 37
                // becomes 37 × 1.8 + 32 = 98.6.
                bodyTemperature = (degree * 1.8) + 32;
            }
        }
        if (TextUtils.isEmpty(spo2Edit.getText().toString())) {
            ToastUtils.showToastMessage(activity, "Please enter spo2 reading", Toast.LENGTH_SHORT);
            return false;
        } else if (!isSpo2InRange(spo2Edit.getText().toString())) {
            ToastUtils.showToastMessage(activity, "Please enter valid spo2 reading", Toast.LENGTH_SHORT);
            return false;
        } else if (noneChecked(symptomsGrid)) {
            ToastUtils.showToastMessage(activity, "Please answer \"" + activity.getString(R.string.have_symptoms) + "\"", Toast.LENGTH_SHORT);
            return false;
        } else if (TextUtils.isEmpty(travelInRegion)) {
            ToastUtils.showToastMessage(activity, "Please answer \"" + activity.getString(R.string.corpshield_travelled_question) + "\"", Toast.LENGTH_SHORT);
            return false;
        } else if (TextUtils.isEmpty(massGathering)) {
            ToastUtils.showToastMessage(activity, "Please answer \"" + activity.getString(R.string.corpshield_mass_gathring_question) + "\"", Toast.LENGTH_SHORT);
            return false;
        } else if (visitedDoctor && TextUtils.isEmpty((purposeVisitEdit.getText().toString().trim()))) {
            ToastUtils.showToastMessage(activity, " Please mention purpose of doctor visit", Toast.LENGTH_SHORT);
            return false;
        } else if (TextUtils.isEmpty(contactWithPatient)) {
            ToastUtils.showToastMessage(activity, "Please answer \"" + activity.getString(R.string.corpshield_contact_with_question) + "\"", Toast.LENGTH_SHORT);
            return false;
        } else if (noneChecked(medicalConditionGrid) && !otherMedicalCheckBox.isChecked() && !noneOfMedicalCheckBox.isChecked()) {
            ToastUtils.showToastMessage(activity, "Please answer \"" + activity.getString(R.string.corpshield_medical_conditions_question) + "\"", Toast.LENGTH_SHORT);
            return false;
        } else if (otherMedicalCheckBox.isChecked() && TextUtils.isEmpty(otherMedicalEdit.getText().toString())) {
            ToastUtils.showToastMessage(activity, "Please mention medical condition as you have selected \"Any other\"", Toast.LENGTH_SHORT);
            otherMedicalEdit.setError("Please fill details");
            otherMedicalEdit.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(lastCheckup)) {
            ToastUtils.showToastMessage(activity, "Please answer \"" + activity.getString(R.string.corpshield_last_checkup_question) + "\"", Toast.LENGTH_SHORT);
            return false;
        } else if (TextUtils.isEmpty(lastDoctorVisit)) {
            ToastUtils.showToastMessage(activity, "Please answer \"" + activity.getString(R.string.corpshield_last_visit_question) + "\"", Toast.LENGTH_SHORT);
            return false;
        } else if (TextUtils.isEmpty(arogyaSetuApp)) {
            ToastUtils.showToastMessage(activity, "Please answer \"" + activity.getString(R.string.corpshield_aarogya_setu_question) + "\"", Toast.LENGTH_SHORT);
            return false;
        } else if (noArogyaApp && TextUtils.isEmpty(arogyaReasonEdit.getText().toString().trim())) {
            ToastUtils.showToastMessage(activity, "Please mention reason for not downloading app", Toast.LENGTH_SHORT);
            return false;
        } else if (TextUtils.isEmpty(stayWith)) {
            ToastUtils.showToastMessage(activity, "Please answer \"" + activity.getString(R.string.corpshield_stay_with_question) + "\"", Toast.LENGTH_SHORT);
            return false;
        } else if (noneChecked(familySymptomsGrid)) {
            ToastUtils.showToastMessage(activity, "Please answer \"" + activity.getString(R.string.corpshield_family_symptoms_question) + "\"", Toast.LENGTH_SHORT);
            return false;
        } else if (TextUtils.isEmpty(familyContactWithPatient)) {
            ToastUtils.showToastMessage(activity, "Please answer \"" + activity.getString(R.string.corpshield_contact_into_question) + "\"", Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    /**
     * Accepts any number Double.parseDouble can read from 0 to 100 inclusive, including decimals
     * such as 97.5; text that does not parse gives false.
     */
    private boolean isSpo2InRange(String text) {
        try {
            double spo2 = Double.parseDouble(text);
            return !(spo2 < 0 || spo2 > 100);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Posts an empty general request to the disease-list endpoint through the shared Volley queue.
     * The reply is parsed as NewBookingStateResponse and routed to showDiseaseList or
     * onDiseaseListError, and each of those dismisses the dialog.
     */
    private void loadDiseaseList() {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest request = new PhleboGeneralRequest();
        RequestClass requestClass = new RequestClass();
        requestClass.setData(request);
        GenericRequest<NewBookingStateResponse> diseaseListRequest = new GenericRequest<>(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "corporate/Corp_shield/getDiseaseList",
                NewBookingStateResponse.class, requestClass, this::showDiseaseList, this::onDiseaseListError);
        PhleboApplication.getVolleyQueue().add(diseaseListRequest);
    }

    /**
     * Adds one checkbox per entry in getStates to the condition grid. Each box's view id is the
     * entry id parsed as an int, so checkedIds later returns the server ids the user ticked. An
     * unsuccessful reply only shows the server message.
     */
    private void showDiseaseList(NewBookingStateResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (response.isSuccess() && response.getStates() != null) {
            for (int i = 0; i < response.getStates().size(); i++) {
                CheckBox checkBox = new CheckBox(activity);
                checkBox.setText(response.getStates().get(i).getName());
                checkBox.setId(Integer.parseInt(response.getStates().get(i).getId()));
                // Ticking any condition unchecks the none box through onMedicalConditionClicked.
                checkBox.setOnClickListener(v -> onMedicalConditionClicked(checkBox, v));
                medicalConditionGrid.addView(checkBox);
            }
        } else {
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    /**
     * The message text comes from PaymentLinkHelper.getErrorMessage, the same helper the other
     * request failures use.
     */
    private void onDiseaseListError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Same request pattern as loadDiseaseList, sent to the symptoms endpoint and answered by
     * showSymptoms or onSymptomsError.
     */
    private void loadSymptoms() {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest request = new PhleboGeneralRequest();
        RequestClass requestClass = new RequestClass();
        requestClass.setData(request);
        GenericRequest<SymptomResponse> symptomsRequest = new GenericRequest<>(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "corporate/Corp_shield/getDiseaseSymptoms",
                SymptomResponse.class, requestClass, this::showSymptoms, this::onSymptomsError);
        PhleboApplication.getVolleyQueue().add(symptomsRequest);
    }

    /**
     * Builds the patient and family symptom grids from one list, so both show the same symptoms
     * with the same ids. Each grid keeps its own checkbox objects, and ids are read per grid. The
     * two none boxes are added after the loop, so each is the last child of its grid and has no
     * server id.
     */
    private void showSymptoms(SymptomResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (response.isSuccess() && response.getData() != null) {
            for (int i = 0; i < response.getData().size(); i++) {
                CheckBox checkBox = new CheckBox(activity);
                checkBox.setText(response.getData().get(i).getSympton_name());
                checkBox.setId(Integer.parseInt(response.getData().get(i).getSympton_id()));
                symptomsGrid.addView(checkBox);
                checkBox.setOnClickListener(v -> onSymptomClicked(checkBox, v));

                CheckBox familyCheckBox = new CheckBox(activity);
                familyCheckBox.setText(response.getData().get(i).getSympton_name());
                familyCheckBox.setId(Integer.parseInt(response.getData().get(i).getSympton_id()));
                familySymptomsGrid.addView(familyCheckBox);
                familyCheckBox.setOnClickListener(v -> onFamilySymptomClicked(familyCheckBox, v));
            }
            // Must stay after the loop, because the except-last helpers and uncheckNoneOfAbove
            // find this box only by its position as the final child.
            CheckBox checkBox = new CheckBox(activity);
            checkBox.setText(R.string.none_of_above);
            checkBox.setOnClickListener(v -> onSymptomNoneClicked(checkBox, v));
            symptomsGrid.addView(checkBox);

            CheckBox fcheckBox = new CheckBox(activity);
            fcheckBox.setText(R.string.none_of_above);
            fcheckBox.setOnClickListener(v -> onFamilyNoneClicked(fcheckBox, v));
            familySymptomsGrid.addView(fcheckBox);
        } else {
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    private void onSymptomsError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Only a check reacts, not an uncheck; it clears the none box and any error left on the
     * other-condition field.
     */
    private void onMedicalConditionClicked(CheckBox checkBox, View view) {
        if (checkBox.isChecked()) {
            Logger.log("Jordan","medicalConditionGridLayout ");
            noneOfMedicalCheckBox.setChecked(false);
            otherMedicalEdit.setError(null);
        }
    }

    /**
     * Ticking a real symptom unchecks the grid's trailing none box; unticking leaves the other
     * boxes as they are.
     */
    private void onSymptomClicked(CheckBox checkBox, View view) {
        if (checkBox.isChecked()) {
            uncheckNoneOfAbove(symptomsGrid);
        }
    }

    private void onFamilySymptomClicked(CheckBox checkBox, View view) {
        if (checkBox.isChecked()) {
            uncheckNoneOfAbove(familySymptomsGrid);
        }
    }

    /**
     * Ticking none clears every other box in the grid and spares itself, because it is the last
     * child.
     */
    private void onSymptomNoneClicked(CheckBox checkBox, View view) {
        if (checkBox.isChecked()) {
            uncheckAllExceptLast(symptomsGrid);
        }
    }

    private void onFamilyNoneClicked(CheckBox checkBox, View view) {
        if (checkBox.isChecked()) {
            uncheckAllExceptLast(familySymptomsGrid);
        }
    }

    /**
     * Dispatches on the group's id. The checkup and doctor-visit groups map each button id to a
     * fixed code and fall back to an empty string for any other id, which validateForm treats as
     * unanswered. The other groups store the checked button's visible label.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group.getId() == R.id.id_last_checkup) {
            switch (checkedId) {
                case R.id.id_less_one_month:
                    lastCheckup = "within_1_month";
                    break;
                case R.id.id_less_three_month:
                    lastCheckup = "bw_1_3_month";
                    break;
                case R.id.id_less_six_month:
                    lastCheckup = "bw_3_6_month";
                    break;
                case R.id.id_less_twelve_month:
                    lastCheckup = "bw_6_12_month";
                    break;
                case R.id.id_more_twelve_month:
                    lastCheckup = "gt_12_month";
                    break;
                default:
                    lastCheckup = "";
                    break;
            }
        } else if (group.getId() == R.id.id_visit_doctor) {
            // Hidden and reset first, so moving from a recent visit to an older one drops the
            // purpose requirement; only the two recent choices turn it back on. For example,
            // picking last_1_month leaves visitedDoctor false.
            purposeVisitEdit.setVisibility(View.GONE);
            visitedDoctor = false;
            switch (checkedId) {
                case R.id.id_less_one_week:
                    purposeVisitEdit.setVisibility(View.VISIBLE);
                    visitedDoctor = true;
                    lastDoctorVisit = "within_1_week";
                    break;
                case R.id.id_less_fifteen_day:
                    purposeVisitEdit.setVisibility(View.VISIBLE);
                    visitedDoctor = true;
                    lastDoctorVisit = "last_15_days";
                    break;
                case R.id.id_less_one_month_visit:
                    lastDoctorVisit = "last_1_month";
                    break;
                case R.id.id_less_three_month_visit:
                    lastDoctorVisit = "bw_1_3_month";
                    break;
                case R.id.id_more_three_month_visit:
                    lastDoctorVisit = "gt_3_month";
                    break;
                default:
                    lastDoctorVisit = "";
                    break;
            }
        } else if (group.getId() == R.id.travel_in_region_affected) {
            // Looked up through rootView, since checkedId is the id of a button inside this group.
            travelInRegion = ((RadioButton) rootView.findViewById(checkedId)).getText().toString();
        } else if (group.getId() == R.id.attended_mass_gethering) {
            massGathering = ((RadioButton) rootView.findViewById(checkedId)).getText().toString();
        } else if (group.getId() == R.id.contact_with_covid_19_patient) {
            contactWithPatient = ((RadioButton) rootView.findViewById(checkedId)).getText().toString();
        } else if (group.getId() == R.id.id_stay_with) {
            stayWith = ((RadioButton) rootView.findViewById(checkedId)).getText().toString();
        } else if (group.getId() == R.id.id_arogya_setu) {
            arogyaSetuApp = ((RadioButton) rootView.findViewById(checkedId)).getText().toString();
            // Only the no button shows and requires a reason; any other choice hides it and clears
            // the flag, so submitScreening sends no reason.
            if (checkedId == R.id.id_no_arogya) {
                arogyaReasonEdit.setVisibility(View.VISIBLE);
                noArogyaApp = true;
            } else {
                arogyaReasonEdit.setVisibility(View.GONE);
                noArogyaApp = false;
            }
        } else if (group.getId() == R.id.id_laboratry_contect) {
            familyContactWithPatient = ((RadioButton) rootView.findViewById(checkedId)).getText().toString();
        }
    }

    /**
     * Reads the group's checked id rather than the passed check value, and any button other than
     * id_fahrenheit means Celsius. The text is cleared on every switch so a number typed for one
     * unit is never checked against the other unit's range.
     */
    private void onTempUnitChanged(final RadioGroup radioGroup, final int check) {
        if (radioGroup.getCheckedRadioButtonId() == R.id.id_fahrenheit) {
            fahrenheit = true;
            bodyTempEdit.setText("");
            bodyTempEdit.setHint("Enter temp in fahrenheit");
        } else {
            fahrenheit = false;
            bodyTempEdit.setText("");
            bodyTempEdit.setHint("Enter temp in celsius");
        }
    }

    /**
     * A successful save starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which closes activities
     * stacked above an existing MainActivity, and then finishes the host activity. An unsuccessful
     * save stays on the form with the server message.
     */
    private void onSubmitSuccess(SymptomResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (response.isSuccess()) {
            Intent mIntent = new Intent(activity, MainActivity.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mIntent);
            activity.finish();
        } else {
            ToastUtils.showToastMessage(activity,response.getMessage(),Toast.LENGTH_SHORT);
        }
    }

    /**
     * The form keeps its answers, so the same data can be submitted again.
     */
    private void onSubmitError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Runs only after validateForm has passed, so the radio fields are set and bodyTemperature is
     * in Fahrenheit. Symptom lists come from checkedSymptomIdsExceptLast, so the none box is never
     * sent, and choosing only none sends an empty list. Condition ids come from checkedIds over
     * the whole grid.
     */
    private void submitScreening() {
        AppUtils.showDialogSafely(activity, progressDialog);
        ScreeningDataModel model = new ScreeningDataModel();
        model.setUserId(arguments.getString("user_id"));
        model.setTaskId(arguments.getString("task_id"));
        model.setAddress_id(arguments.getString("address_id"));
        model.setWeight(arguments.getString("weight"));
        model.setHeight_cm(arguments.getString("height"));

        // Sent as the double's decimal string, for example 98.6 for a Fahrenheit entry of 98.6.
        model.setTemperature(String.valueOf(bodyTemperature));
        model.setOxygenRange(spo2Edit.getText().toString());
        model.setSymptoms(checkedSymptomIdsExceptLast(symptomsGrid));
        model.setTravelInRegionAffected(travelInRegion);
        model.setAttendedMassGethering(massGathering);
        model.setContactWithCovid19Patient(contactWithPatient);
        model.setDiseases(checkedIds(medicalConditionGrid));
        // The other-condition text and the app reason are set only when their box or button asks
        // for them.
        if(otherMedicalCheckBox.isChecked()){
            model.setOtherDiseases(otherMedicalEdit.getText().toString());
        }
        model.setLastHealthCheckup(lastCheckup);
        model.setLastDoctorVisit(lastDoctorVisit);
        model.setDoctorVisitReason(purposeVisitEdit.getText().toString());
        model.setLivingStatus(stayWith);
        model.setFamilySymptoms(checkedSymptomIdsExceptLast(familySymptomsGrid));
        model.setHaveArogyaSetuApp(arogyaSetuApp);
        if(noArogyaApp){
            model.setReasonArogyaSetuApp(arogyaReasonEdit.getText().toString().trim());
        }
        model.setFamilyContactWithCovid19Patient(familyContactWithPatient);

        RequestClass requestClass = new RequestClass();
        requestClass.setData(model);
        GenericRequest<SymptomResponse> saveRequest = new GenericRequest<>(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "corporate/Corp_shield/saveUserHealthScreeningDetails",
                SymptomResponse.class, requestClass, this::onSubmitSuccess, this::onSubmitError);
        PhleboApplication.getVolleyQueue().add(saveRequest);
    }

    /**
     * Children that are not CheckBoxes throw ClassCastException on the cast and are skipped by the
     * empty catch, so the loop keeps going.
     */
    private void uncheckAll(GridLayout gridLayout) {
        int total = gridLayout.getChildCount();
        for (int i = 0; i < total; i++) {
            try {
                CheckBox checkBox = (CheckBox) gridLayout.getChildAt(i);
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                }
            } catch (Exception ignored) {
            }

        }
    }

    /**
     * Stops one short of the end to spare the trailing none box; on an empty grid the loop does
     * not run.
     */
    private void uncheckAllExceptLast(GridLayout gridLayout) {
        int total = gridLayout.getChildCount();
        for (int i = 0; i < total - 1; i++) {
            try {
                CheckBox checkBox = (CheckBox) gridLayout.getChildAt(i);
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                }
            } catch (Exception ignored) {
            }
        }
    }

    // The last child of a symptoms grid is its "none of the above" checkbox.
    private void uncheckNoneOfAbove(GridLayout gridLayout) {
        // On an empty grid getChildAt(-1) returns null and the resulting exception is swallowed,
        // so nothing happens.
        int total = gridLayout.getChildCount();
        Logger.log("Jordan","uncheckedNoneOfTheAbove "+total);
        try {
            CheckBox checkBox = (CheckBox) gridLayout.getChildAt(total - 1);
            if (checkBox.isChecked()) {
                Logger.log("Jordan","uncheckedNoneOfTheAbove false");
                checkBox.setChecked(false);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns the view ids, which are the server symptom ids, of ticked boxes other than the last
     * one. For example, with the boxes for ids 3 and 7 ticked it returns [3, 7] in grid order.
     */
    private List<Integer> checkedSymptomIdsExceptLast(GridLayout gridLayout) {
        int total = gridLayout.getChildCount();
        List<Integer> checked = new ArrayList<>();
        for (int i = 0; i < total - 1; i++) {
            try {
                CheckBox checkBox = (CheckBox) gridLayout.getChildAt(i);
                if (checkBox.isChecked()) {
                    checked.add(checkBox.getId());
                }
            } catch (Exception ignored) {
            }
        }
        return checked;
    }

    /**
     * Covers every child, so each ticked condition box contributes its server id.
     */
    private List<Integer> checkedIds(GridLayout gridLayout) {
        int total = gridLayout.getChildCount();
        List<Integer> checked = new ArrayList<>();
        for (int i = 0; i < total; i++) {
            try {
                CheckBox checkBox = (CheckBox) gridLayout.getChildAt(i);
                if (checkBox.isChecked()) {
                    checked.add(checkBox.getId());
                }
            } catch (Exception ignored) {
            }
        }
        return checked;
    }

    /**
     * Returns true when no CheckBox child is ticked, including when the grid is empty, for example
     * after a failed list request.
     */
    private boolean noneChecked(GridLayout gridLayout) {
        int total = gridLayout.getChildCount();
        for (int i = 0; i < total; i++) {
            try {
                CheckBox checkBox = (CheckBox) gridLayout.getChildAt(i);
                if (checkBox.isChecked()) {
                    return false;
                }
            } catch (Exception ignored) {
            }
        }
        return true;
    }
}
