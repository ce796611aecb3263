/*
 * Carries cancellation reasons read from a reply. Its "data" array fills reasons and its "status"
 * fills the success flag, and each Reason pairs an id with a display name.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class CancellationReasons {

    @SerializedName("data")
    private ArrayList<Reason> reasons;
    /**
     * A primitive, so an absent "status" key reads as false rather than null.
     */
    @SerializedName("status")
    private boolean isSuccess;

    /**
     * Has no annotation, so Gson maps it to the JSON key "message" by its field name.
     */
    private String message;

    public String getMessage() {
        return message;
    }

    public ArrayList<Reason> getReasons() {
        return reasons;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setReasons(ArrayList<Reason> reasons) {
        this.reasons = reasons;
    }

    public static class Reason {
        @SerializedName("id")
        private String reasonId;
        /**
         * Read from the JSON key "name", while getReason and setReason expose it under a different
         * name.
         */
        private String name;

        public Reason(String reasonId, String name) {
            this.reasonId = reasonId;
            this.name = name;
        }

        public String getReason() {
            return name;
        }

        public String getReasonId() {
            return reasonId;
        }

        public void setReason(String reason) {
            this.name = reason;
        }

        public void setReasonId(String reasonId) {
            this.reasonId = reasonId;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
