package com.tortarex.phlebo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.common.BaseActivity;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.SiteSettingResponse;

import java.io.File;

import unnamed.AppUtils;
import unnamed.CameraImageHelper;
import unnamed.ClickListenerWrapper;
import unnamed.DialogUtils;
import unnamed.GenericRequest;
import unnamed.PaymentLinkHelper;
import unnamed.ToastUtils;

/**
 * Last step of the safety screening (after body temperature and SpO2): a photo of the COVID-19
 * antigen test and its result, posted under the covid-19 key of config_data with
 * screening_completed. Skip (when not mandatory) only marks the screening completed. Ends with
 * RESULT_OK, which BodyTempUploadActivity forwards to its caller.
 */
public class CovidAntigenUploadActivity extends BaseActivity {

    private static final String IMAGE_FILE = "/IMG_Phlebo_covid_image.png";

    private Activity activity;
    private SiteSettingResponse.SafetyMeasures safetyMeasures;
    private RadioGroup resultGroup;
    private ImageView previewView;
    private ProgressDialog progressDialog;
    private String imagePath;
    private String encodedImage;

    @Override
    protected void initNavigationAndActionBar() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_covid_antigen);
        activity = this;
        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");
        safetyMeasures = (SiteSettingResponse.SafetyMeasures) getIntent().getSerializableExtra("config_data");
        resultGroup = findViewById(R.id.id_covid_result_group);
        previewView = findViewById(R.id.imgPreview);
        View skip = findViewById(R.id.txt_skip);
        if ("1".equalsIgnoreCase(safetyMeasures.getCovid19().getIsMandate())) {
            skip.setVisibility(View.GONE);
        }
        skip.setOnClickListener(new ClickListenerWrapper(v -> upload(true)));
        findViewById(R.id.btnCapturePicture).setOnClickListener(new ClickListenerWrapper(v -> {
            File file = CameraImageHelper.getOutputMediaFile(1, IMAGE_FILE);
            if (file != null) {
                imagePath = file.getAbsolutePath();
            }
            CameraImageHelper.startCameraIntent(activity, 100, file, false);
        }));
        findViewById(R.id.uploadPicture).setOnClickListener(new ClickListenerWrapper(v -> {
            if (encodedImage == null) {
                ToastUtils.showToastMessage(activity, "Please take picture", Toast.LENGTH_SHORT);
            } else if (resultGroup.getCheckedRadioButtonId() == -1) {
                ToastUtils.showToastMessage(activity, "Please select the test result", Toast.LENGTH_SHORT);
            } else {
                upload(false);
            }
        }));
    }

    private void upload(boolean skipped) {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest request = new PhleboGeneralRequest();
        request.setScreening_completed("1");
        if (!skipped) {
            request.setSaftey_key(safetyMeasures.getCovid19().getKey());
            request.setSaftey_value(resultGroup.getCheckedRadioButtonId() == R.id.id_covid_positive ? "Positive" : "Negative");
            request.setImg(encodedImage);
        }
        RequestClass requestData = new RequestClass();
        requestData.setData(request);
        GenericRequest<SiteSettingResponse> storeRequest = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Phleboapp/storePhleboCustomerSafteyMeasures",
                SiteSettingResponse.class, requestData, this::onUploaded, this::onUploadError);
        PhleboApplication.getVolleyQueue().add(storeRequest);
    }

    private void onUploaded(SiteSettingResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (response == null) return;
        if (AppUtils.isNotZero(response.getPhleboStatus())) {
            setResult(RESULT_OK, new Intent());
            finish();
        } else {
            DialogUtils.showErrorDialog(activity, response.getMessage());
        }
    }

    private void onUploadError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK && imagePath != null) {
            previewView.setImageBitmap(CameraImageHelper.getRotatedBitmap(imagePath));
            encodedImage = CameraImageHelper.toBase64DataUri(CameraImageHelper.getRotatedBitmap(imagePath));
        }
    }

    @Override
    public void onBackPressed() {
        // Like the other screening steps, back is disabled.
    }
}
