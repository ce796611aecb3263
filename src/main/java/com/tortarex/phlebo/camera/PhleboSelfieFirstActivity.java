/*
 * First of two login selfie screens. The user photographs themselves into a fixed PNG file, sees a
 * preview and either retakes it or continues. Continue needs that file on disk; it then records
 * the selfie in preferences and opens PhleboSelfieSecondActivity with login_activity set. Skip is
 * hidden when a selfie on login is mandated; it opens the same second screen without recording
 * anything. Each previewed photo writes a face-detection result to preferences, and the capture
 * path is kept across recreation under image_path.
 */
package com.tortarex.phlebo.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.common.BaseActivity;

import java.io.File;

import unnamed.Logger;
import unnamed.ClickListenerWrapper;
import unnamed.FileUtils2;
import unnamed.ToastUtils;
import unnamed.AppConstants;
import unnamed.PermissionHelper;
import unnamed.AppPreferences;
import unnamed.CameraImageHelper;
import unnamed.PreferenceHelper;
import unnamed.AppUtils;

public class PhleboSelfieFirstActivity extends BaseActivity {

    private Activity activity;
    private ImageView imagePreview;
    private ImageView captureButton;
    private Button continueButton;
    private Button cancelButton;
    private LinearLayout buttonLayout;
    private TextView skipButton;
    /**
     * Absolute path of the capture file, set when the capture button is pressed.
     */
    private String imagePath;
    /**
     * Starts false and is written to preferences in onCreate, so each new visit clears an earlier
     * detection result.
     */
    private boolean faceDetected = false;

    /**
     * true shows only the capture button while no photo is taken; false hides it and shows
     * cancel/continue for a previewed photo.
     */
    private void setPreviewVisible(boolean preview) {
        if (preview) {
            buttonLayout.setVisibility(View.GONE);
            captureButton.setVisibility(View.VISIBLE);
        } else {
            buttonLayout.setVisibility(View.VISIBLE);
            captureButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initNavigationAndActionBar() {

    }

    private void onContinueClicked(View view) {
        checkImageAndContinue();
    }

    private void onCancelClicked(View view) {
        resetImage();
    }

    /**
     * Both continue and skip end here, so this screen always hands over to the second selfie
     * screen and closes.
     */
    private void openSecondSelfie() {
        Intent intent  = new Intent(activity, PhleboSelfieSecondActivity.class);
        intent.putExtra("login_activity", true);
        startActivity(intent);
        finish();
    }


    /**
     * Shows the rotated capture and stores the face-detection result in preferences. On a
     * NullPointerException the flag is set to false, a toast appears and resetImage deletes the
     * file. Continue then asks for a new picture instead of accepting the broken one.
     */
    private void previewCapturedImage() {
        try {
            Logger.log("Rowan","in  previewCapturedImage(): imageStoragePath " + imagePath );
            imagePreview.setVisibility(View.VISIBLE);

            imagePreview.setImageBitmap(CameraImageHelper.getRotatedBitmap(imagePath));
            faceDetected = AppUtils.detectFaces(CameraImageHelper.getRotatedBitmap(imagePath));
            PreferenceHelper.setIsFaceDetected(activity, faceDetected);
            Logger.log("Rowan","isFace detected : " + faceDetected);
            setPreviewVisible(false);

        } catch (NullPointerException e) {
            e.printStackTrace();
            faceDetected = false;
            PreferenceHelper.setIsFaceDetected(activity, faceDetected);
            ToastUtils.showToastMessage(activity, "Sorry! Failed to load image", Toast.LENGTH_SHORT);
            resetImage();
        }
    }

    /**
     * Restoring store image path from saved instance state
     */
    private void restoreImage(Bundle savedInstanceState) {
        // get the file url
        if (savedInstanceState != null && savedInstanceState.containsKey("image_path") &&
                !TextUtils.isEmpty(imagePath = savedInstanceState.getString("image_path"))) {
            // Only a ".png" path is previewed; imagePath was already assigned inside the condition
            // above.
            String file_extn = imagePath.substring(imagePath.lastIndexOf("."));
            if (file_extn.equals(".png")) {
                previewCapturedImage();
            }
        }
    }


    /**
     * Deletes IMG_Phlebo.png under AppConstants.downloadsPath, restores the upper-body placeholder
     * and returns to capture mode.
     */
    private void resetImage() {
        String fileName = "IMG_Phlebo.png";
        String filePath = AppConstants.downloadsPath + "/" + fileName;
        FileUtils2.deleteFile(filePath);
        imagePreview.setImageDrawable((getResources().getDrawable(R.drawable.ic_upper_body)));
        setPreviewVisible(true);
    }

    private void checkImageAndContinue() {
        Logger.log("Rowan","imageStoragePath : " + imagePath);
        // A picture counts as taken only if the capture file exists on disk; neither the preview
        // nor imagePath is consulted.
        File outputMediaFile = CameraImageHelper.getOutputMediaFile(1, "/IMG_Phlebo.png");
        if (null == outputMediaFile || !outputMediaFile.exists()) {
            ToastUtils.showToastMessage(activity, "Please take picture", Toast.LENGTH_SHORT);
            resetImage();

            return;
        }
        // This flag is set only on the continue path; skip opens the second screen without it.
        PreferenceHelper.setPhleboSelfieClicked(activity, true);
        openSecondSelfie();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 matches the capture button; a cancelled or failed capture only shows a toast.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                Logger.log("Rowan","CAMERA_CAPTURE_IMAGE_REQUEST_CODE ");
                CameraImageHelper.scanMediaFile(activity, imagePath);
                // successfully captured the image, display it in image view
                Logger.log("Rowan","previewCapturedImage(); ");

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
        setContentView(R.layout.activity_photo_new);
        activity = this;
        //-------------------- Delete image from local ----------------------
        String fileName = "IMG_Phlebo.png";
        String filePath = AppConstants.downloadsPath + "/" + fileName;
        // The old capture is removed only on a fresh start, so after a rotation restoreImage can
        // still show it.
        if (savedInstanceState == null) {
            FileUtils2.deleteFile(filePath);
        }

        PreferenceHelper.setIsFaceDetected(activity, faceDetected);
        buttonLayout = findViewById(R.id.id_cancel_continue_layout);

        TextView textView = findViewById(R.id.txt_desc);
        textView.setText("Hi, "+AppPreferences.getInstance().getUserName(activity));

        if (CameraImageHelper.isCameraMissing(activity)) {
            ToastUtils.showToastMessage(activity, "Sorry! Your device doesn't support camera", Toast.LENGTH_LONG);
            finish();
        }

        imagePreview = findViewById(R.id.imgPreview);
        skipButton = findViewById(R.id.id_skip);
        // When selfies on login are mandated, skip is hidden and the only way forward is a taken
        // picture.
        if (PreferenceHelper.isPhleboSelfieOnLoginMandate(this)) {
            skipButton.setVisibility(View.GONE);
        }
        skipButton.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSecondSelfie();
            }
        }));

        captureButton = findViewById(R.id.btnCapturePicture);
        // The capture path is recorded before the permission check. When permissions are missing
        // they are requested, and this tap does not start the camera.
        captureButton.setOnClickListener(new ClickListenerWrapper((view) -> {
            File file = CameraImageHelper.getOutputMediaFile(1, "/IMG_Phlebo.png");
            if (file != null) {
                imagePath = file.getAbsolutePath();
            }
            if (PermissionHelper.hasPermissions(this)) {
                CameraImageHelper.startCameraIntent(activity, 100, file, true);
            } else {
                PermissionHelper.requestPermissions(this);
            }
        }));
        continueButton = findViewById(R.id.id_continue);
        continueButton.setOnClickListener(new ClickListenerWrapper(view -> onContinueClicked(view)));

        cancelButton = findViewById(R.id.id_cancel);
        cancelButton.setOnClickListener(new ClickListenerWrapper(view -> onCancelClicked(view)));

        //----------------------- Restori image path ---------------------
        setPreviewVisible(true);
        // setPreviewVisible(true) just before makes capture mode the default, which restoreImage
        // switches when a saved PNG path exists.
        restoreImage(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // back navigation is disabled on this screen
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate and sets imagePath again from the same key without redrawing the
        // preview.
        imagePath = savedInstanceState.getString("image_path");
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The image_path key must match the one read by restoreImage and onRestoreInstanceState.
        super.onSaveInstanceState(outState);

        // save file url in bundle
        outState.putString("image_path", imagePath);
    }
}
