/*
 * Holds the Gson-parsed reply listing uploaded files: a list of FileData, a boolean status, a
 * message, the phlebo status and a show_popup string, each exposed through a plain getter and
 * setter.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class UploadedMaternalInfoResponse {

    /**
     * Null, not empty, when the response carries no "data" key.
     */
    private ArrayList<FileData> data;
    private String message;

    private boolean status;

    @SerializedName("phlebo_status")
    private String phleboStatus;

    /**
     * Kept as a raw string, and no getter here turns it into a boolean, so callers compare the
     * text themselves.
     */
    @SerializedName("show_popup")
    private String showPopup;

    public ArrayList<FileData> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getPhleboStatus() {
        return phleboStatus;
    }

    public String getShowPopup() {
        return showPopup;
    }

    public boolean isStatus() {
        return status;
    }

    public void setData(ArrayList<FileData> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPhleboStatus(String phleboStatus) {
        this.phleboStatus = phleboStatus;
    }

    public void setShowPopup(String showPopup) {
        this.showPopup = showPopup;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
