package com.tortarex.phlebo.model;

import unnamed.JsonFieldName;

/**
 * Loyalty discount reply. status is boxed and may be null.
 */
public class LoyalityDiscountResponse {

    @JsonFieldName("data")
    private Data data;
    @JsonFieldName("message")
    private String message;
    @JsonFieldName("status")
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
     * Non-static inner class: an instance needs an enclosing LoyalityDiscountResponse.
     */
    public class Data {

        /**
         * Boxed, so null when absent, and unboxing it throws.
         */
        @JsonFieldName("loyalty_applied_on")
        private Integer loyaltyAppliedOn;
        /**
         * A primitive int, so an absent key and a real zero discount both read as 0.
         */
        @JsonFieldName("loyalty_discount_value")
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
