/*
 * Holds the inputs of a conveyance-fee request as a plain object that Gson maps to and from JSON.
 * Callers fill it through the setters, or through the three public fields directly. No method
 * computes, converts or validates anything: each getter returns the stored value and each setter
 * overwrites it. Unset String fields stay null, which Gson's default serialization leaves out of
 * the output.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ConveyanceFeeRequestModel {

    private String lat;
    /**
     * The key is "long" because long is a Java keyword and cannot name a field. lat has no
     * annotation and keeps its own name as its key.
     */
    @SerializedName("long")
    private String longitude;
    /**
     * phlebo_id and city_id, like most fields here, carry no annotation, so their snake_case field
     * names are their JSON keys.
     */
    private String phlebo_id;
    private String city_id;
    @SerializedName("channel_type")
    public String channelType;
    @SerializedName("camp_id")
    public String campId;
    @SerializedName("channel_user")
    public String channelUser;

    private String sample_available;
    private String customer_id;
    private String customer_mobile;
    private String booking_id;
    private String slot_id;
    /**
     * A primitive int, so it is 0 when never set or when absent from incoming JSON. Gson always
     * writes it, even as 0, unlike the String fields, which are skipped when null.
     */
    private int loyality_discount_amount;
    private String source;
    /**
     * Flags such as apply_discount, is_online, is_subscription and is_b2c are Strings, not
     * booleans, so any text may be stored and nothing here limits their values.
     */
    private String apply_discount;
    private String is_online;
    private String is_subscription;
    private String is_b2c;
    private String hard_copy_checked;
    private String booking_type;
    private String app_version;
    private String app_version_code;
    private String coupon_code;
    private String module;
    /**
     * Unlike its neighbours, this field is camelCase and unannotated, so its JSON key is
     * orderAmount, not a snake_case form.
     */
    private String orderAmount;

    /**
     * Null until setCustomer_deal_list is called. The setter keeps the caller's list and the
     * getter returns that same reference, so later changes to that list show up in this request.
     */
    private ArrayList<CustomerDealList> customer_deal_list;

    public String getApp_version() {
        return app_version;
    }

    public String getApp_version_code() {
        return app_version_code;
    }

    public String getApply_discount() {
        return apply_discount;
    }

    public String getBooking_id() {
        return booking_id;
    }

    public String getBooking_type() {
        return booking_type;
    }

    public String getCampId() {
        return campId;
    }

    public String getChannelType() {
        return channelType;
    }

    public String getChannelUser() {
        return channelUser;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getCoupon_code() {
        return coupon_code;
    }

    public ArrayList<CustomerDealList> getCustomer_deal_list() {
        return customer_deal_list;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public String getCustomer_mobile() {
        return customer_mobile;
    }

    public String getHard_copy_checked() {
        return hard_copy_checked;
    }

    public String getIs_b2c() {
        return is_b2c;
    }

    public String getIs_online() {
        return is_online;
    }

    public String getIs_subscription() {
        return is_subscription;
    }

    public String getLat() {
        return lat;
    }

    public String getLongitude() {
        return longitude;
    }

    public int getLoyality_discount_amount() {
        return loyality_discount_amount;
    }

    public String getModule() {
        return module;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getPhlebo_id() {
        return phlebo_id;
    }

    public String getSample_available() {
        return sample_available;
    }

    public String getSlot_id() {
        return slot_id;
    }

    public String getSource() {
        return source;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setApp_version_code(String app_version_code) {
        this.app_version_code = app_version_code;
    }

    public void setApply_discount(String apply_discount) {
        this.apply_discount = apply_discount;
    }

    public void setBooking_id(String booking_id) {
        this.booking_id = booking_id;
    }

    public void setBooking_type(String booking_type) {
        this.booking_type = booking_type;
    }

    public void setCampId(String campId) {
        this.campId = campId;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public void setChannelUser(String channelUser) {
        this.channelUser = channelUser;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public void setCoupon_code(String coupon_code) {
        this.coupon_code = coupon_code;
    }

    public void setCustomer_deal_list(ArrayList<CustomerDealList> customer_deal_list) {
        this.customer_deal_list = customer_deal_list;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public void setCustomer_mobile(String customer_mobile) {
        this.customer_mobile = customer_mobile;
    }

    public void setHard_copy_checked(String hard_copy_checked) {
        this.hard_copy_checked = hard_copy_checked;
    }

    public void setIs_b2c(String is_b2c) {
        this.is_b2c = is_b2c;
    }

    public void setIs_online(String is_online) {
        this.is_online = is_online;
    }

    public void setIs_subscription(String is_subscription) {
        this.is_subscription = is_subscription;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLoyality_discount_amount(int loyality_discount_amount) {
        this.loyality_discount_amount = loyality_discount_amount;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setPhlebo_id(String phlebo_id) {
        this.phlebo_id = phlebo_id;
    }

    public void setSample_available(String sample_available) {
        this.sample_available = sample_available;
    }

    public void setSlot_id(String slot_id) {
        this.slot_id = slot_id;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
