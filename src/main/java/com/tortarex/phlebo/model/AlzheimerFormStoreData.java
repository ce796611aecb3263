/*
 * Carries three integer form answers that Gson maps to snake_case JSON keys, with plain getters
 * and setters that store values unchecked.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class AlzheimerFormStoreData {
    /**
     * Each field is an int, so a key absent from parsed JSON leaves 0, which looks the same as an
     * explicit 0.
     */
    @SerializedName("diabetes_cholesterol")
    private int diabetesCholesterol;
    @SerializedName("family_history")
    private int familyHistrory;
    @SerializedName("memory_loss")
    private int memoryLoss;

    public int getDiabetesCholesterol() {
        return diabetesCholesterol;
    }


    public int getFamilyHistrory() {
        return familyHistrory;
    }


    public int getMemoryLoss() {
        return memoryLoss;
    }


    public void setDiabetesCholesterol(int diabetesCholesterol) {
        this.diabetesCholesterol = diabetesCholesterol;
    }

    public void setFamilyHistrory(int familyHistrory) {
        this.familyHistrory = familyHistrory;
    }

    public void setMemoryLoss(int memoryLoss) {
        this.memoryLoss = memoryLoss;
    }


}
