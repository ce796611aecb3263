/*
 * Holds the pass-or-fail flag and text of a combo package check. Gson fills both from the reply. A
 * missing status key reads as false, and the setters let callers set either value by hand.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

/**
 * Status and message of a combo (couple) package check.
 */
public class CoupleMessageResponse {

    @SerializedName("status")
    private boolean status;

    @SerializedName("message")
    private String message;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
