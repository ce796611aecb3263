/*
 * Gson reply whose JSON status key fills isSuccess (false when absent), together with a message.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class CustomCleverTapIdResponse
{

    @SerializedName(value = "status")
    private boolean isSuccess;

    private String message;

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return isSuccess;
    }
}
