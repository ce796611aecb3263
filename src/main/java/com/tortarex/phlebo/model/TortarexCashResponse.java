package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

/**
 * Written for this build (the original model is not in the sources): answer of
 * tortarex_wallet_api/collectCashForWallet, read by TortarexWalletFragment (status, message,
 * data.amount = the amount added to the customer's wallet).
 */
public class TortarexCashResponse {
    @SerializedName("status")
    private boolean status;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private Data data;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("amount")
        private String amount;

        public String getAmount() {
            return amount;
        }
    }
}
