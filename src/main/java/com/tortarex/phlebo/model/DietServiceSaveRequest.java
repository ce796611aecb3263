/*
 * Request body that wraps everything under a data key: a phlebo id, a booking id and a source,
 * plus one Patient entry per customer with a diet-service opt-in value. The outer object only
 * nests Data, so callers fill a Data and its patient list and attach it with setData.
 */
package com.tortarex.phlebo.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class DietServiceSaveRequest {

    /**
     * Gson writes this as the single top-level data key; if it is left null, Gson's default
     * settings produce an empty object.
     */
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        @SerializedName("phlebo_id")
        private String phleboId;
        @SerializedName("booking_id")
        private String bookingId;
        @SerializedName("source")
        private String source;
        @SerializedName("patient")
        private List<Patient> patient;

        public String getBookingId() {
            return bookingId;
        }

        public List<Patient> getPatient() {
            return patient;
        }

        public String getPhleboId() {
            return phleboId;
        }

        public String getSource() {
            return source;
        }

        public void setBookingId(String bookingId) {
            this.bookingId = bookingId;
        }

        public void setPatient(List<Patient> patient) {
            this.patient = patient;
        }

        public void setPhleboId(String phleboId) {
            this.phleboId = phleboId;
        }

        public void setSource(String source) {
            this.source = source;
        }
    }

    public static class Patient {
        @SerializedName("customer_id")
        private String customerId;
        /**
         * A boxed Integer, so under Gson's defaults an unset opt-in is left out of the JSON rather
         * than sent as 0.
         */
        @SerializedName("is_diet_service_optin")
        private Integer isDietServiceOptin;

        public String getCustomerId() {
            return customerId;
        }

        public Integer getIsDietServiceOptin() {
            return isDietServiceOptin;
        }

        public void setCustomerId(String customerId) {
            this.customerId = customerId;
        }

        public void setIsDietServiceOptin(Integer isDietServiceOptin) {
            this.isDietServiceOptin = isDietServiceOptin;
        }
    }
}
