package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of Common_api/getMySlots: the collection slots of one day.
 */
public class TimeSlotResponse {

    @SerializedName("status")
    private boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private ArrayList<TimeSlot> timeSlots;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<TimeSlot> getTimeSlots() {
        return timeSlots;
    }

    /**
     * One slot: its time-zone id and the start and end of the collection window. The spinner
     * shows toString.
     */
    public static class TimeSlot {

        @SerializedName("time_zone_id")
        private String id;

        @SerializedName("collection_time")
        private String startTime;

        @SerializedName("collection_end_time")
        private String endTime;

        public TimeSlot(String id, String startTime, String endTime) {
            this.id = id;
            this.startTime = startTime;
            this.endTime = endTime;
        }

        public String getId() {
            return id;
        }

        public String getStart() {
            return startTime;
        }

        public String getEnd() {
            return endTime;
        }

        @Override
        public String toString() {
            if (endTime == null || endTime.isEmpty()) {
                return startTime;
            }
            return startTime + " - " + endTime;
        }
    }

    /** check_reschedule_api_call: 2 offers the switch to the v2 reschedule in SlotRescheduleFragment. */
    @SerializedName("reschedule_call")
    private int rescheduleCall;

    public int getReschedule_call() {
        return rescheduleCall;
    }
}
