/*
 * Gson model for the reply after a handover is received: status, message and a Data block with the
 * handover and sender ids, the sender name, booking and customer counts, the total amount and
 * per-vial data. Every count and amount arrives as a String, so callers must parse it before doing
 * arithmetic.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

/**
 * data stays null when the reply has no "data" key, so check it before reading its fields.
 */
public class HandoverReceiveResponse {
    @SerializedName("data")
    private Data data;
    @SerializedName("message")
    private String message;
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

    public class Data {
        @SerializedName("handover_id")
        private String handoverId;
        /**
         * Holds "partner_cash" when Data is built through its constructor; a "module" key in the
         * JSON or a call to setModule replaces it.
         */
        private String module = "partner_cash";
        @SerializedName("no_of_bookings")
        private String noOfBookings;
        @SerializedName("no_of_customer")
        private String noOfCustomer;
        /**
         * Unannotated, so it binds to a JSON key spelled exactly like the field; renaming the
         * field changes the key it reads, and the same holds for module and txn_type.
         */
        private String phlebo_handvoer_id;
        @SerializedName("sender_id")
        private String senderId;
        @SerializedName("sender_name")
        private String senderName;
        @SerializedName("total_amount")
        private String totalAmount;
        private String txn_type;
        /**
         * Reuses the Data type nested in VialWiseHandoverResponse, read from the camel-case key
         * "vialData", unlike the snake-case keys around it.
         */
        @SerializedName("vialData")
        private VialWiseHandoverResponse.Data vialData;

        public String getHandoverId() {
            return handoverId;
        }

        public String getModule() {
            return module;
        }

        public String getNoOfBookings() {
            return noOfBookings;
        }

        public String getNoOfCustomer() {
            return noOfCustomer;
        }

        public String getPhlebo_handvoer_id() {
            return phlebo_handvoer_id;
        }

        public String getSenderId() {
            return senderId;
        }

        public String getSenderName() {
            return senderName;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public String getTxn_type() {
            return txn_type;
        }

        public VialWiseHandoverResponse.Data getVialData() {
            return vialData;
        }

        public void setHandoverId(String handoverId) {
            this.handoverId = handoverId;
        }

        public void setModule(String module) {
            this.module = module;
        }

        public void setNoOfBookings(String noOfBookings) {
            this.noOfBookings = noOfBookings;
        }

        public void setNoOfCustomer(String noOfCustomer) {
            this.noOfCustomer = noOfCustomer;
        }

        public void setPhlebo_handvoer_id(String phlebo_handvoer_id) {
            this.phlebo_handvoer_id = phlebo_handvoer_id;
        }

        public void setSenderId(String senderId) {
            this.senderId = senderId;
        }

        public void setSenderName(String senderName) {
            this.senderName = senderName;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public void setTxn_type(String txn_type) {
            this.txn_type = txn_type;
        }

        public void setVialData(VialWiseHandoverResponse.Data vialData) {
            this.vialData = vialData;
        }
    }
}
