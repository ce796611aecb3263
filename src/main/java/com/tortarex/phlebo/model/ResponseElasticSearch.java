/*
 * Models a search reply in which exact and suggestion lists sit at the top level, next to count,
 * message, response_code, status and a nested response object. Those top-level lists hold
 * ElasticSearchResponse's nested Exact and Suggestion types, not the static Exact and Suggestion
 * declared here, whose search_data entries are SearchDataExact and SearchDataSuggestion. Gson
 * fills each field by its @SerializedName key, wrapper fields stay null when their key is missing,
 * and each accessor reads or writes one field with no required call order.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ResponseElasticSearch {

    @SerializedName("count")
    private Integer count;
    /**
     * Elements are ElasticSearchResponse.Exact, so they are not instances of the Exact class
     * nested below.
     */
    @SerializedName("exact")
    private ArrayList<ElasticSearchResponse.Exact> exact;
    @SerializedName("message")
    private String message;
    /**
     * The nested response object is typed with ElasticSearchResponse, separate from the top-level
     * exact and suggestion lists.
     */
    @SerializedName("response")
    private ElasticSearchResponse response;
    /**
     * Boxed, so it is null when the reply carries no response_code key.
     */
    @SerializedName("response_code")
    private Integer responseCode;
    @SerializedName("status")
    private Boolean status;
    /**
     * Elements are ElasticSearchResponse.Suggestion, distinct from the Suggestion nested below.
     */
    @SerializedName("suggestion")
    private ArrayList<ElasticSearchResponse.Suggestion> suggestion;


    /**
     * Returns the stored ArrayList itself, so caller edits change this object; it is null if exact
     * was absent.
     */
    public ArrayList<ElasticSearchResponse.Exact> getExact() {
        return exact;
    }


    public ArrayList<ElasticSearchResponse.Suggestion> getSuggestion() {
        return suggestion;
    }


    /**
     * Keeps the caller's list reference, not a copy.
     */
    public void setExact(ArrayList<ElasticSearchResponse.Exact> exact) {
        this.exact = exact;
    }


    public void setSuggestion(ArrayList<ElasticSearchResponse.Suggestion> suggestion) {
        this.suggestion = suggestion;
    }

    /**
     * Static, so it can be built with no enclosing instance; it is a different type from
     * ElasticSearchResponse.Suggestion used by the list above.
     */
    public static class Suggestion {

        /**
         * Cutoffs are boxed Integer, so a missing key gives null instead of 0.
         */
        @SerializedName("cutoff_1")
        private Integer cutoff1;
        @SerializedName("cutoff_2")
        private Integer cutoff2;
        @SerializedName("cutoff_3")
        private Integer cutoff3;
        @SerializedName("distance")
        private Integer distance;
        @SerializedName("fasting_time")
        private String fastingTime;
        @SerializedName("gross_margin")
        private Integer grossMargin;
        @SerializedName("id")
        private String id;
        /**
         * Typed as ArrayList rather than List, so setters accept only ArrayList instances.
         */
        @SerializedName("inclusions")
        private ArrayList<String> inclusions;
        @SerializedName("lab_address")
        private String labAddress;
        @SerializedName("lab_name")
        private String labName;
        @SerializedName("merchant_id")
        private Integer merchantId;
        @SerializedName("mrp")
        private Integer mrp;
        @SerializedName("name")
        private String name;
        @SerializedName("parameter_count")
        private Integer parameterCount;
        @SerializedName("price")
        private Integer price;
        @SerializedName("product_type")
        private String productType;
        @SerializedName("reporting_time")
        private String reportingTime;
        /**
         * Entries use SearchDataSuggestion; Exact below uses SearchDataExact for the same key.
         */
        @SerializedName("search_data")
        private ArrayList<SearchDataSuggestion> searchData;


        /**
         * Returns null when cutoff_1 was absent; unboxing that null into an int throws
         * NullPointerException.
         */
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
         * Returns the internal list reference, so changes made through it are shared with this
         * item.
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
         * Returns the stored list, or null if search_data was missing.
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


        /**
         * Stores the given list directly, with no copy and no null check.
         */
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


        /**
         * The caller and this object share the list afterwards.
         */
        public void setSearchData(ArrayList<SearchDataSuggestion> searchData) {
            this.searchData = searchData;
        }

    }

    /**
     * Same keys and field types as Suggestion above, except that search_data holds SearchDataExact
     * entries.
     */
    public static class Exact {

        @SerializedName("cutoff_1")
        private Integer cutoff1;
        @SerializedName("cutoff_2")
        private Integer cutoff2;
        @SerializedName("cutoff_3")
        private Integer cutoff3;
        @SerializedName("distance")
        private Integer distance;
        @SerializedName("fasting_time")
        private String fastingTime;
        @SerializedName("gross_margin")
        private Integer grossMargin;
        @SerializedName("id")
        private String id;
        @SerializedName("inclusions")
        private ArrayList<String> inclusions;
        @SerializedName("lab_address")
        private String labAddress;
        @SerializedName("lab_name")
        private String labName;
        @SerializedName("merchant_id")
        private Integer merchantId;
        @SerializedName("mrp")
        private Integer mrp;
        @SerializedName("name")
        private String name;
        @SerializedName("parameter_count")
        private Integer parameterCount;
        @SerializedName("price")
        private Integer price;
        @SerializedName("product_type")
        private String productType;
        @SerializedName("reporting_time")
        private String reportingTime;
        /**
         * The only field whose type differs from Suggestion's.
         */
        @SerializedName("search_data")
        private ArrayList<SearchDataExact> searchData;


        /**
         * May return null when the key was absent, as with every boxed getter here.
         */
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
         * Returns the stored list reference, or null when search_data was missing.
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


        /**
         * Keeps the given reference; later edits to it show up here.
         */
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


        /**
         * Stores the list as is; it is not copied.
         */
        public void setSearchData(ArrayList<SearchDataExact> searchData) {
            this.searchData = searchData;
        }

    }


}
