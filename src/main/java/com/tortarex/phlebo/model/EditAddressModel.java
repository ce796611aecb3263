/*
 * Carries an edited address for a booking, and several of its fields fill themselves while the
 * object is built. Field initializers run in declaration order at construction. phlebo_id comes
 * from the current session's user, source and both build-version fields get fixed values, and
 * location, lat and lng are read from AppPreferences through the application context. An instance
 * should therefore be created only once a session with a user exists and the app context is
 * available. Setters can overwrite any of these values before Gson serializes the object.
 */
package com.tortarex.phlebo.model;

import com.tortarex.phlebo.PhleboApplication;

import unnamed.AppPreferences;
import com.google.gson.annotations.SerializedName;

public class EditAddressModel {
    private String address_id;
    private String booking_id;
    private String city;
    private String city_id;
    private String house_number;
    private String landmark;
    private String latitude;
    private String locality;
    private String locality_id;
    private String pincode;
    private String state_id;
    private String sub_locality;
    private String uaid;
    private String user_id;
    private String zip;
    /**
     * Read once at construction; if the session user changes later, an existing instance keeps the
     * old id unless setPhlebo_id is called.
     */
    private String phlebo_id = PhleboApplication.getSession().getUser().getUserId();
    private String source = "phlebo_app";
    private String updated_by;
    /**
     * Fixed build values copied into every instance; they change only through their setters.
     */
    private String build_version_code = String.valueOf(318);
    private String build_version_name = "26.3";
    private String longitude;

    public String getAddress_id() {
        return this.address_id;
    }

    public String getBooking_id() {
        return this.booking_id;
    }

    public String getCity() {
        return this.city;
    }

    public String getCity_id() {
        return this.city_id;
    }

    public String getHouse_number() {
        return this.house_number;
    }

    public String getLandmark() {
        return this.landmark;
    }

    public String getLatitude() {
        return this.latitude;
    }

    public String getLocality() {
        return this.locality;
    }

    public String getLocality_id() {
        return this.locality_id;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public String getPhlebo_id() {
        return this.phlebo_id;
    }

    public String getPincode() {
        return this.pincode;
    }

    public String getSource() {
        return this.source;
    }

    public String getState_id() {
        return this.state_id;
    }

    public String getSub_locality() {
        return this.sub_locality;
    }

    public String getUaid() {
        return this.uaid;
    }

    public String getUpdated_by() {
        return this.updated_by;
    }

    public String getUser_id() {
        return this.user_id;
    }

    public String getZip() {
        return this.zip;
    }

    public void setAddress_id(String str) {
        this.address_id = str;
    }

    public void setBooking_id(String str) {
        this.booking_id = str;
    }

    public void setCity(String str) {
        this.city = str;
    }

    public void setCity_id(String str) {
        this.city_id = str;
    }

    public void setHouse_number(String str) {
        this.house_number = str;
    }

    public void setLandmark(String str) {
        this.landmark = str;
    }

    public void setLatitude(String str) {
        this.latitude = str;
    }

    public void setLocality(String str) {
        this.locality = str;
    }

    public void setLocality_id(String str) {
        this.locality_id = str;
    }

    public void setLongitude(String str) {
        this.longitude = str;
    }

    public void setPhlebo_id(String str) {
        this.phlebo_id = str;
    }

    public void setPincode(String str) {
        this.pincode = str;
    }

    public void setSource(String str) {
        this.source = str;
    }

    public void setState_id(String str) {
        this.state_id = str;
    }

    public void setSub_locality(String str) {
        this.sub_locality = str;
    }

    public void setUaid(String str) {
        this.uaid = str;
    }

    public void setUpdated_by(String str) {
        this.updated_by = str;
    }

    public void setUser_id(String str) {
        this.user_id = str;
    }

    public void setZip(String str) {
        this.zip = str;
    }


    /**
     * Has no getter or setter, yet Gson serializes private fields too, so this location read at
     * construction is still sent under the key "location".
     */
    private String location = AppPreferences.getInstance().getCurrentLocation(PhleboApplication.Companion.getAppContext());

    private String lat = AppPreferences.getInstance().getCurrentLocationLat(PhleboApplication.Companion.getAppContext());

    /**
     * Sent under the key "long". The pair lat/lng is separate from latitude/longitude, so
     * setLatitude does not touch lat and both pairs are serialized.
     */
    @SerializedName("long")
    private String lng = AppPreferences.getInstance().getCurrentLocationLong(PhleboApplication.Companion.getAppContext());

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    /**
     * Reads and writes the same field as getLng and setLng; the two naming styles are aliases, so
     * a change of the backing field must update both pairs.
     */
    public String getLong() {
        return lng;
    }

    public void setLong(String lng) {
        this.lng = lng;
    }
}
