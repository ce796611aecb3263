package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "promptData" block some answers carry (call, payment, vial and re-pitch responses): a message
 * the app shows to the phlebotomist.
 */
public class PromptData implements Serializable {

    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
