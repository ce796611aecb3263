/*
 * Describes a coupon to create for a booking. It carries booking, city, customer and phlebo ids,
 * coupon type and value, source and booking amount, each written to JSON under its @SerializedName
 * key with no checks.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class CreateCouponRequest {

    @SerializedName("booking_id")
    private String bookingId;
    @SerializedName("city_id")
    private String cityId;
    @SerializedName("coupon_type")
    private String couponType;
    /**
     * couponValue and bookingAmount are Strings, so any numeric format is up to the caller. Null
     * values are left out by Gson's default serialization.
     */
    @SerializedName("coupon_value")
    private String couponValue;
    @SerializedName("customer_id")
    private String customerId;
    @SerializedName("phlebo_id")
    private String phleboId;
    @SerializedName("source")
    private String source;
    /**
     * bookingAmount is declared after source and its accessors come last, but field order does not
     * change the JSON keys.
     */
    @SerializedName("booking_amount")
    private String bookingAmount;

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public String getCouponValue() {
        return couponValue;
    }

    public void setCouponValue(String couponValue) {
        this.couponValue = couponValue;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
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
    public String getBookingAmount() {
        return bookingAmount;
    }

    public void setBookingAmount(String bookingAmount) {
        this.bookingAmount = bookingAmount;
    }
}
