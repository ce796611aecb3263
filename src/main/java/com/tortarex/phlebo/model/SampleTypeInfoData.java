/*
 * Holds one record that Gson reads from or writes to JSON, with each @SerializedName giving its
 * field's JSON key. Apart from those key names the class has no logic: every accessor just reads
 * or writes one field.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class SampleTypeInfoData {

    @SerializedName(value = "deal_id")
    public String dealID;
    @SerializedName(value = "deal_type")
    public String dealType;
    @SerializedName(value = "info_type")
    public String infoType;
    @SerializedName(value = "info_value")
    public String infoValue;
    /**
     * This is the only private field; the others are public, so callers can also skip the
     * accessors. The getter returns the stored list itself, so any change made through it alters
     * this object.
     */
    @SerializedName(value = "sample_type_data")
    private ArrayList<String> sampleTypeData;

    @SerializedName(value = "sampletype")
    public String sampletype;
    /**
     * The JSON key "name" fills testname, so getTestname returns whatever arrived under name.
     */
    @SerializedName(value = "name")
    public String testname;


    public SampleTypeInfoData() {
    }


    public String getDealID() {
        return dealID;
    }

    public void setDealID(String dealID) {
        this.dealID = dealID;
    }

    public String getDealType() {
        return dealType;
    }

    public void setDealType(String dealType) {
        this.dealType = dealType;
    }

    public String getInfoType() {
        return infoType;
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }

    public String getInfoValue() {
        return infoValue;
    }

    public void setInfoValue(String infoValue) {
        this.infoValue = infoValue;
    }

    public String getSampletype() {
        return sampletype;
    }

    public void setSampletype(String sampletype) {
        this.sampletype = sampletype;
    }

    public ArrayList<String> getSampleTypeData() {
        return sampleTypeData;
    }

    public void setSampleTypeData(ArrayList<String> sampleTypeData) {
        this.sampleTypeData = sampleTypeData;
    }


    public String getTestname() {
        return testname;
    }

    public void setTestname(String testname) {
        this.testname = testname;
    }
}
