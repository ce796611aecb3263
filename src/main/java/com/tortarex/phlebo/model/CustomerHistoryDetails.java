/*
 * Gson target for a customer summary: name, value, badge, color and tag text, plus a list of
 * CustomerDatum entries, each a labelled value with its own color.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class CustomerHistoryDetails {

    @SerializedName("badge")
    private String badge;

    /**
     * Bound to the camelCase key colorCode, whereas CustomerDatum reads its color from the
     * snake_case key color_code. Sending the other form leaves this field null.
     */
    @SerializedName("colorCode")
    private String color_code;

    /**
     * Null, not empty, when customer_data is absent, and the getter returns the list itself.
     */
    @SerializedName("customer_data")
    private ArrayList<CustomerDatum> customerData;

    @SerializedName("name")
    private String name;

    @SerializedName("user_tag_string")
    private String userTagString;

    @SerializedName("value")
    private String value;


    public String getBadge() {
        return badge;
    }

    public String getColor_code() {
        return color_code;
    }

    public ArrayList<CustomerDatum> getCustomerData() {
        return customerData;
    }

    public String getName() {
        return name;
    }

    public String getUserTagString() {
        return userTagString;
    }

    public String getValue() {
        return value;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setColor_code(String color_code) {
        this.color_code = color_code;
    }

    public void setCustomerData(ArrayList<CustomerDatum> customerData) {
        this.customerData = customerData;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserTagString(String userTagString) {
        this.userTagString = userTagString;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
