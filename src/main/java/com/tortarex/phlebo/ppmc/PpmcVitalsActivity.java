/*
 * Shows the steps of a booking's alternate flow as a list and checks them off: onCreate reads the
 * customer and booking extras, then loadBookingFlow posts to getBookingAltFlow and onFlowLoaded
 * replaces steps, re-sorts it and hands the same list to the adapter. A tap on a row arrives
 * through onStepClick, which opens the matching step screen and sets restartOnResume so the list
 * is fetched again on return. Submit runs validateSteps, then trackVials, and on success
 * completeBookingFlow, which clears back to CustomerListActivity. A RESULT_OK return from the lab
 * test screen reloads the list and then goes straight to completeBookingFlow. Every request shows
 * the shared progressDialog and each callback dismisses it.
 */
package com.tortarex.phlebo.ppmc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.CustomerListActivity;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.VialTrackingActivity;
import com.tortarex.phlebo.common.BaseActivity;
import com.tortarex.phlebo.healthkarma.HealthKarmaActivity;
import com.tortarex.phlebo.healthkarma.HealthScoreQueActivity;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.VialDataRequest;
import com.tortarex.phlebo.model.VialDataResponse;
import com.tortarex.phlebo.model.VialInfoResponse;
import com.tortarex.phlebo.model.VitalsScreenStepsResponse;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.ClickListenerWrapper;
import unnamed.DialogUtils;
import unnamed.GenericRequest;
import unnamed.Logger;
import unnamed.PaymentLinkHelper;
import unnamed.ToastUtils;

/**
 * Must implement VitalsStepAdapter.OnStepClickListener, because the adapter casts the Activity it
 * is given to that interface in its constructor.
 */
public class PpmcVitalsActivity extends BaseActivity implements View.OnClickListener, VitalsStepAdapter.OnStepClickListener {

    private Toolbar toolbar;
    private VialInfoResponse.Data vialData;
    private String imageBase64;
    /**
     * All of these are read once from the launching Intent in onCreate and reused in every request
     * body and step Intent.
     */
    private String serviceBookingId, bookingId, vdocLink, customerName, age, customerId, gender, isVial;
    private Activity activity;
    private ProgressDialog progressDialog;
    /**
     * Kept so that onStepClick can copy every launch extra into each step Intent it builds.
     */
    private Intent intent;
    private ActivityResultLauncher<Intent> resultLauncher;
    private VitalsStepAdapter adapter;

    /**
     * These codes only trigger a plain flow reload when a step returns RESULT_OK. requestCodeFour
     * is the Health Karma launch's.
     */
    private final int requestCodeOne = 302;
    private final int requestCodeTwo = 332;
    private final int requestCodeThree = 342;
    private final int requestCodeFour = 322;
    private final String signatureFileKey = "csign";
    private final String signatureFilePath = AppConstants.downloadsPath + "/" + signatureFileKey + ".png";
    /**
     * Replaced with the server's list on each successful load, and the adapter is handed that same
     * list, so a position reported by the adapter indexes straight into this field.
     */
    private ArrayList<VitalsScreenStepsResponse.VitalsSceenSteps> steps = new ArrayList<>();
    private String flowName = "kyc";
    private String videoTiming;
    /**
     * Set just before a step screen is opened and cleared only for an unknown step name, so once a
     * step has been opened every later onResume fetches the flow again.
     */
    private boolean restartOnResume = false;
    /**
     * Separate from the other request codes because the lab test return reloads the flow and then
     * moves on to completing the booking.
     */
    private int vialRequestCode = 909;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ppmc_vitals);
        activity = this;
        toolbar = findViewById(R.id.toolbar_new);
        // One dialog is shared by all requests and is shown or dismissed only through AppUtils,
        // never created per call.
        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");

        intent = getIntent();
        serviceBookingId = intent.getStringExtra("service_booking_id");
        bookingId = intent.getStringExtra("booking_id");
        vdocLink = intent.getStringExtra("vdoc_link");
        customerName = intent.getStringExtra("name");
        age = intent.getStringExtra("age");
        customerId = intent.getStringExtra("cust_id");
        gender = intent.getStringExtra("gender");
        isVial = intent.getStringExtra("isVial");

        TextView txvUserName = findViewById(R.id.id_cust_name);
        TextView txvUserAge = findViewById(R.id.id_cust_age);

        txvUserName.setText(customerName);
        // With age "34" and gender "Male" this shows "34 years / Male".
        txvUserAge.setText(String.format("%s years / %s", age, gender));

        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                PpmcVitalsActivity::onActivityResultReceived);

        Button btnContinue = findViewById(R.id.id_submit);
        btnContinue.setOnClickListener(new ClickListenerWrapper(this));


        RecyclerView recyclerView = findViewById(R.id.id_kyc_item);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new VitalsStepAdapter(activity, steps);
        recyclerView.setAdapter(adapter);

        // The first load passes false, so it only fills the list and never moves on to completion.
        loadBookingFlow(false);
    }

    private static void onActivityResultReceived(ActivityResult result) {
        result.getResultCode();
    }

    /**
     * First call of the submit chain, reached only after validateSteps passes; its success handler
     * goes on to completeBookingFlow, so the two posts always run in this order.
     */
    private void trackVials() {
        AppUtils.showDialogSafely(activity, progressDialog);

        VialDataRequest request = new VialDataRequest();
        request.setPhleboId(PhleboApplication.getUserData().getUser().getUserId());
        request.setBookingId(bookingId);
        request.setCustomerId(customerId);
        request.setOrderStatus("7");
        request.setBookingAltFlow("1");
        request.setAuthToken(PhleboApplication.getUserData().getUser().getAuthToken());
        request.setSource("phlebo_app");

        RequestClass requestClass = new RequestClass();
        requestClass.setData(request);

        GenericRequest<VialDataResponse> req = new GenericRequest<>(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Phlebos_rest_api/trackVials",
                VialDataResponse.class, requestClass, this::onTrackLoaded,
                this::onTrackError);
        PhleboApplication.getVolleyQueue().addToRequestQueue(req);
    }

    /**
     * A zero phlebo status gets a blocking error dialog, while a nonzero status with success false
     * gets only a short toast.
     */
    private void onTrackLoaded(VialDataResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (AppUtils.isNotZero(response.getPhleboStatus())) {
            if (response.isSuccess()) {
                completeBookingFlow();
            } else {
                ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
            }
        } else {
            DialogUtils.showErrorDialog(activity, response.getMessage());
        }
    }

    /**
     * Reached either from a successful trackVials or, after a lab test return, from a reload with
     * isLoadNext true, which skips trackVials.
     */
    private void completeBookingFlow() {
        if (progressDialog != null)
            AppUtils.showDialogSafely(activity, progressDialog);

        PhleboGeneralRequest request = new PhleboGeneralRequest();
        request.setBooking_id(bookingId);
        request.setCustomer_id(customerId);

        RequestClass requestClass = new RequestClass();
        requestClass.setData(request);

        GenericRequest<VialDataResponse> req = new GenericRequest<>(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Booking_flow/completeBookingFlow",
                VialDataResponse.class, requestClass, this::onCompleteLoaded,
                this::onCompleteError);
        PhleboApplication.getVolleyQueue().addToRequestQueue(req);
    }

    private void onTrackError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }


    private void onCompleteLoaded(VialDataResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (AppUtils.isNotZero(response.getPhleboStatus())) {
            if (response.isSuccess()) {
                Intent intent = new Intent(activity, CustomerListActivity.class);
                // CLEAR_TOP with SINGLE_TOP brings an existing CustomerListActivity to the front
                // and finishes the screens above it in the task, this one included, so the
                // completed flow cannot be returned to with Back.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            } else {
                ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
            }
        } else {
            DialogUtils.showErrorDialog(activity, response.getMessage());
        }
    }

    private void onCompleteError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * true comes only from a reload after the lab test screen, and false only from the submit
     * button; both paths still stop here if a mandatory step is open.
     */
    private void proceedToNextStep(boolean isBookingFlowComplete) {
        if (!validateSteps()) return;
        if (isBookingFlowComplete) {
            completeBookingFlow();
        } else {
            trackVials();
        }
    }

    /**
     * Stops at the first step whose updated flag is "0" and whose is_mandatory flag is "1", so at
     * most one toast names a pending step. An empty list passes, and a step flagged "0" but not
     * mandatory never blocks.
     */
    private boolean validateSteps() {
        for (int i = 0; i < steps.size(); i++) {
            if ("0".equalsIgnoreCase(steps.get(i).getUpdated()) &&
                    "1".equalsIgnoreCase(steps.get(i).getIs_mandatory())) {
                ToastUtils.showToastMessage(activity, "You have not completed " + steps.get(i).getStep_name() + ". Please complete this to complete the process.", Toast.LENGTH_LONG);
                return false;
            }
        }
        return true;
    }

    /**
     * isLoadNext is carried through the lambda to onFlowLoaded instead of being stored, so two
     * loads in flight each keep their own flag.
     */
    private void loadBookingFlow(boolean isLoadNext) {
        AppUtils.showDialogSafely(activity, progressDialog);

        PhleboGeneralRequest request = new PhleboGeneralRequest();
        request.setBooking_id(bookingId);
        request.setCustomer_id(customerId);

        RequestClass requestClass = new RequestClass();
        requestClass.setData(request);

        GenericRequest<VitalsScreenStepsResponse> req = new GenericRequest<>(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Booking_flow/getBookingAltFlow",
                VitalsScreenStepsResponse.class, requestClass, vitalsScreenStepsResponse -> onFlowLoaded(isLoadNext, vitalsScreenStepsResponse),
                this::onFlowError);
        PhleboApplication.getVolleyQueue().addToRequestQueue(req);
    }

    private void onFlowLoaded(boolean isLoadNext, VitalsScreenStepsResponse vitalsScreenStepsResponse) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (vitalsScreenStepsResponse == null) return;
        if (AppUtils.isNotZero(vitalsScreenStepsResponse.getPhleboStatus())) {
            if (vitalsScreenStepsResponse.getStatus()) {
                if (vitalsScreenStepsResponse.getData() != null) {
                    // The field now points to the response's list, so steps grows or shrinks to
                    // whatever the server returns.
                    steps = vitalsScreenStepsResponse.getData().getVitalsSceenSteps();
                    // Order comes from the step class's own compareTo; row positions, the
                    // mandatory check in onStepClick and the next-location lookup all rely on this
                    // sorted order.
                    Collections.sort(steps);
                    adapter.updateSteps(steps);
                    flowName = vitalsScreenStepsResponse.getData().getFlow_name();
                    videoTiming = vitalsScreenStepsResponse.getData().getVideo_timing();
                    // Run after every successful load so the toolbar title follows the flow name
                    // the server just sent.
                    initNavigationAndActionBar();
                }

                // Runs even when data is null, in which case validation checks the list from the
                // last successful load.
                if (isLoadNext)
                    proceedToNextStep(true);

            } else {
                ToastUtils.showToastMessage(activity, vitalsScreenStepsResponse.getMessage(), Toast.LENGTH_SHORT);
            }
        } else {
            DialogUtils.showErrorDialog(activity, vitalsScreenStepsResponse.getMessage());
        }
    }

    private void onFlowError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_submit) {
            proceedToNextStep(false);
        }
    }

    /**
     * The partly built step Intent is passed on to the response lambda, which picks the target
     * screen once vital info is known.
     */
    private void fetchVitalInfo(Intent stepIntent) {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest request = new PhleboGeneralRequest();
        request.setBooking_id(bookingId);
        request.setCustomer_id(customerId);
        request.setService_booking_id(serviceBookingId);

        RequestClass requestClass = new RequestClass();
        requestClass.setData(request);

        GenericRequest<VialInfoResponse> req = new GenericRequest<>(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Service_api/getVitalInfoByOrderId",
                VialInfoResponse.class, requestClass, vialInfoResponse -> this.onVitalInfoLoaded(stepIntent, vialInfoResponse),
                this::onVitalInfoError);
        PhleboApplication.getVolleyQueue().addToRequestQueue(req);
    }

    private void onVitalInfoError(VolleyError volleyError) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(volleyError), Toast.LENGTH_SHORT);

    }

    private void onVitalInfoLoaded(Intent stepIntent, VialInfoResponse vialInfoResponse) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (vialInfoResponse == null) return;

        if (AppUtils.isNotZero(vialInfoResponse.getPhleboStatus())) {
            if (!vialInfoResponse.getStatus()) {
                stepIntent.setComponent(new ComponentName(activity, HealthKarmaActivity.class));
            }

            vialData = vialInfoResponse.getData();
            // Weight and height must both be non-empty to open HealthScoreQueActivity with them as
            // extras; otherwise, and also when data is null, HealthKarmaActivity is opened
            // instead.
            if (vialData != null && !TextUtils.isEmpty(vialData.getWeight()) && !TextUtils.isEmpty(vialData.getHeight())) {
                stepIntent.setComponent(new ComponentName(activity, HealthScoreQueActivity.class));
                stepIntent.putExtra("weight", vialData.getWeight());
                stepIntent.putExtra("height", vialData.getHeight());
            } else {
                stepIntent.setComponent(new ComponentName(activity, HealthKarmaActivity.class));
            }
            // A RESULT_OK return of requestCodeFour reloads the flow through
            // onActivityResult.
            startActivityForResult(stepIntent, requestCodeFour);
        } else {
            DialogUtils.showErrorDialog(activity, vialInfoResponse.getMessage());
        }
    }

    /**
     * Looks only at the row right after position. For example, with 4 steps and position 3, i is 4
     * and equals the size, so no index past the end is read.
     */
    public VitalsScreenStepsResponse.VitalsSceenSteps findNextLocationStep(int position) {
        int i = position + 1;
        if (steps.size() != i && "location_data".equalsIgnoreCase(steps.get(i).getStep_unique_name())) {
            return steps.get(i);
        }
        return null;
    }

    @Override
    public void onStepClick(int position) {
        // Row 0 skips the check because no step comes before it; for any other row, a mandatory
        // step still open above it blocks the tap.
        if (steps.size() > position && position > 0) {
            VitalsScreenStepsResponse.VitalsSceenSteps stepPending = findIncompleteMandatoryStep(position);
            if (stepPending != null) {
                ToastUtils.showToastMessage(activity, "Please complete " + stepPending.getStep_name() + " first to start this step", Toast.LENGTH_LONG);
                return;
            }
        }

        // Steps without a unique name cannot be routed and get the same toast as an unknown name.
        if (TextUtils.isEmpty(steps.get(position).getStep_unique_name())) {
            ToastUtils.showToastMessage(activity, "This feature is not implemented yet", Toast.LENGTH_SHORT);
            return;
        }
        Intent intent = new Intent();
        // Copies every extra this screen was started with, so step screens get the booking and
        // customer ids without setting them one by one.
        intent.putExtras(this.intent);
        intent.putExtra("policy_id", steps.get(position).getPolicy_id());
        intent.putExtra("step_name", steps.get(position).getStep_name());

        VitalsScreenStepsResponse.VitalsSceenSteps nextStep = findNextLocationStep(position);
        if (nextStep != null) {
            // Tells the step screen the name of the location step that follows it, so that screen
            // can upload location data along with its own.
            intent.putExtra("location_upload", nextStep.getStep_unique_name());
        }

        // Set before the switch so that both plain startActivity launches and result launches
        // refresh the list in onResume.
        restartOnResume = true;

        switch (steps.get(position).getStep_unique_name()) {
            case "kyc_document":
                intent.setComponent(new ComponentName(activity, PpmcKycActivity.class));
                startActivity(intent);
                break;

            case "kyc_video":
                intent.setComponent(new ComponentName(activity, PpmcKycVideoActivity.class));
                intent.putExtra("video_hint_points", steps.get(position).getVideo_hint_points());
                intent.putExtra("video_time", videoTiming);
                startActivity(intent);
                break;

            case "lab_test":
                intent.setComponent(new ComponentName(activity, VialTrackingActivity.class));
                // Started for a result so that a RESULT_OK return goes through onActivityResult
                // and moves on to completing the booking.
                startActivityForResult(intent, vialRequestCode);
                break;

            case "location_data":
                // The location step cannot be opened on its own; it is filled by the step just
                // above it through the location_upload extra.
                ToastUtils.showToastMessage(activity, "Location data will update after above steps will completed.", Toast.LENGTH_SHORT);
                break;

            case "customer_signature":
                intent.setComponent(new ComponentName(activity, NewSignatureActivity.class));
                startActivity(intent);
                break;

            case "health_karma":
                // These extras overwrite the copied launch values with the fields read in
                // onCreate, and the screen is opened only after fetchVitalInfo's response arrives.
                intent.putExtra("column-count", 1);
                intent.putExtra("cust_id", customerId);
                intent.putExtra("name", customerName);
                intent.putExtra("age", age);
                intent.putExtra("gender", gender);
                fetchVitalInfo(intent);
                break;

            default:
                // Nothing is launched here, so no reload is needed on resume.
                restartOnResume = false;
                ToastUtils.showToastMessage(activity, "This feature is not implemented yet", Toast.LENGTH_SHORT);
                break;
        }

    }

    /**
     * Scans only the rows before position, in sorted order, and returns the first one that is
     * mandatory and still flagged "0", or null when none is.
     */
    private VitalsScreenStepsResponse.VitalsSceenSteps findIncompleteMandatoryStep(int position) {
        for (int i = 0; i < position; i++) {
            Logger.log("Morgan", "mVitalsScreenSteps.get(i).getIs_mandatory() :" + steps.get(i).getIs_mandatory() + "mVitalsScreenSteps.get(i).getUpdated() : " + steps.get(i).getUpdated());
            boolean statusPassed = steps.get(i).getIs_mandatory().equalsIgnoreCase("1") && steps.get(i).getUpdated().equalsIgnoreCase("0");
            if (statusPassed) {
                return steps.get(i);
            }
        }
        return null;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning true with no changes keeps the menu shown as it was built.
        return true;
    }

    @Override
    protected void initNavigationAndActionBar() {
        setupActionBar(toolbar);
        ActionBar actionBar = getAppActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.backarrow);
        TextView txvUserName = toolbar.findViewById(R.id.txv_user_name);
        // For example, flow name "kyc" and booking id "123" give a title built from "kyc" and the
        // subtitle "(123)".
        txvUserName.setText(AppUtils.buildTitleWithSubtitle(flowName, String.format("(%s)", bookingId)));
        txvUserName.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including a cancelled step, changes nothing here.
        if (resultCode == RESULT_OK) {
            if (requestCode == vialRequestCode) {
                // true makes onFlowLoaded call proceedToNextStep(true) once the fresh list
                // arrives, which validates it and then completes the booking.
                loadBookingFlow(true);
            } else if (requestCode == 109) {
                Logger.log("Morgan", "imageBase64 :" + imageBase64);
                imageBase64 = data.getStringExtra("image_base_64");
                trackVials();
            } else if (requestCode == requestCodeOne || requestCode == requestCodeTwo || requestCode == requestCodeThree || requestCode == requestCodeFour) {
                loadBookingFlow(false);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This reload also runs after step screens launched with plain startActivity, which never
        // reach onActivityResult.
        if (restartOnResume)
            loadBookingFlow(false);
    }


}
