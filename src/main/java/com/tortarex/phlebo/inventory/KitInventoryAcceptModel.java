package com.tortarex.phlebo.inventory;

import com.google.gson.annotations.SerializedName;

/**
 * Response to a kit acceptance call. successItems and failureItems arrive as single strings, not
 * as lists.
 */
public class KitInventoryAcceptModel {

    @SerializedName("successItems")
    private String successItems;

    @SerializedName("failureItems")
    private String failureItems;

    /**
     * Boxed, so it is null when the field is absent, and unboxing a null status throws
     * NullPointerException.
     */
    @SerializedName("status")
    private Boolean status;

    @SerializedName("message")
    private String message;

    /**
     * @return The successItems
     */
    public String getSuccessItems() {
        return successItems;
    }

    /**
     * @param successItems The successItems
     */
    public void setSuccessItems(String successItems) {
        this.successItems = successItems;
    }

    /**
     * @return The failureItems
     */
    public String getFailureItems() {
        return failureItems;
    }

    /**
     * @param failureItems The failureItems
     */
    public void setFailureItems(String failureItems) {
        this.failureItems = failureItems;
    }

    /**
     * @return The status
     */
    public Boolean getStatus() {
        return status;
    }

    /**
     * @param status The status
     */
    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * @return The message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @param message The message
     */
    public void setMessage(String message) {
        this.message = message;
    }
}
