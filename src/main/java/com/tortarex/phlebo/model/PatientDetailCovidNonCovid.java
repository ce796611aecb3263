/*
 * Links one customer id, read from customer_id, to a list of deal types.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class PatientDetailCovidNonCovid {
    @SerializedName("customer_id")
    private String customerId;
    /**
     * Unannotated, so Gson reads it from the key packageDetails; null, not empty, when that key is
     * absent.
     */
    private ArrayList<PackageDetailCovidNonCovid> packageDetails;

    public String getCustomerId() {
        return customerId;
    }

    public ArrayList<PackageDetailCovidNonCovid> getPackageDetails() {
        return packageDetails;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setPackageDetails(ArrayList<PackageDetailCovidNonCovid> packageDetails) {
        this.packageDetails = packageDetails;
    }
}
