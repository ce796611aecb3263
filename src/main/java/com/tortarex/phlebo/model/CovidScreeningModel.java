/*
 * Builds a screening record. The constructor fills the phlebo id, source, current location and
 * build identifiers; callers then set the readings and image values through setters. Gson maps lng
 * to the long key, and the other fields keep their own names as keys.
 */
package com.tortarex.phlebo.model;

import com.tortarex.phlebo.PhleboApplication;

import unnamed.AppPreferences;
import com.google.gson.annotations.SerializedName;

public class CovidScreeningModel {

    private String phlebo_id;
    private String spo2;
    private String covid;
    private String bodyTemp;
    private String bodyImage;
    private String covidImage;
    private String spo2Image;
    private String source;
    private String lat;
    @SerializedName("long")
    private String lng;
    /**
     * location, build_version_code and build_version_name have no getters or setters, so only the
     * constructor sets them. Gson still writes them, because it serializes fields directly.
     */
    private String location;
    private String build_version_code;
    private String build_version_name;

    /**
     * Needs PhleboApplication.getInstance().getUser() to return a non-null user, otherwise the
     * chained getUserId call throws NullPointerException. lat, lng and location are read from
     * AppPreferences once, at construction, so a later change of position is not reflected unless
     * setLat or setLng is called.
     */
    public CovidScreeningModel() {
        this.phlebo_id = PhleboApplication.getInstance().getUser().getUserId();
        this.source = "phlebo_app";
        this.lat = AppPreferences.getInstance().getCurrentLocationLat(PhleboApplication.Companion.getContext());
        this.location = AppPreferences.getInstance().getCurrentLocation(PhleboApplication.Companion.getContext());
        // The build code and build name are fixed literals written here, not values read from the
        // running build.
        this.build_version_code=String.valueOf(318);
        this.build_version_name="26.3";
        this.lng= AppPreferences.getInstance().getCurrentLocationLong(PhleboApplication.Companion.getContext());

    }

    public String getBodyImage() {
        return bodyImage;
    }

    public void setBodyImage(String bodyImage) {
        this.bodyImage = bodyImage;
    }

    public String getBodyTemp() {
        return bodyTemp;
    }

    public void setBodyTemp(String bodyTemp) {
        this.bodyTemp = bodyTemp;
    }

    public String getCovid() {
        return covid;
    }

    public void setCovid(String covid) {
        this.covid = covid;
    }

    public String getCovidImage() {
        return covidImage;
    }

    public void setCovidImage(String covidImage) {
        this.covidImage = covidImage;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getPhlebo_id() {
        return phlebo_id;
    }

    public void setPhlebo_id(String phlebo_id) {
        this.phlebo_id = phlebo_id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSpo2() {
        return spo2;
    }

    public void setSpo2(String spo2) {
        this.spo2 = spo2;
    }

    public String getSpo2Image() {
        return spo2Image;
    }

    public void setSpo2Image(String spo2Image) {
        this.spo2Image = spo2Image;
    }
}
