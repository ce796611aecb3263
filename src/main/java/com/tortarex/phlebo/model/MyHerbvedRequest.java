/*
 * Holds request parameters: a date, a status, sort field and order, an offset, a phlebo id, a
 * source tag, and device details made up of IMEI, model and Android version code. Each field is
 * written under the key in its SerializedName annotation. The keys mix cases: deviceImei is
 * camelCase while device_model and android_version_code are snake_case, and each must match
 * exactly what the receiver expects.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class MyHerbvedRequest {

    @SerializedName("date")
    private String date;
    /**
     * Primitive int, so an unset offset still goes out as 0. With a default Gson instance, unset
     * String fields are null and left out of the JSON instead.
     */
    @SerializedName("offset")
    private int offset;

    @SerializedName("order_by")
    private String orderBy;
    @SerializedName("phlebo_id")
    private String phleboId;
    @SerializedName("sort_by")
    private String sortBy;
    @SerializedName("status")
    private String status;
    @SerializedName("source")
    private String source;
    /**
     * These three device fields are public while the rest are private, so they can be assigned
     * directly as well as through their setters.
     */
    @SerializedName("deviceImei")
    public String deviceImei;
    @SerializedName("device_model")
    public String deviceModel;
    /**
     * Kept as a String, so a numeric version code must be converted to text before it is set.
     */
    @SerializedName("android_version_code")
    public String androidVersionCode;

    public String getAndroidVersionCode() {
        return androidVersionCode;
    }

    public String getDate() {
        return date;
    }

    public String getDeviceImei() {
        return deviceImei;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public int getOffset() {
        return offset;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public String getPhleboId() {
        return phleboId;
    }

    public String getSortBy() {
        return sortBy;
    }

    public String getSource() {
        return source;
    }

    public String getStatus() {
        return status;
    }

    public void setAndroidVersionCode(String androidVersionCode) {
        this.androidVersionCode = androidVersionCode;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDeviceImei(String deviceImei) {
        this.deviceImei = deviceImei;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public void setPhleboId(String phleboId) {
        this.phleboId = phleboId;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStatus(String status) {
        this.status = status;
    }


}
