/*
 * Builds the body for submitting a consent form. It holds the booking, customer and phlebo ids, a
 * source tag, coordinates as strings and a list of ConsentFormDatum name/value pairs, which Gson
 * writes under the keys in the annotations.
 */
package com.tortarex.phlebo.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CghsConsentFormRequest {

    @SerializedName("source")
    private String source;
    /**
     * Named _long because long is a Java keyword. The annotation still writes it under "long", and
     * getLong and setLong hide the underscore.
     */
    @SerializedName("long")
    private String _long;
    @SerializedName("lat")
    private String lat;
    @SerializedName("booking_id")
    private String bookingId;
    @SerializedName("customer_id")
    private String customerId;
    @SerializedName("phlebo_id")
    private String phleboId;
    /**
     * Null until set, and Gson by default omits null fields. The key is then absent from the body
     * rather than sent as an empty list.
     */
    @SerializedName("consentFormData")
    private List<ConsentFormDatum> consentFormData = null;

    public String getBookingId() {
        return bookingId;
    }

    public List<ConsentFormDatum> getConsentFormData() {
        return consentFormData;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getLat() {
        return lat;
    }

    public String getLong() {
        return _long;
    }

    public String getPhleboId() {
        return phleboId;
    }

    public String getSource() {
        return source;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public void setConsentFormData(List<ConsentFormDatum> consentFormData) {
        this.consentFormData = consentFormData;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLong(String _long) {
        this._long = _long;
    }

    public void setPhleboId(String phleboId) {
        this.phleboId = phleboId;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
