/*
 * Looks up a customer booking by barcode. The code is typed into a field or filled in from a
 * camera scan started through AppUtils.openBarcodeScanner and returned in onActivityResult. On
 * create it reads cached site settings for an optional validation regex and message. Tapping the
 * completed layout validates the input and posts it to getCustBookingDetailbyBarCode; the reply
 * fills the detail fields and shows the details layout, which is hidden again before each new
 * lookup or scan. One progress dialog spans each request.
 */
package com.tortarex.phlebo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.model.BarcodeScanResponse;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.SiteSettingResponse;

import java.util.regex.Pattern;

import unnamed.AppUtils;
import unnamed.ClickListenerWrapper;
import unnamed.DialogUtils;
import unnamed.GenericRequest;
import unnamed.PaymentLinkHelper;
import unnamed.ToastUtils;

public class BarCodeActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private EditText barcodeInput;
    LinearLayout completedLayout;
    TextView covidPledgeText;
    private Activity activity;
    private ProgressDialog progressDialog;
    private View detailsLayout;
    private ImageView backButton;
    /**
     * Both come from site settings in loadBarcodeConfig; while the regex is null or empty, any
     * non-empty barcode passes validation.
     */
    private String barcodeRegex, validationMessage;
    LinearLayout scanButtonLayout;
    /**
     * Request code passed when the scanner is launched and matched in onActivityResult.
     */
    private int scanRequestCode = 897;


    /**
     * Empty input gets its own toast. Otherwise the input is sent when no regex is set or when it
     * matches the whole regex; Pattern.matches needs a full match, so [0-9]{6} accepts 123456 but
     * not 123456A. Any other input shows the configured validation message.
     */
    private void fetchBookingByBarcode() {

        if (TextUtils.isEmpty(barcodeInput.getText().toString())) {
            ToastUtils.showToastRes(activity, R.string.plz_fill_barcode, Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(barcodeRegex) || TextUtils.isEmpty(barcodeInput.getText().toString()) || Pattern.matches(barcodeRegex, barcodeInput.getText().toString())) {
            // Hides the previous booking's details before the new request goes out.
            detailsLayout.setVisibility(View.GONE);
            AppUtils.showDialogSafely(activity, progressDialog);
            PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
            phleboGeneralRequest.setBarcode(barcodeInput.getText().toString());
            RequestClass rc = new RequestClass();
            rc.setData(phleboGeneralRequest);

            GenericRequest sr = new GenericRequest<>(activity, Request.Method.POST,
                    PhleboApplication.getApiConfig().getBaseUrl() + "Phlebos_rest_api/getCustBookingDetailbyBarCode",
                    BarcodeScanResponse.class, rc,
                    this::onBookingFetched, this::onBookingFetchError);
            PhleboApplication.getRequestQueue().add(sr);
        } else {
            ToastUtils.showToastMessage(activity, validationMessage, Toast.LENGTH_SHORT);
        }

    }

    private void hideDetails() {
        detailsLayout.setVisibility(View.GONE);
    }

    /**
     * Returns quietly when no settings are cached, which leaves validation off. A status rejected
     * by AppUtils.isNotZero shows the server message in an error dialog. The regex and message are
     * taken only when the status is true and both the data and the barcode configuration are
     * present.
     */
    private void loadBarcodeConfig() {
        SiteSettingResponse siteSettingResponse = AppUtils.getSiteSettings(activity);
        if (siteSettingResponse == null) return;
        if (!AppUtils.isNotZero(siteSettingResponse.getPhleboStatus())) {
            DialogUtils.showErrorDialog(activity, siteSettingResponse.getMessage());
            return;
        }
        if (siteSettingResponse.getStatus() && siteSettingResponse.getData() != null && siteSettingResponse.getData().getBarcodeConfiguration() != null) {
            barcodeRegex = siteSettingResponse.getData().getBarcodeConfiguration().getBarcodeRegx();
            validationMessage = siteSettingResponse.getData().getBarcodeConfiguration().getValidateMsg();
            hideDetails();
        }
    }

    /**
     * A successful reply without booking details shows nothing, and the details layout stays
     * hidden from before the request.
     */
    private void onBookingFetched(BarcodeScanResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);


        if (response.isSuccess()) {
            if (response.getBarcodeBookingDetails() != null) {
                showBookingDetails(response.getBarcodeBookingDetails());
            }
        } else {
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
        }

    }

    private void onBookingFetchError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (activity != null)
            ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Hides old details so a scanned code is not shown next to another booking.
     */
    private void onScanClicked(View v) {
        detailsLayout.setVisibility(View.GONE);
        startBarcodeScan();
    }

    private void startBarcodeScan() {
        AppUtils.openBarcodeScanner(activity, scanRequestCode, "");
    }

    /**
     * Fills the detail views and then reveals them. Package names are joined with " , ", then the
     * builder's second-last character is removed: for A and B, "A , B , " becomes "A , B  ", which
     * drops the trailing comma. With no packages the builder is empty, deleteCharAt(-2) throws,
     * the catch swallows it and the field gets empty text.
     */
    public void showBookingDetails(BarcodeScanResponse.BarcodeBookingDetails response) {

        TextView bookingIdTxt = (TextView) activity.findViewById(R.id.id_edt_booking_id);
        TextView collectionTime = (TextView) activity.findViewById(R.id.id_edt_sample_collection_time);
        TextView bookingDate = (TextView) activity.findViewById(R.id.id_edt_booking_date);
        TextView phleboNameTxt = (TextView) activity.findViewById(R.id.id_edt_phlebo_name);
        TextView customerName = (TextView) activity.findViewById(R.id.id_edt_customer_name);
        TextView customerPackageName = (TextView) activity.findViewById(R.id.id_edt_customer_package_name);
        TextView customerLocation = (TextView) activity.findViewById(R.id.id_edt_customer_location);
        bookingIdTxt.setText("Booking Id : " + response.getBookingId());
        bookingDate.setText(response.getOrderDate());
        phleboNameTxt.setText(response.getPhleboName());
        // Example: name N, age 30, gender F is shown as "N(30 / F)".
        customerName.setText(response.getCustomerName() + "(" + response.getCustomerAge() + " / " + response.getCustomerGender() + ")");
        customerLocation.setText(response.getCustomerAddress());
        collectionTime.setText(response.getSampleCollectionTime());
        StringBuilder packageName = new StringBuilder();
        if (response.getPackageDetails() != null) {
            for (int i = 0; i < response.getPackageDetails().size(); i++) {
                packageName.append(response.getPackageDetails().get(i).getPackage_name());
                packageName.append(" , ");

            }
        }
        try {
            packageName.deleteCharAt(packageName.length() - 2);
        } catch (Exception e) {

        }
        customerPackageName.setText(packageName.toString());
        detailsLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Only RESULT_OK is handled, so a cancelled scan changes nothing. The scanned text only fills
     * the input field; the lookup still waits for a tap on the completed layout.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == scanRequestCode) {
                if (data != null) {
                    barcodeInput.setText(data.getStringExtra("result"));
                } else {
                    ToastUtils.showToastRes(activity, R.string.no_scan_data_received, Toast.LENGTH_SHORT);
                }
            } else {
                ToastUtils.showToastRes(activity, R.string.no_scan_data_received, Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_barcode_fragment);
        this.toolbar = findViewById(R.id.toolbar_new);
        setSupportActionBar(toolbar);
        activity = this;
        progressDialog = AppUtils.createProgressDialog(this, "Please wait");
        covidPledgeText = findViewById(R.id.id_covid_pledge);
        completedLayout = findViewById(R.id.txv_completed);
        scanButtonLayout = findViewById(R.id.btn_scancode);
        detailsLayout = findViewById(R.id.id_customer_details_layout);

        detailsLayout.setVisibility(View.GONE);
        barcodeInput = findViewById(R.id.edt_barcode);

        // The completed layout works as the submit control: it hides the keyboard, then runs
        // validation and the request.
        completedLayout.setOnClickListener(new ClickListenerWrapper(v -> {
            AppUtils.hideKeyboard(detailsLayout);
            fetchBookingByBarcode();
        }));
        scanButtonLayout.setOnClickListener(new ClickListenerWrapper(this::onScanClicked));
        TextView title = toolbar.findViewById(R.id.txv_user_name);
        title.setTextSize(16);
        ((TextView) toolbar.findViewById(R.id.txv_user_name)).setText(R.string.fragment_bar_code);
        backButton = toolbar.findViewById(R.id.back_button);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs after all views are bound, since hideDetails touches detailsLayout.
        loadBarcodeConfig();
    }
}
