/*
 * Holds one deal type as a name and its id, both kept as Strings under deal_type and deal_type_id.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class CurrentDataCovidNonCovid {
    @SerializedName("deal_type")
    private String dealType;
    @SerializedName("deal_type_id")
    private String dealTypeId;

    public String getDealType() {
        return dealType;
    }

    public void setDealType(String dealType) {
        this.dealType = dealType;
    }

    public String getDealTypeId() {
        return dealTypeId;
    }

    public void setDealTypeId(String dealTypeId) {
        this.dealTypeId = dealTypeId;
    }
}
