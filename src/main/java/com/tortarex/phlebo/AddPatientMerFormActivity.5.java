package com.tortarex.phlebo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.android.volley.Request;
import com.tortarex.phlebo.model.AmazonCredResponse;
import com.tortarex.phlebo.model.DataValue;
import com.tortarex.phlebo.model.MerFormDatum;
import com.tortarex.phlebo.model.MerInsuranceFormRequest;
import com.tortarex.phlebo.model.MerSaveResponse;
import com.tortarex.phlebo.model.Que;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.Value;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.CameraImageHelper;
import unnamed.DialogUtils;
import unnamed.JsonRequest;
import unnamed.JsonSerializer;
import unnamed.Logger;
import unnamed.PreferenceHelper;
import unnamed.QuestionAdapter3;
import unnamed.ToastUtils;

/**
 * Screen that shows the MER questionnaire for one booking, gathers answers, images, PDFs and a
 * signature, and posts them to Mer_form/saveMERFormData. The listener callbacks it implements do
 * nothing.
 */
public class AddPatientMerFormActivity extends AppCompatActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        AdapterView.OnItemSelectedListener,
        View.OnFocusChangeListener {

    private static final String TAG = AddPatientMerFormActivity.class.getSimpleName();
    /**
     * Static, so the credentials are shared by all instances of this activity.
     */
    private static AmazonCredResponse.Data amazonCredentials = null;
    EditText fileUrlsField;
    List<FileRecord> inputTypeOptions;
    HashMap<String, String> answerMap;
    EditText answerField;
    EditText attachmentField;
    EditText itemField;
    HashMap<String, ArrayList<String>> attachmentsByType;
    HashMap<String, ArrayList<String>> documentListsByName;
    int captureMode;
    List<Que> selectedQuestions;
    List<Que> questions;
    LinearLayout questionLayout;
    LinearLayout headerContainer;
    private NestedScrollView scrollView;
    RecyclerView questionList;
    private FrameLayout frameContainer;
    private ImageView backButton;
    private String customerName;
    private String bookingId;
    private String customerId = "0";
    private Activity activity;
    private List<MerFormDatum> formData;
    private List<DataValue> dataValues;
    private ProgressDialog progressDialog;
    private ProgressDialog compressDialog;
    private List<DataValue> pendingDataValues;
    private List<Value> bloodPressureValues;
    private List<Value> pulseValues;
    private List<Value> locationValues;
    private LinearLayout toolbarLayout;
    private Intent activityIntent;
    private QuestionAdapter3 questionAdapter;
    private ProgressBar progressBar;
    private ProgressDialog loadingDialog;
    private RecyclerView detailRecycler;
    private RecyclerView documentList;
    String imageFieldId;
    ArrayList<String> cmOptions, inchOptions;
    String fileName;
    private String cameraFilePath;
    private String attachmentName;
    String policyName = "";
    String detailText = "";
    private int currentPage = 0;
    String imageSource = "";
    String attachmentKey;
    private String packageId = "";
    ArrayList<String> imagePaths = new ArrayList<>();
    ArrayList<String> currentDocuments = new ArrayList<>();
    /**
     * Request code for the gallery pick, matched in onActivityResult.
     */
    private int galleryRequestCode = 3829;
    int compPolicyId = 0;
    String currentKey;
    private boolean fileAccepted;

    public void setupSpinner(Spinner spinner, List<String> options, String
            defaultOption, Activity activity) {

        // The array has one more slot than the options so the default label sits at position 0 and
        // the options follow at 1..n. An empty list gives a spinner holding only the default.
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

    public void showSpinnerSelection(Spinner spnTestName, Spinner spinner) {
        // Position 0 is the default label placed by setupSpinner, so only positions above 0 count
        // as a real choice.
        if (spnTestName.getSelectedItemPosition() > 0 && spinner.getSelectedItemPosition() > 0) {
            Toast.makeText(activity, "Spin 1 " + spnTestName.getSelectedItem() + "Spin 2 " + spinner.getSelectedItem(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Matches names without regard to case. The last matching record wins, and 0 is returned when
     * none matches.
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

    public void filterQuestions(String queId, int index, ArrayList<String> questionIds, RadioGroup
            answerExpand) {

        selectedQuestions = new ArrayList<>();

        for (int i = 0; i < questionIds.size(); i++) {

            for (int j = 0; j < questions.size(); j++) {
                if (questionIds.get(i).equalsIgnoreCase(questions.get(j).getQueId())) {

                    // The item is read from the adapter's list at the index found in questions, so
                    // both lists must keep the same order and size. A duplicate id in questionIds
                    // adds the same question twice.
                    Que onClickQue = (Que) questionAdapter.getQuestions().get(j);

                    selectedQuestions.add(onClickQue);
                }
            }

        }

        // With no matching question no dialog opens and any collected form data is discarded.
        if (selectedQuestions != null && selectedQuestions.size() > 0)
            showQuestionDialog(queId, index, selectedQuestions, answerExpand);
        else if (formData != null)
            formData.clear();
    }

    /**
     * Text with a decimal point is multiplied by 2.54 before dividing, and whole numbers are used
     * as typed. For example "30.0" and "40" give 76.2 / 40 = 1.905. Empty hips text leaves the
     * divisor at 0, so the double division yields Infinity or NaN rather than throwing.
     * Non-numeric text throws NumberFormatException.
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
     * Returns null when the target file cannot be created or copying throws. The exception is only
     * printed.
     */
    public File importPhotoFile(Uri uri) {
        try {
            File photoFile = createImageFile("gallery");
            if (photoFile == null) {
                Logger.error("importPhoto", "Failed to create image file.");
                return null;
            }

            copyUriToFile(uri, photoFile);
            return photoFile;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Shows the progress dialog and posts the collected formData, with the booking, customer,
     * phlebo and policy ids, as one request on the Volley queue.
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
     * Appends to the caller's list and sets that same list on the datum.
     */
    public void addDataValue(List<DataValue> dataValues, DataValue dataValue, MerFormDatum
            mMerFormDatum) {
        dataValues.add(dataValue);
        mMerFormDatum.setDataValues(dataValues);

        Logger.debug(TAG, "MerFormData:  " + new JsonSerializer().serialize(mMerFormDatum));
    }

    /**
     * Replaces the dataValues field with a new one-element list and appends the datum to formData.
     * A datum added twice is sent twice.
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
     * Appends to the list made in onCreate, so it must not be called before onCreate runs.
     */
    public void addValue(Value value) {
        bloodPressureValues.add(value);
    }

    /**
     * Each call discards earlier values, so only the last one is held.
     */
    public void setSelectedValue(Value value) {
        locationValues = new ArrayList<>();
        locationValues.add(value);
    }

    public void addExtraValue(Value value) {
        pulseValues.add(value);
    }


    @Override
    @SuppressLint("StaticFieldLeak")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 53 && resultCode == RESULT_OK && data != null) {
            data.getStringExtra("package");
            // Only packageid is kept from this result. The other extras are read and dropped.
            packageId = data.getStringExtra("packageid");
            data.getStringExtra("package_price");
        }

        Logger.info(TAG, "requestCode : " + requestCode);
        Logger.info(TAG, "resultCode : " + resultCode);

        if (resultCode == RESULT_OK) {
            // Matches the signature screen started with 343. Its base64 image is stored in
            // answerMap under imageFieldId.
            if (requestCode == 343) {

                if (data != null) {
                    Logger.info("Ravi", "imageBase64 :" + attachmentName);
                    attachmentName = data.getStringExtra("image_base_64");
                    answerMap.put(imageFieldId, attachmentName);
                }

            } else if (requestCode == 983) {
                // The capture was asked to write to EXTRA_OUTPUT, so the image path comes from the
                // stored field rather than from the result intent.
                String path = cameraFilePath;
                CameraImageHelper.scanMediaFile(this.activity, path);
                Logger.info(TAG, "filePath : " + path);

                if (!TextUtils.isEmpty(path))
                    saveCompressedImage(path);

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


                // Size, page count, copying and compression run off the main thread. fileAccepted
                // is written here and read in onPostExecute on the main thread, so it carries the
                // decision between the two.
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
                                long sizeMB = fileSizeMb(uri);
                                int pageCount = pageCount(uri);

                                // Files up to 30 MB and 25 pages are accepted. Up to 20 MB the PDF
                                // is copied as picked; from above 20 MB up to 30 MB it goes
                                // through a temporary copy and is compressed first. Anything
                                // larger or longer clears fileAccepted, and the dialog is shown
                                // after the task.
                                if (sizeMB <= 30 && pageCount <= 25) {

                                    File file = null;

                                    // At most 20 MB: no compression
                                    if (sizeMB <= 20 && pageCount <= 25) {
                                        fileAccepted = true;
                                        file = copyPickedPdf(currentKey, uri);
                                    } else {
                                        // Compress when the size is above 20 MB and at most 30 MB
                                        fileAccepted = true;
                                        File tempCopy = copyUriToTempPdf(uri);
                                        File compressedFile = compressPdf(currentKey, tempCopy);
                                        file = saveCompressedPdf(currentKey, compressedFile);
                                    }

                                    if (file != null && fileAccepted) {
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

                        // The recycler is rebuilt and the upload started only when a file was
                        // accepted and at least one document path is held.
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

        // activity must be set before the dialogs below, which are built with it.
        this.activity = this;
        progressDialog = AppUtils.createProgressDialog(this, "Please wait");
        compressDialog = AppUtils.createProgressDialog(activity, "Please wait while we compress the file...");
        loadingDialog = AppUtils.createProgressDialog(activity, "Please wait while we uploading the file...");
        imageSource = "pathology";

        activityIntent = getIntent();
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

        questionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int result = validateQuestions();

                    // A result of 0 from both checks means valid. A validateInputs result of 4
                    // shows no toast here.
                    if (result == 0) {
                        if (validateInputs() == 0) {
                            collectFormValues();

                            // The calculated hip-waist value is filled in once for each required
                            // question of that kind, before saveMerForm, so it is part of the
                            // posted data.
                            for (int i = 0; i < questions.size(); i++) {
                                if (questions.get(i).getQueUniqueName().equalsIgnoreCase
                                        ("hip_waist_ratio") &&
                                        questions.get(i).getQuestionType().equalsIgnoreCase("calculated_text") &&
                                        questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                                    fillCalculatedValue();
                                }
                            }

                            saveMerForm();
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

        headerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SignatureDialog.class);

                // The message keys are passed only when a signature message is stored in
                // preferences.
                if (PreferenceHelper.getMerSignatureMsg(activity) != null) {
                    intent.putExtra("signature_screen_msg", AppConstants.merSignatureLongMsgKey);
                    intent.putExtra("msg_excerpt", AppConstants.merSignatureShortMsgKey);
                }

                intent.putExtra("customerName", customerName);
                intent.putExtra("booking_id", bookingId);

                startActivityForResult(intent, 343);
            }
        });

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

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // Bottom is reached when scrollY equals the content height minus the viewport
                // height. Only exact equality clears focus.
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
        super.onDestroy();
        // Dismissing here keeps the progress dialog from outliving the activity window.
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

        // Nothing starts when no camera app resolves or the image file cannot be created.
        if (cameraIntent.resolveActivity(activity.getPackageManager()) != null) {

            File photoFile = createImageFile(attachmentKey);

            if (photoFile != null) {

                Uri photoURI = CameraImageHelper.getOutputMediaFileUri(activity, photoFile);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);

                // Every app that can handle the capture intent gets read and write access to
                // photoURI, since the one the user picks must write the photo there.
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

    @SuppressLint("StaticFieldLeak")
    public void launchPdfPicker(RecyclerView recyclerView, EditText urlField, String key, TextView
            detailDisplay) {
        detailDisplay.requestFocus();
        detailDisplay.setFocusable(true);
        detailDisplay.setError(null);

        this.documentList = recyclerView;
        this.attachmentField = urlField;
        this.itemField = urlField;
        // currentKey must be set before the picker returns, because the PDF copy and compression
        // under 985 name their files by it.
        this.currentKey = key;

        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.setType("application/pdf");

        startActivityForResult(Intent.createChooser(pickIntent, "Select PDF"), 985);
    }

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

        // imagePaths is replaced by the list stored for this key. It can become null when the key
        // has none, and null is treated as below the limit.
        if (attachmentsByType != null && attachmentsByType.size() > 0)
            imagePaths = attachmentsByType.get(this.attachmentKey);

        this.captureMode = action;

        // A count of 0 or less opens neither camera nor gallery and only shows a message.
        if (imageCount > 0) {

            if (imagePaths != null && imagePaths.size() >= imageCount) {

                if (imageCount > 1)
                    Toast.makeText(activity, "You can not add more than " + imageCount + " images", Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(activity, "You can not add more than " + imageCount + " image", Toast.LENGTH_LONG).show();

            } else {
                // captureMode 0 opens the camera. Any other value opens the gallery.
                if (captureMode == 0)
                    launchCamera(recyclerView, urlField, this.attachmentKey, detailDisplay);
                else
                    pickFromGallery(recyclerView, urlField, this.attachmentKey, detailDisplay);
            }

        } else
            Toast.makeText(activity, "Not mandatory for capture image " + imageCount + " images", Toast.LENGTH_LONG).show();
    }

    public void pickFromGallery(RecyclerView recyclerView, EditText urlField, String
            gallery, TextView
                                        detailDisplay) {
        detailDisplay.requestFocus();
        detailDisplay.setFocusable(true);
        detailDisplay.setError(null);

        this.detailRecycler = recyclerView;
        this.fileUrlsField = urlField;
        this.answerField = urlField;
        // The parameter named gallery is used as the attachment key. The result comes back under
        // galleryRequestCode.
        this.attachmentKey = gallery;

        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), galleryRequestCode);
    }

}
