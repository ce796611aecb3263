/*
 * Holds the parsed JSON reply for booking performance. Gson maps the top-level data, message and
 * status keys onto the outer object, and the data object onto DataResponse. The status is a
 * Boolean wrapper, so it is null rather than false when the key is missing, and callers must check
 * for null before unboxing it.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class PhleboBookingPerformanceModel {
    @SerializedName("data")
    private PhleboBookingPerformanceModel.DataResponse data;
    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private Boolean status;

    public PhleboBookingPerformanceModel.DataResponse getData() {
        return this.data;
    }

    public String getMessage() {
        return this.message;
    }

    public Boolean getStatus() {
        return this.status;
    }

    public void setData(PhleboBookingPerformanceModel.DataResponse data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * All three counts and the date range text arrive as Strings and are not parsed here. A caller
     * that adds or compares the assigned, fulfilled and rejected figures must convert them itself
     * and handle null for any key the reply leaves out.
     */
    public class DataResponse {
        @SerializedName("assigned_bookings")
        private String assignedBookings;
        @SerializedName("date_range_text")
        private String dateRangeText;
        /**
         * The JSON key keeps the double-l spelling fullfilled_bookings, and Gson fills this field
         * only when the key matches it exactly.
         */
        @SerializedName("fullfilled_bookings")
        private String fullfilledBookings;
        @SerializedName("rejected_bookings")
        private String rejectedBookings;

        public String getAssignedBookings() {
            return this.assignedBookings;
        }

        public String getDateRangeText() {
            return this.dateRangeText;
        }

        public String getFullfilledBookings() {
            return this.fullfilledBookings;
        }

        public String getRejectedBookings() {
            return this.rejectedBookings;
        }

        public void setAssignedBookings(String assignedBookings) {
            this.assignedBookings = assignedBookings;
        }

        public void setDateRangeText(String dateRangeText) {
            this.dateRangeText = dateRangeText;
        }

        public void setFullfilledBookings(String fullfilledBookings) {
            this.fullfilledBookings = fullfilledBookings;
        }

        public void setRejectedBookings(String rejectedBookings) {
            this.rejectedBookings = rejectedBookings;
        }
    }
}
