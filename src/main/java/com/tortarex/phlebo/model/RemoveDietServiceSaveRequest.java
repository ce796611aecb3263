/*
 * Wraps a Data object holding booking_id, phlebo_id and source as strings. The nested Patient
 * class pairs a customer_id string with an Integer is_diet_service_optin value.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class RemoveDietServiceSaveRequest {
    /**
     * Gson nests Data under the data key, so the output has the shape {"data":{"booking_id":...,
     * "phlebo_id":..., "source":...}}.
     */
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Patient {

        @SerializedName("customer_id")
        private String customerId;
        /**
         * Because this is an Integer, an unset opt-in is null and is left out of the JSON under
         * Gson's defaults, while an explicit 0 is written as 0.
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

    public static class Data {

        @SerializedName("booking_id")
        private String bookingId;
        @SerializedName("phlebo_id")
        private String phleboId;
        @SerializedName("source")
        private String source;

        public String getBookingId() {
            return bookingId;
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

        public void setPhleboId(String phleboId) {
            this.phleboId = phleboId;
        }

        public void setSource(String source) {
            this.source = source;
        }
    }
}
