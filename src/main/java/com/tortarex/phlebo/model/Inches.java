/*
 * Holds a minimum, a maximum and an increment read from min_range, max_range and increment_range.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class Inches {
    @SerializedName(value = "min_range")
    private double minRange;
    @SerializedName(value = "max_range")
    private double maxRange;
    /**
     * Boxed Double unlike the two primitive bounds: a missing increment stays null, while missing
     * bounds read as 0.0.
     */
    @SerializedName(value = "increment_range")
    private Double incrementRange;

    public Double getIncrementRange() {
        return incrementRange;
    }

    public double getMaxRange() {
        return maxRange;
    }

    public double getMinRange() {
        return minRange;
    }

    public void setIncrementRange(Double incrementRange) {
        this.incrementRange = incrementRange;
    }

    public void setMaxRange(double maxRange) {
        this.maxRange = maxRange;
    }

    public void setMinRange(double minRange) {
        this.minRange = minRange;
    }
}
