/*
 * Gson-serialized body for saving one family-history answer, holding an option id, a free-text
 * value and the chosen family members.
 */
package com.tortarex.phlebo.model;

import java.util.List;

public class GeneticsSaveFamilyRequest {

    @com.google.gson.annotations.SerializedName("id")
    private Integer id;
    @com.google.gson.annotations.SerializedName("input_value")
    private String inputValue;
    @com.google.gson.annotations.SerializedName("family_member")
    private List<String> familyMember = null;

    public List<String> getFamilyMember() {
        return familyMember;
    }

    public void setFamilyMember(List<String> familyMember) {
        this.familyMember = familyMember;
    }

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
