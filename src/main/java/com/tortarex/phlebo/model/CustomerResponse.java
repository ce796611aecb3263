/*
 * Gson target for a status reply that carries a success flag, a message, a phlebo status and a
 * list of customers under the data key. Each Customer holds profile and contact strings. Equality
 * and hashing go by customer id alone, so two Customer objects with the same id count as one in
 * hash-based collections and in list lookups. toString returns the name, so a Customer shows as
 * its name anywhere text is taken from toString.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class CustomerResponse {
    /**
     * As a primitive it reads false both when status is false and when the key is absent.
     */
    @SerializedName("status")
    private boolean isSuccess;
    /**
     * No annotation here, so Gson uses the field name message as the key.
     */
    private String message;
    @SerializedName("phlebo_status")
    private String phleboStatus;
    /**
     * Stays null when the reply has no data key.
     */
    @SerializedName("data")
    private ArrayList<Customer> customers;

    public ArrayList<Customer> getCustomers() {
        return customers;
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

    public void setCustomers(ArrayList<Customer> customers) {
        this.customers = customers;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPhleboStatus(String phleboStatus) {
        this.phleboStatus = phleboStatus;
    }

    /**
     * Declared static, so it can be created without an enclosing CustomerResponse instance.
     */
    public static class Customer {
        @SerializedName("customer_id")
        private String customerId;
        @SerializedName("customer_name")
        private String customerName;
        /**
         * Age, dob and verified are kept as strings, so any parsing or comparison is left to the
         * caller.
         */
        @SerializedName("customer_age")
        private String age;
        @SerializedName("customer_gender")
        private String gender;
        @SerializedName("contact_number")
        private String mobile;
        @SerializedName("alternate_mobile")
        private String altMobile;
        @SerializedName("email")
        private String email;
        @SerializedName("alternate_email")
        private String altEmail;
        /**
         * Unlike its siblings this field is public, so code can read or write it without going
         * through the accessor.
         */
        @SerializedName("email_verification_status")
        public String emailVerificationStatus;
        @SerializedName("dob")
        private String dob;
        @SerializedName("relation")
        private String relation;
        @SerializedName("verified")
        private String verified;


        /**
         * No-argument constructor for Gson and setter-based filling; all fields start null.
         */
        public Customer() {
        }

        /**
         * Short form for when only the id and name are known; every other field stays null.
         */
        public Customer(String customerId,String customerName){
            this.customerId = customerId;
            this.customerName = customerName;
        }

        /**
         * Sets every field except emailVerificationStatus, which stays null until its setter or
         * Gson fills it.
         */
        public Customer(String customerId, String customerName, String age, String gender, String mobile, String altMobile, String email, String altEmail, String dob, String relation, String verified) {
            this.customerId = customerId;
            this.customerName = customerName;
            this.age = age;
            this.gender = gender;
            this.mobile = mobile;
            this.altMobile = altMobile;
            this.email = email;
            this.altEmail = altEmail;
            this.dob = dob;
            this.relation = relation;
            this.verified = verified;
        }


        public String getAge() {
            return age;
        }

        public String getAltEmail() {
            return altEmail;
        }

        public String getAltMobile() {
            return altMobile;
        }

        public String getCustomerId() {
            return customerId;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getDob() {
            return dob;
        }

        public String getEmail() {
            return email;
        }

        public String getEmailVerificationStatus() {
            return emailVerificationStatus;
        }

        public String getGender() {
            return gender;
        }

        public String getMobile() {
            return mobile;
        }

        public String getRelation() {
            return relation;
        }

        public String getVerified() {
            return verified;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public void setAltEmail(String altEmail) {
            this.altEmail = altEmail;
        }

        public void setAltMobile(String altMobile) {
            this.altMobile = altMobile;
        }

        public void setCustomerId(String customerId) {
            this.customerId = customerId;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public void setDob(String dob) {
            this.dob = dob;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setEmailVerificationStatus(String emailVerificationStatus) {
            this.emailVerificationStatus = emailVerificationStatus;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setRelation(String relation) {
            this.relation = relation;
        }

        public void setVerified(String verified) {
            this.verified = verified;
        }

        @Override
        public boolean equals(Object obj) {
            // Two customers are equal when the other object is a Customer whose id equals this
            // one's; names and contact fields are ignored. For example, two records with id "12"
            // and names "A" and "B" are equal.
            return obj instanceof Customer && ((Customer) obj).getCustomerId().equals(customerId);
        }

        /**
         * The hash is the hash of the id string, and a missing id hashes to 0. Equal ids always
         * give equal hashes, which keeps this consistent with equals.
         */
        @Override
        public int hashCode() {
            return customerId == null ? 0 : customerId.hashCode();
        }

        @Override
        public String toString() {
            // Returns only the name, so anything that renders objects through toString shows the
            // name, or null when none was set.
            return this.customerName;
        }
    }
}
