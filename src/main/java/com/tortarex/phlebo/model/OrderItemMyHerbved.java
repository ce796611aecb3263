package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

/**
 * Written for this build (the original class is not in the sources): one product line of a My
 * Herbved order (DatumMyHerbved.order_items), as HerbvedChildAdapter shows it.
 */
public class OrderItemMyHerbved {
    @SerializedName("product_name")
    private String productName;
    @SerializedName("product_qty")
    private String productQty;

    public String getProductName() {
        return productName;
    }

    public String getProductQty() {
        return productQty;
    }
}
