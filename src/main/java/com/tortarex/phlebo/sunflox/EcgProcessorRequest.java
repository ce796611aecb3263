/*
 * Gson request body for the ECG processor, carrying subject details, a PDF-generation flag, a
 * processor type and one string per lead. Every field is a reference type, so a field left unset
 * stays null, and Gson by default leaves null fields out of the JSON. That lets a caller send only
 * the leads it has. Keys are snake_case, unlike the camelCase keys read back in
 * EcgProcessorResponse.
 */
package com.tortarex.phlebo.sunflox;

import com.google.gson.annotations.SerializedName;

public class
EcgProcessorRequest {

    /**
     * Age, height and weight are strings, so their unit and number format pass through unchanged
     * and are not checked here.
     */
    @SerializedName("age")
    private String age;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("gender")
    private String gender;
    /**
     * A boxed Boolean, so it can stay unset (null) and be omitted instead of being forced to
     * false.
     */
    @SerializedName("generate_pdf_report")
    private Boolean generatePdfReport;
    @SerializedName("height")
    private String height;
    @SerializedName("last_name")
    private String lastName;
    /**
     * Each lead's samples travel as one string; the caller sets the format inside it, not this
     * class.
     */
    @SerializedName("lead1_data")
    private String lead1Data;
    @SerializedName("lead2_data")
    private String lead2Data;
    /**
     * Free-form string; this class enforces no set of allowed values.
     */
    @SerializedName("processor_type")
    private String processorType;
    /**
     * The v1 to v6 fields follow the same rule as lead1 and lead2: a field left unset is omitted
     * from the JSON.
     */
    @SerializedName("v1_data")
    private String v1Data;
    @SerializedName("v2_data")
    private String v2Data;
    @SerializedName("v3_data")
    private String v3Data;
    @SerializedName("v4_data")
    private String v4Data;
    @SerializedName("v5_data")
    private String v5Data;
    @SerializedName("v6_data")
    private String v6Data;
    @SerializedName("weight")
    private String weight;

    public String getAge() {
        return age;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGender() {
        return gender;
    }

    public Boolean getGeneratePdfReport() {
        return generatePdfReport;
    }

    public String getHeight() {
        return height;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLead1Data() {
        return lead1Data;
    }

    public String getLead2Data() {
        return lead2Data;
    }

    public String getProcessorType() {
        return processorType;
    }

    public String getV1Data() {
        return v1Data;
    }

    public String getV2Data() {
        return v2Data;
    }

    public String getV3Data() {
        return v3Data;
    }

    public String getV4Data() {
        return v4Data;
    }

    public String getV5Data() {
        return v5Data;
    }

    public String getV6Data() {
        return v6Data;
    }

    public String getWeight() {
        return weight;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGeneratePdfReport(Boolean generatePdfReport) {
        this.generatePdfReport = generatePdfReport;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLead1Data(String lead1Data) {
        this.lead1Data = lead1Data;
    }

    public void setLead2Data(String lead2Data) {
        this.lead2Data = lead2Data;
    }

    public void setProcessorType(String processorType) {
        this.processorType = processorType;
    }

    public void setV1Data(String v1Data) {
        this.v1Data = v1Data;
    }

    public void setV2Data(String v2Data) {
        this.v2Data = v2Data;
    }

    public void setV3Data(String v3Data) {
        this.v3Data = v3Data;
    }

    public void setV4Data(String v4Data) {
        this.v4Data = v4Data;
    }

    public void setV5Data(String v5Data) {
        this.v5Data = v5Data;
    }

    public void setV6Data(String v6Data) {
        this.v6Data = v6Data;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
