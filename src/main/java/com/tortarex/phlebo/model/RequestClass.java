package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

/**
 * The body of every API request: the request model under "data".
 */
public class RequestClass<T> {

    @SerializedName("data")
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
