/*
 * Pairs a test id with a test name; the fields are package-private, so code in the same package
 * may bypass the accessors.
 */
package com.tortarex.phlebo.model;

public class MappedTestData {
    String testid;

    String testname;

    public String getTestid() {
        return testid;
    }

    public String getTestname() {
        return testname;
    }

    public void setTestid(String testid) {
        this.testid = testid;
    }

    public void setTestname(String testname) {
        this.testname = testname;
    }
}
