/*
 * Request body for handover calls. Its constructor fills in the signed-in user's id, device
 * details and the stored location, so callers only set the fields specific to the handover. The
 * user id goes into both phlebo_id and sample_sender_id, and the sender type is fixed to "phlebo".
 * module, partner_cash_handover, covid_bookings and affiliate_id stay null until set, and under
 * Gson's default settings null fields are left out of the serialized JSON.
 */
package com.tortarex.phlebo.model;

import com.tortarex.phlebo.PhleboApplication;

import unnamed.AppPreferences;
import unnamed.AppUtils;
import com.google.gson.annotations.SerializedName;

public class HandoverRequest {
    private String phlebo_id;
    private String sample_sender_id;
    private String sample_sender_type;
    private String module;
    private String partner_cash_handover;
    private String device_imei;

    /**
     * Expects PhleboApplication.getUserData().getUser() to be non-null, because the chain is
     * dereferenced without checks. The latitude, longitude and location text are read from
     * AppPreferences through the application context, so they are the values stored at the moment
     * of construction, not live readings.
     */
    public HandoverRequest() {
        phlebo_id = PhleboApplication.getUserData().getUser().getUserId();
        sample_sender_id = PhleboApplication.getUserData().getUser().getUserId();
        sample_sender_type = "phlebo";
        device_imei = AppUtils.getImei(PhleboApplication.Companion.getAppContext());
        source = "phlebo_app";
        lat = AppPreferences.getInstance().getCurrentLocationLat(PhleboApplication.Companion.getAppContext());
        lng = AppPreferences.getInstance().getCurrentLocationLong(PhleboApplication.Companion.getAppContext());
        location = AppPreferences.getInstance().getCurrentLocation(PhleboApplication.Companion.getAppContext());
        device_model = AppUtils.getDeviceName();
        android_version_code = AppUtils.getOsVersion();
        // The app version sent is this fixed literal, not a value read from the installed package,
        // so it changes only when this line changes.
        app_version_code = String.valueOf(318);
    }

    private String source;

    /**
     * Serialized under "long", a name no Java field can take because long is a keyword.
     */
    @SerializedName("long")
    private String lng;
    private String lat;
    /**
     * Has no getter or setter here, so only the value set by the constructor reaches the request.
     */
    private String location;
    private String device_model;
    private String android_version_code;
    private String app_version_code;

    private String covid_bookings;
    private String affiliate_id;

    public String getAffiliate_id() {
        return affiliate_id;
    }

    public String getAndroid_version_code() {
        return android_version_code;
    }

    public String getApp_version_code() {
        return app_version_code;
    }

    public String getCovid_bookings() {
        return covid_bookings;
    }

    public String getDevice_imei() {
        return device_imei;
    }

    public String getDevice_model() {
        return device_model;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getModule() {
        return module;
    }

    public String getPartner_cash_handover() {
        return partner_cash_handover;
    }

    public String getPhlebo_id() {
        return phlebo_id;
    }

    public String getSample_sender_id() {
        return sample_sender_id;
    }

    public String getSample_sender_type() {
        return sample_sender_type;
    }

    public String getSource() {
        return source;
    }

    public void setAffiliate_id(String affiliate_id) {
        this.affiliate_id = affiliate_id;
    }

    public void setAndroid_version_code(String android_version_code) {
        this.android_version_code = android_version_code;
    }

    public void setApp_version_code(String app_version_code) {
        this.app_version_code = app_version_code;
    }

    public void setCovid_bookings(String covid_bookings) {
        this.covid_bookings = covid_bookings;
    }

    public void setDevice_imei(String device_imei) {
        this.device_imei = device_imei;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setPartner_cash_handover(String partner_cash_handover) {
        this.partner_cash_handover = partner_cash_handover;
    }

    public void setPhlebo_id(String phlebo_id) {
        this.phlebo_id = phlebo_id;
    }

    public void setSample_sender_id(String sample_sender_id) {
        this.sample_sender_id = sample_sender_id;
    }

    public void setSample_sender_type(String sample_sender_type) {
        this.sample_sender_type = sample_sender_type;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
