package unnamed;

import android.content.Context;
import android.location.Location;

/**
 * Written for this build (the original class is not in the sources): title and text of the location
 * services' notification (the same text LocationUtils builds).
 */
public class NotificationTextUtils {

    public static String getTitle(Context context) {
        return LocationUtils.getNotificationTitle(context);
    }

    public static String getContentText(Location location) {
        return LocationUtils.getNotificationText(location);
    }
}
