/*
 * Ties a customer id to a list of deal strings, mapped under the keys customer_id and deal.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class CrmPackage {
    @SerializedName("customer_id")
    private String customerId;
    /**
     * Null until set or read from JSON. setDeal keeps the list it is given and getDeal returns
     * that same list.
     */
    @SerializedName("deal")
    private ArrayList<String> deal = null;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public ArrayList<String> getDeal() {
        return deal;
    }

    public void setDeal(ArrayList<String> deal) {
        this.deal = deal;
    }
}
