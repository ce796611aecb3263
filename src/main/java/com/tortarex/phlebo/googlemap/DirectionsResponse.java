package com.tortarex.phlebo.googlemap;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of Map_api/callGoogleMapDirectionAPI: "status", "message" and, under "data", the
 * directions (routes) that Maps2Activity serializes back and hands to DirectionsParser.
 */
class DirectionsResponse {
    @SerializedName("status")
    private boolean success;
    private String message;
    @SerializedName("data")
    private RouteData route;

    public boolean isSuccess() {
        return success;
    }

    public RouteData getRoute() {
        return route;
    }

    public String getMessage() {
        return message;
    }
}
