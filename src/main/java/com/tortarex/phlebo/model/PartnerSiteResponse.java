/*
 * Parses the punch-in reply into a status, a message and one PartnerSite. Every PartnerSite value
 * is a string, so punch_in must be compared as text, for example "0".equals(getPunch_in()).
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of Phleboapp/getPunchInDetail: the partner site the phlebotomist is punched in at.
 * punch_in "0" means not punched in.
 */
public class PartnerSiteResponse {

    @SerializedName("status")
    private boolean success;

    @SerializedName("message")
    private String message;

    /**
     * Null when the reply has no data object, so callers must check it before reading punch_in.
     */
    @SerializedName("data")
    private PartnerSite data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public PartnerSite getData() {
        return data;
    }

    /**
     * Holds the site's channel user id and type, partner name, address id and sub-locality. Any
     * key absent from data leaves its field null.
     */
    public static class PartnerSite {

        @SerializedName("punch_in")
        private String punch_in;

        @SerializedName("channel_user")
        private String channel_user;

        @SerializedName("channel_type")
        private String channel_type;

        @SerializedName("partner_name")
        private String partner_name;

        @SerializedName("address_id")
        private String address_id;

        @SerializedName("sub_locality")
        private String sub_locality;

        public String getPunch_in() {
            return punch_in;
        }

        public String getChannel_user() {
            return channel_user;
        }

        public String getChannel_type() {
            return channel_type;
        }

        public String getPartner_name() {
            return partner_name;
        }

        public String getAddress_id() {
            return address_id;
        }

        public String getSub_locality() {
            return sub_locality;
        }
    }
}
