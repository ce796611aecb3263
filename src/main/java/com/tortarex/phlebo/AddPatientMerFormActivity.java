/*
 * Drives a screen that fetches a booking's MER form questions from the server, shows them in a
 * RecyclerView, and posts the collected answers back as a list of MerFormDatum objects. Camera,
 * gallery and PDF attachments are copied to local files and uploaded to S3 with temporary
 * credentials fetched from the server. The S3 object keys are kept as comma-separated text in
 * EditText fields, which the collectors later split into DataValue entries. The methods share
 * mutable state: formData, the per-key path maps, fileName/formName, currentKey/attachmentKey,
 * captureMode and pendingCount. The pick and launch methods must store their target views and keys
 * before starting another activity, because onActivityResult and the upload methods read those
 * fields rather than parameters.
 */
package com.tortarex.phlebo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.android.volley.Request;
import com.android.volley.Response;
import com.github.chrisbanes.photoview.PhotoView;
import com.tortarex.phlebo.model.AmazonCredResponse;
import com.tortarex.phlebo.model.DataValue;
import com.tortarex.phlebo.model.MerFormDatum;
import com.tortarex.phlebo.model.MerInsuranceRequest;
import com.tortarex.phlebo.model.MerInsuranceResponse;
import com.tortarex.phlebo.model.OptionDatum;
import com.tortarex.phlebo.model.Que;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.Value;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import unnamed.QuestionAdapter2;
import unnamed.PdfViewerUtil;
import unnamed.InsuranceAdapter;
import unnamed.Logger;
import unnamed.OptionAdapter;
import unnamed.QuestionAdapter3;
import unnamed.ToastUtils;
import unnamed.CameraImageHelper;
import unnamed.AppUtils;
import unnamed.GenericRequest;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.view.Window;
import android.view.WindowManager;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.common.CustomTextView;
import com.tortarex.phlebo.model.MerSaveResponse;
import java.io.ByteArrayOutputStream;
import java.security.Security;
import unnamed.AppConstants;
import unnamed.MerFormHelper;
import unnamed.PaymentLinkHelper;
import unnamed.PdfFile;
import unnamed.PdfPageRenderer;
import unnamed.PreferenceHelper;
import android.annotation.SuppressLint;
import android.widget.Spinner;
import unnamed.SessionManager;
import unnamed.PdfContentStream;
import unnamed.PdfDocument;
import unnamed.PdfImage;
import unnamed.PdfImageFactory;
import unnamed.PdfPage;
import unnamed.PdfRectangle;
import android.content.res.Resources;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tortarex.phlebo.model.Cm;
import com.tortarex.phlebo.model.Inches;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import unnamed.AppPreferences;
import unnamed.CacheOptions;
import unnamed.ClickListenerWrapper;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import androidx.annotation.Nullable;
import com.tortarex.phlebo.model.MerInsuranceFormRequest;
import unnamed.DialogUtils;
import unnamed.JsonRequest;
import unnamed.JsonSerializer;
import java.util.regex.Pattern;
import java.util.Arrays;

/**
 * Implements four listener interfaces, but the overridden onClick, onItemClick, onItemSelected,
 * onNothingSelected and onFocusChange bodies do nothing beyond reading an id. Real interaction is
 * wired through the lambdas and anonymous listeners set in onCreate, and through public methods
 * such as pickImage, requestDocument, removeItem and openSignatureDialog, which take the views
 * they act on as arguments.
 */
public class AddPatientMerFormActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, View.OnFocusChangeListener {

    /**
     * Absolute paths of the PDFs picked for the current document key. addPdfFile and
     * requestDocument reassign it to the list object held in documentListsByName, so changes
     * through either reference affect both.
     */
    ArrayList<String> currentDocuments = new ArrayList<>();
    /**
     * List handed to every OptionAdapter built by setupFormRecycler and setupOptionsRecycler,
     * together with answerField.
     */
    ArrayList<String> selectedInsurance = new ArrayList<>();
    ArrayList<String> documentPaths = new ArrayList<>();
    /**
     * headerContainer opens the signature screen when tapped and is hidden in onCreate.
     * setLoadingVisibility changes only its visibility.
     */
    LinearLayout headerContainer,bottomLayout;
    /**
     * Set by launchCamera and pickFromGallery to the same EditText as fileUrlsField.
     * removeSelectedItem writes the rebuilt key list into it.
     */
    EditText answerField;
    /**
     * EditText that setupInsuranceRecycler passes to InsuranceAdapter. launchPdfPicker points it
     * at the same field as attachmentField.
     */
    EditText itemField;
    /**
     * Comma-separated S3 keys of uploaded PDFs for the current document question.
     * uploadDocumentToS3 appends to it on a first attempt only.
     */
    EditText attachmentField;
    /**
     * Comma-separated S3 keys of uploaded images for the current image question. uploadToS3
     * appends to it on a first attempt, and removeSelectedItem reads it back.
     */
    EditText fileUrlsField;
    /**
     * Main question list. Each collector and validator pairs child view i with questions.get(i),
     * so the two must stay in the same order.
     */
    RecyclerView questionList;
    List<Que> allQuestions;
    /**
     * Questions from the last successful form response. Most methods index this list and assume it
     * is not null, so they can run only after handleInsuranceResponse has stored it.
     */
    List<Que> questions;
    /**
     * Thumbnail list for the image question being edited. launchCamera, pickImage and
     * pickFromGallery set it, and setupFormRecycler attaches a new adapter to it.
     */
    private  RecyclerView detailRecycler;
    /**
     * Thumbnail list for the PDF question being edited. It is set by launchPdfPicker and
     * requestDocument.
     */
    private RecyclerView documentList;
    /**
     * The submit control. Its click listener in onCreate validates, collects and saves the form.
     */
    private LinearLayout questionLayout;
    /**
     * Assigned to this at the start of onCreate. Dialogs, toasts and requests use it, so it is
     * null before onCreate runs.
     */
    private Activity activity;
    /**
     * The intent extra in onCreate replaces this "0" default, possibly with null. The file-naming
     * methods replace a null or empty value with bookingId.
     */
    private String customerId = "0";
    private String bookingId;
    /**
     * Maps an identifier to a base64 signature image returned by the signature screen. Readers
     * look it up by question text, so an entry is found only when it was stored under that same
     * text.
     */
    HashMap<String, String> answerMap;

    private static final String TAG = AddPatientMerFormActivity.class.getSimpleName();


    private FrameLayout frameContainer;
    private ProgressBar progressBar;

    /**
     * Shown while a picked PDF is checked and copied, and during PDF uploads. It is kept separate
     * from progressDialog so the two flows do not dismiss each other's dialog.
     */
    private ProgressDialog loadingDialog;
    /**
     * The answer list sent by saveMerForm. The collectors append to it, filterQuestions can clear
     * it, and the submit listener replaces it with a snapshot after each save.
     */
    private List<MerFormDatum> formData;
    /**
     * Replaced with a new one-element list on every addFormDatum or attachDataValue call, so no
     * two datums added there share a value list.
     */
    private List<DataValue> dataValues;
    private List<DataValue> pendingDataValues;
    /**
     * Blood-pressure readings collected by addValue. The submit listener replaces it with an empty
     * list before each collection pass.
     */
    private List<Value> bloodPressureValues;

    /**
     * Pulse readings collected by addExtraValue. It is reset with bloodPressureValues before each
     * submit.
     */
    private List<Value> pulseValues;
    /**
     * Replaced by setSelectedValue with a list holding only the latest location value.
     */
    private List<Value> locationValues;
    private ImageView backButton;
    String imageSource = "";
    /**
     * Filled from the "packageid" extra when a result with request code 53 arrives.
     */
    private String packageId = "";

    private int currentPage = 0;
    ArrayList<String> imagePaths = new ArrayList<>();

    /**
     * Holds the same value as galleryRequestCode. onActivityResult compares against
     * galleryRequestCode.
     */
    private int GALLERY_FORM_REQUEST = 3829;
    private Intent activityIntent;
    /**
     * Holds the most recent base64 signature string taken from a signature result.
     */
    private String attachmentName;
    /**
     * Parsed from the form response and sent unchanged with the save request. It stays 0 when the
     * response has no policy id.
     */
    int compPolicyId = 0;
    /**
     * Document key to PDF path list. addPdfFile fills it and requestDocument reads it. It is
     * created in onCreate and must exist before any PDF is added.
     */
    HashMap<String, ArrayList<String>> documentListsByName;
    /**
     * Image key to image path list. addImagePath and addFileAndCheck fill it, and pickImage
     * compares its sizes against the allowed image count.
     */
    HashMap<String, ArrayList<String>> attachmentsByType;
    /**
     * General "Please wait" dialog shared by the form fetch, the save request and image uploads.
     * onDestroy dismisses it.
     */
    private ProgressDialog progressDialog;
    private ProgressDialog compressDialog;
    private String customerName;
    /**
     * Absolute path of the last image file created or PDF added. The camera result branch reads
     * it, because the camera writes to the file it was given and returns no path.
     */
    private String currentFilePath;

    /**
     * Pairs an input-type name with an android.text.InputType bit value. initInputTypes builds a
     * list of these, and getQueIndex looks up the value by name.
     */
    class FileRecord {
        private String name;
        private int count;

        FileRecord(String name, int count) {
            this.name = name;
            this.count = count;
        }

    }


    /**
     * Filled once by initInputTypes in onCreate and read only by getQueIndex.
     */
    List<FileRecord> inputTypeOptions;

    /**
     * Values behind the inch spinner entries. Spinner position p maps to index p - 1, because
     * setupSpinner puts a placeholder at position 0.
     */
    ArrayList<String> inchOptions;
    /**
     * Values behind the centimetre spinner entries, with the same p - 1 offset as inchOptions.
     */
    ArrayList<String> cmOptions;
    private NestedScrollView scrollView;
    private final int documentLimit = 343;
    /**
     * Name of the image file most recently made by createImageFile. saveCompressedImage and
     * uploadToS3 use it, so each upload sends the latest capture or import.
     */
    String fileName;
    /**
     * Name of the PDF copy most recently written to Documents. uploadDocumentToS3 builds its file
     * and object key from it.
     */
    String formName;
    /**
     * Key of the image question being edited. It selects the path list in attachmentsByType.
     */
    String attachmentKey = "";
    /**
     * Key of the PDF question being edited. It selects the path list in documentListsByName.
     */
    String currentKey = "";
    String CaptureImageFicKey = "";
    String CaptureImageFicValue = "";
    String paperCapturedImageFileName = "";
    /**
     * Channel user from the form response. handleInsuranceResponse uses it to choose between the
     * two list-sizing methods.
     */
    String channelUser = "";
    /**
     * Retry marker for the upload methods. It is 0 on a first call and 1 only during the nested
     * call that an onError handler makes. The upload methods read it to decide whether the object
     * key is appended to the URL field.
     */
    int pendingCount = 0;
    // Failed image upload attempts so far; reset when an upload completes or gives up.
    int imageUploadAttempts = 0;
    /**
     * Key under which the next signature result is stored in answerMap. openSignatureDialog sets
     * it. It stays "" until openSignatureDialog sets it, which affects signatures opened from
     * headerContainer.
     */
    String imageFieldId = "";
    int counter = 0;
    /**
     * Static, so one set of temporary credentials is shared by every instance of this screen in
     * the process and survives activity recreation. It is null until a response with a true status
     * arrives.
     */
    private static AmazonCredResponse.Data amazonCredentials;

    /**
     * Written on the AsyncTask background thread and read in onPostExecute on the main thread. It
     * records whether the picked PDF passed the size and page limits.
     */
    private boolean fileAccepted = true;
    /**
     * Adapter created by setupQuestionList or setupMaxQuestionList for the main question list.
     */
    private QuestionAdapter3 fileHelper;


    /**
     * Uploads the PDF named by formName from the public Documents folder. With no cached
     * credentials it fetches them and calls itself again; if that fails, stopUpload ends with an
     * "Upload failed" toast. The object key is dir_path + "/" + file name. For example, dir_path
     * "a/b" and file "PDF_DOC_x.jpg" give "a/b/PDF_DOC_x.jpg", which turns a field holding "k1"
     * into "k1,a/b/PDF_DOC_x.jpg".
     */
    private void uploadDocumentToS3(Activity hostActivity) {
        // The dialog is shown before the credential check, so it stays visible while credentials
        // are being fetched.
        AppUtils.showDialogSafely(hostActivity, loadingDialog);
        if (amazonCredentials == null) {
            refreshCredentialsThen(() -> uploadDocumentToS3(hostActivity), () -> stopUpload(hostActivity, loadingDialog));
            return;
        }
        // Captured when the call starts. The retry call runs while pendingCount is 1, so its
        // listener treats a further error as final. A first attempt therefore gets exactly one
        // retry.
        final boolean isRetry = pendingCount == 1;
        // The cached response supplies the access key, secret key and session token that make up
        // the temporary session credentials.
        BasicSessionCredentials awsCreds = new BasicSessionCredentials(
                amazonCredentials.getCreds().getAccessKeyId(),
                amazonCredentials.getCreds().getSecretAccessKey(),
                amazonCredentials.getCreds().getSessionToken()
        );
        Logger.log("AmazonCred", "UPLOAD - - bytesCurrent: " + amazonCredentials);

        AmazonS3Client s3Client = new AmazonS3Client(awsCreds);
        // Sets the JVM-wide DNS cache lifetime to 60 seconds before the client is used. The
        // setting applies to the whole process, not just this client.
        java.security.Security.setProperty("networkaddress.cache.ttl", "60");
        s3Client.setRegion(Region.getRegion(amazonCredentials.getAwsRegion()));
        // Uses the endpoint stored in AppPreferences, falling back to a URL built from the region.
        // For region "ap-south-1", for example, the fallback host is "s3-ap-south-1" under the
        // service domain.
        s3Client.setEndpoint(AppPreferences.getInstance().getStorageEndpoint(this, "https://s3-" + amazonCredentials.getAwsRegion() + ".amazonaws.com/"));

        // The utility is built with the credential bucket as its default, and the same bucket is
        // also passed explicitly to upload below.
        TransferUtility transferUtility = TransferUtility.builder()
                .defaultBucket(amazonCredentials.getS3LambdaInvocationBucket())
                .context(activity)
                .s3Client(s3Client)
                .build();

        Logger.log("S3UrlImage", "S3Url: https://s3-" + amazonCredentials.getAwsRegion() + ".amazonaws.com/");
        Logger.log("transferUtility", "transferUtility: " + transferUtility);
        Logger.log("Bucket", "Bucket: " + amazonCredentials.getS3LambdaInvocationBucket());

        File file = null;
        // Only builds a path under Documents. Nothing is opened until the transfer utility reads
        // the file.
        try {
            File sourceFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
            sourceFile = new File(sourceFile, formName);

            file = new File(sourceFile.getAbsolutePath());

        } catch (Exception e) {
            AppUtils.dismissDialogSafely(activity, loadingDialog);
            e.printStackTrace();
        }
        String fileSavedUrl = "";
        // On a first attempt with a usable dir_path, the key is computed and recorded in
        // attachmentField. A retry computes the same key without recording it again. A first
        // attempt with a null or empty dir_path leaves the key empty and records nothing.
        if (amazonCredentials.getDir_path() != null && !amazonCredentials.getDir_path().isEmpty() && pendingCount == 0) {
            fileSavedUrl = amazonCredentials.getDir_path() + "/" + file.getName();


            // A non-empty field gets "," and the new key appended. An empty field is set to the
            // key alone.
            if (attachmentField.getText().toString() != null && attachmentField.getText().toString().length() > 0) {
                attachmentField.setText(attachmentField.getText().toString() + "," + fileSavedUrl);
            } else {
                if (pendingCount == 0)
                    attachmentField.setText(fileSavedUrl);
            }
        } else if (pendingCount == 1) {
            fileSavedUrl = amazonCredentials.getDir_path() + "/" + file.getName();
        }


        Logger.log("zvzsvImage", "fileSavedUrl : " + fileSavedUrl);
        Logger.log("zvzsv", "fileSavedUrl file.getName() : " + file.getName());
        Logger.log("zvzsv", "fileSavedUrl file.getParent() : " + file.getParent());
        Logger.log("zvzsv", "fileSavedUrl file.getPath() : " + file.getPath());

        // Starts an asynchronous upload with a private ACL. Progress and outcome arrive through
        // the listener set below.
        TransferObserver observer = transferUtility.upload(
                amazonCredentials.getS3LambdaInvocationBucket(),
                fileSavedUrl,
                file,
                CannedAccessControlList.Private);

        Logger.log("Uploadserver", "Uploadserver: " + observer);

        observer.setTransferListener(new TransferListener() {
            @Override
            public void onError(int id, Exception ex) {
                // Refresh the credentials and retry the upload once
                if (isRetry) {
                    // This was already the retry, so the upload ends here with a dismissed dialog
                    // and an "Upload failed" toast.
                    stopUpload(hostActivity, loadingDialog);
                } else {
                    // pendingCount is 1 only around the re-entrant call. The recursive call reads
                    // it synchronously while computing the key and capturing isRetry, and it
                    // returns before pendingCount is reset to 0.
                    refreshCredentialsThen(() -> {
                        pendingCount = 1;
                        uploadDocumentToS3(hostActivity);
                        pendingCount = 0;
                    }, () -> stopUpload(hostActivity, loadingDialog));
                }

                Logger.log("zvzsv", "onError - - ID: " + id + ", Exception = " + ex.getMessage());
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

                // Works in double before truncating: 512 of 2048 bytes gives 25. A zero total
                // gives 0/0, which is NaN, and casting NaN to int gives 0.
                int done = (int) (((double) bytesCurrent / (double) bytesTotal) * 100.0);
                Logger.log("zvzsv", "UPLOAD - - bytesCurrent: " + bytesCurrent + ", percent bytesTotal = " + bytesTotal + " done : " + done);
            }

            @Override
            public void onStateChanged(int id, TransferState state) {
                // Only the COMPLETED state is handled here. Failure paths dismiss the dialog
                // through onError.
                if (state == TransferState.COMPLETED) {
                    AppUtils.dismissDialogSafely(hostActivity, loadingDialog);
                    ToastUtils.showToastMessage(activity, "File Uploaded", Toast.LENGTH_SHORT);
                    Logger.log("zvzsv", "COMPLETED - - ID: " + id + "State" + state);
                }
            }
        });
    }


    /**
     * Renders every page of a local PDF with the platform PdfRenderer into ARGB_8888 bitmaps at
     * the page's own size, all kept in memory. Closing the renderer also closes the descriptor,
     * because PdfRenderer takes ownership of it. The call requires API level 21.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private List<Bitmap> renderPdfPages(File file) throws IOException {
        List<Bitmap> bitmaps = new ArrayList<>();
        ParcelFileDescriptor parcelFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        PdfRenderer pdfRenderer = new PdfRenderer(parcelFileDescriptor);

        for (int pageIndex = 0; pageIndex < pdfRenderer.getPageCount(); pageIndex++) {
            // PdfRenderer allows only one open page at a time, so each page is closed before the
            // next one is opened.
            PdfRenderer.Page page = pdfRenderer.openPage(pageIndex);

            // Render page to bitmap
            Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
            // Print mode is used because this is the mode the platform renderer offers for output
            // quality rather than screen display.
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_PRINT);
            bitmaps.add(bitmap);

            page.close();
        }

        pdfRenderer.close();
        return bitmaps;
    }
    /**
     * Copies sourceFile into the public Documents folder under a new formName such as
     * "PDF_DOC_<timestamp>_CUS_77.jpg" for customer 77. It returns the destination File whether or
     * not the copy ran, and returns null only when the folder cannot be created or an outer
     * exception occurs.
     */
    private File saveCompressedPdf(String fileName, File sourceFile) {
        try {
            // Define the directory to save the PDF in the Documents folder
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.ENGLISH).format(new Date());

            // The fallback overwrites the customerId field itself. Later file names and the save
            // request then carry the booking id.
            if (customerId == null || customerId.isEmpty()) {
                customerId = bookingId;
            }

            String customerIdSet = "_CUS_" + customerId;
            formName = "PDF_DOC_" + timeStamp + customerIdSet + ".jpg";

            File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);

            // Check if directory exists or can be created
            if (!directory.exists() && !directory.mkdirs()) {
                Log.e("MainActivity", "Failed to create directory for PDFs");
                return null;
            }

            // Create the destination file
            File pdfFile = new File(directory, formName);

            // Copy the source file into the destination file
            if (sourceFile.exists()) {
                try (InputStream inputStream = new FileInputStream(sourceFile);
                     OutputStream outputStream = new FileOutputStream(pdfFile)) {

                    // read returns -1 at end of stream, so the loop copies 1 KB chunks until
                    // nothing is left.
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = inputStream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, length);
                    }
                    inputStream.close();
                    outputStream.close();
                    Log.d("PDF Save", "Compressed PDF saved to: " + pdfFile.getAbsolutePath());
                    return pdfFile;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return pdfFile;

        } catch (Exception e) {
            Log.e("MainActivity", "Error saving compressed PDF file", e);
            return null;
        }
    }
    /**
     * Re-encodes a PDF by rendering each page to a bitmap and writing those bitmaps into a new
     * PDF. saveBitmapsAsPdf appends ".pdf", so the result is named like
     * "PDF_DOC_<timestamp>_CUS_<id>.jpg.pdf". It returns null on any exception, including a null
     * result from saveBitmapsAsPdf.
     */
    private File createPdfFromImages(String fileName, File sourceFile) {
        try {
            // Generate a timestamped file name
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.ENGLISH).format(new Date());

            // Ensure customer ID is valid
            if (customerId == null || customerId.isEmpty()) {
                customerId = bookingId;
            }

            // Initialize the file name
            String customerIdSet = "_CUS_" + customerId;
            formName = "PDF_DOC_" + timeStamp + customerIdSet + ".jpg";

            // Convert the PDF to Bitmaps and save it as a new PDF
            List<Bitmap> bitmaps = renderPdfPages(sourceFile);
            // Every page bitmap stays in memory until saveBitmapsAsPdf has written all of them.
            File pdfFile = saveBitmapsAsPdf(bitmaps, formName);

            // Log the created file path for debugging
            Log.d("MainActivity", "PDF file created at: " + pdfFile.getAbsolutePath());

            return pdfFile;

        } catch (Exception e) {
            Log.e("MainActivity", "Error creating PDF file", e);
            return null;
        }
    }

    /**
     * Copies the content behind a picked Uri into Documents under a new formName and returns that
     * File. If the copy throws, the exception is printed and the File is still returned. null
     * comes back only when the folder cannot be created or the outer block fails.
     */
    private File copyPickedPdf(String fileName, Uri  uri) {
        try {
            // Generate a timestamped file name
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.ENGLISH).format(new Date());
            Logger.log("mCustomerId", "mCustomerId" + customerId);

            // Ensure customer ID is valid
            if (customerId == null || customerId.isEmpty()) {
                customerId = bookingId;
            }

            // Initialize the file name
            String customerIdSet = "_CUS_" + customerId;
            formName = "PDF_DOC_" + timeStamp + customerIdSet + ".jpg";
            Logger.log("documentNameUpload", "documentNameUpload" + formName);

            // Define the directory to save the PDF
            File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);

            // Check if directory exists or can be created
            if (!directory.exists() && !directory.mkdirs()) {
                Log.e("MainActivity", "Failed to create directory for PDFs");
                return null;
            }

            // Create the destination file
            File pdfFile = new File(directory, formName);

            // Copy the file from Uri to the target file
            try (InputStream inputStream = getContentResolver().openInputStream(uri);
                 OutputStream outputStream = new FileOutputStream(pdfFile)) {

                byte[] buffer = new byte[1024];
                int length;
                while ((length = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, length);
                }
                inputStream.close();
                outputStream.close();
                Log.d("PDF Save", "Picked PDF saved to: " + pdfFile.getAbsolutePath());
                return pdfFile;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return pdfFile;

        } catch (Exception e) {
            Log.e("MainActivity", "Error creating PDF file", e);
            return null;
        }
    }
    /**
     * Copies a content Uri into destinationFile. It returns true after the whole stream is written
     * and false on an IOException. Both streams are closed by try-with-resources in either case.
     */
    private boolean copyUriToFile(Uri uri, File destinationFile) {
        try (InputStream inputStream = getContentResolver().openInputStream(uri);
             FileOutputStream outputStream = new FileOutputStream(destinationFile)) {

            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, bytesRead);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Creates an image path named "IMG_MER_<timestamp>_CUS_<id>.jpg" and stores the name in
     * fileName. A type equal to "gallery", ignoring case, selects the app's own Pictures folder;
     * any other type goes through CameraImageHelper.getOutputMediaFile. launchCamera passes its
     * attachment key as the type, so only a key spelled "gallery" selects the Pictures folder
     * there.
     */
    private File createImageFile(String type) {
        File image = null;
        try {
            Logger.log("Harish", "createImageFile : ");

            // Create a unique file name
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.ENGLISH).format(new Date());

            Logger.log("mCustomerId", "mCustomerId" + customerId);

            if (customerId == null || customerId.isEmpty()) {
                customerId = bookingId;
            }

            String customerIdSet = "_CUS_" + customerId;
            fileName = "IMG_MER_" + timeStamp + customerIdSet + ".jpg";

            Logger.log("imageNameUpload", "imageNameUpload" + fileName);

            // Create the file path
            if (type.equalsIgnoreCase("gallery")) {
                // The File here is only a path. copyUriToFile creates the file when it opens its
                // output stream.
                File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

                // Create the file in the specified directory
                image = new File(storageDir, fileName);
                if (image.exists()) {
                    image.createNewFile();
                }
            } else {

                image = CameraImageHelper.getOutputMediaFile(1,fileName);
            }

            // Store the file path globally
            if (image != null) {
                // currentFilePath is what the camera branch of onActivityResult reads once the
                // capture returns.
                currentFilePath = image.getAbsolutePath();
            }

            if (image != null) {
                Logger.log("Harish", "image : " + image.getAbsolutePath());
                currentFilePath = image.getAbsolutePath();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return image;
    }

    /**
     * Creates a uniquely named temporary .pdf in the cache folder and copies the Uri's content
     * into it. IOExceptions reach the caller, which also owns the temporary file afterwards.
     */
    private File copyUriToTempPdf(Uri pdfUri) throws IOException {
        // Create a temporary file in the app's cache directory
        File tempFile = File.createTempFile("temp_pdf", ".pdf", getCacheDir());

        // Open an input stream from the Uri
        try (InputStream inputStream = getContentResolver().openInputStream(pdfUri);
             OutputStream outputStream = new FileOutputStream(tempFile)) {

            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, len);
            }
        }

        return tempFile;
    }





    /**
     * Shows a local PDF in a dialog sized to 90 percent of the screen. Pages are rendered on a
     * background thread by the renderPdfPages overload, which adds each page to the adapter's list
     * on the UI thread. A missing file produces only a toast.
     */
    private void showPdfViewer(String pdfFilePath) {
        File pdfFile = new File(pdfFilePath);
        if (!pdfFile.exists()) {
            Toast.makeText(this, "File does not exist: " + pdfFilePath, Toast.LENGTH_LONG).show();
            return;
        }

        PdfViewerUtil.init(getApplicationContext());

        Dialog pdfDialog = new Dialog(this);
        pdfDialog.setContentView(R.layout.dialog_pdf_view);
        pdfDialog.setTitle("PDF Viewer");
        // For example, a 1080 x 1920 px display gives a 972 x 1728 px dialog, because the product
        // is truncated to int.
        pdfDialog.getWindow().setLayout(
                (int) (getResources().getDisplayMetrics().widthPixels * 0.9),
                (int) (getResources().getDisplayMetrics().heightPixels * 0.9)
        );

        ImageView crossButton = pdfDialog.findViewById(R.id.id_cross_image);
        ProgressBar progressBar = pdfDialog.findViewById(R.id.progressBar); // Progress bar
        TextView progressText = pdfDialog.findViewById(R.id.progressText); // Progress text

        RecyclerView recyclerView = pdfDialog.findViewById(R.id.pdfRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Initialize adapter
        List<Bitmap> bitmaps = new ArrayList<>();
        // The adapter keeps this exact list instance. The render thread's UI-thread runnables add
        // to it, so each page appears as soon as it is inserted.
        PageAdapter adapter = new PageAdapter(bitmaps);
        recyclerView.setAdapter(adapter);


        crossButton.setOnClickListener(view -> closeDialogOnTap(pdfDialog, view));

        progressBar.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);
        progressText.setText("Rendering PDF...");

        // Render the pages off the main thread
        new Thread(() -> renderPdfPages(pdfFile, bitmaps, adapter, progressBar, progressText, recyclerView)).start();

        // The dialog is shown right after the thread starts. Page runnables are queued on the main
        // thread, so they run after this show call returns.
        pdfDialog.show();
    }



    /**
     * Adds one RadioButton per option to the group, using the option id parsed as an int as the
     * view id. getCheckedRadioButtonId then returns that option id directly, and the collectors
     * send it as optionId. Non-numeric ids throw NumberFormatException. A status of 0 disables
     * every button, and an empty option list only clears the check.
     */
    public static void bindRadioOptions(RadioGroup radioGroup, List<OptionDatum> options, Context context, int status) {
        int i;
        radioGroup.clearCheck();

        if (options.size() > 0) {
            RadioButton[] radioButtons = new RadioButton[options.size()];

            for (i = 0; i < options.size(); ++i) {
                radioButtons[i] = new RadioButton(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                radioButtons[i].setLayoutParams(layoutParams);
                radioGroup.addView(radioButtons[i]);
                radioButtons[i].setText(options.get(i).getOption());
                // The collectors treat a checked id of 0 or below as "no answer", so an option
                // whose id is 0 is never recorded as selected.
                radioButtons[i].setId(Integer.valueOf(options.get(i).getOptionId()));
                radioButtons[i].setTextColor(context.getResources().getColor(R.color.black));
                radioButtons[i].setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                radioButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_small));
                if (status == 0) {
                    radioButtons[i].setEnabled(false);
                }
                // More than two options are stacked vertically; one or two sit side by side. The
                // same orientation and padding are reapplied on every pass of the loop.
                if (options.size() > 2) {
                    radioGroup.setOrientation(RadioGroup.VERTICAL);
                } else {
                    radioGroup.setOrientation(RadioGroup.HORIZONTAL);
                }
                radioGroup.setPadding(30, 5, 30, 5);
                // Each button is checked after it joins the group, and RadioGroup unchecks the
                // previous button. If several options are flagged, the last one stays checked.
                if (options.get(i).getIsselected() == 1) {
                    radioButtons[i].setChecked(true);
                }
            }
        }
    }

    /**
     * Attaches a new horizontal OptionAdapter to detailRecycler, the thumbnail list last set by
     * launchCamera, pickImage or pickFromGallery.
     */
    private void setupFormRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        detailRecycler.setLayoutManager(layoutManager);
        OptionAdapter madapter = new OptionAdapter(activity, selectedInsurance, answerField);
        detailRecycler.setAdapter(madapter);
    }

    /**
     * Same as setupFormRecycler, but attaches the adapter to the recycler passed in.
     */
    private void setupOptionsRecycler(RecyclerView answerLayout) {

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        answerLayout.setLayoutManager(layoutManager);
        OptionAdapter adapter = new OptionAdapter(activity, selectedInsurance, answerField);
        answerLayout.setAdapter(adapter);

    }

    /**
     * Lists the given child questions vertically with QuestionAdapter2 inside the question dialog.
     */
    private void setupQuestionRecycler(List<Que> questions, RecyclerView questionLayout) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        questionLayout.setLayoutManager(layoutManager);
        QuestionAdapter2 adapter = new QuestionAdapter2(activity, questions);
        questionLayout.setAdapter(adapter);
    }

    /**
     * Rebuilds the PDF thumbnail list from currentDocuments, the list for the current document
     * key.
     */
    private void setupInsuranceRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        documentList.setLayoutManager(layoutManager);
        InsuranceAdapter madapter = new InsuranceAdapter(activity, currentDocuments, itemField);
        documentList.setAdapter(madapter);
    }


    /**
     * Posts the booking, customer and user ids, with source "phlebo_app", to the form endpoint.
     * Success goes to handleInsuranceResponse. An error dismisses progressDialog and shows the
     * Volley error text. PhleboApplication must hold a logged-in user for the id lookup to work.
     */
    private void requestMerForm() {
        AppUtils.showDialogSafely(activity, progressDialog);
        MerInsuranceRequest req = new MerInsuranceRequest();
        req.setBookingId(bookingId);
        req.setCustomerId(customerId);
        req.setPhleboId(PhleboApplication.getUserData().getUser().getUserId());
        req.setSource("phlebo_app");
        RequestClass requestClass = new RequestClass();
        requestClass.setData(req);
        // GenericRequest serializes requestClass, whose data field holds the request object, as
        // the POST body.
        GenericRequest<MerInsuranceResponse> merRequest = new GenericRequest<>(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Mer_form/getMERFormIfApplicable", MerInsuranceResponse.class, requestClass, (response) -> {
            handleInsuranceResponse(response);
        }, (error) -> {
            AppUtils.dismissDialogSafely(activity, progressDialog);
            ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
            handleInsuranceError(error);
        });

        PhleboApplication.getVolleyQueue().add(merRequest);
    }

    /**
     * Shows one zoomable PhotoView per page bitmap. It keeps the caller's list without copying, so
     * the list may only be changed on the UI thread and each change must be followed by a notify
     * call.
     */
    static class PageAdapter extends RecyclerView.Adapter<PageAdapter.PageViewHolder> {
        private final List<Bitmap> bitmaps;

        PageAdapter(List<Bitmap> bitmaps) {
            this.bitmaps = bitmaps;
        }

        @Override
        public void onBindViewHolder(@NonNull PageViewHolder holder, int position) {
            // The bitmap is bound as is, with no scaling, so the item layout decides the displayed
            // size.
            holder.imageView.setImageBitmap(bitmaps.get(position));
        }

        @Override
        @NonNull
        public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_pdf_page, parent, false);
            return new PageViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return bitmaps.size();
        }

        static class PageViewHolder extends RecyclerView.ViewHolder {
            PhotoView imageView;

            PageViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.pageImage);
            }
        }
    }
    private ProgressDialog uploadDialog;
    /**
     * 0 means the current image came from the camera and 1 means it came from the gallery.
     * pickImage sets it, and uploadToS3 uses it to decide which folder holds fileName.
     */
    int captureMode;
    private boolean isFormLoaded;
    private MerFormHelper merFormHelper;
    RecyclerView questionRecyclerView;
    private RecyclerView attachmentRecyclerView;
    private List<DataValue> filteredDataValues;
    private List<Value> optionValues;
    private List<Value> selectedOptionValues;
    private List<Value> savedOptionValues;
    ArrayList<String> uploadedFileUrls;


    /**
     * Reads the "_size" column of the picked Uri and integer-divides it by 1,048,576. For example,
     * 31,457,279 bytes gives 29, so the callers compare whole megabytes. Any exception, such as a
     * null cursor or a missing column, is reported, shows a toast posted to the UI thread, and
     * returns 0.
     */
    private long getFileSizeInMb(Uri uri) {
        try {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            int sizeIndex = cursor.getColumnIndex("_size");
            cursor.moveToFirst();
            long size = cursor.getLong(sizeIndex);
            cursor.close();
            return size / 1048576L;
        } catch (Exception e) {
            AppUtils.reportException(e);
            runOnUiThread(() -> Toast.makeText(activity, "Can't able to calculate file size", Toast.LENGTH_SHORT).show());
            return 0L;
        }
    }

    /**
     * Counts the pages of the picked PDF through PdfFile, reading from the Uri's file descriptor.
     * An IOException is reported and gives 0. The document and descriptor are closed in finally
     * even when loading fails.
     */
    private int getPdfPageCount(Uri uri) {
        PdfFile document = null;
        int pageCount = 0;
        ParcelFileDescriptor descriptor = null;
        try {
            descriptor = getContentResolver().openFileDescriptor(uri, "r");
            if (descriptor != null) {
                document = PdfFile.loadFromStream(new FileInputStream(descriptor.getFileDescriptor()));
                pageCount = document.getPageCount();
            }
        } catch (IOException e) {
            AppUtils.reportException(e);
        } finally {
            try {
                if (document != null) {
                    document.close();
                }
                if (descriptor != null) {
                    descriptor.close();
                }
            } catch (IOException e) {
                AppUtils.reportException(e);
            }
        }
        return pageCount;
    }

    /**
     * Builds the name-to-InputType table used by getQueIndex. For example, "numberDecimal" is
     * TYPE_CLASS_NUMBER (2) OR TYPE_NUMBER_FLAG_DECIMAL (8192), which is 8194. The
     * "textAutoComplete", "textAutoCorrect", "textCap…", "textMultiLine" and "textNoSuggestions"
     * entries carry only flag bits, with no class bits.
     */
    private void initInputTypes() {
        inputTypeOptions = new ArrayList<>();
        inputTypeOptions.add(new FileRecord("date", InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE));
        inputTypeOptions.add(new FileRecord("datetime", InputType.TYPE_CLASS_DATETIME));
        inputTypeOptions.add(new FileRecord("none", InputType.TYPE_NULL));
        inputTypeOptions.add(new FileRecord("number", InputType.TYPE_CLASS_NUMBER));
        inputTypeOptions.add(new FileRecord("numberDecimal", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL));
        inputTypeOptions.add(new FileRecord("numberPassword", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD));
        inputTypeOptions.add(new FileRecord("numberSigned", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED));
        inputTypeOptions.add(new FileRecord("phone", InputType.TYPE_CLASS_PHONE));
        inputTypeOptions.add(new FileRecord("text", InputType.TYPE_CLASS_TEXT));
        inputTypeOptions.add(new FileRecord("textAutoComplete", InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE));
        inputTypeOptions.add(new FileRecord("textAutoCorrect", InputType.TYPE_TEXT_FLAG_AUTO_CORRECT));
        inputTypeOptions.add(new FileRecord("textCapCharacters", InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS));
        inputTypeOptions.add(new FileRecord("textCapSentences", InputType.TYPE_TEXT_FLAG_CAP_SENTENCES));
        inputTypeOptions.add(new FileRecord("textCapWords", InputType.TYPE_TEXT_FLAG_CAP_WORDS));
        inputTypeOptions.add(new FileRecord("textEmailAddress", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS));
        inputTypeOptions.add(new FileRecord("textEmailSubject", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_SUBJECT));
        inputTypeOptions.add(new FileRecord("textFilter", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_FILTER));
        inputTypeOptions.add(new FileRecord("textLongMessage", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE));
        inputTypeOptions.add(new FileRecord("textMultiLine", InputType.TYPE_TEXT_FLAG_MULTI_LINE));
        inputTypeOptions.add(new FileRecord("textNoSuggestions", InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS));
        inputTypeOptions.add(new FileRecord("textPassword", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
        inputTypeOptions.add(new FileRecord("textPersonName", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME));
        inputTypeOptions.add(new FileRecord("textPhonetic", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PHONETIC));
        inputTypeOptions.add(new FileRecord("textPostalAddress", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS));
        inputTypeOptions.add(new FileRecord("textShortMessage", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE));
        inputTypeOptions.add(new FileRecord("textUri", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI));
        inputTypeOptions.add(new FileRecord("textVisiblePassword", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD));
        inputTypeOptions.add(new FileRecord("textWebEditText", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT));
        inputTypeOptions.add(new FileRecord("textWebEmailAddress", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS));
        inputTypeOptions.add(new FileRecord("textWebPassword", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD));
        inputTypeOptions.add(new FileRecord("time", InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_TIME));

    }

    /**
     * Dismisses the save dialog and shows the server message. A true status also closes the
     * screen; a false status leaves the form open for another try.
     */
    private void handleSaveResponse(MerSaveResponse merSaveResponse) {
        AppUtils.dismissDialogSafely(activity, progressDialog);

        if (!merSaveResponse.getStatus()) {
            ToastUtils.showToastMessage(activity, merSaveResponse.getMessage(), Toast.LENGTH_LONG);
            return;
        }
        ToastUtils.showToastMessage(activity, merSaveResponse.getMessage(), Toast.LENGTH_LONG);

        finish();
    }

    /**
     * Shows the Volley error text and leaves the screen open so the save can be retried.
     */
    private void handleSaveError(VolleyError volleyError) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(volleyError), Toast.LENGTH_SHORT);
    }

    /**
     * Replaces the cached credentials only when the response status is true. A failed response
     * leaves any earlier credentials in place.
     */
    private static void storeCredentials(AmazonCredResponse amazonCredResponse) {
        if (amazonCredResponse.isStatus()) {
            amazonCredentials = amazonCredResponse.getData();
        }
    }

    private static void handleCredentialsError(VolleyError volleyError) {

    }

    private String compPolicyKey;
    String channelTimeText = "";

    /**
     * Handles the form response. A false status only dismisses the dialog. With a non-empty
     * question list it stores the questions, parses the policy id, records the visit start time
     * once, and sizes and fills the list. Any exception thrown inside is reported, and the steps
     * after it are skipped.
     */
    private void handleInsuranceResponse(MerInsuranceResponse merInsuranceResponse) {

        if (merInsuranceResponse == null) {
            return;
        }
        if (!merInsuranceResponse.getStatus()) {
            AppUtils.dismissDialogSafely(activity, progressDialog);
            return;
        }
        try {
            if (merInsuranceResponse.getData() != null && merInsuranceResponse.getData().getQueList() != null && merInsuranceResponse.getData().getQueList().size() > 0) {
                questions = merInsuranceResponse.getData().getQueList();


                if (merInsuranceResponse.getData().getCompPolicyId() != null && merInsuranceResponse.getData().getCompPolicyId().length() > 0) {
                    // A non-numeric policy id throws into the catch below, which reports it. The
                    // rest of this method then does not run.
                    compPolicyId = Integer.valueOf(merInsuranceResponse.getData().getCompPolicyId());

                    if (PreferenceHelper.getMerInTime(activity) != null) {
                        PreferenceHelper.getMerInTime(activity).length();
                    }
                }

                // Records the start time only once, as "HH:mm" plus ":00"; for example, 09:05
                // becomes "09:05:00". It is stored in preferences, so reopening the form keeps the
                // first value. The collectors send it for the in_time question.
                if (PreferenceHelper.getMerInTime(activity).isEmpty()) {
                    SimpleDateFormat SDF = new SimpleDateFormat("HH:mm", Locale.getDefault());
                    String current_time = SDF.format(new Date());
                    PreferenceHelper.setMerInTime(activity, current_time + ":00");
                }

                channelUser = merInsuranceResponse.getData().getChannelUser();

                // A channel user equal to "2748", ignoring case, is sized by setupQuestionList.
                // Any other value is sized by setupMaxQuestionList. A null channel user throws
                // into the catch below.
                if (merInsuranceResponse.getData().getChannelUser().equalsIgnoreCase("2748")) {
                    setupQuestionList(questions);
                } else {
                    setupMaxQuestionList(questions);
                }
                AppUtils.dismissDialogSafely(activity, progressDialog);
            }
        } catch (Exception exception) {
            AppUtils.reportException(exception);
        }
    }

    private static void handleInsuranceError(VolleyError volleyError) {
    }

    private static void closeDialogOnClick(Dialog dialog, View view) {
        dialog.dismiss();
    }

    private static void closeDialogOnCancel(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Swaps the progress views for the page list once every page runnable has run.
     */
    private static void showPdfPages(ProgressBar progressBar, TextView textView, RecyclerView recyclerView) {
        progressBar.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the spinner but leaves the text view visible so it can show the failure message.
     */
    private static void showPdfError(ProgressBar progressBar, TextView textView) {
        progressBar.setVisibility(View.GONE);
        textView.setText("Failed to load PDF");
    }

    /**
     * Records a copied PDF under currentKey, skipping a path already present. It ends with
     * currentDocuments pointing at the map's list. The AsyncTask in onActivityResult calls it on a
     * background thread, and onPostExecute reads the result on the main thread.
     */
    private void addPdfFile(File newFile) {
        currentFilePath = newFile.getAbsolutePath();
        Logger.d(TAG, "addPrescription() : ");
        if (newFile.exists()) {
            if (documentListsByName != null)
                currentDocuments = documentListsByName.get(currentKey);
            if (currentDocuments == null) {
                currentDocuments = new ArrayList<>();
                currentDocuments.add(newFile.getAbsolutePath());
                documentListsByName.put(currentKey, currentDocuments);
            } else {
                if (!currentDocuments.contains(newFile.getAbsolutePath())) {
                    currentDocuments.add(newFile.getAbsolutePath());
                }
                documentListsByName.put(currentKey, currentDocuments);
            }
            Logger.d(TAG, "addPrescription() newFile.exists(): " + currentDocuments.size());
        }
        currentDocuments = documentListsByName.get(currentKey);
    }

    /**
     * Loads the PDF with PdfFile, renders each page with PdfPageRenderer, and posts every finished
     * page to the UI thread in turn. The document is closed by try-with-resources after the last
     * page; the queued runnables touch only the bitmaps. Any exception shows "Failed to load PDF".
     */
    private void renderPdfPages(File newFile, List bitmapList, PageAdapter pageAdapter, ProgressBar progressBar, TextView textView, RecyclerView recyclerView) {
        try (PdfFile document = PdfFile.load(newFile)) {
            PdfPageRenderer renderer = new PdfPageRenderer(document);

            int pageCount = document.getPageCount();

            for (int i = 0; i < pageCount; i++) {
                // Each page is appended to the adapter's own list on the UI thread just before its
                // insertion is notified, so position i already exists when the adapter is notified.
                Bitmap page = renderer.renderImage(i, 150.0F);
                // The lambda needs an effectively final copy of the loop index.
                int index = i;
                runOnUiThread(() -> {
                    bitmapList.add(page);
                    notifyPageInserted(pageAdapter, index);
                });
            }

            // runOnUiThread from a background thread posts to the main queue in order, so this
            // runs after every page insertion queued above.
            runOnUiThread(() -> showPdfPages(progressBar, textView, recyclerView));

        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(() -> showPdfError(progressBar, textView));
        }
    }

    /**
     * Decodes the captured image with CameraImageHelper.decodeRotatedFile and rewrites it as a
     * JPEG at quality 40 under the same fileName through saveBitmapToFile. A missing file is
     * skipped.
     */
    private void saveCompressedImage(String path) {

        File picture = new File(path);
        if (picture.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap bitmap = CameraImageHelper.decodeRotatedFile(path);
            saveBitmapToFile(bitmap, fileName);
        }
    }

    private static void closeDialogOnTap(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Registers a camera image under attachmentKey, ignoring duplicates, then refreshes the
     * thumbnails and starts uploadToS3 when the key's list is non-empty. uploadToS3 picks its file
     * from fileName and captureMode, not from imagePath.
     */
    private void addImagePath(String imagePath) {

        Logger.d(TAG, "addPrescription() : ");
        if (imagePath != null) {
            File newFile = new File(imagePath);
            if (newFile.exists()) {
                if (attachmentsByType != null)
                    imagePaths = attachmentsByType.get(attachmentKey);
                if (imagePaths == null) {
                    imagePaths = new ArrayList<>();
                    imagePaths.add(newFile.getAbsolutePath());
                    attachmentsByType.put(attachmentKey, imagePaths);
                } else {
                    if (!imagePaths.contains(newFile.getAbsolutePath())) {
                        imagePaths.add(newFile.getAbsolutePath());
                    }
                    attachmentsByType.put(attachmentKey, imagePaths);
                }
                Logger.d(TAG, "addPrescription() newFile.exists(): " + imagePaths.size());
            }
        }
        // Reads the list back from the map. With a null imagePath and no earlier entry it stays
        // null, so no upload starts.
        imagePaths = attachmentsByType.get(attachmentKey);
        if (imagePaths != null && !imagePaths.isEmpty()) {
            setupFormRecycler();
            AppUtils.showDialogSafely(activity, progressDialog);
            uploadToS3(activity);
        }
    }

    /**
     * Tells the adapter about the row just added to its list.
     */
    private static void notifyPageInserted(PageAdapter prescriptionAdapter, int i) {
        prescriptionAdapter.notifyItemInserted(i);
    }

    /**
     * Gallery counterpart of addImagePath. It registers the imported copy under attachmentKey and
     * starts an upload when the key has at least one path.
     */
    private void addFileAndCheck(File newFile) {
        Logger.d(TAG, "addPrescription() : ");
        Logger.d("newFile", "newFile : " + newFile.getAbsolutePath());
        if (newFile.exists()) {
            if (attachmentsByType != null)
                imagePaths = attachmentsByType.get(attachmentKey);
            if (imagePaths == null) {
                imagePaths = new ArrayList<>();
                imagePaths.add(newFile.getAbsolutePath());
                attachmentsByType.put(attachmentKey, imagePaths);
            } else {
                if (!imagePaths.contains(newFile.getAbsolutePath())) {
                    imagePaths.add(newFile.getAbsolutePath());
                }
                attachmentsByType.put(attachmentKey, imagePaths);
            }
            Logger.d(TAG, "addPrescription() newFile.exists(): " + imagePaths.size());
        }

        imagePaths = attachmentsByType.get(attachmentKey);
        if (imagePaths.size() > 0) {
            setupFormRecycler();
            AppUtils.showDialogSafely(activity, progressDialog);
            uploadToS3(activity);
        }

    }

    /**
     * Deletes any file of the same name under AppConstants.picturePath, then writes the bitmap as
     * a JPEG at quality 40 to a "picture" subfolder of the app's external Pictures folder.
     * Exceptions are printed, and the destination path is still returned.
     */
    public static File saveBitmapToFile(Bitmap bitmap, String fileName) {
        File file1 = new File(AppConstants.picturePath, fileName);
        File file = new File(file1.getAbsolutePath());
        if (file.exists()) {
            AppUtils.deleteFile(file);
        }

        File destination = null;
        try {
            File storageDir = new File(
                    PhleboApplication.Companion.getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "picture");
            destination = new File(storageDir.getPath() + File.separator + fileName);
            destination.createNewFile();

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Quality 40 on the 0–100 scale trades detail for a smaller upload.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bos);
            byte[] bitmapdata = bos.toByteArray();
            FileOutputStream fos = new FileOutputStream(destination);
            fos.write(bitmapdata);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return destination;
    }

    /**
     * Opens a full-screen dialog listing the child questions of a radio answer. Closing it
     * restores the group's options from the activity's list. Saving runs validateRequired, then
     * validateReadings, then collects answers into formData and dismisses. The dialog cannot be
     * dismissed by the back button or an outside tap.
     */
    private void showQuestionDialog(String title, int index, List<Que> questions, RadioGroup radioGroup) {
        Dialog questionDialog = new Dialog(activity);
        questionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        questionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        questionDialog.setContentView(R.layout.mer_dialog_popup);
        if (questionDialog.getWindow() != null) {
            questionDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        // The setCanceledOnTouchOutside(false) call just before show replaces this setting.
        questionDialog.setCanceledOnTouchOutside(true);

        TextView tvHeader = questionDialog.findViewById(R.id.id_dialog_box_hdr);
        CustomTextView closeIc = questionDialog.findViewById(R.id.id_dialog_close_ic);
        TextView btnSave = questionDialog.findViewById(R.id.btnSave);

        RecyclerView rvQuestionList = questionDialog.findViewById(R.id.rvQuestionList);

        tvHeader.setText(title);

        closeIc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // removeAllViews is needed because bindRadioOptions only adds buttons; without it
                // the options would appear twice.
                radioGroup.removeAllViews();
                // Restores the options of the activity's question list, not the dialog's
                bindRadioOptions(radioGroup, AddPatientMerFormActivity.this.questions.get(index).getOptionData(), activity, AddPatientMerFormActivity.this.questions.get(index).getIsEditable());
                questionDialog.dismiss();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // Both checks must return 0 before answers are collected. A non-zero reading
                    // result other than 4 shows the invalid-data toast.
                    if (validateRequired(rvQuestionList, questions) == 0) {
                        if (validateReadings(rvQuestionList, questions) == 0) {
                            collectFormValues(rvQuestionList, questions);
                            Toast.makeText(activity, "Data Saved Successfully", Toast.LENGTH_SHORT).show();
                            questionDialog.dismiss();
                        } else if (validateReadings(rvQuestionList, questions) != 4) {
                            Toast.makeText(activity, "Please enter valid data", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(activity, "Please fill all mandatory fields", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        questionDialog.setCanceledOnTouchOutside(false);
        questionDialog.setCancelable(false);
        questionDialog.show();
        // The adapter is attached after show, so the rows exist only after layout. The validators
        // count attached children, so they see the rows only after that pass.
        setupQuestionRecycler(questions, rvQuestionList);
    }

    /**
     * Splits the comma-separated keys and returns 0 when at least max entries exist, otherwise
     * max. For example, "a,b" with max 3 returns 3, which the callers treat as too few; with max 2
     * it returns 0. Trailing empty entries are dropped by split.
     */
    private int validateItemCount(String fileUrls, int max) {
        if (fileUrls.split(",").length >= max) return 0;
        return max;
    }

    /**
     * Uploads the image named by fileName, fetching credentials first when none are cached. The
     * object key goes into fileUrlsField on first attempts only. Errors trigger a credential
     * refresh and retry, up to three attempts in total, counted through imageUploadAttempts.
     */
    private void uploadToS3(Activity activity) {
        // Shown before the credential check, so the dialog covers the wait for fresh credentials
        // too.
        AppUtils.showDialogSafely(activity, progressDialog);
        if (amazonCredentials == null) {
            refreshCredentialsThen(() -> uploadToS3(activity), () -> stopUpload(activity, progressDialog));
            return;
        }
        BasicSessionCredentials credentials = new BasicSessionCredentials(amazonCredentials.getCreds().getAccessKeyId(), amazonCredentials.getCreds().getSecretAccessKey(), amazonCredentials.getCreds().getSessionToken());
        Logger.d("AmazonCred", "UPLOAD - - bytesCurrent: " + amazonCredentials.getAwsRegion());
        AmazonS3Client s3Client = new AmazonS3Client(credentials);
        Security.setProperty("networkaddress.cache.ttl", "60");
        s3Client.setRegion(Region.getRegion(amazonCredentials.getAwsRegion()));
        s3Client.setEndpoint(AppPreferences.getInstance().getStorageEndpoint(this, "https://s3-" + amazonCredentials.getAwsRegion() + ".amazonaws.com/"));
        TransferUtility transferUtility = TransferUtility.builder()
                .defaultBucket(amazonCredentials.getS3LambdaInvocationBucket())
                .context(this.activity)
                .s3Client(s3Client)
                .build();


        Logger.d("S3UrlImage", "S3Url: " + "https://s3-" + amazonCredentials.getAwsRegion() + ".amazonaws.com/");
        Logger.d("transferUtility", "transferUtility: " + transferUtility);
        Logger.d("Bucket", "Bucket: " + amazonCredentials.getS3LambdaInvocationBucket());
        File file = null;
        try {
            // Camera images (mode 0) are read from AppConstants.picturePath. Gallery imports (mode
            // 1) are read from the app's Pictures folder, where importPhotoFile copied them. Any
            // other mode leaves file null.
            if (captureMode == 0) {
                File file1 = new File(AppConstants.picturePath, fileName);
                file = new File(file1.getAbsolutePath());
            } else if (captureMode == 1) {
                file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String objectKey = "";
        // The object key is recorded in fileUrlsField only while pendingCount is 0. onError raises
        // it to 1 before calling this method again, so that second call uploads under the same key
        // without appending it a second time. The first two branches differ only in captureMode.
        if (amazonCredentials.getDir_path() != null && !amazonCredentials.getDir_path().isEmpty() && pendingCount == 0 && captureMode == 0) {
            objectKey = amazonCredentials.getDir_path() + "/" + file.getName();
            if (fileUrlsField.getText().toString() != null && fileUrlsField.getText().toString().length() > 0) {
                fileUrlsField.setText(fileUrlsField.getText().toString() + "," + objectKey);
            } else if (pendingCount == 0) {
                fileUrlsField.setText(objectKey);
            }

        } else if (amazonCredentials.getDir_path() != null && !amazonCredentials.getDir_path().isEmpty() && pendingCount == 0 && captureMode == 1) {
            objectKey = amazonCredentials.getDir_path() + "/" + file.getName();
            if (fileUrlsField.getText().toString() != null && fileUrlsField.getText().toString().length() > 0) {
                fileUrlsField.setText(fileUrlsField.getText().toString() + "," + objectKey);
            } else if (pendingCount == 0) {
                fileUrlsField.setText(objectKey);
            }
        } else if (pendingCount == 1) {
            objectKey = amazonCredentials.getDir_path() + "/" + file.getName();
        }

        Logger.d("zvzsvImage", "fileSavedUrl : " + objectKey);
        Logger.d("zvzsv", "fileSavedUrl file.getName() : " + file.getName());
        Logger.d("zvzsv", "fileSavedUrl file.getParent() : " + file.getParent());
        Logger.d("zvzsv", "fileSavedUrl file.getPath() : " + file.getPath());

        // Uploads to the bucket from the credentials under key objectKey with a private ACL. The local
        // file comes from fileName and captureMode, not from any path a caller passed in.
        TransferObserver observer = transferUtility.upload(amazonCredentials.getS3LambdaInvocationBucket(), objectKey, file, CannedAccessControlList.Private);
        Logger.d("Uploadserver", "Uploadserver: " + observer);

        observer.setTransferListener(new TransferListener() {
            // Initialised when the listener is created. Tracing it: the first upload has 1; an
            // error sets the counter to 1 and retries with 2; a second error retries with 3; a
            // third error fails 3 < 3 and stops. That makes three uploads at most.
            int attempts = imageUploadAttempts + 1;
            final int maxAttempts = 3;

            @Override
            public void onError(int uploadId, Exception ex) {
                // Refreshes the credentials and retries the upload until maxAttempts is reached
                if (attempts < maxAttempts) {
                    imageUploadAttempts = attempts;
                    refreshCredentialsThen(() -> {
                        pendingCount = 1;
                        uploadToS3(activity);
                        pendingCount = 0;
                    }, () -> {
                        imageUploadAttempts = 0;
                        stopUpload(activity, progressDialog);
                    });
                } else {
                    imageUploadAttempts = 0;
                    stopUpload(activity, progressDialog);
                }

                Logger.d("zvzsv", "onError - - ID: " + uploadId + ", Exception = " + ex.getMessage());
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                Logger.d("zvzsv", "UPLOAD - - bytesCurrent: " + bytesCurrent + ", percent bytesTotal = " + bytesTotal + " done : " + (int) (Double.longBitsToDouble(bytesCurrent) / Double.longBitsToDouble(bytesTotal) * 100.0));
            }

            @Override
            public void onStateChanged(int id, TransferState state) {
                // Completion resets the counter, so the next image starts again at one attempt.
                if (state == TransferState.COMPLETED) {
                    AppUtils.dismissDialogSafely(activity, progressDialog);
                    ToastUtils.showToastMessage(AddPatientMerFormActivity.this.activity, "Image Uploaded", Toast.LENGTH_SHORT);
                    imageUploadAttempts = 0;
                    Logger.d("zvzsv", "COMPLETED - - ID: " + id + "State" + state);
                }

            }
        });
    }

    /**
     * Walks formData backwards, so removing an entry does not shift the entries still to be
     * checked. Only datums whose parent id equals parentQueId are removed; datums without a parent
     * id are kept.
     */
    public void clearDependentForms(int parentQueId) {
        if (formData != null && formData.size() > 0) {
            for (int i = formData.size() - 1; i >= 0; i--) {
                if (formData.get(i).getParentQueID() != null && formData.get(i).getParentQueID() == parentQueId) {
                    formData.remove(i);
                }
            }
        }
    }
    String firstHeight = "", detailText = "";

    // Reads the answers of the top-level questions from the list rows into the form data.
    @SuppressLint("ResourceType")
    public void collectFormValues() {

        // getChildCount counts only attached rows. Each row pos is paired with questions.get(pos),
        // so the pairing holds only while rows are attached in adapter order from position 0.
        for (int pos = 0; pos < questionList.getChildCount(); pos++) {

            View view = questionList.getChildAt(pos);

            // && binds before ||. This branch therefore takes top-level text questions and time
            // questions at any level.
            if (Integer.valueOf(questions.get(pos).getParentQuestionId()).equals(0) && questions.get(pos).getQuestionType().equalsIgnoreCase("text")
                    || questions.get(pos).getQuestionType().equalsIgnoreCase("time")) {
                EditText editText = (EditText) view.findViewById(R.id.et_EditText);
                // Both checks test the same thing: only non-empty text produces a datum.
                if (!editText.getText().toString().isEmpty() && editText.getText().toString().length() > 0) {
                    DataValue mDataValue = new DataValue();
                    mDataValue.setOptionType(questions.get(pos).getQuestionType());
                    mDataValue.setValue(editText.getText().toString());

                    MerFormDatum mMerFormDatum = new MerFormDatum();
                    mMerFormDatum.setQueId(Integer.valueOf(questions.get(pos).getQueId()));
                    mMerFormDatum.setUniqueName(questions.get(pos).getQueUniqueName());

                    addFormDatum(mDataValue, mMerFormDatum);
                }
            }
            // Date answers are passed through AppUtils.reverseDateOrder before being stored.
            if (Integer.valueOf(questions.get(pos).getParentQuestionId()).equals(0) && questions.get(pos).getQuestionType().equalsIgnoreCase("date")) {
                EditText editText = (EditText) view.findViewById(R.id.et_EditText);
                if (!editText.getText().toString().isEmpty() && editText.getText().toString().length() > 0) {
                    DataValue mDataValue = new DataValue();
                    mDataValue.setOptionType(questions.get(pos).getQuestionType());
                    mDataValue.setValue(AppUtils.reverseDateOrder(editText.getText().toString()));

                    MerFormDatum mMerFormDatum = new MerFormDatum();
                    mMerFormDatum.setQueId(Integer.valueOf(questions.get(pos).getQueId()));
                    mMerFormDatum.setUniqueName(questions.get(pos).getQueUniqueName());

                    addFormDatum(mDataValue, mMerFormDatum);
                }
            }
            if (Integer.valueOf(questions.get(pos).getParentQuestionId()).equals(0) && questions.get(pos).getQuestionType().equalsIgnoreCase("textarea")) {
                EditText editText = (EditText) view.findViewById(R.id.et_EditTextArea);
                if (!editText.getText().toString().isEmpty() && editText.getText().toString().length() > 0) {
                    DataValue mDataValue = new DataValue();
                    mDataValue.setOptionType(questions.get(pos).getQuestionType());
                    mDataValue.setValue(editText.getText().toString());

                    MerFormDatum mMerFormDatum = new MerFormDatum();
                    mMerFormDatum.setQueId(Integer.valueOf(questions.get(pos).getQueId()));
                    mMerFormDatum.setUniqueName(questions.get(pos).getQueUniqueName());

                    addFormDatum(mDataValue, mMerFormDatum);
                }
            }

            // Always adds an in_time datum, valued from the stored start time and left unset when
            // none is stored. A top-level time question named in_time with non-empty text also
            // gets a datum from the branch above.
            if (Integer.valueOf(questions.get(pos).getParentQuestionId()).equals(0) && questions.get(pos).getQuestionType().equalsIgnoreCase("time") && questions.get(pos).getQueUniqueName().contains("in_time")) {

                DataValue mDataValue = new DataValue();
                mDataValue.setOptionType(questions.get(pos).getQuestionType());

                if (!PreferenceHelper.getMerInTime(activity).isEmpty()) {
                    mDataValue.setValue(PreferenceHelper.getMerInTime(activity));
                }


                MerFormDatum mMerFormDatum = new MerFormDatum();
                mMerFormDatum.setQueId(Integer.valueOf(questions.get(pos).getQueId()));
                mMerFormDatum.setUniqueName(questions.get(pos).getQueUniqueName());

                addFormDatum(mDataValue, mMerFormDatum);

            }
            // Adds an out_time datum whose value is "" when a start time is stored and unset
            // otherwise. The field's own text is not read here.
            if (Integer.valueOf(questions.get(pos).getParentQuestionId()).equals(0) && questions.get(pos).getQuestionType().equalsIgnoreCase("time") && questions.get(pos).getQueUniqueName().contains("out_time")) {

                DataValue mDataValue = new DataValue();
                mDataValue.setOptionType(questions.get(pos).getQuestionType());

                if (!PreferenceHelper.getMerInTime(activity).isEmpty()) {
                    mDataValue.setValue("");
                }


                MerFormDatum mMerFormDatum = new MerFormDatum();
                mMerFormDatum.setQueId(Integer.valueOf(questions.get(pos).getQueId()));
                mMerFormDatum.setUniqueName(questions.get(pos).getQueUniqueName());

                addFormDatum(mDataValue, mMerFormDatum);

            }

            Logger.log("Image value", pos + questions.get(pos).getQueUniqueName());

            // Select answers come from EditTexts in the row holding the chosen option id and type.
            // A "text" option sends its id with an empty value. An "image" option sends one
            // DataValue per uploaded key.
            if (Integer.valueOf(questions.get(pos).getParentQuestionId()).equals(0) && questions.get(pos).getQuestionType().equalsIgnoreCase("select")) {
                EditText optionId = (EditText) view.findViewById(R.id.et_EditTextOptionID);
                EditText optionType = (EditText) view.findViewById(R.id.et_EditTextOptionType);
                EditText option = (EditText) view.findViewById(R.id.et_EditTextOption);
                EditText other = (EditText) view.findViewById(R.id.et_EditTextOther);
                Logger.log("CustomerValue", questions.get(pos).getQueUniqueName());
                EditText imageMandatory = (EditText) view.findViewById(R.id.et_EditTextImageMandatory);

                if (!optionId.getText().toString().isEmpty() && optionId.getText().toString().length() > 0 && optionType.getText().toString().equalsIgnoreCase("text")) {

                    Logger.log("OptionType", optionType.getText().toString());

                    DataValue mDataValue = new DataValue();
                    // The option id text must be numeric; otherwise Integer.valueOf throws and the
                    // submit listener's catch ends this pass.
                    mDataValue.setOptionId(Integer.valueOf(optionId.getText().toString()));
                    mDataValue.setOptionType(optionType.getText().toString());
                    mDataValue.setValue("");

                    MerFormDatum mMerFormDatum = new MerFormDatum();
                    mMerFormDatum.setQueId(Integer.valueOf(questions.get(pos).getQueId()));
                    mMerFormDatum.setUniqueName(questions.get(pos).getQueUniqueName());

                    addFormDatum(mDataValue, mMerFormDatum);
                } else if (!optionId.getText().toString().isEmpty() && optionId.getText().toString().length() > 0 && optionType.getText().toString().equalsIgnoreCase("image")) {

                    Logger.log("OptionType", optionType.getText().toString());

                    EditText etS3ImageData = (EditText) view.findViewById(R.id.etUploadS3ImageDate);
                    String[] image = {};
                    if (etS3ImageData.getText().toString() != null && etS3ImageData.getText().toString().length() > 0) {
                        // For example, "a/1.jpg,a/2.jpg" yields two keys and so two DataValues.
                        image = etS3ImageData.getText().toString().split(",");
                    }
                    // With an empty upload field the loop does not run, mMerFormDatum stays null,
                    // and nothing is added to formData. Otherwise only the last iteration's
                    // datum is added here. Each iteration's datum goes to addDataValue with the
                    // shared dataValues list.
                    MerFormDatum mMerFormDatum = null;
                    ArrayList<DataValue> dataValues = new ArrayList<>();
                    for (int i = 0; i < image.length; i++) {

                        DataValue mDataValue = new DataValue();
                        mDataValue.setOptionId(Integer.valueOf(optionId.getText().toString()));
                        mDataValue.setOptionType(optionType.getText().toString());
                        mDataValue.setValue(image[i]);

                        mMerFormDatum = new MerFormDatum();
                        mMerFormDatum.setQueId(Integer.valueOf(questions.get(pos).getQueId()));
                        mMerFormDatum.setUniqueName(questions.get(pos).getQueUniqueName());

                        addDataValue(dataValues, mDataValue, mMerFormDatum);

                    }
                    if (mMerFormDatum != null) formData.add(mMerFormDatum);
                }
            }
            // Records the checked button id, which bindRadioOptions set to the option id. Ids of 0
            // or below count as unanswered.
            if (Integer.valueOf(questions.get(pos).getParentQuestionId()).equals(0) && questions.get(pos).getQuestionType().equalsIgnoreCase("radio")) {
                RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.rg_RadioGroup);

                if (radioGroup.getCheckedRadioButtonId() > 0) {
                    DataValue mDataValue = new DataValue();
                    mDataValue.setOptionId(radioGroup.getCheckedRadioButtonId());
                    mDataValue.setOptionType("text");

                    MerFormDatum mMerFormDatum = new MerFormDatum();
                    mMerFormDatum.setQueId(Integer.valueOf(questions.get(pos).getQueId()));
                    mMerFormDatum.setUniqueName(questions.get(pos).getQueUniqueName());

                    addFormDatum(mDataValue, mMerFormDatum);

                }
            }
            // Each key in the row's upload field becomes one DataValue of type "image". Only the
            // last datum, which carries all the values, joins formData.
            if (Integer.valueOf(questions.get(pos).getParentQuestionId()).equals(0) && questions.get(pos).getQuestionType().equalsIgnoreCase("image")) {
                EditText optionId = (EditText) view.findViewById(R.id.et_EditTextOptionID);
                EditText etS3ImageData = (EditText) view.findViewById(R.id.etUploadS3ImageDate);
                String[] image = {};
                if (etS3ImageData.getText().toString() != null && etS3ImageData.getText().toString().length() > 0) {
                    image = etS3ImageData.getText().toString().split(",");
                }
                MerFormDatum mMerFormDatum = null;
                ArrayList<DataValue> dataValues = new ArrayList<>();
                for (int i = 0; i < image.length; i++) {

                    DataValue mDataValue = new DataValue();
                    mDataValue.setOptionType("image");
                    mDataValue.setValue(image[i]);

                    mMerFormDatum = new MerFormDatum();
                    mMerFormDatum.setQueId(Integer.valueOf(questions.get(pos).getQueId()));
                    mMerFormDatum.setUniqueName(questions.get(pos).getQueUniqueName());

                    addDataValue(dataValues, mDataValue, mMerFormDatum);

                }
                if (mMerFormDatum != null) formData.add(mMerFormDatum);
            }
            // The cm reading is taken when the unit spinner and cm spinner both have a choice;
            // otherwise the inch reading is taken when it has a choice. firstHeight is kept from
            // the first reading stored in a pass, while detailText takes the latest one.
            // fillCalculatedValue divides the two.
            if (Integer.valueOf(questions.get(pos).getParentQuestionId()).equals(0) && questions.get(pos).getQuestionType().equalsIgnoreCase("number_range")) {
                Spinner spinUnit = (Spinner) view.findViewById(R.id.spin_PossibleUnits);
                Spinner spinCm = (Spinner) view.findViewById(R.id.spin_Cm);
                Spinner spinInch = (Spinner) view.findViewById(R.id.spin_Inches);


                if (spinUnit.getSelectedItemPosition() > 0 && spinCm.getSelectedItemPosition() > 0) {
                    if (firstHeight.isEmpty()) {
                        firstHeight = spinCm.getSelectedItem().toString();
                    }

                    if (firstHeight.length() > 0) {
                        detailText = spinCm.getSelectedItem().toString();
                    }
                    DataValue mDataValue = new DataValue();
                    mDataValue.setOptionType("number_range");
                    // Maps spinner position p to cmOptions[p - 1]; for example, position 3 gives
                    // the third generated value.
                    mDataValue.setValue(getSpinnerSelection(spinCm, cmOptions));
                    mDataValue.setUnit("cm");


                    MerFormDatum mMerFormDatum = new MerFormDatum();
                    mMerFormDatum.setQueId(Integer.valueOf(questions.get(pos).getQueId()));
                    mMerFormDatum.setUniqueName(questions.get(pos).getQueUniqueName());

                    addFormDatum(mDataValue, mMerFormDatum);

                } else if (spinUnit.getSelectedItemPosition() > 0 && spinInch.getSelectedItemPosition() > 0) {
                    if (firstHeight.isEmpty()) {
                        firstHeight = spinInch.getSelectedItem().toString();
                        // Inch readings get a ".0" suffix when they have no decimal point.
                        // computeRatio treats a "." as the mark of inches, while cm values from
                        // populateCmSpinner are whole numbers without one.
                        if (!firstHeight.contains(".")) {
                            firstHeight = firstHeight + ".0";
                        }
                    }

                    if (firstHeight.length() > 0) {
                        detailText = spinInch.getSelectedItem().toString();
                        if (!detailText.contains(".")) {
                            detailText = detailText + ".0";
                        }
                    }

                    DataValue mDataValue = new DataValue();
                    mDataValue.setOptionType("number_range");
                    mDataValue.setValue(getSpinnerSelection(spinInch, inchOptions));
                    mDataValue.setUnit("inches");

                    MerFormDatum mMerFormDatum = new MerFormDatum();
                    mMerFormDatum.setQueId(Integer.valueOf(questions.get(pos).getQueId()));
                    mMerFormDatum.setUniqueName(questions.get(pos).getQueUniqueName());

                    addFormDatum(mDataValue, mMerFormDatum);

                }

            }

            // Blood-pressure answers hold up to three systolic/diastolic pairs. A pair is added
            // only when both halves are filled; a half-filled pair is skipped.
            if (Integer.valueOf(questions.get(pos).getParentQuestionId()).equals(0) && questions.get(pos).getQuestionType().equalsIgnoreCase("custom")) {

                EditText Systolic1 = (EditText) view.findViewById(R.id.et_Systolic1);
                EditText Dystolic1 = (EditText) view.findViewById(R.id.et_Dystolic1);

                EditText Systolic2 = (EditText) view.findViewById(R.id.et_Systolic2);
                EditText Dystolic2 = (EditText) view.findViewById(R.id.et_Dystolic2);


                EditText Systolic3 = (EditText) view.findViewById(R.id.et_Systolic3);
                EditText Dystolic3 = (EditText) view.findViewById(R.id.et_Dystolic3);

                // A fresh Value is made for each slot, so readings never share an object.
                for (int pos1 = 0; pos1 < 3; pos1++) {

                    Value mValue = new Value();

                    if (pos1 == 0 && !Systolic1.getText().toString().isEmpty() && !Dystolic1.getText().toString().isEmpty()) {

                        // Non-numeric entries throw here and end the pass in the submit listener's
                        // catch.
                        mValue.setSystolic(Integer.valueOf(Systolic1.getText().toString()));
                        mValue.setDiastolic(Integer.valueOf(Dystolic1.getText().toString()));

                        addValue(mValue);
                    }

                    if (pos1 == 1 && !Systolic2.getText().toString().isEmpty() && !Dystolic2.getText().toString().isEmpty()) {

                        mValue.setSystolic(Integer.valueOf(Systolic2.getText().toString()));
                        mValue.setDiastolic(Integer.valueOf(Dystolic2.getText().toString()));

                        addValue(mValue);
                    }

                    if (pos1 == 2 && !Systolic3.getText().toString().isEmpty() && !Dystolic3.getText().toString().isEmpty()) {
                        mValue.setSystolic(Integer.valueOf(Systolic3.getText().toString()));
                        mValue.setDiastolic(Integer.valueOf(Dystolic3.getText().toString()));

                        addValue(mValue);
                    }


                }
                // bloodPressureValues is never null after onCreate, so a datum is added even when
                // no pair was entered.
                if (bloodPressureValues != null) {
                    DataValue mDataValue = new DataValue();
                    mDataValue.setOptionType(questions.get(pos).getQuestionType());
                    mDataValue.setValuelist(bloodPressureValues);

                    MerFormDatum mMerFormDatum = new MerFormDatum();
                    mMerFormDatum.setQueId(Integer.valueOf(questions.get(pos).getQueId()));
                    mMerFormDatum.setUniqueName(questions.get(pos).getQueUniqueName());

                    attachDataValue(mDataValue, mMerFormDatum);

                }

            }


            // Each of the five pulse fields that has text becomes its own Value with only that one
            // property set.
            if (Integer.valueOf(questions.get(pos).getParentQuestionId()).equals(0) && questions.get(pos).getQuestionType().equalsIgnoreCase("custom_pulse")) {
                EditText et_Rate = (EditText) view.findViewById(R.id.et_Rate);
                EditText et_Rhythm = (EditText) view.findViewById(R.id.et_Rhythm);
                EditText et_Quality = (EditText) view.findViewById(R.id.et_Quality);
                EditText et_StateBloodVessels = (EditText) view.findViewById(R.id.et_StateBloodVessels);
                EditText et_CommonAnklePulse = (EditText) view.findViewById(R.id.et_CommonAnklePulse);
                for (int pos2 = 0; pos2 < 5; pos2++) {
                    Value mValue = new Value();

                    if (pos2 == 0 && !et_Rate.getText().toString().isEmpty()) {
                        mValue.setRate(et_Rate.getText().toString());
                        addExtraValue(mValue);
                    }
                    if (pos2 == 1 && !et_Rhythm.getText().toString().isEmpty()) {
                        mValue.setRhythm(et_Rhythm.getText().toString());
                        addExtraValue(mValue);
                    }
                    if (pos2 == 2 && !et_Quality.getText().toString().isEmpty()) {
                        mValue.setQuality(et_Quality.getText().toString());
                        addExtraValue(mValue);
                    }
                    if (pos2 == 3 && !et_StateBloodVessels.getText().toString().isEmpty()) {
                        mValue.setStateOfBloodVessels(et_StateBloodVessels.getText().toString());
                        addExtraValue(mValue);
                    }
                    if (pos2 == 4 && !et_CommonAnklePulse.getText().toString().isEmpty()) {
                        mValue.setCommentOnAnkle(et_CommonAnklePulse.getText().toString());
                        addExtraValue(mValue);
                    }

                }
                // pulseValues is never null after onCreate, so this datum is added even when every
                // pulse field is empty.
                if (pulseValues != null) {
                    DataValue mDataValue = new DataValue();
                    mDataValue.setOptionType(questions.get(pos).getQuestionType());
                    mDataValue.setValuelist(pulseValues);

                    MerFormDatum mMerFormDatum = new MerFormDatum();
                    mMerFormDatum.setQueId(Integer.valueOf(questions.get(pos).getQueId()));
                    mMerFormDatum.setUniqueName(questions.get(pos).getQueUniqueName());

                    attachDataValue(mDataValue, mMerFormDatum);
                }


            }

            // Sends the coordinates SessionManager holds for this device. The dialog overload
            // reads them from AppPreferences instead.
            if (Integer.valueOf(questions.get(pos).getParentQuestionId()).equals(0) && questions.get(pos).getQuestionType().equalsIgnoreCase("location")) {
                Value mValue = new Value();
                mValue.setLat(SessionManager.getInstance().getLatitude(activity));
                mValue.set_long(SessionManager.getInstance().getLongitude(activity));

                setSelectedValue(mValue);

                if (locationValues != null) {
                    DataValue mDataValue = new DataValue();
                    mDataValue.setOptionType(questions.get(pos).getQuestionType());
                    mDataValue.setValuelist(locationValues);

                    MerFormDatum mMerFormDatum = new MerFormDatum();
                    mMerFormDatum.setQueId(Integer.valueOf(questions.get(pos).getQueId()));
                    mMerFormDatum.setUniqueName(questions.get(pos).getQueUniqueName());

                    attachDataValue(mDataValue, mMerFormDatum);

                }

            }
            // Looks up the signature by question text. openSignatureDialog stores it under the
            // person name it was given, so that name must equal the question text for the value to
            // be found.
            if (Integer.valueOf(questions.get(pos).getParentQuestionId()).equals(0) && questions.get(pos).getQuestionType().equalsIgnoreCase("signature")) {
                DataValue mDataValue = new DataValue();
                mDataValue.setOptionType("signature");

                if (answerMap.get(questions.get(pos).getQuestion()) != null) {
                    mDataValue.setValue(answerMap.get(questions.get(pos).getQuestion()));
                }


                MerFormDatum mMerFormDatum = new MerFormDatum();
                mMerFormDatum.setQueId(Integer.valueOf(questions.get(pos).getQueId()));
                mMerFormDatum.setUniqueName(questions.get(pos).getQueUniqueName());

                addFormDatum(mDataValue, mMerFormDatum);
            }


            // Unlike the other branches there is no parent check, so child PDF questions in the
            // main list are collected too.
            if (questions.get(pos).getQuestionType().equalsIgnoreCase("pdf")) {
                EditText etS3PdfData = (EditText) view.findViewById(R.id.etUploadS3Document);
                String[] document = {};
                if (etS3PdfData.getText().toString() != null && etS3PdfData.getText().toString().length() > 0) {
                    document = etS3PdfData.getText().toString().split(",");
                }

                // Same rule as the image branches: an empty field leaves this null and adds
                // nothing, and only the last iteration's datum is added directly.
                MerFormDatum mMerFormDatum = null;
                ArrayList<DataValue> dataValues = new ArrayList<>();
                for (int i = 0; i < document.length; i++) {

                    DataValue mDataValue = new DataValue();
                    mDataValue.setOptionType("pdf");
                    mDataValue.setValue(document[i]);

                    mMerFormDatum = new MerFormDatum();
                    mMerFormDatum.setQueId(Integer.valueOf(questions.get(pos).getQueId()));
                    mMerFormDatum.setUniqueName(questions.get(pos).getQueUniqueName());

                    addDataValue(dataValues, mDataValue, mMerFormDatum);

                }
                if (mMerFormDatum != null) formData.add(mMerFormDatum);

            }
        }
    }

    /**
     * Clamps each bitmap to at most 1240 x 1754 px, handling each dimension separately. For
     * example, 2480 x 3508 becomes 1240 x 1754, while 2000 x 1000 becomes 1240 x 1000. Each page
     * has the size of its scaled image. The PDF is saved to Documents as pdfFileName + ".pdf";
     * null is returned on IOException.
     */
    public File saveBitmapsAsPdf(List<Bitmap> bitmaps, String pdfFileName) {
        PdfDocument document = null;
        try {
            document = new PdfDocument();

            for (Bitmap bitmap : bitmaps) {
                // Scale down oversized bitmaps
                int maxWidth = 1240;
                int maxHeight = 1754;
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();

                Bitmap scaledBitmap = Bitmap.createScaledBitmap(
                        bitmap,
                        Math.min(width, maxWidth),
                        Math.min(height, maxHeight),
                        true
                );

                // The page rectangle matches the scaled bitmap, so the image fills the page from
                // the origin.
                PdfPage page = new PdfPage(new PdfRectangle(scaledBitmap.getWidth(), scaledBitmap.getHeight()));
                document.addPage(page);

                // Compress the bitmap into a PDF image
                PdfImage pdImage = PdfImageFactory.createImage(document, scaledBitmap, 0.85f);

                PdfContentStream contentStream = new PdfContentStream(document, page);
                contentStream.drawImage(pdImage, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight());
                contentStream.close();

                // The scaled copy is freed as soon as its page is drawn, keeping at most one extra
                // bitmap alive at a time.
                scaledBitmap.recycle();
            }

            // Save PDF to Documents folder
            File pdfDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
            if (!pdfDir.exists()) pdfDir.mkdirs();
            // ".pdf" is appended here, so callers pass a name without that extension.
            File pdfFile = new File(pdfDir, pdfFileName + ".pdf");

            document.save(pdfFile);
            Log.d("PDFBOX", "Saved PDF: " + pdfFile.getAbsolutePath());

            return pdfFile;

        } catch (IOException e) {
            Log.e("PDFBOX", "Error writing PDF", e);
            return null;
        } finally {
            try {
                // The document is closed on both success and failure, and any error while closing
                // is ignored.
                if (document != null) document.close();
            } catch (IOException ignored) {}
        }
    }


    /**
     * Wraps showPdfViewer so an exception while building the dialog is only logged.
     */
    public void showPdf(String pdfUrl) {
        try {
            showPdfViewer(pdfUrl);

        } catch (Exception e) {
            Log.e("PDF_VIEW", "Error displaying PDF: " + e.getMessage());
        }
    }

    /**
     * Fetches credentials ahead of time and stores them if the status is true. Nothing waits for
     * the result; the upload methods fetch again if the cache is still empty.
     */
    public void requestAwsCredentials(Context context) {
        sendCredentialsRequest(
                response -> {
                    storeCredentials(response);
                },
                error -> {handleCredentialsError(error);}
        );
    }

    /**
     * Posts module name "mer_form" to the temporary-credentials endpoint. The request is built
     * with a null context and queued with addToRequestQueue. Callers supply both listeners.
     */
    private static void sendCredentialsRequest(Response.Listener<AmazonCredResponse> onResponse, Response.ErrorListener onError) {
        PhleboGeneralRequest p = new PhleboGeneralRequest();
        p.setModule_name("mer_form");
        RequestClass rc = new RequestClass();
        rc.setData(p);
        GenericRequest<AmazonCredResponse> request = new GenericRequest<>(
                null,
                Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Common_api/getAWSTemporaryCreds",
                AmazonCredResponse.class,
                rc,
                onResponse,
                onError
        );

        PhleboApplication.getVolleyQueue().addToRequestQueue(request);
    }

    /**
     * Requests fresh credentials and runs onReady once they are stored, or onFailure when the
     * request fails or returns none.
     */
    private void refreshCredentialsThen(Runnable onReady, Runnable onFailure) {
        // Runs onReady only after storing credentials from a response with a true status and
        // non-null data. Any other response, and any Volley error, runs onFailure instead.
        sendCredentialsRequest(
                response -> {
                    if (response != null && response.isStatus() && response.getData() != null) {
                        storeCredentials(response);
                        onReady.run();
                    } else {
                        onFailure.run();
                    }
                },
                error -> onFailure.run()
        );
    }

    /**
     * Shared ending for every failed upload path: dismisses the given dialog and shows "Upload
     * failed".
     */
    private void stopUpload(Activity hostActivity, ProgressDialog dialog) {
        AppUtils.dismissDialogSafely(hostActivity, dialog);
        ToastUtils.showToastMessage(hostActivity, "Upload failed", Toast.LENGTH_SHORT);
    }




    /**
     * Shows or hides headerContainer, the control that opens the signature screen.
     */
    public void setLoadingVisibility(int visibility) {
        headerContainer.setVisibility(visibility);
    }

    /**
     * Gives the list a fixed height of one mer_value dimension per question, with an odd count
     * rounded up to even. For example, 7 questions with a 120 px dimension give 8 x 120 = 960 px.
     * applyDimension with COMPLEX_UNIT_PX returns the pixel value unchanged.
     */
    public void setupQuestionList(List<Que> allQuestions) {
        if (allQuestions!=null && allQuestions.size()>0){
            LinearLayoutManager lLayout = new LinearLayoutManager(activity);
            questionList.setLayoutManager(lLayout);
            fileHelper = new QuestionAdapter3(activity, allQuestions);
            int count = allQuestions.size();
            if (count % 2 != 0) {//odd
                count = count + 1;
            }
            ViewGroup.LayoutParams params = questionList.getLayoutParams();
            Resources r = getResources();
            float px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.mer_value), r.getDisplayMetrics()));
            params.height = (int) px * count;
            questionList.setLayoutParams(params);
            questionList.setAdapter(fileHelper);
        }

    }

    /**
     * Sizes the list by mer_value_max per row with extra rows. Under 10 questions, an odd count
     * adds 10 and an even count adds 13; 10 or more adds 13. For example, 7 questions give 17
     * rows, 8 give 21 and 12 give 25.
     */
    public void setupMaxQuestionList(List<Que> allQuestions) {
        if (allQuestions!=null && allQuestions.size()>0){
            LinearLayoutManager lLayout = new LinearLayoutManager(activity);
            questionList.setLayoutManager(lLayout);
            fileHelper = new QuestionAdapter3(activity, allQuestions);
            int count = allQuestions.size();
            if (count < 10) {
                if (count % 2 != 0) {//odd
                    count = count + 10;
                }
                else{
                    count = count + 13;
                }
            }
            else if (count < 5) {
                if (count % 2 != 0) {//odd
                    count = count + 1;
                }
            }
            else{
                count = count + 13;
            }
            ViewGroup.LayoutParams params = questionList.getLayoutParams();
            Resources r = getResources();
            float px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.mer_value_max), r.getDisplayMetrics()));
            params.height = (int) px * count;
            questionList.setLayoutParams(params);
            questionList.setAdapter(fileHelper);
        }

    }
    @SuppressLint("ResourceType")
    public void collectFormValues(RecyclerView recyclerView, List<Que> allQuestions) {
        // Dialog variant of collectFormValues. It has no parent checks, and only the textarea
        // branch records a parent id, which clearDependentForms uses.
        int listItemCount = recyclerView.getChildCount();
        for (int i = 0; i < listItemCount; i++) {
            View view = recyclerView.getChildAt(i);
            if (allQuestions.get(i).getQuestionType().equalsIgnoreCase("text") || allQuestions.get(i).getQuestionType().equalsIgnoreCase("time")) {
                EditText et_EditText = (EditText) view.findViewById(R.id.et_EditText);
                if (!et_EditText.getText().toString().isEmpty() && et_EditText.getText().toString().length() > 0) {
                    DataValue dv = new DataValue();
                    dv.setOptionType(allQuestions.get(i).getQuestionType());
                    dv.setValue(et_EditText.getText().toString());
                    MerFormDatum formDatum = new MerFormDatum();
                    formDatum.setQueId(Integer.valueOf(allQuestions.get(i).getQueId()));
                    formDatum.setUniqueName(allQuestions.get(i).getQueUniqueName());
                    addFormDatum(dv, formDatum);
                }
            }
            if (allQuestions.get(i).getQuestionType().equalsIgnoreCase("date")) {
                EditText et_EditText = (EditText) view.findViewById(R.id.et_EditText);
                if (!et_EditText.getText().toString().isEmpty() && et_EditText.getText().toString().length() > 0) {
                    DataValue dv = new DataValue();
                    dv.setOptionType(allQuestions.get(i).getQuestionType());
                    dv.setValue(AppUtils.reverseDateOrder(et_EditText.getText().toString()));
                    MerFormDatum formDatum = new MerFormDatum();
                    formDatum.setQueId(Integer.valueOf(allQuestions.get(i).getQueId()));
                    formDatum.setUniqueName(allQuestions.get(i).getQueUniqueName());
                    addFormDatum(dv, formDatum);
                }
            }
            if (allQuestions.get(i).getQuestionType().equalsIgnoreCase("textarea")) {
                EditText et_EditTextArea = (EditText) view.findViewById(R.id.et_EditTextArea);
                if (!et_EditTextArea.getText().toString().isEmpty() && et_EditTextArea.getText().toString().length() > 0) {
                    DataValue dv = new DataValue();
                    dv.setOptionType(allQuestions.get(i).getQuestionType());
                    dv.setValue(et_EditTextArea.getText().toString());
                    MerFormDatum formDatum = new MerFormDatum();
                    formDatum.setQueId(Integer.valueOf(allQuestions.get(i).getQueId()));
                    formDatum.setParentQueID(Integer.valueOf(allQuestions.get(i).getParentQuestionId()));
                    formDatum.setUniqueName(allQuestions.get(i).getQueUniqueName());
                    addFormDatum(dv, formDatum);
                }
            }
            // The same in_time rule as the main collector: a datum is always added, valued from
            // the stored start time when one exists.
            if (allQuestions.get(i).getQuestionType().equalsIgnoreCase("time")){
                if (allQuestions.get(i).getQueUniqueName().contains("in_time")) {
                    DataValue dv = new DataValue();
                    dv.setOptionType(allQuestions.get(i).getQuestionType());
                    if(!PreferenceHelper.getMerInTime(activity).isEmpty())
                        dv.setValue(PreferenceHelper.getMerInTime(activity));
                    MerFormDatum formDatum = new MerFormDatum();
                    formDatum.setQueId(Integer.valueOf(allQuestions.get(i).getQueId()));
                    formDatum.setUniqueName(allQuestions.get(i).getQueUniqueName());
                    addFormDatum(dv, formDatum);
                }
            }
            if (allQuestions.get(i).getQuestionType().equalsIgnoreCase("time")){
                if (allQuestions.get(i).getQueUniqueName().contains("out_time")) {
                    DataValue dv = new DataValue();
                    dv.setOptionType(allQuestions.get(i).getQuestionType());
                    if(!PreferenceHelper.getMerInTime(activity).isEmpty())
                        dv.setValue("");
                    MerFormDatum formDatum = new MerFormDatum();
                    formDatum.setQueId(Integer.valueOf(allQuestions.get(i).getQueId()));
                    formDatum.setUniqueName(allQuestions.get(i).getQueUniqueName());
                    addFormDatum(dv, formDatum);
                }
            }
            Logger.log("Image value",i + allQuestions.get(i).getQueUniqueName());
            if (allQuestions.get(i).getQuestionType().equalsIgnoreCase("select")) {
                EditText et_EditTextOptionID = view.findViewById(R.id.et_EditTextOptionID);
                EditText et_EditTextOptionType = view.findViewById(R.id.et_EditTextOptionType);
                EditText et_EditTextOption = view.findViewById(R.id.et_EditTextOption);
                EditText et_EditTextOther = view.findViewById(R.id.et_EditTextOther);
                Logger.log("CustomerValue",allQuestions.get(i).getQueUniqueName());
                EditText et_EditTextImageMandatory = view.findViewById(R.id.et_EditTextImageMandatory);
                if (!et_EditTextOptionID.getText().toString().isEmpty() && et_EditTextOptionID.getText().toString().length() > 0 && et_EditTextOptionType.getText().toString().equalsIgnoreCase("text")) {
                    Logger.log("OptionType", et_EditTextOptionType.getText().toString());
                    DataValue dv = new DataValue();
                    dv.setOptionId(Integer.valueOf(et_EditTextOptionID.getText().toString()));
                    dv.setOptionType(et_EditTextOptionType.getText().toString());
                    dv.setValue("");
                    MerFormDatum formDatum = new MerFormDatum();
                    formDatum.setQueId(Integer.valueOf(allQuestions.get(i).getQueId()));
                    formDatum.setUniqueName(allQuestions.get(i).getQueUniqueName());
                    addFormDatum(dv, formDatum);
                }
                else if (!et_EditTextOptionID.getText().toString().isEmpty() && et_EditTextOptionID.getText().toString().length() > 0 && et_EditTextOptionType.getText().toString().equalsIgnoreCase("image")) {
                    Logger.log("OptionType", et_EditTextOptionType.getText().toString());
                    EditText uploadS3ImageDate =  view.findViewById(R.id.etUploadS3ImageDate);
                    String uploadS3ImageDateArr[] = new String[0];
                    if (uploadS3ImageDate.getText().toString() != null && uploadS3ImageDate.getText().toString().length() > 0) {
                        uploadS3ImageDateArr = uploadS3ImageDate.getText().toString().split(",");
                    }
                    ArrayList<DataValue> dataValueList =new ArrayList<>();
                    MerFormDatum formDatum = null;
                    for (int k = 0; k < uploadS3ImageDateArr.length; k++) {
                        DataValue dv = new DataValue();
                        dv.setOptionId(Integer.valueOf(et_EditTextOptionID.getText().toString()));
                        dv.setOptionType(et_EditTextOptionType.getText().toString());
                        dv.setValue(uploadS3ImageDateArr[k]);
                        formDatum = new MerFormDatum();
                        formDatum.setQueId(Integer.valueOf(allQuestions.get(i).getQueId()));
                        formDatum.setUniqueName(allQuestions.get(i).getQueUniqueName());
                        addDataValue(dataValueList, dv, formDatum);
                    }
                    // As in the main collector, only the last datum, which holds every key's
                    // value, is added to formData.
                    if (formDatum != null) formData.add(formDatum);
                }
            }
            if (allQuestions.get(i).getQuestionType().equalsIgnoreCase("radio")) {
                RadioGroup rg_RadioGroup = view.findViewById(R.id.rg_RadioGroup);
                if (rg_RadioGroup.getCheckedRadioButtonId() > 0) {
                    DataValue dv = new DataValue();
                    dv.setOptionId(rg_RadioGroup.getCheckedRadioButtonId());
                    dv.setOptionType("text");
                    MerFormDatum formDatum = new MerFormDatum();
                    formDatum.setQueId(Integer.valueOf(allQuestions.get(i).getQueId()));
                    formDatum.setUniqueName(allQuestions.get(i).getQueUniqueName());
                    addFormDatum(dv, formDatum);
                }
            }
            if (allQuestions.get(i).getQuestionType().equalsIgnoreCase("image")) {
                EditText et_EditTextOptionID = view.findViewById(R.id.et_EditTextOptionID);
                EditText uploadS3ImageDate = view.findViewById(R.id.etUploadS3ImageDate);
                String uploadS3ImageDateArr[] = new String[0];
                if (uploadS3ImageDate.getText().toString() != null && uploadS3ImageDate.getText().toString().length() > 0) {
                    uploadS3ImageDateArr = uploadS3ImageDate.getText().toString().split(",");
                }
                ArrayList<DataValue> dataValueList =new ArrayList<>();
                MerFormDatum formDatum = null;
                for (int k = 0; k < uploadS3ImageDateArr.length; k++) {
                    DataValue dv = new DataValue();
                    dv.setOptionType("image");
                    dv.setValue(uploadS3ImageDateArr[k]);
                    formDatum = new MerFormDatum();
                    formDatum.setQueId(Integer.valueOf(allQuestions.get(i).getQueId()));
                    formDatum.setUniqueName(allQuestions.get(i).getQueUniqueName());
                    addDataValue(dataValueList, dv, formDatum);
                }
                // As above, nothing is added when the upload field is empty.
                if (formDatum != null) formData.add(formDatum);
            }
            if (allQuestions.get(i).getQuestionType().equalsIgnoreCase("number_range")) {
                Spinner spin_PossibleUnits = (Spinner) view.findViewById(R.id.spin_PossibleUnits);
                Spinner spin_Cm = (Spinner) view.findViewById(R.id.spin_Cm);
                Spinner spin_Inches = (Spinner) view.findViewById(R.id.spin_Inches);
                // Same unit and precedence rules as the main collector. The firstHeight and
                // detailText fields are shared with it, so readings from the dialog and the main
                // list feed the same ratio.
                if (spin_PossibleUnits.getSelectedItemPosition() > 0 && spin_Cm.getSelectedItemPosition() > 0) {
                    if (firstHeight.isEmpty()) {
                        firstHeight = spin_Cm.getSelectedItem().toString();
                    }
                    if (firstHeight.length() > 0) {
                        detailText = spin_Cm.getSelectedItem().toString();
                    }
                    DataValue dv = new DataValue();
                    dv.setOptionType("number_range");
                    dv.setValue(getSpinnerSelection(spin_Cm, cmOptions));
                    dv.setUnit("cm");
                    MerFormDatum formDatum = new MerFormDatum();
                    formDatum.setQueId(Integer.valueOf(allQuestions.get(i).getQueId()));
                    formDatum.setUniqueName(allQuestions.get(i).getQueUniqueName());
                    addFormDatum(dv, formDatum);
                } else if (spin_PossibleUnits.getSelectedItemPosition() > 0 && spin_Inches.getSelectedItemPosition() > 0) {
                    if (firstHeight.isEmpty()) {
                        firstHeight = spin_Inches.getSelectedItem().toString();
                        if (!firstHeight.contains(".")) {
                            firstHeight += ".0";
                        }
                    }
                    if (firstHeight.length() > 0) {
                        detailText = spin_Inches.getSelectedItem().toString();
                        if (!detailText.contains(".")) {
                            detailText += ".0";
                        }
                    }
                    DataValue dv = new DataValue();
                    dv.setOptionType("number_range");
                    dv.setValue(getSpinnerSelection(spin_Inches, inchOptions));
                    dv.setUnit("inches");
                    MerFormDatum formDatum = new MerFormDatum();
                    formDatum.setQueId(Integer.valueOf(allQuestions.get(i).getQueId()));
                    formDatum.setUniqueName(allQuestions.get(i).getQueUniqueName());
                    addFormDatum(dv, formDatum);
                }
            }
            if (allQuestions.get(i).getQuestionType().equalsIgnoreCase("custom")) {
                EditText et_Systolic1 = (EditText) view.findViewById(R.id.et_Systolic1);
                EditText et_Dystolic1 = (EditText) view.findViewById(R.id.et_Dystolic1);
                EditText et_Systolic2 = (EditText) view.findViewById(R.id.et_Systolic2);
                EditText et_Dystolic2 = (EditText) view.findViewById(R.id.et_Dystolic2);
                EditText et_Systolic3 = (EditText) view.findViewById(R.id.et_Systolic3);
                EditText et_Dystolic3 = (EditText) view.findViewById(R.id.et_Dystolic3);
                for (int j = 0; j < 3; j++) {
                    Value value = new Value();
                    if (j == 0) {
                        if (!et_Systolic1.getText().toString().isEmpty() && !et_Dystolic1.getText().toString().isEmpty()) {
                            value.setSystolic(Integer.valueOf(et_Systolic1.getText().toString()));
                            value.setDiastolic(Integer.valueOf(et_Dystolic1.getText().toString()));
                            addValue(value);
                        }
                    }
                    if (j == 1) {
                        if (!et_Systolic2.getText().toString().isEmpty() && !et_Dystolic2.getText().toString().isEmpty()) {
                            value.setSystolic(Integer.valueOf(et_Systolic2.getText().toString()));
                            value.setDiastolic(Integer.valueOf(et_Dystolic2.getText().toString()));
                            addValue(value);
                        }
                    }
                    if (j == 2) {
                        if (!et_Systolic3.getText().toString().isEmpty() && !et_Dystolic3.getText().toString().isEmpty()) {
                            value.setSystolic(Integer.valueOf(et_Systolic3.getText().toString()));
                            value.setDiastolic(Integer.valueOf(et_Dystolic3.getText().toString()));
                            addValue(value);
                        }
                    }
                }
                // bloodPressureValues is never null after onCreate, so a datum is added even with
                // no readings. Readings from this dialog and the main list join the same list
                // until the next submit resets it.
                if (bloodPressureValues != null) {
                    DataValue dataValue = new DataValue();
                    dataValue.setOptionType(allQuestions.get(i).getQuestionType());
                    dataValue.setValuelist(bloodPressureValues);
                    MerFormDatum formDatum = new MerFormDatum();
                    formDatum.setQueId(Integer.valueOf(allQuestions.get(i).getQueId()));
                    formDatum.setUniqueName(allQuestions.get(i).getQueUniqueName());
                    attachDataValue(dataValue, formDatum);
                }
            }
            if (allQuestions.get(i).getQuestionType().equalsIgnoreCase("custom_pulse")) {
                EditText et_Rate = (EditText) view.findViewById(R.id.et_Rate);
                EditText et_Rhythm = (EditText) view.findViewById(R.id.et_Rhythm);
                EditText et_Quality = (EditText) view.findViewById(R.id.et_Quality);
                EditText et_StateBloodVessels = (EditText) view.findViewById(R.id.et_StateBloodVessels);
                EditText et_CommonAnklePulse = (EditText) view.findViewById(R.id.et_CommonAnklePulse);
                for (int j = 0; j < 5; j++) {
                    Value value = new Value();
                    if (j == 0) {
                        if (!et_Rate.getText().toString().isEmpty()) {
                            value.setRate(et_Rate.getText().toString());
                            addExtraValue(value);
                        }
                    }
                    if (j == 1) {
                        if (!et_Rhythm.getText().toString().isEmpty()) {
                            value.setRhythm(et_Rhythm.getText().toString());
                            addExtraValue(value);
                        }
                    }
                    if (j == 2) {
                        if (!et_Quality.getText().toString().isEmpty()) {
                            value.setQuality(et_Quality.getText().toString());
                            addExtraValue(value);
                        }
                    }
                    if (j == 3) {
                        if (!et_StateBloodVessels.getText().toString().isEmpty()) {
                            value.setStateOfBloodVessels(et_StateBloodVessels.getText().toString());
                            addExtraValue(value);
                        }
                    }
                    if (j == 4) {
                        if (!et_CommonAnklePulse.getText().toString().isEmpty()) {
                            value.setCommentOnAnkle(et_CommonAnklePulse.getText().toString());
                            addExtraValue(value);
                        }
                    }
                }
                if (pulseValues != null) {
                    DataValue dataValue = new DataValue();
                    dataValue.setOptionType(allQuestions.get(i).getQuestionType());
                    dataValue.setValuelist(pulseValues);
                    MerFormDatum formDatum = new MerFormDatum();
                    formDatum.setQueId(Integer.valueOf(allQuestions.get(i).getQueId()));
                    formDatum.setUniqueName(allQuestions.get(i).getQueUniqueName());
                    attachDataValue(dataValue, formDatum);
                }
            }
            if (allQuestions.get(i).getQuestionType().equalsIgnoreCase("location")) {
                Value value = new Value();
                // This variant takes the coordinates from AppPreferences, while the main collector
                // asks SessionManager.
                value.setLat(AppPreferences.getInstance().getCurrentLocationLat(activity));
                value.set_long(AppPreferences.getInstance().getCurrentLocationLong(activity));
                setSelectedValue(value);
                if (locationValues != null) {
                    DataValue dataValue = new DataValue();
                    dataValue.setOptionType(allQuestions.get(i).getQuestionType());
                    dataValue.setValuelist(locationValues);
                    MerFormDatum formDatum = new MerFormDatum();
                    formDatum.setQueId(Integer.valueOf(allQuestions.get(i).getQueId()));
                    formDatum.setUniqueName(allQuestions.get(i).getQueUniqueName());
                    attachDataValue(dataValue, formDatum);
                }
            }
        }
    }



    /**
     * Adds a "number_range" datum holding firstHeight / detailText, formatted "#.##". For example,
     * "32.0" and "40.0" are both inches, giving 81.28 / 101.6 = 0.8 and the value "0.8". The datum
     * takes the id of the last calculated_text question; with none, its ids stay unset.
     */
    public void fillCalculatedValue() {
        DataValue dataValue = new DataValue();
        dataValue.setOptionType("number_range");
        NumberFormat formatter = new DecimalFormat("#.##");
        double value = computeRatio(firstHeight, detailText);
        formatter.format(value);
        // DecimalFormat uses the default locale, so where the decimal separator is a comma the
        // value is written as "0,8".
        dataValue.setValue(String.valueOf(formatter.format(value)));
        MerFormDatum formDatum = new MerFormDatum();
        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i).getQuestionType().equalsIgnoreCase("calculated_text")) {
                formDatum.setQueId(Integer.valueOf(questions.get(i).getQueId()));
                formDatum.setUniqueName(questions.get(i).getQueUniqueName());
            }
        }
        addFormDatum(dataValue, formDatum);
    }

    /**
     * Shows the image at index i of the given list in a dialog; an index past the end does
     * nothing. Tapping the image or the close icon dismisses it. The passed list also replaces the
     * imagePaths field.
     */
    public void showImageDialog(int i, ArrayList<String> imgaePaths) {
        imagePaths= imgaePaths;
        if (imgaePaths.size() > i) {
            File file = new File(imagePaths.get(i));
            final Dialog dialog = new Dialog(activity);
            dialog.setCanceledOnTouchOutside(true);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_image_layout);
            ImageView imageView = dialog.findViewById(R.id.imageView);
            ImageView id_close_first =  dialog.findViewById(R.id.id_close_first);
            imageView.setOnClickListener(new ClickListenerWrapper(view -> {
                closeDialogOnClick(dialog, view);
            }));
            id_close_first.setOnClickListener(new ClickListenerWrapper(view -> {
                closeDialogOnCancel(dialog, view);
            }));
            // Loads the local file with the caching flags from RequestOptions and the dialog
            // disk-cache strategy.
            Glide.with(activity).load(file).apply(RequestOptions.skipMemoryCacheOf(true))
                    .apply(RequestOptions.diskCacheStrategyOf(CacheOptions.DIALOG_STRATEGY)).into(imageView);
            dialog.show();
        }
    }

    /**
     * Adds one entry per whole step from min to max inclusive, each the truncated int of step plus
     * increment. For example, min 100, max 102 and increment 0 give "100", "101", "102". The list
     * becomes cmOptions, so the spinner populated last is the one getSpinnerSelection reads.
     */
    public void populateCmSpinner(Spinner spinner, Cm cmRange) {
        ArrayList<String> options = new ArrayList<>();
        double increment = cmRange.getIncrementRange();
        double minRange = cmRange.getMinRange();
        for (double i = minRange; i <= cmRange.getMaxRange(); i += 1.0d) {
            options.add(Integer.valueOf((int) (i + increment)).toString());
        }
        cmOptions = options;
        setupSpinner(spinner, options, "select", activity);
    }

    /**
     * Increments whose printed form contains ".0", such as 1.0, take the whole-number path, like
     * populateCmSpinner. Other increments produce ten entries per whole step. For example, min 60,
     * max 60 and increment 0.1 give "60.1" through "60.9" and then "61", since "#.##" drops the
     * trailing zero.
     */
    public void populateInchSpinner(Spinner spinner, Inches inchRange) {
        ArrayList<String> options = new ArrayList<>();
        NumberFormat df = new DecimalFormat("#.##");
        double increment = inchRange.getIncrementRange();
        inchRange.getMinRange();
        double value = inchRange.getMinRange();
        if (String.valueOf(increment).contains(".0")) {
            for (double d = inchRange.getMinRange(); d <= inchRange.getMaxRange(); d += 1.0d) {
                options.add(Integer.valueOf((int) (d + increment)).toString());
            }
            inchOptions = options;
            setupSpinner(spinner, options, "select", activity);
            return;
        }
        for (double i = inchRange.getMinRange(); i <= inchRange.getMaxRange(); i += 1.0d) {
            double add = i + increment;
            int optionInStep = 0;
            while (optionInStep < 10) {
                if (optionInStep == 0) {
                    options.add(String.valueOf(df.format(add)));
                    value = add;
                } else {
                    // The value grows by the increment each time instead of being multiplied, so
                    // floating-point error accumulates; the "#.##" format hides it in the labels.
                    value += increment;
                    options.add(String.valueOf(df.format(value)));
                }
                optionInStep++;
            }
        }
        inchOptions = options;
        setupSpinner(spinner, options, "select", activity);
    }
    List<Que> selectedQuestions;
    private LinearLayout toolbarLayout;
    private QuestionAdapter3 questionAdapter;
    String policyName = "";
    private int galleryRequestCode = 3829;

    /**
     * Puts defaultOption at position 0 and the options after it, so the first real option sits at
     * position 1. getSpinnerSelection subtracts 1 for this reason. An empty list leaves only the
     * placeholder.
     */
    public void setupSpinner(Spinner spinner, List<String> options, String
            defaultOption, Activity activity) {

        String spinnerArray[] = new String[options.size() + 1];

        if (options.size() > 0) {
            int i = options.size();

            spinnerArray[0] = defaultOption;

            for (int j = 0; j < options.size(); j++) {
                spinnerArray[j + 1] = options.get(j);
            }

            ArrayAdapter adapter = new ArrayAdapter(activity, R.layout.simple_spinner_item_new_mer, spinnerArray);
            spinner.setAdapter(adapter);
        } else {

            spinnerArray[0] = defaultOption;

            ArrayAdapter adapter = new ArrayAdapter(activity, R.layout.simple_spinner_item_new_mer, spinnerArray);
            spinner.setAdapter(adapter);
        }
    }

    /**
     * Shows both selections in a toast only when neither spinner is on its placeholder.
     */
    public void showSpinnerSelection(Spinner spnTestName, Spinner spinner) {
        if (spnTestName.getSelectedItemPosition() > 0 && spinner.getSelectedItemPosition() > 0) {
            Toast.makeText(activity, "Spin 1 " + spnTestName.getSelectedItem() + "Spin 2 " + spinner.getSelectedItem(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns the InputType bits registered for a name, ignoring case, or 0 (TYPE_NULL) when none
     * matches. If a name appears twice, the last match wins. For example, "number" gives 2.
     */
    public int getQueIndex(String queId) {
        int count = 0;

        for (int i = 0; i < inputTypeOptions.size(); i++) {
            if (inputTypeOptions.get(i).name.equalsIgnoreCase(queId)) {
                count = inputTypeOptions.get(i).count;
            }
        }

        return count;
    }

    /**
     * Collects the questions whose ids appear in questionIds, in questionIds order, taking each
     * from questionAdapter's list at the same index as in questions; the two lists must therefore
     * be index-aligned. A match opens the dialog. No match clears all of formData.
     */
    public void filterQuestions(String queId, int index, ArrayList<String> questionIds, RadioGroup
            answerExpand) {

        selectedQuestions = new ArrayList<>();

        for (int i = 0; i < questionIds.size(); i++) {

            for (int j = 0; j < questions.size(); j++) {
                if (questionIds.get(i).equalsIgnoreCase(questions.get(j).getQueId())) {

                    Que onClickQue = (Que) questionAdapter.getQuestions().get(j);

                    selectedQuestions.add(onClickQue);
                }
            }

        }

        if (selectedQuestions != null && selectedQuestions.size() > 0)
            showQuestionDialog(queId, index, selectedQuestions, answerExpand);
        else if (formData != null)
            formData.clear();
    }

    /**
     * A value containing "." is taken as inches and multiplied by 2.54; a value without one is
     * used as centimetres; an empty value counts as 0. For example, "30.0" and "40.0" give 76.2 /
     * 101.6 = 0.75. A zero second value makes the double division return Infinity or NaN.
     */
    public double computeRatio(String waistText, String hipsText) {
        double first = 0;

        if (!waistText.isEmpty() && waistText.contains(".")) {
            first = Double.valueOf(waistText) * 2.54;
        }

        double second = 0;

        if (!hipsText.isEmpty() && hipsText.contains(".")) {
            second = Double.valueOf(hipsText) * 2.54;
        }

        if (!waistText.isEmpty() && !waistText.contains(".")) {
            first = Double.valueOf(waistText);
        }

        if (!hipsText.isEmpty() && !hipsText.contains(".")) {
            second = Double.valueOf(hipsText);
        }

        double result = first / second;

        return result;
    }

    /**
     * Copies a gallery Uri into a new app-private image file and returns it. null comes back when
     * the file cannot be created, the copy fails, or anything throws.
     */
    public File importPhotoFile(Uri uri) {
        try {
            File photoFile = createImageFile("gallery");
            if (photoFile == null) {
                Logger.error("importPhoto", "Failed to create image file.");
                return null;
            }

            if (!copyUriToFile(uri, photoFile)) {
                return null;
            }
            return photoFile;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Posts the ids, source, policy id and the current formData list to the save endpoint. The
     * response handlers dismiss the dialog, and a successful save closes the screen. The list
     * itself goes into the request; the submit listener then points formData at a separate
     * snapshot, so later edits do not touch what is sent.
     */
    public void saveMerForm() {
        AppUtils.showDialogSafely(activity, progressDialog);

        MerInsuranceFormRequest mMerInsuranceFormRequest = new MerInsuranceFormRequest();
        MerInsuranceFormRequest.Data mData = new MerInsuranceFormRequest.Data();

        mData.setBookingId(bookingId);
        mData.setCustomerId(customerId);
        mData.setPhleboId(PhleboApplication.getUserData().getUser().getUserId());
        mData.setSource("phlebo_app");
        mData.setCompPolicyId(compPolicyId);
        mData.setMerFormData(formData);

        Logger.info("listMerFormData", "listMerFormData" + new JsonSerializer().serialize(formData));

        RequestClass requestClass = new RequestClass();
        requestClass.setData(mData);

        JsonRequest<MerSaveResponse> jsonRequest = new JsonRequest<MerSaveResponse>(this.activity,
                Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Mer_form/saveMERFormData",
                MerSaveResponse.class,
                requestClass,
                response -> handleSaveResponse(response),
                error -> handleSaveError(error)
        );

        // Add to Volley queue
        PhleboApplication.getVolleyQueue().add(jsonRequest);
    }

    /**
     * Appends to the caller's list and gives that list to the datum. Every datum built in one loop
     * shares the list, so the last datum carries all values. For example, keys "k1,k2" produce one
     * saved datum with two DataValues.
     */
    public void addDataValue(List<DataValue> dataValues, DataValue dataValue, MerFormDatum
            mMerFormDatum) {
        dataValues.add(dataValue);
        mMerFormDatum.setDataValues(dataValues);

        Logger.debug(TAG, "MerFormData:  " + new JsonSerializer().serialize(mMerFormDatum));
    }

    /**
     * Gives the datum its own new one-element list, replacing the dataValues field, and appends
     * the datum to formData.
     */
    public void addFormDatum(DataValue dataValue, MerFormDatum mMerFormDatum) {
        dataValues = new ArrayList<>();
        dataValues.add(dataValue);
        mMerFormDatum.setDataValues(dataValues);

        formData.add(mMerFormDatum);
    }

    public void attachDataValue(DataValue dataValue, MerFormDatum mMerFormDatum) {
        dataValues = new ArrayList<>();
        dataValues.add(dataValue);
        mMerFormDatum.setDataValues(dataValues);

        formData.add(mMerFormDatum);
    }

    /**
     * Appends to the current list, first made in onCreate, so it must not be called before onCreate runs.
     */
    public void addValue(Value value) {
        bloodPressureValues.add(value);
    }

    /**
     * Replaces the location list with one holding only this value, so each location question sends
     * a single reading.
     */
    public void setSelectedValue(Value value) {
        locationValues = new ArrayList<>();
        locationValues.add(value);
    }

    /**
     * Like addValue, this relies on the list created in onCreate, which the submit listener
     * replaces before each collection pass.
     */
    public void addExtraValue(Value value) {
        pulseValues.add(value);
    }


    @Override
    @SuppressLint("StaticFieldLeak")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results arrive by request code: 53 carries a package id, SIGNATURE_CODE a signature, 983
        // a camera capture, galleryRequestCode a picked image, and 985 a picked PDF. Only the
        // "packageid" extra of the 53 result is kept.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 53 && resultCode == RESULT_OK && data != null) {
            data.getStringExtra("package");
            packageId = data.getStringExtra("packageid");
            data.getStringExtra("package_price");
        }

        Logger.info(TAG, "requestCode : " + requestCode);
        Logger.info(TAG, "resultCode : " + resultCode);

        if (resultCode == RESULT_OK) {
            // Matches the signature screen started with SIGNATURE_CODE. Its base64 image is stored in
            // answerMap under imageFieldId.
            if (requestCode == SIGNATURE_CODE) {

                if (data != null) {
                    Logger.info("Ravi", "imageBase64 :" + attachmentName);
                    attachmentName = data.getStringExtra("image_base_64");
                    answerMap.put(imageFieldId, attachmentName);
                }

            } else if (requestCode == 983) {
                // A camera started with EXTRA_OUTPUT returns no path, so the path createImageFile
                // stored before launch is used.
                String path = currentFilePath;
                CameraImageHelper.scanMediaFile(this.activity, path);
                Logger.info(TAG, "filePath : " + path);

                if (!TextUtils.isEmpty(path))
                    saveCompressedImage(path);

                // Runs after compression so the rewritten file exists before its upload starts.
                addImagePath(path);
            } else if (requestCode == galleryRequestCode) {
                if (data != null && data.getData() != null) {
                    Uri uri = data.getData();

                    try {
                        Logger.info("Ravi", "Received URI: " + uri);

                        // Copy Uri to app-accessible File
                        File photoFile = importPhotoFile(uri);
                        if (photoFile != null && photoFile.exists()) {
                            Logger.info("Ravi", "Imported file path: " + photoFile.getAbsolutePath());

                            // Scan media and add to collection
                            CameraImageHelper.scanMediaFile(activity, photoFile.getAbsolutePath());
                            // Registers the import and starts the upload. The file it uploads is
                            // chosen from fileName and captureMode.
                            addFileAndCheck(photoFile);

                        } else {
                            ToastUtils.showToastMessage(activity, "Failed to import photo", Toast.LENGTH_SHORT);
                        }

                    } catch (Exception e) {
                        AppUtils.dismissDialogSafely(activity, progressDialog);
                        ToastUtils.showToastMessage(activity, "Failed to load image", Toast.LENGTH_SHORT);
                        Logger.error("ExceptionGallery", "Error handling image: " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == 985) {
                final Uri uri = data.getData();


                // Checks size and page count off the main thread, then accepts files of at most 30
                // MB and 25 pages. Files of at most 20 MB are copied unchanged; larger ones are
                // re-rendered. For example, 12 MB with 10 pages is copied, 25 MB with 10 pages is
                // re-rendered, and 35 MB is rejected. A count of 0 from a failed read passes the
                // page check.
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        AppUtils.showDialogSafely(activity, loadingDialog);
                    }

                    @Override
                    protected Void doInBackground(Void... voids) {
                        try {
                            if (uri != null) {
                                long sizeMB = getFileSizeInMb(uri);
                                int pageCount = getPdfPageCount(uri);

                                if (sizeMB <= 30 && pageCount <= 25) {

                                    File file = null;

                                    // At most 20 MB: no compression
                                    if (sizeMB <= 20 && pageCount <= 25) {
                                        fileAccepted = true;
                                        file = copyPickedPdf(currentKey, uri);
                                    } else {
                                        // Compress when the size is above 20 MB and at most 30 MB
                                        fileAccepted = true;
                                        // Each step writes its own file: a cache copy of the
                                        // picked content, a PDF rebuilt from page images, and a
                                        // final copy in Documents named like the others.
                                        File tempCopy = copyUriToTempPdf(uri);
                                        File compressedFile = createPdfFromImages(currentKey, tempCopy);
                                        file = saveCompressedPdf(currentKey, compressedFile);
                                    }

                                    if (file != null && fileAccepted) {
                                        // Only a non-null copy is added to the current key's list.
                                        addPdfFile(file);
                                    }

                                } else {
                                    fileAccepted = false;
                                }
                            }
                        } catch (Exception e) {
                            AppUtils.reportException(e);
                        }

                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        AppUtils.dismissDialogSafely(activity, loadingDialog);

                        // Runs on the main thread. The PDF list is refreshed and an upload starts
                        // when the key has documents and the last file was accepted. A rejected
                        // file shows the limits instead.
                        if (currentDocuments != null && currentDocuments.size() > 0 && fileAccepted) {

                            setupInsuranceRecycler();
                            uploadDocumentToS3(activity);
                        } else if (!fileAccepted)
                            DialogUtils.showMessageDialog(activity, "Make sure file size is smaller than 30 MB and file total pages is less than 25");

                    }
                }.execute();
            }
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_merques_listing);

        toolbarLayout = (LinearLayout) findViewById(R.id.toolbar_new);

        // Set first because the dialogs created next, and every later request, take this
        // reference.
        this.activity = this;
        progressDialog = AppUtils.createProgressDialog(this, "Please wait");
        compressDialog = AppUtils.createProgressDialog(activity, "Please wait while we compress the file...");
        loadingDialog = AppUtils.createProgressDialog(activity, "Please wait while we uploading the file...");
        imageSource = "pathology";

        activityIntent = getIntent();
        // Extras may be missing, leaving bookingId, customerId, policyName or customerName null;
        // the file-naming methods handle a null customerId by using bookingId.
        if (activityIntent != null) {
            bookingId = activityIntent.getStringExtra("booking_id");
            customerId = activityIntent.getStringExtra("cust_id");
            policyName = activityIntent.getStringExtra("policy_name");
            customerName = activityIntent.getStringExtra("name");
        }

        attachmentsByType = new HashMap<>();
        documentListsByName = new HashMap<>();
        answerMap = new HashMap<>();
        currentDocuments = new ArrayList<>();

        toolbarLayout.findViewById(R.id.txv_user_name).setVisibility(View.VISIBLE);
        questionList = (RecyclerView) findViewById(R.id.rvQuestionList);
        questionLayout = (LinearLayout) findViewById(R.id.id_vial_complete);
        headerContainer = (LinearLayout) findViewById(R.id.id_vial_digital_sign);
        scrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);

        dataValues = new ArrayList<>();
        pendingDataValues = new ArrayList<>();
        formData = new ArrayList<>();
        cmOptions = new ArrayList<>();
        inchOptions = new ArrayList<>();
        bloodPressureValues = new ArrayList<>();
        pulseValues = new ArrayList<>();
        selectedQuestions = new ArrayList<>();

        // Submit runs validateQuestions for missing answers, then validateInputs for formats,
        // ranges and the signature. Only when both return 0 does it collect answers, add the ratio
        // when required, and save.
        questionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int result = validateQuestions();

                    if (result == 0) {
                        if (validateInputs() == 0) {
                            // Snapshot of formData taken before this pass. Restoring it after
                            // saving keeps dialog-collected child answers while dropping this
                            // pass's top-level datums, so another tap does not send them twice.
                            List<MerFormDatum> dialogFormData = new ArrayList<>(formData);
                            // Fresh lists keep readings from an earlier tap out of this pass.
                            bloodPressureValues = new ArrayList<>();
                            pulseValues = new ArrayList<>();
                            collectFormValues();

                            for (int i = 0; i < questions.size(); i++) {
                                if (questions.get(i).getQueUniqueName().equalsIgnoreCase
                                        ("hip_waist_ratio") &&
                                        questions.get(i).getQuestionType().equalsIgnoreCase("calculated_text") &&
                                        questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                                    fillCalculatedValue();
                                }
                            }

                            saveMerForm();
                            formData = dialogFormData;
                        } else if (validateInputs() != 4) {
                            Toast.makeText(activity, "Please fill required fields", Toast.LENGTH_SHORT).show();
                        }
                    } else
                        Toast.makeText(activity, "Please fill all mandatory fields", Toast.LENGTH_SHORT).show();


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Opens the signature screen for the customer and booking. The result is stored under the
        // current imageFieldId, which is "" until openSignatureDialog sets it.
        headerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SignatureDialog.class);

                if (PreferenceHelper.getMerSignatureMsg(activity) != null) {
                    intent.putExtra("signature_screen_msg", AppConstants.merSignatureLongMsgKey);
                    intent.putExtra("msg_excerpt", AppConstants.merSignatureShortMsgKey);
                }

                intent.putExtra("customerName", customerName);
                intent.putExtra("booking_id", bookingId);

                startActivityForResult(intent, SIGNATURE_CODE);
            }
        });

        // Hidden at start; setLoadingVisibility can show it later.
        headerContainer.setVisibility(View.GONE);

        initInputTypes();

        requestMerForm();

        requestAwsCredentials(activity);

        ((TextView) toolbarLayout.findViewById(R.id.txv_user_name)).setTextSize(16);
        ((TextView) toolbarLayout.findViewById(R.id.txv_user_name)).setText(policyName);
        ((TextView) toolbarLayout.findViewById(R.id.txv_BookingID)).setTextSize(16);
        ((TextView) toolbarLayout.findViewById(R.id.txv_BookingID)).setText("(" + bookingId + ")");

        backButton = (ImageView) toolbarLayout.findViewById(R.id.back_button);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Clears field focus once the view reaches its bottom, where scrollY equals content height
        // minus viewport height. For example, 3000 px of content in an 1800 px viewport reaches
        // the bottom at 1200.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    // Scrolled to the bottom
                    clearAllFocus();
                }
            }
        });

        this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
        this.frameContainer = (FrameLayout) findViewById(R.id.loading_overlay);


    }

    @Override
    public void onDestroy() {
        // Dismisses progressDialog so a request finishing late does not leave its window attached
        // to a destroyed activity.
        super.onDestroy();
        AppUtils.dismissDialogSafely(activity, progressDialog);
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        int viewId = view.getId();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int viewId = parent.getId();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Locks portrait, stores the target list, field and key, creates the output file and starts
     * the camera with request code 983. Nothing happens when no app handles the capture intent or
     * the file cannot be created. answerField and fileUrlsField both point at urlField, which
     * removeSelectedItem relies on.
     */
    public void launchCamera(RecyclerView recyclerView, EditText urlField, String key, TextView
            detailDisplay) {
        if (activity != null)
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        detailDisplay.requestFocus();
        detailDisplay.setFocusable(true);
        detailDisplay.setError(null);

        this.detailRecycler = recyclerView;
        this.fileUrlsField = urlField;
        this.answerField = urlField;
        this.attachmentKey = key;

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        Logger.info("Ravi", "cameraIntent cameraIntent.resolveActivity(mActivity" +
                ".getPackageManager()) " + cameraIntent.resolveActivity(activity
                .getPackageManager()));

        if (cameraIntent.resolveActivity(activity.getPackageManager()) != null) {

            File photoFile = createImageFile(attachmentKey);

            if (photoFile != null) {

                Uri photoURI = CameraImageHelper.getOutputMediaFileUri(activity, photoFile);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // Every app that can handle the capture intent is granted read and write access to
                // the output Uri, so whichever camera the user picks can write the photo.
                List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);

                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    activity.grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                            Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }

                Logger.info("Ravi", "startActivityForResult(cameraIntent, REQUEST_CAMERA)");
                startActivityForResult(cameraIntent, 983);
                Logger.info("Ravi", "sljfdhl(cameraIntent, REQUEST_CAMERA)");
            }
        }
    }

    /**
     * Stores the target list, field and key, then opens a chooser for any PDF with request code
     * 985. attachmentField and itemField both point at urlField.
     */
    @SuppressLint("StaticFieldLeak")
    public void launchPdfPicker(RecyclerView recyclerView, EditText urlField, String key, TextView
            detailDisplay) {
        detailDisplay.requestFocus();
        detailDisplay.setFocusable(true);
        detailDisplay.setError(null);

        this.documentList = recyclerView;
        this.attachmentField = urlField;
        this.itemField = urlField;
        this.currentKey = key;

        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.setType("application/pdf");

        startActivityForResult(Intent.createChooser(pickIntent, "Select PDF"), 985);
    }

    /**
     * imageCount is the most images the question allows. Reaching it shows a toast. Otherwise
     * action 0 opens the camera and any other value opens the gallery. A count of 0 or less only
     * shows a toast. For example, a count of 2 with two stored images gives "You can not add more
     * than 2 images".
     */
    public void pickImage(RecyclerView recyclerView, EditText urlField, String attachmentKey,
                          TextView detailDisplay, TextView noFiles, int imageCount, int action) {

        detailDisplay.requestFocus();
        detailDisplay.setFocusable(true);
        detailDisplay.setError(null);

        if (noFiles.getVisibility() == View.VISIBLE)
            noFiles.setVisibility(View.GONE);

        this.detailRecycler = recyclerView;
        this.fileUrlsField = urlField;
        this.attachmentKey = attachmentKey;

        // The stored list is refreshed only when the map has entries; otherwise imagePaths keeps
        // the list it held before.
        if (attachmentsByType != null && attachmentsByType.size() > 0)
            imagePaths = attachmentsByType.get(this.attachmentKey);

        this.captureMode = action;

        if (imageCount > 0) {

            if (imagePaths != null && imagePaths.size() >= imageCount) {

                if (imageCount > 1)
                    Toast.makeText(activity, "You can not add more than " + imageCount + " images", Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(activity, "You can not add more than " + imageCount + " image", Toast.LENGTH_LONG).show();

            } else {
                if (captureMode == 0)
                    launchCamera(recyclerView, urlField, this.attachmentKey, detailDisplay);
                else
                    pickFromGallery(recyclerView, urlField, this.attachmentKey, detailDisplay);
            }

        } else
            Toast.makeText(activity, "Not mandatory for capture image " + imageCount + " images", Toast.LENGTH_LONG).show();
    }

    /**
     * Stores the target list, field and key, then picks from the shared image collection. The
     * result arrives with galleryRequestCode.
     */
    public void pickFromGallery(RecyclerView recyclerView, EditText urlField, String
            gallery, TextView
                                        detailDisplay) {
        detailDisplay.requestFocus();
        detailDisplay.setFocusable(true);
        detailDisplay.setError(null);

        this.detailRecycler = recyclerView;
        this.fileUrlsField = urlField;
        this.answerField = urlField;
        this.attachmentKey = gallery;

        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), galleryRequestCode);
    }
    /**
     * Request code matched by the signature branch of onActivityResult.
     */
    private static final int SIGNATURE_CODE = 343;

    // Returns 0 when all answers are valid, 2 for an invalid field and 4 for a missing signature.
    @SuppressLint("ResourceType")
    public int validateInputs() {

        // Stops at the first failing row and returns its code. The text branch has the same
        // precedence as the collector: top-level text questions, plus date questions at any level.
        for (int i = 0; i < questionList.getChildCount(); i++) {
            View view = questionList.getChildAt(i);

            if (Integer.valueOf(questions.get(i).getParentQuestionId()) == 0 && questions.get(i).getQuestionType().
                    equalsIgnoreCase("text") || questions.get(i).getQuestionType().equalsIgnoreCase("date")) {

                EditText etEditText = view.findViewById(R.id.et_EditText);
                TextView txtLabel = view.findViewById(R.id.txtLabel);
                TextView txtAsytk = view.findViewById(R.id.txtAsytk);

                // Pattern.matches requires the whole trimmed text to match. For example,
                // "[0-9]{10}" rejects "98765". Questions without a pattern are not checked.
                if (questions.get(i).getFieldValidation() != null && questions.get(i).getFieldValidation().length() > 0
                        && !Pattern.matches(questions.get(i).getFieldValidation(), etEditText.getText().toString().trim())) {
                    etEditText.setError(questions.get(i).getFieldValidMsg());
                    return 2;
                }


            }

            if (questions.get(i).getQuestionType().equalsIgnoreCase("select")) {
                TextView textView = view.findViewById(R.id.txtLabel);
                EditText etEditTextOptionID = view.findViewById(R.id.et_EditTextOptionID);
                EditText etEditTextOptionType = view.findViewById(R.id.et_EditTextOptionType);
                EditText etEditTextImageMandatory = view.findViewById(R.id.et_EditTextImageMandatory);
                EditText etUploadS3ImageDate = view.findViewById(R.id.etUploadS3ImageDate);

                TextView txtError = view.findViewById(R.id.txtError);


                int s3ImageCount = 0;
                if (!TextUtils.isEmpty(etUploadS3ImageDate.getText().toString())) {
                    // A non-zero result means fewer uploads than the question's minimum. For
                    // example, a minimum of 2 with "k1" gives 2 and an error. Empty fields are
                    // left to validateQuestions.
                    s3ImageCount = validateItemCount(etUploadS3ImageDate.getText().toString(), questions.get(i).getQueDetail().getMinDocCount());
                }

                if (!etEditTextOptionID.getText().toString().isEmpty() && etEditTextOptionID.getText().toString().length() > 0) {
                    if (etEditTextOptionType.getText().toString().equalsIgnoreCase("image")) {
                        if (questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                            if (!TextUtils.isEmpty(etEditTextImageMandatory.getText().toString())) {
                                if (etEditTextImageMandatory.getText().toString().equalsIgnoreCase("1")) {
                                    if (s3ImageCount > 0) {
                                        txtError.setVisibility(View.VISIBLE);
                                        txtError.setText(questions.get(i).getFieldValidMsg());
                                        textView.setError("");
                                        return 2;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            if (questions.get(i).getQuestionType().equalsIgnoreCase("image")) {
                TextView textView = view.findViewById(R.id.txtLabel);
                EditText etUploadS3ImageDate = view.findViewById(R.id.etUploadS3ImageDate);
                TextView txtError = view.findViewById(R.id.txtError);
                int s3ImageCount = 0;
                if (!TextUtils.isEmpty(etUploadS3ImageDate.getText().toString())) {
                    s3ImageCount = validateItemCount(etUploadS3ImageDate.getText().toString(), questions.get(i).getQueDetail().getMinDocCount());
                }
                if (questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                    if (!TextUtils.isEmpty(etUploadS3ImageDate.getText().toString())) {
                        if (s3ImageCount > 0) {
                            txtError.setVisibility(View.VISIBLE);
                            txtError.setText(questions.get(i).getFieldValidMsg());
                            textView.setError("");
                            return 2;
                        }
                    }
                }
            }

            // Each filled reading must lie within the question's inclusive range. For example,
            // with a systolic range of 90–140, an entry of 150 fails and gets focus. The blocks
            // for minimum counts 1, 2 and 3 run the same checks, and other counts skip them. Only
            // required questions are checked.
            if (Integer.valueOf(questions.get(i).getParentQuestionId()) == 0 && questions.get(i).getQuestionType().
                    equalsIgnoreCase("custom")) {

                int minSys = questions.get(i).getQueDetail().getSystolicValue().getMin();
                int maxSys = questions.get(i).getQueDetail().getSystolicValue().getMax();
                int minDis = questions.get(i).getQueDetail().getDiastolicValue().getMin();
                int maxDis = questions.get(i).getQueDetail().getDiastolicValue().getMax();

                EditText etSys1 = view.findViewById(R.id.et_Systolic1);
                EditText et_Dys1 = view.findViewById(R.id.et_Dystolic1);

                EditText etSys2 = view.findViewById(R.id.et_Systolic2);
                EditText et_Dys2 = view.findViewById(R.id.et_Dystolic2);

                EditText etSys3 = view.findViewById(R.id.et_Systolic3);
                EditText et_Dys3 = view.findViewById(R.id.et_Dystolic3);


                if (questions.get(i).getQueDetail().getMinReadingCount() == 1) {

                    if (!etSys1.getText().toString().trim().isEmpty() && etSys1.getText().toString().trim().length() > 0
                            && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        // Non-numeric text throws here, and the submit listener's catch ends the
                        // submit.
                        if (Integer.valueOf(etSys1.getText().toString()) < minSys || Integer.valueOf(etSys1.getText().toString()) > maxSys) {
                            etSys1.requestFocus();
                            etSys1.setError(questions.get(i).getFieldValidMsg());
                            return 2;
                        }
                    }

                    if (!et_Dys1.getText().toString().trim().isEmpty() && et_Dys1.getText().toString().trim().length() > 0
                            && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        if (Integer.valueOf(et_Dys1.getText().toString()) < minDis || Integer.valueOf(et_Dys1.getText().toString()) > maxDis) {
                            et_Dys1.requestFocus();
                            et_Dys1.setError(questions.get(i).getFieldValidMsg());
                            return 2;

                        }
                    }

                    if (!etSys2.getText().toString().trim().isEmpty() && etSys2.getText().toString().trim().length() > 0
                            && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        if (Integer.valueOf(etSys2.getText().toString()) < minSys || Integer.valueOf(etSys2.getText().toString()) > maxSys) {
                            etSys2.requestFocus();
                            etSys2.setError(questions.get(i).getFieldValidMsg());
                            return 2;
                        }
                    }


                    if (!et_Dys2.getText().toString().trim().isEmpty() && et_Dys2.getText().toString().trim().length() > 0
                            && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        if (Integer.valueOf(et_Dys2.getText().toString()) < minDis || Integer.valueOf(et_Dys2.getText().toString()) > maxDis) {
                            et_Dys2.requestFocus();
                            et_Dys2.setError(questions.get(i).getFieldValidMsg());
                            return 2;

                        }
                    }

                    if (!etSys3.getText().toString().trim().isEmpty() && etSys3.getText().toString().trim().length() > 0
                            && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        if (Integer.valueOf(etSys3.getText().toString()) < minSys || Integer.valueOf(etSys3.getText().toString()) > maxSys) {
                            etSys3.requestFocus();
                            etSys3.setError(questions.get(i).getFieldValidMsg());
                            return 2;
                        }
                    }


                    if (!et_Dys3.getText().toString().trim().isEmpty() && et_Dys3.getText().toString().trim().length() > 0
                            && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        if (Integer.valueOf(et_Dys3.getText().toString()) < minDis || Integer.valueOf(et_Dys3.getText().toString()) > maxDis) {
                            et_Dys3.requestFocus();
                            et_Dys3.setError(questions.get(i).getFieldValidMsg());
                            return 2;

                        }
                    }

                }

                if (questions.get(i).getQueDetail().getMinReadingCount() == 2) {

                    if (!etSys1.getText().toString().trim().isEmpty() && etSys1.getText().toString().trim().length() > 0
                            && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        if (Integer.valueOf(etSys1.getText().toString()) < minSys || Integer.valueOf(etSys1.getText().toString()) > maxSys) {
                            etSys1.requestFocus();
                            etSys1.setError(questions.get(i).getFieldValidMsg());
                            return 2;
                        }
                    }

                    if (!et_Dys1.getText().toString().trim().isEmpty() && et_Dys1.getText().toString().trim().length() > 0
                            && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        if (Integer.valueOf(et_Dys1.getText().toString()) < minDis || Integer.valueOf(et_Dys1.getText().toString()) > maxDis) {
                            et_Dys1.requestFocus();
                            et_Dys1.setError(questions.get(i).getFieldValidMsg());
                            return 2;
                        }
                    }

                    if (!etSys2.getText().toString().trim().isEmpty() && etSys2.getText().toString().trim().length() > 0
                            && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        if (Integer.valueOf(etSys2.getText().toString()) < minSys || Integer.valueOf(etSys2.getText().toString()) > maxSys) {
                            etSys2.requestFocus();
                            etSys2.setError(questions.get(i).getFieldValidMsg());
                            return 2;
                        }
                    }

                    if (!et_Dys2.getText().toString().trim().isEmpty() && et_Dys2.getText().toString().trim().length() > 0
                            && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        if (Integer.valueOf(et_Dys2.getText().toString()) < minDis || Integer.valueOf(et_Dys2.getText().toString()) > maxDis) {
                            et_Dys2.requestFocus();
                            et_Dys2.setError(questions.get(i).getFieldValidMsg());
                            return 2;
                        }
                    }
                    if (!etSys3.getText().toString().trim().isEmpty() && etSys3.getText().toString().trim().length() > 0
                            && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        if (Integer.valueOf(etSys3.getText().toString()) < minSys || Integer.valueOf(etSys3.getText().toString()) > maxSys) {
                            etSys3.requestFocus();
                            etSys3.setError(questions.get(i).getFieldValidMsg());
                            return 2;
                        }
                    }
                    if (!et_Dys3.getText().toString().trim().isEmpty() && et_Dys3.getText().toString().trim().length() > 0
                            && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        if (Integer.valueOf(et_Dys3.getText().toString()) < minDis || Integer.valueOf(et_Dys3.getText().toString()) > maxDis) {
                            et_Dys3.requestFocus();
                            et_Dys3.setError(questions.get(i).getFieldValidMsg());
                            return 2;
                        }
                    }
                }








                if (questions.get(i).getQueDetail().getMinReadingCount() == 3) {


                    if (!etSys1.getText().toString().trim().isEmpty() && etSys1.getText().toString().trim().length() > 0
                            && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        if (Integer.valueOf(etSys1.getText().toString()) < minSys || Integer.valueOf(etSys1.getText().toString()) > maxSys) {
                            etSys1.requestFocus();
                            etSys1.setError(questions.get(i).getFieldValidMsg());
                            return 2;
                        }
                    }

                    if (!et_Dys1.getText().toString().trim().isEmpty() && et_Dys1.getText().toString().trim().length() > 0
                            && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        if (Integer.valueOf(et_Dys1.getText().toString()) < minDis || Integer.valueOf(et_Dys1.getText().toString()) > maxDis) {
                            et_Dys1.requestFocus();
                            et_Dys1.setError(questions.get(i).getFieldValidMsg());
                            return 2;
                        }
                    }


                    if (!etSys2.getText().toString().trim().isEmpty() && etSys2.getText().toString().trim().length() > 0
                            && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        if (Integer.valueOf(etSys2.getText().toString()) < minSys || Integer.valueOf(etSys2.getText().toString()) > maxSys) {
                            etSys2.requestFocus();
                            etSys2.setError(questions.get(i).getFieldValidMsg());
                            return 2;
                        }
                    }


                    if (!et_Dys2.getText().toString().trim().isEmpty() && et_Dys2.getText().toString().trim().length() > 0
                            && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        if (Integer.valueOf(et_Dys2.getText().toString()) < minDis || Integer.valueOf(et_Dys2.getText().toString()) > maxDis) {
                            et_Dys2.requestFocus();
                            et_Dys2.setError(questions.get(i).getFieldValidMsg());
                            return 2;
                        }
                    }

                    if (!etSys3.getText().toString().trim().isEmpty() && etSys3.getText().toString().trim().length() > 0
                            && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        if (Integer.valueOf(etSys3.getText().toString()) < minSys || Integer.valueOf(etSys3.getText().toString()) > maxSys) {
                            etSys3.requestFocus();
                            etSys3.setError(questions.get(i).getFieldValidMsg());
                            return 2;
                        }
                    }


                    if (!et_Dys3.getText().toString().trim().isEmpty() && et_Dys3.getText().toString().trim().length() > 0
                            && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        if (Integer.valueOf(et_Dys3.getText().toString()) < minDis || Integer.valueOf(et_Dys3.getText().toString()) > maxDis) {
                            et_Dys3.requestFocus();
                            et_Dys3.setError(questions.get(i).getFieldValidMsg());
                            return 2;
                        }
                    }

                }
            }
            // A required, displayed signature with no answerMap entry under its question text
            // shows a toast and returns 4. The submit listener then shows no second toast.
            if (Integer.valueOf(questions.get(i).getParentQuestionId()) == 0 && questions.get(i).getQuestionType().equalsIgnoreCase("signature")
                    && questions.get(i).getIsDisplay().equalsIgnoreCase("1")) {
                if (questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                    HashMap<String, String> map = answerMap;
                    if (map != null && map.get(questions.get(i).getQuestion()) == null) {
                        Toast.makeText(activity, "Please get " + questions.get(i).getQuestion(), Toast.LENGTH_LONG).show();
                        return 4;
                    }
                }
            }

        }
        return 0;

    }

    // Opens the signature screen for the given person; the result comes back with SIGNATURE_CODE.
    public void openSignatureDialog(String personName){
        // The person name becomes the answerMap key for the returned signature, so it must equal
        // the question text that the collector and validator look up.
        imageFieldId = personName;
        Intent intent=new Intent(activity,SignatureDialog.class);
        if(PreferenceHelper.getMerSignatureMsg(activity)!=null){
            intent.putExtra("signature_screen_msg",AppConstants.merSignatureLongMsgKey);
            intent.putExtra("msg_excerpt",AppConstants.merSignatureShortMsgKey);
        }
        intent.putExtra("customerName",customerName);
        intent.putExtra("signaturePerson",personName);
        intent.putExtra("booking_id",bookingId);
        startActivityForResult(intent,SIGNATURE_CODE);
    }
    EditText attachmentET;
    EditText itemET;
    ArrayList<String> inchPosition;

    // Returns 2 as soon as one field fails its validation, 0 when every row passes.
    @SuppressLint("ResourceType")
    public int validateReadings(RecyclerView recyclerView,  List<Que> tempList) {
        //counting childs
        for (int row = 0; row < recyclerView.getChildCount(); row++) {
            // Dialog version of the format and range checks. It has no parent checks and returns 2
            // at the first failing row, or 0.
            View view = recyclerView.getChildAt(row);

            if ((tempList.get(row).getQuestionType().equalsIgnoreCase("text")) || tempList.get(row).getQuestionType().equalsIgnoreCase("date")) {
                EditText et = view.findViewById(R.id.et_EditText);
                TextView txtLabel = view.findViewById(R.id.txtLabel);
                TextView txtAsytk = view.findViewById(R.id.txtAsytk);

                if (tempList.get(row).getFieldValidation() != null && tempList.get(row).getFieldValidation().length() > 0) {
                    if (!Pattern.matches(tempList.get(row).getFieldValidation(), et.getText().toString().trim())) {
                        et.setError(tempList.get(row).getFieldValidMsg());
                        return 2;
                    }
                }
            }

            if (tempList.get(row).getQuestionType().equalsIgnoreCase("textarea")) {

                EditText et = view.findViewById(R.id.et_EditTextArea);
                TextView txtLabel = view.findViewById(R.id.txtLabel);
                TextView txtAsytk = view.findViewById(R.id.txtAsytk);

                if (tempList.get(row).getFieldValidation() != null && tempList.get(row).getFieldValidation().length() > 0) {
                    if (!Pattern.matches(tempList.get(row).getFieldValidation(), et.getText().toString().trim())) {
                        et.setError(tempList.get(row).getFieldValidMsg());
                        return 2;
                    }
                }
            }
            if (tempList.get(row).getQuestionType().equalsIgnoreCase("custom")) {

                int systolicMinSingle = tempList.get(row).getQueDetail().getSystolicValue().getMin();
                int systolicMaxSingle = tempList.get(row).getQueDetail().getSystolicValue().getMax();

                int diastolicMinSingle = tempList.get(row).getQueDetail().getDiastolicValue().getMin();
                int diastolicMaxSingle = tempList.get(row).getQueDetail().getDiastolicValue().getMax();

                EditText et = view.findViewById(R.id.et_Systolic1);
                EditText et1 = view.findViewById(R.id.et_Dystolic1);

                EditText et2 = view.findViewById(R.id.et_Systolic2);
                EditText et3 = view.findViewById(R.id.et_Dystolic2);

                EditText et4 = view.findViewById(R.id.et_Systolic3);
                EditText et5 = view.findViewById(R.id.et_Dystolic3);

                if (tempList.get(row).getQueDetail().getMinReadingCount() == 1) {
                    if (!(et.getText().toString().trim().isEmpty()) && et.getText().toString().trim().length() > 0) {
                        if (tempList.get(row).getIsRequired().equalsIgnoreCase("1")) {
                            if (Integer.valueOf(et.getText().toString()) < systolicMinSingle || Integer.valueOf(et.getText().toString()) > systolicMaxSingle) {
                                et.requestFocus();
                                et.setError(tempList.get(row).getFieldValidMsg());
                                return 2;
                            }
                        }
                    }
                    if (!(et1.getText().toString().trim().isEmpty()) && et1.getText().toString().trim().length() > 0) {
                        if (tempList.get(row).getIsRequired().equalsIgnoreCase("1")) {
                            if (Integer.valueOf(et1.getText().toString()) < diastolicMinSingle || Integer.valueOf(et1.getText().toString()) > diastolicMaxSingle) {
                                et1.requestFocus();
                                et1.setError(tempList.get(row).getFieldValidMsg());
                                return 2;
                            }
                        }
                    }
                    if (!(et2.getText().toString().trim().isEmpty()) && et2.getText().toString().trim().length() > 0) {
                        if (tempList.get(row).getIsRequired().equalsIgnoreCase("1")) {
                            if (Integer.valueOf(et2.getText().toString()) < systolicMinSingle || Integer.valueOf(et2.getText().toString()) > systolicMaxSingle) {
                                et2.requestFocus();
                                et2.setError(tempList.get(row).getFieldValidMsg());
                                return 2;
                            }
                        }
                    }

                    if (!(et3.getText().toString().trim().isEmpty()) && et3.getText().toString().trim().length() > 0) {
                        if (tempList.get(row).getIsRequired().equalsIgnoreCase("1")) {
                            if (Integer.valueOf(et3.getText().toString()) < diastolicMinSingle || Integer.valueOf(et3.getText().toString()) > diastolicMaxSingle) {
                                et3.requestFocus();
                                et3.setError(tempList.get(row).getFieldValidMsg());
                                return 2;
                            }
                        }

                    }
                    if (!(et4.getText().toString().trim().isEmpty()) && et4.getText().toString().trim().length() > 0) {
                        if (tempList.get(row).getIsRequired().equalsIgnoreCase("1")) {
                            if (Integer.valueOf(et4.getText().toString()) < systolicMinSingle || Integer.valueOf(et4.getText().toString()) > systolicMaxSingle) {
                                et4.requestFocus();
                                et4.setError(tempList.get(row).getFieldValidMsg());
                                return 2;
                            }
                        }
                    }
                    if (!(et5.getText().toString().trim().isEmpty()) && et5.getText().toString().trim().length() > 0) {
                        if (tempList.get(row).getIsRequired().equalsIgnoreCase("1")) {
                            if (Integer.valueOf(et5.getText().toString()) < diastolicMinSingle || Integer.valueOf(et5.getText().toString()) > diastolicMaxSingle) {
                                et5.requestFocus();
                                et5.setError(tempList.get(row).getFieldValidMsg());
                                return 2;
                            }
                        }
                    }
                }

                if (tempList.get(row).getQueDetail().getMinReadingCount() == 2) {
                    if (!(et.getText().toString().trim().isEmpty()) && et.getText().toString().trim().length() > 0) {
                        if (tempList.get(row).getIsRequired().equalsIgnoreCase("1")) {
                            if (Integer.valueOf(et.getText().toString()) < systolicMinSingle || Integer.valueOf(et.getText().toString()) > systolicMaxSingle) {
                                et.requestFocus();
                                et.setError(tempList.get(row).getFieldValidMsg());
                                return 2;
                            }
                        }
                    }
                    if (!(et1.getText().toString().trim().isEmpty()) && et1.getText().toString().trim().length() > 0) {
                        if (tempList.get(row).getIsRequired().equalsIgnoreCase("1")) {
                            if (Integer.valueOf(et1.getText().toString()) < diastolicMinSingle || Integer.valueOf(et1.getText().toString()) > diastolicMaxSingle) {
                                et1.requestFocus();
                                et1.setError(tempList.get(row).getFieldValidMsg());
                                return 2;
                            }
                        }
                    }
                    if (!(et2.getText().toString().trim().isEmpty()) && et2.getText().toString().trim().length() > 0) {
                        if (tempList.get(row).getIsRequired().equalsIgnoreCase("1")) {
                            if (Integer.valueOf(et2.getText().toString()) < systolicMinSingle || Integer.valueOf(et2.getText().toString()) > systolicMaxSingle) {
                                et2.requestFocus();
                                et2.setError(tempList.get(row).getFieldValidMsg());
                                return 2;
                            }
                        }
                    }
                    if (!(et3.getText().toString().trim().isEmpty()) && et3.getText().toString().trim().length() > 0) {
                        if (tempList.get(row).getIsRequired().equalsIgnoreCase("1")) {
                            if (Integer.valueOf(et3.getText().toString()) < diastolicMinSingle || Integer.valueOf(et3.getText().toString()) > diastolicMaxSingle) {
                                et3.requestFocus();
                                et3.setError(tempList.get(row).getFieldValidMsg());
                                return 2;
                            }
                        }
                    }
                    if (!(et4.getText().toString().trim().isEmpty()) && et4.getText().toString().trim().length() > 0) {
                        if (tempList.get(row).getIsRequired().equalsIgnoreCase("1")) {
                            if (Integer.valueOf(et4.getText().toString()) < systolicMinSingle || Integer.valueOf(et4.getText().toString()) > systolicMaxSingle) {
                                et4.requestFocus();
                                et4.setError(tempList.get(row).getFieldValidMsg());
                                return 2;
                            }
                        }
                    }
                    if (!(et5.getText().toString().trim().isEmpty()) && et5.getText().toString().trim().length() > 0) {
                        if (tempList.get(row).getIsRequired().equalsIgnoreCase("1")) {
                            if (Integer.valueOf(et5.getText().toString()) < diastolicMinSingle || Integer.valueOf(et5.getText().toString()) > diastolicMaxSingle) {
                                et5.requestFocus();
                                et5.setError(tempList.get(row).getFieldValidMsg());
                                return 2;
                            }
                        }
                    }
                }

                if (tempList.get(row).getQueDetail().getMinReadingCount() == 3) {
                    if (!(et.getText().toString().trim().isEmpty()) && et.getText().toString().trim().length() > 0) {
                        if (tempList.get(row).getIsRequired().equalsIgnoreCase("1")) {
                            if (Integer.valueOf(et.getText().toString()) < systolicMinSingle || Integer.valueOf(et.getText().toString()) > systolicMaxSingle) {
                                et.requestFocus();
                                et.setError(tempList.get(row).getFieldValidMsg());
                                return 2;
                            }
                        }
                    }
                    if (!(et1.getText().toString().trim().isEmpty()) && et1.getText().toString().trim().length() > 0) {
                        if (tempList.get(row).getIsRequired().equalsIgnoreCase("1")) {
                            if (Integer.valueOf(et1.getText().toString()) < diastolicMinSingle || Integer.valueOf(et1.getText().toString()) > diastolicMaxSingle) {
                                et1.requestFocus();
                                et1.setError(tempList.get(row).getFieldValidMsg());
                                return 2;
                            }
                        }
                    }
                    if (!(et2.getText().toString().trim().isEmpty()) && et2.getText().toString().trim().length() > 0) {
                        if (tempList.get(row).getIsRequired().equalsIgnoreCase("1")) {
                            if (Integer.valueOf(et2.getText().toString()) < systolicMinSingle || Integer.valueOf(et2.getText().toString()) > systolicMaxSingle) {
                                et2.requestFocus();
                                et2.setError(tempList.get(row).getFieldValidMsg());
                                return 2;
                            }
                        }
                    }
                    if (!(et3.getText().toString().trim().isEmpty()) && et3.getText().toString().trim().length() > 0) {
                        if (tempList.get(row).getIsRequired().equalsIgnoreCase("1")) {
                            if (Integer.valueOf(et3.getText().toString()) < diastolicMinSingle || Integer.valueOf(et3.getText().toString()) > diastolicMaxSingle) {
                                et3.requestFocus();
                                et3.setError(tempList.get(row).getFieldValidMsg());
                                return 2;
                            }
                        }
                    }
                    if (!(et4.getText().toString().trim().isEmpty()) && et4.getText().toString().trim().length() > 0) {
                        if (tempList.get(row).getIsRequired().equalsIgnoreCase("1")) {
                            if (Integer.valueOf(et4.getText().toString()) < systolicMinSingle || Integer.valueOf(et4.getText().toString()) > systolicMaxSingle) {
                                et4.requestFocus();
                                et4.setError(tempList.get(row).getFieldValidMsg());
                                return 2;
                            }
                        }
                    }
                    if (!(et5.getText().toString().trim().isEmpty()) && et5.getText().toString().trim().length() > 0) {
                        if (tempList.get(row).getIsRequired().equalsIgnoreCase("1")) {
                            if (Integer.valueOf(et5.getText().toString()) < diastolicMinSingle || Integer.valueOf(et5.getText().toString()) > diastolicMaxSingle) {
                                et5.requestFocus();
                                et5.setError(tempList.get(row).getFieldValidMsg());
                                return 2;
                            }
                        }
                    }
                }
            }
        }

        return 0;
    }

    /**
     * Removes the entry at index from the list and from the comma-separated key field. For
     * example, "k1,k2,k3" at index 1 becomes "k1,k3". A field with no comma, meaning a single key
     * or none, is cleared.
     */
    public void removeItem(int index, ArrayList<String> newList, EditText itemET) {
        this.itemET = itemET;
        this.attachmentET = itemET;
        this.currentDocuments = newList;
        newList.remove(index);

        StringBuffer empty = new StringBuffer("");
        if (this.attachmentET.getText().toString().contains(",")) {
            String[] array = this.attachmentET.getText().toString().split(",");
            List<String> stringList = new ArrayList(Arrays.asList(array));
            if (stringList.size() > index) {
                stringList.remove(index);
            }
            if (stringList.size() > 0) {
                for (int m = 0; m < stringList.size(); m++) {
                    if (m == 0) {
                        empty = new StringBuffer(stringList.get(m));
                    } else {
                        empty.append("," + stringList.get(m));
                    }
                }
            }
        }
        this.itemET.setText(empty);
        InsuranceAdapter adapter = new InsuranceAdapter(this.activity, this.currentDocuments, this.itemET);
        adapter.show();
    }


    /**
     * Marks required top-level questions that are left unanswered and returns a non-zero
     * value when any of them is missing.
     */
    @SuppressLint("ResourceType")
    public int validateQuestions() {
        // Marks every missing required answer rather than stopping at the first. It returns the
        // code of the last one marked: 1, or 3 for one select case, or 0 when nothing is missing.
        int isError = 0;
        int count = questionList.getChildCount();
        for (int j = 0; j < count; j++) {
            View questionView = questionList.getChildAt(j);
            // As in the collector, && binds first, so date questions at any level are checked
            // along with top-level text questions.
            if ((Integer.valueOf(questions.get(j).getParentQuestionId()) == 0) && questions.get(j).getQuestionType().equalsIgnoreCase("text") || questions.get(j).getQuestionType().equalsIgnoreCase("date")) {
                EditText answerTV = questionView.findViewById(R.id.et_EditText);
                if ((answerTV.getText().toString().trim().isEmpty()) && answerTV.getText().toString().trim().length() == 0 && questions.get(j).getIsRequired().equalsIgnoreCase("1")) {
                    answerTV.setError("mandatory");
                    isError = 1;
                }
            }

            if ((Integer.valueOf(questions.get(j).getParentQuestionId()) == 0) && questions.get(j).getQuestionType().equalsIgnoreCase("textarea")) {
                EditText answerTV = questionView.findViewById(R.id.et_EditTextArea);
                if ((answerTV.getText().toString().trim().isEmpty()) && answerTV.getText().toString().trim().length() == 0 && questions.get(j).getIsRequired().equalsIgnoreCase("1")) {
                    answerTV.setError("mandatory");
                    isError = 1;
                }
            }

            if ((Integer.valueOf(questions.get(j).getParentQuestionId()) == 0) && questions.get(j).getQuestionType().equalsIgnoreCase("select")) {
                TextView label = questionView.findViewById(R.id.txtLabel);
                EditText otherOption = questionView.findViewById(R.id.et_EditTextOther);
                EditText optionTV = questionView.findViewById(R.id.et_EditTextOption);
                EditText optionIdTV = questionView.findViewById(R.id.et_EditTextOptionID);
                EditText optionTypeTV = questionView.findViewById(R.id.et_EditTextOptionType);
                EditText imageMandatoryTV = questionView.findViewById(R.id.et_EditTextImageMandatory);
                EditText uploadS3ImageDate = questionView.findViewById(R.id.etUploadS3ImageDate);
                // An option whose text is exactly "other" needs text in its visible extra field
                // when the question is required.
                if (!(optionIdTV.getText().toString().isEmpty()) && optionIdTV.getText().toString().length() > 0 && questions.get(j).getIsRequired().equalsIgnoreCase("1") && optionTV.getText().toString() != null && optionTV.getText().toString().equals("other") && otherOption.getVisibility() == View.VISIBLE && otherOption.getText().toString().length() == 0) {
                    otherOption.setError("mandatory");
                    isError = 1;
                } else {
                    if ((optionIdTV.getText().toString().isEmpty()) && optionIdTV.getText().toString().length() == 0 && (questions.get(j).getIsRequired().equalsIgnoreCase("1"))) {
                        label.setError("mandatory");
                        isError = 1;
                    } else if (!(optionIdTV.getText().toString().isEmpty()) && optionIdTV.getText().toString().length() == 0 && optionTypeTV.getText().toString().equalsIgnoreCase("image") && (questions.get(j).getIsRequired().equalsIgnoreCase("1") && imageMandatoryTV.getText().toString() != null && imageMandatoryTV.getText().toString().equalsIgnoreCase("1"))) {
                        label.setError("mandatory");
                        isError = 3;
                    } else {
                        if (!(optionIdTV.getText().toString().isEmpty()) && optionIdTV.getText().toString().length() > 0 && optionTypeTV.getText().toString().equalsIgnoreCase("image") && (questions.get(j).getIsRequired().equalsIgnoreCase("1") && imageMandatoryTV.getText().toString() != null && imageMandatoryTV.getText().toString().equalsIgnoreCase("1"))) {
                            if ((uploadS3ImageDate.getText().toString().isEmpty()) && uploadS3ImageDate.getText().toString().length() == 0) {
                                label.setError("mandatory");
                                isError = 1;
                            }
                        }
                    }
                }
            }
            if ((Integer.valueOf(questions.get(j).getParentQuestionId()) == 0) && questions.get(j).getQuestionType().equalsIgnoreCase("image")) {
                TextView label = questionView.findViewById(R.id.txtLabel);
                EditText answerET = questionView.findViewById(R.id.etUploadS3ImageDate);
                if (questions.get(j).getIsRequired().equalsIgnoreCase("1")) {
                    if ((answerET.getText().toString().isEmpty()) && answerET.getText().toString().length() == 0) {
                        label.setError("mandatory");
                        isError = 1;
                    }
                }
            }
            if ((Integer.valueOf(questions.get(j).getParentQuestionId()) == 0) && questions.get(j).getQuestionType().equalsIgnoreCase("radio")) {
                RadioGroup answer = questionView.findViewById(R.id.rg_RadioGroup);
                TextView label = questionView.findViewById(R.id.txtLabel);
                if (answer.getCheckedRadioButtonId() <= 0 && questions.get(j).getIsRequired().equalsIgnoreCase("1")) {
                    label.setError("mandatory");
                    isError = 1;
                }
            }
            if ((Integer.valueOf(questions.get(j).getParentQuestionId()) == 0) && questions.get(j).getQuestionType().equalsIgnoreCase("number_range")) {
                TextView qDetailID = questionView.findViewById(R.id.txtLabel);
                TextView txtA = questionView.findViewById(R.id.txtAsytk);
                Spinner ftSpinner = questionView.findViewById(R.id.spin_PossibleUnits);
                Spinner cmSpinner = questionView.findViewById(R.id.spin_Cm);
                Spinner inchesSpinner = questionView.findViewById(R.id.spin_Inches);
                // Parsed as unit-unset OR (cm-unset AND required), so an unset unit spinner is
                // flagged even on optional questions. The inch branch is grouped the same way.
                if (ftSpinner.getSelectedItemPosition() == 0 || cmSpinner.getSelectedItemPosition() == 0 && (questions.get(j).getIsRequired().equalsIgnoreCase("1"))) {
                    qDetailID.setError("mandatory");
                    isError = 1;
                } else if (ftSpinner.getSelectedItemPosition() == 0 || inchesSpinner.getSelectedItemPosition() == 0 && (questions.get(j).getIsRequired().equalsIgnoreCase("1"))) {
                    qDetailID.setError("mandatory");
                    isError = 1;
                }
            }

            if ((Integer.valueOf(questions.get(j).getParentQuestionId()) == 0) && questions.get(j).getQuestionType().equalsIgnoreCase("custom")) {

                EditText editextSystolicOne = questionView.findViewById(R.id.et_Systolic1);
                EditText editextDystolicOne = questionView.findViewById(R.id.et_Dystolic1);
                EditText editextSystolicTwo = questionView.findViewById(R.id.et_Systolic2);
                EditText editextDystolicTwo = questionView.findViewById(R.id.et_Dystolic2);
                EditText editextSystolicTre = questionView.findViewById(R.id.et_Systolic3);
                EditText editextDystolicTre = questionView.findViewById(R.id.et_Dystolic3);

                // Minimum count 1 needs the first systolic reading. Count 2 flags only when both
                // systolic fields are empty. Count 3 flags when all are empty and then also checks
                // each of the six fields on its own.
                if (questions.get(j).getQueDetail().getMinReadingCount() == 1 && (editextSystolicOne.getText().toString().trim().isEmpty()) && editextSystolicOne.getText().toString().trim().length() == 0 && questions.get(j).getIsRequired().equalsIgnoreCase("1")) {
                    editextSystolicOne.setError("mandatory");
                    if ((editextDystolicOne.getText().toString().trim().isEmpty()) && editextDystolicOne.getText().toString().trim().length() == 0 && questions.get(j).getIsRequired().equalsIgnoreCase("1")) {
                        editextDystolicOne.setError("mandatory");
                    }
                    isError = 1;
                }
                if (questions.get(j).getQueDetail().getMinReadingCount() == 2 && (editextSystolicOne.getText().toString().trim().isEmpty()) && editextSystolicOne.getText().toString().trim().length() == 0 && (editextSystolicTwo.getText().toString().trim().isEmpty()) && editextSystolicTwo.getText().toString().trim().length() == 0 && (questions.get(j).getIsRequired().equalsIgnoreCase("1"))) {
                    editextSystolicOne.setError("mandatory");
                    editextSystolicTwo.setError("mandatory");
                    if ((editextDystolicOne.getText().toString().trim().isEmpty()) && editextDystolicOne.getText().toString().trim().length() == 0 && (editextDystolicTwo.getText().toString().trim().isEmpty()) && editextDystolicTwo.getText().toString().trim().length() == 0 && questions.get(j).getIsRequired().equalsIgnoreCase("1")) {
                        editextDystolicOne.setError("mandatory");
                        editextDystolicTwo.setError("mandatory");
                    }
                    isError = 1;
                }
                if (questions.get(j).getQueDetail().getMinReadingCount() == 3 && (editextSystolicOne.getText().toString().trim().isEmpty()) && editextSystolicOne.getText().toString().trim().length() == 0 && (editextSystolicTwo.getText().toString().trim().isEmpty()) && editextSystolicTwo.getText().toString().trim().length() == 0 && (editextSystolicTre.getText().toString().trim().isEmpty()) && editextSystolicTre.getText().toString().trim().length() == 0 && (questions.get(j).getIsRequired().equalsIgnoreCase("1"))) {
                    editextSystolicOne.setError("mandatory");
                    editextSystolicTwo.setError("mandatory");
                    editextSystolicTre.setError("mandatory");
                    if ((editextDystolicOne.getText().toString().trim().isEmpty()) && editextDystolicOne.getText().toString().trim().length() == 0 && (editextDystolicTwo.getText().toString().trim().isEmpty()) && editextDystolicTwo.getText().toString().trim().length() == 0 && (editextDystolicTre.getText().toString().trim().isEmpty()) && editextDystolicTre.getText().toString().trim().length() == 0 && questions.get(j).getIsRequired().equalsIgnoreCase("1")) {
                        editextDystolicOne.setError("mandatory");
                        editextDystolicTwo.setError("mandatory");
                        editextDystolicTre.setError("mandatory");
                    }
                    isError = 1;
                }
                if (questions.get(j).getQueDetail().getMinReadingCount() == 3) {
                    if ((editextSystolicOne.getText().toString().trim().isEmpty()) && editextSystolicOne.getText().toString().trim().length() == 0 && (questions.get(j).getIsRequired().equalsIgnoreCase("1"))) {
                        editextSystolicOne.setError("mandatory");
                        isError = 1;
                    }

                    if ((editextSystolicTwo.getText().toString().trim().isEmpty()) && editextSystolicTwo.getText().toString().trim().length() == 0 && (questions.get(j).getIsRequired().equalsIgnoreCase("1"))) {
                        editextSystolicTwo.setError("mandatory");
                        isError = 1;
                    }

                    if ((editextSystolicTre.getText().toString().trim().isEmpty()) && editextSystolicTre.getText().toString().trim().length() == 0 && (questions.get(j).getIsRequired().equalsIgnoreCase("1"))) {
                        editextSystolicTre.setError("mandatory");
                        isError = 1;
                    }

                    if ((editextDystolicOne.getText().toString().trim().isEmpty()) && editextDystolicOne.getText().toString().trim().length() == 0 && (questions.get(j).getIsRequired().equalsIgnoreCase("1"))) {
                        editextDystolicOne.setError("mandatory");
                        isError = 1;
                    }

                    if ((editextDystolicTwo.getText().toString().trim().isEmpty()) && editextDystolicTwo.getText().toString().trim().length() == 0 && (questions.get(j).getIsRequired().equalsIgnoreCase("1"))) {
                        editextDystolicTwo.setError("mandatory");
                        isError = 1;
                    }

                    if ((editextDystolicTre.getText().toString().trim().isEmpty()) && editextDystolicTre.getText().toString().trim().length() == 0 && (questions.get(j).getIsRequired().equalsIgnoreCase("1"))) {
                        editextDystolicTre.setError("mandatory");
                        isError = 1;
                    }
                }
            }

            if ((Integer.valueOf(questions.get(j).getParentQuestionId()) == 0) && questions.get(j).getQuestionType().equalsIgnoreCase("custom_pulse")) {

                EditText et_Rate = questionView.findViewById(R.id.et_Rate);
                EditText et_Rhythym = questionView.findViewById(R.id.et_Rhythm);
                EditText et_Quality = questionView.findViewById(R.id.et_Quality);
                EditText et_StateBloodVessels = questionView.findViewById(R.id.et_StateBloodVessels);
                EditText et_CommonAnklePulse = questionView.findViewById(R.id.et_CommonAnklePulse);

                // The minimum count sets how many pulse fields are required, in order: rate,
                // rhythm, quality, state of blood vessels, ankle comment. For example, count 3
                // requires rate, rhythm and quality.
                if (questions.get(j).getQueDetail().getMinReadingCount() == 1 && (et_Rate.getText().toString().trim().isEmpty()) && et_Rate.getText().toString().trim().length() == 0 && questions.get(j).getIsRequired().equalsIgnoreCase("1")) {
                    et_Rate.setError("mandatory");
                    isError = 1;
                }
                if (questions.get(j).getQueDetail().getMinReadingCount() == 2) {
                    if ((et_Rate.getText().toString().trim().isEmpty()) && et_Rate.getText().toString().trim().length() == 0 && questions.get(j).getIsRequired().equalsIgnoreCase("1")) {
                        et_Rate.setError("mandatory");
                        isError = 1;
                    }

                    if ((et_Rhythym.getText().toString().trim().isEmpty()) && et_Rhythym.getText().toString().trim().length() == 0 && questions.get(j).getIsRequired().equalsIgnoreCase("1")) {
                        et_Rhythym.setError("mandatory");
                        isError = 1;
                    }
                }
                if (questions.get(j).getQueDetail().getMinReadingCount() == 3) {
                    if ((et_Rate.getText().toString().trim().isEmpty()) && et_Rate.getText().toString().trim().length() == 0 && questions.get(j).getIsRequired().equalsIgnoreCase("1")) {
                        et_Rate.setError("mandatory");
                        isError = 1;
                    }

                    if ((et_Rhythym.getText().toString().trim().isEmpty()) && et_Rhythym.getText().toString().trim().length() == 0 && questions.get(j).getIsRequired().equalsIgnoreCase("1")) {
                        et_Rhythym.setError("mandatory");
                        isError = 1;
                    }

                    if ((et_Quality.getText().toString().trim().isEmpty()) && et_Quality.getText().toString().trim().length() == 0 && questions.get(j).getIsRequired().equalsIgnoreCase("1")) {
                        et_Quality.setError("mandatory");
                        isError = 1;
                    }


                }
                if (questions.get(j).getQueDetail().getMinReadingCount() == 4) {
                    if ((et_Rate.getText().toString().trim().isEmpty()) && et_Rate.getText().toString().trim().length() == 0 && questions.get(j).getIsRequired().equalsIgnoreCase("1")) {
                        et_Rate.setError("mandatory");
                        isError = 1;
                    }

                    if ((et_Rhythym.getText().toString().trim().isEmpty()) && et_Rhythym.getText().toString().trim().length() == 0 && questions.get(j).getIsRequired().equalsIgnoreCase("1")) {
                        et_Rhythym.setError("mandatory");
                        isError = 1;
                    }

                    if ((et_Quality.getText().toString().trim().isEmpty()) && et_Quality.getText().toString().trim().length() == 0 && questions.get(j).getIsRequired().equalsIgnoreCase("1")) {
                        et_Quality.setError("mandatory");
                        isError = 1;
                    }

                    if ((et_StateBloodVessels.getText().toString().trim().isEmpty()) && et_StateBloodVessels.getText().toString().trim().length() == 0 && questions.get(j).getIsRequired().equalsIgnoreCase("1")) {
                        et_StateBloodVessels.setError("mandatory");
                        isError = 1;
                    }
                }
                if (questions.get(j).getQueDetail().getMinReadingCount() == 5) {
                    if ((et_Rate.getText().toString().trim().isEmpty()) && et_Rate.getText().toString().trim().length() == 0 && questions.get(j).getIsRequired().equalsIgnoreCase("1")) {
                        et_Rate.setError("mandatory");
                        isError = 1;
                    }

                    if ((et_Rhythym.getText().toString().trim().isEmpty()) && et_Rhythym.getText().toString().trim().length() == 0 && questions.get(j).getIsRequired().equalsIgnoreCase("1")) {
                        et_Rhythym.setError("mandatory");
                        isError = 1;
                    }

                    if ((et_Quality.getText().toString().trim().isEmpty()) && et_Quality.getText().toString().trim().length() == 0 && questions.get(j).getIsRequired().equalsIgnoreCase("1")) {
                        et_Quality.setError("mandatory");
                        isError = 1;
                    }

                    if ((et_StateBloodVessels.getText().toString().trim().isEmpty()) && et_StateBloodVessels.getText().toString().trim().length() == 0 && questions.get(j).getIsRequired().equalsIgnoreCase("1")) {
                        et_StateBloodVessels.setError("mandatory");
                        isError = 1;
                    }

                    if ((et_CommonAnklePulse.getText().toString().trim().isEmpty()) && et_CommonAnklePulse.getText().toString().trim().length() == 0 && questions.get(j).getIsRequired().equalsIgnoreCase("1")) {
                        et_CommonAnklePulse.setError("mandatory");
                        isError = 1;
                    }
                }

            }
            // A required PDF question needs at least one uploaded key in its field.
            if ((Integer.valueOf(questions.get(j).getParentQuestionId()) == 0) && questions.get(j).getQuestionType().equalsIgnoreCase("pdf")) {
                TextView label = questionView.findViewById(R.id.txtLabel);
                EditText answerET = questionView.findViewById(R.id.etUploadS3Document);
                if (questions.get(j).getIsRequired().equalsIgnoreCase("1")) {
                    if ((answerET.getText().toString().isEmpty()) && answerET.getText().toString().length() == 0) {
                        label.setError("mandatory");
                        isError = 1;
                    }
                }
            }
        }
        return isError;
    }



    /**
     * Removes the image at the given position and rebuilds the comma-separated file list
     * without that entry.
     */
    public void removeSelectedItem(int position,ArrayList<String> pass_imagePaths,EditText pass_answerField) {
        // Reads the keys from fileUrlsField and writes the result to the passed field.
        // launchCamera and pickFromGallery point both at the same EditText. For example, "k1,k2"
        // at position 0 becomes "k2"; a single key is cleared.
        answerField=pass_answerField;
        imagePaths=pass_imagePaths;
        imagePaths.remove(position);
        String resText="";
        if (fileUrlsField.getText().toString().contains(",")) {
            String[] strArry = fileUrlsField.getText().toString().split(",");
            ArrayList arrayList = new ArrayList(Arrays.asList(strArry));
            if(arrayList.size()>position){
                arrayList.remove(position);
            }
            if(arrayList.size()>0) {
                for (int i = 0; i < arrayList.size(); i++) {
                    if (i == 0) {
                        resText = (String) arrayList.get(i);
                    } else {
                        resText= resText+","+(String) arrayList.get(i);
                    }
                }
            }else{
                resText = "";
            }
        }else{
            resText = "";
        }

        answerField.setText(resText);
        OptionAdapter addArrAdapter = new OptionAdapter(activity, imagePaths, answerField);
        addArrAdapter.show();
    }

    @SuppressLint("ResourceType")
    public int validateRequired(RecyclerView recycler, List<Que> questions) {
        int status = 0;

        int count = recycler.getChildCount();

        for (int i = 0; i < count; i++) {
            View row = recycler.getChildAt(i);

            if (questions.get(i).getQuestionType().equalsIgnoreCase("text") || questions.get(i).getQuestionType().equalsIgnoreCase("date")) {
                EditText editText = row.findViewById(R.id.et_EditText);

                if (editText.getText().toString().trim().isEmpty() && editText.getText().toString().trim().length() == 0
                        && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                    editText.setError("mandatory");
                    status = 1;
                }
            }

            if (questions.get(i).getQuestionType().equalsIgnoreCase("textarea")) {
                EditText editText = row.findViewById(R.id.et_EditTextArea);

                if (editText.getText().toString().trim().isEmpty() && editText.getText().toString().trim().length() == 0
                        && this.questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                    editText.setError("mandatory");
                    status = 1;
                }


            }

            if (questions.get(i).getQuestionType().equalsIgnoreCase("select")) {
                TextView title = row.findViewById(R.id.txtLabel);

                EditText dropdown = row.findViewById(R.id.et_EditTextOption);

                EditText other = row.findViewById(R.id.et_EditTextOther);
                EditText dropdownId = row.findViewById(R.id.et_EditTextOptionID);
                EditText dropdown_type = row.findViewById(R.id.et_EditTextOptionType);
                EditText image_mandatory = row.findViewById(R.id.et_EditTextImageMandatory);
                EditText upload_date = row.findViewById(R.id.etUploadS3ImageDate);
                if (!dropdownId.getText().toString().isEmpty() && dropdownId.getText().toString().length() > 0
                        && questions.get(i).getIsRequired().equalsIgnoreCase("1")
                        && dropdown.getText().toString() != null && dropdown.getText().toString().equals("other") &&
                        other.getVisibility() == View.VISIBLE && other.getText().toString().length() == 0) {
                    other.setError("mandatory");
                    status = 1;
                } else if (dropdownId.getText().toString().isEmpty() && dropdownId.getText().toString().length() == 0
                        && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                    title.setError("mandatory");
                    status = 1;
                } else if (!dropdownId.getText().toString().isEmpty() && dropdownId.getText().toString().length() == 0
                        && dropdown_type.getText().toString().equalsIgnoreCase("image") &&
                        questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                    if (image_mandatory.getText().toString() != null && image_mandatory.getText().toString().equalsIgnoreCase("1")) {
                        title.setError("mandatory");
                        status = 3;
                    }
                } else if (!dropdownId.getText().toString().isEmpty() && dropdownId.getText().toString().length() > 0
                        && dropdown_type.getText().toString().equalsIgnoreCase("image") &&
                        questions.get(i).getIsRequired().equalsIgnoreCase("1")) {

                    if (image_mandatory.getText().toString() != null && image_mandatory.getText().toString().equalsIgnoreCase("1") &&
                            upload_date.getText().toString().isEmpty() && upload_date.getText().toString().length() == 0
                    ) {
                        title.setError("mandatory");
                        status = 1;
                    }
                }
            }

            if (questions.get(i).getQuestionType().equalsIgnoreCase("image")) {

                TextView title = row.findViewById(R.id.txtLabel);
                EditText upload_date = row.findViewById(R.id.etUploadS3ImageDate);

                if (questions.get(i).getIsRequired().equalsIgnoreCase("1") && upload_date.getText().toString().isEmpty() && upload_date.getText().toString().length() == 0
                ) {
                    title.setError("mandatory");
                    status = 1;
                }
            }

            if (questions.get(i).getQuestionType().equalsIgnoreCase("radio")) {
                RadioGroup questionRadioGroup = row.findViewById(R.id.rg_RadioGroup);

                TextView title = row.findViewById(R.id.txtLabel);

                if (questionRadioGroup.getCheckedRadioButtonId() > 0) {
                } else {
                    if (questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        title.setError("mandatory");
                        status = 1;
                    }
                }
            }

            if (questions.get(i).getQuestionType().equalsIgnoreCase("number_range")) {
                TextView title = row.findViewById(R.id.txtLabel);
                TextView suffix = row.findViewById(R.id.txtAsytk);

                Spinner firstSpinner = row.findViewById(R.id.spin_PossibleUnits);
                Spinner secondSpinner = row.findViewById(R.id.spin_Cm);
                Spinner thirdSpinner = row.findViewById(R.id.spin_Inches);

                // Same grouping as in validateQuestions: an unset unit spinner is flagged
                // regardless of the required flag.
                if (firstSpinner.getSelectedItemPosition() == 0 || (secondSpinner.getSelectedItemPosition() == 0 &&
                        questions.get(i).getIsRequired().equalsIgnoreCase("1"))) {
                    title.setError("mandatory");
                    status = 1;
                } else {
                    if (firstSpinner.getSelectedItemPosition() == 0 || thirdSpinner.getSelectedItemPosition() == 0 &&
                            questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        title.setError("mandatory");
                        status = 1;
                    }
                }
            }

            if (questions.get(i).getQuestionType().equalsIgnoreCase("custom")) {
                EditText bpEntry1SystolicText = row.findViewById(R.id.et_Systolic1);
                EditText bpEntry1DystolicText = row.findViewById(R.id.et_Dystolic1);
                EditText bpEntry2SystolicText = row.findViewById(R.id.et_Systolic2);
                EditText bpEntry2DystolicText = row.findViewById(R.id.et_Dystolic2);
                EditText bpEntry3SystolicText = row.findViewById(R.id.et_Systolic3);
                EditText bpEntry3DystolicText = row.findViewById(R.id.et_Dystolic3);

                if (questions.get(i).getQueDetail().getMinReadingCount() == 1 && bpEntry1SystolicText.getText().toString().trim().isEmpty() && bpEntry1SystolicText.getText().toString().trim().length() == 0 && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                    bpEntry1SystolicText.setError("mandatory");
                    if (bpEntry1DystolicText.getText().toString().trim().isEmpty() && bpEntry1DystolicText.getText().toString().trim().length() == 0
                            && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        bpEntry1DystolicText.setError("mandatory");
                    }
                    status = 1;
                }
                if (questions.get(i).getQueDetail().getMinReadingCount() == 2 && bpEntry1SystolicText.getText().toString().trim().isEmpty() && bpEntry1SystolicText.getText().toString().trim().length() == 0 &&
                        bpEntry2SystolicText.getText().toString().trim().isEmpty() && bpEntry2SystolicText.getText().toString().trim().length() == 0
                        && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                    bpEntry1SystolicText.setError("mandatory");
                    bpEntry2SystolicText.setError("mandatory");
                    if (bpEntry1DystolicText.getText().toString().trim().isEmpty() && bpEntry1DystolicText.getText().toString().trim().length() == 0 &&
                            bpEntry2DystolicText.getText().toString().trim().isEmpty() && bpEntry2DystolicText.getText().toString().trim().length() == 0
                            && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        bpEntry1DystolicText.setError("mandatory");
                        bpEntry2DystolicText.setError("mandatory");
                    }
                    status = 1;
                }
                if (questions.get(i).getQueDetail().getMinReadingCount() == 3 && bpEntry1SystolicText.getText().toString().trim().isEmpty() && bpEntry1SystolicText.getText().toString().trim().length() == 0 &&
                        bpEntry2SystolicText.getText().toString().trim().isEmpty() && bpEntry2SystolicText.getText().toString().trim().length() == 0 &&
                        bpEntry3SystolicText.getText().toString().trim().isEmpty() && bpEntry3SystolicText.getText().toString().trim().length() == 0
                        && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                    bpEntry1SystolicText.setError("mandatory");
                    bpEntry2SystolicText.setError("mandatory");
                    bpEntry3SystolicText.setError("mandatory");

                    if (bpEntry1DystolicText.getText().toString().trim().isEmpty() && bpEntry1DystolicText.getText().toString().trim().length() == 0 &&
                            bpEntry2DystolicText.getText().toString().trim().isEmpty() && bpEntry2DystolicText.getText().toString().trim().length() == 0 &&
                            bpEntry3DystolicText.getText().toString().trim().isEmpty() && bpEntry3DystolicText.getText().toString().trim().length() == 0
                            && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        bpEntry1DystolicText.setError("mandatory");
                        bpEntry2DystolicText.setError("mandatory");
                        bpEntry3DystolicText.setError("mandatory");
                    }
                    status = 1;
                }

                // With minimum count 3, each of the six fields is checked on its own after the
                // all-empty check above.
                if (questions.get(i).getQueDetail().getMinReadingCount() == 3) {
                    if (bpEntry1SystolicText.getText().toString().trim().isEmpty() && bpEntry1SystolicText.getText().toString().trim().length() == 0 &&
                            questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        bpEntry1SystolicText.setError("mandatory");
                        status = 1;
                    }
                    if (bpEntry2SystolicText.getText().toString().trim().isEmpty() && bpEntry2SystolicText.getText().toString().trim().length() == 0 &&
                            questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        bpEntry2SystolicText.setError("mandatory");
                        status = 1;
                    }
                    if (bpEntry3SystolicText.getText().toString().trim().isEmpty() && bpEntry3SystolicText.getText().toString().trim().length() == 0 &&
                            questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        bpEntry3SystolicText.setError("mandatory");
                        status = 1;
                    }

                    if (bpEntry1DystolicText.getText().toString().trim().isEmpty() && bpEntry1DystolicText.getText().toString().trim().length() == 0 &&
                            questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        bpEntry1DystolicText.setError("mandatory");
                        status = 1;
                    }
                    if (bpEntry2DystolicText.getText().toString().trim().isEmpty() && bpEntry2DystolicText.getText().toString().trim().length() == 0 &&
                            questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        bpEntry2DystolicText.setError("mandatory");
                        status = 1;
                    }
                    if (bpEntry3DystolicText.getText().toString().trim().isEmpty() && bpEntry3DystolicText.getText().toString().trim().length() == 0 &&
                            questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        bpEntry3DystolicText.setError("mandatory");
                        status = 1;
                    }
                }

            }

            if (questions.get(i).getQuestionType().equalsIgnoreCase("custom_pulse")) {
                EditText rateReadingText = row.findViewById(R.id.et_Rate);
                EditText rhythmReadingText = row.findViewById(R.id.et_Rhythm);
                EditText qualityReadingText = row.findViewById(R.id.et_Quality);
                EditText vesselsReadingText = row.findViewById(R.id.et_StateBloodVessels);
                EditText pulseReadingText = row.findViewById(R.id.et_CommonAnklePulse);

                if (questions.get(i).getQueDetail().getMinReadingCount() == 1 && rateReadingText.getText().toString().trim().isEmpty() && rateReadingText.getText().toString().trim().length() == 0 &&
                        questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                    rateReadingText.setError("mandatory");
                    status = 1;
                }
                if (questions.get(i).getQueDetail().getMinReadingCount() == 2) {
                    if (rateReadingText.getText().toString().trim().isEmpty() && rateReadingText.getText().toString().trim().length() == 0 && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        rateReadingText.setError("mandatory");
                        status = 1;
                    }
                    if (rhythmReadingText.getText().toString().trim().isEmpty() && rhythmReadingText.getText().toString().trim().length() == 0 && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        rhythmReadingText.setError("mandatory");
                        status = 1;
                    }
                }

                if (questions.get(i).getQueDetail().getMinReadingCount() == 3) {
                    if (rateReadingText.getText().toString().trim().isEmpty() && rateReadingText.getText().toString().trim().length() == 0 && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        rateReadingText.setError("mandatory");
                        status = 1;
                    }
                    if (rhythmReadingText.getText().toString().trim().isEmpty() && rhythmReadingText.getText().toString().trim().length() == 0 && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        rhythmReadingText.setError("mandatory");
                        status = 1;
                    }
                    if (qualityReadingText.getText().toString().trim().isEmpty() && qualityReadingText.getText().toString().trim().length() == 0 && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        qualityReadingText.setError("mandatory");
                        status = 1;
                    }
                }

                if (questions.get(i).getQueDetail().getMinReadingCount() == 4) {
                    if (rateReadingText.getText().toString().trim().isEmpty() && rateReadingText.getText().toString().trim().length() == 0 && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        rateReadingText.setError("mandatory");
                        status = 1;
                    }
                    if (rhythmReadingText.getText().toString().trim().isEmpty() && rhythmReadingText.getText().toString().trim().length() == 0 && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        rhythmReadingText.setError("mandatory");
                        status = 1;
                    }
                    if (qualityReadingText.getText().toString().trim().isEmpty() && qualityReadingText.getText().toString().trim().length() == 0 && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        qualityReadingText.setError("mandatory");
                        status = 1;
                    }
                    if (vesselsReadingText.getText().toString().trim().isEmpty() && vesselsReadingText.getText().toString().trim().length() == 0 && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        vesselsReadingText.setError("mandatory");
                        status = 1;
                    }
                }

                if (questions.get(i).getQueDetail().getMinReadingCount() == 5) {
                    if (rateReadingText.getText().toString().trim().isEmpty() && rateReadingText.getText().toString().trim().length() == 0 && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        rateReadingText.setError("mandatory");
                        status = 1;
                    }
                    if (rhythmReadingText.getText().toString().trim().isEmpty() && rhythmReadingText.getText().toString().trim().length() == 0 && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        rhythmReadingText.setError("mandatory");
                        status = 1;
                    }
                    if (qualityReadingText.getText().toString().trim().isEmpty() && qualityReadingText.getText().toString().trim().length() == 0 && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        qualityReadingText.setError("mandatory");
                        status = 1;
                    }
                    if (vesselsReadingText.getText().toString().trim().isEmpty() && vesselsReadingText.getText().toString().trim().length() == 0 && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        vesselsReadingText.setError("mandatory");
                        status = 1;
                    }
                    if (pulseReadingText.getText().toString().trim().isEmpty() && pulseReadingText.getText().toString().trim().length() == 0 && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        pulseReadingText.setError("mandatory");
                        status = 1;
                    }
                }


            }
        }

        return status;
    }

    /**
     * Returns the comma-separated related ids of the option whose id equals selectedValue. For
     * example, "12,15" gives ["12", "15"]. With several matches the last wins; with none the list
     * is empty.
     */
    public ArrayList<String> getRelatedQuestions(int selectedValue, List<OptionDatum> list) {
        ArrayList<String> strings = new ArrayList<String>();

        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (selectedValue == Integer.valueOf(list.get(i).getOptionId())) {
                    if (list.get(i).getRelatedQueJson() != null) {
                        String related = list.get(i).getRelatedQueJson();
                        String splited[] = related.split(",");
                        strings = new ArrayList<String>(Arrays.asList(splited));
                    }
                }
            }
        }
        return strings;
    }

    /**
     * mandatory is used as the most documents allowed. For example, 1 with one stored document
     * shows a limit toast. Below the limit the PDF picker opens. A value of 0 or less only shows a
     * toast.
     */
    public void requestDocument(RecyclerView recycler, EditText specimen, String currentKey, TextView title, int mandatory, int filesAttachedCount) {
        title.requestFocus();
        title.setFocusable(true);
        title.setError(null);
        documentList = recycler;
        attachmentField = specimen;
        this.currentKey = currentKey;
        if (documentListsByName != null && documentListsByName.size() > 0) {
            currentDocuments = documentListsByName.get(this.currentKey);
        }

        if (mandatory > 0 && currentDocuments != null && currentDocuments.size() >= mandatory) {
            if (mandatory > 1) {
                Toast.makeText(activity, "You can not add more than " + mandatory + " doecuments",
                        Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity, "You can not add more than " + mandatory + " doecument",
                        Toast.LENGTH_LONG).show();
            }
        } else if (mandatory > 0) {
            launchPdfPicker(recycler, specimen, this.currentKey, title);
        } else {
            // Not mandatory
            Toast.makeText(activity, "Not mandatory for capture document " + mandatory + " files", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Maps the spinner position back to the option list past the placeholder: position 3 returns
     * list[2]. Position 0, an empty list or an empty entry returns "".
     */
    public String getSpinnerSelection(Spinner spinner, List<String> list) {
        String value = "";
        int position = spinner.getSelectedItemPosition();
        if (list != null && list.size() > 0) {
            if (position > 0) {
                if (list.get(position - 1).length() > 0) {
                    value = list.get(position - 1);
                }
            }
        }
        return value;
    }

    /**
     * Every row layout must contain each of these ids, because findViewById returns null for a
     * missing one and clearFocus would then throw.
     */
    public void clearAllFocus() {

        int count = questionList.getChildCount();
        for (int i = 0; i < count; i++) {
            View row = questionList.getChildAt(i);
            if (row != null) {
                EditText simpleText = row.findViewById(R.id.et_EditText);
                EditText otherText = row.findViewById(R.id.et_EditTextOther);
                EditText bpEntry1Systolic = row.findViewById(R.id.et_Systolic1);
                EditText bpEntry2Systolic = row.findViewById(R.id.et_Systolic2);
                EditText bpEntry3Systolic = row.findViewById(R.id.et_Systolic3);
                EditText bpEntry1Dystolic = row.findViewById(R.id.et_Dystolic1);
                EditText bpEntry2Dystolic = row.findViewById(R.id.et_Dystolic2);
                EditText bpEntry3Dystolic = row.findViewById(R.id.et_Dystolic3);

                EditText rateReading = row.findViewById(R.id.et_Rate);
                EditText rhythmReading = row.findViewById(R.id.et_Rhythm);
                EditText qualityReading = row.findViewById(R.id.et_Quality);
                EditText vesselsReading = row.findViewById(R.id.et_StateBloodVessels);
                EditText pulseReading = row.findViewById(R.id.et_CommonAnklePulse);

                simpleText.clearFocus();

                otherText.clearFocus();


                bpEntry1Systolic.clearFocus();
                bpEntry2Systolic.clearFocus();
                bpEntry3Systolic.clearFocus();
                bpEntry1Dystolic.clearFocus();
                bpEntry2Dystolic.clearFocus();
                bpEntry3Dystolic.clearFocus();

                rateReading.clearFocus();

                rhythmReading.clearFocus();


                qualityReading.clearFocus();
                vesselsReading.clearFocus();
                pulseReading.clearFocus();

            }
        }
    }

    // Checks whether the selected option has related child questions
    public boolean hasRelatedQuestions(int selectedValue, List<OptionDatum> oList) {
        // Option ids go through Integer.parseInt, so a non-numeric id throws. The result is true
        // when any matching option has a non-empty related list.
        boolean hasData = false;
        if (oList != null && oList.size() > 0) {

            for (int j = 0; j < oList.size(); j++) {
                if (Integer.parseInt(oList.get(j).getOptionId()) == selectedValue) {
                    if (oList.get(j).getRelatedQueJson() != null && !oList.get(j).getRelatedQueJson().isEmpty()) {
                        hasData = true;
                    }
                }

            }

        }

        return hasData;
    }

    /**
     * Empties the image list for the key in place, so the map entry stays but holds nothing. It
     * then attaches a new OptionAdapter to the given recycler. A key without a list leaves
     * everything unchanged.
     */
    public void clearDocumentList(RecyclerView recycler, String currentKey) {

        // Remove All Data
        if (attachmentsByType != null) {

            imagePaths = attachmentsByType.get(currentKey);
            if (imagePaths != null) {
                imagePaths.clear();
                setupOptionsRecycler(recycler);
            }
        }
    }

}
