/*
 * Holds a booking lookup reply parsed by Gson: a status flag, a message, and a list of bookings.
 * Each booking carries its own list of customers with names and mobiles, so the nesting runs
 * response, then Data, then CustomerDetail. Every level only stores what Gson or a setter puts in.
 * Data and CustomerDetail are inner classes, so creating one by hand needs an enclosing response
 * instance.
 */
package com.tortarex.phlebo.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class BookingCustomerDetailResponse {

    /**
     * This is a boxed Boolean, so it is null when the key is absent. In that case, unboxing it in
     * a condition such as if (getStatus()) throws NullPointerException.
     */
    @SerializedName(value = "status")
    private Boolean status;

    @SerializedName(value = "message")
    private String message;

    /**
     * The explicit null is the same as the default. The list stays null unless the reply has
     * "data" or setData is called.
     */
    @SerializedName(value = "data")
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


    public class Data{

        @SerializedName(value = "booking_id")
        private String bookingId;

        @SerializedName(value = "billing_cust_name")
        private String billingCustName;

        /**
         * The sample count is a String as received, so parse it before doing any arithmetic.
         */
        @SerializedName(value = "no_of_sample")
        private String noOfSample;

        @SerializedName(value = "sample_collection_time")
        private String sampleCollectionTime;

        /**
         * The people on this booking. It is null when the key is missing, so iterate only after a
         * null check.
         */
        @SerializedName(value = "customer_details")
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

    public class CustomerDetail{
        @SerializedName(value = "customer_name")
        private String customerName;

        @SerializedName(value = "customer_mobile")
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
