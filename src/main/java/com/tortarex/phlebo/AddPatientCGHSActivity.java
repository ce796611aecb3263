/*
 * Collects identification documents for one booking: referral slip, identity card and full-body
 * images, a barcode, a beneficiary ID and, when required, a signed consent form. onCreate hides
 * every section and fires three requests: settings that decide which sections show and which are
 * mandatory, previously saved images and statuses, and consent details. Camera and gallery results
 * reach onActivityResult, which routes them by request code into parallel path lists backing three
 * RecyclerView adapters, watermarking full-body and some referral images with location and time.
 * On submit, validateDocuments checks those lists, a background task encodes each image into the
 * model lists, and the upload closes the screen on success.
 */
package com.tortarex.phlebo;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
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
import android.view.WindowManager;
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
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.tortarex.phlebo.common.CustomTextView;
import com.tortarex.phlebo.model.CghsConsentFormRequest;
import com.tortarex.phlebo.model.CghsConsentFormResponse;
import com.tortarex.phlebo.model.ConsentFormDatum;
import com.tortarex.phlebo.model.CustomerResponse;
import com.tortarex.phlebo.model.GhsBenificaryCard;
import com.tortarex.phlebo.model.GhsFullBodyCard;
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.ApiRequest;
import unnamed.AppConstants;
import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.CacheOptions;
import unnamed.CameraImageHelper;
import unnamed.ClickListenerWrapper;
import unnamed.DialogUtils;
import unnamed.FileUtils2;
import unnamed.Logger;
import unnamed.PaymentLinkHelper;
import unnamed.ToastUtils;

/**
 * Serves as its own OnClickListener for the section buttons, submit, the consent button and the
 * beneficiary ID field, all dispatched by view id in onClick; the item-click, item-selected,
 * nothing-selected and focus-change methods have empty bodies and do nothing.
 */
public class AddPatientCGHSActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, View.OnFocusChangeListener {

    private static final String TAG = AddPatientCGHSActivity.class.getSimpleName();
    /**
     * Slot being replaced. The three options dialogs set it to the tapped position before
     * launching a replace flow, and onActivityResult later writes the new image into that same
     * slot of the Files, Uris and model lists, so it must still point at a valid index when the
     * result returns.
     */
    int selectedIndex;
    EditText scanBarcodeInput;
    EditText beneficiaryIdInput;
    /**
     * Data of the most recent saved-documents response; onGhsDocumentsResponse stores it and hands
     * it straight to populateDocuments.
     */
    PhleboCGHSResponse.Data ghsData;
    private LinearLayout toolbarLayout;
    private ImageView backButton;
    private Activity activity;
    private ProgressDialog progressDialog;
    private Intent launchIntent;
    /**
     * Never assigned in the shown code, so the package picker launch passes false as
     * is_lead_from_navigation.
     */
    private boolean isLoading;
    LinearLayout referralSlipLayout;
    LinearLayout identificationCardLayout;
    LinearLayout scanBarcodeLayout;
    LinearLayout beneficiaryIdLayout;
    LinearLayout fullBodyLayout;
    TextView referralSlipStatus;
    TextView identificationCardStatus;
    TextView scanBarcodeStatus;
    TextView beneficiaryCardStatus;
    TextView fullBodyStatus;

    TextView capturePictureButton;
    TextView capturePictureButton2;
    TextView galleryPictureButton;
    TextView galleryPictureButton2;
    TextView cameraFullBodyButton;
    TextView galleryFullBodyButton;

    TextView submitButton;
    TextView addConsentFormButton;

    TextView referralSlipTitle;
    TextView identificationCardTitle;
    TextView scanBarcodeTitle;
    TextView beneficiaryIdTitle;
    TextView fullBodyTitle;
    RecyclerView referralRecycler;
    /**
     * Scratch model objects: the save methods build a fresh one per image before placing it in the
     * matching list, and populateDocuments points them at each server item in turn.
     */
    GhsReferralSlip referralSlip;
    /**
     * Model lists sent to the upload endpoint. Each element holds a base64 data URI and a side
     * label, kept in the same order as the display lists so index i means the same slot
     * everywhere; populateDocuments swaps them for the server's own lists.
     */
    List<GhsReferralSlip> referralSlips = new ArrayList<>();
    List<GhsBenificaryCard> beneficiaryCards = new ArrayList<>();
    List<GhsFullBodyCard> fullBodyCards = new ArrayList<>();
    GhsBenificaryCard beneficiaryCard;
    GhsFullBodyCard fullBodyCard;
    /**
     * Starts as 0 and is replaced by the cust_id extra in onCreate; every request sends it as the
     * customer id.
     */
    private String customerId = "0";
    private int customerAge = 0;
    /**
     * Booking id from the launch intent; it keys every request, travels to the signature screen
     * and is shown in the toolbar.
     */
    private String bookingId;
    /**
     * Set from the package picker result under request code 53.
     */
    private String packageId = "";
    /**
     * Set to pathology in onCreate and passed to the package picker as phlebo_lead_test_type.
     */
    String leadTestType = "";
    /**
     * Display lists handed to the three adapters, holding local file paths or server URLs. Their
     * sizes drive the per-section upload limits in onClick.
     */
    ArrayList<String> referralSlipFiles = new ArrayList<>();
    ArrayList<String> beneficiaryFiles = new ArrayList<>();
    ArrayList<String> fullBodyFiles = new ArrayList<>();

    ArrayList<String> base64Images = new ArrayList<>();
    /**
     * Paths kept alongside the display lists. validateDocuments checks their sizes, and
     * saveAllDocumentImages encodes each entry by index, so entry i here matches slot i in the
     * model list.
     */
    ArrayList<String> referralSlipUris = new ArrayList<>();
    ArrayList<String> beneficiaryUris = new ArrayList<>();
    ArrayList<String> fullBodyUris = new ArrayList<>();

    private ReferralSlipAdapter referralSlipAdapter;
    private BeneficiaryCardAdapter beneficiaryCardAdapter;
    private FullBodyAdapter fullBodyAdapter;

    /**
     * Path of the file handed to the camera app; onActivityResult reads it back for every camera
     * request code, because the captured photo is written to this file rather than returned in the
     * result Intent.
     */
    private String currentPhotoPath;
    /**
     * Gallery request codes come in pairs. The base code appends a new image, and the Alt code
     * (base + 10000) replaces the image at selectedIndex. onActivityResult tells the two flows
     * apart only by these values, so every code must stay distinct from the camera codes 983–985
     * and 1983–1985, from 53, from 343 and from AppConstants.barcodeScanRequestCode.
     */
    private int referralGalleryRequest = 3829;
    private int referralGalleryRequestAlt = 13829;
    private int beneficiaryGalleryRequest = 3830;
    private int beneficiaryGalleryRequestAlt = 13830;
    private int fullBodyGalleryRequest = 3831;
    private int fullBodyGalleryRequestAlt = 13831;
    private final int signatureRequestCode = 343;

    /**
     * Both come from the launch intent; ghsDocMandatory is also sent with the document settings
     * request.
     */
    int ghsDocMandatory = 0;
    int ghsDocVerified = 0;
    /**
     * Section statuses taken from saved documents. In onClick any value other than an empty string
     * or non_verified blocks adding images to that section.
     */
    String referralDocStatus = "non_verified";
    String beneficiaryDocStatus = "non_verified";
    /**
     * Checked when the beneficiary ID field is tapped: an empty or verified value shows the
     * cannot-modify toast.
     */
    String beneficiaryIdDocStatus = "non_verified";
    String fullBodyDocStatus = "non_verified";
    String fullBodyCardDocStatus = "non_verified";

    /**
     * Filled by populateConsentForm from the consent details response; the dialog prefills disease
     * and speciality from here, and the saved form sends consentDate as the consultation date.
     */
    String consentAge = "";
    String consentName = "";
    String consentBeneficiaryId = "";
    String consentCity = "";
    String consentDate = "";
    String consentAddress = "";
    String consentMobile = "";
    String consentDisease = "";
    String consentSpeciality = "";
    /**
     * consentRequired comes from the launch intent and consentUploaded from the server; while the
     * first is positive and the second is zero, validateDocuments blocks submission, and a
     * positive consentUploaded stops the form from being opened again.
     */
    private int consentRequired = 0;
    private int consentUploaded = 0;
    /**
     * Field list for the consent save request; it is replaced with an empty list each time the
     * dialog opens and each time Complete passes its checks.
     */
    private List<ConsentFormDatum> consentFormData;
    /**
     * Signature image returned by SignatureDialog as a base64 string; the consent form cannot be
     * completed while this is null.
     */
    private String signatureBase64;
    private FusedLocationProviderClient locationClient;
    /**
     * Last location delivered by getLastLocation and its street address. lastAddress is volatile
     * because a background geocoder thread writes it while addWatermark reads it on the main
     * thread.
     */
    private Location currentLocation;
    private volatile String lastAddress;

    /**
     * Per-section settings from the document settings response. All five stay null until it
     * arrives, and validateDocuments and the consent button refuse to go on until they are set.
     */
    SiteSettingResponse.ReferralSlip referralSlipConfig;
    SiteSettingResponse.IdCard idCardConfig;
    SiteSettingResponse.ScanBarcode scanBarcodeConfig;
    SiteSettingResponse.BeneficiaryId beneficiaryIdConfig;
    SiteSettingResponse.FullBodyImage fullBodyConfig;

    /**
     * Side label for the beneficiary card at slot index. When the file exists it defaults to page
     * 1, 2 or 3 for index 0, 1 or 2, and takes the stored card's docSide instead when that slot
     * already has a non-empty one. For example index 1 with two stored cards whose second side is
     * back gives back; with only one stored card it gives page 2. A missing file or an index above
     * 2 gives an empty string.
     */
    private String getBeneficiaryCardSide(File file, int index) {
        String docSide = "";
        if (file.exists()) {
            if (index == 0) {
                docSide = "page 1";
                if (this.beneficiaryCards != null && this.beneficiaryCards.size() > 0 && this.beneficiaryCards != null && this.beneficiaryCards.size() > 0 && this.beneficiaryCards.get(index).getDocSide().length() > 0) {
                    docSide = this.beneficiaryCards.get(index).getDocSide();
                }
            } else if (index == 1) {
                docSide = "page 2";
                if (this.beneficiaryCards != null && this.beneficiaryCards.size() > 1 && this.beneficiaryCards != null && this.beneficiaryCards.size() > 1 && this.beneficiaryCards.get(index).getDocSide().length() > 0) {
                    docSide = this.beneficiaryCards.get(index).getDocSide();
                }
            } else if (index == 2) {
                docSide = "page 3";
                if (this.beneficiaryCards != null && this.beneficiaryCards.size() > 2 && this.beneficiaryCards != null && this.beneficiaryCards.size() > 2 && this.beneficiaryCards.get(index).getDocSide().length() > 0) {
                    docSide = this.beneficiaryCards.get(index).getDocSide();
                }
            }
        }

        return docSide;
    }

    /**
     * Returns 1 when the file exists and beneficiaryCards already holds a card at index with a
     * non-empty docSide, and 0 otherwise. The save step uses it to overwrite that slot in place
     * rather than append; for example index 2 with a list of two cards gives 0, so the new card is
     * appended as the third.
     */
    private int hasBeneficiaryCardImage(File file, int index) {
        if (file.exists()) {
            if (index == 0) {
                if (this.beneficiaryCards != null && this.beneficiaryCards.size() > 0 && this.beneficiaryCards != null && this.beneficiaryCards.size() > 0 && this.beneficiaryCards.get(index).getDocSide().length() > 0) {
                    return 1;
                }
            } else if (index == 1) {
                if (this.beneficiaryCards != null && this.beneficiaryCards.size() > 1 && this.beneficiaryCards != null && this.beneficiaryCards.size() > 1 && this.beneficiaryCards.get(index).getDocSide().length() > 0) {
                    return 1;
                }
            } else if (index == 2) {
                if (this.beneficiaryCards != null && this.beneficiaryCards.size() > 2 && this.beneficiaryCards != null && this.beneficiaryCards.size() > 2 && this.beneficiaryCards.get(index).getDocSide().length() > 0) {
                    return 1;
                }
            }
        }
        return 0;
    }

    /**
     * Same labelling rule as getBeneficiaryCardSide, applied to fullBodyCards: page 1 to page 3 by
     * default, the stored docSide when that slot has one.
     */
    private String getFullBodySide(File file, int index) {
        String docSide = "";
        if (file.exists()) {
            if (index == 0) {
                docSide = "page 1";
                if (this.fullBodyCards != null && this.fullBodyCards.size() > 0 && this.fullBodyCards != null && this.fullBodyCards.size() > 0 && this.fullBodyCards.get(index).getDocSide().length() > 0) {
                    docSide = this.fullBodyCards.get(index).getDocSide();
                }
            } else if (index == 1) {
                docSide = "page 2";
                if (this.fullBodyCards != null && this.fullBodyCards.size() > 1 && this.fullBodyCards != null && this.fullBodyCards.size() > 1 && this.fullBodyCards.get(index).getDocSide().length() > 0) {
                    docSide = this.fullBodyCards.get(index).getDocSide();
                }
            } else if (index == 2) {
                docSide = "page 3";
                if (this.fullBodyCards != null && this.fullBodyCards.size() > 2 && this.fullBodyCards != null && this.fullBodyCards.size() > 2 && this.fullBodyCards.get(index).getDocSide().length() > 0) {
                    docSide = this.fullBodyCards.get(index).getDocSide();
                }
            }
        }

        return docSide;
    }

    /**
     * Same slot test as hasBeneficiaryCardImage, applied to fullBodyCards; 1 means set in place, 0
     * means append.
     */
    private int hasFullBodyImage(File file, int index) {
        if (file.exists()) {
            if (index == 0) {
                if (this.fullBodyCards != null && this.fullBodyCards.size() > 0 && this.fullBodyCards != null && this.fullBodyCards.size() > 0 && this.fullBodyCards.get(index).getDocSide().length() > 0) {
                    return 1;
                }
            } else if (index == 1) {
                if (this.fullBodyCards != null && this.fullBodyCards.size() > 1 && this.fullBodyCards != null && this.fullBodyCards.size() > 1 && this.fullBodyCards.get(index).getDocSide().length() > 0) {
                    return 1;
                }
            } else if (index == 2) {
                if (this.fullBodyCards != null && this.fullBodyCards.size() > 2 && this.fullBodyCards != null && this.fullBodyCards.size() > 2 && this.fullBodyCards.get(index).getDocSide().length() > 0) {
                    return 1;
                }
            }
        }
        return 0;
    }

    /**
     * Same labelling rule as getBeneficiaryCardSide, applied to referralSlips: page 1 to page 3 by
     * default, the stored docSide when present.
     */
    private String getReferralSlipSide(File file, int index) {
        String docSide = "";
        if (file.exists()) {
            if (index == 0) {
                docSide = "page 1";
                if (this.referralSlips != null && this.referralSlips.size() > 0 && this.referralSlips != null && this.referralSlips.size() > 0 && this.referralSlips.get(index).getDocSide().length() > 0) {
                    docSide = this.referralSlips.get(index).getDocSide();
                }
            } else if (index == 1) {
                docSide = "page 2";
                if (this.referralSlips != null && this.referralSlips.size() > 1 && this.referralSlips != null && this.referralSlips.size() > 1 && this.referralSlips.get(index).getDocSide().length() > 0) {
                    docSide = this.referralSlips.get(index).getDocSide();
                }
            } else if (index == 2) {
                docSide = "page 3";
                if (this.referralSlips != null && this.referralSlips.size() > 2 && this.referralSlips != null && this.referralSlips.size() > 2 && this.referralSlips.get(index).getDocSide().length() > 0) {
                    docSide = this.referralSlips.get(index).getDocSide();
                }
            }
        }

        return docSide;
    }

    /**
     * Same slot test as hasBeneficiaryCardImage, applied to referralSlips; 1 means overwrite the
     * slot, 0 means append a new slip.
     */
    private int hasReferralSlipImage(File file, int index) {
        if (file.exists()) {
            if (index == 0) {
                if (this.referralSlips != null && this.referralSlips.size() > 0 && this.referralSlips != null && this.referralSlips.size() > 0 && this.referralSlips.get(index).getDocSide().length() > 0) {
                    return 1;
                }
            } else if (index == 1) {
                if (this.referralSlips != null && this.referralSlips.size() > 1 && this.referralSlips != null && this.referralSlips.size() > 1 && this.referralSlips.get(index).getDocSide().length() > 0) {
                    return 1;
                }
            } else if (index == 2) {
                if (this.referralSlips != null && this.referralSlips.size() > 2 && this.referralSlips != null && this.referralSlips.size() > 2 && this.referralSlips.get(index).getDocSide().length() > 0) {
                    return 1;
                }
            }
        }

        return 0;
    }

    /**
     * Creates the destination file for a camera capture through CameraImageHelper, using a JPEG_
     * prefix plus the local time and an underscore, and records its absolute path in
     * currentPhotoPath. Returns null when the helper cannot create the file, and the capture
     * methods then skip launching the camera.
     */
    private File createImageFile() {
        Logger.log("Vikram", "createImageFile : ");
        // Locale.ENGLISH keeps the timestamp digits in ASCII whatever the device language is.
        String timeStamp = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date()) + "_";
        Logger.log("Vikram", "storageDir : " + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        File image = CameraImageHelper.getOutputMediaFile(1, timeStamp);
        if (image != null) {
            currentPhotoPath = image.getAbsolutePath();
            Logger.log("Vikram", "image : " + image.getAbsolutePath());
            currentPhotoPath = image.getAbsolutePath();
        }
        return image;
    }

    /**
     * Starts a one-shot read of the last known location into currentLocation. Without fine or
     * coarse permission it only asks for fine location under code 1001 and returns, so a location
     * is read only on a later call made after the grant.
     */
    private void requestLocation() {

        // Step 1: Check for permissions
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Permissions not granted, request them
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    1001); // request code
            return;
        }

        // Step 2: Permissions already granted, get location
        locationClient.getLastLocation()
                .addOnSuccessListener(this, this::onLocationReceived);
    }

    /**
     * Posts everything collected: booking, customer and phlebotomist ids, the barcode and
     * beneficiary ID text, and the three model lists. It runs from
     * DocumentUploadTask.onPostExecute, after saveAllDocumentImages has filled those lists, and
     * its handlers dismiss the progress dialog shown by the submit path.
     */
    private void uploadGhsDocuments() {
        PhleboCHGSRequest.Data ghsData = new PhleboCHGSRequest.Data();
        // When no booking id came with the launch intent, the field is left at the model's
        // default.
        if (bookingId != null) {
            ghsData.setBookingId(bookingId);
        }
        ghsData.setCustomerId(customerId);
        ghsData.setPhleboId(PhleboApplication.getUserData().getUser().getUserId());
        ghsData.setSource("phlebo_app");
        ghsData.setGhsScannedBarcode(scanBarcodeInput.getText().toString());
        ghsData.setBeneficaryId(beneficiaryIdInput.getText().toString());
        ghsData.setGhsReferralSlip(referralSlips);
        ghsData.setGhsBenificaryCard(beneficiaryCards);
        ghsData.setGhsFullBodyCard(fullBodyCards);

        RequestClass params = new RequestClass();
        params.setData(ghsData);

        ApiRequest<CustomerResponse> request = new ApiRequest<CustomerResponse>(
                activity,
                Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Ghs_api/uploadGhsDocuments",
                CustomerResponse.class,
                params,
                this::onUploadResponse,
                this::onUploadError
        );

        PhleboApplication.getVolleyQueue().addToRequestQueue(request);
    }

    /**
     * Reverse-geocodes one result and returns its first address line. Geocoder.getFromLocation
     * blocks, which is why onLocationReceived calls this on its own thread. An empty result or an
     * IOException yields Unknown Location.
     */
    private String getAddressFromLocation(double latitude, double longitude) {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (!addresses.isEmpty()) {
                return addresses.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "Unknown Location";
    }

    /**
     * Loads the customer details the consent form needs. It runs from onCreate and again after a
     * successful consent save, which is how consentUploaded gets refreshed.
     */
    private void fetchConsentFormDetails() {
        AppUtils.showDialogSafely(activity, progressDialog);

        PhleboGeneralRequest data = new PhleboGeneralRequest();
        data.setBooking_id(bookingId);
        data.setCustomer_id(customerId);
        data.setSource("phlebo_app");
        data.setPhlebo_id(PhleboApplication.getUserData().getUser().getUserId());

        RequestClass params = new RequestClass();
        params.setData(data);

        ApiRequest<CghsConsentFormResponse> request = new ApiRequest<CghsConsentFormResponse>(
                activity,
                Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Ghs_api/getCustDetailForConsentForm",
                CghsConsentFormResponse.class,
                params,
                this::onConsentDetailsResponse,
                this::onConsentDetailsError
        );

        PhleboApplication.getVolleyQueue().addToRequestQueue(request);
    }

    /**
     * Requests the ghs_phlebo_documents setting, which decides which of the five sections show and
     * which are mandatory. onCreate calls it first, and validateDocuments and the consent button
     * call it again while the settings are still missing.
     */
    private void fetchDocumentConfig() {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest generalRequest = new PhleboGeneralRequest();
        ArrayList<String> keyArray = new ArrayList<>();
        keyArray.add("ghs_phlebo_documents");
        generalRequest.setConfig_key(keyArray);
        generalRequest.setGhs_doc_mandatory(ghsDocMandatory);
        generalRequest.setBooking_id(bookingId);
        generalRequest.setCustomer_id(customerId);

        RequestClass params = new RequestClass();
        params.setData(generalRequest);

        ApiRequest<SiteSettingResponse> request = new ApiRequest<SiteSettingResponse>(
                activity,
                Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Common_api/getDataConfigByKey",
                SiteSettingResponse.class,
                params,
                this::onDocumentConfigResponse,
                this::onDocumentConfigError
        );

        PhleboApplication.getVolleyQueue().addToRequestQueue(request);
    }

    /**
     * View Documents (called from DocumentFetchTask)
     */
    private void fetchGhsDocuments() {
        // Sends only the booking, customer and phlebotomist identity; the saved documents come
        // back in onGhsDocumentsResponse, which hands them to populateDocuments.
        PhleboCHGSRequest.Data ghsData = new PhleboCHGSRequest.Data();
        if (bookingId != null) {
            ghsData.setBookingId(bookingId);
        }
        ghsData.setCustomerId(customerId);
        ghsData.setPhleboId(PhleboApplication.getUserData().getUser().getUserId());
        ghsData.setSource("phlebo_app");

        RequestClass params = new RequestClass();
        params.setData(ghsData);

        ApiRequest<PhleboCGHSResponse> request =new ApiRequest<PhleboCGHSResponse>(
                activity,
                Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Ghs_api/viewGhsDocuments",
                PhleboCGHSResponse.class,
                params,
                this::onGhsDocumentsResponse,
                this::onGhsDocumentsError
        );

        PhleboApplication.getVolleyQueue().addToRequestQueue(request);
    }

    /**
     * location is null when the provider has no last known position; currentLocation then keeps
     * its earlier value, or stays null so addWatermark falls back to 0.0 coordinates.
     */
    private void onLocationReceived(Location location) {
        if (location != null) {
            currentLocation = location;
            // Geocoding blocks, so it runs on a fresh thread; until that thread finishes,
            // lastAddress keeps its previous value and a watermark drawn meanwhile uses it.
            new Thread(() -> lastAddress = getAddressFromLocation(location.getLatitude(), location.getLongitude())).start();
            Logger.log("Location", "Lat: " + location.getLatitude() + ", Lng: " + location.getLongitude());
        } else {
            Logger.log("Location", "Location is null.");
        }
    }

    /**
     * Both outcomes show the server message, but only success closes the screen, so after a
     * failure everything entered stays on screen for another try.
     */
    private void onUploadResponse(CustomerResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);

        if (!response.isSuccess()) {
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_LONG);
        } else {
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_LONG);
            finish();
        }
    }

    /**
     * PaymentLinkHelper turns the Volley error into a message for the toast; the other error
     * handlers follow the same pattern.
     */
    private void onUploadError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        String errorMessage = PaymentLinkHelper.getErrorMessage(error);
        ToastUtils.showToastMessage(activity, errorMessage, Toast.LENGTH_SHORT);
    }

    /**
     * The progress dialog is dismissed whenever a response arrives. A null field in
     * the data makes populateConsentForm throw, which lands in the catch and is reported.
     */
    private void onConsentDetailsResponse(CghsConsentFormResponse model) {
        if (model == null) return;
        AppUtils.dismissDialogSafely(activity, progressDialog);

        if (!model.getStatus()) {
            DialogUtils.showErrorDialog(activity, model.getMessage());
        } else {
            try {
                if (model.getData() != null) {
                    populateConsentForm(model.getData());
                    AppUtils.dismissDialogSafely(activity, progressDialog);
                }
            } catch (Exception ex) {
                AppUtils.reportException(ex);
            }
        }
    }

    private void onConsentDetailsError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        String errorMessage = PaymentLinkHelper.getErrorMessage(error);
        ToastUtils.showToastMessage(activity, errorMessage, Toast.LENGTH_SHORT);
    }

    /**
     * The settings call has three outcomes: a zero phlebo status shows the server message in an
     * error dialog, a false status just hides the progress dialog, and success stores the five
     * section settings and applies them. Any null along the getData chain throws inside the try
     * and is reported through AppUtils.reportException.
     */
    private void onDocumentConfigResponse(SiteSettingResponse response) {
        if (response == null) return;

        if (!AppUtils.isNotZero(response.getPhleboStatus())) {
            DialogUtils.showErrorDialog(activity, response.getMessage());
        } else if (!response.getStatus()) {
            AppUtils.dismissDialogSafely(activity, progressDialog);
        } else {
            AppUtils.dismissDialogSafely(activity, progressDialog);
            try {
                if (response.getData() != null)
                    if (response.getData().getGhs_phlebo_documents().getDocList() != null) {
                        referralSlipConfig = response.getData().getGhs_phlebo_documents().getDocList().getReferralSlip();
                        idCardConfig = response.getData().getGhs_phlebo_documents().getDocList().getIdCard();
                        scanBarcodeConfig = response.getData().getGhs_phlebo_documents().getDocList().getScanBarcode();
                        beneficiaryIdConfig = response.getData().getGhs_phlebo_documents().getDocList().getBeneficiaryId();
                        fullBodyConfig = response.getData().getGhs_phlebo_documents().getDocList().getFullBodyImage();

                        // Example: active 1 with isMandatory 0 shows the section and hides its
                        // mandatory marker; active 0 hides the section layout.
                        setSectionVisibility(referralSlipConfig.getActive(), referralSlipLayout, referralSlipConfig.getIsMandatory(), referralSlipStatus);
                        setSectionVisibility(idCardConfig.getActive(), identificationCardLayout, idCardConfig.getIsMandatory(), identificationCardStatus);
                        setSectionVisibility(scanBarcodeConfig.getActive(), scanBarcodeLayout, scanBarcodeConfig.getIsMandatory(), scanBarcodeStatus);
                        setSectionVisibility(beneficiaryIdConfig.getActive(), beneficiaryIdLayout, beneficiaryIdConfig.getIsMandatory(), beneficiaryCardStatus);
                        setSectionVisibility(fullBodyConfig.getActive(), fullBodyLayout, fullBodyConfig.getIsMandatory(), fullBodyStatus);

                    }

            } catch (Exception ex) {
                AppUtils.reportException(ex);
            }
        }
    }

    private void onDocumentConfigError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        String errorMessage = PaymentLinkHelper.getErrorMessage(error);
        ToastUtils.showToastMessage(activity, errorMessage, Toast.LENGTH_SHORT);
    }

    /**
     * Each outcome dismisses the progress dialog; only a true status with data goes on to
     * populateDocuments, which fills the image lists and statuses.
     */
    private void onGhsDocumentsResponse(PhleboCGHSResponse response) {
        if (!response.getStatus()) {
            AppUtils.dismissDialogSafely(activity, progressDialog);
            return;
        }
        if (response.getData() == null) {
            AppUtils.dismissDialogSafely(activity, progressDialog);
            return;
        }
        ghsData = response.getData();
        if (ghsData != null) {
            AppUtils.dismissDialogSafely(activity, progressDialog);
            populateDocuments(ghsData);
        }
        if (referralSlipFiles.size() > 0) {
            AppUtils.dismissDialogSafely(activity, progressDialog);
        }
    }

    private void onGhsDocumentsError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        String errorMessage = PaymentLinkHelper.getErrorMessage(error);
        ToastUtils.showToastMessage(activity, errorMessage, Toast.LENGTH_SHORT);
    }

    /**
     * Runs once the reminder about the referral slip hard copy is acknowledged, then follows the
     * same path as a direct submit: progress dialog, background encoding, upload.
     */
    private void onSubmitWarningConfirmed(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        AppUtils.showDialogSafely(activity, progressDialog);

        // Execute document upload task
        DocumentUploadTask uploadTask = new DocumentUploadTask();
        uploadTask.execute();
    }

    /**
     * The four static dismiss helpers only close the dialog; the View parameter gives them the
     * shape the click lambdas need.
     */
    private static void dismissPhotoDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    private static void dismissCloseDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    private static void dismissPreviewDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    private static void dismissCloseIconDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * On success the consent dialog closes and the details are fetched again so consentUploaded
     * turns positive, which clears the submit check and stops the form from reopening. On failure
     * the dialog stays open with the entered values for a retry.
     */
    private void onConsentSaveResponse(Dialog dialog, CustomerResponse response) {
        if (response == null) return;

        if (!response.isSuccess()) {
            AppUtils.dismissDialogSafely(activity, progressDialog);
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_LONG);
        } else {
            AppUtils.dismissDialogSafely(activity, progressDialog);
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_LONG);
            dialog.dismiss();
            fetchConsentFormDetails();
        }
    }

    private void onConsentSaveError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        String errorMessage = PaymentLinkHelper.getErrorMessage(error);
        ToastUtils.showToastMessage(activity, errorMessage, Toast.LENGTH_SHORT);
    }

    /**
     * Launches the camera for a referral slip. orientation is a mode flag: 2 replaces slot
     * selectedIndex under code 1983, any other value appends under code 983. The screen is locked
     * to portrait first, and the output file comes from createImageFile. With no camera app, or no
     * file, nothing is launched and no message is shown.
     */
    private void captureReferralSlip(int orientation) {
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Logger.log("Vikram", "cameraIntent cameraIntent.resolveActivity(mActivity.getPackageManager()) " + cameraIntent.resolveActivity(activity.getPackageManager()));
        if (cameraIntent.resolveActivity(activity.getPackageManager()) != null) {

            // Create the File where the photo should go
            File photoFile = null;
            photoFile = createImageFile();
            // Continue only if the File was successfully created
            if (photoFile != null) {
                Uri photoURI = CameraImageHelper.getOutputMediaFileUri(activity, photoFile);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                List<ResolveInfo> resInfoList =
                        activity.getPackageManager()
                                .queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    // Granting to each resolved package lets whichever camera app the user picks
                    // write the photo into the shared content URI.
                    activity.grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                            Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }

                Logger.log("Vikram", "startActivityForResult(cameraIntent, REQUEST_CAMERA)");
                if (orientation == 2) {
                    startActivityForResult(cameraIntent, 1983);
                } else {
                    startActivityForResult(cameraIntent, 983);
                }
                Logger.log("Vikram", "sljfdhl(cameraIntent, REQUEST_CAMERA)");
            }
        }
    }

    /**
     * Adds a saved beneficiary card URL to both beneficiary lists while populateDocuments walks
     * the server list; null or empty values are skipped so no blank slot appears.
     */
    private void addBeneficiaryImage(String imagePath) {
        Logger.log(TAG, "addPrescription() : ");
        if (imagePath != null && imagePath.length() > 0) {
            beneficiaryUris.add(imagePath);
            beneficiaryFiles.add(imagePath);
            beneficiaryCardAdapter.refresh();
        }
    }

    /**
     * Beneficiary card version of captureReferralSlip: mode 2 replaces slot selectedIndex under
     * code 1984, anything else appends under code 984.
     */
    private void captureBeneficiaryCard(int orientation) {
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Logger.log("Vikram", "cameraIntent cameraIntent.resolveActivity(mActivity.getPackageManager()) " + cameraIntent.resolveActivity(activity.getPackageManager()));
        if (cameraIntent.resolveActivity(activity.getPackageManager()) != null) {

            // Create the File where the photo should go
            File photoFile = null;
            photoFile = createImageFile();
            // Continue only if the File was successfully created
            if (photoFile != null) {
                Uri photoURI = CameraImageHelper.getOutputMediaFileUri(activity, photoFile);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                List<ResolveInfo> resInfoList =
                        activity.getPackageManager()
                                .queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    activity.grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                            Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }

                Logger.log("Vikram", "startActivityForResult(cameraIntent, REQUEST_CAMERA)");
                if (orientation == 2) {
                    startActivityForResult(cameraIntent, 1984);
                } else {
                    startActivityForResult(cameraIntent, 984);
                }
                Logger.log("Vikram", "sljfdhl(cameraIntent, REQUEST_CAMERA)");
            }
        }

    }

    /**
     * Full-body version of captureReferralSlip, using 1985 for replace and 985 for append;
     * onActivityResult watermarks the result in both cases.
     */
    private void captureFullBody(int orientation) {
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Logger.log("Vikram", "cameraIntent cameraIntent.resolveActivity(mActivity.getPackageManager()) " + cameraIntent.resolveActivity(activity.getPackageManager()));
        if (cameraIntent.resolveActivity(activity.getPackageManager()) != null) {

            // Create the File where the photo should go
            File photoFile = null;
            photoFile = createImageFile();
            // Continue only if the File was successfully created
            if (photoFile != null) {
                Uri photoURI = CameraImageHelper.getOutputMediaFileUri(activity, photoFile);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                List<ResolveInfo> resInfoList =
                        activity.getPackageManager()
                                .queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    activity.grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                            Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }

                Logger.log("Vikram", "startActivityForResult(cameraIntent, REQUEST_CAMERA)");
                if (orientation == 2) {
                    startActivityForResult(cameraIntent, 1985);
                } else {
                    startActivityForResult(cameraIntent, 985);
                }
                Logger.log("Vikram", "sljfdhl(cameraIntent, REQUEST_CAMERA)");
            }
        }

    }


    /**
     * Turns one local beneficiary image into a GhsBenificaryCard and places it at index. This runs
     * on the DocumentUploadTask background thread. A path that is not an existing file, such as a
     * server URL, is skipped, so a card loaded from the server stays in the list as it came.
     */
    private void saveBeneficiaryCardImage(String path, int index) {
        File file = new File(path);
        if (file.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            Bitmap bitmap = CameraImageHelper.getRotatedBitmap(path);
            // Chooses the encoding by the decoded bitmap's memory size, not the file size. A
            // 200×200 bitmap at 4 bytes per pixel is 160000 bytes and goes through
            // toBase64DataUri; a 100×100 one is 40000 bytes, so the file's own bytes are encoded
            // and given a PNG data URI prefix.
            if (bitmap.getByteCount() > 100000) {
                ByteArrayOutputStream streamForImage = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, streamForImage);
                String img = CameraImageHelper.toBase64DataUri(bitmap);
                base64Images.add(img);
                beneficiaryCard = new GhsBenificaryCard();
                beneficiaryCard.setImgData(CameraImageHelper.toBase64DataUri(bitmap));
            } else {
                String beneficiaryCardFileSize = "data:image/png;base64," + FileUtils.Companion.convertImageFileToBase64(file);
                base64Images.add(beneficiaryCardFileSize);
                beneficiaryCard = new GhsBenificaryCard();
                beneficiaryCard.setImgData(beneficiaryCardFileSize);
            }
            String docSide = getBeneficiaryCardSide(file, index);
            beneficiaryCard.setDocSide(docSide);
            // Overwrite when the slot already holds a labelled card, append otherwise. With two
            // stored cards and index 2 the test gives 0, so the card is added as the third.
            int alreadyHasImage = hasBeneficiaryCardImage(file, index);
            if (alreadyHasImage == 1) {
                this.beneficiaryCards.set(index, beneficiaryCard);
            } else {
                this.beneficiaryCards.add(beneficiaryCard);
            }

        }

    }

    /**
     * Opens an image chooser over ACTION_GET_CONTENT. Mode 2 uses the Alt code so onActivityResult
     * replaces slot selectedIndex; any other mode uses the base code and appends. If nothing can
     * handle the chooser a toast says so.
     */
    private void openReferralGallery(int orientation) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        Intent chooser = Intent.createChooser(intent, "Select Image");
        Intent[] intentArray = {intent};
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
        if (orientation == 2) {
            if (chooser.resolveActivity(activity.getPackageManager()) != null) {
                startActivityForResult(chooser, referralGalleryRequestAlt);
            } else {
                ToastUtils.showToastMessage(activity, "couldn't open gallery", Toast.LENGTH_SHORT);
            }
        } else {
            if (chooser.resolveActivity(activity.getPackageManager()) != null) {
                startActivityForResult(chooser, referralGalleryRequest);
            } else {
                ToastUtils.showToastMessage(activity, "couldn't open gallery", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Full-body counterpart of saveBeneficiaryCardImage, writing into fullBodyCards with the same
     * size rule and the same set-or-append choice.
     */
    private void saveFullBodyImage(String path, int index) {
        File file = new File(path);
        if (file.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            Bitmap bitmap = CameraImageHelper.getRotatedBitmap(path);
            if (bitmap.getByteCount() > 100000) {
                ByteArrayOutputStream streamForImage = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, streamForImage);
                String img = CameraImageHelper.toBase64DataUri(bitmap);
                base64Images.add(img);
                fullBodyCard = new GhsFullBodyCard();
                fullBodyCard.setImgData(CameraImageHelper.toBase64DataUri(bitmap));
            } else {
                String fullBodyFileSize = "data:image/png;base64," + FileUtils.Companion.convertImageFileToBase64(file);
                base64Images.add(fullBodyFileSize);
                fullBodyCard = new GhsFullBodyCard();
                fullBodyCard.setImgData(fullBodyFileSize);
            }
            String docSide = getFullBodySide(file, index);
            fullBodyCard.setDocSide(docSide);
            int alreadyHasImage = hasFullBodyImage(file, index);
            if (alreadyHasImage == 1) {
                this.fullBodyCards.set(index, fullBodyCard);
            } else {
                this.fullBodyCards.add(fullBodyCard);
            }

        }

    }

    //** for opening gallery
    private void openBeneficiaryGallery(int orientation) {
        // Beneficiary card version of openReferralGallery, using beneficiaryGalleryRequest and its
        // Alt code.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        Intent chooser = Intent.createChooser(intent, "Select Image");
        Intent[] intentArray = {intent};
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
        if (orientation == 2) {
            if (chooser.resolveActivity(activity.getPackageManager()) != null) {
                startActivityForResult(chooser, beneficiaryGalleryRequestAlt);
            } else {
                ToastUtils.showToastMessage(activity, "couldn't open gallery", Toast.LENGTH_SHORT);
            }
        } else {
            if (chooser.resolveActivity(activity.getPackageManager()) != null) {
                startActivityForResult(chooser, beneficiaryGalleryRequest);
            } else {
                ToastUtils.showToastMessage(activity, "couldn't open gallery", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Referral slip counterpart of saveBeneficiaryCardImage; a bitmap of 100000 bytes or less
     * keeps the file's own bytes, a larger one goes through toBase64DataUri.
     */
    private void saveReferralSlipImage(String path, int index) {
        File file = new File(path);
        if (file.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            Bitmap bitmap = CameraImageHelper.getRotatedBitmap(path);
            if (bitmap.getByteCount() > 100000) {
                ByteArrayOutputStream streamForImage = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, streamForImage);
                String img = CameraImageHelper.toBase64DataUri(bitmap);
                base64Images.add(img);
                referralSlip = new GhsReferralSlip();
                referralSlip.setImgData(CameraImageHelper.toBase64DataUri(bitmap));
            } else {
                String prescriptionFileSize = "data:image/png;base64," + FileUtils.Companion.convertImageFileToBase64(file);
                base64Images.add(prescriptionFileSize);
                referralSlip = new GhsReferralSlip();
                referralSlip.setImgData(prescriptionFileSize);
            }
            String docSide = getReferralSlipSide(file, index);
            referralSlip.setDocSide(docSide);
            int alreadyHasImage = hasReferralSlipImage(file, index);
            if (alreadyHasImage == 1) {
                this.referralSlips.set(index, referralSlip);
            } else {
                this.referralSlips.add(referralSlip);
            }

        }

    }

    //** for opening gallery
    private void openFullBodyGallery(int orientation) {
        // Full-body version of openReferralGallery, using fullBodyGalleryRequest and its Alt code.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        Intent chooser = Intent.createChooser(intent, "Select Image");
        Intent[] intentArray = {intent};
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
        if (orientation == 2) {
            if (chooser.resolveActivity(activity.getPackageManager()) != null) {
                startActivityForResult(chooser, fullBodyGalleryRequestAlt);
            } else {
                ToastUtils.showToastMessage(activity, "couldn't open gallery", Toast.LENGTH_SHORT);
            }
        } else {
            if (chooser.resolveActivity(activity.getPackageManager()) != null) {
                startActivityForResult(chooser, fullBodyGalleryRequest);
            } else {
                ToastUtils.showToastMessage(activity, "couldn't open gallery", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Encodes every collected image into the model lists, walking each Uris list by index so entry
     * j lands in slot j. It is called from doInBackground, so nothing it calls may touch views;
     * server URLs and blank entries are skipped by the save methods.
     */
    private void saveAllDocumentImages() {
        for (int j = 0; j < referralSlipUris.size(); j++) {
            saveReferralSlipImage(referralSlipUris.get(j), j);
        }
        for (int i = 0; i < beneficiaryUris.size(); i++) {
            saveBeneficiaryCardImage(beneficiaryUris.get(i), i);
        }
        for (int t = 0; t < fullBodyUris.size(); t++) {
            saveFullBodyImage(fullBodyUris.get(t), t);
        }
    }

    /**
     * Shows the full-screen consent dialog, prefilled with disease and speciality from the last
     * details response. Complete requires non-blank disease and speciality and a signature, then
     * posts the form; the signature button opens SignatureDialog, whose result lands in
     * signatureBase64 while this dialog stays open.
     */
    private void showConsentFormDialog() {
        consentFormData = new ArrayList<>();
        final Dialog dialog;

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.cghsconsent_schedule_popup);
        if (dialog.getWindow() != null)
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setCanceledOnTouchOutside(true);
        TextView textView = (TextView) dialog.findViewById(R.id.id_dialog_box_hdr);
        EditText disease = (EditText) dialog.findViewById(R.id.etDisease);
        EditText speciality = (EditText) dialog.findViewById(R.id.etSpeciality);
        CustomTextView txv_close = (CustomTextView) dialog.findViewById(R.id.id_dialog_close_ic);
        LinearLayout completeBtn = (LinearLayout) dialog.findViewById(R.id.id_vial_complete);
        LinearLayout signatureBtn = (LinearLayout) dialog.findViewById(R.id.id_vial_digital_sign);

        textView.setText("CGHS Consent Form");
        //** fill disease
        if (!consentDisease.isEmpty()) {
            disease.setText(consentDisease.toString());
        }
        //** fill speciality
        if (!consentSpeciality.isEmpty()) {
            speciality.setText(consentSpeciality.toString());
        }

        txv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        completeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first gap, so only one toast shows per
                // press; text made only of spaces counts as empty.
                if (disease.getText().toString().trim().isEmpty()) {
                    Toast.makeText(activity, "Please enter disease", Toast.LENGTH_SHORT).show();
                } else if (speciality.getText().toString().trim().isEmpty()) {
                    Toast.makeText(activity, "Please enter speciality", Toast.LENGTH_SHORT).show();
                } else if (signatureBase64 == null) {
                    Toast.makeText(activity, getResources().getString(R.string.plz_get_signature), Toast.LENGTH_SHORT).show();
                } else {
                    // Rebuilt from empty on each press so a retry after a failed save does not
                    // send duplicate fields.
                    consentFormData = new ArrayList<>();
                    // Five fields go out as unique-name and value pairs; the beneficiary ID is
                    // taken from the main screen's field, not from the dialog.
                    addConsentField("ghs_benificary_card", beneficiaryIdInput.getText().toString());
                    addConsentField("ghs_customer_speciality", speciality.getText().toString());
                    addConsentField("ghs_customer_disease", disease.getText().toString());
                    addConsentField("ghs_opd_consultation_date", consentDate);
                    addConsentField("ghs_consent_customer_signature", signatureBase64);
                    submitConsentForm(dialog);
                }
            }
        });
        signatureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The booking id travels to the signature screen, and its result comes back under
                // signatureRequestCode.
                Intent intent = new Intent(activity, SignatureDialog.class);
                intent.putExtra("booking_id", bookingId);
                startActivityForResult(intent, signatureRequestCode);
            }
        });
        // These two calls override the earlier touch-outside setting, so only the close icon or a
        // successful save closes the dialog, and the back key does not.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Adds a saved full-body image URL to both full-body lists while populateDocuments walks the
     * server list; null or empty values are skipped.
     */
    private void addFullBodyImage(String imagePath) {
        Logger.log(TAG, "addPrescription() : ");
        if (imagePath != null && imagePath.length() > 0) {
            fullBodyUris.add(imagePath);
            fullBodyFiles.add(imagePath);
            fullBodyAdapter.refresh();
        }
    }

    /**
     * The scanner's result comes back under AppConstants.barcodeScanRequestCode, where its data
     * URI string is written into the barcode field.
     */
    private void launchBarcodeScanner() {
        AppUtils.openBarcodeScanner(activity, AppConstants.barcodeScanRequestCode, "");
    }

    /**
     * Appends a local referral path for a new image. referralSlipUris always receives it, while
     * the adapter's referralSlipFiles receives it only if the file exists, then the row is
     * redrawn.
     */
    private void addReferralPath(String imagePath) {
        Logger.log(TAG, "addPrescription() : ");
        referralSlipUris.add(imagePath);
        File newFile = new File(imagePath);
        if (newFile.exists()) {
            referralSlipFiles.add(newFile.getAbsolutePath());
            Logger.log(TAG, "addPrescription() newFile.exists(): " + referralSlipFiles.size());

        }

        referralSlipAdapter.refresh();
    }

    /**
     * Beneficiary counterpart of addReferralPath, with the same existence check on the display
     * list.
     */
    private void addBeneficiaryPath(String imagePath) {
        Logger.log(TAG, "addPrescription() : ");
        beneficiaryUris.add(imagePath);
        File newFile = new File(imagePath);
        if (newFile.exists()) {
            beneficiaryFiles.add(newFile.getAbsolutePath());
            Logger.log(TAG, "addPrescription() newFile.exists(): " + beneficiaryFiles.size());

        }

        beneficiaryCardAdapter.refresh();
    }

    /**
     * Loads saved documents into the screen. Each section's server list replaces the model list
     * and its image URLs are appended to the display lists; then statuses and verified icons are
     * set. Beneficiary and full-body statuses end as the last non-null card status. The barcode
     * and beneficiary ID fields are filled when present.
     */
    private void populateDocuments(PhleboCGHSResponse.Data data) {
        if (data != null) {
            if (data.getGhsReferralSlip() != null && data.getGhsReferralSlip().size() > 0) {
                // The model list becomes the response's own list, so later save steps set or add
                // into it and the adapters' verified checks read it.
                this.referralSlips = data.getGhsReferralSlip();
                for (int i = 0; i < this.referralSlips.size(); i++) {
                    this.referralSlip = this.referralSlips.get(i);
                    addReferralImage(referralSlip.getImgData());
                }
            }

            // Referral status is the first "non_verified" found, otherwise the last non-null slip status.
            // Fewer than 3 slips always forces "non_verified", so the section stays editable until
            // all three exist.
            if (data.getGhsReferralSlip() != null && data.getGhsReferralSlip().size() > 0) {
                this.referralSlips = data.getGhsReferralSlip();
                // Example: three slips with statuses verified, null, verified end as verified;
                // verified, non_verified, verified stop at the second slip with non_verified.
                for (int i = 0; i < this.referralSlips.size(); i++) {
                    if (this.referralSlips.get(i).getDocStatus() != null && this.referralSlips.get(i).getDocStatus().equalsIgnoreCase("non_verified")) {
                        this.referralDocStatus = this.referralSlips.get(i).getDocStatus();
                        break;
                    } else if (this.referralSlips.get(i).getDocStatus() != null) {
                        this.referralDocStatus = this.referralSlips.get(i).getDocStatus();
                    }
                }
                if (this.referralSlips.size() < 3) {
                    this.referralDocStatus = "non_verified";
                }
            }

            if (data.getGhsBenificaryCard() != null && data.getGhsBenificaryCard().size() > 0) {
                this.beneficiaryCards = data.getGhsBenificaryCard();
                for (int i = 0; i < this.beneficiaryCards.size(); i++) {
                    this.beneficiaryCard = this.beneficiaryCards.get(i);
                    // Later cards override earlier ones, so statuses verified then non_verified
                    // leave non_verified, which keeps the section open for changes.
                    if (beneficiaryCard.getDocStatus() != null) {
                        this.beneficiaryDocStatus = beneficiaryCard.getDocStatus();
                    }
                    addBeneficiaryImage(this.beneficiaryCard.getImgData());
                }
            }

            if (data.getGhsFullBodyCardData() != null && data.getGhsFullBodyCardData().size() > 0) {
                this.fullBodyCards = data.getGhsFullBodyCardData();
                for (int i = 0; i < this.fullBodyCards.size(); i++) {
                    this.fullBodyCard = this.fullBodyCards.get(i);
                    if (fullBodyCard.getDocStatus() != null) {
                        this.fullBodyDocStatus = fullBodyCard.getDocStatus();
                    }
                    addFullBodyImage(this.fullBodyCard.getImgData());
                }
            }

            if (data.getGhsScannedBarcode() != null) {
                scanBarcodeInput.setText(data.getGhsScannedBarcode().toString());
            }
            if (data.getBeneficaryId() != null) {
                beneficiaryIdInput.setText(data.getBeneficaryId().toString());
            }
            if (data.getGhsReferralSlipDocStatus() != null && data.getGhsReferralSlipDocStatus().length() > 0 && data.getGhsReferralSlipDocStatus().equalsIgnoreCase("verified")) {
                referralSlipTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_verified, 0, 0, 0);
            }
            if (data.getGhsScanBarcodeDocStatus() != null && data.getGhsScanBarcodeDocStatus().length() > 0 && data.getGhsScanBarcodeDocStatus().equalsIgnoreCase("verified")) {
                scanBarcodeTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_verified, 0, 0, 0);
            }

            if (data.getGhsBeneficeryCardDocStatus() != null) {
                beneficiaryIdDocStatus = data.getGhsBeneficeryCardDocStatus();
            }
            if (data.getGhsBeneficeryCardDocStatus() != null && data.getGhsBeneficeryCardDocStatus().length() > 0 && data.getGhsBeneficeryCardDocStatus().equalsIgnoreCase("verified")) {
                // The field is locked only when there is also a saved ID to show; a verified
                // status with an empty ID leaves it editable.
                if (data.getBeneficaryId() != null && data.getBeneficaryId().length() > 0) {
                    beneficiaryIdTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_verified, 0, 0, 0);
                    beneficiaryIdInput.setFocusable(false);
                }
            }
            // The identification card title uses the beneficiary card's status, so both titles get
            // the verified icon together.
            if (data.getGhsBeneficeryCardDocStatus() != null && data.getGhsBeneficeryCardDocStatus().length() > 0 && data.getGhsBeneficeryCardDocStatus().equalsIgnoreCase("verified")) {
                identificationCardTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_verified, 0, 0, 0);
            }

            if (data.getGhsFullBodyCardDocStatus() != null) {
                fullBodyCardDocStatus = data.getGhsFullBodyCardDocStatus();
            }
            if (data.getGhsFullBodyCardDocStatus() != null && data.getGhsFullBodyCardDocStatus().length() > 0 && data.getGhsFullBodyCardDocStatus().equalsIgnoreCase("verified")) {
                fullBodyTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_verified, 0, 0, 0);
            }
        }

    }

    /**
     * Writes a new beneficiary path into slot selectedIndex. The slot must already exist in both
     * lists, since ArrayList.set throws for an index at or past the end.
     */
    private void replaceBeneficiaryPath(String imagePath) {
        Logger.log(TAG, "addPrescription() : ");
        beneficiaryUris.set(selectedIndex, imagePath);
        File newFile = new File(imagePath);
        if (newFile.exists()) {
            beneficiaryFiles.set(selectedIndex, newFile.getAbsolutePath());
            Logger.log(TAG, "addPrescription() newFile.exists(): " + beneficiaryFiles.size());

        }

        beneficiaryCardAdapter.refresh();
    }

    //** for opening image dialog on preview
    private void showFullImage(File file) {
        Dialog imageDialog = new Dialog(activity);
        imageDialog.setCanceledOnTouchOutside(true);
        imageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        imageDialog.setContentView(R.layout.dialog_image_layout);

        PhotoView imageView = (PhotoView) imageDialog.findViewById(R.id.imageView);
        ImageView close = (ImageView) imageDialog.findViewById(R.id.id_close_first);
        close.setVisibility(View.GONE);

        imageView.setOnClickListener(new ClickListenerWrapper(v -> dismissPhotoDialog(imageDialog, v)));
        close.setOnClickListener(new ClickListenerWrapper(v -> dismissCloseDialog(imageDialog, v)));
        Glide.with(activity).load(file).apply(RequestOptions.skipMemoryCacheOf(true)).apply(RequestOptions.diskCacheStrategyOf(CacheOptions.DISK_STRATEGY)).into(imageView);
        imageDialog.show();
    }

    /**
     * Referral counterpart of replaceBeneficiaryPath, with the same precondition on selectedIndex.
     */
    private void replaceReferralPath(String imagePath) {
        Logger.log(TAG, "addPrescription() : ");
        referralSlipUris.set(selectedIndex, imagePath);
        File newFile = new File(imagePath);
        if (newFile.exists()) {
            referralSlipFiles.set(selectedIndex, newFile.getAbsolutePath());
            Logger.log(TAG, "addPrescription() newFile.exists(): " + referralSlipFiles.size());

        }

        referralSlipAdapter.refresh();
    }

    //** for opening image dialog on preview
    private void showImageDialog(String url) {
        Dialog imageDialog = new Dialog(activity);
        imageDialog.setCanceledOnTouchOutside(true);
        imageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        imageDialog.setContentView(R.layout.dialog_image_layout);

        ImageView imageView = (ImageView) imageDialog.findViewById(R.id.imageView);
        ImageView close = (ImageView) imageDialog.findViewById(R.id.id_close_first);
        close.setVisibility(View.GONE);

        imageView.setOnClickListener(new ClickListenerWrapper(v -> dismissPreviewDialog(imageDialog, v)));
        close.setOnClickListener(new ClickListenerWrapper(v -> dismissCloseIconDialog(imageDialog, v)));
        Glide.with(activity).load(url).into(imageView);
        imageDialog.show();
    }

    /**
     * Appends a full-body path. camera 2 would overwrite slot selectedIndex in the display list
     * instead; both calls in onActivityResult pass 1.
     */
    private void addFullBodyPath(String imagePath, int camera) {
        Logger.log(TAG, "addPrescription() : ");
        fullBodyUris.add(imagePath);
        File newFile = new File(imagePath);
        if (newFile.exists()) {
            if (camera == 2) {
                fullBodyFiles.set(selectedIndex, newFile.getAbsolutePath());
            } else {
                fullBodyFiles.add(newFile.getAbsolutePath());
            }
            Logger.log(TAG, "addPrescription() newFile.exists(): " + fullBodyFiles.size());

        }

        fullBodyAdapter.refresh();
    }

    /**
     * Hands a PDF URL to whatever viewer app handles application/pdf, with read permission on the
     * URI.
     */
    private void openPdf(String pdfUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(pdfUrl), "application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    /**
     * Full-body counterpart of replaceBeneficiaryPath, with the same precondition on
     * selectedIndex.
     */
    private void replaceFullBodyPath(String imagePath) {
        Logger.log(TAG, "addPrescription() : ");
        fullBodyUris.set(selectedIndex, imagePath);
        File newFile = new File(imagePath);
        if (newFile.exists()) {
            fullBodyFiles.set(selectedIndex, newFile.getAbsolutePath());
            Logger.log(TAG, "addPrescription() newFile.exists(): " + fullBodyFiles.size());

        }

        fullBodyAdapter.refresh();
    }

    /**
     * Posts the consent fields gathered in consentFormData. The coordinates come from
     * AppPreferences rather than currentLocation. The response lambda captures the dialog so a
     * successful save can close it.
     */
    private void submitConsentForm(Dialog dialog) {
        AppUtils.showDialogSafely(activity, progressDialog);

        CghsConsentFormRequest consentFormRequest = new CghsConsentFormRequest();
        consentFormRequest.setBookingId(bookingId);
        consentFormRequest.setCustomerId(customerId);
        consentFormRequest.setSource("phlebo_app");
        consentFormRequest.setPhleboId(PhleboApplication.getUserData().getUser().getUserId());
        consentFormRequest.setLat(AppPreferences.getInstance().getCurrentLocationLat(activity));
        consentFormRequest.setLong(AppPreferences.getInstance().getCurrentLocationLong(activity));
        consentFormRequest.setConsentFormData(consentFormData);

        RequestClass params = new RequestClass();
        params.setData(consentFormRequest);

        ApiRequest<CustomerResponse> request = new ApiRequest<CustomerResponse>(
                activity,
                Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Ghs_api/saveCGHSConsentForm",
                CustomerResponse.class,
                params,
                model -> onConsentSaveResponse(dialog, model),
                this::onConsentSaveError
        );

        PhleboApplication.getVolleyQueue().addToRequestQueue(request);
    }

    /**
     * Adds a saved referral URL to both referral lists while populateDocuments walks the server
     * list; null or empty values are skipped.
     */
    private void addReferralImage(String imagePath) {
        Logger.log(TAG, "addPrescription() : ");
        if (imagePath != null && imagePath.length() > 0) {
            referralSlipUris.add(imagePath);
            referralSlipFiles.add(imagePath);
            referralSlipAdapter.refresh();

        }
    }

    /**
     * Greedy word wrap on single spaces: a word joins the current line while the line plus the
     * word and a space measures under maxWidth, otherwise the line is closed. With maxWidth 100
     * and each word plus space 40 wide, a b c gives a b at 80, then c on a new line, since a b c
     * would measure 120. A word wider than maxWidth is never split.
     */
    private List<String> wrapText(String text, Paint paint, int maxWidth) {
        List<String> lines = new ArrayList<>();
        String[] words = text.split(" ");
        StringBuilder currentLine = new StringBuilder();

        for (String word : words) {
            // The measured text includes the trailing space, so a line closes a little before the
            // words alone reach maxWidth.
            if (paint.measureText(currentLine + word + " ") < maxWidth) {
                currentLine.append(word).append(" ");
            } else {
                lines.add(currentLine.toString().trim());
                currentLine = new StringBuilder(word + " ");
            }
        }
        // The last line is flushed after the loop; empty input yields one empty line.
        if (!currentLine.toString().isEmpty()) {
            lines.add(currentLine.toString().trim());
        }
        return lines;
    }

    /**
     * Returns 1 when a check fails and its toast has been shown, and 0 only when every check
     * passes. The submit handler goes ahead only on 0. Checks run in order and stop at the first
     * failure, so the user sees one message at a time. The five *Config fields are null until the
     * document config response has arrived, and until then this method requests it and returns 1.
     */
    public int validateDocuments() {
        // true here means a check failed; only the final else clears it, and the return maps false
        // to 0.
        boolean validated = true;
        if (referralSlipConfig == null || idCardConfig == null || scanBarcodeConfig == null || beneficiaryIdConfig == null || fullBodyConfig == null) {
            ToastUtils.showToastMessage(activity, "Loading document settings, please try again", Toast.LENGTH_LONG);
            fetchDocumentConfig();
            return 1;
        }
        // Each check applies only when its section is both active and mandatory, so a hidden or
        // optional section never blocks submission.
        if (referralSlipConfig.getActive() == 1 && referralSlipConfig.getIsMandatory() == 1 && referralSlipUris.size() == 0) {
            ToastUtils.showToastMessage(activity, "Please add picture in Referral Slip", Toast.LENGTH_LONG);
        } else if (idCardConfig.getActive() == 1 && idCardConfig.getIsMandatory() == 1 && beneficiaryUris.size() == 0) {
            ToastUtils.showToastMessage(activity, "Please add picture in Identification Card", Toast.LENGTH_LONG);
        } else if (scanBarcodeConfig.getActive() == 1 && scanBarcodeConfig.getIsMandatory() == 1 && scanBarcodeInput.getText().toString().trim().equalsIgnoreCase("")) {
            ToastUtils.showToastMessage(activity, "Please enter or scan barcode", Toast.LENGTH_LONG);
            scanBarcodeInput.requestFocus();
        } else if (beneficiaryIdConfig.getActive() == 1 && beneficiaryIdConfig.getIsMandatory() == 1 && beneficiaryIdInput.getText().toString().trim().equalsIgnoreCase("")) {
            ToastUtils.showToastMessage(activity, "Please enter Beneficiary ID", Toast.LENGTH_LONG);
            beneficiaryIdInput.requestFocus();
        } else if (fullBodyConfig.getActive() == 1 && fullBodyConfig.getIsMandatory() == 1 && fullBodyUris.size() == 0) {
            ToastUtils.showToastMessage(activity, "Please add picture in Full Body", Toast.LENGTH_LONG);
        } else if (consentRequired > 0 && consentUploaded == 0) {
            ToastUtils.showToastMessage(activity, "Please fill consent form first", Toast.LENGTH_LONG);
        } else {
            validated = false;
        }
        return validated ? 1 : 0;
    }

    /**
     * Fixed-size watermark used for camera captures. It copies the picture into a new ARGB_8888
     * bitmap, darkens a bottom bar of 700 px when the height is over 3000 and 500 px otherwise,
     * and writes address, coordinates and time in 100 px bold text 160 px apart. For a 4000 px
     * tall image the bar starts at 3300 and the first baseline is 3440; with two address lines the
     * coordinates sit at 3760 and the time at 3920.
     */
    public Bitmap addLocationWatermark(Bitmap original, String address, double latitude, double longitude, String timestamp) {
        int originalWidth = original.getWidth();
        int originalHeight = original.getHeight();

        Bitmap resultBitmap = Bitmap.createBitmap(originalWidth, originalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(original, 0, 0, null);

        int barHeight = (originalHeight > 3000) ? 700 : 500; // Bottom overlay height

        // Black background
        Paint bgPaint = new Paint();
        bgPaint.setColor(Color.parseColor("#AA000000")); // semi-transparent black
        canvas.drawRect(0, originalHeight - barHeight, originalWidth, originalHeight, bgPaint);

        // Draw gold text
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#FFA500")); // gold/orange
        textPaint.setTextSize(100f);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        int x = 40;
        int y = originalHeight - barHeight + 140;

        String addressLine = "\ud83d\udccd " + address;
        // Subtracting 80 keeps a 40 px margin on both sides, matching the x start.
        List<String> addressLines = wrapText(addressLine, textPaint, originalWidth - 80);
        for (String line : addressLines) {
            canvas.drawText(line, x, y, textPaint);
            y += 160; // more gap between wrapped lines
        }

        canvas.drawText("\ud83c\udf10 Lat: " + latitude + "  Long: " + longitude, x, y, textPaint);
        y += 160; // spacing before timestamp
        canvas.drawText("\ud83d\udd52 " + timestamp, x, y, textPaint);

        return resultBitmap;
    }

    //** for adding watermark in camera images
    public Bitmap addLocationWatermarkScaled(Bitmap original, String address, double latitude, double longitude, String timestamp) {
        int originalWidth = original.getWidth();
        int originalHeight = original.getHeight();

        Bitmap result = Bitmap.createBitmap(originalWidth, originalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(original, 0, 0, null);

        int barHeight = (originalHeight > 3000) ? 600 : 300;
        Paint bgPaint = new Paint();
        bgPaint.setColor(Color.parseColor("#AA000000")); // semi-transparent black
        canvas.drawRect(0, originalHeight - barHeight, originalWidth, originalHeight, bgPaint);

        // Text paint
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#FFA500")); // gold/orange
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        // Auto text size based on image size
        float textSize = originalHeight * (originalHeight > 3000 ? 0.022f : 0.012f);
        textPaint.setTextSize(textSize);

        // Start position
        int x = 40;
        int y = originalHeight - barHeight + (originalHeight > 3000 ? 100 : 40);

        // Text lines
        String[] lines = {
                "\ud83d\udccd " + address,
                "\ud83c\udf10 Lat: " + latitude + "  Long: " + longitude,
                "\ud83d\udd52 " + timestamp
        };

        // The cast truncates toward zero, so a height of 1999 gives a spacing of 39 rather than
        // 39.98.
        int lineSpacing = (int) (originalHeight * (originalHeight > 3000 ? 0.03 : 0.02));

        // Address may wrap, so draw wrapped lines first
        List<String> addressLines = wrapText(lines[0], textPaint, originalWidth - 80);
        for (String line : addressLines) {
            canvas.drawText(line, x, y, textPaint);
            y += lineSpacing;
        }

        // Lat/Long + Timestamp
        canvas.drawText(lines[1], x, y, textPaint);
        // The timestamp sits one spacing below the coordinates, which are drawn right after the
        // last address line.
        canvas.drawText(lines[2], x, y + lineSpacing, textPaint);

        return result;
    }


    //** for showing options on camera icon of remove button
    public void showBeneficiaryCardOptions(int position) {
        try {
            final CharSequence[] options = {"Take Photo", "Choose From Gallery", "Cancel"};
            //*** for open alert dialogue box
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
            dialogBuilder.setTitle("Select Option");
            dialogBuilder.setItems(options, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    if (options[item].equals("Take Photo")) {
                        selectedIndex = position;
                        dialog.dismiss();
                        captureBeneficiaryCard(2);
                    } else if (options[item].equals("Choose From Gallery")) {
                        selectedIndex = position;
                        dialog.dismiss();
                        openBeneficiaryGallery(2);
                    } else if (options[item].equals("Cancel")) {
                        dialog.dismiss();
                    }
                    referralSlipAdapter.refresh();
                }
            });
            dialogBuilder.show();
        } catch (Exception ex) {
            Toast.makeText(this, "Camera Permission error", Toast.LENGTH_SHORT).show();
            ex.printStackTrace();
        }
    }

    //** for showing options on camera icon of remove button
    public void showReferralSlipOptions(int position) {
        // Referral slip version of the options dialog: the chosen slot goes into selectedIndex,
        // and captureReferralSlip(2) or openReferralGallery(2) start a replace.
        try {
            final CharSequence[] options = {"Take Photo", "Choose From Gallery", "Cancel"};
            //*** for open alert dialogue box
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
            dialogBuilder.setTitle("Select Option");
            dialogBuilder.setItems(options, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    if (options[item].equals("Take Photo")) {
                        selectedIndex = position;
                        dialog.dismiss();
                        captureReferralSlip(2);
                    } else if (options[item].equals("Choose From Gallery")) {
                        selectedIndex = position;
                        dialog.dismiss();
                        openReferralGallery(2);
                    } else if (options[item].equals("Cancel")) {
                        dialog.dismiss();
                    }
                    referralSlipAdapter.refresh();
                }
            });
            dialogBuilder.show();
        } catch (Exception ex) {
            Toast.makeText(this, "Camera Permission error", Toast.LENGTH_SHORT).show();
            ex.printStackTrace();
        }
    }

    //** for showing options on camera icon of remove button
    public void showFullBodyOptions(int position) {
        // Full-body version of the options dialog; requestLocation runs before each launch so a
        // location may be ready for the watermark when the image comes back.
        try {
            final CharSequence[] options = {"Take Photo", "Choose From Gallery", "Cancel"};
            //*** for open alert dialogue box
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
            dialogBuilder.setTitle("Select Option");
            dialogBuilder.setItems(options, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    if (options[item].equals("Take Photo")) {
                        selectedIndex = position;
                        dialog.dismiss();
                        requestLocation();
                        captureFullBody(2);
                    } else if (options[item].equals("Choose From Gallery")) {
                        selectedIndex = position;
                        dialog.dismiss();
                        requestLocation();
                        openFullBodyGallery(2);
                    } else if (options[item].equals("Cancel")) {
                        dialog.dismiss();
                    }
                    fullBodyAdapter.refresh();
                }
            });
            dialogBuilder.show();
        } catch (Exception ex) {
            Toast.makeText(this, "Camera Permission error", Toast.LENGTH_SHORT).show();
            ex.printStackTrace();
        }
    }

    //** for adding watermark in camera images
    public Bitmap addWatermark(Bitmap original, int orientation) {
        // Builds the watermark inputs and picks a layout. A null bitmap, as
        // BitmapFactory.decodeFile gives for an unreadable file, returns null. Without a location
        // the coordinates are 0.0 and the address Unknown Location. The time uses the device
        // locale in dd-MM-yyyy with a 12-hour clock and AM or PM marker. Mode 2 picks the
        // height-scaled layout, anything else the fixed one.
        if (original == null) return null;
        double latitude = (currentLocation != null) ? currentLocation.getLatitude() : 0.0;
        double longitude = (currentLocation != null) ? currentLocation.getLongitude() : 0.0;
        String timeStamp = new SimpleDateFormat("dd-MM-yyyy, hh:mm:ss a", Locale.getDefault())
                .format(new Date());
        String address = lastAddress != null ? lastAddress : "Unknown Location";

        if (orientation == 2) {
            return addLocationWatermarkScaled(original, address, latitude, longitude, timeStamp);
        } else {
            return addLocationWatermark(original, address, latitude, longitude, timeStamp);
        }
    }

    /**
     * Shows the section layout only when status is 1 and its mandatory marker only when mandatory
     * is 1; any other value hides it. onCreate calls this with zeros to hide all sections until
     * settings arrive.
     */
    public void setSectionVisibility(int status, LinearLayout linearlayout, int mandatory, TextView textcomponent) {
        if (status == 1) {
            linearlayout.setVisibility(View.VISIBLE);
        } else {
            linearlayout.setVisibility(View.GONE);
        }
        if (mandatory == 1) {
            textcomponent.setVisibility(View.VISIBLE);
        } else {
            textcomponent.setVisibility(View.GONE);
        }
    }

    /**
     * Appends one named value to consentFormData, which must already be a list; the Complete
     * handler rebuilds it just before these calls.
     */
    public void addConsentField(String unique, String value) {
        ConsentFormDatum obj = new ConsentFormDatum();
        obj.setUniqueName(unique);
        obj.setValue(value);
        consentFormData.add(obj);
    }

    /**
     * Routes every returned result by request code. Code 53 is handled on its own; all others need
     * RESULT_OK, so a cancelled camera or chooser adds nothing. Camera codes read
     * currentPhotoPath, gallery codes turn the returned content URI into a file path with
     * FileUtils2. Codes 983 to 985 and the base gallery codes append; 1983 to 1985 and the Alt
     * gallery codes replace slot selectedIndex.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the package picker started from the subscription controls; only packageId is
        // kept.
        if (requestCode == 53 && resultCode == Activity.RESULT_OK && data != null) {
            String packageName = data.getStringExtra("package");
            packageId = data.getStringExtra("packageid");
            String packagePrice = data.getStringExtra("package_price");

        }
        Logger.log(TAG, "requestCode : " + requestCode);
        Logger.log(TAG, "resultCode : " + resultCode);
        if (resultCode == RESULT_OK) {
            // The signature screen returns its image as a base64 string under image_base_64.
            if (requestCode == signatureRequestCode && data != null) {
                Logger.log("Vikram", "imageBase64 :" + signatureBase64);
                signatureBase64 = data.getStringExtra("image_base_64");
            }
            // Referral camera append: the photo is already at currentPhotoPath and is added
            // without a watermark.
            if (requestCode == 983) {
                String filePath = currentPhotoPath;
                CameraImageHelper.scanMediaFile(activity, filePath);
                Logger.log(TAG, "filePath : " + filePath);
                if (!TextUtils.isEmpty(filePath)) {
                    addReferralPath(filePath);
                }
            } else if (requestCode == referralGalleryRequest) {
                // Referral gallery append. The picked image gets the scaled watermark and is
                // written as a new JPEG, named IMG_ plus the current milliseconds, in the app's
                // external pictures folder, so the picked file itself is left unchanged; that new
                // path is what gets added.
                if (data != null && data.getData() != null && !TextUtils.isEmpty(data.getData().toString())) {
                    String filePath = FileUtils2.getFilePath(data.getData(), activity);
                    if (!TextUtils.isEmpty(filePath)) {
                        CameraImageHelper.scanMediaFile(activity, filePath);
                        try {
                            Logger.log("Vikram", "gallery filePath : $filePath");
                            if (!TextUtils.isEmpty(filePath)) {

                                // If the file cannot be decoded, addWatermark returns null, the
                                // compress call below then throws, and the outer catch shows
                                // Failed to load.
                                Bitmap watermarkedBitmap = addWatermark(BitmapFactory.decodeFile(filePath), 2);

                                File outputFile = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                                        "IMG_" + System.currentTimeMillis() + ".jpg");

                                // try-with-resources closes the stream even when compress or flush
                                // throws; an IOException only prints its trace, and the image is
                                // then not added.
                                try (FileOutputStream out = new FileOutputStream(outputFile)) {
                                    watermarkedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                                    out.flush();

                                    // Get new path for your watermarked image
                                    String watermarkedPath = outputFile.getAbsolutePath();
                                    CameraImageHelper.scanMediaFile(activity, watermarkedPath);
                                    addReferralPath(watermarkedPath);

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception ex) {
                            ToastUtils.showToastMessage(activity, "Failed to load", Toast.LENGTH_SHORT);
                            Logger.logError("Camera", ex.toString());
                        }
                    }
                }
            } else if (requestCode == 1983) {
                String filePath = currentPhotoPath;
                CameraImageHelper.scanMediaFile(activity, filePath);
                Logger.log(TAG, "filePath : " + filePath);
                if (!TextUtils.isEmpty(filePath)) {
                    referralSlipFiles.set(selectedIndex, "");
                    referralSlipUris.set(selectedIndex, "");
                    if (this.referralSlips != null && this.referralSlips.size() > selectedIndex) {
                        GhsReferralSlip tempReferral = new GhsReferralSlip();
                        tempReferral.setDocSide(this.referralSlips.get(selectedIndex).getDocSide());
                        tempReferral.setImgData("");
                        tempReferral.setDocStatus(this.referralSlips.get(selectedIndex).getDocStatus());
                        this.referralSlips.set(selectedIndex, tempReferral);
                    }

                    Bitmap watermarkedBitmap = addWatermark(BitmapFactory.decodeFile(filePath), 1);
                    // Writing to filePath replaces the camera's file with the watermarked copy, so
                    // the same path now holds the stamped image.
                    try (FileOutputStream streamForImage = new FileOutputStream(filePath)) {
                        watermarkedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, streamForImage);
                        streamForImage.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    replaceReferralPath(filePath);
                }
            } else if (requestCode == referralGalleryRequestAlt) {
                if (data != null && data.getData() != null && !TextUtils.isEmpty(data.getData().toString())) {
                    String filePath = FileUtils2.getFilePath(data.getData(), activity);
                    if (!TextUtils.isEmpty(filePath)) {
                        CameraImageHelper.scanMediaFile(activity, filePath);
                        try {
                            Logger.log("Vikram", "gallery filePath : $filePath");
                            if (!TextUtils.isEmpty(filePath)) {
                                referralSlipFiles.set(selectedIndex, "");
                                referralSlipUris.set(selectedIndex, "");
                                if (this.referralSlips != null && this.referralSlips.size() > selectedIndex) {
                                    GhsReferralSlip tempReferral = new GhsReferralSlip();
                                    tempReferral.setDocSide(this.referralSlips.get(selectedIndex).getDocSide());
                                    tempReferral.setImgData("");
                                    this.referralSlips.set(selectedIndex, tempReferral);
                                }
                                replaceReferralPath(filePath);
                            }
                        } catch (Exception ex) {
                            ToastUtils.showToastMessage(activity, "Failed to load", Toast.LENGTH_SHORT);
                            Logger.logError("Camera", ex.toString());
                        }
                    }
                }
            } else if (requestCode == 984) {
                String filePath = currentPhotoPath;
                CameraImageHelper.scanMediaFile(activity, filePath);
                Logger.log(TAG, "filePath : " + filePath);
                if (!TextUtils.isEmpty(filePath)) {
                    addBeneficiaryPath(filePath);
                }
            } else if (requestCode == beneficiaryGalleryRequest) {
                if (data != null && data.getData() != null && !TextUtils.isEmpty(data.getData().toString())) {
                    String filePath = FileUtils2.getFilePath(data.getData(), activity);
                    if (!TextUtils.isEmpty(filePath)) {
                        CameraImageHelper.scanMediaFile(activity, filePath);
                        try {
                            Logger.log("Vikram", "gallery filePath : $filePath");
                            if (!TextUtils.isEmpty(filePath)) {
                                addBeneficiaryPath(filePath);
                            }
                        } catch (Exception ex) {
                            ToastUtils.showToastMessage(activity, "Failed to load", Toast.LENGTH_SHORT);
                            Logger.logError("Camera", ex.toString());
                        }
                    }
                }
            } else if (requestCode == 1984) {
                String filePath = currentPhotoPath;
                CameraImageHelper.scanMediaFile(activity, filePath);
                Logger.log(TAG, "filePath : " + filePath);
                if (!TextUtils.isEmpty(filePath)) {
                    beneficiaryFiles.set(selectedIndex, "");
                }
                beneficiaryUris.set(selectedIndex, "");
                if (this.beneficiaryCards != null && this.beneficiaryCards.size() > selectedIndex) {
                    GhsBenificaryCard tempBeneficaryCard = new GhsBenificaryCard();
                    tempBeneficaryCard.setDocSide(this.beneficiaryCards.get(selectedIndex).getDocSide());
                    tempBeneficaryCard.setImgData("");
                    this.beneficiaryCards.set(selectedIndex, tempBeneficaryCard);
                }
                replaceBeneficiaryPath(filePath);
            } else if (requestCode == beneficiaryGalleryRequestAlt) {
                if (data != null && data.getData() != null && !TextUtils.isEmpty(data.getData().toString())) {
                    String filePath = FileUtils2.getFilePath(data.getData(), activity);
                    if (!TextUtils.isEmpty(filePath)) {
                        CameraImageHelper.scanMediaFile(activity, filePath);
                        try {
                            Logger.log("Vikram", "gallery filePath : $filePath");
                            if (!TextUtils.isEmpty(filePath)) {
                                beneficiaryFiles.set(selectedIndex, "");
                                beneficiaryUris.set(selectedIndex, "");
                                if (this.beneficiaryCards != null && this.beneficiaryCards.size() > selectedIndex) {
                                    GhsBenificaryCard tempBeneficaryCard = new GhsBenificaryCard();
                                    tempBeneficaryCard.setDocSide(this.beneficiaryCards.get(selectedIndex).getDocSide());
                                    tempBeneficaryCard.setImgData("");
                                    this.beneficiaryCards.set(selectedIndex, tempBeneficaryCard);
                                }
                                replaceBeneficiaryPath(filePath);
                            }
                        } catch (Exception ex) {
                            ToastUtils.showToastMessage(activity, "Failed to load", Toast.LENGTH_SHORT);
                            Logger.logError("Camera", ex.toString());
                        }
                    }
                }
            } else if (requestCode == 985) {
                String filePath = currentPhotoPath;
                Logger.log(TAG, "filePath : " + filePath);
                if (!TextUtils.isEmpty(filePath)) {
                    Bitmap watermarkedBitmap = addWatermark(BitmapFactory.decodeFile(filePath), 1);

                    try (FileOutputStream streamForImage = new FileOutputStream(filePath)) {
                        watermarkedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, streamForImage);
                        streamForImage.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    addFullBodyPath(filePath, 1);
                }
            } else if (requestCode == fullBodyGalleryRequest) {
                if (data != null && data.getData() != null && !TextUtils.isEmpty(data.getData().toString())) {
                    String filePath = FileUtils2.getFilePath(data.getData(), activity);
                    if (!TextUtils.isEmpty(filePath)) {
                        Bitmap watermarkedBitmap = addWatermark(BitmapFactory.decodeFile(filePath), 2);
                        if (watermarkedBitmap == null) {
                            ToastUtils.showToastMessage(activity, "Failed to load", Toast.LENGTH_SHORT);
                            // Returning here ends onActivityResult for this result, so no path is
                            // added.
                            return;
                        }

                        File outputFile = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                                "IMG_" + System.currentTimeMillis() + ".jpg");

                        try (FileOutputStream out = new FileOutputStream(outputFile)) {
                            watermarkedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                            out.flush();

                            // Get new path for your watermarked image
                            String watermarkedPath = outputFile.getAbsolutePath();
                            CameraImageHelper.scanMediaFile(activity, watermarkedPath);
                            addFullBodyPath(watermarkedPath, 1);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (requestCode == 1985) {
                String filePath = currentPhotoPath;
                Logger.log(TAG, "filePath : " + filePath);
                if (!TextUtils.isEmpty(filePath)) {
                    fullBodyFiles.set(selectedIndex, "");
                    fullBodyUris.set(selectedIndex, "");
                    if (this.fullBodyCards != null && this.fullBodyCards.size() > selectedIndex) {
                        GhsFullBodyCard tempFullBodyCard = new GhsFullBodyCard();
                        tempFullBodyCard.setDocSide(this.fullBodyCards.get(selectedIndex).getDocSide());
                        tempFullBodyCard.setImgData("");
                        this.fullBodyCards.set(selectedIndex, tempFullBodyCard);
                    }

                    Bitmap watermarkedBitmap = addWatermark(BitmapFactory.decodeFile(filePath), 1);
                    try (FileOutputStream streamForImage = new FileOutputStream(filePath)) {
                        watermarkedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, streamForImage);
                        streamForImage.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    replaceFullBodyPath(filePath);
                    Logger.log("mFilePathFullBody", "mFilePathFullBody" + fullBodyUris.size());
                    Logger.log("mImagesPathFullBody", "mImagesPathFullBody" + fullBodyFiles.size());
                }
            } else if (requestCode == fullBodyGalleryRequestAlt) {
                if (data != null && data.getData() != null && !TextUtils.isEmpty(data.getData().toString())) {
                    String filePath = FileUtils2.getFilePath(data.getData(), activity);
                    if (!TextUtils.isEmpty(filePath)) {
                        CameraImageHelper.scanMediaFile(activity, filePath);
                        if (!TextUtils.isEmpty(filePath)) {
                            Bitmap watermarkedBitmap = addWatermark(BitmapFactory.decodeFile(filePath), 2);
                            if (watermarkedBitmap == null) {
                                ToastUtils.showToastMessage(activity, "Failed to load", Toast.LENGTH_SHORT);
                                return;
                            }
                            fullBodyFiles.set(selectedIndex, "");
                            fullBodyUris.set(selectedIndex, "");
                            if (this.fullBodyCards != null && this.fullBodyCards.size() > selectedIndex) {
                                GhsFullBodyCard tempFullBodyCard = new GhsFullBodyCard();
                                tempFullBodyCard.setDocSide(this.fullBodyCards.get(selectedIndex).getDocSide());
                                tempFullBodyCard.setImgData("");
                                this.fullBodyCards.set(selectedIndex, tempFullBodyCard);
                            }

                            File outputFile = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                                    "IMG_" + System.currentTimeMillis() + ".jpg");

                            try (FileOutputStream out = new FileOutputStream(outputFile)) {
                                watermarkedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                                out.flush();

                                // Get new path for your watermarked image
                                String watermarkedPath = outputFile.getAbsolutePath();
                                CameraImageHelper.scanMediaFile(activity, watermarkedPath);
                                replaceFullBodyPath(watermarkedPath);

                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            Logger.log("mFilePathFullBody", "mFilePathFullBody" + fullBodyUris.size());
                            Logger.log("mImagesPathFullBody", "mImagesPathFullBody" + fullBodyFiles.size());
                        }
                    }
                }
            } else if (requestCode == AppConstants.barcodeScanRequestCode && data != null) {
                scanBarcodeInput.setText(data.getData().toString());
            }
        }
    }

    /**
     * Dispatches clicks by view id. Adding images is refused while a section's status is anything
     * other than empty or non_verified, and capped at three referral or beneficiary images and one
     * full-body image, counted on the display lists.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCapturePicture:
                // Example: status verified gives the cannot-modify toast; status non_verified with
                // two images opens the camera; with three it shows the limit toast.
                if (!referralDocStatus.equalsIgnoreCase("") && !referralDocStatus.equalsIgnoreCase("non_verified")) {
                    ToastUtils.showToastMessage(activity, "Verified documents can not modified", Toast.LENGTH_SHORT);
                } else if (referralSlipFiles.size() < 3) {
                    captureReferralSlip(0);
                } else {
                    ToastUtils.showToastMessage(activity, "Maximum 3 files can be uploaded", Toast.LENGTH_SHORT);
                }
                break;

            case R.id.btnCapturePicture2:
                if (!beneficiaryDocStatus.equalsIgnoreCase("") && !beneficiaryDocStatus.equalsIgnoreCase("non_verified")) {
                    ToastUtils.showToastMessage(activity, "Verified documents can not modified", Toast.LENGTH_SHORT);
                } else if (beneficiaryFiles.size() < 3) {
                    captureBeneficiaryCard(0);
                } else {
                    ToastUtils.showToastMessage(activity, "Maximum 3 files can be uploaded", Toast.LENGTH_SHORT);
                }
                break;

            case R.id.btnCameraFullBody:
                if (!fullBodyDocStatus.equalsIgnoreCase("") && !fullBodyDocStatus.equalsIgnoreCase("non_verified")) {
                    ToastUtils.showToastMessage(activity, "Verified documents can not modified", Toast.LENGTH_SHORT);
                } else if (fullBodyFiles.size() < 1) {
                    // Location is requested before the camera opens so a position may be available
                    // when the photo is watermarked.
                    requestLocation();
                    captureFullBody(0);
                } else {
                    ToastUtils.showToastMessage(activity, "Maximum 1 file can be uploaded", Toast.LENGTH_SHORT);
                }
                break;

            case R.id.btnGalleryPicture:
                if (!referralDocStatus.equalsIgnoreCase("") && !referralDocStatus.equalsIgnoreCase("non_verified")) {
                    ToastUtils.showToastMessage(activity, "Verified documents can not modified", Toast.LENGTH_SHORT);
                } else if (referralSlipFiles.size() < 3) {
                    openReferralGallery(0);
                } else {
                    ToastUtils.showToastMessage(activity, "Maximum 3 files can be uploaded", Toast.LENGTH_SHORT);
                }
                break;

            case R.id.btnGalleryPicture2:
                if (!beneficiaryDocStatus.equalsIgnoreCase("") && !beneficiaryDocStatus.equalsIgnoreCase("non_verified")) {
                    ToastUtils.showToastMessage(activity, "Verified documents can not modified", Toast.LENGTH_SHORT);
                } else if (beneficiaryFiles.size() < 3) {
                    openBeneficiaryGallery(0);
                } else {
                    ToastUtils.showToastMessage(activity, "Maximum 3 files can be uploaded", Toast.LENGTH_SHORT);
                }
                break;

            case R.id.btnGalleryFullBody:
                if (!fullBodyDocStatus.equalsIgnoreCase("") && !fullBodyDocStatus.equalsIgnoreCase("non_verified")) {
                    ToastUtils.showToastMessage(activity, "Verified documents can not modified", Toast.LENGTH_SHORT);
                } else if (fullBodyFiles.size() < 1) {
                    requestLocation();
                    openFullBodyGallery(0);
                } else {
                    ToastUtils.showToastMessage(activity, "Maximum 1 file can be uploaded", Toast.LENGTH_SHORT);
                }
                break;

            case R.id.btnSubmit:
                // Submission goes ahead only when validateDocuments returns 0, which also means
                // referralSlipConfig is already set for the next check.
                if (validateDocuments() == 0) {
                    // The reminder shows for ages 60 to 75 inclusive when the referral slip is
                    // mandatory; at 59 or 76, or with no age given (0), the upload starts
                    // directly.
                    if (referralSlipConfig.getIsMandatory() == 1 && (customerAge > 59 && customerAge < 76)) {
                        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                        alert.setMessage("Do not forget to collect the hard copy of referral slip");
                        alert.setCancelable(false);
                        alert.setPositiveButton(R.string.ok, (dialogInterface, i) -> onSubmitWarningConfirmed(dialogInterface, i));
                        alert.show();
                    } else {
                        // The progress dialog stays up through background encoding and the upload;
                        // the upload handlers dismiss it.
                        AppUtils.showDialogSafely(activity, progressDialog);

                        // Execute document upload task
                        DocumentUploadTask uploadTask = new DocumentUploadTask();
                        uploadTask.execute();
                    }
                }
                break;

            case R.id.btn_patient_select_subscription:
            case R.id.txv_patient_subscription:
                // Opens the package picker; its result returns under code 53.
                Intent in = new Intent(activity, AddOnActivity.class);
                in.putExtra("isNewBooking", true);
                in.putExtra("title", getString(R.string.select_package));
                in.putExtra("is_lead_from_navigation", isLoading);
                in.putExtra("phlebo_lead_test_type", leadTestType);
                in.putExtra("customer_gender", "");
                startActivityForResult(in, 53);
                break;

            case R.id.btnAddConsentForm:
                // The beneficiary ID setting decides whether an ID must be entered first, so
                // without it the settings are requested again.
                if (beneficiaryIdConfig == null) {
                    ToastUtils.showToastMessage(activity, "Loading document settings, please try again", Toast.LENGTH_LONG);
                    fetchDocumentConfig();
                } else if (beneficiaryIdConfig.getActive() == 1 && beneficiaryIdConfig.getIsMandatory() == 1 && beneficiaryIdInput.getText().toString().trim().equalsIgnoreCase("")) {
                    ToastUtils.showToastMessage(activity, "Please enter Beneficiary ID", Toast.LENGTH_SHORT);
                    beneficiaryIdInput.requestFocus();
                } else {
                    if (consentUploaded > 0) {
                        ToastUtils.showToastMessage(activity, "Consent form already uploaded", Toast.LENGTH_SHORT);
                    } else {
                        showConsentFormDialog();
                    }
                }
                break;

            case R.id.etBeneficaryId:
                // A tap on the beneficiary ID field shows the cannot-modify toast when its status
                // is empty or verified; otherwise the tap does nothing here.
                if (beneficiaryIdDocStatus.equalsIgnoreCase("") || beneficiaryIdDocStatus.equalsIgnoreCase("verified")) {
                    ToastUtils.showToastMessage(activity, "Verified documents can not modified", Toast.LENGTH_SHORT);
                }
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        switch (adapterView.getId()) {
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onFocusChange(View view, boolean b) {
        switch (view.getId()) {
        }
    }

    /**
     * Reads the booking and customer from the launch intent, binds views, hides every section,
     * sets up the three horizontal image lists, then starts the settings, saved-documents and
     * consent-details requests together.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_patient_cghs_form_layout);
        toolbarLayout = (LinearLayout) findViewById(R.id.toolbar_new);
        activity = AddPatientCGHSActivity.this;
        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");
        leadTestType = "pathology";
        consentFormData = new ArrayList<>();

        launchIntent = getIntent();
        // Created before any location request can run, since requestLocation uses it directly.
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        if (launchIntent != null) {
            bookingId = launchIntent.getStringExtra("booking_id");
            customerId = launchIntent.getStringExtra("cust_id");
            // A missing or empty age leaves customerAge at 0, which keeps the submit reminder from
            // showing.
            if (launchIntent.getStringExtra("age") != null && !launchIntent.getStringExtra("age").isEmpty()) {
                customerAge = Integer.valueOf(launchIntent.getStringExtra("age"));
            }
            ghsDocMandatory = launchIntent.getIntExtra("Ghs_doc_mandatory", 0);
            ghsDocVerified = launchIntent.getIntExtra("Ghs_doc_verified", 0);
            // A positive IsUploadConsentCGHS value shows the consent button and makes the consent
            // form a submit requirement.
            consentRequired = launchIntent.getIntExtra("IsUploadConsentCGHS", 0);
        }
        ArrayList<NewBookingStateResponse.State> al = new ArrayList<>();
        al.add(new NewBookingStateResponse.State("0", "Select Patient"));

        referralSlipLayout = (LinearLayout) findViewById(R.id.Li_Referral_slip);
        identificationCardLayout = (LinearLayout) findViewById(R.id.Li_Identification_Card);
        scanBarcodeLayout = (LinearLayout) findViewById(R.id.Li_Scan_Barcode);
        beneficiaryIdLayout = (LinearLayout) findViewById(R.id.Li_Beneficary_ID);
        fullBodyLayout = (LinearLayout) findViewById(R.id.Li_FullBody_Image);
        scanBarcodeInput = (EditText) findViewById(R.id.etScanBarcode);
        beneficiaryIdInput = (EditText) findViewById(R.id.etBeneficaryId);

        referralSlipStatus = (TextView) findViewById(R.id.asycRefferalslip);
        identificationCardStatus = (TextView) findViewById(R.id.asycIdentificationard);
        scanBarcodeStatus = (TextView) findViewById(R.id.asycScanBarcode);
        beneficiaryCardStatus = (TextView) findViewById(R.id.asycBeneficaryCard);
        fullBodyStatus = (TextView) findViewById(R.id.asycFullBodyImage);

        referralSlipTitle = (TextView) findViewById(R.id.txtReferralSlip);
        identificationCardTitle = (TextView) findViewById(R.id.txtIdentificationCard);
        scanBarcodeTitle = (TextView) findViewById(R.id.txtScanBarcode);
        beneficiaryIdTitle = (TextView) findViewById(R.id.txtBeneficeryID);
        fullBodyTitle = (TextView) findViewById(R.id.txtFullBodyImage);
        capturePictureButton = (TextView) findViewById(R.id.btnCapturePicture);
        capturePictureButton.setOnClickListener(new ClickListenerWrapper(this));
        capturePictureButton2 = (TextView) findViewById(R.id.btnCapturePicture2);
        capturePictureButton2.setOnClickListener(new ClickListenerWrapper(this));
        galleryPictureButton = (TextView) findViewById(R.id.btnGalleryPicture);
        galleryPictureButton.setOnClickListener(new ClickListenerWrapper(this));
        galleryPictureButton2 = (TextView) findViewById(R.id.btnGalleryPicture2);
        galleryPictureButton2.setOnClickListener(new ClickListenerWrapper(this));
        cameraFullBodyButton = (TextView) findViewById(R.id.btnCameraFullBody);
        cameraFullBodyButton.setOnClickListener(new ClickListenerWrapper(this));
        galleryFullBodyButton = (TextView) findViewById(R.id.btnGalleryFullBody);
        galleryFullBodyButton.setOnClickListener(new ClickListenerWrapper(this));
        submitButton = (TextView) findViewById(R.id.btnSubmit);
        addConsentFormButton = (TextView) findViewById(R.id.btnAddConsentForm);
        submitButton.setOnClickListener(new ClickListenerWrapper(this));
        addConsentFormButton.setOnClickListener(new ClickListenerWrapper(this));
        // The beneficiary ID field also routes taps to onClick, where a verified ID shows the
        // cannot-modify toast.
        beneficiaryIdInput.setOnClickListener(new ClickListenerWrapper(this));

        ((TextView) toolbarLayout.findViewById(R.id.txv_user_name)).setTextSize(16);
        ((TextView) toolbarLayout.findViewById(R.id.txv_user_name)).setText("Upload Identification Documents");

        ((TextView) toolbarLayout.findViewById(R.id.txv_BookingID)).setTextSize(16);
        ((TextView) toolbarLayout.findViewById(R.id.txv_BookingID)).setText("(" + bookingId + ")");

        backButton = (ImageView) toolbarLayout.findViewById(R.id.back_button);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (consentRequired > 0) {
            addConsentFormButton.setVisibility(View.VISIBLE);
        }

        toolbarLayout.findViewById(R.id.txv_user_name).setVisibility(View.VISIBLE);

        referralRecycler = (RecyclerView) findViewById(R.id.id_list_of_image_Lead);
        RecyclerView beneficiaryRecycler = (RecyclerView) findViewById(R.id.id_list_of_image_Lead2);
        RecyclerView fullBodyRecycler = (RecyclerView) findViewById(R.id.rvListFullBody);
        View barcodeScan = findViewById(R.id.scanBarcode);
        // The scan icon launches the barcode scanner; its result fills scanBarcodeInput.
        barcodeScan.setOnClickListener(new ClickListenerWrapper(view -> launchBarcodeScanner()));
        // Every section starts hidden and without a mandatory marker; onDocumentConfigResponse
        // reveals them once settings arrive.
        setSectionVisibility(0, referralSlipLayout, 0, referralSlipStatus);
        setSectionVisibility(0, identificationCardLayout, 0, identificationCardStatus);
        setSectionVisibility(0, scanBarcodeLayout, 0, scanBarcodeStatus);
        setSectionVisibility(0, beneficiaryIdLayout, 0, beneficiaryCardStatus);
        setSectionVisibility(0, fullBodyLayout, 0, fullBodyStatus);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        referralRecycler.setLayoutManager(mLayoutManager);

        LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(activity);
        mLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        beneficiaryRecycler.setLayoutManager(mLayoutManager2);

        LinearLayoutManager mLayoutManager3 = new LinearLayoutManager(activity);
        mLayoutManager3.setOrientation(LinearLayoutManager.HORIZONTAL);
        fullBodyRecycler.setLayoutManager(mLayoutManager3);

        // Each adapter keeps the same ArrayList objects, so these lists must be changed in place
        // and never reassigned, or the rows would stop reflecting them.
        if (referralSlipFiles != null) {
            referralSlipAdapter = new ReferralSlipAdapter(referralSlipFiles, referralSlipUris, this);
            referralRecycler.setAdapter(referralSlipAdapter);
        }
        if (beneficiaryFiles != null) {
            beneficiaryCardAdapter = new BeneficiaryCardAdapter(beneficiaryFiles, beneficiaryUris, this);
            beneficiaryRecycler.setAdapter(beneficiaryCardAdapter);
        }
        if (fullBodyFiles != null) {
            fullBodyAdapter = new FullBodyAdapter(fullBodyFiles, fullBodyUris, this);
            fullBodyRecycler.setAdapter(fullBodyAdapter);
        }

        // All three requests share one progress dialog; whichever handler runs first can dismiss
        // it while the others are still pending.
        fetchDocumentConfig();
        // Execute document fetch task
        DocumentFetchTask fetchTask = new DocumentFetchTask();
        fetchTask.execute();
        fetchConsentFormDetails();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the progress dialog window from staying attached to a destroyed
        // activity.
        AppUtils.dismissDialogSafely(activity, progressDialog);
    }

    /**
     * Copies the consent details into the consent fields; consentUploaded drives both the submit
     * check and the guard against opening the form twice.
     */
    public void populateConsentForm(CghsConsentFormResponse.Data consentdata) {
        if (consentdata != null) {
            consentUploaded = consentdata.getConsentFormUploaded();
            consentAge = consentdata.getAge().toString();
            consentName = consentdata.getName().toString();
            consentBeneficiaryId = consentdata.getBeneficaryId().toString();
            consentCity = consentdata.getCityName().toString();
            consentDate = consentdata.getConsultationDate().toString();
            consentAddress = consentdata.getAddress().toString();
            consentMobile = consentdata.getMobileNumber().toString();
            consentDisease = consentdata.getCustomerDisease().toString();
            consentSpeciality = consentdata.getCustomerSpeciality().toString();
        }
    }

    /**
     * Adapter for the referral slip row. Items are referralSlipFiles entries: a string without
     * https is a local file loaded directly, one with https and pdf shows the PDF icon and opens
     * externally, any other https string is loaded as a remote image.
     */
    public class ReferralSlipAdapter extends RecyclerView.Adapter<ReferralSlipAdapter.ReferralSlipHolder> {

        private final ArrayList<String> items;
        private final AddPatientCGHSActivity activity;
        private final ArrayList<String> uris;

        ReferralSlipAdapter(ArrayList<String> items, ArrayList<String> imageuri, AddPatientCGHSActivity activity) {
            this.items = items;
            this.uris = imageuri;
            this.activity = activity;
        }

        private void onOptionsClick(int position, View view) {
            showReferralSlipOptions(position);
        }

        /**
         * Opens the entry at position the same way it is drawn: local file in a zoomable dialog,
         * PDF in an external viewer, other URLs in an image dialog.
         */
        private void onPreviewClick(int position, View view) {
            if (!items.get(position).contains("https")) {
                showFullImage(new File(items.get(position)));
                items.get(0);
            } else if (items.get(position).contains("https") && items.get(position).contains("pdf")) {
                openPdf(items.get(position));
                items.get(0);
            } else {
                showImageDialog(items.get(position));
                items.get(0);
            }
            items.get(0);
            notifyDataSetChanged();
        }

        /**
         * Redraws every row, since the lists change by set or add at arbitrary positions.
         */
        void refresh() {
            notifyDataSetChanged();
        }

        /**
         * The corner button, which opens the replace options, is hidden when the matching model
         * entry is verified; a position with no model entry counts as editable.
         */
        @Override
        public void onBindViewHolder(@NonNull ReferralSlipHolder holder, int position) {
            if (referralSlips != null && referralSlips.size() > position && referralSlips.get(position).getDocStatus() != null && !referralSlips.get(position).getDocStatus().isEmpty() && referralSlips.get(position).getDocStatus().equalsIgnoreCase("verified")) {
                holder.removeButton.setVisibility(View.GONE);
            } else {
                holder.removeButton.setVisibility(View.VISIBLE);
            }
            if (!items.get(position).contains("https")) {
                Glide.with(activity).load(new File(items.get(position))).into(holder.image);
            } else if (items.get(position).contains("https") && items.get(position).contains("pdf")) {
                Glide.with(activity).load(getDrawable(R.drawable.ic_pdf_icon)).into(holder.image);
            } else {
                Glide.with(activity).load(items.get(position)).into(holder.image);
            }
            // Listeners capture the bound position; every list change ends in a full refresh, so
            // each row is bound again with its current index.
            holder.removeButton.setOnClickListener(new ClickListenerWrapper(view -> onOptionsClick(position, view)));
            holder.image.setOnClickListener(new ClickListenerWrapper(view -> onPreviewClick(position, view)));
            Logger.log(TAG, "onBindViewHolder()");
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public ReferralSlipHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.cghs_list_item_edit, parent, false);
            return new ReferralSlipHolder(view);
        }

        /**
         * Holds the thumbnail and the corner button that opens the replace options.
         */
        public class ReferralSlipHolder extends RecyclerView.ViewHolder {

            private final ImageView image;
            ImageView removeButton;

            public ReferralSlipHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.id_form_image);
                removeButton = (ImageView) itemView.findViewById(R.id.id_cross_image);
            }
        }
    }

    /**
     * Beneficiary card row, drawn and opened by the same rules as ReferralSlipAdapter, with its
     * verified check against beneficiaryCards.
     */
    public class BeneficiaryCardAdapter extends RecyclerView.Adapter<BeneficiaryCardAdapter.BeneficiaryCardHolder> {

        private final ArrayList<String> items;
        private final AddPatientCGHSActivity activity;
        private final ArrayList<String> uris;

        BeneficiaryCardAdapter(ArrayList<String> items, ArrayList<String> imageuri, AddPatientCGHSActivity activity) {
            this.items = items;
            this.uris = imageuri;
            this.activity = activity;
        }

        private void onOptionsClick(int position, View view) {
            showBeneficiaryCardOptions(position);
        }

        /**
         * Same three-way choice as the referral preview: local file, PDF link or remote image.
         */
        private void onPreviewClick(int position, View view) {
            if (!items.get(position).contains("https")) {
                showFullImage(new File(items.get(position)));
                items.get(0);
            } else if (items.get(position).contains("https") && items.get(position).contains("pdf")) {
                openPdf(items.get(position));
                items.get(0);
            } else {
                showImageDialog(items.get(position));
                items.get(0);
            }
            notifyDataSetChanged();
        }

        void refresh() {
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull BeneficiaryCardHolder holder, int position) {
            if (beneficiaryCards != null && beneficiaryCards.size() > position && beneficiaryCards.get(position).getDocStatus() != null && !beneficiaryCards.get(position).getDocStatus().isEmpty() && beneficiaryCards.get(position).getDocStatus().equalsIgnoreCase("verified")) {
                holder.removeButton.setVisibility(View.GONE);
            } else {
                holder.removeButton.setVisibility(View.VISIBLE);
            }
            if (!items.get(position).contains("https")) {
                Glide.with(activity).load(new File(items.get(position))).into(holder.image);
            } else if (items.get(position).contains("https") && items.get(position).contains("pdf")) {
                Glide.with(activity).load(getDrawable(R.drawable.ic_pdf_icon)).into(holder.image);
            } else {
                Glide.with(activity).load(items.get(position)).into(holder.image);
            }
            holder.removeButton.setOnClickListener(new ClickListenerWrapper(view -> onOptionsClick(position, view)));
            holder.image.setOnClickListener(new ClickListenerWrapper(view -> onPreviewClick(position, view)));
            Logger.log(TAG, "onBindViewHolder()");
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public BeneficiaryCardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.cghs_list_item_edit, parent, false);
            return new BeneficiaryCardHolder(view);
        }

        public class BeneficiaryCardHolder extends RecyclerView.ViewHolder {

            private final ImageView image;
            ImageView removeButton;

            public BeneficiaryCardHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.id_form_image);
                removeButton = (ImageView) itemView.findViewById(R.id.id_cross_image);
            }
        }
    }

    /**
     * Full-body row, drawn and opened by the same rules as ReferralSlipAdapter, with its verified
     * check against fullBodyCards.
     */
    public class FullBodyAdapter extends RecyclerView.Adapter<FullBodyAdapter.FullBodyHolder> {

        private final ArrayList<String> items;
        private final AddPatientCGHSActivity activity;
        private final ArrayList<String> uris;

        FullBodyAdapter(ArrayList<String> items, ArrayList<String> imageuri, AddPatientCGHSActivity activity) {
            this.items = items;
            this.uris = imageuri;
            this.activity = activity;
        }

        private void onOptionsClick(int position, View view) {
            showFullBodyOptions(position);
        }

        /**
         * Same three-way choice as the referral preview: local file, PDF link or remote image.
         */
        private void onPreviewClick(int position, View view) {
            if (!items.get(position).contains("https")) {
                showFullImage(new File(items.get(position)));
                items.get(0);
            } else if (items.get(position).contains("https") && items.get(position).contains("pdf")) {
                openPdf(items.get(position));
                items.get(0);
            } else {
                showImageDialog(items.get(position));
                items.get(0);
            }
            notifyDataSetChanged();
        }

        void refresh() {
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull FullBodyHolder holder, int position) {
            if (fullBodyCards != null && fullBodyCards.size() > position && fullBodyCards.get(position).getDocStatus() != null && !fullBodyCards.get(position).getDocStatus().isEmpty() && fullBodyCards.get(position).getDocStatus().equalsIgnoreCase("verified")) {
                holder.removeButton.setVisibility(View.GONE);
            } else {
                holder.removeButton.setVisibility(View.VISIBLE);
            }
            if (!items.get(position).contains("https")) {
                Glide.with(activity).load(new File(items.get(position))).into(holder.image);
            } else if (items.get(position).contains("https") && items.get(position).contains("pdf")) {
                Glide.with(activity).load(getDrawable(R.drawable.ic_pdf_icon)).into(holder.image);
            } else {
                Glide.with(activity).load(items.get(position)).into(holder.image);
            }
            holder.removeButton.setOnClickListener(new ClickListenerWrapper(view -> onOptionsClick(position, view)));
            holder.image.setOnClickListener(new ClickListenerWrapper(view -> onPreviewClick(position, view)));
            Logger.log(TAG, "onBindViewHolder()");
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public FullBodyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.cghs_list_item_edit, parent, false);
            return new FullBodyHolder(view);
        }

        public class FullBodyHolder extends RecyclerView.ViewHolder {

            private final ImageView image;
            ImageView removeButton;

            public FullBodyHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.id_form_image);
                removeButton = (ImageView) itemView.findViewById(R.id.id_cross_image);
            }
        }
    }

    /**
     * Moves image encoding off the main thread: doInBackground runs saveAllDocumentImages, and
     * onPostExecute, back on the main thread, posts the upload. The returned string is not read.
     */
    class DocumentUploadTask extends AsyncTask<Void, Integer, String> {
        String className = this.getClass().getSimpleName();

        @Override
        protected String doInBackground(Void... values) {
            saveAllDocumentImages();
            return "You are at PostExecute";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            uploadGhsDocuments();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Its background step only queues the saved-documents request; the response arrives through
     * onGhsDocumentsResponse, and onPostExecute adds nothing.
     */
    class DocumentFetchTask extends AsyncTask<Void, Integer, String> {

        String className = this.getClass().getSimpleName();

        @Override
        protected String doInBackground(Void... values) {
            fetchGhsDocuments();
            return "You are at PostExecute";
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

}
