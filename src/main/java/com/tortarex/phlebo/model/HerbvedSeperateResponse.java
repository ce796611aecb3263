package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

/**
 * Stand-in (written for the build): answer of phlebos_rest_api/createUser for a Herbved customer;
 * a true status carries the new customer's user id.
 */
public class HerbvedSeperateResponse {
    @SerializedName("status")
    private boolean status;
    @SerializedName("message")
    private String message;
    @SerializedName("user_id")
    private String userId;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getUserId() {
        return userId;
    }
}
