/*
 * Reads a coupon reply from JSON: a success flag taken from the status key, a message, and a
 * nested CouponData carrying the coupon code, an amount and an order id. Every accessor is a plain
 * get or set with no conversion.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class CouponResponse {

        /**
         * Mapped from the status key but named success. As a primitive boolean it is false when
         * the key is absent, so a missing key reads as failure.
         */
        @SerializedName("status")
        private boolean success;
        /**
         * Unannotated, so its JSON key is its field name, message.
         */
        private String message;
        @SerializedName("data")
        private CouponData couponData;

        public CouponResponse() {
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

        public CouponData getCouponData() {
            return couponData;
        }

        public void setCouponData(CouponData couponData) {
            this.couponData = couponData;
        }


        /**
         * Static nested, so Gson can create it without an enclosing CouponResponse instance.
         */
        public static class CouponData {

            @SerializedName("coupon_code")
            private String couponcode;
            /**
             * The key real_amount lands in a field named newamount. The amount stays a String that
             * callers must parse themselves.
             */
            @SerializedName("real_amount")
            private String newamount;
            @SerializedName("order_id")
            private String orderid;

            public String getCouponcode() {
                return couponcode;
            }

            public void setCouponcode(String couponcode) {
                this.couponcode = couponcode;
            }

            public String getNewamount() {
                return newamount;
            }

            public void setNewamount(String newamount) {
                this.newamount = newamount;
            }

            public String getOrderid() {
                return orderid;
            }

            public void setOrderid(String orderid) {
                this.orderid = orderid;
            }
        }

}
