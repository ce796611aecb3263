/*
 * Holds the parsed JSON reply of a details request: a status flag, a message, and a Data payload.
 * The payload nests a price block, a per-customer list with each customer's SnrList items and test
 * names, a payment block and a reschedule block. Gson fills every field by reflection, matching
 * JSON keys to the @SerializedName value or, where none is given, to the field name itself. All
 * nested types except CustomerReschData are non-static inner classes. No method does more than get
 * or set one field, so every check for missing or empty values is left to the caller.
 */
package com.tortarex.phlebo.model;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SnrDetailsResponse {

    /**
     * Null when the reply has no "data" key, so callers must check it before reading any nested
     * block.
     */
    private Data data;
    private String message;
    /**
     * Primitive, so a reply without a "status" key reads as false rather than null.
     */
    private boolean status;

    public Data getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public boolean isStatus() {
        return status;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * Price values arrive as strings and are stored unparsed, so any arithmetic needs a conversion
     * by the caller that copes with null or non-numeric text.
     */
    public class BookingPriceData implements Serializable {

        @SerializedName("convenience_fee")
        private String convenienceFee;
        @SerializedName("order_price")
        private String orderPrice;
        @SerializedName("payatcollection")
        private String payatcollection;

        public String getConvenienceFee() {
            return convenienceFee;
        }

        public String getOrderPrice() {
            return orderPrice;
        }

        public String getPayatcollection() {
            return payatcollection;
        }

        public void setConvenienceFee(String convenienceFee) {
            this.convenienceFee = convenienceFee;
        }

        public void setOrderPrice(String orderPrice) {
            this.orderPrice = orderPrice;
        }

        public void setPayatcollection(String payatcollection) {
            this.payatcollection = payatcollection;
        }
    }

    /**
     * Central payload of the reply; each nested block is read from its own key, and any of them is
     * null when that key is missing from the JSON.
     */
    public class Data implements Serializable {

        /**
         * An int, so an absent "applycnt" leaves 0, which cannot be told apart from an explicit
         * zero.
         */
        @SerializedName("applycnt")
        private int applyCnt;
        @SerializedName("bookingPriceData")
        private BookingPriceData bookingPriceData;
        @SerializedName("confirm_msg")
        private String confirmMsg;
        @SerializedName("custsnrDetail")
        private CustsnrDetail custsnrDetail;
        /**
         * Kept as text rather than a boolean, so callers must compare the string themselves, and
         * it is null when the key is absent.
         */
        @SerializedName("display_confirm_box")
        private String displayConfirmBox;
        @SerializedName("paymentData")
        private PaymentData paymentData;
        /**
         * Filled from the "reschBookingData" object; null when the reply carries no reschedule
         * block.
         */
        @SerializedName("reschBookingData")
        private ReschBookingData reschBookingData;

        public int getApplyCnt() {
            return applyCnt;
        }

        public BookingPriceData getBookingPriceData() {
            return bookingPriceData;
        }

        public String getConfirmMsg() {
            return confirmMsg;
        }

        public CustsnrDetail getCustsnrDetail() {
            return custsnrDetail;
        }

        public String getDisplayConfirmBox() {
            return displayConfirmBox;
        }

        public PaymentData getPaymentData() {
            return paymentData;
        }

        public ReschBookingData getReschBookingData() {
            return reschBookingData;
        }

        public void setApplyCnt(int applyCnt) {
            this.applyCnt = applyCnt;
        }

        public void setBookingPriceData(BookingPriceData bookingPriceData) {
            this.bookingPriceData = bookingPriceData;
        }

        public void setConfirmMsg(String confirmMsg) {
            this.confirmMsg = confirmMsg;
        }

        public void setCustsnrDetail(CustsnrDetail custsnrDetail) {
            this.custsnrDetail = custsnrDetail;
        }

        public void setDisplayConfirmBox(String displayConfirmBox) {
            this.displayConfirmBox = displayConfirmBox;
        }


        public void setPaymentData(PaymentData paymentData) {
            this.paymentData = paymentData;
        }

        public void setReschBookingData(ReschBookingData reschBookingData) {
            this.reschBookingData = reschBookingData;
        }

    }

    public static class CustomerReschData implements Serializable {

        private String cust_id;
        private String customer_age;
        private String customer_gender;
        private String customer_name;
        /**
         * Plain test names as strings; null when "tests" is missing.
         */
        private List<String> tests;

        public String getCust_id() {
            return cust_id;
        }

        public String getCustomer_age() {
            return customer_age;
        }

        public String getCustomer_gender() {
            return customer_gender;
        }

        public String getCustomer_name() {
            return customer_name;
        }

        public List<String> getTests() {
            return tests;
        }

        public void setCust_id(String cust_id) {
            this.cust_id = cust_id;
        }

        public void setCustomer_age(String customer_age) {
            this.customer_age = customer_age;
        }

        public void setCustomer_gender(String customer_gender) {
            this.customer_gender = customer_gender;
        }

        public void setCustomer_name(String customer_name) {
            this.customer_name = customer_name;
        }

        public void setTests(List<String> tests) {
            this.tests = tests;
        }
    }

    /**
     * Pairs one booking id with the list of customers under that booking.
     */
    public class CustsnrDetail implements Serializable {

        @SerializedName("booking_id")
        private String bookingId;
        /**
         * Stays null when "custList" is absent, so iterate only after a null check.
         */
        @SerializedName("custList")
        private List<CustList> custList = null;

        public String getBookingId() {
            return bookingId;
        }

        public List<CustList> getCustList() {
            return custList;
        }

        public void setBookingId(String bookingId) {
            this.bookingId = bookingId;
        }

        public void setCustList(List<CustList> custList) {
            this.custList = custList;
        }
    }

    /**
     * One customer with age, gender and name kept as strings, plus two lists read from "snrList"
     * and "testList".
     */
    public class CustList implements Serializable {

        @SerializedName("age")
        private String age;
        @SerializedName("cust_id")
        private String custId;
        @SerializedName("gender")
        private String gender;
        @SerializedName("name")
        private String name;
        /**
         * Either list can be null on its own when its key is missing, independent of the other.
         */
        @SerializedName("snrList")
        private List<SnrList> snrList = null;
        @SerializedName("testList")
        private List<String> testList = null;

        public String getAge() {
            return age;
        }

        public String getCustId() {
            return custId;
        }

        public String getGender() {
            return gender;
        }

        public String getName() {
            return name;
        }

        public List<SnrList> getSnrList() {
            return snrList;
        }

        public List<String> getTestList() {
            return testList;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public void setCustId(String custId) {
            this.custId = custId;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSnrList(List<SnrList> snrList) {
            this.snrList = snrList;
        }

        public void setTestList(List<String> testList) {
            this.testList = testList;
        }
    }

    /**
     * The "move_to_payment_page" value is stored as a string, not a boolean; how it is read is
     * left to callers.
     */
    public class PaymentData implements Serializable {
        @SerializedName("message")
        private String message;
        @SerializedName("move_to_payment_page")
        private String move_to_payment_page;

        public String getMessage() {
            return message;
        }

        public String getMove_to_payment_page() {
            return move_to_payment_page;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setMove_to_payment_page(String move_to_payment_page) {
            this.move_to_payment_page = move_to_payment_page;
        }
    }

    /**
     * Reschedule block: the booking being moved, the name and display text, the date, time and
     * slot id as raw strings, and the customers affected.
     */
    public class ReschBookingData implements Serializable {

        /**
         * The field name does not match its key: the list is read from "customerReschData" and
         * holds CustomerReschData entries.
         */
        @SerializedName("customerReschData")
        private List<CustomerReschData> custsnrDetail;
        @SerializedName("display_text")
        private String displayText;
        @SerializedName("name")
        private String name;
        @SerializedName("resch_booking_id")
        private String reschBookingId;
        /**
         * Date and time stay as unparsed strings in whatever format the server sends.
         */
        @SerializedName("sc_date")
        private String scDate;
        @SerializedName("sc_time")
        private String scTime;
        @SerializedName("slot_id")
        private String slotId;

        public List<CustomerReschData> getCustsnrDetail() {
            return custsnrDetail;
        }

        public String getDisplayText() {
            return displayText;
        }

        public String getName() {
            return name;
        }

        public String getReschBookingId() {
            return reschBookingId;
        }

        public String getScDate() {
            return scDate;
        }

        public String getScTime() {
            return scTime;
        }

        public String getSlotId() {
            return slotId;
        }

        public void setCustsnrDetail(List<CustomerReschData> custsnrDetail) {
            this.custsnrDetail = custsnrDetail;
        }

        public void setDisplayText(String displayText) {
            this.displayText = displayText;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setReschBookingId(String reschBookingId) {
            this.reschBookingId = reschBookingId;
        }

        public void setScDate(String scDate) {
            this.scDate = scDate;
        }

        public void setScTime(String scTime) {
            this.scTime = scTime;
        }

        public void setSlotId(String slotId) {
            this.slotId = slotId;
        }
    }

    /**
     * One entry in a customer's snrList: a deal id, its type, a display name and a version, all as
     * strings.
     */
    public class SnrList implements Serializable {

        @SerializedName("deal_id")
        private String dealId;
        @SerializedName("deal_type")
        private String dealType;
        @SerializedName("name")
        private String name;
        @SerializedName("version")
        private String version;

        public String getDealId() {
            return dealId;
        }

        public String getDealType() {
            return dealType;
        }

        public String getName() {
            return name;
        }

        public String getVersion() {
            return version;
        }

        public void setDealId(String dealId) {
            this.dealId = dealId;
        }

        public void setDealType(String dealType) {
            this.dealType = dealType;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }


}
