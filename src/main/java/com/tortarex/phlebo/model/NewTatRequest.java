/*
 * Plain data carrier holding phlebo_id, booking_time, city_id, source and a deals list of
 * DealTatData, filled through setters. None of the fields are annotated, so under Gson's default
 * naming each field name is its JSON key, and renaming a field changes the key.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

public class NewTatRequest {
    private String phlebo_id;
    private String booking_time;
    private String city_id;
    private String source;

    /**
     * Null until setDeals is called. Gson omits null fields by default, so an unset list produces
     * no deals key at all.
     */
    private ArrayList<DealTatData> deals;

    public String getBooking_time() {
        return booking_time;
    }

    public String getCity_id() {
        return city_id;
    }

    public ArrayList<DealTatData> getDeals() {
        return deals;
    }

    public String getPhlebo_id() {
        return phlebo_id;
    }

    public String getSource() {
        return source;
    }

    public void setBooking_time(String booking_time) {
        this.booking_time = booking_time;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public void setDeals(ArrayList<DealTatData> deals) {
        this.deals = deals;
    }

    public void setPhlebo_id(String phlebo_id) {
        this.phlebo_id = phlebo_id;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Static nested class, so entries can be created with new NewTatRequest.DealTatData().
     * deal_type_id is a primitive int that defaults to 0 when unset, while deal_type stays null.
     */
    public static class DealTatData {
        private int deal_type_id;
        private String deal_type;

        public String getDeal_type() {
            return deal_type;
        }

        public int getDeal_type_id() {
            return deal_type_id;
        }

        public void setDeal_type(String deal_type) {
            this.deal_type = deal_type;
        }

        public void setDeal_type_id(int deal_type_id) {
            this.deal_type_id = deal_type_id;
        }
    }
}
