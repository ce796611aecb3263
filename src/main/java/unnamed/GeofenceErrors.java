package unnamed;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.GeofenceStatusCodes;

/**
 * Written for this build (the original class is not in the sources): turns a failed geofence task's
 * exception into a readable message (GeofenceService logs it).
 */
public class GeofenceErrors {

    private GeofenceErrors() {
    }

    public static String getErrorMessage(Context context, Exception e) {
        if (e instanceof ApiException) {
            return getErrorString(((ApiException) e).getStatusCode());
        }
        return e == null ? "Unknown geofence error" : e.getMessage();
    }

    public static String getErrorString(int errorCode) {
        switch (errorCode) {
            case GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE:
                return "Geofence service is not available now";
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES:
                return "Your app has registered too many geofences";
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS:
                return "You have provided too many PendingIntents to the addGeofences() call";
            default:
                return GeofenceStatusCodes.getStatusCodeString(errorCode);
        }
    }
}
