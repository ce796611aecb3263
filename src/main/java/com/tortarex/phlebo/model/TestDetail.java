package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One entry of a package's test details (get_deal_details_for_seo / getTestDetailByGroupId): a
 * group or a single test, by name ("NAME" upper-case from the deal service, "name" otherwise),
 * with its product id, type and the tests inside a group.
 */
public class TestDetail {

    @SerializedName("NAME")
    private String NAME;

    @SerializedName("name")
    private String name;

    @SerializedName("pid")
    private String pid;

    @SerializedName("type")
    private String type;

    @SerializedName("tests")
    private List<TestDetail> tests;

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<TestDetail> getTests() {
        return tests;
    }

    public void setTests(List<TestDetail> tests) {
        this.tests = tests;
    }
}
