/*
 * Describes one plan as Gson reads it: name, id, status, price and plan_mrp value, validity in
 * days, members covered, a sequence value, a video consultation value and a list of benefit lines.
 * Prices, days and member counts are ints. Status, id, sequence and the video consultation value
 * stay strings, so no numeric ordering or boolean test is done on them here.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class BajajHealthPlanDatum {
    @SerializedName("status")
    private String status;
    @SerializedName("plan_name")
    private String planName;
    @SerializedName("validity_days")
    private int validityDays;
    @SerializedName("plan_id")
    private String planId;
    /**
     * Holds whole numbers only, so a fractional price in the JSON does not fit an int and Gson
     * fails to parse the reply.
     */
    @SerializedName("plan_price")
    private int planPrice;
    /**
     * A string, so sorting plans by it compares text: "10" sorts before "9".
     */
    @SerializedName("sequence")
    private String sequence;
    @SerializedName("plan_mrp")
    private int planMrp;
    @SerializedName("members_covered")
    private int membersCovered;
    @SerializedName("video_consultation")
    private String videoConsultation;
    /**
     * Each entry is one benefit line; the same list reference is stored and returned.
     */
    @SerializedName("plan_benefits")
    private ArrayList<String> planBenefits;

    public int getMembersCovered() {
        return membersCovered;
    }

    public ArrayList<String> getPlanBenefits() {
        return planBenefits;
    }

    public String getPlanId() {
        return planId;
    }

    public int getPlanMrp() {
        return planMrp;
    }

    public String getPlanName() {
        return planName;
    }

    public int getPlanPrice() {
        return planPrice;
    }

    public String getSequence() {
        return sequence;
    }

    public String getStatus() {
        return status;
    }

    public int getValidityDays() {
        return validityDays;
    }

    public String getVideoConsultation() {
        return videoConsultation;
    }

    public void setMembersCovered(int membersCovered) {
        this.membersCovered = membersCovered;
    }

    public void setPlanBenefits(ArrayList<String> planBenefits) {
        this.planBenefits = planBenefits;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setPlanMrp(int planMrp) {
        this.planMrp = planMrp;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public void setPlanPrice(int planPrice) {
        this.planPrice = planPrice;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setValidityDays(int validityDays) {
        this.validityDays = validityDays;
    }

    public void setVideoConsultation(String videoConsultation) {
        this.videoConsultation = videoConsultation;
    }


}
