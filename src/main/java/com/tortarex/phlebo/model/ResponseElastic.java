/*
 * Models the JSON reply of a search call as plain Gson-mapped objects: an envelope with count,
 * message and status, whose response member carries two lists, exact and suggestion. Each Exact
 * item holds its own search_data list of SearchDatum entries, and each Suggestion item holds a
 * list of SuggestionSearchDatum entries. The two item kinds declare the same JSON keys, and so do
 * the two datum kinds; they differ only in type and in whether they are static. Gson matches
 * fields by the @SerializedName strings, so Java field names can change but those strings must
 * match the JSON keys exactly. Every accessor reads or writes one field, and no call order is
 * required.
 */
package com.tortarex.phlebo.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope fields are wrapper types, so any key missing from the JSON leaves the matching field
 * null rather than 0 or false.
 */
public class ResponseElastic {

    /**
     * The server reports count separately from the lists; nothing here checks it against the sizes
     * of exact or suggestion.
     */
    @SerializedName("count")
    private Integer count;
    @SerializedName("message")
    private String message;
    /**
     * Holds the exact and suggestion lists; stays null when the reply has no response key, so
     * callers must check it before calling getExact() or getSuggestion().
     */
    @SerializedName("response")
    private Response response;
    @SerializedName("status")
    private Boolean status;

    /**
     * Returns the boxed value as parsed; unboxing it into an int when the key was absent throws
     * NullPointerException.
     */
    public Integer getCount() {
        return count;
    }


    public String getMessage() {
        return message;
    }


    public Response getResponse() {
        return response;
    }


    /**
     * Returns a Boolean, not a boolean, so if (reply.getStatus()) throws NullPointerException when
     * the reply carried no status key.
     */
    public Boolean getStatus() {
        return status;
    }


    /**
     * Setters assign with no checks, so null, negative or mismatched values are stored as given.
     */
    public void setCount(Integer count) {
        this.count = count;
    }


    public void setMessage(String message) {
        this.message = message;
    }


    public void setResponse(Response response) {
        this.response = response;
    }


    public void setStatus(Boolean status) {
        this.status = status;
    }


    /**
     * Static, so it can be built as new ResponseElastic.Response() with no enclosing envelope;
     * each list stays null until set or parsed, while an empty JSON array yields an empty list.
     */
    public static class Response {

        /**
         * Each element's search_data is mapped to SearchDatum.
         */
        @SerializedName("exact")
        private List<Exact> exact;
        /**
         * Each element's search_data is mapped to SuggestionSearchDatum rather than SearchDatum.
         */
        @SerializedName("suggestion")
        private List<Suggestion> suggestion;


        /**
         * Returns the stored list itself, not a copy, so edits a caller makes through it are seen
         * by every later reader of this Response.
         */
        public List<Exact> getExact() {
            return exact;
        }


        public List<Suggestion> getSuggestion() {
            return suggestion;
        }


        /**
         * Keeps the caller's list reference, so later changes to that list show up here too.
         */
        public void setExact(List<Exact> exact) {
            this.exact = exact;
        }


        public void setSuggestion(List<Suggestion> suggestion) {
            this.suggestion = suggestion;
        }

    }

    /**
     * Declared without static, so Java code can only create one through an enclosing instance, as
     * reply.new Suggestion(); Exact below is static and needs no enclosing instance.
     */
    public class Suggestion {

        /**
         * Numeric fields in this class are boxed Integer, so an absent key reads back as null, not
         * 0.
         */
        @SerializedName("distance")
        private Integer distance;
        /**
         * Time values here are kept as the raw strings sent; this class does no parsing or unit
         * conversion.
         */
        @SerializedName("fasting_time")
        private String fastingTime;
        @SerializedName("gross_margin")
        private Integer grossMargin;
        @SerializedName("id")
        private String id;
        /**
         * Free-form strings, kept in the order the JSON array lists them.
         */
        @SerializedName("inclusions")
        private List<String> inclusions;
        @SerializedName("lab_address")
        private String labAddress;
        @SerializedName("lab_name")
        private String labName;
        @SerializedName("merchant_id")
        private Integer merchantId;
        /**
         * mrp and price are independent fields; nothing here relates them, so a reply with mrp 500
         * and price 400 is stored exactly as given.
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
        /**
         * reporting_time, reporting_time_min and reporting_time_max are three separate strings; no
         * order between min and max is enforced.
         */
        @SerializedName("reporting_time")
        private String reportingTime;
        @SerializedName("reporting_time_max")
        private String reportingTimeMax;
        @SerializedName("reporting_time_min")
        private String reportingTimeMin;
        /**
         * Entries use SuggestionSearchDatum, whose numeric fields are primitive int, unlike the
         * boxed Integer fields of this class.
         */
        @SerializedName("search_data")
        private List<SuggestionSearchDatum> searchData;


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
         * Returns the internal list reference, so changes made through it alter this object.
         */
        public List<String> getInclusions() {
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


        public String getReportingTimeMax() {
            return reportingTimeMax;
        }


        public String getReportingTimeMin() {
            return reportingTimeMin;
        }


        /**
         * Returns the stored list directly; it is null if search_data was absent.
         */
        public List<SuggestionSearchDatum> getSearchData() {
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


        /**
         * Stores the reference with no copy and no null check.
         */
        public void setInclusions(List<String> inclusions) {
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


        public void setReportingTimeMax(String reportingTimeMax) {
            this.reportingTimeMax = reportingTimeMax;
        }


        public void setReportingTimeMin(String reportingTimeMin) {
            this.reportingTimeMin = reportingTimeMin;
        }


        /**
         * Keeps the given list as is; the caller and this object share it afterwards.
         */
        public void setSearchData(List<SuggestionSearchDatum> searchData) {
            this.searchData = searchData;
        }

    }
    /**
     * Same JSON keys as Suggestion, but static and with search_data mapped to SearchDatum, so an
     * Exact and a Suggestion cannot be passed where the other type is expected.
     */
    public static class Exact {

        /**
         * As in Suggestion, boxed Integer fields read back as null when their key is missing.
         */
        @SerializedName("distance")
        private Integer distance;
        @SerializedName("fasting_time")
        private String fastingTime;
        @SerializedName("gross_margin")
        private Integer grossMargin;
        @SerializedName("id")
        private String id;
        @SerializedName("inclusions")
        private List<String> inclusions;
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
        @SerializedName("reporting_time_max")
        private String reportingTimeMax;
        @SerializedName("reporting_time_min")
        private String reportingTimeMin;
        /**
         * Entries use SearchDatum, which has the same keys as SuggestionSearchDatum but is a
         * separate type.
         */
        @SerializedName("search_data")
        private List<SearchDatum> searchData;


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
         * Returns the stored list itself, so caller edits change this item.
         */
        public List<String> getInclusions() {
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


        public String getReportingTimeMax() {
            return reportingTimeMax;
        }


        public String getReportingTimeMin() {
            return reportingTimeMin;
        }


        /**
         * Returns the stored list, which is null when search_data was absent.
         */
        public List<SearchDatum> getSearchData() {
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


        /**
         * Stores the given reference unchanged.
         */
        public void setInclusions(List<String> inclusions) {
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


        public void setReportingTimeMax(String reportingTimeMax) {
            this.reportingTimeMax = reportingTimeMax;
        }


        public void setReportingTimeMin(String reportingTimeMin) {
            this.reportingTimeMin = reportingTimeMin;
        }


        /**
         * Keeps the given list; it is not copied.
         */
        public void setSearchData(List<SearchDatum> searchData) {
            this.searchData = searchData;
        }

    }
    /**
     * Not static, so instances created in code need an enclosing ResponseElastic; numeric fields
     * are primitive int, so a missing key leaves 0 and an absent value cannot be told apart from a
     * real 0.
     */
    public class SuggestionSearchDatum {

        /**
         * The three cutoffs are stored independently; no order among them is enforced.
         */
        @SerializedName("cutoff_1")
        private int cutoff1;
        @SerializedName("cutoff_2")
        private int cutoff2;
        @SerializedName("cutoff_3")
        private int cutoff3;
        @SerializedName("description")
        private String description;
        @SerializedName("distance")
        private int distance;
        /**
         * Held as a plain String; this class does not parse its content.
         */
        @SerializedName("extra_info_json")
        private String extraInfoJson;
        @SerializedName("fasting_time")
        private String fastingTime;
        @SerializedName("gender")
        private String gender;
        @SerializedName("gross_margin")
        private int grossMargin;
        @SerializedName("id")
        private String id;
        @SerializedName("lab_address")
        private String labAddress;
        @SerializedName("lab_name")
        private String labName;
        @SerializedName("merchant_id")
        private int merchantId;
        @SerializedName("mrp")
        private int mrp;
        @SerializedName("name")
        private String name;
        @SerializedName("other_info")
        private String otherInfo;
        @SerializedName("price")
        private int price;
        /**
         * Primitive int like the other numbers here; getPriceId() is the only getter in this class
         * that also returns a primitive.
         */
        @SerializedName("price_id")
        private int priceId;
        @SerializedName("product_type")
        private String productType;
        @SerializedName("reporting_time")
        private String reportingTime;
        @SerializedName("version")
        private String version;


        /**
         * Autoboxes the int field, so this never returns null; an absent cutoff_1 reads as 0.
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


        public String getOtherInfo() {
            return otherInfo;
        }


        public Integer getPrice() {
            return price;
        }


        /**
         * Returns int, not Integer, unlike the other numeric getters; the value is the same in
         * both cases.
         */
        public int getPriceId() {
            return priceId;
        }


        public String getProductType() {
            return productType;
        }


        public String getReportingTime() {
            return reportingTime;
        }


        public String getVersion() {
            return version;
        }


        /**
         * The Integer argument is auto-unboxed into the int field, so passing null throws
         * NullPointerException.
         */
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


        public void setLabAddress(String labAddress) {
            this.labAddress = labAddress;
        }


        public void setLabName(String labName) {
            this.labName = labName;
        }


        /**
         * Unboxes into an int field; a null argument throws NullPointerException.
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


        public void setPrice(Integer price) {
            this.price = price;
        }


        /**
         * Takes an int, so a null cannot be passed at all.
         */
        public void setPriceId(int priceId) {
            this.priceId = priceId;
        }


        public void setProductType(String productType) {
            this.productType = productType;
        }


        public void setReportingTime(String reportingTime) {
            this.reportingTime = reportingTime;
        }


        public void setVersion(String version) {
            this.version = version;
        }

    }
    /**
     * Same keys and field types as SuggestionSearchDatum, used for Exact items; it is also
     * non-static and needs an enclosing ResponseElastic when created in code.
     */
    public class SearchDatum {

        /**
         * Primitive int: a missing cutoff key leaves 0.
         */
        @SerializedName("cutoff_1")
        private int cutoff1;
        @SerializedName("cutoff_2")
        private int cutoff2;
        @SerializedName("cutoff_3")
        private int cutoff3;
        @SerializedName("description")
        private String description;
        @SerializedName("distance")
        private int distance;
        @SerializedName("extra_info_json")
        private String extraInfoJson;
        @SerializedName("fasting_time")
        private String fastingTime;
        @SerializedName("gender")
        private String gender;
        @SerializedName("gross_margin")
        private int grossMargin;
        @SerializedName("id")
        private String id;
        @SerializedName("lab_address")
        private String labAddress;
        @SerializedName("lab_name")
        private String labName;
        @SerializedName("merchant_id")
        private int merchantId;
        @SerializedName("mrp")
        private int mrp;
        @SerializedName("name")
        private String name;
        @SerializedName("other_info")
        private String otherInfo;
        @SerializedName("price")
        private int price;
        @SerializedName("price_id")
        private int priceId;
        @SerializedName("product_type")
        private String productType;
        @SerializedName("reporting_time")
        private String reportingTime;
        @SerializedName("version")
        private String version;


        /**
         * Boxes the int, so the result is never null.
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


        public String getOtherInfo() {
            return otherInfo;
        }


        public Integer getPrice() {
            return price;
        }


        /**
         * Returns a primitive, like setPriceId takes one.
         */
        public int getPriceId() {
            return priceId;
        }


        public String getProductType() {
            return productType;
        }


        public String getReportingTime() {
            return reportingTime;
        }


        public String getVersion() {
            return version;
        }


        /**
         * Unboxes its argument; null throws NullPointerException.
         */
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


        public void setLabAddress(String labAddress) {
            this.labAddress = labAddress;
        }


        public void setLabName(String labName) {
            this.labName = labName;
        }


        /**
         * A null merchant id throws NullPointerException on unboxing.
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


        public void setPrice(Integer price) {
            this.price = price;
        }


        /**
         * Only setter in this class that takes a primitive.
         */
        public void setPriceId(int priceId) {
            this.priceId = priceId;
        }


        public void setProductType(String productType) {
            this.productType = productType;
        }


        public void setReportingTime(String reportingTime) {
            this.reportingTime = reportingTime;
        }


        /**
         * Stored as the raw string from the JSON; no format is checked.
         */
        public void setVersion(String version) {
            this.version = version;
        }

    }

}
