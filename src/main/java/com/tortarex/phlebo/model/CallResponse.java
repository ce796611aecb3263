/*
 * Holds the reply to a call request: status, message and lab name as strings, and a Data object
 * with the masked number and insert id. It also holds prompt data and a value read from
 * "refresh_qrcode". Gson maps unannotated fields by their own names, so labName is read from the
 * key "labName".
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class CallResponse {

    private String status ;
    private String message  ;
    private String labName ;

    public Data getData() {
        return data;
    }

    private Data data ;

    /**
     * promptData is public and also has accessors, so code can set it either way. Its key is
     * "promptData".
     */
    @SerializedName(value = "promptData")
    public PromptData promptData;

    public PromptData getPromptData() {
        return promptData;
    }

    public void setPromptData(PromptData promptData) {
        this.promptData = promptData;
    }

    /**
     * Read from "refresh_qrcode" but exposed as refreshBarcode, and kept as a String.
     */
    @SerializedName(value = "refresh_qrcode")
    private String refreshBarcode;

    public String getRefreshBarcode() {
        return refreshBarcode;
    }

    public void setRefreshBarcode(String refreshBarcode) {
        this.refreshBarcode = refreshBarcode;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public String getLabName() {
        return labName;
    }

    public void setLabName(String labName) {
        this.labName = labName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * An inner class whose package-private fields are read from "masked_number" and "insert_id".
     * Building one by hand needs a CallResponse instance.
     */
    public class Data{
        @SerializedName(value = "masked_number")
        String maskedNumber ;

        @SerializedName(value = "insert_id")
        String insertId ;

        public String getMaskedNumber() {
            return maskedNumber;
        }

        public void setMaskedNumber(String maskedNumber) {
            this.maskedNumber = maskedNumber;
        }

        public String getInsertId() {
            return insertId;
        }

        public void setInsertId(String insertId) {
            this.insertId = insertId;
        }


    }




}
