/*
 * Holds a reply whose data has no fixed shape, along with a message, a status flag and a separate
 * phlebo_status String.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class PhleboGeneralResponse {
    @SerializedName("data")
    private Object data;
    @SerializedName("message")
    private String message;
    @SerializedName("phlebo_status")
    private String phleboStatus;
    /**
     * Primitive boolean, so a reply without status reads as false rather than null.
     */
    @SerializedName("status")
    private boolean success;

    public Object getData() {
        return this.data;
    }

    public String getMessage() {
        return this.message;
    }

    public String getPhleboStatus() {
        return this.phleboStatus;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPhleboStatus(String phleboStatus) {
        this.phleboStatus = phleboStatus;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
