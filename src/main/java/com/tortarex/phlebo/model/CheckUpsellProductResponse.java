/*
 * Reads the upsell check reply: a text status, a message and a list of Data entries. Each entry
 * describes one product with its order, original and related prices, deal types, and upsell and
 * cross-sell markers. No field has an annotation, so Gson maps each JSON key to the field of the
 * same name.
 */
package com.tortarex.phlebo.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CheckUpsellProductResponse {

    private String message;
    /**
     * Text, not a boolean, so callers must compare strings, and any value the server sends is kept
     * as is.
     */
    private String status;
    /**
     * Null when the reply has no "data" key.
     */
    private ArrayList<Data> data;

    public ArrayList<Data> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public void setData(ArrayList<Data> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * A non-static inner class, so code that creates one directly needs an outer response
     * instance, as in response.new Data().
     */
    public class Data implements Serializable {
        public String getCust_key() {
            return cust_key;
        }

        public String getDeal_type() {
            return deal_type;
        }

        public String getDeal_type_id() {
            return deal_type_id;
        }

        public String getId() {
            return id;
        }

        public String getIs_crosssell() {
            return is_crosssell;
        }

        public String getIs_upsell() {
            return is_upsell;
        }

        public String getOrder_price() {
            return order_price;
        }

        public String getOriginal_price() {
            return original_price;
        }

        public String getRelated_deal_type() {
            return related_deal_type;
        }

        public String getRelated_deal_type_id() {
            return related_deal_type_id;
        }

        public String getRelated_product_price() {
            return related_product_price;
        }

        public void setCust_key(String cust_key) {
            this.cust_key = cust_key;
        }

        public void setDeal_type(String deal_type) {
            this.deal_type = deal_type;
        }

        public void setDeal_type_id(String deal_type_id) {
            this.deal_type_id = deal_type_id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_crosssell(String is_crosssell) {
            this.is_crosssell = is_crosssell;
        }

        public void setIs_upsell(String is_upsell) {
            this.is_upsell = is_upsell;
        }

        public void setOrder_price(String order_price) {
            this.order_price = order_price;
        }

        public void setOriginal_price(String original_price) {
            this.original_price = original_price;
        }

        public void setRelated_deal_type(String related_deal_type) {
            this.related_deal_type = related_deal_type;
        }

        public void setRelated_deal_type_id(String related_deal_type_id) {
            this.related_deal_type_id = related_deal_type_id;
        }

        public void setRelated_product_price(String related_product_price) {
            this.related_product_price = related_product_price;
        }

        /**
         * All prices are text and need parsing before any arithmetic, and a missing key leaves the
         * field null.
         */
        private String order_price;
        /**
         * Both markers are strings, so checks on them are string comparisons rather than boolean
         * tests.
         */
        private String is_upsell;
        private String is_crosssell;
        private String cust_key;
        private String related_product_price;
        private String id;
        private String deal_type;
        private String original_price;
        private String deal_type_id;
        private String related_deal_type;
        private String related_deal_type_id;

    }
}
