/*
 * Holds the parsed reply of an incentive request: an envelope of data, message and status, where
 * data carries one month's key, its total and a list of incentive entries. Gson fills the fields
 * by reflection, using the SerializedName key where one is given and the field name where none is.
 * The getters and setters only pass values through and do no checking.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class PhleboIncentiveModel {

    @SerializedName("data")
    private DataResponse data;

    @SerializedName("message")
    private String message;

    /**
     * Boxed Boolean, so it stays null when the reply lacks a status key, and unboxing it straight
     * into an if would then throw.
     */
    @SerializedName("status")
    private Boolean status;

    public DataResponse getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setData(DataResponse data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public class DataResponse {

        @SerializedName("incentiveList")
        private ArrayList<Incentive> incentiveArrayList;

        @SerializedName("month_key")
        private String month_key;

        /**
         * Kept as text exactly as sent, so the caller must parse it before any sum or comparison.
         */
        @SerializedName("total_incentive")
        private String totalIncentive;

        public ArrayList<Incentive> getIncentiveArrayList() {
            return incentiveArrayList;
        }

        public String getMonth_key() {
            return month_key;
        }

        public String getTotalIncentive() {
            return totalIncentive;
        }

        public void setIncentiveArrayList(ArrayList<Incentive> incentiveArrayList) {
            this.incentiveArrayList = incentiveArrayList;
        }

        public void setMonth_key(String month_key) {
            this.month_key = month_key;
        }

        public void setTotalIncentive(String totalIncentive) {
            this.totalIncentive = totalIncentive;
        }
    }

    public class Incentive {

        /**
         * These fields have no annotations, so the JSON keys are date, incentive and milestone,
         * taken from the field names, and renaming a field changes the key it reads.
         */
        private String date;
        private String incentive;
        private String milestone;

        public String getDate() {
            return date;
        }

        public String getIncentive() {
            return incentive;
        }

        public String getMilestone() {
            return milestone;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setIncentive(String incentive) {
            this.incentive = incentive;
        }

        public void setMilestone(String milestone) {
            this.milestone = milestone;
        }
    }

}
