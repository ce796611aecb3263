/*
 * Request body naming a booking, order, order line, customer and phlebo, plus an auth token and a
 * source. Gson's SerializedName keys map each public field to its snake_case JSON name. Callers
 * fill it through the no-argument constructor and setters, or by writing the public fields
 * directly.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class CustomerRemovePackageRequest {
    @SerializedName("auth_token")
    public String authToken;
    @SerializedName("source")
    public String source;
    @SerializedName("booking_id")
    public String bookingId;
    /**
     * The Java name orderId differs from its JSON key c_order_id, so renaming the field keeps the
     * wire format, but editing the annotation changes it.
     */
    @SerializedName("c_order_id")
    public String orderId;
    @SerializedName("order_detail_id")
    public String orderDetailId;
    @SerializedName("customer_id")
    public String customerId;
    @SerializedName("phlebo_id")
    public String phleboId;

    /**
     * This is the only constructor, so every field starts null and stays null until it is set.
     */
    public CustomerRemovePackageRequest() {
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getBookingId() {
        return bookingId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getOrderDetailId() {
        return orderDetailId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPhleboId() {
        return phleboId;
    }

    public String getSource() {
        return source;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setOrderDetailId(String orderDetailId) {
        this.orderDetailId = orderDetailId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPhleboId(String phleboId) {
        this.phleboId = phleboId;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
