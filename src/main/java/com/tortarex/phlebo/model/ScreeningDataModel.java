/*
 * Carries one screening submission as a flat set of string and integer-list fields that Gson turns
 * into JSON. Each @SerializedName names a field's key, and unannotated fields go out under their
 * own names with Gson's default naming. Several fields are filled before any setter runs: the
 * field initializers take the current user's id and a fixed source tag, then the constructor
 * copies the stored device location, fixed build identifiers and a height unit. Callers fill the
 * answers through setters and pass the object on for serialization. Nothing here validates or
 * converts values, so weight or temperature stay exactly the strings the caller set.
 */
package com.tortarex.phlebo.model;

import com.tortarex.phlebo.PhleboApplication;

import java.util.List;

import unnamed.AppPreferences;
import com.google.gson.annotations.SerializedName;

public class ScreeningDataModel {
    @SerializedName(value = "user_id")
    private String userId;
    /**
     * This initializer runs at construction, before the constructor body, so an instance can only
     * be made once PhleboApplication holds user data with a user. If getUserData() or getUser()
     * returns null, new ScreeningDataModel() throws NullPointerException. setPhlebo_id can
     * overwrite the value afterwards.
     */
    private String phlebo_id = PhleboApplication.getUserData().getUser().getUserId();
    private String laboratry_contect;
    private String build_version_code;
    private String build_version_name;
    private String address_id;
    /**
     * This default tag goes out with every instance unless setSource replaces it.
     */
    private String source = "phlebo_app";

    @SerializedName(value = "pulse_rate")
    private String pulseRate;
    @SerializedName(value = "loc_lat")
    private String locLat;
    @SerializedName(value = "loc_long")
    private String locLong;
    @SerializedName(value = "oxygen_range")
    private String oxygenRange;


    @SerializedName(value = "residence_cleanliness")
    private String residenceCleanliness;
    @SerializedName(value = "locality_cleanliness")
    private String localityCleanliness;
    @SerializedName(value = "living_status")
    private String livingStatus;
    @SerializedName(value = "height_unit")
    private String heightUnit;

    @SerializedName(value = "resident_desc")
    private String residentDesc;

    @SerializedName(value = "reason_for_not_family_screening")

    private String reasonScreening;
    /**
     * This list, like symptoms and diseases, holds integer values chosen by the caller; the model
     * keeps them as given and checks nothing.
     */
    @SerializedName(value = "family_symptoms")

    private List<Integer> familySymptoms;
    private String height_cm;
    @SerializedName(value = "immunity_value")
    private String immunityValue;
    @SerializedName(value = "last_health_checkup")
    private String lastHealthCheckup;
    @SerializedName(value = "last_doctor_visit")
    private String lastDoctorVisit;
    @SerializedName(value = "doctor_visit_reason")
    private String doctorVisitReason;
    @SerializedName(value = "other_diseases")
    private String otherDiseases;


    @SerializedName(value = "symptoms")
    private List<Integer> symptoms;
    @SerializedName(value = "diseases")
    private List<Integer> diseases;
    @SerializedName(value = "travel_in_region_affected")
    private String travelInRegionAffected;
    @SerializedName(value = "contact_with_covid_19_patient")
    private String contactWithCovid19Patient;
    @SerializedName(value = "attended_mass_gethering")

    private String attendedMassGethering;


    @SerializedName(value = "family_contact_with_covid_19_patient")

    private String familyContactWithCovid19Patient;
    @SerializedName(value = "have_arogya_setu_app")

    private String haveArogyaSetuApp;
    @SerializedName(value = "reason_if_dont_have_arogya_setu_app")

    private String reasonArogyaSetuApp;
    @SerializedName(value = "user_pic1")

    private String userPic1;
    @SerializedName(value = "user_pic2")

    private String userPic2;
    @SerializedName(value = "user_pic3")

    private String userPic3;
    @SerializedName(value = "locality_in_red_zone")
    private String localityInRedZone;
    @SerializedName(value = "user_pic_lat")

    private String userPicLat;
    @SerializedName(value = "user_pic_long")
    private String userPicLong;
    /**
     * The field is named lng but its JSON key is "long"; lat beside it has no annotation and goes
     * out as "lat". This pair is filled from stored preferences. By contrast, locLat/locLong and
     * userPicLat/userPicLong stay null until their setters are called.
     */
    @SerializedName(value = "long")

    private String lng;
    private String lat;
    /**
     * location holds a location string from the preferences store, read once at construction.
     */
    private String location;

    /**
     * bmi is only stored; nothing here computes it from weight or height_cm. A caller that changes
     * either of those must also call setBmi if the three are to agree.
     */
    private String bmi;
    @SerializedName(value = "weight")

    private String weight;

    @SerializedName(value = "temperature")
    private String temperature;
    @SerializedName(value = "task_id")
    private String taskId;


    public ScreeningDataModel() {
        // Reads the stored latitude through the AppPreferences singleton with the application
        // context. The value is a snapshot: a later location update does not reach this object
        // unless setLat is called.
        this.lat = AppPreferences.getInstance().getCurrentLocationLat(PhleboApplication.Companion.getAppContext());
        this.location = AppPreferences.getInstance().getCurrentLocation(PhleboApplication.Companion.getAppContext());
        // The build identifiers are literals rather than values read from the package at run time,
        // so they change only when these lines are edited.
        this.build_version_code = String.valueOf(318);
        this.build_version_name = "26.3";
        // Longitude comes from the same store as lat and location, in the same construction-time
        // snapshot; setLng replaces it later.
        this.lng = AppPreferences.getInstance().getCurrentLocationLong(PhleboApplication.Companion.getAppContext());
        this.heightUnit = "cm";

        // The lists start null rather than empty. With Gson's default settings, null fields are
        // left out of the JSON, so an unanswered list is omitted instead of being sent as [].
        symptoms = null;
        diseases = null;
        familySymptoms = null;
    }

    public String getAddress_id() {
        return address_id;
    }

    public String getAttendedMassGethering() {
        return attendedMassGethering;
    }

    public String getBmi() {
        return bmi;
    }

    public String getContactWithCovid19Patient() {
        return contactWithCovid19Patient;
    }

    public List<Integer> getDiseases() {
        return diseases;
    }

    public String getDoctorVisitReason() {
        return doctorVisitReason;
    }

    public String getFamilyContactWithCovid19Patient() {
        return familyContactWithCovid19Patient;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to the result changes what this object
     * will serialize; getSymptoms and getDiseases behave the same way.
     */
    public List<Integer> getFamilySymptoms() {
        return familySymptoms;
    }

    public String getHaveArogyaSetuApp() {
        return haveArogyaSetuApp;
    }

    public String getHeightUnit() {
        return heightUnit;
    }

    public String getHeight_cm() {
        return height_cm;
    }

    public String getImmunityValue() {
        return immunityValue;
    }

    public String getLaboratry_contect() {
        return laboratry_contect;
    }

    public String getLastDoctorVisit() {
        return lastDoctorVisit;
    }

    public String getLastHealthCheckup() {
        return lastHealthCheckup;
    }

    public String getLat() {
        return lat;
    }

    public String getLivingStatus() {
        return livingStatus;
    }

    public String getLng() {
        return lng;
    }

    public String getLocLat() {
        return locLat;
    }

    public String getLocLong() {
        return locLong;
    }

    public String getLocalityCleanliness() {
        return localityCleanliness;
    }

    public String getLocalityInRedZone() {
        return localityInRedZone;
    }

    public String getOtherDiseases() {
        return otherDiseases;
    }

    public String getOxygenRange() {
        return oxygenRange;
    }

    public String getPhlebo_id() {
        return phlebo_id;
    }

    public String getPulseRate() {
        return pulseRate;
    }

    public String getReasonArogyaSetuApp() {
        return reasonArogyaSetuApp;
    }

    public String getReasonScreening() {
        return reasonScreening;
    }

    public String getResidenceCleanliness() {
        return residenceCleanliness;
    }

    public String getResidentDesc() {
        return residentDesc;
    }

    public String getSource() {
        return source;
    }

    public List<Integer> getSymptoms() {
        return symptoms;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getTravelInRegionAffected() {
        return travelInRegionAffected;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserPic1() {
        return userPic1;
    }

    public String getUserPic2() {
        return userPic2;
    }

    public String getUserPic3() {
        return userPic3;
    }

    public String getUserPicLat() {
        return userPicLat;
    }

    public String getUserPicLong() {
        return userPicLong;
    }

    public String getWeight() {
        return weight;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public void setAttendedMassGethering(String attendedMassGethering) {
        this.attendedMassGethering = attendedMassGethering;
    }

    public void setBmi(String bmi) {
        this.bmi = bmi;
    }

    public void setContactWithCovid19Patient(String contactWithCovid19Patient) {
        this.contactWithCovid19Patient = contactWithCovid19Patient;
    }

    /**
     * Stores the caller's list reference, so any later change the caller makes to that list also
     * changes this model's diseases.
     */
    public void setDiseases(List<Integer> diseases) {
        this.diseases = diseases;
    }

    public void setDoctorVisitReason(String doctorVisitReason) {
        this.doctorVisitReason = doctorVisitReason;
    }

    public void setFamilyContactWithCovid19Patient(String familyContactWithCovid19Patient) {
        this.familyContactWithCovid19Patient = familyContactWithCovid19Patient;
    }

    public void setFamilySymptoms(List<Integer> familySymptoms) {
        this.familySymptoms = familySymptoms;
    }

    public void setHaveArogyaSetuApp(String haveArogyaSetuApp) {
        this.haveArogyaSetuApp = haveArogyaSetuApp;
    }

    public void setHeightUnit(String heightUnit) {
        this.heightUnit = heightUnit;
    }

    public void setHeight_cm(String height_cm) {
        this.height_cm = height_cm;
    }

    public void setImmunityValue(String immunityValue) {
        this.immunityValue = immunityValue;
    }

    public void setLaboratry_contect(String laboratry_contect) {
        this.laboratry_contect = laboratry_contect;
    }

    public void setLastDoctorVisit(String lastDoctorVisit) {
        this.lastDoctorVisit = lastDoctorVisit;
    }

    public void setLastHealthCheckup(String lastHealthCheckup) {
        this.lastHealthCheckup = lastHealthCheckup;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLivingStatus(String livingStatus) {
        this.livingStatus = livingStatus;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setLocLat(String locLat) {
        this.locLat = locLat;
    }

    public void setLocLong(String locLong) {
        this.locLong = locLong;
    }

    public void setLocalityCleanliness(String localityCleanliness) {
        this.localityCleanliness = localityCleanliness;
    }

    public void setLocalityInRedZone(String localityInRedZone) {
        this.localityInRedZone = localityInRedZone;
    }

    public void setOtherDiseases(String otherDiseases) {
        this.otherDiseases = otherDiseases;
    }

    public void setOxygenRange(String oxygenRange) {
        this.oxygenRange = oxygenRange;
    }

    /**
     * Replaces the id that was taken from the logged-in user at construction.
     */
    public void setPhlebo_id(String phlebo_id) {
        this.phlebo_id = phlebo_id;
    }

    public void setPulseRate(String pulseRate) {
        this.pulseRate = pulseRate;
    }

    public void setReasonArogyaSetuApp(String reasonArogyaSetuApp) {
        this.reasonArogyaSetuApp = reasonArogyaSetuApp;
    }

    public void setReasonScreening(String reasonScreening) {
        this.reasonScreening = reasonScreening;
    }

    public void setResidenceCleanliness(String residenceCleanliness) {
        this.residenceCleanliness = residenceCleanliness;
    }

    public void setResidentDesc(String residentDesc) {
        this.residentDesc = residentDesc;
    }

    /**
     * Overrides the default "phlebo_app" tag for this instance only.
     */
    public void setSource(String source) {
        this.source = source;
    }

    public void setSymptoms(List<Integer> symptoms) {
        this.symptoms = symptoms;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public void setTravelInRegionAffected(String travelInRegionAffected) {
        this.travelInRegionAffected = travelInRegionAffected;
    }

    /**
     * userId is sent under the JSON key user_id and is separate from phlebo_id. The constructor
     * leaves it null, so with Gson's default null handling it is only sent once this setter gives
     * it a value.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserPic1(String userPic1) {
        this.userPic1 = userPic1;
    }

    public void setUserPic2(String userPic2) {
        this.userPic2 = userPic2;
    }

    public void setUserPic3(String userPic3) {
        this.userPic3 = userPic3;
    }

    public void setUserPicLat(String userPicLat) {
        this.userPicLat = userPicLat;
    }

    public void setUserPicLong(String userPicLong) {
        this.userPicLong = userPicLong;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
