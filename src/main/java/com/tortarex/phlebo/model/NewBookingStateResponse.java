/*
 * Gson model for a reply whose data array is a list of State records, each with an id, a name,
 * coordinates and an alias name, together with a status flag and a message. State is Serializable,
 * and its toString returns only the name, so anything that renders objects through toString shows
 * the name.
 */
package com.tortarex.phlebo.model;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class NewBookingStateResponse {
    private String message;
    @SerializedName("status")
    private boolean success;
    /**
     * The JSON key is data but the field is states. It is null when the key is absent.
     */
    @SerializedName("data")
    private ArrayList<State> states;

    public String getMessage() {
        return message;
    }

    public ArrayList<State> getStates() {
        return states;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStates(ArrayList<State> states) {
        this.states = states;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Implements Serializable. All its fields are Strings, which are serializable themselves, so
     * no custom writeObject is needed.
     */
    public static class State implements Serializable {
        private String id;
        private String name;
        /**
         * Coordinates are kept as strings, so they must be parsed before use, for example
         * Double.parseDouble(getLoc_lat()).
         */
        private String loc_lat;
        private String loc_long;
        @SerializedName("alias_city_name")
        private String aliasName;

        /**
         * Lets code build a State from just an id and a name, leaving the coordinates and
         * aliasName null. This is the only constructor, so Gson has no no-arg constructor to call
         * and falls back to allocating the object without running any constructor.
         */
        public State(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getAliasName() {
            return aliasName;
        }

        public String getId() {
            return id;
        }

        public String getLoc_lat() {
            return loc_lat;
        }

        public String getLoc_long() {
            return loc_long;
        }

        public String getName() {
            return name;
        }

        public void setAliasName(String aliasName) {
            this.aliasName = aliasName;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLoc_lat(String loc_lat) {
            this.loc_lat = loc_lat;
        }

        public void setLoc_long(String loc_long) {
            this.loc_long = loc_long;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns only name, so the id and coordinates are not shown. The result is null if name
         * was never set.
         */
        @Override
        public String toString() {
            return name;
        }
    }
}
