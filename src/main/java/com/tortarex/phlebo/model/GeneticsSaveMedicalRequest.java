/*
 * Gson-serialized body for saving one medical-history answer, holding only the option id and its
 * free-text value; under Gson's defaults a field left null is left out of the JSON.
 */
package com.tortarex.phlebo.model;

public class GeneticsSaveMedicalRequest {

    @com.google.gson.annotations.SerializedName("id")
    private Integer id;
    @com.google.gson.annotations.SerializedName("input_value")
    private String inputValue;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getInputValue() {
        return inputValue;
    }

    public void setInputValue(String inputValue) {
        this.inputValue = inputValue;
    }

}
