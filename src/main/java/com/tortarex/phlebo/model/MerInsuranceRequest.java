package com.tortarex.phlebo.model;

import unnamed.JsonFieldName;

/**
 * Same four keys as MerInsuranceFormRequest.Data, but at top level, with no "data" wrapper and no
 * policy id or form answers.
 */
public class MerInsuranceRequest {

    @JsonFieldName("booking_id")
    private String bookingId;
    @JsonFieldName("customer_id")
    private String customerId;
    @JsonFieldName("phlebo_id")
    private String phleboId;
    @JsonFieldName("source")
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
