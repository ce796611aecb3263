/*
 * Reads an eligibility reply from JSON. It has a message, a boxed status flag, and a nested Data
 * holding an applicable percentage, a new-user indicator and a day count keyed last_order_days.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class CouponEligiblityResponse {
    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private Boolean status;
    /**
     * Unannotated, so its key is its field name, data. It is null when that key is absent.
     */
    private Data data;

    public class Data
    {
        /**
         * applicablePercentage stays a String, so any arithmetic needs parsing. The two int fields
         * below it read 0 when missing.
         */
        @SerializedName("applicable_percentage")
        private String applicablePercentage;
        /**
         * isNewUser is an int, not a boolean, so a missing key and an explicit 0 read the same.
         */
        @SerializedName("is_new_user")
        private int isNewUser;
        @SerializedName("last_order_days")
        private int lastOrderDays;

        public String getApplicablePercentage() {
            return applicablePercentage;
        }

        public void setApplicablePercentage(String applicablePercentage) {
            this.applicablePercentage = applicablePercentage;
        }

        public int getIsNewUser() {
            return isNewUser;
        }

        public void setIsNewUser(int isNewUser) {
            this.isNewUser = isNewUser;
        }

        public int getLastOrderDays() {
            return lastOrderDays;
        }

        public void setLastOrderDays(int lastOrderDays) {
            this.lastOrderDays = lastOrderDays;
        }
    }




    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
