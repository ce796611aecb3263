/*
 * Holds a server reply about payment shortfalls: a success flag, a message and a Responce block
 * with a date message, the total shortfall and a list of Booking entries. Each Booking carries
 * customer, address, location, pricing and collection fields plus its own list of Transctions
 * payment records. Gson fills all of it from the JSON keys named in the annotations, so any key
 * changed here must match the server's spelling exactly. Most amounts are Strings while a few
 * counters are ints, so missing keys give null for the former and 0 for the latter.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ShortFallListResponse {

    /**
     * Public and also reachable through getResponceData; null when the reply omits data.
     */
    @SerializedName(value = "data")
    public Responce responceData;

    /**
     * Key status; as a primitive boolean, a missing key reads as false.
     */
    @SerializedName(value = "status")
    private boolean isSuccess;
    /**
     * Key is the field name message under Gson's default naming.
     */
    private String message;

    public String getMessage() {
        return this.message;
    }

    public Responce getResponceData() {
        return this.responceData;
    }

    public boolean isSuccess() {
        return this.isSuccess;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResponceData(Responce responce) {
        this.responceData = responce;
    }

    public void setSuccess(boolean success) {
        this.isSuccess = success;
    }

    /**
     * Non-static inner class wrapping the list payload; totalShortfall is an int while each
     * booking's shortfallAmount is a String, and nothing here checks that the total matches the
     * per-booking amounts.
     */
    public class Responce {
        /**
         * Reachable both as a public field and through the setter; a missing bookings key leaves
         * it null rather than an empty list, so check before looping.
         */
        @SerializedName(value = "bookings")
        public ArrayList<Booking> bookings;

        /**
         * No annotation, so the JSON key is the field name shortfall_date_msg itself; the getter
         * and setter keep the underscore form.
         */
        private String shortfall_date_msg;

        /**
         * Primitive int: a reply without total_shortfall gives 0, which looks the same as a real
         * zero. A value with a fractional part, such as 12.5, does not fit an int and makes
         * parsing fail.
         */
        @SerializedName(value = "total_shortfall")
        private int totalShortfall;

        public ArrayList<Booking> getBookings() {
            return this.bookings;
        }

        public String getShortfall_date_msg() {
            return this.shortfall_date_msg;
        }

        public int getTotalShortfall() {
            return this.totalShortfall;
        }

        public void setBookings(ArrayList<Booking> bookings) {
            this.bookings = bookings;
        }

        public void setShortfall_date_msg(String shortfall_date_msg) {
            this.shortfall_date_msg = shortfall_date_msg;
        }

        public void setTotalShortfall(int totalShortfall) {
            this.totalShortfall = totalShortfall;
        }
    }

    /**
     * Static nested class for one booking; Gson builds one per element of the bookings array.
     * Amounts such as amount_to_be_collected, order_price, payed_amount and shortfall_amount are
     * Strings, so the caller parses them before any sum.
     */
    public static class Booking {
        @SerializedName(value = "amount_to_be_collected")
        private String amountToBeCollected;

        @SerializedName(value = "billing_address")
        private String billingaddress;

        @SerializedName(value = "billing_city")
        private String billingcity;

        @SerializedName(value = "billing_name")
        private String billingname;

        /**
         * booking_id and ref_booking_id further down are both kept; nothing here links one to the
         * other.
         */
        @SerializedName(value = "booking_id")
        private String bookingId;

        @SerializedName(value = "booking_status")
        private String bookingstatus;

        /**
         * The Java name and key differ: channel_user fills channelPartnerId, and channel_type on
         * the next field fills channelTypeId.
         */
        @SerializedName(value = "channel_user")
        private String channelPartnerId;

        @SerializedName(value = "channel_type")
        private String channelTypeId;

        @SerializedName(value = "city_id")
        private String cityId;

        /**
         * Kept as the raw string sent under click_to_call; nothing here dials it or checks its
         * format.
         */
        @SerializedName(value = "click_to_call")
        private String clicktocall;

        /**
         * collection_end_time and collection_time are Strings in whatever format the server sends;
         * no date parsing happens here.
         */
        @SerializedName(value = "collection_end_time")
        private String collectionendtime;

        @SerializedName(value = "collection_time")
        private String collectiontime;

        @SerializedName(value = "cust_id")
        private String custId;

        @SerializedName(value = "customer_alternate_email")
        private String customeralternateemail;

        @SerializedName(value = "customer_alternate_mobile")
        private String customeralternatemobile;
        /**
         * No annotation, so the key is email; landmark, locality and mobile below follow the same
         * rule.
         */
        private String email;

        /**
         * Key tortarex_price; a separate price string from order_price, and neither is computed
         * from the other here.
         */
        @SerializedName(value = "tortarex_price")
        private String tortarexPrice;

        /**
         * Read as an int from resample_reschedule; a missing key gives 0, so absent and zero look
         * alike. Despite the is prefix it is not a boolean, and a JSON true or false here makes
         * parsing fail.
         */
        @SerializedName(value = "resample_reschedule")
        private int isResampleRescheduleCase;

        /**
         * Kept as a String from is_sample_available, not a boolean, so callers compare the text
         * the server sends.
         */
        @SerializedName(value = "is_sample_available")
        private String isSampleAvailForCollection;
        private String landmark;

        /**
         * Latitude and longitude arrive as Strings; parse them to numbers before using them as
         * coordinates.
         */
        @SerializedName(value = "latitude")
        private String lat;

        @SerializedName(value = "longitude")
        private String lng;
        private String locality;

        @SerializedName(value = "locality_id")
        private String localityid;
        private String mobile;

        /**
         * int from number_of_customer; 0 when the key is absent.
         */
        @SerializedName(value = "number_of_customer")
        private int noOfCustomers;

        @SerializedName(value = "order_price")
        private String orderprice;

        /**
         * Key payed_amount, matched exactly as written.
         */
        @SerializedName(value = "payed_amount")
        private String payedAmount;

        @SerializedName(value = "phlebo_mobile")
        private String phlebomobile;

        @SerializedName(value = "ref_booking_id")
        private String refBookingId;

        /**
         * JSON array of strings; null, not empty, when the key is missing.
         */
        @SerializedName(value = "remarks")
        private ArrayList<String> remarks;

        /**
         * Per-booking shortfall as a String; the Responce total is a separate int.
         */
        @SerializedName(value = "shortfall_amount")
        private String shortfallAmount;

        @SerializedName(value = "sub_locality")
        private String sublocality;

        /**
         * The key is matched exactly as written, transacitons, so it must stay spelled as the
         * server sends it; each element becomes a Transctions object.
         */
        @SerializedName(value = "transacitons")
        private ArrayList<Transctions> transacitons;

        @SerializedName(value = "user_id")
        private String userId;

        public String getAmountToBeCollected() {
            return this.amountToBeCollected;
        }

        public String getBillingaddress() {
            return this.billingaddress;
        }

        public String getBillingcity() {
            return this.billingcity;
        }

        public String getBillingname() {
            return this.billingname;
        }

        public String getBookingId() {
            return this.bookingId;
        }

        public String getBookingstatus() {
            return this.bookingstatus;
        }

        public String getChannelPartnerId() {
            return this.channelPartnerId;
        }

        public String getChannelTypeId() {
            return this.channelTypeId;
        }

        public String getCityId() {
            return this.cityId;
        }

        public String getClicktocall() {
            return this.clicktocall;
        }

        public String getCollectionendtime() {
            return this.collectionendtime;
        }

        public String getCollectiontime() {
            return this.collectiontime;
        }

        public String getCustId() {
            return this.custId;
        }

        public String getCustomeralternateemail() {
            return this.customeralternateemail;
        }

        public String getCustomeralternatemobile() {
            return this.customeralternatemobile;
        }

        public String getEmail() {
            return this.email;
        }

        public String getTortarexPrice() {
            return this.tortarexPrice;
        }

        public int getIsResampleRescheduleCase() {
            return this.isResampleRescheduleCase;
        }

        public String getIsSampleAvailForCollection() {
            return this.isSampleAvailForCollection;
        }

        public String getLandmark() {
            return this.landmark;
        }

        public String getLat() {
            return this.lat;
        }

        public String getLng() {
            return this.lng;
        }

        public String getLocality() {
            return this.locality;
        }

        public String getLocalityid() {
            return this.localityid;
        }

        public String getMobile() {
            return this.mobile;
        }

        public int getNoOfCustomers() {
            return this.noOfCustomers;
        }

        public String getOrderprice() {
            return this.orderprice;
        }

        public String getPayedAmount() {
            return this.payedAmount;
        }

        public String getPhlebomobile() {
            return this.phlebomobile;
        }

        public String getRefBookingId() {
            return this.refBookingId;
        }

        public ArrayList<String> getRemarks() {
            return this.remarks;
        }

        public String getShortfallAmount() {
            return this.shortfallAmount;
        }

        public String getSublocality() {
            return this.sublocality;
        }

        public ArrayList<Transctions> getTransacitons() {
            return this.transacitons;
        }

        public String getUserId() {
            return this.userId;
        }

        public void setAmountToBeCollected(String amountToBeCollected) {
            this.amountToBeCollected = amountToBeCollected;
        }

        public void setBillingaddress(String billingaddress) {
            this.billingaddress = billingaddress;
        }

        public void setBillingcity(String billingcity) {
            this.billingcity = billingcity;
        }

        public void setBillingname(String billingname) {
            this.billingname = billingname;
        }

        public void setBookingId(String bookingId) {
            this.bookingId = bookingId;
        }

        public void setBookingstatus(String bookingstatus) {
            this.bookingstatus = bookingstatus;
        }

        public void setChannelPartnerId(String channelPartnerId) {
            this.channelPartnerId = channelPartnerId;
        }

        public void setChannelTypeId(String channelTypeId) {
            this.channelTypeId = channelTypeId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public void setClicktocall(String clicktocall) {
            this.clicktocall = clicktocall;
        }

        public void setCollectionendtime(String collectionendtime) {
            this.collectionendtime = collectionendtime;
        }

        public void setCollectiontime(String collectiontime) {
            this.collectiontime = collectiontime;
        }

        public void setCustId(String custId) {
            this.custId = custId;
        }

        public void setCustomeralternateemail(String customeralternateemail) {
            this.customeralternateemail = customeralternateemail;
        }

        public void setCustomeralternatemobile(String customeralternatemobile) {
            this.customeralternatemobile = customeralternatemobile;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setTortarexPrice(String tortarexPrice) {
            this.tortarexPrice = tortarexPrice;
        }

        public void setIsResampleRescheduleCase(int isResampleRescheduleCase) {
            this.isResampleRescheduleCase = isResampleRescheduleCase;
        }

        public void setIsSampleAvailForCollection(String isSampleAvailForCollection) {
            this.isSampleAvailForCollection = isSampleAvailForCollection;
        }

        public void setLandmark(String landmark) {
            this.landmark = landmark;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public void setLocality(String locality) {
            this.locality = locality;
        }

        public void setLocalityid(String localityid) {
            this.localityid = localityid;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setNoOfCustomers(int noOfCustomers) {
            this.noOfCustomers = noOfCustomers;
        }

        public void setOrderprice(String orderprice) {
            this.orderprice = orderprice;
        }

        public void setPayedAmount(String payedAmount) {
            this.payedAmount = payedAmount;
        }

        public void setPhlebomobile(String phlebomobile) {
            this.phlebomobile = phlebomobile;
        }

        public void setRefBookingId(String refBookingId) {
            this.refBookingId = refBookingId;
        }

        public void setRemarks(ArrayList<String> remarks) {
            this.remarks = remarks;
        }

        public void setShortfallAmount(String shortfallAmount) {
            this.shortfallAmount = shortfallAmount;
        }

        public void setSublocality(String sublocality) {
            this.sublocality = sublocality;
        }

        public void setTransacitons(ArrayList<Transctions> transacitons) {
            this.transacitons = transacitons;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    /**
     * Non-static inner class for one payment on a booking; every value, including the received
     * amount and created_at, is kept as the raw String sent, so amounts and times need parsing by
     * the caller.
     */
    public class Transctions {

        @SerializedName(value = "booking_id")
        private String bookingId;

        @SerializedName(value = "created_at")
        private String createdAt;

        @SerializedName(value = "gateway_type")
        private String gatewayType;

        /**
         * The key recieved_amount is matched letter for letter, so it must keep this spelling to
         * keep binding.
         */
        @SerializedName(value = "recieved_amount")
        private String recievedAmount;

        @SerializedName(value = "source")
        private String source;

        @SerializedName(value = "transaction_method")
        private String transactionMethod;

        @SerializedName(value = "type_of_payment")
        private String typeOfPayment;

        public String getBookingId() {
            return this.bookingId;
        }

        public String getCreatedAt() {
            return this.createdAt;
        }

        public String getGatewayType() {
            return this.gatewayType;
        }

        public String getRecievedAmount() {
            return this.recievedAmount;
        }

        public String getSource() {
            return this.source;
        }

        public String getTransactionMethod() {
            return this.transactionMethod;
        }

        public String getTypeOfPayment() {
            return this.typeOfPayment;
        }

        public void setBookingId(String bookingId) {
            this.bookingId = bookingId;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public void setGatewayType(String gatewayType) {
            this.gatewayType = gatewayType;
        }

        public void setRecievedAmount(String recievedAmount) {
            this.recievedAmount = recievedAmount;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setTransactionMethod(String transactionMethod) {
            this.transactionMethod = transactionMethod;
        }

        public void setTypeOfPayment(String typeOfPayment) {
            this.typeOfPayment = typeOfPayment;
        }
    }
}
