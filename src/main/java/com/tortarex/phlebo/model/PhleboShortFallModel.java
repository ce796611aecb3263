/*
 * Holds the parsed reply of a shortfall request: the data, message and status envelope, with data
 * giving a previous and a current month's shortfall, each a date and an amount. Gson fills the
 * fields by reflection through their SerializedName keys.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class PhleboShortFallModel {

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
         * Both months reuse MonthShortfall, and either is null when its key is missing from the
         * reply.
         */
        @SerializedName("prev_month_shortfall")
        private MonthShortfall prevMonthShortfall;

        @SerializedName("current_month_shortfall")
        private MonthShortfall currentMonthShortfall;

        public MonthShortfall getCurrentMonthShortfall() {
            return currentMonthShortfall;
        }

        public MonthShortfall getPrevMonthShortfall() {
            return prevMonthShortfall;
        }

        public void setCurrentMonthShortfall(MonthShortfall currentMonthShortfall) {
            this.currentMonthShortfall = currentMonthShortfall;
        }

        public void setPrevMonthShortfall(MonthShortfall prevMonthShortfall) {
            this.prevMonthShortfall = prevMonthShortfall;
        }
    }

    public class MonthShortfall {

        @SerializedName("date")
        private String date;

        /**
         * Held as text as sent, so callers must parse it before any arithmetic.
         */
        @SerializedName("amount")
        private String amount;

        public String getAmount() {
            return amount;
        }

        public String getDate() {
            return date;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }

}
