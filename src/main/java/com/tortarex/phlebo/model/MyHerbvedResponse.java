/*
 * Models a response carrying a list of DatumMyHerbved entries under "data", a Boolean status, a
 * message, and three int counters: enableLazyLoading, limit and total_no_of_bookings. The
 * SerializedName annotations tie each field to its JSON key for Gson.
 */
package com.tortarex.phlebo.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class MyHerbvedResponse {

    /**
     * enableLazyLoading, limit and totalNoOfBookings are primitive ints, so a missing key cannot
     * be told apart from an explicit 0.
     */
    @SerializedName("enableLazyLoading")
    private int enableLazyLoading;
    @SerializedName("data")
    private List<DatumMyHerbved> data;
    /**
     * Boolean wrapper, so status is null when the key is absent, and unboxing it without a check
     * throws NullPointerException.
     */
    @SerializedName("status")
    private Boolean status;
    @SerializedName("limit")
    private int limit;
    @SerializedName("message")
    private String message;
    @SerializedName("total_no_of_bookings")
    private int totalNoOfBookings;

    public List<DatumMyHerbved> getData() {
        return data;
    }

    public int getEnableLazyLoading() {
        return enableLazyLoading;
    }

    public int getLimit() {
        return limit;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }

    public int getTotalNoOfBookings() {
        return totalNoOfBookings;
    }

    public void setData(List<DatumMyHerbved> data) {
        this.data = data;
    }

    public void setEnableLazyLoading(int enableLazyLoading) {
        this.enableLazyLoading = enableLazyLoading;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public void setTotalNoOfBookings(int totalNoOfBookings) {
        this.totalNoOfBookings = totalNoOfBookings;
    }
}
