/*
 * Wraps one CustomPackage read from the JSON key custom_package, which stays null when that key is
 * absent.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class Pathology {

    @SerializedName("custom_package")
    private CustomPackage customPackage;

    public CustomPackage getCustomPackage() {
        return customPackage;
    }

    public void setCustomPackage(CustomPackage customPackage) {
        this.customPackage = customPackage;
    }

}
