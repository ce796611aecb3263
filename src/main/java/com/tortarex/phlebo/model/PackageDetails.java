/*
 * Carries the full detail of one test package as Gson reads it from JSON: descriptive strings such
 * as description, fasting_time and reporting_time, the price strings tortarex_price and mrp, a
 * deal type and the list of tests inside. Most fields have no @SerializedName, so under Gson's
 * default naming their JSON key is the field name exactly as written, and renaming one of them
 * means it is no longer filled. Gson writes the fields directly, so the setters serve only code
 * that builds or edits a PackageDetails by hand.
 */
package com.tortarex.phlebo.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class PackageDetails {
    private String after_the_test;
    private String before_the_test;

    /**
     * The only camelCase key among the unannotated fields; the incoming JSON must spell it costId
     * exactly, since Gson matches keys case-sensitively.
     */
    private String costId;

    private String description;
    private String fasting_time;
    private String frequency;
    private String gender;
    /**
     * Kept as a string exactly as received, like mrp; any sum or comparison needs a parse first,
     * and a missing key leaves the value null.
     */
    private String tortarex_price;
    private String id;

    /**
     * A missing key leaves this false, the Java default for boolean.
     */
    private boolean is_index;
    private String mrp;
    private String name;
    private String page_title;
    private String parameter_included;
    private String reporting_time;
    /**
     * Null, not an empty list, when the JSON has no tests key.
     */
    @SerializedName("tests")
    private List<TestDetail> testDetails;
    /**
     * Filled from deal_type, the same key PackageDetailCovidNonCovid reads into dealType.
     */
    @SerializedName("deal_type")
    private String type;

    public String getAfter_the_test() {
        return after_the_test;
    }

    public String getBefore_the_test() {
        return before_the_test;
    }

    public String getCostId() {
        return costId;
    }

    public String getDescription() {
        return description;
    }

    public String getFasting_time() {
        return fasting_time;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getGender() {
        return gender;
    }

    public String getTortarex_price() {
        return tortarex_price;
    }

    public String getId() {
        return id;
    }

    public String getMrp() {
        return mrp;
    }

    public String getName() {
        return name;
    }

    public String getPage_title() {
        return page_title;
    }

    public String getParameter_included() {
        return parameter_included;
    }

    public String getReporting_time() {
        return reporting_time;
    }

    public List<TestDetail> getTestDetails() {
        return testDetails;
    }

    public String getType() {
        return type;
    }

    public boolean is_index() {
        return is_index;
    }

    public void setAfter_the_test(String after_the_test) {
        this.after_the_test = after_the_test;
    }

    public void setBefore_the_test(String before_the_test) {
        this.before_the_test = before_the_test;
    }

    public void setCostId(String costId) {
        this.costId = costId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFasting_time(String fasting_time) {
        this.fasting_time = fasting_time;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setTortarex_price(String tortarex_price) {
        this.tortarex_price = tortarex_price;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_index(boolean is_index) {
        this.is_index = is_index;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPage_title(String page_title) {
        this.page_title = page_title;
    }

    public void setParameter_included(String parameter_included) {
        this.parameter_included = parameter_included;
    }

    public void setReporting_time(String reporting_time) {
        this.reporting_time = reporting_time;
    }

    public void setTestDetails(List<TestDetail> testDetails) {
        this.testDetails = testDetails;
    }

    public void setType(String type) {
        this.type = type;
    }
}
