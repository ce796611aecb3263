/*
 * Carries, as Gson-annotated strings, the body of a follow-up request: phlebo_id, booking_id,
 * source and a follow-up date and time.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class FollowUpPalmRequest {

    @SerializedName("phlebo_id")
    private String phleboId;

    @SerializedName("booking_id")
    private String bookingId;

    @SerializedName("source")
    private String source;

    /**
     * Date and time are separate strings with no format enforced here, so the caller must produce
     * whatever text the server expects; fields never set stay null.
     */
    @SerializedName("followup_date")
    private String followupDate;

    @SerializedName("followup_time")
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
