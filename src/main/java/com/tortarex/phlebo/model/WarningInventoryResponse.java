/*
 * Maps an inventory reply whose main payload has no fixed shape, held as Object, beside a message,
 * a status flag and an optional WarningData block. Callers read the warning block and check its
 * own fields for null.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class WarningInventoryResponse {

    /**
     * Typed as Object, so Gson fills it with its generic forms (map, list, string, number or
     * boolean). Callers must check its runtime type before casting.
     */
    @SerializedName("data")
    private Object data;

    @SerializedName("message")
    private String message;

    @SerializedName("status")
    private Boolean status;

    /**
     * Stays null when the reply has no "warning_data" key.
     */
    @SerializedName("warning_data")
    private WarningData warningData;

    public Object getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }

    public WarningData getWarningData() {
        return warningData;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public void setWarningData(WarningData warningData) {
        this.warningData = warningData;
    }
}
