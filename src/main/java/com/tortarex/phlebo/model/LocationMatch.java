/*
 * Holds one point as two doubles. They can be filled by Gson from the latitude and longitude keys,
 * by the setters, or in one step from an Android Location.
 */
package com.tortarex.phlebo.model;

import android.location.Location;

import com.google.gson.annotations.SerializedName;

/**
 * A latitude/longitude pair, stored as the current location and compared against localities.
 */
public class LocationMatch {

    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Copies both coordinates from the given Location and keeps no reference to it. A null
     * location throws NullPointerException, and fields never set stay 0.0.
     */
    public void setLocation(Location location) {
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
    }
}
