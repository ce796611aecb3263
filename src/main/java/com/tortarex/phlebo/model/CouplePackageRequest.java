/*
 * Bundles booking, channel, customer, phlebo and user identifiers with a list of PatientCouple
 * entries into one JSON body. Each key comes from its field's @SerializedName. Every field is a
 * plain slot filled by its setter; nothing is derived or validated, and unset fields stay null.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class CouplePackageRequest {

    @SerializedName("booking_id")
    private String bookingId;
    @SerializedName("channel_type")
    private String channelType;
    @SerializedName("channel_user")
    private String channelUser;
    @SerializedName("customer_mobile")
    private String customerMobile;
    @SerializedName("customer_name")
    private String customerName;
    /**
     * Starts as null. setPatient stores the caller's list itself and getPatient returns it, so
     * edits to that list after setting are part of this request.
     */
    @SerializedName("patient")
    private ArrayList<PatientCouple> patient = null;
    @SerializedName("phlebo_id")
    private String phleboId;
    @SerializedName("source")
    private String source;
    /**
     * splDiscountCheck is a String rather than a boolean, so its meaning rests entirely on the
     * text the caller stores.
     */
    @SerializedName("spl_discount_check")
    private String splDiscountCheck;
    /**
     * userId and phleboId are separate keys, and nothing here ties one value to the other.
     */
    @SerializedName("user_id")
    private String userId;

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getChannelUser() {
        return channelUser;
    }

    public void setChannelUser(String channelUser) {
        this.channelUser = channelUser;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public void setCustomerMobile(String customerMobile) {
        this.customerMobile = customerMobile;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public ArrayList<PatientCouple> getPatient() {
        return patient;
    }

    public void setPatient(ArrayList<PatientCouple> patient) {
        this.patient = patient;
    }

    public String getPhleboId() {
        return phleboId;
    }

    public void setPhleboId(String phleboId) {
        this.phleboId = phleboId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSplDiscountCheck() {
        return splDiscountCheck;
    }

    public void setSplDiscountCheck(String splDiscountCheck) {
        this.splDiscountCheck = splDiscountCheck;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
