/*
 * A single coupon record read from JSON, with each key mapped through @SerializedName onto plain
 * accessors. It mixes primitive ints, Strings and a boxed Boolean, so absent keys behave
 * differently per field: ints read 0, Strings and the Boolean read null. No getter derives or
 * checks a value.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class CoupenNew {

    @SerializedName("co_discount_type")
    private String coDiscountType;
    @SerializedName("co_frequency")
    private String coFrequency;
    /**
     * coFromDate and coToDate stay raw strings. No parsing or comparison between them happens
     * here.
     */
    @SerializedName("co_from_date")
    private String coFromDate;
    /**
     * coMaxDiscount, coMinBooking and coPercentageValue are ints that read 0 when their key is
     * missing or null in the JSON, so 0 cannot be told apart from absent.
     */
    @SerializedName("co_max_discount")
    private int coMaxDiscount;
    @SerializedName("co_min_booking")
    private int coMinBooking;
    @SerializedName("co_percentage_value")
    private int coPercentageValue;
    @SerializedName("co_to_date")
    private String coToDate;
    /**
     * coValue is a String while coPercentageValue is an int, so numeric use of coValue needs the
     * caller to parse it first.
     */
    @SerializedName("co_value")
    private String coValue;
    @SerializedName("coupon_code")
    private String couponCode;
    @SerializedName("id")
    private String id;
    @SerializedName("promo_type")
    private String promoType;
    /**
     * A boxed Boolean, so it is null when the key is absent. Unboxing it in a condition without a
     * null check throws NullPointerException.
     */
    @SerializedName("promotional_coupon")
    private Boolean promotionalCoupon;

    public String getCoDiscountType() {
        return coDiscountType;
    }

    public void setCoDiscountType(String coDiscountType) {
        this.coDiscountType = coDiscountType;
    }

    public String getCoFrequency() {
        return coFrequency;
    }

    public void setCoFrequency(String coFrequency) {
        this.coFrequency = coFrequency;
    }

    public String getCoFromDate() {
        return coFromDate;
    }

    public void setCoFromDate(String coFromDate) {
        this.coFromDate = coFromDate;
    }

    public int getCoMaxDiscount() {
        return coMaxDiscount;
    }

    public void setCoMaxDiscount(int coMaxDiscount) {
        this.coMaxDiscount = coMaxDiscount;
    }

    public int getCoMinBooking() {
        return coMinBooking;
    }

    public void setCoMinBooking(int coMinBooking) {
        this.coMinBooking = coMinBooking;
    }

    public int getCoPercentageValue() {
        return coPercentageValue;
    }

    public void setCoPercentageValue(int coPercentageValue) {
        this.coPercentageValue = coPercentageValue;
    }

    public String getCoToDate() {
        return coToDate;
    }

    public void setCoToDate(String coToDate) {
        this.coToDate = coToDate;
    }

    public String getCoValue() {
        return coValue;
    }

    public void setCoValue(String coValue) {
        this.coValue = coValue;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPromoType() {
        return promoType;
    }

    public void setPromoType(String promoType) {
        this.promoType = promoType;
    }

    public Boolean getPromotionalCoupon() {
        return promotionalCoupon;
    }

    public void setPromotionalCoupon(Boolean promotionalCoupon) {
        this.promotionalCoupon = promotionalCoupon;
    }

}
