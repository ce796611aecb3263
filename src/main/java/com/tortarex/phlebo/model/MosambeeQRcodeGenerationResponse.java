/*
 * Models a response envelope of status, message and a Data block holding QR code generation
 * results. Those results are a URL, a QR code string, image data, a plutusTxnRefId reference, raw
 * QR data and a transaction id. The SerializedName annotations tie each field to its JSON key for
 * Gson. Callers check status, then read the value they need through getData.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class MosambeeQRcodeGenerationResponse {


    /**
     * Boolean wrapper, null when the key is absent, so unboxing it without a null check throws
     * NullPointerException.
     */
    @SerializedName("status")
    private Boolean status;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private Data data;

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
     * Inner, not static, so building one directly needs an enclosing instance, as in response.new
     * Data().
     */
    public class Data {

        @SerializedName("url")
        private String url;
        /**
         * The JSON key is qrCode but the field and its accessors spell it qrcode, so search for
         * both spellings when tracing this value.
         */
        @SerializedName("qrCode")
        private String qrcode;
        @SerializedName("imageData")
        private String imageData;
        @SerializedName("plutusTxnRefId")
        private String plutusTxnRefId;
        @SerializedName("qrData")
        private String qrData;
        @SerializedName("transactionId")
        private String transactionId;

        public String getImageData() {
            return imageData;
        }

        public String getPlutusTxnRefId() {
            return plutusTxnRefId;
        }

        public String getQrData() {
            return qrData;
        }

        public String getQrcode() {
            return qrcode;
        }

        public String getTransactionId() {
            return transactionId;
        }

        public String getUrl() {
            return url;
        }

        public void setImageData(String imageData) {
            this.imageData = imageData;
        }

        public void setPlutusTxnRefId(String plutusTxnRefId) {
            this.plutusTxnRefId = plutusTxnRefId;
        }

        public void setQrData(String qrData) {
            this.qrData = qrData;
        }

        public void setQrcode(String qrcode) {
            this.qrcode = qrcode;
        }

        public void setTransactionId(String transactionId) {
            this.transactionId = transactionId;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }
}
