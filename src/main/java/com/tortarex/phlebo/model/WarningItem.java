/*
 * Maps one inventory warning row from JSON, using Gson: an item id, an item name and a closing
 * balance, each kept as a String.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class WarningItem {

    @SerializedName("item_id")
    private String itemId;
    @SerializedName("item_name")
    private String itemName;
    /**
     * The balance arrives as text, so numeric checks such as "below zero" require the caller to
     * parse it. A non-numeric value would make that parse fail.
     */
    @SerializedName("closingbalance")
    private String closingbalance;

    public String getClosingbalance() {
        return closingbalance;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setClosingbalance(String closingbalance) {
        this.closingbalance = closingbalance;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
}
