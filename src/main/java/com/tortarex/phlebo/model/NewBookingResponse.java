/*
 * Gson target for a booking reply: a status flag, a message, a phlebo_status string, and a Data
 * object holding identifiers, a turnaround value and a price. Every field carries an explicit
 * @SerializedName, so renaming a Java field does not change the JSON key it reads.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class NewBookingResponse {

    @SerializedName("message")
    private String message;

    /**
     * Null when the reply has no data object, so check for null before reading any identifier.
     */
    @SerializedName("data")
    private Data data;

    /**
     * The status key maps to success. As a primitive it reads as false whenever the key is absent.
     */
    @SerializedName("status")
    private boolean success;

    @SerializedName("phlebo_status")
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
     * Static nested class, so Gson and callers can create it without an outer NewBookingResponse.
     * The booking_tat key lands in tat. service_auto_id, service_booking_id and booking_id are
     * three separate identifiers, all kept as strings.
     */
    public static class Data {
        @SerializedName("service_auto_id")
        private String serviceAutoId;
        @SerializedName("service_booking_id")
        private String serviceBookingId;
        @SerializedName("booking_id")
        private String booking_id;
        @SerializedName("booking_tat")
        private String tat;
        @SerializedName("order_price")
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
