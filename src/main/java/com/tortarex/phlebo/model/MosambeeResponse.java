/*
 * Holds the outcome of a transaction in plain private fields, each with a getter and setter. The
 * fields are amount, bill number, message, order id, shipper id, terminal id, transaction id, a
 * transaction status string, a result string and a boolean status. There are no SerializedName
 * annotations, so any JSON mapping uses the field names themselves.
 */
package com.tortarex.phlebo.model;

public class MosambeeResponse {
    private String amount;
    private String billNumber;

    private String message;
    private String orderId;

    private String shipperId;
    /**
     * Primitive boolean that defaults to false. Both getStatus and isStatus return this same
     * value.
     */
    private boolean status;

    private String terminalId;
    /**
     * A String kept apart from the boolean status; nothing in this class ties the two together, so
     * each is set and read on its own.
     */
    private String transactionStatus;

    public String getAmount() {
        return amount;
    }

    public String getBillNumber() {
        return billNumber;
    }

    public String getMessage() {
        return message;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getResult() {
        return result;
    }

    public String getShipperId() {
        return shipperId;
    }

    public boolean getStatus() {
        return status;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    public boolean isStatus() {
        return status;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBillNumber(String billNumber) {
        this.billNumber = billNumber;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setShipperId(String shipperId) {
        this.shipperId = shipperId;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    /**
     * Declared after the accessors, like transactionId below, but these are ordinary private
     * fields like the rest.
     */
    private String result;


    private String transactionId;


}
