/*
 * One selected test in a booking: test and cost ids, type, related id, cross-sell and upsell
 * flags, merchant, slot details and turnaround. Every field is a String bound to a JSON key by
 * @SerializedName. Serializable applies to every field because all of them are Strings.
 */
package com.tortarex.phlebo.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class SelectTestIds implements Serializable {
    /**
     * The first six fields are public and can be assigned directly, bypassing the setters; the
     * rest are private and change only through setters or Gson.
     */
    @SerializedName("testId")
    public String testId;

    @SerializedName("testType")
    public String testType;

    @SerializedName("costId")
    public String costId;

    @SerializedName("related_id")
    public String relatedId;

    /**
     * This flag and isUpsell are held as text rather than boolean, so they carry whatever string
     * the JSON or the caller supplies.
     */
    @SerializedName("is_crosssell")
    public String isCrosssell;

    @SerializedName("is_upsell")
    public String isUpsell;


    /**
     * These four keys match their snake_case field names exactly.
     */
    @SerializedName("merchant_id")
    private String merchant_id;

    @SerializedName("slot_id")
    private String slot_id;

    @SerializedName("slot_date")
    private String slot_date;

    @SerializedName("booking_type")
    private String booking_type;

    @SerializedName("slot_time")
    private String slot_time;

    /**
     * Read from and written to the "test_tat" key.
     */
    @SerializedName("test_tat")
    private String testTat;

    public String getBooking_type() {
        return booking_type;
    }

    public String getCostId() {
        return costId;
    }

    public String getIsCrosssell() {
        return isCrosssell;
    }

    public String getIsUpsell() {
        return isUpsell;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public String getRelatedId() {
        return relatedId;
    }

    public String getSlot_date() {
        return slot_date;
    }

    public String getSlot_id() {
        return slot_id;
    }

    public String getSlot_time() {
        return slot_time;
    }

    public String getTestId() {
        return testId;
    }

    public String getTestTat() {
        return testTat;
    }

    public String getTestType() {
        return testType;
    }

    public void setBooking_type(String booking_type) {
        this.booking_type = booking_type;
    }

    public void setCostId(String costId) {
        this.costId = costId;
    }

    public void setIsCrosssell(String isCrosssell) {
        this.isCrosssell = isCrosssell;
    }

    public void setIsUpsell(String isUpsell) {
        this.isUpsell = isUpsell;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public void setRelatedId(String relatedId) {
        this.relatedId = relatedId;
    }

    public void setSlot_date(String slot_date) {
        this.slot_date = slot_date;
    }

    public void setSlot_id(String slot_id) {
        this.slot_id = slot_id;
    }

    public void setSlot_time(String slot_time) {
        this.slot_time = slot_time;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public void setTestTat(String testTat) {
        this.testTat = testTat;
    }

    public void setTestType(String testType) {
        this.testType = testType;
    }
}
