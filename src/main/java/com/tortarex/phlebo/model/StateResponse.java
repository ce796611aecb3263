/*
 * Holds a parsed list of states: Gson fills success from the reply's "status" key and states from
 * its "data" array. Each State keeps its ids, name, status and priority as strings, exactly as
 * sent.
 */
package com.tortarex.phlebo.model;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class StateResponse {

    /**
     * The JSON key "status" maps to this field; a missing key reads as false.
     */
    @SerializedName("status")
    private boolean success;

    @SerializedName("data")
    private ArrayList<State> states;

    public ArrayList<State> getStates() {
        return states;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setStates(ArrayList<State> states) {
        this.states = states;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public static class State implements Serializable {

        @SerializedName("state_id")
        private String id;
        @SerializedName("country_id")
        private String ciiuntryId;
        @SerializedName("state_name")
        private String name;
        @SerializedName("state_status")
        private String stateStatus;
        @SerializedName("state_priority")
        private String priority;

        /**
         * Builds a State in code. Gson does not go through this constructor, because with no
         * no-arg constructor it allocates the object without running any constructor.
         */
        public State(String id, String ciiuntryId, String name, String stateStatus, String priority) {
            this.id = id;
            this.ciiuntryId = ciiuntryId;
            this.name = name;
            this.stateStatus = stateStatus;
            this.priority = priority;
        }

        public String getCiiuntryId() {
            return ciiuntryId;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPriority() {
            return priority;
        }

        public String getStateStatus() {
            return stateStatus;
        }

        public void setCiiuntryId(String ciiuntryId) {
            this.ciiuntryId = ciiuntryId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPriority(String priority) {
            this.priority = priority;
        }

        public void setStateStatus(String stateStatus) {
            this.stateStatus = stateStatus;
        }

        /**
         * Returns only the name, so any code that renders a State through toString shows the state
         * name, and a null name yields null.
         */
        @Override
        public String toString() {
            return name;
        }
    }
}
