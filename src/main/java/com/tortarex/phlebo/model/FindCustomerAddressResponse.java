/*
 * Describes, for Gson, the JSON of a customer-address lookup: a top-level status flag and a data
 * object holding one user's details and a list of addresses. Gson matches each @SerializedName key
 * to its field, so the JSON key and the Java name often differ. Under Gson's default naming, keys
 * with no annotation are matched by the field name itself. Data, UserInfo and AddressInfo are
 * static nested classes with no-argument constructors, so they can be built without an outer
 * instance. Every value below the status flag is kept as a String, even dates, ages and
 * coordinates, and any parsing is left to callers.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class FindCustomerAddressResponse {

    /**
     * The JSON key is "status" but the Java field and getter say success; if the key is absent,
     * the primitive stays false.
     */
    @SerializedName("status")
    private boolean success;

    @SerializedName("data")
    private Data data;


    public Data getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public static class Data {

        /**
         * Despite its name, this field holds the whole user-information object read from
         * "userInformation", not a name string; UserInfo has its own customer_name for that.
         */
        @SerializedName(value = "userInformation")
        public UserInfo customer_name;

        /**
         * Read from the "address" key: an empty JSON array gives an empty list and a missing key
         * leaves it null, so check both before indexing.
         */
        @SerializedName(value = "address")
        public ArrayList<AddressInfo> addressInfos;

        /**
         * Not annotated, so under Gson's default naming it is filled only from a JSON key spelled
         * exactly address_id.
         */
        public String address_id;

        /**
         * Returns the stored list itself, so changes made through it alter this object.
         */
        public ArrayList<AddressInfo> getAddressInfos() {
            return addressInfos;
        }

        public String getAddress_id() {
            return address_id;
        }

        public UserInfo getCustomer_name() {
            return customer_name;
        }

        public void setAddressInfos(ArrayList<AddressInfo> addressInfos) {
            this.addressInfos = addressInfos;
        }

        public void setAddress_id(String address_id) {
            this.address_id = address_id;
        }

        public void setCustomer_name(UserInfo customer_name) {
            this.customer_name = customer_name;
        }
    }


    /**
     * Personal details of the looked-up user, with JSON keys such as "name" and "contact_number"
     * mapped onto customer_-prefixed fields.
     */
    public static class UserInfo {

        /**
         * Date of birth exactly as the server sends it; no format is checked here.
         */
        @SerializedName(value = "dob")
        private String dob;

        public void setDob(String dob) {
            this.dob = dob;
        }

        public String getDob() {
            return dob;
        }

        @SerializedName(value = "name")
        private String customer_name;

        @SerializedName(value = "email_address")
        private String customer_email;

        @SerializedName(value = "contact_number")
        private String customer_mobile;

        @SerializedName(value = "relation_name")
        private String relationName;

        @SerializedName(value = "gender")
        private String customer_gender;

        /**
         * Age arrives as a string, so arithmetic needs parsing, and the caller must handle an
         * empty or non-numeric value.
         */
        @SerializedName(value = "age")
        private String customer_age;

        @SerializedName(value = "family_head")
        private String familyHead;

        /**
         * This key is camelCase while its neighbours are snake_case; the annotation must match the
         * server's spelling exactly or the field stays null.
         */
        @SerializedName(value = "relationId")
        private String relationId;

        /**
         * Not annotated, so only a JSON key named exactly user_id fills it.
         */
        private String user_id;

        public UserInfo() {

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

        public String getRelationName() {
            return relationName;
        }

        public String getFamilyHead() {
            return familyHead;
        }

        public String getRelationId() {
            return relationId;
        }

        public String getUser_id() {
            return user_id;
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

        public void setRelationName(String relationName) {
            this.relationName = relationName;
        }

        public void setFamilyHead(String familyHead) {
            this.familyHead = familyHead;
        }

        public void setRelationId(String relationId) {
            this.relationId = relationId;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

    }


    /**
     * One saved address of the user; every field is public and also has a getter and setter, so
     * callers may use either.
     */
    public static class AddressInfo {

        /**
         * Mapped from "uaid"; userId below holds a separate value read from "user_id".
         */
        @SerializedName(value = "uaid")
        public String userAddressId;

        @SerializedName(value = "user_id")
        public String userId;

        @SerializedName(value = "name")
        public String name;

        @SerializedName(value = "phone_number")
        public String phoneNumber;

        @SerializedName(value = "locality_id")
        public String localityId;


        @SerializedName(value = "house_number")
        public String houseNumber;

        @SerializedName(value = "sub_locality")
        public String subLocality;

        @SerializedName(value = "landmark")
        public String landmark;

        @SerializedName(value = "locality")
        public String locality;

        @SerializedName(value = "city")
        public String city;

        /**
         * The "state" key lands in stateId, while the text from "state_name" goes to stateName;
         * city works the other way round, with "city" in city and "city_id" in cityId.
         */
        @SerializedName(value = "state")
        public String stateId;

        @SerializedName(value = "state_name")
        public String stateName;

        @SerializedName(value = "city_id")
        public String cityId;

        @SerializedName(value = "pincode")
        public String pincode;

        @SerializedName(value = "address")
        public String address;

        /**
         * Latitude and longitude stay strings; parse them, for example with Double.parseDouble,
         * before use, and expect a NumberFormatException on an empty or non-numeric value.
         */
        @SerializedName(value = "lat")
        public String latitude;

        /**
         * The JSON key "long" is a Java keyword and cannot be a field name, which is why it is
         * mapped onto longitude.
         */
        @SerializedName(value = "long")
        public String longitude;

        /**
         * Compared as a raw String; no boolean conversion is done here.
         */
        @SerializedName(value = "default_status")
        public String defaultStatus;

        /**
         * Gson can use this empty constructor; all fields start null.
         */
        public AddressInfo() {

        }


        public String getAddress() {
            return address;
        }

        public String getCity() {
            return city;
        }

        public String getCityId() {
            return cityId;
        }

        public String getDefaultStatus() {
            return defaultStatus;
        }

        public String getHouseNumber() {
            return houseNumber;
        }

        public String getLandmark() {
            return landmark;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLocality() {
            return locality;
        }

        public String getLocalityId() {
            return localityId;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getName() {
            return name;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getPincode() {
            return pincode;
        }

        public String getStateId() {
            return stateId;
        }

        public String getStateName() {
            return stateName;
        }

        public String getSubLocality() {
            return subLocality;
        }

        public String getUserAddressId() {
            return userAddressId;
        }

        public String getUserId() {
            return userId;
        }


        public void setAddress(String address) {
            this.address = address;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public void setDefaultStatus(String defaultStatus) {
            this.defaultStatus = defaultStatus;
        }

        public void setHouseNumber(String houseNumber) {
            this.houseNumber = houseNumber;
        }

        public void setLandmark(String landmark) {
            this.landmark = landmark;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLocality(String locality) {
            this.locality = locality;
        }

        public void setLocalityId(String localityId) {
            this.localityId = localityId;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public void setPincode(String pincode) {
            this.pincode = pincode;
        }

        public void setStateId(String stateId) {
            this.stateId = stateId;
        }

        public void setStateName(String stateName) {
            this.stateName = stateName;
        }

        public void setSubLocality(String subLocality) {
            this.subLocality = subLocality;
        }

        public void setUserAddressId(String userAddressId) {
            this.userAddressId = userAddressId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
