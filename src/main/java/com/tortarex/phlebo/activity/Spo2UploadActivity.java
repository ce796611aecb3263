/*
 * Records the user's SpO2 reading with a photo as one step of a safety screening, then moves to
 * the next step. The caller supplies the SafetyMeasures config and a screening flag as extras. The
 * camera app writes to a fixed file name. When it returns, loadCapturedImage shows the photo,
 * Base64-encodes it and stores a face-detection result. Submitting checks that the file exists and
 * that the typed value is well formed before uploadMeasures posts it. The server reply then opens
 * the COVID antigen screen, continues the login flow, or returns RESULT_OK to the caller.
 */
package com.tortarex.phlebo.activity;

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
import android.widget.TextView;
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

import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.CameraImageHelper;
import unnamed.ClickListenerWrapper;
import unnamed.DialogUtils;
import unnamed.FileUtils2;
import unnamed.GenericRequest;
import unnamed.Logger;
import unnamed.PaymentLinkHelper;
import unnamed.LoginFlowHelper;
import unnamed.PreferenceHelper;
import unnamed.ToastUtils;

public class Spo2UploadActivity extends BaseActivity {

    private Intent intent;
    private ImageView previewView;
    private ImageView uploadButton, cancelButton, captureButton;
    private LinearLayout captureLayout;
    private EditText spo2Input;
    private Bitmap bitmap;
    /**
     * Set from the face detection run on each newly loaded photo. The same value is also stored
     * through PreferenceHelper.
     */
    private boolean faceDetected = false;
    private ProgressDialog progressDialog;
    /**
     * Absolute path of the camera output file. It is kept across recreation through the saved
     * instance state.
     */
    private String imagePath;
    /**
     * Base64 data URI of the last loaded photo, sent as img. Clearing the picture does not reset
     * it.
     */
    private String encodedImage;
    int retryCount = 0;
    private Activity activity;
    /**
     * True only when the phlebo_covid_screening extra equals "1", ignoring case. validateAndUpload
     * uploads only when this is set.
     */
    private boolean covidScreening;
    /**
     * Screening config from the config_data extra. Its spo2 entry decides whether the step can be
     * skipped and which key is sent. Its covid19 entry decides the next screen.
     */
    private SiteSettingResponse.SafetyMeasures safetyMeasures;
    String statusText = "";

    @Override
    protected void initNavigationAndActionBar() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_body_spo2);
        activity = Spo2UploadActivity.this;
        intent = getIntent();
        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");
        // Putting the literal first makes a missing extra (null) give false rather than throw.
        this.covidScreening = "1".equalsIgnoreCase(intent.getStringExtra("phlebo_covid_screening"));
        // The code below calls getSpo2() and getCovid19() on this object without a null check, so
        // the config_data extra must be present.
        safetyMeasures = (SiteSettingResponse.SafetyMeasures) intent.getSerializableExtra("config_data");
        // Starts each new visit (not a recreation) with no saved capture under this file name, so
        // an earlier photo is not taken as the current one.
        if (savedInstanceState == null) {
            // Uses the same path that clearImage deletes.
            FileUtils2.deleteFile(AppConstants.downloadsPath + "/IMG_Phlebo_spo2_image.png");
        }
        TextView txtDesc = findViewById(R.id.txt_desc);
        spo2Input = findViewById(R.id.id_temp_phlebo);
        TextView skipTextView =  findViewById(R.id.txt_skip);
        // When SpO2 is mandatory ("1"), the skip link is hidden, so the only way on is a submitted
        // reading.
        if("1".equalsIgnoreCase(safetyMeasures.getSpo2().getIsMandate())){
            skipTextView.setVisibility(View.GONE);
        }
        // Skip calls proceedToNext(true). With covid19 enabled it opens the antigen screen without
        // uploading anything. Otherwise it uploads only screening_completed = "1".
        skipTextView.setOnClickListener(new ClickListenerWrapper((view) -> proceedToNext(true)));

        // CHECK DEVICE HAS CAMERA OR NOT
        if (CameraImageHelper.isCameraMissing(activity)) {
            // CLOSE SCREEN
            ToastUtils.showToastMessage(activity, "Sorry! Your device doesn't support camera", Toast.LENGTH_LONG);
            // finish() only schedules closing. The view setup below still runs in this call.
            finish();
        }

        previewView = (ImageView) findViewById(R.id.imgPreview);
        captureButton = (ImageView) findViewById(R.id.btnCapturePicture);
        captureLayout = (LinearLayout) findViewById(R.id.caputre_btn_layout_bottom);
        // CAPTURING PIC BUTTON
        captureButton.setOnClickListener(new ClickListenerWrapper(v -> capturePicture(v)));
        //SUBMITTING PIC BUTTON
        uploadButton = (ImageView) findViewById(R.id.uploadPicture);
        uploadButton.setOnClickListener(new ClickListenerWrapper(view -> submitPicture(view)));

        //DISCARD PIC BUTTON, AFTER CAPTURING PICTURE
        cancelButton = (ImageView) findViewById(R.id.cancelPicture);
        cancelButton.setOnClickListener(new ClickListenerWrapper(v -> discardPicture(v)));
        // Runs only after a recreation. It reloads the preview from the saved path so a photo
        // taken before the recreation is not lost.
        restoreImage(savedInstanceState);
    }

    /**
     * With screeningCompleted true, the request carries only the completion flag. With false, it
     * carries the SpO2 key, the typed value and the encoded photo. It marks the screening complete
     * only when the covid19 step is not enabled, because otherwise the antigen screen follows.
     */
    private void uploadMeasures(boolean screeningCompleted) {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest generalRequest = new PhleboGeneralRequest();
        if (screeningCompleted) {
            generalRequest.setScreening_completed("1");
        } else {
            generalRequest.setSaftey_key(safetyMeasures.getSpo2().getKey());
            generalRequest.setSaftey_value(spo2Input.getText().toString());
            if (!"1".equalsIgnoreCase(safetyMeasures.getCovid19().getEnable()))
                generalRequest.setScreening_completed("1");
            generalRequest.setImg(encodedImage);
        }
        RequestClass requestData = new RequestClass();
        requestData.setData(generalRequest);
        GenericRequest<SiteSettingResponse> storeRequest = new GenericRequest<>(
                activity,
                Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() +
                        "Phleboapp/storePhleboCustomerSafteyMeasures",
                SiteSettingResponse.class,
                requestData,
                response -> handleUploadResponse(response),
                error -> handleUploadError(error));
        PhleboApplication.getVolleyQueue().addToRequestQueue(storeRequest);
    }

    /**
     * true means the no-photo state: the camera button is active, and cancel and continue are
     * inactive. false means a photo is loaded, which reverses each button. clearImage passes true
     * and loadCapturedImage passes false.
     */
    private void updateButtonStates(boolean isActive) {
        if (isActive) {
            cancelButton.setImageDrawable(getResources().getDrawable(R.drawable.selfie_inactive));
            uploadButton.setImageDrawable(getResources().getDrawable(R.drawable.continue_deactive));
            captureButton.setImageDrawable(getResources().getDrawable(R.drawable.camera_active));
            captureLayout.setBackgroundColor(getResources().getColor(R.color.enable_selfie_color));
        } else {
            cancelButton.setImageDrawable(getResources().getDrawable(R.drawable.selfie_active));
            uploadButton.setImageDrawable(getResources().getDrawable(R.drawable.continue_active));
            captureButton.setImageDrawable(getResources().getDrawable(R.drawable.camera_inactive));
            captureLayout.setBackgroundColor(getResources().getColor(R.color.disable_selfie_color));
        }
    }

    /**
     * On success there are three outcomes. If covid19 is enabled, proceedToNext opens the antigen
     * screen without a second upload. If the screen came from login, the next login-flow screen
     * opens. Otherwise RESULT_OK goes back to the caller. A zero status shows the server message
     * and keeps the screen open.
     */
    private void handleUploadResponse(SiteSettingResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);

        // The dialog is already dismissed, so a null reply leaves the user on this screen with no
        // message.
        if (response == null) return;
        if (AppUtils.isNotZero(response.getPhleboStatus())) {
            if ("1".equalsIgnoreCase(safetyMeasures.getCovid19().getEnable())) {
                proceedToNext(false);
            } else if (getIntent().getBooleanExtra("login_activity", false)) {
                // The screening at login goes on to the rest of the login flow.
                startActivity(LoginFlowHelper.nextAfterTemperature(activity));
                finish();
            } else {
                setResult(RESULT_OK,new Intent());
                finish();
            }
        } else {
            DialogUtils.showErrorDialog(activity,
                    response.getMessage());
        }
    }

    private void handleUploadError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        String message = PaymentLinkHelper.getErrorMessage(error);
        ToastUtils.showToastMessage(activity, message, Toast.LENGTH_SHORT);
    }

    private void capturePicture(View v) {
        // Always the same file name, so each capture replaces the previous one. imagePath only
        // changes when the helper returns a file.
        File file = CameraImageHelper.getOutputMediaFile(1, "/IMG_Phlebo_spo2_image.png");
        if (file != null) {
            imagePath = file.getAbsolutePath();
        }
        // Request code 100 is the one onActivityResult matches for the camera result.
        CameraImageHelper.startCameraIntent(activity, 100, file, true);
    }

    private void submitPicture(View v) {
        validateAndUpload();
    }

    private void discardPicture(View v) {
        clearImage();
    }

    /**
     * Reads the photo at imagePath with rotation applied for the preview, the upload string and
     * face detection. It then switches the buttons to the photo-loaded state. A
     * NullPointerException is printed and swallowed, and any field not yet set keeps its old
     * value.
     */
    private void loadCapturedImage() {
        try {
            previewView.setVisibility(View.VISIBLE);
            bitmap = CameraImageHelper.getRotatedBitmap(imagePath);
            previewView.setImageBitmap(CameraImageHelper.getRotatedBitmap(imagePath));
            encodedImage = CameraImageHelper.toBase64DataUri(bitmap);
            faceDetected = AppUtils.detectFaces(CameraImageHelper.getRotatedBitmap(imagePath));
            PreferenceHelper.setIsFaceDetected(activity, faceDetected);
            Logger.log("Alex", "isFace detected : " + faceDetected);
            updateButtonStates(false);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * When covid19 is enabled, it forwards the same config with the screening flag "1" to the
     * antigen screen and closes this one, ignoring the argument. Otherwise it uploads, passing the
     * argument through.
     */
    private void proceedToNext(boolean screeningCompleted) {
        if ("1".equalsIgnoreCase(safetyMeasures.getCovid19().getEnable())) {
            Intent intent = new Intent(activity, CovidAntigenUploadActivity.class);
            intent.putExtra("phlebo_covid_screening", "1");
            intent.putExtra("config_data", safetyMeasures);
            startActivity(intent);
            finish();
        } else {
            uploadMeasures(screeningCompleted);
        }
    }

    private void restoreImage(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("image_path")) {
                imagePath = savedInstanceState.getString("image_path");
                if (!TextUtils.isEmpty(imagePath)) {
                    // The extension is taken from the last dot. For example,
                    // ".../IMG_Phlebo_spo2_image.png" gives ".png", which loads the preview. Any
                    // other extension leaves the preview empty.
                    String ext = imagePath.substring(imagePath.lastIndexOf("."));
                    if (ext.equals(".png")) {
                        loadCapturedImage();
                    }
                }
            }
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app may run while this activity is recreated. Saving the path lets
        // onActivityResult and restoreImage still find the photo afterwards.
        outState.putString("image_path", imagePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate, so it assigns the same value restoreImage already read.
        imagePath = savedInstanceState.getString("image_path");
    }

    /**
     * Deletes the capture file and resets the preview to the empty border. imagePath and
     * encodedImage keep their values, and the missing file is what validateAndUpload checks.
     */
    private void clearImage() {
        FileUtils2.deleteFile(AppConstants.downloadsPath + "/IMG_Phlebo_spo2_image.png");
        previewView.setImageDrawable(getResources().getDrawable(R.drawable.border_for_image));
        updateButtonStates(true);
    }


    private void validateAndUpload() {

        // VALIDATE FOR DUMMY IMAGE
        Logger.log("Alex", "imageStoragePath : " + imagePath);
        // If no file object is returned, no picture can have been taken either.
        File file = CameraImageHelper.getOutputMediaFile(1, "/IMG_Phlebo_spo2_image.png");
        // The file on disk, not the preview, decides whether a photo exists. A missing file also
        // resets the preview and the buttons.
        if (file == null || !file.exists()) {
            ToastUtils.showToastMessage(this, "Please take picture", Toast.LENGTH_SHORT);
            clearImage();
            return;
        }

        if (TextUtils.isEmpty(spo2Input.getText().toString())) {
            ToastUtils.showToastMessage(this, "Please enter Spo2 value", Toast.LENGTH_SHORT);
            return;
        }

        // The value is split at the first dot only. "97.5" gives ["97", "5"] and passes. "97."
        // gives ["97", ""] and is rejected because the part after the dot is empty.
        if (spo2Input.getText().toString().contains(".")) {
            String temp = spo2Input.getText().toString();
            String[] spo2Arr = temp.split("\\.", 2);
            if (spo2Arr.length < 2) {
                ToastUtils.showToastMessage(this, "Please enter correct Spo2 value", Toast.LENGTH_SHORT);
                return;
            } else {
                if (TextUtils.isEmpty(spo2Arr[1])) {
                    ToastUtils.showToastMessage(this, "Please enter correct Spo2 value", Toast.LENGTH_SHORT);
                    return;
                }
            }
        }
        // UPLOADING ONLY DURING COVID SCREENING
        if (covidScreening) {
            // When covidScreening is false, a valid submission sends no request and the screen
            // stays open.
            uploadMeasures(false);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                // The file is scanned into the media store before loading. Cancel and failure
                // results only show a toast and keep the current preview.
                CameraImageHelper.scanMediaFile(activity, imagePath);
                // BITMAP FACTORY
                loadCapturedImage();
            } else if (resultCode == RESULT_CANCELED) {
                // USER CANCELLED IMAGE CAPTURE
                ToastUtils.showToastMessage(activity, "User cancelled image capture", Toast.LENGTH_SHORT);
            } else {
                ToastUtils.showToastMessage(activity, "Sorry! Failed to capture image", Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // BACK NAVIGATION IS DISABLED ON THIS SCREEN
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including a return from the camera app. It starts the location
        // service and resets the two login and app-version preference flags.
        AppUtils.startLocationService(activity);
        PreferenceHelper.setTrackPhleboLogin(activity, false);
        PreferenceHelper.setUpdatePhleboAppVersion(activity, true);
        Logger.log("Sam", "BodyTempUploadActivity SharedPrefUtils.setUpdatePhleboAppVersion(mActivity, true):");
    }
}
