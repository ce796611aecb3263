/*
 * Wraps a list of MerchantLab entries under the JSON key "data" and a success flag under "status".
 * Each entry pairs a merchant id with a labs string.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class MerchantLabResponse {

    @SerializedName("data")
    private ArrayList<MerchantLab> merchantLabs;
    /**
     * Primitive boolean, so a missing status key reads as false.
     */
    @SerializedName("status")
    private boolean success;

    public ArrayList<MerchantLab> getMerchantLabs() {
        return merchantLabs;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setMerchantLabs(ArrayList<MerchantLab> merchantLabs) {
        this.merchantLabs = merchantLabs;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * CONTAINS lab information
     */
    public static class MerchantLab  {

        /**
         * No SerializedName here, so under default naming these map to JSON keys merchant_id and
         * labs by their own names. getId and setId read and write merchant_id.
         */
        private String merchant_id;
        private String labs;

        public MerchantLab(String merchant_id, String labs) {
            this.merchant_id = merchant_id;
            this.labs = labs;
        }

        public String getId() {
            return merchant_id;
        }

        public String getLabs() {
            return labs;
        }

        public void setId(String merchant_id) {
            this.merchant_id = merchant_id;
        }

        public void setLabs(String labs) {
            this.labs = labs;
        }
        /**
         * Returns only labs, so anything that renders an entry as text shows that string, and a
         * null labs gives null.
         */
        @Override
        public String toString()
        {
            return this.labs;
        }
    }

}
