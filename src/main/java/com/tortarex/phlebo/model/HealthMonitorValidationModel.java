/*
 * Carries five independent boolean flags, one per measurement named by its field, each with a
 * plain getter and setter; all start false until set.
 */
package com.tortarex.phlebo.model;

public class HealthMonitorValidationModel {

    /**
     * Declared on one line; the accessor names keep the lower-case b prefix, as in isbPressure and
     * setbGlucose.
     */
    private boolean bPressure, bTempreture, bOxHRate, ecg, bGlucose;

    public boolean isEcg() {
        return ecg;
    }

    public boolean isbGlucose() {
        return bGlucose;
    }

    public boolean isbOxHRate() {
        return bOxHRate;
    }

    public boolean isbPressure() {
        return bPressure;
    }

    public boolean isbTempreture() {
        return bTempreture;
    }

    public void setEcg(boolean ecg) {
        this.ecg = ecg;
    }

    public void setbGlucose(boolean bGlucose) {
        this.bGlucose = bGlucose;
    }

    public void setbOxHRate(boolean bOxHRate) {
        this.bOxHRate = bOxHRate;
    }

    public void setbPressure(boolean bPressure) {
        this.bPressure = bPressure;
    }

    public void setbTempreture(boolean bTempreture) {
        this.bTempreture = bTempreture;
    }
}
