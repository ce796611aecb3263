/*
 * Holds sensor readings as a list under "data". Each Data carries temperature, coordinates, device
 * id, reading time and phlebotomist id, and is filled through its setters. The whole object goes
 * through Gson as {"data":[{...}]}, for writing to a file and for reading it back the same way.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * Written for this build (the original class is not in the sources): one Tagbox sensor reading as
 * TagboxBroadcastReceiver saves it to a JSON file (temperature with the phlebotomist's last
 * location, device, reading time and id).
 */
public class TagboxSensorData {
    /**
     * Null until setData is called, and null after reading a file with no data key. setData stores
     * the list it is given, so later changes to that list show here.
     */
    @SerializedName("data")
    private ArrayList<Data> data;

    public ArrayList<Data> getData() {
        return data;
    }

    public void setData(ArrayList<Data> data) {
        this.data = data;
    }

    /**
     * Each reading becomes one JSON object. With a default Gson, temperature 4.5 and an unset
     * device_id write "temperature":4.5 and leave device_id out, because null fields are skipped.
     */
    public static class Data {
        @SerializedName("temperature")
        private double temperature;
        @SerializedName("latitude")
        private double latitude;
        @SerializedName("longitude")
        private double longitude;
        @SerializedName("device_id")
        private String device_id;
        /**
         * Kept as a plain string, so its time format is whatever the writer put in. Nothing here
         * parses it.
         */
        @SerializedName("reading_at")
        private String reading_at;
        @SerializedName("phlebo_id")
        private String phlebo_id;

        public double getTemperature() {
            return temperature;
        }

        public void setTemperature(double temperature) {
            this.temperature = temperature;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public String getDevice_id() {
            return device_id;
        }

        public void setDevice_id(String device_id) {
            this.device_id = device_id;
        }

        public String getReading_at() {
            return reading_at;
        }

        public void setReading_at(String reading_at) {
            this.reading_at = reading_at;
        }

        public String getPhlebo_id() {
            return phlebo_id;
        }

        public void setPhlebo_id(String phlebo_id) {
            this.phlebo_id = phlebo_id;
        }
    }
}
