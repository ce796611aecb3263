/*
 * Groups three lists that Gson reads from the genetics_family_history, genetics_medical_history
 * and user_ethnicity keys, each holding entries of its own model type.
 */
package com.tortarex.phlebo.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class QuestionData {


    /**
     * All three lists start as null and stay null for any key missing from the JSON, so each needs
     * a null check before use; an empty JSON array yields an empty list instead.
     */
    @SerializedName("genetics_family_history")
    private List<GeneticsFamilyHistory> geneticsFamilyHistory = null;
    @SerializedName("genetics_medical_history")
    private List<GeneticsMedicalHistory> geneticsMedicalHistory = null;
    @SerializedName("user_ethnicity")
    private List<EthnicityHistory> userEthnicity = null;

    public List<GeneticsFamilyHistory> getGeneticsFamilyHistory() {
        return geneticsFamilyHistory;
    }

    public List<GeneticsMedicalHistory> getGeneticsMedicalHistory() {
        return geneticsMedicalHistory;
    }

    public List<EthnicityHistory> getUserEthnicity() {
        return userEthnicity;
    }

    public void setGeneticsFamilyHistory(List<GeneticsFamilyHistory> geneticsFamilyHistory) {
        this.geneticsFamilyHistory = geneticsFamilyHistory;
    }

    public void setGeneticsMedicalHistory(List<GeneticsMedicalHistory> geneticsMedicalHistory) {
        this.geneticsMedicalHistory = geneticsMedicalHistory;
    }

    public void setUserEthnicity(List<EthnicityHistory> userEthnicity) {
        this.userEthnicity = userEthnicity;
    }
}
