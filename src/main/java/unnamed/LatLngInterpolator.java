package unnamed;

import com.google.android.gms.maps.model.LatLng;

/**
 * Straight-line position between two points for a fraction 0..1 (marker glide on the route map);
 * the longitude takes the short way across the 180° line.
 */
public class LatLngInterpolator {

    public LatLng interpolate(float fraction, LatLng a, LatLng b) {
        double lat = (b.latitude - a.latitude) * fraction + a.latitude;
        double lngDelta = b.longitude - a.longitude;
        if (Math.abs(lngDelta) > 180) {
            lngDelta -= Math.signum(lngDelta) * 360;
        }
        double lng = lngDelta * fraction + a.longitude;
        return new LatLng(lat, lng);
    }
}
