package com.tortarex.phlebo.model;

import java.util.List;

import unnamed.JsonFieldName;

/**
 * Response listing bookings together with the customers on each.
 */
public class BookingCustomerDetailResponse {

    /**
     * Boxed Boolean that stays null until set. Unboxing it in a condition such as if (getStatus())
     * throws NullPointerException while it is null.
     */
    @JsonFieldName(value = "status")
    private Boolean status;

    @JsonFieldName(value = "message")
    private String message;

    /**
     * Starts as null rather than an empty list, so check it before iterating.
     */
    @JsonFieldName(value = "data")
    private List<Data> data = null;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }


    /**
     * Non-static inner class, so instances need an enclosing BookingCustomerDetailResponse. The
     * sample count is a string and must be parsed before any arithmetic.
     */
    public class Data{

        @JsonFieldName(value = "booking_id")
        private String bookingId;

        @JsonFieldName(value = "billing_cust_name")
        private String billingCustName;

        @JsonFieldName(value = "no_of_sample")
        private String noOfSample;

        @JsonFieldName(value = "sample_collection_time")
        private String sampleCollectionTime;

        /**
         * Null until set, like data above.
         */
        @JsonFieldName(value = "customer_details")
        private List<CustomerDetail> customerDetails = null;


        public String getBookingId() {
            return bookingId;
        }

        public void setBookingId(String bookingId) {
            this.bookingId = bookingId;
        }

        public String getBillingCustName() {
            return billingCustName;
        }

        public void setBillingCustName(String billingCustName) {
            this.billingCustName = billingCustName;
        }

        public String getNoOfSample() {
            return noOfSample;
        }

        public void setNoOfSample(String noOfSample) {
            this.noOfSample = noOfSample;
        }

        public String getSampleCollectionTime() {
            return sampleCollectionTime;
        }

        public void setSampleCollectionTime(String sampleCollectionTime) {
            this.sampleCollectionTime = sampleCollectionTime;
        }


        public List<CustomerDetail> getCustomerDetails() {
            return customerDetails;
        }

        public void setCustomerDetails(List<CustomerDetail> customerDetails) {
            this.customerDetails = customerDetails;
        }
    }

    /**
     * Name and mobile number of one customer on a booking. It is also non-static.
     */
    public class CustomerDetail{
        @JsonFieldName(value = "customer_name")
        private String customerName;

        @JsonFieldName(value = "customer_mobile")
        private String customerMobile;

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getCustomerMobile() {
            return customerMobile;
        }

        public void setCustomerMobile(String customerMobile) {
            this.customerMobile = customerMobile;
        }
    }
}
