/*
 * Maps the JSON body of a search result into objects through Gson, which fills the private fields
 * by reflection using the @SerializedName keys. Results arrive in two lists, exact and suggestion,
 * whose item classes Exact and Suggestion read the same keys and differ only in the element type
 * of search_data. The response field has this class's own type, so a body that wraps its payload
 * in a nested response object is parsed with the same mapping one level down. Callers reach the
 * results through getExact and getSuggestion.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ElasticSearchResponse {

    /**
     * Boxed, so a missing count key leaves null, and unboxing that into an int throws a
     * NullPointerException.
     */
    @SerializedName("count")
    private Integer count;

    /**
     * Stays null, not empty, when the body has no exact key, so callers check for null before
     * iterating.
     */
    @SerializedName("exact")
    private ArrayList<Exact> exact;

    @SerializedName("message")
    private String message;

    /**
     * Same type as the enclosing class, so Gson parses a nested response object with these same
     * keys, to whatever depth the JSON nests.
     */
    @SerializedName("response")
    private ElasticSearchResponse response;

    /**
     * Gson's Integer adapter also accepts a quoted number, so 200 with or without quotes yields
     * 200, while a fractional value such as 200.5 makes parsing fail with a JsonSyntaxException.
     */
    @SerializedName("response_code")
    private Integer responseCode;

    /**
     * Boolean, so a missing status reads as null, and using it directly in an if condition throws
     * on unboxing.
     */
    @SerializedName("status")
    private Boolean status;

    @SerializedName("suggestion")
    private ArrayList<Suggestion> suggestion;

    // getters and setters for the main fields
    public ArrayList<Exact> getExact() {
        // Returns the stored list itself rather than a copy, so items added or removed through it
        // change this object.
        return exact;
    }

    public ArrayList<Suggestion> getSuggestion() {
        return suggestion;
    }

    /**
     * Keeps the given list reference, so later changes the caller makes to that list show up here.
     */
    public void setExact(ArrayList<Exact> exact) {
        this.exact = exact;
    }

    public void setSuggestion(ArrayList<Suggestion> suggestion) {
        this.suggestion = suggestion;
    }

    // ---------- Wrapper classes ----------
    // Class corresponding to `exact` array items
    public static class Exact {
        /**
         * The cutoffs and distance are boxed Integers; each is null when its key is missing, so
         * compare them only after a null check.
         */
        @SerializedName("cutoff_1")
        private Integer cutoff1;
        @SerializedName("cutoff_2")
        private Integer cutoff2;
        @SerializedName("cutoff_3")
        private Integer cutoff3;
        @SerializedName("distance")
        private Integer distance;
        /**
         * Kept as text; Gson's String adapter also turns a bare JSON number into its text, so 12
         * arrives as the string 12.
         */
        @SerializedName("fasting_time")
        private String fastingTime;
        @SerializedName("gross_margin")
        private Integer grossMargin;
        /**
         * A String, unlike merchant_id, so a numeric id such as 105 arrives as the text 105 and is
         * compared with equals rather than ==.
         */
        @SerializedName("id")
        private String id;
        /**
         * A null element inside the JSON array becomes a null entry in this list, not a skipped
         * one.
         */
        @SerializedName("inclusions")
        private ArrayList<String> inclusions;
        @SerializedName("lab_address")
        private String labAddress;
        @SerializedName("lab_name")
        private String labName;
        @SerializedName("merchant_id")
        private Integer merchantId;
        /**
         * mrp and price hold whole numbers; a fractional JSON value such as 499.5 makes Gson throw
         * a JsonSyntaxException, and the whole response fails to parse.
         */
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
         * Items are SearchDataExact, while Suggestion uses SearchDataSuggestion, so the two item
         * classes are not interchangeable even though all their other fields match.
         */
        @SerializedName("search_data")
        private ArrayList<SearchDataExact> searchData;

        // ---------- Getters and setters ----------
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

    // Class corresponding to `suggestion` array items
    public static class Suggestion {
        /**
         * Reads the same keys as Exact with the same field types; the two classes share no code,
         * so renaming a key or changing a type in one needs the same change in the other.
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
        /**
         * The whole-number rule from Exact applies here too: a fractional price or mrp stops the
         * whole response from parsing.
         */
        @SerializedName("price")
        private Integer price;
        @SerializedName("product_type")
        private String productType;
        @SerializedName("reporting_time")
        private String reportingTime;
        /**
         * The only field whose type differs from Exact; its elements are SearchDataSuggestion.
         */
        @SerializedName("search_data")
        private ArrayList<SearchDataSuggestion> searchData;

        // ---------- Getters and setters ----------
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

        public ArrayList<SearchDataSuggestion> getSearchData() {
            // Returns the live list, so edits made through it change this suggestion.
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

        /**
         * Replaces the reference; the list held before is no longer reachable through this object.
         */
        public void setSearchData(ArrayList<SearchDataSuggestion> searchData) {
            this.searchData = searchData;
        }
    }

}
