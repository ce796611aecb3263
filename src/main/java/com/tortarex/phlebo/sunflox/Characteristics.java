package com.tortarex.phlebo.sunflox;

import unnamed.SerializedKey;

/**
 * Lead-two measurements use snake_case keys and primitive fields, so an unset value reads 0, not
 * null. qtc is a float here but an Integer in EcgResult.
 */
public class Characteristics {

    @SerializedKey("heart_rate")
    private int heartRate;
    @SerializedKey("pr")
    private int pr;
    @SerializedKey("qrs")
    private int qrs;
    @SerializedKey("qt")
    private int qt;
    @SerializedKey("qtc")
    private float qtc;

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
}
