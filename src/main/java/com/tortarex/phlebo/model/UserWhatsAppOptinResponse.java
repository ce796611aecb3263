/*
 * Gson model of the WhatsApp consent answer: the status flag, a message, and a Data object holding
 * the opt-in status and the WhatsApp user id, both kept as strings.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of Phlebo_board/getUserWhatsAppConsent and updateUserWhatsAppConsent.
 */
public class UserWhatsAppOptinResponse {

    @SerializedName("status")
    private boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private Data data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /**
     * getData() returns null when the reply has no "data" object, so these fields can't be reached
     * then.
     */
    public static class Data {

        @SerializedName("optin_status")
        private String optinStatus;

        @SerializedName("whatsapp_user_id")
        private String whatsAppUserId;

        public String getOptinStatus() {
            return optinStatus;
        }

        public String getWhatsAppUserId() {
            return whatsAppUserId;
        }
    }
}
