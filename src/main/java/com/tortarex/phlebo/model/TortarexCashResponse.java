package com.tortarex.phlebo.model;

import unnamed.JsonFieldName;

/**
 * Written for this build (the original model is not in the sources): answer of
 * tortarex_wallet_api/collectCashForWallet, read by TortarexWalletFragment (status, message,
 * data.amount = the amount added to the customer's wallet).
 */
public class TortarexCashResponse {
    @JsonFieldName("status")
    private boolean status;
    @JsonFieldName("message")
    private String message;
    @JsonFieldName("data")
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
        @JsonFieldName("amount")
        private String amount;

        public String getAmount() {
            return amount;
        }
    }
}
