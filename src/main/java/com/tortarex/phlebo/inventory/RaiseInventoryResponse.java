package com.tortarex.phlebo.inventory;

import com.google.gson.annotations.SerializedName;

/**
 * Written for this build (the original class is not in the sources): answer of
 * Inventory/raiseInventoryRequest (sending kit items to a colleague); KitInventorySendFragment
 * reads its status, message and the request id that the sender confirms with the receiver's token.
 */
public class RaiseInventoryResponse {

    @SerializedName("status")
    private Boolean status;

    @SerializedName("message")
    private String message;

    @SerializedName("request_id")
    private String requestId;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getRequestId() {
        return requestId;
    }
}
