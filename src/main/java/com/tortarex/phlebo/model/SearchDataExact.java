/*
 * Holds one exact search result, a lab offering with price, margins, distance, cutoffs and timing,
 * which Gson fills from the JSON keys named by each @SerializedName. All numeric values are
 * primitive ints, so a key missing from the JSON leaves its field at 0, and callers cannot tell an
 * absent value from a real zero. The class implements Serializable, so a whole instance can pass
 * through Java serialization; every field is a String or an int, and both serialize without extra
 * work.
 */
package com.tortarex.phlebo.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class SearchDataExact implements Serializable {
    /**
     * id is kept as a String while merchantId and priceId are ints, so comparing them with ids
     * from other models needs matching types on both sides.
     */
    @SerializedName(value = "id")
    private String id;
    @SerializedName(value = "merchant_id")
    private int merchantId;
    @SerializedName(value = "lab_name")
    private String labName;
    @SerializedName(value = "lab_address")
    private String labAddress;
    /**
     * price, mrp and grossMargin are whole numbers, with no currency or scale held here. Gson
     * rejects a JSON value with a fraction, such as 99.5, for an int field, so the whole parse
     * fails.
     */
    @SerializedName(value = "price")
    private int price;
    @SerializedName(value = "mrp")
    private int mrp;
    @SerializedName(value = "gross_margin")
    private int grossMargin;
    @SerializedName(value = "other_info")
    private String otherInfo;
    @SerializedName(value = "extra_info_json")
    private String extraInfoJson;
    @SerializedName(value = "product_type")
    private String productType;
    @SerializedName(value = "name")
    private String name;
    @SerializedName(value = "version")
    private String version;
    @SerializedName(value = "description")
    private String description;
    @SerializedName(value = "reporting_time")
    private String reportingTime;
    @SerializedName(value = "fasting_time")
    private String fastingTime;
    @SerializedName(value = "gender")
    private String gender;
    /**
     * distance and the three cutoffs are ints too, so a result that lacks any of them reads 0 for
     * each, the same as a true zero.
     */
    @SerializedName(value = "distance")
    private int distance;
    @SerializedName(value = "cutoff_1")
    private int cutoff1;
    @SerializedName(value = "cutoff_2")
    private int cutoff2;
    @SerializedName(value = "cutoff_3")
    private int cutoff3;
    @SerializedName(value = "price_id")
    private int priceId;
    /**
     * tatValue keeps the tat_value key as an int, while reportingTime keeps reporting_time as
     * text; this class does not relate the two.
     */
    @SerializedName(value = "tat_value")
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

    /**
     * mrp and price are separate fields; nothing here checks that price is at most mrp, or derives
     * grossMargin from them.
     */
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
