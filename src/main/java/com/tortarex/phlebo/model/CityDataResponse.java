package com.tortarex.phlebo.model;

import java.util.ArrayList;

import unnamed.JsonFieldName;

/**
 * City list reply. It carries no message field, and status is null when absent.
 */
public class CityDataResponse {

    @JsonFieldName("status")
    private Boolean status;
    @JsonFieldName("data")
    private ArrayList<CityListData> data;

    public ArrayList<CityListData> getData() {
        return data;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setData(ArrayList<CityListData> data) {
        this.data = data;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
