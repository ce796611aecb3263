/*
 * A Gson model in which @SerializedName ties each field to its JSON key. Renaming a Java field
 * leaves the wire format as it is, while editing an annotation changes the key that is sent and
 * read. Any key missing from a reply leaves its field null. Fields with both a getter and a setter
 * can be loaded from a reply, edited and sent back.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * The patient details of the Nikshay (TB) form, sent under "patient_details" on store and read back from
 * Phlebo_board/getCustomerNikshayData, where the name and collection date come with them.
 */
public class NikshayFormDetails {

    /**
     * Has a getter but no setter, so only Gson fills it, when reading a reply.
     */
    @SerializedName("patient_name")
    private String patientName;

    @SerializedName("aadhaar_no")
    private String aadhaarNo;

    /**
     * Has a setter but no getter: the app sets it before sending, and nothing reads it back
     * through this class.
     */
    @SerializedName("address")
    private String address;

    @SerializedName("episode_id")
    private String episodeId;

    @SerializedName("referring_facility")
    private String referringFacility;

    @SerializedName("referring_facility_other")
    private String referringFacilityOther;

    @SerializedName("tuberculosis_unit")
    private String tuberculosisUnit;

    @SerializedName("patient_type")
    private String patientType;

    /**
     * Read-only like the patient name, so its value always comes from the server reply.
     */
    @SerializedName("collection_date")
    private String collectionDate;

    @SerializedName("sample_type")
    private String sampleType;

    @SerializedName("sample_type_other")
    private String sampleTypeOther;

    @SerializedName("tb_case")
    private String tbCase;

    /**
     * Write-only like the address: set before sending and then serialised.
     */
    @SerializedName("test_requested")
    private String testRequested;

    public String getPatientName() {
        return patientName;
    }

    public String getAadhaarNo() {
        return aadhaarNo;
    }

    public void setAadhaarNo(String aadhaarNo) {
        this.aadhaarNo = aadhaarNo;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEpisodeId() {
        return episodeId;
    }

    public void setEpisodeId(String episodeId) {
        this.episodeId = episodeId;
    }

    public String getReferringFacility() {
        return referringFacility;
    }

    public void setReferringFacility(String referringFacility) {
        this.referringFacility = referringFacility;
    }

    public String getReferringFacilityOther() {
        return referringFacilityOther;
    }

    public void setReferringFacilityOther(String referringFacilityOther) {
        this.referringFacilityOther = referringFacilityOther;
    }

    public String getTuberculosisUnit() {
        return tuberculosisUnit;
    }

    public void setTuberculosisUnit(String tuberculosisUnit) {
        this.tuberculosisUnit = tuberculosisUnit;
    }

    public String getPatientType() {
        return patientType;
    }

    public void setPatientType(String patientType) {
        this.patientType = patientType;
    }

    public String getCollectionDate() {
        return collectionDate;
    }

    public String getSampleType() {
        return sampleType;
    }

    public void setSampleType(String sampleType) {
        this.sampleType = sampleType;
    }

    public String getSampleTypeOther() {
        return sampleTypeOther;
    }

    public void setSampleTypeOther(String sampleTypeOther) {
        this.sampleTypeOther = sampleTypeOther;
    }

    public String getTbCase() {
        return tbCase;
    }

    public void setTbCase(String tbCase) {
        this.tbCase = tbCase;
    }

    public void setTestRequested(String testRequested) {
        this.testRequested = testRequested;
    }
}
