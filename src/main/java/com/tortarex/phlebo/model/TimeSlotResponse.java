package com.tortarex.phlebo.model;

import java.util.ArrayList;

import unnamed.JsonFieldName;

/**
 * Reply of Common_api/getMySlots: the collection slots of one day.
 */
public class TimeSlotResponse {

    @JsonFieldName("status")
    private boolean success;

    @JsonFieldName("message")
    private String message;

    @JsonFieldName("data")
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

        @JsonFieldName("time_zone_id")
        private String id;

        @JsonFieldName("collection_time")
        private String startTime;

        @JsonFieldName("collection_end_time")
        private String endTime;

        public TimeSlot(String id, String startTime, String endTime) {
            this.id = id;
            this.startTime = startTime;
            this.endTime = endTime;
        }

        public String getId() {
            return id;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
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
}
