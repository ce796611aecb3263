package com.tortarex.phlebo.model;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.JsonFieldName;

/**
 * Package suggestions; a chosen Package becomes a token of the search views.
 */
public class PackageSuggestionResponse {

    @JsonFieldName("status")
    private boolean status;

    @JsonFieldName("message")
    private String message;

    @JsonFieldName("data")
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

    public static class Package implements Serializable {

        @JsonFieldName("id")
        private String id;

        @JsonFieldName("name")
        private String name;

        @JsonFieldName("price")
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

        @Override
        public String toString() {
            return name;
        }
    }
}
