/*
 * Holds a booking id, a phlebo id, a transffered_by value and a source. It also holds a list of
 * ResceduleBooking pairs written under ref_bookings_amount, each giving a booking_id and an amount
 * as strings.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ResceduleAmountRequest {

    @SerializedName("booking_id")
    private String bookingId;
    @SerializedName("phlebo_id")
    private String phleboId;
    /**
     * The key transffered_by is what Gson reads and writes, not the field name; renaming
     * transferBy is harmless, but editing the annotation changes the JSON.
     */
    @SerializedName("transffered_by")
    private String transferBy;
    @SerializedName("ref_bookings_amount")
    private ArrayList<ResceduleBooking> resceduleBookingArrayList;

    /**
     * Unannotated, so its JSON key is source.
     */
    private String source;

    /**
     * Static nested with public fields, so entries can be built without an outer instance. amount
     * is a String, so summing entries needs parsing; for example, "150" and "50" give 200 only
     * after each is parsed to a number.
     */
    public static class ResceduleBooking {

        @SerializedName("booking_id")
        public String bookingId;

        @SerializedName("amount")
        public String amount;

        public String getAmount() {
            return amount;
        }

        public String getBookingId() {
            return bookingId;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setBookingId(String bookingId) {
            this.bookingId = bookingId;
        }
    }

    public String getBookingId() {
        return bookingId;
    }

    public String getPhleboId() {
        return phleboId;
    }

    public ArrayList<ResceduleBooking> getResceduleBookingArrayList() {
        return resceduleBookingArrayList;
    }

    public String getSource() {
        return source;
    }

    public String getTransferBy() {
        return transferBy;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }
    public void setPhleboId(String phleboId) {
        this.phleboId = phleboId;
    }

    public void setResceduleBookingArrayList(ArrayList<ResceduleBooking> resceduleBookingArrayList) {
        this.resceduleBookingArrayList = resceduleBookingArrayList;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTransferBy(String transferBy) {
        this.transferBy = transferBy;
    }
}
