/*
 * Listens for broadcasts from an external sensor app and routes each one by its action. The
 * running-status action stores the boolean in preferences and reports it to the listener. The
 * error and permission-check actions post their text to the backend error-log endpoint through the
 * shared Volley queue. The sensor-data action parses the reading, adds the stored location and the
 * user id, and writes it as a JSON file under AppConstants.documentPath. intentFilter() builds the
 * filter with all seven actions for registering this receiver.
 */
package com.tortarex.phlebo.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.TagBoxDataReceived;
import com.tortarex.phlebo.model.TagboxSensorData;
import com.tortarex.phlebo.model.UploadDocumentApiResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import unnamed.AppConstants;
import unnamed.AppPreferences;
import unnamed.GenericRequest;
import unnamed.JsonSerializer;
import unnamed.Logger;
import unnamed.PreferenceHelper;

public class TagboxBroadcastReceiver extends BroadcastReceiver {

    /**
     * These action strings must match what the sender broadcasts; any other action falls to the
     * default branch and only logs.
     */
    private static final String INTENT_RECEIVED_SS = "com.tagbox.intent.received_ss";
    private static final String INTENT_RECEIVED_FETCH_DATA = "com.tagbox.intent.received_fd";
    private static final String INTENT_TAGSYNC_ERROR = "com.tagbox.intent.tagsync_error";
    private static final String INTENT_LOCATION_DATA = "com.tagbox.intent.location_data";
    private static final String INTENT_PERMISSION_CHECK = "com.tagbox.intent.permission_check";
    private static final String INTENT_SENSOR_DATA = "com.tagbox.intent.sensor_data";
    private static final String INTENT_TAGSYNC_RUNNING_STATUS = "com.tagbox.intent.tagsync.running";

    /**
     * Dereferenced without a check on the running-status action, so it must be non-null for that
     * broadcast.
     */
    private final TagboxListener listener;

    /**
     * Set by an error or permission-check broadcast; each broadcast starts with it cleared, so
     * only those two post their msg.
     */
    private boolean shouldSend;

    public TagboxBroadcastReceiver(TagboxListener listener) {


        this.listener = listener;
    }

    /** The sensor app's actions this receiver handles. */
    public static IntentFilter intentFilter() {
        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{INTENT_RECEIVED_SS, INTENT_RECEIVED_FETCH_DATA, INTENT_TAGSYNC_ERROR,
                INTENT_LOCATION_DATA, INTENT_PERMISSION_CHECK, INTENT_SENSOR_DATA, INTENT_TAGSYNC_RUNNING_STATUS}) {
            filter.addAction(action);
        }
        return filter;
    }

    /**
     * Wraps the text as a key/value pair and POSTs it to the base URL plus the log path; both
     * callbacks are empty, so the outcome is not acted on.
     */
    private void postAppError(Context activity, String data) {
        PhleboGeneralRequest request = new PhleboGeneralRequest();
        request.setKey("TagBox");
        request.setValue(data);
        RequestClass requestClass = new RequestClass();
        requestClass.setData(request);

        GenericRequest<UploadDocumentApiResponse> jsonRequest = new GenericRequest<UploadDocumentApiResponse>(null, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Common_api/logAppErrorsByKey", UploadDocumentApiResponse.class, requestClass,
                response -> onUploadSuccess(response),
                error -> onUploadError(error));
        PhleboApplication.getVolleyQueue().add(jsonRequest);
    }

    private static void onUploadSuccess(UploadDocumentApiResponse response) {
    }

    private static void onUploadError(VolleyError error) {
    }

    private void saveSensorData(Context context, String data) {
        // Parses the raw extra into the received model and then copies its fields into a
        // one-element upload list.
        TagBoxDataReceived tagBoxDataReceived = new JsonSerializer().fromJson(data, TagBoxDataReceived.class);
        Log.d("Jordan", "new Gson().toJson(tagBoxDataReceived)" + new JsonSerializer().toJson(tagBoxDataReceived));
        TagboxSensorData tagboxSensorData = new TagboxSensorData();
        TagboxSensorData.Data d = new TagboxSensorData.Data();

        // If the temperature or the stored coordinates fail to parse, those fields keep their
        // defaults, the failure is logged and the record is still saved.
        try {
            // A value of "36.6" is stored as 36.6; a non-numeric value or a null model ends in the
            // catch and leaves the default.
            d.setTemperature(Double.parseDouble(tagBoxDataReceived.getTemperature()));
        } catch (Exception exception) {
            Log.e("Tagbox", "Temperature parse failed: " + exception);
        }
        try {
            // If the latitude parses but the longitude fails, the latitude stays set and the
            // longitude keeps its default.
            d.setLatitude(Double.parseDouble(AppPreferences.getInstance().getCurrentLocationLat(PhleboApplication.Companion.getAppContext())));
            d.setLongitude(Double.parseDouble(AppPreferences.getInstance().getCurrentLocationLong(PhleboApplication.Companion.getAppContext())));
        } catch (Exception exception) {
            Log.e("Tagbox", "Location parse failed: " + exception);
        }
        d.setDevice_id(tagBoxDataReceived.getSensorId());
        d.setReading_at(tagBoxDataReceived.getUtcTimestamp());
        d.setPhlebo_id(PhleboApplication.getUserData().getUser().getUserId());
        ArrayList<TagboxSensorData.Data> list = new ArrayList<>();
        list.add(d);
        tagboxSensorData.setData(list);
        Log.d("Jordan", "new Gson().toJson(tagboxSensorData)" + new JsonSerializer().toJson(tagboxSensorData));
        try {
            // The name joins the current millis, "phlebo", the user id and ".json"; for example,
            // time 5000 and user 42 give 5000phlebo42.json.
            File file = new File(
                    AppConstants.documentPath, System.currentTimeMillis()+"phlebo"+ PhleboApplication.getUserData().getUser().getUserId()+".json");
            Logger.debug("Tagbox", "createJsonFile : " + file.getAbsolutePath());
            FileOutputStream outputStream = new FileOutputStream(file);
            try {
                // Uses the platform default charset; the finally block closes the stream even
                // after a failed write, and failures to open or close go to the outer catch.
                outputStream.write(new JsonSerializer().toJson(tagboxSensorData).getBytes());
                Logger.debug("Tagbox", "file write ");
            } catch (IOException e) {
                Log.e("Exception", "File write failed: " + e.toString());
            } finally {
                outputStream.close();
            }
        } catch (Exception e) {
            Log.d("KEY_ERROR", "UNABLE TO DOWNLOAD FILE");
            e.printStackTrace();
        }
        System.out.println("JSON file created: ");

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("Tagbox", "TagboxBroadcastReceiver intent.getAction() : " + intent.getAction());
        String msg = "";
        // Reset on every broadcast so a flag from an earlier error cannot cause a post here.
        shouldSend = false;
        String action = intent.getAction();
        switch (action) {
            default:
                break;
            case INTENT_TAGSYNC_RUNNING_STATUS:
                // A missing extra counts as not running.
                final boolean isTagboxServiceRun = intent.getBooleanExtra("status", false);
                Logger.debug("TagBox", "INTENT_TAGSYNC_RUNNING_STATUS : " + isTagboxServiceRun);
                PreferenceHelper.setTagBoxRunning(context, isTagboxServiceRun);
                listener.onTagsyncStatus(String.valueOf(isTagboxServiceRun));
                break;

            case INTENT_TAGSYNC_ERROR:
                msg = intent.getStringExtra("error_data");
                shouldSend = true;
                break;
            // The location, start-scan and fetch-data actions only set msg for the log line below.
            case INTENT_LOCATION_DATA:
                msg = intent.getStringExtra("location_data");
                break;
            case INTENT_PERMISSION_CHECK:
                msg = intent.getStringExtra("permission_check");
                shouldSend = true;
                break;
            case INTENT_RECEIVED_SS:
                msg = "INTENT_RECEIVED_START_SCAN";
                break;
            case INTENT_RECEIVED_FETCH_DATA:
                msg = "INTENT_RECEIVED_FETCH_DATA";
                break;
            case INTENT_SENSOR_DATA:
                // The raw JSON is saved and also becomes msg; it is not posted.
                msg = intent.getStringExtra("sensor_data");
                saveSensorData(context, msg);
                break;
        }

        // True only after the error or permission-check branch.
        if (shouldSend) {
            postAppError(context, msg);
        }
        Log.d("Jordan", "TagboxBroadcastReceiver msg" + msg);
    }

    public interface TagboxListener {
        void onTagsyncStatus(String status);
    }
}
