package com.tortarex.phlebo.model;

import java.util.ArrayList;

import unnamed.JsonFieldName;

/**
 * Reply of the test suggestion search: the matching tests under "data".
 */
public class TestResponse {

    @JsonFieldName("status")
    private boolean status;

    @JsonFieldName("message")
    private String message;

    @JsonFieldName("data")
    private ArrayList<Test> tests;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Test> getTests() {
        return tests;
    }
}
