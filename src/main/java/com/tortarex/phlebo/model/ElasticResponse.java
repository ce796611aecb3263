/*
 * Gson target for a search reply that splits its results into exact matches and suggestions. Both
 * lists hold items with the same eighteen fields and JSON keys, and the two item types differ only
 * in the element type of their search_data list. The top level also holds count, response_code,
 * status, message and a nested ElasticSearchResponse, but only exact and suggestion have
 * accessors. Numbers are boxed Integers, so keys missing from the reply become null rather than 0.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * count, responseCode, status, message and response are filled by Gson but have no accessor in
 * this class; the annotation silences the IDE inspections that would flag them.
 */
@SuppressWarnings({ "FieldCanBeLocal", "unused" })
public class ElasticResponse {

    @SerializedName("count") private Integer count;
    @SerializedName("response_code") private Integer responseCode;
    @SerializedName("status") private Boolean status;
    @SerializedName("message") private String message;
    // Null rather than empty when the reply has no "exact" key; the getter returns this same list,
    // so changes to it affect the response object.
    @SerializedName("exact") private ArrayList<Exact> exact;
    @SerializedName("suggestion") private ArrayList<Suggestion> suggestion;
    @SerializedName("response") private ElasticSearchResponse response;


    public ArrayList<Exact> getExact() {
        return exact;
    }

    public ArrayList<Suggestion> getSuggestion() {
        return suggestion;
    }

    public void setExact(ArrayList<Exact> exact) {
        this.exact = exact;
    }

    public void setSuggestion(ArrayList<Suggestion> suggestion) {
        this.suggestion = suggestion;
    }

    // Static so Gson can build it without an enclosing ElasticResponse; a non-static inner class
    // needs an outer instance, which Gson cannot supply while deserializing.
    public static class Exact {

        @SerializedName("parameter_count") private Integer parameterCount;
        @SerializedName("fasting_time") private String fastingTime;
        @SerializedName("reporting_time") private String reportingTime;
        /**
         * Plain strings kept in the order the reply lists them; null, not empty, when the key is
         * absent.
         */
        @SerializedName("inclusions") private ArrayList<String> inclusions;
        @SerializedName("name") private String name;
        @SerializedName("id") private String id;
        @SerializedName("product_type") private String productType;
        /**
         * Each cutoff is a nullable Integer; unboxing a missing one into int throws
         * NullPointerException, and comparing two of them needs equals, since == compares Integer
         * references outside the small cached range.
         */
        @SerializedName("cutoff_1") private Integer cutoff1;
        @SerializedName("cutoff_2") private Integer cutoff2;
        @SerializedName("cutoff_3") private Integer cutoff3;
        /**
         * mrp and price are whole numbers; a fractional value such as 12.5 in the JSON makes Gson
         * fail the whole parse rather than round it.
         */
        @SerializedName("mrp") private Integer mrp;
        @SerializedName("price") private Integer price;
        @SerializedName("lab_name") private String labName;
        @SerializedName("distance") private Integer distance;
        @SerializedName("gross_margin") private Integer grossMargin;
        /**
         * The element type SearchDataExact is the one point where Exact differs from Suggestion;
         * changing it changes how Gson parses each search_data entry.
         */
        @SerializedName("search_data") private ArrayList<SearchDataExact> searchData;
        @SerializedName("merchant_id") private Integer merchantId;
        @SerializedName("lab_address") private String labAddress;


        public Integer getCutoff1() {
            return cutoff1;
        }

        public Integer getCutoff2() {
            return cutoff2;
        }

        public Integer getCutoff3() {
            return cutoff3;
        }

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

        /**
         * Returns the stored list itself, not a copy, so callers that modify it change this item.
         */
        public ArrayList<String> getInclusions() {
            return inclusions;
        }

        public String getLabAddress() {
            return labAddress;
        }

        public String getLabName() {
            return labName;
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

        /**
         * Returns the deserialized list of SearchDataExact, or null when the item had no
         * "search_data" key.
         */
        public ArrayList<SearchDataExact> getSearchData() {
            return searchData;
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

        public void setSearchData(ArrayList<SearchDataExact> searchData) {
            this.searchData = searchData;
        }
    }

    // Kept in step with Exact by hand: the two share no supertype, so code that handles both must
    // treat them separately, and a key changed in one is not changed in the other. It is static
    // for the same reason as Exact.
    public static class Suggestion {

        @SerializedName("parameter_count") private Integer parameterCount;
        @SerializedName("fasting_time") private String fastingTime;
        @SerializedName("reporting_time") private String reportingTime;
        @SerializedName("inclusions") private ArrayList<String> inclusions;
        @SerializedName("name") private String name;
        @SerializedName("id") private String id;
        @SerializedName("product_type") private String productType;
        /**
         * Same nullable Integer cutoffs as in Exact; a missing cutoff is null, not 0.
         */
        @SerializedName("cutoff_1") private Integer cutoff1;
        @SerializedName("cutoff_2") private Integer cutoff2;
        @SerializedName("cutoff_3") private Integer cutoff3;
        @SerializedName("mrp") private Integer mrp;
        @SerializedName("price") private Integer price;
        @SerializedName("lab_name") private String labName;
        @SerializedName("distance") private Integer distance;
        @SerializedName("gross_margin") private Integer grossMargin;
        /**
         * Its entries are parsed as SearchDataSuggestion, unlike the SearchDataExact entries used
         * by Exact.
         */
        @SerializedName("search_data") private ArrayList<SearchDataSuggestion> searchData;
        @SerializedName("merchant_id") private Integer merchantId;
        @SerializedName("lab_address") private String labAddress;


        public Integer getCutoff1() {
            return cutoff1;
        }

        public Integer getCutoff2() {
            return cutoff2;
        }

        public Integer getCutoff3() {
            return cutoff3;
        }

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

        /**
         * Returns the stored list itself, so changes made through it affect this suggestion.
         */
        public ArrayList<String> getInclusions() {
            return inclusions;
        }

        public String getLabAddress() {
            return labAddress;
        }

        public String getLabName() {
            return labName;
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

        /**
         * Returns the deserialized SearchDataSuggestion list, or null when the suggestion had no
         * "search_data" key.
         */
        public ArrayList<SearchDataSuggestion> getSearchData() {
            return searchData;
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

        public void setSearchData(ArrayList<SearchDataSuggestion> searchData) {
            this.searchData = searchData;
        }
    }
}
