/*
 * Holds the values for one audit request: category and booking ids, a source, free-text remarks,
 * the phlebo id and a list of image strings, all mapped by Gson under their field names.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

public class AuditRequestModel {

    private String cat_id;
    private String booking_id;
    private String source;
    private String remarks;
    private String phlebo_id;
    /**
     * The list is stored and returned by reference, so later changes to the caller's list show up
     * here; it is null unless set.
     */
    private ArrayList<String> img_arr;

    public String getCat_id() {
        return this.cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getBooking_id() {
        return this.booking_id;
    }

    public void setBooking_id(String booking_id) {
        this.booking_id = booking_id;
    }

    public String getSource() {
        return this.source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getRemarks() {
        return this.remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getPhlebo_id() {
        return this.phlebo_id;
    }

    public void setPhlebo_id(String phlebo_id) {
        this.phlebo_id = phlebo_id;
    }

    public ArrayList<String> getImg_arr() {
        return this.img_arr;
    }

    public void setImg_arr(ArrayList<String> img_arr) {
        this.img_arr = img_arr;
    }
}
