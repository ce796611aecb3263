/*
 * Parses a status, a message and a list of Datum partners from the reply. Gson fills each field
 * from the key named in its annotation.
 */
package com.tortarex.phlebo.model;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of b2b/Channelpartner/getChannelUser (channel partners matching the typed text); also
 * read as the plain status/message reply of Booking_api/reActivateBooking.
 */
public class PartnerSuggestionResponse {

    @SerializedName("status")
    private boolean status;

    @SerializedName("message")
    private String message;

    /**
     * The reActivateBooking reply is also read through this class. When that reply has no data
     * key, this list stays null and only status and message carry anything.
     */
    @SerializedName("data")
    private ArrayList<Datum> data;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Datum> getData() {
        return data;
    }

    /**
     * One channel partner. Serializable because the token views keep their objects across
     * state saves.
     */
    public static class Datum implements Serializable {

        @SerializedName("b2b_user_id")
        private String b2bUserId;

        @SerializedName("b2b_user_type")
        private String b2bUserType;

        @SerializedName("b2b_user_type_id")
        private String b2bUserTypeId;

        @SerializedName("name")
        private String name;

        @SerializedName("contact_number")
        private String contactNumber;

        /**
         * Kept as a string, so it must be compared as text rather than as a number or boolean.
         */
        @SerializedName("tortarex_flag")
        private String tortarexFlag;

        /**
         * Held as an int as sent, so a missing key reads as 0.
         */
        @SerializedName("is_ghs_booking")
        private int isGhsBooking;

        /**
         * A missing key reads as false.
         */
        @SerializedName("is_camp_id_required")
        private boolean iscampIdRequired;

        public String getB2bUserId() {
            return b2bUserId;
        }

        public String getB2bUserType() {
            return b2bUserType;
        }

        public String getB2bUserTypeId() {
            return b2bUserTypeId;
        }

        public String getName() {
            return name;
        }

        public String getContactNumber() {
            return contactNumber;
        }

        public String getTortarexFlag() {
            return tortarexFlag;
        }

        public int getIsGhsBooking() {
            return isGhsBooking;
        }

        public boolean isIscampIdRequired() {
            return iscampIdRequired;
        }

        /**
         * Returns the partner name, which is the text a token view or list row shows when it
         * renders the Datum through toString. A null name returns null.
         */
        @Override
        public String toString() {
            return name;
        }
    }
}
