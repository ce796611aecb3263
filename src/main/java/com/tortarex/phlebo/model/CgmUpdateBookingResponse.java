/*
 * Reads a booking update reply into a success flag, a message and an untyped data payload.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class CgmUpdateBookingResponse {

    @SerializedName("status")
    private boolean isSuccess;

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    private String message;
    /**
     * Typed Object, so Gson fills it with its own generic shapes, such as maps, lists, strings or
     * doubles. Callers must check the type before casting.
     */
    @SerializedName("data")
    private Object reasons;

    public String getMessage() {
        return message;
    }

    public Object getReasons() {
        return reasons;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setReasons(Object reasons) {
        this.reasons = reasons;
    }
}
