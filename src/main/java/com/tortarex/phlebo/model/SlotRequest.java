/*
 * Carries the body of a slot request: collection date, channel user, camp id, channel type, order
 * price, booking, locality and phlebo ids, a customer deal list, an is_snr flag, a source and a
 * customer list. Callers fill it through setters or the public fields. Gson writes fields without
 * an annotation under their own names, which is why most keep snake_case. No field is required or
 * checked here.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SlotRequest {
    private String collection_date;
    /**
     * channelUser, campId and channelType are public as well as having getters and setters, so
     * code may write them either way.
     */
    @SerializedName(value = "channel_user")
    public String channelUser;
    @SerializedName(value = "camp_id")
    public String campId;
    @SerializedName(value = "channel_type")
    public String channelType;

    private String order_price;
    private String booking_id;
    private String locality_id;
    private String phlebo_id;
    /**
     * Written as a JSON array of CustomerDealList objects in list order; the setter keeps the
     * caller's list reference.
     */
    private ArrayList<CustomerDealList> customer_deal_list;
    /**
     * is_snr is a String flag, sent exactly as given.
     */
    private String is_snr;

    public String getBooking_id() {
        return booking_id;
    }

    public String getCampId() {
        return campId;
    }

    public String getChannelType() {
        return channelType;
    }

    public String getChannelUser() {
        return channelUser;
    }

    public String getCollection_date() {
        return collection_date;
    }

    public List<SnrDetailsResponse.CustList> getCustList() {
        return custList;
    }

    public ArrayList<CustomerDealList> getCustomer_deal_list() {
        return customer_deal_list;
    }

    public String getIs_snr() {
        return is_snr;
    }

    public String getLocality_id() {
        return locality_id;
    }

    public String getOrder_price() {
        return order_price;
    }

    public String getPhlebo_id() {
        return phlebo_id;
    }

    public String getSource() {
        return source;
    }

    /**
     * Declared below the getters but serialized like any other field, under the key source.
     */
    private String source;

    public void setBooking_id(String booking_id) {
        this.booking_id = booking_id;
    }

    public void setCampId(String campId) {
        this.campId = campId;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public void setChannelUser(String channelUser) {
        this.channelUser = channelUser;
    }

    public void setCollection_date(String collection_date) {
        this.collection_date = collection_date;
    }

    public void setCustList(List<SnrDetailsResponse.CustList> custList) {
        this.custList = custList;
    }

    public void setCustomer_deal_list(ArrayList<CustomerDealList> customer_deal_list) {
        this.customer_deal_list = customer_deal_list;
    }

    public void setIs_snr(String is_snr) {
        this.is_snr = is_snr;
    }

    public void setLocality_id(String locality_id) {
        this.locality_id = locality_id;
    }

    public void setOrder_price(String order_price) {
        this.order_price = order_price;
    }

    public void setPhlebo_id(String phlebo_id) {
        this.phlebo_id = phlebo_id;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * The annotation names the same key as the field, custList. It starts null, so without
     * setCustList the list stays null and, under Gson's default settings, is left out of the JSON.
     */
    @SerializedName(value = "custList")
    private List<SnrDetailsResponse.CustList> custList = null;

}
