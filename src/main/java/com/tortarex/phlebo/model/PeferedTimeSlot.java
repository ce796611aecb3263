/*
 * Holds the list of bookable time slots returned by the server: the JSON "data" array becomes
 * slots and "status" becomes success. Each TimeSlot keeps its times as strings exactly as
 * received.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class PeferedTimeSlot {

    private String message;
    @SerializedName("data")
    private ArrayList<TimeSlot> slots;
    /**
     * Primitive boolean, so a missing status key reads as false, the same as a failure reply.
     */
    @SerializedName("status")
    private boolean success;

    public String getMessage() {
        return message;
    }

    public ArrayList<TimeSlot> getSlots() {
        return slots;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSlots(ArrayList<TimeSlot> slots) {
        this.slots = slots;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * slotId and isAvailable have getters but no setters, so only deserialization fills them; time
     * carries no annotation and maps to the key "time".
     */
    public static class TimeSlot {

        @SerializedName("slot_id")
        private String slotId;
        @SerializedName("slot_time")
        private String slottime;
        @SerializedName("end_time")
        private String endtime;
        @SerializedName("end_time_text")
        private String endtimetext;
        private String time;
        /**
         * Boxed Boolean: getAvailable() returns null, not false, when the key is absent.
         */
        @SerializedName("isAvailable")
        private Boolean isAvailable;

        public Boolean getAvailable() {
            return isAvailable;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getEndtimetext() {
            return endtimetext;
        }

        public String getSlotId() {
            return slotId;
        }

        public String getSlottime() {
            return slottime;
        }

        public String getTime() {
            return time;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public void setEndtimetext(String endtimetext) {
            this.endtimetext = endtimetext;
        }

        public void setSlottime(String slottime) {
            this.slottime = slottime;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
