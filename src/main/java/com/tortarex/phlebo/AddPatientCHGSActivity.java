/*
 * Collects a booking's identification documents on one form: referral slip images, ID card images,
 * a scanned barcode, a beneficiary ID and, when the launch intent asks for it, a signed consent
 * form. onCreate reads the booking extras, hides every section and then sends three requests: the
 * document config decides which sections show and which are mandatory, the saved documents fill
 * the image lists and verified badges, and the customer details prefill the consent dialog. Camera
 * and gallery results arrive in onActivityResult and are added to, or replace a slot in, parallel
 * path lists that two RecyclerView adapters display. On submit, validateDocuments must pass; then
 * UploadDocumentsTask encodes the local images into the referralSlips and beneficiaryCards payload
 * lists off the main thread and posts them, and a successful reply closes the screen.
 */
package com.tortarex.phlebo;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.common.CustomTextView;
import com.tortarex.phlebo.model.CghsConsentFormRequest;
import com.tortarex.phlebo.model.CghsConsentFormResponse;
import com.tortarex.phlebo.model.ConsentFormDatum;
import com.tortarex.phlebo.model.CustomerResponse;
import com.tortarex.phlebo.model.GhsBenificaryCard;
import com.tortarex.phlebo.model.GhsReferralSlip;
import com.tortarex.phlebo.model.NewBookingStateResponse;
import com.tortarex.phlebo.model.PhleboCGHSResponse;
import com.tortarex.phlebo.model.PhleboCHGSRequest;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.SiteSettingResponse;
import com.tortarex.phlebo.sunflox.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.ToastUtils;
import unnamed.CacheStrategy;
import unnamed.RequestCodes;
import unnamed.SessionManager;
import unnamed.DialogUtils;
import unnamed.Logger;
import unnamed.AppUtils;
import unnamed.FilePathUtils;
import unnamed.ImageFileUtils;
import unnamed.ClickListenerWrapper;
import unnamed.ImageOptions;
import unnamed.ImageLoader;
import unnamed.ErrorUtils;
import unnamed.ApiRequest;

/**
 * The buttons wired with ClickListenerWrapper(this) in onCreate all land in onClick, which
 * dispatches by view id. The back button and the barcode icon have their own listeners instead.
 */
public class AddPatientCHGSActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemSelectedListener, View.OnFocusChangeListener {


    private static final String TAG = AddPatientCHGSActivity.class.getSimpleName();
    /**
     * Set to this activity in onCreate. Every dialog, toast, image load and request in the class
     * uses it, so none of them may run before onCreate assigns it.
     */
    private Activity context;
    /**
     * Created once in onCreate and shared by all network calls. Showing and dismissing always go
     * through AppUtils, so one call's dismiss also hides the dialog shown for another call still
     * in flight.
     */
    private ProgressDialog progressDialog;
    private String bookingId;
    private Intent launchIntent;
    private LinearLayout toolbar;

    TextView submitButton,addConsentFormButton;
    private ImageView backButton;
    /**
     * Overwritten in onCreate with the "cust_id" extra whenever a launch intent exists;
     * getStringExtra gives null when that extra is absent, and the value is sent as-is in every
     * request.
     */
    private String customerId = "0";
    /**
     * Parsed from the "age" extra in onCreate and left at 0 when the extra is missing or empty. At
     * 0 the referral-slip reminder on submit, which needs 60 to 75, never appears.
     */
    private int age = 0;
    private String packageId = "";
    private boolean isLeadFromNavigation;

    /**
     * Set to "pathology" in onCreate and passed on to AddOnActivity when the package picker opens.
     */
    String phleboLeadTestType = "";
    /**
     * Paths the referral slip adapter draws. Its size is the item count and the three-file cap in
     * onClick. Server images put their URL string here; local files are added only when the file
     * exists.
     */
    ArrayList<String> referralSlipFilePaths = new ArrayList<>();
    /**
     * The ID card twin of referralSlipFilePaths: it drives the ID card adapter's item count and
     * the three-file cap for ID cards.
     */
    ArrayList<String> idCardFilePaths = new ArrayList<>();
    /**
     * Each encoded image string built by prepareReferralSlipImage or prepareIdCardImage is
     * appended here as well as to its payload object.
     */
    ArrayList<String> base64Images = new ArrayList<>();
    /**
     * Every referral slip source, server URL or local path, is recorded here. validateDocuments
     * counts this list, and prepareAllDocuments walks it by index, so entry i pairs with slot i of
     * referralSlips.
     */
    ArrayList<String> referralSlipUrls = new ArrayList<>();
    /**
     * The ID card counterpart of referralSlipUrls: validateDocuments counts it and
     * prepareAllDocuments walks it, pairing entry i with slot i of beneficiaryCards.
     */
    ArrayList<String> idCardUrls = new ArrayList<>();
    /**
     * Payload lists sent by uploadDocuments. showDocumentData loads them from the server, the
     * replace branches of onActivityResult swap in placeholders, and the prepare methods then
     * overwrite a slot or append.
     */
    List<GhsReferralSlip> referralSlips = new ArrayList<>();
    List<GhsBenificaryCard> beneficiaryCards = new ArrayList<>();
    /**
     * Gallery request codes. Each plain code adds a new image; each code ending in the extra
     * digits replaces the image at selectedIndex. onActivityResult branches on these exact values.
     */
    private int galleryReferralRequestCode = 3829, galleryReferralRequestCode2 = 13829,
            galleryIdCardRequestCode = 3830, galleryIdCardRequestCode2 = 13830;
    /**
     * Request code for SignatureDialog; onActivityResult stores the returned "image_base_64" extra
     * in signatureBase64.
     */
    private final int signatureRequestCode = 343;


    LinearLayout referralSlipLayout, idCardLayout, scanBarcodeLayout, beneficiaryIdLayout;
    TextView referralSlipStatusView, idCardStatusView, scanBarcodeStatusView, beneficiaryCardStatusView, referralSlipVerifiedBadge, idCardVerifiedBadge,
            scanBarcodeVerifiedBadge, beneficiaryIdVerifiedBadge;
    TextView capturePictureButton, capturePictureButton2, galleryPictureButton, galleryPictureButton2;

    RecyclerView referralSlipRecyclerView;

    /**
     * Scratch objects. showDocumentData and the prepare methods overwrite them for each item they
     * process, so after a call they hold only the last item handled.
     */
    GhsReferralSlip currentReferralSlip;
    GhsBenificaryCard currentBeneficiaryCard;

    /**
     * Barcode and beneficiary ID inputs. uploadDocuments reads their text when it builds the
     * request, and validateDocuments checks them when their sections are mandatory.
     */
    EditText scanBarcodeInput,
            beneficiaryIdInput;

    /**
     * Stay null until onDocumentConfigResponse stores them. validateDocuments and the consent
     * button both refuse to go on while any of them is still null.
     */
    SiteSettingResponse.ReferralSlip referralSlipConfig;
    SiteSettingResponse.IdCard idCardConfig;
    SiteSettingResponse.ScanBarcode scanBarcodeConfig;
    SiteSettingResponse.BeneficiaryId beneficiaryIdConfig;

    /**
     * ghsDocMandatory comes from the "Ghs_doc_mandatory" extra, defaulting to 0, and is sent with
     * the config request.
     */
    int ghsDocMandatory = 0,ghsDocVerified = 0;

    /**
     * Edit gates for the image sections: the capture and gallery buttons work only while the
     * status is "" or "non_verified". showDocumentData replaces these defaults with the server's
     * statuses.
     */
    String referralSlipDocStatus = "non_verified", idCardDocStatus = "non_verified",
            beneficiaryCardDocStatus = "non_verified";
    /**
     * Filled by populateConsentFormData. consultationDate, customerDisease and customerSpeciality
     * feed the consent dialog and its request.
     */
    String patientAge = "",patientName = "", patientBeneficiaryId = "",patientCityName = "", consultationDate = "",patientAddress = "",
            patientMobileNumber = "",customerDisease = "",customerSpeciality = "";

    private ReferralSlipAdapter referralSlipAdapter;
    private IdCardAdapter idCardAdapter;
    /**
     * Set by createImageFile just before the camera starts. The camera writes the photo to this
     * file rather than returning it, so the camera branches of onActivityResult read the path from
     * here.
     */
    private String imageFilePath;
    /**
     * Last saved-documents payload received from the server, kept after onDocumentsResponse hands
     * it to showDocumentData.
     */
    PhleboCGHSResponse.Data documentsData;

    /**
     * Slot being replaced. The options dialogs set it to the tapped position, and the replace
     * branches of onActivityResult overwrite that index in the path list, the URL list and the
     * payload list.
     */
    int selectedIndex;
    /**
     * Null until SignatureDialog returns a result. The consent submit button refuses to send while
     * it is null.
     */
    private String signatureBase64;
    private List<ConsentFormDatum> consentFormData;

    /**
     * consentFormRequired comes from the "IsUploadConsentCGHS" extra. When it is above 0, the
     * consent button shows and validateDocuments requires consentFormUploaded, taken from the
     * server, to be nonzero.
     */
    private int consentFormRequired = 0,consentFormUploaded = 0;

    /**
     * Loads the saved documents into the screen. The image URLs go through addReferralSlipUrl and
     * addIdCardImage so the adapters show them. The referral slip and ID card edit statuses are
     * derived. The two text inputs are prefilled, and verified badges are set from the
     * section-level statuses. A null argument changes nothing.
     */
    private void showDocumentData(PhleboCGHSResponse.Data documentsData) {
        if (documentsData != null) {
            if (documentsData.getGhsReferralSlip() != null && documentsData.getGhsReferralSlip().size() > 0) {
                referralSlips = documentsData.getGhsReferralSlip();
                for (int i = 0; i < referralSlips.size(); i++) {
                    currentReferralSlip = referralSlips.get(i);
                    // Each saved slip's image URL becomes a list entry. Because the same string
                    // goes into both path lists, index i on screen matches slot i of
                    // referralSlips.
                    addReferralSlipUrl(currentReferralSlip.getImgData());
                }
            }
            // Takes the first "non_verified" status, or otherwise the last slip's status. For
            // example, [verified, non_verified, verified] gives "non_verified", and three verified
            // slips give "verified", which locks the section's buttons.
            if (documentsData.getGhsReferralSlip() != null && documentsData.getGhsReferralSlip().size() > 0) {
                referralSlips = documentsData.getGhsReferralSlip();
                for (int i = 0; i < referralSlips.size(); i++) {
                    if (referralSlips.get(i).getDocStatus()!=null && referralSlips.get(i).getDocStatus().equalsIgnoreCase("non_verified")) {
                        referralSlipDocStatus = referralSlips.get(i).getDocStatus();
                        break;
                    } else {
                        referralSlipDocStatus = referralSlips.get(i).getDocStatus();
                    }
                }

                // With fewer than three slips the section stays editable whatever the statuses
                // are. For example, two verified slips force "non_verified", so one more image can
                // still be added.
                if(referralSlips.size()<3){
                    referralSlipDocStatus = "non_verified";
                }

            }
            // Every card whose status is not null overwrites idCardDocStatus, so the last such
            // card decides. For example, [non_verified, verified] gives "verified", which blocks
            // the ID card capture and gallery buttons.
            if (documentsData.getGhsBenificaryCard() != null && documentsData.getGhsBenificaryCard().size() > 0) {
                beneficiaryCards = documentsData.getGhsBenificaryCard();
                for (int i = 0; i < beneficiaryCards.size(); i++) {
                    currentBeneficiaryCard = beneficiaryCards.get(i);
                    if (currentBeneficiaryCard.getDocStatus() != null) {
                        idCardDocStatus = currentBeneficiaryCard.getDocStatus();
                    }
                    addIdCardImage(currentBeneficiaryCard.getImgData());
                }
            }

            // Prefills the barcode and beneficiary ID inputs, so a later upload resends these
            // values unless the user edits them.
            if (documentsData.getGhsScannedBarcode()!=null) {
                scanBarcodeInput.setText(documentsData.getGhsScannedBarcode().toString());
            }

            if (documentsData.getBeneficaryId()!=null) {
                beneficiaryIdInput.setText(documentsData.getBeneficaryId().toString());
            }
            //verified badges
            if(documentsData.getGhsReferralSlipDocStatus() != null && documentsData.getGhsReferralSlipDocStatus().length()>0 && documentsData.getGhsReferralSlipDocStatus().equalsIgnoreCase("verified")){
                referralSlipVerifiedBadge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_verified, 0, 0, 0);
            }
            if(documentsData.getGhsScanBarcodeDocStatus() != null && documentsData.getGhsScanBarcodeDocStatus().length()>0 && documentsData.getGhsScanBarcodeDocStatus().equalsIgnoreCase("verified")){
                scanBarcodeVerifiedBadge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_verified, 0, 0, 0);
            }
            // Stored for the tap handler on the beneficiary ID input in onClick.
            if(documentsData.getGhsBeneficeryCardDocStatus() != null){
                beneficiaryCardDocStatus = documentsData.getGhsBeneficeryCardDocStatus();
            }
            // The beneficiary ID badge and lock need both a verified card status and a non-empty
            // ID. setFocusable(false) keeps the field from taking keyboard focus, so it can no
            // longer be typed into.
            if(documentsData.getGhsBeneficeryCardDocStatus() != null && documentsData.getGhsBeneficeryCardDocStatus().length()>0 && documentsData.getGhsBeneficeryCardDocStatus().equalsIgnoreCase("verified")
            && documentsData.getBeneficaryId()!=null && documentsData.getBeneficaryId().length()>0){
                beneficiaryIdVerifiedBadge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_verified, 0, 0, 0);
                beneficiaryIdInput.setFocusable(false);
            }
            // The same card-level status also marks the ID card section as verified, even when no
            // beneficiary ID is present.
            if(documentsData.getGhsBeneficeryCardDocStatus() != null && documentsData.getGhsBeneficeryCardDocStatus().length()>0 && documentsData.getGhsBeneficeryCardDocStatus().equalsIgnoreCase("verified")){
                idCardVerifiedBadge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_verified, 0, 0, 0);
            }
        }
    }

    /**
     * Shows a local image file in a title-less dialog; tapping the image closes it. Both caches
     * are skipped, so a file changed on disk under the same path is decoded again rather than
     * taken from a cached copy.
     */
    private void showImageDialog(File file) {

        final Dialog mDialog = new Dialog(context);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_image_layout);

        ImageView img = (ImageView) mDialog.findViewById(R.id.imageView);
        ImageView cross = (ImageView) mDialog.findViewById(R.id.id_close_first);
        cross.setVisibility(View.GONE);

        img.setOnClickListener(new ClickListenerWrapper(v -> mDialog.dismiss()));
        cross.setOnClickListener(new ClickListenerWrapper(v -> mDialog.dismiss()));

        ImageLoader.with(context).load(file).apply(ImageOptions.skipMemoryCache(true)).
                apply(ImageOptions.withCacheStrategy(CacheStrategy.NONE)).into(img);


        mDialog.show();

    }

    /**
     * Shows a server image by URL in the same dialog layout. Unlike showImageDialog, the loader's
     * default caching applies here.
     */
    private void showUrlImageDialog(String url) {

        final Dialog mDialog = new Dialog(context);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_image_layout);

        ImageView img = (ImageView) mDialog.findViewById(R.id.imageView);
        ImageView cross = (ImageView) mDialog.findViewById(R.id.id_close_first);
        cross.setVisibility(View.GONE);

        img.setOnClickListener(new ClickListenerWrapper(v -> mDialog.dismiss()));
        cross.setOnClickListener(new ClickListenerWrapper(v -> mDialog.dismiss()));

        ImageLoader.with(context).load(url).into(img);


        mDialog.show();

    }

    /**
     * Posts the consent fields that the dialog put in consentFormData, together with booking,
     * customer and phlebo IDs and the location stored in SessionManager. The popup is handed to
     * onConsentFormSaved so it can be closed only when the save succeeds.
     */
    private void submitConsentForm(Dialog consentPopup){
        AppUtils.showProgressDialog(context, progressDialog);
        CghsConsentFormRequest request = new CghsConsentFormRequest();
        request.setBookingId(bookingId);
        request.setCustomerId(customerId);
        request.setSource("phlebo_app");
        request.setPhleboId(PhleboApplication.getUserSession().getUser().getUserId());
        request.setLat(SessionManager.getInstance().getLatitude(context));
        request.setLong(SessionManager.getInstance().getLongitude(context));
        request.setConsentFormData(consentFormData);

        RequestClass apiRequestClass = new RequestClass();
        apiRequestClass.setData(request);

        ApiRequest<?> apiRequest = new ApiRequest<>(context, Request.Method.POST,
                PhleboApplication.getUrlConfig().getBaseUrl() + "Ghs_api/saveCGHSConsentForm",
                CustomerResponse.class, apiRequestClass,
                response -> onConsentFormSaved(consentPopup, response), error -> onConsentFormError(error)
        );
        PhleboApplication.getRequestManager().addToRequestQueue(apiRequest);
    }

    /**
     * Adds a server ID card image. The same string goes into both lists, so the adapter shows the
     * URL and the row index stays aligned with beneficiaryCards. Null or empty strings are
     * ignored.
     */
    private void addIdCardImage(String filePath) {
        Logger.debug(TAG, "addPrescription() : ");
        if (filePath != null && filePath.length() > 0) {
            idCardUrls.add(filePath);
            idCardFilePaths.add(filePath);
            idCardAdapter.refresh();
        }
    }

    /**
     * Runs on UploadDocumentsTask's background thread. A path whose file does not exist, such as a
     * server URL, is skipped, so that card's server entry stays in place. Otherwise the image is
     * encoded and given a side label, and the helpers decide whether it replaces slot index or is
     * appended. For example, with one saved card, a new local file at index 1 finds no second slot
     * and is appended as "page 2".
     */
    private void prepareIdCardImage(String filePath, int index) {
        File newFile = new File(filePath);
        if (newFile.exists()) {

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            Bitmap bm = ImageFileUtils.decodeBitmap(filePath);
            Bitmap bitmap = null;
            int bitmapSize = bm.getByteCount();

            // The choice rests on the decoded bitmap's byte count, not on the file size. For
            // example, at four bytes per pixel a 200x200 image counts 160000 and takes this
            // branch, while 100x100 counts 40000 and takes the file-read branch.
            if (bitmapSize > 100000) {
                ByteArrayOutputStream bao = new ByteArrayOutputStream();
                bitmap = bm;
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, bao);
                base64Images.add(ImageFileUtils.bitmapToBase64(bitmap));
                currentBeneficiaryCard = new GhsBenificaryCard();
                currentBeneficiaryCard.setImgData(ImageFileUtils.bitmapToBase64(bitmap));
            } else {
                // Small images are sent as the file's own bytes in Base64, behind a fixed PNG data
                // URI prefix.
                String base64Image = "data:image/png;base64," + FileUtils.Companion.convertImageFileToBase64(newFile);
                base64Images.add(base64Image);
                currentBeneficiaryCard = new GhsBenificaryCard();
                currentBeneficiaryCard.setImgData(base64Image);
            }
            // Index 0 to 2 keep the side already stored in that slot or get "page 1" to "page 3";
            // any other index gets an empty side and is always appended.
            String side = getIdCardDocSide(newFile, index);
            currentBeneficiaryCard.setDocSide(side);

            if(hasIdCardSide(newFile, index) == 1){
                beneficiaryCards.set(index, currentBeneficiaryCard);
            }else{
                beneficiaryCards.add(currentBeneficiaryCard);
            }
        }
    }

    /**
     * Referral slip twin of prepareIdCardImage. It uses the same size rule, side labels and
     * replace-or-append choice, applied to referralSlips.
     */
    private void prepareReferralSlipImage(String filePath, int index) {
        File newFile = new File(filePath);
        if (newFile.exists()) {

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            Bitmap bm = ImageFileUtils.decodeBitmap(filePath);
            Bitmap bitmap = null;
            int bitmapSize = bm.getByteCount();

            if (bitmapSize > 100000) {
                ByteArrayOutputStream bao = new ByteArrayOutputStream();
                bitmap = bm;
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, bao);
                base64Images.add(ImageFileUtils.bitmapToBase64(bitmap));
                currentReferralSlip = new GhsReferralSlip();
                currentReferralSlip.setImgData(ImageFileUtils.bitmapToBase64(bitmap));
            } else {
                String base64Image = "data:image/png;base64," + FileUtils.Companion.convertImageFileToBase64(newFile);
                base64Images.add(base64Image);
                currentReferralSlip = new GhsReferralSlip();
                currentReferralSlip.setImgData(base64Image);
            }
            String side = getReferralSlipDocSide(newFile, index);
            currentReferralSlip.setDocSide(side);
            if(hasReferralSlipSide(newFile, index) == 1){
                referralSlips.set(index, currentReferralSlip);
            }else{
                referralSlips.add(currentReferralSlip);
            }
        }
    }

    /**
     * Index i of each URL list is paired with slot i of its payload list. The replace branches
     * rely on this pairing: they leave a placeholder with a side in that slot, so the new image
     * overwrites it instead of being appended.
     */
    private void prepareAllDocuments() {
        for (int i = 0; i < referralSlipUrls.size(); i++) {
            prepareReferralSlipImage(referralSlipUrls.get(i), i);
        }
        for (int i = 0; i < idCardUrls.size(); i++) {
            prepareIdCardImage(idCardUrls.get(i), i);
        }
    }

    /**
     * Adds a newly captured or picked referral slip. The URL list always grows, but the adapter
     * list grows only if the file exists, so a missing file is counted by validateDocuments but
     * not shown.
     */
    private void addReferralSlipFile(String filePath) {
        Logger.debug(TAG, "addPrescription() : ");
        referralSlipUrls.add(filePath);

        File newFile = new File(filePath);
        if (newFile.exists()) {
            referralSlipFilePaths.add(newFile.getAbsolutePath());
            Logger.debug(TAG, "addPrescription() newFile.exists(): " + referralSlipFilePaths.size());
        }
        referralSlipAdapter.refresh();
    }

    /**
     * ID card version of addReferralSlipFile, with the same rule that only an existing file is
     * added to the adapter list.
     */
    private void addIdCardFile(String filePath) {
        Logger.debug(TAG, "addPrescription() : ");
        idCardUrls.add(filePath);

        File newFile = new File(filePath);
        if (newFile.exists()) {
            idCardFilePaths.add(newFile.getAbsolutePath());
            Logger.debug(TAG, "addPrescription() newFile.exists(): " + idCardFilePaths.size());
        }
        idCardAdapter.refresh();
    }

    /**
     * Overwrites slot selectedIndex in both ID card lists and redraws. selectedIndex must be
     * inside both lists, or List.set throws IndexOutOfBoundsException.
     */
    private void replaceIdCardFile(String filePath) {
        Logger.debug(TAG, "addPrescription() : ");
        idCardUrls.set(selectedIndex, filePath);

        File newFile = new File(filePath);
        if (newFile.exists()) {
            idCardFilePaths.set(selectedIndex,newFile.getAbsolutePath());
            Logger.debug(TAG, "addPrescription() newFile.exists(): " + idCardFilePaths.size());
        }
        idCardAdapter.refresh();
    }

    /**
     * Referral slip version of replaceIdCardFile, with the same need for selectedIndex to lie
     * inside both lists.
     */
    private void replaceReferralSlipFile(String filePath) {
        Logger.debug(TAG, "addPrescription() : ");
        referralSlipUrls.set(selectedIndex,filePath);

        File newFile = new File(filePath);
        if (newFile.exists()) {
            referralSlipFilePaths.set(selectedIndex,newFile.getAbsolutePath());
            Logger.debug(TAG, "addPrescription() newFile.exists(): " + referralSlipFilePaths.size());
        }
        referralSlipAdapter.refresh();
    }

    /**
     * Adds a server referral slip URL to both lists so it is shown and stays aligned with
     * referralSlips. Null or empty values are ignored.
     */
    private void addReferralSlipUrl(String filePath) {
        Logger.debug(TAG, "addPrescription() : ");
        if (filePath != null && filePath.length() > 0) {
            referralSlipUrls.add(filePath);
            referralSlipFilePaths.add(filePath);
            referralSlipAdapter.refresh();
        }
    }

    /**
     * Returns the side label already stored in beneficiaryCards at this index, if it is non-empty.
     * Otherwise it returns "page 1" to "page 3" for indexes 0 to 2. For example, with one stored
     * card, index 1 yields "page 2". A missing file or an index of 3 or more yields "".
     */
    private String getIdCardDocSide(File newFile, int index){
        if (newFile.exists()) {
            if(index == 0){
                if(beneficiaryCards != null && beneficiaryCards.size()>0 && beneficiaryCards != null && beneficiaryCards.size()>0 && beneficiaryCards.get(index).getDocSide().length()>0){
                    return beneficiaryCards.get(index).getDocSide();
                }else{
                    return "page 1";
                }
            }else if(index == 1){
                if(beneficiaryCards != null && beneficiaryCards.size()>1 && beneficiaryCards != null && beneficiaryCards.size()>1 && beneficiaryCards.get(index).getDocSide().length()>0){
                    return beneficiaryCards.get(index).getDocSide();
                }else{
                    return "page 2";
                }
            }else if(index == 2){
                if(beneficiaryCards != null && beneficiaryCards.size()>2 && beneficiaryCards != null && beneficiaryCards.size()>2 && beneficiaryCards.get(index).getDocSide().length()>0){
                    return beneficiaryCards.get(index).getDocSide();
                }else{
                    return "page 3";
                }
            }
        }
        return "";
    }

    /**
     * Returns 1 exactly when getIdCardDocSide would reuse a stored side, which tells
     * prepareIdCardImage to overwrite that slot with set rather than add a new one. In every other
     * case it returns 0.
     */
    private int hasIdCardSide(File newFile, int index){
        if (newFile.exists()) {
            if(index == 0){
                if(beneficiaryCards != null && beneficiaryCards.size()>0 && beneficiaryCards != null && beneficiaryCards.size()>0 && beneficiaryCards.get(index).getDocSide().length()>0){
                    return 1;
                }
            }else if(index == 1){
                if(beneficiaryCards != null && beneficiaryCards.size()>1 && beneficiaryCards != null && beneficiaryCards.size()>1 && beneficiaryCards.get(index).getDocSide().length()>0){
                    return 1;
                }
            }else if(index == 2){
                if(beneficiaryCards != null && beneficiaryCards.size()>2 && beneficiaryCards != null && beneficiaryCards.size()>2 && beneficiaryCards.get(index).getDocSide().length()>0){
                    return 1;
                }
            }
        }
        return 0;
    }

    /**
     * Referral slip twin of getIdCardDocSide: it reuses a non-empty stored side at index 0 to 2,
     * else gives "page N". A missing file or a higher index yields "".
     */
    private String getReferralSlipDocSide(File newFile, int index){
        if (newFile.exists()) {
            if(index == 0){
                if(referralSlips != null && referralSlips.size()>0 && referralSlips != null && referralSlips.size()>0 && referralSlips.get(index).getDocSide().length()>0){
                    return referralSlips.get(index).getDocSide();
                }else{
                    return "page 1";
                }
            }else if(index == 1){
                if(referralSlips != null && referralSlips.size()>1 && referralSlips != null && referralSlips.size()>1 && referralSlips.get(index).getDocSide().length()>0){
                    return referralSlips.get(index).getDocSide();
                }else{
                    return "page 2";
                }
            }else if(index == 2){
                if(referralSlips != null && referralSlips.size()>2 && referralSlips != null && referralSlips.size()>2 && referralSlips.get(index).getDocSide().length()>0){
                    return referralSlips.get(index).getDocSide();
                }else{
                    return "page 3";
                }
            }
        }
        return "";
    }

    /**
     * Returns 1 when referralSlips already has a non-empty side at this index, so
     * prepareReferralSlipImage sets that slot; 0 means append.
     */
    private int hasReferralSlipSide(File newFile, int index){
        if (newFile.exists()) {
            if(index == 0){
                if(referralSlips != null && referralSlips.size()>0 && referralSlips != null && referralSlips.size()>0 && referralSlips.get(index).getDocSide().length()>0){
                    return 1;
                }
            }else if(index == 1){
                if(referralSlips != null && referralSlips.size()>1 && referralSlips != null && referralSlips.size()>1 && referralSlips.get(index).getDocSide().length()>0){
                    return 1;
                }
            }else if(index == 2){
                if(referralSlips != null && referralSlips.size()>2 && referralSlips != null && referralSlips.size()>2 && referralSlips.get(index).getDocSide().length()>0){
                    return 1;
                }
            }
        }
        return 0;
    }


    /**
     * Builds a file named from "JPEG_" plus a second-resolution timestamp and records its absolute
     * path in imageFilePath for the camera result. Returns null if ImageFileUtils cannot create
     * it, and then no camera is launched.
     */
    private File createImageFile() {
        Logger.debug("DebugTag", "createImageFile : ");
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        Logger.debug("DebugTag", "storageDir : " + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        File image = ImageFileUtils.createMediaFile(1, imageFileName);

        if (image != null) {
            imageFilePath = image.getAbsolutePath();
            Logger.debug("DebugTag", "image : " + image.getAbsolutePath());
            imageFilePath = image.getAbsolutePath();
        }

        return image;
    }

    // encodes the selected images and then uploads them
    class UploadDocumentsTask extends AsyncTask<Void, Integer, String> {

        String className = getClass().getSimpleName();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            AddPatientCHGSActivity.this.prepareAllDocuments();
            return "You are at PostExecute";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            AddPatientCHGSActivity.this.uploadDocuments();
        }
    }

    // network task
    class ViewDocumentsTask extends AsyncTask<Void, Integer, String> {

        String className = getClass().getSimpleName();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            AddPatientCHGSActivity.this.fetchUploadedDocuments();
            return "You are at PostExecute";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Sends the payload lists that prepareAllDocuments filled, together with the barcode and
     * beneficiary ID as they read at this moment. bookingId is set only when it is non-null.
     */
    private void uploadDocuments() {
        PhleboCHGSRequest.Data data = new PhleboCHGSRequest.Data();
        if (bookingId != null) {
            data.setBookingId(bookingId);
        }
        data.setCustomerId(customerId);
        data.setPhleboId(PhleboApplication.getUserSession().getUser().getUserId());
        data.setSource("phlebo_app");
        data.setGhsScannedBarcode(scanBarcodeInput.getText().toString());
        data.setBeneficaryId(beneficiaryIdInput.getText().toString());
        data.setGhsReferralSlip(referralSlips);
        data.setGhsBenificaryCard(beneficiaryCards);
        RequestClass apiRequestClass = new RequestClass();
        apiRequestClass.setData(data);
        ApiRequest<?> apiRequest = new ApiRequest<>(context,
            Request.Method.POST,
            PhleboApplication.getUrlConfig().getBaseUrl() + "Ghs_api/uploadGhsDocuments",
            CustomerResponse.class, apiRequestClass,
            response -> onUploadDocumentsResponse(response),
            error -> onUploadDocumentsError(error)
        );
        PhleboApplication.getRequestManager().addToRequestQueue(apiRequest);
    }

    /**
     * Runs on start and again after a consent form is saved, so consentFormUploaded is refreshed.
     * That lets validateDocuments pass its consent check and makes the consent button refuse a
     * second form.
     */
    private void fetchConsentFormCustomer() {
        AppUtils.showProgressDialog(context, progressDialog);
        PhleboGeneralRequest data = new PhleboGeneralRequest();
        data.setBooking_id(bookingId);
        data.setCustomer_id(customerId);
        data.setSource("phlebo_app");
        data.setPhlebo_id(PhleboApplication.getUserSession().getUser().getUserId());

        RequestClass apiRequestClass = new RequestClass();
        apiRequestClass.setData(data);
        ApiRequest<?> apiRequest = new ApiRequest<>(context,
            Request.Method.POST,
            PhleboApplication.getUrlConfig().getBaseUrl() + "Ghs_api/getCustDetailForConsentForm",
            CghsConsentFormResponse.class, apiRequestClass,
            response -> onConsentCustomerResponse(response),
            error -> onConsentCustomerError(error)
        );
        PhleboApplication.getRequestManager().addToRequestQueue(apiRequest);
    }

    /**
     * Requests the single config key for the document sections and sends the mandatory flag and
     * IDs along. The reply goes to onDocumentConfigResponse.
     */
    private void fetchDocumentConfig() {
        AppUtils.showProgressDialog(context, progressDialog);
        PhleboGeneralRequest data = new PhleboGeneralRequest();
        ArrayList<String> keyList = new ArrayList<>();
        keyList.add("ghs_phlebo_documents");
        data.setConfig_key(keyList);
        data.setGhs_doc_mandatory(ghsDocMandatory);
        data.setBooking_id(bookingId);
        data.setCustomer_id(customerId);


        RequestClass apiRequestClass = new RequestClass();
        apiRequestClass.setData(data);
        ApiRequest<?> apiRequest = new ApiRequest<>(context,
            Request.Method.POST,
            PhleboApplication.getUrlConfig().getBaseUrl() + "Common_api/getDataConfigByKey",
            SiteSettingResponse.class, apiRequestClass,
            response -> onDocumentConfigResponse(response),
            error -> onDocumentConfigError(error)
        );
        PhleboApplication.getRequestManager().addToRequestQueue(apiRequest);
    }

    /**
     * Called from ViewDocumentsTask. It shows no progress dialog of its own and relies on the one
     * shown by the two requests sent in onCreate.
     */
    private void fetchUploadedDocuments() {
        PhleboCHGSRequest.Data data = new PhleboCHGSRequest.Data();
        if (bookingId != null) {
            data.setBookingId(bookingId);
        }
        data.setCustomerId(customerId);
        data.setPhleboId(PhleboApplication.getUserSession().getUser().getUserId());
        data.setSource("phlebo_app");

        RequestClass apiRequestClass = new RequestClass();
        apiRequestClass.setData(data);
        ApiRequest<?> apiRequest = new ApiRequest<>(context,
            Request.Method.POST,
            PhleboApplication.getUrlConfig().getBaseUrl() + "Ghs_api/viewGhsDocuments",
            PhleboCGHSResponse.class, apiRequestClass,
            response -> onDocumentsResponse(response),
            error -> onDocumentsError(error)
        );
        PhleboApplication.getRequestManager().addToRequestQueue(apiRequest);
    }

    /**
     * On success the screen closes. On failure it stays open with the images in place, and the
     * server's message is shown in both cases.
     */
    private void onUploadDocumentsResponse(CustomerResponse response) {
        AppUtils.dismissProgressDialog(context, progressDialog);
        if (response.isSuccess()) {
            ToastUtils.show(context, response.getMessage(), Toast.LENGTH_LONG);
            finish();
        } else {
            ToastUtils.show(context, response.getMessage(), Toast.LENGTH_LONG);
        }
    }

    private void onUploadDocumentsError(VolleyError error) {
        AppUtils.dismissProgressDialog(context, progressDialog);
        ToastUtils.show(context, ErrorUtils.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * A false status shows the server message in a dialog. Otherwise the progress dialog is
     * dismissed before the data is parsed, so a failure while filling the fields is only logged.
     */
    private void onConsentCustomerResponse(CghsConsentFormResponse response) {
        if (response == null) {
            return;
        }

        if (!response.getStatus()) {
            AppUtils.dismissProgressDialog(context, progressDialog);
            DialogUtils.showMessage(context, response.getMessage());
            return;
        }
        // The dialog is dismissed whether or not data is present and populating it succeeds.
        AppUtils.dismissProgressDialog(context, progressDialog);
        try {
            if (response.getData() != null) {
                populateConsentFormData(response.getData());

            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    private void onConsentCustomerError(VolleyError error) {
        AppUtils.dismissProgressDialog(context, progressDialog);
        ToastUtils.show(context, ErrorUtils.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Checks the phlebo status before the response status. Then it stores the four section configs
     * and applies their active and mandatory flags. An exception, such as a missing section, is
     * logged and the remaining sections keep the hidden state set in onCreate.
     */
    private void onDocumentConfigResponse(SiteSettingResponse response) {
        if (response == null)
            return;

        boolean b = AppUtils.isValidPhleboStatus(response.getPhleboStatus());

        if (!b) {
            DialogUtils.showMessage(context, response.getMessage());
            return;
        }

        if (!response.getStatus()) {
            AppUtils.dismissProgressDialog(context, progressDialog);
            return;
        }
        try {
            if (response.getData() != null && response.getData().getGhs_phlebo_documents().getDocList() != null) {
                referralSlipConfig = response.getData().getGhs_phlebo_documents().getDocList().getReferralSlip();
                idCardConfig = response.getData().getGhs_phlebo_documents().getDocList().getIdCard();
                scanBarcodeConfig = response.getData().getGhs_phlebo_documents().getDocList().getScanBarcode();
                beneficiaryIdConfig = response.getData().getGhs_phlebo_documents().getDocList().getBeneficiaryId();

                setDocumentVisibility(
                    referralSlipConfig.getActive(), referralSlipLayout,
                    referralSlipConfig.getIsMandatory(), referralSlipStatusView
                );
                setDocumentVisibility(
                    idCardConfig.getActive(), idCardLayout,
                    idCardConfig.getIsMandatory(), idCardStatusView
                );
                setDocumentVisibility(
                    scanBarcodeConfig.getActive(),
                    scanBarcodeLayout,
                    scanBarcodeConfig.getIsMandatory(),
                    scanBarcodeStatusView
                );
                setDocumentVisibility(
                    beneficiaryIdConfig.getActive(), beneficiaryIdLayout,
                    beneficiaryIdConfig.getIsMandatory(), beneficiaryCardStatusView
                );
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    private void onDocumentConfigError(VolleyError error) {
        AppUtils.dismissProgressDialog(context, progressDialog);
        ToastUtils.show(context, ErrorUtils.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * A false status or missing data just closes the progress dialog. Otherwise the saved
     * documents are put on screen through showDocumentData.
     */
    private void onDocumentsResponse(PhleboCGHSResponse response) {
        if (!response.getStatus()) {
            AppUtils.dismissProgressDialog(context, progressDialog);
            return;
        }
        if (response.getData() == null) {
            AppUtils.dismissProgressDialog(context, progressDialog);
            return;
        }

        documentsData = response.getData();
        if (documentsData != null) {
            AppUtils.dismissProgressDialog(context, progressDialog);
            showDocumentData(documentsData);
        }

        if(referralSlipFilePaths.size() > 0) {
            AppUtils.dismissProgressDialog(context, progressDialog);
        }
    }

    private void onDocumentsError(VolleyError error) {
        AppUtils.dismissProgressDialog(context, progressDialog);
        ToastUtils.show(context, ErrorUtils.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Runs when the referral slip reminder is acknowledged, and then takes the same upload path as
     * a direct submit.
     */
    private void onConfirmSubmit(DialogInterface dialog, int which) {
        dialog.dismiss();
        //Display the progress dialog
        AppUtils.showProgressDialog(context, progressDialog);
        new UploadDocumentsTask().execute();
    }

    /**
     * On success it closes the progress dialog and the popup and fetches the customer details
     * again, so consentFormUploaded reflects the saved form. On failure the popup stays open for
     * another try.
     */
    private void onConsentFormSaved(Dialog consentPopup, CustomerResponse customerResponse) {
        if(customerResponse == null)
            return;

        if (customerResponse.isSuccess()) {
            AppUtils.dismissProgressDialog(context, progressDialog);
            ToastUtils.show(context, customerResponse.getMessage(), Toast.LENGTH_LONG);
            consentPopup.dismiss();
            fetchConsentFormCustomer();
        } else {
            AppUtils.dismissProgressDialog(context, progressDialog);
            ToastUtils.show(context, customerResponse.getMessage(), Toast.LENGTH_LONG);
        }
    }

    /**
     * Hands the URL to whatever app views PDFs. If no such app is installed, startActivity throws
     * ActivityNotFoundException.
     */
    private void showPdfPreviewUrl(String urlPath) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(urlPath), "application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
    private void onConsentFormError(VolleyError error) {
        AppUtils.dismissProgressDialog(context, progressDialog);
        ToastUtils.show(context, ErrorUtils.getErrorMessage(error), Toast.LENGTH_SHORT);
    }


    /**
     * An isMove of 2 uses the replace request code and any other value uses the add code. Nothing
     * happens unless a camera app resolves and the output file is created. Each matching camera
     * package is granted read and write access to the content URI so it can save the photo there.
     */
    private void launchCameraForReferralSlip(int isMove) {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Logger.debug("DebugTag", "cameraIntent cameraIntent.resolveActivity(mActivity.getPackageManager()) " + cameraIntent.resolveActivity(context.getPackageManager()));
        if (cameraIntent.resolveActivity(context.getPackageManager()) != null) {
            File image = createImageFile();

            if (image != null) {
                Uri photoURI = ImageFileUtils.getUriForFile(context, image);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

                List<ResolveInfo> resList =
                    context.getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    context.grantUriPermission(
                        packageName,
                        photoURI,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION
                    );
                }
                Logger.debug("DebugTag", "startActivityForResult(cameraIntent, REQUEST_CAMERA)");
                if(isMove == 2){
                    startActivityForResult(cameraIntent, 1983);
                }else{
                    startActivityForResult(cameraIntent, 983);
                }

                Logger.debug("DebugTag", "sljfdhl(cameraIntent, REQUEST_CAMERA)");
            }
        }
    }

    /**
     * ID card twin of launchCameraForReferralSlip. It needs the same camera and file, and its
     * request code marks the result as an add or a replace.
     */
    private void launchCameraForIdCard(int isMove) {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Logger.debug("DebugTag", "cameraIntent cameraIntent.resolveActivity(mActivity.getPackageManager()) " + cameraIntent.resolveActivity(context.getPackageManager()));
        if (cameraIntent.resolveActivity(context.getPackageManager()) != null) {
            File image = createImageFile();

            if (image != null) {
                Uri photoURI = ImageFileUtils.getUriForFile(context, image);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

                List<ResolveInfo> resList =
                    context.getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    context.grantUriPermission(
                        packageName,
                        photoURI,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION
                    );
                }
                Logger.debug("DebugTag", "startActivityForResult(cameraIntent, REQUEST_CAMERA)");
                if(isMove == 2){
                    startActivityForResult(cameraIntent, 1984);
                }else{
                    startActivityForResult(cameraIntent, 984);
                }

                Logger.debug("DebugTag", "sljfdhl(cameraIntent, REQUEST_CAMERA)");
            }
        }
    }

    /**
     * Opens an image chooser. An isMove of 2 chooses the replace request code, and any other value
     * the add code. A toast appears if nothing can handle the chooser.
     */
    private void openGalleryForReferralSlip(int isMove) {
        Intent getIntent = new Intent(Intent.ACTION_GET_CONTENT);
        getIntent.setType("image/*");

        Intent chooserIntent = Intent.createChooser(getIntent, "Select Image");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{getIntent});
        if(isMove == 2){
            if (chooserIntent.resolveActivity(context.getPackageManager()) != null) {
                startActivityForResult(chooserIntent, galleryReferralRequestCode2);
            } else {
                ToastUtils.show(context, "couldn't open gallery", Toast.LENGTH_SHORT);
            }
        }else{
            if (chooserIntent.resolveActivity(context.getPackageManager()) != null) {
                startActivityForResult(chooserIntent, galleryReferralRequestCode);
            } else {
                ToastUtils.show(context, "couldn't open gallery", Toast.LENGTH_SHORT);
            }
        }

    }

    /**
     * ID card twin of openGalleryForReferralSlip, using the ID card gallery request codes.
     */
    private void openGalleryForIdCard(int isMove) {
        Intent getIntent = new Intent(Intent.ACTION_GET_CONTENT);
        getIntent.setType("image/*");

        Intent chooserIntent = Intent.createChooser(getIntent, "Select Image");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{getIntent});
        if(isMove == 2){
            if (chooserIntent.resolveActivity(context.getPackageManager()) != null) {
                startActivityForResult(chooserIntent, galleryIdCardRequestCode2);
            } else {
                ToastUtils.show(context, "couldn't open gallery", Toast.LENGTH_SHORT);
            }
        }else{
            if (chooserIntent.resolveActivity(context.getPackageManager()) != null) {
                startActivityForResult(chooserIntent, galleryIdCardRequestCode);
            } else {
                ToastUtils.show(context, "couldn't open gallery", Toast.LENGTH_SHORT);
            }
        }

    }

    /**
     * Builds the consent popup. Disease and speciality are prefilled from the server values when
     * present, the sign button gets a signature from SignatureDialog, and submit checks disease,
     * speciality and signature in that order before posting.
     */
    private void showConsentFormDialog() {

        // The list is reset each time the dialog opens, so fields from an earlier opening are not
        // resent. Each submit press that passes the checks resets it again and adds the five fields.
        consentFormData = new ArrayList<>();
        final Dialog consentPopup = new Dialog(context);
        consentPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        consentPopup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        consentPopup.setContentView(R.layout.cghsconsent_schedule_popup);
        if (consentPopup.getWindow() != null) {
            consentPopup.getWindow().setLayout(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            );
        }
        consentPopup.setCanceledOnTouchOutside(true);

        TextView dialogBoxHdr = (TextView) consentPopup.findViewById(R.id.id_dialog_box_hdr);
        final EditText etDisease = (EditText) consentPopup.findViewById(R.id.etDisease);
        final EditText etSpeciality = (EditText) consentPopup.findViewById(R.id.etSpeciality);
        TextView close = (CustomTextView) consentPopup.findViewById(R.id.id_dialog_close_ic);
        LinearLayout btnSubmit = (LinearLayout) consentPopup.findViewById(R.id.id_vial_complete);
        LinearLayout btnSign = (LinearLayout) consentPopup.findViewById(R.id.id_vial_digital_sign);

        dialogBoxHdr.setText("CGHS Consent Form");
        if(!customerDisease.isEmpty()) {
            etDisease.setText(customerDisease.toString());
        }
        if(!customerSpeciality.isEmpty()) {
            etSpeciality.setText(customerSpeciality.toString());
        }

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                consentPopup.dismiss();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(etDisease.getText().toString().trim().isEmpty()){
                    Toast.makeText(context, "Please enter disease", Toast.LENGTH_SHORT).show();
                }else if (etSpeciality.getText().toString().trim().isEmpty()) {
                    Toast.makeText(context, "Please enter speciality", Toast.LENGTH_SHORT).show();
                }else if(signatureBase64 == null){
                    Toast.makeText(context, getResources().getString(R.string.plz_get_signature), Toast.LENGTH_SHORT).show();
                }else{
                    // The five fields sent with the form. The beneficiary ID is read from the main
                    // screen when submit is pressed, and the consultation date comes from the
                    // server's customer details.
                    consentFormData = new ArrayList<>();
                    addConsentFormField("ghs_benificary_card",beneficiaryIdInput.getText().toString());
                    addConsentFormField("ghs_customer_speciality",etSpeciality.getText().toString());
                    addConsentFormField("ghs_customer_disease",etDisease.getText().toString());
                    addConsentFormField("ghs_opd_consultation_date",consultationDate);
                    addConsentFormField("ghs_consent_customer_signature",signatureBase64);

                    submitConsentForm(consentPopup);
                }
            }
        });
        btnSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent signatureIntent = new Intent(context, SignatureDialog.class);
                signatureIntent.putExtra("booking_id", bookingId);
                startActivityForResult(signatureIntent, signatureRequestCode);
            }
        });
        // These calls override the earlier setCanceledOnTouchOutside(true). Outside taps and the
        // back key do not close the popup, so only the close icon or a successful save does.
        consentPopup.setCanceledOnTouchOutside(false);
        consentPopup.setCancelable(false);
        consentPopup.show();
    }

    /**
     * Copies the server's customer details into fields. Every value goes through toString(), so a
     * null field throws and the caller logs it, leaving the fields after it unchanged.
     * consentFormUploaded is copied first, so it is set even when a later field is null.
     */
    public void populateConsentFormData(CghsConsentFormResponse.Data data){
        if(data!=null){
            consentFormUploaded = data.getConsentFormUploaded();
            patientAge = data.getAge().toString();
            patientName = data.getName().toString();
            patientBeneficiaryId = data.getBeneficaryId().toString();
            patientCityName = data.getCityName().toString();
            consultationDate = data.getConsultationDate().toString();
            patientAddress = data.getAddress().toString();
            patientMobileNumber = data.getMobileNumber().toString();
            customerDisease = data.getCustomerDisease().toString();
            customerSpeciality = data.getCustomerSpeciality().toString();
        }
    }

    /**
     * Appends one named field to consentFormData, which must not be null. onCreate and
     * showConsentFormDialog both set it to a new list.
     */
    public void addConsentFormField(String uniqueName, String value){
        ConsentFormDatum field = new ConsentFormDatum();
        field.setUniqueName(uniqueName);
        field.setValue(value);

        consentFormData.add(field);
    }

    /**
     * Returns 0 when everything passes and 1 otherwise, after a toast for the first failing check.
     * The order is config loaded, referral slip, ID card, barcode, beneficiary ID, then consent.
     * Image checks count the URL lists, and a section counts as required only when it is both
     * active and mandatory.
     */
    public int validateDocuments() {
        if(referralSlipConfig == null || idCardConfig == null || scanBarcodeConfig == null || beneficiaryIdConfig == null){
            ToastUtils.show(context, "Please wait, loading document settings", Toast.LENGTH_LONG);
        }else if(referralSlipConfig.getActive()==1 && referralSlipConfig.getIsMandatory()==1
            && referralSlipUrls.size()==0){
            ToastUtils.show(context, "Please add picture in Referral Slip", Toast.LENGTH_LONG);
        }else if(idCardConfig.getActive()==1 && idCardConfig.getIsMandatory()==1
            && idCardUrls.size()==0){
            ToastUtils.show(context, "Please add picture in Identification Card", Toast.LENGTH_LONG);
        }else if(scanBarcodeConfig.getActive()==1 && scanBarcodeConfig.getIsMandatory()==1
            && scanBarcodeInput.getText().toString().trim().equalsIgnoreCase("")){
            ToastUtils.show(context, "Please enter or scan barcode", Toast.LENGTH_LONG);
            scanBarcodeInput.requestFocus();
        }else if(beneficiaryIdConfig.getActive()==1 && beneficiaryIdConfig.getIsMandatory()==1
            && beneficiaryIdInput.getText().toString().trim().equalsIgnoreCase("")){
            ToastUtils.show(context, "Please enter Beneficiary ID", Toast.LENGTH_LONG);
            beneficiaryIdInput.requestFocus();
        }else if(consentFormRequired > 0 && consentFormUploaded == 0){
            ToastUtils.show(context, "Please fill consent form first", Toast.LENGTH_LONG);
        }else{
            return 0;
        }
        return 1;
    }

    /**
     * Opened from a row's cross icon. selectedIndex is recorded only when a source is picked, and
     * an isMove of 2 makes the result replace that row rather than add one.
     */
    public void showIdCardOptionsDialog(int side) {
        try {
            final CharSequence[] options = {"Take Photo", "Choose From Gallery", "Cancel"};
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Select Option");
            builder.setItems(options, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    if (options[item].equals("Take Photo")) {
                        selectedIndex = side;
                        dialog.dismiss();
                        launchCameraForIdCard(2);
                    } else if (options[item].equals("Choose From Gallery")) {
                        selectedIndex = side;
                        dialog.dismiss();
                        openGalleryForIdCard(2);
                    } else if (options[item].equals("Cancel")) {
                        dialog.dismiss();
                    }
                    referralSlipAdapter.refresh();
                }
            });
            builder.show();
        } catch (Exception e) {
            Toast.makeText(
                this, "Camera Permission error",
                Toast.LENGTH_SHORT
            ).show();
            e.printStackTrace();
        }
    }

    /**
     * Referral slip twin of showIdCardOptionsDialog: it records the row in selectedIndex and
     * starts the camera or gallery in replace mode.
     */
    public void showReferralSlipOptionsDialog(int side) {
        try {
            final CharSequence[] options = {"Take Photo", "Choose From Gallery", "Cancel"};
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Select Option");
            builder.setItems(options, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    if (options[item].equals("Take Photo")) {
                        selectedIndex = side;
                        dialog.dismiss();
                        launchCameraForReferralSlip(2);
                    } else if (options[item].equals("Choose From Gallery")) {
                        selectedIndex = side;
                        dialog.dismiss();
                        openGalleryForReferralSlip(2);
                    } else if (options[item].equals("Cancel")) {
                        dialog.dismiss();
                    }
                    referralSlipAdapter.refresh();
                }
            });
            builder.show();
        } catch (Exception e) {
            Toast.makeText(
                this, "Camera Permission error",
                Toast.LENGTH_SHORT
            ).show();
            e.printStackTrace();
        }
    }

    /**
     * A flag of 1 shows the view and any other value hides it. For example, active 1 and mandatory
     * 0 show the section but hide its mandatory marker.
     */
    public void setDocumentVisibility(int isActive, LinearLayout documentView, int isMandatory, TextView documentStatus) {
        if (isActive == 1) {
            documentView.setVisibility(View.VISIBLE);
        } else {
            documentView.setVisibility(View.GONE);
        }
        if (isMandatory == 1) {
            documentStatus.setVisibility(View.VISIBLE);
        } else {
            documentStatus.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result from the package picker opened with code 53; only the package ID is kept.
        if (requestCode == 53 && resultCode == RESULT_OK && data != null) {
            data.getStringExtra("package");
            packageId = data.getStringExtra("packageid");
            data.getStringExtra("package_price");
        }

        Logger.debug(TAG, "requestCode : " + requestCode);
        Logger.debug(TAG, "resultCode : " + resultCode);
        // Every branch below runs only for RESULT_OK, so a cancelled camera or gallery leaves all
        // the lists unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == signatureRequestCode && data != null) {
                Logger.debug("DebugTag", "imageBase64 :" + signatureBase64);
                signatureBase64 = data.getStringExtra("image_base_64");
            }
            // Camera result for a new referral slip. The photo is in the file prepared before
            // launch, so the path comes from imageFilePath rather than from data.
            if(requestCode==983) {
                String filePath = imageFilePath;

                ImageFileUtils.processImageFile(context, filePath);
                Logger.debug(TAG, "filePath : " + filePath);
                if (!TextUtils.isEmpty(filePath)) {
                    addReferralSlipFile(filePath);
                }
            } else if (requestCode == galleryReferralRequestCode) {
                if (data != null && data.getData() != null && !TextUtils.isEmpty(data.getData().toString())) {
                    String filePath = FilePathUtils.getPath(data.getData(), context);
                    if (!TextUtils.isEmpty(filePath)) {
                        ImageFileUtils.processImageFile(context, filePath);
                        try {
                            Logger.debug("DebugTag", "gallery filePath : $filePath");
                            if (!TextUtils.isEmpty(filePath)) {
                                addReferralSlipFile(filePath);
                            }
                        } catch (Exception ex) {
                            ToastUtils.show(context, "Failed to load", Toast.LENGTH_SHORT);
                            Logger.error("Camera", ex.toString());
                        }
                    }
                }
            } else if (requestCode == 1983) {
                String filePath = imageFilePath;
                ImageFileUtils.processImageFile(context, filePath);
                Logger.debug(TAG, "filePath : " + filePath);
                if (!TextUtils.isEmpty(filePath)) {
                    referralSlipFilePaths.set(selectedIndex, "");
                }
                referralSlipUrls.set(selectedIndex, "");

                if(referralSlips != null && referralSlips.size()>selectedIndex){
                    GhsReferralSlip tempGhsReferralSlip = new GhsReferralSlip();

                    tempGhsReferralSlip.setDocSide(referralSlips.get(selectedIndex).getDocSide());
                    tempGhsReferralSlip.setImgData("");
                    tempGhsReferralSlip.setDocStatus(referralSlips.get(selectedIndex).getDocStatus());

                    referralSlips.set(selectedIndex, tempGhsReferralSlip);

                }

                replaceReferralSlipFile(filePath);
            } else if (requestCode == galleryReferralRequestCode2) {
                if (data != null && data.getData() != null && !TextUtils.isEmpty(data.getData().toString())) {
                    String filePath = FilePathUtils.getPath(data.getData(), context);
                    if (!TextUtils.isEmpty(filePath)) {
                        ImageFileUtils.processImageFile(context, filePath);
                        try {
                            Logger.debug("DebugTag", "gallery filePath : $filePath");
                            if (!TextUtils.isEmpty(filePath)) {
                                referralSlipFilePaths.set(selectedIndex, "");
                                referralSlipUrls.set(selectedIndex, "");

                                if(referralSlips != null && referralSlips.size()>selectedIndex) {
                                    GhsReferralSlip tempGhsReferralSlip = new GhsReferralSlip();

                                    tempGhsReferralSlip.setDocSide(referralSlips.get(selectedIndex).getDocSide());
                                    tempGhsReferralSlip.setImgData("");

                                    referralSlips.set(selectedIndex, tempGhsReferralSlip);
                                }

                                replaceReferralSlipFile(filePath);
                            }
                        } catch (Exception ex) {
                            ToastUtils.show(context, "Failed to load", Toast.LENGTH_SHORT);
                            Logger.error("Camera", ex.toString());
                        }
                    }
                }
            } else if(requestCode==984) {
                String filePath = imageFilePath;

                ImageFileUtils.processImageFile(context, filePath);
                Logger.debug(TAG, "filePath : " + filePath);
                if (!TextUtils.isEmpty(filePath)) {
                    addIdCardFile(filePath);
                }
            } else if (requestCode == galleryIdCardRequestCode) {
                if (data != null && data.getData() != null && !TextUtils.isEmpty(data.getData().toString())) {
                    String filePath = FilePathUtils.getPath(data.getData(), context);
                    if (!TextUtils.isEmpty(filePath)) {
                        ImageFileUtils.processImageFile(context, filePath);
                        try {
                            Logger.debug("DebugTag", "gallery filePath : $filePath");
                            if (!TextUtils.isEmpty(filePath)) {
                                addIdCardFile(filePath);
                            }
                        } catch (Exception ex) {
                            ToastUtils.show(context, "Failed to load", Toast.LENGTH_SHORT);
                            Logger.error("Camera", ex.toString());
                        }
                    }
                }
            } else if (requestCode == 1984) {
                String filePath = imageFilePath;
                ImageFileUtils.processImageFile(context, filePath);
                Logger.debug(TAG, "filePath : " + filePath);
                if (!TextUtils.isEmpty(filePath)) {
                    idCardFilePaths.set(selectedIndex, "");
                }
                idCardUrls.set(selectedIndex, "");

                if(beneficiaryCards != null && beneficiaryCards.size()>selectedIndex){
                    GhsBenificaryCard tempBeneficiaryCard = new GhsBenificaryCard();

                    tempBeneficiaryCard.setDocSide(beneficiaryCards.get(selectedIndex).getDocSide());
                    tempBeneficiaryCard.setImgData("");
                    beneficiaryCards.set(selectedIndex, tempBeneficiaryCard);

                }

                replaceIdCardFile(filePath);
            } else if (requestCode == galleryIdCardRequestCode2) {
                if (data != null && data.getData() != null && !TextUtils.isEmpty(data.getData().toString())) {
                    String filePath = FilePathUtils.getPath(data.getData(), context);
                    if (!TextUtils.isEmpty(filePath)) {
                        ImageFileUtils.processImageFile(context, filePath);
                        try {
                            Logger.debug("DebugTag", "gallery filePath : $filePath");
                            if (!TextUtils.isEmpty(filePath)) {
                                idCardFilePaths.set(selectedIndex, "");
                                idCardUrls.set(selectedIndex, "");

                                if(beneficiaryCards != null && beneficiaryCards.size()>selectedIndex) {
                                    GhsBenificaryCard tempBeneficiaryCard = new GhsBenificaryCard();

                                    tempBeneficiaryCard.setDocSide(beneficiaryCards.get(selectedIndex).getDocSide());
                                    tempBeneficiaryCard.setImgData("");
                                    beneficiaryCards.set(selectedIndex, tempBeneficiaryCard);
                                }

                                replaceIdCardFile(filePath);
                            }
                        } catch (Exception ex) {
                            ToastUtils.show(context, "Failed to load", Toast.LENGTH_SHORT);
                            Logger.error("Camera", ex.toString());
                        }
                    }
                }
            } else if (requestCode == RequestCodes.SCAN_BARCODE && data != null) {
                scanBarcodeInput.setText(data.getData().toString());

            }
        }
    }

    /**
     * The four image buttons share two gates: the section's status must be "" or "non_verified",
     * and the adapter list must hold fewer than three entries.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnGalleryPicture:
                if(referralSlipDocStatus.equalsIgnoreCase("") || referralSlipDocStatus.equalsIgnoreCase("non_verified")) {
                    // For example, after two verified slips load, the status is forced to
                    // "non_verified" and the list size is 2, so exactly one more image can be
                    // added.
                    if (referralSlipFilePaths.size() < 3) {
                        openGalleryForReferralSlip(0);
                    } else {
                        ToastUtils.show(context, "Maximum 3 files can be uploaded", Toast.LENGTH_SHORT);
                    }
                }else{
                    ToastUtils.show(context, "Verified documents can not modified", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.btnGalleryPicture2:
                if(idCardDocStatus.equalsIgnoreCase("") || idCardDocStatus.equalsIgnoreCase("non_verified")) {
                    if (idCardFilePaths.size() < 3) {
                        openGalleryForIdCard(0);
                    } else {
                        ToastUtils.show(context, "Maximum 3 files can be uploaded", Toast.LENGTH_SHORT);
                    }
                }else{
                    ToastUtils.show(context, "Verified documents can not modified", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.btnCapturePicture:
                if(referralSlipDocStatus.equalsIgnoreCase("") || referralSlipDocStatus.equalsIgnoreCase("non_verified")) {
                    if (referralSlipFilePaths.size() < 3) {
                        launchCameraForReferralSlip(0);
                    } else {
                        ToastUtils.show(context, "Maximum 3 files can be uploaded", Toast.LENGTH_SHORT);
                    }
                }else{
                    ToastUtils.show(context, "Verified documents can not modified", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.btnCapturePicture2:
                if(idCardDocStatus.equalsIgnoreCase("") || idCardDocStatus.equalsIgnoreCase("non_verified")) {
                    if (idCardFilePaths.size() < 3) {
                        launchCameraForIdCard(0);
                    } else {
                        ToastUtils.show(context, "Maximum 3 files can be uploaded", Toast.LENGTH_SHORT);
                    }
                }else{
                    ToastUtils.show(context, "Verified documents can not modified", Toast.LENGTH_SHORT);
                }
                break;
            // After validation passes, a mandatory referral slip and an age from 60 to 75 show a
            // reminder that must be acknowledged first. Ages 59 and 76 skip it and upload at once.
            case R.id.btnSubmit:
                if(validateDocuments() == 0){
                    if (referralSlipConfig.getIsMandatory() == 1 && age > 59 && age < 76) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage("Do not forget to collect the hard copy of referral slip");
                        builder.setCancelable(false);
                        builder.setPositiveButton(
                            R.string.ok,
                            (dialog, which) -> onConfirmSubmit(dialog, which));
                        builder.show();
                    }else{
                        //Display the progress dialog
                        AppUtils.showProgressDialog(context, progressDialog);
                        new UploadDocumentsTask().execute();
                    }
                }
                break;
            // Opens the package picker for result code 53; onActivityResult keeps only the
            // returned package ID.
            case R.id.btn_patient_select_subscription:
            case R.id.txv_patient_subscription: {
                Intent intent = new Intent(context, AddOnActivity.class);
                intent.putExtra("isNewBooking", true);
                intent.putExtra("title", getString(R.string.select_package));
                intent.putExtra("is_lead_from_navigation", isLeadFromNavigation);
                intent.putExtra("phlebo_lead_test_type", phleboLeadTestType);
                intent.putExtra("customer_gender", "");
                startActivityForResult(intent, 53);
                break;
            }
            // The consent form needs the config loaded and, when the beneficiary ID is mandatory,
            // a non-empty ID. It cannot be opened again once consentFormUploaded is positive.
            case R.id.btnAddConsentForm:
                if(beneficiaryIdConfig == null){
                    ToastUtils.show(context, "Please wait, loading document settings", Toast.LENGTH_SHORT);
                }else if(beneficiaryIdConfig.getActive()==1 && beneficiaryIdConfig.getIsMandatory()==1
                    && beneficiaryIdInput.getText().toString().trim().equalsIgnoreCase("")){
                    ToastUtils.show(context, "Please enter Beneficiary ID", Toast.LENGTH_SHORT);
                    beneficiaryIdInput.requestFocus();
                }else {
                    if (consentFormUploaded > 0) {
                        ToastUtils.show(context, "Consent form already uploaded", Toast.LENGTH_SHORT);
                    } else {
                        showConsentFormDialog();
                    }
                }
                break;
            // A tap on the beneficiary ID input shows a toast when the card status is "" or
            // "verified". The field itself is locked only by setFocusable(false) in
            // showDocumentData.
            case R.id.etBeneficaryId:
                if(beneficiaryCardDocStatus.equalsIgnoreCase("") || beneficiaryCardDocStatus.equalsIgnoreCase("verified")) {
                    ToastUtils.show(context, "Verified documents can not modified", Toast.LENGTH_SHORT);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The extras are read before the views are set up so the toolbar can show the booking ID. The
     * adapters are created before any request is sent, because showDocumentData calls their
     * refresh methods.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_patient_cghs_form_layout);
        toolbar = (LinearLayout) findViewById(R.id.toolbar_new);
        context = this;
        progressDialog = AppUtils.createProgressDialog(this, "Please wait");

        phleboLeadTestType = "pathology";

        consentFormData = new ArrayList<>();

        //Check if some data is sent from the Intent
        launchIntent = getIntent();
        if (launchIntent != null) {
            bookingId = launchIntent.getStringExtra("booking_id");
            customerId = launchIntent.getStringExtra("cust_id");
            // Integer.valueOf throws NumberFormatException if the age extra is not a number.
            if (launchIntent.getStringExtra("age") != null && !launchIntent.getStringExtra("age").isEmpty()) {
                age = Integer.valueOf(launchIntent.getStringExtra("age"));
            }
            // Both flags and the consent requirement default to 0 when the extras are missing.
            ghsDocMandatory = launchIntent.getIntExtra("Ghs_doc_mandatory",0);
            ghsDocVerified = launchIntent.getIntExtra("Ghs_doc_verified",0);
            consentFormRequired = launchIntent.getIntExtra("IsUploadConsentCGHS",0);
        }

        List<NewBookingStateResponse.State> stateList = new ArrayList<>();
        stateList.add(new NewBookingStateResponse.State("0", "Select Patient"));

        referralSlipLayout = (LinearLayout) findViewById(R.id.Li_Referral_slip);
        idCardLayout = (LinearLayout) findViewById(R.id.Li_Identification_Card);
        scanBarcodeLayout = (LinearLayout) findViewById(R.id.Li_Scan_Barcode);
        beneficiaryIdLayout = (LinearLayout) findViewById(R.id.Li_Beneficary_ID);

        scanBarcodeInput = (EditText) findViewById(R.id.etScanBarcode);
        beneficiaryIdInput = (EditText) findViewById(R.id.etBeneficaryId);

        referralSlipStatusView = (TextView) findViewById(R.id.asycRefferalslip);
        idCardStatusView = (TextView) findViewById(R.id.asycIdentificationard);
        scanBarcodeStatusView = (TextView) findViewById(R.id.asycScanBarcode);
        beneficiaryCardStatusView = (TextView) findViewById(R.id.asycBeneficaryCard);

        referralSlipVerifiedBadge = (TextView) findViewById(R.id.txtReferralSlip);
        idCardVerifiedBadge = (TextView) findViewById(R.id.txtIdentificationCard);
        scanBarcodeVerifiedBadge = (TextView) findViewById(R.id.txtScanBarcode);
        beneficiaryIdVerifiedBadge = (TextView) findViewById(R.id.txtBeneficeryID);

        capturePictureButton = (TextView) findViewById(R.id.btnCapturePicture);
        capturePictureButton.setOnClickListener(new ClickListenerWrapper(this));

        capturePictureButton2 = (TextView) findViewById(R.id.btnCapturePicture2);
        capturePictureButton2.setOnClickListener(new ClickListenerWrapper(this));

        galleryPictureButton = (TextView) findViewById(R.id.btnGalleryPicture);
        galleryPictureButton.setOnClickListener(new ClickListenerWrapper(this));

        galleryPictureButton2 = (TextView) findViewById(R.id.btnGalleryPicture2);
        galleryPictureButton2.setOnClickListener(new ClickListenerWrapper(this));

        submitButton = (TextView) findViewById(R.id.btnSubmit);
        addConsentFormButton = (TextView) findViewById(R.id.btnAddConsentForm);

        submitButton.setOnClickListener(new ClickListenerWrapper(this));
        addConsentFormButton.setOnClickListener(new ClickListenerWrapper(this));
        beneficiaryIdInput.setOnClickListener(new ClickListenerWrapper(this));

        ((TextView) toolbar.findViewById(R.id.txv_user_name)).setTextSize(16F);
        ((TextView) toolbar.findViewById(R.id.txv_user_name)).setText("Upload Identification Documents");

        ((TextView) toolbar.findViewById(R.id.txv_BookingID)).setTextSize(16F);
        ((TextView) toolbar.findViewById(R.id.txv_BookingID)).setText("(" + bookingId + ")");

        backButton = (ImageView) toolbar.findViewById(R.id.back_button);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The consent button is made visible only when required; otherwise it keeps the visibility
        // set in the layout.
        if(consentFormRequired>0){
            addConsentFormButton.setVisibility(View.VISIBLE);
        }

        toolbar.findViewById(R.id.txv_user_name).setVisibility(View.VISIBLE);

        referralSlipRecyclerView =
            (RecyclerView) findViewById(R.id.id_list_of_image_Lead);
        RecyclerView idCardRecyclerView =
            (RecyclerView) findViewById(R.id.id_list_of_image_Lead2);

        findViewById(R.id.scanBarcode).setOnClickListener(new ClickListenerWrapper(view -> openScanBarcode()));


        // All four sections start hidden with no mandatory markers, and onDocumentConfigResponse
        // applies the real flags when the config arrives.
        setDocumentVisibility(0, referralSlipLayout, 0, referralSlipStatusView);
        setDocumentVisibility(0, idCardLayout, 0, idCardStatusView);
        setDocumentVisibility(0, scanBarcodeLayout, 0, scanBarcodeStatusView);
        setDocumentVisibility(0, beneficiaryIdLayout, 0, beneficiaryCardStatusView);

        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(context);
        horizontalLayoutManagaer.setOrientation(LinearLayoutManager.HORIZONTAL);
        referralSlipRecyclerView.setLayoutManager(horizontalLayoutManagaer);

        LinearLayoutManager horizontalLayoutManagaer2 = new LinearLayoutManager(context);
        horizontalLayoutManagaer2.setOrientation(LinearLayoutManager.HORIZONTAL);
        idCardRecyclerView.setLayoutManager(horizontalLayoutManagaer2);

        // The adapters keep references to the activity's own lists, so anything later added to or
        // set in those lists appears after a refresh.
        if (referralSlipFilePaths != null) {
            referralSlipAdapter = new ReferralSlipAdapter(referralSlipFilePaths, referralSlipUrls, this);
            referralSlipRecyclerView.setAdapter(referralSlipAdapter);
        }

        if (idCardFilePaths != null) {
            idCardAdapter = new IdCardAdapter(idCardFilePaths, idCardUrls, this);
            idCardRecyclerView.setAdapter(idCardAdapter);
        }

        // All three requests run at once and share progressDialog, so whichever handler finishes
        // first dismisses it.
        fetchDocumentConfig(); //store the config data to local variable

        new ViewDocumentsTask().execute();//fetch and show the uploaded data

        fetchConsentFormCustomer();
    }

    /**
     * Closes the progress dialog when the activity is destroyed, in case a request is still
     * pending.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.dismissProgressDialog(context, progressDialog);
    }

    /**
     * The scanner's result comes back to onActivityResult under RequestCodes.SCAN_BARCODE.
     */
    private void openScanBarcode() {
        AppUtils.openBarcodeScanner(context, RequestCodes.SCAN_BARCODE, "");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        parent.getId();
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        v.getId();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}

    /**
     * Shows the ID card entries from idCardFilePaths. The row count is that list's size, and row i
     * is matched with slot i of beneficiaryCards for its verified state.
     */
    public class IdCardAdapter extends RecyclerView.Adapter<IdCardAdapter.IdCardViewHolder> {

        private final ArrayList<String> filePaths;
        private final ArrayList<String> uploadDataList;
        private final AddPatientCHGSActivity activity;

        IdCardAdapter(ArrayList<String> filePaths, ArrayList<String> uploadDataList, AddPatientCHGSActivity activity) {
            this.filePaths = filePaths;
            this.uploadDataList = uploadDataList;
            this.activity = activity;
        }

        void refresh() {
            notifyDataSetChanged();
        }

        @Override
        @NonNull
        public IdCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflatedView = LayoutInflater.from(activity.context).inflate(
                R.layout.cghs_list_item_edit, parent, false
            );
            return new IdCardViewHolder(inflatedView);
        }

        @Override
        public void onBindViewHolder(@NonNull IdCardViewHolder holder, int position) {

            // The cross icon, which opens the replace options, is hidden only when the matching
            // payload card is marked verified, so verified cards cannot be swapped from the list.
            if (activity.beneficiaryCards != null && activity.beneficiaryCards.size() > position &&
                activity.beneficiaryCards.get(position).getDocStatus() != null
                    && !activity.beneficiaryCards.get(position).getDocStatus().isEmpty()
                    && activity.beneficiaryCards.get(position).getDocStatus().equalsIgnoreCase("verified")
            ) {
                holder.crossImage.setVisibility(View.GONE);
            } else {
                holder.crossImage.setVisibility(View.VISIBLE);
            }

            // The path string decides the source. Without "https" it is loaded as a local file,
            // with both "https" and "pdf" it shows the PDF icon, and otherwise it is loaded as a
            // URL.
            if (!filePaths.get(position).contains("https")) {
                ImageLoader.with(activity.context).load(new File(filePaths.get(position)))
                    .into(holder.formImage);
            }else if(filePaths.get(position).contains("https") && filePaths.get(position).contains("pdf")){
                ImageLoader.with(activity.context)
                    .load(activity.getDrawable(R.drawable.ic_pdf_icon))
                    .into(holder.formImage);
            } else {
                ImageLoader.with(activity.context).load(filePaths.get(position))
                    .into(holder.formImage);
            }
            // The listeners capture the position at bind time. refresh() rebinds every row after a
            // set or add, so the captured positions stay current.
            holder.crossImage.setOnClickListener(new ClickListenerWrapper(
                view -> onRemoveClick(position, view)));

            holder.formImage.setOnClickListener(new ClickListenerWrapper(
                view -> onImageClick(position, view)));

            Logger.debug(TAG, "onBindViewHolder()");
        }

        @Override
        public int getItemCount() {
            return filePaths.size();
        }

        // show dialog for capture pic or select from gallery
        private void onRemoveClick(int position, View view) {
            activity.showIdCardOptionsDialog(position);
        }

        /**
         * Uses the same three-way rule as binding: a local file opens in the image dialog, a PDF
         * URL goes to an external viewer, and any other URL opens in the URL image dialog.
         */
        private void onImageClick(int position, View view) {
            if( !filePaths.get(position).contains("https")){
                activity.showImageDialog(new File(filePaths.get(position)));
                filePaths.get(0);
            }else if( filePaths.get(position).contains("https") && filePaths.get(position).contains("pdf")){
                activity.showPdfPreviewUrl(filePaths.get(position));
                filePaths.get(0);
            }else{
                activity.showUrlImageDialog(filePaths.get(position));
                filePaths.get(0);
            }
            notifyDataSetChanged();
        }

        /**
         * Holds the thumbnail and the cross icon from the shared row layout.
         */
        public class IdCardViewHolder extends RecyclerView.ViewHolder {
            private final ImageView formImage;
            ImageView crossImage;

            public IdCardViewHolder(View itemView) {
                super(itemView);
                formImage = (ImageView) itemView.findViewById(R.id.id_form_image);
                crossImage = (ImageView) itemView.findViewById(R.id.id_cross_image);
            }
        }
    }

    /**
     * Referral slip twin of IdCardAdapter. It draws referralSlipFilePaths and checks slot i of
     * referralSlips to hide the cross on verified slips.
     */
    public class ReferralSlipAdapter extends RecyclerView.Adapter<ReferralSlipAdapter.ReferralSlipViewHolder> {

        private final ArrayList<String> filePaths;
        private final ArrayList<String> uploadDataList;
        private final AddPatientCHGSActivity activity;

        ReferralSlipAdapter(ArrayList<String> filePaths, ArrayList<String> uploadDataList, AddPatientCHGSActivity activity) {
            this.filePaths = filePaths;
            this.uploadDataList = uploadDataList;
            this.activity = activity;
        }

        void refresh() {
            notifyDataSetChanged();
        }

        @Override
        @NonNull
        public ReferralSlipViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflatedView = LayoutInflater.from(activity.context).inflate(
                R.layout.cghs_list_item_edit, parent, false
            );
            return new ReferralSlipViewHolder(inflatedView);
        }

        @Override
        public void onBindViewHolder(@NonNull ReferralSlipViewHolder holder, int position) {

            // A verified referral slip at the same index hides the cross, so the replace options
            // cannot be opened for it.
            if (activity.referralSlips != null && activity.referralSlips.size() > position &&
                activity.referralSlips.get(position).getDocStatus() != null
                    && !activity.referralSlips.get(position).getDocStatus().isEmpty()
                    && activity.referralSlips.get(position).getDocStatus().equalsIgnoreCase("verified")
            ) {
                holder.crossImage.setVisibility(View.GONE);
            } else {
                holder.crossImage.setVisibility(View.VISIBLE);
            }

            // The same source rule as the ID card adapter: a local file, a PDF icon for strings
            // containing both "https" and "pdf", or otherwise a URL.
            if (!filePaths.get(position).contains("https")) {
                ImageLoader.with(activity.context).load(new File(filePaths.get(position)))
                    .into(holder.formImage);
            }else if(filePaths.get(position).contains("https") && filePaths.get(position).contains("pdf")){
                ImageLoader.with(activity.context)
                    .load(activity.getDrawable(R.drawable.ic_pdf_icon))
                    .into(holder.formImage);
            } else {
                ImageLoader.with(activity.context).load(filePaths.get(position))
                    .into(holder.formImage);
            }
            // The positions captured at bind time stay correct because every change to the lists
            // is followed by a full refresh.
            holder.crossImage.setOnClickListener(new ClickListenerWrapper(
                view -> onRemoveClick(position, view)));

            holder.formImage.setOnClickListener(new ClickListenerWrapper(
                view -> onImageClick(position, view)));

            Logger.debug(TAG, "onBindViewHolder()");
        }

        @Override
        public int getItemCount() {
            return filePaths.size();
        }

        // show dialog for capture pic or select from gallery
        private void onRemoveClick(int position, View view) {
            activity.showReferralSlipOptionsDialog(position);
        }

        /**
         * Opens the tapped entry with the same local-file, PDF and URL rule as binding, then
         * rebinds every row.
         */
        private void onImageClick(int position, View view) {
            if( !filePaths.get(position).contains("https")){
                activity.showImageDialog(new File(filePaths.get(position)));
                filePaths.get(0);
            }else if( filePaths.get(position).contains("https") && filePaths.get(position).contains("pdf")){
                activity.showPdfPreviewUrl(filePaths.get(position));
                filePaths.get(0);
            }else{
                activity.showUrlImageDialog(filePaths.get(position));
                filePaths.get(0);
            }
            filePaths.get(0);
            notifyDataSetChanged();

        }

        /**
         * Holds the thumbnail and the cross icon for one referral slip row.
         */
        public class ReferralSlipViewHolder extends RecyclerView.ViewHolder {
            private final ImageView formImage;
            ImageView crossImage;

            public ReferralSlipViewHolder(View itemView) {
                super(itemView);
                formImage = (ImageView) itemView.findViewById(R.id.id_form_image);
                crossImage = (ImageView) itemView.findViewById(R.id.id_cross_image);
            }
        }
    }


}
