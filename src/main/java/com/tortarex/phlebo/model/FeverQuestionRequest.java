package com.tortarex.phlebo.model;

import java.util.ArrayList;

import unnamed.JsonFieldName;

/**
 * Request body that submits answers for a booking. answer_data uses FeverAnswerModel, the same
 * type FeverQuestionResponse returns, so returned answers can be sent back unchanged.
 */
public class FeverQuestionRequest {

    /**
     * The list is stored as given, not copied. The ids below are Strings, so they go out as text.
     */
    @JsonFieldName("answer_data")
    private ArrayList<FeverAnswerModel> answerData;
    @JsonFieldName("booking_id")
    private String bookingId;
    @JsonFieldName("customer_id")
    private String customerId;
    @JsonFieldName("phlebo_id")
    private String phleboId;
    @JsonFieldName("source")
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
