/*
 * Maps a reply with a status, a message and a data block holding a total_business string and a
 * list of Doctor_business_list rows. Each row carries name parts, an address line, an email, an
 * amount, a sample collection time and a bd_person_name, all as plain strings. Only status carries
 * an annotation; the other fields map under their own names, so the snake_case field names are the
 * JSON keys.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class IncentiveListResponse {
    /**
     * Boxed Boolean, null when the key is absent, so test for null before using it as a condition.
     */
    @SerializedName(value = "status")
    private Boolean status ;
    private String message;
    private Data data;

    public Data getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * Static, so it can be created without an outer response; the row type below is not static.
     */
    public static class Data {
        private String total_business ;
        /**
         * Explicitly null until set, so a reply without the list leaves it null rather than empty.
         */
        private ArrayList<Doctor_business_list> doctor_business_list = null;

        public ArrayList<Doctor_business_list> getDoctor_business_list() {
            return doctor_business_list;
        }

        public String getTotal_business() {
            return total_business;
        }

        public void setDoctor_business_list(ArrayList<Doctor_business_list> doctor_business_list) {
            this.doctor_business_list = doctor_business_list;
        }

        public void setTotal_business(String total_business) {
            this.total_business = total_business;
        }
    }

    /**
     * Non-static inner class, so hand-made rows need an enclosing response, as in response.new
     * Doctor_business_list().
     */
    public class Doctor_business_list {
        private String name;
        private String last_name;
        private String middle_name;
        private String address1;
        private String email;
        /**
         * Kept as text, so totalling rows requires parsing each amount.
         */
        private String amount;
        private String sample_collection_time;
        private String bd_person_name;

        public String getAddress1() {
            return address1;
        }

        public String getAmount() {
            return amount;
        }

        public String getBd_person_name() {
            return bd_person_name;
        }

        public String getEmail() {
            return email;
        }

        public String getLast_name() {
            return last_name;
        }

        public String getMiddle_name() {
            return middle_name;
        }

        public String getName() {
            return name;
        }

        public String getSample_collection_time() {
            return sample_collection_time;
        }

        public void setAddress1(String address1) {
            this.address1 = address1;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setBd_person_name(String bd_person_name) {
            this.bd_person_name = bd_person_name;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setLast_name(String last_name) {
            this.last_name = last_name;
        }

        public void setMiddle_name(String middle_name) {
            this.middle_name = middle_name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSample_collection_time(String sample_collection_time) {
            this.sample_collection_time = sample_collection_time;
        }
    }
}
