/*
 * Maps a response whose data object carries an address: city, state, locality, pin code, house
 * number, customer phone and city coordinates, all kept as strings. The outer status and message
 * give the result of the call. getAddressData() is null when the data key is missing. No value is
 * validated or converted.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class AddressConfirmModel {

    @SerializedName("data")
    private AddressData addressData;
    private String message;
    @SerializedName("status")
    private boolean success;

    public AddressData getAddressData() {
        return addressData;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setAddressData(AddressData addressData) {
        this.addressData = addressData;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Not static, so each instance is tied to an AddressConfirmModel. Code outside the class must
     * create one through an outer instance, as in outer.new AddressData().
     */
    public class AddressData {

        @SerializedName("city_id")
        private String cityId;
        @SerializedName("state_id")
        private String stateId;
        @SerializedName("city_name")
        private String cityName;
        @SerializedName("sub_locality")
        private String sub_locality;
        /**
         * Field names and keys differ here: pinCode reads billing_zip_code, and customerMobile
         * reads customer_phone. Look up the key, not the field, when matching payloads.
         */
        @SerializedName("billing_zip_code")
        private String pinCode;
        @SerializedName("customer_phone")
        private String customerMobile;
        @SerializedName("alias_city_name")
        private String aliasCityName;
        @SerializedName("billing_cust_house_number")
        private String billing_cust_house_number;
        /**
         * The coordinates stay text, so they must be parsed before being used as numbers.
         */
        @SerializedName("city_lat")
        private String cityLat;
        @SerializedName("city_long")
        private String cityLong;

        public String getAliasCityName() {
            return aliasCityName;
        }

        public String getBilling_cust_house_number() {
            return billing_cust_house_number;
        }

        public String getCityId() {
            return cityId;
        }

        public String getCityLat() {
            return cityLat;
        }

        public String getCityLong() {
            return cityLong;
        }

        public String getCityName() {
            return cityName;
        }

        public String getCustomerMobile() {
            return customerMobile;
        }

        public String getPinCode() {
            return pinCode;
        }

        public String getStateId() {
            return stateId;
        }

        public String getSub_locality() {
            return sub_locality;
        }

        public void setAliasCityName(String aliasCityName) {
            this.aliasCityName = aliasCityName;
        }

        public void setBilling_cust_house_number(String billing_cust_house_number) {
            this.billing_cust_house_number = billing_cust_house_number;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public void setCityLat(String cityLat) {
            this.cityLat = cityLat;
        }

        public void setCityLong(String cityLong) {
            this.cityLong = cityLong;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setCustomerMobile(String customerMobile) {
            this.customerMobile = customerMobile;
        }

        public void setPinCode(String pinCode) {
            this.pinCode = pinCode;
        }

        public void setStateId(String stateId) {
            this.stateId = stateId;
        }

        public void setSub_locality(String sub_locality) {
            this.sub_locality = sub_locality;
        }
    }
}
