/*
 * Builds the body of a blood donation request, which Gson serializes from its private fields. The
 * field names are the JSON keys, except lng. Field initializers fill several values when the
 * object is constructed: the phlebo id from the user data, the source tag, the stored current
 * latitude and longitude, and fixed build values. The caller then sets the booking, customer,
 * address, status and signature fields through setters before sending.
 */
package com.tortarex.phlebo.model;

import com.tortarex.phlebo.PhleboApplication;

import unnamed.AppPreferences;
import com.google.gson.annotations.SerializedName;

public class BloodDonationRequest {
    /**
     * Read once at construction from PhleboApplication's user data, so later changes to that data
     * do not reach an existing request.
     */
    private String phlebo_id = PhleboApplication.getUserData().getUser().getUserId() ;
    private String source = "phlebo_app";
    /**
     * Latitude and longitude are copied from AppPreferences as strings at construction time, so a
     * request built earlier keeps the location that was stored then.
     */
    private String lat =  AppPreferences.getInstance().getCurrentLocationLat(PhleboApplication.Companion.getAppContext())  ;
    /**
     * long is a Java keyword and cannot name a field, so the field is lng and this annotation
     * sends it under the key "long".
     */
    @SerializedName(value = "long")
    private String lng=AppPreferences.getInstance().getCurrentLocationLong(PhleboApplication.Companion.getAppContext()) ;
    private String donation_status;
    private String booking_id;
    private String customer_id;
    private String customer_mobile;
    private String state_id;
    private String city_id;
    private String pin_code;
    private String sub_locality;
    private String house_no;
    private String signature_img;
    /**
     * The build code and name have no getters or setters but are still serialized, because Gson
     * reads fields directly. String.valueOf(318) yields the string "318".
     */
    private String build_version_code = String.valueOf(318);
    private String build_version_name = "26.3";

    public String getBooking_id() {
        return booking_id;
    }

    public void setBooking_id(String booking_id) {
        this.booking_id = booking_id;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getCustomer_mobile() {
        return customer_mobile;
    }

    public void setCustomer_mobile(String customer_mobile) {
        this.customer_mobile = customer_mobile;
    }

    public String getHouse_no() {
        return house_no;
    }

    public void setHouse_no(String house_no) {
        this.house_no = house_no;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getSub_locality() {
        return sub_locality;
    }

    public void setSub_locality(String sub_locality) {
        this.sub_locality = sub_locality;
    }

    public String getPin_code() {
        return pin_code;
    }

    public void setPin_code(String pin_code) {
        this.pin_code = pin_code;
    }

    public String getState_id() {
        return state_id;
    }

    public void setState_id(String state_id) {
        this.state_id = state_id;
    }

    public String getPhlebo_id() {
        return phlebo_id;
    }

    public void setPhlebo_id(String phlebo_id) {
        this.phlebo_id = phlebo_id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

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
    public String getDonation_status() {
        return donation_status;
    }

    public void setDonation_status(String donation_status) {
        this.donation_status = donation_status;
    }
    public String getSignature_img() {
        return signature_img;
    }

    public void setSignature_img(String signature_img) {
        this.signature_img = signature_img;
    }
}
