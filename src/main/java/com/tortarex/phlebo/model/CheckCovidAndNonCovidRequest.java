package com.tortarex.phlebo.model;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonFieldName;

/**
 * Request for the covid/non-covid check. The list fields and duplicateTest are null until set.
 */
public class CheckCovidAndNonCovidRequest {

    @JsonFieldName("current_data")
    private ArrayList<CurrentDataCovidNonCovid> currentData;
    @JsonFieldName("patient_details")
    private ArrayList<PatientDetailCovidNonCovid> patientDetails;
    @JsonFieldName("duplicate_test")
    private DuplicateTest duplicateTest;
    @JsonFieldName("source")
    private String source;
    @JsonFieldName("phlebo_id")
    private String phleboId;
    @JsonFieldName("channel_type")
    private String channelType;
    @JsonFieldName("channel_user")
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
     * Returned as List although stored as ArrayList. The setter still demands an ArrayList.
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
     * Nested pair of ids serialized under "booking_id" and "patient_id".
     */
    public static class DuplicateTest {

        @JsonFieldName("booking_id")
        private String bookingID;
        @JsonFieldName("patient_id")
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
