package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of Map_api/callAutocompleteMapAPI. data is kept as a raw JSON tree; the caller re-reads it
 * as its place-prediction model.
 */
public class DirectionResponse {

    @SerializedName("status")
    private boolean status;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private Object data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
