/*
 * Holds a distance summary reply. Gson maps data, message and status, then maps the data object
 * onto DistanceData, which holds the totals for yesterday, this month and last month. Each entry
 * of current_month_day_wise maps onto CurrentMonthDayWise, which holds a date and a distance.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class PhleboGetDistanceModel {
    @SerializedName("data")
    private PhleboGetDistanceModel.DistanceData data;
    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private Boolean status;

    public PhleboGetDistanceModel.DistanceData getData() {
        return this.data;
    }

    public String getMessage() {
        return this.message;
    }

    public Boolean getStatus() {
        return this.status;
    }

    public void setData(PhleboGetDistanceModel.DistanceData data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * Both fields are Strings under their own snake-case names, so a caller plotting days must
     * parse created_at and distance itself.
     */
    public class CurrentMonthDayWise {
        private String created_at;
        private String distance;

        public String getCreated_at() {
            return this.created_at;
        }

        public String getDistance() {
            return this.distance;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }
    }

    public class DistanceData {
        /**
         * This day list stays null, not empty, when the key is missing.
         */
        private ArrayList<PhleboGetDistanceModel.CurrentMonthDayWise> current_month_day_wise;
        /**
         * Primitive doubles, unlike the String totals in PhleboDistanceModel. A missing key leaves
         * 0.0, and Gson also skips a JSON null for a primitive field, so an absent total cannot be
         * told apart from a real zero.
         */
        private double last_month;
        private double this_month;
        private double yesterday;

        public ArrayList<PhleboGetDistanceModel.CurrentMonthDayWise> getCurrent_month_day_wise() {
            return this.current_month_day_wise;
        }

        public double getLast_month() {
            return this.last_month;
        }

        public double getThis_month() {
            return this.this_month;
        }

        public double getYesterday() {
            return this.yesterday;
        }

        public void setCurrent_month_day_wise(ArrayList<PhleboGetDistanceModel.CurrentMonthDayWise> current_month_day_wise) {
            this.current_month_day_wise = current_month_day_wise;
        }

        public void setLast_month(double last_month) {
            this.last_month = last_month;
        }

        public void setThis_month(double this_month) {
            this.this_month = this_month;
        }

        public void setYesterday(double yesterday) {
            this.yesterday = yesterday;
        }
    }
}
