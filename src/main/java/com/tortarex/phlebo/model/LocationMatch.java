package com.tortarex.phlebo.model;

import android.location.Location;

/**
 * A geocoded place: its coordinates and, when known, the Location they came from.
 */
public class LocationMatch {

    private double latitude;
    private double longitude;
    private Location location;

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

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
