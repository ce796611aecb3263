/*
 * Holds three numeric range settings, a maximum, a minimum and an increment, read from snake-case
 * keys.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class Cm {

    /**
     * Primitive doubles, so a missing key reads as 0.0 and cannot be told apart from a real zero.
     */
    @SerializedName("max_range")
    private double maxRange;
    @SerializedName("min_range")
    private double minRange;
    @SerializedName("increment_range")
    private double incrementRange;

    public double getIncrementRange() {
        return incrementRange;
    }

    public double getMaxRange() {
        return maxRange;
    }

    public double getMinRange() {
        return minRange;
    }

    public void setIncrementRange(double incrementRange) {
        this.incrementRange = incrementRange;
    }

    public void setMaxRange(double maxRange) {
        this.maxRange = maxRange;
    }

    public void setMinRange(double minRange) {
        this.minRange = minRange;
    }
}
