/*
 * Gson data holder for a test id, a cost id and a test type, each a String. The explicit empty
 * constructor lets callers create an instance and fill it through the setters.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class PackageArrCouple {

    @SerializedName("testId")
    private String testId;

    @SerializedName("costId")
    private String costId;

    @SerializedName("testType")
    private String testType;

    public PackageArrCouple() {
    }

    public String getCostId() {
        return costId;
    }

    public String getTestId() {
        return testId;
    }

    public String getTestType() {
        return testType;
    }

    public void setCostId(String costId) {
        this.costId = costId;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public void setTestType(String testType) {
        this.testType = testType;
    }
}
