/*
 * Parses the package suggestion reply into a status, a message and a list of Package entries keyed
 * by id, name and price.
 */
package com.tortarex.phlebo.model;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * Package suggestions; a chosen Package becomes a token of the search views.
 */
public class PackageSuggestionResponse {

    @SerializedName("status")
    private boolean status;

    @SerializedName("message")
    private String message;

    /**
     * A missing "data" key leaves packages null, not empty.
     */
    @SerializedName("data")
    private ArrayList<Package> packages;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Package> getPackages() {
        return packages;
    }

    /**
     * Serializable so it can be stored or passed as a token object. The price stays a string as
     * sent.
     */
    public static class Package implements Serializable {

        @SerializedName("id")
        private String id;

        @SerializedName("name")
        private String name;

        @SerializedName("price")
        private String price;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        /**
         * Returns the name, so a token or list row that renders through toString shows the package
         * name.
         */
        @Override
        public String toString() {
            return name;
        }
    }
}
