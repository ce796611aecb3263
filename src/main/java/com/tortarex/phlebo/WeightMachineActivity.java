/*
 * Runs a screen that connects to a Bluetooth body scale, shows each weight reading and fills a
 * list of body-composition rows. Age, gender and height come from the launching intent in
 * onCreate. The base service activity delivers weight, fat data and connection state through the
 * overridden callbacks. computeBodyFat and onGetFatData store their result in bodyFatData, which
 * uploadData posts to the server before the screen closes with RESULT_OK. The shared dataItems
 * list is rebuilt in a fixed order: fillBodyFatItems clears it and fillMoreFatItems appends to it.
 * A ten-second timer keeps the upload button disabled after each new reading.
 */
package com.tortarex.phlebo;

import zalvotia.net.cn.iweightlibrary.bleprofile.BleProfileServiceReadyActivity;
import zalvotia.net.cn.iweightlibrary.entity.AlgorithmInfo;
import zalvotia.net.cn.iweightlibrary.entity.BroadData;
import zalvotia.net.cn.iweightlibrary.entity.DecimalInfo;
import zalvotia.net.cn.iweightlibrary.entity.WeightData;
import zalvotia.net.cn.iweightlibrary.utils.ZalvotiaBleConfig;
import zalvotia.net.cn.iweightlibrary.utils.ParseData;
import zalvotia.net.cn.iweightlibrary.wby.WBYService;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.net.zalvotia.MoreFatData;
import cn.net.zalvotia.algorithmutil.BodyFatData;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.VialDataResponse;
import com.tortarex.phlebo.model.WeightMachineBodyFatData;
import com.tortarex.phlebo.model.WeightMachineDataItem;

import java.util.ArrayList;

import unnamed.ToastUtils;
import unnamed.WeightDataAdapter;
import unnamed.DialogUtils;
import unnamed.Logger;
import unnamed.AppUtils;
import unnamed.JsonSerializer;
import unnamed.ClickListenerWrapper;
import unnamed.BleScanner;
import unnamed.PaymentLinkHelper;
import unnamed.MessageUtils;
import unnamed.ApiRequest;

/**
 * Serves as the click listener for the continue and details views and as the listener that
 * BleScanner calls back for scan requests and found devices.
 */
public class WeightMachineActivity extends BleProfileServiceReadyActivity implements View.OnClickListener, BleScanner.Listener {

    /**
     * This one list backs the adapter. fillBodyFatItems clears it and adds ten rows, then
     * fillMoreFatItems appends six more, so the body rows must be filled first.
     */
    ArrayList<WeightMachineDataItem> dataItems;
    private Toolbar toolbar;
    private TextView resultText;
    private TextView scoreStatusText;
    private TextView bmiText;
    private TextView bfrText;
    private WeightDataAdapter dataAdapter;
    /**
     * Holds 1 when the gender extra equals "m" in any case, and 2 for any other value.
     */
    private int gender;
    private int age;
    private int height;
    /**
     * Holds the raw scale weight divided by 10, so a raw 655 becomes 65.5. It feeds both the
     * body-composition formulas and the upload.
     */
    private double weight;
    private ProgressDialog progressDialog;
    /**
     * Stays null until computeBodyFat or onGetFatData runs, and uploadData refuses to send while
     * it is null.
     */
    private WeightMachineBodyFatData bodyFatData;
    private Activity context;
    private Intent intent;
    private String bookingId;
    private String userId;
    private String customerId;
    private WeightData weightData;

    private TextView connectText;

    private BleScanner bleScanner;


    /**
     * Set by onDeviceFound for the listed device types. connectDevice reads it to choose between
     * starting a scan and stopping one.
     */
    private BroadData cachedBroadData;
    private String deviceAddress;
    private String deviceType;
    private byte pendingFlag = 0;
    private WBYService.WBYBinder wbyBinder;
    private View uploadButton;

    /**
     * Counts down ten seconds in one-second steps. Each tick, including the first one fired right
     * at start, disables the upload button, and onFinish enables it again. Each weight reading
     * restarts it, and onGetFatData cancels it early.
     */
    CountDownTimer countDownTimer = new CountDownTimer(10000, 1000) {
        @Override
        public void onTick(long l) {
            setUploadEnabled(false);
        }

        @Override
        public void onFinish() {
            setUploadEnabled(true);
        }
    };
    private String serviceBookingId;

    /**
     * Acts as a three-way toggle on a tap of the connect label. It disconnects when connected,
     * scans when nothing is cached, and otherwise drops the cached device and stops scanning. If
     * Bluetooth is off, it only asks the user to turn it on.
     */
    private void connectDevice() {
        try {
            if (!isBLEEnabled()) {
                showBLEDialog();
            } else {
                Logger.debug("DEWA", "connectDevice isDeviceConnected() " + isDeviceConnected());
                Logger.debug("DEWA", "connectDevice cacheBroadData() " + cachedBroadData);
                if (isDeviceConnected())
                {
                    // Updates the label before the disconnect call, so the text changes at once.
                    // The later state callback sets it again.
                    connectText.setText(getString(R.string.state_disconnected));
                    wbyBinder.disconnect();
                } else if (cachedBroadData == null) {
                    Logger.debug("DEWA", "connectDevice isScanning()() " + isScanning());

                    // Skips the call while a scan is already running, so a repeated tap does not
                    // start a second scan.
                    if (!isScanning())
                        startScan();
                } else {
                    // Clearing the cache makes the next tap take the scanning branch again.
                    cachedBroadData = null;
                    endScan();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes clickability and background together, so the button's look always matches whether a
     * tap does anything.
     */
    private void setUploadEnabled(boolean hasData) {
        if (hasData) {
            uploadButton.setClickable(true);
            uploadButton.setBackground(ContextCompat.getDrawable(context, R.drawable.button_backgraound));
        } else {
            uploadButton.setBackground(ContextCompat.getDrawable(context, R.drawable.regdisablebtn));
            uploadButton.setClickable(false);
        }
    }

    private void computeBodyFat() {
        // Estimates body composition from the weight, gender, age and height fields, passing the
        // fixed arguments 0 and 742 as written.
        BodyFatData bm15BodyFatData = ZalvotiaBleConfig.getBodyFatData(0, gender, age, weight, height, 742);
        Log.d("Alex", "bm15BodyFatData : " + new JsonSerializer().toJson(bm15BodyFatData));

        // Derives the extra figures from the body fat rate, muscle rate and protein percentage of
        // the first result.
        MoreFatData moreFatData = ZalvotiaBleConfig.getMoreFatData(gender, height, weight, bm15BodyFatData.getBfr(), bm15BodyFatData.getRom(), bm15BodyFatData.getPp());
        Log.d("Alex", "bmmoreBodyFatData : " + new JsonSerializer().toJson(moreFatData));

        // Converts through a JSON string, so fields carry over by their serialized names from the
        // algorithm type to the library's entity type.
        JsonSerializer jsonSerializer = new JsonSerializer();

        // Convert the algorithm result into the library's entity type
        zalvotia.net.cn.iweightlibrary.entity.BodyFatData bodyFatData = jsonSerializer.fromJson(jsonSerializer.toJson(bm15BodyFatData), zalvotia.net.cn.iweightlibrary.entity.BodyFatData.class);

        // The body rows clear the list before the extra rows are appended, so these two calls must
        // keep this order.
        fillBodyFatItems(bodyFatData);
        fillMoreFatItems(moreFatData);

        dataAdapter.setItems(dataItems);

        // Pairs both results for uploadData, replacing any earlier reading.
        this.bodyFatData = new WeightMachineBodyFatData(bodyFatData, moreFatData);
    }

    /**
     * Handles the upload response in three ways. An inactive status shows a blocking message, a
     * failed response shows a toast, and only a success returns RESULT_OK and closes the screen.
     */
    private void onUploadResponse(VialDataResponse response) {
        AppUtils.dismissProgressDialog(context, progressDialog);
        // The status check comes first, so a successful response still leaves the screen open when
        // the status is not active.
        if (!AppUtils.isPhleboStatusActive(response.getPhleboStatus())) {
            DialogUtils.showMessageDialog(context, response.getMessage());
        } else if (!response.isSuccess()) {
            ToastUtils.showToast(context, response.getMessage(), Toast.LENGTH_SHORT);
        } else {
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        }
    }

    /**
     * Hides the progress dialog and shows a message built from the network error, leaving the data
     * in place so the user can tap upload again.
     */
    private void onUploadError(VolleyError error) {
        AppUtils.dismissProgressDialog(context, progressDialog);
        ToastUtils.showToast(context, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Rebuilds the list with ten rows in a fixed order, each with a label and an icon. A value is
     * set only when the data is present and the field is non-zero, so null or zero leaves a row
     * without a value. It also refreshes the BMI and body-fat header texts; for example, a body
     * fat rate of 22.5 gives the row "22.5%" and the header "22.5%".
     */
    private void fillBodyFatItems(zalvotia.net.cn.iweightlibrary.entity.BodyFatData bodyFatData) {
        dataItems.clear();
        WeightMachineDataItem weightMachineDataItem = new WeightMachineDataItem();
        weightMachineDataItem.setId(R.drawable.weight10);
        weightMachineDataItem.setName("Body mass index");
        if (bodyFatData != null && bodyFatData.getBmi() != 0) {
            weightMachineDataItem.setValue(String.valueOf(bodyFatData.getBmi()));
            bmiText.setText(String.valueOf(bodyFatData.getBmi()));
        }
        dataItems.add(weightMachineDataItem);

        weightMachineDataItem = new WeightMachineDataItem();
        weightMachineDataItem.setId(R.drawable.weight06);
        weightMachineDataItem.setName("Bone Mass");
        if (bodyFatData != null && bodyFatData.getBm() != 0) {
            weightMachineDataItem.setValue(bodyFatData.getBm() + "KG");
        }
        dataItems.add(weightMachineDataItem);

        weightMachineDataItem = new WeightMachineDataItem();
        weightMachineDataItem.setId(R.drawable.weight15);
        weightMachineDataItem.setName("Body fat rate");

        if (bodyFatData != null && bodyFatData.getBfr() != 0) {
            weightMachineDataItem.setValue(bodyFatData.getBfr() + "%");
            // The doubled percent sign prints a literal "%" after the value.
            bfrText.setText(String.format("%s%%", bodyFatData.getBfr()));
        }
        dataItems.add(weightMachineDataItem);

        weightMachineDataItem = new WeightMachineDataItem();
        weightMachineDataItem.setName("Basal metabolic rate");
        weightMachineDataItem.setId(R.drawable.weight14);
        if (bodyFatData != null && bodyFatData.getBmr() != 0) {
            weightMachineDataItem.setValue(bodyFatData.getBmr() + "kcal");
        }
        dataItems.add(weightMachineDataItem);

        weightMachineDataItem = new WeightMachineDataItem();
        weightMachineDataItem.setName("Physical body age");
        weightMachineDataItem.setId(R.drawable.weight05);
        if (bodyFatData != null && bodyFatData.getBodyAge() != 0) {
            weightMachineDataItem.setValue(String.valueOf(bodyFatData.getBodyAge()));
        }
        dataItems.add(weightMachineDataItem);

        weightMachineDataItem = new WeightMachineDataItem();
        weightMachineDataItem.setName("Protein percentage");
        weightMachineDataItem.setId(R.drawable.weight_16);
        if (bodyFatData != null && bodyFatData.getPp() != 0) {
            weightMachineDataItem.setValue(bodyFatData.getPp() + "%");
        }
        dataItems.add(weightMachineDataItem);

        weightMachineDataItem = new WeightMachineDataItem();
        weightMachineDataItem.setId(R.drawable.weight13);
        weightMachineDataItem.setName("Subcutaneous fat");
        if (bodyFatData != null && bodyFatData.getSfr() != 0) {
            weightMachineDataItem.setValue(bodyFatData.getSfr() + "%");
        }
        dataItems.add(weightMachineDataItem);

        weightMachineDataItem = new WeightMachineDataItem();
        weightMachineDataItem.setId(R.drawable.weight11);
        weightMachineDataItem.setName("Visceral fat index");
        if (bodyFatData != null && bodyFatData.getUvi() != 0) {
            weightMachineDataItem.setValue(String.valueOf(bodyFatData.getUvi()));
        }
        dataItems.add(weightMachineDataItem);

        weightMachineDataItem = new WeightMachineDataItem();
        weightMachineDataItem.setId(R.drawable.weight05);
        weightMachineDataItem.setName("Rate of muscle");
        if (bodyFatData != null && bodyFatData.getRom() != 0) {
            weightMachineDataItem.setValue(String.valueOf(bodyFatData.getRom()));
        }
        dataItems.add(weightMachineDataItem);

        weightMachineDataItem = new WeightMachineDataItem();
        weightMachineDataItem.setId(R.drawable.weight04);
        weightMachineDataItem.setName("Water content");
        if (bodyFatData != null && bodyFatData.getVwc() != 0) {
            weightMachineDataItem.setValue(bodyFatData.getVwc() + "%");
        }
        dataItems.add(weightMachineDataItem);

        // Pushes the list only in the empty case used by onCreate. With data, callers push it
        // themselves after fillMoreFatItems has appended its rows.
        if (bodyFatData == null)
            dataAdapter.setItems(dataItems);
    }

    /**
     * Appends six weight rows in kilograms without clearing the list, using the same non-zero rule
     * as fillBodyFatItems. It then sets the status label from the fat level. A null level or one
     * not listed in the switch leaves the previous label text.
     */
    private void fillMoreFatItems(MoreFatData bmmoreBodyFatData) {
        WeightMachineDataItem weightMachineDataItem = new WeightMachineDataItem();
        weightMachineDataItem.setName("Weight Control");
        weightMachineDataItem.setId(R.drawable.weight14);
        if (bmmoreBodyFatData != null && bmmoreBodyFatData.getControlWeight() != 0) {
            weightMachineDataItem.setValue(bmmoreBodyFatData.getControlWeight() + "kg");
        }
        dataItems.add(weightMachineDataItem);

        weightMachineDataItem = new WeightMachineDataItem();
        weightMachineDataItem.setName("Standard Control");
        weightMachineDataItem.setId(R.drawable.weight_19);
        if (bmmoreBodyFatData != null && bmmoreBodyFatData.getStandardWeight() != 0) {
            weightMachineDataItem.setValue(bmmoreBodyFatData.getStandardWeight() + "kg");
        }
        dataItems.add(weightMachineDataItem);


        weightMachineDataItem = new WeightMachineDataItem();
        weightMachineDataItem.setName("Fat mass");
        weightMachineDataItem.setId(R.drawable.weight15);
        if (bmmoreBodyFatData != null && bmmoreBodyFatData.getFat() != 0) {
            weightMachineDataItem.setValue(bmmoreBodyFatData.getFat() + "kg");
        }
        dataItems.add(weightMachineDataItem);


        weightMachineDataItem = new WeightMachineDataItem();
        weightMachineDataItem.setName("Fat-free weight");
        weightMachineDataItem.setId(R.drawable.weight_18);
        if (bmmoreBodyFatData != null && bmmoreBodyFatData.getRemoveFatWeight() != 0) {
            weightMachineDataItem.setValue(bmmoreBodyFatData.getRemoveFatWeight() + "kg");
        }
        dataItems.add(weightMachineDataItem);


        weightMachineDataItem = new WeightMachineDataItem();
        weightMachineDataItem.setName("Muscle mass");
        weightMachineDataItem.setId(R.drawable.weight_17);
        if (bmmoreBodyFatData != null && bmmoreBodyFatData.getMuscleMass() != 0) {
            weightMachineDataItem.setValue(bmmoreBodyFatData.getMuscleMass() + "kg");
        }
        dataItems.add(weightMachineDataItem);


        weightMachineDataItem = new WeightMachineDataItem();
        weightMachineDataItem.setName("Protein amount");
        weightMachineDataItem.setId(R.drawable.weight_16);
        if (bmmoreBodyFatData != null && bmmoreBodyFatData.getProtein() != 0) {
            weightMachineDataItem.setValue(bmmoreBodyFatData.getProtein() + "kg");
        }
        dataItems.add(weightMachineDataItem);


        if (bmmoreBodyFatData != null && bmmoreBodyFatData.getFatLevel() != null) {
            switch (bmmoreBodyFatData.getFatLevel()) {

                case FAT:
                    scoreStatusText.setText("Overweight");
                    break;
                case THIN:
                    scoreStatusText.setText("Thin");
                    break;
                case NORMAL:
                    scoreStatusText.setText("Standard");
                    break;
                case UNDER:
                    scoreStatusText.setText("Underweight");
                    break;
            }

        }
    }

    /**
     * The dialog cannot be cancelled by tapping outside it or pressing back, so only the OK button
     * closes it.
     */
    private void showWhyDetailsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("These details are required for determining your health risks and recommendations!")
                .setCancelable(false)
                .setPositiveButton("OK",
                        (dialog, id) -> dialog.dismiss());

        // Create an alert dialog box
        AlertDialog alert = builder.create();

        // Show the alert dialog box
        alert.show();

    }

    /**
     * Shows connection or device info in the connect label and logs it. The flag controls only the
     * call to showSnackBar.
     */
    private void showStatus(String info, boolean showSnackBar) {

        if (showSnackBar) {
            showSnackBar(info);
        }
        ParseData.getCurrentTime();
        connectText.setText(info);
        Logger.debug("DEWA", "onStateChanged showSnackBar showInfo " + info);
    }

    private void showSnackBar(String info) {
    }

    /**
     * Fills the stored result with booking, user, device and measurement fields, then posts it.
     * The progress dialog stays up until onUploadResponse or onUploadError hides it.
     */
    private void uploadData() {
        if (bodyFatData == null) {
            ToastUtils.showToast(context, "No data to upload", Toast.LENGTH_LONG);
        } else {
            AppUtils.showProgressDialog(context, progressDialog);

            // Reads the phlebo id from the logged-in user in the session manager.
            bodyFatData.setPhleboId(PhleboApplication.getSessionManager().getUser().getUserId());
            bodyFatData.setBookingId(bookingId);
            // A non-empty booking id takes precedence. When it is empty, the service booking id is
            // sent, matching onCreate, which reads that id and the customer id from other extras
            // in that case.
            if (!TextUtils.isEmpty(bookingId))
                bodyFatData.setBookingId(bookingId);
            else
                bodyFatData.setServiceBookingId(serviceBookingId);

            bodyFatData.setCustomerId(customerId);
            bodyFatData.setUserId(userId);
            bodyFatData.setSource("phlebo_app");
            bodyFatData.setWeight(weight);
            bodyFatData.setDevice_address(deviceAddress);
            bodyFatData.setWeightMachineStatus("1");
            // Copies library values into the string fields the server expects; a visceral index of
            // 9, for example, is sent as "9".
            bodyFatData.setVisceral_fat(String.valueOf(bodyFatData.getUvi()));

            bodyFatData.setBone_mass(String.valueOf(bodyFatData.getBm()));
            bodyFatData.setWater(String.valueOf(bodyFatData.getVwc()));
            bodyFatData.setMuscle_index(String.valueOf(bodyFatData.getMuscleMass()));

            bodyFatData.setDevice_type(deviceType);
            bodyFatData.setHeight(height);
            Log.d("Sam", "weightMachineBodyFatData datat sends  : " + new JsonSerializer().toJson(bodyFatData));
            // Serializes the object before device_info is assigned, so that field holds a JSON
            // snapshot of all the fields set above.
            bodyFatData.setDevice_info(new JsonSerializer().toJson(bodyFatData));

            RequestClass requestClass = new RequestClass();
            requestClass.setData(bodyFatData);
            // Posts to the base URL plus the vital-info path. Volley calls onUploadResponse or
            // onUploadError on completion.
            ApiRequest uploadVitalRequest = new ApiRequest<VialDataResponse>(context, Request.Method.POST, PhleboApplication.getUrlProvider().getBaseUrl() + "Service_api/storeCustomerVitalInfo", VialDataResponse.class, requestClass,
                    this::onUploadResponse, this::onUploadError);
            PhleboApplication.getRequestManager().addToRequestQueue(uploadVitalRequest);
        }
    }

    /**
     * Connects straight to the address in the device's advertisement, without going through
     * onDeviceFound.
     */
    @Override
    protected void getZalvotiaDevice(BroadData broadData) {
        Logger.debug("Sam", "broadData " + new JsonSerializer().toJson(broadData));
        startConnect(broadData.getAddress());
    }

    /**
     * Keeps the binder so connectDevice and onDestroy can disconnect, and so onResume knows not to
     * bind again.
     */
    @Override
    protected void onServiceBinded(WBYService.WBYBinder binder) {
        Logger.debug("DEWA", "onServiceBinded() wbyBinder " + new JsonSerializer().toJson(binder));
        wbyBinder = binder;
    }

    @Override
    protected void onServiceUnbinded() {
        wbyBinder = null;
        Logger.debug("DEWA", "onServiceUnbinded()");
    }

    // BleProfileService methods ---------------------------------------------------------------------------------------------------------------------------------
    @Override
    protected void onGetWeightData(WeightData d) {
        // Runs for each reading from the scale. It shows the weight, restarts the upload lockout
        // and schedules computeBodyFat. For device type 15, a command other than 3 sets
        // awaitingFatData, and the next command 3 with a positive adc clears it and computes
        // results that are only logged.
        Logger.debug("DEWA", "onGetWeightData() " +
                new JsonSerializer().toJson(d));
        weightData = d;

        countDownTimer.start();
        // Divides the raw value by 10 for display, so a raw 655 shows as "65.5Kg".
        resultText.setText(String.format("%sKg", d.getWeight() / 10D));

        weight = weightData.getWeight() / 10D;
        Log.d("DEWA", "weightData.getWeight() : " + d.getWeight());
        Log.d("DEWA", "weightData.getDeviceType() : " + d.getDeviceType());
        // Posting through a Handler on the current looper runs the computation after this callback
        // returns, once the weight field has been updated.
        new Handler().post(() -> computeBodyFat());

        if (d.getDeviceType() == 15) {
            if (d.getCmdType() != 3) {
                awaitingFatData = true;
                showStatus(d.toString(), false);
            }
            if (d.getCmdType() == 3 && d.getAdc() > 0 && awaitingFatData) {

                awaitingFatData = false;

                zalvotia.net.cn.iweightlibrary.entity.BodyFatData bm15BodyFatData = ZalvotiaBleConfig.getBM15BodyFatData(d, gender, age, height);
                Log.d("DEWA", "bm15BodyFatData : " + bm15BodyFatData);
                Log.d("DEWA", "bm15BodyFatData : " + new JsonSerializer().toJson(bm15BodyFatData));

                BodyFatData bfr = ZalvotiaBleConfig.getBodyFatData(0, gender, age, weight, height, 0);
                Log.d("DEWA", "bm15BodyFatData : " + new JsonSerializer().toJson(bfr));
            }
        }
    }

    /**
     * Set by a type-15 reading whose command is not 3, and cleared when a later command-3 reading
     * with a positive adc is handled.
     */
    private boolean awaitingFatData;

    @Override
    protected void onGetFatData(boolean hasFatData, zalvotia.net.cn.iweightlibrary.entity.BodyFatData bodyFatData) {
        Logger.debug("DEWA", "original new Gson().toJson(bodyFatData) : " + new JsonSerializer().toJson(bodyFatData));

        fillBodyFatItems(bodyFatData);
        MoreFatData bmmoreBodyFatData = ZalvotiaBleConfig.getMoreFatData(gender, height, weight, bodyFatData.getBfr(), bodyFatData.getRom(), bodyFatData.getPp());
        fillMoreFatItems(bmmoreBodyFatData);

        dataAdapter.setItems(dataItems);

        this.bodyFatData = new WeightMachineBodyFatData(bodyFatData, bmmoreBodyFatData);
        countDownTimer.cancel();
        setUploadEnabled(true);
    }

    @Override
    protected void onGetDecimalInfo(DecimalInfo d) {
        Logger.debug("DEWA", "onGetDecimalInfo() decimalInfo: " + new JsonSerializer().toJson(d));
    }

    @Override
    protected void onGetAlgorithmInfo(AlgorithmInfo a) {
        Logger.debug("DEWA", "onGetAlgorithmInfo() algorithmInfo: " + new JsonSerializer().toJson(a));
    }

    /**
     * Maps the service's numeric states to label texts, with each case tied to its string
     * resource. Only the connected state records the device address later sent with the upload.
     * Codes not listed are ignored after the superclass has handled them.
     */
    @Override
    public void onStateChanged(String deviceMac, int state) {
        super.onStateChanged(deviceMac, state);

        // State codes reported by the BLE profile service
        switch (state) {
            case 1:
                deviceAddress = deviceMac;
                showStatus(getString(R.string.state_connected, deviceMac), true);
                break;
            case 0:
                showStatus(getString(R.string.state_disconnected), true);
                break;
            case 4:
                showStatus(getString(R.string.state_connecting), true);
                break;
            case 2:
                showStatus(getString(R.string.state_service_discovered), true);
                break;
            case 3:
                showStatus(getString(R.string.state_indication_success), true);
                break;
            case 5:
                showStatus(getString(R.string.state_time_out), true);
                break;
        }
    }

    @Override
    protected void onError(String message, int errorCode) {
        // Only logs the cached device, so errors leave the screen's state unchanged.
        Logger.debug("DEWA", "onError() " + cachedBroadData);
    }

    // Action listener ------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onStartScanRequested() {
        // Starts the scan and then marks the scanner as scanning, so its state follows the real
        // scan.
        startScan();
        Logger.debug("DEWA", "startScan()");
        bleScanner.setScanning(true);
    }

    @Override
    public void stop() {
        // Stops the scan and clears the scanner's scanning flag to match.
        Logger.debug("DEWA", "stopScan()");
        stopScan();
        bleScanner.setScanning(false);
    }

    @Override
    public void onDeviceFound(BroadData device) {
        // Devices of the listed types are cached and scanning is started again, with a "bound"
        // status shown. Any other type is connected to directly by its address.
        if (device.getDeviceType() == 0 || device.getDeviceType() ==1 || device.getDeviceType() == 9 || device.getDeviceType() == 15) {
            this.cachedBroadData = device;

            showStatus(getString(R.string.state_bound, device.getAddress()), true);

            beginScan();

            Logger.debug("DEWA", "connect(BroadData device) { ");
        } else {
            Logger.debug("DEWA", "connect(BroadData device) device.getAddress()" + device.getAddress());
            startConnect(device.getAddress());

        }
    }

    @Override
    public void onClick(View view) {
        // Handles only the continue button and the details link. The upload button on this screen
        // uses its own wrapped listener set in onCreate.
        switch (view.getId()) {
            case R.id.button_continue:
                uploadData();
                break;

            case R.id.tv_why_details:
                showWhyDetailsDialog();
                break;
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        Logger.debug("DEWA", "onPointerCaptureChanged() " + hasCapture);
    }

    private void endScan() {
        stopScan();
    }

    private void beginScan() {
        startScan();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        // Binds to the service only when no binder is held, so returning to the screen does not
        // bind twice.
        super.onResume();

        if (wbyBinder == null)
            bindService(null);
    }

    @Override
    protected void onStop() {
        // Stops scanning whenever the screen leaves the foreground.
        super.onStop();

        stopScan();

    }

    /**
     * Reads the measurement inputs before building the views. The age, gender and height extras
     * must be present, and age and height must be numeric; otherwise parsing throws and the screen
     * cannot open.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.weight_machine_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar_new);

        intent = getIntent();
        age = Integer.parseInt(intent.getStringExtra("age"));
        gender = intent.getStringExtra("gender").equalsIgnoreCase("m") ? 1 : 2;
        // Rounds height to the nearest whole number, so "170.6" becomes 171.
        height = (int) Math.round(Double.parseDouble(intent.getStringExtra("height")));
        deviceType = intent.getStringExtra("device_type");
        userId = intent.getStringExtra("user_id");
        customerId = intent.getStringExtra("customer_id");
        bookingId = intent.getStringExtra("booking_id");
        // For a service booking, the customer id comes from a different extra, overwriting the one
        // read above.
        if (TextUtils.isEmpty(bookingId)) {
            serviceBookingId = intent.getStringExtra("service_booking_id");
            customerId = intent.getStringExtra("vdoc_cust_id");
        }


        Logger.debug("Sam", "mAge : " + age + " mGender : " + gender + " mHeight : " + height);
        setSupportActionBar(toolbar);
        initNavigationAndActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressDialog = AppUtils.createProgressDialog(context, "Please wait");

        connectText = findViewById(R.id.id_connect);
        uploadButton = findViewById(R.id.id_upload_button);

        uploadButton.setOnClickListener(new ClickListenerWrapper(this::onUploadClicked));
        connectText.setOnClickListener(new ClickListenerWrapper(this::onConnectClicked));

        resultText = findViewById(R.id.id_result);
        scoreStatusText = findViewById(R.id.id_score_value_status);
        bmiText = findViewById(R.id.id_bmi_value);
        bfrText = findViewById(R.id.id_bfr_value);

        RecyclerView dataList = findViewById(R.id.id_list_of_data_found);
        dataList.setLayoutManager(new LinearLayoutManager(context));

        dataList.setHasFixedSize(true);
        dataItems = new ArrayList<>();
        dataAdapter = new WeightDataAdapter(context, dataItems);
        dataList.setAdapter(dataAdapter);
        // Fills the list with value-less placeholder rows, so all sixteen labels do not appear
        // until data arrives; this call shows the ten body rows.
        fillBodyFatItems(null);

        // Without Bluetooth LE support, a toast is shown and the screen is closed.
        if (!ensureBLESupported()) {
            MessageUtils.showToast(this, R.string.not_support_ble);
            finish();
        }

        if (!isBLEEnabled()) {
            showBLEDialog();
        }

        // Creates the scanner last, with this activity as its listener for scan requests and found
        // devices.
        bleScanner = new BleScanner(this, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home arrow is acted on, but true is returned for every item, so no item falls
        // through to default handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        // Stops scanning and disconnects any bound device, so the scale connection does not
        // outlive the screen.
        super.onDestroy();
        stopScan();
        if (wbyBinder != null) {
            wbyBinder.disconnect();
        }
    }


    /**
     * Sets up the toolbar with no default title, the back-arrow icon, the badge image and a fixed
     * "Weight Machine" label. It relies on the toolbar field set in onCreate.
     */
    protected void initNavigationAndActionBar() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        ImageView profile_imageview = (ImageView) toolbar.findViewById(R.id.id_edt_phlebo_badge);
        AppUtils.setPhleboBadge(context, profile_imageview);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.backarrow);
        ((TextView) toolbar.findViewById(R.id.txv_user_name)).setText("Weight Machine");
        toolbar.findViewById(R.id.txv_user_name).setVisibility(View.VISIBLE);
    }

    /**
     * Lets the click wrapper trigger the upload, sharing the same path as the continue button.
     */
    private void onUploadClicked(View v) {
        uploadData();
    }

    /**
     * Lets the click wrapper trigger the connect, scan or disconnect toggle.
     */
    private void onConnectClicked(View v) {
        connectDevice();
    }

    @Override
    protected void onGetSettingStatus(int status) {
        // Only logs the status, so settings results do not change the screen.
        Logger.debug("DEWA", "onGetSettingStatus() " + status);
    }

    @Override
    protected void onGetResult(int currentCmdType, String result) {
        // Only logs the command type and result, with no effect on the screen.
        Logger.debug("DEWA", "onGetResult() i: " + currentCmdType + " s : " + result);
    }


}
