/*
 * Carries one location and device report as plain strings, mapped to and from JSON by Gson through
 * SerializedName annotations and, for the other fields, through the field names themselves.
 * Several fields have parallel camelCase and snake_case names (phleboName and phlebo_name,
 * phleboId and phlebo_id, phleboDistance and phlebo_distance). Each is a separate field with its
 * own accessors, so writing one never updates the other. Every accessor is a direct read or write
 * with no parsing or validation.
 */
package com.tortarex.phlebo.location;

import com.google.gson.annotations.SerializedName;

public class PhleboFirebaseModel {
    private String lat;
    /**
     * The JSON key is long, which Java reserves as a keyword and so cannot be a field name; the
     * annotation binds that key to lonng instead.
     */
    @SerializedName("long")
    private String lonng;
    /**
     * Public and also exposed through getSource and setSource, so callers may write it directly.
     * The annotation repeats the field name, so the key stays source even if the field is renamed.
     */
    @SerializedName("source")
    public String source;
    /**
     * Coordinates, battery level and distances are kept as strings, so callers must parse them and
     * handle null or non-numeric text themselves.
     */
    private String latitude;
    private String longitude;
    private String dateTime;
    private String phleboName;
    private String phleboId;
    private String batteryStatus;
    private String orderId;
    private String phleboDistance;
    private String deliveryStatus;
    /**
     * The snake_case fields have no annotation, so under Gson's default naming their JSON keys are
     * exactly these field names.
     */
    private String device_model;
    private String device_imei;
    private String location;
    private String phlebo_distance;
    private String app_version;
    private String app_version_code;
    private String phlebo_name;
    private String phlebo_id;
    private String android_version_code;

    /**
     * Leaves every field null, so a reflective mapper can create an empty instance before filling
     * fields.
     */
    public PhleboFirebaseModel() {
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLonng() {
        return lonng;
    }

    /**
     * Stores the value serialized under key long; setLongitude writes a different field.
     */
    public void setLonng(String lonng) {
        this.lonng = lonng;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getPhleboName() {
        return phleboName;
    }

    public void setPhleboName(String phleboName) {
        this.phleboName = phleboName;
    }

    public String getPhleboId() {
        return phleboId;
    }

    public void setPhleboId(String phleboId) {
        this.phleboId = phleboId;
    }

    public String getBatteryStatus() {
        return batteryStatus;
    }

    public void setBatteryStatus(String batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPhleboDistance() {
        return phleboDistance;
    }

    public void setPhleboDistance(String phleboDistance) {
        this.phleboDistance = phleboDistance;
    }

    public String getDeliveryStatus() {
        return deliveryStatus;
    }

    public void setDeliveryStatus(String deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getApp_version_code() {
        return app_version_code;
    }

    public void setApp_version_code(String app_version_code) {
        this.app_version_code = app_version_code;
    }

    public String getAndroid_version_code() {
        return android_version_code;
    }

    public void setAndroid_version_code(String android_version_code) {
        this.android_version_code = android_version_code;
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

    public String getPhlebo_name() {
        return phlebo_name;
    }

    public void setPhlebo_name(String phlebo_name) {
        this.phlebo_name = phlebo_name;
    }

    public String getPhlebo_id() {
        return phlebo_id;
    }

    public void setPhlebo_id(String phlebo_id) {
        this.phlebo_id = phlebo_id;
    }

    /**
     * Independent of getPhleboDistance; the two return different fields and can disagree.
     */
    public String getPhlebo_distance() {
        return phlebo_distance;
    }

    public void setPhlebo_distance(String phlebo_distance) {
        this.phlebo_distance = phlebo_distance;
    }
}
