/*
 * Gson model for the lead-two processor reply. Its result splits into characteristics and
 * conclusion objects, and it carries an image URL where EcgProcessorResponse carries a PDF report
 * URL. Any key missing from the JSON leaves its field null.
 */
package com.tortarex.phlebo.sunflox;

import com.google.gson.annotations.SerializedName;

public class EcgProcessorLead2Response {

    @SerializedName("ecgResult")
    private EcgResultLeadTwo ecgResult;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("subjectDetails")
    private SubjectDetailsLeadTwo subjectDetails;

    public EcgResultLeadTwo getEcgResult() {
        return ecgResult;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public SubjectDetailsLeadTwo getSubjectDetails() {
        return subjectDetails;
    }

    public void setEcgResult(EcgResultLeadTwo ecgResult) {
        this.ecgResult = ecgResult;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSubjectDetails(SubjectDetailsLeadTwo subjectDetails) {
        this.subjectDetails = subjectDetails;
    }

}
