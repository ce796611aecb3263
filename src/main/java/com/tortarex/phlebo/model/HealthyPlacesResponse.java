/*
 * Maps a reply with a status flag and a data block that holds a list of places and a config
 * object. HealthyPlacesData ties the two together: "places" becomes a list of HealthPlaces, each
 * with an id, a name and string coordinates, and "config" becomes a HealthyPlaceConfig with radius
 * and time values, also as strings. Nothing is computed here; callers parse the strings they need.
 */
package com.tortarex.phlebo.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class HealthyPlacesResponse {

    /**
     * No annotations at this level, so Gson uses the field names "status" and "data" as keys; a
     * missing status reads as false.
     */
    private boolean status;
    private HealthyPlacesData data;

    public HealthyPlacesData getData() {
        return data;
    }

    public boolean isStatus() {
        return status;
    }

    public void setData(HealthyPlacesData data) {
        this.data = data;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public class HealthyPlacesData {
        @SerializedName(value = "places")
        private List<HealthPlaces> healthPlaces;
        @SerializedName(value = "config")
        private HealthyPlaceConfig healthyPlaceConfig;

        public List<HealthPlaces> getHealthPlaces() {
            return healthPlaces;
        }

        public HealthyPlaceConfig getHealthyPlaceConfig() {
            return healthyPlaceConfig;
        }

        public void setHealthPlaces(List<HealthPlaces> healthPlaces) {
            this.healthPlaces = healthPlaces;
        }

        public void setHealthyPlaceConfig(HealthyPlaceConfig healthyPlaceConfig) {
            this.healthyPlaceConfig = healthyPlaceConfig;
        }
    }

    public class HealthPlaces {
        private String id;
        private String name;
        /**
         * Coordinates arrive as strings under "lat" and "long"; converting them to numbers needs a
         * parse that fails on blank text.
         */
        @SerializedName(value = "lat")
        private String latitude;
        @SerializedName(value = "long")
        private String longitude;

        public String getId() {
            return id;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getName() {
            return name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public class HealthyPlaceConfig {

        /**
         * Held as text; the key names carry the units, metres and minutes, which the Java names
         * radius and time drop.
         */
        @SerializedName(value = "radius_in_mtr")
        private String radius;

        @SerializedName(value = "time_in_min")
        private String time;

        public String getRadius() {
            return radius;
        }

        public String getTime() {
            return time;
        }

        public void setRadius(String radius) {
            this.radius = radius;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
