/*
 * Holds two string lists read from the inhouse and outsource JSON keys; either stays null when its
 * key is absent or never set.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class LabsDetail {

    /**
     * Both lists are returned as stored, so edits made through a getter change this object.
     */
    @SerializedName("inhouse")
    private ArrayList<String> inhouse = null;

    @SerializedName("outsource")
    private ArrayList<String> outsource = null;

    public ArrayList<String> getInhouse() {
        return inhouse;
    }

    public ArrayList<String> getOutsource() {
        return outsource;
    }

    public void setInhouse(ArrayList<String> inhouse) {
        this.inhouse = inhouse;
    }

    public void setOutsource(ArrayList<String> outsource) {
        this.outsource = outsource;
    }

}
