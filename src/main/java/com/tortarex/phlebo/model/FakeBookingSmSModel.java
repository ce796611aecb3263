/*
 * Request body holding booking and phlebo ids, an OTP with its type and country code, remarks,
 * creator, location, reason id and source, all as Strings. Fields without @SerializedName are
 * written under their Java names with Gson's default naming, so otp_type and created_by appear as
 * those exact keys.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class FakeBookingSmSModel {

    @SerializedName("booking_id")
    public String bookingId;
    @SerializedName("phlebo_id")
    public String phleboId;
    @SerializedName("otp")
    public String otp;
    @SerializedName("countryCode")
    public String countryCode;
    public String remarks;
    public String otp_type;
    public String created_by;
    @SerializedName("lat")
    public String lat;
    /**
     * Named lng because long is a Java keyword; the annotation puts the JSON key back to long.
     */
    @SerializedName("long")
    public String lng;
    /**
     * These two fields are private and have no setter, so every instance sends the string 318 and
     * the string 26.3; Gson serializes private fields as well.
     */
    private String build_version_code = String.valueOf(318);
    private String build_version_name = "26.3";
    public String reason_id;
    public String source;


    public String getBookingId() {
        return bookingId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCreated_by() {
        return created_by;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getOtp() {
        return otp;
    }

    public String getOtp_type() {
        return otp_type;
    }

    public String getPhleboId() {
        return phleboId;
    }

    public String getReamrks() {
        return remarks;
    }

    public String getReason_id() {
        return reason_id;
    }

    public String getSource() {
        return source;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setOtp_type(String otp_type) {
        this.otp_type = otp_type;
    }

    public void setPhleboId(String phleboId) {
        this.phleboId = phleboId;
    }

    public void setReason_id(String reason_id) {
        this.reason_id = reason_id;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
