package com.tortarex.phlebo.model;

import unnamed.JsonFieldName;

/**
 * Nests booking_id, phlebo_id and source under a single "data" key rather than placing them at the
 * top level.
 */
public class RemoveDietServiceSaveRequest {
    @JsonFieldName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * isDietServiceOptin is an Integer, so an unset value is null and stays distinct from an
     * explicit 0.
     */
    public static class Patient {

        @JsonFieldName("customer_id")
        private String customerId;
        @JsonFieldName("is_diet_service_optin")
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

    /**
     * All three values are strings with no defaults, so any value never set stays null.
     */
    public static class Data {

        @JsonFieldName("booking_id")
        private String bookingId;
        @JsonFieldName("phlebo_id")
        private String phleboId;
        @JsonFieldName("source")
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
