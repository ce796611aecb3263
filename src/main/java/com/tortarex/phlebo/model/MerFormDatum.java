/*
 * Holds one form question entry: its id, an optional parent question id, a unique name and a list
 * of DataValue entries, each bound to a JSON key by SerializedName.
 */
package com.tortarex.phlebo.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class MerFormDatum {

    @SerializedName("dataValues")
    private List<DataValue> dataValues = null;

    /**
     * Integer rather than int, so a missing parent_que_id stays null instead of reading as 0, and
     * callers must null-check before unboxing.
     */
    @SerializedName("parent_que_id")
    private Integer parentQueID;

    @SerializedName("que_id")
    private Integer queId;

    @SerializedName("unique_name")
    private String uniqueName;

    public List<DataValue> getDataValues() {
        return dataValues;
    }

    public Integer getParentQueID() {
        return parentQueID;
    }

    public Integer getQueId() {
        return queId;
    }

    public String getUniqueName() {
        return uniqueName;
    }

    public void setDataValues(List<DataValue> dataValues) {
        this.dataValues = dataValues;
    }

    public void setParentQueID(Integer parentQueID) {
        this.parentQueID = parentQueID;
    }

    public void setQueId(Integer queId) {
        this.queId = queId;
    }

    public void setUniqueName(String uniqueName) {
        this.uniqueName = uniqueName;
    }
}
