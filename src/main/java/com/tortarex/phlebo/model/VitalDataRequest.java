/*
 * Builds a request body that Gson serializes to JSON, carrying one set of screening readings for a
 * booking and customer. Every reading and every completion flag is a String, so values go out
 * exactly as the caller formats them, with no parsing or range checks. Some fields use
 * @SerializedName keys that differ from the field names. The rest have no annotation and are
 * written under their field names. source starts as "phlebo_app", and device_info holds free-form
 * string pairs.
 */
package com.tortarex.phlebo.model;

import java.util.HashMap;

import com.google.gson.annotations.SerializedName;

public class VitalDataRequest {

    /**
     * The field name already matches its key. The annotation keeps the key fixed even if the field
     * is renamed.
     */
    @SerializedName("booking_id")
    private String booking_id;

    @SerializedName("customer_id")
    private String customerId;

    @SerializedName("service_booking_id")
    private String serviceBookingId;


    @SerializedName("phlebo_id")
    private String phleboId;
    /**
     * bmi has no annotation, so its key is "bmi". Renaming the field changes the key the server
     * receives.
     */
    private String bmi;
    @SerializedName("blood_glucose_strip")
    private String bloodGlucoseStrip;
    /**
     * Field and key differ here: the key "hlth_mntr_scrn_completed" is set only by this
     * annotation. Change the annotation, not the field, to change what is sent.
     */
    @SerializedName("hlth_mntr_scrn_completed")
    private String healthMonitorStatus;

    /**
     * The key "spo2_heart_rate" is separate from "heart_rate" below. The two are set
     * independently, and neither setter fills the other.
     */
    @SerializedName("spo2_heart_rate")
    private String spo2heartRate;
    @SerializedName("blood_oxygen")
    private String bloodOxygen;
    @SerializedName("stethoscope_scn_completed")
    private String stethoscopeStatus;

    /**
     * Both pressures are separate Strings. Values such as "120" and "80" go out as JSON strings,
     * not numbers.
     */
    @SerializedName("bp_systolic")
    private String bpSystolic;
    @SerializedName("bp_diastolic")
    private String bpDiastolic;

    @SerializedName("weighing_mc_scrn_completed")
    private String weightMachineStatus;
    /**
     * height has no annotation, so its key is "height".
     */
    private String height;
    /**
     * A completion flag kept as a String. The code places no limit on its value.
     */
    @SerializedName("screening_completed")
    private String screeningCompleted;

    @SerializedName("blood_glucose")
    private String bloodGlucose;

    @SerializedName("heart_rate")
    private String heartRate;

    @SerializedName("body_temperature")
    private String bodyTemperature;

    @SerializedName("ecg_info")
    private String ecgInfo;

    /**
     * fat, water and weight have no annotation, so Gson writes them under those exact field names.
     */
    private String fat;
    private String water;
    private String weight;

    /**
     * bone_mass and metabolism have no annotation, so their field names are also their JSON keys.
     * The underscore in bone_mass is part of the key, and renaming the field changes what is sent.
     */
    private String bone_mass;
    private String metabolism;
    /**
     * The annotation repeats the field name, so this key survives a rename of the field, unlike
     * bone_mass above.
     */
    @SerializedName("visceral_fat")
    private String visceral_fat;

    /**
     * Serialized as a nested JSON object of string pairs. setDevice_info stores the given map
     * itself, so later changes the caller makes to that map are included when the request is
     * serialized.
     */
    @SerializedName("device_info")
    private HashMap<String,String> device_info;

    @SerializedName("device_type")
    private String device_type;

    /**
     * Every new request starts with this value. It changes only through setSource. Gson's default
     * settings leave null fields out, so setting null removes the key from the output.
     */
    @SerializedName("source")
    private String source ="phlebo_app";

    public String getBloodGlucose() {
        return bloodGlucose;
    }

    public String getBloodGlucoseStrip() {
        return bloodGlucoseStrip;
    }

    public String getBloodOxygen() {
        return bloodOxygen;
    }

    public String getBmi() {
        return bmi;
    }

    public String getBodyTemperature() {
        return bodyTemperature;
    }

    public String getBone_mass() {
        return bone_mass;
    }

    public String getBooking_id() {
        return booking_id;
    }

    public String getBpDiastolic() {
        return bpDiastolic;
    }

    public String getBpSystolic() {
        return bpSystolic;
    }

    public String getCustomerId() {
        return customerId;
    }

    public HashMap<String,String> getDevice_info() {
        return device_info;
    }

    public String getDevice_type() {
        return device_type;
    }

    public String getEcgInfo() {
        return ecgInfo;
    }

    public String getFat() {
        return fat;
    }

    public String getHealthMonitorStatus() {
        return healthMonitorStatus;
    }

    public String getHeartRate() {
        return heartRate;
    }

    public String getHeight() {
        return height;
    }

    public String getMetabolism() {
        return metabolism;
    }

    public String getPhleboId() {
        return phleboId;
    }

    public String getScreeningCompleted() {
        return screeningCompleted;
    }

    public String getServiceBookingId() {
        return serviceBookingId;
    }

    public String getSource() {
        return source;
    }

    public String getSpo2heartRate() {
        return spo2heartRate;
    }

    public String getStethoscopeStatus() {
        return stethoscopeStatus;
    }

    public String getVisceral_fat() {
        return visceral_fat;
    }

    public String getWater() {
        return water;
    }

    public String getWeight() {
        return weight;
    }

    public String getWeightMachineStatus() {
        return weightMachineStatus;
    }

    /**
     * None of the setters check their input. Empty strings and nulls are stored as given.
     */
    public void setBloodGlucose(String bloodGlucose) {
        this.bloodGlucose = bloodGlucose;
    }

    public void setBloodGlucoseStrip(String bloodGlucoseStrip) {
        this.bloodGlucoseStrip = bloodGlucoseStrip;
    }

    public void setBloodOxygen(String bloodOxygen) {
        this.bloodOxygen = bloodOxygen;
    }

    public void setBmi(String bmi) {
        this.bmi = bmi;
    }

    public void setBodyTemperature(String bodyTemperature) {
        this.bodyTemperature = bodyTemperature;
    }

    public void setBone_mass(String bone_mass) {
        this.bone_mass = bone_mass;
    }

    public void setBooking_id(String booking_id) {
        this.booking_id = booking_id;
    }

    public void setBpDiastolic(String bpDiastolic) {
        this.bpDiastolic = bpDiastolic;
    }

    public void setBpSystolic(String bpSystolic) {
        this.bpSystolic = bpSystolic;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setDevice_info(HashMap<String,String> device_info) {
        this.device_info = device_info;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setEcgInfo(String ecgInfo) {
        this.ecgInfo = ecgInfo;

    }

    public void setFat(String fat) {
        this.fat = fat;
    }

    public void setHealthMonitorStatus(String healthMonitorStatus) {
        this.healthMonitorStatus = healthMonitorStatus;
    }

    public void setHeartRate(String heartRate) {
        this.heartRate = heartRate;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setMetabolism(String metabolism) {
        this.metabolism = metabolism;
    }

    public void setPhleboId(String phleboId) {
        this.phleboId = phleboId;
    }

    public void setScreeningCompleted(String screeningCompleted) {
        this.screeningCompleted = screeningCompleted;
    }

    public void setServiceBookingId(String serviceBookingId) {
        this.serviceBookingId = serviceBookingId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSpo2heartRate(String spo2heartRate) {
        this.spo2heartRate = spo2heartRate;
    }

    public void setStethoscopeStatus(String stethoscopeStatus) {
        this.stethoscopeStatus = stethoscopeStatus;
    }

    public void setVisceral_fat(String visceral_fat) {
        this.visceral_fat = visceral_fat;
    }

    public void setWater(String water) {
        this.water = water;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setWeightMachineStatus(String weightMachineStatus) {
        this.weightMachineStatus = weightMachineStatus;
    }
}
