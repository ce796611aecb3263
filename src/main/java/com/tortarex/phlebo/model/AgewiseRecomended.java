/*
 * Describes one recommended item as Gson reads it. The item has an id, name, type, description,
 * fasting need and fasting time, reporting time, a recommendation message, a link_rewrite value
 * and a product_mrp value, each stored as a string. Every field maps to a snake_case key through
 * its annotation. The getters and setters only read and assign, with no defaults beyond null.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class AgewiseRecomended {

    /**
     * fasting is text, not a boolean. A JSON true, or a number, arrives here as its text form and
     * is kept as received.
     */
    @SerializedName("fasting")
    private String fasting;
    @SerializedName("recommendation_message")
    private String recommendationMessage;
    @SerializedName("fasting_time")
    private String fastingTime;
    @SerializedName("reporting_time")
    private String reportingTime;
    @SerializedName("description")
    private String description;
    @SerializedName("type")
    private String type;
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("link_rewrite")
    private String linkRewrite;
    /**
     * Also a string: a numeric JSON value such as 499 is stored as the text 499. Parsing it is
     * left to the caller.
     */
    @SerializedName("product_mrp")
    private String productMrp;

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
