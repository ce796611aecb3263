/*
 * Maps the warning block of an inventory reply, using Gson. It holds a list of WarningItem rows, a
 * negative-inventory indicator, the date text that indicator refers to, and a message and status.
 * No field is derived or checked here.
 */
package com.tortarex.phlebo.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class WarningData {

    @SerializedName("items")
    private List<WarningItem> items = null;
    /**
     * A boxed Integer, not a Boolean. It is null when the key is absent, so compare with equals or
     * check for null before unboxing.
     */
    @SerializedName("is_negative_inventory")
    private Integer isNegativeInventory;
    /**
     * Kept as the raw string from the reply. Any date parsing is left to the caller.
     */
    @SerializedName("negative_since_date")
    private String negativeSinceDate;
    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private Boolean status;

    public Integer getIsNegativeInventory() {
        return isNegativeInventory;
    }

    public List<WarningItem> getItems() {
        return items;
    }

    public String getMessage() {
        return message;
    }

    public String getNegativeSinceDate() {
        return negativeSinceDate;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setIsNegativeInventory(Integer isNegativeInventory) {
        this.isNegativeInventory = isNegativeInventory;
    }

    public void setItems(List<WarningItem> items) {
        this.items = items;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNegativeSinceDate(String negativeSinceDate) {
        this.negativeSinceDate = negativeSinceDate;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
