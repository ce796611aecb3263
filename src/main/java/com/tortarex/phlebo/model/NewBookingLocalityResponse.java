package com.tortarex.phlebo.model;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.JsonFieldName;

/**
 * Reply of phlebos_rest_api/locality_list: the localities of a city, under "data".
 */
public class NewBookingLocalityResponse {

    @JsonFieldName("message")
    private String message;

    @JsonFieldName("status")
    private boolean success;

    @JsonFieldName("data")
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

        @JsonFieldName("id")
        private String id;

        @JsonFieldName("name")
        private String name;

        @JsonFieldName("latitude")
        private String latitude;

        @JsonFieldName("longitude")
        private String longitude;

        @JsonFieldName("pincode")
        private String pincode;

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

        @Override
        public String toString() {
            return name;
        }
    }
}
