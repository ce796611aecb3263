package com.tortarex.phlebo.model;

import unnamed.JsonFieldName;

/**
 * One city of Phlebos_rest_api/getCity (city picker of the package search).
 */
public class CityListData {

    @JsonFieldName("city_id")
    private String cityId;

    @JsonFieldName("city_name")
    private String cityName;

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }
}
