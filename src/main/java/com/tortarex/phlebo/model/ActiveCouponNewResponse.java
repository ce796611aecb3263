/*
 * Gson-mapped wrapper pairing a message, a CoupenNewData payload and a status flag, read from the
 * JSON keys message, data and status.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class ActiveCouponNewResponse {

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private CoupenNewData data;

    public CoupenNewData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    /**
     * This is a boxed Boolean, so it stays null when the key is absent, and unboxing it directly
     * in a condition would then throw NullPointerException.
     */
    @SerializedName("status")
    private Boolean status;

    public Boolean getStatus() {
        return status;
    }

    public void setData(CoupenNewData data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
