package com.tortarex.phlebo.model;

import unnamed.JsonFieldName;

/**
 * Reschedule request body. Every value, ids included, is a String, and any value whose setter was
 * never called stays null.
 */
public class RePitchBookingRescheduleRequest {

    @JsonFieldName("customer_id")
    private String customerId;
    @JsonFieldName("booking_id")
    private String bookingId;
    @JsonFieldName("phlebo_id")
    private String phleboId;
    /**
     * A slot taken from RadiologyTimeSlotsResponse.Data.SlotData is an int there. Pass
     * String.valueOf of it here.
     */
    @JsonFieldName("slot_id")
    private String slotId;
    @JsonFieldName("app_screen")
    private String appScreen;
    @JsonFieldName("reschedule_reason")
    private String rescheduleReason;
    @JsonFieldName("source")
    private String source;

    public String getCustomerId() {
        return customerId;
    }

    public String getBookingId() {
        return bookingId;
    }

    public String getPhleboId() {
        return phleboId;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getAppScreen() {
        return appScreen;
    }

    public String getRescheduleReason() {
        return rescheduleReason;
    }

    public String getSource() {
        return source;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public void setPhleboId(String phleboId) {
        this.phleboId = phleboId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void setAppScreen(String appScreen) {
        this.appScreen = appScreen;
    }

    public void setRescheduleReason(String rescheduleReason) {
        this.rescheduleReason = rescheduleReason;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
