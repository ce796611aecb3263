package com.tortarex.phlebo.model;

import unnamed.JsonFieldName;

/**
 * One recommended product or test. Every field, including price and fasting time, is kept as a
 * string.
 */
public class DerangeWiseRecomended {

    @JsonFieldName("recommendation_message")
    private String recommendationMessage;

    @JsonFieldName("id")
    private String id;

    @JsonFieldName("name")
    private String name;

    @JsonFieldName("type")
    private String type;

    @JsonFieldName("description")
    private String description;

    /**
     * A string, so it must be parsed before any arithmetic or price comparison.
     */
    @JsonFieldName("product_mrp")
    private String productMrp;

    /**
     * Text from the response, not a boolean. Compare it against the exact strings the response
     * uses.
     */
    @JsonFieldName("fasting")
    private String fasting;

    @JsonFieldName("fasting_time")
    private String fastingTime;

    @JsonFieldName("link_rewrite")
    private String linkRewrite;

    @JsonFieldName("reporting_time")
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
