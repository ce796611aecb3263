/*
 * Builds its screen in code: a scan button, a two-column grid of scanned vials and a submit
 * button. On creation it posts a request for the vial types and keeps their suffixes. Each scan
 * result that reaches onActivityResult is refused if its barcode is already listed or no suffix
 * ends it. Otherwise it is added as a new vial with that type's id and name. Submit refuses an
 * empty list, else returns the list as "vial_data" with RESULT_OK and finishes.
 */
package com.tortarex.phlebo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.VialWiseHandoverResponse;
import com.tortarex.phlebo.model.VialsSuffixDataResponse;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.ClickListenerWrapper;
import unnamed.GenericRequest;
import unnamed.PaymentLinkHelper;
import unnamed.ToastUtils;
import unnamed.VialsStaggeredAdapter;

/**
 * Barcode-only vial scan of the barcode-wise collection (VialTrackingFragment2): each scanned
 * barcode becomes a vial whose type is the vial whose suffix (Booking_api/getAllVialsData) ends the
 * barcode. "Submit" returns them as "vial_data", like VialsColorBarcodeFetch.
 */
public class VialsScanBarcodeFetch extends AppCompatActivity {

    /**
     * The adapter is given this same list object, so the list is only changed in place; assigning
     * a new list would leave the grid showing the old one.
     */
    private final ArrayList<VialWiseHandoverResponse.VialsDatum> vialsData = new ArrayList<>();
    /**
     * Starts empty, so a scan made before the vial types arrive, or after a failed load, matches
     * no type and is refused; onVialTypes replaces it whole.
     */
    private ArrayList<VialsSuffixDataResponse.Data> suffixData = new ArrayList<>();
    private VialsStaggeredAdapter vialsAdapter;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button scan = new Button(this);
        scan.setText("Scan barcode");
        Button submit = new Button(this);
        submit.setText("Submit");
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        vialsAdapter = new VialsStaggeredAdapter(this, vialsData);
        list.setAdapter(vialsAdapter);
        root.addView(scan);
        // Height 0 with weight 1 gives the grid whatever space the two buttons leave, which keeps
        // submit at the bottom.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(submit);
        setContentView(root);
        progressDialog = AppUtils.createProgressDialog(this, "Please wait");

        // The scanner's answer comes back to onActivityResult under barcodeScanRequestCode.
        scan.setOnClickListener(new ClickListenerWrapper(v -> AppUtils.openBarcodeScanner(this, AppConstants.barcodeScanRequestCode, "")));
        submit.setOnClickListener(new ClickListenerWrapper(v -> {
            if (vialsData.isEmpty()) {
                ToastUtils.showToastMessage(this, "Please Scan vials to submit", Toast.LENGTH_SHORT);
                return;
            }
            Intent intent = new Intent();
            // The cast picks the Serializable overload of putExtra; serializing the ArrayList also
            // requires each VialsDatum in it to be serializable.
            intent.putExtra("vial_data", (Serializable) vialsData);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }));
        loadVialTypes();
    }

    private void loadVialTypes() {
        // The dialog stays up until onVialTypes or onError dismisses it.
        AppUtils.showDialogSafely(this, progressDialog);
        RequestClass<PhleboGeneralRequest> body = new RequestClass<>();
        body.setData(new PhleboGeneralRequest());
        GenericRequest<VialsSuffixDataResponse> request = new GenericRequest<>(this, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Booking_api/getAllVialsData",
                VialsSuffixDataResponse.class, body, this::onVialTypes, this::onError);
        PhleboApplication.getVolleyQueue().addToRequestQueue(request);
    }

    private void onVialTypes(VialsSuffixDataResponse response) {
        AppUtils.dismissDialogSafely(this, progressDialog);
        // Null or empty data leaves suffixData as it was, so every later scan gets "No vial type
        // matches this barcode".
        if (response.getData() == null || response.getData().isEmpty()) {
            ToastUtils.showToastMessage(this, "No vials data found", Toast.LENGTH_SHORT);
            return;
        }
        suffixData = response.getData();
    }

    private void onError(VolleyError error) {
        AppUtils.dismissDialogSafely(this, progressDialog);
        ToastUtils.showToastMessage(this, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Skips answers to other requests, cancelled scans and results without data.
        if (requestCode != AppConstants.barcodeScanRequestCode || resultCode != RESULT_OK || data == null) return;
        String barcode = data.getStringExtra("result");
        if (barcode == null || barcode.trim().isEmpty()) return;
        // The comparison ignores case, so "ab12x" is refused once "AB12X" is listed.
        for (VialWiseHandoverResponse.VialsDatum vial : vialsData) {
            if (barcode.equalsIgnoreCase(vial.getTortarexBarcode())) {
                ToastUtils.showShortToast(this, "You have already used this barcode please scan other barcode");
                return;
            }
        }
        VialsSuffixDataResponse.Data type = null;
        // The first match in the server's order wins: with suffixes "X" then "2X", barcode "AB12X"
        // gets type "X" although "2X" also fits. Null and empty suffixes are skipped, because an
        // empty suffix would end every barcode.
        for (VialsSuffixDataResponse.Data d : suffixData) {
            if (d.getSuffix() != null && !d.getSuffix().isEmpty() && barcode.toUpperCase().endsWith(d.getSuffix().toUpperCase())) {
                type = d;
                break;
            }
        }
        if (type == null) {
            ToastUtils.showToastMessage(this, "No vial type matches this barcode", Toast.LENGTH_SHORT);
            return;
        }
        VialWiseHandoverResponse.VialsDatum vial = new VialWiseHandoverResponse.VialsDatum();
        // The barcode is stored as scanned, in its original case.
        vial.setTortarexBarcode(barcode);
        vial.setVialId(type.getId());
        vial.setVialName(type.getVial_name());
        vialsData.add(vial);
        vialsAdapter.notifyDataSetChanged();
    }
}
