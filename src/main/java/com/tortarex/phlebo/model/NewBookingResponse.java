package com.tortarex.phlebo.model;

import unnamed.JsonFieldName;

/**
 * Result of creating a booking: the success flag under "status", a message, the phlebo status
 * string, and the new booking's identifiers in data.
 */
public class NewBookingResponse {

    @JsonFieldName("message")
    private String message;

    @JsonFieldName("data")
    private Data data;

    /**
     * Primitive boolean, so it is false whenever the key was never applied.
     */
    @JsonFieldName("status")
    private boolean success;

    @JsonFieldName("phlebo_status")
    private String phleboStatus;

    public Data getData() {
        return data;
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

    public void setData(Data data) {
        this.data = data;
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
     * Static, so it can be created without an outer response instance. booking_tat lands in tat.
     * Every value here is a string, including the price.
     */
    public static class Data {
        @JsonFieldName("service_auto_id")
        private String serviceAutoId;
        @JsonFieldName("service_booking_id")
        private String serviceBookingId;
        @JsonFieldName("booking_id")
        private String booking_id;
        @JsonFieldName("booking_tat")
        private String tat;
        @JsonFieldName("order_price")
        private String orderPrice;

        public String getBooking_id() {
            return booking_id;
        }

        public String getOrderPrice() {
            return orderPrice;
        }

        public String getServiceAutoId() {
            return serviceAutoId;
        }

        public String getServiceBookingId() {
            return serviceBookingId;
        }

        public String getTat() {
            return tat;
        }

        public void setBooking_id(String booking_id) {
            this.booking_id = booking_id;
        }

        public void setOrderPrice(String orderPrice) {
            this.orderPrice = orderPrice;
        }

        public void setServiceAutoId(String serviceAutoId) {
            this.serviceAutoId = serviceAutoId;
        }

        public void setServiceBookingId(String serviceBookingId) {
            this.serviceBookingId = serviceBookingId;
        }

        public void setTat(String tat) {
            this.tat = tat;
        }
    }
}
