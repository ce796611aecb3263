/*
 * Reads a list of packages under data and a status flag into success. Each Package carries a deal
 * id, display name, price, merchant id and company name as strings. Its toString builds the label
 * for one entry and adds the price only when a deal id is set.
 */
package com.tortarex.phlebo.model;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class PackageResponse {

    @SerializedName("data")
    private ArrayList<Package> packages;
    @SerializedName("status")
    private boolean success;

    public ArrayList<Package> getPackages() {
        return packages;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setPackages(ArrayList<Package> packages) {
        this.packages = packages;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Every field is a String, so default Java serialization covers the whole object; Gson builds
     * instances from JSON without calling the constructor below.
     */
    public static class Package implements Serializable {
        @SerializedName("deal_id")
        private String dealId;
        @SerializedName("display_name")
        private String name;
        /**
         * Key is healthian_price, without the s that PackageDetails uses in tortarex_price.
         */
        @SerializedName("healthian_price")
        private String price;

        @SerializedName("merchant_id")
        private String merchantId;
        @SerializedName("company_name")
        private String companyName;

        /**
         * Entries made here with a null dealId print by name alone in toString.
         */
        public Package(String dealId, String name, String price, String merchantId, String companyName) {
            this.dealId = dealId;
            this.name = name;
            this.price = price;
            this.merchantId = merchantId;
            this.companyName = companyName;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getDealId() {
            return dealId;
        }

        public String getMerchantId() {
            return merchantId;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public void setDealId(String dealId) {
            this.dealId = dealId;
        }

        public void setMerchantId(String merchantId) {
            this.merchantId = merchantId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        @Override
        public String toString() {
            // With name "Lipid Profile", price "499" and any non-null dealId this gives "Lipid
            // Profile (Rs. 499)"; a null name or price is printed as the text null by string
            // concatenation.
            if (dealId != null)
                return name + " (Rs. " + price + ")";
            return name;
        }
    }
}
