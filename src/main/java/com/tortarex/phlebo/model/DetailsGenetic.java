/*
 * Carries eight customer fields. Each is kept as a string exactly as the reply sends it, so the
 * dates and the birth date are neither parsed nor checked here.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

/**
 * The customer's details shown at the top of the genetics consent form ("details_genetic" of
 * LoadGeneticFormResponse.Data).
 */
public class DetailsGenetic {

    /**
     * Any key absent from the reply leaves its field null. Each getter returns that null as is, so
     * display code must allow for empty values.
     */
    @SerializedName("consent_date")
    private String consentDate;
    @SerializedName("sample_collection_date")
    private String sampleCollectionDate;
    @SerializedName("name")
    private String name;
    @SerializedName("gender")
    private String gender;
    @SerializedName("dob")
    private String dob;
    @SerializedName("city_name")
    private String cityName;
    @SerializedName("mobile_number")
    private String mobileNumber;
    @SerializedName("email")
    private String email;

    public String getConsentDate() {
        return consentDate;
    }

    public String getSampleCollectionDate() {
        return sampleCollectionDate;
    }

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getDob() {
        return dob;
    }

    public String getCityName() {
        return cityName;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getEmail() {
        return email;
    }
}
