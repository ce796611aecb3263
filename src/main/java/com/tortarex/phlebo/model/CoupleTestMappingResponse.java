/*
 * Wraps a status flag and the list of CoupleTestMappingData entries read from JSON.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class CoupleTestMappingResponse {
    /**
     * Both fields are null when their keys are missing, so callers need to check status and data
     * for null before unboxing or iterating.
     */
    @SerializedName("data")
    private ArrayList<CoupleTestMappingData> data = null;
    @SerializedName("status")
    private Boolean status;

    public ArrayList<CoupleTestMappingData> getData() {
        return data;
    }

    public void setData(ArrayList<CoupleTestMappingData> data) {
        this.data = data;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
