/*
 * Models the reply to a consent form request: a boxed status, a message and one Data object with
 * the customer's details for the form. Each Data field maps to one snake-case JSON key, and any
 * key missing from the reply leaves its field null.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class CghsConsentFormResponse {

    /**
     * Boxed, so null means the reply had no "status" key, and callers must tell that apart from
     * false.
     */
    @SerializedName("status")
    private Boolean status;
    @SerializedName("message")
    private String message;
    /**
     * A single object, not a list. It is null when the reply has no "data" key, so calls to its
     * getters need a null check first.
     */
    @SerializedName("data")
    private Data data;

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
     * Static, so Gson can create it without an outer response instance. Every field is text except
     * the upload flag.
     */
    public static class Data {

        @SerializedName("customer_disease")
        private String customerDisease;
        @SerializedName("name")
        private String name;
        /**
         * Kept as text, so any arithmetic on age needs parsing and handling of non-numeric values.
         */
        @SerializedName("age")
        private String age;
        @SerializedName("gender")
        private String gender;
        @SerializedName("address")
        private String address;
        @SerializedName("city_name")
        private String cityName;
        @SerializedName("mobile_number")
        private String mobileNumber;
        @SerializedName("customer_speciality")
        private String customerSpeciality;
        /**
         * Filled only when the reply uses exactly the key "beneficary_id", spelled as in the
         * annotation.
         */
        @SerializedName("beneficary_id")
        private String beneficaryId;
        /**
         * Kept as text exactly as sent, and no date parsing happens here.
         */
        @SerializedName("consultation_date")
        private String consultationDate;
        /**
         * Boxed, so it reads as null when the key is absent. A non-numeric string under this key
         * makes Gson throw a JsonSyntaxException.
         */
        @SerializedName("consent_form_uploaded")
        private Integer consentFormUploaded;

        public String getAddress() {
            return address;
        }

        public String getAge() {
            return age;
        }

        public String getBeneficaryId() {
            return beneficaryId;
        }

        public String getCityName() {
            return cityName;
        }

        /**
         * Returns the boxed value, so unboxing it straight into an int throws a
         * NullPointerException when the key was missing.
         */
        public Integer getConsentFormUploaded() {
            return consentFormUploaded;
        }

        public String getConsultationDate() {
            return consultationDate;
        }

        public String getCustomerDisease() {
            return customerDisease;
        }

        public String getCustomerSpeciality() {
            return customerSpeciality;
        }

        public String getGender() {
            return gender;
        }

        public String getMobileNumber() {
            return mobileNumber;
        }

        public String getName() {
            return name;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public void setBeneficaryId(String beneficaryId) {
            this.beneficaryId = beneficaryId;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setConsentFormUploaded(Integer consentFormUploaded) {
            this.consentFormUploaded = consentFormUploaded;
        }

        public void setConsultationDate(String consultationDate) {
            this.consultationDate = consultationDate;
        }

        public void setCustomerDisease(String customerDisease) {
            this.customerDisease = customerDisease;
        }

        public void setCustomerSpeciality(String customerSpeciality) {
            this.customerSpeciality = customerSpeciality;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setMobileNumber(String mobileNumber) {
            this.mobileNumber = mobileNumber;
        }

        public void setName(String name) {
            this.name = name;
        }

    }
}
