/*
 * Builds the request body that submits an Alzheimer form. It holds the source, phlebo id, booking
 * id and customer id as strings, plus the form answers nested under alzheimer_data as an
 * AlzheimerFormStoreData. Gson writes each field under its annotated key. With default settings,
 * any field left null is omitted from the output.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class AlzheimerFormRequest {

    @SerializedName("source")
    private String source;
    @SerializedName("phlebo_id")
    private String phleboId;
    @SerializedName("booking_id")
    private String bookingId;

    @SerializedName("customer_id")
    private String customerId;
    /**
     * Gson writes this object through its own fields, inside the alzheimer_data object.
     */
    @SerializedName("alzheimer_data")
    private AlzheimerFormStoreData alzheimerFormData;

    public AlzheimerFormStoreData getAlzheimerFormData() {
        return alzheimerFormData;
    }

    public String getBookingId() {
        return bookingId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getPhleboId() {
        return phleboId;
    }

    public String getSource() {
        return source;
    }

    public void setAlzheimerFormData(AlzheimerFormStoreData alzheimerFormData) {
        this.alzheimerFormData = alzheimerFormData;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setPhleboId(String phleboId) {
        this.phleboId = phleboId;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
