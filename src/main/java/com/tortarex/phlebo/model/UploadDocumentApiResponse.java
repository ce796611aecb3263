/*
 * Models the reply that lists the documents a phlebo must upload, parsed by Gson. The "data"
 * object becomes DocumentData, which holds page texts, a submitted flag and a list of DocData
 * entries. Each DocData describes one document with its id, type, number, display name, count,
 * validation texts and a list of CustDocDatum entries. Flags that arrive as strings are turned
 * into booleans by their getters, which treat only "1" as true.
 */
package com.tortarex.phlebo.model;

import android.os.Parcel;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class UploadDocumentApiResponse {

    @SerializedName("data")
    private DocumentData documentData;

    private String message;

    /**
     * The key "status" is a boolean here, while phlebo_status beside it stays a string.
     */
    @SerializedName("status")
    private boolean success;

    @SerializedName("phlebo_status")
    private String phleboStatus;

    public DocumentData getDocumentData() {
        return documentData;
    }

    public String getMessage() {
        return message;
    }

    public String getPhleboStatus() {
        return phleboStatus;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setDocumentData(DocumentData documentData) {
        this.documentData = documentData;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPhleboStatus(String phleboStatus) {
        this.phleboStatus = phleboStatus;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }


    /**
     * One document entry. Setters store the raw strings as given, and only the flag getters
     * convert, so the stored form always matches what was received or set.
     */
    public class DocData implements Serializable {

        @SerializedName("document_id")
        private String documentId;

        @SerializedName("document_type")
        private String documentType;

        @SerializedName("document_number")
        private String documentNumber;

        /**
         * Gson reads this value only from the key spelled "ducument_display_name", so that
         * spelling must stay in the annotation.
         */
        @SerializedName("ducument_display_name")
        private String ducumentDisplayName;

        @SerializedName("doc_count")
        private String docCount;

        /**
         * Holds the raw string. isMandate() converts it on each call, and setMandate writes it
         * back without conversion.
         */
        @SerializedName("is_mandatory")
        private String isMandate;

        @SerializedName("document_unique_name")
        private String documentUniqueName;

        @SerializedName("is_uploaded")
        private String is_uploaded;

        /**
         * Neither this field nor the one below has an annotation, so their JSON keys are exactly
         * field_validation and example_field_validation.
         */
        private String field_validation;

        private String example_field_validation;

        /**
         * Starts as null, so a response without custDocData leaves getCustDocData returning null
         * rather than an empty list.
         */
        @SerializedName("custDocData")
        private List<CustDocDatum> custDocData = null;

        public List<CustDocDatum> getCustDocData() {
            return custDocData;
        }

        public String getDocCount() {
            return docCount;
        }

        public String getDocumentId() {
            return documentId;
        }

        public String getDocumentNumber() {
            return documentNumber;
        }

        public String getDocumentType() {
            return documentType;
        }

        public String getDocumentUniqueName() {
            return documentUniqueName;
        }

        public String getDucumentDisplayName() {
            return ducumentDisplayName;
        }

        public String getExample_field_validation() {
            return example_field_validation;
        }

        public String getField_validation() {
            return field_validation;
        }

        /**
         * Calling equalsIgnoreCase on the literal "1" cannot throw on null. "1" gives true, while
         * "0", any other text or a missing value gives false.
         */
        public boolean getIs_uploaded() {
            return "1".equalsIgnoreCase(is_uploaded);
        }

        /**
         * Uses the same rule as getIs_uploaded: "1" marks the document as mandatory, and null or
         * "0" does not.
         */
        public boolean isMandate() {
            return "1".equalsIgnoreCase(isMandate);
        }

        public void setCustDocData(List<CustDocDatum> custDocData) {
            this.custDocData = custDocData;
        }

        public void setDocCount(String docCount) {
            this.docCount = docCount;
        }

        public void setDocumentId(String documentId) {
            this.documentId = documentId;
        }

        public void setDocumentNumber(String documentNumber) {
            this.documentNumber = documentNumber;
        }

        public void setDucumentDisplayName(String ducumentDisplayName) {
            this.ducumentDisplayName = ducumentDisplayName;
        }

        public void setDocumentUniqueName(String documentUniqueName) {
            this.documentUniqueName = documentUniqueName;
        }

        public void setDocumentType(String documentType) {
            this.documentType = documentType;
        }

        public void setExample_field_validation(String example_field_validation) {
            this.example_field_validation = example_field_validation;
        }

        public void setField_validation(String field_validation) {
            this.field_validation = field_validation;
        }

        public void setIs_uploaded(String is_uploaded) {
            this.is_uploaded = is_uploaded;
        }

        public void setMandate(String isMandate) {
            this.isMandate = isMandate;
        }
    }


    public class DocumentData implements Serializable {
        /**
         * Reads only page_title from the Parcel, so docData, upload_doc_text and is_submitted stay
         * null after this constructor.
         */
        protected DocumentData(Parcel in) {
            page_title = in.readString();

        }



        private List<DocData> docData;

        private String page_title;

        private String upload_doc_text;

        private String is_submitted;

        public List<DocData> getDocData() {
            return docData;
        }

        /**
         * Uses the same rule as the DocData flags: "1" means submitted, and null, "0" or any other
         * text means not submitted.
         */
        public boolean getIs_submitted() {
            return "1".equalsIgnoreCase(is_submitted);
        }

        public String getPage_title() {
            return page_title;
        }

        public String getUpload_doc_text() {
            return upload_doc_text;
        }

        public void setDocData(List<DocData> docData) {
            this.docData = docData;
        }

        public void setIs_submitted(String is_submitted) {
            this.is_submitted = is_submitted;
        }

        public void setPage_title(String page_title) {
            this.page_title = page_title;
        }

        public void setUpload_doc_text(String upload_doc_text) {
            this.upload_doc_text = upload_doc_text;
        }
    }

}
