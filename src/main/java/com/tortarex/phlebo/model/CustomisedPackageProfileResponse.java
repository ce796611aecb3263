/*
 * Gson target for a list of customised packages, each pairing one deal with a list of tests.
 * CustomTests holds its own tests list, so a test entry can contain child tests nested as deep as
 * the JSON goes. The nested types are inner classes, not static ones, so each instance belongs to
 * an enclosing response object.
 */
package com.tortarex.phlebo.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CustomisedPackageProfileResponse {
    /**
     * Public, unlike message and the list, and read through isSuccess; it is false when status is
     * absent.
     */
    @SerializedName("status")
    public boolean success;
    private String message;
    @SerializedName("data")
    private List<CustomisedPackage> customisedPackagesList;

    public List<CustomisedPackage> getCustomisedPackagesList() {
        return customisedPackagesList;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCustomisedPackagesList(List<CustomisedPackage> customisedPackagesList) {
        this.customisedPackagesList = customisedPackagesList;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public class CustomisedPackage {

        /**
         * Package-private, while tests is private; Gson fills both from the deal and tests keys.
         */
        @SerializedName("deal")
        CustomDeals customDeals;

        @SerializedName("tests")
        private List<CustomTests> tests;

        public CustomDeals getCustomDeals() {
            return customDeals;
        }

        public List<CustomTests> getTests() {
            return tests;
        }

        public void setCustomDeals(CustomDeals customDeals) {
            this.customDeals = customDeals;
        }

        public void setTests(List<CustomTests> tests) {
            this.tests = tests;
        }
    }

    /**
     * Private to the response, so code outside this class can get a CustomDeals from
     * getCustomDeals but cannot name its type.
     */
    private class CustomDeals{
        private String name;
        /**
         * The JSON id key lands in pid, and ptype lands in type.
         */
        @SerializedName("id")
        private String pid;

        @SerializedName("ptype")
        private String type;

        public String getName() {
            return name;
        }

        public String getPid() {
            return pid;
        }

        public String getType() {
            return type;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    public class CustomTests{

        /**
         * NAME and name are separate unannotated fields, so Gson reads them from two distinct
         * keys, NAME and name.
         */
        private String NAME;
        private String name;
        @SerializedName("id")
        private String pid;

        @SerializedName("ptype")
        private String type;

        /**
         * Holds child tests of the same type, read from a nested tests key; it stays null on
         * entries that have no such key.
         */
        private List<CustomTests> tests;

        public String getNAME() {
            return NAME;
        }

        public String getName() {
            return name;
        }

        public String getPid() {
            return pid;
        }

        public List<CustomTests> getTests() {
            return tests;
        }

        public String getType() {
            return type;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public void setTests(List<CustomTests> tests) {
            this.tests = tests;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
