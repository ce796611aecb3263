/*
 * Gson request body that pairs an id with an input text and a list of family member strings.
 */
package com.tortarex.phlebo.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class EthnicHistorySaveRequest {

    /**
     * Starts as null, so unless setFamilyMember is called, Gson's default settings leave the
     * family_member key out instead of sending an empty array.
     */
    @SerializedName("family_member")
    private List<String> familyMember = null;
    @SerializedName("id")
    private Integer id;
    @SerializedName("input_value")
    private String inputValue;

    public List<String> getFamilyMember() {
        return familyMember;
    }

    public Integer getId() {
        return id;
    }

    public String getInputValue() {
        return inputValue;
    }

    public void setFamilyMember(List<String> familyMember) {
        this.familyMember = familyMember;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setInputValue(String inputValue) {
        this.inputValue = inputValue;
    }
}
