/*
 * Payload of the plan reply: a list of plan entries plus a note and a "tnc" string, each bound by
 * annotation to its JSON key.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class BajajHealthData {

    /**
     * Null when the key is missing and possibly empty when present, so code iterating it needs to
     * check both.
     */
    @SerializedName("plan_data")
    private ArrayList<BajajHealthPlanDatum> planData;
    @SerializedName("note")
    private String note;
    @SerializedName("tnc")
    private String tnc;

    public String getNote() {
        return note;
    }

    public ArrayList<BajajHealthPlanDatum> getPlanData() {
        return planData;
    }

    public String getTnc() {
        return tnc;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPlanData(ArrayList<BajajHealthPlanDatum> planData) {
        this.planData = planData;
    }

    public void setTnc(String tnc) {
        this.tnc = tnc;
    }
}
