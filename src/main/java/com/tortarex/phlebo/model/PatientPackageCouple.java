/*
 * Carries a package's id, name and gender field as read by Gson; each @SerializedName repeats the
 * field's own name, which keeps the JSON keys fixed even if a field is renamed, and any absent key
 * leaves its field null.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class PatientPackageCouple {

    @SerializedName("packageForgender")
    private String packageForgender;
    @SerializedName("packageId")
    private String packageId;
    @SerializedName("packageName")
    private String packageName;

    public String getPackageForgender() {
        return packageForgender;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageForgender(String packageForgender) {
        this.packageForgender = packageForgender;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
