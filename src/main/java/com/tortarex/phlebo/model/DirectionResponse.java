package com.tortarex.phlebo.model;

import unnamed.JsonFieldName;

/**
 * Reply of Map_api/callAutocompleteMapAPI. data is kept as a raw JSON tree; the caller re-reads it
 * as its place-prediction model.
 */
public class DirectionResponse {

    @JsonFieldName("status")
    private boolean status;

    @JsonFieldName("message")
    private String message;

    @JsonFieldName("data")
    private Object data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
