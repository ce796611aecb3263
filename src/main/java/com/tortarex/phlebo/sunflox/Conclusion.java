package com.tortarex.phlebo.sunflox;

import com.google.gson.annotations.SerializedName;

/**
 * The findings of a lead-two report: the detected rhythm and the ECG type.
 */
public class Conclusion {
    @SerializedName("detection")
    private String detection;
    @SerializedName("ecg_type")
    private String ecgType;

    public String getDetection() {
        return detection;
    }

    public String getEcgType() {
        return ecgType;
    }
}
