/*
 * Looks up a booking by a barcode that is either typed or scanned, and shows the customer details
 * that come back. When the fragment is created it requests the barcode configuration. Only a
 * successful reply stores the validation pattern and message and binds the views, so the input and
 * the details layout stay null until then. Submitting checks the input against that pattern before
 * posting it. The booking reply fills views found in the host activity and makes the details
 * layout visible. A scan result that arrives through onActivityResult is written into the input
 * field but is not submitted.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.BarcodeScanResponse;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.SiteSettingResponse;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class BarcodeScanFragment2 extends Fragment {
    private ProgressDialog progressDialog;

    /**
     * Request code passed to the scanner and matched again in onActivityResult to recognise the
     * scanner's result.
     */
    private int scanRequestCode = 897;
    private Activity activity;
    private View rootView,customerDetailsLayout;

    /**
     * Both are set from the configuration reply. Pattern.matches needs the whole input to match
     * barcodeRegex, so a barcode that only partly matches is rejected.
     */
    private String barcodeRegex,validationMessage;





    private EditText barcodeInput;

    /**
     * Validates the input, hides any earlier details, shows the progress dialog and posts the
     * barcode. The reply goes to onBarcodeResponse or onBarcodeError, and each of them dismisses
     * the dialog.
     */
    private void fetchBookingByBarcode() {
        // Empty input gets a toast and returns before the pattern check is reached.
        if (barcodeInput.getText().toString().equalsIgnoreCase("")) {
            ToastUtils.showToastRes(activity, R.string.plz_fill_barcode, Toast.LENGTH_SHORT);
            return;
        } else if (!Pattern.matches(barcodeRegex, barcodeInput.getText().toString())) {
            ToastUtils.showToastMessage(activity,validationMessage, Toast.LENGTH_SHORT);
            return;
        }

        customerDetailsLayout.setVisibility(View.GONE);
        AppUtils.showDialogSafely(activity, progressDialog);

        PhleboGeneralRequest generalRequest = new PhleboGeneralRequest();
        generalRequest.setBarcode(barcodeInput.getText().toString());

        RequestClass requestData = new RequestClass();
        requestData.setData(generalRequest);

        GenericRequest<BarcodeScanResponse> fetchBookingRequest = new GenericRequest<>(
                activity, Request.Method.POST,

                PhleboApplication.getApiConfig().getBaseUrl() + "Phlebos_rest_api/getCustBookingDetailbyBarCode",
                BarcodeScanResponse.class,

                requestData, this::onBarcodeResponse, this::onBarcodeError);


        // Access the RequestQueue through your singleton class.
        PhleboApplication.getVolleyQueue().add(fetchBookingRequest);
    }

    private void onBarcodeResponse(BarcodeScanResponse barcodeScanResponse) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        // A reply flagged as unsuccessful shows its server message and leaves the details hidden.
        if(!barcodeScanResponse.isSuccess()){
            ToastUtils.showToastMessage(activity,barcodeScanResponse.getMessage(), Toast.LENGTH_SHORT);
            return;
        }

        // A successful reply that has no booking details only dismisses the dialog.
        if (barcodeScanResponse.getBarcodeBookingDetails() != null) {
            this.showBookingDetails(barcodeScanResponse.getBarcodeBookingDetails());
        }
    }


    private void onBarcodeError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        // The toast is skipped when no Activity was attached.
        if(activity!=null)
            ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Called from a successful config response, and again for each later recreated view, so
     * barcodeInput and customerDetailsLayout stay null until then. The header views belong to the
     * host activity, not to rootView.
     */
    private void bindViews() {
        ((TextView) activity.findViewById(R.id.txv_user_name_new)).setText(getString(R.string.fragment_bar_code));
        ((TextView) activity.findViewById(R.id.tv_total_no_of_bookings)).setVisibility(View.GONE);
        ((TextView) activity.findViewById(R.id.id_covid_pledge)).setVisibility(View.GONE);
        View submitBtn = rootView.findViewById(R.id.txv_completed);
        View scanBarcode = rootView.findViewById(R.id.btn_scancode);


        customerDetailsLayout = rootView.findViewById(R.id.id_customer_details_layout);
        customerDetailsLayout.setVisibility(View.GONE);

        barcodeInput = rootView.findViewById(R.id.edt_barcode);
        submitBtn.setOnClickListener(new ClickListenerWrapper(this::onSubmitClicked));
        scanBarcode.setOnClickListener(new ClickListenerWrapper(this::onScanClicked));

    }

    private void onSubmitClicked(View v) {
        AppUtils.hideKeyboard(rootView);
        fetchBookingByBarcode();
    }

    private void onScanClicked(View v) {
        customerDetailsLayout.setVisibility(View.GONE);
        launchScanner();
    }
    /**
     * Asks the settings endpoint for the single key barcode_configuration. onConfigResponse is the
     * first place bindViews runs.
     */
    private void fetchBarcodeConfig() {
        AppUtils.showDialogSafely(activity,progressDialog);

        PhleboGeneralRequest generalRequest = new PhleboGeneralRequest();

        ArrayList<String> keys = new ArrayList<>();
        keys.add("barcode_configuration");

        generalRequest.setConfig_key(keys);

        RequestClass requestData = new RequestClass();

        requestData.setData(generalRequest);

        GenericRequest<SiteSettingResponse> dataConfigByKeyRequest =
                new GenericRequest<>(activity, Request.Method.POST,
                        PhleboApplication.getApiConfig().getBaseUrl() + "Common_api/getDataConfigByKey",
                        SiteSettingResponse.class,
                        requestData, this::onConfigResponse, this::onConfigError);


        // Access the RequestQueue through your singleton class.
        PhleboApplication.getVolleyQueue().add(dataConfigByKeyRequest);
    }

    private void onConfigResponse(SiteSettingResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (response == null) return;
        // If AppUtils.isNotZero rejects the status, the server message appears in an error dialog
        // and the method returns before any views are bound.
        if (!AppUtils.isNotZero(response.getPhleboStatus())) {
            DialogUtils.showErrorDialog(activity, response.getMessage());
            return;
        }
        // Only a true status with data sets the pattern and message and binds the views; any other
        // reply leaves the screen unbound.
        if (response.getStatus() && response.getData() != null) {

           barcodeRegex = response.getData().getBarcodeConfiguration().getBarcodeRegx();
           validationMessage = response.getData().getBarcodeConfiguration().getValidateMsg();
            bindViews();
        }
    }
    private void onConfigError(VolleyError error){
        AppUtils.dismissDialogSafely(activity,progressDialog);
        ToastUtils.showToastMessage(activity,PaymentLinkHelper.getErrorMessage(error),Toast.LENGTH_SHORT);
    }

    /**
     * Clears the input and hides the details. It needs bindViews to have run, because both views
     * are null before that.
     */
    public void clearBarcode() {
        barcodeInput.setText("");
        customerDetailsLayout.setVisibility(View.GONE);
    }

    /**
     * Passes scanRequestCode so that onActivityResult can tell the scan result apart from other
     * results.
     */
    private void launchScanner() {
        AppUtils.openBarcodeScanner(activity, scanRequestCode, "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not OK are ignored. An OK result with another request code shows the
        // no-scan toast. An OK scan with no intent leaves the input unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == scanRequestCode) {
                if (data != null) {
                    // Reads the scanned text from the "result" extra and only fills the field; the
                    // user still has to tap submit.
                    barcodeInput.setText(data.getStringExtra("result"));
                }
            } else {
                ToastUtils.showToastRes(activity, R.string.no_scan_data_received, Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is kept; any other context leaves activity null.
        if(context instanceof Activity)
            activity = (Activity)context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach runs before this, so activity is already set. The config request is made once
        // per fragment instance, not once per view.
        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");

        fetchBarcodeConfig();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.scan_barcode_fragment, container, false);
        // barcodeInput is non-null only after a config reply has bound an earlier view, so a
        // recreated view is bound at once. The first view waits for onConfigResponse.
        if (barcodeInput != null) bindViews();
        return rootView;

    }


    /**
     * Fills the booking fields, which are looked up in the host activity rather than in rootView,
     * then shows the details layout.
     */
    public void showBookingDetails(BarcodeScanResponse.BarcodeBookingDetails barcodeBookingDetails) {

        TextView txv_booking_id = activity.findViewById(R.id.id_edt_booking_id);
        TextView txv_sample_collection_time = activity.findViewById(R.id.id_edt_sample_collection_time);
        TextView txv_booking_date = activity.findViewById(R.id.id_edt_booking_date);
        TextView txv_phlebo_name = activity.findViewById(R.id.id_edt_phlebo_name);
        TextView txv_customer_name = activity.findViewById(R.id.id_edt_customer_name);
        TextView txv_package_name = activity.findViewById(R.id.id_edt_customer_package_name);
        TextView txv_customer_address = activity.findViewById(R.id.id_edt_customer_location);


        txv_booking_id.setText("Booking Id : " + barcodeBookingDetails.getBookingId());
        txv_booking_date.setText(barcodeBookingDetails.getOrderDate());
        txv_phlebo_name.setText(barcodeBookingDetails.getPhleboName());
        // For example, age 30 and gender F give Name(30 / F).
        String customerInfo = barcodeBookingDetails.getCustomerName()+"(" + barcodeBookingDetails.getCustomerAge() +" / "+barcodeBookingDetails.getCustomerGender()+")";
        txv_customer_name.setText(customerInfo);
        txv_customer_address.setText(barcodeBookingDetails.getCustomerAddress());
        txv_sample_collection_time.setText(barcodeBookingDetails.getSampleCollectionTime());

        // Joins the package names with " , ", so packages X and Y build "X , Y , ".
        StringBuilder stringBuilder = new StringBuilder();
        if (barcodeBookingDetails.getPackageDetails() != null) {
            for (int i = 0; i < barcodeBookingDetails.getPackageDetails().size(); i++) {
                stringBuilder.append((barcodeBookingDetails.getPackageDetails().get(i)).getPackage_name()).append(" , ");
            }
        }
        try {
            // Deletes the character at length minus two, which is the last comma, turning "X , Y ,
            // " into "X , Y  ". With no packages the builder is empty and the index is -2; the
            // exception is caught and the field is left blank.
            stringBuilder.deleteCharAt(stringBuilder.length() - 2);
        } catch (Exception e) {
            //ignore
        }
        txv_package_name.setText(stringBuilder.toString());

        customerDetailsLayout.setVisibility(View.VISIBLE);
    }
}
