/*
 * Models a document-status response: a success flag, a message, a status string for the phlebo,
 * and a data block holding a list of per-document records. Gson fills the top-level fields by
 * their SerializedName keys. The nested Docs fields carry no annotation, so under default naming
 * their JSON keys are the field names themselves. Docs can also be built directly from a name and
 * status pair.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class KYCDocumentResponse {

    @SerializedName("data")
    private Data data;

    @SerializedName("message")
    private String message;

    @SerializedName("phlebo_status")
    private String phleboStatus;

    @SerializedName("status")
    private Boolean status;


    public Data getData() {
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

    public void setData(Data data) {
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

    /**
     * A non-static inner class, so code outside KYCDocumentResponse can only create one with new
     * through an existing outer instance.
     */
    public class Data {
        /**
         * Null until set or filled from JSON, so a reader of getDocs can receive no list at all.
         */
        private ArrayList<Docs> docs;

        public ArrayList<Docs> getDocs() {
            return docs;
        }

        public void setDocs(ArrayList<Docs> docs) {
            this.docs = docs;
        }
    }

    public static class Docs {
        /**
         * Sets only the name and status; count, id, type and unique name stay null until their
         * setters run.
         */
        public Docs(String docName, String docStatus) {
            this.doc_name=docName;
            this.doc_status=docStatus;
        }

        /**
         * Every field here is a String, including the count, so any numeric use needs parsing by
         * the caller.
         */
        private String doc_count;
        private String doc_id;
        private String doc_name;
        private String doc_status;
        private String document_type;
        private String document_unique_name;

        public String getDoc_count() {
            return doc_count;
        }

        public String getDoc_id() {
            return doc_id;
        }

        public String getDoc_name() {
            return doc_name;
        }

        public String getDoc_status() {
            return doc_status;
        }

        public String getDocument_type() {
            return document_type;
        }

        public String getDocument_unique_name() {
            return document_unique_name;
        }

        public void setDoc_count(String doc_count) {
            this.doc_count = doc_count;
        }

        public void setDoc_id(String doc_id) {
            this.doc_id = doc_id;
        }

        public void setDoc_name(String doc_name) {
            this.doc_name = doc_name;
        }

        public void setDoc_status(String doc_status) {
            this.doc_status = doc_status;
        }

        public void setDocument_type(String document_type) {
            this.document_type = document_type;
        }

        public void setDocument_unique_name(String document_unique_name) {
            this.document_unique_name = document_unique_name;
        }

    }
}
