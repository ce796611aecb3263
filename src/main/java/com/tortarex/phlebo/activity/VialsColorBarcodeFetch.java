/*
 * Builds a list of vials, each combining a name from the colour scanner (OpenCvActivity, request
 * 209) and a barcode from the barcode scanner. onCreate binds a two-column staggered grid to
 * vialsData and requests the vial suffix data. That data is passed to the colour scanner.
 * currentVial collects one name and one barcode in either result order, and it joins vialsData
 * once both are present. Submit returns the list to the caller as the "vial_data" extra.
 */
package com.tortarex.phlebo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.VialWiseHandoverResponse;
import com.tortarex.phlebo.model.VialsSuffixDataResponse;
import com.tortarex.phlebo.opencv.OpenCvActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.ClickListenerWrapper;
import unnamed.DialogUtils;
import unnamed.GenericRequest;
import unnamed.JsonSerializer;
import unnamed.Logger;
import unnamed.PaymentLinkHelper;
import unnamed.ToastUtils;
import unnamed.VialsStaggeredAdapter;

public class VialsColorBarcodeFetch extends AppCompatActivity {

    /**
     * Stays null until a fetch returns non-empty data. It is passed to OpenCvActivity as
     * "vials_list".
     */
    private ArrayList<VialsSuffixDataResponse.Data> suffixData;
    /**
     * The adapter holds this same list, so adding to it and then calling notifyDataSetChanged
     * refreshes the grid.
     */
    private List<VialWiseHandoverResponse.VialsDatum> vialsData;
    private VialsStaggeredAdapter vialsAdapter;
    /**
     * The vial being assembled. A colour-scan click creates it, and it is reset to null once it is
     * added to vialsData.
     */
    private VialWiseHandoverResponse.VialsDatum currentVial;
    Activity activity;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vial_color_barcode_fetch);
        activity = VialsColorBarcodeFetch.this;
        final Button btnSubmit = (Button) findViewById(R.id.scan_vial_submit);
        progressDialog= AppUtils.createProgressDialog(activity,"Please wait");

        btnSubmit.setOnClickListener(new ClickListenerWrapper(v -> {

            Log.d("Alex", "VialsColorBarcodeFetch new Gson().toJson(vialsData) : " + new JsonSerializer().toJson(vialsData));

            // Requires at least one completed vial. The list is sent as a Serializable extra with
            // RESULT_OK and the screen closes.
            if(vialsData.size()>0){
                Intent intent = new Intent();
                intent.putExtra("vial_data", (Serializable) vialsData);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }else {
                ToastUtils.showToastMessage(activity, "Please Scan vials to submit", Toast.LENGTH_SHORT);
            }
        }));

        ImageView scan_vial_color_bs = (ImageView) findViewById(R.id.scan_vial_color_bs);
        ImageView scan_vial_barcode = (ImageView) findViewById(R.id.scan_vial_barcode);

        scan_vial_color_bs.setOnClickListener(new ClickListenerWrapper(this::onColorScanClick));
        scan_vial_barcode.setOnClickListener(new ClickListenerWrapper(this::onBarcodeScanClick));

        RecyclerView rv = (RecyclerView) findViewById(R.id.id_stag_vials_data);
        rv.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        vialsData = new ArrayList<>();
        // The cast holds because vialsData was just created as an ArrayList.
        vialsAdapter = new VialsStaggeredAdapter(this, (ArrayList<VialWiseHandoverResponse.VialsDatum>) vialsData);
        rv.setAdapter(vialsAdapter);

        // FETCHING VIALS DATA
        fetchVialsData();

    }
    private void fetchVialsData() {

        PhleboGeneralRequest generalRequest = new PhleboGeneralRequest();

        RequestClass requestData = new RequestClass();
        requestData.setData(generalRequest);
        GenericRequest<VialsSuffixDataResponse> suffixDataRequest = new GenericRequest<>(
                activity,
                Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() +
                        "Booking_api/getAllVialsData",
                VialsSuffixDataResponse.class,
                requestData,
                response -> handleVialsResponse(response),
                error -> handleVialsError(error));
        PhleboApplication.getVolleyQueue().addToRequestQueue(suffixDataRequest);
    }
    /**
     * Linear search comparing each stored vial's barcode to the given one, ignoring case, so the
     * same barcode is not used for two vials.
     */
    private boolean containsBarcode(List<VialWiseHandoverResponse.VialsDatum> vialsData, String barcode) {
        for(int i = 0; i < vialsData.size(); i++){
            if(vialsData.get(i).getTortarexBarcode().equalsIgnoreCase(barcode)){
                return true;
            }
        }
        return false;
    }

    private void handleVialsResponse(VialsSuffixDataResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);

        if (response == null) return;
        if (AppUtils.isNotZero(response.getPhleboStatus())) {

            // A null or empty list only shows a toast, and suffixData keeps its earlier value.
            if(response.getData() == null || response.getData().size() == 0){
                ToastUtils.showToastMessage(activity, "No vials data found", Toast.LENGTH_SHORT);
                return;
            }
            suffixData = response.getData();

        } else {
            DialogUtils.showErrorDialog(activity,
                    response.getMessage());
        }
    }

    private void handleVialsError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        String message = PaymentLinkHelper.getErrorMessage(error);
        ToastUtils.showToastMessage(activity, message, Toast.LENGTH_SHORT);
    }


    /**
     * A new vial is created only when none is in progress, so rescanning the colour keeps a
     * barcode that was already scanned.
     */
    private void onColorScanClick(View v) {
        if(currentVial == null){
            currentVial = new VialWiseHandoverResponse.VialsDatum();
        }
        startActivityForResult(new Intent(activity, OpenCvActivity.class).putExtra("vials_list", suffixData), 209);
    }

    /**
     * The barcode scanner needs a vial started from the colour scan first.
     */
    private void onBarcodeScanClick(View v) {
        if(currentVial == null){
            ToastUtils.showToastMessage(activity, "Please select vials from color scan first", Toast.LENGTH_SHORT);
            return;
        }
        startBarcodeScan();
    }

    private void startBarcodeScan() {
        // The scanner's request code is AppConstants.barcodeScanRequestCode, which onActivityResult matches
        // on.
        AppUtils.openBarcodeScanner(activity, AppConstants.barcodeScanRequestCode, "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if(resultCode == RESULT_OK) {
            if (requestCode == 209) {
                // The vial name is the string form of the result's data URI. If a barcode is
                // already set, the vial is complete and is added. Otherwise the barcode scanner
                // opens at once to finish the pair.
                currentVial.setVialName(data.getData().toString());
                if(!TextUtils.isEmpty(currentVial.getTortarexBarcode())){
                    vialsData.add(currentVial);
                    currentVial = null;
                }else {
                    startBarcodeScan();
                }
                Logger.log("Alex", "data.getData().toString() : " + data.getData().toString());

                vialsAdapter.notifyDataSetChanged();
            } else if (requestCode == AppConstants.barcodeScanRequestCode) {
                if (data != null) {
                    // A barcode already in the list is rejected with a toast. currentVial keeps
                    // its name, so the user can tap the barcode scan again.
                    if (containsBarcode(vialsData, data.getStringExtra("result"))) {
                        ToastUtils.showShortToast(activity, "You have already used this barcode please scan other barcode");
                        return;
                    }else {
                        currentVial.setTortarexBarcode(data.getStringExtra("result"));
                    }
                }
                // In the usual order (colour scan, then the automatic barcode scan), the name is
                // already set here and the vial is added.
                if(!TextUtils.isEmpty(currentVial.getVialName())){
                    vialsData.add(currentVial);
                    currentVial = null;
                }
                Logger.log("Alex", "data.getData() : " + (data == null ? null : data.getData()));


                vialsAdapter.notifyDataSetChanged();
            } else {
                // Any other request code arriving with RESULT_OK shows the no-scan-data message.
                ToastUtils.showToastRes(activity, R.string.no_scan_data_received, Toast.LENGTH_SHORT);
            }
        }
    }
}
