/*
 * Models a response whose data block holds one date and a list of slots. Each slot pairs an int
 * slot_id with a timeslots string, and status and message sit at the top level as Strings.
 */
package com.tortarex.phlebo.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class RadiologyTimeSlotsResponse {
    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static class Data {
        @SerializedName("date")
        private String date;

        public static class SlotData {
            public int slot_id;
            public String timeslots;

            public int getSlot_id() {
                return slot_id;
            }

            public String getTimeslots() {
                return timeslots;
            }

            public void setSlot_id(int slot_id) {
                this.slot_id = slot_id;
            }

            public void setTimeslots(String timeslots) {
                this.timeslots = timeslots;
            }
        }
        /**
         * Stays null when slotData is absent from the JSON, so check it before iterating.
         */
        @SerializedName("slotData")
        public List<SlotData> slotData;

        public String getDate() {
            return date;
        }

        public List<SlotData> getSlotData() {
            return slotData;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setSlotData(List<SlotData> slotData) {
            this.slotData = slotData;
        }
    }
}
