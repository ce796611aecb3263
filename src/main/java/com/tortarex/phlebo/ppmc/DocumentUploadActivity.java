/*
 * Lets the user photograph one or two sides of a document with the camera app, stamps each photo
 * with the capture time, previews it, and posts the images to the server's uploadDocument
 * endpoint. The two capture buttons set firstImageSelected and call launchCamera, which creates a
 * target file, records its path in currentPhotoPath and starts the camera with request code 983.
 * onActivityResult hands that path to addPrescription, which decodes and watermarks the photo and
 * stores the bitmap and its Base64 data URI in the first or second slot. The upload button checks
 * that every slot the doc_count extra requires is filled, then uploadDocuments sends the data
 * URIs. On a successful response the key extra is returned to the caller with RESULT_OK.
 */
package com.tortarex.phlebo.ppmc;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.common.BaseActivity;
import com.tortarex.phlebo.common.CustomizeFontView;
import com.tortarex.phlebo.model.CustomerInfo;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.CacheOptions;
import unnamed.CameraImageHelper;
import unnamed.ClickListenerWrapper;
import unnamed.AppUtils;
import unnamed.DialogUtils;
import unnamed.FileUtils2;
import unnamed.GenericRequest;
import unnamed.Logger;
import unnamed.PaymentLinkHelper;
import unnamed.ToastUtils;

public class DocumentUploadActivity extends BaseActivity {
    private Activity activity;
    /**
     * Title text and result key; onCreate replaces this "KYC" default with the "key" extra, which
     * is null when the extra is absent.
     */
    private String documentKey = "KYC";
    /**
     * Only the string "2" (compared ignoring case) shows the second slot and makes it mandatory;
     * any other value, including null, means a single image.
     */
    private String docCount;
    private String bookingId;
    private String customerId;
    private String docId;
    private String documentUniqueName;
    /**
     * Absolute path of the file the camera app was told to write into; it is saved in
     * onSaveInstanceState because this activity may be recreated while the camera app is in front.
     */
    private String currentPhotoPath;
    private Toolbar toolbar;
    private ProgressDialog progressDialog;
    private ImageView firstImageView;
    private ImageView secondImageView;
    /**
     * Says which slot the next camera result fills: true for the first (front) image, false for
     * the second. The click handlers set it just before launching the camera, and addPrescription
     * reads it once the result returns.
     */
    private boolean firstImageSelected;
    /**
     * Bitmaps are kept only for the tap-to-preview dialog; the upload uses the data URI fields
     * below.
     */
    private Bitmap firstBitmap;
    private Bitmap secondBitmap;
    /**
     * Holds a Base64 data URI of the watermarked image, not a file path; the upload sends it, and
     * an empty value blocks both the second capture and the upload.
     */
    private String firstImagePath;
    private String secondImagePath;

    /**
     * Decodes the photo at full size in RGB_565, which uses 2 bytes per pixel instead of 4 for
     * ARGB_8888, then overlays the current time as yyyy-MM-dd HH:mm:ss. If the file is missing or
     * cannot be decoded, both slots stay as they were and no message is shown.
     */
    private void addPrescription(String imageFilePath) {
        Logger.info("DevLog", "addPrescription() : ");
        File imgFile = new File(imageFilePath);
        if (imgFile.exists()) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap bmp = BitmapFactory.decodeFile(imageFilePath, options);
            if (bmp == null) {
                return;
            }

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            Bitmap waterMarkBitmap = FileUtils2.addTimestampWatermark(bmp, AppUtils.currentTimeFormatted("yyyy-MM-dd HH:mm:ss"));
            // firstImageSelected was set by the button that launched the camera, so the result
            // replaces only that slot's view, bitmap and data URI; a retake overwrites the earlier
            // capture.
            if (firstImageSelected) {
                Glide.with(activity).load(waterMarkBitmap).apply(RequestOptions.skipMemoryCacheOf(true)).apply(RequestOptions.diskCacheStrategyOf(CacheOptions.DEFAULT)).into(firstImageView);
                firstBitmap = waterMarkBitmap;
                firstImagePath = CameraImageHelper.toBase64DataUri(waterMarkBitmap);
            } else {
                Glide.with(activity).load(waterMarkBitmap).apply(RequestOptions.skipMemoryCacheOf(true)).apply(RequestOptions.diskCacheStrategyOf(CacheOptions.DEFAULT)).into(secondImageView);
                secondBitmap = waterMarkBitmap;
                secondImagePath = CameraImageHelper.toBase64DataUri(waterMarkBitmap);
            }
        }
    }

    /**
     * Names the file with the prefix JPEG_ followed by the yyyyMMdd_HHmmss time and an underscore;
     * the English locale keeps the digits ASCII whatever the device language is. It returns null
     * when the helper cannot create the file, and in that case currentPhotoPath keeps its previous
     * value.
     */
    private File createImageFile() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = FileUtils2.getStorageDirectory(activity);
        Logger.info("DevLog", "storageDir : " + storageDir);
        File image = CameraImageHelper.getOutputMediaFile(1, imageFileName);
        if (image != null) {
            currentPhotoPath = image.getAbsolutePath();
            Logger.info("DevLog", "image : " + image.getAbsolutePath());
        }
        return image;
    }

    private void onFirstUploadClick(View view) {
        firstImageSelected = true;
        launchCamera();
    }

    /**
     * The slot flag is set before the check. The back image can be captured only after the front
     * one has a data URI.
     */
    private void onSecondUploadClick(View view) {
        firstImageSelected = false;
        if (TextUtils.isEmpty(firstImagePath)) {
            ToastUtils.showToastMessage(activity, "Please upload front image first", Toast.LENGTH_SHORT);
            return;
        }
        launchCamera();
    }

    private static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * The dialog is dismissed before anything else, so every branch leaves the screen usable. A
     * non-zero phleboStatus with isSuccess finishes with the key extra, a non-zero status without
     * success only shows a toast, and a zero status shows an error dialog.
     */
    private void onUploadResponse(CustomerInfo response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (AppUtils.isNotZero(response.getPhleboStatus())) {
            if (response.isSuccess()) {
                Intent intent = new Intent();
                intent.putExtra("key", documentKey);
                activity.setResult(RESULT_OK, intent);
                activity.finish();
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

    private void launchCamera() {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (captureIntent.resolveActivity(activity.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = createImageFile();
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The camera app writes through this URI from its own process, so every activity
                // that can handle the capture intent is granted read and write access to it below.
                Uri photoUri = CameraImageHelper.getOutputMediaFileUri(activity, photoFile);
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

                List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(captureIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    activity.grantUriPermission(packageName, photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                // Request code 983 must match the check in onActivityResult, or the captured photo
                // is ignored.
                startActivityForResult(captureIntent, 983);
            }
        }
    }

    /**
     * Shows the full bitmap in a dialog without a title; tapping the image or outside the dialog
     * closes it.
     */
    private void showImagePreview(Bitmap bitmap) {
        final Dialog dialog = new Dialog(activity);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_image_layout);

        ImageView imageView = (ImageView) dialog.findViewById(R.id.imageView);
        imageView.setOnClickListener(new ClickListenerWrapper(view -> dismissDialog(dialog, view)));
        imageView.setImageBitmap(bitmap);
        dialog.show();
    }

    /**
     * The front data URI is always first in doc_value_arr, and the back one is appended only when
     * it is non-empty, so a single-document upload sends an array of one item. Volley delivers the
     * reply to onUploadResponse or onUploadError.
     */
    private void uploadDocuments() {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest request = new PhleboGeneralRequest();
        request.setBooking_id(bookingId);
        request.setCustomer_id(customerId);
        request.setDoc_id(docId);
        request.setDocument_unique_name(documentUniqueName);

        List<String> docValueList = new ArrayList<>();
        docValueList.add(firstImagePath);
        if (!TextUtils.isEmpty(secondImagePath)) {
            docValueList.add(secondImagePath);
        }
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
     * Example: with docCount "2" and only the front captured, the toast "Please upload all image"
     * appears and nothing is sent. With docCount "1" or null, only the front image is required.
     */
    private void onUploadButtonClick(View view) {
        if ("2".equalsIgnoreCase(docCount)) {
            if (TextUtils.isEmpty(firstImagePath) || TextUtils.isEmpty(secondImagePath)) {
                ToastUtils.showToastMessage(activity, "Please upload all image", Toast.LENGTH_SHORT);
                return;
            }
        } else {
            if (TextUtils.isEmpty(firstImagePath)) {
                ToastUtils.showToastMessage(activity, "Please upload an image", Toast.LENGTH_SHORT);
                return;
            }
        }
        uploadDocuments();
    }

    @Override
    protected void initNavigationAndActionBar() {
        setupActionBar(toolbar);
        ActionBar actionBar = getAppActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.backarrow);

        TextView nav_booking_id = (TextView) toolbar.findViewById(R.id.txv_user_name);
        // For booking id 123 the subtitle passed in is "(123)".
        nav_booking_id.setText(AppUtils.buildTitleWithSubtitle(documentKey, String.format("(%s)", bookingId)));
        toolbar.findViewById(R.id.txv_user_name).setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ppmc_document_upload_activity);
        activity = this;
        // The capture path and slot flag are restored before any camera result can arrive, so a
        // photo taken while the activity was destroyed still reaches the right slot.
        if (savedInstanceState != null) {
            currentPhotoPath = savedInstanceState.getString("current_photo_path");
            firstImageSelected = savedInstanceState.getBoolean("first_image_selected");
        }

        Intent intent = getIntent();
        documentKey = intent.getStringExtra("key");
        docCount = intent.getStringExtra("doc_count");
        bookingId = intent.getStringExtra("booking_id");
        customerId = intent.getStringExtra("cust_id");
        docId = intent.getStringExtra("doc_id");
        docId = intent.getStringExtra("doc_id");
        documentUniqueName = intent.getStringExtra("document_unique_name");

        toolbar = (Toolbar) findViewById(R.id.toolbar_new);
        setSupportActionBar(toolbar);
        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");
        initNavigationAndActionBar();

        CustomizeFontView uploadImageFirst = (CustomizeFontView) findViewById(R.id.upload_image_first);
        CustomizeFontView uploadImageSecond = (CustomizeFontView) findViewById(R.id.upload_image_second);
        firstImageView = (ImageView) findViewById(R.id.id_document_first_image);
        secondImageView = (ImageView) findViewById(R.id.id_document_first_second);
        secondImageView.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (secondBitmap != null) {
                    showImagePreview(secondBitmap);
                }
            }
        }));
        firstImageView.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (firstBitmap != null) {
                    showImagePreview(firstBitmap);
                }
            }
        }));
        // With fewer than two documents, both the second preview and its capture button are
        // hidden, so the second slot can never be filled.
        if (!"2".equalsIgnoreCase(docCount)) {
            secondImageView.setVisibility(View.GONE);
            uploadImageSecond.setVisibility(View.GONE);
        }

        Button uploadButton = (Button) findViewById(R.id.id_upload_button);
        uploadButton.setOnClickListener(new ClickListenerWrapper(this::onUploadButtonClick));
        uploadImageFirst.setOnClickListener(new ClickListenerWrapper(this::onFirstUploadClick));
        uploadImageSecond.setOnClickListener(new ClickListenerWrapper(this::onSecondUploadClick));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("current_photo_path", currentPhotoPath);
        outState.putBoolean("first_image_selected", firstImageSelected);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info("DocumentUploadActivity", "requestCode : " + requestCode);
        Logger.info("DocumentUploadActivity", "resultCode : " + resultCode);
        // Only successful results with request code 983 produce a path. Cancelled captures and
        // other request codes leave it null, so addPrescription is skipped.
        if (resultCode == RESULT_OK) {
            String selectedImagePath = null;
            if (requestCode == 983) {
                selectedImagePath = currentPhotoPath;
                CameraImageHelper.scanMediaFile(activity, selectedImagePath);
            }
            Logger.info("DocumentUploadActivity", "filePath : " + selectedImagePath);
            if (!TextUtils.isEmpty(selectedImagePath)) {
                addPrescription(selectedImagePath);
            }
        }
    }
}
