/*
 * Reads a coupon-details reply from JSON. The top level has a success flag taken from status, a
 * message, and a CouponDetails block describing one coupon: campaign, code, type, discount terms,
 * date range and its own status. Gson fills every field through its @SerializedName key, or by
 * field name for message, and the getters return the values unchanged. Nothing here converts,
 * compares or checks them.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class CouponResponseDetails {
    /**
     * Mapped from status but named success. As a primitive boolean, a missing key reads as false.
     */
    @SerializedName("status")
    private boolean success;

    /**
     * Unannotated, so its JSON key is its field name, message. It is null when absent.
     */
    private String message;
    @SerializedName("data")
    private CouponDetails couponData;

    public CouponDetails getCouponData() {
        return couponData;
    }

    public void setCouponData(CouponDetails couponData) {
        this.couponData = couponData;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    /**
     * A static nested class, so Gson can create it without an outer instance. Every field inside
     * is a String, including the numbers and dates.
     */
    public static class CouponDetails {

        @SerializedName("campaign_name")
        private String campaignName;
        @SerializedName("coupon_code")
        private String couponCode;
        @SerializedName("coupon_type")
        private String couponType;
        /**
         * discount, maxDiscount and minBookingValue arrive as Strings, so any arithmetic needs
         * parsing that copes with null or non-numeric text.
         */
        @SerializedName("discount")
        private String discount;
        @SerializedName("discount_detail")
        private String discountDetail;
        /**
         * expiryDate and startDate are unparsed strings, and no date check is done here.
         */
        @SerializedName("expiry_date")
        private String expiryDate;
        @SerializedName("max_discount")
        private String maxDiscount;
        @SerializedName("min_booking_value")
        private String minBookingValue;
        /**
         * minCustomerRequired is a String too, so it can be compared as a number only after
         * parsing.
         */
        @SerializedName("min_customer_required")
        private String minCustomerRequired;
        @SerializedName("start_date")
        private String startDate;
        /**
         * This status belongs to the coupon and is a String. It is separate from the outer boolean
         * success, which is read from the status key one level up.
         */
        @SerializedName("status")
        private String status;

        public String getCampaignName() {
            return campaignName;
        }

        public void setCampaignName(String campaignName) {
            this.campaignName = campaignName;
        }

        public String getCouponCode() {
            return couponCode;
        }

        public void setCouponCode(String couponCode) {
            this.couponCode = couponCode;
        }

        public String getCouponType() {
            return couponType;
        }

        public void setCouponType(String couponType) {
            this.couponType = couponType;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getDiscountDetail() {
            return discountDetail;
        }

        public void setDiscountDetail(String discountDetail) {
            this.discountDetail = discountDetail;
        }

        public String getExpiryDate() {
            return expiryDate;
        }

        public void setExpiryDate(String expiryDate) {
            this.expiryDate = expiryDate;
        }

        public String getMaxDiscount() {
            return maxDiscount;
        }

        public void setMaxDiscount(String maxDiscount) {
            this.maxDiscount = maxDiscount;
        }

        public String getMinBookingValue() {
            return minBookingValue;
        }

        public void setMinBookingValue(String minBookingValue) {
            this.minBookingValue = minBookingValue;
        }

        public String getMinCustomerRequired() {
            return minCustomerRequired;
        }

        public void setMinCustomerRequired(String minCustomerRequired) {
            this.minCustomerRequired = minCustomerRequired;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
