/*
 * Carries the body of a request that cancels services in a booking: the customer and phlebo ids,
 * the booking and service booking ids, a reason and free-text remark, who cancelled, a source tag
 * and the list of customer service ids. Callers fill it through the setters, and Gson writes each
 * field under the JSON key named in its annotation. Nothing is validated, so any field left unset
 * is simply null when serialized.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ServiceRemoveRequest {

    @SerializedName(value = "customer_id")
    private String customerId;
    @SerializedName(value = "phlebo_id")
    private String phleboId;
    @SerializedName(value = "booking_id")
    private String bookingId;
    @SerializedName(value = "service_booking_id")
    private String serviceBookingId;
    @SerializedName(value = "cancel_reason")
    private String cancelReason;
    /**
     * The Java name differs from the wire name: setCancelRemark fills the key cancel_text, so
     * looking for cancel_remark in the JSON finds nothing.
     */
    @SerializedName(value = "cancel_text")
    private String cancelRemark;
    @SerializedName(value = "cancelled_by")
    private String cancelledBy;
    @SerializedName(value = "service_booking_auto_id")
    private String serviceBookingAutoId;
    /**
     * No annotation, so under Gson's default naming the key is the field name source.
     */
    private String source;
    /**
     * Sent as a JSON array of strings in list order; the setter stores the caller's list reference
     * itself, so changes made to that list before serializing show up in the request.
     */
    @SerializedName(value = "customer_service_ids")
    private ArrayList<String> customerServiceIds;

    public String getBookingId() {
        return bookingId;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public String getCancelRemark() {
        return cancelRemark;
    }

    public String getCancelledBy() {
        return cancelledBy;
    }

    public String getCustomerId() {
        return customerId;
    }

    public ArrayList<String> getCustomerServiceIds() {
        return customerServiceIds;
    }

    public String getPhleboId() {
        return phleboId;
    }

    public String getServiceBookingAutoId() {
        return serviceBookingAutoId;
    }

    public String getServiceBookingId() {
        return serviceBookingId;
    }

    public String getSource() {
        return source;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public void setCancelRemark(String cancelRemark) {
        this.cancelRemark = cancelRemark;
    }

    public void setCancelledBy(String cancelledBy) {
        this.cancelledBy = cancelledBy;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCustomerServiceIds(ArrayList<String> customerServiceIds) {
        this.customerServiceIds = customerServiceIds;
    }

    public void setPhleboId(String phleboId) {
        this.phleboId = phleboId;
    }

    public void setServiceBookingAutoId(String serviceBookingAutoId) {
        this.serviceBookingAutoId = serviceBookingAutoId;
    }

    public void setServiceBookingId(String serviceBookingId) {
        this.serviceBookingId = serviceBookingId;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
