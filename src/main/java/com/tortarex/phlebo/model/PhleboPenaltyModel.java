/*
 * Holds the parsed reply of a penalty request: the data, message and status envelope, with data
 * giving a current and a previous month that share one shape. Each month carries its key, a
 * penalty total and a list of single penalties, each with a date, booking id, amount and reason.
 * Gson fills the tree by reflection; every value arrives as text, and the getters and setters pass
 * it through untouched.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class PhleboPenaltyModel {

    @SerializedName("data")
    private DataResponse data;

    @SerializedName("message")
    private String message;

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

        /**
         * currentMonth and prevMonth both use MonthsData, so one display routine can serve either
         * month. Either one is null if its key is missing.
         */
        @SerializedName("currentMonth")
        private MonthsData currentMonth;

        @SerializedName("prevMonth")
        private MonthsData prevMonth;

        public MonthsData getCurrentMonth() {
            return currentMonth;
        }

        public MonthsData getPrevMonth() {
            return prevMonth;
        }

        public void setCurrentMonth(MonthsData currentMonth) {
            this.currentMonth = currentMonth;
        }

        public void setPrevMonth(MonthsData prevMonth) {
            this.prevMonth = prevMonth;
        }
    }

    public class MonthsData {

        /**
         * The JSON key is key, stored here under the name month.
         */
        @SerializedName("key")
        private String month;

        /**
         * penalty and penaltyList have no annotation and are matched by these exact field names.
         */
        private String penalty;

        /**
         * Null rather than empty when the month has no list in the reply.
         */
        private ArrayList<Penalty> penaltyList;

        public String getMonth() {
            return month;
        }

        public String getPenalty() {
            return penalty;
        }

        public ArrayList<Penalty> getPenaltyList() {
            return penaltyList;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public void setPenalty(String penalty) {
            this.penalty = penalty;
        }

        public void setPenaltyList(ArrayList<Penalty> penaltyList) {
            this.penaltyList = penaltyList;
        }
    }


    public class Penalty {

        /**
         * The annotations map snake_case JSON keys to camelCase fields. Fields and getters can be
         * renamed freely, but the annotation strings must keep matching what the server sends.
         */
        @SerializedName("incident_date")
        private String incidentDate;

        @SerializedName("booking_id")
        private String bookingId;

        @SerializedName("penalty_amount")
        private String penaltyAmount;

        @SerializedName("penalty_reason")
        private String penaltyReason;

        public String getBookingId() {
            return bookingId;
        }

        public String getIncidentDate() {
            return incidentDate;
        }

        public String getPenaltyAmount() {
            return penaltyAmount;
        }

        public String getPenaltyReason() {
            return penaltyReason;
        }

        public void setBookingId(String bookingId) {
            this.bookingId = bookingId;
        }

        public void setIncidentDate(String incidentDate) {
            this.incidentDate = incidentDate;
        }

        public void setPenaltyAmount(String penaltyAmount) {
            this.penaltyAmount = penaltyAmount;
        }

        public void setPenaltyReason(String penaltyReason) {
            this.penaltyReason = penaltyReason;
        }
    }
}
