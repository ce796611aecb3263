/*
 * Gson model of the next-booking travel answer: the top level holds the status flag, a message and
 * one Data object, and Data nests the ETA text in EtaReachTime. The getters only read values and
 * never set or check them, so a key missing from the JSON leaves null, or 0 for is_eta_required.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer of Map_api/getDistanceDetailForNextBooking: whether the phlebotomist is late for the next
 * booking, the delay popup flag and the next booking's contact data (read by the customer list,
 * detail, collection and summary screens, DelayedCallController and TravelDetailDialog).
 */
public class TravelDetailForNextBooking {

    @SerializedName("status")
    private boolean isSuccess;
    /**
     * This field has no SerializedName, so Gson matches it by its own name, "message".
     */
    private String message;
    @SerializedName("data")
    private Data data;

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /**
     * Serializable, so the object can go into an Intent or Bundle. That works only because
     * EtaReachTime, the one nested object type inside it, is Serializable too; the outer response
     * is not.
     */
    public static class Data implements Serializable {
        @SerializedName("booking_id")
        private String bookingId;
        @SerializedName("billing_cust_name")
        private String billingCustName;
        @SerializedName("address")
        private String address;
        @SerializedName("mobile")
        private String mobile;
        @SerializedName("next_booking_time")
        private String nextBookingTime;
        /**
         * Both flags are kept as the raw strings from the JSON; no conversion to boolean happens
         * here.
         */
        @SerializedName("phlebo_is_late")
        private String phlboIsLate;
        @SerializedName("delay_alert_popup")
        private String dealyAlertPopup;
        @SerializedName("late_msg")
        private String lateMsg;
        /**
         * Held as an int, so it reads 0 when the key is missing.
         */
        @SerializedName("is_eta_required")
        private int isEtaRequired;
        @SerializedName("eta_reach_time")
        private EtaReachTime etaReachTime;

        public String getBookingId() {
            return bookingId;
        }

        public String getBillingCustName() {
            return billingCustName;
        }

        public String getAddress() {
            return address;
        }

        public String getMobile() {
            return mobile;
        }

        public String getNextBookingTime() {
            return nextBookingTime;
        }

        public String getPhlboIsLate() {
            return phlboIsLate;
        }

        public String getDealyAlertPopup() {
            return dealyAlertPopup;
        }

        public String getLateMsg() {
            return lateMsg;
        }

        public int getIsEtaRequired() {
            return isEtaRequired;
        }

        public EtaReachTime getEtaReachTime() {
            return etaReachTime;
        }
    }

    public static class EtaReachTime implements Serializable {
        @SerializedName("eta_text")
        private String eta_text;

        public String getEta_text() {
            return eta_text;
        }
    }
}
