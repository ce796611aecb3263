package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of Mer_form/saveMERFormData: whether the form was saved, and the message to show.
 */
public class MerSaveResponse {

    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private boolean status;

    public String getMessage() {
        return message;
    }

    public boolean getStatus() {
        return status;
    }
}
