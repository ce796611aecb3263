/*
 * Gson model holding a blood thinner medicine name and dose, both as unparsed strings.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class TRFInfoData {

    @SerializedName("blood_thinner_dose")
    private String bloodThinnerDose;

    @SerializedName("blood_thinner_medicine")
    private String bloodThinnerMedicine;

    public String getBloodThinnerDose() {
        return bloodThinnerDose;
    }

    public void setBloodThinnerDose(String bloodThinnerDose) {
        this.bloodThinnerDose = bloodThinnerDose;
    }

    public String getBloodThinnerMedicine() {
        return bloodThinnerMedicine;
    }

    public void setBloodThinnerMedicine(String bloodThinnerMedicine) {
        this.bloodThinnerMedicine = bloodThinnerMedicine;
    }
}
