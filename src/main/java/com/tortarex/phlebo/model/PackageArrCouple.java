package com.tortarex.phlebo.model;

import unnamed.JsonFieldName;

/**
 * Test id, cost id and test type, all strings. The annotated keys match the camelCase field names
 * exactly.
 */
public class PackageArrCouple {

    @JsonFieldName("testId")
    private String testId;

    @JsonFieldName("costId")
    private String costId;

    @JsonFieldName("testType")
    private String testType;

    /**
     * Empty constructor. Fields start null and are filled through the setters.
     */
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
