/*
 * Request body that submits answers for a booking; Gson writes the answer_data list as a JSON
 * array of FeverAnswerModel objects alongside the booking, customer and phlebo ids and the source.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class FeverQuestionRequest {

    /**
     * Each element becomes an object with answer, que_unique_name and question keys; an empty list
     * is sent as an empty array, while null drops the key under Gson's default settings.
     */
    @SerializedName("answer_data")
    private ArrayList<FeverAnswerModel> answerData;
    @SerializedName("booking_id")
    private String bookingId;
    @SerializedName("customer_id")
    private String customerId;
    @SerializedName("phlebo_id")
    private String phleboId;
    @SerializedName("source")
    private String source;

    public ArrayList<FeverAnswerModel> getAnswerData() {
        return answerData;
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

    public void setAnswerData(ArrayList<FeverAnswerModel> answerData) {
        this.answerData = answerData;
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
