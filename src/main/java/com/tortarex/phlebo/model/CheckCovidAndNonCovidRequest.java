/*
 * Builds a request body carrying current data rows, patient detail rows and one DuplicateTest
 * reference. It is tagged with the source, phlebo id, channel type and channel user. Gson writes
 * each field under its annotated key, and fields left unset stay null and, under Gson's default
 * settings, are omitted.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CheckCovidAndNonCovidRequest {

    /**
     * Declared as ArrayList, so the setter needs that concrete type, and a plain List must be
     * copied into an ArrayList first.
     */
    @SerializedName("current_data")
    private ArrayList<CurrentDataCovidNonCovid> currentData;
    @SerializedName("patient_details")
    private ArrayList<PatientDetailCovidNonCovid> patientDetails;
    /**
     * A single object, not a list, naming one booking and one patient by id.
     */
    @SerializedName("duplicate_test")
    private DuplicateTest duplicateTest;
    @SerializedName("source")
    private String source;
    @SerializedName("phlebo_id")
    private String phleboId;
    @SerializedName("channel_type")
    private String channelType;
    @SerializedName("channel_user")
    private String channelUser;

    public String getChannelType() {
        return channelType;
    }

    public String getChannelUser() {
        return channelUser;
    }

    public ArrayList<CurrentDataCovidNonCovid> getCurrentData() {
        return currentData;
    }

    public DuplicateTest getDuplicateTest() {
        return duplicateTest;
    }

    /**
     * Returns the same ArrayList under the wider List type, so changes made through it alter this
     * request's data.
     */
    public List<PatientDetailCovidNonCovid> getPatientDetails() {
        return patientDetails;
    }

    public String getPhleboId() {
        return phleboId;
    }

    public String getSource() {
        return source;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public void setChannelUser(String channelUser) {
        this.channelUser = channelUser;
    }

    public void setCurrentData(ArrayList<CurrentDataCovidNonCovid> currentData) {
        this.currentData = currentData;
    }

    public void setDuplicateTest(DuplicateTest duplicateTest) {
        this.duplicateTest = duplicateTest;
    }

    public void setPatientDetails(ArrayList<PatientDetailCovidNonCovid> patientDetails) {
        this.patientDetails = patientDetails;
    }

    public void setPhleboId(String phleboId) {
        this.phleboId = phleboId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Static, so it can be built with new CheckCovidAndNonCovidRequest.DuplicateTest() without an
     * outer request. Both ids go out as strings under "booking_id" and "patient_id".
     */
    public static class DuplicateTest {

        @SerializedName("booking_id")
        private String bookingID;
        @SerializedName("patient_id")
        private String patientID;

        public String getBookingID() {
            return bookingID;
        }

        public String getPatientID() {
            return patientID;
        }

        public void setBookingID(String bookingID) {
            this.bookingID = bookingID;
        }

        public void setPatientID(String patientID) {
            this.patientID = patientID;
        }
    }
}
