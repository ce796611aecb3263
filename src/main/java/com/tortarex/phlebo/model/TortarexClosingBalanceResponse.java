package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

/**
 * Written for this build (the original model is not in the sources): answer of
 * tortarex_wallet_api/getWalletClosingBalance, read by TortarexWalletFragment (data.closing_balance
 * = the customer's wallet balance).
 */
public class TortarexClosingBalanceResponse {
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
        @SerializedName("closing_balance")
        private String closingBalance;

        public String getClosingBalance() {
            return closingBalance;
        }
    }
}
