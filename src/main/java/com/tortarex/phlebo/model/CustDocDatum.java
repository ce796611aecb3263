/*
 * Gson-mapped record of one customer document entry. Each field is filled from the JSON key named
 * in its @SerializedName. The class is Serializable, so a whole instance can also go through Java
 * serialization. Every field is a String, so any number or flag the server sends arrives as text
 * and must be parsed by the caller. Any key absent from the JSON leaves its field null.
 */
package com.tortarex.phlebo.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class CustDocDatum implements Serializable {

    @SerializedName("cust_doc_unique_id")
    private String custDocUniqueId;
    private String dataValue;
    @SerializedName("document_id")
    private String documentId;
    @SerializedName("document_number")
    private String documentNumber;
    @SerializedName("document_side")
    private String documentSide;
    @SerializedName("document_type")
    private String documentType;
    @SerializedName("document_value")
    private String documentValue;
    /**
     * The status is held as text and is not checked here, so whatever string the server sends is
     * kept as is.
     */
    @SerializedName("status")
    private String status;

    public String getCustDocUniqueId() {
        return custDocUniqueId;
    }

    public String getDataValue() {
        return dataValue;
    }

    public String getDocumentId() {
        return documentId;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public String getDocumentSide() {
        return documentSide;
    }

    public String getDocumentType() {
        return documentType;
    }

    public String getDocumentValue() {
        return documentValue;
    }

    public String getStatus() {
        return status;
    }

    public void setCustDocUniqueId(String custDocUniqueId) {
        this.custDocUniqueId = custDocUniqueId;
    }

    public void setDataValue(String dataValue) {
        this.dataValue = dataValue;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public void setDocumentSide(String documentSide) {
        this.documentSide = documentSide;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public void setDocumentValue(String documentValue) {
        this.documentValue = documentValue;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
