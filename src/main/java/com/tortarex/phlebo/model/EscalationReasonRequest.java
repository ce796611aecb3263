/*
 * Carries an escalation report for a booking as a Gson-serialized JSON body: booking and phlebo
 * ids, the chosen reason and its id, a comment, a settlement amount and the source. Every field is
 * a String, so numeric values such as ids and the amount go out as JSON strings; an amount set to
 * 250 is sent as the quoted text 250, not as a number.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class EscalationReasonRequest {

    @SerializedName("booking_id")
    private String bookingId;
    @SerializedName("comment")
    private String comment;
    @SerializedName("phlebo_id")
    private String phleboId;
    @SerializedName("reason")
    private String reason;
    @SerializedName("reason_id")
    private String reasonId;
    /**
     * Held as text, so any format is accepted; this class does no parsing or range check on the
     * amount.
     */
    @SerializedName("settlement_amount")
    private String settlementAmount;
    @SerializedName("source")
    private String source;

    public String getBookingId() {
        return bookingId;
    }

    public String getComment() {
        return comment;
    }

    public String getPhleboId() {
        return phleboId;
    }

    public String getReason() {
        return reason;
    }

    public String getReasonId() {
        return reasonId;
    }

    public String getSettlementAmount() {
        return settlementAmount;
    }

    public String getSource() {
        return source;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setPhleboId(String phleboId) {
        this.phleboId = phleboId;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setReasonId(String reasonId) {
        this.reasonId = reasonId;
    }

    public void setSettlementAmount(String settlementAmount) {
        this.settlementAmount = settlementAmount;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
