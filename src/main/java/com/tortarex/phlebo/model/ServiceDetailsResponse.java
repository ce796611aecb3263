/*
 * Holds a parsed server reply about one service booking: a success flag, a message, a phlebo
 * status string and a nested Data block with customer, address, service and amount fields. Gson
 * fills the fields by reflection, matching each JSON key given in @SerializedName. The getters
 * only read back what parsing stored, and the setters let callers build or change a reply by hand.
 * Every value in Data, ages and amounts included, is kept as a String, so callers must parse
 * numbers themselves. No field is checked or given a default beyond Java's own.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class ServiceDetailsResponse {

    /**
     * Public and also exposed through getData and setData, so code may read or replace it either
     * way; it stays null when the reply has no data key.
     */
    @SerializedName(value = "data")
    public Data data;

    /**
     * Read from the key status; as a primitive, a reply without that key leaves it false rather
     * than null, which reads the same as an explicit failure.
     */
    @SerializedName(value = "status")
    private boolean isSuccess;
    /**
     * No annotation, so under Gson's default naming the JSON key is the field name message.
     */
    private String message;
    @SerializedName(value = "phlebo_status")
    private String phleboStatus;

    public Data getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getPhleboStatus() {
        return phleboStatus;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPhleboStatus(String phleboStatus) {
        this.phleboStatus = phleboStatus;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    /**
     * Non-static inner class holding the booking details; every field is a String as sent, so
     * amounts such as service_amount and amount_to_collect must be parsed before any arithmetic,
     * and a missing key leaves its field null.
     */
    public class Data {

        @SerializedName(value = "customer_name")
        private String customerName;
        @SerializedName(value = "customer_age")
        private String customerAge;
        @SerializedName(value = "customer_gender")
        private String customerGender;
        @SerializedName(value = "address")
        private String address;
        /**
         * service_list is held as one String, not an array, so a reply that sends a JSON array
         * under this key fails to parse.
         */
        @SerializedName(value = "service_list")
        private String serviceList;
        @SerializedName(value = "service_booking_id")
        private String serviceBookingId;
        /**
         * service_booking_id and service_booking_auto_id are separate keys; neither is derived
         * from the other here.
         */
        @SerializedName(value = "service_booking_auto_id")
        private String serviceBookingAutoId;
        @SerializedName(value = "service_order_date")
        private String serviceOrderDate;
        @SerializedName(value = "service_amount")
        private String serviceAmount;
        @SerializedName(value = "amount_to_collect")
        private String amountToCollect;

        public String getAddress() {
            return address;
        }

        public String getAmountToCollect() {
            return amountToCollect;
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

        public String getServiceAmount() {
            return serviceAmount;
        }

        public String getServiceBookingAutoId() {
            return serviceBookingAutoId;
        }

        public String getServiceBookingId() {
            return serviceBookingId;
        }

        public String getServiceList() {
            return serviceList;
        }

        public String getServiceOrderDate() {
            return serviceOrderDate;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAmountToCollect(String amountToCollect) {
            this.amountToCollect = amountToCollect;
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

        public void setServiceAmount(String serviceAmount) {
            this.serviceAmount = serviceAmount;
        }

        public void setServiceBookingAutoId(String serviceBookingAutoId) {
            this.serviceBookingAutoId = serviceBookingAutoId;
        }

        public void setServiceBookingId(String serviceBookingId) {
            this.serviceBookingId = serviceBookingId;
        }

        public void setServiceList(String serviceList) {
            this.serviceList = serviceList;
        }

        public void setServiceOrderDate(String serviceOrderDate) {
            this.serviceOrderDate = serviceOrderDate;
        }
    }
}
