/*
 * Holds one search suggestion that Gson decodes, with each field's JSON key given by
 * @SerializedName, including list fields for inclusions, inclusion ids, consits_of and other
 * names. Unlike SearchDataExact, numbers use Integer, so a key missing from the JSON leaves null
 * rather than 0. Every accessor just reads or writes one field, and the list getters hand back the
 * stored list itself.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * This class does not implement Serializable, unlike SearchDataExact, so Java serialization of an
 * instance throws NotSerializableException.
 */
public class SearchDataSuggestion {
    @SerializedName(value = "id")
    private String id;
    @SerializedName(value = "product_type")
    private String productType;
    @SerializedName(value = "name")
    private String name;
    @SerializedName(value = "description")
    private String description;
    @SerializedName(value = "gender")
    private String gender;
    /**
     * inclusionIds and inclusions are separate keys, and nothing here keeps them the same length
     * or in the same order as each other.
     */
    @SerializedName(value = "inclusion_ids")
    private ArrayList<String> inclusionIds;

    /**
     * The JSON key is spelled consits_of and the accessors keep that spelling; renaming the
     * annotation value breaks the mapping.
     */
    @SerializedName(value = "consits_of")
    private ArrayList<String> consitsOf;
    @SerializedName(value = "link_rewrite")
    private String linkRewrite;
    /**
     * merchantId and the other Integer fields are null when their key is absent. Unboxing one, as
     * in int p = getPrice(), then throws NullPointerException, so check for null first.
     */
    @SerializedName(value = "merchant_id")
    private Integer merchantId;
    @SerializedName(value = "lab_name")
    private String labName;
    @SerializedName(value = "lab_address")
    private String labAddress;
    /**
     * price, mrp and grossMargin hold whole numbers as in SearchDataExact; a JSON value with a
     * fraction fails the parse for an Integer field.
     */
    @SerializedName(value = "price")
    private Integer price;
    @SerializedName(value = "mrp")
    private Integer mrp;
    @SerializedName(value = "gross_margin")
    private Integer grossMargin;
    /**
     * alsoKnownAs stays null, not empty, when also_known_as is absent, so iterating it without a
     * null check throws.
     */
    @SerializedName(value = "also_known_as")
    private ArrayList<String> alsoKnownAs;
    @SerializedName(value = "other_info")
    private String otherInfo;
    @SerializedName(value = "extra_info_json")
    private String extraInfoJson;

    @SerializedName(value = "reporting_time")
    private String reportingTime;
    @SerializedName(value = "fasting_time")
    private String fastingTime;
    @SerializedName(value = "distance")
    private Integer distance;
    @SerializedName(value = "cutoff_1")
    private Integer cutoff1;
    @SerializedName(value = "cutoff_2")
    private Integer cutoff2;
    @SerializedName(value = "cutoff_3")
    private Integer cutoff3;
    /**
     * Only this model has a parameter_count key, not SearchDataExact; a missing key gives null
     * here.
     */
    @SerializedName(value = "parameter_count")
    private Integer parameterCount;
    @SerializedName(value = "source")
    private String source;
    @SerializedName(value = "inclusions")
    private ArrayList<String> inclusions;
    @SerializedName(value = "version")
    private String version;

    public ArrayList<String> getAlsoKnownAs() {
        return alsoKnownAs;
    }

    public ArrayList<String> getConsitsOf() {
        return consitsOf;
    }

    public Integer getCutoff1() {
        return cutoff1;
    }

    public Integer getCutoff2() {
        return cutoff2;
    }

    public Integer getCutoff3() {
        return cutoff3;
    }

    public String getDescription() {
        return description;
    }

    public Integer getDistance() {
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

    public Integer getGrossMargin() {
        return grossMargin;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the stored list itself, so adding or removing items through the result changes this
     * object; getConsitsOf, getAlsoKnownAs and getInclusions behave the same way.
     */
    public ArrayList<String> getInclusionIds() {
        return inclusionIds;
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

    public String getLinkRewrite() {
        return linkRewrite;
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

    public String getOtherInfo() {
        return otherInfo;
    }

    /**
     * Returns null when parameter_count was absent. For example, a suggestion decoded from
     * {"id":"7"} gives null here, and from getPrice too.
     */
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

    public String getSource() {
        return source;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Stores the given reference without copying, so the caller and this object share one list
     * afterwards.
     */
    public void setAlsoKnownAs(ArrayList<String> alsoKnownAs) {
        this.alsoKnownAs = alsoKnownAs;
    }

    public void setConsitsOf(ArrayList<String> consitsOf) {
        this.consitsOf = consitsOf;
    }

    public void setCutoff1(Integer cutoff1) {
        this.cutoff1 = cutoff1;
    }

    public void setCutoff2(Integer cutoff2) {
        this.cutoff2 = cutoff2;
    }

    public void setCutoff3(Integer cutoff3) {
        this.cutoff3 = cutoff3;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDistance(Integer distance) {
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

    public void setGrossMargin(Integer grossMargin) {
        this.grossMargin = grossMargin;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInclusionIds(ArrayList<String> inclusionIds) {
        this.inclusionIds = inclusionIds;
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

    public void setLinkRewrite(String linkRewrite) {
        this.linkRewrite = linkRewrite;
    }

    /**
     * Accepts null, which clears the value; SearchDataExact.setMerchantId, by contrast, takes an
     * int and cannot hold null.
     */
    public void setMerchantId(Integer merchantId) {
        this.merchantId = merchantId;
    }

    public void setMrp(Integer mrp) {
        this.mrp = mrp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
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

    public void setSource(String source) {
        this.source = source;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
