/*
 * Maps a barcode reply: a success flag read from "status", a message, and a BarcodeDetails payload
 * that joins one CustomerDetail with a list of BarCodeDetail entries, each a barcode and its
 * count. The nested Reason class is not referenced by the reply shape; it pairs an id with a
 * display name and is built through its constructor. Apart from the annotated fields, JSON keys
 * match field names, e.g. "customerDetail" and "barCodeDetail".
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class BarcodeDetailsResponse {

    @SerializedName("data")
    private BarcodeDetails data;
    private String message;
    /**
     * Bound to the key "status", while its accessors are named isSuccess and setIsSuccess.
     */
    @SerializedName("status")
    private boolean isSuccess;

    public BarcodeDetails getData() {
        return data;
    }

    public void setData(BarcodeDetails data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean success) {
        isSuccess = success;
    }

    public class BarcodeDetails {
        private CustomerDetail customerDetail;

        public CustomerDetail getCustomerDetail() {
            return customerDetail;
        }

        public void setCustomerDetail(CustomerDetail customerDetail) {
            this.customerDetail = customerDetail;
        }

        public ArrayList<BarCodeDetail> getBarCodeDetail() {
            return barCodeDetail;
        }

        public void setBarCodeDetail(ArrayList<BarCodeDetail> barCodeDetail) {
            this.barCodeDetail = barCodeDetail;
        }

        private ArrayList<BarCodeDetail> barCodeDetail;
    }

    public class BarCodeDetail {

        private String barcode;
        /**
         * Held as text, so summing counts needs parsing first, e.g. "2" to 2.
         */
        private String count;

        public String getBarcode() {
            return barcode;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }
    }

    public class CustomerDetail {

        private String customer_name;
        private String customer_gender;
        /**
         * A string, so values such as "34" are never checked as numbers.
         */
        private String customer_age;

        public String getCustomer_name() {
            return customer_name;
        }

        public void setCustomer_name(String customer_name) {
            this.customer_name = customer_name;
        }

        public String getCustomer_gender() {
            return customer_gender;
        }

        public void setCustomer_gender(String customer_gender) {
            this.customer_gender = customer_gender;
        }

        public String getCustomer_age() {
            return customer_age;
        }

        public void setCustomer_age(String customer_age) {
            this.customer_age = customer_age;
        }
    }


    public static class Reason {
        /**
         * The JSON key "id" fills reasonId, while "name" fills name.
         */
        @SerializedName("id")
        private String reasonId;
        private String name;

        /**
         * The second argument is stored in the name field, which is what getReason returns and
         * toString prints.
         */
        public Reason(String reasonId, String reason) {
            this.reasonId = reasonId;
            this.name = reason;
        }

        public String getReason() {
            return name;
        }

        public void setReason(String reason) {
            this.name = reason;
        }

        public String getReasonId() {
            return reasonId;
        }

        public void setReasonId(String reasonId) {
            this.reasonId = reasonId;
        }

        /**
         * Returns only the name, so anything that displays the object through toString shows the
         * reason text and not the id.
         */
        @Override
        public String toString() {
            return name;
        }


    }
}
