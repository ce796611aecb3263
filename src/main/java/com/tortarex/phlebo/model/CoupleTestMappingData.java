package com.tortarex.phlebo.model;

import unnamed.JsonFieldName;

/**
 * Pairs a test with its mapped test. Nothing here checks that an id matches its name.
 */
public class CoupleTestMappingData {
    @JsonFieldName("mapped_test_id")
    private String mappedTestId;
    @JsonFieldName("mapped_test_name")
    private String mappedTestName;
    @JsonFieldName("test_id")
    private String testId;
    @JsonFieldName("test_name")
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
