/*
 * Gson model for interval measurements in the lead-two result, mapping snake_case JSON keys onto
 * primitive fields. Because the fields are primitives, a key absent from the JSON leaves its field
 * at 0, which cannot be told apart from a real zero.
 */
package com.tortarex.phlebo.sunflox;

import com.google.gson.annotations.SerializedName;

public class Characteristics {

    @SerializedName("heart_rate")
    private int heartRate;
    @SerializedName("pr")
    private int pr;
    @SerializedName("qrs")
    private int qrs;
    @SerializedName("qt")
    private int qt;
    /**
     * Only qtc is a float; the other measures are whole numbers.
     */
    @SerializedName("qtc")
    private float qtc;
    @SerializedName("rr")
    private int rr;

    public int getHeartRate() {
        return heartRate;
    }

    public int getPr() {
        return pr;
    }

    public int getQrs() {
        return qrs;
    }

    public int getQt() {
        return qt;
    }

    public float getQtc() {
        return qtc;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public void setPr(int pr) {
        this.pr = pr;
    }

    public void setQrs(int qrs) {
        this.qrs = qrs;
    }

    public void setQt(int qt) {
        this.qt = qt;
    }

    public void setQtc(float qtc) {
        this.qtc = qtc;
    }

    /**
     * rr has a getter but no setter, so only deserialisation fills it.
     */
    public int getRr() {
        return rr;
    }
}
