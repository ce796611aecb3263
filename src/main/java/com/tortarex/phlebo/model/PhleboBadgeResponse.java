/*
 * Holds the badge reply: a top-level status and message, a separate phlebo_status string, and a
 * data object whose badge_type gives the badge as a string. Reading the badge means
 * getData().getBadgeType(), and getData() returns null when the data key is absent. PhleboBadge is
 * an inner class with a public field, so the value can also be read without the getter.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class PhleboBadgeResponse {

    @SerializedName("data")
    private PhleboBadge data;
    @SerializedName("message")
    private String message;
    @SerializedName("phlebo_status")
    private String phleboStatus;
    @SerializedName("status")
    private Boolean status;

    public PhleboBadge getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getPhleboStatus() {
        return phleboStatus;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setData(PhleboBadge data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPhleboStatus(String phleboStatus) {
        this.phleboStatus = phleboStatus;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public class PhleboBadge{

        @SerializedName("badge_type")
        public String badgeType;

        public String getBadgeType() {
            return badgeType;
        }

        public void setBadgeType(String badgeType) {
            this.badgeType = badgeType;
        }
    }
}
