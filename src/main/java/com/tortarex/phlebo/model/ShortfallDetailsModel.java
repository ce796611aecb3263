/*
 * Holds a server reply with shortfall and cash handover details: a nullable Boolean status, a
 * message and a DataResponse block. DataResponse fields have no annotations, so Gson maps each
 * from a key equal to the field name, which is why they keep snake_case names. All amounts and
 * dates are Strings, and the pending cash entries reuse the CashCollection type nested in
 * PhleboHandoverShortFallModel.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ShortfallDetailsModel {

    @SerializedName(value = "data")
    private DataResponse data;
    @SerializedName(value = "message")
    private String message;
    /**
     * Boxed Boolean: null when the key is absent, so unboxing it in a condition throws
     * NullPointerException.
     */
    @SerializedName(value = "status")
    private Boolean status;

    public DataResponse getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setData(DataResponse data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * Non-static inner class; renaming any field changes the JSON key it reads, so each name must
     * match the server's key exactly.
     */
    public class DataResponse{

        private String cash_handover_date;
        /**
         * enable_payout is a String, not a boolean; callers compare its text.
         */
        private String enable_payout;
        private String msg;
        /**
         * List of CashCollection entries; null when the key is absent.
         */
        private  ArrayList<PhleboHandoverShortFallModel.CashCollection> pending_cash_detail;
        private String pending_cash_handover;
        /**
         * shortfall_amount and pending_cash_handover are Strings and must be parsed before any
         * arithmetic.
         */
        private String shortfall_amount;
        private String shortfall_start_date;

        public String getCash_handover_date() {
            return cash_handover_date;
        }

        public String getEnable_payout() {
            return enable_payout;
        }

        public String getMsg() {
            return msg;
        }

        public ArrayList<PhleboHandoverShortFallModel.CashCollection> getPending_cash_detail() {
            return pending_cash_detail;
        }

        public String getPending_cash_handover() {
            return pending_cash_handover;
        }

        public String getShortfall_amount() {
            return shortfall_amount;
        }

        public String getShortfall_start_date() {
            return shortfall_start_date;
        }

        public void setCash_handover_date(String cash_handover_date) {
            this.cash_handover_date = cash_handover_date;
        }

        public void setEnable_payout(String enable_payout) {
            this.enable_payout = enable_payout;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setPending_cash_detail(ArrayList<PhleboHandoverShortFallModel.CashCollection> pending_cash_detail) {
            this.pending_cash_detail = pending_cash_detail;
        }

        public void setPending_cash_handover(String pending_cash_handover) {
            this.pending_cash_handover = pending_cash_handover;
        }

        public void setShortfall_amount(String shortfall_amount) {
            this.shortfall_amount = shortfall_amount;
        }

        public void setShortfall_start_date(String shortfall_start_date) {
            this.shortfall_start_date = shortfall_start_date;
        }
    }
}
