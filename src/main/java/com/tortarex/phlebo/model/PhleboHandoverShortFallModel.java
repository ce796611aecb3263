/*
 * Holds a reply about cash collections. Gson maps data, message and status, and the data object
 * onto DataResponse, which has a total amount, a total sample count and a list whose entries map
 * onto CashCollection. Each CashCollection records one collection date with the amounts collected,
 * deposited and pending, all kept as Strings.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class PhleboHandoverShortFallModel {
    @SerializedName("data")
    private PhleboHandoverShortFallModel.DataResponse data;
    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private Boolean status;

    public PhleboHandoverShortFallModel.DataResponse getData() {
        return this.data;
    }

    public String getMessage() {
        return this.message;
    }

    public Boolean getStatus() {
        return this.status;
    }

    public void setData(PhleboHandoverShortFallModel.DataResponse data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * Nothing here ties pending_amount to the other two amounts. A caller that derives it would
     * compute 500 collected minus 300 deposited as 200, and that result can differ from the value
     * sent, so the three Strings must be parsed to compare them.
     */
    public class CashCollection {
        private String amount_deposited;
        private String cash_collected_amount;
        private String collection_date;
        private String pending_amount;

        public String getAmount_deposited() {
            return this.amount_deposited;
        }

        public String getCash_collected_amount() {
            return this.cash_collected_amount;
        }

        public String getCollection_date() {
            return this.collection_date;
        }

        public String getPending_amount() {
            return this.pending_amount;
        }

        public void setAmount_deposited(String amount_deposited) {
            this.amount_deposited = amount_deposited;
        }

        public void setCash_collected_amount(String cash_collected_amount) {
            this.cash_collected_amount = cash_collected_amount;
        }

        public void setCollection_date(String collection_date) {
            this.collection_date = collection_date;
        }

        public void setPending_amount(String pending_amount) {
            this.pending_amount = pending_amount;
        }
    }

    public class DataResponse {
        /**
         * With no annotation, the key is the camel-case cashCollectionList, unlike the snake-case
         * totals beside it. The list is null when the key is missing.
         */
        private ArrayList<PhleboHandoverShortFallModel.CashCollection> cashCollectionList;
        /**
         * The total_amount is not summed from the list here; it is whatever the server sends, and
         * it may not equal the sum of the entries.
         */
        @SerializedName("total_amount")
        private String totalAmount;
        @SerializedName("total_sample")
        private String totalSample;

        public ArrayList<PhleboHandoverShortFallModel.CashCollection> getCashCollectionList() {
            return this.cashCollectionList;
        }

        public String getTotalAmount() {
            return this.totalAmount;
        }

        public String getTotalSample() {
            return this.totalSample;
        }

        public void setCashCollectionList(ArrayList<PhleboHandoverShortFallModel.CashCollection> cashCollectionList) {
            this.cashCollectionList = cashCollectionList;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public void setTotalSample(String totalSample) {
            this.totalSample = totalSample;
        }
    }
}
