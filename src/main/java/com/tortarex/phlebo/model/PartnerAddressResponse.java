/*
 * Reads a partner's addresses from JSON: a list of Address entries under data, a message, and a
 * status flag stored as success. Each Address keeps its location and business details as strings,
 * mostly under keys equal to their snake_case field names. The id, the address text and the
 * longitude come from renamed keys. Its toString returns only the address text, so anything that
 * shows an Address as text shows that text alone.
 */
package com.tortarex.phlebo.model;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class PartnerAddressResponse {
    /**
     * Null, not empty, when the data key is absent; the getter hands back this same list, so
     * changes made through it show up here.
     */
    @SerializedName("data")
    private ArrayList<Address> addressArrayList;
    private String message;
    @SerializedName("status")
    private boolean success;

    public ArrayList<Address> getAddressArrayList() {
        return addressArrayList;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setAddressArrayList(ArrayList<Address> addressArrayList) {
        this.addressArrayList = addressArrayList;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * All fields are Strings, so default Java serialization stores every one of them.
     */
    public static class Address implements Serializable {
        private String aff_address_type;
        private String aff_biz_ph_number;
        private String affiliate_biz_name;
        private String city_id;
        private String city_name;
        /**
         * Coordinates stay strings as received; turning them into numbers is left to callers, and
         * a malformed value only fails at that point.
         */
        private String lat;
        /**
         * Needed because long is a Java keyword and cannot be a field name, so the JSON key long
         * is mapped onto loc_long.
         */
        @SerializedName("long")
        private String loc_long;
        private String pincode;
        private String state_id;
        private String state_name;
        private String sub_locality;

        @SerializedName("aff_address_id")
        private String id;

        /**
         * The address text is what this class calls name, and toString prints it.
         */
        @SerializedName("affiliate_address")
        private String name;

        /**
         * Sets only id and name; every other field stays null until a setter runs.
         */
        public Address(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getAff_address_type() {
            return aff_address_type;
        }

        public String getAff_biz_ph_number() {
            return aff_biz_ph_number;
        }

        public String getAffiliate_biz_name() {
            return affiliate_biz_name;
        }

        public String getCity_id() {
            return city_id;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getId() {
            return id;
        }

        public String getLat() {
            return lat;
        }

        public String getLoc_long() {
            return loc_long;
        }

        public String getName() {
            return name;
        }

        public String getPincode() {
            return pincode;
        }

        public String getState_id() {
            return state_id;
        }

        public String getState_name() {
            return state_name;
        }

        public String getSub_locality() {
            return sub_locality;
        }

        public void setAff_address_type(String aff_address_type) {
            this.aff_address_type = aff_address_type;
        }

        public void setAff_biz_ph_number(String aff_biz_ph_number) {
            this.aff_biz_ph_number = aff_biz_ph_number;
        }

        public void setAffiliate_biz_name(String affiliate_biz_name) {
            this.affiliate_biz_name = affiliate_biz_name;
        }

        public void setCity_id(String city_id) {
            this.city_id = city_id;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public void setLoc_long(String loc_long) {
            this.loc_long = loc_long;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPincode(String pincode) {
            this.pincode = pincode;
        }

        public void setState_id(String state_id) {
            this.state_id = state_id;
        }

        public void setState_name(String state_name) {
            this.state_name = state_name;
        }

        public void setSub_locality(String sub_locality) {
            this.sub_locality = sub_locality;
        }

        @Override
        public String toString() {
            // Returns null rather than an empty string when name was never set.
            return name;
        }
    }
}
