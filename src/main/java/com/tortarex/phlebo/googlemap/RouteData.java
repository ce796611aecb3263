package com.tortarex.phlebo.googlemap;

import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

/**
 * The directions in the Google Directions shape (routes → legs → steps → polyline.points), kept
 * as JSON since DirectionsParser reads them as such.
 */
class RouteData {
    @SerializedName("routes")
    private JsonArray routes;
}
