/*
 * Keeps a set of geofences registered with Google Play location services for as long as the
 * service runs. On creation it queues a POST for the healthy places and, when a successful
 * response arrives, turns each place into a circular enter/exit geofence. It registers them all in
 * one request, with a broadcast PendingIntent aimed at GeofenceTransitionsIntentService. On
 * destruction it removes every geofence tied to that same PendingIntent. Both add and remove
 * report to onComplete, which logs the outcome.
 */
package com.tortarex.phlebo.geofence;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.tortarex.phlebo.GeofenceTransitionsIntentService;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.model.HealthyPlacesResponse;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;

import java.util.ArrayList;

import unnamed.GenericRequest;
import unnamed.GeofenceErrors;
import unnamed.Logger;

public class GeofenceService extends Service implements OnCompleteListener<Void> {

    private static final String TAG = "GeofenceService";
    private GeofencingClient geofencingClient;
    private PendingIntent geofencePendingIntent;
    private ArrayList<Geofence> geofences;
    /**
     * Set back to NONE each time a geofencing add or remove task completes.
     */
    private Action pendingAction = Action.NONE;

    @SuppressLint("MissingPermission")
    private void addGeofences() {
        // Sends the whole current list as one request; the result comes back asynchronously to
        // onComplete on this service.
        geofencingClient.addGeofences(getGeofencingRequest(), getGeofencePendingIntent())
                .addOnCompleteListener(this);
    }

    private void initialize() {
        Logger.debug(TAG, "addGeofences()");
        // The list must exist before the request is queued, because the response handler appends
        // to it.
        geofences = new ArrayList<>();
        populateGeofenceList();
        geofencingClient = LocationServices.getGeofencingClient(this);
    }

    /**
     * Gets a PendingIntent to send with the request to add or remove Geofences. Location Services
     * issues the Intent inside this PendingIntent whenever a geofence transition occurs for the
     * current list of geofences.
     *
     * @return A PendingIntent for the IntentService that handles geofence transitions.
     */
    private PendingIntent getGeofencePendingIntent() {
        Logger.debug(TAG, "getGeofencePendingIntent() ");
        // Reuse the PendingIntent if we already have it.
        if (geofencePendingIntent != null) {
            return geofencePendingIntent;
        }
        // Request code 0 with this same explicit intent yields the same PendingIntent, so
        // removeGeofences can match what addGeofences registered.
        Intent intent = new Intent(this, GeofenceTransitionsIntentService.class);
        // We use FLAG_UPDATE_CURRENT so that we get the same pending intent back when
        // calling addGeofences() and removeGeofences().
        if (Build.VERSION.SDK_INT >= 31) {
            // From API 31 a mutability flag is required; it is mutable so that location services
            // can attach the transition details to the intent it delivers.
            geofencePendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_MUTABLE |
                    PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            geofencePendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        Logger.debug(TAG, "getGeofencePendingIntent() mGeofencePendingIntent" + geofencePendingIntent);
        return geofencePendingIntent;
    }

    private GeofencingRequest getGeofencingRequest() {
        Logger.debug(TAG, "getGeofencingRequest()");
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        // A device already inside a fence when it is registered gets an enter transition at once.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);
        builder.addGeofences(geofences);
        return builder.build();
    }

    private void handlePlacesResponse(HealthyPlacesResponse response) {

        // On a false status or missing data nothing is added or registered.
        if (response.isStatus() && response.getData() != null) {
            // The configured time is read as minutes and converted to milliseconds, e.g. "30"
            // gives 30 * 1000 * 60 = 1,800,000 ms. A non-numeric value throws
            // NumberFormatException.
            long expirationDuration = Long.valueOf
                    (response.getData().getHealthyPlaceConfig().getTime()) * 1000 * 60;
            for (int i = 0; i < response.getData().getHealthPlaces().size(); i++) {
                // The place name is the request id. Latitude, longitude and radius (in metres) are
                // parsed from strings, and every place shares the one configured radius.
                geofences.add(new Geofence.Builder()
                        .setRequestId(response.getData().getHealthPlaces().get(i).getName())
                        .setCircularRegion(Double.parseDouble(response.getData().getHealthPlaces().
                                get(i).getLatitude()), Double.parseDouble(response.getData().getHealthPlaces().
                                get(i).getLongitude()),
                                Float.parseFloat(response.getData().getHealthyPlaceConfig().getRadius())
                        )
                        .setExpirationDuration(expirationDuration)
                        .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER |
                                Geofence.GEOFENCE_TRANSITION_EXIT)
                        .build());
            }
            // Registers once, after every place from this response has been appended.
            addGeofences();
        }

    }

    private static void handleError(VolleyError error) {
        Logger.e(TAG, "handleError : " + error);
    }

    @SuppressLint("MissingPermission")
    private void populateGeofenceList() {

        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();

        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);

        // POSTs an empty general request wrapped in RequestClass. Success goes to
        // handlePlacesResponse and failure is only logged.
        GenericRequest request = new GenericRequest<HealthyPlacesResponse>(null, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Map_api/getAllHealthyPlaces", HealthyPlacesResponse.class, requestClass,
                this::handlePlacesResponse,
                GeofenceService::handleError);

        PhleboApplication.getVolleyQueue().addToRequestQueue(request);

        Logger.debug(TAG, "populateGeofenceList()");

    }

    private void removeGeofences() {
        Logger.debug(TAG, "removeGeofences()");
        // Removes by PendingIntent rather than by request id, so every fence added through this
        // service's intent is dropped.
        geofencingClient.removeGeofences(getGeofencePendingIntent())
                .addOnCompleteListener(this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Logger.debug(TAG, "onBind()");
        // Binding is not supported; the service is used only in started form.
        return null;
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        Logger.debug(TAG, "onComplete()");

        pendingAction = Action.NONE;

        if (task.isSuccessful()) {
            Logger.debug(TAG, " onComplete task.isSuccessful() : " + task.isSuccessful());
        } else {
            // Turns the task's exception into a readable message for the log; a failure is not
            // retried.
            final String errorMessage = GeofenceErrors.getErrorMessage(this, task.getException());
            Logger.e(TAG, "onComplete : " + errorMessage);
        }
    }

    @Override
    public void onCreate() {
        Logger.debug(TAG, "onCreate()");
        // Sets up the list, starts the fetch and creates the client, so the client exists by the
        // time onDestroy removes geofences.
        initialize();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Logger.debug(TAG, "onDestroy()");
        // Unregisters the fences so that transitions stop once the service ends.
        removeGeofences();
        super.onDestroy();
    }

    @SuppressLint("MissingPermission")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug(TAG, "onStartCommand()");
        // Keeps the default Service restart behaviour; the geofences are set up in onCreate, not
        // per start command.
        return super.onStartCommand(intent, flags, startId);
    }

    private enum Action {
        ADD, REMOVE, NONE
    }
}
