/*
 * Holds a list of place suggestions plus a status text; getPlaces and setPlaces work on the field
 * predictions, whose name is the key that any field-based JSON mapping uses.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

public class PlacePredictions {
    private ArrayList<PlaceAutoComplete> predictions;
    public String status;

    public ArrayList<PlaceAutoComplete> getPlaces() {
        return predictions;
    }

    public String getStatus() {
        return status;
    }

    public void setPlaces(ArrayList<PlaceAutoComplete> predictions) {
        this.predictions = predictions;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
