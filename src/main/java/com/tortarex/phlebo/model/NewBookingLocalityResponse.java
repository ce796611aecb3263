/*
 * Models the locality list reply as a status flag, a message and a list of State entries. Gson
 * fills each entry's id, name, pincode and coordinates from the keys shown.
 */
package com.tortarex.phlebo.model;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of phlebos_rest_api/locality_list: the localities of a city, under "data".
 */
public class NewBookingLocalityResponse {

    @SerializedName("message")
    private String message;

    @SerializedName("status")
    private boolean success;

    /**
     * The "data" array lands in a field named states. If the key is absent, getStates returns null
     * rather than an empty list.
     */
    @SerializedName("data")
    private ArrayList<State> states;

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public ArrayList<State> getStates() {
        return states;
    }

    /**
     * One locality. The coordinates are strings and are parsed by the callers.
     */
    public static class State implements Serializable {

        @SerializedName("id")
        private String id;

        @SerializedName("name")
        private String name;

        @SerializedName("latitude")
        private String latitude;

        @SerializedName("longitude")
        private String longitude;

        @SerializedName("pincode")
        private String pincode;

        /**
         * Sets only id and name, leaving latitude, longitude and pincode null. Gson does not use
         * this constructor when parsing the reply.
         */
        public State(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getPincode() {
            return pincode;
        }

        /**
         * Returns only the name, so any view that renders a State through toString shows the
         * locality name. A null name returns null.
         */
        @Override
        public String toString() {
            return name;
        }
    }
}
