/*
 * Gson-mapped model of one family-history option, where each field is read from or written to the
 * JSON key named in its SerializedName annotation and no checking or conversion happens here.
 * Besides the option's id, name and flags, it carries the list of FamilyMember entries that Gson
 * fills from the family_members array.
 */
package com.tortarex.phlebo.model;

import java.util.List;

public class GeneticsFamilyHistory {

    @com.google.gson.annotations.SerializedName("id")
    private String id;
    @com.google.gson.annotations.SerializedName("name")
    private String name;
    @com.google.gson.annotations.SerializedName("open_text_field")
    private Integer openTextField;
    @com.google.gson.annotations.SerializedName("not_applicable_id")
    private String notApplicableId;
    @com.google.gson.annotations.SerializedName("unselect_other_options")
    private Integer unselectOtherOptions;
    @com.google.gson.annotations.SerializedName("family_members")
    private List<FamilyMember> familyMembers = null;

    public List<FamilyMember> getFamilyMembers() {
        return familyMembers;
    }

    public void setFamilyMembers(List<FamilyMember> familyMembers) {
        this.familyMembers = familyMembers;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getOpenTextField() {
        return openTextField;
    }

    public void setOpenTextField(Integer openTextField) {
        this.openTextField = openTextField;
    }

    public String getNotApplicableId() {
        return notApplicableId;
    }

    public void setNotApplicableId(String notApplicableId) {
        this.notApplicableId = notApplicableId;
    }

    public Integer getUnselectOtherOptions() {
        return unselectOtherOptions;
    }

    public void setUnselectOtherOptions(Integer unselectOtherOptions) {
        this.unselectOtherOptions = unselectOtherOptions;
    }

}
