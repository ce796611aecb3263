package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

/**
 * The accepted range of a diastolic blood-pressure reading on a MER question ("diastolic_value").
 */
public class DiastolicValue {

    @SerializedName("min")
    private int min;
    @SerializedName("max")
    private int max;

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }
}
