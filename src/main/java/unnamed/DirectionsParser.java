/*
 * Turns a directions JSON object into one list of points per route. parse walks the routes, then
 * each route's legs, then each leg's steps. It decodes each step's encoded polyline with
 * decodePolyline and appends every point to the route's single flat list, as a map of decimal
 * strings under "lat" and "lng". A missing key makes the getJSONArray, getJSONObject or getString
 * calls throw JSONException.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads directions in the Google Directions shape: one path per route, made of the decoded
 * points of every step's "polyline.points" of every leg, each point a map with "lat" and "lng".
 */
public class DirectionsParser {

    public List<List<HashMap<String, String>>> parse(JSONObject directions) throws JSONException {
        List<List<HashMap<String, String>>> paths = new ArrayList<>();
        JSONArray routes = directions.getJSONArray("routes");
        for (int i = 0; i < routes.length(); i++) {
            List<HashMap<String, String>> path = new ArrayList<>();
            JSONArray legs = routes.getJSONObject(i).getJSONArray("legs");
            for (int j = 0; j < legs.length(); j++) {
                JSONArray steps = legs.getJSONObject(j).getJSONArray("steps");
                for (int k = 0; k < steps.length(); k++) {
                    String encoded = steps.getJSONObject(k).getJSONObject("polyline").getString("points");
                    for (double[] point : decodePolyline(encoded)) {
                        HashMap<String, String> hm = new HashMap<>();
                        hm.put("lat", Double.toString(point[0]));
                        hm.put("lng", Double.toString(point[1]));
                        path.add(hm);
                    }
                }
            }
            paths.add(path);
        }
        return paths;
    }

    /** The encoded polyline format: zig-zag, 5-bit chunks offset by 63, coordinates times 1e5 as deltas. */
    private static List<double[]> decodePolyline(String encoded) {
        List<double[]> points = new ArrayList<>();
        // lat and lng carry over between points because each encoded pair is a difference from the
        // previous point.
        int index = 0;
        int lat = 0;
        int lng = 0;
        while (index < encoded.length()) {
            int[] value = new int[2];
            for (int c = 0; c < 2; c++) {
                int shift = 0;
                int result = 0;
                int b;
                do {
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                // The lowest bit marks the sign: result 4 gives 2, and result 3 gives ~1 = -2.
                value[c] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            lat += value[0];
            lng += value[1];
            // For example, an accumulated lat of 3850000 becomes 38.5 degrees.
            points.add(new double[]{lat / 1E5, lng / 1E5});
        }
        return points;
    }
}
