/*
 * Collects the inputs for a loyalty discount calculation on a booking: customer, location, coupon,
 * wallet, payment and slot details, plus a list of CustomerDealList entries. Every scalar is a
 * String, so numbers, flags and the sample date are sent as text in whatever form the caller
 * chose. Most fields carry no annotation and, under Gson's default naming, go out under their own
 * snake-case names. A few use SerializedName, either for camelCase fields or because the JSON key
 * is a Java keyword.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class LoyalityDiscountRequest {


    /**
     * Unannotated: with default Gson settings this field and the other plain ones serialize under
     * exactly the field name, so renaming a field changes its JSON key.
     */
    private String applied_coupon_value;
    private String apply_discount;
    private String booking_id;
    private String booking_type;
    /**
     * Public with a SerializedName, unlike most fields here, so code may set it directly or
     * through setChannelType; both reach the same channel_type key.
     */
    @SerializedName("channel_type")
    public String channelType;
    @SerializedName("channel_user")
    public String channelUser;
    private String city_id;
    private String coupon_code;
    /**
     * Null until set; under Gson's default settings a null list is omitted from the body rather
     * than sent as an empty array.
     */
    private ArrayList<CustomerDealList> customer_deal_list;
    private String customer_email;
    private String customer_mobile;
    private String discount_in_percent;
    private String lat;
    private String late_slot_discount;
    /**
     * long is a Java keyword, so the field is named longitude and the annotation restores the long
     * key; lat needs no mapping.
     */
    @SerializedName("long")
    private String longitude;
    private String loyality_type;

    /**
     * package is also a keyword; the annotation sends package_id under the package key, while the
     * accessor names follow the field, not the key.
     */
    @SerializedName("package")
    private String package_id;
    private String parameter;
    private String payment_gateway;
    private String phlebo_id;
    private String platform;
    private String profile;
    /**
     * A String with no format rule here; it is sent as given.
     */
    private String sample_date;
    private String source;
    private String user_id;
    /**
     * The only camelCase field without an annotation, so under default naming its key is
     * walletApplied, not a snake-case form.
     */
    private String walletApplied;

    /**
     * The getters and setters below only read and write the fields; none parses, trims or
     * validates a value.
     */
    public String getApplied_coupon_value() {
        return applied_coupon_value;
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

    public String getCustomer_email() {
        return customer_email;
    }

    public String getCustomer_mobile() {
        return customer_mobile;
    }

    public String getDiscount_in_percent() {
        return discount_in_percent;
    }

    public String getLat() {
        return lat;
    }

    public String getLate_slot_discount() {
        return late_slot_discount;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLoyality_type() {
        return loyality_type;
    }

    public String getPackage_id() {
        return package_id;
    }

    public String getParameter() {
        return parameter;
    }

    public String getPayment_gateway() {
        return payment_gateway;
    }

    public String getPhlebo_id() {
        return phlebo_id;
    }

    public String getPlatform() {
        return platform;
    }

    public String getProfile() {
        return profile;
    }

    public String getSample_date() {
        return sample_date;
    }

    public String getSource() {
        return source;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getWalletApplied() {
        return walletApplied;
    }

    public void setApplied_coupon_value(String applied_coupon_value) {
        this.applied_coupon_value = applied_coupon_value;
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

    public void setCustomer_email(String customer_email) {
        this.customer_email = customer_email;
    }

    public void setCustomer_mobile(String customer_mobile) {
        this.customer_mobile = customer_mobile;
    }

    public void setDiscount_in_percent(String discount_in_percent) {
        this.discount_in_percent = discount_in_percent;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLate_slot_discount(String late_slot_discount) {
        this.late_slot_discount = late_slot_discount;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLoyality_type(String loyality_type) {
        this.loyality_type = loyality_type;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public void setPayment_gateway(String payment_gateway) {
        this.payment_gateway = payment_gateway;
    }

    public void setPhlebo_id(String phlebo_id) {
        this.phlebo_id = phlebo_id;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setSample_date(String sample_date) {
        this.sample_date = sample_date;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setWalletApplied(String walletApplied) {
        this.walletApplied = walletApplied;
    }
}
