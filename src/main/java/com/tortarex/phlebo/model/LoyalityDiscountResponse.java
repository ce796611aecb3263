/*
 * Reads the reply to a loyalty discount request: a status flag, a message and a data block with
 * two integers taken from loyalty_applied_on and loyalty_discount_value.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class LoyalityDiscountResponse {

    @SerializedName("data")
    private Data data;
    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private Boolean status;

    public Data getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * Non-static inner class, so creating one with new needs an outer LoyalityDiscountResponse
     * instance.
     */
    public class Data {

        @SerializedName("loyalty_applied_on")
        private Integer loyaltyAppliedOn;
        /**
         * Primitive int, so a missing key reads as 0 while loyaltyAppliedOn stays null; a zero
         * here cannot be told apart from an absent value.
         */
        @SerializedName("loyalty_discount_value")
        private int loyaltyDiscountValue;

        public Integer getLoyaltyAppliedOn() {
            return loyaltyAppliedOn;
        }

        public int getLoyaltyDiscountValue() {
            return loyaltyDiscountValue;
        }

        public void setLoyaltyAppliedOn(Integer loyaltyAppliedOn) {
            this.loyaltyAppliedOn = loyaltyAppliedOn;
        }

        public void setLoyaltyDiscountValue(int loyaltyDiscountValue) {
            this.loyaltyDiscountValue = loyaltyDiscountValue;
        }
    }
}
