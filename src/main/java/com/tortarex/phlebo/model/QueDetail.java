/*
 * Holds the detail object nested under a question and maps its JSON keys through Gson annotations.
 * The key spellings mix lower snake case with capitalized names such as Comment_on_Ankle, and each
 * annotation must match the JSON exactly because Gson compares names case-sensitively. The values
 * under cm, inches, systolic_value and diastolic_value go into their own model types, while the
 * text values stay Strings. The getters and setters are plain field access.
 */
package com.tortarex.phlebo.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class QueDetail {

    @SerializedName("cm")
    private Cm cm;

    /**
     * This key and the ones for Quality, Rate, Rhythm and State_of_blood_vessels must keep their
     * capital letters, since Gson would not match quality to Quality.
     */
    @SerializedName("Comment_on_Ankle")
    private String commentOnAnkle;

    @SerializedName("dataType")
    private String dataType;

    @SerializedName("diastolic_value")
    private DiastolicValue diastolicValue;

    @SerializedName("excerpt")
    private String excerpt;

    @SerializedName("full_text")
    private String fullText;

    /**
     * galleryUpload and image are primitive ints, so an absent key reads as 0 and cannot be told
     * apart from an explicit 0 in the JSON.
     */
    @SerializedName("gallery_upload")
    private int galleryUpload;

    /**
     * The field is named image but the key is is_image; renaming the field leaves the JSON
     * unchanged, while editing the annotation does not.
     */
    @SerializedName("is_image")
    private int  image;

    @SerializedName("inches")
    private Inches inches;

    /**
     * maxLength is held as a String, so it must be parsed before being used as a length.
     */
    @SerializedName("maxLength")
    private String maxLength;

    @SerializedName("min_doc_count")
    private int minDocCount;

    /**
     * minDocCount is an int that defaults to 0, but minReadingCount and readingCount are Integer
     * and stay null when their keys are missing; unboxing either into an int without a null check
     * throws NullPointerException.
     */
    @SerializedName("min_reading_count")
    private Integer minReadingCount;

    /**
     * Stays null unless the JSON carries possible_units; an empty JSON array gives an empty list
     * instead.
     */
    @SerializedName("possible_units")
    private List<String> possibleUnits = null;

    @SerializedName("Quality")
    private String quality;

    @SerializedName("Rate")
    private String rate;

    @SerializedName("reading_count")
    private Integer readingCount;

    @SerializedName("Rhythm")
    private String rhythm;

    @SerializedName("State_of_blood_vessels")
    private String stateOfBloodVessels;

    @SerializedName("systolic_value")
    private SystolicValue systolicValue;


    public Cm getCm() {
        return cm;
    }

    public String getCommentOnAnkle() {
        return commentOnAnkle;
    }

    public String getDataType() {
        return dataType;
    }

    public DiastolicValue getDiastolicValue() {
        return diastolicValue;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public String getFullText() {
        return fullText;
    }

    public int getGalleryUpload() {
        return galleryUpload;
    }

    public int getImage() {
        return image;
    }

    public Inches getInches() {
        return inches;
    }

    public String getMaxLength() {
        return maxLength;
    }

    public int getMinDocCount() {
        return minDocCount;
    }

    public Integer getMinReadingCount() {
        return minReadingCount;
    }

    public List<String> getPossibleUnits() {
        return possibleUnits;
    }

    public String getQuality() {
        return quality;
    }

    public String getRate() {
        return rate;
    }

    public Integer getReadingCount() {
        return readingCount;
    }

    public String getRhythm() {
        return rhythm;
    }

    public String getStateOfBloodVessels() {
        return stateOfBloodVessels;
    }

    public SystolicValue getSystolicValue() {
        return systolicValue;
    }

    public void setCm(Cm cm) {
        this.cm = cm;
    }

    public void setCommentOnAnkle(String commentOnAnkle) {
        this.commentOnAnkle = commentOnAnkle;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setDiastolicValue(DiastolicValue diastolicValue) {
        this.diastolicValue = diastolicValue;
    }

    public void setExcerpt(String excerpt) {
        this.excerpt = excerpt;
    }

    public void setFullText(String fullText) {
        this.fullText = fullText;
    }

    public void setGalleryUpload(int galleryUpload) {
        this.galleryUpload = galleryUpload;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public void setInches(Inches inches) {
        this.inches = inches;
    }

    public void setMaxLength(String maxLength) {
        this.maxLength = maxLength;
    }

    public void setMinDocCount(int minDocCount) {
        this.minDocCount = minDocCount;
    }

    public void setMinReadingCount(Integer minReadingCount) {
        this.minReadingCount = minReadingCount;
    }

    public void setPossibleUnits(List<String> possibleUnits) {
        this.possibleUnits = possibleUnits;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setReadingCount(Integer readingCount) {
        this.readingCount = readingCount;
    }

    public void setRhythm(String rhythm) {
        this.rhythm = rhythm;
    }

    public void setStateOfBloodVessels(String stateOfBloodVessels) {
        this.stateOfBloodVessels = stateOfBloodVessels;
    }
}
