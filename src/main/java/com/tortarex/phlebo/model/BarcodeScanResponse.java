/*
 * Holds the JSON reply to a barcode scan as Gson parses it: a success flag, a message, and one
 * booking's details with its list of packages. Gson fills the private fields directly. Each
 * @SerializedName sets the JSON key that feeds a field, and fields without one, such as message,
 * take the key equal to the field name. The two nested classes are inner (non-static), so code
 * that builds them by hand needs an enclosing instance, as in response.new
 * BarcodeBookingDetails(). The getters and setters only read and write the fields, with no checks
 * or copying.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class BarcodeScanResponse {


    /**
     * The JSON key is "status", not "isSuccess". Because this is a primitive boolean, it reads
     * false when the key is absent.
     */
    @SerializedName(value = "status")
    private boolean isSuccess ;

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    /**
     * Parsed from the "data" object and null when the reply has no "data" key. Nothing in this
     * class ties it to isSuccess(), so check it for null before reading booking fields.
     */
    @SerializedName(value = "data")
    private BarcodeScanResponse.BarcodeBookingDetails barcodeBookingDetails;

    /**
     * It has no annotation, so Gson reads it from the key "message".
     */
    private String message;

    public BarcodeScanResponse.BarcodeBookingDetails getBarcodeBookingDetails() {
        return barcodeBookingDetails;
    }

    public void setBarcodeBookingDetails(BarcodeScanResponse.BarcodeBookingDetails barcodeBookingDetails) {
        this.barcodeBookingDetails = barcodeBookingDetails;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Booking details under "data". Every value, including age and phone, is kept as a String
     * exactly as received, so callers convert numbers or dates themselves.
     */
    public class BarcodeBookingDetails{

        @SerializedName(value = "booking_id")
        private String bookingId;
        @SerializedName(value = "customer_id")
        private String customerId;
        @SerializedName(value = "customer_name")
        private String customerName;
        @SerializedName(value = "customer_phone")
        private String customerPhone;

        @SerializedName(value = "customer_age")
        private String customerAge;
        @SerializedName(value = "customer_gender")
        private String customerGender;
        @SerializedName(value = "customer_address")
        private String customerAddress;
        @SerializedName(value = "customer_city")
        private String customerCity;
        /**
         * Read as a list from the singular key "package_detail". It is null, not empty, when the
         * key is missing. The getter returns this same list, so a change made through it is seen
         * by every holder of this object.
         */
        @SerializedName(value = "package_detail")
        private ArrayList<PackageInfoDetails> packageDetails;

        /**
         * Both time values stay raw strings, and no format is checked here.
         */
        @SerializedName(value = "order_date")
        private String orderDate;
        @SerializedName(value = "sample_collection_time")
        private String sampleCollectionTime;
        @SerializedName(value = "phlebo_id")
        private String phleboId;
        @SerializedName(value = "phlebo_name")
        private String phleboName;

        public String getBookingId() {
            return bookingId;
        }

        public void setBookingId(String bookingId) {
            this.bookingId = bookingId;
        }

        public String getCustomerId() {
            return customerId;
        }

        public void setCustomerId(String customerId) {
            this.customerId = customerId;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getCustomerPhone() {
            return customerPhone;
        }

        public void setCustomerPhone(String customerPhone) {
            this.customerPhone = customerPhone;
        }

        public String getCustomerAge() {
            return customerAge;
        }

        public void setCustomerAge(String customerAge) {
            this.customerAge = customerAge;
        }

        public String getCustomerGender() {
            return customerGender;
        }

        public void setCustomerGender(String customerGender) {
            this.customerGender = customerGender;
        }

        public String getCustomerAddress() {
            return customerAddress;
        }

        public void setCustomerAddress(String customerAddress) {
            this.customerAddress = customerAddress;
        }

        public String getCustomerCity() {
            return customerCity;
        }

        public void setCustomerCity(String customerCity) {
            this.customerCity = customerCity;
        }

        public ArrayList<PackageInfoDetails> getPackageDetails() {
            return packageDetails;
        }

        public void setPackageDetails(ArrayList<PackageInfoDetails> packageDetails) {
            this.packageDetails = packageDetails;
        }

        public String getOrderDate() {
            return orderDate;
        }

        public void setOrderDate(String orderDate) {
            this.orderDate = orderDate;
        }

        public String getSampleCollectionTime() {
            return sampleCollectionTime;
        }

        public void setSampleCollectionTime(String sampleCollectionTime) {
            this.sampleCollectionTime = sampleCollectionTime;
        }

        public String getPhleboId() {
            return phleboId;
        }

        public void setPhleboId(String phleboId) {
            this.phleboId = phleboId;
        }

        public String getPhleboName() {
            return phleboName;
        }

        public void setPhleboName(String phleboName) {
            this.phleboName = phleboName;
        }
    }

    /**
     * One entry of package_detail. Its fields are declared below the first getters, and
     * declaration order has no effect on parsing.
     */
    public class PackageInfoDetails{

        public String getFasting() {
            return fasting;
        }

        public void setFasting(String fasting) {
            this.fasting = fasting;
        }

        public String getFastingTime() {
            return fastingTime;
        }

        public void setFastingTime(String fastingTime) {
            this.fastingTime = fastingTime;
        }

        @SerializedName(value = "type_of_deal")
        private String typeOfDeal;
        /**
         * The field keeps the JSON key's snake_case name, which is why its accessors are
         * getPackage_name and setPackage_name.
         */
        @SerializedName(value = "package_name")
        private String package_name;

        /**
         * fasting and fastingTime are plain strings. Nothing here links them or checks that
         * fastingTime is set when fasting is.
         */
        @SerializedName(value = "fasting")
        private String fasting;
        @SerializedName(value = "fasting_time")
        private String fastingTime;

        public String getTypeOfDeal() {
            return typeOfDeal;
        }

        public void setTypeOfDeal(String typeOfDeal) {
            this.typeOfDeal = typeOfDeal;
        }

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }
    }
}
