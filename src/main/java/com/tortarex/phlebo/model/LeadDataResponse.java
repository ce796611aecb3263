/*
 * Holds a booking's lead record: booking and user ids, creator, source and a list of Patient
 * entries keyed by patient in JSON. Fields are public yet also have accessors, so code may use
 * either.
 */
package com.tortarex.phlebo.model;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Marked Serializable, so Java serialization also writes the patient list and each Patient, which
 * then must be serializable as well or writeObject fails with NotSerializableException.
 */
public class LeadDataResponse implements Serializable {

    @SerializedName("booking_id")
    public String bookingId;

    @SerializedName("created_by")
    public String createdBy;

    @SerializedName("patient")
    public List<Patient> patientList;

    @SerializedName("source")
    public String source;

    @SerializedName("user_id")
    public String userId;

    public String getBookingId() {
        return bookingId;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public List<Patient> getPatientList() {
        return patientList;
    }

    public String getSource() {
        return source;
    }

    public String getUserId() {
        return userId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setPatientList(List<Patient> patientList) {
        this.patientList = patientList;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
