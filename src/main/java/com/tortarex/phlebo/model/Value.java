/*
 * Holds one set of recorded readings parsed by Gson. The text readings come under capitalized
 * keys: Rate, Quality, Rhythm, Comment_on_Ankle and State_of_blood_vessels. systolic and diastolic
 * come as numbers, and the location comes as lat and long strings. Each value has a plain getter
 * and setter with no checks or conversion.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class Value {
    @SerializedName("Rate")
    private String rate;
    @SerializedName("Quality")
    private String quality;
    @SerializedName("Rhythm")
    private String rhythm;
    @SerializedName("Comment_on_Ankle")
    private String commentOnAnkle;
    /**
     * A boxed Integer rather than an int, so a missing value stays null instead of becoming 0.
     * Unboxing it without a null check throws NullPointerException, and the same holds for
     * systolic.
     */
    @SerializedName("diastolic")
    private Integer diastolic;
    @SerializedName("State_of_blood_vessels")
    private String stateOfBloodVessels;
    @SerializedName("systolic")
    private Integer systolic;
    /**
     * "long" is a Java keyword, so the field is called _long and its accessors are get_long and
     * set_long.
     */
    @SerializedName("long")
    private String _long;
    @SerializedName("lat")
    private String lat;

    public String getCommentOnAnkle() {
        return commentOnAnkle;
    }

    public Integer getDiastolic() {
        return diastolic;
    }

    public String getLat() {
        return lat;
    }

    public String getQuality() {
        return quality;
    }

    public String getRate() {
        return rate;
    }

    public String getRhythm() {
        return rhythm;
    }

    public String getStateOfBloodVessels() {
        return stateOfBloodVessels;
    }

    public Integer getSystolic() {
        return systolic;
    }

    public String get_long() {
        return _long;
    }

    public void setCommentOnAnkle(String commentOnAnkle) {
        this.commentOnAnkle = commentOnAnkle;
    }

    public void setDiastolic(Integer diastolic) {
        this.diastolic = diastolic;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setRhythm(String rhythm) {
        this.rhythm = rhythm;
    }

    public void setStateOfBloodVessels(String stateOfBloodVessels) {
        this.stateOfBloodVessels = stateOfBloodVessels;
    }

    public void setSystolic(Integer systolic) {
        this.systolic = systolic;
    }

    public void set_long(String _long) {
        this._long = _long;
    }
}
