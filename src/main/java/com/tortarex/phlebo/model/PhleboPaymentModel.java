/*
 * Holds the parsed reply of a payment request: the data, message and status envelope, with data
 * giving the date range, the payable amount, terms text, a payment link, a reference id and a list
 * of past transactions. Gson builds the object graph by reflection, mapping keys through
 * SerializedName where present and through field names elsewhere. Amounts and timestamps stay
 * strings, so any arithmetic or date handling belongs to the caller.
 */
package com.tortarex.phlebo.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class PhleboPaymentModel {

    @SerializedName("data")
    private DataResponse data;

    @SerializedName("message")
    private String message;

    /**
     * Boxed, so it is null when the status key is absent; check for null before treating it as
     * true or false.
     */
    @SerializedName("status")
    private Boolean status;

    public DataResponse getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setData(DataResponse data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public class DataResponse {

        @SerializedName("date_range")
        private String dateRange;

        @SerializedName("payable_amount")
        private String payableAmount;

        /**
         * The JSON key tnc is stored in this field, and the getter and setter names follow the
         * field, not the key.
         */
        @SerializedName("tnc")
        private String termAndCondition;

        /**
         * paymentLink, refId and paymentHistory carry no annotation, so the JSON keys must be
         * exactly these field names.
         */
        private String paymentLink;

        private String refId;

        /**
         * Left null, not empty, when the reply omits the key, so callers should check for null
         * before iterating.
         */
        private List<PaymentHistory> paymentHistory;

        public String getDateRange() {
            return dateRange;
        }

        public String getPayableAmount() {
            return payableAmount;
        }

        public List<PaymentHistory> getPaymentHistory() {
            return paymentHistory;
        }

        public String getPaymentLink() {
            return paymentLink;
        }

        public String getRefId() {
            return refId;
        }

        public String getTermAndCondition() {
            return termAndCondition;
        }

        public void setDateRange(String dateRange) {
            this.dateRange = dateRange;
        }

        public void setPayableAmount(String payableAmount) {
            this.payableAmount = payableAmount;
        }

        public void setPaymentHistory(List<PaymentHistory> paymentHistory) {
            this.paymentHistory = paymentHistory;
        }

        public void setPaymentLink(String paymentLink) {
            this.paymentLink = paymentLink;
        }

        public void setRefId(String refId) {
            this.refId = refId;
        }

        public void setTermAndCondition(String termAndCondition) {
            this.termAndCondition = termAndCondition;
        }
    }

    public class PaymentHistory {

        private String txn_datetime;

        private String amount_paid;

        private String txn_type;

        private String txn_status;

        /**
         * Every field in this class is matched by its own snake_case name. All values, including
         * retry_payment and the per-entry paymentLink, stay raw strings with no parsing or
         * checking here.
         */
        private String retry_payment;

        private String paymentLink;


        public String getAmount_paid() {
            return amount_paid;
        }

        public String getPaymentLink() {
            return paymentLink;
        }

        public String getRetry_payment() {
            return retry_payment;
        }

        public String getTxn_datetime() {
            return txn_datetime;
        }

        public String getTxn_status() {
            return txn_status;
        }

        public String getTxn_type() {
            return txn_type;
        }

        public void setAmount_paid(String amount_paid) {
            this.amount_paid = amount_paid;
        }

        public void setPaymentLink(String paymentLink) {
            this.paymentLink = paymentLink;
        }

        public void setRetry_payment(String retry_payment) {
            this.retry_payment = retry_payment;
        }

        public void setTxn_datetime(String txn_datetime) {
            this.txn_datetime = txn_datetime;
        }

        public void setTxn_status(String txn_status) {
            this.txn_status = txn_status;
        }

        public void setTxn_type(String txn_type) {
            this.txn_type = txn_type;
        }
    }
}
