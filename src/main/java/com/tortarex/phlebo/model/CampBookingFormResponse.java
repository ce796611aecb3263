/*
 * Holds the reply that lists camp booking form entries: a status flag and a list of entries. Each
 * entry gives a label, a field key, a hint, and integer required and active values. Gson fills
 * each field from the key of the same name.
 */
package com.tortarex.phlebo.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CampBookingFormResponse {

    @SerializedName(value = "status")
    private Boolean status;

    /**
     * Null, not empty, when the reply has no "data".
     */
    @SerializedName(value = "data")
    private List<CampData> data = null;



    public List<CampData> getData() {
        return data;
    }

    public void setData(List<CampData> data) {
        this.data = data;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public class CampData {

        @SerializedName(value = "label")
        private String label;

        @SerializedName(value = "field")
        private String field;

        @SerializedName(value = "hint")
        private String hint;

        /**
         * required and active are boxed Integers, so they can be null. Compare them with equals,
         * or unbox only after a null check, because == on Integer compares references for values
         * outside the small cached range.
         */
        @SerializedName(value = "required")
        private Integer required;

        @SerializedName(value = "active")
        private Integer active;



        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getField() {
            return field;
        }

        public void setField(String field) {
            this.field = field;
        }

        public String getHint() {
            return hint;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        public Integer getRequired() {
            return required;
        }

        public void setRequired(Integer required) {
            this.required = required;
        }

        public Integer getActive() {
            return active;
        }

        public void setActive(Integer active) {
            this.active = active;
        }
    }
}
