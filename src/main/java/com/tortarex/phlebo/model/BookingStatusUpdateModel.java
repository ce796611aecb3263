/*
 * Builds the body sent when a booking's status changes. It carries the booking, payment, coupon,
 * discount and task values along with identity, location and device data. Java runs the field
 * initializers before the constructor body, so identity and latitude and longitude are set first.
 * The constructor then fills location, IMEI, device model and OS version from AppPreferences and
 * AppUtils. Every other field stays null until the caller sets it, so the caller decides which
 * status, payment and shortfall values a given update carries.
 */
package com.tortarex.phlebo.model;

import com.tortarex.phlebo.PhleboApplication;

import unnamed.AppPreferences;
import unnamed.AppUtils;
import com.google.gson.annotations.SerializedName;

public class BookingStatusUpdateModel {
    /**
     * Taken from the user data at construction, and setPhlebo_id can still replace it afterwards.
     */
    private String phlebo_id = PhleboApplication.getUserData().getUser().getUserId();
    private String source = "phlebo_app";
    /**
     * Latitude and longitude are copied from AppPreferences as strings when the object is made, so
     * a model that is kept around reports the position from its creation time.
     */
    private String lat = AppPreferences.getInstance().getCurrentLocationLat(PhleboApplication.Companion.getAppContext());
    /**
     * "long" is a Java keyword and cannot be a field name, so the field is lng and this annotation
     * maps it to that key.
     */
    @SerializedName(value = "long")
    private String lng = AppPreferences.getInstance().getCurrentLocationLong(PhleboApplication.Companion.getAppContext());
    private String booking_id;
    private String service_type;
    private String status;
    private String service_booking_id;
    private String shortfall_reason;
    private String payment_key;
    /**
     * Amounts are kept as Strings, so any rounding or number format is whatever the caller puts
     * in.
     */
    private String amount_received;
    private String lab_change;
    private String hard_copy;
    private String total_amount_collected;
    private String device_imei;
    private String coupon;
    private String device_model;
    private String android_version_code;
    private String typeOfPayment;
    private String location;
    private String discountAmount;
    private String paymentOnHoldBooking;
    private String couponAppliedInPhlebo;
    private String taskId;

    /**
     * Runs after the field initializers, so phlebo_id, source, lat and lng are already set here.
     * It adds the stored location string, the device IMEI read through the application context,
     * the device name and the OS version. Each construction reads these values afresh, so two
     * models built at different times can differ.
     */
    public BookingStatusUpdateModel() {
        location = AppPreferences.getInstance().getCurrentLocation(PhleboApplication.Companion.getAppContext());
        device_imei = AppUtils.getImei(PhleboApplication.Companion.getAppContext());
        device_model = AppUtils.getDeviceName();
        android_version_code = AppUtils.getOsVersion();
    }

    /**
     * @return The phleboId
     */
    public String getPhlebo_id() {
        return phlebo_id;
    }

    /**
     * @param phlebo_id The phlebo_id
     */
    public void setPhlebo_id(String phlebo_id) {
        this.phlebo_id = phlebo_id;
    }

    /**
     * @return The source
     */
    public String getSource() {
        return source;
    }

    /**
     * @param source The source
     */
    public void setSource(String source) {
        this.source = source;
    }

    /**
     * @return The lat
     */
    public String getLat() {
        return lat;
    }

    /**
     * @param lat The lat
     */
    public void setLat(String lat) {
        this.lat = lat;
    }

    /**
     * @return The lng
     */
    public String getLng() {
        return lng;
    }

    /**
     * @param lng The long
     */
    public void setLng(String lng) {
        this.lng = lng;
    }

    /**
     * @return The booking_id
     */
    public String getBooking_id() {
        return booking_id;
    }

    /**
     * @param booking_id The booking_id
     */
    public void setBooking_id(String booking_id) {
        this.booking_id = booking_id;
    }

    /**
     * service_booking_id is separate from booking_id. Each is set on its own, and nothing here
     * copies one into the other.
     */
    public String getService_booking_id() {
        return service_booking_id;
    }

    public void setService_booking_id(String service_booking_id) {
        this.service_booking_id = service_booking_id;
    }

    /**
     * @return The service_type
     */
    public String getService_type() {
        return service_type;
    }

    /**
     * @param service_type The service_type
     */
    public void setService_type(String service_type) {
        this.service_type = service_type;
    }

    /**
     * @return The status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @param status The status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getShortfall_reason() {
        return shortfall_reason;
    }

    public void setShortfall_reason(String shortfall_reason) {
        this.shortfall_reason = shortfall_reason;
    }

    public String getPayment_key() {
        return payment_key;
    }

    public void setPayment_key(String payment_key) {
        this.payment_key = payment_key;
    }

    public String getAmount_received() {
        return amount_received;
    }

    public void setAmount_received(String amount_received) {
        this.amount_received = amount_received;
    }

    public String getLab_change() {
        return lab_change;
    }

    public void setLab_change(String lab_change) {
        this.lab_change = lab_change;
    }

    public String getHard_copy() {
        return hard_copy;
    }

    public void setHard_copy(String hard_copy) {
        this.hard_copy = hard_copy;
    }

    public String getTotal_amount_collected() {
        return total_amount_collected;
    }

    public void setTotal_amount_collected(String total_amount_collected) {
        this.total_amount_collected = total_amount_collected;
    }

    public String getDevice_imei() {
        return device_imei;
    }

    /**
     * Overrides the IMEI that the constructor read. The device model and OS version setters below
     * do the same for their values.
     */
    public void setDevice_imei(String device_imei) {
        this.device_imei = device_imei;
    }

    public String getDevice_model() {
        return device_model;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public String getAndroid_version_code() {
        return android_version_code;
    }

    public void setAndroid_version_code(String android_version_code) {
        this.android_version_code = android_version_code;
    }

    public String getTypeOfPayment() {
        return typeOfPayment;
    }

    public void setTypeOfPayment(String typeOfPayment) {
        this.typeOfPayment = typeOfPayment;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getPaymentOnHoldBooking() {
        return paymentOnHoldBooking;
    }

    public void setPaymentOnHoldBooking(String paymentOnHoldBooking) {
        this.paymentOnHoldBooking = paymentOnHoldBooking;
    }

    public String getCouponAppliedInPhlebo() {
        return couponAppliedInPhlebo;
    }

    public void setCouponAppliedInPhlebo(String couponAppliedInPhlebo) {
        this.couponAppliedInPhlebo = couponAppliedInPhlebo;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
