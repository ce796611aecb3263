/*
 * Request body listing InventoryRaiseItem entries with a phlebo id, a source tag and a reconcible
 * reason, each under the snake_case key named in its annotation.
 */
package com.tortarex.phlebo.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class InventoryConsumptionRequest {
    @SerializedName(value = "phlebo_id")
    private String phleboId;
    @SerializedName(value = "source")
    private String source;
    @SerializedName(value = "reconcible_reason")
    private String reconcibleReason;
    /**
     * Starts null; with Gson's default settings a null field is left out of the JSON entirely, so
     * set a list, even an empty one, when the key must be sent.
     */
    @SerializedName(value = "item")
    private List<InventoryRaiseItem> item = null;

    public List<InventoryRaiseItem> getItem() {
        return item;
    }

    public String getPhleboId() {
        return phleboId;
    }

    public String getReconcibleReason() {
        return reconcibleReason;
    }

    public String getSource() {
        return source;
    }

    public void setItem(List<InventoryRaiseItem> item) {
        this.item = item;
    }

    public void setPhleboId(String phleboId) {
        this.phleboId = phleboId;
    }

    public void setReconcibleReason(String reconcibleReason) {
        this.reconcibleReason = reconcibleReason;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
