/*
 * Builds the body of an address-update request for one booking, with Gson using the field names as
 * JSON keys except where an annotation renames them. Construction fills three things before the
 * caller touches the object: location, lat and lng from the device's stored current location, and
 * phlebo_id from the application's user data. Callers then set the booking, address, status and
 * remarks fields through the setters.
 */
package com.tortarex.phlebo.model;

import com.tortarex.phlebo.PhleboApplication;

import unnamed.AppPreferences;
import com.google.gson.annotations.SerializedName;

public class UpdateAddressRequest {

    private String location;
    private String sub_locality;

    /**
     * The JSON key is "long", which cannot be a Java field name because it is a keyword, so the
     * field is called lng.
     */
    @SerializedName("long")
    private String lng;

    private String lat;
    private String house_number;
    /**
     * Field initializers run before the constructor body, so this id is read from the
     * application's user data each time a request is created. A request made earlier keeps the old
     * id.
     */
    private String phlebo_id = PhleboApplication.getUserData().getUser().getUserId();
    private String booking_id;
    private String city_id;
    private String status;
    private String remarks;
    /**
     * Kept apart from lat and lng: the constructor does not fill loc_lat or loc_long, so they stay
     * null unless their setters are called.
     */
    private String loc_lat;
    private String loc_long;
    private String source = "phlebo_app";
    private String marked_by;

    public String getBooking_id() {
        return booking_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getHouse_number() {
        return house_number;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getLoc_lat() {
        return loc_lat;
    }

    public String getLoc_long() {
        return loc_long;
    }

    public String getMarked_by() {
        return marked_by;
    }

    public String getPhlebo_id() {
        return phlebo_id;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getSource() {
        return source;
    }

    public String getStatus() {
        return status;
    }

    public String getSub_locality() {
        return sub_locality;
    }

    public void setBooking_id(String booking_id) {
        this.booking_id = booking_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public void setHouse_number(String house_number) {
        this.house_number = house_number;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setLoc_lat(String loc_lat) {
        this.loc_lat = loc_lat;
    }

    public void setLoc_long(String loc_long) {
        this.loc_long = loc_long;
    }

    public void setMarked_by(String marked_by) {
        this.marked_by = marked_by;
    }

    public void setPhlebo_id(String phlebo_id) {
        this.phlebo_id = phlebo_id;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSub_locality(String sub_locality) {
        this.sub_locality = sub_locality;
    }

    /**
     * All three lookups use the same application context. Values set here can still be replaced
     * afterwards through setLat and setLng.
     */
    public UpdateAddressRequest() {
        this.location = AppPreferences.getInstance().getCurrentLocation(PhleboApplication.Companion.getAppContext());
        this.lat = AppPreferences.getInstance().getCurrentLocationLat(PhleboApplication.Companion.getAppContext());
        this.lng = AppPreferences.getInstance().getCurrentLocationLong(PhleboApplication.Companion.getAppContext());
    }
}
