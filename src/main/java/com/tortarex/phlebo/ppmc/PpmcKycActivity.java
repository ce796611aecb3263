/*
 * Collects KYC material for one booking: a customer photo taken with the camera and at least one
 * identity document. On create it reads booking, customer, policy and step values from the
 * launching intent and posts a request whose response fills docNames, the list the picker dialog
 * offers. Picking a document launches DocumentUploadActivity through documentLauncher, and on
 * RESULT_OK the returned key moves from docNames into uploadedDocs, which the recycler shows. The
 * camera flow writes into the file named by imagePath, and the result is decoded, shown and
 * Base64-encoded into customerPhotoBase64. Next needs both before it posts the photo, then either
 * finishes with RESULT_OK or hands off to PaymentLinkHelper.uploadDocument when a location_upload
 * extra was given.
 */
package com.tortarex.phlebo.ppmc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.common.BaseActivity;
import com.tortarex.phlebo.common.RoundedImageView;
import com.tortarex.phlebo.common.CustomizeFontView;
import com.tortarex.phlebo.model.CustomerInfo;
import com.tortarex.phlebo.model.KYCDocumentResponse;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.PaymentLinkHelper;
import unnamed.Logger;
import unnamed.ClickListenerWrapper;
import unnamed.ToastUtils;
import unnamed.CameraImageHelper;
import unnamed.DialogUtils;
import unnamed.AppUtils;
import unnamed.KycItemAdapter;
import unnamed.GenericRequest;

public class PpmcKycActivity extends BaseActivity {
    /**
     * Set to this activity in onCreate and used as the context for dialogs, toasts, requests and
     * intents.
     */
    private Activity hostActivity;
    private String  bookingId  ;
    private String   customerId;
    private String  policyId  ;
    private String  customerName;
    private RoundedImageView customerImage;
    /**
     * Rebuilt on every picker opening over docNames itself, so names removed after an upload are
     * gone the next time the dialog opens.
     */
    ArrayAdapter<String> docNameAdapter;
    ListView documentListView;
    /**
     * Registered in onCreate, which the activity result API requires to happen before the activity
     * is started.
     */
    private ActivityResultLauncher<Intent> documentLauncher;
    private ProgressDialog progressDialog;
    /**
     * Full document list from the server, null until the documents response arrives; findDocByName
     * searches it.
     */
    private ArrayList<KYCDocumentResponse.Docs> kycDocs;
    /**
     * When non-empty, a successful photo upload continues into PaymentLinkHelper.uploadDocument
     * instead of finishing this screen.
     */
    private String locationUpload;
    /**
     * Kept so every extra this screen received can be forwarded to DocumentUploadActivity.
     */
    private Intent incomingIntent;
    /**
     * Empty until a camera photo has been decoded; the Next button refuses to proceed while it is
     * empty.
     */
    private String customerPhotoBase64;
    private Toolbar toolbar;
    private String stepName ;
    /**
     * Runs from onCreate after the toolbar field is assigned and set as the support action bar, so
     * toolbar must not be null here. The title pairs stepName with the booking id wrapped in
     * parentheses, so booking id 123 gives the subtitle "(123)".
     */
    @Override
    protected void initNavigationAndActionBar() {
        setupActionBar(toolbar);
        ActionBar actionBar = getAppActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.backarrow);
        ((TextView)toolbar.findViewById(R.id.txv_user_name)).setText(AppUtils.buildTitleWithSubtitle(stepName,String.format("(%s)",bookingId)));
        toolbar.findViewById(R.id.txv_user_name).setVisibility(View.VISIBLE);
    }

    /**
     * Only request code 978, sent by dispatchCameraIntent, sets a path. The camera app writes into
     * the file already named by imagePath, so the returned data intent is not read. For any other
     * code filePath stays null and nothing is shown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String filePath = null;
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log("PpmcKycActivity", "requestCode : " + requestCode);
        Logger.log("PpmcKycActivity", "resultCode : " + resultCode);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 978) {
                filePath = imagePath;
                CameraImageHelper.scanMediaFile(hostActivity,filePath);
            }
            Logger.log("PpmcKycActivity", "filePath : " + filePath);
            if (!TextUtils.isEmpty(filePath)) {
                showPrescriptionImage(filePath);
            }
        }
    }


    /**
     * The camera app runs in the foreground and this activity may be destroyed meanwhile; saving
     * the path lets the recreated activity still find the photo.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("image_path", imagePath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before anything else so the camera result, delivered after recreation, sees the
        // saved path.
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString("image_path");
        }
        setContentView(R.layout.activity_ppmc_kyc);
        hostActivity = this;
        incomingIntent = getIntent();
        customerName = incomingIntent.getStringExtra("name");
        bookingId = incomingIntent.getStringExtra("booking_id");
        customerId = incomingIntent.getStringExtra("cust_id");
        policyId = incomingIntent.getStringExtra("policy_id");
        locationUpload = incomingIntent.getStringExtra("location_upload");
        stepName = incomingIntent.getStringExtra("step_name");
        toolbar = (Toolbar) findViewById(R.id.toolbar_new);
        setSupportActionBar(toolbar);
        initNavigationAndActionBar();
        progressDialog = AppUtils.createProgressDialog(hostActivity, "Please wait");
        ((CustomizeFontView)findViewById(R.id.upload_user_image)).setOnClickListener(new ClickListenerWrapper(v-> dispatchCameraIntent()));
        ((Button)findViewById(R.id.id_next_button)).setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
            // The photo is checked first, then that at least one document came back from
            // DocumentUploadActivity; only when both hold is the photo uploaded.
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(customerPhotoBase64)){
                    ToastUtils.showToastMessage(hostActivity,"Please upload customer photo",Toast.LENGTH_SHORT);
                    return;
                }else if(uploadedDocs.size()<=0){
                    ToastUtils.showToastMessage(hostActivity,"Please upload identity proof",Toast.LENGTH_SHORT);
                    return;
                }else{
                    uploadCustomerPhoto();
                }
            }
        }));
        ((TextView) findViewById(R.id.id_customer_name)).setText("PPMC Report for " + customerName);
        // Opens the picker for the first document; it is hidden once a document returns, after
        // which the add-more link takes over.
        LinearLayout selectDoc = ((LinearLayout) findViewById(R.id.id_select_list_from_dropdown));
        selectDoc.setOnClickListener(new ClickListenerWrapper(v-> onDropdownClicked(v)));
        customerImage = findViewById(R.id.id_customer_image);
        TextView addMore = findViewById(R.id.id_add_more_kyc_option);
        // OR-ing keeps the existing paint flags and adds underlining so the text reads as a link.
        addMore.setPaintFlags(addMore.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        addMore.setOnClickListener(new ClickListenerWrapper(v-> onAddMoreClicked(v)));
        // Hidden until the first document has been uploaded.
        addMore.setVisibility(View.GONE);
        // Created before the adapter that receives it; each later add is followed by
        // notifyDataSetChanged so the list redraws.
        uploadedDocs = new ArrayList<>();
        RecyclerView kycItem = findViewById(R.id.id_kyc_item);
        kycItem.setLayoutManager(new LinearLayoutManager(hostActivity));
        KycItemAdapter kycItemAdapter = new KycItemAdapter(hostActivity, uploadedDocs);
        kycItem.setAdapter(kycItemAdapter);
        // On RESULT_OK the returned "key" names the uploaded document. It is removed from docNames
        // so the picker cannot offer it again, and added to uploadedDocs with the value "true".
        documentLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            selectDoc.setVisibility(View.GONE);
                            Intent data = result.getData();
                            String key = data.getStringExtra("key");
                            docNames.remove(key);
                            uploadedDocs.add(new KYCDocumentResponse.Docs(key, "true"));
                            kycItemAdapter.notifyDataSetChanged();
                            addMore.setVisibility(View.VISIBLE);
                        }
                    }
                }
        );
        // Called last, once the views and the launcher exist for the response handlers to use.
        fetchKycDocuments();
    }

    /**
     * Appends names in server order, so a picker row position is also an index into docNames.
     */
    private void populateDocNames(ArrayList<KYCDocumentResponse.Docs> docs) {
        for (int index = 0; index < docs.size(); index++) {
            docNames.add(docs.get(index).getDoc_name());
        }
    }

    /**
     * Names still available in the picker; empty until the documents response arrives and
     * shrinking with each upload.
     */
    List<String> docNames = new ArrayList<>();
    /**
     * Absolute path of the file prepared for the camera output, set by createImageFile.
     */
    private String imagePath;

    /**
     * Nothing happens if the file does not exist, leaving customerPhotoBase64 unset. Otherwise the
     * image is decoded at full size as RGB_565, shown in customerImage and stored as a Base64 data
     * URI from CameraImageHelper.toBase64DataUri.
     */
    private void showPrescriptionImage(String photoPath) {
        Logger.log("KycDebug", "addPrescription() : ");
        File imgFile = new File(photoPath);
        if (imgFile.exists()) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = false;
            bounds.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap bitmap = BitmapFactory.decodeFile(photoPath, bounds);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
            customerImage.setImageBitmap(bitmap);
            customerPhotoBase64 = CameraImageHelper.toBase64DataUri(bitmap);
        }
    }

    /**
     * The name prefix is JPEG_ followed by a yyyyMMdd_HHmmss timestamp and an underscore;
     * CameraImageHelper.getOutputMediaFile supplies the file. Sets imagePath as a side effect and
     * returns null when the helper does.
     */
    private File createImageFile() {
        File image ;
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        Logger.log("KycDebug", "storageDir : " + storageDir);
        image = CameraImageHelper.getOutputMediaFile(1,imageFileName);
        if (image != null) {
            imagePath = image.getAbsolutePath();
        }
        Logger.log("KycDebug", "image : " + image);
        if (image != null) {
            imagePath = image.getAbsolutePath();
        }
        return image;
    }

    /**
     * Shows the progress dialog, then posts the booking and customer ids, plus the policy id only
     * when non-empty. Both outcome handlers dismiss the dialog.
     */
    private void fetchKycDocuments() {
        AppUtils.showDialogSafely(hostActivity, progressDialog);
        final PhleboGeneralRequest kycDocRequest = new PhleboGeneralRequest();
        kycDocRequest.setBooking_id(bookingId);
        kycDocRequest.setCustomer_id(customerId);
        if (!TextUtils.isEmpty(policyId)) {
            kycDocRequest.setPolicy_id(policyId);
        }
        final RequestClass requestClass = new RequestClass();
        requestClass.setData(kycDocRequest);

        GenericRequest<KYCDocumentResponse> request = new GenericRequest<>(hostActivity,
                Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Booking_flow/getKYCDcouments",
                KYCDocumentResponse.class, requestClass, this::onDocumentsResponse, this::onDocumentsError);

        PhleboApplication.getVolleyQueue().addToRequestQueue(request);
    }

    /**
     * Case-insensitive linear search returning the first match, or null when no name matches.
     */
    private KYCDocumentResponse.Docs findDocByName(String key) {
        KYCDocumentResponse.Docs doc = null;
        for (int index = 0; index < kycDocs.size(); index++) {
            if (kycDocs.get(index).getDoc_name().equalsIgnoreCase(key)) {
                doc = kycDocs.get(index);
                break;
            }
        }
        return doc;
    }

    /**
     * Checks run in order: a null response is ignored, a zero phlebo status shows an error dialog,
     * and a false status shows a toast. Only then are documents stored. Null data leaves docNames
     * empty, so the picker reports that none are required.
     */
    private void onDocumentsResponse(KYCDocumentResponse response) {
        AppUtils.dismissDialogSafely(hostActivity, progressDialog);
        if (response == null) {
            return;
        }
        if (!AppUtils.isNotZero(response.getPhleboStatus())) {
            DialogUtils.showErrorDialog(hostActivity, response.getMessage());
            return;
        }
        if (!response.getStatus()) {
            ToastUtils.showToastMessage(hostActivity, response.getMessage(), Toast.LENGTH_SHORT);
            return;
        }
        if (response.getData() != null) {
            kycDocs = response.getData().getDocs();
            populateDocNames(kycDocs);
        }
    }

    /**
     * The user-facing text comes from PaymentLinkHelper.getErrorMessage.
     */
    private void onDocumentsError(VolleyError volleyError) {
        AppUtils.dismissDialogSafely(hostActivity, progressDialog);
        ToastUtils.showToastMessage(hostActivity, PaymentLinkHelper.getErrorMessage(volleyError), Toast.LENGTH_SHORT);
    }


    /**
     * The dropdown and the add-more link both open the same picker.
     */
    private void onDropdownClicked(View view) {
        showDocumentPicker();
    }


    /**
     * The toolbar up arrow acts like back; the item is still passed to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true without changing the menu so it is still displayed.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    private void onAddMoreClicked(View view) {
        showDocumentPicker();
    }

    /**
     * i is the tapped row, and since the adapter shows docNames, docNames.get(i) is the tapped
     * name. putExtras copies the incoming extras last, so any incoming extra with the same key
     * replaces the document value set above. The dialog is dismissed only after the launch.
     */
    private void onDocumentSelected(AlertDialog dialog, AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(hostActivity, DocumentUploadActivity.class);
        KYCDocumentResponse.Docs docs = findDocByName(docNames.get(i));
        if (docs == null) {
            ToastUtils.showToastMessage(hostActivity, "No Document Found", Toast.LENGTH_SHORT);
            return;
        }
        intent.putExtra("key", docs.getDoc_name());
        intent.putExtra("doc_count", docs.getDoc_count());
        intent.putExtra("doc_id", docs.getDoc_id());
        intent.putExtra("document_unique_name", docs.getDocument_unique_name());
        intent.putExtras(incomingIntent);
        documentLauncher.launch(intent);
        dialog.dismiss();
    }

    /**
     * Documents confirmed by DocumentUploadActivity; its size gates the Next button.
     */
    ArrayList<KYCDocumentResponse.Docs> uploadedDocs ;

    /**
     * The phlebo status is checked before the success flag. On success with no locationUpload the
     * screen returns RESULT_OK with an empty intent; otherwise that intent and the progress dialog
     * are passed to the helper.
     */
    private void onUploadResponse(CustomerInfo customerInfo) {
        AppUtils.dismissDialogSafely(hostActivity, progressDialog);
        if (AppUtils.isNotZero(customerInfo.getPhleboStatus())) {
            if (customerInfo.isSuccess()) {
                Intent intent = new Intent();
                if(TextUtils.isEmpty(locationUpload)){
                    hostActivity.setResult(RESULT_OK, intent);
                    hostActivity.finish();
                }else{
                    PaymentLinkHelper.uploadDocument(hostActivity, progressDialog, intent, locationUpload, customerId, bookingId);
                }
            } else {
                ToastUtils.showToastMessage(hostActivity, customerInfo.getMessage(), Toast.LENGTH_SHORT);
            }
        } else {
            DialogUtils.showErrorDialog(hostActivity, customerInfo.getMessage());
        }
    }

    /**
     * Mirrors onDocumentsError: dismisses progress and toasts the derived message.
     */
    private void onUploadError(VolleyError volleyError) {
        AppUtils.dismissDialogSafely(hostActivity, progressDialog);
        ToastUtils.showToastMessage(hostActivity, PaymentLinkHelper.getErrorMessage(volleyError), Toast.LENGTH_SHORT);
    }

    /**
     * Proceeds only if a camera app resolves the intent and an output file was created. Read and
     * write access to the URI is granted to every matching activity's package so whichever camera
     * is chosen can write the photo. Code 978 is what onActivityResult matches.
     */
    private void dispatchCameraIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(hostActivity.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = createImageFile();
            // Continue only if the File was successfully created
            if (photoFile != null) {
                Uri photoURI = CameraImageHelper.getOutputMediaFileUri(hostActivity,photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                List<ResolveInfo> resInfoList = hostActivity.getPackageManager().queryIntentActivities(takePictureIntent,PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    hostActivity.grantUriPermission(packageName, photoURI,
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                startActivityForResult(takePictureIntent, 978);
            }
        }
    }

    /**
     * The photo goes as a one-element list under the unique name "customer_photo"; the identity
     * documents are not sent by this request.
     */
    private void uploadCustomerPhoto() {
        AppUtils.showDialogSafely(hostActivity, progressDialog);
        final PhleboGeneralRequest profileRequest = new PhleboGeneralRequest();
        profileRequest.setBooking_id(bookingId);
        profileRequest.setCustomer_id(customerId);
        profileRequest.setDocument_unique_name("customer_photo");
        List<String> encodedDocList = new ArrayList<>();
        encodedDocList.add(customerPhotoBase64);
        profileRequest.setDoc_value_arr(encodedDocList);
        final RequestClass requestClass = new RequestClass();
        requestClass.setData(profileRequest);

        GenericRequest<CustomerInfo> request = new GenericRequest<>(hostActivity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Booking_flow/uploadDocument",
                CustomerInfo.class, requestClass, this::onUploadResponse, this::onUploadError);
        PhleboApplication.getVolleyQueue().addToRequestQueue(request);
    }

    /**
     * An empty docNames gives a toast and no dialog, which is what both the dropdown and add-more
     * reach once every document is uploaded. The item listener is attached after show and receives
     * the dialog so it can dismiss it.
     */
    public void showDocumentPicker() {
        if (docNames.size() < 1) {
            ToastUtils.showToastMessage(hostActivity, "No more documents requied", Toast.LENGTH_SHORT);
            return;
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        View convertView = getLayoutInflater().inflate(R.layout.list_alert_dialog, null);
        documentListView = (ListView) convertView.findViewById(R.id.listView);
        docNameAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, docNames);
        documentListView.setAdapter(docNameAdapter);
        docNameAdapter.notifyDataSetChanged();
        alertDialogBuilder.setView(convertView);
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        documentListView.setOnItemClickListener((adapterView, view, i, l) -> onDocumentSelected(alertDialog, adapterView, view, i, l));
    }

}
