/*
 * Records a KYC video through CameraVideoActivity, uploads it to S3 with temporary credentials,
 * then registers the stored object key with the backend. onCreate reads the booking extras and at
 * once requests credentials into awsCredData. The record button checks permissions and launches
 * the camera, and the returned path is kept in videoPath and recordedVideoPath while a thumbnail
 * is shown. The upload button sends recordedVideoPath to S3 under a generated key held in
 * remoteFilePath, and that key is posted to Booking_flow/uploadDocument only after the transfer
 * reports COMPLETED. A successful reply deletes the local file and either finishes with RESULT_OK
 * or hands off to PaymentLinkHelper.uploadDocument when a location_upload extra was given.
 */
package com.tortarex.phlebo.ppmc;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Size;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.common.BaseActivity;
import com.tortarex.phlebo.common.CustomizeFontView;
import com.tortarex.phlebo.model.AmazonCredResponse;
import com.tortarex.phlebo.model.CustomerInfo;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;

import java.io.File;
import java.io.IOException;

import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.CameraImageHelper;
import unnamed.ClickListenerWrapper;
import unnamed.DialogUtils;
import unnamed.FileUtils2;
import unnamed.GenericRequest;
import unnamed.Logger;
import unnamed.PaymentLinkHelper;
import unnamed.PermissionUtils;
import unnamed.ToastUtils;

public class PpmcKycVideoActivity extends BaseActivity {

    private Toolbar toolbar;
    private final String uploadUrl="https://upload.example/upload/uploadfile.php?";
    /**
     * Temporary S3 credentials, bucket, region and directory from the last successful credentials
     * call; null until one succeeds, and uploadVideoToS3 will not start a transfer while it is
     * null.
     */
    private AmazonCredResponse.Data awsCredData;


    private TextView txtPercentage;
    /**
     * progressDialog covers the two backend calls, while uploadProgressDialog is built as a
     * determinate dialog whose value tracks the S3 transfer percentage.
     */
    private ProgressDialog progressDialog, uploadProgressDialog;
    private Activity activity;
    /**
     * Path returned by the camera screen, assigned even when the thumbnail step fails, and used by
     * the preview dialog.
     */
    private String videoPath;

    private String stepName;
    /**
     * Same path, but assigned only when the thumbnail step finishes without IOException;
     * onUploadClick uploads only this one.
     */
    private String recordedVideoPath;
    /**
     * S3 object key of the latest upload, generated in uploadVideoToS3 and sent as document_value
     * by submitKycDocument.
     */
    private String remoteFilePath;
    /**
     * Starts as KYC but onCreate replaces it with the key extra, which is null when that extra is
     * absent.
     */
    private String documentKey = "KYC";

    private String bookingId ;
    private String policyId ;
    private String locationUpload;
    private String customerId;
    private String videoHintPoints;


    private ActivityResultLauncher<Intent> videoRecordLauncher;
    String   homeUrl = "https://www.google.com";
    /**
     * Path of a pending captured image.
     */
    private String pendingFilePath;
    /**
     * Intent that started this screen; every one of its extras is forwarded to the camera
     * activity.
     */
    private Intent launchIntent;

    /**
     * Plays videoPath in a title-less dialog that closes on an outside tap; the thumbnail click
     * handler only calls this once videoPath is non-empty.
     */
    private void showVideoDialog() {
        final Dialog dialog = new Dialog(activity);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.video_view_dialog);
        final VideoView videoView = dialog.findViewById(R.id.Video_view);
        setupVideoView(videoView, dialog);
        dialog.show();

    }

    /**
     * Posts the booking and customer ids with document name kyc_video to getAWSTemporaryCreds, and
     * both callbacks dismiss progressDialog. Runs from onCreate and again from uploadVideoToS3
     * when no credentials are held, in which case the user must tap upload again after the reply.
     */
    private void fetchAwsCredentials() {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setBooking_id(bookingId);
        phleboGeneralRequest.setCustomer_id(customerId);
        phleboGeneralRequest.setDocument_unique_name("kyc_video");
        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);

        GenericRequest<AmazonCredResponse> genericRequest = new GenericRequest<>(activity,
                Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Common_api/getAWSTemporaryCreds",
                AmazonCredResponse.class,
                requestClass,
                this::onAwsCredResponse, this::onAwsCredError);
        PhleboApplication.getVolleyQueue().addToRequestQueue(genericRequest);
    }
    private void onAwsCredResponse(AmazonCredResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        // A false status leaves awsCredData unchanged, so a failed refetch does not clear
        // credentials already held.
        if (response.isStatus()) {
            awsCredData = response.getData();
        } else {
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    private void onAwsCredError(VolleyError volleyError) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(volleyError), Toast.LENGTH_SHORT);
    }

    private void onRecordClick(View v) {
        // Check if we have the required permissions
        if (!PermissionUtils.checkPermissions(this)) {
            // Permission not granted. Requesting permission...
            PermissionUtils.requestPermissions(this);
        } else {
            launchCameraActivity();
        }
    }

    /**
     * Handles the CameraVideoActivity result; only RESULT_OK is processed, taking the file path
     * from the video_path extra.
     */
    private void onVideoRecorded(ImageView imageView, ActivityResult result) {
        int resultCode = result.getResultCode();
        Intent data = result.getData();
        if (resultCode == RESULT_OK) {
            String filePath = data.getStringExtra("video_path");
            videoPath = filePath;
            try {
                // From Android Q the File overload is used, sized to the ImageView's current width
                // and height, and it throws IOException when no thumbnail can be made; older
                // releases use the path-based MINI_KIND overload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Bitmap bmThumbnail = ThumbnailUtils.createVideoThumbnail(new File(filePath), new Size(imageView.getWidth(),imageView.getHeight()),null);
                    imageView.setImageBitmap(bmThumbnail);
                } else {
                    Bitmap bmThumbnail = ThumbnailUtils.createVideoThumbnail(filePath,
                            MediaStore.Video.Thumbnails.MINI_KIND);
                    imageView.setImageBitmap(bmThumbnail);
                }
                // Skipped when the Q+ thumbnail call throws, leaving recordedVideoPath at its
                // previous value although videoPath already points to the new file.
                recordedVideoPath = filePath;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    private void onUploadClick(View v) {
        if (!TextUtils.isEmpty(recordedVideoPath)) {
            // The screen stays on while this dialog shows. The dialog is shown before
            // uploadVideoToS3 runs so that method can dismiss it on its early-return path.
            if (uploadProgressDialog.getWindow() != null) {
                uploadProgressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            uploadProgressDialog.show();
            uploadVideoToS3(recordedVideoPath);
        } else {
            ToastUtils.showToastMessage(activity, "Please record kyc video", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Positive-button handler of the permission dialog: dismisses it and opens the system
     * app-details screen for the com.tortarex.phlebo package in a new task.
     */
    private void openAppSettings(DialogInterface dialog, int i) {
        dialog.dismiss();
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package",
                "com.tortarex.phlebo", null);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Completion listener for the preview; it only logs the duration.
     */
    private static void logMediaDuration(MediaPlayer mediaPlayer) {
        Logger.debug("DocumentUploadActivity", "mediaPlayer.getDuration() : " + mediaPlayer.getDuration() + " mediaPlayer.getCurrentPosition() :");
    }

    /**
     * A zero phlebo status shows an error dialog; a non-zero status with success false only shows
     * a toast. On success the local video is deleted, then with no location_upload extra the
     * screen returns RESULT_OK with an empty intent, otherwise PaymentLinkHelper.uploadDocument
     * continues with that intent and the ids.
     */
    private void onUploadDocumentResponse(CustomerInfo customerInfo) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (AppUtils.isNotZero(customerInfo.getPhleboStatus())) {
            if (customerInfo.isSuccess()) {
                FileUtils2.deleteFile(recordedVideoPath);
                Intent intent = new Intent();
                if (TextUtils.isEmpty(locationUpload)) {
                    activity.setResult(RESULT_OK, intent);
                    activity.finish();
                } else {
                    PaymentLinkHelper.uploadDocument(activity, progressDialog, intent, locationUpload, customerId, bookingId);
                }
            } else
                ToastUtils.showToastMessage(activity, customerInfo.getMessage(), Toast.LENGTH_SHORT);

        } else {
            DialogUtils.showErrorDialog(activity, customerInfo.getMessage());
        }
    }

    private void onUploadDocumentError(VolleyError volleyError) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(volleyError), Toast.LENGTH_SHORT);
    }
    private void uploadVideoToS3(String videoPath){
        // Relaxes StrictMode for the calling thread so disk or network work done while building
        // the client and starting the transfer is not flagged.
        StrictMode.ThreadPolicy pol = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(pol);
        // Without credentials the upload is abandoned: the dialog is closed, the user is asked to
        // retry, and a new credentials request starts.
        if (awsCredData == null) {
            uploadProgressDialog.dismiss();
            ToastUtils.showToastMessage(activity, "Unable to upload video, please try again", Toast.LENGTH_SHORT);
            fetchAwsCredentials();
            return;
        }
        BasicSessionCredentials basicSessionCredentials = new BasicSessionCredentials(awsCredData.getCreds().getAccessKeyId(),awsCredData.getCreds().getSecretAccessKey(),awsCredData.getCreds().getSessionToken());
        AmazonS3Client s3Client = new AmazonS3Client(basicSessionCredentials);
        // Caches successful DNS lookups for 60 seconds; this is a process-wide JVM security
        // property, not limited to this client.
        java.security.Security.setProperty("networkaddress.cache.ttl", "60");
        s3Client.setRegion(Region.getRegion(awsCredData.getAwsRegion()));
        s3Client.setEndpoint(AppPreferences.getInstance().getStorageEndpoint(activity, "https://s3-"+awsCredData.getAwsRegion()+".amazonaws.com/"));
        TransferUtility transferUtility = TransferUtility.builder()
                .defaultBucket(awsCredData.getS3BucketName())
                .context(activity)
                .s3Client(s3Client)
                .build();
        java.io.File file = new java.io.File(videoPath);

        long millis = System.currentTimeMillis();
        // Key is dir_path, a slash, the millisecond clock and a random number appended as text:
        // dir_path kyc/42, millis 123456 and random 4821 give kyc/42/1234564821.mp4.
        remoteFilePath=awsCredData.getDir_path()+"/"+millis + AppUtils.randomInRange(1000, 9999) + ".mp4";
        // The object is uploaded as private to the credentials' bucket, and its progress and
        // outcome arrive only through the listener below.
        TransferObserver transferObserver = transferUtility.upload(
                awsCredData.getS3BucketName(),
                remoteFilePath,
                file, CannedAccessControlList.Private);
        transferObserver.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                // Only COMPLETED is acted on, and other states are ignored here. submitKycDocument
                // shows progressDialog before the upload dialog is dismissed.
                if(state==TransferState.COMPLETED){
                    Logger.debug("zvzsv", "COMPLETED - - ID: " + id   );
                    submitKycDocument();
                    uploadProgressDialog.dismiss();
                }
            }
            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                // Ratio scaled to a whole percent and truncated: 512 of 2048 bytes gives 0.25, so
                // 25.
                int percentage = (int) (Double.valueOf((double) bytesCurrent / bytesTotal) * 100);
                Logger.debug("zvzsv", "UPLOAD - - bytesCurrent: " + bytesCurrent + ", percent" + " bytesTotal = " + bytesTotal + " done : " + percentage);
                uploadProgressDialog.setProgress(percentage);
            }
            @Override
            public void onError(int id, Exception ex) {
                // recordedVideoPath is kept, so tapping upload again starts a fresh transfer under
                // a newly generated key.
                uploadProgressDialog.dismiss();
                ToastUtils.showToastMessage(activity,"error while uploading video please try again",Toast.LENGTH_SHORT);
                Logger.debug("zvzsv", "onError - - ID: " + id  + ", Exception = " + ex.getMessage());
            }
        });
    }

    /**
     * Loads videoPath into the view and starts playback at once. A MediaController is anchored,
     * but the view's controller is set to null, so no playback controls appear.
     */
    private void setupVideoView(final VideoView videoView, Dialog dialog) {
        Logger.debug("DocumentUploadActivity", "videoView isFragmentDestroy : " + videoPath);
        videoView.setVideoURI(Uri.parse(videoPath));
        MediaController mediacontroller = new MediaController(activity);
        mediacontroller.setAnchorView(videoView);
        videoView.setMediaController(null);
        videoView.setOnCompletionListener(PpmcKycVideoActivity::logMediaDuration);
        videoView.start();
    }

    /**
     * The key and hint extras are put first, then every extra of the launching intent is copied
     * over them. The camera screen therefore also receives booking_id, cust_id and the rest, and
     * shared keys carry the values onCreate read.
     */
    private void launchCameraActivity() {

        Intent intent = new Intent(activity,
                CameraVideoActivity.class);
        intent.putExtra("key", documentKey);
        intent.putExtra("video_hint_points", videoHintPoints);
        intent.putExtras(launchIntent);
        videoRecordLauncher.launch(intent);


    }
    /**
     * Called from the transfer's COMPLETED callback. Posts the same booking, customer and document
     * name as the credentials call, plus remoteFilePath as document_value, to
     * Booking_flow/uploadDocument.
     */
    private void submitKycDocument() {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setBooking_id(bookingId);
        phleboGeneralRequest.setCustomer_id(customerId);
        phleboGeneralRequest.setDocument_unique_name("kyc_video");
        phleboGeneralRequest.setDocument_value(remoteFilePath);
        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);

        GenericRequest<CustomerInfo> genericRequest = new GenericRequest<>(activity,
                Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Booking_flow/uploadDocument",
                CustomerInfo.class,
                requestClass,
                this::onUploadDocumentResponse, this::onUploadDocumentError);
        PhleboApplication.getVolleyQueue().addToRequestQueue(genericRequest);
    }

    /**
     * Needs toolbar, stepName and bookingId set first, which onCreate does before calling it. The
     * subtitle is bookingId in parentheses, so B12 becomes (B12).
     */
    @Override
    protected void initNavigationAndActionBar() {

        setupActionBar(toolbar);
        final ActionBar ab = getAppActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        ab.setHomeAsUpIndicator(R.drawable.backarrow);
        TextView textView = (TextView) toolbar.findViewById(R.id.txv_user_name);
        textView.setText(AppUtils.buildTitleWithSubtitle(stepName, String.format("(%s)", bookingId)));
        toolbar.findViewById(R.id.txv_user_name).setVisibility(View.VISIBLE);


    }

    /**
     * Beyond logging, only request code 983 with RESULT_OK does anything: it passes
     * pendingFilePath to CameraImageHelper.scanMediaFile.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.debug("DocumentUploadActivity", "requestCode : " + requestCode);
        Logger.debug("DocumentUploadActivity", "resultCode : " + resultCode);

        if (resultCode == RESULT_OK) {
            // Check which request we're responding to
            String filePath = null;
            if (requestCode == 983) {
                filePath = pendingFilePath;
                CameraImageHelper.scanMediaFile(activity, filePath);
            }
            Logger.debug("DocumentUploadActivity", "filePath : " + filePath);
        }
    }

    /**
     * Extras must be read before initNavigationAndActionBar, because the title uses stepName and
     * bookingId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.document_upload_video_activity);
        activity = this;
        launchIntent = getIntent();
        documentKey = launchIntent.getStringExtra("key");
        bookingId = launchIntent.getStringExtra("booking_id");
        customerId = launchIntent.getStringExtra("cust_id");
        policyId = launchIntent.getStringExtra("policy_id");
        videoHintPoints = launchIntent.getStringExtra("video_hint_points");
        locationUpload = launchIntent.getStringExtra("location_upload");
        stepName = launchIntent.getStringExtra("step_name");

        toolbar = (Toolbar) findViewById(R.id.toolbar_new);
        initNavigationAndActionBar();
        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");
        final View tietReferenceNo_tv = (CustomizeFontView) findViewById(R.id.video_record);

        final ImageView id_document_image = (ImageView) findViewById(R.id.id_document_video);
        id_document_image.setOnClickListener(new ClickListenerWrapper(view -> {
            if (TextUtils.isEmpty(videoPath))
                return;
            showVideoDialog();

        }));


        tietReferenceNo_tv.setOnClickListener(new ClickListenerWrapper(this::onRecordClick));

        // The launcher is registered during onCreate, as the Activity Result API requires before
        // the activity is started; its callback receives the thumbnail view to fill.
        videoRecordLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onVideoRecorded(id_document_image,result));
        txtPercentage = (TextView) findViewById(R.id.txtPercentage);
        uploadProgressDialog = AppUtils.createDeterminateProgressDialog(activity, "Uploading video to server. Please wait...");


        Button id_upload_btn = (Button) findViewById(R.id.id_upload_button);
        id_upload_btn.setOnClickListener(new ClickListenerWrapper(this::onUploadClick));


        // Credentials are requested up front. An upload tapped before this reply arrives takes the
        // null-credentials path and triggers another request.
        fetchAwsCredentials();
    }
    
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // Home calls onBackPressed and then still falls through to super.
        if (i == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Returning true lets the menu be shown without changing its items.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // PermissionUtils.REQUEST_CODE is the camera permission request handled here. The loop stops
        // at the first denial: with a rationale available it opens settings, otherwise a
        // non-cancellable dialog points to the app settings page.
        if (requestCode == PermissionUtils.REQUEST_CODE) {
                   for(int i=0;i<permissions.length;i++){
                       Logger.debug("DocumentUploadActivity", "onRequestPermissionsResult permissions : " + permissions[i] + " grantResults :" + grantResults[i]);
                       if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                           if (PermissionUtils.shouldShowRationale(activity)) {
                               Logger.debug("DocumentUploadActivity", "onRequestPermissionsResult checkShouldShowRequestRationale : ");
                               PermissionUtils.openSettings(activity);
                           } else {
                               // Permission denied with checking "Do not ask again".
                               Logger.info("DocumentUploadActivity", "User interaction was cancelled.");
                               final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                               alertDialogBuilder.setMessage(R.string.permission_denied_explanation);
                               alertDialogBuilder.setCancelable(false);
                               alertDialogBuilder.setPositiveButton(R.string.settings, this::openAppSettings)
                                       .show();
                           }
                           return;
                       }
                   }
                   // All permissions granted
                   launchCameraActivity();

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
