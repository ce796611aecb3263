/*
 * Maps the reply to a barcode scan: a success flag from "status", a message, and a Datum payload.
 * Datum joins a booking record, a list of CustDataM entries, a UrineContDetails, and a list of
 * VialsData rows; each CustDataM pairs a CustData with its own UrineContDetails. Each type only
 * stores what Gson reads, with keys equal to field names except the two annotated fields.
 * VialsData is the only static nested class, so Java code can create it directly, while Datum,
 * CustData, CustDataM and UrineContDetails need an outer response instance, as in response.new
 * Datum().
 */
package com.tortarex.phlebo.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class BarcodeSNRScanResponse {

    @SerializedName("data")
    private Datum data;
    private String message;
    /**
     * A primitive read from the key "status", so a reply without that key counts as false.
     */
    @SerializedName("status")
    private boolean isSuccess;

    //-------getter methods-------------------------------
    public Datum getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setData(Datum data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public class Datum {
        /**
         * Typed as the BookingDetails nested in BookingListResponse, so the key "bookingDetail"
         * must carry the JSON shape that type expects.
         */
        private BookingListResponse.BookingDetails bookingDetail;
        /**
         * Holds one CustDataM per element of the JSON array "custList"; the field is null if the
         * key is absent.
         */
        private List<CustDataM> custList;
        /**
         * Separate from the UrineContDetails inside each CustDataM; this one sits beside the
         * booking record, so readers must pick the level they mean.
         */
        private UrineContDetails urineContDetails;
        /**
         * Key "vialsData"; each element is parsed into a VialsData row with its mixed int and
         * string fields.
         */
        private List<VialsData> vialsData;

        public BookingListResponse.BookingDetails getBookingDetail() {
            return bookingDetail;
        }

        public void setBookingDetail(BookingListResponse.BookingDetails bookingDetail) {
            this.bookingDetail = bookingDetail;
        }

        public List<CustDataM> getCustList() {
            return custList;
        }

        public void setCustList(List<CustDataM> custList) {
            this.custList = custList;
        }

        public UrineContDetails getUrineContDetails() {
            return urineContDetails;
        }

        public void setUrineContDetails(UrineContDetails urineContDetails) {
            this.urineContDetails = urineContDetails;
        }

        public List<VialsData> getVialsData() {
            return vialsData;
        }

        public void setVialsData(List<VialsData> vialsData) {
            this.vialsData = vialsData;
        }
    }


    /**
     * Field names keep their underscores as keys, e.g. "cust_id" and "c_order_id".
     */
    public class CustData {
        private String cust_id;
        private String c_order_id;
        private String customer_name;
        private String customer_age;
        private String customer_gender;
        /**
         * Prices stay strings, so "250" and "250.00" compare unequal as text, and any arithmetic
         * needs parsing first.
         */
        private String order_price;
        private String tortarex_price;

        public String getCust_id() {
            return cust_id;
        }

        public String getC_order_id() {
            return c_order_id;
        }

        public String getCustomer_name() {
            return customer_name;
        }

        public String getCustomer_age() {
            return customer_age;
        }

        public String getCustomer_gender() {
            return customer_gender;
        }

        public String getOrder_price() {
            return order_price;
        }

        public String getTortarex_price() {
            return tortarex_price;
        }

        public void setCust_id(String cust_id) {
            this.cust_id = cust_id;
        }

        public void setC_order_id(String c_order_id) {
            this.c_order_id = c_order_id;
        }

        public void setCustomer_name(String customer_name) {
            this.customer_name = customer_name;
        }

        public void setCustomer_age(String customer_age) {
            this.customer_age = customer_age;
        }

        public void setCustomer_gender(String customer_gender) {
            this.customer_gender = customer_gender;
        }

        public void setOrder_price(String order_price) {
            this.order_price = order_price;
        }

        public void setTortarex_price(String tortarex_price) {
            this.tortarex_price = tortarex_price;
        }
    }

    public static class VialsData {
        /**
         * An int, whereas is_snr below is a String, so the same value is tested as 1 here and as
         * the text "1" there.
         */
        private int is_urine_container;

        private String suffix;
        private String booking_id;
        /**
         * cust_id and customer_id are two separate keys, each filled only from its own key;
         * neither is copied into the other.
         */
        private String cust_id;
        private String customer_id;
        /**
         * id, vial_id, vials_id and vial_tracking_id are four distinct keys, each held as its own
         * string.
         */
        private String id;
        private String vial_name;
        /**
         * An int that stays 0 when "qty" is missing, so a zero here does not tell an absent key
         * from an explicit 0.
         */
        private int qty;
        private String storage_type;
        private String vial_id;
        private String vial_tracking_id;
        private String vials_id;

        /**
         * Kept as a String, unlike the int flag above, so compare it with equals rather than ==.
         */
        private String is_snr;

        public int getIs_urine_container() {
            return is_urine_container;
        }

        public void setIs_urine_container(int is_urine_container) {
            this.is_urine_container = is_urine_container;
        }

        public String getSuffix() {
            return suffix;
        }

        public void setSuffix(String suffix) {
            this.suffix = suffix;
        }

        public String getBooking_id() {
            return booking_id;
        }

        public void setBooking_id(String booking_id) {
            this.booking_id = booking_id;
        }

        public String getCust_id() {
            return cust_id;
        }

        public void setCust_id(String cust_id) {
            this.cust_id = cust_id;
        }

        public String getCustomer_id() {
            return customer_id;
        }

        public void setCustomer_id(String customer_id) {
            this.customer_id = customer_id;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }


        public int getQty() {
            return qty;
        }

        public void setQty(int qty) {
            this.qty = qty;
        }

        public String getStorage_type() {
            return storage_type;
        }

        public void setStorage_type(String storage_type) {
            this.storage_type = storage_type;
        }

        public String getVial_id() {
            return vial_id;
        }

        public void setVial_id(String vial_id) {
            this.vial_id = vial_id;
        }

        public String getVial_name() {
            return vial_name;
        }

        public void setVial_name(String vial_name) {
            this.vial_name = vial_name;
        }

        public String getVials_id() {
            return vials_id;
        }

        public void setVials_id(String vials_id) {
            this.vials_id = vials_id;
        }

        public String getIs_snr() {
            return is_snr;
        }

        public void setIs_snr(String is_snr) {
            this.is_snr = is_snr;
        }

        public String getVial_tracking_id() {
            return vial_tracking_id;
        }

        public void setVial_tracking_id(String vial_tracking_id) {
            this.vial_tracking_id = vial_tracking_id;
        }
    }

    /**
     * Wraps one CustData with its UrineContDetails, read from the keys "custData" and
     * "urineContDetails".
     */
    public class CustDataM {
        private CustData custData;
        private UrineContDetails urineContDetails;

        public CustData getCustData() {
            return custData;
        }

        public void setCustData(CustData custData) {
            this.custData = custData;
        }

        public UrineContDetails getUrineContDetails() {
            return urineContDetails;
        }

        public void setUrineContDetails(UrineContDetails urineContDetails) {
            this.urineContDetails = urineContDetails;
        }
    }


    public class UrineContDetails {
        /**
         * is_snc and qty are ints that default to 0 when their keys are absent, while msg and
         * vial_id stay null instead.
         */
        private int is_snc;
        private String msg;
        private int qty;
        private String vial_id;

        public int getIs_snc() {
            return is_snc;
        }

        public void setIs_snc(int is_snc) {
            this.is_snc = is_snc;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getQty() {
            return qty;
        }

        public void setQty(int qty) {
            this.qty = qty;
        }

        public String getVial_id() {
            return vial_id;
        }

        public void setVial_id(String vial_id) {
            this.vial_id = vial_id;
        }
    }
}
