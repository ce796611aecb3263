/*
 * Gathers, for Gson serialization, one booking's genetic data: customer, booking and phlebo ids, a
 * source and an auth token, plus lists of medical-history, family-history and ethnicity entries.
 * The setters store the caller's lists themselves rather than copies, so the request reflects the
 * lists' contents at the time it is serialized.
 */
package com.tortarex.phlebo.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class GeneticSaveRequest {


    @SerializedName("customer_id")
    private String customerId;

    @SerializedName("booking_id")
    private String bookingId;

    @SerializedName("phlebo_id")
    private String phleboId;

    @SerializedName("source")
    private String source;

    /**
     * The token is sent inside the JSON body under "auth_token", alongside the ids.
     */
    @SerializedName("auth_token")
    private String authToken;

    /**
     * The three lists start null, the same as Java's default; under Gson's default settings a null
     * list is left out of the JSON entirely, while an empty list is written as [].
     */
    @SerializedName("genetics_medical_history")
    private List<GeneticsSaveMedicalRequest> geneticsMedicalHistory = null;

    @SerializedName("genetics_family_history")
    private List<GeneticsSaveFamilyRequest> geneticsFamilyHistory = null;

    @SerializedName("user_ethnicity")
    private List<EthnicHistorySaveRequest> userEthnicity = null;


    public String getAuthToken() {
        return authToken;
    }

    public String getBookingId() {
        return bookingId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public List<GeneticsSaveFamilyRequest> getGeneticsFamilyHistory() {
        return geneticsFamilyHistory;
    }

    public List<GeneticsSaveMedicalRequest> getGeneticsMedicalHistory() {
        return geneticsMedicalHistory;
    }

    public String getPhleboId() {
        return phleboId;
    }

    public String getSource() {
        return source;
    }

    public List<EthnicHistorySaveRequest> getUserEthnicity() {
        return userEthnicity;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    /**
     * Stores the given list by reference, so later changes the caller makes to it show up in the
     * serialized request.
     */
    public void setGeneticsFamilyHistory(List<GeneticsSaveFamilyRequest> geneticsFamilyHistory) {
        this.geneticsFamilyHistory = geneticsFamilyHistory;
    }

    public void setGeneticsMedicalHistory(List<GeneticsSaveMedicalRequest> geneticsMedicalHistory) {
        this.geneticsMedicalHistory = geneticsMedicalHistory;
    }

    public void setPhleboId(String phleboId) {
        this.phleboId = phleboId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setUserEthnicity(List<EthnicHistorySaveRequest> userEthnicity) {
        this.userEthnicity = userEthnicity;
    }
}
