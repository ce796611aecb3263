/*
 * Maps a reply carrying a message, a lab name, a success flag read from "status", a phlebo status
 * string and two nested blocks: EditSettings with wallet payment flags and a validation message,
 * and a PromptData object. Both nested blocks are public fields that also have getters and
 * setters.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class TortarexWalleyPayResponse {
    @SerializedName(value = "message")
    private String message;
    @SerializedName(value = "labName")
    private String labName;
    /**
     * The key is "status" but the field and accessor are success and isSuccess; primitive, so a
     * missing key reads as false.
     */
    @SerializedName(value = "status")
    private boolean success;

    @SerializedName(value = "edit_settings")
    public EditSettings editSettings;





    @SerializedName(value = "promptData")
    public PromptData promptData;

    @SerializedName(value = "phlebo_status")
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
     * Non-static inner class whose flags are boxed Booleans: each is null when its key is missing,
     * so compare against Boolean.TRUE rather than unboxing.
     */
    public class EditSettings{
        @SerializedName(value = "is_wallet_payment")
        private  Boolean isWalletPayment;
        @SerializedName(value = "full_payment_with_wallet")
        private  Boolean fullPaymentWithWallet;
        @SerializedName(value = "validation_message")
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
