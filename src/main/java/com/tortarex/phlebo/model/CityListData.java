package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

/**
 * One city of Phlebos_rest_api/getCity (city picker of the package search).
 */
public class CityListData {

    @SerializedName("city_id")
    private String cityId;

    @SerializedName("city_name")
    private String cityName;

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }
}
