/*
 * A lazily created singleton that passes session reads, and one write, through to AppPreferences
 * and keeps no state of its own, so each getter returns what the preferences hold at the moment of
 * the call. getSessionDetails builds the API header map from the stored token using the
 * application context, while the other methods use the context the caller passes.
 */
package unnamed;

import android.content.Context;

import com.tortarex.phlebo.PhleboApplication;

import java.util.HashMap;

/**
 * The logged-in phlebotomist's session, read from AppPreferences.
 */
public class SessionManager {
    private static SessionManager instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    /** The headers that identify the session; read from the preferences on every call. */
    public HashMap<String, String> getSessionDetails() {
        // A new map on each call, so a caller that adds headers to it does not affect the maps
        // later callers receive.
        HashMap<String, String> details = new HashMap<>();
        details.put("X-API-TOKEN", getUserToken(PhleboApplication.Companion.getAppContext()));
        return details;
    }

    public String getUserToken(Context context) {
        return AppPreferences.getInstance().getUserToken(context);
    }

    public String getUserId(Context context) {
        return AppPreferences.getInstance().getUserId(context);
    }

    public String getPhleboId(Context context) {
        return AppPreferences.getInstance().getPhleboId(context);
    }

    public String getLatitude(Context context) {
        return AppPreferences.getInstance().getCurrentLocationLat(context);
    }

    public String getLongitude(Context context) {
        return AppPreferences.getInstance().getCurrentLocationLong(context);
    }

    public boolean isVipBooking(Context context, String bookingId) {
        return AppPreferences.getInstance().isVipBooking(context, bookingId);
    }

    public void setPantumIdFlag(Context context, String key, String appendString, boolean value) {
        AppPreferences.getInstance().setPantumIdFlag(context, key, appendString, value);
    }
}
