/*
 * Holds the parsed reply of a rank request: the data, message and status envelope, with data
 * giving the current month's rank and end date and the previous month's rank, end date and
 * processed date. Gson fills the classes by reflection through their SerializedName keys, and
 * ranks and dates stay strings as sent.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class PhleboRankModel {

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
         * The JSON key is matched letter for letter as written here, so this annotation string
         * must equal what the server sends. The Java field name can change without effect.
         */
        @SerializedName("curerent_month")
        public CurrentMonth curerentMonth;

        @SerializedName("prev_month_record")
        public PrevMonthRecord prevMonthRecord;

        public CurrentMonth getCurerentMonth() {
            return curerentMonth;
        }

        public PrevMonthRecord getPrevMonthRecord() {
            return prevMonthRecord;
        }

        public void setCurerentMonth(CurrentMonth curerentMonth) {
            this.curerentMonth = curerentMonth;
        }

        public void setPrevMonthRecord(PrevMonthRecord prevMonthRecord) {
            this.prevMonthRecord = prevMonthRecord;
        }
    }

    /**
     * CurrentMonth and PrevMonthRecord differ only by processed_date, which only the previous
     * month has.
     */
    public class CurrentMonth {

        /**
         * Public as well as reachable through accessors, so code may read or write it either way;
         * the annotation keeps the key rank in both cases.
         */
        @SerializedName("rank")
        public String rank;

        @SerializedName("end_date")
        public String end_date;

        public String getEnd_date() {
            return end_date;
        }

        public String getRank() {
            return rank;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }
    }

    public class PrevMonthRecord {

        @SerializedName("rank")
        public String rank;

        @SerializedName("end_date")
        public String end_date;

        @SerializedName("processed_date")
        public String processed_date;

        public String getEnd_date() {
            return end_date;
        }

        public String getProcessed_date() {
            return processed_date;
        }

        public String getRank() {
            return rank;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public void setProcessed_date(String processed_date) {
            this.processed_date = processed_date;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }
    }

}
