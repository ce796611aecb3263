/*
 * Gson model for the reply to a coupon request. It holds the success flag, a popup flag string,
 * the coupon amounts in CouponData and wallet refund details in WalletRefund. Amounts and flags
 * are all strings except productCustWiseDiscount, so callers must parse them before doing
 * arithmetic.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class SummaryCouponResponse {

    /**
     * Primitive boolean, so a reply with no "status" key reads as false, the same as an explicit
     * failure.
     */
    @SerializedName("status")
    private boolean success;

    @SerializedName("show_popup")
    private String show_alert;

    @SerializedName("data")
    private CouponData couponData;

    @SerializedName("walletRefundResponse")
    private WalletRefund walletRefundResponse;

    private String message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public CouponData getCouponData() {
        return couponData;
    }

    public void setCouponData(CouponData couponData) {
        this.couponData = couponData;
    }

    public WalletRefund getWalletRefundResponse() {
        return walletRefundResponse;
    }

    public void setWalletRefundResponse(WalletRefund walletRefundResponse) {
        this.walletRefundResponse = walletRefundResponse;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getShow_alert() {
        return show_alert;
    }

    public void setShow_alert(String show_alert) {
        this.show_alert = show_alert;
    }

    /**
     * Coupon result values. The JSON key "total" lands in newamount, while "amount_after_discount"
     * is a separate field, so the two can differ in a reply.
     */
    public static class CouponData {

        public String getAmountafterdicount() {
            return amountafterdicount;
        }

        public void setAmountafterdicount(String amountafterdicount) {
            this.amountafterdicount = amountafterdicount;
        }

        @SerializedName("coupon_code")
        private String couponCode;

        @SerializedName("discount")
        private String discount;

        @SerializedName("total")
        private String newamount;

        @SerializedName("amount_after_discount")
        private String amountafterdicount;

        @SerializedName("coupon_adjusted_msg")
        private String coupon_adjusted_msg;

        @SerializedName("coupon_id")
        private String couponId;

        @SerializedName("new_coupon")
        private String newCoupon;

        @SerializedName("allow_with_wallet")
        private String allowWithWallet;

        @SerializedName("isOnline")
        private String isOnline;

        /**
         * Primitive int, so a missing key reads as 0, and a JSON value that is not an integer
         * makes Gson fail to parse the whole response.
         */
        @SerializedName("product_and_cust_wise_discount")
        private int productCustWiseDiscount;

        public String getCouponCode() {
            return couponCode;
        }

        public void setCouponCode(String couponCode) {
            this.couponCode = couponCode;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getNewamount() {
            return newamount;
        }

        public void setNewamount(String newamount) {
            this.newamount = newamount;
        }

        public String getCoupon_adjusted_msg() {
            return coupon_adjusted_msg;
        }

        public void setCoupon_adjusted_msg(String coupon_adjusted_msg) {
            this.coupon_adjusted_msg = coupon_adjusted_msg;
        }

        public String getCouponId() {
            return couponId;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }

        public String getNewCoupon() {
            return newCoupon;
        }

        public void setNewCoupon(String newCoupon) {
            this.newCoupon = newCoupon;
        }

        public String getAllowWithWallet() {
            return allowWithWallet;
        }

        public void setAllowWithWallet(String allowWithWallet) {
            this.allowWithWallet = allowWithWallet;
        }

        public String getIsOnline() {
            return isOnline;
        }

        public void setIsOnline(String isOnline) {
            this.isOnline = isOnline;
        }

        public int getProductCustWiseDiscount() {
            return productCustWiseDiscount;
        }

        public void setProductCustWiseDiscount(int productCustWiseDiscount) {
            this.productCustWiseDiscount = productCustWiseDiscount;
        }
    }

    /**
     * Refund details as three strings; refundIfAny and refundAmount are not parsed, so an empty or
     * non-numeric value reaches the caller as it came.
     */
    public static class WalletRefund {

        @SerializedName("refundMsg")
        private String refundMsg;

        @SerializedName("refundIfAny")
        private String refundIfAny;

        @SerializedName("refundAmount")
        private String refundAmount;

        public String getRefundMsg() {
            return refundMsg;
        }

        public void setRefundMsg(String refundMsg) {
            this.refundMsg = refundMsg;
        }

        public String getRefundIfAny() {
            return refundIfAny;
        }

        public void setRefundIfAny(String refundIfAny) {
            this.refundIfAny = refundIfAny;
        }

        public String getRefundAmount() {
            return refundAmount;
        }

        public void setRefundAmount(String refundAmount) {
            this.refundAmount = refundAmount;
        }
    }
}
