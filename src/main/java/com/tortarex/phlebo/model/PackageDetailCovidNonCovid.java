/*
 * Holds a deal type name and its id as strings, filled by Gson from the JSON keys deal_type and
 * deal_type_id and read back through plain getters and setters.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class PackageDetailCovidNonCovid {
    @SerializedName("deal_type")
    private String dealType;

    @SerializedName("deal_type_id")
    private String dealTypeId;

    public String getDealType() {
        return dealType;
    }

    public String getDealTypeId() {
        return dealTypeId;
    }

    public void setDealType(String dealType) {
        this.dealType = dealType;
    }

    public void setDealTypeId(String dealTypeId) {
        this.dealTypeId = dealTypeId;
    }
}
