/*
 * Declares a data holder for one ECG upload: device and app details, booking, customer and phlebo
 * identifiers, measured values, and the outcome text with a report link. Gson reads the
 * @SerializedName keys to turn each camelCase field into a snake_case JSON key in both directions.
 * There is no logic or validation; callers fill the fields through setters before the object is
 * serialized.
 */
package com.tortarex.phlebo.sunflox;

import com.google.gson.annotations.SerializedName;

/**
 * Mutable bean with only the implicit no-arg constructor, so every field starts as null until a
 * setter or Gson fills it.
 */
public class PhleboEcgDataRequest {
    /**
     * The JSON key comes from this annotation, not from the field name: renaming the Java field
     * keeps the wire format, but editing the value string changes the key the other side sees.
     */
    @SerializedName(value = "android_version_code")
    private String androidVersionCode;

    /**
     * Carried as one String rather than a list, so any structure inside it is up to the producer
     * and the consumer.
     */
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
     * Boxed Integer, as are pr, qrs, qt, qtc and rr, so an unmeasured value can stay null; with
     * Gson's default settings a null field is left out of the JSON instead of being sent as 0.
     */
    @SerializedName(value = "heart_rate")
    private Integer heartRate;

    /**
     * Stored as plain text; nothing here checks that it parses as a URL.
     */
    @SerializedName(value = "pdf_report_url")
    private String pdfReportUrl;

    @SerializedName(value = "phlebo_id")
    private String phleboId;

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
     * Each getter returns the stored value as is, with no default, so it yields null for any field
     * that was never set or was missing from parsed JSON.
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

    /**
     * Unboxing this result into an int throws NullPointerException when the value was never set;
     * check for null first.
     */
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
     * Each setter stores its argument unchanged, null included, and does no trimming or format
     * checks.
     */
    public void setAndroidVersionCode(String androidVersionCode) {
        this.androidVersionCode = androidVersionCode;
    }

    public void setAnomalies(String anomalies) {
        this.anomalies = anomalies;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAppVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public void setBuildVersionCode(String buildVersionCode) {
        this.buildVersionCode = buildVersionCode;
    }

    public void setBuildVersionName(String buildVersionName) {
        this.buildVersionName = buildVersionName;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setDetection(String detection) {
        this.detection = detection;
    }

    public void setDeviceImei(String deviceImei) {
        this.deviceImei = deviceImei;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceOs(String deviceOs) {
        this.deviceOs = deviceOs;
    }

    public void setEcgType(String ecgType) {
        this.ecgType = ecgType;
    }

    /**
     * Passing null clears the value, which then drops out of default Gson output.
     */
    public void setHeartRate(Integer heartRate) {
        this.heartRate = heartRate;
    }

    public void setPdfReportUrl(String pdfReportUrl) {
        this.pdfReportUrl = pdfReportUrl;
    }

    public void setPhleboId(String phleboId) {
        this.phleboId = phleboId;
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

    public void setSource(String source) {
        this.source = source;
    }
}
