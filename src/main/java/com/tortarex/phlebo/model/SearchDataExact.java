package com.tortarex.phlebo.model;

import java.io.Serializable;

import unnamed.JsonFieldName;

/**
 * Serializable with no serialVersionUID declared, so Java computes one from the class shape.
 * Adding, removing or retyping a field changes that id, and instances serialized before the change
 * will then fail to deserialize.
 */
public class SearchDataExact implements Serializable {
    @JsonFieldName(value = "id")
    private String id;
    /**
     * Primitive int fields cannot hold null. An unset value reads as 0, and 0 cannot be told apart
     * from a real zero.
     */
    @JsonFieldName(value = "merchant_id")
    private int merchantId;
    @JsonFieldName(value = "lab_name")
    private String labName;
    @JsonFieldName(value = "lab_address")
    private String labAddress;
    /**
     * price and mrp are whole ints, so fractional amounts cannot be represented here.
     */
    @JsonFieldName(value = "price")
    private int price;
    @JsonFieldName(value = "mrp")
    private int mrp;
    @JsonFieldName(value = "gross_margin")
    private int grossMargin;
    /**
     * otherInfo has no getter or setter in this class. Only the annotation ties it to
     * "other_info".
     */
    @JsonFieldName(value = "other_info")
    private String otherInfo;
    @JsonFieldName(value = "extra_info_json")
    private String extraInfoJson;
    @JsonFieldName(value = "product_type")
    private String productType;
    @JsonFieldName(value = "name")
    private String name;
    @JsonFieldName(value = "version")
    private String version;
    @JsonFieldName(value = "description")
    private String description;
    @JsonFieldName(value = "reporting_time")
    private String reportingTime;
    @JsonFieldName(value = "fasting_time")
    private String fastingTime;
    @JsonFieldName(value = "gender")
    private String gender;
    @JsonFieldName(value = "distance")
    private int distance;
    /**
     * Three separate keys, cutoff_1 to cutoff_3. Each defaults to 0 like the other int fields.
     */
    @JsonFieldName(value = "cutoff_1")
    private int cutoff1;
    @JsonFieldName(value = "cutoff_2")
    private int cutoff2;
    @JsonFieldName(value = "cutoff_3")
    private int cutoff3;
    @JsonFieldName(value = "price_id")
    private int priceId;
    @JsonFieldName(value = "tat_value")
    private int tatValue;
    
    public int getCutoff1() {
        return cutoff1;
    }

    public int getCutoff2() {
        return cutoff2;
    }

    public int getCutoff3() {
        return cutoff3;
    }

    public String getDescription() {
        return description;
    }

    public int getDistance() {
        return distance;
    }

    public String getExtraInfoJson() {
        return extraInfoJson;
    }

    public String getFastingTime() {
        return fastingTime;
    }

    public String getGender() {
        return gender;
    }

    public int getGrossMargin() {
        return grossMargin;
    }

    public String getId() {
        return id;
    }

    public String getLabAddress() {
        return labAddress;
    }

    public String getLabName() {
        return labName;
    }

    public int getMerchantId() {
        return merchantId;
    }

    public int getMrp() {
        return mrp;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public int getPriceId() {
        return priceId;
    }

    public String getProductType() {
        return productType;
    }

    public String getReportingTime() {
        return reportingTime;
    }

    public int getTatValue() {
        return tatValue;
    }

    public String getVersion() {
        return version;
    }

    public void setCutoff1(int cutoff1) {
        this.cutoff1 = cutoff1;
    }

    public void setCutoff2(int cutoff2) {
        this.cutoff2 = cutoff2;
    }

    public void setCutoff3(int cutoff3) {
        this.cutoff3 = cutoff3;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setExtraInfoJson(String extraInfoJson) {
        this.extraInfoJson = extraInfoJson;
    }

    public void setFastingTime(String fastingTime) {
        this.fastingTime = fastingTime;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGrossMargin(int grossMargin) {
        this.grossMargin = grossMargin;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLabAddress(String labAddress) {
        this.labAddress = labAddress;
    }

    public void setLabName(String labName) {
        this.labName = labName;
    }

    public void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
    }

    public void setMrp(int mrp) {
        this.mrp = mrp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setPriceId(int priceId) {
        this.priceId = priceId;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setReportingTime(String reportingTime) {
        this.reportingTime = reportingTime;
    }

    public void setTatValue(int tatValue) {
        this.tatValue = tatValue;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
