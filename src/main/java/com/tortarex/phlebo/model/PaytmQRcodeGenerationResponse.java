/*
 * Wraps the reply to a QR code request: a top-level status and message plus a data object whose
 * response holds a path string. Reaching that path means going through getData(), then
 * getResponse(), then getPath(), and any of these can return null when the matching key is
 * missing.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class PaytmQRcodeGenerationResponse {

    @SerializedName("data")
    private Data data;
    @SerializedName("message")
    private String message;
    /**
     * Boxed Boolean, so a missing status stays null instead of false; unboxing it in a condition
     * without a null check throws NullPointerException.
     */
    @SerializedName("status")
    private Boolean status;

    public Data getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * Inner, not static, class; its status is a second, separate key nested inside data and does
     * not affect the top-level status.
     */
    public class Data {

        /**
         * Fields typed Object take whatever JSON shape arrives: Gson yields a String, a Double for
         * any number, a map for an object, a list for an array, or null, so callers must check the
         * type before casting.
         */
        @SerializedName("metadata")
        private Object metadata;

        @SerializedName("orderId")
        private Object orderId;

        @SerializedName("requestGuid")
        private Object requestGuid;

        @SerializedName("response")
        private Response response;

        @SerializedName("status")
        private Object status;

        @SerializedName("statusCode")
        private String statusCode;

        public Object getMetadata() {
            return metadata;
        }

        public Object getOrderId() {
            return orderId;
        }

        public Object getRequestGuid() {
            return requestGuid;
        }

        public void setMetadata(Object metadata) {
            this.metadata = metadata;
        }

        public void setOrderId(Object orderId) {
            this.orderId = orderId;
        }

        public void setRequestGuid(Object requestGuid) {
            this.requestGuid = requestGuid;
        }

        public Response getResponse() {
            return response;
        }

        public Object getStatus() {
            return status;
        }

        public String getStatusCode() {
            return statusCode;
        }

        public String getStatusMessage() {
            return statusMessage;
        }

        public Object getType() {
            return type;
        }

        public void setResponse(Response response) {
            this.response = response;
        }

        public void setStatus(Object status) {
            this.status = status;
        }

        public void setStatusCode(String statusCode) {
            this.statusCode = statusCode;
        }

        public void setStatusMessage(String statusMessage) {
            this.statusMessage = statusMessage;
        }

        public void setType(Object type) {
            this.type = type;
        }

        @SerializedName("statusMessage")
        private String statusMessage;

        @SerializedName("type")
        private Object type;
    }

    public class Response{

        @SerializedName("path")
        private String path;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
