/*
 * Gson-mapped rating response: a nullable Boolean status, a message, and a "data" object decoded
 * into DataResponse, which holds three float ratings. The class computes nothing and only stores
 * what the JSON carries.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class CustomerRatingModel {

    @SerializedName("data")
    private DataResponse data;

    @SerializedName("message")
    private String message;

    /**
     * Boxed Boolean, so a missing status yields null, and unboxing that null into a boolean throws
     * a NullPointerException.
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

    /**
     * Non-static inner class, so code that creates one needs an enclosing CustomerRatingModel.
     * Each float reads 0.0 when its key is missing, which cannot be told apart from a real zero
     * rating.
     */
    public class DataResponse {

        @SerializedName("overall_rating")
        public float overallRating;

        @SerializedName("yesterday_rating")
        public float yesterdayRating;

        @SerializedName("last_five_day_rating")
        public float lastFiveDayRating;

        public float getLastFiveDayRating() {
            return lastFiveDayRating;
        }

        public float getOverallRating() {
            return overallRating;
        }

        public float getYesterdayRating() {
            return yesterdayRating;
        }

        public void setLastFiveDayRating(float lastFiveDayRating) {
            this.lastFiveDayRating = lastFiveDayRating;
        }

        public void setOverallRating(float overallRating) {
            this.overallRating = overallRating;
        }

        public void setYesterdayRating(float yesterdayRating) {
            this.yesterdayRating = yesterdayRating;
        }
    }
}
