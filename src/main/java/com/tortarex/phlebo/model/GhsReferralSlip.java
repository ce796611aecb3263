/*
 * Gson-mapped record of one document image with its status, side and image content as strings,
 * stored as given with no decoding.
 */
package com.tortarex.phlebo.model;

public class GhsReferralSlip {

    @com.google.gson.annotations.SerializedName("doc_status")
    private String docStatus;
    /**
     * As in the other document records, only doc_status uses snake case, and a key that doesn't
     * match exactly leaves its field null.
     */
    @com.google.gson.annotations.SerializedName("docSide")
    private String docSide;
    @com.google.gson.annotations.SerializedName("imgData")
    private String imgData;

    public String getDocStatus() {
        return docStatus;
    }

    public void setDocStatus(String docStatus) {
        this.docStatus = docStatus;
    }

    public String getDocSide() {
        return docSide;
    }

    public void setDocSide(String docSide) {
        this.docSide = docSide;
    }

    public String getImgData() {
        return imgData;
    }

    public void setImgData(String imgData) {
        this.imgData = imgData;
    }

}
