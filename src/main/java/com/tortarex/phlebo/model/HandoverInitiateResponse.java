/*
 * Gson target for the reply to a handover start request, holding a status flag, a message, a
 * phlebo status, a dialog flag, and a nested Data object with the identifiers the server returns.
 * Every value is stored exactly as received, and nothing here checks one field against another.
 */
package com.tortarex.phlebo.model;

public class HandoverInitiateResponse {

    @com.google.gson.annotations.SerializedName("status")
    private Boolean status;
    @com.google.gson.annotations.SerializedName("message")
    private String message;
    @com.google.gson.annotations.SerializedName("phlebo_status")
    private String phleboStatus;
    /**
     * Kept as a String rather than Boolean, so whatever text the server sends is stored as it is.
     */
    @com.google.gson.annotations.SerializedName("is_dialog")
    private String isDialog;
    @com.google.gson.annotations.SerializedName("data")
    public Data data;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPhleboStatus() {
        return phleboStatus;
    }

    public void setPhleboStatus(String phleboStatus) {
        this.phleboStatus = phleboStatus;
    }

    public String getIsDialog() {
        return isDialog;
    }

    public void setIsDialog(String isDialog) {
        this.isDialog = isDialog;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so creating one directly in code needs an enclosing instance, as in
     * response.new Data().
     */
    public class Data{

        @com.google.gson.annotations.SerializedName("handover_id")
        private String handoverId = null;

        @com.google.gson.annotations.SerializedName("qrcode_id")
        private String qrcodeId = null;

        /**
         * handover_id and handover_Id differ only in letter case, and Gson matches keys
         * case-sensitively, so each fills its own field; a response carrying only one leaves the
         * other null.
         */
        @com.google.gson.annotations.SerializedName("handover_Id")
        private String handoverid = null;

        public String getHandoverId() {
            return handoverId;
        }

        public void setHandoverId(String handoverId) {
            this.handoverId = handoverId;
        }

        public String getQrcodeId() {
            return qrcodeId;
        }

        public void setQrcodeId(String qrcodeId) {
            this.qrcodeId = qrcodeId;
        }

        public String getHandoverid() {
            return handoverid;
        }

        public void setHandoverid(String handoverid) {
            this.handoverid = handoverid;
        }
    }

}
