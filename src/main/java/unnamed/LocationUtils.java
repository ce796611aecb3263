package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Written for this build (the original class is not in the sources): helpers of the location
 * service (notification title and text, whether location is switched on, the stored permission
 * state).
 */
public class LocationUtils {

    private static final String KEY_LOCATION_PERMISSION = "location_permission";

    public static String getNotificationTitle(Context context) {
        return "Location updated: " + AppUtils.formatNow("dd MMM yyyy hh:mm a");
    }

    /** "(lat, lon)" of the last fix, or "Unknown location" before the first one. */
    public static String getNotificationText(Location location) {
        return location == null ? "Unknown location"
                : "(" + location.getLatitude() + ", " + location.getLongitude() + ")";
    }

    /** True when the GPS or the network provider is on. */
    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static void setLocationPermission(Context context, boolean granted) {
        PreferenceStore.getInstance(context).putBoolean(KEY_LOCATION_PERMISSION, granted);
    }
}
