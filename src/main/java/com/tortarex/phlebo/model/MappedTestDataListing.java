/*
 * Links a test_id string with a MappedTestData object; nothing here keeps test_id equal to the
 * nested object's testid, so callers set both.
 */
package com.tortarex.phlebo.model;

public class MappedTestDataListing {
    private String test_id;

    private MappedTestData mappedTestData;

    public MappedTestData getMappedTestData() {
        return mappedTestData;
    }

    public String getTest_id() {
        return test_id;
    }

    public void setMappedTestData(MappedTestData mappedTestData) {
        this.mappedTestData = mappedTestData;
    }

    public void setTest_id(String test_id) {
        this.test_id = test_id;
    }
}
