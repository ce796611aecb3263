/*
 * Gson model for the full analysis result, combining text findings (anomalies, detection, ECG
 * type, recommendation, risk level) with interval measurements. The numeric fields are boxed
 * Integer, so a key missing from the JSON reads back as null rather than 0, and callers must check
 * before unboxing. Keys are camelCase, unlike the snake_case keys in Characteristics.
 */
package com.tortarex.phlebo.sunflox;

import com.google.gson.annotations.SerializedName;

public class EcgResult {

    @SerializedName("anomalies")
    private String anomalies;
    @SerializedName("detection")
    private String detection;
    @SerializedName("ecgType")
    private String ecgType;
    /**
     * Reads "heartRate", while Characteristics reads "heart_rate", so the same JSON cannot fill
     * both models.
     */
    @SerializedName("heartRate")
    private Integer heartRate;
    @SerializedName("pr")
    private Integer pr;
    @SerializedName("qrs")
    private Integer qrs;
    @SerializedName("qt")
    private Integer qt;
    /**
     * qtc is an Integer here but a float in Characteristics. A fractional JSON number such as
     * 412.5 therefore fails to parse into this field instead of being kept.
     */
    @SerializedName("qtc")
    private Integer qtc;
    @SerializedName("recommendation")
    private String recommendation;
    /**
     * Risk level is free text; no fixed set of values is checked here.
     */
    @SerializedName("riskLevel")
    private String riskLevel;
    @SerializedName("rr")
    private Integer rr;

    public String getAnomalies() {
        return anomalies;
    }

    public String getDetection() {
        return detection;
    }

    public String getEcgType() {
        return ecgType;
    }

    public Integer getHeartRate() {
        return heartRate;
    }

    public Integer getPr() {
        return pr;
    }

    public Integer getQrs() {
        return qrs;
    }

    public Integer getQt() {
        return qt;
    }

    public Integer getQtc() {
        return qtc;
    }

    public String getRecommendation() {
        return recommendation;
    }

    public String getRiskLevel() {
        return riskLevel;
    }

    public Integer getRr() {
        return rr;
    }

    public void setAnomalies(String anomalies) {
        this.anomalies = anomalies;
    }

    public void setDetection(String detection) {
        this.detection = detection;
    }

    public void setEcgType(String ecgType) {
        this.ecgType = ecgType;
    }

    public void setHeartRate(Integer heartRate) {
        this.heartRate = heartRate;
    }

    public void setPr(Integer pr) {
        this.pr = pr;
    }

    public void setQrs(Integer qrs) {
        this.qrs = qrs;
    }

    public void setQt(Integer qt) {
        this.qt = qt;
    }

    public void setQtc(Integer qtc) {
        this.qtc = qtc;
    }

    public void setRecommendation(String recommendation) {
        this.recommendation = recommendation;
    }

    public void setRiskLevel(String riskLevel) {
        this.riskLevel = riskLevel;
    }

    public void setRr(Integer rr) {
        this.rr = rr;
    }
}
