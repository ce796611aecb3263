/*
 * Wraps a list of EscallationData records and a status flag as Gson reads them from a JSON body;
 * data stays null when its key is absent.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class EscallationResponse {

    @SerializedName("data")
    private ArrayList<EscallationData> data;

    @SerializedName("status")
    private Boolean status;

    public ArrayList<EscallationData> getData() {
        return data;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setData(ArrayList<EscallationData> data) {
        this.data = data;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
