/*
 * Collects a customer's handwritten signature, requires a terms checkbox to be ticked, and uploads
 * the signature as a Base64 string to the uploadDocument endpoint under the document name
 * customer_signature. A SignatureView drawn inside a RelativeLayout holds the strokes and receives
 * the save button. On save, the view is rendered to a PNG under AppConstants.downloadsPath and its
 * image string is sent. After a successful upload, the string is put in an intent as image_base_64
 * and either returned directly with RESULT_OK or passed to PaymentLinkHelper.uploadDocument when a
 * location_upload extra is present. A separate underlined link asks getMERForm for a PDF URL and
 * opens it in a viewer. The drawn Path is kept in the SignatureStore singleton so the strokes
 * survive recreation.
 */
package com.tortarex.phlebo.ppmc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Path;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.common.BaseActivity;
import com.tortarex.phlebo.model.CustomerInfo;
import com.tortarex.phlebo.model.MERFormResponse;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.ClickListenerWrapper;
import unnamed.DialogUtils;
import unnamed.GenericRequest;
import unnamed.Logger;
import unnamed.PaymentLinkHelper;
import unnamed.SignatureStore;
import unnamed.SignatureView;
import unnamed.ToastUtils;

public class NewSignatureActivity extends BaseActivity {

    String signFileName = "csign";
    /**
     * Resolves to csign.png inside AppConstants.downloadsPath when the instance is created;
     * onCreate tries to create that directory.
     */
    String signFilePath = AppConstants.downloadsPath + "/" + signFileName + ".png";
    SignatureView signatureView;
    String bookingId;
    String customerId;
    Activity activity;
    /**
     * Written only in onSaveInstanceState, just before the path is handed to the store.
     */
    Path signaturePath;
    private String signatureBase64;
    private String name;
    private Toolbar toolbar;
    private ProgressDialog progressDialog;
    private SignatureStore signaturePathStore;
    /**
     * A non-empty value sends a successful upload through PaymentLinkHelper.uploadDocument instead
     * of finishing here.
     */
    private String locationUpload;
    /**
     * Added to the MER form request only when it is non-empty.
     */
    private String policyId;

    /**
     * Wipes the strokes and disables the save button; the SignatureView was built with this same
     * button.
     */
    private void onClearClick(Button saveButton, View view) {
        Logger.debug("log_tag", "Panel Cleared");
        signatureView.clear();
        saveButton.setEnabled(false);
    }

    /**
     * An unticked checkbox stops the save before anything is rendered. A layout that has not been
     * measured yet (width or height 0) cannot be rendered, so the save is skipped with a toast.
     * getImageString is read only after saveTo has rendered the layout, and it is then uploaded.
     */
    private void onSaveClick(RelativeLayout layout, CheckBox checkBoxTermAndCondition, View view) {
        layout.setDrawingCacheEnabled(true);
        if (!checkBoxTermAndCondition.isChecked()) {
            ToastUtils.showToastMessage(activity, "Please accept term and condition to save signature", Toast.LENGTH_SHORT);
            return;
        }
        Logger.info("DevLog", "view.getWidth() : " + layout.getWidth() + " view.getHeight(): " + layout.getHeight());
        if ((layout.getWidth() > 0) && (layout.getHeight() > 0)) {
            signatureView.saveTo(layout, signFilePath);
            signatureBase64 = signatureView.getImageString();
            Logger.info("DevLog", "imageBase64w : " + signatureBase64);
            uploadSignature();
            return;
        }
        ToastUtils.showToastMessage(activity, "Please press read less then take signature", Toast.LENGTH_SHORT);
    }

    /**
     * Uses the same status rules as the document upload: a non-zero status with success returns
     * the signature, a non-zero status without success shows a toast, and a zero status shows an
     * error dialog.
     */
    private void onUploadResponse(CustomerInfo response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (AppUtils.isNotZero(response.getPhleboStatus())) {
            if (response.isSuccess()) {
                Intent intent = new Intent();
                intent.putExtra("image_base_64", signatureBase64);
                if (TextUtils.isEmpty(locationUpload)) {
                    activity.setResult(RESULT_OK, intent);
                    activity.finish();
                } else {
                    // The intent, dialog and ids are handed to the helper, and this method does
                    // not set a result or finish the activity itself.
                    PaymentLinkHelper.uploadDocument(activity, progressDialog, intent, locationUpload, customerId, bookingId);
                }
            } else {
                ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
            }
        } else {
            DialogUtils.showErrorDialog(activity, response.getMessage());
        }
    }

    private void onUploadError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Opens the returned URL with ACTION_VIEW and the type application/pdf, granting read
     * permission on the URI to the viewer.
     */
    private void onMerFormResponse(MERFormResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (AppUtils.isNotZero(response.getPhleboStatus())) {
            if (response.isSuccess()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(response.getData().getUrl()), "application/pdf");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(intent);
            } else {
                ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
            }
        } else {
            DialogUtils.showErrorDialog(activity, response.getMessage());
        }
    }

    private void onMerFormError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Sends the signature as a one-element doc_value_arr with a fixed document name; no doc_id is
     * set.
     */
    private void uploadSignature() {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest request = new PhleboGeneralRequest();
        request.setBooking_id(bookingId);
        request.setCustomer_id(customerId);
        request.setDocument_unique_name("customer_signature");

        List<String> docValueList = new ArrayList<>();
        docValueList.add(signatureBase64);
        request.setDoc_value_arr(docValueList);

        RequestClass requestClass = new RequestClass();
        requestClass.setData(request);

        GenericRequest<CustomerInfo> genericRequest = new GenericRequest<>(
                activity,
                Request.Method.POST,
                PhleboApplication.getInstance().getBaseUrl() + "Booking_flow/uploadDocument",
                CustomerInfo.class,
                requestClass,
                this::onUploadResponse,
                this::onUploadError
        );
        PhleboApplication.getRequestQueue().add(genericRequest);
    }

    /**
     * Shows the progress dialog, which onMerFormResponse or onMerFormError dismisses.
     */
    private void fetchMerForm() {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest request = new PhleboGeneralRequest();
        request.setBooking_id(bookingId);
        request.setCustomer_id(customerId);
        if(!TextUtils.isEmpty(policyId)) {
            request.setPolicy_id(policyId);
        }

        RequestClass requestClass = new RequestClass();
        requestClass.setData(request);

        GenericRequest<MERFormResponse> genericRequest = new GenericRequest<>(
                activity,
                Request.Method.POST,
                PhleboApplication.getInstance().getBaseUrl() + "Booking_flow/getMERForm",
                MERFormResponse.class,
                requestClass,
                this::onMerFormResponse,
                this::onMerFormError
        );
        PhleboApplication.getRequestQueue().add(genericRequest);
    }

    @Override
    protected void initNavigationAndActionBar() {
        setupActionBar(toolbar);
        ActionBar actionBar = getAppActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.backarrow);

        TextView nav_booking_id = (TextView) toolbar.findViewById(R.id.txv_user_name);
        nav_booking_id.setText(AppUtils.buildTitleWithSubtitle("Signature", String.format("(%s)", bookingId)));
        toolbar.findViewById(R.id.txv_user_name).setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(final @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_signature_layout);
        activity = this;

        toolbar = (Toolbar) findViewById(R.id.toolbar_new);

        setSupportActionBar(toolbar);

        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");

        // SignatureStore is a shared singleton, so a Path saved by one instance of this activity
        // is available to the next one.
        signaturePathStore = SignatureStore.getInstance();
        Intent intent = getIntent();
        bookingId = intent.getStringExtra("booking_id");
        name = intent.getStringExtra("name");
        customerId = intent.getStringExtra("customer_id");
        policyId = intent.getStringExtra("policy_id");
        locationUpload = intent.getStringExtra("location_upload");

        initNavigationAndActionBar();

        TextView merForm = (TextView) findViewById(R.id.id_mer_form);
        merForm.setPaintFlags(merForm.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        merForm.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchMerForm();
            }
        }));
        TextView textView = (TextView) findViewById(R.id.id_cust_name);
        textView.setText("PPMC Report for (" + name + ")");

        Button clearButton = (Button) findViewById(R.id.id_clear_button);
        Button saveButton = (Button) findViewById(R.id.id_submit);
        CheckBox checkBoxTermAndCondition = (CheckBox) findViewById(R.id.id_term_and_condition);
        // The checkbox only changes the save button's background; onSaveClick checks the tick
        // itself.
        checkBoxTermAndCondition.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    saveButton.setBackground(getResources().getDrawable(R.drawable.rounded_corner_with_bg_color_for_booking_type));
                } else {
                    saveButton.setBackground(getResources().getDrawable(R.drawable.rounded_corner_with_bg_color_upload_image));
                }
            }
        });
        // On a fresh start the view begins empty. After recreation, it is rebuilt from the Path
        // saved in the store, because android.graphics.Path cannot be put into the Bundle.
        if (savedInstanceState == null) {
            signatureView = new SignatureView(activity, null, saveButton);
        } else {
            Logger.info("DevLog", "getSign.isEnabled() :" + saveButton.isEnabled());
            signatureView = new SignatureView(activity, null, saveButton, (Path) signaturePathStore.getSavedPath());
        }
        final RelativeLayout layout = (RelativeLayout) findViewById(R.id.linearLayout);
        // The signature view fills the layout, and that layout's size is what onSaveClick checks
        // and renders.
        layout.addView(signatureView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // mkdirs returns false both when the directory already exists and when it cannot be
        // created, so isDirectory tells these apart. Exceptions are only logged, so the screen
        // still opens.
        try {
            File signFile = new File(AppConstants.downloadsPath);
            boolean dirCreated = signFile.mkdirs();
            if (dirCreated) {
                Logger.info("signatureDialog", "Directory %s has been created. " + signFile.getAbsolutePath());
            } else if (signFile.isDirectory()) {
                Logger.info("signatureDialog", "Directory %s has already been created. " + signFile.getAbsolutePath());
            } else {
                Logger.info("signatureDialog", "Directory %s could not be created. " + signFile.getAbsolutePath());
            }
        } catch (Exception e) {
            Logger.info("signatureDialog", "Directory e exception : " + e.getMessage());
        }
        clearButton.setOnClickListener(new ClickListenerWrapper(view -> onClearClick(saveButton, view)));
        saveButton.setOnClickListener(new ClickListenerWrapper(view -> onSaveClick(layout, checkBoxTermAndCondition, view)));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The strokes go into the singleton store rather than outState, and onCreate reads them
        // back when savedInstanceState is non-null.
        if (signatureView != null) {
            signaturePath = signatureView.getPath();
            signaturePathStore.savePath(signaturePath);

            Logger.debug("DevLog", "onSaveInstanceState mPath : " + signaturePath);
        }
    }
}
