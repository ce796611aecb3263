/*
 * Describes, for Gson, the JSON answer that returns one customer for a task: a status flag, a
 * message, a popup flag and a single Customer under "data". Unlike FindCustomerResponse, data here
 * is one object rather than a list, and this Customer adds is_gender_editable but has no dob
 * field. Customer is static, with a no-argument constructor that Gson can use and a six-argument
 * one for building values by hand.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class FindTaskCustomerResponse {

    /**
     * From "status"; false if the server says so or omits the key.
     */
    @SerializedName("status")
    private boolean success;

    /**
     * One Customer object rather than a list; it is null when "data" is absent or null, so check
     * it before reading patients or contact fields.
     */
    @SerializedName("data")
    private FindTaskCustomerResponse.Customer data;

    @SerializedName("message")
    private String message;

    @SerializedName("show_popup")
    private boolean showPopup;

    public FindTaskCustomerResponse.Customer getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public boolean isShowPopup() {
        return showPopup;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * The parameter type Customer resolves to the same nested class that the getter names as
     * FindTaskCustomerResponse.Customer.
     */
    public void setData(Customer data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setShowPopup(boolean showPopup) {
        this.showPopup = showPopup;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public static class Customer {

        @SerializedName(value = "phlebo_id")
        private String phleboId;

        /**
         * Public, so it can be used without the getter; every other field of Customer is private.
         */
        @SerializedName(value = "email_verification_status")
        public String emailVerificationStatus;

        /**
         * An amount kept as text; parse it before doing arithmetic.
         */
        @SerializedName("totalamount")
        private String totalAmount;

        /**
         * Not annotated, so under Gson's default naming it is read from a key spelled source;
         * user_id and is_gender_editable work the same way.
         */
        private String source;

        @SerializedName(value = "name")
        private String customer_name;

        @SerializedName(value = "email_address")
        private String customer_email;

        @SerializedName(value = "contact_number")
        private String customer_mobile;

        @SerializedName(value = "gender")
        private String customer_gender;

        /**
         * Kept as a raw string rather than a boolean, so callers must compare its text; it is null
         * when absent.
         */
        private String is_gender_editable;

        @SerializedName(value = "age")
        private String customer_age;

        private String user_id;

        /**
         * Patients come under the key "customer" and stay null if that key is missing.
         */
        @SerializedName("customer")
        private ArrayList<Patient> mPatientList;


        public Customer() {

        }

        /**
         * Sets only identity and contact fields; phleboId, emailVerificationStatus, totalAmount,
         * source, is_gender_editable and mPatientList stay null.
         */
        public Customer(String user_id,
                        String customer_name,
                        String customer_email,
                        String customer_mobile,
                        String customer_gender,
                        String customer_age) {
            this.user_id = user_id;
            this.customer_name = customer_name;
            this.customer_email = customer_email;
            this.customer_mobile = customer_mobile;
            this.customer_gender = customer_gender;
            this.customer_age = customer_age;
        }

        public String getCustomer_age() {
            return customer_age;
        }

        public String getCustomer_email() {
            return customer_email;
        }

        public String getCustomer_gender() {
            return customer_gender;
        }

        public String getCustomer_mobile() {
            return customer_mobile;
        }

        public String getCustomer_name() {
            return customer_name;
        }

        public String getEmailVerificationStatus() {
            return emailVerificationStatus;
        }

        public String getIs_gender_editable() {
            return is_gender_editable;
        }

        public String getPhleboId() {
            return phleboId;
        }

        public String getSource() {
            return source;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public String getUser_id() {
            return user_id;
        }

        public ArrayList<Patient> getmPatientList() {
            return mPatientList;
        }

        public void setCustomer_age(String customer_age) {
            this.customer_age = customer_age;
        }

        public void setCustomer_email(String customer_email) {
            this.customer_email = customer_email;
        }

        public void setCustomer_gender(String customer_gender) {
            this.customer_gender = customer_gender;
        }

        public void setCustomer_mobile(String customer_mobile) {
            this.customer_mobile = customer_mobile;
        }

        public void setCustomer_name(String customer_name) {
            this.customer_name = customer_name;
        }

        public void setEmailVerificationStatus(String emailVerificationStatus) {
            this.emailVerificationStatus = emailVerificationStatus;
        }

        public void setIs_gender_editable(String is_gender_editable) {
            this.is_gender_editable = is_gender_editable;
        }

        public void setPhleboId(String phleboId) {
            this.phleboId = phleboId;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setmPatientList(ArrayList<Patient> mPatientList) {
            this.mPatientList = mPatientList;
        }


    }
}
