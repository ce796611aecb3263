/*
 * Describes the payment options sent by the server: a list of method entries, each with its own
 * list of gateway entries, plus two integer settings and optional wallet details. Data and
 * GatewayType both implement Comparable on their order value, so sorting either list with
 * Collections.sort puts it in ascending order, with ties kept in their incoming order because that
 * sort is stable. Both are inner, not static, classes, so creating one by hand needs an enclosing
 * instance, as in outer.new Data().
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class PaymentMethod {

    /**
     * Initialized empty so a PaymentMethod made with its no-argument constructor has a list to
     * iterate even when the key is missing; a JSON null, or setPayment_method(null), still
     * replaces it with null.
     */
    private ArrayList<Data> payment_method = new ArrayList<>();
    /**
     * Plain ints, so a missing key reads as 0.
     */
    private int hide_payment_link;
    private int show_wallet_payment_option;

    @SerializedName("wallet_info")
    private WalletInfo walletInfo;


    public int getHide_payment_link() {
        return hide_payment_link;
    }

    public ArrayList<Data> getPayment_method() {
        return payment_method;
    }

    public int getShow_wallet_payment_option() {
        return show_wallet_payment_option;
    }

    public WalletInfo getWalletInfo() {
        return walletInfo;
    }

    public void setHide_payment_link(int hide_payment_link) {
        this.hide_payment_link = hide_payment_link;
    }

    public void setPayment_method(ArrayList<Data> payment_method) {
        this.payment_method = payment_method;
    }

    public void setShow_wallet_payment_option(int show_wallet_payment_option) {
        this.show_wallet_payment_option = show_wallet_payment_option;
    }

    public void setWalletInfo(WalletInfo walletInfo) {
        this.walletInfo = walletInfo;
    }

    /**
     * Static, unlike Data and GatewayType, so it can be built without an enclosing PaymentMethod.
     * Both values, the balance included, are strings as received.
     */
    public static class WalletInfo{

        @SerializedName("bookin_txn_id")
        private String bookinTxnId;

        @SerializedName("closing_balance")
        private String closingBalance;

        public String getBookinTxnId() {
            return bookinTxnId;
        }

        public String getClosingBalance() {
            return closingBalance;
        }

        public void setBookinTxnId(String bookinTxnId) {
            this.bookinTxnId = bookinTxnId;
        }

        public void setClosingBalance(String closingBalance) {
            this.closingBalance = closingBalance;
        }
    }


    public class Data implements Comparable<Data>{
        private String text;

        public ArrayList<GatewayType> getGateway_type() {
            return gateway_type;
        }

        private int order;
        private String enable;
        ArrayList<GatewayType> gateway_type = new ArrayList<>();

        public String getEnable() {
            return enable;
        }

        public int getOrder() {
            return order;
        }

        public String getText() {
            return text;
        }

        public void setEnable(String enable) {
            this.enable = enable;
        }

        public void setGateway_type(ArrayList<GatewayType> gateway_type) {
            this.gateway_type = gateway_type;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public void setText(String text) {
            this.text = text;
        }






        /**
         * Compares with relational operators rather than subtracting the two orders, so extreme
         * values such as Integer.MIN_VALUE cannot overflow and flip the sign. Example: this.order
         * 2 against o.order 5 returns -1, so with orders 3, 1, 2 a sort yields 1, 2, 3; a null
         * argument throws NullPointerException when o.order is read.
         */
        @Override
        public int compareTo(Data o) {
            if (getOrder() > o.order)
                return 1;
            else if (this.order < o.order)
                return -1;
            else
            return 0;
        }
    }

    /**
     * Each gateway entry listed under one method; enable and upload_receipt are strings as
     * received, and the int fields read as 0 when their keys are absent.
     */
    public class GatewayType implements Comparable<GatewayType>{
        private String name;
        private String desc;

        public String getDesc() {
            return desc;
        }

        public String getEnable() {
            return enable;
        }

        public int getFor_radiology_only() {
            return for_radiology_only;
        }

        public String getName() {
            return name;
        }

        public int getOrder() {
            return order;
        }

        public int getTxnValidityInMins() {
            return txnValidityInMins;
        }

        public String getUpload_receipt() {
            return upload_receipt;
        }

        public String getValue() {
            return value;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setEnable(String enable) {
            this.enable = enable;
        }

        public void setFor_radiology_only(int for_radiology_only) {
            this.for_radiology_only = for_radiology_only;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public void setTxnValidityInMins(int txnValidityInMins) {
            this.txnValidityInMins = txnValidityInMins;
        }

        public void setUpload_receipt(String upload_receipt) {
            this.upload_receipt = upload_receipt;
        }

        public void setValue(String value) {
            this.value = value;
        }

        private String upload_receipt;
        private String value;
        private String enable;
        private int for_radiology_only;
        private int order;


        private int txnValidityInMins;







        /**
         * Same ascending rule as Data.compareTo: orders 4 and 4 compare as 0, so a stable sort
         * leaves those two gateways in their original order.
         */
        @Override
        public int compareTo(GatewayType o) {
            if (getOrder() > o.order)
                return 1;
            else if (this.order < o.order)
                return -1;
            else
                return 0;
        }
    }
}
