/*
 * Wraps a list of InventoryRaiseItem lines with the requesting phlebo_id and a source string,
 * forming the JSON body of a stock request.
 */
package com.tortarex.phlebo.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class InventoryRaiseRequest {

    /**
     * Starts null; under Gson's default settings a null list is left out of the JSON output, so
     * the item key appears only once setItem stores a list.
     */
    @SerializedName("item")
    private List<InventoryRaiseItem> item = null;

    @SerializedName("phlebo_id")
    private String phleboId;

    @SerializedName("source")
    private String source;

    public List<InventoryRaiseItem> getItem() {
        return item;
    }

    public String getPhleboId() {
        return phleboId;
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

    public void setSource(String source) {
        this.source = source;
    }
}
