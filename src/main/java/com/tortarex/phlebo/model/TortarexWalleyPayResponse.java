package com.tortarex.phlebo.model;

import unnamed.JsonFieldName;

/**
 * The accessors also expose editSettings and promptData, but both fields are public and can be
 * reached directly.
 */
public class TortarexWalleyPayResponse {
    @JsonFieldName(value = "message")
    private String message;
    @JsonFieldName(value = "labName")
    private String labName;
    /**
     * The JSON "status" key fills this success flag, and isSuccess reads it back. It is false when
     * the key is absent.
     */
    @JsonFieldName(value = "status")
    private boolean success;

    @JsonFieldName(value = "edit_settings")
    public EditSettings editSettings;





    @JsonFieldName(value = "promptData")
    public PromptData promptData;

    @JsonFieldName(value = "phlebo_status")
    private String phleboStatus;

    public EditSettings getEditSettings() {
        return editSettings;
    }

    public String getLabName() {
        return labName;
    }

    public String getMessage() {
        return message;
    }

    public String getPhleboStatus() {
        return phleboStatus;
    }

    public PromptData getPromptData() {
        return promptData;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setEditSettings(EditSettings editSettings) {
        this.editSettings = editSettings;
    }

    public void setLabName(String labName) {
        this.labName = labName;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPhleboStatus(String phleboStatus) {
        this.phleboStatus = phleboStatus;
    }

    public void setPromptData(PromptData promptData) {
        this.promptData = promptData;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Uses Boolean wrappers, so a missing key leaves null rather than false. Unboxing
     * getIsWalletPayment() or getFullPaymentWithWallet() into a boolean then throws
     * NullPointerException.
     */
    public class EditSettings{
        @JsonFieldName(value = "is_wallet_payment")
        private  Boolean isWalletPayment;
        @JsonFieldName(value = "full_payment_with_wallet")
        private  Boolean fullPaymentWithWallet;
        @JsonFieldName(value = "validation_message")
        private String validationMessage;

        public Boolean getFullPaymentWithWallet() {
            return fullPaymentWithWallet;
        }

        public Boolean getIsWalletPayment() {
            return isWalletPayment;
        }

        public String getValidationMessage() {
            return validationMessage;
        }

        public void setFullPaymentWithWallet(Boolean fullPaymentWithWallet) {
            this.fullPaymentWithWallet = fullPaymentWithWallet;
        }

        public void setIsWalletPayment(Boolean isWalletPayment) {
            this.isWalletPayment = isWalletPayment;
        }

        public void setValidationMessage(String validationMessage) {
            this.validationMessage = validationMessage;
        }
    }


}
