/*
 * Wraps a call registration reply whose JSON has a single "root" object holding the call id,
 * error, message, status and two opt-in values. Gson reads "root" into the static nested Root
 * class, so Root can be created on its own without an outer instance. Every value is a String,
 * including status, so callers compare text rather than booleans.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class CallRegister {
        private Root root;

        public Root getRoot() {
            return root;
        }

        public void setRoot(Root root) {
            this.root = root;
        }

        public static class Root {

            /**
             * Read from the key "callid", while the field and its accessors use callId.
             */
            @SerializedName(value = "callid")
            private String callId;

            private String error;

            /**
             * Filled from the keys is_optin_agent and is_optin_caller. error, message and status
             * have no annotation, so they use their own field names as keys.
             */
            @SerializedName(value = "is_optin_agent")
            private String isOptionalAgent;

            @SerializedName(value = "is_optin_caller")
            private String isOptionalCaller;

            private String message;

            private String status;

            public String getCallId() {
                return callId;
            }

            public void setCallId(String callId) {
                this.callId = callId;
            }

            public String getError() {
                return error;
            }

            public void setError(String error) {
                this.error = error;
            }

            public String getIsOptionalAgent() {
                return isOptionalAgent;
            }

            public void setIsOptionalAgent(String isOptionalAgent) {
                this.isOptionalAgent = isOptionalAgent;
            }

            public String getIsOptionalCaller() {
                return isOptionalCaller;
            }

            public void setIsOptionalCaller(String isOptionalCaller) {
                this.isOptionalCaller = isOptionalCaller;
            }

            public String getMessage() {
                return message;
            }

            public void setMessage(String message) {
                this.message = message;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
}
