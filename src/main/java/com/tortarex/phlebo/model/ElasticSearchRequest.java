/*
 * Collects search filters and sorting options that Gson turns into a JSON body, taking each key
 * from the field's @SerializedName rather than from its Java name. Callers fill it through the
 * setters, and nothing here checks the values, so whatever is set is what gets sent.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ElasticSearchRequest {
    /**
     * Boxed Integers like this one stay null when unset, and under Gson's default settings they
     * are then left out of the JSON rather than sent as 0.
     */
    @SerializedName("channel_type")
    private Integer channelType;
    @SerializedName("channel_user")
    private Integer channelUser;
    @SerializedName("city")
    private Integer city;
    /**
     * Primitive, so the key is always written; an instance whose setter was never called sends 0.
     */
    @SerializedName("is_b2b")
    private int isB2b;
    /**
     * Latitude and longitude are primitive doubles, so a request built without setting them still
     * sends 0.0 for each.
     */
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;
    /**
     * The key begins with a capital M, and JSON keys are case-sensitive, so it is a different key
     * from the lowercase merchant_id read from search results.
     */
    @SerializedName("Merchant_id")
    private Integer merchantId;
    @SerializedName("order_by")
    private String orderBy;
    @SerializedName("order_feild")
    private String orderFeild;
    @SerializedName("product_type")
    private String productType;
    @SerializedName("search_value")
    private ArrayList<String> searchValue;
    @SerializedName("source")
    private String source;

    public Integer getChannelType() {
        return channelType;
    }

    public Integer getChannelUser() {
        return channelUser;
    }

    public Integer getCity() {
        return city;
    }

    public int getIsB2b() {
        return isB2b;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Integer getMerchantId() {
        return merchantId;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public String getOrderFeild() {
        return orderFeild;
    }

    public String getProductType() {
        return productType;
    }

    public ArrayList<String> getSearchValue() {
        return searchValue;
    }

    public String getSource() {
        return source;
    }

    public void setChannelType(Integer channelType) {
        this.channelType = channelType;
    }

    public void setChannelUser(Integer channelUser) {
        this.channelUser = channelUser;
    }

    public void setCity(Integer city) {
        this.city = city;
    }

    public void setIsB2b(int isB2b) {
        this.isB2b = isB2b;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMerchantId(Integer merchantId) {
        this.merchantId = merchantId;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public void setOrderFeild(String orderFeild) {
        this.orderFeild = orderFeild;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setSearchValue(ArrayList<String> searchValue) {
        this.searchValue = searchValue;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
