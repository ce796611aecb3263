/*
 * One escalation record read from JSON by Gson, with booking, customer, reason, settlement and
 * ticket details. All ten fields are Strings, so Gson accepts either quoted or bare numbers for
 * the ids and the amount; a bare 250 is stored as the text 250.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class EscallationData {

    @SerializedName("booking_id")
    private String bookingId;
    @SerializedName("comment")
    private String comment;
    @SerializedName("cust_name")
    private String custName;
    @SerializedName("domain_reason_id")
    private String domainReasonId;
    @SerializedName("id")
    private String id;
    @SerializedName("reason")
    private String reason;
    @SerializedName("settlement_amount")
    private String settlementAmount;
    /**
     * status and ticket_status are separate keys, and each is null when absent from the JSON, so a
     * record can carry one without the other.
     */
    @SerializedName("status")
    private String status;
    @SerializedName("ticket_id")
    private String ticketId;
    @SerializedName("ticket_status")
    private String ticketStatus;

    public String getBookingId() {
        return bookingId;
    }

    public String getComment() {
        return comment;
    }

    public String getCustName() {
        return custName;
    }

    public String getDomainReasonId() {
        return domainReasonId;
    }

    public String getId() {
        return id;
    }

    public String getReason() {
        return reason;
    }

    /**
     * Returns the raw text; converting it with a numeric parse throws NumberFormatException on
     * empty or non-numeric text and also fails on null.
     */
    public String getSettlementAmount() {
        return settlementAmount;
    }

    public String getStatus() {
        return status;
    }

    public String getTicketId() {
        return ticketId;
    }

    public String getTicketStatus() {
        return ticketStatus;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public void setDomainReasonId(String domainReasonId) {
        this.domainReasonId = domainReasonId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setSettlementAmount(String settlementAmount) {
        this.settlementAmount = settlementAmount;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public void setTicketStatus(String ticketStatus) {
        this.ticketStatus = ticketStatus;
    }
}
