package com.tortarex.phlebo.model;

import unnamed.JsonFieldName;

/**
 * Reply of Phlebo_board/getUserWhatsAppConsent and updateUserWhatsAppConsent.
 */
public class UserWhatsAppOptinResponse {

    @JsonFieldName("status")
    private boolean success;

    @JsonFieldName("message")
    private String message;

    @JsonFieldName("data")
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

    public static class Data {

        @JsonFieldName("optin_status")
        private String optinStatus;

        @JsonFieldName("whatsapp_user_id")
        private String whatsAppUserId;

        public String getOptinStatus() {
            return optinStatus;
        }

        public String getWhatsAppUserId() {
            return whatsAppUserId;
        }
    }
}
