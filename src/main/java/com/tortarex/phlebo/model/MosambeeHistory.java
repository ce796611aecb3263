/*
 * Holds one transaction record as twelve public string fields, each with a plain getter and
 * setter. The fields are id, date, time, status, type, amount, card number, card name, card holder
 * name, settlement status, bank invoice number and RRN. Nothing converts or validates the values,
 * so amounts, dates and times stay as whatever text was assigned. Because the fields are public,
 * code can read or write them without going through the accessors.
 */
package com.tortarex.phlebo.model;

public class MosambeeHistory {
    public String getTranscAmount() {
        return transcAmount;
    }

    public void setTranscAmount(String transcAmount) {
        this.transcAmount = transcAmount;
    }

    public String getTranscBankGeneratedInvoiceNo() {
        return transcBankGeneratedInvoiceNo;
    }

    public void setTranscBankGeneratedInvoiceNo(String transcBankGeneratedInvoiceNo) {
        this.transcBankGeneratedInvoiceNo = transcBankGeneratedInvoiceNo;
    }

    public String getTranscCardHolderName() {
        return transcCardHolderName;
    }

    public void setTranscCardHolderName(String transcCardHolderName) {
        this.transcCardHolderName = transcCardHolderName;
    }

    public String getTranscCardName() {
        return transcCardName;
    }

    public void setTranscCardName(String transcCardName) {
        this.transcCardName = transcCardName;
    }

    public String getTranscCardNo() {
        return transcCardNo;
    }

    public void setTranscCardNo(String transcCardNo) {
        this.transcCardNo = transcCardNo;
    }

    /**
     * Date and time are separate strings, so ordering records needs both, and the result depends
     * on whatever text format was stored.
     */
    public String getTranscDate() {
        return transcDate;
    }

    public void setTranscDate(String transcDate) {
        this.transcDate = transcDate;
    }

    public String getTranscId() {
        return transcId;
    }

    public void setTranscId(String transcId) {
        this.transcId = transcId;
    }

    public String getTranscRRN() {
        return transcRRN;
    }

    public void setTranscRRN(String transcRRN) {
        this.transcRRN = transcRRN;
    }

    public String getTranscSettlementStatus() {
        return transcSettlementStatus;
    }

    public void setTranscSettlementStatus(String transcSettlementStatus) {
        this.transcSettlementStatus = transcSettlementStatus;
    }

    public String getTranscStatus() {
        return transcStatus;
    }

    public void setTranscStatus(String transcStatus) {
        this.transcStatus = transcStatus;
    }

    public String getTranscTime() {
        return transcTime;
    }

    public void setTranscTime(String transcTime) {
        this.transcTime = transcTime;
    }

    public String getTranscType() {
        return transcType;
    }

    public void setTranscType(String transcType) {
        this.transcType = transcType;
    }
    /**
     * Declared after the accessors and public, with no SerializedName annotations. If Gson handles
     * this class, the JSON keys are these exact camelCase field names.
     */
    public String transcId,transcDate, transcTime,transcStatus, transcType, transcAmount,
            transcCardNo, transcCardName,transcCardHolderName, transcSettlementStatus, transcBankGeneratedInvoiceNo, transcRRN;


}
