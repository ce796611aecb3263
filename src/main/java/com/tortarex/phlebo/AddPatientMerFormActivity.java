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

public class AddPatientMerFormActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, View.OnFocusChangeListener {

    ArrayList<String> currentDocuments = new ArrayList<>();
    ArrayList<String> selectedInsurance = new ArrayList<>();
    ArrayList<String> documentPaths = new ArrayList<>();
    LinearLayout headerContainer,bottomLayout;
    EditText answerField;
    EditText itemField;
    EditText attachmentField;
    EditText fileUrlsField;
    RecyclerView questionList;
    List<Que> allQuestions;
    List<Que> questions;
    private  RecyclerView detailRecycler;
    private RecyclerView documentList;
    private LinearLayout questionLayout;
    private Activity activity;
    /**
     * This defaults to "0". The methods that build file names replace a null or empty value with
     * bookingId.
     */
    private String customerId = "0";
    private String bookingId;
    HashMap<String, String> answerMap;

    private static final String TAG = AddPatientMerFormActivity.class.getSimpleName();


    private FrameLayout frameContainer;
    private ProgressBar progressBar;

    private ProgressDialog loadingDialog;
    private List<MerFormDatum> formData;
    private List<DataValue> dataValues;
    private List<DataValue> pendingDataValues;
    private List<Value> bloodPressureValues;

    private List<Value> pulseValues;
    private List<Value> locationValues;
    private ImageView backButton;
    String imageSource = "";
    private String packageId = "";

    private int currentPage = 0;
    ArrayList<String> imagePaths = new ArrayList<>();

    private int GALLERY_FORM_REQUEST = 3829;
    private Intent activityIntent;
    private String attachmentName;
    int compPolicyId = 0;
    HashMap<String, ArrayList<String>> documentListsByName;
    HashMap<String, ArrayList<String>> attachmentsByType;
    private ProgressDialog progressDialog;
    private ProgressDialog compressDialog;
    private String customerName;
    private String currentFilePath;
    private String cameraFilePath;

    class FileRecord {
        private String name;
        private int count;

        FileRecord(String name, int count) {
            this.name = name;
            this.count = count;
        }

    }


    List<FileRecord> inputTypeOptions;

    ArrayList<String> inchOptions;
    ArrayList<String> cmOptions;
    private NestedScrollView scrollView;
    private final int documentLimit = 343;
    String fileName;
    String formName;
    String attachmentKey = "";
    String currentKey = "";
    String CaptureImageFicKey = "";
    String CaptureImageFicValue = "";
    String paperCapturedImageFileName = "";
    String channelUser = "";
    /**
     * This is 0 for a normal upload and 1 while uploadToS3 is re-entered from its error handler.
     */
    int pendingCount = 0;
    String imageFieldId = "";
    int counter = 0;
    /**
     * This is static, so credentials fetched once are shared by every instance of this activity
     * for the life of the process. uploadToS3 reads them without a null check, so they must be
     * loaded before it runs.
     */
    private static AmazonCredResponse.Data amazonCredentials;

    private boolean fileAccepted = true;
    private QuestionAdapter3 fileHelper;


    private void uploadToS3(Activity hostActivity) {
        AppUtils.showProgressDialog(hostActivity, loadingDialog);
        BasicSessionCredentials awsCreds = new BasicSessionCredentials(
                amazonCredentials.getCreds().getAccessKeyId(),
                amazonCredentials.getCreds().getSecretAccessKey(),
                amazonCredentials.getCreds().getSessionToken()
        );
        Logger.log("AmazonCred", "UPLOAD - - bytesCurrent: " + amazonCredentials);

        AmazonS3Client s3Client = new AmazonS3Client(awsCreds);
        // This security property sets how long the JVM caches successful DNS lookups, here 60
        // seconds. It applies to the whole process, not just this client.
        java.security.Security.setProperty("networkaddress.cache.ttl", "60");
        s3Client.setRegion(Region.getRegion(amazonCredentials.getAwsRegion()));
        s3Client.setEndpoint("https://s3-" + amazonCredentials.getAwsRegion() + ".amazonaws.com/");

        TransferUtility transferUtility = TransferUtility.builder()
                .defaultBucket(amazonCredentials.getS3LambdaInvocationBucket())
                .context(activity)
                .s3Client(s3Client)
                .build();

        Logger.log("S3UrlImage", "S3Url: https://s3-" + amazonCredentials.getAwsRegion() + ".amazonaws.com/");
        Logger.log("transferUtility", "transferUtility: " + transferUtility);
        Logger.log("Bucket", "Bucket: " + amazonCredentials.getS3LambdaInvocationBucket());

        File file = null;
        try {
            // This uploads whichever file formName names in public Documents. One of the PDF copy
            // or render methods must set formName first, and calling this twice uploads the same
            // file.
            File sourceFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
            sourceFile = new File(sourceFile, formName);

            file = new File(sourceFile.getAbsolutePath());

        } catch (Exception e) {
            AppUtils.dismissProgressDialog(activity, loadingDialog);
            e.printStackTrace();
        }
        String fileSavedUrl = "";
        // The object key is dir_path + "/" + the file name. Keys build up in attachmentField as a
        // comma-separated list. Only a first attempt (pendingCount 0) with a non-empty dir_path
        // adds to that list.
        if (amazonCredentials.getDir_path() != null && !amazonCredentials.getDir_path().isEmpty() && pendingCount == 0) {
            fileSavedUrl = amazonCredentials.getDir_path() + "/" + file.getName();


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

        // The upload uses a private ACL, so the object cannot be read publicly by URL.
        TransferObserver observer = transferUtility.upload(
                amazonCredentials.getS3LambdaInvocationBucket(),
                fileSavedUrl,
                file,
                CannedAccessControlList.Private);

        Logger.log("Uploadserver", "Uploadserver: " + observer);

        observer.setTransferListener(new TransferListener() {
            @Override
            public void onError(int id, Exception ex) {
                // Refresh the credentials and retry the upload
                pendingCount = 1;
                requestAwsCredentials(activity);
                uploadToS3(hostActivity);
                pendingCount = 0;

                Logger.log("zvzsv", "onError - - ID: " + id + ", Exception = " + ex.getMessage());
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

                // This is the percentage as an int; for example, 512 of 2048 bytes gives 25. If
                // bytesTotal is 0, the double division gives NaN or infinity, and the cast turns
                // those into 0 or Integer.MAX_VALUE.
                int done = (int) (((double) bytesCurrent / (double) bytesTotal) * 100.0);
                Logger.log("zvzsv", "UPLOAD - - bytesCurrent: " + bytesCurrent + ", percent bytesTotal = " + bytesTotal + " done : " + done);
            }

            @Override
            public void onStateChanged(int id, TransferState state) {
                // Only COMPLETED dismisses the dialog opened at the start of uploadToS3. Every
                // other state reaches this listener and changes nothing.
                if (state == TransferState.COMPLETED) {
                    AppUtils.dismissProgressDialog(hostActivity, loadingDialog);
                    ToastUtils.showToastMessage(activity, "File Uploaded", 0);
                    Logger.log("zvzsv", "COMPLETED - - ID: " + id + "State" + state);
                }
            }
        });
    }


    /**
     * PdfRenderer is available from API 21, which is why this method carries the target API
     * annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private List<Bitmap> renderPdfPages(File file) throws IOException {
        List<Bitmap> bitmaps = new ArrayList<>();
        ParcelFileDescriptor parcelFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        PdfRenderer pdfRenderer = new PdfRenderer(parcelFileDescriptor);

        for (int pageIndex = 0; pageIndex < pdfRenderer.getPageCount(); pageIndex++) {
            PdfRenderer.Page page = pdfRenderer.openPage(pageIndex);

            // Render page to bitmap
            Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_PRINT);
            bitmaps.add(bitmap);

            // PdfRenderer allows only one open page at a time, so each page must be closed before
            // openPage is called for the next.
            page.close();
        }

        pdfRenderer.close();
        return bitmaps;
    }
    /**
     * This copies sourceFile byte for byte into public Documents under a new name stored in
     * formName; the fileName parameter is not used. It returns null only when the directory can't
     * be created or an outer exception occurs. If the source is missing or the copy fails, it
     * still returns the destination File, which may not exist or may be partial.
     */
    private File saveCompressedPdf(String fileName, File sourceFile) {
        try {
            // Define the directory to save the PDF in the Documents folder
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.ENGLISH).format(new Date());

            // customerId is overwritten, not just read. Once this fallback has run, every later
            // use of the field sees bookingId, including the request sent by requestMerForm.
            if (customerId == null || customerId.isEmpty()) {
                customerId = bookingId;
            }

            String customerIdSet = "_CUS_" + customerId;
            // All three PDF methods use the same name pattern: PDF_DOC_, then a
            // yyyyMMdd_HHmmss_SSS timestamp, then _CUS_ and the customer id. The milliseconds keep
            // names from colliding when calls come in quick succession.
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
                try {
                    InputStream inputStream = new FileInputStream(sourceFile);
                    OutputStream outputStream = new FileOutputStream(pdfFile);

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
     * This re-renders sourceFile page by page and hands the bitmaps to saveBitmapsAsPdf under
     * formName. Any failure, including a PDF that can't be opened, returns null.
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
     * This copies the picked document from its content Uri into public Documents under a fresh
     * formName. As in saveCompressedPdf, a failed copy still returns the destination File.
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
            try {
                InputStream inputStream = getContentResolver().openInputStream(uri);
                OutputStream outputStream = new FileOutputStream(pdfFile);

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
     * This returns true only after every byte has been copied. try-with-resources closes both
     * streams on either path.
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
     * This builds the name IMG_MER_ + timestamp + _CUS_ + customer id and records it in fileName
     * and currentFilePath. A type of "gallery", in any case, puts the file in this app's external
     * Pictures directory. Any other type goes through CameraImageHelper.getOutputMediaFile.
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
                currentFilePath = image.getAbsolutePath();
            }

            Logger.log("Harish", "image : " + image.getAbsolutePath());
            currentFilePath = image.getAbsolutePath();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return image;
    }

    /**
     * Each call creates a new, uniquely named temp_pdf*.pdf in the cache directory. Nothing here
     * deletes it, and IO errors reach the caller.
     */
    private File copyUriToTempPdf(Uri pdfUri) throws IOException {
        // Create a temporary file in the app's cache directory
        File tempFile = File.createTempFile("temp_pdf", ".pdf", getCacheDir());

        // Open an input stream from the Uri
        InputStream inputStream = getContentResolver().openInputStream(pdfUri);
        OutputStream outputStream = new FileOutputStream(tempFile);

        byte[] buffer = new byte[1024];
        int len;
        while ((len = inputStream.read(buffer)) > 0) {
            outputStream.write(buffer, 0, len);
        }
        inputStream.close();
        outputStream.close();

        return tempFile;
    }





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
        // The dialog takes 90% of the screen in each direction; for example, 1080x2340 px gives
        // 972x2106.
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
        PageAdapter adapter = new PageAdapter(bitmaps);
        recyclerView.setAdapter(adapter);


        crossButton.setOnClickListener(view -> closeDialogOnTap(pdfDialog, view));

        progressBar.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);
        progressText.setText("Rendering PDF...");

        // Render the pages off the main thread
        new Thread(() -> renderPdfInDialog(pdfFile, bitmaps, adapter, progressBar, progressText, recyclerView)).start();

        // The dialog is shown after the render thread has started, with the progress views already
        // visible.
        pdfDialog.show();
    }



    /**
     * This adds one RadioButton per option. The group's check is cleared, but any existing child
     * views stay. Each optionId must parse as an int, because it becomes the button id that
     * getCheckedRadioButtonId returns. A status of 0 shows the buttons disabled, and more than two
     * options are stacked vertically. An empty list adds nothing.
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
                radioButtons[i].setId(Integer.valueOf(options.get(i).getOptionId()));
                radioButtons[i].setTextColor(context.getResources().getColor(R.color.black));
                radioButtons[i].setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                radioButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_small));
                if (status == 0) {
                    radioButtons[i].setEnabled(false);
                }
                if (options.size() > 2) {
                    radioGroup.setOrientation(RadioGroup.VERTICAL);
                } else {
                    radioGroup.setOrientation(RadioGroup.HORIZONTAL);
                }
                radioGroup.setPadding(30, 5, 30, 5);
                // An option with getIsselected() equal to 1 starts checked. If several are
                // flagged, the RadioGroup keeps only the last one checked.
                if (options.get(i).getIsselected() == 1) {
                    radioButtons[i].setChecked(true);
                }
            }
        }
    }

    /**
     * This uses the same selectedInsurance list and answerField as setupOptionsRecycler, so both
     * adapters are built over one list and one field.
     */
    private void setupFormRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        detailRecycler.setLayoutManager(layoutManager);
        OptionAdapter madapter = new OptionAdapter(activity, selectedInsurance, answerField);
        detailRecycler.setAdapter(madapter);
    }

    private void setupOptionsRecycler(RecyclerView answerLayout) {

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        answerLayout.setLayoutManager(layoutManager);
        OptionAdapter adapter = new OptionAdapter(activity, selectedInsurance, answerField);
        answerLayout.setAdapter(adapter);

    }

    private void setupQuestionRecycler(List<Que> questions, RecyclerView questionLayout) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        questionLayout.setLayoutManager(layoutManager);
        QuestionAdapter2 adapter = new QuestionAdapter2(activity, questions);
        questionLayout.setAdapter(adapter);
    }

    /**
     * This binds currentDocuments and itemField, which are separate from the selectedInsurance
     * list used by the option recyclers.
     */
    private void setupInsuranceRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        documentList.setLayoutManager(layoutManager);
        InsuranceAdapter madapter = new InsuranceAdapter(activity, currentDocuments, itemField);
        documentList.setAdapter(madapter);
    }


    /**
     * This posts the booking, customer and phlebo ids with source phlebo_app to
     * getMERFormIfApplicable, with the request wrapped in RequestClass's data. The progress dialog
     * is shown here, and the response and error go to handleInsuranceResponse and
     * handleInsuranceError.
     */
    private void requestMerForm() {
        AppUtils.showProgressDialog(activity, progressDialog);
        MerInsuranceRequest req = new MerInsuranceRequest();
        req.setBookingId(bookingId);
        req.setCustomerId(customerId);
        req.setPhleboId(PhleboApplication.getUserData().getUser().getUserId());
        req.setSource("phlebo_app");
        RequestClass requestClass = new RequestClass();
        requestClass.setData(req);
        GenericRequest<MerInsuranceResponse> merRequest = new GenericRequest(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Mer_form/getMERFormIfApplicable", MerInsuranceResponse.class, requestClass, (response) -> {
            handleInsuranceResponse(response);
        }, (error) -> {
            handleInsuranceError(error);
        });

        PhleboApplication.getVolleyQueue().add(merRequest);
    }

    /**
     * This shows each rendered page in a zoomable PhotoView. The item count follows the size of
     * the shared list on every call.
     */
    static class PageAdapter extends RecyclerView.Adapter<PageAdapter.PageViewHolder> {
        private final List<Bitmap> bitmaps;

        PageAdapter(List<Bitmap> bitmaps) {
            this.bitmaps = bitmaps;
        }

        @Override
        public void onBindViewHolder(@NonNull PageViewHolder holder, int position) {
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

}
