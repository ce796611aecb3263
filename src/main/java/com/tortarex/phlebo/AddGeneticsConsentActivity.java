/*
 * Runs a genetic-consent form for one booking: it fetches the questions and the customer's details
 * from a REST endpoint, builds the family-history, medical-history and ethnicity choices as views
 * at run time, collects a signature from SignatureDialog, and posts the answers back. onCreate
 * reads the intent extras, wires the views and queues the load; onLoadFormResponse renders the
 * question lists and fills the customer fields. Checkbox listeners keep familyRequests up to date,
 * adding a family-member entry through a dialog for ordinary family items. The complete button
 * runs validateForm and then saveConsent, which turns the checked boxes into request lists and
 * posts them. A successful save hands the signature back to the caller and finishes.
 */
package com.tortarex.phlebo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.common.CustomTextView;
import com.tortarex.phlebo.model.EthnicHistorySaveRequest;
import com.tortarex.phlebo.model.EthnicityHistory;
import com.tortarex.phlebo.model.FamilyMember;
import com.tortarex.phlebo.model.GeneticSaveRequest;
import com.tortarex.phlebo.model.GeneticsFamilyHistory;
import com.tortarex.phlebo.model.GeneticsMedicalHistory;
import com.tortarex.phlebo.model.GeneticsSaveFamilyRequest;
import com.tortarex.phlebo.model.GeneticsSaveMedicalRequest;
import com.tortarex.phlebo.model.LoadGeneticFormResponse;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.Response;

import java.util.ArrayList;
import java.util.List;

import unnamed.PaymentLinkHelper;
import unnamed.Logger;
import unnamed.JsonSerializer;
import unnamed.ToastUtils;
import unnamed.PreferenceHelper;
import unnamed.AppUtils;
import unnamed.GenericRequest;

public class AddGeneticsConsentActivity extends AppCompatActivity {

    /**
     * Always this activity, set in onCreate. It is the context for dialogs, toasts, network
     * requests and views created at run time.
     */
    private Activity hostActivity;
    /**
     * Read from the launching intent. The message, excerpt, name and booking id are passed on
     * unchanged to SignatureDialog.
     */
    String bookingId, customerId, signatureScreenMsg, customerName, msgExcerpt;
    String serviceType = "";
    private LinearLayout toolbar;
    private ImageView backButton;
    /**
     * Server question lists. Item i of each family or medical list matches child i of its layout,
     * because the populate methods add one checkbox per item in list order. Listeners and save
     * builders depend on that index match.
     */
    List<GeneticsFamilyHistory> familyHistoryList;
    List<GeneticsMedicalHistory> medicalHistoryList;
    /**
     * Spinner position p (p > 0) maps to ethnicities.get(p - 1), because position 0 holds the
     * placeholder label.
     */
    List<EthnicityHistory> ethnicities;
    /**
     * Matches the signature screen's result in onActivityResult with the call started from the
     * signature layout's click.
     */
    private final int signatureRequestCode = 343;
    private ProgressDialog progressDialog;
    /**
     * Holds the family-member entries added from the member dialog, and keeps them between save
     * attempts. saveConsent appends entries for open-text and exclusive items only for the length
     * of one request, then restores the list.
     */
    List<GeneticsSaveFamilyRequest> familyRequests;
    /**
     * Both lists are rebuilt from scratch on every saveConsent call.
     */
    List<GeneticsSaveMedicalRequest> medicalRequests;
    List<EthnicHistorySaveRequest> ethnicRequests;
    LinearLayout familyHistoryLayout, medicalHistoryLayout, completeButton, signatureLayout;
    TableRow familySpecifyRow, medicalSpecifyRow, ethnicitySpecifyRow;
    EditText sampleDateInput, consentDateInput, nameInput, dobInput, cityInput, contactInput, emailInput;
    EditText familyOtherInput, medicalOtherInput, ethnicityOtherInput;
    /**
     * Set to the radio button id, which is the server ethnicity id. The saved ethnicity id is
     * taken from the spinner instead, through getSelectedEthnicityId.
     */
    int selectedEthnicityId = 0;
    RadioGroup ethnicityGroup;
    Spinner ethnicitySpinner;
    RadioButton maleButton, femaleButton;

    /**
     * Stays null until the signature screen returns RESULT_OK. validateForm refuses to save while
     * it is null.
     */
    private String signatureBase64;

    /**
     * Checks every child of the layout, so the layout must hold only CheckBoxes, or the cast
     * fails. It unchecks the one whose view id equals the given server id. Unchecking fires that
     * box's own listener. The lint warning is suppressed because these view ids are server ids,
     * not resource ids.
     */
    @SuppressLint("ResourceType")
    private void uncheckFamilyMatching(LinearLayout layout, int id) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            CheckBox cb = (CheckBox) layout.getChildAt(i);
            if (cb.isChecked() && cb.getId() == id) {
                cb.setChecked(false);
            }
        }
    }

    /**
     * Same walk as uncheckFamilyMatching. The member dialog's close button calls it on
     * familyHistoryLayout to undo the check that opened the dialog.
     */
    @SuppressLint("ResourceType")
    private void uncheckMedicalMatching(LinearLayout layout, int id) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            CheckBox cb = (CheckBox) layout.getChildAt(i);
            if (cb.isChecked() && cb.getId() == id) {
                cb.setChecked(false);
            }
        }
    }

    /**
     * Shows the progress dialog and posts booking, customer, the logged-in phlebo id and a source
     * tag, wrapped in a RequestClass data envelope. The reply goes to onLoadFormResponse or
     * onLoadFormError, and each of them dismisses the dialog.
     */
    private void loadGeneticForm() {
        AppUtils.showDialogSafely(hostActivity, progressDialog);
        PhleboGeneralRequest loadFormRequest = new PhleboGeneralRequest();
        loadFormRequest.setBooking_id(bookingId);
        loadFormRequest.setCustomer_id(customerId);
        loadFormRequest.setPhlebo_id(PhleboApplication.getUserData().getUser().getUserId());
        loadFormRequest.setSource("phlebo_app");
        RequestClass finalLoadFormRequest = new RequestClass();
        finalLoadFormRequest.setData(loadFormRequest);

        // GenericRequest parses the reply body into LoadGeneticFormResponse before handing it to
        // the success lambda.
        GenericRequest<LoadGeneticFormResponse> loadReq = new GenericRequest<LoadGeneticFormResponse>(hostActivity,
                Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "phlebos_rest_api/loadGeneticsForm",
                LoadGeneticFormResponse.class,
                finalLoadFormRequest,
                response -> onLoadFormResponse(response),
                error -> onLoadFormError(error));
        // Only queues the request. The callbacks run later, after onCreate has finished finding
        // the views they use.
        PhleboApplication.getVolleyQueue().add(loadReq);
    }

    /**
     * A false status dismisses the progress dialog and shows nothing else. A true status renders
     * the form only when both data and the customer details are present.
     */
    private void onLoadFormResponse(LoadGeneticFormResponse response) {
        if (response != null) {
            if (!response.getStatus()) {
                AppUtils.dismissDialogSafely(hostActivity, progressDialog);
            } else {
                AppUtils.dismissDialogSafely(hostActivity, progressDialog);
                try {
                    // Questions and customer fields are rendered together, so a reply without
                    // details leaves every question layout empty.
                    if (response.getData() != null && response.getData().getDetailsGenetic() != null) {
                        // Each question list is stored in its field before it is rendered, because
                        // the checkbox listeners and addFamilyRequests/addMedicalRequests read
                        // those fields by index. The fields are filled last.
                        familyHistoryList = response.getData().getQuestionData().getGeneticsFamilyHistory();
                        // An empty id with false means no box starts checked. The id and flag are
                        // used only when a listener rebuilds the layout.
                        populateFamilyHistory("", false, familySpecifyRow, familyHistoryLayout, familyHistoryList, hostActivity);
                        medicalHistoryList = response.getData().getQuestionData().getGeneticsMedicalHistory();
                        populateMedicalHistory("", false, medicalSpecifyRow, medicalHistoryLayout, medicalHistoryList, hostActivity);
                        ethnicities = response.getData().getQuestionData().getUserEthnicity();
                        populateEthnicityRadios(ethnicityGroup, ethnicities, hostActivity);
                        // The "Select" label takes spinner position 0, so every real ethnicity
                        // sits one place later than in the list.
                        populateEthnicitySpinner(ethnicitySpinner, ethnicities, "Select", hostActivity);
                        // Runs last, so a date-parse failure inside it still leaves the questions
                        // shown. Any exception, including one from missing question data, lands in
                        // the catch below and shows a single toast.
                        fillForm(response.getData());
                    }
                } catch (Exception e) {
                    AppUtils.reportException(e);
                    ToastUtils.showToastMessage(hostActivity, "Unable to load all form details", Toast.LENGTH_SHORT);
                }

            }
        }
    }

    /**
     * The toast text comes from PaymentLinkHelper.getErrorMessage, built from the Volley error.
     * The form stays empty.
     */
    private void onLoadFormError(VolleyError error) {
        ToastUtils.showToastMessage(hostActivity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
        AppUtils.dismissDialogSafely(hostActivity, progressDialog);
    }

    /**
     * Failure keeps the activity open with the server message, so the user can correct the form
     * and save again. On success the signature goes back to the caller as "image_base_64", is also
     * stored in preferences, and the activity finishes.
     */
    private void onSaveConsentResponse(Response response) {
        AppUtils.dismissDialogSafely(hostActivity, progressDialog);
        if (response != null) {
            if (!response.isSuccess()) {
                AppUtils.dismissDialogSafely(hostActivity, progressDialog);
                ToastUtils.showToastMessage(hostActivity, response.getMessage(), Toast.LENGTH_SHORT);
            } else {
                if (response.isSuccess()) {
                    ToastUtils.showToastMessage(hostActivity, response.getMessage(), Toast.LENGTH_SHORT);
                    Intent intent = new Intent();
                    intent.putExtra("image_base_64", signatureBase64);
                    hostActivity.setResult(RESULT_OK, intent);
                    PreferenceHelper.setGeneticImage64(hostActivity, signatureBase64);
                    hostActivity.finish();
                }
            }
        }
    }

    private void onSaveConsentError(VolleyError error) {
        ToastUtils.showToastMessage(hostActivity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
        AppUtils.dismissDialogSafely(hostActivity, progressDialog);
    }

    /**
     * Only a RESULT_OK reply to signatureRequestCode with data changes the signature. A cancel
     * keeps whatever value was held before.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == signatureRequestCode) {
            if (data != null) {
                Logger.log("Sam", "imageBase64 :" + signatureBase64);
                // A missing extra yields null, which validateForm treats as no signature.
                signatureBase64 = data.getStringExtra("image_base_64");
            }
        }
    }


    /**
     * Opens a full-screen, untitled dialog that lists the members of one family-history item. id
     * is the server id of the family checkbox that opened it. Because the dialog cannot be
     * cancelled, it closes only through submit or close. Submit records the members for that
     * checkbox; close unchecks it. So every checked ordinary family item either has a member entry
     * or is turned back off.
     */
    private void showFamilyMemberDialog(final List<FamilyMember> familyMember, final int id) {
        final Dialog dialog = new Dialog(hostActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.genetic_schedule_popup);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        dialog.setCanceledOnTouchOutside(true);
        TextView txv_popup_header = dialog.findViewById(R.id.id_dialog_box_hdr);
        LinearLayout checkbox_FamilyMember = dialog.findViewById(R.id.checkBox_FamilyMember);
        TextView btnSubmit = dialog.findViewById(R.id.btnSubmit);
        CustomTextView txv_popup_close = dialog.findViewById(R.id.id_dialog_close_ic);
        txv_popup_header.setText("Select Family Member");
        // No member starts checked, even when this item already had an entry from an earlier
        // dialog.
        populateFamilyMembers("", false, checkbox_FamilyMember, familyMember, hostActivity);
        txv_popup_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecking fires the family checkbox's listener. It takes the else branch there
                // and finds no tagged entry to drop, because submit never ran.
                uncheckMedicalMatching(familyHistoryLayout, id);
                dialog.dismiss();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty CSV means no member box is checked. The dialog then stays open with a
                // toast.
                if (getCheckedIdsCsv(checkbox_FamilyMember).isEmpty() && getCheckedIdsCsv(checkbox_FamilyMember).length() == 0) {
                    ToastUtils.showToastMessage(hostActivity,"Please Select Family Member", Toast.LENGTH_LONG);
                } else {
                    // Member ids are the member checkbox ids, taken as strings in display order.
                    addFamilyMemberRequest(familyHistoryLayout, getCheckedIdList(checkbox_FamilyMember), id);
                    dialog.dismiss();
                }
            }
        });
        // This replaces the earlier setting. Together with setCancelable(false), outside taps and
        // the back key leave the dialog open.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Leaves without setting a result, so the caller receives RESULT_CANCELED, as with the toolbar
     * back button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Views, listeners and empty lists are all set up here, but the form's content arrives only
     * when the load request queued below comes back.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_genetics_consent_form);
        toolbar = findViewById(R.id.toolbar_new);
        familyHistoryLayout = findViewById(R.id.checkBox_FamilyHistory);
        medicalHistoryLayout = findViewById(R.id.checkBox_MedicalHistory);
        // Must be set before the progress dialog is created and before loadGeneticForm, since both
        // use it as their context.
        hostActivity = AddGeneticsConsentActivity.this;
        Intent intent = getIntent();
        // A missing extra gives null. The booking id is shown in the toolbar wrapped in
        // parentheses, for example "(1234)".
        bookingId = intent.getStringExtra("booking_id");
        customerId = intent.getStringExtra("customer_id");
        signatureScreenMsg = intent.getStringExtra("signature_screen_msg");
        customerName = intent.getStringExtra("customerName");
        msgExcerpt = intent.getStringExtra("msg_excerpt");
        ((TextView) toolbar.findViewById(R.id.txv_user_name)).setTextSize(16);
        ((TextView) toolbar.findViewById(R.id.txv_user_name)).setText("Genetic Consent Form");
        ((TextView) toolbar.findViewById(R.id.txv_BookingID)).setTextSize(16);
        ((TextView) toolbar.findViewById(R.id.txv_BookingID)).setText("(" + bookingId + ")");
        toolbar.findViewById(R.id.txv_user_name).setVisibility(View.VISIBLE);
        backButton = toolbar.findViewById(R.id.back_button);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Created before loadGeneticForm, which shows it right away.
        progressDialog = AppUtils.createProgressDialog(hostActivity, "Please wait");
        serviceType = "pathology";
        // Every list starts empty and non-null, so listeners and saveConsent can add to them
        // before, or without, a server reply.
        familyHistoryList = new ArrayList<>();
        medicalHistoryList = new ArrayList<>();
        ethnicities = new ArrayList<>();
        familyRequests = new ArrayList<>();
        medicalRequests = new ArrayList<>();
        ethnicRequests = new ArrayList<>();
        loadGeneticForm();
        familySpecifyRow = findViewById(R.id.tblOtherFamilySpecify);
        medicalSpecifyRow = findViewById(R.id.tblOtherMedicalSpecify);
        consentDateInput = findViewById(R.id.etConsentDate);
        sampleDateInput = findViewById(R.id.etSampleCollectionDate);
        nameInput = findViewById(R.id.etName);
        dobInput = findViewById(R.id.etDateOfBirth);
        cityInput = findViewById(R.id.etCity);
        contactInput = findViewById(R.id.etContactNo);
        emailInput = findViewById(R.id.etEmail);
        completeButton = findViewById(R.id.id_complete);
        signatureLayout = findViewById(R.id.id_vial_digital_sign);
        medicalOtherInput = findViewById(R.id.etOtherMedicalSpecify);
        familyOtherInput = findViewById(R.id.etOtherFamilySpecify);
        maleButton = findViewById(R.id.rb_Male);
        femaleButton = findViewById(R.id.rb_Female);
        ethnicityGroup = findViewById(R.id.rg_Ethinicity);
        ethnicitySpinner = findViewById(R.id.spin_Ethinicity);
        ethnicitySpecifyRow = findViewById(R.id.tblOtherEthinicity);
        ethnicityOtherInput = findViewById(R.id.etOtherEthinicity);
        // A save is sent only when validateForm reports zero errors. Otherwise its toast explains
        // the first problem found.
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateForm() == 0) {
                    saveConsent();
                }
            }
        });

        // Clears the stored signature image first, then opens SignatureDialog with the booking's
        // message extras. The result comes back through onActivityResult under
        // signatureRequestCode.
        signatureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferenceHelper.setGeneticImage64(hostActivity, "");
                Intent signatureIntent = new Intent(hostActivity, SignatureDialog.class);
                signatureIntent.putExtra("signature_screen_msg", signatureScreenMsg);
                signatureIntent.putExtra("msg_excerpt", msgExcerpt);
                signatureIntent.putExtra("customerName", customerName);
                signatureIntent.putExtra("booking_id", bookingId);
                startActivityForResult(signatureIntent, signatureRequestCode);
            }
        });

        // i is the checked radio button's id, which populateEthnicityRadios sets to the server
        // ethnicity id. clearCheck reports -1, which the i > 0 test ignores. An option with an
        // open text field shows the specify row; any other option hides the row and clears its
        // text.
        ethnicityGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i > 0) {
                    selectedEthnicityId = i;
                    if (hasOpenTextForId(i, ethnicities)) {
                        ethnicitySpecifyRow.setVisibility(View.VISIBLE);
                        ethnicityOtherInput.setEnabled(true);
                        ethnicityOtherInput.setBackground(hostActivity.getResources()
                                .getDrawable(R.drawable.edit_text_rounded_background));
                    } else {
                        ethnicitySpecifyRow.setVisibility(View.GONE);
                        ethnicityOtherInput.setText("");
                    }
                }
            }
        });

        // Position 0 is the "Select" placeholder. Android also reports it when the adapter is
        // first set, and it is ignored, so the specify row keeps its current state. For a position
        // such as 3, hasOpenTextForSelection checks ethnicities.get(2) for an open text field.
        ethnicitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                    long id) {
                if (position > 0 ) {
                    if (hasOpenTextForSelection(ethnicitySpinner, ethnicities)) {
                        ethnicitySpecifyRow.setVisibility(View.VISIBLE);
                        ethnicityOtherInput.setEnabled(true);
                        ethnicityOtherInput.setBackground(hostActivity.getResources()
                                .getDrawable(R.drawable.edit_text_rounded_background));
                    } else {
                        ethnicitySpecifyRow.setVisibility(View.GONE);
                        ethnicityOtherInput.setText("");
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Returns the ids of the checked boxes as strings, in child order. An empty list means nothing
     * is checked. Every child must be a CheckBox.
     */
    public List<String> getCheckedIdList(LinearLayout checkbox_FamilyMember) {
        List<String> selectedIds = new ArrayList<>();
        for (int i = 0; i < checkbox_FamilyMember.getChildCount(); i++) {
            CheckBox cb = (CheckBox) checkbox_FamilyMember.getChildAt(i);
            if (cb.isChecked()) {
                selectedIds.add(String.valueOf(cb.getId()));
            }
        }
        return selectedIds;
        // selectedIds now contains the IDs of the checked checkboxes
    }

    /**
     * Joins the checked ids with commas, with no trailing comma. For children with ids 4, 7 and 9
     * where 4 and 9 are checked, it returns "4,9"; with none checked it returns "".
     */
    public String getCheckedIdsCsv(LinearLayout checkbox_FamilyMember) {
        String selectedIds = "";
        for (int i = 0; i < checkbox_FamilyMember.getChildCount(); i++) {
            CheckBox cb = (CheckBox) checkbox_FamilyMember.getChildAt(i);
            if (cb.isChecked()) {
                if (selectedIds.length() == 0) {
                    selectedIds = String.valueOf(cb.getId());
                } else {
                    selectedIds = selectedIds + "," + cb.getId();
                }
            }
        }
        return selectedIds;
        // selectedIds now contains the IDs of the checked checkboxes
    }


    /**
     * Adds one ethnicity entry, so saveConsent resets ethnicRequests just before calling it. The
     * id comes from the spinner, and is 0 for the placeholder, which validateForm blocks. The
     * specify text is attached only when non-empty. Choosing a non-open option clears that text,
     * so in practice only open-text choices carry it.
     */
    public void addEthnicityRequest() {
        EthnicHistorySaveRequest request = new EthnicHistorySaveRequest();
        request.setId(getSelectedEthnicityId(ethnicitySpinner, ethnicities));
        if (ethnicityOtherInput.getText().toString() != null
                && !ethnicityOtherInput.getText().toString().isEmpty()) {
            request.setInputValue(ethnicityOtherInput.getText().toString());
        }
        ethnicRequests.add(request);
    }

    /**
     * For each checked box at child index i, it reads familyHistoryList.get(i), so the layout must
     * still match the list order. An open-text item adds its id together with the specify text. An
     * exclusive item adds its id alone. Ordinary items add nothing here, because their entries
     * come from the member dialog. An item flagged both ways adds the same request object twice.
     */
    public String addFamilyRequests(LinearLayout checkbox_Family) {
        String fData = "";
        for (int i = 0; i < checkbox_Family.getChildCount(); i++) {
            CheckBox cb = (CheckBox) checkbox_Family.getChildAt(i);
            if (cb.isChecked()) {
                GeneticsSaveFamilyRequest request = new GeneticsSaveFamilyRequest();

                if (familyHistoryList.get(i).getOpenTextField() != null && familyHistoryList.get(i).getOpenTextField() > 0) {
                    request.setId(cb.getId());
                    request.setInputValue(familyOtherInput.getText().toString());
                    familyRequests.add(request);
                }

                if (familyHistoryList.get(i).getUnselectOtherOptions() != null && familyHistoryList.get(i).getUnselectOtherOptions() > 0) {
                    request.setId(cb.getId());
                    familyRequests.add(request);
                }

            }
        }
        return fData;
    }

    /**
     * Appends an entry that holds the family item id and the chosen member ids. It also tags that
     * item's checkbox with the same object, so unchecking the box removes exactly this entry from
     * familyRequests. Checking the box again later adds a fresh entry.
     */
    public void addFamilyMemberRequest(LinearLayout checkbox_Family, List<String> familyMember, int id) {
        GeneticsSaveFamilyRequest request = new GeneticsSaveFamilyRequest();
        request.setId(id);
        request.setFamilyMember(familyMember);
        familyRequests.add(request);
        checkbox_Family.findViewById(id).setTag(request);
    }

    /**
     * Adds one entry per checked medical box, in child order, using medicalHistoryList.get(i) for
     * the open-text test. The specify text is attached only to open-text items.
     */
    public String addMedicalRequests(LinearLayout checkbox_Medical) {
        String mData = "";
        for (int i = 0; i < checkbox_Medical.getChildCount(); i++) {
            CheckBox cb = (CheckBox) checkbox_Medical.getChildAt(i);
            if (cb.isChecked()) {
                GeneticsSaveMedicalRequest request = new GeneticsSaveMedicalRequest();
                request.setId(cb.getId());
                if (medicalHistoryList.get(i).getOpenTextField() != null && medicalHistoryList.get(i).getOpenTextField() > 0) {
                    request.setInputValue(medicalOtherInput.getText().toString());
                }
                medicalRequests.add(request);
            }
        }
        return mData;
    }

    /**
     * Copies the member entries first, then lets addFamilyRequests append the open-text and
     * exclusive entries. The field is restored to that copy after the request is built. The
     * request keeps the longer list object, because reassigning the field does not change it. For
     * example, two member entries plus one checked open-text item send 3 family entries, and the
     * field goes back to 2. Without the restore, each failed save would add duplicates.
     */
    private void saveConsent() {
        List<GeneticsSaveFamilyRequest> memberRequests = new ArrayList<>(familyRequests);
        medicalRequests = new ArrayList<>();
        ethnicRequests = new ArrayList<>();
        addFamilyRequests(familyHistoryLayout);
        addMedicalRequests(medicalHistoryLayout);
        addEthnicityRequest();
        // Shown here and dismissed by onSaveConsentResponse or onSaveConsentError.
        AppUtils.showDialogSafely(hostActivity, progressDialog);
        GeneticSaveRequest saveRequest = new GeneticSaveRequest();
        saveRequest.setBookingId(bookingId);
        saveRequest.setCustomerId(customerId);
        saveRequest.setPhleboId(PhleboApplication.getUserData().getUser().getUserId());
        saveRequest.setSource("phlebo_app");
        saveRequest.setGeneticsFamilyHistory(familyRequests);
        saveRequest.setGeneticsMedicalHistory(medicalRequests);
        saveRequest.setUserEthnicity(ethnicRequests);
        familyRequests = memberRequests;

        RequestClass finalRequest = new RequestClass();
        finalRequest.setData(saveRequest);

        Logger.log("Alex", "GeneticSaveRequest :  " + new JsonSerializer().toJson(finalRequest));

        // Posts the envelope to saveGeneticsConsent. The reply is parsed into Response for
        // onSaveConsentResponse.
        GenericRequest<Response> submitReq = new GenericRequest<Response>(hostActivity,
                Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "phlebos_rest_api/saveGeneticsConsent",
                Response.class,
                finalRequest,
                response -> onSaveConsentResponse(response),
                error -> onSaveConsentError(error));
        PhleboApplication.getVolleyQueue().add(submitReq);

    }

    /**
     * Checks run in a fixed order and stop at the first failure, so the result is 0 or 1 and only
     * one toast appears. The order is: medical choice, medical specify text, family choice, family
     * specify text, ethnicity spinner, ethnicity specify text, signature. Only the spinner is
     * checked for ethnicity; the radio group is not.
     */
    public int validateForm() {
        int error = 0;

        if (getCheckedIdsCsv(medicalHistoryLayout).isEmpty()
                && getCheckedIdsCsv(medicalHistoryLayout).length() == 0) {
            error++;
            ToastUtils.showToastMessage(hostActivity,"Please Select Medical History", Toast.LENGTH_LONG);
        } else if (medicalSpecifyRow.getVisibility() == View.VISIBLE &&
                medicalOtherInput.getText().toString().isEmpty()) {
            error++;
            ToastUtils.showToastMessage(hostActivity,"Please Enter Value in Other (Specify)", Toast.LENGTH_LONG);
        } else if (getCheckedIdsCsv(familyHistoryLayout).isEmpty()
                && getCheckedIdsCsv(familyHistoryLayout).length() == 0) {
            error++;
            ToastUtils.showToastMessage(hostActivity,"Please Select Family History", Toast.LENGTH_LONG);
        } else if (familySpecifyRow.getVisibility() == View.VISIBLE &&
                familyOtherInput.getText().toString().isEmpty()) {
            error++;
            ToastUtils.showToastMessage(hostActivity,"Please Enter Value in Other (Specify)", Toast.LENGTH_LONG);
        } else if (ethnicitySpinner.getSelectedItemPosition() == 0) {
            error++;
            ToastUtils.showToastMessage(hostActivity,"Please Select Ethnicity", Toast.LENGTH_LONG);
        } else if (ethnicitySpecifyRow.getVisibility() == View.VISIBLE &&
                ethnicityOtherInput.getText().toString().isEmpty()) {
            error++;
            ToastUtils.showToastMessage(hostActivity,"Please Enter Value in Other (Specify)", Toast.LENGTH_LONG);
        } else if (signatureBase64==null) {
            error++;
            ToastUtils.showToastRes(hostActivity, R.string.plz_get_signature, Toast.LENGTH_SHORT);
        }

        return error;
    }

    /**
     * Clears the layout and adds one checkbox per item in list order, using the item id parsed as
     * an int as the view id. A non-numeric id throws NumberFormatException. On a rebuild, id and
     * mainChecked set the state of the one matching box. Every other box is new, so it starts
     * unchecked.
     */
    public void populateFamilyHistory(String id, boolean mainChecked, TableRow openRow, LinearLayout checkbox_Family, List<GeneticsFamilyHistory> famhisItems, Activity hostActivity) {
        checkbox_Family.removeAllViews();
        if (famhisItems.size() > 0) {
            for (int i = 0; i < famhisItems.size(); i++) {
                CheckBox[] checkBox = new CheckBox[famhisItems.size()];
                checkBox[i] = new CheckBox(hostActivity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                        (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
                checkBox[i].setLayoutParams(params);
                checkbox_Family.addView(checkBox[i]);
                // The server id becomes the view id that getCheckedIdsCsv, addFamilyRequests and
                // uncheckFamilyMatching later read back.
                checkBox[i].setId(Integer.valueOf(famhisItems.get(i).getId()));
                checkBox[i].setText(famhisItems.get(i).getName());
                checkBox[i].setTextColor(hostActivity.getResources().getColor(R.color.black));
                checkBox[i].setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                checkBox[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, hostActivity.getResources().getDimension(R.dimen._11ssp));

                // The literal text "null" is treated the same as no id.
                if (id != null && !id.equalsIgnoreCase("null") && id.length() > 0) {
                    if (Integer.valueOf(id) == checkBox[i].getId() && mainChecked) {
                        // The state is set before the listener is attached below. So pre-checking
                        // an exclusive item during a rebuild opens no dialog and starts no further
                        // rebuild.
                        checkBox[i].setChecked(true);
                    }
                    if (Integer.valueOf(id) == checkBox[i].getId() && !mainChecked) {
                        checkBox[i].setChecked(false);
                    }
                }

                // The loop index is captured so the listener can read the same list item that made
                // this box.
                int finalI = i;
                checkBox[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // An item that names a not-applicable id unchecks that box on every
                        // change, in either direction.
                        if (famhisItems.get(finalI).getNotApplicableId() != null
                                && !famhisItems.get(finalI).getNotApplicableId().isEmpty()) {
                            uncheckFamilyMatching(familyHistoryLayout, Integer.valueOf(famhisItems.get(finalI).getNotApplicableId()));
                        }

                        // Exclusive items being checked and any open-text item skip the member
                        // dialog and the tag removal. Their entries are built at save time
                        // instead.
                        if ((isChecked && famhisItems.get(finalI).getUnselectOtherOptions() != null
                                && famhisItems.get(finalI).getUnselectOtherOptions() > 0)
                                || (famhisItems.get(finalI).getOpenTextField() != null && famhisItems.get(finalI).getOpenTextField() > 0)) {

                        } else if (isChecked) {
                            showFamilyMemberDialog(famhisItems.get(finalI).getFamilyMembers(), checkBox[finalI].getId());
                        } else {
                            // Unchecking drops the member entry that was added for this item.
                            familyRequests.remove(buttonView.getTag());
                            buttonView.setTag(null);
                        }

                        if (isChecked && famhisItems.get(finalI).getUnselectOtherOptions() != null
                                && famhisItems.get(finalI).getUnselectOtherOptions() > 0) {
                            // Drops every family entry, including member entries from dialogs. The
                            // rebuild then leaves only this item checked. For example, with ids 1,
                            // 2 and exclusive 5, where 1 and 2 are checked, checking 5 clears both
                            // entries and redraws the list with only 5 checked.
                            familyRequests.clear();
                            openRow.setVisibility(View.GONE);
                            familyOtherInput.setText("");
                            // The rebuild always uses the activity's family layout and list
                            // fields, not this method's parameters.
                            populateFamilyHistory(String.valueOf(famhisItems.get(finalI).getId()),
                                    isChecked, openRow,
                                    familyHistoryLayout, familyHistoryList,
                                    AddGeneticsConsentActivity.this.hostActivity);
                        }

                        // The open-text item alone shows the specify row. Unchecking it hides the
                        // row and clears the text, so validateForm no longer asks for it.
                        if (famhisItems.get(finalI).getOpenTextField() != null && famhisItems.get(finalI).getOpenTextField() > 0) {
                            if (isChecked) {
                                openRow.setVisibility(View.VISIBLE);
                                familyOtherInput.setEnabled(true);
                                familyOtherInput.setBackground(AddGeneticsConsentActivity.this.hostActivity.getResources()
                                        .getDrawable(R.drawable.edit_text_rounded_background));
                            } else {
                                openRow.setVisibility(View.GONE);
                                familyOtherInput.setText("");
                            }
                        }
                    }
                });

            }
        }
    }


    /**
     * Builds the member checkboxes for the dialog in list order. The view ids are the member ids,
     * which getCheckedIdList returns as the selection. The id and mainChecked pair pre-sets one
     * box, but the dialog passes an empty id, so none start checked.
     */
    public void populateFamilyMembers(String id, boolean mainChecked, LinearLayout checkbox_Family, List<FamilyMember> famMemItems, Activity hostActivity) {
        checkbox_Family.removeAllViews();
        if (famMemItems.size() > 0) {
            for (int i = 0; i < famMemItems.size(); i++) {
                CheckBox[] checkBox = new CheckBox[famMemItems.size()];
                checkBox[i] = new CheckBox(hostActivity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                        (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
                checkBox[i].setLayoutParams(params);
                checkbox_Family.addView(checkBox[i]);
                checkBox[i].setId(Integer.valueOf(famMemItems.get(i).getId()));
                checkBox[i].setText(famMemItems.get(i).getValue());
                checkBox[i].setTextColor(hostActivity.getResources().getColor(R.color.black));
                checkBox[i].setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                checkBox[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, hostActivity.getResources().getDimension(R.dimen._11ssp));

                if (id != null && !id.equalsIgnoreCase("null") && id.length() > 0) {
                    if (Integer.valueOf(id) == checkBox[i].getId() && mainChecked) {
                        checkBox[i].setEnabled(true);
                        checkBox[i].setChecked(true);
                    }
                    if (Integer.valueOf(id) == checkBox[i].getId() && !mainChecked) {
                        checkBox[i].setEnabled(true);
                        checkBox[i].setChecked(false);
                    }
                }

                // Selection is read only when submit is pressed, so a change needs no handling
                // here.
                checkBox[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    }
                });
            }
        }
    }


    /**
     * Builds the medical checkboxes the same way as the family list, with the same id parsing and
     * rebuild pre-check. There is no member dialog: entries come only from addMedicalRequests at
     * save time.
     */
    public void populateMedicalHistory(String id, boolean mainChecked, TableRow openRow, LinearLayout checkbox_Medical, List<GeneticsMedicalHistory> and_medhisItems, Activity hostActivity) {
        checkbox_Medical.removeAllViews();
        if (and_medhisItems.size() > 0) {
            for (int i = 0; i < and_medhisItems.size(); i++) {
                CheckBox[] checkBox = new CheckBox[and_medhisItems.size()];
                checkBox[i] = new CheckBox(hostActivity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                        (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
                checkBox[i].setLayoutParams(params);
                checkbox_Medical.addView(checkBox[i]);
                checkBox[i].setId(Integer.valueOf(and_medhisItems.get(i).getId()));
                checkBox[i].setText(and_medhisItems.get(i).getName());
                checkBox[i].setTextColor(hostActivity.getResources().getColor(R.color.black));
                checkBox[i].setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                checkBox[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, hostActivity.getResources().getDimension(R.dimen._11ssp));

                if (id != null && !id.equalsIgnoreCase("null") && id.length() > 0) {
                    if (Integer.valueOf(id) == checkBox[i].getId() && mainChecked) {
                        checkBox[i].setEnabled(true);
                        checkBox[i].setChecked(true);
                    }
                    if (Integer.valueOf(id) == checkBox[i].getId() && !mainChecked) {
                        checkBox[i].setEnabled(true);
                        checkBox[i].setChecked(false);
                    }
                }

                int finalI = i;
                checkBox[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (and_medhisItems.get(finalI).getNotApplicableId() != null
                                && !and_medhisItems.get(finalI).getNotApplicableId().isEmpty()) {
                            // uncheckFamilyMatching only walks the layout it is given, so here it
                            // unchecks the not-applicable box in the medical layout.
                            uncheckFamilyMatching(medicalHistoryLayout, Integer.valueOf(and_medhisItems.get(finalI).getNotApplicableId()));
                        }
                        if (isChecked && and_medhisItems.get(finalI).getUnselectOtherOptions() != null
                                && and_medhisItems.get(finalI).getUnselectOtherOptions() > 0) {
                            // The clear has no lasting effect on the request, because saveConsent
                            // rebuilds medicalRequests. What matters is the rebuild below, which
                            // leaves only this exclusive item checked.
                            medicalRequests.clear();
                            openRow.setVisibility(View.GONE);
                            medicalOtherInput.setText("");
                            populateMedicalHistory(String.valueOf(and_medhisItems.get(finalI).getId()),
                                    isChecked, openRow,
                                    medicalHistoryLayout, medicalHistoryList,
                                    AddGeneticsConsentActivity.this.hostActivity);
                        }

                        // Same show, hide and clear handling as the family list, applied to the
                        // medical specify row.
                        if (and_medhisItems.get(finalI).getOpenTextField() != null && and_medhisItems.get(finalI).getOpenTextField() > 0) {
                            if (isChecked) {
                                openRow.setVisibility(View.VISIBLE);
                                medicalOtherInput.setEnabled(true);
                                medicalOtherInput.setBackground(AddGeneticsConsentActivity.this.hostActivity.getResources()
                                        .getDrawable(R.drawable.edit_text_rounded_background));
                            } else {
                                openRow.setVisibility(View.GONE);
                                medicalOtherInput.setText("");
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Clearing the check reports -1 to the group listener, which ignores it. Each radio's id is
     * the server ethnicity id parsed as an int. More than two options lay out vertically; for
     * example, 3 options give a vertical group and 2 give a horizontal one. Padding is in pixels.
     */
    public void populateEthnicityRadios(RadioGroup group, List<EthnicityHistory> ethnicities, Context mcontext) {
        group.clearCheck();
        if (ethnicities.size() > 0) {
            RadioButton rdbtn[] = new RadioButton[ethnicities.size()];
            for (int i = 0; i < ethnicities.size(); i++) {
                rdbtn[i] = new RadioButton(mcontext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                        (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
                rdbtn[i].setLayoutParams(params);
                group.addView(rdbtn[i]);
                rdbtn[i].setText(ethnicities.get(i).getName());
                rdbtn[i].setId(Integer.valueOf(ethnicities.get(i).getId()));
                rdbtn[i].setTextColor(mcontext.getResources().getColor(R.color.black));
                rdbtn[i].setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                rdbtn[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, mcontext.getResources().getDimension(R.dimen.text_size_small));
                if (ethnicities.size() > 2) {
                    group.setOrientation(LinearLayout.VERTICAL);
                } else {
                    group.setOrientation(LinearLayout.HORIZONTAL);
                }
                group.setPadding(30, 5, 30, 5);
            }
        }
    }

    /**
     * The array is one longer than the list. Slot 0 holds the default label and item i goes to
     * slot i + 1. For example, ["Asian", "Other"] becomes ["Select", "Asian", "Other"], and
     * position 2 maps back to ethnicities.get(1). An empty list gives only the label.
     */
    public void populateEthnicitySpinner(Spinner spinner, List<EthnicityHistory> ethnicities,
                                         String defaultLabel, Activity activity) {
        String[] listValue = new String[ethnicities.size() + 1];
        if (ethnicities.size() > 0) {
            listValue[0] = defaultLabel;
            for (int i = 0; i < ethnicities.size(); i++) {
                listValue[i + 1] = ethnicities.get(i).getName();
            }
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>
                    (activity, R.layout.simple_spinner_item_new_mer, listValue);
            spinner.setAdapter(spinnerArrayAdapter);
        } else {
            listValue[0] = defaultLabel;
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>
                    (activity, R.layout.simple_spinner_item_new_mer, listValue);
            spinner.setAdapter(spinnerArrayAdapter);
        }
    }

    /**
     * Runs a linear search over all items and returns true if any item whose parsed id equals
     * selectedId has an open text field greater than 0. It returns false for a null or empty list.
     */
    public boolean hasOpenTextForId(int selectedId, List<EthnicityHistory> ethnicities) {
        boolean open = false;
        if (ethnicities != null && ethnicities.size() > 0) {
            for (int i = 0; i < ethnicities.size(); i++) {
                if (selectedId == Integer.valueOf(ethnicities.get(i).getId())
                        && ethnicities.get(i).getOpenTextField() > 0) {
                    open = true;
                }
            }
        }
        return open;
    }

    /**
     * Reads the selected spinner position and maps it to list index position - 1. It is false for
     * the placeholder, for an empty list, and for an item with an empty id.
     */
    public boolean hasOpenTextForSelection(Spinner spinner, List<EthnicityHistory> ethnicities) {
        int selectedIndex = spinner.getSelectedItemPosition();
        boolean hasText = false;
        if (ethnicities != null && ethnicities.size() > 0 && selectedIndex > 0) {
            String id = ethnicities.get(selectedIndex-1).getId();
            if (id.length() > 0 && ethnicities.get(selectedIndex-1).getOpenTextField() > 0) {
                hasText = true;
            }
        }
        return hasText;
    }

    /**
     * Returns 0 for the placeholder, an empty list or an empty id. Otherwise it parses the id of
     * the item at position - 1, so position 1 gives the first item's id.
     */
    public int getSelectedEthnicityId(Spinner spinner, List<EthnicityHistory> ethnicities) {
        int selectedIndex = spinner.getSelectedItemPosition();
        int id = 0;
        if (ethnicities != null && ethnicities.size() > 0 && selectedIndex > 0) {
            if (ethnicities.get(selectedIndex-1).getId().length() > 0) {
                id = Integer.valueOf(ethnicities.get(selectedIndex-1).getId());
            }
        }
        return id;
    }



    /**
     * Fills the customer fields from the load reply. The dates are reformatted through AppUtils,
     * which can throw ParseException. Gender "M" or "F", in either case, checks the matching
     * radio; any other value leaves both unchecked. Any exception propagates to
     * onLoadFormResponse's catch, and fields set before the failing line keep their values.
     */
    void fillForm(LoadGeneticFormResponse.Data data) throws java.text.ParseException {
        consentDateInput.setText(AppUtils.formatDateDashDmy(data.getDetailsGenetic().getConsentDate()));
        sampleDateInput.setText(AppUtils.formatDateTimeDashDmy(data.getDetailsGenetic().getSampleCollectionDate()));
        nameInput.setText(data.getDetailsGenetic().getName());
        if (data.getDetailsGenetic().getGender().equalsIgnoreCase("M")) {
            maleButton.setChecked(true);
        }
        if (data.getDetailsGenetic().getGender().equalsIgnoreCase("F")) {
            femaleButton.setChecked(true);
        }
        dobInput.setText(AppUtils.formatDateDashDmy(data.getDetailsGenetic().getDob()));
        cityInput.setText(data.getDetailsGenetic().getCityName());
        contactInput.setText(data.getDetailsGenetic().getMobileNumber());
        emailInput.setText(data.getDetailsGenetic().getEmail());
    }
}
