/*
 * Gson target for one package entry, with each field bound to the snake_case key in its
 * annotation. Numeric fields use boxed Integer, so a key missing from the JSON leaves null, while
 * maxTatValue is a primitive int and reads 0 instead. The getters return the two lists as the same
 * objects, so editing a returned list changes this package.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class CustomElasticPackage {

    /**
     * Most numbers here are boxed like this one. Unboxing a null from getDistance, getPrice,
     * getMrp or the other Integer getters into an int throws NullPointerException, so check for
     * null when the key may be missing.
     */
    @SerializedName("distance")
    private Integer distance;

    @SerializedName("fasting_time")
    private String fastingTime;

    @SerializedName("gross_margin")
    private Integer grossMargin;

    @SerializedName("id")
    private String id;

    /**
     * Stays null, not empty, when inclusions is absent from the JSON, so callers that iterate it
     * need a null check.
     */
    @SerializedName("inclusions")
    private ArrayList<String> inclusions = null;

    @SerializedName("lab_address")
    private String labAddress;

    @SerializedName("lab_name")
    private String labName;

    /**
     * Primitive, unlike the Integer fields. A missing max_tat yields 0, so 0 cannot be told apart
     * from an absent value, and Gson rejects a fractional number such as 2.5 here.
     */
    @SerializedName("max_tat")
    private int maxTatValue;

    @SerializedName("merchant_id")
    private Integer merchantId;

    @SerializedName("mrp")
    private Integer mrp;

    @SerializedName("name")
    private String name;

    @SerializedName("parameter_count")
    private Integer parameterCount;

    /**
     * price and mrp are separate keys. Nothing in this class relates them or checks that one is
     * not above the other.
     */
    @SerializedName("price")
    private Integer price;

    @SerializedName("product_type")
    private String productType;

    /**
     * The three reporting-time values are free text. Nothing here parses them or keeps the min
     * below the max.
     */
    @SerializedName("reporting_time")
    private String reportingTime;

    @SerializedName("reporting_time_max")
    private String reportingTimeMax;

    @SerializedName("reporting_time_min")
    private String reportingTimeMin;

    /**
     * Follows the same null-when-absent rule as inclusions.
     */
    @SerializedName("search_data")
    private ArrayList<SearchDataExact> searchData = null;

    public Integer getDistance() {
        return distance;
    }

    public String getFastingTime() {
        return fastingTime;
    }

    public Integer getGrossMargin() {
        return grossMargin;
    }

    public String getId() {
        return id;
    }

    public ArrayList<String> getInclusions() {
        return inclusions;
    }

    public String getLabAddress() {
        return labAddress;
    }

    public String getLabName() {
        return labName;
    }

    public int getMaxTatValue() {
        return maxTatValue;
    }

    public Integer getMerchantId() {
        return merchantId;
    }

    public Integer getMrp() {
        return mrp;
    }

    public String getName() {
        return name;
    }

    public Integer getParameterCount() {
        return parameterCount;
    }

    public Integer getPrice() {
        return price;
    }

    public String getProductType() {
        return productType;
    }

    public String getReportingTime() {
        return reportingTime;
    }

    public String getReportingTimeMax() {
        return reportingTimeMax;
    }

    public String getReportingTimeMin() {
        return reportingTimeMin;
    }

    public ArrayList<SearchDataExact> getSearchData() {
        return searchData;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public void setFastingTime(String fastingTime) {
        this.fastingTime = fastingTime;
    }

    public void setGrossMargin(Integer grossMargin) {
        this.grossMargin = grossMargin;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInclusions(ArrayList<String> inclusions) {
        this.inclusions = inclusions;
    }

    public void setLabAddress(String labAddress) {
        this.labAddress = labAddress;
    }

    public void setLabName(String labName) {
        this.labName = labName;
    }

    public void setMaxTatValue(int maxTatValue) {
        this.maxTatValue = maxTatValue;
    }

    public void setMerchantId(Integer merchantId) {
        this.merchantId = merchantId;
    }

    public void setMrp(Integer mrp) {
        this.mrp = mrp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParameterCount(Integer parameterCount) {
        this.parameterCount = parameterCount;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setReportingTime(String reportingTime) {
        this.reportingTime = reportingTime;
    }

    public void setReportingTimeMax(String reportingTimeMax) {
        this.reportingTimeMax = reportingTimeMax;
    }

    public void setReportingTimeMin(String reportingTimeMin) {
        this.reportingTimeMin = reportingTimeMin;
    }

    public void setSearchData(ArrayList<SearchDataExact> searchData) {
        this.searchData = searchData;
    }
}
