/*
 * Builds the JSON body that sends CGHS document data for a booking. Only the static nested Data
 * carries fields. Constructing Data captures the last stored latitude and longitude from
 * AppPreferences; the caller then fills booking, customer, phlebo, beneficiary, source, the three
 * document lists and the barcode through setters before Gson serializes it. Because the location
 * is read at construction, a Data built early and sent later carries the location from build time
 * unless setLat and setLong replace it.
 */
package com.tortarex.phlebo.model;

import com.tortarex.phlebo.PhleboApplication;

import java.util.List;

import unnamed.AppPreferences;
import com.google.gson.annotations.SerializedName;

public class PhleboCHGSRequest {

    /**
     * Static nested, so it can be created without an outer PhleboCHGSRequest instance.
     */
    public static class Data {
        @SerializedName("beneficary_id")
        private String beneficaryId;
        @SerializedName("booking_id")
        private String bookingId;
        @SerializedName("customer_id")
        private String customerId;
        @SerializedName("ghs_benificary_card")
        private List<GhsBenificaryCard> ghsBenificaryCard = null;
        @SerializedName("ghs_full_body_card")
        private List<GhsFullBodyCard> ghsFullBodyCard = null;
        @SerializedName("ghs_referral_slip")
        private List<GhsReferralSlip> ghsReferralSlip = null;
        @SerializedName("ghs_scanned_barcode")
        private String ghsScannedBarcode;
        /**
         * With no annotation, Gson uses the field name lat as the key. The longitude cannot be a
         * field named long, since long is a Java keyword, so the field is lng and the annotation
         * supplies the key long.
         */
        private String lat;
        @SerializedName("long")
        private String lng;
        @SerializedName("phlebo_id")
        private String phleboId;
        @SerializedName("source")
        private String source;


        /**
         * Requires the application context from PhleboApplication to be available when called.
         * Gson also runs this no-argument constructor when it builds a Data from JSON, and any lat
         * or long keys in that JSON then replace the values read here.
         */
        public Data() {
            lat= AppPreferences.getInstance().getCurrentLocationLat(PhleboApplication.Companion.getAppContext());
            lng= AppPreferences.getInstance().getCurrentLocationLong(PhleboApplication.Companion.getAppContext());
        }

        public String getBeneficaryId() {
            return this.beneficaryId;
        }

        public String getBookingId() {
            return this.bookingId;
        }

        public String getCustomerId() {
            return this.customerId;
        }

        public List<GhsBenificaryCard> getGhsBenificaryCard() {
            return this.ghsBenificaryCard;
        }

        public List<GhsFullBodyCard> getGhsFullBodyCard() {
            return this.ghsFullBodyCard;
        }

        public List<GhsReferralSlip> getGhsReferralSlip() {
            return this.ghsReferralSlip;
        }

        public String getGhsScannedBarcode() {
            return this.ghsScannedBarcode;
        }

        public String getLat() {
            return this.lat;
        }

        /**
         * The accessor pair is named getLong/setLong after the JSON key rather than the field lng.
         */
        public String getLong() {
            return this.lng;
        }

        public String getPhleboId() {
            return this.phleboId;
        }

        public String getSource() {
            return this.source;
        }

        public void setBeneficaryId(String beneficaryId) {
            this.beneficaryId = beneficaryId;
        }

        public void setBookingId(String bookingId) {
            this.bookingId = bookingId;
        }

        public void setCustomerId(String customerId) {
            this.customerId = customerId;
        }

        public void setGhsBenificaryCard(List<GhsBenificaryCard> ghsBenificaryCard) {
            this.ghsBenificaryCard = ghsBenificaryCard;
        }

        public void setGhsFullBodyCard(List<GhsFullBodyCard> ghsFullBodyCard) {
            this.ghsFullBodyCard = ghsFullBodyCard;
        }

        public void setGhsReferralSlip(List<GhsReferralSlip> ghsReferralSlip) {
            this.ghsReferralSlip = ghsReferralSlip;
        }

        public void setGhsScannedBarcode(String ghsScannedBarcode) {
            this.ghsScannedBarcode = ghsScannedBarcode;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public void setLong(String lng) {
            this.lng = lng;
        }

        public void setPhleboId(String phleboId) {
            this.phleboId = phleboId;
        }

        public void setSource(String source) {
            this.source = source;
        }
    }
}
