/*
 * Gson model for a symptom list reply: message, popup flag, success flag and a list of id/name
 * pairs. The fields with no @SerializedName take their JSON keys from Gson's field naming policy,
 * so their spelling must stay as the JSON has it.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class SymptomResponse {

    private String message;

    private String show_poup;

    /**
     * Primitive, so a missing "status" key reads as false.
     */
    @SerializedName("status")
    private boolean success;

    @SerializedName("data")
    private ArrayList<Data> data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getShow_poup() {
        return show_poup;
    }

    public void setShow_poup(String show_poup) {
        this.show_poup = show_poup;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ArrayList<Data> getData() {
        return data;
    }

    public void setData(ArrayList<Data> data) {
        this.data = data;
    }

    /**
     * One symptom as id and name strings; both keys come from the field names, so renaming a field
     * would stop it from being filled.
     */
    public static class Data {
        private String sympton_id;
        private String sympton_name;

        public String getSympton_id() {
            return sympton_id;
        }

        public void setSympton_id(String sympton_id) {
            this.sympton_id = sympton_id;
        }

        public String getSympton_name() {
            return sympton_name;
        }

        public void setSympton_name(String sympton_name) {
            this.sympton_name = sympton_name;
        }
    }
}
