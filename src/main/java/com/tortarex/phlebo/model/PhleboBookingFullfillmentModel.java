/*
 * Holds the booking fulfillment reply: status and message plus a data object with three strings
 * read from current_month, last_month and today_date. The values are kept as the text received,
 * with no parsing, and each stays null when its key is missing. DataResponse is an inner,
 * non-static class whose fields are public, so the getters and direct field access return the same
 * values.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class PhleboBookingFullfillmentModel {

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



    public class DataResponse{

        public String getCurrentMonth() {
            return currentMonth;
        }

        public String getLastMonth() {
            return lastMonth;
        }

        public String getTodayDate() {
            return todayDate;
        }

        public void setCurrentMonth(String currentMonth) {
            this.currentMonth = currentMonth;
        }

        public void setLastMonth(String lastMonth) {
            this.lastMonth = lastMonth;
        }

        public void setTodayDate(String todayDate) {
            this.todayDate = todayDate;
        }

        @SerializedName("current_month")
        public String currentMonth;

        @SerializedName("last_month")
        public String lastMonth;

        @SerializedName("today_date")
        public String todayDate;

    }
}
