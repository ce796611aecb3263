package com.tortarex.phlebo.model;

import unnamed.JsonFieldName;

/**
 * Reduced view of a package with just id, name and target gender. Each JSON key is identical to
 * its field name.
 */
public class PatientPackageCouple {

    @JsonFieldName("packageForgender")
    private String packageForgender;
    @JsonFieldName("packageId")
    private String packageId;
    @JsonFieldName("packageName")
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
