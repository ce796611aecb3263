/*
 * Carries one online payment for a booking as a plain bean: booking and service booking ids,
 * amount, transaction id, gateway, phlebo id, booking and service type, source, status and
 * remarks. There is no @SerializedName, so under Gson each key is the field's own name, mixing
 * snake_case with camelCase such as bookingType.
 */
package com.tortarex.phlebo.model;

public class SendOnlineTransactionRequest {

    private String booking_id;
    private String service_booking_id;
    /**
     * Held as a String, so the amount goes out as the text given, with no parsing or rounding
     * here.
     */
    private String amount;
    private String transaction_id;
    private String payment_gateway;
    private String phlebo_id;
    private String bookingType;
    private String service_type;
    private String source;
    private String payment_status;
    /**
     * Declared as Object, so Gson serializes whatever is set by its runtime type: a String gives a
     * JSON string and a Map gives a JSON object. A null value is omitted unless the Gson instance
     * serializes nulls.
     */
    private Object remarks;

    public String getAmount() {
        return amount;
    }

    public String getBookingType() {
        return bookingType;
    }

    public String getBooking_id() {
        return booking_id;
    }

    public String getPayment_gateway() {
        return payment_gateway;
    }

    public String getPayment_status() {
        return payment_status;
    }

    public String getPhlebo_id() {
        return phlebo_id;
    }

    public Object getRemarks() {
        return remarks;
    }

    public String getService_booking_id() {
        return service_booking_id;
    }

    public String getService_type() {
        return service_type;
    }

    public String getSource() {
        return source;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBookingType(String bookingType) {
        this.bookingType = bookingType;
    }

    public void setBooking_id(String booking_id) {
        this.booking_id = booking_id;
    }

    public void setPayment_gateway(String payment_gateway) {
        this.payment_gateway = payment_gateway;
    }

    public void setPayment_status(String payment_status) {
        this.payment_status = payment_status;
    }

    public void setPhlebo_id(String phlebo_id) {
        this.phlebo_id = phlebo_id;
    }

    public void setRemarks(Object remarks) {
        this.remarks = remarks;
    }

    public void setService_booking_id(String service_booking_id) {
        this.service_booking_id = service_booking_id;
    }

    public void setService_type(String service_type) {
        this.service_type = service_type;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }
}
