/*
 * Models a reply carrying CGHS document data. Gson fills the outer message and status, plus a Data
 * object that groups three document kinds (beneficiary card, full body card, referral slip), each
 * as a list paired with its own doc-status String. Data also holds one scanned barcode String with
 * its status. The list element types and JSON keys are the same ones PhleboCHGSRequest.Data sends,
 * so lists read here can be handed to the request setters unchanged. The status is a Boolean
 * wrapper and is null when the key is absent.
 */
package com.tortarex.phlebo.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class PhleboCGHSResponse {
    @SerializedName("data")
    private PhleboCGHSResponse.Data data;
    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private Boolean status;

    public PhleboCGHSResponse.Data getData() {
        return this.data;
    }

    public String getMessage() {
        return this.message;
    }

    public Boolean getStatus() {
        return this.status;
    }

    public void setData(PhleboCGHSResponse.Data data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public class Data {
        /**
         * The identifier is kept as a String, and the key is spelled beneficary_id; Gson matches
         * it only with that exact spelling.
         */
        @SerializedName("beneficary_id")
        private String beneficaryId;
        /**
         * Each document list starts null and stays null when the reply omits its key, so an absent
         * document shows up as null. An empty JSON array gives an empty list instead.
         */
        @SerializedName("ghs_benificary_card")
        private List<GhsBenificaryCard> ghsBenificaryCard = null;
        /**
         * Doc-status Strings are kept exactly as sent, and nothing in this class interprets them.
         */
        @SerializedName("ghs_benificary_card_doc_status")
        private String ghsBeneficeryCardDocStatus;
        /**
         * The Java name differs from the key. Its accessors are getGhsFullBodyCardData and
         * setGhsFullBodyCardData, unlike the request class's getGhsFullBodyCard, so code copying
         * between the two must pair these names by hand.
         */
        @SerializedName("ghs_full_body_card")
        private List<GhsFullBodyCard> ghsFullBodyCardData = null;
        @SerializedName("ghs_full_body_card_doc_status")
        private String ghsFullBodyCardDocStatus;
        @SerializedName("ghs_referral_slip_doc_status")
        private String ghsReferralSlipDocStatus;
        @SerializedName("ghs_referral_slip")
        private List<GhsReferralSlip> ghsReferralSlip = null;
        /**
         * This status is read from ghs_scanned_barcode_doc_status even though the field and its
         * accessors say ScanBarcode. The barcode itself, on the next key, is a single String, not
         * a list.
         */
        @SerializedName("ghs_scanned_barcode_doc_status")
        private String ghsScanBarcodeDocStatus;
        @SerializedName("ghs_scanned_barcode")
        private String ghsScannedBarcode;

        public String getBeneficaryId() {
            return this.beneficaryId;
        }

        public String getGhsBeneficeryCardDocStatus() {
            return this.ghsBeneficeryCardDocStatus;
        }

        public List<GhsBenificaryCard> getGhsBenificaryCard() {
            return this.ghsBenificaryCard;
        }

        public List<GhsFullBodyCard> getGhsFullBodyCardData() {
            return this.ghsFullBodyCardData;
        }

        public String getGhsFullBodyCardDocStatus() {
            return this.ghsFullBodyCardDocStatus;
        }

        public List<GhsReferralSlip> getGhsReferralSlip() {
            return this.ghsReferralSlip;
        }

        public String getGhsReferralSlipDocStatus() {
            return this.ghsReferralSlipDocStatus;
        }

        public String getGhsScanBarcodeDocStatus() {
            return this.ghsScanBarcodeDocStatus;
        }

        public String getGhsScannedBarcode() {
            return this.ghsScannedBarcode;
        }

        public void setBeneficaryId(String beneficaryId) {
            this.beneficaryId = beneficaryId;
        }

        public void setGhsBeneficeryCardDocStatus(String ghsBeneficeryCardDocStatus) {
            this.ghsBeneficeryCardDocStatus = ghsBeneficeryCardDocStatus;
        }

        public void setGhsBenificaryCard(List<GhsBenificaryCard> ghsBenificaryCard) {
            this.ghsBenificaryCard = ghsBenificaryCard;
        }

        public void setGhsFullBodyCardData(List<GhsFullBodyCard> ghsFullBodyCardData) {
            this.ghsFullBodyCardData = ghsFullBodyCardData;
        }

        public void setGhsFullBodyCardDocStatus(String ghsFullBodyCardDocStatus) {
            this.ghsFullBodyCardDocStatus = ghsFullBodyCardDocStatus;
        }

        public void setGhsReferralSlip(List<GhsReferralSlip> ghsReferralSlip) {
            this.ghsReferralSlip = ghsReferralSlip;
        }

        public void setGhsReferralSlipDocStatus(String ghsReferralSlipDocStatus) {
            this.ghsReferralSlipDocStatus = ghsReferralSlipDocStatus;
        }

        public void setGhsScanBarcodeDocStatus(String ghsScanBarcodeDocStatus) {
            this.ghsScanBarcodeDocStatus = ghsScanBarcodeDocStatus;
        }

        public void setGhsScannedBarcode(String ghsScannedBarcode) {
            this.ghsScannedBarcode = ghsScannedBarcode;
        }
    }
}
