package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

/**
 * The accepted range of a systolic blood-pressure reading on a MER question ("systolic_value").
 */
public class SystolicValue {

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
