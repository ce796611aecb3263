package unnamed;

import com.google.android.gms.maps.model.LatLng;

/**
 * Compass heading from one point to another, in degrees clockwise from north (-180..180), used to
 * turn the vehicle marker on the route map.
 */
public final class BearingCalculator {

    private BearingCalculator() {
    }

    public static double computeBearing(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double dLng = Math.toRadians(to.longitude - from.longitude);
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        return Math.toDegrees(Math.atan2(y, x));
    }
}
