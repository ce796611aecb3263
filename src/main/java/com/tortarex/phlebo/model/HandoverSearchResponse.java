/*
 * Gson model for a handover search reply: a status flag, a message, a phlebo_status string and a
 * list of Data entries, one per match, each with contact details, an id and a receiver type.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class HandoverSearchResponse {
    @SerializedName("data")
    private List<Data> data = new ArrayList<>();
    @SerializedName("message")
    private String message;
    @SerializedName("phlebo_status")
    private String phleboStatus;
    @SerializedName("status")
    private Boolean status;

    public List<Data> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getPhleboStatus() {
        return phleboStatus;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPhleboStatus(String phleboStatus) {
        this.phleboStatus = phleboStatus;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public class Data {
        /**
         * Typed Object, so Gson accepts any JSON shape here and yields a String, Double, Boolean,
         * List or Map depending on the value; check the type before casting.
         */
        @SerializedName("clevertap_id")
        private Object clevertapId;
        @SerializedName("email")
        private String email;
        @SerializedName("mobile")
        private String mobile;
        /**
         * The short keys "name" and "id" fill sampleCollectorName and sampleCollectorId, so any
         * change to the JSON key belongs in the annotation, not the field name.
         */
        @SerializedName("name")
        private String sampleCollectorName;
        @SerializedName("receiver_type")
        private String receiverType;
        @SerializedName("id")
        private String sampleCollectorId;

        public Object getClevertapId() {
            return clevertapId;
        }

        public String getEmail() {
            return email;
        }

        public String getMobile() {
            return mobile;
        }

        public String getReceiverType() {
            return receiverType;
        }

        public String getSampleCollectorId() {
            return sampleCollectorId;
        }

        public String getSampleCollectorName() {
            return sampleCollectorName;
        }

        public void setClevertapId(Object clevertapId) {
            this.clevertapId = clevertapId;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setReceiverType(String receiverType) {
            this.receiverType = receiverType;
        }

        public void setSampleCollectorId(String sampleCollectorId) {
            this.sampleCollectorId = sampleCollectorId;
        }

        public void setSampleCollectorName(String sampleCollectorName) {
            this.sampleCollectorName = sampleCollectorName;
        }
    }
}
