/*
 * Holds the reply for distance-based conveyance figures over two months. Gson maps data, message
 * and status, the data object onto DataResponse, each of its two month objects onto MonthsData,
 * and each entry of a month's travel_records array onto Conveyance. MonthsData holds the month's
 * totals alongside the per-trip records, all as Strings, so any sum or comparison is done by the
 * caller after parsing. Either month, the records list or any total can be null when the reply
 * leaves it out.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class PhleboDistanceModel {
    @SerializedName("data")
    private PhleboDistanceModel.DataResponse data;
    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private Boolean status;

    public PhleboDistanceModel.DataResponse getData() {
        return this.data;
    }

    public String getMessage() {
        return this.message;
    }

    public Boolean getStatus() {
        return this.status;
    }

    public void setData(PhleboDistanceModel.DataResponse data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * One travel record. The amount, distance and travel_date arrive as Strings exactly as sent,
     * and no unit or date format is enforced here.
     */
    public class Conveyance {
        @SerializedName("amount")
        private String amount;
        @SerializedName("distance")
        private String distance;
        @SerializedName("travel_date")
        private String travelDate;

        public String getAmount() {
            return this.amount;
        }

        public String getDistance() {
            return this.distance;
        }

        public String getTravelDate() {
            return this.travelDate;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public void setTravelDate(String travelDate) {
            this.travelDate = travelDate;
        }
    }

    public class DataResponse {
        /**
         * The current month comes from the camel-case key currentMonth. The previous month comes
         * from prevMonthRecords, even though the field and its accessors are named prevMonth, and
         * only the annotation ties that key to this field.
         */
        @SerializedName("currentMonth")
        private MonthsData currentMonth;
        @SerializedName("prevMonthRecords")
        private MonthsData prevMonth;

        public MonthsData getCurrentMonth() {
            return this.currentMonth;
        }

        public MonthsData getPrevMonth() {
            return this.prevMonth;
        }

        public void setCurrentMonth(MonthsData currentMonth) {
            this.currentMonth = currentMonth;
        }

        public void setPrevMonth(MonthsData prevMonth) {
            this.prevMonth = prevMonth;
        }
    }

    /**
     * Totals and per-record values are independent fields. Nothing here recomputes total_distance
     * or conveyance_amt from travel_records, so the two agree only when the server makes them
     * agree; records of 12 and 8 sit next to whatever total_distance was sent, not a computed 20.
     */
    public class MonthsData {
        @SerializedName("conv_txt")
        private String convTxt;
        @SerializedName("conveyance_amt")
        private String conveyanceAmt;
        /**
         * The key is fullfilled_booking, singular with a double l, unlike the plural
         * fullfilled_bookings in PhleboBookingPerformanceModel.
         */
        @SerializedName("fullfilled_booking")
        private String fullfilledBooking;
        @SerializedName("fullfilled_booking_amount")
        private String fullfilledBookingAmount;
        @SerializedName("month_key")
        private String monthKey;
        /**
         * The total_amount is sent separately from conveyance_amt and fullfilled_booking_amount,
         * and this class does not add them, so any relation among the three comes only from the
         * server.
         */
        @SerializedName("total_amount")
        private String totalAmount;
        @SerializedName("total_distance")
        private String totalDistance;
        /**
         * Declared as ArrayList, so Gson builds an ArrayList here. The list is null, not empty,
         * when travel_records is absent.
         */
        @SerializedName("travel_records")
        private ArrayList<Conveyance> travelRecords;
        @SerializedName("updated_till")
        private String updatedTill;

        public String getConvTxt() {
            return this.convTxt;
        }

        public String getConveyanceAmt() {
            return this.conveyanceAmt;
        }

        public String getFullfilledBooking() {
            return this.fullfilledBooking;
        }

        public String getFullfilledBookingAmount() {
            return this.fullfilledBookingAmount;
        }

        public String getMonthKey() {
            return this.monthKey;
        }

        public String getTotalAmount() {
            return this.totalAmount;
        }

        public String getTotalDistance() {
            return this.totalDistance;
        }

        public ArrayList<Conveyance> getTravelRecords() {
            return this.travelRecords;
        }

        public String getUpdatedTill() {
            return this.updatedTill;
        }

        public void setConvTxt(String convTxt) {
            this.convTxt = convTxt;
        }

        public void setConveyanceAmt(String conveyanceAmt) {
            this.conveyanceAmt = conveyanceAmt;
        }

        public void setFullfilledBooking(String fullfilledBooking) {
            this.fullfilledBooking = fullfilledBooking;
        }

        public void setFullfilledBookingAmount(String fullfilledBookingAmount) {
            this.fullfilledBookingAmount = fullfilledBookingAmount;
        }

        public void setMonthKey(String monthKey) {
            this.monthKey = monthKey;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public void setTotalDistance(String totalDistance) {
            this.totalDistance = totalDistance;
        }

        public void setTravelRecords(ArrayList<Conveyance> travelRecords) {
            this.travelRecords = travelRecords;
        }

        public void setUpdatedTill(String updatedTill) {
            this.updatedTill = updatedTill;
        }
    }
}
