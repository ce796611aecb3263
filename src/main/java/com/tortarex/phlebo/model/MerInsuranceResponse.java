/*
 * Models a response envelope with a status flag, a message and a Data block describing a policy
 * form. That block holds upload state, policy id and name, a mandatory marker, button text,
 * channel type and user, and a list of Que entries. The SerializedName annotations tie each field
 * to its JSON key for Gson. Callers read status and message, then descend through getData for the
 * form details. Absent keys leave object fields null and the int upload field at 0.
 */
package com.tortarex.phlebo.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class MerInsuranceResponse {

    @SerializedName("data")
    private Data data;
    @SerializedName("message")
    private String message;
    /**
     * Boolean wrapper, so a missing status key gives null, and unboxing it directly in a condition
     * throws NullPointerException.
     */
    @SerializedName("status")
    private Boolean status;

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
     * An inner class, not static, so code that builds one directly needs an enclosing
     * MerInsuranceResponse, as in response.new Data().
     */
    public class Data {

        /**
         * Primitive int, so an absent form_uploaded key reads as 0, the same as an explicit 0.
         */
        @SerializedName("form_uploaded")
        private int formUploaded;
        /**
         * A String here, while MerInsuranceFormRequest.Data holds comp_policy_id as an Integer, so
         * echoing this value back needs Integer.parseInt or similar.
         */
        @SerializedName("comp_policy_id")
        private String compPolicyId;
        /**
         * Kept as raw text, so any check on it compares strings, not booleans.
         */
        @SerializedName("is_mandatory")
        private String isMandatory;
        @SerializedName("mer_button_text")
        private String merButtonText;
        @SerializedName("channel_type")
        private String channelType;
        @SerializedName("channel_user")
        private String channelUser;
        @SerializedName("policy_name")
        private String policyName;
        @SerializedName("queList")
        private List<Que> queList = null;

        public String getChannelType() {
            return channelType;
        }

        public String getChannelUser() {
            return channelUser;
        }

        public String getCompPolicyId() {
            return compPolicyId;
        }

        public int getFormUploaded() {
            return formUploaded;
        }

        public String getIsMandatory() {
            return isMandatory;
        }

        public String getMerButtonText() {
            return merButtonText;
        }

        public String getPolicyName() {
            return policyName;
        }

        public List<Que> getQueList() {
            return queList;
        }

        public void setChannelType(String channelType) {
            this.channelType = channelType;
        }

        public void setChannelUser(String channelUser) {
            this.channelUser = channelUser;
        }

        public void setCompPolicyId(String compPolicyId) {
            this.compPolicyId = compPolicyId;
        }

        public void setFormUploaded(int formUploaded) {
            this.formUploaded = formUploaded;
        }

        public void setIsMandatory(String isMandatory) {
            this.isMandatory = isMandatory;
        }

        public void setMerButtonText(String merButtonText) {
            this.merButtonText = merButtonText;
        }

        public void setPolicyName(String policyName) {
            this.policyName = policyName;
        }

        public void setQueList(List<Que> queList) {
            this.queList = queList;
        }

    }
}
