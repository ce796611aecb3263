package com.tortarex.phlebo.model;

import unnamed.JsonFieldName;

/**
 * Response wrapper. status is a primitive boolean, so it reads false when it was never set, and
 * the form data stays null.
 */
public class AlzheimerFormResponse {

    /**
     * Null until set, so check it before reading the form data.
     */
    @JsonFieldName("data")
    private AlzheimerFormGetData alzheimerFormGetData;
    @JsonFieldName("message")
    private String message;
    @JsonFieldName("status")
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
