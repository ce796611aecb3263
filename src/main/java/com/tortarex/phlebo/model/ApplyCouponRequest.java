/*
 * Holds a flat set of location, phlebo, city, customer, booking, payment and coupon values as one
 * Gson-mapped object, plus a list of CustomerDealList entries. Every scalar is a String, including
 * coordinates, counts and amounts, so each is written to JSON as a quoted string and callers must
 * format numbers before setting them. Most keys equal the field names; the annotations cover the
 * two fields whose keys are Java keywords and the two camelCase channel fields. Nothing is
 * validated or derived, and each getter returns exactly what its setter stored.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ApplyCouponRequest {

    /**
     * Sent under the key "lat" alongside "long" below; because both are strings, a value such as
     * "12.97" goes out quoted, not as a number.
     */
    private String lat;
    private String phlebo_id;
    private String is_online;
    private String city_id;
    /**
     * "long" is a Java keyword and cannot be a field name, so the field is named longitude and the
     * annotation restores the key.
     */
    @SerializedName("long")
    private String longitude;
    private String booking_type;
    /**
     * Public and also exposed through accessors, so it can be set either way; the annotation maps
     * it to "channel_type".
     */
    @SerializedName("channel_type")
    public String channelType;
    @SerializedName("channel_user")
    public String channelUser;
    /**
     * The one camelCase field without an annotation, so its key is "walletApplied" exactly, not a
     * snake_case form.
     */
    private String walletApplied;
    private String source;
    /**
     * With Gson's default settings, a field left null is omitted from the written JSON rather than
     * sent as null, so unset contact details simply do not appear.
     */
    private String customer_mobile;
    private String customer_email;
    private String customer_id;
    private String is_new_user;
    private String sample_date;
    private String payment_gateway;
    private String profile;
    private String platform;
    private String no_of_customer;
    private String apply_discount;
    private String coupon_code;
    /**
     * This field has the same keyword problem as "long": "package" cannot be a field name, so the
     * field is package_id and the annotation maps it back to "package".
     */
    @SerializedName("package")
    private String package_id;
    /**
     * A string, so the amount travels as text, e.g. "499.00"; any rounding or formatting is the
     * caller's job.
     */
    private String billing_amount;
    private String parameter;
    private ArrayList<CustomerDealList> customer_deal_list;

    public String getLat() {
        return this.lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getPhlebo_id() {
        return this.phlebo_id;
    }

    public void setPhlebo_id(String phlebo_id) {
        this.phlebo_id = phlebo_id;
    }

    public String getIs_online() {
        return this.is_online;
    }

    public void setIs_online(String is_online) {
        this.is_online = is_online;
    }

    public String getCity_id() {
        return this.city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getBooking_type() {
        return this.booking_type;
    }

    public void setBooking_type(String booking_type) {
        this.booking_type = booking_type;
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

    public String getWalletApplied() {
        return this.walletApplied;
    }

    public void setWalletApplied(String walletApplied) {
        this.walletApplied = walletApplied;
    }

    public String getSource() {
        return this.source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCustomer_mobile() {
        return this.customer_mobile;
    }

    public void setCustomer_mobile(String customer_mobile) {
        this.customer_mobile = customer_mobile;
    }

    public String getCustomer_email() {
        return this.customer_email;
    }

    public void setCustomer_email(String customer_email) {
        this.customer_email = customer_email;
    }

    public String getCustomer_id() {
        return this.customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getIs_new_user() {
        return this.is_new_user;
    }

    public void setIs_new_user(String is_new_user) {
        this.is_new_user = is_new_user;
    }

    public String getSample_date() {
        return this.sample_date;
    }

    public void setSample_date(String sample_date) {
        this.sample_date = sample_date;
    }

    public String getPayment_gateway() {
        return this.payment_gateway;
    }

    public void setPayment_gateway(String payment_gateway) {
        this.payment_gateway = payment_gateway;
    }

    public String getProfile() {
        return this.profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getPlatform() {
        return this.platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getNo_of_customer() {
        return this.no_of_customer;
    }

    public void setNo_of_customer(String no_of_customer) {
        this.no_of_customer = no_of_customer;
    }

    public String getApply_discount() {
        return this.apply_discount;
    }

    public void setApply_discount(String apply_discount) {
        this.apply_discount = apply_discount;
    }

    public String getCoupon_code() {
        return this.coupon_code;
    }

    public void setCoupon_code(String coupon_code) {
        this.coupon_code = coupon_code;
    }

    public String getPackage_id() {
        return this.package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public String getBilling_amount() {
        return this.billing_amount;
    }

    public void setBilling_amount(String billing_amount) {
        this.billing_amount = billing_amount;
    }

    public String getParameter() {
        return this.parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    /**
     * Returns the stored list itself, so adding to it changes this request; the value is null
     * until setCustomer_deal_list is called.
     */
    public ArrayList<CustomerDealList> getCustomer_deal_list() {
        return this.customer_deal_list;
    }

    public void setCustomer_deal_list(ArrayList<CustomerDealList> customer_deal_list) {
        this.customer_deal_list = customer_deal_list;
    }


}
