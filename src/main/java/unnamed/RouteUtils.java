package unnamed;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * Whether a position lies within a tolerance (metres) of a route polyline; the route map fetches a
 * new route when the phlebotomist leaves it.
 */
public final class RouteUtils {

    private static final double EARTH_RADIUS_M = 6371009;

    private RouteUtils() {
    }

    /** geodesic is accepted for the callers' signature; distances are measured on a local flat projection of each segment. */
    public static boolean isLocationOnPath(LatLng point, List<LatLng> path, boolean geodesic, double toleranceMeters) {
        if (path == null || path.isEmpty()) return false;
        if (path.size() == 1) return distance(point, path.get(0)) <= toleranceMeters;
        for (int i = 0; i + 1 < path.size(); i++) {
            if (distanceToSegment(point, path.get(i), path.get(i + 1)) <= toleranceMeters) return true;
        }
        return false;
    }

    private static double distanceToSegment(LatLng p, LatLng a, LatLng b) {
        double cosLat = Math.cos(Math.toRadians(p.latitude));
        double ax = Math.toRadians(a.longitude - p.longitude) * cosLat * EARTH_RADIUS_M;
        double ay = Math.toRadians(a.latitude - p.latitude) * EARTH_RADIUS_M;
        double bx = Math.toRadians(b.longitude - p.longitude) * cosLat * EARTH_RADIUS_M;
        double by = Math.toRadians(b.latitude - p.latitude) * EARTH_RADIUS_M;
        double dx = bx - ax, dy = by - ay;
        double len2 = dx * dx + dy * dy;
        double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, -(ax * dx + ay * dy) / len2));
        double cx = ax + t * dx, cy = ay + t * dy;
        return Math.sqrt(cx * cx + cy * cy);
    }

    private static double distance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(h));
    }
}
