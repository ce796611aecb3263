/*
 * Request body pairing a booking id and a booking transaction id with the amount received, the
 * phlebo id, a payment key and a source tag; every value is a string sent under its annotated key,
 * and none is filled in automatically.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class TortarexPaywalletRequest {
    @SerializedName(value = "booking_id")
    private String bookingId;
    /**
     * The field keeps the snake_case name of its key, so its accessors are getBooking_txn_id and
     * setBooking_txn_id rather than camel case.
     */
    @SerializedName(value = "booking_txn_id")
    private String booking_txn_id;
    @SerializedName(value = "source")
    private String source;
    /**
     * A string, so the caller decides the number format that reaches the server.
     */
    @SerializedName(value = "amount_received")
    private String amountReceived;
    @SerializedName(value = "phlebo_id")
    private String phleboId;
    @SerializedName(value = "payment_key")
    private String paymentKey;

    public String getAmountReceived() {
        return amountReceived;
    }

    public String getBookingId() {
        return bookingId;
    }

    public String getBooking_txn_id() {
        return booking_txn_id;
    }

    public String getPaymentKey() {
        return paymentKey;
    }

    public String getPhleboId() {
        return phleboId;
    }

    public String getSource() {
        return source;
    }

    public void setAmountReceived(String amountReceived) {
        this.amountReceived = amountReceived;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public void setBooking_txn_id(String booking_txn_id) {
        this.booking_txn_id = booking_txn_id;
    }

    public void setPaymentKey(String paymentKey) {
        this.paymentKey = paymentKey;
    }

    public void setPhleboId(String phleboId) {
        this.phleboId = phleboId;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
