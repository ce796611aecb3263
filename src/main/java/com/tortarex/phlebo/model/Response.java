package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

/**
 * The plain API answer: a status flag and a message.
 */
public class Response {

    @SerializedName("status")
    private boolean isSuccess;
    @SerializedName("message")
    private String message;

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }
}
