/*
 * Gson fills these nested holders in one pass; a caller reaches coordinates through
 * getData().getResults()[i].getGeometry().getLocation(), checking each step for null, because only
 * results is given a starting value. Latitude and longitude arrive as text and must be parsed, for
 * example with Double.parseDouble, before use.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of Map_api/getLocationByAddress: the geocoding results for an address text, each with the
 * coordinates of its geometry.
 */
public class AddressLocationResponse {

    @SerializedName("status")
    private boolean status;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private Data data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("results")
        private Result[] results = new Result[0];

        public Result[] getResults() {
            return results;
        }
    }

    public static class Result {

        @SerializedName("formatted_address")
        private String formattedAddress;

        @SerializedName("geometry")
        private Geometry geometry;

        public String getFormattedAddress() {
            return formattedAddress;
        }

        public Geometry getGeometry() {
            return geometry;
        }
    }

    public static class Geometry {

        @SerializedName("location")
        private Location location;

        public Location getLocation() {
            return location;
        }
    }

    public static class Location {

        @SerializedName("lat")
        private String lat;

        @SerializedName("lng")
        private String lng;

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }
    }
}
