/*
 * Outer reply for the plan list: a status, a message and a data payload holding the plans.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class BajajHealthPlanResponse {
    @SerializedName("data")
    private BajajHealthData data;
    @SerializedName("message")
    private String message;
    /**
     * A boxed Boolean, so a reply missing "status" leaves null, and an unboxing check such as if
     * (getStatus()) then throws.
     */
    @SerializedName("status")
    private Boolean status;

    public BajajHealthData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }


    public void setData(BajajHealthData data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
