/*
 * Holds a camp list reply that Gson builds from JSON with the keys "message", "data" and "status".
 * Each element of the data array becomes a Datum, and callers check the status before reading the
 * list of camps.
 */
package com.tortarex.phlebo.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CampListResponse {

    @SerializedName("message")
    private String message;
    /**
     * Starts as null and stays null when the reply has no "data" key, so callers must check it
     * before looping. An empty JSON array gives an empty list instead.
     */
    @SerializedName("data")
    private List<Datum> data = null;
    /**
     * Boxed, so a missing "status" key reads as null rather than false.
     */
    @SerializedName("status")
    private Boolean status;

    public List<Datum> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public static class Datum {

        @SerializedName("camp_name")
        private String camp_name;
        @SerializedName("camp_package")
        private String camp_package;
        @SerializedName("company_id")
        private String company_id;
        @SerializedName("id")
        private String id;

        /**
         * Sets only the id and name and leaves the package and company id null. Gson can still
         * fill every field from JSON without calling this constructor.
         */
        public Datum(String id, String camp_name) {
            this.id = id;
            this.camp_name = camp_name;
        }

        public String getCamp_name() {
            return camp_name;
        }

        public String getCamp_package() {
            return camp_package;
        }

        public String getCompany_id() {
            return company_id;
        }

        public String getId() {
            return id;
        }

        public void setCamp_name(String camp_name) {
            this.camp_name = camp_name;
        }

        public void setCamp_package(String camp_package) {
            this.camp_package = camp_package;
        }

        public void setCompany_id(String company_id) {
            this.company_id = company_id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Returns only the camp name, so anything that renders items through toString shows that
         * name, or null if it was never set.
         */
        @Override
        public String toString() {
            return camp_name;
        }
    }
}
