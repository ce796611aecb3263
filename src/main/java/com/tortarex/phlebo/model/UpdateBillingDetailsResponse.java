/*
 * Holds the server's reply to a billing update, built by Gson from JSON. The top level carries the
 * success flag, message, phlebo status, lab name and prompt data. The "data" object maps to
 * UpdateBillingDetails, which holds the order price, paid and balance amounts and a list of
 * RescheduledBookingDetails with one entry per rescheduled booking. Every amount arrives and stays
 * a string, and no arithmetic happens in these classes.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class UpdateBillingDetailsResponse {


    /**
     * Public as well as reachable through its getter and setter, so code may read or replace it
     * either way.
     */
    @SerializedName("promptData")
    public PromptData promptData;
    @SerializedName("data")
    private UpdateBillingDetails updateBillingDetails;
    private String message;
    /**
     * The JSON boolean "status" lands here and isSuccess returns it. It is false when the key is
     * absent, because a boolean field defaults to false.
     */
    @SerializedName("status")
    private boolean success;
    @SerializedName("phlebo_status")
    private String phleboStatus;

    @SerializedName("labName")
    private String labName;

    public String getLabName() {
        return labName;
    }

    public void setLabName(String labName) {
        this.labName = labName;
    }

    public String getMessage() {
        return message;
    }

    public String getPhleboStatus() {
        return phleboStatus;
    }

    public PromptData getPromptData() {
        return promptData;
    }

    public UpdateBillingDetails getUpdateBillingDetails() {
        return updateBillingDetails;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPhleboStatus(String phleboStatus) {
        this.phleboStatus = phleboStatus;
    }

    public void setPromptData(PromptData promptData) {
        this.promptData = promptData;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setUpdateBillingDetails(UpdateBillingDetails updateBillingDetails) {
        this.updateBillingDetails = updateBillingDetails;
    }


    /**
     * Inner class for one entry of the rescheduled list. The "amount" key maps to amountShare, and
     * every value, including age, phone and price, is kept as the string received.
     */
    public class RescheduledBookingDetails {

        @SerializedName("amount")
        private String amountShare;

        @SerializedName("customer_age")
        private String customerAge;

        @SerializedName("customer_gender")
        private String customerGender;

        @SerializedName("customer_name")
        private String customerName;

        @SerializedName("customer_phone")
        private String customerPhone;


        @SerializedName("order_id")
        private String orderId;

        @SerializedName("order_price")
        private String orderPrice;

        public String getAmountShare() {
            return amountShare;
        }

        public String getCustomerAge() {
            return customerAge;
        }

        public String getCustomerGender() {
            return customerGender;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getCustomerPhone() {
            return customerPhone;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getOrderPrice() {
            return orderPrice;
        }

        public void setAmountShare(String amountShare) {
            this.amountShare = amountShare;
        }

        public void setCustomerAge(String customerAge) {
            this.customerAge = customerAge;
        }

        public void setCustomerGender(String customerGender) {
            this.customerGender = customerGender;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public void setCustomerPhone(String customerPhone) {
            this.customerPhone = customerPhone;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setOrderPrice(String orderPrice) {
            this.orderPrice = orderPrice;
        }
    }

    /**
     * Inner class for the "data" object. Each getter returns the stored reference itself, so
     * changes made to the returned list are seen by every later caller.
     */
    public class UpdateBillingDetails {


        @SerializedName("order_price")
        private String orderPrice;
        /**
         * Gson reads this value only from the key spelled "payed_amount"; renaming the field is
         * harmless while the annotation keeps that key.
         */
        @SerializedName("payed_amount")
        private String payedAmount;
        @SerializedName("balanceAmount")
        private String balanceAmount;
        /**
         * The field has no initializer, so it is null rather than an empty list when the key is
         * missing; check it before iterating.
         */
        @SerializedName("rescheduledBookingDetails")
        private ArrayList<RescheduledBookingDetails> rescheduledBookingDetails;

        public String getBalanceAmount() {
            return balanceAmount;
        }

        public String getOrderPrice() {
            return orderPrice;
        }

        public String getPayedAmount() {
            return payedAmount;
        }

        public ArrayList<RescheduledBookingDetails> getRescheduledBookingDetails() {
            return rescheduledBookingDetails;
        }

        public void setBalanceAmount(String balanceAmount) {
            this.balanceAmount = balanceAmount;
        }

        public void setOrderPrice(String orderPrice) {
            this.orderPrice = orderPrice;
        }

        public void setPayedAmount(String payedAmount) {
            this.payedAmount = payedAmount;
        }

        public void setRescheduledBookingDetails(ArrayList<RescheduledBookingDetails> rescheduledBookingDetails) {
            this.rescheduledBookingDetails = rescheduledBookingDetails;
        }
    }
}
