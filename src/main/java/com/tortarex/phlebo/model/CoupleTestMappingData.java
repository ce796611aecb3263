/*
 * Pairs a test, by id and name, with a mapped test, by id and name. It serves as the element type
 * of the list in CoupleTestMappingResponse.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class CoupleTestMappingData {
    /**
     * All four values are Strings, ids included, so comparing ids here means String equality, not
     * numeric comparison.
     */
    @SerializedName("mapped_test_id")
    private String mappedTestId;
    @SerializedName("mapped_test_name")
    private String mappedTestName;
    @SerializedName("test_id")
    private String testId;
    @SerializedName("test_name")
    private String testName;

    public String getMappedTestId() {
        return mappedTestId;
    }

    public void setMappedTestId(String mappedTestId) {
        this.mappedTestId = mappedTestId;
    }

    public String getMappedTestName() {
        return mappedTestName;
    }

    public void setMappedTestName(String mappedTestName) {
        this.mappedTestName = mappedTestName;
    }

    public String getTestId() {
        return testId;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public String getTestName() {
        return testName;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }
}
