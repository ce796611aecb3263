/*
 * Carries the values for a booking reschedule: customer, booking, phlebo and slot ids, the app
 * screen, a reason and a source. Gson writes each one as a string under its snake_case key. The
 * setters store values without checks, so any field left unset is null, and Gson's default
 * settings omit null fields from the output instead of writing null.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class RePitchBookingRescheduleRequest {

    @SerializedName("customer_id")
    private String customerId;
    @SerializedName("booking_id")
    private String bookingId;
    @SerializedName("phlebo_id")
    private String phleboId;
    /**
     * slotId is a String, unlike the int slot_id in RadiologyTimeSlotsResponse.Data.SlotData, so
     * copying one into the other needs a conversion such as String.valueOf.
     */
    @SerializedName("slot_id")
    private String slotId;
    @SerializedName("app_screen")
    private String appScreen;
    @SerializedName("reschedule_reason")
    private String rescheduleReason;
    @SerializedName("source")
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
