/*
 * Gson model for the processor reply, pairing an EcgResult with subject details and a PDF report
 * URL. Any key absent from the JSON leaves its field null, so pdfReportUrl is null whenever the
 * reply has no such key.
 */
package com.tortarex.phlebo.sunflox;

import com.google.gson.annotations.SerializedName;

public class EcgProcessorResponse {

    @SerializedName("ecgResult")
    private EcgResult ecgResult;
    @SerializedName("pdfReportUrl")
    private String pdfReportUrl;
    @SerializedName("subjectDetails")
    private SubjectDetails subjectDetails;

    public EcgResult getEcgResult() {
        return ecgResult;
    }

    public String getPdfReportUrl() {
        return pdfReportUrl;
    }

    public SubjectDetails getSubjectDetails() {
        return subjectDetails;
    }

    public void setEcgResult(EcgResult ecgResult) {
        this.ecgResult = ecgResult;
    }

    public void setPdfReportUrl(String pdfReportUrl) {
        this.pdfReportUrl = pdfReportUrl;
    }

    public void setSubjectDetails(SubjectDetails subjectDetails) {
        this.subjectDetails = subjectDetails;
    }


}
