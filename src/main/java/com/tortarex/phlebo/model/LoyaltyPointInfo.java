/*
 * Describes loyalty state read from JSON: a status flag, a type, a badge, the applied loyalty
 * value and a nested LoyaltyDiscount with a percentage and a cap.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class LoyaltyPointInfo {

    /**
     * The applied_loyalty key maps to this field; its accessors keep the same spelling,
     * getAppliedLoyaltyDisocunt and setAppliedLoyaltyDisocunt.
     */
    @SerializedName("applied_loyalty")
    private String appliedLoyaltyDisocunt;

    @SerializedName("badge")
    private String badge;

    @SerializedName("loyalty_discount")
    private LoyaltyDiscount loyaltyDiscount;

    /**
     * Primitive boolean, so it reads false when the status key is absent; loyaltyDiscount instead
     * stays null.
     */
    @SerializedName("status")
    private boolean status;

    @SerializedName("type")
    private String type;


    public String getAppliedLoyaltyDisocunt() {
        return appliedLoyaltyDisocunt;
    }

    public String getBadge() {
        return badge;
    }

    public LoyaltyDiscount getLoyaltyDiscount() {
        return loyaltyDiscount;
    }

    public String getType() {
        return type;
    }

    public boolean isStatus() {
        return status;
    }

    public void setAppliedLoyaltyDisocunt(String appliedLoyaltyDisocunt) {
        this.appliedLoyaltyDisocunt = appliedLoyaltyDisocunt;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setLoyaltyDiscount(LoyaltyDiscount loyaltyDiscount) {
        this.loyaltyDiscount = loyaltyDiscount;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }
}
