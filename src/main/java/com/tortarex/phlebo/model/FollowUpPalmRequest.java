package com.tortarex.phlebo.model;

import unnamed.JsonFieldName;

/**
 * Request body for a follow-up. No format is checked here; callers must supply whatever the
 * endpoint accepts.
 */
public class FollowUpPalmRequest {

    @JsonFieldName("phlebo_id")
    private String phleboId;

    @JsonFieldName("booking_id")
    private String bookingId;

    @JsonFieldName("source")
    private String source;

    /**
     * Date and time are sent as two separate strings, not one timestamp.
     */
    @JsonFieldName("followup_date")
    private String followupDate;

    @JsonFieldName("followup_time")
    private String followupTime;

    public String getBookingId() {
        return bookingId;
    }

    public String getFollowupDate() {
        return followupDate;
    }

    public String getFollowupTime() {
        return followupTime;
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

    public void setFollowupDate(String followupDate) {
        this.followupDate = followupDate;
    }

    public void setFollowupTime(String followupTime) {
        this.followupTime = followupTime;
    }

    public void setPhleboId(String phleboId) {
        this.phleboId = phleboId;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
