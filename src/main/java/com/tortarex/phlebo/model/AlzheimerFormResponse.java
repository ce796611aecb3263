/*
 * Gson-mapped reply envelope pairing a status flag and a message with an AlzheimerFormGetData
 * payload taken from the JSON key "data".
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class AlzheimerFormResponse {

    /**
     * Only the annotation string ties this field to its key, so the field can be renamed without
     * changing the JSON.
     */
    @SerializedName("data")
    private AlzheimerFormGetData alzheimerFormGetData;
    @SerializedName("message")
    private String message;
    /**
     * Primitive, so a reply lacking "status" reads as false rather than null.
     */
    @SerializedName("status")
    private boolean status;


    //-------------- Getter Methods -----------------


    public AlzheimerFormGetData getAlzheimerFormGetData() {
        return alzheimerFormGetData;
    }

    public String getMessage() {
        return message;
    }

    public boolean isStatus() {
        return status;
    }

    //------------ Setter Methods ---------------

    public void setAlzheimerFormGetData(AlzheimerFormGetData alzheimerFormGetData) {
        this.alzheimerFormGetData = alzheimerFormGetData;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
