/*
 * Pairs one customer id with the packages picked for that customer: a SelectTestIds list read from
 * package_arr and a PatientPackageCouple list read from patientPackages.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class PatientCouple {
    @SerializedName("customer_id")
    private String customerId;
    @SerializedName("package_arr")
    private ArrayList<SelectTestIds> packageArr;
    /**
     * The key repeats the field name and matches the unannotated key Patient uses for its own
     * patientPackages list.
     */
    @SerializedName("patientPackages")
    private ArrayList<PatientPackageCouple> patientPackages;

    public String getCustomerId() {
        return customerId;
    }

    public ArrayList<SelectTestIds> getPackageArr() {
        return packageArr;
    }

    public ArrayList<PatientPackageCouple> getPatientPackages() {
        return patientPackages;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setPackageArr(ArrayList<SelectTestIds> packageArr) {
        this.packageArr = packageArr;
    }

    public void setPatientPackages(ArrayList<PatientPackageCouple> patientPackages) {
        this.patientPackages = patientPackages;
    }
}
