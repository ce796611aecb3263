/*
 * Builds the request for checking upsell products on a booking. It holds amounts as text, lists of
 * selected and removed products, a product map keyed by strings, the city, booking and phlebo ids,
 * and source and channel tags. Annotated fields go out under their given keys, while channel_type,
 * source and channel_user have none, so Gson uses their field names as keys.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

public class CheckUpsellProduct {

    @SerializedName("new_customer_number")
    private String newCustomerNumber;
    /**
     * Uses the camelCase key "currentBookingAmount", unlike the snake-case keys around it, so the
     * annotation string must match the key exactly.
     */
    @SerializedName("currentBookingAmount")
    private String currentBookingAmount;
    /**
     * The Java name selTRestIds differs from the key "sel_test_ids", and only the annotation
     * decides which key is sent.
     */
    @SerializedName("sel_test_ids")
    private ArrayList<SelectTestIds> selTRestIds;
    @SerializedName("remove_product_arr")
    private ArrayList<SelectTestIds> removeProductArr;
    @SerializedName("bookingAmount")
    private String bookingAmount;
    /**
     * Each map entry becomes one property of the "product_arr" JSON object, with an array of
     * SelectTestIds as its value. A null map leaves the key out under Gson's default settings.
     */
    @SerializedName("product_arr")
    private Map<String, ArrayList<SelectTestIds>> stringArrayListMap;
    @SerializedName("cityId")
    private String cityId;
    @SerializedName("booking_id")
    private String bookingId;
    @SerializedName("phlebo_id")
    private String phleboId;

    public String getChannel_user() {
        return channel_user;
    }

    public void setChannel_user(String channel_user) {
        this.channel_user = channel_user;
    }

    public String getChannel_type() {
        return channel_type;
    }

    public void setChannel_type(String channel_type) {
        this.channel_type = channel_type;
    }

    /**
     * Declared between methods but still a plain instance field, which Gson writes under
     * "channel_type".
     */
    private String channel_type;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * source and channel_user also lack annotations, so their JSON keys are exactly "source" and
     * "channel_user". Renaming either field changes the key in the body.
     */
    private String source;
    private String channel_user;

    public String getNewCustomerNumber() {
        return newCustomerNumber;
    }

    public void setNewCustomerNumber(String newCustomerNumber) {
        this.newCustomerNumber = newCustomerNumber;
    }

    public String getCurrentBookingAmount() {
        return currentBookingAmount;
    }

    public void setCurrentBookingAmount(String currentBookingAmount) {
        this.currentBookingAmount = currentBookingAmount;
    }

    public ArrayList<SelectTestIds> getSelTRestIds() {
        return selTRestIds;
    }

    public void setSelTRestIds(ArrayList<SelectTestIds> selTRestIds) {
        this.selTRestIds = selTRestIds;
    }

    public ArrayList<SelectTestIds> getRemoveProductArr() {
        return removeProductArr;
    }

    public void setRemoveProductArr(ArrayList<SelectTestIds> removeProductArr) {
        this.removeProductArr = removeProductArr;
    }

    public String getBookingAmount() {
        return bookingAmount;
    }

    public void setBookingAmount(String bookingAmount) {
        this.bookingAmount = bookingAmount;
    }

    public Map<String, ArrayList<SelectTestIds>> getStringArrayListMap() {
        return stringArrayListMap;
    }

    public void setStringArrayListMap(Map<String, ArrayList<SelectTestIds>> stringArrayListMap) {
        this.stringArrayListMap = stringArrayListMap;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public String getPhleboId() {
        return phleboId;
    }

    public void setPhleboId(String phleboId) {
        this.phleboId = phleboId;
    }
}
