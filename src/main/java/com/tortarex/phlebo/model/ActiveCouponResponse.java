/*
 * Models a coupon list response deserialized by Gson. The top-level object holds a status flag, a
 * message, two display flags and a list of ActiveCoupon entries, and each entry can carry its own
 * list of CampSlab entries. Almost every value, including amounts, counts and dates, is stored as
 * a String exactly as received, so any arithmetic or comparison needs parsing by the caller.
 * Accessors only read or write fields and perform no checks.
 */
package com.tortarex.phlebo.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ActiveCouponResponse
{
    /**
     * The JSON key status is bound to the field success and read through isSuccess. As a
     * primitive, it stays false when the key is missing or null.
     */
    @SerializedName("status")
    private boolean success;

    /**
     * The key data fills activeCoupon, which is null rather than empty when the key is absent, so
     * callers must check before iterating.
     */
    @SerializedName("data")
    private List<ActiveCoupon> activeCoupon;

    /**
     * Has no annotation, so under Gson's default naming it binds to the key message.
     */
    private String message;

    /**
     * Both is_dialog and show_popup arrive as strings rather than booleans, so callers compare
     * text; show_popup is stored in show_alert.
     */
    @SerializedName("is_dialog")
    private String isDialog;

    @SerializedName("show_popup")
    private String show_alert;


    public List<ActiveCoupon> getActiveCoupon()
    {
        return activeCoupon;
    }

    public boolean isSuccess()
    {
        return success;
    }

    public String getMessage()
    {
        return message;
    }

    public String getShow_alert() {
        return show_alert;
    }

    public String getIsDialog()
    {
        return isDialog;
    }

    public void setActiveCoupon(List<ActiveCoupon> activeCoupon)
    {
        this.activeCoupon = activeCoupon;
    }

    public void setSuccess(boolean success)
    {
        this.success = success;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public void setShow_alert(String show_alert) {
        this.show_alert = show_alert;
    }

    public void setIsDialog(String isDialog)
    {
        this.isDialog = isDialog;
    }

    /**
     * Declared static, so it can be created without an enclosing ActiveCouponResponse instance.
     */
    public static class ActiveCoupon
    {
        @SerializedName("id")
        private String id;

        @SerializedName("coupon_code")
        private String couponCode;

        @SerializedName("expiry_date")
        private String expiryDate;

        /**
         * These values are kept as raw strings; nothing here converts or range-checks them.
         */
        @SerializedName("min_booking")
        private String minBooking;


        @SerializedName("discount_type")
        private String discountType;


        @SerializedName("percentage_value")
        private String percentageValue;


        @SerializedName("max_discount")
        private String maxDiscount;


        @SerializedName("is_multi_customer")
        private String isMultiCustomer;


        @SerializedName("no_of_customer")
        private String noOfCustomer;


        /**
         * Nothing ties noOfSlab to the size of campSlabs; the two are stored independently and can
         * differ.
         */
        @SerializedName("no_of_slab")
        private String noOfSlab;


        @SerializedName("coupon_user_type")
        private String couponUserType;


        /**
         * Filled from the key camp_slabs, and null when that key is absent.
         */
        @SerializedName("camp_slabs")
        private List< CampSlab> campSlabs;


        @SerializedName("apply_in_city")
        private String applyInCity;


        public String getApplyInCity() {
            return applyInCity;
        }

        public String getId()
        {
            return id;
        }

        public String getCouponCode()
        {
            return couponCode;
        }

        public String getExpiryDate()
        {
            return expiryDate;
        }

        public String getMinBooking()
        {
            return minBooking;
        }

        public String getDiscountType()
        {
            return discountType;
        }

        public String getPercentageValue()
        {
            return percentageValue;
        }

        public String getMaxDiscount()
        {
            return maxDiscount;
        }

        public String getIsMultiCustomer()
        {
            return isMultiCustomer;
        }

        public String getNoOfCustomer()
        {
            return noOfCustomer;
        }

        public String getNoOfSlab()
        {
            return noOfSlab;
        }

        public String getCouponUserType()
        {
            return couponUserType;
        }

        /**
         * Returns the stored list itself rather than a copy, so changes made by the caller alter
         * this object.
         */
        public List<CampSlab> getCampSlabs()
        {
            return campSlabs;
        }

        public void setId(String id)
        {
            this.id = id;
        }

        public void setCouponCode(String couponCode)
        {
            this.couponCode = couponCode;
        }

        public void setExpiryDate(String expiryDate)
        {
            this.expiryDate = expiryDate;
        }

        public void setMinBooking(String minBooking)
        {
            this.minBooking = minBooking;
        }

        public void setDiscountType(String discountType)
        {
            this.discountType = discountType;
        }

        public void setPercentageValue(String percentageValue)
        {
            this.percentageValue = percentageValue;
        }

        public void setMaxDiscount(String maxDiscount)
        {
            this.maxDiscount = maxDiscount;
        }

        public void setIsMultiCustomer(String isMultiCustomer)
        {
            this.isMultiCustomer = isMultiCustomer;
        }

        public void setNoOfCustomer(String noOfCustomer)
        {
            this.noOfCustomer = noOfCustomer;
        }

        public void setNoOfSlab(String noOfSlab)
        {
            this.noOfSlab = noOfSlab;
        }

        public void setCouponUserType(String couponUserType)
        {
            this.couponUserType = couponUserType;
        }

        public void setCampSlabs(List<CampSlab> campSlabs)
        {
            this.campSlabs = campSlabs;
        }

        public void setApplyInCity(String applyInCity) {
            this.applyInCity = applyInCity;
        }
    }
    /**
     * Declared without static, unlike ActiveCoupon, so code outside ActiveCouponResponse must
     * create it as outer.new CampSlab() with an enclosing instance.
     */
    public class CampSlab
    {
        /**
         * Field names match their JSON keys here, so the annotations keep the mapping fixed if the
         * fields are renamed.
         */
        @SerializedName("campaign_id")
        private String campaign_id;

        @SerializedName("min_booking")
        private String min_booking;

        @SerializedName("absolute_value")
        private String absolute_value;

        public String getAbsolute_value() {
            return absolute_value;
        }

        public String getCampaign_id() {
            return campaign_id;
        }

        public String getMin_booking() {
            return min_booking;
        }

        public void setAbsolute_value(String absolute_value) {
            this.absolute_value = absolute_value;
        }

        public void setCampaign_id(String campaign_id) {
            this.campaign_id = campaign_id;
        }

        public void setMin_booking(String min_booking) {
            this.min_booking = min_booking;
        }
    }
}
