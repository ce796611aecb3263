/*
 * Collects two lists of SelectTestIds, written under remove_product_arr and product_arr. Alongside
 * them go phlebo id, cityId, new customer number, currentBookingAmount and source strings, all for
 * Gson to map.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class RemoveUpsellProduct
{ 
    @SerializedName("phlebo_id")
    private String phleboId;

    @SerializedName("cityId")
    private String cityId;

    @SerializedName("new_customer_number")
    private String newCustomerNumber;

    /**
     * The field name selTRestIds differs from its key remove_product_arr; the annotation decides
     * which JSON list this is, so keep it distinct from productArray, which maps to product_arr.
     */
    @SerializedName("remove_product_arr")
    private ArrayList<SelectTestIds> selTRestIds;

    @SerializedName("product_arr")
    private ArrayList<SelectTestIds> productArray;

    /**
     * The amount is held as a String under currentBookingAmount, so any arithmetic on it needs
     * parsing first.
     */
    @SerializedName("currentBookingAmount")
    private String bookingAmount;

    /**
     * Has no annotation, so Gson uses the field name source as the key.
     */
    private String source;

    public String getBookingAmount() {
        return bookingAmount;
    }

    public void setBookingAmount(String bookingAmount) {
        this.bookingAmount = bookingAmount;
    }


    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getNewCustomerNumber() {
        return newCustomerNumber;
    }

    public void setNewCustomerNumber(String newCustomerNumber) {
        this.newCustomerNumber = newCustomerNumber;
    }

    public ArrayList<SelectTestIds> getSelTRestIds() {
        return selTRestIds;
    }

    public void setSelTRestIds(ArrayList<SelectTestIds> selTRestIds) {
        this.selTRestIds = selTRestIds;
    }

    public ArrayList<SelectTestIds> getProductArray() {
        return productArray;
    }

    public void setProductArray(ArrayList<SelectTestIds> productArray) {
        this.productArray = productArray;
    }

    public String getPhleboId() {
        return phleboId;
    }

    public void setPhleboId(String phleboId) {
        this.phleboId = phleboId;
    }


    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
