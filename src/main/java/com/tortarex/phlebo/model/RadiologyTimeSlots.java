/*
 * Maps merchant_id, slot_date, source and phlebo_id as strings, plus a nested productDetail object
 * carrying deal_id and deal_type, to and from JSON through Gson. The field names keep the
 * snake_case of their keys, and so do the accessors, as in getMerchant_id.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class RadiologyTimeSlots {

    @SerializedName("merchant_id")
    private String merchant_id;

    @SerializedName("slot_date")
    private String slot_date;

    /**
     * The doubled parentheses only wrap the string expression; the key is plain source.
     */
    @SerializedName(("source"))
    private String source;

    @SerializedName("phlebo_id")
    private String phlebo_id;

    /**
     * Public, so it can be read or replaced directly as well as through getProductDetail and
     * setProductDetail.
     */
    @SerializedName("productDetail")
    public ProductDetail productDetail;



    /**
     * Static nested, so it can be built with new RadiologyTimeSlots.ProductDetail() without an
     * outer instance. deal_id is a primitive int, so an unset id is written as 0, while a null
     * deal_type is left out under Gson's default settings.
     */
    public static class ProductDetail {

        @SerializedName("deal_id")
        private int deal_id;
        @SerializedName("deal_type")
        private String deal_type;

        public int getDeal_id() {
            return deal_id;
        }

        public String getDeal_type() {
            return deal_type;
        }

        public void setDeal_id(int deal_id) {
            this.deal_id = deal_id;
        }

        public void setDeal_type(String deal_type) {
            this.deal_type = deal_type;
        }
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public String getPhlebo_id() {
        return phlebo_id;
    }

    public ProductDetail getProductDetail() {
        return productDetail;
    }

    public String getSlot_date() {
        return slot_date;
    }

    public String getSource() {
        return source;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public void setPhlebo_id(String phlebo_id) {
        this.phlebo_id = phlebo_id;
    }

    public void setProductDetail(ProductDetail productDetail) {
        this.productDetail = productDetail;
    }

    public void setSlot_date(String slot_date) {
        this.slot_date = slot_date;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
