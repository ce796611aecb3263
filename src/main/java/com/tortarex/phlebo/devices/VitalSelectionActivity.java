/*
 * Shows the vitals screen for one customer, where a phlebotomist opens device screens (health
 * monitor, weighing scale, stethoscope, health questionnaire) and then submits. On create it posts
 * a config request, and the config response decides which device sections are visible. That
 * response then triggers a device status request, whose response ticks the finished sections and
 * loads the customer's vital info (weight and height). Each device screen is started for a result,
 * and an OK result fetches the status again so the ticks stay current. Submit checks the enabled
 * sections against the status, then either stores the vitals, opens vial tracking, or collects a
 * signature and posts it before returning to the customer list. All requests share one progress
 * dialog, which each fetch shows and each handler dismisses.
 */
package com.tortarex.phlebo.devices;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.CustomerListActivity;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.SignatureDialog;
import com.tortarex.phlebo.VialTrackingActivity;
import com.tortarex.phlebo.WeightMachineActivity;
import com.tortarex.phlebo.common.BaseActivity;
import com.tortarex.phlebo.common.CustomTextView;
import com.tortarex.phlebo.healthkarma.HealthScoreQueActivity;
import com.tortarex.phlebo.healthmonitor.activity.LauncherActivity;
import com.tortarex.phlebo.model.DeviceInfoStatusResponse;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.SiteSettingResponse;
import com.tortarex.phlebo.model.VialDataRequest;
import com.tortarex.phlebo.model.VialDataResponse;
import com.tortarex.phlebo.model.VialInfoResponse;
import com.tortarex.phlebo.model.VitalDataRequest;

import java.util.ArrayList;

import unnamed.PaymentLinkHelper;
import unnamed.Logger;
import unnamed.ClickListenerWrapper;
import unnamed.FileUtils2;
import unnamed.ToastUtils;
import unnamed.AppConstants;
import unnamed.DialogUtils;
import unnamed.AppUtils;
import unnamed.GenericRequest;

/**
 * Every button listener is a ClickListenerWrapper built around this activity, so taps are expected
 * to reach onClick below, which dispatches on the view id.
 */
public class VitalSelectionActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The hosting activity, set from getActivity() in onCreate; it is the context for dialogs,
     * toasts, intents and requests.
     */
    private Activity context;
    /**
     * Intent that started this screen; its extras are read in onCreate and copied in full into the
     * weighing, health questionnaire and vial tracking intents.
     */
    private Intent launchIntent;
    private LinearLayout healthMonitorLayout;
    private LinearLayout weighingLayout;
    private LinearLayout stethoscopeLayout;
    private LinearLayout healthKarmaLayout;

    private ProgressDialog progressDialog;
    /**
     * Booking and customer values are read once from the launch extras and may be null if the
     * caller left a key out; isEmpty checks on bookingId and serviceBookingId choose how the
     * screen behaves.
     */
    private String serviceBookingId;
    private String bookingId;
    private String vdocLink;
    private String customerName;
    private String customerId;
    private String customerAge;
    private String customerGender;
    /**
     * Compared with "1", ignoring case, on submit; only then does a booked order go to vial
     * tracking instead of the signature flow.
     */
    private String isVial;
    /**
     * Base64 signature image returned by the signature dialog under "image_base_64" and sent by
     * trackVials.
     */
    private String digitalSignature;

    /**
     * Request codes for device screens; an OK result on any of these four fetches the device
     * status again. The signature dialog uses the literal 109 instead.
     */
    private int healthMonitorRequestCode = 302;
    private int weightMachineRequestCode = 332;
    private int refreshRequestCodeC = 342;
    private int healthKarmaRequestCode = 322;

    /**
     * Set only by a successful config response and null until then; the click and submit paths
     * read it.
     */
    private SiteSettingResponse.DeviceConfig deviceConfig;
    /**
     * Set only by a successful status response; isVitalsComplete treats null as nothing done yet.
     */
    private DeviceInfoStatusResponse.Data deviceInfoStatus;

    private CustomTextView healthMonitorCheck;
    private CustomTextView weighingCheck;
    private CustomTextView stethoscopeCheck;
    private CustomTextView healthKarmaCheck;

    /**
     * Weight and height from the vital info request; null until that request succeeds, which keeps
     * the health questionnaire locked and leaves height off the weighing intent.
     */
    private VialInfoResponse.Data vialInfo;
    private Toolbar toolbar;

    private String signatureFileName = "csign";
    /**
     * Local file of the captured signature, deleted once trackVials succeeds.
     */
    private String signaturePath = AppConstants.downloadsPath + "/" + signatureFileName + ".png";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_selection_activity);
        context = getActivity();
        progressDialog = AppUtils.createProgressDialog(context, "Please wait");
        toolbar = (Toolbar) findViewById(R.id.toolbar_new);
        setSupportActionBar(toolbar);
        launchIntent = getIntent();

        serviceBookingId = launchIntent.getStringExtra("service_booking_id");
        bookingId = launchIntent.getStringExtra("booking_id");
        vdocLink = launchIntent.getStringExtra("vdoc_link");
        customerName = launchIntent.getStringExtra("name");
        customerAge = launchIntent.getStringExtra("age");
        customerId = launchIntent.getStringExtra("cust_id");
        customerGender = launchIntent.getStringExtra("gender");
        isVial = launchIntent.getStringExtra("isVial");
        // Runs only after the extras are read, because the title it sets depends on bookingId.
        initNavigationAndActionBar();


        TextView txvCustomerDetails = findViewById(R.id.id_customer_details);
        // Missing extras print as "null"; for example, "A", "34" and "F" give "A / 34 years / F".
        txvCustomerDetails.setText(String.format("%s / %s years / %s", customerName, customerAge, customerGender));

        LinearLayout vdocLayout = (LinearLayout) findViewById(R.id.id_vdoc_layout);
        Button btnVdocLink = (Button) findViewById(R.id.id_vdoc_link);
        ImageView ivVdocLinkCopy = (ImageView) findViewById(R.id.id_vdoc_link_copy);
        ivVdocLinkCopy.setOnClickListener(new ClickListenerWrapper(this));
        btnVdocLink.setOnClickListener(new ClickListenerWrapper(this));
        // The VDoc link block applies only when a service booking id was passed; without one, the
        // open and copy buttons are hidden.
        if (TextUtils.isEmpty(serviceBookingId)) {
            vdocLayout.setVisibility(View.GONE);
        }

        // Each device section has a layout that config shows or hides, a launch button, and a
        // status label that the status response sets to a tick or to "Pending".
        healthMonitorLayout = (LinearLayout) findViewById(R.id.id_health_monitor_layout);
        Button btnHealthMonitor = (Button) findViewById(R.id.id_health_monitor);
        healthMonitorCheck = (CustomTextView) findViewById(R.id.id_health_monitor_checkbox);
        btnHealthMonitor.setOnClickListener(new ClickListenerWrapper(this));

        weighingLayout = (LinearLayout) findViewById(R.id.id_weight_machine_layout);
        Button btnWeighingScale = (Button) findViewById(R.id.id_weight_machine);
        weighingCheck = (CustomTextView) findViewById(R.id.id_weight_machine_checkbox);
        btnWeighingScale.setOnClickListener(new ClickListenerWrapper(this));

        stethoscopeLayout = (LinearLayout) findViewById(R.id.id_stethoscope_layout);
        Button btnStethoscope = (Button) findViewById(R.id.id_stethoscope_machine);
        stethoscopeCheck = (CustomTextView) findViewById(R.id.id_stethoscope_machine_checkbox);
        btnStethoscope.setOnClickListener(new ClickListenerWrapper(this));

        healthKarmaLayout = (LinearLayout) findViewById(R.id.id_health_karma_layout);
        Button btnHealthKarma = (Button) findViewById(R.id.id_health_karma);
        healthKarmaCheck = (CustomTextView) findViewById(R.id.id_healthkarma_checkbox);
        btnHealthKarma.setOnClickListener(new ClickListenerWrapper(this));

        Button btnSubmit = findViewById(R.id.id_submit);
        btnSubmit.setOnClickListener(new ClickListenerWrapper(this));
        // Starts the config, status and vital info chain; until the config response arrives, the
        // sections keep their layout visibility.
        fetchDeviceConfig();
    }


    /**
     * Each of the four sections is visible only when its config block exists and its enable flag
     * equals "1", ignoring case; a missing block or any other value, such as "0", hides it.
     */
    private void updateSectionVisibility() {
        if (deviceConfig.getHealth_karma() != null && "1".equalsIgnoreCase(deviceConfig.getHealth_karma().getEnable())) {
            healthKarmaLayout.setVisibility(View.VISIBLE);
        } else {
            healthKarmaLayout.setVisibility(View.GONE);
        }

        if (deviceConfig.getHealth_monitor() != null && "1".equalsIgnoreCase(deviceConfig.getHealth_monitor().getEnable())) {
            healthMonitorLayout.setVisibility(View.VISIBLE);
        } else {
            healthMonitorLayout.setVisibility(View.GONE);
        }

        if (deviceConfig.getStethoscope() != null && "1".equalsIgnoreCase(deviceConfig.getStethoscope().getEnable())) {
            stethoscopeLayout.setVisibility(View.VISIBLE);
        } else {
            stethoscopeLayout.setVisibility(View.GONE);
        }

        if (deviceConfig.getWeighing_machine() != null && "1".equalsIgnoreCase(deviceConfig.getWeighing_machine().getEnable())) {
            weighingLayout.setVisibility(View.VISIBLE);
        } else {
            weighingLayout.setVisibility(View.GONE);
        }

        // Status is fetched only after config is applied, so a failed config request also leaves
        // the status and vital info unloaded.
        fetchDeviceInfoStatus();

    }

    @Override
    protected void initNavigationAndActionBar() {
        setupActionBar(toolbar);
        ActionBar actionBar = getAppActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.backarrow);

        if (!TextUtils.isEmpty(bookingId)) {
            ((TextView) toolbar.findViewById(R.id.txv_user_name)).setText("VDoc Consultant");
        } else {
            ((TextView) toolbar.findViewById(R.id.txv_user_name)).setText("Vitals");
        }

        toolbar.findViewById(R.id.txv_user_name).setVisibility(View.VISIBLE);
    }

    /*
     * FETCH DEVICE CONFIG DATA
     * */
    private void fetchDeviceConfig() {
        // Posts one config key chosen by mode: a non-empty booking id asks for
        // "yuvi_6_on_6_device_config", otherwise "vdoc_device_config"; the result arrives on the
        // Volley callbacks.
        AppUtils.showDialogSafely(context, progressDialog);
        PhleboGeneralRequest requestObj = new PhleboGeneralRequest();
        ArrayList<String> configKeyList = new ArrayList<>();
        if (!TextUtils.isEmpty(bookingId)) {
            configKeyList.add("yuvi_6_on_6_device_config");
        } else {
            configKeyList.add("vdoc_device_config");
        }
        requestObj.setConfig_key(configKeyList);
        RequestClass requestClass = new RequestClass();
        requestClass.setData(requestObj);
        GenericRequest<SiteSettingResponse> request = new GenericRequest<SiteSettingResponse>(context, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Common_api/getDataConfigByKey", SiteSettingResponse.class, requestClass,
                (SiteSettingResponse response) -> {
                    onDeviceConfigResponse(response);
                }, (VolleyError error) -> {
            onDeviceConfigError(error);
        });

        PhleboApplication.getVolleyQueue().add(request);
    }

    /**
     * Requests vital info by booking, customer and service booking id; only the success path
     * stores vialInfo, so an error keeps any earlier value.
     */
    private void fetchVitalInfo() {
        AppUtils.showDialogSafely(context, progressDialog);
        PhleboGeneralRequest requestObj = new PhleboGeneralRequest();
        requestObj.setBooking_id(bookingId);
        requestObj.setCustomer_id(customerId);
        requestObj.setService_booking_id(serviceBookingId);
        RequestClass requestClass = new RequestClass();
        requestClass.setData(requestObj);
        GenericRequest<VialInfoResponse> request = new GenericRequest<VialInfoResponse>(context, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Service_api/getVitalInfoByOrderId", VialInfoResponse.class, requestClass,
                (VialInfoResponse response) -> {
                    onVialInfoResponse(response);
                }, (VolleyError error) -> {
            onVialInfoError(error);
        });

        PhleboApplication.getVolleyQueue().add(request);
    }

    /**
     * Sends the same identifiers as the vital info request; it runs after config loads and again
     * after each OK device result.
     */
    private void fetchDeviceInfoStatus() {
        AppUtils.showDialogSafely(context, progressDialog);
        PhleboGeneralRequest requestObj = new PhleboGeneralRequest();
        requestObj.setBooking_id(bookingId);
        requestObj.setCustomer_id(customerId);
        requestObj.setService_booking_id(serviceBookingId);
        RequestClass requestClass = new RequestClass();
        requestClass.setData(requestObj);
        GenericRequest<DeviceInfoStatusResponse> request = new GenericRequest<DeviceInfoStatusResponse>(context, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Service_api/getDeviceInfoStatus", DeviceInfoStatusResponse.class, requestClass,
                (DeviceInfoStatusResponse response) -> {
                    onDeviceInfoStatusResponse(response);
                }, (VolleyError error) -> {
            onDeviceInfoStatusError(error);
        });

        PhleboApplication.getVolleyQueue().add(request);
    }

    /**
     * Loads the texts shown on the signature screen; it sends only the booking id and customer id.
     */
    private void fetchVialsDetail() {
        AppUtils.showDialogSafely(context, progressDialog);
        PhleboGeneralRequest requestObj = new PhleboGeneralRequest();
        requestObj.setBooking_id(bookingId);
        requestObj.setCustomer_id(customerId);
        RequestClass requestClass = new RequestClass();
        requestClass.setData(requestObj);

        GenericRequest<VialDataResponse> request = new GenericRequest<VialDataResponse>(context, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "phlebos_rest_api/getVialsDetail", VialDataResponse.class, requestClass,
                (VialDataResponse response) -> {
                    onVialDetailsForSignature(response);
                }, (VolleyError error) -> {
            onVialDetailsError(error);
        });

        PhleboApplication.getVolleyQueue().add(request);
    }

    /*
     * API RESPONSE METHODS
     * */
    private void onDeviceConfigResponse(SiteSettingResponse response) {
        // The dialog is dismissed first, so it closes on every exit, including the null and error
        // returns below.
        AppUtils.dismissDialogSafely(context, progressDialog);

        if (null == response) {
            return;
        }

        // A zero phlebo status shows an error dialog with the server message and stops; this
        // response has no second status flag to check.
        if (!AppUtils.isNotZero(response.getPhleboStatus())) {
            DialogUtils.showErrorDialog(context, response.getMessage());
            return;
        }

        // Replaces any earlier config; updateSectionVisibility reads it at once.
        deviceConfig = response.getData().getDevice_config();

        updateSectionVisibility();
    }

    private void onDeviceConfigError(VolleyError error) {
        AppUtils.dismissDialogSafely(context, progressDialog);
        // The Volley error is turned into text by PaymentLinkHelper and shown as a short toast;
        // nothing retries, so the screen stays without config or status.
        ToastUtils.showToastMessage(context, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    private void onVialInfoResponse(VialInfoResponse response) {
        AppUtils.dismissDialogSafely(context, progressDialog);

        if (null == response) {
            return;
        }

        if (!AppUtils.isNotZero(response.getPhleboStatus())) {
            DialogUtils.showErrorDialog(context, response.getMessage());
            return;
        }

        // There are two failure levels: a zero phlebo status shows a dialog, while a false status
        // flag shows only a long toast.
        if (!response.getStatus()) {
            ToastUtils.showToastMessage(context, response.getMessage(), Toast.LENGTH_LONG);
            return;
        }

        vialInfo = response.getData();
    }

    private void onVialInfoError(VolleyError error) {
        AppUtils.dismissDialogSafely(context, progressDialog);
        ToastUtils.showToastMessage(context, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    private void onDeviceInfoStatusResponse(DeviceInfoStatusResponse response) {
        AppUtils.dismissDialogSafely(context, progressDialog);

        if (null == response) {
            return;
        }

        if (!AppUtils.isNotZero(response.getPhleboStatus())) {
            DialogUtils.showErrorDialog(context, response.getMessage());
            return;
        }

        if (!response.getStatus()) {
            ToastUtils.showToastMessage(context, response.getMessage(), Toast.LENGTH_LONG);
            return;
        }

        // Stored before the labels change, so isVitalsComplete and the questionnaire gate use the
        // same data the screen shows.
        deviceInfoStatus = response.getData();

        // Completion flags are strings and only "1", in any case, counts: "1" shows the tick in
        // green #008000, while "0", "" or null shows "Pending" in the disabled colour.
        if ("1".equalsIgnoreCase(response.getData().getHlth_mntr_scrn_completed())) {
            healthMonitorCheck.setText(R.string.tick_icon);
            healthMonitorCheck.setTextColor(Color.parseColor("#008000"));
        } else {
            healthMonitorCheck.setTextColor(ContextCompat.getColor(this, R.color.disable_text_color));
            healthMonitorCheck.setText("Pending");
        }

        // Weight and height come from the vital info request. The scale needs the height before
        // the first weighing, so it is sent with every status; the health karma button stays gated
        // on a completed weighing, because that screen reads the weight from vialInfo.
        fetchVitalInfo();
        if ("1".equalsIgnoreCase(response.getData().getWeighing_mc_scrn_completed())) {
            weighingCheck.setText(R.string.tick_icon);
            weighingCheck.setTextColor(Color.parseColor("#008000"));
        } else {
            weighingCheck.setTextColor(ContextCompat.getColor(this, R.color.disable_text_color));
            weighingCheck.setText("Pending");
        }

        if ("1".equalsIgnoreCase(response.getData().getStethoscope_scn_completed())) {
            stethoscopeCheck.setText(R.string.tick_icon);
            stethoscopeCheck.setTextColor(Color.parseColor("#008000"));
        } else {
            stethoscopeCheck.setText("Pending");
            stethoscopeCheck.setTextColor(ContextCompat.getColor(this, R.color.disable_text_color));
        }

        // The same rule applies here; isVitalsComplete and the questionnaire gate read these same
        // flags from deviceInfoStatus.
        if ("1".equalsIgnoreCase(response.getData().getHealth_karma_completed())) {
            healthKarmaCheck.setText(R.string.tick_icon);
            healthKarmaCheck.setTextColor(Color.parseColor("#008000"));
        } else {
            healthKarmaCheck.setText("Pending");
            healthKarmaCheck.setTextColor(ContextCompat.getColor(this, R.color.disable_text_color));
        }
    }

    private void onDeviceInfoStatusError(VolleyError error) {
        AppUtils.dismissDialogSafely(context, progressDialog);
        ToastUtils.showToastMessage(context, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    private void onVialDetailsForSignature(VialDataResponse response) {
        AppUtils.dismissDialogSafely(context, progressDialog);
        // On success it opens SignatureDialog for request code 109; the message texts are added
        // only when the response has data, while the flag, name and booking id are always passed.
        if (!AppUtils.isNotZero(response.getPhleboStatus())) {
            DialogUtils.showErrorDialog(context, response.getMessage());
            return;
        }

        if (!response.isSuccess()) {
            ToastUtils.showToastMessage(context, response.getMessage(), Toast.LENGTH_SHORT);
            return;
        }
        Intent intent = new Intent(context, SignatureDialog.class);
        if (response.getData() != null) {
            intent.putExtra("signature_screen_msg", response.getData().getSignatureScreenMsg());
            intent.putExtra("msg_excerpt", response.getData().getMsgExcerpt());
        }
        intent.putExtra("isHealthMonitor", "1");
        intent.putExtra("customerName", customerName);
        intent.putExtra("booking_id", bookingId);
        // The result returns through onActivityResult, which stores the signature and calls
        // trackVials.
        startActivityForResult(intent, 109);
    }

    private void onVialDetailsError(VolleyError error) {
        AppUtils.dismissDialogSafely(context, progressDialog);
        ToastUtils.showToastMessage(context, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    private void onTrackVialsResponse(VialDataResponse response) {
        AppUtils.dismissDialogSafely(context, progressDialog);
        if (!AppUtils.isNotZero(response.getPhleboStatus())) {
            DialogUtils.showErrorDialog(context, response.getMessage());
            return;
        }

        if (!response.isSuccess()) {
            ToastUtils.showToastMessage(context, response.getMessage(), Toast.LENGTH_SHORT);
            return;
        }
        // The signature file is removed only after the server accepts the signature; on failure it
        // stays in place.
        FileUtils2.deleteFile(signaturePath);

        Intent intent = new Intent(context, CustomerListActivity.class);
        // CLEAR_TOP with SINGLE_TOP returns to an existing customer list in the task, closing this
        // screen and anything above the list, instead of stacking a new list.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);

    }

    private void onTrackVialsError(VolleyError error) {
        AppUtils.dismissDialogSafely(context, progressDialog);
        ToastUtils.showToastMessage(context, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    private void onStoreVitalsResponse(VialDataResponse response) {
        AppUtils.dismissDialogSafely(context, progressDialog);
        if (!AppUtils.isNotZero(response.getPhleboStatus())) {
            DialogUtils.showErrorDialog(context, response.getMessage());
            return;
        }

        if (!response.isSuccess()) {
            ToastUtils.showToastMessage(context, response.getMessage(), Toast.LENGTH_SHORT);
            return;
        }

        // Success closes this screen without setting a result for the caller.
        context.finish();
    }

    private void onStoreVitalsError(VolleyError error) {
        AppUtils.dismissDialogSafely(context, progressDialog);
        ToastUtils.showToastMessage(context, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Posts the signature for the booking with fixed values for order status ("7"), only_signature
     * ("1") and source; the phlebo id and auth token come from the logged-in user held by
     * PhleboApplication.
     */
    private void trackVials() {
        AppUtils.showDialogSafely(context, progressDialog);
        VialDataRequest requestData = new VialDataRequest();

        requestData.setPhleboId(PhleboApplication.getUserData().getUser().getUserId());
        requestData.setBookingId(bookingId);
        requestData.setCustomerId(customerId);
        requestData.setOrderStatus("7");
        requestData.setOnly_signature("1");
        requestData.setAuthToken(PhleboApplication.getUserData().getUser().getAuthToken());
        requestData.setSource("phlebo_app");
        requestData.setDigitalSign(digitalSignature);

        RequestClass req = new RequestClass();
        req.setData(requestData);

        GenericRequest<VialDataResponse> request = new GenericRequest<VialDataResponse>(context, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Phlebos_rest_api/trackVials", VialDataResponse.class, req,
                (VialDataResponse response) -> {
                    onTrackVialsResponse(response);
                }, (VolleyError error) -> {
            onTrackVialsError(error);
        });

        PhleboApplication.getVolleyQueue().add(request);
    }

    /**
     * Used when there is no booking id: it marks screening completed ("1") for the service booking
     * and customer, and success finishes the activity.
     */
    private void storeCustomerVitals() {
        AppUtils.showDialogSafely(context, progressDialog);
        VitalDataRequest vitalDataRequest = new VitalDataRequest();
        vitalDataRequest.setPhleboId(PhleboApplication.getUserData().getUser().getUserId());
        vitalDataRequest.setServiceBookingId(serviceBookingId);
        vitalDataRequest.setScreeningCompleted("1");
        vitalDataRequest.setCustomerId(customerId);

        RequestClass req = new RequestClass();
        req.setData(vitalDataRequest);

        GenericRequest<VialDataResponse> request = new GenericRequest<VialDataResponse>(context, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Service_api/storeCustomerVitalInfo", VialDataResponse.class, req,
                (VialDataResponse response) -> {
                    onStoreVitalsResponse(response);
                }, (VolleyError error) -> {
            onStoreVitalsError(error);
        });

        PhleboApplication.getVolleyQueue().add(request);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning true lets the options menu show unchanged.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow behaves like the back button; super is still called afterwards.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled device screen leaves the labels as they were.
        if (resultCode == Activity.RESULT_OK) {
            // Any of the four device codes refreshes the status, which in turn reloads vital info,
            // so a new weight reaches the health questionnaire.
            if (requestCode == healthMonitorRequestCode || requestCode == weightMachineRequestCode || requestCode == refreshRequestCodeC || requestCode == healthKarmaRequestCode) {
                fetchDeviceInfoStatus();
            } else if (requestCode == 109) {
                Logger.log("DebugUser", "imageBase64 :" + digitalSignature);
                digitalSignature = data.getStringExtra("image_base_64");
                trackVials();
            }
        }
    }

    /**
     * Checks enabled sections in a fixed order: health questionnaire, weighing, then health
     * monitor. The else-if chain reports only the first missing one; for example, with health
     * karma and weighing both enabled and pending, only the health karma toast shows. The
     * stethoscope is not part of this check.
     */
    private boolean isVitalsComplete() {
        boolean isComplete = true;

        // With no status loaded, submit is refused with a general message before config is read.
        if (deviceInfoStatus == null) {
            isComplete = false;
            ToastUtils.showToastMessage(context, "Please complete your vital test first", Toast.LENGTH_LONG);
            return isComplete;
        }

        if (deviceConfig.getHealth_karma() != null && "1".equalsIgnoreCase(deviceConfig.getHealth_karma().getEnable()) && !"1".equalsIgnoreCase(deviceInfoStatus.getHealth_karma_completed())) {
            isComplete = false;
            ToastUtils.showToastMessage(context, "Please fill health karma to complete", Toast.LENGTH_LONG);
        } else if (deviceConfig.getWeighing_machine() != null && "1".equalsIgnoreCase(deviceConfig.getWeighing_machine().getEnable()) && !"1".equalsIgnoreCase(deviceInfoStatus.getWeighing_mc_scrn_completed())) {
            isComplete = false;
            ToastUtils.showToastMessage(context, "Please take weight to complete", Toast.LENGTH_LONG);
        } else if (deviceConfig.getHealth_monitor() != null && "1".equalsIgnoreCase(deviceConfig.getHealth_monitor().getEnable()) && !"1".equalsIgnoreCase(deviceInfoStatus.getHlth_mntr_scrn_completed())) {
            isComplete = false;
            ToastUtils.showToastMessage(context, "Please take health  monitor data to complete", Toast.LENGTH_LONG);
        }

        return isComplete;
    }


    @Override
    public void onClick(View buttonView) {
        switch (buttonView.getId()) {
            case R.id.id_health_karma:
                // The device status may not have loaded yet, e.g. after a failed request
                if (deviceInfoStatus != null && vialInfo != null && "1".equalsIgnoreCase(deviceInfoStatus.getWeighing_mc_scrn_completed())) {
                    // The launch extras are copied first, so the explicit puts after them win for
                    // the same keys; weight and height come from vialInfo and device_type from the
                    // health karma config value.
                    Intent intentHks = new Intent(context, HealthScoreQueActivity.class);
                    intentHks.putExtra("column-count", 1);
                    intentHks.putExtra("cust_id", customerId);

                    intentHks.putExtras(launchIntent);
                    intentHks.putExtra("booking_id", bookingId);
                    intentHks.putExtra("user_id", customerId);
                    intentHks.putExtra("name", customerName);
                    intentHks.putExtra("age", customerAge);
                    intentHks.putExtra("gender", customerGender);
                    intentHks.putExtra("weight", vialInfo.getWeight());
                    intentHks.putExtra("height", vialInfo.getHeight());
                    intentHks.putExtra("device_type", deviceConfig.getHealth_karma().getValue());
                    startActivityForResult(intentHks, healthKarmaRequestCode);
                } else {
                    ToastUtils.showToastMessage(context, "Please complete weight machine first", Toast.LENGTH_SHORT);
                }

                break;
            case R.id.id_health_monitor:
                // The health monitor starts with no extras; its OK result refreshes the status.
                startActivityForResult(new Intent(context, LauncherActivity.class), healthMonitorRequestCode);
                break;
            case R.id.id_weight_machine:
                // Same extra order as above: launch extras first, then both customer id keys set
                // to customerId, age and gender.
                Intent intentWeight = new Intent(context, WeightMachineActivity.class);
                intentWeight.putExtras(launchIntent);
                intentWeight.putExtra("customer_id", customerId);
                intentWeight.putExtra("vdoc_cust_id", customerId);
                intentWeight.putExtra("age", customerAge);
                intentWeight.putExtra("gender", customerGender);
                if (vialInfo != null) {
                    intentWeight.putExtra("height", vialInfo.getHeight());
                }
                // device_type is the weighing block's config value, read from deviceConfig at tap
                // time.
                intentWeight.putExtra("device_type", deviceConfig.getWeighing_machine().getValue());
                startActivityForResult(intentWeight, weightMachineRequestCode);
                break;
            case R.id.id_vdoc_link_copy:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", vdocLink);
                // getSystemService may return null; in that case nothing is copied and no toast
                // shows.
                if (clipboard == null || clip == null) return;
                clipboard.setPrimaryClip(clip);
                ToastUtils.showToastMessage(context, "Link copied to clipboard", Toast.LENGTH_SHORT);
                break;
            case R.id.id_vdoc_link:
                // Hands the link to whichever app handles ACTION_VIEW for it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(vdocLink)));
                break;
            case R.id.id_submit:
                // Submit stops at the first missing enabled section; isVitalsComplete has already
                // shown that section's toast.
                if (!isVitalsComplete()) {
                    return;
                }

                // There are three outcomes: with no booking id, the vitals are stored and the
                // screen finishes; a booking with isVial "1" passes the launch extras to vial
                // tracking; any other booking fetches the signature texts, then goes through the
                // signature dialog and trackVials.
                if (TextUtils.isEmpty(bookingId)) {
                    storeCustomerVitals();
                } else {
                    if ("1".equalsIgnoreCase(isVial)) {
                        Intent intent = new Intent(context, VialTrackingActivity.class);
                        intent.putExtras(launchIntent);
                        startActivity(intent);
                    } else {
                        fetchVialsDetail();
                    }
                }
                break;


            default:
                break;
        }
    }
}
