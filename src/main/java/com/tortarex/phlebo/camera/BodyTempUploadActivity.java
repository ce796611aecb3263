/*
 * Collects a body temperature reading together with a photo from the device camera, as one step of
 * a safety screening. The photo goes to a fixed PNG file through CameraImageHelper. It is then
 * previewed, encoded as Base64 and checked for faces. The typed temperature is validated and
 * always held in Fahrenheit. When the intent's phlebo_covid_screening extra is "1", the reading is
 * posted to the server and navigateNext picks the next enabled check, SpO2 before COVID-19.
 * Otherwise the reading is saved in preferences and the login flow continues. The capture path
 * survives recreation through the image_path key of the saved instance state.
 */
package com.tortarex.phlebo.camera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.activity.CovidAntigenUploadActivity;
import com.tortarex.phlebo.activity.Spo2UploadActivity;
import com.tortarex.phlebo.common.BaseActivity;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.SiteSettingResponse;

import java.io.File;
import java.io.IOException;

import unnamed.PaymentLinkHelper;
import unnamed.Logger;
import unnamed.ClickListenerWrapper;
import unnamed.FileUtils2;
import unnamed.ToastUtils;
import unnamed.AppConstants;
import unnamed.CameraImageHelper;
import unnamed.DialogUtils;
import unnamed.LoginFlowHelper;
import unnamed.PreferenceHelper;
import unnamed.AppUtils;
import unnamed.GenericRequest;

public class BodyTempUploadActivity extends BaseActivity {

    private Activity activity;
    /**
     * True only when the launching intent's phlebo_covid_screening extra equals "1", ignoring
     * case; it decides between posting the reading and storing it locally.
     */
    private boolean isFromCovidScreening;
    /**
     * Screening configuration from the config_data extra. onCreate, submitSafetyMeasures and
     * navigateNext read it without a null check, so the launcher must always supply it.
     */
    private SiteSettingResponse.SafetyMeasures safetyMeasures;
    /**
     * The last reading that passed validation, always in Fahrenheit once uploadPicture has
     * converted it.
     */
    private double bodyTemperature;
    /**
     * Follows the unit radio group; onCreate starts it as true.
     */
    private boolean isFahrenheit;
    private EditText tempInput;
    private RadioGroup tempUnitGroup;
    private ImageView imagePreview;
    private ImageView uploadButton;
    private ImageView cancelButton;
    /**
     * Decoded capture, kept so previewCapturedImage can turn it into imageBase64.
     */
    private Bitmap bitmap;
    /**
     * Data-URI form of the photo, sent as img only when the submit is not a completion-only one.
     */
    private String imageBase64;
    private boolean faceDetected = false;
    /**
     * Absolute path of the capture file, set before the camera starts and saved under image_path
     * across recreation.
     */
    private String imagePath;
    private ImageView captureButton;
    private LinearLayout captureLayout;
    private ProgressDialog progressDialog;
    private Intent intent;

    @Override
    protected void initNavigationAndActionBar() {

    }


    /**
     * Builds and queues the POST for the screening result; the progress dialog shown here is
     * closed in both callbacks. With isCompleted true (the skip path) only screening_completed is
     * sent. Otherwise the temperature key, value and image are sent. screening_completed is added
     * when neither SpO2 nor COVID-19 is enabled, because this is then the last step navigateNext
     * can reach.
     */
    private void submitSafetyMeasures(boolean isCompleted) {
        AppUtils.showDialogSafely(activity, progressDialog);

        PhleboGeneralRequest genericRequest = new PhleboGeneralRequest();
        if (isCompleted) {
            genericRequest.setScreening_completed("1");
        } else {
            genericRequest.setSaftey_key(safetyMeasures.getBodyTemperature().getKey());
            if (!"1".equalsIgnoreCase(safetyMeasures.getSpo2().getEnable()) && !"1".equalsIgnoreCase(safetyMeasures.getCovid19().getEnable())) {
                genericRequest.setScreening_completed("1");
            }
            genericRequest.setSaftey_value(String.valueOf(bodyTemperature));
            genericRequest.setImg(imageBase64);
        }
        RequestClass requestClass = new RequestClass();
        requestClass.setData(genericRequest);

        // The request goes on the shared Volley queue; successes arrive at onSubmitResponse and
        // failures at onSubmitError.
        GenericRequest<SiteSettingResponse> generateRequest = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Phleboapp/storePhleboCustomerSafteyMeasures", SiteSettingResponse.class,
                requestClass, response -> onSubmitResponse(response), error -> onSubmitError(error));
        PhleboApplication.getVolleyQueue().addToRequestQueue(generateRequest);
    }

    /**
     * Switches the three controls between two looks by drawables and bar colour only; no listener
     * is enabled or disabled. true marks the camera as the active control and cancel/continue as
     * inactive, while a photo is still needed. false does the reverse once a preview is shown.
     */
    private void setCaptureState(boolean shouldCapture){
        if(shouldCapture){
            cancelButton.setImageDrawable(getResources().getDrawable(R.drawable.selfie_inactive));
            uploadButton.setImageDrawable(getResources().getDrawable(R.drawable.continue_deactive));
            captureButton.setImageDrawable(getResources().getDrawable(R.drawable.camera_active));
            captureLayout.setBackgroundColor(getResources().getColor(R.color.enable_selfie_color));
        }
        else {
            cancelButton.setImageDrawable(getResources().getDrawable(R.drawable.selfie_active));
            uploadButton.setImageDrawable(getResources().getDrawable(R.drawable.continue_active));
            captureButton.setImageDrawable(getResources().getDrawable(R.drawable.camera_inactive));
            captureLayout.setBackgroundColor(getResources().getColor(R.color.disable_selfie_color));
        }
    }

    /**
     * On success this moves on with navigateNext(false), so a completion-only submit never
     * triggers another submit. A null response only closes the dialog and leaves the user here. A
     * status that AppUtils.isNotZero rejects shows the server message instead.
     */
    private void onSubmitResponse(SiteSettingResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (null == response) {
            return;
        }

        if (!AppUtils.isNotZero(response.getPhleboStatus())) {
            DialogUtils.showErrorDialog(activity, response.getMessage());
            return;
        }
        navigateNext(false);
    }

    /**
     * A failure closes the dialog and shows a toast; nothing is retried, and the user can press
     * continue again.
     */
    private void onSubmitError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Clears the field on every unit change, so a number typed for one scale is never checked
     * against the other scale's range.
     */
    private void onTempUnitChanged(RadioGroup radioGroup, int newRadioId) {
        if (tempUnitGroup.getCheckedRadioButtonId() == R.id.id_fahrenheit) {
            isFahrenheit = true;
            tempInput.setText("");
            tempInput.setHint("Enter temp in fahrenheit");
        } else {
            isFahrenheit = false;
            tempInput.setText("");
            tempInput.setHint("Enter temp in celsius");
        }
    }

    /**
     * Request code 100 ties the camera result back to onActivityResult. imagePath is updated only
     * when a file could be made, so a null file keeps any earlier path.
     */
    private void onCaptureClicked(View view) {
        File file = CameraImageHelper.getOutputMediaFile(1, "/IMG_Phlebo_temp_image.png");
        if (file != null) {
            imagePath = file.getAbsolutePath();
        }
        CameraImageHelper.startCameraIntent(activity, 100, file, true);
    }

    private void onUploadClicked(View view) {
        uploadPicture();
    }

    private void onCancelClicked(View view) {
        resetImage();
    }

    /**
     * Decodes the saved capture, shows it and keeps its Base64 form for upload. It also stores in
     * preferences whether AppUtils.detectFaces found a face. setCaptureState(false) runs last, so
     * a NullPointerException from any step leaves the screen in its capture look.
     */
    private void previewCapturedImage() {
        try {
            imagePreview.setVisibility(View.VISIBLE);

            bitmap = CameraImageHelper.getRotatedBitmap(imagePath);
            imagePreview.setImageBitmap(CameraImageHelper.getRotatedBitmap(imagePath));
            imageBase64 = CameraImageHelper.toBase64DataUri(bitmap);
            faceDetected = AppUtils.detectFaces(CameraImageHelper.getRotatedBitmap(imagePath));
            PreferenceHelper.setIsFaceDetected(activity, faceDetected);
            Logger.log("Rowan", "isFace detected : " + faceDetected);
            setCaptureState(false);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the next screen in a fixed order: SpO2 if enabled, else COVID-19 antigen if enabled,
     * else a completion submit on the skip path, else the login flow or a RESULT_OK return.
     * Example: SpO2 "0" and COVID-19 "1" opens CovidAntigenUploadActivity.
     * FLAG_ACTIVITY_FORWARD_RESULT sends the next screen's result to whoever started this one,
     * since this one finishes at once. Only the SpO2 intent passes login_activity on.
     */
    private void navigateNext(boolean isCompleted) {
        if ("1".equalsIgnoreCase(safetyMeasures.getSpo2().getEnable())) {
            Intent intent = new Intent(activity, Spo2UploadActivity.class);
            intent.putExtra("phlebo_covid_screening", "1");
            intent.putExtra("config_data", safetyMeasures);
            intent.putExtra("login_activity", getIntent().getBooleanExtra("login_activity", false));
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(intent);
            finish();
        } else if ("1".equalsIgnoreCase(safetyMeasures.getCovid19().getEnable())) {
            Intent intent = new Intent(activity, CovidAntigenUploadActivity.class);
            intent.putExtra("phlebo_covid_screening", "1");
            intent.putExtra("config_data", safetyMeasures);
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(intent);
            finish();
        } else if (isCompleted)
            submitSafetyMeasures(isCompleted);
        else if (getIntent().getBooleanExtra("login_activity", false)) {
            // The screening at login goes on to the rest of the login flow.
            startActivity(LoginFlowHelper.nextAfterTemperature(activity));
            finish();
        } else {
            // Outside the login flow, the caller that started this screen receives RESULT_OK with
            // an empty intent.
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        }
    }

    /**
     * Restoring store image path from saved instance state
     */
    private void restoreImage(Bundle savedInstanceState) {
        // get the file url
        if (savedInstanceState != null && savedInstanceState.containsKey("image_path") &&
                !TextUtils.isEmpty(imagePath = savedInstanceState.getString("image_path"))) {
            // Only a path ending in ".png" is previewed; the assignment inside the condition above
            // has already set imagePath from the bundle.
            String file_extn = imagePath.substring(imagePath.lastIndexOf("."));
            if (file_extn.equals(".png")) {
                previewCapturedImage();
            }
        }
    }


    /**
     * Deletes IMG_Phlebo_temp_image.png under AppConstants.downloadsPath, puts back the
     * placeholder frame and returns the controls to the capture look.
     */
    private void resetImage() {
        FileUtils2.deleteFile(AppConstants.downloadsPath + "/IMG_Phlebo_temp_image.png");
        imagePreview.setImageDrawable((getResources().getDrawable(R.drawable.border_for_image)));
        setCaptureState(true);
    }

    /**
     * Validates the picture and the entered temperature, then submits them or moves on
     */
    private void uploadPicture() {
        Logger.log("Rowan", "uploadPicture imageStoragePath : " + imagePath);
        // Whether a picture was taken is judged only by the capture file existing on disk, not by
        // imagePath or the preview.
        File outputMediaFile = CameraImageHelper.getOutputMediaFile(1, "/IMG_Phlebo_temp_image.png");
        if (null != outputMediaFile) try {
            Logger.log("Rowan", "imageStoragePath getAbsolutePath: " + outputMediaFile.getAbsolutePath());
            Logger.log("Rowan", "imageStoragePath getCanonicalPath: " + outputMediaFile.getCanonicalPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // With no file the screen goes back to its capture look and the temperature is not
        // checked.
        if (null == outputMediaFile || !outputMediaFile.exists()) {
            ToastUtils.showToastMessage(activity, "Please take picture", Toast.LENGTH_SHORT);
            resetImage();
            return;
        }
        if (TextUtils.isEmpty(tempInput.getText().toString())) {
            ToastUtils.showToastMessage(activity, "Please enter body temperature", Toast.LENGTH_SHORT);
            return;
        }
        // A decimal point must have digits after it: "98." splits into "98" and "" and is
        // rejected, though Double.parseDouble would accept it.
        if (tempInput.getText().toString().contains(".")) {
            String[] arrItem = tempInput.getText().toString().split("\\.", 2);
            if (arrItem.length < 2) {
                ToastUtils.showToastMessage(activity, "Please enter correct body temperature", Toast.LENGTH_SHORT);
                return;
            }
            if (TextUtils.isEmpty(arrItem[1])) {
                ToastUtils.showToastMessage(activity, "Please enter correct body temperature", Toast.LENGTH_SHORT);
                return;
            }
        }
        // Any other text that does not parse, such as "9a", is rejected here.
        try {
            bodyTemperature = Double.parseDouble(tempInput.getText().toString());
        } catch (Exception e) {
            ToastUtils.showToastMessage(activity, "Please enter correct body temperature", Toast.LENGTH_SHORT);
            return;
        }
        // Both ranges cover the same span, bounds inclusive: 35 °C to 41 °C equals 95 °F to 105.8
        // °F, since 1.8 × 35 + 32 = 95 and 1.8 × 41 + 32 = 105.8.
        if (isFahrenheit) {
            if (bodyTemperature < 95 || bodyTemperature > 105.8) {
                ToastUtils.showToastMessage(activity, "Please enter correct body temperature", Toast.LENGTH_SHORT);
                return;
            }
        } else {
            // Example: 37 passes this check and the next line turns it into 1.8 × 37 + 32 = 98.6.
            if (bodyTemperature < 35 || bodyTemperature > 41) {
                ToastUtils.showToastMessage(activity, "Please enter correct body temperature", Toast.LENGTH_SHORT);
                return;
            }
            // stored value is always in fahrenheit
            bodyTemperature = 1.8 * bodyTemperature + 32;
        }
        // Outside COVID screening nothing is posted; the Fahrenheit value is stored as a string,
        // the click is recorded, and the login flow moves on.
        if (isFromCovidScreening) {
            submitSafetyMeasures(false);
        } else {
            PreferenceHelper.setPhleboBodyTemp(activity, String.valueOf(bodyTemperature));
            PreferenceHelper.setPhleboBodyTempClicked(activity, true);
            // The selfie screens open when selfie-on-login is on (the mandate only hides their skip),
            // as LoginFlowHelper.openLoginScreens decides; otherwise the flow goes straight to MainActivity.
            startActivity(LoginFlowHelper.nextAfterTemperature(activity));
            finish();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 100 matches onCaptureClicked. Only RESULT_OK leads to a preview; a cancel or
        // failure only shows a toast and keeps the previous state.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                // refresh the gallery
                CameraImageHelper.scanMediaFile(activity, imagePath);
                // successfully captured the image, display it in image view
                previewCapturedImage();
            } else if (resultCode == RESULT_CANCELED) {
                // user cancelled Image capture
                ToastUtils.showToastMessage(activity, "User cancelled image capture", Toast.LENGTH_SHORT);

            } else {
                // failed to capture image
                ToastUtils.showToastMessage(activity, "Sorry! Failed to capture image", Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_body_tmp);
        activity = this;
        intent = getIntent();
        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");
        isFromCovidScreening = "1".equalsIgnoreCase(intent.getStringExtra("phlebo_covid_screening"));
        safetyMeasures = (SiteSettingResponse.SafetyMeasures) intent.getSerializableExtra("config_data");
        //-------------------- Delete image from local ----------------------
        String filePath = AppConstants.downloadsPath + "/IMG_Phlebo_temp_image.png";
        // A leftover capture is deleted only on a fresh start, so after recreation the file is
        // kept for restoreImage to show.
        if (savedInstanceState == null) {
            FileUtils2.deleteFile(filePath);
        }
        TextView txtSkip = findViewById(R.id.txt_skip);
        // Skip is hidden when the temperature check is mandated with "1"; otherwise it runs
        // navigateNext(true), which leaves this reading out.
        if ("1".equalsIgnoreCase((safetyMeasures.getBodyTemperature()).getIsMandate())) {
            txtSkip.setVisibility(View.GONE);
        }
        txtSkip.setOnClickListener(new ClickListenerWrapper(view -> navigateNext(true)));
        tempInput = findViewById(R.id.id_temp_phlebo);
        tempUnitGroup = findViewById(R.id.id_temp_degree);
        // Fahrenheit is the starting unit until onTempUnitChanged sees a different choice.
        isFahrenheit = true;
        tempUnitGroup.setOnCheckedChangeListener((radioGroup, newRadioId) -> onTempUnitChanged(radioGroup, newRadioId));

        // finish() only schedules closing; the rest of onCreate still runs and binds the views.
        if (CameraImageHelper.isCameraMissing(activity)) {
            ToastUtils.showToastMessage(activity, "Sorry! Your device doesn't support camera", Toast.LENGTH_LONG);
            finish();
        }
        imagePreview = findViewById(R.id.imgPreview);
        captureButton = findViewById(R.id.btnCapturePicture);
        captureLayout = findViewById(R.id.caputre_btn_layout_bottom);
        captureButton.setOnClickListener(new ClickListenerWrapper(view -> onCaptureClicked(view)));
        uploadButton = findViewById(R.id.uploadPicture);
        uploadButton.setOnClickListener(new ClickListenerWrapper(view -> onUploadClicked(view)));
        cancelButton = findViewById(R.id.cancelPicture);
        cancelButton.setOnClickListener(new ClickListenerWrapper(view -> onCancelClicked(view)));
        //----------------------- Restori image path ---------------------
        restoreImage(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // back navigation is disabled on this screen
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate's restoreImage and sets imagePath again from the same key, without
        // redrawing the preview.
        imagePath = savedInstanceState.getString("image_path");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each time the screen becomes visible, the location service is started and the
        // login-tracking flag in preferences is set to false.
        AppUtils.startLocationService(activity);
        PreferenceHelper.setTrackPhleboLogin(activity, false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The image_path key must match the one read by restoreImage and onRestoreInstanceState.
        super.onSaveInstanceState(outState);

        // save file url in bundle
        outState.putString("image_path", imagePath);
    }
}
