/*
 * Holds a discount percentage and a maximum discount, both read as strings from their JSON keys,
 * so callers parse them before any arithmetic.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class LoyaltyDiscount {

    @SerializedName("discount_in_percent")
    private String discountInPercent;

    @SerializedName("max_discount")
    private String maxDiscount;


    public String getDiscountInPercent() {
        return discountInPercent;
    }

    public String getMaxDiscount() {
        return maxDiscount;
    }

    public void setDiscountInPercent(String discountInPercent) {
        this.discountInPercent = discountInPercent;
    }

    public void setMaxDiscount(String maxDiscount) {
        this.maxDiscount = maxDiscount;
    }
}
