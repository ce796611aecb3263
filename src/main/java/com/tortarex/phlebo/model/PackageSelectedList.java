/*
 * Holds one chosen package built through the constructor. With no setters, the three values stay
 * as passed. Gson writes the price as a string under package_price, alongside package_id and
 * package_name.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

/**
 * A package chosen for the customer being added: id, name and price.
 */
public class PackageSelectedList {

    @SerializedName("package_id")
    private String packageId;

    @SerializedName("package_name")
    private String packageName;

    @SerializedName("package_price")
    private String packagePrice;

    public PackageSelectedList(String packageId, String packageName, String packagePrice) {
        this.packageId = packageId;
        this.packageName = packageName;
        this.packagePrice = packagePrice;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPackagePrice() {
        return packagePrice;
    }
}
