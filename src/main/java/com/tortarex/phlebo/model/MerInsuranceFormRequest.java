/*
 * Holds a request body nested one level under the JSON key "data", whose Data block carries
 * booking, customer, phlebo and source identifiers, a policy id and a list of MerFormDatum
 * entries. The SerializedName annotations tie each field to its JSON key for Gson, so renaming a
 * Java field leaves the wire format alone, but editing an annotation value changes it.
 */
package com.tortarex.phlebo.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class MerInsuranceFormRequest {

    /**
     * Null until setData is called, and every identifier is reached through it, so callers fill a
     * Data and attach it here.
     */
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Static, so it can be created without an enclosing MerInsuranceFormRequest instance.
     */
    public static class Data{
        @SerializedName("booking_id")
        private String bookingId;
        /**
         * Boxed Integer, so an unset policy id stays null instead of becoming 0.
         * MerInsuranceResponse.Data holds the same key as a String, so a value passed from one to
         * the other needs converting.
         */
        @SerializedName("comp_policy_id")
        private Integer compPolicyId;
        @SerializedName("customer_id")
        private String customerId;
        @SerializedName("phlebo_id")
        private String phleboId;
        @SerializedName("source")
        private String source;
        /**
         * The explicit null matches the default. The setter stores the caller's list reference as
         * is, so later changes to that list show up here.
         */
        @SerializedName("merFormData")
        private List<MerFormDatum> merFormData = null;

        public String getBookingId() {
            return bookingId;
        }

        public Integer getCompPolicyId() {
            return compPolicyId;
        }

        public String getCustomerId() {
            return customerId;
        }

        public List<MerFormDatum> getMerFormData() {
            return merFormData;
        }

        public String getPhleboId() {
            return phleboId;
        }

        public String getSource() {
            return source;
        }

        public void setBookingId(String bookingId) {
            this.bookingId = bookingId;
        }

        public void setCompPolicyId(Integer compPolicyId) {
            this.compPolicyId = compPolicyId;
        }

        public void setCustomerId(String customerId) {
            this.customerId = customerId;
        }

        public void setMerFormData(List<MerFormDatum> merFormData) {
            this.merFormData = merFormData;
        }

        public void setPhleboId(String phleboId) {
            this.phleboId = phleboId;
        }

        public void setSource(String source) {
            this.source = source;
        }
    }

}
