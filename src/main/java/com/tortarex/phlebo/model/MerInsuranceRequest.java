/*
 * Holds a flat request body of four string identifiers: booking, customer, phlebo and source. Each
 * is written under the snake_case key in its SerializedName annotation, the same keys as
 * MerInsuranceFormRequest.Data but without the policy id or form entries.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class MerInsuranceRequest {

    @SerializedName("booking_id")
    private String bookingId;
    @SerializedName("customer_id")
    private String customerId;
    @SerializedName("phlebo_id")
    private String phleboId;
    @SerializedName("source")
    private String source;


    public String getBookingId() {
        return bookingId;
    }

    public String getCustomerId() {
        return customerId;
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

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setPhleboId(String phleboId) {
        this.phleboId = phleboId;
    }

    public void setSource(String source) {
        this.source = source;
    }

}
