/*
 * Gson model for one option entry: its id, type, remarks, unit and a single value, plus a list of
 * Value items.
 */
package com.tortarex.phlebo.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class DataValue{
    /**
     * A boxed Integer, so an absent option_id stays null rather than becoming 0.
     */
    @SerializedName("option_id")
    private Integer optionId;
    @SerializedName("option_type")
    private String optionType;
    @SerializedName("remarks")
    private String remarks;
    @SerializedName("unit")
    private String unit;
    /**
     * Kept as text whatever the option type, so numeric values must be parsed by the caller.
     */
    @SerializedName("value")
    private String value;
    /**
     * No annotation, so the JSON key is the field name value_arr; its accessors are named
     * getValuelist and setValuelist.
     */
    private List<Value> value_arr;

    public Integer getOptionId() {
        return optionId;
    }

    public String getOptionType() {
        return optionType;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getUnit() {
        return unit;
    }

    public String getValue() {
        return value;
    }

    public List<Value> getValuelist() {
        return value_arr;
    }

    public void setOptionId(Integer optionId) {
        this.optionId = optionId;
    }

    public void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setValuelist(List<Value> value_arr) {
        this.value_arr = value_arr;
    }
}
