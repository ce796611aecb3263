/*
 * Holds a coupon summary read from JSON: a count, a total amount and the list of CoupenNew
 * entries. Nothing checks noOfCoupons against the list size.
 */
package com.tortarex.phlebo.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CoupenNewData {

    @SerializedName("no_of_coupons")
    private Integer noOfCoupons;
    @SerializedName("total_coupon_amount")
    private Integer totalCouponAmount;
    /**
     * Null, not empty, when no coupon_list key arrives, so callers iterating it need a null check.
     * The boxed Integer fields are likewise null when absent.
     */
    @SerializedName("coupon_list")
    private List<CoupenNew> couponList = null;

    public List<CoupenNew> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<CoupenNew> couponList) {
        this.couponList = couponList;
    }

    public Integer getNoOfCoupons() {
        return noOfCoupons;
    }

    public void setNoOfCoupons(Integer noOfCoupons) {
        this.noOfCoupons = noOfCoupons;
    }

    public Integer getTotalCouponAmount() {
        return totalCouponAmount;
    }

    public void setTotalCouponAmount(Integer totalCouponAmount) {
        this.totalCouponAmount = totalCouponAmount;
    }

}
