/*
 * Gson-mapped model of one medical-history option, using the same five keys as the family-history
 * option but with no family-member list. Fields are only stored and returned through plain getters
 * and setters.
 */
package com.tortarex.phlebo.model;

public class GeneticsMedicalHistory {

    @com.google.gson.annotations.SerializedName("id")
    private String id;
    @com.google.gson.annotations.SerializedName("name")
    private String name;
    @com.google.gson.annotations.SerializedName("open_text_field")
    private Integer openTextField;
    @com.google.gson.annotations.SerializedName("not_applicable_id")
    private String notApplicableId;
    /**
     * Like openTextField, this is null rather than 0 when the key is absent.
     */
    @com.google.gson.annotations.SerializedName("unselect_other_options")
    private Integer unselectOtherOptions;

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
