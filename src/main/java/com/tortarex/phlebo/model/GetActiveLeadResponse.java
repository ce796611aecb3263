/*
 * Gson target for a response that lists active leads: a status flag, a message and a data array
 * whose elements each become one nested Datum. Gson fills the whole tree by reflection, so what
 * matters for matching is the SerializedName keys, not the Java field names. Nothing here checks
 * status before data is read.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

public class GetActiveLeadResponse {

    @com.google.gson.annotations.SerializedName("status")
    private Boolean status;
    @com.google.gson.annotations.SerializedName("message")
    private String message;
    @com.google.gson.annotations.SerializedName("data")
    private ArrayList<Datum> data;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<Datum> getData() {
        return data;
    }

    public void setData(ArrayList<Datum> data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without an enclosing GetActiveLeadResponse; each
     * element of the data array maps to one instance.
     */
    public static class Datum {

        @com.google.gson.annotations.SerializedName("id")
        private String id;
        @com.google.gson.annotations.SerializedName("contact_number")
        private String contactNumber;
        @com.google.gson.annotations.SerializedName("name")
        private String name;
        @com.google.gson.annotations.SerializedName("lead_source")
        private String leadSource;
        /**
         * Both this and leadFreezeEndTime are kept as the raw strings the server sends; no date
         * parsing or time zone handling happens here.
         */
        @com.google.gson.annotations.SerializedName("created_on")
        private String createdOn;
        @com.google.gson.annotations.SerializedName("lead_freeze_end_time")
        private String leadFreezeEndTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getContactNumber() {
            return contactNumber;
        }

        public void setContactNumber(String contactNumber) {
            this.contactNumber = contactNumber;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLeadSource() {
            return leadSource;
        }

        public void setLeadSource(String leadSource) {
            this.leadSource = leadSource;
        }

        public String getCreatedOn() {
            return createdOn;
        }

        public void setCreatedOn(String createdOn) {
            this.createdOn = createdOn;
        }

        public String getLeadFreezeEndTime() {
            return leadFreezeEndTime;
        }

        public void setLeadFreezeEndTime(String leadFreezeEndTime) {
            this.leadFreezeEndTime = leadFreezeEndTime;
        }
    }
}
