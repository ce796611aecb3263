/*
 * Holds the ids and type of one deal: its own id, a merchant id, a related id and an upsell
 * marker, all as strings.
 */
package com.tortarex.phlebo.model;

public class DealType {
    /**
     * Every field is a String and starts null; the snake_case accessor names mirror the field
     * names.
     */
    private String deal_id;
    private String merchant_id;
    private String deal_type;
    private String related_id;
    /**
     * The upsell marker is text, not a boolean, so callers compare its string value instead of
     * testing it directly.
     */
    private String is_upsell;

    public String getDeal_id() {
        return deal_id;
    }

    public String getDeal_type() {
        return deal_type;
    }

    public String getIs_upsell() {
        return is_upsell;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public String getRelated_id() {
        return related_id;
    }

    public void setDeal_id(String deal_id) {
        this.deal_id = deal_id;
    }

    public void setDeal_type(String deal_type) {
        this.deal_type = deal_type;
    }

    public void setIs_upsell(String is_upsell) {
        this.is_upsell = is_upsell;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public void setRelated_id(String related_id) {
        this.related_id = related_id;
    }
}
