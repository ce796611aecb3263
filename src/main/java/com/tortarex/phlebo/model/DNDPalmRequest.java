/*
 * Request body that pairs a booking and a phlebo with a source and a reason text. Gson maps each
 * private field to the snake_case name given in its annotation.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class DNDPalmRequest {
    @SerializedName("booking_id")
    private String bookingId;
    @SerializedName("phlebo_id")
    private String phleboId;
    @SerializedName("source")
    private String source;
    /**
     * Any string is stored as given; an unset reason stays null, and Gson's default settings leave
     * null fields out of the JSON.
     */
    @SerializedName("dnd_reason")
    private String dndReason;

    public String getBookingId() {
        return bookingId;
    }

    public String getDndReason() {
        return dndReason;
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

    public void setDndReason(String dndReason) {
        this.dndReason = dndReason;
    }

    public void setPhleboId(String phleboId) {
        this.phleboId = phleboId;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
