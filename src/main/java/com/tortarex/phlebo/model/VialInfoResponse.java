/*
 * Holds a reply whose Data carries one record of body and health-screen readings, together with an
 * id and a customer_id. Every reading is a String. Gson fills the envelope from annotated keys and
 * fills Data from field names that match the snake_case keys exactly. The accessors only read or
 * assign fields, so callers do any parsing, defaulting and null handling.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class VialInfoResponse {

    @SerializedName(value = "data")
    private Data data;
    /**
     * The annotation names the same key the field name would give. Keeping it means a field rename
     * does not change parsing.
     */
    @SerializedName(value = "message")
    private String message;
    @SerializedName(value = "phlebo_status")
    private String phleboStatus;
    /**
     * This is a Boolean wrapper, not a primitive, so an absent "status" key leaves it null.
     * Unboxing getStatus() in an if statement would then throw a NullPointerException.
     * Boolean.TRUE.equals(getStatus()) treats null as false.
     */
    @SerializedName(value = "status")
    private Boolean status;

    public Data getData() {
        return this.data;
    }

    public String getMessage() {
        return this.message;
    }

    public String getPhleboStatus() {
        return this.phleboStatus;
    }

    public Boolean getStatus() {
        return this.status;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPhleboStatus(String phleboStatus) {
        this.phleboStatus = phleboStatus;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * Data is a static nested class, so it can be built without a response instance, as in new
     * VialInfoResponse.Data().
     */
    public static class Data {

        private String id;

        private String customer_id;

        /**
         * Measurements are stored as text. A caller must parse height or weight before computing
         * anything, and must handle null for absent keys and text that does not parse.
         */
        private String height;

        private String weight;

        private String visceral_fat;

        private String bp_systolic;

        private String bp_diastolic;

        private String fat;

        private String bmi;

        private String heart_rate;

        private String water;

        private String blood_oxygen;

        private String metabolism;

        private String bone_mass;

        private String blood_glucose;

        /**
         * The screen-completion markers are Strings as well, not booleans, and are null when
         * absent.
         */
        private String hlth_mntr_scrn_completed;

        private String body_temperature;

        private String muscle_mass;

        private String muscle_index;

        private String stethoscope_scn_completed;

        private String weighing_mc_scrn_completed;

        /**
         * The getters return the stored text unchanged, so an absent reading comes back as null
         * rather than a default.
         */
        public String getBlood_glucose() {
            return this.blood_glucose;
        }

        public String getBlood_oxygen() {
            return this.blood_oxygen;
        }

        public String getBmi() {
            return this.bmi;
        }

        public String getBody_temperature() {
            return this.body_temperature;
        }

        public String getBone_mass() {
            return this.bone_mass;
        }

        public String getBp_diastolic() {
            return this.bp_diastolic;
        }

        public String getBp_systolic() {
            return this.bp_systolic;
        }

        public String getCustomer_id() {
            return this.customer_id;
        }

        public String getFat() {
            return this.fat;
        }

        public String getHeart_rate() {
            return this.heart_rate;
        }

        public String getHeight() {
            return this.height;
        }

        public String getHlth_mntr_scrn_completed() {
            return this.hlth_mntr_scrn_completed;
        }

        public String getId() {
            return this.id;
        }

        public String getMetabolism() {
            return this.metabolism;
        }

        public String getMuscle_index() {
            return this.muscle_index;
        }

        public String getMuscle_mass() {
            return this.muscle_mass;
        }

        public String getStethoscope_scn_completed() {
            return this.stethoscope_scn_completed;
        }

        public String getVisceral_fat() {
            return this.visceral_fat;
        }

        public String getWater() {
            return this.water;
        }

        public String getWeighing_mc_scrn_completed() {
            return this.weighing_mc_scrn_completed;
        }

        public String getWeight() {
            return this.weight;
        }

        /**
         * The setters store the argument as given, without trimming, validation or conversion.
         */
        public void setBlood_glucose(String blood_glucose) {
            this.blood_glucose = blood_glucose;
        }

        public void setBlood_oxygen(String blood_oxygen) {
            this.blood_oxygen = blood_oxygen;
        }

        public void setBmi(String bmi) {
            this.bmi = bmi;
        }

        public void setBody_temperature(String body_temperature) {
            this.body_temperature = body_temperature;
        }

        public void setBone_mass(String bone_mass) {
            this.bone_mass = bone_mass;
        }

        public void setBp_diastolic(String bp_diastolic) {
            this.bp_diastolic = bp_diastolic;
        }

        public void setBp_systolic(String bp_systolic) {
            this.bp_systolic = bp_systolic;
        }

        public void setCustomer_id(String customer_id) {
            this.customer_id = customer_id;
        }

        public void setFat(String fat) {
            this.fat = fat;
        }

        public void setHeart_rate(String heart_rate) {
            this.heart_rate = heart_rate;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public void setHlth_mntr_scrn_completed(String hlth_mntr_scrn_completed) {
            this.hlth_mntr_scrn_completed = hlth_mntr_scrn_completed;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMetabolism(String metabolism) {
            this.metabolism = metabolism;
        }

        public void setMuscle_index(String muscle_index) {
            this.muscle_index = muscle_index;
        }

        public void setMuscle_mass(String muscle_mass) {
            this.muscle_mass = muscle_mass;
        }

        public void setStethoscope_scn_completed(String stethoscope_scn_completed) {
            this.stethoscope_scn_completed = stethoscope_scn_completed;
        }

        public void setVisceral_fat(String visceral_fat) {
            this.visceral_fat = visceral_fat;
        }

        public void setWater(String water) {
            this.water = water;
        }

        public void setWeighing_mc_scrn_completed(String weighing_mc_scrn_completed) {
            this.weighing_mc_scrn_completed = weighing_mc_scrn_completed;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }
    }
}
