package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

/**
 * A booking named in the login answer's "booking_details".
 */
public class BookingDetail {

    @SerializedName("booking_id")
    private String bookingId;
    @SerializedName("status")
    private String status;

    public String getBookingId() {
        return bookingId;
    }

    public String getStatus() {
        return status;
    }
}
