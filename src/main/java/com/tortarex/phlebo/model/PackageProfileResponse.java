/*
 * Wraps one PackageDetails under the data key together with a status flag, read into success, and
 * a message string; a missing status reads as false.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class PackageProfileResponse {
    private String message;
    @SerializedName("data")
    private PackageDetails packageDetails;
    /**
     * Public unlike the other fields, so callers can read it directly as well as through
     * isSuccess.
     */
    @SerializedName("status")
    public boolean success;

    public String getMessage() {
        return message;
    }

    public PackageDetails getPackageDetails() {
        return packageDetails;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPackageDetails(PackageDetails packageDetails) {
        this.packageDetails = packageDetails;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
