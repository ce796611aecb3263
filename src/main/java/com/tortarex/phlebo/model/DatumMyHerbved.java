/*
 * Gson model for one order: its identifiers, creation time, status, coupon data, money totals,
 * tracking URL and the list of its OrderItemMyHerbved lines.
 */
package com.tortarex.phlebo.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class DatumMyHerbved {
    /**
     * The coupon amount is an Integer while the totals are Float, so mixing them in arithmetic
     * promotes to float. Every one is boxed and null when its key is absent, and unboxing a null
     * throws NullPointerException.
     */
    @SerializedName("coupon_discount_amt")
    private Integer couponDiscountAmt;
    @SerializedName("coupon_id")
    private String couponId;
    /**
     * The creation time stays a raw string; no date parsing happens here.
     */
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("id")
    private String id;
    @SerializedName("order_hash")
    private String orderHash;
    /**
     * Lines keep the order of the JSON array; the list is null when order_items is missing.
     */
    @SerializedName("order_items")
    private List<OrderItemMyHerbved> orderItems;
    @SerializedName("status")
    private String status;
    /**
     * A float carries about seven significant digits, so a price sent as 123456.78 is held as
     * 123456.78125.
     */
    @SerializedName("total_discount")
    private Float totalDiscount;
    @SerializedName("total_price")
    private Float totalPrice;
    @SerializedName("total_tax")
    private Float totalTax;
    /**
     * Stored exactly as received; nothing here checks its form.
     */
    @SerializedName("tracking_url")
    private String trackingUrl;

    public Integer getCouponDiscountAmt() {
        return couponDiscountAmt;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getId() {
        return id;
    }

    public String getOrderHash() {
        return orderHash;
    }

    public List<OrderItemMyHerbved> getOrderItems() {
        return orderItems;
    }

    public String getStatus() {
        return status;
    }

    public Float getTotalDiscount() {
        return totalDiscount;
    }

    public Float getTotalPrice() {
        return totalPrice;
    }

    public Float getTotalTax() {
        return totalTax;
    }

    public String getTrackingUrl() {
        return trackingUrl;
    }

    public void setCouponDiscountAmt(Integer couponDiscountAmt) {
        this.couponDiscountAmt = couponDiscountAmt;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrderHash(String orderHash) {
        this.orderHash = orderHash;
    }

    public void setOrderItems(List<OrderItemMyHerbved> orderItems) {
        this.orderItems = orderItems;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotalDiscount(Float totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    public void setTotalPrice(Float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setTotalTax(Float totalTax) {
        this.totalTax = totalTax;
    }

    public void setTrackingUrl(String trackingUrl) {
        this.trackingUrl = trackingUrl;
    }
}
