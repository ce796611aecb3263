/*
 * Holds three Alzheimer form answers as ints read through Gson, under the keys
 * diabetes_cholesterol, family_history and memory_loss. A key missing from the JSON leaves its
 * field at 0. Because the fields begin with get, the accessors read getGet… and setGet…; only the
 * annotations decide the keys.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class AlzheimerFormGetData {

    @SerializedName("diabetes_cholesterol")
    private int getDiabetesCholesterol;
    @SerializedName("family_history")
    private int getFamilyHistrory;
    @SerializedName("memory_loss")
    private int getMemoryLoss;

    public int getGetDiabetesCholesterol() {
        return getDiabetesCholesterol;
    }

    public int getGetFamilyHistrory() {
        return getFamilyHistrory;
    }

    public int getGetMemoryLoss() {
        return getMemoryLoss;
    }

    public void setGetDiabetesCholesterol(int getDiabetesCholesterol) {
        this.getDiabetesCholesterol = getDiabetesCholesterol;
    }

    public void setGetFamilyHistrory(int getFamilyHistrory) {
        this.getFamilyHistrory = getFamilyHistrory;
    }

    public void setGetMemoryLoss(int getMemoryLoss) {
        this.getMemoryLoss = getMemoryLoss;
    }
}
