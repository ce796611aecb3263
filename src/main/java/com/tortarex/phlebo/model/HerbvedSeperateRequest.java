/*
 * Builds the request body for a customer submission: callers fill the six public customer fields,
 * while device, app and phlebo details are captured once by field initializers when the object is
 * constructed. Fields with @SerializedName go out under customer_* keys; the rest have no
 * annotation, so Gson sends them under their own snake_case field names.
 */
package com.tortarex.phlebo.model;

import com.tortarex.phlebo.PhleboApplication;

import unnamed.AppUtils;
import com.google.gson.annotations.SerializedName;

public class HerbvedSeperateRequest {
    /**
     * Public fields that also have setters, so callers may assign either way; the annotation, not
     * the short Java name, fixes the JSON key.
     */
    @SerializedName(value = "customer_name")
    public String cName;
    @SerializedName(value = "customer_mobile")
    public String cMobile;
    @SerializedName(value = "customer_age")
    public String cAge;
    @SerializedName(value = "customer_gender")
    public String cGender;
    @SerializedName(value = "customer_dob")
    public String cDob;
    @SerializedName(value = "customer_email")
    public String cEmail;
    /**
     * Evaluated at construction, so PhleboApplication's app context must be available by the time
     * this request is created.
     */
    private String device_imei = AppUtils.getImei( PhleboApplication.Companion.getAppContext());
    /**
     * device_model and device_name both take AppUtils.getDeviceName(), so they carry the same text
     * unless a setter changes one.
     */
    private String device_model = AppUtils.getDeviceName();
    private String device_name = AppUtils.getDeviceName();
    /**
     * Likewise, android_version_code and device_os are both filled from AppUtils.getOsVersion().
     */
    private String android_version_code = AppUtils.getOsVersion();
    private String device_os = AppUtils.getOsVersion();
    /**
     * App version code and name are fixed literals, not read from the installed package, so
     * changing them means editing these lines.
     */
    private String app_version_code = String.valueOf(318);
    private String app_version = "26.3";

    /**
     * Dereferences getUserData() and getUser() during construction; if either returns null,
     * creating the request throws NullPointerException, so build it only after user data is
     * loaded.
     */
    private String phlebo_id =  PhleboApplication.getUserData().getUser().getUserId();
    /**
     * Constant source tag sent with every request unless it is replaced through setSource.
     */
    private String source = "phlebo_app";

    public String getAndroid_version_code() {
        return android_version_code;
    }

    public String getApp_version() {
        return app_version;
    }

    public String getApp_version_code() {
        return app_version_code;
    }

    public String getDevice_imei() {
        return device_imei;
    }

    public String getDevice_model() {
        return device_model;
    }

    public String getDevice_name() {
        return device_name;
    }

    public String getDevice_os() {
        return device_os;
    }

    public String getPhlebo_id() {
        return phlebo_id;
    }

    public String getSource() {
        return source;
    }

    public String getcAge() {
        return cAge;
    }

    public String getcDob() {
        return cDob;
    }

    public String getcEmail() {
        return cEmail;
    }

    public String getcGender() {
        return cGender;
    }

    public String getcMobile() {
        return cMobile;
    }

    public String getcName() {
        return cName;
    }

    public void setAndroid_version_code(String android_version_code) {
        this.android_version_code = android_version_code;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setApp_version_code(String app_version_code) {
        this.app_version_code = app_version_code;
    }

    public void setDevice_imei(String device_imei) {
        this.device_imei = device_imei;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setDevice_os(String device_os) {
        this.device_os = device_os;
    }

    public void setPhlebo_id(String phlebo_id) {
        this.phlebo_id = phlebo_id;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setcAge(String cAge) {
        this.cAge = cAge;
    }

    public void setcDob(String cDob) {
        this.cDob = cDob;
    }

    public void setcEmail(String cEmail) {
        this.cEmail = cEmail;
    }

    public void setcGender(String cGender) {
        this.cGender = cGender;
    }

    public void setcMobile(String cMobile) {
        this.cMobile = cMobile;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }
}
