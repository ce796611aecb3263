/*
 * Reads the reply to a lead request: a status flag, message, lead id, a new-lead flag and an
 * optional coupon block. The coupon JSON object is bound to the data field and parsed into the
 * inner Data class, whose fields map the coupon keys to clearer names.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class LeadResponse {

    /**
     * The JSON key is coupon, not data, so a response carrying only a data key leaves this null.
     */
    @SerializedName("coupon")
    private Data data;
    @SerializedName("lead_id")
    private String leadId;
    @SerializedName("message")
    private String message;
    /**
     * Boolean wrapper: null when new_lead is absent, which is a different value from false.
     */
    @SerializedName("new_lead")
    private Boolean newLead;
    /**
     * Primitive boolean, so a missing status key reads as false through isStatus.
     */
    @SerializedName("status")
    private boolean status;

    public Data getData() {
        return data;
    }

    public String getLeadId() {
        return leadId;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getNewLead() {
        return newLead;
    }

    public boolean isStatus() {
        return status;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setLeadId(String leadId) {
        this.leadId = leadId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNewLead(Boolean newLead) {
        this.newLead = newLead;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public class Data {

        @SerializedName("coupon_code")
        private String couponCode;

        /**
         * The co_to_date key is stored as a string; its date format is not checked here.
         */
        @SerializedName("co_to_date")
        private String expiryDate;

        @SerializedName("id")
        private String id;

        @SerializedName("co_max_discount")
        private String maxDiscount;

        public String getCouponCode() {
            return couponCode;
        }

        public String getExpiryDate() {
            return expiryDate;
        }

        public String getId() {
            return id;
        }

        public String getMaxDiscount() {
            return maxDiscount;
        }

        public void setCouponCode(String couponCode) {
            this.couponCode = couponCode;
        }

        public void setExpiryDate(String expiryDate) {
            this.expiryDate = expiryDate;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMaxDiscount(String maxDiscount) {
            this.maxDiscount = maxDiscount;
        }
    }
}
