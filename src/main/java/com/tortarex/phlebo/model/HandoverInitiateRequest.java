/*
 * Gson-serialized body that starts a sample handover. It names the sender and receiver with their
 * types, the centre, the transaction type, the handover detail ids, and the location, and it
 * carries device and build details. Annotated fields go out under their SerializedName keys.
 * Unannotated fields go out under their own Java names, so renaming any of them changes the JSON.
 * Under Gson's defaults, fields left null are omitted from the body.
 */
package com.tortarex.phlebo.model;

import java.util.List;

public class HandoverInitiateRequest {

    @com.google.gson.annotations.SerializedName("sample_receiver_id")
    private String sampleReceiverId;
    @com.google.gson.annotations.SerializedName("phlebo_id")
    private String phleboId;
    @com.google.gson.annotations.SerializedName("center_id")
    private String centerId;
    @com.google.gson.annotations.SerializedName("center_type")
    private String centerType;
    @com.google.gson.annotations.SerializedName("initiated_at")
    private String initiatedAt;
    @com.google.gson.annotations.SerializedName("txn_type")
    private String txnType;
    @com.google.gson.annotations.SerializedName("sample_receiver_type")
    private String sampleReceiverType;
    @com.google.gson.annotations.SerializedName("source")
    private String source;
    @com.google.gson.annotations.SerializedName("sample_sender_id")
    private String sampleSenderId;
    @com.google.gson.annotations.SerializedName("sample_sender_type")
    private String sampleSenderType;
    /**
     * Null until set, in which case Gson leaves handover_detail_ids out of the request entirely.
     */
    @com.google.gson.annotations.SerializedName("handover_detail_ids")
    private List<String> handoverDetailIds = null;
    @com.google.gson.annotations.SerializedName("lat")
    private String lat;
    /**
     * long is a Java keyword, so the field is named _long and the annotation restores the JSON key
     * long.
     */
    @com.google.gson.annotations.SerializedName("long")
    private String _long;

    /**
     * Has no annotation, so Gson sends it under the key module.
     */
    private String module;

    /**
     * These public fields have no annotations and are serialized under their snake_case names,
     * such as handover_type, whether they are set directly or through the setters.
     */
    public String handover_type;
    public String android_version_code;
    /**
     * Every new request starts with these build values, so they are sent unless a setter replaces
     * them; String.valueOf(318) gives the string "318".
     */
    private String build_version_code = String.valueOf(318);
    private String build_version_name = "26.3";
    /**
     * Like device_imei, this is sent under its own field name, and if never assigned, Gson leaves
     * it out.
     */
    public String device_model;
    public String device_imei;


    public String getSampleReceiverId() {
        return sampleReceiverId;
    }

    public void setSampleReceiverId(String sampleReceiverId) {
        this.sampleReceiverId = sampleReceiverId;
    }

    public String getPhleboId() {
        return phleboId;
    }

    public void setPhleboId(String phleboId) {
        this.phleboId = phleboId;
    }

    public String getCenterId() {
        return centerId;
    }

    public void setCenterId(String centerId) {
        this.centerId = centerId;
    }

    public String getCenterType() {
        return centerType;
    }

    public void setCenterType(String centerType) {
        this.centerType = centerType;
    }

    public String getInitiatedAt() {
        return initiatedAt;
    }

    public void setInitiatedAt(String initiatedAt) {
        this.initiatedAt = initiatedAt;
    }

    public String getTxnType() {
        return txnType;
    }

    public void setTxnType(String txnType) {
        this.txnType = txnType;
    }

    public String getSampleReceiverType() {
        return sampleReceiverType;
    }

    public void setSampleReceiverType(String sampleReceiverType) {
        this.sampleReceiverType = sampleReceiverType;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSampleSenderId() {
        return sampleSenderId;
    }

    public void setSampleSenderId(String sampleSenderId) {
        this.sampleSenderId = sampleSenderId;
    }

    public String getSampleSenderType() {
        return sampleSenderType;
    }

    public void setSampleSenderType(String sampleSenderType) {
        this.sampleSenderType = sampleSenderType;
    }

    public List<String> getHandoverDetailIds() {
        return handoverDetailIds;
    }

    public void setHandoverDetailIds(List<String> handoverDetailIds) {
        this.handoverDetailIds = handoverDetailIds;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    /**
     * Accessor names keep the underscore, so get_long and set_long do not follow the bean naming
     * used by the other getters.
     */
    public String get_long() {
        return _long;
    }

    public void set_long(String _long) {
        this._long = _long;
    }

    public String getHandover_type() {
        return handover_type;
    }

    public void setHandover_type(String handover_type) {
        this.handover_type = handover_type;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getAndroid_version_code() {
        return android_version_code;
    }

    public void setAndroid_version_code(String android_version_code) {
        this.android_version_code = android_version_code;
    }

    public String getBuild_version_code() {
        return build_version_code;
    }

    public void setBuild_version_code(String build_version_code) {
        this.build_version_code = build_version_code;
    }

    public String getBuild_version_name() {
        return build_version_name;
    }

    public void setBuild_version_name(String build_version_name) {
        this.build_version_name = build_version_name;
    }

    public String getDevice_model() {
        return device_model;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public String getDevice_imei() {
        return device_imei;
    }

    public void setDevice_imei(String device_imei) {
        this.device_imei = device_imei;
    }
}
