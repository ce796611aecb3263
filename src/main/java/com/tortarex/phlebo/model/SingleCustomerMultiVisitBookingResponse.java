package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

/**
 * Booking_api/getMultiVisitBookingDetails asked for one customer (customer_id set): the same answer
 * as MultiVisitBookingResponse, but "custData" is that customer's record, not a list.
 */
public class SingleCustomerMultiVisitBookingResponse {

    @SerializedName("status")
    private boolean isSuccess;
    private String message;
    @SerializedName("data")
    private Data data;

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private MultiVisitBookingResponse.CustData custData;
        private MultiVisitBookingResponse.OtherDetails otherDetails;

        public MultiVisitBookingResponse.CustData getCustData() {
            return custData;
        }

        public MultiVisitBookingResponse.OtherDetails getOtherDetails() {
            return otherDetails;
        }
    }
}
