/*
 * Builds a call action body holding the source, booking and phlebo ids, an action name, two
 * numbered value and column name pairs, coordinates and two build values. Only lng has an
 * annotation, so every other field goes out under its own field name.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class ClickToCall {

    private String source;
    /**
     * Both build fields are set when the object is created and have no getters or setters, so
     * every body carries the same two values. The code value becomes text through String.valueOf.
     */
    private String build_version_name = "26.3";
    private String build_version_code = String.valueOf(318);
    /**
     * These numbered values and column names are set one by one. Any that stay unset remain null
     * and, under Gson's default settings, are left out of the body.
     */
    private String visible_data1;
    private String columnName1;
    private String visible_data2;
    private String columnName2;
    private String booking_id;
    private String action_name;
    private String phlebo_id;
    /**
     * Sent under "long", which cannot be a Java field name, while getLng and setLng use the
     * shorter name.
     */
    @SerializedName("long")
    private String lng;
    private String lat;

    public String getAction_name() {
        return action_name;
    }

    public String getBooking_id() {
        return booking_id;
    }

    public String getColumnName1() {
        return columnName1;
    }

    public String getColumnName2() {
        return columnName2;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getPhlebo_id() {
        return phlebo_id;
    }

    public String getSource() {
        return source;
    }

    public String getVisible_data1() {
        return visible_data1;
    }

    public String getVisible_data2() {
        return visible_data2;
    }

    public void setAction_name(String action_name) {
        this.action_name = action_name;
    }

    public void setBooking_id(String booking_id) {
        this.booking_id = booking_id;
    }

    public void setColumnName1(String columnName1) {
        this.columnName1 = columnName1;
    }

    public void setColumnName2(String columnName2) {
        this.columnName2 = columnName2;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setPhlebo_id(String phlebo_id) {
        this.phlebo_id = phlebo_id;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setVisible_data1(String visible_data1) {
        this.visible_data1 = visible_data1;
    }

    public void setVisible_data2(String visible_data2) {
        this.visible_data2 = visible_data2;
    }
}
