package com.tortarex.phlebo.model;

import java.util.ArrayList;

import unnamed.JsonFieldName;

/**
 * The status is a boxed Boolean that may be null, and data is null until it is set.
 */
public class CoupleTestMappingResponse {
    @JsonFieldName("data")
    private ArrayList<CoupleTestMappingData> data = null;
    @JsonFieldName("status")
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
