/*
 * Gson target for one labelled entry: a name, its value and a color code, all text.
 * CustomerHistoryDetails holds a list of these, and here the color key is the snake_case
 * color_code.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class CustomerDatum {

    @SerializedName("color_code")
    private String colorcode;

    @SerializedName("name")
    private String name;

    @SerializedName("value")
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
