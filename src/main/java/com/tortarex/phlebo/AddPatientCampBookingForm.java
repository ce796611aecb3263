/*
 * Shows a camp booking form whose six input rows are switched on by the server, then posts the
 * entered values. onCreate reads the booking and customer ids from the intent, hides every row,
 * and requests the form definition. onCampFormLoaded passes each recognised field entry to
 * bindField, which reveals active rows and records their EditText in fieldViews under the server
 * field name. The submit button runs validateForm over those same entries and, only if it returns
 * 0, saveCampBooking posts all six values with the booking, customer and phlebo ids. A progress
 * dialog is shown for each request and dismissed in both its success and error callbacks.
 */
package com.tortarex.phlebo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.model.CampBookingFormResponse;
import com.tortarex.phlebo.model.CampBookingRequest;
import com.tortarex.phlebo.model.CustomerResponse;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import unnamed.AppUtils;
import unnamed.ClickListenerWrapper;
import unnamed.GenericRequest;
import unnamed.Logger;
import unnamed.PaymentLinkHelper;
import unnamed.ToastUtils;

public class AddPatientCampBookingForm extends AppCompatActivity implements View.OnClickListener {
    private ProgressDialog progressDialog;
    private Activity activity;
    private Intent intent;
    String serviceType = "";
    /**
     * Holds the server's field definitions once the form loads; it starts empty, so validateForm
     * checks nothing and returns 0 if submit is pressed before the response arrives.
     */
    List<CampBookingFormResponse.CampData> campDataList;
    LinearLayout higherBpLayout,lowerBpLayout,aadhaarLayout,passportLayout,waistLayout,vendorBookingLayout;
    TextView lowerBpErrorView,higherBpErrorView, aadhaarErrorView,passportErrorView,waistErrorView,vendorBookingErrorView;
    TextView lowerBpLabel,higherBpLabel, aadhaarLabel,passportLabel,waistLabel,vendorBookingLabel;
    /**
     * Maps a server field name to its EditText and is filled only by bindField for active fields;
     * validateForm skips any entry missing here, so inactive or unrecognised fields are never
     * checked.
     */
    HashMap<String, EditText> fieldViews;
    EditText lowerBpEditText, higherBpEditText, aadhaarEditText, passportEditText,waistEditText,vendorBookingEditText;
    private String bookingId;
    /**
     * Starts as "0", but onCreate replaces it with the cust_id extra whenever an intent is
     * present, and saveCampBooking sends whatever it then holds.
     */
    private String customerId = "0";
    private ImageView backButton;
    private LinearLayout toolbar;
    TextView submitButton;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_patient_camp_form_layout);
        toolbar = findViewById(R.id.toolbar_new);
        activity = this;



        intent = getIntent();
        if (intent != null) {
            // bookingId is also shown in the toolbar as "(id)", and is sent on save only when it
            // is non-null.
            bookingId = intent.getStringExtra("booking_id");
            customerId = intent.getStringExtra("cust_id");
        }

        ((TextView) toolbar.findViewById(R.id.txv_user_name)).setTextSize(16);
        ((TextView) toolbar.findViewById(R.id.txv_user_name)).setText("Camp Booking Details");

        ((TextView) toolbar.findViewById(R.id.txv_BookingID)).setTextSize(16);
        ((TextView) toolbar.findViewById(R.id.txv_BookingID)).setText("(" + bookingId + ")");


        backButton = (ImageView) toolbar.findViewById(R.id.back_button);
        backButton.setVisibility(View.VISIBLE);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        serviceType="pathology";

        campDataList = new ArrayList<>();
        fieldViews = new HashMap<>();
        // The dialog must exist before loadCampForm runs at the end of onCreate, because that call
        // shows it at once.
        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");

        lowerBpLayout = findViewById(R.id.Li_LowerBP);
        // Every row starts hidden and is revealed only by bindField when the server marks that
        // field active, so a failed or empty form response leaves all six hidden.
        lowerBpLayout.setVisibility(View.GONE);
        higherBpLayout = findViewById(R.id.Li_HigherBP);
        higherBpLayout.setVisibility(View.GONE);
        aadhaarLayout = findViewById(R.id.Li_AadhaarNo);
        aadhaarLayout.setVisibility(View.GONE);
        passportLayout = findViewById(R.id.Li_PassportNo);
        passportLayout.setVisibility(View.GONE);
        waistLayout= findViewById(R.id.Li_WaistCircumference);
        waistLayout.setVisibility(View.GONE);
        vendorBookingLayout = findViewById(R.id.Li_VendorBookingID);
        vendorBookingLayout.setVisibility(View.GONE);

        lowerBpLabel = findViewById(R.id.txtLowerBP);
        higherBpLabel = findViewById(R.id.txtHigherBP);
        aadhaarLabel = findViewById(R.id.txtAadharNo);
        passportLabel = findViewById(R.id.txtPassportNo);
        waistLabel= findViewById(R.id.txtWaistCircumference);
        vendorBookingLabel = findViewById(R.id.txtVendorBookingID);


        lowerBpErrorView = findViewById(R.id.asycLowerBP);
        higherBpErrorView = findViewById(R.id.asycHigherBP);
        aadhaarErrorView = findViewById(R.id.asycAadharNo);
        passportErrorView = findViewById(R.id.asycPassportNo);
        waistErrorView = findViewById(R.id.asycWaistCircumference);
        vendorBookingErrorView = findViewById(R.id.asycVendorBookingID);

        lowerBpEditText = findViewById(R.id.etLowerBP);
        higherBpEditText = findViewById(R.id.etHigherBP);
        aadhaarEditText = findViewById(R.id.etAadharNo);
        passportEditText = findViewById(R.id.etPassportNo);
        waistEditText = findViewById(R.id.etWaistCircumference);
        vendorBookingEditText = findViewById(R.id.etVendorBookingID);


        submitButton =  findViewById(R.id.btnSubmit);
        submitButton.setOnClickListener(new ClickListenerWrapper(this));

        // Runs last so every view and fieldViews are assigned before the response callback can
        // bind them.
        loadCampForm();

    }

    private void loadCampForm() {
        // Posts an empty general request to the camp form endpoint; the dialog shown here is
        // dismissed by whichever of onCampFormLoaded or onCampFormError runs.
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest generalRequest = new PhleboGeneralRequest();
        RequestClass requestClass = new RequestClass();
        requestClass.setData(generalRequest);

        GenericRequest<CampBookingFormResponse> geRequest =
                new GenericRequest<CampBookingFormResponse>(
                        activity,
                        Request.Method.POST,
                        PhleboApplication.getUrlConfig().getBaseUrl() + "PhleboBooking/campBookingForm",
                        CampBookingFormResponse.class,
                        requestClass,
                        response -> onCampFormLoaded(response),
                        error -> onCampFormError(error)
                );

        PhleboApplication.getRequestQueueHelper().addToRequestQueue(geRequest);
    }

    private void onCampFormLoaded(CampBookingFormResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (response == null) return;
        // The form is bound only when status is true and the data list is non-empty; otherwise
        // campDataList keeps its earlier contents and no row is revealed.
        if (response.getStatus() && response.getData() != null && response.getData().size() > 0) {
            campDataList = response.getData();

            // Each entry is matched on its field name ignoring case, so "HIGHER_BP" still binds
            // the higher BP row; names matching none of the six branches are skipped.
            for (int i=0;i< campDataList.size();i++){
                if (campDataList.get(i).getField().equalsIgnoreCase("higher_bp")){
                    bindField(campDataList.get(i).getField(), campDataList.get(i).getActive(), higherBpLayout, campDataList.get(i).getRequired(),
                            higherBpErrorView, campDataList.get(i).getLabel(), higherBpLabel,
                            campDataList.get(i).getHint(), higherBpEditText);
                }else if (response.getData().get(i).getField().equalsIgnoreCase("lower_bp")){
                    bindField(campDataList.get(i).getField(), campDataList.get(i).getActive(), lowerBpLayout, campDataList.get(i).getRequired(),
                            lowerBpErrorView, campDataList.get(i).getLabel(), lowerBpLabel,
                            campDataList.get(i).getHint(), lowerBpEditText);
                }else if (response.getData().get(i).getField().equalsIgnoreCase("aadhar_card")){
                    bindField(campDataList.get(i).getField(), campDataList.get(i).getActive(), aadhaarLayout, campDataList.get(i).getRequired(),
                            aadhaarErrorView, campDataList.get(i).getLabel(), aadhaarLabel,
                            campDataList.get(i).getHint(), aadhaarEditText);
                }else if (response.getData().get(i).getField().equalsIgnoreCase("passport")){
                    bindField(campDataList.get(i).getField(), campDataList.get(i).getActive(), passportLayout, campDataList.get(i).getRequired(),
                            passportErrorView, campDataList.get(i).getLabel(), passportLabel,
                            campDataList.get(i).getHint(), passportEditText);
                }else if (response.getData().get(i).getField().equalsIgnoreCase("waist_circumference")){
                    bindField(campDataList.get(i).getField(), campDataList.get(i).getActive(), waistLayout, campDataList.get(i).getRequired(),
                            waistErrorView, campDataList.get(i).getLabel(), waistLabel,
                            campDataList.get(i).getHint(), waistEditText);
                }else if (response.getData().get(i).getField().equalsIgnoreCase("vendor_booing_id")){
                    bindField(campDataList.get(i).getField(), campDataList.get(i).getActive(), vendorBookingLayout, campDataList.get(i).getRequired(),
                            vendorBookingErrorView, campDataList.get(i).getLabel(), vendorBookingLabel,
                            campDataList.get(i).getHint(), vendorBookingEditText);
                }
            }
        }

        Logger.log("Camp Form Response", "Camp Form" + response);
    }

    private void onCampFormError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error),
                Toast.LENGTH_SHORT);
    }

    /**
     * Both outcomes show the server message, but only a successful save closes the screen; on
     * failure the entered values stay on screen for correction.
     */
    private void onSaveSuccess(CustomerResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (!response.isSuccess()) {
            ToastUtils.showToastMessage(activity, response.getMessage(),
                    Toast.LENGTH_LONG);
            return;
        }
        ToastUtils.showToastMessage(activity, response.getMessage(),
                Toast.LENGTH_LONG);
        finish();
    }

    private void onSaveError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error),
                Toast.LENGTH_SHORT);
    }

    /**
     * Sends all six inputs, including rows left hidden, whose EditTexts give whatever text they
     * hold; the phlebo id comes from the current user session.
     */
    private void saveCampBooking() {
        AppUtils.showDialogSafely(activity, progressDialog);
        CampBookingRequest generalRequest = new CampBookingRequest();
        // The booking id is set only when the intent supplied one; otherwise this method leaves it
        // unset on the request.
        if (bookingId != null) {
            generalRequest.setBookingId(bookingId);
        }
        generalRequest.setCustomerId(customerId);
        generalRequest.setPhleboId(PhleboApplication.getUserSession().getUser().getUserId());
        generalRequest.setSource("phlebo_app");
        generalRequest.setHigherBP(higherBpEditText.getText().toString());
        generalRequest.setLowerBP(lowerBpEditText.getText().toString());
        generalRequest.setWaistCircumference(waistEditText.getText().toString());
        generalRequest.setVendorBookingID(vendorBookingEditText.getText().toString());
        generalRequest.setAadharCard(aadhaarEditText.getText().toString());
        generalRequest.setPassport(passportEditText.getText().toString());
        RequestClass requestClass = new RequestClass();
        requestClass.setData(generalRequest);

        GenericRequest<CustomerResponse> geRequest =
                new GenericRequest<CustomerResponse>(
                        activity,
                        Request.Method.POST,
                        PhleboApplication.getUrlConfig().getBaseUrl() + "PhleboBooking/saveCampBooking",
                        CustomerResponse.class,
                        requestClass,
                        response -> onSaveSuccess(response),
                        error -> onSaveError(error)
                );

        PhleboApplication.getRequestQueueHelper().addToRequestQueue(geRequest);
    }

    /**
     * Returns 1 at the first failing entry, after showing one toast for it, and 0 when every entry
     * passes; entries are checked in the server's order, and within an entry the tests run top to
     * bottom.
     */
    public int validateForm() {
        int error = 0;
        for(int count=0;count < campDataList.size();count++){
            if (fieldViews.get(campDataList.get(count).getField()) == null) continue;
            // A required active field left empty fails with "Please " followed by the server hint.
            if (campDataList.get(count).getActive()==1 && campDataList.get(count).getRequired() == 1 && fieldViews.get(campDataList.get(count).getField()).getText().toString()!=null && fieldViews.get(campDataList.get(count).getField()).getText().toString().isEmpty()) {
                ToastUtils.showToastMessage(activity, "Please " + campDataList.get(count).getHint(), Toast.LENGTH_LONG);
                error = 1;
                break;
            } else if (campDataList.get(count).getActive()==1 && campDataList.get(count).getRequired() == 1 && fieldViews.get(campDataList.get(count).getField()).getText().toString()!=null && !fieldViews.get(campDataList.get(count).getField()).getText().toString().isEmpty() && isZero(fieldViews.get(campDataList.get(count).getField()).getText().toString())) {
                ToastUtils.showToastMessage(activity, "Please Enter " + campDataList.get(count).getLabel() + " Valid Value", Toast.LENGTH_LONG);
                error = 1;
                break;
            } else if (campDataList.get(count).getActive()==1 && campDataList.get(count).getField().equalsIgnoreCase("aadhar_card")&& fieldViews.get(campDataList.get(count).getField()).getText().toString()!=null && !fieldViews.get(campDataList.get(count).getField()).getText().toString().isEmpty() && !(Pattern.matches("^[2-9]{1}[0-9]{3}[0-9]{4}[0-9]{4}$", fieldViews.get(campDataList.get(count).getField()).getText().toString()))) {
                ToastUtils.showToastMessage(activity, "Please Enter Valid Aadhaar No", Toast.LENGTH_LONG);
                error = 1;
                break;
            }else if (campDataList.get(count).getActive()==1 && campDataList.get(count).getField().equalsIgnoreCase("passport")&& fieldViews.get(campDataList.get(count).getField()).getText().toString()!=null && !fieldViews.get(campDataList.get(count).getField()).getText().toString().isEmpty() && !(Pattern.matches("^[A-PR-WYa-pr-wy][0-9]\\d?\\d{4}[1-9]$", fieldViews.get(campDataList.get(count).getField()).getText().toString()))) {
                ToastUtils.showToastMessage(activity, "Please Enter Valid Passport No", Toast.LENGTH_LONG);
                error = 1;
                break;
            }
        }
        return error;
    }

    /**
     * Parsing with BigDecimal means any numeric spelling of zero counts; a NumberFormatException,
     * as for letters or surrounding spaces, gives false instead of failing.
     */
    private static boolean isZero(String value) {
        try {
            return new BigDecimal(value).signum() == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Shows an active row with the server label and registers its EditText under the field name,
     * or hides an inactive row. The marker view is shown for required fields whether or not the
     * row is active, and the hint is always set.
     */
    public void bindField(String fields, int active,LinearLayout layout, int required, TextView texterror,
                          String label, TextView textLabel,
                          String hint, EditText editText) {
        if (active==1) {
            textLabel.setText(label);
            layout.setVisibility(View.VISIBLE);
            fieldViews.put(fields, editText);
        } else {
            layout.setVisibility(View.GONE);
        }

        if (required==1){
            texterror.setVisibility(View.VISIBLE);
        }else {
            texterror.setVisibility(View.GONE);
        }

        editText.setHint(hint);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnSubmit:
                // Saving starts only when validation returns 0; a failing check has already shown
                // its own toast.
                if (validateForm()==0) {
                    saveCampBooking();
                }
                break;
        }
    }
}
