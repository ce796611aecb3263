/*
 * Gson model for one recommended item: a recommendation message plus the item's id, name, type,
 * description, price, fasting details, link_rewrite value and reporting time, each kept as a
 * String.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class DerangeWiseRecomended {

    /**
     * Read from recommendation_message and null when absent, as is every field in this class.
     */
    @SerializedName("recommendation_message")
    private String recommendationMessage;

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("type")
    private String type;

    @SerializedName("description")
    private String description;

    /**
     * The price arrives as text under product_mrp, so any sum or comparison needs parsing first,
     * and the caller must handle a blank or non-numeric value.
     */
    @SerializedName("product_mrp")
    private String productMrp;

    /**
     * fasting and fasting_time are separate keys; this model keeps them independent and does not
     * check that one agrees with the other.
     */
    @SerializedName("fasting")
    private String fasting;

    @SerializedName("fasting_time")
    private String fastingTime;

    @SerializedName("link_rewrite")
    private String linkRewrite;

    /**
     * Stored as the given text; no time parsing happens here.
     */
    @SerializedName("reporting_time")
    private String reportingTime;

    public String getDescription() {
        return description;
    }

    public String getFasting() {
        return fasting;
    }

    public String getFastingTime() {
        return fastingTime;
    }

    public String getId() {
        return id;
    }

    public String getLinkRewrite() {
        return linkRewrite;
    }

    public String getName() {
        return name;
    }

    public String getProductMrp() {
        return productMrp;
    }

    public String getRecommendationMessage() {
        return recommendationMessage;
    }

    public String getReportingTime() {
        return reportingTime;
    }

    public String getType() {
        return type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFasting(String fasting) {
        this.fasting = fasting;
    }

    public void setFastingTime(String fastingTime) {
        this.fastingTime = fastingTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLinkRewrite(String linkRewrite) {
        this.linkRewrite = linkRewrite;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductMrp(String productMrp) {
        this.productMrp = productMrp;
    }

    public void setRecommendationMessage(String recommendationMessage) {
        this.recommendationMessage = recommendationMessage;
    }

    public void setReportingTime(String reportingTime) {
        this.reportingTime = reportingTime;
    }

    public void setType(String type) {
        this.type = type;
    }
}
