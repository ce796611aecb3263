package com.tortarex.phlebo;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.android.volley.VolleyError;
import com.github.chrisbanes.photoview.PhotoView;
import com.tortarex.phlebo.common.CustomTextView;
import com.tortarex.phlebo.model.AmazonCredResponse;
import com.tortarex.phlebo.model.DataValue;
import com.tortarex.phlebo.model.MerFormDatum;
import com.tortarex.phlebo.model.MerInsuranceResponse;
import com.tortarex.phlebo.model.MerSaveResponse;
import com.tortarex.phlebo.model.Que;
import com.tortarex.phlebo.model.Value;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.Security;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.CameraImageHelper;
import unnamed.Logger;
import unnamed.MerFormHelper;
import unnamed.PaymentLinkHelper;
import unnamed.PdfFile;
import unnamed.PdfPageRenderer;
import unnamed.PreferenceHelper;
import unnamed.ToastUtils;

public class AddPatientMerFormActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, View.OnFocusChangeListener {

    private static final String TAG;

    private ImageView backButton;

    EditText fileUrlsField;

    EditText answerField;

    HashMap<String, ArrayList<String>> documentListsByName;

    HashMap<String, ArrayList<String>> attachmentsByType;

    String imageSource = "";
    private ProgressDialog progressDialog;
    private ProgressDialog uploadDialog;
    private Activity activity;
    ArrayList<String> imagePaths = new ArrayList<>();
    ArrayList<String> currentDocuments = new ArrayList<>();
    String fileName;
    String currentKey;
    String attachmentKey;
    String channelUser;
    int captureMode;
    private boolean isFormLoaded;
    private String currentFilePath;
    private MerFormHelper merFormHelper;
    List<FileRecord> inputTypeOptions;
    RecyclerView questionRecyclerView;
    private RecyclerView attachmentRecyclerView;
    List<Que> questions;
    private List<MerFormDatum> formData;
    private List<DataValue> dataValues;
    private List<DataValue> filteredDataValues;
    private List<Value> optionValues;
    private List<Value> selectedOptionValues;
    private List<Value> savedOptionValues;
    ArrayList<String> uploadedFileUrls;
    /**
     * Static, so the credentials are shared by every instance of this activity and outlive it.
     */
    private static AmazonCredResponse.Data amazonCredentials;


    /**
     * A name and an int pair. In this file it pairs an input-type name with its InputType flags.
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
     * Integer division by 1024 × 1024 truncates to whole mebibytes, e.g. 1,572,864 bytes gives 1.
     * Failure also returns 0, which cannot be told apart from a file under 1 MB.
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
            Toast.makeText(activity, "Can't able to calculate file size", Toast.LENGTH_SHORT).show();
            return 0L;
        }
    }

    /**
     * Returns 0 when the descriptor is null or reading fails. The document and descriptor are both
     * closed in finally, in that order.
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
     * Maps android:inputType attribute names to InputType flag values, so a type string in that
     * vocabulary can be looked up by name. FileRecord.count holds the flags here.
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
     * Both outcomes toast the server message. Only a successful save closes the activity.
     */
    private void handleSaveResponse(MerSaveResponse merSaveResponse) {
        AppUtils.dismissDialogSafely(activity, progressDialog);

        if (!merSaveResponse.getStatus()) {
            ToastUtils.showToastMessage(activity, merSaveResponse.getMessage(), 1);
            return;
        }
        ToastUtils.showToastMessage(activity, merSaveResponse.getMessage(), 1);

        finish();
    }

    private void handleSaveError(VolleyError volleyError) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(volleyError), 0);
    }

    /**
     * Only a response with a true status replaces the stored credentials. A failed refresh keeps
     * the previous ones.
     */
    private static void storeCredentials(AmazonCredResponse amazonCredResponse) {
        if (amazonCredResponse.isStatus()) {
            amazonCredentials = amazonCredResponse.getData();
        }
    }

    private static void handleCredentialsError(VolleyError volleyError) {

    }

    private String compPolicyKey;
    int compPolicyId = 0;
    String channelTimeText = "";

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
                // questions is assigned before compPolicyId is parsed. If the parse throws,
                // questions stays set but no list is built, and the catch below only reports the
                // exception.
                questions = merInsuranceResponse.getData().getQueList();


                if (merInsuranceResponse.getData().getCompPolicyId() != null && merInsuranceResponse.getData().getCompPolicyId().length() > 0) {
                    // A non-numeric id throws NumberFormatException, which is handled by the
                    // surrounding catch.
                    compPolicyId = Integer.valueOf(merInsuranceResponse.getData().getCompPolicyId());

                    if (PreferenceHelper.getMerInTime(activity) != null) {
                        PreferenceHelper.getMerInTime(activity).length();
                    }
                }

                // The in-time is written only when none is stored, so it records the first
                // successful load. Seconds are always ":00", e.g. 14:05 is stored as "14:05:00".
                if (PreferenceHelper.getMerInTime(activity).isEmpty()) {
                    SimpleDateFormat SDF = new SimpleDateFormat("HH:mm", Locale.getDefault());
                    String current_time = SDF.format(new Date());
                    PreferenceHelper.setMerInTime(activity, current_time + ":00");
                }

                channelUser = merInsuranceResponse.getData().getChannelUser();

                // Only this exact channel-user code, compared case-insensitively, gets
                // setupQuestionList. Every other value goes to setupMaxQuestionList.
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

    private static void closeDialogOnClick(Dialog preview2, View c) {
        preview2.dismiss();
    }

    private static void closeDialogOnCancel(Dialog preview2, View c) {
        preview2.dismiss();
    }

    private static void showPdfPages(ProgressBar progressBar, TextView textView, RecyclerView recyclerView) {
        progressBar.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * The recycler stays hidden, and the message replaces the loading text.
     */
    private static void showPdfError(ProgressBar progressBar, TextView textView) {
        progressBar.setVisibility(View.GONE);
        textView.setText("Failed to load PDF");
    }

    /**
     * Records the file path under currentKey in documentListsByName. A file that does not exist is
     * not added, but currentFilePath is still updated.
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
        // Leaves currentDocuments pointing at the list stored under currentKey, so later edits to
        // it change the map entry.
        currentDocuments = documentListsByName.get(currentKey);
    }

    /**
     * Runs off the UI thread: every view change is posted through runOnUiThread. The document is
     * closed by try-with-resources even when rendering fails.
     */
    private void renderPdfPages(File newFile, List bitmapList, PageAdapter pageAdapter, ProgressBar progressBar, TextView textView, RecyclerView recyclerView) {
        try (PdfFile document = PdfFile.load(newFile)) {
            PdfPageRenderer renderer = new PdfPageRenderer(document);

            int pageCount = document.getPageCount();

            for (int i = 0; i < pageCount; i++) {
                // Each page is appended to the adapter's own list before its insertion is posted,
                // so position i already exists when the adapter is notified.
                bitmapList.add(renderer.renderImage(i, 150.0F));
                // A per-iteration copy, because the lambda needs an effectively final value of the
                // page index.
                int index = i;
                runOnUiThread(() -> notifyPageInserted(pageAdapter, index));
            }

            runOnUiThread(() -> showPdfPages(progressBar, textView, recyclerView));

        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(() -> showPdfError(progressBar, textView));
        }
    }

    /**
     * Decodes with rotation applied and saves under fileName, not under the name in path. Nothing
     * happens if path does not exist.
     */
    private void saveCompressedImage(String path) {

        File picture = new File(path);
        if (picture.exists()) {
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inJustDecodeBounds = false;
            options2.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap bitmap = CameraImageHelper.decodeRotatedFile(path);
            saveBitmapToFile(bitmap, fileName);
        }
    }

    private static void closeDialogOnTap(Dialog preview2, View c) {
        preview2.dismiss();
    }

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
                    // Paths are de-duplicated by absolute path, so adding the same file twice
                    // leaves one entry but still triggers an upload.
                    if (!imagePaths.contains(newFile.getAbsolutePath())) {
                        imagePaths.add(newFile.getAbsolutePath());
                    }
                    attachmentsByType.put(attachmentKey, imagePaths);
                }
                Logger.d(TAG, "addPrescription() newFile.exists(): " + imagePaths.size());
            }
        }
        // Re-reads from the map so that imagePaths is the same list object stored under
        // attachmentKey.
        imagePaths = attachmentsByType.get(attachmentKey);
        // Any non-empty list for attachmentKey rebuilds the form recycler and starts an upload.
        // uploadToS3 picks its file from fileName and captureMode, so those fields must already
        // describe the file just added.
        if (imagePaths != null && !imagePaths.isEmpty()) {
            setupFormRecycler();
            AppUtils.showDialogSafely(activity, progressDialog);
            uploadToS3(activity);
        }
    }

    int pendingCount;

    private static void notifyPageInserted(PageAdapter prescriptionAdapter, int i) {
        prescriptionAdapter.notifyItemInserted(i);
    }

    /**
     * Does the same as addImagePath but takes a File. The file is recorded under attachmentKey
     * only if it exists on disk.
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
     * Any existing file of this name under AppConstants.picturePath is deleted first. The new JPEG
     * is then written under the external Pictures "picture" directory.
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
                    PhleboApplication.companion.getApiConfigInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "picture");
            destination = new File(storageDir.getPath() + File.separator + fileName);
            destination.createNewFile();

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // JPEG quality 40 out of 100 trades image quality for a smaller upload.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bos);
            byte[] bitmapdata = bos.toByteArray();
            FileOutputStream fos = new FileOutputStream(destination);
            fos.write(bitmapdata);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If writing fails after destination is assigned, the exception is only printed and the
        // File is still returned. It may not exist or may be empty.
        return destination;
    }

    /**
     * Shows this question group full-screen. It can only be left through the close icon, which
     * restores the radio options, or through a save that passes both validations.
     */
    private void showQuestionDialog(String title, int index, List<Que> questions, RadioGroup radioGroup) {
        Dialog preview2 = new Dialog(activity);
        if (preview2.getWindow() != null) {
            preview2.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        preview2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        preview2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        preview2.setContentView(R.layout.mer_dialog_popup);
        preview2.setCanceledOnTouchOutside(true);

        TextView tvHeader = preview2.findViewById(R.id.id_dialog_box_hdr);
        CustomTextView closeIc = preview2.findViewById(R.id.id_dialog_close_ic);
        TextView btnSave = preview2.findViewById(R.id.btnSave);

        RecyclerView rvQuestionList = preview2.findViewById(R.id.rvQuestionList);

        tvHeader.setText(title);

        closeIc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radioGroup.removeAllViews();
                // Restores the options of the activity's question list, not the dialog's
                bindRadioOptions(radioGroup, AddPatientMerFormActivity.this.questions.get(index).getOptionData(), activity, AddPatientMerFormActivity.this.questions.get(index).getIsEditable());
                preview2.dismiss();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // A return of 0 from validateRequired means every mandatory field is filled.
                    // Only then are readings checked.
                    if (validateRequired(rvQuestionList, questions) == 0) {
                        if (validateReadings(rvQuestionList, questions) == 0) {
                            collectFormValues(rvQuestionList, questions);
                            Toast.makeText(activity, "Data Saved Successfully", Toast.LENGTH_SHORT).show();
                            preview2.dismiss();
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

        // These later calls override setCanceledOnTouchOutside(true) above, so outside touches and
        // back presses do not dismiss the dialog.
        preview2.setCanceledOnTouchOutside(false);
        preview2.setCancelable(false);
        preview2.show();
        // The recycler is filled after show(), once the dialog's content view is in place.
        setupQuestionRecycler(questions, rvQuestionList);
    }

    /**
     * Returns 0 once the comma-separated count reaches max, and otherwise returns max. For
     * example, "a,b,c" with max 3 gives 0, and "a,b" with max 3 gives 3.
     */
    private int validateItemCount(String fileUrls, int max) {
        if (fileUrls.split(",").length >= max) return 0;
        return max;
    }

    private void uploadToS3(Activity activity) {
        AppUtils.showDialogSafely(activity, progressDialog);
        // Builds temporary session credentials from the static amazonCredentials. This only works
        // after storeCredentials has received a successful response.
        BasicSessionCredentials credentials = new BasicSessionCredentials(amazonCredentials.getCreds().getAccessKeyId(), amazonCredentials.getCreds().getSecretAccessKey(), amazonCredentials.getCreds().getSessionToken());
        Logger.d("AmazonCred", "UPLOAD - - bytesCurrent: " + amazonCredentials.getAwsRegion());
        AmazonS3Client s3Client = new AmazonS3Client(credentials);
        // This sets the JVM's cache lifetime for successful DNS lookups to 60 seconds. It is a
        // process-wide security property, so every network client in the app picks it up, not just
        // this upload.
        Security.setProperty("networkaddress.cache.ttl", "60");
        s3Client.setRegion(Region.getRegion(amazonCredentials.getAwsRegion()));
        s3Client.setEndpoint("https://s3-" + amazonCredentials.getAwsRegion() + ".amazonaws.com/");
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
            // captureMode 0 reads from AppConstants.picturePath and 1 reads from the app's
            // external Pictures directory. Any other value leaves file null.
            if (captureMode == 0) {
                File file1 = new File(AppConstants.picturePath, fileName);
                file = new File(file1.getAbsolutePath());
            } else if (captureMode == 1) {
                file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String f = "";
        // The object key is built and recorded in fileUrlsField only while pendingCount is 0.
        // onError raises it to 1 before calling this method again, so that second call does not
        // append the key a second time. The two branches differ only in captureMode and build the
        // same key.
        if (amazonCredentials.getDir_path() != null && !amazonCredentials.getDir_path().isEmpty() && pendingCount == 0 && captureMode == 0) {
            f = amazonCredentials.getDir_path() + "/" + file.getName();
            if (fileUrlsField.getText().toString() != null && fileUrlsField.getText().toString().length() > 0) {
                // fileUrlsField holds a comma-separated list of keys. For example, "dir/a.jpg"
                // followed by an upload of b.jpg becomes "dir/a.jpg,dir/b.jpg". validateItemCount
                // counts entries by splitting on the same comma.
                fileUrlsField.setText(fileUrlsField.getText().toString() + "," + f);
            } else if (pendingCount == 0) {
                fileUrlsField.setText(f);
            }

        } else if (amazonCredentials.getDir_path() != null && !amazonCredentials.getDir_path().isEmpty() && pendingCount == 0 && captureMode == 1) {
            f = amazonCredentials.getDir_path() + "/" + file.getName();
            if (fileUrlsField.getText().toString() != null && fileUrlsField.getText().toString().length() > 0) {
                fileUrlsField.setText(fileUrlsField.getText().toString() + "," + f);
            } else if (pendingCount == 0) {
                fileUrlsField.setText(f);
            }
        }

        Logger.d("zvzsvImage", "fileSavedUrl : " + f);
        Logger.d("zvzsv", "fileSavedUrl file.getName() : " + file.getName());
        Logger.d("zvzsv", "fileSavedUrl file.getParent() : " + file.getParent());
        Logger.d("zvzsv", "fileSavedUrl file.getPath() : " + file.getPath());

        // Uploads to the bucket from the credentials under key f with a private ACL. The local
        // file comes from fileName and captureMode, not from any path a caller passed in.
        TransferObserver observer = transferUtility.upload(amazonCredentials.getS3LambdaInvocationBucket(), f, file, CannedAccessControlList.Private);
        Logger.d("Uploadserver", "Uploadserver: " + observer);

        observer.setTransferListener(new TransferListener() {
            int attempts = 0;
            final int maxAttempts = 3;

            @Override
            public void onError(int uploadId, Exception ex) {
                // Refreshes the credentials and retries the upload
                pendingCount = 1;
                requestAwsCredentials(AddPatientMerFormActivity.this.activity);
                uploadToS3(activity);
                pendingCount = 0;
                AppUtils.dismissDialogSafely(activity, progressDialog);

                Logger.d("zvzsv", "onError - - ID: " + uploadId + ", Exception = " + ex.getMessage());
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                Logger.d("zvzsv", "UPLOAD - - bytesCurrent: " + bytesCurrent + ", percent bytesTotal = " + bytesTotal + " done : " + (int) (Double.longBitsToDouble(bytesCurrent) / Double.longBitsToDouble(bytesTotal) * 100.0));
            }

            @Override
            public void onStateChanged(int id, TransferState state) {
                // Only COMPLETED dismisses the progress dialog here. Other states are ignored.
                if (state == TransferState.COMPLETED) {
                    AppUtils.dismissDialogSafely(activity, progressDialog);
                    ToastUtils.showToastMessage(AddPatientMerFormActivity.this.activity, "Image Uploaded", 0);
                    Logger.d("zvzsv", "COMPLETED - - ID: " + id + "State" + state);
                }

            }
        });
    }

    public void clearDependentForms(int parentQueId) {
        if (formData != null && formData.size() > 0) {
            for (int i = 0; i < formData.size(); i++) {
                if (formData.get(i).getParentQueID() != null && formData.get(i).getParentQueID() == parentQueId) {
                    formData.clear();
                }
            }
        }
    }

    /**
     * Holds the caller's list rather than a copy. Appending to that list and then calling
     * notifyItemInserted is how pages appear.
     */
    static class PageAdapter extends RecyclerView.Adapter<PageAdapter.PageViewHolder> {

        private final List<Bitmap> bitmaps;

        PageAdapter(List<Bitmap> bitmaps) {
            this.bitmaps = bitmaps;
        }

        @NonNull
        @Override
        public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_pdf_page, parent, false);
            return new PageViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull PageViewHolder holder, int position) {
            holder.imageView.setImageBitmap(bitmaps.get(position));
        }

        @Override
        public int getItemCount() {
            return bitmaps.size();
        }

        static class PageViewHolder extends RecyclerView.ViewHolder {
            PhotoView imageView;

            PageViewHolder(@NonNull View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.pageImage);
            }
        }
    }
}
