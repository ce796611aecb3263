package com.tortarex.phlebo.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * A test or package offered by the test search (api/search/product_suggestion). Serializable, as
 * the token views keep their objects.
 */
public class Test implements Serializable {

    @SerializedName("product_id")
    private String productId;

    @SerializedName("product_name")
    private String productName;

    @SerializedName("healthian_price")
    private String healthian_price;

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getHealthian_price() {
        return healthian_price;
    }

    @Override
    public String toString() {
        return productName;
    }
}
