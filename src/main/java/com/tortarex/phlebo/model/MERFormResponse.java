package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of Booking_flow/getMERForm (written from its caller NewSignatureActivity): status, message,
 * phlebo_status and data.url, the address of the customer's MER form PDF.
 */
public class MERFormResponse {

    @SerializedName("status")
    private boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("phlebo_status")
    private String phleboStatus;

    @SerializedName("data")
    private Data data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getPhleboStatus() {
        return phleboStatus;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("url")
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
