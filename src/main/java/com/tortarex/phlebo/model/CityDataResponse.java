/*
 * Reads a city list reply into a boxed status and a list of CityListData items taken from the
 * "data" key.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class CityDataResponse {

    /**
     * Boxed, so a missing "status" key gives null rather than false.
     */
    @SerializedName("status")
    private Boolean status;
    @SerializedName("data")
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
