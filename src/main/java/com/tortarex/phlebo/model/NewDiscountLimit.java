/*
 * Gson model for a reply carrying a nullable Boolean status and a discount_limit object decoded as
 * SiteSettingResponse.DiscountLimit. The file also declares its own inner DiscountLimit with int
 * max and min bounds.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class NewDiscountLimit {
    /**
     * Boxed Boolean, so a missing status key leaves null rather than false. Unboxing it directly,
     * as in if (getStatus()), would then throw a NullPointerException.
     */
    @SerializedName("status")
    private Boolean status;
    @SerializedName("discount_limit")
    private SiteSettingResponse.DiscountLimit discountLimit;

    public SiteSettingResponse.DiscountLimit getDiscountLimit() {
        return discountLimit;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setDiscountLimit(SiteSettingResponse.DiscountLimit discountLimit) {
        this.discountLimit = discountLimit;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
    /**
     * The max and min values are ints and default to 0 when a key is absent, so a missing bound
     * cannot be told apart from an explicit 0.
     */
    public class DiscountLimit{
        @SerializedName("max")
        private int max;

        @SerializedName("min")
        private int min;

        public int getMax() {
            return max;
        }

        public int getMin() {
            return min;
        }

        public void setMax(int max) {
            this.max = max;
        }

        public void setMin(int min) {
            this.min = min;
        }
    }
}
