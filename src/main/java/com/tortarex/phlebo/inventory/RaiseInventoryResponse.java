package com.tortarex.phlebo.inventory;

import com.google.gson.annotations.SerializedName;

/**
 * Written for the handover part: answer of Inventory/raiseInventoryRequest (sending kit items to a
 * colleague); KitInventorySendFragment reads only its status and message.
 */
public class RaiseInventoryResponse {

    @SerializedName("status")
    private Boolean status;

    @SerializedName("message")
    private String message;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
