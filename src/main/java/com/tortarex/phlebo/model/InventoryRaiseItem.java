/*
 * Holds one product line of a stock request; Gson's SerializedName ties each field to its JSON
 * key.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class InventoryRaiseItem {

    @SerializedName("prod_name")
    private String itemName;

    /**
     * A primitive int, so a payload without max_limit leaves it at 0, while the Integer fields
     * below stay null when their keys are missing.
     */
    @SerializedName("max_limit")
    private int maxLimit;

    @SerializedName("prod_code")
    private Integer prodCode;

    @SerializedName("qty")
    private Integer qty;

    public String getItemName() {
        return itemName;
    }

    public int getMaxLimit() {
        return maxLimit;
    }

    public Integer getProdCode() {
        return prodCode;
    }

    public Integer getQty() {
        return qty;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setMaxLimit(int maxLimit) {
        this.maxLimit = maxLimit;
    }

    public void setProdCode(Integer prodCode) {
        this.prodCode = prodCode;
    }

    public void setQty(Integer qty) {
        this.qty = qty;
    }
}
