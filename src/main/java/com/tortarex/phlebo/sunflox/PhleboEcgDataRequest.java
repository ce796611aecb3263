package com.tortarex.phlebo.sunflox;

import com.google.gson.annotations.SerializedName;

public class PhleboEcgDataRequest {
    @SerializedName(value = "android_version_code")
    private String androidVersionCode;

    @SerializedName(value = "anomalies")
    private String anomalies;

    @SerializedName(value = "app_version")
    private String appVersion;

    @SerializedName(value = "app_version_code")
    private String appVersionCode;

    @SerializedName(value = "booking_id")
    private String bookingId;

    @SerializedName(value = "build_version_code")
    private String buildVersionCode;

    @SerializedName(value = "build_version_name")
    private String buildVersionName;

    @SerializedName(value = "customer_id")
    private String customerId;

    @SerializedName(value = "detection")
    private String detection;

    @SerializedName(value = "device_imei")
    private String deviceImei;

    @SerializedName(value = "device_model")
    private String deviceModel;

    @SerializedName(value = "device_name")
    private String deviceName;

    @SerializedName(value = "device_os")
    private String deviceOs;

    @SerializedName(value = "ecg_type")
    private String ecgType;

    /**
     * The numeric readings are boxed Integers, so null (never set) stays distinct from a reading
     * of 0. Callers unboxing them must handle null.
     */
    @SerializedName(value = "heart_rate")
    private Integer heartRate;

    @SerializedName(value = "pdf_report_url")
    private String pdfReportUrl;

    @SerializedName(value = "phlebo_id")
    private String phleboId;

    /**
     * pr, qrs, qt, qtc and rr hold whatever number the caller passes. This class applies no range
     * check or unit conversion.
     */
    @SerializedName(value = "pr")
    private Integer pr;

    @SerializedName(value = "qrs")
    private Integer qrs;

    @SerializedName(value = "qt")
    private Integer qt;

    @SerializedName(value = "qtc")
    private Integer qtc;

    @SerializedName(value = "recommendation")
    private String recommendation;

    @SerializedName(value = "risk_level")
    private String riskLevel;

    @SerializedName(value = "rr")
    private Integer rr;

    @SerializedName(value = "source")
    private String source;

    /**
     * Getters return the stored value as is. Each one is null until its setter has been called.
     */
    public String getAndroidVersionCode() {
        return androidVersionCode;
    }

    public String getAnomalies() {
        return anomalies;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppVersionCode() {
        return appVersionCode;
    }

    public String getBookingId() {
        return bookingId;
    }

    public String getBuildVersionCode() {
        return buildVersionCode;
    }

    public String getBuildVersionName() {
        return buildVersionName;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getDetection() {
        return detection;
    }

    public String getDeviceImei() {
        return deviceImei;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceOs() {
        return deviceOs;
    }

    public String getEcgType() {
        return ecgType;
    }

    public Integer getHeartRate() {
        return heartRate;
    }

    public String getPdfReportUrl() {
        return pdfReportUrl;
    }

    public String getPhleboId() {
        return phleboId;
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

    public String getSource() {
        return source;
    }

    /**
     * Every setter stores its argument unchecked. Passing null clears the field rather than being
     * ignored.
     */
    public void setAndroidVersionCode(String str) {
        this.androidVersionCode = str;
    }

    public void setAnomalies(String str) {
        this.anomalies = str;
    }

    public void setAppVersion(String str) {
        this.appVersion = str;
    }

    public void setAppVersionCode(String str) {
        this.appVersionCode = str;
    }

    public void setBookingId(String str) {
        this.bookingId = str;
    }

    public void setBuildVersionCode(String str) {
        this.buildVersionCode = str;
    }

    public void setBuildVersionName(String str) {
        this.buildVersionName = str;
    }

    public void setCustomerId(String str) {
        this.customerId = str;
    }

    public void setDetection(String str) {
        this.detection = str;
    }

    public void setDeviceImei(String str) {
        this.deviceImei = str;
    }

    public void setDeviceModel(String str) {
        this.deviceModel = str;
    }

    public void setDeviceName(String str) {
        this.deviceName = str;
    }

    public void setDeviceOs(String str) {
        this.deviceOs = str;
    }

    public void setEcgType(String str) {
        this.ecgType = str;
    }

    public void setHeartRate(Integer num) {
        this.heartRate = num;
    }

    public void setPdfReportUrl(String str) {
        this.pdfReportUrl = str;
    }

    public void setPhleboId(String str) {
        this.phleboId = str;
    }

    public void setPr(Integer num) {
        this.pr = num;
    }

    public void setQrs(Integer num) {
        this.qrs = num;
    }

    public void setQt(Integer num) {
        this.qt = num;
    }

    public void setQtc(Integer num) {
        this.qtc = num;
    }

    public void setRecommendation(String str) {
        this.recommendation = str;
    }

    public void setRiskLevel(String str) {
        this.riskLevel = str;
    }

    public void setRr(Integer num) {
        this.rr = num;
    }

    public void setSource(String str) {
        this.source = str;
    }
}
