/*
 * Holds the parsed reply of a package suggestion request: a boolean status, a message and a list
 * of packages, each with an id, name and price. Package is Serializable so it can be stored or
 * passed whole, and its toString builds a one-line label from name and price.
 */
package com.tortarex.phlebo.model;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class PopularPackageSuggestion {


    public static class Package implements Serializable {

        /**
         * These fields have no annotations, so the JSON keys are package_id, package_name and
         * package_price. getId and getName read these fields despite their shorter names.
         */
        private String package_id;

        private String package_name;

        private String package_price;

        public Package(String package_id, String package_name, String package_price) {
            this.package_id = package_id;
            this.package_name = package_name;
            this.package_price = package_price;
        }


        public String getId() {
            return package_id;
        }

        public String getName() {
            return package_name;
        }

        public String getPackage_price() {
            return package_price;
        }

        public void setId(String package_id) {
            this.package_id = package_id;
        }

        public void setName(String package_name) {
            this.package_name = package_name;
        }

        public void setPackage_price(String package_price) {
            this.package_price = package_price;
        }

        @Override
        public String toString() {
            // Joins name and price, so name Basic with price 499 gives Basic Rs: 499, and a null
            // price prints as null.
            return package_name + " Rs: "+ package_price;
        }
    }

    /**
     * Primitive boolean, so a missing status key reads as false.
     */
    @SerializedName("status")
    private boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private ArrayList<Package> packages;

    public String getMessage() {
        return message;
    }

    public ArrayList<Package> getPackages() {
        return packages;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPackages(ArrayList<Package> packages) {
        this.packages = packages;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

}
