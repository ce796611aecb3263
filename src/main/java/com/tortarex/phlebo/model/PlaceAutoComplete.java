/*
 * Holds one place suggestion, a description and a place id, filled through keys that match the
 * field names description and place_id.
 */
package com.tortarex.phlebo.model;

public class PlaceAutoComplete {
    private String description;
    private String place_id;

    public String getPlaceDesc() {
        return description;
    }

    public String getPlaceID() {
        return place_id;
    }

    public void setPlaceDesc(String description) {
        this.description = description;
    }

    public void setPlaceID(String place_id) {
        this.place_id = place_id;
    }
}
