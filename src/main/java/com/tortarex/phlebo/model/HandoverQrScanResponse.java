/*
 * Gson model for the result of a handover QR scan, naming the centre and the receiver the scanned
 * code points to.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class HandoverQrScanResponse {
    private String center_id;
    private String center_type;
    private String merchant_name;
    private String name;
    /**
     * Unannotated fields use their own names as JSON keys, but receiver_id is read from
     * "merchant_id" and receiver_type from "user_type", so renaming these two in Java leaves the
     * JSON mapping unchanged.
     */
    @SerializedName("merchant_id")
    private String receiver_id;
    @SerializedName("user_type")
    private String receiver_type;

    public String getCenter_id() {
        return center_id;
    }

    public String getCenter_type() {
        return center_type;
    }

    public String getMerchant_name() {
        return merchant_name;
    }

    public String getName() {
        return name;
    }

    public String getReceiver_id() {
        return receiver_id;
    }

    public String getReceiver_type() {
        return receiver_type;
    }

    public void setCenter_id(String center_id) {
        this.center_id = center_id;
    }

    public void setCenter_type(String center_type) {
        this.center_type = center_type;
    }

    public void setMerchant_name(String merchant_name) {
        this.merchant_name = merchant_name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReceiver_id(String receiver_id) {
        this.receiver_id = receiver_id;
    }

    public void setReceiver_type(String receiver_type) {
        this.receiver_type = receiver_type;
    }
}
