/*
 * Holds the parsed reply of an OTA percentage request: the same data, message and status envelope,
 * with data split into a first-booking figure and an overall figure. Each figure is paired with a
 * text describing its date range. Gson fills the nested objects by reflection, so each JSON key
 * must match either a SerializedName value or, where there is none, the field name.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class PhleboOTADataModel {

    @SerializedName("data")
    private DataResponse data;

    @SerializedName("message")
    private String message;

    @SerializedName("status")
    private Boolean status;

    public DataResponse getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setData(DataResponse data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public class DataResponse {

        @SerializedName("firstOtaData")
        private FirstOtaData firstOtaData;

        /**
         * The key overallOtaData holds a whole SecondOtaData object, while the field of the same
         * name inside SecondOtaData holds only its percentage text.
         */
        @SerializedName("overallOtaData")
        private SecondOtaData overallOtaData;

        public FirstOtaData getFirstOtaData() {
            return firstOtaData;
        }

        public SecondOtaData getOverallOtaData() {
            return overallOtaData;
        }

        public void setFirstOtaData(FirstOtaData firstOtaData) {
            this.firstOtaData = firstOtaData;
        }

        public void setOverallOtaData(SecondOtaData overallOtaData) {
            this.overallOtaData = overallOtaData;
        }
    }

    public class FirstOtaData {

        /**
         * Read from the key first_booking_ota_per, spelled as in the field name. The percentage
         * stays a string, so callers format or parse it themselves.
         */
        public String first_booking_ota_per;

        public String date_range_text;

        public String getDate_range_text() {
            return date_range_text;
        }

        public String getFirst_booking_ota_per() {
            return first_booking_ota_per;
        }

        public void setDate_range_text(String date_range_text) {
            this.date_range_text = date_range_text;
        }

        public void setFirst_booking_ota_per(String first_booking_ota_per) {
            this.first_booking_ota_per = first_booking_ota_per;
        }
    }

    public class SecondOtaData {
        public String date_range_text;

        /**
         * The annotation sends the JSON key overall_ota_per into this field, while date_range_text
         * above has no annotation and is matched by its own name.
         */
        @SerializedName("overall_ota_per")
        public String overallOtaData;

        public String getDate_range_text() {
            return date_range_text;
        }

        public String getOverallOtaData() {
            return overallOtaData;
        }

        public void setDate_range_text(String date_range_text) {
            this.date_range_text = date_range_text;
        }

        public void setOverallOtaData(String overallOtaData) {
            this.overallOtaData = overallOtaData;
        }
    }
}
