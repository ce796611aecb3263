/*
 * Gson model for a list of shortfall reasons plus a success flag. Each ShortfallReason pairs an id
 * with its text and is Serializable, so it can be put into a Bundle or Intent extra.
 */
package com.tortarex.phlebo.model;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class SummaryShortfallReasonResponse {

    @SerializedName("data")
    private ArrayList<ShortfallReason> reasons;

    /**
     * Primitive, so a reply with no "status" key reads as false.
     */
    @SerializedName("status")
    private boolean success;

    public ArrayList<ShortfallReason> getReasons() {
        return reasons;
    }

    public void setReasons(ArrayList<ShortfallReason> reasons) {
        this.reasons = reasons;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public static class ShortfallReason implements Serializable {

        private String reason;
        private String shortfall_id;

        public ShortfallReason(String id, String reason) {
            this.shortfall_id = id;
            this.reason = reason;
        }

        public String getId() {
            return shortfall_id;
        }

        public void setId(String id) {
            this.shortfall_id = id;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        /**
         * Returns only the reason text, which may be null, so any view or adapter that shows items
         * by toString shows this text.
         */
        @Override
        public String toString() {
            return this.reason;
        }
    }
}
