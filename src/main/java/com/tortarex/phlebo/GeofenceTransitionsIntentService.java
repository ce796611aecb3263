package com.tortarex.phlebo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import java.util.ArrayList;
import java.util.List;

import unnamed.GeofenceErrors;
import unnamed.Logger;

/**
 * Written for this build (the original class is not in the sources): receives the geofence
 * transitions that GeofenceService registers (its PendingIntent is a broadcast, so this is a
 * receiver despite the name). Each enter or exit of a healthy place is logged with the names of the
 * places crossed.
 */
public class GeofenceTransitionsIntentService extends BroadcastReceiver {

    private static final String TAG = "GeofenceTransitions";

    @Override
    public void onReceive(Context context, Intent intent) {
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        if (event == null) {
            return;
        }
        if (event.hasError()) {
            Logger.e(TAG, GeofenceErrors.getErrorString(event.getErrorCode()));
            return;
        }
        int transition = event.getGeofenceTransition();
        if (transition == Geofence.GEOFENCE_TRANSITION_ENTER || transition == Geofence.GEOFENCE_TRANSITION_EXIT) {
            List<String> places = new ArrayList<>();
            for (Geofence geofence : event.getTriggeringGeofences()) {
                places.add(geofence.getRequestId());
            }
            Logger.debug(TAG, (transition == Geofence.GEOFENCE_TRANSITION_ENTER ? "Entered: " : "Exited: ") + places);
        }
    }
}
