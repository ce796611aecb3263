/*
 * Collects the values for rescheduling customers of a booking: customer ids, booking and phlebo
 * ids, slot, reason, OTP values, lat/long and device details, all written by Gson. Most fields are
 * public, and many carry no @SerializedName, so their Java names, such as full_snr, device_imei
 * and otp_type, are used as the JSON keys as they stand. The constructor fixes the two build
 * version fields, so each instance carries them without any setter call.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class RescheduleCustomerModel {

    @SerializedName("customer_ids")
    public ArrayList<String> customerIds;

    @SerializedName("booking_id")
    public String bookingId;

    @SerializedName("phlebo_id")
    public String phleboId;

    @SerializedName("slot_id")
    public String slotId;


    /**
     * applyCnt and full_snr are primitive ints, so they are written even when never set, as 0,
     * whereas the String fields are dropped while null under Gson's defaults.
     */
    @SerializedName("applycnt")
    public int applyCnt;

    public String source;

    public int full_snr;

    @SerializedName("same_day")
    public String sameDay;

    /**
     * These unannotated fields keep snake_case names because the names themselves are the JSON
     * keys; renaming any of them changes what is sent.
     */
    public String android_version_code;
    public String device_model;
    public String device_imei;
    public String reschedulled_type;
    public String otp;
    public String otp_type;
    /**
     * Private and final with no getter or setter; the constructor sets them once, and they reach
     * the JSON only through Gson's field reflection.
     */
    private final String build_version_name;
    private final String build_version_code;
    @SerializedName("lat")
    public String lat;
    /**
     * A Java field cannot be named long because it is a keyword, so lng carries the long key
     * through the annotation.
     */
    @SerializedName("long")
    public String lng;

    @SerializedName("resch_booking_id")
    public String reschBookingId;

    /**
     * The doubled parentheses only wrap the string; the key is plain reschedule_reason.
     */
    @SerializedName(("reschedule_reason"))
    public  String rescheduleReason;

    @SerializedName("countryCode")
    public String countryCode;


    public RescheduleCustomerModel() {
        // String.valueOf(318) yields "318", so both build fields are written as JSON strings, not
        // numbers.
        build_version_code = String.valueOf(318);
        build_version_name = "26.3";
    }

    public String getAndroid_version_code() {
        return android_version_code;
    }

    public int getApplyCnt() {
        return applyCnt;
    }

    public String getBookingId() {
        return bookingId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public ArrayList<String> getCustomerIds() {
        return customerIds;
    }

    public String getDevice_imei() {
        return device_imei;
    }

    public String getDevice_model() {
        return device_model;
    }

    public int getFull_snr() {
        return full_snr;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getOtp() {
        return otp;
    }

    public String getOtp_type() {
        return otp_type;
    }

    public String getPhleboId() {
        return phleboId;
    }

    public String getReschBookingId() {
        return reschBookingId;
    }

    public String getRescheduleReason() {
        return rescheduleReason;
    }

    public String getReschedulled_type() {
        return reschedulled_type;
    }

    public String getSameDay() {
        return sameDay;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getSource() {
        return source;
    }

    public void setAndroid_version_code(String android_version_code) {
        this.android_version_code = android_version_code;
    }

    public void setApplyCnt(int applyCnt) {
        this.applyCnt = applyCnt;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCustomerIds(ArrayList<String> customerIds) {
        this.customerIds = customerIds;
    }

    public void setDevice_imei(String device_imei) {
        this.device_imei = device_imei;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public void setFull_snr(int full_snr) {
        this.full_snr = full_snr;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setOtp_type(String otp_type) {
        this.otp_type = otp_type;
    }

    public void setPhleboId(String phleboId) {
        this.phleboId = phleboId;
    }

    public void setReschBookingId(String reschBookingId) {
        this.reschBookingId = reschBookingId;
    }

    public void setRescheduleReason(String rescheduleReason) {
        this.rescheduleReason = rescheduleReason;
    }

    public void setReschedulled_type(String reschedulled_type) {
        this.reschedulled_type = reschedulled_type;
    }

    public void setSameDay(String sameDay) {
        this.sameDay = sameDay;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
