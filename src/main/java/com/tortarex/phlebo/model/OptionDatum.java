/*
 * Gson model for one selectable option: an id, a type and its text, an int selected flag, an int
 * image-mandatory flag, and several values left as raw strings (related_que_json, a document count
 * and a field-validation value). Every field carries @SerializedName, so the Java names can change
 * without affecting the keys read. Both int fields default to 0 when their keys are absent.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class OptionDatum {
    /**
     * selected is an int, not a boolean. A JSON 0 or 1 decodes fine, but a JSON true or false
     * makes Gson throw, because its int adapter does not accept booleans.
     */
    @SerializedName("selected")
    private int isselected;
    @SerializedName("option_id")
    private String optionId;
    @SerializedName("option_type")
    private String optionType;
    @SerializedName("option")
    private String option;
    /**
     * Held as a String. If the reply sends text containing JSON, that text has to be decoded
     * separately, for example with Gson.fromJson. A nested JSON object here makes decoding fail,
     * since a String field cannot take an object.
     */
    @SerializedName("related_que_json")
    private String relatedQueJson;
    /**
     * A count kept as a string, so it must be parsed before comparing, as in Integer.parseInt("2")
     * == 2.
     */
    @SerializedName("opt_doc_count")
    private String optDocCount;
    @SerializedName("opt_field_validation")
    private String optFieldValidation;
    /**
     * Integer flag that reads as 0 when is_image_mandatory is missing.
     */
    @SerializedName("is_image_mandatory")
    private int isImageMandatory;

    public int getIsImageMandatory() {
        return isImageMandatory;
    }

    public int getIsselected() {
        return isselected;
    }

    public String getOptDocCount() {
        return optDocCount;
    }

    public String getOptFieldValidation() {
        return optFieldValidation;
    }

    public String getOption() {
        return option;
    }

    public String getOptionId() {
        return optionId;
    }

    public String getOptionType() {
        return optionType;
    }

    public String getRelatedQueJson() {
        return relatedQueJson;
    }

    public void setIsImageMandatory(int isImageMandatory) {
        this.isImageMandatory = isImageMandatory;
    }

    public void setIsselected(int isselected) {
        this.isselected = isselected;
    }

    public void setOptDocCount(String optDocCount) {
        this.optDocCount = optDocCount;
    }

    public void setOptFieldValidation(String optFieldValidation) {
        this.optFieldValidation = optFieldValidation;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    public void setRelatedQueJson(String relatedQueJson) {
        this.relatedQueJson = relatedQueJson;
    }
}
