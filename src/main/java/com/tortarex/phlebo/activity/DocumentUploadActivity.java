/*
 * Collects a document number and up to two images (front and back) of one customer document and
 * posts them for a booking. onCreate reads the booking, customer and doc ids and a DocData
 * description from the launching intent, and shapes the form from DocData: the field label, the
 * prefilled number, the example text and how many image slots are shown. The camera and gallery
 * buttons set isFrontSide and start another activity. onActivityResult then passes the resulting
 * file path to showSelectedImage, which stores it in frontFile or backFile. The upload button runs
 * validateInput and then uploadDocument, which base64-encodes the images on a worker thread and
 * sends the Volley request from the main thread; uploadFinished blocks repeat submits until a
 * reply or error arrives.
 */
package com.tortarex.phlebo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.tortarex.phlebo.model.CustDocDatum;
import com.tortarex.phlebo.model.CustomerInfo;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.UploadDocumentApiResponse;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import unnamed.CacheOptions;
import unnamed.CameraImageHelper;
import unnamed.ClickListenerWrapper;
import unnamed.DialogUtils;
import unnamed.FileUtils2;
import unnamed.GenericRequest;
import unnamed.JsonSerializer;
import unnamed.Logger;
import unnamed.PaymentLinkHelper;
import unnamed.ToastUtils;
import unnamed.AppUtils;

/**
 * Relies on BaseActivity for setupActionBar and getAppActionBar, and overrides
 * initNavigationAndActionBar, which onCreate calls itself.
 */
public class DocumentUploadActivity extends BaseActivity {

    /**
     * Set to this activity in onCreate. Every toast, dialog, Glide load and request uses it, so
     * none of them may run before onCreate assigns it.
     */
    private Activity context;
    /**
     * A null value means that side has no image. validateInput, the preview buttons and
     * uploadDocument all read these, and the cancel buttons set them back to null.
     */
    private File frontFile;
    private File backFile;
    private ImageView frontImageView;
    private ImageView backImageView;
    /**
     * Tells gallery results apart from camera results, which use request code 983 in
     * onActivityResult.
     */
    private int galleryRequestCode = 3829;
    /**
     * Holds the path of the file the camera was told to write to. onActivityResult reads it back
     * because the camera result intent is not used for the path.
     */
    private String photoPath;
    private Toolbar toolbar;

    /**
     * isFrontSide, set by the button that started the picker, decides which slot the file fills. A
     * path that does not exist on disk changes nothing. Passing false to the visibility helper
     * switches that slot from its empty state to its filled state.
     */
    private void showSelectedImage(String filePath) {
        Logger.log("DocLog", "addPrescription() : ");
        File file = new File(filePath);
        if (file.exists()) {
            if (isFrontSide) {
                frontFile = file;
                Glide.with(context).load(file).apply(RequestOptions.skipMemoryCacheOf(true)).apply(RequestOptions.diskCacheStrategyOf(CacheOptions.cacheStrategy)).into(frontImageView);
                setFrontImageVisible(false);
            } else {
                backFile = file;
                Glide.with(context).load(file).apply(RequestOptions.skipMemoryCacheOf(true)).apply(RequestOptions.diskCacheStrategyOf(CacheOptions.cacheStrategy)).into(backImageView);
                setBackImageVisible(false);
            }
        }
    }

    /**
     * Sent as doc_id, apart from docData.getDocumentId(), which goes into document_id.
     */
    private String docId;

    /**
     * The name prefix is JPEG_ plus a seconds-resolution timestamp. It is passed with type 1 to
     * CameraImageHelper.getOutputMediaFile. If that returns null, photoPath keeps its old value
     * and the null return stops launchCamera from starting the camera.
     */
    private File createImageFile() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        Logger.log("DocLog", "storageDir : " + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        File image = CameraImageHelper.getOutputMediaFile(1, imageFileName);
        if (image != null) {
            photoPath = image.getAbsolutePath();
            Logger.log("DocLog", "image : " + image.getAbsolutePath());
            photoPath = image.getAbsolutePath();
        }
        return image;
    }

    /**
     * The checks run in a fixed order: the number is present, the number matches the pattern, then
     * the images are present. The first failure shows a toast and returns false, so later checks
     * never run.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(documentNumberEdit.getText().toString())) {
            documentNumberEdit.setFocusable(true);
            ToastUtils.showToastMessage(context, "Please enter " + fieldLabel, Toast.LENGTH_SHORT);
            return false;
        }

        Logger.log("DocLog", "mDocumentData.getField_validation() : " + docData.getField_validation());

        // A null or empty pattern skips the check. Pattern.matches must match the whole input, so
        // a pattern of four digits rejects "12345" even though it holds four digits.
        if (!TextUtils.isEmpty(docData.getField_validation())) {
            if (!Pattern.matches(docData.getField_validation(), documentNumberEdit.getText().toString())) {
                ToastUtils.showToastMessage(context, "Please enter valid " + fieldLabel, Toast.LENGTH_SHORT);
                return false;
            }
        }

        // docCount "0" needs no image and "2" needs both sides. Any other value, including null,
        // needs only the front. For example, "1" with a front image and no back image passes.
        if (!"0".equalsIgnoreCase(docData.getDocCount())) {
            if ("2".equalsIgnoreCase(docData.getDocCount())) {
                if (frontFile == null || backFile == null) {
                    ToastUtils.showToastMessage(context, "Please upload all images", Toast.LENGTH_SHORT);
                    return false;
                }
            } else if (frontFile == null) {
                ToastUtils.showToastMessage(context, "Please upload an image", Toast.LENGTH_SHORT);
                return false;
            }
        }
        return true;
    }

    /**
     * Every open* handler sets isFrontSide before the picker starts, because the result comes back
     * later to showSelectedImage, which reads the flag.
     */
    private void openCameraForFront(View view) {
        isFrontSide = true;
        launchCamera();
    }

    private void openGalleryForFront(View view) {
        isFrontSide = true;
        launchGalleryPicker();
    }

    /**
     * The back picker refuses to open until a front image exists. isFrontSide is still set to
     * false on refusal, but nothing reads it until the next result.
     */
    private void openGalleryForBack(View view) {
        isFrontSide = false;
        if (frontFile == null) {
            ToastUtils.showToastMessage(context, "Please upload front image first", Toast.LENGTH_SHORT);
            return;
        }
        launchGalleryPicker();
    }

    private void openCameraForBack(View view) {
        isFrontSide = false;
        if (frontFile == null) {
            ToastUtils.showToastMessage(context, "Please upload front image first", Toast.LENGTH_SHORT);
            return;
        }
        launchCamera();
    }

    /**
     * These two helpers take the clicked view only so they fit the click-listener lambda. Both
     * just close the preview dialog.
     */
    private static void dismissImageDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    private static void dismissCloseDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Nothing happens, and no message is shown, if no activity handles the capture intent or the
     * file cannot be created. The "output" extra makes the camera write the full image to the file
     * instead of returning it in the result intent. That is why onActivityResult uses photoPath.
     */
    private void launchCamera() {
        Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        if (cameraIntent.resolveActivity(context.getPackageManager()) != null) {
            File photoFile = createImageFile();
            if (photoFile != null) {
                Uri photoURI = CameraImageHelper.getOutputMediaFileUri(context, photoFile);
                cameraIntent.putExtra("output", photoURI);
                // Let every camera app that can handle the intent write to the output uri
                for (ResolveInfo resolvedIntentInfo : context.getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY)) {
                    String packageName = resolvedIntentInfo.activityInfo.packageName;
                    // The camera app needs write access to store the photo at the output URI.
                    context.grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                // Request code 983 is the value onActivityResult matches for camera results.
                startActivityForResult(cameraIntent, 983);
            }
        }
    }

    /**
     * Wraps a GET_CONTENT request for any image type in a chooser. INITIAL_INTENTS adds the same
     * pick intent as an extra entry in the chooser. The chosen content uri comes back under
     * galleryRequestCode.
     */
    private void launchGalleryPicker() {
        Intent pickIntent = new Intent("android.intent.action.GET_CONTENT");
        pickIntent.setType("image/*");
        Intent chooserIntent = Intent.createChooser(pickIntent, "Select Image");
        chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", new Intent[]{pickIntent});
        if (chooserIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(chooserIntent, galleryRequestCode);
        } else {
            ToastUtils.showToastMessage(context, "can't open image", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Opens a full-image dialog that closes on a tap on the image, on the close icon or outside
     * the dialog.
     */
    private void showImagePreview(File file) {
        Dialog d = new Dialog(context);
        d.setCanceledOnTouchOutside(true);
        // It has to be requested before setContentView or the platform throws.
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.dialog_image_layout);
        ImageView imageViewLocal = (ImageView) d.findViewById(R.id.imageView);
        ImageView closeIv = (ImageView) d.findViewById(R.id.id_close_first);
        imageViewLocal.setOnClickListener(new ClickListenerWrapper(view ->  dismissImageDialog(d,view)));
        closeIv.setOnClickListener(new ClickListenerWrapper(view -> dismissCloseDialog(d,view)));
        Glide.with(context).load(file).apply(RequestOptions.skipMemoryCacheOf(true)).apply(RequestOptions.diskCacheStrategyOf(CacheOptions.cacheStrategy)).into(imageViewLocal);
        d.show();
    }

    private EditText documentNumberEdit;
    /**
     * Picks the slot (true means front) that the next camera or gallery result fills.
     */
    private boolean isFrontSide;
    private ProgressDialog progressDialog;
    /**
     * Set in onCreate from the document's display name, and used in the title, the hint and the
     * validation toasts.
     */
    private String fieldLabel;
    private String bookingId;
    private String customerId;
    /**
     * Comes from the launching intent and is used without a null check throughout, so the caller
     * must always pass "document_data".
     */
    private UploadDocumentApiResponse.DocData docData;
    /**
     * Despite its name, this is true from the start of uploadDocument until a response or error
     * arrives. Meanwhile, more taps on upload return at once.
     */
    private boolean uploadFinished = false;

    /**
     * The flag is set before any work starts, so a second tap during the background encoding is
     * also ignored. The progress dialog stays up until one of the callbacks dismisses it.
     */
    private void uploadDocument() {
        Logger.log("DocLog", "uploadDocumentToServer isDataUploadApiFinished : + " + uploadFinished);
        if (uploadFinished) {
            return;
        }
        uploadFinished = true;
        AppUtils.showDialogSafely(context, progressDialog);
        // A new single-thread executor is made per upload. shutdown() after submit still lets the
        // queued task finish and stops the thread after it.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // Posts back to the main looper, so the request is built and the callbacks touch views on
        // the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        // Build the request (including encoding the images) off the main thread, then send it from the main thread
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
                phleboGeneralRequest.setBooking_id(bookingId);
                phleboGeneralRequest.setCustomer_id(customerId);
                phleboGeneralRequest.setDoc_id(docId);
                List<CustDocDatum> mCustDocDataList = new ArrayList<>();

                // The unique id of an earlier upload is reused by position: index 0 for front,
                // index 1 for back. The empty catch covers a null list or a missing index, so a
                // first upload goes out without an id.
                if (frontFile != null) {
                    CustDocDatum mFrontData = new CustDocDatum();
                    mFrontData.setDocumentSide("front");
                    mFrontData.setDocumentType(docData.getDocumentType());
                    try {
                        if (docData.getCustDocData().get(0).getCustDocUniqueId() != null) {
                            mFrontData.setCustDocUniqueId(docData.getCustDocData().get(0).getCustDocUniqueId());
                        }
                    } catch (Exception ignored) {
                    }
                    // The whole file is base64-encoded in memory, which is why this block runs off
                    // the main thread.
                    mFrontData.setDataValue(CameraImageHelper.encodeFileToBase64(frontFile));
                    mCustDocDataList.add(mFrontData);
                }

                if (backFile != null) {
                    CustDocDatum mBackData = new CustDocDatum();
                    mBackData.setDocumentSide("back");
                    mBackData.setDocumentType(docData.getDocumentType());
                    try {
                        if (docData.getCustDocData().get(1).getCustDocUniqueId() != null) {
                            mBackData.setCustDocUniqueId(docData.getCustDocData().get(1).getCustDocUniqueId());
                        }
                    } catch (Exception ignored) {
                    }
                    mBackData.setDataValue(CameraImageHelper.encodeFileToBase64(backFile));
                    mCustDocDataList.add(mBackData);
                }

                // Reached only when docCount is "0", since validation demands images otherwise. A
                // single front entry then carries the typed number as its data value instead of
                // image data.
                if (frontFile == null && backFile == null) {
                    CustDocDatum mFrontData = new CustDocDatum();
                    mFrontData.setDocumentSide("front");
                    mFrontData.setDocumentType(docData.getDocumentType());
                    try {
                        if (docData.getCustDocData().get(0).getCustDocUniqueId() != null) {
                            mFrontData.setCustDocUniqueId(docData.getCustDocData().get(0).getCustDocUniqueId());
                        }
                    } catch (Exception ignored) {
                    }
                    mFrontData.setDataValue(documentNumberEdit.getText().toString());
                    mCustDocDataList.add(mFrontData);
                }
                phleboGeneralRequest.setDoc_data(mCustDocDataList);
                phleboGeneralRequest.setDocument_id(docData.getDocumentId());
                phleboGeneralRequest.setDocument_unique_name(docData.getDocumentUniqueName());
                // The typed number is always sent here as well, whatever entries are in doc_data.
                phleboGeneralRequest.setDocument_number(documentNumberEdit.getText().toString());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        RequestClass requestClass = new RequestClass();
                        requestClass.setData(phleboGeneralRequest);
                        // Posts to the fixed path under the configured base url and parses the
                        // reply as CustomerInfo. The lambdas run on the main thread, as Volley
                        // delivers its callbacks there.
                        GenericRequest mDocumentsRequest = new GenericRequest<>(context, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Booking_api/uploadCustomerBookingDocument", CustomerInfo.class, requestClass, response -> {
                            onUploadResponse(response);
                        }, error -> {
                            onUploadError(error);
                        });
                        PhleboApplication.getVolleyQueue().addToRequestQueue(mDocumentsRequest);
                    }

                    // A zero phlebo status is checked first and shows an error dialog whatever the
                    // success flag says. Only after that does success return RESULT_OK to the
                    // caller. Any other reply shows the message and keeps the screen open for
                    // another try.
                    private void onUploadResponse(CustomerInfo mCustomerInfo) {
                        // The flag is cleared first, so the user can submit again after an error
                        // dialog or a failure toast.
                        uploadFinished = false;
                        AppUtils.dismissDialogSafely(context, progressDialog);
                        if (!AppUtils.isNotZero(mCustomerInfo.getPhleboStatus())) {
                            DialogUtils.showErrorDialog(context, mCustomerInfo.getMessage());
                            return;
                        }
                        if (mCustomerInfo.isSuccess()) {
                            Intent intent = new Intent();
                            // Only the result code carries meaning, as the intent holds no extras.
                            // Leaving by the skip button or by back never calls setResult, so the
                            // caller then gets RESULT_CANCELED.
                            context.setResult(Activity.RESULT_OK, intent);
                            context.finish();
                            return;
                        }
                        ToastUtils.showToastMessage(context, mCustomerInfo.getMessage(), Toast.LENGTH_SHORT);
                    }

                    // Like a failed reply, a network or server error keeps the screen open with
                    // both chosen files intact for another try.
                    private void onUploadError(VolleyError volleyError) {
                        uploadFinished = false;
                        AppUtils.dismissDialogSafely(context, progressDialog);
                        ToastUtils.showToastMessage(context, PaymentLinkHelper.getErrorMessage(volleyError), Toast.LENGTH_SHORT);
                    }
                });
            }
        });
        executor.shutdown();
    }

    private LinearLayout firstImageDataLayout;
    private RelativeLayout secondImageLayout;
    private RelativeLayout firstImageLayout;
    private LinearLayout secondImageDataLayout;

    /**
     * Passing true hides firstImageLayout and shows firstImageDataLayout; onCreate and the cancel
     * button use this. Passing false, after an image is chosen, reverses it. setBackImageVisible
     * does the same for the second slot.
     */
    private void setFrontImageVisible(boolean isVisible) {
        if (isVisible) {
            firstImageLayout.setVisibility(View.GONE);
            firstImageDataLayout.setVisibility(View.VISIBLE);
            return;
        }
        firstImageLayout.setVisibility(View.VISIBLE);
        firstImageDataLayout.setVisibility(View.GONE);
    }

    private void setBackImageVisible(boolean isVisible) {
        if (isVisible) {
            secondImageLayout.setVisibility(View.GONE);
            secondImageDataLayout.setVisibility(View.VISIBLE);
            return;
        }
        secondImageLayout.setVisibility(View.VISIBLE);
        secondImageDataLayout.setVisibility(View.GONE);
    }

    /**
     * Runs from onCreate after docData is read. The user's name is written first and then replaced
     * by the capitalized document name. If that lookup throws, the user's name stays.
     */
    @Override
    protected void initNavigationAndActionBar() {
        setupActionBar(this.toolbar);
        ActionBar actionbar = getAppActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setDisplayShowHomeEnabled(true);
        actionbar.setHomeAsUpIndicator(R.drawable.backarrow);
        ((TextView) this.toolbar.findViewById(R.id.txv_user_name)).setText(PhleboApplication.getUserData().getUser().getName());
        try {
            ((TextView) this.toolbar.findViewById(R.id.txv_user_name)).setText(AppUtils.capitalizeWords(this.docData.getDucumentDisplayName()));
        } catch (Exception exception) {
            Logger.log("DocLog", "Exception e : " + exception.getMessage());
        }
        this.toolbar.findViewById(R.id.txv_user_name).setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log("DocumentUploadActivity", "requestCode : " + requestCode);
        Logger.log("DocumentUploadActivity", "resultCode : " + resultCode);
        // Cancelled or failed results are ignored, so any image already in the slot stays.
        if (resultCode == Activity.RESULT_OK) {
            // The camera result is read from photoPath, set in createImageFile. scanMediaFile is
            // called first so the new photo reaches the media index, then an empty path is
            // skipped.
            if (requestCode == 983) {
                String filePath = photoPath;
                CameraImageHelper.scanMediaFile(context, filePath);
                Logger.log("DocumentUploadActivity", "filePath : " + filePath);
                if (!TextUtils.isEmpty(filePath)) {
                    showSelectedImage(filePath);
                }
            } else if ((requestCode == galleryRequestCode) && data != null && data.getData() != null && !TextUtils.isEmpty(data.getData().toString())) {
                String filePath = FileUtils2.getFilePath(data.getData(), context);
                if (!TextUtils.isEmpty(filePath)) {
                    CameraImageHelper.scanMediaFile(context, filePath);
                    try {
                        Logger.log("DocLog", "gallery filePath : $filePath");
                        if (!TextUtils.isEmpty(filePath)) {
                            showSelectedImage(filePath);
                        }
                    } catch (Exception ex) {
                        ToastUtils.showToastMessage(context, "Failed to load", Toast.LENGTH_SHORT);
                        Logger.logError("Camera", ex.toString());
                    }
                }
            }
        }
    }

    /**
     * The order matters here: context, docData and progressDialog are set before
     * initNavigationAndActionBar and the listeners, which all use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.document_upload_activity);
        this.context = this;
        Intent intent = getIntent();
        bookingId = intent.getStringExtra("booking_id");
        customerId = intent.getStringExtra("cust_id");
        docId = intent.getStringExtra("doc_id");
        this.docData = (UploadDocumentApiResponse.DocData) intent.getSerializableExtra("document_data");
        Logger.log("DocLog", "mDocumentData ff : " + new JsonSerializer().toJson(this.docData));
        Logger.log("DocLog", "mBookingId ff : " + this.bookingId);
        this.toolbar = findViewById(R.id.toolbar_new);
        setSupportActionBar(this.toolbar);
        this.progressDialog = AppUtils.createProgressDialog(this.context, "Please wait");
        initNavigationAndActionBar();
        TextView tvTitle = findViewById(R.id.id_title_for_edit_text);
        TextView tvUploadHeader = findViewById(R.id.id_upload_document_text);
        View tvSkip = findViewById(R.id.id_skip_upload);
        TextView exampleTextField = findViewById(R.id.id_example_field);
        this.documentNumberEdit = findViewById(R.id.id_document_number);
        tvUploadHeader.setText("Upload " + this.docData.getDucumentDisplayName());
        // Names that already end in "id" or "number" are used as is. The check is case-sensitive,
        // so "Passport" becomes "Passport number", and so does a name ending in "ID".
        if (this.docData.getDucumentDisplayName().endsWith("id") || this.docData.getDucumentDisplayName().endsWith("number")) {
            this.fieldLabel = this.docData.getDucumentDisplayName();
        } else {
            this.fieldLabel = this.docData.getDucumentDisplayName() + " number";
        }
        tvTitle.setText("Enter " + this.fieldLabel);
        this.documentNumberEdit.setHint(this.fieldLabel);
        // Prefills any number stored earlier, so a re-upload can keep it.
        this.documentNumberEdit.setText(this.docData.getDocumentNumber());
        // Shows the example text only when it is non-empty.
        if (TextUtils.isEmpty(this.docData.getExample_field_validation())) {
            exampleTextField.setVisibility(View.GONE);
        } else {
            exampleTextField.setVisibility(View.VISIBLE);
            exampleTextField.setText(this.docData.getExample_field_validation());
        }
        View useCameraFrontBtn = findViewById(R.id.id_document_first_image_use_camera_button);
        View useCameraBackBtn = findViewById(R.id.id_document_second_image_use_camera_button);
        View uploadFrontBtn = findViewById(R.id.id_document_first_image_use_gallery_button);
        View uploadBackBtn = findViewById(R.id.id_document_second_image_use_gallery_button);
        this.frontImageView = findViewById(R.id.id_document_first_image);
        this.backImageView = findViewById(R.id.id_document_second_image);
        View cancelFrontBtn = findViewById(R.id.id_document_first_image_cancel);
        View cancelBackBtn = findViewById(R.id.id_document_second_image_cancel);
        View previewFrontBtn = findViewById(R.id.id_document_first_image_preview);
        View previewBackBtn = findViewById(R.id.id_document_second_image_preview);
        this.firstImageLayout = findViewById(R.id.id_first_image_layout_setup);
        this.secondImageLayout = findViewById(R.id.id_second_image_layout_setup);
        this.firstImageDataLayout = findViewById(R.id.id_first_image_data_layout);
        this.secondImageDataLayout = findViewById(R.id.id_second_image_data_layout);
        View secondImageDocumentCompleteLayout = findViewById(R.id.id_second_document_complete_layout_view);
        View firstImageDocumentCompleteLayout = findViewById(R.id.id_first_document_complete_layout_view);
        // Both slots start in the empty state whatever docCount is. The slot layouts are then
        // hidden as docCount requires.
        setFrontImageVisible(true);
        setBackImageVisible(true);
        // Cancel drops the file and resets the slot. validateInput then treats that side as
        // missing again.
        cancelFrontBtn.setOnClickListener(new ClickListenerWrapper((view) -> {
            this.frontFile = null;
            setFrontImageVisible(true);
        }));
        cancelBackBtn.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
            public void onClick(View v) {
                backFile = null;
                setBackImageVisible(true);
            }
        }));
        // Preview does nothing until that side has a file.
        previewBackBtn.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
            public void onClick(View v) {
                if (backFile != null) {
                    showImagePreview(backFile);
                }
            }
        }));
        previewFrontBtn.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
            public void onClick(View v) {
                if (frontFile != null) {
                    showImagePreview(frontFile);
                }
            }
        }));
        // Skip just finishes, so the caller gets RESULT_CANCELED.
        tvSkip.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
            public void onClick(View v) {
                DocumentUploadActivity.this.finish();
            }
        }));
        // INVISIBLE hides the skip option for mandatory documents but keeps its space in the
        // layout.
        if (this.docData.isMandate()) {
            tvSkip.setVisibility(View.INVISIBLE);
        }
        // Only docCount "2" keeps the second slot. "0" also hides the first slot and the upload
        // header, which leaves only the number field.
        if (!"2".equalsIgnoreCase(this.docData.getDocCount())) {
            secondImageDocumentCompleteLayout.setVisibility(View.GONE);
        }
        Logger.log("DocLog", "\"0\".equalsIgnoreCase(mDocumentData.getDocCount()) : " + ("0".equalsIgnoreCase(this.docData.getDocCount())));
        if ("0".equalsIgnoreCase(this.docData.getDocCount())) {
            firstImageDocumentCompleteLayout.setVisibility(View.GONE);
            tvUploadHeader.setVisibility(View.GONE);
        }
        ((Button) findViewById(R.id.id_upload_button)).setOnClickListener(new ClickListenerWrapper((view) -> {
            if (validateInput()) {
                uploadDocument();
            }
        }));
        useCameraFrontBtn.setOnClickListener(new ClickListenerWrapper(view -> openCameraForFront(view)));
        uploadFrontBtn.setOnClickListener(new ClickListenerWrapper(view -> openGalleryForFront(view)));
        uploadBackBtn.setOnClickListener(new ClickListenerWrapper(view -> openGalleryForBack(view)));
        useCameraBackBtn.setOnClickListener(new ClickListenerWrapper(view -> openCameraForBack(view)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like back, and the method still returns the superclass
        // result.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true without calling super, so the menu always shows as it is and no parent changes
     * apply.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }
}
