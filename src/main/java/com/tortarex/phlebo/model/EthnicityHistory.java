/*
 * One entry read from JSON by Gson, with an id, a name, a not-applicable id and two numeric flags.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class EthnicityHistory {


    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("not_applicable_id")
    private String notApplicableId;
    /**
     * A primitive int, so a missing open_text_field key reads as 0, while unselect_other_options
     * below is an Integer and reads as null in the same case; code that tests either flag has to
     * handle those two defaults differently.
     */
    @SerializedName("open_text_field")
    private int openTextField;
    @SerializedName("unselect_other_options")
    private Integer unselectOtherOptions;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNotApplicableId() {
        return notApplicableId;
    }

    public int getOpenTextField() {
        return openTextField;
    }

    public Integer getUnselectOtherOptions() {
        return unselectOtherOptions;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotApplicableId(String notApplicableId) {
        this.notApplicableId = notApplicableId;
    }

    public void setOpenTextField(int openTextField) {
        this.openTextField = openTextField;
    }

    public void setUnselectOtherOptions(Integer unselectOtherOptions) {
        this.unselectOtherOptions = unselectOtherOptions;
    }
}
