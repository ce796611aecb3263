package com.tortarex.phlebo.model;

import unnamed.JsonFieldName;

/**
 * One labelled value with its display color, bound from color_code. CustomerHistoryDetails reads
 * the camelCase colorCode key instead.
 */
public class CustomerDatum {

    @JsonFieldName("color_code")
    private String colorcode;

    @JsonFieldName("name")
    private String name;

    @JsonFieldName("value")
    private String value;


    public String getColorcode() {
        return colorcode;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setColorcode(String colorcode) {
        this.colorcode = colorcode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
