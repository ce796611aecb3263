/*
 * Holds one question record as Gson maps it to and from JSON. Each field is bound to the key in
 * its @SerializedName annotation rather than to its Java name. Nearly every value is kept as a raw
 * String, including counts and yes/no style flags, so callers parse or compare them themselves;
 * isEditable is the one primitive int. Nested structure comes from two other model types: a list
 * of OptionDatum entries and a single QueDetail object read from the que_detail_json key. The
 * getters and setters only read and write the fields with no checks, so any validation lives in
 * calling code.
 */
package com.tortarex.phlebo.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Que {

    /**
     * docCount and optDocCount are Strings even though their keys name counts, so a numeric
     * comparison needs parsing first, and a missing key leaves them null rather than zero.
     */
    @SerializedName("doc_count")
    private String docCount;
    @SerializedName("field_valid_msg")
    private String fieldValidMsg;
    @SerializedName("field_validation")
    private String fieldValidation;
    @SerializedName("fieldValue")
    private String fieldValue;
    @SerializedName("is_display")
    private String isDisplay;
    /**
     * Unlike the String flags around it, this is a primitive int, so an absent is_editable key
     * leaves it 0 and it can never be null; changing its type would change how every caller tests
     * it.
     */
    @SerializedName("is_editable")
    private int isEditable;
    @SerializedName("is_required")
    private String isRequired;
    @SerializedName("opt_doc_count")
    private String optDocCount;
    @SerializedName("opt_unique_name")
    private String optUniqueName;
    @SerializedName("option")
    private String option;
    /**
     * The explicit null equals the default; Gson replaces it only when optionData is present in
     * the JSON, so callers must null-check before iterating.
     */
    @SerializedName("optionData")
    private List<OptionDatum> optionData = null;
    @SerializedName("option_id")
    private String optionId;
    @SerializedName("option_type")
    private String optionType;
    @SerializedName("parent_question_id")
    private String parentQuestionId;
    @SerializedName("que_custom_detail")
    private String queCustomDetail;
    /**
     * The Java name drops the _json part of the key; Gson fills this as a nested QueDetail, so the
     * JSON under que_detail_json has to be an object, not a quoted string.
     */
    @SerializedName("que_detail_json")
    private QueDetail queDetail;
    @SerializedName("que_detail_type")
    private String queDetailType;
    @SerializedName("que_id")
    private String queId;
    @SerializedName("que_unique_name")
    private String queUniqueName;
    @SerializedName("question")
    private String question;
    @SerializedName("question_type")
    private String questionType;

    public String getDocCount() {
        return docCount;
    }

    public String getFieldValidMsg() {
        return fieldValidMsg;
    }

    public String getFieldValidation() {
        return fieldValidation;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public String getIsDisplay() {
        return isDisplay;
    }

    public int getIsEditable() {
        return isEditable;
    }

    public String getIsRequired() {
        return isRequired;
    }

    public String getOptDocCount() {
        return optDocCount;
    }

    public String getOptUniqueName() {
        return optUniqueName;
    }

    public String getOption() {
        return option;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * object.
     */
    public List<OptionDatum> getOptionData() {
        return optionData;
    }

    public String getOptionId() {
        return optionId;
    }

    public String getOptionType() {
        return optionType;
    }

    public String getParentQuestionId() {
        return parentQuestionId;
    }

    public String getQueCustomDetail() {
        return queCustomDetail;
    }

    public QueDetail getQueDetail() {
        return queDetail;
    }

    public String getQueDetailType() {
        return queDetailType;
    }

    public String getQueId() {
        return queId;
    }

    public String getQueUniqueName() {
        return queUniqueName;
    }

    public String getQuestion() {
        return question;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setDocCount(String docCount) {
        this.docCount = docCount;
    }

    public void setFieldValidMsg(String fieldValidMsg) {
        this.fieldValidMsg = fieldValidMsg;
    }

    public void setFieldValidation(String fieldValidation) {
        this.fieldValidation = fieldValidation;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }

    public void setIsDisplay(String isDisplay) {
        this.isDisplay = isDisplay;
    }

    public void setIsEditable(int isEditable) {
        this.isEditable = isEditable;
    }

    public void setIsRequired(String isRequired) {
        this.isRequired = isRequired;
    }

    public void setOptDocCount(String optDocCount) {
        this.optDocCount = optDocCount;
    }

    public void setOptUniqueName(String optUniqueName) {
        this.optUniqueName = optUniqueName;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public void setOptionData(List<OptionDatum> optionData) {
        this.optionData = optionData;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    public void setParentQuestionId(String parentQuestionId) {
        this.parentQuestionId = parentQuestionId;
    }

    public void setQueCustomDetail(String queCustomDetail) {
        this.queCustomDetail = queCustomDetail;
    }

    public void setQueDetail(QueDetail queDetail) {
        this.queDetail = queDetail;
    }

    public void setQueDetailType(String queDetailType) {
        this.queDetailType = queDetailType;
    }

    public void setQueId(String queId) {
        this.queId = queId;
    }

    public void setQueUniqueName(String queUniqueName) {
        this.queUniqueName = queUniqueName;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

}
