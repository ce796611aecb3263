/*
 * Target for a parsed search reply: a status string plus Data. Data holds two sections,
 * "pathology" and "radiology", which share one Pathology shape. Each section splits results into a
 * list of CustomPackage, a list of SearchPackage, and one CustomPackage. Any key missing from the
 * reply leaves its field null, so callers check each level before reading deeper.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class SearchResponse {

    private Data data;
    private String status;

    public SearchResponse() {
    }

    public Data getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The first list holds CustomPackage, not SearchPackage, even though it sits next to a list of
     * SearchPackage; only the "non_healthian_package" list uses SearchPackage, the Parcelable
     * model.
     */
    public static class Pathology {

        @SerializedName("healthian_package")
        private ArrayList<CustomPackage> tortarexPackage;

        @SerializedName("non_healthian_package")
        private ArrayList<SearchPackage> nonTortarexPackage;

        /**
         * Unlike the two lists, this key maps to a single object.
         */
        @SerializedName("custom_package")
        private CustomPackage customPackage;

        public Pathology() {
        }

        public CustomPackage getCustomPackage() {
            return customPackage;
        }

        public ArrayList<CustomPackage> getTortarexPackage() {
            return tortarexPackage;
        }

        public ArrayList<SearchPackage> getNonTortarexPackage() {
            return nonTortarexPackage;
        }

        public void setCustomPackage(CustomPackage customPackage) {
            this.customPackage = customPackage;
        }

        public void setTortarexPackage(ArrayList<CustomPackage> tortarexPackage) {
            this.tortarexPackage = tortarexPackage;
        }

        public void setNonTortarexPackage(ArrayList<SearchPackage> nonTortarexPackage) {
            this.nonTortarexPackage = nonTortarexPackage;
        }
    }

    public static class Data {

        private Pathology pathology;
        /**
         * Reuses the Pathology type, so the radiology section is expected under the same three
         * keys as pathology.
         */
        private Pathology radiology;

        public Data() {
        }

        public Pathology getPathology() {
            return pathology;
        }

        public Pathology getRadiology() {
            return radiology;
        }

        public void setPathology(Pathology pathology) {
            this.pathology = pathology;
        }

        public void setRadiology(Pathology radiology) {
            this.radiology = radiology;
        }
    }
}
