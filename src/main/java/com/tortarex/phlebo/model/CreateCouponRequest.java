package com.tortarex.phlebo.model;

import unnamed.JsonFieldName;

/**
 * Request body for creating a coupon. Every value, including amounts, is a String, so the caller
 * does the formatting.
 */
public class CreateCouponRequest {

    @JsonFieldName("booking_id")
    private String bookingId;
    @JsonFieldName("city_id")
    private String cityId;
    @JsonFieldName("coupon_type")
    private String couponType;
    /**
     * The value format depends on couponType, and nothing here checks the two against each other.
     */
    @JsonFieldName("coupon_value")
    private String couponValue;
    @JsonFieldName("customer_id")
    private String customerId;
    @JsonFieldName("phlebo_id")
    private String phleboId;
    @JsonFieldName("source")
    private String source;
    /**
     * A String, so any numeric formatting or rounding is the caller's job.
     */
    @JsonFieldName("booking_amount")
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
